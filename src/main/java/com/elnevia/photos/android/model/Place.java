package com.elnevia.photos.android.model;

/**
 * The nearest place of a position; name is null when the SDK knows none.
 */
public class Place {
    public final String name;

    private Place(String name) {
        this.name = name;
    }

    public static Place createPlace(String name) {
        return new Place(name);
    }
}
