/*
 * Joins ArtElement and EbeneElement into one type without adding members.
 */
package de.nordania.ggout.objects;

public interface EbeneArtElement
extends ArtElement, EbeneElement {
}
