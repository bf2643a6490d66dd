package com.alnolix.util;

import com.alnolix.i18n.I18NResourceManager;
import com.alnolix.util.lookandfeel.CustomLookAndFeel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** This class contains some common functionality concerned with creating various
  * types of message dialogs.
  */
public class MessageUtils
{
	
//------------------------------------------------------------------------------
//                                                STATIC VARIABLES
//------------------------------------------------------------------------------
	private static Logger logger = Logger.getLogger( "Error" );
	
//------------------------------------------------------------------------------
//                                                   METHODS
//------------------------------------------------------------------------------	
	/** showInformation
	  * Static method to display a standard information dialog
	  * @param component		The component that is responsible for this dialog
	  * @param message	The information dialog message
	  */
	public static void showInformation( Component component, String message )
	{
		// The plain message is only needed so that createDialog can build the dialog. The
		// MessagePanel then replaces it, because the panel needs that dialog in order to resize
		// it.
		JOptionPane optionPane = new JOptionPane( message, JOptionPane.INFORMATION_MESSAGE );
		
		// The title comes from the resource bundle. The owner is looked up from component.
		JDialog optionDialog = optionPane.createDialog( WindowUtils.findParentComponentByClass( component, Window.class ), I18NResourceManager.getI18NResourceManager().getString("com.alnolix.i18n.resource.i18nIngEstate", "INGESTATE.dialog.information.text") );        

		// Create and show the message dialog
		MessagePanel mp = new MessagePanel( optionDialog, message, null );
		optionPane.setMessage( mp );
				
		setUpDialogAndShow(optionDialog, mp );
	}
	
	/** showWarning
	  * Static method to display a standard warning dialog
	  * @param component		The component that is responsible for this dialog
	  * @param description	The warning dialog description
	  */
	public static void showWarning( Component component, String description )
	{
		JOptionPane optionPane = new JOptionPane( description, JOptionPane.WARNING_MESSAGE );
		
		JDialog optionDialog = optionPane.createDialog( WindowUtils.findParentComponentByClass( component, Window.class ), I18NResourceManager.getI18NResourceManager().getString("com.alnolix.i18n.resource.i18nIngEstate", "INGESTATE.dialog.warning.text") );        

        // Create and show the message dialog
		MessagePanel mp = new MessagePanel( optionDialog, description, null );
		optionPane.setMessage( mp );
		
		setUpDialogAndShow(optionDialog, mp );
	}
	
	/** showWarning
	  * Static method to display a standard warning dialog with some error information
	  * @param component		The component that is responsible for this dialog
	  * @param message	The warning dialog message
	  * @param e		Exception raised
	  */
	public static void showWarning( Component component, String message, Exception e )
	{		
		// Logged before showing, because setUpDialogAndShow returns only after the modal dialog is
		// closed.
		logger.log( Level.WARNING, message, e );
		
		JOptionPane optionPane = new JOptionPane( message, JOptionPane.WARNING_MESSAGE );
		
		JDialog optionDialog = optionPane.createDialog( WindowUtils.findParentComponentByClass( component, Window.class ), I18NResourceManager.getI18NResourceManager().getString("com.alnolix.i18n.resource.i18nIngEstate", "INGESTATE.dialog.warning.text") );        

        // Create and show the message dialog
		MessagePanel mp = new MessagePanel( optionDialog, message, e );
		optionPane.setMessage( mp );
		
		setUpDialogAndShow(optionDialog, mp );
	}

	/** showError
	  * Static method to display a standard error dialog
	  * @param component		The component that is responsible for this dialog
	  * @param message	The error dialog message
	  */
	public static void showError( Component component, String message )
	{
		JOptionPane optionPane = new JOptionPane( message, JOptionPane.ERROR_MESSAGE );
		
		JDialog optionDialog = optionPane.createDialog( WindowUtils.findParentComponentByClass( component, Window.class ), I18NResourceManager.getI18NResourceManager().getString("com.alnolix.i18n.resource.i18nIngEstate", "INGESTATE.dialog.error.text") );        

        // Create and show the message dialog
		MessagePanel mp = new MessagePanel( optionDialog, message, null );
		optionPane.setMessage( mp );
	
		setUpDialogAndShow(optionDialog, mp );
		
	}

