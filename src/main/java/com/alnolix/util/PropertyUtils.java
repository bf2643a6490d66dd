package com.alnolix.util;

import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This is a class which removes duplication across applications, to aid
 * extraction of strings from java.util.Properties objects.
 *
 */
public abstract class PropertyUtils
{
	
	/** The property enum separator . */
	public static final String PROPERTY_ENUM_SEPARATOR = ";";

	/** The property item separator. Separate value of the same property by using <itemNumber>.<value> */
	public static final String PROPERTY_ITEM_SEPARATOR = ".";

	/** The is a blank string property value */
	public static final String PROPERTYVALUE_BLANK = "";
	
	/**
	 * This method is to extract a property value.
	 *
	 * @param config The Properties object to extract from
	 * @param key The key to the desired property
	 * @param nonExistent The value to use when the value of the desired property is <code>null</code> (i.e., the property does not exist)
	 * @param empty The value to use when the value of the desired property is an empty String.
	 *
	 * @return The value of the desired property
	 *
	 */
	public static int getPropertyValue ( Properties config, String key, int nonExistent, int empty )
	{
		// A missing key gives nonExistent and an exactly empty value gives empty; any other text
		// is parsed, so a value of only spaces reaches the parser.
		int result;
		String value = config.getProperty( key );

		if ( value != null )
		{
			if ( ! value.equals( PROPERTYVALUE_BLANK ) )
			{
				// Integer.valueOf throws NumberFormatException for non-numeric text, surrounding
				// spaces such as " 5", or values outside the int range. Nothing is trimmed here;
				// trim() can be applied to the Properties first.
				result = Integer.valueOf(value).intValue( );
			}
			else
			{
				result = empty;
			}
		}
		else
		{
			result = nonExistent;
		}

		return result;
	}

	/**
	 * This method is to extract a property value.
	 *
	 * @param config The Properties object to extract from
	 * @param key The key to the desired property
	 * @param nonExistent The value to use when the value of the desired property is <code>null</code> (i.e., the property does not exist)
	 * @param empty The value to use when the value of the desired property is an empty String.
	 *
	 * @return The value of the desired property
	 *
	 */
	public static long getPropertyValue ( Properties config, String key, long nonExistent, long empty )
	{
		long result;
		String value = config.getProperty( key );

		if ( value != null )
		{
			if ( ! value.equals( PROPERTYVALUE_BLANK ) )
			{
				result = Long.valueOf(value).longValue( );
			}
			else
			{
				result = empty;
			}
		}
		else
		{
			result = nonExistent;
		}

		return result;
	}
	
	/**
	 * Convenient method to get a time property. Rely on com.alnolix.util.AdvancedProperties.getTimeProperty(key) method
	 * @param config Properties containing a time property
	 * @param key The key to the desired property
	 * @param nonExistent Default time as long
	 * @param empty Default time as long if value is empty
	 * @return A long for the time
	 */
	public static long getTimePropertyValue ( Properties config, String key, long nonExistent, long empty)
	{
		// Created before the value is checked, even when a default is returned.
		final AdvancedProperties advancedProperties = new AdvancedProperties (config);
		
		long result ;
		
		final String value = config.getProperty( key );
		
		if ( value != null )
		{
			if ( ! value.equals( PROPERTYVALUE_BLANK ) )
			{
				// Only reached for a present, non-blank value; parsing its time format is left to
				// AdvancedProperties.
				result = advancedProperties.getTimeProperty(key, value);
			}
			else
			{
				result = empty;
			}
		}
		else
		{
			result = nonExistent;
		}

		return result;
	}
	
