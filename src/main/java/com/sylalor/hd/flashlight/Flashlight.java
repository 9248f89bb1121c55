/*
 * Runs a light app with two light modes and a set of animated screen effects. The torch mode
 * (MODE_FLASH) drives the camera LED, and the screen mode (MODE_LED_SCREEN) fills the screen with
 * a colored light; the animated effects are picked from a grid dialog. Every switch goes through
 * startEffect, which first calls stopEffect to release the previous effect's bitmaps, siren
 * player, posted effect task and torch, then sets effectType and configures the views for the new
 * one. Lifecycle callbacks restore brightness and tint on resume, keep a lit torch running for a
 * while after onStop, and save color, brightness, texts, speed and flags in the activity
 * preferences. Banner and interstitial ads are requested and placed around these states.
 * effectType, lightOnState, the cached bitmaps and the single Handler are shared by the drawing
 * methods, the option panel, the ad code and the FlashlightTask callbacks.
 */
package com.sylalor.hd.flashlight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdView;
import com.sylalor.lib.ui.ColorPicker;

import fl.c4.m0;
import fl.color.ColorChangeListener;
import fl.config.RemoteConfig;
import fl.dialog.AboutButtonListener;
import fl.dialog.AboutDialog;
import fl.dialog.ColorPickerDialog;
import fl.dialog.RatingCancelListener;
import fl.dialog.RatingClickListener;
import fl.flashlight.BannerAdListener;
import fl.flashlight.CameraManagerTorch;
import fl.flashlight.EffectDialog;
import fl.flashlight.EffectItemClickListener;
import fl.flashlight.FlashlightClickListener;
import fl.flashlight.FlashlightTask;
import fl.flashlight.GestureListener;
import fl.flashlight.InterstitialLoadCallback;
import fl.flashlight.LayoutListener;
import fl.flashlight.LegacyCameraTorch;
import fl.flashlight.MultiTextClickListener;
import fl.flashlight.MultiTextDialog;
import fl.flashlight.MultiTextWatcher;
import fl.flashlight.OptionFadeListener;
import fl.flashlight.SirenToggleListener;
import fl.flashlight.SpeedChangeListener;
import fl.flashlight.TextDialog;
import fl.flashlight.TextDialogClickListener;
import fl.flashlight.TextDialogWatcher;
import fl.flashlight.TextViewFactory;
import fl.flashlight.TorchController;
import fl.i2.f;
import fl.k0.y;
import fl.log.ErrorReporter;
import fl.m2.g;
import fl.m3.b;
import fl.m3.c;
import fl.n4.n;
import fl.promo.NotePromo;
import fl.stats.LaunchStats;
import fl.ui.DialogClickListener;
import fl.y2.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Every field is public, and each helper listener, dialog and FlashlightTask is built with a
 * reference to this activity, so those classes work on the same state as the methods here.
 */
public class Flashlight extends Activity
{
    /**
     * Each of the four tables here holds 15 entries. strobeIntervals and blinkDurations fall along
     * the array, while strobeSteps and scrollSpeeds rise. strobeSpeed, which showOptions loads
     * into the speed bar, defaults to 5.
     */
    public static final int[] strobeIntervals = 
    { 140, 120, 100, 80, 60, 40, 40, 30, 30, 30, 30, 30, 30, 30, 30 };

    public static final int[] strobeSteps = 
    { 1, 1, 1, 1, 1, 1, 2, 3, 4, 5, 6, 7, 8, 10, 12 };

    public static final int[] blinkDurations = 
    { 1500, 1200, 1100, 1000, 800, 700, 600, 500, 400, 300, 200, 150, 120, 100, 60 };

    public static final int[] scrollSpeeds = 
    { 2, 4, 6, 8, 10, 15, 20, 25, 30, 35, 40, 45, 50, 60, 70 };

    /**
     * Six ARGB ints. The raw negative values are opaque colors, whose alpha byte 0xFF sets the
     * sign bit of the int.
     */
    public static final int[] rainbowColors = 
    { Color.RED, -23296, Color.YELLOW, -16744448, Color.BLUE, -8388480 };

    /**
     * Effect codes held in effectType. The value 0 means that no effect is running, which is what
     * stopEffect sets. Passed to startEffect, 0 asks for the default light, chosen by useCamera.
     */
    public static final int MODE_STROBE = 1;

    public static final int MODE_SIREN = 2;

    public static final int MODE_EMERGENCY = 3;

    public static final int MODE_TEXT = 4;

    public static final int MODE_BLINK = 5;

    public static final int MODE_RAINBOW = 6;

    public static final int MODE_SLIDE = 7;

    public static final int MODE_SPIRAL = 8;

    public static final int MODE_SCROLL = 9;

    public static final int MODE_CANDLE = 10;

    public static final int MODE_DISCO = 11;

    public static final int MODE_HEART = 12;

    public static final int MODE_I_LOVE_YOU = 13;

    /**
     * The two light modes. Most UI code branches on these two against all the animated effects.
     */
    public static final int MODE_LED_SCREEN = 20;

    public static final int MODE_FLASH = 21;

    /**
     * Square RGB_565 canvas that the spiral, disco, heart and love drawings paint into.
     * initEffectBitmap creates it once, sized by screen tier, and onDestroy recycles it.
     */
    public Bitmap effectBitmap;
    public View currentAdView;
    /**
     * Decoded artwork for the candle, heart or love effect, cached across frames. stopEffect
     * recycles and nulls it, so the next effect decodes its own image instead of reusing another
     * effect's.
     */
    public Bitmap backgroundBitmap;
    public ImageView infoButton;
    public boolean showInfo;
    public AdView adView;
    /**
     * A loaded interstitial, or null. onStart only requests a new one while this is null.
     */
    public a interstitialAd;
    public int[] baseTextSizes;
    public boolean keepEffectOnResume;
    /**
     * Time of the last interstitial request in milliseconds. onStart spaces requests at least
     * 180000 ms (three minutes) apart.
     */
    public long lastInterstitialTime;
    /**
     * Delay value passed to showOptions. It is stored just before optionHideTask is posted.
     */
    public int overlayDelay;
    public long lastToggleTime;
    /**
     * Stays at -1000 while no scheduled ad hide is running. loadBannerAd resets it to 5 before it
     * posts adCountdownTask.
     */
    public int adCountdown;
    public View noteAds;
    /**
     * Set true by onCreate and cleared when back leaves an animated effect. While it is true, a
     * torch start turns the LED on, subject to the pref_led_on_when_launch preference.
     */
    public boolean firstLaunch;
    public ImageView mainImage;
    public ToggleButton sirenToggle;
    public ImageButton optionButton;
    public MediaPlayer sirenPlayer;
    public ImageButton flashButton;
    /**
     * Torch backend: CameraManagerTorch on API 23 and higher, LegacyCameraTorch below. onCreate
     * builds it when camera availability is not cached yet; otherwise it stays null until the
     * first portrait start of MODE_FLASH.
     */
    public TorchController flashController;
    /**
     * Amount by which the spiral's scale factor shrinks from one arc to the next. initEffectBitmap
     * sets it per screen tier.
     */
    public float spiralStep;
    public View sirenContainer;
    public float strokeScale;
    public View effectOptions;
    public GestureDetector gestureDetector;
    public View menuButtons;
    /**
     * True between onStart and onStop.
     */
    public boolean isStarted;
    public boolean skipResume;
    public FrameLayout tempFrame;
    /**
     * Set by showBottomAd when a banner should be shown on a schedule. loadBannerAd consumes it
     * once the ad view already exists.
     */
    public boolean adScheduled;
    public TextView countdownText;
    public View adProgress;
    public ImageButton turnOnButton;
    public ImageView colorIcon;
    public ImageView brightnessIcon;
    public RelativeLayout bottomAdLayout;
    public View errorMessage;
    public View colorButton;
    public View brightnessButton;
    public View leftArea;
    public View rightArea;
    public SeekBar speedBar;
    public View optionContainer;
    /**
     * The strobe counters here are zeroed by startEffect unless keepState is true, which is how a
     * rotation keeps an effect's progress.
     */
    public boolean strobeActive;
    public int strobeIndex;
    public int phaseTimer;
    /**
     * Reset to 1.0 whenever the candle, heart or love effect starts.
     */
    public float zoomScale;
    public int effectType;
    public int strobeOffset;
    public boolean soundOn;
    /**
     * Whether the default light is the torch. startEffect(0) resolves to MODE_FLASH from it,
     * setCameraMode rewrites it, and onStop saves it as KEY_CAMERA.
     */
    public boolean useCamera;
    /**
     * Loaded from KEY_COLOR with a default of -1, the int with every ARGB bit set.
     */
    public int lightColor;
    /**
     * Range 0 to 255; setBrightness maps it to the window brightness.
     */
    public int brightness;
    public String helpText;
    public int textIndex;
    /**
     * 1, 2 or 3, chosen by initEffectBitmap from the screen's long side. Only tier 2 triggers the
     * 1.5x sprite positions in the heart and love frames.
     */
    public int screenTier;
    /**
     * Density in dpi given to the effect bitmap and to every artwork decode, so the sprites and
     * the canvas share one scale.
     */
    public int targetDensity;
    /**
     * Frame counter for the drawn effects, set to 0 by startEffect. drawLoveFrame also wraps it.
     */
    public int frameCount;
    public TextDialog textDialog;
    /**
     * Longest screen side in dp divided by 570, recomputed by initEffectBitmap and startEffect.
     */
    public float sizeScale;
    public MultiTextDialog multiTextDialog;
    /**
     * Built by initEffectBitmap: it centers the square effect bitmap in the window and then scales
     * it by sizeScale about the screen center.
     */
    public Matrix drawMatrix;
    public EffectDialog effectDialog;
    public int centerX;
    public TextSwitcher textSwitcher;
    public int centerY;
    public final Handler handler = new Handler();
    /**
     * The four slide lines, saved as KEY_TEXT1 to KEY_TEXT4 and edited through the multi-text
     * dialog.
     */
    public final String[] texts = new String[4];
    /**
     * Text views of the current textSwitcher. setTextColor and showText act on every view in this
     * list.
     */
    public final ArrayList<TextView> effectTextViews = new ArrayList<TextView>();
    public int defaultMode = 1;
    public int strobeSpeed = 5;
    public final Random random = new Random();
    /**
     * Option panel state: 0 is hidden (set by hideOptions); 1, 2 and 3 are the states passed to
     * showOptions.
     */
    public int panelState = 0;
    public boolean cameraAvailable = false;
    /**
     * Whether the light is on in the current light mode. onResume, onStop, onKeyUp and
     * showBottomAd all branch on it.
     */
    public boolean lightOnState = true;
    /**
     * Set only when a back press starts in this activity, so onKeyUp ignores a back release whose
     * press began elsewhere.
     */
    public boolean backPressed = false;
    /**
     * Ten sprite slots with matching scratch coordinates. The heart frame uses seven and the love
     * frame two of the bitmaps, and both rewrite the coordinates on every frame.
     */
    public final Bitmap[] bitmapFrames = new Bitmap[10];
    public final int[] frameX = new int[10];
    public final int[] frameY = new int[10];
    /**
     * Size step added to each text size by getTextSize, saved as KEY_TEXT_SIZE.
     */
    public int textSizeLevel = 0;
    /**
     * Cached result of the one package lookup in showOptions. noteChecked keeps that lookup to
     * once per activity instance.
     */
    public boolean noteInstalled = true;
    public boolean noteChecked = false;
    /**
     * Posted by onStop with a delay while the torch is lit, and removed by onStart and onDestroy.
     */
    public final FlashlightTask backgroundStopTask = new FlashlightTask(this, 8);
    public final FlashlightTask adCountdownTask;
    public final FlashlightTask optionHideTask;
    public final FlashlightTask effectTask;
    public final GestureListener gestureListener;
    public final BannerAdListener adListener;

