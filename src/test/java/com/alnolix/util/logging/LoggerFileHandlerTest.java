/*
 * Runs a child JVM whose logging configuration installs both handlers, lets two threads log there,
 * then checks the files each thread leaves. Each worker registers a log file for the "orders"
 * logger and a message buffer. It then logs to two loggers at two levels, writes its buffer to a
 * file and unregisters.
 */
package com.alnolix.util.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** LoggerFileHandler and MultiThreadHandler, installed by a logging configuration file. */
public class LoggerFileHandlerTest
{
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** Runs in the child JVM: two threads log to the "orders" and "stock" loggers. */
    public static void main(final String[] args) throws Exception
    {
        // Two workers, each writing files named after its thread name.
        Thread[] threads = new Thread[2];
        for (int t = 0; t < threads.length; t++)
        {
            threads[t] = new Thread("worker" + t)
            {
                public void run()
                {
                    LoggerFileHandler.addThread(new File(args[0], getName() + ".log").getPath(), new LinkedList<String>(Arrays.asList("orders")));
                    MultiThreadHandler.addThread();
                    // The root level FINE lets the next, fine message reach the handlers, and
                    // their INFO level then drops it.
                    Logger.getLogger("orders").info("order of " + getName());
                    Logger.getLogger("orders").fine("detail of " + getName());
                    Logger.getLogger("stock").info("stock of " + getName());
                    try
                    {
                        // The buffer is written out before removeThread, while the worker is still
                        // registered.
                        Files.write(new File(args[0], getName() + ".buffer").toPath(), MultiThreadHandler.getMessages().getBytes());
                    }
                    catch (Exception e)
                    {
                        throw new RuntimeException(e);
                    }
                    MultiThreadHandler.removeThread();
                    LoggerFileHandler.removeThread();
                }
            };
            threads[t].start();
        }
        for (Thread thread : threads)
        {
            thread.join();
        }
        // Logged after both workers have unregistered, so it is expected in none of their files.
        Logger.getLogger("orders").info("order of main");
    }

    @Test
    public void eachThreadLogsToItsOwnFileAndBufferAtTheirLevel() throws Exception
    {
        File dir = temp.getRoot();
        File config = temp.newFile("logging.properties");
        Files.write(config.toPath(), ("handlers=com.alnolix.util.logging.LoggerFileHandler, com.alnolix.util.logging.MultiThreadHandler\n"
            + ".level=FINE\ncom.alnolix.util.logging.LoggerFileHandler.level=INFO\n"
            + "com.alnolix.util.logging.MultiThreadHandler.level=INFO\n").getBytes());
        // A child JVM is used because java.util.logging reads the file named by this system
        // property only when its LogManager starts.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Djava.util.logging.config.file=" + config, "-cp", System.getProperty("java.class.path"),
            LoggerFileHandlerTest.class.getName(), dir.getPath()).inheritIO().start();
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());

        String nl = System.lineSeparator();
        for (String worker : new String[] {"worker0", "worker1"})
        {
            // The log file gets only the "orders" logger at INFO, while the buffer gets every
            // logger at INFO.
            assertEquals("order of " + worker + nl, read(new File(dir, worker + ".log")));
            assertEquals("order of " + worker + nl + "stock of " + worker + nl, read(new File(dir, worker + ".buffer")));
        }
        // The folder holds logging.properties and two files per worker, 1 + 4 = 5, so the main
        // thread's message made no file here.
        assertEquals(5, dir.list().length);
    }

    private static String read(File file) throws Exception
    {
        return new String(Files.readAllBytes(file.toPath()));
    }
}
