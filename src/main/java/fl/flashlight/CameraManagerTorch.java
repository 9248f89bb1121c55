/*
 * Drives the flash through CameraManager torch mode. findTorch scans the camera list for the first
 * camera that reports a flash and caches its id in torchId, which checkAvailability, turnOn and
 * stop use. checkAvailability returns 1 when there is a flash, 0 when there is none and 3 on an
 * access failure. turnOn reports whether the torch lit.
 */
package fl.flashlight;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Log;
import android.widget.FrameLayout;

/** The torch on SDK 23 and up: camera2's torch mode on the first camera with a flash unit. */
public final class CameraManagerTorch implements TorchController
{
    private final CameraManager manager;
    private String torchId;

    public CameraManagerTorch(Context context) {
        manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    private String findTorch() throws CameraAccessException {
        // Only an id that was found is cached, so on a device without a flash each call scans the
        // list again.
        if (torchId == null) {
            for (String id : manager.getCameraIdList()) {
                // Boolean.TRUE.equals counts a missing characteristic as no flash.
                if (Boolean.TRUE.equals(manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    torchId = id;
                    break;
                }
            }
        }
        return torchId;
    }

    @Override
    public int checkAvailability() {
        try {
            return findTorch() != null ? 1 : 0;
        } catch (CameraAccessException e) {
            return 3;
        }
    }

    @Override
    public boolean turnOn(String reason) {
        try {
            String id = findTorch();
            if (id == null) {
                return false;
            }
            manager.setTorchMode(id, true);
            return true;
        } catch (CameraAccessException | RuntimeException e) {
            Log.w("Flashlight", "torch did not light: " + reason, e);
            return false;
        }
    }

    @Override
    public void stop() {
        try {
            // Without a cached id no torch was ever lit, so there is nothing to switch off.
            if (torchId != null) {
                manager.setTorchMode(torchId, false);
            }
        } catch (CameraAccessException | RuntimeException e) {
            Log.w("Flashlight", "torch did not stop", e);
        }
    }

    /** Torch mode needs no preview. */
    @Override
    public void attachPreview(FrameLayout frame) {
    }
}
