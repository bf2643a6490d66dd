/*
 * Configures the JGoodies Plastic look and feel from settings stored in the user Preferences node
 * for this package, then installs it through UIManager. The tab style and focus contrast settings
 * are read as integers and compared with LookAndFeelUtilities constants. Missing or unparsable
 * values fall back to the default tab style and to low contrast. A stored theme class is created
 * by reflection and set as the Plastic theme before the look and feel is installed, so the new
 * look and feel picks it up.
 */
package com.alnolix.util.lookandfeel;

import com.jgoodies.looks.LookUtils;
import com.jgoodies.looks.Options;
import com.jgoodies.looks.plastic.Plastic3DLookAndFeel;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.PlasticTheme;

import java.util.prefs.Preferences;

import javax.swing.UIManager;

/**
 * Set the user preferences via the Preference Manager. This is also able to load the user preferences
 * from the saved settings.
 * 
 * @see {@link LookAndFeelUtilities}
 */
public class CustomLookAndFeel
{

    /**
    * Default Java Swing Theme to use
    * <p>
      */
    public static final String DEFAULT_THEME = "com.jgoodies.looks.plastic.theme.SkyBluer";

    /**
     * Set the default look and feel for the application.
     */
    public static void initialise(boolean forcereturnIfInitialised) throws Exception
    {
        // Skips the work only when the flag is true and a Plastic look and feel is already
        // installed; passing false reapplies the stored settings every time.
        if(UIManager.getLookAndFeel() instanceof PlasticLookAndFeel && forcereturnIfInitialised)
            return;

        Options.setHiResGrayFilterEnabled(false);
        // UIManager uses this class loader to load the UI delegate classes, so they come from the
        // JGoodies library's loader.
        UIManager.put("ClassLoader", LookUtils.class.getClassLoader());
        Preferences prefs = Preferences.userNodeForPackage(CustomLookAndFeel.class);
        // An unset key yields null, and each branch below treats null as "use the default".
        String theme = prefs.get(LookAndFeelUtilities.KEY_THEME, null);
        String style = prefs.get(LookAndFeelUtilities.KEY_STYLE, null);
        String tabStyle = prefs.get(LookAndFeelUtilities.KEY_TAB, null);
        String focusContrast = prefs.get(LookAndFeelUtilities.KEY_FOCUS_CONTRAST, null);

        // set the Tab style
        if(tabStyle == null)
        {
            PlasticLookAndFeel.setTabStyle("default");
        }
        else
        {
            // If parsing fails, for example on "abc", value stays TAB_STYLE_DEFAULT and the
            // "default" tab style is chosen.
            int value = LookAndFeelUtilities.TAB_STYLE_DEFAULT;

            try
            {
                value = Integer.parseInt(tabStyle);
            }
            catch(Exception e)
            {
            }

            // Any parsed integer other than TAB_STYLE_DEFAULT selects the "metal" tab style.
            if(value == LookAndFeelUtilities.TAB_STYLE_DEFAULT)
                PlasticLookAndFeel.setTabStyle("default");
            else
                PlasticLookAndFeel.setTabStyle("metal");

        }

        // set the focus contrast
        if(focusContrast == null)
        {
            PlasticLookAndFeel.setHighContrastFocusColorsEnabled(false);
        }
        else
        {
            int value = LookAndFeelUtilities.FOCUS_CONTRAST_LOW;

            try
            {
                value = Integer.parseInt(focusContrast);
            }
            catch(Exception e)
            {
            }

            // Any parsed integer other than FOCUS_CONTRAST_LOW turns high-contrast focus colours
            // on.
            if(value == LookAndFeelUtilities.FOCUS_CONTRAST_LOW)
                PlasticLookAndFeel.setHighContrastFocusColorsEnabled(false);
            else
                PlasticLookAndFeel.setHighContrastFocusColorsEnabled(true);

        }

        // set the Look And Feel
        if(theme != null)
        {
            // The older theme name is rewritten to DEFAULT_THEME and persisted, so later starts
            // read the replacement directly.
            if(theme.equals("com.jgoodies.looks.plastic.theme.SkyBluerTahoma"))
            {
                theme = DEFAULT_THEME;
                prefs.put(LookAndFeelUtilities.KEY_THEME, theme);
                prefs.flush();
            }

            // If the class is missing, cannot be instantiated or is not a PlasticTheme, the
            // exception is swallowed and the current Plastic theme stays in use.
            try
            {
                Class<?> themeClass = Class.forName(theme);
                PlasticLookAndFeel.setPlasticTheme((PlasticTheme)themeClass.newInstance());
            }
            catch(Exception e)
            {
            }
        }

        // style holds a look and feel class name; unlike the theme, a failure here propagates to
        // the caller.
        if(style != null)
        {
            UIManager.setLookAndFeel(style);
        }
        else
        {
            UIManager.setLookAndFeel(new Plastic3DLookAndFeel());
        }
    }

    /**
     * Set the default look and feel for the application.
     */
    public static void initialise() throws Exception
    {
        initialise(true);
    }

}
