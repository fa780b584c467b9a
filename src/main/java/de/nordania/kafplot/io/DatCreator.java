/*
 * Builds a KAFKA order file (.dat) from an exchange file and settings: it either writes a new file
 * in a fixed block order or re-emits an existing one with new data put in at the right places.
 * parse() is the only entry point. It backs up an existing .dat to a .bak file beside it, lets
 * GeoFileImporter fill the point, measurement, condition, transformation and object collections
 * from inFile, and then writes through one PrintWriter. The private helpers turn imported objects
 * into lines, while writeDat emits fixed sample and legend text for a section code, chosen by the
 * public boolean flags. The layout depends on the static KafkaIOProperties.datVersion, which parse
 * sets either to a default or from the old file's version line.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IException;
import de.nordania.awt.IFrame;
import de.nordania.io.FileCopier;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.Bedingung;
import de.nordania.kafplot.DatContainer;
import de.nordania.kafplot.DataContainerTable;
import de.nordania.kafplot.Ebene;
import de.nordania.kafplot.FlurstueckTable;
import de.nordania.kafplot.GebaeudeTable;
import de.nordania.kafplot.GeoFileImporter;
import de.nordania.kafplot.KafDatProperties;
import de.nordania.kafplot.KafPlotVersion;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameter;
import de.nordania.kafplot.Riss;
import de.nordania.kafplot.TopObjectTable;
import de.nordania.kafplot.TrafoPunkt;
import de.nordania.kafplot.TrafoSystem;
import de.nordania.kafplot.TrafoSystemTable;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.kafplot.io.dat.SteuerDaten;
import de.nordania.text.GeoNumberFormat;

import java.io.File;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Der DatCreator übernimmt Koordinaten-, Mess- und Objektdaten von Austauschdateien, und baut mit weiteren Angaben
 * eine neue KAFKA-Auftragsdatei auf oder ergänzt eine bestehende.
 */
public class DatCreator {

    private static final String TITLE   = "DatCreator";
    /**
     * Written into the "C!KafDatVersion" header line by the AUFTRAG_DATEN template; it does not
     * follow KafkaIOProperties.datVersion.
     */
    private static final String VERSION = "2.0";

    // Sections

    private static final int TITEL_DATEN = 0;
    /**
     * Section codes passed to writeDat to pick a template. They only select text inside this class
     * and are not the block and list numbers read back from a file in the update branch (for
     * example list 202 for GPS baselines).
     */
    private static final int STEUER_DATEN = 1;
    private static final int AUFTRAG_DATEN = 2;

    private static final int PUNKT_DATEN = 11;

    /**
     * Codes 21 to 27 select the measurement templates. parse writes them inside the measurement
     * block, and FLUCHT_DATEN inside the Einrechnung list.
     */
    private static final int GPS_DATEN = 21;
    private static final int POLAR_DATEN = 22;
    private static final int FLUCHT_DATEN = 23;
    private static final int MESSBAND_DATEN = 24;
    private static final int EDM_DATEN = 25;
    private static final int ORTHO_DATEN = 26;
    private static final int BOGEN_DATEN = 27;

    /**
     * parse never passes HOEHEN_STEUER_DATEN itself; writeDat emits it from inside the
     * POLARHOEHEN_DATEN case, so the height weights come before the polar height sample.
     */
    private static final int HOEHEN_STEUER_DATEN = 30;
    private static final int NIVELLEMENT_DATEN = 31;
    private static final int POLARHOEHEN_DATEN = 32;

    private static final int DIGIT_DATEN = 40;

    /**
     * Codes 51 to 53 select the line-object templates for parcels, buildings and topography, which
     * parse writes into the "Zusaetzliche Angaben" block after any imported objects.
     */
    private static final int FLST_DATEN = 51;
    private static final int GEB_DATEN = 52;
    private static final int TOP_DATEN = 53;

    private static final int BEMERKUNG_DATEN = 55;
    private static final int NUMBEZ_DATEN = 56;
    private static final int IDENT_DATEN = 57;
    private static final int UMNUM_DATEN = 58;

    private static final int BEDINGUNG_DATEN = 60;

    /**
     * Both branches of parse call writeDat with this code as their last write, after the "0"
     * end-block line.
     */
    private static final int END_OF_FILE = 99;

    /**
     * Punktdaten Modus: Nur Eingabe
     */
    public static final int	PUNKT_MODE_EINGABE = 0;

    /**
     * Punktdaten Modus: als Messung (Koordinatenbestimmung)
     */
    public static final int	PUNKT_MODE_MESSUNG = 1;

    /**
     * Punktdaten Modus: als Transformationspunkte
     */
    public static final int	PUNKT_MODE_TRAFO = 2;

    // Texte

    public static final String STEUER_DATEN_TEXT      = "Steuerdaten"; //$NON-NLS-1$
    public static final String PUNKT_DATEN_TEXT       = "Punktdaten"; //$NON-NLS-1$
    public static final String GPS_DATEN_TEXT         = "Gps-Basislinien"; //$NON-NLS-1$
    public static final String POLAR_DATEN_TEXT       = "Polare Messung"; //$NON-NLS-1$
    public static final String FLUCHT_DATEN_TEXT      = "Fluchtungslinie"; //$NON-NLS-1$
    public static final String MESSBAND_DATEN_TEXT    = "Messbandstrecke"; //$NON-NLS-1$
    public static final String EDM_DATEN_TEXT         = "Edm-Messung"; //$NON-NLS-1$
    public static final String ORTHO_DATEN_TEXT       = "Orthogonale Linie"; //$NON-NLS-1$
    public static final String BOGEN_DATEN_TEXT       = "Bogenschnitt"; //$NON-NLS-1$
    public static final String DIGIT_DATEN_TEXT       = "Transformation"; //$NON-NLS-1$
    public static final String HOEHEN_DATEN_TEXT      = "Höhen"; //$NON-NLS-1$
    public static final String BEDINGUNG_DATEN_TEXT   = "Bedingungen"; //$NON-NLS-1$
    public static final String FLST_DATEN_TEXT        = "Flurstücke"; //$NON-NLS-1$
    public static final String GEB_DATEN_TEXT         = "Gebäude"; //$NON-NLS-1$
    public static final String TOP_DATEN_TEXT         = "Topographie"; //$NON-NLS-1$
    public static final String BEMERKUNG_DATEN_TEXT   = "Bemerkungen"; //$NON-NLS-1$
    public static final String NUMBEZ_DATEN_TEXT      = "Nummerierungsbezirk"; //$NON-NLS-1$
	public static final String IDENT_DATEN_TEXT       = "Identitäten"; //$NON-NLS-1$
    public static final String UMNUM_DATEN_TEXT       = "Umnummerierung"; //$NON-NLS-1$


    // Section-Parameter:

    /**
     * Flag, ob im .dat File der Block Steuerdaten geschrieben werden soll
     */
    public boolean steuerDaten = false;

    /**
     * Flag, ob im .dat File der Block Punktdaten geschrieben werden soll
     */
    public boolean punktDaten = false;

    /**
     * Flag, ob im .dat File der Block Polardaten geschrieben werden soll
     */
    public boolean polarDaten = false;

    /**
     * Flag, ob im .dat File der Block Fluchtungsdaten geschrieben werden soll
     */
    public boolean fluchtDaten = false;

    /**
     * Flag, ob im .dat File der Block Messbanddaten geschrieben werden soll
     */
    public boolean messbandDaten = false;

    /**
     * Flag, ob im .dat File der Block Edmdaten geschrieben werden soll
     */
    public boolean edmDaten = false;

    /**
     * Flag, ob im .dat File der Block Orthodaten geschrieben werden soll
     */
    public boolean orthoDaten = false;

    /**
     * Flag, ob im .dat File der Block Bogendaten geschrieben werden soll
     */
    public boolean bogenDaten = false;

    /**
     * Flag, ob im .dat File der Block GPS Daten geschrieben werden soll
     */
    public boolean gpsDaten = false;

    /**
     * Flag, ob im .dat File die Block Höhendaten geschrieben werden sollen
     */
    public boolean hoehenDaten = false;

    /**
     * Flag, ob im .dat File der Block Transformation geschrieben werden soll
     */
    public boolean digitDaten = false;

    /**
     * Flag, ob im .dat File der Block Bedingung geschrieben werden soll
     */
    public boolean bedingungDaten = false;

    /**
     * Flag, ob im .dat File der Block Flurstücke geschrieben werden soll
     */
    public boolean flstDaten = false;

    /**
     * Flag, ob im .dat File der Block Gebäude geschrieben werden soll
     */
    public boolean gebDaten = false;

    /**
     * Flag, ob im .dat File der Block Topographie geschrieben werden soll
     */
    public boolean topDaten = false;

    /**
     * Flag, ob im .dat File der Block Bemerkungen geschrieben werden soll
     */
    public boolean bemerkungDaten = false;

    /**
     * Flag, ob im .dat File der Nummerierungsbezirk geschrieben werden soll
     */
    public boolean numbezDaten = false;

    /**
     * Flag, ob im .dat File die Indentitätsdaten der Punkte geschrieben werden sollen
     */
    public boolean identDaten = false;

    /**
     * Flag, ob im .dat File die Umnummerierung der Punkte geschrieben werden soll
     */
    public boolean umnumDaten = false;


    /**
     * Flag, ob Kommentarblöcke mit der Erläuterung der Feldinhalte geschrieben werden sollen
     */
    public boolean longFormat = false;


    /**
     * Flag, ob im .dat File Messdaten im 2D-Modus geschrieben werden sollen
     */
    public boolean m2d = true;

    /**
     * Flag, ob im .dat File Messdaten im 3D-Modus geschrieben werden sollen
     */
    public boolean m3D = false;


    /**
     * Modus für die Verarbeitung von Punkten
     */
    public int punktMode = PUNKT_MODE_EINGABE;


    /**
     * Control data for the header. parse replaces null with
     * KafDatProperties.getDefaultSteuerDaten(), and writeDat STEUER_DATEN writes its line and name
     * only when it is non-null.
     */
    private SteuerDaten steuer = null;

    public double ga = 1.0;

    /**
     * Lagegenauigkeit der übernommenen Punkte
     */
    public double plg = 0.025;

    /**
     * Punktstatus für die Eingabe der Punkte
     */
    public int ps = -3;

    /**
     * Länge für die Punktkennungen
     */
    public int pl = 5;


    // DataContainer, Messungen, Trafos...

    private int inFileTyp = 0;

    private int block = -1;

    private LineNumberReader inReader = null;
    /**
     * Reads the .bak copy in the update branch. Its line counter decides which lines count as
     * header lines (1 to 4) and is quoted in every format error.
     */
    private LineNumberReader bakReader = null;
    /**
     * Opened on datFile inside parse and closed in parse's finally clause. The helpers get it as a
     * parameter rather than reading this field.
     */
    private PrintWriter out = null;

    /**
     * Import targets that parse re-creates on every call before the import. A second parse
     * therefore starts empty, and without an input file they stay empty, so every import helper
     * writes nothing.
     */
    private Vector punkte;
    private Vector messungen;
	private Vector bedingungen;
	private Vector hoehen;

    /**
     * When it is not empty, its systems are written into the transformation block in both
     * branches, whatever the values of punktMode and digitDaten.
     */
    private TrafoSystemTable	trafoSysteme;

    /**
     * These containers reach writeDatObjecte as Vectors, so each element must be a DatContainer
     * that can write itself.
     */
    private FlurstueckTable		flurstuecke;
    private DataContainerTable	gebaeude;
    private DataContainerTable	topObjekte;

    /**
     * Set only through setRisse. When null or empty, the new-file branch writes a bare "C!Riss:"
     * line in the KatasterNachweis list, and the update branch writes nothing there.
     */
    private Vector				risse;

    // Dateien

    File datFile = null;
    /**
     * Set only when datFile already exists at parse time. The update branch reads from it, and it
     * runs only for an existing non-empty datFile, so bakFile is set whenever it is read.
     */
    File bakFile = null;
    File inFile = null;

    /**
     * Handed to GeoFileImporter as its owner frame; it may be null with the no-argument
     * constructor.
     */
    private IFrame parent;

    // static strings

