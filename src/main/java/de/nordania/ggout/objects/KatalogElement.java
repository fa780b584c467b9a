package de.nordania.ggout.objects;

/**
 *  Schnittstelle für alle Klassen des GeoGraf-Modells, die über
 *  die KATALOG-Eigenschaft verfügen.
 */
public interface KatalogElement {

	/**
	 * Katalog number of the element.
	 */
	int getKatalog();
	void setKatalog(int kat);
	
}
