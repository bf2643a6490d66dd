package com.alnolix.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * <P>This class is used to return an InputStream to a file contained into a ZIP file.
 * In the constructor a specified file name is demanded and after this when the ZIP entry was not found
 * returns an FileNotFoundException.</P>
 * 
 */
public final class ZipInputStream extends FilterInputStream {
  private ZipFile zipFile;
  private ZipEntry zipEntry;
  
  /**
 	 * Creates a ZipInputStream for the target ZIP file and entryName.<br>
 	 * The zip file MUST exist, else throw an exception.
	 *
	 * @param zipPathname the target ZIP file, pathname only.
	 * @param entryName the entry name inside the ZIP file.
	 */
  public ZipInputStream(final String zipPathname, final String entryName) 
 		throws FileNotFoundException, IOException {
    this(new File(zipPathname), entryName);
  }
  
  /**
 	 * Creates a ZipInputStream for the target ZIP url: zipPathname#entryName.<br>
 	 * The zip file MUST exist, else throw an exception.
	 *
	 * @param zipPathname the target ZIP entry pathname with url format
	 *          ie. /home/user/archive.zip#en/lg/sample.lg.
	 */
  public ZipInputStream(final String zipPathname) throws FileNotFoundException, IOException {
  	// in starts as null and is set by reset() inside initialise.
  	super(null);
  	// The path is split at the first '#'. "/a/b.zip#en/x" gives file "/a/b.zip" and entry "en/x".
  	// Any later '#' stays in the entry name.
  	int pos = zipPathname.indexOf('#');
  	if (pos == -1){
  		throw new IllegalArgumentException("The separator # is not found");
  	}
    initialise(new File(zipPathname.substring(0, pos)), zipPathname.substring(pos + 1));
  }

  /**
 	 * Creates a ZipInputStream for the target ZIP file and entryName, .
 	 * The zip file MUST exist and entryName MUST be a valid name contained inside this ZIP file,
 	 * else throws an exception.
	 *
	 * @param zipFile the target ZIP file.
	 * @param entryName the entry name inside the ZIP file.
	 */
  public ZipInputStream(final File zipFile, final String entryName)
    throws FileNotFoundException, IOException	{
  	super(null);
  	initialise(zipFile, entryName);
  }
  
  private void initialise(final File zipFile, final String entryName)
    throws FileNotFoundException, IOException {
 
    this.zipFile = new ZipFile (zipFile);
    zipEntry = this.zipFile.getEntry(entryName);
    if(zipEntry == null) {
      this.zipFile.close();
      throw new java.io.FileNotFoundException("The entry '" + entryName +
        "' has not been found in the zip file " + zipFile.getAbsolutePath());
    }
    // On this first call in is still null, so reset just opens the entry stream.
    reset();
  }
  
  /**
   * mark is a no-op because reset always reopens the entry at its start. That is why markSupported
   * reports true while readlimit and the mark position are ignored.
   */
  public void mark(int limit){
  }
  
  /**
   * Closes the current entry stream and opens a fresh one positioned at byte zero.
   */
  public void reset() throws IOException {
    if(in != null){
      in.close();
    }
    in = this.zipFile.getInputStream(this.zipEntry);
  }
  
  public boolean markSupported() {
    return true;
  }
  
  public void close() throws IOException{
  	// The entry stream is closed before the ZipFile that produced it.
  	super.close();
    this.zipFile.close();
  }
}
