/*
 * A canvas that shows a string either wrapped word by word into its width or, when the string
 * holds a line break after its first character, line by line. getPreferredSize measures with the
 * toolkit's font metrics and wraps at the current width, or at 200 pixels while the canvas still
 * has width zero. paint applies the same word-fitting rule with the graphics' metrics. setText
 * replaces the text and decides which mode is used; appendText extends it.
 */
package de.nordania.awt;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.StringTokenizer;

/**
 * Canvas, das einen Text mit automatischem Zeilenumbruch darstellt.<br>
 * Enthaelt der Text Zeilenumbrueche, wird er zeilenweise ausgegeben.
 * <p>
 */
public final class FlowText extends Canvas
{
	private String text;
	private int pos = -99;
	/**
	 * Set by setText; when true, paint puts each newline-separated piece on its own row.
	 */
	boolean isFormated = false;

	public FlowText (String text)
	{
		setText(text);
	}

	public Dimension getPreferredSize ()
	{
		// Without text a fixed size of 200 by 50 is reported.
		if (text == null) {return new Dimension (200, 50);}

		Dimension size = null;
		int maxWidth = 0;
		int height = 0;

		Font font = super.getFont();
		if (font == null) {font = new Font ("Serif", Font.PLAIN, 12);}

		FontMetrics fontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(font);
		int internalLeading = fontMetrics.getLeading();

		// init mit erster Zeile
		height += internalLeading;

		if (getSize().width == 0)
		{
			// Before the canvas has been sized, formatted text is as wide as its widest line plus
			// a trailing space, and each line adds one line height and one leading.
			if (isFormated)
			{
				StringTokenizer strTok = new StringTokenizer (text, "\n");
				while (strTok.hasMoreTokens())
				{
					String newString = (String) strTok.nextToken();
					newString += " ";
					int newWidth = fontMetrics.stringWidth (newString);
					maxWidth = Math.max (maxWidth, newWidth);
					height += fontMetrics.getHeight() + internalLeading;
				}
			}
			else
			{
				// Unformatted text without a width is wrapped at 200 pixels, widened only if a
				// single word is wider.
				maxWidth = 200;

				int actualWidth = 0;
				StringTokenizer strTok = new StringTokenizer (text);
				while (strTok.hasMoreTokens())
				{
					String newString = (String) strTok.nextToken();
					newString += " ";
					int newWidth = fontMetrics.stringWidth (newString);
					maxWidth = Math.max (maxWidth, newWidth);
					// Example at 200 pixels with three words of 80 pixels each, space included: 80
					// and 160 fit, but the third would reach 240, so a line is added and the count
					// restarts at 80. The line added after the loop brings the total to two lines.
					// The first word never breaks, since maxWidth was just raised to at least its
					// width.
					if ((actualWidth + newWidth) > maxWidth)
					{
						actualWidth = newWidth;
						height += fontMetrics.getHeight() + internalLeading;
					}
					else
					{
						actualWidth += newWidth;
					}
				}

				height += fontMetrics.getHeight() + internalLeading;
			}
		}
		else
		{
			// Once the canvas is sized, the text is wrapped at the current width; this branch
			// splits on all whitespace, newlines included, even for formatted text.
			maxWidth = getSize().width;

			int actualWidth = 0;
			StringTokenizer strTok = new StringTokenizer (text);
			while (strTok.hasMoreTokens())
			{
				String newString = (String) strTok.nextToken();
				newString += " ";
				int newWidth = fontMetrics.stringWidth (newString);
				maxWidth = Math.max (maxWidth, newWidth);
				if ((actualWidth + newWidth) > maxWidth)
				{
					actualWidth = newWidth;
					height += fontMetrics.getHeight() + internalLeading;
				}
				else
				{
					actualWidth += newWidth;
				}
			}

			height += fontMetrics.getHeight() + internalLeading;
		}

		// One leading is added on each side of the widest line.
		size = new Dimension (maxWidth + 2*internalLeading, height);

		return size;
	}

	public void setText (String text)
	{
		this.text = text;
		// The text must not be null here, since indexOf is called on it. A newline at index 0
		// alone does not switch to line mode.
		isFormated = text.indexOf('\n') > 0 ? true : false;
	}

	public void appendText (String text)
	{
		if (this.text == null)
		{
			this.text = text;
		}
		else
		{
			if (text != null)
			{
				StringBuffer buf = new StringBuffer (this.text);
				// A space is put between the old and new text unless the new text begins with a
				// newline.
				if (!text.startsWith("\n")) {buf.append (" ");}
				buf.append (text);
				setText (buf.toString());
			}
		}
	}

	public void setTextLocation (int pos)
	{
		this.pos = pos;
	}

	public int getTextLocation ()
	{
		return pos;
	}


	public String getText () {return text;}

	public void paint (Graphics g)
	{
		if (text == null) {return;}

		Font font = super.getFont();
		FontMetrics fontMetrics = g.getFontMetrics(font);
		int internalLeading = fontMetrics.getLeading();

		Point point = new Point (0, 0);
		int spaceWidth = fontMetrics.stringWidth (" ");
		// The first baseline sits one ascent plus one leading below the top, and the text starts
		// one leading from the left edge.
		point = new Point (internalLeading, point.y + fontMetrics.getAscent()
				+ internalLeading);

		StringTokenizer strTok = null;
		if (isFormated) {strTok = new StringTokenizer (text, "\n");}
		else {strTok = new StringTokenizer (text);}

		g.setFont (font);
		int maxWidth = getSize().width;
		StringBuffer actualStringBuf = new StringBuffer ("");
		int actualWidth = 0;
		while (strTok.hasMoreTokens())
		{
			String newString = (String) strTok.nextToken();
			newString += " ";
			int newWidth = fontMetrics.stringWidth (newString);
			// In line mode a row break happens whenever the row already holds something, so each
			// line gets its own row, and a line wider than the canvas is drawn whole.
			if ((actualWidth + newWidth) > maxWidth || (isFormated && actualWidth > 0))
			{
				g.drawString  (actualStringBuf.toString(), point.x, point.y);
				actualStringBuf = new StringBuffer (newString);
				actualWidth = newWidth;
				point.y += fontMetrics.getHeight() + internalLeading;
			}
			else
			{
				actualStringBuf.append (newString);
				actualWidth += newWidth;
			}
		}

		// Draws the last row, which the loop leaves in the buffer.
		g.drawString  (actualStringBuf.toString(), point.x, point.y);
	}

	public String toString ()
	{
		return new String ("FlowText: " + text);
	}
}
