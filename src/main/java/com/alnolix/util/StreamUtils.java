package com.alnolix.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The class <code>StreamUtils</code> is to provide static utility
 * methods that are permit to manipulate the data using <code>Stream</code>s.
 *
 */
public class StreamUtils
{

	/** The DEFAULT_TIMEOUT */
	public static final int DEFAULT_TIMEOUT = 20000;

	/** The DEFAULT_DELAY */
	public static final int DEFAULT_DELAY	= 65;

	/**
	 * This method is to wait the data arrival. A default timeout is used.
	 *
	 * @param in The <code>InputStream</code> to wait in
	 * @return <code>true</code> if data arrives within time limits.
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public static boolean waitForData ( InputStream in ) throws IOException, InterruptedException
	{
		// Waits up to 20000 ms, polling every 65 ms.
		return waitForData ( in, DEFAULT_TIMEOUT, DEFAULT_DELAY );
	}

	/**
	 * This method is to wait the data arrival.
	 *
	 * @param in The <code>InputStream</code> to wait in
	 * @param timeout Wait period
	 * @param delay Polling time delay
	 * @return <code>true</code> if data arrives within time limits.
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public static boolean waitForData ( InputStream in, int timeout, int delay ) throws IOException, InterruptedException
	{
		final int [] available = new int[1];
    	// A one-element array serves as an output parameter; its result is discarded here.
    	return waitForData(in, timeout, delay, available);
	}
	
	/**
	 * Same code as {@link #waitForData(InputStream, int, int)} but also reports the number of bytes available.
	 * @param in The <code>InputStream</code> to wait in
	 * @param timeout Wait period
	 * @param delay Polling time delay
	 * @param available Return number of bytes available on stream, as soon as some arrives this will always be at least 1
	 * @return <code>true</code> if data arrives within time limits.
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public static boolean waitForData ( InputStream in, int timeout, int delay, int [] available) throws IOException, InterruptedException
	{
		// available[0] is an output parameter; at return it holds the last count read.
		available[0] =0; // Initialise as no bytes currrently for now
		int newAvailable = 0;
		final long startTime = System.currentTimeMillis();
		
		while (true) {
			// State 0: wait for data to arrive within timeout
			while ((available[0] = in.available()) == 0 ) {
				// The timeout applies only while no bytes are present, and may overrun by up to
				// one delay. Once data appears, the loop below has no time limit.
				if (System.currentTimeMillis() > startTime + timeout) return false; // timeout
				Thread.sleep(delay);
			}
			while (true) {
				Thread.sleep(delay);
				// State 1: measure stable availability
				if (available[0] == (newAvailable = in.available())) {
					return true; // data arrived
				}
				else {
					// keep polling until the availability stops changing
					available[0] = newAvailable;
				}
				
			}
		}
	}
	
	/**
	 * This method is to wait the data arrival from an <code>InputStream</code>.
    *
    * It completes when the expected number of bytes is available or when the time runs out.
    * 
	 * @param in The <code>InputStream</code>
    * @param timeout Wait period in ms (0 waits without limit).
    * @param length Mandatory data number of bytes available.
    * @return the number of bytes still available at end of invocation.
	 */
	public static int waitForBytes (final InputStream in, final int timeout, final int length ) throws IOException, InterruptedException
	{
        int avail = 0; 
        
        // polling delay between two checks
        final int delay = StreamUtils.DEFAULT_DELAY;
			
        final long startTime = System.currentTimeMillis();
			
        while(true) {
            // A timeout of 0 waits without limit. On timeout, the returned count may be below
            // length.
            if (timeout != 0 && System.currentTimeMillis()-startTime > timeout) break;
	
            // check the total available data
            avail = in.available();
					
            // Counts everything available in the stream, not only bytes arriving since the call.
            if(avail >= length) {
            	break;
            }
			
            // protect system resources
            Thread.sleep(delay);
        }
        
    	return avail;
	}
	
	
	/**
	 * This method is to copy the data from the <code>in</code>
	 * <code>InputStream</code> to <code>out</code> <code>OutputStream</code>.
	 *
	 * @param in The <code>InputStream</code> to read from
	 * @param out The <code>OutputStream</code> to write into
	 * @throws IOException
	 */
	public static void copy ( InputStream in, OutputStream out ) throws IOException
	{
		// make operations thread safe
		synchronized (in) {
			// Both streams stay locked for the whole copy. Other code synchronizing on either one
			// waits until end of stream. Neither stream is flushed or closed.
			synchronized (out) {
				byte[] buffer = new byte[256];
				while (true) {
					int bytesRead = in.read(buffer);
					if (bytesRead == -1) {
						break;
					}
					out.write(buffer, 0, bytesRead);
				}
			}
		}
	}

