package de.nordania.lang;

/**
 * Veränderbarer double-Wert, z.B. für einen Abstand, den mehrere Suchläufe
 * nacheinander verkleinern.
 */
public class IDouble {

  private double value;

  public IDouble (double value) {
    this.value = value;
  }

  public double getValue () {
    return value;
  }

  /**
   * No range check, so any value, including NaN or negative, is stored.
   */
  public void setValue (double value) {
    this.value = value;
  }

}
