/*
 * Checks the launcher's category top bar and the category activity it opens, against the local
 * server. click taps a view in the launcher and returns the intent the tap started. Tests either
 * check that intent's target or build the next activity from it. The second test follows a
 * category tap back to the launcher, where the title and the recommend list change to the chosen
 * category.
 */
package com.zalnera.androidphone.ui.category;

import static com.zalnera.androidphone.ui.recommend.RecommendFragmentTest.recommend;
import static com.zalnera.androidphone.ui.recommend.RecommendFragmentTest.row;
import static com.zalnera.androidphone.ui.recommend.RecommendFragmentTest.texts;
import static com.zalnera.androidphone.ui.recommend.RecommendFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pplauncher3.Launcher;
import com.android.pplauncher3.R;
import com.zalnera.androidphone.ui.download.DownloadListActivity;
import com.zalnera.androidphone.ui.search.SearchActivity;
import com.zalnera.stub.server.LocalServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {
    LocalServer server;
    ActivityController<Launcher> launcher;

    @Before
    public void setUp() {
        server = LocalServer.start();
        // A new launcher for each test, destroyed in tearDown before the server stops.
        launcher = Robolectric.buildActivity(Launcher.class).setup();
    }

    @After
    public void tearDown() {
        launcher.pause().stop().destroy();
        server.stop();
    }

    private Intent click(int id) {
        launcher.get().findViewById(id).performClick();
        // getNextStartedActivity removes the intent from the queue and returns null when the tap
        // started nothing, so a tap that opens no page fails at getComponent.
        return shadowOf(launcher.get()).getNextStartedActivity();
    }

    @Test
    public void topBarButtonsOpenCategoriesDownloadsAndSearch() {
        assertEquals(CategoryActivity.class.getName(), click(R.id.categroy_channel).getComponent().getClassName());
        assertEquals(DownloadListActivity.class.getName(), click(R.id.category_download).getComponent().getClassName());
        assertEquals(SearchActivity.class.getName(), click(R.id.category_search).getComponent().getClassName());
    }

    @Test
    public void categoryPageListsServedCategoriesAndTapReloadsRecommend() throws Exception {
        ListView recommended = recommend(launcher.get());
        // The activity is built from the launcher's own intent, so it gets the extras the launcher
        // put there.
        ActivityController<CategoryActivity> page = Robolectric.buildActivity(CategoryActivity.class, click(R.id.categroy_channel)).setup();
        ListView list = page.get().findViewById(R.id.cate_pop_cate_list);
        // Waits until at least two rows are laid out, as the served categories load in the
        // background.
        waitFor(() -> list.getLastVisiblePosition() >= 1);
        // the live category is left out and "home" comes last
        assertEquals(List.of("Series", "推荐"), texts(list));

        ((ViewGroup) row(list, 1)).getChildAt(0).performClick();
        assertTrue(page.get().isFinishing());
        TextView name = launcher.get().findViewById(R.id.category_main_channelname);
        // The wait needs both the new title and the loss of the default list's entries, so it does
        // not pass on a half-reloaded list.
        waitFor(() -> "Series".equals(name.getText().toString()) && !texts(recommended).contains("Night Train"));
        List<LocalServer.Request> cms = server.requests("cms.api.video.example");
        // The latest catalog request must name the chosen category's location.
        assertEquals("app://aph.example/v4/cate/series", cms.get(cms.size() - 1).param("location"));
        assertTrue(texts(recommended).containsAll(List.of("Blue Harbour", "Harbour Kitchen")));
        // Only the category page is destroyed here; tearDown takes down the launcher.
        page.pause().stop().destroy();
    }
}
