package com.alnolix.util.dialog;

/**
 * Every tab in an Estate dialog that implements this interface will get its changes validated and
 * saved when the dialog is confirmed.
 */
public interface Saveable
{
  /**
   * Whether the tab holds changes that are not saved.
   * @return true if the tab was changed.
   */
  public boolean isChanged();

  /**
   * Checks the data of the tab before any tab is saved. The tab tells the user what is wrong.
   * @return true if the data can be saved.
   */
  public boolean validateData();

  /**
   * Save the data of the tab.
   * @exception Exception if the data could not be saved.
   */
  public void save()
    throws Exception;
}
