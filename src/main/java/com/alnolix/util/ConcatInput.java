/*
 * Presents two input streams as one: reads go to the first stream while it reports available
 * bytes, otherwise to the second. The choice rests on available(), not on end of stream, so a
 * first stream that reports 0 is passed over for that read. Mark, reset and skip do nothing, and
 * after close every read, available and a second close throw IllegalStateException.
 */
package com.alnolix.util;

import java.io.IOException;
import java.io.InputStream;

public class ConcatInput extends InputStream {

	private boolean closed = false;
	InputStream i1;
	InputStream i2;
	
	public ConcatInput(InputStream i1, InputStream i2) {
		this.i1 = i1;
		this.i2 = i2;
	}

	public int read() throws IOException {
		if (closed) {
			throw new IllegalStateException("Input stream is already closed");
		}
		if (i1.available() > 0) {
			return i1.read();
		} else {
			return i2.read();
		}
	}
	
	public int read(byte[] b) throws IOException {
        if (closed) {
            throw new IllegalStateException("Input stream is already closed");
        }
        int len = b.length;
        int la = i1.available();
        if (la > 0) {
            // When the first stream can supply the whole request, only it is read and its own
            // count is returned.
            if (la >= len) {
                return i1.read(b);
            } else {
                // Otherwise the la available bytes come from the first stream and the rest is
                // filled from the second; e.g. la 3 and length 10 asks the second stream for 7
                // bytes.
                byte[] b1 = new byte[la];
                // for safety :-)
                if (i1.read(b1) != la) throw new IllegalStateException("Input stream read error 1");
                System.arraycopy(b1, 0, b, 0, la);
                byte[] b2 = new byte[len - la];
                int l2 = i2.read(b2);
                // second stream already at its end
                if (l2 == -1) {
                    // When the second stream is already at its end, the la bytes already copied
                    // are still reported instead of -1.
                    return la;
                }
                System.arraycopy(b2, 0, b, la, l2);
                // la != 0 !!!!!
                return la + l2;
            }
        } else {
            return i2.read(b);
        }
	}
	
	public int read(byte[] buf, int off, int len) throws IOException {
        if (closed) {
            throw new IllegalStateException("Input stream is already closed");
        }
        int lenBuf = buf.length;
        // An off + len beyond the buffer is rejected first; the same split between the two streams
        // as in read(byte[]) then applies, shifted by off.
        if (off + len > lenBuf) {
            throw new IllegalStateException("Input stream arguments error");
        }
        int la = i1.available();
        if (la > 0) {
            if (la >= len) {
                return i1.read(buf, off, len);
            } else {
                byte[] b1 = new byte[la];
                // for safety :-)
                if (i1.read(b1) != la) throw new IllegalStateException("Input stream read error 1");
                System.arraycopy(b1, 0, buf, off, la);
                byte[] b2 = new byte[len - la];
                int l2 = i2.read(b2);
                // second stream already at its end
                if (l2 == -1) {
                    return la;
                }
                System.arraycopy(b2, 0, buf, off + la, l2);
                // la != 0 !!!!!
                return la + l2;
            }
        } else {
            return i2.read(buf, off, len);
        }
	}

	public long skip(long n) throws IOException {
		return 0;
	}
	
	public int available() throws IOException {
        if (closed) {
            throw new IllegalStateException("Input stream is already closed");
        }
        return i1.available() + i2.available();
	}
	
	public void close() throws IOException {
        if (closed) {
            throw new IllegalStateException("Input stream is already closed");
        }
		i1.close();
        i2.close();
        closed = true;
	}
	
	public void mark(int readlimit) {
	}
	
	public void reset() throws IOException {
	}
	
	public boolean markSupported() {
		return false;
	}
}
