/*
 * RMI listener whose onEvent does nothing; subclasses override it to handle events.
 */
package com.alnolix.util.serverclient.client.rmi;

import com.alnolix.util.serverclient.server.events.ServerEvent;

import java.rmi.RemoteException;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;

public class RemoteServerEventListenerAdapter extends UnicastRemoteObject implements RemoteServerEventListener
{
    /**
     * Each constructor exports the object when it is created, so it can take remote calls at once;
     * an export failure is thrown as RemoteException.
     */
    public RemoteServerEventListenerAdapter() throws RemoteException
    {
        super();
    }
    
    /**
     * A port of zero lets RMI choose the port.
     */
    public RemoteServerEventListenerAdapter(int port) throws RemoteException
    {
        super(port);
    }

    public RemoteServerEventListenerAdapter(int port, RMIClientSocketFactory csf, RMIServerSocketFactory ssf) throws RemoteException
    {
        super(port, csf, ssf);
    }

    public void onEvent(ServerEvent event) throws RemoteException
    {
        // Overide me :-)
    }
}
