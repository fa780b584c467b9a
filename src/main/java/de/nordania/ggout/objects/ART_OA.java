/*
 * Holds the display attributes of one object group: color, pen, compaction level, layer, the
 * point, line and text arts with their additional arts, draw and name modes, a prefix and a hatch
 * art. It maps them to and from a comma-separated art line. appendToOutLine writes positions 0 to
 * 20 and leaves 4, 12 and 16 empty. The GeografArtLine parser reads the same positions plus 21 to
 * 23. A second parser for GeografisArtLine takes only the key, and the setGeografis methods then
 * supply name, pen and color from category and view records.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografArtLine;
import de.nordania.ggout.GeografisArtLine;

import java.util.Enumeration;

/**
 * Oberartverzeichnis.
 * Beschreibt die Anzeigeattribute der einzelnen Objektgruppen
 * (Punkt-, Linien-, Flaechen-, Textobjekte).
 *
 * @id 0x076D
 */
public final class ART_OA extends RulesSingleElement implements RulesViewElement, RulesNameElement, RulesEbeneElement,
        RulesColorElement, RulesPenElement {
    /**
     * Punktart
     */
    private short dart;
    /**
     * Linienart fuer Randlinie in Flaechensymbolarten,
     * fuer Linienart in Linienobjekten
     */
    private short lart;
    /**
     * Ansichtsnummer
     */
    private short view;
    /**
     * Farbe
     */
    private short color;
    /**
     * Strichstaerke
     */
    private short pen;
    /**
     * Objektverdichtungsstufe
     */
    private short stufe;
    /**
     * Oberart
     */
    private short oberart;
    /**
     * Bezeichner
     */
    private String bez;
    /**
     * Textart
     */
    private short tart;
    /**
     * evtl. Zusatzpunktart bei Objekttext in Bildmitte
     */
    private short sdart;
    /** Ebene der Zusatzpunktart **/
    private short sdebene;
    /** Zusatztextart **/
    private short start;
    /**
     * Layer of the additional text art, written and read at position 14 and returned by
     * getZusatzTextEbene.
     */
    private short stebene;
    /**
     * Ebene des Objekts
     */
    private short ebene;
    /**
     * Zeichenart eines Objekts
     */
    private byte drawMode;
    /**
     * Name mode, written and read at position 18.
     */
    private byte nameMode;
    /**
     * Prefix. It may stay null; then position 19 is written empty and getPraefix returns "".
     */
    private String praefix;
    /**
     * Hatch art used for display, stored at position 20 and returned by getDisplaySchraffurArt.
     */
    private short fart;
    /**
     * Standard hatch art. It is only read from position 21 and is returned by
     * getStandardSchraffur; appendToOutLine does not write it.
     */
    private short fsart;
    /**
     * Objektanzeigemodus
     */
    private byte showMode;
    /**
     * Objekt-Geometrie-Modus
     */
    private byte geomMode;

    private boolean oname;

    public int getView() {
        return (int) view;
    }

    public void setView(int value) {
        view = (short) value;
    }

    public int getColor() {
        return (int) color;
    }

    public int getPen() {
        return (int) pen;
    }

    public int getStufe() {
        return (int) stufe;
    }

    public int getOberArt() {
        return (int) oberart;
    }

    public String getName() {
        return (bez != null) ? bez : "";
    }

    public int getPunktArt() {
        return (int) dart;
    }

    public int getLinieArt() {
        return (int) lart;
    }

    public int getTextArt() {
        return (int) tart;
    }

    public int getZusatzPunktArt() {
        return (int) sdart;
    }

    public int getZusatzPunktEbene() {
        return (int) sdebene;
    }

    public int getZusatzTextArt() {
        return (int) start;
    }

    public int getZusatzTextEbene() {
        return (int) stebene;
    }

    public int getEbene() {
        return (int) ebene;
    }

    public int getMode() {
        return (int) drawMode;
    }

    public int getDrawMode() {
        return (int) drawMode;
    }

    public int getNameMode() {
        return (int) nameMode;
    }

    public int getShowMode() {
        return (int) showMode;
    }

    public int getGeomMode() {
        return (int) geomMode;
    }

    public String getPraefix() {
        return (praefix != null) ? praefix : "";
    }

    public int getDisplaySchraffurArt() {
        return fart;
    }

    public int getStandardSchraffur() {
        return fsart;
    }

    public final int getIdentifier() {
        return Constants.ART_OA;
    } // 1901

    public final int getMasterKey() {
        return 0x0EF00000;
    } // 250609664

    /**
     * No attribute id is handled here; every id is passed on to the superclass's getAttribute, and
     * setAttribute below does the same.
     */
    public Object getAttribute(int aid)
            throws AttributeNotAvailableException {
        switch (aid) {
            default:
                return super.getAttribute(aid);
        }
    }

    public void setAttribute(int aid, Object val)
            throws AttributeNotAvailableException {
        switch (aid) {
            default:
                super.setAttribute(aid, val);
        }
    }

    /**
     * Position 0 is the key. Positions 4, 12 and 16 are written as empty values so that the
     * numbering matches parseOutLine, which has no case for those positions. The name is wrapped
     * in double quotes.
     */
    public void appendToOutLine(StringBuffer sb) {
        sb.append(getOutKey());
        sb.append(Integer.toString(getSubKey()));
        sb.append(',');
        sb.append(Integer.toString(color));
        sb.append(',');
        sb.append(Integer.toString(pen));
        sb.append(',');
        sb.append(Integer.toString(stufe));
        sb.append(',');
        // Feld 4 bleibt leer
        sb.append(',');
        sb.append(Integer.toString(oberart));
        sb.append(',');
        sb.append("\"" + bez + "\"");
        sb.append(',');
        sb.append(Integer.toString(dart));
        sb.append(',');
        sb.append(Integer.toString(lart));
        sb.append(',');
        sb.append(Integer.toString(tart));
        sb.append(',');
        sb.append(Integer.toString(sdart));
        sb.append(',');
        sb.append(Integer.toString(sdebene));
        sb.append(',');
        // Feld 12 bleibt leer
        sb.append(',');
        sb.append(Integer.toString(start));
        sb.append(',');
        sb.append(Integer.toString(stebene));
        sb.append(',');
        sb.append(Integer.toString(ebene));
        sb.append(',');
        // Feld 16 bleibt leer
        sb.append(',');
        sb.append(Integer.toString(drawMode));
        sb.append(',');
        sb.append(Integer.toString(nameMode));
        sb.append(',');
        // When praefix is null nothing is placed between the commas, so the field is empty and
        // parsing it back leaves praefix null.
        if (praefix != null)
            sb.append("\"" + praefix + "\"");
        sb.append(',');
        sb.append(Integer.toString(fart));
    }

    /**
     * Assigns values by position, following the order written by appendToOutLine. An empty value
     * only advances the position, so that field keeps its default, and positions 4, 12, 16 and any
     * beyond 23 fall through the switch. Positions 21 to 23 fill fsart, showMode and geomMode.
     * Non-numeric text throws NumberFormatException, and numbers are narrowed to short or byte, so
     * 300 read into drawMode becomes 44.
     */
    public static ART_OA parseOutLine(GeografArtLine gl) {
        ART_OA o = new ART_OA();
        int i = 0;
        Enumeration elements = gl.values();
        while (elements.hasMoreElements()) {
            String s = (String) elements.nextElement();
            if (s.length() == 0) {
                i++;
                continue;
            }
            switch (i) {
                case 0:
                    o.setKey(Integer.parseInt(s));
                    break;
                case 1:
                    o.color = (short) Integer.parseInt(s);
                    break;
                case 2:
                    o.pen = (short) Integer.parseInt(s);
                    break;
                case 3:
                    o.stufe = (short) Integer.parseInt(s);
                    break;
                case 5:
                    o.oberart = (short) Integer.parseInt(s);
                    break;
                case 6:
                    o.bez = Constants.parseString(s);
                    break;
                case 7:
                    o.dart = (short) Integer.parseInt(s);
                    break;
                case 8:
                    o.lart = (short) Integer.parseInt(s);
                    break;
                case 9:
                    o.tart = (short) Integer.parseInt(s);
                    break;
                case 10:
                    o.sdart = (short) Integer.parseInt(s);
                    break;
                case 11:
                    o.sdebene = (short) Integer.parseInt(s);
                    break;
                case 13:
                    o.start = (short) Integer.parseInt(s);
                    break;
                case 14:
                    o.stebene = (short) Integer.parseInt(s);
                    break;
                case 15:
                    o.ebene = (short) Integer.parseInt(s);
                    break;
                case 17:
                    o.drawMode = (byte) Integer.parseInt(s);
                    break;
                case 18:
                    o.nameMode = (byte) Integer.parseInt(s);
                    break;
                case 19:
                    o.praefix = Constants.parseString(s);
                    break;
                case 20:
                    o.fart = (short) Integer.parseInt(s);
                    break;
                case 21:
                    o.fsart = (short) Integer.parseInt(s);
                    break;
                case 22:
                    o.showMode = (byte) Integer.parseInt(s);
                    break;
                case 23:
                    o.geomMode = (byte) Integer.parseInt(s);
                    break;
            }
            i++;
        }
        return o;
    }

    /**
     * Reads only the key at position 0. All other attributes stay at their defaults until
     * setGeografisKat and setGeografisView fill name, pen and color. Values are not trimmed, so a
     * key with surrounding blanks makes parseInt throw NumberFormatException.
     */
    public static ART_OA parseOutLine(GeografisArtLine gal) {
        ART_OA o = new ART_OA();
        int i = 0;
        Enumeration elements = gal.values();
        while (elements.hasMoreElements()) {
            String s = (String) elements.nextElement();
            if (s.length() == 0) {
                i++;
                continue;
            }
            switch (i) {
                case 0:
                    o.setKey(Integer.parseInt(s));
                    break;
            }
            i++;
        }
        return o;
    }

    /**
     * Replaces the name with the category's designation; if that designation is null, getName
     * returns "".
     */
    public void setGeografisKat(ART_GIS_Kat kat) {
        this.bez = kat.getBezeichnung();
    }

    /**
     * Pen and color come from the view record; the other display fields keep their parsed values.
     */
    public void setGeografisView(ART_GIS_View view) {
        this.pen = view.getPen();
        this.color = view.getColor();
    }
}
