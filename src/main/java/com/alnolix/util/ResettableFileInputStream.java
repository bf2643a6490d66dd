package com.alnolix.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;

/**
 * The Class ResettableFileInputStream.
 *
 * An alternative <code>FileInputStream</code> which is resettable: a reset reopens
 * the file and reading starts again from its beginning.
 */
public final class ResettableFileInputStream extends FilterInputStream {

    /** The file */
    protected File file;

    /**
     * Instantiates a new resettable file input stream.
     *
     * @param file the file to read from
     * @throws FileNotFoundException is thrown when file cannot be read
     * @throws IOException  is thrown if another I/O error occurs
     */
    public ResettableFileInputStream (File file) throws FileNotFoundException, IOException {
        // The stream is built with no source, then reset() opens the file. A missing file
        // therefore fails in the constructor.
        super(null);
        this.file = file;
        reset();
    }

    /**
     * @see com.alnolix.util.ResettableFileInputStream#ResettableFileInputStream(File)
     * @param filename the filename to read from
     * @throws FileNotFoundException is thrown when file cannot be read
     * @throws IOException  is thrown if another I/O error occurs
     */
    public ResettableFileInputStream (String filename) throws FileNotFoundException, IOException {
        this (new File (filename));
    }

    /* (non-Javadoc)
     * @see java.io.FilterInputStream#mark(int)
     */
    public void mark (int readlimit) {
        // The mark method is not supported.
    }

    /* (non-Javadoc)
     * @see java.io.FilterInputStream#reset()
     */
    public void reset () throws IOException {
        // Every reset closes the current stream and opens the file again, so reading restarts at
        // byte 0. Any mark or readlimit has no effect.
        if (in != null)
            in.close ();    // disposes the previous input stream
        in = new FileInputStream (file);
    }

    /**
     * This method returns <code>true</code>.
     *
     * @return the boolean true
     */
    public boolean markSupported () {
        // Reports support because reset always works by reopening the file.
        return true;
    }
}
