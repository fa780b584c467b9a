/*
 * Collects two lines that share an endpoint in two picks and, on save, merges the segments of each
 * polygon object that meet at that shared point into one segment. setObject stores clones of the
 * picked lines in l1 and l2. The start, middle and end points derived from them drive both the
 * displayed name and the matching in save. Input is complete when step reaches 2, which makes
 * isReady true and switches the message to the full name. Drawing shows the two stored clones.
 */
package de.nordania.kafplot;

import de.nordania.awt.IGraphics;
import de.nordania.awt.IViewport;
import de.nordania.geom.DPoint;
import de.nordania.geom.DRectangle;
import de.nordania.lang.Exceptionable;

import java.awt.Cursor;
import java.util.Enumeration;

/**
 * Verbindet zwei Linien zu einer gemeinsamen Linie.
 *
 */
public class InputLinieConnect extends InputObject 
                          implements Exceptionable, Messager, Drawable {

  /**
   * Clone of the first picked line. The second line is checked against its endpoints by reference.
   */
  private Linie l1;
  private Linie l2;

  public InputLinieConnect() {
  }

  public int dataMode() {
    return 1;
  }

  public int steps() {
    return 2;
  }

  public int need() {
    return GERADE;
  }

  public boolean isReady() {
    return isFull();
  }

  public boolean isAbortable() {
    return true;
  }

  public Object getDefault() {
    return null;
  }

  public void setObject(Object o, int dataMode) {
  }

  /**
   * Step 0 always takes the line. Step 1 takes it only if it shares an endpoint object with l1.
   * The step still advances whenever accept is true, so a second line without a shared endpoint
   * leaves l2 null.
   */
  public void setObject(Object o, boolean accept) {
    if (o instanceof Linie) {
      Linie l = (Linie) o;
      if (step == 0) {
        l1 = (Linie) l.clone();
      } else if (step == 1) {
        if (l != l1 && 
              (l.getPa() == l1.getPa() || l.getPa() == l1.getPe() ||
               l.getPe() == l1.getPa() || l.getPe() == l1.getPe())) {
          l2 = (Linie) l.clone();
        }
      }
      lastIn = o;
      if (accept) step++;
    }
  }

  public Cursor getCurrentCursor() {
    return Cursor.getDefaultCursor();
  }

  /**
   * Zusammenfügen von zwei beliebig verbundenen Linien.
   */
  public void save(Enumeration enumm) {

    // The three points describe the path start, middle, end over the two picked lines. The middle
    // and end are null when l2 is missing.
    Punkt ps = getStartPoint();
    Punkt pm = getMiddlePoint();
    Punkt pe = getEndPoint();

    while (enumm.hasMoreElements()) {

      GObject obj = (GObject) enumm.nextElement();

      Linie lTemp = null;
      Linie lastL = null;

      // Lines are walked in order, with lastL holding the previous one, so two segments meeting at
      // pm are seen as the pair (lastL, l).
      for (int i = 0; i < obj.size(); i++) {

        Linie l = (Linie) obj.elementAt(i);

        switch (l.getLs()) {

          // Code 1 marks the object's first line. It is remembered so that a code 9 closing line
          // can be merged with it.
          case 1:
            lTemp = l;
            break;

          case 0:
            if (l.getPa().equals(pm)) { // Mittelpunkt stimmt überein

              // Points are compared with equals here, not by reference. Example: lastL A to M and
              // l M to B, with ps A and pe B and equal parameters, give lastL A to B, and l is
              // removed.
              if (lastL != null && lastL.equalsParameter(l) && 
                     ((lastL.getPa().equals(ps) && l.getPe().equals(pe)) ||
                      (lastL.getPa().equals(pe) && l.getPe().equals(ps)) ) ) {

                lastL.setPe(l.getPe()); // Endpunkt übernehmen

                obj.removeElementAt(i); // Linie löschen
		obj.initGeom();
              }
            }
            break;

          case 9:
            // A code 9 line closes the ring at its start point. When that point is pm, lastL
            // (ending at pm) and the first line lTemp are merged across the closure.
            if (l.getPa().equals(pm)) {
              if (lastL.equalsParameter(lTemp) && lastL.getLs() != 1 &&
                      ((lastL.getPa().equals(ps) && lTemp.getPe().equals(pe)) ||
                       (lastL.getPa().equals(pe) && lTemp.getPe().equals(ps)) ) ) {

                // lastL becomes the new closing line with no end point. The first line is
                // stretched back to lastL's start, so the ring now closes there instead of at pm.
                lastL.setLs(9);
                lastL.setPe(null);
                lTemp.setPa(lastL.getPa()); // Startpunkt übernehmen
                obj.removeElementAt(i); // Linie löschen
		obj.initGeom();
              }
            }
            break;

          default:
            break;
        }

        lastL = l;
      }
    }
  }

  private void printObj(GObject obj) {
    System.out.println(obj);
    for (int i = 0; i < obj.size(); i++) {
      System.out.println(obj.elementAt(i));
    }
  }

  public Message getMessage() {

    StringBuffer sb = new StringBuffer();

    if (!isFull()) {
      sb.append("Linie: ");
      // Shows the line picked at the current step. Before any line is picked, nothing follows the
      // prefix.
      if (step == 0) {
        if (l1 != null)
          sb.append(l1.getPa().nr + " - " + l1.getPe().nr);
      } else 
      if (step == 1) {
        if (l2 != null) 
          sb.append(l2.getPa().nr + " - " + l2.getPe().nr);
      }
    } else {
      sb.append(getExceptionableName());
    }

    return new Message(this, sb.toString(), sb.toString());
  }

  /**
   * Returns the endpoint that l1 and l2 share by reference. The pairs are checked as l1 start/l2
   * start, l1 start/l2 end, l1 end/l2 start, then l1 end/l2 end. The result is null if either line
   * is missing or no pair matches.
   */
  private Punkt getMiddlePoint() {
    if (l1 == null || l2 == null) return null;
    if (l1.getPa() == l2.getPa()) {
      return l1.getPa();
    } else 
    if (l1.getPa() == l2.getPe()) {
      return l1.getPa();
    } else 
    if (l1.getPe() == l2.getPa()) {
      return l1.getPe();
    } else 
    if (l1.getPe() == l2.getPe()) {
      return l1.getPe();
    } else {
      return null;
    }
  }

  /**
   * The start is l1's endpoint that is not the middle. With only l1 picked, it is l1's start.
   */
  private Punkt getStartPoint() {
    if (l1 == null) return null;
    if (l2 == null) return l1.getPa();
    if (l1.getPe() == getMiddlePoint()) {
      return l1.getPa();
    } else {
      return l1.getPe();
    }
  }

  /**
   * The end is l2's endpoint that is not the middle. With only l1 picked, it is l1's end.
   */
  private Punkt getEndPoint() {
    if (l1 == null) return null;
    if (l2 == null) return l1.getPe();
    if (l2.getPe() == getMiddlePoint()) {
      return l2.getPa();
    } else {
      return l2.getPe();
    }
  }

  public String getClassName() {
    return "Linienverbindung";
  }

  /**
   * Joins the point numbers as start - middle - end, skipping null points. With only l1 picked the
   * middle is null, so the name reads start - end.
   */
  public String getObjectName() {

    StringBuffer sb = new StringBuffer();

    Punkt pTemp = getStartPoint();

    if (pTemp != null)
      sb.append(pTemp.nr);

    pTemp = getMiddlePoint();

    if (pTemp != null) {
      sb.append(" - ");
      sb.append(pTemp.nr);
    }

    pTemp = getEndPoint();

    if (pTemp != null) {
      sb.append(" - ");
      sb.append(pTemp.nr);
    }

    return sb.toString();
  }

  /* Drawable Interface */

  public DRectangle getBounds() {
    // Returns an empty rectangle before the first pick, otherwise the union of the picked lines'
    // bounds.
    if (l1 == null) return new DRectangle();
    if (l2 == null) return l1.getBounds();

    DRectangle r = l1.getBounds();
    r.add(l2.getBounds());
    return r;
  }

  public boolean isVisible() {
    return true;
  }

  public boolean isViewable(IViewport v) {
    return v.intersects(getBounds());
  }

  public DPoint getHashPoint() {
    return new DPoint();
  }

  public void drawObject(IGraphics ig, boolean opaque, boolean highlight) {
    if (l1 != null) l1.drawObject(ig, opaque, highlight);
    if (l2 != null) l2.drawObject(ig, opaque, highlight);
   }

  public void drawBackground(IGraphics ig, boolean opaque, boolean highlight) {}
  public void drawForeground(IGraphics ig, boolean opaque, boolean highlight) {}
  public void drawInscription(IGraphics ig, boolean opaque, boolean highlight) {}

  public String toString() {
    return getExceptionableName();
  }

}
