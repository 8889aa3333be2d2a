/*
 * Runs the video player fragment inside a channel detail page against the local server, from play
 * event to playback. setUp adds the page to a plain activity, finds the player among the page's
 * child fragments and gives its view a surface. Each test then posts a play event on the default
 * EventBus and polls the main looper until the player reaches the wanted state. Assertions check
 * both the view and the requests the server recorded, matched by host, path and one query
 * parameter. Some state outlives a test: the download table, the play history of vid 100, the
 * media-info provider and the download manager's service binding. setUp and tearDown reset it.
 */
package com.zalnera.androidphone.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.android.pplauncher3.TestDevice;
import com.android.pplauncher3.R;
import com.zalnera.android.data.database.HistoryRecordManager;
import com.zalnera.android.data.database.MediaQueryHelper;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.extend.DownloadManagerService;
import com.zalnera.androidphone.LiveAlarmEvent;
import com.zalnera.androidphone.ui.detail.ChannelDetailFragment;
import com.zalnera.stub.server.LocalServer;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The player as the detail page hosts it: a play event for channel 100 (episodes 101-103) loads
 * the detail from the local server, and the player fragment in the page plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerFragmentTest {

    /**
     * Records every request made to it, so tests can check which calls the player made and with
     * which parameters.
     */
    private LocalServer server;
    private ServiceController<DownloadManagerService> service;
    private ActivityController<Activity> host;
    private Activity activity;
    private ChannelDetailFragment page;
    /**
     * Set only at the end of setUp, after the page's child fragments are attached; read by every
     * test through playChannel.
     */
    private VideoPlayerFragment player;
    private ChannelVideoView view;

    @Before
    public void setUp() {
        // Started first, so loading that begins during setUp already reaches it.
        server = LocalServer.start();
        // the app's download service (the ads' materials come through it), bound as on a device
        Application app = RuntimeEnvironment.getApplication();
        MediaQueryHelper.getInstance(app).delete(null, null);
        service = TestDevice.bindDownloadService(app);
        // the play history is kept by the process's one database: this channel's starts empty
        HistoryRecordManager.getInstance(app).getTable().deleteByVid(100);
        // every stream the player opens lasts a minute
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
        host = Robolectric.buildActivity(Activity.class).setup();
        activity = host.get();
        // On a mobile network the detail page first asks before playing (see the detail page
        // tests), so Wi-Fi lets a play event start playback directly.
        TestDevice.network(activity, ConnectivityManager.TYPE_WIFI);
        page = new ChannelDetailFragment();
        // commitNow attaches the page synchronously, so its view and child fragments are being
        // built before the looper is run.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Runs the work the page posted while attaching, so the player fragment is in the child
        // fragment manager when it is looked up.
        idle();
        player = (VideoPlayerFragment) page.getChildFragmentManager().findFragmentById(R.id.miniplayer);
        view = player.getVideoView();
        TestDevice.surfaceCreated(view);
    }

    @After
    public void tearDown() {
        // The server is stopped even if taking down the activity or service throws, so a failure
        // here does not leave it running for the next test.
        try {
            // the page leaves the event bus and releases its player
            host.pause().stop().destroy();
            // the download manager outlives the test: it is left without a service, as at start
            Application app = RuntimeEnvironment.getApplication();
            // With no service registered for this component, the bind that init starts gets none,
            // and the shared manager is left unbound.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadManagerService.class), null);
            DownloadManager.getInstance(app).init(app);
            // Lets the bind result arrive before the service is unbound and destroyed.
            idle();
            service.unbind().destroy();
            // Removes what this test saved, such as the 40000 ms position in the stop test, so the
            // next test's history starts empty again.
            HistoryRecordManager.getInstance(activity).getTable().deleteByVid(100);
        } finally {
            server.stop();
        }
    }

    private void idle() {
        // Advances the paused main looper's clock by 100 ms and runs every task that falls due,
        // which is what moves the player's position forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper (and lets the loading threads work) until the condition holds. */
    private void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 100 ms looper time plus 25 ms real sleep: 20 s of player time and
        // about 5 s of wall time before giving up.
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            // The real sleep gives the loading threads, which the looper does not run, time to
            // reach the server and post their results.
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Plays episode 101 of channel 100 from the start and waits until it plays. */
    private void playChannel() throws InterruptedException {
        // A position above 0 is required as well as isPlaying, so the wait ends only once the
        // looper clock has carried the stream forward.
        EventBus.getDefault().post(new LiveAlarmEvent(0, 100, 1, null, 1, false));
        waitFor("the episode to play", () -> player.isPlaying() && view.getCurrentPosition() > 0);
    }

    /**
     * True when any recorded request to that host has the path and, unless param is null, has that
     * parameter equal to value; value must be non-null whenever param is.
     */
    private boolean requested(String host, String path, String param, String value) {
        for (LocalServer.Request r : server.requests(host)) {
            if (r.path.equals(path) && (param == null || value.equals(r.param(param)))) return true;
        }
        return false;
    }

    @Test
    public void episodePlaysAfterPrerollThenSeeksPausesWithAdAndResumes() throws Exception {
        playChannel();
        // The test labels the request with pos 300001 as the pre-roll.
        assertTrue("pre-roll asked for", requested("ad.example", "/delivery/vast/3.0draft/", "pos", "300001"));
        assertTrue("pre-roll shown to its end", requested("ads.data.example", "/track", "event", "impression")
                && requested("ads.data.example", "/track", "event", "complete"));
        assertTrue("play info fetched", requested("play.api.example", "/boxplay.api", "id", "101"));
        assertTrue(view.getCurrentUrl(), view.getCurrentUrl().startsWith("http://media.video.example:80/clip.mp4?"));
        assertFalse(view.initAdWrapper.isAdActive());
        int before = view.getCurrentPosition();
        // A further 1000 ms of progress shows the episode itself advancing after the pre-roll.
        waitFor("progress", () -> view.getCurrentPosition() >= before + 1000);

        player.controller.controlCall.seekTo(30000, true);
        idle();
        // Allows up to 2000 ms past the seek target for the time the idle after it ran.
        assertTrue(view.getCurrentPosition() >= 30000 && view.getCurrentPosition() < 32000);

        // in full screen the play button pauses, with the pause ad, and plays on
        player.contentView.findViewById(R.id.player_halffull).performClick();
        assertTrue(player.controller.isFullMode());
        player.contentView.findViewById(R.id.player_play).performClick();
        // The pause ad is detected by its request, with pos 300003 as the test labels it, not by a
        // view.
        waitFor("the pause ad", () -> requested("ad.example", "/delivery/vast/3.0draft/", "pos", "300003"));
        assertFalse(player.isPlaying());
        int paused = view.getCurrentPosition();
        player.contentView.findViewById(R.id.player_play).performClick();
        waitFor("playing on", () -> view.getCurrentPosition() > paused);
        assertFalse(view.pauseAdWrapper.isAdActive());
    }

    @Test
    public void qualitySwitchReplaysThereAndEpisodeEndPlaysTheNext() throws Exception {
        playChannel();
        // The first stream's URL carries ft=1; after setTrack(3) the wait looks for ft=2 and a
        // position of at least 15000, a few seconds short of the 20000 seek.
        assertTrue(view.getCurrentUrl().contains("&ft=1"));
        player.controller.controlCall.seekTo(20000, true);
        idle();
        player.controller.controlCall.setTrack(3);
        waitFor("the other stream", () -> view.getCurrentUrl() != null && view.getCurrentUrl().contains("&ft=2")
                && player.isPlaying() && view.getCurrentPosition() >= 15000);

        // 59000 is 1000 ms before the 60000 ms end set in setUp, so the episode ends during the
        // wait and episode 102 must start on its own.
        player.controller.controlCall.seekTo(59000, true);
        waitFor("episode 102", () -> view.getVideo().getVid() == 102 && player.isPlaying() && view.getPlayItem() != null
                && "102".equals(view.getPlayItem().channel.name));
    }

    @Test
    public void fullScreenAndBackReturnToHalfScreen() throws Exception {
        playChannel();
        player.contentView.findViewById(R.id.player_halffull).performClick();
        idle();
        assertTrue(player.controller.isFullMode());
        assertTrue(page.isFullScreen());
        player.controller.findViewById(R.id.player_back).performClick();
        idle();
        // Back in the controller returns both the controller and the page to half screen, and
        // playback continues.
        assertTrue(player.controller.isHalfMode());
        assertFalse(page.isFullScreen());
        assertTrue(player.isPlaying());
    }

    @Test
    public void stopSavesTheHistoryAndSendsTheDacRecordAndAReplayStartsThere() throws Exception {
        playChannel();
        ChannelInfo channel = view.getChannelInfo();
        Video episode = view.getVideo();
        player.controller.controlCall.seekTo(40000, true);
        idle();
        // Clears earlier requests, so the later wait sees only requests sent after the stop.
        server.clearRequests();
        host.pause().stop();
        assertFalse(player.isStarted());
        // Reads back the position that stopping the activity saved for this channel and episode:
        // 40000 ms plus the up to 2000 ms that passed.
        long saved = ChannelVideoView.getHistoryPosition(activity, channel, episode);
        assertTrue("saved " + saved, saved >= 40000 && saved < 42000);
        waitFor("the DAC record", () -> !server.requests("dac.example").isEmpty());

        host.start().resume();
        playChannel();
        assertEquals(episode.getVid(), view.getVideo().getVid());
        // The replay must resume near the saved position: at least 35000 ms and below 42000 ms,
        // not from the start.
        waitFor("the saved position", () -> view.getCurrentPosition() >= 35000);
        assertTrue(view.getCurrentPosition() < 42000);
    }
}
