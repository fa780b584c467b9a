/*
 * Axis-parallel rectangle stored as a corner (y, x) plus extents, where width runs along y and
 * height along x. Constructors, setBounds and getBounds all take (y, x, width, height) in that
 * order. Containment, union (add), intersection and the outcode methods all compare against the
 * far edges y + width and x + height. The point enumeration walks the corners as a closed ring,
 * and the OUT_ constants are single bits that outcode and incode combine with OR.
 */
package de.nordania.geom;

import de.nordania.text.IFormat;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * <p>
 * Die Klasse DRectangle ermöglicht die Definition achsenparalleler
 * Rechtecke mit Koordinaten vom Datentyp <tt>double</tt>.
 * </p>
 *
 * @see DPolygon
 */
public class DRectangle implements GeomElement {

    /**
     * Distinct powers of two so they can be combined in one int; OUT_LEFT and OUT_RIGHT refer to
     * the y axis, OUT_BOTTOM and OUT_TOP to the x axis.
     */
    public static final int OUT_LEFT = 1;
    public static final int OUT_TOP = 2;
    public static final int OUT_RIGHT = 4;
    public static final int OUT_BOTTOM = 8;

    public double x, y, width, height;

    public DRectangle() {
        this(0.0, 0.0, 0.0, 0.0);
    }


    /**
     * Copies the four values of r field by field, so later changes to r do not affect the new
     * rectangle.
     */
    public DRectangle(DRectangle r) {
        this(r.y, r.x, r.width, r.height);
    }


    public DRectangle(double y, double x, double w, double h) {
        this.y = y; this.x = x; this.width = w; this.height = h;
    }


    @Override
    public double getLength() {
        // Perimeter from both extents: a rectangle with width 3 and height 2 gives 10.
        return 2 * width + 2 * height;
    }


    @Override
    public DRectangle getBounds() {
        // Returns a new object, not this one. The width and height values keep their argument
        // positions.
        return new DRectangle(y, x, width, height);
    }


    @Override
    public Enumeration points() {
        // Yields five DPoints: (y,x), (y+width,x), (y+width,x+height), (y,x+height) and the start
        // corner again to close the ring; a sixth call throws. Corners are computed from the
        // fields on each call, so changing the rectangle during enumeration changes the later
        // points.
        return new Enumeration() {
            int i = 0;

            @Override
            public boolean hasMoreElements() {
                return i < 5;
            }

            @Override
            public Object nextElement() {
                i++;
                if (i == 1) {
                    return new DPoint(y, x);
                } else if (i == 2) {
                    return new DPoint(y + width, x);
                } else if (i == 3) {
                    return new DPoint(y + width, x + height);
                } else if (i == 4) {
                    return new DPoint(y, x + height);
                } else if (i == 5) {
                    return new DPoint(y, x);
                } else
                    throw new NoSuchElementException("DRectangle Enumeration");
            }
        };
    }


    public void setBounds(DRectangle r) {
        setBounds(r.y, r.x, r.width, r.height);
    }


    public void setBounds(double y, double x, double width, double height) {
        this.y = y;
        this.x = x;
        this.width = width;
        this.height = height;
    }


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


    public void translate(double deltaY, double deltaX) {
        setLocation(this.y + deltaY, this.x + deltaX);
    }


    public DDimension getSize() {
        return new DDimension(width, height);
    }


    public void setSize(DDimension d) {
        setSize(d.width, d.height);
    }


