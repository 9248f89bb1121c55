/*
 * Stand-in for the services availability check: c answers 0 only where the services package is
 * installed at version minimum or later, 1 where it is missing, 2 where it is too old.
 */
package fl.m3;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class b
{
    public static final b d_2 = new b();

    public int c(Context context, int minimum) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return info.versionCode >= minimum ? 0 : 2;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
