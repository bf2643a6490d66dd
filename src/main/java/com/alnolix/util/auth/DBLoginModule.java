package com.alnolix.util.auth;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapClientBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.Principal;
import java.sql.SQLException;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 * Simple LoginModule which checks the user credentials against the password in a database.
 *
 * The connection and SQL statements are configured in ibatis-config.xml, loaded from the classpath.
 *
 */
public class DBLoginModule implements LoginModule {

    /** Something to store the logged in subject */
    Subject _subject;
    /** Used for callbacks to get username and password */
    CallbackHandler _cbHandler;
    /* Shared state and options passed to initialize; the options configure iBatis */
    Map _sharedState;
    Map _options;
    /** The user name */
    String _name;
    /** Whether this login was successfull or not */
    boolean _success = false;

    /**
     * Stores the subject, callback handler, shared state and options
     */
    public void initialize(Subject subject, CallbackHandler cbHandler, Map sharedState, Map options)
    {
        _subject = subject;
        _cbHandler = cbHandler;
        _sharedState = sharedState;
        _options = options;
    }

    /**
     * Checks the passed password against the database. If the two match then return true.
     */
    public boolean login() throws LoginException
    {
        NameCallback ncb = new NameCallback("username");
        PasswordCallback pcb = new PasswordCallback("password", false);
        Callback[] cbs = new Callback[] {ncb, pcb};

        InputStreamReader reader = null;

        try {
            _cbHandler.handle(cbs);

            Properties p = new Properties();
            p.putAll(_options);                    // Pass on the options we were given

            InputStream is = getClass().getClassLoader().getResource("ibatis-config.xml").openStream();
            reader = new InputStreamReader(is);

            SqlMapClient client = SqlMapClientBuilder.buildSqlMapClient(reader, p);

            try {
                // Use iBatis to query the login information. This is all configured in ibatis-config.xml
                String password = (String)client.queryForObject("getPassword", ncb.getName());
                if ((password != null) && (ncb.getName() != null))
                    _success = password.equals(new String(pcb.getPassword()));
                else
                    _success = false;
            } catch (SQLException ex)
            {
                _success = false;
                System.out.println("EXCEPTION: " + ex);
            }

            if (_success)
            {
                _name = ncb.getName();
            }

            return _success;
        } catch (UnsupportedCallbackException ex)
        {
            throw new LoginException(ex.getMessage());
        } catch (IOException ex)
        {
            throw new LoginException(ex.getMessage());
        } finally {
            try { if (reader != null) reader.close(); } catch (Exception ex) {};
        }
    }

    /**
     * Updates the Subject
     */
    public boolean commit() throws LoginException
    {
        if (! _success)
        {
            clean();
        } else {
            // Add the user's principal to the subject
            Set<Principal> principals = _subject.getPrincipals();
            Principal p = new BasicPrincipal(_name) ;
            if (! principals.contains(p))
                principals.add(p);
        }

        return _success;
    }

    /**
     * Remove the data that was added in the commit
     */
    public boolean abort() throws LoginException
    {
        if (_name != null)
        {
            Principal p = new BasicPrincipal(_name) ;

            Set<Principal> principals = _subject.getPrincipals();
            principals.remove(p);
        }

        clean();
        return false;
    }

    /** Logs out: removes the principal added in the commit */
    public boolean logout() throws LoginException
    {
        abort();
        return true;
    }

    /** Remove references to everything we used in the login, since we may have logged in successfully */
    private void clean()
    {
        _subject = null;
        _cbHandler = null;
        _sharedState = null;
        _options = null;
        _name = null;
        _success = false;
    }
}
