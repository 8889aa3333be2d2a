/*
 * Runs the download manager against its bound service and the stub media server, recording every
 * listener call as a string so the order can be checked. Tests bind the service, fetch the manager
 * and drain the main looper before adding tasks. waitFor keeps draining the looper because
 * listener calls arrive through it. The service fills in progress on the same DownloadInfo it was
 * given, which addRunning polls. As the assertions use mControl, 0 is waiting, 1 running, 2 paused
 * and 3 finished.
 */
package com.zalnera.android.download.extend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.android.pplauncher3.TestDevice;
import com.zalnera.android.data.DataService;
import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.common.Platform;
import com.zalnera.android.data.database.MediaQueryHelper;
import com.zalnera.android.data.handler.BaseHandler;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.stub.server.LocalServer;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /**
     * The host media requests go to; the pause test reads the Range of the first request sent to
     * it.
     */
    private static final String MEDIA = "media.video.example";

    private LocalServer server;
    private Application app;
    private ServiceController<DownloadManagerService> service;
    private DownloadManager manager;
    /** Listener calls in order, e.g. "start:3"; ids of added tasks. */
    private final List<String> events = new ArrayList<>();
    private final List<Integer> added = new ArrayList<>();

    /**
     * Every callback appends to events. onTaskAdd also records the id, because addTask gives no id
     * back.
     */
    private final IDownloadListener listener = new IDownloadListener() {
        public void onTaskAdd(int id) { added.add(id); events.add("add:" + id); }
        public void onStart(int id) { events.add("start:" + id); }
        public void onProgress(int id, float speed, float progress) { events.add("progress:" + id); }
        public void onPause(int id) { events.add("pause:" + id); }
        public void onSuccess(int id) { events.add("success:" + id); }
        public void onFailure(int id, int code) { events.add("failure:" + id); }
        public void onDelete(int id) { events.add("delete:" + id); }
    };

    @Before
    public void setUp() {
        server = LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        MediaQueryHelper.getInstance(app).delete(null, null); // the database outlives a test
        BaseHandler.initChannel(app, DataService.getReleaseChannel());
        DataCommon.changePlatform(Platform.ANDROID3);
        // The device reports a Wi-Fi connection before any task is added.
        TestDevice.network(app, ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        try {
            if (service != null) {
                // The service is stopped before the server, and the finally block stops the server
                // even if stopping the service throws.
                service.unbind().destroy();
            }
        } finally {
            server.stop();
        }
    }

    private void startService() {
        service = TestDevice.bindDownloadService(app);
        manager = DownloadManager.getInstance(app);
        // Draining the main looper runs what the binding queued, so the manager is connected
        // before use.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An episode to download; 201 plays the 256 KB film.mp4, 101 the small clip.mp4. */
    private static DownloadInfo video(long episode) {
        DownloadInfo info = new DownloadInfo();
        info.mMimeType = "video/mp4";
        info.videoId = episode;
        // The channel is the episode rounded down to hundreds: 201 gives 200 and 101 gives 100.
        info.channelVid = episode / 100 * 100;
        info.ft = 1;
        info.mTitle = "episode " + episode;
        return info;
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 10 seconds. Each round runs 5 ms of main-looper time, then sleeps 5 ms of
        // real time so download threads can move on.
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(5);
        } while (System.currentTimeMillis() < end);
        // The failure message lists every event so far.
        fail("timed out; events " + events);
    }

    /** Adds a task and returns once its first bytes are in: the service works on the info it was given. */
    private int addRunning(long episode) throws InterruptedException {
        DownloadInfo info = video(episode);
        manager.addTask(info, listener);
        // Polls the info passed in every millisecond until mCurrentBytes is above zero. The
        // assertion fails the test after 10 seconds without bytes.
        for (long end = System.currentTimeMillis() + 10000; info.mCurrentBytes == 0; Thread.sleep(1)) {
            assertTrue("no bytes came", System.currentTimeMillis() < end);
        }
        // mId has been set on the same info by then.
        return info.mId;
    }

    private static byte[] film() throws Exception {
        // The same file the stub server sends for episode 201.
        return Files.readAllBytes(Paths.get(LocalServer.DIR, "media", "film.mp4"));
    }

    @Test
    public void addedVideoProgressesAndEndsWithItsFileAndRowAtControl3() throws Exception {
        startService();
        manager.addTask(video(201), listener);
        // The id is only known once onTaskAdd has fired, so the wait checks for it before looking
        // for its success.
        waitFor(() -> !added.isEmpty() && events.contains("success:" + added.get(0)));
        int id = added.get(0);
        assertTrue(events.indexOf("start:" + id) < events.indexOf("progress:" + id));
        // DownloadHelper reads the stored row, not the manager's copy.
        DownloadInfo row = DownloadHelper.getTask(app, id);
        assertEquals(3, row.mControl);
        assertEquals(film().length, row.mTotalBytes);
        assertArrayEquals(film(), Files.readAllBytes(Paths.get(row.mFileName)));
    }

    @Test
    public void pausedTaskStopsAtControl2AndResumesFromItsBytes() throws Exception {
        startService();
        int id = addRunning(201);
        manager.pauseTask(id, true);
        waitFor(() -> manager.getTask(id).mControl == 2);
        assertTrue(events.contains("pause:" + id));
        assertEquals(2, DownloadHelper.getTask(app, id).mControl);
        // The file on disk is partial, which shows the pause stopped the task mid-download.
        long have = new File(manager.getTask(id).mFileName).length();
        assertTrue(have > 0 && have < film().length);

        // Cleared so the first media request recorded is the one the resume sends.
        server.clearRequests();
        manager.resumeTask(id);
        waitFor(() -> events.contains("success:" + id));
        // The resume asks for the rest of the file with an open-ended Range starting at the bytes
        // already on disk. For example, 65536 bytes kept gives "bytes=65536-".
        assertEquals("bytes=" + have + "-", server.requests(MEDIA).get(0).range);
        assertArrayEquals(film(), Files.readAllBytes(Paths.get(DownloadHelper.getTask(app, id).mFileName)));
    }

    @Test
    public void pauseAllTellsWhenTheRunningTaskStopped() throws Exception {
        startService();
        int id = addRunning(201);
        // The callback runs only after the running task has stopped, so mControl is 2 when it
        // fires.
        manager.pauseAllTasks(true, () -> events.add("all paused"));
        waitFor(() -> events.contains("all paused"));
        assertEquals(2, manager.getTask(id).mControl);
    }

    @Test
    public void deletingADownloadingTaskDropsItsRowAndFile() throws Exception {
        startService();
        int id = addRunning(201);
        // The file name is read first, since the task is gone after the delete.
        String file = manager.getTask(id).mFileName;
        manager.deleteAllTasks(new int[] {id});
        waitFor(() -> events.contains("delete:" + id));
        assertNull(manager.getTask(id));
        // Both the manager's entry and the stored row are gone.
        assertNull(DownloadHelper.getTask(app, id));
        assertFalse(new File(file).exists());
    }

    @Test
    public void freshStartResumesTheTaskThatRanAndLeavesTheWaitingOneWaiting() throws Exception {
        DownloadInfo ran = video(201), waiting = video(101);
        // Rows are stored before the service starts, as an earlier run would leave them: one
        // marked running (1) and one waiting (0).
        ran.mControl = ran.lastControl = 1;
        waiting.mControl = waiting.lastControl = 0;
        int ranId = (int) DownloadHelper.insertDownload(app, ran);
        int waitingId = (int) DownloadHelper.insertDownload(app, waiting);
        startService();
        // Listeners are attached by id because these tasks were not added through addTask.
        manager.setDownloadListener(ranId, listener);
        manager.setDownloadListener(waitingId, listener);
        waitFor(() -> manager.getTask(ranId) != null && manager.getTask(ranId).mCurrentBytes > 0);
        assertEquals(0, manager.getTask(waitingId).mControl);
        // the waiting one starts once the slot is free
        waitFor(() -> events.contains("success:" + waitingId));
        // The waiting task starts only after the one that ran has finished.
        assertTrue(events.indexOf("success:" + ranId) < events.indexOf("start:" + waitingId));
        assertEquals(3, DownloadHelper.getTask(app, ranId).mControl);
    }

    @Test
    public void onlyOneVideoDownloadsAtOnce() throws Exception {
        startService();
        manager.addTask(video(201), listener);
        manager.addTask(video(101), listener);
        waitFor(() -> added.size() == 2);
        int first = added.get(0), second = added.get(1);
        // The first task runs while the second waits at 0.
        assertEquals(1, manager.getTask(first).mControl);
        assertEquals(0, manager.getTask(second).mControl);
        waitFor(() -> events.contains("success:" + second));
        // The second task starts only after the first has succeeded.
        assertTrue(events.indexOf("success:" + first) < events.indexOf("start:" + second));
    }
}
