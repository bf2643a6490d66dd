/*
 * Provides a JDialog whose constructors each forward unchanged to the matching JDialog
 * constructor. Only disposal differs: after the normal JDialog disposal, the dialog is passed to
 * UnregisterComponents and then to ListenersRemover.
 */
package com.alnolix.util.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;

import javax.swing.JDialog;

public class DefaultJDialog extends JDialog
{

    public DefaultJDialog()
    {
        super();
    }

    public DefaultJDialog(Dialog owner)
    {
        super(owner);
    }

    public DefaultJDialog(Dialog owner, boolean modal)
    {
        super(owner, modal);
    }

    public DefaultJDialog(Dialog owner, String title)
    {
        super(owner, title);
    }

    public DefaultJDialog(Dialog owner, String title, boolean modal)
    {
        super(owner, title, modal);
    }

    public DefaultJDialog(Dialog owner, String title, boolean modal, GraphicsConfiguration gc)
    {
        super(owner, title, modal, gc);
    }

    public DefaultJDialog(Frame owner)
    {
        super(owner);
    }

    public DefaultJDialog(Frame owner, boolean modal)
    {
        super(owner, modal);
    }

    public DefaultJDialog(Frame owner, String title)
    {
        super(owner, title);
    }

    public DefaultJDialog(Frame owner, String title, boolean modal)
    {
        super(owner, title, modal);
    }

    public DefaultJDialog(Frame owner, String title, boolean modal,
                          GraphicsConfiguration gc)
    {
        super(owner, title, modal, gc);
    }

    /**
     * The superclass disposal runs first, so both helpers receive an already disposed dialog, and
     * they are called in this fixed order.
     */
    @Override
    public void dispose()
    {
        super.dispose();
        UnregisterComponents.run(this);
        ListenersRemover.run(this);
    }

}
