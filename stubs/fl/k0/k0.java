/* Stand-in for the view helper's map of view animators; the app reads it and leaves it unused. */
package fl.k0;

import android.view.View;

import java.util.WeakHashMap;

public final class k0
{
    public static final WeakHashMap<View, Object> a = new WeakHashMap<>();
}
