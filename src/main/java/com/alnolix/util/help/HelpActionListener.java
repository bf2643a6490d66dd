package com.alnolix.util.help;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;

/**
 * <p>Action listener class to be used in conjuction with a <b>AbstractButton</b> or
 * any other GUI component which fires action events</p>
 * 
 * <p>Example usage would be as follows:</p>
 * <p>Make the help action listener an instance member:
 * <br><code>private HelpActionListener helpActionListener;</code>
 * </p>
 * <p>Create the help action listener in the application constructor:
 * <br><code>helpActionListener = new HelpActionListener(helpBroker, helpSet);</code>
 * </p>
 * <p>Create the help button in the panel that the button should be placed within:
 * <br><code>
 * <br>DefaultButton helpButton = new DefaultButton(DefaultButton.SMALL_SIZE, 
 *                           ImageUtils.loadIcon(HelpUtils.HELP_ICON));
 * <br>helpButton.setName("helpButton");
 * <br>helpButton.setToolTipText("Help");
 * <br>helpButton.addActionListener(helpActionListener.getActionListener());
 * </code></p>
 * 
 * <p>See also:
 * <br>{@link com.alnolix.util.help.HelpAction}.
 * <br>{@link com.alnolix.util.help.HelpUtils}.
 * </p>
 */
public class HelpActionListener
{
	/**
	 * This instance's context sensitive help action listener.
	 */
	private ActionListener listener;
	
	/**
	 * This action's help broker instance.
	 */
	private HelpBroker helpBroker;
	
	/**
	 * This action's help set instance.
	 */
	private HelpSet helpSet;
	
	
	/**
	 * Construct a help action listener with the specified broker and set.
	 * 
	 * @param hb the help broker.
	 * @param hs the help set.
	 */
	public HelpActionListener( HelpBroker hb, HelpSet hs )
	{
		helpBroker = hb;
		helpSet = hs;
		// Both objects are needed to build the CSH listener; otherwise the listener stays null and
		// callers must handle that.
		if ( ( helpBroker != null ) && ( helpSet != null ) )
		{
			// Shows help for the component that has keyboard focus, not for the button that fired
			// the event.
			listener = new CSH.DisplayHelpFromFocus( helpBroker )
            {

				/*
				 * Set the helpset on the broker before displaying help.
				 */
				public void actionPerformed(ActionEvent event)
                {
					// Resets the help set before each display, since the broker may be shared and
					// switched to another set elsewhere.
					HelpActionListener.this.helpBroker.setHelpSet(HelpActionListener.this.helpSet);
					super.actionPerformed(event);
                }	
			}; 
		}
		else
		{
			// CSH listener can not be initialised if helpBroker or helpSet objects are null
			listener = null;
		}
	}
	
	
	/**
	 * Returns the help broker.
	 * 
	 * @return the help broker.
	 */
	public HelpBroker getHelpBroker() {
		return helpBroker;
	}


	/**
	 * Returns the help set.
	 * 
	 * @return the help set.
	 */
	public HelpSet getHelpSet() {
		return helpSet;
	}


	/**
	 * @return the action listener
	 */
	public ActionListener getActionListener() {
		// Null when the broker or set was null at construction; createHelpButton disables the
		// button in that case.
		return listener;
	}

}
