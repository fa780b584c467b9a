/*
 * Holds the display attributes of one point art: symbol, size, pen, color, angle, layer,
 * compaction level, and modes for point numbers and text placement. It maps them to and from
 * comma-separated art lines. The GeografArtLine parser reads positions 0 to 16, while
 * appendToOutLine writes only 0 to 10 in the same order. A second parser takes key, symbol, angle
 * and size from a GeografisArtLine, after which setGeografisKat and setGeografisView add name, pen
 * and color. toART_LS derives a line art with the same symbol settings.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografArtLine;
import de.nordania.ggout.GeografisArtLine;

import java.util.Enumeration;

/**
 * Objektrelement.
 * Beinhaltet saemtliche Anzeigeattribute jeder
 * zugewiesenen Punktart.
 *
 * @id 0x0515
 */
public final class ART_PA extends RulesSingleElement implements KatalogElement, RulesViewElement, RulesNameElement,
        RulesEbeneElement, RulesColorPenElement, RulesSymbolElement, RulesSizeElement, RulesAngleElement,
        SizePropElement {
    /**
     * Symbolart (auch User-SDBs sind hier zugelassen)
     */
    private short symbol;
    /**
     * Strichstaerke
     */
    private short pen;
    /**
     * Farbe
     */
    private short color;
    /**
     * Ansichtsnummer
     */
    private short view;
    /**
     * Bezeichnung
     */
    private String bez;
    /**
     * Ebene
     */
    private short ebene;
    /**
     * Objektverdichtungsstufe
     */
    private short stufe;
    /**
     * Zeichenmode
     */
    private byte drawMode;

    /**
     * Nummersystembezeichner
     */
    private String nbz;
    /**
     * true: Punktobjekte duerfen verschoben werden
     * false: Anstelle der Punktobjekte wird der Tooltip angezeigt
     */
    private boolean displaceable;
    /*
     * 0 = ohne
     * 1 = MPNR
     * 2 = NR
     * 3 = ZUSx
     */
    private byte pnrMode;
    /**
     * 0 = Symbol und Text
     * 1 = links
     * 2 = rechts
     * 3 = oben
     * 4 = unten
     * 5 = wie MapInfo (Mittelpunkt)
     */
    private byte dispMode;
    /**
     * Symbolgroesse
     */
    private float size;
    /**
     * Skalierungsfaktor fuer 2. Seite des Symbols
     */
    private float size2;
    /**
     * Winkel
     */
    private float angle;
    /**
     * Berechnungsart der Symbolgroesse:
     * 0 = Skalierungsfrequenz
     * 1 = absolute Symbolgroesse
     */
    private boolean absolut;
    /**
     * true: Groesse ist absolut
     * false: Groesse ist ein Faktor
     */
    private boolean sizeAbsolut;


    public int getView() {
        return (int) view;
    }

    public void setView(int value) {
        view = (short) value;
    }

    public int getSymbol() {
        return (int) symbol;
    }

    public int getPen() {
        return (int) pen;
    }

    public int getColor() {
        return (int) color;
    }

    public int getMode() {
        return (int) drawMode;
    }

    public int getDrawMode() {
        return (int) drawMode;
    }

    public int getEbene() {
        return (int) ebene;
    }

    public int getStufe() {
        return (int) stufe;
    }

    public double getSize() {
        return (double) size;
    }

    /**
     * Stored as float, so precision beyond float is lost; getSize widens the value back to double.
     */
    public void setSize(double s) {
        size = (float) s;
    }

    public double getSize2() {
        return (double) size2;
    }

    public void setSize2(double s) {
        size2 = (float) s;
    }

    public float getAngle() {
        return angle;
    }

    public boolean isAbsolute() {
        return absolut;
    }

    public int getPnrMode() {
        return (int) pnrMode;
    }

    public int getDispMode() {
        return (int) dispMode;
    }

    /**
     * Returns "" when position 13 was empty or absent, since nbz then stays null.
     */
    public String getNbz() {
        return (nbz != null) ? nbz : "";
    }

    public boolean isDisplaceable() {
        return displaceable;
    }

    public String getName() {
        return (bez != null) ? bez : "";
    }

    /**
     * Inverts sizeAbsolut, which defaults to false, so size is treated as a factor unless position
     * 16 held a positive number.
     */
    public boolean isSizeIsFactor() {
        return !sizeAbsolut;
    }

    public void setSizeIsFactor(boolean f) {
        sizeAbsolut = !f;
    }

    public final int getIdentifier() {
        return Constants.ART_PA;
    } // 1301

    public final int getMasterKey() {
        return 0x0E900000;
    } // 244318208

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
     * Writes the key and then ten values in parse order: symbol, size, pen, color, quoted name,
     * absolut as 1 or 0, angle, draw mode, layer and compaction level. Fields read from position
     * 11 on are not written.
     */
    public void appendToOutLine(StringBuffer sb) {
        sb.append(getOutKey());
        sb.append(Integer.toString(getSubKey()));
        sb.append(',');
        sb.append(Integer.toString(symbol));
        sb.append(',');
        sb.append(Float.toString(size));
        sb.append(',');
        sb.append(Integer.toString(pen));
        sb.append(',');
        sb.append(Integer.toString(color));
        sb.append(',');
        sb.append("\"" + bez + "\"");
        sb.append(',');
        sb.append(Integer.toString((absolut) ? 1 : 0));
        sb.append(',');
        sb.append(Float.toString(angle));
        sb.append(',');
        sb.append(Integer.toString(drawMode));
        sb.append(',');
        sb.append(Integer.toString(ebene));
        sb.append(',');
        sb.append(Integer.toString(stufe));
    }

    /**
     * A value's position in the enumeration selects the field. An empty value advances the
     * position and keeps the default, positions past 16 are ignored, and non-numeric input throws
     * NumberFormatException.
     */
    public static ART_PA parseOutLine(GeografArtLine gl) {
        ART_PA o = new ART_PA();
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
                    o.symbol = (short) Integer.parseInt(s);
                    break;
                case 2:
                    o.size = Float.parseFloat(s);
                    break;
                case 3:
                    o.pen = (short) Integer.parseInt(s);
                    break;
                case 4:
                    o.color = (short) Integer.parseInt(s);
                    break;
                case 5:
                    o.bez = Constants.parseString(s);
                    break;
                case 6:
                    o.absolut = (Integer.parseInt(s) > 0);
                    break;
                case 7:
                    // Parsed as a double and then rounded to float.
                    o.angle = new Double(s).floatValue();
                    break;
                case 8:
                    o.drawMode = (byte) Integer.parseInt(s);
                    break;
                case 9:
                    o.ebene = (short) Integer.parseInt(s);
                    break;
                case 10:
                    o.stufe = (short) Integer.parseInt(s);
                    break;
                case 11:
                    o.pnrMode = (byte) Integer.parseInt(s);
                    break;
                case 12:
                    o.dispMode = (byte) Integer.parseInt(s);
                    break;
                case 13:
                    o.nbz = Constants.parseString(s);
                    break;
                case 14:
                    // Any positive number makes the point displaceable; 0 or a negative number
                    // does not.
                    o.displaceable = (Integer.parseInt(s) > 0);
                    break;
                case 15:
                    o.size2 = Float.parseFloat(s);
                    break;
                case 16:
                    o.sizeAbsolut = (Integer.parseInt(s) > 0);
                    break;
            }
            i++;
        }
        return o;
    }

    /**
     * Each value is trimmed first, so a value of only blanks counts as empty and just advances the
     * position. Only positions 0 (key), 4 (symbol), 5 (angle) and 6 (size) are read; positions 1
     * to 3 and those above 6 are skipped.
     */
    public static ART_PA parseOutLine(GeografisArtLine gal) {
        ART_PA o = new ART_PA();
        int i = 0;
        Enumeration elements = gal.values();
        while (elements.hasMoreElements()) {
            String s = ((String) elements.nextElement()).trim();
            if (s.length() == 0) {
                i++;
                continue;
            }
            switch (i) {
                case 0:
                    o.setKey(Integer.parseInt(s));
                    break;
                case 4:
                    o.symbol = (short) Integer.parseInt(s);
                    break;
                case 5:
                    o.angle = new Double(s).floatValue();
                    break;
                case 6:
                    o.size = new Double(s).floatValue();
                    break;
            }
            i++;
        }
        return o;
    }

    /**
     * Only the name is replaced; symbol, size and angle keep their parsed values.
     */
    public void setGeografisKat(ART_GIS_Kat kat) {
        this.bez = kat.getBezeichnung();
    }

    public void setGeografisView(ART_GIS_View view) {
        this.pen = view.getPen();
        this.color = view.getColor();
    }

    /**
     * Copies symbol, pen, size, angle, name, absolut and drawMode into a new line art. View,
     * color, size2 and the point-only fields are not carried over. The value passed to setKey is
     * the sub key minus 100000, so a point art with sub key 100250 yields 250.
     */
    public ART_LS toART_LS() {
        ART_LS r = new ART_LS(symbol, pen, size, angle, bez, absolut, drawMode);
        r.setKey(getSubKey() - 100000);
        return r;
    }
}
