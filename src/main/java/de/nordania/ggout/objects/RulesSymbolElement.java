package de.nordania.ggout.objects;

/**
 * Element hat eine Symbolart.
 */
public
interface
RulesSymbolElement {

  /**
   * Returns the symbol kind of the element; implementations decide its value range.
   */
  public
  int
  getSymbol ();

}
