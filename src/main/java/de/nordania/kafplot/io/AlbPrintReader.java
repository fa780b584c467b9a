/*
 * Reads a printed ALB extract line by line and recognises each line by its fixed leading text and
 * fixed column positions. The state in zustand decides how indented follow-up lines are read: as
 * more location text, as usage rows, or as owner and addition lines. A "Flurstück" header saves
 * the previous parcel and starts a new one. The "Fläche" line turns the collected usage rows into
 * the parcel's usage or into sub-parcels. Owner lines are split by parseUnstructName, which uses
 * testAdresse. After the loop the last parcel is saved, location entries are built and all
 * recorded exceptions are written to an error file.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.Buchungsstelle;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.FlurstueckTable;
import de.nordania.kafplot.GrundbuchTable;
import de.nordania.kafplot.Grundbuchblatt;
import de.nordania.kafplot.Lage;
import de.nordania.kafplot.LageEntry;
import de.nordania.kafplot.Name;
import de.nordania.kafplot.io.wldge.WldgeIOProperties;
import de.nordania.text.IFormat;
import de.nordania.util.NumberTokenizer;

import java.io.File;
import java.io.LineNumberReader;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* Liest einen Ausdruck aus dem ALB zeilenweise ein und uebernimmt
* Flurstuecke, Nutzungen, Buchungen und Namen.
*/
public class AlbPrintReader extends WldgeReader {

  /** aktuelle Codierung des Zustandes im ALB */
  private final static int VOID = 0;
  /**
   * LAGE, NUTZ and BEST are values of zustand in read.
   */
  private final static int LAGE = 1;
  private final static int NUTZ = 2;
  private final static int BEST = 3;
  /**
   * These are values returned by parseUnstructName and kept in namen_zustand; they reuse the same
   * numbers as the zustand codes and are compared there against VOID.
   */
  private final static int NAME = 1;
  private final static int ADRESSE = 2;
  private final static int ORT = 3;
  private final static int ANTEIL = 4;

  /**
   * Alternating pairs of a Double area and an Integer usage code, in file order; cleared at each
   * "Tatsächliche Nutzung" header and read at the "Fläche" line.
   */
  private Vector NUTZUNGEN;

  public AlbPrintReader(File in, FlurstueckTable stammstuecke,
    FlurstueckTable nutzstuecke, GrundbuchTable buecher) {
    this(in, stammstuecke, nutzstuecke, buecher, null);
  }
  
  public AlbPrintReader(File in, FlurstueckTable stammstuecke,
    FlurstueckTable nutzstuecke, GrundbuchTable buecher, IProgressViewer pv) {
    super(in, stammstuecke, nutzstuecke, buecher, pv);
    NUTZUNGEN = new Vector();
  }
  

