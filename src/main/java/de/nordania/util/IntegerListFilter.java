package de.nordania.util;

import de.nordania.lang.ValueOutOfBoundsException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Filter über eine feste Liste möglicher int-Werte (z.B. Punktarten), von
 * denen eine Auswahl zugelassen ist. Die Auswahl wird entweder als Liste
 * ("10,11,20") oder als Bereich von Minimum bis Maximum gesetzt.
 * Ein Übersetzer (Kennung -> Integer) erlaubt Kennungen statt Zahlen in der
 * Liste, z.B. "AP,GP".
 */
public class IntegerListFilter extends NumberFilter {

  private int[]     values;
  private boolean[] selected;
  // kleinster und größter möglicher Wert; min/max der zuletzt gesetzte Bereich
  private int       min_Value = Integer.MAX_VALUE;
  private int       max_Value = Integer.MIN_VALUE;
  private int       min;
  private int       max;
  private Hashtable translator = null;

  /**
   * @param values die möglichen Werte; zu Beginn sind alle zugelassen
   */
  public IntegerListFilter (int[] values, boolean isSwitchable) {
    super (isSwitchable);
    // The array is kept, not copied. Later changes to it do not update min_Value, max_Value or
    // selected.
    this.values = values;
    // With an empty array, min_Value stays Integer.MAX_VALUE and max_Value stays
    // Integer.MIN_VALUE, so the range is inverted.
    selected = new boolean [values.length];
    for (int i=0; i<values.length; i++) {
      selected[i] = true;
      min_Value = Math.min (min_Value, values[i]);
      max_Value = Math.max (max_Value, values[i]);
    }
    min = min_Value;
    max = max_Value;
  }

  public void setTranslator (Hashtable translator) {
    this.translator = translator;
  }


  public Number getMinimum () {
    return new Integer (min);
  }

  public Number getMaximum () {
    return new Integer (max);
  }

  /**
   * Lässt die möglichen Werte von minimum bis zum eingestellten Maximum zu.
   */
  public void setMinimum (int minimum) throws ValueOutOfBoundsException {
    // select() rebuilds the whole selection from min to max, replacing a list set by
    // setBounds(String). With values 10, 11, 20 and max 20, setMinimum(11) selects 11 and 20.
    if (minimum < min_Value)
      throw new ValueOutOfBoundsException ("Wert außerhalb des gültigen Bereichs: "+minimum+" < "+min_Value);
    min = minimum;
    select ();
  }

  public void setMinimum (Number minimum) throws ValueOutOfBoundsException {
    setMinimum (minimum.intValue ());
  }

  /**
   * @see NumberFilter#setMinimum(java.lang.String)
   */
  public void setMinimum (String minimum)
                                   throws NumberFormatException, ValueOutOfBoundsException {
    setMinimum (parse (minimum));
  }

  /**
   * Lässt die möglichen Werte vom eingestellten Minimum bis maximum zu.
   */
  public void setMaximum (int maximum) throws ValueOutOfBoundsException {
    if (maximum > max_Value)
      throw new ValueOutOfBoundsException ("Wert außerhalb des gültigen Bereichs: "+maximum+" > "+max_Value);
    max = maximum;
    select ();
  }

  public void setMaximum (Number maximum) throws ValueOutOfBoundsException {
    setMaximum (maximum.intValue ());
  }

  /**
   * @see NumberFilter#setMaximum(java.lang.String)
   */
  public void setMaximum (String maximum)
                                   throws NumberFormatException, ValueOutOfBoundsException {
    setMaximum (parse (maximum));
  }

