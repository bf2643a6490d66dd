/*
 * Shows display strings in a combo box while reading and writing separate write values. A
 * hashtable maps each write value to its display string. getData finds the write value of the
 * selected display string, and setData selects the display string for a write value. With only one
 * array, the write values are the indices "0", "1", and so on.
 */
package com.alnolix.util.custom;

import java.util.Enumeration;
import java.util.Hashtable;

public class CustomItemsComboBox extends CustomComboBox{
    private Hashtable dataHashtable;

    public CustomItemsComboBox(String[] displayValues, String[] writeValues){
        super(displayValues);
        createHashtableFromArrays(writeValues, displayValues);
    }

    public CustomItemsComboBox(String[] stringValues){
        super(stringValues);

        if (stringValues == null || stringValues.length == 0)
            throw new IllegalArgumentException("Error: Empty array of Strings supplied to constructor");

        String[] writeValues = new String[stringValues.length];
        for (int i = 0; i < stringValues.length; i++)
            writeValues[i] = Integer.toString(i);

        createHashtableFromArrays(writeValues, stringValues);
    }

    private void createHashtableFromArrays(String[] writeValues, String[] displayValues){
        if (writeValues == null || displayValues == null)
            throw new IllegalArgumentException("Error: Null array supplied");

        if (writeValues.length != displayValues.length)
            throw new IllegalArgumentException("Error: Supplied arrays are of different lengths");

        this.dataHashtable = new Hashtable();
        // With duplicate write values only the last label is kept, so {"a","a"} maps "a" to the
        // second display string.
        for (int i = 0; i < writeValues.length; i++)
            dataHashtable.put(writeValues[i], displayValues[i]);
    }

    /**
     * Get the write value mapped to the selected display value
     * @return the write value, or null if none matches
     */
    public String getData(){
        String selectedValue = (String)this.getSelectedItem();
        String writeValue, displayValue;

        // This is a linear search over all entries. If two write values share a display string,
        // which one is returned depends on hashtable order.
        for (Enumeration keys = dataHashtable.keys(); keys.hasMoreElements();)
        {
            writeValue = (String) keys.nextElement();
            displayValue = (String) dataHashtable.get(writeValue);
            if (displayValue.equals(selectedValue))
                return writeValue;
        }

        return null;
    }

    public void setData(String writeValue){
        this.setSelectedItem(dataHashtable.get(writeValue));
    }

}
