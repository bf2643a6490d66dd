package com.alnolix.util.lookandfeel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.text.AbstractDocument;
import javax.swing.text.JTextComponent;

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
        updateTreeUI(c);
        c.invalidate();
        c.validate();
        c.repaint();
    }

    /**
     * Walks the tree as SwingUtilities.updateComponentTreeUI does, but updates a text component's
     * UI under the read lock of its document: the new UI builds its views from the document, which
     * an editor pane may still be loading on another thread (JavaHelp's viewer loads its page
     * again on every UI update).
     * 
     * @param c the component
     */
    private static void updateTreeUI(Component c)
    {
        if (c instanceof JComponent)
        {
            Object doc = c instanceof JTextComponent ? ((JTextComponent)c).getDocument() : null;
            if (doc instanceof AbstractDocument)
            {
                ((AbstractDocument)doc).readLock();
            }
            try
            {
                ((JComponent)c).updateUI();
            }
            finally
            {
                if (doc instanceof AbstractDocument)
                {
                    ((AbstractDocument)doc).readUnlock();
                }
            }
            if (((JComponent)c).getComponentPopupMenu() != null)
            {
                updateComponentTreeUI(((JComponent)c).getComponentPopupMenu());
            }
        }
        Component[] children = c instanceof JMenu ? ((JMenu)c).getMenuComponents()
            : c instanceof Container ? ((Container)c).getComponents() : new Component[0];
        for (int i = 0; i < children.length; i++)
        {
            updateTreeUI(children[i]);
        }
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
