/*
 * Filters single characters. possibleChars holds the alphabet fixed at construction, and
 * contentChars holds the subset currently accepted, which setBounds(String) replaces. Both tables
 * map each Character to itself, so they act as sets.
 */
package de.nordania.util;

import java.util.Enumeration;
import java.util.Hashtable;

public class CharacterFilter extends Filter {
  private Hashtable   possibleChars = new Hashtable ();
  private Hashtable   contentChars  = new Hashtable ();


  public CharacterFilter () {
    this ("",true);
  }

  public CharacterFilter (String chars) {
    this (chars,true);
  }

  public CharacterFilter (String chars, boolean isSwitchable) {
    super (isSwitchable);
    setBounds (possibleChars, chars);
    setBounds (contentChars, chars);
  }

  /**
   * The set is cleared before the loop, so a character outside the alphabet leaves only the
   * characters before it; for example, alphabet "abc" with setBounds("ax") leaves {a} and then
   * throws.
   */
  public void setBounds (String chars) throws Exception {
    Character  ch;
    contentChars.clear ();
    for (int i=0; i<chars.length(); i++) {
      ch = new Character (chars.charAt(i));
      if (possibleChars.get(ch) == null)
        throw new Exception ("Ungültiges Zeichen '"+ch.charValue()+"'");

      contentChars.put (ch, ch);
    }
  }

  private void setBounds (Hashtable table, String chars) {
    Character  ch;
    for (int i=0; i<chars.length(); i++) {
      ch = new Character (chars.charAt(i));
      table.put (ch, ch);
    }
  }

  /**
   * Characters come out in Hashtable enumeration order, not in the order they were given.
   */
  public String getBounds () {
    StringBuffer buffer = new StringBuffer ();
    Enumeration e = contentChars.elements ();
    while (e.hasMoreElements ())
      buffer.append (((Character)e.nextElement()).toString ());
    return buffer.toString ();
  }

  public boolean isValidValue (char ch) {
    if (isEnabled())
      if (contentChars.get (new Character(ch)) == null)
        return false;
    return true;
  }

  public boolean isValidValue (Object value) {
    if (value instanceof Character) {
      if (contentChars.get (value) == null) {
        return false;
      }
      return true;
    }
    return false;
  }

}
