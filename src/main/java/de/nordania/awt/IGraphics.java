package de.nordania.awt;

import de.nordania.geom.DArc;
import de.nordania.geom.DCollection;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.geom.DPolygon;
import de.nordania.geom.DRectangle;
import de.nordania.geom.GeomElement;
import de.nordania.geom.Transform;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.util.Enumeration;

public
class IGraphics
		implements Cloneable
{

  public static final Stroke DEFAULT_STROKE = new BasicStroke();

  public static final Stroke DEFAULT_STROKE_RAISED = new BasicStroke( 3.0f );

  private Graphics g;

  private Transform trafo;

  /** das Gebiet, auf das die Daten zu zeichnen sind */
  private Rectangle drawRect;

  /** das durch das Transform abgebildete und damit sichtbare Gebiet */
  private Rectangle viewRect;

  /**
   * das durch das DrawRect und das Transform abgebildete und damit sichtbare
   * Gebiet
   */
  private IViewport viewport = null;

  private Point gp1 = new Point();

  private Point gp2 = new Point();

  private boolean isClip = false;

  private double minDisplaySize = 0;

  // ------------------------------------------------------------------------
  // --- Konstruktor
  // ------------------------------------------------------------------------

  public
  IGraphics( Graphics g, Transform trafo, Rectangle drawRect )
  {
    this.g = g;
    this.trafo = trafo;
    this.drawRect = drawRect;
    computeParam();
  }

  // ------------------------------------------------------------------------
  // --- Methoden
  // ------------------------------------------------------------------------

  public
  Object clone()
    throws CloneNotSupportedException
  {
    IGraphics copy = (IGraphics) super.clone();
    // eigene Hilfspunkte, damit Original und Kopie in getrennten Threads zeichnen koennen
    copy.gp1 = new Point();
    copy.gp2 = new Point();
    return copy;
  }

  /** Schaltet den Clipping-Modus ein oder aus.
    */
  public final
  void setClip( boolean isClip )
  {
    this.isClip = isClip;
  }

  public final
  boolean isClip()
  {
    return isClip;
  }

  public final
  Graphics getGraphics()
  {
    return g;
  }

  public final
  void setGraphics( Graphics g )
  {
    this.g = g;
  }

  /** Setzt die Bildgroesse eines Objektes, ab der es ueberhaupt in echt gezeichnet wird.
    * Die eigentliche Beurteilung wird dann in der IViewport-Klasse getroffen.
    */
  public
  void setMinDiplaySize( double minSize )
  {
    minDisplaySize = minSize;
    // Before a drawRect and transform are both set there is no viewport, so the value is only kept
    // and applied by computeParam.
    if ( viewport != null )
      viewport.setMinGeomSize( minSize );
  }

  public final
  void setRenderingHint( RenderingHints.Key key, Object hint )
  {
    if ( g instanceof Graphics2D )
    {
      ((Graphics2D) g).setRenderingHint( key, hint );
    }
  }

  public final
  void setPaintMode()
  {
    g.setPaintMode();
  }

  public final
  void setPaintMode( Color c )
  {
    g.setPaintMode();
    g.setColor( c );
  }

  /** Der Mode wird nach der Farbe gesetzt.
    */
  public final
  void setXORMode()
  {
    // The colour is set before the XOR mode so the drawn result is the XOR of white with the given
    // colour.
    g.setColor( Color.white );
    g.setXORMode( Color.magenta );
  }

  /** Der Mode wird nach der Farbe gesetzt.
    */
  public final
  void setXORMode( Color c )
  {
    g.setColor( Color.white );
    g.setXORMode( c );
  }

  public
  void setColor( Color c )
  {
    g.setColor( c );
  }

  public
  void setStroke( Stroke stroke )
  {
    if ( g instanceof Graphics2D )
    {
      ((Graphics2D) g).setStroke( stroke );
    }
  }

  public final
  void setTransform( Transform trafo )
  {
    this.trafo = trafo;
    computeParam();
  }

  public final
  Transform getTransform()
  {
    return trafo;
  }

  /** Gibt den Drehwinkel der Transformation zurueck.
    */
  public final
  double getRotation()
  {
    return trafo.getRotation();
  }

  /** Gibt den Massstab der Transformation zurueck.
    */
  public final
  double getScale()
  {
    return trafo.getScale();
  }

  /** Setzt das Zeichnungssareal.
    */
  public final
  void setDrawRect( Rectangle rect )
  {
    this.drawRect = rect;
    computeParam();
  }

  /** liest das aktuelle Zeicheareal.
   */
  public final
  Rectangle getDrawRect()
  {
    return this.drawRect;
  }

  /** Setzt das durch das DrawRect und das Transform bestimme sichtbare
    * Gebiet.
    */
  public final
  void setViewRect( Rectangle viewRect )
  {
    this.viewRect = viewRect;
  }

  /** liest das aktuelle Viewport
   */
  public final
  Rectangle getViewRect()
  {
    return this.viewRect;
  }

  /** liest das aktuelle Viewport in Geometriekoordinaten
   */
  public final
  IViewport getViewport()
  {
    return viewport;
  }

  /**
   * 65530 = 2 × 32765, so the rectangle runs from −32765 to +32765, just within the 16-bit signed
   * pixel range.
   */
  static private final Rectangle maxRect = new Rectangle( -32765,
                                                          -32765,
                                                          65530,
                                                          65530 );

  private
  void computeParam()
  {
    if ( drawRect != null && trafo != null )
    {
      // Rechteck in Geometriekoordinaten bestimmen

      double Ox = -Double.MAX_VALUE;
      double Oy = -Double.MAX_VALUE;
      double ux = Double.MAX_VALUE;
      double uy = Double.MAX_VALUE;

      DPoint pt = new DPoint();

      // The four corners of drawRect are inverted separately because a rotated transform can put
      // the geometric minimum and maximum on any corner; the envelope of all four is the visible
      // area.
      pt = getDataPoint( new Point( drawRect.x, drawRect.y ), pt );
      Oy = Math.max( Oy, pt.y );
      Ox = Math.max( Ox, pt.x );
      uy = Math.min( uy, pt.y );
      ux = Math.min( ux, pt.x );

      pt = getDataPoint( new Point( drawRect.x + drawRect.width, drawRect.y ), pt );
      Oy = Math.max( Oy, pt.y );
      Ox = Math.max( Ox, pt.x );
      uy = Math.min( uy, pt.y );
      ux = Math.min( ux, pt.x );

      pt = getDataPoint( new Point( drawRect.x + drawRect.width, drawRect.y + drawRect.height ), pt );
      Oy = Math.max( Oy, pt.y );
      Ox = Math.max( Ox, pt.x );
      uy = Math.min( uy, pt.y );
      ux = Math.min( ux, pt.x );

      pt = getDataPoint( new Point( drawRect.x, drawRect.y + drawRect.height ), pt );
      Oy = Math.max( Oy, pt.y );
      Ox = Math.max( Ox, pt.x );
      uy = Math.min( uy, pt.y );
      ux = Math.min( ux, pt.x );

      Point ur = getGraphicPoint( new DPoint( uy, Ox ), new Point() );
      Point or = getGraphicPoint( new DPoint( Oy, Ox ), new Point() );
      Point ul = getGraphicPoint( new DPoint( uy, ux ), new Point() );
      Point ol = getGraphicPoint( new DPoint( Oy, ux ), new Point() );

      // The viewport is rebuilt on every change of drawRect or transform, carrying the current
      // minDisplaySize, so a size set earlier is kept across rebuilds.
      viewport = new IViewport( uy, ux, Oy - uy, Ox - ux, ul, ol, ur, or, trafo.getScale(), minDisplaySize );

      // optimiertes Test-Rechteck in Geometriekoordinaten bestimmen

      pt = getDataPoint( new Point( maxRect.x, maxRect.y ), pt );
      Oy = Math.max( Oy, pt.y );
      Ox = Math.max( Ox, pt.x );
      uy = Math.min( uy, pt.y );
      ux = Math.min( ux, pt.x );

      pt = getDataPoint( new Point( maxRect.x + maxRect.width, maxRect.y ), pt );
      Oy = Math.max( Oy, pt.y );
      Ox = Math.max( Ox, pt.x );
      uy = Math.min( uy, pt.y );
      ux = Math.min( ux, pt.x );

      pt = getDataPoint( new Point( maxRect.x + maxRect.width, maxRect.y + maxRect.height ), pt );
      Oy = Math.max( Oy, pt.y );
      Ox = Math.max( Ox, pt.x );
      uy = Math.min( uy, pt.y );
      ux = Math.min( ux, pt.x );

      pt = getDataPoint( new Point( maxRect.x, maxRect.y + maxRect.height ), pt );
      Oy = Math.max( Oy, pt.y );
      Ox = Math.max( Ox, pt.x );
      uy = Math.min( uy, pt.y );
      ux = Math.min( ux, pt.x );

      ur = getGraphicPoint( new DPoint( uy, Ox ), new Point() );
      or = getGraphicPoint( new DPoint( Oy, Ox ), new Point() );
      ul = getGraphicPoint( new DPoint( uy, ux ), new Point() );
      ol = getGraphicPoint( new DPoint( Oy, ux ), new Point() );
    }
  }

  public final
  Point getGraphicPoint( DPoint pt, Point pixPt )
  {
    return trafo.transform( pt, pixPt );
  }

  public final
  Point getGraphicPoint( double y, double x, Point pixPt )
  {
    return trafo.transform( y, x, pixPt );
  }

  public final
  DPoint getDataPoint( Point pt, DPoint dataPt )
  {
    return trafo.inverse( pt, dataPt );
  }

  /** Erzeugt ein Pixel-Polygon eines Bogens, das aber nur das liefert,
    * was in der SIchtbereich passt.
    * Desahlb wird auch immer das sehr einfache Bogenapproximationsverfahren
    * angewandt.
    */
  public final
  Polygon getGraphicBogenPolygon( DPoint pa, DPoint pe, double radius )
  {
    DPolygon dpolygon = getDataBogenPolygon( pa, pe, radius );
    Polygon polygon = new Polygon();

    // An arc with no visible points yields an empty pixel polygon.
    if ( dpolygon.npoints == 0 )
      return polygon;

    DPoint buffer = new DPoint();
    Point pixPoint = new Point();

    double oldy = dpolygon.ypoints[0];
    double oldx = dpolygon.xpoints[0];
    int oldcv = viewport.incode( oldy, oldx );

    for ( int i = 1; i < dpolygon.npoints; i++ )
    {
      double newy = dpolygon.ypoints[i];
      double newx = dpolygon.xpoints[i];
      // Corners are added both before and after each clipped segment so that hidden stretches are
      // replaced by the viewport outline.
      int newcv = addViewPortPoints( oldcv, oldy, oldx, viewport, polygon );
      DLine line = viewport.intersectLine( oldy, oldx, newy, newx );
      if ( line != null )
      {
        buffer.y = line.ya;
        buffer.x = line.xa;
        pixPoint = trafo.transform( buffer, pixPoint );
        polygon.addPoint( pixPoint.x, pixPoint.y );
        buffer.y = line.ye;
        buffer.x = line.xe;
        pixPoint = trafo.transform( buffer, pixPoint );
        polygon.addPoint( pixPoint.x, pixPoint.y );
        newcv = viewport.incode( line.ye, line.xe );
      }
      oldcv = addViewPortPoints( newcv, newy, newx, viewport, polygon );
      oldx = newx;
      oldy = newy;
    }
    return polygon;
  }

  /** erzeugt ein Linienpolygon in Datenkoordinaten fuer eine Bogen,
    * das im SICHTBEREICH liegt; es wird immer das sehr einfach Bogenapproximationsverfahren
    * angewandt.
    */
  public final
  DPolygon getDataBogenPolygon( DPoint pa, DPoint pe, double r )
  {
    DPolygon polygon = new DPolygon( 10 );
    DPoint midpt = null;
    // Equal start and end points are treated as a full circle of radius |r| around pa itself,
    // starting and ending at angle 0.
    if ( pa.equals( pe ) )
    {
      double r2 = Math.abs( r );
      DPoint mp = pa;
      // Step angle whose chord sags 0.01 from the circle: cos(step/2) = 1 − 0.01/r. For r below
      // 0.005 the acos argument leaves [−1, 1] and the step becomes NaN, so the loop never runs
      // and only the start and end points are added.
      double bowl = Math.abs( 2 * Math.acos( -0.01 / r2 + 1 ) );
      double wi = 0;
      double wie = 2 * Math.PI;

      double oldy = mp.y;
      double oldx = mp.x + r2;
      polygon.addPoint( oldy, oldx );
      boolean visible = viewport.contains( oldy, oldx );

      // Segments crossing the border add their clip points; fully visible or fully hidden segments
      // add the new point unchanged.
      while ( (wi += bowl) < wie )
      {
        double newy = mp.y + r2 * Math.sin( wi );
        double newx = mp.x + r2 * Math.cos( wi );

        DLine schnittreck = viewport.intersectLine( oldy, oldx, newy, newx );
        if ( schnittreck == null )
        {
          polygon.addPoint( newy, newx );
        }
        else
        {
          if ( visible )
            polygon.addPoint( schnittreck.ye, schnittreck.xe );
          else
          {
            polygon.addPoint( schnittreck.ya, schnittreck.xa );
            polygon.addPoint( schnittreck.ye, schnittreck.xe );
          }
        }
        visible = viewport.contains( newy, newx );
        oldx = newx;
        oldy = newy;
      }
      polygon.addPoint( mp.y, mp.x + r2 );
    }
    else
    {
      // Mittelpunkt des Bogens bestimmen
      midpt = DArc.getCenter( pa.y, pa.x, pe.y, pe.x, r );
      // Winkel des Startpunkts auf dem Bogen
      double wa = Math.atan2( pa.y - midpt.y, pa.x - midpt.x );
      // Winkel des Endpunkts auf dem Bogen
      double we = Math.atan2( pe.y - midpt.y, pe.x - midpt.x );
      DLine.getDist( pa.y, pa.x, pe.y, pe.x );
      // The step angle is chosen so the chord sags about one pixel: nx is the radius minus one
      // pixel length in data units. When that pixel length exceeds |r|, sqrt of a negative value
      // gives NaN.
      double pixellaenge = 1.0 / trafo.getScale(); // Abstand zweier Pixel
      double nx = Math.abs( r ) - pixellaenge; // Schnitt mit Normalen
      double artwa = Math.atan2( Math.sqrt( r * r - nx * nx ), nx ); // Winkelschritt
      // A sweep between start and end of more than π is moved by a full turn so the arc runs in
      // the direction given by the sign of r: positive counter-clockwise, negative clockwise.
      if ( (we - wa > Math.PI) || (wa - we > Math.PI) )
      { // Es duerfen hier nicht die Boegen mit
        // mehr als 180Grad abgearbeitet werden
        if ( r > 0 ) // Im math. Sinn wa->wp muss positiv sein
          we += 2 * Math.PI;
        else
          we -= 2 * Math.PI;
      }
      if ( r < 0 )
      {
        artwa = -artwa;
      } // Negieren bei negativ
      // orientierten Bogen
      // Erster Punkt des Bogens
      double oldx = pa.x;
      double oldy = pa.y;
      double ra = Math.abs( r );
      // der Datenbereich, der zeichnen soll, wird umschrieben

      DPoint pt4 = new DPoint( viewport.y, viewport.x + viewport.height );
      DPoint pt2 = new DPoint( viewport.y + viewport.width, viewport.x + viewport.height );
      DPoint pt3 = new DPoint( viewport.y, viewport.x );
      DPoint pt1 = new DPoint( viewport.y + viewport.width, viewport.x );

      // Jede der 4 Seiten des Sichtbereichs wird mit dem Bogen
      // geschnitten; dabei gibt es bis zu 2 Schnittpunkte.
      DPoint[] schnittpunkte = new DPoint[8];
      for ( int i = 0; i < 8; i++ )
        schnittpunkte[i] = new DPoint();

      DArc.getSysSect( midpt, pt4, pt2, r, schnittpunkte[0], schnittpunkte[1] );
      DArc.getSysSect( midpt, pt2, pt1, r, schnittpunkte[2], schnittpunkte[3] );
      DArc.getSysSect( midpt, pt3, pt1, r, schnittpunkte[4], schnittpunkte[5] );
      DArc.getSysSect( midpt, pt3, pt4, r, schnittpunkte[6], schnittpunkte[7] );
      // Ist ein Punkt im Sichtbarkeitsbereich, muss er noch auf dem Bogen liegen;
      // es wird der minimale und maximale Winkel, der dann im sichtbaren Bereich liegt, ermittelt.
      double a_min = Double.MAX_VALUE;
      double a_max = -Double.MAX_VALUE;
      for ( int i = 0; i < 8; i++ )
      {
        DPoint p = schnittpunkte[i];
        // A (0,0) result is read as "no intersection", so a true crossing at the origin is
        // ignored.
        if ( (p.y != 0 || p.x != 0) && viewport.contains( p ) )
        {
          double wt = Math.atan2( p.y - midpt.y, p.x - midpt.x ); // Winkel des
          // Schnittpunktes
          if ( (wt - wa > Math.PI) || (wa - wt > Math.PI) )
          {
            if ( r > 0 ) // Im math. Sinn wa->wp muss positiv sein
              wt += 2 * Math.PI;
            else
              wt -= 2 * Math.PI;
          }
          // Punkt muss im Bogensegment liegen
          if ( (artwa > 0 && wt > wa && wt < we) || (artwa < 0 && wt > we && wt < wa) )
          {
            a_min = Math.min( wt, a_min );
            a_max = Math.max( wt, a_max );
          }
        }
      }
      boolean contwa = viewport.contains( pa );
      boolean contwe = viewport.contains( pe );
      boolean conti = contwa;
      // Neither end is visible and no border crossing lies on the arc, so one representative point
      // is returned: the arc point towards the viewport centre if it lies on the arc, otherwise
      // the arc midpoint.
      if ( (!contwa && !contwe) && (a_min == Double.MAX_VALUE && a_max == -Double.MAX_VALUE) )
      {
        double wt = Math.atan2( viewport.y + viewport.width / 2.0 - midpt.y, viewport.x + viewport.height / 2.0
                - midpt.x ); // Winkel zur Mitte des Sichtbereichs
        if ( (wt - wa > Math.PI) || (wa - wt > Math.PI) )
        {
          if ( r > 0 ) // Im math. Sinn wa->wp muss positiv sein
            wt += 2 * Math.PI;
          else
            wt -= 2 * Math.PI;
        }
        // Punkt muss im Bogensegment liegen
        if ( (artwa > 0 && wt > wa && wt < we) || (artwa < 0 && wt > we && wt < wa) )
          polygon.addPoint( midpt.y + ra * Math.sin( wt ), midpt.x + ra * Math.cos( wt ) );
        else
        {
          wt = (wa + we) / 2;
          polygon.addPoint( midpt.y + ra * Math.sin( wt ), midpt.x + ra * Math.cos( wt ) );
        }
        return polygon;
      }

      // Start- und Endwinkel auf den sichtbaren Bogenteil einschraenken
      if ( artwa > 0 )
      {
        // The start and end angles are pulled in to just under one step outside the first and last
        // visible crossing, so the loop only walks the visible part.
        if ( !contwa && a_min != Double.MAX_VALUE )
          wa = a_min - artwa * 0.99;
        if ( !contwe && a_max != -Double.MAX_VALUE )
          we = a_max + artwa * 0.99;
      }
      else
      {
        if ( !contwe && a_min != Double.MAX_VALUE )
          we = a_min + artwa * 0.99;
        if ( !contwa && a_max != -Double.MAX_VALUE )
          wa = a_max - artwa * 0.99;
      }
      int counter;
      counter = 0;
      // At most about 1000 steps are taken, which bounds the work when a large radius makes artwa
      // very small.
      do
      {
        double newx = midpt.x + ra * Math.cos( wa );
        double newy = midpt.y + ra * Math.sin( wa );
        if ( viewport.contains( newy, newx ) )
        {
          if ( !conti )
          {
            polygon.addPoint( oldy, oldx );
            DLine schnittreck = viewport.intersectLine( oldy, oldx, newy, newx );
            // Assumes intersectLine finds a crossing whenever a point moves from outside to
            // inside; a null result would throw here.
            polygon.addPoint( schnittreck.ya, schnittreck.xa );
            polygon.addPoint( newy, newx );
            conti = true;
          }
          polygon.addPoint( newy, newx );
        }
        else // Punkt nicht mehr im Sichtbarkeitsbereich
        {
          if ( conti ) // merken, wenn Sichtbarkeitsbereich wieder erreicht wird
          {
            DLine schnittreck = viewport.intersectLine( oldy, oldx, newy, newx );
            polygon.addPoint( schnittreck.ye, schnittreck.xe );
            polygon.addPoint( newy, newx );
            conti = false;
          }
        }
        // neue Punkte merken
        oldx = newx;
        oldy = newy;
        wa += artwa;
      }
      while ((counter++ <= 1000) && (Math.abs( wa - we ) > Math.abs( artwa )));

      double newy = midpt.y + ra * Math.sin( we );
      double newx = midpt.x + ra * Math.cos( we );
      if ( viewport.contains( newy, newx ) )
      {
        if ( !conti )
        {
          DLine schnittreck = viewport.intersectLine( oldy, oldx, newy, newx );
          polygon.addPoint( schnittreck.ya, schnittreck.xa );
        }
        polygon.addPoint( newy, newx );
      }
      else
      // Punkt nicht mehr im Sichtbarkeitsbereich
      {
        if ( conti ) // merken, wenn Sichtbarkeitsbereich wieder erreicht wird
        {
          DLine schnittreck = viewport.intersectLine( oldy, oldx, newy, newx );
          polygon.addPoint( schnittreck.ye, schnittreck.xe );
        }
      }
    }
    return polygon;
  }

  /** prueft auf einen Geometriepunkt, ob er schon im SIchtbereich liegt
    */
  public final
  boolean contains( double py, double px )
  {
    return viewport.contains( py, px );
  }

  /** prueft auf einen Geometriepunkt, ob er schon im SIchtbereich liegt
    */
  public final
  boolean contains( DPoint pt )
  {
    return viewport.contains( pt.y, pt.x );
  }

  /** prueft, ob ein Geometrierechteck den SIchtbereich schneidet
    */
  public final
  boolean intersects( DRectangle rect )
  {
    return viewport.intersects( rect );
  }

  /** zeichnet ein Pixelstrecke, die auf einen Geometriestrecke abgebildet wird.
    * Dabei wird aber ein nicht zu zeichnenden Strecke vorher abgeschnitten,
    * ohne jedoch dabei ein neues Viewport aufzubauen.
    */
  public final
  void drawLine( double py1, double px1, double py2, double px2 )
  {
    drawLine( viewport.intersectLine( py1, px1, py2, px2 ) );
  }

  /** zeichnet ein Pixelstrecke, die auf einen Geometriestrecke abgebildet wird.
    * Dabei wird aber ein nicht zu zeichnenden Strecke vorher abgeschnitten,
    * ohne jedoch dabei ein neues Viewport aufzubauen.
    */
  public final
  void drawLine( double py1, double px1, double py2, double px2, int style )
  {
    DLine line = viewport.intersectLine( py1, px1, py2, px2 );
    if ( line == null )
      return;

    trafo.transform( line.ya, line.xa, gp1 );
    trafo.transform( line.ye, line.xe, gp2 );
    drawLine( gp1.x, gp1.y, gp2.x, gp2.y, style );
  }

  /** zeichnet ein Pixelstrecke, die auf einen Geometriestrecke abgebildet wird.
    * Dabei wird aber ein nicht zu zeichnenden Strecke vorher abgeschnitten,
    * ohne jedoch dabei ein neues Viewport aufzubauen.
    */
  public final
  void drawLine( DPoint pt1, DPoint pt2 )
  {
    drawLine( viewport.intersectLine( pt1.y, pt1.x, pt2.y, pt2.x ) );
  }

  /** zeichnet ein Pixelstrecke, die auf einen Geometriestrecke abgebildet wird.
    * Dabei wird aber ein nicht zu zeichnenden Strecke vorher abgeschnitten,
    * ohne jedoch dabei ein neues Viewport aufzubauen.
    */
  public final
  void drawLine( DPoint pt1, DPoint pt2, int style )
  {
    DLine line = viewport.intersectLine( pt1.y, pt1.x, pt2.y, pt2.x );
    if ( line == null )
      return;
    trafo.transform( line.ya, line.xa, gp1 );
    trafo.transform( line.ye, line.xe, gp2 );
    drawLine( gp1.x, gp1.y, gp2.x, gp2.y, style );
  }

  /** zeichnet ein Pixelstrecke, die auf einen Geometriestrecke abgebildet wird.
    * Dabei wird aber ein nicht zu zeichnenden Strecke vorher abgeschnitten,
    * ohne jedoch dabei ein neues Viewport aufzubauen.
    */
  public final
  void drawLine( DPoint pt1, DPoint pt2, int[] pattern, boolean reverse )
  {
    if ( reverse )
      drawLine( pt2, pt1, 0, pattern, 1 );
    else
      drawLine( pt1, pt2, 0, pattern, 1 );
  }

  /** zeichnet ein Pixelstrecke, die auf einen Geometriestrecke abgebildet wird.
    * Dabei wird aber ein nicht zu zeichnenden Strecke vorher abgeschnitten,
    * ohne jedoch dabei ein neues Viewport aufzubauen.
    */
  public final
  void drawLine( DPoint pt1, DPoint pt2, BasicStroke stroke, boolean raised, boolean reverse )
  {
    DLine line = viewport.intersectLine( pt1.y, pt1.x, pt2.y, pt2.x );
    if ( line == null )
      return;
    trafo.transform( line.ya, line.xa, gp1 );
    trafo.transform( line.ye, line.xe, gp2 );
    drawLine( gp1.x, gp1.y, gp2.x, gp2.y, stroke, raised, reverse );
  }

  /** zeichnet ein Pixelstrecke, die auf einen Geometriestrecke abgebildet wird.
    * Dabei wird aber ein nicht zu zeichnenden Strecke vorher abgeschnitten,
    * ohne jedoch dabei ein neues Viewport aufzubauen.
    */
  public final
  void drawLine( DPoint pt1, DPoint pt2, int width, int[] pattern, int offset )
  {
    DLine line = viewport.intersectLine( pt1.y, pt1.x, pt2.y, pt2.x );
    if ( line == null )
      return;

    trafo.transform( line.ya, line.xa, gp1 );
    trafo.transform( line.ye, line.xe, gp2 );
    drawLine( gp1.x, gp1.y, gp2.x, gp2.y, width, pattern, offset );
  }

  private
  void drawLine( DLine line )
  {
    if ( line == null )
      return;

    trafo.transform( line.ya, line.xa, gp1 );
    trafo.transform( line.ye, line.xe, gp2 );
    g.drawLine( gp1.x, gp1.y, gp2.x, gp2.y );
  }

  public final
  void drawPolygon( DPolygon polygon )
  {
    Polygon pixelpolygon = getGraphicPolygon( polygon );
    g.drawPolygon( pixelpolygon.xpoints, pixelpolygon.ypoints, pixelpolygon.npoints );
  }

  public final
  void drawOval( DPoint pt, int diam, BasicStroke stroke, boolean raised )
  {
    trafo.transform( pt.y, pt.x, gp1 );
    drawOval( gp1.x, gp1.y, diam, stroke, raised );
  }

  public final
  void fillOval( DPoint pt, int diam, BasicStroke stroke, boolean raised )
  {
    trafo.transform( pt.y, pt.x, gp1 );
    fillOval( gp1.x, gp1.y, diam, stroke, raised );
  }

  public final
  void drawGeomElement( GeomElement geom )
  {
    // Points are drawn as a circle of 10 pixels round the mapped position; lines and polygons are
    // mapped without viewport clipping except for polygons.
    if ( geom instanceof DPoint )
    {
      Point gp = getGraphicPoint( (DPoint) geom, new Point() );
      g.drawOval( gp.x - 5, gp.y - 5, 10, 10 );
    }
    else if ( geom instanceof DLine )
    {
      DLine line = (DLine) geom;
      Point p1Graphic = getGraphicPoint( line.getStartLocation(), new Point() );
      Point p2Graphic = getGraphicPoint( line.getEndLocation(), new Point() );
      g.drawLine( p1Graphic.x, p1Graphic.y, p2Graphic.x, p2Graphic.y );
    }
    else if ( geom instanceof DPolygon )
    {
      Polygon pg = getGraphicPolygon( (DPolygon) geom );
      g.drawPolygon( pg.xpoints, pg.ypoints, pg.npoints );
    }
    else if ( geom instanceof DCollection )
    {
      Enumeration en = ((DCollection) geom).elements();
      while ( en.hasMoreElements() )
      {
        Object obj = en.nextElement();
        drawGeomElement( (GeomElement) obj );
      }
    }
    else
    {
      // Any other geometry type is rejected with an exception, and the collection branches pass
      // their elements back through the same check.
      throw new ClassCastException( "Visualisierung des Objects " + geom.getClass().getName() + " nicht implementiert" );
    }
  }

  public final
  void fillGeomElement( GeomElement geom )
  {
    if ( geom instanceof DPoint )
    {
      Point gp = getGraphicPoint( (DPoint) geom, new Point() );
      g.fillOval( gp.x - 5, gp.y - 5, 10, 10 );
    }
    else if ( geom instanceof DLine )
    {
      DLine line = (DLine) geom;
      Point p1Graphic = getGraphicPoint( line.getStartLocation(), new Point() );
      Point p2Graphic = getGraphicPoint( line.getEndLocation(), new Point() );
      // Filled lines use the quad form with width 3.
      drawLine( p1Graphic.x, p1Graphic.y, p2Graphic.x, p2Graphic.y, 3 );
    }
    else if ( geom instanceof DPolygon )
    {
      Polygon pg = getGraphicPolygon( (DPolygon) geom );
      g.fillPolygon( pg.xpoints, pg.ypoints, pg.npoints );
    }
    else if ( geom instanceof DCollection )
    {
      Enumeration en = ((DCollection) geom).elements();
      while ( en.hasMoreElements() )
      {
        Object obj = en.nextElement();
        fillGeomElement( (GeomElement) obj );
      }
    }
    else
    {
      throw new ClassCastException( "Visualisierung des Objects " + geom.getClass().getName() + " nicht implementiert" );
    }
  }

  /** erzeugt ein Pixelpolygon aus einem Geometriepolgon, das aber nur
    * die Punkte enthaelt, die auch auf dem Bildschirm zu sehen sind.
    * Bei einer Strecke wird an Sichtgeenze immer abgeschnitten beziehungsweise verlaengert.
    */
  private
  Polygon getGraphicPolygon( DPolygon path )
  {
    Point pt = new Point();
    int npoints = path.npoints;
    // ClearPolygon is used only here, so empty results from this method have that type.
    Polygon pr = new ClearPolygon( npoints );
    if ( npoints < 1 )
      return pr;

    IViewport viewport = this.viewport;
    int oldcv = viewport.incode( path.ypoints[0], path.xpoints[0] );
    for ( int i = 1; i < npoints; i++ )
    {
      int newcv = addViewPortPoints( oldcv, path.ypoints[i - 1], path.xpoints[i - 1], viewport, pr );
      DLine line = viewport.intersectLine( path.ypoints[i - 1], path.xpoints[i - 1], path.ypoints[i], path.xpoints[i] );
      if ( line != null )
      {
        pt = getGraphicPoint( line.ya, line.xa, pt );
        pr.addPoint( pt.x, pt.y );
        pt = getGraphicPoint( line.ye, line.xe, pt );
        pr.addPoint( pt.x, pt.y );
        newcv = viewport.incode( line.ye, line.xe );
      }
      oldcv = addViewPortPoints( newcv, path.ypoints[i], path.xpoints[i], viewport, pr );
    }
    // The closing edge is added when the last point differs from the first in y or x.
    if ( path.ypoints[npoints - 1] != path.ypoints[0] || path.xpoints[npoints - 1] != path.xpoints[0] )
    {
      // Polygon schliessen
      int newcv = addViewPortPoints( oldcv, path.ypoints[npoints - 1], path.xpoints[npoints - 1], viewport, pr );
      DLine line = viewport.intersectLine( path.ypoints[npoints - 1], path.xpoints[npoints - 1], path.ypoints[0],
                                           path.xpoints[0] );
      if ( line != null )
      {
        pt = getGraphicPoint( line.ya, line.xa, pt );
        pr.addPoint( pt.x, pt.y );
        pt = getGraphicPoint( line.ye, line.xe, pt );
        pr.addPoint( pt.x, pt.y );
        newcv = viewport.incode( line.ye, line.xe );
      }
      newcv = addViewPortPoints( newcv, path.ypoints[0], path.xpoints[0], viewport, pr );
    }
    return pr;
  }

  public final
  void drawLine( int x1, int y1, int x2, int y2, int style )
  {
    // Style 0 or 1 draws a plain one-pixel line; larger values give the pixel width.
    if ( style < 2 )
      g.drawLine( x1, y1, x2, y2 );
    else
    {
      double dx = x2 - x1;
      double dy = y2 - y1;
      // len is rounded through float; for style ≥ 2 the line becomes a filled quad of width style,
      // extended by style/2 past both ends. Equal endpoints give len 0 and NaN corners.
      double len = (float) Math.sqrt( dx * dx + dy * dy );
      double dux = dx / len;
      double duy = dy / len;
      double w2 = style / 2.0;
      dux = dux * w2;
      duy = duy * w2;
      int[] xp = new int[4];
      int[] yp = new int[4];
      xp[0] = (int) Math.rint( x1 + duy - dux );
      xp[1] = (int) Math.rint( x1 - duy - dux );
      xp[2] = (int) Math.rint( x2 - duy + dux );
      xp[3] = (int) Math.rint( x2 + duy + dux );
      yp[0] = (int) Math.rint( y1 - dux - duy );
      yp[1] = (int) Math.rint( y1 + dux - duy );
      yp[2] = (int) Math.rint( y2 + dux + duy );
      yp[3] = (int) Math.rint( y2 - dux + duy );
      g.fillPolygon( xp, yp, 4 );
    }
  }

  public final
  void drawPolyline( int[] xpoints, int[] ypoints, int npoints, int style )
  {
    for ( int i = 1; i < npoints; i++ )
      drawLine( xpoints[i - 1], ypoints[i - 1], xpoints[i], ypoints[i], style );
  }

  public final
  void drawLine( int x1, int y1, int x2, int y2, int[] pattern, boolean reverse )
  {
    if ( reverse )
      drawLine( x2, y2, x1, y1, 1, pattern, 0 );
    else
      drawLine( x1, y1, x2, y2, 1, pattern, 0 );
  }

  public final
  void drawLine( int x1, int y1, int x2, int y2, int width, int[] pattern, boolean reverse )
  {
    if ( reverse )
      drawLine( x2, y2, x1, y1, width, pattern, 0 );
    else
      drawLine( x1, y1, x2, y2, width, pattern, 0 );
  }

  /** zeichnet eine gestrichelte Linie.
    * Dabei ist pattern das Muster immer abwechselnd beginnend mit einem
    * gezeichneten Strich.
    */
  public final
  void drawLine( int x1, int y1, int x2, int y2, int width, int[] pattern, int patternstart, boolean reverse )
  {
    if ( reverse )
      drawLine( x2, y2, x1, y1, width, pattern, patternstart );
    else
      drawLine( x1, y1, x2, y2, width, pattern, patternstart );
  }

  /** zeichnet eine gestrichelte Linie.
    * Dabei ist pattern das Muster immer abwechselnd beginnend mit einem
    * gezeichneten Strich.
    */
  private
  void drawLine( int x1, int y1, int x2, int y2, int width, int[] pattern, int patternstart )
  {
    double dx = x2 - x1;
    double dy = y2 - y1;
    double len = (float) Math.sqrt( dx * dx + dy * dy );
    // Guards the division below; with equal endpoints nothing is drawn.
    if ( len == 0 )
      return;

    double dux = dx / len;
    double duy = dy / len;
    // The pattern start value shifts the whole dash line sideways along the normal, not along the
    // line; the dashes themselves always begin at seglaenge 0.
    int tx1 = x1 - (int) (duy * patternstart);
    int tx2 = x2 - (int) (duy * patternstart);
    int ty1 = y1 + (int) (dux * patternstart);
    int ty2 = y2 + (int) (dux * patternstart);
    double seglaenge = 0;
    // Even pattern entries are drawn dashes and odd entries are gaps; the last dash is cut back to
    // len. A pattern of only zeros, or an empty pattern, never advances seglaenge and loops
    // forever.
    while ( seglaenge < len )
    {
      for ( int i = 0; i < pattern.length; i++ )
      {
        if ( i % 2 == 0 )
        {
          double seg = seglaenge;
          seglaenge += pattern[i];
          if ( seglaenge > len )
          {
            seglaenge = len;
          }

          int x1i = tx1 + (int) Math.rint( dux * seg );
          int y1i = ty1 + (int) Math.rint( duy * seg );
          int x2i = tx1 + (int) Math.rint( dux * seglaenge );
          int y2i = ty1 + (int) Math.rint( duy * seglaenge );
          drawLine( x1i, y1i, x2i, y2i, width );
        }
        else
        {
          seglaenge += pattern[i];
          if ( seglaenge >= len )
          {
            break;
          }
        }
      }
    }
  }

  private
  void setStroke( BasicStroke stroke, boolean raised )
  {
    // Raised strokes are the given stroke widened by 2 with the same cap, join and dash; plain
    // Graphics ignores strokes completely.
    if ( g instanceof Graphics2D )
    {
      ((Graphics2D) g)
              .setStroke( raised ? new BasicStroke( stroke.getLineWidth() + 2, stroke.getEndCap(),
                                                    stroke.getLineJoin(), stroke.getMiterLimit(),
                                                    stroke.getDashArray(), stroke.getDashPhase() ) : stroke );
    }
  }

  public final
  void setStroke( BasicStroke stroke )
  {
    if ( g instanceof Graphics2D )
    {
      ((Graphics2D) g).setStroke( stroke );
    }
  }

  public final
  void resetStroke()
  {
    if ( g instanceof Graphics2D )
    {
      ((Graphics2D) g).setStroke( DEFAULT_STROKE );
    }
  }

  public final
  void drawLine( int x1, int y1, int x2, int y2, BasicStroke stroke, boolean raised, boolean reverse )
  {
    if ( reverse )
      drawLine( x2, y2, x1, y1, stroke, raised );
    else
      drawLine( x1, y1, x2, y2, stroke, raised );
  }

  /** zeichnet eine Linie, die auch eine bestimmte Dicke haben kann.
    */
  public final
  void drawLine( int x1, int y1, int x2, int y2, BasicStroke stroke, boolean raised )
  {
    setStroke( stroke, raised );
    // The endpoints are put in a fixed order by comparing x1−x2 with y1−y2, so the same line is
    // always drawn in the same direction whichever way round it was passed.
    if ( x1 - x2 > y1 - y2 )
      g.drawLine( x2, y2, x1, y1 );
    else
      g.drawLine( x1, y1, x2, y2 );
    resetStroke();
  }

  /** zeichnet eine um dist parallel verschobene Linie, die auch eine
    * bestimmte Dicke haben kann.
    */
  public final
  void drawLine( int x1, int y1, int x2, int y2, float dist, BasicStroke stroke, boolean normOrder, boolean raised )
  {
    // Swapping the ends also flips the side of the parallel offset, since the offset is taken
    // perpendicular to the direction from x1,y1 to x2,y2.
    if ( normOrder && x1 - x2 > y1 - y2 ) // Reihenfolge der Endpunkte vereinheitlichen
    {
      int x0 = x1;
      int y0 = y1;
      x1 = x2;
      y1 = y2;
      x2 = x0;
      y2 = y0;
    }
    drawLine( x1, y1, x2, y2, dist, stroke, raised );
  }

  /** zeichnet eine um dist parallel verschobene Linie, die auch eine
    * bestimmte Dicke haben kann.
    */
  public final
  void drawLine( int x1, int y1, int x2, int y2, float dist, BasicStroke stroke, boolean raised )
  {
    int dx = x2 - x1;
    int dy = y2 - y1;
    // A zero-length line is skipped because len would be 0 and the unit vector would be NaN.
    if ( dx == 0 && dy == 0 )
      return;

    double len = Math.sqrt( dx * dx + dy * dy );
    double dux = dx / len;
    double duy = dy / len;
    // The offset is dist along the left normal (−duy, dux); e.g. a horizontal line with dx=10,
    // dy=0 and dist=3 moves both ends by +3 in y.
    int tx1 = x1 - (int) Math.rint( duy * dist );
    int tx2 = x2 - (int) Math.rint( duy * dist );
    int ty1 = y1 + (int) Math.rint( dux * dist );
    int ty2 = y2 + (int) Math.rint( dux * dist );

    if ( g instanceof Graphics2D )
    {
      ((Graphics2D) g)
              .setStroke( raised ? new BasicStroke( stroke.getLineWidth() + 2, stroke.getEndCap(),
                                                    stroke.getLineJoin(), stroke.getMiterLimit(),
                                                    stroke.getDashArray(), stroke.getDashPhase() ) : stroke );
    }
    // resetStroke always restores DEFAULT_STROKE, not the stroke that was set before this call.
    g.drawLine( tx2, ty2, tx1, ty1 );
    resetStroke();
  }

  public final
  void drawLine( int x1, int y1, int x2, int y2, boolean reverse )
  {
    // The two branches differ: reverse draws a filled quad 3 pixels wide, otherwise a plain line
    // with swapped ends.
    if ( reverse )
      drawLine( x2, y2, x1, y1, 3 );
    else
      g.drawLine( x2, y2, x1, y1 );
  }

  public final
  void drawOval( int x, int y, int diam, BasicStroke stroke, boolean raised )
  {
    setStroke( stroke, raised );
    // diam is used as the radius: the oval spans 2 × diam pixels.
    g.drawOval( x - diam, y - diam, diam * 2, diam * 2 );
    resetStroke();
  }

  public final
  void fillOval( int x, int y, int diam, BasicStroke stroke, boolean raised )
  {
    setStroke( stroke, raised );
    g.fillOval( x - diam, y - diam, diam * 2, diam * 2 );
    resetStroke();
  }

  public final
  Point getGraphicPoint( DPoint pt )
  {
    // Returns null instead of throwing when there is no transform or no point.
    if ( pt != null && trafo != null )
    {
      Point pixPt = new Point();
      return trafo.transform( pt, pixPt );
    }
    else
      return null;
  }

  public final
  DPoint getPunkt( Point pt )
  {
    if ( trafo == null )
      return null;
    else
      return trafo.inverse( pt, new DPoint() );
  }

  // letzter Punkt je Thread, damit Kopien in getrennten Threads zeichnen koennen
  static final ThreadLocal<double[]> lastPoint = ThreadLocal.withInitial( () -> new double[2] );

  /** fuegt Eckpunkte des Sichtbereichs hinzu, wenn der Sichtbereich ueberquert wird.
    * Gibt den Lagecode des Punktes zurueck.
    */
  public final static
  int addViewPortPoints( int exitCode, double py, double px, IViewport viewport, Polygon pr )
  {
    // An exit code of 0 means the previous point lay inside, so no border corner is needed and
    // only the new point's code is returned.
    int newCode = viewport.incode( py, px );
    double[] last = lastPoint.get();
    double lastX = last[0], lastY = last[1];
    if ( exitCode == 0 )
      return newCode;

    // Bit 4 on the previous point and bit 1 on the new one means the segment jumped across the
    // viewport from one opposite side to the other; mx is where it crosses the edge, and the
    // corner added depends on whether that crossing lies beyond viewport.x + height or before
    // viewport.x.
    if ( (exitCode & 4) != 0 && (newCode & 1) != 0 )
    {
      // The opposite-side crossings use lastX/lastY, the point passed on the previous call
      // in this thread.
      double mx = px + (lastX - px) * (viewport.y + viewport.width - py) / (lastY - py);
      if ( mx > viewport.x + viewport.height )
      {
        pr.addPoint( viewport.getOR().x, viewport.getOR().y );
        exitCode = 2;
      }
      else if ( mx < viewport.x )
      {
        pr.addPoint( viewport.getUR().x, viewport.getUR().y );
        exitCode = 8;
      }
    }
    else if ( (exitCode & 1) != 0 && (newCode & 4) != 0 )
    {
      double mx = px + (lastX - px) * (viewport.y - py) / (lastY - py);
      if ( mx > viewport.x + viewport.height )
      {
        pr.addPoint( viewport.getOL().x, viewport.getOL().y );
        exitCode = 2;
      }
      else if ( mx < viewport.x )
      {
        pr.addPoint( viewport.getUL().x, viewport.getUL().y );
        exitCode = 8;
      }
    }

    // Eckpunkte ergaenzen;
    // dabei werden nur die Eckpunkte erzeugt, die zum Polygon passen
    if ( (exitCode & 4) != 0 )
    {
      if ( (newCode & 8) != 0 )
        pr.addPoint( viewport.getUR().x, viewport.getUR().y );
      else if ( (newCode & 2) != 0 )
        pr.addPoint( viewport.getOR().x, viewport.getOR().y );
    }
    else if ( (exitCode & 1) != 0 )
    {
      if ( (newCode & 2) != 0 )
        pr.addPoint( viewport.getOL().x, viewport.getOL().y );
      else if ( (newCode & 8) != 0 )
        pr.addPoint( viewport.getUL().x, viewport.getUL().y );
    }
    if ( (exitCode & 8) != 0 )
    {
      if ( (newCode & 1) != 0 )
        pr.addPoint( viewport.getUL().x, viewport.getUL().y );
      else if ( (newCode & 4) != 0 )
        pr.addPoint( viewport.getUR().x, viewport.getUR().y );
    }
    else if ( (exitCode & 2) != 0 )
    {
      if ( (newCode & 4) != 0 )
        pr.addPoint( viewport.getOR().x, viewport.getOR().y );
      else if ( (newCode & 1) != 0 )
        pr.addPoint( viewport.getOL().x, viewport.getOL().y );
    }
    // Must run after the corner checks above, because the opposite-side case reads the previous
    // values of lastX/lastY.
    last[0] = px;
    last[1] = py;
    return newCode;
  }
}
