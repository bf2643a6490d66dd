package com.alnolix.util.help;

import java.awt.event.ActionEvent;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * <p>Action class that should be used in conjuction with a {@link javax.swing.JButton}.</p>
 * 
 * <p>Example usage would be as follows:</p>
 * <p>Make the help action an instance member:
 * <br><code>private HelpAction helpAction;</code>
 * </p>
 * <p>Create the help action in the application constructor:
 * <br><code>helpAction = new HelpAction(helpBroker, helpSet, "Help", icon);</code>
 * </p>
 * <p>Make the help button an instance member:
 * <br><code>private DefaultButton helpButton;</code>
 * </p>
 * <p>Create the help button in the panel that the button should be placed within:
 * <br><code>helpButton = new DefaultButton(DefaultButton.SMALL_SIZE, icon);
 * <br>helpButton.setToolTipText("Help");
 * <br>helpButton.setActionCommand("Help");
 * <br>helpButton.setAction(helpAction);
 * </code></p>
 * 
 * <p>See also:
 * <br>{@link com.alnolix.util.help.HelpActionListener}.
 * <br>{@link com.alnolix.util.help.HelpUtils}.
 * </p>
 */
@SuppressWarnings("serial")
public class HelpAction extends AbstractAction
{
	/**
	 * This action's help broker instance.
	 */
	private HelpBroker helpBroker;
	
	/**
	 * This action's help set instance.
	 */
	private HelpSet helpSet;
	
	
	/**
	 * Construct a help action with the specified broker and set.
	 * 
	 * @param hb the help broker.
	 * @param hs the help set.
	 */
	public HelpAction( HelpBroker hb, HelpSet hs )
	{
		super();
		helpBroker = hb;
		helpSet = hs;
		// Fields are only set in constructors, so this check runs once and the action is never
		// re-enabled here.
		disableIfRequired();
	}
	

	/**
	 * Construct a help action with the specified broker, set and name.
	 * 
	 * @param hb the help broker.
	 * @param hs the help set.
	 * @param name the name associated with this action.
	 */
	public HelpAction( HelpBroker hb, HelpSet hs, String name )
	{
		super( name );
		helpBroker = hb;
		helpSet = hs;
		disableIfRequired();
	}


	/**
	 * Construct a help action with the specified broker, set, name and icon.
	 * 
	 * @param hb the help broker.
	 * @param hs the help set.
	 * @param name the name associated with this action.
	 * @param icon the icon associated with this action.
	 */
	public HelpAction( HelpBroker hb, HelpSet hs, String name, Icon icon )
	{
		super( name, icon );
		helpBroker = hb;
		helpSet = hs;
		disableIfRequired();
	}


	/**
	 * Displays help for the source of the event, if both broker and set are available.
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed( ActionEvent e )
	{
		// Repeats the null check so an action re-enabled from outside still does nothing without
		// both broker and set.
		if ( ( helpBroker != null ) && ( helpSet != null ) )
		{
			// The set is applied on every invocation because a broker can be shared with other
			// actions or listeners that set a different help set.
			helpBroker.setHelpSet( helpSet );
			// The help ID is taken from the component that fired the event.
			new CSH.DisplayHelpFromSource( helpBroker ).actionPerformed( e );
		}
	}
	
	/**
	 * Disable this action if either of the helpBroker or helpSet are null.
	 */
	private void disableIfRequired()
	{
		// Only ever disables; an action built with both values keeps whatever enabled state
		// callers give it.
		if ( ( helpBroker == null ) || ( helpSet == null ) )
		{
			setEnabled( false );
		}
	}
	
	
	/**
	 * Returns the action's helpBroker.
	 * 
	 * @return the action's helpBroker.
	 */
	public HelpBroker getHelpBroker() {
		return helpBroker;
	}


	/**
	 * Returns the action's helpSet.
	 * 
	 * @return the action's helpSet.
	 */
	public HelpSet getHelpSet() {
		return helpSet;
	}

}
