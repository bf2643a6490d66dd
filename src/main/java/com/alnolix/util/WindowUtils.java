package com.alnolix.util;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * <P><CODE>WindowUtils</CODE> provides some usefull functions
 * for display window systems like AWT it also used in Swing.</P>
 * 
 */
public abstract class WindowUtils {

    /**
     * Moves the specified component to a random location on the screen.<br>
     * The offset arguments specify the minimal margins from the screen edges.
     * 
     * @param component the component to locate
     * @param offsetLeft specifies the min displacement from the left edge of
     *            the screen
     * @param offsetTop specifies the min displacement from the top edge of the
     *            screen
     * @param offsetRight specifies the min displacement from the right edge of
     *            the screen
     * @param offsetBottom specifies the min displacement from the bottom edge
     *            of the screen
     */
    public static void moveToRandomLocation(Component component,
        int offsetLeft, int offsetTop, int offsetRight, int offsetBottom) {
        if (component == null)
            return;

        Dimension size = component.getSize();
        Dimension screenSize = component.getToolkit().getScreenSize();

        // freeWidth is the room left for the random offset after the component size and both
        // margins. Example: screen 1920, component 800, margins 100 and 20 leave 1000, so x falls
        // in 100..1099.
        int freeWidth = screenSize.width - size.width - offsetLeft - offsetRight;
        int freeHeight = screenSize.height - size.height -
            offsetTop - offsetBottom;

        Random random = new Random();
        // Random.nextInt needs a positive bound. When the component plus margins fill or overflow
        // the screen, the coordinate falls back to offsetLeft or offsetTop.
        component.setLocation(
            (freeWidth > 0 ? random.nextInt(freeWidth) : 0) + offsetLeft,
            (freeHeight > 0 ? random.nextInt(freeHeight) : 0) + offsetTop);
    }

    /**
     * Finds the parent JFrame of the specified component
     * 
     * @param component the component to find the ower frame of
     * @return the ower frame of the component if the frame was found; otherwise
     *         <CODE>null</CODE>
     */
    public static JFrame findParentFrame(Component component) {

        // The cast always holds, because the search returns only instances of JFrame or null.
        return (JFrame)findParentComponentByClass(component, JFrame.class);
    }

    /**
     * Finds the parent component into the components hierarchy
     * beginning from the specified <code>component</code> by
     * the specified class.
     * 
     * @param component the component from which it is beginning to search
     * @param fClass the class of the finding component
     * @return the find component or <code>null</code> if the search isn't
     *         successfull
     */
    public static Component findParentComponentByClass(Component component, Class fClass) {
        // The walk starts at the component itself, so a component that is already an instance of
        // fClass is returned unchanged.
        for (; component != null; component = component.getParent()) {
            if (fClass.isInstance(component)) {
                return component;
            }
        }
        return null;
    }

    /**
     * Set the mouse cursor into a specified <code>component</code>.
     * 
     * @param component a component representing a desktop window
     *            for which the cursor should be set
     * @param cursor the new cursor
     */
    public static void setContentPanelCursor(final Component component, final Cursor cursor) {

        // The cursor goes on the content pane of the enclosing JFrame, not on the component. A
        // component with no JFrame ancestor is ignored.
        final JFrame frame = findParentFrame(component);
        if (frame == null)
            return;

        // Swing components are updated on the event dispatch thread. From any other thread the
        // change is only queued, so it may happen after this method returns.
        if (SwingUtilities.isEventDispatchThread()) {
            frame.getContentPane().setCursor(cursor);

        } else {
            // Set the cursor later on the event dispatch thread

            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    frame.getContentPane().setCursor(cursor);
                }
            }

            );
        }
    }

    /**
     * Set the window into the normal state and bring it to front
     * if it's showing.
     * 
     * @param frame the window must to be restored
     */
    public static void restoreFrameIfIconified(Frame frame) {

        // A frame that is not showing is left untouched. frame must not be null.
        if (!frame.isShowing()) return;

        // The frame is deiconified first and then raised and given focus.
        frame.setState(Frame.NORMAL);
        frame.toFront();
        frame.requestFocus();
    }

    /**
     * Check if not so a window is showing except of the specified window.
     * This function is usable, e.g. to hide a splash window if 
     * other windows are showing.
     * 
     * @param ignoredWindow the specified window to check owner points to it
     * @return true if the at least one other window is showing; otherwise false
     */
    public static boolean checkOtherWindowShowing(Window ignoredWindow) {

        // Frame.getFrames lists every frame the application created, hidden ones included. Owned
        // windows are searched even when their owner is hidden or is the ignored window.
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++) {

            Frame frame = frames[i];
            if (frame.isShowing() && frame != ignoredWindow)
                return true;

            if (checkOtherWindowShowing(ignoredWindow, frame.getOwnedWindows()))
                return true;
        }
        return false;
    }

    /**
     * Helper method, allowing to do a recursive searching of other
     * windows displayed.
     * 
     * @param ignoredWindow the specified window which isn't to account
     * @param windows the arrray of internal window which should be checked
     * @return true if any window showing from the list is showing
     */
    public static boolean checkOtherWindowShowing(Window ignoredWindow,
        Window[] windows) {

        for (int i = 0; i < windows.length; i++) {

            Window window = windows[i];
            if (window != ignoredWindow && window.isShowing())
                return true;

            // The recursion covers owned windows at any depth. A window owned by ignoredWindow
            // still counts when it is showing.
            if (checkOtherWindowShowing(ignoredWindow, window.getOwnedWindows()))
                return true;
        }
        return false;
    }
}
