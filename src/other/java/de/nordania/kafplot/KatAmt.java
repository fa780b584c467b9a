/*
 * Registry of offices read from a register text, plus the per-office output options the writers
 * use. Each KatAmt starts with its option fields copied from the IO property defaults. load then
 * overrides them line by line: a line starting with a digit creates an office and makes it
 * current, and each following "module.var = value" line sets an option on that current office. All
 * offices live in the static table aemter, keyed by number. Lookups go through getKatAmt by number
 * or by name, and saveObject adds or replaces entries. writeObject and readObject carry only
 * number and name in binary form.
 */
package de.nordania.kafplot;

import de.nordania.kafplot.io.FortfuehrungIOProperties;
import de.nordania.kafplot.io.KafPlotIOConstants;
import de.nordania.kafplot.io.KatasternachweisIOProperties;
import de.nordania.kafplot.io.edbs.EdbsIOProperties;
import de.nordania.kafplot.io.xml.XmlIOProperties;
import de.nordania.text.IFormat;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class KatAmt {

    /**
     * Offices with a number above this bound are skipped by the name lookup when the data model
     * reports model 2.
     */
    private static final int MAX_ALKIS_NR = 999999;

    /**
     * Shared static table keyed by Integer office number; putting a second office with the same
     * number replaces the first.
     */
    private static final Hashtable aemter = new Hashtable();

    private int nr;
    private String name;

    /**
     * These defaults are copied when an instance is built, so each office gets its own copy, which
     * load may override per office.
     */
    public boolean withGrenzen = KatasternachweisIOProperties.WRITE_WITH_GRENZEN;
    public boolean withGebaeude = KatasternachweisIOProperties.WRITE_WITH_GEBAEUDE;
    public boolean shortRissFormat = KatasternachweisIOProperties.WRITE_SHORT_LINES;
    public boolean withRissBemerkung = KatasternachweisIOProperties.WRITE_RISS_BEMERKUNG;
    public boolean withRissBestimmung = KatasternachweisIOProperties.WRITE_RISS_BESTIMMUNG;
    public boolean withRissKontrolle = KatasternachweisIOProperties.WRITE_RISS_KONTROLLE;
    public boolean withRissKombiMess = KatasternachweisIOProperties.WRITE_RISS_KOMBI_MESS;
    public boolean writeIdentTitel = KatasternachweisIOProperties.WRITE_IDENT_TITEL;
    public boolean writeLokalPunkt = KatasternachweisIOProperties.WRITE_LOKAL_PUNKT;
    public boolean writeSapLsp = KatasternachweisIOProperties.WRITE_SAP_LSP;
    public boolean useGewichte = KatasternachweisIOProperties.USE_GEWICHTE;
    public boolean formatMM = KatasternachweisIOProperties.FORMAT_MM;
    public boolean parsePointNumber = KatasternachweisIOProperties.PARSE_POINT_NUMBER;
    public boolean testLsp = KatasternachweisIOProperties.TEST_LSP;
    public boolean testSp = KatasternachweisIOProperties.TEST_SP;
    public boolean testLga = KatasternachweisIOProperties.TEST_LGA;
    public boolean testLzk = KatasternachweisIOProperties.TEST_LZK;

    /**
     * The constructor overwrites this initial value with EdbsIOProperties.isOutStandardOska(),
     * because field initializers run before the constructor body.
     */
    public boolean withEdbsOska = false;

    public boolean withFortfEndNr = FortfuehrungIOProperties.WRITE_END_NUMMER;
    public boolean withFortfEndArea = FortfuehrungIOProperties.WRITE_END_AREA;
    public boolean withVoidLine = FortfuehrungIOProperties.WRITE_VOID_LINE;
    public double diffDoku = FortfuehrungIOProperties.DIFF_DOKU;

    /**
     * Raw integer taken from the EdbsWriter "lsp" register entry.
     */
    public int outLga = 0;

    public int maxAnschlussStatus = KatasternachweisIOProperties.MAX_ANSCHLUSS_STATUS;
    public String altpunktKennung = KatasternachweisIOProperties.ALTPUNKT_KENNUNG;

    /**
     * Stays null unless a "PropertyLoader.vat" line is read for this office; the value is kept as
     * text.
     */
    public String vatProperties = null;

    public KatAmt() {
        // Used by readObject, which fills number and name directly afterwards.
        this(0, null);
    }

    public KatAmt(int nr, String name) {
        withEdbsOska = EdbsIOProperties.isOutStandardOska();
        this.nr = nr;
        this.name = name;
    }

    public void setNummer(int nr) {
        this.nr = nr;
    }

    public int getNummer() {
        return nr;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Emits an "amt" element with attributes id (the number as decimal text) and name, built by
     * the XmlIOProperties helpers.
     */
    public String toXmlLine() {
        return XmlIOProperties.data("amt", new String[]{
            XmlIOProperties.att("id", Integer.toString(nr)),
            XmlIOProperties.att("name", name)
        });
    }

    /**
     * @param ipr Inputstream für das Amtsregister
     */
    public static void load(InputStream ipr) throws IOException {
        // Declared outside the try so the catch below can still ask it for the current line
        // number.
        LineNumberReader brr = null;
        try {
            brr = PropertyLoader.createReader(ipr);

            String rdl = null;
            KatAmt katAmt = null;

            while ((rdl = brr.readLine()) != null) {

                // Only a '#' in the very first column marks a comment; an indented '#' line
                // survives this test and reaches the parameter parsing below.
                if (rdl.length() == 0 || rdl.startsWith("#")) {
                    continue;
                }

                String zl = rdl.trim();

                if (zl.length() == 0) {
                    continue;
                }

                // Office line, e.g. "123 = Alt_Stadt" gives number 123 and name "Alt Stadt". Only
                // the text up to the next '=' is used as the name; StringTokenizer skips empty
                // tokens, so "123==X" also yields name "X".
                if (Character.isDigit(zl.charAt(0))) { // Amtsnummer = Amtsname

                    StringTokenizer sttr = new StringTokenizer(zl, "=");

                    if (!sttr.hasMoreElements()) {
                        throw new IOException("fehlende Werte");
                    }

                    int amtNr = 0;

                    try {
                        amtNr = Integer.parseInt(sttr.nextToken().trim());
                    }

                    catch (NumberFormatException ne) {
                        // Re-wrapped by the outer catch, which prefixes the line number.
                        throw new IOException("nicht numerischer Schlüssel");
                    }

                    if (!sttr.hasMoreElements()) {
                        throw new IOException("fehlender Wert");
                    }

                    String amtName = sttr.nextToken().trim();
                    amtName = amtName.replace('_', ' ');

                    // The new office becomes the target of all following parameter lines until the
                    // next office line.
                    katAmt = new KatAmt(amtNr, amtName);

                    aemter.put(new Integer(amtNr), katAmt);

                    continue;
                }

                // it's a parameter definition

                StringTokenizer sttr = new StringTokenizer(zl, "=");

                String module = null;
                String var = null;
                String val = null;
                int ival = 0;

                // A line without a second token, e.g. no '=' at all, makes nextToken throw
                // NoSuchElementException, which becomes the "ungültige Variablendefinition" error.
                try {
                    String s = sttr.nextToken().trim();
                    int pos = s.indexOf(".");
                    if (pos >= 0) {
                        module = s.substring(0, pos);
                        var = s.substring(pos + 1);
                    } else {
                        module = s;
                        var = s;
                    }
                    val = sttr.nextToken().trim();
                    ival = 0;
                } catch (Exception n) {
                    throw new IOException("ungültige Variablendefinition");
                }

                // ival stays 0 for non-numeric text, so a boolean option is true only for a
                // positive integer: "1" sets true, while "0", "-1" or "ja" set false.
                try {
                    ival = Integer.parseInt(val);
                } catch (Exception n) {
                    // no number, value can be string
                }

                // Checked only after the line was parsed, so a malformed line before any office
                // reports the syntax error rather than this one.
                if (katAmt == null) {
                    throw new IOException("Variablendefinition ohne vorherige Angabe eines Amtes");
                }

                // Module names match case-insensitively, as do most variable names;
                // altpunktKennung, testLsp, testSp, testLga and testLzk use equals and must match
                // case exactly.
                if (module.equalsIgnoreCase("KatasternachweisWriter")) {
                    if (var.equalsIgnoreCase("mitGrenzen")) {
                        katAmt.withGrenzen = ival > 0;
                    } else if (var.equalsIgnoreCase("mitGebaeude")) {
                        katAmt.withGebaeude = ival > 0;
                    } else if (var.equalsIgnoreCase("mitRissBemerkungen")) {
                        katAmt.withRissBemerkung = ival > 0;
                    } else if (var.equalsIgnoreCase("mitBestimmung")) {
                        katAmt.withRissBestimmung = ival > 0;
                    } else if (var.equalsIgnoreCase("mitKontrollBestimmung")) {
                        katAmt.withRissKontrolle = ival > 0;
                    } else if (var.equalsIgnoreCase("mitMessungKombiniert")) {
                        katAmt.withRissKombiMess = ival > 0;
                    } else if (var.equalsIgnoreCase("kurzLaenge")) {
                        katAmt.shortRissFormat = ival > 0;
                    } else if (var.equalsIgnoreCase("identTitel")) {
                        katAmt.writeIdentTitel = ival > 0;
                    } else if (var.equalsIgnoreCase("mitLokalPunkt")) {
                        katAmt.writeLokalPunkt = ival > 0;
                    } else if (var.equalsIgnoreCase("mitSapLsp")) {
                        katAmt.writeSapLsp = ival > 0;
                    } else if (var.equalsIgnoreCase("mitGewichte")) {
                        katAmt.useGewichte = ival > 0;
                    } else if (var.equalsIgnoreCase("formatMM")) {
                        katAmt.formatMM = ival > 0;
                    } else if (var.equalsIgnoreCase("parsePointNumber")) {
                        katAmt.parsePointNumber = ival > 0;
                    } else if (var.equalsIgnoreCase("maxAnschlussStatus")) {
                        // Taken as the raw integer; a non-numeric value yields 0.
                        katAmt.maxAnschlussStatus = ival;
                    } else if (var.equals("altpunktKennung")) {
                        // Uses the text value as it stands, not ival.
                        katAmt.altpunktKennung = val;
                    } else if (var.equals("testLsp")) {
                        katAmt.testLsp = ival > 0;
                    } else if (var.equals("testSp")) {
                        katAmt.testSp = ival > 0;
                    } else if (var.equals("testLga")) {
                        katAmt.testLga = ival > 0;
                    } else if (var.equals("testLzk")) {
                        katAmt.testLzk = ival > 0;
                    } else {
                        throw new IOException("unbekannte Variable: " + var);
                    }
                } else if (module.equalsIgnoreCase("EdbsWriter")) {
                    if (var.equalsIgnoreCase("lsp")) {
                        // Raw integer; a non-numeric value yields 0.
                        katAmt.outLga = ival;
                    } else if (var.equalsIgnoreCase("oska")) {
                        katAmt.withEdbsOska = (ival > 0);
                    } else {
                        throw new IOException("unbekannte Variable: " + var);
                    }
                } else if (module.equalsIgnoreCase("FortfuehrungWriter")) {
                    if (var.equalsIgnoreCase("endNummer")) {
                        katAmt.withFortfEndNr = ival > 0;
                    } else if (var.equalsIgnoreCase("endArea")) {
                        katAmt.withFortfEndArea = ival > 0;
                    } else if (var.equalsIgnoreCase("voidLine")) {
                        katAmt.withVoidLine = ival > 0;
                    } else if (var.equalsIgnoreCase("diffDoku")) {
                        try {
                            // Parsed from the text itself, so decimals such as "0.5" are accepted,
                            // unlike the integer-based options above.
                            katAmt.diffDoku = (new Double(val)).doubleValue();
                        } catch (Exception de) {
                            throw new IOException("ungültiger Wert: " + val);
                        }
                    } else {
                        throw new IOException("unbekannte Variable: " + var);
                    }
                } else if (module.equalsIgnoreCase("PropertyLoader")) {
                    if (var.equalsIgnoreCase("vat")) {
                        katAmt.vatProperties = val; // string!
                    } else {
                        throw new IOException("unbekannte Variable: " + var);
                    }
                } else {
                    throw new IOException("unbekannte Variable: " + module);
                }
            }

        } catch (IOException ie) {
            // Every IOException from the loop, including read errors, is replaced by a new one
            // whose message starts with the LineNumberReader count, i.e. the line just read; only
            // the message text of the original is kept.
            throw new IOException("Fehler in Zeile: " + (brr != null ? brr.getLineNumber() : 0) + "\n" + ie.getMessage());
        }
    }

    /**
     * Returns null when no office with that number is registered.
     */
    public static KatAmt getKatAmt(int nr) {
        Integer i = new Integer(nr);
        return (KatAmt) aemter.get(i);
    }

    public static KatAmt getKatAmt(String name) {

        if (name == null) {
            return null;
        }

        // Numeric names are looked up by number; values below 100000 get 120000 added first, so
        // "42" looks up 120042 while "130001" is used unchanged.
        if (IFormat.isNumber(name)) {
            int i = Integer.parseInt(name);
            if (i < 100000) { // alte Schlüssel testen
                i += 120000;
            }
            Integer iNr = new Integer(i);
            return (KatAmt) aemter.get(iNr);
        }

        // wenn langer Schlüsel, dann nur im OSKA-Modell
        boolean onlySimpleAemter = (DataBase.model.getModel() == 2);

        // Name match is exact and case-sensitive. Hashtable iteration order is unspecified, so
        // with duplicate names any one of them may be returned; null when none matches.
        Enumeration e = aemter.elements();
        while (e.hasMoreElements()) {
            KatAmt kAmt = (KatAmt) e.nextElement();

            if (onlySimpleAemter && kAmt.nr > MAX_ALKIS_NR) {
                continue;
            }

            if (name.equals(kAmt.name)) {
                return kAmt;
            }
        }
        return null;
    }

    /**
     * Returns the shared table itself, so changes made through it change the registry.
     */
    public static Hashtable getKatAmtList() {
        return aemter;
    }

    public static Enumeration elements() {
        return aemter.elements();
    }

    /**
     * Writes only number then name; readObject reads them back in the same order, and the option
     * fields are not stored.
     */
    public void writeObject(DataOutput dout) throws IOException {
        dout.writeInt(nr);
        KafPlotIOConstants.writeString(dout, name);
    }

    /**
     * The result has default options and is not registered; saveObject adds it to the table.
     */
    public static KatAmt readObject(DataInput din) throws IOException {
        KatAmt katAmt = new KatAmt();
        katAmt.nr = din.readInt();
        katAmt.name = KafPlotIOConstants.readString(din);
        return katAmt;
    }

    public static void saveObject(KatAmt o) {
        if (o == null) {
            throw new NullPointerException("KatAmt");
        }

        // Replaces any office already stored under the same number.
        aemter.put(new Integer(o.nr), o);
    }

    public String toString() {
        // Class name followed by "[number=name]", the number formatted by IFormat.i.
        return getClass().getName() + "[" + IFormat.i.format(nr).toString() + "=" + name + "]";
    }

}
