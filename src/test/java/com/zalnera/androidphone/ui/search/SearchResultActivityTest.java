/*
 * Drives SearchResultActivity under Robolectric against a LocalServer that is started before each
 * test and stopped after it. The tests check the listed titles, load-more, category filtering, the
 * fallback list for a keyword with no results, and what tapping a result or its download button
 * starts. Each test first calls search, which launches the activity with a keyword and waits until
 * its loading layout is gone. Helpers then collect the texts of visible views with a given id, in
 * layout order. The test object itself is the EventBus subscriber that records playback events
 * into played.
 */
package com.zalnera.androidphone.ui.search;

import static com.zalnera.androidphone.ui.search.SearchActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.pplauncher3.Launcher;
import com.android.pplauncher3.R;
import com.zalnera.androidphone.LiveAlarmEvent;
import com.zalnera.stub.server.LocalServer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Every test runs on a 360dp-wide, 1600dp-tall screen; shown() only walks views that exist in the
 * hierarchy, so rows that a list has not laid out would not be counted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SearchResultActivityTest {

    private LocalServer server;
    private SearchResultActivity activity;
    /**
     * JUnit creates a new instance for each test, so this list starts empty each time; only
     * tappingAResultPlaysIt registers this object on the bus.
     */
    private final List<LiveAlarmEvent> played = new ArrayList<>();

    @Before
    public void setUp() {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * EventBus of this package finds subscriber methods by the name onEvent and the event type, so
     * the name and public access matter.
     */
    public void onEvent(LiveAlarmEvent event) {
        played.add(event);
    }

    private void search(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("keyword", keyword).putExtra("source", 1);
        activity = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        // await comes from SearchActivityTest; the loading layout turning GONE marks the first
        // reply as handled.
        await(() -> activity.loadingLayout.getVisibility() == View.GONE);
    }

    /** The shown views with the given id, in order. */
    private static List<View> shown(View root, int id, List<View> out) {
        // A view that is INVISIBLE or GONE hides its whole subtree, so neither it nor its children
        // are collected.
        if (root.getVisibility() != View.VISIBLE) return out;
        // Pre-order, depth-first: a parent comes before its children and siblings come in index
        // order, which matches the top-to-bottom order of a vertical list.
        if (root.getId() == id) out.add(root);
        // The instanceof test in the condition ends the loop at once for a leaf, before any cast.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            shown(((ViewGroup) root).getChildAt(i), id, out);
        }
        return out;
    }

    private List<String> shownTexts(int id) {
        // Runs the pending main-thread work, such as adapter updates and layout, before the views
        // are read; every matched view must be a TextView or the cast throws.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (View v : shown(activity.getWindow().getDecorView(), id, new ArrayList<>())) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    private View longVideo(String title) {
        for (View v : shown(activity.resultList, R.id.detail_title, new ArrayList<>())) {
            // The title's grandparent is the result row, which is the view that is clicked and
            // that holds detail_download.
            if (((TextView) v).getText().toString().equals(title)) return (View) v.getParent().getParent();
        }
        throw new AssertionError("no " + title);
    }

    @Test
    public void resultsShowTheServedVideosLoadMoreAndFilter() {
        search("e");
        assertEquals(Arrays.asList("Blue Harbour", "Night Train"), shownTexts(R.id.detail_title));
        activity.findViewById(R.id.load_more_btn).performClick();
        assertEquals(Arrays.asList("Blue Harbour", "Night Train", "Harbour Kitchen", "City News 24"),
                shownTexts(R.id.detail_title));
        // With no load-more button left in the list, the four titles are the whole result set.
        assertEquals(0, shown(activity.resultList, R.id.load_more_btn, new ArrayList<>()).size());

        activity.findViewById(R.id.search_result_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> filters = new ArrayList<>();
        // Items are cast to String, so the filter adapter must hold plain strings.
        for (int i = 0; i < activity.filterAdapter.getCount(); i++) filters.add((String) activity.filterAdapter.getItem(i));
        assertEquals(Arrays.asList("All", "Movie", "Drama", "Food", "News"), filters);
        // Position 4 is "News" in the list asserted just above.
        activity.filterPopup.performItemClick(4);
        // Picking a filter starts a new load, so the test waits for the loading layout again.
        await(() -> activity.loadingLayout.getVisibility() == View.GONE);
        assertEquals(Arrays.asList("City News 24"), shownTexts(R.id.detail_title));
        LocalServer.Request last = null;
        // Keeps the last /uniSearch.api request in arrival order, which is the filtered one; if
        // there were none, last stays null and the next line fails.
        for (LocalServer.Request r : server.requests()) if (r.path.equals("/uniSearch.api")) last = r;
        // Filter position 4 is sent as navId 5, with pageNo back at 1 after the earlier load-more.
        assertEquals("{\"keyword\":\"e\",\"navId\":5,\"pageNo\":1,\"type\":0}", last.body);
    }

    @Test
    public void aKeywordWithoutResultsShowsTheRecommendations() {
        search("zzz");
        assertEquals(View.VISIBLE, activity.noResultLayout.getVisibility());
        assertEquals(Arrays.asList("Blue Harbour", "Night Train", "Harbour Kitchen", "City News 24"),
                shownTexts(R.id.category_item_title));
    }

    @Test
    public void tappingAResultPlaysIt() {
        search("Night");
        // Registered only around the click, so only the events that the click posts are recorded;
        // unregistering in finally keeps the shared default bus clear even if the click throws.
        EventBus.getDefault().register(this);
        try {
            longVideo("Night Train").performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, played.size());
        assertEquals(200, played.get(0).vid);
        // Night Train is served as vid 200, and a tap from search results carries from 4.
        assertEquals(4, played.get(0).from);
        assertEquals(Launcher.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDownloadButtonOpensSeriesSelectWithTheVid() {
        search("Harbour");
        longVideo("Blue Harbour").findViewById(R.id.detail_download).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zalnera.androidphone.ui.download.DownloadSeriesSelectActivity", next.getComponent().getClassName());
        assertEquals(100L, next.getLongExtra("channel_vid", 0));
        // getNextStartedActivity consumes the intents it returns, so null here shows that the
        // click started exactly one activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
