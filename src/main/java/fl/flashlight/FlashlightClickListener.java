/*
 * Sends each click on the main screen to the Flashlight activity, choosing the action by the code
 * given at construction. The listener reads and writes the activity's public state, such as
 * lightOnState, useCamera, cameraAvailable and panelState, directly. Codes 3 and 8 share the
 * colour path, codes 4 and 9 share the brightness picker, and unknown codes do nothing.
 */
package fl.flashlight;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupMenu;

import com.sylalor.hd.flashlight.Flashlight;
import com.sylalor.hd.flashlight.R;
import com.sylalor.hd.flashlight.Settings;

/**
 * The main screen's clicks, by code: 0 btn_turnon, 1 btn_flash, 2 btn_option, 3 btn_color,
 * 4 btn_brightness, 5 btn_effect, 6 btn_text, 7 info, 8 bottomright, 9 bottomleft, 10 note_ads.
 */
public final class FlashlightClickListener implements View.OnClickListener
{
    private final Flashlight activity;
    private final int code;

    public FlashlightClickListener(Flashlight activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        Flashlight a = activity;
        switch (code) {
            case 0:
                if (a.lightOnState) {
                    a.turnOff();
                } else {
                    a.turnOn();
                }
                // the banner of bottom_ads_type 3 follows the torch
                if (a.useCamera) {
                    a.showBottomAd();
                }
                break;
            case 1:
                // Without a camera flash this button opens the effect grid. With one it flips
                // useCamera and restarts effect 0, so that the new mode takes hold.
                if (a.cameraAvailable) {
                    a.useCamera = !a.useCamera;
                    a.startEffect(0, false);
                } else {
                    a.effectDialog.show();
                }
                break;
            case 2:
                // A panel in state 1 goes to state 3, and any other state goes to 1. The hide
                // delay is -1000, which keeps the panel up, in the LED screen and torch modes, and
                // 5 seconds otherwise.
                a.showOptions(a.panelState == 1 ? 3 : 1, GestureListener.panelDelay(a));
                break;
            case 3:
            case 8:
                // in torch mode bottomright is the settings icon
                if (code == 8 && a.useCamera) {
                    a.startActivity(new Intent(a, Settings.class));
                } else {
                    a.showColorPicker();
                }
                break;
            case 4:
            case 9:
                Flashlight.showBrightnessPicker(a);
                break;
            case 5:
                a.effectDialog.show();
                break;
            case 6:
                a.showTextDialog();
                break;
            case 7:
                // information about the app: the menu's about
                PopupMenu menu = new PopupMenu(a, view);
                menu.inflate(R.menu.menu);
                // The inflated menu is never shown. It only supplies the about item, so the
                // options handler runs the same code as the menu entry.
                a.onOptionsItemSelected(menu.getMenu().findItem(R.id.about));
                break;
            case 10:
                // When no market app is installed the exception is swallowed, and the click does
                // nothing.
                try {
                    a.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.sylalor.dictapps.notepad.color.note")));
                } catch (ActivityNotFoundException e) {
                    // no market app on this device
                }
                break;
            default:
                break;
        }
    }
}