	/**
	 * This method is to extract a property value.
	 *
	 * @param config The Properties object to extract from
	 * @param key The key to the desired property
	 * @param nonExistent The value to use when the value of the desired property is <code>null</code> (i.e., the property does not exist)
	 * @param empty The value to use when the value of the desired property is an empty String.
	 *
	 * @return The value of the desired property
	 *
	 */
	public static boolean getPropertyValue ( Properties config, String key, boolean nonExistent, boolean empty )
	{
		boolean result;
		String value = config.getProperty( key );

		if ( value != null )
		{
			if ( ! value.equals( PROPERTYVALUE_BLANK ) )
			{
				// Boolean.valueOf gives true only for "true" in any case. Any other present text,
				// such as "yes" or "1", gives false rather than the empty default.
				result = Boolean.valueOf(value).booleanValue( );
			}
			else
			{
				result = empty;
			}
		}
		else
		{
			result = nonExistent;
		}

		return result;
	}

	/**
	 * This method is to extract a property value.
	 *
	 * @param config The Properties object to extract from
	 * @param key The key to the desired property
	 * @param nonExistent The value to use when the value of the desired property is <code>null</code> (i.e., the property does not exist)
	 * @param empty The value to use when the value of the desired property is an empty String.
	 *
	 * @return The value of the desired property
	 *
	 */
	public static Boolean getPropertyValue ( Properties config, String key, Boolean nonExistent, Boolean empty )
	{
		Boolean result;
		String value = config.getProperty( key );

		if ( value != null )
		{
			if ( ! value.equals( PROPERTYVALUE_BLANK ) )
			{
				// A present, non-blank value never yields null here; only the two defaults can be
				// null.
				result = Boolean.valueOf(value);
			}
			else
			{
				result = empty;
			}
		}
		else
		{
			result = nonExistent;
		}

		return result;
	}


	/**
	 * This method is to extract a property value.
	 *
	 * @param config The Properties object to extract from
	 * @param key The key to the desired property
	 * @param nonExistent The value to use when the value of the desired property is <code>null</code> (i.e., the property does not exist)
	 * @param empty The value to use when the value of the desired property is an empty String.
	 *
	 * @return The value of the desired property
	 *
	 */
	public static String getPropertyValue ( Properties config, String key, String nonExistent, String empty )
	{
		String result;
		String value = config.getProperty( key );

		if ( value != null )
		{
			if ( ! value.equals( PROPERTYVALUE_BLANK ) )
			{
				result = value;
			}
			else
			{
				result = empty;
			}
		}
		else
		{
			result = nonExistent;
		}

		return result;
	}

	/**
	 * This method is to extract a property value.
	 *
	 * @param config The Properties object to extract from
	 * @param key The key to the desired property
	 * @param nonExistent The value to use when the value of the desired property is <code>null</code> (i.e., the property does not exist)
	 * @param empty The value to use when the value of the desired property is an empty String.
	 *
	 * @return The value of the desired property
	 *
	 */
	public static String[] getPropertyValue ( Properties config, String key, String[] nonExistent, String[] empty )
	{
		String[] result;
		String string = config.getProperty( key );

    if ( string != null )
    {
      if ( ! string.equals( PROPERTYVALUE_BLANK ) )
      {
        Vector<String> v = new Vector<String>( );

        int start = -1;
        int end   = -1;

        // Collects the text between each pair of double quotes and ignores text outside them. An
        // unpaired trailing quote is dropped. For example, "a";"b c" "x yields {"a", "b c"}. A
        // non-blank value without quotes yields a zero-length array, not the empty default.
        while ( ( start = string.indexOf( '\"', end + 1 ) ) != -1 &&
                ( end   = string.indexOf( '\"', start + 1 ) ) != -1 )
        {
          v.add( string.substring( start + 1, end ) );
        }

        String[] buf = new String[v.size( )];
        v.toArray( buf );

        result = buf;
      }
      else
      {
        result = empty;
      }
    }
    else
    {
      result = nonExistent;
    }

		return result;
	}

