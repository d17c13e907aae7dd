/*
 * Runs one reverse geocode of a map position off the UI thread and delivers the three-word address
 * to a callback. The SDK call happens in doInBackground with the chosen map language.
 * onPostExecute then sends the result to onW3wResultOnMove or onW3wResult, depending on whether
 * the camera was moving.
 */
package com.elnevia.photos.android;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.elnevia.photos.android.sdk.W3wSdk;

public class W3wReverseGeocodeTask extends AsyncTask<Void, Void, Void> {

    private final LatLng latLng;
    private final boolean isMoving;
    private String mapLanguage;
    private String geocodeResult;
    private final OnW3wResultCallback mOnW3WResultCallback;

    W3wReverseGeocodeTask(LatLng latLng, boolean isMoving, String mapLanguage, OnW3wResultCallback onW3WResultCallback) {
        this.latLng = latLng;
        this.isMoving = isMoving;
        this.mapLanguage = mapLanguage;
        this.mOnW3WResultCallback = onW3WResultCallback;
    }

    @Override protected Void doInBackground(Void... params) {
        geocodeResult = W3wSdk.getInstance().reverseGeocode(latLng.latitude, latLng.longitude, mapLanguage);
        return null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // A cancelled task runs this instead of onPostExecute, and the result is cleared as well.
        geocodeResult = null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // A null result or a null callback is dropped without notice.
        if (geocodeResult != null && mOnW3WResultCallback != null) {
            if (isMoving) {
                mOnW3WResultCallback.onW3wResultOnMove(geocodeResult);
            } else {
                mOnW3WResultCallback.onW3wResult(geocodeResult);

            }
        }
    }
}
