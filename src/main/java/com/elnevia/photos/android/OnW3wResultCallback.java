package com.elnevia.photos.android;

public interface OnW3wResultCallback {
    /**
     * returns the w3w address found in the current map centre
     * @param w3w 3wa in string format
     */
    void onW3wResult(String w3w);

    /**
     * returns the w3w address found in the current map centre but for use on map move only
     * @param w3w 3wa in string format
     */
    void onW3wResultOnMove(String w3w);

    /**
     * Called when the camera starts moving. MapAddressHandler implements it with an empty body.
     */
    void onCameraStartMove();
}
