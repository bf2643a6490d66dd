package com.alnolix.util.configuration;

import java.io.IOException;

/**
 * Holds property keys and their defaults, and loads and validates the configuration. Several keys
 * are declared twice under different names (CONFIG_DB_USER and DB_USER both name "oegw.db.user",
 * and likewise for password, driver, URL and name), so both constants of a pair read and write the
 * same entry.
 */
public class ApplConfiguration {

    /**
     * Relative name of the main configuration file.
     */
    public static final String CONFIG_FILE = "config/oegw.properties";

    public static final String JAAS_CONFIG_FILE = "config/jaas.conf";

    /** Key for the Port configuration option. */
    public static final String PORT = "oegw.port";

    /**
     * Key for the TCP socket send and receive timeout configuration option.
     */
    public static final String SOTIMEOUT = "oegw.sotimeout";

    /** Key for the TCP socket server side accept timeout configuration option. */
    public static final String SERVER_SOTIMEOUT = "oegw.serversotimeout";

    /** Key for the TCP server connection number back log configuration option. */
    public static final String BACKLOG = "oegw.backlog";

    /**
     * Key used to disable SSL.
     */
    public static final String SSL_ENABLED = "oegw.ssl.enabled";
    
    /**
     * Key for the URL connection timeout configuration option.
     */
    public static final String URL_CONNECTION_TIMEOUT = "oegw.url.connection.timeout";

    /**
     * Key for the URL read timeout configuration option.
     */
    public static final String URL_READ_TIMEOUT = "oegw.url.read.timeout";

    /** Key for the maximal number of connections on the port configuration option. */
    public static final String MAX_CONNECTIONS = "oegw.maxconnections";

    /** Key for the Port configuration option. */
    public static final String INIT_PORT = "oegw.init.port";

    /**
     * Key for the TCP socket send and receive timeout configuration option for the init protocol socket.
     */
    public static final String INIT_SOTIMEOUT = "oegw.init.sotimeout";

    /** Key use to enable init protocol support. */
    public static final String INIT_ENABLED = "oegw.init.enabled";

    /** Enable check serial number in cfgtls. */
    public static final String INIT_CHECK_SERIAL = "oegw.init.check_serial";

    /** Maximum number of attempts to download archive on each port. */
    public static final String INIT_MAX_ATTEMPTS = "oegw.init.maxattempts";

    /** Key for the Port for alive requests configuration option. */
    public static final String ALIVE_PORT = "oegw.alive.port";

    /** Default value for the Port for alive requests configuration option. */
    public static final int ALIVE_PORT_DEFAULT = 60999;

    /**
     * Key for the TCP socket send and receive timeout configuration option for the alive socket (happens if aliveport
     * and port are the same).
     */
    public static final String ALIVE_PORT_SOTIMEOUT = "oegw.alive.sotimeout";

    /** Default value for the TCP socket send and receive timeout option for the alive socket. */
    public static final int ALIVE_PORT_SOTIMEOUT_DEFAULT = 10000;

    /** Key use to enable/disable alive port configuration option. */
    public static final String ALIVE_PORT_ENABLED = "oegw.alive.enabled";

    /** Default value for enabling the alive port configuration option. */
    public static final boolean ALIVE_PORT_ENABLED_DEFAULT = true;

    /**
     * Key used to enable/disable archive support.
     */
    public static final String ARCHIVE_ENABLED = "oegw.archive.enabled";

    /** Key used to enable/disable converter validation. */
    public static final String PROPERTY_VALIDATE = "oegw.converter.validate";

    /** Defines the maximum size of a protocol data message. */
    public static final String MAX_MESSAGE_SIZE = "istp.max_message_size";

    /** Default value of the maximum size of a protocol data message. */
    public static final int DEFAULT_MAX_MESSAGE_SIZE = 64;

    /** Maximum number of concurrent connections to Configuration source. */
    public static final String CONFIG_DB_POOL_MAX = "oegw.cfgsrv.db.pool.max";

    /** Minimum number of concurrent connections to Configuration source. */
    public static final String CONFIG_DB_POOL_MIN = "oegw.cfgsrv.db.pool.min";

    /** Timeout on database connection. */
    public static final String CONFIG_DB_POOL_TIMEOUT = "oegw.cfgsrv.db.pool.timeout";

    /** Idle test in seconds. */
    public static final String CONFIG_DB_POOL_IDLE_TEST = "oegw.cfgsrv.db.pool.idletest";

    /** Default value of maximum number of connections to the database. */
    public static final String CONFIG_DB_POOL_MAX_DEFAULT = "5";

    /** Default value of minimum number of connections to the database. */
    public static final String CONFIG_DB_POOL_MIN_DEFAULT = "2";

