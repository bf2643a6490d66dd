package com.alnolix.util.dialog;

/**
 * Remembers the last tab opened in a properties dialog, so that a later dialog given the same
 * watcher opens on that tab.
 */
public class TabWatcher
{
  /**
   * Index of the last selected tab.
   */
  public int lastOpenTabIndex = 0;
}
