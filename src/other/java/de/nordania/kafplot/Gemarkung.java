/*
 * Represents a Gemarkung, identified by its number, with a name and an owning Gemeinde, and keeps
 * a static registry of all Gemarkungen keyed by that number. Gemeinde.addGemarkung and
 * removeGemarkung call saveObject and removeObject, so the registry follows the per-Gemeinde
 * lists. The binary form written by writeObject holds only the number and the name. readObject
 * leaves the owner unset, and Gemeinde.readObject sets it afterwards. Lookups go by number or by
 * name, optionally limited to one Gemeinde name.
 */
package de.nordania.kafplot;

import de.nordania.kafplot.io.KafPlotIOConstants;
import de.nordania.kafplot.io.xml.XmlIOProperties;
import de.nordania.text.IFormat;
import de.nordania.util.IntegerHashList;
import de.nordania.util.IntegerHashObject;
import de.nordania.util.SortableVector;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;

public final 
class Gemarkung 
        implements IntegerHashObject, de.nordania.util.Comparable {

    /**
     * Keyed by intHashKey, which is the Gemarkung number alone, so two Gemarkungen with the same
     * number in different Gemeinden share one key.
     */
    private static final IntegerHashList gemarkungen = new IntegerHashList();

    private int nr;
    private String name;
    private Gemeinde gmd;

    // grundlegende Methoden als Object

    public int compareTo(Object obj) {
        // Orders by number: 1606 against 1605 gives 1. Any object that is not a Gemarkung compares
        // as smaller (-1).
        if(obj instanceof Gemarkung) {
            Gemarkung g = (Gemarkung)obj;
            if(nr == g.getNummer()) return 0;
            else if(nr > g.getNummer()) return 1;
            else return -1;
        }
        else return -1;
    }

    public final int intHashKey() {
        return nr;
    }

    public int getNummer() {
        return nr;
    }

    public String getName() {
        return name;
    }

    public void setName(String inName) {
        name = inName;
    }

    public Gemeinde getGemeinde() {
        return gmd;
    }

    public void setGemeinde(Gemeinde inGemeinde) {
        gmd = inGemeinde;
    }

    public String toString() {
        return name;
    }

    public String toXmlLine() {
        return XmlIOProperties.data("gemarkung", new String[] {
                XmlIOProperties.att("id", Integer.toString(nr)),
                XmlIOProperties.att("name", name)
        });
    }

    // static methods
        
    public static Enumeration elements() {
        return gemarkungen.elements();
    }

    public static Enumeration sortedElements() {
        // Sorts a copy, so the registry's own order is left unchanged.
        SortableVector vec = new SortableVector(elements());
        vec.sort();
        return vec.elements();
    }

    public static Gemarkung getGemarkung(int num) {
        return (Gemarkung)gemarkungen.get(num);
    }

    public static Gemarkung getGemarkung(String gmdName, String gmkName) {
        // A purely numeric gmkName such as "1606" is looked up by number, and that result, even
        // null, is returned without a name search; only if parsing throws, as for a number too
        // large for an int, does the name search run.
        if(IFormat.hasOnlyNumbers(gmkName)) {
            try {
                return getGemarkung(Integer.parseInt(gmkName));
            } catch(Exception e) {}
        }
        Gemarkung g;
        for(Enumeration en = gemarkungen.elements(); en.hasMoreElements(); ) {
            g = (Gemarkung)en.nextElement();
            // With no Gemeinde name, the first Gemarkung in registry order whose name matches is
            // returned; otherwise the owning Gemeinde's name must match as well.
            if(gmdName == null) {
                if(gmkName.equals(g.getName())) return g;
            }
            else {
                if(gmdName.equals(g.getGemeinde().getName()) && gmkName.equals(g.getName())) 
                    return g;
            }
        }
        return null;
    }

    public void writeObject(DataOutput out) throws IOException {
        // Number first, then name; readObject reads the fields in this same order.
        out.writeInt(nr);
        KafPlotIOConstants.writeString(out, name);
    }

    public static Gemarkung readObject(DataInput in) throws IOException {
        // The result has no owning Gemeinde and is not registered; the caller must set both.
        Gemarkung g = new Gemarkung();
        g.nr = in.readInt();
        g.name = KafPlotIOConstants.readString(in);
        return g;
    }

    public static void saveObject(Gemarkung g) {
        // A null is rejected with a named exception before it can reach the registry.
        if(g == null) throw new NullPointerException("Gemarkung");
        gemarkungen.put(g);
    }

    public static void removeObject(Gemarkung g) {
        gemarkungen.remove(g);
    }

    public Gemarkung() {}

    public Gemarkung(int nummer, String name, Gemeinde gmd) {
        nr = nummer;
        this.name = name;
        this.gmd = gmd;
    }
}
