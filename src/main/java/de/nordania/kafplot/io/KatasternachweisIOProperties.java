/*
 * Holds the Katasternachweis read and write settings as process-wide static state. Public
 * non-final defaults come first, private working copies are set from them once when the class is
 * initialized, and most settings then have a static pair of methods: the one-argument form stores
 * a value and the no-argument form returns it, while a few use get/set names. Each getter returns
 * the current working value, so a setter call changes what every later caller in the same JVM
 * sees. Nothing is synchronized and no setter checks a range; only the setters for the GPS name,
 * titles and prefixes screen out null.
 */
package de.nordania.kafplot.io;

/** Properties fuer das Einlesen und Schreiben der Katasternachweis-Dateien
 */
public class KatasternachweisIOProperties
{
    /**
     * Constant key strings; unlike the flags and values below they are final and cannot be
     * reassigned at run time.
     */
    public static final String TAG_RISSLISTE_BEM = "rissliste.bem";
    public static final String TAG_NPI_BEM = "npi.bem";

    // Ausgabe des "v"-Praefixes der Katasterpunktnummern
    public static boolean WRITE_WITH_V_PRAEFIX = true;

    // Ausgabe der Grenzen
    public static boolean WRITE_WITH_GRENZEN = true;

    // Ausgabe der Gebaeude
    public static boolean WRITE_WITH_GEBAEUDE = false;

    // kurzes Linien-Format
    public static boolean WRITE_SHORT_LINES = false;

    // DKR Bemerkung
    public static boolean WRITE_RISS_BEMERKUNG = true;
    /**
     * These public defaults are non-final, but they are copied into the private working fields
     * only once, during class initialization, so assigning one later (for example
     * WRITE_RISS_KONTROLLE = false) changes nothing a getter returns; run-time changes have to go
     * through the setters.
     */
    public static boolean WRITE_RISS_BESTIMMUNG = true;
    public static boolean WRITE_RISS_KONTROLLE = true;
    public static boolean WRITE_RISS_KOMBI_MESS = true;

    // DKR Identifikation
    public static boolean WRITE_IDENT_TITEL = false;
    public static boolean WRITE_IDENT_ALL_MESSUNG = false;
    public static boolean WRITE_IDENT_MAP_POINTS = false;
    
    // DKR Lokal-Punktnummer
    public static boolean WRITE_LOKAL_PUNKT = true;

    // DKR SAP LSP
    public static boolean WRITE_SAP_LSP = true;

    // Gewichte schreiben
    public static boolean USE_GEWICHTE = false;

    // Formatierung in mm
    public static boolean FORMAT_MM = false;

    // Parameter zum Setzen der Aufbereitungs-Pruefungen
    public static boolean ERROR_EIN_PUNKT_LINIE = false;
    /**
     * These two have no private working copy and no accessor pair in this class, so the public
     * field itself is the current value.
     */
    public static boolean ERROR_OHNE_NACHWEIS = false;

    // PunktNr muss valide sein
    public static boolean PARSE_POINT_NUMBER = false;

    // Uebernahme-Tests
    public static boolean TEST_ABM = true;
    /**
     * Together with TEST_ABM these are eight test defaults, all true, and each seeds a matching
     * private test field with its own accessor pair below.
     */
    public static boolean TEST_LSP = true;
    public static boolean TEST_SP = true;
    public static boolean TEST_LGA = true;
    public static boolean TEST_LZK = true;
    public static boolean TEST_LS = true;
    public static boolean TEST_EA = true;
    public static boolean TEST_EQ = true;

    // Fehlermeldungen unterdruecken
    public static boolean HIDE_ERROR_MESSAGES = false;

    // ABM as Text
    public static boolean ABM_AS_TEXT = false;

    // maximaler Anschlussstatus
    public static int MAX_ANSCHLUSS_STATUS = 5;

    // Zeichen zur Kennzeichnung von Alt-Punkten. Null bedeutet, die Kennung ist nicht moeglich
    public static String ALTPUNKT_KENNUNG = null;

    // Name fuer GPS-Punkte
    public static String GPS_NAME = "GPS";

    // lokale Initialisierung

