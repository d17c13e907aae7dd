package com.elnevia.photos.android.sdk;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.util.Log;

import com.elnevia.Engine;
import com.elnevia.exception.W3wException;
import com.elnevia.model.BoundingBox;
import com.elnevia.model.Coordinates;
import com.elnevia.photos.android.model.Country;
import com.elnevia.photos.android.model.GridLine;
import com.elnevia.photos.android.model.LatLng;
import com.elnevia.photos.android.model.Place;
import com.elnevia.photos.android.utils.settingsmodule.SettingsModuleUtils;
import com.elnevia.sharingsettings.SettingsModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton around one static Engine. The lookups are synchronized on the W3wSdk singleton, so
 * only one of them runs against the Engine at a time.
 */
public class W3wSdk implements SdkInterface {
    private static final String TAG = "ContentValues";
    private static Engine engine;
    private static final W3wSdk singleton = new W3wSdk();

    private W3wSdk() {
        // Singleton instance
    }

    public static W3wSdk getInstance() {
        return singleton;
    }

    /**
     * Initialize the elnevia sdk so that geocoding calls can be called from the
     * {@link W3wSdk#reverseGeocode(double, double, String)} and
     * {@link W3wSdk#forwardGeocode(String)} methods.
     *
     * @param context {@link Context}
     * @throws W3wException when the engine cannot start
     */
    @Override
    public void initW3wSdk(@NonNull Context context) throws W3wException {
        // The Engine is created only once, so later calls keep the language read on the first
        // successful call. If the constructor throws, the exception goes to the caller, engine
        // stays null and the next call tries again.
        if (engine == null) {
            SettingsModuleUtils.getInstance().setupLanguageActivity();
            String language = SettingsModule.getInstance().getMapLanguage(context);
            engine = new Engine(context, language);
        }
    }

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
    @Override
    public synchronized String reverseGeocode(double lat, double lng, @NonNull String language) {
        // Stays null if the engine throws, so callers must handle a null address.
        String threeWordAddress = null;
        try {
            threeWordAddress = engine.convertTo3wa(new Coordinates(lat, lng), language);
        } catch (W3wException es) {
            Log.e(TAG, es.getLocalizedMessage());
        }
        return threeWordAddress;
    }

    /**
     * performs a elnevia address lookup for the three-word address provide and returns raw GPS
     * coordinates. It returns a {@link LatLng} object which encapsulates the latitude
     * and longitude.
     *
     * @param w3wAddress String
     * @return {@link LatLng}
     */
    @Override
    public synchronized LatLng forwardGeocode(String w3wAddress) {
        try {
            Coordinates coordinates = engine.convertToCoordinates(w3wAddress);
            // A null result from the engine also ends as a null return below.
            if (coordinates != null) {
                return new LatLng(coordinates.lat, coordinates.lng);
            }
        } catch (W3wException es) {
            Log.e(TAG, es.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Get a list of available languages.
     *
     * Returns a {@link List} of the language codes in which a elnevia
     * address can be returned.
     *
     * @return {@link List} list of available languages.
     */
    @NonNull
    @Override
    public synchronized List<String> getAvailableLanguages() {
        return engine.getAvailableLanguages();
    }

    /**
     * Sets the language that a 3 word address will be returned in.
     *
     * @param language {@link String} the language code in which a
     *                 elnevia address can be returned.
     */
    @Override
    public synchronized void setLanguage(String language) throws W3wException {
        // Unlike the other lookups, this one lets W3wException reach the caller.
        engine.setLoadedSearchLanguage(language);
    }

    /**
     * Returns the grid section data for a rectangle defined by latitude and longitude.
     *
     * @return {@link List} all the grid lines.
     */
    @Override
    public synchronized List<GridLine> gridLines(LatLng sw, LatLng ne) {
        // Starts empty, so an exception or a null from gridSection returns an empty list, never
        // null.
        List<GridLine> gridLines = new ArrayList<>();
        try {
            BoundingBox boundingBox = new BoundingBox(new Coordinates(sw.getLat(), sw.getLng()),
                    new Coordinates(ne.getLat(), ne.getLng()));
            List<com.elnevia.model.GridLine> w3wGridLines = engine.gridSection(boundingBox);
            if (w3wGridLines != null) {
                gridLines = GridLine.createGridLines(w3wGridLines);
            }
        } catch (W3wException es) {
            Log.e(TAG, es.getLocalizedMessage());
        }
        return gridLines;
    }

    /**
     * Identifies the elnevia grid square that contains the given coordinates.
     *
     * @param position {@link LatLng} the set of coordinates to look up.
     * @return the bounding box of the grid square that contains the position.
     */
    @Override
    public synchronized com.elnevia.photos.android.model.BoundingBox boundingBox(LatLng position) {
        // Remains null when gridSquare throws.
        com.elnevia.photos.android.model.BoundingBox boundingBoxW3w = null;
        try {
            Coordinates coordinates = new Coordinates(position.getLat(), position.getLng());
            BoundingBox boundingBox = engine.gridSquare(coordinates);
            boundingBoxW3w = com.elnevia.photos.android.model.BoundingBox.createBoundingBox(boundingBox);
        } catch (W3wException es) {
            Log.e(TAG, es.getLocalizedMessage());
        }
        return boundingBoxW3w;
    }

    /***
     * Return the nearest place/city in which this 3 word address can be found in.
     * Returns a {@link Place} object based on the position location and the language needed for the response.
     *
     * @param context {@link Context}
     * @param position {@link LatLng}
     * @return the nearest place for the 3 word address {@link Place}
     */
    @Override
    public synchronized Place getNearestPlace(Context context, LatLng position) {
        Place w3wPlace = null;
        try {
            // The language is read from SettingsModule on every call; context is used only for
            // that read.
            w3wPlace = Place.createPlace(engine.nearestPlace(new Coordinates(position.getLat(), position.getLng()),
                    SettingsModule.getInstance().getMapLanguage(context)));
        } catch (W3wException es) {
            Log.e(TAG, es.getLocalizedMessage());
        }
        return w3wPlace;
    }

    /***
     * Returns the country for the given position latitude and longitude.
     *
     * @return the country for the position {@link Country}.
     */
    @Override
    public synchronized Country getCountry(LatLng position) {
        Country country = null;
        try {
            // Null is returned when countryCode throws.
            country = Country.createCountry(engine.countryCode(new Coordinates(position.getLat(), position.getLng())));
        } catch (W3wException es) {
            Log.e(TAG, es.getLocalizedMessage());
        }
        return country;
    }

    /***
     * Returns the distance between the position 1 and the position 2 in meters.
     *
     * @return the distance between the given positions in meters.
     */
    @Override
    public double getDistance(LatLng position1, LatLng position2) {
        // Not synchronized because it never uses the Engine. Only results[0], the distance in
        // meters, is returned; the array is long enough that distanceBetween also writes the
        // bearings into [1] and [2].
        float[] results = new float[5];
        Location.distanceBetween(position1.getLat(), position1.getLng(),
                position2.getLat(), position2.getLng(), results);
        return results[0];
    }
}