    private static final String HOEHE_STEUERDATEN_KENN =
        "C    GGH       GTH       GZ        GS        GDZ";
    /**
     * Comment header and data line for height control data with all five weights at 1.0, the same
     * pair the HOEHEN_STEUER_DATEN template prints. The import helpers write them in front of
     * imported height lines.
     */
    private static final String HOEHE_STEUERDATEN =
        "9    1.0       1.0       1.0       1.0       1.0";


	/**
	 * Field legend printed before the ALKIS point sample when longFormat is set and datVersion is
	 * 3. Each line starts with "C", the comment marker used throughout the generated file.
	 */
	private static final String PUNKT_LONG_INFO_ALKIS =
		"C KS   = KAFKA-Punktstatus  0=Näherung, 1=fest, 2=beweglich, 5=ungültig\n"+
		"C PKN  = Punktkennung\n"+
		"C Y    = Rechtswert\n"+
		"C X    = Hochwert\n"+
		"C KL   = KAFKA-Punktlagefehler\n"+
		"C HOE  = Höhe\n"+
		"C PA   = Punktart\n"+
		"C           GP(U)= Grenzpunkt    (unabhängig)\n"+
		"C           BG(U)= Gebäudepunkt  (unabhängig)\n"+
		"C           BB(U)= Bauwerkspunkt (unabhängig)\n"+
		"C           BT   = Topografischer Punkt\n" +
		"C           AP   = Aufnahmepunkt\n"+
		"C           SP   = Sicherungspunkt\n" +
		"C           SV   = Sonstiger Vermessungspunkt\n" +
		"C           LF   = Lagefestpunkt\n" +
		"C           HF   = Höhenfestpunkt\n" +
		"C           SF   = Schwerefestpunkt\n" +
		"C           RS   = Referenzstationspunkt\n" +
		"C GST  = Genauigkeitsstufe           0000\n"+
		"C           2100 = <=   3cm\n"+
		"C           2200 = <=   6cm\n"+
		"C           2300 = <=  10cm\n"+
		"C           3000 = <=  30cm\n"+
		"C           3100 = <=  60cm\n"+
		"C           3200 = <= 100cm\n"+
		"C           3300 = <= 500cm\n"+
		"C GWT  = Genauigkeitswert             [m]\n"+
		"C Z    = Lagezuverlässigkeit LZK\n"+
		"C              1 = ungeprüft\n"+
		"C              2 = festgestellt\n"+
		"C P    = Prozess Erzeugung DES1\n"+
		"C              E = Erhebung\n"+
		"C              B = Berechnung\n"+
		"C Q    = Quelle Erzeugung  DES2      0000\n"+
		"C           1000 = aus Katastervermessung ermittelt\n"+
		"C           2000 = aus Luftbildmessung ermittelt\n"+
		"C           4200 = aus Katasterkarten digitalisiert\n"+
		"C           9998 = ohne Angabe\n"+
		"C ART  = Art Gebäudepunkt            0000\n"+
		"C           1100 = First\n"+
		"C           1200 = Traufe\n"+
		"C           2100 = Eingang OFF\n"+
		"C ABM  = Abmarkung Marke             0000\n"+
		"C           1000 = Marke, allgemein\n"+
		"C           1100 = Stein\n"+
		"C           1140 = Kunststoffmarke\n"+
		"C           1200 = Rohr\n"+
		"C           1300 = Bolzen/Nagel\n"+
		"C           1400 = Meißelzeichen\n"+
		"C           1500 = Pfahl\n"+
		"C           1620 = Flasche\n"+
		"C           1630 = Platte\n"+
		"C           1640 = Hohlziegel\n"+
		"C           1711 = Sockel (roh)\n"+
		"C           1712 = Sockel (verputzt)\n"+
		"C           1713 = Mauerecke (roh)\n"+
		"C           1714 = Mauerecke (verputzt)\n"+
		"C           1800 = Pfeiler\n"+
		"C           2230 = Festlegung der Wasserstraßenverwaltung\n"+
		"C           9500 = Ohne Marke\n"+
		"C           9998 = ohne Angabe\n"+
		"C BZA  = Bemerkung zur Abmarkung     0000\n"+
		"C           1000 = Abmarkung unterirdisch gesichert\n"+
		"C           4000 = ohne Sicherung\n"+
		"C RHO  = Relative Höhe der Abmarkung [dm]\n"+
		"C KST  = Koordinatenstatus\n"+
		"C           1000 = Amtliche Koordinate\n";



	/**
	 * Shorter legend for the ALK point layout. It is printed when longFormat is set, before the
	 * ALK sample for version 3 and before the only sample for every lower version.
	 */
	private static final String PUNKT_LONG_INFO_ALK =
		"C KS   = KAFKA-Punktstatus  0=Näherung, 1=fest, 2=beweglich, 5=ungültig\n"+
		"C PKN  = Punktkennung\n"+
		"C Y    = Rechtswert\n"+
		"C X    = Hochwert\n"+
		"C KL   = KAFKA-Punktlagefehler\n"+
		"C HOE  = Höhe\n"+
		"C PA   = Punktart   0=TP, 1=AP, 2=GP, 3=HE, 4=ZP, 7=KP, 9=HP\n" +
		"C LS   = Lagestatus 489=ETRS\n" +
		"C L    = Art der Lagegenauigkeit\n" +
		"C H    = Art der Höhengenauigkeit\n" +
		"C EB   = Ebene\n" +
		"C VT   = Tiefe der Vermarkung [dm]\n" +
		"C VVA  = vorgefundene Vermarkung\n" +
		"C Z    = Lagezuverlässigkeit\n" +
		"C OSKA = Objektschlüssel\n" +
		"C S    = Punktstatus (Kataster)\n";


	/**
	 * Legend for the ALKIS renumbering sample, printed by the UMNUM_DATEN template when longFormat
	 * is set and datVersion is 3 or higher.
	 */
	private static final String UMNUM_LONG_INFO_ALKIS =
		"C PKNA = Punktkennung Alt\n"+
		"C PKNN = Punktkennung Neu\n"+
		"C PA   = Punktart\n"+
		"C           GP(U)= Grenzpunkt    (unabhängig)\n"+
		"C           BG(U)= Gebäudepunkt  (unabhängig)\n"+
		"C           BB(U)= Bauwerkspunkt (unabhängig)\n"+
		"C           BT   = Topografischer Punkt\n" +
		"C           AP   = Aufnahmepunkt\n"+
		"C           SP   = Sicherungspunkt\n" +
		"C           SV   = Sonstiger Vermessungspunkt\n" +
		"C           LF   = Lagefestpunkt\n" +
		"C           HF   = Höhenfestpunkt\n" +
		"C           SF   = Schwerefestpunkt\n" +
		"C           RS   = Referenzstationspunkt\n" +
		"C F      Fortführungskennung\n" +
		"C           -    = Minus für Löschmarkierung\n" +
		"C GST  = Genauigkeitsstufe           0000\n"+
		"C           2100 = <=   3cm\n"+
		"C           2200 = <=   6cm\n"+
		"C           2300 = <=  10cm\n"+
		"C           3000 = <=  30cm\n"+
		"C           3100 = <=  60cm\n"+
		"C           3200 = <= 100cm\n"+
		"C           3300 = <= 500cm\n"+
		"C GWT  = Genauigkeitswert             [m]\n"+
		"C Z    = Lagezuverlässigkeit LZK\n"+
		"C              1 = ungeprüft\n"+
		"C              2 = festgestellt\n"+
		"C P    = Prozess Erzeugung DES1\n"+
		"C              E = Erhebung\n"+
		"C              B = Berechnung\n"+
		"C Q    = Quelle Erzeugung  DES2      0000\n"+
		"C           1000 = aus Katastervermessung ermittelt\n"+
		"C           2000 = aus Luftbildmessung ermittelt\n"+
		"C           4200 = aus Katasterkarten digitalisiert\n"+
		"C           9998 = ohne Angabe\n"+
		"C ART  = Art Gebäudepunkt            0000\n"+
		"C           1100 = First\n"+
		"C           1200 = Traufe\n"+
		"C           2100 = Eingang OFF\n"+
		"C ABM  = Abmarkung Marke             0000\n"+
		"C           1000 = Marke, allgemein\n"+
		"C           1100 = Stein\n"+
		"C           1140 = Kunststoffmarke\n"+
		"C           1200 = Rohr\n"+
		"C           1300 = Bolzen/Nagel\n"+
		"C           1400 = Meißelzeichen\n"+
		"C           1500 = Pfahl\n"+
		"C           1620 = Flasche\n"+
		"C           1630 = Platte\n"+
		"C           1640 = Hohlziegel\n"+
		"C           1711 = Sockel (roh)\n"+
		"C           1712 = Sockel (verputzt)\n"+
		"C           1713 = Mauerecke (roh)\n"+
		"C           1714 = Mauerecke (verputzt)\n"+
		"C           1800 = Pfeiler\n"+
		"C           2230 = Festlegung der Wasserstraßenverwaltung\n"+
		"C           9500 = Ohne Marke\n"+
		"C           9998 = ohne Angabe\n"+
		"C BZA  = Bemerkung zur Abmarkung     0000\n"+
		"C           1000 = Abmarkung unterirdisch gesichert\n"+
		"C           4000 = ohne Sicherung\n"+
		"C RHO  = Relative Höhe der Abmarkung [dm]\n"+
		"C ABMV = Abmarkung vorgefunden       0000\n"+
		"C KST  = Koordinatenstatus\n"+
		"C           1000 = Amtliche Koordinate\n";


	/**
	 * Legend for the older renumbering layout, printed by UMNUM_DATEN when longFormat is set and
	 * datVersion is 2 or lower.
	 */
	private static final String UMNUM_LONG_INFO_ALK =
		"C PNA  = Punktnummer alt\n"+
		"C PNN  = Punktnummer neu           (optional)\n"+
		"C PA   = Punktart                  (optional)\n"+
		"C VA   = Vermarkungsart            (optional)\n"+
		"C LS   = Lagestatus                (optional)\n"+
		"C L    = Art der Lagegenauigkeit   (optional)\n"+
		"C HS   = Hoehenstatus              (optional)\n"+
		"C H    = Art der Hoehengenauigkeit (optional)\n"+
		"C EB   = Ebene                     (optional)\n"+
		"C VT   = Tiefe der Vermarkung [dm] (optional)\n"+
		"C VVA  = Vorgefundene Vermarkung   (optional)\n"+
		"C Z    = Lagezuverlässigkeit       (optional)\n"+
		"C OSKA = Objektschlüssel           (optional)\n" +
		"C S    = Punktstatus (Kataster)    (optional)\n";



    /**
     * Erzeuge ein DatCreator Objekt
     */
    public DatCreator() {
        // Every shorter constructor delegates here with nulls. datFile must then be supplied
        // through setDatFile before parse, because parse calls datFile.exists() without a null
        // check.
        this(null, null, null);
    }

    /**
     * Erzeuge ein DatCreator Objekt
     *
     * @param parent Parent Frame
     */
    public DatCreator(IFrame parent) {
        this(parent, null, null);
    }

    /**
     * Erzeuge ein DatCreator Objekt
     *
     * @param parent Parent Frame
     * @param datFile Datei in die die Daten geschrieben werden
     */
    public DatCreator(IFrame parent, File datFile) {
        this(parent, datFile, null);
    }

    /**
     * Erzeuge ein DatCreator Objekt
     *
     * @param parent Parent Frame
     * @param datFile Datei in die die Daten geschrieben werden
     * @param inFile Datei aus der die Daten gelesen werden
     */
    public DatCreator(IFrame parent, File datFile, File inFile) {
        this.parent = parent;
        this.datFile = datFile;
        this.inFile = inFile;
    }

    /**
     * Setze den Parent Frame, muss vor call von parse() gesetzt werden
     * @param parent Parent Frame
     */
    public void setParent(IFrame parent) {
        this.parent = parent;
    }

    /**
     * Setze die .dat Datei, muss vor call von parse() gesetzt werden
     * @param datFile Datei in die die Daten geschrieben werden
     */
    public void setDatFile(File datFile) {
        this.datFile = datFile;
    }

    /**
     * Gebe die .dat Datei zurück
     * @return File *.dat Datei
     */
    public File getDatFile() {
        return datFile;
    }

