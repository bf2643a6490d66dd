package com.alnolix.util.configuration;

/**
 * The capabilities of a terminal.
 */
public class TerminalCapabilities {

    /**
     * The version of the converter a terminal talks to.
     */
    public static class ConverterVersion {
    }
}
