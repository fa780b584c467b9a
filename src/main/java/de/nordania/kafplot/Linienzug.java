/*
 * Polyline based on DPolygon that draws itself as connected segments with a filled dot on its last
 * point, optionally in XOR highlight mode.
 */
package de.nordania.kafplot;

import de.nordania.awt.IGraphics;
import de.nordania.geom.DPoint;
import de.nordania.geom.DPolygon;

import java.awt.Graphics;
import java.awt.Point;

public
class Linienzug
extends DPolygon
{
	public void
	drawSymbol(IGraphics ig, boolean mark)
	{
		Graphics g = ig.getGraphics();
		if (mark)
		{
			g.setColor(KafPlotColor.RAISED_BG);
			// XOR mode lets a second identical draw erase the highlighted figure again.
			g.setXORMode(KafPlotColor.RAISED);
		}

		int [] x = new int[npoints];
		int [] y = new int[npoints];

		Point p = new Point();
		for (int i=0; i<npoints; i++)
		{
			// The DPoint gets ypoints first and xpoints second, and p is reused as the output
			// buffer on each call.
			p = ig.getGraphicPoint(new DPoint(ypoints[i],xpoints[i]), p);
			x[i] = p.x;
			y[i] = p.y;
		}

		for (int i=1; i<npoints; i++)
			g.drawLine(x[i-1], y[i-1], x[i], y[i]);

		// p still holds the last converted vertex, so the 11-pixel dot is centred on the end of
		// the line.
		g.fillOval(p.x-5, p.y-5, 11, 11);



	}
}
