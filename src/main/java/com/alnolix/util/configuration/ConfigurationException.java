package com.alnolix.util.configuration;

/**
 * Thrown when a configuration value is missing or wrong.
 */
public class ConfigurationException extends RuntimeException {

    /**
     * Instantiates a new exception.
     *
     * @param message the message
     */
    public ConfigurationException(String message) {
        super(message);
    }

    /**
     * Instantiates a new exception.
     *
     * @param message the message
     * @param cause the cause
     */
    public ConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
