package com.alnolix.util.serverclient.server;

import static com.alnolix.util.dialog.SwingDriver.*;
import static org.junit.Assert.*;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JPanel;

import org.junit.After;
import org.junit.Test;

/**
 * Job 28: a server message shown as a message dialog.
 */
public class ServerMessageTest
{
    @After
    public void tearDown() throws Exception
    {
        disposeAll();
    }

    /**
     * The dialog appears for a null component and for one outside any frame.
     */
    @Test
    public void testDialogWithoutFrame() throws Exception
    {
        for (Component component : new Component[] { null, new JPanel() })
        {
            ServerMessage sm = new ServerMessage("server", ServerMessage.CATEGORY_WARNING, "Shutting down", true);
            later(() -> { ServerMessage.buildAndCreateDialogMessage(sm, component); return null; });
            JDialog dialog = waitFor(JDialog.class, d -> "Warning".equals(d.getTitle()));
            assertNotNull(dialog);
            onEdt(() -> { dialog.dispose(); return null; });
        }
    }
}
