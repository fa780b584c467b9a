package de.nordania.geom;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Ein Gerade
 */
public class DLine implements GeomElement {

	/**
	 * Coordinates are stored y before x throughout; every constructor and setter takes the y value
	 * first.
	 */
	public double xa, ya; // beliebe physikalische Koordinaten
	public double xe, ye; // beliebe physikalische Koordinaten

	/**
	 * Konstruktor
	 */
	public DLine() {
		this(0, 0, 0, 0);
	}

	public DLine(DPoint p1, DPoint p2) {
		// DPoint fields are passed in (y, x) order to match the four-argument constructor.
		this(p1.y, p1.x, p2.y, p2.x);
	}

	/**
	 * Copy Konstruktor
	 */
	public DLine(DLine line) {
		this(line.ya, line.xa, line.ye, line.xe);
	}

	/**
	 * Konstruktor
	 */
	public DLine(double y1, double x1, double y2, double x2) {
		ya = y1;
		xa = x1;
		ye = y2;
		xe = x2;
	}

	/**
	 * Anfangspunkt
	 */
	public DPoint getP1() {
		return new DPoint(ya, xa);
	}

	public void setP1(DPoint p) {
		ya = p.y;
		xa = p.x;
	}

	/**
	 * Endpunkt
	 */
	public DPoint getP2() {
		return new DPoint(ye, xe);
	}

	public void setP2(DPoint p) {
		ye = p.y;
		xe = p.x;
	}

	/**
	 * Anfangspunkt der Linie
	 */
	public DPoint getStartLocation() {
		return new DPoint(ya, xa);
	}

	public void setStartLocation(DPoint p) {
		ya = p.y;
		xa = p.x;
	}

	public DPoint getEndLocation() {
		return new DPoint(ye, xe);
	}

	public void setEndLocation(DPoint p) {
		ye = p.y;
		xe = p.x;
	}

	public void setLocation(double ya, double xa, double ye, double xe) {
		this.ya = ya;
		this.xa = xa;
		this.ye = ye;
		this.xe = xe;
	}

	/**
	 * Abstand zwischen den beiden Punkten
	 */
	public double getLength() {
		// Euclidean length; a line whose start and end coincide has length 0.
		return Math.sqrt((ye - ya) * (ye - ya) + (xe - xa) * (xe - xa));
	}

	/**
	 * gibt einen bestimmten Punkt auf der Linie
	 */
	public DPoint getPointAt(double distance) {
		// The point is reached by walking along the direction from start to end, so distance may
		// exceed the length or be negative; for a zero-length line atan2(0,0) gives 0 and the walk
		// follows the x axis.
		double ori = getOrientation();
		return new DPoint(ya + distance * Math.sin(ori), xa + distance
				* Math.cos(ori));
	}

	/**
	 * Ausrichtung in Radiant
	 */
	public double getOrientationAt(double dist) {
		// A straight line has one direction everywhere, so dist is ignored.
		return getOrientation();
	}

	/**
	 * Ausrichtung in Radiant
	 */
	public double getOrientation() {
		// atan2 with the y difference first yields the angle from the x axis in (-pi, pi]; start
		// (0,0) and end (1,1) give pi/4.
		return Math.atan2(ye - ya, xe - xa);
	}

	public DRectangle getBounds() {
		// Width and height come from absolute differences, so the rectangle is valid whichever end
		// is larger.
		return new DRectangle(Math.min(ya, ye), Math.min(xa, xe), Math
				.abs(ya - ye), Math.abs(xa - xe));
	}

	public Enumeration points() {
		return new Enumeration() {
			int i = 0;

			public boolean hasMoreElements() {
				return (i < 2);
			}

			public Object nextElement() {
				// The counter advances before the test, so the first call returns the start point,
				// the second the end point, and any further call throws.
				++i;
				if (i == 1)
					return new DPoint(ya, xa);
				else if (i == 2)
					return new DPoint(ye, xe);
				else
					throw new NoSuchElementException("DLine Enumeration");
			}
		};
	}

	public String toString() {
		return new String("DLine: ya=" + ya + " xa=" + xa + " ye=" + ye
				+ " xe=" + xe);
	}

	//=========================================================================
	// statische Methoden
	//=========================================================================

