package com.alnolix.util.exception;

/**
 * An unchecked exception wrapping the cause of a failure.
 */
public class IngenicoRuntimeException extends RuntimeException {

    /**
     * Instantiates a new exception.
     *
     * @param cause the cause
     */
    public IngenicoRuntimeException(Exception cause) {
        super(cause);
    }
}
