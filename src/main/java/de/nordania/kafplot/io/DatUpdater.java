/*
 * Imports a DAT text file of survey data into an existing DataBase. read() takes the first three
 * file lines as project comment and control data, then sorts each later line by kind (data
 * element, variable, block or list start and end) and routes data elements by the current block:
 * points go to the local list P, measurements, heights and conditions into sheets chosen by the
 * current list, transformation systems into db.T. Parser state kept in fields (block, list, open
 * sheets, last weights, model) passes from line to line, so lines are handled strictly in file
 * order. Problems are collected through addException, not thrown.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IException;
import de.nordania.awt.IProgressViewer;
import de.nordania.io.DatLineFormat;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.Bedingung;
import de.nordania.kafplot.Bemerkung;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.DataContainer;
import de.nordania.kafplot.DataContainerTable;
import de.nordania.kafplot.GObject;
import de.nordania.kafplot.Hoehe;
import de.nordania.kafplot.HoeheGewicht;
import de.nordania.kafplot.Identitaet;
import de.nordania.kafplot.KoordinatenSystem;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.LinieParameter;
import de.nordania.kafplot.MessElementTable;
import de.nordania.kafplot.Messung;
import de.nordania.kafplot.MessungGewicht;
import de.nordania.kafplot.NummerierungsBezirkTable;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktMove;
import de.nordania.kafplot.PunktParameterALK;
import de.nordania.kafplot.Riss;
import de.nordania.kafplot.RissInfo;
import de.nordania.kafplot.TagObject;
import de.nordania.kafplot.TrafoGewicht;
import de.nordania.kafplot.TrafoPunkt;
import de.nordania.kafplot.TrafoSystem;
import de.nordania.kafplot.TrafoSystemTable;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.kafplot.io.dat.SteuerDaten;
import de.nordania.kafplot.io.edbs.EdbsIOProperties;
import de.nordania.kataster.model.Alk;
import de.nordania.kataster.model.Alkis;
import de.nordania.kataster.model.KatasterModel;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.IFormat;
import de.nordania.util.LongHashList;
import de.nordania.util.sml.Body;
import de.nordania.util.sml.Tag;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The superclass supplies inFile, the progress calls setFileProgress and setProgress, getErrorKey
 * and the exception collector fed by the private addException overloads; the import itself happens
 * in the overridden read().
 */
public class DatUpdater extends IDataReader {

  /**
   * Target of the import: read() takes the starting point model from it, compares its coordinate
   * system with the control data, and registers sheets, transformation systems, point moves and
   * identities in its tables.
   */
  DataBase db = null;

  // lokale Liste der eingelesenen Punkte
  LongHashList P = new LongHashList(1f);
  /**
   * Class-level tables created once when the class loads and shared by all instances; final fixes
   * only the references, their contents can still change.
   */
  public final static MessElementTable MG = new MessElementTable();
  public final static MessElementTable MP = new MessElementTable();
  public final static MessElementTable MM = new MessElementTable();
  public final static MessElementTable MK = new MessElementTable();
  public final static MessElementTable ME = new MessElementTable();
  public final static MessElementTable MV = new MessElementTable();
  public final static MessElementTable HN = new MessElementTable();
  public final static MessElementTable HP = new MessElementTable();
  public final static TrafoSystemTable T = new TrafoSystemTable();
  public final static MessElementTable BH = new MessElementTable();
  public final static MessElementTable BB = new MessElementTable();

  // Liste der Blöcke f. Umnummerierung
  public final static Vector UMNUM = new Vector();
  // Liste der Nummerierungsbezirke
  public final static NummerierungsBezirkTable NB = new NummerierungsBezirkTable();

  // -------------------------------------------------------------------------------------------------------------- //

  // Reader für den Quelldatenstrom
  private LineNumberReader reader = null;
  // Nummer des Blockes in dem sich der Reader befindet
  private int block = -9;
  // Nummer der Liste in der sich der Reader befindet
  private int liste = -1;
  // Nummer des verarbeiteten Elements (für Fehlermeldungen)
  private int elementKennung = -1;

  // Anzahl der bisher gelesenen Bytes
  long readedBytes = 0L;

  // Bezugspunkt für Polarbeobachtungen
  Punkt referenzPunkt = null;
  // Standpunkt für Tachymetrie
  Punkt standPunkt = null;
  // letzte Linie
  Linie lastLinie = null;

  // orhogonalen Linienfehler behandelt?
  boolean orthoError = false;
  // Trafo-Systemfehler behandelt?
  boolean trafoError = false;
  // Messungselementfehler (z.B.: Streckenfehler) behandelt?
  boolean linieError = false;

  // Start einer orthogonalen Streckenaufnahme
  boolean orthoStart = false;
  // Start eines Bogenschlags
  boolean bogenStart = false;
  // Start einer Polygonzugmessung
  boolean polyStart = false;
  // Mess-Index des letzten orhogonalen Linienendpunktes
  int lastOrthoEndIndex = 0;
  // Punktanzahl eines orthogonalen Objektes
  int orthoPunktCount = 0;
  // Riss, der die letzte ortho. Streckenaufnahme enthält
  Riss lastOrthoRiss = null;
  // letzter orthogonaler Punkt
  Messung lastOrthoPunkt = null;
  // letzter polarer Punkt
  Messung lastPolarMessung = null;
  // letzte GPS-Messung
  Messung lastGpsMessung = null;
  // letzte Messungsgewichte (ggf. über Blöcke hinaus)
  MessungGewicht lastMGW = MessungGewicht.intern(new MessungGewicht(1f, 1f, 1f, 1f));
  // letzte Trafogewichte (ggf. über Blöcke hinaus)
  TrafoGewicht lastTGW = TrafoGewicht.intern(new TrafoGewicht(0.3f, 0.3f));
  // letzte Höhengewichte (ggf. über Blöcke hinaus)
  HoeheGewicht lastHGW = HoeheGewicht.intern(new HoeheGewicht());
  // zuletzt gelesene Bezugsbedingung
  Bedingung lastBedingung = null;
  // zuletzt gelesene Bemerkung
  Bemerkung lastBemerkung = null;
  // Riss-Kennzeichnung für KVZ
  String kvzRiss = null;
  // Punktstatus für KVZ
  int kvzStatus = 0;

  // letzter Riss
  Riss lastRiss = null;
  // Polarriss
  Riss polarRiss = null;
  // GPS-Riss
  Riss gpsRiss = null;
  // Messband-Riss
  Riss messbandRiss = null;
  // Kataster-Riss
  Riss katasterRiss = null;
  // Einrechnungs-Riss
  Riss einrechenRiss = null;
  // Vorgabe-Riss
  Riss vorgabeRiss = null;
  // Bedingungs-Riss
  Riss bedingungRiss = null;
  // Nivellement-Riss
  Riss nivellementRiss = null;
  // Polarhöhen-Riss
  Riss polarhoehenRiss = null;
  // Homogenisierungs-Riss
  Riss homogenisierungRiss = null;

  // Geo-Objekt
  GObject gObj = null;
  // Trafosystem
  TrafoSystem trafoSystem = null;
  // Status des Trafosystems
  int trafoSystemStatus = 0;
  // Name des Trafosystems
  String trafoSystemName = null;

  // Katastermodell
  KatasterModel model = Alkis.getInstance();
  // aktuelles Übernahmemodell für Punkte
  int currentPunktModel = 0;

  // Steuerdaten
  SteuerDaten steuerDaten = null;

  // -------------------------------------------------------------------------------------------------------------- //

  /**
   * Konstruktoren
   */


  public DatUpdater(File inFile, DataBase db) {
    // Delegates to the three-argument constructor with no progress viewer.
    this(inFile, db, null);
  }

  /**
   * Only stores the file and the target database; the file is opened later by read(), so nothing
   * is read or checked here.
   */
  public DatUpdater(File inFile, DataBase db, IProgressViewer progressViewer) {
    super(inFile, progressViewer);
    this.db = db;
  }