  /**
   * An error while opening throws at once. An error while reading is recorded with addException
   * and stops reading, but the last parcel is still saved and the error file is still written.
   */
  public void read()
    throws IFileInputException
  {
    LineNumberReader in = null;
    int zustand, gemarkung, blatt, namen_zustand, namen_when;
    String line;
    long lenread;

    try {
      in = createReader();
      zustand = VOID;
      gemarkung = blatt = namen_zustand = 0;
      lenread = 0;
      // namen_when is -1 while no owner block is open and 1 after an owner number line, so that
      // the following lines are added to that name.
      namen_when = -1;

    } catch (Exception fnfe) {
      throw new IFileInputException("Fehler beim Öffnen der Datei: " + inFile.getName());
    }

    try {
      // eigentliches Einlesen: Zeilenweise
      while ((line = in.readLine()) != null) {
        lenread += line.length() + 1;
        // Empty lines and short "=======" rules only close the owner block and keep the section
        // state; the long 24-character rule is left to the next check, which also ends the
        // section.
        if (line.length() < 1 || (line.startsWith("       =======")
          && !line.startsWith("       ========================"))) {
          namen_when = -1;
          continue;
        }
        // Trennlinien beenden den aktuellen Abschnitt
        if (line.startsWith("      -------------------------------------------------------------------------")
          || line.startsWith("       ========================")
          || line.startsWith("       ------------------------")) {
          namen_when = -1;
          zustand = VOID;
          continue;
        }
        // Parcel header: the fields at columns 54–60, 61–64, 65–70 and 71–74 and the check digit
        // at column 78 are parsed as integers, so a non-numeric field raises an exception and ends
        // the read through the catch below.
        if (line.startsWith("                                           Flurstück")) {
          saveCurrentFlst();
          zustand = VOID;
          stammstueck = new Flurstueck(701,
            Integer.parseInt(line.substring(54, 60)),
            Integer.parseInt(line.substring(61, 64)),
            Integer.parseInt(line.substring(65, 70)),
            Integer.parseInt(line.substring(71, 74)));
          stammstueck.setTeil(0);
         
          stammstueck.setPruefzeichen(Integer.parseInt(line.substring(78,79)));

          continue;
        }
        // The length check keeps substring(65, 67) inside the line.
        if (line.startsWith("                                           Datum") && line.length() >= 67) {
          stammstueck.setAktualitaet(Integer.parseInt(line.substring(65, 67)));
          continue;
        }
        if (line.startsWith("                                 Koordinaten")) {
          // The decimal comma is replaced with a point before parsing; y comes from columns 48–57
          // and x from columns 60–69.
          stammstueck.y = new Double(line.substring(48, 57).replace(',', '.'));
          stammstueck.x = new Double(line.substring(60, 69).replace(',', '.'));
          continue;
        }

        // Columns 33–38 become the street of entry 0 and everything from column 39 becomes the
        // designation; indented lines that follow are appended while zustand stays LAGE.
        if (line.startsWith("       Lage")) {
          zustand = LAGE;
          Lage lage = new Lage();
          LageEntry entry = new LageEntry();
          entry.setStrasse(0, line.substring(33, 38));
          lage.setBezeichnung(line.substring(39));
          lage.addEntry(entry);
          stammstueck.setLage(lage);
          continue;
        }

        if (line.startsWith("       Tatsächliche Nutzung")) {
          zustand = NUTZ;
          NUTZUNGEN.removeAllElements();
          continue;
        }

        if (line.startsWith("       Fläche")) {
          stammstueck.setBuchFlaeche(Integer.parseInt(
                IFormat.getNumbers(line.substring(17, 28))));
          stammstueck.setFlaecheRead(true);
          if (WldgeIOProperties.isStammstueckSoll()) {
            stammstueck.setBerechnungsArt(Flurstueck.BERECHNUNG_SOLL);
          }



          // Exactly one usage row (list size 2) sets the usage directly. Otherwise the parcel gets
          // art 791 and each pair becomes a sub-parcel; for example two rows give size 4 and two
          // sub-parcels.
          if (NUTZUNGEN.size() == 2) {
            int nutzung = ((Integer)NUTZUNGEN.elementAt(1)).intValue();
            stammstueck.setNutzung(nutzung);
          } else {
            stammstueck.setArt(791);
            for ( int i = 0; i < NUTZUNGEN.size(); i += 2) {
              double flaech = ((Double)NUTZUNGEN.elementAt(i)).doubleValue();
              int nutzung = ((Integer)NUTZUNGEN.elementAt(i+1)).intValue();
              Flurstueck nutzstueck = stammstueck.createNutzstueck(nutzung, flaech);
              // Setting 1 marks the sub-parcel area as book area and 2 as target area; any other
              // value uses neither and marks the area as not read.
              switch (WldgeIOProperties.getNutzungFlaecheArt()) {
                case 1:
                  nutzstueck.setBerechnungsArt(Flurstueck.BERECHNUNG_BUCH);
                  nutzstueck.setFlaecheRead(true);
                  break;
                case 2:
                  nutzstueck.setBerechnungsArt(Flurstueck.BERECHNUNG_SOLL);
                  nutzstueck.setFlaecheRead(true);
                  break;
                default:
                  nutzstueck.setBerechnungsArt(Flurstueck.BERECHNUNG_OHNE);
                  nutzstueck.setFlaecheRead(false);
                  break;
              }
              TEILE.addElement(nutzstueck);
            }
          }
          continue;
        }

        if (line.startsWith("       Bestand")) {
          // Columns 27–33, 34–38 and 39–41 hold the numbers for the sheet key and the entry; the
          // sheet and the entry on the parcel use the same key.
          gemarkung = Integer.parseInt(line.substring(27, 33));
          blatt = Integer.parseInt(line.substring(34, 38).trim());
          int buchung = Integer.parseInt(line.substring(39, 42).trim());
          buch = new Grundbuchblatt(Grundbuchblatt.createKennzeichen(gemarkung, blatt));
          // buch is replaced before saveCurrentBuch is called, so the call sees the sheet of this
          // line.
          saveCurrentBuch();

          stammstueck.addBuchung(new Buchungsstelle(Grundbuchblatt.createKennzeichen(gemarkung, blatt),
            Integer.toString(buchung), 0));
          zustand = BEST;
          // Clearing name means that a later line with no owner number creates a placeholder
          // owner.
          name = null;
          namen_when = -1;

          continue;
        }

        // Indented lines are read according to zustand; in the VOID state they are ignored.
        if (line.startsWith("       ")) {
          if (zustand == LAGE) {
            // Fortsetzungszeile der Lagebezeichnung
            stammstueck.setLageBezeichnung(stammstueck.getLageBezeichnung() + " " + line.substring(39));
          }
          else if (zustand == NUTZ) {
            // A usage row counts only when columns 36–38 are not blank; the area in columns 17–27
            // goes through IFormat.removeSpaces and is parsed as a Double.
            if (line.length() >= 39 && line.substring(36, 39).trim().length() > 0) { // Nr.
              NUTZUNGEN.addElement(new Double(IFormat.removeSpaces(line.substring(17, 28))));
              NUTZUNGEN.addElement(new Integer(line.substring(36, 39)));
            }
          }
          else if (zustand == BEST) {
            // A non-blank character at column 7 marks an owner number. Up to five dot-separated
            // parts of the first 32 characters are weighted 10^8, 10^6, 10^4, 10^2 and 1, and any
            // further parts are ignored; "1.2.3" gives 100000000 + 2000000 + 30000 = 102030000.
            if (line.charAt(7) != ' ') { // AZ oder Anteil
              StringTokenizer out = new StringTokenizer(line.substring(0, Math.min(32, line.length())).trim(), ".");
              long nr = 0;
              for (int i = 0; out.hasMoreTokens(); i++) {
                String token = out.nextToken();
                switch (i) {
                  case 0:
                    nr += Long.parseLong(token)*100000000;
                    break;
                  case 1:
                    nr += Long.parseLong(token)*1000000;
                    break;
                  case 2:
                    nr += Long.parseLong(token)*10000;
                    break;
                  case 3:
                    nr += Long.parseLong(token)*100;
                    break;
                  case 4:
                    nr += Long.parseLong(token);
                    break;
                }
              }

              name = new Name(Grundbuchblatt.createKennzeichen(gemarkung, blatt), nr);
              saveCurrentName();
              // Resetting to 0 (VOID) means that address and place tests in parseUnstructName
              // apply only after a ':' token or a state carried over from an earlier line.
              namen_zustand = 0;
              namen_when = 1;
              continue;
            }
            if (namen_when != -1) { // Namen (auch geburt mit *)
              // The state returned for one line is passed into the next, so a block of lines
              // builds one name.
              namen_zustand = parseUnstructName(line.substring(1).trim(), name, namen_zustand);
              continue;
            }
            if (name == null) {
              // noch kein Name zur Buchung: wir nehmen eine dummy-nr
              name = new Name(Grundbuchblatt.createKennzeichen(gemarkung, blatt), 100000000L);
              saveCurrentName();
              namen_zustand = parseUnstructName(line.substring(1).trim(), name, 0);
              namen_when = 1;
            }
            else {
              // Lines after a closed owner block, while an owner exists, go to the sheet's
              // additional text.
              buch.appendZusatz(line.substring(1).trim());
            }
          }
        }
      }
    } catch (Exception e) {
      System.out.println("Zeile: " + in.getLineNumber());
      e.printStackTrace();
      addException(new IFileInputException("Lesefehler in Zeile: " + in.getLineNumber(), "Rest der Datei wurde nicht eingelesen: " + e.getMessage()));
    }
    // This also runs after a read error, so parcels read before the failing line are kept.
    saveCurrentFlst();
    createEntLage(ALB);
    createEntLage(FLST);
    super.setProgress(100);


    try {
      in.close();
    } catch (Exception e) {}

    // The error file name is the input name without its extension plus ".Import.err", for example
    // "abc.txt" gives "abc.Import.err". It is a relative path, so the file is written in the
    // working directory.
    String name = inFile.getName();
    int dot = name.lastIndexOf(".");
    if (dot >= 0)
      name = name.substring(0, dot);
    ErrorWriter err = new ErrorWriter(new File(name + ".Import.err"),
      getExceptionList());
    err.setHeader("#ALB-Import am " + new Date().toString());
    try {
      err.write();
    } catch (Exception ex) {} // nix weiter
  }


