package com.obsatix.mobile.shandianyue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.api.ApiServer;

/**
 * The program's start in its host: the application and the launcher activity that the manifest
 * names, the welcome delay passed and each screen started on the way followed; the screen reached
 * is drawn into target/start.png and its class name written into target/start.txt.
 *
 * Run: mvn -B -q test -Dtest=Start (surefire's default includes, *Test and the like, leave it out
 * of mvn test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    /** Before the application is made, so that its first requests have somewhere to go. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Set before ApiServer.start(), so the address is in place when that call runs.
        System.setProperty("api.server", "http://127.0.0.1:0/");
        ApiServer.start();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when the manifest names no launcher activity, and
        // open then cannot read a component.
        Activity screen = TestUsers.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The main looper is paused: its clock is moved on past the welcome delay, and it runs
        // what loopj's threads post back when the server answers.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            // Each pass moves the looper clock 500 ms but sleeps only 100 ms. Over the 3 s of real
            // time that is about 30 passes, so the clock moves about 15 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                // One started screen is taken per pass; any others wait for the next pass, and
                // only the last one opened is drawn.
                screen = TestUsers.open(next);
            }
        }

        View decor = screen.getWindow().getDecorView();
        // At xhdpi (2 px per dp) the 360x640 dp screen is 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which under Maven is the project root,
        // where target exists.
        OutputStream out = new FileOutputStream("target/start.png");
        try {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        Files.write(Paths.get("target/start.txt"), screen.getClass().getName().getBytes(StandardCharsets.UTF_8));
        System.out.println("[start] " + screen.getClass().getName() + ", drawn into target/start.png");
    }
}
