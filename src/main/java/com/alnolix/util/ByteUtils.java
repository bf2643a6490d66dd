/*
 * Static helpers that store and read big-endian integers of 2, 3, 4 and 8 bytes in byte arrays,
 * copy and join arrays, and compute a 16-bit CRC and an XOR check byte. Readers pass each byte
 * through toUnsignedInt so that negative bytes don't sign-extend into the result. Offsets are not
 * checked here; array indexing or System.arraycopy throws when they fall outside the array.
 */
package com.alnolix.util;

public abstract class ByteUtils {
	public static final int read2(byte[] b) {
		return read2(b, 0);
	}
	
	public static final int read2(byte[] b, int offset) {
		// Example: bytes 0x12, 0x34 give 0x1234; without toUnsignedInt a byte 0x80 would read as
		// -128 and spill ones into the upper bits.
		return (toUnsignedInt(b[offset]) << 8) | toUnsignedInt(b[offset + 1]);
	}
	
	public static final void write2(byte[] buffer, int i) {
		write2(buffer, 0, i);
	}
	
	public static final void write2(byte[] buffer, int offset, int i) {
		buffer[offset] = (byte)(i >> 8);
		buffer[offset + 1] = (byte)(i & 0xFF);
	}
	
	public static final int read3(byte[] b) {
		return (toUnsignedInt(b[0]) << 16) | (toUnsignedInt(b[1]) << 8) | toUnsignedInt(b[2]);
	}

	public static final void write3(byte[] buffer, int offset, int i) {
		buffer[offset] = (byte)((i & 0xFF0000) >> 16);
		buffer[offset + 1] = (byte)((i & 0xFF00) >> 8);
		buffer[offset + 2] = (byte)(i & 0xFF);
	}
	
	public static final void write3(byte[] buffer, int i) {
		write3(buffer, 0, i);
	}
	
	public static final int read4(byte[] b, int offset) {
		return (toUnsignedInt(b[offset]) << 24) | (toUnsignedInt(b[offset + 1]) << 16) | (toUnsignedInt(b[offset + 2]) << 8) | toUnsignedInt(b[offset + 3]);
	}

	public static final void write4(byte[] buffer, int offset, int i) {
		buffer[offset] = (byte)((i & 0xFF000000) >> 24);
		buffer[offset + 1] = (byte)((i & 0xFF0000) >> 16);
		buffer[offset + 2] = (byte)((i & 0xFF00) >> 8);
		buffer[offset + 3] = (byte)(i & 0xFF);
	}
	
	public static final void write4(byte[] buffer, int i) {
		write4(buffer, 0, i);
	}

	public static final void write8(byte[] buffer, long l) {
		write8(buffer, 0, l);
	}
	
	public static final void write8(byte[] buffer, int offset, long l) {
		// Fills from the last index backwards, taking the low byte each step; the unsigned shift
		// keeps a negative value from refilling with ones.
		for (int i = 7; i >= 0; i--) {
			buffer[offset + i] = (byte)(l & 0xFF);
			l >>>= 8;
		}
	}
	
	public static final long read8(byte[] b, int offset) {
		long i = 0;
		for (int j = 0; j < 8; j++) {
			i = (i << 8) | toUnsignedInt(b[offset + j]);
		}
		return i;
	}

	public static final byte[] concatenate(byte[] b1, byte[] b2) {
		byte[] b = new byte[b1.length + b2.length];
		System.arraycopy(b1, 0, b, 0, b1.length);
		System.arraycopy(b2, 0, b, b1.length, b2.length);
		return b;
	}
	
	public static final byte[] extract(byte[] b, int offset, int length) {
		byte[] result = new byte[length];
		copyBytes(result, b, offset);
		return result;
	}
	
	public static final byte[] extract(byte[] b, int offset) {
		return extract(b, offset, b.length - offset);
	}
	
	public static final int toUnsignedInt(byte b) {
		// Maps -128..-1 to 128..255, so -1 gives 255; 0..127 pass unchanged.
		return (b < 0) ? (256 + b) : b;
	}
	
    /**
     * Bitwise CRC with polynomial 0x1021 and initial value 0, taking each byte's bits most
     * significant first; bits above the 16th are masked off at the end, so sign extension of
     * negative bytes doesn't change the result.
     */
    public static int calculateCrc(byte[] buffer, int offset, int length) {
        int crc = 0;
        for (int i = offset; i < offset + length; i++) {
            crc ^= buffer[i] << 8;

            for (int j = 0; j < 8; j++) {
                if ((crc & 0x8000) != 0) {
                    crc <<= 1;
                    crc ^= 0x1021;
                } else {
                    crc <<= 1;
                }
            }
        }
        
        return crc & 0xFFFF;
    }

    /**
     * XORs length bytes from offset into lrcInit; e.g. 0x01 and 0x02 with an init of 0 give 0x03.
     */
    public static byte calculateLrc(byte[] buffer, int offset, int length, byte lrcInit) {
        byte lrc = lrcInit;
        
        for (int i = 0; i < length; i++) {
            lrc = (byte)(lrc ^ buffer[i + offset]);
        }
        
        return lrc;
    }

    /**
     * Covers the bytes from startOffset up to but not including crcOffset, then stores the CRC
     * high byte first at crcOffset and crcOffset + 1.
     */
    public static final void writeCrc(byte[] buffer, int startOffset, int crcOffset) {
        int crc = calculateCrc(buffer, startOffset, crcOffset - startOffset);
        buffer[crcOffset] = (byte)(crc >> 8); 
        buffer[crcOffset + 1] = (byte)(crc & 0xFF);
    }
	
	/**
	 * Both overloads return the index just past the copied range, so successive calls can be
	 * chained.
	 */
	public static final int copyBytes(byte[] toBuffer, int toBufferOffset, byte[] b) {
		System.arraycopy(b, 0, toBuffer, toBufferOffset, b.length);
		return toBufferOffset + b.length;
	}

	public static final int copyBytes(byte[] toBuffer, byte[] fromBuffer, int fromBufferOffset) {
		System.arraycopy(fromBuffer, fromBufferOffset, toBuffer, 0, toBuffer.length);
		return fromBufferOffset + toBuffer.length;
	}

}
