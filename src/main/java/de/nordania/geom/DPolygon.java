package de.nordania.geom;

import de.nordania.geom.algorithm.Centroid;
import de.nordania.text.IFormat;

import java.awt.geom.Path2D;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * <p>
 * Mit Hilfe der Klasse DPolygon kann ein Polygon mit Koordinaten
 * vom Datentyp <tt>double</tt> erzeugt werden.
 * </p>
 *
 * @see DRectangle
 */
public class DPolygon implements GeomElement {

    /**
     * The first npoints entries of xpoints and ypoints are the valid points; entries beyond are
     * spare capacity. Both arrays must always have the same length.
     */
    public int npoints = 0;
    public double[] xpoints = new double[4];
    public double[] ypoints = new double[4];
    /**
     * Built lazily by getBounds and kept up to date by addPoint, insertPoint, setPointAt and
     * translate only once it exists. In this class y is paired with width and x with height.
     */
    protected DRectangle bounds = null;


    /** Erzeugt ein leeres Polygon. Mit DPolygon.addPoint() können Punkte
     * beliebig der Reihe nach angefügt werden
     * */
    public DPolygon() {

    }


    /** Erzeugt ein Polygon mit <tt>size</tt> Koordinaten, wobei neue
     * Punkte mit <tt>DPolygon.setPointAt()</tt> gesetzt werden
     * sollen.
     *
     * @param size Anzahl der Koordinaten beliebig
     * */
    public DPolygon(int size) {
        // With size 0 the first addPoint would double a zero length to zero and fail, so size must
        // be at least 1 when points are added later.
        npoints = 0;
        ypoints = new double[size];
        xpoints = new double[size];
    }


    /** Erzeugt eine Polygon mit den definierten Koordinaten, wobei
     * der n-te X-Parameter der X-Koordinate des n-ten Y-Parameters
     * korrespondiert.
     *
     * @param ypoints die y-Koordinaten des Polygons
     * @param xpoints die x-Koordinaten des Polygons
     * @param npoints die Anzahl der Polygonpunkte
     * */
    public DPolygon(double[] ypoints, double[] xpoints, int npoints) {
        // The arrays are copied, so later changes to the caller's arrays do not reach this
        // polygon. Both must hold at least npoints entries.
        this.npoints = npoints;
        this.ypoints = new double[npoints];
        this.xpoints = new double[npoints];
        System.arraycopy(ypoints, 0, this.ypoints, 0, npoints);
        System.arraycopy(xpoints, 0, this.xpoints, 0, npoints);
    }


    /**
     * Liefert die Länge des Polygons zurück
     *
     * @return Länge des Linienzuges
     */
    @Override
    public double getLength() {
        // Open polyline length: the closing segment from the last back to the first point is not
        // counted. Empty or single-point polygons give 0.
        double l = 0.0;

        for (int i = 1; i < npoints; i++) {
                l += DLine.getDist(ypoints[i], xpoints[i], ypoints[i-1], xpoints[i-1]);
        }
        return l;
    }


    /**
     * Interpoliere linear über die x,y-Koordinaten der Linie einen Wert
     * für ein z, der zwischen den Wertgrenzen z1 und z2 liegt
     *
     * @param z1 untere Grenze des z-Wertes
     * @param z2 obere Grenze des z-Wertes
     * @return interpolierte z-Werte
     */
    public double[] interpolateZ(double z1, double z2) {
        // The first point gets z1 and the last gets z2; interior points get z1 plus diffZ times
        // the share of length walked so far. For a 3-point line with segments of 3 and 1, z1 = 0
        // and z2 = 8, the middle point gets 6. Needs at least one point, and a total length of 0
        // with interior points gives NaN.
        double[] z = new double[npoints];
        double diffZ = z2 - z1;
        double lzug = this.getLength();

        z[0] = z1;
        z[npoints-1] = z2;

        double dl = 0;
        for (int i = 1; i < npoints - 1; i++) {
              dl += DLine.getDist(ypoints[i], xpoints[i], ypoints[i-1], xpoints[i-1]);
              z[i] = z1 + diffZ * dl / lzug;
        }

        return z;
    }


