package com.alnolix.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This stream locally buffers data from the wrapped stream as it is read.  This
 * allows the mark() method to be supported despite the lack of support by the
 * wrapped stream.
 */
public class LocallyBufferedInputStream
extends FilterInputStream
{

    /**
     * This is the stream containing the buffered bytes of data currently available, including marked data.
     */
    private InputStream bufferedData;
    /**
     * This buffers data read when marking is active.
     */
    private ByteArrayOutputStream markedData;

    public LocallyBufferedInputStream(InputStream in)
    {
        super(in);
        // Starts empty, so the first read goes to fillBuffer.
        bufferedData = new ByteArrayInputStream(new byte[0]);
    }

    public int read() throws java.io.IOException
    {
        byte[] b = new byte[1];
        int i = read(b, 0, b.length);
        if (i == -1)
            return -1;
        else
            return b[0] & 0xFF;
    }

    public int read(byte[] b) throws java.io.IOException
    {
        return read(b, 0, b.length);
    }

    public int read(byte[] buf, int off, int len) throws java.io.IOException
    {
        // The requested range must fit in the buffer.
        if (buf.length < off + len)
            throw new IndexOutOfBoundsException("buffer available: " + (buf.length - off) + "; expected: " + len);

        int i, amount;

        // if we have enough bytes in our buffered stream
        if (this.bufferedData.available() >= len)
        {
            // read from the buffered stream
            i = this.bufferedData.read(buf, off, len);

            // if marking is active, write to the marked stream
            if (markedData != null)
                markedData.write(buf, /* offset = */off, /* length = */i);
        }
        // if we have not enough bytes initially in our buffered stream
        else
        {
            // we will read the maximum from the buffered stream
            amount = 0;
            // Drains what is buffered, then refills from the wrapped stream once. A single call
            // may therefore return fewer than len bytes.
            i = this.bufferedData.read(buf, off, this.bufferedData.available());
            if (i != -1)
                amount += i;

            // and then retry by filling from the underlying stream, waiting if nothing was read yet
            this.bufferedData = fillBuffer(amount == 0);
            // read the rest from the buffered stream; at the end of the wrapped stream fillBuffer
            // returns an empty stream, which gives -1
            i = this.bufferedData.read(buf, off + amount, len - amount);
            if (i != -1)
                amount += i;

            // if marking is active, write to the marked stream
            if (markedData != null)
                markedData.write(buf, /* offset = */off, /* length = */amount);

            // adjust the length
            if (amount == 0)
                i = -1;
            else
                i = amount;
        }

        return i;
    }

    public long skip(long n) throws java.io.IOException
    {
        long amount = 0;
        int i;
        boolean endOfStream = false;
        byte[] b = new byte[512];
        while (amount < n)
        {
            // Reads in chunks of at most 512 bytes, and no more than the n - amount bytes still to skip.
            int limit = (n >= (b.length + amount)) ? b.length : (int) (n - amount);
            i = this.read(b, 0, limit);
            if (i == -1)
            {
                endOfStream = true;
                break;
            }
            else
                amount += i;
        }

        // Returns -1 only if the end was reached before any byte was skipped.
        if (endOfStream && (amount == 0))
            return -1;
        else
            return amount;
    }

    public int available() throws java.io.IOException
    {
        // Refills when the local buffer is empty or gone.
        if ((this.bufferedData == null) || (this.bufferedData.available() == 0))
            this.bufferedData = fillBuffer(false);

        if (this.bufferedData != null)
        {
            if (this.bufferedData.available() == 0)
                return 0;
            else
                return this.bufferedData.available();
        }
        return 0;
    }

    /**
     * Only the local buffers are released; the wrapped stream is left open.
     */
    public void close() throws java.io.IOException
    {
        if (this.bufferedData != null)
            this.bufferedData.close();

        this.bufferedData = null;

        if (this.markedData != null)
            this.markedData.close();

        this.markedData = null;
    }

    /**
     * Mark the present position in the stream. Subsequent calls to reset()
     * will reposition the stream to this point.
     */
    public void mark(int readlimit)
    {
        // readlimit is ignored, so marked data grows until reset. Marking again discards the
        // earlier marked bytes.
        markedData = new ByteArrayOutputStream();
    }

    /**
     * Resets the stream to the point where the mark() method was called.
     */
    public void reset() throws java.io.IOException
    {
        // create a new stream containing the marked data followed by the buffered data
        this.markedData.write(this.bufferedData.readAllBytes());
        this.bufferedData = new ByteArrayInputStream(this.markedData.toByteArray());
        // Marked bytes are replayed ahead of the remaining buffer. The mark is cleared, so mark
        // must be called again before another reset.
        this.markedData = null;
    }

    /**
     * Markable stream is supported here as a data buffer is held.
     */
    public boolean markSupported()
    {
        return true;
    }


    /**
     * @param wait true to wait for at least one byte, as a read of the wrapped stream does
     */
    private InputStream fillBuffer(boolean wait) throws java.io.IOException
    {
        // Buffers as many bytes as the wrapped stream reports available, and one when waiting
        // for a stream that has none yet.
        int available = in.available();
        byte[] b = new byte[(wait && available == 0) ? 1 : available];
        int i = in.read(b);

        if (i == -1)
            return new ByteArrayInputStream(new byte[0]);
        else
            return new ByteArrayInputStream(b, /* offset= */0, /* length= */i);
    }
}
