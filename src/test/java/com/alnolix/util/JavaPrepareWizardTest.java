/*
 * Runs JavaPrepareWizard.main in a separate JVM whose java.home points at a temporary JRE folder
 * built from symbolic links to the running JRE. It then checks that the file named on the command
 * line was copied into that folder's lib directory. The child JVM starts this class's own main,
 * which starts a daemon thread that clicks a showing Yes button before handing over to the wizard.
 * The child's output goes to a file that the assertions print on failure, and the temporary tree
 * is removed afterwards.
 */
package com.alnolix.util;

import static org.junit.Assert.assertEquals;
import static com.alnolix.util.dialog.SwingDriver.findAll;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class JavaPrepareWizardTest
{
    /** Runs in the child JVM: answers Yes to the program's confirmation as a user does. */
    public static void main(String[] args) throws Exception
    {
        // Clicks Yes once the dialog has been seen showing twice, so its own shown events are done.
        final AbstractButton[] seen = new AbstractButton[1];
        // Every 200 ms the loop scans the windows on the event thread. A Yes button is clicked
        // only if it is the same one recorded on the previous scan, so it has been showing for at
        // least one whole interval.
        Thread user = new Thread(() -> {
            while (true)
            {
                try
                {
                    Thread.sleep(200);
                    SwingUtilities.invokeAndWait(() -> {
                        for (Window w : Window.getWindows())
                        {
                            AbstractButton yes = !w.isShowing() ? null : findAll(w, AbstractButton.class).stream()
                                .filter(b -> "Yes".equals(b.getText())).findFirst().orElse(null);
                            if (yes != null && yes == seen[0])
                            {
                                yes.doClick();
                            }
                            else if (yes != null)
                            {
                                seen[0] = yes;
                            }
                        }
                    });
                }
                catch (Exception e)
                {
                    // Any exception, such as an interrupt, ends the thread quietly.
                    return;
                }
            }
        });
        // As a daemon thread, the endless loop does not keep the child JVM alive after the wizard
        // has finished.
        user.setDaemon(true);
        user.start();
        JavaPrepareWizard.main(args);
    }

    @Test
    public void mainCopiesTheNamedFilesIntoTheRunningJresLib() throws Exception
    {
        // The child JVM runs from a JRE folder of links to this JRE's entries, so lib can take new files.
        Path dir = Files.createTempDirectory("javaPrepareWizard");
        try
        {
            Path jre = Files.createDirectories(dir.resolve("jre/lib"));
            Path home = new File(System.getProperty("java.home")).toPath();
            try (Stream<Path> entries = Stream.concat(Files.list(home), Files.list(home.resolve("lib"))))
            {
                for (Path entry : (Iterable<Path>)entries::iterator)
                {
                    // Entries of the JRE home are linked into dir/jre, and entries of its lib into
                    // dir/jre/lib. The home's own 'lib' would resolve to the real lib folder made
                    // above, so it is skipped, which leaves lib a real directory that can take new
                    // files.
                    Path link = (entry.getParent().equals(home) ? jre.getParent() : jre).resolve(entry.getFileName().toString());
                    if (!link.equals(jre))
                    {
                        Files.createSymbolicLink(link, entry);
                    }
                }
            }
            Path file = Files.write(dir.resolve("extension.jar"), "extension".getBytes());
            // -Djava.home points the child at the linked JRE, and a separate prefs root keeps its
            // preferences inside the temporary folder. The class path is the test's own, so the
            // child can load this class.
            ProcessBuilder pb = new ProcessBuilder(home.resolve("bin/java").toString(), "-Djava.home=" + jre.getParent(),
                "-Djava.util.prefs.userRoot=" + dir.resolve("prefs"), "-cp", System.getProperty("java.class.path"),
                JavaPrepareWizardTest.class.getName(), file.toString());
            pb.redirectErrorStream(true).redirectOutput(dir.resolve("output.txt").toFile());
            Process p = pb.start();
            // Waits up to 60 seconds. destroyForcibly then makes sure a hung child does not
            // outlive the test.
            boolean ended = p.waitFor(60, TimeUnit.SECONDS);
            p.destroyForcibly();
            String printed = new String(Files.readAllBytes(dir.resolve("output.txt")));
            // Requires that the child ended in time with exit code 0, and shows its output as the
            // failure message.
            assertTrue(printed, ended && p.exitValue() == 0);
            assertEquals(printed, "extension", new String(Files.readAllBytes(jre.resolve("extension.jar"))));
        }
        finally
        {
            // Links are deleted, never followed.
            try (Stream<Path> paths = Files.walk(dir))
            {
                // Reverse order deletes children before their parents. File.delete on a link
                // removes the link itself, not its target.
                paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }
}