    /** Default value of timeout on database connection. */
    public static final String CONFIG_DB_POOL_TIMEOUT_DEFAULT = "3600";

    /** Default value of idle test. */
    public static final String CONFIG_DB_POOL_IDLE_TEST_DEFAULT = "120";

    /** Database name. */
    public static final String CONFIG_DB_NAME = "oegw.db.name";

    /** Database driver class name. */
    public static final String CONFIG_DB_DRIVER_CLASS = "oegw.db.jdbc";

    /** Database password. */
    public static final String CONFIG_DB_PASSWORD = "oegw.db.password";

    /** Database URL. */
    public static final String CONFIG_DB_URL = "oegw.db.url";

    /** Database user. */
    public static final String CONFIG_DB_USER = "oegw.db.user";

    /** Namespace for terminal configuration. */
    public static final String TERMINAL_CONFIG_XMLNS = "http://www.terminal-vendor.example/terminal-config";

    /** Constant identifying that logging and trace settings are unchanged */
    public static final long NONE = -1L;

    /** Constant to enable a feature */
    public static final String ENABLED = "on";

    /** Constant to disable a feature */
    public static final String DISABLED = "off";

    /**
     * Checked as a boolean, so only "true" (any case) enables it; the on/off constants used for
     * SSL do not apply here.
     */
    public static final String SECURE_LOGGING = "oegw.log.secure";

    /** If true, enable configuration mode */
    public static final String CFGSRV_ENABLED = "oegw.cfgsrv.enabled";

    /** OEGW database user. */
    public static final String DB_USER = "oegw.db.user";

    /** OEGW database password. */
    public static final String DB_PASSWORD = "oegw.db.password";

    /** Minimum number of connections to the database. */
    public static final String CONNECTION_POOL_MIN = "oegw.db.connpool.min";

    /** Maximum number of connections to the database. */
    public static final String CONNECTION_POOL_MAX = "oegw.db.connpool.max";

    /** JDBC driver for the DBMS. */
    public static final String JDBC_DRIVER = "oegw.db.jdbc";

    /** URL to the database. */
    public static final String URL_TO_DATABASE = "oegw.db.url";

    /** DBMS instance name. */
    public static final String DBMS_NAME = "oegw.db.name";

    /** Maximum number of sessions in SessionPoolQueue. */
    public static final String SESSIONPOOL_MAX_SESSIONS = "oegw.sessionpool.max";

    /** Minimum number of sessions in SessionPoolQueue. */
    public static final String SESSIONPOOL_MIN_SESSIONS = "oegw.sessionpool.min";

    /** Time between cleaner thread runs. */
    public static final String SESSIONPOOLCLEANER_PERIOD = "oegw.sessionpoolcleaner.period";

    /** Time for cleaner to decide on cleanup. */
    public static final String SESSIONPOOLCLEANER_SESSIONIDLETIME = "oegw.sessionpoolcleaner.sessionidletime";

    /** Property for using tomcat server */
    public static final String OEGW_CATALINA_HOME_PROPERTY = "oegw.catalina.home";

    /** Property for setting port number for HTTP server */
    public static final String OEGW_HTTP_PORT_PROPERTY = "oegw.http.port";
    
    /**Property for setting port number for HTTPS server */
    public static final String OEGW_HTTPS_PORT_PROPERTY = "oegw.https.port";
    
    /** Property for client validation parameters for HTTPS server */
    public static final String OEGW_VALIDATE_OPTS_PROPERTY = "oegw.https.validate_opts";
    
    /**Property that defines if apache commons libraries should be used for 
     *  http communication 
     */
    public static final String OEGW_USE_COMMONS_PROPERTY = "oegw.http.use_commons";

    /** If true, use embedded tomcat servlet container */
    public static final String OEGW_EMBEDDED_TOMCAT = "oegw.emb_tomcat";

    /** Default value for using embedded tomcat servlet container */
    public static final boolean OEGW_EMBEDDED_TOMCAT_DEFAULT = true;
    
    /** Property used intern for transfering of broker address to terminal. **/
    public static final String NOTIFICATION_BROKER_CONFIG_URI = "notification.BrokerConfigURI";

    /** Default value of property that defines if apache commons libraries should be used */
    public static final boolean OEGW_USE_COMMONS_PROPERTY_DEFAULT = false;
    
    /** Property for enabling resource loader */
    public static final String RESOURCE_LOADER_ENABLED = "oegw.res_loader";

    /** Default value for enabling resource loader */
    public static final boolean RESOURCE_LOADER_ENABLED_DEFAULT = true;

    /** Property for setting the directory for resource files */
    public static final String RESOURCE_LOADER_DIR = "oegw.res_loader.dir";

    /** Default value for the directory for resource files */
    public static final String RESOURCE_LOADER_DIR_DEFAULT = "resource";

