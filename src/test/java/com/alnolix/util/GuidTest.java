package com.alnolix.util;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;

import org.junit.Test;

/**
 * Tests GUID generation.
 */
public class GuidTest
{
    /**
     * Each GUID is new and ends with the host address in hex.
     */
    @Test
    public void generatesUniqueGuids() throws Exception
    {
        String first = Guid.generateGuid();
        assertNotEquals(first, Guid.generateGuid());
        assertTrue(first, first.endsWith(":" + StringUtils.toHexString(InetAddress.getLocalHost().getAddress())));
    }
}
