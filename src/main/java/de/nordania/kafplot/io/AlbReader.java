/*
 * Reads a fixed-column text extract of parcel and land-register records line by line and fills the
 * parcel, part-parcel and register tables of the base reader. Each line is classified by its
 * leading text; header lines start a new parcel or register sheet, and the current section
 * (location, usage or holdings) decides how the following "| " lines are used. The current parcel,
 * sheet and owner name are kept in inherited fields and passed on through the saveCurrent methods
 * before each is replaced. Parse errors stop reading but are collected, and the collected errors
 * are written to a side file at the end.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.Buchungsstelle;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.FlurstueckTable;
import de.nordania.kafplot.GrundbuchTable;
import de.nordania.kafplot.Grundbuchblatt;
import de.nordania.kafplot.Name;
import de.nordania.kafplot.io.wldge.WldgeIOProperties;
import de.nordania.text.IFormat;
import de.nordania.util.NumberTokenizer;

import java.io.File;
import java.io.LineNumberReader;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

public class AlbReader 
	extends WldgeReader
{

/**
 * Section states for read; VOID is also used as the starting state of the owner-name parser.
 */
private static final int VOID = 0;
private static final int LAGE = 1;
private static final int NUTZ = 2;
private static final int BEST = 3;

/**
 * States returned by parseUnstructName, telling the next continuation line of a name which part it
 * is most likely to continue.
 */
private static final int NAME    = 1;
private static final int ADRESSE = 2;
private static final int ORT     = 3;
private static final int ANTEIL     = 4;

/**
 * Holds alternating pairs: an area as a Double, then a usage code as an Integer. It is cleared
 * only at a usage header, so the area line must follow the usage lines of the same parcel.
 */
private Vector NUTZUNGEN = new Vector();


public AlbReader( File inFile, 
                  FlurstueckTable STAMM, FlurstueckTable TEIL,
                  GrundbuchTable  Buch )
{
	this( inFile, STAMM, TEIL, Buch, null );
}


public AlbReader( File inFile, 
                  FlurstueckTable STAMM, FlurstueckTable TEIL,
                  GrundbuchTable  Buch,
                  IProgressViewer viewer )
{
	super( inFile, STAMM, TEIL, Buch, viewer );
}


