package com.alnolix.util;

import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class represents a directory.
 */
public class Directory implements Serializable {

	/** File separator character */
	public static final char FILE_SEPARATOR = '/';

	/** Full path */
	protected String path;

	/** Size (bytes) */
	protected long size;

	/** Date/Time (in milliseconds relative to 01/01/1970 00:00:00 GMT) */
	protected long dateTime;

	/**
	 * Constructor.
	 */
	public Directory(String path,
					 long size,
					 long dateTime) {

		this.size = size;
		this.dateTime = dateTime;

		String fileSeparator = String.valueOf(FILE_SEPARATOR);

		// Null or empty becomes null and "/" is kept as is. Otherwise one leading and one trailing
		// separator are removed, so "//a/" becomes "/a".
		if (path == null || path.length() == 0) {
			this.path = null;
		}
		else {

			// Strip off leading and trailing file separators
			if (! path.equals(fileSeparator)) {
				if (path.startsWith(fileSeparator)) {
					path = path.substring(fileSeparator.length());
				}

				if (path.endsWith(fileSeparator)) {
					path = path.substring(0, path.length() - fileSeparator.length());
				}
			}

			this.path = path;
		}
	}

	/**
	 * Returns the path of this directory.
	 */
	public String getPath() {
		return path;
	}

	/**
	 * Sets the path of this directory.
	 */
	public void setPath(String path) {

		// This is the same normalisation as in the constructor, and the two must stay in step.
		String fileSeparator = String.valueOf(FILE_SEPARATOR);

		if (path == null || path.length() == 0) {
			this.path = null;
		}
		else {

			// Strip off leading and trailing file separators
			if (! path.equals(fileSeparator)) {
				if (path.startsWith(fileSeparator)) {
					path = path.substring(fileSeparator.length());
				}

				if (path.endsWith(fileSeparator)) {
					path = path.substring(0, path.length() - fileSeparator.length());
				}
			}

			this.path = path;
		}
	}

	/**
	 * Returns the size of this directory.
	 */
	public long getSize() {
		return size;
	}

	/**
	 * Returns the date/time of this directory.
	 */
	public long getDateTime() {
		return dateTime;
	}

	/**
	 * Returns the name of this directory, i.e. the last element of its path.
	 */
	public String getDirectoryName() {
		return extractDirectoryName(path);
	}

	/**
	 * Parses a file path into an array of path tokens, using default separator character.
	 * Empty path tokens are skipped.
	 * For example:
	 * <code><pre>
	 *     "/temp/a.txt" -> String[] {"temp", "a.txt"}
	 *     "" -> String[] {}
	 *     "/" -> String[] {}
	 *     "//" -> String[] {}
	 *     "/temp/" -> String[] {"temp"}
	 *     "/temp/tmp/" -> String[] {"temp", "tmp"}
	 * </pre></code>
	 */
	public static String[] parsePath(String path) {

		// Null input gives null, not an empty array.
		if (path == null) {
			return null;
		}

		// Split the path on the separator
		StringTokenizer st = new StringTokenizer(path, String.valueOf(FILE_SEPARATOR));
		Vector<String> v = new Vector<String>();
		while (st.hasMoreTokens()) {
			v.add(st.nextToken());
		}

		String[] subdirs = new String[v.size()];
		v.toArray(subdirs);

		return subdirs;
	}

	/**
	 * Extracts the application name from the specified <code>fullPath</code> string.
	 * For example:
	 * <code><pre>
	 *     "profiles/p" -> "profiles"
	 *     "myapp" -> "myapp"
	 * </pre></code>
	 */
	public static String extractApplicationName(String fullPath) {

		if (fullPath != null) {

			// Uses the first separator, so the result is the first segment.
			int index = fullPath.indexOf(FILE_SEPARATOR);
			if (index != -1) {
				return fullPath.substring(0, index);
			}
			else {
				return fullPath;
			}
		}
		else {
			return null;
		}
	}

	/**
	 * Extracts the path name from the specified <code>fullPath</code> string.
	 * For example:
	 * <code><pre>
	 *     "profiles/p" -> "profiles"
	 *     "profiles/mine/p" -> "profiles/mine"
	 *     "myapp" -> null
	 * </pre></code>
	 */
	public static String extractPathName(String fullPath) {

		if (fullPath != null) {

			// Uses the last separator, so the result is everything before the last segment.
			int index = fullPath.lastIndexOf(FILE_SEPARATOR);
			if (index != -1) {
				return fullPath.substring(0, index);
			}
			else {
				return null;
			}
		}
		else {
			return null;
		}
	}

	/**
	 * Extracts the directory name from the specified <code>fullPath</code> string.
	 * For example:
	 * <code><pre>
	 *     "profiles/p" -> "p"
	 *     "profiles/mine/p" -> "p"
	 *     "myapp" -> "myapp"
	 * </pre></code>
	 */
	public static String extractDirectoryName(String fullPath) {

		if (fullPath != null) {

			// For a stored path of "/", this returns an empty string.
			int index = fullPath.lastIndexOf(FILE_SEPARATOR);
			if (index != -1) {
				return fullPath.substring(index + 1);
			}
			else {
				return fullPath;
			}
		}
		else {
			return null;
		}
	}

	/**
	 * Returns the hash code for this instance.
	 */
	public int hashCode() {
		// The hash depends only on the path; size and date are ignored.
		return toString().hashCode();
	}

	/**
	 * Returns a string representation of this instance
	 */
	public String toString() {
		// The separator is restored in front, so "a/b" gives "/a/b", "/" gives "//", and a null
		// path gives "".
		return (path != null ? String.valueOf(FILE_SEPARATOR) + path : "");
	}
}
