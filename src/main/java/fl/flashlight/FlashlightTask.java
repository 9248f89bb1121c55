package fl.flashlight;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.text.Layout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylalor.hd.flashlight.Flashlight;
import com.sylalor.hd.flashlight.R;

/**
 * The activity's posted work, by code: 0 hides the banner's progress, 2 counts the banner down,
 * 3 hides the option panel after overlayDelay seconds, 4 draws the running effect's next frame,
 * 7 retries a torch that did not light, 8 stops the torch left on in the background, 9 finishes
 * the activity.
 */
public final class FlashlightTask implements Runnable
{
    private final Flashlight activity;
    private final int code;

    public FlashlightTask(Flashlight activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void run() {
        Flashlight a = activity;
        switch (code) {
            case 0:
                a.adProgress.setVisibility(View.GONE);
                break;
            case 2:
                // Counts down from adCountdown, one a second, then hides the banner; -1000 cancels.
                int left = a.adCountdown;
                if (left > 0) {
                    a.countdownText.setVisibility(View.VISIBLE);
                    a.countdownText.setText(String.valueOf(left));
                    a.adCountdown = left - 1;
                    a.handler.postDelayed(this, 1000L);
                } else {
                    a.countdownText.setVisibility(View.GONE);
                    if (left == 0) {
                        a.hideBottomAd();
                    }
                }
                break;
            case 3:
                if (a.overlayDelay != -1000) {
                    if (a.overlayDelay-- > 0) {
                        a.handler.postDelayed(this, 1000L);
                    } else {
                        a.hideOptions();
                    }
                }
                break;
            case 4:
                drawFrame(a);
                break;
            case 7:
                if (a.useCamera && a.lightOnState && a.flashController != null
                        && !a.flashController.turnOn("retry")) {
                    a.errorMessage.setVisibility(View.VISIBLE);
                }
                break;
            case 8:
                a.stopEffect();
                break;
            case 9:
                a.finish();
                break;
            default:
                break;
        }
    }

    /**
     * One frame of the effect in effectType, then the next is posted. The delay comes from
     * strobeIntervals (blinkDurations for the emergency light, blink and slide), and the moving
     * effects advance by strobeSteps (scrollSpeeds for scroll), all at strobeSpeed.
     */
    private void drawFrame(Flashlight a) {
        int speed = a.strobeSpeed;
        long delay = Flashlight.strobeIntervals[speed];
        switch (a.effectType) {
            case Flashlight.MODE_STROBE: // the lit image flashes
                a.strobeActive = !a.strobeActive;
                if (a.strobeActive) {
                    a.mainImage.setImageResource(R.drawable.bg_screen_on);
                    a.mainImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    a.applyColorFilter(a.lightColor);
                    a.mainImage.setVisibility(View.VISIBLE);
                } else {
                    a.mainImage.setVisibility(View.INVISIBLE);
                    a.textSwitcher.setBackgroundColor(Color.BLACK);
                }
                break;
            case Flashlight.MODE_SIREN: // three red flashes on the left, then three blue on the right
                a.strobeIndex = (a.strobeIndex + 1) % 12;
                boolean lit = a.strobeIndex % 2 == 0;
                a.leftArea.setBackgroundColor(lit && a.strobeIndex < 6 ? Color.RED : Color.BLACK);
                a.rightArea.setBackgroundColor(lit && a.strobeIndex >= 6 ? Color.BLUE : Color.BLACK);
                break;
            case Flashlight.MODE_EMERGENCY: // an orange warning light flashes
                a.strobeActive = !a.strobeActive;
                a.textSwitcher.setBackgroundColor(a.strobeActive ? 0xFFFF8C00 : Color.BLACK);
                delay = Flashlight.blinkDurations[speed] / 2;
                break;
            case Flashlight.MODE_BLINK:
                a.strobeActive = !a.strobeActive;
                a.setTextColor(a.strobeActive ? a.lightColor : Color.TRANSPARENT);
                delay = Flashlight.blinkDurations[speed];
                break;
            case Flashlight.MODE_RAINBOW: // blends from each colour to the next in 20 steps
                a.phaseTimer += Flashlight.strobeSteps[speed];
                if (a.phaseTimer >= 20) {
                    a.phaseTimer -= 20;
                    a.strobeIndex = (a.strobeIndex + 1) % Flashlight.rainbowColors.length;
                }
                int from = Flashlight.rainbowColors[a.strobeIndex];
                int to = Flashlight.rainbowColors[(a.strobeIndex + 1) % Flashlight.rainbowColors.length];
                a.applyColorFilter((Integer) new ArgbEvaluator().evaluate(a.phaseTimer / 20F, from, to));
                break;
            case Flashlight.MODE_SLIDE: // the next of the four texts that is not empty
                for (int i = 0; i < a.texts.length; i++) {
                    String text = a.texts[a.strobeIndex];
                    a.strobeIndex = (a.strobeIndex + 1) % a.texts.length;
                    if (text.length() > 0) {
                        a.showText(text);
                        break;
                    }
                }
                delay = Flashlight.blinkDurations[speed];
                break;
            case Flashlight.MODE_SPIRAL:
            case Flashlight.MODE_DISCO:
                a.strobeOffset = (a.strobeOffset + 2 * Flashlight.strobeSteps[speed]) % 360;
                Matrix matrix = new Matrix(a.drawMatrix);
                matrix.postRotate(a.strobeOffset, a.centerX, a.centerY);
                a.mainImage.setImageMatrix(matrix);
                break;
            case Flashlight.MODE_SCROLL: // the text enters on the right and leaves on the left
                a.textIndex += Flashlight.scrollSpeeds[speed];
                for (TextView textView : a.effectTextViews) {
                    // the switcher's hidden view still holds the previous text
                    if (textView.getVisibility() != View.VISIBLE) {
                        continue;
                    }
                    Layout layout = textView.getLayout();
                    if (layout != null) {
                        if (a.textIndex > textView.getWidth() + layout.getLineWidth(0)) {
                            a.textIndex = 0;
                        }
                        textView.scrollTo((int) layout.getLineLeft(0) + a.textIndex - textView.getWidth(), 0);
                    }
                }
                break;
            case Flashlight.MODE_CANDLE: // the flame's light wavers at random
                a.zoomScale = 0.75F + a.random.nextFloat() * 0.25F;
                int level = (int) (255 * a.zoomScale);
                a.mainImage.setColorFilter(Color.rgb(level, level, level), PorterDuff.Mode.MULTIPLY);
                break;
            case Flashlight.MODE_HEART:
                a.drawHeartFrame();
                a.mainImage.invalidate();
                break;
            case Flashlight.MODE_I_LOVE_YOU:
                a.drawLoveFrame();
                a.mainImage.invalidate();
                break;
            default:
                // text, the LED screen and the torch have no frames
                return;
        }
        a.handler.postDelayed(this, delay);
    }
}
