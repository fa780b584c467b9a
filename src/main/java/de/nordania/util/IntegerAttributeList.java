/*
 * An IntegerHashList under its own type, with no added behaviour.
 */
package de.nordania.util;

public class IntegerAttributeList extends IntegerHashList {

  public IntegerAttributeList () {
    super ();
  }

}
