package com.elnevia.photos.android.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.List;

/**
 * The camera preview's frame: it shows the camera's picture on the layout's SurfaceView, at the
 * supported preview size whose shape is closest to its own.
 */
@SuppressWarnings("deprecation")
class Preview extends FrameLayout implements SurfaceHolder.Callback {

    private static final String TAG = Preview.class.getSimpleName();
    private final SurfaceView surfaceView;
    private Camera camera;

    Preview(Context context, SurfaceView surfaceView) {
        super(context);
        this.surfaceView = surfaceView;
        surfaceView.getHolder().addCallback(this);
    }

    /**
     * Takes all the room the frame offers, as the surface behind it does, so that its size is the
     * picture's.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * Null drops the camera, which its owner releases.
     */
    void setCamera(Camera camera) {
        this.camera = camera;
        if (camera != null) {
            startPreview();
        }
    }

    private void startPreview() {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = getFittingPreviewSize(parameters.getSupportedPreviewSizes());
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
            camera.setParameters(parameters);
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
        } catch (IOException e) {
            Log.e(TAG, "setPreviewDisplay: " + e.getMessage());
        }
        camera.startPreview();
    }

    /**
     * Sizes are given landscape, and the screen is held in portrait, so the view's height is
     * compared with the width of each size.
     */
    private Camera.Size getFittingPreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        double viewRatio = (double) Math.max(getWidth(), getHeight()) / Math.min(getWidth(), getHeight());
        Camera.Size best = null;
        double bestDifference = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double difference = Math.abs((double) size.width / size.height - viewRatio);
            if (difference < bestDifference) {
                best = size;
                bestDifference = difference;
            }
        }
        return best;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