  /**
   * Closes the reader opened by read(), if there is one, which makes the next readLine in read()
   * throw IOException; read() reports that and leaves its loop. A failure while closing becomes an
   * IFileInputException prefixed with the inherited error key and the file name.
   */
  public void userAbort() throws IFileInputException {
    try {
      if (reader != null) {
        reader.close();
      }
    } catch (Exception e) {
      throw new IFileInputException(getErrorKey() + "Fehler beim Schlie\u00dfen der Datei: " + inFile.getName());
    }
  }

  /**
   * Parses the whole file in one pass; results land in db and in P, problems in the inherited
   * exception list. When the file cannot be opened it reports this and returns at once, without
   * setting progress.
   */
  @Override
  public void read() {

    // String-Buffer für zu lesende Zeile
    String zeile = new String();

    // Reader initialisieren
    try {
      // The LineNumberReader tracks the number of the line just read, which the header test and
      // every line-based error message rely on.
      reader = new LineNumberReader(
              new BufferedReader(
                      new FileReader(inFile)));
    } catch (FileNotFoundException e) {
      // Reported through the file-only overload, since the line-based one would call getLineNumber
      // on a reader that was never created.
      addException("Datei nicht gefunden");
      return;
    }

    // aktuelle Unterscheidungen zurücksetzten
    KafkaIOProperties.datVersion = 0;

    // aktuelles Punktmodell ermitteln
    currentPunktModel = db.model.getModel();

    // eine Zeile lesen, bis zum Dateiende
    for (; block != 0; ) {

      // ... und interpretieren
      try {

        // Zeile lesen
        try {
          // readLine returns null at end of file; reaching it before the closing block declaration
          // counts as an error.
          if ((zeile = reader.readLine()) == null) {
            // Datei vorzeitig fertig
            addException(5001, "Dateiende vorzeitig erreicht");
            break;
          }
        } catch (IOException e) {
          // Datei vorzeitig fertig
          addException(5001, "Zeile konnte nicht gelesen werden");
          break;
        }

        // aktuelle Zeilen-Interpreter
        DatLine zeileDat = null;

        // Punkt-Variablen
        Punkt p1 = null;
        Punkt p2 = null;

        // Fehler in der Zeile?
        boolean zeileNoError = true;

        // Steuerdaten parsen
        if (reader.getLineNumber() < 4) {

          // Dateikommentar?
          if (reader.getLineNumber() == 1) {
            // The first file line becomes the project text, replacing any earlier value in
            // db.projekt.
            db.projekt = new String(zeile);

            // oder Steuerdaten in Zeile 2/3 ?
          } else {
            // The previous SteuerDaten is passed back in, so the third line can extend what the
            // second produced instead of starting afresh.
            steuerDaten = SteuerDaten.parseDatLine(zeile, reader.getLineNumber(), steuerDaten);
          }

          // letzter Check: passt das Koordinatensystem?
          if (reader.getLineNumber() == 3) {
            // The check runs only when the database already holds points, so an import into an
            // empty database accepts any IGK. Example: IGK 1 passes only with system 150, IGK 2
            // only with 489, and IGK 0 with any system except those two; a mismatch is reported
            // but reading continues.
            if (db.P.size() > 0) {
              int igk = steuerDaten.getIGK();
              int kooSystem = db.getKooSystem();
              if (igk == 0 && kooSystem != 150 && kooSystem != 489
                      || igk == 1 && kooSystem == 150
                      || igk == 2 && kooSystem == 489) {
                // alles OK
              } else {
                addException(new IException(
                        "Das Koordinatensystem der Importdaten und der vorhandene Koordinatenbereich passen nicht zusammen!",
                        "IGK " + igk + " != " + KoordinatenSystem.getSystemName(kooSystem)));
              }
            }
          }

          // eigentlichem Blockparsing
        } else {

          // Zeile darf nicht leer sein
          if (zeile.length() == 0)
            continue;

          // Zeilenobjekt erzeugen
          zeileDat = new DatLine(zeile);

          // ---------------------------------------------------------------------------------------------------------
          // Kennung der aktuellen Zeile auswerten

          int kennung = -1;
          // A line whose kind cannot be read ends the whole import, unlike most other line errors,
          // which only drop the current line.
          try {
            kennung = zeileDat.getKennung();
          } catch (Exception e) {
            addException(5001, e.getMessage());
            break;
          }

          // Zeileninterpretation nach Kennungen
          switch (kennung) {

            // ========================================================================================================
            // Datenelement

            case 1:

              // The element code drives the sub-switches below and also appears in every
              // line-based error message until the next data element overwrites it.
              elementKennung = zeileDat.getKennZiffer();

              // Element nach Block auswerten
              switch (block) {

                // .......................................................................................................
                // Punktblock

                case 1:
                // Blocks 1 and 7 both create points; they differ only in which DatLine methods
                // parse the values and parameters.
                case 7:

                  long punktNummer = zeileDat.getPunktNummer();

                  // Warnung: es wurde keine Punktnummer gefunden??
                  if (punktNummer == 0) {
                    // A number of 0 means the line carries no point number; it is reported as
                    // point 0 not found and the line is dropped.
                    addException(5002, punktNummer);
                    zeileNoError = false;
                    break;
                  }

                  // Punkt doppelt vorhanden
                  if (P.get(punktNummer) != null) {
                    // Duplicates are checked against the local list P only, so the first
                    // occurrence in this file wins and later ones are reported and skipped; points
                    // already in db are not compared here.
                    addException(5002, "Der Punkt " + punktNummer + " ist doppelt vorhanden, erste Eingabe bleibt.");
                    zeileNoError = false;
                    break;
                  }

                  // jetzt den eigentlichen Punkt anlegen
                  Punkt creatingPunkt = new Punkt(punktNummer);
                  creatingPunkt.setOn(false); // Punkte sind initial ausgeschaltet

                  // The point is added to P before its values are parsed, so if parsing throws,
                  // the number stays taken and later lines with it are treated as duplicates.
                  P.put(creatingPunkt);

                  // Punktdaten initialisieren
                  Punkt punkt = block == 7 ?
                          zeileDat.getPunktWerteBlock7(creatingPunkt) : zeileDat.getPunktWerte(creatingPunkt);

                  // Parameter
                  punkt.initParameter(block == 7 ?
                          zeileDat.getPunktParameterBlock7() : zeileDat.getPunktParameter(currentPunktModel));

                  // Rissangabe und bewertung ergänzen
                  punkt.setRiss(kvzRiss);
                  // Sheet reference and status come from the latest coordinate-list variable (44,
                  // 101, 102 or 103) in this file and carry across blocks; before any such
                  // variable they are null and 0.
                  punkt.setInternalPs(kvzStatus);

                  if (punkt.getBemerkung() != null) {
                    // Tags in the remark may add point moves or identities to db or flag the
                    // point, see parseBemerkung.
                    parseBemerkung(punkt);
                  }

                  break;

                // .......................................................................................................
                // Messungsblock

                case 2:

                  // bei Kennung 5 die Fehlerkennziffer auswerten
                  if (elementKennung == 5)
                    elementKennung = zeileDat.getErrorKennZiffer(true);
                  // wenn Blankokennung: Dann einfache Fehlerkennung nachsehen
                  if (elementKennung == -1) {
                    // A blank code (-1) falls back to the plain error code; code 5 is first
                    // replaced by the error code read with the flag set, and only if that also
                    // yields -1 does this second lookup run.
                    elementKennung = zeileDat.getErrorKennZiffer();
                  }

                  // Messung anlegen
                  Messung polarMessung = zeileDat.toMessung();
                  // The previous weights go into toMessungGewicht and its result becomes the new
                  // lastMGW, so each measurement line starts from the weights of the one before,
                  // across block boundaries too; the first starts from four weights of 1.
                  polarMessung.setGewichte(lastMGW = zeileDat.toMessungGewicht(lastMGW));

                  // Punkte ergänzen, ggf. neue Punkte anlegen
                  long nr = zeileDat.getP1();
                  if (nr != 0) {
                    // Unlike heights, trafo points and conditions, a measurement with an unknown
                    // point number creates a bare placeholder Punkt in P instead of reporting an
                    // error; a zero number leaves that point unset.
                    p1 = (Punkt) P.get(nr);
                    if (p1 == null) {
                      P.put(p1 = new Punkt(nr));
                    }
                    // Marks the point as referenced by a measurement.
                    p1.setUsed(true);
                    // The first point goes to ps and the second, below, to pz; parseBemerkung
                    // later reads these fields for the PI1 and PI2 tags.
                    polarMessung.ps = p1;
                  }
                  nr = zeileDat.getP2();
                  if (nr != 0) {
                    p2 = (Punkt) P.get(nr);
                    if (p2 == null) {
                      P.put(p2 = new Punkt(nr));
                    }
                    p2.setUsed(true);
                    polarMessung.pz = p2;
                  }

                  // Messung sichern
                  saveMessung(polarMessung);

                  break;

                // .......................................................................................................
                // Höhenblock

                case 3:

                  // wenn Blankokennung: Dann Fehlerkennung nachsehen
                  if (elementKennung == -1) {
                    // A blank code falls back to the error code before the code 9 test.
                    elementKennung = zeileDat.getErrorKennZiffer();
                  }

                  // Kennung 9 wird nicht ausgewertet
                  if (elementKennung == 9)
                    break;

                  // Höhe bzw. Streckendaten holen
                  Hoehe hoehe = zeileDat.toHoehe();

                  p1 = null;
                  p2 = null;

                  // Punkt im Speicher?
                  nr = zeileDat.getP1();
                  // Here, unlike in the measurement block, an unknown point number is an error and
                  // the height is not saved; a zero number is accepted and leaves that point
                  // unset.
                  if (nr != 0 && (p1 = (Punkt) P.get(nr)) == null) {
                    addException(5002, nr); // Fehlermeldung
                    zeileNoError = false;
                  } else {
                    hoehe.setPs(p1);
                    if (p1 != null) {
                      p1.setStandHoehe(true); // als Stationshöhe auszeichnen
                      p1.setUsed(true);
                    }
                  }

                  nr = zeileDat.getP2();
                  // The second point is checked independently, so two missing points each get
                  // their own message, with codes 5002 and 5003.
                  if (nr != 0 && (p2 = (Punkt) P.get(nr)) == null) {
                    addException(5003, nr); // Fehlermeldung
                    zeileNoError = false;
                  } else {
                    hoehe.setPz(p2);
                    if (p2 != null)
                      p2.setUsed(true);
                  }

                  // sofort sichern
                  if (zeileNoError) {
                    // Saved only when both lookups succeeded.
                    saveHoehe(hoehe);
                  }

                  break;

                // .......................................................................................................
                // Trafoblock

                case 4:

                  if (elementKennung == -1) {
                    // A blank code falls back to the error code, which can then be 9 and open a
                    // system.
                    elementKennung = zeileDat.getErrorKennZiffer();
                  }

                  // erster Satz im Block
                  if (elementKennung == 9) {

                    // altes System ablegen
                    if (trafoSystem != null)
                      db.T.addElement(trafoSystem);

                    // neues System beginnen
                    trafoSystem = zeileDat.toTrafoSystem(0);
                    // A code 9 line files any open system in db.T and opens one parsed from the
                    // line itself; status and name come from the latest 202 (inside block 4), 401
                    // or 402 variable, initially 0 and null. It refreshes lastTGW but adds no
                    // trafo point.
                    trafoSystem.setStatus(trafoSystemStatus);
                    trafoSystem.setName(trafoSystemName);

                    // Trafogewichte initialisieren
                    lastTGW = zeileDat.toTrafoGewicht(lastTGW);

                    // Standardpunkte holen
                  } else {

                    // For other codes the point is looked up in P; an unknown number is reported
                    // but the line goes on, only without a trafo point.
                    p1 = null;

                    nr = zeileDat.getP1();
                    if (nr != 0) {
                      if ((p1 = (Punkt) P.get(nr)) == null) {
                        addException(5002, nr); // Fehlermeldung
                      }
                    }

                    // A system is one line whose code is neither 2 nor 9, which closes the
                    // previous system and opens a new one, followed by code 2 lines that add
                    // further points to it.
                    switch (elementKennung) {

                      // System muss bereits vorhanden sein
                      case 2:

                        // Code 2 extends the open system; without one, the message is written
                        // unless trafoError is set.
                        if (trafoSystem == null) {
                          if (!trafoError) {
                            addException(5001, "fehlende Systemangabe");
                          }
                        }
                        break;

                      // neues System beginnen
                      default:

                        // Every code other than 2 and 9 files the open system in db.T and starts a
                        // fresh one with undefined sheet info.
                        if (trafoSystem != null)
                          db.T.addElement(trafoSystem);

                        // neues System beginnen
                        trafoSystem = new TrafoSystem(RissInfo.UNDEF);
                        trafoSystem.setStatus(trafoSystemStatus);
                        // The parameter value follows the code: code 1 gives 4, any other code is
                        // used as is, so a code 6 line gives 6. Code 5 with an error code also set
                        // is reported, yet the system is still created.
                        trafoSystem.setName(trafoSystemName);

                        // Trafo-Parameter eintragen
                        if (elementKennung == 1)
                          trafoSystem.setParameter(4);
                        else
                          trafoSystem.setParameter(elementKennung);

                        // Kennung 5 darf nicht zusätzlich als Fehler markiert sein
                        if (elementKennung == 5 && zeileDat.getErrorKennZiffer() != -1)
                          addException(5001, "Trafopunkt kann nicht als Fehler (5) markiert werden");

                        break;
                    }

                    // Trafopunkt
                    if (p1 != null) {
                      // Marks the point as referenced by a transformation.
                      p1.setUsed(true);

                      // The trafo point's weights chain through lastTGW like the measurement
                      // weights, starting from 0.3 and 0.3 or from the last code 9 line.
                      TrafoPunkt trafoPunkt = zeileDat.toTrafoPunkt();
                      trafoPunkt.setPunkt(p1);

                      // Trafo-Punkt muß dann Gewichte mitbekommen
                      trafoPunkt.setGewichte(lastTGW = zeileDat.toTrafoGewicht(lastTGW));

                      // Added to whichever system is open at this moment, which for code 2 is the
                      // one opened by an earlier line of the block.
                      trafoSystem.addElement(trafoPunkt);

                      if (trafoPunkt.getBemerkung() != null) {
                        // Tags in the trafo point's remark are handled like those of points.
                        parseBemerkung(trafoPunkt);
                      }

                    }
                  }

                  break;

                // .......................................................................................................
                // Block 5: keine Auswertung

                case 5:

                  // No element of block 5 is evaluated: with version 0 the line is skipped at
                  // once, and for later versions the switch below holds only an empty default.
                  if (KafkaIOProperties.datVersion == 0)
                    break;

                  switch (elementKennung) {
                    default:
                      break;
                  }

                  break;

                // .......................................................................................................
                // Bedingungsblock

                case 6:

                  // A blank code falls back to the error code, which selects the condition kind
                  // below.
                  if (elementKennung == -1) {
                    elementKennung = zeileDat.getErrorKennZiffer();
                  }

                  // The condition is built from the line first; its point fields are filled by the
                  // lookups below.
                  Bedingung bedingung = zeileDat.toBedingung();

                  // Punkte einlesen
                  long nr1 = zeileDat.getP1();
                  long nr2 = zeileDat.getP2();
                  long nr3 = zeileDat.getP3();
                  // Each nonzero point number must already be in P; an unknown one is reported
                  // with its own code (5006 to 5008) and drops the line, while zero numbers are
                  // checked against the condition kind further down.
                  if (nr1 != 0 && (bedingung.p1 = (Punkt) P.get(nr1)) == null) {
                    addException(5006, nr1); // Fehlermeldung
                    zeileNoError = false;
                  }
                  if (nr2 != 0 && (bedingung.p2 = (Punkt) P.get(nr2)) == null) {
                    addException(5007, nr2); // Fehlermeldung
                    zeileNoError = false;
                  }
                  if (nr3 != 0 && (bedingung.p3 = (Punkt) P.get(nr3)) == null) {
                    addException(5008, nr3); // Fehlermeldung
                    zeileNoError = false;
                  }
                  // Punkte als verwendet markieren
                  if (bedingung.p1 != null)
                    bedingung.p1.setUsed(true);
                  // Points that were found are marked used even when another point is missing and
                  // the line is dropped.
                  if (bedingung.p2 != null)
                    bedingung.p2.setUsed(true);
                  if (bedingung.p3 != null)
                    bedingung.p3.setUsed(true);

                  // fehlender Punkt: Zeile verwerfen
                  if (!zeileNoError)
                    break;

                  // Anzahl der Punkte überprüfen (3 Punkte setzen auch Punkt 2 und 1 voraus)
                  switch (elementKennung) {

                    // Cases fall through: kinds 1, 2, 4 and 6 need three points, kinds 0, 3 and 5
                    // need two, kind 9 needs only the first. Example: kind 4 with numbers 10, 20
                    // and 0 reports only the missing third point; kind 4 with all three zero
                    // reports three messages.
                    case 1:
                    case 2:
                    case 4:
                    case 6:
                      if (nr3 == 0) {
                        // The message names point 0, since nr3 is zero in this branch.
                        addException(5008, nr3);
                        zeileNoError = false;
                      }
                      // weiter mit Punkt 2

                    case 0:
                    case 3:
                    case 5:
                      if (nr2 == 0) {
                        addException(5007, nr2);
                        zeileNoError = false;
                      }
                      // weiter mit Punkt 1

                    case 9:
                      if (nr1 == 0) {
                        addException(5006, nr1);
                        zeileNoError = false;
                      }
                      break;

                    // ungültige Bedingungsart
                    default:
                      // Kinds other than 0 to 6 and 9 are rejected.
                      addException(5001, "ungültige Bedingungsart");
                      zeileNoError = false;
                      break;
                  }

                  // Remarks are parsed only for conditions whose points passed both checks.
                  if (!zeileNoError)
                    break;

                  // Bemerkung holen
                  if (bedingung.getBemerkung() != null)
                    parseBemerkung(bedingung);

                  // Maßangaben prüfen
                  switch (elementKennung) {

                    // ohne Maßzahl
                    case 1:
                    case 2:
                      // The measure checks only warn: zeileNoError stays true, so a kind 1 or 2
                      // condition with a length, or a kind 4 or 5 without one, is still saved.
                      if (bedingung.l != 0d)
                        addException(5009, "Maßangabe ungültig");
                      break;

                    // mit Maßzahl
                    case 4:
                    case 5:
                      if (bedingung.l == 0d)
                        addException(5009, "Maßangabe fehlt");
                      break;

                    default:
                      break;
                  }

                  // Bezugsgeometrie überprüfen
                  switch (elementKennung) {

                    // Geradenbezug fehlt
                    case 0:
                      // Kinds 0 and 9 must follow a reference condition of the matching type,
                      // BEZUG_PARALLELE or BOGEN; they do not become lastBedingung themselves, so
                      // several of them can refer to one reference line.
                      if (lastBedingung == null || lastBedingung.ba != Bedingung.BEZUG_PARALLELE) {
                        addException(5001, "Bezugsgerade fehlt");
                        zeileNoError = false;
                      }
                      break;

                    // Bogenbezug fehlt
                    case 9:
                      // Same rule as above, for conditions that need a preceding arc.
                      if (lastBedingung == null || lastBedingung.ba != Bedingung.BOGEN) {
                        addException(5001, "Bezugsbogen fehlt");
                        zeileNoError = false;
                      }
                      break;

                    default:
                      // Every other valid kind becomes the reference for the following kind 0 and
                      // 9 lines; if it is of neither matching type, those lines then fail.
                      lastBedingung = bedingung;
                      break;
                  }

                  if (!zeileNoError)
                    break;

                  // erfolgreiche Bedingung sichern
                  saveBedingung(bedingung);

                  break;

                // .......................................................................................................

                default:
                  break;

              } // switch(block)

              break; // case 1


            // ========================================================================================================
            // Variable

            case 2:

              // The value text is read before the variable number; several branches store it as a
              // sheet or system name.
              String val = zeileDat.getVariableWert();

              // tue was...
              switch (zeileDat.getVariable()) {

                // -----------------------------------------------------------------------------------------------------
                // Variablen ohne Auswertung
                case -1:
                // Variable numbers this importer accepts but ignores; numbers not listed anywhere
                // in this switch fall to the default and are reported.
                case 1:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 20:
                case 21:
                case 22:
                case 23:
                case 31:
                case 40:
                case 41:
                case 42:
                case 501:
                case 502:
                case 503:
                case 504:
                case 505:
                case 506:
                case 510:
                case 511:
                case 520:
                case 531:
                case 532:
                case 533:
                case 611:
                case 612:
                case 619:
                  break;

                // -----------------------------------------------------------------------------------------------------
                // C!KafDatVersion
                case 2:
                  // An absent or empty value resets to version 0 without changing the model.
                  if (val == null || val.length() == 0)
                    KafkaIOProperties.datVersion = 0;
                  else {
                    try {
                      // The value is read as a major digit at position 0 and a minor digit at
                      // position 2. Example: "1.0" gives version 0, "1.3" gives 1, "1.4" or "1.9"
                      // gives 2, any "2.x" gives 3 with ALKIS, any other major gives 0 with ALK.
                      int vers = Integer.parseInt(val.substring(0, 1));
                      int minor = Integer.parseInt(val.substring(2, 3));
                      // Version 1.x
                      if (vers == 1) {
                        if (minor < 1) {
                          KafkaIOProperties.datVersion = 0;
                        } else if (minor < 4) {
                          KafkaIOProperties.datVersion = 1;
                        } else {
                          KafkaIOProperties.datVersion = 2;
                        }
                        // Punktmodell ALKIS
                      } else if (vers == 2) {
                        KafkaIOProperties.datVersion = 3;
                        model = Alkis.getInstance();
                        // Punktmodell ALK: unbekanntes Dateiformat
                      } else {
                        KafkaIOProperties.datVersion = 0;
                        model = Alk.getInstance();
                      }
                      // The point model follows the cadastral model chosen here and overrides an
                      // earlier 151 or 152 variable; for major 1 the model is left as it was.
                      currentPunktModel = model.getModel();
                    } catch (Exception e) {
                      // A value too short or with non-digits at those positions lands here, for
                      // example "1"; datVersion then keeps its previous value.
                      addException(2, "Fehler beim Auswerten der Variablen C!KafDatVersion:");
                    }
                  }
                  break;

                // -----------------------------------------------------------------------------------------------------
                // Katastermodell
                case 43:
                  // Matching ignores case; an empty value keeps the model but still recomputes
                  // currentPunktModel from it, which discards an earlier 151 or 152.
                  if (val.equalsIgnoreCase("ALK")) {
                    model = Alk.getInstance();
                  } else if (val.equalsIgnoreCase("ALKIS")) {
                    model = Alkis.getInstance();
                  } else if (val.length() > 0) {
                    addException("unbekanntes KatasterModell: " + val);
                  }
                  currentPunktModel = model.getModel();
                  break;

                // -----------------------------------------------------------------------------------------------------
                // Koordinatenverzeichnis: Riss, ungeprüft
                case 44:
                case 101:
                  // Coordinate-list values are accepted only inside point blocks 1 and 7;
                  // elsewhere they are reported and the previous sheet and status stay in force.
                  // Variables 44 and 101 set status 0, 102 status 1, 103 status 2.
                  if (block != 1 && block != 7) {
                    addException(2, "Angaben zum Koordinatenverzeichnis nur innerhalb des Punktblockes möglich");
                    break;
                  }
                  kvzRiss = val;
                  kvzStatus = 0; // ungeprüft
                  break;

                // -----------------------------------------------------------------------------------------------------
                // Koordinatenverzeichnis: Riss, Status 1
                case 102:
                  if (block != 1 && block != 7) {
                    addException(2, "Angaben zum Koordinatenverzeichnis nur innerhalb des Punktblockes möglich");
                    break;
                  }
                  kvzRiss = val;
                  kvzStatus = 1;
                  break;

                // -----------------------------------------------------------------------------------------------------
                // Koordinatenverzeichnis: Riss, Status 2
                case 103:
                  if (block != 1 && block != 7) {
                    addException(2, "Angaben zum Koordinatenverzeichnis nur innerhalb des Punktblockes möglich");
                    break;
                  }
                  kvzRiss = val;
                  kvzStatus = 2;
                  break;

                // -----------------------------------------------------------------------------------------------------
                // Übernahmemodell 1 für Punkte
                case 151:
                  // 151 and 152 set the point model number directly, bypassing the cadastral
                  // model, until the next variable 2, 43, 151 or 152.
                  currentPunktModel = 1;
                  break;

                // -----------------------------------------------------------------------------------------------------
                // Übernahmemodell 2 für Punkte
                case 152:
                  currentPunktModel = 2;
                  break;

                // -----------------------------------------------------------------------------------------------------
                // Blatt innerhalb der aktuellen Liste
                case 201:
                  // A new named sheet replaces the current one of the active list and is
                  // registered in the matching db table; later elements of that list go into it.
                  // While an orthogonal line or an arc is open, the switch is refused.
                  if (!orthoStart && !bogenStart) {
                    switch (liste) {
                      case 201:
                        polarRiss = new Riss(val, RissInfo.MESSUNGEN, RissInfo.LISTE_POLAR);
                        lastRiss = polarRiss;
                        saveContainer(lastRiss, db.MP);
                        break;
                      case 202:
                        gpsRiss = new Riss(val, RissInfo.MESSUNGEN, RissInfo.LISTE_GPS);
                        lastRiss = gpsRiss;
                        saveContainer(lastRiss, db.MG);
                        break;
                      case 203:
                        messbandRiss = new Riss(val, RissInfo.MESSUNGEN, RissInfo.LISTE_EIGENE);
                        lastRiss = messbandRiss;
                        saveContainer(lastRiss, db.MM);
                        break;
                      case 205:
                        vorgabeRiss = new Riss(val, RissInfo.MESSUNGEN, RissInfo.LISTE_VORGABEN);
                        lastRiss = vorgabeRiss;
                        saveContainer(lastRiss, db.MV);
                        break;
                      case 206:
                        einrechenRiss = new Riss(val, RissInfo.MESSUNGEN, RissInfo.LISTE_EINRECHNUNG);
                        lastRiss = einrechenRiss;
                        saveContainer(lastRiss, db.ME);
                        break;
                      case 301:
                        nivellementRiss = new Riss(val, RissInfo.HOEHEN, RissInfo.LISTE_NIVELLEMENT);
                        lastRiss = nivellementRiss;
                        saveContainer(lastRiss, db.HN);
                        break;
                      case 302:
                        polarhoehenRiss = new Riss(val, RissInfo.HOEHEN, RissInfo.LISTE_POLARHOEHEN);
                        lastRiss = polarhoehenRiss;
                        saveContainer(lastRiss, db.HP);
                        break;
                      case 601:
                        homogenisierungRiss = new Riss(val, RissInfo.BEDINGUNGEN, RissInfo.LISTE_HOMOGENISIERUNG);
                        lastRiss = homogenisierungRiss;
                        saveContainer(lastRiss, db.BH);
                        break;
                      case 602:
                        bedingungRiss = new Riss(val, RissInfo.BEDINGUNGEN, RissInfo.LISTE_BEDINGUNGEN);
                        lastRiss = bedingungRiss;
                        saveContainer(lastRiss, db.BB);
                        break;
                      default:
                        // List 204 has no case here; its sheets are opened by variable 202, so a
                        // 201 inside list 204 is reported here too.
                        addException("Blatt außerhalb einer gültigen Liste");
                        break;
                    }
                    break;
                  }
                  if (orthoStart)
                    addException(2, "Blattwechsel innerhalb einer orthogonalen Linie  nicht möglich");
                  if (bogenStart)
                    addException(2, "Blattwechsel innerhalb eines Bogenschlags nicht möglich");
                  break;

                // -----------------------------------------------------------------------------------------------------
                // im Trafoblock: Systemname, sonst Riss der Katasterliste
                case 202:
                  // Inside block 4 the value names the following transformation systems with
                  // status 2; the block test comes first, so 202 never opens a cadastral sheet
                  // there.
                  if (block == 4) {
                    trafoSystemStatus = 2;
                    trafoSystemName = val;
                    break;
                  }
                  if (!orthoStart && !bogenStart) {
                    switch (liste) {
                      // Outside block 4, only list 204 accepts this variable.
                      case 204:
                        katasterRiss = new Riss(val, RissInfo.NACHWEIS, RissInfo.LISTE_NACHWEIS);
                        lastRiss = katasterRiss;
                        saveContainer(lastRiss, db.MK);
                        break;
                      default:
                        addException("Riss außerhalb einer gültigen Liste");
                        break;
                    }
                    break;
                  }
                  if (orthoStart)
                    addException(2, "Risswechsel innerhalb einer orthogonalen Linie  nicht möglich");
                  if (bogenStart)
                    addException(2, "Risswechsel innerhalb eines Bogenschlags nicht möglich");
                  break;

                // -----------------------------------------------------------------------------------------------------
                // Trafosystem mit Status 8
                case 401:
                  // Status 8 and 9 variables work in any block, unlike 202, which sets status 2
                  // only inside block 4.
                  trafoSystemStatus = 8;
                  trafoSystemName = val;
                  break;

                // -----------------------------------------------------------------------------------------------------
                // Trafosystem mit Status 9
                case 402:
                  trafoSystemStatus = 9;
                  trafoSystemName = val;
                  break;

                // -----------------------------------------------------------------------------------------------------
                // Polar-Rissliste
                case 1201:
                  // The 12xx, 13xx and 16xx variables open a named sheet and set the current list
                  // in one step, without a list start line; a later list start then reports a
                  // missing list end, since liste is no longer -1.
                  polarRiss = new Riss(val, RissInfo.MESSUNGEN, RissInfo.LISTE_POLAR);
                  lastRiss = polarRiss;
                  saveContainer(lastRiss, db.MP);
                  liste = 201;
                  break;
                // GPS-Rissliste
                case 1202:
                  gpsRiss = new Riss(val, RissInfo.MESSUNGEN, RissInfo.LISTE_GPS);
                  lastRiss = gpsRiss;
                  saveContainer(lastRiss, db.MG);
                  liste = 202;
                  break;
                // Messband-Rissliste
                case 1203:
                  messbandRiss = new Riss(val, RissInfo.MESSUNGEN, RissInfo.LISTE_EIGENE);
                  lastRiss = messbandRiss;
                  saveContainer(lastRiss, db.MM);
                  liste = 203;
                  break;
                // Kataster-Rissliste
                case 1204:
                  katasterRiss = new Riss(val, RissInfo.NACHWEIS, RissInfo.LISTE_NACHWEIS);
                  lastRiss = katasterRiss;
                  saveContainer(lastRiss, db.MK);
                  liste = 204;
                  break;
                // Einrechnungs-Rissliste
                case 1205:
                  einrechenRiss = new Riss(val, RissInfo.MESSUNGEN, RissInfo.LISTE_EINRECHNUNG);
                  lastRiss = einrechenRiss;
                  saveContainer(lastRiss, db.ME);
                  // 1205 opens the Einrechnung sheet with list 206, and 1206 below opens the
                  // Vorgabe sheet with list 205, matching the list numbers saveMessung uses for
                  // those sheets.
                  liste = 206;
                  break;
                // Vorgabe-Rissliste
                case 1206:
                  vorgabeRiss = new Riss(val, RissInfo.MESSUNGEN, RissInfo.LISTE_VORGABEN);
                  lastRiss = vorgabeRiss;
                  saveContainer(lastRiss, db.MV);
                  liste = 205;
                  break;
                // Nivellement-Rissliste
                case 1301:
                  nivellementRiss = new Riss(val, RissInfo.HOEHEN, RissInfo.LISTE_NIVELLEMENT);
                  lastRiss = nivellementRiss;
                  saveContainer(lastRiss, db.HN);
                  liste = 301;
                  break;
                // Polarhöhen-Rissliste
                case 1303:
                  polarhoehenRiss = new Riss(val, RissInfo.HOEHEN, RissInfo.LISTE_POLARHOEHEN);
                  lastRiss = polarhoehenRiss;
                  saveContainer(lastRiss, db.HP);
                  liste = 302;
                  break;
                // Homogenisierungs-Rissliste
                case 1601:
                  homogenisierungRiss = new Riss(val, RissInfo.BEDINGUNGEN, RissInfo.LISTE_HOMOGENISIERUNG);
                  lastRiss = homogenisierungRiss;
                  saveContainer(lastRiss, db.BH);
                  liste = 601;
                  break;
                // Bedingungs-Rissliste
                case 1602:
                  bedingungRiss = new Riss(val, RissInfo.BEDINGUNGEN, RissInfo.LISTE_BEDINGUNGEN);
                  lastRiss = bedingungRiss;
                  saveContainer(lastRiss, db.BB);
                  liste = 602;
                  break;

                default:
                  // Any number not named above is reported with code 2 and otherwise ignored.
                  addException(2, "ungültiger Variablenname");
                  break;

              } // switch(Nummer)

              break; // case 2


            // ========================================================================================================
            // Blockdeklaration

            case 3:

              // A new block is expected only after the previous one has ended; otherwise the
              // missing end is reported, but the new block number is taken anyway.
              if (block != -9)
                addException(3, "fehlendes Blockende");

              // A block number of 0 makes this the last line processed, since the loop condition
              // tests block.
              block = zeileDat.getBlock();

              // DatLine's format is static: it is replaced here from this line's format string and
              // the format definition for the block, and stays in force for later lines until the
              // next block declaration.
              DatLine.setFormat(new DatLineFormat(zeileDat.getFormatString(),
                      DatLine.getFormatDef(block)));

              break;


            // ========================================================================================================
            // Blockende

            case 4:

              // The block still ends; the message only records that none was open.
              if (block == -9)
                addException(3, "Blockende außerhalb eines Blockes");

              // ungesicherte Trafo-Systeme ablegen
              if (block == 4 && trafoSystem != null) {
                // Files the system still open at block end; otherwise the last system of a trafo
                // block would stay only in the field.
                db.T.addElement(trafoSystem);
                trafoSystem = null;
              }

              // -9 marks being outside any block; the next block declaration checks for it.
              block = -9;
              break;


            // ========================================================================================================
            // Listenanfang

            case 5:

              if (liste != -1) {
                // The new list number replaces the old one even when the old list was not closed.
                addException(5, "fehlendes Listenende");
              }

              // The list number selects the sheet in saveMessung, saveHoehe and saveBedingung and
              // in the sheet variables 201 and 202.
              liste = zeileDat.getListe();

              break;


            // ========================================================================================================
            // Listenende

            case 6:

              if (liste == -1) {
                addException(5, "Listenende außerhalb einer Liste");
              }

              // Back to -1, so following measurements, heights and conditions go to the default
              // Messband, Nivellement and Bedingung sheets. The sheet fields keep their values, so
              // a later list of the same kind continues in the same sheet until a sheet variable
              // opens a new one.
              liste = -1;

              // lastLinie is not carried past a list end.
              lastLinie = null;

              break;

            default:
              // Any other line kind is skipped but still counts toward progress.
              break;

          } // switch(zeileDat.getKennung())

          // Dateilänge für Progress updaten
          readedBytes += zeile.length() + 1;
          // Adds the line length plus one for the line break, so an 80-character line adds 81
          // bytes; header lines and empty lines are not counted.
          super.setFileProgress(readedBytes);

        } // if (reader.getLineNumber() < 4)

      } catch (IFileInputException e) {
        // Parse errors are reported with the line position, and the loop moves on to the next
        // line.
        addException(5001, "Zeile kann nicht interpretiert werden, " + e.getMessage());
      } catch (NumberFormatException e) {
        addException(5001, "Zeile kann nicht interpretiert werden, " + e.getMessage());
      } catch (Exception e) {
        // Any other exception only prints a stack trace; the line is dropped without an entry in
        // the exception list, and reading continues.
        e.printStackTrace();
      }

    } // for


    // -------------------------------------------------------------------------------------------------------------- //
    // zum Schluß noch ein paar Post-Operationen

    // Autopa
    if (KafkaIOProperties.datVersion == 0 && KafkaIOProperties.isAutoPa()) {
      // Runs only for version 0 files when the Autopa property is set, and walks db.P rather than
      // the local list P.
      Enumeration e = db.P.elements();
      while (e.hasMoreElements()) {
        Punkt punkt = (Punkt) e.nextElement();
        // Numbers up to 99999 keep their parameters.
        if (punkt.nr > 99999) {
          PunktParameterALK pp = new PunktParameterALK();
          // The digit in the hundred-thousands place becomes the PA value. Example: 12345678 %
          // 1000000 = 345678, and 345678 / 100000 = 3.
          int pa = (int) ((punkt.nr % 1000000) / 100000);
          pp.setPa(pa);
          // Replaces the point's parameters with a fresh ALK set in which only PA is set.
          punkt.initParameter(pp);
        }
      }
    }

    // Set to 100 even when the loop ended on an error.
    super.setProgress(100);

    try {
      // Closing a BufferedReader a second time, after userAbort, has no effect; a failure here is
      // only reported.
      reader.close();
    } catch (IOException e) {
      addException("Datei konnte nicht ordnungsgemäß geschlossen werden");
    }
  }


