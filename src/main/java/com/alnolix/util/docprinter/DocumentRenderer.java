package com.alnolix.util.docprinter;

import com.alnolix.util.MessageUtils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.text.View;

/**
 * Prints the document of an editor pane. The document is laid out to the printable width of the
 * page and split into pages between lines; each page carries the header and footer, if set.
 */
public class DocumentRenderer implements Printable {

	/** Line printed at the top of each page, or null. */
	private DefaultDocumentRendererHeaderFooter header;

	/** Line printed at the bottom of each page, or null. */
	private DefaultDocumentRendererHeaderFooter footer;

	/** Pane sharing the printed document, laid out for the page instead of the screen. */
	private JEditorPane printPane;

	/** Root view of printPane. */
	private View rootView;

	/** Width and height of the body the pages were split for. */
	private int layoutWidth = -1;
	private int layoutHeight = -1;

	/** Height of the laid out document. */
	private int documentHeight;

	/** Top of each page in the laid out document, followed by the document's height. */
	private List<Integer> pageTops;

	public DocumentRenderer() {
	}

	public void setHeader(DefaultDocumentRendererHeaderFooter header) {
		this.header = header;
	}

	public void setFooter(DefaultDocumentRendererHeaderFooter footer) {
		this.footer = footer;
	}

	/**
	 * Shows the print dialog and prints the pane's document if the user accepts. Printing errors
	 * are shown to the user.
	 */
	public void print(JEditorPane editorPane) {
		setPane(editorPane);
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		try {
			if (job.printDialog()) {
				job.print();
			}
		} catch (PrinterException e) {
			MessageUtils.showError(editorPane, "Error printing document", e);
		} finally {
			// Leaves the document as it was found: the print pane lets go of it and its listeners.
			printPane.setDocument(printPane.getEditorKit().createDefaultDocument());
		}
	}

	/**
	 * Takes the document to print from the pane.
	 */
	void setPane(JEditorPane editorPane) {
		printPane = new JEditorPane();
		printPane.setContentType(editorPane.getContentType());
		printPane.setDocument(editorPane.getDocument());
		rootView = printPane.getUI().getRootView(printPane);
		layoutWidth = -1;
	}

	/*
	 * @see java.awt.print.Printable#print(java.awt.Graphics, java.awt.print.PageFormat, int)
	 */
	public int print(Graphics g, PageFormat pf, int pageIndex) {
		Graphics2D g2 = (Graphics2D) g;
		int headerHeight = (header == null) ? 0 : header.getHeight(g2);
		int footerHeight = (footer == null) ? 0 : footer.getHeight(g2);
		int width = (int) pf.getImageableWidth();
		int bodyHeight = (int) pf.getImageableHeight() - headerHeight - footerHeight;
		layout(width, bodyHeight);
		if (pageIndex >= pageTops.size() - 1) {
			return NO_SUCH_PAGE;
		}

		int top = pageTops.get(pageIndex);
		Graphics2D body = (Graphics2D) g2.create();
		body.translate(pf.getImageableX(), pf.getImageableY() + headerHeight);
		body.clipRect(0, 0, width, pageTops.get(pageIndex + 1) - top);
		body.translate(0, -top);
		rootView.paint(body, new Rectangle(0, 0, width, documentHeight));
		body.dispose();

		if (header != null) {
			header.draw(g2, pageIndex, pf.getImageableX(), pf.getImageableY(), width, true);
		}
		if (footer != null) {
			footer.draw(g2, pageIndex, pf.getImageableX(),
					pf.getImageableY() + pf.getImageableHeight() - footerHeight, width, false);
		}
		return PAGE_EXISTS;
	}

	/**
	 * Lays the document out to the width and splits it into pages of at most the height, breaking
	 * where no line is cut. A page with no such place is cut at its height.
	 */
	private void layout(int width, int height) {
		if ((width == layoutWidth) && (height == layoutHeight)) {
			return;
		}
		rootView.setSize(width, Integer.MAX_VALUE);
		documentHeight = (int) Math.ceil(rootView.getPreferredSpan(View.Y_AXIS));
		rootView.setSize(width, documentHeight);

		// Places with no leaf view across them: the top of a leaf below all leaves before it.
		List<int[]> spans = new ArrayList<int[]>();
		collectLeaves(rootView, new Rectangle(0, 0, width, documentHeight), spans);
		Collections.sort(spans, (a, b) -> a[0] - b[0]);
		List<Integer> breaks = new ArrayList<Integer>();
		int bottom = 0;
		for (int[] span : spans) {
			if (span[0] >= bottom) {
				breaks.add(span[0]);
			}
			bottom = Math.max(bottom, span[1]);
		}

		pageTops = new ArrayList<Integer>();
		int top = 0;
		pageTops.add(top);
		while (top + height < documentHeight) {
			int end = top + Math.max(height, 1);
			for (int i = breaks.size() - 1; i >= 0; i--) {
				int b = breaks.get(i);
				if ((b > top) && (b <= end)) {
					end = b;
					break;
				}
			}
			top = end;
			pageTops.add(top);
		}
		pageTops.add(documentHeight);
		layoutWidth = width;
		layoutHeight = height;
	}

	private void collectLeaves(View view, Shape alloc, List<int[]> spans) {
		int n = view.getViewCount();
		if (n == 0) {
			Rectangle r = alloc.getBounds();
			spans.add(new int[] {r.y, r.y + r.height});
			return;
		}
		for (int i = 0; i < n; i++) {
			Shape childAlloc = view.getChildAllocation(i, alloc);
			if (childAlloc != null) {
				collectLeaves(view.getView(i), childAlloc, spans);
			}
		}
	}
}