	/**
	 * This method is to resolve an input stream source.
	 *
	 * @param source The source to resolve
	 * @return The <code>InputStream</code> associated with this source
	 * @throws IOException
	 */
	public static InputStream resolveSource ( Object source ) throws IOException
	{
		if ( source instanceof InputStream )
		{
			// Checked in this order. A String is taken as a file path, a byte[] is wrapped, and
			// null matches no branch.
			return (InputStream)source;
		}
		else if ( source instanceof InputStreamProvider )
		{
			return ((InputStreamProvider)source).getInputStream( );
		}
		else if ( source instanceof String )
		{
			return new ResettableFileInputStream( (String)source );		// FileNotFoundException is an IOException
		}
		else if ( source instanceof File )
		{
			return new ResettableFileInputStream( (File)source );		// FileNotFoundException is an IOException
		}
		else if ( source instanceof byte[] )
		{
			return new ByteArrayInputStream( (byte[])source );
		}
		else
		{
			throw new IllegalArgumentException( );
		}
	}

	/**
	 * This method is to resolve an output stream target.
	 *
	 * @param target The target to resolve
	 * @return The <code>OuputStream</code> associated with this target
	 * @throws FileNotFoundException
	 */
	public static OutputStream resolveTarget ( Object target ) throws FileNotFoundException
	{
		if ( target instanceof OutputStream )
		{
			return (OutputStream)target;
		}
		else if ( target instanceof String )
		{
			// Opening with FileOutputStream truncates an existing file.
			return new FileOutputStream( (String)target );		// FileNotFoundException
		}
		else if ( target instanceof File )
		{
			return new FileOutputStream( (File)target );		// FileNotFoundException
		}
		else
		{
			throw new IllegalArgumentException( );
		}
	}

	/**
	 * This method is to get the source length.
	 *
	 * @param data The source
	 * @return The length of the source
	 * @throws IOException
	 */
	public static final int computeLength ( Object data ) throws IOException
	{
		// The length is available() on a freshly resolved stream. For a byte array this is its
		// full length; otherwise it is only what can be read without blocking. A stream opened
		// here is closed; the caller's own stream is not.
		InputStream in = resolveSource( data );
		try
		{
			return in.available( );
		}
		finally
		{
			if ( in != data ) in.close( );
		}
	}

	/**
	 * This method is to get bytes from any data source.
	 *
	 * @param data The source
	 * @return The bytes from the source
	 * @throws IOException
	 */
	public static final byte[] readBytes ( Object data ) throws IOException
	{
		byte[] dataBytes;

		if ( data instanceof byte[] )
		{
			dataBytes = (byte[])data;
		}
		else if ( data instanceof String )
		{
			// Unlike resolveSource, a String here is content, not a file path. It is encoded with
			// the platform default charset.
			dataBytes = ((String)data).getBytes( );
		}
		else
		{
			// A stream opened here is closed; the caller's own stream is not.
			InputStream in = resolveSource( data );
			try
			{
				dataBytes = readStream( in );
			}
			finally
			{
				if ( in != data ) in.close( );
			}
		}

		return dataBytes;
	}

	/**
	 * This method is to read data from the <code>in</code>
	 * <code>InputStream</code>.
	 *
	 * @param in The <code>InputStream</code> to read from
	 * @return The read data
	 * @throws IOException
	 */
	public static final byte[] readStream ( InputStream in ) throws IOException
	{
		// Sized by available() at call time, so later bytes are not read. An end of stream before
		// that count throws ConnectionDroppedException.
		byte[] buffer = new byte[in.available()];
		for (int i = 0; i < buffer.length; i++) {
			int b = in.read();
			if ( b == -1 ) {
				throw new ConnectionDroppedException ("Unexpected end of stream");
			}
			buffer[i] = (byte) b;				// Blocking read
		}
		return buffer;
	}


	/**
	 * Reads exactly <code>len</code> bytes into <code>buf</code>, failing when the stream runs out of available data.
	 */
	public static void readData (InputStream in, byte [] buf, int off, int len) throws IOException{
		// A zero length returns without touching the stream. Otherwise no available data fails at
		// once instead of blocking.
		if (len == 0) return;
		int avail = in.available();
		if (avail == 0)
			throw new IOException("No data available in input stream");
		else if (avail >= len){     // read next bytes which are available
			// Enough data is reported, so one bulk read is tried and any shortfall is read byte by
			// byte.
			final int bytes = in.read(buf, off, len);
			if (bytes == -1) throw new IOException("Data cannot be read from input stream. Likely EOF is reached");
			if (bytes < len) {	// not all data could be entirely read
				len -= bytes;
				off += bytes;
				//  fall back to read data byte by byte
				for (int i = 0; i < len; ++i){
					final int value = in.read();
					if (value == -1) throw new IOException("Unexpected EOF is reached. Data cannot be entirely read from input stream");
					buf[off+i] = (byte)value;
				}
			}
        }
		else { 	// avail < len
			int bytes = 0;
			while (len > 0){ // read data
				// off advances by the previous chunk before each read. Each chunk is capped by
				// what is available and the remaining length. For example, len 10 with 4 then 9
				// available reads 4, then 6 at off + 4.
				bytes = in.read(buf, off+=bytes, avail);
				if (bytes <= 0)
					throw new IOException("Data cannot be read from input stream. Likely EOF is reached");
				len -= bytes;
				if (len > 0) { // prepare the next read if any
					avail = in.available();
					// Fails if the stream runs dry before len bytes are read; it never blocks
					// waiting for more.
					if (avail == 0)
						throw new IOException("No more data available in input stream");
					avail = (avail > len) ? len : avail;
				}
			}
		}
	}
	
	

}
