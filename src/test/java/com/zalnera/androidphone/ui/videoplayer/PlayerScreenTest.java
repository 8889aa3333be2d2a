/*
 * Runs the video player inside ChannelDetailFragment, hosted by a bare Activity, against a
 * LocalServer and Robolectric's ShadowMediaPlayer. The tests check live feeds, danmu timing,
 * hiding controls, picture sizing, buffering, the cast count and background audio. setUp goes in a
 * fixed order: server, media info for every source, a create listener that keeps the newest
 * framework player in media, the host activity, then the detail page. It then takes the mini
 * player's controller and video view from that page and signals that the surface was created.
 * Playback starts through an EventBus LiveAlarmEvent or through controlCall. The tests advance the
 * main looper with idle and poll with waitFor, because server replies arrive on other threads.
 */
package com.zalnera.androidphone.ui.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.pplauncher3.TestDevice;
import com.android.pplauncher3.R;
import com.zalnera.android.data.database.HistoryRecordManager;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.androidphone.danmu.DanmuSwitch;
import com.zalnera.androidphone.LiveAlarmEvent;
import com.zalnera.androidphone.danmu.DanmuItemView;
import com.zalnera.androidphone.layout.ChannelVideoView;
import com.zalnera.androidphone.layout.MediaControllerBase.ControllerMode;
import com.zalnera.androidphone.layout.VideoPlayerFragment;
import com.zalnera.androidphone.ui.detail.ChannelDetailFragment;
import com.zalnera.androidphone.ui.videoplayer.layout.VideoPlayerController;
import com.zalnera.androidphone.ui.videoplayer.logic.AudioBackService;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The player as the detail page hosts it, against the local server (episode 101 of channel 100
 * has danmu at 3 s and 5 s; live channel 400 has the feeds 401 and 402) and the player stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {
    private LocalServer server;
    private ActivityController<Activity> host;
    private Activity activity;
    private ChannelDetailFragment page;
    private VideoPlayerFragment player;
    private VideoPlayerController controller;
    private ChannelVideoView view;
    private MediaPlayer media;

    @Before
    public void setUp() {
        server = LocalServer.start();
        // Every data source reports a 60000 ms duration and finishes preparing after 100 ms of
        // looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
        // Holds the most recently created framework player; the buffering test reaches its
        // listener through this field.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> media = created);
        host = Robolectric.buildActivity(Activity.class).setup();
        activity = host.get();
        TestDevice.network(activity, ConnectivityManager.TYPE_WIFI);
        page = new ChannelDetailFragment();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Lets the page's posted start-up work run before its child player fragment is looked up
        // by R.id.miniplayer.
        idle(100);
        player = (VideoPlayerFragment) page.getChildFragmentManager().findFragmentById(R.id.miniplayer);
        controller = (VideoPlayerController) player.getView().findViewById(R.id.player_controller);
        view = player.getVideoView();
        TestDevice.surfaceCreated(view);
    }

    @After
    public void tearDown() {
        // The activity is taken down through pause, stop and destroy before the server stops.
        host.pause().stop().destroy();
        server.stop();
    }

    private void idle(long ms) {
        // Moves the main looper clock forward by ms and runs every task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 100 ms looper time plus a 25 ms real sleep, so server threads can
        // answer: about 20 s of looper time before failing. The condition is first checked after
        // the first 100 ms.
        for (int i = 0; i < 200; i++) {
            idle(100);
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * The host parameter hides the field of the same name; a null id matches any request on the
     * path, and otherwise the request's id parameter must equal it.
     */
    private boolean requested(String host, String path, String id) {
        for (LocalServer.Request r : server.requests(host)) {
            if (r.path.equals(path) && (id == null || id.equals(r.param("id")))) return true;
        }
        return false;
    }

    /** Plays channel 100, or with its id the single episode 101. */
    private void play(int vid) throws InterruptedException {
        EventBus.getDefault().post(new LiveAlarmEvent(0, vid, 1, null, 1, false));
        // A position above 0 shows that playback actually advanced, not only that it was started.
        waitFor("the episode to play", () -> player.isPlaying() && view.getCurrentPosition() > 0);
    }

    private DanmuItemView danmu(String text) {
        // Only the direct children of the danmu layer are searched, and the text must match
        // exactly; with no match the result is null.
        ViewGroup group = (ViewGroup) player.getView().findViewById(R.id.player_danmu);
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof DanmuItemView && text.equals(((DanmuItemView) child).getText().toString())) return (DanmuItemView) child;
        }
        return null;
    }

    @Test
    public void liveChannelPlaysItsStreamAndTheChannelRowSwitchesFeed() throws Exception {
        VideoItem live = new VideoItem();
        live.setVid(400);
        // Only the vid is set on the item; the stream address comes from the /boxplay.api reply
        // for id 400.
        controller.controlCall.playVideoItem(live);
        waitFor("the live stream", () -> requested("play.api.example", "/boxplay.api", "400") && view.getCurrentUrl() != null && player.isPlaying());
        assertTrue(view.isLive());
        // %3D is a URL-encoded '=', so the server host is carried as an encoded parameter inside
        // the URL.
        assertTrue(view.getCurrentUrl(), view.getCurrentUrl().contains("svrhost%3Dmedia.video.example"));

        controller.toggleMode();
        controller.findViewById(R.id.player_menus).performClick();
        RadioGroup feeds = (RadioGroup) controller.findViewById(R.id.channel_rg);
        // Live channel 400 has two feeds, 401 and 402, and the second button is English, which
        // maps to 402.
        assertEquals(2, feeds.getChildCount());
        RadioButton english = (RadioButton) feeds.getChildAt(1);
        assertEquals("English", english.getText().toString());
        english.performClick();
        waitFor("the English feed", () -> requested("play.api.example", "/boxplay.api", "402") && player.isPlaying());
        assertEquals(402, view.getVideoItem().getVid());
    }

    @Test
    public void danmuServedForTheVideoShowWhilePlayingAndStopOnPause() throws Exception {
        idle(10000); // danmu requests wait 10 s after the last one, counted from boot at first
        play(101);
        waitFor("the first danmu", () -> danmu("First!") != null);
        // A null id matches any request on the danmu path of vod_101.
        assertTrue(requested("apicdn.danmu.video.example", "/danmu/v1/app/ref/vod_101/danmu", null));

        controller.controlCall.pause();
        // The danmu is taken before time passes, so the same view can be checked once the clock
        // has moved on.
        DanmuItemView first = danmu("First!");
        idle(10000);
        first.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        assertFalse("a paused danmu stays where it was", first.isCancelled());
        // Ten seconds of looper time have passed, but playback stayed paused near the 3 s danmu,
        // so the one at 5 s is not shown.
        assertNull(danmu("Lovely harbour"));

        controller.controlCall.resume();
        // Resuming continues from the paused position, so the 5 s danmu comes next.
        waitFor("the next danmu", () -> danmu("Lovely harbour") != null);
    }

    @Test
    public void theNextEpisodeShowsItsOwnDanmuAndTheDanmuSwitchToggles() throws Exception {
        idle(10000);
        HistoryRecordManager.getInstance(activity).getTable().deleteByVid(100); // unwatched: it starts at episode 101
        play(100);
        waitFor("the first danmu", () -> danmu("First!") != null);
        controller.toggleMode();
        View danmuButton = controller.findViewById(R.id.player_danmubtn);
        assertEquals(View.VISIBLE, danmuButton.getVisibility());
        danmuButton.performClick();
        // The first click turns danmu off; the second toggles the switch again before the next
        // episode.
        assertEquals(DanmuSwitch.OFF, controller.getDanmuMode());
        danmuButton.performClick();

        // Clears the 10 s gap between danmu requests, so the request for episode 102 is not held
        // back.
        idle(10000);
        controller.controlCall.playNext();
        waitFor("episode 102", () -> view.getVideo().getVid() == 102 && player.isPlaying());
        waitFor("its danmu", () -> danmu("Second night") != null);
    }

    @Test
    public void aTapOnThePictureBringsBackTheControlsThatHid() throws Exception {
        play(101);
        View bar = controller.findViewById(R.id.relative_controlbar);
        // While playing, the control bar hides on its own; waitFor moves the clock on until it
        // does.
        waitFor("the controls to hide", () -> bar.getVisibility() != View.VISIBLE);
        View picture = player.getView().findViewById(R.id.player_gesture);
        long t = SystemClock.uptimeMillis();
        // A tap is a DOWN and an UP at the same point with the same down time, 50 ms apart.
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Gives 500 ms of looper time for any delayed tap handling to run before the bar is
        // checked.
        idle(500);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void theScreenOptionsSizeThePicture() throws Exception {
        play(101);
        controller.toggleMode();
        controller.findViewById(R.id.player_menus).performClick();
        // The video view's parent is the space the screen options size against.
        View space = (View) view.getParent();
        controller.findViewById(R.id.screen_50).performClick();
        idle(100);
        // The 50% option halves the width with integer division; for example, a 361 px space gives
        // 180.
        assertEquals(space.getWidth() / 2, view.getWidth());
        controller.findViewById(R.id.screen_pull).performClick();
        idle(100);
        assertEquals(space.getWidth(), view.getWidth());
    }

    @Test
    public void theBufferShownIsThePlayersAndACastIsCountedOnce() throws Exception {
        play(101);
        // Reads the framework player's private listener field, which holds the listener the app
        // set through the SDK wrapper; calling it fakes a 40% buffering report.
        MediaPlayer.OnBufferingUpdateListener buffering = ReflectionHelpers.getField(media, "mOnBufferingUpdateListener");
        buffering.onBufferingUpdate(media, 40);
        assertEquals(40, controller.controlCall.getBufferPercent());

        int casts = ConfigUtil.getDlnaOperate(activity);
        controller.toggleMode();
        controller.findViewById(R.id.player_dlna).performClick();
        // One click on the cast button must raise the stored cast count by exactly 1.
        assertEquals(casts + 1, ConfigUtil.getDlnaOperate(activity));
    }

    @Test
    public void backgroundAudioPlaysOnWhenThePageLeavesAndItsNotificationPausesAndSkips() throws Exception {
        HistoryRecordManager.getInstance(activity).getTable().deleteByVid(100); // unwatched: it starts at episode 101
        play(100);
        player.setControllerMode(ControllerMode.RAIDO);
        page.onFragmentLeave();
        int left = view.getCurrentPosition();
        // Playback must move more than 1000 ms past the point where the page was left, which shows
        // that it keeps playing.
        waitFor("playing on", () -> view.getCurrentPosition() > left + 1000);
        assertTrue(started(AudioBackService.class));

        press(R.id.play);
        // The play button of the notification pauses the playing episode.
        assertFalse(player.isPlaying());
        press(R.id.next);
        waitFor("episode 102", () -> view.getVideo().getVid() == 102 && player.isPlaying());
    }

    private static boolean started(Class<?> service) {
        // getNextStartedService consumes each intent; the loop stops at the first match or when
        // the queue is empty.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(service.getName())) return true;
        }
        return false;
    }

    /** Presses a button of the shown background-audio notification. */
    private void press(int button) {
        // The notification is looked up by the tag PLAY_NOTIFY and id 1656; assertNotNull fails
        // the test if it was never posted.
        Notification n = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification("PLAY_NOTIFY", 1656);
        assertNotNull(n);
        // Applies the notification's RemoteViews to a throwaway parent to get real views, then
        // clicks the button among them.
        n.contentView.apply(activity, new FrameLayout(activity)).findViewById(button).performClick();
        idle(100);
    }
}
