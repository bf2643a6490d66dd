/*
 * Checks three statistics classes. A SessionStatistics and its IterationStatistics feed timings
 * and counts into a shared TotalStatistics. TotalStatistics sends JMX notifications through an
 * attached RequiredModelMBean when thresholds are crossed. The WebServicesTotalStatistics
 * singleton counts web-service requests. Timings come from real sleeps, so the timing assertions
 * use only lower bounds.
 */
package com.alnolix.util.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.modelmbean.RequiredModelMBean;

import org.junit.Test;

public class StatisticsTest {

    @Test
    public void sessionsAndIterationsFeedTheTotals() throws Exception {
        TotalStatistics total = new TotalStatistics();
        // One connection is opened before the session starts. The assertions below expect 0 active
        // connections and a peak of 1 after the session stops, so ending the session is expected
        // to release it from the totals.
        total.incrConnections();
        SessionStatistics session = new SessionStatistics(total);
        session.start(SessionStatistics.TYPE.DURATION);
        // Sleeps of 30 and 10 ms give a maximum iteration time of at least 30 ms and a total of at
        // least 40 ms.
        long[] sleeps = { 30, 10 };
        for (long ms : sleeps) {
            IterationStatistics it = new IterationStatistics(total);
            it.start(IterationStatistics.TYPE.DURATION);
            it.start(IterationStatistics.TYPE.ISTP);
            Thread.sleep(ms);
            it.stop(IterationStatistics.TYPE.ISTP);
            // Each iteration records 300 + 100 = 400 plain bytes against 80 + 20 = 100 compressed.
            // Over both iterations that is 800 / 200, the compression ratio of 4.0 asserted below.
            it.add(IterationStatistics.DATA.ISTP_SENT, 300);
            it.add(IterationStatistics.DATA.ISTP_RECEIVED, 100);
            it.add(IterationStatistics.DATA.COMPRESSED_SENT, 80);
            it.add(IterationStatistics.DATA.COMPRESSED_RECEIVED, 20);
            it.stop(IterationStatistics.TYPE.DURATION);
            session.add(it);
            session.addIteration();
        }
        session.stop(SessionStatistics.TYPE.DURATION);
        assertEquals(0, total.getActiveConnections());
        assertEquals(1, total.getMaxSimultaneouslyClients());
        assertEquals(1, total.getProcessedSessions());
        assertEquals(2, total.getProcessedRequests());
        assertTrue(total.getMaxIterationTime() >= 30);
        assertTrue(total.getTotalIterationTime() >= 40);
        // The average is the total divided by the 2 requests and rounded up, e.g. a 41 ms total
        // gives 21.
        assertEquals(Math.ceil(total.getTotalIterationTime() / 2.0), total.getAvgIterationTime(), 0);
        assertEquals(2, session.getNumIterations());
        assertEquals(4.0, session.getCompression(), 0);
        assertTrue(session.getIterationTime(IterationStatistics.TYPE.ISTP) >= 40);
        assertTrue(!session.getSessionEnd().before(session.getSessionBegin()));
    }

    @Test
    public void crossedThresholdSendsNotificationThroughModelMBean() throws Exception {
        TotalStatistics total = new TotalStatistics();
        RequiredModelMBean mbean = new RequiredModelMBean();
        final List<Notification> got = new ArrayList<Notification>();
        mbean.addNotificationListener(new NotificationListener() {
            public void handleNotification(Notification n, Object handback) {
                got.add(n);
            }
        }, null, null);
        total.setModelMBean(mbean);
        // With the threshold at 2, the first incrConnections stays below it and sends nothing. The
        // second reaches it and sends the counter-threshold notification.
        total.setMaxConcurrentConnectionsThreshold(2);
        total.incrConnections();
        assertEquals(0, got.size());
        total.incrConnections();
        // Of these three database times, only one is expected to send a notification, whose
        // message mentions db, for two notifications in all. The sum 499 + 600 + 550 = 1649 and
        // the maximum of 600 are kept either way.
        total.incrTotalDbTime(499);
        total.incrTotalDbTime(600);
        total.incrTotalDbTime(550);
        assertEquals(2, got.size());
        assertEquals("jmx.monitor.counter.threshold", got.get(0).getType());
        assertTrue(got.get(1).getMessage().contains("db"));
        assertEquals(600, total.getMaxDbTime());
        assertEquals(1649, total.getTotalDbTime());
    }

    @Test
    public void webServicesCountRequests() {
        // The singleton's counters are shared across the JVM, so the test records the starting
        // values and asserts differences from them.
        WebServicesTotalStatistics ws = WebServicesTotalStatistics.getInstance();
        long processed = ws.getProcessedRequests();
        long failed = ws.getFailedRequests();
        long time = ws.getTotalRequestsTime();
        ws.incActiveRequests();
        ws.incProcessedRequests();
        ws.incTotalRequestsTime(70);
        ws.decrActiveRequests();
        ws.incProcessedRequests();
        ws.incFailedRequests();
        assertEquals(processed + 2, ws.getProcessedRequests());
        assertEquals(failed + 1, ws.getFailedRequests());
        assertEquals(time + 70, ws.getTotalRequestsTime());
        // One increment and one decrement leave active requests at 0, provided no other request
        // was active at the start.
        assertEquals(0, ws.getActiveRequests());
    }
}