    /**
     * Setze die Eingabe Datei, muss vor call von parse() gesetzt werden
     * @param inFile Datei aus der die Daten gelesen werden
     */
    public void setInFile(File inFile) {
        this.inFile = inFile;
    }

    /**
     * Gebe die Eingabedatei zurück
     * @return File Eingabedatei
     */
    public File getInFile() {
        return inFile;
    }

    /**
     * Setze den Typ der Eingabedatei
     * @param typ Typ der Eingabedatei
     */
    public void setInFileTyp(int typ) {
        // parse compares this value with 200 and 400: 200 writes imported polar measurements (and
        // their heights with m3D), 400 writes GPS baselines (and their heights with m3D). Any
        // other value writes no imported measurements at all.
        this.inFileTyp = typ;
    }

    /**
     * Gebe den Typ der Eingabedatei zurück
     * @return int Typ der Eingabedatei
     */
    public int getInFileTyp() {
        return inFileTyp;
    }

    /**
     * Setze die Steuerdaten
     * @param st SteuerDaten
     */
    public void setSteuerDaten(SteuerDaten st) {
        // Passing null is allowed; parse then uses the default control data.
        this.steuer = st;
    }

	/**
	 * Setze die Risse (Katasternachweis)
	 * @param risse risse
	 */
	public void setRisse(Vector risse) {

		// The vector is kept as given and read only during parse, where each element is cast to
		// DatContainer and asked to write itself into the KatasterNachweis list.
		this.risse = risse;
	}

