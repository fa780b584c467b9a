/*
 * Holds project-wide settings as static state: the text values vermStelle, adresse1 to adresse3
 * and katasteramt, a coordinate system, a terrain height and a shared list of SteuerDaten entries.
 * load reads a line-based stream in which a bracketed header switches between the [STANDARD] and
 * [STEUERDATEN] sections. STANDARD lines are key=value pairs routed to the static setters, and
 * STEUERDATEN lines are parsed into entries of the list. The getters return the current static
 * values to any caller, so a later load overwrites what an earlier one set.
 */
package de.nordania.kafplot;

import de.nordania.awt.IException;
import de.nordania.kafplot.io.dat.SteuerDaten;

import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class KafDatProperties {
   
	private final static int STANDARD = 0;
	private final static int STEUERDATEN = 1;
    private final static String STANDARD_STRING = "STANDARD";
    private final static String STEUERDATEN_STRING = "STEUERDATEN";
    private final static char UNDER_LINE = '_';
    private final static char SPACE = ' ';
    
    /**
     * Final and never cleared, so repeated loads add to the same list and replace only entries
     * that equal a newly parsed one.
     */
    private static final Vector steuerDaten = new Vector();
    
    private static KoordinatenSystem kooSystem = new KoordinatenSystem(-1);
    private static String vermStelle;
    private static String adresse1;
    private static String adresse2;
    private static String adresse3;
    private static String katasteramt;
    private static int gelaendeHoehe;
    
    public static String getVermStelle() {
    	// Returns "" for null so callers can use the value without a null check; the other text
    	// getters do the same.
    	if (vermStelle == null) return "";
		return vermStelle;
	}
	public static void setVermStelle(String vermStelle) {
		KafDatProperties.vermStelle = vermStelle;
	}
	public static String getAdresse1() {
    	if (adresse1 == null) return "";
		return adresse1;
	}
	public static void setAdresse1(String adresse1) {
		KafDatProperties.adresse1 = adresse1;
	}
	public static String getAdresse2() {
    	if (adresse2 == null) return "";
		return adresse2;
	}
	public static void setAdresse2(String adresse2) {
		KafDatProperties.adresse2 = adresse2;
	}
	public static String getAdresse3() {
    	if (adresse3 == null) return "";
		return adresse3;
	}
	public static void setAdresse3(String adresse3) {
		KafDatProperties.adresse3 = adresse3;
	}
	public static String getKatasteramt() {
    	if (katasteramt == null) return "";
		return katasteramt;
	}
	public static void setKatasteramt(String katasteramt) {
		KafDatProperties.katasteramt = katasteramt;
	}
	
	public static void setKooSystem(String system) throws IException {
    	kooSystem.setSystem(system);
    }

    public static String getKooSystemAsString() {
        return kooSystem.getSystemName();
    }
    
    public static int getKafkaKooSystemNummer() {
    	return kooSystem.getKafkaSystemNummer();
    }
    
	public static int getGelaendeHoehe() {
		return gelaendeHoehe;
	}
	public static void setGelaendeHoehe(int gelaendeHoehe) {
		KafDatProperties.gelaendeHoehe = gelaendeHoehe;
	}

	/**
	 * Returns the live shared Vector, so changes made by a caller also change what
	 * getDefaultSteuerDaten and load see.
	 */
	public static Vector getSteuerDaten() {
		return steuerDaten;
	}
	
	public static SteuerDaten getDefaultSteuerDaten () {
		// An empty list yields a fresh SteuerDaten("DEFAULT") that is not stored; otherwise the
		// first entry is the default.
		if (steuerDaten == null || steuerDaten.size() == 0)
			return new SteuerDaten("DEFAULT");
		else
		    return (SteuerDaten)steuerDaten.firstElement();		
	}
	
    /**
     * Reads the sections [STANDARD] (variable=value lines) and
     * [STEUERDATEN] from the specified <code>InputStream</code>.
     * Lines that are empty or start with '#' are skipped.
     * 
     * @param inStream the input stream to be read from.
     * @exception IOException if an I/O error occurred or a line is invalid.
     */
    public static void load(InputStream inStream) throws IOException {
    	
    	LineNumberReader in = null;    	
    	String zeile;
    	// Lines that come before any section header are treated as STANDARD lines.
    	int abschnitt = STANDARD;
    	
		try {
	    	
			in = PropertyLoader.createReader(inStream);
	    	
			while ((zeile = in.readLine()) != null) {
	            // Only a '#' in the first column marks a comment, so "  #x" is parsed as data.
	            if (zeile.length() != 0 && zeile.charAt(0) != '#') {
	            	if (zeile.startsWith("[")) {
	            		try {
							// For example, "[ steuerdaten ]" becomes "STEUERDATEN". A missing ']'
							// makes indexOf return -1, and substring then throws, which is
							// reported as "ungültiges Format".
							zeile = zeile.substring(zeile.indexOf('[')+1, zeile.indexOf(']')).trim().toUpperCase();
							if (zeile.equals(STANDARD_STRING))
								abschnitt = STANDARD;
							else if (zeile.equals(STEUERDATEN_STRING))
								abschnitt = STEUERDATEN;
							else
								throw new IOException("unbekanntes Abschnittskennzeichen: "+zeile);
						}
	            		catch (StringIndexOutOfBoundsException e) {
	            			throw new IOException("ungültiges Format");
	            		}
	            		continue;
            		}

	            	switch (abschnitt) {
	            	case STANDARD:
	            		// StringTokenizer drops empty tokens, so "a==b" still gives two tokens and
	            		// "=b" gives one.
	            		StringTokenizer st = new StringTokenizer(zeile, "=");
	            		int anz = st.countTokens();
	            		String key,value;
	            		if (anz == 0) throw new IOException("fehlende Variablendefinition");
	            		if (anz == 1) throw new IOException("fehlender Wert zur Variablen: "+st.nextToken());
	            		if (anz > 2) throw new IOException("Das '='-Zeichen ist in der Wertzuweisung un g" +
            			"ültig");
	            		key = st.nextToken().trim();
	            		value = st.nextToken().trim();
	            		// Keys match without regard to case, and underscores in values become
	            		// spaces: "KafDatProperties.adresse1 = Haupt_Str_1" stores "Haupt Str 1".
	            		if (key.equalsIgnoreCase("KafDatProperties.vermStelle"))  setVermStelle(value.replace(UNDER_LINE,SPACE));
	            		else if (key.equalsIgnoreCase("KafDatProperties.adresse1")) setAdresse1(value.replace(UNDER_LINE,SPACE));
	            		else if (key.equalsIgnoreCase("KafDatProperties.adresse2")) setAdresse2(value.replace(UNDER_LINE,SPACE));
	            		else if (key.equalsIgnoreCase("KafDatProperties.adresse3")) setAdresse3(value.replace(UNDER_LINE,SPACE));
	            		else if (key.equalsIgnoreCase("KafDatProperties.katasteramt")) setKatasteramt(value.replace(UNDER_LINE,SPACE));
	            		else if (key.equalsIgnoreCase("KafDatProperties.kooSystem")) setKooSystem(value.replace(UNDER_LINE,SPACE));
	            		else if (key.equalsIgnoreCase("KafDatProperties.gelaendeHoehe")) setGelaendeHoehe(Integer.parseInt(value.trim()));
	            		else throw new IOException("unbekannte Variable: "+key);
	            		
	            		break;
	            		
	            	case STEUERDATEN:
	            		// Lines for which parsePropertiesLine returns null are skipped.
	            		SteuerDaten steuerDat = (SteuerDaten)SteuerDaten.parsePropertiesLine(zeile);
	            	    if (steuerDat != null) {
	            	    	// An entry that tests equal is removed and the new one appended, so
	            	    	// the later line wins but the entry moves to the end of the list.
	            	    	if (steuerDaten.contains(steuerDat)) steuerDaten.removeElement(steuerDat);
	            	    	steuerDaten.addElement(steuerDat);
	            	    }
	            		break;
	            	}
	            }
	        }
		}
    	catch(IOException e) { throw new IOException ("Fehler in Zeile: "+(in != null ? in.getLineNumber() : 0)+"\n"+ e.getMessage()); }
    	catch(Exception e) { throw new IOException ("Fehler in Zeile: "+(in != null ? in.getLineNumber() : 0)+"\nWert fehlerhaft"); }
    	
    	// Runs only after a load that succeeds, and makes sure the list holds at least one stored
    	// entry.
    	if (steuerDaten.size() == 0) steuerDaten.addElement(new SteuerDaten("Standard"));
    }

}
