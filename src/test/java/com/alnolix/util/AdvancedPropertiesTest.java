package com.alnolix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Tests properties with placeholders and typed values.
 */
public class AdvancedPropertiesTest
{
    /**
     * The main prints the expanded file name and the time written in days.
     */
    @Test
    public void mainPrintsResults() throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try
        {
            AdvancedProperties.main(new String[0]);
        }
        finally
        {
            System.setOut(out);
        }
        String text = printed.toString("UTF-8");
        assertTrue(text, text.contains("vTest.zip") && text.contains("Time: 2d"));
    }

    /**
     * Placeholders are filled from the properties as their options say; typed getters read the values.
     */
    @Test
    public void expandsPlaceholdersAndReadsTypes() throws Exception
    {
        AdvancedProperties p = new AdvancedProperties();
        p.load("name=a b/c; stamp=40000000000; n=4{digit}; digit=2; on=TRUE; wait=90s; cls=java.lang.StringBuilder", null);
        p.setPropertyProvider(name -> "digit".equals(name) ? "3" : null);
        assertEquals("x_a_b_c-1971{.zip", p.formatString(
            "x{name;prefix=-;format=replaceSpecial}-{propertyName=stamp;type=date;format=yyyy}{missing}{}.zip"));
        assertEquals(43, p.getIntProperty("n", 0));
        assertTrue(p.getBooleanProperty("on", false));
        assertEquals(90000, p.getTimeProperty("wait", null));
        assertEquals(5000, p.getTimeProperty("none", "5s"));
        assertTrue(p.createInstance("cls") instanceof StringBuilder);
    }
}
