/*
 * Captures standard output while ProductInfo.main runs and matches a version line with a build
 * date, followed by a JDK line.
 */
package com.alnolix.util;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ProductInfoTest
{
    @Test
    public void mainPrintsTheVersionAndBuildDateOfProductInfo()
    {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try
        {
            System.setOut(new PrintStream(printed, true));
            ProductInfo.main(new String[0]);
        }
        finally
        {
            // Restored in finally, so a failure cannot leave System.out redirected.
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().matches("(?s)IngEstate v\\d+\\.\\d+[^,]*, Built on \\d{4}-\\d\\d-\\d\\d .*\\nJDK .*"));
    }
}
