/*
 * Checks which SecureOperationListener the factory makes: none without the 'licence.security'
 * entry, the configured class when one is named, and a fixed default class otherwise. TestLicence
 * replaces the cached licence before each step.
 */
package com.alnolix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.List;
import java.util.Properties;

import org.junit.Test;

public class SecureOperationListenerFactoryTest {

    /** A listener named in the configuration. */
    public static class NamedListener implements SecureOperationListener {
        /**
         * Kept so the test can see which ConfigProperties initialise received.
         */
        ConfigProperties properties;

        public void initialise(ConfigProperties properties) {
            this.properties = properties;
        }

        public void close() {
        }

        public Object createOperation(String operation, String entityClassName, String specifiedValue) {
            return null;
        }

        public void beforeCommit(List operation) {
        }

        public void afterCommit(List operation) {
        }
    }

    @Test
    public void listenerFollowsLicenceAndConfiguration() throws Exception {
        Properties named = new Properties();
        named.setProperty(SecureOperationListenerFactory.LISTENER_CLASS_NAME, NamedListener.class.getName());

        TestLicence.install();
        // A generic licence without 'licence.security' yields null even though a listener class is
        // named.
        assertNull(SecureOperationListenerFactory.createOperationListener(new ConfigProperties(named)));

        TestLicence.install("licence.security", "true");
        ConfigProperties cfg = new ConfigProperties(named);
        SecureOperationListener listener = SecureOperationListenerFactory.createOperationListener(cfg);
        // The very ConfigProperties instance given to the factory must reach initialise.
        assertSame(cfg, ((NamedListener) listener).properties);
        // With no listener named, the factory falls back to this fixed class name.
        assertEquals("com.alnolix.token.security.client.SecurityOperationListener",
                SecureOperationListenerFactory.createOperationListener(new ConfigProperties()).getClass().getName());
    }
}
