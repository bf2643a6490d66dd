package com.alnolix.util;

import java.util.Properties;

/**
 * The Interface ValueProvider.
 *
 *         Provides a plug in point to compute values dynamically.
 */
public interface ValueProvider{
  /**
   * Implementations get both property sets; any failure propagates as an Exception.
   */
  String getValue(Properties properties, Properties specificProperties) throws Exception;
}