    /**
     * Erzeuge die dat Datei, setDatFile() muss vorher aufgerufen worden sein
     * @throws IFileInputException wenn die dat Datei nicht angelegt oder geschrieben werden kann
     */
    public void parse() throws IFileInputException {

        // Defaults are filled in only when nothing was set, so a value from setSteuerDaten, or the
        // default from an earlier run, is kept by later calls.
        if (steuer == null) {

            steuer = KafDatProperties.getDefaultSteuerDaten ();
        }

        // A missing input file aborts before anything is backed up or written. A null inFile is
        // allowed and yields a file with only the header, the templates and any Risse.
        if (inFile != null) {

            if (!inFile.exists()) {

                throw new IFileInputException(
                    "Eingabedatei: " + inFile.getName() + " nicht vorhanden!");
            }
        }

        // Wenn die datFile schon existiert: sichere sie

        try {

            // Backup name is the part before the first dot plus ".bak", in the same directory. For
            // example "auftrag.dat" becomes "auftrag.bak" and "a.b.dat" becomes "a.bak". The
            // update branch later reads the old content from this copy.
            if (datFile.exists ()) {

                bakFile = new File(datFile.getParentFile(),
                    datFile.getName().substring(
                        0, datFile.getName().indexOf('.')) + ".bak");

                // The copy is made by constructing a FileCopier from datFile to bakFile. An
                // IOException here aborts parse before datFile is opened for writing.
                new FileCopier (datFile, bakFile);
            }
        }
        catch (IOException ioe) {

            throw new IFileInputException("Fehler beim Sichern der Datei:" +
                datFile.getName());
        }


        try {
            // Pauses 100 ms before the import and the rewrite. An interrupt or other exception
            // during the pause is ignored and the run goes on.
            Thread.sleep(100);
        }
        catch (Exception e) {
        }

        // Temporäre Objekte

        punkte = new Vector();
        // The writers below only read these collections. They are filled by the GeoFileImporter
        // call further down, whose results are read right after setVisible(true) returns.
        messungen = new Vector();
        bedingungen = new Vector();
        hoehen = new Vector();

        trafoSysteme = new TrafoSystemTable();

        flurstuecke = new FlurstueckTable();
        gebaeude = new GebaeudeTable();
        topObjekte = new TopObjectTable();


		// Wenn eine Eingabedatei übergeben wurde, lese gleich ein

		if (inFile != null) {

			// mögl. Höhen übernehmen
			IOProperties.setHoeheModus
				(m3D? IOProperties.MODUS_3D: IOProperties.MODUS_2D);

	        (new GeoFileImporter (parent, "ImportDaten lesen",
	            punkte, messungen, bedingungen, trafoSysteme,
		        flurstuecke, gebaeude, topObjekte, inFile)).setVisible(true);

			// Before the import, the height mode is set from m3D. Afterwards each imported point
			// has its status rebuilt from ps (default -3), its number rebuilt from pl (default 5),
			// and its Ebene set from the default for its point type. writePunkte and the digit
			// writers print these adjusted values.
			for (int i = 0; i < punkte.size (); i++) {

		        // übernimm den Punktstatus und die Punktkennung
		        Punkt p = (Punkt) punkte.elementAt(i);
		        p.setPs(p.buildPunktStatus(ps));
		        p.nr = p.buildKatNr(pl);

		        // The parameter object is passed back through initParameter after its Ebene is
		        // changed, so the point is initialised with the new value.
		        PunktParameter parameter = p.getParameter();

				// Ebene aus der Punktart setzen
				parameter.setEb(Ebene.getDefaultEbene(parameter.getModPa()));
				p.initParameter(parameter);
			}
		}

        // Wenn datFile schon Inhalt hat, wird sie anhand der Sicherung
        // fortgeschrieben, sonst neu aufgebaut.

	    boolean dateSteuerDatenExist = datFile.exists () && datFile.length () > 0;

	    // The new-or-update decision above is taken before the writer is opened. An existing but
	    // empty datFile counts as absent and is rebuilt from scratch, even though it was still
	    // copied to a .bak file.
	    try {

			// init out
			out = IFileWriter.createFileWriter (datFile);

		} catch (IOException ioe) {

			// If the writer cannot be opened, parse stops here; any .bak copy made above remains.
			throw new IFileInputException(
				"Fehler beim Anlegen der Datei: " + datFile.getName ());
		}

		// Schreibe Datei

		try {

		    // New file: blocks come in the fixed order 1 points, 2 measurements, 3 heights, 4
		    // transformation, 6 conditions, 5 additional data. Each block opens with a comment
		    // line and a layout line starting with its number and closes with "-99". Inside
		    // blocks, "C$Liste"/"C$Ende" pairs mark lists that the update branch finds again
		    // later.
		    if (!dateSteuerDatenExist) {

				// Schreibe Header

			    if (KafkaIOProperties.datVersion <= 0) {

					// The static version is shared by every writeDat call and by later runs. Any
					// value of 0 or below, including a 0 left by an earlier update of an old file,
					// becomes 3, which selects the ALKIS templates.
					KafkaIOProperties.datVersion = 3;
			    }

			    // Title, control data and order header. The header adds the "C!Modell : ALKIS"
			    // line only when the version is 3.
			    writeDat (out, TITEL_DATEN);					// Titel
		        writeDat (out, STEUER_DATEN);					// Steuerdaten
				writeDat (out, AUFTRAG_DATEN);					// Aufträge

                out.println ("C Punktdaten");
			    out.println ("1 (I1,1X,1X,2I4,I1,F5.0,2F13.3,F6.3,F10.4,A)");

				// Punktdaten aus Eingabeobjekten, nur für MODE_EINGABE
				if (punktMode == PUNKT_MODE_EINGABE) {

			        // Imported points go into the points block only in input mode. In the two
			        // other modes they are written into the transformation block instead, so no
			        // point appears twice.
			        writePunkte(out, punkte);
			    }

				if (punktDaten) {

					writeDat (out, PUNKT_DATEN);				// Punktdaten
				}

				// Closes the points block; the imported and template point lines must come before
				// this line.
				out.println ("              -99");



				out.println ("C Messdaten");
				out.println ("2 (I1,1X,2(1X,2I4,I1,F5.0),2F11.4,4F6.3)");

				// Each list is written even when it stays empty. Where imported data exist, they
				// come before the manual template, as here with GPS lines before the GPS sample.
				out.println ("C$Liste GPS-Basislinien"); 	// Liste GPS-Basislinien
		        // GPS-Daten übernehmen wenn:
			    if (inFileTyp == 400 && m2d) {

			        // With m3D instead of m2d the same GPS measurements are not written here but
			        // as height lines in the Nivellement list.
			        writeGpsDaten(out, messungen);
			    }
				if (gpsDaten) {

					writeDat (out, GPS_DATEN);				    // GpsDaten
				}
				out.println ("C$Ende GPS-Basislinien");


				out.println ("C$Liste Polare Messungen"); 	// Liste Polare Messungen
			    // Polar-Daten übernehmen wenn:
			    if (inFileTyp == 200 && m2d) {

			        // Polar measurements from a type-200 import land here only with m2d. With m3D
			        // their height parts go to the Nivellement and Polare Höhen lists instead.
			        writePolarDaten(out, messungen);
			    }
				if (polarDaten) {

					writeDat (out, POLAR_DATEN);				// PolarDaten
				}
				out.println ("C$Ende Polare Messungen");



				out.println ("C$Liste Messband-Messungen");	// Liste Messband-Messungen

				// Tape, EDM, orthogonal and arc templates all share the Messband list, in this
				// order, each controlled by its own flag.
				if (messbandDaten) {

					writeDat (out, MESSBAND_DATEN);			    // Messband-Daten
				}

				if (edmDaten) {

					writeDat (out, EDM_DATEN);			        // Edm-Daten
				}

				if (orthoDaten) {

					writeDat (out, ORTHO_DATEN);			    // Ortho-Daten
				}

				if (bogenDaten) {

					writeDat (out, BOGEN_DATEN);			    // Bogen-Daten
				}
				out.println ("C$Ende Messband-Messungen");


				out.println ("C$Liste KatasterNachweis");		// Liste KatasterNachweis


			    // Each Riss writes its own lines through writeDatContainer, in the order of the
			    // vector.
			    if (risse != null && risse.size () > 0) {

			        Enumeration enumeration = risse.elements ();
					while (enumeration.hasMoreElements ()) {

						((DatContainer) enumeration.nextElement ()).writeDatContainer (out);
		            }
			    } else {

			        // Riss leer anlegen
			        out.println ("C!Riss:");
			    }


				out.println ("C$Ende KatasterNachweis");


				// The Vorgaben list is always written empty, and the update branch has no case for
				// it either.
				out.println ("C$Liste Vorgaben");				// Liste Vorgaben
				out.println ("C$Ende Vorgaben");


				out.println ("C$Liste Einrechnung"); 			// Liste Einrechnung

				// The alignment template is the only content the Einrechnung list receives.
				if (fluchtDaten) {

					writeDat (out, FLUCHT_DATEN);			// FluchtungsDaten
				}

				out.println ("C$Ende Einrechnung");


				// Closes the measurement block opened with layout line "2".
				out.println ("              -99");


				// Höhendaten

				out.println ("C Hoehen");
				// Height block "3": it holds the Nivellement and Polare Höhen lists, both of which
				// are filled from the same messungen vector.
				out.println ("3 (I1,1X,2(1X,2I4,I1,F5.0),2F11.4,3F8.3)");


				out.println ("C$Liste Nivellement"); 	    // Liste Nivellement

				// Höhen-Daten übernehmen wenn:
			    if (inFileTyp == 400 && m3D) {

			        // For a GPS import with m3D, GPS height lines go here. For a polar import with
			        // m3D, writeNivHoehenDaten here and writeHoehenDaten in the next list both
			        // walk the same vector: one takes NivMessung objects, the other PolarMessung
			        // objects.
			        writeGpsHoehenDaten(out, messungen);
			    }
				if (inFileTyp == 200 && m3D) {

			        writeNivHoehenDaten(out, messungen);
			    }
				if (hoehenDaten) {

					// hoehenDaten adds the levelling sample here and, in the next list, the polar
					// height sample together with its control lines.
					writeDat (out, NIVELLEMENT_DATEN);	// NivellementDaten
				}

				out.println ("C$Ende Nivellement");


				out.println ("C$Liste Polare Höhen"); 	// Liste Polare Höhen

			    // Höhen-Daten übernehmen wenn:
			    if (inFileTyp == 200 && m3D) {

			        writeHoehenDaten(out, messungen);
			    }
				if (hoehenDaten) {

					writeDat (out, POLARHOEHEN_DATEN);	// Polare Höhen
				}

				out.println ("C$Ende Polare Höhen");


				// Closes the height block.
				out.println ("              -99");


				// Transformationspunkte

				out.println ("C Transformation");
				// Transformation block "4": it takes the imported points in trafo or measurement
				// mode, then the imported transformation systems, then the digit sample.
				out.println ("4 (I1,1X,1X,2I4,I1,F5.0,2F13.3,2F8.3)");

				// Punkt-Daten (Digit)
				if (punktMode == PUNKT_MODE_TRAFO) {

			        // The else makes the two point modes exclusive. In PUNKT_MODE_EINGABE neither
			        // branch runs because the points already went into block 1.
			        writePunkteAsDigit(out, punkte);
			    }

			    else

			    // ... oder uebernahme der Punkte als Messpunkte
			    if (punktMode == PUNKT_MODE_MESSUNG) {

			        writePunkteAsMessung(out, punkte);
			    }

			    if (trafoSysteme.size() > 0) {

			        // Trafo-Daten (Digit) - Transformationsangaben werden immer eingetragen
			        writeTrafoSystemeAsDigit(out, trafoSysteme);
			    }

				if (digitDaten) {

					writeDat (out, DIGIT_DATEN);			// Digit-Daten
				}

				// Closes the transformation block.
				out.println ("              -99");


				out.println ("C Bedingungen");
				// The condition block "6" is written before block "5", so block numbers do not
				// appear in ascending order in the file.
				out.println ("6 (I1,1X,3(1X,2I4,I1,F5.0),F6.3,F11.4)");


				out.println ("C$Liste Homogenisierung");		// Liste Homogenisierung

			    // Daten übernehmen wenn:
			    if (bedingungen.size() > 0) {

			        // Imported conditions go into the Homogenisierung list, while the manual
			        // condition sample goes into the separate Bedingungen list below.
			        writeBedingungen(out, bedingungen);
			    }

			    out.println ("C$Ende Homogenisierung");


				out.println ("C$Liste Bedingungen");				// Liste Bedingungen

				if (bedingungDaten) {

					writeDat (out, BEDINGUNG_DATEN);			// Bedingungs-Daten
				}

				out.println ("C$Ende Bedingungen");


				// Closes the condition block.
				out.println ("              -99");


				// Zusätzliche Angaben

				out.println ("C Zusaetzliche Angaben");
				// Block "5" collects parcels, buildings, topography, remarks, numbering districts,
				// point identities and renumbering, each as its own list.
				out.println ("5 (I1,1X,2(1X,2I4,I1,F5.0))");


				out.println("C$Liste Flurstuecke");			    // Liste Flurstuecke

			    if (flurstuecke.size() > 0) {

					// writeDatObjecte puts a source comment naming inFile before the objects; the
					// size check makes sure inFile is set, because only the importer fills this
					// table.
					writeDatObjecte(out, flurstuecke);				// Flst-Daten
				}

				if (flstDaten) {

					writeDat (out, FLST_DATEN);				// Flurstueck-Daten
				}
				out.println ("C$Ende Flurstuecke");


				// Leere Listen

				out.println ("C$Liste Bestand");	    		// Liste Bestand
				// Bestand, Nutzung, Boden and, further down, Katalog are always written empty, and
				// the update branch inserts nothing into them either.
				out.println ("C$Ende Bestand");

				out.println ("C$Liste Nutzung");	    		// Liste Nutzung
				out.println ("C$Ende Nutzung");

				out.println ("C$Liste Boden"); 				// Liste Boden
				out.println ("C$Ende Boden");


				out.println ("C$Liste Gebaeude"); 			// Liste Gebäude

			    if (gebaeude.size() > 0) {

					// Imported buildings precede the building sample, the same order as for
					// parcels and topography.
					writeDatObjecte(out, gebaeude);				// Gebäude-Daten
				}

				if (gebDaten) {

					writeDat (out, GEB_DATEN);				// Gebäude-Daten
				}

				out.println ("C$Ende Gebaeude");


				out.println ("C$Liste Topographie");			    // Liste Topographie

			    if (topObjekte.size() > 0) {

					writeDatObjecte(out, topObjekte);	   				// Top-Daten
				}

				if (topDaten) {

					writeDat (out, TOP_DATEN);	   				// Top-Daten
				}

				out.println ("C$Ende Topographie");


				out.println ("C$Liste Katalog");				    // Liste Katalog
				out.println ("C$Ende Katalog");


				out.println ("C$Liste Bemerkungen");  		    // Liste Bemerkungen

				if (bemerkungDaten) {

					writeDat (out, BEMERKUNG_DATEN);  			// Bemerkungen
				}

				out.println ("C$Ende Bemerkungen");


				out.println ("C$Liste NummerierungsBezirk");		// Liste NummerierungsBezirk

				if (numbezDaten) {

					writeDat (out, NUMBEZ_DATEN);				// Freie Nummern
				}

				out.println ("C$Ende NummerierungsBezirk");


				out.println("C$Liste Punktidentitaet");				// Liste PunktIdentitaet

				if (identDaten) {

					writeDat (out, IDENT_DATEN);				    // Punktidentitaet
				}

				out.println ("C$Ende Punktidentitaet");


				out.println ("C$Liste Umnummerierung");			// Liste Umnummerierung

				if (umnumDaten) {

				    writeDat (out, UMNUM_DATEN);				    // Umnummerierung
				}

				out.println ("C$Ende Umnummerierung");

				// Closes block "5"; the "0" line written next is the end block.
				out.println ("              -99");

				// Ende ---------

				out.println ("0");

				// In a later update run, the loop stops at the end block marked by the "0" line.
				// Everything after it in the backup is dropped and a fresh end line is written
				// instead.
				writeDat (out, END_OF_FILE);					//  Ende

			} else { // update of existing file

                // -9 = ausserhalb eines Blocks, 0 = Endblock erreicht
                int actSection = -9;
                // actSection is -9 outside a block, and actSub is -1 outside a list. Neither
                // blocks nor lists may nest: a second start without an end throws.
                int actSub = -1;

			   	// The old content comes from the backup while datFile is being rewritten, which
			   	// depends on bakFile having been set when datFile existed.
			   	bakReader = IFileReader.createFileReader(bakFile);


				// Each line is first classified, then new data may be written, then the old line
				// is copied. New data therefore lands just before block and list end lines. The
				// loop ends after copying the line whose block start set actSection to 0.
				while (actSection != 0) {

	                DatLine line = null;
	                String txt = null;

	               	try {

	                	txt = bakReader.readLine();

	                    // A NullPointerException raised while reading or parsing a line is
	                    // reported as a premature end of the backup, with the current line number.
	                    line = new DatLine(txt);

	            	} catch (NullPointerException npe) {

						throw new IFileInputException
							("Fehler beim Lesen der Datei " + bakFile.getName ()+ "in Zeile: " +
						    bakReader.getLineNumber() + "\nvorzeitig Dateiende erreicht");
		    		}

		    		// Blank lines are dropped wherever they occur, also within the header, so they
		    		// do not reach the new file.
		    		if (line.length () == 0) {
		    		    continue;
		            }

			        // After readLine, LineNumberReader counts from 1, so this covers the first
			        // four physical lines of the backup, blank lines included in the count. These
			        // lines never reach the section logic below.
			        if (bakReader.getLineNumber () <= 4) {

                        // Kopfzeilen: Steuerdaten ggf. neu schreiben

		                if (steuerDaten) {

                            switch (bakReader.getLineNumber ()) {

                                case 1:

                                    out.println (line.toString ());
                                break;

                                case 2:

                                    writeDat (out, STEUER_DATEN);
                                break;
                            }
                        } else {

                            // Without steuerDaten the first four lines are copied unchanged.
                            out.println (line.toString ());
                        }

                        continue;
                    }

			        // Alte Zeilen übernehmen, an Block- und Listenenden die neuen Daten einfügen

		    		switch (line.getKennung()) {

		    		    case 2: { // Kennzeile

							String txtS = line.getVariableWert();

			                // The value of variable 2 is read as major.minor from character 0 and
			                // character 2. For example "2.0" gives 3, "1.0" gives 0, "1.2" gives 1
			                // and "1.5" gives 2, and any other major digit gives 0. The result
			                // selects the layout of every template written later.
			                if (line.getVariable() == 2) {

			                    // Dateiversion aus der Kennzeile
			                    String hptS = txtS.substring(0,1);
				                String nebS = txtS.substring(2,3);

			                    int hpt = Integer.parseInt(hptS);
			                    int neb = Integer.parseInt(nebS);

			                    if (hpt == 2) { //datVersion = "2.0"

			                        KafkaIOProperties.datVersion = 3;
			                    }
			                    else
			                    if (hpt == 1) { //datVersion = "1.x"

			                        if (neb < 1) {

			                            KafkaIOProperties.datVersion = 0;
									}
			                        else {

			                            if (neb < 4) {

			                                KafkaIOProperties.datVersion = 1;
										}
			                            else {

			                                KafkaIOProperties.datVersion = 2;
										}
			                        }
			                    }
			                    else { //datVersion = "1.0" oder andres

			                        KafkaIOProperties.datVersion = 0;
			                    }
							}

		    		        break;
		    		    }

		    		    case 3: { // Blockanfang

		    		        // A block start is accepted only outside a block; otherwise the
		    		        // previous block's end line is missing.
		    		        if (actSection != -9) {

			                    throw new IFileInputException
			                        ("Fehler beim Lesen der Datei " + datFile.getName() + "in Zeile: "+
			                            bakReader.getLineNumber() + "\nfehlendes Blockende");
		                    }

			                    // The block number becomes the current section. When it is 0, the
			                    // loop ends once this line has been copied.
			                    actSection = line.getBlock();
		    		        break;
		    		    }

		                case 4: { // Blockende

		                    // An end line with no open block is rejected instead of being copied.
		                    if (actSection == -9) {

			                    throw new IFileInputException
			                        ("Fehler beim Lesen der Datei " + datFile.getName()+ "in Zeile: "+
			                            bakReader.getLineNumber() + "\nBlockende außerhalb von Block");
		                    }

			                // Same point content as in the new-file branch, written just before
			                // the old block end line is copied.
			                if (actSection == 1) {          // Block Punktdaten

								// Punktdaten aus Eingabeobjekten, nur für MODE_EINGABE
								if (punktMode == PUNKT_MODE_EINGABE) {

							        writePunkte(out, punkte);
							    }

								if (punktDaten) {

									writeDat (out, PUNKT_DATEN);				// Punktdaten
								}
			                }

			                else
			                if (actSection == 4) {          // Block Transformation

						        if (punktMode == PUNKT_MODE_TRAFO) {

							        writePunkteAsDigit(out, punkte);
								}
								else
								if (punktMode == PUNKT_MODE_MESSUNG) {

							        writePunkteAsMessung(out, punkte);
								}

							    if (trafoSysteme.size() > 0) {

			                        // Trafo-Daten (Digit) - Transformationsangaben werden immer eingetragen
			                        writeTrafoSystemeAsDigit(out, trafoSysteme);
				                }

								if (digitDaten) {

									writeDat (out, DIGIT_DATEN);			// Digit-Daten
								}
			                }

	    		            // Back to the outside-block state, so the next block start is
	    		            // accepted.
	    		            actSection = -9;
		    		        break;
		    		    }


		                case 5: { // Listenanfang

		    		        // A list start is accepted only when no list is open; the list code
		    		        // decides at its end which data are inserted.
		    		        if (actSub == -1) {

		    		            actSub = line.getListe();
		                    }
		                    else {

			                    throw new IFileInputException
			                        ("Fehler beim Lesen der Datei " + datFile.getName()+ "in Zeile: "+
			                            bakReader.getLineNumber() + "\nfehlendes Listenende");
		                    }
		    		        break;
		    		    }

		    		    case 6: { // Listenende

		    		        // A list end with no open list is rejected.
		    		        if (actSub == -1) {

			                    throw new IFileInputException
			                        ("Fehler beim Lesen der Datei " + datFile.getName() + "in Zeile: "+
			                            bakReader.getLineNumber() + "\nungültiges Listenende");
		                    }

		                    // Data are inserted only for list codes 202, 201, 206, 203, 204, 301,
		                    // 302, 602, 510, 520, 530, 550, 560, 570 and 580. For any other list,
		                    // only the list state is reset.
		                    switch (actSub) {

		                        case 202: { // GPS-Basislinien

					                // As in the new-file branch, GPS lines are taken when the input
					                // type is 400 and m2d is set.
					                if (gpsDaten) {

						                // Unlike the new-file branch, the manual GPS sample comes
						                // before the imported GPS lines here.
						                writeDat(out, GPS_DATEN);				// GpsDaten
					                }

					                // Daten übernehmen wenn:
								    if (inFileTyp == 400 && m2d) {

								        writeGpsDaten(out, messungen);
								    }

		                            break;
		                        }

		                        case 201: { // Polare Messungen

							        if (polarDaten) {

									    // The polar sample likewise comes before the imported
									    // polar lines, the reverse of the new-file order.
									    writeDat (out, POLAR_DATEN);				// PolarDaten
									}

								    if (inFileTyp == 200 && m2d) {

								        writePolarDaten(out, messungen);
								    }

				                    break;
		                        }

		                        // Only the alignment template goes into the Einrechnung list.
		                        case 206: { // Einrechnung

									if (fluchtDaten) {

										writeDat (out, FLUCHT_DATEN);			// FluchtungsDaten
									}


						        	break;
		                        }

		                        case 203: { // Messband-Messungen

							        if (messbandDaten) {

									    writeDat (out, MESSBAND_DATEN);			    // Messband-Daten
								    }

									if (edmDaten) {

										writeDat (out, EDM_DATEN);			        // Edm-Daten
									}

									if (orthoDaten) {

										writeDat (out, ORTHO_DATEN);			    // Ortho-Daten
									}

									if (bogenDaten) {

										writeDat (out, BOGEN_DATEN);			    // Bogen-Daten
									}


			                    	break;
		                        }


		                        case 204: { // KatasterNachweis

					                // Unlike the new-file branch, no placeholder "C!Riss:" line is
					                // added when there are no Risse.
					                if (risse != null && risse.size () > 0) {

						                Enumeration enumeration = risse.elements();
										while (enumeration.hasMoreElements ()) {

											((DatContainer)
										    enumeration.nextElement ()).writeDatContainer (out);
									    }
				                    }

		                    		break;
		                        }

		                        case 301: { // Nivellement


			                        // Höhen-Daten übernehmen wenn:
								    if (inFileTyp == 400 && m3D) {

								        // Same height logic as in the new-file branch, applied
								        // when the Nivellement list ends.
								        writeGpsHoehenDaten(out, messungen);
								    }
									if (inFileTyp == 200 && m3D) {

								        writeNivHoehenDaten(out, messungen);
								    }
									if (hoehenDaten) {

										writeDat (out, NIVELLEMENT_DATEN);	// NivellementDaten
									}


		                    		break;
		                        }

		                        case 302: { // Polare Höhen

					                // Höhen-Daten übernehmen wenn:
								    if (inFileTyp == 200 && m3D) {

								        writeHoehenDaten(out, messungen);
								    }
									if (hoehenDaten) {

										writeDat (out, POLARHOEHEN_DATEN);	// Polare Höhen
									}


		                    		break;
		                        }

		                        case 602: { // Bedingungen

			                        // Daten übernehmen wenn:
							        if (bedingungen.size() > 0) {

							            // In an update, imported conditions and the condition
							            // sample both go into list 602, while a new file splits
							            // them between the Homogenisierung and Bedingungen lists.
							            writeBedingungen(out, bedingungen);
					                }

									if (bedingungDaten) {

										writeDat (out, BEDINGUNG_DATEN);			// Bedingungen-Daten
									}

			                        break;
		                        }

		                        case 510: { // Flurstuecke

									if (flurstuecke.size() > 0) {

										// Imported objects are written before the template in
										// lists 510, 520 and 530, matching the new-file order.
										writeDatObjecte(out, flurstuecke);			//  Flst-Daten
									}

									if (flstDaten) {

										writeDat (out, FLST_DATEN);				// Flurstueck-Daten
									}

			                        break;
		                        }

		                        case 520: { // Gebaeude

									if (gebaeude.size() > 0) {

										writeDatObjecte(out, gebaeude);				// Gebäude-Daten
									}

									if (gebDaten) {

										writeDat (out, GEB_DATEN);				// Gebauede-Daten
									}


						        	break;
		                        }

		                        case 530: { // Topographie

							        if (topObjekte.size() > 0) {

										writeDatObjecte(out, topObjekte);	   		// Top-Daten
									}

									if (topDaten) {

										writeDat (out, TOP_DATEN);	   		// Top-Daten
									}


				                    break;
		                        }


		                        case 550: { // Bemerkungen

									if (bemerkungDaten) {

										writeDat (out, BEMERKUNG_DATEN);	// Bemerkungen
									}


			                    	break;
		                        }


		                        case 560: { // NummerierungsBezirk

									if (numbezDaten) {

										writeDat (out, NUMBEZ_DATEN);		// Freie Nummern
									}


		                    		break;
		                        }

								case 570: { // Punktidentitaet

					                if (identDaten) {

						                writeDat (out, IDENT_DATEN);	    // Identitaetsdaten
					                }


		                    		break;
		                        }

		                        case 580: { // Umnummerierung

								    if (umnumDaten) {

									    writeDat (out, UMNUM_DATEN);	    // Umnummerierung
								    }


		                    		break;
		                        }
		                    }

		                    // Resetting here lets the next list start pass the nesting check.
		                    actSub = -1;
		    		        break;
		    		    }
		    		}

		    		// copy old line

		    	    out.println (line.toString ());
				}

                // write end of file
				writeDat (out, END_OF_FILE);	//  Ende
				// The end line is written after the loop, because backup lines after the end block
				// were never copied.
				bakReader.close();
			}



		} catch (IOException ioe) {

			// Write errors become IFileInputException. datFile may then be only partly written,
			// while a .bak copy, if one was made, keeps the earlier content.
			throw new IFileInputException
				("Fehler beim Schreiben der Datei " + datFile.getName ());

		} catch (IException ie) {

			throw new IFileInputException (ie.getMessage ());

		} catch (Exception e) {

			// Any other exception, for example a runtime error from a helper or from parsing the
			// version digits, is printed and rethrown with its message.
			e.printStackTrace ();
			throw new IFileInputException (e.getMessage ());

		} finally {

			// The writer is closed on success and on every failure path; an error from close is
			// ignored.
			try { out.close (); }  catch (Exception ex) {}
		}
    }

