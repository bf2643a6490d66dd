package com.alnolix.util;

import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

/**
 * Text field that holds at most length digits. Each '#' in the mask accepts one digit, so a length
 * of 4 builds the mask "####".
 */
public class MaxLengthDigitField extends javax.swing.JFormattedTextField {
  
  MaskFormatter fmt;

//--------------------------------------------------
/** Constructor */
  public MaxLengthDigitField( int length )
  {
    // Call the parent's constructor
    super();
    
    // Add the pattern of hashes to make up a max length digit field
    StringBuffer mask = new StringBuffer();
    
    for( int i = 0; i < length; i++ )
    {
      mask.append( "#" );
    }
    
    try
    {
      // Create a formatter for the text field
      fmt = new MaskFormatter( mask.toString() );
      
      setFormatterFactory( new DefaultFormatterFactory( fmt ) );
      // COMMIT makes the text the value when focus is lost if it parses; otherwise the text stays
      // and the value is unchanged.
      setFocusLostBehavior( JFormattedTextField.COMMIT );
    }
    catch( ParseException e )
    {
      e.printStackTrace();   
    }
  }

}
