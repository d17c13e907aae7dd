/*
 * Base for the vertical animators. It stores the RelativeLayout parent, whose height sets the
 * movement range, and the view being moved, and shares both with subclasses as package fields.
 */
package com.fenrera.draggablesheetview.animators;

import android.view.View;
import android.widget.RelativeLayout;

import com.fenrera.draggablesheetview.animationutils.ViewAnimations;

abstract class AbstractViewAnimation implements ViewAnimations {

    final RelativeLayout parent;
    final View view;

    AbstractViewAnimation(final RelativeLayout parent, final View view) {
        this.parent = parent;
        this.view = view;
    }

}
