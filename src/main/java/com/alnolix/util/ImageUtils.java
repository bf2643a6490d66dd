package com.alnolix.util;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * This class defines a caching utility that contains methods for loading images from within a jar.
 *
 */
public abstract class ImageUtils {

	/** Map of image icons. */
	private static Hashtable iconCache = new Hashtable();


	/**
	 * Loads an icon for an Swing component from a jar, stores it and uses it
	 * as the icon image.
	 * @param path The path of the image within the jar.
	 */
	public static ImageIcon loadIcon(String path) {
		// A null path gives null.
		if (path == null)
			return null;
		//
		// If already in the cache, simply return it.
		//
		ImageIcon icon = (ImageIcon) iconCache.get(path);
		// The cache is keyed by path string, and hits skip the class loader.
		if (icon != null) {
			return icon;
		}
		//
		// Load the image from within a jar
		//
		URL url = ImageUtils.class.getClassLoader().getResource(path);
		// Missing resources are not cached, so every call looks them up again.
		if (url == null)
			return null;

		icon = new ImageIcon(url);
		//
		// Add to cache
		//
		iconCache.put(path, icon);
		return icon;
	}


	/**
	 * Loads an image.
	 * @param path The path of the image within the jar.
	 */
	public static Image loadImage(String path) {
		ImageIcon icon = loadIcon(path);
		if(icon == null)
			return null;
		else
			return icon.getImage();
	}
}
