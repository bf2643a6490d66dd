/*
 * Serializable server event pairing a numeric id with any payload object; the payload must also be
 * serializable to travel over RMI.
 */
package com.alnolix.util.serverclient.server.events;

import java.io.Serializable;

public class ServerEvent implements Serializable
{
    protected int eventId;
    protected Object eventObject;

    public ServerEvent(int eventId,Object eventObject)
    {
        this.eventId=eventId;
        this.eventObject=eventObject;
    }

    public int getEventId()
    {
        return(eventId);
    }

    public Object getEventObject()
    {
        return(eventObject);
    }
}
