package com.alnolix.util.configuration;

import java.util.List;
import java.util.Properties;

/**
 * Abstract configuration. Can be used to work with different configuration data stores, like, for example, property
 * files or databases. The API to get properties is inspired by Java extension
 * <A HREF="http://commons.apache.org/configuration/">Apache Configuration API</a>
 * <p>
 * <i>Implementation note:</i><br/>
 * The purpose of this interface is to provide a layer of abstraction between the actual configuration storage and the
 * configuration's users.
 * 
 */
public interface Configuration {
    /**
     * @param property
     *            the property to retrieve
     * @return the value of the requested property as Boolean
     * @throws ConfigurationException
     *             if property can't be retrieved.
     */
    public boolean getBoolean(String property);

    /**
     * @param property
     *            the property to retrieve
     * @param defaultValue
     *            default value for the property
     * @return the value of the requested property as Boolean
     */
    public boolean getBoolean(String property, boolean defaultValue);

    /**
     * @param property
     *            the property to retrieve
     * @return the value of the requested property as Integer
     * @throws ConfigurationException
     *             if property can't be retrieved.
     */
    public int getInt(String property);

    /**
     * @param property
     *            the property to retrieve
     * @param defaultValue
     *            default value for the property
     * @return the value of the requested property as Integer
     */
    public int getInt(String property, int defaultValue);

    /**
     * @param property
     *            the property to retrieve
     * @return the value of the requested property as Long
     * @throws ConfigurationException
     *             if property can't be retrieved.
     */
    public long getLong(String property);

    /**
     * @param property
     *            the property to retrieve
     * @param defaultValue
     *            default value for the property
     * @return the value of the requested property as Long
     */
    public long getLong(String property, long defaultValue);

    /**
     * @param property
     *            the property to retrieve
     * @return the value of the requested property as Double
     * @throws ConfigurationException
     *             if property can't be retrieved.
     */
    public double getDouble(String property);

    /**
     * @param property
     *            the property to retrieve
     * @param defaultValue
     *            default value for the property
     * @return the value of the requested property as Double
     */
    public double getDouble(String property, double defaultValue);

    /**
     * @param property
     *            the property to retrieve
     * @return the value of the requested property as String
     * @throws ConfigurationException
     *             if property can't be retrieved.
     */
    public String getString(String property);

    /**
     * @param property
     *            the property to retrieve
     * @param defaultValue
     *            default value for the property
     * @return the value of the requested property as String
     */
    public String getString(String property, String defaultValue);

    /**
     * @param property
     *            the property to retrieve, this property is stored in several column in properties store, and this value
     *            is implemented in array List
     * 
     * @param defaultValue
     *            default value for the property
     * @return the value of the requested property as a list of strings
     */
    public List<String> getList(String property, List<String> defaultValue);

    /**
     * @param property
     *            the property to retrieve, this property is stored in several column in properties store, and this value
     *            is implemented in array List
     * @return the value of the specified property, or an empty list if configuration does not contain such property
     */
    public List<String> getList(String property);

    /**
     * @param property
     *            the property to retrieve
     * @return the value of the specified property
     * @throws ConfigurationException
     *             if configuration does not contain such property
     */
    public Object getProperty(String property);

    /**
     * Sets property into properties store. Only types that can be stored in properties store are supported (for example
     * String).
     * 
     * @param property
     *            the property to set
     * @throws ConfigurationException
     *             if configuration does not support property of such type.
     */
    public void setProperty(String property, Object value);

    /**
     * Returns configuration properties beginning with specified prefix as Java Properties.
     * 
     * @param prefix
     *            prefix
     * @return properties that contain keys beginning with specified prefix
     * @throws ConfigurationException
     *             if properties can't be returned as Java Properties.
     */
    public Properties subsetAsProperties(String prefix);
}
