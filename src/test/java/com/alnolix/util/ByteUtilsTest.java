package com.alnolix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Tests writing and reading big-endian values and the check sums.
 */
public class ByteUtilsTest
{
    /**
     * Values written into a message read back the same, and the CRC written is CRC-16/XMODEM.
     */
    @Test
    public void writesAndReadsMessageFields()
    {
        byte[] b = new byte[8];
        ByteUtils.write8(b, -2L);
        assertEquals(-2L, ByteUtils.read8(b, 0));
        ByteUtils.write4(b, 4, 0xCAFEBABE);
        assertEquals(0xCAFEBABE, ByteUtils.read4(b, 4));
        ByteUtils.write3(b, 0xABCDEF);
        assertEquals(0xABCDEF, ByteUtils.read3(b));
        ByteUtils.write2(b, 0x1234);
        assertArrayEquals(new byte[] {0x12, 0x34}, ByteUtils.extract(b, 0, 2));

        byte[] message = ByteUtils.concatenate("123456789".getBytes(), new byte[2]);
        ByteUtils.writeCrc(message, 0, 9);
        assertEquals(0x31C3, ByteUtils.read2(message, 9));
        assertEquals((byte) 0x31, ByteUtils.calculateLrc(new byte[] {0x10, 0x21}, 0, 2, (byte) 0));
    }

    /**
     * The CRC returned holds only its 16 bits, as written into a message.
     */
    @Test
    public void crcIsSixteenBits()
    {
        assertEquals(0x31C3, ByteUtils.calculateCrc("123456789".getBytes(), 0, 9));
    }
}
