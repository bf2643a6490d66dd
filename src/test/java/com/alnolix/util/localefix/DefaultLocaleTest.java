/*
 * Checks that DefaultLocale.main prints the default locale, variant included, in its toString
 * form.
 */
package com.alnolix.util.localefix;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Locale;

import org.junit.Test;

public class DefaultLocaleTest
{
    @Test
    public void mainPrintsTheDefaultLocale()
    {
        Locale locale = Locale.getDefault();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try
        {
            Locale.setDefault(new Locale("fr", "CA", "POSIX"));
            System.setOut(new PrintStream(printed, true));
            DefaultLocale.main(new String[0]);
        }
        finally
        {
            // System.out and the default locale are put back before asserting, so a failure leaves
            // neither changed for other tests.
            System.setOut(out);
            Locale.setDefault(locale);
        }
        assertEquals("fr_CA_POSIX", printed.toString().trim());
    }
}
