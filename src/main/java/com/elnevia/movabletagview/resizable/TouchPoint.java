package com.elnevia.movabletagview.resizable;

/**
 * Where a touch was, in the touch event's coordinates.
 */
public class TouchPoint {

    public final float x;
    public final float y;

    public TouchPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float distanceBetween(TouchPoint other) {
        return (float) Math.hypot(other.x - x, other.y - y);
    }
}
