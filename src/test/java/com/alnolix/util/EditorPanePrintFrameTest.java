/*
 * Opens a frame on a local HTML page, presses its save button and completes the file chooser that
 * appears, then checks that the chosen file holds the page text. Swing calls run on the event
 * thread through invokeAndWait or invokeLater, while the test thread polls for the page load and
 * for the chooser window.
 */
package com.alnolix.util;

import static com.alnolix.util.dialog.SwingDriver.findAll;
import static org.junit.Assert.assertTrue;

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
		// A one-slot array lets the lambda on the event thread hand the frame back to the test
		// thread.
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
			final JEditorPane pane = findAll(frame[0], JEditorPane.class).get(0);
			// Polls up to 100 times at 50 ms, about five seconds, until the document holds text.
			for (int i = 0; i < 100 && pane.getDocument().getLength() == 0; i++) {
				Thread.sleep(50);
			}
			AbstractButton save = findAll(frame[0], AbstractButton.class).stream()
					.filter(b -> "Save Contents To A File".equals(b.getToolTipText())).findFirst().get();
			// invokeLater rather than invokeAndWait, so the test thread is not held while the
			// click shows the chooser and can go on to find it.
			SwingUtilities.invokeLater(save::doClick);

			JFileChooser chooser = null;
			// Searches every showing window other than the frame for a JFileChooser, for up to
			// about five seconds.
			for (int i = 0; i < 100 && chooser == null; i++) {
				Thread.sleep(50);
				for (Window w : Window.getWindows()) {
					if (w.isShowing() && w != frame[0]) {
						chooser = findAll(w, JFileChooser.class).stream().findFirst().orElse(null);
					}
				}
			}
			final JFileChooser fc = chooser;
			SwingUtilities.invokeAndWait(() -> {
				fc.setSelectedFile(target);
				fc.approveSelection();
			});
			// An empty task queued after the approval returns only once the events queued before
			// it have run, so the file is read after the save has been handled.
			SwingUtilities.invokeAndWait(() -> { });

			String saved = new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8);
			assertTrue(saved, saved.contains("Quarterly figures"));
		} finally {
			// The frame is disposed on the event thread even when an assertion fails.
			SwingUtilities.invokeAndWait(() -> frame[0].dispose());
		}
	}
}