  // -------------------------------------------------------------------------------------------------------------- //
  // --------------------------------------------------------------------------------------------------------------

  /**
   * Fehler, der über den Namen der Datei gemeldet wird...
   *
   * @param e String Fehlermeldungstext
   */
  private void addException(String e) {
    // Carries only the file name, which makes it usable before the reader exists, as in the
    // file-not-found case.
    super.addException(new IFileInputException(
            "Datei: " + inFile.getName() + "\n     " + e));
  }

  /**
   * Fehlerausgabe bei ungültigem Punkt
   *
   * @param e Fehlernummer
   * @param p Punktnummer
   */
  private void addException(int e, long p) {
    // Example: code 5002 with number 4711 yields the text "Punkt: 4711 nicht gefunden", positioned
    // by the overload below.
    addException(e, "     Punkt: " + p + " nicht gefunden");
  }

  /**
   * Fehler, der über den Namen der Datei, dem betroffenen Element gemeldet wird...
   *
   * @param e Fehlernummer
   * @param s String Fehlermeldungstext
   */
  private void addException(int e, String s) {
    // Needs the reader, since it takes the current line number from it. The element text is built
    // from the code, the current block and the last element code, so for a variable or block line
    // it still names the preceding data element.
    super.addException(new IFileInputException(
            "Datei: "
                    + inFile.getName()
                    + "  Zeile: " + GeoNumberFormat.nr.format(reader.getLineNumber())
                    + "  Element: " + DatLine.getElementString(e, block, elementKennung)
                    + "\n     " + s
    ));
  }