public void read() throws IFileInputException
{

LineNumberReader in = null;

try {
	in = createReader();
	}
catch( Exception ioe ) {
	// Failing to open the file throws at once, unlike parse errors, which are collected.
	throw new IFileInputException("Fehler beim Öffnen der Datei: " + inFile.getName());
	}

String s;
String s1;

long pos  = 0;

int amtsnummer   = 0;
int blattnummer  = 0;
int blattart     = 0;
int section      = VOID;

int nameSection = 0;
int nameLine = 0;

try {
	while ( (s=in.readLine()) != null ) {

		s = s.trim();
		pos += (s.length()+1);
		

		// Lines shorter than 75 characters are otherwise ignored, because every branch below is an
		// else-if; they only end a running owner-name block.
		if (s.length() < 75) {
			nameLine = 0;
			}
		else if (s.startsWith("| =") || 
			     s.startsWith("|                                                                         |")) {
			// Frame and blank frame lines end a name block but keep the current section.
			nameLine = 0;
			continue;
			}
		else if (s.startsWith("*-") || s.startsWith("| -") || 
				 s.startsWith("*------------------------------------*------------------------------------*") ||
			     s.startsWith("*-------------------------------------------------------------------------*")) {
			// Dashed rules close the current section, so following "| " lines are not appended to
			// location, usage or holdings.
			section = VOID;
			nameLine = 0;
			continue;
			}

		else if (s.startsWith("|AUSZUG AUS DEM LIEGENSCHAFTSKATASTER|FLURSTÜCK")) {
			// The previous parcel is handed to the base reader before the field is replaced; the
			// last parcel is saved after the loop.
			saveCurrentFlst();
 
			// Parcel key parts come from fixed columns; a non-numeric field throws and ends the
			// import.
			stammstueck = new Flurstueck(
				701,
				Integer.parseInt(s.substring(49,55)),
				Integer.parseInt(s.substring(56,59)),
				Integer.parseInt(s.substring(60,65)),
				Integer.parseInt(s.substring(66,69))
				);
			stammstueck.setTeil(0);
			stammstueck.setPruefzeichen( Integer.parseInt(s.substring(73,74)) );
			}

		else if (s.startsWith("|                                    |DATUM")) {
			// Only the two characters at columns 60 to 61 are used as the currency value.
			String datum = s.substring(60,62);
			stammstueck.setAktualitaet( Integer.parseInt(datum) );
			}

		else if (s.startsWith("|                           Koordinaten")) {
			stammstueck.y = new Double( s.substring(43,52)  );
			stammstueck.x = new Double( s.substring(53,62)	);
			}

	    else if (s.startsWith("| Lage")) {
			stammstueck.setLageBezeichnung(s.substring(28,74).trim());
			section = LAGE;
			}

	    else if (s.startsWith("| Tatsächliche Nutzung")) {
			section = NUTZ;
			NUTZUNGEN.removeAllElements();
			}


	    else if (s.startsWith("| Fläche")) {
			// The area is the digits taken from columns 12 to 23.
			stammstueck.setBuchFlaeche( Integer.parseInt( IFormat.getNumbers( s.substring(12,24) ) ) );
			stammstueck.setFlaecheRead(true);
			if (WldgeIOProperties.isStammstueckSoll()) {
				stammstueck.setBerechnungsArt( Flurstueck.BERECHNUNG_SOLL );
				}

            // A single pair means one usage, which goes on the parcel itself; for instance one
            // line with area 1200 and code 210 gives a list of size 2, and code 210 is set.
            if (NUTZUNGEN.size() == 2) {
            	stammstueck.setNutzung( (Integer)NUTZUNGEN.elementAt(1) );
				}
            else {
            	// With no pairs or several pairs, the parcel gets type 791, and each pair becomes
            	// a part parcel added to TEILE, with the area handling chosen by the import
            	// setting.
            	stammstueck.setArt( 791 );
                for (int i=0; i < NUTZUNGEN.size(); i+=2) {
                    double   shape = ((Double) NUTZUNGEN.elementAt(i) ).doubleValue();
                    int    land  = ((Integer)NUTZUNGEN.elementAt(i+1)).intValue();
                    Flurstueck nutzflst = stammstueck.createNutzstueck(land,shape);
					switch ( WldgeIOProperties.getNutzungFlaecheArt() ) {
                        case 1:
							nutzflst.setBerechnungsArt( Flurstueck.BERECHNUNG_BUCH );
							nutzflst.setFlaecheRead( true );
                            break;
                        case 2:
                            nutzflst.setBerechnungsArt( Flurstueck.BERECHNUNG_SOLL );
							nutzflst.setFlaecheRead( true );
							break;
						default:
							nutzflst.setBerechnungsArt( Flurstueck.BERECHNUNG_OHNE );
							nutzflst.setFlaecheRead( false );
							break;
						}

                    TEILE.addElement( nutzflst );
                    }
			    }
			}


		else if (s.startsWith("| Bestand")) {


			// The office number, sheet number and sheet kind are read from fixed columns; the kind
			// may be padded, hence the trim.
			amtsnummer   = Integer.parseInt(s.substring(22,28));
			blattnummer  = Integer.parseInt(s.substring(29,34));
			blattart     = Integer.parseInt(s.substring(35,37).trim());
			
			buch = new Grundbuchblatt( Grundbuchblatt.createKennzeichen(amtsnummer,blattnummer) );

			// The new sheet is assigned to buch first, so that saveCurrentBuch receives it.
			saveCurrentBuch();
			stammstueck.addBuchung( new Buchungsstelle(Grundbuchblatt.createKennzeichen(amtsnummer,blattnummer),
													   Integer.toString(blattart), 0) );

			section = BEST;
			// Clearing the name lets the first text line without a running number start a default
			// owner entry.
			name    = null;
			}

    
        else if (s.startsWith("| ")) {
			if (section == LAGE) {
				stammstueck.setLageBezeichnung( stammstueck.getLageBezeichnung() 
					+ " " + s.substring(28,74).trim());
				}

            else if (section == NUTZ) {
                // Only lines with a usage code in columns 31 to 33 add a pair; other lines in the
                // section are skipped.
                if (s.substring(31,34).trim().length() > 0) {
                    NUTZUNGEN.addElement( new Double(IFormat.removeSpaces(s.substring(2,24))) );
                    NUTZUNGEN.addElement( new Integer(s.substring(31,34)) );
                    }
                }

			else if (section == BEST) {

				// A non-blank character right after "| " marks a numbered owner entry such as
				// "1.2".
				if (s.charAt(2) != ' ') {

					StringTokenizer stk = new StringTokenizer(s.substring(1,74).trim(),".");
					int i=0;
					long nummer = 0;
					while (stk.hasMoreTokens()) {
						s1 = stk.nextToken();
						switch (i) {
							// Up to five dot-separated parts are packed two digits each; "2.1"
							// gives 2 × 100000000 + 1 × 1000000 = 201000000. Parts after the fifth
							// are ignored.
							case 0: nummer += Long.parseLong(s1) * 100000000; break;
							case 1: nummer += Long.parseLong(s1) * 1000000;   break;
							case 2: nummer += Long.parseLong(s1) * 10000;     break;
							case 3: nummer += Long.parseLong(s1) * 100;       break;
							case 4: nummer += Long.parseLong(s1);             break;
							default: break;
							}
						i++;
						}
					name = new Name( Grundbuchblatt.createKennzeichen(amtsnummer,blattnummer), nummer );
					saveCurrentName();
					nameSection=VOID;
					nameLine=1;
					}

				else if (nameLine != 0) {
					// The section returned from the previous line is passed back in, so a name can
					// continue into the address and the place over several lines.
					nameSection = parseUnstructName(s.substring(1,74).trim(), 
					                                name, nameSection);
					}
					
				else if (name == null) {
					// Text before any numbered entry becomes owner number 100000000, the value "1"
					// gives above.
					name = new Name( Grundbuchblatt.createKennzeichen(amtsnummer,blattnummer), 100000000 );
					saveCurrentName();
					nameSection = parseUnstructName(s.substring(1,74).trim(), 
					                                name, VOID);
					nameLine=1;
					}

				else {
					// Lines after a name block has ended are kept as additional text of the sheet.
					buch.appendZusatz(s.substring(1,74).trim());
					}

			    }
            }

		}
	}
catch( Exception e ) {
	// Any parse error stops reading the rest of the file and goes to the error list. What was read
	// so far is still saved below.
	System.out.println("Zeile: " + in.getLineNumber() );
	e.printStackTrace();
	addException(new IFileInputException("Lesefehler in Zeile: " + in.getLineNumber(), "Rest der Datei wurde nicht eingelesen: " + e.getMessage()));
	}

// Runs after errors too, so the data read before a failure is kept.
saveCurrentFlst();
createEntLage(ALB);
createEntLage(FLST);
super.setProgress(100);

try {
	in.close();
	}
catch( Exception ex)
{}

// The error file is placed next to the input, with the last extension replaced; "daten.txt"
// becomes "daten.Import.err", and a name without a dot just gets the suffix.
String filename = inFile.getName();
int index = filename.lastIndexOf(".");
if (index >= 0) {
	filename = filename.substring(0,index);
	}
ErrorWriter error = new ErrorWriter(new File(filename + ".Import.err"), getExceptionList());
error.setHeader( "#ALB-Import am " + (new Date()).toString() );
// Failures while writing the error file are ignored.
try {
	error.write();
	}
catch( Exception ioe ) {
	}
}


