/*
 * Routes each touch event to either the edit-mode listener or the normal listener, chosen per
 * event by the shared edit-mode flag. The builder wires one mover, scaler, resizer and
 * EditModeHandlerImpl around the same layout and gives the same handler to both listeners. A long
 * press in normal mode therefore sends the following events to the edit-mode listener, and a short
 * tap in edit mode sends them back.
 */
package com.elnevia.movabletagview.editmode;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.elnevia.movabletagview.Area;
import com.elnevia.movabletagview.ResizableLayout;
import com.elnevia.movabletagview.resizable.ViewMover;
import com.elnevia.movabletagview.resizable.ViewResizer;
import com.elnevia.movabletagview.resizable.ViewScaler;

public class PreviewPictureTouchListener implements View.OnTouchListener {

    /**
     * Milliseconds: used both as a gap between event times and as the Timer delay.
     */
    static final int LONG_PRESSTIME = 700;
    /**
     * In touch coordinates; the normal listener cancels its long press when the distance is above
     * this, and the edit listener counts a tap when it is below.
     */
    static final int MINIMUM_DISTANCE_TO_MOVE = 75;

    private final View.OnTouchListener previewPictureEditModeTouchListener;
    private final View.OnTouchListener previewPictureNormalTouchListener;
    private final EditModeHandler editModeHandler;

    private PreviewPictureTouchListener(View.OnTouchListener previewPictureEditModeTouchListener, View.OnTouchListener previewPictureNormalTouchListener, EditModeHandler editModeHandler) {
        this.previewPictureEditModeTouchListener = previewPictureEditModeTouchListener;
        this.previewPictureNormalTouchListener = previewPictureNormalTouchListener;
        this.editModeHandler = editModeHandler;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Checked on every event, so when the timer turns edit mode on during a hold, the rest of
        // that same hold goes to the edit-mode listener.
        return this.editModeHandler.isEditMode() ? this.previewPictureEditModeTouchListener.onTouch(v, event) : this.previewPictureNormalTouchListener.onTouch(v, event);
    }

    public void setEditMode(boolean state) {
        // Goes through the handler so the layout's corners update together with the flag.
        editModeHandler.setEditMode(state);
    }


    public static class Builder {

        public static PreviewPictureTouchListener build(
                final Context context,
                final ResizableLayout resizableLayout,
                final Area movableArea,
                final int density) {

            // One mover and one scaler are shared by both listeners, so the last-touch state
            // carries over when the mode switches.
            final ViewMover viewMover = new ViewMover(resizableLayout, movableArea);
            final ViewScaler viewScaler = new ViewScaler(resizableLayout);
            final ViewResizer viewResizer = new ViewResizer(resizableLayout, movableArea);
            final EditModeHandler editModeHandler = new EditModeHandlerImpl(resizableLayout);
            final PreviewPictureNormalTouchListener previewPictureNoEditTouchListener = new PreviewPictureNormalTouchListener(context, viewMover, viewScaler, editModeHandler);
            final PreviewPictureEditModeTouchListener previewPictureEditModeTouchListener = new PreviewPictureEditModeTouchListener(context, editModeHandler, viewResizer, viewMover, viewScaler, density);

            return new PreviewPictureTouchListener(previewPictureEditModeTouchListener, previewPictureNoEditTouchListener, editModeHandler);

        }
    }
}
