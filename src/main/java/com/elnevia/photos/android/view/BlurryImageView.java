/*
 * Shows a given bitmap as a blurred background sized to this view. Once the view has a measured
 * size, the bitmap is scaled to that size, blurred with BlurBuilder, covered with the background
 * drawable, and the composite is passed to the normal ImageView handling.
 */
package com.elnevia.photos.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.elnevia.photos.android.R;
import com.elnevia.movabletagview.BlurBuilder;

public class BlurryImageView extends AppCompatImageView {

    public BlurryImageView(Context context) {
        super(context);
    }

    public BlurryImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurryImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }

    /**
     * The measured size is unknown until layout, so the bitmap is processed in a layout listener,
     * after the layout pass that is requested here. Nothing is shown before then.
     */
    @Override
    public void setImageBitmap(final Bitmap bitmap) {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout passes that report a zero width or height are skipped and the listener
                // stays registered until a pass with a real size arrives.
                if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {

                    // Scaling to the measured size makes the blur and overlay cover the view
                    // exactly, with no later scaling by the ImageView.
                    Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, getMeasuredWidth(), getMeasuredHeight(), false);
                    Bitmap blurredBitmap = BlurBuilder.blur(getContext(), inputBitmap);
                    if(blurredBitmap != null) {
                        // The scaled copy is recycled only when blurring produced a separate
                        // bitmap.
                        inputBitmap.recycle();

                        Bitmap backgroundBitmap = overlayMark(blurredBitmap, ContextCompat.getDrawable(getContext(),R.drawable.background));

                        // Calling the superclass directly avoids this override, which would
                        // otherwise register another layout listener and request another layout.
                        BlurryImageView.super.setImageBitmap(backgroundBitmap);
                    }
                    // Removed after the first sized pass whether or not blurring succeeded, so
                    // later layouts do not blur again.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // A view already laid out needs another pass for the listener to run.
        requestLayout();
    }
    /**
     * Returns a new bitmap of the same size and config as bmp1, with bmp1 drawn first and the
     * drawable stretched over the whole area on top.
     */
    private Bitmap overlayMark(Bitmap bmp1, Drawable drawable) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, 0, 0, null);

        drawable.setBounds(0, 0, bmp1.getWidth(), bmp1.getHeight());
        drawable.draw(canvas);

        return bmOverlay;
    }
}
