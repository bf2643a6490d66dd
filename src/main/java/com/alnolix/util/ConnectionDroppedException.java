package com.alnolix.util;

import java.io.IOException;

/**
 * An IOException subclass, so handlers for IOException also catch it.
 */
public class ConnectionDroppedException extends IOException {
    /**
     * Create an exception with the specified message
     * @param message exception message
     */
    public ConnectionDroppedException(String message) {
        super(message);
    }

    /**
     * Create an exception with the specified message
     * @param nested nested exception
     * @param message exception message
     */
    public ConnectionDroppedException(Exception nested, String message) {
        super(message);
        // The cause is attached after construction; initCause may be called only once.
        initCause(nested);
    }

}
