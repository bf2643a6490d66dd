package com.alnolix.util.configuration;

import com.alnolix.util.logging.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

/**
 * Basic implementation for properties-based configuration.
 * 
 */
public abstract class AbstractPropertiesConfiguration implements Configuration {
    /**
     * Return the property value from the store.
     * 
     * @param property
     *            the property to get
     * @return the property or null when there is no such property
     */
    protected abstract String getPropertyDirect(String property);

    /**
     * @return the key set of all properties (which are represented by strings).
     */
    public abstract Set getPropertiesKeySet();

    /**
     * Store property.
     * 
     * @param property
     * @param value
     */
    protected abstract void setPropertyDirect(String property, String value);

    /*
     * @see Configuration#getBoolean(String)
     */
    public boolean getBoolean(String property) {

        // Only a missing key is an error here; Boolean.valueOf turns every other text into a
        // value, so a malformed value is never rejected.
        String bval = getPropertyDirect(property);
        if (bval == null) {
            throw new ConfigurationException("Key '" + property + "' is not defined");
        }
        // Boolean.valueOf gives true only for "true" in any case, so "yes", "1" or "on" all give
        // false.
        return Boolean.valueOf(bval);
    }

    /*
     * @see Configuration#getBoolean(String, boolean)
     */
    public boolean getBoolean(String property, boolean defaultValue) {
        String bval = getPropertyDirect(property);
        if (bval == null) {
            return defaultValue;
        }
        return Boolean.valueOf(bval);
    }

    /*
     * @see Configuration#getInt(String)
     */
    public int getInt(String property) {
        String stringValue = getPropertyDirect(property);
        if (stringValue != null) {
            try {
                // Integer.valueOf does not trim and rejects overflow: both " 5" and "2147483648"
                // throw NumberFormatException, which is rethrown with the key name and the cause
                // attached.
                return Integer.valueOf(stringValue);
            } catch (NumberFormatException e) {
                throw new ConfigurationException("Key '" + property + "'", e);
            }
        } else {
            throw new ConfigurationException("Key '" + property + "' is not defined");
        }
    }

    /*
     * @see Configuration#getInt(String, int)
     */
    public int getInt(String property, int defaultValue) {
        String stringValue = getPropertyDirect(property);
        if (stringValue != null) {
            try {
                // NumberFormatException extends IllegalArgumentException, so unparsable text logs
                // a warning and falls through to the default instead of throwing.
                return Integer.valueOf(stringValue);
            } catch (IllegalArgumentException e) {
                Logger.getLogger(AbstractPropertiesConfiguration.class.getName()).warning(
                        "Property '" + property + "' has incorrect value '" + stringValue + "'. "
                                + "Property is set to default value '" + defaultValue + "'.");
            }
        }
        return defaultValue;
    }

    /*
     * @see Configuration#getLong(String)
     */
    public long getLong(String property) {
        String stringValue = getPropertyDirect(property);
        if (stringValue != null) {
            try {
                return Long.valueOf(stringValue);
            } catch (NumberFormatException e) {
                throw new ConfigurationException("Key '" + property + "'", e);
            }
        } else {
            throw new ConfigurationException("Key '" + property + "' is not defined");
        }
    }

    /*
     * @see Configuration#getLong(String, long)
     */
    public long getLong(String property, long defaultValue) {
        String stringValue = getPropertyDirect(property);
        if (stringValue != null) {
            try {
                return Long.valueOf(stringValue);
            } catch (IllegalArgumentException e) {
                Logger.getLogger(AbstractPropertiesConfiguration.class.getName()).warning(
                        "Property '" + property + "' has incorrect value '" + stringValue + "'. "
                                + "Property is set to default value '" + defaultValue + "'.");
            }
        }
        return defaultValue;
    }

    /*
     * @see Configuration#getDouble(String)
     */
    public double getDouble(String property) {
        String stringValue = getPropertyDirect(property);
        if (stringValue != null) {
            try {
                // Double.valueOf ignores surrounding whitespace and also accepts forms such as
                // "NaN", "Infinity" and "1e3".
                return Double.valueOf(stringValue);
            } catch (NumberFormatException e) {
                throw new ConfigurationException("Key '" + property + "'", e);
            }
        } else {
            throw new ConfigurationException("Key '" + property + "' is not defined");
        }
    }

    /*
     * @see Configuration#getDouble(String, double)
     */
    public double getDouble(String property, double defaultValue) {
        String stringValue = getPropertyDirect(property);
        if (stringValue != null) {
            try {
                return Double.valueOf(stringValue);
            } catch (IllegalArgumentException e) {
                Logger.getLogger(AbstractPropertiesConfiguration.class.getName()).warning(
                        "Property '" + property + "' has incorrect value '" + stringValue + "'. "
                                + "Property is set to default value '" + defaultValue + "'.");
            }
        }
        return defaultValue;
    }

