/*
 * Describes one drawing primitive of a symbol as an integer type code taken from the constants,
 * plus up to three coordinate pairs or a polygon. It either paints the primitive rotated about a
 * given origin or writes it unrotated to a DXF writer. Each public constructor accepts one
 * specific type, or two for the square/circle form and the polygon form, and routes through a
 * private constructor that rejects any other code with IllegalArgumentException. The meaning of
 * the coordinate fields depends on the type: vertices for line, triangle and rectangle; centre
 * plus half side or radius in x2 for square and circle; and for the arc, centre, radius, start
 * angle in x3 and extent in y3. scale changes the stored coordinates in place, while draw and
 * writeAsDxf only read them. The two colours are static and therefore shared by all elements.
 */
package de.nordania.kafplot;

import de.nordania.geom.DPoint;
import de.nordania.io.DxfFileWriter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

/**
 * Einzelnes Zeichenelement eines Symbols.
 */
public class SymbolElement {

    /** Punkt */
    public static final int PUNKT = 0;
    /** Linie */
    public static final int LINIE = 1;
    /** Dreieck */
    public static final int DREIECK = 2;

    /** Rechteck */
    public static final int RECHTECK = 3;
    /** Quadrat */
    public static final int QUADRAT = 4;
    /** Kreis */
    public static final int KREIS = 5;

    /** Bogen */
    public static final int BOGEN = 6;
    /** Polyliniee */
    public static final int POLYLINIE = 7;
    /** Polygon */
    public static final int POLYGON = 8;

    /** Text */
    public static final int TEXT = 9;
    /** Fehlertext */
    private static final String ILLEGAL_ARGUMENT_EXCEPTION = "Falsche Elementkennung beim Erzeugen des Symbolelements";
    /** Vordergrundfarbe */
    private static Color fgColor = Color.black;
    /** Hintergrundfarbe */
    private static Color bgColor = Color.white;
    /** Polygon */
    private Polygon poly;
    /** Element */
    private int el;
    /** x1,x2,x3 */
    private int x1, x2, x3;
    /** y1,y2,y3 */
    private int y1, y2, y3;
    /** modus */
    private byte fillModus;

    /**
     * Erzeugt ein <code>SymbolElement</code>. Das Element el wird
     * ausdrücklich angegeben.
     * 
     * @param el
     *            el
     * @param x1
     *            x1
     * @param y1
     *            y1
     */
    public SymbolElement(int el, int x1, int y1) {
        // Only PUNKT passes the check; the unused coordinates and fillModus are set to zero.
        this(el, x1, y1, 0, 0, 0, 0, (byte) 0, el == SymbolElement.PUNKT);
    }

    /**
     * Erzeugt ein <code>SymbolElement</code>. Das Element el wird
     * ausdrücklich angegeben.
     * 
     * @param el
     *            el
     * @param x1
     *            x1
     * @param y1
     *            y1
     * @param x2
     *            x2
     * @param y2
     *            y2
     */
    public SymbolElement(int el, int x1, int y1, int x2, int y2) {
        // Accepts only LINIE, storing the two end points; a call with five int arguments resolves
        // here rather than to the square/circle form, which needs its last argument typed as byte.
        this(el, x1, y1, x2, y2, 0, 0, (byte) 0, el == SymbolElement.LINIE);
    }

    /**
     * Erzeugt ein <code>SymbolElement</code>. Das Element el wird
     * ausdrücklich angegeben.
     * 
     * @param el
     *            el
     * @param x1
     *            x1
     * @param y1
     *            y1
     * @param x2
     *            x2
     * @param y2
     *            y2
     * @param x3
     *            x3
     * @param y3
     *            y3
     * @param fillModus
     *            fillModus
     */
    public SymbolElement(int el, int x1, int y1, int x2, int y2, int x3,
            int y3, byte fillModus) {
        // Accepts only DREIECK; the three pairs become the triangle's vertices.
        this(el, x1, y1, x2, y2, x3, y3, fillModus, el == SymbolElement.DREIECK);
    }

