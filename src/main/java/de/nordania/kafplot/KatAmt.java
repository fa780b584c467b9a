/*
 * Keeps a process-wide catalogue of KatAmt objects in one static Hashtable keyed by Integer
 * number. Each entry holds a number, a name and writer options whose defaults are copied from
 * static properties of several writer classes when the object is built. load() fills the catalogue
 * from a line-based text stream: a line starting with a digit creates and registers a new entry,
 * and the following Format.variable=value lines overwrite options of that entry. Lookups go by
 * number or by name. readObject and writeObject carry only the number and name through a binary
 * stream.
 */
package de.nordania.kafplot;

import de.nordania.kafplot.io.FortfuehrungIOProperties;
import de.nordania.kafplot.io.GgRissWriter;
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

/**
 * Diese Klasse dient der Verwaltung von Katasteraemtern. Diese werden statisch
 * und global gehalten.
 *
 */
public class KatAmt {

    /**
     * Used only by the name lookup: when the data model is 2, entries whose number exceeds this
     * bound are skipped.
     */
    private static final int MAX_ALKIS_NR = 999999;

    /**
     * Shared by all callers in the process; keys are Integer numbers, and a later put with the
     * same number replaces the earlier entry.
     */
    private static final java.util.Hashtable aemter = new java.util.Hashtable();
    /**
     * Also the catalogue key; changing it through setNummer does not re-key an entry already
     * stored in the table.
     */
    private int nr;
    private String name;

    // optionen zum Schreiben von Rissen. initialisiere mit
    // Default-Einstellungen
    /** mit Grenzen? */
    public boolean withGrenzen =
            KatasternachweisIOProperties.WRITE_WITH_GRENZEN;
    /** mit Gebaeude? */
    public boolean withGebaeude =
            KatasternachweisIOProperties.WRITE_WITH_GEBAEUDE;
    /** kurzes Rissformat? */
    public boolean shortRissFormat =
            KatasternachweisIOProperties.WRITE_SHORT_LINES;
    /** Rissbemerkung? */
    public boolean withRissBemerkung =
            KatasternachweisIOProperties.WRITE_RISS_BEMERKUNG;
    /** Rissbestimmung? */
    public boolean withRissBestimmung =
            KatasternachweisIOProperties.WRITE_RISS_BESTIMMUNG;
    /** Kontrollbestimmung? */
    public boolean withRissKontrolle =
            KatasternachweisIOProperties.WRITE_RISS_KONTROLLE;
    /** Risse mit kombinierten Messungen? */
    public boolean withRissKombiMess =
            KatasternachweisIOProperties.WRITE_RISS_KOMBI_MESS;
    /**
     * Ident-Titel schreiben?
     */
    public boolean writeIdentTitel =
            KatasternachweisIOProperties.WRITE_IDENT_TITEL;
    /**
     * lokale Punktkennung?
     */
    public boolean writeLokalPunkt =
            KatasternachweisIOProperties.WRITE_LOKAL_PUNKT;
    /** SAP/LSP-Punkte? */
    public boolean writeSapLsp =
            KatasternachweisIOProperties.WRITE_SAP_LSP;
    /** Gewichte verwenden? */
    public boolean useGewichte =
            KatasternachweisIOProperties.USE_GEWICHTE;
    /** Format in mm? */
    public boolean formatMM = KatasternachweisIOProperties.FORMAT_MM;

    /** Punktnummer parsen? */
    public boolean parsePointNumber =
            KatasternachweisIOProperties.PARSE_POINT_NUMBER;

    /**
     * load() sets the four test flags only when the variable name matches case exactly, e.g.
     * testLsp but not TESTLSP.
     */
    public boolean testLsp = KatasternachweisIOProperties.TEST_LSP;
    public boolean testSp = KatasternachweisIOProperties.TEST_SP;
    public boolean testLga = KatasternachweisIOProperties.TEST_LGA;
    public boolean testLzk = KatasternachweisIOProperties.TEST_LZK;


