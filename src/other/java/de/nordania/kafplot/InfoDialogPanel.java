/*
 * Draws a fixed-size info panel: a light-gray backdrop of thick lines, ring markers and shaded
 * quadrilaterals, then right-aligned title, version, provider-update, license or demo text, and a
 * footer. Static points feed the backdrop, and the version class supplies most text and the
 * license numbers that choose which block is drawn. Its two buttons exist only when licensed,
 * share one action listener and are repositioned on every paint. setTime draws elapsed seconds
 * straight onto the panel outside paint, so a repaint clears that text until the next call.
 */
package de.nordania.kafplot;

import de.nordania.awt.ITimeDisplayer;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class InfoDialogPanel extends Panel implements MouseListener, ITimeDisplayer

{
  Button okButton = new Button( "OK");
  Button verButton = new Button( "Versionsinfo");
  /**
   * Also decides preferred height and whether paint positions and shows the buttons.
   */
  boolean hasLicense = true;

  /**
   * Without a license no buttons are added, so the panel has no way to close itself here.
   */
  public InfoDialogPanel( boolean hasLicense)
  {
    this.hasLicense = hasLicense;
    if( hasLicense)
    {
      add( verButton);
      add( okButton);
    }
  }
  
	/**
	 * The same listener receives both buttons' events; AWT's default action command is the button
	 * label, so the listener can tell "OK" from "Versionsinfo".
	 */
	public void addActionListener( ActionListener l)
	{
		okButton.addActionListener( l);
		verButton.addActionListener( l);
	}
	
	public Dimension getPreferredSize()
	{
		// All text positions are fixed pixels tuned to this size; the extra 70 pixels without a
		// license leave room for the demo text that runs down to y = 275.
		return new Dimension( 340, hasLicense? 230 : 300);
	}
	
	public Insets getInsets()
	{
		// Zero insets let the background and right-aligned text reach the panel edges.
		return new Insets( 0, 0, 0, 0);
	} 
	
	/**
	 * Entries 0 to 13 are grid nodes joined by thick lines; 14 to 17 are the corners of the first
	 * quadrilateral. Several lie outside the panel and are clipped.
	 */
	private static final Point[] points = 
	{
		new Point( -45, -30), // 0
		new Point( +30,+270), // 1
		new Point(  -5, -30), // 2
		new Point( +20, +70), // 3
		new Point( +45,+170), // 4
		new Point( +70,+270), // 5
		new Point(+195, -80), // 6
		new Point(+220, +20), // 7
		new Point(+245,+120), // 8
		new Point(+270,+220), // 9
		new Point(+295,+320), //10
		new Point(+420, -30), //11
		new Point(+445, +70), //12
		new Point(+470,+170), //13

		// Vierecke
		new Point( +50, -20), // 14
		new Point( +62, +30), // 15
		new Point(+102, +20), // 16
		new Point( +90, -30), // 17
	};		

	private static final Color bg = Color.white;
	private static final Color nGray = new Color( 232, 232, 232);
	private static final Color hGray = new Color( 244, 244, 244);

	public void paint( Graphics g)
	{
		paint( g, true);
	}
	
	/**
	 * With shadow on, each heading is drawn first in light gray and then in black 2 pixels to the
	 * left; with shadow off only black is drawn, shifted 2 pixels right and down by tOffset.
	 */
	public void paint( Graphics g, boolean shadow)
	{
		Graphics2D g2=(Graphics2D) g;
		// Antialiasing uebersteuern
		g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setRenderingHint( RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		Dimension d = getSize();

		g.setColor( bg);
		g.fillRect( 0, 0, d.width, d.height);
		
		g.setColor( nGray);
		drawLine( g, points[0], points[1], 4);
		drawLine( g, points[2], points[3], 4);
		drawLine( g, points[3], points[4], 4);
		drawLine( g, points[4], points[5], 4);
		drawLine( g, points[6], points[7], 4);
		drawLine( g, points[7], points[8], 4);
		drawLine( g, points[8], points[9], 4);
		drawLine( g, points[9], points[10], 4);

		drawLine( g, points[3],points[7], 4);
		drawLine( g, points[7],points[11], 4);
		
		drawLine( g, points[4],points[8], 4);
		drawLine( g, points[8],points[12], 4);
		
		drawLine( g, points[5],points[9], 4);
		drawLine( g, points[9],points[13], 4);

		// Rings are drawn after the lines so their white centres hide the line ends at nodes 0 to
		// 12.
		for( int i = 0; i < 13; i++)
			drawArc( g, points[i]);
		
		int xPoly[] = new int[] 
		{ 
			points[14].x, points[15].x, points[16].x, points[17].x 
		};
		int yPoly[] = new int[] 
		{ 
			points[14].y, points[15].y, points[16].y, points[17].y 
		};

		// Draws the quadrilateral three times, each copy shifted by (25, 100), the same step as
		// between grid nodes, e.g. 2 to 3; the shift after the last copy is unused.
		for( int i = 0; i < 3; i++)
		{
			g.setColor( hGray);
			g.fillPolygon( xPoly, yPoly, 4);
			g.setColor( nGray);
			g.drawPolygon( xPoly, yPoly, 4);
			for( int j = 0; j < 4; j++)
			{
				xPoly[j] += 25;
				yPoly[j] += 100;
			}
		}

		// Text
		// Text-Offset fuer Schatten ...
		int tOffset = shadow ? 0 : 2;

		g.setColor( Color.black);
		Font font1 = new Font( "SansSerif", Font.BOLD, 48);
		String s = KafPlotVersion.getTitle( 1);
		FontMetrics fm1 = getFontMetrics( font1);
		int x, y;
		if( shadow)
		{
			g.setColor( Color.lightGray);
			g.setFont( font1);
			g.drawString( s, x = d.width - fm1.stringWidth(s) - 13, 
												y = fm1.getAscent());
		}
		g.setColor( Color.black);
		g.setFont( font1);
		// x and y keep the black title's position, so the "GeoCalc - " and "Reader" labels end
		// just left of where the title starts.
		g.drawString( s, x = d.width - fm1.stringWidth(s) - 15 + tOffset, 
											y = fm1.getAscent() + tOffset);

		Font font2 = new Font( "SansSerif", Font.BOLD, 18);
		g.setFont( font2);
		s="GeoCalc - ";
		FontMetrics fm2 = getFontMetrics( font2);

		if( shadow)
		{
			g.setColor( Color.lightGray);
			g.drawString( s, x-fm2.stringWidth(s), fm2.getHeight());
		}
		g.setColor( Color.black);
		g.drawString( s, x-fm2.stringWidth(s) - 2 + tOffset, fm2.getHeight() + tOffset);

		if( KafPlotVersion.isReaderVersion())
		{
			s="Reader   ";
			if( shadow)
			{
				g.setColor( Color.lightGray);
				// Uses the title baseline y, placing "Reader" on the same line as the title.
				g.drawString( s, x-fm2.stringWidth(s), y);
			}
			g.setColor( Color.black);
			g.drawString( s, x - fm2.stringWidth(s) - 2 + tOffset, y);
		}

		Font font3 = new Font( "SansSerif", Font.BOLD, 18);
		g.setFont( font3);
		s = "Version: 2.1.011 \u2012 27.05.2025";
		FontMetrics fm3 = getFontMetrics( font3);
		g.setColor( Color.black);
		g.drawString( s, d.width - fm3.stringWidth(s) - 10, 70);
		
		Font font3a = new Font( "SansSerif", Font.BOLD, 12);
		g.setFont( font3a);
		FontMetrics fm3a = getFontMetrics( font3a);
		// The update line is red only when an update is flagged; the colour is reset to black
		// right after it.
		if( KafPlotVersion.hasProviderUpdate())
			g.setColor( Color.red);
		s = KafPlotVersion.getProviderUpdateInfo();
		g.drawString( s, d.width - fm3a.stringWidth(s) - 10, 90);
		g.setColor( Color.black);
		
		Font font4 = new Font( "SansSerif", Font.PLAIN, 12);
		g.setFont( font4);
		FontMetrics fm4 = getFontMetrics( font4);

		s = "\u00a9 Dipl.- Ing. Erika Beispiel";
		g.drawString( s, d.width - fm4.stringWidth(s) - 10, 110);

		// A license number wins over a data number; both branches print the same name, and neither
		// being positive selects the demo block.
		if( KafPlotVersion.LIZENZ_NR > 0)
		{
			s = "Lizenz-Nr.: " + KafPlotVersion.LIZENZ_NR;
			g.drawString( s, d.width - fm4.stringWidth(s) - 10, 130);
			s = "lizenziert f\u00fcr: " + KafPlotVersion.LIZENZ_NM;
			g.drawString( s, d.width - fm4.stringWidth(s) - 10, 150);
		}
		else if( KafPlotVersion.DATA_NR > 0)
		{
			s = "Lizenz-Nr.: " + KafPlotVersion.DATA_NR;
			g.drawString( s, d.width - fm4.stringWidth(s) - 10, 130);
			s = "zur Verf\u00fcgung gestellt von: " + KafPlotVersion.LIZENZ_NM;
			g.drawString( s, d.width - fm4.stringWidth(s) - 10, 150);
		}
		else
		{
			s = "Demoversion";
			Font font5 = new Font( "SansSerif", Font.BOLD, 16);
			g.setFont( font5);
			FontMetrics fm5 = getFontMetrics( font5);
			g.drawString( s, d.width - fm5.stringWidth(s) - 10, 140);
			
			Font font6 = new Font( "SansSerif", Font.PLAIN, 12);
			g.setFont( font6);
			getFontMetrics( font6);
			g.drawString( "Diese Programm wurde Ihnen als Demoversion zur", 5, 155);
			g.drawString( "Verf\u00fcgung gestellt. Eine kommerzielle  Verwendung", 5, 170);
			g.drawString( "dieser Software ist nur mit einer g\u00fcltigen Lizenz", 5, 185);
			g.drawString( "zul\u00e4ssig.", 5, 200);
			g.drawString( "Informationen \u00fcber die Lizenzbedingungen erhalten Sie", 5, 215);
			g.drawString( "unter kontakt@vendor.example", 5, 230);
			g.drawString( "Sie k\u00f6nnen diese Software w\u00e4hrend dieser Dialog", 5, 245);
			g.drawString( "ge\u00f6ffnet ist testen. Nach Ablauf von 2 Minuten", 5, 260);
			g.drawString( "schlie\u00dft sich das Programm automatisch.", 5, 275);
		}
		
		// setBounds runs on every paint, so the buttons follow the current width; the version
		// button ends 5 pixels left of the OK button, which is 10 pixels wider than preferred.
		if( hasLicense)
		{
			Dimension okBnDim = okButton.getPreferredSize();
			okButton.setBounds( d.width - okBnDim.width - 25, 170, 
																					okBnDim.width + 10, okBnDim.height + 5);
			okButton.setVisible( true);

			Dimension verBnDim = verButton.getPreferredSize();
			verButton.setBounds( d.width - okBnDim.width - 30 - verBnDim.width, 170, 
																					verBnDim.width, verBnDim.height + 5);
			verButton.setVisible( true);
		}
		
		Font font5 = new Font( "SansSerif", Font.PLAIN, 11);
		g.setFont( font5);
		FontMetrics fm5 = getFontMetrics( font5);
		s = "WWW: www.vendor.example EMAIL: kontakt@vendor.example";
		g.drawString( s, d.width - fm5.stringWidth(s) - 10, d.height-3);

	}

	/**
	 * A white disc covers whatever lies beneath, and two outlines of diameter 10 and 8 form a
	 * 2-pixel gray ring around the point.
	 */
	public void drawArc( Graphics g, Point p)
	{
		g.setColor( bg);
		g.fillOval( p.x - 5, p.y - 5, 10, 10);
		g.setColor( nGray);
		g.drawOval( p.x - 5, p.y - 5, 10, 10);
		g.drawOval( p.x - 4, p.y - 4, 8, 8);
	}
	
	/**
	 * Widths below 2 use a plain line; otherwise a quadrilateral is offset w/2 on each side along
	 * the unit normal. Example: (0,0) to (10,0) with w = 4 gives dxl = 1, dyl = 0, z = 2, x = {0,
	 * 0, 10, 10} and y = {-2, 2, 2, -2}.
	 */
	public void drawLine( Graphics g, Point p1, Point p2, int w)
	{
		if( w < 2)
		{
			g.drawLine( p1.x, p1.y, p2.x, p2.y);
		}
		else
		{
			double dx = p2.x - p1.x;
			double dy = p2.y - p1.y;
			double l = (float) Math.sqrt( dx*dx + dy*dy);
			double dxl = dx/l;
			double dyl = dy/l;
			double z = w/2.;
			int xPoly[] = new int[] 
			{
				(int) Math.rint( p1.x + dyl * z),
				(int) Math.rint( p1.x - dyl * z),
				(int) Math.rint( p2.x - dyl * z),
				(int) Math.rint( p2.x + dyl * z)
			};
			int yPoly[] = new int[] 
			{
				(int) Math.rint( p1.y - dxl * z),
				(int) Math.rint( p1.y + dxl * z),
				(int) Math.rint( p2.y + dxl * z),
				(int) Math.rint( p2.y - dxl * z)
			};
			g.fillPolygon( xPoly, yPoly, 4);
		}
		return;
	}

	public void mouseClicked( MouseEvent evt)
	{
	}
	public void mousePressed( MouseEvent evt)
	{
	}
	public void mouseReleased( MouseEvent evt)
	{
	}
	public void mouseEntered( MouseEvent evt)
	{
	}
	public void mouseExited( MouseEvent evt)
	{
	}
	public void setTime( long t)
	{
		// Draws outside paint with getGraphics, so the text survives only until the next repaint
		// fills the background white.
		int h = getSize().height;
		Graphics g = getGraphics();
		Font fnt = new Font( "SansSerif", Font.PLAIN, 12);
		g.setFont( fnt);
		FontMetrics fm = getFontMetrics(fnt);
		int lh = fm.getHeight();
		// Before drawing, blanks the previous text's width and line height at the bottom-left so a
		// shorter number leaves no leftover digits.
		if( lastTimeRect != null)
		{
			g.setColor( Color.white);
			g.fillRect( 5, h - 5 - lh, lastTimeRect.width, lastTimeRect.height);
		}
		// Integer division drops the fraction: t = 61500 ms is shown as "61s".
		String s = (t/1000) + "s";
		g.setColor( Color.black);;
		g.drawString( s, 5, h - 5);
		lastTimeRect = new Rectangle( fm.stringWidth(s), lh);
		return;
	}

	/**
	 * Size of the last time text drawn, or null before the first call, which skips the erase.
	 */
	Rectangle lastTimeRect = null;
}