  // -------------------------------------------------------------------------------------------------------------- //
  // --------------------------------------------------------------------------------------------------------------

  /**
   * Helfertools für das korrekte Sichern von Hilfselementen
   *
   */

  /**
   * Ablegen einer Messung im passenden Riß
   *
   * @param msg Auf-/Einzumessene MesseElement
   */
  private void saveMessung(Messung msg) {

    // gibt es eine Rißliste?
    switch (liste) {

      // Outside a list (-1) and in list 203, measurements share the Messband sheet.
      case 203:
      case -1:
        // Created lazily, without a name, when no Messband sheet is open yet; later measurements
        // reuse it.
        if (messbandRiss == null) {
          messbandRiss = new Riss(RissInfo.MESSUNGEN, RissInfo.LISTE_EIGENE);
          lastRiss = messbandRiss;
          // Sheets created automatically go into db, like sheets opened by variables.
          saveContainer(messbandRiss, db.MM);
        }
        messbandRiss.addElement(msg);
        break;

      // Each further list number has its own sheet field, created on demand in the same way and
      // made lastRiss.
      case 201:
        if (polarRiss == null) {
          polarRiss = new Riss(RissInfo.MESSUNGEN, RissInfo.LISTE_POLAR);
          lastRiss = polarRiss;
          saveContainer(polarRiss, db.MP);
        }
        polarRiss.addElement(msg);
        break;

      case 202:
        if (gpsRiss == null) {
          gpsRiss = new Riss(RissInfo.MESSUNGEN, RissInfo.LISTE_GPS);
          lastRiss = gpsRiss;
          saveContainer(gpsRiss, db.MG);
        }
        gpsRiss.addElement(msg);
        break;

      case 204:
        if (katasterRiss == null) {
          katasterRiss = new Riss(RissInfo.NACHWEIS, RissInfo.LISTE_NACHWEIS);
          lastRiss = katasterRiss;
          saveContainer(katasterRiss, db.MK);
        }
        katasterRiss.addElement(msg);
        break;

      case 205:
        if (vorgabeRiss == null) {
          vorgabeRiss = new Riss(RissInfo.MESSUNGEN, RissInfo.LISTE_VORGABEN);
          lastRiss = vorgabeRiss;
          saveContainer(vorgabeRiss, db.MV);
        }
        vorgabeRiss.addElement(msg);
        break;

      case 206:
        if (einrechenRiss == null) {
          einrechenRiss = new Riss(RissInfo.MESSUNGEN, RissInfo.LISTE_EINRECHNUNG);
          lastRiss = einrechenRiss;
          saveContainer(einrechenRiss, db.ME);
        }
        einrechenRiss.addElement(msg);
        break;

      // Lists 301, 302, 601 and 602 hold no measurements: the measurement is reported and not
      // stored, though its points stay in P marked used.
      default:
        addException(5001, "Messung außerhalb einer gültigen Liste");
        break;
    }

  }

