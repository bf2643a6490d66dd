/*
 * Checks that the logging facade hands out one LoggerLog4J per name and passes each
 * java.util.logging-style call to log4j at a mapped level. A capturing appender records the events
 * of one log4j logger, whose level changes during the test and is reset afterwards.
 */
package com.alnolix.util.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

public class LoggerTest {

    @Test
    public void callsReachLog4jAtMappedLevels() {
        final List<LoggingEvent> events = new ArrayList<LoggingEvent>();
        AppenderSkeleton appender = new AppenderSkeleton() {
            protected void append(LoggingEvent event) {
                events.add(event);
            }

            public void close() {
            }

            public boolean requiresLayout() {
                return false;
            }
        };
        org.apache.log4j.Logger target = org.apache.log4j.Logger.getLogger("test.facade");
        target.addAppender(appender);
        // Without additivity the events stop at this logger and do not also reach the root
        // logger's appenders.
        target.setAdditivity(false);
        try {
            target.setLevel(Level.INFO);
            Logger log = Logger.getLogger("test.facade");
            assertTrue(log instanceof LoggerLog4J);
            assertSame(log, Logger.getLogger("test.facade"));
            assertFalse(log.isDebugEnabled());
            assertTrue(log.isLevelEnabled(Level.WARN_INT));
            assertFalse(log.isLevelEnabled(Level.DEBUG_INT));
            // At INFO this message is dropped, and the count of six events below confirms it.
            log.fine("hidden");
            target.setLevel(Level.ALL);
            log.severe("s");
            log.warning("w");
            log.info("i");
            log.config("c");
            log.fine("f");
            log.finest("t", new IllegalStateException("boom"));
            // severe maps to ERROR, warning to WARN, info and config to INFO, and fine and finest
            // to DEBUG.
            Level[] expected = { Level.ERROR, Level.WARN, Level.INFO, Level.INFO, Level.DEBUG, Level.DEBUG };
            assertEquals(expected.length, events.size());
            for (int i = 0; i < expected.length; i++) {
                assertEquals(expected[i], events.get(i).getLevel());
            }
            assertEquals("s", events.get(0).getMessage());
            // The exception's message is expected within the logged message text.
            assertTrue(((String) events.get(5).getMessage()).contains("boom"));
        } finally {
            target.removeAppender(appender);
            target.setAdditivity(true);
            // A null level makes the logger inherit its parent's level again.
            target.setLevel(null);
        }
    }
}
