/*
 * Converts between Date, Calendar and locale-formatted text using three shared SHORT or MEDIUM
 * formats, and counts whole days between two instants. Parsing reverses formatting by choosing a
 * format from the text's shape.
 */
package com.alnolix.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	/**
	 * Formats follow the default locale as it was at class load. They are not thread-safe, so the
	 * methods that use them are synchronized.
	 */
	private static DateFormat dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
	private static DateFormat longDateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
	private static DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

	public static synchronized String toString(Date date) {
		if(date==null)
			return "";
		
		return dateTimeFormat.format(date);
	}
	
	public static synchronized String toString(Calendar calendar) {
		if (calendar==null)
			return "";
		// Non-zero seconds need the MEDIUM time style, e.g. 10:15:30 keeps its seconds, while
		// 10:15:00 uses the SHORT date-time format and exactly midnight shows the date only.
		if (calendar.get(Calendar.SECOND)!=0) 
			return longDateTimeFormat.format(calendar.getTime());
		if (calendar.get(Calendar.HOUR_OF_DAY)!=0 || calendar.get(Calendar.MINUTE)!=0)
			return dateTimeFormat.format(calendar.getTime());
		return dateFormat.format(calendar.getTime());
	}
	
	public static synchronized Calendar toCalendar(String string) throws ParseException {
		if (string==null) return null;
		string=string.trim();
		if (string.trim().length()==0) return null;
		Calendar calendar=Calendar.getInstance();
		// Text with no space is read as a date alone; text with a space tries the seconds-bearing
		// format first and falls back to the SHORT one, whose failure propagates as
		// ParseException.
		if (string.indexOf(' ')==-1) {
			calendar.setTime(dateFormat.parse(string));
		}
		else {
			try {
				calendar.setTime(longDateTimeFormat.parse(string));
			}
			catch (Exception e) {
				calendar.setTime(dateTimeFormat.parse(string));
			}
		}
		return calendar;
	}
	
	public static Calendar toCalendar(Date date) {
		if (date == null) return null;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	public static int getDayDifference(Calendar startDate, Calendar endDate) {
		return getDayDifference(startDate.getTime(), endDate.getTime());
	}

	public static int getDayDifference(Date startDate, Date endDate) {
	    // The product is 86,400,000, which fits in an int; integer division truncates toward zero,
	    // so 47 hours gives 1 and minus 30 hours gives -1.
	    long dayMillis = 1000 * 60 * 60 * 24;
	    return (int) ((endDate.getTime() - startDate.getTime())/dayMillis);
	}

}
