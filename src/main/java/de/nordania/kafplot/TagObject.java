package de.nordania.kafplot;

/**
 * Interface fuer Objekte, die Bemerkungs- und Tagtexte besitzen.
 */

public interface TagObject {
    /**
     * Reports whether the object carries a Bemerkung.
     */
    public boolean hasBemerkung();

    public String getBemerkung();

    public void setBemerkung(String s);

    public void addBemerkung(String s);

    /**
     * Reports whether the tag s has been added to this object.
     */
    public boolean hasTag(String s);

    public void addTag(String s);

    /**
     * Returns the Bemerkung as text.
     */
    public String getBemerkungText();
}