    /** Verschiebt alle Punkte des Polygons um
     * <tt>deltaY</tt> und <tt>deltaX</tt>.
     *
     * @param deltaY Anzahl der Rasterpunkte in Y-Richtung.
     * @param deltaX Anzahl der Rasterpunkte in X-Richtung.
     *
     */
    public void translate(double deltaY, double deltaX) {
        for (int i = 0; i < npoints; i++) {
            ypoints[i] += deltaY;
            xpoints[i] += deltaX;
        }
        if (bounds != null) {
            bounds.translate(deltaY, deltaX);
        }
    }


    /**
     * Transformiert einen Polygonzug, der zwischen den Punkten a und b
     * verläuft, zwischen 2 Punkten, die transA und transB. Es findet
     * Streckung, Drehung und Verschiebung des Polygonzuges statt.
     *
     * @param transAY
     * @param transAX
     * @param transBY
     * @param transBX
     */
    public void transform(double transAY, double transAX, double transBY, double transBX) {
        // Similarity transform that maps the first point onto transA and the last point onto
        // transB. cPhi and sPhi are the cosine and sine of the rotation already multiplied by the
        // scale factor, because dividing by aq (the squared length) instead of by the length folds
        // in the scaling. Identical first and last points make aq 0 and the results NaN.
        double deltaYT = transBY - transAY;
        double deltaXT = transBX - transAX;
        double deltaY = ypoints[npoints - 1] - ypoints[0];
        double deltaX = xpoints[npoints - 1] - xpoints[0];
        double aq = deltaY * deltaY + deltaX * deltaX;
        double cPhi = (deltaY * deltaYT + deltaX * deltaXT) / aq;
        double sPhi = (deltaX * deltaYT - deltaY * deltaXT) / aq;
        // The old start point is saved before the loop, because the loop overwrites ypoints[0] and
        // xpoints[0] on its first pass.
        double aY = ypoints[0], aX = xpoints[0];

        // Transformiere jeden Punkt der Linie
        for (int i = 0; i < npoints; i++) {
            double newY = transAY + sPhi * (xpoints[i] - aX) + cPhi * (ypoints[i] - aY);
            double newX = transAX + cPhi * (xpoints[i] - aX) - sPhi * (ypoints[i] - aY);
            ypoints[i] = newY;
            xpoints[i] = newX;
        }

        // neue Bounding Box berechnen
        calculateBounds(ypoints, xpoints, npoints);
    }


    /** Fügt dem Polygon hinter die bereits festgelegten einen weiteren
     * Punkt hinzu.
     *
     * @param p ein DPoint
     */
    public void addPoint(DPoint p) {
        this.addPoint(p.y, p.x);
    }


    /** Fügt dem Polygon hinter den bereits festgelegten einen weiteren
     * Punkt hinzu.
     *
     * @param y Rasterpunktnummer in Y-Richtung.
     * @param x Rasterpunktnummer in X-Richtung.
     *
     */
    public void addPoint(double y, double x) {
        // Capacity is doubled when full, so appends cost amortized constant time. A capacity of 0
        // would stay 0 and fail on the write below.
        if (npoints == xpoints.length) {
            double[] tmpxpoints = new double[npoints * 2];
            System.arraycopy(xpoints, 0, tmpxpoints, 0, npoints);
            xpoints = tmpxpoints;

            double[] tmpypoints = new double[npoints * 2];
            System.arraycopy(ypoints, 0, tmpypoints, 0, npoints);
            ypoints = tmpypoints;
       }

        xpoints[npoints] = x;
        ypoints[npoints] = y;
        npoints++;
        // Bounds only ever grow here; a bounds object that does not exist yet is left to be
        // computed on demand.
        if (bounds != null) {
            updateBounds(y, x);
        }
    }


