package com.alnolix.util;

/**
 * The Class SecureOperationListenerFactory.
 *
 * This factory can be used to create instances of SecurityOperationListener objects.
 * The factory will consult the configuration properties and create the appropriate
 * object. A null value will be returned if there is no SecurityOperationListener configured.
 */
public final class SecureOperationListenerFactory {
    /** The entry in the config properties to indicate the secure operation listener class */
    public final static String LISTENER_CLASS_NAME = "securityClient.secureOperationListenerClass";


    /**
     * Create the SecurityOperationListener using the properties settings.
     * <p/>
     * The properties object may override any default settings or set other
     * properties specific to the SecurityOperationListener.
     *
     * @param properties     Configuration properties
     * @return               A non null object, or null if no listener is available.
     * @throws Exception     If an error occurs during creation
     */
    public static SecureOperationListener createOperationListener (ConfigProperties properties) throws Exception {
        // A null argument is rejected with SecurityException rather than yielding null.
        if (properties == null) {
            throw new SecurityException ("No config properties provided");
        }

        // If this system doesn't have licencing, then do nothing
        if (! properties.getBooleanProperty ("licence.security", false)) {
            // licence.security defaults to false, so no listener exists unless it is explicitly
            // enabled.
            return null;
        }

        // If there is no security operation listener, return null
        Class providerClass = properties.getClassProperty (
            LISTENER_CLASS_NAME,
            "com.alnolix.token.security.client.SecurityOperationListener");
        // The second argument to getClassProperty is the class named when LISTENER_CLASS_NAME is
        // absent. A null result means no listener.
        if (providerClass == null) {
            return null;
        }

        // Create and initialise the object with the config properties
        SecureOperationListener licenceProvider = (SecureOperationListener) providerClass.newInstance ();
        // newInstance needs a public no-argument constructor. The cast fails unless the class
        // implements SecureOperationListener. An exception from initialise propagates, and that
        // instance is never returned.
        licenceProvider.initialise (properties);

        return licenceProvider;
    }
}
