package com.alnolix.util;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Properties whose values may hold {…} placeholders. These are expanded on every read. An optional
 * PropertyProvider is asked before the own entries.
 */
public class AdvancedProperties extends Properties implements PropertyProvider {

	public static final String CLASS = "class"; //$NON-NLS-1$
	public static final char VARIABLE_CHAR_START = '{';
	public static final char VARIABLE_CHAR_END = '}';
	public static final char SEPARATOR = '.';
    protected static Logger logger = Logger.getLogger("Advanced Properties"); //$NON-NLS-1$
	protected PropertyProvider propertyProvider = null;
	
	public AdvancedProperties() {
	}
	
	public AdvancedProperties(Properties p) {
		putAll(p);
	}
	
	public PropertyProvider getPropertyProvider() {
		return propertyProvider;
	}
	
	public void setPropertyProvider(PropertyProvider propertyProvider) {
		this.propertyProvider = propertyProvider;
	}
	
	/**
	 * Insert properties, adding a specified prefix in front of the keys
	 * @param prefix the prefix for such properties
	 * @param properties to be inserted
	 */
	public void putAll(String prefix, Properties properties) {
		if (prefix == null) {
			super.putAll(properties);
			return;
		}
        for (Iterator i = properties.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry e = (Map.Entry)i.next();
            // Each key gets "prefix." in front, for example prefix "nested" and key "version" give
            // "nested.version". A null prefix copies the keys unchanged.
            put((prefix + SEPARATOR) + e.getKey(), e.getValue());
        }
	}
	
	/**
	 * Retrieves a property by its name, asking the property provider first.
	 * @param name the name of the property.
	 * @return property value or null if there is no such property.
	 */
	public String getOriginalProperty(String name) {
		String p = null;
		// Provider values take precedence over this object's own entries; its own entry is used
		// only when the provider has none.
		if (propertyProvider != null) {
			p = propertyProvider.getProperty(name);
			if (p != null) {
				return p;
			}
		}
		return super.getProperty(name);
	}

	/**
	 * Retrieves a property by its name.
	 * @param name the name of the property.
	 * @return property value or null if there is no such property.
	 */
	public String getProperty(String name) {
		return formatString(getOriginalProperty(name), this);
	}

	/**
	 * Retrieves a property by its name. If there is no such property, the default value is returned.
	 * @param name the name of the property.
	 * @return property value or the default value if there is no such property.
	 */
	public String getProperty(String name, String defaultValue) {
		// The default also goes through placeholder expansion, just like a stored value.
		String p = getOriginalProperty(name);
		if (p == null) {
			p = defaultValue;
		}
		return formatString(p, this);
	}
	
	/**
	 * Retrieves a property of a class type by its name. If there is no such property, default value is 
	 * returned. An instance of retrieved class is created.
	 * @param name the name of the property.
	 * @param defaultValue the default value.
	 * @return class instance with type described in property value or an instance of the default class
	 * if there is no such property. Returns null if there is no such property and defaultValue is null.
	 * @throws Exception an error occured while creating an instance.
	 */
	public Object createInstance(String name, Class defaultValue) throws Exception {
		Class c = getClassProperty(name, defaultValue);
		// The class must have an accessible no-argument constructor.
		return (c == null) ? null : c.newInstance();
	}
	
	/**
	 * Retrieves a property by its name and creates an instance of corresponding class.
	 * @param name the name of the property.
	 * @return class instance with type described in property value.
	 * @throws Exception the property is absent or an error occured while creating an instance.
	 */
	public Object createInstance(String name) throws Exception {
		return getClassProperty(name).newInstance();
	}
	
	/**
	 * Retrieves a property of a class type by its name. If there is no such property, default value is 
	 * returned.
	 * @param name the name of the property.
	 * @param defaultValue the default value. Could be null.
	 * @return class with type described in property value or defaultValue if there is no such
	 * property.
	 * @throws Exception an error occured while retrieving a class.
	 */
	public Class getClassProperty(String name, Class defaultValue) throws Exception {
        // The value is expanded and its package shorthand resolved before the class is loaded.
        String className = getProperty(name);
        className = processClass(className);
        return (className == null) ? defaultValue : Class.forName(className);
	}
	
