package com.alnolix.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.w3c.dom.Element;

/**
 * Returns a list of definitions loaded from XML files.
 */
public class DefinitionList {

	/** Extension path */
	public static final String EXTENSION_PATH = "download.extensionPath";

	/** Root tag */
	private static final String ROOT_TAG = "EXTENSIONS";

	/** List of definitions */
	private List<Element> definitions = new ArrayList<Element>();

	/** Name of definition file */
	private static final String EXTENSION_FILE = "extensions.xml";

	/** Logger */
	private static Logger logger = Logger.getLogger(DefinitionList.class.getName());

	/**
	 * Constructor.
	 */
	private DefinitionList() {
	}

	/**
	 * Creates a definition list.
	 */
	public static DefinitionList createDefinitionList(String definitionPath) throws Exception {

		// The constructor is private, so every instance comes from here with its definitions
		// already loaded.
		DefinitionList definitionList = new DefinitionList();
		definitionList.initialise(definitionPath);
		return definitionList;
	}

	/**
	 * Returns the definition which matches the required tag, and where the specified attribute matches the required value.
	 * @return The definition, or null if not found.
	 */
	public Element findDefinition(String definitionTag,
								  String searchAttributeName,
								  String searchAttributeValue) {

		// Definitions are searched in load order and the first match wins, so a duplicate from a
		// later file is never returned.
		Iterator i = definitions.iterator();
		while (i.hasNext()) {

			// Get the next definition
			Element element = (Element)i.next();
			// Tag names are compared without regard to case.
			if (StringUtils.equalsIgnoreCase(definitionTag, element.getTagName())) {

				// An element without the attribute reads as null.
				String value = Xml.readAttribute(element, searchAttributeName, null);
				if (StringUtils.equalsIgnoreCase(value, searchAttributeValue)) {
					return element;
				}
			}
		}
		return null;
	}

	/**
	 * Returns definitions which matches the required tag.
	 * @return The definition list, empty if none found.
	 */
	public List<Element> findDefinitions(String definitionTag) {

		List<Element> list = new ArrayList<Element>();

		Iterator i = definitions.iterator();
		while (i.hasNext()) {

			// Get the next definition
			Element element = (Element)i.next();
			if (StringUtils.equalsIgnoreCase(definitionTag, element.getTagName())) {
				list.add(element);
			}
		}
		return list;
	}

	/**
	 * Returns an instance of a class created from the definition which matches the required
	 * tag, and where the specified attribute matches the required value.
	 */
	public Object createInstance(String definitionTag,
								 String searchAttributeName,
								 String searchAttributeValue,
								 String classAttributeName) throws Exception {

		// Get the definition
		Element definition = findDefinition(definitionTag, searchAttributeName, searchAttributeValue);
		if (definition == null) {
			// Callers get an exception rather than null when no definition matches, with the
			// searched value in the message.
			throw new UnsupportedOperationException("No definition found for '" + searchAttributeValue + "'");
		}

		return Xml.createInstance(definition, classAttributeName);
	}

	/**
	 * Initialises this instance.
	 * @param definitionPath The definition path, or null to load the extensions from the class path.
	 */
	private void initialise(String definitionPath) throws Exception {

		// Load definitions
		if (definitionPath == null) {
			// A null path loads every extensions.xml the class loader can see.
			loadAllExtensions();
		}
		else {
			loadExtensions(definitionPath);
		}
	}

	/**
	 * Loads the extensions.
	 */
	private void loadExtensions(String extensionPath) {

		// Empty entries are skipped, and missing paths are logged and skipped. A path that fails
		// is logged without stopping the remaining paths.
		List pathList = StringUtils.parseList(extensionPath);

		Iterator i = pathList.iterator();
		while (i.hasNext()) {

			String path = (String)i.next();
			if (path.length() == 0) {
				continue;
			}

			File file = new File(path);
			if (! file.exists()) {
				logger.warning("The definition path does not exist : '" + path + "'");
				continue;
			}

			try {

				loadDefinitions(file);
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, "Critical error while loading '" + path + "'", e);
			}
		}
	}

	/**
	 * Loads the definitions.
	 * @param file notes: A <code>file</code> might be a directory, a jar file, or a simple file.
	 */
	private void loadDefinitions(File file) throws Exception {

		// Directories are walked recursively in the order File.list returns, which is not sorted.
		// A failure in one child stops the rest of that directory.
		if (file.isDirectory()) {

			// Get file list
			String[] children = file.list();
			for (int i = 0; i < children.length; i++) {
				loadDefinitions(new File(file, children[i]));
			}
			return;
		}

		InputStream in = null;
		ZipFile zip = null;

		try {

			// Archives are recognised by a .jar or .zip extension in any case, and only a root
			// entry named extensions.xml is read. Any other file is parsed directly as XML.
			if (file.getName().toUpperCase().endsWith(".JAR") || file.getName().toUpperCase().endsWith(".ZIP")) { // zip file
				zip = new ZipFile(file);
				ZipEntry entry = zip.getEntry(EXTENSION_FILE);
				if (entry == null) {
					logger.warning("The file '" + file + "' is skipped : '" + EXTENSION_FILE + "' has not been found");
					return;
				}
				in = zip.getInputStream(entry);
			}
			else {	// simple file
				in = new FileInputStream(file);
			}

			loadDefinitions(in, file.getCanonicalPath());
		}
		finally {

			if (zip != null) {
				try {
					zip.close();
				}
				catch (Exception e) {
					logger.warning("failed to close zip file : " + file.getName());
				}
			}

			if (in != null) {
				try {
					in.close();
				}
				catch (Exception e) {
					logger.warning("failed to close definition file : " + file.getName());
				}
			}
		}
	}

	/**
	 * Loads the definitions.
	 */
	private void loadDefinitions(InputStream in, String path) throws Exception {

		// Parse XML stream to an element - root tag expected
		Element element;
		try {
			// The stream is closed whether or not parsing succeeds.
			element = Xml.parseXml(in).getDocumentElement();
		}
		finally {

			if (in != null) {
				try {
					in.close();
				}
				catch (Exception e) {
				}
			}
		}

		// The root must be EXTENSIONS in any case. Otherwise the whole file is rejected and
		// nothing from it is added.
		if (! ROOT_TAG.equalsIgnoreCase(element.getTagName())) {
			throw new UnsupportedOperationException("Incorrect root tag '" + element.getTagName() + "' in '" + path + "'");
		}

		// Get configuration definitions
		element = Xml.findFirstChildElement(element);
		// Each child element of the root becomes a definition, whatever its tag.
		while (element != null) {

			definitions.add(element);

			element = Xml.findNextSiblingElement(element);
		}
	}

	/**
	 * Loads all the extensions files found by this class's class loader.
	 */
	private void loadAllExtensions() throws Exception {

		// A failure in any resource stops loading of the rest, unlike loadExtensions, which logs
		// and continues.
		Enumeration extensions = getClass().getClassLoader().getResources(EXTENSION_FILE);
		while (extensions.hasMoreElements()) {

			URL url = (URL)extensions.nextElement();
			loadDefinitions(url.openStream(), url.getFile());
		}
	}
}
