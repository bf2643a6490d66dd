package com.alnolix.util.resource;

import java.net.URL;

/**
 * The Url resource ID should be constant for the hashing proposes.
 *
 */
public class IdGenerator {
    /**
     * Returns the last path segment of the URL without its query. For example,
     * "/docs/report.pdf?v=2" gives "report.pdf". Throws if the path has no '/' or ends with one.
     */
    public static String getUrlId(URL url) {
        String tmp = url.getFile();

        // Any question marks should be after file name
        if (tmp.indexOf('?') != -1) {
            // We will delete the ? and all after it
            tmp = tmp.substring(0, tmp.indexOf('?'));
        }
        if (tmp.lastIndexOf('/') == -1 || tmp.lastIndexOf('/') == tmp.length() - 1) {
            throw new IllegalArgumentException("Can't extract hashable resource name for URL: " + url);
        }
        return tmp.substring(tmp.lastIndexOf('/') + 1);
    }

    /**
     * Returns the text after the last '/', or the whole path when it has none or ends with one. "dir/a.txt" gives
     * "a.txt".
     */
    public static String getFileId(String path) {
        if (path.lastIndexOf('/') == -1 || path.lastIndexOf('/') == path.length() - 1) {
            return path;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

}
