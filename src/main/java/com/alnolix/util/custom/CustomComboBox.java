package com.alnolix.util.custom;

import javax.swing.JComboBox;

/**
 * Custom editor for displaying a String as a ComboBox.
 * 
 */
public class CustomComboBox extends JComboBox
	implements CustomEditor {
	
	public CustomComboBox(String[] stringValues){
		super(stringValues);
	}
	
	public void setData(String s){
		setSelectedItem(s);
	}

	/**
	 * Get the selected value from the combo box.
	 * @return the selected item as a String
	 */
	public String getData(){
		return (String)getSelectedItem();
	}
}
