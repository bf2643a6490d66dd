package com.alnolix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Properties;

import org.junit.Test;

/**
 * Tests reading typed values from Properties with defaults.
 */
public class PropertyUtilsTest
{
    /**
     * Values come from the own entries and from the defaults; missing and blank ones give their fallbacks.
     */
    @Test
    public void readsTypedValues()
    {
        Properties defaults = new Properties();
        defaults.setProperty("timeout", "2m");
        Properties config = new Properties(defaults);
        config.setProperty("count", "5");
        config.setProperty("blank", "");
        config.setProperty("names", "\"a\";\"b c\"");
        config.setProperty("list", "x;y");
        assertEquals(120000, PropertyUtils.getTimePropertyValue(config, "timeout", 1, 2));
        assertEquals(2, PropertyUtils.getTimePropertyValue(config, "blank", 1, 2));
        assertEquals(1, PropertyUtils.getTimePropertyValue(config, "missing", 1, 2));
        assertEquals(5, PropertyUtils.getPropertyValue(config, "count", 0, 0));
        assertArrayEquals(new String[] {"a", "b c"}, PropertyUtils.getPropertyValue(config, "names", (String[]) null, null));
        assertArrayEquals(new String[] {"x", "y"}, PropertyUtils.getPropertyValueArray(config, "list"));
    }
}
