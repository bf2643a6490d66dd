package com.alnolix.util;

import com.alnolix.i18n.I18NResourceManager;
import com.alnolix.util.dialog.SimpleDialog;
import com.alnolix.util.lookandfeel.CustomLookAndFeel;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * A simple implementation of the <code>SimpleDialog</code> to show an abouts dialog
 *
 */
public class AboutDialog extends SimpleDialog {
	
    //----------------------------------------------------------------------------
	//                         Constants definition
	//----------------------------------------------------------------------------
    /** Background image */
    private static final String ABOUT_BACKGROUND_IMAGE = "shared/images/ingestateSplash.png";
    
    //----------------------------------------------------------------------------
	//                             Methods definition
	//----------------------------------------------------------------------------
    /**
     * Constructor
     * @param owner owner of the dialog
     * @param productName product name, null to show none
     */
    private AboutDialog(Frame owner, String productName) {
    	// Private so callers go through showAboutDialog, which also positions, shows and focuses
    	// the dialog.
    	super(owner, I18NResourceManager.getI18NResourceManager().getString("com.alnolix.i18n.resource.i18nIngEstate", "INGESTATE.dialog.about.title"));

    	// Fixed size, so the background image and the text laid over it keep the same layout.
    	setResizable(false);

    	// set image
    	setBackgroundImage(ImageUtils.loadImage(ABOUT_BACKGROUND_IMAGE));

		// set the text
    	StringBuffer sb = new StringBuffer();

    	// The text is HTML for a JLabel. A bold, larger black heading holds the product name and
    	// version, and a smaller white block holds the rest.
    	sb.append("<b><font size=\"4\" color=\"black\"><br>");
        // A null product name is left out, so the heading may hold only the version, or nothing.
        if (productName!=null) {
        	sb.append(productName + "&nbsp;");
        }
        
    	// The version is shown only when ProductInfo knows it, for example "v1.2".
    	if (ProductInfo.getVersion()!=null) {
    		sb.append("v" + ProductInfo.getVersion());
    	}

    	sb.append("</font><font size=\"3\" color=\"white\">");
    	sb.append("<p><p>");
    	
        I18NResourceManager i18n = I18NResourceManager.getI18NResourceManager();
        
    	// The build-date line is left out entirely when no build date is known.
    	if (ProductInfo.getBuildDate()!=null) {
    		sb.append(i18n.getString("com.alnolix.i18n.resource.i18nIngEstate", "INGESTATE.dialog.about.builtOn.text") + " " + ProductInfo.getBuildDate());
    	}

    	sb.append("<p>");
    	sb.append("Copyright 2002-2006 Example Vendor&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;http://www.vendor.example/");
    	
    	sb.append("<p><p>");
    	// Reading a missing system property gives "n/a" or a localized "unknown" text instead of
    	// null.
    	sb.append("JDK " + System.getProperty("java.version", "n/a"));
    	
    	sb.append("<p>");
        sb.append(System.getProperty("java.home", i18n.getString("com.alnolix.i18n.resource.i18nIngEstate", "INGESTATE.dialog.about.unknownLocation.text")));
    	sb.append("<p>");
        sb.append(System.getProperty("java.vm.name", i18n.getString("com.alnolix.i18n.resource.i18nIngEstate", "INGESTATE.dialog.about.unknownVM.text")));
    	sb.append("<p>");
        sb.append(System.getProperty("java.vendor", i18n.getString("com.alnolix.i18n.resource.i18nIngEstate", "INGESTATE.dialog.about.unknownVendor.text")));
        
        String osName = System.getProperty("os.name");
        String osVersion = System.getProperty("os.version");
        
        // The OS line is shown only when os.name is set. The version is appended only when
        // os.version is also set, for example "Linux, <version text>5.4".
        if (osName!=null) {
        	String fullOsString = osName;
        	if (osVersion!=null) {
        		fullOsString += ", " + i18n.getString("com.alnolix.i18n.resource.i18nIngEstate", "INGESTATE.dialog.about.version.text") + osVersion;
        	}
        	
        	sb.append("<p><p>");
        	sb.append(fullOsString);
        }
        
        // terminate the building of the text
    	sb.append("</b></font>");

    	JLabel label = new JLabel("<html>" + sb.toString() + "</html>");
    	
    	// Empty border of 135 px at the top and 10/10/20 px on the other sides; this sets where
    	// the text starts on the background image.
    	label.setBorder(BorderFactory.createEmptyBorder(135, 10, 10, 20));

    	setComponent(label);
    }

    /**
     * @see com.alnolix.util.dialog.SimpleDialog#prepare()
     */
    protected void prepare () {
    	// super call first
    	super.prepare();
    	
    	// modify the cancel button color
    	getCancelButton().setForeground(Color.WHITE);
    }
    
    /**
     * Display the about dialog
     * @param owner owner of the dialog
     */
    public static void showAboutDialog(Frame owner) {
    	// show the dialog
    	showAboutDialog(owner, null);
    }
    
    /**
     * Display the about dialog
     * @param owner owner of the dialog
     * @param productName product name, null to show none
     */
    public static void showAboutDialog(Frame owner, String productName) {
    	AboutDialog aboutDialog = new AboutDialog(owner, productName);
    	// show the dialog at the relative position
    	aboutDialog.setLocationRelativeTo(owner);
    	
    	aboutDialog.showInfo();
    	
    	// Brought to front and focused after showInfo() so the dialog is not left behind its
    	// owner.
    	aboutDialog.toFront();
    	aboutDialog.requestFocus();
    }
    
    /**
     * Starts the application
     */
    public static void start(ConfigProperties properties) throws Exception {
    	// The configuration is not used. The dialog is shown with no owner and no product name.
    	showAboutDialog(null, null);
    }

    /**
     * Method used for starting independently
     */
    public static void main(String[] argv) throws Exception {
    	// initialize the LookAndFeel
    	CustomLookAndFeel.initialise();

        // Standalone run: the look and feel is set first, and the dialog has no owner frame.
        showAboutDialog(null);
    }
}
