package fl.flashlight;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/** Code 0: a tap on an effect of the grid starts it and closes the dialog. */
public final class EffectItemClickListener implements AdapterView.OnItemClickListener
{
    private final EffectDialog dialog;

    public EffectItemClickListener(EffectDialog dialog, int code) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<?, ?> item = (Map<?, ?>) parent.getItemAtPosition(position);
        dialog.dismiss();
        dialog.activity.startEffect((Integer) item.get("effect"), false);
    }
}
