package com.alnolix.util.dialog;

/**
 * Every tab in an Estate dialog that implements this interface will get data loaded when the tab is
 * visible.
 */
public interface Loadable
{
  /**
   * Load the data for the tab.
   * @exception Exception if the data could not be loaded.
   */
  public void load()
    throws Exception;
}
