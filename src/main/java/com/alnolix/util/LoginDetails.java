/*
 * Pairs a user name and password held per instance with a host name and port shared by all
 * instances, since both are static.
 */
package com.alnolix.util;

import java.rmi.registry.Registry;

public class LoginDetails
{

    private String _userName;

    private String _password;

    private static String _hostName = "localhost";

    /**
     * Starts at the standard RMI registry port.
     */
    private static int _port = Registry.REGISTRY_PORT;

    public LoginDetails(String userName, String password)
    {
        _userName = userName;
        _password = password;
    }

    public String getUserName()
    {
        return _userName;
    }

    public String getPassword()
    {
        return _password;
    }

    public String getHostName()
    {
        return _hostName;
    }

    public int getPort()
    {
        return _port;
    }

    /**
     * Changes the host and port for every instance, including ones already created.
     */
    public static void setServerRMIconnection(String hostname, int port)
    {
        _hostName = hostname;
        _port = port;
    }

}