    /** Fügt dem Polygon einen Punkt an einer Indexposition hinzu.
     * Alle nachfolgende Punkte werden um einen Index hochgesetzt.
     *
     * @param y Rasterpunktnummer in Y-Richtung.
     * @param x Rasterpunktnummer in X-Richtung.
     * @param at Index
     *
     */
    public void insertPoint(double y, double x, int at) {
        // at must lie between 0 and npoints. A value of npoints appends.
        if (npoints == xpoints.length) {
            double[] tmpxpoints = new double[npoints * 2];
            System.arraycopy(xpoints, 0, tmpxpoints, 0, npoints);
            xpoints = tmpxpoints;

            double[] tmpypoints = new double[npoints * 2];
            System.arraycopy(ypoints, 0, tmpypoints, 0, npoints);
            ypoints = tmpypoints;
       }
        // Ab der Indexposition alle Koordinaten verschieben
        System.arraycopy(xpoints, at, xpoints, at + 1, npoints - at);
        System.arraycopy(ypoints, at, ypoints, at + 1, npoints - at);

        ypoints[at] = y;
        xpoints[at] = x;
        npoints++;
        if (bounds != null) {
            updateBounds(y, x);
        }
    }


    /** Setzt die angegebenen Koordinaten bei eindeutig definierter
     * Position. Existieren bei Index <tt>i</tt> noch keine anderen
     * Koordinaten, werden die Zwischenpunkte auf den Punkt
     * 0,0 gesetzt.
     *
     * @param p DPoint
     * @param i  ein Index
     *
     */
    public void setPointAt(DPoint p, int i) {
        this.setPointAt(p.y, p.x, i);
    }


    /** Setzt die angegebenen Koordinaten bei eindeutig definierter
     * Position. Existieren bei Index <tt>i</tt> noch keine anderen
     * Koordinaten, werden die Zwischenpunkte auf den Punkt
     * 0,0 gesetzt.
     *
     * @param y Rasterpunktnummer in Y-Richtung.
     * @param x Rasterpunktnummer in X-Richtung.
     * @param i  ein Index
     *
     */
    public void setPointAt(double y, double x, int i) {
        // i must be below the array length, because nothing grows here. Skipped indexes keep
        // whatever the array already holds, which is 0 only in never-used arrays.
        ypoints[ i ] = y;
        xpoints[ i ] = x;
        // Raising npoints to i+1 counts every index up to i as a point, including unset ones.
        npoints = Math.max(npoints, i + 1);
        if (bounds != null) {
            calculateBounds(ypoints, xpoints, npoints);
        }
    }


    /** Liest einen DPoint an der angegebenen Position i aus
     *
     * @param i Position im Linienzug
     *
     */
    public DPoint getPoint(int i) {
        return new DPoint(ypoints[i], xpoints[i]);
    }


    /** Dreht die Richtung des Linienzuges um.
     *
     */
    public void reverse() {
        skip();
    }


    /** Dreht die Punktfolge des Linienzuges um.
     *
     */
    public void skip() {
        // Swaps the pairs from both ends toward the middle; with an odd count the middle point
        // stays where it is. The bounds do not change.
        int l = npoints / 2;

        for (int i = 0; i < l; i++) {
            int j = npoints - i - 1;
            double tmpy = ypoints[i];
            double tmpx = xpoints[i];

            ypoints[i] = ypoints[j];
            xpoints[i] = xpoints[j];

            ypoints[j] = tmpy;
            xpoints[j] = tmpx;
        }
    }


    @Override
    public DRectangle getBounds() {
        if (bounds == null) {
            calculateBounds(ypoints, xpoints, npoints);
        }
        return bounds;
    }


    /**
     * The corners run along y and x in bounds order; width is the y extent and height is the x
     * extent.
     */
    public DPolygon getBoundingBox() {
        // es könnte teuer sein, die bounding box zu berechnen,
        // wenn es nicht unbedingt nötig ist
        if (bounds == null) {
            calculateBounds(ypoints, xpoints, npoints);
        }
        DPolygon p = new DPolygon(4);
        p.addPoint(bounds.y, bounds.x);
        p.addPoint(bounds.y, bounds.x + bounds.height);
        p.addPoint(bounds.y + bounds.width, bounds.x + bounds.height);
        p.addPoint(bounds.y + bounds.width, bounds.x);
        return p;
    }


