package de.nordania.util;

/**
 * Eine Zeichenkette mit Variablen in Prozentzeichen, z.B.
 * "%ProjektFileName%.Riss"; eingesetzt werden die Werte von einer
 * Variablentabelle (KafPlotVariableTable).
 */
public class Variable {

  /**
   * Kept as given. This class never parses or checks the percent signs.
   */
  private String string;

  public Variable (String string) {
    this.string = string;
  }

  /**
   * Liefert die Zeichenkette mit den Variablennamen, nicht die Werte.
   */
  public String getString () {
    return string;
  }

}
