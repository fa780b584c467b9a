/*
 * Holds one message, warning, error or data-change note tied to a point and an optional geometry,
 * and draws it on the map as a TextBox label. The type code chooses the label prefix from
 * getTypeAsString and the background colour in drawInscription. drawInscription anchors the label
 * at getHashPoint, which is loc shifted slightly in the direction of the inherited position code.
 * It also records the label area in paintBox so that getBounds can include it. writeObject and
 * readObject share one field order, and equality depends on loc alone.
 */
package de.nordania.kafplot;

import de.nordania.awt.IGraphics;
import de.nordania.awt.IViewport;
import de.nordania.geom.DCollection;
import de.nordania.geom.DDimension;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.geom.DRectangle;
import de.nordania.geom.GeomElement;
import de.nordania.geom.GeomException;
import de.nordania.kafplot.io.KafPlotIOConstants;
import de.nordania.kafplot.io.kpv.KpvIOProperties;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
* Klasse als Objekt fuer eine Fehlermeldung
**/

public final class ErrorObject extends TextBox implements PaintObject, Messager {

  /** eine Message */
  public final static byte MESSAGE = 1;
  /** eine Warnung */
  public final static byte WARNING = 2;
  /** ein Fehler */
  public final static byte ERROR = 3;

  /** bearbeitet */
  public final static byte PROCESSED = 99;

  /** Punkt wurde vom Datenbestand zur Überprüfung bestätigt */
  public final static byte DB_CONFIRM = 10;
  /** Punkt wurde im Datenbestand gade ersetzt */
  public final static byte DB_REPLACE = 11;
  /** Punkt wurde im Datenbestand gade eingefügt */
  public final static byte DB_INSERT = 12;
  /** Punkt wurde im Datenbestand gade geloescht */
  public final static byte DB_DELETE = 13;
  
  /** Objekt wurde vom Datenbestand geaendert */
  public final static byte DB_OBJECT = 20;

  /**
   * Anchor point of the entry. When it is null the entry is never viewable and getHashPoint
   * returns null.
   */
  private DPoint loc;
  /**
   * Geometry the entry refers to. addGeom grows it into a DCollection once a second element is
   * added.
   */
  private GeomElement object;
  private String id;
  /**
   * One of the type constants. Codes not listed there are still stored, and they are shown as
   * unbekannt.
   */
  private byte type = ERROR;

  private boolean isVisible = true;

  /** aktive Flaeche fuer das Cursorverhalten */
  private DRectangle paintBox = null;

  public ErrorObject(String id) {
    this(null, null, id, null);
  }

  /**
   * Location, geometry and message come from the exception, so ex must not be null. The type
   * becomes ERROR.
   */
  public ErrorObject(String id, GeomException ex) {
    this(ex.getLocation(), ex.getObject(), id, ex.getMessage());
  }

  public ErrorObject(DPoint loc, GeomElement object, String id, String text) {
    this(loc, object, id, text, ERROR);
  }

  public ErrorObject(DPoint loc, GeomElement object, String id, String text, byte type) {
    this.loc = loc;
    this.id = id;
    this.object = object;
    setText(text);
    this.type = type;
  }

  public String getId() { return id; }
  public void setId(String id) { this.id = id; }

  public byte getType() { return type; }
  public void setType(byte type) { this.type = type; }

  public String getTypeAsString() {
    return getTypeAsString(this.type);
  }

  /**
   * Takes an int so that any byte code can be passed. A code not listed here yields unbekannt.
   */
  public static String getTypeAsString(int type) {
    if(type == MESSAGE) return "Meldung";
    if(type == WARNING) return "Warnung";
    if(type == ERROR) return "Fehler";
    if(type == PROCESSED) return "bearbeitet";
    if(type == DB_CONFIRM) return "Punkt bestätigt";
    if(type == DB_REPLACE) return "Punkt ersetzt";
    if(type == DB_INSERT) return "Punkt eingefügt";
    if(type == DB_DELETE) return "Punkt gelöscht";
    if(type == DB_OBJECT) return "Objekt nicht aktuell";
    return "unbekannt";
  }

  /**
   * The field order must match readObject: point, geometry, type byte, id, text. A null id is
   * written as an empty string, so a reloaded entry has an empty id rather than null.
   */
  public void writeObject(DataOutput out) throws IOException {
    KafPlotIOConstants.writeGeomElement(out, loc); // Point
    KafPlotIOConstants.writeGeomElement(out, object); // Object
    out.writeByte(type);
    KafPlotIOConstants.writeString(out, (id!=null?id:""));
    KafPlotIOConstants.writeString(out, getText());
  }

