package fl.flashlight;

import android.widget.CompoundButton;

import com.sylalor.hd.flashlight.Flashlight;

/** Turns the siren's sound on and off; the siren loops on at volume 0 while off. */
public final class SirenToggleListener implements CompoundButton.OnCheckedChangeListener
{
    private final Flashlight activity;

    public SirenToggleListener(Flashlight activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        activity.soundOn = checked;
        if (activity.sirenPlayer != null) {
            float volume = checked ? 1.0F : 0.0F;
            activity.sirenPlayer.setVolume(volume, volume);
        }
    }
}
