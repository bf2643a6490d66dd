/*
 * Holds the identity a client presents: username, password, local host address, and a reference
 * built from the username and host name. Instances come from an interactive login, the OS login
 * name, explicit values, or process-wide defaults set once and copied out on demand.
 */
package com.alnolix.util.serverclient.client;

import com.alnolix.util.dialog.LoginDialog;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class ClientDetails implements Serializable
{
    private InetAddress inetAddress;
    private String clientUsername;
    private String clientPassword;
    private String uniqueClientRef;

    /**
     * Process-wide defaults, read and written only inside the static synchronized methods.
     */
    private static String globalClientUsername;
    private static String globalClientPassword;
    private static boolean globalSet;
    static
    {
        globalSet=false;
    }

    /**
     * Null arguments become empty strings, so stored defaults are never null; calling again
     * overwrites both.
     */
    public static synchronized void setGlobalClientDetails(String username,String password)
    {
        if (username==null)
        {
            globalClientUsername="";
        }
        else
        {
            globalClientUsername=username;
        }

        if (password==null)
        {
            globalClientPassword="";
        }
        else
        {
            globalClientPassword=password;
        }

        globalSet=true;
    }

    /**
     * Returns null until setGlobalClientDetails has run; afterwards each call builds a new
     * instance from the stored defaults.
     */
    public static synchronized ClientDetails getGlobalClientDetails()
    {
        if (!globalSet)
        {
            return(null);
        }

        return(new ClientDetails(globalClientUsername,globalClientPassword));
    }

    public ClientDetails(boolean doLogin)
    {
        try
        {
            inetAddress = InetAddress.getLocalHost();
        }
        catch (UnknownHostException ex)
        {
            // A failed lookup leaves inetAddress null; the unique reference then uses "localhost"
            // instead.
            inetAddress=null;
        }

        if (doLogin)
        {
            LoginDialog dlg=new LoginDialog();
            // If the dialog returns false, neither setter runs, so username, password and
            // uniqueClientRef stay null.
            if (dlg.showDialog(null))
            {
                setClientUsername(dlg.getUsername());
                setClientPassword(dlg.getPassword());
            }
        }
        else
        {
            setClientUsername(System.getProperty("user.name","")); // Get login name
            // An empty password rather than null, so checkPassword("") returns true here.
            setClientPassword("");
        }
    }

    public ClientDetails(String username,String password)
    {
        try
        {
            inetAddress = InetAddress.getLocalHost();
        }
        catch (UnknownHostException ex)
        {
            inetAddress=null;
        }
        setClientUsername(username);
        setClientPassword(password);
    }

    /**
     * Also rebuilds uniqueClientRef: username "user" on host "ws1" gives "user:ws1".
     */
    public synchronized void setClientUsername(String userName)
    {
        clientUsername=userName;

        // Without a resolved local host, "localhost" stands for the host name.
        uniqueClientRef = clientUsername+":"+(inetAddress != null ? inetAddress.getHostName() : "localhost");
    }

    public String getClientUsername()
    {
        return(clientUsername);
    }

    public void setClientPassword(String password)
    {
        clientPassword=password;
    }

    public String getClientPassword()
    {
        return (clientPassword);
    }

    public InetAddress getInetAddress()
    {
        return(inetAddress);
    }

    public synchronized String getUniqueClientRef()
    {
        return uniqueClientRef;
    }

    public boolean checkPassword(String password)
    {
        // Exact, case-sensitive comparison; false while no password is set, as after a cancelled login.
        return(clientPassword != null && clientPassword.equals(password));
    }
}
