package com.zalnera.androidphone.ui.live;

import static org.junit.Assert.assertEquals;

import com.zalnera.android.data.model.ScheduleItem;
import com.zalnera.stub.server.LocalServer;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveScheduleLoaderTest {

    private static String show(String title, String start, String end) {
        return "{\"id\": 400, \"title\": \"" + title + "\", \"start\": \"" + start + "\", \"end\": \"" + end + "\"}";
    }

    /**
     * A catalog with the live page and, around the current time, yesterday: Night Owl (overnight,
     * on air), Late Show (overnight, ended at midnight), Noon (same day); today: Early (ended),
     * Tonight (23:58, to come). The default time zone is set so that it is about noon there;
     * callers put it back with TimeZone.setDefault(null).
     */
    public static String liveCatalog() throws Exception {
        int utcHour = LocalTime.now(ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - utcHour)));
        LocalTime now = LocalTime.now();
        String json = "{\"channels\": [{\"vid\": 400, \"title\": \"City News 24\", \"vt\": 4, \"img\": \"poster.jpg\","
                + " \"episodes\": [{\"id\": 401, \"title\": \"Live\", \"seconds\": 0}]}], \"live\": {\"-1\": ["
                + show("Night Owl", "23:59", now.plusMinutes(2).toString().substring(0, 5)) + ", " + show("Late Show", "23:58", "00:00")
                + ", " + show("Noon", "12:00", "13:00") + "], \"0\": [" + show("Early", "00:00", "00:01") + ", "
                + show("Tonight", "23:58", "23:59") + "]}, \"cms\": {\"/v4/cate/live\": {\"id\": \"live\", \"title\": \"Live\","
                + " \"head\": [], \"modules\": [{\"id\": \"l1\", \"tid\": \"t_liverecom_1\", \"data\": {\"title\": \"Live\", \"vids\": [400]}}]}}}";
        File f = File.createTempFile("live", ".json");
        Files.writeString(f.toPath(), json);
        return f.getPath();
    }

    @Test
    public void todayJoinsYesterdaysOvernightAndDropsFinished() throws Exception {
        LocalServer server = LocalServer.start(liveCatalog());
        try {
            List<String> names = new ArrayList<>();
            for (ScheduleItem item : LiveScheduleLoader.loadSchedule(RuntimeEnvironment.getApplication())) names.add(item.getName());
            assertEquals(List.of("Night Owl", "Tonight"), names);
        } finally {
            server.stop();
            TimeZone.setDefault(null);
        }
    }
}