  /**
   * Ablegen einer Bedingung im passenden Riß
   *
   * @param bed abzulegende Bedingung
   */
  private void saveBedingung(Bedingung bed) {

    // Conditions outside a list go to the Bedingung sheet, as in list 602; list 601 takes the
    // Homogenisierung sheet and any other list rejects the condition.
    switch (liste) {

      case -1:
      case 602:
        if (bedingungRiss == null) {
          bedingungRiss = new Riss(RissInfo.BEDINGUNGEN, RissInfo.LISTE_BEDINGUNGEN);
          lastRiss = bedingungRiss;
          saveContainer(bedingungRiss, db.BB);
        }
        bedingungRiss.addElement(bed);
        break;

      case 601:
        if (homogenisierungRiss == null) {
          homogenisierungRiss = new Riss(RissInfo.BEDINGUNGEN, RissInfo.LISTE_HOMOGENISIERUNG);
          lastRiss = homogenisierungRiss;
          saveContainer(homogenisierungRiss, db.BH);
        }
        homogenisierungRiss.addElement(bed);
        break;

      default:
        addException(5001, "Bedingung außerhalb einer gültigen Liste");
        break;
    }

  }

  /**
   * Ablegen einer Höhenangabe im passenden Riß
   *
   * @param hoehe abzulegende Höhe
   */
  private void saveHoehe(Hoehe hoehe) {

    // gibt es eine Rißliste?
    switch (liste) {

      // Heights outside a list go to the Nivellement sheet, as in list 301; list 302 uses the
      // Polarhöhen sheet, and any other list rejects the height after its points were already
      // flagged.
      case 301:
      case -1:
        if (nivellementRiss == null) {
          nivellementRiss = new Riss(RissInfo.HOEHEN, RissInfo.LISTE_NIVELLEMENT);
          lastRiss = nivellementRiss;
          saveContainer(nivellementRiss, db.HN);
        }
        nivellementRiss.addElement(hoehe);
        break;

      case 302:
        if (polarhoehenRiss == null) {
          polarhoehenRiss = new Riss(RissInfo.HOEHEN, RissInfo.LISTE_POLARHOEHEN);
          lastRiss = polarhoehenRiss;
          saveContainer(polarhoehenRiss, db.HP);
        }
        polarhoehenRiss.addElement(hoehe);
        break;

      default:
        addException(5001, "Höhe außerhalb einer gültigen Liste");
        break;
    }

  }

