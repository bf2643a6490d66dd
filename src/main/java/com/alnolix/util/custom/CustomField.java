package com.alnolix.util.custom;

import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

public class CustomField extends JFormattedTextField
    implements CustomEditor {

  /**
   * Custom masks for controlling the field in terms of the data that
   * can be entered..
   */
  public static final int NUMBER = 0;
  public static final int TEXT = 1;
  public static final int HEX = 2;

  /**
   * Field type e.g. numeric, text, hex.
   */
  private int type;

  /**
   * Mask formatter that will apply to the textfield.
   */
  protected MaskFormatter fmt;

  /**
   * Creates a custom defined mask field. The mask itself is defined by the
   * <code>mask</code>.
   *
   * @param mask    Mask, defining the field.
   */
  public CustomField(String mask) {
    super();
    setColumns(mask.trim().length());
    MaskFormatter maskFormatter = null;

    try {
      maskFormatter = new MaskFormatter(mask);
    }
    catch (ParseException e) {
      System.err.println("Mask formatter is invalid (" + mask + ") " + e.getMessage());
    }

    init(maskFormatter);
  }

  /**
   * Create a dynamic mask such that the data can be either Alpha, Numeric or
   * Hex characters depending on the <code>type</code> and has a length which
   * is based on <code>length</code>
   * @param type
   * @param length
   */
  public CustomField(int type, int length) {
    super();
    this.setType(type);
    setColumns(length);
    init(buildMaskFormatter(length));
  }

  private void init(MaskFormatter maskFormatter) {
    setFormatterFactory(new DefaultFormatterFactory(maskFormatter));
    setFocusLostBehavior(COMMIT);
  }

  /**
   * Construct a mask for the field based on length and fieldtype
   * @param length
   * @return the mask formatter, or null if the mask is invalid
   */
  protected MaskFormatter buildMaskFormatter(int length) {
    String maskChar = null;

    /* Based on type, create a mask character. */
    switch (getType()) {
      case NUMBER:
        maskChar = "#";
        break;
      case TEXT:
        maskChar = "*";
        break;
      case HEX:
        maskChar = "H";
        break;
    }

    /* Main Loop to create mask string. */
    StringBuffer mask = new StringBuffer();
    for (int i = 0; i < length; i++)
      mask.append(maskChar);

    try {
      return new MaskFormatter(mask.toString().trim());
    }
    catch (ParseException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Sets the value for the field.
   *
   * @see CustomEditor#setData(java.lang.String)
   */
  public void setData(String value) {
    setText(value);
  }

  /**
   * Gets the value for the field.
   *
   * @see CustomEditor#getData()
   */
  public String getData() {
    return getText();
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }
}
