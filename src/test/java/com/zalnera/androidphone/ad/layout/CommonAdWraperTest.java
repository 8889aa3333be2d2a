/*
 * Drives the ad wrapper through pre-roll, pause and page slots against the local ad server. It
 * checks what the wrapper shows, what it asks the player to do and which tracking calls it sends.
 * Setup clears the download rows, binds the download service and reports Wi-Fi. It then builds an
 * activity with an empty FrameLayout and resets the last-ad time to 0. Each test adds a wrapper to
 * that layout, inits and loads it, then polls the looper until a view, event or request appears.
 * The channel id passed in picks what the server answers: 100 an image ad, 200 a wrapper, 300 a
 * missing material.
 */
package com.zalnera.androidphone.ad.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pplauncher3.TestDevice;
import com.android.pplauncher3.R;
import com.zalnera.android.ad.AdCodes;
import com.zalnera.android.ad.AdRecord;
import com.zalnera.android.ad.a.AdCallback;
import com.zalnera.android.ad.a.AdInfo;
import com.zalnera.android.ad.a.PlayerCallback;
import com.zalnera.android.ad.mraid.MraidHtmlUtils;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.MediaQueryHelper;
import com.zalnera.android.download.extend.DownloadManagerService;
import com.zalnera.stub.server.LocalServer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The ad wrapper driven as ChannelVideoView drives it, against the local ad server. */
@RunWith(RobolectricTestRunner.class)
public class CommonAdWraperTest {

    private LocalServer server;
    private ServiceController<DownloadManagerService> service;
    private Activity activity;
    /**
     * Wrapper and player calls as strings, in the order they came.
     */
    private final List<String> events = new ArrayList<>();

    /** The player side: what the wrapper tells it, in order. */
    private final AdCallback callback = new AdCallback() {
        // The tests wait for "end", which onOpen records.
        public void onOpen() { events.add("end"); }
        public void onClose() { events.add("back"); }
        public void onReady() { events.add("switch"); }
    };
    /**
     * The player side for slots that play video. onExpand records the URL the wrapper asks it to
     * play, which the fallback test reads.
     */
    private final PlayerCallback player = new PlayerCallback() {
        public void onExpand(String url, AdInfo ad) { events.add("play " + url); }
        public void onDismiss() { }
        public void onPause() { }
        public int getState() { return 0; }
        public void onProgress(int percent) { }
        public void seekTo(int ms) { }
    };