    /** Default value for the Port configuration option. */
    public static final int PORT_DEFAULT = 61000;

    /**
     * Default value for the TCP socket send and receive timeout configuration option.
     */
    public static final int SOTIMEOUT_DEFAULT = 100;

    /** Default value for the TCP server socket accept timeout configuration option. */
    public static final int SERVER_SOTIMEOUT_DEFAULT = 1;

    /** Default value for the Port configuration option. */
    public static final int INIT_PORT_DEFAULT = 61001;

    /** Default value for the TCP server connection number back log configuration option. */
    public static final int BACKLOG_DEFAULT = 50;

    /** Default value for minimum number of sessions in SessionPoolQueue. */
    public static final int SESSIONPOOL_MIN_SESSIONS_DEFAULT = 5;

    /** Default value for maximum number of sessions in SessionPoolQueue. */
    public static final int SESSIONPOOL_MAX_SESSIONS_DEFAULT = 300;

    /** Default value for maximum number of connections to the database. */
    public static final int CONNECTION_POOL_MAX_DEFAULT = 6;

    /** Default value for minimum number of connections to the database. */
    public static final int CONNECTION_POOL_MIN_DEFAULT = 3;

    /** Default value for maximum number of attempts for terminal to download archive on each port. */
    public static final int INIT_MAX_ATTEMPTS_DEFAULT = 3;

    /** Default value for port number for HTTP server */
    public static final int OEGW_HTTP_PORT_PROPERTY_DEFAULT = 8090;

    /** Default value for port number for HTTPS server */
    public static final int OEGW_HTTPS_PORT_PROPERTY_DEFAULT = 8453;
    
    /** Default value for enabling SSL */
    public static final String SSL_ENABLED_DEFAULT = ENABLED;

    /** Default value for enabling check serial number in cfgtls. */
    private static final boolean INIT_CHECK_SERIAL_DEFAULT = false;

    public static final boolean SECURE_LOGGING_DEFAULT = false;

    /** Default value for time for cleaner to decide on cleanup. */
    public static final int SESSIONPOOLCLEANER_SESSIONIDLETIME_DEFAULT = 30;

    /**
     * Neither URL timeout is checked by validateConfigProperties, so these defaults are not
     * written to the store there.
     */
    public static final int URL_CONNECTION_TIMEOUT_DEFAULT = 600;

    public static final int URL_READ_TIMEOUT_DEFAULT = 600;

    /**
     * Order matters: the file must be loaded before validation, because validation both checks the
     * loaded values and writes defaults for absent keys.
     */
    public static void load(final String path) throws IOException {

        SystemPropertiesConfiguration.load(path);
        ApplConfiguration.validateConfigProperties();
    }