    /*
     * @see Configuration#getString(String)
     */
    public String getString(String property) {
        String value = getPropertyDirect(property);

        if (value == null) {
            throw new ConfigurationException("Key '" + property + "' is not defined");
        }

        return value;
    }

    /*
     * @see Configuration#getString(String, String)
     */
    public String getString(String property, String defaultValue) {
        String stringValue = getPropertyDirect(property);

        if (stringValue == null) {
            // The default may itself be null, in which case null is returned.
            stringValue = defaultValue;
        }
        return stringValue;
    }

    /*
     * @see Configuration#getList(String, List)
     */
    public List<String> getList(String property, List<String> defaultValue) {
        String stringValue = getPropertyDirect(property);
        if (stringValue == null) {
            // The caller's default list is returned as the same instance, not a copy.
            return defaultValue;
        } else {
            String delim = ",";
            // Split drops trailing empty pieces but keeps inner ones. For example "a, b,,c," gives
            // [a, b, "", c], and an empty value gives a single empty element.
            String[] stringValues = stringValue.split(delim);
            List<String> result = new Vector<String>();
            for (int i = 0; i < stringValues.length; i++) {
                result.add(stringValues[i].trim());
            }
            return result;
        }
    }

    /*
     * @see Configuration#getList(String)
     */
    public List<String> getList(String property) {
        String stringValue = getPropertyDirect(property);
        if (stringValue == null) {
            // Each call returns a new empty list rather than a shared one.
            return new Vector<String>();
        } else {
            String delim = ",";
            String[] stringValues = stringValue.split(delim);
            List<String> result = new Vector<String>();
            for (int i = 0; i < stringValues.length; i++) {
                result.add(stringValues[i].trim());
            }
            return result;
        }
    }

    /*
     * @see Configuration#getProperty
     */
    public Object getProperty(String property) {
        // Delegates to getString, so a missing key throws rather than returning null.
        return getString(property);
    }

    /**
     * @see Configuration#subsetAsProperties
     */
    public Properties subsetAsProperties(String prefix) {
        if (prefix == null) {
            throw new IllegalArgumentException();
        }
        // The dot stops prefix "oegw" from matching "oegwx.y". Matching keys are kept whole, not
        // stripped of the prefix, and the bare key "oegw" itself is not included.
        prefix = prefix + '.';
        // Collect all property keys that start from prefix
        Properties result = new Properties();
        final Set keys = getPropertiesKeySet();
        for (final Iterator it = keys.iterator(); it.hasNext();) {
            // Keys must be Strings; any other key type fails this cast with ClassCastException.
            final String key = (String) it.next();
            if (key.startsWith(prefix)) {
                result.setProperty(key, getPropertyDirect(key));
            }
        }
        return result;
    }

    /*
     * @see Configuration#setProperty(java.lang.String, java.lang.Object)
     */
    public void setProperty(String property, Object value) {
        // A null value is not an instance of String, so it is rejected here as well.
        if (value instanceof String) {
            setPropertyDirect(property, (String) value);
        } else {
            throw new ConfigurationException(
                    "Properties configuration does not support values of types other than String.");
        }
    }

    /**
     * Checks nn-negative integer-typed property value.
     * 
     * <p>
     * If property is defined in system properties the value is checked against defined rules. If property is not
     * defined then default value is used.
     * 
     * <p>
     * In any case value is stored to store. If value stored in system properties or in default value is incorrect the
     * value is stored to store and ConfiugrationException is thrown.
     * 
     * @param property
     *            name of property which value is going to be checked
     * @param defaultValue
     *            default value of property which is used when user doesn't define this property in system properties
     * 
     * @throws ConfigurationException
     *             exception with explaining error message if value stored in system properties (or default value) is
     *             incorrect or property configuration doesn't support appropriate value (value has wrong type).
     */
    public void checkNonNegativeInt(String property, int defaultValue) {

        try {
            // Presence is tested in JVM system properties, but the value is then read from the
            // store through getPropertyDirect.
            if (System.getProperty(property) != null) {
                final int tmp = getInt(property);
                if (tmp < 0) {
                    throw new IncorrectValueException(property + " should be non-negative integer.");
                }
            } else {
                // A valid user value is left untouched. The store is written only with the
                // default, either here when the key is absent or below when the value is invalid.
                setPropertyDirect(property, String.valueOf(defaultValue));
            }
        } catch (final ConfigurationException e) {
            // The default is stored before throwing so the key still holds a usable value after
            // the failure. For "abc" the message reads "Properties configuration: Key 'p' has
            // incorrect value".
            setPropertyDirect(property, String.valueOf(defaultValue));
            throw new ConfigurationException("Properties configuration: " + e.getMessage()
                    + " has incorrect value");
        } catch (final IncorrectValueException ex) {
            // This clause can only compile if IncorrectValueException does not extend
            // ConfigurationException. For -1 the message names the key twice: "Properties
            // configuration: oegw.backlog oegw.backlog should be non-negative integer."
            setPropertyDirect(property, String.valueOf(defaultValue));
            throw new ConfigurationException("Properties configuration: " + property + " "
                    + ex.getMessage());
        }

    }