  /**
   * Ablegen eines DataContainers
   *
   * @param container abzulegender DataContainer
   * @param table Tabelle in der das Element abgelegt werden soll
   */
  private void saveContainer(DataContainer container, DataContainerTable table) {
    try {
      // A failure of put is reported with code 2; the caller keeps the container in its field and
      // fills it even when it was not registered.
      table.put(container);
    } catch (Exception e) {
      addException(2, e.getMessage());
    }
  }

  /**
   * Korrektur der Definitionen innerhalb der Elemente
   *
   * @param linie Zu korrigierende Linie
   * @param old letzte, erfolgreiche Definitionen.
   * @return false, wenn Linienart oder Eigentumsgrenze nicht übernommen werden konnten
   */
  private boolean defLinie(Linie linie, Linie old) {

    // Copies unset line attributes from the last successful line: Linienart -2 and Eigentumsgrenze
    // -1 count as unset and are taken from old, Oska 0 is taken when old has a nonzero value. With
    // old null nothing changes and true is returned.
    boolean ok = true;

    if (old != null) {

      // Parameter korrigieren
      LinieParameter linPar = linie.getParameter();

      // Linienart übernehmen
      if (linie.getLa() == -2) {
        // Example: la -2 with old la 3 becomes 3; la -2 with old la -2 stays unset and makes the
        // result false.
        if (old.getLa() != -2)
          linPar.setLa(old.getLa());
        else // es gab schon keine alte Linienart
          ok = false;
      }

      // Eigentumsgrenze übernehmen
      if (linie.getEb() == -1) {
        if (old.getEb() != -1) {
          linPar.setEb(old.getEb());
        } else
          ok = false;
      }

      // Ortsangaben können übernommen werden, wenn ungesetzt
      if (linie.getOska() == 0 && old.getOska() != 0) {
        linPar.setOska(old.getOska());
      }

      // The changed parameter object is written back with setParameter.
      linie.setParameter(linPar);
    }

    return ok;
  }