    /**
     * Checks core module's system properties and store them to system properties. Default values are stored instead of
     * incorrect values and exception is thrown with explanation message. Previously stored value in properties is
     * overwritten (while reading configuration file).
     * 
     * <p>
     * The following properties are checked:
     * <ul>
     * <li>boolean property values: 'oegw.init.check_serial', 'oegw.log.secure', 'oegw.http.use_commons'.
     * <li>positive integer property values: 'oegw.port', 'oegw.init.port', 'oegw.db.connpool.min',
     * 'oegw.db.connpool.max', 'oegw.http.port', 'oegw.https.port', 'oegw.sessionpool.min', 'oegw.sessionpool.max',
     * 'oegw.sessionpoolcleaner.sessionidletime', 'istp.max_message_size', 'oegw.cfgsrv.db.pool.min',
     * 'oegw.cfgsrv.db.pool.max', 'oegw.cfgsrv.db.pool.timeout', 'oegw.cfgsrv.db.pool.idletest'.
     * <li>non-negative integer property values: 'oegw.sotimeout', 'oegw.backlog', 'oegw.init.maxattempts'.
     * <li>property values with enabled/disabled values: 'oegw.ssl.enabled', 'oegw.converter.validate'.
     * <li>'oegw.port' and 'oegw.init.port' should be different
     * </ul>
     * 
     */
    public static void validateConfigProperties() throws ConfigurationException {
        // Checks run in sequence and each one throws on the first bad value. A failure therefore
        // leaves every later key unchecked and without a stored default, while the failing key
        // itself has already been given its default.
        final SystemPropertiesConfiguration conf = SystemPropertiesConfiguration.getConfiguration();
        // Check integer properties
        conf.checkPositiveInt(PORT, PORT_DEFAULT);
        conf.checkPositiveInt(INIT_PORT, INIT_PORT_DEFAULT);
        conf.checkPositiveInt(CONNECTION_POOL_MIN, CONNECTION_POOL_MIN_DEFAULT);
        conf.checkPositiveInt(CONNECTION_POOL_MAX, CONNECTION_POOL_MAX_DEFAULT);
        conf.checkPositiveInt(OEGW_HTTP_PORT_PROPERTY, OEGW_HTTP_PORT_PROPERTY_DEFAULT);
        conf.checkPositiveInt(OEGW_HTTPS_PORT_PROPERTY, OEGW_HTTPS_PORT_PROPERTY_DEFAULT);
        conf.checkPositiveInt(SESSIONPOOL_MIN_SESSIONS, SESSIONPOOL_MIN_SESSIONS_DEFAULT);
        conf.checkPositiveInt(SESSIONPOOL_MAX_SESSIONS, SESSIONPOOL_MAX_SESSIONS_DEFAULT);
        conf.checkPositiveInt(SESSIONPOOLCLEANER_SESSIONIDLETIME,
                SESSIONPOOLCLEANER_SESSIONIDLETIME_DEFAULT);
        conf.checkPositiveInt(MAX_MESSAGE_SIZE, DEFAULT_MAX_MESSAGE_SIZE);
        // Zero is allowed for these three keys, while every positive-int key requires at least 1.
        conf.checkNonNegativeInt(SOTIMEOUT, SOTIMEOUT_DEFAULT);
        conf.checkNonNegativeInt(BACKLOG, BACKLOG_DEFAULT);
        conf.checkNonNegativeInt(INIT_MAX_ATTEMPTS, INIT_MAX_ATTEMPTS_DEFAULT);
        // Check booleans properties
        conf.checkBoolean(INIT_CHECK_SERIAL, INIT_CHECK_SERIAL_DEFAULT);

        conf.checkBoolean(SECURE_LOGGING, SECURE_LOGGING_DEFAULT);
        conf.checkBoolean(OEGW_USE_COMMONS_PROPERTY, OEGW_USE_COMMONS_PROPERTY_DEFAULT);
        // These defaults are String constants, so parseInt turns "2" into 2. If such a constant
        // were edited to non-numeric text, NumberFormatException would escape from here instead of
        // a ConfigurationException.
        conf.checkPositiveInt(CONFIG_DB_POOL_MIN, Integer.parseInt(CONFIG_DB_POOL_MIN_DEFAULT));
        conf.checkPositiveInt(CONFIG_DB_POOL_MAX, Integer.parseInt(CONFIG_DB_POOL_MAX_DEFAULT));
        conf.checkPositiveInt(CONFIG_DB_POOL_TIMEOUT, Integer
                .parseInt(CONFIG_DB_POOL_TIMEOUT_DEFAULT));
        conf.checkPositiveInt(CONFIG_DB_POOL_IDLE_TEST, Integer
                .parseInt(CONFIG_DB_POOL_IDLE_TEST_DEFAULT));

        // Check special case: SSL enabled or disabled
        String tmp;
        // Unlike the check methods, a bad value here throws without storing a default. Case is
        // ignored, so "ON" or "Off" pass.
        if (System.getProperty(SSL_ENABLED) != null) {
            tmp = conf.getString(SSL_ENABLED);
            if (!tmp.equalsIgnoreCase(ENABLED) && !tmp.equalsIgnoreCase(DISABLED)) {
                throw new ConfigurationException("Key '" + SSL_ENABLED
                        + "' has incorrect value '" + tmp + "'. Only '" + ENABLED + "' and '"
                        + DISABLED + "' allowed.");
            }
        } else {
            // setProperty accepts this default only because it is a String; a value of any other
            // type would throw ConfigurationException.
            conf.setProperty(SSL_ENABLED, SSL_ENABLED_DEFAULT);
        }

        // Check Converter Validate enabled or disabled
        if (System.getProperty(PROPERTY_VALIDATE) != null) {
            // No default is stored when this key is absent, unlike the SSL key above.
            tmp = conf.getString(PROPERTY_VALIDATE);
            if (!tmp.equalsIgnoreCase(ENABLED) && !tmp.equalsIgnoreCase(DISABLED)) {
                throw new ConfigurationException("Key '" + PROPERTY_VALIDATE
                        + "' has incorrect value '" + tmp + "'. Only '" + ENABLED + "' and '"
                        + DISABLED + "' allowed.");
            }

        }

        // check improper configuration: ports for OEGW traffic and configuration are the same
        if (conf.getString(PORT) != null) {
            // Ports are compared as text, so "61000" and "061000" count as different even though
            // both parse to 61000.
            if (conf.getString(PORT).equals(conf.getString(INIT_PORT))) {
                throw new ConfigurationException(
                        "Value for 'oegw.port' and value for 'oegw.init.port' cannot be the same.");
            }
        }

    }

    /**
     * Get configuration for read-only access.
     * 
     * @return Configuration
     */
    public static Configuration getConfiguration() {
        return SystemPropertiesConfiguration.getConfiguration();
    }

}
