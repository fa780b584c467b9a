/*
 * Holds a mutable 2D point in public y and x fields, and every constructor and helper takes y
 * before x. Instance methods measure distance, squared distance, orientation and turning angle
 * against other points, while static helpers do the same on raw coordinates. equals matches points
 * within a small tolerance, and points() enumerates the point itself as a single element.
 */
package de.nordania.geom;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Ein Punkt
 */
public class DPoint implements GeomElement, Koordinate2D {

	public double x;
	public double y;

	public double getX(){
		return x;
	}
	
	public void setX(double x){
		this.x = x;
	}
	
	public double getY(){
		return y;
	}

	public void setY(double y){
		this.y = y;
	}
	
	/**
	 * Konstruktor <br>
	 * default: x=0, y=0
	 */
	public DPoint() {
		this(0, 0);
	}

	/**
	 * Copy-Konstruktor
	 */
	public DPoint(DPoint p) {
		this(p.y, p.x);
	}

	/**
	 * Konstruktor <br>
	 */
	public DPoint(double y, double x) {
		// Arguments are y first, then x, the same order used by every caller in this class.
		this.y = y;
		this.x = x;
	}

	public int hashCode()
	{
		// The shift and XOR fold the upper 32 bits of the long into the lower 32, so the int
		// result depends on the whole value.
		long bits = Math.round(y*1000d) + Math.round(y*1000d);
		return (int) (bits ^ (bits >>> 32));
	}
	
	public boolean equals(Object p)
	{
		if(p instanceof DPoint)
		{
			// Each coordinate may differ by less than 0.0001. For example, (y=1.00005, x=2) equals
			// (y=1, x=2), but (y=1.0002, x=2) does not.
			return Math.abs(((DPoint)p).x - x) < 0.0001 && 
			Math.abs(((DPoint)p).y - y) < 0.0001;
		}
		else
			return false;
	}
	
	/**
	 * Geometrie
	 */
	public DPoint getLocation() {
		return new DPoint(y, x);
	}

	public void setLocation(DPoint p) {
		setLocation(p.y, p.x);
	}

	public void setLocation(double y, double x) {
		this.y = y;
		this.x = x;
	}

	/**
	 * Länge
	 */
	public double getLength() {
		return 0;
	}

	public DRectangle getBounds() {
		return new DRectangle(y, x, 0, 0);
	}

	public Enumeration points() {
		return new Enumeration() {
			// The flag lets the enumeration return exactly one copy of the point; a second
			// nextElement throws NoSuchElementException.
			boolean hasMore = true;

			public boolean hasMoreElements() {
				return hasMore;
			}

			public Object nextElement() {
				if (hasMore) {
					hasMore = false;
					return new DPoint(y, x);
				} else
					throw new NoSuchElementException("DPoint Enumeration");
			}
		};
	}

	/**
	 * Abstand des Punktes zu diesem Opoint
	 */
	public final double getDistance(DPoint p) {
		return Math.sqrt((y - p.y) * (y - p.y) + (x - p.x) * (x - p.x));
	}

	/**
	 * Abstand des Punktes zu diesem Opoint
	 */
	public final double getDistance(double y2, double x2) {
		return Math.sqrt((y - y2) * (y - y2) + (x - x2) * (x - x2));
	}

	/**
	 * Distance squared
	 */
	public final double getDistance2(DPoint p) {
		return (y - p.y) * (y - p.y) + (x - p.x) * (x - p.x);
	}

	/**
	 * Orientierung in Radiant
	 */
	public double getOrientation(DPoint p) {
		// atan2(dy, dx) gives radians in [-π, π]: 0 points along +x and π/2 along +y.
		return Math.atan2(p.y - y, p.x - x);
	}

	/**
	 * Orientierung in Radiant
	 */
	public static double getOrientation(double y1, double x1, double y2, double x2) {
		return Math.atan2(y2 - y1, x2 - x1);
	}

	/**
	 * Winkel des Punktes zwischen den anderen Ortgen
	 */
	public double getAngle(DPoint from, DPoint to) {
		// The raw difference can lie anywhere in (-2π, 2π), and the two checks below wrap it into
		// [-π, π]. Example: to at 170° and from at -170° gives 340°, which becomes -20°.
		double ang = getOrientation(to) - getOrientation(from);

		if (ang < -Math.PI)
			ang += 2 * Math.PI;
		if (ang > Math.PI)
			ang -= 2 * Math.PI;

		return ang;
	}

	/**
	 * Winkel des Punktes zwischen den anderen Ortgen
	 */
	public static double getAngle(double y0, double x0, double y1, double x1,
			double y2, double x2) {

		// Subtracts the orientation from (y1,x1) to (y2,x2) from the orientation from (y1,x1) to
		// (y0,x0), without wrapping the result into [-π, π].
		return getOrientation(y1, x1, y0, x0) - getOrientation(y1, x1, y2, x2);
	}
	
	public DPoint round(int digits){
		return round(this, digits);
	}
	
	//=========================================================================
	// statische Methoden
	//=========================================================================

	/**
	 * Mittelpunkt zwischen den beiden Punkten
	 */
	public static final DPoint getMiddle(DPoint a, DPoint b) {
		return new DPoint((a.y + b.y) / 2, (a.x + b.x) / 2);
	}

	/**
	 * Distance Squared
	 */
	public static final double ptDistSq(DPoint p1, DPoint p2) {
		return ptDistSq(p1.y, p1.x, p2.y, p2.x);
	}

	/**
	 * Distance Squared
	 */
	public static final double ptDistSq(double y1, double x1, double y2, double x2) {
		return (y2 - y1) * (y2 - y1) + (x2 - x1) * (x2 - x1);
	}

	/**
	 * Distance
	 */
	public static final double ptDist(DPoint p1, DPoint p2) {
		return ptDist(p1.y, p1.x, p2.y, p2.x);
	}

	/**
	 * Distance
	 */
	public static final double ptDist(double y1, double x1, double y2, double x2) {
		return Math.sqrt(ptDistSq(y1, x1, y2, x2));
	}

	/**
	 * Runden auf bestimmte Nachkommastelle
	 */
	public final static DPoint round(DPoint p, int digits) {
		// A null point yields null instead of throwing.
		if(p == null)
			return null;
		else{
			// digits=2 gives exp=100, so 1.2345 becomes rint(123.45)=123 and then 1.23. rint
			// rounds halves to even, so 2.5 at digits=0 gives 2.0, and a negative digits value
			// rounds to tens and above.
			double exp = Math.pow(10d, digits);
			return new DPoint(Math.rint(p.y * exp) / exp, Math.rint(p.x * exp)
					/ exp);
		}
	}

	/**
	 * Runden auf bestimmte Nachkommastelle
	 */
	private final static double round(double x, int digits) {
		double exp = Math.pow(10d, digits);
		return Math.rint(x * exp) / exp;
	}

	public String toString() {
		return new String("DPoint: y=" + y + " x=" + x);
	}
}
