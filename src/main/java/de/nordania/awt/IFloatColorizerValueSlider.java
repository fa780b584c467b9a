/*
 * Combines the curve editor, a horizontal scrollbar and a numeric scale into one panel. The curve
 * editor fills the centre and the scrollbar sits at the bottom. The scrollbar value divided by 100
 * becomes the colorizer's border scale, and the new borders are copied into minValue and maxValue
 * for the scale. Events from the scrollbar and from the curve editor both reach the one registered
 * listener. getInsets reserves space below for the scale. paint draws the ticks there, with a step
 * and digit count chosen from the border range. The Adjustable methods delegate to the scrollbar.
 */
package de.nordania.awt;

import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Scrollbar;
import java.awt.SystemColor;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/** Dieses Objekt bearbeitet einen <code>Colorizer></code> so, dass er einen Wert auf eine Farbe setzt;
  * Es wird ein <code>Scrollbar</code> zur Verfügung gestellt, wodurch der <code>Colorizer</code> Änderungen über
  * ein <code>AdjustmentEvent></code> mitgeteilt bekommt.
  */
public class IFloatColorizerValueSlider
extends IColorizerSlider
implements AdjustmentListener, Adjustable
{

  private static final int SCALE_DIST = 1;
  /**
   * Pixel gap between scale labels and around their text.
   */
  private static final int TEXT_DIST  = 2;

  /**
   * Used for measuring whenever no font is set on the panel.
   */
  private static final Font DEFAULT_FONT = new Font( "Serif", Font.PLAIN, 12 );
  
  private IFloatColorizer colorizer;
  private IFloatColorizerSlider slider = null;
  
  private Scrollbar bar;

  /**
   * Copies of the colorizer's min and max borders; paint labels the scale from these.
   */
  private double minValue = 0;
  private double maxValue = 1;

  private int scaleHeight = 10;
  
  private AdjustmentListener adjustmentListener;
  
  public IFloatColorizerValueSlider()
    {
      // No colorizer yet; setColorizer must be called before the panel shows colours.
      this( null );
    }
  
  public IFloatColorizerValueSlider( IFloatColorizer c )
    {
      // Runs before the child components exist; setColorizer checks slider and bar for null, so
      // the colorizer is passed to the curve slider below once it exists. The no-argument
      // constructor passes null.
      setColorizer( c );
      
      setBackground( SystemColor.control );
      
      setLayout( new BorderLayout() );
      add( slider = new IFloatColorizerSlider(), "Center" );
      // Curve edits reach adjustmentValueChanged and are passed on to this panel's listener.
      slider.addAdjustmentListener( this );
      if( c != null ) slider.setColorizer( c );
      // Value 100 with maximum 110 and visible amount 10 means the whole range is used.
      add( (bar = new Scrollbar( Scrollbar.HORIZONTAL, 100, 10, 0, 110 ) ), "South" );
      bar.addAdjustmentListener( this );

      setColorizerParameter();

      // Restores the bar from the colorizer, e.g. a border scale of 0.5 gives value 50.
      if( c != null )
          bar.setValue( (int) Math.rint( c.getBorderScale() * 100 ) );
    }
  
  public int getOrientation()
    {
      return bar.getOrientation();
    }
  
  public void setMinimum( int minimum )
    {
      bar.setMinimum( minimum );
    }
  
  public int getMinimum()
    {
      return bar.getMinimum();
    }
  
  public void setMaximum( int maximum )
    {
      bar.setMaximum( maximum );
    }
  
  public int getMaximum()
    {
      return bar.getMaximum();
    }
  
  public void setUnitIncrement( int unitIncrement )
    {
      bar.setUnitIncrement( unitIncrement );
    }
  
  public int getUnitIncrement()
    {
      return bar.getUnitIncrement();
    }
  
  public void setBlockIncrement( int blockIncrement )
    {
      bar.setBlockIncrement( blockIncrement );
    }
  
  public int getBlockIncrement()
    {
      return bar.getBlockIncrement();
    }
  
  public void setVisibleAmount( int visibleAmount )
    {
      bar.setVisibleAmount( visibleAmount );
    }
  
  public int getVisibleAmount()
    {
      return bar.getVisibleAmount();
    }
  
  public void setValue( int value )
    {
      bar.setValue( value );
    }
  
  public int getValue()
    {
      return bar.getValue();
    }
  
  public void addAdjustmentListener( AdjustmentListener l )
    {
      adjustmentListener = l;
    }
  
  public void removeAdjustmentListener( AdjustmentListener l )
    {
      if( adjustmentListener == l ) adjustmentListener = null;
    }
  
  public void adjustmentValueChanged( AdjustmentEvent evt )
    { // adjustmentValueChanged
      
      // Only scrollbar events change the colorizer; events from the curve editor are just
      // forwarded. A bar value of 50 calls setBorderScale(0.5).
      if( evt.getAdjustable() == bar )
        {
          if( colorizer != null )
              colorizer.setBorderScale( ((float) bar.getValue()) / 100 );
          setColorizerParameter();
	  repaint();
        }
      
      if( adjustmentListener != null ) adjustmentListener.adjustmentValueChanged( evt );
      
    } // adjustmentValueChanged
  
  private void setColorizerParameter()
    {
      // With no colorizer the previous scale limits are kept.
      if( colorizer != null )
        {
          minValue = colorizer.getMinBorder();
          maxValue = colorizer.getMaxBorder();
        }
    }
  
  public void setColorizer( IColorizer c )
    {
      // Anything other than an IFloatColorizer throws ClassCastException here; null passes
      // through.
      IFloatColorizer cf = (IFloatColorizer) c;
      
      colorizer = cf;
      
      setColorizerParameter();
      
      // Both children are still null while the constructor's early call runs, so only the field is
      // set then.
      if( slider != null ) slider.setColorizer( c );
      
      if( cf != null && bar != null )
        {
	  // Percentage of the value range covered by the borders, truncated: borders 0..0.5 within
	  // values 0..1 give 50.
	  int border = (int)( ( 100 * ( cf.getMaxBorder() - cf.getMinBorder() ) )
	    / ( cf.getMaxValue() - cf.getMinValue() ) );
	  bar.setValue( border );
        }
    }
  
  public void setScaleHight( int hight ) { scaleHeight = hight; }
  
  /**
   * The bottom inset matches the space paint reserves for the scale: with scaleHeight 10 and a
   * 15-pixel font, it is 2 + 10 + 2 + 15 + 1 = 30 pixels.
   */
  public Insets getInsets()
    { // getInsets
      FontMetrics fm = getFontMetrics( 
			    getFont() != null ? getFont() : DEFAULT_FONT );
      return new Insets( 1,                       // oben
			 1,                       // links
			 2+scaleHeight+2+fm.getHeight()+1,  // unten
			 1 );                     // rechts
    }

  private double computeScaleDist( double range )
    {
	// Picks a tick step from the 1-2-5 series that is below the range, giving roughly 5 to 10
	// ticks: range 0.8 gives 0.1, and range 3 gives 0.5.
	if(       range < 1.0e-4 )      return 1.0e-5;
  	else if(  range < 2.0e-4 )      return 2.0e-5;
        else if(  range < 5.0e-4 )      return 5.0e-5;
        else if(  range < 0.001  )      return 0.0001;
        else if(  range < 0.002  )      return 0.0002;
        else if(  range < 0.005  )      return 0.0005;
        else if(  range < 0.01   )      return 0.001;
        else if(  range < 0.02   )      return 0.002;
        else if(  range < 0.05   )      return 0.005;
        else if(  range < 0.1    )      return 0.01;
        else if(  range < 0.2    )      return 0.02;
        else if(  range < 0.5    )      return 0.05;
        else if(  range < 1.0    )      return 0.1;
        else if(  range < 2.0    )      return 0.2;
        else if(  range < 5.0    )      return 0.5;
        else if(  range < 10.0   )      return 1;
        else if(  range < 20     )      return 2;
        else if(  range < 50     )      return 5;
        else if(  range < 100    )      return 10;
        else if(  range < 200    )      return 20;
        else if(  range < 500    )      return 50;
        else if(  range < 1000   )      return 100;
        else if(  range < 2000   )      return 200;
        else if(  range < 5000   )      return 500;
        else if(  range < 10000  )      return 1000;
        else if(  range < 20000  )      return 2000;
        else if(  range < 50000  )      return 5000;
        else if(  range < 100000 )      return 10000;
        else if(  range < 200000 )      return 20000;
        else if(  range < 500000 )      return 50000;
        else                            return 100000;
    }

  // Bestimmt die Anzahl der Dezimalstellen
  private int computeScaleDigits( double range )
    {
	     // Decimal places to match the step, e.g. range 0.8 gives one digit for steps of 0.1, and
	     // range 0.03 gives three.
	     if( range < 5.0e-4 )	return 5;
	else if( range < 5.0e-3 ) return 4;
        else if( range < 5.0e-2 ) return 3;
        else if( range < 5.0e-1 ) return 2;
        else if( range < 5.0    ) return 1;
        else 			  return 0;
    }

  // Bestimmt das Format zur Anzahl der Dezimalstellen
  private de.nordania.text.DecimalFormat computeFormat( int digits )
    {
	// Five or more digits share the f_5 format, and zero or fewer use the i format.
	if(      digits >= 5 ) return de.nordania.text.IFormat.f_5;
	else if( digits == 4 ) return de.nordania.text.IFormat.f_4;
	else if( digits == 3 ) return de.nordania.text.IFormat.f_3;
	else if( digits == 2 ) return de.nordania.text.IFormat.f_2;
	else if( digits == 1 ) return de.nordania.text.IFormat.f_1;
	else   		       return de.nordania.text.IFormat.i;
    }

  public void paint( Graphics g ) 
    { // paint

      super.paint( g );

      FontMetrics metrics = getFontMetrics( 
				getFont() != null ? getFont() : DEFAULT_FONT );
      
      Dimension d = getSize();

      // Skalierrand nach unten setzen
      int scaleTop = d.height - ( 2+scaleHeight+2+metrics.getHeight()+1 );

      // Einfassung der geplanten Skala
      g.setColor( SystemColor.controlShadow );
      // Frames the area above the scale, which holds the curve editor and the scrollbar; the right
      // and bottom edges are then redrawn in the highlight colour.
      g.drawRect( 0, 0, d.width - 1, scaleTop );
      g.setColor( SystemColor.controlLtHighlight );
      g.drawLine( d.width - 1, 0, d.width - 1, scaleTop );
      g.drawLine( 1, scaleTop, d.width, scaleTop );
      
      // Schrittweite berechnen
      double sd = computeScaleDist( maxValue - minValue );
      // Nachkommastellen
      int    sdd = computeScaleDigits( maxValue - minValue );
      // Format setzen
      de.nordania.text.DecimalFormat form = computeFormat( sdd );
      // Format der Randwerte mit einer Stelle mehr
      de.nordania.text.DecimalFormat ff = computeFormat( sdd+1 );
      
      // Beginn der Skala berechnen
      scaleTop++;
      int textTop = scaleTop+scaleHeight+TEXT_DIST+metrics.getHeight();
      int lastTextEnd = -2*TEXT_DIST;
      // Left edge of the right-end label less a gap; tick labels must end before it.
      int lastMaxEnd = d.width - metrics.stringWidth( ff.format( maxValue ) )-TEXT_DIST;
      // Pixels per value unit across the full width.
      double f = (double) d.width / ( maxValue - minValue );
      // The end labels use one more decimal place than the tick labels.
      String s = ff.format( minValue );
      drawScaleString( g, s, 0, textTop );
      drawScaleLine( g, 0, scaleTop, true );
      lastTextEnd = metrics.stringWidth( s ) + 2*TEXT_DIST;
      // Runs one step past maxValue so that the last tick is clamped onto the maximum.
      for( double i = minValue; i <= maxValue + sd; i += sd )
        {
	  // Snaps to a multiple of the step by integer truncation. With minValue 0.23 and step 0.1,
	  // 0.23 gives 0.2, which is clamped to 0.23; the next pass, 0.33, gives 0.3.
	  double v = ((int) ( i / sd )) * sd;

	  if( v < minValue ) v = minValue;
	  else if( v > maxValue ) v = maxValue;

	  int pos = (int)( ( v - minValue ) * f );
	  
	  // Same limit as the right-end tick, so the two-pixel groove stays inside the panel.
	  if( pos > d.width - 2 ) pos = d.width - 2;
	  String ss = form.format( v );
	  int len = metrics.stringWidth( ss )+2*TEXT_DIST;
	  // Centres the label on its tick, but never left of 0.
	  int start = pos - len / 2;
	  if( start < 0 ) start = 0;

	  boolean text = false;
	  
	  // Labels are drawn only where they clear both the previous label and the right-end label;
	  // otherwise the tick is drawn short and unlabelled.
	  if( start+len < lastMaxEnd && start > lastTextEnd )
	    {
	      drawScaleString( g, ss, start, textTop );
	      lastTextEnd = start + len + TEXT_DIST;
	      text = true;
	    }

	  drawScaleLine( g, pos, scaleTop, text );
          
        }
      s = ff.format( maxValue );
      // Right-aligned so the maximum label ends at the panel edge.
      drawScaleString( g, s, d.width - metrics.stringWidth( s ), textTop );
      drawScaleLine( g, d.width-2, scaleTop, true );
    } // paint

  private void drawScaleLine( Graphics g, int p, int top, boolean text )
    {
      // Unlabelled ticks are half as tall.
      int h = text ? scaleHeight : scaleHeight / 2;

      g.setColor( SystemColor.controlDkShadow );
      // A dark line with a highlight line beside it gives each tick a grooved look.
      g.drawLine( p, top, p, top+h );
      g.setColor( SystemColor.controlLtHighlight );
      g.drawLine( p + 1, top, p+1, top+h );
    }

  private void drawScaleString( Graphics g, String s, int pos, int y )
    {
      g.setColor( getForeground() );
      g.drawString( s, pos, y );
    }

}
