package com.alnolix.util.lookandfeel;

import java.awt.Component;

import javax.swing.JPopupMenu;

/**
 * Override {@link JPopupMenu} so when it is displayed, the view of the component 
 * tree is updated to match the theme used
 * <p>
 * 
 */
public class UIJPopupMenu extends JPopupMenu
{
    /**
     * Default Constructor
     */
    public UIJPopupMenu()
    {
    }

    /**
     * @param label
     */
    public UIJPopupMenu(String label)
    {
        super(label);
    }

    /* (non-Javadoc)
     * @see javax.swing.JPopupMenu#show(java.awt.Component, int, int)
     */
    @Override
    public void show(Component invoker, int x, int y)
    {
        // Refreshes the menu's own tree before every show, so a menu built before a look-and-feel
        // change is shown with the current UI.
        LookAndFeelUtilities.updateComponentTreeUI(this);

        super.show(invoker, x, y);
    }

}