    @Before
    public void setUp() {
        server = LocalServer.start();
        // the app's download service, bound as on a device; materials are not carried over
        Application app = RuntimeEnvironment.getApplication();
        MediaQueryHelper.getInstance(app).delete(null, null);
        service = TestDevice.bindDownloadService(app);
        TestDevice.network(app, ConnectivityManager.TYPE_WIFI);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new FrameLayout(activity));
        // A last-ad time of 0 lets the policy allow an ad; the refusal test overwrites it with the
        // current time.
        AccountPreferences.putLastAdWatchTime(activity, "PLAYER_LAST_AD_WATCHTIME", 0);
    }

    @After
    public void tearDown() {
        try {
            // The service is stopped before the server, and the finally block stops the server
            // even if stopping the service throws.
            service.unbind().destroy();
        } finally {
            server.stop();
        }
    }

    private CommonAdWraper wrapper(String adType) {
        // The slot code is set through the adType attribute, as a layout would set it.
        CommonAdWraper w = new CommonAdWraper(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.adType, adType).build());
        ((FrameLayout) ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0)).addView(w);
        return w;
    }

    /** Starts an ad as ChannelVideoView does: a record for the slot and channel, init, load. */
    private CommonAdWraper start(String slot, String channel, PlayerCallback playerCallback) {
        // The wrapper is added under the content view's FrameLayout, so it is attached and can be
        // shown.
        CommonAdWraper w = wrapper(slot);
        // The session, channel and category given here reach the VAST request as vvid, chid and
        // clid.
        AdRecord record = new AdRecord(slot, "session", channel, "Drama", 2700);
        // Both init and load must report true before the test waits on anything.
        assertTrue(w.init(activity, record, callback, playerCallback));
        assertTrue(w.load());
        return w;
    }

    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Gives up after 15 seconds. Each round drains the main looper, then sleeps 20 ms so
        // loading threads can move on.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private boolean shown(View v, int imageId) {
        ImageView image = v.findViewById(imageId);
        // Counts as shown only if the image exists, is visible all the way up the tree and has a
        // drawable, meaning the material has loaded.
        return image != null && image.isShown() && image.getDrawable() != null;
    }

    private boolean tracked(String ad, String event) {
        // Tracking calls go to /track on the data host, with the ad id and event as query
        // parameters.
        for (LocalServer.Request r : server.requests("ads.data.example")) {
            if (r.path.equals("/track") && ad.equals(r.param("ad")) && event.equals(r.param("event"))) return true;
        }
        return false;
    }

    private boolean requested(String path) {
        for (LocalServer.Request r : server.requests("ad.example")) {
            // Matches against path and query together, so a caller can look for a path prefix or a
            // run of parameters.
            if ((r.path + "?" + r.query).contains(path)) return true;
        }
        return false;
    }

    @Test
    public void preRollImageShowsWithCountdownTracksAndEnds() throws Exception {
        CommonAdWraper w = start(AdCodes.CODE_INIT, "100", player);
        waitUntil(() -> shown(w, R.id.image_ad));
        // The countdown text has to read 01 or 02.
        waitUntil(() -> ((TextView) w.findViewById(R.id.ad_skip_text)).getText().toString().matches("0[12]"));
        // the VAST request carries the parameters the policy's rule gave (the policy is fetched once)
        assertTrue(requested("pos=300001&vvid=session&chid=100&clid=Drama&maxc=1&maxl=60")
                && requested("/material/poster.jpg"));
        waitUntil(() -> events.contains("end"));
        assertTrue(tracked("pre-image", "start") && tracked("pre-image", "impression"));
        waitUntil(() -> tracked("pre-image", "complete"));
        // After "end" the wrapper hides itself.
        assertEquals(View.GONE, w.getVisibility());
        // A finished ad stores a last-ad time above zero.
        assertTrue(AccountPreferences.getLastAdWatchTime(activity, "PLAYER_LAST_AD_WATCHTIME") > 0);
    }

    @Test
    public void wrapperIsFollowedToItsInlineAd() throws Exception {
        CommonAdWraper w = start(AdCodes.CODE_INIT, "200", player);
        waitUntil(() -> shown(w, R.id.image_ad));
        // The wrapper ad's VAST leads to a second request for the inline ad, and tracking then
        // uses the inline ad's id.
        assertTrue(requested("/delivery/vast/3.0draft/?ad=pre-wrapped"));
        waitUntil(() -> tracked("pre-wrapped", "start"));
    }

    @Test
    public void failedMaterialFallsBackToTheBackupAd() throws Exception {
        // Channel 300's image material is missing.
        start(AdCodes.CODE_INIT, "300", player);
        waitUntil(() -> !events.isEmpty());
        assertTrue(requested("/material/missing.jpg"));
        // The first event must be a request to play an .mp4, which is the backup video ad.
        assertTrue(events.get(0), events.get(0).matches("play .*\\.mp4"));
    }

    @Test
    public void policyRefusesWhileTheLastAdIsRecent() throws Exception {
        // Stored in seconds, so the last ad counts as just watched.
        AccountPreferences.putLastAdWatchTime(activity, "PLAYER_LAST_AD_WATCHTIME", System.currentTimeMillis() / 1000);
        CommonAdWraper w = start(AdCodes.CODE_INIT, "100", player);
        waitUntil(() -> events.contains("end"));
        // With the policy refusing, no VAST request is made and no image shows, yet the wrapper
        // still finishes and sends "end".
        assertTrue(!requested("/delivery/vast/") && !shown(w, R.id.image_ad) && w.isAdFinished());
    }

    @Test
    public void pauseAdShowsImageAndClosesOnCloseButton() throws Exception {
        // A pause ad needs no player callback.
        CommonAdWraper w = start(AdCodes.CODE_PAUSE, "100", null);
        waitUntil(() -> shown(w, R.id.image_ad));
        assertTrue(w.findViewById(R.id.ad_close_btn).performClick());
        // Draining the looper runs whatever the click queued before the wrapper is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(w.isAdFinished() && !shown(w, R.id.image_ad));
    }

    @Test
    public void pageAdShowsImageAndClickReportsAndOpensLanding() throws Exception {
        // The splash slot shows its image in ad_image rather than image_ad.
        CommonAdWraper w = start(AdCodes.CODE_SPLASH, "100", null);
        waitUntil(() -> shown(w, R.id.ad_image));
        assertTrue(w.findViewById(R.id.ad_image).performClick());
        // A click sends both a click and a stat tracking call.
        waitUntil(() -> tracked("search-page", "click"));
        waitUntil(() -> tracked("search-page", "stat"));
        AdWebView page = null;
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The landing page is added to the content view as an AdWebView, so the loop searches all
        // children for it.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdWebView) page = (AdWebView) content.getChildAt(i);
        }
        assertNotNull(page);
        assertEquals("http://ad.example/landing", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void anMraidPageLoadsTheBridgeThatIsPackaged() throws Exception {
        File page = File.createTempFile("mraid", ".html");
        Files.writeString(page.toPath(), "<html><script src=\"mraid.js\"></script><p>Ad</p></html>");
        // Injection rewrites the page's mraid.js reference to the copy in the app's assets.
        assertTrue(MraidHtmlUtils.injectMraidScript(page.getPath()).contains("src=\"file:///android_asset/mraid.js\""));
        try (InputStream bridge = RuntimeEnvironment.getApplication().getAssets().open("mraid.js")) {
            // The packaged asset exists and defines window.mraid.
            assertTrue(new String(bridge.readAllBytes()).contains("window.mraid"));
        }
    }
}
