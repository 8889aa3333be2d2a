/*
 * Checks the Launcher's recommend list against the local stub server's catalog on a 360 by 640 dp
 * screen; the list belongs to the fragment in R.id.bottom. Public static helpers wait for the
 * asynchronous loads by idling the main looper, collect the shown texts of a view tree, and map
 * list positions to on-screen rows. The tests cover the templates built from served modules, a
 * pull that reloads from a changed catalog, the play event a card's link posts on the EventBus,
 * and a card's popup menu.
 */
package com.zalnera.androidphone.ui.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pplauncher3.Launcher;
import com.android.pplauncher3.R;
import com.zalnera.androidphone.LiveAlarmEvent;
import com.zalnera.androidphone.layout.template.GridTemplate;
import com.zalnera.stub.server.LocalServer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RecommendFragmentTest {
    /**
     * The pull test restarts it with another catalog, so tearDown stops whichever server is
     * current.
     */
    LocalServer server;
    /**
     * Set by each test; it stays null if a test fails before building it, hence the check in
     * tearDown.
     */
    ActivityController<Launcher> launcher;

    @Before
    public void setUp() {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        if (launcher != null) launcher.pause().stop().destroy();
        server.stop();
    }

    /** Runs the main looper until done holds; the loads run on their own threads. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds, each with 50 ms of looper time and 20 ms of real sleep, so roughly 4
        // seconds of wall time. The final assert fails the test if done never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The texts of the shown text views under v. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A hidden view hides its whole subtree, so nothing below it is collected.
        if (!v.isShown()) return out;
        // Empty text views are skipped, and texts come out in depth-first order.
        if (v instanceof TextView && ((TextView) v).length() > 0) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The Launcher's recommend list, once loaded. */
    public static ListView recommend(Activity launcher) throws InterruptedException {
        RecommendFragment f = (RecommendFragment) launcher.getFragmentManager().findFragmentById(R.id.bottom);
        // Position 0 is the pull header, so a last visible position of 1 or more means at least
        // one module row has been laid out.
        waitFor(() -> f.listView != null && f.listView.getLastVisiblePosition() >= 1);
        return f.listView;
    }

    /** The shown row of the list's position (0 is the pull header). */
    public static View row(ListView list, int position) {
        // Only valid for positions on screen; other positions give null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    public static class Plays {
        public final List<LiveAlarmEvent> got = new ArrayList<>();

        /**
         * This EventBus delivers events to public methods named onEvent, which is how Plays
         * receives each posted LiveAlarmEvent.
         */
        public void onEvent(LiveAlarmEvent e) {
            got.add(e);
        }
    }

    @Test
    public void showsServedModulesAsTemplatesAndReloadsOnPull() throws Exception {
        launcher = Robolectric.buildActivity(Launcher.class).setup();
        ListView list = recommend(launcher.get());
        // the slide module goes to the detail cover; the two list modules are grids of their items under their titles
        assertEquals(2, list.getAdapter().getCount() - 1);
        assertTrue(row(list, 1) instanceof GridTemplate);
        assertTrue(texts(list).containsAll(List.of("Series", "Blue Harbour", "Harbour Kitchen", "Movies", "Night Train")));

        File changed = File.createTempFile("catalog", ".json");
        // Renames Night Train and adds a banner module before m1, so the reload shows a changed
        // title next to a module type that has no template.
        Files.writeString(changed.toPath(), Files.readString(Paths.get(LocalServer.DEFAULT_CATALOG)).replace("\"Night Train\"", "\"Night Ferry\"")
                .replace("{\"id\": \"m1\"", "{\"id\": \"b1\", \"tid\": \"t_banner_1\", \"data\": {\"title\": \"Ads\", \"vids\": [300]}}, {\"id\": \"m1\""));
        server.stop();
        server = LocalServer.start(changed.getPath());
        long t = 0;
        // A pull gesture: press at y 10, drag to y 1000 and release, each event 10 ms after the
        // one before; it makes the list reload.
        for (int[] y : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 1000}, {MotionEvent.ACTION_UP, 1000}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, t += 10, y[0], 100, y[1], 0));
        }
        waitFor(() -> texts(list).contains("Night Ferry"));
        // The first request to the CMS host carries the home page location.
        assertEquals("app://aph.example/v4/home", server.requests("cms.api.video.example").get(0).param("location"));
        assertFalse(texts(list).contains("Night Train"));
        assertEquals(2, list.getAdapter().getCount() - 1); // a banner has no template view: left out
        // pull again from the catalog as it was, so the cached page is the served one for later tests
        server.stop();
        server = LocalServer.start();
        for (int[] y : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 1000}, {MotionEvent.ACTION_UP, 1000}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, t += 10, y[0], 100, y[1], 0));
        }
        waitFor(() -> texts(list).contains("Night Train"));
    }

    @Test
    public void nativePlayLinkPostsPlayEvent() throws Exception {
        launcher = Robolectric.buildActivity(Launcher.class).setup();
        ListView list = recommend(launcher.get());
        Plays plays = new Plays();
        EventBus.getDefault().register(plays);
        try {
            ViewGroup grid = (ViewGroup) row(list, 1);
            ((ViewGroup) grid.getChildAt(1)).getChildAt(0).findViewById(R.id.image).performClick();
        } finally {
            // Unregistered in finally, so a failing click does not leave the subscriber collecting
            // events in later tests.
            EventBus.getDefault().unregister(plays);
        }
        // Blue Harbour (100): its link plays the first episode, 101
        assertEquals(1, plays.got.size());
        assertEquals(101, plays.got.get(0).vid);
        assertEquals(100, plays.got.get(0).sid);
    }

    @Test
    public void cardMenuShowsAPartnerSiteChannelsIntroAndEpisodes() throws Exception {
        launcher = Robolectric.buildActivity(Launcher.class).setup();
        ListView list = recommend(launcher.get());
        // Harbour Kitchen (300) has its episodes only on a partner site
        View card = ((ViewGroup) ((ViewGroup) row(list, 1)).getChildAt(1)).getChildAt(1);
        // Each option is reached by opening the card's popup menu again; back closes the shown
        // panel before the next round.
        for (int option : new int[] {R.id.detail_brief_back, R.id.detail_select}) {
            card.findViewById(R.id.linear_button).performClick();
            shadowOf(launcher.get().getApplication()).getLatestPopupWindow().getContentView().findViewById(option).performClick();
            // The episode panel shows the range "1-3" and each episode number; the intro shows the
            // channel's title, a credit and its description.
            List<String> shown = option == R.id.detail_select ? List.of("1-3", "1", "2", "3")
                    : List.of("Harbour Kitchen", "Rosa Vidal", "Fish dishes from the quay.");
            waitFor(() -> texts(launcher.get().findViewById(R.id.bottom)).containsAll(shown));
            launcher.get().onBackPressed();
        }
    }
}
