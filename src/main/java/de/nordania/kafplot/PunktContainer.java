package de.nordania.kafplot;

import de.nordania.geom.DRectangle;

/**
 * Diese Schnittstelle beschreibt eine Menge von Punketen.
 * 
 * @see	Punkt
 */
public interface PunktContainer
{
  /**
   * Testet, ob der gegebene Punkt enthalten ist.
   * @param p	Punkt
   * @return true, wenn der Punkt enthalten ist.
   */
  public boolean contains(Punkt p);

  /**
   * Gibt das Begrenzungsrechteck dieses Objektes zurück.
   * @return Begrenzungsrechteck
   */
  public DRectangle getBounds();

  /**
   * Gibt die Punkte als Tabelle zurück.
   * @return Punkttabelle
   */
  public PunktTable getPunkte();
}
