package de.nordania.kafplot;

/**
 * Liefert einen Punkt.
 */
public interface PunktSupplier
{
	abstract public Punkt getPunkt();
}
