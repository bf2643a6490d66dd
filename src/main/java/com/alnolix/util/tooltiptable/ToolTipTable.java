package com.alnolix.util.tooltiptable;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * ToolTipTable table that shows cell tooltips.
 *
 * Tooltips come from an external tooltip handler if one is set, otherwise from the cell values.
 */
public class ToolTipTable extends JTable {
    private boolean        showTableToolTips = true;
    private boolean        tabSkip           = false;
    private ToolTipTableHandler handler;

    public ToolTipTable(TableModel model) {
       super(model);
    }

    public String getToolTipText(MouseEvent e) {
       String s = null;
       if (showTableToolTips) {
          // Both are -1 when the point is outside any cell: the handler gets them unchanged, and
          // the default gives no tooltip there.
          int row = rowAtPoint(e.getPoint());
          int col = columnAtPoint(e.getPoint());
          if (handler == null) {
             if (row != -1 && col != -1)
                s = getDefaultToolTipTextForCell(row, col);
          } else {
             s = handler.getToolTip(this, row, col);
          }
       }
       // Null makes Swing show no tooltip.
       return s;
    }

    /**
    * This is the default implementation of the target to return cell tooltip text based on the cell value,
    * or null if the value is null or blank.
    *
    */
    public String getDefaultToolTipTextForCell(int row, int col) {
       String s = null;
       Object value = getValueAt(row, col);
       // Values that are only whitespace count as blank and give no tooltip.
       if ((value != null) && (value.toString().trim().length() != 0))
       	s = new String("" + value);

       return s;
    }

    public void showTableToolTips(boolean tips) {
       showTableToolTips = tips;
    }

    /**
     *  Can be used to set an external tooltip handler.
     *
     */
    public void setExternalToolTipHandler(ToolTipTableHandler h) {
    	handler = h;
    }

    /**
     * Makes the tab key move the focus to the next (or, with shift, previous) component
     * instead of switching cells in the table.
     *
     */
    public void setTabSkip(boolean b) {
       tabSkip = b;
    }

   protected void processKeyEvent(KeyEvent ke){
      // Tab sends pressed, typed and released events that all carry '\t'. Focus moves only on the
      // typed one, so each keystroke moves it once, and all three are consumed so the table's own
      // Tab handling never runs.
      if ((ke.getKeyChar() == '\t') && tabSkip) {
         if (ke.getID() == KeyEvent.KEY_TYPED) {
            KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
            if (ke.isShiftDown()) {
               focusManager.focusPreviousComponent();
            } else {
               focusManager.focusNextComponent();
            }
         }
         ke.consume();
      } else {
        super.processKeyEvent(ke);
      }
   }
}
