package com.elnevia.photos.android;

/**
 * Permission names as string constants for use in code.
 */
public final class Manifest {
    public static final class permission {

        /**
         * Permission to receive Google Cloud Messages
         */
        public static final String C2D_MESSAGE = "com.elnevia.photos.android.permission.C2D_MESSAGE";

    }
}
