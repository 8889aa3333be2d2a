/*
 * Robolectric tests that drive the Launcher activity against a LocalServer. setUp starts the
 * server, fakes Wi-Fi, turns auto-play off, resets the DownloadManager statics and provides the
 * download service. It then builds the activity and waits until the bottom area lists "Night
 * Train". tearDown destroys the activity and then stops the server. The helpers pump the main
 * looper (await), read the visible texts of an area (texts, collect), tap an item by its label
 * (tap, find, clickable) and wait for a video to play (awaitPlaying).
 */
package com.android.pplauncher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnera.android.data.PpiManager;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.androidphone.AutoPlayConfig;
import com.zalnera.androidphone.layout.ChannelVideoView;
import com.zalnera.androidphone.ui.detail.ChannelDetailFragment;
import com.zalnera.androidphone.ui.search.SearchResultActivity;
import com.zalnera.stub.server.LocalServer;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LauncherTest {

    private LocalServer server;
    /**
     * Kept so the lifecycle can be driven later: tearDown and the search test pause and stop the
     * same activity through it.
     */
    private ActivityController<Launcher> controller;
    private Launcher launcher;

    @Before
    public void setUp() {
        server = LocalServer.start();
        // the phone is on Wi-Fi, where plays start without the mobile-data prompt
        TestDevice.network(RuntimeEnvironment.getApplication(), ConnectivityManager.TYPE_WIFI);
        AutoPlayConfig.getInstance(RuntimeEnvironment.getApplication()).setAutoPlay(false); // its one auto-open is spent
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null); // the manager outlives a test: a start makes it
        // Cleared together with instance, so each test starts with both static fields reset.
        ReflectionHelpers.setStaticField(DownloadManager.class, "initialized", false);
        // Runs before the activity is built so that the app's bind at start finds a service
        // registered.
        TestDevice.downloadService(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(Launcher.class).setup();
        launcher = controller.get();
        // setUp returns only once the module list has loaded, so every test begins on a loaded
        // page.
        await(() -> texts(launcher, R.id.bottom).contains("Night Train"));
    }

    @After
    public void tearDown() {
        try {
            controller.pause().stop().destroy(); // its fragments leave the event bus
        } finally {
            // In finally so the server is stopped even when destroying the activity throws.
            server.stop();
        }
    }

    /**
     * Polls for at most 300 rounds. Each round advances the main looper's clock by 50 ms and
     * sleeps 20 ms of real time so background threads can deliver. That is at most about 6 s of
     * wall time and 15 s of looper time. done is checked before each round and once more for the
     * assertion.
     */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // await declares no checked exceptions, so an interrupt fails the test as an
                // AssertionError.
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The texts of the shown views inside one of the page's areas, top to bottom. */
    static List<String> texts(android.app.Activity activity, int area) {
        List<String> out = new ArrayList<>();
        // findViewById gives null for an area that is not in the layout; collect then adds nothing
        // and the list comes back empty.
        collect(activity.findViewById(area), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // isShown also checks the ancestors, so one hidden view ends the walk for its whole
        // subtree.
        if (v == null || !v.isShown()) return;
        // Pre-order: a view's own text goes in before its children's texts, and the children
        // follow in index order.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private void awaitPlaying(long vid) {
        // The fragment is looked up once, so it must already sit in R.id.top; the cast throws if a
        // fragment of another type is there.
        ChannelDetailFragment detail = (ChannelDetailFragment) launcher.getFragmentManager().findFragmentById(R.id.top);
        await(() -> {
            ChannelVideoView video = detail.getChannelVideoView();
            // Matches only when the view's current video has the given vid and is playing, not
            // merely loaded.
            return video != null && video.getVideo() != null && video.getVideo().getVid() == vid && video.isPlaying();
        });
        assertEquals(View.GONE, launcher.findViewById(R.id.slide_cover).getVisibility());
    }

    /** Taps what a user taps to open the item titled text in an area: the first view that takes taps around it. */
    static void tap(View area, String text) {
        View found = find(area, text);
        assertTrue("no " + text, found != null);
        // Walks up from the matched text. At each level clickable searches that view and its whole
        // subtree, so a sibling with a click listener can win before the parent itself. If no
        // level yields one, tap returns without clicking and without failing.
        for (View v = found; v != null; v = (View) v.getParent()) {
            View target = clickable(v);
            if (target != null) {
                target.performClick();
                return;
            }
        }
    }

    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        View found = null;
        // Depth-first and stops at the first match; the text must be equal exactly, and hidden
        // subtrees are skipped.
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) found = find(((ViewGroup) v).getChildAt(i), text);
        return found;
    }

    private static View clickable(View v) {
        // hasOnClickListeners sees only a listener set through setOnClickListener; a view that
        // reacts to touch another way is not found.
        if (v.hasOnClickListeners()) return v;
        View found = null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) found = clickable(((ViewGroup) v).getChildAt(i));
        return found;
    }

    @Test
    public void atStartThePageShowsTheChannelNameTheHomeModulesAndTheSlideCover() {
        // The first visible text in the center area must be the channel-name string resource.
        assertEquals(launcher.getString(R.string.hotbar_fragment_channelname), texts(launcher, R.id.center).get(0));
        List<String> list = texts(launcher, R.id.bottom);
        assertTrue(list.toString(), list.containsAll(List.of("Blue Harbour", "Harbour Kitchen", "Night Train")));
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.slide_cover).getVisibility());
        assertTrue(texts(launcher, R.id.top).contains("Blue Harbour"));
    }

    @Test
    public void theStartUpTasksRan() {
        Bundle ppi = new Bundle();
        await(() -> {
            // Called on every round because the start-up tasks finish asynchronously, and the
            // bundle only gets the key once the value exists.
            PpiManager.addPpiToBundle(ppi, launcher);
            return ppi.containsKey("ppi") && ConfigUtil.getDuration(launcher) == 600;
        });
        // Ties the value to the request: it is "ppi-" plus the deviceid the app sent in its first
        // request to way.media.example.
        assertEquals("ppi-" + server.requests("way.media.example").get(0).param("deviceid"), ppi.getString("ppi"));
        assertEquals("2", launcher.getSharedPreferences("global_config", 0).getString("p2pLevel", null));
        Object downloads = ReflectionHelpers.getStaticField(DownloadManager.class, "instance");
        assertTrue("the download service is bound", downloads != null && ReflectionHelpers.getField(downloads, "downloadService") != null);
    }

    @Test
    public void aSearchResultsPlayBringsTheLauncherToTheFrontPlayingIt() throws Exception {
        // The started intent is only recorded, never routed. So the manifest's singleTask mode is
        // checked here, and the intent is delivered by hand to the existing controller below.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, launcher.getPackageManager()
                .getActivityInfo(launcher.getComponentName(), 0).launchMode);
        // Sends the launcher to the background, as opening the search screen over it would.
        controller.pause().stop();
        Intent search = new Intent(launcher, SearchResultActivity.class).putExtra("keyword", "Night").putExtra("source", 1);
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, search).setup().get();
        await(() -> texts(results, android.R.id.content).contains("Night Train"));
        tap(results.findViewById(android.R.id.content), "Night Train");
        Intent front = shadowOf(results).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), front.getComponent().getClassName());
        // newIntent followed by restart, start and resume replays a singleTask activity being
        // brought back to the front.
        controller.newIntent(front).restart().start().resume();
        awaitPlaying(201);
    }

    @Test
    public void backInFullScreenReturnsToHalfScreen() {
        tap(launcher.findViewById(R.id.bottom), "Night Train");
        awaitPlaying(201);
        View top = launcher.findViewById(R.id.top), page = launcher.findViewById(R.id.custom_content);
        launcher.findViewById(R.id.player_halffull).performClick();
        // Full screen is reached when the top area is as tall as the whole page; half screen shows
        // as the top area being under half of it.
        await(() -> top.getHeight() == page.getHeight());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, launcher.getRequestedOrientation());
        launcher.onBackPressed();
        await(() -> top.getHeight() < page.getHeight() / 2);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, launcher.getRequestedOrientation());
    }
}
