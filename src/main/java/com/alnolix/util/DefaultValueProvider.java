package com.alnolix.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * Builds text from a config property as described by the propertyName, empty, prefix, suffix, type
 * and format entries.
 */
public class DefaultValueProvider implements ValueProvider {

	/**
	 * Property name
	 */
	public static final String PROPERTY_NAME = "propertyName";
	/**
	 * String to be returned in case property value is empty
	 */
	public static final String EMPTY = "empty";
	/**
	 * Prefix of property value
	 */
	public static final String PREFIX = "prefix";
	/**
	 * Suffix of property value
	 */
	public static final String SUFFIX = "suffix";
	/**
	 * Property type - String or Date
	 */
	public static final String TYPE = "type";
	/**
	 * Property type String
	 */
	public static final String TYPE_STRING = "string";
	/**
	 * Property type Date
	 */
	public static final String TYPE_DATE = "date";
	/**
	 * Property format
	 */
	public static final String FORMAT = "format";
	/**
	 * No property formatting
	 */
	public static final String FORMAT_NONE = "none";
	/**
	 * Replace special characters with '_'
	 */
	public static final String FORMAT_REPLACE_SPECIAL = "replaceSpecial";

	/**
	 * Get value of some property.
	 * 
	 * @param configProperties
	 * @param variableProperties
	 * @return the formatted property value, or the "empty" value if the property is empty
	 */
	public String getValue(Properties configProperties, Properties variableProperties) {
		// A null variableProperties gives null; a missing or empty config value returns the
		// "empty" entry (null if absent), without prefix or suffix.
		if (variableProperties == null) return null;
		String propertyName = variableProperties.getProperty(PROPERTY_NAME);

		String value = null;
		if (propertyName != null && configProperties!= null) {
			value = configProperties.getProperty(propertyName);
		}

		if (value == null || value.length() == 0) {
			return variableProperties.getProperty(EMPTY);
		}

		// Prefix and suffix are added before the type handling, so for the date type the whole
		// string must parse as a long.
		String prefix = variableProperties.getProperty(PREFIX);
		if (prefix != null) {
			value = prefix + value;
		}

		String suffix = variableProperties.getProperty(SUFFIX);
		if (suffix != null) {
			value = value + suffix;
		}

		// Type defaults to string and format to none; an unknown type or format throws
		// IllegalArgumentException.
		String type = variableProperties.getProperty(TYPE, TYPE_STRING);
		if (type.equalsIgnoreCase(TYPE_STRING)) {
			String format = variableProperties.getProperty(FORMAT, FORMAT_NONE);
			if (format.equalsIgnoreCase(FORMAT_NONE)) {
				return value;
			} else if (format.equalsIgnoreCase(FORMAT_REPLACE_SPECIAL)) {
				return StringUtils.replaceSpecialChars(value, '_');
			} else {
				throw new IllegalArgumentException("Unknown date property format '" + format + "'");
			}
		} else if (type.equalsIgnoreCase(TYPE_DATE)) {
			// Date values are milliseconds since the epoch, formatted in the default time zone;
			// the default pattern is yyyy-MM-dd.
			String format = variableProperties.getProperty(FORMAT, "yyyy-MM-dd");
			SimpleDateFormat dateFormat = new SimpleDateFormat(format);
			return dateFormat.format(new Date(Long.parseLong(value)));
		} else {
			throw new IllegalArgumentException("Unknown property type '" + type + "'");
		}

	}

}
