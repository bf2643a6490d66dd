/*
 * Maps a string to a check box and back. setData ticks the box when the value equals the checked
 * value, and getData returns the checked or unchecked value from the tick state. When either value
 * is unset or null, it falls back to "1" or "0".
 */
package com.alnolix.util.custom;

import javax.swing.JCheckBox;

/**
 * Custom editor for displaying a String as a CheckBox.
 *
 * 
 */
public class CustomCheckBox extends JCheckBox implements CustomEditor {
	protected static String DEFAULT_CHECKED = "1";
	protected static String DEFAULT_UNCHECKED = "0";
	private String checkedValue = null;
	private String uncheckedValue = null;
	private String value;

	public CustomCheckBox(){
		super();
	}

	public CustomCheckBox(String checkedValue, String uncheckedValue){
		super();

		this.setCheckedValue(checkedValue);
		this.setUncheckedValue(uncheckedValue);
	}

	public void setData(String value){
		this.value = value;
		// A null value throws NullPointerException, and any other string, such as "yes" with the
		// defaults, leaves the box unticked.
		setSelected(value.equals(this.getCheckedValue()));
	}

	public String getData(){
		if (isSelected())
			return getCheckedValue();
		else
			return getUncheckedValue();
	}

	public String getCheckedValue() {
		return (checkedValue == null) ? DEFAULT_CHECKED : checkedValue;
	}
	public void setCheckedValue(String checkedValue) {
		this.checkedValue = checkedValue;
	}
	public String getUncheckedValue() {
		return (uncheckedValue == null) ? DEFAULT_UNCHECKED : uncheckedValue;
	}
	public void setUncheckedValue(String uncheckedValue) {
		this.uncheckedValue = uncheckedValue;
	}
}
