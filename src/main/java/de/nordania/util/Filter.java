package de.nordania.util;

/**
 * An enabled filter restricts values; a disabled one is meant to accept them. Some subclass Object
 * overloads still reject values when disabled.
 */
public abstract class Filter {

  private boolean isEnabled    = true;
  private boolean isEditable   = true;
  private boolean isSwitchable = true;

  public Filter () {
    this (true);
  }

  public Filter (boolean isSwitchable) {
    this.isSwitchable = isSwitchable;
  }

  /**
   *
   * @see Filter#isEnabled()
   * @see Filter#isValidValue(Object)
   */
  public void setEnabled (boolean isEnabled) {
    this.isEnabled = isEnabled;
  }

  /**
   *
   * @see Filter#setEnabled(boolean)
   * @see Filter#isValidValue(Object)
   */
  public boolean isEnabled () {
    return isEnabled;
  }

  /**
   *
   * @see Filter#isEditable()
   */
  public void setEditable (boolean isEditable) {
    this.isEditable = isEditable;
  }

  /**
   *
   * @see Filter#setEditable(boolean)
   */
  public boolean isEditable () {
    return isEditable;
  }

  /**
   *
   * @see Filter#isSwitchable()
   */
  protected void setSwitchable (boolean isSwitchable) {
    this.isSwitchable = isSwitchable;
  }

  /**
   *
   * @see Filter#setSwitchable(boolean)
   */
  public boolean isSwitchable () {
    return isSwitchable;
  }


  /**
   * Intention  :: Prüft einem Wert für diesen Filter.
   * Result     :: <code>true</code>, wenn der spezifizierte Wert akzeptiert wird.
   */
  public abstract boolean isValidValue (Object value);
}
