/*
 * Reads a line-oriented survey data file into the shared DataBase tables and reports problems as
 * it goes. The first three lines hold the project name and two control-data lines. Each later line
 * is classified by DatLine.getKennung() as a block start or end, a list start or end, a variable
 * assignment or a data row. read() is the only entry point and walks the file once. The current
 * block, list, sheet (Riss), object and open ortho line, arc or polygon are kept in fields, so
 * each row is read in the context of the rows before it. Rows become points, measurements,
 * heights, transformation points, lines, remarks, identities and conditions, are matched against
 * the point table P, and are routed by the save helpers into the container for the current list.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IException;
import de.nordania.awt.IProgressViewer;
import de.nordania.geom.DPoint;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.Bedingung;
import de.nordania.kafplot.Bemerkung;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.DataContainer;
import de.nordania.kafplot.DataContainerTable;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.GObject;
import de.nordania.kafplot.Gebaeude;
import de.nordania.kafplot.GebaeudeKennzeichen;
import de.nordania.kafplot.Grundbuchblatt;
import de.nordania.kafplot.Hoehe;
import de.nordania.kafplot.HoeheGewicht;
import de.nordania.kafplot.Identitaet;
import de.nordania.kafplot.KatAmt;
import de.nordania.kafplot.KoordinatenSystem;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.LinieParameter;
import de.nordania.kafplot.Messung;
import de.nordania.kafplot.MessungGewicht;
import de.nordania.kafplot.Name;
import de.nordania.kafplot.NummerierungsBezirk;
import de.nordania.kafplot.NummerierungsBezirkException;
import de.nordania.kafplot.ObjectDecor;
import de.nordania.kafplot.ObjectSymbol;
import de.nordania.kafplot.ObjectText;
import de.nordania.kafplot.PropertyLoader;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktIdentitaet;
import de.nordania.kafplot.PunktMove;
import de.nordania.kafplot.PunktParameter;
import de.nordania.kafplot.PunktTable;
import de.nordania.kafplot.Riss;
import de.nordania.kafplot.TagObject;
import de.nordania.kafplot.TopObject;
import de.nordania.kafplot.TrafoGewicht;
import de.nordania.kafplot.TrafoPunkt;
import de.nordania.kafplot.TrafoSystem;
import de.nordania.kafplot.io.dat.Format;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.kafplot.io.dat.SteuerDaten;
import de.nordania.kafplot.io.edbs.EdbsIOProperties;
import de.nordania.text.GeoNumberFormat;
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
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Keeps all parsing state in fields that persist from one line to the next and are not reset
 * inside read(). The initial values block = -9 and liste = -1 are the "outside any block" and
 * "outside any list" markers that the handlers test against.
 */