    private static boolean withVPraefix = WRITE_WITH_V_PRAEFIX;
    /**
     * Static initializers run in textual order, so these copies see the assigned defaults above
     * only because they are declared below them; moving them above the public fields would break
     * that.
     */
    private static boolean withGrenzen = WRITE_WITH_GRENZEN;
    private static boolean withGebaeude = WRITE_WITH_GEBAEUDE;
    private static boolean shortRissFormat = WRITE_SHORT_LINES;
    
    private static boolean testAbm = TEST_ABM;
    private static boolean testLsp = TEST_LSP;
    private static boolean testSp = TEST_SP;
    private static boolean testLga = TEST_LGA;
    private static boolean testLzk = TEST_LZK;
    private static boolean testEa = TEST_EA;
    private static boolean testEq = TEST_EQ;
    private static boolean testLs = TEST_LS;
    
    private static boolean writeRissBemerkung = WRITE_RISS_BEMERKUNG;
    private static boolean writeRissBestimmung = WRITE_RISS_BESTIMMUNG;
    private static boolean writeRissKontrolle = WRITE_RISS_KONTROLLE;
    private static boolean writeRissKombiMess = WRITE_RISS_KOMBI_MESS;
    
    private static boolean writeIdentTitel = WRITE_IDENT_TITEL;
    private static boolean writeIdentAllMessung = WRITE_IDENT_ALL_MESSUNG;
    private static boolean writeIdentMapPoints = WRITE_IDENT_MAP_POINTS;
    
    private static boolean writeLokalPunkt = WRITE_LOKAL_PUNKT;
    
    private static boolean writeSapLsp = WRITE_SAP_LSP;
    
    private static boolean useGewichte = USE_GEWICHTE;
    
    private static boolean formatMM = FORMAT_MM;
    
    private static boolean parsePointNumber = PARSE_POINT_NUMBER;

    private static boolean hideErrorMessages = HIDE_ERROR_MESSAGES;

    private static boolean abmAsText = ABM_AS_TEXT;

    /**
     * Stored as one string and replaced as a whole by validLGA(String), which also stores null.
     */
    private static String validLga = "12";
    
    /**
     * Not seeded from any public default; it starts at 0 and only setBundesland changes it.
     */
    private static int land = 0;
    
    /**
     * setMaxAnschlussStatus stores any int, negative values included, without a check.
     */
    private static int maxAnschlussStatus = MAX_ANSCHLUSS_STATUS;
    /**
     * Starts null like its default, and setAltpunktKennung also stores null, so getAltpunktKennung
     * can return null at any time and callers have to test for it.
     */
    private static String altpunktKennung = ALTPUNKT_KENNUNG;
    /**
     * setGpsName ignores null and the start value is non-null, so getGpsName never returns null.
     */
    private static String gpsName = GPS_NAME;

    /**
     * The string begins with the RTF control word \fs16 (font size in half-points, so 8 pt) before
     * the text; setVermTitle replaces the whole string, so a new title loses that size unless it
     * carries its own control word.
     */
    private static String vermTitle = "\\fs16 Vermessungsstelle";
    /**
     * Empty by default; setVermPrefix stores the given text plus one trailing space, e.g. "ABC"
     * becomes "ABC ", while the empty default adds no space.
     */
    private static String vermPrefix = "";
    /**
     * Same \fs16 rule as vermTitle; setAmtTitle also replaces the whole string.
     */
    private static String amtTitle ="\\fs16 Katasterbehörde";
    /**
     * Same rule as vermPrefix: setAmtPrefix appends one space and ignores null.
     */
    private static String amtPrefix = "";
    
	/** "v"-Praefix schreiben
	 **/
	public static void writeWithVPraefix(boolean on)
	{
		withVPraefix = on;
	}

	/**
	 * The no-argument overload returns the flag and the boolean overload above sets it; the flag
	 * pairs below follow the same naming.
	 */
	public static boolean writeWithVPraefix()
	{
		return withVPraefix;
	}

    /** DX Grenzen schreiben
     **/
    public static void writeWithGrenzen(boolean writeWithGrenzen)
    {
        withGrenzen = writeWithGrenzen;
    }
    public static boolean writeWithGrenzen()
    {
        return withGrenzen;
    }
    
    /** DX Gebaeude schreiben
     **/
    public static void writeWithGebaeude(boolean writeWithGeb)
    {
        withGebaeude = writeWithGeb;
    }
    public static boolean writeWithGebaeude()
    {
        return withGebaeude;
    }

