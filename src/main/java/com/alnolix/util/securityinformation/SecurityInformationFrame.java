package com.alnolix.util.securityinformation;

import com.alnolix.i18n.I18NResourceManager;
import com.alnolix.util.ConfigProperties;
import com.alnolix.util.ImageUtils;
import com.alnolix.util.MessageUtils;
import com.alnolix.util.WindowUtils;
import com.alnolix.util.gui.DefaultJFrame;
import com.alnolix.util.lookandfeel.CustomLookAndFeel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Shows the security information from a configurable provider in a frame of its own; every failure
 * ends in a single error dialog.
 */
public class SecurityInformationFrame
{
    public static final String PROP_KEY_SECURITY_INFORMATION="security.infoProvider";
    public static final String PROP_DEF_SECURITY_INFORMATION="com.alnolix.token.security.client.TokenSecurityInformationProvider";

    public static final String PROP_KEY_SECURITY_INFO_TITLE = "security.infoDialogTitle";
    /**
     * The default title is looked up once, when the class loads, so it follows the locale active
     * at that time.
     */
    public static final String PROP_DEF_SECURITY_INFO_TITLE = I18NResourceManager.getI18NResourceManager().getString("com.alnolix.i18n.resource.i18nIngEstate", "INGESTATE.securityInfo.dialogTitle");

    public static final String INFO_ICON = "shared/images/info2.gif";

    /**
     * Runs once at class load, before any frame is built, so every frame uses the custom
     * look-and-feel whenever it can be installed.
     */
    static
    {
        // Initialise Look-and-feel
        try
        {
            CustomLookAndFeel.initialise();
        }
        catch (Exception exception)
        {
            // Ignore Exception - the standard LookAndFeel is used instead.
        }
    }

    /**
     * Show the Security information Dialog to the User.
     * <p>
     * Checks that security is enabled and shows the information supplied by the configured provider.
     * </p>
     * @param cfg Application configuration settings.
     */
    public static void showInformationDialog(ConfigProperties cfg)
    {
        SecurityInformationProvider infoProvider = null;
        JFrame dlg = null;

        try
        {
            // Make sure that security is actually in use - otherwise there is no point in showing this screen
            if (!cfg.getBooleanProperty("licence.security", false))
            {
                // Thrown into the catch below, so the user sees the same error dialog as for any
                // other failure.
                throw new Exception("No security is enabled");
            }

            String title=cfg.getProperty(SecurityInformationFrame.PROP_KEY_SECURITY_INFO_TITLE, SecurityInformationFrame.PROP_DEF_SECURITY_INFO_TITLE);

            // The default class is loaded even when the property names another one, so a missing
            // default class fails here.
            Object obj=cfg.createInstance(SecurityInformationFrame.PROP_KEY_SECURITY_INFORMATION, Class.forName(SecurityInformationFrame.PROP_DEF_SECURITY_INFORMATION));
            if (!(obj instanceof SecurityInformationProvider))
            {
                throw new Exception("The specified Security Information Provider is not an instance of class SecurityInformationProvider");
            }
            infoProvider=(SecurityInformationProvider) obj;
            infoProvider.initialise(cfg);

            dlg=new DefaultJFrame(title);
            ImageIcon infoIcon = ImageUtils.loadIcon(INFO_ICON);
            if (infoIcon != null)
            {
                dlg.setIconImage(infoIcon.getImage());
            }

            dlg.getContentPane().add(infoProvider.getComponent());

            // The listener below handles closing, so the provider is always shut down before the
            // frame is disposed.
            dlg.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            final SecurityInformationProvider finalInfoProvider=infoProvider;
            final JFrame finalFrame=dlg;
            dlg.addWindowListener(
                    new WindowAdapter()
                    {
                        public void windowClosing(WindowEvent e)
                        {
                            finalInfoProvider.shutdown();
                            finalFrame.dispose();
                        }
                    }
            );

            dlg.pack();
            WindowUtils.moveToRandomLocation(dlg,10,100,10,25);

            dlg.setVisible(true);
        }
        catch (Exception e)
        {
            // Undoes only the steps that completed; either reference is still null if the failure
            // came before it was set.
            if (infoProvider!=null)
            {
                infoProvider.shutdown();
            }
            if (dlg!=null)
            {
                dlg.dispose();
            }

            I18NResourceManager i18n=I18NResourceManager.getI18NResourceManager();
            MessageUtils.showError(null, i18n.getString("com.alnolix.i18n.resource.i18nIngEstate", "INGESTATE.securityInfo.errorMessage"), e);
        }
    }

    /**
     * Start the Dialog.
     *
     * Calls showInformationDialog with the given Configuration Properties (cfg).
     */
    public static void start(ConfigProperties cfg)
    {
        showInformationDialog(cfg);
    }

    /**
     * Main start point for the SecurityInformationFrame class.
     * <p>
     * Create a new Configuration Properties object (cfg) and start the process.
     * </p>
     */
    public static void main(String[] args)
    {
        ConfigProperties cfg=new ConfigProperties();
        start(cfg);
    }
}
