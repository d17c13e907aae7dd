package com.elnevia.photos.android.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.elnevia.movabletagview.Area;

/**
 * An image view that tells where inside it the bitmap is drawn, padding and scaling included.
 */
public class InsidePaddingImageView extends AppCompatImageView {

    public InsidePaddingImageView(Context context) {
        super(context);
    }

    public InsidePaddingImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @return the drawn bitmap's rectangle relative to this view; empty with no image
     */
    public Area getBitmapPositionInsideImageView() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return new Area(0, 0, 0, 0);
        }
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        int width = Math.round(drawable.getIntrinsicWidth() * values[Matrix.MSCALE_X]);
        int height = Math.round(drawable.getIntrinsicHeight() * values[Matrix.MSCALE_Y]);
        int left = Math.round(values[Matrix.MTRANS_X]) + getPaddingLeft();
        int top = Math.round(values[Matrix.MTRANS_Y]) + getPaddingTop();
        return new Area(left, top, width, height);
    }
}
