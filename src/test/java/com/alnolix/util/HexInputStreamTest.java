package com.alnolix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests reading a file of hex digits.
 */
public class HexInputStreamTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The hex file gives its bytes, then the end; a reset reads it again from its start.
     */
    @Test
    public void readsHexFileToItsEnd() throws IOException
    {
        File file = folder.newFile("data.hex");
        Files.write(file.toPath(), "3F00A1".getBytes("US-ASCII"));
        HexInputStream in = new HexInputStream(file.getPath());
        byte[] b = new byte[8];
        assertEquals(3, in.read(b));
        assertArrayEquals(new byte[] {0x3F, 0, (byte) 0xA1}, Arrays.copyOf(b, 3));
        assertEquals(-1, in.read(b));
        in.reset();
        assertEquals(0x3F, in.read());
    }
}
