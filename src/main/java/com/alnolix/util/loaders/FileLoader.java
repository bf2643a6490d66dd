package com.alnolix.util.loaders;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * To load all the file's properties into the Java System.
 */

public interface FileLoader
{
  /**
   * Loads the file
   * @param file the file to load
   * @exception FileNotFoundException if the file has not been found
   * @exception IOException if the file can't be read.
   */
  void
  load (File file) throws FileNotFoundException, IOException;

  /**
   * Loads the file
   * @param file the file to load (is a name, not a path)
   * @exception FileNotFoundException if the file has not been found
   * @exception IOException if the file can't be read.
   * @return true if the load as been successful, false otherwise
   */
  boolean
  load (String file) throws FileNotFoundException, IOException;
}
