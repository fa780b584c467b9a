/*
 * Models a Gemeinde with a number, a name, its own Gemarkung list and street list, plus a static
 * registry of all Gemeinden keyed by number. Gemeinden and Gemarkungen are read from a line-based
 * key file by load, written back in that format by saveGemarkungen, and streets are written per
 * Gemeinde by saveStrassen. A binary form (writeObject/readObject, with marker bytes) and an XML
 * form are also written. Adding a Gemarkung here also registers it in Gemarkung's global registry,
 * so both views stay in step. Equality and ordering both go by the number alone.
 */
package de.nordania.kafplot;

import de.nordania.kafplot.io.KafPlotIOConstants;
import de.nordania.kafplot.io.xml.XmlIOProperties;
import de.nordania.util.IntegerHashList;
import de.nordania.util.IntegerHashObject;
import de.nordania.util.SortableVector;

import java.io.BufferedReader;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public final 
class Gemeinde 
        implements IntegerHashObject, de.nordania.util.Comparable {

    /**
     * Keyed by intHashKey, which is the Gemeinde number.
     */
    private static final IntegerHashList gemeinden = new IntegerHashList();

    private int nr;
    private String name;
    /**
     * The Gemarkung vector keeps insertion order; callers that need numeric order sort a copy, as
     * saveGemarkungen does.
     */
    private Vector gemarkungen = new Vector();
    private IntegerHashList strassen = new IntegerHashList();

    // grundlegende Methoden als Object

    public int compareTo(Object obj) {
        // Orders by number, like Gemarkung; any non-Gemarkung object compares as smaller (-1).
        if(obj instanceof Gemeinde) {
            Gemeinde g = (Gemeinde)obj;
            if(nr == g.getNummer()) return 0;
            else if(nr > g.getNummer()) return 1;
            else return -1;
        }
        else return -1;
    }

    public final int intHashKey() {
        return nr;
    }

    public boolean equals(Object obj) {
        // Two Gemeinden are equal when their numbers match, even if they are different objects
        // with different names.
        if(obj instanceof Gemeinde) {
            Gemeinde g = (Gemeinde)obj;
            return g.getNummer() == nr;
        }
        else return false;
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

    public void addGemarkung(Gemarkung g) {
        // No duplicate check: the Gemarkung is appended locally and also put into the global
        // Gemarkung registry.
        gemarkungen.addElement(g);
        Gemarkung.saveObject(g);
    }

    public void removeGemarkung(Gemarkung g) {
        // The global entry is removed first; locally, only the first Gemarkung with the same
        // number is removed, matched by number rather than by object.
        Gemarkung.removeObject(g);
        Gemarkung gmk;
        for(int i = 0; i < gemarkungen.size(); i++) {
            gmk = (Gemarkung)gemarkungen.elementAt(i);
            if(gmk.getNummer() == g.getNummer()) {
                gemarkungen.removeElementAt(i);
                return;
            }
        }
    }

    public Enumeration gemarkungen() {
        return gemarkungen.elements();
    }

    public int countGemarkungen() {
        return gemarkungen.size();
    }

    public void addStrasse(Strasse s) {
        strassen.put(s);
    }

    public Strasse getStrasse(int nummer) {
        return (Strasse)strassen.get(nummer);
    }

    public Enumeration strassen() {
        return strassen.elements();
    }

    public int countStrassen() {
        return strassen.size();
    }

    public String toString() {
        return name;
    }

    public void writeXmlLine(PrintWriter out) throws IOException {
        // Writes an opening tag, then one line per Gemarkung in list order, then one per street,
        // then the closing tag.
        out.println(XmlIOProperties.open("gemeinde", new String[] {
            XmlIOProperties.att("id", Integer.toString(nr)),
            XmlIOProperties.att("name", name)
        }));
        Gemarkung g;
        Strasse s;
        for(Enumeration en = gemarkungen(); en.hasMoreElements(); ) {
            g = (Gemarkung)en.nextElement();
            out.println(g.toXmlLine());
        }
        for(Enumeration en = strassen(); en.hasMoreElements(); ) {
            s = (Strasse)en.nextElement();
            out.println(s.toXmlLine());
        }
        out.println(XmlIOProperties.close("gemeinde"));
    }

    // static methods
        
    public static Enumeration elements() {
        return gemeinden.elements();
    }

    public static Enumeration sortedElements() {
        // Sorts a copy into ascending number order; the registry is left unchanged.
        SortableVector vec = new SortableVector(elements());
        vec.sort();
        return vec.elements();
    }

    public static Gemeinde getGemeinde(int num) {
        return (Gemeinde)gemeinden.get(num);
    }

    public static Gemeinde putGemeinde(Gemeinde g) {
        return (Gemeinde)gemeinden.put(g);
    }

    public static Gemeinde getGemeinde(String name) {
        Gemeinde g;
        // Linear search: the first Gemeinde in registry order whose name matches is returned, or
        // null if none does.
        for(Enumeration en = gemeinden.elements(); en.hasMoreElements(); ) {
            g = (Gemeinde)en.nextElement();
            if(g.getName().equals(name)) return g;
        }
        return null;
    }

    // static load from stream

    public static void load(InputStream in) throws IOException {

        LineNumberReader lin = null;

        try {
            // Aufbau der Zeile : <Gemeindeschlüssel>.<Gemarkungsschlüssel> = <Name>
            // also z.B.        :   44001.1606 = Soltau

            lin = new LineNumberReader(new BufferedReader(new InputStreamReader(in)));

            String line;

            while((line = lin.readLine()) != null) {

                // leere Zeilen und Zeilen, die mit einem Doppelkreuz beginnen
                //        sind Kommentare
                if(!(line.length() == 0 || line.startsWith("#"))) {

                    // For "44001.1606 = Soltau" the two tokens are trimmed to "44001.1606" and
                    // "Soltau"; a line with nothing after "=" yields one token and fails with
                    // "fehlende Werte", and anything after a second "=" is dropped.
                    StringTokenizer st = new StringTokenizer(line, "=");

                    String key1, name1;

                    if(st.hasMoreElements()) key1 = st.nextToken().trim();
                    else throw new IOException("fehlende Werte");
                    if(st.hasMoreElements()) name1 = st.nextToken().trim();
                    else throw new IOException("fehlende Werte");

                    // Without a dot the key is a Gemeinde number; with one, "44001.1606" splits
                    // into Gemeinde 44001 and Gemarkung 1606.
                    int index = key1.indexOf(".");
                    int gmdNum = 0, gmkNum = 0;
                    if(index < 0) {
                        // key1 ist Gemeindeschlüssel
                        try {
                            gmdNum = Integer.parseInt(key1);
                        } catch(NumberFormatException nfe) {
                            throw new IOException("nicht numerischer Gemeindeschlüssel");
                        }
                        gemeinden.put(new Gemeinde(gmdNum, name1));
                    }
                    else {
                        // Schlüssel1 ist Gemarkungsschlüssel
                        try {
                            gmdNum = Integer.parseInt(key1.substring(0, index));
                            gmkNum = Integer.parseInt(key1.substring(index+1));
                        } catch(NumberFormatException nfe) {
                            throw new IOException("nicht numerischer Schlüssel");
                        }
                        // The Gemeinde must already be in the registry, from an earlier line or an
                        // earlier load, so Gemeinde lines have to come before their Gemarkung
                        // lines.
                        Gemeinde g = getGemeinde(gmdNum);
                        if(g == null) {
                            throw new IOException("Gemeindeschlüssel '" + gmdNum + "' nicht vorhanden");
                        }
                        else g.addGemarkung(new Gemarkung(gmkNum, name1, g));

                    }
                }
            }
        }
        catch(IOException ioe) {
            // Every IOException, including parse failures turned into IOExceptions above, is
            // rethrown with the number of the line just read in front of its message.
            throw new IOException("Fehler in Zeile: "
                                  + (lin != null ? lin.getLineNumber() : 0)
                                  + "\n" + ioe.getMessage());
        }
    }

    // Kennbyte 72 vor jeder Gemarkung, 73 vor jeder Strasse, 0 beendet die Liste
    public void writeObject(DataOutput out) throws IOException {
        // readObject reads the number, name and both marker-led lists in exactly this order.
        out.writeInt(nr);
        KafPlotIOConstants.writeString(out, name);
        Gemarkung g;
        for(Enumeration en = gemarkungen(); en.hasMoreElements(); ) {
            g = (Gemarkung)en.nextElement();
            out.writeByte(72);
            g.writeObject(out);
        }
        out.writeByte(0);
        Strasse s;
        for(Enumeration en = strassen(); en.hasMoreElements(); ) {
            s = (Strasse)en.nextElement();
            out.writeByte(73);
            s.writeObject(out);
        }
        out.writeByte(0);
    }

    public static Gemeinde readObject(DataInput in) throws IOException {
        Gemeinde g = new Gemeinde();
        g.nr = in.readInt();
        g.name = KafPlotIOConstants.readString(in);
        // Any non-zero byte counts as the marker here; each Gemarkung read this way is also put
        // into the global Gemarkung registry by addGemarkung, while the Gemeinde itself is not
        // registered.
        while(in.readByte() != 0) {
            Gemarkung gmk = Gemarkung.readObject(in);
            // Gemarkung.readObject leaves the owner unset, so it is linked to this Gemeinde here.
            gmk.setGemeinde(g);
            g.addGemarkung(gmk);
        }
        while(in.readByte() != 0) {
            Strasse str = Strasse.readObject(in);
            str.setGemeinde(g);
            g.addStrasse(str);
        }
        return g;
    }

    public static void saveObject(Gemeinde g) {
        // A null is rejected with a named exception before it can reach the registry.
        if(g == null) throw new NullPointerException("Gemeinde");
        gemeinden.put(g);
    }

    // static methods for Gemarkungen

    public static void saveGemarkungen(PrintWriter out, String header) {

        if(header != null) out.println(header);

        Gemeinde g;
        Gemarkung gmk;
        SortableVector vec;

        for(Enumeration en = sortedElements(); en.hasMoreElements(); ) {
            g = (Gemeinde)en.nextElement();
            out.println("#");
            // Writes the format load reads: "#" lines are comments, and each Gemeinde line, such
            // as 44001 = Soltau, comes before its Gemarkung lines, such as "44001.1606 = <name>",
            // so load can find the Gemeinde.
            out.println(g.getNummer() + "       " + " = " + g.getName());
            vec = new SortableVector(g.gemarkungen());
            vec.sort();
            for(Enumeration en1 = vec.elements(); en1.hasMoreElements(); ) {
                gmk = (Gemarkung)en1.nextElement();
                out.println(g.getNummer() + "." + gmk.getNummer() + " = " + gmk.getName());
            }
        }
    }

    // static methods for Strassen

    public static void saveStrassen(PrintWriter out, String header) {

        if(header != null) out.println(header);

        SortableVector vec;
        Strasse s;
        Gemeinde g;
        SortableVector vec1 = new SortableVector(gemeinden.elements());
        vec1.sort();
        for(Enumeration en = vec1.elements(); en.hasMoreElements(); ) {
            g = (Gemeinde)en.nextElement();
            // Gemeinden without streets are skipped; each other Gemeinde gets a "#" name comment
            // and a bracketed number line, then its streets sorted and keyed by
            // Strasse.toKeyString.
            if(g.strassen.size() == 0) continue;
            out.println("# " + g.getName());
            out.println("[" + g.getNummer() + "]");
            vec = new SortableVector(g.strassen());
            vec.sort();
            for(Enumeration en1 = vec.elements(); en1.hasMoreElements(); ) {
                s = (Strasse)en1.nextElement();
                out.println(Strasse.toKeyString(s.getNummer()) + " = " + s.getName());
            }
        }
    }

    /**
     * The no-argument constructor leaves every field at its default; readObject uses it and then
     * fills in the fields directly.
     */
    public Gemeinde() {}

    public Gemeinde(int nummer, String name) {
        nr = nummer;
        this.name = name;
    }
}
