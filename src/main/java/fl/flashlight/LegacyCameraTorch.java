/*
 * Lights the flash through the old Camera API. turnOn opens the camera once, keeps it in camera,
 * sets torch flash mode and starts a preview into the preview SurfaceView; stop releases the
 * camera. When the surface appears after turnOn, surfaceCreated attaches it. attachPreview moves
 * the view into whichever frame the activity supplies. checkAvailability opens a separate
 * short-lived camera only to read its flash modes.
 */
package fl.flashlight;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.List;

/**
 * The torch below SDK 23: the Camera's flash mode set to torch, with a running preview, which
 * many devices need to keep the flash lit, drawn into a small view in the given frame.
 */
public final class LegacyCameraTorch implements TorchController, SurfaceHolder.Callback
{
    private final Context context;
    private final SurfaceView preview;
    private Camera camera;

    public LegacyCameraTorch(Context context, FrameLayout frame) {
        this.context = context;
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        attachPreview(frame);
    }

    @Override
    public int checkAvailability() {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            return 0;
        }
        // The probe is released in finally on every path, so a check never leaves the camera held.
        Camera probe = null;
        try {
            probe = Camera.open();
            // Camera.open returns null on a device with no back-facing camera.
            if (probe == null) {
                return 0;
            }
            List<String> modes = probe.getParameters().getSupportedFlashModes();
            return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH) ? 1 : 0;
        } catch (RuntimeException e) {
            // the camera is busy: ask again later
            return 3;
        } finally {
            if (probe != null) {
                probe.release();
            }
        }
    }

    @Override
    public boolean turnOn(String reason) {
        try {
            if (camera == null) {
                camera = Camera.open();
            }
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            // If the surface does not exist yet, surfaceCreated attaches it later, provided the
            // camera is still open by then.
            if (preview.getHolder().getSurface().isValid()) {
                camera.setPreviewDisplay(preview.getHolder());
            }
            camera.startPreview();
            return true;
        } catch (IOException | RuntimeException e) {
            Log.w("Flashlight", "torch did not light: " + reason, e);
            // Releasing a half-set-up camera here makes the next turnOn open it afresh instead of
            // reusing it.
            stop();
            return false;
        }
    }

    @Override
    public void stop() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Clearing the field makes a second stop do nothing and makes the next turnOn reopen
            // the device.
            camera = null;
        }
    }

    @Override
    public void attachPreview(FrameLayout frame) {
        // A view can have only one parent, so it leaves its old frame before joining the new one;
        // a null frame only detaches it.
        if (preview.getParent() != null) {
            ((ViewGroup) preview.getParent()).removeView(preview);
        }
        if (frame != null) {
            frame.addView(preview);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                Log.w("Flashlight", "no torch preview", e);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
