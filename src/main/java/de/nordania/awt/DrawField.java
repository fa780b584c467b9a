package de.nordania.awt;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.text.AttributedCharacterIterator;

/**
 *  Ein Zeichenfeld stellt eine Zeichenflaeche dar, 
 *  in die andere Zeichenobjekte gezeichnet werden.
 *  Diese Zeichenobjekte werden beim Zeichnen in das Zeichenfeld gespeichert.
 *  Fuer jeden zu speichernden Pixel wird der mit setFill() gesetzte Code eingetragen.
 *  Dabei haben die hoechsten Werte den Vorrang.
 *  Bestimmte Codes haben bestimmte Bedeutung. So ist z.B. beim Suchen 
 *  von freier Flaeche fuer Texte nur die Flaeche 'WRITABLE' interessant, 
 *  so dass geprueft wird, ob im Bereich des Textes ein Wert ab diesem Code liegt.
 */
public class DrawField extends Graphics implements Cloneable {
  /** Der Wert fuer ein freies Element */
  public final static byte VOID = 0;
  /** Der Wert fuer freie ueberschreibbare Zone */
  public final static byte WRITABLE = 10;
  /** Der reservierte Wert dient z.B. fuer Kartenrahmen, Legenden, etc */
  public final static byte RESERVED = 99;
  /** Der hoechste moegliche Wert */
  public final static byte MAX_VALUE = 99;

  private static final int STEP = 2; // Pixel-Versatz bei der Positions-Suche
  private static final int STEP_R = 2; // Schrittweite der Distanz bei der Positions-Suche

  /**
   * Das Feld, in dem alle Werte jedes Elements festgehalten werden.
   */
  private byte[][] field;
  /** Der Wert fuer die gerade zu zeichnenden Elemente */
  private byte drawByte = VOID;
  /** Der Zeichenbereich der Zeichenflaeche */
  private Rectangle clip = new Rectangle();
  /** Die Schrift, in der die Objekte beschriftet werden sollen */
  private Font font = new Font("SansSerif", Font.PLAIN, 12);
  /** Die Farbe, die bei diesem Objekt verwendet wird. Eigentlich nicht wichtig. */
  private Color color = Color.white;
  /** Die maximale X-Ausdehnung der Zeichnung */
  private int maxX;
  /** Die maximale Y-Ausdehnung der Zeichnung */
  private int maxY;
  /** Der Ursprung X-Wert der Zeichnungsflaeche */
  private int startX;
  /** Der Ursprung Y-Wert der Zeichnungsflaeche */
  private int startY;
  
  /**
   * Ein neues Flaechenzeichenobjekt
   * @param maxX die maximale x-Ausdehnung
   * @param maxY die maximale y-Ausdehnung
   */
  public DrawField(int maxX, int maxY) {
    // The array is indexed [x][y], so the first dimension is the width; every access below uses
    // field[px][py].
    field = new byte[maxX][maxY];
    this.maxX = maxX;
    this.maxY = maxY;
    clip = new Rectangle(0, 0, maxX, maxY);
  }

  /**
   * Den Zeichencode fuer zu zeichnende Elemente setzen
   */
  public void setFill(byte b) {
    drawByte = b;
  }

  /**
   * Loeschen eines Rechtecks.
   */
  public void clearRect(int x, int y, int width, int height) {
    fillRect(x, y, width, height, VOID);
  }

  /**
   * Das Clipping setzen
   */
  public void clipRect(int x, int y, int width, int height) {
    clip = new Rectangle(x, y, width, height);
  }

  /**
   * Einen Bereich der Zeichenflaeche kopieren
   */
  public void copyArea(int x, int y, int width, int height, int dx, int dy) {
    System.out.println("copyArea nicht implementiert");
  }

  /**
   * Eine Kopie, die in dasselbe Feld zeichnet, mit eigenem Clipping und Versatz
   */
  public Graphics create() {
    try {
      DrawField copy = (DrawField)clone();
      copy.clip = new Rectangle(clip);
      return copy;
    } catch (CloneNotSupportedException e) {
      throw new InternalError(e.toString());
    }
  }

