/*
 * Holds the display settings of one line art (symbol, pen, size, angle, name and draw mode) and
 * converts them to and from a comma-separated art line. parseOutLine fills the fields by position
 * from a GeografArtLine, and appendToOutLine writes them back in the same order. The setGeografis
 * methods overwrite the name and pen from category and view records. ART_PA.toART_LS also builds
 * instances from a point art through the seven-argument constructor.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografArtLine;

import java.util.Enumeration;

/**
 * Linienrelemente.
 * Sie beschreiben den Symbolsatz und symbologische Attribute jeder
 * zugewiesenen Linienart.
 *
 * @id 0x05DD
 */
public final class ART_LS extends RulesSingleElement implements RulesViewElement, RulesNameElement, RulesPenElement,
        RulesSymbolElement, RulesSizeElement, RulesAngleElement, SizePropElement {
    /**
     * Symbolart. (Aus Symbolsatz Punktliniensymbole)
     */
    private short symbol;
    /**
     * Ansichtsnummer
     **/
    private short view;
    /**
     * Strichstaerke
     */
    private short pen;
    /**
     * Symbolgroesse
     */
    private float size;
    /**
     * Skalierungsfaktor fuer 2. Seite des Symbols
     */
    private float size2;
    /**
     * Winkel -> s. PA_Satz (RichW)
     */
    private float angle;
    /**
     * Bezeichnung
     */
    private String bez;
    /**
     * 0 = Die Strichstaerke ist nicht absolut
     * 1 = absolute Strichstaerke
     */
    private boolean absolut;
    /**
     * Umgebendes Rechteck keine Punktsymbole abzumessen oder Hinzuziehen
     * der Punktsymbole bei der Bestimmung des umgebenden Rechtecks
     */
    private byte drawMode;
    /**
     * true: Groesse ist absolut
     * false: Groesse ist ein Streckenfaktor
     **/
    private boolean sizeAbsolut;

    public ART_LS() {
    }

    /**
     * Used by ART_PA.toART_LS. view, size2 and sizeAbsolut keep their defaults (0, 0.0 and false),
     * and no key is set here, so callers call setKey afterwards.
     */
    public ART_LS(short sym, short pen, float siz, float ang, String bez,
                  boolean absolut, byte drawMode) {
        symbol = sym;
        this.pen = pen;
        size = siz;
        angle = ang;
        this.bez = bez;
        this.absolut = absolut;
        this.drawMode = drawMode;
    }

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

    public int getMode() {
        return (int) drawMode;
    }

    public int getDrawMode() {
        return (int) drawMode;
    }

    public double getSize() {
        return (double) size;
    }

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

    public String getName() {
        return (bez != null) ? bez : "";
    }

    /**
     * sizeAbsolut defaults to false, so a new object, or a parsed one whose position 9 was empty
     * or absent, reports its size as a factor.
     */
    public boolean isSizeIsFactor() {
        return !sizeAbsolut;
    }

    public void setSizeIsFactor(boolean f) {
        sizeAbsolut = !f;
    }

    public final int getIdentifier() {
        return Constants.ART_LS;
    }  // 1501

    public final int getMasterKey() {
        return 0x0EB00000;
    }  // 246415360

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
     * Writes the key and then seven comma-separated values, in the order parseOutLine reads
     * positions 1 to 7. absolut becomes 1 or 0, and the name is wrapped in double quotes.
     */
    public void appendToOutLine(StringBuffer sb) {
        sb.append(getOutKey());
        sb.append(Integer.toString(getSubKey()));
        sb.append(',');
        sb.append(Integer.toString(symbol));
        sb.append(',');
        sb.append(Integer.toString(pen));
        sb.append(',');
        sb.append(Float.toString(size));
        sb.append(',');
        sb.append(Float.toString(angle));
        sb.append(',');
        sb.append("\"" + bez + "\"");
        sb.append(',');
        sb.append(Integer.toString((absolut) ? 1 : 0));
        sb.append(',');
        sb.append(Integer.toString(drawMode));
    }

    /**
     * A value's position in the enumeration picks the target field. An empty value still advances
     * the position and leaves that field at its default, and positions past 9 are ignored.
     * Non-numeric text makes parseInt or parseFloat throw NumberFormatException.
     */
    public static ART_LS parseOutLine(GeografArtLine gl) {
        ART_LS o = new ART_LS();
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
                    // The int is narrowed to short, so values outside -32768..32767 wrap; for
                    // example, 70000 becomes 4464.
                    o.symbol = (short) Integer.parseInt(s);
                    break;
                case 2:
                    o.pen = (short) Integer.parseInt(s);
                    break;
                case 3:
                    o.size = Float.parseFloat(s);
                    break;
                case 4:
                    o.angle = Float.parseFloat(s);
                    break;
                case 5:
                    o.bez = Constants.parseString(s);
                    break;
                case 6:
                    // Any positive number counts as true; 0 and negative values give false.
                    o.absolut = (Integer.parseInt(s) > 0);
                    break;
                case 7:
                    o.drawMode = (byte) Integer.parseInt(s);
                    break;
                case 8:
                    o.size2 = Float.parseFloat(s);
                    break;
                case 9:
                    o.sizeAbsolut = (Integer.parseInt(s) > 0);
                    break;
            }
            i++;
        }
        return o;
    }

    /**
     * Only the name is replaced; symbol, size and the other fields keep their parsed values.
     */
    public void setGeografisKat(ART_GIS_Kat kat) {
        this.bez = kat.getBezeichnung();
    }

    public void setGeografisView(ART_GIS_View view) {
        this.pen = view.getPen();
    }
}
