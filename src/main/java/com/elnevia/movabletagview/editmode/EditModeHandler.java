/*
 * Contract for switching an edit mode on or off and reading it back.
 */
package com.elnevia.movabletagview.editmode;

interface EditModeHandler {


    void setEditMode(boolean state);

    boolean isEditMode();

}
