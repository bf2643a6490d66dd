/*
 * Shows the splash window, checks that its version and status texts lie within the window's
 * height, then waits for it to go away once another frame is shown.
 */
package com.alnolix.util;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class SplashWindowTest
{
    @Test(timeout = 30000)
    public void splashShowsItsTextOnTheImageUntilAnotherWindowShows() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> SplashWindow.showSplash("Demo"));
        Window splash = null;
        // Keeps the last showing SplashWindow found among all windows.
        for (Window w : Window.getWindows())
        {
            if (w instanceof SplashWindow && w.isShowing())
            {
                splash = w;
            }
        }
        // Texts of the labels that lie within the window, on the image.
        List<String> shown = new ArrayList<String>();
        for (Component c : splash.getComponents())
        {
            // A label counts only if its bottom edge is within the window height, so text placed
            // below the image is left out.
            if (c instanceof JLabel && ((JLabel) c).getText() != null && c.getY() + c.getHeight() <= splash.getHeight())
            {
                shown.add(((JLabel) c).getText());
            }
        }
        assertTrue(shown.toString(), shown.contains("Demo v" + ProductInfo.getVersion()));
        assertTrue(shown.toString(), shown.contains("Initialising..."));

        JFrame other = new JFrame("other");
        SwingUtilities.invokeAndWait(() -> other.setVisible(true));
        // Waits until the splash is disposed; if that never happens, the 30 second timeout fails
        // the test.
        while (splash.isDisplayable())
        {
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(other::dispose);
    }
}
