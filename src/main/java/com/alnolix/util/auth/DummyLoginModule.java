package com.alnolix.util.auth;

import java.security.Principal;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 * LoginModule which accepts every login and grants the administrator principal.
 *
 */
public class DummyLoginModule implements LoginModule {

    /** Something to store the logged in subject */
    Subject _subject;

    /**
     * Stores the subject
     */
    public void initialize(Subject subject, CallbackHandler cbHandler, Map sharedState, Map options)
    {
        _subject = subject;
    }

    /**
     * Always log in
     */
    public boolean login() throws LoginException
    {
        return true;
    }

    /**
     * Remove the data that was added in the commit
     */
    public boolean abort() throws LoginException
    {
        Principal pa = new BasicPrincipal("administrator") ;

        Set<Principal> principals = _subject.getPrincipals();
        principals.remove(pa);
        return false;
    }

    /**
     * Updates the Subject
     */
    public boolean commit() throws LoginException
    {
        // Add some principals to the subject
        Set<Principal> principals = _subject.getPrincipals();
        Principal p = new BasicPrincipal("administrator") ;
        if (! principals.contains(p))
            principals.add(p);

        return true;
    }

    /** Logs out: removes the principal added in the commit */
    public boolean logout() throws LoginException
    {
        abort();
        return true;
    }
}
