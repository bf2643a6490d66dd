package com.alnolix.util.tooltiptable;

import javax.swing.JTable;

/**
 *
 * Interface for an external handler that supplies the tooltips of table cells
 */
public interface ToolTipTableHandler {
/**
 * Row or column is -1 outside any cell; null shows no tooltip.
 */
public String getToolTip(JTable table, int row, int column);

}
