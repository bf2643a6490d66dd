package com.alnolix.util.configuration;

import com.alnolix.util.loaders.PropertiesLoader;

import java.io.File;
import java.io.IOException;
import java.util.Set;

/**
 * A configuration whose store is the System properties.
 */
public class SystemPropertiesConfiguration extends AbstractPropertiesConfiguration {

    /** The single instance. */
    private static final SystemPropertiesConfiguration INSTANCE = new SystemPropertiesConfiguration();

    /**
     * Loads a properties file into the System properties: the path itself when
     * it names a file, else the file of that name in a class path folder.
     *
     * @param file the file
     * @throws IOException when the file cannot be found or read
     */
    public static void load(String file) throws IOException {
        PropertiesLoader loader = new PropertiesLoader();
        if (new File(file).isFile()) {
            loader.load(new File(file));
        } else if (!loader.load(file)) {
            throw new IOException("Properties file '" + file + "' not found");
        }
    }

    /**
     * @return the configuration over the System properties
     */
    public static SystemPropertiesConfiguration getConfiguration() {
        return INSTANCE;
    }

    /*
     * @see AbstractPropertiesConfiguration#getPropertyDirect(String)
     */
    protected String getPropertyDirect(String property) {
        return System.getProperty(property);
    }

    /*
     * @see AbstractPropertiesConfiguration#getPropertiesKeySet()
     */
    public Set getPropertiesKeySet() {
        return System.getProperties().keySet();
    }

    /*
     * @see AbstractPropertiesConfiguration#setPropertyDirect(String, String)
     */
    protected void setPropertyDirect(String property, String value) {
        System.setProperty(property, value);
    }
}