	/**
	 * This method is to extract a property value.
	 *
	 * @param config The Properties object to extract from
	 * @param key The key to the desired property
	 * @param nonExistent The value to use when the value of the desired property is <code>null</code> (i.e., the property does not exist)
	 * @param empty The value to use when the value of the desired property is an empty String.
	 *
	 * @return The value of the desired property
	 *
	 */
	public static Vector<String> getPropertyValue ( Properties config, String key, Vector<String> nonExistent, Vector<String> empty )
    {
        Vector<String> result;
        String string = config.getProperty( key );

        if ( string != null )
        {
          if ( ! string.equals( PROPERTYVALUE_BLANK ) )
          {
            Vector<String> v = new Vector<String>( );

            int start = -1;
            int end   = -1;

            // Same quote pairing as the String[] overload; a fresh Vector is returned for a
            // present value.
            while ( ( start = string.indexOf( '\"', end + 1 ) ) != -1 &&
                    ( end   = string.indexOf( '\"', start + 1 ) ) != -1 )
            {
              v.add( string.substring( start + 1, end ) );
            }

            result = v;
          }
          else
          {
            result = empty;
          }
        }
        else
        {
          result = nonExistent;
        }

        return result;
    }


	/**
	 * Convert string to an array of Strings. Format of string is "<item1>;<item2>;...;<itemn>"
	 * @param config Properties object to get property value from 
	 * @param key Key of Property to get value for 
	 * @return String array or null if property not found
	 */
	public static String [] getPropertyValueArray(Properties config, String key){
		String value = config.getProperty( key );
		if (value != null){
			// StringTokenizer skips empty tokens and keeps spaces, so "a;;b; " gives {"a", "b", "
			// "}. A present empty value gives a zero-length array, while a missing key gives null.
			final StringTokenizer	st = new StringTokenizer(value, PROPERTY_ENUM_SEPARATOR);
		
			final Vector<String>tokens = new Vector<String>();
			while (st.hasMoreTokens())
				tokens.add(st.nextToken());
			final String [] sTokens = new String[tokens.size()];
			tokens.toArray(sTokens);
			return sTokens;
		}
		return null; 
	}
	
	
	/**
	 * Convenience method to avoid tokenizer.
	 * Gather value from 1st to upper limit. 
	 * Build a string array from property value key.1, key.2, ..., key.upper
	 * In case of duplicates only keeps the first occurrence.
	 * @param config Properties object to get property value from 
	 * @param key Key of Property to get value for 
	 * @param upperItemNumber the upper bound
	 * @return String array or null if property not found or no value 
	 */
	 public static String [] getPropertyValueArray(Properties config, String key, int upperItemNumber) {
		 final Vector<String> v = new Vector<String> ();
		 // Reads key.1 up to key.upperItemNumber; for key "x", i = 2 reads "x.2". Gaps are
		 // tolerated, and an upper bound of 0 or less returns null.
		 for (int i = 1; i <= upperItemNumber; i++){
			 final String itemKey = key+PROPERTY_ITEM_SEPARATOR+i;
			 final String itemValue = config.getProperty(itemKey);
			 // Duplicate values, not keys, are dropped, keeping the lowest-numbered one. contains
			 // is a linear scan.
			 if (itemValue != null && ! v.contains(itemValue))
					v.add(itemValue);
		 }
		 final int size = v.size();
		 if (size > 0){
		 	final String [] items = new String[size];
		 	v.toArray(items);
		 	return items;
		 }
		 return null;
	 }


	/**
	 * In <code>config</code>, trims from each element value leading and trailing space.
	 * @param config properties to trim
	 * @return config properties trimmed
	 */
	public static Properties trim(Properties config){
		// keys() lists only the object's own entries, not its defaults. Only values of existing
		// keys are replaced, so no key is added during the enumeration.
		final Enumeration e = config.keys();
		while (e.hasMoreElements()){
			// Every key and value is assumed to be a String.
			final String key = (String)e.nextElement();
			final String value = config.getProperty(key);
			// The check looks only for a plain space at either end, but trim() then strips all
			// leading and trailing control characters too. "\tx " is trimmed fully, while "\tx" is
			// left as is. The object is modified in place and the same instance is returned.
			if (value.length() > 0 && (value.charAt(0) == ' ' || value.charAt(value.length()-1) == ' ')) {
				config.setProperty(key, value.trim());
			}
 		}
		return config;
	}

}
