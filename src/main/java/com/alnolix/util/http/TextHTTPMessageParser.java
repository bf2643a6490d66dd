package com.alnolix.util.http;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

abstract class TextHTTPMessageParser extends Object
{
  public TextHTTPMessageParser()
  {
    super();
  }

  public void parse(InputStream in, GenericMessage msg) throws ParseException, IOException
  {
    String s=readCRLFTerminatedLine(in);
    if (s==null) throw new EOFException("Unexpected end of the stream");
    
    // parse the message start line
    this.parseStartLine(s, msg);

    String header=null, value=null;
    
    while (true)
    {
      s=readCRLFTerminatedLine(in); // read the next line
      if (s==null) throw new ParseException("Premature end of HTTP headers");
      
      if ("".equals(s)) // end of headers line
      { // manage the last header, if any
        if (header!=null) setHeader(msg, header, value);
        return;
      }
  
      char ch=s.charAt(0);
      if (ch==' ' || ch=='\t')
      {
        if (header==null)
          throw new ParseException("Wrong header '" + s + '\'');
        // handle followup line
        value += ' '+s.trim();
      }
      else // not followup line, process already collected data and begin a new field if necessary
      {
        if (header != null) setHeader(msg, header, value);
  
        int pos=s.indexOf(':');
        if (pos<0) throw new ParseException("Wrong header '" + s + '\'');
        header=s.substring(0, pos).trim();
        value=s.substring(pos+1).trim();
      }
    }
  }

  protected abstract void parseStartLine(String s, GenericMessage msg) throws ParseException;
  
  /**
   * Returns the line read from the stream EXCLUDING the CRLF
   * or null on premature end of the file
   * @param	in	the stream to read from
   * @return		the string read from the stream
   * @throws	IOException on read errors
   */
  protected String readCRLFTerminatedLine(InputStream in) throws IOException
  {
    StringBuffer strBuff = new StringBuffer();
    
    boolean eol=false; // is end of current line ?
    boolean cr=false;  // is the last read byte a carrier return ?
  
    int c;
    while (!eol && (c=in.read())>=0)
    {
      switch ((char)c)
      {
      default:
        if (cr) // flush skipped carrier return
        {
          strBuff.append('\r');
          cr=false;
        }
        // append the current char
        strBuff.append((char)c);
      break;

      case '\r':
        if (cr) // In extremily rare cases the stream may contain couple of \rs without respective \n
        { // in this case process this and the preceding to \r's as simle \r char
          strBuff.append('\r');
        }
        else // first CR or one slot followed by not CR
        {
          cr=true;
        }
      break;

      case '\n':
        if (cr) // end of line
          eol=true;
        else
        {
          strBuff.append('\n');
          break;
        }
      }
    }
    return eol ? strBuff.toString() : null;
  }

  protected void setHeader(GenericMessage msg, String name, String value)
  {
    msg.addHeader(name, value);
  }
}
