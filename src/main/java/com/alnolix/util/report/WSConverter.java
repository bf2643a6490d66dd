/*
 * Converts a report's parameters and return values in both directions.
 */
package com.alnolix.util.report;

public interface WSConverter
{
    public Object convertParam(Object param);

    public Object convertReturn(Object ret);
}
