/*
 * Models a link between two points: an actual point (Istpunkt) and a target point (Sollpunkt),
 * with a numeric operation. It is captured in two input steps that fill p1 and then p2, and is
 * drawn as a line with a symbol at its midpoint. The input methods (setObject, isReady,
 * getMessage) track how far capture has gone. The drawing chain runs drawObject, then
 * drawForeground, then drawIdentitaet. The operation value picks the drawing colour and the
 * symbol: 0 gives a lighter colour, 2 a cross, 3 a reversed arrowhead. equals treats the two
 * points as an unordered pair.
 */
package de.nordania.kafplot;

import de.nordania.awt.IColor;
import de.nordania.awt.IGraphics;
import de.nordania.awt.IViewport;
import de.nordania.geom.DDimension;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.geom.DRectangle;
import de.nordania.lang.Exceptionable;
import de.nordania.text.IFormat;
import de.nordania.util.LongHashObject;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Datencontainer f&uuml;r Identit&auml;t
 */
public final class Identitaet
  extends InputObject
  implements LongHashObject, Exceptionable, Messager, Drawable
{
   /** Identitaet mit zwei Punkten */
  private Punkt p1;
  /**
   * p1 is filled in step 0 and shown as Istpunkt; p2 is filled in step 1 and shown as Sollpunkt.
   */
  private Punkt p2;

  /**
   * Konstruktor zur Identit&auml;t
   * @param p1 Punkt 1
   * @param p2 Punkt 2
   * @param operation Identit&auml;tsoperation
   */
  public Identitaet(Punkt p1, Punkt p2, int operation) {
    setP1(p1);
    setP2(p2);
    setOperation(operation);
  }

  public boolean isVisible()
  {
    return true;
  }

  /**
   * Erfassungsart.
   */
  public int dataMode() {
    return 1;
  }

  /**
   * Two capture steps, one for each point.
   */
  public int steps() {
    return 2;
  }

  public int need() {
    return 64;
  }

  /**
   * Readiness is left to the inherited isFull check.
   */
  public boolean isReady() {
    return isFull();
  }

  public boolean isAbortable()
  {
    return true;
  }

  public Object getDefault()
  {
    return null;
  }

  /**
   * The step parameter hides the inherited step field here. Any step other than 0 or 1 assigns no
   * point but still records the object in lastIn.
   */
  public void setObject(Object object, int step)
  {
    if (step == 0)
      p1 = (Punkt) object;
    else if (step == 1)
      p2 = (Punkt) object;

    lastIn = object;
  }

  /**
   * This variant uses the inherited step field and only advances it when next is true. Repeated
   * calls with next false keep overwriting the same point.
   */
  public void setObject(Object object, boolean next)
  {
    if (step == 0)
      p1 = (Punkt) object;
    else if (step == 1)
      p2 = (Punkt) object;

    if (next)
      step++;

    lastIn = object;
  }

  public Cursor getCurrentCursor() {
    return Cursor.getDefaultCursor();
  }

  //---------------------------------------------------------------------------
  /** Set Punkt 1 */
  public void setP1(Punkt punkt) {
    p1 = punkt;
  }

  /** Get Punkt 1 */
  public Punkt getP1() {
    return p1;
  }

  /** Set Punkt 2 */
  public void setP2(Punkt punkt) {
    p2 = punkt;
  }

  /** Get Punkt 2 */
  public Punkt getP2() {
    return p2;
  }

  //---------------------------------------------------------------------------
  /**
   * Eine Identit&auml;t ist gleich, wenn sie dieselben Punkte enth&auml;lt,
   * in beliebiger Reihenfolge.
   */
  public boolean equals(Object object)
  {
    // zu vergleichendes Objekt muss ein Identitaet sein
    if (object == null || !(object instanceof Identitaet))
      return false;

    Identitaet i = (Identitaet) object;

    if (p1 == null) // Punkt 1 muss vorhanden sein
      return false;
    else { // Punkt 1 ist vorhanden

      // With p2 present, {A,B} equals {B,A}. With p2 null, the other identity must also lack p2
      // and share p1.
      if (p2 == null) // Punkt 2 nicht vorhanden
        return (p1.equals(i.p1) && p2 == null && i.p2 == null);
      else // Punkt 2 vorhanden

        // entspricht Punkt 1 - Punkt 1 oder Punkt 1 - Punkt 2 ?
        return (p1.equals(i.p1) && p2.equals(i.p2) || p1.equals(i.p2) && p2.equals(i.p1));
    }
  }

  /**
   * Liefert 64-bit-Wert der HashTable.
   * Darf nur 0 liefern, wenn es im DataBase-Objectspeicher nicht eingetragen werden soll.
   */
  public long longHashKey()
  {
    // The key comes from p1 alone, so identities with the same first point get the same key.
    if (p1 == null)
      return 0;
    else
      return p1.longHashKey();
  }

  //---------------------------------------------------------------------------
  /**
   * Interface Messager
   */
  /**
   * Message abholen.
   * Bietet Nachrichten zum eingetragenen Objekt an.
   */
  public Message getMessage()
  {
    StringBuffer stringBuffer = new StringBuffer();

    // While capturing, step 0 shows "Istpunkt: 12". Later steps show "Sollpunkt: 40 [d]", where d
    // is the p1–p2 distance to three decimals. Once ready, the exceptionable name is followed by
    // the same distance.
    if (!isReady()) {
      if (step == 0) {
        stringBuffer.append("Istpunkt: ");
        if (p1 != null)
          stringBuffer.append(p1.nr);
      } else
        {
          stringBuffer.append("Sollpunkt: ");
          if (p2 != null) {
            stringBuffer.append(p2.nr);
            stringBuffer.append(" [" + IFormat.f_3.format(DataBase.getStrecke(p1, p2)) + "]");
          }
        }
    } else {

      if (p1 != null && p2 != null) {

        stringBuffer.append(getExceptionableName());
        stringBuffer.append(" [" + IFormat.f_3.format(DataBase.getStrecke(p1, p2)) + "]");
      }
    }

    // The same text is passed as both message strings.
    return new Message(this, stringBuffer.toString(), stringBuffer.toString());
  }

  //---------------------------------------------------------------------------
  /**
   * Interface Exceptionable
   */
  public String getClassName() {
    return "Identit\u00E4t";
  }

  public String getObjectName() {
    StringBuffer stringBuffer = new StringBuffer();

    // Only positive point numbers are written. For example, p1.nr 12 and p2.nr 40 give "12 - 40",
    // while p1.nr 0 and p2.nr 40 give " - 40".
    if (p1 != null && p1.nr > 0)
      stringBuffer.append(p1.nr);

    if (p2 != null && p2.nr > 0)
      stringBuffer.append(" - " + p2.nr);

    return stringBuffer.toString();
  }

  public String toString() {
    return getClassName() + ": " + getObjectName();
  }

  //---------------------------------------------------------------------------
  /**
   * Interface Drawable
   */
  /**
   * Dimensionen bekommen
   */
  public DRectangle getBounds()
  {
    // The rectangle takes y before x. For example, p1 (y 10, x 5) and p2 (y 4, x 9) give origin
    // (4, 5) with extents 6 and 4. With only p1 set, the rectangle has zero size at p1.
    if (p1 != null && p2 != null)
      return new DRectangle(
          Math.min(p1.y, p2.y),
          Math.min(p1.x, p2.x),
          Math.abs(p1.y - p2.y),
          Math.abs(p1.x - p2.x));
    else
      return new DRectangle(p1.y, p1.x, 0, 0);
  }

  public DDimension getSize()
  {
    DRectangle rect = getBounds();
    return new DDimension(rect.width, rect.height);
  }

  public boolean isViewable(IViewport viewport) {
    return viewport.intersects(getBounds());
  }

  public DPoint getHashPoint()
  {
    // Uses the midpoint when both points exist, otherwise whichever point exists.
    if (p1 != null && p2 != null)
      return DPoint.getMiddle(p1, p2);
    else if (p1 != null)
      return p1;
    else if (p2 != null)
      return p2;
    else
      return null;
  }

  // zu zeichnen ?
  public void drawObject(IGraphics g, boolean print, boolean selected)
  {
    // Zeichenbereich feststellen?
    if (p1 == null || !isVisible() || !isViewable(g.getViewport()))
      return;

    // A selected identity first redraws both points through their own drawObject, then draws the
    // link over them.
    if (selected) {
      // wenn selektiert, werden die grafischen Punkte gezeichnet
      if (p1 != null)
        p1.drawObject(g, KafPlotProperties.isPunktArtVisible, selected);

      if (p2 != null)
        p2.drawObject(g, KafPlotProperties.isPunktArtVisible, selected);
    }

    // gr. Objekt darstellen
    drawForeground(g, print, selected);
  }

  public void drawBackground(IGraphics g, boolean print, boolean selected) {
  }

  public void drawForeground(IGraphics g, boolean print, boolean selected) {

    Graphics graphics = g.getGraphics();
    // XOR mode lets a second selected draw restore the pixels underneath.
    if (selected)
    {
      graphics.setColor(Color.white);
      graphics.setXORMode(Color.magenta);
    } else {

      graphics.setPaintMode();

      // Farbe einstellen, bei Operation 0 aufgehellt
      Color color = KafPlotProperties.mmaColor.getColor(new Integer(68));
      // Operation 0 lightens the configured colour by a factor of 0.4.
      if (getOperation() == 0)
        color = IColor.getLighter(color, 0.4f);
      graphics.setColor(color);
    }

    // Identitaet
    drawIdentitaet(g, p1, p2, selected);
  }

  public void drawInscription(IGraphics g, boolean print, boolean selected) {
  }

  //---------------------------------------------------------------------------
  // für Zeichnung der Identität
  private static final Point gps = new Point();
  /**
   * These are shared by all instances and overwritten on each draw call.
   */
  private static final Point gpz = new Point();

  /**
   * PFL is the symbol's length in pixels along the direction, and PFB is the arrowhead's
   * half-width.
   */
  private static final int PFL = 7;
  private static final int PFB = 5;

  private void drawIdentitaet(IGraphics g, Punkt p1, Punkt p2, boolean selected)
  {
    Graphics gr = g.getGraphics();

    boolean p1_ok = false;
    boolean p2_ok = false;

    Punkt.setForeground(gr.getColor());
    // A visible point counts as drawable even when the graphics area does not contain it. Only its
    // mark symbol is skipped in that case.
    if (p1 != null && p1.isVisible()) {
      if (g.contains(p1)) {
        // Objekt wieder gefunden, malen
        g.getGraphicPoint(p1, gps);
        p1.drawMarkSymbol(g, gps.x, gps.y, KafPlotProperties.isPunktArtVisible, selected);
      }
      // p1 kann gezeichnet werden
      p1_ok = true;
    }

    if (p2 != null && p2.isVisible()) {
      if (g.contains(p2)) {
        // Objekt wieder gefunden, malen
        g.getGraphicPoint(p2, gpz);
        p2.drawMarkSymbol(g, gpz.x, gpz.y, KafPlotProperties.isPunktArtVisible, selected);
      }
      // p2 kann gezeichnet werden
      p2_ok = true;
    }

    // The link and its symbol are drawn only for two distinct visible points. A selected link is
    // drawn at width 2.
    if (p1_ok && p2_ok && !p1.equals(p2)) {

      // Identitaetslinie
      if (selected)
        g.drawLine(p1, p2, 2);
      else
        g.drawLine(p1, p2);

      // Orientierung auf dem Schirm ermitteln
      double orient = DLine.getOrientation(p1.y, p1.x, p2.y, p2.x) + g.getRotation();

      // Richtung abhängig von der Identitaetsoperation
      orient += getOperation() == 3 ? Math.PI/2 : -Math.PI/2;

      // The orientation includes the view rotation and is turned by +90° for operation 3 and −90°
      // otherwise.
      double cos = Math.cos(orient);
      double sin = Math.sin(orient);

      Point point = g.getGraphicPoint(
          (double)(p1.y + p2.y) / 2.0,
          (double)(p1.x + p2.x) / 2.0,
          new Point());

      // Operation
      if (getOperation() == 2) {
        // Kreuz
        int sra = (int)Math.rint(cos * PFL + sin * PFL);
        // At orient 0 (cos 1, sin 0), sra and sry are both 7. The two strokes then run from (−7,
        // +7) to (+7, −7) and from (−7, −7) to (+7, +7) around the midpoint, giving an X.
        int sry = (int)Math.rint(cos * PFL - sin * PFL);
        g.getGraphics().drawLine(point.x - sra, point.y + sry, point.x + sra, point.y - sry);
        g.getGraphics().drawLine(point.x - sry, point.y - sra, point.x + sry, point.y + sra);
      } else
        {
          // Pfeilspitze
          int[] x = new int[3];
          // (xt,yt) - Spitze
          x[0] =  point.x + (int)Math.rint(cos * PFL);
          // At orient 0 the x offsets are 7, −7, −7 and the y offsets are 0, 5, −5. This puts the
          // tip 7 px ahead of the midpoint and a 10 px wide base 7 px behind it.
          x[1] =  point.x + (int)Math.rint(-(cos * PFL + sin * PFB));
          x[2] =  point.x + (int)Math.rint(-(cos * PFL - sin * PFB));

          int[] y = new int[3];
          // (xt,yt) - Spitze
          y[0] =  point.y + (int)Math.rint(sin * PFL);
          y[1] =  point.y + (int)Math.rint(-(sin * PFL - cos * PFB));
          y[2] =  point.y + (int)Math.rint(-(sin * PFL + cos * PFB));

          g.getGraphics().fillPolygon(x, y, x.length);
        }

    }
  }
}
