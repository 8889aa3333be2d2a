/*
 * Checks that a report which can't be sent is stored in the report database, then sent on a later
 * attempt and removed. The same sender and report are used twice: once with the HTTP proxy aimed
 * at a dead port, then with the stub server running.
 */
package com.zalnera.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalnera.android.data.database.DacDatabase;
import com.zalnera.android.data.report.BaseRequest;
import com.zalnera.android.data.report.ModeRequest;
import com.zalnera.dac.core.ClientType;
import com.zalnera.stub.server.LocalServer;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreReportsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void dacRecordIsWrittenWhenSendingFailsThenSentAndRemoved() throws Exception {
        ModeRequest report = new ModeRequest(new BaseRequest());
        report.setMode(1);
        DacSender sender = DacSender.create(context);
        DacDatabase queue = DacDatabase.getInstance(context);
        // no server behind the proxy: the send fails and the request waits in the queue
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        sender.sendRequest(report, ClientType.AndroidApp, null);
        assertEquals(1, queue.queryAll().size());
        // The stored URL carries the mode set above as E=1.
        assertTrue(queue.queryAll().get(0).url.contains("E=1"));

        // Starting the stub server replaces the dead proxy with a live one.
        LocalServer server = LocalServer.start();
        try {
            sender.sendRequest(report, ClientType.AndroidApp, null);
            // Two requests reach the report host, the new send and the queued one, and the queue
            // is empty afterwards.
            assertEquals(2, server.requests("dac.example").size());
            assertTrue(queue.queryAll().isEmpty());
        } finally {
            server.stop();
        }
    }
}
