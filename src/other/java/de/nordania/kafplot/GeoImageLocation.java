/*
 * Holds where a raster image lies in world coordinates and lets that placement be edited by input.
 * The placement is an origin (y, x), a size (w, h), a rotation r and a scale px in world units per
 * pixel. It is set directly, built by init, or fitted by least squares in transform() from the
 * control pairs in PP, each tying a Punkt, read as a world point, to an image pixel.
 * transform(DPoint) and inverse convert between pixels and world coordinates and feed the clip,
 * previews and point drawing. steps, need, getDefault, setObject, isReady and getMessage follow an
 * input sequence counted by the inherited step, in one of four modes chosen by setInputMode.
 */
package de.nordania.kafplot;

import de.nordania.awt.IGraphics;
import de.nordania.awt.IViewport;
import de.nordania.geom.DDimension;
import de.nordania.geom.DPoint;
import de.nordania.geom.DPolygon;
import de.nordania.geom.DRectangle;
import de.nordania.kafplot.event.DataBaseEvent;
import de.nordania.kafplot.event.DataBaseListener;
import de.nordania.text.IFormat;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;

public class GeoImageLocation
    extends InputObject
    implements DataBaseListener {

    /**
     * Any mode value other than CLIP, MOVE or RESIZE falls into the last branch of each mode
     * check, which pairs image pixels with control points.
     */
    public static final int INPUT_LOCATION = 1;
    public static final int INPUT_CLIP = 2;
    public static final int INPUT_MOVE = 3;
    public static final int INPUT_RESIZE = 4;

    /**
     * World position of pixel (0,0); with r at 0 the first coordinate y grows with the pixel
     * column and x falls with the pixel row.
     */
    private double y;
    private double x;
    /**
     * World extent of the whole image; transform() and the resize input set them to px times the
     * image width and height, while setSize sets them freely.
     */
    private double w, h;
    /**
     * r is the rotation in radians and px the world length of one pixel; a px of 0 counts as no
     * location in hasLocation.
     */
    private double r, px;
    /**
     * Clip rectangle in image pixels; null means the whole image.
     */
    private Rectangle clip = null;
        // <Punkt, DPoint>
    private Hashtable PP = new Hashtable();

    private int inputMode = INPUT_LOCATION;

    GeoImage parent;

    /**
     * Pending, uncommitted input: an image pixel in location mode but a world point in move and
     * resize mode; papu is the control point picked for it.
     */
    private DPoint imgPoint;
    private Punkt papu;

    public boolean isVisible() {
        return true;
    }

    public void setInputMode(int m) {
        inputMode = m;
    }

    public int getInputMode() {
        return inputMode;
    }

    public void setParent(GeoImage newparent) {
        parent = newparent;
    }

    public GeoImage getParent() {
        return parent;
    }

    public boolean equals(Object o) {
        // Only the six geometry values are compared, with ==, so clip, control pairs and mode do
        // not matter.
        if (o == null || !(o instanceof GeoImageLocation))
            return false;
        GeoImageLocation l = (GeoImageLocation) o;
        return (
            y == l.y
                && x == l.x
                && w == l.w
                && h == l.h
                && r == l.r
                && px == l.px);
    }

    public boolean hasLocation() {
        // Each branch of init sets a nonzero px, so this turns false only after a scale of 0 is
        // set or fitted.
        return (px != 0);
    }

    public void setLocation(double y, double x) {
        this.y = y;
        this.x = x;
    }

    public void setLocation(DPoint p) {
        setLocation(p.y, p.x);
    }

    public DPoint getLocation() {
        return new DPoint(y, x);
    }

    public double getY() {
        return y;
    }

    public double getX() {
        return x;
    }

    public void setSize(double w, double h) {
        this.w = w;
        this.h = h;
    }

    public DDimension getSize() {
        return new DDimension(w, h);
    }

    public double getWidth() {
        return w;
    }

    public double getHeight() {
        return h;
    }

    public void setAngle(double r) {
        this.r = r;
    }

    public double getAngle() {
        return r;
    }

    public void setScale(double px) {
        this.px = px;
    }

    public double getScale() {
        return px;
    }

    public void dataBaseUpdated(DataBaseEvent e) {
        // Rebinds each pair to the Punkt now stored under the same number in DataBase.P, keeping
        // its image pixel, and drops pairs whose number is gone; the fit is then redone from what
        // remains.
        Enumeration keys;
        keys = PP.keys();
        while (keys.hasMoreElements()) {
            Punkt p = (Punkt) keys.nextElement();
            DPoint pp = (DPoint) PP.get(p);
            // Datenbank hat Punkt ...
            Punkt np = (Punkt) DataBase.P.get(p.nr);
            if (np == null) {
                // ... nicht mehr?
                PP.remove(p);
            } else {
                // ... immer noch?
                PP.remove(p);
                PP.put(np, pp);
            }
        }
        // Returns without change if fewer than two pairs remain.
        transform();
    }

    public String toString() {
        return "GeoImageLocation: y="
            + IFormat.f_3.format(y)
            + " x="
            + IFormat.f_3.format(x)
            + " w="
            + IFormat.f_3.format(w)
            + " h="
            + IFormat.f_3.format(h);
    }

    /* overwrites */

    public int dataMode() {
        return 2;
    }

    public int steps() {
        // Clip needs two committed corners and move and resize need one; location input has no
        // step limit and alternates pixel and control point.
        if (inputMode == INPUT_CLIP)
            return 2;
        else if (inputMode == INPUT_MOVE)
            return 1;
        else if (inputMode == INPUT_RESIZE)
            return 1;
        else
            return Integer.MAX_VALUE;
    }

    public int need() {
        // In location mode even steps return the same code as the other modes, matching the DPoint
        // default, and odd steps, where setObject expects a Punkt, return the other.
        if (inputMode == INPUT_CLIP)
            return 32;
        else if (inputMode == INPUT_MOVE)
            return 32;
        else if (inputMode == INPUT_RESIZE)
            return 32;
        else
            return (step % 2 == 0)
                ? 32
                : 64;
    }

    public void setObject(Object o, boolean commit) {
        // Calls without commit only update the preview state; a commit applies the value and
        // advances step.
        if (inputMode == INPUT_CLIP) {
            if (step == 0 && o instanceof DPoint) {
                // Clicks arrive in world coordinates and become image pixels; the first corner is
                // clamped at 0 but not at the image's far edge.
                DPoint p = inverse((DPoint) o);
                clip =
                    new Rectangle(
                        Math.max(0, (int) Math.rint(p.x)),
                        Math.max(0, (int) Math.rint(p.y)),
                        0,
                        0);
                if (commit)
                    step++;
            } else if (step == 1 && o instanceof DPoint) {
                DPoint p = inverse((DPoint) o);
                // Extents may go negative while dragging left or up but stay between pixel 0 and
                // the image edge: with clip.x 50 on a 200-pixel-wide image, a click at 300 gives
                // width 150 and a click at 10 gives -40.
                clip.width = (int) Math.rint(p.x - clip.x);
                if (clip.width < 0)
                    clip.width = Math.max(-clip.x, clip.width);
                else
                    clip.width = Math.min(parent.getWidth() - clip.x, clip.width);
                clip.height = (int) Math.rint(p.y - clip.y);
                if (clip.height < 0)
                    clip.height = Math.max(-clip.y, clip.height);
                else
                    clip.height = Math.min(parent.getHeight() - clip.y, clip.height);
                // A negative extent is folded into the origin so the stored size is nonnegative: x
                // 50 with width -40 becomes x 10 with width 40.
                if (commit) {
                    if (clip.width < 0) {
                        clip.x += clip.width;
                        clip.width = -clip.width;
                    }
                    if (clip.height < 0) {
                        clip.y += clip.height;
                        clip.height = -clip.height;
                    }
                    step++;
                }
            }
        } else if (inputMode == INPUT_MOVE) {
            // The world point is used as is, without inverse, and on commit becomes the new
            // origin.
            imgPoint = (DPoint) o;
            if (commit && imgPoint != null) {
                y = imgPoint.y;
                x = imgPoint.x;
                step++;
            }
        } else if (inputMode == INPUT_RESIZE) {
            // Keeps origin, angle and aspect ratio and scales the image so its diagonal reaches
            // the picked world point.
            imgPoint = (DPoint) o;
            if (commit && imgPoint != null) {
                double iw = parent.getWidth();
                double ih = parent.getHeight();
                double id = Math.sqrt(iw * iw + ih * ih);
                // These locals shadow the fields: x holds the difference in the first coordinate,
                // y in the second, and only their length d is used.
                double x = y - imgPoint.y;
                double y = this.x - imgPoint.x;
                double d = Math.sqrt(x * x + y * y);
                // Example: a 300 by 400 pixel image has diagonal 500; a click 1000 away gives w
                // 600, h 800 and px 2, since both branches of px reduce to d / id.
                w = iw * d / id;
                h = ih * d / id;
                px = (w > h) ? w / iw : h / ih;
                step++;
            }
        } else if (step % 2 == 0 && o instanceof DPoint) {
            // The clicked world point becomes an image pixel under the current geometry.
            imgPoint = inverse((DPoint) o);
            if (commit)
                step++;
        } else if (step % 2 == 1 && o instanceof Punkt && imgPoint != null) {
            papu = (Punkt) o;
            if (commit) {
                PP.put(papu, imgPoint);
                imgPoint = null;
                papu = null;
                step++;
            }
        }
    }

    public Object getDefault() {
        if (inputMode == INPUT_CLIP)
            return new DPoint();
        else if (inputMode == INPUT_MOVE)
            return new DPoint();
        else if (inputMode == INPUT_RESIZE)
            return new DPoint();
        else if (step % 2 == 0)
            return new DPoint();
        else
            return new Long(InputProperties.getNextReservedNumber());
    }

    public Cursor getCurrentCursor() {
        if (inputMode == INPUT_CLIP)
            return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
        else if (inputMode == INPUT_MOVE)
            return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
        else if (inputMode == INPUT_RESIZE)
            return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
        else
            return (step % 2 == 0)
                ? Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR)
                : Cursor.getDefaultCursor();
    }

    public boolean isReady() {
        // In clip mode both corners must be committed. Otherwise, with step at 1 or more, at
        // least one input has been committed, and the input counts as complete.
        if (inputMode == INPUT_CLIP)
            return (step >= 2);
        return (step >= 1);
    }

    public boolean isAbortable() {
        return true;
    }

    public boolean hasClip() {
        return clip != null;
    }

    public Rectangle getClipRect() {
        // Returns the stored rectangle itself, so changes by the caller alter the clip; without a
        // clip a new rectangle over the whole image is built.
        if (clip == null)
            return new Rectangle(0, 0, parent.getWidth(), parent.getHeight());
        else
            return clip;
    }

    public void removeClip() {
        clip = null;
    }

    public void setClip(int x, int y, int w, int h) {
        clip = new Rectangle(x, y, w, h);
    }

    public DRectangle getImageBounds() {
        // Corners of the whole image: w along (cos r, -sin r) and h along (-sin r, -cos r) from
        // the origin; their order does not matter for the box.
        double sin = Math.sin(r);
        double cos = Math.cos(r);
        DPolygon poly = new DPolygon(4);
        poly.addPoint(y, x);
        poly.addPoint(y + w * cos, x - w * sin);
        poly.addPoint(y - h * sin, x - h * cos);
        poly.addPoint(y + w * cos - h * sin, x - w * sin - h * cos);
        return poly.getBounds();
    }

    public DPolygon getImagePolygon() {
        // Same corners as getImageBounds, ordered around the edge so the polygon's sides do not
        // cross.
        double sin = Math.sin(r);
        double cos = Math.cos(r);
        DPolygon poly = new DPolygon(4);
        poly.addPoint(y, x);
        poly.addPoint(y + w * cos, x - w * sin);
        poly.addPoint(y + w * cos - h * sin, x - w * sin - h * cos);
        poly.addPoint(y - h * sin, x - h * cos);
        return poly;
    }

    public DRectangle getBounds() {
        // Spans the control points' world positions, not the image; with no pairs min stays at
        // Double.MAX_VALUE and max at -Double.MAX_VALUE, giving negative extents.
        double minx = Double.MAX_VALUE;
        double miny = Double.MAX_VALUE;
        double maxx = -Double.MAX_VALUE;
        double maxy = -Double.MAX_VALUE;

        Enumeration keys = PP.keys();
        while (keys.hasMoreElements()) {
            DPoint p = (DPoint) keys.nextElement();
            minx = Math.min(minx, p.x);
            miny = Math.min(miny, p.y);
            maxx = Math.max(maxx, p.x);
            maxy = Math.max(maxy, p.y);
        }
        return new DRectangle(miny, minx, maxy - miny, maxx - minx);
    }

    public Message getMessage() {
        // Clip shows its size only once both extents are nonzero; image pixels print column then
        // row rounded, the move position y then x in world units.
        StringBuffer sb = new StringBuffer();
        if (inputMode == INPUT_CLIP) {
            if (clip == null) {
                sb.append("Ausschnitt wählen");
            } else {
                sb.append("Ausschnitt: ");
                sb.append(Integer.toString(clip.x));
                sb.append(", ");
                sb.append(Integer.toString(clip.y));
                if (clip.width != 0 && clip.height != 0) {
                    sb.append(", ");
                    sb.append(Integer.toString(clip.width));
                    sb.append(", ");
                    sb.append(Integer.toString(clip.height));
                }
            }
        } else if (inputMode == INPUT_MOVE) {
            if (imgPoint == null)
                sb.append("Neue Bildposition wählen");
            else
                sb.append(
                    "Bildposition: "
                        + IFormat.f_3.format(imgPoint.y)
                        + ", "
                        + IFormat.f_3.format(imgPoint.x));
        } else if (inputMode == INPUT_RESIZE) {
            sb.append("Neue Bildgröße wählen");
        } else if (step % 2 == 0) {
            if (imgPoint == null)
                sb.append("Bildpunkt wählen");
            else {
                sb.append("Bildpunkt: ");
                sb.append(Integer.toString((int) Math.rint(imgPoint.x)));
                sb.append(", ");
                sb.append(Integer.toString((int) Math.rint(imgPoint.y)));
            }
        } else {
            if (papu == null)
                sb.append("Passpunkt wählen");
            else {
                sb.append("Passpunkt: ");
                sb.append(Long.toString(papu.nr));
            }
        }
        return new Message(this, sb.toString(), sb.toString());
    }

    public String getClassName() {
        return "Image-Georeferenzierung";
    }

    public String getObjectName() {
        return parent.getName();
    }

    public boolean isViewable(IViewport view) {
        // Judged by the control points' bounds, so a location without pairs relies on the
        // empty-bounds values of getBounds.
        return view.intersects(getBounds());
    }

    public DPoint getHashPoint() {
        // Mean world position of the control points; with none, i is 0 and both coordinates are
        // NaN from 0.0 / 0.
        double y = 0.0;
        double x = 0.0;
        int i = 0;

        Enumeration keys = PP.keys();
        while (keys.hasMoreElements()) {
            DPoint p = (DPoint) keys.nextElement();
            y += p.y;
            x += p.x;
            i++;
        }
        return new DPoint(y / i, x / i);
    }

    public void clear() {
        // clear also resets the geometry through init, while clearPoints only drops the pairs;
        // neither touches clip or input mode.
        PP.clear();
        init();
    }

    public void clearPoints() {
        PP.clear();
    }

    private void init() {
        // Example: a 1000 by 500 pixel image and a range ymax - ymin of 200 give w 200, h 100 and
        // px 0.2, with pixel (0,0) at ymin, xmax. A zero-sized image gets a 100 by 100 box at
        // scale 1; a zero range keeps one world unit per pixel.
        y = DataBase.ymin;
        x = DataBase.xmax;

        int iw = parent.getWidth();
        int ih = parent.getHeight();
        if (iw == 0 || ih == 0) {
            w = 100;
            h = 100;
            px = 1;
        } else if (DataBase.ymax - DataBase.ymin != 0) {
            w = DataBase.ymax - DataBase.ymin;
            h = ih * (DataBase.ymax - DataBase.ymin) / iw;
            px = (DataBase.ymax - DataBase.ymin) / iw;
        } else {
            w = iw;
            h = ih;
            px = 1;
        }

        r = 0.0;
    }

    public Hashtable trafoPoints() {
        // Returns the table itself, so changes by the caller act on this location directly.
        return PP;
    }

    // Paßpunkte hinzufügen
    public void setTrafoPoint(Punkt func, DPoint impix) {
        PP.put(func, impix);
    }

    // Lage, Drehung und Maßstab aus den Paßpunkten berechnen
    public void transform() {
        // A four-parameter least-squares fit needs at least two pairs with distinct pixels;
        // otherwise dG below is 0.
        if (PP.size() < 2)
            return;

        double mxi = 0.0;
        double myi = 0.0;
        double mxa = 0.0;
        double mya = 0.0;
        Enumeration keys;
        keys = PP.keys();
        while (keys.hasMoreElements()) {
            DPoint func = (DPoint) keys.nextElement();
            DPoint impix = (DPoint) PP.get(func);
            // Image rows enter negated, matching the minus sign on rows in transform(DPoint).
            mxi += +impix.x;
            myi += -impix.y;
            mxa += func.y;
            mya += func.x;
        }
        mxi /= PP.size();
        myi /= PP.size();
        mxa /= PP.size();
        mya /= PP.size();

        double ixix = 0.0;
        double iyiy = 0.0;
        double ixiy = 0.0;
        double ixly = 0.0;
        double ixlx = 0.0;
        double iylx = 0.0;
        double ixly2 = 0.0;
        keys = PP.keys();
        while (keys.hasMoreElements()) {
            DPoint func = (DPoint) keys.nextElement();
            DPoint impix = (DPoint) PP.get(func);
            double ixk = +impix.x - mxi;
            double iyk = -impix.y - myi;
            double lxk = func.y - mxa;
            double ylk = func.x - mya;
            ixix += ixk * ixk;
            iyiy += iyk * iyk;
            ixiy += iyk * ixk;
            ixly += iyk * lxk;
            ixlx += iyk * ylk;
            iylx += ixk * lxk;
            ixly2 += ixk * ylk;
        }
        // g and h are px times cos r and sin r. Example: pixels (0,0) and (10,0) tied to world
        // (100,200) and (120,200) give means 5, 0, 110, 200, dG 50 and iylx 100, so g 2, h 0,
        // scale 2, angle 0.
        double dG = ixix + iyiy;
        double h = (ixly - ixly2) / dG;
        double g = (ixlx + iylx) / dG;
        double m1 = Math.sqrt(h * h + g * g);
        double alpha = Math.atan2(h, g);

        px = m1;
        r = alpha;
        // Size follows from the fitted scale and the current image dimensions.
        w = px * parent.getWidth();
        this.h = px * parent.getHeight();
        // The origin is where pixel (0,0) lands: the world mean minus the scaled, rotated pixel
        // mean; in the example y is 110 - 2 * 5 = 100 and x stays 200.
        y = mxa - g * mxi - h * myi;
        x = mya - g * myi + h * mxi;
    }

    public DPoint transform(int x, int y) {
        // Takes column x and row y; DPoint is built in (y, x) order.
        return transform(new DPoint(y, x));
    }

    public DPoint transform(DPoint imgPoint) {
        // Column runs along (cos r, -sin r) and row along (-sin r, -cos r), each scaled by px.
        // Example: r 0, px 2, origin (100, 200): column 10, row 5 maps to y 120, x 190.
        return new DPoint(
            y + imgPoint.x * Math.cos(r) * px - imgPoint.y * Math.sin(r) * px,
            x - imgPoint.x * Math.sin(r) * px - imgPoint.y * Math.cos(r) * px);
    }

    public DPoint inverse(DPoint locPoint) {
        // Exact inverse of transform(DPoint): the world offset is rotated back by r and divided by
        // px, so px must be nonzero. In the example (120, 190) gives dy 20, dx 10, hence column
        // 10, row 5.
        double dy = locPoint.y - y;
        double dx = x - locPoint.x;
        double sin = Math.sin(r);
        double cos = Math.cos(r);
        return new DPoint((cos * dx - sin * dy) / px, (cos * dy + sin * dx) / px);
    }

    public void drawObject(IGraphics g, boolean gl, boolean xor) {
        drawForeground(g, gl, xor);
    }

    public void drawBackground(IGraphics g, boolean gl, boolean xor) {
    }

    public void drawForeground(IGraphics g, boolean gl, boolean xor) {
        // Only XOR drawing happens, so drawing the same preview twice removes it again.
        if (!xor)
            return;

        if (inputMode == INPUT_CLIP && clip != null) {
            // Clip corners are pixels, so each goes through transform and the outline follows the
            // image's rotation.
            DPoint p0 = transform(clip.x, clip.y);
            DPoint p1 = transform(clip.x + clip.width, clip.y);
            DPoint p2 = transform(clip.x, clip.y + clip.height);
            DPoint p3 = transform(clip.x + clip.width, clip.y + clip.height);
            g.drawLine(p0, p1);
            g.drawLine(p1, p3);
            g.drawLine(p3, p2);
            g.drawLine(p2, p0);
        } else if (inputMode == INPUT_MOVE) {
            // Axis-parallel box of the current size at the picked world point, drawn without the
            // angle r.
            if (imgPoint != null) {
                g.drawLine(imgPoint.y, imgPoint.x, imgPoint.y + w, imgPoint.x);
                g.drawLine(imgPoint.y, imgPoint.x, imgPoint.y, imgPoint.x - h);
                g.drawLine(
                    imgPoint.y + w,
                    imgPoint.x,
                    imgPoint.y + w,
                    imgPoint.x - h);
                g.drawLine(
                    imgPoint.y,
                    imgPoint.x - h,
                    imgPoint.y + w,
                    imgPoint.x - h);
            }
        } else if (inputMode == INPUT_RESIZE) {
            if (imgPoint != null) {
                // Same size computation as the resize commit in setObject, previewed from the
                // current origin without rotation.
                double iw = parent.getWidth();
                double ih = parent.getHeight();
                double id = Math.sqrt(iw * iw + ih * ih);
                double x = y - imgPoint.y;
                double y = this.x - imgPoint.x;
                double d = Math.sqrt(x * x + y * y);
                double gw = iw * d / id;
                double gh = ih * d / id;
                g.drawLine(this.y, this.x, this.y + gw, this.x);
                g.drawLine(this.y, this.x, this.y, this.x - gh);
                g.drawLine(this.y + gw, this.x, this.y + gw, this.x - gh);
                g.drawLine(this.y, this.x - gh, this.y + gw, this.x - gh);
            }
        } else {
            // Draws every stored pair, then the pending one, whose parts may be null.
            Enumeration keys = PP.keys();
            while (keys.hasMoreElements()) {
                Punkt func = (Punkt) keys.nextElement();
                drawPoint(g, gl, xor, func, (DPoint) PP.get(func));
            }
            drawPoint(g, gl, xor, papu, imgPoint);
        }
    }

    private void drawPoint(
        IGraphics g,
        boolean gl,
        boolean xor,
        Punkt papu,
        DPoint imgPoint) {

        // Joins the control point to where its pixel lands under the current geometry, so after a
        // fit the line shows the residual.
        Point papup = null;
        DPoint glp = null;

        if (imgPoint != null) {
            glp = transform(imgPoint);
        }
        if (glp != null) {
            papup = g.getGraphicPoint(glp, new Point());
        }
        if (papu != null) {
            g.getGraphicPoint(papu, new Point());
        }

        if (xor)
            g.setXORMode();
        if (glp != null && papu != null)
            g.drawLine(papu, glp);
        // A 5-pixel cross marks the pixel's screen spot when it lies inside the view.
        if (glp != null && g.contains(glp)) {
            Graphics gs = g.getGraphics();
            gs.drawLine(papup.x - 5, papup.y, papup.x + 5, papup.y);
            gs.drawLine(papup.x, papup.y - 5, papup.x, papup.y + 5);
        }
        if (papu != null)
            papu.drawObject(g, KafPlotProperties.isPunktArtVisible, xor);
    }

    public void drawInscription(IGraphics g, boolean gl, boolean xor) {
    }

    /* constructor */

    public GeoImageLocation(GeoImage parent) {
        super();
        // The parent is checked before init, which reads the image size from it; getClassName
        // needs no parent to build the message.
        this.parent = parent;
        if (parent == null)
            throw new NullPointerException(getClassName() + " mit leerem Image");
        init();
    }
}
