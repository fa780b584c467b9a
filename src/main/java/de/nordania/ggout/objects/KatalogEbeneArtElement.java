package de.nordania.ggout.objects;

/**
 *  Schnittstelle für alle Klassen des GeoGraf-Modells, die über
 *  KATALOG (interface KatalogElement), EBENE (interface EbeneElement) und ART (interface
 *  ArtElement) verfügen.
 */
public interface KatalogEbeneArtElement extends ArtElement, EbeneElement, KatalogElement {
	// empty
}
