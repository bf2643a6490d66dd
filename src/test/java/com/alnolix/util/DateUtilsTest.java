package com.alnolix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.GregorianCalendar;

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
}
