/*
 * Positions a container by setting one margin to parent height minus the value and the opposite
 * margin to its negation, so the two margins always sum to zero; isTopDown picks which one is
 * which.
 */
package com.fenrera.draggablesheetview.marginalterators;

import android.view.View;
import android.widget.RelativeLayout;

public class ContainerMarginAlterator extends AbstractMarginAlterator {

    public ContainerMarginAlterator(View parent, View view){
        super(parent, view);
    }

    @Override
    RelativeLayout.LayoutParams setMargins(final int newMargin) {
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (isTopDown) {
            // Example: parent 1000 and value 0 give bottom 1000 and top -1000; value 1000 gives
            // both 0.
            layoutParams.bottomMargin = parent.getHeight() - newMargin;
            layoutParams.topMargin = newMargin - parent.getHeight();
        } else {
            layoutParams.topMargin = parent.getHeight() - newMargin;
            layoutParams.bottomMargin = newMargin - parent.getHeight();
        }
        return layoutParams;
    }

}
