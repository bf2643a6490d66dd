/*
 * Opens the About dialog, checks its first label's text against the product, JVM and OS
 * properties, then closes it with its single button.
 */
package com.alnolix.util;

import static com.alnolix.util.dialog.SwingDriver.*;
import static org.junit.Assert.*;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Test;

/**
 * Job 8: the About box.
 */
public class AboutDialogTest
{
    @After
    public void tearDown() throws Exception
    {
        // As an @After method this runs whether the test passed or failed, so a dialog left open
        // by a failed assert is still handled.
        disposeAll();
    }

    /**
     * start shows the version, build date, JVM and OS lines, and its only button closes it.
     */
    @Test
    public void testStartShowsInfoAndCloses() throws Exception
    {
        // start is handed to later rather than called here, and waitFor then finds the AboutDialog
        // it shows.
        later(() -> { AboutDialog.start(null); return null; });
        AboutDialog dialog = waitFor(AboutDialog.class);
        assertNotNull(dialog);

        String text = onEdt(() -> findAll(dialog, JLabel.class).get(0).getText());
        assertTrue(text, text.contains("v" + ProductInfo.getVersion()));
        assertTrue(text, text.contains("Built on " + ProductInfo.getBuildDate()));
        assertTrue(text, text.contains("JDK " + System.getProperty("java.version")));
        assertTrue(text, text.contains(System.getProperty("os.name") + ", version " + System.getProperty("os.version")));

        List<JButton> buttons = onEdt(() -> findAll(dialog, JButton.class));
        // Exactly one button is expected; click presses it by its own text, whatever that text is.
        assertEquals(1, buttons.size());
        click(dialog, buttons.get(0).getText());
        assertFalse(dialog.isShowing());
    }
}
