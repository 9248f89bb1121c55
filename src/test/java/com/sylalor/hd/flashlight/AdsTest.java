/*
 * Robolectric tests of the banner, the interstitial and the remote config values that drive them.
 * Each test sets preferences or served values, launches the activity through AppRun, then checks
 * visibility, the countdown text, the interstitial field or the ad request's extras. Served values
 * take effect only on a second launch, so those tests use launchServed.
 */
package com.sylalor.hd.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import fl.stats.LaunchStats;
import fl.y2.a;

/** Remote config and the ad paths through the stand-ins. */
public class AdsTest extends AppRun
{
    /**
     * Writes the launch count and a first-launch time that many days back (86400000 ms per day)
     * into the default preferences, for the next launch to read.
     */
    private void launches(long count, long firstLaunchDaysAgo) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("launch_count", count)
                .putLong("first_launch_time", System.currentTimeMillis() - firstLaunchDaysAgo * 86400000L).commit();
    }

    @Test
    public void bannerShowsAlwaysByDefaultAndItsProgressHides() {
        launch();
        assertEquals(View.VISIBLE, app.bottomAdLayout.getVisibility());
        assertTrue(app.currentAdView instanceof AdView);
        assertEquals(View.GONE, app.adProgress.getVisibility());
        // The bottom_ad_place view takes the banner's height, and that height must be real, not
        // zero.
        assertEquals(app.bottomAdLayout.getHeight(), app.findViewById(R.id.bottom_ad_place).getHeight());
        assertTrue(app.bottomAdLayout.getHeight() > 0);
    }

    @Test
    public void servedTypeZeroShowsNoBanner() {
        serve("bottom_ads_type", "0");
        launchServed();
        assertEquals(View.GONE, app.bottomAdLayout.getVisibility());
        // With type 0 the placeholder collapses to zero height as well.
        assertEquals(0, app.findViewById(R.id.bottom_ad_place).getHeight());
    }

    @Test
    public void typeThreeCountsDownAndHidesTheBannerWhileTheTorchIsLit() {
        serve("bottom_ads_type", "3");
        fl.h5.d.published.put("use_ads_schedule_hide", "true");
        launches(5, 0);
        addTorchCamera();
        launchServed();
        assertTrue(torchLit());
        assertEquals(View.VISIBLE, app.bottomAdLayout.getVisibility());
        // The countdown starts at 5 and drops by one per second of looper time; after five seconds
        // the banner and the countdown are both gone.
        assertEquals("5", app.countdownText.getText().toString());
        for (String second : new String[]{"4", "3", "2", "1"}) {
            idle(1000);
            assertEquals(second, app.countdownText.getText().toString());
        }
        idle(1000);
        assertEquals(View.GONE, app.bottomAdLayout.getVisibility());
        assertEquals(View.GONE, app.countdownText.getVisibility());
        // with the torch off, type 3 shows the banner with no countdown
        app.turnOnButton.performClick();
        assertEquals(View.VISIBLE, app.bottomAdLayout.getVisibility());
        // With the torch off the test expects adCountdown back at -1000.
        assertEquals(-1000, app.adCountdown);
    }

    @Test
    public void interstitialIsRequestedOnlyWhenTheRulesAllow() {
        launch();
        assertNull(app.interstitialAd);
        // a new process, after ten launches over thirty days
        LaunchStats.context = null;
        // Ten launches with the first thirty days back meet the interstitial rules, which the
        // first launch in a fresh state did not.
        launches(10, 30);
        launch();
        assertNotNull(app.interstitialAd);
        // back with the light on shows it once; a start three minutes later requests the next
        a shown = app.interstitialAd;
        app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Moving lastInterstitialTime 180000 ms (three minutes) earlier has the same effect as
        // waiting that long, so the restart may request another interstitial.
        app.lastInterstitialTime -= 180000L;
        controller.pause().stop().restart().resume();
        // idle(0) runs what the restart posted before the check.
        idle(0);
        assertNotNull(app.interstitialAd);
        assertNotSame(shown, app.interstitialAd);
    }

    @Test
    public void fetchEndIsReported() {
        serve("bottom_ads_type", "1");
        launch();
        // ErrorReporter writes this message when the fetch listener fires.
        assertTrue(ShadowLog.getLogsForTag("ErrorReporter").stream()
                .anyMatch(log -> log.msg.equals("remote config fetch ended")));
    }

    @Test
    public void personalizedAdsOffPutsRdpInTheRequest() {
        launch();
        // Personalised ads are on by default, so there is no rdp extra; turning the preference off
        // must add rdp = 1.
        assertFalse(app.buildAdRequest().extras.containsKey("rdp"));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("personalized_ads", false).commit();
        assertEquals(1, app.buildAdRequest().extras.getInt("rdp"));
    }
}