	/**
	 * Tranformiert den Punkt so, daß die Strecke von (xa,ya) nach (xe,ye) die
	 * x-Achse und (xa,ya) der Null-Punkt ist
	 */
	public static final double getInnerDistance(DPoint a, DPoint e, DPoint p) {
		double ori = Math.atan2(e.y - a.y, e.x - a.x);
		// The sine is negated so the pair forms the rotation that turns the direction a to e onto
		// the x axis.
		double sin = -Math.sin(ori), cos = Math.cos(ori);

		// innerX is the projection of p onto the line, measured from a toward e.
		double innerX = cos * (p.x - a.x) - sin * (p.y - a.y);

		// Comparing squares avoids a square root; points projecting before a or beyond e give NaN,
		// otherwise the signed perpendicular offset is returned.
		if ((innerX < 0) || (innerX * innerX > a.getDistance2(e)))
			return Double.NaN;
		else
			return (sin * (p.x - a.x) + cos * (p.y - a.y));
	}

	/**
	 * Tranformiert den Punkt so, daß die Strecke von einer Koordinate zur
	 * anderen die x-Achse ist. Außerhalb der Strecke wird der abstand vom
	 * nächsten Punkt genommen.
	 */
	public static final double getSegDistance(DPoint a, DPoint e, DPoint p) {
		double ori = Math.atan2(e.y - a.y, e.x - a.x);
		double sin = -Math.sin(ori), cos = Math.cos(ori);

		double innerX = cos * (p.x - a.x) - sin * (p.y - a.y);

		// Before a the distance to a is used, beyond e the distance to e; these are unsigned,
		// while the inner case keeps its sign.
		if (innerX < 0)
			return getDist(a.y, a.x, p.y, p.x);
		else if (innerX * innerX > a.getDistance2(e))
			return getDist(e.y, e.x, p.y, p.x);
		else
			return (sin * (p.x - a.x) + cos * (p.y - a.y));
	}

	/**
	 * Tranformiert den Punkt so, daß die Strecke die x-Achse und die Startkoor.
	 * der Null-Punkt ist
	 */
	public static final DPoint getDistancePoint(DPoint a, DPoint e, DPoint p) {
		double ori = Math.atan2(e.y - a.y, e.x - a.x);
		double sin = -Math.sin(ori), cos = Math.cos(ori);

		// The result holds the perpendicular offset as y and the distance along the line as x.
		return new DPoint(sin * (p.x - a.x) + cos * (p.y - a.y), cos
				* (p.x - a.x) - sin * (p.y - a.y));
	}

	/**
	 * Verschiebt den Punkt so, daß er in der von den Punkten (xa,ya) und
	 * (xe,ye) aufgezeigten Gerade liegt
	 */
	public static final void moveIn(DPoint a, DPoint e, DPoint p) {

		double ori = Math.atan2(e.y - a.y, e.x - a.x);
		double sin = -Math.sin(ori), cos = Math.cos(ori);

		// Only the along-line component is kept, so p drops perpendicularly onto the infinite line
		// through a and e.
		double orthoX = cos * (p.x - a.x) - sin * (p.y - a.y);

		p.y = a.y - orthoX * sin;
		p.x = a.x + orthoX * cos;
	}

	public static final void setTo(DPoint a, DPoint e, DPoint p, double alongX,
			double alongY) {

		double ori = Math.atan2(e.y - a.y, e.x - a.x);
		double sin = -Math.sin(ori), cos = Math.cos(ori);

		// alongX is measured from a toward e and alongY at right angles; this inverts the rotation
		// used in getDistancePoint.
		p.y = a.y - alongX * sin + alongY * cos;
		p.x = a.x + alongX * cos + alongY * sin;
	}

