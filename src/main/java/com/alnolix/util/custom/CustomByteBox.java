/*
 * Shows a byte flag as a check box. setData parses the string as a decimal int and ticks the box
 * only when it equals CHECKED (255). getData returns "255" or "0" from the tick state.
 */
package com.alnolix.util.custom;

import javax.swing.JCheckBox;

/**
 * Custom editor for displaying a byte as a CheckBox.
 * 
 */
public class CustomByteBox extends JCheckBox
	implements CustomEditor {
		protected static int CHECKED = 0xFF;
		protected static int UN_CHECKED = 0x00;
		private int value = UN_CHECKED;
	
	public CustomByteBox(){
		super();
	}
	
	public void setData(String value){
		// A non-numeric string throws NumberFormatException, and any other number, such as "1",
		// leaves the box unticked.
		this.value = Integer.parseInt(value);
		setSelected(this.value==CHECKED);
	}

	public String getData(){
		if (isSelected())
			return Integer.toString(CHECKED);
		else
			return Integer.toString(UN_CHECKED);
	}
}
