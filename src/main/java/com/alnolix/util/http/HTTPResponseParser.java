package com.alnolix.util.http;

import com.alnolix.util.configuration.TerminalCapabilities;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an HTTP response from a stream.
 */
public interface HTTPResponseParser
{
  public HTTPResponse parse(InputStream in, TerminalCapabilities.ConverterVersion converterVersion) throws ParseException, IOException;
}
