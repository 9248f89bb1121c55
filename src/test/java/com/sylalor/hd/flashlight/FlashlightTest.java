/*
 * Robolectric tests of the main activity's start, the screen light, the torch, the flash and
 * on/off buttons, saved settings and rotation. Torch tests first add a camera with a flash unit
 * and read its torch state back from the shadow camera manager; the other tests go down the
 * screen-light path.
 */
package com.sylalor.hd.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import fl.stats.LaunchStats;

/** Start, light, torch, saved settings and rotation. */
public class FlashlightTest extends AppRun
{
    @Test
    public void startLightsTheScreenCountsTheLaunchAndProbesTheCamera() {
        launch();
        // With no camera, the start picks the screen light and turns it on.
        assertEquals(LED, app.effectType);
        assertTrue(app.lightOnState);
        assertEquals(View.VISIBLE, app.turnOnButton.getVisibility());
        // LaunchStats counts this as launch 1, while the stored launch_count is already 2, the
        // number of the next launch.
        assertEquals(1L, LaunchStats.launchCount);
        SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(context);
        assertEquals(2L, defaults.getLong("launch_count", 0));
        // The camera probe stores false in the activity's preferences, and the grid then leaves
        // out the torch item.
        assertFalse(app.getPreferences(Context.MODE_PRIVATE).getBoolean("KEY_CAMERA_AVAILABLE", true));
        // no camera: no torch item, the other 14 effects
        assertEquals(14, app.effectDialog.grid.getCount());
    }

    @Test
    public void turnOnButtonTogglesTheScreen() {
        launch();
        app.turnOnButton.performClick();
        assertFalse(app.lightOnState);
        // The button's selected state follows lightOnState.
        assertFalse(app.turnOnButton.isSelected());
        app.turnOnButton.performClick();
        assertTrue(app.lightOnState);
        assertTrue(app.turnOnButton.isSelected());
    }

    @Test
    public void flashButtonOpensTheEffectsWithoutACamera() {
        launch();
        app.flashButton.performClick();
        // With no torch to switch to, the flash button opens the effect dialog instead.
        assertSame(app.effectDialog, ShadowDialog.getLatestDialog());
        assertTrue(app.effectDialog.isShowing());
    }

    @Test
    public void flashButtonSwitchesBetweenTorchAndScreen() {
        addTorchCamera();
        launch();
        // With a torch camera the start chooses the torch and lights it; the flash button then
        // flips between screen and torch, turning the torch off and on.
        assertEquals(TORCH, app.effectType);
        assertTrue(torchLit());
        app.flashButton.performClick();
        assertEquals(LED, app.effectType);
        assertFalse(torchLit());
        app.flashButton.performClick();
        assertEquals(TORCH, app.effectType);
        assertTrue(torchLit());
    }

    @Test
    public void torchLightsAtStartAndTurnOnButtonTogglesIt() {
        addTorchCamera();
        launch();
        assertTrue(app.cameraAvailable);
        assertTrue(app.getPreferences(Context.MODE_PRIVATE).getBoolean("KEY_CAMERA_AVAILABLE", false));
        // 15 items: the 14 screen effects plus the torch.
        assertEquals(15, app.effectDialog.grid.getCount());
        assertTrue(torchLit());
        app.turnOnButton.performClick();
        assertFalse(torchLit());
        assertFalse(app.lightOnState);
        app.turnOnButton.performClick();
        assertTrue(torchLit());
    }

    @Test
    public void torchThatDoesNotLightIsRetriedOnceThenShowsTheError() {
        // A camera was found earlier and chosen, and is gone now.
        context.getSharedPreferences("Flashlight", Context.MODE_PRIVATE).edit()
                .putBoolean("KEY_CAMERA_AVAILABLE", true).putBoolean("KEY_CAMERA", true).commit();
        // The stored KEY_CAMERA_AVAILABLE and KEY_CAMERA make the start choose the torch although
        // no camera is added now.
        launch();
        assertEquals(TORCH, app.effectType);
        assertEquals(View.GONE, app.errorMessage.getVisibility());
        // The error stays hidden at first and shows one second later, when the retry fails as
        // well.
        idle(1000);
        assertEquals(View.VISIBLE, app.errorMessage.getVisibility());
        // the same from the on/off button
        app.turnOnButton.performClick();
        // Off then on runs the same attempt and retry again, with the error hidden until the retry
        // fails.
        app.turnOnButton.performClick();
        assertEquals(View.GONE, app.errorMessage.getVisibility());
        idle(1000);
        assertEquals(View.VISIBLE, app.errorMessage.getVisibility());
    }

    @Test
    public void litTorchOutlivesOnStopForFiveMinutes() {
        addTorchCamera();
        launch();
        controller.pause().stop();
        // After a stop with the torch lit it stays on for 300000 ms (five minutes): still lit at
        // 299 s, off at 300 s.
        idle(299000);
        assertTrue(torchLit());
        idle(1000);
        assertFalse(torchLit());
    }

    @Test
    public void torchLitByHandStaysLitOnReturnAndAfterARecreate() {
        // With pref_led_on_when_launch off, the torch stays dark at the start until the button is
        // pressed.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_led_on_when_launch", false).commit();
        addTorchCamera();
        launch();
        assertFalse(torchLit());
        app.turnOnButton.performClick();
        controller.pause().stop().restart().resume();
        assertTrue(torchLit());
        // the old activity's delayed stop does not reach the new one's torch
        controller.recreate();
        // recreate makes a new activity, so app must be fetched again from the controller.
        app = controller.get();
        app.turnOnButton.performClick();
        idle(300000);
        assertTrue(torchLit());
        assertTrue(app.lightOnState);
    }

    @Test
    public void settingsAreKeptAcrossStopAndANewLaunch() {
        launch();
        app.lightColor = 0xFF00FF00;
        app.brightness = 128;
        app.strobeSpeed = 9;
        app.texts[2] = "SEE YOU";
        app.helpText = "HI";
        app.textSizeLevel = 2;
        app.soundOn = true;
        // destroy then launch builds a new activity, so each value checked below has to come from
        // saved storage.
        controller.pause().stop().destroy();
        launch();
        assertEquals(0xFF00FF00, app.lightColor);
        assertEquals(128, app.brightness);
        assertEquals(9, app.strobeSpeed);
        assertEquals("SEE YOU", app.texts[2]);
        assertEquals("HI", app.helpText);
        assertEquals(2, app.textSizeLevel);
        assertTrue(app.soundOn);
        // Brightness 128 of 255 becomes a window brightness of about 0.502.
        assertEquals(128 / 255F, app.getWindow().getAttributes().screenBrightness, 0.01F);
    }

    @Test
    public void rotationReinflatesAndKeepsTheRunningEffect() {
        launch();
        pickEffect(STROBE);
        View oldImage = app.mainImage;
        // Read before the rotation: the frame that runs after it keeps strobeIndex and flips
        // strobeActive once.
        int strobeIndex = app.strobeIndex;
        boolean active = app.strobeActive;
        rotate(Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(STROBE, app.effectType);
        assertNotNull(app.findViewById(R.id.image));
        // A new mainImage shows that the layout was inflated again for the new orientation.
        assertTrue(oldImage != app.mainImage);
        // the first frame after the rotation carries on from the kept state
        assertEquals(strobeIndex, app.strobeIndex);
        assertEquals(!active, app.strobeActive);
    }
}
