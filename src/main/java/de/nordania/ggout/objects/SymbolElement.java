/*
 * Joins the catalog, size, secondary size, angle and color contracts, and adds a getter and setter
 * for an integer symbol number.
 */
package de.nordania.ggout.objects;

/* ****************************************************************************
 * Entity, das ein Symbol abbildet.
 * ****************************************************************************
 */
public interface SymbolElement
  extends KatalogEbeneArtElement, SizeElement, SizePropElement, AngleElement,
        ColorElement {

  public int getSymbol();

  public void setSymbol(int aValue);

}
