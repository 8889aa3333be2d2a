/*
 * Checks the channel detail page hosted in the launcher and the stand-alone detail activity. Both
 * load data from a local server whose catalog is rewritten in setUp to add a 25-episode series. A
 * test starts the page through a play event on the default EventBus or through
 * TabBarUtils.openDetailFromUrl. It then polls the main looper until the player, the top page or
 * the fragment in the bottom container shows what is expected. The helpers find the bottom page by
 * fragment type, and its grid only once the grid has an adapter, so waits can begin before the
 * page exists.
 */
package com.zalnera.androidphone.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.pplauncher3.TestDevice;
import com.android.pplauncher3.Launcher;
import com.android.pplauncher3.R;
import com.zalnera.android.data.database.MediaQueryHelper;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.FlaggedVideo;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.androidphone.AutoPlayConfig;
import com.zalnera.androidphone.LiveAlarmEvent;
import com.zalnera.androidphone.ui.detail.b.PlayMode;
import com.zalnera.androidphone.utils.TabBarUtils;
import com.zalnera.stub.server.LocalServer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The detail page as the launcher's custom view hosts it, and the detail activity, against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ChannelDetailFragmentTest {

    private LocalServer server;
    private Application app;
    private ActivityController<? extends Activity> host;
    private ChannelDetailFragment detail;

    @Before
    public void setUp() throws Exception {
        // the catalog plus a long series of 25 numbered episodes (ids 501..525) for the pickers
        StringBuilder eps = new StringBuilder();
        // For i = 1 this appends {"id": 501, "title": "1"}; every later entry is preceded by a
        // comma, so the 25 entries form a valid JSON array.
        for (int i = 1; i <= 25; i++) {
            eps.append(i > 1 ? "," : "").append("{\"id\": ").append(500 + i).append(", \"title\": \"").append(i).append("\"}");
        }
        File catalog = File.createTempFile("catalog", ".json");
        // Channel 500 is added as the first entry by replacing the text "channels": [; if the
        // default catalog did not contain that exact text, nothing would be added and the vid 500
        // test would time out.
        Files.write(catalog.toPath(), new String(Files.readAllBytes(Paths.get(LocalServer.DEFAULT_CATALOG)), StandardCharsets.UTF_8)
                .replace("\"channels\": [", "\"channels\": [{\"vid\": 500, \"title\": \"Long Road\", \"type\": 2, \"year\": 2020,"
                        + " \"vt\": 3, \"episodes\": [" + eps + "]},").getBytes(StandardCharsets.UTF_8));
        // The server serves the rewritten temporary file, not the default catalog.
        server = LocalServer.start(catalog.getPath());
        app = RuntimeEnvironment.getApplication();
        TestDevice.network(app, ConnectivityManager.TYPE_WIFI);
        // Set before launch, so the launcher and its detail page are built with auto play off.
        AutoPlayConfig.getInstance(app).setAutoPlay(false);
        launch();
    }

    @After
    public void tearDown() {
        try {
            host.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    /**
     * Used by setUp and again in the mobile test, which needs a new page after the old one is
     * destroyed; the detail page is the fragment in the launcher's top container.
     */
    private void launch() {
        host = Robolectric.buildActivity(Launcher.class).setup();
        detail = (ChannelDetailFragment) host.get().getFragmentManager().findFragmentById(R.id.top);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 10 s of wall time. idle runs only the tasks due now without moving the
        // looper clock, and the 20 ms sleep lets background loading post its results.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
        }
        throw new AssertionError("timed out");
    }

    /** Waits until the player has started the episode with this vid. */
    private static void awaitPlaying(ChannelDetailFragment detail, long vid) throws InterruptedException {
        // Checks that the video is non-null before reading its vid, since the player can be
        // started before its video is set.
        await(() -> detail.playerFragment.isStarted() && detail.playerFragment.getVideoView().getVideo() != null
                && detail.playerFragment.getVideoView().getVideo().getVid() == vid);
    }

    private static boolean shows(View root, String text) {
        // A view that is not VISIBLE hides its whole subtree, so text in a gone or invisible view
        // never counts; the text must match exactly.
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return true;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The view of the page in the launcher's bottom container once it is one of this type. */
    private View bottom(Class<?> page) {
        android.app.Fragment f = host.get().getFragmentManager().findFragmentById(R.id.bottom);
        // Null while the bottom container holds a different fragment type or none, so await keeps
        // polling.
        return page.isInstance(f) ? f.getView() : null;
    }

    /** The episode grid of that bottom page once it has its episodes. */
    private GridView grid(Class<?> page) {
        View v = bottom(page);
        GridView grid = v == null ? null : (GridView) v.findViewById(R.id.gridview);
        // Null until the grid has an adapter, which is when the episodes have arrived.
        return grid == null || grid.getAdapter() == null ? null : grid;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void playEventLoadsTheDetailAndStartsTheFirstEpisodeInHalfScreen() throws Exception {
        EventBus.getDefault().post(new LiveAlarmEvent(100, 101, 0, null, 1, false));
        awaitPlaying(detail, 101);
        assertEquals("Blue Harbour", detail.channelDetail.getTitle());
        assertFalse(detail.isFullScreen());
        // Half screen keeps the launcher in portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.get().getRequestedOrientation());
        assertEquals(View.GONE, detail.slideCover.getVisibility());
    }

    @Test
    public void aPartnerSiteEpisodePlaysWhatTheParseServerGives() throws Exception {
        // A partner-site episode can play only once the global config loaded at start lists an
        // available site.
        await(() -> ConfigUtil.getAvailableSiteId(app).length > 0); // the start's global config names site 3
        EventBus.getDefault().post(new LiveAlarmEvent(300, 300, 0, null, 1, false));
        await(() -> detail.playerFragment.isStarted() && detail.playerFragment.getVideoView().getCurrentUrl() != null);
        assertTrue(detail.playerFragment.getVideoView().getVideo().isVirtual());
        // The URL the parse server returned is played as is.
        assertEquals("http://media.video.example/clip.mp4", detail.playerFragment.getVideoView().getCurrentUrl());
    }

    @Test
    public void unknownVidShowsTheRequestErrorAndTheCoverReturns() throws Exception {
        EventBus.getDefault().post(new LiveAlarmEvent(0, 999, 0, null, 1, false));
        // The cover is hidden as soon as the event arrives, before the request fails.
        assertEquals(View.GONE, detail.slideCover.getVisibility());
        await(() -> shows(detail.getView(), "视频加载失败"));
        assertFalse(detail.playerFragment.isStarted());
        // Three seconds of looper time later the cover is shown again.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, detail.slideCover.getVisibility());
    }

    @Test
    public void mobileNetworkAsksFirstAndRememberKeepsTheAnswer() throws Exception {
        TestDevice.network(app, ConnectivityManager.TYPE_MOBILE);
        LiveAlarmEvent nightTrain = new LiveAlarmEvent(200, 201, 0, null, 1, false);
        EventBus.getDefault().post(nightTrain);
        // On a mobile network the event opens a prompt instead of playing.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertFalse(detail.playerFragment.isStarted());
        prompt.findViewById(R.id.dialog_continue).performClick();
        awaitPlaying(detail, 201);

        // not remembered: the next play asks again; remembered, a new page plays without asking
        EventBus.getDefault().post(nightTrain);
        Dialog again = ShadowDialog.getLatestDialog();
        // A new dialog is shown, so the first answer was not kept.
        assertNotSame(prompt, again);
        ((CheckBox) again.findViewById(R.id.checkbox)).setChecked(true);
        again.findViewById(R.id.dialog_continue).performClick();
        awaitPlaying(detail, 201);
        host.pause().stop().destroy();
        // The rebuilt page reads the remembered answer and plays without a visible prompt.
        launch();
        EventBus.getDefault().post(nightTrain);
        awaitPlaying(detail, 201);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void introShowsTheServedTitleScoreActorsAreaYearAndSynopsis() throws Exception {
        // The tab argument 0 opens the intro in the bottom container, as the wait for
        // BriefIntroFragment shows; 1 and 2 open the episode and download pickers in the later
        // tests.
        TabBarUtils.openDetailFromUrl(host.get(), "app://aph.example/v4/detail?vid=100", 0, 0);
        await(() -> bottom(BriefIntroFragment.class) != null && text(bottom(BriefIntroFragment.class), R.id.title).length() > 0);
        View intro = bottom(BriefIntroFragment.class);
        // The title and the score are joined by two spaces.
        assertEquals("Blue Harbour  8.6", text(intro, R.id.title));
        assertEquals("Marc Ortega,Jin Park", text(intro, R.id.tv_actor_content));
        assertEquals("Spain", text(intro, R.id.tv_area_content));
        assertEquals("2021", text(intro, R.id.tv_publish_time_content));
        assertEquals("A harbour town through four seasons.", text(intro, R.id.brief_intro_content));
        // back leaves the intro
        host.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(host.get().getFragmentManager().findFragmentById(R.id.bottom) instanceof BriefIntroFragment);
    }

    @Test
    public void episodePickerPagesALongSeriesAndATapPlaysAndMarksTheEpisode() throws Exception {
        TabBarUtils.openDetailFromUrl(host.get(), "app://aph.example/v4/detail?vid=500", 1, 0);
        await(() -> grid(SubsetFragment.class) != null);
        RadioGroup pages = (RadioGroup) bottom(SubsetFragment.class).findViewById(R.id.subset_nav_radioGroup);
        GridView grid = grid(SubsetFragment.class);
        // The 25 episodes are split into pages of 20: the first button reads 1-20 with 20 cells,
        // and the second page holds the 5 remaining ones.
        assertEquals(2, pages.getChildCount());
        assertEquals("1-20", ((TextView) pages.getChildAt(0)).getText().toString());
        assertEquals(20, grid.getAdapter().getCount());
        ((RadioButton) pages.getChildAt(1)).setChecked(true);
        assertEquals(5, grid.getAdapter().getCount());

        // On the second page, position 2 is the 23rd episode, vid 523.
        FlaggedVideo third = (FlaggedVideo) grid.getAdapter().getItem(2);
        assertEquals("23", third.getTitle());
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        awaitPlaying(detail, 523);
        assertTrue(third.getFlags().isPending());
        TextView cell = (TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.text);
        // The tapped cell's text turns to the detail_white colour once its episode plays.
        assertEquals(app.getResources().getColor(R.color.detail_white), cell.getCurrentTextColor());
    }

    @Test
    public void downloadPickerAddsTheChosenEpisodesAtTheChosenQualityAndRefusesOnMobile() throws Exception {
        MediaQueryHelper.getInstance(app).delete(null, null); // the download table outlives a test
        // The download manager needs the service bound before tasks can be added.
        TestDevice.bindDownloadService(app);
        DownloadManager manager = DownloadManager.getInstance(app);
        TabBarUtils.openDetailFromUrl(host.get(), "app://aph.example/v4/detail?vid=100", 2, 0);
        await(() -> grid(DownloadFragment.class) != null);
        View picker = bottom(DownloadFragment.class);
        GridView grid = grid(DownloadFragment.class);
        picker.findViewById(R.id.data_rate_layout).performClick();
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.high)).setChecked(true);
        // The high option chosen in the dialog is shown as the rate text.
        assertEquals(app.getString(R.string.player_quality_high), text(picker, R.id.data_rate_text));
        // a mobile network with mobile download off refuses with a notice; on wifi the tasks are added
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
            grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
            assertTrue(text(picker, R.id.begin_download_text).endsWith("(2)"));
            TestDevice.network(app, type);
            picker.findViewById(R.id.begin_download_text).performClick();
            if (type == ConnectivityManager.TYPE_MOBILE) {
                assertEquals(app.getString(R.string.prompt_setting_mobile_download_text),
                        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
                assertTrue(manager.getAllTasks("video").isEmpty());
            }
        }
        // the engine has both episodes at the chosen quality, downloading or done
        List<String> vids = new ArrayList<>();
        // Tasks are gathered from both the running and the finished lists, since a task can finish
        // before the wait reads it; the wait ends at two entries in total.
        await(() -> {
            vids.clear();
            for (DownloadInfo task : manager.getAllTasks("video")) vids.add(task.videoId + "@" + task.ft);
            for (DownloadInfo task : manager.getFinishedTasks("video")) vids.add(task.videoId + "@" + task.ft);
            return vids.size() == 2;
        });
        // Cells 0 and 2 are episodes 101 and 103, each at ft 2 for the high quality chosen above.
        assertTrue(vids.contains("101@2") && vids.contains("103@2"));
    }

    @Test
    public void detailActivityShowsAndPlaysTheChannelItIsStartedWithAndBackLeavesFullScreenFirst() throws Exception {
        // The launcher is destroyed first, and host is pointed at the new activity, so tearDown
        // destroys that one instead.
        host.pause().stop().destroy();
        Intent intent = new Intent(app, ChannelDetailActivity.class).putExtra("detail", new ChannelInfo(200))
                .putExtra("view_from", 0).putExtra("show_player", 0);
        ActivityController<ChannelDetailActivity> page = Robolectric.buildActivity(ChannelDetailActivity.class, intent).setup();
        host = page;
        ChannelDetailActivity activity = page.get();
        await(() -> activity.playerFragment.isStarted());
        assertEquals("Night Train", activity.detailInfo.getTitle());
        assertEquals(201, activity.playerFragment.getVideoView().getVideo().getVid());
        // Started with show_player 0, the activity opens the player in full mode.
        assertEquals(PlayMode.MODE_FULLPLAY, activity.orientationListener.getMode());

        activity.onBackPressed();
        // The first back only returns to half mode and the activity stays open; the second back
        // finishes it.
        assertEquals(PlayMode.MODE_HALFPLAY, activity.orientationListener.getMode());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
