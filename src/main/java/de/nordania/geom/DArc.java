package de.nordania.geom;

/**
 * Ein Objekt von DArc beschreibt einen Kreisbogen. <br>
 * <p>
 * <b>Dokumentation</b><br>
 * Das DArc-Objekt wird dadurch beschrieben, dasz folgende Parameter 
 * bekannt sein muessen (<i>ya</i>,<i>xa</i>), (<i>ye</i>,<i>xe</i>) und <i>r</i>
 * 
 * <ul> <li>(<i>ya</i>,<i>xa</i>) = <b>y</b>- und <b>x</b>- Koordinaten des
 * Anfangspunktes</li> <li>(<i>ye</i>,<i>xe</i>) = <b>y</b>- und <b>x</b>-
 * Koordinaten des Endpunktes</li> <li><i>r</i> = Radius</li> </ul>
 */
public class DArc extends DLine implements GeomElement {
	/** Radius des Kreisbogens */
	public double r;

	/**
	 * Default Konstruktor.
	 */
	public DArc() {
		this(0d, 0d, 0d, 0d, 0d);
	}

	/**
	 * Erzeugt einen Kreisbogen mit Anfangspunkt <b>origin </b>, mit Endpunkt<b>
	 * point </b>und mit Radius <b>r</b>.
	 * 
	 * @param origin
	 *            = Anfangspunkt
	 * @param point
	 *            = Endpunkt
	 * @param r
	 *            = Radius
	 */
	public DArc(DPoint origin, DPoint point, double r) {
		this(origin.y, origin.x, point.y, point.x, r);
	}

	public DArc(DArc arc) {
		this(arc.ya, arc.xa, arc.ye, arc.xe, arc.r);
	}

	public DArc(double ya, double xa, double ye, double xe, double r) {
		super(ya, xa, ye, xe);
		this.r = r;
	}

	public double getLength() {
		// The arc length is the central angle times the absolute radius; the sign of r only gives
		// the side.
		return getAngle() * Math.abs(r);
	}

	public DPoint getPointAt(double s) {
		/* Wir erzeugen ein Polygon */
		DPolygon p = new DPolygon(3);
		// The arc is built in a local system with the start at (0, r0) around the origin, then
		// moved onto the chord ya,xa to ye,xe.
		double phi = getAngle();
		double r0 = Math.abs(r);

		/* Anfangspunkt */
		p.addPoint(0, r0);
		/* Punkt bei s, links oder rechts? */
		p.addPoint(r0 * Math.sin(s / r0) * (r < 0 ? -1 : 1), r0
				* Math.cos(s / r0));
		/* Endpunkt */
		p.addPoint(r0 * Math.sin(phi) * (r < 0 ? -1 : 1), r0 * Math.cos(phi));

		p.transform(ya, xa, ye, xe);

		// Index 1 is the point at distance s along the arc.
		return new DPoint(p.ypoints[1], p.xpoints[1]);
	}

	public double getOrientationAt(double s) {
		/* Wir erzeugen ein Polygon */
		DPolygon p = new DPolygon(4);
		double phi = getAngle();
		double r0 = Math.abs(r);

		/* Anfangspunkt */
		p.addPoint(0, r0);
		/* Mittelpunkt */
		p.addPoint(0, 0);
		/* Punkt bei s, links oder rechts? */
		p.addPoint(r0 * Math.sin(s / r0) * (r < 0 ? -1 : 1), r0
				* Math.cos(s / r0));
		/* Endpunkt */
		p.addPoint(r0 * Math.sin(phi) * (r < 0 ? -1 : 1), r0 * Math.cos(phi));

		p.transform(ya, xa, ye, xe);

		/* Orientierung zwischen Mittelpunkt und s */
		return Math.atan2(p.ypoints[2] - p.ypoints[1], p.xpoints[2]
				- p.xpoints[1])
				+ (r < 0 ? -Math.PI / 2d : Math.PI / 2d);
	}

	public double getAngle() {
		// The central angle comes from the chord, e.g. chord 10 and r 10 give 2·asin(0.5) = pi/3.
		// A chord longer than 2|r| yields NaN.
		return 2 * Math.asin(super.getLength() / (2 * Math.abs(r)));
	}

	public DPolygon getPolygon() {
		double deltaPhi;
		DPolygon p = new DPolygon();
		double phi = getAngle();

		// The step angle follows from the arc length allowed per segment at this radius.
		deltaPhi = arcLenOfPrecision(r) / Math.abs(r);

		double phiTmp = 0;
		double r0 = Math.abs(r);
		double x;
		double y;

		// The start point is always added, even if phi is 0.
		do {
			x = r0 * Math.sin(phiTmp);
			y = r0 * Math.cos(phiTmp);

			if (r < 0)
				x = -x;

			p.addPoint(x, y);

			phiTmp += deltaPhi;
		} while (phiTmp < phi);

		// The exact end point is appended, so the last segment may be shorter.
		x = r0 * Math.sin(phi);
		y = r0 * Math.cos(phi);

		if (r < 0)
			x = -x;

		p.addPoint(x, y);

		p.transform(ya, xa, ye, xe);

		return p;
	}

	public DRectangle getBounds() {
		return getBounds(ya, xa, ye, xe, r);
	}

