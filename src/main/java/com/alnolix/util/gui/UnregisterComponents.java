package com.alnolix.util.gui;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;

/**
 * Unregisters a component and every component below it from the shared Swing
 * managers that keep references to them (tool tips, keyboard actions), so that
 * a disposed window can be garbage collected.
 */
public class UnregisterComponents
{
    /**
     * Unregisters a component and its children.
     * 
     * @param comp the component
     */
    public static void run(Component comp)
    {
        if (comp instanceof JComponent)
        {
            JComponent jcomp = (JComponent) comp;
            ToolTipManager.sharedInstance().unregisterComponent(jcomp);
            jcomp.resetKeyboardActions();
        }
        if (comp instanceof Container)
        {
            Component[] children = ((Container) comp).getComponents();
            for (int i = 0; i < children.length; i++)
            {
                run(children[i]);
            }
        }
    }
}
