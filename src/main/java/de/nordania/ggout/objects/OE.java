package de.nordania.ggout.objects;

import de.nordania.ggout.GeografOutLine;

/**
 * Einfaches Stopelement $!E
 */
public final class OE extends OutFileVariableElement {

    /**
     * Liefert die Objektkennung des Elements.
     *
     * @return die Objektnummer 699
     */
    public final int getIdentifier() {
        // Fixed object code that identifies this element in the geografOut element numbering; OT
        // uses 693 for the matching start marker.
        return 699;
    }
    
    // ----------------------------------------------------------------------
    // Out-Linien-Parsing
    // ----------------------------------------------------------------------
    
    /**
     * Erzeugt ein OE-Objekt aus einem geografOut-File GGElement. 
     * @param ggline die Ausgangsdaten
     * @return ein GGElement
     */
    public static GGElement parseOutLine(GeografOutLine ggline) {
        // The line carries no values, so every parsed stop marker is an identical fresh instance
        // and the input is not read.
        return new OE();
    }
    
    /**
     * Erzeugt ein geografOut-konformen Strings fuer das GGElement. 
     * @return den Out-Linien-String
     */
    public String toOutLine() {
        // The output is only the out key, so a parse followed by toOutLine reproduces the marker
        // without any trailing fields.
        StringBuffer sb = new StringBuffer(10);
        sb.append(getOutKey());
        return sb.toString();
    }
    
    /**
     * Liefert einen Inhaltsreport.
     * @return den Inhgaltsreport
     */
    public String getContentString() {
        // eh noch nix
        return "";
    }

}