	public static DRectangle getBounds(double ya, double xa, double ye,
			double xe, double r) {
		DPoint center_ = getCenter(ya, xa, ye, xe, r);

		double startPhi = DLine.getOrientation(center_.y, center_.x, ya, xa);
		double endPhi = DLine.getOrientation(center_.y, center_.x, ye, xe);
		double minX = java.lang.Math.min(xa, xe);
		double minY = java.lang.Math.min(ya, ye);
		double maxX = java.lang.Math.max(xa, xe);
		double maxY = java.lang.Math.max(ya, ye);

		// For a negative radius the arc runs the other way, so start and end are swapped and r is
		// made positive.
		if (r < 0) {
			double tmp = endPhi;

			endPhi = startPhi;
			startPhi = tmp;

			r = -r;
		}

		// Each branch widens the box by the radius when the arc sweeps past an axis direction
		// between its end points.
		if (startPhi < -Math.PI / 2) {
			if (endPhi > -Math.PI / 2)
				minY = center_.y - r;
			if (endPhi > 0)
				maxX = center_.x + r;
		} else if (startPhi < 0) {
			if (endPhi > 0)
				maxX = center_.x + r;
			if (endPhi > Math.PI / 2)
				maxY = center_.y + r;
		} else if (startPhi < Math.PI / 2) {
			if (endPhi > Math.PI / 2)
				maxY = center_.y + r;
			if (endPhi < -Math.PI / 2)
				minX = center_.x - r;
		} else {
			if (endPhi < -Math.PI / 2)
				minX = center_.x - r;
			else if (endPhi < 0)
				minY = center_.y - r;
		}

		return new DRectangle(minY, minX, maxY - minY, maxX - minX);
	}

	public static DPoint getCenter(double ya, double xa, double ye, double xe,
			double r) {
		double d = DLine.getDist(ya, xa, ye, xe);
		double p = d / 2;
		// q is the distance from the chord midpoint to the centre; if |r| is less than half the
		// chord this is NaN.
		double q = Math.sqrt(r * r - p * p);

		if (r > 0)
			return new DPoint(ya + (ye - ya) / d * p + (xe - xa) / d * q, xa
					+ (xe - xa) / d * p - (ye - ya) / d * q);
		else if (r < 0)
			return new DPoint(ye + (ya - ye) / d * p + (xa - xe) / d * q, xe
					+ (xa - xe) / d * p - (ya - ye) / d * q);
		else
			return new DPoint((ya + ye) / 2, (xa + xe) / 2);
	}

	/**
	 * Schneidet Linie <i>q0</i>,<i>q2</i> mit Kreis um <i>g</i> mit Radius <i>r</i>.
	 * 
	 * @param g
	 *            = Kreis-Mittelpunkt
	 * @param q0
	 *            = Startpunkt der Linie
	 * @param q2
	 *            = Endpunkt der Linie
	 * @param r
	 *            = Kreis-Radius
	 * @param result1
	 *            = erster Kreisschnittpunkt
	 * @param result2
	 *            = zweiter Kreisschnittpunkt
	 */
	public static void getSysSect(DPoint g, DPoint q0, DPoint q2, double r,
			DPoint result1, DPoint result2) {
		/* relativer Abstand des Kreismittelpunktes zum Startpunkt */
		double dgy = g.y - q0.y;
		double dgx = g.x - q0.x;
		/* Richtungsvektor der Linie */
		double phi = Math.atan2(q2.y - q0.y, q2.x - q0.x);
		double cs_phi = Math.cos(phi);
		double sn_phi = Math.sin(phi);

		/* y/x-Koordinaten im neuen (lokalen) Koordinatensystem */
		double xgh = dgx * sn_phi - dgy * cs_phi;
		double ygh = dgx * cs_phi + dgy * sn_phi;

		// A negative value means the line misses the circle.
		double tmp = r * r - xgh * xgh;

		/* kein Schnitt: Ergebnispunkte bleiben unveraendert */
		if (tmp < 0)
			return;

		// d1 and d2 are distances along the line from q0, with d1 ≤ d2.
		double d1 = ygh - Math.sqrt(tmp);
		double d2 = ygh + Math.sqrt(tmp);

		result1.y = q0.y + d1 * sn_phi;
		result1.x = q0.x + d1 * cs_phi;

		result2.y = q0.y + d2 * sn_phi;
		result2.x = q0.x + d2 * cs_phi;
	}

	public static boolean containsAngle(double phi, double phiMin, double phiMax) {
		// phiMin greater than phiMax means the range wraps across ±pi; the bounds themselves count
		// as outside.
		if (phiMin > phiMax) {
			if (phi >= 0) {
				if (phi <= phiMin)
					return false;
			} else {
				if (phi + 2 * Math.PI <= phiMin)
					return false;
			}

			if (phi < 0) {
				if (phi >= phiMax)
					return false;
			} else {
				if (phi - 2 * Math.PI >= phiMax)
					return false;
			}

			return true;
		} else {
			if (phi <= phiMin || phi >= phiMax)
				return false;
		}

		return true;
	}

	/**
	 * @param p
	 *            = Anfangspunkt
	 * @param q
	 *            = Mittelpunkt
	 * @param r
	 *            = Endpunkt
	 * @return Radius des Kreisbogens
	 */
	public static double getRadiusFrom3Points(DPoint p, DPoint q, DPoint r) {
		double d = DLine.getDist(p.y, p.x, r.y, r.x);
		double d2 = DLine.getDistance(p.y, p.x, r.y, r.x, q.y, q.x);

		// Radius from chord d and sagitta h: (d² + 4h²) / 8h, e.g. d 8 and h 2 give 80/16 = 5. A
		// zero h divides by zero.
		return ((d * d + 4 * d2 * d2) / (8 * d2));
	}
}
