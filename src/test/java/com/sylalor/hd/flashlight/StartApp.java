/*
 * Builds the launcher activity with Robolectric and draws its decor view into a bitmap using
 * native graphics. It saves that bitmap as a PNG and prints the light's mode, on state, colour,
 * brightness, camera flag and launch count.
 */
package com.sylalor.hd.flashlight;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does, the launcher activity from the manifest, prints what it shows
 * and writes target/flashlight.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
    @Test
    public void start() throws Exception {
        // setup() runs the activity through create, start, resume and visible, so the decor view
        // already has the measured size the bitmap takes.
        Flashlight app = Robolectric.buildActivity(Flashlight.class).setup().get();
        View screen = app.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative, so the file lands in target under the directory the test runs
        // from, and that directory must exist.
        try (FileOutputStream out = new FileOutputStream("target/flashlight.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("mode: " + (app.useCamera ? "torch" : "LED screen") + ", light "
                + (app.lightOnState ? "on" : "off") + ", colour #" + Integer.toHexString(app.lightColor)
                + ", brightness " + app.brightness + ", camera found: " + app.cameraAvailable
                + ", launch " + fl.stats.LaunchStats.launchCount);
        System.out.println("screenshot: target/flashlight.png (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
