package com.alnolix.util;

import java.awt.Window;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.help.WindowPresentation;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * This is a customized HelpBroker that initialises an icon for the help window.
 *
 */
public class HelpBrokerWithIcon extends DefaultHelpBroker {

	public HelpBrokerWithIcon (HelpSet hs, ImageIcon icon) {

		super(hs);
		// The presentation is initialised first so that its window can be customised below.
		initPresentation();

		// Customise the presentation
		WindowPresentation pres = getWindowPresentation();
		Window win = pres.getHelpWindow();

		pres.setTitleFromDocument(true);
		// The cast assumes the help window is a JFrame.
		if (win != null && icon != null) {
			((JFrame)win).setIconImage(icon.getImage());
		}

		WindowUtils.moveToRandomLocation(win, 10, 100, 10, 25);
	}
}
