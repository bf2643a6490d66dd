package com.alnolix.util.dialog;

/**
 * Every tab in an Estate dialog that implements this interface will get closing() call when dialog
 * is being closed.
 */
public interface Closeable
{
  /**
   * Dialog is being closed by the user.<br>
   * Clean up code should be called here.
   */
  public void closing();
}