    /**
     * Erzeugt ein <code>SymbolElement</code>. Das Element el wird
     * ausdrücklich angegeben.
     * 
     * @param el
     *            el
     * @param x1
     *            x1
     * @param y1
     *            y1
     * @param x2
     *            x2
     * @param y2
     *            y2
     * @param fillModus
     *            fillModus
     */
    public SymbolElement(int el, int x1, int y1, int x2, int y2, byte fillModus) {
        // Accepts only RECHTECK; the two pairs are opposite corners and x3/y3 stay zero.
        this(el, x1, y1, x2, y2, 0, 0, fillModus, el == SymbolElement.RECHTECK);
    }

    /**
     * Erzeugt ein <code>SymbolElement</code>. Das Element el wird
     * ausdrücklich angegeben.
     * 
     * @param el
     *            el
     * @param x1
     *            x1
     * @param y1
     *            y1
     * @param radius
     *            radius
     * @param start
     *            start
     * @param offset
     *            offset
     * @param fillModus
     *            fillModus
     */
    public SymbolElement(int el, int x1, int y1, int radius, int start,
            int offset, byte fillModus) {
        // Accepts only BOGEN; the radius goes into both x2 and y2, the start angle into x3 and the
        // extent into y3, which draw reads as degrees. Example: radius 4, start 0, offset 90
        // stores x2=y2=4, x3=0, y3=90.
        this(el, x1, y1, radius, radius, (int) Math.rint(start),
                (int) Math.rint(offset), fillModus, el == SymbolElement.BOGEN);
    }

    /**
     * Erzeugt ein <code>SymbolElement</code>. Das Element el wird
     * ausdrücklich angegeben.
     * 
     * @param el
     *            el
     * @param x1
     *            x1
     * @param y1
     *            y1
     * @param s
     *            s
     * @param fillModus
     *            fillModus
     */
    public SymbolElement(int el, int x1, int y1, int s, byte fillModus) {
        // Accepts QUADRAT or KREIS and stores s in both x2 and y2: for a circle it is the radius,
        // for a square the half side, so s=5 gives a 10 by 10 square around (x1, y1).
        this(el, x1, y1, s, s, 0, 0, fillModus, el == SymbolElement.QUADRAT
                || el == SymbolElement.KREIS);
    }

    /**
     * Erzeugt ein <code>SymbolElement</code>. Das Element el wird
     * ausdrücklich angegeben.
     * 
     * @param el
     *            el
     * @param poly
     *            poly
     * @param fillModus
     *            fillModus
     */
    public SymbolElement(int el, Polygon poly, byte fillModus) {
        // Polyline and polygon elements keep their points in poly instead of the coordinate
        // fields, which stay zero; a null polygon fails with a NullPointerException when its
        // fields are read.
        if (el == SymbolElement.POLYLINIE || el == SymbolElement.POLYGON) {
            this.el = el;
            // Builds a separate Polygon from the given arrays and point count; draw and writeAsDxf
            // use only the first npoints entries.
            this.poly = new Polygon(poly.xpoints, poly.ypoints, poly.npoints);
            this.fillModus = fillModus;
        } else {
            // Any other type code is rejected here; no constructor accepts TEXT, so a TEXT element
            // cannot be created.
            throw new IllegalArgumentException(ILLEGAL_ARGUMENT_EXCEPTION + ":"
                    + el);
        }
    }

    /**
     * Erzeugt ein <code>SymbolElement</code>. Das Element el wird
     * ausdrücklich angegeben.
     * 
     * @param el
     *            Element
     * @param x1
     *            x1
     * @param y1
     *            y1
     * @param x2
     *            x2
     * @param y2
     *            y2
     * @param x3
     *            x3
     * @param y3
     *            y3
     * @param fillModus
     *            fillModus
     * @param okay
     *            okay
     */
    private SymbolElement(int el, int x1, int y1, int x2, int y2, int x3,
            int y3, byte fillModus, boolean okay) {
        // okay is computed by the calling public constructor from the type code, so the argument
        // list and the type must match; otherwise no field is set and construction fails.
        if (okay) {
            this.el = el;
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
            this.x3 = x3;
            this.y3 = y3;
            this.fillModus = fillModus;
        } else {
            throw new IllegalArgumentException(
                    "Falsche Elementkennung beim Erzeugen des Symbolelements:"
                            + el);
        }
    }

