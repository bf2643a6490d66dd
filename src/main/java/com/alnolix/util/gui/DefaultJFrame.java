/*
 * JFrame counterpart of DefaultJDialog: constructors forward to JFrame, and dispose runs the
 * normal disposal, then passes the frame to UnregisterComponents and ListenersRemover in that
 * order.
 */
package com.alnolix.util.gui;

import java.awt.GraphicsConfiguration;

import javax.swing.JFrame;

public class DefaultJFrame extends JFrame
{

    public DefaultJFrame()
    {
        super();
    }

    public DefaultJFrame(GraphicsConfiguration gc)
    {
        super(gc);
    }

    public DefaultJFrame(String title)
    {
        super(title);
    }

    public DefaultJFrame(String title, GraphicsConfiguration gc)
    {
        super(title, gc);
    }
    
	@Override
    public void dispose()
    {
        super.dispose();
        UnregisterComponents.run(this);
        ListenersRemover.run(this);
    }

}
