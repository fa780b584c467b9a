/*
 * Abstract data container that takes its name, key, id, type, origin text and date from the
 * RissInfo held in rissInfo, which a subclass must set before any of these accessors run. It
 * merges Stat objects into maxStat and keeps running averages and maxima of them. createHull
 * builds a closed ring of outer points from getPunkte. The draw methods then use that ring, plus
 * the container's own Messung elements, to draw a clipped fill, an outline and labels, and they
 * return early while hull is null. The attribute methods hold nothing.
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

public abstract class ValueDataContainer extends DataContainer {

  /**
   * Null until createHull runs; afterwards a Vector of Punkt that is closed, with the first entry
   * repeated as the last.
   */
  private Vector hull;

  /**
   * Every name, key, type and origin accessor below delegates here, so a null value makes them
   * throw NullPointerException.
   */
  protected RissInfo rissInfo;

  /**
   * Slot 4 holds running averages built in updateStatistik.
   */
  public Stat4 maxStat = new Stat4(null, null);

  public int maxStatGrzw;

  public int maxStatEgk;

  public boolean hasStatistik = false;

  public RissInfo getRissInfo() {
    return rissInfo;
  }

  public void setName(String name) {
    rissInfo.parseString(name);
  }

  public boolean hasName() {
    return rissInfo.hasName();
  }

  @Override
  public String getName() {
    return (rissInfo.getName());
  }

  public String getKeyString() {
    return (rissInfo.getKeyString());
  }

  public void setEntstehung(String s) {
    rissInfo.setEntstehung(s);
  }

  public boolean hasEntstehung() {
    return rissInfo.hasEntstehung();
  }

  public String getEntstehung() {
    return rissInfo.getEntstehung();
  }

  @Override
  public int getId() {
    return rissInfo.getId();
  }

  public void setTyp(int t) {
    rissInfo.setTyp(t);
  }

  public int getTyp() {
    return (rissInfo.getTyp());
  }

  public String getDate() {
    return (rissInfo.getDate());
  }

  /**
   * Number of non-null Stat objects merged so far; it is the divisor for the running averages in
   * slot 4.
   */
  int statCount = 0;

  /**
   * A null argument leaves all statistics and hasStatistik unchanged.
   */
  public void updateStatistik(Stat statKol) {
    if (statKol != null) {
      DataBase.updateStatistik(maxStat, statKol);

      // The old count is captured before the increment, so each slot-4 value becomes (old * n +
      // new) / (n + 1), rounded with rint and cast to short; for example old 10, n 2 and new 16
      // give (20 + 16) / 3 = 12.
      double gesAnzahl = statCount;
      statCount++;

      maxStat.setV(4, (short) Math.rint((maxStat.getV(4) * gesAnzahl + statKol.getSumV()) / statCount));
      maxStat.setSaV(4, (short) Math.rint((maxStat.getSaV(4) * gesAnzahl + statKol.getMaxSaV()) / statCount));
      maxStat.setSaN(4, (short) Math.rint((maxStat.getSaN(4) * gesAnzahl + statKol.getMaxSaN()) / statCount));

      maxStat.setEp(4, (short) Math.rint((maxStat.getEp(4) * gesAnzahl + statKol.getSumEp()) / statCount));
      maxStat.setEv(4, (short) Math.rint((maxStat.getEv(4) * gesAnzahl + statKol.getMidEv()) / statCount));
      maxStat.setNv(4, (short) Math.rint((maxStat.getNv(4) * gesAnzahl + statKol.getMaxNv()) / statCount));
      maxStat.setGf(4, (short) Math.rint((maxStat.getGf(4) * gesAnzahl + statKol.getSumGf()) / statCount));

      // Unlike slot 4, these two keep the largest value seen rather than an average.
      maxStatGrzw = Math.max(maxStatGrzw, statKol.getMaxGrzw());
      maxStatEgk = Math.max(maxStatEgk, statKol.getMaxEgk());

      hasStatistik = true;
    }
  }

  public Vector getHull() {
    return hull;
  }

  /**
   * Each call replaces hull, so an empty point table yields an empty, non-null ring.
   */
  protected void createHull() {
    hull = new Vector();

    PunktTable punkte = getPunkte();

    if (punkte.size() == 0) return;

    Punkt maxpunkt, minpunkt, pniloPunkt, testPunkt;

    minpunkt = maxpunkt = null;
    double maxY, minY;
    maxY = -Double.MAX_VALUE;
    minY = Double.MAX_VALUE;

    for (Enumeration en = punkte.elements(); en.hasMoreElements();) {
      pniloPunkt = (Punkt) en.nextElement();

      if (pniloPunkt.y < minY) {
        minY = pniloPunkt.y;
        minpunkt = pniloPunkt;
      }
      if (pniloPunkt.y > maxY) {
        maxY = pniloPunkt.y;
        maxpunkt = pniloPunkt;
      }
    }

    // Seeding with min, max, min gives two edges that close the ring; a single point yields min ==
    // max and a ring of three identical entries.
    hull.addElement(minpunkt);
    hull.addElement(maxpunkt);
    hull.addElement(minpunkt);

    // The seed points are taken out of the table returned by getPunkte so that they are not picked
    // again as candidates.
    punkte.remove(minpunkt);
    punkte.remove(maxpunkt);

    int hullSize;

    int iloDurchgang = 0;

    boolean newHullFound;
    int i;
    Enumeration en;
    Punkt linie1, linie2;

    do {
      hullSize = hull.size();

      // Pruning only starts once at least one point has been inserted beyond the three seed
      // entries.
      if (hullSize > 3) {
        // Punkte innerhalb der bisherigen Huelle verwerfen
        en = punkte.elements();
        while (en.hasMoreElements()) {
          pniloPunkt = (Punkt) en.nextElement();

          linie1 = (Punkt) hull.firstElement();

          for (i = 1; i < hullSize; i++) {
            linie2 = (Punkt) hull.elementAt(i);

            // maxY is reused as scratch space: a point is dropped only when no edge gives it a
            // positive distance and the last edge tried gives a negative one, so a distance of
            // exactly 0 keeps it.
            if ((maxY = DLine.getDistance(linie1.y, linie1.x, linie2.y, linie2.x, pniloPunkt.y, pniloPunkt.x)) > 0)
              break;

            linie1 = linie2;
          }

          if (maxY < 0.)
            punkte.remove(pniloPunkt);

        }
      }

      testPunkt = (Punkt) hull.firstElement();

      newHullFound = false;
      // hull.size() is read again on each pass because insertions grow the ring.
      for (i = 1; i < hull.size(); i++) {
        linie2 = (Punkt) hull.elementAt(i);
        maxY = 0.;
        maxpunkt = null;

        // den am weitesten ausserhalb liegenden Punkt zur Kante suchen
        en = punkte.elements();
        while (en.hasMoreElements()) {
          pniloPunkt = (Punkt) en.nextElement();

          // Only points at a positive distance from the edge testPunkt→linie2 qualify, and the
          // farthest one wins.
          if ((minY = DLine.getDistance(testPunkt.y, testPunkt.x, linie2.y, linie2.x, pniloPunkt.y, pniloPunkt.x)) > maxY) {
            maxY = minY;
            maxpunkt = pniloPunkt;
          }
        }

        if (maxpunkt != null) {
          newHullFound = true;
          // Inserting at i shifts linie2 to i + 1, so after i++ the next edge examined runs from
          // the new point to the same linie2, splitting the edge again in the same pass.
          hull.insertElementAt(maxpunkt, i);

          punkte.remove(maxpunkt);

          testPunkt = maxpunkt;

        } else
          testPunkt = linie2;

      }

    } while (newHullFound == true);

  }

  /**
   * Fills the ring clipped to the viewport; it requires that createHull has run.
   */
  public void drawHullBackground(IGraphics g, boolean drawall, boolean fastDraw) {
    IViewport port = g.getViewport();

    if (isVisible() == true && isViewable(port) == true) {
    } else
      return;

    if (hull == null)
      return;
    if (hull.size() < 1)
      return;

    Graphics gfx = g.getGraphics();

    Point p0 = new Point();

    int size = hull.size();
    int incode = 0;

    Polygon poly = new ClearPolygon(size);
    Punkt p = (Punkt) hull.elementAt(0);
    incode = port.incode(p.y, p.x);
    Punkt tmpPunkt;
    // Each edge is clipped, both clipped end points are added, and the edge's end point is passed
    // to IGraphics.addViewPortPoints together with the region code carried over from the previous
    // step.
    for (int i = 1; i < size; i++) {
      tmpPunkt = (Punkt) hull.elementAt(i);

      DLine lineClip = port.intersectLine(p.y, p.x, tmpPunkt.y, tmpPunkt.x);

      if (lineClip != null) {
        g.getGraphicPoint(lineClip.ya, lineClip.xa, p0);
        poly.addPoint(p0.x, p0.y);

        g.getGraphicPoint(lineClip.ye, lineClip.xe, p0);
        poly.addPoint(p0.x, p0.y);

        incode = port.incode(lineClip.ye, lineClip.xe);
      }

      incode = IGraphics.addViewPortPoints(//
          incode, tmpPunkt.y, tmpPunkt.x, port, poly);
      p = tmpPunkt;
    }

    // Fewer than three collected points cannot form an area, so nothing is filled.
    if (poly.npoints > 2)
      gfx.fillPolygon(poly.xpoints, poly.ypoints, poly.npoints);
  }

  public void drawHullForeground(IGraphics g, boolean drawall, boolean fastDraw) {

    IViewport port = g.getViewport();

    Graphics gfx = g.getGraphics();

    if (hull == null)
      return;
    if (hull.size() < 1)
      return;
    int size = hull.size();

    // At least two entries are needed for a single edge.
    if (isVisible() == true && isViewable(port) == true && size >= 2) {
      // die Kontur zeichmen
    } else
      return;

    Point p0 = new Point(), p1 = new Point();

    Punkt tmpPunkt;
    Punkt p = (Punkt) hull.elementAt(0);

    // Draws each consecutive pair, including the closing edge back to the first point.
    for (int i = 1; i < size; i++) {
      tmpPunkt = (Punkt) hull.elementAt(i);
      g.drawLine(p, tmpPunkt, 3);
      p = tmpPunkt;
    }
  }

  public void drawHullInscription(IGraphics g, boolean drawall, boolean fastDraw) {
    String riss;
    if ((riss = getName()) == null)
      return;

    IViewport port = g.getViewport();
    if (isViewable(port) == false)
      return;

    DRectangle extent = getBounds();

    // The label anchor is extent.y plus half of extent.width and extent.x plus half of
    // extent.height; when that point is outside g, no label is drawn.
    double y = extent.y + extent.width / 2.;
    double x = extent.x + extent.height / 2.;

    if (g.contains(y, x) == false)
      return;

    Graphics gfx = g.getGraphics();

    Font font = KafPlotProperties.getRissFont();
    FontMetrics metrics = gfx.getFontMetrics(font);

    Point p = g.getGraphicPoint(y, x, new Point());

    gfx.setFont(font);
    // Centred horizontally by subtracting half the string width (60 px wide gives 30 px), and
    // lowered by half the ascent.
    gfx.drawString(riss, p.x - metrics.stringWidth(riss) / 2, p.y + (metrics.getAscent() / 2));

  }

  private static final TextArt ta = new TextArt(11);

  private static final TextSymbol sym = new TextSymbol(ta);

  private static final int rahmen = 42011140;

  private static final int center = 1;

  /**
   * Labels each Messung of type ORTHO_ANFANG that has a reference, at the midpoint between its
   * point and the reference's point, using pz when set and ps otherwise.
   */
  public void drawPartInscription(IGraphics g, boolean drawall, boolean fastDraw) {
    String riss;
    if ((riss = getName()) == null)
      return;
    if (isViewable(g.getViewport()) == false)
      return;

    Graphics gfx = g.getGraphics();

    String text = riss;

    int counter = 0;
    Enumeration en = elements();
    while (en.hasMoreElements()) {
      Object o = en.nextElement();
      if (o instanceof Messung) {
        Messung messung = (Messung) o;
        Messung referenz = messung.getReferenz();
        if (messung.getMessungsArtIgnoreErr() == Messung.ORTHO_ANFANG && referenz != null) {
          // The label is turned by the angle of the measurement line plus the view rotation, so it
          // follows the line on screen.
          double z = DLine.getAngle(
              messung.pz != null ? messung.pz : messung.ps,
              referenz.pz != null ? referenz.pz : referenz.ps)
              + g.getRotation();

          // Beschriftung in der Mitte zwischen Messung und Referenz
          Point p = g.getGraphicPoint(DLine.getMidPoint(
              messung.pz != null ? messung.pz : messung.ps,
              referenz.pz != null ? referenz.pz : referenz.ps), new Point());

          // counter rises only for labelled measurements, so they are numbered 1, 2, 3 in
          // enumeration order after the name and "M".
          TextSymbol.paint(gfx, text + "M" + IFormat.i02.format(++counter), p, ta,
              center, rahmen, z, 3.);
        }
      }
    }
  }

  private static final TextArt TA = new TextArt(11);

  @Override
  public Object getAttribute(String key)
    throws NoSuchElementException {
    // Holds no attributes, so every key fails; the setter and remover below store nothing and
    // return null.
    throw (new NoSuchElementException("ValueDataContainer"));
  }

  @Override
  public Object setAttribute(String key, Object obj) {
    return (null);
  }

  @Override
  public Object removeAttribute(String key) {
    return (null);
  }

  @Override
  public Enumeration attributes() {
    return (new VoidEnumerator());
  }

  @Override
  public boolean hasAttributes() {
    return (false);
  }

}