    /**
     * skaliert.
     * 
     * @param x
     *            Faktor
     */
    public void scale(double x) {
        // Multiplies all six coordinate fields by the factor, whatever the element type, and
        // rounds with Math.rint, which rounds halves to the even neighbour: x1=3 with factor 1.5
        // gives 4.5 and then 4, x1=5 gives 7.5 and then 8. Repeated scaling therefore accumulates
        // rounding.
        x1 = (int) Math.rint(x1 * x);
        x2 = (int) Math.rint(x2 * x);
        x3 = (int) Math.rint(x3 * x);
        y1 = (int) Math.rint(y1 * x);
        y2 = (int) Math.rint(y2 * x);
        y3 = (int) Math.rint(y3 * x);

        // Only polyline and polygon elements have a polygon; its point arrays are changed in
        // place.
        if (poly != null) {
            for (int i = 0; i < poly.npoints; i++) {
                poly.xpoints[i] = (int) Math.rint(poly.xpoints[i] * x);
                poly.ypoints[i] = (int) Math.rint(poly.ypoints[i] * x);
            }
        }
    }

    /**
     * Setzt die Vordergrundfarbe.
     * 
     * @param c
     *            Farbe
     */
    public static void setForeground(Color c) {
        // Static, so the new colour applies to every element on its next draw.
        fgColor = c;
    }

    /**
     * Setzt die Hintergrundfarbe.
     * 
     * @param c
     *            Farbe
     */
    public static void setBackground(Color c) {
        // Shared like the foreground colour; used to fill closed shapes before their outline is
        // drawn.
        bgColor = c;
    }

