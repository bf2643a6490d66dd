/*
 * Static Swing helpers: one brings back a JSplitPane divider pushed fully to one side, the other
 * expands every node of a tree built from DefaultMutableTreeNode.
 */
package com.alnolix.util.gui;

import java.util.Enumeration;

import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class GuiUtils
{
    
    /**
     * Acts only when the divider is at or past the maximum (rightComponent true) or at or below
     * the minimum. It then returns to the last location, or to defaultDividerLocation as a
     * proportion when there is no last location (-1) or forceDefaultOnPingout is set; for example,
     * 0.3 on a 1000-pixel pane gives about 300.
     */
    public static void jSplitPanePingOut(JSplitPane splitPane, double defaultDividerLocation, boolean forceDefaultOnPingout, boolean rightComponent)
    {
        boolean performPingOut = false;
        if (rightComponent)
        {
            performPingOut = splitPane.getDividerLocation() >= splitPane.getMaximumDividerLocation();
        }
        else
        {
            performPingOut = splitPane.getDividerLocation() <= splitPane.getMinimumDividerLocation();
        }

        if (performPingOut)
        {
            if (splitPane.getLastDividerLocation() != -1 && !forceDefaultOnPingout)
            {
                splitPane.setDividerLocation(splitPane.getLastDividerLocation());
            }
            else
            {
                splitPane.setDividerLocation(defaultDividerLocation);
            }
        }
    }
    
    /**
     * Visits children before their parents and expands each node's path; the root must be a
     * DefaultMutableTreeNode or the cast fails.
     */
    public static void jTreeExpandAll(JTree tree)
    {
        Enumeration e = ( (DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
        while (e.hasMoreElements())
        {
            TreePath t = new TreePath( ( (DefaultMutableTreeNode) e.nextElement()).getPath());
            tree.expandPath(t);
        }
        tree.revalidate();
    }
}
