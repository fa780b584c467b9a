/*
 * Gives read and write access to an element's Ebene number.
 */
package de.nordania.ggout.objects;

public interface EbeneElement {
    int getEbene(); 
    void setEbene(int e);
}
