/*
 * Base for the app's Robolectric tests. Each test starts as a new process; helpers then launch the
 * Flashlight activity, add a torch camera, serve remote config values, advance the main looper and
 * drive the effect dialog. The activity and its controller stay in fields, so subclasses can
 * pause, stop, rotate or recreate it.
 */
package com.sylalor.hd.flashlight;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.time.Duration;
import java.util.Map;

import fl.stats.LaunchStats;

/** Runs the app as Android does: the launcher activity, built from the manifest. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun
{
    /**
     * Effect numbers as the activity's effectType holds them; 20 is the screen light and 21 the
     * torch.
     */
    static final int STROBE = 1, SIREN = 2, TEXT = 4, SLIDE = 7, LED = 20, TORCH = 21;

    protected final Context context = RuntimeEnvironment.getApplication();
    protected ActivityController<Flashlight> controller;
    protected Flashlight app;

    @Before
    public void newProcess() {
        // Clearing LaunchStats.context makes the next launch count as the first of a new process,
        // and clearing the published map drops values served by an earlier test.
        LaunchStats.context = null;
        fl.h5.d.published.clear();
    }

    protected Flashlight launch() {
        // setup() takes the activity through create, start, resume and visible, so it is fully on
        // screen.
        controller = Robolectric.buildActivity(Flashlight.class).setup();
        app = controller.get();
        return app;
    }

    /** The served remote config counts from the start after its fetch. */
    protected Flashlight launchServed() {
        launch();
        controller.pause().stop().destroy();
        return launch();
    }

    protected CameraManager cameras() {
        return context.getSystemService(CameraManager.class);
    }

    protected void addTorchCamera() {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        // Only a camera that reports a flash unit can be a torch; torchLit reads back this camera,
        // id "0".
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras()).addCamera("0", characteristics);
    }

    protected boolean torchLit() {
        return shadowOf(cameras()).getTorchMode("0");
    }

    /** What the remote config server serves; the set-up runs where the services are installed. */
    protected void serve(String key, String value) {
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        services.versionCode = fl.m3.c.a_2;
        shadowOf(context.getPackageManager()).installPackage(services);
        fl.h5.d.published.put(key, value);
    }

    protected void idle(long millis) {
        // Runs every main-looper task due within the given time, so delayed frames and timeouts
        // fire; idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The text of the text switcher's views. */
    protected String shownText() {
        StringBuilder s = new StringBuilder();
        for (TextView view : app.effectTextViews) {
            s.append(view.getText());
        }
        return s.toString();
    }

    protected void rotate(int orientation) {
        Configuration configuration = new Configuration(app.getResources().getConfiguration());
        configuration.orientation = orientation;
        controller.configurationChange(configuration);
    }

    /** Taps the effect's item in the effect dialog's grid. */
    protected void pickEffect(int effect) {
        app.effectDialog.show();
        GridView grid = app.effectDialog.grid;
        for (int i = 0; i < grid.getCount(); i++) {
            // Grid items are maps whose "effect" key holds the effect number, which equals
            // compares against the boxed argument.
            if (((Map<?, ?>) grid.getItemAtPosition(i)).get("effect").equals(effect)) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        // Reached when no grid item has that effect, as for the torch when no torch camera was
        // added.
        throw new AssertionError("no item for effect " + effect);
    }
}
