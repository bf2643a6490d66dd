package com.alnolix.util.help;

import com.alnolix.i18n.I18NResourceManager;
import com.alnolix.util.ConfigProperties;
import com.alnolix.util.DefaultButton;
import com.alnolix.util.ExtendedURLClassLoader;
import com.alnolix.util.HelpBrokerWithIcon;
import com.alnolix.util.ImageUtils;
import com.alnolix.util.WindowUtils;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.MenuItem;
import java.net.URL;
import java.util.logging.Logger;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Provides various utility methods to support the use of javahelp
 * 
 * The {@link HelpSet} and {@link HelpBroker} (main objects needed
 * to get help) are managed via this class.
 * 
 * The following system properties are read:
 * 
 * <ul>
 * 	<li><b>com.alnolix.defaulthelpset</b> - the location of the default helpset
 * 	without the .hs extension</li>
 * 	<li><b>ingestate.enableCSH</b> - whether context sensitive help is enabled</li>
 * </ul>
 */
public class HelpUtils {

    /**
	 * This is a help broker instance initialized when the class is loaded.
	 */
	private static HelpBroker defaultHelpBrokerForFrame;
	
	/**
	 * This is a help broker instance initialized when the class is loaded.
	 */
	private static HelpBroker defaultHelpBrokerForDialog;
	
	/**
	 * This is the default helpset that is initialised when the class is loaded.
	 */
	private static HelpSet defaultHelpSet;

    /**
	 * Help broker type
	 */
    public static enum BrokerType
    {
        /**
         * Frame help broker
         */
        FRAME,

        /**
         * Dialog help broker
         */
        DIALOG
    }
    
	/**
	 * Path to default icon for Help actions or buttons.
	 */
	public static final String HELP_ICON = "shared/images/help.gif";
	
	/**
	 * the location of the default global helpset
	 */
	private static final String DEFAULT_HELPSET_LOCATION = "ingEstate/help/help";
	
	/**
	 * {@link ExtendedURLClassLoader} for dynamic help archive
	 */
	private static ExtendedURLClassLoader dynamicHelpArchiveLoader;
	
	
	/**
	 * Standard logger instance. 
	 */
	private static Logger logger = Logger.getLogger( "HelpUtils" );
	
	/**
	 * i18n resource bundle
	 */
	private static final String INGESTATE = "com.alnolix.i18n.resource.i18nIngEstate";
	
	/**
	 * <code>boolean</code> that indicates if CSH should be enabled or not
	 */
	private static boolean enableCSH = Boolean.parseBoolean(System.getProperty("ingestate.enableCSH", "true"));
	
	/**
	 * Runs once at class load. The brokers are built with an empty HelpSet so they are never null,
	 * even when the default set fails to load.
	 */
	static
	{
		// Initialise the default help broker and helpset instances.

		ImageIcon helpIcon = ImageUtils.loadIcon( HELP_ICON );
	
		// Separate brokers keep help for modal dialogs apart from help for frames and non-modal
		// dialogs.
		defaultHelpBrokerForFrame = new HelpBrokerWithIcon(new HelpSet(),helpIcon);
		defaultHelpBrokerForDialog = new HelpBrokerWithIcon(new HelpSet(),helpIcon);
		
		try
		{
			// The location is given without the .hs extension; findHelpSet resolves it through
			// this class's loader.
			String helpsetLocation = System.getProperty("com.alnolix.defaulthelpset",DEFAULT_HELPSET_LOCATION);
			URL url = HelpSet.findHelpSet(HelpUtils.class.getClassLoader(),helpsetLocation);
			defaultHelpSet = new HelpSet(null,url);
		}
		catch ( Exception exception )
		{
			// Any failure is only logged, so class loading still succeeds; with a null default set
			// every enableHelp call becomes a no-op.
			logger.warning("Failed to load IngEstate help contents - " + exception.toString());			
			defaultHelpSet = null;
		}
		// When loading fails, the brokers keep their empty sets.
		if ( defaultHelpSet != null )
		{
			defaultHelpBrokerForFrame.setHelpSet( defaultHelpSet );
			defaultHelpBrokerForDialog.setHelpSet( defaultHelpSet );
		}
	}
	
	/**
	 * Returns the default help broker instance for a frame window.
	 * 
	 * @return the default help broker instance.
	 */
	public static HelpBroker getDefaultHelpBrokerForFrame()
	{
		return defaultHelpBrokerForFrame;
	}
	
	/**
	 * Returns the default help broker instance for a dialog window.
	 * 
	 * @return the default help broker instance.
	 */
	public static HelpBroker getDefaultHelpBrokerForDialog()
	{
		return defaultHelpBrokerForDialog;
	}
	
