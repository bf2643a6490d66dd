package com.alnolix.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.prefs.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Tests the texts and the locale given by the I18NResourceManager.
 */
public class I18NResourceManagerTest
{
    private static final String ING = "com.alnolix.i18n.resource.i18nIngEstate";
    private static final String HELPDESK = "com.alnolix.i18n.resource.i18nHelpdesk";

    private I18NResourceManager i18n = I18NResourceManager.getI18NResourceManager();
    private String previousLanguage;

    /**
     * Saves the stored language and stores English.
     */
    @Before
    public void setUp()
    {
        previousLanguage = Preferences.userRoot().get("language", null);
        Preferences.userRoot().put("language", "en");
    }

    /**
     * Puts back the stored language.
     */
    @After
    public void tearDown()
    {
        if (previousLanguage == null)
        {
            Preferences.userRoot().remove("language");
        }
        else
        {
            Preferences.userRoot().put("language", previousLanguage);
        }
    }

    /**
     * A key is read from its bundle.
     */
    @Test
    public void testGetString()
    {
        assertEquals("More details", i18n.getString(ING, "INGESTATE.messageDialog.moreDetailsLabel.text"));
    }

    /**
     * A text that is not a key comes back as written, whatever its number of words.
     */
    @Test
    public void testGetParsedStringOfPlainText()
    {
        assertEquals("Rebooting", i18n.getParsedString(ING, "Rebooting"));
    }

    /**
     * The placeholders are filled from a String array and from a Date.
     */
    @Test
    public void testGetCompoundString()
    {
        String text = i18n.getCompoundString(ING, "INGESTATE.expiryWarning1", new String[] { "March 01, 2030", "5" });
        assertTrue(text, text.contains("March 01, 2030") && text.contains(" 5 "));

        Date date = new Date(0);
        text = i18n.getCompoundString(HELPDESK, "HELPDESK.messageFromServer.text", date);
        assertTrue(text, text.contains(DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.ENGLISH).format(date)));
    }

    /**
     * The language stored in the preferences chooses the locale.
     */
    @Test
    public void testLocaleFromPreferences()
    {
        assertEquals("en", i18n.getLocale().getLanguage());

        Preferences.userRoot().put("language", "de");
        assertEquals(Locale.GERMAN, i18n.getLocale());
    }
}
