/*
 * Edits the curve of an IFloatColorizer by dragging a marker. paint fills the area with the
 * colorizer's spectrum, bottom row at 0 and top row at 1. It then draws the curve getValue(x) and
 * a square marker at (xm, ym). A press within CAPTURE_DIST pixels of the marker starts a drag.
 * Each drag step XOR-erases the old curve, hands the point to setParameter, re-reads ym from the
 * curve and XOR-draws again. On release the XOR curve is erased, the single listener gets an
 * AdjustmentEvent, and a repaint draws normally. Of the Adjustable methods, only listener
 * registration does anything. setColorizer must be called before painting or dragging.
 */
package de.nordania.awt;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/** Dieses Objekt bearbeitet einen <code>Colorizer></code> so, dass er einen Wert auf eine Farbe setzt;
  * Es wird ein <code>Slider</code> zur Verfügung gestellt, wodurch der <code>Colorizer</code> Änderungen über
  * ein <code>AdjustmentEvent></code> mitgeteilt bekommt.
  */
public class IFloatColorizerSlider
extends IColorizerSlider
implements MouseListener, MouseMotionListener, Adjustable
{

  // Punkte, die ich verschieben darf
  private static final int POINT_O = 0;
  /**
   * POINT_M means the marker is being dragged; POINT_O means nothing is grabbed and drags are
   * ignored.
   */
  private static final int POINT_M = 1;

  /**
   * Radius in pixels around the marker within which a press grabs it.
   */
  private static final int CAPTURE_DIST = 20;
  
  // minimale und maximale Position des 'ym'-Punktes
  private static final float MIN = 0 , MAX = 1;
  /**
   * Keeps a dragged marker at least 1% away from each edge of the unit square.
   */
  private static final float MARGIN = 0.01f;
  
  private IFloatColorizer colorizer;
  
  // mit welchem Punkt wird gerade gearbeitet ?
  private int dragPoint = POINT_O;
  
  // geänderte Koordinaten
  private float xm = 0.5f;
  /**
   * Marker coordinates in the unit square, with y measured upward; ym is kept on the curve at xm.
   */
  private float ym = 0.5f;

  /**
   * Holds one listener only; adding another replaces it.
   */
  private AdjustmentListener adjustmentListener;
  
  // Größe der Markierung des ym-Punktes
  private static final int MARKER_SIZE = 6;
  // Hälfte der Markierung
  private static final int MARKER_HALF = MARKER_SIZE / 2;

  public IFloatColorizerSlider()
    {
      addMouseListener( this ); addMouseMotionListener( this );
      setForeground( SystemColor.controlText );
      setBackground( SystemColor.control );
    }

  public void setColorizer( IColorizer c )
    {
      IFloatColorizer cc = (IFloatColorizer) c;
      
      colorizer = cc;
      
      // Puts the marker at the middle of the x range and on the curve, e.g. a linear curve gives
      // ym 0.5.
      xm = 0.5f; ym = cc.getValue( xm );
    }
  
  public int getOrientation()
    {
      return 0;
    }
  
  public void setMinimum( int minimum )
    {
    }
  
  public int getMinimum()
    {
      return 0;
    }
  
  public void setMaximum( int maximum )
    {
    }
  
  public int getMaximum()
    {
      return 1;
    }
  
  public void setUnitIncrement( int unitIncrement )
    {
    }
  
  public int getUnitIncrement()
    {
      return 1;
    }
  
  public void setBlockIncrement( int blockIncrement )
    {
    }
  
  public int getBlockIncrement()
    {
      return 1;
    }
  
  public void setVisibleAmount( int visibleAmount )
    {
    }
  
  public int getVisibleAmount()
    {
      return 1;
    }
  
  public void setValue( int value )
    {
    }
  
  public int getValue()
    {
      return 1;
    }
  
  public void addAdjustmentListener( AdjustmentListener l )
    {
      adjustmentListener = l;
    }
  
  public void removeAdjustmentListener( AdjustmentListener l )
    {
      if( adjustmentListener == l ) adjustmentListener = null;
    }
  
  public Dimension getPreferredSize()
    {
      return new Dimension( 200, 200 );
    }
  
  public Dimension getMaximumSize()
    {
      return new Dimension( 2000, 2000 );
    }
  
  public void paint( Graphics graphics )
    {

      if( colorizer == null ) return;
      
      Dimension size = getSize();
      
      // Hintergrund zeichnen
      for( int y = 0; y <= size.height; ++y )
        { // y

          // Row y, counted from the bottom, gets spectrum value y/height: with height 200, row 50
          // gets 0.25.
          graphics.setColor( colorizer.getSpectrum
						       ( (float) ( (double) y / size.height ) ) );
          
          graphics.drawLine( 0,           size.height - y,
			     size.width,  size.height - y );            
        } // y
      
      drawLine( graphics, false );
      
    }

  // ist mit einer neuen Kurve gerade gearbeitet worden
  // (Draggen eines Punktes)
  private void drawLine( Graphics graphics, boolean moved )
    {
      Dimension size = getSize();

      if( moved )
        {
          graphics.setColor( Color.white );
          // In XOR mode, drawing the same curve twice restores the pixels, so each XOR drawing is
          // later undone by another.
          graphics.setXORMode( Color.magenta );
        }
      else
        {
          graphics.setColor( getForeground() );
          graphics.setPaintMode();
        }
      
      // Werte sind x,y : int >= 0 ; < size.width , size.height;
      
      int ox = 0, oy = size.height;
            
      // Samples every third pixel column; the first segment always starts at the bottom-left
      // corner. With height 200 and a value of 0.25, ny = 200 - 50 = 150.
      for( int x = 0; x < size.width; x += 3 )
        {
          int nx = x, ny = size.height -
	      (int) Math.rint
	          ( normalize( colorizer.getValue
	                              ( (float) x / size.width ) ) * size.height );
          
          // A value of 0 would land on y = height, just below the last visible row, so it is moved
          // up one pixel.
          if( ny == size.height ) --ny;
          
          graphics.drawLine( ox, oy, nx, ny );
          
          ox = nx; oy = ny;
        }
      
      drawMarker( graphics, xm, ym, size );
    }

  // xm, ym
  private void drawMarker( Graphics graphics, float xt, float yt,
					 Dimension size )
    {

      // The marker centre is clamped by MARKER_HALF so the 6-pixel square stays fully inside the
      // component.
      Point m = new Point( (int) Math.rint( xt * size.width ),
                           size.height - (int) Math.rint( yt * size.height ) );
      m.x = Math.max( MARKER_HALF, m.x );
      m.x = Math.min( m.x, size.width  - MARKER_HALF );
      m.y = Math.max( MARKER_HALF, m.y );
      m.y = Math.min( m.y, size.height - MARKER_HALF );
      
      graphics.fillRect( m.x - MARKER_HALF, m.y - MARKER_HALF,
					       MARKER_SIZE, MARKER_SIZE );
      
    }

  private Point getGraphicPoint( float X, float Y )
    {
      Dimension size = getSize();
      
      // Same mapping as the marker, without clamping; used for the grab test.
      return new Point( (int) Math.rint( X * size.width ),
			size.height - (int) Math.rint( Y * size.height ) );
    }
  
  private int getGraphicDist( Point P1, Point P2 )
    {
      return (int) Math.rint( Math.sqrt( 
				(P2.x-P1.x) * (P2.x-P1.x) 
			      + (P2.y-P1.y) * (P2.y-P1.y) ) ); 
    }
  
  // Umrechnungs-Routinen
  // Pixel => Punkte zwischen 0 und 1
  private float getX( int x )
    {
	return (float) ( (double) x / getSize().width );
    }
  
  private float getY( int y )
    {
	double height = getSize().height;
	
	// Inverse of the drawing mapping: y = height gives 0, and y = 0 gives 1.
	return (float) ( ( height - y ) / height );
    }

  // Hilfsroutine zum Normalisieren eines Wertes zwischen
  // 0 und 1
  private float normalize( float f )
    {
      if( f < MIN ) return MIN;
      if( f > MAX ) return MAX;
      
      return f;
    }
  
  public void mousePressed( MouseEvent evt )
    {
      if( getGraphicDist( new Point( evt.getX(), evt.getY() ),
			  getGraphicPoint( xm, ym ) ) < CAPTURE_DIST )
        {
	  // The XOR curve drawn here is erased by the first drag step or by the release.
	  dragPoint = POINT_M; drawLine( getGraphics(), true );
        }
      else dragPoint = POINT_O;
    }
  
  public void mouseReleased( MouseEvent evt )
    {
      // dragPoint is not reset here; the next press sets it again.
      if( dragPoint != POINT_O )
	{
	  drawLine( getGraphics(), true );
	  if( adjustmentListener != null )
	      adjustmentListener.adjustmentValueChanged(
		   new AdjustmentEvent( this, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
					AdjustmentEvent.UNIT_INCREMENT, 0 ) );
    	}
      
      repaint();
    }
  
  public void mouseClicked( MouseEvent evt )
    {
    }
  
  public void mouseEntered( MouseEvent evt )
    {
    }
  
  public void mouseExited( MouseEvent evt )
    {
    }
  
  public void mouseDragged( MouseEvent evt )
    {
	
	if( dragPoint == POINT_O ) return;
	
	Point mousePoint = new Point( evt.getX(), evt.getY() );
	
	float xr = normalize( getX( mousePoint.x ) );
	float yr = normalize( getY( mousePoint.y ) );

	drawLine( getGraphics(), true );
	
	if( dragPoint == POINT_M ) // 'Marker' draggen
	{
	    // Clamped to [MARGIN, 1 - MARGIN], e.g. a drag to the very top gives ym 0.99.
	    ym = Math.min( ( 1.0f - MARGIN ), Math.max( MARGIN, yr ) );
	    xm = Math.min( ( 1.0f - MARGIN ), Math.max( MARGIN, xr ) );
	}
	
	// The curve is refit to the dragged point, and ym is then re-read from it, so the marker snaps
	// onto the curve even where the curve does not pass exactly through the point.
	colorizer.setParameter( xm, ym );
	
	ym = normalize( colorizer.getValue( xm ) );

	drawLine( getGraphics(), true );	
      
    }
  
  public void mouseMoved( MouseEvent evt )
    {
    }
  
}
