/*
 * Contract for vertical view movement: toward a flag-chosen end, or to a given y value.
 */
package com.fenrera.draggablesheetview.animationutils;

public interface ViewAnimations {

    void animateVertically(boolean shouldFollowTop);
    void animateVertically(int toY);

}
