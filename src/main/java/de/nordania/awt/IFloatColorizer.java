package de.nordania.awt;

import java.awt.Color;

/** Klasse, die einen Bereich von 0.0 bis 1.0 auf ein <code>Color</code>-Objekt
  * abbildet.
  */
public abstract class IFloatColorizer extends IColorizer
{
  protected static final float MIN = 0.0f;
  protected static final float MAX = 1.0f;

  protected float minHue=         MIN;
  protected float maxHue=         MAX;
  protected float minSaturation=  MAX;
  protected float maxSaturation=  MAX;
  protected float minBrightness=  MAX;
  protected float maxBrightness=  MAX;
  protected double minValue =     0.0d;
  protected double maxValue =     1.0d;
  protected double minBorder =    0.0d;
  protected double maxBorder =    1.0d;

  /** Erzeugt einen Konverter, der <code>Float</code>-Zahlen in Farben 
    * umwandelt
    */
  public IFloatColorizer()
    {
    }

  /** Erzeugt einen Konverter, der <code>Float</code>-Zahlen in Farben 
    * umwandelt; Es werden Minimum- und Maximumfarbton eingestellt
    */
  public IFloatColorizer( float fromHue, float toHue )
    {
      setHue( fromHue, toHue );
    }
  
  public IColorizerSlider getSlider( )
    {
      return new IFloatColorizerValueSlider();
    }
  
  /** Bestimmt den Bereich der Zahlen, der umgesetzt wird;
    * Ferner wird der Bereich auf diese Grenzen begrenzt;
    * Wenn der Bereich unterteilt werden soll, muß die Funktion zweimal aufgerufen werden.
    * Beispiel:
    * <code>
    *   setExtends( -1, 0 );
    *   setExtends( 0, 1 );
    * </code>
    */
  public void setExtends( double from, double to )
    {
      if( from == to ) return;
      // The defaults 0..1 mark an unset range, so the first call sets the borders directly; later
      // calls shrink them to their overlap, and where none is left, e.g. (-1,0) then (0,1), the
      // borders take the new range.
      if( minValue == 0.0 && maxValue == 1.0 )
        {
	  maxBorder = to;
	  minBorder = from;
        }
      else
        {
          minBorder = Math.max( minBorder, from );
          maxBorder = Math.min( maxBorder, to );
          if( minBorder >= maxBorder )
            {
              minBorder = from;
              maxBorder = to;
            }
        }
      // The value range always takes the latest call, even where the borders were intersected.
      minValue = from;
      maxValue = to;
    }

  /** Liefert den größten Zahlenwert, der dargestellt wird */
  public double getMaxValue( )
    {
      return maxValue;
    }
  
  /** Liefert den kleinsten Zahlenwert, der dargestellt wird */
  public double getMinValue( )
    {
      return minValue;
    }
  
  /** Liefert den größten Zahlenwert, der berücksichtigt wird */
  public double getMaxBorder( )
    {
      return maxBorder;
    }
  
  /** Liefert den kleinsten Zahlenwert, der berücksichtigt wird */
  public double getMinBorder( )
    {
      return minBorder;
    }
  
  /** Bestimmt den Prozentsatz des Darstellungsbereiches, der ausgenutzt werden soll;
    * Der Wert <code>1.0</code> nutzt hundert Prozent, also die gesamten Bereich für 
    * die Darstellung, der Wert <code>0.5</code> nutzt nur die Hälfte des Bereiches.
    */
  public void setBorderScale( float scale )
    {
      // Only the upper border moves; scale 0.5 on 0..10 gives 5. The lower bound range/1000 is
      // measured from zero, not from minValue.
      maxBorder = Math.max( minValue + (maxValue-minValue)*scale, 
			    (maxValue-minValue)/1000 );
    }

  /** Liefert den Anteil des Darstellungsbereiches, der ausgenutzt wird */
  public float getBorderScale( )
    {
      // Ratio of border span to value span, e.g. borders 0..5 in 0..10 give 0.5; equal min and max
      // values divide by zero.
      return (float) ( (maxBorder-minBorder) / (maxValue-minValue) );
    }

  public void setMinHue( float hue )
    {
      minHue = normalize( hue );
    }

  public float getMinHue( )
    {
      return minHue;
    }

  public void setMaxHue( float hue )
    {
      maxHue = normalize( hue );
    }

  public float getMaxHue( )
    {
      return maxHue;
    }

  public void setHue( float minHue, float maxHue )
    {
      setMinHue( minHue ); setMaxHue( maxHue );
    }

  public void setMinSaturation( float saturation )
    {
      minSaturation = normalize( saturation );
    }

  public float getMinSaturation( )
    {
      return minSaturation;
    }

  public void setMaxSaturation( float saturation )
    {
      maxSaturation = normalize( saturation );
    }

  public float getMaxSaturation( )
    {
      return maxSaturation;
    }

  public void setSaturation( float minSaturation, float maxSaturation )
    {
      setMinSaturation( minSaturation ); setMaxSaturation( maxSaturation );
    }

  public void setMinBrightness( float brightness )
    {
      minBrightness = normalize( brightness );
    }

  public float getMinBrightness( )
    {
      return minBrightness;
    }

  public void setMaxBrightness( float brightness )
    {
      maxBrightness = normalize( brightness );
    }

  public float getMaxBrightness( )
    {
      return maxBrightness;
    }

  public void setBrightness( float minBrightness, float maxBrightness )
    {
      setMinBrightness( minBrightness ); setMaxBrightness( maxBrightness );
    }

  public abstract void setParameter( double linX, double linY );
  
  /** Abbildung einer Gleitkommazahl auf eine Farbe */
  public Color getColor( double value )
    {
      // Clamps into the borders first, so values outside map to the end colours, then rescales to
      // 0..1 before the curve is applied.
      value = Math.max( Math.min( value, maxBorder ), minBorder );
      // The curve result is clamped again, so a subclass returning values outside 0..1 cannot push
      // HSB components out of range.
      return getSpectrum( normalize( getValue( (float) 
				( 
					( value - minBorder )
				      / ( maxBorder - minBorder ) 
				) ) ) );
    }

  /** Bestimmt den Wert einer Gleitkommazahl zwischen 0.0 und 1.0 */
  public abstract float getValue( float value );

  /** Bestimmt die Farbe zur einer Gleitkommazahl zwischen 0.0 und 1.0 */
  public Color getSpectrum( float value )
    {
      Color color = Color.getHSBColor( 
	      minHue        + value * ( maxHue        - minHue        ),
	      minSaturation + value * ( maxSaturation - minSaturation ),
	      minBrightness + value * ( maxBrightness - minBrightness ) );
      
      return color;
    }

  /** Bestimmt einen normalisierten Wert */
  protected float normalize( float value )
    {
      // Clamps every hue, saturation and brightness setter argument into 0..1.
      if( value < MIN ) return MIN; if( value > MAX ) return MAX;
      return value;
    }

  /** Liefert den Konverter in Textform zurück */
  public String toString()
    {
      return super.toString()+"("+minBorder+" > "+maxBorder+")";
    }

}
