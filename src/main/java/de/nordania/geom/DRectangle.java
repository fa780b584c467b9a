/*
 * Axis-aligned rectangle of doubles in which width extends along y from y, and height extends
 * along x from x. As a GeomElement it gives its perimeter as length and a closed five-point
 * outline. It supports containment tests, growing to include points or rectangles, intersection
 * tests and clipping, and outcodes built from the OUT_ bit flags.
 */
package de.nordania.geom;

import de.nordania.text.IFormat;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class DRectangle implements GeomElement
{ 
	public static final int OUT_LEFT = 1;
	public static final int OUT_TOP = 2;
	public static final int OUT_RIGHT = 4;
	public static final int OUT_BOTTOM = 8;

	public double y;
	public double x;
	public double width;
	public double height;

	public DRectangle() {
		this(0,0,0,0);
	}
	public DRectangle(DRectangle r) {
		this(r.y, r.x, r.width, r.height);
	}
	public DRectangle(double y, double x, double w, double h) {
		this.y = y;
		this.x = x;
		width = w;
		height = h;
	}
	public double getLength() {
		return 2*width + 2*height;
	}
	public DRectangle getBounds() {
		return new DRectangle(y, x, width, height);
	}
	/**
	 * Walks the corners (y,x), (y+width,x), (y+width,x+height) and (y,x+height), then repeats the
	 * first corner to close the ring, giving five points; a sixth call throws.
	 */
	public Enumeration points() {
		return new Enumeration() {
			int i = 0;
			public boolean hasMoreElements() { return i < 5; }
			public Object nextElement() throws NoSuchElementException {
				i++;
				if (i == 1) {
					return new DPoint(y, x);
				} else if (i == 2) {
					return new DPoint(y+width, x);
				} else if (i == 3) {
					return new DPoint(y+width, x+height);
				} else if (i == 4) {
					return new DPoint(y, x+height);
				} else if (i == 5) {
					return new DPoint(y, x);
				} else {
					throw new NoSuchElementException("DRectangle Enumeration");
				}
			}
		};
	}

	public void setBounds(DRectangle r) {
		setBounds(r.y, r.x, r.width, r.height);
	}
	public void setBounds(double y, double x, double w, double h) {
		this.y = y;
		this.x = x;
		width = w;
		height = h;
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
	public void translate(double y, double x) {
		setLocation(this.y+y, this.x+x);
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

	public boolean equals(Object obj) {
		if (obj instanceof DRectangle) {
			DRectangle r = (DRectangle)obj;
			// Compares all four values exactly, with no tolerance, unlike DPoint.equals.
			return ((y == r.y) && (x == r.x) && (width == r.width) && (height == r.height));
		} else {
			return false;
		}
	}
	public boolean contains(DPoint p) {
		return contains(p.y, p.x);
	}
	public boolean contains(double py, double px) {
		// Edges are inclusive, so a point lying on y+width or x+height still counts as inside.
		return (py >= y) && (py - y <= width) && (px >= x) && (px - x <= height);
	}
	public boolean contains(double ry, double rx, double rw, double rh)
  {
		return (rx >= x) && (ry >= y) && (rx+rh <= x+height) && (ry+rw <= y+width);
  }
	public boolean contains(DRectangle r) {
		return contains(r.y, r.x, r.width, r.height);
	}
	public void add(double py, double px) {
		// The far edges are taken before y and x are lowered, because the new width and height are
		// measured from the new origin; for example, rectangle (0,0,2,3) plus point (5,-1) becomes
		// (0,-1,5,4).
		double y1 = Math.max(y+width, py);
		double x1 = Math.max(x+height, px);
		y = Math.min(y, py);
		x = Math.min(x, px);
		width = y1 - y;
		height = x1 - x;
	}
	public void add(DPoint p) {
		add(p.y, p.x);
	}
	public void add(DRectangle r) {
		double y1 = Math.max(y+width, r.y+r.width);
		double x1 = Math.max(x+height, r.x+r.height);
		y = Math.min(y, r.y);
		x = Math.min(x, r.x);
		width = y1 - y;
		height = x1 - x;
	}
	public boolean intersects(double ry, double rx, double rw, double rh) {
	return (rx+rh > x && ry+rw > y && rx < x+height && ry < y+width);

	}
	public boolean intersects(DRectangle r) {
		return intersects(r.y, r.x, r.width, r.height);
	}
	/**
	 * Clips to the overlap; for rectangles that do not overlap, the resulting width or height
	 * comes out negative rather than empty.
	 */
	public DRectangle intersect(DRectangle r) {
		double dy = Math.max(y, r.y);
		double y1 = Math.min(y+width, r.y+r.width);
		double dx = Math.max(x, r.x);
		double x1 = Math.min(x+height, r.x+r.height);
		return new DRectangle(dy, dx, y1 - dy, x1 - dx);
	}
	
	public int outcode(double py, double px)
	{
		int out = 0;
		// Edge points count as inside here, so with y=0 and width=10 a py of 10 gets no OUT_RIGHT,
		// while a width of zero or less flags both LEFT and RIGHT whatever py is. Along x, a value
		// below x sets OUT_BOTTOM and one beyond x+height sets OUT_TOP.
		if (width <= 0)
			out |= OUT_LEFT | OUT_RIGHT;
		else if (py < y) out |= OUT_LEFT;
		else if (py > y+width) out |= OUT_RIGHT;

		if (height <= 0)
			out |= OUT_TOP | OUT_BOTTOM;
		else if (px < x) out |= OUT_BOTTOM;
		else if (px > x+height) out |= OUT_TOP;
		return out;
	}
	public int incode(double py, double px)
	{
		int incode = 0;
		// Works like outcode but with inclusive comparisons, so points on an edge are flagged as
		// well; on the rectangle above, a py of 10 gets OUT_RIGHT.
		if (width <= 0)
			incode |= OUT_LEFT | OUT_RIGHT;
		else if (py <= y) incode |= OUT_LEFT;
		else if (py >= y+width) incode |= OUT_RIGHT;

		if (height <= 0)
			incode |= OUT_TOP | OUT_BOTTOM;
		else if (px <= x) incode |= OUT_BOTTOM;
		else if (px >= x+height) incode |= OUT_TOP;
		return incode;
	}

	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append("DRectangle:");
		s.append(" y=");
	  s.append(IFormat.f_3.format(y));
	  s.append(" x=");
	  s.append(IFormat.f_3.format(x));
	  s.append(" w=");
	  s.append(IFormat.f_3.format(width));
	  s.append(" h=");
	  s.append(IFormat.f_3.format(height));
	  return s.toString();
	}

}
