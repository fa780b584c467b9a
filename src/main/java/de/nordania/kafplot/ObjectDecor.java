package de.nordania.kafplot;

import de.nordania.awt.IGraphics;

import java.awt.Color;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;

/**
 *  Dekorationsobjekt.  
 * 
 *  Dekorationen tragen Darstellungsangaben wie Farbe und Drehwinkel
 *  und lassen sich zu einer Kette verbinden.
 */
public abstract class ObjectDecor implements OskaObject {

  /**
   * Object type code; the ALKIS attribute lookup in the info dialog keys on this value via
   * getOska.
   */
  private int oska;

  /**
   * y/x is the start or anchor position, yt/xt the second point; ObjectLine uses yt/xt as its end
   * point.
   */
  public double y, x, yt, xt;
  private float w;
  private Color fgColor = Color.black, bgColor = Color.white;

  private boolean autoCreate = false; // Objekt muss neu erzeugt werden

  /**
   *  Nächste Dekoration
   */
  private ObjectDecor next = null;

  /**
   *  ENUMERATOR für die Dekorationen
   */
  public class DecorEnumerator implements Enumeration {
    ObjectDecor next;

    public DecorEnumerator(ObjectDecor first) {
      next = first;
    }

    public boolean hasMoreElements() {
      return (next != null);
    }

    /**
     * Throws NullPointerException once the chain is exhausted, since next is dereferenced without
     * a check.
     */
    public Object nextElement() {
      ObjectDecor nextNext = next;
      // Advancing follows getNext, so a chain that links back to an earlier decoration never ends.
      next = next.getNext();
      return nextNext;
    }

  }

  public ObjectDecor() {
    this(0, 0, 0, 0);
  }

  public ObjectDecor(int oska, double y, double x, float w) {
    this.oska = oska;
    this.y = y;
    this.x = x;
    this.w = w;
  }

  /*
   * Verkettung von Dekorationen
   *
   */
  public boolean hasNext() {
    return next != null;
  }

  public void setNext(ObjectDecor next) {
    this.next = next;
  }

  public ObjectDecor getNext() {
    return next;
  }

  /**
   * Enumerates this decoration first, then every one reachable through next.
   */
  public Enumeration elements() {
    return new DecorEnumerator(this);
  }

  public boolean hasLocation() {
    // A coordinate of exactly 0 on either axis counts as no location, so a point on an axis
    // reports false.
    return x != 0 && y != 0;
  }

  public boolean hasDecorLocation() {
    // Same zero rule as hasLocation, applied to the second point yt/xt.
    return yt != 0 && xt != 0;
  }

  public void setAutoCreate(boolean autoCreate) {
    this.autoCreate = autoCreate;
  }

  public boolean isAutoCreate() {
    return autoCreate;
  }

  // ------------- OskaObject ------------------
  public void setOska(int oska) {
    this.oska = oska;
  }

  public int getOska() {
    return oska;
  }

  /**
   * Folie is ignored here; getFolie always returns 0.
   */
  public void setFolie(int folie) {
  }

  public int getFolie() {
    return 0;
  }

  // ------------- ENDE OskaObject ------------------

  public void setAngle(double w) {
    // Narrowed to float, so angle precision is limited to float.
    this.w = (float) w;
  }

  public void setAngle(float w) {
    this.w = w;
  }

  public float getAngle() {
    return w;
  }

  /**
   *  Setzt Vordergrund- und Hintergrundfarbe auf die
   *  angegebene Farbe.
   */
  public final void setColor(Color c) {
    // Both colours share the same reference afterwards.
    fgColor = c;
    bgColor = c;
  }

  public final void setForeground(Color c) {
    fgColor = c;
  }

  public final Color getForeground() {
    return fgColor;
  }

  public final void setBackground(Color c) {
    bgColor = c;
  }

  public final Color getBackground() {
    return bgColor;
  }

  /**
   *  Zeichnet ein Element in den Graphikkontext.
   */
  public abstract void drawObject(IGraphics g, boolean selected, boolean highLight);

  /**
   *  Erzeugt eine String-Repräsentation des Object für den
   *  Zugriff auf den Datenbestand
   */
  public abstract String toDatLine();

  public abstract void writeObject(DataOutput dos) throws IOException;

}
