package com.alnolix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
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
        JDialog dialog = waitForDialog();
        MessagePanel panel = find(dialog, MessagePanel.class);
        JTextArea text = find(panel, JTextArea.class);
        JLabel details = find(panel, JLabel.class);
        assertEquals(MessagePanel.MORE_DETAILS_STRING, details.getText());

        press(details);
        assertTrue(text.getText().startsWith("Save failed:\n\ndisk full\n\njava.lang.Exception: disk full"));
        assertTrue(text.getText().contains("\tat " + getClass().getName()));
        assertEquals(MessagePanel.LESS_DETAILS_STRING, details.getText());

        press(details);
        assertEquals("Save failed:\n\ndisk full", text.getText());
        assertEquals(MessagePanel.MORE_DETAILS_STRING, details.getText());
        SwingUtilities.invokeAndWait(() -> button(dialog, "OK").doClick());

        FutureTask<Boolean> answer = new FutureTask<>(() -> MessageUtils.confirm(null, "Sure?"));
        EventQueue.invokeLater(answer);
        JDialog confirm = waitForDialog();
        SwingUtilities.invokeAndWait(() -> button(confirm, "Yes").doClick());
        assertTrue(answer.get());
    }

    private static void press(JLabel label) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> label.dispatchEvent(
            new MouseEvent(label, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
    }

    private static JDialog waitForDialog() throws InterruptedException
    {
        while (true)
        {
            for (Window w : Window.getWindows())
            {
                if (w instanceof JDialog && w.isShowing())
                {
                    return (JDialog) w;
                }
            }
            Thread.sleep(50);
        }
    }

    private static AbstractButton button(Container c, String text)
    {
        for (Component child : c.getComponents())
        {
            AbstractButton found = child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())
                ? (AbstractButton) child : child instanceof Container ? button((Container) child, text) : null;
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    /** The first component of the given type, depth first. */
    static <T> T find(Container c, Class<T> type)
    {
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child))
            {
                return type.cast(child);
            }
            if (child instanceof Container)
            {
                T found = find((Container) child, type);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }
}
