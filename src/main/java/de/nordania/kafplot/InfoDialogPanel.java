/*
 * Draws an AWT about panel: a white backdrop with a gray pattern of thick lines, ring markers and
 * shaded diamonds, then right-aligned title, version and KafPlotVersion-dependent text, and a
 * website line at the bottom. paint(Graphics, boolean) does all the drawing. Its loose flag
 * selects a raised look with light-gray shadows. The panel listens to its own mouse and repaints
 * unraised on press and raised on release, which gives a pressed effect. An OK button is added
 * only when the constructor gets true. setTime writes elapsed seconds in the bottom-left corner,
 * using lastTimeRect to blank the previous text.
 */
package de.nordania.kafplot;

import de.nordania.awt.ITimeDisplayer;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class InfoDialogPanel extends Panel implements MouseListener,
		ITimeDisplayer {

	/**
	 * Positioned by paint on every call, but it is a child of the panel only when hasLicense is
	 * true.
	 */
	Button button = new Button("OK");
	boolean hasLicense = true;

	public InfoDialogPanel(boolean hasLicense) {
		this.hasLicense = hasLicense;
		addMouseListener(this);
		if (hasLicense)
			add(button);
	}

	public void addActionListener(ActionListener al) {
		button.addActionListener(al);
	}

	@Override
	public Dimension getPreferredSize() {
		// Without the button the panel is taller so the demo notice fits: its nine lines start at
		// y 155 with 15 px spacing and end at 275, while the website line sits at height minus 3,
		// which is 297 for a height of 300.
		return new Dimension(340, hasLicense ? 230 : 300);
	}

	@Override
	public Insets getInsets() {
		// Zero insets let the backdrop and pattern reach every edge of the panel.
		return new Insets(0, 0, 0, 0);
	}

	/**
	 * Indices 0 to 13 are endpoints for the thick lines, and 0 to 12 also get ring markers.
	 * Indices 14 to 17 are the corners of the first diamond, which paint copies twice more.
	 */
	private static final Point[] points = { new Point(-45, -30),
			new Point(30, 270), new Point(-5, -30), new Point(20, 70),
			new Point(45, 170), new Point(70, 270), new Point(195, -80),
			new Point(220, 20), new Point(245, 120), new Point(270, 220),
			new Point(295, 320), new Point(420, -30), new Point(445, 70),
			new Point(470, 170), new Point(50, -20), new Point(62, 30),
			new Point(102, 20), new Point(90, -30) };

	private static final Color bg = Color.white;

	private static final Color nGray = new Color(232, 232, 232);

	private static final Color hGray = new Color(244, 244, 244);

	@Override
	public void paint(Graphics g) {
		paint(g, true);
	}

	/**
	 * With loose true, each heading is drawn twice: a light-gray copy 2 px right and down, then
	 * black on top. With false, the gray copy is skipped and the black text shifts by oval=2 onto
	 * that spot, so the text looks pushed in.
	 */
	public void paint(Graphics g, boolean loose) {
		Dimension sz = getSize();
		// paint background
		g.setColor(bg);
		g.fillRect(0, 0, sz.width, sz.height);

		// paint lines
		g.setColor(nGray);
		drawLine(g, points[0], points[1], 4);
		drawLine(g, points[2], points[3], 4);
		drawLine(g, points[3], points[4], 4);
		drawLine(g, points[4], points[5], 4);
		drawLine(g, points[6], points[7], 4);
		drawLine(g, points[7], points[8], 4);
		drawLine(g, points[8], points[9], 4);
		drawLine(g, points[9], points[10], 4);
		drawLine(g, points[3], points[7], 4);
		drawLine(g, points[7], points[11], 4);
		drawLine(g, points[4], points[8], 4);
		drawLine(g, points[8], points[12], 4);
		drawLine(g, points[5], points[9], 4);
		drawLine(g, points[9], points[13], 4);

		// paint arcs
		for (int i = 0; i < 13; i++) {
			// Rings are drawn after the lines so their white fill covers the line ends at the
			// joints.
			drawArc(g, points[i]);
		}

		// paint diamonds
		int x[] = new int[] { points[14].x, points[15].x, points[16].x,
				points[17].x };
		int y[] = new int[] { points[14].y, points[15].y, points[16].y,
				points[17].y };
		for (int i = 0; i < 3; i++) {
			g.setColor(hGray);
			g.fillPolygon(x, y, 4);
			g.setColor(nGray);
			g.drawPolygon(x, y, 4);
			for (int j = 0; j < 4; j++) {
				// Each copy moves 25 px right and 100 px down, so the three diamonds start at y
				// -20, 80 and 180.
				x[j] += 25;
				y[j] += 100;
			}
		}

		// Text
		int oval = loose ? 0 : 2;
		g.setColor(Color.black);

		// Title
		Font afont = new Font("SansSerif", Font.BOLD, 48);
		String copy = KafPlotVersion.getTitle(1);
		FontMetrics metrics = getFontMetrics(afont);
		if (loose) {
			g.setColor(Color.lightGray);
			g.setFont(afont);
			g.drawString(copy, sz.width - metrics.stringWidth(copy) - 13, 17
					+ metrics.getAscent());
		}

		g.setColor(Color.black);
		g.setFont(afont);
		// xstart right-aligns the title 15 px from the right edge; the next string is then placed
		// to the left of it.
		int xstart = sz.width - metrics.stringWidth(copy) - 15 + oval;
		g.drawString(copy, xstart, 15 + oval + metrics.getAscent());

		// "GeoCalc - "
		Font gfont = new Font("SansSerif", Font.BOLD, 18);
		g.setFont(gfont);
		copy = "GeoCalc - ";
		FontMetrics gmetrics = getFontMetrics(gfont);
		if (loose) {
			g.setColor(Color.lightGray);
			// The prefix ends 5 px before xstart so both strings read as one line; its baseline
			// uses getHeight rather than the ascent used for the title.
			g.drawString(copy, xstart
					- gmetrics.stringWidth(copy) - 3, 17
					+ gmetrics.getHeight());
		}
		g.setColor(Color.black);
		g.drawString(copy, xstart
				- gmetrics.stringWidth(copy) - 5 + oval, 15 + oval
				+ gmetrics.getHeight());

		Font verfont = new Font("SansSerif", Font.BOLD, 16);
		g.setFont(verfont);
		copy = "Version: 2.0 (091d)" + (KafPlotVersion.isReaderVersion() ? " Reader" : "");
		FontMetrics vermetrics = getFontMetrics(verfont);
		if (loose) {
			g.setColor(Color.lightGray);
			g.drawString(copy, sz.width - vermetrics.stringWidth(copy) - 13,
					92);
		}
		g.setColor(Color.black);
		g.drawString(copy, sz.width - vermetrics.stringWidth(copy) - 15 + oval,
				90 + oval);

		Font cfont = new Font("SansSerif", Font.PLAIN, 12);
		g.setFont(cfont);
		FontMetrics cmetrics = getFontMetrics(cfont);
		copy = "\u00A9 Dipl.- Ing. Erika Beispiel";
		g.drawString(copy, sz.width - cmetrics.stringWidth(copy) - 15, 120);
		// A positive LIZENZ_NR wins, then a positive DATA_NR, and otherwise the demo notice is
		// shown; both numbered cases share rows 140 and 160.
		if (KafPlotVersion.LIZENZ_NR > 0) {
			copy = "Lizenz-Nr.: " + KafPlotVersion.LIZENZ_NR;
			g.drawString(copy, sz.width - cmetrics.stringWidth(copy) - 15, 140);
			copy = "lizenziert f\u00fcr: "
					+ KafPlotVersion.LIZENZ_NM;
			g.drawString(copy, sz.width - cmetrics.stringWidth(copy) - 15, 160);
		} else if (KafPlotVersion.DATA_NR > 0) {
			copy = "Lizenz-Nr.: " + KafPlotVersion.DATA_NR;
			g.drawString(copy, sz.width - cmetrics.stringWidth(copy) - 15, 140);
			copy = "zur Verf\u00fcgung gestellt von: "
					+ KafPlotVersion.LIZENZ_NM;
			g.drawString(copy, sz.width - cmetrics.stringWidth(copy) - 15, 160);
		} else {
			copy = "Demoversion";
			Font dfont = new Font("SansSerif", Font.BOLD, 16);
			g.setFont(dfont);
			FontMetrics dmetrics = getFontMetrics(dfont);
			g.drawString(copy, sz.width - dmetrics.stringWidth(copy) - 15, 140);
			
			dfont = new Font("SansSerif", Font.PLAIN, 12);
			g.setFont(dfont);
			dmetrics = getFontMetrics(dfont);
			
			int px = 5, py = 155, dy = 15;
			g.drawString("Diese Programm wurde Ihnen als Demoversion zur", px, py); py+= dy;
			g.drawString("Verf\u00fcgung gestellt. Eine kommerzielle "+
					" Verwendung", px, py); py+= dy;
			g.drawString("dieser Software ist nur mit einer g\u00fcltigen Lizenz", px, py); py+= dy;
			g.drawString("zul\u00e4ssig.", px, py); py+= dy;
			g.drawString("Informationen \u00fcber die Lizenzbedingungen erhalten Sie", px, py); py+= dy;
			g.drawString("unter info@vendor.example", px, py); py+= dy;
			g.drawString("Sie k\u00f6nnen diese Software w\u00e4hrend dieser Dialog", px, py); py+= dy;
			g.drawString("ge\u00f6ffnet ist testen. Nach Ablauf von 2 Minuten", px, py); py+= dy;
			g.drawString("schlie\u00dft sich das Programm automatisch.", px, py); py+= dy;
		}

		// Button
		Dimension bsz = button.getPreferredSize();
		// The button is padded 10 px wider and 5 px taller than its preferred size, which puts its
		// right edge at width - bsz.width - 25 + bsz.width + 10, that is 15 px from the panel's
		// right edge, in line with the text.
		button.setBounds(sz.width - bsz.width - 25, 170, (bsz.width + 10),
				(bsz.height + 5));
		button.setVisible(true);

		// Website
		Font wfont = new Font("SansSerif", Font.PLAIN, 11);
		g.setFont(wfont);
		copy = "WWW: www.vendor.example EMAIL: info@vendor.example";
		FontMetrics wmetrics = getFontMetrics(wfont);
		// The baseline sits 3 px above the bottom, so descenders stay inside the panel.
		g.drawString(copy, sz.width - wmetrics.stringWidth(copy) - 15,
				sz.height - 3);

	}

	public void drawArc(Graphics g, Point p) {
		g.setColor(bg);
		g.fillOval(p.x - 5, p.y - 5, 10, 10);
		g.setColor(nGray);
		g.drawOval(p.x - 5, p.y - 5, 10, 10);
		g.drawOval(p.x - 4, p.y - 4, 8, 8);
	}

	/**
	 * Widths under 2 draw a plain line. Otherwise the unit direction is scaled by half the width
	 * and turned 90 degrees into the offsets (sndy, -sndx), giving a rectangle around the segment.
	 * For points[0] to points[1], dx is 75, dy is 300 and the length is about 309.2. With width 4,
	 * sndx is 0.485 and sndy is 1.940, so the first corners are (-43, -30) and (-47, -30).
	 */
	public void drawLine(Graphics g, Point p1, Point p2, int width) {
		if (width < 2) {
			g.drawLine(p1.x, p1.y, p2.x, p2.y);
			return;
		}
		// get vector
		double dx = p2.x - p1.x;
		double dy = p2.y - p1.y;

		double ndx = dx / (float) Math.sqrt(dx * dx + dy * dy);
		double ndy = dy / (float) Math.sqrt(dx * dx + dy * dy);

		// construct polygon
		int x[] = new int[4];
		int y[] = new int[4];

		double sndx = ndx * (width / 2.0);
		double sndy = ndy * (width / 2.0);

		x[0] = (int) Math.rint(p1.x + sndy);
		y[0] = (int) Math.rint(p1.y - sndx);
		x[1] = (int) Math.rint(p1.x - sndy);
		y[1] = (int) Math.rint(p1.y + sndx);
		x[2] = (int) Math.rint(p2.x - sndy);
		y[2] = (int) Math.rint(p2.y + sndx);
		x[3] = (int) Math.rint(p2.x + sndy);
		y[3] = (int) Math.rint(p2.y - sndx);

		g.fillPolygon(x, y, 4);
	}

	/**
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
	}

	/**
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
		// This draws straight through getGraphics instead of calling repaint, so the pressed look
		// appears at once; mouseReleased restores the raised look the same way.
		paint(getGraphics(), false);
	}

	/**
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
		paint(getGraphics(), true);
	}

	/**
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * time is in milliseconds, and integer division floors it, so 65432 gives "65s". The old text
	 * is blanked in white from x 5, starting one font height above the baseline h-5, before the
	 * new text is drawn.
	 */
	public void setTime(long time) {
		int h = getSize().height;

		Graphics g = getGraphics();
		Font afont = new Font("SansSerif", Font.PLAIN, 12);
		g.setFont(afont);
		FontMetrics metrics = getFontMetrics(afont);
		int height = metrics.getHeight();
		
		if (lastTimeRect != null) {
			g.setColor(Color.white);
			g.fillRect(5, h - 5 - height, lastTimeRect.width,
					lastTimeRect.height);
		}
		
		String text = time / 1000 + "s";
		g.setColor(Color.black);
		g.drawString(text, 5, h - 5);
		
		// Only the size is stored; the erase position is worked out again from the current panel
		// height on the next call.
		lastTimeRect = new Rectangle(metrics.stringWidth(text), height);
	}
	
	/**
	 * This stays null until the first setTime, so the first call erases nothing.
	 */
	Rectangle lastTimeRect = null;
}
