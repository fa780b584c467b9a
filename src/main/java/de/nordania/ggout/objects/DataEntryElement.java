/*
 * Lets elements report their Art number through getArt.
 */
package de.nordania.ggout.objects;

public interface DataEntryElement {

    /** 
     * Bezeichnungsart
     */
    int getArt();
}
