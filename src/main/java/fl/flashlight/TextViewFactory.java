/*
 * Builds the centred, full-size text views that a view switcher asks for, and records each one in
 * the activity's effectTextViews list, where AppRun.shownText later reads their text.
 */
package fl.flashlight;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.sylalor.hd.flashlight.Flashlight;

/** Makes each of the text switcher's views and adds it to effectTextViews. */
public final class TextViewFactory implements ViewSwitcher.ViewFactory
{
    private final Flashlight activity;

    public TextViewFactory(Flashlight activity) {
        this.activity = activity;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(activity);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The list gains one entry per makeView call, in the order the switcher asks for them.
        activity.effectTextViews.add(textView);
        return textView;
    }
}
