/*
 * Puts the same gap around every item of a RecyclerView.
 */
package com.elnevia.photos.android.gallery;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The same spacing on every side of each item.
 */
class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    ItemOffsetDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Gaps add up between neighbours: spacing 4 gives 8 pixels between two items but only 4 at
        // the list's border.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
