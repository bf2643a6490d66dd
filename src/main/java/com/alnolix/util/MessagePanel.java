package com.alnolix.util;

import com.alnolix.i18n.I18NResourceManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Read-only, scrollable message panel. When an exception is given, it adds a label that toggles
 * the stack trace into the message and resizes the owning dialog.
 */
public class MessagePanel extends JPanel {
      
    JTextArea messageTextArea;
    JScrollPane messageScrollPane;
    
    ByteArrayOutputStream baos;
    
    /**
     * The listener compares the label text to these strings by equals to tell whether the trace is
     * shown, so the two must differ. Both are resolved once, when the class loads.
     */
    public static final String MORE_DETAILS_STRING = "<HTML><BODY><FONT COLOR=\"blue\"><U>" + I18NResourceManager.getI18NResourceManager().getString("com.alnolix.i18n.resource.i18nIngEstate", "INGESTATE.messageDialog.moreDetailsLabel.text") + "&nbsp&gt;&gt;</U></FONT></BODY></HTML"; 
    public static final String LESS_DETAILS_STRING = "<HTML><BODY><FONT COLOR=\"blue\"><U>" + I18NResourceManager.getI18NResourceManager().getString("com.alnolix.i18n.resource.i18nIngEstate", "INGESTATE.messageDialog.lessDetailsLabel.text") + "&nbsp&lt;&lt;</U></FONT></BODY></HTML"; 
    
    private Dimension preExpansionDimension;
         
    public MessagePanel(final JDialog optionDialog, final String message, Exception e)
    {
        super(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
    
        messageTextArea = new javax.swing.JTextArea(message);
    	messageTextArea.setOpaque(false);
    	messageTextArea.setEditable(false);
    	messageTextArea.setWrapStyleWord(false);
    	// No wrapping, so long lines such as stack trace lines scroll horizontally instead of
    	// breaking.
    	messageTextArea.setLineWrap(false);
    	
		messageScrollPane = new JScrollPane(messageTextArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		messageScrollPane.setBorder(null) ;
		
		// Make sure to set the message block to the same foreground colour as the scrollpane
		messageTextArea.setForeground(messageScrollPane.getForeground());
		
        // Add message	
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 5;
        gbc.gridheight = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(5,0,5,5);
        add(messageScrollPane, gbc);
            
        // Now add a label and listener for showing error detailed stack trace
        if( e != null )
        {
        	baos = new ByteArrayOutputStream();
        	// The trace is printed once into baos, and every later expansion reuses it.
        	e.printStackTrace( new PrintStream( baos ) );
        	
        	// Add the stack trace panel
        	final JLabel detailsLabel = new JLabel( MORE_DETAILS_STRING );
        	
        	// Add listener so that mouse presses on the label change error dialog size
        	detailsLabel.addMouseListener( new MouseAdapter()
        	{
        		@Override
        		public void mousePressed( MouseEvent e )
        		{
        			// Either show or hide error detailed stack trace! - check to if
        			// the stack trace text has been expanded
        			if( detailsLabel.getText().equals( MORE_DETAILS_STRING ) )
        			{
        				// Save off the pre-expansion dimension of the dialog
        				preExpansionDimension = optionDialog.getSize();
        				
    					// Set text accordingly
        				detailsLabel.setText( LESS_DETAILS_STRING );
        				messageTextArea.setText( message + "\n\n" + baos.toString() );
        				messageTextArea.setCaretPosition(0);
        				
        				// Order matters here. The dialog is packed to the longer text first, then
        				// moved by fitToScreen so that the 75% size fits on screen, and only then
        				// resized to that size.
        				optionDialog.pack();
        				
        				// Now get a suitable expanded dimension!
        				Dimension expandedDimension = getExpandedDialogDimension();
        				
        				// Keep the expanded dialog within the screen
        				MessageUtils.fitToScreen( optionDialog, expandedDimension, 10, 10, 30, 10 );

        				
        				// Set the size
        				optionDialog.setSize( getExpandedDialogDimension() );
        			}
        			else
        			{
    					// Set text accordingly
        				detailsLabel.setText( MORE_DETAILS_STRING );
        				messageTextArea.setText( message );
        				messageTextArea.setCaretPosition(0);
        				// After packing back to the short text, the size saved on expansion is
        				// restored. The location moved by fitToScreen is not restored.
        				optionDialog.pack();
        				
        				// Now reset the initial size of the error!
        				optionDialog.setSize( preExpansionDimension );

        			}
        		}
        	});
        	
            gbc.gridx = 0;
            // Row 4 puts the label below the message, which spans rows 0 and 1. GridBagLayout
            // leaves the empty rows with no height.
            gbc.gridy = 4;
            gbc.gridwidth = 2;
            gbc.gridheight = 1;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.insets = new Insets(0,3,15,5);
            add( detailsLabel, gbc );
        }
    }
    
    /**
     * Upper bound for the dialog, 75% of the screen in each direction; a 1920x1080 screen gives
     * 1440x810. MessageUtils also uses it to cap any resize.
     */
    public Dimension getExpandedDialogDimension()
    {
		// Work out the default screen dimension
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
         
		// Work out an estimated size (75% of the entire screen)
		int width = (int)(screenSize.width * 0.75);
		int height = (int)(screenSize.height * 0.75);
		
		// Return a new dimension object
		return new Dimension( width, height );
    }

} // End MessagePanel
