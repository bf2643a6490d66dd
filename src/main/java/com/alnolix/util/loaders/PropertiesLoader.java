package com.alnolix.util.loaders;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

/**
 * To load all the file's properties into the Java System.
 */

public class PropertiesLoader implements FileLoader
{
  /** Loads the file
   * @param file the file to load
   * @exception java.io.FileNotFoundException if the file has not been found
   * @exception java.io.IOException if the file can't be read
   */
  public synchronized void
  load (File file) throws FileNotFoundException, IOException
  {
    FileInputStream fis = new FileInputStream(file);
    Properties props = new Properties();
    try
    {
      props.load(fis);
    }
    finally
    {
      fis.close();
    }

    // transfer the properties into the system

    for (Enumeration eprops = props.propertyNames(); eprops.hasMoreElements(); )
    {
      String pName = (String)eprops.nextElement();
      System.setProperty(pName, props.getProperty(pName));
    }
  }

  /**
   * Loads the file
   * @param file the file to load (is only the name of the file, it searches the file in the classpath)
   * @return true if the load as been successful, false otherwise
   */

  public synchronized boolean
  load (String file)
  {
    if (file == null)
      return false;

    String pathSep = System.getProperty("path.separator");
    String classPath = System.getProperty("java.class.path");
    String[] searchPath = classPath.split(pathSep);

    for (int k = 0; k < searchPath.length; k++)
      if (searchPath[k] != null)
      {
        try
        {
          load(new File(searchPath[k], file));
          return true;
        }
        catch (IOException ex1)
        {}
      }
    return false;
  }
}
