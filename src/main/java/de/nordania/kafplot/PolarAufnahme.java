/*
 * Holds the points measured from a station point and turns each point's coordinates into a polar
 * measurement: a direction in gon (400 per full turn), taken relative to a reference point, and a
 * scaled distance. Setting the station, the reference point or the reference direction clears the
 * param flag. getMessungOf and drawSymbol then recompute the reference bearing t0 lazily before
 * they use it. Drawing shows the station, the reference point and every other listed point, each
 * with a ray from the station; in XOR mode it also draws an arc for each angle.
 */
package de.nordania.kafplot;

import de.nordania.awt.IGraphics;

import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

public class PolarAufnahme extends Vector
{

	// Parameter
	private Punkt ps = null;
	private Punkt pa = null;
	private double r0;
	private double t0;
	private double sm;  // Maßstabsfaktor

	/**
	 * True only once t0 has been computed from the current station and reference point.
	 */
	private boolean param = false; // gesetzte Trafo-Parameter ?


// Konstruktoren

	public PolarAufnahme() { this( 1.0 ); }
	public PolarAufnahme( double maßstab ) { sm = maßstab; }


	// Standpunkt, Ziel
	public void setStandPunkt( Punkt p )
	{
		ps = p;
		param = false;
	}

	public Punkt getStandPunkt()
	{
		return ps;
	}

	public void setAnschlussPunkt( Punkt p )
	{
		pa = p;
		param = false;
	}

	public Punkt getAnschlussPunkt()
	{
		return pa;
	}

	public void setAnschlussRichtung( double r )
	{
		// Converts the given direction from gon to radians; for example, 100 becomes PI/2.
		r0 = Math.PI * (r/ 200.0);
		param = false;
	}

	public double getAnschlussRichtung()
	{
		return 200.0 * (r0/Math.PI);
	}


	// Messungen

	public void addPunkt( Punkt p )
	{
		super.addElement( p );
	}

	// Punkt nach Index
	public Punkt getPunktAt( int i )
	{
		return (Punkt)elementAt(i);
	}

	// Messungsdaten nach Index
	public Messung getMessungAt(int i)
	{
		return getMessungOf(getPunktAt(i));
	}

	// Messungsdaten nach Punktreferenz
	public Messung getMessungOf(Punkt pn)
	{

		// The station must be set before this is called, because its coordinates are read directly
		// below.
		if( !param )	setTrafoParameter();

		double py = pn.y - ps.y;
		double px = pn.x - ps.x;
		double t = Math.atan2(py,px);

		// Bearing to the point, minus the bearing to the reference point, plus the reference
		// direction. Near-zero values are snapped to 0, negatives are shifted by one full turn,
		// and the result is wrapped below 400. Example: t=0, t0=PI/2, r0=0 gives -PI/2, which is
		// shifted to 3PI/2 and becomes 300 gon.
		double r = t - t0 + r0;
		if( Math.abs(r) < 1.5E-6)
			r = 0.0;
		if( r >= 0.0 )
			r = 200.0 * r/Math.PI;
		else
			r = 200.0 * (r+2*Math.PI)/Math.PI;
		if( r >= 400.0 )
			r -= 400.0;


		// The plane distance is multiplied by the scale factor given to the constructor.
		double l1 = Math.sqrt( py*py + px*px ) * sm;
		return new Messung( Messung.POLARAUFNAHME, ps, pn, r, l1 );
	}

	// Trafo-Parameter berechnen
	private void setTrafoParameter()
	{
		if( pa == null|| ps == null )
			return;

		// Rotation um Standpunkt

		double dy = pa.y - ps.y;
		double dx = pa.x - ps.x;
		t0 = Math.atan2(dy,dx);

		// Maßstabsfaktor fest

		param = true;
	}


	public void drawSymbol(IGraphics ig)
	{
		drawSymbol(ig, false);
	}

	public void drawSymbol(IGraphics ig, boolean xor)
	{
		Graphics g = ig.getGraphics();

		if( !param )	setTrafoParameter();
		if( ps != null )
			ps.drawObject( ig, KafPlotProperties.isPunktArtVisible, xor );
		if( pa != null && pa != ps )
			pa.drawObject( ig, KafPlotProperties.isPunktArtVisible, xor );

		// The station and reference point are drawn above, but rays are drawn only when both are
		// set.
		if( ps == null || pa == null )
			return;

		new Messung( xor ? -200 : 230, ps, pa ).drawSymbol( ig, xor );

		Punkt pi;
		for( int i=0; i<size(); i++ )
		{
			pi = (Punkt)elementAt(i);
			if( pi == ps || pi ==pa )
				continue;
			pi.drawObject( ig, KafPlotProperties.isPunktArtVisible, xor );
			new Messung( xor ? -200 : 230, ps, pi ).drawSymbol( ig, xor );

			// Winkel anzeigen im Xor-Mode
			if( xor ) {

				Messung m = getMessungOf(pi);

				Point p = new Point();
				int l = 20;

				// The arc starts at the reference bearing in screen degrees. Its sweep is l1 minus
				// the reference direction, times -0.9 (0.9 degrees per gon, negated), and is
				// forced to be non-positive.
				int r = (int)Math.rint( 90.0-180.0*(t0/Math.PI));
				int phi = (int)Math.rint((m.l1-getAnschlussRichtung()) * -0.9);
				if( phi > 0 ) phi -= 360;
				p = ig.getGraphicPoint(ps, p);
				ig.setXORMode();
				g.drawArc(p.x-l,p.y-l,2*l,2*l, r, phi);
			}
		}
	}
}
