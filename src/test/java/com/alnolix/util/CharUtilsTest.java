package com.alnolix.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Tests reading base-36 digits.
 */
public class CharUtilsTest
{
    /**
     * Digits give their value exactly, up to the largest long.
     */
    @Test
    public void readsBase36Exactly()
    {
        assertEquals(71, CharUtils.valueOf("x1Zy".toCharArray(), 1, 2));
        assertEquals(35, CharUtils.valueOf('z'));
        for (long value : new long[] {Long.parseLong("zzzzzzzzzzz", 36), Long.MAX_VALUE})
        {
            assertEquals(value, CharUtils.valueOf(Long.toString(value, 36).toCharArray()));
        }
    }
}