    /** ShortLines schreiben
     **/
    public static void writeShortLines(boolean writeShortLines)
    {
        shortRissFormat = writeShortLines;
    }
    public static boolean writeShortLines()
    {
        return shortRissFormat;
    }
    
    /** Test ABM
     **/
	public static void testABM(boolean testAbm)
	{
		// The class name is needed because the parameter shadows the field of the same name; a
		// plain testAbm = testAbm would assign the parameter to itself and leave the field
		// unchanged.
		KatasternachweisIOProperties.testAbm = testAbm;
	}
	public static boolean testABM()
	{
		return testAbm;
	}
	
    /** Test LSP
     **/
	public static void testLSP(boolean testLsp)
	{
		KatasternachweisIOProperties.testLsp = testLsp;
	}
	public static boolean testLSP()
	{
		return testLsp;
	}
	
    /** Test LZK
     **/
	public static void testLZK(boolean testLzk)
	{
		KatasternachweisIOProperties.testLzk = testLzk;
	}
	public static boolean testLZK()
	{
		return testLzk;
	}
	
    /** Test SP
     **/
	public static void testSP(boolean testSp)
	{
		KatasternachweisIOProperties.testSp = testSp;
	}
	public static boolean testSP()
	{
		return testSp;
	}
	
    /** Test LGA
     **/
	public static void testLGA(boolean testLga)
	{
		KatasternachweisIOProperties.testLga = testLga;
	}
	public static boolean testLGA()
	{
		return testLga;
	}
	
    /** Test EA
     **/
	public static void testEA(boolean testEa)
	{
		KatasternachweisIOProperties.testEa = testEa;
	}
	public static boolean testEA()
	{
		return testEa;
	}
	
    /** Test EQ
     **/
	public static void testEQ(boolean testEq)
	{
		KatasternachweisIOProperties.testEq = testEq;
	}
	public static boolean testEQ()
	{
		return testEq;
	}
	 
    /** Test LS
     **/
	public static void testLS(boolean testLs)
	{
		KatasternachweisIOProperties.testLs = testLs;
	}
	public static boolean testLS()
	{
		return testLs;
	} 
    /** Valide LGAs
     **/
	public static void validLGA(String s)
	{
		// Replaces the whole string, null included.
		validLga = s;
	}
	public static String validLGA()
	{
		return validLga;
	} 
	
    /** Riss Bemerkung
     **/
	public static void writeRissBemerkung(boolean writeRissBem)
	{
		writeRissBemerkung = writeRissBem;
	}
	public static boolean writeRissBemerkung()
	{
		return writeRissBemerkung;
	} 
	
    /** Riss Bestimmung
     **/
	public static void writeRissBestimmung(boolean writeBestimmung)
	{
		writeRissBestimmung = writeBestimmung;
	}
	public static boolean writeRissBestimmung()
	{
		return writeRissBestimmung;
	} 
	
    /** Riss Kontrolle
     **/
	public static void writeRissKontrolle(boolean writeRissKontrolle)
	{
		// Qualified for the same shadowing reason as in testABM, which also holds for the setters
		// below that use the class name.
		KatasternachweisIOProperties.writeRissKontrolle = writeRissKontrolle;
	}
	public static boolean writeRissKontrolle()
	{
		return writeRissKontrolle;
	} 
	
    /** Riss KombiMess
     **/
	public static void writeRissKombiMess(boolean writeRissKombiMess)
	{
		KatasternachweisIOProperties.writeRissKombiMess = writeRissKombiMess;
	}
	public static boolean writeRissKombiMess()
	{
		return writeRissKombiMess;
	} 
	
    /** Titel in Identpunkte
     **/
	public static void writeIdentTitel(boolean writeIdentTitel)
	{
		KatasternachweisIOProperties.writeIdentTitel = writeIdentTitel;
	}
	public static boolean writeIdentTitel()
	{
		return writeIdentTitel;
	} 
	
    /** alle Messungen in Identpunkte zurueck schreiben
     **/
	public static void writeIdentAllMessung(boolean writeIdentAllMessung)
	{
		KatasternachweisIOProperties.writeIdentAllMessung = writeIdentAllMessung;
	}
	public static boolean writeIdentAllMessung()
	{
		return writeIdentAllMessung;
	} 
	