    /**
     * zeichnet.
     * 
     * @param g
     *            Graphics
     * @param x
     *            x-Koord.
     * @param y
     *            y-Koord.
     * @param sin
     *            sin
     * @param cos
     *            cos
     * @param orientation
     *            orientation
     * @param zoomFactor
     *            zoomFactor
     * @param modus
     *            modus (0: keine Füllung, 1: keine Umrandung)
     */
    public void draw(Graphics g, int x, int y, double sin, double cos,
            double orientation, double zoomFactor, byte modus) {
        // Each branch maps a stored point (px, py) to x + rint(px*cos + py*sin), y + rint(py*cos -
        // px*sin), a rotation about the element origin followed by a shift to (x, y). Example with
        // sin=1, cos=0 and the point (10, 0): the result is (x, y - 10). Only the circle and arc
        // radii are multiplied by zoomFactor; all other coordinates are used as stored.
        int xUmrechnung, yUmrechnung, group;
        int[] xRunden, yRunden;
        Polygon polyTemp;

        switch (el) {
        case PUNKT:
            g.setColor(fgColor);
            xUmrechnung = x + (int) Math.rint(x1 * cos + y1 * sin);
            yUmrechnung = y + (int) Math.rint(y1 * cos - x1 * sin);
            // modus 1 suppresses all outlines, so a point, which has no fill, is then not drawn at
            // all; otherwise it is painted as a line of zero length.
            if (modus != 1) {
                g.drawLine(xUmrechnung, yUmrechnung, xUmrechnung, yUmrechnung);
            }
            break;
        case LINIE:
            g.setColor(fgColor);
            if (modus != 1) {
                g.drawLine(x + (int) Math.rint(x1 * cos + y1 * sin), y
                        + (int) Math.rint(y1 * cos - x1 * sin), x
                        + (int) Math.rint(x2 * cos + y2 * sin), y
                        + (int) Math.rint(y2 * cos - x2 * sin));
            }
            break;
        case DREIECK:
            polyTemp = new Polygon();
            polyTemp.addPoint(x + (int) Math.rint(x1 * cos + y1 * sin), y
                    + (int) Math.rint(y1 * cos - x1 * sin));
            polyTemp.addPoint(x + (int) Math.rint(x2 * cos + y2 * sin), y
                    + (int) Math.rint(y2 * cos - x2 * sin));
            polyTemp.addPoint(x + (int) Math.rint(x3 * cos + y3 * sin), y
                    + (int) Math.rint(y3 * cos - x3 * sin));

            // A fill needs modus and fillModus both non-zero and an outline needs both different
            // from 1, so a 0 in either suppresses the fill and a 1 in either suppresses the
            // outline; modus 0 with fillModus 1 draws nothing, while 2 with 2 draws both. The fill
            // comes first so the outline stays on top.
            if (modus != 0 && fillModus != 0) {
                g.setColor(bgColor);
                g.fillPolygon(polyTemp);
            }

            if (modus != 1 && fillModus != 1) {
                g.setColor(fgColor);
                g.drawPolygon(polyTemp);
            }
            break;
        case RECHTECK:
            polyTemp = new Polygon();
            polyTemp.addPoint(x + (int) Math.rint(x1 * cos + y1 * sin), y
                    + (int) Math.rint(y1 * cos - x1 * sin));
            // RECHTECK uses (x1, y1) and (x2, y2) as opposite corners, as the public rectangle
            // constructor stores them.
            polyTemp.addPoint(x + (int) Math.rint(x1 * cos + y2 * sin), y
                    + (int) Math.rint(y2 * cos - x1 * sin));
            polyTemp.addPoint(x + (int) Math.rint(x2 * cos + y2 * sin), y
                    + (int) Math.rint(y2 * cos - x2 * sin));
            polyTemp.addPoint(x + (int) Math.rint(x2 * cos + y1 * sin), y
                    + (int) Math.rint(y1 * cos - x2 * sin));

            if (modus != 0 && fillModus != 0) {
                g.setColor(bgColor);
                g.fillPolygon(polyTemp);
            }

            if (modus != 1 && fillModus != 1) {
                g.setColor(fgColor);
                g.drawPolygon(polyTemp);
            }
            break;
        case QUADRAT:
            polyTemp = new Polygon();
            // Corners are the centre (x1, y1) plus and minus the half side in x2/y2, rotated as a
            // whole; with centre (0, 0) and half side 5 they run (-5,-5), (5,-5), (5,5), (-5,5)
            // before rotation.
            polyTemp.addPoint(
                    x + (int) Math.rint((x1 - x2) * cos + (y1 - y2) * sin), y
                            + (int) Math.rint((y1 - y2) * cos - (x1 - x2) * sin));
            polyTemp.addPoint(
                    x + (int) Math.rint((x1 + x2) * cos + (y1 - y2) * sin), y
                            + (int) Math.rint((y1 - y2) * cos - (x1 + x2) * sin));
            polyTemp.addPoint(
                    x + (int) Math.rint((x1 + x2) * cos + (y1 + y2) * sin), y
                            + (int) Math.rint((y1 + y2) * cos - (x1 + x2) * sin));
            polyTemp.addPoint(
                    x + (int) Math.rint((x1 - x2) * cos + (y1 + y2) * sin), y
                            + (int) Math.rint((y1 + y2) * cos - (x1 - x2) * sin));
            if (modus != 0 && fillModus != 0) {
                g.setColor(bgColor);
                g.fillPolygon(polyTemp);
            }
            if (modus != 1 && fillModus != 1) {
                g.setColor(fgColor);
                g.drawPolygon(polyTemp);
            }
            break;
        case KREIS: {
            // Only the centre is rotated; x2 times zoomFactor, rounded, is the radius, and the
            // bounding box starts one radius up and left of the rotated centre. Example: x2=3 and
            // zoomFactor 2 give radius 6 and a 12 by 12 box; a radius of 0 still gives a 1-pixel
            // box.
            int radius = (int) Math.rint(x2 * zoomFactor);
            xUmrechnung = x + (int) Math.rint(x1 * cos + y1 * sin) - radius;
            yUmrechnung = y + (int) Math.rint(y1 * cos - x1 * sin) - radius;
            group = Math.max(radius * 2, 1);

            if (modus != 0 && fillModus != 0) {
                g.setColor(bgColor);
                g.fillOval(xUmrechnung, yUmrechnung, group, group);
            }
            if (modus != 1 && fillModus != 1) {
                g.setColor(fgColor);
                g.drawOval(xUmrechnung, yUmrechnung, group, group);
            }
            break;
        }
        case BOGEN: {
            int radius = (int) Math.rint(x2 * zoomFactor);
            // Keeps the arc's bounding box from collapsing to zero size.
            if (radius < 1)
                radius = 1;
            xUmrechnung = x + (int) Math.rint(x1 * cos + y1 * sin);
            yUmrechnung = y + (int) Math.rint(y1 * cos - x1 * sin);

            if (modus != 0 && fillModus != 0) {
                g.setColor(bgColor);
                // The start angle adds the orientation converted from radians to degrees, so
                // orientation pi/2 turns x3=0 into 90. The extent is negated because AWT counts
                // positive angles counterclockwise, so y3=90 sweeps 90 degrees clockwise.
                g.fillArc(xUmrechnung - radius, yUmrechnung - radius, 2
                        * radius + 1, 2 * radius + 1, x3
                        + (int) Math.rint(180.0 * orientation / (Math.PI)), -y3);
            }

            if (modus != 1 && fillModus != 1) {
                g.setColor(fgColor);
                g.drawArc(xUmrechnung - radius, yUmrechnung - radius, 2
                        * radius, 2 * radius, x3
                        + (int) Math.rint(180.0 * orientation / (Math.PI)), -y3);
            }
            break;
        }
        case POLYLINIE:
            xRunden = new int[poly.npoints];
            yRunden = new int[poly.npoints];
            for (int i = 0; i < poly.npoints; i++) {
                xRunden[i] = x
                        + (int) Math.rint(poly.xpoints[i] * cos + poly.ypoints[i]
                                * sin);
                yRunden[i] = y
                        + (int) Math.rint(poly.ypoints[i] * cos - poly.xpoints[i]
                                * sin);
            }

            // fillPolygon closes the shape implicitly, while the outline below stays open through
            // drawPolyline.
            if (modus != 0 && fillModus != 0) {
                g.setColor(bgColor);
                g.fillPolygon(xRunden, yRunden, poly.npoints);
            }

            if (modus != 1 && fillModus != 1) {
                g.setColor(fgColor);
                g.drawPolyline(xRunden, yRunden, poly.npoints);
            }
            break;
        case POLYGON:
            // Same rotation as the polyline; the only difference is that drawPolygon closes the
            // outline back to the first point.
            xRunden = new int[poly.npoints];
            yRunden = new int[poly.npoints];
            for (int i = 0; i < poly.npoints; i++) {
                xRunden[i] = x
                        + (int) Math.rint(poly.xpoints[i] * cos + poly.ypoints[i]
                                * sin);
                yRunden[i] = y
                        + (int) Math.rint(poly.ypoints[i] * cos - poly.xpoints[i]
                                * sin);
            }
            if (modus != 0 && fillModus != 0) {
                g.setColor(bgColor);
                g.fillPolygon(xRunden, yRunden, poly.npoints);
            }

            if (modus != 1 && fillModus != 1) {
                g.setColor(fgColor);
                g.drawPolygon(xRunden, yRunden, poly.npoints);
            }
            break;
        }
    }

