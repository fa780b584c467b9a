/*
 * Reads a line-oriented survey data file and fills the shared static tables in DataBase with
 * points, measurements, heights, transformation systems, polygon lines, remarks, conditions and
 * descriptive objects. read() takes the first three lines as the project name and two control-data
 * lines. Each later line goes through DatLine and is a value, variable, block start/end or list
 * start/end line. The current block and list, set by the structural lines, decide how a value line
 * is read and which Riss container receives it. Fields carry state from line to line, such as open
 * orthogonal lines, arcs and polygons, the current object and transformation system, and the last
 * remark. Problems are collected through addException so reading normally continues, and a final
 * pass assigns generated parameters to points in old-format files.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IException;
import de.nordania.awt.IProgressViewer;
import de.nordania.geom.DPoint;
import de.nordania.io.DatLineFormat;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.Bedingung;
import de.nordania.kafplot.Bemerkung;
import de.nordania.kafplot.BodenSchaetzung;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.DataContainer;
import de.nordania.kafplot.DataContainerTable;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.GObject;
import de.nordania.kafplot.Gebaeude;
import de.nordania.kafplot.GebaeudeKennzeichen;
import de.nordania.kafplot.Gemarkung;
import de.nordania.kafplot.Gemeinde;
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
import de.nordania.kafplot.Nutzung;
import de.nordania.kafplot.ObjectDecor;
import de.nordania.kafplot.ObjectSymbol;
import de.nordania.kafplot.ObjectText;
import de.nordania.kafplot.PropertyLoader;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktArt;
import de.nordania.kafplot.PunktIdentitaet;
import de.nordania.kafplot.PunktMove;
import de.nordania.kafplot.PunktParameterALK;
import de.nordania.kafplot.PunktParameterALKIS;
import de.nordania.kafplot.PunktTable;
import de.nordania.kafplot.Riss;
import de.nordania.kafplot.RissInfo;
import de.nordania.kafplot.Strasse;
import de.nordania.kafplot.TagObject;
import de.nordania.kafplot.TopObject;
import de.nordania.kafplot.TrafoGewicht;
import de.nordania.kafplot.TrafoPunkt;
import de.nordania.kafplot.TrafoSystem;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.kafplot.io.dat.SteuerDaten;
import de.nordania.kafplot.io.edbs.EdbsIOProperties;
import de.nordania.kataster.KatasterStatus;
import de.nordania.kataster.model.Alk;
import de.nordania.kataster.model.Alkis;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.IFormat;
import de.nordania.util.LongHashList;
import de.nordania.util.sml.Body;
import de.nordania.util.sml.Tag;

import java.io.File;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class DatReader extends IDataReader {

  DataBase db;
  /**
   * P is the shared point table DataBase.P, which may already hold points from other sources.
   * DAT_P holds only the points whose value line was read from this file, so a number repeated
   * inside the file can be told apart from a point known before.
   */
  LongHashList P, DAT_P;
  /**
   * P_IDENT is the shared DataBase.P_IDENT, keyed by the target point number of an identity line.
   * UMNUM belongs to this reader and maps an old point number to its new number for the
   * renumbering element of the supplement block.
   */
  Hashtable P_IDENT, UMNUM;

  /**
   * Opened in read() and closed at its end or by userAbort; its line count drives both the header
   * handling and the position shown in every message.
   */
  private LineNumberReader reader = null;

  /**
   * Set by each block start line and reset to BLOCK_KEIN by each block end; read() loops until a
   * block line yields BLOCK_EOF.
   */
  private int block = DatLine.BLOCK_KEIN;
  /**
   * Chooses the Riss that saveMessung, saveHoehe and saveBedingung store into; LISTE_KEIN means no
   * list is open and the element type decides instead.
   */
  private int liste = DatLine.LISTE_KEIN;
  /**
   * Code of the current value line; a code of -1, and a code of 5 in the measurement block, is
   * replaced from the line's error code field. addException also uses it to describe the element.
   */
  private int elementKennung = -1;

  // temporaere Objekte

  long readedBytes = 0;

  /**
   * standPunkt is cleared by distance and orthogonal measurement lines.
   */
  Punkt referenzPunkt = null;
  Punkt standPunkt = null;
  /**
   * Most recently saved polygon line; it receives the next line's start point as its end, supplies
   * unset type, layer and oska values to defLinie, and gets PI2 tags. A list end clears it so
   * chaining never crosses lists.
   */
  Linie lastLinie = null;

  /**
   * orthoError and linieError record that a start line (code 1) failed, so the next good line can
   * take over the start. trafoError only suppresses the missing-system message.
   */
  boolean orthoError = false;
  boolean trafoError = false;
  boolean linieError = false;

  /**
   * orthoStart is true between a code 1 and a code 9 orthogonal line, bogenStart flips with every
   * code 6 measurement, and polyStart is true between polygon start and end. Sheet and Riss
   * changes are refused while either of the first two is set, and object changes while a polygon
   * is open.
   */
  boolean orthoStart = false;
  boolean bogenStart = false;
  boolean polyStart = false;

  /**
   * When an orthogonal line ends, lastOrthoEndIndex becomes lastRiss.size() - 1. Later code 0 or 4
   * lines outside an open line are inserted at this index, which then grows by one so they keep
   * file order. orthoPunktCount counts the lines of the open orthogonal line.
   */
  int lastOrthoEndIndex = 0;
  int orthoPunktCount = 0;

  /**
   * lastOrthoPunkt is the previous orthogonal measurement, used for the equal-abscissa checks.
   * lastPolarMessung and lastGpsMessung are the last lines that named a standpoint, which lets
   * later polar or GPS lines omit it.
   */
  Riss lastOrthoRiss = null;
  Messung lastOrthoPunkt = null;
  Messung lastPolarMessung = null;
  Messung lastGpsMessung = null;

  /**
   * Weights carry forward: each line's weights are derived from the previous line's value. A file
   * without weight columns therefore uses 1.0 for all four measurement weights and 0.3 for both
   * transformation weights.
   */
  MessungGewicht lastMGW = MessungGewicht.intern(new MessungGewicht(1.0f, 1.0f, 1.0f, 1.0f));
  TrafoGewicht lastTGW = TrafoGewicht.intern(new TrafoGewicht(0.3f, 0.3f));
  HoeheGewicht lastHGW = HoeheGewicht.intern(new HoeheGewicht());

  /**
   * lastBedingung is the last condition with a code other than 0 or 9, which code 0 and 9 lines
   * refer back to. lastBemerkung is the remark that continuation lines append text to.
   */
  Bedingung lastBedingung = null;
  Bemerkung lastBemerkung = null;

  /**
   * Set inside a point block by the KVZ (status 0), SAP (status 1) and KATNEU (status 2)
   * variables, and stamped on every later point through setRiss and setInternalPs.
   */
  String kvzRiss = null;
  int kvzStatus = 0;

  /**
   * The Riss created last, by a save method or a list or sheet variable; the end of an orthogonal
   * line records it as lastOrthoRiss.
   */
  Riss lastRiss = null;

  /**
   * One current Riss per list type. Each is created lazily by the save methods or explicitly by
   * list, sheet and Riss variables, and each new one replaces the field and is put into its
   * DataBase table.
   */
  Riss polarRiss = null;
  Riss gpsRiss = null;
  Riss messbandRiss = null;
  Riss katasterRiss = null;
  Riss einrechenRiss = null;
  Riss vorgabeRiss = null;

  Riss bedingungRiss = null;

  Riss nivellementRiss = null;
  Riss polarhoehenRiss = null;

  Riss homogenisierungRiss = null;

  /**
   * Current descriptive object from the ALB, FLST, NUTZ, BODEN, GEB or TOP variable. Polygon
   * lines, texts, symbols, attributes and building markers attach to it until the next object
   * variable.
   */
  GObject gObj = null;

  /**
   * System being built in the transformation block. It is appended to DataBase.T when another
   * system starts or the block ends. Status and name come from the RISS (2), TRAFO (8) and DIGIT
   * (9) variables and apply to systems created afterwards.
   */
  TrafoSystem trafoSystem = null;
  int trafoSystemStatus = 0;
  String trafoSystemName = null;

  /**
   * Model code passed to DatLine for point parameters and point supplements; it starts from
   * DataBase.model and is changed by KafDatVersion, MODEL, ALK (1) and ALKIS (2).
   */
  int currentPunktModel = 0;

  /**
   * Same as the three-argument constructor without a progress viewer.
   */
  public DatReader(File inFile, DataBase db) {
    this(inFile, db, null);
  }

  /**
   * Binds to the static DataBase tables for points and identities. DAT_P and UMNUM are new for
   * each reader, so duplicate checks cover only the file being read.
   */
  public DatReader(File inFile, DataBase db, IProgressViewer pv) {

    super(inFile, pv);

    this.db = db;

    this.P = DataBase.P;
    this.P_IDENT = DataBase.P_IDENT;
    this.DAT_P = new LongHashList();
    this.UMNUM = new Hashtable();

  }

  /**
   * Closing the reader makes the pending readLine in read() fail with an IOException, which ends
   * the loop with a read error. A failure to close is rethrown with the file name.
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

  public void read() {

    String s = new String();

    try {
      // If the file cannot be opened, only one message is recorded and nothing else runs.
      reader = createReader();
    }
    catch (IOException e) {
      addException("Datei nicht gefunden");
      return;
    }

    // datVersion is static and survives earlier reads, so it is reset here. Only a KafDatVersion
    // variable raises it, and a file without one skips the supplement block and gets the final
    // parameter pass.
    KafkaIOProperties.datVersion = 0;
    currentPunktModel = DataBase.model.getModel();

    // A null line before the EOF block ends the read with a premature-end message, and so does a
    // read error.
    while (block != DatLine.BLOCK_EOF) {

      try {

        // Zeile lesen

        String line = null;

        try {
          if ( (line = reader.readLine()) == null) {
            addException(5001, "Dateiende vorzeitig erreicht");
            break;
          }
        }
        catch (IOException e) {
          addException(5001, "Zeile konnte nicht gelesen werden");
          break;
        }

        long index = 0;
        long hindex = 0;
        Punkt p = null;

        int fehler = 0;

        // ersten 3 Zeilen uebernehmen

        if (reader.getLineNumber() < 4) {
          if (reader.getLineNumber() == 1) {
            DataBase.projekt = new String(line);
          }
          else {
            DataBase.steuerDaten = SteuerDaten.parseDatLine(line, reader.getLineNumber(), DataBase.steuerDaten);
          }
          // Checks run once the third line has completed the control data.
          if (reader.getLineNumber() == 3) {
            if (DataBase.steuerDaten.getHoehe() == 0) {
              addException(new IException("Fehler beim Lesen der Steuerdaten"
                                          , "Es wurde keine Gel\u00e4ndeh\u00f6he in den Steuerdaten angegeben!"));
            }
            // Runs only when points already exist. IGK 0 is accepted with any system except 150
            // and 489, IGK 1 needs 150, and IGK 2 needs 489. For example, IGK 1 with system 489 is
            // reported with both names.
            if (DataBase.P.size() > 0) {
              int kURL = DataBase.steuerDaten.getIGK();
              int kooSystem = DataBase.getKooSystem();
              if (! ((kURL == 0 && kooSystem != 150 && kooSystem != 489)
                     || (kURL == 1 && kooSystem == 150)
                     || (kURL == 2 && kooSystem == 489))) {
                addException(new IException("Das Koordinatensystem der Steuerdaten und der vorgefundene Koordinatenbereich passen nicht zusammen!"
                                            , "IGK " + kURL + " != " + KoordinatenSystem.getSystemName(kooSystem)));
              }
            }
            // With KPZ1 below 3, point numbers keep only their last six digits (12345678 becomes
            // 345678), and each collision in the rebuilt table is reported. P is keyed by the old
            // numbers, so it is cleared and refilled from the new table.
            if (DataBase.steuerDaten.getKPZ1() < 3) {
              PunktTable pTable = new PunktTable(1.0f);
              for (Enumeration enume = DataBase.P.elements(); enume.hasMoreElements(); ) {
                Punkt ep = (Punkt) enume.nextElement();
                ep.nr = ep.nr % 1000000;
                if (pTable.put(ep) != null) {
                  addException(new Exception("Es sind Punkte mit gleichen Punktnummern in unterschiedlichen Kilometerquadraten vorhanden. KafPlot kann diese nicht aufl\u00f6sen. Bitte Werten Sie mit Sortierungskennung KPZ1 = 3 aus"));
                }
              }
              DataBase.P.clear();
              for (Enumeration enume = pTable.elements(); enume.hasMoreElements(); ) {
                DataBase.P.put((Punkt) enume.nextElement());
              }
            }
          }
        }
        else {

          // Empty lines are skipped before parsing and add nothing to the progress count.
          if (line.length() == 0) { // leere Zeile, gehoert nicht zum Format
            continue;
          }

          // A line whose kind cannot be found ends the whole read, unlike the per-line errors
          // caught at the end of the loop.
          DatLine dLine = new DatLine(line);
          int lineIndex = 0;

          try {
            lineIndex = dLine.getKennung();
          }
          catch (Exception exc) {
            addException(5001, exc.getMessage());
            break;
          }

          switch (lineIndex) {
            case DatLine.WERT: // Elementzeile

              // Every value line first takes its element code; the current block decides its
              // meaning.
              elementKennung = dLine.getKennZiffer();

              switch (block) {
                case DatLine.BLOCK_PUNKTE:
                case DatLine.BLOCK_PUNKTE_ERW: {

                  // Point number 0 is reported and the line is dropped.
                  index = dLine.getPunktNummer();

                  if (index == 0) {
                    addException(5002, index);
                    fehler = 1;
                    break;
                  }

                  // An unknown number creates an inactive point in P. A point already in P but not
                  // yet in DAT_P came from another source and is now claimed by this file. A
                  // number already in DAT_P is a repeat inside the file, and the line is ignored.
                  p = (Punkt) P.get(index);

                  if (p == null) {
                    P.put(p = new Punkt(index));
                    p.setOn(false);
                    DAT_P.put(p);
                  }
                  else if (DAT_P.get(index) != null) {
                    addException(5002, "Der Punkt " + index
                                 + " ist doppelt vorhanden, erste Eingabe bleibt.");
                    break;
                  }
                  else {
                    DAT_P.put(p);
                  }

                  // Values are parsed into p with the extended layout in block 7 and the plain
                  // layout otherwise; tp is the point the rest of the branch works on.
                  Punkt tp = (block == DatLine.BLOCK_PUNKTE_ERW ? dLine.getPunktWerteBlock7(p) :  dLine.getPunktWerte(p));

                  // Point status 5 carries coordinate differences. With isErrPHS and error code 1
                  // or 2, the difference is applied but the file coordinates are kept and the
                  // point is marked with setErrHoldKoo. A parse failure is reported and the point
                  // stays as read.
                  if (tp.getPs() == 5) {
                    try {
                      if (KafkaIOProperties.isErrPHS()) {
                        int errKz = dLine.getErrorKennZiffer();
                        if(errKz == 1 || errKz == 2) {
                          tp.setErrHoldKoo(true);
                          DPoint koo = dLine.getCoordinates();
                          tp = dLine.getPunktDifferenz(tp);
                          tp.y = koo.y;
                          tp.x = koo.x;
                        } else {
                          tp = dLine.getPunktDifferenz(tp);
                        }
                      }
                      else {
                        tp = dLine.getPunktDifferenz(tp);
                      }
                    }
                    catch (IFileInputException fe) {
                      addException(5004, index);
                    }
                  }

                  // Parameters come from the block 7 layout or, otherwise, from the layout of the
                  // current point model.
                  tp.initParameter(block == DatLine.BLOCK_PUNKTE_ERW ? dLine.getPunktParameterBlock7() : dLine.getPunktParameter(currentPunktModel));

                  // Every point in the block takes the coordinate-register name and status of the
                  // latest KVZ, SAP or KATNEU variable.
                  tp.setRiss(kvzRiss);
                  tp.setInternalPs(kvzStatus);

                  if (tp.getBemerkung() != null) {
                    parseBemerkung(tp);
                  }

                  // Status 3 points skip the coordinate consistency checks.
                  if (tp.getPs() != 3) {

                    DPoint koo = dLine.getCoordinates();

                    // For status 1 or 2 the file coordinates win. A mismatch is reported with its
                    // distance and then overwritten.
                    if (tp.getPs() == 1 || tp.getPs() == 2) {
                      if (tp.y != koo.y || tp.x != koo.x) {
                        addException(5002, "Der Punkt " + index
                                     + " hat ver\u00e4nderte Koordinaten, inkonsistente LT3!, D=" + tp.getDistance(koo));
                        tp.y = koo.y;
                        tp.x = koo.x;
                      }
                    }
                    else if (tp.getPs() == 0) {
                      // Koordinaten in LT3
                      double dist = tp.getDistance(koo.y + tp.dy, koo.x + tp.dx);
                      // For status 0 the stored position is compared with the file coordinate plus
                      // the stored offset, with a tolerance of 0.0005. Example: y 100.0, file y
                      // 99.9, dy 0 and equal x give a distance of 0.1, so dy is recomputed as 0.1.
                      if (dist > 0.0005) {
                        addException(5002, "Der Punkt " + index
                                     + " hat ver\u00e4nderte Koordinaten, inkonsistente LT3!, D=" + dist);
                        tp.dy = (float) (tp.y - koo.y);
                        tp.dx = (float) (tp.x - koo.x);
                      }
                    }

                    // NBZ pruefen:

                    if (tp.isOn() && tp.getKafPa() > 0 && !(tp.getPs() == 1 || tp.getPs() == 2)) {
                      // For active points with KafPa above 0 and a status other than 1 or 2, a
                      // numbering district from the point that differs from the one derived from
                      // the file coordinates sets switchNBZ.
                      if (tp.createNb() != Punkt.createNb(koo.y, koo.x)) {
                        tp.setSwitchNBZ(true);
                      }
                    }
                  }

                  break;
                }

                case DatLine.BLOCK_MESSUNGEN: {

                  // A code of 5 is replaced through the error-code variant with argument true, and
                  // a code of -1 through the plain one. Codes 5 and -1 still seen later mean an
                  // error line.
                  if (elementKennung == 5) {
                    elementKennung = dLine.getErrorKennZiffer(true);
                  }
                  if (elementKennung == -1) {
                    elementKennung = dLine.getErrorKennZiffer();
                  }

                  Messung m = dLine.toMessung();

                  // The line's weights start from the previous line's weights, which are then
                  // replaced by the result.
                  m.setGewichte(lastMGW = dLine.toMessungGewicht(lastMGW));

                  long p1i = dLine.getP1();
                  long p2i = dLine.getP2();

                  // A point number of 0 means no point. An unknown nonzero number is reported and
                  // fails the line, but found points are still marked as used below.
                  if (p1i != 0 && (m.ps = (Punkt) P.get(p1i)) == null) {
                    addException(5002, p1i);
                    fehler = 1;
                  }

                  if (p2i != 0 && ( (m.pz = (Punkt) P.get(p2i)) == null)) {
                    addException(5003, p2i);
                    fehler = 1;
                  }

                  if (m.ps != null) {
                    m.ps.setUsed(true);
                  }
                  if (m.pz != null) {
                    m.pz.setUsed(true);
                  }

                  switch (elementKennung) {

                    // Distance-type codes 2, 4 and 6 need a target point. A zero-length or
                    // same-point distance is only reported, and the code falls through to the
                    // standpoint check of codes 0, 1 and 9.
                    case 2:
                    case 4:
                    case 6:

                      if (p2i == 0) {
                        addException(5003, dLine.getZielPunktNummer());
                        fehler = 1;
                      }
                      else if (p1i == p2i) {
                        addException(5003, "Strecke mit gleichem Anfangs- und Endpunkt");
                      }
                      else if (m.l1 == 0.0) {
                        addException(5004, "Strecke ist 0.0");
                      }

                      // weiter mit der Standpunktpruefung

                    case 0:
                    case 1:
                    case 9:

                      if (p1i == 0) {
                        addException(5002, dLine.getStandPunktNummer());
                        fehler = 1;
                      }
                      standPunkt = null;

                      break;

                    // Polar codes 3 and 8 may omit the standpoint once an earlier polar line named
                    // one. A line with a standpoint becomes lastPolarMessung and marks it as a
                    // standpoint, and a target is always required.
                    case 3:
                    case 8:

                      if (p1i == 0) {
                        if (lastPolarMessung == null) {
                          addException(5002, p1i);
                          fehler = 1;
                        }
                      }
                      else {
                        lastPolarMessung = m;
                        if (m.ps != null) {
                          m.ps.setStandPunkt(true);
                        }
                      }
                      if (p2i == 0) {
                        addException(5003, p2i);
                        fehler = 1;
                      }
                      break;

                    // A code still equal to 5 after reclassification fails the line, so it is
                    // never saved.
                    case 5:

                      fehler = 1;

                      break;

                    // GPS code 7 follows the polar rules, but the standpoint is marked as a
                    // reference point and tracked in lastGpsMessung.
                    case 7:

                      if (p1i == 0) {
                        if (lastGpsMessung == null) {
                          addException(5002, p1i);
                          fehler = 1;
                        }
                      }
                      else {
                        lastGpsMessung = m;
                        if (m.ps != null) {
                          m.ps.setReferenzPunkt(true);
                        }
                      }
                      if (p2i == 0) {
                        addException(5003, p2i);
                        fehler = 1;
                      }
                      break;

                    default:
                      break;

                  }

                  if (fehler == 0) {

                    // After a failed orthogonal start, a good code 0 line becomes the line start.
                    // A code 9 line turns the previous orthogonal measurement into a comment.
                    if (orthoError) {
                      if (elementKennung == 0) {
                        m.setMessungsArt(Messung.ORTHO_ANFANG);
                      }
                      else if (elementKennung == 9) {
                        lastOrthoPunkt.setMessungsArt(Messung.KOMMENTAR);
                      }
                      orthoError = false;
                    }

                    // The line is saved normally inside an open orthogonal line, when flagged as
                    // an error, or for codes other than 0 and 4. A code 0 or 4 line after a closed
                    // line goes into that line's Riss at the recorded index, and with no closed
                    // line it is reported.
                    if (orthoStart || m.isFehler() || ! (elementKennung == 0 || elementKennung == 4)) {
                      saveMessung(m);
                    }
                    else {
                      if (lastOrthoRiss != null && lastOrthoEndIndex > 0) {
                        // LinienElement nach EndPunkt im Orthoriss einfuegen
                        lastOrthoRiss.insertElementAt(m, lastOrthoEndIndex);
                        lastOrthoEndIndex++;
                      }
                      else {
                        addException(5001, "Linienpunkt au\u00dferhalb einer Ortholinie");
                      }
                    }

                  }
                  else if (elementKennung == 1) {
                    // setze error flag
                    orthoError = true;
                  }
                  else if (elementKennung == 9) {
                    // A failed end line (code 9) still closes the line by making the previous
                    // measurement its end. A failed start line (code 1) set orthoError so the next
                    // good line can start it.
                    lastOrthoPunkt.setMessungsArt(Messung.ORTHO_ENDE);
                  }

                  // This state machine runs for failed lines too, so the orthogonal-line
                  // bookkeeping stays in step with the file.
                  switch (elementKennung) {

                    case 1:

                      // A start while a line is open closes the old line. Its last point becomes a
                      // comment if it was the start, since the line had no second point, and
                      // otherwise the line end. The code then falls through to the point handling.
                      if (orthoStart) {
                        addException(5001, "letzte Ortholinie wurde nicht beendet");
                        if (lastOrthoPunkt.getMessungsArt() == Messung.ORTHO_ANFANG) {
                          lastOrthoPunkt.setMessungsArt(Messung.KOMMENTAR);
                        }
                        else {
                          lastOrthoPunkt.setMessungsArt(Messung.ORTHO_ENDE);
                        }
                      }

                      orthoStart = true;
                      orthoPunktCount = 0;

                    case 0:
                    case 4:

                      // Equal-abscissa check against the previous good point. Example: previous l1
                      // 12.5 with ps A and pz B, current l1 12.5 without a foot point: it is
                      // reported unless its ps is B. With a foot point, that point must equal A or
                      // B.
                      if (!m.isFehler() && orthoPunktCount > 0 && m.getWerteBelegung() > 0) {
                        if (lastOrthoPunkt != null) {
                          if (m.l1 == lastOrthoPunkt.l1 && !lastOrthoPunkt.isFehler()) {
                            if (m.pz == null) {
                              if (m.ps != lastOrthoPunkt.pz) {
                                addException(5003, "Orthopunkt mit gleicher Abzisse, Fu\u00dfpunkt setzen");
                              }
                            }
                            else if (m.pz != lastOrthoPunkt.ps && m.pz != lastOrthoPunkt.pz) {
                              addException(5003, "Orthopunkt mit gleicher Abzisse, ungleicher Fu\u00dfpunkt");
                            }
                          }
                        }
                      }
                      // The current line becomes the reference for the next check, but only codes
                      // other than 5 and -1 count as line points.
                      lastOrthoPunkt = m;

                      if (elementKennung != 5 && elementKennung != -1) {
                        orthoPunktCount++;
                      }

                      break;

                    case 9:

                      // An end line without an open line is reported but still processed.
                      if (! (orthoStart)) {
                        addException(5001, "Linienendpunkt au\u00dferhalb einer Ortholinie");
                      }

                      if (elementKennung != 5 && elementKennung != -1) {
                        orthoPunktCount++;
                      }

                      // A line of only start and end, with a count of 2 and an end measure l1 of
                      // 0, has no end measure and is reported.
                      if (orthoPunktCount == 2 && m.l1 == 0) {
                        addException(5004, "Orthogonale Linie mit zwei Punkten hat kein Endma\u00df");
                      }

                      if (orthoPunktCount > 0 && m.getWerteBelegung() > 0) {
                        if (lastOrthoPunkt != null && m.l1 == lastOrthoPunkt.l1) {
                          if (m.pz == null) {
                            if (m.ps != lastOrthoPunkt.pz) {
                              addException(5003, "Orthopunkt mit gleicher Abzisse, Fu\u00dfpunkt setzen");
                            }
                          }
                          else if (m.pz != lastOrthoPunkt.ps && m.pz != lastOrthoPunkt.pz) {
                            addException(5003, "Orthopunkt mit gleicher Abzisse, ungleicher Fu\u00dfpunkt");
                          }
                        }
                      }

                      // Closing records the current Riss and the index of its last element for
                      // later code 0 or 4 insertions.
                      orthoStart = false;
                      lastOrthoPunkt = m;
                      lastOrthoRiss = lastRiss;
                      lastOrthoEndIndex = lastRiss.size() - 1;

                      break;

                    case 6:

                      // Code 6 lines come in pairs that open and close an arc; sheet and Riss
                      // changes are refused while one is open.
                      bogenStart = !bogenStart;

                      break;

                    default:
                      break;

                  }

                  // Tags in the remark are checked only after the measurement has been placed.
                  if (m.getBemerkung() != null) {
                    parseBemerkung(m);
                  }

                  break;
                }

                case DatLine.BLOCK_HOEHEN: {

                  // A code of -1 takes the error code, and code 9 height lines are dropped without
                  // a message.
                  if (elementKennung == -1) {
                    elementKennung = dLine.getErrorKennZiffer();
                  }

                  if (elementKennung == 9) { // entferne
                    break;
                  }

                  Hoehe h = dLine.toHoehe();

                  Punkt p1 = null, p2 = null;

                  hindex = dLine.getP1();

                  // An unknown standpoint is reported. A found one is marked as a height
                  // standpoint, and number 0 leaves the standpoint null.
                  if (hindex != 0 && (p1 = (Punkt) P.get(hindex)) == null) {
                    // Standpunkt nicht vorhanden
                    addException(5002, hindex);
                    fehler = 1;
                  }
                  else {
                    h.setPs(p1);
                    if (p1 != null) {
                      p1.setStandHoehe(true);
                      p1.setUsed(true);
                    }
                  }

                  hindex = dLine.getP2();

                  // An unknown target point is reported; the height is stored only if both points
                  // resolved.
                  if (hindex != 0 && (p2 = (Punkt) P.get(hindex)) == null) {
                    // Zielpunkt nicht vorhanden
                    addException(5003, hindex);
                    fehler = 1;
                  }
                  else {
                    h.setPz(p2);
                    if (p2 != null) {
                      p2.setUsed(true);
                    }
                  }

                  if (fehler == 0) {
                    saveHoehe(h);
                  }

                  break;
                }

                case DatLine.BLOCK_TRAFO: {

                  if (elementKennung == -1) {
                    elementKennung = dLine.getErrorKennZiffer();
                  }

                  // Code 9 starts a new system from the line itself. The previous system goes to
                  // DataBase.T, the pending status and name apply, and the weights are updated,
                  // but no point is added.
                  if (elementKennung == 9) {
                    if (trafoSystem != null) {
                      DataBase.T.addElement(trafoSystem);
                    }
                    trafoSystem = dLine.toTrafoSystem(0);
                    trafoSystem.setStatus(trafoSystemStatus);
                    trafoSystem.setName(trafoSystemName);
                    lastTGW = dLine.toTrafoGewicht(lastTGW);
                    break;
                  }

                  index = dLine.getP1();

                  Punkt p1 = null;
                  // An unknown point is reported, but the line still takes part in the system
                  // handling; only adding the point is skipped.
                  if (index != 0 && ( (p1 = (Punkt) P.get(index)) == null)) {
                    addException(5002, index);
                  }

                  // Code 2 adds to the current system. Any other code starts a new system whose
                  // parameter count is the code, except that 1 means 4; for example, code 6 gives
                  // 6 parameters.
                  switch (elementKennung) {
                    case 2:
                      if (trafoSystem == null && ! (trafoError)) {
                        addException(5001, "fehlende Systemangabe");
                      }
                      break;
                    default:
                      if (trafoSystem != null) {
                        DataBase.T.addElement(trafoSystem);
                      }
                      trafoSystem = new TrafoSystem(RissInfo.UNDEF);
                      trafoSystem.setStatus(trafoSystemStatus);
                      trafoSystem.setName(trafoSystemName);
                      if (elementKennung == 1) {
                        trafoSystem.setParameter(4);
                      }
                      else {
                        trafoSystem.setParameter(elementKennung);
                      }
                      // A code 5 line that also carries an error code is reported, because
                      // transformation points cannot be marked as errors.
                      if (elementKennung == 5) {
                        if (dLine.getErrorKennZiffer() != -1) {
                          addException(5001, "Trafopunkt kann nicht als Fehler (5) markiert werden");
                        }
                      }
                      break;
                  }

                  // The point is added with weights carried forward from the previous line, and
                  // any tags in its remark are then checked.
                  if (p1 != null) {
                    p1.setUsed(true);
                    TrafoPunkt trafoPunkt = dLine.toTrafoPunkt();
                    trafoPunkt.setPunkt(p1);
                    trafoPunkt.setGewichte(lastTGW = dLine.toTrafoGewicht(lastTGW));
                    trafoSystem.addElement(trafoPunkt);

                    if (trafoPunkt.getBemerkung() != null) {
                      parseBemerkung(trafoPunkt);
                    }
                  }

                  break;
                }

                case DatLine.BLOCK_ZUSATZ: {

                  // Version 0 files skip the whole supplement block.
                  if (KafkaIOProperties.datVersion == 0) {
                    break;
                  }

                  switch (elementKennung) {
                    case 1:
                      // Polygon start (code 1) while a polygon is open reports it and closes the
                      // previous polygon: an unfinished last line gets setEnde, and an already
                      // ended one gets setLinie. The code then falls through to the common polygon
                      // handling.
                      if (polyStart) {
                        addException(5001, "letztes Polygon wurde nicht beendet");
                        if (! (lastLinie.isEnde())) {
                          lastLinie.setEnde();
                        }
                        else {
                          lastLinie.setLinie();
                        }
                      }
                      polyStart = true;

                    case 0:
                    case 9: {

                      // The line starts at its standpoint, even when that point is unknown and the
                      // line fails.
                      p = (Punkt) P.get(dLine.getStandPunktNummer());
                      if (p == null) {
                        addException(5002, dLine.getStandPunktNummer());
                        fehler = 1;
                      }
                      else {
                        p.setUsed(true);
                      }

                      Linie l = dLine.toLinie();

                      l.pa = p;

                      // Lines in a polygon chain: each non-start line's start becomes the previous
                      // line's missing end. For lines A (start), B and C (end), A ends at B and B
                      // ends at C.
                      if (lastLinie != null) {
                        if (lastLinie.pe == null && elementKennung != 1) {
                          lastLinie.pe = l.pa;
                        }
                      }

                      // Below version 3, an unset type or layer is taken from the previous line by
                      // defLinie; if neither line defines it, this is reported.
                      if (KafkaIOProperties.datVersion < 3) {
                        if(!(defLinie(l, lastLinie))) {
                          addException(5010, "Art und Ebene mu\u00df definiert sein");
                        }
                      }

                      // Without an open polygon, a code 0 line is made the start and opens one,
                      // and a code 9 line becomes a single line.
                      if (!polyStart) { // Polygonanfang fehlt
                        addException(5001, "Polygonanfang fehlt");

                        if (elementKennung == 0) {
                          l.setStart();
                          polyStart = true;
                        }
                        else if (elementKennung == 9) {
                          l.setLinie();
                        }
                      }

                      if (l.getBemerkung() != null) {
                        parseBemerkung(l);

                        // A PI1 identity on this line is copied as a PI2 tag to the previous line,
                        // whose end is this line's start point.
                        if (l.hasTag("PI1") && lastLinie != null) {
                          lastLinie.addTag(Tag.toString("PI2", Tag.parseTag(l.getBemerkung(), "PI1").getValue()));
                        }

                      }

                      if (fehler == 0) {

                        // Repair after a failed start: the next good start or point line becomes
                        // the start, or a good end line turns the previous line into a plain line.
                        // Only error-free lines become lastLinie and are stored in the current
                        // object.
                        if (linieError) {
                          if (elementKennung == 1
                              || elementKennung == 0) {
                            l.setStart(); // setze fehlenden start
                            linieError = false;
                          }
                          else if (elementKennung == 9) {
                            if (lastLinie != null) {
                              lastLinie.setLinie(); // setze fehlenden linienendpunkt
                            }
                            linieError = false;
                          }
                        }

                        lastLinie = l;

                        saveLinie(l);
                      }
                      else if (elementKennung == 1) {
                        // pruefe nach fehlendem polygonendpunkt
                        linieError = true;
                      }
                      else if (elementKennung == 9) {
                        if (lastLinie != null) {
                          lastLinie.setEnde();
                        }
                      }

                      // An end line closes the polygon even when it failed.
                      if (elementKennung == 9) {
                        polyStart = false;
                      }

                      break;
                    }

                    case 2: {

                      // Code 2 is a single line from the standpoint to the target point. It does
                      // not touch polygon state but becomes lastLinie.
                      Punkt p1 = (Punkt) P.get(dLine.getZielPunktNummer());
                      if (p1 == null) {
                        addException(5003, dLine.getZielPunktNummer());
                        fehler = 1;
                      }
                      else {
                        p1.setUsed(true);
                      }
                      Punkt p2 = (Punkt) P.get(dLine.getStandPunktNummer());
                      if (p2 == null) {
                        addException(5002, dLine.getStandPunktNummer());
                        fehler = 1;
                      }
                      else {
                        p2.setUsed(true);
                      }
                      Linie l = dLine.toLinie();
                      l.pa = p2;
                      l.pe = p1;

                      if (KafkaIOProperties.datVersion < 3) {
                        if(!(defLinie(l, lastLinie))) {
                          addException(5010, "Art und Ebene mu\u00df definiert sein");
                        }
                      }

                      if (l.getBemerkung() != null) {
                        parseBemerkung(l);
                      }

                      if (fehler == 0) {
                        lastLinie = l;

                        saveLinie(l);
                      }

                      break;
                    }

                    case 5: {

                      long bp1 = dLine.getP1();
                      long bp2 = dLine.getP2();
                      Punkt p1 = null, p2 = null;

                      // Remark points: first number p1 and second p2, both optional, but unknown
                      // numbers fail the line.
                      if (bp1 != 0 && (p1 = (Punkt) P.get(bp1)) == null) {
                        addException(5006, bp1);
                        fehler = 1;
                      }
                      if (bp2 != 0 && (p2 = (Punkt) P.get(bp2)) == null) {
                        addException(5007, bp2);
                        fehler = 1;
                      }
                      // Folgezeile ohne Punkte setzt die letzte Bemerkung fort
                      if (bp1 == 0 && (bp2 != 0 || lastBemerkung == null)) {
                        addException(5006, bp1);
                        fehler = 1;
                      }
                      if (p1 != null) {
                        p1.setUsed(true);
                      }
                      if (p2 != null) {
                        p2.setUsed(true);
                      }

                      if (fehler != 0) {
                        break;
                      }

                      Bemerkung bem = dLine.toBemerkung();
                      bem.p1 = p1;
                      bem.p2 = p2;

                      // A continuation appends its text to lastBemerkung and creates no new
                      // remark.
                      if (bp1 == 0) {
                        lastBemerkung.addText(bem.getText());
                        break;
                      }

                      // A remark already present (by contains) is reported and dropped; otherwise
                      // it is stored and becomes the target of continuation lines.
                      if (DataBase.BEM.contains(bem)) {
                        addException(5006, "Bemerkung " + bem.getLocationAsString() + " schon vorhanden");
                        break;
                      }

                      DataBase.BEM.addElement(bem);
                      lastBemerkung = bem;

                      break;
                    }

                    case 6: {

                      // Numbering districts rejected by DataBase.NB are reported with their number
                      // and the reason.
                      NummerierungsBezirk nb = dLine.toNummerierungsBezirk();
                      try {
                        DataBase.NB.addElement(nb);
                      }
                      catch (NummerierungsBezirkException nme) {
                        addException("Fehler beim lesen des NummerierungsBezirks: " + nb.getNb() + "\n" + nme.getMessage());
                      }
                      break;
                    }

                    case 7: {

                      PunktIdentitaet pident = new PunktIdentitaet();

                      // Identity pairs an actual point (standpoint) with a target point (target).
                      // Both must exist, and P_IDENT keeps one identity per target number, so a
                      // later line for the same target replaces the earlier one.
                      pident.ist = (Punkt) P.get(dLine.getStandPunktNummer());
                      if (pident.ist == null) {
                        addException(5002, dLine.getStandPunktNummer());
                        fehler = 1;
                      }
                      pident.soll = (Punkt) P.get(dLine.getZielPunktNummer());
                      if (pident.soll == null) {
                        addException(5003, dLine.getZielPunktNummer());
                        fehler = 1;
                      }

                      if (fehler == 0) {

                        pident = dLine.getPunktIdentitaetParameter(pident);

                        P_IDENT.put(new Long(pident.soll.nr), pident);
                      }

                      break;
                    }

                    case 8: {

                      // The renumbering element tracks its own errors from here on, starting from
                      // 0.
                      fehler = 0;

                      index = dLine.getStandPunktNummer();
                      p = (Punkt) P.get(index);

                      if (p == null) {
                        addException(5002, dLine.getStandPunktNummer());
                        break;
                      }
                      // A point already listed for renumbering in this file is reported and
                      // skipped.
                      if (UMNUM.containsKey(new Long(p.nr))) {
                        addException(5002, "Punkt " + p.nr
                                     + " ist doppelt in der Liste enthalten");
                        break;
                      }

                      p.setUsed(true);

                      // The remark length before the supplement is kept so that only remarks the
                      // supplement made longer are parsed again below.
                      int boffset = p.hasBemerkung() ? p.getBemerkung().length() : 0;

                      try {
                        // Supplement values that cannot be applied are reported, but processing of
                        // the point continues.
                        dLine.setPunktZusatz(p, currentPunktModel);
                      }
                      catch (Exception e) {
                        addException(5010, e.getMessage());
                      }

                      p.setFortfuehrung(true);

                      // For ALKIS parameters, a point from a KATNEU register (internal status 2)
                      // becomes INSERT. Its eb follows from modEb (1 gives 48, 2 gives 42, 19
                      // gives 59), and with KafPa 0 the zero attributes lg, ea, eq and ls get
                      // 2100, 1, 1000 and 1000.
                      if (p.getParameter() instanceof PunktParameterALKIS) {
                        PunktParameterALKIS pp = (PunktParameterALKIS) p.getParameter();
                        if (p.getInternalPs() == 2) {
                          pp.setPst(KatasterStatus.INSERT);
                          if (pp.getModEb() == 1) {
                            pp.setEb(48);
                          }
                          else if (pp.getModEb() == 2) {
                            pp.setEb(42);
                          }
                          else if (pp.getModEb() == 19) {
                            pp.setEb(59);
                          }
                          if (pp.getKafPa() == 0) { // fehlende Attribute vorbelegen
                            if (pp.getLg() == 0) {
                              pp.setLg(2100);
                            }
                            if (pp.getEa() == 0) {
                              pp.setEa(1);
                            }
                            if (pp.getEq() == 0) {
                              pp.setEq(1000);
                            }
                            if (pp.getLs() == 0) {
                              pp.setLs(1000);
                            }
                          }

                          p.updateParameter(pp);
                        }
                        else if (pp.getPst() == KatasterStatus.DELETE) {
                          ;
                        }
                        else if (pp.getPst() == KatasterStatus.IDLE) {
                          p.setFortfuehrung(false);
                        }
                        else {
                          // For any other status, a model change against the old parameters gives
                          // RESET. Otherwise the status becomes 12 for a moved point and 11 for an
                          // unmoved one.
                          if (! (p.getOldParameter().equalsModel(pp))) {
                            pp.setPst(KatasterStatus.RESET);
                            p.updateParameter(pp);
                          }
                          else {
                            if (p.getOldParameter().equalsModel(pp)) {
                              pp.setPst(p.isMoved() ? 12 : 11);
                              p.updateParameter(pp);
                            }
                            else if (pp.getPst() == -1 && pp.getKafPa() != -1) {
                              pp.setPst(KatasterStatus.EXIST);
                              p.updateParameter(pp);
                            }
                          }
                        }
                      }

                      // With parameter tests switched on by the DATEN variable, a change between
                      // two cadastral point types is reported, and so is every consistency failure
                      // of the new parameters.
                      if (KafkaIOProperties.isPPTest()) {
                        if (KafkaIOProperties.isPPPaTest()) {
                          int op = p.getOldParameter().getModPa();
                          int np = p.getParameter().getModPa();
                          if (PunktArt.isKatasterElement(op) && PunktArt.isKatasterElement(np) && op != np) {
                            addException(new Exception("Punkt " + p.nr + " hat falsche Parameter: PA \u00c4nderung unzul\u00e4ssig"));
                          }
                        }
                        try {
                          p.getParameter().checkConsistency();
                        }
                        catch (Exception e) {
                          addException(new Exception("Punkt " + p.nr + " hat falsche Parameter: " + e.getMessage()));
                        }
                      }

                      if (p.hasBemerkung() && p.getBemerkung().length() > boffset) {
                        parseBemerkung(p);
                      }

                      // A new number above 0 is checked against the targets already assigned in
                      // this file (Hashtable.contains tests values) and against existing points.
                      // With the number test on, renumbering an official point (internal status 0)
                      // is reported.
                      if (p.getUmnum() > 0) {

                        if (UMNUM.contains(new Long(p.getUmnum()))) {
                          addException(5003, "Punktnummer " + p.getUmnum()
                                       + " wurde in der Liste schon vergeben");
                        }

                        Punkt p1;
                        if ( (p1 = (Punkt) P.get(p.getUmnum())) != null) {
                          addException(5003, "Punkt " + p1.nr + " schon vorhanden");
                        }

                        if (KafkaIOProperties.isPPNrTest()) {
                          if (p.getInternalPs() == 0) {
                            addException(5003, "amtlicher Punkt " + p.nr + " wird umnummeriert!");
                          }
                        }
                      }

                      // The old-to-new mapping goes into UMNUM, and the point is queued in
                      // DataBase.UMNUM even when it keeps its number.
                      if (fehler == 0) {
                        UMNUM.put(new Long(p.nr), new Long(p.getUmnum()));
                      }
                      DataBase.UMNUM.addElement(p);
                      break;
                    }

                    default:
                      break;

                  } // CASE
                  break;
                }

                case DatLine.BLOCK_BEDINGUNG: {

                  if (elementKennung == -1) {
                    elementKennung = dLine.getErrorKennZiffer();
                  }

                  Bedingung b = dLine.toBedingung();

                  long p1i = dLine.getP1();
                  long p2i = dLine.getP2();
                  long p3i = dLine.getP3();

                  // Up to three condition points are resolved. Any unknown number stops the
                  // condition after the found points have been marked as used.
                  if (p1i != 0 && (b.p1 = (Punkt) P.get(p1i)) == null) {
                    addException(5006, p1i);
                    fehler = 1;
                  }

                  if (p2i != 0 && (b.p2 = (Punkt) P.get(p2i)) == null) {
                    addException(5007, p2i);
                    fehler = 1;
                  }

                  if (p3i != 0 && (b.p3 = (Punkt) P.get(p3i)) == null) {
                    addException(5008, p3i);
                    fehler = 1;
                  }

                  if (b.p1 != null) {
                    b.p1.setUsed(true);
                  }
                  if (b.p2 != null) {
                    b.p2.setUsed(true);
                  }
                  if (b.p3 != null) {
                    b.p3.setUsed(true);
                  }

                  if (fehler != 0) {
                    break;
                  }

                  // Required points fall through by code: 1, 2, 4 and 6 need all three, 0, 3 and 5
                  // need the first two, 9 needs the first, and other codes are invalid. Example:
                  // code 4 without a third point fails.
                  switch (elementKennung) {
                    case 1:
                    case 2:
                    case 4:
                    case 6:
                      if (p3i == 0) {
                        addException(5008, p3i);
                        fehler = 1;
                      }

                    case 0:
                    case 3:
                    case 5:

                      if (p2i == 0) {
                        addException(5007, p2i);
                        fehler = 1;
                      }

                    case 9:

                      if (p1i == 0) {
                        addException(5006, p1i);
                        fehler = 1;
                      }
                      break;

                    default:
                      addException(5001, "ung\u00fcltige Bedingungsart");
                      fehler = 1;
                      break;

                  } // case

                  if (fehler != 0) {
                    break;
                  }

                  if (b.getBemerkung() != null) {
                    parseBemerkung(b);
                  }

                  // The measure value only gives warnings: codes 1 and 2 must not have one, and
                  // codes 4 and 5 must.
                  switch (elementKennung) {
                    case 1:
                    case 2:
                      if (b.l != 0) {
                        addException(5009, "Ma\u00dfangabe ung\u00fcltig");
                      }
                      break;
                    case 4:
                    case 5:
                      if (b.l == 0) {
                        addException(5009, "Ma\u00dfangabe fehlt");
                      }
                      break;
                    default:
                      break;
                  }

                  // Code 0 lines need a preceding parallel reference, and code 9 lines a preceding
                  // arc. All other codes become that reference, so several code 0 lines can share
                  // one reference line.
                  switch (elementKennung) {
                    case 0:
                      if (lastBedingung == null
                          || lastBedingung.ba != Bedingung.BEZUG_PARALLELE) {
                        addException(5001, "Bezugsgerade fehlt");
                        fehler = 1;
                      }
                      break;
                    case 9:
                      if (lastBedingung == null
                          || lastBedingung.ba != Bedingung.BOGEN) {
                        addException(5001, "Bezugsbogen fehlt");
                        fehler = 1;
                      }

                      break;
                    default:
                      lastBedingung = b;

                      break;

                  }

                  if (fehler != 0) {
                    break;
                  }

                  saveBedingung(b);

                  break;
                }

                // Value lines outside the blocks handled here are discarded without a message.
                default:

                  // VERWORFEN

                  break;

              } // END switch (block)
              break;

            case 2: { // Variablenzeile

              // Variable lines set header values, open containers and objects, or change state for
              // the lines that follow.
              String varWert = dLine.getVariableWert();

              switch (dLine.getVariable()) {
                case DatLine.VAR_STEUERDATEN:
                  break;

                // The version text is read by its first and third characters. "1.0" gives 0, "1.2"
                // gives 1, and "1.4" gives 2, all with the Alk model; "2.x" gives 3 with Alkis,
                // and any other major gives 0 with Alk. Text too short to parse is reported, and
                // the raw text is stored first.
                case DatLine.VAR_KAFDATVERSION: // c!KafDatVersion

                  if (varWert == null || varWert.length() == 0) {
                    KafkaIOProperties.datVersion = 0;
                    break;
                  }

                  try {
                    DataBase.kafDatVersion = varWert;
                    int vers1 = Integer.parseInt(varWert.substring(0, 1));
                    int vers2 = Integer.parseInt(varWert.substring(2, 3));

                    if (vers1 == 1) {
                      if (vers2 < 1) {
                        KafkaIOProperties.datVersion = 0;
                      }
                      else if (vers2 < 4) {
                        KafkaIOProperties.datVersion = 1;
                      }
                      else {
                        KafkaIOProperties.datVersion = 2;
                      }
                      DataBase.model = Alk.getInstance();
                    }
                    else if (vers1 == 2) {
                      KafkaIOProperties.datVersion = 3;
                      DataBase.model = Alkis.getInstance();
                    }
                    else {
                      KafkaIOProperties.datVersion = 0;
                      DataBase.model = Alk.getInstance();
                    }

                    // The point model follows the model chosen by the version.
                    currentPunktModel = DataBase.model.getModel();

                  }
                  catch (Exception exc) {
                    addException(2, "Fehler beim Auswerten der Variablen C!KafDatVersion:");
                  }

                  break;

                // These header variables are copied into DataBase unchanged.
                case DatLine.VAR_VERMSTELLE:
                  DataBase.vermStelle = varWert;
                  break;

                case DatLine.VAR_ADRESSE_1:
                  DataBase.adresse_1 = varWert;
                  break;

                case DatLine.VAR_ADRESSE_2:
                  DataBase.adresse_2 = varWert;
                  break;

                case DatLine.VAR_ADRESSE_3:
                  DataBase.adresse_3 = varWert;
                  break;

                case DatLine.VAR_BEARBEITER:
                  DataBase.bearbeiter = varWert;
                  break;

                case DatLine.VAR_GEMEINDE:
                  DataBase.gemeinde = varWert;
                  break;

                case DatLine.VAR_GEMARKUNG:
                  DataBase.gemarkung = varWert;
                  break;

                case DatLine.VAR_FLUR:
                  DataBase.flur = varWert;
                  break;

                case DatLine.VAR_FLURSTUECK:
                  DataBase.flurstueck = varWert;
                  break;

                case DatLine.VAR_GELHOEHE:
                  // A non-numeric value raises NumberFormatException, which the loop reports as an
                  // unreadable line. From version 2 on, the value is still taken, with a hint.
                  DataBase.setGelHoehe(Double.valueOf(varWert));
                  if (KafkaIOProperties.datVersion >= 2) {
                    addException(2, "Die Gel\u00e4ndeh\u00f6he ist ab KafPlot-Version 1.4 in der zeiten Steuerdatenzeile vorzunehmen");
                  }
                  break;

                case DatLine.VAR_KATASTERAMT:

                  // An unknown office name is reported. A known office with its own marker
                  // settings loads them into vermarkungen.properties.
                  if (varWert != null && varWert.length() > 0) {
                    DataBase.katasterAmt = varWert;

                    {
                      KatAmt katAmt = KatAmt.getKatAmt(DataBase.katasterAmt);
                      if (katAmt == null) {
                        addException(2, "unbekanntes Katasteramt: " + DataBase.katasterAmt + ". \u00dcberp\u00fcfen Sie die Einstellungen in der Datei: aemter.properties.");
                      }
                      else if (katAmt.vatProperties != null) {
                        PropertyLoader loader = new PropertyLoader();
                        loader.loadProperties("vermarkungen.properties", katAmt.vatProperties);
                      }
                    }
                  }
                  break;

                case DatLine.VAR_ANTRAG:
                  DataBase.antrag = varWert;
                  break;

                case DatLine.VAR_KOOSYSTEM:
                  DataBase.kooSystemName = varWert;
                  break;

                case DatLine.VAR_MODEL:

                  // ALK and ALKIS are matched ignoring case, other non-empty names are reported,
                  // and an empty value keeps the model. The point model is refreshed in every
                  // case.
                  if (varWert.equalsIgnoreCase("ALK")) {
                    DataBase.model = Alk.getInstance();
                  }
                  else if (varWert.equalsIgnoreCase("ALKIS")) {
                    DataBase.model = Alkis.getInstance();
                  }
                  else if (varWert.length() > 0) {
                    addException("unbekanntes KatasterModell: " + varWert);
                  }
                  currentPunktModel = DataBase.model.getModel();
                  break;

                case DatLine.VAR_DATEN:
                  try {
                    // Sets the check switches used later, such as the parameter, number and
                    // identity tests, so it must come before the lines those checks apply to.
                    KafkaIOProperties.setVars(varWert);
                  }
                  catch (NumberFormatException nfe) {
                    addException(2, nfe.getMessage());
                  }
                  DataBase.isTested = KafkaIOProperties.isFullTested();
                  DataBase.daten = varWert;

                  break;

                case DatLine.VAR_NAS_FILE:
                  try {
                    if (varWert != null && varWert.length() > 0) {
                      DataBase.addNasFile(varWert);
                    }
                  }
                  catch (Exception e) {
                    addException(2, e.getMessage());
                  }
                  break;

                case DatLine.VAR_KVZ:
                  // The three register variables are accepted only inside a point block and differ
                  // in the status they stamp: 0, 1 or 2.
                  if (block == DatLine.BLOCK_PUNKTE || block == DatLine.BLOCK_PUNKTE_ERW) {
                    kvzRiss = varWert;
                    kvzStatus = 0;
                  }
                  else {
                    addException(2, "Angaben zum Koordinatenverzeichnis nur innerhalb des Punktblockes m\u00f6glich");
                  }

                  break;

                case DatLine.VAR_SAP:

                  if (block == DatLine.BLOCK_PUNKTE || block == DatLine.BLOCK_PUNKTE_ERW) {
                    kvzRiss = varWert;
                    kvzStatus = 1;
                  }
                  else {
                    addException(2, "Angaben zum Koordinatenverzeichnis nur innerhalb des Punktblockes m\u00f6glich");
                  }

                  break;

                case DatLine.VAR_KATNEU:
                  if (block == DatLine.BLOCK_PUNKTE || block == DatLine.BLOCK_PUNKTE_ERW) {
                    kvzRiss = varWert;
                    kvzStatus = 2;
                  }
                  else {
                    addException(2, "Angaben zum Koordinatenverzeichnis nur innerhalb des Punktblockes m\u00f6glich");
                  }

                  break;

                case DatLine.VAR_ALK:
                  // These two switch only the point parameter model code, not DataBase.model.
                  currentPunktModel = 1;
                  break;

                case DatLine.VAR_ALKIS:
                  currentPunktModel = 2;
                  break;

                case DatLine.VAR_BLATT:
                  // A new sheet opens a fresh Riss of the current list's type and puts it in its
                  // table. It is refused while an orthogonal line or arc is open and reported
                  // outside the lists handled here.
                  if (orthoStart || bogenStart) {
                    if (orthoStart) {
                      addException(2, "Blattwechsel innerhalb einer orthogonalen Linie  nicht m\u00f6glich");
                    }
                    if (bogenStart) {
                      addException(2, "Blattwechsel innerhalb eines Bogenschlags nicht m\u00f6glich");
                    }
                  }
                  else {
                    switch (liste) {
                      case DatLine.LISTE_POLAR:
                        polarRiss = new Riss(varWert, RissInfo.MESSUNGEN, RissInfo.LISTE_POLAR);
                        lastRiss = polarRiss;
                        saveContainer(polarRiss, DataBase.MP);
                        break;
                      case DatLine.LISTE_GPS:
                        gpsRiss = new Riss(varWert, RissInfo.MESSUNGEN, RissInfo.LISTE_GPS);
                        lastRiss = gpsRiss;
                        saveContainer(gpsRiss, DataBase.MG);
                        break;
                      case DatLine.LISTE_EIGENE:
                        messbandRiss = new Riss(varWert, RissInfo.MESSUNGEN, RissInfo.LISTE_EIGENE);
                        lastRiss = messbandRiss;
                        saveContainer(messbandRiss, DataBase.MM);
                        break;
                      case DatLine.LISTE_VORGABEN:
                        vorgabeRiss = new Riss(varWert, RissInfo.MESSUNGEN, RissInfo.LISTE_VORGABEN);
                        lastRiss = vorgabeRiss;
                        saveContainer(vorgabeRiss, DataBase.MV);
                        break;
                      case DatLine.LISTE_EINRECHNUNG:
                        einrechenRiss = new Riss(varWert, RissInfo.MESSUNGEN, RissInfo.LISTE_EINRECHNUNG);
                        lastRiss = einrechenRiss;
                        saveContainer(einrechenRiss, DataBase.ME);
                        break;
                      case DatLine.LISTE_NIVELLEMENT:
                        nivellementRiss = new Riss(varWert, RissInfo.HOEHEN, RissInfo.LISTE_NIVELLEMENT);
                        lastRiss = nivellementRiss;
                        saveContainer(nivellementRiss, DataBase.HN);
                        break;
                      case DatLine.LISTE_POLARHOEHEN:
                        polarhoehenRiss = new Riss(varWert, RissInfo.HOEHEN, RissInfo.LISTE_POLARHOEHEN);
                        lastRiss = polarhoehenRiss;
                        saveContainer(polarhoehenRiss, DataBase.HP);
                        break;
                      case DatLine.LISTE_HOMOGENISIERUNG:
                        homogenisierungRiss = new Riss(varWert, RissInfo.BEDINGUNGEN, RissInfo.LISTE_HOMOGENISIERUNG);
                        lastRiss = homogenisierungRiss;
                        saveContainer(homogenisierungRiss, DataBase.BH);
                        break;
                      case DatLine.LISTE_BEDINGUNGEN:
                        bedingungRiss = new Riss(varWert, RissInfo.BEDINGUNGEN, RissInfo.LISTE_BEDINGUNGEN);
                        lastRiss = bedingungRiss;
                        saveContainer(bedingungRiss, DataBase.BB);
                        break;
                      default:
                        addException("Blatt au\u00dferhalb einer g\u00fcltigen Liste");
                        break;
                    }
                  }

                  break;

                case DatLine.VAR_RISS:
                  // Inside the transformation block, RISS only names the systems created later and
                  // gives them status 2; elsewhere it opens a new Riss, but only in the evidence
                  // list.
                  if (block == DatLine.BLOCK_TRAFO) {
                    trafoSystemStatus = 2;
                    trafoSystemName = varWert;
                    break;
                  }
                  if (orthoStart || bogenStart) {
                    if (orthoStart) {
                      addException(2, "Risswechsel innerhalb einer orthogonalen Linie  nicht m\u00f6glich");
                    }
                    if (bogenStart) {
                      addException(2, "Risswechsel innerhalb eines Bogenschlags nicht m\u00f6glich");
                    }
                  }
                  else {
                    switch (liste) {
                      case DatLine.LISTE_NACHWEIS:
                        katasterRiss = new Riss(varWert, RissInfo.NACHWEIS, RissInfo.LISTE_NACHWEIS);
                        lastRiss = katasterRiss;
                        saveContainer(katasterRiss, DataBase.MK);
                        break;
                      default:
                        addException("Riss au\u00dferhalb einer g\u00fcltigen Liste");
                        break;
                    }
                  }

                  break;

                case DatLine.VAR_TRAFO:
                  trafoSystemStatus = 8;
                  trafoSystemName = varWert;
                  break;

                case DatLine.VAR_DIGIT:
                  trafoSystemStatus = 9;
                  trafoSystemName = varWert;
                  break;

                case DatLine.VAR_ALB:

                  // Object variables are refused inside an open polygon. If parsing fails, gObj
                  // keeps the previous object, so the following lines still attach to it; ALB and
                  // FLST parse the same type but go to different tables.
                  if (polyStart) {
                    addException(2, "Objektwechsel innerhalb eines Umringpolygons nicht m\u00f6glich");
                    break;
                  }

                  try {
                    gObj = (Flurstueck) Flurstueck.parseDatLine(varWert);
                    saveContainer( (Flurstueck) gObj, DataBase.ALB);
                  }
                  catch (IException obje) {
                    addException(2, obje.getMessage());
                  }

                  break;

                case DatLine.VAR_FLST:
                  if (polyStart) {
                    addException(2, "Objektwechsel innerhalb eines Umringpolygons nicht m\u00f6glich");
                    break;
                  }

                  try {
                    gObj = (Flurstueck) Flurstueck.parseDatLine(varWert);
                    saveContainer( (Flurstueck) gObj, DataBase.FLST);
                  }
                  catch (IException obje) {
                    addException(2, obje.getMessage());
                  }
                  break;

                case DatLine.VAR_GBBL:
                  try {
                    // A repeated land-register sheet is reported but still passed to put.
                    Grundbuchblatt gb = (Grundbuchblatt) Grundbuchblatt.parseDatLine(varWert);
                    if (DataBase.BUCH.get(gb) != null) {
                      addException(2, "Grundbuchblatt " + gb.toString() + " ist doppelt vergeben");
                    }
                    DataBase.BUCH.put(gb);
                  }
                  catch (Exception e) {
                    addException(2, e.getMessage());
                  }

                  break;

                case DatLine.VAR_NAME:
                  try {
                    // A name is attached to the land-register sheet with its number, which must
                    // have been read earlier.
                    Name n = Name.parseDatLine(varWert);
                    Grundbuchblatt gb = (Grundbuchblatt) DataBase.BUCH.get(n.getGrundbuchblatt());
                    if (gb == null) {
                      addException(2
                                   , "Grundbuchblattnummer " + n.getGrundbuchblatt() + " nicht gefunden");
                    }
                    else {
                      gb.addElement(n);
                    }
                  }
                  catch (Exception e) {
                    addException(2, e.getMessage());
                  }

                  break;

                case DatLine.VAR_NUTZ:
                  if (polyStart) {
                    addException(2, "Objektwechsel innerhalb eines Umringpolygons nicht m\u00f6glich");
                    break;
                  }

                  try {
                    gObj = (Nutzung) Nutzung.parseDatLine(varWert);
                    saveContainer( (Nutzung) gObj, DataBase.NUTZ);
                  }
                  catch (Exception e) {
                    addException(2, e.getMessage());
                  }

                  break;

                case DatLine.VAR_BODENSCHAETZUNG:
                  if (polyStart) {
                    addException(2, "Objektwechsel innerhalb eines Umringpolygons nicht m\u00f6glich");
                    break;
                  }

                  try {
                    gObj = (BodenSchaetzung) BodenSchaetzung.parseDatLine(varWert);
                    saveContainer( (BodenSchaetzung) gObj, DataBase.BODEN);
                  }
                  catch (Exception e) {
                    addException(2, e.getMessage());
                  }

                  break;

                case DatLine.VAR_GEB:
                  if (polyStart) {
                    addException(2, "Objektwechsel innerhalb eines Umringpolygons nicht m\u00f6glich");
                    break;
                  }

                  try {
                    gObj = (Gebaeude) Gebaeude.parseDatLine(varWert);
                    saveContainer( (Gebaeude) gObj, DataBase.GEB);
                  }
                  catch (IException ge) {
                    addException(2, ge.getMessage());
                  }

                  break;

                case DatLine.VAR_GKZ:
                  // Building markers need a current object. If that object is not a Gebaeude, the
                  // cast fails and the exception is reported.
                  if (gObj == null) {
                    addException(2
                                 , "Dem Geb\u00e4udekennzeichen mu\u00df die Angabe eines Geb\u00e4udes vorhergehen");
                    break;
                  }

                  try {
                    ( (Gebaeude) gObj).addKennzeichen(GebaeudeKennzeichen.parseDatLine(varWert));
                  }
                  catch (Exception e) {
                    addException(2, e.getMessage());
                  }

                  break;

                case DatLine.VAR_TOP:
                  if (polyStart) {
                    addException(2, "Objektwechsel innerhalb eines Umringpolygons nicht m\u00f6glich");
                    break;
                  }

                  try {
                    gObj = (TopObject) TopObject.parseDatLine(varWert);
                    saveContainer( (TopObject) gObj, DataBase.TOP);
                  }
                  catch (IException ge) {
                    addException(2, ge.getMessage());
                  }

                  break;

                case DatLine.VAR_KATGMD:
                  // These parse results are not kept here; exceptions thrown by the parsers reach
                  // the handlers at the end of the loop.
                  Gemeinde.parseDatLine(varWert);

                  break;

                case DatLine.VAR_KATGMK:
                  Gemarkung.parseDatLine(varWert);

                  break;

                case DatLine.VAR_KATLAG:
                  Strasse.parseDatLine(varWert);

                  break;

                case DatLine.VAR_OTXT:
                  // Texts and symbols decorate the current object and need one to exist.
                  if (gObj == null) {
                    addException(2
                                 , "Dem Objekttext mu\u00df die Angabe eines Objektes vorhergehen");
                    break;
                  }

                  try {
                    gObj.addDecor((ObjectDecor) ObjectText.parseDatLine(varWert));
                  }
                  catch (Exception e) {
                    addException(2, e.getMessage());
                  }

                  break;

                case DatLine.VAR_OSYM:
                  if (gObj == null) {
                    addException(2
                                 , "Dem Objektsymbol mu\u00df die Angabe eines Objektes vorhergehen");
                    break;
                  }

                  try {
                    gObj.addDecor((ObjectDecor) ObjectSymbol.parseDatLine(varWert));
                  }
                  catch (Exception e) {
                    addException(2, e.getMessage());
                  }

                  break;

                case DatLine.VAR_OATT: {
                  if (gObj == null) {
                    addException(2, "Den Objektattributen mu\u00df die Angabe eines Objektes vorhergehen");
                    break;
                  }

                  String tok = "";

                  try {

                    int ind;

                    // Whitespace-separated name=value tokens, with underscores in values becoming
                    // spaces: "BEZ=Alte_Muehle" sets BEZ to "Alte Muehle". A non-null result from
                    // setAttribute means the name was already set. A token without '=' fails in
                    // substring, and tokens before it stay set.
                    for (StringTokenizer tk = new StringTokenizer(varWert); tk.hasMoreTokens(); ) {
                      tok = tk.nextToken();

                      ind = tok.indexOf('=');

                      if (gObj.setAttribute(tok.substring(0, ind), tok.substring(ind + 1).replace('_', ' ')) != null) {
                        addException(2, "Attribute " + tok.substring(0, ind) + " mehrfach gesetzt");
                      }
                    }
                  }
                  catch (Exception e) {
                    addException(2, "Fehler beim Auswerten des Attributes: " + tok);
                  }

                  break;
                }

                // List variables open a named Riss of their type, register it and set liste, so
                // later measurements and sheets use that list.
                case DatLine.VAR_POLAR:
                  polarRiss = new Riss(varWert, RissInfo.MESSUNGEN, RissInfo.LISTE_POLAR);
                  lastRiss = polarRiss;
                  saveContainer(polarRiss, DataBase.MP);
                  liste = DatLine.LISTE_POLAR;
                  break;

                case DatLine.VAR_GPS:
                  gpsRiss = new Riss(varWert, RissInfo.MESSUNGEN, RissInfo.LISTE_GPS);
                  lastRiss = gpsRiss;
                  saveContainer(gpsRiss, DataBase.MG);
                  liste = DatLine.LISTE_GPS;
                  break;

                case DatLine.VAR_EIGENE:
                  messbandRiss = new Riss(varWert, RissInfo.MESSUNGEN, RissInfo.LISTE_EIGENE);
                  lastRiss = messbandRiss;
                  saveContainer(messbandRiss, DataBase.MM);
                  liste = DatLine.LISTE_EIGENE;
                  break;

                case DatLine.VAR_NACHWEIS:
                  katasterRiss = new Riss(varWert, RissInfo.NACHWEIS, RissInfo.LISTE_NACHWEIS);
                  lastRiss = katasterRiss;
                  saveContainer(katasterRiss, DataBase.MK);
                  liste = DatLine.LISTE_NACHWEIS;
                  break;

                case DatLine.VAR_VORGABEN:
                  einrechenRiss = new Riss(varWert, RissInfo.MESSUNGEN, RissInfo.LISTE_EINRECHNUNG);
                  lastRiss = einrechenRiss;
                  saveContainer(einrechenRiss, DataBase.ME);
                  liste = DatLine.LISTE_EINRECHNUNG;
                  break;

                case DatLine.VAR_EINRECHNUNG:
                  vorgabeRiss = new Riss(varWert, RissInfo.MESSUNGEN, RissInfo.LISTE_VORGABEN);
                  lastRiss = vorgabeRiss;
                  saveContainer(vorgabeRiss, DataBase.MV);
                  liste = DatLine.LISTE_VORGABEN;
                  break;

                case DatLine.VAR_NIVELLEMENT:
                  nivellementRiss = new Riss(varWert, RissInfo.HOEHEN, RissInfo.LISTE_NIVELLEMENT);
                  lastRiss = nivellementRiss;
                  saveContainer(nivellementRiss, DataBase.HN);
                  liste = DatLine.LISTE_NIVELLEMENT;
                  break;

                case DatLine.VAR_POLARHOEHEN:
                  polarhoehenRiss = new Riss(varWert, RissInfo.HOEHEN, RissInfo.LISTE_POLARHOEHEN);
                  lastRiss = polarhoehenRiss;
                  saveContainer(polarhoehenRiss, DataBase.HP);
                  liste = DatLine.LISTE_POLARHOEHEN;
                  break;

                case DatLine.VAR_HOMOGENISIERUNG:
                  homogenisierungRiss = new Riss(varWert, RissInfo.BEDINGUNGEN, RissInfo.LISTE_HOMOGENISIERUNG);
                  lastRiss = homogenisierungRiss;
                  saveContainer(homogenisierungRiss, DataBase.BH);
                  liste = DatLine.LISTE_HOMOGENISIERUNG;
                  break;

                case DatLine.VAR_BEDINGUNGEN:
                  bedingungRiss = new Riss(varWert, RissInfo.BEDINGUNGEN, RissInfo.LISTE_BEDINGUNGEN);
                  lastRiss = bedingungRiss;
                  saveContainer(bedingungRiss, DataBase.BB);
                  liste = DatLine.LISTE_BEDINGUNGEN;
                  break;

                default:
                  addException(2, "ung\u00fcltiger Variablenname");
                  break;
              }
              break;
            }

            case DatLine.BLOCK: // Blockanfang
              // A new block while one is open is reported and replaces it. The static DatLine
              // format is set from the line's format string and the block's definition, and all
              // later value lines are parsed with it.
              if (block != DatLine.BLOCK_KEIN) {
                addException(3, "fehlendes Blockende");
              }
              block = dLine.getBlock();
              DatLine.setFormat(new DatLineFormat(dLine.getFormatString(), DatLine.getFormatDef(block))); // setzen & speichern
              break;

            case DatLine.BLOCKENDE: // Blockende
              if (block == DatLine.BLOCK_KEIN) {
                addException(3, "Blockende au\u00dferhalb eines Blockes");
              }
              // Ending the transformation block stores the system under construction, so the last
              // system is not lost.
              if (block == DatLine.BLOCK_TRAFO && trafoSystem != null) {
                DataBase.T.addElement(trafoSystem);
                trafoSystem = null;
              }
              block = DatLine.BLOCK_KEIN;
              break;

            case DatLine.LISTE: // Listenanfang

              // Starting a list while one is open is reported and replaces it.
              if (liste != DatLine.LISTE_KEIN) {
                addException(5, "fehlendes Listenende");
              }
              liste = dLine.getListe();
              break;

            case DatLine.LISTEENDE: // Listenende

              if (liste == DatLine.LISTE_KEIN) {
                addException(5, "Listenende au\u00dferhalb einer Liste");
              }

              // Ending a list also ends polygon chaining.
              liste = DatLine.LISTE_KEIN;
              lastLinie = null;

              break;

            default:
              break;

          } // END first switch
          // Progress adds one character per line ending; the three header lines add nothing.
          readedBytes += line.length() + 1;
          super.setFileProgress(readedBytes);

        }
      }
      catch (IFileInputException exc) {
        addException(5001, "Zeile kann nicht interpretiert werden, " + exc.getMessage());
        continue;
      }
      catch (NumberFormatException exc) {
        addException(5001, "Zeile kann nicht interpretiert werden, " + exc.getMessage());
        continue;
      }
      catch (Exception exc) {
        exc.printStackTrace();
      }

    }

    // TEST AUF AUTOMATISCH GENERIERTE PUNKTE.
    if (KafkaIOProperties.datVersion == 0 && KafkaIOProperties.isAutoPa()) {
      PunktParameterALK pp;
      for (Enumeration e = DataBase.P.elements(); e.hasMoreElements(); ) {
        Punkt p = (Punkt) e.nextElement();
        if (p.nr > 99999) {
          pp = new PunktParameterALK();
          pp.setPa( (int) ( (p.nr % 1000000) / 100000));
          p.initParameter(pp);
        }
      }
    }

    // ENDE Test

    super.setProgress(100);

    try {
      reader.close();
    }
    catch (IOException exc) {
      addException("Datei konnte nicht ordnungsgem\u00e4\u00df geschlossen werden");
    }

  }

  /**
   * Maps the control data's IGK to the internal coordinate system code.
   */
  public int getKooSystem() {
    return KoordinatenSystem.getSystemFromKafka(DataBase.steuerDaten.getIGK());
  }

  /**
   * Message without a line position, used where no line context applies.
   */
  private void addException(String str) {
    super.addException(new IFileInputException("Datei: " + inFile.getName()
        + "\n     " + str));
  }

  /**
   * Standard message for a point number that could not be found.
   */
  private void addException(int block, long index) {
    addException(block, "     Punkt: " + index + " nicht gefunden");
  }

  /**
   * The first argument is a message code, such as 2, 3, 5 or 5001 to 5010 here. It is passed with
   * the current block and element code to DatLine.getElementString, and the current line number is
   * added.
   */
  private void addException(int block, String str) {

    super.addException(new IFileInputException("Datei: " + inFile.getName()
        + "  Zeile: " + GeoNumberFormat.nr.format(reader.getLineNumber())
        + "  Element: "
        + DatLine.getElementString(block, this.block, elementKennung)
        + "\n     " + str));
  }

  /**
   * Lines need a current object. If the object rejects a line, this is reported, but the object's
   * foil is still applied to the line.
   */
  private void saveLinie(Linie l) {
    if (gObj == null) {
      addException(5001, "Linie au\u00dferhalb eines Objektes");
    }
    else {
      try {
        gObj.addElement(l);
      }
      catch (Exception x) {
        addException(5001, "Linie au\u00dferhalb eines g\u00fcltigen Objektes");
      }
      regularLinieFolie(l, gObj.getFolie());
    }
  }

  /**
   * A line without its own foil (0 or less) takes a positive object foil; for example, object foil
   * 11 and line foil 0 give 11.
   */
  private void regularLinieFolie(Linie l, int folie) {
    if (folie > 0 && l.getFolie() <= 0) {
      LinieParameter lp = l.getParameter();
      lp.setFolie(folie);
      l.setParameter(lp);
    }
  }
  
  /**
   * Outside a list, the measurement type chooses the Riss. Orthogonal, distance, brace and arc
   * types go to the tape Riss, polar types to the polar Riss, and coordinate differences to the
   * GPS Riss; other types are not stored. Inside a list, the list decides and its points are
   * flagged by list type, except in the preset and calculation lists.
   */
  private void saveMessung(Messung m) {

    switch (liste) {

      case DatLine.LISTE_KEIN: // keine Listenangabe

        switch (m.getMessungsArt()) {

          case Messung.ORTHO_PUNKT:
          case Messung.ORTHO_ANFANG:
          case Messung.STRECKE:
          case Messung.STREBE:
          case Messung.BOGENSCHLAG:
          case Messung.ORTHO_ENDE:

            if (messbandRiss == null) {
              messbandRiss =  new Riss( RissInfo.MESSUNGEN
                                        , RissInfo.LISTE_EIGENE);

              lastRiss = messbandRiss;
              saveContainer(messbandRiss, DataBase.MM);
            }
            messbandRiss.addElement(m);
            break;

          case Messung.POLARAUFNAHME:
          case Messung.ORIENTIERTE_RICHTUNG:

            if (polarRiss == null) {
              polarRiss =  new Riss( RissInfo.MESSUNGEN
                                     , RissInfo.LISTE_POLAR);

              lastRiss = polarRiss;
              saveContainer(polarRiss, DataBase.MP);
            }
            polarRiss.addElement(m);
            break;

          case Messung.KOORDINATENDIFFERENZ:

            if (gpsRiss == null) {
              gpsRiss =  new Riss( RissInfo.MESSUNGEN
                                   , RissInfo.LISTE_GPS);
              lastRiss = gpsRiss;
              saveContainer(gpsRiss, DataBase.MG);
            }

            gpsRiss.addElement(m);

            break;

          default:
            break;

        } // CASE

        break;

      case DatLine.LISTE_POLAR:

        if (polarRiss == null) {
          polarRiss =  new Riss( RissInfo.MESSUNGEN
                                 , RissInfo.LISTE_POLAR);
          lastRiss = polarRiss;
          saveContainer(polarRiss, DataBase.MP);
        }

        if (m.ps != null) {
          m.ps.setPolarPunkt(true);
        }
        if (m.pz != null) {
          m.pz.setPolarPunkt(true);
        }

        polarRiss.addElement(m);

        break;

      case DatLine.LISTE_GPS:

        if (gpsRiss == null) {
          gpsRiss =  new Riss( RissInfo.MESSUNGEN
                               , RissInfo.LISTE_GPS);
          lastRiss = gpsRiss;
          saveContainer(gpsRiss, DataBase.MG);
        }

        if (m.ps != null) {
          m.ps.setGpsPunkt(true);
        }
        if (m.pz != null) {
          m.pz.setGpsPunkt(true);
        }

        gpsRiss.addElement(m);

        break;

      case DatLine.LISTE_EIGENE:

        if (messbandRiss == null) {
          messbandRiss =  new Riss( RissInfo.MESSUNGEN
                                    , RissInfo.LISTE_EIGENE);
          lastRiss = messbandRiss;
          saveContainer(messbandRiss, DataBase.MM);
        }

        if (m.ps != null) {
          m.ps.setEigenePunkt(true);
        }
        if (m.pz != null) {
          m.pz.setEigenePunkt(true);
        }

        messbandRiss.addElement(m);

        break;

      case DatLine.LISTE_NACHWEIS:

        if (katasterRiss == null) {
          katasterRiss =  new Riss( RissInfo.NACHWEIS
                                    , RissInfo.LISTE_NACHWEIS);
          lastRiss = katasterRiss;
          saveContainer(katasterRiss, DataBase.MK);
        }

        if (m.ps != null) {
          m.ps.setNachweisPunkt(true);
        }
        if (m.pz != null) {
          m.pz.setNachweisPunkt(true);
        }

        katasterRiss.addElement(m);

        break;

      case DatLine.LISTE_VORGABEN:

        if (vorgabeRiss == null) {
          vorgabeRiss =  new Riss( RissInfo.MESSUNGEN
                                   , RissInfo.LISTE_VORGABEN);
          lastRiss = vorgabeRiss;
          saveContainer(vorgabeRiss, DataBase.MV);
        }

        vorgabeRiss.addElement(m);

        break;

      case DatLine.LISTE_EINRECHNUNG:

        if (einrechenRiss == null) {
          einrechenRiss =  new Riss( RissInfo.MESSUNGEN
                                     , RissInfo.LISTE_EINRECHNUNG);
          lastRiss = einrechenRiss;
          saveContainer(einrechenRiss, DataBase.ME);
        }

        einrechenRiss.addElement(m);

        break;

      default:

        addException(5001, "Messung au\u00dferhalb einer g\u00fcltigen Liste");
        break;
    } // Switch

  }

  /**
   * Conditions outside any list go to the condition Riss, like those in the condition list;
   * homogenization lists have their own Riss, and any other list is reported.
   */
  private void saveBedingung(Bedingung b) {
    switch (liste) {
      case DatLine.LISTE_KEIN:
      case DatLine.LISTE_BEDINGUNGEN:

        if (bedingungRiss == null) {
          bedingungRiss =  new Riss( RissInfo.BEDINGUNGEN
                                     , RissInfo.LISTE_BEDINGUNGEN);
          lastRiss = bedingungRiss;
          saveContainer(bedingungRiss, DataBase.BB);
        }

        bedingungRiss.addElement(b);

        break;

      case DatLine.LISTE_HOMOGENISIERUNG:

        if (homogenisierungRiss == null) {
          homogenisierungRiss =  new Riss( RissInfo.BEDINGUNGEN
                                           , RissInfo.LISTE_HOMOGENISIERUNG);
          lastRiss = homogenisierungRiss;
          saveContainer(homogenisierungRiss, DataBase.BH);
        }

        homogenisierungRiss.addElement(b);

        break;

      default:

        addException(5001, "Bedingung au\u00dferhalb einer g\u00fcltigen Liste");
        break;
    }
  }

  /**
   * Outside a list, height type 1 goes to levelling and types 2 and 3 to polar heights, while
   * other types are not stored. Inside a list, the list chooses.
   */
  private void saveHoehe(Hoehe h) {

    switch (liste) {

      case DatLine.LISTE_KEIN: // keine Listenangabe

        switch (h.getArt()) {

          case 1:

            if (nivellementRiss == null) {
              nivellementRiss =  new Riss( RissInfo.HOEHEN
                                           , RissInfo.LISTE_NIVELLEMENT);
              lastRiss = nivellementRiss;
              saveContainer(nivellementRiss, DataBase.HN);
            }

            nivellementRiss.addElement(h);

            break;

          case 2:
          case 3:

            if (polarhoehenRiss == null) {
              polarhoehenRiss =  new Riss( RissInfo.HOEHEN
                                           , RissInfo.LISTE_POLARHOEHEN);
              lastRiss = polarhoehenRiss;
              saveContainer(polarhoehenRiss, DataBase.HP);
            }

            polarhoehenRiss.addElement(h);

            break;

          default:
            break;
        }

        break;

      case DatLine.LISTE_NIVELLEMENT:

        if (nivellementRiss == null) {
          nivellementRiss =  new Riss( RissInfo.HOEHEN
                                       , RissInfo.LISTE_NIVELLEMENT);
          lastRiss = nivellementRiss;
          saveContainer(nivellementRiss, DataBase.HN);
        }

        nivellementRiss.addElement(h);

        break;

      case DatLine.LISTE_POLARHOEHEN:

        if (polarhoehenRiss == null) {
          polarhoehenRiss =  new Riss( RissInfo.HOEHEN
                                       , RissInfo.LISTE_POLARHOEHEN);
          lastRiss = polarhoehenRiss;
          saveContainer(polarhoehenRiss, DataBase.HP);
        }

        polarhoehenRiss.addElement(h);

        break;

      default:

        addException(5001, "H\u00f6he au\u00dferhalb einer g\u00fcltigen Liste");
        break;
    }

  }

  /**
   * Rejections from the table are reported instead of stopping the read.
   */
  private void saveContainer(DataContainer container, DataContainerTable table) {
    try {
      table.put(container);
    }
    catch (Exception e) {
      addException(2, e.getMessage());
    }
  }

  /**
   * Type -2 and layer -1 mean unset and are taken from the previous line. The result is false if
   * either stays unset on both lines, and an oska of 0 is inherited without affecting it. With no
   * previous line, true is returned unchanged; for example, type -2 after a line of type 5 becomes
   * 5.
   */
  private boolean defLinie(Linie l, Linie lastLinie) {
    boolean vgl = true;

    if (lastLinie != null) {
      LinieParameter lp = l.getParameter();
      if (l.getLa() == -2) {
        if (lastLinie.getLa() != -2) {
          lp.setLa(lastLinie.getLa());
        }
        else {
          vgl = false;
        }
      }

      if (l.getEb() == -1) {
        if (lastLinie.getEb() != -1) {
          lp.setEb(lastLinie.getEb());
        }
        else {
          vgl = false;
        }
      }

      if (l.getOska() == 0) {
        if (lastLinie.getOska() != 0) {
          lp.setOska(lastLinie.getOska());
        }
      }

      l.setParameter(lp);
    }

    return vgl;
  }

  /**
   * Checks each tag in a tagged remark against the kind of object carrying it. PM records point
   * moves. PI1, PI2 and PI3 build identities between the named point and the object's first,
   * second or third point and store them in DataBase.PI. Any other tag is reported unless it is
   * one of the known names.
   */
  private void parseBemerkung(Object o) {

    if (o instanceof TagObject && Tag.hasTag( ( (TagObject) o).getBemerkung())) {

      Body b = new Body( ( (TagObject) o).getBemerkung());

      for (Enumeration tags = b.tags(); tags.hasMoreElements(); ) {

        Tag tag = (Tag) tags.nextElement();
        PunktMove pm;

        Identitaet pi1 = null, pi2 = null;

        if (tag.equals("PM")) { // Move Bem

          if (o instanceof Punkt) {
            // Move tags are accepted only on points and are stored with their point in
            // DataBase.PM.
            pm = PunktMove.parseTag(tag.getValue());
            pm.setPunkt( (Punkt) o);
            DataBase.PM.put(pm);
          }
          else {
            addException(5001, "Bemerkungstext enth\u00e4lt ung\u00fcltige Tags");
          }

        }

        else if (tag.equals("PI1")) { // Start-Referenz-Punkt

          try {
            // An unknown PI1 point is reported and the tag skipped. PI2 and PI3 do not check the
            // lookup here, so a missing point leaves the identity's first point null, which the
            // identity test reports.
            Punkt ip = (Punkt) DataBase.P.get(Long.parseLong(tag.getValue()));
            if (ip == null) {
              addException(5001, "Identit\u00e4t Punkt " + Long.parseLong(tag.getValue()) + " nicht gefunden");
              continue;
            }
            pi1 = new Identitaet(ip, null, 0);
            if (o instanceof Messung) {
              pi1.setP2( ( (Messung) o).ps);
            }
            else if (o instanceof Hoehe) {
              pi1.setP2( ( (Hoehe) o).getPs());
            }
            else if (o instanceof TrafoPunkt) {
              pi1.setP2( ( (TrafoPunkt) o).getPunkt());
            }
            else if (o instanceof Bedingung) {
              pi1.setP2( ( (Bedingung) o).p1);
            }
            else if (o instanceof Linie) {
              pi1.setP2( ( (Linie) o).pa);
            }
            else {
              addException(5001, "Bemerkungstext enth\u00e4lt ung\u00fcltige Tags");
            }
            // A non-null result from DataBase.PI means an identity was already stored; only new
            // identities reach the optional test below.
            pi2 = (Identitaet) DataBase.PI.put(pi1);

          }
          catch (Exception e) {
            addException(5001, "Bemerkungstext enth\u00e4lt ung\u00fcltigen Taginhalt");
          }
        } // if

        else if (tag.equals("PI2")) { // Endpunkt oder Zielpunkt

          try {
            pi1 = new Identitaet( (Punkt) DataBase.P.get(Long.parseLong(tag.getValue())), null, 0);
            if (o instanceof Messung) {
              pi1.setP2( ( (Messung) o).pz);
            }
            else if (o instanceof Hoehe) {
              pi1.setP2( ( (Hoehe) o).getPz());
            }
            else if (o instanceof Bedingung) {
              pi1.setP2( ( (Bedingung) o).p2);
            }
            else if (o instanceof Linie) {
              pi1.setP2( ( (Linie) o).pe);
            }
            else {
              addException(5001, "Bemerkungstext enth\u00e4lt ung\u00fcltige Tags");
            }
            pi2 = (Identitaet) DataBase.PI.put(pi1);

          }
          catch (Exception e) {
            addException(5001, "Bemerkungstext enth\u00e4lt ung\u00fcltigen Taginhalt");
          }
        }

        else if (tag.equals("PI3")) {
          try {
            pi1 = new Identitaet( (Punkt) DataBase.P.get(Long.parseLong(tag.getValue())), null, 0);
            if (o instanceof Bedingung) {
              pi1.setP2( ( (Bedingung) o).p3);
            }
            else {
              addException(5001, "Bemerkungstext enth\u00e4lt ung\u00fcltige Tags");
            }
            pi2 = (Identitaet) DataBase.PI.put(pi1);
          }
          catch (Exception e) {
            addException(5001, "Bemerkungstext enth\u00e4lt ung\u00fcltigen Taginhalt");
          }
        }

        // messung: betrachte error ks

        else if (tag.equals("NO")) {
          // NO may not be used on the start or end of an orthogonal line.
          if (o instanceof Messung) {
            switch ( ( (Messung) o).getMessungsArt(true)) {
              case Messung.ORTHO_ANFANG:
                addException(5010, "Bemerkungstext enth\u00e4lt ung\u00fcltige Tags, "
                             + "der Nachweis eines Linienanfangspunktes kann nicht vollst\u00e4ndig abgeschalten werden");
                break;
              case Messung.ORTHO_ENDE:
                addException(5010, "Bemerkungstext enth\u00e4lt ung\u00fcltige Tags, "
                             + "der Nachweis eines Linienendpunkt kann nicht vollst\u00e4ndig abgeschalten werden");
                break;
              default:
                break;
            }

          }
          else {
            addException(5010, "Bemerkungstext enth\u00e4lt ung\u00fcltige Tags");
          }
        }
        else if (tag.equals("NO1")) {
          // NO1 is allowed on orthogonal points and braces; for line starts and ends and for all
          // other measurement types it is reported.
          if (o instanceof Messung) {
            switch ( ( (Messung) o).getMessungsArt(true)) {
              case Messung.ORTHO_PUNKT:
              case Messung.STREBE:
                break;
              case Messung.ORTHO_ANFANG:
                addException(5010, "Bemerkungstext enth\u00e4lt ung\u00fcltige Tags, "
                             + "der Nachweis eines Linienanfangspunktes kann nicht vollst\u00e4ndig abgeschalten werden");
                break;
              case Messung.ORTHO_ENDE:
                addException(5010, "Bemerkungstext enth\u00e4lt ung\u00fcltige Tags, "
                             + "der Nachweis eines Linienendpunkt kann nicht vollst\u00e4ndig abgeschalten werden");
                break;
              default:
                addException(5010, "Bemerkungstext enth\u00e4lt ung\u00fcltige Tags, "
                             + "der Nachweis dieser Messung kann nur vollst\u00e4ndig abgeschalten werden");
                break;
            }

          }
          else {
            addException(5010, "Bemerkungstext enth\u00e4lt ung\u00fcltige Tags");
          }
        }
        else if (tag.equals("NO2")) {
          // NO2 on orthogonal points, starts and ends needs a foot point, is free on braces, and
          // is reported for other types.
          if (o instanceof Messung) {
            switch ( ( (Messung) o).getMessungsArt(true)) {
              case Messung.ORTHO_PUNKT:
              case Messung.ORTHO_ANFANG:
              case Messung.ORTHO_ENDE:
                if ( ( (Messung) o).pz == null) {
                  addException(5010, "Bemerkungstext enth\u00e4lt ung\u00fcltige Tags, "
                               + "kein Fu\u00dfpunkt in der Messung vorhanden");
                }
                break;
              case Messung.STREBE:
                break;
              default:
                addException(5010, "Bemerkungstext enth\u00e4lt ung\u00fcltige Tags, "
                             + "der Nachweis dieser Messung kann nur vollst\u00e4ndig abgeschalten werden");
                break;
            }

          }
          else {
            addException(5010, "Bemerkungstext enth\u00e4lt ung\u00fcltige Tags");
          }
        }
        else if (tag.equals("edbs.ent")) {
          // The edbs.ent tag content is checked by EdbsIOProperties, and only on points.
          if (o instanceof Punkt) {
            try{
              EdbsIOProperties.testTag(tag, (TagObject) o);
            } catch(IException ex) {
              addException(5010, "Tag "+tag.getName()+" hat ung\u00fcltigen Inhalt: "+ex.getMessage());
            }
          } else {
            addException(5010,"Bemerkungstext enth\u00e4lt ung\u00fcltige Tags");
          }
        }        

        else if (tag.equals("ENT")) { // Punkt Bem
          if (!(o instanceof Punkt)) {
            addException(5010, "Bemerkungstext enth\u00e4lt ung\u00fcltige Tags");
          }
        }
        else if (tag.equals("REF")) { // Punkt Bem
          // REF and IND must hold numeric point numbers and flag the point as a slave or as
          // pointing to another point.
          if (o instanceof Punkt) {
            String ref = tag.getValue();
            if (!IFormat.isNumber(ref)) {
              addException(5010, "REF enth\u00e4lt nicht numerische Punktnummer: " + ref);
            }
            else {
              ( (Punkt) o).setSlavePoint(true);
            }
          }
          else {
            addException(5010, "Bemerkungstext enth\u00e4lt ung\u00fcltige Tags");
          }
        }

        else if (tag.equals("IND")) { // Punkt Bem
          if (o instanceof Punkt) {
            String ref = tag.getValue();
            if (!IFormat.isNumber(ref)) {
              addException(5010, "IND enth\u00e4lt nicht numerische Punktnummer: " + ref);
            }
            else {
              ( (Punkt) o).setZeigtAufPoint(true);
            }
          }
          else {
            addException(5010, "Bemerkungstext enth\u00e4lt ung\u00fcltige Tags");
          }
        }

        else if (tag.equals("PKN")) { // Punkt Bem

          if (!(o instanceof Punkt)) {
            addException(5010, "Bemerkungstext enth\u00e4lt ung\u00fcltige Tags");
          }
        }
        else if (tag.equals("NBZ")) { // Punkt Bem
          // NBZ must be a numeric numbering district of exactly eight characters.
          if (o instanceof Punkt) {
            String nb = tag.getValue();
            if (!IFormat.isNumber(nb) || nb.length() != 8) {
              addException(5010, "NBZ enth\u00e4lt ung\u00fcltigen Nummerierungsbezirk: " + nb);
            }
          }
          else {
            addException(5010, "Bemerkungstext enth\u00e4lt ung\u00fcltige Tags");
          }
        }
        else if (tag.equals("rissliste.bem")) { // Punkt Bem
          if (!(o instanceof Punkt)) {
            addException(5010, "Bemerkungstext enth\u00e4lt ung\u00fcltige Tags");
          }
        }
        else if (tag.equals("npi.bem")) { // Punkt Bem
          if (!(o instanceof Punkt)) {
            addException(5010, "Bemerkungstext enth\u00e4lt ung\u00fcltige Tags");
          }
        }
        else {
          addException(5010, "Bemerkungstext enth\u00e4lt ung\u00fcltiges Tag: " + tag);
        }

        // pi1 and pi2 are reset for every tag, so only an identity created by the current tag is
        // tested.
        if (pi1 != null && pi2 == null) { // neue Identitaet

          if (KafkaIOProperties.isPPPiTest()) {
            try {
              testPunktIdent(pi1);
            }
            catch (Exception exc) {
              addException(5001, exc.getMessage());
            }
          }
        }

      }

    }

  }

  /**
   * Rejects an identity whose first point could not be resolved.
   */
  private void testPunktIdent(Identitaet pi1) throws Exception{

    Punkt p1 = pi1.getP1(), p2 = pi1.getP2();

    if (p1 == null) {
      throw new Exception("Punktidentit\u00e4t: Punkt ist nicht vorhanden");
    }

  }

}
