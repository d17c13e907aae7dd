package com.elnevia.photos.android.camera;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Reports the device's orientation as one of four codes: 1 upright, 2 turned 90 degrees (left
 * side up), 3 upside down, 4 turned 270 degrees (right side up).
 */
abstract class CustomOrientationEventListener extends OrientationEventListener {

    static final int UPRIGHT = 1;
    static final int TURNED_90 = 2;
    static final int UPSIDE_DOWN = 3;
    static final int TURNED_270 = 4;

    CustomOrientationEventListener(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN) {
            return;
        }
        int orientation;
        if (degrees >= 315 || degrees < 45) {
            orientation = UPRIGHT;
        } else if (degrees < 135) {
            orientation = TURNED_90;
        } else if (degrees < 225) {
            orientation = UPSIDE_DOWN;
        } else {
            orientation = TURNED_270;
        }
        onSimpleOrientationChanged(orientation);
    }

    abstract void onSimpleOrientationChanged(int orientation);
}
