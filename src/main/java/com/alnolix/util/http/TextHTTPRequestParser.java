/*
 * Builds an HTTPRequest from a byte stream. The inherited parse reads the start line through
 * parseStartLine and then the headers. After that, this class reads a body only for POST requests
 * and stores it as raw bytes on the request, sized either by the content length or by the end of
 * the stream.
 */
package com.alnolix.util.http;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class TextHTTPRequestParser extends TextHTTPMessageParser implements HTTPRequestParser
{
  public HTTPRequest parse(InputStream in) throws ParseException, IOException
  {
    HTTPRequest request = new HTTPRequest();

    this.parse(in, request);
	  
    // the content body ..
    if ("POST".equalsIgnoreCase(request.getMethod()))
    {
      int contentLength=request.getContentLength();

      byte[]	contentBytes;
      
	  // A negative length means the size is unknown, so the body is every byte left until the
	  // stream ends.
	  if (contentLength<0) // it is really bad but some devices don't inform us about the content length
	  {
        ByteArrayOutputStream	tmpOut = new ByteArrayOutputStream();
        int b;
        while ((b=in.read())!=-1)
        { tmpOut.write(b); };
        
        contentBytes = tmpOut.toByteArray();
	  }
	  else
	  {
        // Initial capacity is capped at 8192 so a large declared length does not preallocate. Each
        // read asks for at most the bytes still owed, so 10000 takes 8192 and then 1808.
        ByteArrayOutputStream	tmpOut = new ByteArrayOutputStream(Math.min(contentLength, 8192));
        byte[] buf=new byte[8192];
        int off=0, read;
        while (off<contentLength &&
               (read=in.read(buf, 0, Math.min(buf.length, contentLength-off)))>=0)
        { tmpOut.write(buf, 0, read); off+=read; }
        // The loop also stops when read returns -1, so a shortfall here means the stream ended
        // before the declared length.
        if (off<contentLength)
          throw new EOFException("Connection to server lost");
        contentBytes = tmpOut.toByteArray();
	  }
      request.setContentBytes(contentBytes);
    }

    return request;
  }

  protected void parseStartLine(String s, GenericMessage msg) throws ParseException
  {
  	HTTPRequest request=(HTTPRequest)msg;
    
    // Each single whitespace character separates tokens. Extra tokens after the version are
    // ignored, but a doubled space puts an empty token in the URI slot and shifts the version so
    // the HTTP/ check fails.
    String[] strs=s.split("\\s");
    if (strs.length<3)
      throw new ParseException ("Wrong request line '"+s+'\'');
    String method=strs[0], uri=strs[1], version=strs[2];
    if (!version.startsWith("HTTP/"))
      throw new ParseException ("Wrong request line '"+s+'\'');
    request.setMethod(method.toUpperCase().intern());
    request.setURI(uri);
    request.setVersion(version);
  }}