    // minimales umschließendes Rechteck: für jede Kantenrichtung wird das
    // achsenparallele Rechteck im gedrehten System bestimmt
    public DPolygon getRotatedBoundingBox() {
        // Tries every edge direction as an orientation and keeps the one whose enclosing rectangle
        // in rotated (u,v) coordinates, taken relative to point 0, has the smallest area. This
        // costs O(n²). With fewer than 2 points no direction is tried, and the result collapses to
        // point 0.
        double deltaY, deltaX, u, v, umin, vmin, umax, vmax;
        double phi, cosphi, sinphi, bestPhi = 0.0;
        double area = 0.0, bestUmin = 0.0, bestVmin = 0.0, bestUmax = 0.0, bestVmax = 0.0;
        double minarea = Double.MAX_VALUE;

        for (int i = 1; i < npoints; i++) {
            deltaY = ypoints[i] - ypoints[i-1];
            deltaX = xpoints[i] - xpoints[i-1];
            phi = Math.atan2(deltaY, deltaX);
            sinphi = Math.sin(phi);
            cosphi = Math.cos(phi);
            umin = vmin = Double.MAX_VALUE;
            umax = vmax = -Double.MAX_VALUE;
            for (int j = 0; j < npoints; j++) {
                deltaY = ypoints[j] - ypoints[0];
                deltaX = xpoints[j] - xpoints[0];
                u = deltaY * cosphi - deltaX * sinphi;
                v = deltaY * sinphi + deltaX * cosphi;
                umin = Math.min(u, umin);
                vmin = Math.min(v, vmin);
                umax = Math.max(u, umax);
                vmax = Math.max(v, vmax);
            }
            area = (umax - umin) * (vmax - vmin);
            if (area < minarea) {
                minarea = area;
                bestPhi = phi;
                bestUmin = umin;
                bestVmin = vmin;
                bestUmax = umax;
                bestVmax = vmax;
            }
        }

        // Berechne minimal umfassendes Polygon
        sinphi = Math.sin(-bestPhi);
        cosphi = Math.cos(-bestPhi);
        DPolygon minPolygon = new DPolygon(4);
        minPolygon.addPoint(
            ypoints[0] + bestUmin * cosphi - bestVmin * sinphi, 
            xpoints[0] + bestUmin * sinphi + bestVmin * cosphi);
        minPolygon.addPoint(
            ypoints[0] + bestUmin * cosphi - bestVmax * sinphi, 
            xpoints[0] + bestUmin * sinphi + bestVmax * cosphi);
        minPolygon.addPoint(
            ypoints[0] + bestUmax * cosphi - bestVmax * sinphi, 
            xpoints[0] + bestUmax * sinphi + bestVmax * cosphi);
        minPolygon.addPoint(
            ypoints[0] + bestUmax * cosphi - bestVmin * sinphi, 
            xpoints[0] + bestUmax * sinphi + bestVmin * cosphi);
        
        return minPolygon;
    }


    /** Liefert den Linienschwerpunkt zurück.
     * Dabei wird nein Mittelpunkt der gesamten Linie ausgerechnet, sondern
     * alle im Wege liegenden Schwerpunkte der Linienteile
     * werden berücksichtigt.
     *
     * @return DPoint
     *
     */
    public DPoint getCentroid() {
        Centroid ctrd = new Centroid(this); 
        return ctrd.getCentroid();
    }


    /** Liefert den Mittelpunkt des Linienzuges zurück.
     *
     * Es wird ein Mittelpunkt der gesamten Linie ausgerechnet, nicht
     * der Schwerpunkt von mehreren Linienteilen.
     *
     * @return DPoint
     *
     */
    public DPoint getMidPoint() {
        return getPointAt(getLength() / 2.0);
    }