    // ============================================================================================================

    private void writePunkte(PrintWriter out, Vector vPunkte) {

        // Writes nothing for an empty vector. Otherwise a source comment names inFile, which is
        // set here because only the importer fills the points.
        if (vPunkte.size () > 0) {

			out.println ("C Punktdaten aus Datei: " + inFile.getName ());

			for (int i = 0; i < vPunkte.size (); i++) {

				Punkt p = (Punkt) vPunkte.elementAt (i);
				// Each point formats its own line, with plg as the accuracy argument and m3D
				// passed through.
				out.println (p.toDatLine (plg, m3D));
			}
        }
    }


    /**
     * Writes the imported points as one transformation system: the first line is flagged true, the
     * rest false. The weights are 2 × plg and plg, for example 0.05 and 0.025 with the default plg
     * of 0.025, the same pair the DIGIT sample uses.
     */
    private void writePunkteAsDigit (PrintWriter out, Vector vPunkte) {

        if (vPunkte.size () > 0) {

            out.println ("C!Trafo: Transformation aus Datei: " + inFile.getName ());

            for (int i = 0; i < vPunkte.size (); i++) {

                Punkt p = (Punkt) vPunkte.elementAt (i);
				out.println (p.toDatDigitLine (plg*2, plg, i == 0));
            }
		}
	}


    /**
     * Übernehme diese Punkte, als wären es Transformationspunkte, für spätere Umrechnungen
     *
     * @param out PrintWriter
     * @param vPunkte Vector
     */
    private void writePunkteAsMessung (PrintWriter out, Vector vPunkte) {

        if (vPunkte.size () > 0) {

            out.println ("C!Trafo: Koordinatenbestimmung aus Datei: " + inFile.getName ());
		    // One fixed system line is written once in front of all points, after the source
		    // comment.
		    out.println ("9  0  -1  1.000000");

            float lastLsp = 0;
            for (int i = 0; i < vPunkte.size (); i++) {

                Punkt p = (Punkt) vPunkte.elementAt (i);

                // Nummerische (Messung)-Punkte
                float lsp = p.lsp != 0.0f? p.lsp: (float) plg;
                // lsp is the point's own value, or plg when that is 0; gsp is 0.9 × lsp, or 0.5 ×
                // plg in the same case. For example, lsp 0.01 gives 0.01 and 0.009, while lsp 0
                // with plg 0.025 gives 0.025 and 0.0125.
                float gsp = p.lsp != 0.0f? p.lsp * 0.9f: (float) plg * 0.5f;

                // The flag is true for the first point (lastLsp starts at 0) and whenever lsp
                // differs from the previous point's value. Runs of points with equal lsp get false
                // after their first point.
                out.println (p.toDatDigitLine (lsp, gsp, 2, lsp != lastLsp));
				lastLsp = lsp;
			}
		}
	}



    /**
	 * Übernehme polare Messungen
	 *
	 * @param out PrintWriter
	 * @param vMessungen Vector
	 */
    private void writePolarDaten(PrintWriter out, Vector vMessungen) {

        // The source comment is written for any non-empty vector, even one without polar
        // measurements. Other element types, and measurements whose toDatLine returns null, are
        // skipped.
        if (vMessungen.size () > 0) {

            out.println ("C!Blatt: Polardaten aus Datei: " + inFile.getName ());

			for (int i = 0; i < vMessungen.size (); i++) {

				if (vMessungen.elementAt (i) instanceof PolarMessung) {

					PolarMessung pm = (PolarMessung) vMessungen.elementAt (i);
					String dl = pm.toDatLine ();

					if (dl != null) {

					    out.println (dl);
					}
				}
			}
        }
    }


    /**
     * Übernehme Nivellementmessungen
     *
     * @param out PrintWriter
     * @param vMessungen Vector
     */
    private void writeNivHoehenDaten (PrintWriter out, Vector vMessungen)
        throws IException {

        // firstTime makes the source comment and the two height control lines appear exactly once,
        // before the first levelling measurement that yields a line. With no such measurement
        // nothing is written.
        boolean firstTime = true;

		for (int i = 0; i < vMessungen.size (); i++) {

			if (vMessungen.elementAt (i) instanceof NivMessung) {

				NivMessung nm = (NivMessung) vMessungen.elementAt (i);
				String dhl = nm.toDatHoeheLine ();

				if (dhl != null) {

				    // Steuerdatenzeile nur einmal schreiben!
				    if (firstTime) {

	                    out.println ("C!Blatt: Nivellement aus Datei: " + inFile.getName ());
				        out.println (HOEHE_STEUERDATEN_KENN);
				        out.println (HOEHE_STEUERDATEN);
				        firstTime = false;
				    }

				    out.println (dhl);
				}
			}
		}
    }



    /**
     * Übernehme GPS-Höhendaten
     *
     * @param out PrintWriter
     * @param vMessungen Vector
     */
    private void writeGpsHoehenDaten (PrintWriter out, Vector vMessungen)
        throws IException {

        // The source comment depends only on the vector being non-empty. The control lines are
        // written only when element 0 is a GpsMessung, and then once, before its line.
        if (vMessungen.size () > 0) {

            out.println ("C!Blatt: GPS-Basislinien aus Datei: " + inFile.getName ());

		    for (int i = 0; i < vMessungen.size (); i++) {

				String dhl = null;
				GpsMessung gm = null;

			    if (vMessungen.elementAt (i) instanceof GpsMessung) {

			        // Steuerdatenzeile vor der ersten Messung schreiben
			        if (i == 0) {

			            out.println (HOEHE_STEUERDATEN_KENN);
					    out.println (HOEHE_STEUERDATEN);
				    }

				    gm = (GpsMessung) vMessungen.elementAt (i);
					dhl = gm.toDatHoeheLine ();

				    if (dhl != null) {

					    out.println (dhl);
			        }
			    }
		    }
        }
    }


