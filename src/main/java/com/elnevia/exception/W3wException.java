package com.elnevia.exception;

/**
 * Base checked exception for these classes; it carries only a message.
 */
public class W3wException extends Exception {

    public W3wException(String message) {
        super(message);
    }
}
