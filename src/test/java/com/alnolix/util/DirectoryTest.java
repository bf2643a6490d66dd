package com.alnolix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Tests directory paths and their parts.
 */
public class DirectoryTest
{
    /**
     * Separators at the ends are dropped and the path splits into its parts.
     */
    @Test
    public void splitsPaths()
    {
        Directory directory = new Directory("/profiles/mine/p/", 10, 20);
        assertEquals("profiles/mine/p", directory.getPath());
        assertEquals("/profiles/mine/p", directory.toString());
        assertEquals("p", directory.getDirectoryName());
        assertEquals("profiles", Directory.extractApplicationName(directory.getPath()));
        assertEquals("profiles/mine", Directory.extractPathName(directory.getPath()));
        assertArrayEquals(new String[] {"temp", "tmp"}, Directory.parsePath("//temp/tmp/"));
    }
}
