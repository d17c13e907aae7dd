/*
 * Receives three-word addresses resolved for the map centre and pushes them to the optional
 * address views. A settled result is forward-geocoded back to coordinates, and the camera is
 * animated there at the current zoom before the views update. A result reported while the camera
 * moves only updates the views. Each update also stores the address and its nearest place name for
 * the getters, and, once setStartingAddress has run, shows a warning view when the address is more
 * than 18 metres from that start.
 */
package com.elnevia.photos.android;

import android.location.Location;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.elnevia.movabletagview.ResizableLayout;
import com.elnevia.photos.android.model.Country;
import com.elnevia.photos.android.model.LatLng;
import com.elnevia.photos.android.sdk.SdkInterface;
import com.elnevia.photos.android.sdk.W3wSdk;
import com.elnevia.photos.android.utils.Constants;
import com.elnevia.sharingsettings.SettingsModule;

import java.util.Locale;

public class MapAddressHandler implements OnW3wResultCallback {

    /**
     * Each view and the MapReady may be null, and every use checks for that first.
     */
    @Nullable
    private final ResizableLayout relativeLayout;

    private final TextView locationW3w;
    private final TextView locationW3wOpened;
    private final MapReady mapReady;

    /**
     * Null until setStartingAddress receives coordinates; the distance warning depends on it.
     */
    private Location mapStartingAddress;

    private String threeWordAddr;
    private String nearestPlace;
    private final TextView mapOverlayWarning;
    public static final String UNKNOWN_REGION = "Unknown Region";

    public MapAddressHandler(@Nullable TextView locationW3w,
                             @Nullable TextView locationW3wOpened,
                             @Nullable MapReady mapReady,
                             @Nullable ResizableLayout relativeLayout,
                             @Nullable TextView mapOverlayWarning) {
        this.locationW3w = locationW3w;
        this.locationW3wOpened = locationW3wOpened;
        this.relativeLayout = relativeLayout;
        this.mapReady = mapReady;
        this.mapOverlayWarning = mapOverlayWarning;
    }

    @Override
    public void onW3wResult(String w3w) {
        // The SDK maps the words back to coordinates so the camera can be centred on the resolved
        // position.
        LatLng latLngFromW3w = getPosition(w3w);
        moveToPosition(new com.google.android.gms.maps.model.LatLng(latLngFromW3w.getLat(), latLngFromW3w.getLng()), false);
        // update address views here
        updateAddress(w3w);
    }

    private LatLng getPosition(String w3w) {
        SdkInterface w3wSdk = W3wSdk.getInstance();
        return w3wSdk.forwardGeocode(w3w);
    }

    @Override
    public void onW3wResultOnMove(String w3w) {
        updateAddress(w3w);
    }

    @Override
    public void onCameraStartMove() {

    }

    /**
     * A null address is ignored, leaving the previous address, place name and warning state as
     * they were.
     */
    public void updateAddress(String threeWordAddr) {
        if (threeWordAddr != null) {
            this.threeWordAddr = threeWordAddr;
            nearestPlace = getNearestPlaceFor(threeWordAddr);
            if (locationW3w != null) locationW3w.setText(this.threeWordAddr);
            if (locationW3wOpened != null) locationW3wOpened.setText(this.threeWordAddr);
            if (relativeLayout != null) relativeLayout.setTitle(this.threeWordAddr);
            // Without a starting address there is nothing to measure from, so no warning shows.
            if (mapOverlayWarning != null && mapStartingAddress != null) {
                float distance = computeDistanceTo(threeWordAddr);
                // Location.distanceTo works in metres, so the warning appears only beyond 18 m
                // from the start; exactly 18 m hides it.
                if (distance > 18) {
                    mapOverlayWarning.setVisibility(View.VISIBLE);
                }
                else {
                    mapOverlayWarning.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Prefers the SDK's nearest place name. When that is null it falls back to a country name. It
     * yields an empty string for a null country code or the UNKNOWN_REGION marker.
     */
    private String getNearestPlaceFor(String threeWordAddr) {
        String nearestPlace = "";
        String city = getCity(getPosition(threeWordAddr));
        if (city != null) {
            nearestPlace = city;
        }
        else {
            SdkInterface w3wSdk = W3wSdk.getInstance();
            Country data = w3wSdk.getCountry(getPosition(threeWordAddr));
            if (data.getCountryCode() != null) {
                if (data.getCountryCode().equals(UNKNOWN_REGION)) {
                    nearestPlace = "";
                } else {
                    // The country name comes from a Locale built from the map language setting and
                    // the SDK's country code.
                    Locale loc = new Locale(SettingsModule.getInstance().getMapLanguage(W3wPhotoApplication.getContext()), data.getCountryCode());
                    nearestPlace = loc.getDisplayCountry();
                }
            }
        }

        return nearestPlace;
    }


    private float computeDistanceTo(String threeWordAddr) {
        LatLng latLng = getPosition(threeWordAddr);
        Location endAddress = new Location("END");
        endAddress.setLatitude(latLng.getLat());
        endAddress.setLongitude(latLng.getLng());
        // Straight-line distance in metres from the stored starting location to the address.
        return mapStartingAddress.distanceTo(endAddress);
    }

    private String getCity(LatLng latLng) {
        return W3wSdk.getInstance().getNearestPlace(W3wPhotoApplication.getContext(), latLng).name;
    }

    private void moveToPosition(com.google.android.gms.maps.model.LatLng latLng, boolean isSearchZoomLevel) {
        if (mapReady != null) {
            com.google.android.gms.maps.model.LatLng currentPos = mapReady.getMap().getCameraPosition().target;
            // Both positions are rounded to five decimal places before comparing; for example,
            // 51.5207031 becomes 51.5207. Positions that differ only beyond that precision do not
            // start an animation.
            double currentLat = Math.round(currentPos.latitude * 100000) / 100000d;
            double currentLng = Math.round(currentPos.longitude * 100000) / 100000d;
            double lat = Math.round(latLng.latitude * 100000) / 100000d;
            double lng = Math.round(latLng.longitude * 100000) / 100000d;
            if (lat != currentLat || lng != currentLng) {
                if (isSearchZoomLevel) {
                    mapReady.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, Constants.ZOOM_LEVEL_18));
                }
                else {
                    // Outside search mode the current zoom is kept, so only the centre moves.
                    mapReady.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, mapReady.getMap().getCameraPosition().zoom));
                }
            }
        }
    }

    public String getThreeWordAddr() {
        return threeWordAddr;
    }

    public String getNearestPlace() {
        return nearestPlace;
    }

    public void setStartingAddress(LatLng latLng) {
        // A map opened without an address has no starting address.
        if (latLng == null) return;
        // A null argument keeps any earlier starting address in place.
        Location location = new Location("START");
        location.setLatitude(latLng.getLat());
        location.setLongitude(latLng.getLng());
        mapStartingAddress = location;
    }
}
