package fl.flashlight;

import android.widget.FrameLayout;

/** The camera's torch. */
public interface TorchController
{
    /** 0: no torch, 1: a torch was found, 3: unknown for now, ask again later. */
    int checkAvailability();

    /** Lights the torch; false when it did not light. reason names the caller in the log. */
    boolean turnOn(String reason);

    void stop();

    /** Moves the camera preview, where the torch needs one, into frame. */
    void attachPreview(FrameLayout frame);
}
