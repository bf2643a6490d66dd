package com.alnolix.util.resource;

/**
 * Generates numeric keys from a rolling counter followed by the current time in milliseconds.
 * 
 * 
 */
public class UUIDkeyGenerator {
	private static long counter = 0;

	private static final long COUNTER_LIMIT = Short.MAX_VALUE;
	
	/**
	 * Get UUID key.
	 * 
	 * @return the counter digits concatenated with the current time in milliseconds
	 */
	public static long getUUID() {
		long id = System.currentTimeMillis();
		synchronized (UUIDkeyGenerator.class) {
			counter++;
			if (counter >= COUNTER_LIMIT) {
				counter = 1;
			}
			// Puts the counter digits before the millis, so counter 5 at time 1234 gives 51234. At
			// most 18 digits, which still fits a long.
			return Long.parseLong("" + counter + "" + id);
		}
	}

}
