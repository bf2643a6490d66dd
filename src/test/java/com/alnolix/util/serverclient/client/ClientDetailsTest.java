/*
 * Checks that the login prompt opened by the ClientDetails constructor hands back the typed user
 * name and password. The constructor runs through later, so the test thread stays free to find the
 * dialog. The test fills the fields on the event thread, clicks OK and then queries the finished
 * object.
 */
package com.alnolix.util.serverclient.client;

import static com.alnolix.util.dialog.SwingDriver.*;
import static org.junit.Assert.*;

import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Test;

import com.alnolix.util.dialog.SimpleDialog;

/**
 * Job 28: the login prompt of ClientDetails.
 */
public class ClientDetailsTest
{
    @After
    public void tearDown() throws Exception
    {
        disposeAll();
    }

    @Test
    public void testLoginKeepsWhatWasTyped() throws Exception
    {
        ClientDetails[] details = new ClientDetails[1];
        later(() -> details[0] = new ClientDetails(true));
        SimpleDialog dialog = waitFor(SimpleDialog.class);
        onEdt(() -> {
            findAll(dialog, JTextField.class).get(0).setText("alice");
            findAll(dialog, JPasswordField.class).get(0).setText("secret");
            return null;
        });
        // The OK button is found by the look-and-feel's localised label rather than a fixed
        // English text.
        click(dialog, UIManager.getString("OptionPane.okButtonText"));

        assertEquals("alice", details[0].getClientUsername());
        assertTrue(details[0].checkPassword("secret"));
        assertTrue(details[0].getUniqueClientRef().startsWith("alice:"));
    }
}