    /**
     * Checks positive integer-typed property value.
     * 
     * <p>
     * If property is defined in system properties the value is checked against defined rules. If property is not
     * defined then default value is used.
     * 
     * <p>
     * In any case value is stored to store. If value stored in system properties or in default value is incorrect the
     * value is stored to store and ConfiugrationException is thrown.
     * 
     * @param property
     *            name of property which value is going to be checked
     * @param defaultValue
     *            default value of property which is used when user doesn't define this property in system properties
     * 
     * @throws ConfigurationException
     *             exception with explaining error message if value stored in system properties (or default value) is
     *             incorrect or property configuration doesn't support appropriate value (value has wrong type).
     */
    public void checkPositiveInt(String property, int defaultValue) {

        try {
            if (System.getProperty(property) != null) {
                final int tmp = getInt(property);
                // Zero is rejected here, whereas checkNonNegativeInt accepts it.
                if (tmp <= 0) {
                    throw new IncorrectValueException(property + " should be positive integer.");
                }
            } else {
                setPropertyDirect(property, String.valueOf(defaultValue));
            }
        } catch (final ConfigurationException e) {
            setPropertyDirect(property, String.valueOf(defaultValue));
            throw new ConfigurationException("Properties configuration: " + e.getMessage()
                    + " has incorrect value");
        } catch (final IncorrectValueException ex) {
            setPropertyDirect(property, String.valueOf(defaultValue));
            throw new ConfigurationException("Properties configuration: " + property + " "
                    + ex.getMessage());
        }

    }

    /**
     * Checks integer-typed property value.
     * 
     * <p>
     * If property is defined in system properties the value is checked against defined rules. If property is not
     * defined then default value is used.
     * 
     * <p>
     * In any case value is stored to store. If value stored in system properties or in default value is incorrect the
     * value is stored to store and ConfiugrationException is thrown.
     * 
     * @param property
     *            name of property which value is going to be checked
     * @param defaultValue
     *            default value of property which is used when user doesn't define this property in system properties
     * 
     * @throws ConfigurationException
     *             exception with explaining error message if value stored in system properties (or default value) is
     *             incorrect or property configuration doesn't support appropriate value (value has wrong type).
     */
    public void checkInt(String property, int defaultValue) {

        try {
            if (System.getProperty(property) != null) {
                // Only parseability is checked, so any int passes, including zero and negatives.
                getInt(property);
            } else {
                setPropertyDirect(property, String.valueOf(defaultValue));
            }
        } catch (final ConfigurationException e) {
            setPropertyDirect(property, String.valueOf(defaultValue));
            throw new ConfigurationException("Properties configuration: " + e.getMessage()
                    + " has incorrect value");
        }

    }

    /**
     * Checks boolean-typed property value.
     * 
     * <p>
     * If property is defined in system properties the value is checked against defined rules. If property is not
     * defined then default value is used.
     * 
     * <p>
     * In any case value is stored to store. If value stored in system properties or in default value is incorrect the
     * value is stored to store and ConfiugrationException is thrown.
     * 
     * @param property
     *            name of property which value is going to be checked
     * @param defaultValue
     *            default value of property which is used when user doesn't define this property in system properties
     * 
     * @throws ConfigurationException
     *             exception with explaining error message if value stored in system properties (or default value) is
     *             incorrect or property configuration doesn't support appropriate value (value has wrong type).
     */
    public void checkBoolean(String property, boolean defaultValue) {

        try {
            if (System.getProperty(property) != null) {
                // getBoolean throws only for a key absent from the store; text other than true or
                // false, in any case, is rejected here.
                if (!getBoolean(property) && !"false".equalsIgnoreCase(getPropertyDirect(property))) {
                    throw new ConfigurationException("Key '" + property + "'");
                }
            } else {
                setPropertyDirect(property, String.valueOf(defaultValue));
            }
        } catch (final ConfigurationException e) {
            setPropertyDirect(property, String.valueOf(defaultValue));
            throw new ConfigurationException("Properties configuration: " + e.getMessage()
                    + " has incorrect value");
        }

    }

}
