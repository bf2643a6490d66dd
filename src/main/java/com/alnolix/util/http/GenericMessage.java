package com.alnolix.util.http;

import java.util.ArrayList;
import java.util.List;

/**
 * What HTTP requests and responses share: version, headers and body.
 */
public abstract class GenericMessage
{
  private String version;
  private final List<String[]> headers = new ArrayList<String[]>();
  private byte[] contentBytes;

  public String getVersion()
  {
    return version;
  }

  public void setVersion(String version)
  {
    this.version = version;
  }

  /** Adds a header; a name may come more than once. */
  public void addHeader(String name, String value)
  {
    headers.add(new String[] {name, value});
  }

  /** Returns the first value of a header, the name compared ignoring case, or null. */
  public String getHeader(String name)
  {
    for (String[] header : headers)
      if (header[0].equalsIgnoreCase(name)) return header[1];
    return null;
  }

  /** Returns the Content-Type header or null. */
  public String getContentType()
  {
    return getHeader("Content-Type");
  }

  /** Returns the Content-Length header, or -1 when it is absent or not a number. */
  public int getContentLength()
  {
    String value = getHeader("Content-Length");
    try
    {
      return value == null ? -1 : Integer.parseInt(value.trim());
    }
    catch (NumberFormatException ex)
    {
      return -1;
    }
  }

  public byte[] getContentBytes()
  {
    return contentBytes;
  }

  public void setContentBytes(byte[] contentBytes)
  {
    this.contentBytes = contentBytes;
  }
}
