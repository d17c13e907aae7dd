/*
 * Fluent setup contract for the sheet: each setter returns the sheet so calls can be chained,
 * while setOpen returns nothing and ends a chain.
 */
package com.fenrera.draggablesheetview;

import android.view.View;

import com.fenrera.draggablesheetview.animationutils.AnimationSpeed;

public interface DraggableSheet {

    DraggableSheet setControlPinned(boolean controlPinned);

    DraggableSheet addContainerView(View view);

    DraggableSheet addControlOpenView(View view);

    DraggableSheet addControlClosedView(View view);

    DraggableSheet setTopDown(boolean topDown);

    DraggableSheet setClosedColor(int color);

    DraggableSheet setOpenedColor(int color);

    DraggableSheet setClosedMargin(int margin);

    DraggableSheet setCorners(int corners);

    void setOpen(boolean open);

    DraggableSheet setAnimationSpeed(AnimationSpeed speed);
}