  public static ErrorObject readObject(DataInput in) throws IOException {
    // The first stored element is cast to DPoint, so it must be a point or null.
    DPoint loc = (DPoint)KafPlotIOConstants.readGeomElement(in);

    GeomElement obj = KafPlotIOConstants.readGeomElement(in);
    // Typ und Id sind erst ab Version 114 gespeichert
    byte type = KpvIOProperties.RVER >= 114 ? in.readByte() : ERROR;
    String id = KpvIOProperties.RVER >= 114 ? KafPlotIOConstants.readString(in) : null;
    String text = KafPlotIOConstants.readString(in);

    // Setzen der Daten auf dem neuen Objekt
    ErrorObject error = new ErrorObject(loc, obj, id, text);
    // The four-argument constructor always sets ERROR, so the type that was read is applied
    // afterwards.
    error.setType(type);
    return error;
  }

  public void setPoint(DPoint loc) {
    this.loc = loc;
  }

  public DPoint getPoint() {
    return loc;
  }

  public void setGeom(GeomElement object) {
    this.object = object;
  }

  /**
   * With no geometry yet, the element is taken directly. An existing DCollection gets it appended.
   * Any other single element is wrapped together with the new one in a fresh DCollection, with the
   * old element first.
   */
  public void addGeom(GeomElement object) {
    if(this.object == null) {
      this.object = object;
    } else if(this.object instanceof DCollection) {
      ((DCollection)this.object).addElement(object);
    } else {
      DCollection all = new DCollection();
      all.addElement(this.object);
      all.addElement(object);
      this.object = all;
    }
  }

  public GeomElement getGeom() {
    return object;
  }

  /** Methode um doppelte Objekte zu erkennen */
  public boolean equals(Object o) {
    // Two entries are equal when their points are equal or both are null. Id, type, text and
    // geometry are ignored.
    if(o instanceof ErrorObject) {
      if(loc == null) {
        return ((ErrorObject)o).getPoint() == null;
      } else {
        return loc.equals(((ErrorObject)o).getPoint());
      }
    }
    return false;
  }

  /** Methode um die Position des Textes zum Punkt zu bestimmen */
  protected void calculatePosition() {
    // Points, and geometries other than DLine, keep code 11.
    int position = 11;

    if(object instanceof DPoint) {
      position = 11;
    } else if(object instanceof DLine) {
      // The orientation in radians is turned into degrees and mapped onto eight 45-degree sectors
      // centred on multiples of 45. For example, pi/2 gives 90, which is below 112.5 but not below
      // 67.5, so the code is 1; -90 also lands on 1.
      double o = ((DLine)object).getOrientation() * 180 / Math.PI;
      if(o < -180+22.5)
        position = -10;
      else if(o < -90-22.5)
        position = 11;
      else if(o < -90+22.5)
        position = 1;
      else if(o < -22.5)
        position = -9;
      else if(o < 22.5)
        position = 10;
      else if(o < 90-22.5)
        position = 11;
      else if(o < 90+22.5)
        position = 1;
      else if(o < 180-22.5)
        position = -9;
      else
        position = -10;
    }
    setPosition(position);
  }

  /**
   * The catch point is the same shifted point the label is anchored to.
   */
  public DPoint getCatchPoint() {
    return getHashPoint();
  }

  public DPoint getHashPoint() {
    if(loc == null)
      return null;
    
    // A new point is built from loc's coordinates, so the shift below never moves the stored
    // location.
    DPoint hash = new DPoint(loc.y, loc.x);

    // Fixed offset in coordinate units, added directly to the data values whatever the zoom.
    double step = 0.01;

    // Each listed code moves the point by one step along one or both axes; for example, code 11
    // gives y minus 0.01 and x plus 0.01. Codes not listed leave the point unshifted.
    switch(getPosition()) {
      case 11 :
        hash.y -= step;
        hash.x += step;
        break;
      case 1 :
        hash.x += step;
        break;
      case -9 :
        hash.y += step;
        hash.x += step;
        break;
      case 10 :
        hash.y -= step;
        break;
      case -10:
        hash.y += step;
        break;
      case -11:
        hash.y += step;
        hash.x -= step;
        break;
      case -1:
        hash.x -= step;
        break;
      case 9:
        hash.y -= step;
        hash.x -= step;
        break;
    }

    return hash;
  }

  public DRectangle getBounds() {
    double x, y, w, h;
    // x and y collect the minimum of the y and x fields, and w and h the maximum far edges. They
    // become width and height only in the return.
    x = y = Double.MAX_VALUE;
    h = w = Double.MIN_VALUE;

    if(loc != null) {
      x = Math.min(x, loc.y);
      y = Math.min(y, loc.x);
      w = Math.max(w, loc.y);
      h = Math.max(h, loc.x);
    }

    if(paintBox != null) {
      x = Math.min(x, paintBox.y);
      y = Math.min(y, paintBox.x);
      w = Math.max(w, paintBox.y+paintBox.width);
      h = Math.max(h, paintBox.x+paintBox.height);
    }

    if(object != null) {
      DRectangle r = object.getBounds();
      x = Math.min(x, r.y);
      y = Math.min(y, r.x);
      w = Math.max(w, r.y+r.width);
      h = Math.max(h, r.x+r.height);
    }

    // If point, paint box and geometry are all absent, x is still MAX_VALUE and null is returned.
    // A lone point with y 10 and x 20 gives DRectangle(10, 20, 0, 0).
    if(x != Double.MAX_VALUE)
      return new DRectangle(x, y, w-x, h-y);
    return null;
  }

