/*
 * Checks that ReportManager.getInstance builds its report table from the report definitions a
 * class loader supplies, and that it ends up with no reports when those definitions cannot be
 * listed or contain none. The first test captures every record logged by the ReportParser logger
 * while loading, so a problem that is only logged still fails the test. It then reads each report
 * property back through the manager. The second test passes in two custom loaders: one whose
 * getResources throws, and one that serves a single temporary file.
 */
package com.alnolix.util.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReportManagerTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Empty class that a report entry can name as its implementation, and getReportInstance is
     * expected to return an instance of it. It is public and static, so it has a no-argument
     * constructor that works without an enclosing test instance.
     */
    public static class SalesReport
    {
    }

    /**
     * Prefixes its input differently for each direction, so the test can tell a parameter
     * conversion ("param:1") from a return conversion ("return:2") and see that the manager sends
     * each call to the matching method.
     */
    public static class TaggingConverter implements WSConverter
    {
        public Object convertParam(Object param)
        {
            return "param:" + param;
        }

        public Object convertReturn(Object ret)
        {
            return "return:" + ret;
        }
    }

    @Test
    public void getInstanceReadsTheCallersReportClientXml()
    {
        // Collects the messages of any records ReportParser logs during loading; the assertion
        // below requires none, so a logged warning fails the test even when getInstance returns
        // normally.
        final List<String> problems = new ArrayList<String>();
        Handler handler = new Handler()
        {
            public void publish(LogRecord record)
            {
                problems.add(record.getMessage());
            }

            public void flush()
            {
            }

            public void close()
            {
            }
        };
        Logger parserLogger = Logger.getLogger(ReportParser.class.getName());
        parserLogger.addHandler(handler);
        ReportManager manager;
        try
        {
            manager = ReportManager.getInstance(getClass().getClassLoader());
        }
        finally
        {
            // Removed in finally because the handler is attached to a named logger shared across
            // the JVM, and it would otherwise keep collecting during later tests if getInstance
            // threw.
            parserLogger.removeHandler(handler);
        }
        assertEquals(Collections.emptyList(), problems);
        assertEquals(Collections.singletonList("sales"), manager.getAllReportIDs());
        assertEquals("Sales", manager.getReportName("sales"));
        assertEquals("sales.gif", manager.getReportIcon("sales"));
        assertTrue(manager.getReportInstance("sales") instanceof SalesReport);
        assertEquals("param:1", manager.convertParam("sales", 1));
        assertEquals("return:2", manager.convertReturn("sales", 2));
        // The first declared type of the sales report; its five fields are joined with spaces so a
        // single assertion shows them all when one differs.
        ReportDetails.TypeDetails type = manager.getReportDetails().get("sales").getTypes().get(0);
        assertEquals("java.util.Date urn:reports date DateSerializerFactory DateDeserializerFactory", type.getTypeClassName() + " "
            + type.getNamespace() + " " + type.getTypeName() + " " + type.getSerializerFactory() + " " + type.getDeserializerFactory());
    }

    /** A loader whose report files can't be listed, or a report file without reports, gives a manager without reports. */
    @Test
    public void unreadableOrEmptyReportFilesGiveNoReports() throws Exception
    {
        // The file holds a well-formed root element with no report entries, so parsing can succeed
        // while finding nothing.
        final File file = tmp.newFile("report-client.xml");
        Files.write(file.toPath(), "<?xml version=\"1.0\"?>\n<noreports/>\n".getBytes("UTF-8"));
        // The first loader throws from every getResources call. The second ignores the requested
        // name and always returns the temporary file's URL.
        ClassLoader[] loaders = {
            new ClassLoader(getClass().getClassLoader())
            {
                public Enumeration<URL> getResources(String name) throws IOException
                {
                    throw new IOException("unreadable");
                }
            },
            new ClassLoader(getClass().getClassLoader())
            {
                public Enumeration<URL> getResources(String name) throws IOException
                {
                    return Collections.enumeration(Collections.singletonList(file.toURI().toURL()));
                }
            }
        };
        for (ClassLoader loader : loaders)
        {
            assertEquals(Collections.emptyList(), ReportManager.getInstance(loader).getAllReportIDs());
        }
    }
}
