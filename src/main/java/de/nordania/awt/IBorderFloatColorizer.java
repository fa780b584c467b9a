package de.nordania.awt;

import java.awt.Color;
import java.util.StringTokenizer;

/**
 * Klasse zum einfachen Einf&auml;rben von rellen Zahlen.<br>
 * Ein <code>IBorderFloatColorizer</code> bestimmt Werte kr&auml;ftig
 * abseits der Grenzwertes und konstante Werte im Grenzwert.<br>
 * Drei Farbwerte werden verwendet:<br><code>minHue</code> f&uuml;r die
 * Farbe unterhalb der Grenze;<br><code>maxHue</code> f&uuml;r die Farbe
 * oberhalb der Grenze und <code>midHue</code> f&uuml;r den Grenzwert.
 */
public class IBorderFloatColorizer extends IFloatColorizer {

   /**
    * extra is copied and serialised, but the colour calculation shown here does not use it.
    */
   private double extra = 1.0;
   private float midHue;

   public IBorderFloatColorizer() {
   }

   /**
    * Initialisiert den Einfaerber fuer die Farbeneinfaerbung.
    * Die Farbparameter legen die Farben unterhalb, im und oberhalb
    * des Grenzwertes fest.
    */
   public IBorderFloatColorizer(float minHue, float midHue, float maxHue, double border) {
     setHue(minHue, maxHue);
     this.midHue = midHue;
     // Stores the threshold as ±|border|. For example, border -2.5 gives minBorder -2.5 and
     // maxBorder 2.5.
     setBorderScale((float) border);
   }

   /** Liefert einen mit diesem Colorizer verbundenen <code>IColorizerSlider</code>. */
   public IColorizerSlider getSlider() {
      return new IBorderColorizerSlider(this);
   }

   public Object clone() {
      IBorderFloatColorizer n = new IBorderFloatColorizer();
      // The clone copies saturation, brightness and the value range as well as the hues and
      // thresholds, while copyParameters copies only extra, the hues and the thresholds.
      n.minHue = minHue;  n.midHue = midHue;  n.maxHue = maxHue;
      n.minSaturation = minSaturation;  n.maxSaturation = maxSaturation;
      n.minBrightness = minBrightness;  n.maxBrightness = maxBrightness;
      n.extra = extra;
      n.minValue = minValue;  n.maxValue = maxValue;
      n.minBorder = minBorder;  n.maxBorder = maxBorder;
      return n;
   }

   public void copyParameters(IColorizer other) {
      // The cast throws ClassCastException for any other colorizer type. Note that the copy goes
      // from this object into other.
      IBorderFloatColorizer obj = ((IBorderFloatColorizer) other);
      obj.extra = extra;
      obj.minHue = minHue;  obj.midHue = midHue;  obj.maxHue = maxHue;
      obj.minBorder = minBorder;  obj.maxBorder = maxBorder;
   }

   /**
    * Setzt die minimalen und maximalen Wertbereich.
    */
   public void setExtends(double min, double max) {
     // Makes the range symmetric around zero. For example, min -3 and max 5 give the range -5 to
     // 5.
     double absmax = Math.max(Math.abs(min), Math.abs(max));
     minValue = -absmax;
     maxValue =  absmax;
   }

   // Nicht von IFloatColorizer &uuml;bernomme zugriffsfunktionen
   public float getMidHue() {
     return midHue;
   }
   public void setMidHue(float hue) {
     midHue = hue;
   }

   /**
    * Setzt die Skala der oberen und unteren Grenze.
    */
   public void setBorderScale(float border) {
     float absBorder = Math.abs(border);
     maxBorder = absBorder;
     minBorder = -absBorder;
   }

   /**
    * Liefert die Skala f&uuml;r den Grenzwert.
    */
   public float getBorderScale() {
     return (float) maxBorder;
   }

   /**
    * Setzte fuer den <code>IBorderFloatColorizer</code> nichts.
    * Der Aufruf bleibt folgenlos.
    */
   public void setParameter(double min, double max) {}

   /**
    * Liefert die zum double-Wert geh&ouml;rende Farbe.
    * Werte ausserhalb der Grenzen werden auf die Grenzwerte gesetzt.
    */
   public Color getColor(double value) {
      // Clamps the value to the range first. Any value inside ±border maps to 0 and therefore to
      // midHue.
      value = Math.max(Math.min(value, maxValue), minValue);
      float val = 0;
      // For range ±10 and border 2: value 6 gives (6-2)/(10-2) = 0.5, and value -6 gives -0.5.
      // Only the sign of the result affects the colour.
      if (value > maxBorder)
         val = (float) ((value - maxBorder) / (maxValue - maxBorder));
      else if (value < minBorder)
         val = (float) -((value - minBorder) / (minValue - minBorder));
      return getSpectrum(getValue(val));
   }

   /**
    * Abbildung der normierten Werte; hier unver&auml;ndert.
    */
   public float getValue(float d) {
      return d;
   }

   /**
    * Liefert f&uuml;r den Float-Wert kleiner 0.0 die minimale
    * Farbe, f&uuml;r gr&ouml;&szlig;er 0.0 die maximale Farbe und bei gleich 0.0 den Grenzwert.
    */
   public Color getSpectrum(float val) {
      float hue = 0.0f;
      if (val < 0.0f)
         hue = minHue;
      else if (val > 0.0f)
         hue = maxHue;
      else
         hue = midHue;
      // Saturation is fixed at 0.65, so minSaturation and maxSaturation do not affect this
      // colorizer.
      return Color.getHSBColor(hue, 0.65f, 1.0f);
   }

   public String getParameterString() {
      // The order is min, mid, max, border, extra, and parseParameterString reads it in the same
      // order.
      return minHue + "," + midHue + "," + maxHue + "," + (float) maxBorder + "," + (float) extra;
   }

   public void parseParameterString(String param) {
      StringTokenizer stok = new StringTokenizer(param, ",");
      // Missing trailing tokens keep their current values. A token that is not a number throws
      // NumberFormatException, which can leave earlier fields already overwritten.
      if (stok.hasMoreTokens()) minHue = new Float(stok.nextToken()).floatValue();
      if (stok.hasMoreTokens()) midHue = new Float(stok.nextToken()).floatValue();
      if (stok.hasMoreTokens()) maxHue = new Float(stok.nextToken()).floatValue();
      if (stok.hasMoreTokens()) maxBorder = (double) (new Float(stok.nextToken()).floatValue());
      if (stok.hasMoreTokens()) extra     = (double) (new Float(stok.nextToken()).floatValue());
      // Keeps the threshold symmetric even when the border token was missing.
      minBorder = -maxBorder;
   }
}