	/**
	 * Retrieves a property of a class type by its name. If there is no such property, the default class
	 * name is used.
	 * @param name the name of the property.
	 * @param defaultClass the default class name.
	 * @return class with type described in property value or the default class if there is no such
	 * property.
	 * @throws Exception an error occured while retrieving a class.
	 */
	public Class getClassProperty(String name, String defaultClass) throws Exception {
        String className = getProperty(name, defaultClass);
        className = processClass(className);
		return Class.forName(className);
	}
	
	/**
	 * Retrieves a property of a class type by its name. If such property is absent,
	 * exception is thrown.
	 * @param name the name of the property.
	 * @return class with type described in property value.
	 * @throws Exception the property is absent or an error occured while retrieving a class.
	 */
	public Class getClassProperty(String name) throws Exception {
		String className = getProperty(name);
		className = processClass(className);
		if (className == null) {
			throw new Exception("Could not create an object: the attribute '" + name + "' has not been found");
		}
		return Class.forName(className);
	}

	public boolean getBooleanProperty(String name, boolean defaultVal) {
		String val = getProperty(name);
		// Any value other than "true", ignoring case, reads as false.
		return (val == null) ? defaultVal : Boolean.valueOf(val);
	}

	public int getIntProperty(String name, int defaultVal) {
		String val = getProperty(name);
		// A value that is not a decimal integer throws NumberFormatException; the default is not
		// used in that case.
		return (val == null) ? defaultVal : Integer.parseInt(val);
	}
	
	/**
	 * Parses a time string
	 * @param name the name of a property where time value is located
	 * @param defaultVal default value in case time was not found or not defined
	 * @return the time in millis. It can be defined by XXs (seconds), XXm (minutes), XXh (hours),
	 * or XXd (days) values.
	 * If none is found time value in millis is expected.
	 */
	public long getTimeProperty(String name, String defaultVal) {
		// A trailing s/m/h/d picks the unit, and a bare number is milliseconds. "90s" gives 90000
		// and "2h" gives 7200000. Any other non-digit suffix is dropped and the number is used as
		// milliseconds ("5x" gives 5). An empty or blank value gives 0. If the property is absent,
		// defaultVal must not be null.
		String val = getProperty(name, defaultVal);
		val = val.trim();
		if (val.length() == 0) {
			return 0;
		}

		char unit = val.charAt(val.length() - 1);
		if (!Character.isDigit(unit)) {
			val = val.substring(0, val.length() - 1); 
		}
		long millis = Long.parseLong(val);
		switch (unit) {
			case 's': // seconds
				millis *= 1000;
				break;
			case 'm': // minutes
				millis *= 1000 * 60;
				break;
			case 'h': // hours
				millis *= 1000 * 60 * 60;
				break;
			case 'd': // days
				millis *= 1000 * 60 * 60 * 24;
				break;
		}
		return millis;
	}
	
	/**
	 * Sets time property
	 * @param name the name of a property where time value is located
	 * @param millis time in millis to be set
	 */
	public void setTimeProperty(String name, int millis) {
		// Uses the largest unit that divides the value exactly, so getTimeProperty reads back the
		// same milliseconds. 172800000 becomes "2d", 5400000 becomes "90m", 90000 becomes "90s"
		// and 1500 stays "1500".
		String val;
		if (millis == 0) {
			val = "0";
		} else if (millis%(24*3600*1000) == 0) {
			val = (millis/(24*3600*1000)) + "d";
		} else if (millis%(3600*1000) == 0) {
			val = (millis/(3600*1000)) + "h";
		} else if (millis%(60*1000) == 0) {
			val = (millis/(60*1000)) + "m";
		} else if (millis%1000 == 0) {
			val = (millis/1000) + "s";
		} else {
			val = millis + "";
		}
		setProperty(name, val);
	}
	
	/**
	 * The new object starts empty and does not copy this object's entries or provider.
	 */
	public AdvancedProperties createProperties(String propString, String defaultValue) throws Exception {
		AdvancedProperties properties = new AdvancedProperties();
		properties.load(propString, defaultValue);
		return properties;
	}
	
