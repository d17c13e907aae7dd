package com.elnevia.model;

import com.elnevia.exception.W3wInvalidArgumentException;

import java.util.Locale;

/**
 * Immutable latitude/longitude pair; the constructor checks only the latitude.
 */
public final class Coordinates {

    public final double lng;
    public final double lat;

    public Coordinates(double lat, double lng) throws W3wInvalidArgumentException {
        // A latitude outside [-90, 90], such as 91.0, throws; the longitude is stored unchecked,
        // so 200.0 is kept as given.
        if (lat < -90 || lat > 90) {
            throw new W3wInvalidArgumentException(String.format(Locale.US,"Invalid latitude: %f", lat));
        }
        this.lng = lng;
        this.lat = lat;
    }

    public String toString() {
        return String.format(Locale.US, "Coordinates: [%.5f, %.5f]", this.lat, this.lng);
    }
}
