package com.alnolix.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

/**
 * Gives access to the localised texts held in the resource bundles of the product.
 * <br> The locale is the language chosen in the language selection dialog, stored in the user
 * preferences under the key <code>language</code>, else the default locale of the JVM.
 * <br> A key that can not be found never stops the program: getString then returns the key
 * itself.
 */
public class I18NResourceManager
{
    /** The preference key holding the language chosen by the user, for example "en" or "de" **/
    public static final String LANGUAGE_PREFERENCE = "language";

    /** The single instance **/
    private static final I18NResourceManager INSTANCE = new I18NResourceManager();

    private static Logger logger = Logger.getLogger(I18NResourceManager.class.getName());

    /**
     * Only the singleton is created.
     */
    private I18NResourceManager()
    {
    }

    /**
     * Gets the resource manager.
     *
     * @return the single instance of the resource manager
     */
    public static I18NResourceManager getI18NResourceManager()
    {
        return INSTANCE;
    }

    /**
     * Gets the locale used for the texts. The stored language is read on every call, so a
     * language saved in the preferences is used by the bundles loaded after it.
     *
     * @return the locale of the language stored in the user preferences, else the JVM default
     */
    public Locale getLocale()
    {
        String language = null;

        try
        {
            language = Preferences.userRoot().get(LANGUAGE_PREFERENCE, null);
        }
        catch (RuntimeException e)
        {
            // The preferences can not be read: the default locale is used.
            logger.log(Level.FINE, "Could not read the language preference", e);
        }

        if ((language == null) || (language.trim().length() == 0))
        {
            return Locale.getDefault();
        }

        // The language may also carry a country and a variant, as in "en_GB" or "en-GB".
        String[] parts = language.trim().split("[_-]", 3);

        if (parts.length == 1)
        {
            return new Locale(parts[0]);
        }
        else if (parts.length == 2)
        {
            return new Locale(parts[0], parts[1]);
        }
        else
        {
            return new Locale(parts[0], parts[1], parts[2]);
        }
    }

    /**
     * Gets the text for a key.
     *
     * @param bundle the base name of the resource bundle
     * @param key    the key of the text
     * @return the text, or the key itself when the bundle or the key can not be found
     */
    public String getString(String bundle, String key)
    {
        String text = findString(bundle, key);

        if (text == null)
        {
            logger.warning("No text for the key '" + key + "' in the bundle '" + bundle + "'");

            return key;
        }

        return text;
    }

    /**
     * Gets the text for a key, or a text in which the words that are keys are replaced by their
     * texts.
     * <br> A value that is not a key is a plain text: each of its words that is a key is replaced
     * by its text, and the other words are kept as they are.
     *
     * @param bundle    the base name of the resource bundle
     * @param keyOrText a key, or a text that may hold keys
     * @return the text, or null when the value is null
     */
    public String getParsedString(String bundle, String keyOrText)
    {
        if (keyOrText == null)
        {
            return null;
        }

        String trimmed = keyOrText.trim();
        String text = findString(bundle, trimmed);

        if (text != null)
        {
            return text;
        }

        // The words and the white space between them, kept so the text keeps its layout.
        String[] words = keyOrText.split("(?<=\\s)|(?=\\s)");
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < words.length; i++)
        {
            String word = words[i];
            String wordText = (word.trim().length() == 0) ? null : findString(bundle, word);

            sb.append((wordText == null) ? word : wordText);
        }

        return sb.toString();
    }

    /**
     * Gets the text for a key with its placeholders <code>{0}</code>, <code>{1}</code>... filled
     * from the argument, formatted for the locale of the manager.
     *
     * @param bundle the base name of the resource bundle
     * @param key    the key of the text
     * @param arg    an array holding the arguments, or a single argument such as a date
     * @return the filled text, or the key itself when the bundle or the key can not be found
     */
    public String getCompoundString(String bundle, String key, Object arg)
    {
        String pattern = findString(bundle, key);

        if (pattern == null)
        {
            logger.warning("No text for the key '" + key + "' in the bundle '" + bundle + "'");

            return key;
        }

        Object[] args = (arg instanceof Object[]) ? (Object[]) arg : new Object[] { arg };

        try
        {
            MessageFormat format = new MessageFormat(pattern, getLocale());

            return format.format(args);
        }
        catch (IllegalArgumentException e)
        {
            // A bad pattern, or an argument of the wrong type: the text is shown unfilled.
            logger.log(Level.WARNING, "Could not fill the text for the key '" + key + "'", e);

            return pattern;
        }
    }

    /**
     * Looks up a key in a bundle of the current locale.
     *
     * @param bundle the base name of the resource bundle
     * @param key    the key of the text
     * @return the text, or null when the bundle or the key can not be found
     */
    private String findString(String bundle, String key)
    {
        if ((bundle == null) || (key == null))
        {
            return null;
        }

        try
        {
            return ResourceBundle.getBundle(bundle, getLocale()).getString(key);
        }
        catch (MissingResourceException e)
        {
            return null;
        }
    }
}
