package com.alnolix.util.http;

/**
 * Thrown when an HTTP message is malformed.
 */
public class ParseException extends Exception
{
  public ParseException(String message)
  {
    super(message);
  }
}
