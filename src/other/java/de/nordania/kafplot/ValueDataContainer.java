/*
 * Base for data containers that carry crack (Riss) metadata, merge statistics, build an outline
 * around their points, and draw that outline and its labels. Name, origin, id, type and date calls
 * are passed on to rissInfo. updateStatistik folds each incoming Stat into maxStat as a running
 * average, and into maximum Grzw and Egk values. createHull builds the outline from getPunkte(),
 * and the draw methods read the result. The attribute methods expose no attributes.
 */
package de.nordania.kafplot;

import de.nordania.awt.ClearPolygon;
import de.nordania.awt.IGraphics;
import de.nordania.awt.IViewport;
import de.nordania.geom.DLine;
import de.nordania.geom.DRectangle;
import de.nordania.text.IFormat;
import de.nordania.util.VoidEnumerator;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

public abstract class ValueDataContainer extends DataContainer
{

    /**
     * RissInformationen
     */
    protected RissInfo rissInfo;

    /**
     * Zusammengefasste Statistik der Risspunkte.
     */
    public Stat4 maxStat = new Stat4(null, null);
    /**
     * Maximaler Grzw-Wert der Statistiken.
     */
    public int maxStatGrzw;

    /**
     * Maximaler Egk-Wert der Statistiken.
     */
    public int maxStatEgk;

    /**
     * Wurde eine Statistik im Riss uebernommen?
     */
    public boolean hasStatistik = false;

    /***********************  Root Operation  ***********************/

    public RissInfo getRissInfo()
    {
        return rissInfo;
    }

    /**
     * The string is handed to rissInfo.parseString rather than stored as is. This and every other
     * delegate here dereference rissInfo, so it must be assigned before any of them is called.
     */
    public void setName(String s)
    {
        rissInfo.parseString(s);
    }

    public boolean hasName()
    {
        return rissInfo.hasName();
    }

    public String getName()
    {
        return rissInfo.getName();
    }

    public String getKeyString()
    {
        return rissInfo.getKeyString();
    }

    public void setEntstehung(String s)
    {
        rissInfo.setEntstehung(s);
    }

    public boolean hasEntstehung()
    {
        return rissInfo.hasEntstehung();
    }

    public String getEntstehung()
    {
        return rissInfo.getEntstehung();
    }

    public int getId()
    {
        return rissInfo.getId();
    }

    public void setTyp(int i)
    {
        rissInfo.setTyp(i);
    }

    public int getTyp()
    {
        return rissInfo.getTyp();
    }

    public String getDate()
    {
        return rissInfo.getDate();
    }

    /**
     * Counts the non-null statistics merged so far; it is the weight of the old average in
     * updateStatistik.
     */
    int statCount = 0;

    /**
     * A null statistic is ignored and does not advance statCount.
     */
    public void updateStatistik(Stat s)
    {
        if (s != null)
        {
            // DataBase.updateStatistik runs first on maxStat; the index-4 values are then
            // overwritten below with averages.
            DataBase.updateStatistik(maxStat, s);
            double c = statCount;
            // c is the count before this merge and c1 the count after it, so each index-4 value
            // becomes a running mean. Example: two merges so far with V(4)=10, and this s has
            // getSumV()=16, giving rint((10*2+16)/3) = 12.
            double c1 = ++statCount;

            // Math.rint rounds to the nearest even value on a tie, and the result is cast to
            // short, so averages outside the short range wrap.
            maxStat.setV(4,
            (short)Math.rint( (maxStat.getV(4) * c + s.getSumV()) / c1));
            maxStat.setSaV(4,
            (short)Math.rint((maxStat.getSaV(4) * c + s.getMaxSaV()) / c1));
            maxStat.setSaN(
            4, (short)Math.rint((maxStat.getSaN(4) * c + s.getMaxSaN()) / c1));
            maxStat.setEp(4,
            (short)Math.rint((maxStat.getEp(4) * c + s.getSumEp()) / c1));
            maxStat.setEv(4,
            (short)Math.rint((maxStat.getEv(4) * c + s.getMidEv()) / c1));
            maxStat.setNv(4,
            (short)Math.rint((maxStat.getNv(4) * c + s.getMaxNv()) / c1));
            maxStat.setGf(4,
            (short)Math.rint( (maxStat.getGf(4) * c + s.getSumGf()) / c1));

            // Grzw and Egk keep the largest value seen, not an average; both start at 0.
            maxStatGrzw = Math.max(maxStatGrzw, s.getMaxGrzw());
            maxStatEgk = Math.max(maxStatEgk, s.getMaxEgk());

            hasStatistik = true;
        }
    }

