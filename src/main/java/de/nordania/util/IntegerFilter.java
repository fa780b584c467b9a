/*
 * Range filter for ints. The hard limits min_Value and max_Value bound the current min and max,
 * which isValidValue checks inclusively while the filter is enabled. The single-value setters
 * clamp without throwing, while setBounds clamps and then reports input that was out of range.
 */
package de.nordania.util;

import de.nordania.lang.ValueOutOfBoundsException;

import java.util.StringTokenizer;

public class IntegerFilter extends NumberFilter {

  private int min_Value = Integer.MIN_VALUE;
  private int max_Value = Integer.MAX_VALUE;

  private int min = min_Value;
  private int max = max_Value;

  public IntegerFilter () {
    this (Integer.MIN_VALUE, Integer.MAX_VALUE, true);
  }

  public IntegerFilter (int min, int max) {
    this (min, max, true);
  }

  public IntegerFilter (int min, int max, boolean isSwitchable) {
    super (isSwitchable);
    min_Value = min;
    max_Value = max;

    // This call cannot throw, because the limits were just set to the same values.
    try {
      setBounds (min, max);
    }
    catch (ValueOutOfBoundsException ex) {
    }
  }


  /**
   * Raising the limit lifts min with it, and lowering it leaves min in place.
   */
  public void setMinValue (int value) {
    min_Value = value;
    min = Math.max (min, min_Value);
  }

  public void setMaxValue (int value) {
    max_Value = value;
    max = Math.min (max, max_Value);
  }


  /**
   * A value below the limit is clamped without an exception: with limit 0, setMinimum(-3) gives
   * min 0.
   */
  public void setMinimum (int minimum) {
    if (minimum < min_Value)
      min = min_Value;
    else
      min = minimum;
  }

  public void setMinimum (Number minimum) {
    setMinimum (minimum.intValue ());
  }

  /**
   * @see NumberFilter#setMinimum(java.lang.String)
   */
  public void setMinimum (String minimum) throws NumberFormatException {
    // Only the format error is rewrapped, and the offending input is added to its message.
    try {
      setMinimum (new Integer (minimum));
    }
    catch (NumberFormatException e) {
      throw new NumberFormatException ("Ungültige Zeichen im Eingabeformat: "+minimum);
    }
  }

  public Number getMinimum () {
    return new Integer (min);
  }

  public void setMaximum (int maximum) {
    if (maximum <= max_Value)
      max = maximum;
    else
      max = max_Value;
  }

  public void setMaximum (Number maximum) {
    setMaximum (maximum.intValue ());
  }

  /**
   * @see NumberFilter#setMaximum(java.lang.String)
   */
  public void setMaximum (String maximum) throws NumberFormatException {
    try {
      setMaximum (new Integer (maximum));
    }
    catch (NumberFormatException e) {
      throw new NumberFormatException ("Ungültige Zeichen im Eingabeformat: "+maximum);
    }
  }

  public Number getMaximum () {
    return new Integer (max);
  }


  /**
   * The clamped values are stored before the check, so min and max sit at the nearest limits even
   * when the exception is thrown.
   */
  public void setBounds (int minimum, int maximum) throws ValueOutOfBoundsException {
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
    int     min = min_Value;
    int     max = max_Value;
    boolean ok = true;

      bounds = bounds.trim ();
      // '-' separates the bounds, so "10-20" gives 10..20, a minus sign never makes a number
      // negative, and middle tokens as in "1-2-3" are ignored.
      StringTokenizer st = new StringTokenizer (bounds, "-");
      int i=0;
      String token = null;
      while (st.hasMoreTokens ()) {
        token = st.nextToken().trim();
        if (i == 0) {
          try {
            min = new Integer (token).intValue ();
          }
          catch (NumberFormatException e) {
            ok = false;
          }
        }
        i++;
      }

      try {
        // For an empty string, token stays null and new Integer(null) throws
        // NumberFormatException, so the hard limits are applied and the format error is thrown.
        max = new Integer (token).intValue ();
      }
      catch (NumberFormatException e) {
        ok = false;
      }

    // A leading dash drops the lower bound ("-5" gives min_Value..5), and a trailing dash drops
    // the upper bound.
    if (bounds.startsWith ("-"))
      min = min_Value;
    else
    if (bounds.endsWith ("-"))
      max = max_Value;

    setBounds (min, max);

    if (!ok)
      throw new NumberFormatException ("Ungültige Zeichen im Eingabeformat");
  }


  public boolean isValidValue (int value) {
    if (isEnabled())
      return ((value >= min) && (value <= max));
    return true;
  }

  /**
   * Only Integer instances qualify, so a Long is rejected even while the filter is disabled.
   */
  public boolean isValidValue (Object value) {
    if (value instanceof Integer)
      return (isValidValue (((Integer)value).intValue()));
    return false;
  }

}
