/*
 * Accepts a boolean only when it is true, or either boolean while the filter is disabled; any
 * object that is not a Boolean is rejected in every state.
 */
package de.nordania.util;

public class BooleanFilter extends Filter {

  private boolean value;

  public BooleanFilter () {
    this (true);
  }

  public BooleanFilter (boolean isSwitchable) {
    super (isSwitchable);
  }

  public boolean isValidValue (boolean value) {
    if (isEnabled())
      return (value);
    return true;
  }

  public boolean isValidValue (Object value) {
    if (value instanceof Boolean)
      return (isValidValue (((Boolean)value).booleanValue()));
    return false;
  }

}
