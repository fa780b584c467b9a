/*
 * An IException subtype with no state of its own; its three constructors pass their arguments
 * unchanged to the matching IException constructors.
 */
package de.nordania.kafplot;

import de.nordania.awt.IException;

/**
 * Klasse NummerierungsBezirkException.
 *
 */
public class NummerierungsBezirkException
  extends IException {

  public NummerierungsBezirkException() {
    super();
  }

  public NummerierungsBezirkException(String message) {
    super(message);
  }

  public NummerierungsBezirkException(String text, String ber) {
    super(text, ber);
  }

}
