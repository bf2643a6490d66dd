package com.alnolix.util.dialog;

import java.awt.Component;

/**
 * Every tab in an Estate dialog that implements this interface is told when it is selected and
 * when another tab reports a change.
 */
public interface TabChangeListener
{
  /**
   * The tab has been selected.
   */
  public void onActivate();

  /**
   * Another tab of the dialog has changed.
   * @param changedTab the tab that changed.
   */
  public void onTabChanged(Component changedTab);
}
