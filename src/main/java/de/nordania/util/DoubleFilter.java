/*
 * Range filter for doubles with two layers. min_Value and max_Value are hard limits, and min and
 * max are the current range inside them, which isValidValue checks inclusively while the filter is
 * enabled. Setters clamp the range to the limits, and setBounds(String) parses text such as
 * "1.5-3" into that range.
 */
package de.nordania.util;

import de.nordania.lang.ValueOutOfBoundsException;

import java.util.StringTokenizer;

public class DoubleFilter extends NumberFilter {

  private double min_Value = -Double.MAX_VALUE;
  private double max_Value = Double.MAX_VALUE;

  private double min = min_Value;
  private double max = max_Value;

  public DoubleFilter () {
    this (-Double.MAX_VALUE, Double.MAX_VALUE, true);
  }

  public DoubleFilter (double min, double max) {
    this (min, max, true);
  }

  public DoubleFilter (double min, double max, boolean isSwitchable) {
    super (isSwitchable);
    min_Value = min;
    max_Value = max;
    // This call cannot throw, because the limits were just set to the same values.
    try {
      setBounds (min, max);
    }
    catch (ValueOutOfBoundsException e) {
    }
  }


  /**
   * Raising the limit pulls min up with it, while lowering it leaves min alone: with min 10,
   * setMinValue(20) gives 20 and setMinValue(0) keeps 10.
   */
  public void setMinValue (double value) {
    min_Value = value;
    min = Math.max (min, min_Value);
  }

  public void setMaxValue (double value) {
    max_Value = value;
    max = Math.min (max, max_Value);
  }


  /**
   * The negated >= test rejects NaN as well. On failure min is reset to the limit before the
   * exception is thrown.
   */
  public void setMinimum (double minimum) throws ValueOutOfBoundsException {
    if (!(minimum >= min_Value)) {
      min = min_Value;
      throw new ValueOutOfBoundsException ("Wert außerhalb des gültigen Bereichs: "+minimum+" < "+min_Value);
    }
    min = minimum;
  }

  public void setMinimum (Number minimum) throws ValueOutOfBoundsException {
    setMinimum (minimum.doubleValue ());
  }

  /**
   * @see NumberFilter#setMinimum(java.lang.String)
   */
  public void setMinimum (String minimum)
                                   throws NumberFormatException, ValueOutOfBoundsException {
    // Parsing goes through the Number overload. Only the format error is reworded; a range error
    // passes through unchanged.
    try {
      setMinimum (new Double (minimum));
    }
    catch (NumberFormatException e) {
      throw new NumberFormatException ("Ungültige Zeichen im Eingabeformat: "+minimum);
    }
  }

  public Number getMinimum () {
    return new Double (min);
  }

  public void setMaximum (double maximum) throws ValueOutOfBoundsException {
    if (!(maximum <= max_Value)) {
      max = max_Value;
      throw new ValueOutOfBoundsException ("Wert außerhalb des gültigen Bereichs: "+maximum+" > "+max_Value);
    }
    max = maximum;
  }

  public void setMaximum (Number maximum) throws ValueOutOfBoundsException {
    setMaximum (maximum.doubleValue ());
  }

  /**
   * @see NumberFilter#setMaximum(java.lang.String)
   */
  public void setMaximum (String maximum)
                                   throws NumberFormatException, ValueOutOfBoundsException {
    try {
      setMaximum (new Double (maximum));
    }
    catch (NumberFormatException e) {
      throw new NumberFormatException ("Ungültige Zeichen im Eingabeformat: "+maximum);
    }
  }

  public Number getMaximum () {
    return new Double (max);
  }


  /**
   * The clamped range is stored before the check, so limits 0..10 with (-5, 8) still give 0..8 and
   * then throw.
   */
  public void setBounds (double minimum, double maximum) throws ValueOutOfBoundsException {
    min = Math.max (min_Value, minimum);
    max = Math.min (max_Value, maximum);
    if ((minimum < min_Value) || (maximum > max_Value))
      throw new ValueOutOfBoundsException ("Wert außerhalb des gültigen Bereichs");
  }


  /**
   * @see NumberFilter#setBounds(java.lang.String)
   */
  public void setBounds (String bounds)
                             throws ValueOutOfBoundsException, NumberFormatException {
    double  min = min_Value;
    double  max = max_Value;
    boolean ok = true;

      bounds = bounds.trim ();
      // Because '-' is the separator, a minus sign never makes a number negative. The first token
      // feeds min and the last feeds max, so "3-5-7" gives 3..7.
      StringTokenizer st = new StringTokenizer (bounds, "-");
      int i=0;
      String token = null;
      while (st.hasMoreTokens ()) {
        token = st.nextToken().trim();
        if (i == 0) {
          try {
            min = new Double (token).doubleValue ();
          }
          catch (NumberFormatException e) {
            ok = false;
          }
        }
        i++;
      }

      try {
        // The last token becomes max, so "5" sets min and max to 5. An empty string leaves token
        // null, which is treated as a format error.
        if (token == null)
          ok = false;
        else
          max = new Double (token).doubleValue ();
      }
      catch (NumberFormatException e) {
        ok = false;
      }

    // A leading dash means no lower bound ("-5" gives min_Value..5), and a trailing dash means no
    // upper bound ("3-" gives 3..max_Value); if both are present, only the leading case applies.
    if (bounds.startsWith ("-"))
      min = min_Value;
    else
    if (bounds.endsWith ("-"))
      max = max_Value;

    // The parsed range is applied even when parsing failed, and a range error from this call is
    // thrown instead of the format error.
    setBounds (min, max);

    if (!ok)
      throw new NumberFormatException ("Ungültige Zeichen im Eingabeformat");
  }


  public boolean isValidValue (double value) {
    if (isEnabled())
      return ((value >= min) && (value <= max));
    return true;
  }

  /**
   * Only Double instances are checked, so a Float or Integer is rejected even while the filter is
   * disabled.
   */
  public boolean isValidValue (Object value) {
    if (value instanceof Double)
      return (isValidValue (((Double)value).doubleValue()));
    return false;
  }

}
