/*
 * Stand-in for the ad SDK's interstitial ad (ads are not rebuilt): a request loads nothing from
 * any network and hands its callback an ad whose show opens nothing.
 */
package fl.y2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class a
{
    public static void a(Context context, String adUnitId, fl.m2.f request, b callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(new a()));
    }

    public void b(Activity activity) {
    }
}
