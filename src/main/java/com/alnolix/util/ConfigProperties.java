package com.alnolix.util;

import com.alnolix.i18n.I18NResourceManager;
import com.alnolix.util.lookandfeel.CustomLookAndFeel;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.X509EncodedKeySpec;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Properties view with three layers: licence entries take priority over this object's own entries,
 * which take priority over global file entries. The licence is loaded once per JVM, its signature
 * is checked and it is validated; any failure halts the JVM.
 */
public final class ConfigProperties extends AdvancedProperties {


	/*
	 * Licence property keys
	 */
	public static final String KEY_NAME = "licence.name";
	public static final String KEY_COMPANY = "licence.company";
	public static final String KEY_HOST_ADDRESS = "licence.hostAddress";
	public static final String KEY_HOST_NAME = "licence.hostName";
	public static final String KEY_EXPIRY_DATE = "licence.expiryDate";
	public static final String KEY_MAX_CONNECTIONS = "licence.maxConnections";
	public static final String KEY_MAX_CLIENTS = "licence.maxClients";
	public static final String KEY_FEATURES = "licence.features";
	public static final String KEY_SECURITY = "licence.security";
	public static final String KEY_GENERIC = "licence.generic";
	public static final String KEY_DEMO = "licence.demo";
	public static final String LICENCE_TYPE = "licence.type";
	public static final String LICENCE_TYPE_GENERIC = "generic";
	public static final String LICENCE_TYPE_INGEDEV = "ingedev";
	public static final String LICENCE_TYPE_DEMO = "demo";
	public static final String LICENCE_TYPE_FULL = "full";

	/**
	 * Null here so the boolean constructor loads the licence; the copy constructor fills it
	 * directly instead.
	 */
	private Properties licenceProperties = null;
	/**
	 * Filled by the boolean constructor from the cached global file, or from the generated
	 * defaults if loading fails.
	 */
	private Properties globalProperties;

	/** Licence properties shared by all instances once loaded and verified */
	private static Properties sharedLicenceProperties = null;
	/** Generated global properties */
	private static Properties generatedGlobalProperties = new Properties();
	static {
		// The host name is resolved once at class load; if that fails, server.host is simply
		// absent.
		try {
			generatedGlobalProperties.put("server.host", InetAddress.getLocalHost().getHostName());
		} catch (Exception e) {
			logger.warning("Failed to load global properties: " + e.getMessage());
		}
	}
	/**
	 * Cache of loaded properties files keyed by absolute path; Hashtable, so single lookups need
	 * no extra lock.
	 */
	private static Map s_configMap = new Hashtable();

	/**
	 * Trivial class to help cache Global properties
	 */
	private static class Config {
		/**
		 * 0 means never loaded; File.lastModified gives 0 for a missing file, so a loaded entry
		 * never holds 0.
		 */
		volatile long timestamp = 0;
		public volatile Properties properties = null;
	}

	/*
	 * Success return code
	 */
	public static final int RETCODE_SUCCESS = 0;

	/*
	 * Invalid signature return code
	 */
	public static final int RETCODE_INVALIDSIGNATURE = -101;

	/*
	 * Invalid host address return code
	 */
	public static final int RETCODE_INVALIDHOSTADDRESS = -102;

	/*
	 * Invalid host name return code
	 */
	public static final int RETCODE_INVALIDHOSTNAME = -103;

	/*
	 * Invalid expiry date return code
	 */
	public static final int RETCODE_INVALIDEXPIRYDATE = -104;

	/*
	 * Licence failure return code
	 */
	public static final int RETCODE_LICENCEFAILURE = -106;

	/**
	 * Classpath resource used when the com.alnolix.licence system property is not set.
	 */
	private static final String DEFAULT_LICENCE_FILENAME = "generic/licence.dat";
	/**
	 * Classpath resource read as an X.509-encoded DSA public key; can be overridden with
	 * com.alnolix.publicKey.
	 */
	private static final String DEFAULT_PUBLICKEY_FILENAME = "com/alnolix/util/MiscUtils.class";

	private static final String DEFAULT_GLOBAL_FILENAME = "config/Global.properties";