    /** Liefert den Punkt des Linienzuges im angegebenen Abstand
     * vom Startpunkt zurück.
     *
     * @param dist die Distanz zum Startpunkt
     *
     * @return DPoint
     *
     */
    public DPoint getPointAt(double dist) {
        // With no points this returns whatever the unused slot 0 holds, which is (0,0) in a new
        // polygon.
        if (npoints == 0) {
            return new DPoint(ypoints[0],xpoints[0]);
        }
        DPoint mid = new DPoint();
        double absDist = 0.0;
        boolean breakLoop = false;

        // A negative distance lies before the start, so it extrapolates along the first segment.
        // This needs at least 2 points.
        if (dist < 0.0) {
            // im Negativbereich
            DLine.setTo(getPoint(0), getPoint(1), mid, dist, 0.0);
            breakLoop = true;
        } else {
            // durchlaufe alle Linienteile
            for (int i = 1; i < npoints; i++) {
                absDist += DPoint.ptDist(ypoints[i], xpoints[i], ypoints[i-1], xpoints[i-1]);
                // Positions the point backward from vertex i by the overshoot absDist - dist, so
                // it lands dist along the line.
                if (absDist > dist) {
                    DLine.setTo(getPoint(i), getPoint(i-1), mid, absDist - dist, 0.0);
                    breakLoop = true;
                    break;
                }
            }
        }
        // außerhalb Linienzug Bereich
        if (! breakLoop && dist > absDist) {
                // dahinter
                DLine.setTo(getPoint(npoints-1), getPoint(npoints-2), mid, absDist - dist, 0.0);
        } else if (! breakLoop) {
                mid = getPoint(npoints-1);
        }

        return mid;
    }


    /** Liefert einen Enumerator zurück, der es ermöglicht, die Punkte
     * des Linienzuges Punkt für Punkt zu durchlaufen.
     *
     * @return <CODE>Enumeration</CODE>, der die DPoints zurückliefert.
     *
     */
    @Override
    public Enumeration points() {
        // The enumeration reads the live arrays, so changes made while iterating show through.
        return new Enumeration() {
            int i = 0;

            @Override
            public boolean hasMoreElements() {
                return i < npoints;
            }

            @Override
            public Object nextElement() {
                if (i >= npoints) {
                    throw new NoSuchElementException("DPolygon Enumeration");
                }
                int x = i;
                i++;
                return new DPoint(ypoints[x], xpoints[x]);
            }
        };
    }


    public boolean contains(DPoint p) {
        return contains(p.y, p.x);
    }


    public boolean contains(double y, double x) {
        // The quick bounding-box rejection runs first. getBounds may compute and cache the bounds
        // as a side effect.
        if (!this.getBounds().contains(y, x)) {
            return false;
        }

        // Even-odd ray test: it counts crossings of the ray from the point toward increasing x,
        // and an odd count means inside. The polygon is treated as closed by wrapping i1 with
        // modulo.
        int hits = 0;
        double lasty = 0;

        // Umlauf beim ersten Punkt beginnen, der nicht auf der Höhe
        // des Prüfpunktes liegt
        int index = 0;
        while ((index < npoints) && (ypoints[index] == y)) {
            index++;
        }

        for (int i = 0; i < npoints; i++) {
            int i0 = index;
            int i1 = (index + 1) % npoints;
            index = i1;

            double dx = xpoints[i1] - xpoints[i0];
            double dy = ypoints[i1] - ypoints[i0];
            if (dy == 0) {
                // alle Punkte mit dieser Linie zählen nicht, da ihre Geraden unendl. wären
                continue;
            }

            // schneidet die Linie den Strahl vom Prüfpunkt aus?
            double pdx = x - xpoints[i0];
            double pdy = y - ypoints[i0];
            // Oberes Ende der Linie ?
            if ((ypoints[i1] == y) && (xpoints[i1] >= x)) {
                lasty = ypoints[i0];
            }
            // Unteres Ende der Linie ?
            if ((ypoints[i0] == y) && (xpoints[i0] >= x)) {
                if ( (lasty > y) != (ypoints[i1] > y) ) {
                    hits--;
                }
            }

            // rayhit is the parameter along the edge at the test point's y. Values from 0 to 1 lie
            // on the edge, and rayhit*dx >= pdx means the crossing is at or right of the point.
            double rayhit = pdy / dy;
            if ((rayhit >= 0) && (rayhit <= 1) && (rayhit * dx >= pdx)) {
                hits++;
            }
        }
        return ((hits % 2) != 0);
    }