	/**
	 * Returns the default helpset instance.
	 * 
	 * @return the default helpset instance.
	 */
	public static HelpSet getDefaultHelpSet()
	{
		return defaultHelpSet;
	}


    /**
     * Create a help button that triggers the supplied help action listener.
     * The button shows the help icon, or a text label if the icon can not be loaded.
     * If the listener has no action listener, the button is disabled.
     *
     * @param actionListener the help action listener
     * @return the button
     */
    public static DefaultButton createHelpButton(HelpActionListener actionListener)
    {
		I18NResourceManager i18n = I18NResourceManager.getI18NResourceManager();
		
        ImageIcon helpImageIcon = ImageUtils.loadIcon( HelpUtils.HELP_ICON );

        DefaultButton helpButton;
        
        // create a help button instance
        
		if ( helpImageIcon != null ) // will be null if not found
		{
			// Falls back to a text button when the icon can't be loaded.
			helpButton = new DefaultButton(DefaultButton.SMALL_SIZE, helpImageIcon);
		}
		else
		{
			helpButton = new DefaultButton(DefaultButton.NORMAL_SIZE, i18n.getString(INGESTATE,"INGESTATE.button.help.text"));
		}
		// Starts enabled with the found tooltip; both are replaced below when no listener is
		// available.
		helpButton.setEnabled( true );
		helpButton.setToolTipText( i18n.getString(INGESTATE,"INGESTATE.button.help.found.tooltip") );
		
		// Null when the broker or set was null when the listener was built.
		if (actionListener.getActionListener() != null)
		{
			helpButton.addActionListener(actionListener.getActionListener());
		}
		else
		{
			helpButton.setEnabled( false );
			helpButton.setToolTipText( i18n.getString(INGESTATE,"INGESTATE.button.help.notFound.tooltip") );
		}
		return helpButton;
	}
    

	/**
	 * Create a new help button instance. A helpAction is the indicator of 
	 * whether the help button is enabled/disabled. If the action is disabled 
	 * (because it would not be doing anything anyway) then the button is also disabled.
	 * 
	 * @param helpAction the help action
	 * @return a new help button.
	 */
	public static DefaultButton createHelpButton(HelpAction helpAction)
	{
		I18NResourceManager i18n = I18NResourceManager.getI18NResourceManager();
		
		DefaultButton helpButton;
		helpButton = new DefaultButton(DefaultButton.SMALL_SIZE);
		
		helpButton.setEnabled( true );
		
		// From here the button's enabled state follows the action's.
		helpButton.setAction(helpAction);
		// Set after setAction, which replaces the tooltip with the action's description.
		helpButton.setToolTipText( i18n.getString(INGESTATE,"INGESTATE.button.help.found.tooltip") );
		
		// If the help action is disabled then show the not found tooltip.
		if (!helpAction.isEnabled())
		{
			helpButton.setToolTipText( i18n.getString(INGESTATE,"INGESTATE.button.help.notFound.tooltip") );
		}
		
		return helpButton;
	}	
    

	/**
	 * Add the supplied URL to the URLClassLoader dedicated to the external help archives.
	 * 
	 * @param url - containing the archive to be added
	 */
	public static void addURLToDynamicHelpArchiveLoader(URL url)
	{
		// guard clause
		if (url == null) return;

		// add to dynamic class loader
		if (dynamicHelpArchiveLoader == null)
		{
			// The loader is created on the first URL, and later URLs are added to the same loader.
			dynamicHelpArchiveLoader = new ExtendedURLClassLoader(new URL[]{url});
		}
		else
		{
			dynamicHelpArchiveLoader.addURL(url);
		}

	}
	
	
	/**
	 * Retrieve a HelpSet from the URLClassLoader dedicated to the external help
	 * archives.
	 * 
	 * @param helpsetLocationInArchive
	 * @return the HelpSet obtained from the dynamic class loader
	 * @throws Exception
	 */
	public static HelpSet getHelpsetFromDynamicLoader(String helpsetLocationInArchive) throws Exception
	{
		// get helpset URL
		URL url = HelpSet.findHelpSet(dynamicHelpArchiveLoader, helpsetLocationInArchive);
		// findHelpSet returns null when no help set is found; the location goes into the exception
		// to aid diagnosis.
		if (url == null)
		{
			throw new Exception("Failed to create URL for HelpSet location '"
					+ helpsetLocationInArchive
					+ "' within dynamic class loader");
		}
		
		// create HelpSet using URL
        return new HelpSet(dynamicHelpArchiveLoader, url);

	}
	
	
	/**
	 * Enables the component specified for pop-up help. The topic id is the name 
	 * to look for in the mapping file.
	 * 
	 * This method is used to register a Java object for context sensitive help, 
	 * for example when the CSH manager current item is a particular 
	 * MenuItem, JButton or JTable.
	 * 
	 * @param c the Component instance
	 * @param topic the topic id
	 */
	public static void enableHelpForDefaultHelp(Component c, String topic) {
		// enableCSH is read once at class load, so changing the system property later has no
		// effect.
		if ( enableCSH )
		{
			HelpBroker hb = null;
			// Modal dialogs use the dialog broker; non-modal dialogs and frames share the frame
			// broker. With neither ancestor found, hb stays null and nothing is registered.
			Component parentComponent = WindowUtils.findParentComponentByClass(c, Dialog.class);
			if (parentComponent != null)
			{
				Dialog dialog = (Dialog)parentComponent;
				if (dialog.isModal())
				{
					hb = defaultHelpBrokerForDialog;
				}
				else
				{
					hb = defaultHelpBrokerForFrame;
				}
			}
			else
			{
				parentComponent = WindowUtils.findParentComponentByClass(c, Frame.class);
				if (parentComponent != null)
				{
					hb = defaultHelpBrokerForFrame;
				}
					
			}
			enableHelp( hb, c, topic, defaultHelpSet );
		}
	}

