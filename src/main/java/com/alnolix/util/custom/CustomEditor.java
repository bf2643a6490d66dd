/*
 * Contract for editors that load and return their value as a string.
 */
package com.alnolix.util.custom;

public interface CustomEditor{
	void setData(String value);
	String getData();
}
