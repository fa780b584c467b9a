package de.nordania.kafplot.io.zeno;

/**
 * Interface für ZENO-Messungen-Elemente.
 *
 */
public interface ZenoElement {

  /**
   * Returns this element's definition line in ZENO format.
   */
  public String toZenoDefLine();

}
