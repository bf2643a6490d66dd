package com.alnolix.util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * This class defines a jpanel that can have a background image added to it.
 *
 *
 */
public class ImagePanel
extends JPanel {

	private Image backgroundImage;


	/**
	 * Construct an image panel using the given image filename as the background.
	 */
	public ImagePanel(String imageFile) {
		this(ImageUtils.loadImage(imageFile));
	}


	/**
	 * Construct an image panel using the given image as the background.
	 */
	public ImagePanel(Image backgroundImage) {
		super();
		this.backgroundImage = backgroundImage;

		// Set the preferred size of this panel to be the size of the image
		Dimension dimension;

		if (backgroundImage == null) {
			// Without an image, the preferred size falls back to 500 x 400.
			dimension = new Dimension(500, 400);
		}
		else {
			// Sizes are known only for a loaded image; one still loading reports -1.
			dimension = new Dimension(backgroundImage.getWidth(null), backgroundImage.getHeight(null));
		}

		this.setPreferredSize(dimension);
	}


	/**
	 * Paint the background image.
	 */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		if (backgroundImage != null) {
			g.getClipBounds();
			// Drawn unscaled at the top-left, after the superclass has painted the background.
			g.drawImage(backgroundImage, 0, 0, null);
		}
	}


}
