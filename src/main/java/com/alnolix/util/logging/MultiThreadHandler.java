package com.alnolix.util.logging;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;

/**
 * The class used like a java.util.Logger.Handler for write the messages in
 * buffers corresponding to each thread.<br>
 * The threads selection is based in the structure <B>threadMap</B>, that is a
 * <B>Hashtable</B> that contains as first element the name of the thread and as
 * second element the <B>LinkedList</B> that contains the <B>LogRecords</B>
 * corresponding.
 */

public class MultiThreadHandler extends Handler {
    /**
     * Maps each thread name to the records that thread has logged. Records accumulate until
     * removeThread discards them.
     */
    private static Hashtable threadMap = new Hashtable();    
    private static MultiThreadHandler handler;
    
    /** 
     * Create a new instance of MultiThreadHandler 
     */
    public MultiThreadHandler() {
        // Only one instance may exist per JVM, so a second construction throws.
        if (handler != null) {
            throw new IllegalStateException("Only one handler is allowed");
        }
        handler = this;
        LogManager manager = LogManager.getLogManager();        
        // get preferences
        String className = MultiThreadHandler.class.getName();
        String level = manager.getProperty(className + ".level");
        // Defaults to FINE when no level property is set.
        setLevel(level == null ? Level.FINE : Level.parse(level));        
        String formatterClassName
                = manager.getProperty(className + ".formatter");
        Formatter formatter = null;
        if (formatterClassName != null) {
            try {
                formatter
                        = (Formatter) Class.forName(formatterClassName).newInstance();
            } catch (Exception e) {
            }
        }
        // A formatter class that cannot be loaded or instantiated falls back to TrivialFormatter
        // without notice.
        setFormatter(formatter == null ? new TrivialFormatter() : formatter);
    }
    
    public void publish(LogRecord record) {
        // Records from threads never registered with addThread, or below the level, are dropped.
        LinkedList list = (LinkedList) threadMap.get( getCurrentName() );
        if ( list == null || !isLoggable(record) ) {
            return;
        }
        // Locks the list because getMessages and getPosition read it from other threads.
        synchronized ( list ) {
            list.add(record);
        }
    }
    
    public void flush() {
    }
    
    public void close() throws SecurityException {
        threadMap.clear();
    }
    
    /**
     * Get name of the current thread.
     * @return (<tt>String</tt>)The current name thread
     */
    public static final String getCurrentName() {
        return Thread.currentThread().getName();
    }
    
    /**
     * Add a thread to the class.
     * @param name (<tt>String</tt>) Name of the thread
     */
    public static void addThread(String name) {
        // Registering a name that already exists keeps its buffered records.
        synchronized (threadMap) {
            final boolean exists = threadMap.containsKey(name);
            if ( !exists ) {
                threadMap.put(name, new LinkedList() );
            }
        }
    }
    
    /**
     * Add the current thread to the class.
     */
    public static final void addThread() {
        addThread( getCurrentName() );
    }
    
    /** 
     * remove the information from the thread . It correspond
     * to a name of thread for finish the log to write
     * in the file
     * @param name Name of the session
     */
    public static void removeThread(String name) {
        // Discards all records buffered for this name.
        threadMap.remove(name);
    }
    
    /** 
     * remove the information from the current thread . It correspond
     * to a name of thread for finish the log to write
     * in the file
     */
    public static final void removeThread() {
        removeThread(getCurrentName());
    }
    
    /**
     * Return the messages generated for a sepecific thread
     * @param name (<tt>String</tt>)Name of the thread
     * @return (<tt>LinkedList</tt>) List of containing the messages
     */
    public static final LinkedList getLogRecords(String name) {
        return (LinkedList) threadMap.get(name);
    }
    
    /**
     * Get the position for the list of messages
     * @param name (<tt>String</tt>)Name of the thread
     * @return (<tt>int</tt>) Position.
     */
    public static final int getPosition(String name) {
        // The size serves as a mark. A later getMessages(name, mark) returns only the records
        // added after it.
        LinkedList list = getLogRecords(name);
        if ( list == null ) {
            return 0;
        }
        synchronized ( list ) {
            return list.size();
        }
    }
    
    /**
     * <p>
     * Return the messages generated for a sepecific thread
     * </p>
     * @param name the name of the thread
     * @return (<tt>String</tt>) The formatted messages
     */
    public static final String getMessages(String name) {
        return getMessages(name, 0);
    }
    
    /**
     * This method return the messages as a <tt>String</tt> for current thread
     * starting from the beginning of the list
     * @return (<tt>String</tt>) The formatted messages
     */
    public static final String getMessages() {
        return getMessages(0);
    }
    
        /**
     * Return the messages generated for a sepecific thread from a position (propably returned by getPosition())
     * @param pos (<tt>int</tt>)Indicates the position of the list to begin
     * @return (<tt>String</tt>) The formatted messages
     */
    public static String getMessages(int pos) {
        return getMessages(getCurrentName(), pos);
    }
    
        /**
     * Return the messages generated for a sepecific thread from a position (propably returned by getPosition())
     * @param pos (<tt>int</tt>)Indicates the position of the list to begin
     * @param name (<tt>String</tt>)Name of the thread
     * @return (<tt>String</tt>) The formatted messages
     */
    public static String getMessages(String name, int pos) {
        // Returns null when no handler exists, when the formatter gives no head, when the name is
        // not registered, or when no record lies at or after pos.
        if (handler == null) {
            return null;
        }
        String head = handler.getFormatter().getHead(handler);
        if (head == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(head);
        
        LinkedList list = getLogRecords( name );
        if ( list == null ) {
            return null;
        }        
        synchronized ( list ) {
            // For example, with 3 records pos 3 returns null rather than a bare head and tail,
            // while pos 1 formats the second and third records.
            if ( list.size() <= pos ) {
                return null;
            }
            // Records stay in the buffer after being read, so repeated calls return them again.
            Iterator i = list.listIterator(pos);
            while ( i.hasNext() ) {
                sb.append( handler.getFormatter().format( (LogRecord)i.next() ) );
            }
        }
        
        String tail = handler.getFormatter().getTail(handler);
        sb.append(tail);
        return sb.toString();
    }
}
