package com.zalnera.android.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zalnera.stub.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigUtilTest {

    @Test
    public void downloadConfigStoresServedValues() {
        Context context = RuntimeEnvironment.getApplication();
        LocalServer server = LocalServer.start();
        try {
            ConfigUtil.downloadConfig(context, "http://config.example/globalConfig", "android_phone", "2201");
            assertEquals("android_phone", server.requests("config.example").get(0).param("platform"));
        } finally {
            server.stop();
        }
        assertArrayEquals(new String[] {"3", "5"}, ConfigUtil.getAvailableSiteId(context));
        assertEquals(600, ConfigUtil.getDuration(context));
        assertEquals(1, ConfigUtil.getDMCStatus(context));
    }
}