    /***********************  Hull Operation  ***********************/

    private Vector hull;

    public Vector getHull()
    {
        return hull;
    }

    /**
     * Builds the outline as a closed list of points whose first and last elements are the same
     * Punkt. Points are removed from the table returned by getPunkte() as they are placed or
     * discarded.
     */
    protected void createHull()
    {
        hull = new Vector();

        PunktTable all = getPunkte();
        // check if empty!
        if (all.size() == 0)
        {
            // With no points the hull stays an empty Vector, which the draw methods skip.
            return;
        }

        // Strict comparisons keep the first point found for each extreme. If every point has the
        // same y, lowPunkt and highPunkt are the same object.
        Punkt lowPunkt = null;
        double lowyPunkt = Double.MAX_VALUE;
        Punkt highPunkt = null;
        double highyPunkt = -Double.MAX_VALUE;

        // search extrema
        for (Enumeration e = all.elements(); e.hasMoreElements();)
        {
            Punkt p = (Punkt)e.nextElement();
            if (p.y < lowyPunkt)
            {
                lowPunkt = p;
                lowyPunkt = p.y;
            }
            if (p.y > highyPunkt)
            {
                highPunkt = p;
                highyPunkt = p.y;
            }
        }
        // The starting outline is low, high, low: two opposite segments that later passes split.
        hull.addElement(lowPunkt);
        hull.addElement(highPunkt);
        hull.addElement(lowPunkt);
        all.remove(lowPunkt);
        all.remove(highPunkt);

        // repeat until no further hull point is found
        for (;;)
        {
            int hSize = hull.size();
            // Pruning starts only once the outline has more than three entries, that is, after a
            // first point has been inserted.
            if (hSize > 3)
            {
                for (Enumeration e = all.elements(); e.hasMoreElements();)
                {
                    Punkt p = (Punkt)e.nextElement();
                    Punkt h = (Punkt)hull.firstElement();
                    double x = 0;
                    // distance to the first hull segment with a positive distance;
                    // points with a negative distance are dropped
                    for (int i = 1; i < hSize; i++)
                    {
                        Punkt k = (Punkt)hull.elementAt(i);
                        x = DLine.getDistance(h.y, h.x, k.y, k.x, p.y, p.x);
                        if (x > 0)
                        {
                            break;
                        }
                        h = k;
                    }
                    if (x < 0)
                    {
                        all.remove(p);
                    }

                }
            }
            // now search maximum way if !empty
            Punkt h = (Punkt)hull.firstElement();
            boolean foundMax = false;

            // For each segment h-k, the remaining point farthest on its positive side is inserted
            // before k. h then moves to that point, so the next index tests the new segment
            // found-k. A distance of 0 or less never qualifies.
            for (int i = 1; i < hull.size(); i++)
            {
                Punkt k = (Punkt)hull.elementAt(i);
                double max = 0;
                Punkt found = null;
                for (Enumeration e = all.elements(); e.hasMoreElements();)
                {
                    Punkt p = (Punkt)e.nextElement();
                    double d = DLine.getDistance(h.y, h.x, k.y, k.x, p.y, p.x);
                    if (d > max)
                    {
                        max = d;
                        found = p;
                    }
                }

                if (found != null)
                {
                    foundMax = true;
                    hull.insertElementAt(found, i);
                    all.remove(found);
                    h = found;
                }
                else
                {
                    h = k;
                }
            }

            // The loop stops after a pass that inserts no point, which happens at the latest when
            // the table is empty.
            if (!foundMax)
            {
                break;
            }

        }
    }

