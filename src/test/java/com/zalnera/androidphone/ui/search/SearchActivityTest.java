/*
 * Exercises SearchActivity against the local stub server: the hot words grid, the search history
 * with its confirm-to-clear and long-press edit modes, typed suggestions, and the empty-box check.
 * Each test gets a freshly set up activity. A search shows up as the next started intent; it must
 * target SearchResultActivity and carries the keyword and a source number that depends on how the
 * search began. Requests run off the main thread, so await idles the main looper until a condition
 * holds, and texts reads every adapter item whether drawn or not.
 */
package com.zalnera.androidphone.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pplauncher3.R;
import com.zalnera.stub.server.LocalServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private LocalServer server;
    private ActivityController<SearchActivity> controller;
    private SearchActivity activity;

    @Before
    public void setUp() {
        server = LocalServer.start();
        // setup() creates, starts and resumes the activity; the loads it starts finish later,
        // which is why the tests use await.
        controller = Robolectric.buildActivity(SearchActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs posted work until the condition holds; the app's requests run on other threads. */
    static void await(BooleanSupplier done) {
        // Gives up after 10 seconds of wall time, checking after each idle with 20 ms sleeps in
        // between. An interruption becomes an AssertionError, so callers need no throws clause.
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    /**
     * Draws each item without a recycled view, so items off screen are read too; with no adapter
     * the list is empty.
     */
    static List<String> texts(AdapterView<?> view, int textId) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = (ListAdapter) view.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(((TextView) adapter.getView(i, null, view).findViewById(textId)).getText().toString());
        }
        return out;
    }

    private void tap(AdapterView<?> view, int position) {
        // The position doubles as the id, and the idle runs the work the click posts.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent startedSearch() {
        // Consumes the recorded intent, so every later search needs its own call.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void hotWordsAreShownAndATappedWordIsSearched() {
        GridView grid = activity.findViewById(R.id.hotwords_grid);
        await(() -> grid.getAdapter() != null);
        assertEquals(Arrays.asList("Blue Harbour", "Night Train", "Harbour Kitchen", "City News", "Drama"),
                texts(grid, R.id.hotword_text));
        tap(grid, 1);
        Intent next = startedSearch();
        assertEquals("Night Train", next.getStringExtra("keyword"));
        // A tapped hot word carries source 2; the tests below expect 6 for a history tap and 5 for
        // a suggestion.
        assertEquals(2, next.getIntExtra("source", 0));
    }

    @Test
    public void aSearchIsKeptInHistoryAndClearedAfterConfirming() {
        TextView input = activity.findViewById(R.id.search_input);
        // The spaces around the word are trimmed before the search starts.
        input.setText(" Night Train ");
        activity.findViewById(R.id.search_btn).performClick();
        assertEquals("Night Train", startedSearch().getStringExtra("keyword"));
        // Taking the activity through stop and back to resumed makes it show the history grid with
        // the stored search.
        controller.pause().stop().restart().start().resume();
        GridView history = activity.findViewById(R.id.history_gird);
        assertEquals(Arrays.asList("Night Train"), texts(history, R.id.hotword_text));
        tap(history, 0);
        assertEquals(6, startedSearch().getIntExtra("source", 0));

        activity.findViewById(R.id.clear_all_history).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Until the dialog is confirmed, the history keeps its word.
        assertEquals(1, history.getAdapter().getCount());
        dialog.findViewById(R.id.button_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, history.getAdapter().getCount());
        // With the history empty, its section is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.search_history_layout).getVisibility());
    }

    @Test
    public void aLongPressOnAHistoryWordEditsTheHistory() {
        TextView input = activity.findViewById(R.id.search_input);
        // Both words go through the search button, so both are stored.
        for (String word : new String[] {"Night Train", "Drama"}) {
            input.setText(word);
            activity.findViewById(R.id.search_btn).performClick();
        }
        controller.pause().stop().restart().start().resume();
        GridView history = activity.findViewById(R.id.history_gird);
        int drama = texts(history, R.id.hotword_text).indexOf("Drama");
        // The long press goes straight to the grid's listener and turns on edit mode, showing the
        // delete bar.
        history.getOnItemLongClickListener().onItemLongClick(history, history.getAdapter().getView(drama, null, history), drama, drama);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.delete_layout).getVisibility());
        // In edit mode the tap marks Drama, and delete then removes only that word.
        tap(history, drama);
        activity.findViewById(R.id.delete_button).performClick();
        List<String> left = texts(history, R.id.hotword_text);
        assertTrue(left.toString(), left.contains("Night Train") && !left.contains("Drama"));
        assertEquals(View.GONE, activity.findViewById(R.id.delete_layout).getVisibility());
    }

    @Test
    public void typingShowsTheServedSuggestionsAndATappedOneIsSearched() {
        TextView input = activity.findViewById(R.id.search_input);
        input.setText("harb");
        ListView tips = activity.findViewById(R.id.tips_list);
        // The suggestions list becomes visible once the served suggestions arrive.
        await(() -> tips.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("Blue Harbour", "Harbour Kitchen"), texts(tips, R.id.text_view));
        tap(tips, 1);
        Intent next = startedSearch();
        assertEquals("Harbour Kitchen", next.getStringExtra("keyword"));
        assertEquals(5, next.getIntExtra("source", 0));
        // The suggestion request sent the typed text unchanged as its q parameter.
        assertEquals("harb", server.requests().stream().filter(r -> r.path.equals("/query/nt"))
                .findFirst().get().param("q"));
    }

    @Test
    public void searchingAnEmptyBoxOnlySaysItCannotBeEmpty() {
        ((TextView) activity.findViewById(R.id.search_input)).setText("  ");
        activity.findViewById(R.id.search_btn).performClick();
        // Spaces alone count as empty: the toast is shown and no activity is started.
        assertEquals(activity.getString(R.string.search_contentcannotempty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
