package com.alnolix.util.logging;

import com.alnolix.util.FileUtils;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.logging.ErrorManager;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;

/**
 * The class used like a java.util.Logger.Handler for write the messages in a
 * file that correspond to each thread.<br>
 * The threads selection is based in the structure <B>threadMapPath</B>, that
 * goves the file path and <B>threadMapLogger</B> that gives the names of the
 * loggers to record. <br>
 * <br>
 * For use this logger in your application write this before all messages to
 * save:
 * <code>
 * <pre>
 * private static String pathToLog = "C:\\test.log"; 
 * private static Logger log = Logger.getLogger("NameLogger");
 * private static LoggerFileHandler handler = null;
 * private static LinkedList listNameLoggers = new LinkedList();
 * 
 * ...
 * 
 * //Create a LinkedList and add the names of the loggers to record.
 * listNameLoggers.add("NameLogger");
 * log.setLevel(Level.ALL);
 * 
 * //Create the Logger Handler
 * handler = new LoggerFileHandler();
 * log.setUseParentHandlers(false);
 * log.addHandler(handler);
 * LoggerFileHandler.addThread(pathToLog,listNameLoggers);
 * </pre>
 * </code>
 * 
 * Where: <br>
 * - pathToLog: path of the file where you want to store the messages<br>
 * - log: The logger that is writing the messages you want to save<br>
 * - handler: create the handler for the log file<br>
 * - listNameLoggers: structure with the various loggers to accept<br>
 * This happen when thread who saves the messages is finalised, to detain the
 * recording of the written messages.
 * 
 * <pre>
 * <code>
 * log.removeHandler(handler); 
 * LoggerFileHandler.removeThread(); //stop writing in the file.
 * </pre>
 * </code>
 * 
 * 
 */
public class LoggerFileHandler extends Handler {

	/**
	 * Both maps are keyed by thread name, so threads sharing a name share one log file and one
	 * logger list.
	 */
	private static Hashtable threadMapPath = new Hashtable();
	private static Hashtable threadMapLogger = new Hashtable();
	/**
	 * Static state makes this handler one per JVM, and all callers share these maps.
	 */
	private static LoggerFileHandler handlerLFH;

	/** Create a new instance of LoggerFileHandler */
	public LoggerFileHandler() {
		// A second construction throws, even after the first handler has been closed.
		if (handlerLFH != null) {
			throw new IllegalStateException("Only one handler is allowed");
		}
		handlerLFH = this;

		LogManager manager = LogManager.getLogManager();
		// get preferences
		String className = LoggerFileHandler.class.getName();
		String level = manager.getProperty(className + ".level");
		// Defaults to FINE when LogManager sets no level. An unparsable level makes Level.parse
		// throw IllegalArgumentException.
		setLevel(level == null ? Level.FINE : Level.parse(level));
		String formatterClassName = manager.getProperty(className + ".formatter");
		Formatter formatter = null;
		if (formatterClassName != null) {
			try {
				// Any failure to load or instantiate the configured formatter silently falls back
				// to TrivialFormatter.
				formatter = (Formatter) Class.forName(formatterClassName).newInstance();
			} catch (Exception e) {
			}
		}
		setFormatter(formatter == null ? new TrivialFormatter() : formatter);
	}

	public void publish(LogRecord record) {

		String current = getCurrentName();
		// Get the log in witch have to write
		String logPath = (String) threadMapPath.get(current);
		// Get the list of logger that must record
		LinkedList listLogger = (LinkedList) threadMapLogger.get(current);

		// Records from threads not registered through addThread, or below the level, are dropped.
		if (logPath == null || listLogger == null || !isLoggable(record)) {
			return;
		}

		String logMessages = getMessages(record, listLogger);
		if (logMessages != null) {
			try {
				// Each record is appended to the file on its own, wrapped in the formatter's head
				// and tail. Append errors go to the handler's ErrorManager.
				FileUtils.append(logPath, logMessages);
			} catch (Exception ex) {
				reportError(null, ex, ErrorManager.WRITE_FAILURE);
			}
		}
	}

	public void flush() {
	}

	public void close() throws SecurityException {
		threadMapPath.clear();
		threadMapLogger.clear();
	}

	/**
	 * Get name of the current thread.
	 * 
	 * @return (<tt>String</tt>)The current name thread
	 */
	public static final String getCurrentName() {
		return Thread.currentThread().getName();
	}

	/**
	 * Add a thread to the class.
	 * 
	 * @param name        Name of the thread
	 * @param path        ( <tt>String</tt>) Path of the log file
	 * @param listLoggers list (<tt>LinkedList</tt>)of the loggers to record
	 */
	public static void addThread(String name, String path, LinkedList listLoggers) {
		synchronized (threadMapPath) {
			// The first registration for a name wins. A later call with another path or list is
			// ignored until removeThread is called.
			final boolean exists = threadMapPath.containsKey(name) ? true : false;
			if (!exists) {
				threadMapPath.put(name, path);
			}
		}
		synchronized (threadMapLogger) {
			final boolean exists = threadMapLogger.containsKey(name) ? true : false;
			if (!exists) {
				threadMapLogger.put(name, listLoggers);
			}
		}
	}

	/**
	 * Add the current thread to the class.
	 * 
	 * @param path        (<tt>String</tt>) Path of the log file
	 * @param listLoggers list (<tt>LinkedList</tt>) of the loggers to record
	 */
	public static final void addThread(String path, LinkedList listLoggers) {
		addThread(getCurrentName(), path, listLoggers);
	}

	/**
	 * remove the information from the thread . It correspond to a name of thread
	 * for finish the log to write in the file
	 * 
	 * @param name Name of the session
	 */
	public static void removeThread(String name) {
		// After removal this thread's records are no longer written, and a new addThread call may
		// then set a different path.
		threadMapPath.remove(name);
		threadMapLogger.remove(name);
	}

	/**
	 * remove the information from the current thread . It correspond to a name of
	 * thread for finish the log to write in the file
	 */
	public static final void removeThread() {
		removeThread(getCurrentName());
	}

	/**
	 * This method return the message String to save for the current threads
	 * 
	 * @return (<tt>String</tt>) The formatted message to save
	 */
	public static String getMessages(LogRecord rec, LinkedList listLogger) {

		// Returns null until a handler has been constructed, and also when the formatter supplies
		// no head.
		if (handlerLFH == null) {
			return null;
		}

		// Get the header
		String head = handlerLFH.getFormatter().getHead(handlerLFH);
		if (head == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(head);

		// Declare the tail
		String tail = null;

		if (rec == null)
			return null;
		String loggerName = rec.getLoggerName();
		// Logger names match case-insensitively. A record from an unlisted logger still yields
		// head plus tail, with no body between them.
		for (int ii = 0; ii < listLogger.size(); ii++) {
			String logger = (String) listLogger.get(ii);
			if (loggerName.equalsIgnoreCase(logger)) {
				sb.append(handlerLFH.getFormatter().format(rec));
				break;
			}
		}

		// Get the tail
		tail = handlerLFH.getFormatter().getTail(handlerLFH);
		sb.append(tail);

		return sb.toString();
	}
}