    /**
     * Fills the outline clipped to the viewport. Each edge is trimmed by port.intersectLine, and
     * the viewport outcode is kept in outs so that IGraphics.addViewPortPoints can add points to
     * poly between visible pieces.
     */
    public void drawHullBackground(IGraphics graphics, boolean drawAll,
    boolean filled)
    {

        IViewport port = graphics.getViewport();

        if (!isVisible() || !isViewable(port))
        {
            return;
        }

        if (hull == null || hull.size() < 1)
        {
            return;
        }

        // draw !
        Graphics g = graphics.getGraphics();
        // reused for the point conversion
        Point tmp0 = new Point();

        int outs = 0;
        int len = hull.size();
        Polygon poly = new ClearPolygon(len);
        Punkt p1 = (Punkt)hull.elementAt(0);
        // outs starts as the outcode of the first outline point. After a visible piece it is reset
        // to the outcode of that piece's end.
        outs = port.incode(p1.y, p1.x);

        for (int i = 1; i < len; i++)
        {
            // get line
            Punkt p2 = (Punkt)hull.elementAt(i);
            DLine l = port.intersectLine(p1.y, p1.x, p2.y, p2.x);

            if (l != null)
            {
                // tmp0 is reused for each conversion, and its coordinates are copied into poly at
                // once.
                tmp0 = graphics.getGraphicPoint(l.ya, l.xa, tmp0);
                poly.addPoint(tmp0.x, tmp0.y);
                tmp0 = graphics.getGraphicPoint(l.ye, l.xe, tmp0);
                poly.addPoint(tmp0.x, tmp0.y);
                outs = port.incode(l.ye, l.xe);
            }

            outs = IGraphics.addViewPortPoints(outs, p2.y, p2.x, port, poly);
            p1 = p2;
        }

        // fill the clipped hull
        if (poly.npoints > 2)
        {
            g.fillPolygon(poly.xpoints, poly.ypoints, poly.npoints);
        }
    }

    /**
     * Draws each outline edge with graphics.drawLine and width argument 3. An outline with fewer
     * than two entries draws nothing.
     */
    public void drawHullForeground(IGraphics graphics, boolean drawAll,
    boolean filled)
    {

        IViewport port = graphics.getViewport();
        Graphics g = graphics.getGraphics();
        Point tmp0 = new Point(), tmp1 = new Point();

        if (hull == null || hull.size() < 1)
        {
            return;
        }

        int len = hull.size();
        if (!isVisible() || !isViewable(port) || len < 2)
        {
            return;
        }

        Punkt p1 = (Punkt)hull.elementAt(0);

        for (int i = 1; i < len; i++)
        {
            Punkt p2 = (Punkt)hull.elementAt(i);
            graphics.drawLine(p1, p2, 3);
            p1 = p2;
        }
    }

    /***********************  Inscription Operation  ***********************/

    /**
     * Wird in der Teil-Entfernungsmessbeschriftung benutzt.
     */
    private static final TextArt ta = TextArt.create(11);

