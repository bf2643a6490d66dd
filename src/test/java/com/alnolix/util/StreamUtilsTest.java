/*
 * Uses one ten-byte ASCII array throughout, so each check compares against the same "0123456789".
 */
package com.alnolix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests copying and reading streams, and two streams read as one.
 */
public class StreamUtilsTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Bytes copied to a file read back from it; chunked data is read whole; two streams read as one.
     */
    @Test
    public void copiesAndReadsStreams() throws Exception
    {
        byte[] data = "0123456789".getBytes("US-ASCII");
        File file = folder.newFile("copy.bin");
        StreamUtils.copy(new ByteArrayInputStream(data), StreamUtils.resolveTarget(file.getPath()));
        assertArrayEquals(data, StreamUtils.readBytes(file));
        // computeLength gives the file's size in bytes, here 10.
        assertEquals(10, StreamUtils.computeLength(file));

        // available() is capped at 4, so the ten bytes seem to arrive in chunks of 4, 4 and 2.
        InputStream chunked = new FilterInputStream(new ByteArrayInputStream(data))
        {
            public int available() throws IOException
            {
                return Math.min(4, super.available());
            }
        };
        // Data is available at once, so waitForData returns true.
        assertTrue(StreamUtils.waitForData(chunked, 1000, 5));
        byte[] buf = new byte[12];
        // Reads 10 bytes into the 12-byte buffer at offset 2, leaving buf[0] and buf[1] untouched.
        // The full count arrives even though available never reports more than 4.
        StreamUtils.readData(chunked, buf, 2, 10);
        assertEquals("0123456789", new String(buf, 2, 10, "US-ASCII"));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The slices hold bytes 0 to 2 and 3 to 9, so the joined copy equals the original array.
        StreamUtils.copy(new ConcatInput(new ByteArrayInputStream(data, 0, 3), new ByteArrayInputStream(data, 3, 7)), out);
        assertArrayEquals(data, out.toByteArray());
    }
}
