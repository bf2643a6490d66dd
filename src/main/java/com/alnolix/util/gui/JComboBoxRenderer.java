package com.alnolix.util.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A TableCellRenderer that will display a JComboBox.
 */
public class JComboBoxRenderer extends JComboBox implements TableCellRenderer
{
	
	/**
	 * These hold colours set explicitly on the renderer; null means follow the table. Copying
	 * through new Color(r, g, b) drops alpha, so (10, 20, 30, 128) is stored as opaque (10, 20,
	 * 30).
	 */
	private Color unselectedForeground;
	private Color unselectedBackground;

    /**
     * Constructor.
     * 
     * @param items Object[]
     */
    public JComboBoxRenderer(final Object[] items)
    {
        super(items);
    }
    
    /**
     * Sets the foreground color.
     * 
     * @param c Color
     */
    @Override
    public void setForeground(final Color c)
    {
    	super.setForeground(c);
    	
    	if (c != null)
    	{
	    	this.unselectedForeground = new Color(
	    			c.getRed(),
	    			c.getGreen(),
	    			c.getBlue()
	    	);
    	}
    	else
    	{
    		this.unselectedForeground = null;
    	}
    }

    /**
     * Sets the background color.
     * 
     * @param c Color
     */
    @Override
    public void setBackground(final Color c)
    {
    	super.setBackground(c);
    	
    	if (c != null)
    	{
	    	this.unselectedBackground = new Color(
	    			c.getRed(),
	    			c.getGreen(),
	    			c.getBlue()
	    	);
    	}
    	else
    	{
    		this.unselectedBackground = null;
    	}
    }
    
    /**
     * Method that is invoked when the L&F is changed.
     */
    @Override
    public void updateUI()
    {
    	super.updateUI();
        // A look-and-feel change clears the explicit colours, so unselected cells fall back to the
        // table's colours.
        this.setForeground(null);
        this.setBackground(null);
    }

    /**
     * Configure the component to be displayed.
     * 
     * @param table JTable
     * @param value Object
     * @param isSelected boolean
     * @param hasFocus boolean
     * @param row int
     * @param col int
     * 
     * @return Component
     */
    public Component getTableCellRendererComponent(final JTable table, 
    		final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int col)
    {
        // One instance renders every cell, so value, border and colours are reset on each call.
        // The model shows any value; JComboBox.setSelectedItem would ignore one that is not an item.
        this.getModel().setSelectedItem(value);
        this.setBorder(null);
        
        if (isSelected)
        {
        	// Selected cells always use the table's selection colours and ignore the stored ones.
        	Color f = new Color(
        			table.getSelectionForeground().getRed(),
        			table.getSelectionForeground().getGreen(),
        			table.getSelectionForeground().getBlue()
        	);
        	
        	Color b = new Color(
        			table.getSelectionBackground().getRed(),
        			table.getSelectionBackground().getGreen(),
        			table.getSelectionBackground().getBlue()
        	);
        	
        	// Calling super bypasses the overrides, so per-cell colours never overwrite the stored
        	// unselected colours.
        	super.setForeground(f);
        	super.setBackground(b);
        }
        else
        {
        	Color f = new Color(
        			table.getForeground().getRed(),
        			table.getForeground().getGreen(),
        			table.getForeground().getBlue()
        	);
        	
        	Color b = new Color(
        			table.getBackground().getRed(),
        			table.getBackground().getGreen(),
        			table.getBackground().getBlue()
        	);
        	
        	super.setForeground(this.unselectedForeground != null ? this.unselectedForeground : f);
        	super.setBackground(this.unselectedBackground != null ? this.unselectedBackground : b);
        }
        
        return this;
    }
    
}
