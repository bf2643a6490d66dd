/*
 * Drives two dialogs of MessageUtils from the test thread. The first is an error dialog whose
 * details label switches the text between the message alone and the message with a stack trace.
 * The second is a confirmation whose Yes answer comes back as true. Both are opened with
 * invokeLater, so the test thread stays free to find and press them.
 */
package com.alnolix.util;

import static com.alnolix.util.dialog.SwingDriver.button;
import static com.alnolix.util.dialog.SwingDriver.findAll;
import static com.alnolix.util.dialog.SwingDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MessageUtilsTest
{
    @Test(timeout = 30000)
    public void errorDetailsToggleAndConfirmAnswer() throws Exception
    {
        EventQueue.invokeLater(() -> MessageUtils.showError(null, "Save failed", new Exception("disk full")));
        JDialog dialog = waitFor(JDialog.class);
        MessagePanel panel = findAll(dialog, MessagePanel.class).get(0);
        JTextArea text = findAll(panel, JTextArea.class).get(0);
        JLabel details = findAll(panel, JLabel.class).get(0);
        assertEquals(MessagePanel.MORE_DETAILS_STRING, details.getText());

        // The first press expands the text to the message, the exception text and a stack trace
        // that includes this test's own frame.
        press(details);
        assertTrue(text.getText().startsWith("Save failed:\n\ndisk full\n\njava.lang.Exception: disk full"));
        assertTrue(text.getText().contains("\tat " + getClass().getName()));
        assertEquals(MessagePanel.LESS_DETAILS_STRING, details.getText());

        // A second press folds the text back to the message and the exception text only.
        press(details);
        assertEquals("Save failed:\n\ndisk full", text.getText());
        assertEquals(MessagePanel.MORE_DETAILS_STRING, details.getText());
        SwingUtilities.invokeAndWait(() -> button(dialog, "OK").doClick());

        // The FutureTask carries confirm's return value off the event thread; get waits until Yes
        // has been clicked.
        FutureTask<Boolean> answer = new FutureTask<>(() -> MessageUtils.confirm(null, "Sure?"));
        EventQueue.invokeLater(answer);
        JDialog confirm = waitFor(JDialog.class);
        SwingUtilities.invokeAndWait(() -> button(confirm, "Yes").doClick());
        assertTrue(answer.get());
    }

    /**
     * Sends a raw MOUSE_PRESSED event with button 1 at (1,1) on the event thread, because the
     * label responds to presses rather than to clicks on a button.
     */
    private static void press(JLabel label) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> label.dispatchEvent(
            new MouseEvent(label, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
    }
}
