/*
 * Receives notice when a notification thread's client keeps failing delivery.
 */
package com.alnolix.util.serverclient.server.events;

public interface ServerEventNotificationThreadListener
{
    public void clientConnectionDropped(ServerEventNotificationThread thread);
}
