/* Stand-in for the view helper: c asks the view to apply its window insets again. */
package fl.k0;

import android.view.View;

public final class y
{
    public static void c(View view) {
        view.requestApplyInsets();
    }
}