	public ConfigProperties() {
		this(false);
	}

	/**
	 * Used by createImmutableCopy: all three layers are flattened into the copy's licence layer,
	 * so the copy does not reload or revalidate the licence.
	 */
	private ConfigProperties(ConfigProperties initialProperties) {
		super();
		this.licenceProperties = new Properties();
		this.licenceProperties.putAll(initialProperties.flatProperties());
		this.globalProperties = new Properties();
	}

	/**
	 * Wrap up the specified properties in this one
	 * 
	 * @param properties
	 *            Properties to wrap around
	 */
	public ConfigProperties(Properties properties) {
		this(null, properties, false);
	}

	/**
	 * Wrap up the specified properties in this one
	 * 
	 * @param prefix
	 *            a string prefix to be prepended to each key
	 * @param properties
	 *            Properties to wrap around
	 */
	public ConfigProperties(String prefix, Properties properties) {
		this(prefix, properties, false);
	}

	/**
	 * The creator. It will load LICENCE, GLOBAL property file
	 * @param showDialogOnError <code>true</code> to show error as a dialog box
	 */
	public ConfigProperties(boolean showDialogOnError) {
		// Order matters: the look and feel is set first so error dialogs use it, then the licence,
		// then the global file.
		super();

		if (showDialogOnError) {
			try {
				CustomLookAndFeel.initialise();
			} catch (Exception e) {
				// ignore error
			}
		}

		if (this.licenceProperties == null) {
			String licenceFilename = System.getProperty("com.alnolix.licence", null);
			String publicKeyFilename = System.getProperty("com.alnolix.publicKey", DEFAULT_PUBLICKEY_FILENAME);
			// Exit status for halt: the validation code when validation fails, -101 for a bad
			// signature, -1 for anything else, such as a missing licence.
			int retcode = -1;

			try {
				this.licenceProperties = loadLicenceProperties(licenceFilename, publicKeyFilename);
				retcode = validateLicence(licenceProperties, showDialogOnError);

				if (retcode != RETCODE_SUCCESS) {
					String desc = getDescriptionFromRetCode(retcode);
					throw new SecurityException("The user licence is not valid (" + retcode
							+ (desc != null ? (" '" + desc + "'") : "") + ")");
				}
			} catch (Exception e) {
				if (e instanceof SignatureException) {
					retcode = RETCODE_INVALIDSIGNATURE;
				}

				if (showDialogOnError) {
					MessageUtils.showError(null, "There is a problem with the licence: \n\n'" + e.toString() + "'");
				}
				System.err.println(e.getMessage() + "\n\n" + "<<< PROGRAM HALTED >>>\n");

				Logger.getLogger("LICENCE").log(Level.SEVERE, "There is a problem with the licence: " + e.getMessage());

				// Halt immediately with the return code, without running the shutdown sequence
				Runtime.getRuntime().halt(retcode);
			}
		}

		if (this.globalProperties == null) {
			String globalFilename = System.getProperty("com.alnolix.globalProperties", DEFAULT_GLOBAL_FILENAME);
			// An empty com.alnolix.globalProperties value skips the global file: the layer is empty.
			globalProperties = new Properties();
			if (globalFilename.length() > 0) {
				try {
					// The returned object is the cache entry shared by every caller of the same
					// path, so changes to globalProperties, for example through merge, are visible
					// to them.
					globalProperties = loadCachedProperties(new File(globalFilename), generatedGlobalProperties);
				} catch (Exception ex) {
					globalProperties = new Properties();
					// This fallback keeps server.host available even without the file.
					globalProperties.putAll(generatedGlobalProperties);
					logger.warning("Failed to load global properties file: " + globalFilename);
				}
			}
		}
	}

	/**
	 * Wrap up the specified properties in this one
	 * 
	 * @param properties
	 *            Properties to wrap around
	 * @param showDialogOnError
	 *            <code>true</code> to show error as a dialog box
	 */
	public ConfigProperties(Properties properties, boolean showDialogOnError) {
		this(null, properties, showDialogOnError);
	}

