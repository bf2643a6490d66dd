/*
 * Records which rows of a JTree are expanded and selected, then restores that state on the same or
 * a rebuilt tree by matching path text rather than node identity. takeSnapshot stores expanded
 * paths as TreePath strings and selected paths as TreePath objects. applySnapshot walks the
 * current model from its root, expanding nodes whose path string was recorded, then reselects each
 * stored path or an ancestor according to a resolution mode. The tree being restored is kept in a
 * field that the recursive helpers read.
 */
package com.alnolix.util.gui;

import com.alnolix.util.DefaultButton;
import com.alnolix.util.lookandfeel.CustomLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class JTreeSnapshot
{

	/**
	 * Each entry is a TreePath.toString(), such as "[Root, A, B]", so nodes whose labels give the
	 * same string cannot be told apart.
	 */
	List<String> expandedPathList;
	/**
	 * Paths from the tree as it was at snapshot time; only their string form is compared when
	 * reapplying.
	 */
	List<TreePath> selectedPaths;
	/**
	 * Set by applySnapshot before the recursive select and expand helpers use it.
	 */
	private JTree newTreeToExpand;
	
    /**
     * applySnapshot compares against these values. Any other value behaves like
     * RESELECTION_MATCH_UP_TO_ROOT.
     */
    public static final int RESELECTION_EXACT_MATCH = 0;
    public static final int RESELECTION_MATCH_UP_TO_BUT_NOT_INCLUDING_ROOT = 1;
    public static final int RESELECTION_MATCH_UP_TO_ROOT = 2;
	
	/**
	 * Both fields are cleared first, so a tree without a model or root leaves an empty snapshot. A
	 * later applySnapshot then expands nothing and selects the root only in
	 * RESELECTION_MATCH_UP_TO_ROOT.
	 */
	public void takeSnapshot(JTree tree)
	{
		expandedPathList = null;
		selectedPaths = null;
		
    	if (tree.getModel() == null) return;
    	if (tree.getModel().getRoot() == null) return;
    	
        TreeNode[] pathNodes = ( (DefaultMutableTreeNode) tree.getModel().getRoot()).getPath();
        TreePath path = new TreePath(pathNodes);
        
        // Null when the root itself is not expanded; expandedPathList then stays null.
        Enumeration e = tree.getExpandedDescendants(path);
        
        if (e != null)
        {
        	expandedPathList = new ArrayList<String>();
        
	        while (e.hasMoreElements())
	        {
	        	expandedPathList.add(e.nextElement().toString());
	        }
        }
        
        TreePath[] treePaths = tree.getSelectionPaths();
        
        if (treePaths != null)
        {
        	selectedPaths = Arrays.asList(treePaths);
        }
	}
	
    /**
     * Expansion is restored first, then the selection is cleared and rebuilt; each match is added
     * to the selection, so several stored paths can give several selected rows.
     */
    public void applySnapshot(JTree tree, int reselectionResolution)
    {
    	if (tree.getModel() 						== null) return;
    	if (tree.getModel().getRoot() == null) return;
    	
    	newTreeToExpand = tree;
    	
    	DefaultMutableTreeNode dmtn = ((DefaultMutableTreeNode) tree.getModel().getRoot());
    	
    	if (expandedPathList != null && expandedPathList.size() > 0)
    	{
	    	traverseThroughNodesAndExpand(dmtn);
    	}
    	
    	tree.clearSelection();
    	
    	if (selectedPaths != null && selectedPaths.size() > 0)
    	{
	    	for (TreePath nextPathToTry : selectedPaths)
	    	{
	    		// Ends true only when the walk passes the root without a match, which happens only
	    		// in RESELECTION_MATCH_UP_TO_ROOT or an unlisted mode.
	    		boolean selectRootOnBreak = true;
	    		
	    		// walk up the stored path until a matching node is found
	    		while (nextPathToTry != null)
	    		{
	    			// For stored [Root, A, B] in this mode, "[Root, A, B]" and then "[Root, A]"
	    			// are tried; "[Root]" never is, so if neither matches nothing is selected for
	    			// this entry.
	    			if (nextPathToTry.getParentPath() == null && reselectionResolution == RESELECTION_MATCH_UP_TO_BUT_NOT_INCLUDING_ROOT)
	    			{
	    				selectRootOnBreak = false;
	    				break;
	    			}
	    			else
	    			{
	    				boolean selectionSet = traverseThroughNodesAndSelect(dmtn, nextPathToTry.toString());
	        			
	        			if (selectionSet)
	        			{
	        				selectRootOnBreak = false;
	        				break;
	        			}
	        			else
	        			{
	        				// Exact mode tries only the stored path itself.
	        				if (reselectionResolution == RESELECTION_EXACT_MATCH)
	        				{
	        					selectRootOnBreak = false;
	        					break;
	        				}
	        			}
	        			
	    				nextPathToTry = nextPathToTry.getParentPath();
	    			}
	    		}
	    		
	    		if (selectRootOnBreak)
	    		{
	    			tree.getSelectionModel().addSelectionPath(new TreePath(dmtn.getPath()));
	    		}
	    	}
    	}
    	else if (reselectionResolution == RESELECTION_MATCH_UP_TO_ROOT)
    	{
    		tree.setSelectionPath(new TreePath(dmtn.getPath()));
    	}
    }
    
    /**
     * Checks a node before its children, so among duplicate path strings the first in depth-first
     * order is selected and the search stops.
     */
    private boolean traverseThroughNodesAndSelect(DefaultMutableTreeNode node, String stringToMatch)
    {
        TreeNode[] pathNodes = node.getPath();
        TreePath path = new TreePath(pathNodes);
        
        if (path.toString().equals(stringToMatch))
        {
        	newTreeToExpand.getSelectionModel().addSelectionPath(path);
        	return true;
        }
        
        if (node.isLeaf())
        {
        	return false;
        }
        
        for (int i = 0; i < node.getChildCount(); i++)
        {
            boolean stringMatched = traverseThroughNodesAndSelect((DefaultMutableTreeNode) node.getChildAt(i), stringToMatch);
            
            if (stringMatched)
            {
            	return true;
            }
        }
        
        return false;
    }
    
    /**
     * Leaves return at once; the path of every node with children is checked against the recorded
     * strings.
     */
    private void traverseThroughNodesAndExpand(DefaultMutableTreeNode node)
    {
        TreeNode[] pathNodes = node.getPath();
        TreePath path = new TreePath(pathNodes);
        
        if (node.isLeaf())
        {
        	return;
        }
        
        int childCount = node.getChildCount();
        
        if (childCount > 0)
        {
        	expandIfRequired(path);
            
            for (int i = 0; i < childCount; i++)
            {
            	traverseThroughNodesAndExpand((DefaultMutableTreeNode) node.getChildAt(i));
            }
        }
    }
    
    /**
     * Linear scan, so a restore makes roughly (inner nodes × recorded paths) string comparisons.
     */
    private void expandIfRequired(TreePath path)
    {
        for (int i = 0; i < expandedPathList.size(); i++)
        {
            if (path.toString().equals(expandedPathList.get(i)))
            {
            	newTreeToExpand.expandPath(path);
            	return;
            }
        }
    }
    
    /**
     * Manual test with a default JTree and buttons that take and apply a snapshot in exact-match
     * mode.
     */
    public static void main(String[] args) throws Exception
    {
    	CustomLookAndFeel.initialise();
    
    	JFrame frame = new JFrame("Test");
    	frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

    	final JTree tree = new JTree();
    	
    	final JTreeSnapshot jts = new JTreeSnapshot();
    	
    	JButton takeButton = new DefaultButton(DefaultButton.NORMAL_SIZE, "Take SS");
    	
    	takeButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jts.takeSnapshot(tree);
            }
    		
    	});
    	
    	JButton applyButton = new DefaultButton(DefaultButton.NORMAL_SIZE, "Apply SS");
    	
    	applyButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jts.applySnapshot(tree, RESELECTION_EXACT_MATCH);
            }
    		
    	});
    	
    	JScrollPane sp = new JScrollPane(tree, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    	
    	Box box = Box.createVerticalBox();
    	box.add(takeButton);
    	box.add(Box.createVerticalStrut(5));
    	box.add(applyButton);
    	
    	JPanel buttonPanel = new JPanel();
    	buttonPanel.add(box);
    	
    	JPanel fullPanel = new JPanel(new BorderLayout());
    	fullPanel.add(sp, BorderLayout.CENTER);
    	fullPanel.add(buttonPanel, BorderLayout.EAST);
    	
        frame.getContentPane().add(fullPanel);

        frame.pack();
        frame.setSize(new Dimension(500, 500));
        frame.setVisible(true);
    }
	
}
