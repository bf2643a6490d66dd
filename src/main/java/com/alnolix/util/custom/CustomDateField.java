package com.alnolix.util.custom;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

/**
 * Custom editor based on a JFormattedTextField for displaying Date information.
 *
 *
 */
public class CustomDateField extends JFormattedTextField implements CustomEditor {
  private static final String DEFAULT_MASK = "dd-MM-yyyy";
  private SimpleDateFormat df;

  public CustomDateField(String mask){
    df = new SimpleDateFormat(mask);
    setColumns(mask.length());
    setFormatterFactory(new DefaultFormatterFactory(createMaskFormatter(mask)));
    setValue(df.format(new Date()));
    setFocusLostBehavior(COMMIT);
  }

  public CustomDateField(){
    this(DEFAULT_MASK);
  }

  /**
   * Creates a mask formatter for a Date field.
   *
   * @param mask May be using standard Date format (e.g. dd-MM-yyyy).
   * @return the mask formatter, or null if none could be created
   */
  private MaskFormatter createMaskFormatter(String mask) {
    MaskFormatter mf = null;

    /* Convert format to MaskFormatter compatible mask string. */
    mask = createMaskFromDateFormatString(mask);

    try{
      mf = new MaskFormatter(mask);
    } catch (ParseException e) {
      System.err.println("Mask formatter is invalid (" + mask + ") " + e.getMessage());

      /* Invalid mask specified, attempt to create the field with a default mask. */
      try{
        mf = new MaskFormatter(createMaskFromDateFormatString(DEFAULT_MASK));
      } catch (ParseException pe){
        System.err.println("Could not create the Default MaskFormatter " + pe.getMessage());
      }
    }

    return mf;
  }

  /**
   * Create the mask from a conventional date format..
   *
   * @param dateString
   * @return the mask with D, M and Y replaced by '#'
   */
  private String createMaskFromDateFormatString( String dateString ) {
    String maskString = dateString.toUpperCase();
    maskString = maskString.replace('D', '#');
    maskString = maskString.replace('M', '#');
    maskString = maskString.replace('Y', '#');
    return( maskString );
  }

  public void setData(String value){
    setText(value);
  }

  public String getData(){
    return getText();
  }
}
