package com.alnolix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Tests the length and digit limits of the text fields.
 */
public class MaxLengthDigitFieldTest
{
    private JFrame frame;
    private MaxLengthTextField text;
    private MaxLengthDigitField digits;

    /**
     * The text field keeps only its length; the digit field still refuses a letter once it has had the focus.
     */
    @Test
    public void fieldsKeepTheirLimits() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
            text = new MaxLengthTextField(4);
            digits = new MaxLengthDigitField(4);
            JPanel panel = new JPanel();
            panel.add(text);
            panel.add(digits);
            frame.setContentPane(panel);
            frame.pack();
            frame.setVisible(true);
            digits.requestFocus();
        });
        for (int i = 0; i < 100 && !digits.isFocusOwner(); i++)
        {
            Thread.sleep(20);
        }
        final String[] texts = new String[2];
        SwingUtilities.invokeAndWait(() -> {
            text.setText("abcdef");
            texts[0] = text.getText();
            digits.setText("12a4");
            texts[1] = digits.getText();
            frame.dispose();
        });
        assertEquals("abcd", texts[0]);
        assertFalse(texts[1], texts[1].contains("a"));
    }
}