	public void load(String propString, String defaultValue) throws Exception {
		// Entries are separated by ';', and keys and values are trimmed. An empty entry is skipped
		// and a later duplicate key overwrites. An entry without '=' is stored untrimmed under the
		// key defaultValue, or throws if that is null. "a=1; b = 2" gives a=1 and b=2.
		StringTokenizer tok = new StringTokenizer(propString, ";");
		String s;
		int i;
		while (tok.hasMoreTokens()) {
			s = tok.nextToken();
			if (s.trim().length() == 0) {
				continue;
			}
			i = s.indexOf('=');
			if (i == -1) {
				if (defaultValue == null) {
					throw new Exception("Malformatted property string: '=' is expected");
				}
				setProperty(defaultValue, s);
			} else {
				setProperty(s.substring(0, i).trim(), s.substring(i + 1).trim());
			}
		}
	}
	
	/**
	 * Demacros a string by properties
	 */
	public String formatString(String s) {
		return formatString(s, this);
	}

	/**
	 * Demacros a string by properties
	 */
	public static String formatString(String s, Properties p) {
		// Expands each {…} placeholder in s. Text with no '{' comes back as the same string. A
		// placeholder body is parsed by load(body, "propertyName"), so "{id}" means
		// propertyName=id and "{class=X;propertyName=id}" picks another ValueProvider. "{}" gives
		// a literal '{'. An unclosed "{abc" takes the trimmed rest as its body and ends expansion.
		// A placeholder whose value is null or fails to compute adds nothing, and failures are
		// only logged.
		if (s == null) {
			return null;
		}
		StringBuffer b = null;
		int start, stop, beginPoint = 0;
	    while (true) {
	        start = s.indexOf(VARIABLE_CHAR_START, beginPoint);
	        if (start == -1) {
	        	if (b == null) {
	        		return s;
	        	}
	        	b.append(s.substring(beginPoint));
	        	break;
	        }
	        if (b == null) {
	        	b = new StringBuffer();
	        }
	        b.append(s.substring(beginPoint, start));
	        
	        stop = s.indexOf(VARIABLE_CHAR_END, start + 1);
	        String body;
	        if (stop == -1) {
	        	body = s.substring(start + 1).trim();
	        } else {
	        	body = s.substring(start + 1, stop);
		        if (body.length() == 0) {
		        	b.append(VARIABLE_CHAR_START);
		        	beginPoint = stop + 1;
		        	continue;
		        }
	        }
	
	        String value = null;
			try {
				AdvancedProperties attributes = new AdvancedProperties();
				attributes.load(body, "propertyName");
		        ValueProvider valueProvider = (ValueProvider)attributes.createInstance(CLASS, DefaultValueProvider.class);
		        value = valueProvider.getValue(p, attributes);
			} catch (Exception e) {
                logger.log(Level.SEVERE, "Could not calculate property value", e); //$NON-NLS-1$
			}
	        if (value != null) {
	        	b.append(value);
	        }
	        if (stop == -1) {
	            break;
	        }
	        beginPoint = stop + 1;
	    }
	    return b.toString();
	}
	
	/**
	 * A leading ".." is tested before a single '.', because ".." also starts with '.'. "..x.Y"
	 * becomes "com.alnolix.gems.download.server.x.Y" and ".x.Y" becomes
	 * "com.alnolix.gems.download.x.Y".
	 */
	public static String processClass(String className) {
		if (className == null) {
			return null;
		}
		if (className.startsWith("..")) { //$NON-NLS-1$
			return "com.alnolix.gems.download.server" + className.substring(1); //$NON-NLS-1$
		}
		if (className.startsWith(".")) { //$NON-NLS-1$
			return "com.alnolix.gems.download" + className; //$NON-NLS-1$
		}
		return className;
	}
	
	public static void main(String[] s) {
		AdvancedProperties p1 = new AdvancedProperties();
		p1.setProperty("version", "Test");
		AdvancedProperties p = new AdvancedProperties();
		p.putAll("nested", p1);
		System.out.println(p.toString());
		
		String test = "{softwareType}{id}v{nested.version}.zip";
		
		System.out.println(p.formatString(test));
		int time = 24*3600*1000*2;
		p.setTimeProperty("time", time);
		System.out.println("Time: " + p.getProperty("time"));
	}
}