  /**
   * Tags im Bemerkungstext verarbeiten
   *
   * @param e Element (Punkt, Messung, Bedingung, TrafoPunkt)
   */
  private void parseBemerkung(Object e) {

    // Elements that are not TagObjects are ignored without a message.
    if (!(e instanceof TagObject))
      return;

    TagObject tagObj = (TagObject) e;

    // Ist überhaupt ein Bemerkungstext enthalten?
    if (Tag.hasTag(tagObj.getBemerkung())) {

      // Body splits the remark into tags, visited in order; each tag is checked against the
      // element type, and a mismatch is reported without stopping the remaining tags.
      Body body = new Body(tagObj.getBemerkung());
      Tag tag = null;
      Enumeration tags = body.tags();

      while (tags.hasMoreElements()) {

        tag = (Tag) tags.nextElement();

        // Reset for every tag, so the identity check at the end of the loop only looks at an
        // identity created by this tag.
        Identitaet puIi = null;
        Identitaet storedId = null;

        // Punktverschiebung
        if (tag.equals("PM")) {
          // A point move is only valid on a point; it is parsed from the tag value, linked to the
          // point and stored in db.PM.
          if (e instanceof Punkt) {
            PunktMove punktMove = PunktMove.parseTag(tag.getValue());
            punktMove.setPunkt((Punkt) e);
            db.PM.put(punktMove);

            // Fehler
          } else {
            addException(5001, "Bemerkungstext enthält ungültige Tags");
          }

          // PunktIdentitäten
        } else if (tag.equals("PI1")) {
          try {
            // PI1 looks the number up in db.P, not in the local list P, so it refers to points
            // already in the database. The identity pairs that point with the element's first
            // point; for other element types, such as a Punkt, the error is reported and the
            // identity is stored with no second point.
            Punkt p = (Punkt) db.P.get(Long.parseLong(tag.getValue()));
            if (p != null) {
              puIi = new Identitaet(p, null, 0);

              if (e instanceof Messung) {
                puIi.setP2(((Messung) e).ps);
              } else if (e instanceof Hoehe) {
                puIi.setP2(((Hoehe) e).getPs());
              } else if (e instanceof TrafoPunkt) {
                puIi.setP2(((TrafoPunkt) e).getPunkt());
              } else if (e instanceof Bedingung) {
                puIi.setP2(((Bedingung) e).p1);
              } else if (e instanceof Linie) {
                puIi.setP2(((Linie) e).pa);
              } else {
                addException(5001, "Bemerkungstext enthält ungültige Tags");
              }

              // in der Identitätentabelle ablegen
              storedId = (Identitaet) db.PI.put(puIi);

            } else {
              // The value parsed here already parsed without error above.
              addException(5001, "Identität Punkt " + Long.parseLong(tag.getValue()) + " nicht gefunden");
            }

          } catch (Exception ex) {
            // A non-numeric value throws NumberFormatException and ends up here, as does any
            // exception from put.
            addException(5001, "Bemerkungstext enthält ungültigen Taginhalt");
          }

        } else if (tag.equals("PI2")) {
          try {
            // PI2 pairs with the element's second point; an unknown number gives an identity whose
            // first point is null, which testPunktIdent reports when the identity test is enabled.
            puIi = new Identitaet((Punkt) db.P.get(Long.parseLong(tag.getValue())), null, 0);
            if (e instanceof Messung) {
              puIi.setP2(((Messung) e).pz);
            } else if (e instanceof Hoehe) {
              puIi.setP2(((Hoehe) e).getPz());
            } else if (e instanceof Bedingung) {
              puIi.setP2(((Bedingung) e).p2);
            } else if (e instanceof Linie) {
              puIi.setP2(((Linie) e).pe);
            } else {
              addException(5001, "Bemerkungstext enthält ungültige Tags");
            }
            // in der Identitätentabelle ablegen
            storedId = (Identitaet) db.PI.put(puIi);
          } catch (Exception ex) {
            addException(5001, "Bemerkungstext enthält ungültigen Taginhalt");
          }

        } else if (tag.equals("PI3")) {
          try {
            // PI3 fits only conditions, pairing with their third point.
            puIi = new Identitaet((Punkt) db.P.get(Long.parseLong(tag.getValue())), null, 0);
            if (e instanceof Bedingung) {
              puIi.setP2(((Bedingung) e).p3);
            } else {
              addException(5001, "Bemerkungstext enthält ungültige Tags");
            }
            // in der Identitätentabelle ablegen
            storedId = (Identitaet) db.PI.put(puIi);
          } catch (Exception ex) {
            addException(5001, "Bemerkungstext enthält ungültigen Taginhalt");
          }

        } else if (tag.equals("NO")) {
          // NO rejects only ortho start and end measurements; every other measurement type accepts
          // it, and nothing is changed here.
          if (e instanceof Messung) {
            Messung msg = (Messung) e;
            switch (msg.getMessungsArt(true)) {
              case Messung.ORTHO_ANFANG:
                addException(5010, "Bemerkungstext enthält ungültige Tags, der Nachweis eines Linienanfangspunktes kann nicht vollständig abgeschalten werden");
                break;
              case Messung.ORTHO_ENDE:
                addException(5010, "Bemerkungstext enthält ungültige Tags, der Nachweis eines Linienendpunkt kann nicht vollständig abgeschalten werden");
                break;
              default:
                break;
            }

          } else {
            addException(5010, "Bemerkungstext enthält ungültige Tags");
          }

        } else if (tag.equals("NO1")) {
          if (e instanceof Messung) {
            Messung msg = (Messung) e;
            // NO1 is accepted for ortho points and struts; start and end points get their own
            // messages and all other types one common message.
            switch (msg.getMessungsArt(true)) {
              case Messung.ORTHO_PUNKT:
              case Messung.STREBE:
                break;
              case Messung.ORTHO_ANFANG:
                addException(5010, "Bemerkungstext enthält ungültige Tags, der Nachweis eines Linienanfangspunktes kann nicht vollständig abgeschalten werden");
                break;
              case Messung.ORTHO_ENDE:
                addException(5010, "Bemerkungstext enthält ungültige Tags, der Nachweis eines Linienendpunkt kann nicht vollständig abgeschalten werden");
                break;
              default:
                addException(5010, "Bemerkungstext enthält ungültige Tags, der Nachweis dieser Messung kann nur vollständig abgeschalten werden");
                break;
            }

          } else {
            addException(5010, "Bemerkungstext enthält ungültige Tags");
          }

        } else if (tag.equals("NO2")) {
          if (e instanceof Messung) {
            Messung msg = (Messung) e;
            // NO2 needs a foot point on ortho measurements, so pz must be set; struts pass without
            // a check, and other types are rejected.
            switch (msg.getMessungsArt(true)) {
              // Messungen mit Fußpunkt
              case Messung.ORTHO_PUNKT:
              case Messung.ORTHO_ANFANG:
              case Messung.ORTHO_ENDE:
                if (msg.pz == null)
                  addException(5010, "Bemerkungstext enthält ungültige Tags, kein Fußpunkt in der Messung vorhanden");
                break;
              case Messung.STREBE:
                break;
              // keine gültige Messungsart
              default:
                addException(5010, "Bemerkungstext enthält ungültige Tags, der Nachweis dieser Messung kann nur vollständig abgeschalten werden");
                break;
            }

          } else {
            addException(5010, "Bemerkungstext enthält ungültige Tags");
          }

        } else if (tag.equals("edbs.ent")) {
          if (e instanceof Punkt) {
            try {
              // The check is done by EdbsIOProperties.testTag; its IException message is added to
              // the report.
              EdbsIOProperties.testTag(tag, e);
            } catch (IException ex) {
              addException(5010, "Tag " + tag.getName() + " hat ungültigen Inhalt: " + ex.getMessage());
            }
          } else {
            addException(5010, "Bemerkungstext enthält ungültige Tags");
          }

        } else if (tag.equals("ENT")) {
          // ENT, PKN, rissliste.bem and npi.bem are only checked for being on a point; their
          // values are not used here.
          if (!(e instanceof Punkt)) {
            addException(5010, "Bemerkungstext enthält ungültige Tags");
          }

        } else if (tag.equals("REF")) {
          if (e instanceof Punkt) {
            String nrStr = tag.getValue();
            // REF needs a numeric value; a valid one flags the point as slave point, while the
            // number itself is not stored here.
            if (!IFormat.isNumber(nrStr)) {
              addException(5010, "REF enthält nicht numerische Punktnummer: " + nrStr);
            } else {
              ((Punkt) e).setSlavePoint(true);
            }
          } else {
            addException(5010, "Bemerkungstext enthält ungültige Tags");
          }

        } else if (tag.equals("IND")) {
          if (e instanceof Punkt) {
            String nrStr = tag.getValue();
            // IND only checks that the value is numeric.
            if (!IFormat.isNumber(nrStr)) {
              addException(5010, "IND enthält nicht numerische Punktnummer: " + nrStr);
            }
          } else {
            addException(5010, "Bemerkungstext enthält ungültige Tags");
          }

        } else if (tag.equals("PKN")) {
          if (!(e instanceof Punkt)) {
            addException(5010, "Bemerkungstext enthält ungültige Tags");
          }

        } else if (tag.equals("NBZ")) {
          if (e instanceof Punkt) {
            String nrStr = tag.getValue();
            // NBZ needs a numeric value of exactly eight characters, so a seven-digit value fails
            // on length.
            if (!IFormat.isNumber(nrStr) || nrStr.length() != 8) {
              addException(5010, "NBZ enthält ungültigen Nummerierungsbezirk: " + nrStr);
            }
          } else {
            addException(5010, "Bemerkungstext enthält ungültige Tags");
          }

        } else if (tag.equals("rissliste.bem")) {
          if (!(e instanceof Punkt)) {
            addException(5010, "Bemerkungstext enthält ungültige Tags");
          }

        } else if (tag.equals("npi.bem")) {
          if (!(e instanceof Punkt)) {
            addException(5010, "Bemerkungstext enthält ungültige Tags");
          }

          // kein bekannter Tags
        } else {
          // Unknown tag names are reported with the tag itself.
          addException(5010, "Bemerkungstext enthält ungültiges Tag: " + tag);
        }

        // neu abgelegte Punktidentität prüfen
        if (puIi != null && storedId == null && KafkaIOProperties.isPPPiTest()) {
          try {
            testPunktIdent(puIi);
          } catch (Exception ex) {
            addException(5001, ex.getMessage());
          }
        }

      } // while
    } // if hasTags
  }

  /**
   * Throws when the identity has no first point, which PI2 and PI3 produce for unknown numbers;
   * the caller turns the exception message into a report entry.
   */
  private void testPunktIdent(Identitaet puIi) throws Exception {
    Punkt p1 = puIi.getP1();
    Punkt p2 = puIi.getP2();

    if (p1 == null)
      throw new Exception("Punktidentität: Punkt ist nicht vorhanden");
  }
}
