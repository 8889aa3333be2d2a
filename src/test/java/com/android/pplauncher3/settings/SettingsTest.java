/*
 * Robolectric tests of the settings screens against a LocalServer, with external storage mounted
 * and the log directory prepared before each test. The feedback tests go through submit. It opens
 * FeedbackActivity, checks its page, calls the page's JavaScript bridge on a separate thread and
 * waits for the activity to finish. The server's recorded requests then show what the form posted
 * and whether zipped logs were uploaded. The about test checks the version text and the intent its
 * link starts.
 */
package com.android.pplauncher3.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.pplauncher3.R;
import com.zalnera.androidphone.ui.diagnostics.LogExporter;
import com.zalnera.stub.server.LocalServer;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private LocalServer server;

    @Before
    public void setUp() {
        server = LocalServer.start();
        // The no-ticket test unmounts storage before its second submit to get a run that has no
        // logs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LogExporter.prepareLogDir(); // as the launcher's start does
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main thread's work while the background tasks go on, for up to steps * 20 ms or until done. */
    private static boolean run(int steps, BooleanSupplier done) throws InterruptedException {
        // Unlike LauncherTest.await, idle runs only tasks already due and does not advance the
        // clock. Each step also sleeps 20 ms of real time for the background threads. The final
        // value of done is returned rather than asserted, so callers can also just wait a fixed
        // time.
        for (int i = 0; i < steps && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // 500 steps means up to about 10 s of real sleeping.
        assertTrue("timed out", run(500, done));
    }

    /**
     * Opens the feedback page and submits the form as the page's script does: from the WebView's
     * own thread, through the "external" object's JavaScript interface method.
     */
    private FeedbackActivity submit(String message) throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        WebView page = activity.findViewById(R.id.feedback_webview);
        assertEquals("http://app.feedback.example/web/launcher", shadowOf(page).getLastLoadedUrl());
        Object external = shadowOf(page).getJavascriptInterface("external");
        // getMethod finds only public methods; the annotation check below confirms that a real
        // page could reach this one.
        Method method = external.getClass().getMethod("submitFeedback", String.class, String.class);
        assertNotNull("a page can call only @JavascriptInterface methods", method.getAnnotation(JavascriptInterface.class));
        // The form goes in as JSON, and the first test expects it URL-encoded in the POST: qq:1234
        // becomes qq%3A1234 and spaces become +.
        String json = new JSONObject().put("error", "play").put("message", message).put("account", "qq:1234").toString();
        // A separate thread stands in for the WebView's own thread. join makes sure the call has
        // returned before the activity is awaited.
        Thread bridge = new Thread(() -> {
            try {
                method.invoke(external, json, "done()");
            } catch (ReflectiveOperationException e) {
                // Thrown on the bridge thread, this goes to that thread's uncaught handler rather
                // than failing the test directly.
                throw new AssertionError(e);
            }
        });
        bridge.start();
        bridge.join();
        // The activity finishing is the signal that the submit was handled; the page callback and
        // the toast are checked after it.
        await(activity::isFinishing);
        // The second bridge argument names the page callback, which comes back as a javascript:
        // URL.
        assertEquals("javascript:done()", shadowOf(page).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.feedback_submit_success), ShadowToast.getTextOfLatestToast());
        return activity;
    }

    @Test
    public void submittedFeedbackPostsTheFormAndUploadsTheZippedLogsUnderItsTicket() throws Exception {
        submit("It stops after a minute");
        // The upload comes after the form's reply, so it is awaited on its own.
        await(() -> !server.requests("feedback.example").isEmpty());
        LocalServer.Request form = server.requests("feedback.client.video.example").get(0);
        assertEquals("POST", form.method);
        assertTrue(form.body, form.body.contains("message=It+stops+after+a+minute"));
        assertTrue(form.body, form.body.contains("error=play") && form.body.contains("account=qq%3A1234"));
        List<LocalServer.Request> uploads = server.requests("feedback.example");
        assertEquals(1, uploads.size());
        String upload = uploads.get(0).body;
        // The multipart id part must have the value 1, the ticket the upload is filed under.
        assertTrue(upload, upload.matches("(?s).*name=\"id\".*?\r\n\r\n1\r\n.*"));
        // The annex part must be named templog_<digits>.zip and contain PK, the zip signature,
        // with an app_templog<digits>.log entry name after it.
        assertTrue(upload, upload.matches("(?s).*name=\"annex\"; filename=\"templog_\\d+\\.zip\".*PK.*app_templog\\d+\\.log.*"));
    }

    @Test
    public void aSubmitWhoseReplyHasNoTicketOrWithoutLogsUploadsNothing() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on background threads are collected here instead of ending the run, so
        // the test can assert that none happened.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            submit("");
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED); // a ticket, but no logs to collect
            submit("It stops after a minute");
            await(() -> server.requests("feedback.client.video.example").size() == 2);
            // Always runs the full 50 steps, about 1 s, so that late replies get handled before
            // the checks.
            run(50, () -> false); // a second for the replies to be handled
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(List.of(), crashes);
        // Neither submit may reach the upload host: the first reply carries no ticket, and the
        // second finds no logs.
        assertEquals(0, server.requests("feedback.example").size());
    }

    @Test
    public void aboutShowsTheVersionAndItsLinkOpensTheForum() {
        LauncherSettingPreferencesAbout about = Robolectric.buildActivity(LauncherSettingPreferencesAbout.class).setup().get();
        // The version text must equal exactly 1.0.
        assertEquals("1.0", ((TextView) about.findViewById(R.id.version_number)).getText().toString());
        about.findViewById(R.id.web_link).performClick();
        Intent forum = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, forum.getAction());
        assertEquals("http://bbs.forum.example/forum.php?mod=forumdisplay&fid=83", forum.getDataString());
    }
}
