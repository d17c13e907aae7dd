/*
 * Positions a control so that its two margins plus its own height fill the parent, and ignores
 * values that would make the computed opposite margin negative.
 */
package com.fenrera.draggablesheetview.marginalterators;

import android.view.View;
import android.widget.RelativeLayout;

public class ControlMarginAlterator extends AbstractMarginAlterator {

    public ControlMarginAlterator(View parent, View view) {
        super(parent, view);
    }

    @Override
    RelativeLayout.LayoutParams setMargins(final int newMargin) {
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Example: parent 1000, view 100 and value 300 give 600. Value 950 gives -50, so the
        // params are returned unchanged.
        final int topMargin = parent.getHeight() - newMargin - view.getHeight();
        if (isTopDown) {
            if (topMargin >= 0) {
                layoutParams.bottomMargin = newMargin;
                layoutParams.topMargin = topMargin;
            }
        } else if (topMargin >= 0){
            layoutParams.topMargin = newMargin;
            layoutParams.bottomMargin = topMargin;
        }
        return layoutParams;
    }

}
