/*
 * Builds an HTTPResponse from a byte stream. The inherited parse fills the status line through
 * parseStartLine and then the headers; a body is read only when a content type is present. The
 * converterVersion argument is not used here. With a non-negative content length exactly that many
 * bytes are read; otherwise every byte up to the end of the stream becomes the body.
 */
package com.alnolix.util.http;

import com.alnolix.util.configuration.TerminalCapabilities;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class TextHTTPResponseParser extends TextHTTPMessageParser implements HTTPResponseParser
{
  public HTTPResponse parse(InputStream in, TerminalCapabilities.ConverterVersion converterVersion) throws ParseException, IOException
  {
    HTTPResponse response = new HTTPResponse();

    super.parse(in, response);
  	  
    // Without a content type setContentBytes is never called, whatever length the headers declare.
    if (response.getContentType()!=null)
    {
      int contentLength=response.getContentLength();

      if (contentLength>=0) // an explicit 0 is an empty body
      {
        ByteArrayOutputStream contentOut = new ByteArrayOutputStream(Math.min(contentLength, 8192));
        byte[] buf=new byte[8192];
        int off=0, read;
        while (off<contentLength &&
              (read=in.read(buf, 0, Math.min(buf.length, contentLength-off)))>=0)
        {
          contentOut.write(buf, 0, read);
          off+=read;
        }
        // The loop ends early when read returns -1, and fewer bytes than declared is reported as a
        // lost connection.
        if (off<contentLength) throw new EOFException("Connection to server lost");
        response.setContentBytes(contentOut.toByteArray());
      }
      else // it is really bad but some devices don't inform us about the content length
      {
        ByteArrayOutputStream	tmpOut = new ByteArrayOutputStream();
        int b;
        while ((b=in.read())!=-1)
          tmpOut.write(b);
        
        response.setContentBytes(tmpOut.toByteArray());
      }
    }
    return response;
  }

  protected void parseStartLine(String s, GenericMessage msg) throws ParseException
  {
    HTTPResponse response=(HTTPResponse)msg;
    
    // A limit of 3 keeps the reason phrase whole: 'HTTP/1.1 404 Not Found' gives 'HTTP/1.1', '404'
    // and 'Not Found', while 'HTTP/1.1 200' has no third token and gets an empty reason.
    String[] strs=s.split("\\s", 3); // the reason phrase may hold spaces
    if (strs.length<2)
      throw new ParseException ("Wrong response line '"+s+'\'');
    String version = strs[0], code = strs[1], reason = strs.length==3 ? strs[2] : "";
    if (!version.startsWith("HTTP/"))
      throw new ParseException ("Wrong response line '"+s+'\'');

    // Version and reason are set before the status code is parsed, so a non-numeric code still
    // leaves them on the response when ParseException is thrown.
    response.setVersion(version);
    response.setReasonPhrase(reason);

    try
    {
      response.setStatusCode(Integer.parseInt(code));
    }
    catch (NumberFormatException ex)
    {
      throw new ParseException ("Wrong response line '"+s+'\'');
    }
  }
}
