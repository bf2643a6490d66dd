package com.alnolix.util.lookandfeel;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * The Preferences keys and values of the look and feel settings, and helpers
 * that bring components up to date after a look and feel change.
 */
public final class LookAndFeelUtilities
{
    /** Preferences key of the Plastic theme class name */
    public static final String KEY_THEME = "theme";

    /** Preferences key of the look and feel class name */
    public static final String KEY_STYLE = "style";

    /** Preferences key of the tab style */
    public static final String KEY_TAB = "tabStyle";

    /** Preferences key of the focus contrast */
    public static final String KEY_FOCUS_CONTRAST = "focusContrast";

    /** Tab style "default", stored as a string */
    public static final int TAB_STYLE_DEFAULT = 0;

    /** Tab style "metal", stored as a string */
    public static final int TAB_STYLE_METAL = 1;

    /** Low contrast focus colours, stored as a string */
    public static final int FOCUS_CONTRAST_LOW = 0;

    /** High contrast focus colours, stored as a string */
    public static final int FOCUS_CONTRAST_HIGH = 1;

    /**
     * No instances
     */
    private LookAndFeelUtilities()
    {
    }

    /**
     * Updates the UI of a component and every component below it
     * 
     * @param c the component
     */
    public static void updateComponentTreeUI(Component c)
    {
        SwingUtilities.updateComponentTreeUI(c);
    }

    /**
     * Updates the UI of every window of the application
     */
    public static void updateAllUIs()
    {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++)
        {
            updateComponentTreeUI(windows[i]);
        }
    }
}
