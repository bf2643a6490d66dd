package com.alnolix.util.securityinformation;

import com.alnolix.util.ConfigProperties;

import javax.swing.JComponent;

/**
 * API for classes that can provide security information for the SecurityInformationFrame
 */
public interface SecurityInformationProvider
{
    /**
     * Initialises the SecurityInformationProvider
     * @param cfg Application configuration settings.
     */
    public void initialise(ConfigProperties cfg) throws Exception;

    /**
     * Returns a JComponent that should be placed on the SecurityInformationFrame.
     *
     * @return The JComponent
     */
    public JComponent getComponent();

    /**
     * Tells an instance of SecurityInformationProvider to shutdown
     */
    public void shutdown();
}