    /** Map-Punkte in Identpunkte schreiben
     **/
	public static void writeIdentMapPoints(boolean writeIdentMapPoints)
	{
		KatasternachweisIOProperties.writeIdentMapPoints = writeIdentMapPoints;
	}
	public static boolean writeIdentMapPoints()
	{
		return writeIdentMapPoints;
	} 

    /** Lokaler Punkt schreiben
     **/
	public static void writeLokalPunkt(boolean writeLokaleNr)
	{
		KatasternachweisIOProperties.writeLokalPunkt = writeLokaleNr;
	}
	public static boolean writeLokalPunkt()
	{
		return writeLokalPunkt;
	} 

	
    /** SAP-LSP schreiben
    **/
	public static void writeSapLsp(boolean writeSapDlg)
	{
		KatasternachweisIOProperties.writeSapLsp = writeSapDlg;
	}
	public static boolean writeSapLsp()
	{
		return writeSapLsp;
	} 
	
    /** Gewichte verwenden
    **/
	public static void useGewichte(boolean useGewichte)
	{
		KatasternachweisIOProperties.useGewichte = useGewichte;
	}
	public static boolean useGewichte()
	{
		return useGewichte;
	} 

    /** Formatierung in mm
    **/
	public static void formatMM(boolean formatMM)
	{
		KatasternachweisIOProperties.formatMM = formatMM;
	}
	public static boolean formatMM()
	{
		return formatMM;
	} 
	
    /** parse PunktNr
    **/
	public static void parsePointNumber(boolean parsePointNumber)
	{
		KatasternachweisIOProperties.parsePointNumber = parsePointNumber;
	}
	public static boolean parsePointNumber()
	{
		return parsePointNumber;
	} 

    /** Fehlermeldungen unterdruecken
    **/
	public static void hideErrorMessages(boolean hideErrorMessages)
	{
		KatasternachweisIOProperties.hideErrorMessages = hideErrorMessages;
	}
	public static boolean hideErrorMessages()
	{
		return hideErrorMessages;
	} 

    /** ABM as Text schreiben
    **/
	public static void abmAsText(boolean abmAsText)
	{
		KatasternachweisIOProperties.abmAsText = abmAsText;
	}
	public static boolean abmAsText()
	{
		return abmAsText;
	} 
	/** Bundesland
    **/
	public static void setBundesland(int value)
	{
		// Stored without validation and returned unchanged by getBundesland.
		land = value;
	}

	/** Bundesland
    **/
	public static int getBundesland()
	{
		return land;
	} 

	/** AnschlussStatus
    **/
	public static void setMaxAnschlussStatus(int value)
	{
		maxAnschlussStatus = value;
	}
	public static int getMaxAnschlussStatus()
	{
		return maxAnschlussStatus;
	} 

	/** Kennung fuer altpunkte
    **/
	public static String getAltpunktKennung()
	{
		return altpunktKennung;
	}

	public static void setAltpunktKennung(String value)
	{
		// Also stores null, which brings back the default state.
		altpunktKennung = value;
	}

	/** Name fuer GPS-Punkte
    **/
	public static String getGpsName()
	{
		return gpsName;
	}

	public static void setGpsName(String value)
	{
		// A null argument keeps the previous name.
		if (value != null)
		gpsName = value;
	}

	public static String getVermTitle()
	{
		return vermTitle;
	}

	public static void setVermTitle(String value)
	{
		// null is ignored; the title is stored as given, with no space added, unlike the prefix
		// setters.
		if (value != null)vermTitle = value;
	}
	
	public static String getVermPrefix()
	{
		return vermPrefix;
	}

	public static void setVermPrefix(String value)
	{
		// null keeps the previous prefix; any other value, the empty string included, gets one
		// space appended, so setVermPrefix("") yields " ".
		if (value != null)vermPrefix = value + " ";
	}
	
	public static String getAmtTitle()
	{
		return amtTitle;
	}

	public static void setAmtTitle(String value)
	{
		if (value != null)amtTitle = value;
	}

	public static String getAmtPrefix()
	{
		return amtPrefix;
	}

	public static void setAmtPrefix(String value)
	{
		if (value != null)amtPrefix = value + " ";
	}
	
}