	/**
	 * Wrap up the specified properties in this one
	 * @param pfx a string prefix to be prepended to each key
	 * @param properties
	 *            Properties to wrap around
	 * @param showDialogOnError
	 *            <code>true</code> to show error as a dialog box
	 */
	public ConfigProperties(String pfx, Properties properties, boolean showDialogOnError) {
		// The licence and global layers are loaded first; the given entries, with the prefix, then
		// form this object's own layer.
		this(showDialogOnError);
		putAll(pfx, properties);
	}

	/**
	 * Simple get
	 */
	public Object get(String key) {
		// String keys are answered by getProperty rather than by the raw table lookup.
		return getProperty(key);
	}

	/**
	 * Override standard get method to check for String class
	 */
	public Object get(Object key) {
		if (key instanceof String) {
			return get((String) key);
		} else {
			return super.get(key);
		}
	}

	/**
	 * containsKey override
	 */
	public boolean containsKey(Object key) {
		// Defined through get, so the answer matches what get returns; merge relies on this to
		// skip keys that are already visible.
		boolean b = false;
		if (key instanceof String) {
			b = (get((String) key) != null);
		} else {
			b = (get(key) != null);
		}
		return b;
	}

	/**
	 * Load the licence properties from the filesystem or the classloader and
	 * verify their signature
	 * 
	 * @param licenceFilename
	 *            filename of the licence
	 * @param publicKeyFilename
	 *            file holding the public key
	 * @return properties
	 * @throws Exception
	 *             a general exception
	 */
	private final static Properties loadLicenceProperties(String licenceFilename, String publicKeyFilename)
			throws Exception {
		// Locking on the interned KEY_SECURITY constant makes concurrent constructors load and
		// verify only once. After caching, every call returns the first result, whatever filenames
		// are passed.
		synchronized (KEY_SECURITY) {
			if (sharedLicenceProperties != null) {
				return sharedLicenceProperties;
			}

			InputStream in = null;

			if (licenceFilename != null) {
				// it was declared via -Dxxx
				in = new FileInputStream(licenceFilename);
			} else {
				// Obtain the default one which is co-located in the classloader
				URL url = ConfigProperties.class.getClassLoader().getResource(DEFAULT_LICENCE_FILENAME);
				if (url != null)
					in = url.openStream();
			}

			if (in == null) {
				throw new IOException("Unnable to find user licence");
			}

			// Read in the licence data
			int size = in.available();
			byte[] licenceBuf = new byte[size];

			// The buffer is sized from available(); the loop reads until pos reaches size.
			for (int pos = 0; pos < size; pos += in.read(licenceBuf, pos, size - pos)) {
				;
			}

			in.read(licenceBuf);
			in.close();

			// Parse the licence signature
			String text = new String(licenceBuf);
			// The hex signature follows the last '=' in the file.
			int index = text.lastIndexOf('=');
			if (index == -1) {
				throw new IOException("Signature block not found in the licence");
			}

			byte[] signature = StringUtils.parseHexString(text.substring(index + 1));

			// Retrieve the text block to verify the signature
			index = text.lastIndexOf('\r');
			if (index == -1) {
				throw new IOException("Invalid structure of the licence file");
			}

			// Read in the public key
			in = ConfigProperties.class.getClassLoader().getResourceAsStream(publicKeyFilename);
			if (in == null) {
				throw new IOException("Unable to check the licence signature");
			}

			size = in.available();

			byte[] publicKeyBuf = new byte[size];

			for (int pos = 0; pos < size; pos += in.read(publicKeyBuf, pos, size - pos)) {
				;
			}

			in.close();

			// Verify the licence signature
			KeyFactory keyFactory = KeyFactory.getInstance("DSA");
			PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(publicKeyBuf));
			Signature dsa = Signature.getInstance("SHA1withDSA");

			dsa.initVerify(publicKey);
			dsa.update(licenceBuf, 0, index);

			if (!dsa.verify(signature)) {
				throw new SignatureException("The licence signature is not valid");
			}

			// Load the licence properties
			Properties properties = new Properties();
			// Only the signed part is parsed, so the signature line never becomes a property.
			properties.load(new ByteArrayInputStream(licenceBuf, 0, index));
			properties.setProperty("productPublicKey", new String(publicKeyBuf));

			// Cache so that next time we dont have to pay the penalty
			sharedLicenceProperties = properties;
			return properties;
		}
	}

	/**
	 * Licence validation
	 * 
	 * @param properties
	 *            properties
	 * @param expiryWarningDialog
	 *            <code>true</code> to show warning message as a dialog box
	 * @return retcode
	 */
	private final static int validateLicence(Properties properties, boolean expiryWarningDialog) {
		// Checks run in this order: host address, host name, AllowRun, expiry; the first failure
		// decides the code. A missing or empty list skips that check.
		String hostAddressList = properties.getProperty(KEY_HOST_ADDRESS);
		String hostNameList = properties.getProperty(KEY_HOST_NAME);

		// Verify that the host address is valid
		if (!StringUtils.isEmpty(hostAddressList)) {
			boolean valid = false;

			try {
				// Every address the local host name resolves to is tried, and one match is enough;
				// a resolution failure counts as an invalid address.
				InetAddress[] addresses = InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());

				if (addresses != null) {
					for (int i = 0; i < addresses.length; i++) {
						if (StringUtils.inList(addresses[i].getHostAddress(), hostAddressList)) {
							valid = true;
							break;
						}
					}
				}

				if (!valid) {
					return RETCODE_INVALIDHOSTADDRESS;
				}
			} catch (UnknownHostException e) {
				return RETCODE_INVALIDHOSTADDRESS;
			}
		}

		// Verify that the host name is valid
		if (!StringUtils.isEmpty(hostNameList)) {
			try {
				// A lookup failure or null name counts as an invalid host name.
				String name = InetAddress.getLocalHost().getHostName();

				if ((name == null) || !StringUtils.inList(name, hostNameList)) {
					return RETCODE_INVALIDHOSTNAME;
				}
			} catch (UnknownHostException e) {
				return RETCODE_INVALIDHOSTNAME;
			}
		}

		// Verify that the licence allows the program to run
		if (!AllowRun.allowRun(properties)) {
			return RETCODE_LICENCEFAILURE;
		}

		// Verify the expiry date
		return checkLicenceExpiryDate(properties, expiryWarningDialog);
	}

	/**
	 * Get human readable description from return code
	 * @param retcode return code associated with the description
	 * @return short description of the return code
	 */
	private static String getDescriptionFromRetCode(int retcode) {
		// Returns null for codes without a label, such as -1; the caller then leaves the
		// description out of the message.
		String returnString=null;
		switch (retcode) {
		
		case RETCODE_INVALIDSIGNATURE:
			returnString="INVALID SIGNATURE";
			break;
		case RETCODE_INVALIDHOSTADDRESS:
			returnString="INVALID HOST ADDRESS";
			break;
		case RETCODE_INVALIDEXPIRYDATE:
			returnString="INVALID EXPIRY DATE";
			break;
		case RETCODE_LICENCEFAILURE:
			returnString="WRONG LICENCE TYPE";
			break;
		case RETCODE_INVALIDHOSTNAME:
			returnString="INVALID HOST NAME";
			break;
		case RETCODE_SUCCESS:
			returnString="SUCCESS";
			break;
		default:
			break;

		}
		
		return returnString;
	}
	
	/**
	 * getOriginalProperty override.
	 * 
	 */
	public final String getOriginalProperty(String key) {
		// Licence entries are consulted first, so own or global entries can never override them.
		String prop = this.licenceProperties.getProperty(key);

		if (prop != null) {
			return prop;
		}

		prop = super.getOriginalProperty(key);

		if (prop != null) {
			return prop;
		}

		return this.globalProperties.getProperty(key);
	}

	/**
	 * Layers are added lowest priority first so later ones overwrite: global, own, then licence.
	 * This is the same precedence as getOriginalProperty.
	 */
	public Properties flatProperties() {
		Properties flatProperties = new Properties();
		flatProperties.putAll(this.globalProperties);
		flatProperties.putAll(this);
		flatProperties.putAll(this.licenceProperties);
		return flatProperties;
	}

	public ConfigProperties createImmutableCopy() {
		return new ConfigProperties(this);
	}

	public void display() {
		System.out.println("\n\nSTART OF PROPERTIES");
		System.out.println("LICENCE");
		licenceProperties.list(System.out);
		System.out.println("STANDARD");
		list(System.out);
		System.out.println("GLOBAL");
		globalProperties.list(System.out);
		System.out.println("END OF PROPERTIES\n\n");
	}

	/**
	 * getProperty could be overloaded by licence, get its parent normal
	 * properties
	 */
	private String getNormalProperty(String key) {
		// Reads only this object's own layer, ignoring the licence override.
		return super.getOriginalProperty(key);
	}

	/**
	 * Merge the licence, normal and global entries of the specified properties
	 * that are not already present in this one
	 */
	public void merge(ConfigProperties mergeProps) {
		// Only fills gaps: existing values are never replaced, and a null argument does nothing.
		if (mergeProps == null) {
			return;
		}

		Properties licencePropertiesToMerge = mergeProps.licenceProperties;
		for (Enumeration e = licencePropertiesToMerge.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();

			if (!licenceProperties.containsKey(key)) {
				licenceProperties.put(key, licencePropertiesToMerge.getProperty(key));
			}
		}

		// Merge the other object's own entries, not the licence or global ones
		for (Enumeration e = Collections.enumeration(mergeProps.keySet()); e.hasMoreElements();) {
			String key = (String) e.nextElement();

			if (!this.containsKey(key)) {
				put(key, mergeProps.getNormalProperty(key));
			}
		}

		Properties globalPropertiesToMerge = mergeProps.globalProperties;
		for (Enumeration e = globalPropertiesToMerge.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();

			// This may add into the cached global object shared with other instances.
			if (!globalProperties.containsKey(key)) {
				globalProperties.put(key, globalPropertiesToMerge.getProperty(key));
			}
		}

	}

	/**
	 * Empty or null gives false. "!name" reads a boolean flag; any other value is matched against
	 * licence.features. "all" enables everything; with "he", str is checked against "cs, download,
	 * helpdesk, workshop".
	 */
	public final boolean isEnabled(String str) {
		if (StringUtils.isEmpty(str)) {
			return false;
		} else if (str.charAt(0) == '!') {
			// Check if a flag is set
			return getBooleanProperty(str.substring(1).trim(), false);
		} else {
			// Get the features string
			String features = getProperty(KEY_FEATURES);

			if (StringUtils.isEmpty(features)) {
				return false;
			} else {
				features = features.trim();

				// Handle feature set shortcuts
				if (features.equalsIgnoreCase("all")) {
					return true;
				} else if (features.equalsIgnoreCase("se")) {
					features = "cs, download, workshop";
				} else if (features.equalsIgnoreCase("he")) {
					features = "cs, download, helpdesk, workshop";
				} else if (features.equalsIgnoreCase("we")) {
					features = "workshop";
				}

				// Compare feature to the set list
				return StringUtils.inList(str, features);
			}
		}
	}

	public static void main(String[] args) {
		// Loads and validates the licence with dialogs enabled, and halts on failure.
		new ConfigProperties(true);
	}

	public void load(InputStream is) throws IOException {
		super.load(is);
	}

	public void load(File f) throws IOException {
		// Goes through the per-path cache, then copies the entries into this object's own layer.
		this.putAll(loadCachedProperties(f, null));
	}

	/**
	 * This is a static method to load Global properties.
	 * <p>
	 * The loaded properties are cached per file and reloaded when the file's
	 * modification time changes.
	 * 
	 * @param f
	 *            The Global properties file.
	 * @param initialProperties
	 *            The initial content of the loaded properties
	 * @return the new Properties object
	 * @throws IOException
	 */
	public static Properties loadCachedProperties(File f, Properties initialProperties) throws IOException {

		// A missing file (lastModified 0) drops its cache entry and throws FileNotFoundException.
		// A changed timestamp triggers a reload under the entry's lock; the timestamp is re-read
		// inside the lock, so concurrent callers load only once.
		long currentTimestamp = f.lastModified();

		if (currentTimestamp == 0) {
			s_configMap.remove(f.getAbsolutePath());
			throw new FileNotFoundException("Fault loading properties from file : " + f.getAbsolutePath());
		}

		String path = f.getAbsolutePath();

		Config config = (Config) s_configMap.get(path);
		if (config == null) {
			synchronized (s_configMap) {
				config = (Config) s_configMap.get(path);
				if (config == null) {
					config = new Config();
					s_configMap.put(path, config);
				}
			}
		}

		if (currentTimestamp != config.timestamp) {
			synchronized (config) {
				currentTimestamp = f.lastModified();
				if (currentTimestamp == 0) {
					s_configMap.remove(f.getAbsolutePath());
					throw new FileNotFoundException("Fault loading properties from file : " + f.getAbsolutePath());
				}

				if (currentTimestamp != config.timestamp) {
					Properties properties = new Properties();
					if (initialProperties != null) {
						properties.putAll(initialProperties);
					}
					// File entries load over the initial ones, so the file wins on duplicate keys.
					try (FileInputStream in = new FileInputStream(f)) {
						properties.load(in);
					}
					config.properties = properties;
					// The timestamp is recorded only after a successful load, so a failed read is
					// retried on the next call.
					config.timestamp = currentTimestamp;
				}
			}
		}

		return config.properties;
	}

	/**
	 * Check Licence expiry date
	 * @param properties configuration properties
	 * @param expiryWarningDialog <code>true</code> to show warning message as a dialog box
	 * @return return code
	 */
	public static int checkLicenceExpiryDate(Properties properties, boolean expiryWarningDialog) {
		// No expiry property means no limit. Dates use dd/MM/yyyy and expire after the last second
		// of that day; an unparsable date is invalid.
		String expiryDateStr = properties.getProperty(KEY_EXPIRY_DATE);
		if (!StringUtils.isEmpty(expiryDateStr)) {
			try {
				DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
				Calendar expiryDate = Calendar.getInstance();
				expiryDate.setTime(df.parse(expiryDateStr));
				expiryDate.set(Calendar.HOUR, 23);
				expiryDate.set(Calendar.MINUTE, 59);
				expiryDate.set(Calendar.SECOND, 59);

				Calendar currentDate = Calendar.getInstance();

				if (currentDate.after(expiryDate)) // expiry
					return RETCODE_INVALIDEXPIRYDATE;

				// Whole days, truncated: 36 hours left gives 1, and under 24 hours gives 0,
				// reported as expiring today.
				int daysLeft = DateUtils.getDayDifference(currentDate, expiryDate);
				// Within 14 days only a warning is given; the licence still validates.
				if (daysLeft <= 14) {
					DateFormat df2 = new SimpleDateFormat("MMMMM dd, yyyy");

					if (daysLeft > 0) {
						Logger.getLogger("LICENCE").warning(
								"*** THE INGESTATE SERVER LICENCE EXPIRES ON " + df2.format(expiryDate.getTime())
										+ " - THERE ARE " + daysLeft + " DAY(S) LEFT IN WHICH TO OBTAIN A REPLACEMENT LICENCE ***");
						if (expiryWarningDialog) {
							MessageUtils.showWarning(null, I18NResourceManager
									.getI18NResourceManager().getCompoundString(
											"com.alnolix.i18n.resource.i18nIngEstate",
											"INGESTATE.expiryWarning1",
											new String[]{df2.format(expiryDate.getTime()), "" + daysLeft}));
						}
					} else {
						Logger
								.getLogger("LICENCE")
								.warning(
										"*** THE INGESTATE SERVER LICENCE EXPIRES TODAY - PLEASE OBTAIN A REPLACEMENT LICENCE ***");
						if (expiryWarningDialog) {
							MessageUtils.showWarning(null, I18NResourceManager
									.getI18NResourceManager().getString(
											"com.alnolix.i18n.resource.i18nIngEstate",
											"INGESTATE.expiryWarning2"));
						}

					}
				}

			} catch (ParseException e) {
				return RETCODE_INVALIDEXPIRYDATE;
			}
		}

		return RETCODE_SUCCESS;

	}

	@Override
	public Enumeration<Object> keys() {
		Properties p = this.flatProperties();
		return p.keys();
	}
}
