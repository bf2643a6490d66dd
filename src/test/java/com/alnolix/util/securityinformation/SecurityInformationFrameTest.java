/*
 * Runs SecurityInformationFrame.start on the Swing event thread and inspects the window it
 * produces. With a soft token and the security licence flag installed, it expects a JFrame that
 * lists the token's certificate subjects. With the bare licence, it expects a JDialog carrying an
 * error message. The texts helper flattens every label and text component of a window into one
 * string that the assertions search.
 */
package com.alnolix.util.securityinformation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alnolix.util.ConfigProperties;
import com.alnolix.util.TestLicence;
import com.alnolix.util.dialog.SwingDriver;
import com.alnolix.util.ingetrust.SoftToken;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

public class SecurityInformationFrameTest {

    @Test
    public void showsTheTokenCertificates() throws Exception {
        SoftToken.install();
        TestLicence.install("licence.security", "true");
        Window window = start(new ConfigProperties());
        String text = texts(window);
        // The text is captured before closing. Sending WINDOW_CLOSING rather than calling dispose
        // checks that the frame's own close handling disposes it, which isDisplayable then
        // confirms.
        SwingUtilities.invokeAndWait(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
        assertTrue(text, window instanceof JFrame);
        // Each collected text ends with '|', so these patterns match the end of a component's
        // text, e.g. a subject that ends exactly in ",O=Test".
        assertTrue(text, text.contains("CN=Test Server,O=Test|") && text.contains("CN=Test Server Sub-CA,O=Test|")
                && text.contains("Not present|"));
        assertFalse(window.isDisplayable());
    }

    @Test
    public void withoutSecurityShowsTheErrorDialog() throws Exception {
        TestLicence.install();
        Window window = start(new ConfigProperties());
        String text = texts(window);
        // The dialog is disposed on the event thread, where Swing components are meant to be
        // handled.
        SwingUtilities.invokeAndWait(window::dispose);
        assertTrue(window instanceof JDialog);
        assertTrue(text, text.contains("Could not show the security information:\n\n"));
    }

    /**
     * Starts the frame from the event thread and waits for the window it shows. SwingDriver looks on
     * the event thread, after start has run: a window still being built is already listed and showing.
     */
    private static Window start(ConfigProperties cfg) throws Exception {
        SwingUtilities.invokeLater(() -> SecurityInformationFrame.start(cfg));
        Window window = SwingDriver.waitFor(Window.class);
        assertNotNull("No window shown", window);
        return window;
    }

    /**
     * Walks the tree depth first. A label or text component contributes its text followed by '|',
     * and the children of any container follow in component order. A component that is both
     * contributes its own text before its children's.
     */
    private static String texts(Component component) {
        StringBuilder text = new StringBuilder();
        if (component instanceof JLabel) {
            text.append(((JLabel) component).getText()).append('|');
        } else if (component instanceof JTextComponent) {
            text.append(((JTextComponent) component).getText()).append('|');
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                text.append(texts(child));
            }
        }
        return text.toString();
    }
}
