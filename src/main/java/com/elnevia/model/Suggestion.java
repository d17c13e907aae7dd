package com.elnevia.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Locale;

/**
 * Immutable search result, returned in lists by Engine.search and customSearch, holding an
 * address, its language and country codes, and an optional distance and place name.
 */
public final class Suggestion {

    @NonNull
    public final String threeWordAddress;
    @Nullable
    public final Double distanceToFocus;
    @NonNull
    public final String languageCode;

    @NonNull
    public final String countryCode;

    @Nullable
    public final String nearestPlace;

    /**
     * Stores -1.0 rather than null when no distance is given, so a null distanceToFocus comes only
     * from the five-argument constructor.
     */
    public Suggestion(@NonNull String threeWordAddress, @NonNull String languageCode, @NonNull String countryCode, String nearestPlace) {
        this(threeWordAddress, languageCode, -1.0, countryCode, nearestPlace);
    }

    public Suggestion(@NonNull String threeWordAddress, @NonNull String languageCode, @Nullable Double distanceToFocus, @NonNull String countryCode, @Nullable String nearestPlace) {
        this.threeWordAddress = threeWordAddress;
        this.languageCode = languageCode;
        this.distanceToFocus = distanceToFocus;
        this.countryCode = countryCode;
        this.nearestPlace = nearestPlace;
    }

    @Override
    public String toString() {
        // %.2f prints -1.00 for a suggestion built with the four-argument constructor, and prints
        // "null" for a null distance under Formatter rules.
        return String.format(Locale.US,"Suggestion: (%s):%s %.2f {%s} {%s}", this.languageCode, this.threeWordAddress, this.distanceToFocus, this.countryCode, this.nearestPlace);
    }
}
