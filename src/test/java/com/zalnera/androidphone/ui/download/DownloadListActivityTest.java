/*
 * Drives DownloadListActivity and DownloadFolderActivity under Robolectric, against a local stub
 * server and a DownloadManagerService bound in setUp. Tasks are added through the DownloadManager
 * singleton with a listener that records added and finished ids. The helpers poll the main looper
 * until the asynchronous download work reports back. Each test then opens a fresh activity, finds
 * rows by title through the adapter and acts through clicks, checking both the shown status
 * strings and the manager's task state. An in-memory provider replaces the media store, and the
 * download table is emptied before and after every test.
 */
package com.zalnera.androidphone.ui.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.pplauncher3.TestDevice;
import com.android.pplauncher3.R;
import com.zalnera.android.data.DataService;
import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.common.Platform;
import com.zalnera.android.data.database.MediaQueryHelper;
import com.zalnera.android.data.handler.BaseHandler;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.extend.DownloadManagerService;
import com.zalnera.android.download.extend.IDownloadListener;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.stub.server.LocalServer;

import java.io.File;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DownloadListActivityTest {

    /**
     * Started fresh in setUp and stopped in tearDown's finally block, so the server is stopped
     * even when unbinding the service throws.
     */
    private LocalServer server;
    private Application app;
    private ServiceController<DownloadManagerService> service;
    private DownloadManager manager;
    /**
     * Ids in the order the service reported them; add() reads the entry at the size it saw before
     * adding, so each call gets its own task's id.
     */
    private final List<Integer> added = new ArrayList<>();
    /**
     * Ids whose onSuccess fired; download() waits until its id shows up here.
     */
    private final List<Integer> done = new ArrayList<>();

    /**
     * Only adds and successes are recorded; the tests read pause and run state from the manager
     * through control() instead.
     */
    private final IDownloadListener listener = new IDownloadListener() {
        public void onTaskAdd(int id) { added.add(id); }
        public void onStart(int id) { }
        public void onProgress(int id, float speed, float progress) { }
        public void onPause(int id) { }
        public void onSuccess(int id) { done.add(id); }
        public void onFailure(int id, int code) { }
        public void onDelete(int id) { }
    };

    /** Stands in for the device's media store: its video table, which the local tab reads. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Built by SQLiteDatabase.create(null), an in-memory database, so each provider instance
         * starts with an empty video table.
         */
        private SQLiteDatabase db;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The columns use the MediaStore names the local tab reads: title, duration in
            // milliseconds, size and file path.
            db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, title TEXT, duration INTEGER, _size INTEGER, _data TEXT)");
            return true;
        }
        /**
         * Ignores the uri and runs the caller's projection, selection and order against the one
         * table.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("video", projection, selection, args, null, null, order);
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("video", null, values));
        }
        @Override public int delete(Uri uri, String selection, String[] args) {
            // Deletes only the row whose id is the uri's last segment; the selection and its
            // arguments are ignored.
            return db.delete("video", "_id = ?", new String[] {uri.getLastPathSegment()});
        }
        /**
         * Updates are accepted and change nothing.
         */
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        @Override public String getType(Uri uri) { return null; }
    }

    @Before
    public void setUp() {
        // The stub server has to be up before the channel and platform setup, and before any
        // activity or service sends requests.
        server = LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        BaseHandler.initChannel(app, DataService.getReleaseChannel());
        DataCommon.changePlatform(Platform.ANDROID3);
        // The app sees a Wi-Fi connection for the whole test.
        TestDevice.network(app, ConnectivityManager.TYPE_WIFI);
        // Registered under "media", which is MediaStore's authority, so inserts and queries on
        // EXTERNAL_CONTENT_URI in these tests reach MediaStoreProvider.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        // Clears rows left from earlier tests before the service is bound and reads the table.
        MediaQueryHelper.getInstance(app).delete(null, null);
        // The controller is kept so tearDown can unbind and destroy the service; the manager
        // singleton is fetched only after binding.
        service = TestDevice.bindDownloadService(app);
        manager = DownloadManager.getInstance(app);
        // Runs the work the binding posted to the main looper before the first task is added.
        idle();
    }

    @After
    public void tearDown() {
        try {
            // The service is unbound and destroyed before the table is emptied.
            service.unbind().destroy();
            MediaQueryHelper.getInstance(app).delete(null, null); // the download table outlives a test
        } finally {
            server.stop();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls for up to 10 seconds of wall time. Each round advances the main looper's clock by 5 ms
     * so posted and delayed messages run, then sleeps 5 ms so the download threads make progress.
     * It fails the test on timeout.
     */
    private void waitFor(BooleanSupplier ok) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            if (ok.getAsBoolean()) {
                return;
            }
            Thread.sleep(5);
        } while (System.currentTimeMillis() < end);
        fail("timed out");
    }

    /** Adds an episode of the catalog as the detail page does: 201 plays the 256 KB film, 10x the small clip. */
    private int add(long episode, String channel, String title) throws InterruptedException {
        DownloadInfo info = new DownloadInfo();
        info.mMimeType = "video/mp4";
        info.videoId = episode;
        // The series id is the episode rounded down to its hundred: 101 and 102 give 100, and 201
        // gives 200.
        info.channelVid = episode / 100 * 100;
        info.channelName = channel;
        // Below 200 the episode is type "2" and its task title joins channel and title, for
        // example "Blue Harbour 1". From 200 on it is type "1" and titled by the channel alone.
        info.channelType = episode < 200 ? "2" : "1";
        info.channelVt = "3";
        info.videoTitle = title;
        info.mTitle = episode < 200 ? channel + " " + title : channel;
        info.ft = 1;
        // The snapshot is taken before addTask, so the wait ends on this task's onTaskAdd and not
        // an earlier one.
        int count = added.size();
        manager.addTask(info, listener);
        waitFor(() -> added.size() > count);
        // Returns as soon as the task is added, while the download keeps running.
        return added.get(count);
    }

    private int download(long episode, String channel, String title) throws InterruptedException {
        int id = add(episode, channel, title);
        // Blocks until the listener has seen this id succeed.
        waitFor(() -> done.contains(id));
        return id;
    }

    private int control(int id) {
        DownloadInfo task = manager.getTask(id);
        // A task the manager no longer holds reads as 3; the tests pair 2 with the paused status
        // string and 1 with the started one.
        return task == null ? 3 : task.mControl;
    }

    private static DownloadListActivity open() {
        // setup() runs create, start and resume, and the idle then runs the loading work they
        // posted.
        DownloadListActivity activity = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        idle();
        return activity;
    }

    private static ListView list(DownloadListActivity activity) {
        // Looks in whichever tab fragment is current, so callers select the tab first.
        return (ListView) activity.currentFragment().getView().findViewById(R.id.download_list);
    }

    /** The row with this title as the list's adapter draws it. */
    private static View row(ListView list, String title) {
        // Draws a new view without a recycled one, so the row reflects the adapter's data even
        // when it is off screen.
        return list.getAdapter().getView(position(list, title), null, list);
    }

    /**
     * Compares the whole title text. The first matching row wins, and no match fails the test.
     */
    private static int position(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(text(list.getAdapter().getView(i, null, list), R.id.download_title))) {
                return i;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static void tap(ListView list, String title) {
        int i = position(list, title);
        // Goes through the list's item click listener, with the position used as both position and
        // id, then idles so the handlers it posts run.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        idle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String status(ListView list, String title) {
        return text(row(list, title), R.id.download_status_text);
    }

    private String str(int id) {
        return app.getString(id);
    }

    @Test
    public void downloadingTabShowsProgressAndATapPausesOrResumesTheTask() throws Exception {
        // The film is added first; it is the 256 KB one, large enough to be caught mid-download.
        int film = add(201, "Night Train", "Night Train");
        int clip = add(101, "Blue Harbour", "1");
        // Waiting for received bytes before pausing keeps the drawn progress strictly between 0
        // and 100.
        waitFor(() -> manager.getTask(film).mCurrentBytes > 0);
        manager.pauseAllTasks(true, () -> { });
        waitFor(() -> control(film) == 2 && control(clip) == 2);

        // The activity opens after both tasks are paused, so unfinished tasks exist and the
        // downloading tab is the current one.
        ListView list = list(open());
        int progress = ((ProgressBar) row(list, "Night Train").findViewById(R.id.download_progress)).getProgress();
        assertTrue(progress > 0 && progress < 100);
        assertEquals(str(R.string.download_status_pause), status(list, "Night Train"));
        // A series episode row is titled "第1集  Blue Harbour" rather than with the task's own
        // title.
        assertEquals(str(R.string.download_status_pause), status(list, "第1集  Blue Harbour"));

        // A tap toggles only the tapped task: paused becomes started and back again, while the
        // clip stays paused throughout.
        tap(list, "Night Train");
        waitFor(() -> control(film) == 1);
        assertEquals(str(R.string.download_status_start), status(list, "Night Train"));
        tap(list, "Night Train");
        waitFor(() -> control(film) == 2);
        assertEquals(str(R.string.download_status_pause), status(list, "Night Train"));
        assertEquals(2, control(clip));
    }

    @Test
    public void startAllAndPauseAllActOnEveryTask() throws Exception {
        int film = add(201, "Night Train", "Night Train");
        int clip = add(101, "Blue Harbour", "1");
        waitFor(() -> manager.getTask(film).mCurrentBytes > 0);
        manager.pauseAllTasks(true, () -> { });
        waitFor(() -> control(film) == 2 && control(clip) == 2);
        View page = open().currentFragment().getView();
        ListView list = (ListView) page.findViewById(R.id.download_list);

        // After start all, the film shows the started status and the clip shows the waiting one.
        page.findViewById(R.id.start_all_button).performClick();
        waitFor(() -> control(film) != 2 && control(clip) != 2);
        assertEquals(str(R.string.download_status_start), status(list, "Night Train"));
        assertEquals(str(R.string.download_status_wait), status(list, "第1集  Blue Harbour"));

        View pauseAll = page.findViewById(R.id.pause_all_button);
        pauseAll.performClick();
        // The pause-all button is disabled right after the click. The wait below checks that it is
        // enabled again once every task reports paused.
        assertFalse(pauseAll.isEnabled());
        waitFor(() -> control(film) == 2 && control(clip) == 2 && pauseAll.isEnabled());
        assertEquals(str(R.string.download_status_pause), status(list, "Night Train"));
        assertEquals(str(R.string.download_status_pause), status(list, "第1集  Blue Harbour"));
    }

    @Test
    public void downloadedTabGroupsASeriesIntoAFolderThatListsItsEpisodes() throws Exception {
        // Episode 2 is downloaded before episode 1, so the folder's order below comes from episode
        // numbers, not from download order.
        download(102, "Blue Harbour", "2");
        int ep1 = download(101, "Blue Harbour", "1");
        download(201, "Night Train", "Night Train");
        DownloadListActivity activity = open();
        ListView list = list(activity);
        // Two rows: one folder holding both Blue Harbour episodes, and the film.
        assertEquals(2, list.getAdapter().getCount());
        // The folder row's duration field shows the episode count, here 2.
        assertEquals(app.getString(R.string.download_folder_count, 2), text(row(list, "Blue Harbour"), R.id.download_duration));
        // Fails unless a row titled Night Train exists.
        row(list, "Night Train");

        tap(list, "Blue Harbour");
        // Robolectric only records the started intent, so the test launches DownloadFolderActivity
        // from it by hand.
        Intent folder = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadFolderActivity.class.getName(), folder.getComponent().getClassName());
        DownloadFolderActivity folderActivity = Robolectric.buildActivity(DownloadFolderActivity.class, folder).setup().get();
        ListView episodes = (ListView) folderActivity.findViewById(R.id.download_list);
        assertEquals(2, episodes.getAdapter().getCount());
        assertEquals("第1集", text(episodes.getAdapter().getView(0, null, episodes), R.id.download_title));
        assertEquals("第2集", text(episodes.getAdapter().getView(1, null, episodes), R.id.download_title));

        // the folder's own edit mode deletes its episodes after the confirm dialog
        String file = DownloadHelper.getTask(app, ep1).mFileName;
        // Edit mode, then select all, then the confirmed delete; the path read just above lets the
        // test check that the file is gone.
        folderActivity.findViewById(R.id.edit_btn).performClick();
        folderActivity.findViewById(R.id.select_all_button).performClick();
        confirmDelete(folderActivity.findViewById(R.id.delete_button));
        assertEquals(0, episodes.getAdapter().getCount());
        assertFalse(new File(file).exists());
    }

    /**
     * Clicks delete and idles so the confirm dialog shows, then presses its positive button and
     * idles again so the deletion work runs.
     */
    private static void confirmDelete(View deleteButton) {
        deleteButton.performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * For both the list screen and a folder screen, the confirm dialog is opened and the activity
     * is recreated as a rotation would do; the latest dialog must be showing afterwards.
     */
    @Test
    public void deleteDialogsAreShownAgainAfterTheScreenRotates() throws Exception {
        download(102, "Blue Harbour", "2");
        download(101, "Blue Harbour", "1");
        for (ActivityController<?> screen : new ActivityController<?>[] {
                Robolectric.buildActivity(DownloadListActivity.class).setup(),
                Robolectric.buildActivity(DownloadFolderActivity.class, folderIntent()).setup()}) {
            screen.get().findViewById(R.id.edit_btn).performClick();
            screen.get().findViewById(R.id.select_all_button).performClick();
            screen.get().findViewById(R.id.delete_button).performClick();
            idle();
            // recreate() destroys the activity and builds a new instance, and the assertion below
            // checks that a dialog is showing after that.
            screen.recreate();
            idle();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /**
     * Opens the list, taps the Blue Harbour folder and returns the intent that the tap started, so
     * the folder screen gets the extras the app itself passes.
     */
    private static Intent folderIntent() {
        DownloadListActivity activity = open();
        tap(list(activity), "Blue Harbour");
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void localTabListsTheVideosOfTheMediaStoreButNotDownloadsOrShortClips() throws Exception {
        // The downloaded episode's own file path goes into the media store below, and the tab must
        // leave it out.
        String downloaded = DownloadHelper.getTask(app, download(101, "Blue Harbour", "1")).mFileName;
        // Durations are in milliseconds: holiday runs 65000, short 500 and episode 2700000.
        String[][] store = {{"holiday", "65000", "/sdcard/Movies/holiday.mp4"}, {"short", "500", "/sdcard/Movies/short.mp4"},
                {"episode", "2700000", downloaded}};
        for (String[] video : store) {
            ContentValues v = new ContentValues();
            v.put("title", video[0]);
            v.put("duration", Long.parseLong(video[1]));
            v.put("_size", 2048);
            v.put("_data", video[2]);
            app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
        }
        DownloadListActivity activity = open();
        activity.findViewById(R.id.download_local_tab).performClick();
        assertTrue(activity.localTab.isSelected());
        ListView list = list(activity);
        // The list fills some time after the click, so the test waits for an adapter with at least
        // one row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Only holiday is listed; the 500 ms clip and the downloaded file are left out.
        assertEquals(1, list.getAdapter().getCount());
        // 65000 ms is 65 seconds, shown as 01:05.
        assertEquals("时长：01:05", text(row(list, "holiday"), R.id.download_duration));
    }

    @Test
    public void editSelectAllAndConfirmedDeleteRemoveTheRowsAndFiles() throws Exception {
        String clip = DownloadHelper.getTask(app, download(101, "Blue Harbour", "1")).mFileName;
        String film = DownloadHelper.getTask(app, download(201, "Night Train", "Night Train")).mFileName;
        DownloadListActivity activity = open();
        ListView list = list(activity);
        activity.findViewById(R.id.edit_btn).performClick();
        activity.findViewById(R.id.select_all_button).performClick();
        // The delete button counts the selected rows, here both downloads.
        assertEquals(str(R.string.delete) + "(2)", ((TextView) activity.findViewById(R.id.delete_button)).getText());
        confirmDelete(activity.findViewById(R.id.delete_button));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, DownloadHelper.getDownloadedNum(app));
        assertFalse(new File(clip).exists() || new File(film).exists());
        // After the delete the delete bar is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.delete_layout).getVisibility());
    }

    @Test
    public void firstTabIsDownloadingWhenAnyTaskIsUnfinishedElseDownloaded() throws Exception {
        // With an empty download table, the downloading tab is chosen.
        assertTrue(open().downloadingTab.isSelected());
        download(101, "Blue Harbour", "1");
        DownloadListActivity activity = open();
        // With one finished task and none unfinished, the downloaded tab is chosen and lists that
        // task.
        assertTrue(activity.downloadedTab.isSelected());
        assertEquals(1, list(activity).getAdapter().getCount());

        int film = add(201, "Night Train", "Night Train");
        waitFor(() -> manager.getTask(film).mCurrentBytes > 0);
        // A paused task still counts as unfinished, so the next open picks the downloading tab,
        // whose list holds only the film.
        manager.pauseTask(film, true);
        waitFor(() -> control(film) == 2);
        activity = open();
        assertTrue(activity.downloadingTab.isSelected() && !activity.downloadedTab.isSelected());
        assertEquals(1, list(activity).getAdapter().getCount());
    }
}