	/**
	 * Verschiebt den Punkt so, daß er im "Rechteck" von den Punkten (xa,ya) bis
	 * (xe,ye) liegt
	 */
	public static final void moveInSeg(DPoint a, DPoint e, DPoint p) {

		DLine.moveIn(a, e, p);

		// knapp vorbei
		double lenSq_aToe = getDistSq(a.y, a.x, e.y, e.x);

		double lenSq_aTop = getDistSq(a.y, a.x, p.y, p.x);
		double lenSq_eTop = getDistSq(e.y, e.x, p.y, p.x);

		// After projection p lies on the line; if it is farther from either end than the segment
		// is long, it lies outside and snaps to the nearer endpoint.
		if ((lenSq_aTop > lenSq_aToe) || (lenSq_eTop > lenSq_aToe)) {
			p.y = (lenSq_aTop < lenSq_eTop) ? a.y : e.y;
			p.x = (lenSq_aTop < lenSq_eTop) ? a.x : e.x;
		}
	}

	/**
	 * Distance der Punkt P zur Geraden von a nach e
	 */
	public static final double getDistance(DPoint a, DPoint e, DPoint p) {
		return getDistance(a.y, a.x, e.y, e.x, p.y, p.x);
	}

	/**
	 * Distance des Punkt {x,y} zur Geraden von (xa,ya) nach (xe,ye) Negativ,
	 * wenn der Punkt in der definierten Gerade liegt
	 */
	public static final double getDistance(double ya, double xa, double ye,
			double xe, double y, double x) {
		double ori = Math.atan2(ye - ya, xe - xa);
		// Signed perpendicular offset; its sign depends on which side of the direction a to e the
		// point lies.
		return (-(Math.sin(ori) * (x - xa)) + Math.cos(ori) * (y - ya));
	}

	/**
	 * Liegt die Projektion des Punktes innerhalb der Strecke von a nach e
	 */
	public static final boolean isInnerPoint(DPoint a, DPoint e, DPoint p) {
		double ori = Math.atan2(e.y - a.y, e.x - a.x);
		double sin = -Math.sin(ori), cos = Math.cos(ori);
		double x = cos * (p.x - a.x) - sin * (p.y - a.y);
		// The strict comparisons exclude projections falling exactly on a or e.
		return (x > 0) && (x * x < a.getDistance2(e));
	}

	/**
	 * Richtungswinkel von a nach e
	 */
	public static final double getAngle(DPoint a, DPoint e) {
		return Math.atan2(e.y - a.y, e.x - a.x);
	}

	/**
	 * Orientierung in Radiant
	 */
	public static double getOrientation(double ya, double xa, double ye,
			double xe) {
		return Math.atan2(ye - ya, xe - xa);
	}

	/**
	 * Distance Squared
	 */
	public static double getDistSq(double ya, double xa, double ye, double xe) {
		return ((ye - ya) * (ye - ya) + (xe - xa) * (xe - xa));
	}

	/**
	 * Distance
	 */
	public static double getDist(double ya, double xa, double ye, double xe) {
		return Math.sqrt(getDistSq(ya, xa, ye, xe));
	}

	/**
	 * Distance Squared Punkt zur Gerade
	 */
	public static double ptLineDistSq(double ya, double xa, double ye,
			double xe, double py, double px) {
		double deltax = xe - xa;
		double deltay = ye - ya;

		double pdx = px - xa;
		double pdy = py - ya;

		double dot = pdx * deltax + pdy * deltay;
		double l2 = deltax * deltax + deltay * deltay;

		// Squared distance minus the squared projection length; when start and end coincide, l2 is
		// 0 and the result is NaN or infinite.
		return (pdx * pdx + pdy * pdy) - dot * dot / l2;
	}

	/**
	 * Distance Punkt zur Gerade
	 */
	public static double ptLineDist(double ya, double xa, double ye, double xe,
			double py, double px) {
		return Math.sqrt(ptLineDistSq(ya, xa, ye, xe, py, px));
	}

	/**
	 * Shortest Distance Squared Punkt zur Stecke
	 */
	public static double ptSegDistSq(double ya, double xa, double ye,
			double xe, double py, double px) {
		double deltax = xe - xa;
		double deltay = ye - ya;

		double pdx = px - xa;
		double pdy = py - ya;

		double dot1 = pdx * deltax + pdy * deltay;
		// A projection at or before the start gives NaN rather than an endpoint distance.
		if (dot1 <= 0)
			return Double.NaN;

		// The vector is now from p to the end point, so dot2 tests whether the projection lies
		// beyond the end.
		pdx = deltax - pdx;
		pdy = deltay - pdy;

		double dot2 = pdx * deltax + pdy * deltay;
		if (dot2 <= 0)
			return Double.NaN;

		double l2 = deltax * deltax + deltay * deltay;

		return (pdx * pdx + pdy * pdy) - dot2 * dot2 / l2;
	}