 /**
  * parsed unstrukturierte Adressen für ALB und liefert den Zustand
  * fuer die naechste Zeile.
  */
  private int parseUnstructName(String nameline, Name name, int name_zustand) {


    String token;

    // The line is split at commas and each token is sorted into a date, a birth name, an address,
    // a place or leftover text.
    StringTokenizer anschrift = new StringTokenizer(nameline, ",");

    StringBuffer sonder = new StringBuffer();
    boolean adresse = false;
    boolean ort = false;
    int status = name_zustand;
    boolean done = false;

    while (anschrift.hasMoreTokens()) {

      token = anschrift.nextToken().trim();

      // A leading ':' raises the status to at least NAME, which allows the address and place tests
      // below for this token and all later tokens.
      if (token.startsWith(":")) {
        token = token.substring(1);
        status = Math.max(status, NAME);
      }
      // token koennte Namen in vollstaendig, Namen plus Geb.Dat.,
      // nur Geburtsdatum oder geb. Name enthalten, welcher allerdings ohne "*" steht
      if (IFormat.isDate(token, 1800, 2020)
        || (token.startsWith("*")
        && IFormat.isDate(token.substring(1), 1800, 2020))) {
        // Bare dates, "*date", "*date*", "+date" and "+date+" all store the whole token, prefix
        // included, as the birth date.
        name.setGeburtDatum(token);
        done = true;
      } else if (token.startsWith("*") && token.endsWith("*")
        && IFormat.isDate(token.substring(1, token.length() - 1), 1800, 2020)) {
        name.setGeburtDatum(token);
        done = true;
      } else if (token.startsWith("+")
        && IFormat.isDate(token.substring(1), 1800, 2020)) {
        name.setGeburtDatum(token);
        done = true;
      } else if (token.startsWith("+") && token.endsWith("+")
        && IFormat.isDate(token.substring(1, token.length() - 1), 1800, 2020)) {
        name.setGeburtDatum(token);
        done = true;
      } else if (token.startsWith("geb.")) {
        // If a date follows the '*' within 10 characters, the text before it becomes the birth
        // name and the '*' and date become the birth date; otherwise the whole token, "geb."
        // included, is the birth name.
        int dateindex = token.indexOf("*");
        if (dateindex > 0 && IFormat.isDate(token.substring(dateindex + 1, Math.min(dateindex + 11, token.length())), 1800, 2020)) {
          name.setGeburtName(token.substring(0, dateindex).trim());
          name.setGeburtDatum(token.substring(dateindex).trim());
        }
        else {
          name.setGeburtName(token);
        }
        done = true;
      } // end up in sonder or adresse ...
      else if (status > VOID && testAdresse(token)) {  // Adresse
        if (name.hasAdresse()) {
          name.setAdresse(name.getAdresse() + " " + token);
        } else {
          name.setAdresse(token);
        }
        adresse = true;
      } else if (status > VOID
        && token.length() >= 5
        && IFormat.hasOnlyNumbers(token.substring(0, 5))) {   // Ort
        // A token starting with five digits is read as postal code plus place, so "12345 Ort"
        // gives code 12345 and place "Ort".
        name.setPostleitzahl(Integer.parseInt(token.substring(0, 5)));
        name.setOrt(token.substring(5).trim());
        ort = true;
      } else {
        if (sonder.length() > 0) sonder.append(", ");
        sonder.append(token);
      }

    }
    // Address comes before place, and place before name: leftover text joins the address if any
    // token on this line was an address, otherwise the place, otherwise the name. The returned
    // code becomes the next line's state.
    if (adresse) {
      if (sonder.length() > 0) {
        if (name.hasAdresse()) {
          name.setAdresse(name.getAdresse() + " " + sonder.toString());
        } else {
          name.setAdresse(sonder.toString());
        }
      }
      return ADRESSE;
    }
    if (ort) {
      if (sonder.length() > 0) {
        if (name.hasOrt()) {
          name.setOrt(name.getOrt() + " " + sonder.toString());
        } else {
          name.setOrt(sonder.toString());
        }
      }
      return ORT;
    }
    if (sonder.length() > 0) {
      if (name.hasName()) {
        name.setName(name.getName() + " " + sonder.toString());
      } else {
        name.setName(sonder.toString());
      }
    }
    return NAME;

  }

/**
* testet ob eine postal. Adresse, ie <anumber> <nr>. vorliegt.
*/
  private boolean testAdresse(String adresse) {
    // Words are split at spaces and every number found in them is checked; any number outside
    // 1–999 rejects the token. strasse_at records the position of the last word that holds a
    // number.
    StringTokenizer adr = new StringTokenizer(adresse, " ");
    int no = 0;
    int strasse_at = 0;
    while (adr.hasMoreTokens()) {
      no++;
      String token = adr.nextToken().trim();
      NumberTokenizer nadr = new NumberTokenizer(token);
      int j = 0;
      while (nadr.hasMoreElements()) {
        int nr = Integer.parseInt(nadr.nextToken());
        if (nr < 1 || nr > 999) {   //  Hausnr der Art <nr><ziffer><ziffer>.
          return false;
        }
        strasse_at = no;
      }
    }
    // The number must not be in the first word and must be in the last or second-to-last word;
    // "Hauptstr. 5" gives no = 2 and strasse_at = 2, so true, and "5 Hauptstr." gives strasse_at =
    // 1, so false.
    if (strasse_at <= 1) {
      return false;
    }
    if (strasse_at == no || strasse_at == no - 1) {
      return true;
    }
    return false;
  }


}
