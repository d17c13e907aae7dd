/*
 * Shared margin logic for the alterators. getMargin reads a position as the parent's height minus
 * one margin, and isTopDown picks which margin that is. setMargin passes its value straight to the
 * subclass's setMargins. setOtherMargin first mirrors the value against parent height in top-down
 * mode.
 */
package com.fenrera.draggablesheetview.marginalterators;

import android.view.View;
import android.widget.RelativeLayout;

abstract class AbstractMarginAlterator implements MarginAlterator {

    final View view;
    final View parent;
    boolean isTopDown = true;

    AbstractMarginAlterator(View parent, View view){
        this.view = view;
        this.parent = parent;
    }

    @Override
    public void setTopDown(final boolean isTopDown) {
        this.isTopDown = isTopDown;
    }

    @Override
    public int getMargin() {
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Example: parent height 1000, top-down, with bottomMargin 300 gives 700.
        return isTopDown ? parent.getHeight() - layoutParams.bottomMargin : parent.getHeight() - layoutParams.topMargin;
    }

    @Override
    public RelativeLayout.LayoutParams setMargin(int newMargin) {
        return setMargins(newMargin);
    }

    @Override
    public RelativeLayout.LayoutParams setOtherMargin(int newMargin) {
        // Example: top-down with parent 1000 and value 250 calls setMargins(750); bottom-up passes
        // 250 unchanged.
        return isTopDown ? setMargins(parent.getHeight() - newMargin) : setMargins(newMargin);
    }

    abstract RelativeLayout.LayoutParams setMargins(int newMargin);

}