public class DatReader
    extends      IDataReader {
  /** Datenbasis */
  DataBase                 db;
  /** Punktstamm der Datenbasis */
  LongHashList             P;
  /** Punktstamm aus der LT3-Datei */
  LongHashList             DAT_P;
  /** Punktidentitäten */
  Hashtable                P_IDENT;
  
  /** Tablle aller umzunummerierenden Punkte (UMNUM) */
  Hashtable                UMNUM;
  
  /**
   * Opened in read(). Its line number selects the header handling and is quoted in every
   * addException(int, String) message, so those overloads may only run once it is open.
   */
  private LineNumberReader reader  = null;

  /**
   * Number from the last block-start line, or -9 between blocks (restored at block end). The main
   * loop stops once a block-start line sets it to 0, so block 0 marks the end of the data. If the
   * file ends before that, the early end is reported.
   */
  private int             block            = -9;
  /**
   * Number from the last list-start line or from a 12xx/13xx/16xx variable, and -1 when no list is
   * open. saveMessung, saveHoehe and saveBedingung read -1 as "route by the element's own type";
   * saveLinie rejects it.
   */
  private int             liste            = -1;
  /** Kennzahl des Antragselementes */
  private int             elementKennung = -1;
  
  /** Anzahl der eingelesenen Bytes für die Fortschrittsanzeige */
  long readedBytes  = 0;
  
  /** das letzte Referenzpunkt innerhalb eines Messblockes */
  Punkt referenzPunkt = null;
  /** der letzte Standpunkt innerhalb eines Messblockes */
  Punkt standPunkt    = null;
  /** die letzte Linie innerhalb eines Linienzuges  */
  Linie lastLinie     = null;
  /** Anzeige, ob der letzte Orthopunkt als Fehler gesetzt war */
  boolean orthoError = false;
  /** Anzeige, ob der letzte Trafopunkt als Fehler gesetzt war */
  boolean trafoError = false;
  /** Anzeige, ob die letzte Linie innerhalb eines Linienzuges oder Polygonzuges als Fehler gesetzt war */
  boolean linieError = false;
  /** ist eine Ortholinie begonnen */
  boolean orthoStart = false;
  /** ist ein Bogenschlag begonnen */
  boolean bogenStart = false;
  /** ist ein Polygonzug begonnen */
  boolean polyStart  = false;
  /** Einfügeposition für Linienpunkte, die nach dem Ende der letzten Ortholinie gelesen werden */
  int lastOrthoEndIndex = 0;
  /** Anzahl der aktuellen Orthopunkte einer Linie */
  int orthoPunktCount = 0;
  /** der Riss der letzten Ortholinie */
  Riss lastOrthoRiss = null;
  /** der letzte Orthopunkt */
  Messung lastOrthoPunkt = null;
  /** die letzte Polarmessung */
  Messung lastPolarMessung = null;
  /** der letzte GPS-Messung */
  Messung lastGpsMessung = null;
  /** das letzte Messgewichte */
  MessungGewicht lastMGW = MessungGewicht.intern(new MessungGewicht(1f, 1f, 1f, 1f));
  /** das letzte Trafogewichte */
  TrafoGewicht lastTGW = TrafoGewicht.intern(new TrafoGewicht(0.3f, 0.3f));
  /** das letzte Höhengewichte */
  HoeheGewicht lastHGW = HoeheGewicht.intern(new HoeheGewicht());
  /** die letzte Bedingung innerhalb einer Homogenisierung oder Bedingung */
  Bedingung  lastBedingung = null;
  /** die letzte Bemerkungskette innerhalb eines DatFiles */
  Bemerkung  lastBemerkung = null;

  /** ID des letzten Rissblattes im Koordinatenverzeichnis */
  String kvzRiss = null;
  /** Status des letzten Punktes im Koordinatenverzeichnis */
  int kvzStatus = 0;

  /** aktueller Riss */
  Riss lastRiss;
  /** Riss der akt. Polarmessungsliste */
  Riss  polarRiss        = null;
  /** Riss der akt. GPS-Liste */
  Riss  gpsRiss          = null;
  /** Riss der akt. Messbandliste */
  Riss  messbandRiss     = null;
  /** Riss der akt. Katasterliste */
  Riss  katasterRiss     = null;
  /** Riss der akt. Einrechenliste */
  Riss  einrechenRiss    = null;
  /** Riss der akt. Vorgabeliste */
  Riss  vorgabeRiss      = null;
  /** Riss der akt. Bedingungsliste */
  Riss  bedingungRiss    = null;
  /** Riss der akt. Nivellementsliste */
  Riss  nivellementRiss  = null;
  /** Riss der akt. Polarhöhenliste */
  Riss  polarhoehenRiss  = null;
  /** Riss der akt. Homogenisierungsliste */
  Riss  homogenisierungRiss = null;
  /** akt. Flurstück */
  Flurstueck flst           = null;
  /** akt. Gebäude */
  Gebaeude   geb            = null;
  /** akt. TopObjekt */
  TopObject  top            = null;
  /** akt. Trafosystem */
  TrafoSystem trafoSystem = null;
  /** Status des akt. Trafosystems */
  int trafoSystemStatus = 0;
  /** Name des akt. Trafosystems */
  String trafoSystemName = null;

  /**
   * Reads the whole file in one pass and returns nothing. Results go into static DataBase tables
   * and the collections shared with DataBase, and problems go to super.addException. Reading goes
   * on after most row-level problems; it stops only when a line cannot be read, the file ends
   * early, or a line kind cannot be determined.
   */
  public void read() {
    new String();

    try {
      // If the file is missing, the problem is reported through the overload that needs no reader,
      // and read() returns before datVersion or any table is touched.
      reader = new LineNumberReader(new BufferedReader(new FileReader(inFile)));
    } catch (FileNotFoundException e) {
      addException("Datei nicht gefunden");
      return;
    }

    // erst mal zurücksetzen
    KafkaIOProperties.datVersion = 0;

    // One pass per line. A read failure and an end of file reached before block 0 are both
    // reported with code 5001 and end the loop, but the closing steps after the loop still run.
    while (block != 0) {
      String line = null;

      try {
        if ( (line = reader.readLine()) == null) {
          addException(5001, "Dateiende vorzeitig erreicht");
          break;
        }
      } catch (IOException e) {
        addException(5001, "Zeile konnte nicht gelesen werden");
        break;
      }

      // Set by the row handlers when a referenced point is missing or a required number is absent.
      // Rows flagged this way are not stored. For the ortho start (measurement kind 1) and the
      // polygon start (line kind 1), the failure is carried into the next row through orthoError
      // or linieError.
      boolean error = false;

      try { // IFileInputException
        // die ersten drei Zeilen: Projekt und Steuerdaten
        if (reader.getLineNumber() < 4) {
          if (reader.getLineNumber() == 1) {
            DataBase.projekt = new String(line);
          } else {
            DataBase.steuerDaten = SteuerDaten.parseDatLine(line,
                reader.getLineNumber(),DataBase.steuerDaten);
          }

          // Checks made once the control data are complete. A zero terrain height is reported.
          // When points were loaded before this file, the IGK value must fit the coordinate system
          // of those points: igk 0 with any system except 150 and 489, igk 1 with 150, or igk 2
          // with 489. For example, igk 1 with system 489 is reported.
          if (reader.getLineNumber() == 3) {
            if (DataBase.steuerDaten.getHoehe() == 0) {
              addException(new IException("Fehler beim Lesen der Steuerdaten",
                                          "Es wurde keine Geländehöhe in den Steuerdaten angegeben!"));
            }
            if (DataBase.P.size() > 0) {
              int igk = DataBase.steuerDaten.getIGK();
              int kooSystem = DataBase.getKooSystem();

              if ( !( (igk == 0 && kooSystem != 150 && kooSystem != 489) ||
                     (igk == 1 && kooSystem == 150) ||
                     (igk == 2 && kooSystem == 489))) {
                addException(new IException("Das Koordinatensystem der Steuerdaten und der vorgefundene Koordinatenbereich passen nicht zusammen!", "IGK " + igk + " != " + KoordinatenSystem.getSystemName(kooSystem)));
              }
            }
            // hier die Auflösung der Punktnummern umstellen
            if (DataBase.steuerDaten.getKPZ1() < 3) {
              // Each point number is cut to its last six digits in place (12345678 becomes
              // 345678), and the point is put into a fresh PunktTable. A non-null result from put
              // is taken as two points that now share a number, and it is reported once per
              // collision.
              LongHashList tmp = new PunktTable(1.0f);
              Enumeration enu = DataBase.P.elements();

              for (; enu.hasMoreElements(); ) {
                Punkt np = (Punkt) enu.nextElement();
                np.nr = np.nr % 1000000;
                if (tmp.put(np) != null) {
                  addException(new Exception(
                      "Es sind Punkte mit gleichen Punktnummern in unterschiedlichen Kilometerquadraten vorhanden." +
                      " KafPlot kann diese nicht auflösen." +
                      " Bitte Werten Sie mit Sortierungskennung KPZ1 = 3 aus"));
                }
              }
              // DataBase.P zurücksetzen und damit tmp füllen
              DataBase.P.clear();
              // DataBase.P is cleared and refilled so its keys match the shortened numbers. The
              // field P refers to the same table (set in the constructor), so every later lookup
              // in this reader uses the short numbers.
              enu = tmp.elements();
              for (; enu.hasMoreElements(); ) {
                Punkt np = (Punkt) enu.nextElement();
                DataBase.P.put(np);
              }
            }
          }
          // Header lines skip the line dispatch and also the progress count at the end of the loop
          // body.
          continue;
        }
        // Empty lines are ignored and are not added to the progress count either.
        if (line.length() == 0) {
          continue;
        }

        int kennung;
        // A line whose kind cannot be determined stops the whole read (break, not continue),
        // because no later handler could interpret it.
        DatLine dl = new DatLine(line);
        try {
          kennung = dl.getKennung();
        } catch (Exception e) {
          addException(5001, e.getMessage());
          break;
        }

        // Line kinds: 1 is a data row, 2 a variable, 3 a block start, 4 a block end, 5 a list
        // start and 6 a list end. Kinds -9 and -1 are ignored, and any other kind is echoed to
        // standard output. The label lets handlers nested in the block-5 switch leave the whole
        // dispatch at once.
        kennungSwitch:
        switch (kennung) {
          case -9:
          case -1:
            break;
  // ---------------------------------------------------------------------------------------------------------------------------------------------------------
          case 1:
            // Datenzeile innerhalb eines Blockes
            elementKennung = dl.getKennZiffer();

            // A data row is interpreted by the enclosing block: 1 and 7 are points, 2
            // measurements, 3 heights, 4 transformation, 5 lines, remarks and identities, and 6
            // conditions. Rows in any other block, including those outside a block (-9), are
            // dropped without a message.
            switch (block) {
              case 1:
              case 7: {
                // Punktblock
                long nr = dl.getPunktNummer();
                // Point number 0 is reported as "Punkt: 0 nicht gefunden" and the row is dropped.
                if (nr == 0) {
                  addException(5002, nr);
                  break;
                }

                // A number not yet in P creates a new point that is switched off and recorded in
                // DAT_P. A point already in P but not yet in DAT_P is taken over and recorded. A
                // second row for a number already in DAT_P is reported and skipped, so the first
                // row for a number wins.
                Punkt p = (Punkt) P.get(nr);
                if (p == null) {
                  P.put(p = new Punkt(nr));
                  p.setOn(false); // Punktbestand nicht vorhanden
                  DAT_P.put(p); // Datenpunkt vorgemerkt
                } else if (DAT_P.get(nr) != null) {
                  addException(5002, "Der Punkt " + nr +
                               " ist doppelt vorhanden, erste Eingabe bleibt.");
                  // zweite Punkteingabe wird ignoriert
                  break;
                } else {
                  DAT_P.put(p); // damit ist der Punkt vorgemerkt
                }

                // Block 7 rows use the Block7 variants of the value and parameter getters; the
                // rest of the handling is the same for both point blocks.
                if (block == 7) {
                  p = dl.getPunktWerteBlock7(p);
                } else {
                  p = dl.getPunktWerte(p);
                }

                // For ps 5 the difference values are read. When isErrPHS() is set and the error
                // code is 1 or 2, the point is flagged with setErrHoldKoo. The row's coordinates
                // are saved before getPunktDifferenz and written back after it, so whatever that
                // call sets for y and x is replaced. A parse failure in this section is reported
                // with 5004, and handling of the row continues.
                if (p.getPs() == 5) {
                  try {
                    if (KafkaIOProperties.isErrPHS()) {
                      // keine neuen Koordinaten bei den FehlerPunkten die
                      // gehalten werden
                      switch (dl.getErrorKennZiffer()) {
                        case 1:
                        case 2:
                          p.setErrHoldKoo(true);
                          DPoint tmp = dl.getCoordinates();
                          p = dl.getPunktDifferenz(p);
                          p.y = tmp.y;
                          p.x = tmp.x;
                          break;
                        default:
                          p = dl.getPunktDifferenz(p);
                      }
                    } else {
                      p = dl.getPunktDifferenz(p);
                    }
                  } catch (IFileInputException e) {
                    addException(5004, nr);
                  }
                }

                PunktParameter parameter;

                if (block == 7) {
                  parameter = dl.getPunktParameterBlock7();
                } else {
                  parameter = dl.getPunktParameter();
                }

                p.setParameter(parameter);

                // For a ps-5 point that does not hold its coordinates, Lz is set to 1 on a clone
                // of the parameter object, not on the object already passed to setParameter, and
                // the clone is applied through updateParameter.
                if (p.getPs() == 5 && !p.isErrHoldKoo()) {
                  parameter = (PunktParameter)parameter.clone();
                  parameter.setLz(1);
                  p.updateParameter(parameter);
                }

                // KVZ-Info setzen
                p.setRiss(kvzRiss);
                // The sheet name and status from the latest 101/102/103 variable are attached to
                // every point row. They stay in effect for all following point rows until the next
                // such variable.
                p.setInternalPs(kvzStatus);

                // Tags in the point's remark are checked and evaluated (for example point moves or
                // identities) while the row is read.
                if (p.getBemerkung() != null) {
                  parseBemerkung(p);
                }

                // Consistency checks that only report and never change the point. With ps 1 or 2,
                // the row's coordinates must equal those on the point exactly. With ps 0, the
                // row's coordinates plus dy and dx must lie within 0.0005 of the point; for
                // example, a distance of 0.001 is reported with D=0.001.
                if (p.getPs() == 1 || p.getPs() == 2) {
                  DPoint tmp = dl.getCoordinates();
                  if ( (p.y != tmp.y) || (p.x != tmp.x)) {
                    addException(5002,
                                 "Der Punkt " + nr +
                                 " hat veränderte Koordinaten, inkonsistente LT3!, D=" +
                                 p.getDistance(tmp));
                  }
                } else if (p.getPs() == 0) {
                  DPoint tmp = dl.getCoordinates();
                  tmp.y = tmp.y + p.dy;
                  tmp.x = tmp.x + p.dx;
                  double distanz = p.getDistance(tmp);
                  if (distanz > 0.0005) {
                    addException(5002,
                                 "Der Punkt " + nr +
                                 " hat veränderte Koordinaten, inkonsistente LT3!, D=" +
                                 distanz);
                  }
                }
                break;
              }
  // ---------------------------------------------------------------------------------------------------------------------------------------------------------
              case 2: {
                // Messungsblock
                if (elementKennung == 5) {
                  // A kind read as 5 or -1 is replaced by the value from getErrorKennZiffer
                  // (called with true for 5). All switches below this point see only the replaced
                  // value.
                  elementKennung = dl.getErrorKennZiffer(true);
                }
                if (elementKennung == -1) {
                  elementKennung = dl.getErrorKennZiffer();
                }

                // Weights are chained. toMessungGewicht receives the previous row's weights
                // (1,1,1,1 before the first row), and its result becomes lastMGW for the next row.
                Messung mess = dl.toMessung();

                mess.setGewichte(lastMGW = dl.toMessungGewicht(lastMGW));
                // prüfen, ob alle Punkte vorhanden sind

                long p1 = dl.getP1();
                long p2 = dl.getP2();

                // A zero point number means the end is absent and is not looked up. A non-zero
                // number missing from P is reported (5002 for the first point, 5003 for the
                // second) and marks the row as an error.
                if (p1 != 0) {
                  mess.ps = (Punkt) P.get(p1);
                  if (mess.ps == null) {
                    addException(5002, p1);
                    error = true;
                  }
                }
                if (p2 != 0) {
                  mess.pz = (Punkt) P.get(p2);
                  if (mess.pz == null) {
                    addException(5003, p2);
                    error = true;
                  }
                }

                // aktuellen Punkt merken
                if (mess.ps != null) {
                  // Found points are marked used even when the row is rejected further down.
                  mess.ps.setUsed(true);
                }
                if (mess.pz != null) {
                  mess.pz.setUsed(true);
                }

                // Kind-specific checks. Kinds 0, 1, 9, 2, 4 and 6 leave only the switch and then
                // reach the shared check that a first point is present, after which standPunkt is
                // cleared. Kinds 3, 8, 5, 7 and unknown kinds leave the labelled block directly
                // and skip that check.
                messungsArt: {
                  switch (elementKennung) {
                    case 0:
                    case 1:
                    case 9:
                      break;
                    case 2:
                    case 4:
                    case 6:
                      // Kinds 2, 4 and 6 need a second point. The same point at both ends and a
                      // length l1 of 0.0 are only reported; they do not make the row an error.
                      if (p2 == 0) {
                        addException(5003, dl.getZielPunktNummer());
                        error = true;
                        break;
                      }
                      if (p1 == p2) {
                        addException(5003, "Strecke mit gleichem Anfangs- und Endpunkt");
                        break;
                      }
                      if (mess.l1 == 0.0) {
                        addException(5004, "Strecke ist 0.0");
                      }
                      break;
                    case 3:
                    case 8:
                      // A row without a first point continues the last polar setup and is an error
                      // only if no such row exists yet. A row with a first point becomes
                      // lastPolarMessung, and its point is marked with setStandPunkt. A second
                      // point is required in both cases.
                      if (p1 == 0) {
                        if (lastPolarMessung == null) {
                          addException(5002, p1);
                          error = true;
                        }
                      } else {
                        lastPolarMessung = mess;
                        if (mess.ps != null) {
                          mess.ps.setStandPunkt(true);
                        }
                      }
                      if (p2 == 0) {
                        addException(5003, p2);
                        error = true;
                      }
                      break messungsArt;
                    case 5:
                      // A row whose kind is still 5 after the replacement above is always treated
                      // as an error, so it is never saved.
                      error = true;
                      break messungsArt;
                    case 7:
                      // Same pattern as the polar rows, but with lastGpsMessung, and the first
                      // point is marked with setReferenzPunkt.
                      if (p1 == 0) {
                        if (lastGpsMessung == null) {
                          addException(5002, p1);
                          error = true;
                        }
                      } else {
                        lastGpsMessung = mess;
                        if (mess.ps != null) {
                          mess.ps.setReferenzPunkt(true);
                        }
                      }
                      if (p2 == 0) {
                        addException(5003, p2);
                        error = true;
                      }
                      break messungsArt;
                    default:
                      break messungsArt;
                  }
                  // Standpunkt ist hier Pflicht
                  if (p1 == 0) {
                    addException(5002, dl.getStandPunktNummer());
                    error = true;
                  }
                  standPunkt = null;
                }

                if (!error) {
                  // When the previous ortho start row failed, the next good row repairs the
                  // sequence. A kind-0 row gets Messungsart 210, and a kind-9 row sets Messungsart
                  // -500 on the last ortho point. Either way the flag is cleared.
                  if (orthoError) {
                    // nachträgliches Setzen des Fehlers
                    if (elementKennung == 0) {
                      mess.setMessungsArt(210);
                    } else if (elementKennung == 9) {
                      lastOrthoPunkt.setMessungsArt(-500);
                    }
                    orthoError = false;
                  }

                  // A good row of kind 0 or 4 that arrives while no ortho line is open and is not
                  // marked by isFehler() is inserted into the sheet of the last finished ortho
                  // line. It goes in at lastOrthoEndIndex, which was lastRiss.size()-1 when the
                  // end row was handled, and the index is then advanced. Example: size 5 gives
                  // index 4; the row goes to 4 and the index becomes 5, so several such rows keep
                  // their order. Without a sheet, or with index 0, the row is reported and not
                  // saved.
                  if (!orthoStart && !mess.isFehler() &&
                      (elementKennung == 0 || elementKennung == 4)) {
                    // Linienpunkt nach dem Ende einer Ortholinie
                    if (lastOrthoRiss != null && lastOrthoEndIndex > 0) {
                      lastOrthoRiss.insertElementAt(mess, lastOrthoEndIndex);
                      ++lastOrthoEndIndex;
                    } else {
                      addException(5001, "Linienpunkt außerhalb einer Ortholinie");
                    }
                  } else {
                    saveMessung(mess);
                  }
                } else {
                  // A failed start row (kind 1) sets orthoError so the next good row can be
                  // adjusted. A failed end row (kind 9) sets Messungsart 290 on the last ortho
                  // point.
                  if (elementKennung == 1) {
                    orthoError = true;
                  } else if (elementKennung == 9) {
                    lastOrthoPunkt.setMessungsArt(290);
                  }
                }

                // Ortho-line bookkeeping. A kind-1 row opens a line. If one was still open, it is
                // reported, and its last point is set to -500 when its Messungsart was 210,
                // otherwise to 290. The row then falls through, so the start row is counted and
                // becomes lastOrthoPunkt like rows of kind 0 and 4.
                switch (elementKennung) {
                  case 1:
                    if (orthoStart) {
                      // letzte Ortholinie wurde nicht beendet
                      addException(5001, "letzte Ortholinie wurde nicht beendet");
                      if (lastOrthoPunkt.getMessungsArt() == 210) {
                        lastOrthoPunkt.setMessungsArt(-500);
                      } else {
                        lastOrthoPunkt.setMessungsArt(290);
                      }
                    }
                    orthoStart = true;
                    orthoPunktCount = 0;

                  case 0:
                  case 4:
                    // Two consecutive ortho points with the same l1, neither marked by isFehler(),
                    // must share a point. A row without pz needs ps equal to the previous row's
                    // pz. A row with pz needs pz equal to the previous row's ps or pz.
                    // orthoPunktCount > 0 keeps the start row of a line out of this check.
                    if (!mess.isFehler() && orthoPunktCount > 0 &&
                        mess.getWerteBelegung() > 0 &&
                        lastOrthoPunkt != null && mess.l1 == lastOrthoPunkt.l1 &&
                        !lastOrthoPunkt.isFehler()) {
                      // Orthopunkte mit gleicher Abzisse
                      if (mess.pz == null) {
                        if (mess.ps != lastOrthoPunkt.pz) {
                          addException(5003,
                                       "Orthopunkt mit gleicher Abzisse, Fußpunkt setzen");
                        }
                      } else if (mess.pz != lastOrthoPunkt.ps &&
                                 mess.pz != lastOrthoPunkt.pz) {
                        addException(5003,
                                     "Orthopunkt mit gleicher Abzisse, ungleicher Fußpunkt");
                      }
                    }
                    lastOrthoPunkt = mess;
                    if (elementKennung != 5 && elementKennung != -1) {
                      ++orthoPunktCount;
                    }
                    break;
                  case 6:
                    // Each kind-6 row toggles the arc flag: the first row opens an arc and the
                    // next closes it. While an arc is open, sheet changes through variables 201
                    // and 202 are refused.
                    bogenStart = ! bogenStart;
                    break;
                  case 9:
                    // End row of an ortho line. It is counted, so a line of only start and end
                    // reaches orthoPunktCount 2 here, and an l1 of 0.0 is then reported. The
                    // same-abscissa check runs without the isFehler() conditions. The row also
                    // records the sheet and the index used to insert later rows of kind 0 or 4.
                    if (!orthoStart) {
                      addException(5001, "Linienendpunkt außerhalb einer Ortholinie");
                    }
                    if (elementKennung != 5 && elementKennung != -1) {
                      ++orthoPunktCount;
                    }
                    if (orthoPunktCount == 2 && mess.l1 == 0.0) {
                      addException(5004,
                                   "Orthogonale Linie mit zwei Punkten hat kein Endmaß");
                    }
                    if (orthoPunktCount > 0 &&
                        mess.getWerteBelegung() > 0 &&
                        lastOrthoPunkt != null && mess.l1 == lastOrthoPunkt.l1) {
                      // Orthopunkte mit gleicher Abzisse
                      if (mess.pz == null) {
                        if (mess.ps != lastOrthoPunkt.pz) {
                          addException(5003,
                                       "Orthopunkt mit gleicher Abzisse, Fußpunkt setzen");
                        }
                      } else if (mess.pz != lastOrthoPunkt.ps &&
                                 mess.pz != lastOrthoPunkt.pz) {
                        addException(5003,
                                     "Orthopunkt mit gleicher Abzisse, ungleicher Fußpunkt");
                      }
                    }
                    orthoStart      = false;
                    lastOrthoPunkt  = mess;
                    lastOrthoRiss   = lastRiss;
                    lastOrthoEndIndex = lastRiss.size() - 1;
                    break;
                  default:
                    break;
                }
                // Tags in a measurement's remark are evaluated after the row has been routed, so
                // NO/NO1/NO2 see the Messungsart as adjusted above.
                if (mess.getBemerkung() != null) {
                  parseBemerkung(mess);
                }
                break;
              }
  // ---------------------------------------------------------------------------------------------------------------------------------------------------------
              case 3: {
                // Höhenblock
                if (elementKennung == -1) {
                  elementKennung = dl.getErrorKennZiffer();
                }
                // In the height block, kind-9 rows are skipped entirely.
                if (elementKennung == 9) {
                  break;
                }

                Hoehe h = dl.toHoehe();

                long p1 = dl.getP1();
                long p2 = dl.getP2();

                Punkt ns = null;
                Punkt nz = null;

                // A zero number leaves that end null. A non-zero number not in P is an error.
                // Found points are marked used, and the first is also flagged with setStandHoehe.
                // Only rows without an error go to saveHoehe.
                if (p1 != 0 && (ns = (Punkt) P.get(p1)) == null) {
                  addException(5002, p1);
                  error = true;
                } else {
                  h.setPs(ns);
                  if (ns != null) {
                    ns.setStandHoehe(true);
                    ns.setUsed(true);
                  }
                }
                if (p2 != 0 && (nz = (Punkt) P.get(p2)) == null) {
                  addException(5003, p2);
                  error = true;
                } else {
                  h.setPz(nz);
                  if (nz != null) {
                    nz.setUsed(true);
                  }
                }

                if (!error) {
                  saveHoehe(h);
                }
                break;
              }
  //   -----------------------------------------------------------------------------------------------------------------------------------------------------------
              case 4: {
                // Transformationsblock
                if (elementKennung == -1) {
                  elementKennung = dl.getErrorKennZiffer();
                }
                // A system row closes the current system by appending it to DataBase.T and starts
                // a new one from the row. The new system gets the status and name from the last
                // 202 (block 4), 401 or 402 variable, and its weights replace lastTGW.
                if (elementKennung == 9) {
                  // Systemzeile
                  if (trafoSystem != null) {
                    DataBase.T.addElement(trafoSystem);
                  }
                  trafoSystem = dl.toTrafoSystem(0);
                  trafoSystem.setStatus(trafoSystemStatus);
                  trafoSystem.setName(trafoSystemName);
                  lastTGW = dl.toTrafoGewicht(lastTGW);
                  break;
                }

                // A missing point is reported but does not mark the row; without a point, no
                // TrafoPunkt is added.
                long p1 = dl.getP1();
                Punkt tp = null;

                if (p1 != 0) {
                  if ( (tp = (Punkt) P.get(p1)) == null) {
                    addException(5002, p1);
                  }
                }

                // Kind 2 adds to the current system. Any other kind closes the current system and
                // opens a new TrafoSystem whose parameter is the kind itself, except kind 1, which
                // maps to 4; for example, kind 6 gives setParameter(6). Kind 5 combined with an
                // error code is reported.
                if (elementKennung == 2) {
                  if (trafoSystem == null && !trafoError) {
                    addException(5001, "fehlende Systemangabe");
                  }
                } else {
                  if (trafoSystem != null) {
                    DataBase.T.addElement(trafoSystem);
                  }
                  trafoSystem = new TrafoSystem(0);
                  trafoSystem.setStatus(trafoSystemStatus);
                  trafoSystem.setName(trafoSystemName);

                  if (elementKennung == 1) {
                    trafoSystem.setParameter(4);
                  } else {
                    trafoSystem.setParameter(elementKennung);
                  }

                  if (elementKennung == 5 && dl.getErrorKennZiffer() != -1) {
                    addException(5001,
                                 "Trafopunkt kann nicht als Fehler (5) markiert werden");
                  }
                }

                // Weights are chained through lastTGW as for measurements, starting from 0.3/0.3
                // before the first transformation row.
                if (tp != null) {
                  tp.setUsed(true);

                  TrafoPunkt tmp = dl.toTrafoPunkt();

                  tmp.setPunkt(tp);
                  tmp.setGewichte(lastTGW = dl.toTrafoGewicht(lastTGW));

                  trafoSystem.addElement(tmp);
                  if (tmp.getBemerkung() != null) {
                    parseBemerkung(tmp);
                  }
                }
                break;
              }
  //   -----------------------------------------------------------------------------------------------------------------------------------------------------------
              case 5: {
                // Linienzüge, Polygonzüge, Bemerkungsketten, Punktidentitäten
                if (KafkaIOProperties.datVersion == 0) {
                  // Block 5 is ignored completely while datVersion is 0. It stays 0 unless a
                  // variable 2 with version 1.1 or later was read earlier in the same file,
                  // because read() resets it at the start.
                  break;
                }

                // Kinds 0, 1 and 9 leave only this switch and go on to the polygon-point code
                // below; kind 1 first opens the polygon. Kinds 2, 5, 6, 7 and 8 are handled here
                // and leave the whole line dispatch. Any other kind is dropped.
                switch (elementKennung) {
                  case 0:
                  case 9:
                    break;
                  case 1:
                    // An earlier polygon that was never closed is reported, and its last line gets
                    // status 90, or -10 if its status was 10.
                    if (polyStart) {
                      // vorherigen Polygonzug beenden
                      addException(5001, "letztes Polygon wurde nicht beendet");
                      if (lastLinie.getLinieStatus() != 10) {
                        lastLinie.setLinieStatus(90);
                      } else {
                        lastLinie.setLinieStatus(-10);
                      }
                    }
                    polyStart = true;
                    break;
                  case 2: {
                    // einzelne Linie
                    Punkt nz = (Punkt) P.get(dl.getZielPunktNummer());
                    if (nz == null) {
                      addException(5003, dl.getZielPunktNummer());
                      error = true;
                    } else {
                      nz.setUsed(true);
                    }
                    Punkt ns = (Punkt) P.get(dl.getStandPunktNummer());
                    if (ns == null) {
                      addException(5002, dl.getStandPunktNummer());
                      error = true;
                    } else {
                      ns.setUsed(true);
                    }

                    Linie linie = dl.toLinie();
                    linie.pa = ns;
                    linie.pe = nz;

                    if (!defLinie(linie, lastLinie)) {
                      addException(5010, "Art und Ebene muß definiert sein");
                    }

                    if (linie.getBemerkung() != null) {
                      parseBemerkung(linie);
                    }

                    if (!error) {
                      lastLinie = linie;
                      saveLinie(linie);
                    }
                    break kennungSwitch;
                  }
                  case 5: {
                    // Bemerkungskette
                    long p1 = dl.getP1();
                    long p2 = dl.getP2();

                    Punkt ns = null;
                    Punkt nz = null;

                    if (p1 != 0 && (ns = (Punkt) P.get(p1)) == null) {
                      addException(5006, p1);
                      error = true;
                    }
                    if (p2 != 0 && (nz = (Punkt) P.get(p2)) == null) {
                      addException(5007, p2);
                      error = true;
                    }
                    if (p1 == 0 && (p2 != 0 || lastBemerkung == null)) {
                      addException(5006, p1);
                      error = true;
                    }

                    if (ns != null) {
                      ns.setUsed(true);
                    }
                    if (nz != null) {
                      nz.setUsed(true);
                    }

                    if (error) {
                      break kennungSwitch;
                    }

                    Bemerkung bem = dl.toBemerkung();
                    bem.p1 = ns;
                    bem.p2 = nz;
                    if (p1 == 0) {
                      // Fortsetzung der letzten Bemerkung
                      lastBemerkung.addText(bem.getText());
                    } else if (DataBase.BEM.contains(bem)) {
                      addException(5006,
                                   "Bemerkung " + bem.getLocationAsString() +
                                   " schon vorhanden");
                    } else {
                      DataBase.BEM.addElement(bem);
                      lastBemerkung = bem;
                    }
                    break kennungSwitch;
                  }
                  case 6: {
                    // Errors from adding the numbering district are reported together with its
                    // number, and the row is otherwise ignored.
                    NummerierungsBezirk bezirk = dl.toNummerierungsBezirk();
                    try {
                      DataBase.NB.addElement(bezirk);
                    } catch (NummerierungsBezirkException e) {
                      addException("Fehler beim lesen des NummerierungsBezirks: " +
                                   bezirk.getNb() + "\n" + e.getMessage());
                    }
                    break kennungSwitch;
                  }
                  case 7: {
                    // Punktidentität
                    PunktIdentitaet tmp3 = new PunktIdentitaet();
                    if ( (tmp3.ist = (Punkt) P.get(dl.getStandPunktNummer())) == null) {
                      addException(5002, dl.getStandPunktNummer());
                      error = true;
                    }
                    if ( (tmp3.soll = (Punkt) P.get(dl.getZielPunktNummer())) == null) {
                      addException(5003, dl.getZielPunktNummer());
                      error = true;
                    }
                    if (!error) {
                      tmp3 = dl.getPunktIdentitaetParameter(tmp3);
                      P_IDENT.put(new Long(tmp3.soll.nr), tmp3);
                    }
                    break kennungSwitch;
                  }
                  case 8: {
                    // Umnummerierung
                    Punkt np = (Punkt) P.get(dl.getStandPunktNummer());
                    if (np == null) {
                      addException(5002, dl.getStandPunktNummer());
                      break kennungSwitch;
                    }
                    if (UMNUM.containsKey(new Long(np.nr))) {
                      addException(5002, "Punkt " + np.nr +
                                   " ist doppelt in der Liste enthalten");
                      break kennungSwitch;
                    }
                    np.setUsed(true);
                    int bemLength = np.hasBemerkung() ? np.getBemerkung().length() : 0;
                    try {
                      np = dl.getPunktZusatz(np);
                    } catch (IException e) {
                      addException(5010, e.getMessage());
                    }
                    // nur neu hinzugekommene Bemerkungen auswerten
                    if (np.hasBemerkung() && np.getBemerkung().length() > bemLength) {
                      parseBemerkung(np);
                    }
                    // Checks on the new number only report. Hashtable.contains searches the
                    // values, so a new number already given in this file is caught; for example,
                    // with 1001→2001 stored, renumbering 1002 to 2001 is reported. An existing
                    // point with that number, and an official point (internal ps 0) under
                    // isPPNrTest, are also reported.
                    if (np.getUmnum() > 0) {
                      if (UMNUM.contains(new Long(np.getUmnum()))) {
                        addException(5003, "Punktnummer " + np.getUmnum() +
                                     " wurde in der Liste schon vergeben");
                      }
                      Punkt vorhanden = (Punkt) P.get(np.getUmnum());
                      if (vorhanden != null) {
                        addException(5003, "Punkt " + vorhanden.nr + " schon vorhanden");
                      }
                      if (KafkaIOProperties.isPPNrTest() && np.getInternalPs() == 0) {
                        addException(5003, "amtlicher Punkt " + np.nr +
                                     " wird umnummeriert!");
                      }
                    }
                    // No check in this branch sets error, so every row reaching here stores its
                    // old→new mapping and is appended to DataBase.UMNUM.
                    if (!error) {
                      UMNUM.put(new Long(np.nr), new Long(np.getUmnum()));
                    }
                    DataBase.UMNUM.addElement(np);
                    break kennungSwitch;
                  }
                  default:
                    break kennungSwitch;
                }

                // Polygonpunkt
                Punkt ns = (Punkt) P.get(dl.getStandPunktNummer());
                if (ns == null) {
                  addException(5002, dl.getStandPunktNummer());
                  error = true;
                } else {
                  ns.setUsed(true);
                }

                Linie linie = dl.toLinie();
                linie.pa = ns;
                if (lastLinie != null && lastLinie.pe == null && elementKennung != 1) {
                  lastLinie.pe = linie.pa;
                }

                if (!defLinie(linie, lastLinie)) {
                  addException(5010, "Art und Ebene muß definiert sein");
                }

                // A polygon point without an open polygon is reported. A kind-0 row then becomes
                // the start (status 10) and opens the polygon, while a kind-9 row gets status -10.
                if (!polyStart) {
                  addException(5001, "Polygonanfang fehlt");
                  if (elementKennung == 0) {
                    linie.setLinieStatus(10);
                    polyStart = true;
                  } else if (elementKennung == 9) {
                    linie.setLinieStatus(-10);
                  }
                }

                // A PI1 tag on this row also adds a PI2 tag with the same value to the previous
                // line, whose end was linked to this row's start above.
                if (linie.getBemerkung() != null) {
                  parseBemerkung(linie);
                  if (linie.hasTag("PI1") && lastLinie != null) {
                    lastLinie.addTag(Tag.toString("PI2",
                        Tag.parseTag(linie.getBemerkung(), "PI1").getValue()));
                  }
                }

                // After a failed start row, the next good row of kind 0 or 1 gets status 10, and a
                // good kind-9 row sets the previous line to -10. A failed kind-9 row sets the
                // previous line to 90. A kind-9 row always closes the polygon.
                if (!error) {
                  if (linieError) {
                    if (elementKennung == 1 || elementKennung == 0) {
                      linie.setLinieStatus(10);
                      linieError = false;
                    } else if (elementKennung == 9) {
                      if (lastLinie != null) {
                        lastLinie.setLinieStatus(-10);
                      }
                      linieError = false;
                    }
                  }
                  lastLinie = linie;
                  saveLinie(linie);
                } else if (elementKennung == 1) {
                  linieError = true;
                } else if (elementKennung == 9 && lastLinie != null) {
                  lastLinie.setLinieStatus(90);
                }

                if (elementKennung == 9) {
                  polyStart = false;
                }
                break;
              }
  // ---------------------------------------------------------------------------------------------------------------------------------------------------------
              case 6: {
                // Bedingungsblock
                if (elementKennung == -1) {
                  elementKennung = dl.getErrorKennZiffer();
                }

                Bedingung bed = dl.toBedingung();

                long p1 = dl.getP1();
                long p2 = dl.getP2();
                long p3 = dl.getP3();

                // Missing points are reported with 5006, 5007 or 5008 by position. Found points
                // are marked used before the row is dropped for any missing one.
                if (p1 != 0 && (bed.p1 = (Punkt) P.get(p1)) == null) {
                  addException(5006, p1);
                  error = true;
                }
                if (p2 != 0 && (bed.p2 = (Punkt) P.get(p2)) == null) {
                  addException(5007, p2);
                  error = true;
                }
                if (p3 != 0 && (bed.p3 = (Punkt) P.get(p3)) == null) {
                  addException(5008, p3);
                  error = true;
                }

                if (bed.p1 != null) {
                  bed.p1.setUsed(true);
                }
                if (bed.p2 != null) {
                  bed.p2.setUsed(true);
                }
                if (bed.p3 != null) {
                  bed.p3.setUsed(true);
                }

                if (error) {
                  break;
                }

                // benötigte Punkte je Bedingungsart
                switch (elementKennung) {
                  // The cases fall through, so the requirements add up: kinds 1, 2, 4 and 6 need
                  // all three points, kinds 0, 3 and 5 need the first two, and kind 9 needs only
                  // the first. Any other kind is invalid.
                  case 1:
                  case 2:
                  case 4:
                  case 6:
                    if (p3 == 0) {
                      addException(5008, p3);
                      error = true;
                    }
                  case 0:
                  case 3:
                  case 5:
                    if (p2 == 0) {
                      addException(5007, p2);
                      error = true;
                    }
                  case 9:
                    if (p1 == 0) {
                      addException(5006, p1);
                      error = true;
                    }
                    break;
                  default:
                    addException(5001, "ungültige Bedingungsart");
                    error = true;
                    break;
                }

                if (error) {
                  break;
                }

                if (bed.getBemerkung() != null) {
                  parseBemerkung(bed);
                }

                // Length checks only report: kinds 1 and 2 must have l equal to 0.0, and kinds 4
                // and 5 must have a non-zero l.
                switch (elementKennung) {
                  case 1:
                  case 2:
                    if (bed.l != 0.0) {
                      addException(5009, "Maßangabe ungültig");
                    }
                    break;
                  case 4:
                  case 5:
                    if (bed.l == 0.0) {
                      addException(5009, "Maßangabe fehlt");
                    }
                    break;
                  default:
                    break;
                }

                // A kind-0 row needs the last reference condition to have ba 3, and a kind-9 row
                // ba 6. Rows of those two kinds never replace lastBedingung, so a run of kind-0
                // rows all refer to the same ba-3 condition, while every other kind becomes the
                // new reference.
                switch (elementKennung) {
                  case 0:
                    if (lastBedingung == null || lastBedingung.ba != 3) {
                      addException(5001, "Bezugsgerade fehlt");
                      error = true;
                    }
                    break;
                  case 9:
                    if (lastBedingung == null || lastBedingung.ba != 6) {
                      addException(5001, "Bezugsbogen fehlt");
                      error = true;
                    }
                    break;
                  default:
                    lastBedingung = bed;
                    break;
                }

                if (!error) {
                  saveBedingung(bed);
                }
                break;
              }
              default:
                break;
            } // end of switch block
            break;
  // ---------------------------------------------------------------------------------------------------------------------------------------------------------
          case 2: {
  //  Bearbeiten der Variable
            String var = dl.getVariableWert();
            Riss riss;

            // Variable lines carry a number and a value string. Most copy the value into DataBase
            // statics or into reader state used by later rows, and unknown numbers are reported.
            switch (dl.getVariable()) {
              case 1:
                break;
              case 2:
                // Version des Datenformates
                if (var != null && var.length() != 0) {
                  try {
                    DataBase.kafDatVersion = var;
                    int major = Integer.parseInt(var.substring(0, 1));
                    int minor = Integer.parseInt(var.substring(2, 3));
                    if (major == 1) {
                      if (minor < 1) {
                        KafkaIOProperties.datVersion = 0;
                      } else if (minor < 4) {
                        KafkaIOProperties.datVersion = 1;
                      } else {
                        KafkaIOProperties.datVersion = 2;
                      }
                    } else {
                      KafkaIOProperties.datVersion = 0;
                    }
                  } catch (Exception e) {
                    addException(2, "Fehler beim Auswerten der Variablen " + "C!KafDatVersion:");
                  }
                } else {
                  KafkaIOProperties.datVersion = 0;
                }
                break;
              case 10:
                DataBase.vermStelle = var;
                break;
              case 11:
                DataBase.adresse_1 = var;
                break;
              case 12:
                DataBase.adresse_2 = var;
                break;
              case 13:
                DataBase.adresse_3 = var;
                break;
              case 14:
                DataBase.bearbeiter = var;
                break;
              case 20: DataBase.gemeinde = var;
                break;
              case 21: DataBase.gemarkung = var;
                break;
              case 22:
                DataBase.flur = var;
                break;
              case 23: DataBase.flurstueck = var;
                break;
              case 31:
                // A value that is not a number raises NumberFormatException, which the outer
                // handler reports as an unreadable line. From datVersion 2 on, the height is still
                // applied but a note is added.
                DataBase.setGelHoehe(Double.valueOf(var).doubleValue());
                if (KafkaIOProperties.datVersion >= 2) {
                  addException(2,
                               "Die Geländehöhe ist ab KafPlot-Version 1.4 in der zeiten Steuerdatenzeile vorzunehmen");
                }
                break;
              case 40: {
                DataBase.katasterAmt = var;

                // The office is looked up by its code. An unknown code is reported; a known office
                // with vatProperties has them loaded under "vermarkungen.properties".
                KatAmt katAmt = KatAmt.getKatAmt(DataBase.katasterAmt);
                if (katAmt == null) {
                  addException(2,
                               "unbekanntes Katasteramt: " +
                               DataBase.katasterAmt +
                               ". Überprüfen Sie die Einstellungen in der Datei: " +
                               "aemter.properties" + ".");
                } else if (katAmt.vatProperties != null) {
                 new PropertyLoader().loadProperties("vermarkungen.properties", katAmt.vatProperties);
                }
                break;
              }

              case 41:
                DataBase.antrag = var;
                break;
              case 42:
                DataBase.kooSystemName = var;
                break;
              case 43:
                // Flags with a bad number are reported. isTested and the raw value are set
                // afterwards either way.
                try {
                  KafkaIOProperties.setVars(var); // DatFile-Flags setzen
                } catch (NumberFormatException e) {
                  addException(2, e.getMessage());
                }
                DataBase.isTested = KafkaIOProperties.isFullTested();
                DataBase.daten = var;
                break;
              case 101:
                // Angaben aus dem Koordinatenverzeichnis
                if (block == 1 || block == 7) {
                  kvzRiss   = var;
                  kvzStatus = 0;
                } else {
                  addException(2,
                               "Angaben zum Koordinatenverzeichnis nur innerhalb des Punktblockes möglich");
                }
                break;
              case 102:
                if (block == 1 || block == 7) {
                  kvzRiss   = var;
                  kvzStatus = 1;
                } else {
                  addException(2,
                               "Angaben zum Koordinatenverzeichnis nur innerhalb des Punktblockes möglich");
                }
                break;
              case 103:
                if (block == 1 || block == 7) {
                  kvzRiss   = var;
                  kvzStatus = 2;
                } else {
                  addException(2,
                               "Angaben zum Koordinatenverzeichnis nur innerhalb des Punktblockes möglich");
                }
                break;

              case 201: {
                // Blattwechsel
                if (orthoStart || bogenStart) {
                  if (orthoStart) { // Ortholinie war begonnen worden, aber nicht beendet
                    addException(2,
                                 "Blattwechsel innerhalb einer orthogonalen Linie  nicht möglich");
                  }
                  if (bogenStart) { // Bogenschlag war begonnen worden, aber nicht beendet
                    addException(2,
                                 "Blattwechsel innerhalb eines Bogenschlags nicht möglich");
                  }
                  break;
                }

                switch (liste) {
                  case 201:
                    lastRiss = polarRiss = riss = new Riss(var, 1, 201);
                    saveContainer(riss, DataBase.MP);
                    break;
                  case 202:
                    lastRiss = gpsRiss = riss = new Riss(var, 1, 202);
                    saveContainer(riss, DataBase.MG);
                    break;
                  case 203:
                    lastRiss = messbandRiss = riss = new Riss(var, 1, 203);
                    saveContainer(riss, DataBase.MM);
                    break;
                  case 205:
                    lastRiss = vorgabeRiss = riss = new Riss(var, 1, 205);
                    saveContainer(riss, DataBase.MV);
                    break;
                  case 206:
                    lastRiss = einrechenRiss = riss = new Riss(var, 1, 206);
                    saveContainer(riss, DataBase.ME);
                    break;
                  case 301:
                    lastRiss = nivellementRiss = riss = new Riss(var, 3, 301);
                    saveContainer(riss, DataBase.HN);
                    break;
                  case 302:
                    lastRiss = polarhoehenRiss = riss = new Riss(var, 3, 302);
                    saveContainer(riss, DataBase.HP);
                    break;
                  case 601:
                    lastRiss = homogenisierungRiss = riss = new Riss(var, 6, 601);
                    saveContainer(riss, DataBase.BH);
                    break;
                  case 602:
                    lastRiss = bedingungRiss = riss = new Riss(var, 6, 602);
                    saveContainer(riss, DataBase.BB);
                    break;
                  default:
                    addException("Blatt außerhalb einer gültigen Liste");
                }
                break;
              }
  // ---------------------------------------------------------------------------------------------------------------------------------------------------------
              case 202:
                // Inside block 4, variable 202 names the next transformation system (status 2)
                // instead of changing the sheet; elsewhere it opens a new sheet only in list 204.
                if (block == 4) {
                  trafoSystemStatus = 2;
                  trafoSystemName = var;
                  break;
                }
                // Risswechsel
                if (orthoStart || bogenStart) {
                  if (orthoStart) {
                    addException(2,
                                 "Risswechsel innerhalb einer orthogonalen Linie  nicht möglich");
                  }
                  if (bogenStart) {
                    addException(2,
                                 "Risswechsel innerhalb eines Bogenschlags nicht möglich");
                  }
                  break;
                }
                switch (liste) {
                  case 204:
                    lastRiss = katasterRiss = riss = new Riss(var, 2, 204);
                    saveContainer(riss, DataBase.MK);
                    break;
                  default:
                    addException("Riss außerhalb einer gültigen Liste");
                }
                break;
              case 401:
                // Variables 401 and 402 set status 8 or 9 and the name for the next transformation
                // system that is opened.
                trafoSystemStatus = 8;
                trafoSystemName = var;
                break;
              case 402:
                trafoSystemStatus = 9;
                trafoSystemName = var;
                break;
  // ---------------------------------------------------------------------------------------------------------------------------------------------------------

              case 501:
                // Starts a new parcel for the lines of list 510, registered in DataBase.ALB (501)
                // or DataBase.FLST (502). This is refused while a polygon is open. A parse failure
                // leaves the previous flst in place.
                if (!polyStart) { // Polygonzug wurde noch nicht begonnen
                  try {
                    flst = (Flurstueck) Flurstueck.parseDatLine(var);
                    saveContainer(flst, DataBase.ALB);
                  } catch (IException e) {
                    addException(2, e.getMessage());
                  }
                } else {
                  addException(2, "Objektwechsel innerhalb eines Umringpolygons nicht möglich");
                }
                break;
              case 502:
                if (!polyStart) { // Polygonzug wurde noch nicht begonnen
                  try {
                    flst = (Flurstueck) Flurstueck.parseDatLine(var);
                    saveContainer(flst, DataBase.FLST);
                  } catch (IException e) {
                    addException(2, e.getMessage());
                  }
                } else {
                  addException(2, "Objektwechsel innerhalb eines Umringpolygons nicht möglich");
                }
                break;
              case 503:
                try {
                  // A sheet already in DataBase.BUCH is reported but is still put.
                  Grundbuchblatt tmp2 = (Grundbuchblatt) Grundbuchblatt.parseDatLine(
                      var);
                  if (DataBase.BUCH.get(tmp2) != null) {
                    addException(2,
                                 "Grundbuchblatt " + tmp2.toString() +
                                 " ist doppelt vergeben");
                  }
                  DataBase.BUCH.put(tmp2);

                } catch (Exception exception) {
                  addException(2, exception.getMessage());
                }
                break;
              case 504:
                try {
                  // The name is attached to the existing sheet found through buchHashKey(), and an
                  // unknown sheet is reported.
                  Name buchNr = Name.parseDatLine(var);
                  Grundbuchblatt g = (Grundbuchblatt) DataBase.BUCH.get(buchNr.buchHashKey());
                  if (g == null) {
                    addException(2,
                                 "Grundbuchblattnummer " +
                                 buchNr.getGrundbuchblattAsString() +
                                 " nicht gefunden");
                    break;
                  }
                  g.addElement(buchNr);

                } catch (Exception exception) {
                  addException(2, exception.getMessage());
                }
                break;

              case 507:
                if (!polyStart) { // Polygonzug wurde noch nicht begonnen
                  try {
                    // Starts a new building for list 520, with the same polygon rule as parcels.
                    // Variable 508 then adds identifiers to it and needs a preceding building.
                    geb = (Gebaeude) Gebaeude.parseDatLine(var);
                    saveContainer(geb, DataBase.GEB);
                  } catch (IException e) {
                    addException(2, e.getMessage());
                  }
                } else {
                  addException(2, "Objektwechsel innerhalb eines Umringpolygons nicht möglich");
                }
                break;
              case 508:
                if (geb == null) {
                  addException(2,
                               "Dem Gebäudekennzeichen muß die Angabe eines Gebäudes vorhergehen");
                  break;
                }
                try {
                  GebaeudeKennzeichen gk = GebaeudeKennzeichen.parseDatLine(var);
                  geb.addKennzeichen(gk);
                } catch (Exception exception) {
                  addException(2, exception.getMessage());
                }
                break;

              case 509:
                if (!polyStart) { // Polygonzug wurde noch nicht begonnen
                  try {
                    // Starts a new topographic object for list 530, with the same polygon rule.
                    top = (TopObject) TopObject.parseDatLine(var);
                    saveContainer(top, DataBase.TOP);
                  } catch (IException e) {
                    addException(2, e.getMessage());
                  }
                } else {
                  addException(2,
                               "Objektwechsel innerhalb eines Umringpolygons nicht möglich");
                }
                break;

  //   -----------------------------------------------------------------------------------------------------------------------------------------------------------
              case 511: {
                // Text, symbol and attribute lines go to the current object of the open list: 510
                // to flst, 520 to geb, 530 to top. Outside those lists both messages are given,
                // since no object is chosen.
                GObject gObject = null;
                if (liste == 510) {
                  gObject = flst;
                } else if (liste == 520) {
                  gObject = geb;
                } else if (liste == 530) {
                  gObject = top;
                } else {
                  addException(2, "Objekttext außerhalb einer gültigen Liste");
                }
                if (gObject == null) {
                  addException(2, "Dem Objekttext muß die Angabe eines Objektes vorhergehen");
                } else {
                  try {
                    gObject.addDecor((ObjectDecor) ObjectText.parseDatLine(var));
                  } catch (Exception exception) {
                    addException(2, exception.getMessage());
                  }
                }
                break;
              }
              case 512: {
                GObject gObject = null;
                if (liste == 510) {
                  gObject = flst;
                } else if (liste == 520) {
                  gObject = geb;
                } else if (liste == 530) {
                  gObject = top;
                } else {
                  addException(2, "Objektsymbol außerhalb einer gültigen Liste");
                }
                if (gObject == null) {
                  addException(2, "Dem Objektsymbol muß die Angabe eines Objektes vorhergehen");
                } else {
                  try {
                    gObject.addDecor((ObjectDecor) ObjectSymbol.parseDatLine(var));
                  } catch (Exception exception) {
                    addException(2, exception.getMessage());
                  }
                }
                break;
              }
              case 513: {
                GObject gObject = null;
                if (liste == 510) {
                  gObject = flst;
                } else if (liste == 520) {
                  gObject = geb;
                } else if (liste == 530) {
                  gObject = top;
                } else {
                  addException(2, "Objektattribute außerhalb einer gültigen Liste");
                }
                if (gObject == null) {
                  addException(2, "Den Objektattributen muß die Angabe eines Objektes vorhergehen");
                } else {
                  // Tokens separated by whitespace have the form name=value, and underscores in
                  // the value become spaces: "typ=Wohn_haus" sets typ to "Wohn haus". A non-null
                  // return from setAttribute is reported as a repeated name. A token without '='
                  // makes substring throw, which is reported with that token and skips the
                  // remaining tokens.
                  String attribut = "";
                  try {
                    // Attribute als name=wert, Leerzeichen im Wert als '_'
                    StringTokenizer st = new StringTokenizer(var);
                    int p = 0;
                    while (st.hasMoreTokens()) {
                      attribut = st.nextToken();
                      p = attribut.indexOf('=');
                      if (gObject.setAttribute(attribut.substring(0, p),
                                               attribut.substring(p+1).replace('_',' ')) != null) {
                        addException(2, "Attribute " + attribut.substring(0, p) + " mehrfach gesetzt");
                      }
                    }
                  } catch (Exception exception) {
                    addException(2, "Fehler beim Auswerten des Attributes: " + attribut);
                  }
                }
                break;
              }

              // Variables 12xx, 13xx and 16xx open a list and its first named sheet in one line,
              // without the list-start check for an open list. 1205 sets list 206, 1206 sets list
              // 205, and 1303 sets list 302.
              case 1201:
                lastRiss = polarRiss = riss = new Riss(var, 1, 201);
                saveContainer(riss, DataBase.MP);
                liste = 201;
                break;

              case 1202:
                lastRiss = gpsRiss = riss = new Riss(var, 1, 202);
                saveContainer(riss, DataBase.MG);
                liste = 202;
                break;

              case 1203:
                lastRiss = messbandRiss = riss = new Riss(var, 1, 203);
                saveContainer(riss, DataBase.MM);
                liste = 203;
                break;

              case 1204:
                lastRiss = katasterRiss = riss = new Riss(var, 2, 204);
                saveContainer(riss, DataBase.MK);
                liste = 204;
                break;

              case 1205:
                lastRiss = einrechenRiss = riss = new Riss(var, 1, 206);
                saveContainer(riss, DataBase.ME);
                liste = 206;
                break;

              case 1206:
                lastRiss = vorgabeRiss = riss = new Riss(var, 1, 205);
                saveContainer(riss, DataBase.MV);
                liste = 205;
                break;

              case 1301:
                lastRiss = nivellementRiss = riss = new Riss(var, 3, 301);
                saveContainer(riss, DataBase.HN);
                liste = 301;
                break;
              case 1303:
                lastRiss = polarhoehenRiss = riss = new Riss(var, 3, 302);
                saveContainer(riss, DataBase.HP);
                liste = 302;
                break;

              case 1601:
                lastRiss = homogenisierungRiss = riss = new Riss(var, 6, 601);
                saveContainer(riss, DataBase.BH);
                liste = 601;
                break;

              case 1602:
                lastRiss = bedingungRiss = riss = new Riss(var, 6, 602);
                saveContainer(riss, DataBase.BB);
                liste = 602;
                break;

              default:
                addException(2, "ungültiger Variablenname");
                break;
            }
            break;
          }
  // end of case VARIABLE
  // ---------------------------------------------------------------------------------------------------------------------------------------------------------
          case 3: {
            // Blockanfang
            if (block != -9) {
              // A block start while another block is open is reported, and the new block replaces
              // it. The block's format is built from the line's format string and the block's
              // definition, then installed through the static DatLine.setFormat before any row of
              // the block is read.
              addException(3, "fehlendes Blockende");
            }
            block = dl.getBlock();
            Format format = new Format(dl.getFormatString(), de.nordania.io.DatLine.getFormatDef(block));
            de.nordania.io.DatLine.setFormat(format);
            break;
          }
  // ---------------------------------------------------------------------------------------------------------------------------------------------------------
          case 4: {
            // Blockende
            if (block == -9) {
              addException(3, "Blockende außerhalb eines Blockes");
            }
            // A transformation system still open at the end of block 4 is appended to DataBase.T,
            // so the last system of the block is not lost.
            if (block == 4) {
              if (trafoSystem != null) {
                DataBase.T.addElement(trafoSystem);
                trafoSystem = null;
              }
            }
            block = -9;
            break;
          }
  // ---------------------------------------------------------------------------------------------------------------------------------------------------------
          case 5:
            // Listenanfang
            if (liste != -1) {
              addException(5, "fehlendes Listenende");
            }
            // A list start while a list is open is reported, and the new list replaces it.
            liste = dl.getListe();
            break;
  // ---------------------------------------------------------------------------------------------------------------------------------------------------------
          case 6:
            // Listenende
            if (liste == -1) {
              addException(5, "Listenende außerhalb einer Liste");
            }
            // Clearing lastLinie at list end keeps the next list's first line from taking type and
            // level from, or being chained to, a line of the old list.
            liste = -1;
            lastLinie = null;
            break;
  // ---------------------------------------------------------------------------------------------------------------------------------------------------------
          default:
            System.out.println(line);
            break;
        } // end of switch kennung

        // Adds the line length plus one for the newline. Header lines, empty lines and lines that
        // threw are not counted.
        readedBytes += line.length() + 1; // '\n'
        super.setFileProgress(readedBytes);
      } catch (IFileInputException ne) {
        addException(5001,
                     "Zeile kann nicht interpretiert werden, " +
                     ne.getMessage());
        continue;
      } catch (NumberFormatException ne) {
        addException(5001,
                     "Zeile kann nicht interpretiert werden, " +
                     ne.getMessage());
        continue;
      } catch (Exception e) {
        e.printStackTrace();
      }
    } // end while
    // zum Schluß die Punktarten aus den Punktnummern setzen, wenn KafkaIOProperties.isAutoPa() == true
    if (KafkaIOProperties.datVersion == 0 && KafkaIOProperties.isAutoPa()) {
      Enumeration enu = DataBase.P.elements();
      while (enu.hasMoreElements()) {
        Punkt p = (Punkt) enu.nextElement();
        if (p.nr > 99999) {
          PunktParameter parameter = new PunktParameter();
          parameter.setPa( (int) (p.nr%1000000/100000));
          p.setParameter(parameter);
        }
      }
    }
    // Progress is set to 100 even when the loop ended early.
    super.setProgress(100);
    try {
      reader.close();
    } catch (IOException e) {
        addException("Datei konnte nicht ordnungsgemäß geschlossen werden");
    }
  }

  /**
   * Message with only the file name. It is used where no reader or line context exists, such as a
   * missing file.
   */
  private void addException(String e) {
    super.addException(new IFileInputException("Datei: " + inFile.getName() + "\n" +
                                               "     " + e));
  }

  /**
   * Message for a point number that was not found; for example, code 5002 with 4711 yields "Punkt:
   * 4711 nicht gefunden".
   */
  private void addException(int errorCode, long ID) {
    addException(errorCode, "     Punkt: " + ID + " nicht gefunden");
  }

  /**
   * Adds the file name, the formatted current line number and an element text from
   * DatLine.getElementString. That text uses block and elementKennung at call time, so it reflects
   * the row being handled. It needs reader to be open.
   */
  private void addException(int errorCode, String e) {
    super.addException(
        new IFileInputException("Datei: " + inFile.getName() +
                                "  Zeile: " +
                                GeoNumberFormat.nr.format(reader.getLineNumber()) +
                                "  Element: " +
                                DatLine.getElementString(errorCode, block,
        elementKennung) + "\n" + "     " + e));
  }

  /**
   * Lines are accepted only in lists 510, 520 and 530. If no parcel, building or object exists
   * yet, an empty one is created and registered on first use, so its lines still have a container.
   */
  private void saveLinie(Linie linie) {
    switch (liste) {
      case 510:
        if (flst == null) {
          flst = new Flurstueck();
          saveContainer(flst, DataBase.FLST);
        }
        flst.addElement(linie);
        regularLinieFolie(linie, flst.getFolie());
        break;
      case 520:
        if (geb == null) {
          geb = new Gebaeude();
          saveContainer(geb, DataBase.GEB);
        }
        geb.addElement(linie);
        regularLinieFolie(linie, geb.getFolie());
        break;
      case 530:
        if (top == null) {
          top = new TopObject();
          saveContainer(top, DataBase.TOP);
        }
        top.addElement(linie);
        regularLinieFolie(linie, top.getFolie());
        break;
      default:
        addException(5001, "Linie außerhalb einer gültigen Liste");
    }
  }

  /**
   * The object's layer is copied into the line only when the object's layer is positive and the
   * line has none (0 or below).
   */
  private void regularLinieFolie(Linie l, int folie) {
    // Folie des Objektes übernehmen, wenn die Linie keine eigene hat
    if (folie > 0 && l.getFolie() <=0 ) {
      LinieParameter parameter = l.getParameter();
      parameter.setFolie(folie);
      l.setParameter(parameter);
    }
  }

  /**
   * Outside a list, measurements are routed by Messungsart: 200, 210, 220, 240, 260 and 290 to the
   * tape sheet, 230 and 280 to the polar sheet, and 270 to the GPS sheet; other arts are dropped
   * without a message. In lists 201 to 206, rows go to that list's current sheet, which is created
   * unnamed on first use.
   */
  private void saveMessung(Messung messung) {
    switch (liste) {
      case -1: // außerhalb einer Liste nach Messungsart zuordnen
        switch (messung.getMessungsArt()) {
          case 200:
          case 210:
          case 220:
          case 240:
          case 260:
          case 290:
            if (messbandRiss == null) {
              lastRiss = messbandRiss = new Riss(1, 203);
              saveContainer(messbandRiss, DataBase.MM);
            }
            messbandRiss.addElement(messung);
            break;
          case 230:
          case 280:
            if (polarRiss == null) {
              lastRiss = polarRiss = new Riss(1, 201);
              saveContainer(polarRiss, DataBase.MP);
            }
            polarRiss.addElement(messung);
            break;
          case 270:
            if (gpsRiss == null) {
              lastRiss = gpsRiss = new Riss(1, 202);
              saveContainer(gpsRiss, DataBase.MG);
            }
            gpsRiss.addElement(messung);
            break;
          default:
            break;
        } // end of switch messung.getMessungsArt()
        break;

      case 201:
        if (polarRiss == null) {
          lastRiss = polarRiss = new Riss(1, 201);
          saveContainer(polarRiss, DataBase.MP);
        }
        polarRiss.addElement(messung);
        break;
      case 202:
        if (gpsRiss == null) {
          lastRiss = gpsRiss = new Riss(1, 202);
          saveContainer(gpsRiss, DataBase.MG);
        }
        gpsRiss.addElement(messung);
        break;
      case 203:
        if (messbandRiss == null) {
          lastRiss = messbandRiss = new Riss(1, 203);
          saveContainer(messbandRiss, DataBase.MM);
        }
        messbandRiss.addElement(messung);
        break;
      case 204:
        if (katasterRiss == null) {
          lastRiss = katasterRiss = new Riss(2, 204);
          saveContainer(katasterRiss, DataBase.MK);
        }
        katasterRiss.addElement(messung);
        break;
      case 205:
        if (vorgabeRiss == null) {
          lastRiss = vorgabeRiss = new Riss(1, 205);
          saveContainer(vorgabeRiss, DataBase.MV);
        }
        vorgabeRiss.addElement(messung);
        break;
      case 206:
        if (einrechenRiss == null) {
          lastRiss = einrechenRiss = new Riss(1, 206);
          saveContainer(einrechenRiss, DataBase.ME);
        }
        einrechenRiss.addElement(messung);
        break;
      default:
        addException(5001, "Messung außerhalb einer gültigen Liste");
    }
  }

  /**
   * Conditions outside a list go to the 602 sheet, like those in list 602, and list 601 has its
   * own sheet.
   */
  private void saveBedingung(Bedingung bedingung) {
    switch (liste) {
      case 602:
      case -1:
        if (bedingungRiss == null) {
          lastRiss = bedingungRiss = new Riss(6, 602);
          saveContainer(bedingungRiss, DataBase.BB);
        }
        bedingungRiss.addElement(bedingung);
        break;

      case 601:
        if (homogenisierungRiss == null) {
          lastRiss = homogenisierungRiss = new Riss(6, 601);
          saveContainer(homogenisierungRiss, DataBase.BH);
        }
        homogenisierungRiss.addElement(bedingung);
        break;

      default:
        addException(5001, "Bedingung außerhalb einer gültigen Liste");
    }
  }

  /**
   * Outside a list, heights of art 1 go to the 301 sheet and arts 2 and 3 to the 302 sheet; other
   * arts are dropped without a message.
   */
  private void saveHoehe(Hoehe hoehe) {
    switch (liste) {
      case -1:
        switch (hoehe.getArt()) {
          case 1:
            if (nivellementRiss == null) {
              lastRiss = nivellementRiss = new Riss(3, 301);
              saveContainer(nivellementRiss, DataBase.HN);
            }
            nivellementRiss.addElement(hoehe);
            break;

          case 2:
          case 3:
            if (polarhoehenRiss == null) {
              lastRiss = polarhoehenRiss = new Riss(3, 302);
              saveContainer(polarhoehenRiss, DataBase.HP);
            }
            polarhoehenRiss.addElement(hoehe);
            break;

          default:
            break;
        }
        break;
      case 301:
        if (nivellementRiss == null) {
          lastRiss = nivellementRiss = new Riss(3, 301);
          saveContainer(nivellementRiss, DataBase.HN);
        }
        nivellementRiss.addElement(hoehe);
        break;
      case 302:
        if (polarhoehenRiss == null) {
          lastRiss = polarhoehenRiss = new Riss(3, 302);
          saveContainer(polarhoehenRiss, DataBase.HP);
        }
        polarhoehenRiss.addElement(hoehe);
        break;
      default:
        addException(5001, "Höhe außerhalb einer gültigen Liste");
    }
  }


  /**
   * A failing put is reported with code 2. The caller's field (for example flst) still refers to
   * the container, so later rows attach to it anyway.
   */
  private void saveContainer(DataContainer dc, DataContainerTable dct) {
    try {
      dct.put(dc);
    } catch (Exception e) {
      addException(2, e.getMessage());
    }
  }


  /**
   * Takes a missing type (-2) and level (-1) from the previous line, and a zero object key from a
   * non-zero previous one. It returns false when type or level is missing on both lines; with no
   * previous line it returns true and changes nothing. Example: previous type 5 and this type -2
   * gives type 5.
   */
  private boolean defLinie(Linie l, Linie lastL) {
    boolean ok = true;

    if (lastL != null) {
      // fehlende Art, Ebene und Objektschlüssel aus der letzten Linie übernehmen
      LinieParameter parameter = l.getParameter();

      if (l.getLa() == -2) {
        if (lastL.getLa() != -2) {
          parameter.setLa(lastL.getLa());
        } else {
          ok = false;
        }
      }
      if (l.getEb() == -1) {
        if (lastL.getEb() != -1) {
          parameter.setEb(lastL.getEb());
        } else {
          ok = false;
        }
      }
      if (l.getOska() == 0 && lastL.getOska() != 0) {
        parameter.setOska(lastL.getOska());
      }
      l.setParameter(parameter);
    }
    return ok;
  }

  /**
   * Evaluates each tag of a TagObject's remark. PM stores a point move, PI1/PI2/PI3 store
   * identities in DataBase.PI, NO/NO1/NO2 are checked against the measurement's Messungsart, and
   * the remaining known tags are only checked for the right owner type. Unknown tags are reported.
   */
  private void parseBemerkung(Object obj) {

    if (!(obj instanceof TagObject)) {
      return;
    }

    TagObject tagObject = (TagObject)obj;
    if (!Tag.hasTag(tagObject.getBemerkung())) {
      return;
    }

    Body body = new Body(tagObject.getBemerkung());

    for (Enumeration enumeration = body.tags(); enumeration.hasMoreElements(); ) {
      Tag tag = (Tag) enumeration.nextElement();
      Identitaet ident = null;
      Identitaet old = null;

      // Point moves are valid only on points and are stored in DataBase.PM together with that
      // point.
      if (tag.equals("PM")) {
        // Punktversatz
        if (tagObject instanceof Punkt) {
          PunktMove move = PunktMove.parseTag(tag.getValue());
          move.setPunkt((Punkt) tagObject);
          DataBase.PM.put(move);
        } else {
          addException(5001, "Bemerkungstext enthält ungültige Tags");
        }
      } else if (tag.equals("PI1")) {
        // Punktidentität mit Bezugnahme auf aktuellen Punkt
        try {
          // The tag value is the number of the identical point. For PI1 a missing point is
          // reported, and the tag is skipped. For every object type, P2 is the object's first
          // point. A non-numeric value is reported as invalid tag content.
          Punkt punkt = (Punkt) DataBase.P.get(Long.parseLong(tag.getValue()));
          if (punkt == null) {
            addException(5001, "Identität Punkt " +
                         Long.parseLong(tag.getValue()) + " nicht gefunden");
            continue;
          }

          ident = new Identitaet(punkt, null, 0);
          if (tagObject instanceof Messung) {
            ident.setP2( ( (Messung) tagObject).ps);
          } else if (tagObject instanceof Hoehe) {
            ident.setP2( ( (Hoehe) tagObject).getPs());
          } else if (tagObject instanceof TrafoPunkt) {
            ident.setP2( ( (TrafoPunkt) tagObject).getPunkt());
          } else if (tagObject instanceof Bedingung) {
            ident.setP2( ( (Bedingung) tagObject).p1);
          } else if (tagObject instanceof Linie) {
            ident.setP2( ( (Linie) tagObject).pa);
          } else {
            addException(5001, "Bemerkungstext enthält ungültige Tags");
          }

          old = (Identitaet) DataBase.PI.put(ident);
        } catch (Exception e) {
          addException(5001, "Bemerkungstext enthält ungültigen Taginhalt");
        }
      } else if (tag.equals("PI2")) {
        // Punktidentität mit Bezugnahme auf aktuellen Punkt 2
        try {
          // PI2 pairs the tagged point with the object's second point, and PI3 with a condition's
          // third point. Here the looked-up point is not checked, so a missing one leaves P1 null,
          // which testPunktIdent reports when the identity test is on.
          ident = new Identitaet( (Punkt) DataBase.P.get(Long.parseLong(tag.
              getValue())), null, 0);
          if (tagObject instanceof Messung) {
            ident.setP2( ( (Messung) tagObject).pz);
          } else if (tagObject instanceof Hoehe) {
            ident.setP2( ( (Hoehe) tagObject).getPz());
          } else if (tagObject instanceof Bedingung) {
            ident.setP2( ( (Bedingung) tagObject).p2);
          } else if (tagObject instanceof Linie) {
            ident.setP2( ( (Linie) tagObject).pe);
          } else {
            addException(5001, "Bemerkungstext enthält ungültige Tags");
          }

          old = (Identitaet) DataBase.PI.put(ident);
        } catch (Exception e) {
          addException(5001, "Bemerkungstext enthält ungültigen Taginhalt");
        }
      } else if (tag.equals("PI3")) {
        // Punktidentität mit Bezugnahme auf aktuellen Punkt 3
        try {
          ident = new Identitaet( (Punkt) DataBase.P.get(Long.parseLong(tag.
              getValue())), null, 0);
          if (tagObject instanceof Bedingung) {
            ident.setP2( ( (Bedingung) tagObject).p3);
          } else {
            addException(5001, "Bemerkungstext enthält ungültige Tags");
          }

          old = (Identitaet) DataBase.PI.put(ident);
        } catch (Exception e) {
          addException(5001, "Bemerkungstext enthält ungültigen Taginhalt");
        }
      } else if (tag.equals("NO")) {
        // NO is rejected on non-measurements and on line start and end points (210, 290).
        if (tagObject instanceof Messung) {
          switch ( ( (Messung) tagObject).getMessungsArt(true)) {
            case 210:
              addException(5010,
                           "Bemerkungstext enthält ungültige Tags, der Nachweis eines Linienanfangspunktes kann nicht vollständig abgeschalten werden");
              break;
            case 290:
              addException(5010,
                           "Bemerkungstext enthält ungültige Tags, der Nachweis eines Linienendpunkt kann nicht vollständig abgeschalten werden");
              break;
            default:
              break;
          }
        } else {
          addException(5010, "Bemerkungstext enthält ungültige Tags");
        }
      } else if (tag.equals("NO1")) {
        // NO1 is accepted only for Messungsart 200 and 240.
        if (tagObject instanceof Messung) {
          switch ( ( (Messung) tagObject).getMessungsArt(true)) {
            case 200:
            case 240:
              break;
            case 210:
              addException(5010,
                           "Bemerkungstext enthält ungültige Tags, der Nachweis eines Linienanfangspunktes kann nicht vollständig abgeschalten werden");
              break;
            case 290:
              addException(5010,
                           "Bemerkungstext enthält ungültige Tags, der Nachweis eines Linienendpunkt kann nicht vollständig abgeschalten werden");
              break;
            default:
              addException(5010,
                           "Bemerkungstext enthält ungültige Tags, der Nachweis dieser Messung kann nur vollständig abgeschalten werden");
              break;
          }
        } else {
          addException(5010, "Bemerkungstext enthält ungültige Tags");
        }
      } else if (tag.equals("NO2")) {
        // NO2 needs a foot point (pz) for 200, 210 and 290, is accepted for 240, and is rejected
        // otherwise.
        if (tagObject instanceof Messung) {
          Messung mess = (Messung) tagObject;
          switch (mess.getMessungsArt(true)) {
            case 200:
            case 210:
            case 290:
              if (mess.pz == null) {
                addException(5010,
                             "Bemerkungstext enthält ungültige Tags, kein Fußpunkt in der Messung vorhanden");
              }
              break;
            case 240:
              break;
            default:
              addException(5010,
                           "Bemerkungstext enthält ungültige Tags, der Nachweis dieser Messung kann nur vollständig abgeschalten werden");
              break;
          }
        } else {
          addException(5010, "Bemerkungstext enthält ungültige Tags");
        }
      } else if (tag.equals("edbs.ent")) {
        // edbs.ent content on points is validated by EdbsIOProperties.testTag, and its message is
        // passed on.
        if (tagObject instanceof Punkt) {
          try {
            EdbsIOProperties.testTag(tag, tagObject);
          } catch (IException edbse) {
            addException(5010, "Tag " + tag.getName() +
                         " hat ungültigen Inhalt: " + edbse.getMessage());
          }
        } else {
          addException(5010, "Bemerkungstext enthält ungültige Tags");
        }
      } else if (tag.equals("rissliste.bem")) {
        if (! (tagObject instanceof Punkt)) {
          addException(5010, "Bemerkungstext enthält ungültige Tags");
        }
      } else if (tag.equals("npi.bem")) {
        if (! (tagObject instanceof Punkt)) {
          addException(5010, "Bemerkungstext enthält ungültige Tags");
        }
      } else {
        addException(5010,
                     "Bemerkungstext enthält ungültiges Tag: " + tag);
      }
      
      // Only identities that replaced no earlier entry in DataBase.PI are tested, and only when
      // isPPPiTest is set.
      if (ident != null && old == null && KafkaIOProperties.isPPPiTest()) {
        try {
          testPunktIdent(ident);
        } catch (Exception e) {
          addException(5001, e.getMessage());
        }
      }
        
    }
  }

  /**
   * Throws when the identity has no first point; the caller turns the message into a 5001 report.
   */
  private void testPunktIdent(Identitaet ident) throws Exception {
    Punkt p1 = ident.getP1();
    ident.getP2();

    if (p1 == null) {
      throw new Exception("Punktidentität: Punkt ist nicht vorhanden");
    }
  }

  /**
   * Same as the three-argument constructor without a progress viewer.
   */
  public DatReader(File inFile, DataBase db) {
    this(inFile, db, null);
  }

  /**
   * P and P_IDENT are the shared DataBase tables, so points and identities go straight into them.
   * DAT_P and UMNUM are new for each reader, so duplicate and renumbering checks cover only the
   * file of this reader.
   */
  public DatReader(File inFile, DataBase db, IProgressViewer progressViewer) {
    super(inFile, progressViewer);

    this.db = db;
    P = DataBase.P;
    P_IDENT = DataBase.P_IDENT;
    DAT_P = new LongHashList();
    UMNUM = new Hashtable();
  }
}