	/**
	 * Shortest Distance Punkt zur Stecke
	 */
	public static double ptSegDist(double ya, double xa, double ye, double xe,
			double py, double px) {
		return Math.sqrt(ptSegDistSq(ya, xa, ye, xe, py, px));
	}

	/**
	 * Erstrangige Distance Punkt zur Stecke
	 */
	public static double ptShortestDist(double ya, double xa, double ye,
			double xe, double py, double px) {
		double da = getDist(ya, xa, py, px);
		double de = getDist(ye, xe, py, px);
		double dp = ptSegDist(ya, xa, ye, xe, py, px);

		// NaN marks a projection outside the segment, where the nearer endpoint distance is used
		// instead.
		if (Double.isNaN(dp))
			return (da < de) ? da : de;
		else
			return Math.abs(dp);
	}

	/**
	 * Mittelpunkt zwischen den beiden Koordinaten
	 */
	public static final DPoint getMidPoint(DPoint a, DPoint e) {
		return new DPoint((a.y + e.y) / 2, (a.x + e.x) / 2);
	}

	/**
	 * Schnittpunkt der Geraden f und g
	 */
	public static final DPoint getIntersectPoint(double fy1, double fx1,
			double fy2, double fx2, double gy1, double gx1, double gy2,
			double gx2) {

		// Parameter along f at the crossing; 0 gives f's start and 1 its end.
		double un = (gx2 - fx1) * (gy2 - gy1) - (gx2 - gx1) * (gy2 - fy1);
		double mnen = (fx2 - fx1) * (gy2 - gy1) - (gx2 - gx1) * (fy2 - fy1);
		double mn = un / mnen;

		// Parallel lines give a zero denominator; a NaN only results when the numerator is zero as
		// well, while a nonzero numerator gives an infinite parameter that is not caught here.
		if (Double.isNaN(mn))
			return null;
		else {
			return new DPoint(fy1 + mn * (fy2 - fy1), fx1 + mn * (fx2 - fx1));
		}
	}

	/**
	 * Schnittpunkt der Strecken f und g, null wenn er außerhalb einer Strecke
	 * liegt
	 */
	public static final DPoint getIntersectInPoint(double fy1, double fx1,
			double fy2, double fx2, double gy1, double gx1, double gy2,
			double gx2) {

		DPoint p = getIntersectPoint(fy1, fx1, fy2, fx2, gy1, gx1, gy2, gx2);
		if (p != null) {
			if (Double.isNaN(p.y) || Double.isNaN(p.x))
				return null;

			// If p lies on the segment, the two partial distances add up to the full length, so
			// the difference is near 0; a clearly negative value means p lies outside.
			double df = getDist(fy1, fx1, fy2, fx2)
					- getDist(fy1, fx1, p.y, p.x) - getDist(fy2, fx2, p.y, p.x);

			// The tolerance of 0.0001 absorbs rounding error for crossings at or near an endpoint.
			if (df < -0.0001)
				return null;

			df = getDist(gy1, gx1, gy2, gx2) - getDist(gy1, gx1, p.y, p.x)
					- getDist(gy2, gx2, p.y, p.x);

			if (df < -0.0001)
				return null;
		}

		return p;
	}

	/**
	 * Berechnet den Bogen vom Radius der genau in der (Punkt-)Genauigkeit zur
	 * Sehne liegt
	 */
	public static double arcLenOfPrecision(double r) {
		return arcLenOfPrecision(r, 0.001);
	}

	/**
	 * Berechnet den Bogen vom Radius der genau in der Genauigkeit zur Sehne
	 * liegt
	 */
	public static double arcLenOfPrecision(double r, double prec) {
		r = Math.abs(r);
		// Arc length whose chord deviates from the arc by at most prec: the half angle satisfies
		// cos = 1 - prec/r; r = 1 and prec = 0.001 give about 0.0894. When prec exceeds 2r the
		// acos argument drops below -1 and the result is NaN.
		return 2 * Math.acos(1 - Math.abs(prec) / r) * r;
	}
}
