package com.alnolix.util.serverclient.server.events;

import com.alnolix.util.serverclient.client.rmi.RemoteServerEventListener;

import java.rmi.RemoteException;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Thread for distributing Server Events.
 */
public class ServerEventNotificationThread extends Thread
{
    public static final String THREAD_NAME ="ServerEventNotificationThread";
    public static final int DEF_DROP_CLIENTS_AFTER_X_FAILS =3;

    /**
     * Events wait here until run takes them all at once; access is guarded by this object and by
     * the queue's own lock.
     */
    private Vector eventQueue;
    private boolean completed;
    private RemoteServerEventListener remoteServerEventListener;
    private int dropClientAfterXFails;
    /**
     * Reset to 0 on every successful delivery, so only unbroken runs of failures count.
     */
    private int consecutiveRemoteExceptionCount;
    private ServerEventNotificationThreadListener threadListener;

    private static final Logger logger = Logger.getLogger(ServerEventNotificationThread.class.getName());

    /**
     * Create a new ServerEventNotificationThread that delivers events to the given listener.
     * @param remoteServerEventListener The listener that receives the events.
     */
    public ServerEventNotificationThread(RemoteServerEventListener remoteServerEventListener)
    {
        super(THREAD_NAME);
        this.eventQueue=new Vector();
        this.completed=false;
        this.remoteServerEventListener=remoteServerEventListener;
        this.dropClientAfterXFails= DEF_DROP_CLIENTS_AFTER_X_FAILS;
        this.consecutiveRemoteExceptionCount=0;
        this.threadListener=null;
    }

    /**
     * Set the Thread Listener for the ServerEventNotificationThread.
     */
    public synchronized void setThreadListener(ServerEventNotificationThreadListener threadListener)
    {
        this.threadListener=threadListener;
    }

    /**
     * Set the number of times that a Client Connection can fail before the client is dropped.
     */
    public synchronized void setDropClientAfterXFails(int failsAllowed)
    {
        this.dropClientAfterXFails=failsAllowed;
    }

    /**
     * Add an event to the notification Queue.
     */
    public synchronized void addEvent(ServerEvent serverEvent)
    {
        synchronized (eventQueue)
        {
            eventQueue.add(serverEvent);
        }
        // Wakes readQueuedEvents, which waits on this same monitor.
        notify();
    }

    /**
     * Read all queued events and clear the Queue
     */
    private synchronized ServerEvent[] readQueuedEvents()
    {
        // Wait for some work
        while (eventQueue.size()==0)
        {
            try
            {
                // A shutdown that came before this wait has already notified, so it is seen here.
                if (completed)
                {
                    return(null);
                }
                // The enclosing loop checks the size again, because wait can return with the queue
                // still empty.
                wait();
                // Checked only after waking; shutdown sets completed and notifies, which ends the
                // wait with null.
                if (completed)
                {
                    return(null);
                }
            }
            catch (InterruptedException ex)
            {
                // An interrupt ends the thread through the null return in run.
                return(null);
            }
        }

        // Read all queued items
        ServerEvent[] events=null;
        synchronized (eventQueue)
        {
            events = new ServerEvent[eventQueue.size()];
            eventQueue.toArray(events);
            // Cleared under the same lock as the copy, so no event is delivered twice or lost
            // between copy and clear.
            eventQueue.removeAllElements();
        }

        // Return the items.
        return(events);
    }

    /**
     * Main Thread Method for ServerEventNotification
     */
    public void run()
    {
        while(true)
        {
            // Check if we've been asked to stop
            if (completed || isInterrupted())
            {
                return;
            }

            // Wait for some work and read Events from the Queue
            ServerEvent[] events=readQueuedEvents();
            if (events==null)
            {
                return;
            }

            // Process Server Events arrays
            for (int i=0;i<events.length;i++)
            {
                try
                {
                    // Delivery happens outside the monitor, so a slow or failing remote call does
                    // not block addEvent.
                    remoteServerEventListener.onEvent(events[i]);
                    consecutiveRemoteExceptionCount=0;
                }
                catch (RemoteException ex)
                {
                    logger.warning("Failed to send event - notification thread '"+this+"' - "+ex);

                    consecutiveRemoteExceptionCount++;
                    // The count is not reset here, so every further failure in a row calls the
                    // listener again. With the default of 3, the third consecutive failure is the
                    // first report.
                    if (consecutiveRemoteExceptionCount>=dropClientAfterXFails)
                    {
                        if (threadListener!=null)
                        {
                            // Called on this thread; the listener decides what happens to it.
                            threadListener.clientConnectionDropped(this);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shutdown the ServerEventNotificationThread.
     */
    public synchronized void shutdown()
    {
        // The current batch is still delivered, but events queued after it are dropped once run
        // sees this flag.
        completed=true;
        notify();
    }
}
