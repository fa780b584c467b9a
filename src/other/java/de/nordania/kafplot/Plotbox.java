/*
 * A rotated rectangle centred on its inherited DPoint position, with a width, a height and an
 * orientation. It also keeps a mouse command code, one of the NO, ZOOM, MOVE and TURN constants.
 * drawSymbol computes the four corners by rotating the half extents, maps them to screen points
 * and draws either an XOR outline with a diagonal or a shaded fill with an outline. deleteSymbol
 * repeats exactly the same XOR fill and outline as the non-XOR draw, so calling it afterwards
 * restores the screen.
 */
package de.nordania.kafplot;

import de.nordania.awt.IGraphics;
import de.nordania.geom.DPoint;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

public class Plotbox extends DPoint
{
	public static final int NO   = 0;
	public static final int ZOOM = 1;
	public static final int MOVE = 2;
	public static final int TURN = 3;

	public Plotbox()
	{
		this( 0.0,0.0, 0.0,0.0,0.0 );
	}

	public Plotbox(double left,double top, double width,double height, double phi)
	{
		super(left,top);
		this.width = width;
		this.height = height;
		// The orientation is stored as the negated angle passed in.
		orientation = -phi;
	}

	// store operation as status information

	private int mouseCommand = ZOOM;

	public void setMouseCommand( int cmd )
	{
		mouseCommand = cmd;
	}

	public int getMouseCommand()
	{
		return mouseCommand;
	}


	public double width;
	public double height;
	public double orientation;


	public void drawSymbol(IGraphics ig, boolean xor)
	{
		Point ip;


		Graphics g = ig.getGraphics();

		double cw = Math.cos(orientation);
		double sw = Math.sin(orientation);

		// Each corner offset is plus or minus half the width along (cw, sw) and plus or minus half
		// the height along (-sw, cw). Example: with orientation 0, width 4 and height 2, c11
		// becomes (y-2, x+1).
		DPoint c11 = new DPoint(this.y+(-width*cw/2.0-height*sw/2.0),
				this.x+(-width*sw/2.0+height*cw/2.0) );
		DPoint c12 = new DPoint(this.y+( width*cw/2.0-height*sw/2.0),
				this.x+( width*sw/2.0+height*cw/2.0) );
		DPoint c21 = new DPoint(this.y+(-width*cw/2.0+height*sw/2.0),
				this.x+(-width*sw/2.0-height*cw/2.0) );
		DPoint c22 = new DPoint(this.y+( width*cw/2.0+height*sw/2.0),
				this.x+( width*sw/2.0-height*cw/2.0) );

		ip = new Point();
		Point p11 = ig.getGraphicPoint(c11, ip);
		ip = new Point();
		Point p12 = ig.getGraphicPoint(c12, ip);
		ip = new Point();
		Point p21 = ig.getGraphicPoint(c21, ip);
		ip = new Point();
		Point p22 = ig.getGraphicPoint(c22, ip);

		java.awt.Polygon pg = new java.awt.Polygon();
		pg.addPoint(p11.x,p11.y);
		pg.addPoint(p12.x,p12.y);
		pg.addPoint(p22.x,p22.y);
		pg.addPoint(p21.x,p21.y);
		g.setColor( Color.white );

		// XOR with a fixed colour means that drawing the same outline twice erases it, which is
		// how the XOR box is moved.
		if( xor )
			g.setXORMode( Color.magenta );
		else
		{
			g.setColor( Color.white );
			g.setXORMode( new Color( 245,245,245 ) );
			g.fillPolygon(pg.xpoints, pg.ypoints, pg.npoints);
			g.setXORMode( new Color( 180,180,180 ) );
		}

		g.drawPolygon(pg.xpoints, pg.ypoints, pg.npoints);

		// The diagonal from p21 to p12 marks the XOR-mode box.
		if( xor )
			g.drawLine(p21.x,p21.y, p12.x,p12.y);
	}

	public void deleteSymbol(IGraphics ig)
	{
		Graphics g = ig.getGraphics();


		double cw = Math.cos(orientation);
		double sw = Math.sin(orientation);

		DPoint c11 = new DPoint(this.y+(-width*cw/2.0-height*sw/2.0),
				this.x+(-width*sw/2.0+height*cw/2.0) );
		DPoint c12 = new DPoint(this.y+( width*cw/2.0-height*sw/2.0),
				this.x+( width*sw/2.0+height*cw/2.0) );
		DPoint c21 = new DPoint(this.y+(-width*cw/2.0+height*sw/2.0),
				this.x+(-width*sw/2.0-height*cw/2.0) );
		DPoint c22 = new DPoint(this.y+( width*cw/2.0+height*sw/2.0),
				this.x+( width*sw/2.0-height*cw/2.0) );

		Point p11 = new Point();
		p11 = ig.getGraphicPoint(c11, p11);
		Point p12 = new Point();
		p12 = ig.getGraphicPoint(c12, p12);
		Point p21 = new Point();
		p21 = ig.getGraphicPoint(c21, p21);
		Point p22 = new Point();
		p22 = ig.getGraphicPoint(c22, p22);

		g.setColor( Color.white );


		// Same colours and order as the non-XOR branch of drawSymbol, so this second XOR pass
		// cancels the first.
		g.setXORMode( new Color( 245,245,245 ) );

		Polygon pg = new Polygon();
		pg.addPoint(p11.x,p11.y);
		pg.addPoint(p12.x,p12.y);
		pg.addPoint(p22.x,p22.y);
		pg.addPoint(p21.x,p21.y);
		g.fillPolygon(pg.xpoints, pg.ypoints, pg.npoints);

		g.setXORMode( new Color( 180,180,180 ) );
		g.drawPolygon(pg.xpoints, pg.ypoints, pg.npoints);
	}
}
