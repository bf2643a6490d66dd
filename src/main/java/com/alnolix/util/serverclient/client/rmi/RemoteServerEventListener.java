/*
 * Remote callback through which a server pushes ServerEvent objects to a client over RMI.
 */
package com.alnolix.util.serverclient.client.rmi;

import com.alnolix.util.serverclient.server.events.ServerEvent;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteServerEventListener extends Remote
{
    public void onEvent(ServerEvent event) throws RemoteException;
}
