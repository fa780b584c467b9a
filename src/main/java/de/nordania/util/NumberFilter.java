package de.nordania.util;

import de.nordania.lang.ValueOutOfBoundsException;

/**
 * Filter für Zahlenwerte mit einem Bereich von Minimum bis Maximum, der in
 * Dialogen als Text gesetzt und angezeigt wird.
 */
public abstract class NumberFilter extends Filter {

  public NumberFilter (boolean isSwitchable) {
    super (isSwitchable);
  }

  /**
   * Each subclass returns its own boxed type; LongFilter returns Long.
   */
  public abstract Number getMinimum ();

  public abstract Number getMaximum ();

  /**
   * Any Number is accepted. LongFilter narrows it with longValue, so 2.9 becomes 2.
   */
  public abstract void setMinimum (Number minimum) throws ValueOutOfBoundsException;

  public abstract void setMaximum (Number maximum) throws ValueOutOfBoundsException;

  /**
   * Setzt das Minimum aus einer Zeichenkette, z.B. aus einem Textfeld.
   * @exception NumberFormatException wenn der Text keine Zahl ist
   */
  public abstract void setMinimum (String minimum)
                                   throws NumberFormatException, ValueOutOfBoundsException;

  /**
   * Setzt das Maximum aus einer Zeichenkette, z.B. aus einem Textfeld.
   * @exception NumberFormatException wenn der Text keine Zahl ist
   */
  public abstract void setMaximum (String maximum)
                                   throws NumberFormatException, ValueOutOfBoundsException;

  /**
   * Setzt den Bereich aus einer Zeichenkette, bei Bereichsfiltern in der
   * Form "von-bis".
   */
  public abstract void setBounds (String bounds)
                                  throws ValueOutOfBoundsException, NumberFormatException;

}
