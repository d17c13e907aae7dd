/*
 * Four named speed presets, each holding an int duration; slower presets hold larger values.
 */
package com.fenrera.draggablesheetview.animationutils;

public enum AnimationSpeed {

    SLOW(300),
    NORMAL(150),
    FAST(100),
    VERY_FAST(50);

    private final int duration;

    AnimationSpeed(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return this.duration;
    }

}
