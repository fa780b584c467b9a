/*
 * Holds a georeferenced raster image: its pixels, filter settings (alpha, bright, contrast, sharp,
 * gray) and a GeoImageLocation that places it in data coordinates. saveProperties writes a
 * six-number block of scale, rotation and origin, then keyed filter, clip and control-point lines;
 * loadProperties reads that layout back, derives angle, size and scale from the block and passes
 * them to the location. drawObject hands off to frame, label and background drawing, depending on
 * global display flags. drawBackground crops the raster to the visible area, runs it through a
 * filter chain and caches the Image with the parameters that built it. Throughout, the y component
 * is passed first where coordinate pairs are handed on.
 */
package de.nordania.kafplot;

import com.sun.jimi.core.filters.Rotate;
import com.sun.jimi.core.raster.JimiRasterImage;
import com.sun.jimi.core.util.GraphicsUtils;

import de.nordania.awt.IGraphics;
import de.nordania.awt.IViewport;
import de.nordania.awt.image.ColorFilter;
import de.nordania.awt.image.GrayFilter;
import de.nordania.awt.image.PassFilter;
import de.nordania.geom.DPoint;
import de.nordania.geom.DPolygon;
import de.nordania.geom.DRectangle;
import de.nordania.text.DecimalFormat;
import de.nordania.text.DecimalFormatSymbols;
import de.nordania.text.IFormat;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.ReplicateScaleFilter;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class GeoImage implements PaintObject, Messager {

  public final static String PROPERTIES_EXTENSION = "properties";

  /**
   * Codes for the keyed lines read by loadProperties; UNKNOWN means the first token of a line has
   * not matched a key yet.
   */
  private final static int UNKNOWN   = 0;
  private final static int ALPHA     = 1;
  private final static int BRIGHT    = 2;
  private final static int CONTRAST  = 3;
  private final static int SHARP     = 4;
  private final static int ALPHAALT  = 5;
  private final static int GRAY      = 6;

  private final static int CLIP      = 51;

  private final static int PP        = 101;

  /**
   * Shared text style for every image label drawn by drawInscription.
   */
  private static final TextArt TA = new TextArt( 9010 );

  /**
   * Source pixels; while null, drawBackground draws nothing.
   */
  protected JimiRasterImage raster;
  /**
   * Filtered, scaled and rotated result of drawBackground; null until the first background draw
   * and after removeImageData.
   */
  private Image image;
  private GeoImageLocation loc;

  // Attribute fuer das Bild
  private String name, pathName;
  private int width, height;
  protected int alpha = 0;
  protected int bright = 0;
  protected int contrast = 0;
  protected int sharp = 0;
  protected int gray = 0;
  protected boolean alphaAlternate = false;
  private boolean isVisible = true;

  /**
   * Parameters of the cached image; drawBackground compares the current values with these to
   * decide whether the image must be rebuilt.
   */
  protected Rectangle lastArea = new Rectangle();
  double lastScale, lastAngle;
  int lastColor, lastSharp, lastGray;
  int lastAlpha, lastBright, lastContrast;
  boolean lastAlphaAlt;
  double lastY, lastX;

  public void setImageLocation( GeoImageLocation loc ) {
    this.loc = loc;
  }

  public GeoImageLocation getImageLocation() {
    return loc;
  }

  public boolean hasRasterImage() {
    return raster != null;
  }

  /**
   * width and height follow the raster and drop to 0 for null; loadProperties multiplies by them,
   * so a raster or size must be set before properties are loaded.
   */
  public void setRasterImage( JimiRasterImage raster ) {
    if( raster == null ) {
      this.raster = null;
      width = 0;
      height = 0;
    } else {
      this.raster = raster;
      width = raster.getWidth();
      height = raster.getHeight();
    }
  }

  /**
   * Only the raster is cleared; width, height and the cached image stay as they are.
   */
  public void removeRasterImage() {
    this.raster = null;
  }

  /**
   * After this, drawBackground returns at its raster check until a new raster is set.
   */
  public void removeImageData() {
    // image is null until drawBackground has built it.
    if( image != null ) image.flush();   // System-Resourcen freigeben
    raster = null;
    image = null;
    System.gc();
  }

  public int getAlpha() {
    return alpha;
  }

  public void setAlpha( int alpha ) {
    this.alpha = alpha;
  }

  public void setAlphaAlternate( boolean alphaAlternate ) {
    this.alphaAlternate = alphaAlternate;
  }

  public boolean isAlphaAlternate() {
    return alphaAlternate;
  }

  public int getBright() {
    return bright;
  }

  public void setBright( int bright ) {
    this.bright = bright;
  }

  public int getSharp() {
    return sharp;
  }

  public void setSharp( int sharp ) {
    this.sharp = sharp;
  }

  public int getContrast() {
    return contrast;
  }

  public void setContrast( int contrast ) {
    this.contrast = contrast;
  }

  public int getGray() {
    return gray;
  }

  public void setGray( int gray ) {
    this.gray = gray;
  }

  public JimiRasterImage getRasterImage() {
    return raster;
  }

  public boolean isVisible() {
    return isVisible;
  }

  public void setVisible( boolean isVisible ) {
    this.isVisible = isVisible;
  }

  public void setName( String name ) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setPathName( String pathName ) {
    this.pathName = pathName;
  }

  public String getPathName() {
    return pathName;
  }

  public void setSize( int width, int height ) {
    this.width = width;
    this.height = height;
  }

  public void setWidth( int width ) {
    this.width = width;
  }

  public int getWidth() {
    return width;
  }

  public void setHeight( int height ) {
    this.height = height;
  }

  public int getHeight() {
    return height;
  }

  /**
   * The short text carries the name, the long text adds the pixel size.
   */
  public Message getMessage() {
    return new Message( this, "Bild: " + getName(),
                        "Bild: " + getName() + " " + width + "x" + height + "px" );
  }


/** String-Repraesentation
 */
  public String toString() {

    StringBuffer buffer = new StringBuffer();

    buffer.append( "GeoImage: " );
    if( name != null ) buffer.append( name );
    else buffer.append( "ohne Namen" );
    buffer.append( " " + width + "," + height );

    return buffer.toString();
  }

  /**
   * pathName from the constructor already ends with the separator; without one the file name is
   * relative to the working directory.
   */
  public void saveProperties() throws IOException {
    saveProperties( ( getPathName() != null ? getPathName() : "" ) +
                    getName() + "." + PROPERTIES_EXTENSION );
  }

/** Properties speichern
 * @param String: Filename
 */
  public void saveProperties( String filename ) throws IOException {

    // Forces '.' as decimal separator, so loadProperties can read the numbers with Double.valueOf
    // in any locale.
    DecimalFormatSymbols dfs = new DecimalFormatSymbols();
    dfs.setDecimalSeparator( '.' );
    DecimalFormat fmt = new DecimalFormat( "#0.00000000000000", dfs );
    fmt.setDecimalFormatSymbols(dfs);
    fmt.setFormatWidth(35);

    try{
      // Informationen jetzt lokal speichern
      PrintWriter out = new PrintWriter(
         new BufferedWriter(
           new FileWriter( new File( filename ) ) ) );

      // Skalierungsmatrix ausgeben
      double a = loc.getScale() * Math.cos( loc.getAngle() );
      // b equals -scale·sin(angle). Example: scale 0.5, angle 30° gives a = 0.433 and b = -0.25;
      // the lines below write 0.433, -0.25, -0.25, -0.433.
      double b = Math.tan( -loc.getAngle() )*a;
      out.println( fmt.format(a));    // ai=a
      out.println( fmt.format(b));    // bi=tan(-winkel)*a
      out.println( fmt.format(b) );   // ci=bi
      out.println( fmt.format(-a));    // di=-a

      // Ursprung ausgeben
      out.println( fmt.format(loc.getLocation().y) );
      out.println( fmt.format(loc.getLocation().x) );
      // Lines starting with '#' are skipped on reading and do not count as data lines.
      out.println( "#" );

      // Filtereinstellungen ausgeben
      out.println( "# Filtereinstellungen" );
      // Written as "key = value"; on reading, the "=" only advances the token count, and any later
      // all-digit token is taken as the value.
      out.print( "alpha = " );
      out.println( alpha );
      out.print( "alpha_alternate = " );
      // The flag is stored as 1 or 0; on reading only 1 means true.
      out.println( ( alphaAlternate ? 1 : 0 ) );
      out.print( "bright = " );
      out.println( bright );
      out.print( "contrast = " );
      out.println( contrast );
      out.print( "sharp = " );
      out.println( sharp );
      out.print( "gray = " );
      out.println( gray );

      // Parameter des Ausschnittsrechtecks ausgeben
      if( loc.hasClip() ) {
        out.println( "#" );
        out.println( "# Ausschnitt" );
        Rectangle r = loc.getClipRect();
        out.print( "clip = " );
        out.print( r.x );
        out.print( " " );
        out.print( r.y );
        out.print( " " );
        out.print( r.width );
        out.print( " " );
        out.println( r.height );
      }

      // Passpunkte ausgeben
      out.println( "#" );
      out.println( "# Passpunkte" );
      // Each key is a Punkt and its value the point's DPoint; Hashtable enumeration has no fixed
      // order, so these lines come out in arbitrary order.
      Hashtable tr = loc.trafoPoints();
      Enumeration keys = tr.keys();
      while( keys.hasMoreElements() ) {
        Punkt p = (Punkt)keys.nextElement();
        DPoint pt = (DPoint)tr.get( p );
        out.print( "P " );
        // Line layout "P number x y", read back through the PP branch of loadProperties.
        out.print( IFormat.i14.format(p.nr) );
        out.print( " " );
        out.print( IFormat.f7_2.format(pt.x) );
        out.print( " " );
        out.println( IFormat.f7_2.format(pt.y) );
      }

      // Closing flushes the buffered writer; any exception on the way is turned into an
      // IOException naming only the file, without the cause.
      out.close();

    } catch( Exception ex ) {
      throw new IOException( "Fehler beim Schreiben der Datei: " + filename );
    }
  }

  /** Properties einlesen.
   */
  public void loadProperties( String filename ) throws IOException {

    // hier die Informationen ueber das Bild einlesen
    LineNumberReader in = null;

    // Non-empty lines not starting with '#' are counted as data lines: the first six are the
    // numbers a, b, c, d, y, x; every later one is a keyed line.
    try {
      in = new LineNumberReader(
             new BufferedReader(
               new FileReader( filename ) ) );

      String line;
      int line_nr = 0;
      double width_any = 0.0;
      double height_any = 0.0;
      double a = 0.0, b = 0.0, c = 0.0, d = 0.0, y = 0.0, x = 0.0;

      while( ( line = in.readLine() ) != null ) {
        if( line.length() == 0 ) continue;
        if( line.charAt( 0 ) == '#' ) continue;
        switch( line_nr ) {
           case 0:
             a = Double.valueOf( line.trim() ).doubleValue();
             // Extent in data units: |a| is data units per pixel, times the current pixel width.
             width_any = Math.abs( a ) * width;
             break;
           case 1:
             b = Double.valueOf( line.trim() ).doubleValue();
             break;
           case 2:
             c = Double.valueOf( line.trim() ).doubleValue();
             break;
           case 3:
             d = Double.valueOf( line.trim() ).doubleValue();
             // Undoes the negation from saveProperties; a written -0.433 becomes 0.433 here.
             d = -d;
             height_any = Math.abs( d ) * height;
             break;
           case 4:
             y = Double.valueOf( line.trim() ).doubleValue();
             break;
           case 5:
             x = Double.valueOf( line.trim() ).doubleValue();
             break;
           default:

              // Tokens in der Zeile
              int lastItem = UNKNOWN;
              int token_nr = 0;

              Punkt p = null;
              DPoint p_one = null;
              Rectangle r = null;

              // Errors in a keyed line are swallowed so one bad line does not stop the load;
              // values set before the error stay.
              try {
                StringTokenizer tok = new StringTokenizer( line );
                while( tok.hasMoreTokens() ) {
                  String token = tok.nextToken();
                  if( token_nr == 0 ) {
                    // Was steht in der Zeile?
                    if( token.equalsIgnoreCase( "alpha" ) ) {
                      lastItem = ALPHA;
                    } else if( token.equalsIgnoreCase( "alpha_alternate" ) ) {
                      lastItem = ALPHAALT;
                    } else if( token.equalsIgnoreCase( "bright" ) ) {
                      lastItem = BRIGHT;
                    } else if( token.equalsIgnoreCase( "contrast" ) ) {
                      lastItem = CONTRAST;
                    } else if( token.equalsIgnoreCase( "sharp" ) ) {
                      lastItem = SHARP;
                    } else if( token.equalsIgnoreCase( "gray" ) ) {
                      lastItem = GRAY;
                    } else if( token.equalsIgnoreCase( "clip" ) ) {
                      lastItem = CLIP;
                    } else if( token.equalsIgnoreCase( "p" ) ) {
                      lastItem = PP;
                    } else break;  // unbekannte Zeile
                    token_nr++;
                    continue;
                  }

                  switch( lastItem ) {
                    case ALPHA:
                      if( IFormat.hasOnlyDigits( token ) ) alpha = Integer.parseInt( token );
                      token_nr++;
                      break;
                    case ALPHAALT:
                      if( IFormat.hasOnlyDigits( token ) ) alphaAlternate = Integer.parseInt( token ) == 1;
                      token_nr++;
                      break;
                    case BRIGHT:
                      if( IFormat.hasOnlyDigits( token ) ) bright = Integer.parseInt( token );
                      token_nr++;
                      break;
                    case CONTRAST:
                      if( IFormat.hasOnlyDigits( token ) ) contrast = Integer.parseInt( token );
                      token_nr++;
                      break;
                    case SHARP:
                      if( IFormat.hasOnlyDigits( token ) ) sharp = Integer.parseInt( token );
                      token_nr++;
                      break;
                    case GRAY:
                      if( IFormat.hasOnlyDigits( token ) ) gray = Integer.parseInt( token );
                      token_nr++;
                      break;
                    case CLIP:
                      // The rectangle is handed to the location only after the fourth number; a
                      // clip line with fewer numbers leaves the clip unchanged.
                      if( token_nr == 1 ) {
                        if( IFormat.hasOnlyDigits( token ) ) {
                          r = new Rectangle();
                          r.x = Integer.parseInt( token );
                          token_nr++;
                        }
                      } else if( token_nr == 2 ) {
                        if( IFormat.hasOnlyDigits( token ) ) {
                          r.y = Integer.parseInt( token );
                          token_nr++;
                        }
                      } else if( token_nr == 3 ) {
                        if( IFormat.hasOnlyDigits( token ) ) {
                          r.width = Integer.parseInt( token );
                          token_nr++;
                        }
                      } else if( token_nr == 4 ) {
                        if( IFormat.hasOnlyDigits( token ) ) {
                          r.height = Integer.parseInt( token );
                          loc.setClip( r.x, r.y, r.width, r.height );
                          token_nr++;
                        }
                      }
                      break;
                    case PP:
                      if( token_nr == 1 ) {
                        // The point number is looked up in DataBase.P; the new DPoint is
                        // registered first and its x and y are then written into the same object
                        // by the next two tokens.
                        if( IFormat.hasOnlyDigits( token ) ) p = (Punkt)DataBase.P.get( Long.parseLong( token ) );
                        if( p != null ) {
                          p_one = new DPoint();
                          loc.setTrafoPoint( p, p_one );
                          token_nr++;
                        }
                      } else if( token_nr == 2 ) {
                        if( IFormat.hasOnlyFloats( token ) ) {
                          p_one.x = Double.valueOf( token ).doubleValue();
                          token_nr++;
                        }
                      } else if( token_nr == 3 ) {
                        if( IFormat.hasOnlyFloats( token ) ) {
                          p_one.y = Double.valueOf( token ).doubleValue();
                          token_nr++;
                        }
                      }
                      break;
                  }
                }
              } catch( Exception ex ) {
                // nicht weiter behandeln
              }
        }
        // Counts data lines only, not skipped empty or comment lines.
        line_nr++;
      }

      // Ursprung setzen
      loc.setLocation( y, x );

      // Rotation ermitteln
      double ab_avg = ( Math.abs( b ) + Math.abs( c ) )/2.0f;  // Mittelwert
      double ad_avg = ( Math.abs( a ) + Math.abs( d ) )/2.0f;
      double angle = Math.atan2( ab_avg, ad_avg );
      // d read back as negative means |angle| exceeded 90°. Example 150°: a = -0.433, b = -0.25, d
      // read as -0.433; atan2 gives 30°, then -(30° - 180°) = 150°.
      if( d < 0 ) angle = -(angle - Math.PI);
      // A positive b means a negative angle: -30° writes b = +0.25, so 30° becomes -30°.
      if( b > 0 ) angle = -angle;
      loc.setAngle( angle );

      // Groesse in Pixel auf Groesse vor dem Rotieren umrechnen
      loc.setSize( width_any/Math.cos( angle ), height_any/Math.cos( angle ) );

      // Groesse entsprechend aendern
      loc.setScale( ( Math.abs( a ) + Math.abs( d ) )/2.0/Math.abs( Math.cos( angle ) ) );

      // Ergebnisse auf die Koordinaten uebertragen...
      loc.transform();

      in.close();

    } catch( Exception ex ) {
      // The reported number counts every physical line, comments included, unlike line_nr.
      throw new IOException( "Fehler in Datei: " + filename +
                             " in Zeile: " + ( in != null ? in.getLineNumber() : 0 ) );
    }
  }

/** Gr&ouml;sse des Bildes liefern.
 */
  public DRectangle getBounds() { return loc.getImageBounds(); }

/** Haakpunkt des Objektes f&uuml;r GeoAreaVector.
 */
  public DPoint getHashPoint() {
    DRectangle r = this.getBounds();
    // The rectangle's width is paired with y and its height with x, matching the y-first pairs
    // used elsewhere.
    return new DPoint( r.y + r.width/2.0, r.x + r.height/2.0 );
  }

/** Fangpunkt des Objektes.
 */
  public DPoint getCatchPoint() {
    return this.getHashPoint();
  }

/** Pr&uuml;fen, ob das Objekt im Zeichenbereich liegt.
 */
  public boolean isViewable( IViewport viewport ) {
    return viewport.intersects( getBounds() );
  }

  /** Bild zeichnen.
   */
  public void drawObject( IGraphics ig, boolean isPrint, boolean isExport ) {

    // Bild wird nicht angezeigt
    if( !KafPlotProperties.isImgVisible ) return;

    // Hintergrund
    if( KafPlotProperties.isImgFillVisible && !isExport ) {
      this.drawBackground( ig, isPrint, isExport );
    }

    // Vordergrund
    if( KafPlotProperties.isImgPolyVisible || isExport ) {
      this.drawForeground( ig, isPrint, isExport );
    }

    // Beschriftung
    if( KafPlotProperties.isImgTextVisible || isExport ) {
      this.drawInscription( ig, isPrint, isExport );
    }
  }

/** Vordergrund zeichnen.
 */
  public void drawForeground( IGraphics ig,
                              boolean isPrint, boolean isExport ) {
    // Nur bei sichtbaren Objekten
    if( !this.isViewable( ig.getViewport() ) ) return;

    // Eigentliches Zeichnen
    ig.getGraphics().setColor( KafPlotColor.IMAGE_FG );
    // Joins the four corners in order and closes back to the first, giving the image outline.
    DPolygon p = loc.getImagePolygon();
    ig.drawLine( p.ypoints[0], p.xpoints[0], p.ypoints[1], p.xpoints[1] );
    ig.drawLine( p.ypoints[1], p.xpoints[1], p.ypoints[2], p.xpoints[2] );
    ig.drawLine( p.ypoints[2], p.xpoints[2], p.ypoints[3], p.xpoints[3] );
    ig.drawLine( p.ypoints[3], p.xpoints[3], p.ypoints[0], p.xpoints[0] );
  }

/** Beschriftung zeichnen.
 */
  public void drawInscription( IGraphics ig,
                               boolean isPrint, boolean isExport ) {
    // keine Beschriftung da
    if( name == null ) return;

    // Nur bei sichtbaren Objekten
    if( !this.isViewable( ig.getViewport() ) ) return;

    // Mittelpunkt berechnen
    DRectangle r = getBounds();
    // Label position is the centre of the image bounds, same pairing as getHashPoint.
    double y = r.y + r.width/2.0f;
    double x = r.x + r.height/2.0f;

    // ausserhalb des Canvas -> Abbruch
    if( !ig.contains( y, x ) ) return;

    // Graphic holen
    Graphics g = ig.getGraphics();

    // in Graphic-Koordinaten umrechnen
    Point p = ig.getGraphicPoint( y, x, new Point() );

    // Zeichnen
    g.setColor( KafPlotColor.IMAGE_FG );

    // Winkel um 90 Grad verschoben
    double angle = loc.getAngle() + ig.getRotation() + Math.PI/2;
    TextSymbol.paint( g, name, p, TA, 4, 0, angle, 1 );
  }

  /**
   * Maps the four corners of the screen view into data coordinates and returns their bounding box,
   * which covers the view even when the display is rotated.
   */
  private DRectangle getDataViewRect( IGraphics ig, Rectangle r ) {
    DPoint p1 = ig.getDataPoint(
      new Point( r.x, r.y ), new DPoint() );
    DPoint p2 = ig.getDataPoint(
      new Point( r.x + r.width, r.y ), new DPoint() );
    DPoint p3 = ig.getDataPoint(
      new Point( r.x, r.y + r.height ), new DPoint() );
    DPoint p4 = ig.getDataPoint(
      new Point( r.x + r.width, r.y + r.height ), new DPoint() );

    // Order p1, p2, p4, p3 walks round the corners instead of crossing the quad.
    DPolygon rp = new DPolygon( 4 );
    rp.addPoint( p1 );
    rp.addPoint( p2 );
    rp.addPoint( p4 );
    rp.addPoint( p3 );

    DRectangle r2 = rp.getBounds();
    return r2;
  }

/** Hintergrund zeichnen.
 */
  public void drawBackground( IGraphics ig,
                              boolean isPrint, boolean isExport ) {
    // keine Hintergrundgrafik da
    if( raster == null ) return;

    // Nur bei sichtbaren Objekten
    if( !this.isViewable( ig.getViewport() ) ) return;

    // Ursprung, Aufloesung
    double ou = loc.getLocation().y - loc.getScale()/2.0;
    double ov = loc.getLocation().x + loc.getScale()/2.0;
    double su = 1.0/loc.getWidth();    // x-Richtung
    double sv = 1.0/loc.getHeight();  // y-Richtung
    double res = loc.getScale();

    // Drehwinkel
    double rotation = ig.getRotation();
    double p_scale = ig.getScale();
    double a = loc.getAngle();

    Rectangle vr = ig.getViewRect();  // view rectangle

    DRectangle drv = getDataViewRect( ig, vr );

    double sina = Math.sin( a );
    double cosa = Math.cos( a );

    DRectangle sil = getBounds();

    // ausserhalb des Canvas -> Abbruch
    if( !drv.intersects( sil ) ) return;

    // Part of the image bounds that is visible, in data units.
    DRectangle il = drv.intersect( sil );

    // Polygon fuer Image-Create
    Polygon p = new Polygon();

    // Each corner of the visible area becomes raster pixel coordinates: offset from the origin,
    // rotated by the image angle, divided by the resolution. Example: angle 0, res 0.5, a corner
    // 10 units right of ou lands at column 20.
    double vc, vr2;
    vc = il.y - ou;
    vr2 = ov - (il.x + il.height);
    p.addPoint( (int)Math.rint( (cosa*vc + sina*vr2)/res ),
                (int)Math.rint( (cosa*vr2 - sina*vc)/res ) );
    vc = il.y + il.width - ou;
    vr2 = ov - (il.x + il.height);
    p.addPoint( (int)Math.rint( (cosa*vc + sina*vr2)/res ),
                (int)Math.rint( (cosa*vr2 - sina*vc)/res ) );
    vc = il.y - ou;
    vr2 = ov - il.x;
    p.addPoint( (int)Math.rint( (cosa*vc + sina*vr2)/res ),
                (int)Math.rint( (cosa*vr2 - sina*vc)/res ) );
    vc = il.y + il.width - ou;
    vr2 = ov - il.x;
    p.addPoint( (int)Math.rint( (cosa*vc + sina*vr2)/res ),
                (int)Math.rint( (cosa*vr2 - sina*vc)/res ) );

    // Pixel bounding box limited to the clip rectangle.
    Rectangle r = p.getBoundingBox().intersection( loc.getClipRect() );

    // Clamped to the raster; the +1 keeps a partly visible edge pixel. Example: box x -3, width
    // 100, raster width 80 gives x1 = 0, x2 = 80.
    int x1 = Math.max( 0, r.x );
    int y1 = Math.max( 0, r.y );
    int x2 = Math.min( width, r.x + r.width + 1 );
    int y2 = Math.min( height, r.y + r.height + 1 );

    // Forward transform of the crop's top-left pixel back to data, then to screen, giving where
    // the image is drawn.
    Point pt = ig.getGraphicPoint(
      ou + (cosa*x1 - sina*y1)*res,
      ov - (sina*x1 + cosa*y1)*res, new Point() );
    int screenX = pt.x;
    int screenY = pt.y;

    Rectangle area = new Rectangle( x1, y1, x2 - x1, y2 - y1 );

    double rotAngle = a + rotation;
    Rotate rotateFilter = null;
    // Output size in screen pixels: pixel count × res × p_scale, e.g. 80 px × 0.5 × 2 = 80. The
    // Rotate filter widens it to the rotated bounds, and its offset moves the draw position.
    Rectangle out_rect = new Rectangle( 0, 0,
      (int)Math.rint( (x2-x1)*res*p_scale ), (int)Math.rint( (y2-y1)*res*p_scale ) );
    if( rotAngle != 0.0 ) {
      rotateFilter = new Rotate( -rotAngle*180/Math.PI );
      rotateFilter.transformSpace( out_rect );
      screenX += out_rect.x;
      screenY += out_rect.y;
    }

    // Filterbedinungen neu setzen?
    boolean alphaAlt = alphaAlternate;

    // For WmsGeoImage the alternate alpha mode is always off.
    if( this instanceof WmsGeoImage ) {
      alphaAlt = false;
    }

    // The colour settings are folded into one sum that is kept in lastColor. The cache check and
    // the decision whether to apply the colour filter use the single values.
    int fxyz    = alpha + (alphaAlt ? 1 : 0) + bright + contrast;
    boolean fcolor = alpha != 0 || alphaAlt || bright != 0 || contrast != 0;
    int fsharp  = sharp;
    int fgray   = gray;

    // Da Raster zeichnen? Wenn nein: neues Bild berechnen!
    if( image == null ||
        !lastArea.equals( area ) ||
        lastScale != p_scale || lastAngle != rotAngle ||
        lastAlpha != alpha || lastAlphaAlt != alphaAlt ||
        lastBright != bright || lastContrast != contrast ||
        lastSharp != fsharp ||
        lastGray != fgray ||
        lastY != ou || lastX != ov ) {

      // Releases the previous image's resources before it is replaced.
      if( image != null ) image.flush();  // System-Resourcen freigeben

      ImageProducer ip;
      ip = raster.getCroppedImageProducer(
             (int)Math.rint(x1),
             (int)Math.rint(y1),
             (int)Math.rint(x2 - x1),
             (int)Math.rint(y2 - y1) );

      // Faerben des Bildes?
      ImageProducer ip2;

      // res × p_scale is screen pixels per raster pixel. Above 1 the image is enlarged, so the
      // filters run on the raster pixels first and scaling comes last; otherwise it is shrunk
      // first so the filters handle fewer pixels.
      if( p_scale*res > 1 ) {

        // Linien werden erst auf Originalpixelgrösse gezeichnet, dann rotiert und dann verkleinert

        // Erst hier Graustufen:
        if( fgray != 0 ) {
          ip2 = new FilteredImageSource( ip, new GrayFilter( fgray ) );
          ip = ip2;
        }

        // Erst hier Farbe:
        if( fcolor ) {
          ip2 = new FilteredImageSource( ip, new ColorFilter( alpha, bright, contrast, alphaAlt ) );
          ip = ip2;
        }

        // Sharp als Separable-Kernel-Filter
        if( fsharp != 0 ) {
          // Integer division: sharp values 1 to 19 give 0, sharp 45 gives 2.
          ip2 = new FilteredImageSource( ip, new PassFilter( ip, fsharp/20 ) );
          ip = ip2;
        }

        // Hier Drehung:
        if( Math.cos( rotAngle ) < 0 ||
            Math.abs( Math.sin( rotAngle ) * Math.max( out_rect.width, out_rect.height ) ) > 1 ) {
          ip2 = new FilteredImageSource( ip, rotateFilter );
          ip = ip2;
        }

        // Verkleinerung auf Originaltyp:
        int outx = out_rect.width;
        int outy = out_rect.height;
        ip2 = new FilteredImageSource( ip,
                new ReplicateScaleFilter( outx, outy ) );
        // Last stage scales to out_rect, which already holds the rotated bounds.
        image = Toolkit.getDefaultToolkit().createImage( ip2 );

      } else {

        // Verkleinerung zuerst:
        int outx = (int)Math.rint( (x2-x1)*res*p_scale );
        int outy = (int)Math.rint( (y2-y1)*res*p_scale );

        ip2 = new FilteredImageSource( ip,
                new ReplicateScaleFilter( outx, outy ) );
        ip = ip2;

        // erst hier Graustufen:
        if( fgray != 0 ) {
          ip2 = new FilteredImageSource( ip, new GrayFilter( fgray ) );
          ip = ip2;
        }

        // Erst hier Farbe:
        if( fcolor ) {
          ip2 = new FilteredImageSource( ip,
                  new ColorFilter( alpha, bright, contrast, alphaAlt ) );
          ip = ip2;
        }

        // Sharp als Separable-Kernel-Filter
        if( fsharp != 0 ) {
          ip2 = new FilteredImageSource( ip, new PassFilter( ip, fsharp/20 ) );
          ip = ip2;
        }

        // Hier Drehung:
        if( Math.cos( rotAngle ) < 0 ||
            Math.abs( Math.sin( rotAngle ) * Math.max( out_rect.width, out_rect.height ) ) > 1 ) {
          ip2 = new FilteredImageSource( ip, rotateFilter );
          ip = ip2;
        }

        // ip2 is the last stage added above, whichever filters ran.
        image = Toolkit.getDefaultToolkit().createImage( ip2 );
      }

      // warten, bis das Bild bearbeitet ist
      GraphicsUtils.waitForImage( image );

      // Werte setzen
      lastArea = area;
      // Records the values the new image was built from, for the cache test of the next call.
      lastScale = p_scale;
      lastAngle = rotAngle;
      lastColor = fxyz;
      lastAlpha = alpha;
      lastAlphaAlt = alphaAlt;
      lastBright = bright;
      lastContrast = contrast;
      lastSharp = fsharp;
      lastGray = fgray;
      lastY = ou;
      lastX = ov;
    }

    // Jetzt zeichnen
    Graphics g = ig.getGraphics();
    // Drawn at the screen position corrected by the rotation offset.
    g.drawImage( image, screenX, screenY, null );
  }

/** Konstruktor.
 */
  public GeoImage() {
    // No raster and no name: width and height are 0 and the name stays null, so drawInscription
    // draws nothing.
    this( null, null );
  }

/** Konstruktor mit Rasterbild und Dateinamen.
 */
  public GeoImage( JimiRasterImage raster, String name ) {

    // RasterImage speichern
    setRasterImage( raster );

    // Bildnamen abspeichern
    if( name != null ) {
      // Splits at the last separator. Example: "/maps/a.tif" gives path "/maps/" and name "a.tif";
      // a separator at position 0 keeps the whole string as name.
      int pos = name.lastIndexOf( File.separator );
      if( pos > 0 ) {
        this.pathName = name.substring( 0, pos + 1 ); // inkl. File.separator
        this.name = name.substring( pos + 1 );
      } else {
        this.name = name;
      }
    }

    // Location-Objekt erzeugen
    loc = new GeoImageLocation( this );
  }
}