    /**
     * Only the vertices of p are tested, so edges of p that cross this polygon's boundary are not
     * detected.
     */
    public boolean contains(DPolygon p) {
        for (int i = 0; i < p.npoints; i++) {
            if (!contains(p.ypoints[i], p.xpoints[i])) {
                return false;
            }
        }
        return true;
    }


    /** Liefert einen Informationscode über die gegenseitige Lage von
     * Polygonen.
     *
     * @param p Polygon
     * @return Infocode (Bitmapstring item OUT_LEFT, OUT_TOP usw.)
     *
     */
    public int outcode(DPolygon p) {
        // Each flag records whether at least one vertex of p (pin/pout) or of this polygon
        // (tin/tout) lies inside or outside the other. The codes are reused from DRectangle's
        // constants.
        int pin = 0;
        int pout = 0;
        int tin = 0;
        int tout = 0;

        for (int i = 0; i < p.npoints; i++) {
            if (contains(p.ypoints[i], p.xpoints[i])) {
                pin = 1;
            } else {
                pout = 1;
            }
        }
        for (int i = 0; i < npoints; i++) {
            if (p.contains(ypoints[i], xpoints[i])) {
                tin = 1;
            } else {
                tout = 1;
            }
        }
        if (((pin != 0) && (pout != 0)) || ((tin != 0) && (tout != 0))) {
            return DRectangle.OUT_BOTTOM;
        }

        if (pin != 0) {
            if (tin != 0) {
                return DRectangle.OUT_BOTTOM;
            } else {
                return DRectangle.OUT_LEFT;
            }
        } else if (pout != 0) {
            if (tin != 0) {
                return DRectangle.OUT_RIGHT;
            } else {
                return DRectangle.OUT_TOP;
            }
        } else {
            return 0;
        }
    }


    /** Liefert die Fläche des Linienzugs zurück.
     *
     * @return Fläche
     *
     */
    public double getArea() {

        // Shoelace formula in the form y_i times (x_{i-1} - x_{i+1}), with the ends wrapping
        // around. The sign depends on the direction of travel. For the unit square
        // (0,0),(0,1),(1,1),(1,0) it gives -1.
        if (npoints < 3) {
            return 0;
        }
        double area = ypoints[0] * (xpoints[npoints - 1] - xpoints[1]);

        for (int i = 1; i < npoints - 1; i++) {
            area += ypoints[i] * (xpoints[i - 1] - xpoints[i + 1]);
        }

        area += ypoints[npoints - 1] * (xpoints[npoints - 2] - xpoints[0]);
        area /= 2;

        return area;
    }


    /** Liefert die Winkelsumme des Linienzugs zurück.
     *
     * @return Winkelsumme
     *
     */
    public double getAngleSum() {
        double sum;

        // Adds the turning angle at every vertex of the closed ring, with the ends wrapping
        // around. Negative angles are mapped into 0 to 2π.
        if (npoints <= 2) {
            return 0;
        }

        sum = DPoint.getAngle(ypoints[npoints - 1], xpoints[npoints - 1], ypoints[0], xpoints[0], ypoints[1], xpoints[1]);
        if (sum < 0) {
            sum = Math.PI * 2 + sum;
        }

        for (int i = 1; i < npoints - 1; i++) {
            double v = DPoint.getAngle(ypoints[i - 1], xpoints[i - 1], ypoints[i], xpoints[i], ypoints[i + 1], xpoints[i + 1]);
     
            sum += (v < 0) ? Math.PI * 2 + v : v;
        }

        double v = DPoint.getAngle(ypoints[npoints - 2], xpoints[npoints - 2], ypoints[npoints - 1], xpoints[npoints - 1], ypoints[0], xpoints[0]);
        sum += (v < 0) ? Math.PI * 2 + v : v;

        return sum;
    }


