/*
 * Reads characters as base-36 digits, each digit's value taken from Character.getNumericValue.
 */
package com.alnolix.util;

public abstract class CharUtils {
	
	/**
	 * Digits accumulate most significant first: "1z" gives 1*36 + 35 = 71.
	 */
	public static final long valueOf(char[] data, int off, int len) {
		long result = 0;
		for (int i = 0; i < len; i++) {
			result = result * 36 + Character.getNumericValue(data[i + off]);
		}
		return result;
	}
	
	public static final long valueOf(char[] value) {
		return valueOf(value, 0, value.length);
	}
	
	public static final int valueOf(char value) {
		return Character.getNumericValue(value);
	}
}