    /**
     * Übernehme Polare-Höhendaten
     *
     * @param out PrintWriter
     * @param vMessungen Vector
     */
    private void writeHoehenDaten (PrintWriter out, Vector vMessungen)
        throws IException {

        if (vMessungen.size () > 0) {

	        // lastPns carries the standpoint of a polar measurement whose height line came out
	        // null. A following measurement without a standpoint borrows it.
	        out.println ("C!Blatt: Polardaten aus Datei: " + inFile.getName ());

	        // Standpunkt der letzten Messung ohne Höhenzeile
		    long lastPns = 0;

		    for (int i = 0; i < vMessungen.size (); i++) {

		        Object o = vMessungen.elementAt (i);

			    if (o instanceof PolarMessung) {

				    PolarMessung pm = (PolarMessung) o;

                    // Steuerdatenzeile bei trigonometrischen Steuerdaten
                    if (IPolarReader.isTrigSteuerdaten () && pm.pns > 0) {

   			            // With trigonometric control data, the two control lines go before every
   			            // measurement that has its own standpoint, also when its height line later
   			            // turns out null.
   			            out.println (HOEHE_STEUERDATEN_KENN);
                        out.println (HOEHE_STEUERDATEN);
				    }

                    // fehlenden Standpunkt von der vorherigen Messung übernehmen
                    if (pm.pns <= 0 && lastPns > 0) {

					    // Example: A has pns 12 and no height line, so lastPns becomes 12. B has
					    // pns 0, gets 12 for building its line, and its line is printed with
					    // standpoint 12.
					    pm.pns = lastPns;
                    }

				    String dhl = pm.toDatHoeheLine();

                    if (lastPns > 0 && pm.pns == lastPns) {

					    // The borrowed standpoint is cleared again after the line is built, so B
					    // keeps pns 0. A measurement whose own standpoint equals lastPns is
					    // cleared the same way.
					    pm.pns = 0;
                    }

                    if (dhl == null) {

                        if (pm.pns > 0) {

                            // Only a positive standpoint is remembered; a null line without a
                            // standpoint keeps the earlier lastPns.
                            lastPns = pm.pns;
                        }
					    continue;
			        }

				    out.println (dhl);

				    // Once a height line is printed, the carried standpoint is dropped, so it
				    // reaches at most one later measurement.
				    lastPns = 0;
				}
			}
        }
    }


    private void writeGpsDaten(PrintWriter out, Vector vMessungen) {

        if (vMessungen.size () > 0) {

            out.println ("C!Blatt: GPS-Basislinien aus Datei: " + inFile.getName ());

            for (int i = 0; i < vMessungen.size (); i++) {

                // Every element is cast to GpsMessung, so with input type 400 the vector must hold
                // only GPS measurements. Null lines are skipped.
                GpsMessung gm = (GpsMessung) vMessungen.elementAt (i);
                String gps = gm.toDatLine ();

				if (gps != null) {

	                out.println (gps);
				}
            }
        }
    }


    /**
     * Writes each system under a "C!Trafo:" line with its name. The first point opens the system
     * with ts.getParameter() in the system field, and later points use 2, matching the S legend of
     * the DIGIT template. Weights are fixed at 10.0 and 5.0.
     */
    private void writeTrafoSystemeAsDigit (
        PrintWriter out, TrafoSystemTable tst) {

        Enumeration enumeration = tst.elements ();
        while (enumeration.hasMoreElements ()) {

            TrafoSystem ts = (TrafoSystem) enumeration.nextElement ();

            out.println ("C!Trafo: " + ts.getName ());

            // parFound is reset to true for every system, so each system has exactly one opening
            // line.
            boolean parFound = true;
            Enumeration enumPunkte = ts.elements ();
            while (enumPunkte.hasMoreElements ()) {

                Object o = enumPunkte.nextElement ();
            	Punkt p = null;

            	if (o instanceof TrafoPunkt) {

					// A TrafoPunkt becomes a new Punkt with its underlying point's number and the
					// trafo point's own y and x, so the underlying point object is not modified.
					p = new Punkt (((TrafoPunkt) o).getPunkt ().nr,
	                               ((TrafoPunkt) o).y,
	                               ((TrafoPunkt) o).x);
	           	}
        	    else
        	    if (o instanceof Punkt) {

					p = (Punkt) o;
		       	} else {

		       		// Elements that are neither TrafoPunkt nor Punkt are printed to standard
		       		// output.
		       		System.out.print(o);
			   	}

            	if (parFound) {

			        out.println (p.toDatDigitLine (
	                              10.0,
	                              5.0,
	                              ts.getParameter (), true));


	                 parFound = false;
				} else {

				   out.println (p.toDatDigitLine (10.0, 5.0, 2, false));
				}
            }
        }
    }


   /**
    * Übernehme Homogenisierungssystem
    *
    * @param out PrintWriter
    * @param vRisse Vector
    */
   private void  writeBedingungen(PrintWriter out, Vector vRisse) {

        // parse passes the imported conditions here only when the vector is non-empty. Each
        // element is cast to Riss, and each of its elements to Bedingung, which writes one line.
        out.println ("C!Blatt: Bedingungen aus Datei: " + inFile.getName ());

       	Enumeration eRisse = vRisse.elements ();
       	while (eRisse.hasMoreElements()) {

	       	Riss r = (Riss) eRisse.nextElement ();

	       	Enumeration eBList = r.elements ();
	       	while (eBList.hasMoreElements ()) {

				Bedingung b = (Bedingung) eBList.nextElement ();

				out.println (b.toDatLine ());
		   	}
		}
   }


    private void writeDatObjecte (
        PrintWriter out, Vector vObjecte)
        throws IOException {

    	// Each object writes its own lines after one source comment. parse calls this only for
    	// non-empty tables, and only the importer fills them, so inFile is set here.
    	out.println ("C Objekte aus Datei: " + inFile.getName ());

		Enumeration enumeration = vObjecte.elements ();
		while (enumeration.hasMoreElements ()) {

			((DatContainer)
		    enumeration.nextElement ()).writeDatContainer (out);
        }
    }





    // Section-Blöcke --------------------------------------

    private boolean hasLicence(int points) {

        // True for a full version. In a test version it is true only when points does not exceed
        // KafPlotVersion.testPoints(); an equal count passes.
        return ! KafPlotVersion.isTestVersion() ||
                   points <= KafPlotVersion.testPoints();
    }