    /**verschiebt die Start/Endpunkte einer geschlossenen Fläche
     * an einen beliebigen Index
     *
     * @param startIndex der Index des neuen Start/Endpunktes im Bezugsystem des
     *                   Polygons
     *
     */
    public void setStartIndex(int startIndex) {
        // Expects a closed ring whose last point repeats the first. The old point 0 is dropped and
        // the new start is repeated at the end. For the ring A,B,C,A with startIndex 1 the result
        // is B,C,A,B. The bounds do not change.
        double[] tmpxpoints = new double[npoints];
        double[] tmpypoints = new double[npoints];
        System.arraycopy(xpoints, 0, tmpxpoints, 0, npoints);
        System.arraycopy(ypoints, 0, tmpypoints, 0, npoints);

        int j = 0;
        int i;

        for (i = startIndex; i < npoints; i++) {
            tmpxpoints[j] = xpoints[i];
            tmpypoints[j] = ypoints[i];
            j++;
        }

        // Punkt 0 entspricht dem bisherigen Endpunkt und wird übersprungen
        for (i = 1; i <= startIndex; i++) {
            tmpxpoints[j] = xpoints[i];
            tmpypoints[j] = ypoints[i];
            j++;
        }

        xpoints = tmpxpoints;
        ypoints = tmpypoints;
    }


    private void calculateBounds(double ty[], double tx[], int n) {
        double ytmp, xtmp;

        // Starting at ±MAX_VALUE lets the first point set the limits. With n = 0 the result has a
        // negative width and height.
        double xmin = Double.MAX_VALUE;
        double ymin = Double.MAX_VALUE;
        double xmax = -Double.MAX_VALUE;
        double ymax = -Double.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            ytmp = ty[i];
            ymin = Math.min(ymin, ytmp);
            ymax = Math.max(ymax, ytmp);

            xtmp = tx[i];
            xmin = Math.min(xmin, xtmp);
            xmax = Math.max(xmax, xtmp);
        }
        bounds = new DRectangle(ymin, xmin, ymax-ymin, xmax-xmin);
    }


    /**
     * Keeps the far edges and then moves the near edge, so an existing rectangle only ever grows.
     * The names bX2 and bY2 hold the y and x far edges respectively.
     */
    private void updateBounds(double y, double x) {
        double bX2 = Math.max(y, bounds.y + bounds.width);
        double bY2 = Math.max(x, bounds.x + bounds.height);
        bounds.y = Math.min(bounds.y, y);
        bounds.width  = bX2 - bounds.y;
        bounds.x = Math.min(bounds.x, x);
        bounds.height = bY2 - bounds.x;
    }


    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("DPolygon: [");
        for (int j = 0; j < npoints; j++) {
            buf.append("(");
            buf.append(IFormat.f_3.format(ypoints[j]));
            buf.append(",");
            buf.append(IFormat.f_3.format(xpoints[j]));
            buf.append("),");
        }
        buf.append("]");
        return buf.toString();
    }
    
    /** Liefert den Mittelpunkt des umschließenden Rechtecks des Linienzuges zurück.
     *
     * @return DPoint
     *
     */
    public DPoint getCenter() {
        DRectangle rectBounds = getBounds();
        return new DPoint(rectBounds.y + (rectBounds.width/2.0),
                rectBounds.x + (rectBounds.height / 2.0));
    }


    /** Liefert das Linienpath fuer die Anzeige in java.awt.Component bereit.
     *
     * @return <CODE>Path2D</CODE>
     *
     */
    public Path2D.Double getPath() {
        // No path is returned for an empty polygon, so callers must handle null. y is passed as
        // the Path2D x coordinate.
        if (npoints == 0) {
            return null;
        }
        Path2D.Double path = new Path2D.Double();
  
        path.moveTo(ypoints[0], xpoints[0]);
        for (int i = 1; i < npoints; i++) {
            path.lineTo(ypoints[i], xpoints[i]);
        }
        return path;
    }


}
