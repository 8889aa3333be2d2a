package com.android.pplauncher3;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnera.stub.server.LocalServer;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README), not a test: main starts the local server with its catalog (the
 * proxy setting pointed at it), runs the Launcher under Robolectric, its host here, prints the
 * texts of the visible views top to bottom and writes a screenshot PNG.
 * Arguments: [screenshot path, default target/launcher.png] [catalog, default the server's].
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherMain {

    public static void main(String[] args) {
        System.setProperty("launcher.png", args.length > 0 ? args[0] : "target/launcher.png");
        System.setProperty("launcher.catalog", args.length > 1 ? args[1] : LocalServer.DEFAULT_CATALOG);
        Result result = new JUnitCore().run(LauncherMain.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        LocalServer server = LocalServer.start(System.getProperty("launcher.catalog", LocalServer.DEFAULT_CATALOG));
        try {
            TestDevice.downloadService(RuntimeEnvironment.getApplication()); // the system's part: the app binds it
            Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
            for (int i = 0; i < 40; i++) { // the start's loads arrive, as on a device, within 4 s
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            View root = launcher.getWindow().getDecorView();
            List<Object[]> texts = new ArrayList<>();
            collect(root, texts);
            texts.sort(Comparator.comparingInt((Object[] t) -> ((Rect) t[0]).top).thenComparingInt(t -> ((Rect) t[0]).left));
            for (Object[] t : texts) System.out.println(t[1]);
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            try (FileOutputStream out = new FileOutputStream(System.getProperty("launcher.png", "target/launcher.png"))) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            server.stop();
        }
    }

    /** The non-empty texts of the shown views, each with the part of the screen it shows in. */
    private static void collect(View v, List<Object[]> texts) {
        Rect r = new Rect();
        if (!v.isShown() || !v.getGlobalVisibleRect(r)) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(new Object[] {r, ((TextView) v).getText()});
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
    }
}
