/*
 * Starts LocaleWorkaround in a child JVM and checks both locales it prints and that the child
 * exits once its window is closed. The child runs this class's main, which calls the program and
 * then closes each showing JFrame as a user would.
 */
package com.alnolix.util.localefix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class LocaleWorkaroundTest
{
    /** Runs in the child JVM: the program's main, then its window is closed as a user closes it. */
    public static void main(String[] args) throws Exception
    {
        LocaleWorkaround.main(args);
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
            {
                if (w instanceof JFrame && w.isShowing())
                {
                    // The first component of the frame's content pane is read as a JTextArea, and
                    // its text goes to standard output for the parent to search.
                    System.out.println(((JTextArea)((JFrame)w).getContentPane().getComponent(0)).getText());
                    w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
                }
            }
        });
    }

    @Test
    public void mainTakesTheLocaleAFreshJvmSeesAndEndsWhenItsWindowCloses() throws Exception
    {
        // The directory or jar holding LocaleWorkaround, handed to the child as
        // localeFixClassPath.
        String classes = new File(LocaleWorkaround.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        File output = File.createTempFile("localeWorkaround", ".txt");
        try
        {
            ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Duser.language=en", "-Duser.country=US", "-DlocaleFixClassPath=" + classes,
                "-cp", System.getProperty("java.class.path"), LocaleWorkaroundTest.class.getName());
            // The fresh JVM that the program starts sees the environment's locale, this JVM does not.
            pb.environment().put("JAVA_TOOL_OPTIONS", "-Duser.language=fr -Duser.country=CA");
            pb.redirectErrorStream(true).redirectOutput(output);
            Process p = pb.start();
            boolean ended = p.waitFor(60, TimeUnit.SECONDS);
            // Kills the child if it has not ended; after a normal end it has no effect.
            p.destroyForcibly();
            // The output is read before any assertion, so each failure message shows what the
            // child printed.
            String printed = new String(Files.readAllBytes(output.toPath()));
            assertTrue(printed, printed.contains("LocaleWorkaround reports default locale as: fr_CA"));
            assertTrue(printed, printed.contains("now Java reports default locale as: fr_CA"));
            // Checked before the exit code, so a timeout fails with this message.
            assertTrue("closing the window must end the program", ended);
            assertEquals(0, p.exitValue());
        }
        finally
        {
            output.delete();
        }
    }
}
