package com.alnolix.util.stat;

/**
 * The exception is thrown by SessionStatistics#setServiceName when it is checked that new service name differs from original one.
 * 
 *
 */
public class ServiceNameChangedException extends Exception {
	/**
	 * Creates exception.
	 * 
	 * @param s
	 *            - the message.
	 */
	public ServiceNameChangedException(String s) {
		// The message names both the previous and the rejected service name.
		super(s);
	}
}
