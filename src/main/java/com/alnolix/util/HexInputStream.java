package com.alnolix.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an InputStream of hexadecimal characters (ASCII chars 0-9, A-F)
 * and converts to the equivalent binary byte values.
 *
 */
public final class HexInputStream
extends InputStream {

	/** An underlying stream of hex digits. */
	protected InputStream in;

	/**
	 * Creates a HexInputStream using the specified underlying
	 * input stream as a source of raw 'hex byte' data.
	 * @param in an InputStream
	 */
	public HexInputStream(InputStream in) {
		// Each output byte consumes two characters from this stream.
		this.in = in;
	}


	public HexInputStream(String name)
	throws FileNotFoundException, IOException {
		this.in = new ResettableFileInputStream(name);
	}


	/**
	 * Returns the number of bytes available on the underlying stream
	 * divided by 2.
	 * @return the number of bytes on the underlying stream divided by 2.
	 */
	public int available() throws IOException {
		// Integer division, so an odd trailing digit is not counted.
		return in.available()/2;
	}


	/**
	 * Reads from the underlying input stream until two bytes have
	 * been read.  These two bytes are interpreted as hex digits.
	 * @return the binary byte value resulting from the representation
	 * 	by the next two bytes of hex data on the underlying stream
	 */
	public int read() throws IOException {
		// Digits must be 0-9 or uppercase A-F and are not validated. For example, "3F" gives (3 <<
		// 4) + 15 = 63.
		int firstByte = in.read();
		int secondByte = in.read();
		if (firstByte == -1 || secondByte == -1) return -1;

		/*
		 * Interpret the hex digits received and shift the result of the
		 * first byte by four bits left and 'add' the result of the second
		 * byte to return the byte value.
		 */
		return ((firstByte < 'A' ? firstByte-'0' : firstByte-'A' + 10) << 4) +
		        (secondByte < 'A' ? secondByte-'0' : secondByte-'A' + 10);
	}

	/**
	 * Skip n bytes with respect to the number of bytes returned from the
	 * upstream stream.  i.e. n bytes of hexadecimal data will actually
	 * skip 2n bytes on upstream stream.
	 * @param n - the number of bytes to skip, as interpreted by the
	 * 		HexInputStream.
	 * @return the number of bytes skipped on the upstream stream divided by 2.
	 */
	public long skip(long n) throws IOException {
		// Return the number of skipped hex bytes.
		return in.skip(n*2) / 2;
	}


	public void mark(int readlimit) {
		// remember that the upstream will have twice the number of bytes
		in.mark(readlimit*2);
	}


	public void reset() throws IOException {
		in.reset();
	}


	public boolean markSupported() {
		return in.markSupported();
	}
}
