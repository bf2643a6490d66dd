package com.alnolix.util.logging;

import com.alnolix.util.configuration.SystemPropertiesConfiguration;
import com.alnolix.util.exception.IngenicoRuntimeException;

import java.util.Hashtable;
import java.util.ResourceBundle;

/**
 * The Logger is a way for the
 * dissemination of system loggings. It provides several levels of
 * verbosities for the logging informations and various activations
 * procedures.
 */
public abstract class Logger
{
  private static Logger instance = null;
  private static Hashtable<String, Logger> loggers = new Hashtable<String, Logger>();
  private String name;
  private final static String PROPERTIES_FILE = "oegw.properties";
  private final static String LOGGER_FILE = "logger";
  private final static String DEFAULT_LOGGER = "com.alnolix.util.logging.LoggerLog4J";

  private final static String LOGGER = "logger";
  private static ResourceBundle propResource;

  /**
   * Constructor
   * must not be accessible from the exterior (must be package-private)
   */
  Logger()
  {
    super();
  }

//-----------------------------------------------------------------------------------------------------
//   *********                       Public methods                                          **********
//-----------------------------------------------------------------------------------------------------
  /**
    *   Retrieve a logger registered by its name
    *   @param name name of the logger
    *   @return the Logger or null
    */
  public static Logger
  getLogger (String name)
  {
    return _getLogger(name);
  }

  /**
    *   Retrieve the logger registered under the empty name
    *   @return the Logger or null
    */
  public static Logger
  getAnonymousLogger ()
  {
    return _getLogger("");
  }

// -----------------------------------------------------------------------------------------------------
//   *********                        Instance methods                                         ********
//-----------------------------------------------------------------------------------------------------

  public abstract boolean
  isDebugEnabled();

  public abstract boolean
  isInfoEnabled();

  public abstract boolean
  isLevelEnabled (int iLevel);

//-----------------------------------------------------------------------------------------------------
//   *********                      Methods providers of the might                            ********
//-----------------------------------------------------------------------------------------------------
  protected static Logger
  _getLogger (String name)
  {
    Logger lg = null;
    lg = loggers.get(name);
    if (lg == null)
    {
      if (instance == null)
      {
        init();
        getLogger(name).setName(name);
      }

      instance.addLogger(name);
      lg = loggers.get(name);
    }
    return lg;
  }

  private static void
  init()
  {
   /*
    * Init the logger :
    * - Load system properties
    * - Search in the properties the logger name
    * - Instanciate the logger and register it
    */

    String loggerName = null;
    try
    {
      SystemPropertiesConfiguration.load(Logger.PROPERTIES_FILE);
      Logger.setPropResource(ResourceBundle.getBundle(Logger.LOGGER_FILE));
      loggerName = Logger.getPropResource().getString(Logger.LOGGER);
    }
    catch (Exception ex1)
    {
      loggerName = Logger.DEFAULT_LOGGER;
    }

    try
    {
      Logger.registerNewLogger((Logger)(Class.forName(loggerName)).newInstance());
    }
    catch (Exception ex2)
    {
      throw new IngenicoRuntimeException(ex2);
    }
  }

  public abstract
  void addLogger (String name);

  protected static Hashtable<String, Logger>
  getLoggers()
  {
    return loggers;
  }

  public static
  void registerNewLogger (Logger logger)
  {
   /*
    * Replace the current logger instance.
    */
    Logger.instance = logger;
  }

//-----------------------------------------------------------------------------------------
//
// 	the following functions are based on messageLogging level familly calls.
//
//-----------------------------------------------------------------------------------------

	public abstract void severe(String msg);
	public abstract void severe(Throwable thrown);
	public abstract void severe(String msg, Throwable thrown);

	public abstract void warning(String msg);
	public abstract void warning(String msg, Throwable thrown);

	public abstract void info(String msg);
	public abstract void info(String msg, Throwable thrown);

	public abstract void config(String msg);
	public abstract void config(String msg, Throwable thrown);

	public abstract void fine(String msg);
	public abstract void fine(String msg, Throwable thrown);

	public abstract void finer(String msg);
	public abstract void finer(String msg, Throwable thrown);

	public abstract void finest(String msg);
	public abstract void finest(String msg, Throwable thrown);

	public abstract void throwing(String sourceClass, String sourceMethod, Throwable thrown);

	public String	getName()
		{ return this.name; }

	public void	setName(String name)
		{ this.name=name; }

	protected static void setPropResource(ResourceBundle pr)
		{ Logger.propResource = pr; }
	protected static ResourceBundle getPropResource()
		{ return Logger.propResource; }

}
