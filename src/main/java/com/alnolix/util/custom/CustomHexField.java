package com.alnolix.util.custom;

import com.alnolix.util.StringUtils;

/**
 * Custom editor based on a JFormattedTextField for displaying a String as hex.
 *
 * 
 */
public class CustomHexField extends CustomField
{

    public CustomHexField(String mask)
    {
        super(convertMaskString(mask));
    }

    /**
     * Create a hex mask with two hex characters per byte of <code>length</code>.
     * The <code>type</code> is ignored.
     * @param type
     * @param length
     */
    public CustomHexField(int type, int length)
    {
        super(HEX, (length * 2));
    }

    private static String convertMaskString(String mask)
    {
        int length = mask.length() * 2;
        StringBuffer trueMask = new StringBuffer();
        for (int i = 0; i < length; i++)
        {
            trueMask.append("H");
        }
        return trueMask.toString();
    }

    @Override
    public void setData(String value)
    {
        byte[] bytesToView = (value == null) ? new byte[] { 0 } : value.getBytes();
        String hexValueToDisplay = StringUtils.toHexString(bytesToView);
        String paddedHexValueToDisplay = padString(hexValueToDisplay, '0', this.getColumns());
        setText(paddedHexValueToDisplay);
    }

    @Override
    public String getData()
    {
        String valueToSave = getText().trim();
        if (valueToSave.length() % 2 == 1) valueToSave += "0";
        byte[] bytesToSave = StringUtils.parseHexString(valueToSave);
        return new String(bytesToSave);
    }

    /**
     * Pads the string with the paddingChar, given the required character width.
     * 
     * @param string The string to be padded
     * @param padChar Character to pad with
     * @param totalLength total length required
     * @return padded string
     */
    private String padString(String string, char padChar, int totalLength)
    {
        if (string.length() >= totalLength) return string;

        StringBuffer out = new StringBuffer(string);

        for (int i = string.length(); i < totalLength; i++)
            out.append(padChar);

        return out.toString();
    }
}
