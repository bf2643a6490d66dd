/*
 * Adapts the abstract Logger API to log4j. An instance made through the no-argument constructor
 * has no log4j logger bound. Its addLogger creates one LoggerLog4J per name in the shared table,
 * each bound to the log4j logger of that name. Every logging and level-check method writes to the
 * bound logger when set and otherwise to the log4j root category. severe maps to error, warning to
 * warn, info and config to info, and fine, finer, finest and throwing to debug. Variants taking a
 * Throwable append its printed stack trace after a newline.
 */
package com.alnolix.util.logging;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.log4j.Category;
import org.apache.log4j.Level;

/**
 * The LoggerLog4J is a way for the dissemination of system loggings.
 * It provides several levels of
 * verbosities for the logging informations and various activations
 * procedures. It uses log4j to write the logs.
 */
public class LoggerLog4J extends Logger
{

	/**
	 * Root category used as the fallback by any instance whose _logger is null.
	 */
	private static Category logger= Category.getRoot();

	/**
	 * Set only by addLogger, on the instances it registers.
	 */
	private org.apache.log4j.Logger _logger= null;

	/** Basic Constructor. Call it with newInstance(). */
	public LoggerLog4J ()
	{
		super();
	}

	public void addLogger(String name)
	{
		LoggerLog4J lg = new LoggerLog4J();
		lg.setLogger(org.apache.log4j.Logger.getLogger(name));
		lg.setName(name);
		// Hashtable.put replaces any entry already stored under this name; Logger's _getLogger
		// then reads the entry back from this table.
		this.getLoggers().put(name, lg);
	}

	private void setLogger(org.apache.log4j.Logger logger)
	{
		this._logger= logger;
	}

//--------------------------------------------------------------------------------------------------------------------------------
//   *********                                     Public methods                                                    **********
//--------------------------------------------------------------------------------------------------------------------------------

   /**
    *   Check if debug mode is enabled
    *   @return true if debug mode is enabled
    */
  public boolean
  isDebugEnabled()
  {
	  if (_logger != null)
	  {
		  return _logger.isDebugEnabled();
	  }
	  else
	  {
		  return logger.isDebugEnabled();
	  }
  }

  public boolean
  isInfoEnabled()
  {
	  if (_logger != null)
	  {
		  return _logger.isInfoEnabled();
	  }
	  else
	  {
		  return logger.isInfoEnabled();
	  }
  }

   /**
    *   Check if Level mode is enabled; falls back to the root logger's level
    *   when the logger has no level of its own
    *   @param iLevel is the level to check
    *   @return true if iLevel  mode is enabled
    */
  public boolean
  isLevelEnabled(int iLevel)
  {
	  int level;
	  if (_logger != null)
	  {
		  // A null level means none is set on this logger itself; the root logger's level is taken
		  // instead, without consulting parent loggers.
		  Level lv= _logger.getLevel();
		  if (lv == null)
			  lv= org.apache.log4j.Logger.getRoot().getLevel();
		  level= lv.toInt();
	  }
	  else
	  {
		  Level lv= logger.getLevel();
		  if (lv == null)
			  lv= Category.getRoot().getLevel();
		  level= lv.toInt();
	  }
	  
	  // Enabled when the threshold is at or below iLevel on log4j's int scale. With a WARN
	  // threshold (30000), an INFO check (20000) is false and an ERROR check (40000) is true.
	  if (level <= iLevel)
		  return true;
	  else
		  return false;
  }

//--------------------------------------------------------------------------------------------------------------------------------
//   *********                 Level methods                                              **********
//--------------------------------------------------------------------------------------------------------------------------------

	public void
	severe(String msg)
		{ if (_logger != null)
		  	_logger.error(msg);
		  else
		  	logger.error(msg);
		}

	public void
	warning(String msg)
		{ if (_logger != null)
			_logger.warn(msg);
		  else
			logger.warn(msg);
		}