  public Graphics create(int x, int y, int width, int height) {
    Graphics copy = create();
    copy.translate(x, y);
    copy.clipRect(0, 0, width, height);
    return copy;
  }

  public void dispose() {
    field = null;
  }

  public void draw3DRect(int x, int y, int width, int height, boolean raised) {
    drawRect(x, y, width, height);
    drawRect(x+1, y+1, width-2, height-2);
  }

  public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
    System.out.println("drawArc nicht implementiert");
  }

  public void drawBytes(byte[] data, int offset, int length, int x, int y) {
    System.out.println("drawBytes nicht implementiert");
  }

  public void drawChars(char[] data, int offset, int length, int x, int y) {
    System.out.println("drawBytes nicht implementiert");
  }

  /**
   * Das Zeichnen eines Bildes reserviert einen Rechteckbereich im Feld.
   */
  public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
    return drawImage(img, x, y, x+img.getWidth(observer), y+img.getHeight(observer), 0, 0, 0, 0, observer);
  }

  /**
   * Das Zeichnen eines Bildes reserviert einen Rechteckbereich im Feld.
   */
  public boolean drawImage(Image img, int x, int y, Color color, ImageObserver observer) {
    return drawImage(img, x, y, x+img.getWidth(observer), y+img.getHeight(observer), 0, 0, 0, 0, observer);
  }

  /**
   * Das Zeichnen eines Bildes reserviert einen Rechteckbereich im Feld.
   */
  public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
    return drawImage(img, x, y, x+width, y+height, 0, 0, 0, 0, observer);
  }

  /**
   * Das Zeichnen eines Bildes reserviert einen Rechteckbereich im Feld.
   */
  public boolean drawImage(Image img, int x, int y, int width, int height, Color color, ImageObserver observer) {
    return drawImage(img, x, y, x+width, y+height, 0, 0, 0, 0, observer);
  }

  /**
   * Das Zeichnen eines Bildes reserviert einen Rechteckbereich im Feld.
   */
  public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color color, ImageObserver observer) {
    return drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
  }

  /**
   * Das Zeichnen eines Bildes reserviert einen Rechteckbereich im Feld.
   */
  public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {
    fillRect(dx1, dy1, dx2-dx1, dy2-dy1, drawByte);
    return true;
  }

  /**
   * Eintragen einer Linie.
   */
  public void drawLine(int x1, int y1, int x2, int y2) {
    drawLine(x1, y1, x2, y2, drawByte);
  }

  public void drawOval(int x, int y, int width, int height) {
    System.out.println("drawOval nicht implementiert");
  }

  public void drawPolygon(Polygon p) {
    drawPolygon(p.xpoints, p.ypoints, p.npoints);
  }

  public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
    drawPolyline(xPoints, yPoints, nPoints, drawByte);
    if (nPoints > 2) {
      drawLine(xPoints[0], yPoints[0], xPoints[nPoints-1], yPoints[nPoints-1], drawByte);
    }
  }

  public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
    drawPolyline(xPoints, yPoints, nPoints, drawByte);
  }

  public void drawRect(int x, int y, int width, int height) {
    drawLine(x, y, x+width, y, drawByte);
    drawLine(x, y+height, x+width, y+height, drawByte);
    drawLine(x, y, x, y+height, drawByte);
    drawLine(x+width, y, x+width, y+height, drawByte);
  }

  public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
    System.out.println("drawRoundRect nicht implementiert");
  }

  /**
   * Reserviert grob den Rechteckbereich fuer einen String.
   */
  public void drawString(String str, int x, int y) {
    FontMetrics m = getFontMetrics(font);
    fillRect(x, y-m.getAscent(), m.stringWidth(str), m.getHeight());
  }

  public void fill3DRect(int x, int y, int width, int height, boolean raised) {
    fillRect(x, y, width, height, drawByte);
  }

  public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
    System.out.println("fillArc nicht implementiert");
  }

  public void fillOval(int x, int y, int width, int height) {
    System.out.println("fillOval nicht implementiert");
  }

  public void fillPolygon(Polygon p) {
    fillPolygon(p, drawByte);
  }

  public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
    fillPolygon(new Polygon(xPoints, yPoints, nPoints));
  }

  public void fillRect(int x, int y, int width, int height) {
    fillRect(x, y, width, height, drawByte);
  }

  public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
    System.out.println("fillRoundRect nicht implementiert");
  }

  public void finalize() {
    field = null;
    super.finalize();
  }

  public Shape getClip() {
    return (Shape)clip;
  }

  public Rectangle getClipBounds() {
    return clip;
  }

  public Color getColor() {
    return color;
  }

  public Font getFont() {
    return font;
  }

  public FontMetrics getFontMetrics(Font f) {
    return Toolkit.getDefaultToolkit().getFontMetrics(f);
  }

  public void setClip(int x, int y, int width, int height) {
    clip.x = x;
    clip.y = y;
    clip.width = width;
    clip.height = height;
  }

  public void setClip(Shape clip) {
    this.clip = clip.getBounds();
  }

  public void setColor(Color c) {
    color = c;
  }

  public void setFont(Font f) {
    font = f;
  }

  /**
   * Hat keine Funktion in diesem Objekt.
   */
  public void setPaintMode() {
    // keine Funktion
  }

  /**
   * Hat keine Funktion in diesem Objekt.
   */
  public void setXORMode(Color c1) {
    // keine Funktion
  }

  public void translate(int startX, int startY) {
    this.startX += startX;
    this.startY += startY;
  }

  /**
   * Fuellen eines Polygons.
   */
  public void fillPolygon(Polygon polygon, byte b) {
    drawPolygon(polygon);
    Rectangle r = polygon.getBounds();
    int xMax = r.x + r.width;
    int yMax = r.y + r.height;
    
    for (int x = r.x; x < xMax; x++) {
      for (int y = r.y; y < yMax; y++) {
        if (polygon.contains(x, y)) {
          setPixel(x, y, b);
        }
      }
    }
  }

  /**
   * Reserviert ein Rechteckbereich im Feld.
   */
  private void fillRect(int x, int y, int width, int height, byte b) {
    // Offsets from translate() are applied here to the start corner for clamping and removed
    // again before setPixel(), which adds them itself.
    int startX = Math.max(0, x+this.startX);
    int startY = Math.max(0, y+this.startY);
    // The end is clamped against maxX/maxY but not the clip; negative or zero width simply yields
    // an empty loop.
    int endX = Math.min(startX+width, maxX);
    int endY = Math.min(startY+height, maxY);
    
    for (int i = startX; i < endX; i++) {
      for (int j = startY; j < endY; j++) {
        setPixel(i-this.startX, j-this.startY, b);
      }
    }
  }

  /**
   * Eintragen einer Linie.
   */
  private void drawLine(int x1, int y1, int x2, int y2, byte b) {
    // For identical endpoints s is 0, dx and dy become NaN and iMax is 0, so nothing is drawn and
    // no exception occurs.
    double s = Math.sqrt((x2-x1)*(x2-x1) + (y2-y1)*(y2-y1));
    double dx = (x2-x1) / s;
    double dy = (y2-y1) / s;
    
    // The end point itself is never set: a line from (0,0) to (3,4) has s = 5 and sets points for
    // i = 0..4 only, stopping one step short of (3,4).
    int iMax = (int)Math.rint(s);
    
    for (int i = 0; i < iMax; i++) {
      setPixel(x1+(int)Math.rint(dx*i), y1+(int)Math.rint(dy*i), b);
    }
  }

  public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints, byte b) {
    for (int i = 1; i < nPoints; i++) {
      drawLine(xPoints[i-1], yPoints[i-1], xPoints[i], yPoints[i], b);
    }
  }

  /**
   * Eintragen eines Pixels bzw. Punktes unter Beachtung der Offsets.
   */
  private void setPixel(int x, int y, byte b) {
    int px = x+startX;
    int py = y+startY;
    if (px >= 0 && px < maxX && py >= 0 && py < maxY) {
      // Codes only ever rise, so a higher code (e.g. RESERVED) is never lowered by a later,
      // smaller one; clearRect() with VOID therefore has no effect on set pixels.
      if (field[px][py] < b) {
        field[px][py] = b;
      }
    }
  }

  /**
   * Gibt den maximalen Wert innerhalb eines Bereichs zurueck.
   * Enthaelt einer der besetzten Zellen den Wert
   * RESERVED, muss der Wert nicht weiter gesucht werden.
   * Fuer eine generelle Nutzung ist noch eine Einschraenkung auf
   * die Clip-Area zu beachten!
   * @return max. Wert
   */
  public byte getState(int x, int y, int width, int height) {
    // A negative width is normalised to the span [x+width, x); e.g. x = 10, width = -4 gives 6..9.
    int x1, x2;
    if (width >= 0) {
      x1 = Math.max(0, x);
      x2 = Math.min(x+width, maxX);
    }
    else {
      x1 = Math.max(0, x+width);
      x2 = Math.min(x, maxX);
    }
    
    int y1, y2;
    if (height >= 0) {
      y1 = Math.max(0, y);
      y2 = Math.min(y+height, maxY);
    }
    else {
      y1 = Math.max(0, y+height);
      y2 = Math.min(y, maxY);
    }
    
    byte b = VOID;
    
    for (int px = x1; px < x2; px++) {
      for (int py = y1; py < y2; py++) {
        b = (byte)Math.max(b, field[px][py]);
      }
      // The early exit is tested once per column, after the inner loop; it relies on RESERVED
      // equalling MAX_VALUE so no higher code can follow.
      if (b == RESERVED) {
        return b;
      }
    }
    return b;
  }

  /**
   * Enthaelt das Feld ein Pixel >= b
   * @param r das Rechteck, das gesucht wird 
   * @param b der minimale Wert, der im Feld stehen darf
   * @return true, wenn b enthalten ist
   */
  public boolean hasState(Rectangle r, byte b) {
    return hasState(r.x, r.y, r.width, r.height, b);
  }
  
  /**
   * Enthaelt das Feld ein Pixel >= b
   * @param x X-Wert des Rechtecks
   * @param y Y-Wert des Rechtecks
   * @param width Laenge des Rechtecks
   * @param height Hoehe des Rechtecks
   * @param b der minimale Wert, der im Feld stehen darf
   * @return true, wenn b enthalten ist
   */
  public boolean hasState(int x, int y, int width, int height, byte b) {
    int x1, x2;
    if (width >= 0) {
      x1 = Math.max(0, x);
      x2 = Math.min(x+width, maxX);
    }
    else {
      x1 = Math.max(0, x+width);
      x2 = Math.min(x, maxX);
    }
    
    int y1, y2;
    if (height >= 0) {
      y1 = Math.max(0, y);
      y2 = Math.min(y+height, maxY);
    }
    else {
      y1 = Math.max(0, y+height);
      y2 = Math.min(y, maxY);
    }
    
    for (int px = x1; px < x2; px++) {
      for (int py = y1; py < y2; py++) {
        // Returns on the first cell with a code at or above b; an empty or fully clipped rectangle
        // returns false.
        if (field[px][py] >= b) {
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * Enthaelt das Feld ein Pixel >= b
   * @param inscription Textbeachreibung mit 0 bis n Komponenten
   * @param b der minimale Wert, der im Feld stehen darf
   * @return true, wenn b enthalten ist
   */
  public boolean hasState(IInscription inscription, byte b) {
    int count = inscription.getComponentCount();
    for (int i = 0; i < count; i++) {
      Rectangle bounds = inscription.getComponent(i).getBounds();
      // Any component reaching outside the field counts as occupied, so positions that leave the
      // drawing are rejected.
      if ((bounds.x < 0) || ((bounds.x + bounds.width) > this.maxX)) {
        return true;
      }
      if ((bounds.y < 0) || ((bounds.y + bounds.height) > this.maxY)) {
        return true;
      }
      if (hasState(bounds, b)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Liefert die optimale Textposition fuer einen String
   */
  public DrawFieldSearchResult getOptimizedPosition(IInscription inscription, int d1, int d2) {
    // The distance band is walked in STEP_R rings; each ring first tries free space (below
    // WRITABLE), then falls back to space below RESERVED, marked as overwrite.
    for (int d = d1; d < d2; d += STEP_R) {
      DrawFieldSearchResult pos0 = getTextPosition(inscription, d, d+STEP_R, WRITABLE);
      if (pos0.locationFound()) {
        // The returned distance is relative to d1, so a hit at d = d1 reports 0.
        pos0.setDistance(pos0.getDistance() - d1);
        return pos0;
      }
      else {
        pos0 = getTextPosition(inscription, d, d+STEP_R, RESERVED);
        if (pos0.locationFound()) {
          pos0.setDistance(pos0.getDistance() - d1);
          pos0.setOverwrite(true);
          return pos0;
        }
      }
    }
    // Not found: distance d1 is returned unchanged, not made relative like a hit.
    return new DrawFieldSearchResult(d1, false, false);
  }

  /**
   * Nach einer Platzierung des Textes suchen, an der der String ohne Zeichnung
   * in der angegebenen Qualitaet moeglich ist.
   * Obendrein liefert dieser Wert noch die Distanz des Strings von insertPoint.
   * @param quality die Qualitaet. Siehe Klassenbeschreibung.
   * @return Das Objekt, das Distanz und Ueberschreibbarkeit bewahrt
   */
  private DrawFieldSearchResult getTextPosition(IInscription inscription, int startDistance, int endDistance, byte quality) {
    Point p0 = inscription.getInsertPoint();
    int h = inscription.getSize().height;
    int w = inscription.getSize().width;
    // Both ends are inclusive, so consecutive calls with d and d+STEP_R test the ring d+STEP_R
    // twice.
    for (int d = startDistance; d <= endDistance; d += STEP) {
      for (int s = 0; s <= d; s += STEP) {
        // rechts vom Einfuegepunkt
        inscription.computeOrientation(p0.x+d, p0.y-h/2+s);
        inscription.setLocation(p0.x+d, p0.y-h/2+s);
        if (!hasState(inscription, quality)) {
          return new DrawFieldSearchResult(d);
        }
        inscription.computeOrientation(p0.x+d, p0.y-h/2-s);
        inscription.setLocation(p0.x+d, p0.y-h/2-s);
        if (!hasState(inscription, quality)) {
          return new DrawFieldSearchResult(d);
        }
        // links vom Einfuegepunkt
        inscription.computeOrientation(p0.x-d-w, p0.y-h/2+s);
        inscription.setLocation(p0.x-d-w, p0.y-h/2+s);
        if (!hasState(inscription, quality)) {
          return new DrawFieldSearchResult(d);
        }
        inscription.computeOrientation(p0.x-d-w, p0.y-h/2-s);
        inscription.setLocation(p0.x-d-w, p0.y-h/2-s);
        if (!hasState(inscription, quality)) {
          return new DrawFieldSearchResult(d);
        }
      }
      // For the positions above and below, the text is centred horizontally on the insert point
      // before the s/d shifts.
      final int xs = p0.x-w/2;
      for (int s = 0; s <= d; s += STEP) {
        // oben
        inscription.computeOrientation(xs+s+d, p0.y-d-h);
        inscription.setLocation(xs+s+d, p0.y-d-h);
        if (!hasState(inscription, quality)) {
          return new DrawFieldSearchResult(d);
        }
        inscription.computeOrientation(xs+s-d, p0.y-d-h);
        inscription.setLocation(xs+s-d, p0.y-d-h);
        if (!hasState(inscription, quality)) {
          return new DrawFieldSearchResult(d);
        }
        // unten
        inscription.computeOrientation(xs+s+d, p0.y+d);
        inscription.setLocation(xs+s+d, p0.y+d);
        if (!hasState(inscription, quality)) {
          return new DrawFieldSearchResult(d);
        }
        inscription.computeOrientation(xs+s-d, p0.y+d);
        inscription.setLocation(xs+s-d, p0.y+d);
        if (!hasState(inscription, quality)) {
          return new DrawFieldSearchResult(d);
        }
      }
    }
    return new DrawFieldSearchResult(startDistance, false, false);
  }

/**
 * Hat keine Funktion in diesem Objekt.
 * @param iterator String which should be drawn
 * @param x The x coordinate of the baseline of the leftside of the String.
 * @param y The y coordinate of the baseline of the leftside of the String.
 */
public void drawString(AttributedCharacterIterator iterator,int x,int y) { 
}
}
