/*
 * Drives the colour and grey pickers through the launched activity. Each test clicks a button,
 * icon or menu item, takes the dialog that opened and touches the picker band at a fraction of its
 * width. It then checks the fields, background, window brightness or saved preference that the
 * picked value reaches. openedPicker must follow the click, because it reads the latest dialog.
 */
package com.sylalor.hd.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sylalor.lib.ui.ColorPicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import fl.dialog.ColorPickerDialog;

/** The colour and the grey pickers. */
public class PickerTest extends AppRun
{
    private ColorPicker openedPicker() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ColorPickerDialog);
        assertTrue(dialog.isShowing());
        // The picker ignores any touch while its width is 0, so the dialog must be laid out before
        // the caller touches it.
        idle(0);
        return ((ColorPickerDialog) dialog).colorPicker;
    }

    /** Touches the picker's band at fraction (0 to 1) of its width. */
    private void touch(ColorPicker picker, float fraction) {
        long now = SystemClock.uptimeMillis();
        // One ACTION_DOWN is enough because ColorPicker reads x on every event, whatever the
        // action.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                picker.getWidth() * fraction, picker.getHeight() / 2F, 0));
    }

    @Test
    public void pickedColourTintsTheLitScreenAndIsKept() {
        launch();
        app.colorButton.performClick();
        // the path's third colour of nine is green
        touch(openedPicker(), 2 / 8F);
        // With nine colours, 2/8 gives position 2, index 2 and blend weight 0, so the result is
        // exactly the third colour.
        assertEquals(0xFF00FF00, app.lightColor);
        assertEquals(0xFF00FF00, ((ColorDrawable) app.textSwitcher.getBackground()).getColor());
        // The colour is read from the preferences only after pause and stop, where the test
        // expects it to be saved.
        controller.pause().stop();
        assertEquals(0xFF00FF00, app.getPreferences(Context.MODE_PRIVATE).getInt("KEY_COLOR", 0));
    }

    @Test
    public void pickedGreySetsTheWindowBrightness() {
        launch();
        app.brightnessButton.performClick();
        // the path's third grey of seven is 128
        touch(openedPicker(), 2 / 6F);
        assertEquals(128, app.brightness);
        assertEquals(128 / 255F, app.getWindow().getAttributes().screenBrightness, 0.001F);
    }

    @Test
    public void pickersOpenFromTheirIconsAndTheMenu() {
        launch();
        app.colorIcon.performClick();
        touch(openedPicker(), 0F);
        assertEquals(0xFFFF0000, app.lightColor);
        app.brightnessIcon.performClick();
        // Fraction 1 gives position 6 of seven greys; the index is capped at 5 with weight 1, so
        // the last grey is picked.
        touch(openedPicker(), 1F);
        assertEquals(255, app.brightness);
        shadowOf(app).clickMenuItem(R.id.color);
        touch(openedPicker(), 4 / 8F);
        assertEquals(0xFF0000FF, app.lightColor);
    }
}
