/*
 * Runs a ServerEventNotificationThread against a real RMI stub of a listener exported on the
 * loopback interface. Events added to the thread are expected to reach the listener's onEvent in
 * order. After the listener is unexported, two delivery failures in a row must make the thread
 * report itself through its thread listener. Both kinds of outcome go into one blocking queue, so
 * the test waits on a single source.
 */
package com.alnolix.util.serverclient.server.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.RemoteException;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.alnolix.util.serverclient.client.rmi.RemoteServerEventListener;
import com.alnolix.util.serverclient.client.rmi.RemoteServerEventListenerAdapter;

public class ServerEventNotificationThreadTest
{
    /** Keeps the exported listener on the loopback interface. */
    static class Loopback implements RMIClientSocketFactory, RMIServerSocketFactory, Serializable
    {
        /**
         * Connects and binds on the loopback address, so the export needs no external interface.
         * The class is Serializable because an RMI client socket factory travels inside the stub.
         */
        public Socket createSocket(String host, int port) throws IOException
        {
            return new Socket(InetAddress.getLoopbackAddress(), port);
        }

        public ServerSocket createServerSocket(int port) throws IOException
        {
            // A backlog of 50 matches the ServerSocket default.
            return new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        }
    }

    @Test
    public void deliversEventsOverRmiAndReportsADroppedClient() throws Exception
    {
        // Capacity 10 is more than the at most three items this test adds; add would throw if the
        // queue were full.
        final BlockingQueue<Object> received = new ArrayBlockingQueue<Object>(10);
        RemoteServerEventListenerAdapter client = new RemoteServerEventListenerAdapter(0, new Loopback(), new Loopback())
        {
            public void onEvent(ServerEvent event)
            {
                received.add(event.getEventId() + ":" + event.getEventObject());
            }
        };
        // The thread is given the stub rather than the object, so each event goes through a real
        // remote call that can fail once the object is unexported.
        ServerEventNotificationThread thread = new ServerEventNotificationThread((RemoteServerEventListener)RemoteObject.toStub(client));
        // With the limit at 2, events 3 and 4 each fail, and the second failure in a row triggers
        // clientConnectionDropped.
        thread.setDropClientAfterXFails(2);
        thread.setThreadListener(new ServerEventNotificationThreadListener()
        {
            public void clientConnectionDropped(ServerEventNotificationThread dropped)
            {
                received.add(dropped);
            }
        });
        thread.start();
        try
        {
            thread.addEvent(new ServerEvent(1, "first"));
            thread.addEvent(new ServerEvent(2, "second"));
            assertEquals("1:first", received.poll(20, TimeUnit.SECONDS));
            assertEquals("2:second", received.poll(20, TimeUnit.SECONDS));

            // The client goes away: the second failure in a row reports it.
            UnicastRemoteObject.unexportObject(client, true);
            // Two events are needed to reach the limit of 2; a single one would count only one
            // failure.
            thread.addEvent(new ServerEvent(3, "lost"));
            thread.addEvent(new ServerEvent(4, "lost"));
            assertSame(thread, received.poll(20, TimeUnit.SECONDS));
        }
        finally
        {
            // The join is bounded to 20 seconds, so a thread that does not stop cannot hang the
            // test run.
            thread.shutdown();
            thread.join(20000);
        }
    }
}