    /**
     * Each FlashlightTask takes a code (here 2, 3 and 4) that selects the job it runs on this
     * activity. The gesture and banner listeners keep this activity for their callbacks.
     */
    public Flashlight() {
        adCountdownTask = new FlashlightTask(this, 2);
        optionHideTask = new FlashlightTask(this, 3);
        effectTask = new FlashlightTask(this, 4);
        gestureListener = new GestureListener(this);
        adListener = new BannerAdListener(this);
    }

    /**
     * Opens the color picker as a brightness control. The starting color is opaque with all three
     * channels equal to brightness, so brightness 128 starts at argb(255, 128, 128, 128). It
     * returns early on a finishing activity, where showing a dialog can fail for lack of a live
     * window.
     */
    public static void showBrightnessPicker(Flashlight flashlight) {
        if (flashlight.isFinishing()) {
            return;
        }
        int level = flashlight.brightness;
        ColorPickerDialog colorPicker = new ColorPickerDialog(flashlight, Color.argb(255, level, level, level));
        ColorPicker picker = colorPicker.colorPicker;
        // The path runs from Color.BLACK to Color.WHITE, and the chosen value reaches the listener
        // built with this activity.
        picker.setColorPath(new int[]{Color.BLACK, -12566464, -8355712, -4144960, -2039584, Color.WHITE, Color.WHITE});
        picker.setOnColorChangeListener(new f(flashlight));
        colorPicker.show();
    }

    /**
     * Appends one grid item. The SimpleAdapter in onCreate binds only "icon" to a view; "effect"
     * stays in the same map, which the adapter returns as the item at that position.
     */
    public static void addEffectItem(ArrayList<HashMap<String, Object>> list, int icon, int effect) {
        HashMap<String, Object> item = new HashMap<String, Object>();
        item.put("icon", icon);
        item.put("effect", effect);
        list.add(item);
    }

    /**
     * Applies a color according to effectType. Modes 0, MODE_STROBE, MODE_DISCO, MODE_RAINBOW,
     * MODE_SPIRAL and a lit LED screen fall through to the shared tint at the bottom. The text
     * effects recolor only their text; MODE_FLASH and an unlit LED screen clear the tints; every
     * other mode is left untouched.
     */
    public final void applyColorFilter(int color) {
        int mode = effectType;
        if (mode != 0 && mode != MODE_STROBE && mode != MODE_DISCO) {
            if (mode != MODE_LED_SCREEN) {
                // In torch mode the button and the torch artwork always keep their own colors.
                if (mode == MODE_FLASH) {
                    turnOnButton.setColorFilter(null);
                    mainImage.setColorFilter(null);
                    return;
                }
                // The text effects change only the text color and keep the black background that
                // startEffect gave the switcher.
                switch (mode) {
                    case MODE_TEXT:
                    case MODE_BLINK:
                    case MODE_SLIDE:
                    case MODE_SCROLL:
                        setTextColor(color);
                        return;
                    // These two break out of the switch so that they reach the shared tint at the
                    // end of the method.
                    case MODE_RAINBOW:
                    case MODE_SPIRAL:
                        break;
                    default:
                        return;
                }
            } else if (!lightOnState) {
                turnOnButton.setColorFilter(null);
                mainImage.setColorFilter(null);
                textSwitcher.setBackgroundColor(Color.TRANSPARENT);
                return;
            }
        }
        // MULTIPLY scales each pixel by the color, so white artwork takes on the full chosen color
        // and dark areas stay dark.
        turnOnButton.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        mainImage.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        textSwitcher.setBackgroundColor(color);
    }

