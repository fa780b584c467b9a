/*
 * Draws geometry given in data coordinates, passed as (y, x) pairs, onto an AWT Graphics through a
 * Transform, clipping it first to a viewport in data space. The constructor, setTransform and
 * setDrawRect all call computeParam, which builds the IViewport from the pixel drawing rectangle;
 * the clipped drawing methods need both the transform and that viewport. Straight lines are
 * clipped with viewport.intersectLine, mapped into the reused gp1/gp2 points and then drawn plain,
 * as filled quads for thickness, or as dashes walked along the pixel segment. Polygons and arcs
 * are clipped edge by edge, and addViewPortPoints inserts viewport corners between edges using the
 * static lastY/lastX, which all instances share.
 */
package de.nordania.awt;

import de.nordania.geom.DArc;
import de.nordania.geom.DCollection;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.geom.DPolygon;
import de.nordania.geom.DRectangle;
import de.nordania.geom.GeomElement;
import de.nordania.geom.Transform;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Enumeration;

/**
 * Erweiterung der <tt>java.awt.Graphics</tt>-Methoden um Methoden,
 * die direkt mit Geometrie-Objekten arbeiten.
 */
public class IGraphics {
/**
 * Corners span -32765 to 32765 in both axes, which stays inside the 16-bit signed range;
 * computeParam maps these corners into data space.
 */
private static final Rectangle maxRect = new Rectangle(-32765,-32765,65530,65530);
/**
 * The previous point handed to addViewPortPoints, read back on its next call to interpolate a
 * crossing; being static, it is shared across all instances.
 */
static double lastY,lastX; 

/**
 * Target of all drawing calls; set by the constructor or setGraphics.
 */
private Graphics g;
/**
 * Maps data (y, x) to pixels and back; null makes computeParam skip building the viewport.
 */
private Transform trafo;
/**
 * Pixel rectangle whose corners define the viewport's data extent.
 */
private Rectangle drawRect;
/**
 * Only stored and returned by its accessors.
 */
private Rectangle viewRect;
/**
 * Data-space clip region rebuilt by computeParam; it stays null until both drawRect and trafo are
 * set.
 */
private IViewport viewport = null;

// wiederverwendete Hilfspunkte, damit beim Zeichnen nicht ständig neue Objecte erzeugt werden
private Point gp1 = new Point();
/**
 * Second endpoint buffer; both points are overwritten by every clipped line method.
 */
private Point gp2 = new Point();
/**
 * Only stored and returned; no drawing method reads it.
 */
private boolean isClip = false;


/** Setzt das Clip-Flag.
 */
public void setClip(boolean isClip) {
	this.isClip = isClip;
}

public boolean isClip() {
	return isClip;
}

public Graphics getGraphics() {
	return g;
}

public void setGraphics(Graphics g) {
	this.g = g;
}

public void setPaintMode() {
	g.setPaintMode();
}

public void setPaintMode(Color c) {
	g.setPaintMode();
	g.setColor(c);
}

/**
 * XOR mode swaps pixels of the white drawing color with magenta, so drawing the same shape twice
 * restores the background.
 */
public void setXORMode() {
	g.setColor(Color.white);
	g.setXORMode(Color.magenta);
}

public void setXORMode(Color c) {
	g.setColor(Color.white);
	g.setXORMode(c);
}

/**
 * When drawRect is still null, the viewport keeps whatever value it had before.
 */
public void setTransform(Transform trafo) {
	this.trafo     = trafo;
	computeParam();
}

/**
 * @return the transform
 */
public Transform getTransform() {
    return trafo;
}

public double getRotation() {
	return trafo.getRotation();
}

public double getScale() {
	return trafo.getScale();
}
	
/**
 * Rebuilds the viewport only when a transform is already set.
 */
public void setDrawRect(Rectangle drawRect) {
	this.drawRect = drawRect;
	computeParam();
}

public Rectangle getDrawRect() {
	return drawRect;
}

	
/** Setzt das sichtbare Zeichenfenster.
 */
public void setViewRect(Rectangle visibleRect) {
	this.viewRect = visibleRect;
}

	
public Rectangle getViewRect() {
	return viewRect;
}

public IViewport getViewport() {
	return viewport;
}


/**
 * Maps all four drawRect corners back to data space and takes their bounding box, so a rotated
 * transform still yields an axis-aligned viewport; e.g. corners mapping to (0,0), (10,2), (12,12),
 * (2,10) give yMin=xMin=0 and yMax=xMax=12. The IViewport receives origin (yMin, xMin), the y
 * extent, then the x extent, plus the pixel positions of its four corners.
 */
private void computeParam() {
	if (drawRect != null && trafo != null) {
		// Datenbereich des Zeichenrechtecks ermitteln
		Point p;
		DPoint pd = new DPoint();
		double xMax = -Double.MAX_VALUE;
	    double yMax = -Double.MAX_VALUE;
	    double xMin = Double.MAX_VALUE;
	    double yMin = Double.MAX_VALUE;

	    	p = new Point(drawRect.x,drawRect.y);       // OL
	    	pd = getDataPoint(p,pd);
		xMax = Math.max(xMax,pd.x);
		yMax = Math.max(yMax,pd.y);
		xMin = Math.min(xMin,pd.x);
		yMin = Math.min(yMin,pd.y);
		p = new Point(drawRect.x+drawRect.width,drawRect.y); // OR
	    	pd = getDataPoint(p,pd);
		xMax = Math.max(xMax,pd.x);
		yMax = Math.max(yMax,pd.y);
		xMin = Math.min(xMin,pd.x);
		yMin = Math.min(yMin,pd.y);
		p = new Point(drawRect.x+drawRect.width,drawRect.y+drawRect.height);    // UR
	    	pd = getDataPoint(p,pd);
		xMax = Math.max(xMax,pd.x);
		yMax = Math.max(yMax,pd.y);
		xMin = Math.min(xMin,pd.x);
		yMin = Math.min(yMin,pd.y);
		p = new Point(drawRect.x,drawRect.y+drawRect.height);                 // UL
	    	pd = getDataPoint(p,pd);
		xMax = Math.max(xMax,pd.x);
		yMax = Math.max(yMax,pd.y);
		xMin = Math.min(xMin,pd.x);
		yMin = Math.min(yMin,pd.y);

		//  Viewport setzen
		viewport = new IViewport(yMin,xMin,yMax-yMin,xMax-xMin,
			getGraphicPoint(new DPoint(yMin,xMin),new Point()),
			getGraphicPoint(new DPoint(yMax,xMin),new Point()),
			getGraphicPoint(new DPoint(yMin,xMax),new Point()),
			getGraphicPoint(new DPoint(yMax,xMax),new Point()));

	    // maximalen Grafikbereich in Daten holen
	    	p = new Point(maxRect.x,maxRect.y);       // OL
	    	pd = getDataPoint(p,pd);
		xMax = Math.max(xMax,pd.x);
		yMax = Math.max(yMax,pd.y);
		xMin = Math.min(xMin,pd.x);
		yMin = Math.min(yMin,pd.y);
	    	p = new Point(maxRect.x+maxRect.width,maxRect.y);       // OR
	    	pd = getDataPoint(p,pd);
		xMax = Math.max(xMax,pd.x);
		yMax = Math.max(yMax,pd.y);
		xMin = Math.min(xMin,pd.x);
		yMin = Math.min(yMin,pd.y);
	    	p = new Point(maxRect.x+maxRect.width,maxRect.y+maxRect.height);       // UR
	    	pd = getDataPoint(p,pd);
		xMax = Math.max(xMax,pd.x);
		yMax = Math.max(yMax,pd.y);
		xMin = Math.min(xMin,pd.x);
		yMin = Math.min(yMin,pd.y);
	    	p = new Point(maxRect.x,maxRect.y+maxRect.height);       // UL
	    	pd = getDataPoint(p,pd);
		xMax = Math.max(xMax,pd.x);
		yMax = Math.max(yMax,pd.y);
		xMin = Math.min(xMin,pd.x);
		yMin = Math.min(yMin,pd.y);

		getGraphicPoint(new DPoint(yMin,xMax),new Point());
		getGraphicPoint(new DPoint(yMax,xMax),new Point());
		getGraphicPoint(new DPoint(yMin,xMin),new Point());
		getGraphicPoint(new DPoint(yMax,xMin),new Point());
	}
}


/**
 * Data points are (y, x); the result is written into res.
 */
public Point getGraphicPoint(DPoint p, Point res) {
	return trafo.transform(p,res);
}

public Point getGraphicPoint(double y, double x, Point res) {
	return trafo.transform(y,x,res);
}

public DPoint getDataPoint(Point p, DPoint res) {
	return trafo.inverse(p,res);
}


// liefert den auf den Viewport geclippten Bogen in Grafik-Koordinaten
public Polygon getGraphicBogenPolygon(DPoint dp1, DPoint dp2, double radius) {
	// Builds the arc clipped in data space, then clips each edge again and converts it to pixels;
	// addViewPortPoints around each edge inserts viewport corners where the outline passes
	// outside. The locals lastY/lastX shadow the static fields used by addViewPortPoints.
	DPolygon dpoly = getDataBogenPolygon(dp1,dp2,radius);
	Polygon	poly = new Polygon();
	// A single-point result, as returned when the arc only passes near the viewport, also produces
	// an empty polygon, because the loop starts at index 1.
	switch (dpoly.npoints) {
		case 0:
			return poly;	// Object liegt komplett außerhalb des Grafikbereichs
		default: {
			DPoint dpoint = new DPoint();
			Point point = new Point();			

			double lastY = dpoly.ypoints[0];
			double lastX = dpoly.xpoints[0];
			int inCode = viewport.incode(lastY,lastX);

			for (int i=1; i<dpoly.npoints; i++) {
				double y = dpoly.ypoints[i];
				double x = dpoly.xpoints[i];

				inCode = addViewPortPoints(inCode,lastY,lastX,viewport,poly);
				DLine line = viewport.intersectLine(lastY,lastX,y,x);
				if (line != null) {
					dpoint.y=line.ya;
					dpoint.x=line.xa;
					point = trafo.transform(dpoint,point);
					poly.addPoint(point.x,point.y);
					dpoint.y=line.ye;
					dpoint.x=line.xe;
					point = trafo.transform(dpoint,point);
					poly.addPoint(point.x,point.y);
					inCode = viewport.incode(line.ye,line.xe);
				}
				inCode = addViewPortPoints(inCode,y,x,viewport,poly);

				lastY = y;
				lastX = x;
			}
		
		} break;
	}
	return poly;
}
	
/**
 * Equal endpoints yield a full circle of |radius| around dp1; otherwise an arc from dp1 to dp2
 * whose center comes from DArc.getCenter, stepped with increasing angles for positive and
 * decreasing angles for negative radius. Points are in data coordinates and are reduced to the
 * part near the viewport.
 */
public DPolygon getDataBogenPolygon(DPoint dp1, DPoint dp2, double radius) {
	DPolygon res = new DPolygon(10);
	DPoint p2 = null;
	if (dp1.equals(dp2)) {
		// Vollkreis
		radius=Math.abs(radius);
		DPoint pc=dp1;
		// 1% Pixelabweichung
		double deltaKW=Math.abs(2*Math.acos(-0.01/radius+1));
		double angle=0;
		double domain=2*Math.PI;
		double yen=pc.y;
		double xen=pc.x+radius;
		res.addPoint(yen,xen);
		// Tracks whether the previous sample lay in the viewport, to decide which clip points to
		// add.
		boolean last=viewport.contains(yen,xen);
		while ((angle+=deltaKW)<domain) {
			double y=pc.y+radius*Math.sin(angle);
			double x=pc.x+radius*Math.cos(angle);
			DLine iline=viewport.intersectLine(yen,xen,y,x);
			if (iline==null) {
				res.addPoint(y,x);
			} else {
				if (last) {
					res.addPoint(iline.ye,iline.xe);
				} else {
					res.addPoint(iline.ya,iline.xa);
					res.addPoint(iline.ye,iline.xe);
				}
			}
			last=viewport.contains(y,x);
			yen=y;
			xen=x;
		}
		// Ends at angle 0 again, closing the circle.
		res.addPoint(pc.y,pc.x+radius);
	} else {
		DPoint pk=DArc.getCenter(dp1.y, dp1.x, dp2.y, dp2.x, radius);
		//positiver Winkel im mathematischen Sinne
		double winkelAnfang=Math.atan2(dp1.y-pk.y,dp1.x-pk.x);
		double winkelEnde=Math.atan2(dp2.y-pk.y,dp2.x-pk.x);
		
		DLine.getDist(dp1.y,dp1.x, dp2.y, dp2.x);
		
		// getScale is used as pixels per data unit, so delta is one pixel in data units.
		double delta=1./getScale(); // 1 Pixel
		double bogenDelta=Math.abs(radius)-delta;
		// Equals acos((r-δ)/r): the angle at which the circle drops δ below its tangent; e.g.
		// r=100, δ=1 gives about 0.1415 rad.
		double deltaWinkel=Math.atan2(Math.sqrt(radius*radius-bogenDelta*bogenDelta),bogenDelta);
		//  pos./neg. Winkel Problem lösen
		if (winkelEnde-winkelAnfang>Math.PI || winkelAnfang-winkelEnde>Math.PI) {
			// Keeps the sweep short across the ±π seam: start 2.97 and end -2.97 differ by more
			// than π, so for positive radius the end becomes -2.97+2π ≈ 3.31, a 0.34 rad sweep.
			if(radius>0) winkelEnde+=2*Math.PI;
			else winkelEnde-=2*Math.PI;
		}
		if (radius<0) deltaWinkel= -deltaWinkel;

		double lasty=dp1.y;
		double lastx=dp1.x;
		double rad=Math.abs(radius);
			
		// In this viewport, width is the extent along y and height the extent along x, matching
		// how computeParam builds it.
		DPoint p4UL = new DPoint(viewport.y, viewport.x+viewport.height);
		DPoint p4OL = new DPoint(viewport.y+viewport.width, viewport.x+viewport.height);
		DPoint p4UR = new DPoint(viewport.y, viewport.x);
		DPoint p4OR = new DPoint(viewport.y+viewport.width, viewport.x);
		DPoint[] p4 = new DPoint[8];
		// Two output slots per viewport edge, filled by the getSysSect calls below.
		for (int i=0; i<p4.length; i++) p4[i]=new DPoint();
		
		// Schnittpunkte des Bogens mit den Viewport-Kanten ermitteln
		DArc.getSysSect(pk, p4UL, p4OL, radius, p4[0], p4[1]);
		DArc.getSysSect(pk, p4OL, p4OR, radius, p4[2], p4[3]);
		DArc.getSysSect(pk, p4UR, p4OR, radius, p4[4], p4[5]);
		DArc.getSysSect(pk, p4UR, p4UL, radius, p4[6], p4[7]);
		
		// Bogenwinkel der Schnittpunkte
		double wSchnittZuerst = Double.MAX_VALUE;
		// Smallest and largest angle of a crossing that lies within the arc's sweep.
		double wSchnittZuletzt = - Double.MAX_VALUE;
		for (int i=0; i<p4.length; i++) {
			DPoint p0 = p4[i];
			// A slot still at (0,0) is treated as no intersection.
			if ((p0.y!=0 || p0.x!=0) && viewport.contains(p0)) {
				double wi = Math.atan2(p0.y-pk.y,p0.x-pk.x);
				// '+/-PI'-Wechsel abfangen 
				if (wi-winkelAnfang>Math.PI || winkelAnfang-wi>Math.PI) {
					if(radius>0) wi+=2*Math.PI;
					else wi-=2*Math.PI;
				}
				if ((deltaWinkel>0 && wi>winkelAnfang && wi<winkelEnde) ||
					(deltaWinkel<0 && wi>winkelEnde && wi<winkelAnfang)) {
					wSchnittZuerst = Math.min(wi,wSchnittZuerst);
					wSchnittZuletzt = Math.max(wi,wSchnittZuletzt);
				}
			}
		}
		
		// isInside is whether dp1 lies in the viewport, isOutside whether dp2 does.
		boolean isInside = viewport.contains(dp1);
		boolean isOutside = viewport.contains(dp2);
		// With a visible endpoint or a crossing, the sweep is trimmed to the crossings, started
		// 0.99 step before the first one so the walk begins just before the viewport edge.
		if (isInside || isOutside  || wSchnittZuerst!=Double.MAX_VALUE || wSchnittZuletzt!=-Double.MAX_VALUE) {
			if (deltaWinkel>0) {
				if (!isInside && wSchnittZuerst!=Double.MAX_VALUE) winkelAnfang = wSchnittZuerst-deltaWinkel*0.99; 
				if (!isOutside && wSchnittZuletzt!=-Double.MAX_VALUE) winkelEnde = wSchnittZuletzt+deltaWinkel*0.99;
			} else {
				if (!isOutside && wSchnittZuerst!=Double.MAX_VALUE) winkelEnde = wSchnittZuerst+deltaWinkel*0.99; 
				if (!isInside && wSchnittZuletzt!=-Double.MAX_VALUE) winkelAnfang = wSchnittZuletzt-deltaWinkel*0.99;
			}
		} else {
			// Neither endpoint visible and no crossing: return one point, at the viewport center's
			// angle if that lies in the sweep, otherwise at the sweep's middle angle.
			double wi = Math.atan2(viewport.y+viewport.width/2.-pk.y,viewport.x+viewport.height/2.-pk.x);
			// '+/-PI'-Wechsel abfangen 
			if (wi-winkelAnfang>Math.PI || winkelAnfang-wi>Math.PI) {
				if(radius>0) wi+=2*Math.PI;
				else wi-=2*Math.PI;
			}
			if ((deltaWinkel>0 && wi>winkelAnfang && wi<winkelEnde) ||
				(deltaWinkel<0 && wi>winkelEnde && wi<winkelAnfang)) {
				res.addPoint(pk.y+rad*Math.sin(wi),pk.x+rad*Math.cos(wi));
			} else {
				wi = (winkelAnfang+winkelEnde)/2;
				res.addPoint(pk.y+rad*Math.sin(wi),pk.x+rad*Math.cos(wi));
			}
			return res;
		}

		// Caps the walk at about a thousand steps.
		int max=0;
		do {
			double y=pk.y+rad*Math.sin(winkelAnfang);
			double x=pk.x+rad*Math.cos(winkelAnfang);
			// On entry the previous outside point, the entry point and the current point are added
			// (the current one twice); on exit the exit point and the outside point.
			if (viewport.contains(y,x)) {
				if (!isInside) {
					res.addPoint(lasty,lastx);
					DLine line = viewport.intersectLine(lasty,lastx,y,x);
					res.addPoint(line.ya,line.xa);
					res.addPoint(y,x);
					isInside = true;
				} 
				res.addPoint(y,x);
			} else {
				if (isInside) {
					DLine line = viewport.intersectLine(lasty,lastx,y,x);
					res.addPoint(line.ye,line.xe);
					res.addPoint(y,x);
				}
				isInside = false;
			}
			lasty = y;
			lastx = x;
			winkelAnfang+=deltaWinkel;
		} while (max++ <= 1000 && Math.abs(winkelAnfang-winkelEnde)>Math.abs(deltaWinkel));
		// The final sample lands exactly on the end angle, so the last step may be shorter than
		// deltaWinkel.
		double y=pk.y+rad*Math.sin(winkelEnde);
		double x=pk.x+rad*Math.cos(winkelEnde);
		if (viewport.contains(y,x)) {
			if (!isInside) {
				DLine line = viewport.intersectLine(lasty,lastx,y,x);
				res.addPoint(line.ya,line.xa);				
			}
			res.addPoint(y,x);
		} else {
			if (isInside) {
				DLine line = viewport.intersectLine(lasty,lastx,y,x);
				res.addPoint(line.ye,line.xe);
			}
		}
	}
	
	return res;
}
	
/**
 * Arguments are in data order, y first.
 */
public boolean contains(double y, double x) {
	return viewport.contains(y,x);
}
public boolean contains(DPoint dp) {
	return viewport.contains(dp.y,dp.x);
}
	
// prüft auf Überlappung mit dem Viewport
public boolean intersects(DRectangle dr) {
	// Overlap with the viewport in data coordinates.
	return viewport.intersects(dr);
}

	
/**
 * Draws nothing when the segment misses the viewport.
 */
public void drawLine(double y1, double x1, double y2, double x2) {
	DLine line = viewport.intersectLine(y1,x1,y2,x2);
	drawLine(line);
}

/**
 * Uses the pixel-level thick-line method, so thickness is in pixels regardless of scale.
 */
public void drawLine(double y1, double x1, double y2, double x2, int thickness) {
	DLine line = viewport.intersectLine(y1,x1,y2,x2);
	if (line==null) return;  // Object liegt ganz außerhalb der Zeichenszene
	// Performance-Optimierung
	trafo.transform(line.ya,line.xa,gp1);
	trafo.transform(line.ye,line.xe,gp2);
	drawLine(gp1.x,gp1.y,gp2.x,gp2.y,thickness);
}

public void drawLine(DPoint dp1, DPoint dp2) {
	DLine line = viewport.intersectLine(dp1.y,dp1.x,dp2.y,dp2.x);
	drawLine(line);
}

public void drawLine(DPoint dp1, DPoint dp2, int thickness) {
	DLine line = viewport.intersectLine(dp1.y,dp1.x,dp2.y,dp2.x);
	if (line==null) return; // ganz außerhalb
	// Performance-Optimierung
	trafo.transform(line.ya,line.xa,gp1);
	trafo.transform(line.ye,line.xe,gp2);
	drawLine(gp1.x,gp1.y,gp2.x,gp2.y,thickness);
}

/**
 * closing reverses the direction so the dash pattern starts at dp2; thickness 0 draws each dash as
 * a plain line, offset by one pixel.
 */
public void drawLine(DPoint dp1, DPoint dp2, int [] dashes, boolean closing) {
	if (closing)
		drawLine(dp2,dp1,0,dashes,1);
	else
		drawLine(dp1,dp2,0,dashes,1);
}
	
public void drawLine(DPoint dp1, DPoint dp2, int thickness, int [] dashes, int offset) {
	DLine line = viewport.intersectLine(dp1.y,dp1.x,dp2.y,dp2.x);
	if (line==null) return; // ganz außerhalb
	// Performance-Optimierung
	trafo.transform(line.ya,line.xa,gp1);
	trafo.transform(line.ye,line.xe,gp2);
	drawLine(gp1.x,gp1.y,gp2.x,gp2.y,thickness,dashes,offset);
}


//--- Zeichenroutinen für die häufigsten Objecte --------------------

private void drawLine(DLine line) {
	// Uses gp1/gp2, so nested or concurrent calls on the same instance would overwrite each
	// other's endpoints.
	if (line==null) return; // ganz außerhalb
	// Performance-Optimierung
	trafo.transform(line.ya,line.xa,gp1);
	trafo.transform(line.ye,line.xe,gp2);
	g.drawLine(gp1.x,gp1.y,gp2.x,gp2.y);
}

	
public void drawGeomElement(GeomElement gElem) {
	if (gElem instanceof DPoint) {
		Point p = new Point();
		p = getGraphicPoint((DPoint) gElem,p);
		// Points become a 10-pixel circle centered on the mapped position.
		g.drawOval(p.x-5,p.y-5,10,10);
	} else if (gElem instanceof DLine) {
		DLine line = (DLine) gElem;
		Point p1 = new Point();
		Point p2 = new Point();
		p1 = getGraphicPoint(line.getStartLocation(),p1);
		p2 = getGraphicPoint(line.getEndLocation(),p2);
		// Lines are transformed without viewport clipping, unlike the drawLine methods.
		g.drawLine(p1.x,p1.y,p2.x,p2.y);
	} else if (gElem instanceof DPolygon) {
		Polygon p = getGraphicPolygon((DPolygon) gElem);
		g.drawPolygon(p.xpoints,p.ypoints,p.npoints);
	} else if (gElem instanceof DCollection) {
		for (Enumeration e = ((DCollection) gElem).elements(); e.hasMoreElements(); ) {
			drawGeomElement((GeomElement) e.nextElement());
		}
	} else {
		// A null element also reaches this branch, and getClass then throws NullPointerException.
		throw new ClassCastException("Visualisierung des Objects "+gElem.getClass().getName()+" nicht implementiert");
	}
}

	
public void fillGeomElement(GeomElement gElem) {
	if (gElem instanceof DPoint) {
		Point p = new Point();
		p = getGraphicPoint((DPoint) gElem,p);
		g.fillOval(p.x-5,p.y-5,10,10);
	} else if (gElem instanceof DLine) {
		DLine line = (DLine) gElem;
		Point p1 = new Point();
		Point p2 = new Point();
		p1 = getGraphicPoint(line.getStartLocation(),p1);
		p2 = getGraphicPoint(line.getEndLocation(),p2);
		// A filled line is drawn three pixels thick.
		drawLine(p1.x,p1.y,p2.x,p2.y,3);
	} else if (gElem instanceof DPolygon) {
		Polygon p = getGraphicPolygon((DPolygon) gElem);
		g.fillPolygon(p.xpoints,p.ypoints,p.npoints);
	} else if (gElem instanceof DCollection) {
		for (Enumeration e = ((DCollection) gElem).elements(); e.hasMoreElements(); ) {
			fillGeomElement((GeomElement) e.nextElement());
		}
	} else {
		throw new ClassCastException("Visualisierung des Objects "+gElem.getClass().getName()+" nicht implementiert");
	}
}


/**
 * Same edge-by-edge clipping as the arc version, adding a closing edge when the first and last
 * points differ; a single point gives an empty polygon, since the loop is skipped and first equals
 * last.
 */
private Polygon getGraphicPolygon(DPolygon inDP) {
	Point p = new Point();
	int npoints = inDP.npoints;
	Polygon poly = new ClearPolygon(npoints);
	if (npoints<1) return poly;

	int inCode = viewport.incode(inDP.ypoints[0],inDP.xpoints[0]);
	for (int i=1; i<npoints; i++) {
		inCode = addViewPortPoints(inCode,inDP.ypoints[i-1],inDP.xpoints[i-1],viewport,poly);
		DLine line = viewport.intersectLine(inDP.ypoints[i-1],inDP.xpoints[i-1],inDP.ypoints[i],inDP.xpoints[i]);
		if (line != null) {
			// performance-optimized
			p = getGraphicPoint(line.ya,line.xa,p);
			poly.addPoint(p.x,p.y);
			p = getGraphicPoint(line.ye,line.xe,p);
			poly.addPoint(p.x,p.y);
			inCode = viewport.incode(line.ye,line.xe);
		} 
		inCode = addViewPortPoints(inCode,inDP.ypoints[i],inDP.xpoints[i],viewport,poly);
	}
	// Schlusskante, wenn das Polygon nicht geschlossen ist
	if (inDP.ypoints[npoints-1]!=inDP.ypoints[0] || inDP.xpoints[npoints-1]!=inDP.xpoints[0]) {
		// Closing edge from the last point back to the first.
		inCode = addViewPortPoints(inCode,inDP.ypoints[npoints-1],inDP.xpoints[npoints-1],viewport,poly);
		DLine line = viewport.intersectLine(inDP.ypoints[npoints-1],inDP.xpoints[npoints-1],inDP.ypoints[0],inDP.xpoints[0]);
		if (line != null) {
			// performance-optimized
			p = getGraphicPoint(line.ya,line.xa,p);
			poly.addPoint(p.x,p.y);
			Point p2 = getGraphicPoint(line.ye,line.xe,p);
			poly.addPoint(p2.x,p2.y);
			inCode = viewport.incode(line.ye,line.xe);
		}
		addViewPortPoints(inCode,inDP.ypoints[0],inDP.xpoints[0],viewport,poly);
	}
	
	return poly;
}


/**
 * Below thickness 2 a plain line is drawn; otherwise a filled quad offset by half the thickness on
 * both sides and extended by the same amount past each end. For (0,0)-(10,0) with thickness 4 the
 * corners are (-2,-2), (-2,2), (12,2), (12,-2).
 */
public void drawLine(int x1, int y1, int x2, int y2, int thickness) {
	if (thickness<2)
		g.drawLine(x1,y1,x2,y2);
	else {
		double dx = x2-x1;
		double dy = y2-y1;
		// Linienbreite ist unabhängig von der Bildschirm-Vergrößerung
		double d = (float) Math.sqrt(dx*dx+dy*dy);
		dx = dx/d;
		dy = dy/d;
		
		double s = thickness/2.;
		dx = dx*s;
		dy = dy*s;
		
		int[] xpoints = new int[4];
		int[] ypoints = new int[4];
		xpoints[0] = (int) Math.rint(x1+dy-dx);
		ypoints[0] = (int) Math.rint(y1-dx-dy);  
		xpoints[1] = (int) Math.rint(x1-dy-dx);
		ypoints[1] = (int) Math.rint(y1+dx-dy);  
		xpoints[2] = (int) Math.rint(x2-dy+dx);
		ypoints[2] = (int) Math.rint(y2+dx+dy);  
		xpoints[3] = (int) Math.rint(x2+dy+dx);
		ypoints[3] = (int) Math.rint(y2-dx+dy);  
		g.fillPolygon(xpoints,ypoints,4);
	}
}


/**
 * n points give n-1 segments; n below 2 draws nothing.
 */
public void drawPolyline(int[] x, int[] y, int n, int thickness) {
	for (int i=1; i<n; i++) {
		drawLine(x[i-1],y[i-1],x[i],y[i],thickness);
	}
}

/**
 * closing swaps the endpoints so dashes start at the second point.
 */
public void drawLine(int x1, int y1, int x2, int y2, int [] dashes, boolean closing) {
	if (closing)
		drawLine(x2,y2,x1,y1,1,dashes,0);
	else 
		drawLine(x1,y1,x2,y2,1,dashes,0);
}
	
public void drawLine(int x1, int y1, int x2, int y2, int thickness, int [] dashes, boolean closing) {
	if (closing)
		drawLine(x2,y2,x1,y1,thickness,dashes,0);
	else 
		drawLine(x1,y1,x2,y2,thickness,dashes,0);
}

public void drawLine(int x1, int y1, int x2, int y2, int thickness, int [] dashes, int offset, boolean closing) {
	if (closing)
		drawLine(x2,y2,x1,y1,thickness,dashes,offset);
	else 
		drawLine(x1,y1,x2,y2,thickness,dashes,offset);
}

// gestrichelte Linie, um offset senkrecht zur Linie versetzt
private void drawLine(int x1, int y1, int x2, int y2, int thickness, int [] dashes, int offset) {
	// dashes alternates drawn and skipped lengths in pixels, repeated until the line length is
	// used up; offset shifts the line along the perpendicular (-dy, dx), e.g. a horizontal line
	// with offset 1 moves one pixel down in y.
	double dx = x2-x1;
	double dy = y2-y1;
	double d = (float) Math.sqrt(dx*dx+dy*dy);
	if (d==0.) return;
	// Performance-Optimierung
	dx = dx/d;
	dy = dy/d;
	
	// dx/dy for offset / legend
	int offx1 = x1-(int) (dy*offset);
	int offx2 = x2-(int) (dy*offset);
	int offy1 = y1+(int) (dx*offset);
	int offy2 = y2+(int) (dx*offset);
	// For length 10 and dashes {3,2}: draw 0–3, skip to 5, draw 5–8, skip to 10, stop; a final
	// dash is cut to the line end.
	double posLast = 0;
	double pos = 0;
	while (pos<d) {
		for (int i=0; i<dashes.length;i++) {
			if (i%2 == 0) {
				posLast = pos;
				pos += (double) dashes[i];
				if (pos>d) pos = d;
				drawLine(offx1+(int)Math.rint(dx*posLast),offy1+(int)Math.rint(dy*posLast),
					offx1+(int)Math.rint(dx*pos),offy1+(int)Math.rint(dy*pos),thickness);
			} else {
				pos += (double) dashes[i];
				// Ends the pattern early when a gap reaches the end, which also ends the outer
				// loop.
				if (pos>=d) break;
			}
		}
	}
}
	

		
/**
 * Returns null when either the point or the transform is missing; allocates a new Point each call.
 */
public Point getGraphicPoint(DPoint pd) {
	if (pd != null && trafo != null) {
		Point p = new Point();
		return trafo.transform(pd,p);
	} else 
		return null;
}

/**
 * Inverse mapping into a new DPoint, or null without a transform.
 */
public DPoint getPunkt(Point p) {
	if (trafo==null) 
		return null;
	else {
		return trafo.inverse(p,new DPoint());
	}
}

	
/**
 * inCode is the outcode of the previous point; the return value is the outcode of (lastY, lastX),
 * for the next call. Bits 1 and 4 mark the two sides of the y range, 2 and 8 the two sides of the
 * x range. When the path passed from outside to outside around the viewport, the corners between
 * are added to poly.
 */
public static int addViewPortPoints(int inCode, double lastY, double lastX, IViewport viewport, Polygon poly)  {
	int incode = viewport.incode(lastY,lastX);
	// Returns early when the previous point was inside, leaving the static lastY/lastX unchanged.
	if (inCode==0) return incode;
	
	if ((inCode & 4) != 0 && (incode & 1) != 0) {					// rechts nach links
		// x where the segment from the stored previous point to this point reaches the upper y
		// bound; it picks which corner to add, and inCode is then rewritten to an x-side bit so
		// the corner step below adds the second corner.
		double x2 = lastX + (viewport.y+viewport.width-lastY)*(IGraphics.lastX-lastX)
			/ (IGraphics.lastY-lastY);
		if (x2>viewport.x+viewport.height) { // OR
			poly.addPoint(viewport.getOR().x,viewport.getOR().y);
			inCode=2;
		} else if (x2<viewport.x) { // UR
			poly.addPoint(viewport.getUR().x,viewport.getUR().y);
			inCode=8;
		}	
	} else if ((inCode & 1) != 0 && (incode & 4) != 0) { // links nach rechts
		double x2 = lastX + (viewport.y-lastY)*(IGraphics.lastX-lastX)
			/ (IGraphics.lastY-lastY);
		if (x2>viewport.x+viewport.height) { // OL
			poly.addPoint(viewport.getOL().x,viewport.getOL().y);
			inCode=2;
		} else if (x2<viewport.x) { // UL
			poly.addPoint(viewport.getUL().x,viewport.getUL().y);
			inCode=8;
		}	
	} 
	
	// Passing from one side to an adjacent side adds the shared corner.
	if ((inCode & 4) != 0) { // Eckpunkte von Osten
		if ((incode & 8) != 0)
			poly.addPoint(viewport.getUR().x,viewport.getUR().y);
		else if ((incode & 2) != 0)
			poly.addPoint(viewport.getOR().x,viewport.getOR().y);
	} else if ((inCode & 1) != 0) { // Eckpunkte von Westen
		if ((incode & 2) != 0)
			poly.addPoint(viewport.getOL().x,viewport.getOL().y);
		else if ((incode & 8) != 0)
			poly.addPoint(viewport.getUL().x,viewport.getUL().y);
	}
	if ((inCode & 8) != 0) { // Eckpunkte von Süden
		if ((incode & 1) != 0)
			poly.addPoint(viewport.getUL().x,viewport.getUL().y);
		else if ((incode & 4) != 0)
			poly.addPoint(viewport.getUR().x,viewport.getUR().y);
	} else if ((inCode & 2) != 0) { // Eckpunkte von Norden
		if ((incode & 4) != 0)
			poly.addPoint(viewport.getOR().x,viewport.getOR().y);
		else if ((incode & 1) != 0)
			poly.addPoint(viewport.getOL().x,viewport.getOL().y);
	}
	
	// Remembered for interpolation on the next call.
	IGraphics.lastY = lastY;
	IGraphics.lastX = lastX;
	return incode;
}

/**
 * drawRect and trafo must both be non-null to build the viewport; otherwise the clipped drawing
 * methods throw NullPointerException on the null viewport.
 */
public IGraphics(Graphics g, Transform trafo, Rectangle drawRect) {
	this.g=g;
	this.trafo = trafo;
	this.drawRect = drawRect;
	computeParam();
}

}
