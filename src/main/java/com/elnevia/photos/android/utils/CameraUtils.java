package com.elnevia.photos.android.utils;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

@SuppressWarnings("deprecation")
public final class CameraUtils {

    private CameraUtils() {
    }

    /**
     * @return the id of the first front-facing camera, or -1 when there is none
     */
    public static int findFrontFacingCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return id;
            }
        }
        return -1;
    }

    /**
     * The rotation that shows the picture of the first camera facing that way upright on the
     * activity's display. A front camera's picture is mirrored, so its rotation is turned back.
     */
    public static int getCameraDisplayOrientation(Activity activity, int cameraFacing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == cameraFacing) {
                break;
            }
        }
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }
}
