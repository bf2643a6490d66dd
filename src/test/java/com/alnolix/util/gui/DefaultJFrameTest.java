/*
 * Checks that disposing a DefaultJFrame or a DefaultJDialog removes the window's own listeners and
 * also the action listeners and keyboard actions of a button inside it. Both windows go through
 * one shared check, run on the event dispatch thread.
 */
package com.alnolix.util.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class DefaultJFrameTest
{
    @Test
    public void disposeOfFrameAndDialogUnregistersAndStripsListeners() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            checkDispose(new DefaultJFrame("frame"));
            // The cast picks the constructor taking a Frame owner, and this dialog has no owner.
            checkDispose(new DefaultJDialog((Frame) null, "dialog"));
        });
    }

    private static void checkDispose(Window window)
    {
        KeyStroke f5 = KeyStroke.getKeyStroke("F5");
        JButton button = new JButton("button");
        button.addActionListener(e -> { });
        button.registerKeyboardAction(e -> { }, f5, JComponent.WHEN_IN_FOCUSED_WINDOW);
        window.addWindowListener(new WindowAdapter() { });
        ((RootPaneContainer) window).getContentPane().add(button);
        window.pack();
        // The window is packed and shown first, so dispose acts on a realized window with the
        // button already in place.
        window.setVisible(true);

        window.dispose();

        assertEquals(0, window.getWindowListeners().length);
        assertEquals(0, button.getActionListeners().length);
        assertNull(button.getActionForKeyStroke(f5));
    }
}
