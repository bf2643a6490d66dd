package com.alnolix.util.configuration;

/**
 * Thrown when a configuration value is out of its range.
 */
public class IncorrectValueException extends Exception {

    /**
     * Instantiates a new exception.
     *
     * @param message the message
     */
    public IncorrectValueException(String message) {
        super(message);
    }
}
