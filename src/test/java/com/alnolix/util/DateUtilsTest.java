package com.alnolix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

/**
 * Tests writing calendars as text and reading them back.
 */
public class DateUtilsTest
{
    /**
     * Dates with seconds, with minutes and without time read back unchanged; day differences count whole days.
     */
    @Test
    public void writesAndReadsCalendars() throws Exception
    {
        Calendar[] dates = {new GregorianCalendar(2021, 2, 4, 10, 20, 30), new GregorianCalendar(2021, 2, 4, 10, 20),
            new GregorianCalendar(2021, 2, 4)};
        for (Calendar date : dates)
        {
            assertEquals(date.getTime(), DateUtils.toCalendar(DateUtils.toString(date)).getTime());
        }
        assertNull(DateUtils.toCalendar(" "));
        assertEquals(1, DateUtils.getDayDifference(dates[2], new GregorianCalendar(2021, 2, 5, 23, 0)));
    }

    /**
     * Threads that write and read dates at the same time each get their own date back.
     */
    @Test
    public void writesAndReadsFromManyThreads() throws Exception
    {
        ExecutorService pool = Executors.newFixedThreadPool(4);
        List<Future<Boolean>> results = new ArrayList<Future<Boolean>>();
        for (int t = 0; t < 4; t++)
        {
            Calendar date = new GregorianCalendar(2000 + 7 * t, t, 10 + t, 10 + t, 20 + t);
            String text = DateUtils.toString(date);
            results.add(pool.submit(() -> {
                for (int i = 0; i < 2000; i++)
                {
                    if (!text.equals(DateUtils.toString(date)) || !date.getTime().equals(DateUtils.toCalendar(text).getTime()))
                        return false;
                }
                return true;
            }));
        }
        pool.shutdown();
        for (Future<Boolean> result : results)
        {
            assertTrue(result.get());
        }
    }
}
