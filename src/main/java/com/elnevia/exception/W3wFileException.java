package com.elnevia.exception;

/**
 * Message-only subtype, so callers catching W3wException also catch it.
 */
public class W3wFileException extends W3wException {

    public W3wFileException(String message) {
        super(message);
    }
}
