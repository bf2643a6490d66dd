package com.alnolix.util;

import java.awt.Component;
import java.awt.Cursor;

/**
 * The Class WaitCursor.
 *
 * This class provides functionality for showing a wait cursor on a Swing
 * component. When invoked, the WAIT cursor will be displayed on the specified
 * component. A null component is ignored. The default (arrow) cursor can be
 * restored with <code>hide</code>.
 */
public abstract class WaitCursor{
	
	/** Cursor representing a wait state. */
	public static final Cursor WAIT_CURSOR = Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR );
	
	/** Cursor representing the default state. */
	public static final Cursor DEFAULT_CURSOR = Cursor.getDefaultCursor( );
	
	/**
	 * Show the appropriate cursor (wait or default) on the specified component.
	 *
	 * @param component The component to show the cursor on
	 * @param wait A true value will wait cursor (or the default).
	 */
	public static void show ( Component component, boolean wait ){
		// A null component is ignored. The cursors are shared constants created once when the
		// class loads.
		if ( component != null )
		  component.setCursor( wait ? WAIT_CURSOR : DEFAULT_CURSOR );
	}

	/**
	 * Show the wait cursor on the specified component.
	 *
	 * @param component The component to show the wait cursor on
	 */
	public static void show( Component component ){
		// Same as show(component, true).
		if ( component != null ) component.setCursor( WAIT_CURSOR );
	}

	/**
	 * Hide the wait cursor and display the default cursor on the
	 * specified component.
	 *
	 * @param component The component to show the default cursor on
	 */
	public static void hide( Component component ){
		// Sets the default arrow, not whatever cursor the component had before show.
		if ( component != null ) component.setCursor( DEFAULT_CURSOR );
	}
	
}
