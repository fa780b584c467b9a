package de.nordania.awt;

import java.awt.Color;

/**
 * A Colorizer with continously linearly interpolated colors for floats which can be
 * positive and negative.
 *
 */
public class ICtLinFloatColorizer extends ISqFloatColorizer
{
   /**
    * Constructs a new colorizer.
    */
   public ICtLinFloatColorizer()
   {
   }

   /**
    * Constructs a new colorizer.
    *
    * @param   minHue   minimal hue for color-mapping.
    * @param   maxHue   maximal hue for color-mapping.
    */
   public ICtLinFloatColorizer(float minHue, float maxHue)
   {
      setHue(minHue, maxHue);
   }

   //---------------------------------------------------------------------------

   /**
    * Clones the colorizer.
    */
   public Object clone()
   {
      ICtLinFloatColorizer c = new ICtLinFloatColorizer();

      c.minHue = minHue;
      c.maxHue = maxHue;
      c.minSaturation = minSaturation;
      c.maxSaturation = maxSaturation;
      c.minBrightness = minBrightness;
      c.maxBrightness = maxBrightness;

      c.exponent = exponent;
      c.minValue = minValue;
      c.maxValue = maxValue;
      c.minBorder = minBorder;
      c.maxBorder = maxBorder;

      return c;
   }

   //-----------------------------------------------------------------------------

   /**
    * Sets the min- and max-values of the values to be mapped on the colors.
    * The range is made symmetric around zero.
    *
    * @param   d1 first value
    * @param   d2 second value
    */
   public void setExtends(double d1, double d2)
   {
      // The range is made symmetric around zero using the larger magnitude. For example, (-3, 5)
      // gives minValue -5 and maxValue 5.
      double d = Math.max(Math.abs(d1), Math.abs(d2));

      // minValue 0 and maxValue 1 are treated as the untouched default range, so the borders are
      // reset to the full range. Otherwise existing borders are only narrowed to fit inside it.
      if ((minValue == 0.0D) && (maxValue == 1.0D))
      {
         minBorder = -d;
         maxBorder = d;
      }
      else
      {
         minBorder = Math.max(minBorder, -d);
         maxBorder = Math.min(maxBorder, d);
         if (minBorder >= maxBorder)
         {
            minBorder = -d;
            maxBorder = d;
         }
      }

      minValue = -d;
      maxValue = d;
   }

   public void setBorderScale(float s)
   {
      // The border is kept at least maxValue/1000 so that maxBorder - minBorder in getColor does
      // not collapse to zero. For example, s = 0 with maxValue 5 gives borders of ±0.005.
      maxBorder = Math.max(maxValue * s, (maxValue / 1000.0D));
      minBorder = -maxBorder;
   }

   public float getBorderScale()
   {
      // maxValue 0 yields NaN or infinity here.
      return (float)(maxBorder / maxValue);
   }

   /**
    * Sets the parameters. Both values are mapped by their distance from 0.5
    *   to the range 0..1 before they are passed to the superclass.
    *
    * @param   d1 first parameter
    * @param   d2 second parameter
    */
   public void setParameter(double d1, double d2)
   {
      // A value is folded to its distance from the centre and scaled to 0..1. For example, 0.2 and
      // 0.8 both become 0.6.
      if (d1 >= 0.5D)
         d1 = (d1 - 0.5D) * 2.0D;
      else if (d1 < 0.5D)
         d1 = (0.5D - d1) * 2.0D;

      // Unlike d1, a d2 of exactly 0.5 is passed through unchanged instead of becoming 0.
      if (d2 > 0.5D)
         d2 = (d2 - 0.5D) * 2.0D;
      else if (d2 < 0.5D)
         d2 = (0.5D - d2) * 2.0D;

      super.setParameter(d1, d2);
   }

   //---------------------------------------------------------------------------

   /**
    * Returns the color of the colorizer for given value.
    *
    * @param d the double-value to be mapped on a color.
    *
    * @return the color representation for the given value.
    */
   public Color getColor(double d)
   {
      // d is clamped to the borders and then shifted into 0..1. Because the borders are symmetric,
      // maxBorder maps to 1.0, 0 to 0.5 and minBorder to 0.0.
      return getSpectrum(normalize(getValue((float)(Math.max(Math.min(d, maxBorder), minBorder)
                                       / (maxBorder - minBorder)) + 0.5F)));
   }

   /**
    * Returns the value of the colorizer for given value (0 <= f <= 1).
    *
    * @param f the value.
    *
    * @return the value of the colorizer.
    */
   public float getValue(float f)
   {
      // Each half is mapped through the superclass curve, mirrored around 0.5. The result is kept
      // on its own side of 0.5, so positive and negative values never swap halves.
      if (f >= 0.5F)
         return (float)Math.max(0.5D, (0.5D + super.getValue((f - 0.5F) * 2.0F) / 2.0D));
      else
         return (float)Math.min(0.5D, (0.5D - super.getValue((0.5F - f) * 2.0F) / 2.0D));
   }
}