    /**
     * writes the object as DXF.
     * 
     * @param dxf
     *            DXFFileWriter
     * @param scaleFactor
     *            scaleFactor
     */
    public void writeAsDxf(DxfFileWriter dxf, double scaleFactor) {
        // Writes the shape without rotation, multiplying each coordinate by scaleFactor and
        // negating y, which flips the y axis relative to the stored symbol coordinates.
        switch (el) {
        case PUNKT:
            // A point is written as a circle of radius 1 times scaleFactor.
            dxf.writeCircle(new DPoint(x1 * scaleFactor, -y1 * scaleFactor),
                    1.0 * scaleFactor, "0", 0);
            break;
        case LINIE:
            dxf.writeLine(new DPoint(x1 * scaleFactor, -y1 * scaleFactor),
                    new DPoint(x2 * scaleFactor, -y2 * scaleFactor),
                    "0", 0);
            break;
        case DREIECK:
            // The triangle is written as three separate segments, the last one closing back at the
            // first vertex.
            dxf.writeLine(new DPoint(x1 * scaleFactor, -y1 * scaleFactor),
                    new DPoint(x2 * scaleFactor, -y2 * scaleFactor),
                    "0", 0);
            dxf.writeLine(new DPoint(x2 * scaleFactor, -y2 * scaleFactor),
                    new DPoint(x3 * scaleFactor, -y3 * scaleFactor),
                    "0", 0);
            dxf.writeLine(new DPoint(x3 * scaleFactor, -y3 * scaleFactor),
                    new DPoint(x1 * scaleFactor, -y1 * scaleFactor),
                    "0", 0);
            break;
        case RECHTECK:
            // In the export, as in draw, the rectangle uses x2/y2 as its second corner.
            dxf.writeLine(new DPoint(x1 * scaleFactor, -y1 * scaleFactor),
                    new DPoint(x1 * scaleFactor, -y2 * scaleFactor),
                    "0", 0);
            dxf.writeLine(new DPoint(x1 * scaleFactor, -y2 * scaleFactor),
                    new DPoint(x2 * scaleFactor, -y2 * scaleFactor),
                    "0", 0);
            dxf.writeLine(new DPoint(x2 * scaleFactor, -y2 * scaleFactor),
                    new DPoint(x2 * scaleFactor, -y1 * scaleFactor),
                    "0", 0);
            dxf.writeLine(new DPoint(x2 * scaleFactor, -y1 * scaleFactor),
                    new DPoint(x1 * scaleFactor, -y1 * scaleFactor),
                    "0", 0);
            break;
        case QUADRAT:
            // Like the other shapes, QUADRAT is written with y negated.
            dxf.writeLine(
                    new DPoint((x1 - x2) * scaleFactor, -(y1 + y2) * scaleFactor),
                    new DPoint((x1 + x2) * scaleFactor, -(y1 + y2) * scaleFactor),
                    "0", 0);
            dxf.writeLine(
                    new DPoint((x1 + x2) * scaleFactor, -(y1 + y2) * scaleFactor),
                    new DPoint((x1 + x2) * scaleFactor, -(y1 - y2) * scaleFactor),
                    "0", 0);
            dxf.writeLine(
                    new DPoint((x1 + x2) * scaleFactor, -(y1 - y2) * scaleFactor),
                    new DPoint((x1 - x2) * scaleFactor, -(y1 - y2) * scaleFactor),
                    "0", 0);
            dxf.writeLine(
                    new DPoint((x1 - x2) * scaleFactor, -(y1 - y2) * scaleFactor),
                    new DPoint((x1 - x2) * scaleFactor, -(y1 + y2) * scaleFactor),
                    "0", 0);
            break;
        case KREIS:
            // x2 holds the radius, so it is scaled like the centre.
            dxf.writeCircle(new DPoint(x1 * scaleFactor, -y1 * scaleFactor), x2
                    * scaleFactor, "0", 0);
            break;
        case BOGEN:
            // The angles x3 and y3 are passed unscaled and without the orientation or the sign
            // change that draw applies.
            dxf.writeArc(new DPoint(x1 * scaleFactor, -y1 * scaleFactor), x2
                    * scaleFactor, x3, y3, "0", 0);
            break;
        case POLYLINIE:
            // Writes npoints - 1 segments between consecutive points; a polyline with zero or one
            // point writes nothing.
            for (int i = 1; i < poly.npoints; i++) {
                dxf.writeLine(
                        new DPoint(poly.xpoints[i - 1] * scaleFactor,
                                -poly.ypoints[i - 1] * scaleFactor),
                        new DPoint(poly.xpoints[i] * scaleFactor,
                                -poly.ypoints[i] * scaleFactor),
                        "0", 0);
            }
            break;
        case POLYGON:
            for (int i = 1; i < poly.npoints; i++) {
                dxf.writeLine(
                        new DPoint(poly.xpoints[i - 1] * scaleFactor,
                                -poly.ypoints[i - 1] * scaleFactor),
                        new DPoint(poly.xpoints[i] * scaleFactor,
                                -poly.ypoints[i] * scaleFactor),
                        "0");
            }
            // Closes the outline from the last point back to the first; this reads index npoints -
            // 1 and so expects at least one point, and with a single point it writes a zero-length
            // line.
            dxf.writeLine(
                    new DPoint(poly.xpoints[poly.npoints - 1] * scaleFactor,
                            -poly.ypoints[poly.npoints - 1] * scaleFactor),
                    new DPoint(poly.xpoints[0] * scaleFactor,
                            -poly.ypoints[0] * scaleFactor),
                    "0", 0);
            break;
        }
    }
}
