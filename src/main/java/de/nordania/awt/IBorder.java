/*
 * Holds a border style and an optional title for a caller that reserves space with getInsets and
 * draws the frame with repaint into a given rectangle. The constructor picks the insets from the
 * style, or a fixed set when a title is given, and setBorderSize widens them. repaint centres the
 * frame in the inset margin and draws the title over its top edge, greyed when disabled.
 */
package de.nordania.awt;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;

public class IBorder {

	public final static int EMPTY = 0;
	public final static int ETCHED = 1;
	public final static int ETCHED_SMALL = 101;
	public final static int RAISED = 2;
	public final static int LOWERED = 3;
	public final static int SIMPLE = 4;

	private int border;
	private Rectangle r;
	private boolean isEnabled = true;
	/**
	 * getInsets returns this same instance, so a caller that changes it changes the border's
	 * spacing and frame position.
	 */
	Insets insets = new Insets(0,0,0,0);
	private String text;

	private final static int MIN_SIZE = 1;
	private final static int MAX_SIZE = 50;

	public IBorder () {
		this (EMPTY, null);
	}

	public IBorder (int border) {
		this (border, null);
	}

	public IBorder (int border, String text) {
		this.border = border;
		this.text = text;
		// A title overrides the style's insets and gives a taller top margin for the text.
		if (text != null) {
			insets = new Insets(18, 10, 10, 10);
		} else {

		switch (border) {
			case EMPTY: {
				break;
			}
			case ETCHED: {
				insets = new Insets(10, 10, 10, 10);
				return;
			}
			case ETCHED_SMALL: {
				break;
			}
			case RAISED: {
				break;
			}
			case LOWERED: {
				break;
			}
			case SIMPLE: {
				insets = new Insets(1, 1, 1, 1);
				return;
			}
			// Unknown style values keep all-zero insets.
			default: {
				return;
			}
		}
		// fuer EMPTY, ETCHED_SMALL, RAISED, LOWERED
		insets = new Insets(4, 4, 4, 4);
		}
	}

	public Insets getInsets () {
		return insets;
	}

	public void setEnabled (boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	/** Border size muss in Abhaengigkeit von EMPTY, ETCHED usw. gesetzt werden
	 */
	public void setBorderSize (int size) {
		// Sizes outside 1 to 50 are ignored; each accepted call adds to the current insets, so
		// repeated calls accumulate.
		if (size < MIN_SIZE || size > MAX_SIZE) {
			return;
		}

		insets = new Insets (insets.top + size, insets.left + size,
			insets.bottom + size, insets.right + size);
	}

	public void repaint (Graphics g, int x, int y, int width, int height) {

		g.setClip (x,y,width,height);
		// The frame sits halfway into the inset margin: ETCHED at x 0 and width 100 has insets of
		// 10, which gives x1 of 5 and w1 of 90, so the right edge lands at 95.
		int x1 = x + insets.left/2;
		int y1 = y + insets.top/2;
		int w1 = width - (insets.left+insets.right)/2;
		int h1 = height - (insets.top+insets.bottom)/2;
		switch (border) {
			case EMPTY: {
				break;
			}
			case ETCHED:
			case ETCHED_SMALL: {
				g.setColor(SystemColor.control);
				// A lowered rectangle one pixel outside a raised one draws an etched groove.
				g.draw3DRect (x1-1, y1-1, w1+2, h1+2, false);
				g.draw3DRect (x1, y1, w1, h1, true);
				break;
			}
			case RAISED: {
				g.setColor(SystemColor.control);
				g.draw3DRect (x1, y1, w1, h1, true);
				break;
			}
			case LOWERED: {
				g.setColor(SystemColor.control);
				g.draw3DRect (x1, y1, w1, h1, false);
				break;
			}
			case SIMPLE: {
				g.setColor(SystemColor.controlShadow);
				g.drawRect (x1, y1, w1, h1);
				break;
			}
		}

		if (text != null) {
			FontMetrics fm = g.getFontMetrics(g.getFont());
			// Blanks the area behind the title so the frame line does not show through the text;
			// the blanked area starts at y 0 of the graphics.
			g.clearRect(x1+5, 0, fm.stringWidth(text)+4, fm.getHeight() + 4);

			if (isEnabled()) {
				g.setColor (SystemColor.controlText);
				g.drawString (text, x1+7, (insets.top + fm.getHeight()) / 2 - 2);
			} else {
				// A disabled title is drawn twice, a highlight one pixel lower right under the
				// shadow-colored text, which gives an engraved look.
				g.setColor (SystemColor.controlLtHighlight);
				g.drawString (text, x1+8, (insets.top + fm.getHeight()) / 2 - 1);
				g.setColor (SystemColor.controlShadow);
				g.drawString (text, x1+7, (insets.top + fm.getHeight()) / 2 - 2);
			}
		}
	}

}
