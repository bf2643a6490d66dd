/*
 * Exercises GuiUtils on a JTree and a JSplitPane, and JComboBoxRenderer as a table cell renderer,
 * each built and read on the event dispatch thread. Results are copied into arrays inside the
 * Swing task and asserted afterwards on the test thread.
 */
package com.alnolix.util.gui;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * Tests the tree, split pane and combo box renderer helpers.
 */
public class GuiUtilsTest
{
    /**
     * All tree nodes are expanded; a collapsed split pane opens at its default place.
     */
    @Test
    public void expandsTreeAndReopensSplitPane() throws Exception
    {
        // One array slot carries the result out of the lambda, which can only capture effectively
        // final locals.
        final String[] seen = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
            DefaultMutableTreeNode child = new DefaultMutableTreeNode("child");
            root.add(child);
            child.add(new DefaultMutableTreeNode("leaf"));
            JTree tree = new JTree(root);
            GuiUtils.jTreeExpandAll(tree);

            JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JPanel(), new JPanel());
            // The width leaves 210 pixels for the two panes beside the divider, so half of that
            // room is the 105 expected below.
            split.setSize(210 + split.getDividerSize(), 100);
            // Location 0 puts the divider at the left edge, the collapsed state that the next call
            // is checked on.
            split.setDividerLocation(0);
            GuiUtils.jSplitPanePingOut(split, 0.5, true, false);
            seen[0] = tree.isExpanded(new TreePath(child.getPath())) + " " + split.getDividerLocation();
        });
        assertEquals("true 105", seen[0]);
    }

    /**
     * The renderer shows the cell value, also one that is not an item, in the table's colours, or in its own
     * unselected background.
     */
    @Test
    public void rendersComboBoxCells() throws Exception
    {
        // The slots hold, in order: the item after a selected render, whether the background is
        // the table's selection colour, the background after an unselected render, and the items
        // after rendering "a" and then "z", which is not in the list.
        final Object[] seen = new Object[5];
        SwingUtilities.invokeAndWait(() -> {
            JTable table = new JTable(new Object[][] {{"b"}}, new Object[] {"letter"});
            JComboBoxRenderer renderer = new JComboBoxRenderer(new Object[] {"a", "b"});
            Component c = renderer.getTableCellRendererComponent(table, "b", true, false, 0, 0);
            seen[0] = renderer.getSelectedItem();
            seen[1] = c.getBackground().equals(table.getSelectionBackground());
            // The renderer's own background is what an unselected cell is expected to show.
            renderer.setBackground(Color.RED);
            seen[2] = renderer.getTableCellRendererComponent(table, "a", false, false, 0, 0).getBackground();
            seen[3] = renderer.getSelectedItem();
            renderer.getTableCellRendererComponent(table, "z", false, false, 0, 0);
            seen[4] = renderer.getSelectedItem();
        });
        assertEquals("b", seen[0]);
        assertEquals(true, seen[1]);
        assertEquals(Color.RED, seen[2]);
        assertEquals("a", seen[3]);
        assertEquals("z", seen[4]);
    }
}
