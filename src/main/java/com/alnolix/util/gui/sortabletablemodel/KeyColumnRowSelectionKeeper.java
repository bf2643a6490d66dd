/*
 * Keeps a JTable's row selection across changes by remembering the key-column value of each
 * selected row and later selecting the rows whose key matches. storeSelections must run before
 * restoreSelections; the two share selectedKeys and synchronize on this keeper.
 */
package com.alnolix.util.gui.sortabletablemodel;

import java.awt.Rectangle;
import java.util.Objects;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class KeyColumnRowSelectionKeeper implements RowSelectionKeeper
{
	private JTable table;
	/**
	 * Index of the key column in the model.
	 */
	private int keyColumn;
	private boolean autoScroll;
	private Vector selectedKeys = new Vector();
	
	public KeyColumnRowSelectionKeeper(JTable table, int keyColumn, boolean autoScroll) 
	{
		this.table = table;
		this.keyColumn = keyColumn;
		this.autoScroll = autoScroll;
	}

	public synchronized void storeSelections() 
	{
		// Cleared first, so an empty table or an empty selection leaves nothing to restore.
		selectedKeys.clear();
		int[] selectedRows = table.getSelectedRows();
		
		if (table.getRowCount()==0) return; // nothing to store if table is empty
		
		for (int i=0;i<selectedRows.length;i++)
		{
			// getValueAt on the table takes view coordinates, hence the conversion; the key is
			// stored as a string, or null, to match the comparison in restoreSelections.
			selectedKeys.add(Objects.toString(table.getValueAt(selectedRows[i],table.convertColumnIndexToView(keyColumn)), null));
		}
	}

	public synchronized void restoreSelections() 
	{
		if (selectedKeys.size() == 0) 
			return;
		TableModel model = table.getModel();
		int firstSelectedRow = -1;
		for (int i=0; i< selectedKeys.size(); i++)
		{
			// Each stored key selects at most one row, because the search breaks at the first
			// match, even if the model holds duplicate keys.
			String key = (String)selectedKeys.get(i);
			for (int row=0; row<table.getRowCount();row++)
			{
				if (Objects.equals(Objects.toString(model.getValueAt(row,keyColumn), null), key))
				{
					// The first match replaces any existing selection, and later matches add to
					// it.
					if (firstSelectedRow == -1)
					{
						firstSelectedRow = row;
						table.setRowSelectionInterval(row, row);
					}
					else
					{
						table.addRowSelectionInterval(row, row);
					}
					break;
				}
			}
		}
		if ((firstSelectedRow != -1) && (autoScroll))
		{
			Rectangle cellRect = table.getCellRect(firstSelectedRow,0,false);
			if (cellRect != null)
			{
				table.scrollRectToVisible(cellRect);
			}
		}
	}

}