    // optionen zum Schreiben von EDBS-Fortfuehrungsfaellen. initialisiere mit
    // Default-Einstellungen
    public int outLga = 0;
    /** mit Standard-Oska? */
    public boolean withEdbsOska = false;

    // optionen zum Schreiben von Fortfuehrungsfaellen. initialisiere mit
    // Default-Einstellungen
    /** mit End-Nummer? */
    public boolean withFortfEndNr =
            FortfuehrungIOProperties.WRITE_END_NUMMER;
    /** mit End-Area? */
    public boolean withFortfEndArea =
            FortfuehrungIOProperties.WRITE_END_AREA;
    /** mit Void-Line? */
    public boolean withVoidLine =
            FortfuehrungIOProperties.WRITE_VOID_LINE;


    // optionen fuer den GgRissWriter. initialisiere mit
    // Default-Einstellungen
    public boolean differPnr = GgRissWriter.DIFFER_PNR;
    public boolean differLen = GgRissWriter.DIFFER_LEN;
    public boolean differGre = GgRissWriter.DIFFER_GRE;


    // differenz bei der Dokumentation
    public double diffDoku = FortfuehrungIOProperties.DIFF_DOKU;


    /**
     * Unlike the boolean options, load() stores the parsed integer here as is, with 0 when the
     * value is not numeric.
     */
    public int maxAnschlussStatus =
            KatasternachweisIOProperties.MAX_ANSCHLUSS_STATUS;

    // Kennung fuer Altpunkte
    public String altpunktKennung =
            KatasternachweisIOProperties.ALTPUNKT_KENNUNG;

    // eigene property-vat-Datei
    public String vatProperties = null;


    /**
     * Yields number 0 and a null name; readObject uses this and then sets both fields directly.
     */
    public KatAmt() {
        this(0, null);
    }

    /**
     * @param number Nummer
     * @param name Name
     */
    public KatAmt(int number, String name) {
        // Overrides the false initialiser with the current EDBS setting for each new object; the
        // field initialisers run before this line, so all other options reflect the static
        // defaults at construction time.
        withEdbsOska = EdbsIOProperties.isOutStandardOska();

        nr = number;
        this.name = name;
    }

