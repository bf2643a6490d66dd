package com.alnolix.util.logging;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * A formatter that writes each record's message on a line of its own.
 */
public class TrivialFormatter extends Formatter {

    /*
     * @see java.util.logging.Formatter#format(java.util.logging.LogRecord)
     */
    public String format(LogRecord record) {
        return formatMessage(record) + System.getProperty("line.separator");
    }
}