    /**
     * Returns a text size in sp from the text length and textSizeLevel. Example: a 1080x1920
     * screen at density 3 is 360x640 dp, so minDp is 360 and step is 12. A 4-character text picks
     * baseTextSizes[1] = 190, and level 2 gives 2*12+190 = 214. baseTextSizes is filled in
     * onCreate, so this must not run before that.
     */
    public final int getTextSize(int length) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float width = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        // Using the smaller side in dp keeps the step the same in portrait and landscape.
        int minDp = Math.min((int) (width / density), (int) (displayMetrics.heightPixels / density));
        int step = minDp < 400 ? 12 : minDp < 600 ? 20 : minDp < 720 ? 30 : 40;
        int base;
        // Length buckets: 0 to 2 characters, 3 to 4, 5 to 14, and 15 or more. showText passes 0
        // for scrolling text, which gets the largest base size.
        if (length < 3) {
            base = baseTextSizes[0];
        } else if (length < 5) {
            base = baseTextSizes[1];
        } else if (length < 15) {
            base = baseTextSizes[2];
        } else {
            base = baseTextSizes[3];
        }
        return textSizeLevel * step + base;
    }

    /**
     * The bitmap, tier and per-tier constants are created only once; the matrix and center are
     * rebuilt on every call, so they follow the current window size after a rotation.
     */
    public final void initEffectBitmap() {
        if (effectBitmap == null) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int longSide = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;
            if (longSide <= heightPixels) {
                longSide = heightPixels;
            }
            // Example: a long side of 1920 px at density 3 is 640 dp, and 640/570 gives about
            // 1.123.
            sizeScale = longSide / displayMetrics.density / 570.0F;
            // The tier is chosen from pixels, not dp: a long side above 800 px gets a 1228-pixel
            // square, above 500 px a 1024 square, and anything smaller a 680 square.
            if (longSide > 800) {
                screenTier = 3;
                effectBitmap = Bitmap.createBitmap(1228, 1228, Bitmap.Config.RGB_565);
                spiralStep = 0.00062F;
                strokeScale = 1.3F;
                targetDensity = 240;
            } else if (longSide > 500) {
                screenTier = 2;
                effectBitmap = Bitmap.createBitmap(1024, 1024, Bitmap.Config.RGB_565);
                spiralStep = 0.00066F;
                strokeScale = 1.3F;
                targetDensity = 240;
            } else {
                screenTier = 1;
                effectBitmap = Bitmap.createBitmap(680, 680, Bitmap.Config.RGB_565);
                spiralStep = 0.0007F;
                strokeScale = 1.0F;
                targetDensity = 160;
            }
            // Giving the bitmap a density makes getScaledHeight convert by the ratio of display
            // density to bitmap density. For example, 1228 px at 240 dpi reports 2456 on a 480 dpi
            // display.
            effectBitmap.setDensity(targetDensity);
        }
        drawMatrix = new Matrix();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Subtracting the scaled size from the window size and halving it centers the square. The
        // bitmap is square, so its scaled height also serves for the horizontal offset.
        drawMatrix.postTranslate((windowManager.getDefaultDisplay().getWidth()
                - effectBitmap.getScaledHeight(getResources().getDisplayMetrics())) / 2,
                (windowManager.getDefaultDisplay().getHeight()
                - effectBitmap.getScaledHeight(getResources().getDisplayMetrics())) / 2);
        centerX = windowManager.getDefaultDisplay().getWidth() / 2;
        centerY = windowManager.getDefaultDisplay().getHeight() / 2;
        // Scaling after the translation, about the screen center, enlarges the image evenly around
        // the middle.
        drawMatrix.postScale(sizeScale, sizeScale, centerX, centerY);
    }

    /**
     * Decodes the candle artwork only when the cache is empty; inScaled with inTargetDensity
     * decodes it at the tier density instead of the screen's.
     */
    public final Bitmap getCandleBitmap() {
        initEffectBitmap();
        if (backgroundBitmap == null) {
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inScaled = true;
            option.inTargetDensity = targetDensity;
            backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.candle_lite, option);
        }
        return backgroundBitmap;
    }

    /**
     * Draws one heart animation frame into effectBitmap and returns it. The background and seven
     * sprites are decoded once and kept until stopEffect recycles them. Each call clears the
     * canvas, draws the background, advances frameCount and places the sprites at fixed points;
     * three of the sprites move down the screen.
     */
    public final Bitmap drawHeartFrame() {
        initEffectBitmap();
        Bitmap[] images = bitmapFrames;
        if (backgroundBitmap == null) {
            BitmapFactory.Options option = new BitmapFactory.Options();

            option.inScaled = true;
            option.inTargetDensity = targetDensity;

            backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heart_bg, option);
            images[0] = BitmapFactory.decodeResource(getResources(), R.drawable.heart_circle_1, option);
            images[1] = BitmapFactory.decodeResource(getResources(), R.drawable.heart_circle_2, option);
            images[2] = BitmapFactory.decodeResource(getResources(), R.drawable.heart_circle_3, option);
            images[3] = BitmapFactory.decodeResource(getResources(), R.drawable.heart_heart_1, option);
            images[4] = BitmapFactory.decodeResource(getResources(), R.drawable.heart_heart_2, option);
            images[5] = BitmapFactory.decodeResource(getResources(), R.drawable.heart_heart_3, option);
            images[6] = BitmapFactory.decodeResource(getResources(), R.drawable.heart_heart_4, option);
        }

        float w = effectBitmap.getWidth();
        float h = effectBitmap.getHeight();
        // The whole canvas is cleared to black before the background is drawn, so no part of the
        // previous frame survives.
        Canvas c = new Canvas(effectBitmap);
        c.clipRect(0.0F, 0.0F, w, h);
        c.drawColor(Color.BLACK);
        c.drawBitmap(backgroundBitmap, new Matrix(), null);
        frameCount++;

        int[] rx = frameX;
        int[] ry = frameY;

        // The base positions are rewritten on every call, so the 1.5x tier scaling and the frame
        // offset below always start from these values and never build up across frames.
        rx[0] = 183;
        ry[0] = 382;

        rx[1] = 200;
        ry[1] = 86;

        rx[2] = 17;
        ry[2] = 44;

        rx[3] = -40;
        ry[3] = 315;

        rx[4] = -40;
        ry[4] = 138;

        rx[5] = 135;
        ry[5] = -40;

        rx[6] = 193;
        ry[6] = 135;

        int scrheight = getResources().getDisplayMetrics().heightPixels;
        int scaledHeight = images[0].getScaledHeight(getResources().getDisplayMetrics());
        // circles wrap around once they leave the screen
        int range = scrheight + scaledHeight;

        // The compound assignment narrows back to int, so 183 * 1.5 = 274.5 is stored as 274 and
        // 382 * 1.5 = 573 stays exact.
        if (screenTier == 2) {
            rx[0] *= 1.5f;
            ry[0] *= 1.5f;

            rx[1] *= 1.5f;
            ry[1] *= 1.5f;

            rx[2] *= 1.5f;
            ry[2] *= 1.5f;

            rx[3] *= 1.5f;
            ry[3] *= 1.5f;

            rx[4] *= 1.5f;
            ry[4] *= 1.5f;

            rx[5] *= 1.5f;
            ry[5] *= 1.5f;

            rx[6] *= 1.5f;
            ry[6] *= 1.5f;
        }
        // Sprites 0 and 2 move down one pixel per frame and sprite 1 two pixels; the others stay
        // where they are.
        int frame = frameCount;
        ry[0] += frame;
        ry[1] += frame * 2;
        ry[2] += frame;
        // Example: with a 1920 screen and sprites 100 tall, range is 2020. At frame 1700, sprite 0
        // is at (382+1700) % 2020 - 100 = -38, just above the top edge, and it slides back into
        // view.
        ry[0] = ry[0] % range - scaledHeight;
        ry[1] = ry[1] % range - scaledHeight;
        ry[2] = ry[2] % range - scaledHeight;

        // Draw order sets the layering, so sprite 1, drawn last, appears above all the others.
        c.drawBitmap(images[4], rx[4], ry[4], null);
        c.drawBitmap(images[6], rx[6], ry[6], null);
        c.drawBitmap(images[0], rx[0], ry[0], null);
        c.drawBitmap(images[2], rx[2], ry[2], null);
        c.drawBitmap(images[3], rx[3], ry[3], null);
        c.drawBitmap(images[5], rx[5], ry[5], null);
        c.drawBitmap(images[1], rx[1], ry[1], null);
        return effectBitmap;
    }

    /**
     * Draws one frame of the love effect into effectBitmap and returns it. The centered text
     * sprite stays in place, while one shared sprite is drawn at three positions that rise and
     * wrap from the top back to the bottom. frameCount is reduced modulo the wrap range on every
     * call, so it never grows past one cycle.
     */
    public final Bitmap drawLoveFrame() {
        initEffectBitmap();
        Bitmap[] images = bitmapFrames;
        if (backgroundBitmap == null) {
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inScaled = true;
            option.inTargetDensity = targetDensity;
            backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.love_bg, option);
            images[0] = BitmapFactory.decodeResource(getResources(), R.drawable.love_text_1, option);
            images[1] = BitmapFactory.decodeResource(getResources(), R.drawable.love_poong_1, option);
        }
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        float w = effectBitmap.getWidth();
        float h = effectBitmap.getHeight();
        Canvas c = new Canvas(effectBitmap);
        // The canvas takes the bitmap's density so that the density-based sprite sizes below match
        // the canvas scale.
        c.setDensity(effectBitmap.getDensity());
        c.clipRect(0.0F, 0.0F, w, h);
        c.drawColor(Color.BLACK);
        c.drawBitmap(backgroundBitmap, new Matrix(), null);
        frameCount++;
        int[] ry = frameY;
        int[] rx = frameX;
        // Centers the text sprite in a 320-unit wide frame, or 480 on tier 2, with the height
        // taken from the screen in dp divided by sizeScale. Example: a sprite 200 wide on tier 1
        // gets x = (320 - 200) / 2 = 60.
        if (screenTier == 2) {
            rx[0] = (480 - images[0].getScaledWidth(effectBitmap.getDensity())) / 2;
            ry[0] = ((int) (heightPixels / getResources().getDisplayMetrics().density / sizeScale * 1.5F)
                    - images[0].getScaledHeight(effectBitmap.getDensity())) / 2;
        } else {
            rx[0] = (320 - images[0].getScaledWidth(effectBitmap.getDensity())) / 2;
            ry[0] = ((int) (heightPixels / getResources().getDisplayMetrics().density / sizeScale)
                    - images[0].getScaledHeight(effectBitmap.getDensity())) / 2;
        }
        rx[1] = 166;
        ry[1] = 32;
        rx[2] = -40;
        ry[2] = 100;
        rx[3] = 214;
        ry[3] = 368;
        // A sprite wraps after it has travelled the bitmap height plus its own height, so it
        // leaves the top edge completely before it reappears below.
        int scaledHeight = images[1].getScaledHeight(effectBitmap.getDensity());
        int range = (int) h + scaledHeight;
        if (screenTier == 2) {
            rx[1] *= 1.5f;
            ry[1] *= 1.5f;
            rx[2] *= 1.5f;
            ry[2] *= 1.5f;
            rx[3] *= 1.5f;
            ry[3] *= 1.5f;
        }
        // Storing the wrapped value back keeps frameCount below range on every call.
        int frame = frameCount % range;
        frameCount = frame;
        // Sprites 1 and 3 rise one pixel per frame and sprite 2 rises two pixels.
        int y1 = ry[1] - frame;
        ry[1] = y1;
        int y2 = ry[2] - frame * 2;
        ry[2] = y2;
        int y3 = ry[3] - frame;
        ry[3] = y3;
        int top = -scaledHeight;
        // A sprite that has fully left the top (y below -scaledHeight) is moved down by range.
        // Example: with range 1100 and scaledHeight 80, y = -90 becomes 1010.
        if (y1 < top) {
            ry[1] = y1 + range;
        }
        if (y2 < top) {
            ry[2] = y2 + range;
        }
        if (y3 < top) {
            ry[3] = y3 + range;
        }
        c.drawBitmap(images[0], rx[0], ry[0], null);
        if (frameCount % 50 < 25) {
            c.drawBitmap(images[0], rx[0], ry[0], null);
        }
        c.drawBitmap(images[1], rx[1], ry[1], null);
        c.drawBitmap(images[1], rx[2], ry[2], null);
        c.drawBitmap(images[1], rx[3], ry[3], null);
        return effectBitmap;
    }

    /**
     * Besides hiding the ad container, this sets the placeholder's height to 0 so the layout gives
     * that space back to the content.
     */
    public final void hideBottomAd() {
        bottomAdLayout.setVisibility(View.GONE);
        View place = findViewById(R.id.bottom_ad_place);
        ViewGroup.LayoutParams layoutParams = place.getLayoutParams();
        layoutParams.height = 0;
        place.setLayoutParams(layoutParams);
    }

    /**
     * Removing the pending optionHideTask first keeps it from running after the panel is already
     * hidden. panelState 0 marks the panel as hidden.
     */
    public final void hideOptions() {
        handler.removeCallbacks(optionHideTask);
        optionContainer.setVisibility(View.INVISIBLE);
        menuButtons.setVisibility(View.GONE);
        noteAds.setVisibility(View.GONE);
        panelState = 0;
    }

    /**
     * Looks up every view and installs the listeners. onCreate and onConfigurationChanged both
     * call this after setContentView, so every view field points into the current layout. Each
     * FlashlightClickListener gets a distinct code, from 0 to 10, that selects its action.
     */
    public final void initViews() {
        noteAds = findViewById(R.id.note_ads);
        colorButton = findViewById(R.id.btn_color);
        brightnessButton = findViewById(R.id.btn_brightness);
        menuButtons = findViewById(R.id.menu_btns);
        turnOnButton = (ImageButton) findViewById(R.id.btn_turnon);
        countdownText = (TextView) findViewById(R.id.countdown);
        tempFrame = (FrameLayout) findViewById(R.id.tempframe);
        textSwitcher = (TextSwitcher) findViewById(R.id.textswitch);
        mainImage = (ImageView) findViewById(R.id.image);
        // MATRIX lets the drawn effects position the image through setImageMatrix.
        mainImage.setScaleType(ImageView.ScaleType.MATRIX);

        colorIcon = (ImageView) findViewById(R.id.bottomright);
        brightnessIcon = (ImageView) findViewById(R.id.bottomleft);
        // mutate() gives each icon its own drawable state, so alpha or tint changes on it do not
        // spread to other users of the same resource.
        Drawable colorDrawable = this.getResources().getDrawable(R.drawable.color_icon).mutate();
        colorIcon.setImageDrawable(colorDrawable);
        Drawable brightnessDrawable = this.getResources().getDrawable(R.drawable.brightness_icon).mutate();
        brightnessIcon.setImageDrawable(brightnessDrawable);
        errorMessage = findViewById(R.id.error_message);

        sirenToggle = (ToggleButton) findViewById(R.id.toggleSiren);
        flashButton = (ImageButton) findViewById(R.id.btn_flash);
        optionButton = (ImageButton) findViewById(R.id.btn_option);

        sirenContainer = findViewById(R.id.sirenContainer);
        effectOptions = findViewById(R.id.effect_options);
        bottomAdLayout = (RelativeLayout) findViewById(R.id.ad_bottom);

        infoButton = (ImageView) findViewById(R.id.info);
        // Some layouts have no info view, so this and updateInfoButton check for null.
        if (infoButton != null) {
            infoButton.setAlpha(0.66f);
            infoButton.setOnClickListener(new FlashlightClickListener(this, 7));
        }

        bottomAdLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, 0));

        adProgress = findViewById(R.id.ad_progress1);

        leftArea = findViewById(R.id.left);
        rightArea = findViewById(R.id.right);

        optionContainer = findViewById(R.id.option_container);
        // The option panel starts hidden; showOptions reveals it.
        optionContainer.setVisibility(View.INVISIBLE);
        speedBar = (SeekBar) findViewById(R.id.speedControl);

        speedBar.setOnSeekBarChangeListener(new SpeedChangeListener(this));

        colorIcon.setOnClickListener(new FlashlightClickListener(this, 8));

        brightnessIcon.setOnClickListener(new FlashlightClickListener(this, 9));

        noteAds.setOnClickListener(new FlashlightClickListener(this, 10));

        sirenToggle.setOnCheckedChangeListener(new SirenToggleListener(this));

        turnOnButton.setOnClickListener(new FlashlightClickListener(this, 0));

        flashButton.setOnClickListener(new FlashlightClickListener(this, 1));

        optionButton.setOnClickListener(new FlashlightClickListener(this, 2));

        // Clearing the list before the new factory is installed drops text views that belonged to
        // the layout used before setContentView.
        effectTextViews.clear();
        textSwitcher.setFactory(new TextViewFactory(this));

        colorButton.setOnClickListener(new FlashlightClickListener(this, 3));

        brightnessButton.setOnClickListener(new FlashlightClickListener(this, 4));

        findViewById(R.id.btn_effect).setOnClickListener(new FlashlightClickListener(this, 5));

        findViewById(R.id.btn_text).setOnClickListener(new FlashlightClickListener(this, 6));
    }

    /**
     * The extra bundle with "rdp" set to 1 is added only when the personalized_ads preference,
     * which defaults to true, is false.
     */
    public final fl.m2.f buildAdRequest() {
        f builder = new f(6);
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("personalized_ads", true)) {
            Bundle extras = new Bundle();
            extras.putInt("rdp", 1);
            builder.f(extras);
        }
        return new fl.m2.f(builder);
    }

    /**
     * Maps a 0 to 255 level to window brightness, with a floor at 0.1 and values above 0.95 raised
     * to full. Example: 128 gives 0.502; 10 gives 0.039, raised to 0.1; 250 gives 0.98, stored as
     * 1.0.
     */
    public final void setBrightness(int level) {
        brightness = level;
        float value = level * 1.0F / 255.0F;
        if (value < 0.1F) {
            value = 0.1F;
        }
        float screenBrightness = value > 0.95F ? 1.0F : value;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = screenBrightness;
        getWindow().setAttributes(lp);
    }

    /**
     * The first call creates and loads an AdView and returns; later calls reuse it and may start
     * the scheduled countdown. On success currentAdView is the AdView, and if loading throws, a
     * blank View takes its place.
     */
    public final void loadBannerAd() {
        if (adView == null) {
            currentAdView = null;
            adView = new AdView(this);
            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            // Landscape uses the preset g.i; portrait computes a size from the screen width in dp.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                adView.setAdSize(g.i);
            } else {
                Display defaultDisplay = getWindowManager().getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                defaultDisplay.getMetrics(metrics);
                int widthDp = (int) (metrics.widthPixels / metrics.density);
                // Metrics are read from the application context when there is one, so heightDp is
                // -1 only when resources, metrics or configuration are missing.
                Resources resources = (getApplicationContext() != null ? getApplicationContext() : this).getResources();
                DisplayMetrics displayMetrics;
                int heightDp;
                if (resources != null && (displayMetrics = resources.getDisplayMetrics()) != null
                        && resources.getConfiguration() != null) {
                    heightDp = Math.round(displayMetrics.heightPixels / displayMetrics.density);
                } else {
                    heightDp = -1;
                }
                // adaptive banner size for the current width
                g adSize;
                if (heightDp == -1) {
                    adSize = g.q;
                } else {
                    // Example: width 360 dp and height 640 dp. The cap is min(90, round(96)) = 90;
                    // 360 is not above 432, so the height is round(360 / 320 * 50) = 56; min(56,
                    // 90) is 56 and the floor of 50 leaves 56.
                    int maxHeight = Math.min(90, Math.round(heightDp * 0.15F));
                    int height = Math.max(Math.min(widthDp > 655 ? Math.round(widthDp / 728.0F * 90.0F)
                            : widthDp > 632 ? 81
                            : widthDp > 526 ? Math.round(widthDp / 468.0F * 60.0F)
                            : widthDp > 432 ? 68 : Math.round(widthDp / 320.0F * 50.0F), maxHeight), 50);
                    adSize = new g(widthDp, height);
                }
                adSize.d_2 = true;
                adView.setAdSize(adSize);
            }

            adView.setAdListener(adListener);
            try {
                adView.loadAd(buildAdRequest());
                currentAdView = adView;
                adProgress.setVisibility(View.VISIBLE);
                // The progress view is shown at once, and FlashlightTask code 0 is posted on it to
                // run 5000 ms later.
                adProgress.postDelayed(new FlashlightTask(this, 0), 5000L);
                // showBottomAd calls back into this method. adView is no longer null by then, so
                // the inner call takes the reuse branch and the recursion stops after one level.
                showBottomAd();
                return;
            } catch (Exception e) {
                // A blank View keeps currentAdView non-null, so showBottomAd still attaches
                // something to the ad container.
                currentAdView = new View(this);
                return;
            }
        }
        currentAdView = adView;

        // The countdown starts only on the reuse path: it is set to 5, any pending copy of the
        // task is removed, and the task is posted with no delay.
        if (adScheduled) {
            adScheduled = false;
            adCountdown = 5;
            handler.removeCallbacks(adCountdownTask);
            handler.postDelayed(adCountdownTask, 0L);
        }
    }

    /**
     * Recolors every collected text view. stopEffect passes Color.TRANSPARENT here to hide the
     * text.
     */
    public final void setTextColor(int color) {
        for (TextView textView : effectTextViews) {
            textView.setTextColor(color);
        }
    }

    /**
     * Because configuration changes are handled here, the activity survives rotation and rebuilds
     * its layout itself. The old AdView is destroyed so that loadBannerAd creates a fresh one for
     * the new container.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        setContentView(R.layout.main);
        View background = findViewById(R.id.background);
        y.c(background);
        initViews();
        // effectType is read as the argument before startEffect's call to stopEffect sets it to 0,
        // so the running effect restarts. keepState true keeps its strobe counters.
        startEffect(effectType, true);
        if (flashController != null) {
            // Hands the existing torch controller the tempFrame of the freshly inflated layout.
            flashController.attachPreview(tempFrame);
        }
        super.onConfigurationChanged(configuration);
    }

    /**
     * Counts launches, starts remote configuration, loads the saved settings, decides camera
     * availability, then builds the gesture detector and the effect dialog. The launch statistics
     * run before super.onCreate, and only once per process.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        Context applicationContext = getApplicationContext();
        // LaunchStats is static, so only the first activity creation in a process counts a launch.
        // Example: a stored launch_count of 4 is read as 4 and written back as 5.
        if (LaunchStats.context == null) {
            LaunchStats.context = applicationContext;
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
            LaunchStats.launchCount = defaultSharedPreferences.getLong("launch_count", 1L);
            SharedPreferences.Editor editor = defaultSharedPreferences.edit();
            editor.putLong("launch_count", LaunchStats.launchCount + 1L);
            editor.apply();
            // launchCount is 1 only when no count was stored yet, so the first launch time and
            // install version code are recorded only on that run. The version code stays 0 if the
            // package lookup fails.
            if (LaunchStats.launchCount == 1L) {
                SharedPreferences.Editor firstLaunchEditor = defaultSharedPreferences.edit();
                firstLaunchEditor.putLong("first_launch_time", System.currentTimeMillis());
                int versionCode = 0;
                try {
                    versionCode = applicationContext.getPackageManager()
                            .getPackageInfo(applicationContext.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                }
                firstLaunchEditor.putInt("install_version_code", versionCode);
                firstLaunchEditor.apply();
            }
        }
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.main);
        firstLaunch = true;
        initViews();
        RemoteConfig remoteConfig = RemoteConfig.getInstance(this);
        ErrorReporter completionListener = new ErrorReporter(this);
        Context configContext = remoteConfig.context;
        try {
            // Remote config is set up only when no config object exists yet, the status check
            // returns 0 and the device model does not match the excluded one. Any RuntimeException
            // or VerifyError is printed and reported, and startup continues.
            if (remoteConfig.firebaseConfig == null && b.d_2.c(configContext, c.a_2) == 0
                    && !"LG-E615f".equals(Build.MODEL)) {
                fl.p4.e.e(configContext);
                fl.p4.e firebaseApp = fl.p4.e.b();
                firebaseApp.a();
                fl.h5.d firebaseConfig = firebaseApp.d_2.b(fl.h5.m.class).c();
                remoteConfig.firebaseConfig = firebaseConfig;
                m0 settings = new m0();
                settings.a = 172800L;
                fl.h5.a settingsTask = new fl.h5.a(firebaseConfig, 0, settings);
                fl.l6.b.d(firebaseConfig.b, settingsTask);
                n fetchTask = firebaseConfig.a();
                fl.k2.b executor = fl.n4.i.a;
                fl.n4.l listener = new fl.n4.l(executor, completionListener);
                fetchTask.b.f(listener);
                fetchTask.o();
                if (RemoteConfig.isDebugEnabled()) {
                    Log.d("Flashlight", "ThreadGuard : GoogleApiHandler");
                }
            }
        } catch (RuntimeException | VerifyError e) {
            e.printStackTrace();
            ErrorReporter.instance.report("FIREBASE INIT ERROR", e);
        }
        // Base text sizes for the four length buckets in getTextSize, from the shortest texts to
        // the longest.
        baseTextSizes = new int[]{240, 190, 135, 100};
        texts[0] = "";
        texts[1] = "";
        texts[2] = "";
        texts[3] = "";
        // getPreferences uses a file private to this activity, which onStop writes back.
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        lightColor = preferences.getInt("KEY_COLOR", -1);
        brightness = preferences.getInt("KEY_BACKLIGHT", 255);
        strobeSpeed = preferences.getInt("KEY_STROBESPEED", 5);
        helpText = preferences.getString("KEY_TEXT", getResources().getText(R.string.help).toString());
        texts[0] = preferences.getString("KEY_TEXT1", getResources().getText(R.string.text1).toString());
        texts[1] = preferences.getString("KEY_TEXT2", getResources().getText(R.string.text2).toString());
        texts[2] = preferences.getString("KEY_TEXT3", getResources().getText(R.string.text3).toString());
        texts[3] = preferences.getString("KEY_TEXT4", getResources().getText(R.string.text4).toString());
        soundOn = preferences.getBoolean("KEY_SOUND", false);
        textSizeLevel = preferences.getInt("KEY_TEXT_SIZE", 0);
        int availability;
        // The torch check runs only while KEY_CAMERA_AVAILABLE is missing. Once cached, the result
        // is reused and availability stays 0, so useCamera then defaults to false unless
        // KEY_CAMERA is saved. An exception leaves the camera marked unavailable without caching,
        // so the check runs again on the next creation.
        if (!preferences.contains("KEY_CAMERA_AVAILABLE")) {
            FrameLayout layout = tempFrame;
            TorchController controller;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                controller = new CameraManagerTorch(this);
            } else {
                controller = new LegacyCameraTorch(this, layout);
            }
            flashController = controller;
            availability = 0;
            try {
                availability = controller.checkAvailability();
                // 3: availability could not be determined, ask again next time
                if (availability == 3) {
                    cameraAvailable = false;
                } else {
                    cameraAvailable = availability != 0;
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("KEY_CAMERA_AVAILABLE", cameraAvailable);
                    editor.commit();
                }
            } catch (Exception e) {
                cameraAvailable = false;
            }
        } else {
            cameraAvailable = preferences.getBoolean("KEY_CAMERA_AVAILABLE", false);
            availability = 0;
        }
        // Without a saved KEY_CAMERA, the torch becomes the default light only when the check
        // returned 1.
        useCamera = preferences.getBoolean("KEY_CAMERA", availability == 1);
        if (!cameraAvailable) {
            defaultMode = 2;
        }
        // The gesture listener handles both plain and double-tap gestures.
        gestureDetector = new GestureDetector(gestureListener);
        gestureDetector.setOnDoubleTapListener(gestureListener);
        EffectDialog dialog = new EffectDialog(this, R.style.ThemeDialog);
        // A click on the dialog's outer layout goes to DialogClickListener code 1, and a grid item
        // click goes to EffectItemClickListener code 0.
        DialogClickListener layoutClickListener = new DialogClickListener(dialog, 1);
        EffectItemClickListener itemClickListener = new EffectItemClickListener(dialog, 0);
        dialog.activity = this;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setFormat(PixelFormat.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(null);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(R.layout.dialog_effect);
        View layout = dialog.layout = dialog.findViewById(R.id.layout);
        dialog.adPlace = dialog.findViewById(R.id.ad);
        GridView grid = (GridView) dialog.findViewById(R.id.grid);
        dialog.grid = grid;
        layout.setOnClickListener(layoutClickListener);
        ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        // The camera item is added only when a torch exists, so the grid positions of every later
        // item shift by one between devices.
        if (cameraAvailable) {
            addEffectItem(items, R.drawable.effect_camera, MODE_FLASH);
        }
        addEffectItem(items, R.drawable.effect_screen, MODE_LED_SCREEN);
        addEffectItem(items, R.drawable.effect_strobe, MODE_STROBE);
        addEffectItem(items, R.drawable.effect_emergency, MODE_EMERGENCY);
        addEffectItem(items, R.drawable.effect_police, MODE_SIREN);
        addEffectItem(items, R.drawable.effect_text, MODE_TEXT);
        addEffectItem(items, R.drawable.effect_blink, MODE_BLINK);
        addEffectItem(items, R.drawable.effect_scroll, MODE_SCROLL);
        addEffectItem(items, R.drawable.effect_slide, MODE_SLIDE);
        addEffectItem(items, R.drawable.effect_heart, MODE_HEART);
        addEffectItem(items, R.drawable.effect_iloveyou, MODE_I_LOVE_YOU);
        addEffectItem(items, R.drawable.effect_candle, MODE_CANDLE);
        addEffectItem(items, R.drawable.effect_rainbow, MODE_RAINBOW);
        addEffectItem(items, R.drawable.effect_spiral, MODE_SPIRAL);
        addEffectItem(items, R.drawable.effect_disco, MODE_DISCO);
        grid.setAdapter(new SimpleAdapter(this, items, R.layout.view_effect_item,
                new String[]{"icon"}, new int[]{R.id.icon}));
        grid.setOnItemClickListener(itemClickListener);
        effectDialog = dialog;
        updateInfoButton();
        // When remote config sets bottom_ads_type to anything other than 0, the banner area is
        // prepared before the first effect starts.
        if (RemoteConfig.getInstance(this).getLong("bottom_ads_type").intValue() != 0) {
            showBottomAd();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A torch kept on in the background stops with this activity, so its delayed stop cannot
        // later turn off the torch of the activity that replaces it.
        handler.removeCallbacks(backgroundStopTask);
        // Stopping the torch here keeps the LED from staying lit after the activity is gone.
        if (flashController != null) {
            flashController.stop();
        }
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        // Recycling frees the effect bitmap's pixels at once. The field is nulled so no later call
        // draws into a recycled bitmap.
        if (effectBitmap != null) {
            effectBitmap.recycle();
            effectBitmap = null;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back press keeps the default handling from finishing the activity; the
        // action happens on release in onKeyUp.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressed = true;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back goes through three stages. In an animated effect it returns to the default light; in a
     * light mode with the light on it turns the light off; with the light off it may ask for a
     * rating, and otherwise it stops the effect and shows the finish view.
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && backPressed) {
            if (effectType != MODE_LED_SCREEN && effectType != MODE_FLASH) {
                backPressed = false;
                firstLaunch = false;
                startEffect(0, false);
            } else {
                // skipResume marks this back-triggered turn-off for the rest of the activity.
                if (lightOnState) {
                    turnOff();
                    skipResume = true;
                    // An interstitial shows once, so onStart may request the next one.
                    if (interstitialAd != null) {
                        interstitialAd.b(this);
                        interstitialAd = null;
                    }
                } else {
                    // The rating prompt is offered only when some activity can open the market
                    // URI.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    PackageManager pm = getPackageManager();
                    boolean canGotoMarket = pm.queryIntentActivities(goToMarket, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
                    if (canGotoMarket) {
                        SharedPreferences prf = getSharedPreferences("RATING_PREF", Context.MODE_PRIVATE);
                        // The first back press with the light off only records INSTALL_TIME. The
                        // rating prompt can appear from one day after that.
                        if (!prf.contains("INSTALL_TIME")) {
                            SharedPreferences.Editor editor = prf.edit();
                            editor.putLong("INSTALL_TIME", System.currentTimeMillis());
                            editor.commit();
                        } else {
                            long now = System.currentTimeMillis();
                            // The prompt waits until at least DateUtils.DAY_IN_MILLIS has passed
                            // since INSTALL_TIME. A RATING_TIME of 0, the default, or any past
                            // time lets it appear.
                            if (now - prf.getLong("INSTALL_TIME", now) >= DateUtils.DAY_IN_MILLIS) {
                                long ratingTime = prf.getLong("RATING_TIME", 0L);
                                // 1 marks that the user already answered the rating request
                                if (ratingTime <= now && ratingTime != 1L) {
                                    AlertDialog.Builder ab = new AlertDialog.Builder(this);
                                    ab.setCancelable(false);
                                    ab.setTitle(R.string.rating_title);
                                    ab.setMessage(R.string.rating_content);
                                    ab.setPositiveButton(R.string.rating_yes, new RatingClickListener(prf, 0, this));
                                    ab.setNegativeButton(R.string.rating_no, new RatingClickListener(prf, 1, this));
                                    ab.setOnCancelListener(new RatingCancelListener(prf, this));
                                    ab.create().show();
                                    // When the prompt is shown, the method returns without
                                    // stopping the effect, so the activity stays as it is behind
                                    // the dialog.
                                    return super.onKeyUp(keyCode, event);
                                }
                            }
                        }
                    }
                    // Last stage: the effect stops, the finish view appears and FlashlightTask
                    // code 9 is posted.
                    stopEffect();
                    findViewById(R.id.finish).setVisibility(View.VISIBLE);
                    handler.post(new FlashlightTask(this, 9));
                }
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.about:
                {
                    // The about dialog's style, layout and view ids are resolved by name at run
                    // time through getIdentifier.
                    AboutDialog dialog = new AboutDialog(this,
                            getResources().getIdentifier("snmlib_theme_dialog_transparent", "style", getPackageName()));
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(getResources()
                            .getIdentifier("snmlib_dialog_about", "layout", getPackageName()));
                    String aboutCompanyUrl = fl.l6.b.G(this, "company_url");
                    String appMarketUrl = getString(R.string.market_url);
                    String companyName = fl.l6.b.G(this, "company_name");
                    String aboutCopyright = fl.l6.b.G(this, "copyright");
                    String aboutVersion = fl.l6.b.G(this, "version");
                    TextView textView = (TextView) dialog.findViewById(android.R.id.text1);
                    ImageView iconView = (ImageView) dialog.findViewById(fl.l6.b.F(this, "app_icon"));
                    TextView appNameView = (TextView) dialog.findViewById(fl.l6.b.F(this, "app_name"));
                    TextView appDescView = (TextView) dialog.findViewById(fl.l6.b.F(this, "app_desc"));
                    TextView bottomTextView = (TextView) dialog.findViewById(fl.l6.b.F(this, "text"));
                    // If the package lookup fails, the version line stays empty.
                    String version = "";
                    try {
                        version = aboutVersion + " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    iconView.setImageResource(R.mipmap.ic_launcher);
                    appNameView.setText(R.string.app_fullname);
                    appDescView.setText(R.string.app_desc);
                    bottomTextView.setText(version + "\n\n" + aboutCopyright + "\n" + companyName);
                    Button aboutButton = (Button) dialog.findViewById(fl.l6.b.F(this, "button"));
                    aboutButton.setOnClickListener(new AboutButtonListener(dialog, appMarketUrl, aboutCompanyUrl));
                    dialog.show();
                    return true;
                }
            case R.id.color:
                showColorPicker();
                return true;
            case R.id.effect:
                effectDialog.show();
                return true;
            case R.id.settings:
                startActivity(new Intent(this, Settings.class));
                return true;
            default:
                return false;
        }
    }

    /**
     * The banner is paused along with the activity and resumed in onResume.
     */
    @Override
    public final void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Brightness and tint are applied again because the window and views may have changed
        // while the activity was away.
        setBrightness(brightness);
        applyColorFilter(lightColor);
        // Open text dialogs are dismissed so that the restart below does not leave them editing an
        // effect that is gone.
        if (multiTextDialog != null && multiTextDialog.isShowing()) {
            multiTextDialog.dismiss();
        }
        if (textDialog != null && textDialog.isShowing()) {
            textDialog.dismiss();
        }
        // keepEffectOnResume skips exactly one restart, and a torch kept lit in the background
        // stays lit. Otherwise every resume replaces the running effect with the default light.
        if (keepEffectOnResume) {
            keepEffectOnResume = false;
            return;
        }
        if (effectType == MODE_FLASH && lightOnState) {
            return;
        }
        startEffect(0, false);
    }

    /**
     * Requests an interstitial when all of these hold: more than 5 launches; days since first
     * launch below 0 or above the remote value; 180000 ms since the last request; and no ad held.
     * Example: a first launch 10 days ago with a limit of 7 qualifies.
     */
    @Override
    public final void onStart() {
        super.onStart();
        isStarted = true;
        // Coming back within the delay cancels the pending background stop, so the torch stays
        // lit.
        handler.removeCallbacks(backgroundStopTask);
        long showAfterDays = RemoteConfig.getInstance(this).getLong("show_interstitial_ads_after");
        long firstLaunchTime;
        try {
            // Any failure reading the stored time falls back to now, which gives 0 days.
            firstLaunchTime = PreferenceManager.getDefaultSharedPreferences(LaunchStats.context)
                    .getLong("first_launch_time", System.currentTimeMillis());
        } catch (Exception e) {
            firstLaunchTime = System.currentTimeMillis();
        }
        long launches = LaunchStats.launchCount;
        // Whole days since the first launch. The value can only be negative when the clock is now
        // earlier than the stored time.
        long days = (System.currentTimeMillis() - firstLaunchTime) / DateUtils.DAY_IN_MILLIS;
        if (launches > 5L && (days < 0L || days > showAfterDays)
                && System.currentTimeMillis() - lastInterstitialTime >= 180000L && interstitialAd == null) {
            fl.m2.f request = buildAdRequest();
            // The timestamp is set when the request is made, not when it succeeds, so a failed
            // load still waits the full interval.
            lastInterstitialTime = System.currentTimeMillis();
            a.a(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", request, new InterstitialLoadCallback(this));
        }
    }

    /**
     * A lit torch is left running, with backgroundStopTask posted. Every other state is stopped at
     * once. The settings are then saved with commit.
     */
    @Override
    public final void onStop() {
        isStarted = false;
        if (effectType == MODE_FLASH && lightOnState) {
            // keep the torch on for a while in the background
            handler.removeCallbacks(backgroundStopTask);
            // 300000 ms is five minutes. Removing any pending copy first keeps only one stop
            // scheduled.
            handler.postDelayed(backgroundStopTask, 300000L);
        } else {
            stopEffect();
        }
        SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
        editor.putInt("KEY_COLOR", lightColor);
        editor.putInt("KEY_BACKLIGHT", brightness);
        editor.putString("KEY_TEXT", helpText);
        editor.putString("KEY_TEXT1", texts[0]);
        editor.putString("KEY_TEXT2", texts[1]);
        editor.putString("KEY_TEXT3", texts[2]);
        editor.putString("KEY_TEXT4", texts[3]);
        editor.putInt("KEY_STROBESPEED", strobeSpeed);
        editor.putBoolean("KEY_SOUND", soundOn);
        editor.putBoolean("KEY_CAMERA", useCamera);
        editor.putInt("KEY_TEXT_SIZE", textSizeLevel);
        // Writing null to a key in SharedPreferences removes that key.
        editor.putString("KEY_AD_CONFIG", null);
        // commit writes synchronously, so the values are on disk before the activity stops.
        editor.commit();
        super.onStop();
    }

    /**
     * Touches go to the gesture detector first; only events it does not consume reach the default
     * handling.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Scrolling text runs on one line and always gets the size for length 0. Other text modes wrap
     * and are sized by the text's real length. textIndex is reset, so any text cycling starts
     * again from the first item.
     */
    public final void showText(String text) {
        textIndex = 0;
        textSwitcher.setText(text);
        if (effectType == MODE_SCROLL) {
            for (TextView textView : effectTextViews) {
                textView.setHorizontallyScrolling(true);
            }
            int size = getTextSize(0);
            for (TextView textView : effectTextViews) {
                textView.setTextSize(size);
            }
        } else {
            for (TextView textView : effectTextViews) {
                textView.setHorizontallyScrolling(false);
            }
            int size = getTextSize(text.length());
            for (TextView textView : effectTextViews) {
                textView.setTextSize(size);
            }
        }
    }

    /**
     * Decides from bottom_ads_type whether to show a banner, then moves currentAdView into the ad
     * container. Type 1 always loads the banner. Type 3 loads it right away except when the torch
     * is lit, where it loads on a schedule only with use_ads_schedule_hide and more than 3
     * launches. Every other type shows no banner.
     */
    public final void showBottomAd() {
        // The AdView is detached first so it can be added again below.
        if (adView != null) {
            bottomAdLayout.removeView(adView);
        }
        int bottomAdsType = RemoteConfig.getInstance(this).getLong("bottom_ads_type").intValue();
        if (bottomAdsType == 3) {
            if (lightOnState && effectType == MODE_FLASH) {
                if (RemoteConfig.getInstance(this).getBoolean("use_ads_schedule_hide") && LaunchStats.launchCount > 3L) {
                    adScheduled = true;
                    loadBannerAd();
                } else {
                    currentAdView = null;
                    adScheduled = false;
                    adCountdown = -1000;
                }
            } else {
                adScheduled = false;
                adCountdown = -1000;
                loadBannerAd();
            }
        } else if (bottomAdsType == 1) {
            adScheduled = false;
            adCountdown = -1000;
            loadBannerAd();
        } else {
            currentAdView = null;
            adScheduled = false;
            adCountdown = -1000;
        }

        if (currentAdView != null) {
            // A view can have only one parent, so currentAdView is removed from wherever it is
            // before addView; otherwise addView throws.
            ViewGroup parent = (ViewGroup) currentAdView.getParent();
            if (parent != null) {
                parent.removeView(currentAdView);
            }
            bottomAdLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            try {
                bottomAdLayout.addView(currentAdView, layoutParams);
                return;
            } catch (Exception e) {
                ErrorReporter.instance.report("show ad bottom", e);
                return;
            }
        }
        // Without an ad view, the container is hidden but its placeholder keeps its height;
        // hideBottomAd is what collapses that.
        bottomAdLayout.setVisibility(View.GONE);
    }

    /**
     * Starts from the current lightColor; the path runs through the hues, back to red and then to
     * white, so white can also be chosen. A finishing activity gets no dialog.
     */
    public final void showColorPicker() {
        if (isFinishing()) {
            return;
        }
        ColorPickerDialog colorPicker = new ColorPickerDialog(this, lightColor);

        ColorPicker picker = colorPicker.colorPicker;
        picker.setColorPath(new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA,
                Color.RED, Color.WHITE, Color.WHITE});
        // ColorChangeListener code 12 delivers the picked color to this activity.
        picker.setOnColorChangeListener(new ColorChangeListener(this, 12));

        colorPicker.show();
    }

    /**
     * Shows the option panel for the current effect. State 1 shows the menu buttons; states 2 and
     * 3 hide them, and state 2 also collapses the bottom ad unless landscape was requested. The
     * speed bar appears for every animated effect except text and candle, and the effect area
     * appears with the speed bar or the siren switch.
     */
    public final void showOptions(int state, int delayInterval) {
        panelState = state;
        boolean showEffectOptions = true;

        if (state == 1) {
            menuButtons.setVisibility(View.VISIBLE);
        } else if (state == 3) {
            menuButtons.setVisibility(View.GONE);
        } else if (state == 2) {
            menuButtons.setVisibility(View.GONE);
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                hideBottomAd();
            }
        }
        noteAds.setVisibility(View.GONE);
        // Outside the two light modes the color, brightness and info buttons are always hidden.
        if (effectType != MODE_LED_SCREEN && effectType != MODE_FLASH) {
            colorIcon.setVisibility(View.GONE);
            brightnessIcon.setVisibility(View.GONE);
            infoButton.setVisibility(View.GONE);
        } else {
            // The package lookup runs once per activity instance: getPackageGids throws
            // NameNotFoundException when the package is absent, which leaves installed false.
            if (!noteChecked) {
                noteChecked = true;
                boolean installed = false;
                try {
                    getPackageManager().getPackageGids("com.sylalor.dictapps.notepad.color.note");
                    installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                }
                noteInstalled = installed;
            }
            // The promotion appears only with state 1, when the package is missing and NotePromo
            // agrees.
            if (state == 1 && !noteInstalled && NotePromo.shouldShow(this)) {
                noteAds.setVisibility(View.VISIBLE);
            }
            // In torch mode the color and brightness icons are hidden, and the info button follows
            // showInfo from updateInfoButton.
            if (effectType == MODE_FLASH) {
                colorIcon.setVisibility(View.GONE);
                brightnessIcon.setVisibility(View.GONE);
                if (showInfo) {
                    infoButton.setVisibility(View.VISIBLE);
                } else {
                    infoButton.setVisibility(View.GONE);
                }
                Drawable colorDrawable = this.getResources().getDrawable(R.drawable.settings_icon).mutate();
                colorIcon.setImageDrawable(colorDrawable);
            } else {
                colorIcon.setVisibility(View.VISIBLE);
                brightnessIcon.setVisibility(View.VISIBLE);
                infoButton.setVisibility(View.GONE);
                Drawable colorDrawable = this.getResources().getDrawable(R.drawable.color_icon).mutate();
                colorIcon.setImageDrawable(colorDrawable);
            }
        }
        boolean speedVisible;
        if (effectType != MODE_FLASH && effectType != MODE_LED_SCREEN) {
            if (effectType != MODE_TEXT && effectType != MODE_CANDLE) {
                speedBar.setVisibility(View.VISIBLE);
                // The bar is loaded with strobeSpeed each time it is shown, so it always matches
                // the saved speed.
                speedBar.setProgress(strobeSpeed);
                speedVisible = true;
            } else {
                speedBar.setVisibility(View.GONE);
                speedVisible = false;
            }
        } else {
            speedBar.setVisibility(View.GONE);
            speedVisible = false;
        }

        optionContainer.setVisibility(View.VISIBLE);
        // The delay is stored before optionHideTask is posted. The task is removed first and then
        // posted with no delay, so only one copy is ever pending.
        overlayDelay = delayInterval;
        handler.removeCallbacks(optionHideTask);
        handler.postDelayed(optionHideTask, 0L);
        // The siren always shows its sound switch, set to soundOn. Other effects show the effect
        // area only when the speed bar is visible.
        if (effectType == MODE_SIREN) {
            sirenToggle.setChecked(soundOn);
            sirenContainer.setVisibility(View.VISIBLE);
        } else {
            sirenContainer.setVisibility(View.GONE);
            showEffectOptions = speedVisible;
        }

        if (showEffectOptions) {
            effectOptions.setVisibility(View.VISIBLE);
        } else {
            effectOptions.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the four-line dialog used by the slide effect. Each field gets a MultiTextWatcher
     * indexed 0 to 3; plus, minus and OK get MultiTextClickListener codes 0, 1 and 2.
     */
    private MultiTextDialog createMultiTextDialog(String first, String second, String third, String fourth) {
        MultiTextDialog eDialog = new MultiTextDialog(this, R.style.ThemeDialog);
        eDialog.activity = this;

        eDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        eDialog.getWindow().setFormat(PixelFormat.TRANSPARENT);

        WindowManager.LayoutParams lp = eDialog.getWindow().getAttributes();
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
        eDialog.getWindow().setAttributes(lp);
        eDialog.setContentView(R.layout.dialog_text_multi);

        EditText tt1 = (EditText) eDialog.findViewById(R.id.edittext1);
        eDialog.text1 = tt1;

        EditText tt2 = (EditText) eDialog.findViewById(R.id.edittext2);
        eDialog.text2 = tt2;

        EditText tt3 = (EditText) eDialog.findViewById(R.id.edittext3);
        eDialog.text3 = tt3;

        EditText tt4 = (EditText) eDialog.findViewById(R.id.edittext4);
        eDialog.text4 = tt4;

        tt1.setText(first);
        tt2.setText(second);
        tt3.setText(third);
        tt4.setText(fourth);

        Button plus = (Button) eDialog.findViewById(R.id.plus);
        plus.setOnClickListener(new MultiTextClickListener(eDialog, 0));

        Button minus = (Button) eDialog.findViewById(R.id.minus);
        minus.setOnClickListener(new MultiTextClickListener(eDialog, 1));

        tt1.addTextChangedListener(new MultiTextWatcher(eDialog, 0));

        tt2.addTextChangedListener(new MultiTextWatcher(eDialog, 1));

        tt3.addTextChangedListener(new MultiTextWatcher(eDialog, 2));

        tt4.addTextChangedListener(new MultiTextWatcher(eDialog, 3));

        ImageButton ok = (ImageButton) eDialog.findViewById(R.id.okbutton);
        ok.setOnClickListener(new MultiTextClickListener(eDialog, 2));

        return eDialog;
    }

    /**
     * The slide effect edits the four lines in texts; every other effect edits helpText. Each
     * dialog is built once and kept, and its fields are refilled from the current values just
     * before it is shown, so edits that were never confirmed are dropped.
     */
    public final void showTextDialog() {
        if (effectType == MODE_SLIDE) {
            if (multiTextDialog == null) {
                multiTextDialog = createMultiTextDialog(texts[0], texts[1], texts[2], texts[3]);
            }
            // A dialog that is already showing is left alone, so the user's unsaved edits are not
            // overwritten.
            if (!multiTextDialog.isShowing()) {
                MultiTextDialog dialog = multiTextDialog;
                dialog.text1.setText(texts[0]);
                dialog.text2.setText(texts[1]);
                dialog.text3.setText(texts[2]);
                dialog.text4.setText(texts[3]);
                multiTextDialog.show();
                return;
            }
        } else {
            if (textDialog == null) {
                TextDialog dialog = new TextDialog(this, R.style.ThemeDialog);
                dialog.activity = this;
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFormat(PixelFormat.TRANSPARENT);
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
                dialog.getWindow().setAttributes(lp);
                dialog.setContentView(R.layout.dialog_text);
                ((Button) dialog.findViewById(R.id.plus)).setOnClickListener(new TextDialogClickListener(dialog, 0));
                ((Button) dialog.findViewById(R.id.minus)).setOnClickListener(new TextDialogClickListener(dialog, 1));
                ((Button) dialog.findViewById(R.id.helpbutton))
                        .setOnClickListener(new TextDialogClickListener(dialog, 2));
                dialog.editText = (EditText) dialog.findViewById(R.id.edittext);
                dialog.editText.addTextChangedListener(new TextDialogWatcher(dialog, 0));
                ((ImageButton) dialog.findViewById(R.id.okbutton))
                        .setOnClickListener(new TextDialogClickListener(dialog, 3));
                textDialog = dialog;
            }
            if (!textDialog.isShowing()) {
                textDialog.editText.setText(helpText);
                textDialog.show();
            }
        }
    }

    /**
     * Switches to an effect. stopEffect runs first, then newEffectType 0 resolves to the default
     * light, and the window brightness, views, orientation, option panel and first effect step are
     * set. keepState true keeps the strobe counters, as on a rotation.
     */
    public final void startEffect(int newEffectType, boolean keepState) {
        stopEffect();
        if (newEffectType == 0) {
            if (useCamera) {
                effectType = MODE_FLASH;
            } else {
                effectType = MODE_LED_SCREEN;
            }
        } else {
            effectType = newEffectType;
        }

        // On a torch start during the first launch, pref_led_on_when_launch can clear firstLaunch,
        // so the LED starts off.
        if (effectType == MODE_FLASH && firstLaunch) {
            firstLaunch = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_led_on_when_launch", true);
        }
        // In torch mode the window brightness override is removed; every other mode gets the saved
        // brightness.
        if (effectType == MODE_FLASH) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // The window follows the system brightness in torch mode.
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            getWindow().setAttributes(lp);
        } else {
            setBrightness(brightness);
        }

        frameCount = 0;
        mainImage.setVisibility(View.INVISIBLE);
        turnOnButton.setVisibility(View.INVISIBLE);
        textSwitcher.setVisibility(View.VISIBLE);
        flashButton.setVisibility(View.INVISIBLE);

        colorButton.setVisibility(View.VISIBLE);
        brightnessButton.setVisibility(View.VISIBLE);

        flashButton.setBackgroundColor(Color.TRANSPARENT);

        optionButton.setBackgroundColor(Color.TRANSPARENT);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        // Same formula as initEffectBitmap: longest side in dp over 570.
        sizeScale = (widthPixels <= heightPixels ? heightPixels : widthPixels) / displayMetrics.density / 570.0F;
        Matrix m = new Matrix();

        // The screen light starts lit with the tint applied, and the dimmed alphas keep the
        // controls faint over it.
        if (effectType == MODE_LED_SCREEN) {
            setCameraMode(false);
            lightOnState = true;
            lastToggleTime = System.currentTimeMillis();
            applyColorFilter(lightColor);
            flashButton.setVisibility(View.VISIBLE);
            if (cameraAvailable) {
                flashButton.setImageResource(R.drawable.btn_camera_toggle);
            } else {
                flashButton.setImageResource(R.drawable.effect_icon);
                flashButton.setBackgroundResource(R.drawable.btn_circle);
            }
            flashButton.setAlpha(37);
            optionButton.setAlpha(117);
            turnOnButton.setAlpha(192);
            colorIcon.setAlpha(36);
            brightnessIcon.setAlpha(36);
            mainImage.setImageMatrix(null);
            mainImage.setVisibility(View.VISIBLE);
            mainImage.setImageResource(R.drawable.bg_screen_on);
            mainImage.setScaleType(ImageView.ScaleType.FIT_XY);
            turnOnButton.setVisibility(View.VISIBLE);
            turnOnButton.setSelected(true);

            turnOnButton.setImageResource(R.drawable.bg_wall_button);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // lightOnState was set true just above, so whenever firstLaunch is false this branch
            // calls turnOff and the screen light starts off.
            if (!firstLaunch) {
                if (lightOnState) {
                    turnOff();
                } else {
                    turnOn();
                }
            }
        } else if (effectType == MODE_FLASH) {
            // In torch mode the color and brightness buttons are removed, and the torch artwork is
            // shown without a tint.
            colorButton.setVisibility(View.GONE);
            brightnessButton.setVisibility(View.GONE);

            setCameraMode(true);
            lightOnState = true;
            lastToggleTime = System.currentTimeMillis();
            applyColorFilter(lightColor);
            flashButton.setVisibility(View.VISIBLE);
            flashButton.setImageResource(R.drawable.btn_screen_toggle);
            flashButton.setAlpha(255);
            flashButton.setBackgroundResource(R.drawable.btn_led_option_normal);
            optionButton.setBackgroundResource(R.drawable.btn_led_option_normal);
            optionButton.setAlpha(255);
            turnOnButton.setAlpha(255);
            colorIcon.setAlpha(255);
            brightnessIcon.setAlpha(255);
            turnOnButton.setVisibility(View.VISIBLE);
            textSwitcher.setVisibility(View.GONE);
            mainImage.setImageMatrix(null);
            mainImage.setVisibility(View.VISIBLE);
            mainImage.setScaleType(ImageView.ScaleType.FIT_XY);
            mainImage.setColorFilter(null);
            turnOnButton.setImageResource(R.drawable.bg_led_button);

            // The torch is touched only in portrait. After rotation into landscape this branch
            // skips the torch and only requests portrait below.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (flashController == null) {
                    FrameLayout layout = tempFrame;
                    flashController = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            ? new CameraManagerTorch(this) : new LegacyCameraTorch(this, layout);
                }
                if (firstLaunch) {
                    lightOnState = true;
                    lastToggleTime = System.currentTimeMillis();

                    turnOnButton.setSelected(true);
                    mainImage.setImageResource(R.drawable.bg_flash_on);
                    // If turnOn reports failure, FlashlightTask code 7 is posted to run 1000 ms
                    // later.
                    if (!flashController.turnOn("starteffect")) {
                        handler.postDelayed(new FlashlightTask(this, 7), 1000L);
                    }

                    errorMessage.setVisibility(View.GONE);
                } else {
                    lightOnState = false;
                    turnOnButton.setSelected(false);
                    mainImage.setImageResource(R.drawable.bg_flash_off);
                    flashController.stop();
                    errorMessage.setVisibility(View.GONE);
                }
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            switch (effectType) {
                case MODE_SIREN:
                    {
                        colorButton.setVisibility(View.GONE);
                        // MediaPlayer.create returns null when the player cannot be made, and the
                        // siren then runs silently. The player plays even when muted, so turning
                        // sound on only needs a volume change.
                        sirenPlayer = MediaPlayer.create(this, R.raw.siren1);
                        if (sirenPlayer != null) {
                            if (soundOn) {
                                sirenPlayer.setVolume(1.0F, 1.0F);
                            } else {
                                sirenPlayer.setVolume(0.0F, 0.0F);
                            }
                            sirenPlayer.setLooping(true);
                            sirenPlayer.start();
                        }
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                    }
                case MODE_EMERGENCY:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case MODE_TEXT:
                case MODE_BLINK:
                case MODE_SCROLL:
                    // The text appears with the saved color on black, and landscape is requested.
                    showText(helpText);
                    setTextColor(lightColor);
                    textSwitcher.setBackgroundColor(Color.BLACK);
                    // The edit dialog opens only when landscape was already requested. A start in
                    // portrait first requests the rotation, and onConfigurationChanged then calls
                    // startEffect again, this time with landscape requested.
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        showTextDialog();
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case MODE_RAINBOW:
                    colorButton.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case MODE_SLIDE:
                    setTextColor(lightColor);
                    textSwitcher.setBackgroundColor(Color.BLACK);
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        showTextDialog();
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case MODE_SPIRAL:
                    {
                        // Draws the spiral once into effectBitmap; the posted effect task handles
                        // the motion.
                        initEffectBitmap();
                        float w = effectBitmap.getWidth();
                        float h = effectBitmap.getHeight();
                        Canvas c = new Canvas(effectBitmap);
                        c.clipRect(0.0F, 0.0F, w, h);
                        c.drawColor(Color.BLACK);
                        Paint p = new Paint();
                        p.setAntiAlias(true);
                        p.setDither(true);
                        p.setColor(Color.WHITE);
                        p.setStyle(Paint.Style.STROKE);
                        p.setStrokeJoin(Paint.Join.ROUND);
                        p.setStrokeCap(Paint.Cap.ROUND);
                        p.setStrokeWidth(1.0F);
                        Matrix m1 = new Matrix();
                        float cx = w / 2.0F;
                        float cy = h / 2.0F;
                        m1.setRotate(-10.0F, cx, cy);
                        // Drawing starts two pixels below the center, and pts carries the end
                        // point of each arc into the next, so the 30 arcs join into one line.
                        float[] pts = new float[]{cx, cy + 2.0F};
                        for (int i = 0; i < 30; i++) {
                            Path path = new Path();
                            path.moveTo(pts[0], pts[1]);
                            // Each step rotates the point by -10 degrees and scales it by sz about
                            // the center, so 18 steps cover half a turn. Example, tier 3: arc 0
                            // grows by 1.02 per step, and arc 29 by 1.02 - 29*0.00062, about
                            // 1.002.
                            float sz = 1.02F - i * spiralStep;
                            m1.setRotate(-10.0F, cx, cy);
                            m1.postScale(sz, sz, cx, cy);

                            // The stroke thickens by one strokeScale per arc: arc 0 is 2 px wide
                            // on tier 1 and 2.6 px on tiers 2 and 3.
                            p.setStrokeWidth((i + 2) * strokeScale);
                            for (int i1 = 0; i1 < 18; i1++) {
                                float x1 = pts[0];
                                float y1 = pts[1];
                                m1.mapPoints(pts);
                                path.quadTo(x1, y1, pts[0], pts[1]);
                            }
                            c.drawPath(path, p);
                        }
                        mainImage.setImageBitmap(effectBitmap);
                        mainImage.setScaleType(ImageView.ScaleType.MATRIX);
                        applyColorFilter(lightColor);
                        mainImage.setVisibility(View.VISIBLE);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                    }
                case MODE_CANDLE:
                    colorButton.setVisibility(View.GONE);
                    zoomScale = 1.0F;
                    mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mainImage.setColorFilter(null);
                    mainImage.setImageMatrix(null);
                    mainImage.setImageBitmap(getCandleBitmap());
                    mainImage.setVisibility(View.VISIBLE);
                    mainImage.setBackgroundColor(Color.BLACK);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case MODE_DISCO:
                    {
                        colorButton.setVisibility(View.GONE);
                        initEffectBitmap();
                        float w = effectBitmap.getWidth();
                        float h = effectBitmap.getHeight();
                        Canvas c = new Canvas(effectBitmap);
                        c.clipRect(0.0F, 0.0F, w, h);
                        c.drawColor(Color.BLACK);
                        Paint p = new Paint();
                        p.setDither(true);
                        p.setColor(Color.BLACK);
                        p.setStyle(Paint.Style.FILL);
                        c.drawRect(0.0F, 0.0F, w, h, p);
                        // Thirty-six 10-degree wedges fill the circle; even wedges use the
                        // white-to-dark-gray gradient and odd wedges the gray-to-black one.
                        for (int i = 0; i < 36; i++) {
                            if (i % 2 == 0) {
                                p.setShader(new RadialGradient(w / 2.0F, h / 2.0F, w / 2.0F, Color.WHITE, Color.DKGRAY,
                                        Shader.TileMode.CLAMP));
                            } else {
                                p.setShader(new RadialGradient(w / 2.0F, h / 2.0F, w / 2.0F, Color.GRAY, Color.BLACK,
                                        Shader.TileMode.CLAMP));
                            }
                            c.drawArc(new RectF(0.0F, 0.0F, w, h), i * 10, 10.0F, true, p);
                        }
                        BitmapFactory.Options option = new BitmapFactory.Options();
                        option.inScaled = true;
                        option.inTargetDensity = targetDensity;
                        // The canvas has the effect bitmap's density, which is also the decode
                        // density, so the scaled size equals the decoded pixel size and src covers
                        // the whole image. The integer halves center it on the canvas.
                        Bitmap discoball = BitmapFactory.decodeResource(getResources(), R.drawable.discoball, option);
                        Rect src = new Rect(0, 0, discoball.getScaledWidth(c), discoball.getScaledHeight(c));
                        float acy = h / 2.0F;
                        float acx = w / 2.0F;
                        RectF dst = new RectF(acx - discoball.getScaledWidth(c) / 2, acy - discoball.getScaledHeight(c) / 2,
                                acx + discoball.getScaledWidth(c) / 2, acy + discoball.getScaledHeight(c) / 2);
                        c.drawBitmap(discoball, src, dst, null);
                        mainImage.setImageBitmap(effectBitmap);
                        applyColorFilter(lightColor);
                        mainImage.setVisibility(View.VISIBLE);
                        mainImage.setScaleType(ImageView.ScaleType.MATRIX);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                    }
                case MODE_HEART:
                    colorButton.setVisibility(View.GONE);
                    zoomScale = 1.0F;
                    mainImage.setScaleType(ImageView.ScaleType.MATRIX);
                    mainImage.setColorFilter(null);
                    // The heart and love frames are scaled by sizeScale from the top-left corner,
                    // not centered with drawMatrix.
                    m.setScale(sizeScale, sizeScale, 0.0F, 0.0F);
                    mainImage.setImageMatrix(m);
                    mainImage.setImageBitmap(drawHeartFrame());
                    mainImage.setVisibility(View.VISIBLE);
                    mainImage.setBackgroundColor(Color.BLACK);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case MODE_I_LOVE_YOU:
                    colorButton.setVisibility(View.GONE);
                    zoomScale = 1.0F;
                    mainImage.setScaleType(ImageView.ScaleType.MATRIX);
                    mainImage.setColorFilter(null);
                    m.setScale(sizeScale, sizeScale, 0.0F, 0.0F);
                    mainImage.setImageMatrix(m);
                    mainImage.setImageBitmap(drawLoveFrame());
                    mainImage.setVisibility(View.VISIBLE);
                    mainImage.setBackgroundColor(Color.BLACK);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                default:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
            }
        }

        // Both light modes refresh the banner and open the panel in state 3. Animated effects
        // other than text and candle open state 2 with delay 5. Candle collapses the ad space, and
        // text leaves the panel as it was.
        if (effectType == MODE_FLASH) {
            showBottomAd();
            showOptions(3, -1000);
        } else if (effectType == MODE_LED_SCREEN) {
            showBottomAd();
            showOptions(3, -1000);
        } else if (effectType != MODE_TEXT && effectType != MODE_CANDLE) {
            showOptions(2, 5);
        } else if (effectType == MODE_CANDLE) {
            hideBottomAd();
        }

        // Every effect except the two light modes and static text runs its first effectTask step
        // synchronously.
        if (effectType != MODE_LED_SCREEN && effectType != MODE_FLASH && effectType != MODE_TEXT) {
            if (!keepState) {
                strobeIndex = 0;
                strobeActive = false;
                phaseTimer = 0;
                strobeOffset = 0;
            }
            effectTask.run();
        }

        optionButton.setVisibility(View.VISIBLE);
        if (effectType == MODE_FLASH) {
            optionButton.setAnimation(null);
            return;
        }
        if (effectType == MODE_LED_SCREEN) {
            optionButton.setAnimation(null);
            return;
        }
        // In animated effects the option button fades out over 5000 ms, and OptionFadeListener
        // reacts when the fade ends. Light modes keep it fully visible.
        Animation effectAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        effectAnim.setDuration(5000L);
        effectAnim.setAnimationListener(new OptionFadeListener(this));
        optionButton.startAnimation(effectAnim);
    }

    /**
     * Returns the activity to a neutral state: no effect, no cached artwork, no pending effect
     * task, no siren, brightness restored, image hidden and text made transparent. effectType is
     * cleared first, so code that checks it during this teardown sees no effect.
     */
    public final void stopEffect() {
        effectType = 0;
        // The torch is stopped only on devices marked as having one. The flag also resets the
        // switch's selected state.
        if (cameraAvailable) {
            if (flashController != null) {
                flashController.stop();
                errorMessage.setVisibility(View.GONE);
                turnOnButton.setSelected(false);
            }
        }

        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        // Recycling every sprite slot frees the memory at once. Nulling each slot makes the next
        // heart or love frame decode fresh sprites.
        for (int i = 0; i < bitmapFrames.length; i++) {
            Bitmap bitmap = bitmapFrames[i];
            if (bitmap != null) {
                bitmap.recycle();
                bitmapFrames[i] = null;
            }
        }
        handler.removeCallbacks(effectTask);
        if (sirenPlayer != null) {
            sirenPlayer.stop();
            sirenPlayer.release();
            sirenPlayer = null;
        }
        setBrightness(brightness);
        mainImage.setVisibility(View.GONE);
        mainImage.setBackgroundColor(Color.TRANSPARENT);
        leftArea.setBackgroundColor(Color.TRANSPARENT);
        rightArea.setBackgroundColor(Color.TRANSPARENT);

        // Transparent text hides whatever the switcher was showing without changing its content.
        setTextColor(Color.TRANSPARENT);
    }

    /**
     * Sets useCamera and shows or hides the toggle button and main image to match. On the torch
     * side it also shows the torch-on artwork.
     */
    public final void setCameraMode(boolean camera) {
        useCamera = camera;
        if (camera) {
            turnOnButton.setVisibility(View.VISIBLE);
            mainImage.setVisibility(View.VISIBLE);
            mainImage.setImageResource(R.drawable.bg_flash_on);
            return;
        }
        turnOnButton.setVisibility(View.INVISIBLE);
        mainImage.setVisibility(View.INVISIBLE);
    }

    /**
     * With the torch, the state changes only when a controller exists; otherwise nothing happens.
     * For the screen light, lightOnState is cleared before applyColorFilter, which therefore takes
     * its clearing branch, and the controls return to full alpha over the off artwork.
     */
    public final void turnOff() {
        if (useCamera) {
            if (flashController != null) {
                lightOnState = false;
                turnOnButton.setSelected(false);
                mainImage.setImageResource(R.drawable.bg_flash_off);
                mainImage.setColorFilter(null);
                flashController.stop();
                errorMessage.setVisibility(View.GONE);
            }
            return;
        }
        lightOnState = false;
        turnOnButton.setSelected(false);
        mainImage.setImageResource(R.drawable.bg_screen_off);
        mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        applyColorFilter(Color.TRANSPARENT);
        turnOnButton.setColorFilter(null);
        mainImage.setColorFilter(null);
        flashButton.setAlpha(255);
        optionButton.setAlpha(255);
        turnOnButton.setAlpha(255);
        colorIcon.setAlpha(255);
        brightnessIcon.setAlpha(255);
    }

    /**
     * Mirror of turnOff. With the torch, state changes only when a controller exists. For the
     * screen light, the tint is applied again and the controls dim back to their faint alphas.
     */
    public final void turnOn() {
        if (useCamera) {
            if (flashController != null) {
                lightOnState = true;
                lastToggleTime = System.currentTimeMillis();
                turnOnButton.setSelected(true);
                mainImage.setImageResource(R.drawable.bg_flash_on);
                mainImage.setColorFilter(null);
                // If the torch does not come on, task 7 is posted after 1000 ms, as in startEffect.
                if (!flashController.turnOn("turnon switch")) {
                    handler.postDelayed(new FlashlightTask(this, 7), 1000L);
                }
                errorMessage.setVisibility(View.GONE);
            }
            return;
        }
        // The screen light goes back to FIT_XY, because turnOff switched the image to CENTER_CROP
        // for the off artwork.
        lightOnState = true;
        lastToggleTime = System.currentTimeMillis();
        turnOnButton.setSelected(true);
        mainImage.setImageResource(R.drawable.bg_screen_on);
        mainImage.setScaleType(ImageView.ScaleType.FIT_XY);
        applyColorFilter(lightColor);
        flashButton.setAlpha(37);
        optionButton.setAlpha(117);
        turnOnButton.setAlpha(192);
        colorIcon.setAlpha(36);
        brightnessIcon.setAlpha(36);
    }

    /**
     * Reads show_info_view from remote config into showInfo, which showOptions uses later, and
     * sets the info button's visibility to match. A layout without the info view is skipped.
     */
    public final void updateInfoButton() {
        if (infoButton == null) {
            return;
        }
        if (RemoteConfig.getInstance(this).getBoolean("show_info_view")) {
            showInfo = true;
            infoButton.setVisibility(View.VISIBLE);
            return;
        }
        showInfo = false;
        infoButton.setVisibility(View.GONE);
    }
}
