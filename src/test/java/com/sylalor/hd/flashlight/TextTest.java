/*
 * Tests the text dialog of the text effect and the four-text dialog of slide. Each test picks an
 * effect and rotates to landscape so the dialog opens. It then edits the dialog and checks the
 * size and text the effect view shows and the fields the activity keeps.
 */
package com.sylalor.hd.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

/** The text dialog of text, blink and scroll, and the four-text dialog of slide. */
public class TextTest extends AppRun
{
    private float shownSize() {
        // getTextSize returns pixels, and dividing by scaledDensity puts the value in the unit the
        // app's getTextSize values are compared in.
        return app.effectTextViews.get(0).getTextSize() / app.getResources().getDisplayMetrics().scaledDensity;
    }

    private void openTextEffect(int effect) {
        launch();
        pickEffect(effect);
        // text effects lock landscape; their dialog opens once the screen has turned
        rotate(Configuration.ORIENTATION_LANDSCAPE);
    }

    @Test
    public void typedTextShowsAtItsSizeAndOkKeepsIt() {
        openTextEffect(TEXT);
        // show_info_view is off: the re-inflated layout keeps the info icon hidden
        assertEquals(View.GONE, app.infoButton.getVisibility());
        assertTrue(app.textDialog.isShowing());
        app.textDialog.editText.setText("HELLO");
        assertEquals("HELLO", shownText());
        // Five typed letters must give getTextSize(5), and plus followed by minus must land back
        // on that same size.
        assertEquals(app.getTextSize(5), shownSize(), 0.01F);
        float first = shownSize();
        app.textDialog.findViewById(R.id.plus).performClick();
        assertTrue(shownSize() > first);
        app.textDialog.findViewById(R.id.minus).performClick();
        assertEquals(first, shownSize(), 0.01F);
        app.textDialog.findViewById(R.id.okbutton).performClick();
        assertFalse(app.textDialog.isShowing());
        assertEquals("HELLO", app.helpText);
    }

    @Test
    public void minusStopsBeforeTheTextVanishes() {
        openTextEffect(TEXT);
        // Thirty presses run past any lower size, so the checks below show that minus stops before
        // the size reaches 0.
        for (int i = 0; i < 30; i++) {
            app.textDialog.findViewById(R.id.minus).performClick();
        }
        assertTrue(app.getTextSize(15) > 0);
        assertTrue(shownSize() > 0);
    }

    @Test
    public void emptyTextTakesTheLargestSizeAndHelpPutsTheHelpBack() {
        openTextEffect(TEXT);
        app.textDialog.editText.setText("");
        assertEquals(app.getTextSize(0), shownSize(), 0.01F);
        app.textDialog.findViewById(R.id.helpbutton).performClick();
        String help = app.getString(R.string.help);
        assertEquals(help, app.textDialog.editText.getText().toString());
        assertEquals(help, shownText());
    }

    @Test
    public void slideDialogEditsTheFourTextsWhichShowInTurn() {
        openTextEffect(SLIDE);
        assertTrue(app.multiTextDialog.isShowing());
        app.multiTextDialog.text2.setText("");
        app.multiTextDialog.text3.setText("WOW");
        assertEquals("", app.texts[1]);
        assertEquals("WOW", app.texts[2]);
        app.multiTextDialog.findViewById(R.id.okbutton).performClick();
        assertFalse(app.multiTextDialog.isShowing());
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            // Each wait of one blink duration at the current strobe speed moves the slide on one
            // text. The expected run has no empty entry, so the cleared second text is never
            // shown.
            idle(Flashlight.blinkDurations[app.strobeSpeed]);
            shown.append(shownText()).append(',');
        }
        assertEquals("WOW,DAY,HELLO,WOW,", shown.toString());
    }
}
