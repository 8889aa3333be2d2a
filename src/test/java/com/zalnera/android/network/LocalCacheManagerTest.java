/*
 * Checks LocalCacheManager through two routes. One is an HTTP GET that is answered again from the
 * cache once the server is gone. The other is a text entry written and read back directly.
 */
package com.zalnera.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.stub.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalCacheManagerTest {

    @Test
    public void cachedGetAnswersWhenServerIsGone() {
        String url = "http://cms.api.video.example/modules.api?platform=android3&location=app%3A%2F%2Faph.example%2Fv4%2Fhome";
        LocalServer server = LocalServer.start();
        // Once the server is running, the proxy port points at it. The port is kept so that the
        // proxy can be aimed at it again after stop.
        String port = System.getProperty("http.proxyPort");
        String first = HttpUtils.httpGets(url, null).getData();
        server.stop();
        // The proxy still points at the closed port, so nothing but the cache can answer.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        try {
            assertTrue(first.contains("\"modules\""));
            // The repeat of the same URL matches the first answer even though nothing listens on
            // the port.
            assertEquals(first, HttpUtils.httpGets(url, null).getData());
            // A URL that was never fetched has no cache entry, so its data is null.
            assertEquals(null, HttpUtils.httpGets(url + "&page=2", null).getData());
        } finally {
            // The finally block clears both properties so later tests do not inherit the dead
            // proxy.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void cachedTextKeepsCharactersThatCrossAReadBoundary() {
        // "a" then 3-byte characters: every 512-byte read ends inside one of them
        String text = "a" + "频道".repeat(200);
        BaseLocalModel model = new BaseLocalModel();
        model.setData(text);
        // The expiry is a millisecond time one minute ahead, so the entry is still valid when it
        // is read back.
        model.setExpire(System.currentTimeMillis() + 60000);
        LocalCacheManager.getInstance().add("cached-text", model);
        // get returns a pair whose second element is the stored text, which must match character
        // for character.
        assertEquals(text, LocalCacheManager.getInstance().get("cached-text").second);
    }
}