/**
 * Sorts the comma-separated parts of one name line into birth date, birth name, address, postcode
 * and place, or the name itself. Address and postcode are only recognised once nameSection is
 * above VOID. So on a first line without a leading colon, everything that is not a date or birth
 * name goes to the name. The result becomes nameSection for the next line.
 */
private int parseUnstructName(String inStr, Name n, int nameSection)
{
	StringTokenizer stk = new StringTokenizer(inStr,",");
	StringBuffer sb = new StringBuffer();
	int i = 0;
	boolean is_adresse = false;
	boolean is_ort = false;

	while (stk.hasMoreTokens()) {
		String s = stk.nextToken().trim();
		
		// A leading colon is dropped and lifts the state to at least NAME, which enables address
		// and postcode detection for this part.
		if (s.startsWith(":")) {
			s=s.substring(1);
			nameSection = Math.max(nameSection,NAME);
			}

		// Plain dates and dates with a leading or enclosing "*" or "+" count as the birth date.
		if (IFormat.isDate(s,1800,2020) 
			|| (s.startsWith("*") && IFormat.isDate(s.substring(1),1800,2020))
			|| (s.startsWith("*") && s.endsWith("*") && IFormat.isDate(s.substring(1,s.length()-1),1800,2020))
			|| (s.startsWith("+") && IFormat.isDate(s.substring(1),1800,2020))
			|| (s.startsWith("+") && s.endsWith("+") && IFormat.isDate(s.substring(1,s.length()-1),1800,2020))
			) {
			n.setGeburtDatum(s);
			}

		else if (s.startsWith("geb.")) {
			n.setGeburtName(s);
			}

		else if (nameSection > VOID && testAdresse(s)) {
			// Several address parts on one or more lines are joined with spaces.
			if (n.hasAdresse()) {
				n.setAdresse(n.getAdresse() + " " + s);
				}
			else {
				n.setAdresse(s);
				}
			is_adresse=true;
			}

		else if (nameSection > VOID && 
			     s.length() >= 5 && IFormat.hasOnlyNumbers(s.substring(0,5))) {

			// The first five digits become the postcode and the rest becomes the place, so "12345
			// Musterstadt" gives postcode 12345 and place "Musterstadt".
			n.setPostleitzahl( Integer.parseInt(s.substring(0,5)) );
			n.setOrt( s.substring(5).trim() );
			is_ort = true;
			}

		else {
			if (sb.length() > 0) {
				sb.append(", ");
				}
			sb.append(s);
			}
		i++;
		}

	// Leftover text follows the most specific part found: an address beats a place, and a place
	// beats the name.
	if (is_adresse) {
		if (sb.length() > 0) {
			if (n.hasAdresse()) {
				n.setAdresse(n.getAdresse() + " " + sb.toString() );
				}
			else {
				n.setAdresse(sb.toString() );
				}
			}
		return ADRESSE;
		}

	if (is_ort) {
		if (sb.length() > 0) {
			if (n.hasOrt()) {
				n.setOrt(n.getOrt() + " " + sb.toString() );
				}
			else {
				n.setOrt(sb.toString() );
				}
			}
		return ORT;
		}

	if (sb.length() > 0) {
		if (n.hasName()) {
			n.setName(n.getName() + " " + sb.toString() );
			}
		else {
			n.setName(sb.toString() );
			}
		}
	return NAME;
}


/**
 * Treats space-separated text as a street address when it has a number in 1..999 that is not in
 * the first word and sits in the last or second-to-last word. "Hauptstr. 5 a" has three words with
 * the number in word 2, so j=2, i=3 and it is true. "5 Hauptstr." gives j=1 and false.
 */
private boolean testAdresse( String str )
{
	StringTokenizer stk = new StringTokenizer(str, " ");
	int i = 0;
	int j = 0;

	while (stk.hasMoreTokens()) {
		i++;
		String tk = stk.nextToken().trim();

		NumberTokenizer ntk = new NumberTokenizer(tk);
		int k = 0;

		while (ntk.hasMoreElements()) {
			int nr = Integer.parseInt(ntk.nextToken());
			// Any number out of range, such as a postcode, rules out an address at once.
			if (nr < 1 || nr > 999) {
				return false;
				}
			j = i;
			}
		}

	if (j <= 1) {
		return false;
		}
	
	return (j == i || j == i-1);
}

}
