/*
 * Checks that JTreeSnapshot stores a JTree's expanded and selected paths and puts them back by
 * node names after the model has been replaced. The demo-window check is handed to a helper in
 * DateTimeChooserPanelTest, with a 60-second limit.
 */
package com.alnolix.util.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

public class JTreeSnapshotTest
{
    /** The tree gets a rebuilt model with new nodes of the same names, as when data is reloaded. */
    @Test
    public void applyRestoresExpansionAndSelectionOnRebuiltTree() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            JTree tree = new JTree();
            // In the default JTree model row 2 is "sports", so expanding it makes row 4 its second
            // child, "soccer".
            tree.expandRow(2);
            tree.setSelectionRow(4);
            assertEquals("[JTree, sports, soccer]", tree.getSelectionPath().toString());

            JTreeSnapshot snapshot = new JTreeSnapshot();
            snapshot.takeSnapshot(tree);
            tree.setModel(new JTree().getModel());
            // A different selection is set on the new model, so the snapshot has to replace it, as
            // the count of 1 below checks.
            tree.setSelectionRow(1);
            DefaultMutableTreeNode sports = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) tree.getModel().getRoot()).getChildAt(1);
            assertFalse(tree.isExpanded(new TreePath(sports.getPath())));

            snapshot.applySnapshot(tree, JTreeSnapshot.RESELECTION_EXACT_MATCH);
            assertTrue(tree.isExpanded(new TreePath(sports.getPath())));
            assertEquals(1, tree.getSelectionCount());
            assertEquals("[JTree, sports, soccer]", tree.getSelectionPath().toString());
            // Identity with a node of the new model shows the path was matched by name, not by the
            // old node objects.
            assertTrue(tree.getSelectionPath().getLastPathComponent() == sports.getChildAt(1));
        });
    }

    @Test(timeout = 60000)
    public void closingTheDemoWindowEndsTheProgram() throws Exception
    {
        DateTimeChooserPanelTest.assertClosingTheDemoWindowEndsTheProgram(JTreeSnapshot.class);
    }
}
