package com.alnolix.util.gui.sortabletablemodel;

/**
 * restoreSelections acts only on what the last storeSelections recorded, so the two are called as
 * a pair around a change to the rows.
 */
public interface RowSelectionKeeper 
{
	/**
	 * Stores the values of the keys of all selected rows.
	 */
	public void storeSelections();
	/**
	 * Selects all rows where the values of the keys match the previously 
	 * recorded keys.
	 * If auto scroll is enabled, the table scrolls to the first selected row.
	 * If no keys have been recorded, nothing is changed.
	 */
	public void restoreSelections();
}