	/** showError
	  * Static method to display a standard error dialog with some exception information
	  * @param component		The component that is responsible for this dialog
	  * @param message	The error dialog message
	  * @param e		Execption
	  */
	public static void showError( Component component, String message, Exception e )
	{
		logger.log( Level.SEVERE, message, e );
			
		// e is read directly here, so it must not be null. "Save failed" with an exception message
		// of "disk full" gives "Save failed:\n\ndisk full". The stack trace is appended after this
		// text when the details are expanded.
		String fullMessage = message + ":" + "\n\n" + e.getMessage();
		JOptionPane optionPane = new JOptionPane( fullMessage, JOptionPane.ERROR_MESSAGE );
		
		JDialog optionDialog = optionPane.createDialog( WindowUtils.findParentComponentByClass( component, Window.class ), I18NResourceManager.getI18NResourceManager().getString("com.alnolix.i18n.resource.i18nIngEstate", "INGESTATE.dialog.error.text") );        

        // Create and show the message dialog
		MessagePanel mp = new MessagePanel( optionDialog, fullMessage, e );
		optionPane.setMessage( mp );
	
		setUpDialogAndShow(optionDialog, mp );
	}
	
	/** confirm
	 *  A static dialog that displays the message and returns true 
	 *  if the user clicked yes and false otherwise.
	 * 
	 * @param component		The component that is responsible for this dialog
	 * @param message	The message to display
	 * @return boolean	True if user clicked 'Yes' and false otherwise
	 */
	public static boolean confirm( Component component, String message )
	{
		// YES_NO_OPTION gives Yes and No buttons. The choice is read from the pane after the modal
		// dialog has closed.
		JOptionPane optionPane = new JOptionPane( message, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION );
		
		JDialog optionDialog = optionPane.createDialog( WindowUtils.findParentComponentByClass( component, Window.class ), I18NResourceManager.getI18NResourceManager().getString("com.alnolix.i18n.resource.i18nIngEstate", "INGESTATE.dialog.information.text") );        

        // Create and show the message dialog
		MessagePanel mp = new MessagePanel( optionDialog, message, null );
		optionPane.setMessage( mp );
		
		setUpDialogAndShow(optionDialog, mp );
		
		// Check the return value
		if( optionPane.getValue() == null )
		{
			return false;			
		}
		
		// The Yes and No buttons set Integer values, so the cast holds once a button was pressed.
		int i = ((Integer)optionPane.getValue()).intValue(); 
					
		if( i == JOptionPane.YES_OPTION )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Packs the dialog, adds a listener that caps its size at the panel's expanded size, beeps,
	 * and shows it. The call blocks until the dialog is closed, and the dialog is disposed
	 * afterwards.
	 */
	private static void setUpDialogAndShow( final JDialog optionDialog, final MessagePanel mp )
	{
        optionDialog.pack();
		        
        // Add a listener to the dialog so that dialog is re-sized on expansion
        optionDialog.addComponentListener(new ComponentListener()
		{
			public void componentResized( ComponentEvent e )
			{
				// The source is the dialog this listener was added to.
				JDialog optionDialog = (JDialog)e.getSource();
        		
        		int width = optionDialog.getWidth();
        		int height = optionDialog.getHeight();
        		
        		// Determine maximum allowed size
        		Dimension largestDimensionAllowed = mp.getExpandedDialogDimension();
        		
        		// Set bounds
        		if(width > largestDimensionAllowed.getSize().width )
        		{
        			// Capping the width adds 32 to the height, and capping the height adds 32 to
        			// the width. On a 1920x1080 screen, 2000x300 becomes 1440x332.
        			width = largestDimensionAllowed.getSize().width;
        			height += 32;
        		}
        		
        		if(height > largestDimensionAllowed.getSize().height )
        		{
        			height = largestDimensionAllowed.getSize().height;
        			width += 32;
        		}
        		// reset size!!
        		optionDialog.setSize( width, height );
			}
			
			public void componentHidden( ComponentEvent e ){}
			public void componentShown( ComponentEvent e ){}
			public void componentMoved( ComponentEvent e ){}
		});
        
        // Beep on showing the dialog
        Toolkit.getDefaultToolkit().beep();
        
        // createDialog returns a modal dialog, so this blocks until it is closed. Each dialog is
        // shown once and then disposed.
        optionDialog.setVisible(true);
        
        optionDialog.dispose();
	}
	
	/**
	 * FitToScreen
	 * <br>
	 * Moves the component so that a component of the given size stays within the screen,
	 * keeping the given gaps from the screen edges.
	 */
	public static void fitToScreen( Component c, Dimension componentSize, int topGap, int leftGap, int bottomGap, int rightGap )
	{
		// Work out the real default screen dimension
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
         
		// Reset the component location
		Point currentPoint = c.getLocation();
		// On a 1920-wide screen with x 1000, width 1440 and rightGap 10, the overflow is
		// 1000+1440-1910 = 530. newX becomes 470, leaving the right edge 10 pixels from the screen
		// edge.
		int newX = (int)currentPoint.getX();
		int newY = (int)currentPoint.getY();
		 
		// Check that component is not going off the right hand side of the screen 
		if( (int)currentPoint.getX() + (int)componentSize.getWidth() > screenSize.width )
			newX -= (int)currentPoint.getX() + (int)componentSize.getWidth() - (screenSize.width - rightGap );
        	
		// Check that component is not going off the bottom of the screen
		if( (int)currentPoint.getY() + (int)componentSize.getHeight() > screenSize.height )
			newY -= (int)currentPoint.getY() + (int)componentSize.getHeight() - (screenSize.height - bottomGap );
        	
		// Allow of gaps
		if( newX < leftGap )
			newX = leftGap;
        	
		// The left and top gaps are applied last. A component larger than the screen therefore
		// keeps its top-left corner on screen and runs off the right or bottom. The right and
		// bottom gaps only count when the component would pass the screen edge; one that ends
		// inside a gap stays where it is.
		if( newY < topGap )
			newY = topGap;
        	
		// Now reset the location!
		c.setLocation( newX, newY );
	}
	
	/**
	 * Manual test frame. Each button opens one kind of dialog with the typed message.
	 */
	public static void main(String[] args) 
	{
		try
		{
			// A look-and-feel failure is only printed, and the dialogs still show with the default
			// look and feel.
			CustomLookAndFeel.initialise();
		}
		catch(Exception e)
		{
			System.out.println( "Failed to initialise custom look & feel - " + e.toString() );
		}

		// create a dummy frame!
		final JFrame testFrame = new JFrame();
		testFrame.setTitle( "Test Frame" );
		testFrame.addWindowListener( new WindowAdapter()
		{
			@Override
			public void windowClosing( WindowEvent e )
			{
				super.windowClosing( e );
				// Closing the test frame ends the whole program.
				System.exit( 0 );
			}
		});
		
		final JTextField messageTextField = new JTextField( "Enter Dialog Message Here" );
		final JTextField exceptionTextField = new JTextField( "Enter Exception Description Here - leave blank for none" );
		
		DefaultButton infoButton = new DefaultButton( DefaultButton.NORMAL_SIZE, "Info" );
		infoButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				showInformation( testFrame, messageTextField.getText() );
			}
		});
		
		DefaultButton confirmButton = new DefaultButton( DefaultButton.NORMAL_SIZE, "Confirm" );
		confirmButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				confirm( testFrame, messageTextField.getText() );
			}
		});
		
		DefaultButton warningButton = new DefaultButton( DefaultButton.NORMAL_SIZE, "Warn" );
		warningButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				showWarning( testFrame, messageTextField.getText(), new Exception( "Test Exception" ) );
			}
		});
	
		DefaultButton errorButton = new DefaultButton( DefaultButton.NORMAL_SIZE, "Error" );
		errorButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				showError( testFrame, messageTextField.getText() );
			}
		});
		DefaultButton exceptionButton = new DefaultButton( DefaultButton.NORMAL_SIZE, "Except" );
		exceptionButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				try
				{
					// The exception text comes from the second field. A blank field gives an empty
					// exception message after the colon.
					throw new Exception( exceptionTextField.getText() );
				}
				catch( Exception exception )
				{
					showError( testFrame, messageTextField.getText(), exception );
				}
			}
		});
		
		// Assemble the "all panel"
		JPanel allPanel = new JPanel( new GridBagLayout() );
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets( 5, 5, 5, 5 );
		allPanel.add( new JLabel( "Dialog Message :" ), gbc );
		
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets( 5, 0, 5, 5 );
		allPanel.add( messageTextField, gbc );
		
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets( 5, 5, 5, 5 );
		allPanel.add( new JLabel( "Exception Message :" ), gbc );
		
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets( 5, 0, 5, 5 );
		allPanel.add( exceptionTextField, gbc );
		
		JPanel buttonPanel = new JPanel();
		// buttonPanel has the default FlowLayout, which ignores gbc, so the buttons sit in one
		// row.
		buttonPanel.add( infoButton, gbc );
		buttonPanel.add( confirmButton, gbc );
		buttonPanel.add( warningButton, gbc );
		buttonPanel.add( errorButton, gbc );
		buttonPanel.add( exceptionButton, gbc );
	
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = new Insets(10,0,5,0);
		allPanel.add( buttonPanel, gbc );
	
		testFrame.getContentPane().add( allPanel );
		
		testFrame.pack();
		
		testFrame.setVisible( true );
	}
	
} // End MessageUtils
