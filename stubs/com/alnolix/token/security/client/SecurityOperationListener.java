/*
 * Stand-in for the security client's SecurityOperationListener, which checks every secure
 * operation against licence tokens held by a licence token service that cannot be had here.
 * With no service to ask, it grants nothing: beforeCommit refuses every commit.
 */
package com.alnolix.token.security.client;

import com.alnolix.util.ConfigProperties;
import com.alnolix.util.SecureOperationListener;

import java.util.List;

/**
 * The default SecureOperationListener; refuses every commit.
 */
public class SecurityOperationListener implements SecureOperationListener {

    public void initialise(ConfigProperties properties) throws Exception {
    }

    public void close() {
    }

    public Object createOperation(String operation, String entityClassName, String specifiedValue)
            throws Exception {
        return null;
    }

    /**
     * Refuses the operations.
     *
     * @throws SecurityException always: no licence token service is reachable
     */
    public void beforeCommit(List operation) throws Exception {
        throw new SecurityException("No licence token service is available to grant the operations");
    }

    public void afterCommit(List operation) throws Exception {
    }
}
