package com.elnevia.photos.android.sdk;

import android.content.Context;
import android.support.annotation.Nullable;

import com.elnevia.exception.W3wException;
import com.elnevia.photos.android.model.BoundingBox;
import com.elnevia.photos.android.model.Country;
import com.elnevia.photos.android.model.GridLine;
import com.elnevia.photos.android.model.LatLng;
import com.elnevia.photos.android.model.Place;

import java.util.List;

/**
 * Lookups the app makes against elnevia. In W3wSdk, initW3wSdk must have run first, because
 * every lookup other than getDistance goes through the engine it creates. reverseGeocode,
 * forwardGeocode, boundingBox, getNearestPlace and getCountry return null when the lookup fails,
 * and forwardGeocode also returns null when the address has no coordinates. gridLines returns an
 * empty list instead of null. setLanguage is the only lookup that passes W3wException on to the
 * caller. getDistance takes its value from Location.distanceBetween and never touches the engine.
 * getNearestPlace uses the map language from SettingsModule, not the language passed to
 * reverseGeocode.
 */
public interface SdkInterface {
    /**
     * Initialize the elnevia sdk so that geocoding calls can be called from the
     * {@link W3wSdk#reverseGeocode(double, double, String)} and
     * {@link W3wSdk#forwardGeocode(String)} methods.
     *
     * @param context {@link Context}
     * @throws W3wException
     */
    void initW3wSdk(Context context) throws W3wException;

    /**
     * Performs a 3 word address lookup for the position latitude and
     * longitude and the language provided and returns the complete elnevia 3 word address (a
     * human-friendly address in the form 'table.chair.monkey') as {@link String}
     *
     * @param lat      your raw gps latitude position {@link Double}
     * @param lng      your raw gps longitude position {@link Double}
     * @param language needed to get the correct 3 word address {@link String}
     * @return the 3 word address with decoded language {@link String}
     */
    @Nullable
    String reverseGeocode(double lat, double lng, String language);

    /**
     * performs a elnevia address lookup for the three-word address provide and returns raw GPS
     * coordinates. It returns a {@link LatLng} object which encapsulates the latitude
     * and longitude.
     *
     * @param w3wAddress String
     * @return {@link LatLng}
     */
    LatLng forwardGeocode(String w3wAddress);

    /**
     * Get a list of available languages.
     *
     * Returns a {@link List} of the language codes in which a elnevia
     * address can be returned.
     *
     * @return {@link List} list of available languages.
     */
    List<String> getAvailableLanguages();

    /**
     * Sets the language that a 3 word address will be returned in.
     *
     * @param language {@link String} the language code in which a
     *                 elnevia address can be returned.
     */
    void setLanguage(String language) throws W3wException;

    /**
     * Returns the grid section data for a rectangle defined by latitude and longitude.
     *
     * @return {@link List} all the grid lines.
     */
    List<GridLine> gridLines(LatLng sw, LatLng ne);

    /**
     * Identifies the elnevia grid square that contains the given coordinates.
     *
     * @param position {@link LatLng} the set of coordinates to look up.
     * @return the bounding box of the grid square that contains the position.
     */
    BoundingBox boundingBox(LatLng position);

    /***
     * Return the nearest place/city in which this 3 word address can be found in.
     * Returns a {@link Place} object based on the position location and the language needed for the response.
     *
     * @param context {@link Context}
     * @param position {@link LatLng}
     * @return the nearest place for the 3 word address {@link Place}
     */
    Place getNearestPlace(Context context, LatLng position);

    /***
     * Returns the country for the given position latitude and longitude.
     *
     * @return the country for the position {@link Country}.
     */
    Country getCountry(LatLng position);

    /***
     * Returns the distance between the position 1 and the position 2 in meters.
     *
     * @return the distance between the given positions in meters.
     */
    double getDistance(LatLng position1, LatLng position2);
}
