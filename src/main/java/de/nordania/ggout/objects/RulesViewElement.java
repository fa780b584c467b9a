/*
 * Interface for elements whose integer view value can be read and written.
 */
package de.nordania.ggout.objects;

public
interface
RulesViewElement {

  public
  int
  getView ();

  public
  void
  setView (final int value);

}
