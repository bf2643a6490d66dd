package com.alnolix.util;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * A URLClassLoader to which URLs can be added after it is made.
 */
public class ExtendedURLClassLoader extends URLClassLoader {

    /**
     * Instantiates a new loader.
     *
     * @param urls the URLs to load from
     */
    public ExtendedURLClassLoader(URL[] urls) {
        super(urls);
    }

    /**
     * Adds a URL to load from.
     *
     * @param url the URL
     */
    public void addURL(URL url) {
        super.addURL(url);
    }
}
