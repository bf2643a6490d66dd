package com.alnolix.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Interface that is implemented in order to provide an input stream.
 * Also useful in other situations where it's required to create an input stream on demand.
 */
public interface InputStreamProvider {

	/**
	 * Returns the input stream.
	 * @return The input stream.
	 */
	public InputStream getInputStream() throws IOException;
}
