/*
 * Adds the request line's method and URI to the shared version, headers and body; both are null
 * until set.
 */
package com.alnolix.util.http;

/**
 * An HTTP request.
 */
public class HTTPRequest extends GenericMessage
{
  private String method;
  private String uri;

  public String getMethod()
  {
    return method;
  }

  public void setMethod(String method)
  {
    this.method = method;
  }

  public String getURI()
  {
    return uri;
  }

  public void setURI(String uri)
  {
    this.uri = uri;
  }
}
