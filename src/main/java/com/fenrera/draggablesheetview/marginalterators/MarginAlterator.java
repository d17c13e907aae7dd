package com.fenrera.draggablesheetview.marginalterators;

import android.widget.RelativeLayout;

/**
 * Contract for reading and writing a view's vertical margin, top-down or bottom-up, returning the
 * mutated layout params.
 */
public interface MarginAlterator {

    void setTopDown(boolean isTopDown);
    int getMargin();
    RelativeLayout.LayoutParams setMargin(int newMargin);
    RelativeLayout.LayoutParams setOtherMargin(int newMargin);

}
