/*
 * Renders a 120-paragraph HTML JEditorPane through DocumentRenderer page by page into white images
 * until print returns NO_SUCH_PAGE. It then checks that each page has ink in its header and footer
 * bands and none above the imageable area, and that the header differs between the first two
 * pages. A second test opens the print dialog twice, dismisses it each time and checks that the
 * document's listener count is unchanged.
 */
package com.alnolix.util.docprinter;

import static com.alnolix.util.dialog.SwingDriver.later;
import static com.alnolix.util.dialog.SwingDriver.onEdt;
import static com.alnolix.util.dialog.SwingDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;

import org.junit.Test;

public class DocumentRendererTest {

	/** A long HTML document prints on several pages, each with its header and footer. */
	@Test
	public void printsPagesWithHeaderAndFooter() throws Exception {
		StringBuilder html = new StringBuilder("<html><body>");
		for (int i = 0; i < 120; i++) {
			html.append("<p>Paragraph ").append(i).append(" of the report.</p>");
		}
		html.append("</body></html>");
		final JEditorPane pane = new JEditorPane("text/html", html.toString());

		// As EditorPanePrintFrame sets them up
		Font font = new Font("Serif", Font.PLAIN, 8);
		final DocumentRenderer renderer = new DocumentRenderer();
		renderer.setHeader(new DefaultDocumentRendererHeaderFooter(0, "Report", 1, "Page Number ", font, null, false));
		renderer.setFooter(new DefaultDocumentRendererHeaderFooter(0, null, 2, null, font, "EEE, d MMM yyyy", false));
		renderer.setPane(pane);

		// The default PageFormat is Letter portrait with one-inch margins, so the imageable area
		// starts at 72,72 and is 468x648 points. One image pixel stands for one point.
		final PageFormat pf = new PageFormat();
		final List<BufferedImage> pages = new ArrayList<BufferedImage>();
		SwingUtilities.invokeAndWait(() -> {
			// The page index is the number of pages kept so far. The page that returns
			// NO_SUCH_PAGE is dropped.
			while (true) {
				BufferedImage page = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
				Graphics2D g = page.createGraphics();
				g.setColor(Color.WHITE);
				// The page is filled white first, so any non-white pixel found later was drawn by
				// the renderer.
				g.fillRect(0, 0, page.getWidth(), page.getHeight());
				g.setColor(Color.BLACK);
				int result = renderer.print(g, pf, pages.size());
				g.dispose();
				if (result == Printable.NO_SUCH_PAGE) {
					break;
				}
				pages.add(page);
			}
		});

		assertTrue("pages: " + pages.size(), pages.size() > 1);
		int x = (int) pf.getImageableX(), y = (int) pf.getImageableY();
		int w = (int) pf.getImageableWidth(), h = (int) pf.getImageableHeight();
		for (BufferedImage page : pages) {
			// The header band is the top 6 rows of the imageable area and the footer band is the
			// bottom 6, at y 72 and 714 for the default format.
			assertTrue("header", inked(page, x, y, w, 6));
			assertTrue("footer", inked(page, x, y + h - 6, w, 6));
			// The strip from the top of the page down to the imageable area must stay white.
			assertFalse("nothing outside the imageable area", inked(page, 0, 0, page.getWidth(), y));
		}
		// The header carries the page number
		assertFalse(Arrays.equals(band(pages.get(0), x, y, w, 6), band(pages.get(1), x, y, w, 6)));
	}

	/** Each print, here dismissed, leaves the pane's document with the listeners it had. */
	@Test
	public void printLeavesTheDocumentAsFound() throws Exception {
		final JEditorPane pane = onEdt(() -> new JEditorPane("text/html", "<html><body><p>Report</p></body></html>"));
		final AbstractDocument document = (AbstractDocument) pane.getDocument();
		// Counted before any print, as the baseline that both prints must leave in place.
		int listeners = document.getDocumentListeners().length;
		final DocumentRenderer renderer = new DocumentRenderer();
		for (int i = 0; i < 2; i++) {
			// print(pane) shows a dialog that blocks, so it is queued with later, and the dialog
			// found next is disposed to end it.
			later(() -> { renderer.print(pane); return null; });
			JDialog dialog = waitFor(JDialog.class);
			onEdt(() -> { dialog.dispose(); return null; });
		}
		assertEquals(listeners, (int) onEdt(() -> document.getDocumentListeners().length));
	}

	private static int[] band(BufferedImage img, int x, int y, int w, int h) {
		// Returns the band's pixels as ARGB ints, row after row, with a scan width of w.
		return img.getRGB(x, y, w, h, null, 0, w);
	}

	private static boolean inked(BufferedImage img, int x, int y, int w, int h) {
		for (int rgb : band(img, x, y, w, h)) {
			// The alpha byte is masked off, so only the colour is compared with white.
			if ((rgb & 0xffffff) != 0xffffff) {
				return true;
			}
		}
		return false;
	}
}
