package com.alnolix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.Test;

/**
 * Tests the subset read from a stream.
 */
public class SubsetInputStreamTest
{
    /**
     * The subset is found although the buffered stream skips short, and a subset past the end is empty.
     */
    @Test
    public void readsSubsetBehindShortSkip() throws IOException
    {
        byte[] data = new byte[20];
        for (int i = 0; i < data.length; i++)
        {
            data[i] = (byte) i;
        }
        BufferedInputStream in = new BufferedInputStream(new ByteArrayInputStream(data), 4);
        assertEquals(0, in.read());
        SubsetInputStream subset = new SubsetInputStream(in, 5, 4);
        assertEquals(1, subset.skip(1));
        assertArrayEquals(new byte[] {7, 8, 9}, subset.readAllBytes());
        assertEquals(-1, new SubsetInputStream(new ByteArrayInputStream(data), 25, 3).read());
    }
}
