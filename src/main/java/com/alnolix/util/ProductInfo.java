package com.alnolix.util;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**	Class Description
  * <br> This class is used to provide information about IngEstate,
  * 	 including version number and build date retrieval from resource
  * 	 loaded from the product.info file 
  */

public class ProductInfo
{

    //--------------------------------------------------------------------------
	// 												STATIC FINAL CONSTANTS
	//--------------------------------------------------------------------------
	
	/** Keys for properties held in the product.info file  **/
    public static final String PRODUCT_INFO = "product.info";
    /**
     * Keys in product.info. A missing key makes the matching getter return null.
     */
    public static final String PRODUCT_VERSION = "version";
    public static final String PRODUCT_BUILD_DATE = "buildDate";


    //--------------------------------------------------------------------------
	// 													STATIC VARIABLES
	//--------------------------------------------------------------------------
	
 	/** The properties loaded from the product.info file **/
    private static Properties properties = null;
    
    /** 
     * Strings containing the basic and full server info.  The basic 
     * version includes the project name, version and build date.  The
     * full version also includes the java and OS information 
     */ 
    private static String basicServerString = null;
    /**
     * Both strings are built once, when the class loads. Later changes to product.info or to
     * system properties are not seen.
     */
    private static String fullServerString = null;

    //--------------------------------------------------------------------------
	// 															STATIC CODE BLOCK
	//--------------------------------------------------------------------------

	// Load the properties!
	static
	{
		// Runs when the class loads, so properties is always set before any getter can run.
		loadProperties();
    }

    //--------------------------------------------------------------------------
	// 															METHODS
	//--------------------------------------------------------------------------

	/**loadProperties use this private static method to load the property file 
	  */
	private static void loadProperties()
    {
		// Create new properties
        properties = new Properties();

		// Load the resource
			URL url = ClassLoader.getSystemResource(ProductInfo.PRODUCT_INFO);

			// If product.info is not on the class path or fails to load, properties stays empty.
			// The version then reads as unknown and the build date is left out.
			if (url != null) {
				try (InputStream in = url.openStream()) {
					properties.load(in);
				} catch (Exception e) {}
			};

		// Create the basic and full server info strings.
		// First assemble the basic server string
    	StringBuffer sb = new StringBuffer();
    	
    	// Start with version
    	String temp = getVersion();
    	
    	// With no version key, a fixed unknown-version text is used. Otherwise the version text
    	// follows a "v" prefix.
    	if (temp==null)
        {
        	sb.append("Ingestate (Unknown Version)");
        }
        else
        {
        	sb.append("IngEstate v" + temp);
        }
        
        // Append build date
        temp = getBuildDate();
        
    	if (temp!=null)
    	{
    		sb.append(", Built on " 
    					+ getBuildDate());
    	}
        
        // We also append the copyright.
		sb.append( ", (c)2002-2007 Ingenico Group");
        // The basic string is taken before the JDK and OS lines are added, so the full string
        // always starts with the basic one.
        basicServerString = sb.toString();


        /* Now append the system info.  We start off by appending the key
         * information about the java environment.  This will give us the 
         * JDK version, home, VM name and vendor
         */
        sb.append( "\nJDK " + System.getProperty( "java.version" , "n/a" ) );
        // Each system property falls back to a fixed text when it is not set.
        sb.append( ", " + System.getProperty( "java.home", "Unknown location"  ) );
        sb.append( ", " + System.getProperty( "java.vm.name", "Unknown VM"  ) );
        sb.append( ", " + System.getProperty( "java.vendor", "Unknown vendor"  ) );
        
        /* Now append the OS key information.  We start off with the name and 
         * if this is not null we append the version information as well
         */
        String osName = System.getProperty("os.name");
        String osVersion = System.getProperty("os.version");
        
        // The OS line is added only when os.name is set. Its version is added only when os.version
        // is also set.
        if (osName!=null)
        {
        	String fullOsString = osName;
        	
        	if (osVersion!=null)
        	{
        		fullOsString += ", version " + osVersion;
        	}
        	
        	sb.append("\n" + fullOsString);
        }
        
        // Set the fullServerString varaible
        fullServerString = sb.toString();
    }


    /**getVersion() returns a String value equal to the current version of
      * IngEstate as read from the product.info file
      *
      */
    public static String getVersion()
    {
        
		String versionNumber = properties.getProperty( PRODUCT_VERSION);
   
	// Return the version
        return versionNumber;
    }


    /**getBuildDate() returns a String value equal to the current date on which
      * IngEstate was built as read from the product.info file
      *
      */
    public static String getBuildDate()
    {
		String buildDate = properties.getProperty( PRODUCT_BUILD_DATE );

    	// Return the build
        return buildDate;
    }

    /**
     * Returns a String containing the basic or full version of the 
     * server information, depending on the boolean value passed in.  The basic
     * version includes the version (if known) and the build date of IngEstate.
     * The full version also includes the java and OS details 
     * 
     * @param	includeOsDetails		<code>true</code> if OS details are 
     * 										required
     * @see		java.lang.System#getProperty(String)
     */
    public static String getServerString(boolean includeOsDetails)
    {
    	// Returns a string built when the class loaded; no property is read again.
    	if (includeOsDetails)
    	{
    		return fullServerString;
    	}
    	else
    	{
    		return basicServerString;
    	}
    }
    
    /** For Test purposes only! **/
    public static void main(String[] args)
    {
    	// Basic version
    	System.out.println(getServerString(false));
    	
    	System.out.println("\n\n" + getServerString(true));
    }
}
