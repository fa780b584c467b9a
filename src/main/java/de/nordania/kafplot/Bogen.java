/*
 * Turns a line between the inherited end points pa and pe into a circular arc once setBogenMitte
 * gets a third point, storing the signed radius in the inherited l2. getMessage reports line or
 * arc with its scaled radius, and drawForeground draws it in XOR mode, so both depend on
 * setBogenMitte running after pa and pe are set.
 */
package de.nordania.kafplot;

import de.nordania.awt.IGraphics;
import de.nordania.lang.Exceptionable;
import de.nordania.text.IFormat;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

public class Bogen extends Linie implements Drawable, Messager, Exceptionable {

public Punkt pm;
private boolean isTangentenBogen = false;
private Punkt pt;

public Bogen() {
}

/**
 * Nothing changes if an end point or pm is missing, and pm identical to an end only zeroes l2.
 * Measuring pm against the chord pa-pe picks the case: l1 below zero or beyond s gives a tangent
 * arc anchored at that end, otherwise the circle through all three points.
 */
public void setBogenMitte( Punkt pm ) {
  if( pa == null || pe == null || pm == null ) return;
  if( pm == pa || pm == pe ) { l2 = 0; return; }


  // These midpoints of pa-pm and pm-pe hold x and y exchanged, and the later steps read them in
  // that same exchanged order.
  double ax = (pa.y+pm.y)/2.;
  double ay = (pa.x+pm.x)/2.;
  double ex = (pm.y+pe.y)/2.;
  double ey = (pm.x+pe.x)/2.;

  double r;

  double s = getS();
  double winkel = 0;

  OrthoLinie l = new OrthoLinie();
  l.setAnfangsPunkt(pa);
  l.setEndPunkt(pe); 

  Messung m = l.getMessungOf(pm);
  if( m.l1 < 0 ) {
	winkel = Math.atan2( pa.y-pm.y,pa.x-pm.x );
	winkel = Math.atan2( pe.y-pa.y,pe.x-pa.x ) - winkel;
	
	// With s = 10 and an angle of 30 degrees the radius is 10 / (2 * 0.5) = 10.
	r = s/(2*Math.sin(winkel) );
	isTangentenBogen = true;
	pt = pa;
  }
  else
  if( m.l1 > s ) { 
	winkel = Math.atan2( pm.y-pe.y,pm.x-pe.x );
	winkel = Math.atan2(pa.y-pe.y,pa.x-pe.x) - winkel;

	r = s/(2*Math.sin(winkel) );
	isTangentenBogen = true;
	pt = pe;
  }
  else {
	// Kreismittelpunkt aus den Mittelsenkrechten pa-pm und pm-pe
	if( pm.x-pa.x == 0. ) {
		winkel = (pe.y-pm.y)/(pe.x-pm.x);
		ay = ey - winkel * (ax - ex);
	}
	else
	if( pe.x-pm.x == 0. ) {
		winkel = (pm.y-pa.y)/(pm.x-pa.x);
		ay = ay - winkel * (ex - ax);
		ax = ex;
	}
	else {
		winkel = (pm.y-pa.y)/(pm.x-pa.x);
		double winkel2 = (pe.y-pm.y)/(pe.x-pm.x);

		ay = winkel * winkel2 * (ax - ex) + winkel2 * (ay - ey);
		ay = ay / (winkel2 - winkel) + ey;
		ax = winkel2 != 0. ? (-1/winkel2) * (ay - ey) + ex
		                   : (-1/winkel) * (ay - (pa.x+pm.x)/2.) + ax;
	}

	r = Math.sqrt((ay - pa.x)*(ay - pa.x) + (ax - pa.y)*(ax - pa.y));

 	Messung m2 = l.getMessungOf(new Punkt(ax,ay));
	// A centre clearly on pm's side of the chord returns without storing pm or radius; the 0.001
	// margin tolerates a centre on the chord.
	if( (m.l2 < 0 && m2.l2 < -0.001) ||
		(m.l2 > 0 && m2.l2 > 0.001) )
	{
		return;
	}

	// The sign of the radius records on which side of the chord pm lies.
	if( m.l2 > 0 ) r = -r;
	isTangentenBogen = false;

  }

  this.pm = pm;
  l2 = r;

}

public Message getMessage() {
  StringBuffer sb = new StringBuffer();

  if( pm == null )
	sb.append("Gerade  s= "+ IFormat.f_3.format(getLaenge()) );
  else {
	if( isTangentenBogen )
		sb.append("Tangente ");
	else
		sb.append("Bogen ");
	if( pm.nr > 0 ) { 
		sb.append("über Punkt  ");
		sb.append( pm.nr );
	}
	sb.append("  r= ");
	if( Double.isNaN(l2) )
		sb.append("unendl.");
	else
		sb.append( IFormat.f_3.format(l2*DataBase.getStreckeMasstab( (pa.y+pe.y) / 2.)));
  }


  return new Message(this,sb.toString(),sb.toString());
}

public final String getClassName() { return( "Bogen" ); }

public void drawObject(IGraphics ig,boolean selected,boolean showPoints) {
  drawForeground(ig,selected,showPoints);
  if( showPoints ) {
  	if( pa != null ) pa.drawObject(ig,KafPlotProperties.isPunktArtVisible,showPoints);
	if( pe != null && pe != pa ) pe.drawObject(ig,KafPlotProperties.isPunktArtVisible,showPoints);
	if( pm != null && pm != pa && pm != pe ) pm.drawObject(ig,KafPlotProperties.isPunktArtVisible,showPoints);
  }
}

public void drawForeground(IGraphics ig, boolean selected, boolean showPoints) {
  Graphics g = ig.getGraphics();

  Point pg1=new Point(),
	pg2=new Point();

  if( pa == null || pe == null ) return;


  ig.setXORMode();

  if(isBogen()) { Polygon p = ig.getGraphicBogenPolygon(	pa,pe, l2 );
		g.drawPolyline(p.xpoints,p.ypoints,p.npoints );
		if( isTangentenBogen ) {
			Point pa = ig.getGraphicPoint(pt,pg1);
			Point pe = ig.getGraphicPoint(pm,pg2);
			g.drawLine(pa.x,pa.y,pe.x,pe.y);
		}
	}

  else {
	pg1 = ig.getGraphicPoint(pa,pg1);
	pg2 = ig.getGraphicPoint(pe,pg2);
	g.drawLine(pg1.x,pg1.y,pg2.x,pg2.y );
  }
	
}

public String toString() {
  return( pa.nr+" - "+(pe != null ? pe.nr : 0) );
}

}
