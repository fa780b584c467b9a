/*
 * Filters long values by a range. The constructor fixes the outer bounds and starts the range at
 * those same bounds. The setters and setBounds narrow the range, and isValidValue tests values
 * against it only while the filter is enabled.
 */
package de.nordania.util;

import de.nordania.lang.ValueOutOfBoundsException;

/**
 * Bereichsfilter für long-Werte, z.B. Punktnummern. min_Value/max_Value sind
 * die festen Grenzen; min/max der eingestellte Bereich darin. Ein Wert
 * außerhalb der Grenzen wird mit ValueOutOfBoundsException abgewiesen.
 */
public class LongFilter extends NumberFilter {

  private long min_Value;
  private long max_Value;

  private long min;
  private long max;

  public LongFilter (long min, long max) {
    this (min, max, true);
  }

  public LongFilter (long min, long max, boolean isSwitchable) {
    super (isSwitchable);
    // Both the fixed bounds and the current range start equal, so a new filter admits everything
    // from min to max.
    min_Value = this.min = min;
    max_Value = this.max = max;
  }


  public void setMinimum (long minimum) throws ValueOutOfBoundsException {
    // Only the fixed lower bound is checked here; the current maximum is not compared.
    if (minimum < min_Value)
      throw new ValueOutOfBoundsException ("Wert außerhalb des gültigen Bereichs: "+minimum+" < "+min_Value);
    min = minimum;
  }

  public void setMinimum (Number minimum) throws ValueOutOfBoundsException {
    setMinimum (minimum.longValue ());
  }

  /**
   * @see NumberFilter#setMinimum(java.lang.String)
   */
  public void setMinimum (String minimum)
                                   throws NumberFormatException, ValueOutOfBoundsException {
    setMinimum (parse (minimum));
  }

  public Number getMinimum () {
    return new Long (min);
  }

  public void setMaximum (long maximum) throws ValueOutOfBoundsException {
    if (maximum > max_Value)
      throw new ValueOutOfBoundsException ("Wert außerhalb des gültigen Bereichs: "+maximum+" > "+max_Value);
    max = maximum;
  }

  public void setMaximum (Number maximum) throws ValueOutOfBoundsException {
    setMaximum (maximum.longValue ());
  }

  /**
   * @see NumberFilter#setMaximum(java.lang.String)
   */
  public void setMaximum (String maximum)
                                   throws NumberFormatException, ValueOutOfBoundsException {
    setMaximum (parse (maximum));
  }

  public Number getMaximum () {
    return new Long (max);
  }


  /**
   * Nimmt "von-bis"; "-bis" und "von-" lassen eine Seite offen, eine einzelne
   * Zahl setzt beide Seiten.
   */
  public void setBounds (String bounds)
                             throws ValueOutOfBoundsException, NumberFormatException {
    bounds = bounds.trim ();
    // Missing sides default to the fixed bounds, so "-200" gives min_Value..200 and "100-" gives
    // 100..max_Value.
    long minimum = min_Value;
    long maximum = max_Value;
    int i = bounds.indexOf ('-');
    // Without a dash, a single number such as "150" sets both sides to 150.
    if (i < 0)
      minimum = maximum = parse (bounds);
    else {
      if (i > 0)
        minimum = parse (bounds.substring (0, i));
      // A trailing dash leaves maximum at max_Value; "100-200" has the dash at index 3, giving 100
      // and 200.
      if (i < bounds.length () - 1)
        maximum = parse (bounds.substring (i + 1));
    }
    setMinimum (minimum);
    setMaximum (maximum);
  }


  public boolean isValidValue (long value) {
    // A disabled filter passes every value.
    if (isEnabled())
      return ((value >= min) && (value <= max));
    return true;
  }

  /**
   * Only Long instances are checked; Integer objects are rejected.
   */
  public boolean isValidValue (Object value) {
    if (value instanceof Long)
      return (isValidValue (((Long)value).longValue()));
    return false;
  }


  private static long parse (String s) throws NumberFormatException {
    try {
      // Surrounding spaces are allowed, so " 12 " parses as 12, but the exception message quotes
      // the untrimmed text.
      return Long.parseLong (s.trim ());
    }
    catch (NumberFormatException e) {
      throw new NumberFormatException ("Ungültige Zeichen im Eingabeformat: "+s);
    }
  }

}