    /**
     * Writes fixed sample and legend text for one section code. The layout follows
     * KafkaIOProperties.datVersion, legends appear only with longFormat, and an unknown code
     * writes nothing.
     */
    private void writeDat(PrintWriter out, int section) {

		String blockName = new String("  Schreibe ");

		switch (section) {

            case TITEL_DATEN:

                out.println ("PROJEKT");

		    break;


		    case STEUER_DATEN:

		        // Without control data nothing is written, which leaves no control line in the
		        // header.
		        if (steuer != null) {

            		out.println (steuer.toDatLine ());

                    out.print ("C!Steuerdaten  :");
                    out.print (" ");
                    out.println (steuer.getName ());
		        }
		    break;

			case AUFTRAG_DATEN:
				// Header comment lines: a column ruler, VERSION, office data from
				// KafDatProperties, and labelled fields written empty.
				out.print  ("C         Richtg  Strecke                                         Ziel         \n" +
							"C         Messbd                  Prisma  Flucht          Masstab         Hoehe\n" +
							"C\n" +
							"C Kafka-Eingabedatei\n" +
							"C!KafDatVersion: " + VERSION + GeoNumberFormat.EOL +
							"C!Verm-Stelle  : " + KafDatProperties.getVermStelle() + GeoNumberFormat.EOL +
							"C!Adresse1     : " + KafDatProperties.getAdresse1() + GeoNumberFormat.EOL +
							"C!Adresse2     : " + KafDatProperties.getAdresse2() + GeoNumberFormat.EOL +
							"C!Adresse3     : " + KafDatProperties.getAdresse3() + GeoNumberFormat.EOL +
							"C!Bearbeiter   :" + GeoNumberFormat.EOL +
							"C!Gemeinde     :" + GeoNumberFormat.EOL +
							"C!Gemarkung    :" + GeoNumberFormat.EOL +
							"C!Flur         :" + GeoNumberFormat.EOL +
							"C!Flurstueck   :" + GeoNumberFormat.EOL +
							"C!Katasteramt  : " + KafDatProperties.getKatasteramt() + GeoNumberFormat.EOL +
							"C!Antragsnummer:" + GeoNumberFormat.EOL);

				// Only version 3 marks the file as ALKIS; the update branch sets 3 when the file's
				// version line starts with 2.
				if (KafkaIOProperties.datVersion == 3) {

					out.print  ("C!Modell       : ALKIS" + GeoNumberFormat.EOL);
				}

				out.print  ("C!Daten        :" + GeoNumberFormat.EOL);

		    break;


		    case PUNKT_DATEN:                                     // 11

		        out.println ("C " + PUNKT_DATEN_TEXT + " manuelle Eingabe");

                // Version 3 writes both an ALKIS and an ALK sample, each under its own marker
                // line. Version 2 writes only the ALK layout, and lower versions an older,
                // differently spaced layout.
                if (KafkaIOProperties.datVersion == 3) {

					if (longFormat) {

						out.print(PUNKT_LONG_INFO_ALKIS);
			        }

			        out.print  ("C!ALKIS:" + GeoNumberFormat.EOL);
				    out.print ("C KS          PKN         Y           X     -KL--  --HOE--  PA--- GST-  GWT-- Z P Q--- ART- ABM- BZA- RHO KST-" + "\n" +
							   "1               1 3471000.000  5754000.000  0.025   10.000  GP    2100  0.015 2 E 1000      1100 1000  -2 1000" +
							   "\n" +
							   "1               2 3471100.001  5754000.001  0.025           BGU   3200        1 B 4200 1100                   " +
							   "\n");

					if (longFormat) {

						out.print(PUNKT_LONG_INFO_ALK);
			        }

					out.print  ("C!ALK:" + GeoNumberFormat.EOL);
				    out.print ("C PS           PN        Y            X      GL       HOE   PA VA  LS L  HS H EB  VT VVA Z OSKA S" + "\n" +
							   "1               1 3471000.000  5754000.000  0.025   10.000  2 010 489 0 000 0 01 000 000 0 0000 0" + "\n" +
							   "1               2 3471100.001  5754000.001  0.025           3 010 489 0 000 0 02" + "\n");

                } else
                if (KafkaIOProperties.datVersion == 2) {

					if (longFormat) {

						out.print(PUNKT_LONG_INFO_ALK);
			        }

				    out.print ("C PS           PN        Y            X      GL       HOE   PA VA  LS L  HS H EB  VT VVA Z OSKA S" + "\n" +
							   "1               1 3471000.000  5754000.000  0.025   10.000  2 010 489 0 000 0 01 000 000 0 0000 0" + "\n" +
							   "1               2 3471100.001  5754000.001  0.025           3 010 489 0 000 0 02" + "\n");
                } else {

					if (longFormat) {

						out.print(PUNKT_LONG_INFO_ALK);
			        }

					out.print ("C PS         PN         Y            X     GL        HOE  A   VA   LS  L   HS  H  EB  VT  VVA  Z  OSKA" + "\n" +
							   "1          1000  5471000.000  5754000.000 0.010    10.123 0  000  000  0  000  0  00           0  0000" + "\n" +
							   "1             1  5471100.001  5754000.001 0.030           0  000  000  0  000  0  00           0  0000" + "\n");
                }

			break;

			// ------------------------------------------ Messdaten

			case GPS_DATEN:                                     // 21

		        out.println ("C GPS-Basislinien manuelle Eingabe");

				if (longFormat) {

				    out.print ("C PNS = Punktnummer Referenz" + "\n");
			        out.print ("C PNZ = Punktnummer Zielpunkt" + "\n");
					out.print ("C Y   = Y-Differenz" + "\n");
				    out.print ("C X   = X-Differenz" + "\n");
					out.print ("C GY  = Gewicht Y-Differenz" + "\n");
					out.print ("C GX  = Gewicht X-Differenz" + "\n");
				}

				// Versions 2 and up share the wider column layout; lower versions get narrower
				// columns with three-decimal weights.
				if (KafkaIOProperties.datVersion >= 2) {

				    out.print ("C             PNS            PNZ      Y          X     GY    GX                                    BEMERKUNG" + "\n" +
							   "7               1              2   100.000      0.000  1.00  1.00" + "\n" +
							   "7                              3     0.000   -100.000  1.00  1.00" + "\n");
                } else {

				    out.print ("C           PNS           PNZ        Y         X    GY    GX                   BEMERKUNG" + "\n" +
				               "7             1             2     100.000     0.000 1.000 1.000" + "\n" +
							   "7                           3       0.000   100.000 1.000 1.000" + "\n");
				}

			break;


			case POLAR_DATEN:                                    // 22
		        out.println ("C Polardaten manuelle Eingabe");

				if (longFormat) {

				    out.print ("C PNS = Punktnummer Standpunkt" + "\n");
			        out.print ("C PNZ = Punktnummer Zielpunkt" + "\n");
					out.print ("C R   = Richtung" + "\n");
				    out.print ("C S   = Strecke" + "\n");
					out.print ("C GR  = Gewicht Richtung" + "\n");
					out.print ("C GS  = Gewicht Strecke" + "\n");
				}

				if (KafkaIOProperties.datVersion >= 2) {

				    out.print ("C             PNS            PNZ      R          S     GR    GS                                    BEMERKUNG" + "\n" +
							   "3               2              1     0.0000            1.00  1.00" + "\n" +
							   "3                              4   300.0000   100.000  1.00  1.00" + "\n");
                } else {

				    out.print ("C           PNS           PNZ      R          S      GR    GS                  BEMERKUNG" + "\n" +
				               "3             2             1     0.0000     0.000   1.0   1.0" + "\n" +
							   "3                           4   300.0000   100.000   1.0   1.0" + "\n");
				}

			break;


			case FLUCHT_DATEN:                                    // 23
		        out.println ("C " + FLUCHT_DATEN_TEXT);

				if (longFormat) {

				    out.print ("C PN  = Punktnummer" + "\n");
			        out.print ("C GF  = Gewicht Fluchtung" + "\n");
				}

				if (KafkaIOProperties.datVersion >= 2) {

				    out.print ("C              PN                                                  GF                              BEMERKUNG" + "\n" +
							   "1               1                                                  1.00" + "\n" +
							   "0               5" + "\n" +
							   "9               2" + "\n");
                } else {

				    out.print ("C            PN                                                  GF            BEMERKUNG" + "\n" +
				               "1             1                                                  1.0" + "\n" +
							   "0             5" + "\n" +
							   "9             2" + "\n");
				}

			break;


			case MESSBAND_DATEN:                                    // 24

                out.println ("C Messbandstrecken");

				if (longFormat) {

				    out.print ("C PN1 = Punkt 1" + "\n");
			        out.print ("C PN2 = Punkt 2" + "\n");
					out.print ("C S   = Strecke" + "\n");
				    out.print ("C GS  = Gewicht Strecke" + "\n");
				}

				if (KafkaIOProperties.datVersion >= 2) {

				    // This variant uses println, so its last line ends with the platform line
				    // separator rather than "\n".
				    out.println ("C             PN1            PN2      S                GS                                          BEMERKUNG" + "\n" +
				               "2               1              5    40.00              1.00");
                } else {

		    		out.print ("C           PN1           PN2      S                 GS                        BEMERKUNG" + "\n" +
				               "2             1             2     0.00               1.0" + "\n");
				}

			break;


			case EDM_DATEN:                                    // 25

                out.println ("C EDM-Strecken");

				if (longFormat) {

				    out.print ("C PN1 = Punkt 1" + "\n");
			        out.print ("C PN2 = Punkt 2" + "\n");
					out.print ("C S   = Strecke" + "\n");
				    out.print ("C GS  = Gewicht Strecke" + "\n");
				}

				if (KafkaIOProperties.datVersion >= 2) {

					out.print ("C             PN1            PN2                 S           GS                                    BEMERKUNG" + "\n" +
							   "3               2              6               40.000        1.00" + "\n");
                } else {

		    		out.print ("C           PN1           PN2                 S            GS                  BEMERKUNG" + "\n" +
				               "3             2             6                0.000         1.0" + "\n");
				}

			break;


			case ORTHO_DATEN:                                    // 26

                out.println ("C " + ORTHO_DATEN_TEXT);

				if (longFormat) {

				    out.print ("C PN  = Punktnummer" + "\n");
			        out.print ("C PNF = Punktnummer Fusspunkt" + "\n");
					out.print ("C A   = Abzisse" + "\n");
				    out.print ("C O   = Ordinate" + "\n");
					out.print ("C GA  = Gewicht Abzisse" + "\n");
					out.print ("C GO  = Gewicht Ordinate" + "\n");
					out.print ("C GF  = Gewicht Fluchtung" + "\n");
					out.print ("C GR  = Gewicht rechter Winkel" + "\n");
			    }

				if (KafkaIOProperties.datVersion >= 2) {

					out.print ("C              PN            PNF      A          O     GA    GO    GF    GR                        BEMERKUNG" +  "\n" +
							   "1               1                    0.00       0.00   1.00  1.00  1.00  1.00" + "\n" +
							   "0               7              5    40.00      20.00" + "\n" +
							   "0               8              6    60.00      20.00" + "\n" +
							   "9               2                  100.00       0.00" + "\n");
                } else {

		    		out.print ("C            PN           PNF      A          O      GA    GO    GF    GR      BEMERKUNG" + "\n" +
				               "1             1                   0.00       0.00    1.0   1.0   1.0   1.0" + "\n" +
							   "0             7             5    40.00      20.00" + "\n" +
							   "0             8             6    60.00      20.00" + "\n" +
							   "9             2                 100.00       0.00" + "\n");
				}

			break;


			case BOGEN_DATEN:                                    // 27

                out.println ("C " + BOGEN_DATEN_TEXT);

				if (longFormat) {

				    out.print ("C PN1 = Punkt 1" + "\n");
			        out.print ("C PN2 = Punkt 2" + "\n");
				    out.print ("C PNS = Schnittpunkt rechtsliegend" + "\n");
					out.print ("C S   = Strecke" + "\n");
				    out.print ("C GS  = Gewicht Strecke" + "\n");
				}

				if (KafkaIOProperties.datVersion >= 2) {

				    out.print ("C             PN1            PNS      S                GS                                          BEMERKUNG" + "\n" +
							   "6               7              8    20.00              1.00" + "\n" +
							   "6               6              8    20.00" + "\n");
                } else {

		    		out.print ("C           PN1           PNS      S                 GS                        BEMERKUNG" + "\n" +
				   		       "6             1             3     0.00               1.00" + "\n" +
							   "6             2             3     0.00" + "\n");
				}

			break;


			// ------------------------------------------ Hoehendaten

			case HOEHEN_STEUER_DATEN:                                  // 30

				// Height templates exist only for version 2 or higher; lower versions get a plain
				// notice line instead of samples.
				if (KafkaIOProperties.datVersion >= 2) {

					out.println ("C Steuerdaten für Höhenmessung");
					if (longFormat) {

					    out.println ("C GGH  = Gewichtseinheit der geometrischen Höhendifferenzen");
				        out.println ("C GTH  = Gewichtseinheit der trigonometrischen Höhendifferenzen");
					    out.println ("C GZ   = Gewichtseinheit der Zenitdistanzen");
					    out.println ("C GS   = Gewichtseinheit der Strecken");
					    out.println ("C GDZ  = Gewichtseinheit der Differenzen aus Standpunkt- und Reflektorhöhe");
				    }
					out.println ("C    GGH       GTH       GZ        GS        GDZ");
					out.println ("9    1.0       1.0       1.0       1.0       1.0");
                } else {

                    out.println ("In dieser Dateiversion sind keine Höhen möglich");
				}

			break;


			case NIVELLEMENT_DATEN:                                  // 31

				if (KafkaIOProperties.datVersion >= 2) {

					out.println ("C Geometrisches Nivellement");
					if (longFormat) {

					    out.println ("C PN1  = Punktnummer Anfangspunkt");
				        out.println ("C PN2  = Punktnummer Endpunkt");
		   			    out.println ("C DH   = Höhenunterschied");
					    out.println ("C S    = Länge Nivellementslinie [km]");
					    out.println ("C G    = Standardabweichung");
				    }
					out.println ("C             PN1            PN2     DH          S       G");
					out.println ("1               1              3     5.2501     0.1     0.005");
                } else {

                    out.println ("In dieser Dateiversion sind keine Höhen möglich");
				}

			break;

			case POLARHOEHEN_DATEN:                                  // 32

				if (KafkaIOProperties.datVersion >= 2) {

					// The recursive call writes the height weights first, so the polar height
					// sample always follows its control lines.
					writeDat (out, HOEHEN_STEUER_DATEN);
					out.println ("C Polare Höhenmessung");
					if (longFormat) {

					    out.println ("C PNS  = Punktnummer Standpunkt");
				        out.println ("C PNZ  = Punktnummer Zielpunkt");
					    out.println ("C Z    = Zenitwinkel");
					    out.println ("C S    = Schrägstrecke (optional)");
					    out.println ("C GZ   = Standardabweichung Zenitwinkel");
					    out.println ("C GZ   = Standardabweichung Schrägstrecke");
					    out.println ("C DH   = Differenz Instrumenten - Reflektorhöhe");
				    }
					out.println ("C             PNS            PNZ      Z          S      GZ      GS      DZ");
					out.println ("3               1              3   105.2501   112.512   0.005   0.005  -0.5");
                } else {

                    out.println ("In dieser Dateiversion sind keine Höhen möglich");
				}

			break;


			case DIGIT_DATEN:                                // 40

			    out.println ("C " + DIGIT_DATEN_TEXT);

			    if (longFormat) {

			        out.print ("C S System 3,4,5,6 = erster Punkt im System (n-Parameter-Transformation)" + "\n" +
	   		        "C                2 = alle folgenden Punkte in diesem System" + "\n" +
		            "C PN  = Punktnummer" + "\n" +
					"C Y   = Rechtswert" + "\n" +
		            "C X   = Hochwert" + "\n" +
					"C GL  = Lagegenauigkeit" + "\n" +
		            "C GN  = Nachbarschaftsgenauigkeit" + "\n");
			    }

			    // Version 2 and up again use the wider columns; the sample opens one system with
			    // S=3 and continues it with S=2 lines.
			    if (KafkaIOProperties.datVersion >= 2) {

			        out.print ("C S          PN         Y            X       GL      GN" + "\n" +
	   			    		   "C!Trafo: Transformation 1" + "\n" +
							   "3               1    2000.000     5000.000   0.050   0.025" + "\n" +
							   "2               2    2000.000     5100.000" + "\n" +
							   "2               3    2100.000     5000.000" + "\n");
                } else {

			        out.print ("C S          PN         Y            X     GL     GN" + "\n" +
	   			    		   "C!Trafo: Transformation 1" + "\n" +
				    		   "3             1     2000.000     5000.000 0.050  0.025" + "\n" +
					   		   "2             2     2100.000     5000.000" + "\n" +
							   "2             3     2000.000     5100.000" + "\n");
				}
			break;


			// ------------------------------------------ Zusatzdaten


			case FLST_DATEN:                                 //51

				out.println ("C Angabe der Flurstuecke und Linienverbindungen");

		        if (longFormat) {

		            out.print ("C PNA  = Punkt Linienanfang" + "\n");
				    out.print ("C PNE  = Punkt Linienende" + "\n");
				    out.print ("C R    = Radius" + "\n");
		    	    out.print ("C A    = Linienart" + "\n");
		            out.print ("C EB   = Ebene" + "\n");
					out.print ("C OSKA = Objektschlüssel" + "\n");
	    		}

			    // The wide-column sample carries the parcel key in the "C!Flst:" line, followed by
			    // a closed polyline and a single connection.
			    if (KafkaIOProperties.datVersion >= 2) { // 2.0

			        out.print  ("C             PNA            PNE                 R     A EB OSKA" + "\n" +
			        			"C!Flst: 000001-001-00001/001/000.0.00 F=00000 N=000 S=00000 L=Bezeichnung_der_Lage" + "\n" +
		    				    "1               1                                      2  1 0233" + "\n" +
	   	 					    "0               3                                      2 48" + "\n" +
				    		    "0               4                             300.00   2  1" + "\n" +
				    		    "0               2                                      2  1" + "\n" +
				    		    "9               1                                      2  1" + "\n" +
				    			"C eine Verbindung:" + "\n" +
			    			    "2               1              2                       2 48 0233" + "\n");
		    	    } else {

			        out.print  ("C           PNA           PNE                 R     A  EB  OSKA" + "\n" +
			        			"C!Flst: 000000-000-00000/000/000.0.00 F=00000 N=000 S=00000 L=Bezeichnung_der_Lage" + "\n" +
	    					    "1             1                                     2   1  0233" + "\n" +
	     					    "0             3                                     2  48" + "\n" +
	    						"0             4                            300.00   2   1" + "\n" +
	    						"0             2                                     2   1" + "\n" +
	    						"9             1                                     2   1" + "\n" +
	    						"C eine Verbindung:" + "\n" +
	  				    		"2             1             2                       2  48" + "\n");
	    			}


				break;


			case GEB_DATEN:    								    //52

				out.println ("C Angabe der Gebäude und Linienverbindungen");

			    if (longFormat) {

				    out.print ("C PNA  = Punkt Linienanfang" + "\n");
			        out.print ("C PNE  = Punkt Linienende" + "\n");
					out.print ("C R    = Radius" + "\n");
				    out.print ("C A    = Linienart" + "\n");
					out.print ("C EB   = Ebene" + "\n");
					out.print ("C OSKA = Objektschlüssel" + "\n");
			    }

			    if (KafkaIOProperties.datVersion >= 2) { // 2.0

			        out.print ("C!Geb: 00000001-00001-P0001A-01 O=1311" + "\n" +
				    		   "1               5                                      3  2 1013" + "\n" +
	    					   "0               7                                      3  2" + "\n" +
	  					       "0               8                                      3  2" + "\n" +
			  				   "0               6                                      3  2" + "\n" +
			    		       "9               5                                      3  2" + "\n");
		    	    } else {

			        out.print ("C           PNA           PNE                 R    LA  EB  OSKA" + "\n" +
					   		   "C!Geb: 00000000-00000-P0000A-00 O=1311" + "\n" +
			   			       "1             5                                     3   2  1013" + "\n" +
				    		   "0             7                                     3   2" + "\n" +
					    	   "0             8                              5.00   3   2" + "\n" +
					    	   "0             6                                     3   2" + "\n" +
					    	   "9             5                                     3   2" + "\n");
				    }

				break;

			case TOP_DATEN:    								    //53

				out.println ("C Angabe der Topographie");

				if (longFormat) {

				    out.print ("C PNA  = Punkt Linienanfang" + "\n");
			        out.print ("C PNE  = Punkt Linienende" + "\n");
					out.print ("C R    = Radius" + "\n");
				    out.print ("C A    = Linienart" + "\n");
					out.print ("C EB   = Ebene" + "\n");
					out.print ("C OSKA = Objektschlüssel" + "\n");
			    }

			    if (KafkaIOProperties.datVersion >= 2) { // 2.0

			        out.print (
	    					   "C!Top:" + "\n" +
			   			       "1               1                                      4  6" + "\n" +
				    		   "0               3                                      4  8" + "\n" +
					    	   "0               4                                      4  6" + "\n" +
					    	   "9               2                                      4  6" + "\n");
		    	    } else {

			        out.print ("C           PNA           PNE                 R    LA  EB  OSKA" + "\n" +
					   		   "C!Top:" + "\n" +
			   			       "1             1                                     4   6" + "\n" +
				    		   "0             3                                     4   8" + "\n" +
					    	   "0             4                              5.00   4   6" + "\n" +
					    	   "9             2                                     4   6" + "\n");
				    }

				break;



			case BEMERKUNG_DATEN:                                    // 55

				out.println ("C Bemerkungstexte");

			    if (longFormat) {

				    out.print ("C PNA = Punkt 1 zur Bemerkung" + "\n");
			        out.print ("C PNE = Punkt 2 zur Bemerkung (optional)" + "\n");
			        out.print ("C BEM = Bemerkung" + "\n");
			    }

			    if (KafkaIOProperties.datVersion >= 2) { // 2.0

			        out.print ("C             PNA            PNE BEM" + "\n" +
			        		   "5               1                ST steht falsch" + "\n" +
				    		   "5               7              8 falsches Maß" + "\n");

				} else {

				    out.print ("C           PNA           PNE  BEM" + "\n" +
			        		   "5             1                ST steht falsch" + "\n" +
				    		   "5             7             8  falsches Maß" + "\n");
				}

			break;


			case NUMBEZ_DATEN:                                    // 56

				out.println ("C Freie Nummern im Nummerierungsbezirk");

			    if (longFormat) {

				    out.print ("C PNA = erste  freie Punktnummer" + "\n");
			        out.print ("C PNE = letzte freie Punktnummer" + "\n");
			        out.print ("C NB  = Nummerierungsbezirk (8-stellig)" + "\n");
			        out.print ("C A   = umzunummerierende Art (optional)" + "\n");
			    }

			    if (KafkaIOProperties.datVersion >= 2) { // 2.0

			        out.print ("C             PNA            PNE       NB A" + "\n" +
			        		   "6           30001          30200 34005700" + "\n" +
				    		   "6          210001         210300 34005700 2" + "\n");

				} else {

				    out.print ("C           PNA           PNE        NB A" + "\n" +
			        		   "6         30001         30200  34005700" + "\n" +
				    		   "6        210001        210300  34005700  2" + "\n");
				}

			break;

			case IDENT_DATEN:                                    // 57

				out.println ("C Angabe der Punktidentitäten");

			    if (longFormat) {

				    out.print ("C PNI   = Punkt Ist" + "\n");
			        out.print ("C PNS   = Punkt Soll" + "\n");
			        out.print ("C BEM-I = Bemerkung Ist  (optional)" + "\n");
			        out.print ("C BEM-S = Bemerkung Soll (optional)" + "\n");
			    }

			    if (KafkaIOProperties.datVersion >= 2) { // 2.0

			        out.print ("C             PNI            PNS Ist-Bem ; Soll-Bem;" + "\n" +
			        		   "7               1              2 ST steht falsch; ST umgesetzt;" + "\n");

				} else {

				    out.print ("C           PNI           PNS  Ist-Bem ; Soll-Bem;" + "\n" +
			        		   "7             1             2  ST steht falsch; ST umgesetzt;" + "\n");
				}

			break;

			case UMNUM_DATEN:                                    // 58

				out.println ("C Umnummerierung und Vergabe der Punkt- und Vermarkungsart");

				// Version 3 or higher uses the ALKIS identifier layout, version 2 the ALK layout,
				// and lower versions the oldest, narrower columns.
				if (KafkaIOProperties.datVersion >= 3) { // 3.0

					if (longFormat) {

						out.print(UMNUM_LONG_INFO_ALKIS);
			        }

					out.print ("C!ALKIS:"+ GeoNumberFormat.EOL);

					out.print ("C            PKNA           PKNN  PA-F- GST- GWT--- Z P Q--- ART- ABM- BZA- RHO ABMV KST-          BEMERKUNG" + "\n" +
						       "8               1         100123  GP -  2100  0.015 2 E 1000      1100 1000  -2 9500 1000" + "\n" +
						       "8               2         100124  GP    2100  0.015 2 E 1000      1100 1000  -2          " + "\n");

			    } else

			    if (KafkaIOProperties.datVersion == 2) { // 2.0

					if (longFormat) {

						out.print(UMNUM_LONG_INFO_ALK);
			        }

                    out.print ("C             PNA            PNN A  VA  LS L  HS H EB  VT VVA Z OSKA S                             BEMERKUNG" + "\n" +
			        		       "8               1          30000 2 010 489 2 000 0 01 000 000 0 0000" + "\n" +
				                   "C Neue Nummer wird aus Nummerierungsbezirk erzeugt:" + "\n" +
                    		       "8               2              # 2 010 489 2 000 0 01" + "\n");

                } else {

					if (longFormat) {

						out.print(UMNUM_LONG_INFO_ALK);
			        }

                    out.print ("C           PNA           PNN PA   VA   LS  L   HS  H  EB  VT  VVA LZ  OSKA" + "\n" +
			        		       "8             1         30000  2  000  489  2  000  0  00" + "\n" +
				                   "C Neue Nummer wird aus Nummerierungsbezirk erzeugt:      " + "\n" +
                    		       "8             2             #  2  000  489  2  000  0  00" + "\n");
                }

			break;


			case BEDINGUNG_DATEN:                                // 60

			    // Version 2 and up use wider columns; both layouts show the same condition kinds,
			    // with explanatory lines only under longFormat.
			    if (KafkaIOProperties.datVersion >= 2) { // 2.0

			        out.println ("C             PN1            PN2            PN3  G         M                                       BEMERKUNG");

				    out.println ("C Geradenbedingung");
			        if (longFormat) {

					    out.println ("C Punkt PN2 liegt in der Geraden zwischen PN1 und PN3");
	            	}
				    out.println ("1               1              5              6 1.00");

					out.println ("C Bedingung Rechter Winkel");
				    if (longFormat) {

					    out.println ("C Der Rechte Winkel befindet sich in PN2");
		         	}
				    out.println ("2               5              6              8 1.00");

				    out.println ("C Bedingung Parallele");

				    if (longFormat) {

					    out.println ("C 3 = Bezugsgerade PN1-PN2");
			        }
				    out.println ("3               5              6                1.00");
				    if (longFormat) {

					    out.println ("C 0 = Parallele mit oder ohne Abstandsbedingung");
			       	}
					out.println ("0               7              8                1.00     20.00");

					out.println ("C Abstandbedingung Linie-Punkt");
				    if (longFormat) {

					    out.println ("C Bezugsgerade PN1-PN2, Punkt PN3 mit Abstandsbedingung");
			        }
					out.println ("4               3              4              8 1.00     80.00");

					out.println ("C Abstandbedingung Punkt-Punkt");
					out.println ("5               7              8                1.00     20.00");

					out.println ("C Bedingung Kreisbogen");
					if (longFormat) {

					    out.println ("C 6 = Kreisbogen mit Mittelpunkt PN1 und Bogenpunkte PN2, PN3 mit und ohne Radius");
			        }
                    out.println ("6               8              7              6 1.00     20.00");

				    if (longFormat) {

                    	out.println ("C 9 = weiterer Bogenpunkt PN1");
                    }
                    out.println ("9               7");

                } else {

			        out.println ("C           PN1           PN2           PN3     G        M");

				    out.println ("C Geradenbedingung");
			        if (longFormat) {

					    out.println ("C Punkt PN2 liegt in der Geraden zwischen PN1 und PN3");
	            	}
				    out.println ("1             1             2             3    1.0");

					out.println ("C Bedingung Rechter Winkel");
				    if (longFormat) {

					    out.println ("C Der Rechte Winkel befindet sich in PN2");
		         	}
				    out.println ("2             1             2             3    1.0");

				    out.println ("C Bedingung Parallele");
				    if (longFormat) {

					    out.println ("C 3 = Bezugsgerade PN1-PN2");
			       	}
				    out.println ("3             1             2                  1.0");
				    if (longFormat) {

					    out.println ("C 0 = Parallele mit oder ohne Abstandsbedingung");
			       	}
					out.println ("0             3             4                  1.0      3.77");

					out.println ("C Abstandbedingung Linie-Punkt");
				    if (longFormat) {

					    out.println ("C Bezugsgerade PN1-PN2, Punkt PN3 mit Abstandsbedingung");
			        }
					out.println ("4             1             2             3    1.0      5.00");

					out.println ("C Abstandbedingung Punkt-Punkt");
					out.println ("5             1             2                  1.0      8.00");

					out.println ("C Bedingung Kreisbogen");
					if (longFormat) {

					    out.println ("C 6 = Kreisbogen mit Mittelpunkt PN1 und Bogenpunkte PN2, PN3 mit und ohne Radius");
			        }
                    out.println ("6             1             2             3    1.0      6.00");

				    if (longFormat) {

                    	out.println ("C 9 = weiterer Bogenpunkt PN1");
                    }
                    out.println ("9             4");
                }
			break;


			// ------------------------------------------ Ende

			case END_OF_FILE:
				// Written last in both parse branches; in an update it replaces whatever followed
				// the end block in the backup.
				out.println ("ENDE DER AUFTRAGSDATEI");
		    break;
		}
    }


} // DatCreator
