/*
 * Represents one GG-file object as a Vector of GGKey entries, plus a name, art, eb, typ, position
 * and optional parent object. getFinalName joins the parent chain's names with tabs, recursing
 * through getOberObject. toFlurstueck, toGebaeude and toTopObject parse that final name into
 * domain objects; each copies x, y and art, with art passed as OSKA. copyGeom appends another
 * object's keys, split at its first OD key.
 */
package de.nordania.kafplot.io.gg;

import de.nordania.kafplot.DataContainer;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.Gebaeude;
import de.nordania.kafplot.GebaeudeKennzeichen;
import de.nordania.kafplot.TopObject;
import de.nordania.text.GeoNumberFormat;

import java.io.DataOutput;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Objekt einer GG-Datei, enthält in einem Vector seine GGKey's.
 */
public final class GGObject extends Vector {
    /** Normale Kante */
    public static final int NORMAL = 0;
    /** Spline Kante */
    public static final int SPLINE = 1;
    /** Referenz auf einen Text */
    public static final int BESCHRIFTUNG = 2;

    private String name;
    private int art, eb, typ;
    private GGObject oberObject;
    /**
     * The conversion methods copy this position into every domain object they build.
     */
    public double x,y;

    public final int compareTo(DataContainer o) { return 1; }
    public void setArt(int value) { art = value;}

    public int getArt() {return art;}
    public void setEb(int ggkey) { eb = ggkey;}
    public int getEb() {return eb;}

    public void setTyp(int typ) { this.typ = typ; }
    public int getTyp() { return typ; }

    /** Objektname */
    public void setName(String name) { this.name = name; }
    public final String getName() { return name; }

    /**
     * Oberobjekt, aus dessen Namen zusammen mit dem eigenen Namen
     * die komplette Objektbezeichnung gebildet wird.
     */
    public final void setOberObject(GGObject obj) { this.oberObject = obj; }

    public final GGObject getOberObject() { return oberObject; }

    /**
     * Recurses up the parent chain. A parent named "12" with a child named "3" gives "12", a tab,
     * then "3". A null name inside a chain is skipped but its delimiter is kept. Only an object
     * without a parent yields "" for a null name. The parent links must not form a cycle, or the
     * recursion never ends.
     */
    public final String getFinalName() {
        if (oberObject != null) {
            StringBuffer b = new StringBuffer();
            String id = oberObject.getFinalName();
            if (id != null) b.append(id);
            b.append(GGIOConstants.OBJECT_NAME_DELIM);
            if (name != null) b.append(name);
            return b.toString();
        }
        if (name == null) return "";
        return name;
    }

    /**
     * mode 1: Keys vor dem ersten OD, mode 2: Keys ab dem ersten OD, mode 3: alle Keys (ohne OD).
     */
    public void copyGeom(GGObject obj, int mode) {
        boolean copy = true;
        for (int i=0; i<obj.size(); i++) {
            GGKey key = (GGKey)obj.elementAt(i);
            switch (key.getTyp()) {
                case GGIOConstants.OD: copy = false; break;
                default: {
                    if (copy) {
                        if (mode == 1 || mode == 3) addElement(key);
                    } else {
                        if (mode == 2 || mode == 3) addElement(key);
                    }
                }
            }
        }
    }

    public final Flurstueck toFlurstueck() throws NumberFormatException {
        Flurstueck fs = new Flurstueck();
        String name = getFinalName().trim();
        // Only a tab in the name selects this branch. The tokenizer then also splits at -, _, /
        // and \, filling Gemarkung, Flur, Zähler and Nenner in order; tokens beyond the fourth are
        // ignored. For example, "12", a tab, then "3-45/6" gives 12, 3, 45 and 6. A three-token
        // name leaves the Nenner at 0. Any token that is not a number throws
        // NumberFormatException.
        if (name.indexOf(GGIOConstants.OBJECT_NAME_DELIM) >= 0) {
            StringTokenizer st = new StringTokenizer(name, "\t-_/\\");
            int j = 0;
            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                switch (j) {
                    case 0: fs.setGemarkung(Integer.parseInt(token));
                        break;
                    case 1: fs.setFlur(Integer.parseInt(token));
                        break;
                    case 2: fs.setZaehler(Integer.parseInt(token));
                        fs.setNenner(0);
                        break;
                    case 3: fs.setNenner(Integer.parseInt(token));
                        break;
                }
                j++;
            }
        } else if (name.length() == 19) {
            fs.setGemarkung(Integer.parseInt(name.substring(0,6)));
            fs.setFlur(Integer.parseInt(name.substring(6,9)));
            fs.setZaehler(Integer.parseInt(name.substring(9,14)));
            fs.setNenner(Integer.parseInt(name.substring(14,17)));
        } else if (name.length() == 9) {
            fs.setGemarkung(Integer.parseInt(name.substring(0,6)));
            fs.setFlur(Integer.parseInt(name.substring(6,9)));
        }
        fs.setTeil(0);
        fs.x = x;
        fs.y = y;
        fs.setOska(art);
        // A field still at -1 counts as unset. The most specific field that is set picks art 700,
        // 300 or 200. If none is set, setArt is not called.
        if (fs.getZaehler() != -1) fs.setArt(700);
        else if (fs.getFlur() != -1) fs.setArt(300);
        else if (fs.getGemarkung() != -1) fs.setArt(200);
        return fs;
    }

    public final Gebaeude toGebaeude() throws NumberFormatException {
        // parseOutFormat may return null. The position is copied into the key only when parsing
        // succeeded, but the Gebaeude is built either way.
        GebaeudeKennzeichen gk = GebaeudeKennzeichen.parseOutFormat(getFinalName().trim());
        if (gk != null) {
            gk.x = x;
            gk.y = y;
        }
        Gebaeude gebaeude = new Gebaeude(gk);
        gebaeude.setOska(art);
        gebaeude.x = x;
        gebaeude.y = y;
        return gebaeude;
    }

    public final TopObject toTopObject() throws NumberFormatException {
        TopObject to = new TopObject();
        String s = getFinalName();
        if (s != null) {
            String name = s.trim();
            // A name that is blank after trimming leaves the Bezeichnung unset.
            if (name.length() > 0) to.setBezeichnung(name);
        }
        to.x = x;
        to.y = y;
        to.setOska(art);
        return to;
    }

    public void writeObject(DataOutput dos) { }

    public String getClassName() { return "GGObj"; }
    public String getObjectName() { return getFinalName(); }

    public String toDebugString() {
        StringBuffer b = new StringBuffer();
        b.append("GGObj: ");
        // Typ codes other than NORMAL, SPLINE or BESCHRIFTUNG show as U. Art follows, formatted
        // through nr04n, and then the final name.
        switch (typ) {
            case NORMAL: b.append('N'); break;
            case SPLINE: b.append('S'); break;
            case BESCHRIFTUNG: b.append('B'); break;
            default: b.append('U');
        }
        b.append(" ");
        b.append(GeoNumberFormat.nr04n.format(art).toString());
        b.append(" ");
        b.append(getFinalName());
        return b.toString();
    }
}
