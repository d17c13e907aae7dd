package com.elnevia.exception;

/**
 * Subtype thrown by the Coordinates and BoundingBox constructors on invalid input.
 */
public class W3wInvalidArgumentException extends W3wException {

    public W3wInvalidArgumentException(String message) {
        super(message);
    }
}
