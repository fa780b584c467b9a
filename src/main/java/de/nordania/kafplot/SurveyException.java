package de.nordania.kafplot;

import de.nordania.awt.IException;

/**
 * Ausnahme bei einer Vermessungsberechnung, z.B. wenn beim Einrechnen
 * eine zulaessige Abweichung ueberschritten wird.
 */
public class SurveyException
  extends IException {

  /**
   * Thin subclass; both constructors hand their arguments to IException unchanged.
   */
  public SurveyException(String message) {
    super(message);
  }

  public SurveyException(String text, String ber) {
    super(text, ber);
  }

}