    public void setNummer(int number) {
        nr = number;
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
     * Builds one amt element whose id and name attributes are produced by XmlIOProperties from the
     * number and the name.
     */
    public String toXmlLine() {
        return XmlIOProperties.data("amt", new String[] {
                    XmlIOProperties.att("id", Integer.toString(nr)),
                    XmlIOProperties.att("name", name)
                });
    }

    /**
     * Reads until end of stream and registers entries as it goes, so entries parsed before a
     * failing line remain in the catalogue. Every IOException from parsing is rethrown with the
     * line number prepended.
     */
    public static void load(final InputStream ips) throws IOException {

        LineNumberReader lnr = null;

        try {
            lnr = PropertyLoader.createReader(ips);

            // Entry that the following variable lines modify; it stays null until the first number
            // line.
            KatAmt katAmt = null;

            String line = null;
            while ((line = lnr.readLine()) != null) {
                // The comment and empty tests run on the untrimmed line, so only a # in the first
                // column marks a comment; an indented # line falls through to the definition
                // branch.
                if (line.length() == 0
                || line.startsWith("#")) {

                    continue;
                }

                line = line.trim();
                // Lines made only of whitespace become empty after trimming and are skipped here.
                if (line.length() == 0) {
                    continue;
                }

                // A leading digit marks a number line such as 12=Nord_Amt; anything else is parsed
                // as a Format.variable=value definition.
                if (Character.isDigit(line.charAt(0))) {

                    // Zeile enthaelt eine Amt-Nummer

                    StringTokenizer st = new StringTokenizer(line, "=");
                    if (!st.hasMoreElements()) {
                        throw new IOException("fehlende Werte");
                    }

                    int number = 0;
                    try {
                        number = Integer.parseInt(st.nextToken().trim());
                    } catch (NumberFormatException nfe) {
                        throw new IOException("nicht numerischer Schlüssel");
                    }
                    // A number line without a value, such as 12 alone or 12=, fails here.
                    if (!st.hasMoreElements()) {
                        throw new IOException("fehlender Wert");
                    }
                    // StringTokenizer skips empty tokens and only the second token is read, so any
                    // text after a further = is ignored.
                    String value = st.nextToken().trim();
                    // Underscores stand for blanks in the name, so Nord_Amt is stored as Nord Amt.
                    value = value.replace('_', ' ');

                    katAmt = new KatAmt(number, value);
                    // A repeated number replaces the earlier entry, and the following definitions
                    // apply only to the new object.
                    aemter.put(new Integer(number), katAmt);
                } else {

                    // Zeile enthaelt eine variable Definition

                    StringTokenizer st = new StringTokenizer(line, "=");

                    String format = null;
                    String var = null;
                    String valS = null;
                    int valI = 0;

                    try {
                        String tmpVar = st.nextToken().trim();
                        // Splits at the first dot, so KatasternachweisWriter.mitGrenzen gives that
                        // format and the variable mitGrenzen. Without a dot, format and variable
                        // get the same whole key, which matches no variable name, so such a line
                        // always ends in an unknown-variable error.
                        int idx = tmpVar.indexOf(".");
                        if (idx >= 0) {
                            format = tmpVar.substring(0, idx);
                            var = tmpVar.substring(idx + 1);
                        } else {
                            format = tmpVar;
                            var = tmpVar;
                        }

                        // A definition without a value, such as EdbsWriter.lsp alone, raises
                        // NoSuchElementException, which is turned into the IOException below.
                        valS = st.nextToken().trim();
                    } catch (Exception ex) {
                        throw new IOException(
                                "ungültige Variablendefinition");
                    }
                    try {
                        // Non-numeric values become 0, so for the boolean options anything but a
                        // positive integer, such as true or yes, yields false.
                        valI = Integer.parseInt(valS);
                    } catch (Exception ex) {
                        valI = 0;
                    }

                    // Checked only after the key and value were parsed, so a malformed definition
                    // reports its own error first.
                    if (katAmt == null) {
                        throw new IOException(
                                "Variablendefinition ohne vorherige Angabe eines Amtes");
                    }

                    // Format names and most variable names compare case-insensitively. Each
                    // recognised name sets one field and moves on to the next line; an
                    // unrecognised name aborts the load.
                    if (format.equalsIgnoreCase("KatasternachweisWriter")) {
                        if (var.equalsIgnoreCase("mitGrenzen")) {
                            katAmt.withGrenzen = (valI > 0);
                            continue;
                        }
                        if (var.equalsIgnoreCase("mitGebaeude")) {
                            katAmt.withGebaeude = (valI > 0);
                            continue;
                        }
                        if (var.equalsIgnoreCase("mitRissBemerkungen")) {
                            katAmt.withRissBemerkung = (valI > 0);
                            continue;
                        }
                        if (var.equalsIgnoreCase("mitBestimmung")) {
                            katAmt.withRissBestimmung = (valI > 0);
                            continue;
                        }
                        if (var.equalsIgnoreCase("mitKontrollBestimmung")) {
                            katAmt.withRissKontrolle = (valI > 0);
                            continue;
                        }
                        if (var.equalsIgnoreCase("mitMessungKombiniert")) {
                            katAmt.withRissKombiMess = (valI > 0);
                            continue;
                        }
                        if (var.equalsIgnoreCase("kurzLaenge")) {
                            katAmt.shortRissFormat = (valI > 0);
                            continue;
                        }
                        if (var.equalsIgnoreCase("identTitel")) {
                            katAmt.writeIdentTitel = (valI > 0);
                            continue;
                        }
                        if (var.equalsIgnoreCase("mitLokalPunkt")) {
                            katAmt.writeLokalPunkt = (valI > 0);
                            continue;
                        }
                        if (var.equalsIgnoreCase("mitSapLsp")) {
                            katAmt.writeSapLsp = (valI > 0);
                            continue;
                        }
                        if (var.equalsIgnoreCase("mitGewichte")) {
                            katAmt.useGewichte = (valI > 0);
                            continue;
                        }
                        if (var.equalsIgnoreCase("formatMM")) {
                            katAmt.formatMM = (valI > 0);
                            continue;
                        }
                        if (var.equalsIgnoreCase("parsePointNumber")) {
                            katAmt.parsePointNumber = (valI > 0);
                            continue;
                        }
                        if (var.equalsIgnoreCase("maxAnschlussStatus")) {
                            katAmt.maxAnschlussStatus = valI;
                            continue;
                        }
                        // The names altpunktKennung and the four test flags compare
                        // case-sensitively, and altpunktKennung keeps the raw string value.
                        if (var.equals("altpunktKennung")) {
                            katAmt.altpunktKennung = valS;
                            continue;
                        }
                        if (var.equals("testLsp")) {
                            katAmt.testLsp = valI > 0;
                            continue;
                        }
                        if (var.equals("testSp")) {
                            katAmt.testSp = valI > 0;
                            continue;
                        }
                        if (var.equals("testLga")) {
                            katAmt.testLga = valI > 0;
                            continue;
                        }
                        if (var.equals("testLzk")) {
                            katAmt.testLzk = valI > 0;
                            continue;
                        }
                        throw new IOException("unbekannte Variable: " + var);
                    } else
                    if (format.equalsIgnoreCase("EdbsWriter")) {
                        if (var.equalsIgnoreCase("lsp")) {
                            // The lsp value is stored as an integer in outLga.
                            katAmt.outLga = valI;
                            continue;
                        }
                        if (var.equalsIgnoreCase("oska")) {
                            katAmt.withEdbsOska = (valI > 0);
                            continue;
                        }
                        throw new IOException("unbekannte Variable: " + var);
                    } else
                    if (format.equalsIgnoreCase("FortfuehrungWriter")) {
                        if (var.equalsIgnoreCase("endNummer")) {
                            katAmt.withFortfEndNr = (valI > 0);
                            continue;
                        }
                        if (var.equalsIgnoreCase("endArea")) {
                            katAmt.withFortfEndArea = (valI > 0);
                            continue;
                        }
                        if (var.equalsIgnoreCase("voidLine")) {
                            katAmt.withVoidLine = (valI > 0);
                            continue;
                        }
                        if (var.equalsIgnoreCase("diffDoku")) {
                            try {
                                // Parsed as a double from the raw text, so a value like 0.5 works
                                // here although valI became 0; a non-numeric value aborts the
                                // load.
                                katAmt.diffDoku = new Double(valS);
                            } catch (Exception ex) {
                                throw new IOException("ungültiger Wert: "
                                        + valS);
                            }
                            continue;
                        }
                        throw new IOException("unbekannte Variable: " + var);
                    } else
                    if (format.equalsIgnoreCase("PropertyLoader")) {
                        if (var.equalsIgnoreCase("vat")) {
                            // Stores the raw value as this entry's own property file name; nothing
                            // is loaded at this point.
                            katAmt.vatProperties = valS;
                            continue;
                        }
                        throw new IOException("unbekannte Variable: " + var);
                    } else
                    if (format.equalsIgnoreCase("GgRissWriter")) {
                        if (var.equalsIgnoreCase("differPnr")) {
                            katAmt.differPnr = (valI > 0);
                            continue;
                        }
                        if (var.equalsIgnoreCase("differLen")) {
                            katAmt.differLen = (valI > 0);
                            continue;
                        }
                        if (var.equalsIgnoreCase("differGre")) {
                            katAmt.differGre = (valI > 0);
                            continue;
                        }
                        throw new IOException("unbekannte Variable: " + var);
                    } else {
                        // Any prefix other than the five handled formats ends the load.
                        throw new IOException("unbekannte Variable: " + format);
                    }
                }
            }
        } catch (IOException ioe) {
            // getLineNumber counts the lines read so far, normally the line being handled when the
            // error arose; 0 is used if the reader was never created.
            throw new IOException(
                    "Fehler in Zeile: "
                    + ((lnr != null)
                        ? lnr.getLineNumber()
                        : 0)
                    + "\n"
                    + ioe.getMessage());
        }
    }

    /**
     * Liefert das KatAmt zur (uebergebenen) Key (=Amtsnummer).
     * Rueckgabewert ist null, wenn das Amt nicht existiert.
     */
    public static KatAmt getKatAmt(int nummer) {
        // Exact number only; unlike the String overload, short numbers are not extended.
        return (KatAmt)aemter.get(new Integer(nummer));

    }

    /**
     * Liefert das KatAmt zur (uebergebenen) Key (=Amtsnummer oder Amtsname).
     * Rueckgabewert ist null, wenn das Amt nicht existiert.
     */
    public static KatAmt getKatAmt(String amtsnummerOrName) {
        if (amtsnummerOrName == null) {
            return null;
        }

        // Numeric strings are always looked up by number and never by name, so a name made only of
        // digits cannot be found here.
        if (IFormat.isNumber(amtsnummerOrName)) {
            // kurze Amtsnummern werden um 120000 ergaenzt
            int nummer = Integer.parseInt(amtsnummerOrName);
            // For example, 4711 becomes 124711, while 130100 is used unchanged.
            if (nummer < 100000) {
                nummer += 120000;
            }

            return (KatAmt)aemter.get(new Integer(nummer));
        }

        // gebe zum (uebergebenen) Namen das AMT zurueck

        final boolean checkAlkisNr =
             DataBase.model.getModel() == 2;

        // Linear scan in Hashtable order, which is unspecified, so with duplicate names any one of
        // them may be returned.
        Enumeration enumer = aemter.elements();
        while (enumer.hasMoreElements()) {
            KatAmt tmpAmt = (KatAmt)enumer.nextElement();

            // With data model 2, only entries numbered up to 999999 can be found by name.
            if (checkAlkisNr
            && tmpAmt.nr > MAX_ALKIS_NR) {

                continue;
            }

            // The match is exact and case-sensitive, against the stored name after load() replaced
            // underscores.
            if (amtsnummerOrName.equals(tmpAmt.name)) {
                return tmpAmt;
            }
        }
        return null;
    }

    public static Hashtable getKatAmtList() {
        // Returns the shared table itself, so changes made by the caller alter the catalogue.
        return aemter;
    }

    public static Enumeration elements() {
        return aemter.elements();
    }

    /**
     * Only the number and the name are written, in the order readObject reads them back.
     */
    public void writeObject(final DataOutput output) throws IOException {
        output.writeInt(nr);
        KafPlotIOConstants.writeString(output, name);
    }

    /**
     * Liefert ein KatAmt.
     */
    public static KatAmt readObject(final DataInput input) throws IOException {

        // The result is not put into the catalogue; saveObject does that, and all options keep
        // their construction defaults.
        KatAmt katAmt = new KatAmt();

        katAmt.nr = input.readInt();
        katAmt.name = KafPlotIOConstants.readString(input);

        return katAmt;
    }

    /**
     * Speichert das uebergebene KatAmt in den Katalog.
     */
    public static void saveObject(final KatAmt katAmt) {
        if (katAmt == null) {
            // Rejects null explicitly before nr is read.
            throw new NullPointerException("KatAmt");
        }

        // Replaces any entry already stored under the same number.
        aemter.put(new Integer(katAmt.nr), katAmt);
    }

    /* *
     * @return Klasse: [Nummer=Name]
     */
    public String toString() {
        // The number is formatted through IFormat.i, and the name is appended as is, even when it
        // is null.
        return getClass().getName() + "["
                + IFormat.i.format(nr).toString()
                + "="
                + name
                + "]";
    }

}
