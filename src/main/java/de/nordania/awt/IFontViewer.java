/*
 * A preview panel with a fixed preferred size that draws a sample text centred in a given font,
 * and repaints whenever setViewFont changes that font.
 */
package de.nordania.awt;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;

public class IFontViewer extends IPanel {

	private Font font;
	private String text = "TextText";

	public IFontViewer(Font f) {

		font = f;
		
	}


	public Dimension getPreferredSize() {

		return new Dimension(200, 80);

	}

	
	public void setViewFont(Font f) {
		
		font = f;
		repaint();
		
	}
	
	
	public Font getViewFont() {
		
		return font;
		
	}
	
	
	public void setText(String newText) {
		
		// There is no repaint here, so the new text appears at the next paint.
		text = newText;
		
	}
	
	
	public String getText() {
		
		return text;
		
	}

	
	public void paint(Graphics g) {

		super.paint(g);

		Insets insets = getInsets();
		Dimension d = getSize();
		d.width = d.width - insets.left - insets.right;
		d.height = d.height - insets.top - insets.bottom;

		g.clearRect(insets.left, insets.top,
						d.width, d.height);
		
		if ((font != null) && (text != null)) {
			
			g.setFont(font);

			FontMetrics fm = this.getFontMetrics(font);
			int offX = insets.left + (d.width - fm.stringWidth(text)) / 2;
			// Adding half the ascent to the vertical centre centres the ascent around the middle;
			// e.g. an inner height of 80 and an ascent of 12 put the baseline 46 pixels below the
			// top inset.
			int offY = insets.top + (d.height) / 2 + (fm.getAscent()) / 2;

			g.setColor(SystemColor.textText);
			g.drawString(text,
							 offX, offY);

		}
		
	}



}