	public void
	warning(String msg, Throwable thrown)
		{
		  // The stack trace is rendered into a string so it goes out in the same log event as the
		  // message. Any exception during rendering is ignored, and whatever text was written is
		  // still logged.
		  StringWriter sw=new StringWriter();
		  try {
			PrintWriter pw = new PrintWriter(sw);
			thrown.printStackTrace(pw);
			pw.close();
		  } catch (Exception ex) {}

		  if (_logger != null)
			  _logger.warn(msg+"\n"+sw.toString());
		  else
			  logger.warn(msg+"\n"+sw.toString());
		}

	public void
	info(String msg)
		{ if (_logger != null)
		  	_logger.info(msg);
		  else
		  	logger.info(msg);
		}

	public void
	info(String msg, Throwable thrown)
		{
		  StringWriter sw=new StringWriter();
		  try {
			PrintWriter pw = new PrintWriter(sw);
			thrown.printStackTrace(pw);
			pw.close();
		  } catch (Exception ex) {}

		  if (_logger != null)
		  	_logger.info(msg+"\n"+sw.toString());
		  else
		    logger.info(msg+"\n"+sw.toString());
		}

	/**
	 * config has no log4j level of its own and logs at info.
	 */
	public void
	config(String msg)
		{ if (_logger != null)
		  	_logger.info(msg);
		  else
		  	logger.info(msg);
		}

	public void
	config(String msg, Throwable thrown)
		{ info(msg, thrown); }

	/**
	 * fine and finer both delegate to finest, so all three log at debug.
	 */
	public void
	fine(String msg)
		{ finest(msg); }

	public void
	fine(String msg, Throwable thrown)
		{ finest(msg, thrown); }

	public void
	finer(String msg)
		{ finest(msg); }

	public void
	finer(String msg, Throwable thrown)
		{ finest(msg, thrown); }

	public void
	finest(String msg)
		{ if (_logger != null)
		  	_logger.debug(msg);
		  else
		  	logger.debug(msg);
		}

	public void
	finest(String msg, Throwable thrown)
		{
		  StringWriter sw=new StringWriter();
		  try {
			PrintWriter pw = new PrintWriter(sw);
			thrown.printStackTrace(pw);
			pw.close();
		  } catch (Exception ex) {}

		  if (_logger != null)
		  	_logger.debug(msg+"\n"+sw.toString());
		  else
		    logger.debug(msg+"\n"+sw.toString());
		}

	/**
	 * Logs at debug with a header naming the class and method, followed by the stack trace.
	 */
	public void
	throwing(String sourceClass, String sourceMethod, Throwable thrown)
		{
		  StringWriter sw=new StringWriter();
		  try {
			PrintWriter pw = new PrintWriter(sw);
			thrown.printStackTrace(pw);
			pw.close();
          } catch (Exception ex) {}

		  if (_logger != null)
		  	_logger.debug("The following exception occured in "+sourceClass+"."+sourceMethod+":\n"+sw.toString());
		  else
		  	logger.debug("The following exception occured in "+sourceClass+"."+sourceMethod+":\n"+sw.toString());
		}

	/**
	 * Logs only the stack trace, which printStackTrace begins with the throwable's toString line.
	 */
	public void
	severe(Throwable thrown)
		{
		  StringWriter sw=new StringWriter();
		  try {
			PrintWriter pw = new PrintWriter(sw);
			thrown.printStackTrace(pw);
			pw.close();
		  } catch (Exception ex) {}
		  if (_logger != null)
			_logger.error(sw.toString());
          else
            logger.error(sw.toString());
		}

	public void
	severe(String msg, Throwable thrown)
		{
		  StringWriter sw=new StringWriter();
		  try {
			PrintWriter pw = new PrintWriter(sw);
			thrown.printStackTrace(pw);
			pw.close();
		  } catch (Exception ex) {}
		  if (_logger != null)
		  	_logger.error(msg+"\n"+sw.toString());
		  else
            logger.error(msg+"\n"+sw.toString());
		}

}