	/**
	 * Enables the component specified for pop-up help. The topic id is the name 
	 * to look for in the mapping file.
	 * 
	 * This method is used to register a Java object for context sensitive help, 
	 * for example when the CSH manager current item is a particular 
	 * MenuItem, JButton or JTable.
	 * 
	 * @param c the component instance
	 * @param topic the topic id
	 * @param brokerType the type of the default help broker to use
	 */
	public static void enableHelpForDefaultHelp(Component c, String topic, BrokerType brokerType)
    {
		if (enableCSH)
        {
			HelpBroker hb = null;
			// Any value other than FRAME, including null, selects the dialog broker.
			if (brokerType == BrokerType.FRAME)
            {
				hb = defaultHelpBrokerForFrame;
			}
			else
            {
				hb = defaultHelpBrokerForDialog;
			}
			enableHelp( hb, c, topic, defaultHelpSet );
		}
	}

	

    /**
	 * Enables the component specified for pop-up help. The topic id is the name 
	 * to look for in the mapping file.
	 * 
	 * This method is used to register a Java object for context sensitive help, 
	 * for example when the CSH manager current item is a particular 
	 * MenuItem, JButton or JTable.
	 * 
	 * @param hb the help broker instance
	 * @param c the component instance
	 * @param topic the topic id
	 * @param hs the helpset instance
	 */
	public static void enableHelp( HelpBroker hb, Component c, String topic, HelpSet hs )
	{
		if (enableCSH)
		{
			// A missing broker or help set is silently skipped, which makes a failed default load
			// harmless to callers.
			if ( ( hb != null ) && ( hs != null ) )
			{
				hb.enableHelp( c, topic, hs );
			}
		}
	}
	

	/**
	 * Enables the menu item specified for pop-up help. The topic id is the name 
	 * to look for in the mapping file.
	 * 
	 * This method is used to register a Java object for context sensitive help, 
	 * for example when the CSH manager current item is a particular 
	 * MenuItem, JButton or JTable.
	 * 
	 * @param menuItem the menu item instance
	 * @param topic the topic id
	 * @param brokerType the type of the default help broker to use
	 */
	public static void enableHelpForDefaultHelp(MenuItem menuItem, String topic, BrokerType brokerType)
    {
		if (enableCSH)
        {
			HelpBroker hb = null;
			if (brokerType == BrokerType.FRAME)
			{
				hb = defaultHelpBrokerForFrame;
			}
			else
			{
				hb = defaultHelpBrokerForDialog;
			}
			enableHelp(hb, menuItem, topic, defaultHelpSet );
		}
	}

    
    /**
	 * Enables the menu item specified for pop-up help. The topic id is the name 
	 * to look for in the mapping file.
	 * 
	 * This method is used to register a Java object for context sensitive help, 
	 * for example when the CSH manager current item is a particular 
	 * MenuItem, JButton or JTable.
	 * 
	 * @param hb the help broker instance
	 * @param menuItem the menu item instance
	 * @param topic the topic id
	 * @param hs the helpset instance
	 */
	public static void enableHelp( HelpBroker hb, MenuItem menuItem, String topic, HelpSet hs )
	{
		if (enableCSH)
		{
			if ( ( hb != null ) && ( hs != null ) )
			{
				hb.enableHelp( menuItem, topic, hs );
			}
		}
	}

	
	/**
	 * Enables the component specified for help/topic mapping when F1 is pressed. 
	 * The topic id is the name to look for in the mapping file.
	 * 
	 * This method is used to register a Java object for context sensitive help, 
	 * for example when the CSH manager current item is a particular 
	 * MenuItem, JButton or JTable.
	 * 
	 * @param c the component instance
	 * @param topic the topic id
	 */
	public static void enableHelpKeyForDefaultHelp(Component c, String topic)
	{
		if (enableCSH)
		{
			HelpBroker hb = null;
			// Same broker choice as enableHelpForDefaultHelp: modal dialog, otherwise frame,
			// otherwise none.
			Component parentComponent = WindowUtils.findParentComponentByClass(c, Dialog.class);
			if (parentComponent != null)
			{
				Dialog dialog = (Dialog)parentComponent;
				if (dialog.isModal())
				{
					hb = defaultHelpBrokerForDialog;
				}
				else
				{
					hb = defaultHelpBrokerForFrame;
				}
			}
			else
			{
				parentComponent = WindowUtils.findParentComponentByClass(c, Frame.class);
				if (parentComponent != null)
				{
					hb = defaultHelpBrokerForFrame;
				}
					
			}
			enableHelpKey( hb, c, topic, defaultHelpSet );
		}
	}

	
	/**
	 * Enables the component specified for help/topic mapping when F1 is pressed. 
	 * The topic id is the name to look for in the mapping file.
	 * 
	 * This method is used to register a Java object for context sensitive help, 
	 * for example when the CSH manager current item is a particular 
	 * MenuItem, JButton or JTable.
	 * 
	 * @param c the component instance
	 * @param topic the topic id
	 * @param brokerType the type of the default help broker to use
	 */
	public static void enableHelpKeyForDefaultHelp(Component c, String topic, BrokerType brokerType)
    {
		if (enableCSH)
        {
			HelpBroker hb = null;
			// Any value other than FRAME, including null, selects the dialog broker.
			if (brokerType == BrokerType.FRAME)
			{
				hb = defaultHelpBrokerForFrame;
			}
			else
			{
				hb = defaultHelpBrokerForDialog;
			}
			enableHelpKey( hb, c, topic, defaultHelpSet );
		}
	}

	

