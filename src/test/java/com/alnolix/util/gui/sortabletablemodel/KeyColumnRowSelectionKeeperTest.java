package com.alnolix.util.gui.sortabletablemodel;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * Tests keeping a table's selection by its key column.
 */
public class KeyColumnRowSelectionKeeperTest
{
    /**
     * The rows with the stored keys, a null key among them, are selected again after the rows move.
     */
    @Test
    public void reselectsRowsByKey() throws Exception
    {
        final String[] selected = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            DefaultTableModel model = new DefaultTableModel(new Object[][] {{"x", "a"}, {"y", null}, {"z", "c"}},
                new Object[] {"name", "key"});
            JTable table = new JTable(model);
            RowSelectionKeeper keeper = new KeyColumnRowSelectionKeeper(table, 1, true);
            table.setRowSelectionInterval(1, 2);
            keeper.storeSelections();
            model.moveRow(2, 2, 0);
            table.clearSelection();
            keeper.restoreSelections();
            selected[0] = Arrays.toString(table.getSelectedRows());
        });
        assertEquals("[0, 2]", selected[0]);
    }
}
