/*
 * Base for single elements; typ() is final and returns 5, so no subclass can change it.
 */
package de.nordania.ggout.objects;

/* ****************************************************************************
 * Oberklasse für Einzelelemente der GeoGraf-Geometriedatei.
 * ****************************************************************************
 */
public abstract class SingleElement extends OutFileHashElement {

	public final int typ() {
		return 5;
	}

}
