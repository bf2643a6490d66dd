package com.alnolix.util;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text field whose document refuses text beyond cols characters. cols sets both the limit and the
 * visible width.
 */
public class MaxLengthTextField extends JTextField 
{

	// Constructor
	public MaxLengthTextField( int cols )
	{
		// Call the parent's constructor
		super( 	new MaxLengthDocument( cols ),
				"",
				cols);
	}

//------------------------------------------------------------------------------
//                                                    INNER CLASSES
//------------------------------------------------------------------------------	
	/** This class is used to constuct a document for the max length text field */
	static class MaxLengthDocument extends PlainDocument 
	{
		private int maxCols = 0;

		public MaxLengthDocument( int cols )
		{
			// Save the maximum number of columns
			maxCols = cols;
		}

		/** insertString
		 *  Override the insert string for this text field in order to only allow
		 *  the maximum number of columns to be entered
		 */
		@Override
		public void insertString( int offs, String str, AttributeSet a )
			throws BadLocationException 
		{		
			// If the string is null or if the "proposed" length is not greater than 
			// the max length, then insert the text as usual
			if( str == null || ((getLength() + str.length()) <= maxCols) )
			{
				// A null string goes straight to the parent. So does any insert that keeps the
				// total within maxCols.
				super.insertString( offs, str, a );
			} 
			else 
			{
				// Work out how many characters left before the maximum MaxLength is reached
				int i = maxCols - getLength();

				// i is the room left. It is zero or less when the document is already full, and
				// then nothing is inserted but the beep still sounds.
				if( i > 0 )
				{
					// Only the leading part of an insert is kept. With maxCols 5, 3 characters
					// present and "abcd" pasted, "ab" is inserted at offs.
					super.insertString( offs, str.substring( 0, i ), a );
				}
				
				// Beep to represent error!
				Toolkit.getDefaultToolkit().beep();
			}
		}
	}
}
