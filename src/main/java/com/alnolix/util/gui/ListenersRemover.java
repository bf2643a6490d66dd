/*
 * Strips registered event listeners from an AWT or Swing component and, recursively, from every
 * component it contains. The public run method hands the root to clean. clean walks the hierarchy
 * depth-first and calls removeListeners on each node before it descends into that node's children.
 * removeListeners first clears the listener kinds that every Component supports, then follows one
 * instanceof chain to clear the kinds that only particular subclasses expose. No state is kept
 * between calls, so each call works only on the component tree passed in.
 */
package com.alnolix.util.gui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.List;
import java.awt.Scrollbar;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerListener;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyListener;
import java.awt.event.InputMethodListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.event.TextListener;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeListener;
import java.util.EventListener;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeListener;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MenuDragMouseListener;
import javax.swing.event.MenuKeyListener;
import javax.swing.event.MenuListener;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.text.JTextComponent;

/**
 * All members are static and the class declares no fields, so callers use it through run without
 * creating an instance.
 */
public class ListenersRemover
{
    /**
     * Removes listeners from this one component only, not from its children. Each block asks
     * getListeners for one listener type and passes every returned element to the matching remove
     * method. The array is obtained before the loop starts, so removals inside the loop don't
     * shift the elements still to be visited. An empty array skips the loop, and a null comp
     * throws NullPointerException at the first getListeners call.
     */
    private static void removeListeners(Component comp)
    {
        // Reused for every listener type, with each assignment replacing the previous array. The
        // cast in each loop holds because getListeners was asked for exactly that type.
        EventListener[] elist;
        
        // These base Component listener kinds are cleared for every component, whatever its
        // subclass, before any of the type-specific branches run.
        elist = comp.getListeners(ComponentListener.class);
        for(int i=0;i<elist.length;i++) comp.removeComponentListener((ComponentListener)elist[i]);
        elist = comp.getListeners(FocusListener.class);
        for(int i=0;i<elist.length;i++) comp.removeFocusListener((FocusListener)elist[i]);
        elist = comp.getListeners(HierarchyBoundsListener.class);
        for(int i=0;i<elist.length;i++) comp.removeHierarchyBoundsListener((HierarchyBoundsListener)elist[i]);
        elist = comp.getListeners(HierarchyListener.class);
        for(int i=0;i<elist.length;i++) comp.removeHierarchyListener((HierarchyListener)elist[i]);
        elist = comp.getListeners(InputMethodListener.class);
        for(int i=0;i<elist.length;i++) comp.removeInputMethodListener((InputMethodListener)elist[i]);
        elist = comp.getListeners(KeyListener.class);
        for(int i=0;i<elist.length;i++) comp.removeKeyListener((KeyListener)elist[i]);
        elist = comp.getListeners(MouseListener.class);
        for(int i=0;i<elist.length;i++) comp.removeMouseListener((MouseListener)elist[i]);
        elist = comp.getListeners(MouseMotionListener.class);
        for(int i=0;i<elist.length;i++) comp.removeMouseMotionListener((MouseMotionListener)elist[i]);
        elist = comp.getListeners(MouseWheelListener.class);
        for(int i=0;i<elist.length;i++) comp.removeMouseWheelListener((MouseWheelListener)elist[i]);
        elist = comp.getListeners(PropertyChangeListener.class);
        for(int i=0;i<elist.length;i++) comp.removePropertyChangeListener((PropertyChangeListener)elist[i]);
        
        // The chain below is else-if, so at most one branch runs per component. Button, Checkbox,
        // Choice, Container, List, Scrollbar and TextComponent are sibling subclasses of
        // Component, so each component can match only one of them anyway.
        if(comp instanceof Button)
        {
            elist = comp.getListeners(ActionListener.class);
            for(int i=0;i<elist.length;i++) ((Button)comp).removeActionListener((ActionListener)elist[i]);
        }
        else if(comp instanceof Checkbox)
        {
            elist = comp.getListeners(ItemListener.class);
            for(int i=0;i<elist.length;i++) ((Checkbox)comp).removeItemListener((ItemListener)elist[i]);
        }
        else if(comp instanceof Choice)
        {
            elist = comp.getListeners(ItemListener.class);
            for(int i=0;i<elist.length;i++) ((Choice)comp).removeItemListener((ItemListener)elist[i]);
        }
        else if(comp instanceof Container)
        {
            // Every Container loses its container listeners here, whether it is a Window, a Swing
            // component or a plain panel. A plain AWT Container that is neither a Window nor a
            // JComponent gets nothing further.
            elist = comp.getListeners(ContainerListener.class);
            for(int i=0;i<elist.length;i++) ((Container)comp).removeContainerListener((ContainerListener)elist[i]);
            
            // Window and JComponent are disjoint branches of Container, so top-level windows get
            // only the window listener kinds here. The components placed inside a window are
            // handled separately, when clean recurses into its children.
            if(comp instanceof Window)
            {
                elist = comp.getListeners(WindowListener.class);
                for(int i=0;i<elist.length;i++) ((Window)comp).removeWindowListener((WindowListener)elist[i]);
                elist = comp.getListeners(WindowFocusListener.class);
                for(int i=0;i<elist.length;i++) ((Window)comp).removeWindowFocusListener((WindowFocusListener)elist[i]);
                elist = comp.getListeners(WindowStateListener.class);
                for(int i=0;i<elist.length;i++) ((Window)comp).removeWindowStateListener((WindowStateListener)elist[i]);
            }
            else if(comp instanceof JComponent)
            {
                // Vetoable change listeners belong to JComponent, so they are cleared for every
                // Swing component before its subclass branch runs.
                elist = comp.getListeners(VetoableChangeListener.class);
                for(int i=0;i<elist.length;i++) ((JComponent)comp).removeVetoableChangeListener((VetoableChangeListener)elist[i]);
                
                // AbstractButton is tested first, so buttons, check boxes, radio buttons and menu
                // items all take this path. The nested checks then narrow to JMenuItem and JMenu,
                // each adding its own listener kinds on top of the button ones. For example, a
                // JMenu loses action, change and item listeners, then menu drag and menu key
                // listeners, then menu listeners.
                if(comp instanceof AbstractButton)
                {
                    elist = comp.getListeners(ActionListener.class);
                    for(int i=0;i<elist.length;i++) ((AbstractButton)comp).removeActionListener((ActionListener)elist[i]);
                    elist = comp.getListeners(ChangeListener.class);
                    for(int i=0;i<elist.length;i++) ((AbstractButton)comp).removeChangeListener((ChangeListener)elist[i]);
                    elist = comp.getListeners(ItemListener.class);
                    for(int i=0;i<elist.length;i++) ((AbstractButton)comp).removeItemListener((ItemListener)elist[i]);
                
                    if(comp instanceof JMenuItem)
                    {
                        elist = comp.getListeners(MenuDragMouseListener.class);
                        for(int i=0;i<elist.length;i++) ((JMenuItem)comp).removeMenuDragMouseListener((MenuDragMouseListener)elist[i]);
                        elist = comp.getListeners(MenuKeyListener.class);
                        for(int i=0;i<elist.length;i++) ((JMenuItem)comp).removeMenuKeyListener((MenuKeyListener)elist[i]);
                    
                        if(comp instanceof JMenu)
                        {
                            elist = comp.getListeners(MenuListener.class);
                            for(int i=0;i<elist.length;i++) ((JMenu)comp).removeMenuListener((MenuListener)elist[i]);
                        }
                    }
                }
                else if(comp instanceof JComboBox)
                {
                    // A combo box exposes three listener kinds of its own: action, item and popup
                    // menu.
                    elist = comp.getListeners(ActionListener.class);
                    for(int i=0;i<elist.length;i++) ((JComboBox)comp).removeActionListener((ActionListener)elist[i]);
                    elist = comp.getListeners(ItemListener.class);
                    for(int i=0;i<elist.length;i++) ((JComboBox)comp).removeItemListener((ItemListener)elist[i]);
                    elist = comp.getListeners(PopupMenuListener.class);
                    for(int i=0;i<elist.length;i++) ((JComboBox)comp).removePopupMenuListener((PopupMenuListener)elist[i]);
                }
                else if(comp instanceof JFileChooser)
                {
                    elist = comp.getListeners(ActionListener.class);
                    for(int i=0;i<elist.length;i++) ((JFileChooser)comp).removeActionListener((ActionListener)elist[i]);
                }
                else if(comp instanceof JInternalFrame)
                {
                    elist = comp.getListeners(InternalFrameListener.class);
                    for(int i=0;i<elist.length;i++) ((JInternalFrame)comp).removeInternalFrameListener((InternalFrameListener)elist[i]);
                }
                else if(comp instanceof JList)
                {
                    elist = comp.getListeners(ListSelectionListener.class);
                    for(int i=0;i<elist.length;i++) ((JList)comp).removeListSelectionListener((ListSelectionListener)elist[i]);
                }
                else if(comp instanceof JPopupMenu)
                {
                    elist = comp.getListeners(PopupMenuListener.class);
                    for(int i=0;i<elist.length;i++) ((JPopupMenu)comp).removePopupMenuListener((PopupMenuListener)elist[i]);
                }
                else if(comp instanceof JProgressBar)
                {
                    // Progress bars, sliders, spinners, tabbed panes and viewports each expose
                    // only change listeners beyond the JComponent ones, so each branch removes
                    // just that kind.
                    elist = comp.getListeners(ChangeListener.class);
                    for(int i=0;i<elist.length;i++) ((JProgressBar)comp).removeChangeListener((ChangeListener)elist[i]);
                }
                else if(comp instanceof JScrollBar)
                {
                    // The Swing JScrollBar is a JComponent, so it is handled here, apart from the
                    // AWT Scrollbar branch further down.
                    elist = comp.getListeners(AdjustmentListener.class);
                    for(int i=0;i<elist.length;i++) ((JScrollBar)comp).removeAdjustmentListener((AdjustmentListener)elist[i]);
                }
                else if(comp instanceof JSlider)
                {
                    elist = comp.getListeners(ChangeListener.class);
                    for(int i=0;i<elist.length;i++) ((JSlider)comp).removeChangeListener((ChangeListener)elist[i]);
                }
                else if(comp instanceof JSpinner)
                {
                    elist = comp.getListeners(ChangeListener.class);
                    for(int i=0;i<elist.length;i++) ((JSpinner)comp).removeChangeListener((ChangeListener)elist[i]);
                }
                else if(comp instanceof JTabbedPane)
                {
                    elist = comp.getListeners(ChangeListener.class);
                    for(int i=0;i<elist.length;i++) ((JTabbedPane)comp).removeChangeListener((ChangeListener)elist[i]);
                }
                else if(comp instanceof JTextComponent)
                {
                    // JTextComponent covers both editor panes and text fields. JTextField is not a
                    // JEditorPane, so the inner else-if picks at most one of them. A JTextArea
                    // matches neither inner check and loses only caret and input method listeners
                    // here.
                    elist = comp.getListeners(CaretListener.class);
                    for(int i=0;i<elist.length;i++) ((JTextComponent)comp).removeCaretListener((CaretListener)elist[i]);
                    elist = comp.getListeners(InputMethodListener.class);
                    for(int i=0;i<elist.length;i++) ((JTextComponent)comp).removeInputMethodListener((InputMethodListener)elist[i]);
                    
                    if(comp instanceof JEditorPane)
                    {
                        elist = comp.getListeners(HyperlinkListener.class);
                        for(int i=0;i<elist.length;i++) ((JEditorPane)comp).removeHyperlinkListener((HyperlinkListener)elist[i]);
                    }
                    else if(comp instanceof JTextField)
                    {
                        elist = comp.getListeners(ActionListener.class);
                        for(int i=0;i<elist.length;i++) ((JTextField)comp).removeActionListener((ActionListener)elist[i]);
                    }
                }
                else if(comp instanceof JTree)
                {
                    elist = comp.getListeners(TreeExpansionListener.class);
                    for(int i=0;i<elist.length;i++) ((JTree)comp).removeTreeExpansionListener((TreeExpansionListener)elist[i]);
                    elist = comp.getListeners(TreeSelectionListener.class);
                    for(int i=0;i<elist.length;i++) ((JTree)comp).removeTreeSelectionListener((TreeSelectionListener)elist[i]);
                    elist = comp.getListeners(TreeWillExpandListener.class);
                    for(int i=0;i<elist.length;i++) ((JTree)comp).removeTreeWillExpandListener((TreeWillExpandListener)elist[i]);
                }
                else if(comp instanceof JViewport)
                {
                    elist = comp.getListeners(ChangeListener.class);
                    for(int i=0;i<elist.length;i++) ((JViewport)comp).removeChangeListener((ChangeListener)elist[i]);
                }
            }
        }
        else if(comp instanceof List)
        {
            // This List is the AWT list component, which fires both action and item events, so
            // both kinds are removed.
            elist = comp.getListeners(ActionListener.class);
            for(int i=0;i<elist.length;i++) ((List)comp).removeActionListener((ActionListener)elist[i]);
            elist = comp.getListeners(ItemListener.class);
            for(int i=0;i<elist.length;i++) ((List)comp).removeItemListener((ItemListener)elist[i]);
        }
        else if(comp instanceof Scrollbar)
        {
            elist = comp.getListeners(AdjustmentListener.class);
            for(int i=0;i<elist.length;i++) ((Scrollbar)comp).removeAdjustmentListener((AdjustmentListener)elist[i]);
        }
        else if(comp instanceof TextComponent)
        {
            // TextComponent is the AWT base of TextField and TextArea, and text listeners are
            // removed from both. Only a TextField also carries action listeners.
            elist = comp.getListeners(TextListener.class);
            for(int i=0;i<elist.length;i++) ((TextComponent)comp).removeTextListener((TextListener)elist[i]);
        
            if(comp instanceof TextField)
            {
                elist = comp.getListeners(ActionListener.class);
                for(int i=0;i<elist.length;i++) ((TextField)comp).removeActionListener((ActionListener)elist[i]);
            }
        }
    }
    
    /**
     * Performs a pre-order, depth-first walk in which each node is stripped before its children,
     * and the recursion goes as deep as the containment nesting. Only children reported by
     * getComponents are visited, so a window owned by another window but not contained in it is
     * not reached.
     */
    private static void clean(Component comp)
    {
        removeListeners(comp);
        
        if(comp instanceof Container)
        {
            // The children array is fetched once per container, and each child is cleaned in array
            // order.
            Component[] comps = ((Container)comp).getComponents();
            for(int i=0;i<comps.length;i++)
                clean(comps[i]);
        }
    }
    
    /**
     * Entry point: pass the root of the tree to clear. For example, take a JPanel holding a
     * JButton, with a MouseListener on the panel and an ActionListener on the button. clean strips
     * the panel's base, container and vetoable listeners, then recurses into the button, whose
     * AbstractButton branch removes the action listener. The components stay in their containers,
     * and only their listeners are removed.
     */
    public static void run(Component comp)
    {
        clean(comp);
    }
}
