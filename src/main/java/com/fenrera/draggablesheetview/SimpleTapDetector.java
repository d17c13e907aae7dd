package com.fenrera.draggablesheetview;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Recognize a tap/click on a view with the time thershold
 */

class SimpleTapDetector {
    private final View view;
    private int millisecondsThreshold = 200;
    private long lastEvTimestamp;
    private boolean wasTap;

    SimpleTapDetector(View view) {
        this.view = view;
    }

    /**
     * Only events inside the view's hit rect count. An up outside the view leaves wasTap at its
     * previous value. Example: down at 1000 ms, up at 1150 ms gives 150 < 200, so true.
     */
    void handleEvent(MotionEvent event) {
        Rect viewRect = new Rect();
        view.getHitRect(viewRect);

        if (viewRect.contains((int) event.getX(), (int) event.getY())) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Set when the press was shorter than the threshold
                wasTap = event.getEventTime() - lastEvTimestamp < millisecondsThreshold;
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lastEvTimestamp = event.getEventTime();
            }
        }
    }

    /**
     * Applies from the next up event.
     */
    public void setMillisecondsThreshold(int millisecondsThreshold) {
        this.millisecondsThreshold = millisecondsThreshold;
    }

    boolean wasTap() {
        return wasTap;
    }
}
