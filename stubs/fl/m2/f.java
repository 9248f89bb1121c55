/* Stand-in for the ad SDK's ad request: it keeps the extras that its builder collected. */
package fl.m2;

import android.os.Bundle;

public final class f
{
    public final Bundle extras;

    public f(fl.i2.f builder) {
        extras = new Bundle(builder.extras);
    }
}
