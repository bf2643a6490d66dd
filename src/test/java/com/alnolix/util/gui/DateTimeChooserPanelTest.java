/*
 * Checks on the event dispatch thread that DateTimeChooserPanel shows its not-selected card until
 * the check box is clicked, and that disabling the panel disables the check box. It also runs the
 * class's demo main in a child JVM, whose own main starts the demo and sends its showing frame a
 * WINDOW_CLOSING event. The parent test passes only if that JVM exits within 30 seconds and
 * printed "closing".
 */
package com.alnolix.util.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.ProcessBuilder.Redirect;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class DateTimeChooserPanelTest
{
    @Test
    public void checkBoxSwitchesBetweenChooserAndNotSelectedCard() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            Calendar when = new GregorianCalendar(2020, Calendar.MARCH, 4, 5, 6);
            // With false the panel starts unselected, so the card showing the not-selected label
            // is the visible one.
            DateTimeChooserPanel panel = new DateTimeChooserPanel(when, "dd.MM.yyyy HH:mm", false);
            assertEquals(when.getTime(), panel.getDateChooser().getDate());
            // The chooser and the label each sit in a card, so the test checks their parents'
            // visibility.
            assertFalse(panel.getDateChooser().getParent().isVisible());
            assertTrue(panel.getNotSelectedLabel().getParent().isVisible());
            panel.getCheckBox().doClick();
            assertTrue(panel.isSelected());
            assertTrue(panel.getDateChooser().getParent().isVisible());
            panel.setEnabled(false);
            assertFalse(panel.getCheckBox().isEnabled());
        });
    }

    /**
     * The 60-second JUnit timeout bounds the whole test, including the child JVM's 30-second wait.
     */
    @Test(timeout = 60000)
    public void closingTheDemoWindowEndsTheProgram() throws Exception
    {
        assertClosingTheDemoWindowEndsTheProgram(DateTimeChooserPanel.class);
    }

    /** The demo is run in its own JVM, since closing its window ends that JVM. */
    static void assertClosingTheDemoWindowEndsTheProgram(Class<?> demoClass) throws Exception
    {
        // Starts the java binary of the running JDK with the same class path, running this class's
        // main with the demo class name as its argument. Standard error is discarded, so only
        // standard output is kept for the check below.
        Process demo = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                                          "-cp", System.getProperty("java.class.path"), DateTimeChooserPanelTest.class.getName(),
                                          demoClass.getName())
            .redirectError(Redirect.DISCARD).start();
        // If the child JVM is still running after 30 seconds, it is killed and the test fails.
        if (!demo.waitFor(30, TimeUnit.SECONDS))
        {
            demo.destroyForcibly();
            fail("the demo kept running after its window was closed");
        }
        // Standard output is read only after the process has ended. The word "closing" shows that
        // the child JVM ended after the close event, not before reaching it.
        String out = new String(demo.getInputStream().readAllBytes());
        assertTrue("the demo did not come to closing its window: " + out, out.contains("closing"));
    }

    /** Child JVM: starts the demo class named first and closes its window as a window manager does. */
    public static void main(String[] args) throws Exception
    {
        // The cast to Object passes the empty array as the single main argument, not as the
        // varargs array of invoke.
        Class.forName(args[0]).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        // invokeAndWait runs after the events the demo has already queued, so its frame is showing
        // by the time the loop looks.
        EventQueue.invokeAndWait(() -> {
            for (Frame frame : Frame.getFrames())
            {
                if (frame.isShowing())
                {
                    System.out.println("closing");
                    System.out.flush();
                    // The same event a window manager sends when the close button is pressed. The
                    // JVM then ends only through the demo's own close handling.
                    frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
                }
            }
        });
    }
}
