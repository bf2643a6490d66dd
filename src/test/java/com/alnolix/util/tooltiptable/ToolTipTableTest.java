/*
 * Checks ToolTipTable's cell tooltips on a one-row, two-column table built on the event thread.
 * Synthetic mouse-move events point at a filled cell, at a cell holding a single space, and at the
 * empty area below the last row. An external handler is then installed and the blank cell is
 * queried again.
 */
package com.alnolix.util.tooltiptable;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * Tests the cell tooltips of the table.
 */
public class ToolTipTableTest
{
    /**
     * A cell shows its value, a blank cell and the space below the rows none, and a handler replaces them.
     */
    @Test
    public void showsCellToolTips() throws Exception
    {
        final StringBuilder seen = new StringBuilder();
        SwingUtilities.invokeAndWait(() -> {
            ToolTipTable table = new ToolTipTable(new DefaultTableModel(new Object[][] {{"first", " "}}, new Object[] {"a", "b"}));
            // Column 0's width puts x + 5 inside column 1, and a y of rowHeight + 5 lies below row
            // 0.
            int x = table.getColumnModel().getColumn(0).getWidth();
            MouseEvent first = new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, 5, 5, 0, false);
            MouseEvent blank = new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, x + 5, 5, 0, false);
            MouseEvent below = new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, 5, table.getRowHeight() + 5, 0, false);
            seen.append(table.getToolTipText(first)).append(' ').append(table.getToolTipText(blank));
            seen.append(' ').append(table.getToolTipText(below));
            table.setExternalToolTipHandler((t, row, column) -> row + "/" + column);
            seen.append(' ').append(table.getToolTipText(blank));
        });
        // The blank cell and the area below the rows give null, and with the handler installed the
        // blank cell at row 0, column 1 gives "0/1".
        assertEquals("first null null 0/1", seen.toString());
    }
}
