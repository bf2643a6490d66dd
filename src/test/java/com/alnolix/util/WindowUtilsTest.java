/*
 * Builds a frame on the event dispatch thread from an ImagePanel holding a 300x200 image, two
 * DefaultButtons and a plain panel, then drives cursors, enabled states, a minimum size and a
 * random placement through the utility classes. Every observed value is appended to one shared
 * StringBuilder across two invokeAndWait tasks, and the test thread compares the whole string with
 * a single expected value only after both tasks have returned.
 */
package com.alnolix.util;

import static org.junit.Assert.assertEquals;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Tests the widgets and helpers used on a shown window.
 */
public class WindowUtilsTest
{
    /**
     * In a shown frame: sizes of image panel and buttons, cursors, enabled states, minimum size and placement.
     */
    @Test
    public void helpersWorkOnAShownFrame() throws Exception
    {
        final JFrame frame = new JFrame();
        final StringBuilder seen = new StringBuilder();
        final JPanel grown = new JPanel();
        SwingUtilities.invokeAndWait(() -> {
            ImagePanel panel = new ImagePanel(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB));
            DefaultButton ok = new DefaultButton(DefaultButton.NORMAL_SIZE, "OK");
            DefaultButton off = new DefaultButton(DefaultButton.SMALL_SIZE, "X");
            off.setEnabled(false);
            panel.add(ok);
            panel.add(off);
            panel.add(grown);
            frame.setContentPane(panel);
            frame.pack();
            frame.setVisible(true);
            // After pack the panel is expected to be 300 wide, the width of its image, and the
            // small button 40 wide.
            seen.append(panel.getSize().width).append(' ').append(off.getWidth()).append(' ');

            WindowUtils.setContentPanelCursor(ok, WaitCursor.WAIT_CURSOR);
            WaitCursor.show(ok);
            // The panel's cursor and the button's cursor both read WAIT_CURSOR, which is 3.
            seen.append(panel.getCursor().getType()).append(ok.getCursor().getType());
            WaitCursor.hide(ok);
            // After hide the button falls back to DEFAULT_CURSOR, which is 0, so this part of the
            // string reads 330.
            seen.append(ok.getCursor().getType()).append(' ');

            ComponentHandler handler = new ComponentHandler();
            handler.addComponent(panel);
            // The snapshot is taken before everything is disabled. Restoring it brings ok back to
            // true, while off stays false because it was already disabled when the snapshot was
            // taken.
            handler.takeEnabledStatusSnapshot(true);
            handler.setEnableAllComponents(false, true);
            seen.append(ok.isEnabled());
            handler.restoreEnabledStatusSnapshot();
            seen.append(' ').append(ok.isEnabled()).append(' ').append(off.isEnabled()).append(' ');

            // The size is read only in the second task, after the queued events have run, and the
            // 5x5 request is expected to come back as 40x30.
            MinimumSizeListener.setMinimumSize(grown, 40, 30);
            grown.setSize(5, 5);
        });
        // Without a window manager, the X server's late reports of the first mapping set the
        // frame's location back; the frame is moved once they are all handled.
        new Robot().waitForIdle();
        SwingUtilities.invokeAndWait(() -> {
            // The free rectangle below keeps 10 pixels clear on the left and right and 20 at the
            // top and bottom. On a 1920x1080 screen that is x 10 to 1910 and y 20 to 1060, and the
            // frame's bounds must fall inside it.
            WindowUtils.moveToRandomLocation(frame, 10, 20, 10, 20);
            seen.append(grown.getSize().width).append('x').append(grown.getSize().height);
            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
            Rectangle free = new Rectangle(10, 20, screen.width - 20, screen.height - 40);
            seen.append(' ').append(free.contains(frame.getBounds()));
            frame.dispose();
        });
        // The cursor constants are appended as numbers, so the expected string reads "300 40 330
        // false true false 40x30 true".
        assertEquals("300 40 " + Cursor.WAIT_CURSOR + Cursor.WAIT_CURSOR + Cursor.DEFAULT_CURSOR + " false true false 40x30 true",
            seen.toString());
    }
}
