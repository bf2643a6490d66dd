package com.alnolix.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * <P>This class read a zip file and allow to modify it's parts
 * When finish editing, a new zip stream is generated</P>
 *
 */
public class ZipChanger {

	/**
	 * change() consumes this stream to its end. A second call finds no entries, so its result
	 * holds only the newly put entry.
	 */
	java.util.zip.ZipInputStream in;
	
	/**
	 * <P>Create a new instance of zipchanger whith a string as file name.</P>
	 * 
	 * @param filename A zip file name
	 * @throws IOException
	 */
	public ZipChanger(String filename) throws IOException{
		try (FileInputStream file = new FileInputStream(filename)) {
			in = new java.util.zip.ZipInputStream(new ByteArrayInputStream(file.readAllBytes()));
		}
	}
	
	/**
	 * <P>Create a new instance of zipchanger whith a zip inputstream</P>
	 * 
	 * @param in a zip inputstream.
	 */
	public ZipChanger(java.util.zip.ZipInputStream in){
		this.in = in;
	}
	
	/**
	 * <P>changer the entry name of the zip file, whit in argument a byte array to elemenmt
	 * when he ever exist, this function overrides.</P>
	 * 
	 * @param entryName  an entry name
	 * @param entryBytes  a content
	 * @return a stream to the changed zip stream.
	 * @throws IOException
	 */
	public java.util.zip.ZipInputStream change(String entryName, byte[] entryBytes) throws IOException{
		// The whole archive is held in memory. An existing entry with the same name is replaced,
		// and otherwise the entry is added.
		Map<String, byte[]> files = parseZipFile();
		files.put(entryName, entryBytes);
		return generateZipInputStream(files);
	}

	private java.util.zip.ZipInputStream generateZipInputStream(Map<String, byte[]> files) throws IOException{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(baos);
		
		// HashMap iteration order is unspecified, so entry order is not kept. Only names and bytes
		// are copied, so times, methods and comments are lost.
		Set<String> keys = files.keySet();
		Iterator<String> it = keys.iterator();
		while(it.hasNext()){
			String fileName = it.next();
			byte[] fileData = files.get(fileName);
			ZipEntry entry = new ZipEntry(fileName);
			zos.putNextEntry(entry);
			zos.write(fileData);
			zos.closeEntry();
		}	
		zos.close();
		// The new archive lives entirely in memory, and the source stream is not closed here.
		return new java.util.zip.ZipInputStream(new ByteArrayInputStream(baos.toByteArray()));
	}
	
	private Map<String, byte[]> parseZipFile() throws IOException{
		Map<String, byte[]> files = new HashMap<String, byte[]>();
		ZipEntry entry = in.getNextEntry();
		byte[] buffer = new byte[10000];
		while(entry != null){
			String name = entry.getName();
			// getSize returns -1 when the local header does not record the size.
			int size = (int)entry.getSize();
			byte[] data;
			// The size can be unknown, so in that case use a ByteArrayOutputStream
			if(size != -1){
				data = new byte[size];
				int pos = 0;
				while(pos < size){
					// A single read may return fewer bytes, so reading repeats until size bytes
					// are in.
					int read = in.read(data, pos, size - pos);
					pos += read;
				}				
			}else{
				// Read the data from the stream into a buffer
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				while(in.available() > 0){
					int read = in.read(buffer);
					if(read > 0){
						baos.write(buffer, 0, read);
					}
				}
				data = baos.toByteArray();
			}				
			files.put(name, data);
			entry = in.getNextEntry();
		}
		return files;
	}
	
}
