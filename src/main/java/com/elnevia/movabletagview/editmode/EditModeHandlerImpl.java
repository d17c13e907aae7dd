/*
 * Keeps the edit-mode flag and mirrors each change onto the layout's corner visibility, so the
 * corners show only while editing.
 */
package com.elnevia.movabletagview.editmode;

import com.elnevia.movabletagview.ResizableLayout;

public class EditModeHandlerImpl implements EditModeHandler {

    private boolean isEditMode;
    private final ResizableLayout w3wDetailsLayout;

    EditModeHandlerImpl(ResizableLayout w3wDetailsLayout) {

        this.w3wDetailsLayout = w3wDetailsLayout;
    }

    @Override
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        // Runs on every call, even when the value is unchanged.
        w3wDetailsLayout.setCornersVisibility(isEditMode);
    }

    @Override
    public boolean isEditMode() {
        return isEditMode;
    }
}
