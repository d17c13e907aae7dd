package com.elnevia.exception;

/**
 * Message-only W3wException subtype; catching the base type also catches it.
 */
public class W3wThreadSafetyException extends W3wException {

    public W3wThreadSafetyException(String message) {
        super(message);
    }
}
