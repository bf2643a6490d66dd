package com.alnolix.util;

import java.net.InetAddress;
import java.rmi.server.UID;

/**
 * Utility class for guid generation.
 */
public abstract class Guid {

	/** Local host address */
	protected static String localHostAddress = null;

	/**
	 * Generates a GUID to guarantee uniqueness.
	 * @return The generated GUID.
	 */
	public final static String generateGuid() throws Exception {

		// Computed on the first call and cached in a static, so later address changes are not
		// picked up.
		if (localHostAddress == null) {
			localHostAddress = StringUtils.toHexString(InetAddress.getLocalHost().getAddress());
		}

		// UID is unique only on its host; the appended host address extends uniqueness across
		// hosts.
		return new UID().toString() + ":" + localHostAddress;
	}
}
