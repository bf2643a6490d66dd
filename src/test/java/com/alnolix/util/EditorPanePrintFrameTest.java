package com.alnolix.util;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EditorPanePrintFrameTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Save writes the shown page to the file chosen in the file chooser. */
	@Test
	public void savesShownPageToChosenFile() throws Exception {
		File page = tmp.newFile("report.html");
		Files.write(page.toPath(), "<html><body><p>Quarterly figures</p></body></html>".getBytes(StandardCharsets.UTF_8));
		final File target = new File(tmp.getRoot(), "saved.html");
		final EditorPanePrintFrame[] frame = new EditorPanePrintFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				frame[0] = new EditorPanePrintFrame(page.toURI().toURL().toString(), null, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			frame[0].setVisible(true);
		});
		try {
			// The page loads in the background
			final JEditorPane pane = find(frame[0], JEditorPane.class, null);
			for (int i = 0; i < 100 && pane.getDocument().getLength() == 0; i++) {
				Thread.sleep(50);
			}
			AbstractButton save = find(frame[0], AbstractButton.class, "Save Contents To A File");
			SwingUtilities.invokeLater(save::doClick);

			JFileChooser chooser = null;
			for (int i = 0; i < 100 && chooser == null; i++) {
				Thread.sleep(50);
				for (Window w : Window.getWindows()) {
					if (w.isShowing() && w != frame[0]) {
						chooser = find(w, JFileChooser.class, null);
					}
				}
			}
			final JFileChooser fc = chooser;
			SwingUtilities.invokeAndWait(() -> {
				fc.setSelectedFile(target);
				fc.approveSelection();
			});
			SwingUtilities.invokeAndWait(() -> { });

			String saved = new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8);
			assertTrue(saved, saved.contains("Quarterly figures"));
		} finally {
			SwingUtilities.invokeAndWait(() -> frame[0].dispose());
		}
	}

	/** Finds a component of the type (with the tool tip, if given) in the container's tree. */
	private static <T extends Component> T find(Container c, Class<T> type, String toolTip) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (toolTip == null || toolTip.equals(((javax.swing.JComponent) child).getToolTipText()))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, toolTip);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