  /**
   * Setzt die zugelassenen Werte aus einer Liste, getrennt durch ',' oder ';'.
   * Ein Eintrag ist eine Zahl oder eine Kennung des Übersetzers. Bei einem
   * Fehler bleibt die bisherige Auswahl erhalten.
   * @exception NumberFormatException wenn ein Eintrag weder Zahl noch Kennung ist
   * @exception ValueOutOfBoundsException wenn ein Wert nicht in der Liste der möglichen steht
   */
  public void setBounds (String bounds)
                             throws ValueOutOfBoundsException, NumberFormatException {
    boolean[] sel = new boolean [values.length];
    // Empty entries like ",," yield no token. A token of only spaces trims to empty and is
    // skipped.
    StringTokenizer st = new StringTokenizer (bounds, ",;");
    while (st.hasMoreTokens ()) {
      String token = st.nextToken ().trim ();
      if (token.length () == 0)
        continue;
      int i = indexOf (parse (token));
      if (i < 0)
        throw new ValueOutOfBoundsException ("Wert außerhalb des gültigen Bereichs: "+token);
      sel[i] = true;
    }
    selected = sel;
    // Minimum und Maximum folgen der Auswahl; eine leere Auswahl lässt sie stehen.
    boolean first = true;
    for (int i=0; i<values.length; i++)
      if (selected[i]) {
        // The range spans the selection, gaps included: "20,10" gives 10 to 20 though 11 stays
        // unselected, and a later setMinimum or setMaximum selects 11 again.
        min = first ? values[i] : Math.min (min, values[i]);
        max = first ? values[i] : Math.max (max, values[i]);
        first = false;
      }
  }

  /**
   * Liefert die zugelassenen Werte als Liste, z.B. "10,11,20".
   */
  public String getBounds () {
    // With a translator the list holds keys, so the result can be passed back to setBounds.
    String[] s = getBoundsArray (true);
    StringBuffer sb = new StringBuffer ();
    for (int i=0; i<s.length; i++) {
      if (i > 0) sb.append (",");
      sb.append (s[i]);
    }
    return sb.toString ();
  }

  /**
   * Liefert die Werte als Kennung (mit Übersetzer) oder Zahl.
   * @param onlySelected true: nur die zugelassenen Werte, false: alle möglichen
   */
  public String[] getBoundsArray (boolean onlySelected) {
    Vector v = new Vector ();
    for (int i=0; i<values.length; i++)
      if (!onlySelected || selected[i])
        v.addElement (toString (values[i]));
    String[] s = new String [v.size ()];
    v.copyInto (s);
    return s;
  }


  public boolean isValidValue (int value) {
    if (isEnabled()) {
      int i = indexOf (value);
      return (i >= 0 && selected[i]);
    }
    return true;
  }

  /**
   * Only Integer instances are checked; other objects are rejected.
   */
  public boolean isValidValue (Object value) {
    if (value instanceof Integer)
      return (isValidValue (((Integer)value).intValue()));
    return false;
  }


  private void select () {
    for (int i=0; i<values.length; i++)
      selected[i] = (values[i] >= min && values[i] <= max);
  }

  /**
   * Returns the first match. With duplicate values, only that index's flag is set by setBounds and
   * read by isValidValue.
   */
  private int indexOf (int value) {
    for (int i=0; i<values.length; i++)
      if (values[i] == value)
        return i;
    return -1;
  }

  private int parse (String s) throws NumberFormatException {
    s = s.trim ();
    if (translator != null) {
      // The translator is tried first. A value that is not an Integer falls through to parsing the
      // text as a number.
      Object o = translator.get (s);
      if (o instanceof Integer)
        return ((Integer)o).intValue ();
    }
    try {
      return Integer.parseInt (s);
    }
    catch (NumberFormatException e) {
      throw new NumberFormatException ("Ungültige Zeichen im Eingabeformat: "+s);
    }
  }

  private String toString (int value) {
    if (translator != null) {
      // If several keys map to the same value, the one the Hashtable enumerates first is returned.
      Enumeration e = translator.keys ();
      while (e.hasMoreElements ()) {
        Object key = e.nextElement ();
        if (new Integer (value).equals (translator.get (key)))
          return key.toString ();
      }
    }
    return Integer.toString (value);
  }

}
