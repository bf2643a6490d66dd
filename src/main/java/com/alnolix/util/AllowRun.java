/*
 * Allows running only when the licence.type property is exactly "generic"; a missing key gives
 * false, because equals is called on the constant.
 */
package com.alnolix.util;

import java.util.Properties;

class AllowRun {
	
	private static final String LICENCE_TYPE = "licence.type";
	private static final String LICENCE_TYPE_GENERIC = "generic";

	static boolean allowRun(Properties properties) {
		// generic licence
		String licenceType = properties.getProperty(LICENCE_TYPE);

		if (LICENCE_TYPE_GENERIC.equals(licenceType)) {
			return true;
		}

		return false;
	}
}
