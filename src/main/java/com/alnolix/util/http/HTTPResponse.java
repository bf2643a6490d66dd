/*
 * Adds the status line's code and reason phrase to the shared version, headers and body; until
 * set, the code is 0 and the phrase null.
 */
package com.alnolix.util.http;

/**
 * An HTTP response.
 */
public class HTTPResponse extends GenericMessage
{
  private int statusCode;
  private String reasonPhrase;

  public int getStatusCode()
  {
    return statusCode;
  }

  public void setStatusCode(int statusCode)
  {
    this.statusCode = statusCode;
  }

  public String getReasonPhrase()
  {
    return reasonPhrase;
  }

  public void setReasonPhrase(String reasonPhrase)
  {
    this.reasonPhrase = reasonPhrase;
  }
}
