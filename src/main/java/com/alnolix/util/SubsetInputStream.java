package com.alnolix.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Class to read an input stream that is a specifc subset of the underlying stream.
 *
 *
 */
public class SubsetInputStream
	extends FilterInputStream
{
	/**
     * Set to -1 for unlimited.
	 */
	protected int available;

	/**
	 * Skips <code>off</code> bytes of the underlying stream and limits reading to <code>len</code> bytes.
	 */
	public SubsetInputStream ( InputStream in, int off, int len ) throws IOException
	{
		super ( in );
		// A len of -1 means unlimited.
		available = len;
		if ( off > 0 )
		{
			try
			{
				// Skips again after a short skip, until off bytes are passed.
				in.skipNBytes ( off );
			}
			catch ( java.io.EOFException e )
			{
				// The stream ends before off, so the subset is empty and reads return end of stream at once.
				available = 0;
			}
		}
	}

	/**
	 * Exceptions: IOException If an I/O error has occurred.
	 */
	public int read ( ) throws IOException
	{
		if ( available == -1 )   // unlimited amount of data
		{
			return super.read ( );
		}
		else
		{
			if ( available > 0 )
			{
				--available;
				return super.read ( );
			}
			else
			{
				return -1;
			}
		}
	} // read

	/**
	 * Exceptions: IOException If an I/O error has occurred.
	 */
	public int read ( byte b[], int off, int len ) throws IOException
	{
		if ( available == -1 ) {    // unlimited amount of data
			return super.read ( b, off, len );
		}
		else {
			// end of the subset
			if ( available == 0 && len > 0 ) {
				// A zero len falls through and returns the underlying read of 0 bytes.
				return -1;
			}
			if ( len > available ) {
				len = available;
			}
			// Cache result of input stream read
			int bytesRead = super.read ( b, off, len );
			if ( bytesRead > 0 ) {
				// An end-of-stream result of -1 leaves the remaining count unchanged.
				available -= bytesRead;
			}
			return bytesRead;
		}
	} // read

	/**
	 * Exceptions: IOException If an I/O error has occurred.
	 */
	public long skip ( long n ) throws IOException
	{
		if ( available == -1 ) {    // unlimited amount of data
			return super.skip ( n );
		}
		else {
			final long maximum = available;
			if ( n > maximum ) {
				n = maximum;
			}
			long nSkipped = super.skip ( n );
			// Can never go below zero, because n is capped at the remaining count.
			available -= nSkipped;
			return nSkipped;
		}
	} // skip

	/**
	 * Exceptions: IOException If an I/O error has occurred.
	 */
	public int available ( ) throws IOException
	{
		final int available = super.available ( );
		if ( this.available == -1 ) {
			return available;
		}
		else {
			// Reports the smaller of the underlying availability and the bytes left in the subset.
			return available > this.available ? this.available : available;
		}
	} // available

	  
     
} // SubsetInputStream
