package com.alnolix.util;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;

/**
 * Grows a component back to a minimum width and height whenever it is resized below them. It never
 * shrinks anything.
 */
public class MinimumSizeListener extends ComponentAdapter
{
	protected int minWidth;
	protected int minHeight;
	
	public MinimumSizeListener( int minWidth, int minHeight )
	{
		// Store minimum sizes
		this.minWidth = minWidth;
		this.minHeight = minHeight;
	}
	
	/**
	 * Each call adds another listener; calls for the same component are not merged.
	 */
	public static void setMinimumSize( JComponent component, int minWidth, int minHeight )
	{
		// Register a minimum size listener with the component
		component.addComponentListener( new MinimumSizeListener( minWidth, minHeight ) );
	}
	
	@Override
	public void componentResized( ComponentEvent e )
	{
		// Get the component that has been resized
		JComponent component = (JComponent)e.getSource();
		System.out.println( "Component " + component.getClass() );
		
		// Get the actual size details
		int width = component.getWidth();
		int height = component.getHeight();
		boolean resize = false;
		
		// Check them against the minimum sizes
		if( width < minWidth )
		{
			resize = true;
			width = minWidth;
		}
		
		if( height < minHeight )
		{
			resize = true;
			height = minHeight;
		}
		
		// If we have to resize
		if( resize )
		{
			System.out.println( "Resizes: " + height + ", " + width );
			// setSize fires another resize event. On that pass both sides already meet the
			// minimum, so nothing changes.
			component.setSize( width, height );
		}
	}
}