	/**
	 * Enables the component specified for help/topic mapping 
	 * when F1 is pressed. The topic id is the name to look for in the mapping file.
	 * 
	 * This method is used to register a Java object for context sensitive help, 
	 * for example when the CSH manager current item is a particular 
	 * MenuItem, JButton or JTable.
	 * 
	 * @param hb the help broker instance
	 * @param c the component instance
	 * @param topic the topic id
	 * @param hs the helpset instance
	 */
	public static void enableHelpKey( HelpBroker hb, Component c, String topic, HelpSet hs )
	{
		if (enableCSH)
		{
			if ( ( hb != null ) && ( hs != null ) )
			{
				hb.enableHelpKey( c, topic, hs );
			}
		}
	}

	
	/**
	 * Disables the component specified for pop-up help.
	 * 
	 * @param c the component instance
	 */
	public static void disableHelp(Component c)
	{
		// With CSH disabled nothing was registered, so there is nothing to remove.
		if (enableCSH)
		{
			logger.fine("Disabling help from component - " + c);
			
			if (c != null)
			{
				// Only values actually present are cleared; removing both the set and the ID
				// leaves the component with no help mapping.
				HelpSet hs = CSH.getHelpSet(c);
				if (hs != null)
				{
					CSH.setHelpSet( c, null );
					logger.fine("Removed helpset from component - " + c);
				}
				String hid = CSH.getHelpIDString(c);
				if (hid != null)
				{
					CSH.setHelpIDString( c, null );
					logger.fine("Removed helpid from component - " + c);
				}
			}
		}
	}

	
	/**
	 * Disables the menuItem specified for pop-up help.
	 * 
	 * @param menuItem the menu item instance
	 */
	public static void disableHelp(MenuItem menuItem)
    {
		if (enableCSH)
        {
			logger.fine("Disabling help from menuItem - " + menuItem);
			
			if ( menuItem != null )
			{
				// Only values actually present are cleared; removing both the set and the ID
				// leaves the menu item with no help mapping.
				HelpSet hs = CSH.getHelpSet(menuItem);
				if (hs != null)
				{
					CSH.setHelpSet( menuItem, null );
					logger.fine("Removed helpset from menuItem - " + menuItem);
				}
				String hid = CSH.getHelpIDString(menuItem);
				if (hid != null)
				{
					CSH.setHelpIDString( menuItem, null );
					logger.fine("Removed helpid from menuItem - " + menuItem);
				}
			}
		}
	}
	
	/**
	 * Shows help for the focused component using the frame broker and the default set.
	 */
	public static void start(ConfigProperties props)
	{
		JButton b = createHelpButton(
				new HelpActionListener(HelpUtils.getDefaultHelpBrokerForFrame(), HelpUtils.getDefaultHelpSet())
			);
		// When the default set failed to load, the button is disabled and this click fires
		// nothing.
		b.doClick();
	}
	
}
