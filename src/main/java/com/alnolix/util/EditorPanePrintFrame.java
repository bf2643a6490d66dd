package com.alnolix.util;

import com.alnolix.util.docprinter.DefaultDocumentRendererHeaderFooter;
import com.alnolix.util.docprinter.DocumentRenderer;
import com.alnolix.util.gui.DefaultJFrame;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * This is a small utility class which enables a user to preview and print
 * an HTML report in a frame using the JEditorPane.
 *
 */
public class EditorPanePrintFrame extends DefaultJFrame {

	/** Editor-pane containing the report. */
	private JEditorPane editorPane;

	/** Button to enable the user to save the generated report to file. */
	private DefaultButton saveButton;

	/** Button to enable the user to print the report. */
	private DefaultButton printButton;

	/** Button to enable the user to cancel this frame. */
	private DefaultButton cancelButton;

	/** File chooser dialog. */
	private final JFileChooser fileChooser = new JFileChooser(".");

	/** Images */
	public static final String SAVE_ICON = "shared/images/save.gif";
	public static final String PRINT_ICON = "shared/images/print.gif";

	/**
	 * Applied after pack(), so this fixed size overrides the packed size.
	 */
	public static final Dimension frameDimension = new Dimension(500, 300);

	public EditorPanePrintFrame(String urlString, ImageIcon icon, String title) throws Exception{
		// A malformed URL throws before any part of the frame is set up.
		URL url = new URL(urlString);

		//
		// set up frame
		//
		if (icon != null) {
			this.setIconImage(  icon.getImage() );
		}
		if (title == null) {
			this.setTitle("Preview of "+url.getPath());
		}
		else {
			this.setTitle(title);
		}
		// Closing is routed through closeWindow, which disposes the frame.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeWindow();
			}
		});

		GridBagConstraints gbc = new GridBagConstraints();

		//
		// set up the editor-pane, wrap it in a scroll pane, and add
		// it to the frame.
		//
		editorPane = new JEditorPane();
		editorPane.setEditable(false); // make this editor pane read only
		// Loads the report from the URL; a failure propagates out of the constructor.
		editorPane.setPage(url);
		JScrollPane scrollPane = new JScrollPane(
			editorPane,
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
			JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

		// Create a panel to hold all components
		JPanel allComponentsPanel = new JPanel(new GridBagLayout());

		// add the scroll-pane to the panel
		gbc.gridx = 0;
		gbc.gridy = 0;
		// The scroll pane spans both columns and rows 0 to 9, and its weights give it all spare
		// space. The buttons sit in row 10 below it.
		gbc.gridwidth = 2;
		gbc.gridheight = 10;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 0, 0, 0);

		allComponentsPanel.add(scrollPane, gbc);

		//
		// Set up and add to frame a panel containing the save and print buttons.
		//
		JPanel buttonPanelLeft = new JPanel();

		saveButton = new DefaultButton(
			/* context, image */
			DefaultButton.SMALL_SIZE, ImageUtils.loadIcon(SAVE_ICON)
			);
		saveButton.setToolTipText("Save Contents To A File");
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveContents();
			}
		});
		buttonPanelLeft.add(saveButton);

		printButton = new DefaultButton(
			/* context, image */
			DefaultButton.SMALL_SIZE, ImageUtils.loadIcon(PRINT_ICON)
			);
		printButton.setToolTipText("Print Contents");
		printButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				printContents();
			}
		});
		buttonPanelLeft.add(printButton);

		gbc.gridx = 0;
		// The save and print panel takes column 0 of the bottom row, aligned left.
		gbc.gridy = 10;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;

		allComponentsPanel.add(buttonPanelLeft, gbc);

		//
		// Set up and add to frame a panel containing the cancel button.
		//
		JPanel buttonPanelRight = new JPanel();

		cancelButton = new DefaultButton(
			/* context, string */
			DefaultButton.NORMAL_SIZE, "Cancel"
			);
		cancelButton.setToolTipText("Close Frame");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeWindow();
			}
		});
		buttonPanelRight.add(cancelButton);

		gbc.gridx = 1;
		// The cancel panel takes column 1 of the same row, aligned right.
		gbc.gridy = 10;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;

		allComponentsPanel.add(buttonPanelRight, gbc);

		// Add all the components to the content pane
		this.getContentPane().add(allComponentsPanel);

		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				super.windowClosing(e);
			}
		});

		pack();
		this.setSize(frameDimension);
	}


	private void saveContents() {
		fileChooser.setDialogTitle("Select File In Which To Save Contents");
		int returnValue = fileChooser.showSaveDialog(this);

		// Exit if the operation was cancelled or an error occurred.
		if (
			(returnValue == JFileChooser.CANCEL_OPTION) ||
			(returnValue == JFileChooser.ERROR_OPTION)
			) return;

		// Only an approved selection reaches this point.
		File file = fileChooser.getSelectedFile();

		// Ask user for permission to overwrite if the file already exists.
		if (file.exists()) {
			// An existing file is replaced only after the user confirms.
			boolean confirmed = MessageUtils.confirm(
					this,
					"The file '"+file.getName()+"' already exists.\n\n"+
					"Do you want to overwrite?"
				);
			// exit if the user does not want to overwrite
			if (!confirmed) return;
		}

		FileOutputStream outstream = null;

		try {

			// Opening the stream truncates any existing file before writing.
			outstream = new FileOutputStream(file);

			// Write the editor-pane contents to the given file.
			editorPane.getEditorKit().write(outstream, editorPane.getDocument(), 0, editorPane.getDocument().getLength());
		} catch (Exception e) {
			// Errors are shown to the user and not rethrown.
			MessageUtils.showError(this, "Error writing contents to file - save failed", e);
		}
		finally {
			try {
				// Close failures are ignored, because the save has already succeeded or been
				// reported.
				if (outstream != null) outstream.close();
			} catch (Exception e) {
			}
		}
	}

	private void printContents() {
		//
		// A font to be used by the header and footer - just something
		// to distinguish it from the main body text.
		//
		Font font = new Font("Serif", Font.PLAIN, 8);

		DocumentRenderer doc = new DocumentRenderer();

		// The header has no date format, so no date is printed there.
		doc.setHeader(
			new DefaultDocumentRendererHeaderFooter(
				DefaultDocumentRendererHeaderFooter.TEXT, "IngEstate Report",
				DefaultDocumentRendererHeaderFooter.PAGE_NUMBER, "Page Number ",
				font,
				null, // no date format
				false
			)
		);

		// The footer formats the current date with this pattern.
		doc.setFooter(
				new DefaultDocumentRendererHeaderFooter(
					DefaultDocumentRendererHeaderFooter.TEXT, null,
					DefaultDocumentRendererHeaderFooter.DATE, null,
					font,
					"EEE, d MMM yyyy HH:mm:ss", // format for today's date
					false
				)
		);

		// Prints whatever document the pane currently holds.
		doc.print(editorPane);
	}


	private void closeWindow() {
		// Disposing releases the frame without exiting the JVM.
		this.dispose();
	}
}
