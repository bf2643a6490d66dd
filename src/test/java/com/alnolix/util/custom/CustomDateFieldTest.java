/*
 * Gives seven kinds of custom editor one value each on the event dispatch thread, and checks that
 * getData returns the same text that setData was given. The returned values are gathered into one
 * string that is compared after invokeAndWait returns.
 */
package com.alnolix.util.custom;

import static org.junit.Assert.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Tests the custom editors, which give back the data put into them.
 */
public class CustomDateFieldTest
{
    /**
     * Every editor gives back the data set on it.
     */
    @Test
    public void editorsGiveBackTheirData() throws Exception
    {
        final StringBuilder data = new StringBuilder();
        SwingUtilities.invokeAndWait(() -> {
            // The editors and the values are matched by position. The items combo box is given the
            // value "2", which sits beside its label "Two".
            CustomEditor[] editors = {new CustomCheckBox("Y", "N"), new CustomByteBox(), new CustomComboBox(new String[] {"a", "b"}),
                new CustomItemsComboBox(new String[] {"One", "Two"}, new String[] {"1", "2"}), new CustomField(CustomField.NUMBER, 4),
                new CustomHexField(0, 2), new CustomDateField()};
            String[] values = {"Y", "255", "b", "2", "1234", "AB", "31-12-2020"};
            for (int i = 0; i < editors.length; i++)
            {
                editors[i].setData(values[i]);
                data.append(editors[i].getData()).append(' ');
            }
        });
        assertEquals("Y 255 b 2 1234 AB 31-12-2020 ", data.toString());
    }
}
