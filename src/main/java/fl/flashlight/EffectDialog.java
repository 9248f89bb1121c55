package fl.flashlight;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.sylalor.hd.flashlight.Flashlight;

/** The grid of effects; Flashlight.onCreate builds it and fills these fields. */
public final class EffectDialog extends Dialog
{
    public Flashlight activity;
    public View layout;
    public View adPlace;
    public GridView grid;

    public EffectDialog(Context context, int theme) {
        super(context, theme);
    }
}
