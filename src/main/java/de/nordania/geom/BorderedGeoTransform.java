package de.nordania.geom;

import java.awt.Point;

/**
 * <p><code>Transform</code> bietet die Moeglichkeit, mit Hilfe von
 * Transformationsparametern Koordinaten zu transformieren.
 */
public class BorderedGeoTransform extends Transform {
	/** Translation in <b>x</b>-Richtung */
	private double vx = 0d;
	/** Translation in <b>y</b>-Richtung */
	private double vy = 0d;

	/** <b>Y</b>-Verschiebung der Zielkoordinaten */
	private double ox = 0d;
	/** <b>X</b>-Verschiebung der Zielkoordinaten */
	private double oy = 0d;

	/** Drehung (in Radiant) */
	private double phi = 0d;
	/** Massstab */
	private double m = 1d;

	/**
	 * Perspective distance of the transform: points far from the origin are pulled inward by the
	 * factor r / sqrt(t² + r²), e.g. a point 30000 units out is drawn at about 0.707 of its
	 * distance.
	 */
	private double r = 30000;
	private double msPhi;
	private double mcPhi;
	private double imsPhi;
	private double imcPhi;
	/**
	 * Scratch fields shared by all transform methods, so one instance must not be used by several
	 * threads at once.
	 */
	private double dx;
	private double dy;

	/**
	 * Konstruktor.
	 * <p>
	 * Initialisiert die Transformationsparameter mit Null und setzt den Massstab
	 * auf 1.
	 */
	public BorderedGeoTransform() {
		this(0d, 0d, 0d, 1d);
	}

	/**
	 * Zusaetzlicher Konstruktor, welcher die Transformationsparameter vorbelegt.
	 * <p>
	 * <b>Hinweis:</b> Die Drehung wird intern auf einen Wertebereich (pi, - pi]
	 * reduziert.
	 * 
	 * @param vy
	 *            Translation in <b>y</b>-Richtung
	 * @param vx
	 *            Translation in <b>x</b>-Richtung
	 * @param phi
	 *            Drehung (in Radiant)
	 * @param m
	 *            Massstabsfaktor
	 */
	public BorderedGeoTransform(double vy, double vx, double phi, double m) {
		this.vy = vy;
		this.vx = vx;
		// The rotation is always kept within [-pi, pi], e.g. 4 becomes 4 - 2pi, about -2.28.
		this.phi = getReduzedRotation(phi);
		this.m = m;

		computeParam();
	}

	/**
	 * Setzt die Verschiebung der Zielkoordinaten.
	 */
	public void setOffset(double vy, double vx) {
		this.oy = vy;
		this.ox = vx;
	}

	/**
	 * Berechnet die skalierten Sinus- und Kosinuswerte der Drehung vor.
	 */
	private void computeParam() {
		// The sine and cosine are premultiplied by the scale for transform and divided by it for
		// inverse; each setter that changes phi or m must call this again.
		msPhi = Math.sin(-phi) * m;
		mcPhi = Math.cos(-phi) * m;

		imsPhi = Math.sin(-phi) / m;
		imcPhi = Math.cos(-phi) / m;
	}

	/**
	 * Setzt die Translations-Parameter.
	 * 
	 * @param vy
	 *            y-Richtung
	 * @param vx
	 *            x-Richtung
	 */
	public void setTranslation(double vy, double vx) {
		this.vx = vx;
		this.vy = vy;

		computeParam();
	}

	/**
	 * @return Translation in Ost-Richtung
	 */
	public double getXTranslation() {
		return vx;
	}

	/**
	 * @return Translation in Nordrichtung
	 */
	public double getYTranslation() {
		return vy;
	}

	/**
	 * Setzt die Rotation (in Radiant).
	 * <p>
	 * <b>Hinweis:</b> Die Drehung wird intern auf einen Wertebereich (pi, -pi]
	 * reduziert.
	 * 
	 * @param phi
	 *            Drehung (in Radiant)
	 */
	public void setRotation(double phi) {
		this.phi = getReduzedRotation(phi);

		computeParam();
	}

	/**
	 * Reduziert den Drehparameter auf einen Wertebereich von (pi, -pi]
	 * 
	 * @param p
	 *            Drehung
	 * @return Reduzierter Drehwinkel
	 */
	private double getReduzedRotation(double p) {
		// Loops rather than using a modulo, so a huge or infinite angle loops for a long time or
		// forever.
		while (p < -Math.PI)
			p += 2 * Math.PI;

		while (p > Math.PI)
			p -= 2 * Math.PI;

		return p;
	}

	/**
	 * @return rot (in Radiant)
	 */
	public double getRotation() {
		return phi;
	}

	public void setScale(double d) {
		m = d;
		computeParam();
	}

	/**
	 * 
	 * @return Massstab
	 */
	public double getScale() {
		return m;
	}

	public Point transform(DPoint gc, Point ic) {
		dy = gc.y + vy;
		dx = gc.x + vx;
		double ty = msPhi * dy + mcPhi * dx;
		double tx = mcPhi * dy - msPhi * dx;
		// sa shrinks with distance from the origin; with t = 0 it is exactly 1, so the centre is
		// drawn unscaled.
		double sa = r / Math.sqrt((tx * tx + ty * ty + r * r));
		// Screen y grows downward, so ty is subtracted from the offset.
		ic.y = (int) Math.rint(oy - ty * sa);
		ic.x = (int) Math.rint(ox + tx * sa);
		return ic;
	}

	public Point transform(double gcy, double gcx, Point ic) {
		dy = gcy + vy;
		dx = gcx + vx;
		double ty = msPhi * dy + mcPhi * dx;
		double tx = mcPhi * dy - msPhi * dx;
		double sa = r / Math.sqrt((tx * tx + ty * ty + r * r));
		ic.y = (int) Math.rint(oy - ty * sa);
		ic.x = (int) Math.rint(ox + tx * sa);
		return ic;
	}

	public Point transform(double gcy, double gcx) {
		dy = gcy + vy;
		dx = gcx + vx;
		double ty = msPhi * dy + mcPhi * dx;
		double tx = mcPhi * dy - msPhi * dx;
		double sa = r / Math.sqrt(tx * tx + ty * ty + r * r);
		return new Point((int) Math.rint(ox + tx * sa), (int) Math.rint(oy - ty
				* sa));
	}

	public Point transform(DPoint gc) {
		dy = gc.y + vy;
		dx = gc.x + vx;
		double ty = msPhi * dy + mcPhi * dx;
		double tx = mcPhi * dy - msPhi * dx;
		double sa = r / Math.sqrt(tx * tx + ty * ty + r * r);
		return new Point((int) Math.rint(ox + tx * sa), (int) Math.rint(oy - ty
				* sa));
	}

	public DPoint inverse(Point ic, DPoint gc) {
		// The inverse undoes only rotation, scale and translation, not the sa factor, so it
		// matches transform exactly only near the origin.
		dy = -ic.y + oy;
		dx = ic.x - ox;

		gc.x = imcPhi * dy - imsPhi * dx - vx;
		gc.y = imsPhi * dy + imcPhi * dx - vy;

		return gc;
	}

	/**
	 * @return Gibt String-Darstellung der Parameter zurueck.
	 */
	
	public String toString() {
		return getClass().getName() + "\n" + "vx=" + vx + "\n" + "vy=" + vy
				+ "\n" + "ox=" + ox + "\n" + "oy=" + oy + "\n" + "phi=" + phi
				+ "\n" + "m=" + m + "\n" + "r=" + r;
	}
}
