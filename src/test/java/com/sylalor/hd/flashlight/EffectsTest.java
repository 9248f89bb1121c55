/*
 * Robolectric tests of the effect dialog and the running effects, drawn with native graphics so
 * text layouts have real widths. screen folds all that an effect can change into one string.
 * untilNextFrame steps the looper one millisecond at a time until that string changes, which
 * measures frame lengths without reading the effects' timers.
 */
package com.sylalor.hd.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Map;

/** The effect dialog, the effects' frames, speed, siren sound and the option panel. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsTest extends AppRun
{
    /** What the effects change on the screen. */
    private String screen() {
        StringBuilder s = new StringBuilder();
        for (View view : new View[]{app.textSwitcher, app.leftArea, app.rightArea}) {
            // A view without a plain colour background counts as 0, so the string stays
            // comparable.
            s.append(view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : 0).append(' ');
        }
        // A bitmap's generation id changes whenever its pixels change, which catches effects that
        // draw into effectBitmap.
        s.append(app.mainImage.getVisibility()).append(app.mainImage.getImageMatrix())
                .append(app.mainImage.getColorFilter() == null ? 0 : app.mainImage.getColorFilter().hashCode())
                .append(app.effectBitmap == null ? 0 : app.effectBitmap.getGenerationId());
        for (TextView view : app.effectTextViews) {
            // The scroll offset is included so that scrolling text counts as a change even when
            // the text stays the same.
            s.append(view.getText()).append(view.getCurrentTextColor()).append(view.getScrollX());
        }
        return s.toString();
    }

    /** Milliseconds until the screen changes: the time to the effect's next frame. */
    private long untilNextFrame() {
        String before = screen();
        // Waits at most 2000 ms; an effect that shows no change by then fails the test.
        for (int ms = 1; ms <= 2000; ms++) {
            idle(1);
            if (!before.equals(screen())) {
                return ms;
            }
        }
        throw new AssertionError("effect " + app.effectType + " stands still");
    }

    @Test
    public void everyGridItemStartsItsEffectAndClosesTheDialog() {
        launch();
        for (int i = 0; i < app.effectDialog.grid.getCount(); i++) {
            app.effectDialog.show();
            app.effectDialog.grid.performItemClick(null, i, i);
            assertEquals(((Map<?, ?>) app.effectDialog.grid.getItemAtPosition(i)).get("effect"), app.effectType);
            assertFalse(app.effectDialog.isShowing());
        }
        app.findViewById(R.id.btn_effect).performClick();
        assertTrue(app.effectDialog.isShowing());
        app.effectDialog.layout.performClick();
        assertFalse(app.effectDialog.isShowing());
    }

    @Test
    public void eachEffectChangesTheScreenFromFrameToFrame() {
        launch();
        app.texts[1] = "";
        // Text (4) is not in this list; each listed effect must change the screen on three frames
        // in a row.
        for (int effect : new int[]{1, 2, 3, 5, 6, 7, 8, 9, 10, 11, 12, 13}) {
            pickEffect(effect);
            // idle(0) lets the effect's first posted frame run before the timing starts.
            idle(0);
            for (int frame = 0; frame < 3; frame++) {
                untilNextFrame();
            }
        }
    }

    @Test
    public void anEffectStopsWhenAnotherStarts() {
        launch();
        pickEffect(STROBE);
        pickEffect(TEXT);
        // The text effect shows helpText across the switcher's views, and three seconds later
        // nothing has changed, so the strobe's frames have stopped.
        assertEquals(app.helpText, shownText());
        String text = screen();
        idle(3000);
        assertEquals(text, screen());
    }

    @Test
    public void scrollRunsTheWholeTextOffTheScreen() {
        launch();
        app.helpText = "HELLO THERE";
        pickEffect(9);
        idle(0);
        TextView shown = app.effectTextViews.get(1);
        int furthest = 0;
        for (int frame = 0; frame < 100; frame++) {
            // Each step idles one strobe interval at the current speed, and the largest textIndex
            // seen is kept.
            idle(Flashlight.strobeIntervals[app.strobeSpeed]);
            furthest = Math.max(furthest, app.textIndex);
        }
        // The text has left the screen once textIndex passes the view's width plus the text's line
        // width; one scroll step less is enough.
        assertTrue(furthest > shown.getWidth() + shown.getLayout().getLineWidth(0) - Flashlight.scrollSpeeds[app.strobeSpeed]);
    }

    @Test
    public void higherSpeedGivesShorterFrames() {
        launch();
        pickEffect(STROBE);
        // Speed 0 gives 140 ms frames and speed 14 gives 30 ms; the first untilNextFrame after
        // each change only lines up with a frame boundary.
        app.speedBar.setProgress(0);
        untilNextFrame();
        assertEquals(140, untilNextFrame());
        app.speedBar.setProgress(14);
        untilNextFrame();
        assertEquals(30, untilNextFrame());
    }

    @Test
    public void sirenToggleTurnsTheSoundOnAndOff() {
        // The siren resource gets a 200 ms duration and no preparation delay, so the shadow player
        // can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName()
                + "/" + R.raw.siren1), new ShadowMediaPlayer.MediaInfo(200, 0));
        launch();
        pickEffect(SIREN);
        MediaPlayer player = app.sirenPlayer;
        assertNotNull(player);
        assertTrue(player.isLooping());
        // The siren starts at volume 0; checking the toggle sets it to 1 and unchecking sets it
        // back to 0.
        assertEquals(0F, shadowOf(player).getLeftVolume(), 0F);
        app.sirenToggle.setChecked(true);
        assertTrue(app.soundOn);
        assertEquals(1F, shadowOf(player).getLeftVolume(), 0F);
        app.sirenToggle.setChecked(false);
        assertEquals(0F, shadowOf(player).getRightVolume(), 0F);
    }

    @Test
    public void tapShowsTheOptionPanelWhichHidesItselfInEffects() {
        launch();
        pickEffect(STROBE);
        assertEquals(View.VISIBLE, app.optionContainer.getVisibility());
        // About five seconds after an effect starts, the option panel and its button hide.
        idle(5100);
        assertEquals(View.INVISIBLE, app.optionContainer.getVisibility());
        assertEquals(View.INVISIBLE, app.optionButton.getVisibility());
        long now = SystemClock.uptimeMillis();
        app.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
        // A 50 ms tap at one point; idle(400) then runs what the tap posted within that time.
        app.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 200, 0));
        idle(400);
        assertEquals(View.VISIBLE, app.optionContainer.getVisibility());
        assertEquals(View.VISIBLE, app.optionButton.getVisibility());
        app.optionButton.performClick();
        assertEquals(View.VISIBLE, app.menuButtons.getVisibility());
    }
}
