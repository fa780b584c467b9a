package de.nordania.kafplot;

import de.nordania.awt.IGraphics;

import java.awt.Color;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Zeichenbares Objekt mit Referenz- und Endpunkt, Winkel und Farben.
 */
public abstract class ObjectDecor implements OskaObject {
  /** Oska-Nummer */
  private int oska;
  /** Y-Koordinate eines Referenzpunktes */
  public double y;
  /** X-Koordinate eines Referenzpunktes */
  public double x;
  /** Y-Koordinate eines Endpunktes */
  public double yt;
  /** X-Koordinate eines Endpunktes */
  public double xt;
  /** Winkel */
  private double w;

  /** Vordergrundfarbe */
  private Color fgColor = Color.black;
  /** Hintergrundfarbe */
  private Color bgColor = Color.white;

  /** Objekt bei fehlender Grafik erzeugen */
  private boolean autoCreate = false;

  ObjectLine l;

  /**
   * ObjectDecor Konstruktor
   */
  public ObjectDecor() {
    // All zeros means no reference point and no end point until the fields are set, so
    // hasLocation() and hasDecorLocation() both return false.
    this(0, 0.0, 0.0, 0.0);
  }

  /**
   * ObjectDecor Konstruktor
   *
   * @param oska int   Oska-Nummer
   * @param y double    Y-Koordinate des Referenzpunktes
   * @param x double    X-Koordinate des Referenzpunktes
   * @param w double  Winkel
   */
  public ObjectDecor(int oska, double y, double x, double w) {
    this.oska = oska;
    this.y = y;
    this.x = x;
    this.w = w;
  }

  /**
   * Hat das Objekt einen Referenzpunkt ?
   */
  public boolean hasLocation() {
    // A coordinate of exactly 0.0 counts as "no location"; a point on either axis (e.g. x=0.0,
    // y=5.0) therefore reports false, and both must be non-zero.
    return (x != 0.0) && (y != 0.0);
  }

  /**
   * Hat das Objekt einen Endpunkt ?
   */
  public boolean hasDecorLocation() {
    // Same rule for the end point: yt and xt both non-zero; subclasses that never set them always
    // report false.
    return (yt != 0.0) && (xt != 0.0);
  }

  /**
   * Setzen, ob Objekte bei fehlender Grafik erzeugt werden sollen
   *
   * @param b boolean <code>true</code> = Objekt bei fehlender Grafik erzeugen
   */
  public void setAutoCreate( boolean b) {
    autoCreate = b;
  }

  /**
   * Objekt bei fehlender Grafik erzeugen ?
   */
  public boolean isAutoCreate() {
    return autoCreate;
  }

  // --- Implementierung von OskaObject

  /**
   * Setzen der Oska-Nummer
   */
  public void setOska( int oska) {
    this.oska = oska;
  }

  /**
   * Status der Oska-Nummer
   */
  public int getOska() {
    return oska;
  }

  /**
   * Setzen der Folie, ohne Wirkung.
   */
  public void setFolie( int folie) {}

  /**
   * Folie der Oska-Nummer == <code>0</code>.
   */
  public int getFolie() {
    // The layer is fixed at 0 and setFolie() ignores its argument, so a layer set via OskaObject
    // is not kept.
    return 0;
  }

  /**
   * Winkel setzen
   */
  public void setAngle( double w) {
    this.w = w;
  }

  /**
   * Winkel abfragen
   */
  public double getAngle() {
    return w;
  }

  // --- Farbe

  /**
   * Farbe setzen (Vorder- und Hintergrundfarbe)
   */
  public final void setColor(Color color) {
    // Sets both colours to the same object; a later setForeground() or setBackground() changes
    // only one of them.
    fgColor = color;
    bgColor = color;
  }

  /**
   * Vordergrundfarbe setzen
   */
  public final void setForeground(Color color) {
    fgColor = color;
  }

  /**
   * Vordergrundfarbe abfragen
   */
  public final Color getForeground() {
    return fgColor;
  }

  /**
   * Hintergrundfarbe setzen
   */
  public final void setBackground(Color color) {
    bgColor = color;
  }

  /**
   * Hintergrundfarbe abfragen
   */
  public final Color getBackground() {
    return bgColor;
  }

  // --- Abstrakte Methoden

  /**
   * Datensatz erzeugen
   */
  public abstract String toDatLine();

  /**
   * Binären Datensatz erzeugen
   */
  public abstract void writeObject(DataOutput dout) throws IOException;

  /**
   * Objekt zeichnen
   */
  public abstract void drawObject(IGraphics g, boolean sel, boolean xorMode);
}
