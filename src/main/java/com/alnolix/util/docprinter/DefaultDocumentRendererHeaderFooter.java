package com.alnolix.util.docprinter;

import java.awt.FontMetrics;
import java.awt.Font;
import java.awt.Graphics2D;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A header or footer line printed by the DocumentRenderer on every page. It holds two items, one
 * drawn at the left and one at the right of the line. Each item is plain text, the page number
 * after its text as a prefix, or today's date in the given pattern after its text as a prefix.
 * A null text is taken as empty.
 */
public class DefaultDocumentRendererHeaderFooter {

	/** Item type: the text alone. */
	public static final int TEXT = 0;

	/** Item type: the text followed by the page number, counted from 1. */
	public static final int PAGE_NUMBER = 1;

	/** Item type: the text followed by today's date in the date pattern. */
	public static final int DATE = 2;

	/** Space between the line and the body of the page. */
	private static final int GAP = 4;

	private final int leftType;
	private final String leftText;
	private final int rightType;
	private final String rightText;
	private final Font font;
	private final String datePattern;
	private final boolean separator;

	/**
	 * Creates a header or footer line.
	 *
	 * @param leftType		type of the left item (TEXT, PAGE_NUMBER or DATE)
	 * @param leftText		text of the left item, or its prefix
	 * @param rightType		type of the right item (TEXT, PAGE_NUMBER or DATE)
	 * @param rightText		text of the right item, or its prefix
	 * @param font			font of the line
	 * @param datePattern	SimpleDateFormat pattern for DATE items
	 * @param separator		whether a rule separates the line from the body
	 */
	public DefaultDocumentRendererHeaderFooter(int leftType, String leftText, int rightType, String rightText,
			Font font, String datePattern, boolean separator) {
		this.leftType = leftType;
		this.leftText = leftText;
		this.rightType = rightType;
		this.rightText = rightText;
		this.font = font;
		this.datePattern = datePattern;
		this.separator = separator;
	}

	/**
	 * Returns the height the line takes from the page, including the gap to the body.
	 */
	int getHeight(Graphics2D g) {
		return g.getFontMetrics(font).getHeight() + GAP;
	}

	/**
	 * Draws the line in the band at (x, y) of the given width; a header sits at the top of its
	 * band, a footer at the bottom.
	 *
	 * @param pageIndex	index of the page, counted from 0
	 */
	void draw(Graphics2D g, int pageIndex, double x, double y, double width, boolean header) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(x, y);
		g2.setFont(font);
		FontMetrics fm = g2.getFontMetrics();
		int top = header ? 0 : GAP;
		int baseline = top + fm.getAscent();

		g2.drawString(itemText(leftType, leftText, pageIndex), 0, baseline);
		String right = itemText(rightType, rightText, pageIndex);
		g2.drawString(right, (int) width - fm.stringWidth(right), baseline);

		if (separator) {
			int ruleY = header ? fm.getHeight() + GAP / 2 : GAP / 2;
			g2.drawLine(0, ruleY, (int) width, ruleY);
		}
		g2.dispose();
	}

	private String itemText(int type, String text, int pageIndex) {
		String s = (text == null) ? "" : text;
		switch (type) {
			case PAGE_NUMBER :
				return s + (pageIndex + 1);
			case DATE :
				return s + new SimpleDateFormat(datePattern).format(new Date());
			default :
				return s;
		}
	}
}
