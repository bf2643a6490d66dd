package com.alnolix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

import org.junit.Test;

/**
 * Tests mark, reset and skip on a stream that does not support them itself.
 */
public class LocallyBufferedInputStreamTest
{
    private static byte[] data()
    {
        byte[] data = new byte[2000];
        for (int i = 0; i < data.length; i++)
        {
            data[i] = (byte) i;
        }
        return data;
    }

    /**
     * After reset the marked bytes come again, followed by all the rest; then the end, more than once.
     */
    @Test
    public void resetReplaysMarkedBytesAndKeepsTheRest() throws IOException
    {
        LocallyBufferedInputStream in = new LocallyBufferedInputStream(new ByteArrayInputStream(data()));
        in.mark(10);
        assertEquals(3, in.read(new byte[3]));
        in.reset();
        assertArrayEquals(data(), in.readAllBytes());
        assertEquals(-1, in.read());
    }

    /**
     * A skip passes exactly the bytes asked for on a stream that delivers them in chunks.
     */
    @Test
    public void skipsExactlyOverChunks() throws IOException
    {
        InputStream chunked = new FilterInputStream(new ByteArrayInputStream(data()))
        {
            public int available() throws IOException
            {
                return Math.min(300, super.available());
            }
        };
        LocallyBufferedInputStream in = new LocallyBufferedInputStream(chunked);
        assertEquals(1000, in.skip(1000));
        assertEquals(1000 & 0xFF, in.read());
    }

    /**
     * A read waits for data that comes a moment later, as the wrapped stream's read does.
     */
    @Test
    public void readWaitsForLateData() throws Exception
    {
        final PipedOutputStream out = new PipedOutputStream();
        LocallyBufferedInputStream in = new LocallyBufferedInputStream(new PipedInputStream(out));
        new Thread()
        {
            public void run()
            {
                try
                {
                    Thread.sleep(200);
                    out.write(42);
                    out.close();
                }
                catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
            }
        }.start();
        assertEquals(42, in.read());
        assertEquals(-1, in.read());
    }
}
