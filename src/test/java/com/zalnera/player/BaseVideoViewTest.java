package com.zalnera.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.android.pplauncher3.TestDevice;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class BaseVideoViewTest {

    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private BaseVideoView view;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new BaseVideoView(activity);
        activity.setContentView(view);
        TestDevice.surfaceCreated(view);
        view.setOnPreparedListener(p -> events.add("prepared"));
        view.setOnCompletionListener(p -> events.add("completed"));
        view.setOnErrorListener((p, what, extra) -> events.add("error " + what + " " + extra));
    }

    private Uri source(String name, ShadowMediaPlayer.MediaInfo info) {
        Uri uri = Uri.parse("http://media.example/" + name);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, uri), info);
        return uri;
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void systemPlayerPlaysSourceToCompletion() {
        view.open(SystemMediaPlayer.class, source("a.mp4", new ShadowMediaPlayer.MediaInfo(3000, 200)));
        idle(300);
        assertSame(SystemMediaPlayer.class, view.player.getClass());
        assertEquals(List.of("prepared"), events);
        assertTrue(view.isPlaying());
        assertEquals(3000, view.getDuration());

        idle(3000);
        assertEquals(List.of("prepared", "completed"), events);
        assertFalse(view.isPlaying());
    }

    @Test
    public void playerErrorReachesErrorListener() {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(3000, 0);
        info.scheduleErrorAtOffset(1000, 1, -1004);
        view.open(SystemMediaPlayer.class, source("b.mp4", info));
        idle(1500);
        assertEquals(List.of("prepared", "error 1 -1004"), events);
        assertTrue(view.isErrorState());
    }
}
