/*
 * Robolectric tests of the options menu, the about dialog, the settings screen, the back key's
 * steps, the rating prompt, the served info button and the note app promo. Menu clicks go through
 * the shadow activity, started activities are read back with getNextStartedActivity, and the
 * rating state is checked in the RATING_PREF preferences.
 */
package com.sylalor.hd.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;

import fl.dialog.AboutDialog;

/** The menu, about, settings, the back key, the rating prompt, info and the note promo. */
public class MenuTest extends AppRun
{
    private void back() {
        // Sends a whole back press, key down then key up, as a real key would arrive.
        app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private SharedPreferences ratingPrefs() {
        return context.getSharedPreferences("RATING_PREF", Context.MODE_PRIVATE);
    }

    /** A market app, and a first back press with the light off two days ago. */
    private void marketAndInstallTwoDaysAgo() {
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new android.content.pm.ActivityInfo();
        market.activityInfo.packageName = "market";
        market.activityInfo.name = "Market";
        // Registers an activity for the app's market details link, so a market app resolves when
        // the rating prompt opens it.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName())), market);
        // An INSTALL_TIME two days (2 × 86400000 ms) back is old enough for the prompt to appear
        // on a back press with the light off.
        ratingPrefs().edit().putLong("INSTALL_TIME", System.currentTimeMillis() - 2 * 86400000L).commit();
    }

    @Test
    public void menuItemsOpenTheirScreens() {
        launch();
        shadowOf(app).clickMenuItem(R.id.about);
        AboutDialog about = (AboutDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.app_fullname),
                ((TextView) about.findViewById(R.id.snmlib_app_name)).getText().toString());
        String text = ((TextView) about.findViewById(R.id.snmlib_text)).getText().toString();
        // The about text must begin with the version line and end with the developer's name.
        assertTrue(text, text.startsWith("Version 1.0") && text.endsWith("Sylalor"));
        // The about button opens the market_url link and closes the dialog.
        about.findViewById(R.id.snmlib_button).performClick();
        assertEquals(Uri.parse(app.getString(R.string.market_url)), shadowOf(app).getNextStartedActivity().getData());
        assertFalse(about.isShowing());
        shadowOf(app).clickMenuItem(R.id.effect);
        assertTrue(app.effectDialog.isShowing());
        shadowOf(app).clickMenuItem(R.id.settings);
        // Settings is started by its explicit class name.
        assertEquals(Settings.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsScreenHoldsThePreferencesThatTheAppReads() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        assertNotNull(settings.findPreference("pref_led_on_when_launch"));
        assertNotNull(settings.findPreference("personalized_ads"));
        // With pref_led_on_when_launch off, the start still chooses the torch but leaves it dark
        // until the on/off button lights it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_led_on_when_launch", false).commit();
        addTorchCamera();
        launch();
        assertEquals(TORCH, app.effectType);
        assertFalse(app.lightOnState);
        assertFalse(torchLit());
        app.turnOnButton.performClick();
        assertTrue(torchLit());
    }

    @Test
    public void backWalksFromEffectToLightOffToFinish() {
        launch();
        pickEffect(STROBE);
        // From a running effect, back returns to the screen light and leaves it off.
        back();
        assertEquals(LED, app.effectType);
        assertFalse(app.lightOnState);
        app.turnOnButton.performClick();
        // With the light on, back only turns it off; the activity keeps running.
        back();
        assertFalse(app.lightOnState);
        assertFalse(app.isFinishing());
        back();
        // With the light already off, back first shows the finish view, and the activity finishes
        // on the next looper pass.
        assertEquals(View.VISIBLE, app.findViewById(R.id.finish).getVisibility());
        idle(0);
        assertTrue(app.isFinishing());
    }

    @Test
    public void ratingPromptYesRecordsTheAnswerAndOpensTheMarket() {
        marketAndInstallTwoDaysAgo();
        launch();
        app.turnOnButton.performClick();
        back();
        // With a market app and a two-day-old install, back with the light off shows the rating
        // prompt instead of finishing.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertFalse(app.isFinishing());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        // Yes stores RATING_TIME as 1, opens a market link and then finishes the activity.
        assertEquals(1L, ratingPrefs().getLong("RATING_TIME", 0));
        assertEquals("market", shadowOf(app).getNextStartedActivity().getData().getScheme());
        // answered: the next back with the light off finishes
        assertTrue(app.isFinishing());
    }

    @Test
    public void ratingPromptNoPutsItOff() {
        marketAndInstallTwoDaysAgo();
        launch();
        app.turnOnButton.performClick();
        back();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        // No stores a RATING_TIME in the future; until then, back with the light off goes straight
        // to the finish view without a prompt.
        assertTrue(ratingPrefs().getLong("RATING_TIME", 0) > System.currentTimeMillis());
        launch();
        app.turnOnButton.performClick();
        // Resetting the shadow dialogs lets the null check show that no new prompt was made.
        ShadowAlertDialog.reset();
        back();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.VISIBLE, app.findViewById(R.id.finish).getVisibility());
    }

    @Test
    public void servedInfoShowsInTorchModeAndOpensAbout() {
        // With show_info_view served as true and a torch camera, the info button shows and opens
        // the about dialog.
        serve("show_info_view", "true");
        addTorchCamera();
        launchServed();
        assertEquals(View.VISIBLE, app.infoButton.getVisibility());
        app.infoButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AboutDialog);
    }

    /** Android's answer for a package that is not installed, which Robolectric's lacks. */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class PackageGids extends ShadowApplicationPackageManager
    {
        @Implementation
        protected int[] getPackageGids(String packageName) throws PackageManager.NameNotFoundException {
            // The lookup throws NameNotFoundException for a package that is not installed; an
            // installed package gets an empty gid list.
            RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(packageName, 0);
            return new int[0];
        }
    }

    @Test
    @Config(shadows = PackageGids.class)
    public void notePromoShowsOnTheMenuAndOpensItsMarketPage() {
        // A stored launch_count of 2 makes this launch number 2, so NotePromo.shouldShow lets the
        // note app item show on the option panel.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("launch_count", 2).commit();
        launch();
        app.optionButton.performClick();
        assertEquals(View.VISIBLE, app.noteAds.getVisibility());
        app.noteAds.performClick();
        assertEquals(Uri.parse("market://details?id=com.sylalor.dictapps.notepad.color.note"),
                shadowOf(app).getNextStartedActivity().getData());
        // with no market app the tap does nothing
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checking on, the market intent no longer resolves, and the test expects no
        // started activity.
        app.noteAds.performClick();
        assertTrue(shadowOf(app).getNextStartedActivity() == null);
    }
}
