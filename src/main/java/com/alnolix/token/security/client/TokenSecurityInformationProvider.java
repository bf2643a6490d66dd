package com.alnolix.token.security.client;

import com.alnolix.i18n.I18NResourceManager;
import com.alnolix.util.ConfigProperties;
import com.alnolix.util.ingetrust.CertificateManagement;
import com.alnolix.util.securityinformation.SecurityInformationProvider;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.security.cert.X509Certificate;
import java.text.DateFormat;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The default provider of the SecurityInformationFrame: shows, read-only, the certificates that
 * CertificateManagement reads from the eToken.
 */
public class TokenSecurityInformationProvider implements SecurityInformationProvider
{
    private static final String BUNDLE = "com.alnolix.i18n.resource.i18nIngEstate";

    /** Bundle keys of the certificate labels, in the order of <tt>certificates</tt>. */
    private static final String[] LABEL_KEYS = {
        "INGESTATE.securityInfo.serverCertificate",
        "INGESTATE.securityInfo.serverSubCACertificate",
        "INGESTATE.securityInfo.terminalRootCertificate"
    };

    /** The certificates read from the token; an entry is null when the token has none. */
    private X509Certificate[] certificates = null;

    private JComponent component = null;

    /**
     * Reads the server, server sub-CA and terminal root certificates from the token.
     * @param cfg Application configuration settings.
     */
    public void initialise(ConfigProperties cfg) throws Exception
    {
        certificates = new X509Certificate[] {
            CertificateManagement.getServerCertificate(),
            CertificateManagement.getServerSubCACertificate(),
            CertificateManagement.getTerminalRootCertificate()
        };
    }

    /**
     * One panel per certificate, titled with its label, showing its subject, issuer and validity.
     * @return The JComponent
     */
    public JComponent getComponent()
    {
        if (component == null)
        {
            I18NResourceManager i18n = I18NResourceManager.getI18NResourceManager();
            JPanel panel = new JPanel(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 1.0;
            gbc.insets = new Insets(5, 5, 5, 5);
            for (int i = 0; i < LABEL_KEYS.length; i++)
            {
                panel.add(createCertificatePanel(i18n, i18n.getString(BUNDLE, LABEL_KEYS[i]), certificates[i]), gbc);
            }
            component = panel;
        }
        return component;
    }

    /**
     * Lets go of the certificates and the component.
     */
    public void shutdown()
    {
        certificates = null;
        component = null;
    }

    private static JPanel createCertificatePanel(I18NResourceManager i18n, String label, X509Certificate certificate)
    {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createTitledBorder(label));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 5, 2, 5);
        gbc.anchor = GridBagConstraints.WEST;
        if (certificate == null)
        {
            panel.add(new JLabel(i18n.getString(BUNDLE, "INGESTATE.securityInfo.notPresent")), gbc);
            return panel;
        }
        DateFormat df = DateFormat.getDateTimeInstance();
        String[][] rows = {
            { "INGESTATE.securityInfo.subject", certificate.getSubjectX500Principal().getName() },
            { "INGESTATE.securityInfo.issuer", certificate.getIssuerX500Principal().getName() },
            { "INGESTATE.securityInfo.validity", df.format(certificate.getNotBefore()) + " - " + df.format(certificate.getNotAfter()) }
        };
        for (int i = 0; i < rows.length; i++)
        {
            gbc.gridy = i;
            gbc.gridx = 0;
            gbc.weightx = 0.0;
            gbc.fill = GridBagConstraints.NONE;
            panel.add(new JLabel(i18n.getString(BUNDLE, rows[i][0])), gbc);

            JTextField field = new JTextField(rows[i][1], 40);
            field.setEditable(false);
            field.setCaretPosition(0);
            gbc.gridx = 1;
            gbc.weightx = 1.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            panel.add(field, gbc);
        }
        return panel;
    }
}