    public void setSize(double width, double height) {
        this.width = width;
        this.height = height;
    }


    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DRectangle) {
            DRectangle r = (DRectangle) obj;
            return ((y == r.y) && (x == r.x) &&
                    (width == r.width) && (height == r.height));
        }
        return false;
    }


    public boolean contains(DPoint p) {
        return contains(p.y, p.x);
    }


    /**
     * Edges count as inside: with y=0 and width=2, a point at y=2 is contained.
     */
    public boolean contains(double y, double x) {
        return ((y >= this.y) &&
                ((y - this.y) <= this.width) &&
                (x >= this.x) &&
                ((x - this.x) <= this.height));
    }


    /**
     * True when the rectangle (y, x, w, h) lies entirely within this one; shared edges are
     * allowed.
     */
    public boolean contains(double y, double x, double w, double h) {
        return ((x >= this.x) &&
            (y >= this.y) &&
            ((x + h) <= (this.x + this.height)) &&
            ((y + w) <= (this.y + this.width)));
    }


    public boolean contains(DRectangle r) {
        return contains(r.y, r.x, r.width, r.height);
    }


    /**
     * The far edges are taken before the corner moves, so each new extent reaches from the new
     * corner to the greater far edge. Example: with y=0 and width=2, adding y=5 gives width 5;
     * adding y=-1 instead gives y=-1 and width 3.
     */
    public void add(double y, double x) {
        double x2 = Math.max(this.y + this.width, y);
        double y2 = Math.max(this.x + this.height, x);
        this.y = Math.min(this.y, y);
        this.x = Math.min(this.x, x);

        this.width = x2 - this.y;
        this.height = y2 - this.x;
    }


    public void add(DPoint p) {
        add(p.y, p.x);
    }


    /**
     * Same union as the point version, using the far edges of both rectangles.
     */
    public void add(DRectangle r) {
        double x2 = Math.max(this.y + this.width, r.y + r.width);
        double y2 = Math.max(this.x + this.height, r.x + r.height);
        this.y = Math.min(this.y, r.y);
        this.x = Math.min(this.x, r.x);

        this.width = x2 - this.y;
        this.height = y2 - this.x;
    }


    /**
     * Uses strict comparisons, so rectangles that only touch along an edge do not intersect.
     */
    public boolean intersects(double y, double x, double w, double h) {
        return ((x + h > this.x) && (y + w > this.y) &&
                (x < this.x + this.height) &&
                (y < this.y + this.width));
    }


    public boolean intersects(DRectangle r) {
        return intersects(r.y, r.x, r.width, r.height);
    }


    /**
     * Builds the overlap from the larger near edges and the smaller far edges; for disjoint inputs
     * the resulting width or height comes out negative.
     */
    public DRectangle intersect(DRectangle r) {
        double x1 = Math.max(x, r.x);
        double x2 = Math.min(x+height, r.x+r.height);
        double y1 = Math.max(y, r.y);
        double y2 = Math.min(y+width, r.y+r.width);
        return new DRectangle(y1, x1, y2-y1, x2-x1);
    }


    // Lage eines Punktes außerhalb des Rechtecks als Bitmaske; der Rand zählt als innen
    public int outcode(double y, double x) {
        int out = 0;

        // A rectangle with no positive extent along y marks every point as both left and right,
        // and the same holds for height along x below.
        if (this.width <= 0.0) {
            out |= OUT_RIGHT | OUT_LEFT;
        } else if (y < this.y) {
            out |= OUT_LEFT;
        } else if (y > this.y + this.width) {
            out |= OUT_RIGHT;
        }

        if (this.height <= 0.0) {
            out |= OUT_TOP | OUT_BOTTOM;
        } else if (x < this.x) {
            out |= OUT_BOTTOM;
        } else if (x > this.x + this.height) {
            out |= OUT_TOP;
        }
        return out;
    }


    // wie outcode, jedoch zählt der Rand als außen
    public int incode(double y, double x) {
        int out = 0;

        // Example for y=0 and width=2: a point at y=2 sets OUT_RIGHT here, while outcode returns
        // no y bit for it.
        if (this.width <= 0.0) {
            out |= OUT_RIGHT | OUT_LEFT;
        } else if (y <= this.y) {
            out |= OUT_LEFT;
        } else if (y >= this.y + this.width) {
            out |= OUT_RIGHT;
        }

        if (this.height <= 0.0) {
            out |= OUT_TOP | OUT_BOTTOM;
        } else if (x <= this.x) {
            out |= OUT_BOTTOM;
        } else if (x >= this.x + this.height) {
            out |= OUT_TOP;
        }
        return out;
    }


    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("DRectangle:");
        buf.append(" y="); buf.append(IFormat.f_3.format(y));
        buf.append(" x="); buf.append(IFormat.f_3.format(x));
        buf.append(" w="); buf.append(IFormat.f_3.format(width));
        buf.append(" h="); buf.append(IFormat.f_3.format(height));
        return buf.toString();
    }


}