  public DDimension getSize() {
    DRectangle r = getBounds();
    // No extent yields a zero size instead of null.
    if(r == null)
      return new DDimension(0, 0);
    return new DDimension(r.width, r.height);
  }

  public boolean isVisible() {
    return isVisible;
  }

  public void setVisible(boolean b) {
    isVisible = b;
  }

  /**
   * Builds, for example, "Warnung: A1" for a WARNING with id A1. A null id is appended as the text
   * null.
   */
  public String getName() {
    StringBuffer name = new StringBuffer();
    name.append(getTypeAsString());
    name.append(": ");
    name.append(getId());
    return name.toString();
  }

  public String getUnformatedText() {
    // Newlines become spaces so that the text reads as a single line.
    return getText().replace('\n', ' ');
  }

  /**
   * The message id is the name, and the message text repeats that name before the flattened text.
   */
  public Message getMessage() {
    String id = getName();
    StringBuffer text = new StringBuffer(id);
    text.append(": ");
    text.append(getUnformatedText());
    return new Message(this, id, text.toString());
  }

  public boolean isViewable(IViewport viewport) {
    // Entries without a point are never drawn. The viewport test passes the y field first, then x.
    return (loc == null ? false : viewport.contains(loc.y, loc.x));
  }

  public void drawObject(IGraphics g, boolean projectionEnabled, boolean cursor) {
    // Nothing is drawn outside the viewport. The geometry fill appears only in cursor mode, and it
    // comes before the label so the label stays on top.
    if(!isViewable(g.getViewport()))
      return;

    if(cursor)
      drawBackground(g, projectionEnabled, cursor);
    drawInscription(g, projectionEnabled, cursor);
  }

  /**
   * XOR mode in cursor drawing means a second identical call undoes the first. Otherwise normal
   * painting is used.
   */
  public void drawBackground(IGraphics g, boolean projectionEnabled, boolean cursor) {
    if(cursor)
      g.setXORMode();
    else
      g.setPaintMode();

    if(object != null) {
      g.fillGeomElement(object);
    }
  }

  public void drawForeground(IGraphics g, boolean projectionEnabled, boolean cursor) {
    if(cursor)
      g.setXORMode();
    else
      g.setPaintMode();

    if(object != null) {
      g.drawGeomElement(object);
    }
  }

  public void drawInscription(IGraphics ig, boolean projectionEnabled, boolean cursor) {
    if(!isViewable(ig.getViewport()))
      return;

    Graphics g = ig.getGraphics();

    // One label corner is the catch point. The opposite corner comes from moving its screen point
    // left and up by the label's width and height, then converting back to data coordinates.
    DPoint l = getCatchPoint();
    Point p = ig.getGraphicPoint(l);
    DPoint l2 = ig.getDataPoint(new Point(p.x - getWidth(), p.y - getHeight()),
      new DPoint());

    // paintBox is created on the first paint and reused afterwards. It holds the label area in
    // data units for getBounds, so the bounds include the label only after one draw.
    if(paintBox == null)
      paintBox = new DRectangle();
    paintBox.y = l2.y;
    paintBox.x = l.x;
    paintBox.width = l.y - l2.y;       // h
    paintBox.height = l2.x - l.x;      // w

    // The TextBox is placed at the screen position of the catch point.
    super.setLocation(p);

    // After a call that used raised colours, the next cursor call draws normal colours; a call
    // without cursor clears the flag. Repeated cursor calls therefore alternate between raised and
    // normal.
    if(lastMode) cursor = false;
    lastMode = cursor;

    g.setPaintMode();

    Color fore = KafPlotColor.BEMERKUNG_FG;
    Color back = KafPlotColor.BEMERKUNG_BEM_BG;
    if(cursor != false) {
      back = KafPlotColor.BEMERKUNG_RAISED_BG;
      fore = KafPlotColor.BEMERKUNG_RAISED_FG;
    } else {
      // The background is the configured colour for this type code, with the configured alpha
      // applied when it is below 255.
      back = KafPlotProperties.bemColor.getColor(new Integer(type));
      if (KafPlotProperties.getBemerkungColorAlpha() < 255) {
        back = new Color(back.getRed(), back.getGreen(), back.getBlue(),
                         KafPlotProperties.getBemerkungColorAlpha());
      }
    }
    setBackground(back);
    setForeground(fore);

    // Paintebene wird benutzt
    paint(g);
  }

  /**
   * Cursor state left by the previous drawInscription call, read and updated there.
   */
  private boolean lastMode = false;

  public String toString() {
    return loc + ":" + getText();
  }

}