    /**
     * Centres the container's name on the middle of getBounds(). The text is shifted left by half
     * its measured width and down by half the font ascent; for a name 60 pixels wide, drawing
     * starts at pt.x - 30.
     */
    public void drawHullInscription(IGraphics graphics, boolean drawAll,
    boolean filled)
    {

        // check for name
        if (getName() == null)
        {
            return;
        }

        // check viewability
        if (!isViewable(graphics.getViewport()))
        {
            return;
        }

        // get the middle of hull
        DRectangle rc = getBounds();
        // The centre is taken from the rectangle's y/width for x and x/height for y; later calls
        // pass x and y in that order.
        double x = rc.y + rc.width / 2;
        double y = rc.x + rc.height / 2;

        // is this symbol visible ?
        if (!graphics.contains(x, y))
        {
            // Nothing is drawn when the centre lies outside the graphics area, even if part of the
            // outline is visible.
            return;
        }

        // get Graphics
        Graphics g = graphics.getGraphics();

        // get Schriftart
        Font f = KafPlotProperties.getRissFont();

        // Font Metriks informationen
        FontMetrics fm = g.getFontMetrics(f);

        // point to draw
        Point pt = graphics.getGraphicPoint(x, y, new Point());

        // set font and.....
        g.setFont(f);
        // show it
        g.drawString(getName(), pt.x - fm.stringWidth(getName()) / 2,
        pt.y + fm.getAscent() / 2);
    }

    /**
     * Wird in der Teil-Entfernungsmessbeschriftung benutzt.
     */
    private static final TextSymbol sym = new TextSymbol(ta);

    /**
     * Wird in der Teil-Entfernungsmessbeschriftung benutzt.
     */
    private static final int rahmen = 42011140;

    /**
     * Wird in der Teil-Entfernungsmessbeschriftung benutzt.
     */
    private static final int center = 1;

    /**
     * Labels each measurement of type 210 that has a reference. The label goes at the midpoint
     * between the measurement's point and the reference's point, turned along the line between
     * them plus the view rotation.
     */
    public void drawPartInscription(IGraphics graphics, boolean drawAll,
    boolean filled)
    {

        // check for name
        if (getName() == null)
        {
            return;
        }

        // check viewability
        if (!isViewable(graphics.getViewport()))
        {
            return;
        }

        // get Graphics
        Graphics g = graphics.getGraphics();

        // Name des Risses
        String s = getName();
        // zaeler fuer den Index
        int index = 0;

        // Enumeration ueber alle Elemente
        for (Enumeration e = elements(); e.hasMoreElements();)
        {
            // ist das Objekt eine Messung ?
            Object obj = e.nextElement();
            if (obj instanceof Messung)
            {
                // For both the measurement and its reference, pz is used when it is set and ps
                // otherwise.
                Messung m = (Messung)obj;
                // Referenz erkannt ?
                Messung r = m.getReferenz();

                // Messungsart und Referenz pruefen
                int art = m.getMessungsArtIgnoreErr();
                if (art == 210 && r != null)
                {
                    // PunktPaar Winkel ermitteln
                    Punkt a = m.pz != null ? m.pz : m.ps;
                    Punkt b = r.pz != null ? r.pz : r.ps;
                    double w = DLine.getAngle(a, b);

                    // winkel anpassen
                    w += graphics.getRotation();

                    // Punktlokation
                    Point p = graphics.getGraphicPoint(
                    DLine.getMidPoint(a, b), new Point());

                    // den Text letztlich ausgeben
                    // name + M + zweistelliger Index ab 01
                    TextSymbol.paint(g,
                    (s + "M" + IFormat.i02.format(++index)), p, ta, center,
                    rahmen, w, 3d);
                }

            }
        }
    }

    private static final TextArt TA = TextArt.create(11);

    /**
     * getAttribute always throws NoSuchElementException. The setter and remover return null and
     * store nothing, and the enumeration is always empty.
     */
    public Object getAttribute(String s) throws java.util.NoSuchElementException
    {
        throw new NoSuchElementException("ValueDataContainer");
    }

    public Object setAttribute(String s, Object obj)
    {
        return null;
    }

    public Object removeAttribute(String s)
    {
        return null;
    }

    public Enumeration attributes()
    {
        return new VoidEnumerator();
    }

    public boolean hasAttributes()
    {
        return false;
    }

}
