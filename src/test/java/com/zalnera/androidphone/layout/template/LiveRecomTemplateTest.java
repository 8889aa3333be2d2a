/*
 * Checks the live row of the launcher's recommend list against the live catalog. Tapping a future
 * programme's status toggles its reservation. Each toggle is checked in LiveReserveDao and in the
 * scheduled alarms, which must hold one alarm at the programme's start while it is reserved.
 * Tapping the programme on air sets the status of its stored reservation. The default channel
 * preference is written before the launcher is built, so the recommend list loads the live
 * category.
 */
package com.zalnera.androidphone.layout.template;

import static com.zalnera.androidphone.ui.recommend.RecommendFragmentTest.recommend;
import static com.zalnera.androidphone.ui.recommend.RecommendFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.pplauncher3.Launcher;
import com.android.pplauncher3.LauncherPrefs;
import com.android.pplauncher3.R;
import com.zalnera.android.data.database.LiveReserveDao;
import com.zalnera.androidphone.ui.live.LiveScheduleLoaderTest;
import com.zalnera.stub.server.LocalServer;

import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LiveRecomTemplateTest {

    @Test
    public void reservesCancelsAndPlaysProgrammes() throws Exception {
        LocalServer server = LocalServer.start(LiveScheduleLoaderTest.liveCatalog());
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the launcher built next already reads the live category
        // as its default.
        app.getSharedPreferences(LauncherPrefs.getPreferencesName(), 0).edit()
                .putString("default_channel_name", "app://aph.example/v4/cate/live_Live").commit();
        ActivityController<Launcher> launcher = Robolectric.buildActivity(Launcher.class).setup();
        try {
            // Row 1 of the recommend list must be the live template; the cast fails the test if
            // another row type is there.
            LiveRecomTemplate live = (LiveRecomTemplate) row(recommend(launcher.get()), 1);
            // rows: Night Owl (on air), Tonight (to come, reservable)
            TextView status = ((ViewGroup) live.getChildAt(1)).findViewById(R.id.program_status);
            assertEquals("预订", status.getText().toString());
            // Today's ISO date followed by 23:58:00, the form in which the reservation of
            // programme 400 is stored and looked up.
            String start = LocalDate.now() + " 23:58:00";
            ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
            LiveReserveDao reserves = new LiveReserveDao(app);

            status.performClick();
            assertEquals("已预订", status.getText().toString());
            assertTrue(reserves.hasReserve("400", start));
            assertEquals(1, alarms.getScheduledAlarms().size());
            // The trigger is today at 23:58 in the system default zone, the same time as the
            // reserved start string.
            assertEquals(LocalDate.now().atTime(23, 58).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                    alarms.getScheduledAlarms().get(0).getTriggerAtMs());

            status.performClick();
            assertEquals("预订", status.getText().toString());
            assertFalse(reserves.hasReserve("400", start));
            // Cancelling also removes the alarm, so the list is empty again, not just shorter.
            assertTrue(alarms.getScheduledAlarms().isEmpty());

            // tapping the programme on air marks its reservation read
            String onAir = LocalDate.now().minusDays(1) + " 23:59:00";
            reserves.saveReserve("400", "Night Owl", onAir, "", 0, 0, "", "");
            live.getChildAt(0).performClick();
            assertEquals(1, reserves.getReserveStatus("400", onAir));
        } finally {
            launcher.pause().stop().destroy();
            server.stop();
            // TimeZone.setDefault(null) makes Java derive the default zone again, so a zone set
            // while this test ran does not carry into other tests.
            java.util.TimeZone.setDefault(null);
        }
    }
}
