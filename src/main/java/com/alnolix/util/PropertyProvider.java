package com.alnolix.util;

/** Interface that is used to repesent a class that is able to return the value of a 
 * property given the property name.
 */
public interface PropertyProvider
{
	/** Retrieve and return the value of the property named name.
	 * @param name	the property name
	 * @return the property value
	 */
	public String getProperty( String name );
}
