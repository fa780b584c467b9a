/*
 * Reads a paginated text listing with fixed columns and loads its points, measurements, conditions
 * and transformation systems into the static DataBase collections. read() walks the file line by
 * line. It skips the opening pages and the header lines after each heading, tracks the current
 * block from heading lines, and cuts every data line into fields by that block's column constants.
 * Points are shared through the punkte map, keyed by their trimmed number text. Measurements and
 * conditions collect in Riss groups that are cached per record key and kept in insertion order.
 * Once every line has been read, match() moves all collected objects into DataBase, and a summary
 * error is reported if any field failed to parse.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.Bedingung;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Messung;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.Riss;
import de.nordania.kafplot.RissInfo;
import de.nordania.kafplot.Stat;
import de.nordania.kafplot.Stat2;
import de.nordania.kafplot.Stat4;
import de.nordania.kafplot.TrafoPunkt;
import de.nordania.kafplot.TrafoSystem;
import de.nordania.kafplot.io.dat.SteuerDaten;
import de.nordania.text.IFormat;

import java.io.File;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Uses the inherited createReader, addException, setFileProgress, getErrorKey and inFile from
 * IDataReader.
 */
public class SystraOutReader
    extends IDataReader {

  private final static boolean debug = true;

  /**
   * Factor applied to a field value before Math.tan in parseShortScaledTan, but only when toArc is
   * set.
   */
  private final static double ARC = 1.5707963267948964e-05;

  /**
   * Block codes returned by getBlock and held by read() as the current block. Under VOID, data
   * lines fall through every branch and are not parsed.
   */
  private final static int VOID = 0;
  private final static int BLOCK_PUNKTE_ALT = 1;
  private final static int BLOCK_PUNKTE_REF = 2;
  private final static int BLOCK_PUNKTE_NEU = 3;
  private final static int BLOCK_PUNKTE_ERG = 4;
  private final static int BLOCK_PUNKTE_VGL = 9;
  private final static int BLOCK_MES_ORTHO = 20;
  private final static int BLOCK_MES_STRECKE = 22;
  private final static int BLOCK_MES_POLARR = 23;
  private final static int BLOCK_MES_POLARS = 24;
  private final static int BLOCK_BED_GERADE = 31;
  private final static int BLOCK_BED_RECHTW = 32;
  private final static int BLOCK_SYSPARAM34 = 41;
  private final static int BLOCK_SYSPARAM56 = 42;
  private final static int BLOCK_PUNKTIDENT = 45;
  private final static int BLOCK_VERSCH = 51;

  /**
   * Codes returned by getState. HAS_NOT_VALUE means the field range starts at or past the line
   * end. HAS_VALUE means no marker text was found, so the statistic columns are read.
   */
  private final static int HAS_NOT_VALUE = -1;
  private final static int HAS_VALUE = 0;
  private final static int FEST = 1;
  private final static int NOT_CONTROL = 2;
  private final static int NOT_BEOB = 3;
  private final static int ELIMINIERT = 8;
  private final static int VERWORFEN = 9;
  private final static int DURCHFLUCHTUNG = 11;
  private final static int PMA = 12;
  private final static int LMA = 13;

  /**
   * Marker texts that getState searches for within a field range. The first one found decides the
   * state.
   */
  private static String S_FF = "fest";
  private static String S_NC = "unkontrolliert";
  private static String S_NB = "nicht beobachtet";
  private static String S_EL = "eliminiert";
  private static String S_VW = "verworfen";

  private static String S_M_DF = "Durchfluchtung";
  private static String S_M_PA = "Parallele mit Abstand";
  private static String S_M_LP = "Abstand Punkt-Linie";

  /**
   * Heading prefixes, each including its leading space. getBlock matches them against the start of
   * a line with startsWith.
   */
  private static String KENN_BLOCK_PUNKTE_ALT = " Eingelesene Referenzpunkte";
  private static String KENN_BLOCK_PUNKTE_REF = " Referenzkoordinaten";
  private static String KENN_BLOCK_PUNKTE_ERG = " Ausgeglichene Koordinaten"
      + " der Referenzpunkte";
  private static String KENN_BLOCK_PUNKTE_NEU = " Ausgeglichene Koordinaten"
      + " der Neupunkte";
  private static String KENN_BLOCK_PUNKTE_VGL = " Koordinatenvergleich";
  private static String KENN_BLOCK_MES_POLARR = " Richtungen";
  private static String KENN_BLOCK_MES_POLARS = " Polarstrecken";
  private static String KENN_BLOCK_MES_ORTHO = " Orthogonale Messwerte";
  private static String KENN_BLOCK_MES_STRECKE = " Strecken";
  private static String KENN_BLOCK_BED_RECHTW = " Rechtwinkelbedingungen";
  private static String KENN_BLOCK_BED_GERADE = " Geradenbedingungen";
  private static String KENN_BLOCK_SYSPARAM34 = " Systemparameter "
      + " (3,4-Parameter-Transformation)";
  private static String KENN_BLOCK_SYSPARAM56 = " Systemparameter "
      + " (5,6-Parameter-Transformation)";
  private static String KENN_BLOCK_PUNKTIDENT = " Punktidentitäten";
  private static String KENN_BLOCK_VERSCH = " Verschiebungsvektoren"
      + " der Referenz- und Verk";

  /**
   * A line starting with this character begins a new page, and read() discards the rest of that
   * line.
   */
  private final static char NEW_PAGE = 12; // \f

  /**
   * Number of form-feed lines that must pass before anything is parsed. With 4, every line before
   * the fourth form feed is ignored.
   */
  static int SKIP_PAGES = 4;
  static int PAGE_HEADER = 1;

  /**
   * Column range of the leading record number. isDataLine needs this range to parse as an integer.
   */
  static int ID0 = 0;
  static int ID1 = 6;

  /**
   * Field bounds for the block of read-in reference points. Each field runs from one constant up
   * to, but not including, the next, as passed to substring.
   */
  static int PA0 = ID1;
  static int PA1 = 23;
  static int PA2 = 38;
  static int PA3 = 53;
  static int PA4 = 68;
  static int PA5 = 81;
  static int PA6 = 47;

  /**
   * Field bounds for the reference coordinate block. The later bounds are built by adding widths:
   * PR7=63, PR8=73, PR9=79, PR10=86, PR11=92. So the x state is read from columns 73 to 92.
   */
  static int PR0 = ID1;
  static int PR1 = 23;
  static int PR2 = 31;
  static int PR3 = 41;
  static int PR4 = 47;
  static int PR5 = 54;
  static int PR6 = 60;
  static int PR7 = PR6 + 3;
  static int PR8 = PR7 + 10;
  static int PR9 = PR8 + 6;
  static int PR10 = PR9 + 7;
  static int PR11 = PR10 + 6;

  /**
   * Field bounds for adjusted reference points. The new-point constants below use the same layout.
   */
  static int PE0 = ID1;
  static int PE1 = 23;
  static int PE2 = 38;
  static int PE3 = 53;
  static int PE4 = 76;
  static int PE5 = 84;
  static int PE6 = 92;
  static int PE7 = 100;
  static int PE8 = 108;
  static int PE9 = 116;
  static int PE10 = 119;

  static int PN0 = ID1;
  static int PN1 = 23;
  static int PN2 = 38;
  static int PN3 = 53;
  static int PN4 = 76;
  static int PN5 = 84;
  static int PN6 = 92;
  static int PN7 = 100;
  static int PN8 = 108;
  static int PN9 = 116;
  static int PN10 = 119;

  /**
   * Field bounds for orthogonal measurements. MO3..MO9 hold the first value with its statistics,
   * MO10..MO16 the second.
   */
  static int MO0 = ID1;
  static int MO1 = 9;
  static int MO2 = 23;
  static int MO3 = 40;
  static int MO4 = 50;
  static int MO5 = 56;
  static int MO6 = 63;
  static int MO7 = 69;
  static int MO8 = 76;
  static int MO9 = 82;
  static int MO10 = 85;
  static int MO11 = 95;
  static int MO12 = 101;
  static int MO13 = 108;
  static int MO14 = 114;
  static int MO15 = 121;
  static int MO16 = 127;
  static int MO17 = 130;

  /**
   * Field bounds for distances. The record key comes from MS11..MS12.
   */
  static int MS0 = ID1;
  static int MS1 = 23;
  static int MS2 = 40;
  static int MS3 = 50;
  static int MS4 = 56;
  static int MS5 = 63;
  static int MS6 = 69;
  static int MS7 = 76;
  static int MS8 = 82;
  static int MS9 = 85;
  static int MS10 = 95;
  static int MS11 = 135;
  static int MS12 = 150;
  static int MS13 = 168;

  /**
   * Field bounds for directions. MR11..MR12 holds the value that, multiplied by 1000, becomes the
   * scale for the tangent-converted residuals.
   */
  static int MR0 = 6;
  static int MR1 = 23;
  static int MR2 = 40;
  static int MR3 = 57;
  static int MR4 = 67;
  static int MR5 = 73;
  static int MR6 = 80;
  static int MR7 = 86;
  static int MR8 = 93;
  static int MR9 = 99;
  static int MR10 = 102;
  static int MR11 = 110;
  static int MR12 = 125;

  /**
   * Field bounds for polar distances, the same as the distance layout. The record key is read from
   * MP12..MP13.
   */
  static int MP0 = ID1;
  static int MP1 = 23;
  static int MP2 = 40;
  static int MP3 = 50;
  static int MP4 = 56;
  static int MP5 = 63;
  static int MP6 = 69;
  static int MP7 = 76;
  static int MP8 = 82;
  static int MP9 = 85;
  static int MP10 = 95;
  static int MP11 = 135;
  static int MP12 = 150;
  static int MP13 = 168;

  /**
   * Field bounds for 3/4-parameter system rows. SD2..SD3 is the parameter count and column SD8-1
   * is the rk flag.
   */
  static int SD0 = ID1;
  static int SD1 = 9;
  static int SD2 = 23;
  static int SD3 = 25;
  static int SD4 = 38;
  static int SD5 = 51;
  static int SD6 = 65;
  static int SD7 = 79;
  static int SD8 = 99;

  static int SF0 = ID1;
  static int SF1 = 9;
  static int SF2 = 23;
  static int SF3 = 25;
  static int SF4 = 38;
  static int SF5 = 51;
  static int SF6 = 65;
  static int SF7 = 79;
  static int SF8 = 99;

  /**
   * Field bounds for right-angle conditions. The condition bounds below use the same layout.
   */
  static int BR0 = ID1;
  static int BR1 = 25;
  static int BR2 = 42;
  static int BR3 = 59;
  static int BR4 = 68;
  static int BR5 = 77;
  static int BR6 = 83;
  static int BR7 = 90;
  static int BR8 = 96;
  static int BR9 = 126;
  static int BR10 = 169;

  static int BG0 = ID1;
  static int BG1 = 25;
  static int BG2 = 42;
  static int BG3 = 59;
  static int BG4 = 68;
  static int BG5 = 77;
  static int BG6 = 83;
  static int BG7 = 90;
  static int BG8 = 96;
  static int BG9 = 126;
  static int BG10 = 169;

  static int TV0 = 6;
  static int TV1 = 9;
  static int TV2 = 23;
  static int TV3 = 40;
  static int TV4 = 50;
  static int TV5 = 60;
  static int TV6 = 70;
  static int TV7 = 80;

  private DataBase db = null;
  private int version = 0;
  /**
   * Counts field parse failures in the numeric helpers. A non-zero value makes read() append a
   * summary error after match().
   */
  private int readErrCount = 0;
  private int ordErrCount = 0;

  /**
   * Opened by read(). userAbort() may close it, after which the next readLine throws IOException,
   * and read() catches and records that exception.
   */
  private LineNumberReader reader = null;

  private Riss riss = null;

  /**
   * Delegates with no progress viewer.
   */
  public SystraOutReader(File file, DataBase db) {
    this(file, db, null);
  }

  /**
   * A shared SteuerDaten is created on demand because the condition blocks call
   * DataBase.steuerDaten.getRwGw and getGeGw.
   */
  public SystraOutReader(File file, DataBase db, IProgressViewer viewer) {
    super(file, viewer);

    this.db = db;

    // Steuerdaten sind notwendig!
    if (DataBase.steuerDaten == null) {
      DataBase.steuerDaten = new SteuerDaten("AutoCreate");
    }

  }

  /**
   * Maps a line to a block code by prefix and returns VOID for any other line. read() calls it
   * only for lines that are not data lines of the current block. As a result, any such line of six
   * or more characters replaces the block, and unrecognised text ends it.
   */
  public int getBlock(String line) {

    if (line.startsWith(KENN_BLOCK_PUNKTE_ALT)) {
      return BLOCK_PUNKTE_ALT;
    }
    if (line.startsWith(KENN_BLOCK_PUNKTE_REF)) {
      return BLOCK_PUNKTE_REF;
    }
    if (line.startsWith(KENN_BLOCK_PUNKTE_ERG)) {
      return BLOCK_PUNKTE_ERG;
    }
    if (line.startsWith(KENN_BLOCK_PUNKTE_NEU)) {
      return BLOCK_PUNKTE_NEU;
    }
    if (line.startsWith(KENN_BLOCK_PUNKTE_VGL)) {
      return BLOCK_PUNKTE_VGL;
    }
    if (line.startsWith(KENN_BLOCK_MES_POLARR)) {
      return BLOCK_MES_POLARR;
    }
    if (line.startsWith(KENN_BLOCK_MES_POLARS)) {
      return BLOCK_MES_POLARS;
    }
    if (line.startsWith(KENN_BLOCK_MES_ORTHO)) {
      return BLOCK_MES_ORTHO;
    }
    if (line.startsWith(KENN_BLOCK_MES_STRECKE)) {
      return BLOCK_MES_STRECKE;
    }
    if (line.startsWith(KENN_BLOCK_BED_GERADE)) {
      return BLOCK_BED_GERADE;
    }
    if (line.startsWith(KENN_BLOCK_BED_RECHTW)) {
      return BLOCK_BED_RECHTW;
    }
    if (line.startsWith(KENN_BLOCK_SYSPARAM34)) {
      return BLOCK_SYSPARAM34;
    }
    if (line.startsWith(KENN_BLOCK_SYSPARAM56)) {
      return BLOCK_SYSPARAM56;
    }
    if (line.startsWith(KENN_BLOCK_PUNKTIDENT)) {
      return BLOCK_PUNKTIDENT;
    }
    if (line.startsWith(KENN_BLOCK_VERSCH)) {
      return BLOCK_VERSCH;
    }
    return VOID;
  }

  /**
   * Closes the reader so that reading stops. A failure while closing is rethrown with the error
   * key and the file name.
   */
  @Override
  public void userAbort()
      throws de.nordania.io.IFileInputException {

    try {
      if (reader != null) {
        reader.close();
      }
    }
    catch (Exception e) {
      throw new IFileInputException
          (getErrorKey() + "Fehler beim Schließen der Datei: "
           + inFile.getName());
    }

  }

  /**
   * Drives the whole import: it reads every line, parses data lines by the current block, then
   * calls match(), then reports the error summary. Per-line failures are recorded and reading goes
   * on.
   */
  @Override
  public void read()
      throws IFileInputException {

    int block = VOID;
    String line = null;

    try {

      int page = 0;
      int line_in_page = 0;
      int skipLines = 0;
      int skipPages = SKIP_PAGES;

      reader = createReader();
      long rl = 0;

      while ( (line = reader.readLine()) != null) {

        int line_length = line.length();
        // Progress counts each line's characters plus one for its removed terminator.
        rl += line_length + 1;

        if (line_length > 0) {
          // A form feed resets the in-page line count and counts down skipPages. The line itself
          // is never parsed.
          if (line.charAt(0) == NEW_PAGE) {
            page++;
            line_in_page = 0;
            skipPages--;
            continue;
          }
        }
        line_in_page++;

        if (skipPages > 0) {
          continue;
        }

        // Set to 4 after a heading line, so the four lines that follow it are dropped.
        if (skipLines > 0) {
          skipLines--;
          continue;
        }

        // Lines shorter than ID1 are neither data nor headings and are ignored.
        if (line_length >= ID1) {

          if (isDataLine(line, block)) {

            try {
              int id = 0;
              // The record number is parsed only when column ID1-1 is non-blank, which avoids
              // parseInt on an empty string. It stays 0 otherwise, and the 5/6-parameter block
              // uses that 0 to skip rows.
              if (line.charAt(ID1 - 1) != ' ') {
                id = Integer.parseInt(line.substring(ID0, ID1).trim());
              }

              if (block == BLOCK_PUNKTE_ALT) {

                // Read-in reference point. A height of -1000 is stored as 0. g is the field
                // divided by 100, and ps is 1 for g zero and 2 otherwise; for example, "1.50"
                // gives g=0.015 and ps 2.
                Punkt p = parsePunkt(line, PA0, PA1);
                p.y = parseDouble(line, PA1, PA2);
                p.x = parseDouble(line, PA2, PA3);
                p.h = (float) parseDouble(line, PA3, PA4);
                if (p.h == -1000f) {
                  p.h = 0f;
                }
                p.g = (float) (parseDouble(line, PA4, PA5) / 100D);
                p.setPs(p.g == 0 ? 1 : 2);

              }
              else if (block == BLOCK_PUNKTE_REF) {

                // Rows whose y state contains "fest" are skipped entirely and get no statistics.
                // Such a row also skips the progress update for its line.
                Punkt p = parsePunkt(line, PR0, PR1);

                int sy = getState(line, PR3, PR6);
                if (sy == FEST) {
                  continue;
                }

                int sx = getState(line, PR8, PR11);

                // Component 1 holds y and component 2 holds x. For a field "2.3", dy becomes 0.023
                // and V becomes 23. SaV comes from the point's g, set earlier on the same shared
                // Punkt by the read-in block; for example, g 0.015 gives 15.
                Stat stat = new Stat2();
                p.setStatistik(stat);

                p.dy = 0.01f * parseFloat(line, PR2, PR3);
                stat.setV(1, parseShortScaled(line, PR2, PR3, 10D));
                stat.setSaV(1, (short) (Math.rint(1000D * p.g)));
                // EV, GF and NV are read only when no marker text was found. For "unkontrolliert"
                // or any other marker they stay unset.
                if (sy == HAS_VALUE) {
                  stat.setEv(1, parseShortScaled(line, PR3, PR4, 1D));
                  stat.setGf(1, parseShortScaled(line, PR4, PR5, 10D));
                  stat.setNv(1, parseShortScaled(line, PR5, PR6, 10D));
                }

                p.dx = 0.01f * parseFloat(line, PR7, PR8);
                stat.setV(2, parseShortScaled(line, PR7, PR8, 10D));
                stat.setSaV(2, (short) (Math.rint(1000D * p.g)));
                if (sx == HAS_VALUE) {
                  stat.setEv(2, parseShortScaled(line, PR8, PR9, 1D));
                  stat.setGf(2, parseShortScaled(line, PR9, PR10, 10D));
                  stat.setNv(2, parseShortScaled(line, PR10, PR11, 10D));
                }
              }
              else if (block == BLOCK_PUNKTE_ERG) {

                // Adjusted reference point: y, x, t, and a and b scaled by 10, so "12.3" becomes
                // 123.
                Punkt p = parsePunkt(line, PE0, PE1);
                p.y = parseDouble(line, PE1, PE2);
                p.x = parseDouble(line, PE2, PE3);
                p.t = parseShortScaled(line, PE3, PE4, 1D);
                p.a = parseIntScaled(line, PE4, PE5, 10D);
                p.b = parseIntScaled(line, PE5, PE6, 10D);
              }
              else if (block == BLOCK_PUNKTE_NEU) {

                // Same columns and fields as the adjusted reference points.
                Punkt p = parsePunkt(line, PN0, PN1);
                p.y = parseDouble(line, PN1, PN2);
                p.x = parseDouble(line, PN2, PN3);
                p.t = parseShortScaled(line, PN3, PN4, 1D);
                p.a = parseIntScaled(line, PN4, PN5, 10D);
                p.b = parseIntScaled(line, PN5, PN6, 10D);
              }
              else if (block == BLOCK_PUNKTE_VGL) {

              }
              else if (block == BLOCK_MES_POLARR) {

                // Direction from standpoint ps to target pz, grouped by the key in MR1..MR2. SaV,
                // V and GF pass through the tangent conversion and are multiplied by 1000 times
                // the MR11..MR12 value. EV uses scale 1 and NV uses scale 10.
                Messung rm = new Messung(Messung.POLARAUFNAHME);
                Stat s = new Stat2();

                rm.ps = parsePunkt(line, MR0, MR1);
                String recno_2 = substring(line, MR1, MR2).trim();
                rm.pz = parsePunkt(line, MR2, MR3);

                int values = 0;
                int sv = getState(line, MR3, MR9);
                rm.l1 = parseDouble(line, MR3, MR4);
                double scale = parseDouble(line, MR11, MR12) * 1000;
                s.setSaV(1, parseShortScaledTan(line, MR4, MR5, scale, true));
                s.setV(1, parseShortScaledTan(line, MR5, MR6, scale, true));
                s.setEv(1, parseShortScaled(line, MR6, MR7, 1D));
                s.setGf(1, parseShortScaledTan(line, MR7, MR8, scale, true));
                s.setNv(1, parseShortScaled(line, MR8, MR9, 10D));

                rm.setStatistik(s);
                rm.setWerteBelegung(Messung.L1);
                // A blank key maps to the "" group. getPolarRiss creates the group on its first
                // use.
                getPolarRiss(recno_2).addElement(rm);

              }
              else if (block == BLOCK_MES_POLARS) {

                // Polar distance stored as l2 in component 2. Eliminated or rejected rows keep the
                // distance but get no statistics. A line shorter than MP12 has no key and joins
                // the "" group.
                Messung rm = new Messung(Messung.POLARAUFNAHME);
                Stat s = new Stat2();

                rm.ps = parsePunkt(line, MP0, MP1);
                rm.pz = parsePunkt(line, MP1, MP2);
                rm.l2 = parseDouble(line, MP2, MP3);
                int sl = getState(line, MP3, MP8);
                if (sl != ELIMINIERT && sl != VERWORFEN) {
                  s.setSaV(2, parseShortScaled(line, MP3, MP4, 10D));
                  s.setV(2, parseShortScaled(line, MP4, MP5, 10D));
                  if (sl == HAS_VALUE) {
                    s.setEv(2, parseShortScaled(line, MP5, MP6, 1D));
                    s.setGf(2, parseShortScaled(line, MP6, MP7, 10D));
                    s.setNv(2, parseShortScaled(line, MP7, MP8, 10D));
                  }
                }
                String recno_3 = null;
                if (line.length() >= MP12) {
                  recno_3 = substring(line, MP12, MP13);
                }
                rm.setWerteBelegung(Messung.L2);
                rm.setStatistik(s);
                getPolarSRiss(recno_3).addElement(rm);

              }
              else if (block == BLOCK_MES_STRECKE) {

                // Distance stored as l1 in component 1 of a plain Stat. The key is taken only when
                // the line reaches MS12, so shorter lines fall into the "" group.
                Messung m = new Messung(Messung.STRECKE);
                Stat s = new Stat();
                String recno_1 = null;

                m.ps = parsePunkt(line, MS0, MS1);
                m.pz = parsePunkt(line, MS1, MS2);
                m.l1 = parseDouble(line, MS2, MS3);
                int sl = getState(line, MS3, MS8);
                if (sl != ELIMINIERT && sl != VERWORFEN) {
                  s.setSaV(1, parseShortScaled(line, MS3, MS4, 10D));
                  s.setV(1, parseShortScaled(line, MS4, MS5, 10D));
                  if (sl == HAS_VALUE) {
                    s.setEv(1, parseShortScaled(line, MS5, MS6, 1D));
                    s.setGf(1, parseShortScaled(line, MS6, MS7, 10D));
                    s.setNv(1, parseShortScaled(line, MS7, MS8, 10D));
                  }
                }
                if (line.length() >= MS12) {
                  recno_1 = substring(line, MS11, MS12);
                }
                m.setWerteBelegung(Messung.L1);
                m.setStatistik(s);
                getMesRiss(recno_1).addElement(m);

              }
              else if (block == BLOCK_MES_ORTHO) {

                // Orthogonal measurement. values collects 1 when l1 is read and 2 when l2 is read:
                // both present gives 3, l2 alone gives 2. A "Durchfluchtung" state keeps l2 but
                // leaves values at 0.
                Messung m = new Messung(Messung.ORTHO_PUNKT);

                String recno_2 = substring(line, MO1, MO2).trim();
                Stat4 s = new Stat4();
                m.setStatistik(s);

                m.ps = parsePunkt(line, MO2, MO3);

                int values = 0;
                int sv = getState(line, MO3, MO9);
                // For the two distance-marker states the group key is recorded and l1 is not read,
                // but l2 is still processed below.
                if (sv == PMA) {
                  systemePMA.put(recno_2, recno_2);
                }
                else if (sv == LMA) {
                  systemeLMA.put(recno_2, recno_2);
                }
                else if (sv != NOT_BEOB && sv != DURCHFLUCHTUNG) {
                  values++;
                  m.l1 = parseDouble(line, MO3, MO4);
                  s.setSaV(1, parseShortScaled(line, MO4, MO5, 10D));
                  s.setV(1, parseShortScaled(line, MO5, MO6, 10D));
                  if (sv == HAS_VALUE) {
                    s.setEv(1, parseShortScaled(line, MO6, MO7, 1D));
                    s.setGf(1, parseShortScaled(line, MO7, MO8, 10D));
                    s.setNv(1, parseShortScaled(line, MO8, MO9, 10D));
                  }
                }

                int sl = getState(line, MO10, MO16);
                // l2 is parsed unless its own state is "nicht beobachtet". Its statistics go to
                // component 3 of the Stat4.
                if (sl != NOT_BEOB) {
                  if (sv != DURCHFLUCHTUNG) {
                    values += 2;
                  }
                  m.l2 = parseDouble(line, MO10, MO11);
                  s.setSaV(3, parseShortScaled(line, MO11, MO12, 10D));
                  s.setV(3, parseShortScaled(line, MO12, MO13, 10D));
                  if (sl == HAS_VALUE) {
                    s.setEv(3, parseShortScaled(line, MO13, MO14, 1D));
                    s.setGf(3, parseShortScaled(line, MO14, MO15, 10D));
                    s.setNv(3, parseShortScaled(line, MO15, MO16, 10D));
                  }
                }

                m.setWerteBelegung(values);
                getOrthoRiss(recno_2).addElement(m);
              }
              else if (block == BLOCK_SYSPARAM34) {

                // 3/4-parameter system. rk is true when column SD8-1 is non-blank and selects
                // TrafoSystem(8), otherwise TrafoSystem(9). The system is stored under its name,
                // replacing any earlier one with that name, and match() later looks it up by Riss
                // name.
                String name = substring(line, SD1, SD2).trim();
                boolean rk = line.length() > SD8 && line.charAt(SD8 - 1) != ' ';
                TrafoSystem t = new TrafoSystem(rk ? 8 : 9);
                t.setName(name);
                t.setParameter(parseInt(line, SD2, SD3));
                systeme.put(name, t);
              }
              else if (block == BLOCK_SYSPARAM56) {

                // Continuation rows with a blank record number carry no system and are skipped.
                if (id == 0) {
                  continue;
                }

                String name = substring(line, SF1, SF2).trim();
                boolean rk = line.length() > SF8 && line.charAt(SF8) != ' ';
                TrafoSystem t = new TrafoSystem(rk ? 8 : 9);
                t.setName(name);
                t.setParameter(parseInt(line, SF2, SF3));
                systeme.put(name, t);
              }
              else if (block == BLOCK_BED_RECHTW) {

                // Right angle over three points. The same field feeds getRwGw at 0.01 times its
                // value and SaV at 10 times its value; "5" gives getRwGw(0.05) and SaV 50. The
                // group key is read only when the line extends past BR8.
                Bedingung b = new Bedingung(Bedingung.RECHTER_WINKEL);
                b.p1 = parsePunkt(line, BR0, BR1);
                b.p2 = parsePunkt(line, BR1, BR2);
                b.p3 = parsePunkt(line, BR2, BR3);
                Stat s = new Stat();
                b.g = DataBase.steuerDaten.getRwGw(
                    0.01 * parseDouble(line, BR3, BR4));
                s.setSaV(1, parseShortScaled(line, BR3, BR4, 10D));
                s.setV(1, parseShortScaled(line, BR4, BR5, 10D));
                if (getState(line, BR5, BR8) == HAS_VALUE) {
                  s.setEv(1, parseShortScaled(line, BR5, BR6, 1D));
                  s.setGf(1, parseShortScaled(line, BR6, BR7, 10D));
                  s.setNv(1, parseShortScaled(line, BR7, BR8, 10D));
                }
                b.setStatistik(s);
                String recno_2 = null;
                if (line.length() > BR8) {
                  recno_2 = substring(line, BR8, BR9);
                }
                getBedingungRiss(recno_2).addElement(b);
              }
              else if (block == BLOCK_BED_GERADE) {

                // Straight-line condition, built like the right angle but with the weight from
                // getGeGw.
                Bedingung b = new Bedingung(Bedingung.GERADE);
                b.p1 = parsePunkt(line, BG0, BG1);
                b.p2 = parsePunkt(line, BG1, BG2);
                b.p3 = parsePunkt(line, BG2, BG3);
                Stat s = new Stat();
                b.g = DataBase.steuerDaten.getGeGw(
                    0.01 * parseDouble(line, BG3, BG4));
                s.setSaV(1, parseShortScaled(line, BG3, BG4, 10D));
                s.setV(1, parseShortScaled(line, BG4, BG5, 10D));
                if (getState(line, BG5, BG8) == HAS_VALUE) {
                  s.setEv(1, parseShortScaled(line, BG5, BG6, 1D));
                  s.setGf(1, parseShortScaled(line, BG6, BG7, 10D));
                  s.setNv(1, parseShortScaled(line, BG7, BG8, 10D));
                }
                b.setStatistik(s);
                String recno_2 = null;
                if (line.length() > BG8) {
                  recno_2 = substring(line, BG8, BG9);
                }
                getBedingungRiss(recno_2).addElement(b);
              }

            }
            catch (Exception e) {
              // Any failure on this line, such as an unparsable field or a column range past the
              // line end, is recorded, and reading continues with the next line.
              addException(new IFileInputException
                           ("Lesefehler in Zeile: " + reader.getLineNumber(),
                            e.getMessage()));
            }
          }
          else {
            // Not a data line. A known heading starts its block, and any other text sets the block
            // to VOID.
            block = getBlock(line);
            if (block != VOID) {
              // die Kopfzeilen nach der Blockkennung ueberspringen
              skipLines = 4;
            }
          }
        }

        super.setFileProgress(rl);
      }
    }
    catch (IOException e) {
      // An IOException, including one caused by userAbort closing the reader, ends the read loop.
      // Everything collected so far is still matched.
      addException(new IFileInputException(
          "Lesefehler in Zeile: " + (reader != null ? reader.getLineNumber() : 0), e.getMessage()));
    }
    catch (Exception e) {
      // Any other exception escaping the loop also ends reading. It is recorded and printed with
      // the current line number.
      addException(new IFileInputException(
          "Lesefehler in Zeile: " + reader.getLineNumber(), e.getMessage()));
      System.out.println("Zeile: " + reader.getLineNumber());
      e.printStackTrace();
    }

    try {
      // Failures while closing are ignored, because the data has already been read.
      reader.close();
    }
    catch (Exception e) {
    }

    // Runs even after reading errors, using whatever was collected.
    match();

    // The version is printed divided by 1000 with three decimals. Both counters are reported
    // together.
    if (readErrCount > 0 || ordErrCount > 0) {

      reportError(
          "\nFehler beim Laden der Datei: " + inFile.getName()
          + "\nKAFKA-Dateiversion: "
          + IFormat.f_3.format( (double) version / 1000D)
          + "\nes wird die KAFKA-Version ab 6.000 unterstützt"
          + "\nes sind " + readErrCount + " Lesefehler und " + ordErrCount
          + " Zuordnungsfehler aufgetreten"
          + "\nBitte senden sie die Daten an support@software.example");
    }

  }

  /**
   * Direction groups and polar distance groups are kept in separate tables but share polarList.
   * Equal keys in the two blocks therefore produce two separate Riss objects.
   */
  private Hashtable polarSRisse = new Hashtable();
  private Hashtable polarRisse = new Hashtable();
  private Vector polarList = new Vector();

  private Hashtable mesRisse = new Hashtable();
  private Vector mesList = new Vector();

  private Hashtable orthoRisse = new Hashtable();
  private Vector orthoList = new Vector();

  private Hashtable bedRisse = new Hashtable();
  private Vector bedList = new Vector();

  /**
   * TrafoSystem per name from the system parameter blocks. match() looks these up by the name of
   * each orthogonal Riss.
   */
  private Hashtable systeme = new Hashtable();
  private Hashtable systemePMA = new Hashtable();
  private Hashtable systemeLMA = new Hashtable();
  private Hashtable systemeRK = new Hashtable();

  /**
   * Adds p to a per-system table keyed by the trimmed name, creating the inner table on first use.
   * A null name maps to "".
   */
  private void putRestklaffe(String sName, Punkt p) {

    if (sName == null) {
      sName = "";
    }
    else {
      sName = sName.trim();
    }

    Hashtable ht = (Hashtable) systemeRK.get(sName);
    if (ht == null) {
      ht = new Hashtable();
      systemeRK.put(sName, ht);
    }
    ht.put(p, p);
  }

  /**
   * Like the direction Riss, the polar distance Riss is registered in the polar list, so match
   * hands it on to the polar measurements.
   */
  private Riss getPolarSRiss(String recno_2) {

    if (recno_2 == null) {
      recno_2 = "";
    }
    else {
      recno_2 = recno_2.trim();
    }

    int listNr = 1;
    int rissTyp = 201;
    Riss r = (Riss) polarSRisse.get(recno_2);
    if (r == null) {
      r = new Riss(recno_2, listNr, rissTyp);
      polarSRisse.put(recno_2, r);
      polarList.addElement(r);
    }
    return r;
  }

  /**
   * Returns the direction group for a trimmed key and creates it with list 1 and type 201 on first
   * use. Because a group is created only right before a measurement is added, no group in
   * polarList is empty.
   */
  private Riss getPolarRiss(String recno_2) {

    if (recno_2 == null) {
      recno_2 = "";
    }
    else {
      recno_2 = recno_2.trim();
    }

    int listNr = 1;
    int rissTyp = 201;
    Riss r = (Riss) polarRisse.get(recno_2);
    if (r == null) {
      r = new Riss(recno_2, listNr, rissTyp);
      polarRisse.put(recno_2, r);
      polarList.addElement(r);
    }
    return r;
  }

  /**
   * A blank key creates a group with type 205 and list 1; any other key gives type 204 and list 2.
   * The values are fixed when the group is created.
   */
  private Riss getMesRiss(String recno_1) {

    if (recno_1 == null) {
      recno_1 = "";
    }
    else {
      recno_1 = recno_1.trim();
    }

    int rissTyp = (recno_1.length() == 0 ? 205 : 204);
    int listNr = (recno_1.length() == 0 ? 1 : 2);
    Riss r = (Riss) mesRisse.get(recno_1);
    if (r == null) {
      r = new Riss(recno_1, listNr, rissTyp);
      mesRisse.put(recno_1, r);
      mesList.addElement(r);
    }
    return r;
  }

  /**
   * Uses the same key, type and list rule as getMesRiss, but with separate storage for orthogonal
   * groups.
   */
  private Riss getOrthoRiss(String recno_2) {

    if (recno_2 == null) {
      recno_2 = "";
    }
    else {
      recno_2 = recno_2.trim();
    }

    int rissTyp = (recno_2.length() == 0 ? 205 : 204);
    int listNr = (recno_2.length() == 0 ? 1 : 2);
    Riss r = (Riss) orthoRisse.get(recno_2);
    if (r == null) {
      r = new Riss(recno_2, listNr, rissTyp);
      orthoRisse.put(recno_2, r);
      orthoList.addElement(r);
    }
    return r;
  }

  /**
   * Every condition group uses list 6. A blank key gives type 601 and any other key gives type
   * 602.
   */
  private Riss getBedingungRiss(String key) {

    if (key == null) {
      key = "";
    }
    else {
      key = key.trim();
    }

    int listNr = 6;
    int rissTyp = (key.length() == 0 ? 601 : 602);
    Riss r = (Riss) bedRisse.get(key);
    if (r == null) {
      r = new Riss(key, listNr, rissTyp);
      bedRisse.put(key, r);
      bedList.addElement(r);
    }
    return r;
  }

  // nummer, punkt
  private Hashtable punkte = new Hashtable();
  /**
   * Source of numbers for points whose text is not numeric. It counts down -1, -2, and so on.
   */
  private long newNr = 0;

  /**
   * The same trimmed text always yields the same Punkt, so fields set in different blocks
   * accumulate on one object. Numeric text becomes the point number. Other text takes the next
   * negative number, so "A12" seen first gets -1 and the next such text gets -2. A start past the
   * line end throws, and the line handler records it.
   */
  private Punkt parsePunkt(String line, int start, int stop)
      throws Exception {

    String s = line.substring(start, Math.min(line.length(), stop)).trim();
    Punkt p = (Punkt) punkte.get(s);
    if (p == null) {
      long nr = 0;
      if (IFormat.hasOnlyNumbers(s)) {
        nr = Long.parseLong(s);
      }
      else {
        nr = --newNr;
      }
      p = new Punkt(nr);
      punkte.put(s, p);
    }
    return p;
  }

  /**
   * Rows in the 5/6-parameter block count as data when column SF4-1 is non-blank. That keeps rows
   * with a blank number in the block. Every other line needs the first six columns to parse as an
   * integer, so blank or text prefixes return false.
   */
  private boolean isDataLine(String line, int t) {

    int line_length = line.length();
    if (line_length < ID1) {
      return false;
    }
    if (t == BLOCK_SYSPARAM56) {
      return (line_length > SF4 ?
              (line.charAt(SF4 - 1) != ' ' ? true : false) : false);
    }
    try {
      Integer.parseInt(line.substring(ID0, ID1).trim());
      return true;
    }
    catch (Exception e) {
      return false;
    }
  }

  /**
   * Returns 0 and counts a read error when the field is not an integer.
   */
  private long parseLong(String line, int start, int stop) {
    int stop1 = Math.min(line.length(), stop);
    try {
      return Long.parseLong(line.substring(start, stop1).trim());
    }
    catch (Exception e) {
      readErrCount++;
      System.out.println("LT2 Zeile:" + reader.getLineNumber());
      e.printStackTrace();
    }
    return 0L;
  }

  /**
   * Has no catch, so a blank or malformed field throws to the per-line handler in read(). The end
   * is clipped to the line length.
   */
  private double parseDouble(String line, int start, int stop) {
    int stop1 = Math.min(line.length(), stop);
    return new Double(line.substring(start, stop1).trim()).doubleValue();
  }

  private float parseFloat(String line, int start, int stop) {
    int stop1 = Math.min(line.length(), stop);
    return new Float(line.substring(start, stop1).trim()).floatValue();
  }

  /**
   * Does not clip the end, so a short line throws to the per-line handler.
   */
  private int parseInt(String line, int start, int stop) {
    return Integer.parseInt(line.substring(start, stop).trim());
  }

  /**
   * Liest einen ganzzahligen Wert. Leere Felder liefern Short.MIN_VALUE,
   * Werte ausserhalb des Bereichs werden auf -32767 bzw. 32766 begrenzt,
   * ein Ueberlauf ('***') liefert 32766, ein Lesefehler Short.MAX_VALUE.
   */
  private short parseShort(String line, int start, int stop) {

    int stop1 = Math.min(line.length(), stop);

    if (start >= stop1) {
      return Short.MIN_VALUE;
    }

    if (stop1 < start) {
      return Short.MAX_VALUE;
    }

    String s = null;
    int ret = Integer.MIN_VALUE;
    try {
      s = line.substring(start, stop1).trim();
      if (s.length() == 0) {
        return Short.MIN_VALUE;
      }

      ret = Integer.parseInt(s);
      if (ret < -32766) {
        return -32767;
      }
      if (ret > 32765) {
        return 32766;
      }
    }
    catch (Exception e) {
      if (isOverflow(s)) {
        return 32766;
      }

      readErrCount++;
      System.out.println("LT2 Zeile:" + reader.getLineNumber());
      e.printStackTrace();
      return Short.MAX_VALUE;
    }

    return (short) ret;
  }

  /**
   * Same as parseShortScaledTan without the tangent step.
   */
  private short parseShortScaled(String line, int start, int stop, double scale) {
    return parseShortScaledTan(line, start, stop, scale, false);
  }

  /**
   * Parses a decimal, optionally replaces it with tan(ARC*d), multiplies by scale and rounds with
   * Math.rint, so 2.25 at scale 10 gives 22. Blank or missing fields return Short.MIN_VALUE.
   * Values are clamped to -32767 and 32766, all-asterisk text returns 32766, and unreadable text
   * returns Short.MAX_VALUE. Each of these sentinels stays distinct from a clamped value.
   */
  private short parseShortScaledTan(String line, int start, int stop,
      double scale, boolean toArc) {

    int stop1 = Math.min(line.length(), stop);

    if (start >= stop1) {
      return Short.MIN_VALUE;
    }

    if (stop1 < start) {
      return Short.MAX_VALUE;
    }

    double d;
    String s = null;
    int ret = Integer.MIN_VALUE;
    try {
      s = line.substring(start, stop1).trim();
      if (s.length() == 0) {
        return Short.MIN_VALUE;
      }
      d = new Double(s).doubleValue();
      if (toArc) {
        d = Math.tan(ARC * d);
      }
      ret = (int) Math.rint(d * scale);
      if (ret < -32766) {
        return -32767;
      }
      if (ret > 32765) {
        return 32766;
      }
    }
    catch (Exception e) {
      if (isOverflow(s)) {
        return 32766;
      }

      readErrCount++;
      System.out.println("LT2 Zeile:" + reader.getLineNumber());
      e.printStackTrace();
      return Short.MAX_VALUE;
    }

    return (short) ret;
  }

  /**
   * Has no clamping, and "12.3" at scale 10 gives 123. A blank or malformed field is counted as a
   * read error and returns Integer.MAX_VALUE.
   */
  private int parseIntScaled(String line, int start, int stop, double scale) {
    int stop1 = Math.min(line.length(), stop);
    String s = null;

    try {
      s = line.substring(start, stop1).trim();
      return (int) Math.rint(new Double(s).doubleValue() * scale);
    }
    catch (Exception e) {
      readErrCount++;
      System.out.println("LT2 Zeile:" + reader.getLineNumber());
      e.printStackTrace();
    }
    return Integer.MAX_VALUE;
  }

  /**
   * Clips only the end to the line length. A start past the end still throws.
   */
  private String substring(String s, int start, int stop) {
    return s.substring(start, Math.min(s.length(), stop));
  }

  /**
   * True only for a non-empty string made entirely of '*'.
   */
  private boolean isOverflow(String s) {

    if (s == null) {
      return false;
    }
    int l = s.length();
    if (l == 0) {
      return false;
    }

    for (int i = 0; i < l; i++) {
      if (s.charAt(i) != '*') {
        return false;
      }
    }

    return true;
  }

  /**
   * Looks for each marker anywhere in the clipped range, in a fixed order, and returns the first
   * match. A range holding only numbers gives HAS_VALUE.
   */
  private int getState(String line, int start, int stop) {

    int stop1 = Math.min(line.length(), stop);
    if (start >= stop1) {
      return HAS_NOT_VALUE;
    }

    String s = line.substring(start, stop1);
    if (s.indexOf(S_FF) >= 0) {
      return FEST;
    }
    if (s.indexOf(S_NC) >= 0) {
      return NOT_CONTROL;
    }
    if (s.indexOf(S_NB) >= 0) {
      return NOT_BEOB;
    }
    if (s.indexOf(S_EL) >= 0) {
      return ELIMINIERT;
    }
    if (s.indexOf(S_VW) >= 0) {
      return VERWORFEN;
    }

    if (s.indexOf(S_M_DF) >= 0) {
      return DURCHFLUCHTUNG;
    }
    if (s.indexOf(S_M_PA) >= 0) {
      return PMA;
    }
    if (s.indexOf(S_M_LP) >= 0) {
      return LMA;
    }

    return HAS_VALUE;
  }

  /**
   * Moves the parsed objects into DataBase in a fixed order. Systems must be split off before the
   * orthogonal groups are distributed, so that their measurements are not also added as orthogonal
   * measurements. An exception stops the remaining steps and leaves what has already been moved.
   */
  private void match() {

    try {

      // 1. ) Punktliste

      Enumeration en = punkte.elements();
      while (en.hasMoreElements()) {
        Punkt p = (Punkt) en.nextElement();
        // Every point is added, including those given negative numbers. Non-positive numbers are
        // also printed.
        DataBase.P.put(p);

        if (p.nr <= 0) {
          System.out.println("**" + p.nr);
        }

      }

      // 2. ) Mks

      for (int i = orthoList.size() - 1; i >= 0; i--) {
        Riss r = (Riss) orthoList.elementAt(i);
        TrafoSystem ts = (TrafoSystem) systeme.get(r.getName());
        if (ts == null) {
          System.out.println("Ohne TS: " + r.getName());
        }

        // Systemmessungen (Metrischen)
        if (ts != null && (isDigitSystem(r) || isTrafoSystem(r))) {

          Enumeration en2 = r.elements();
          while (en2.hasMoreElements()) {
            Messung m = (Messung) en2.nextElement();
            ts.addElement(new TrafoPunkt(
                m.ps, m.l2, m.l1));
          }
          DataBase.T.addElement(ts);
          orthoList.removeElementAt(i);
        }
      }

      // 3. ) Polare Messungen

      en = polarList.elements();
      while (en.hasMoreElements()) {

        Riss r = (Riss) en.nextElement();
        // The first measurement becomes the reference. Each later one loses its standpoint and
        // points to it.
        Messung m0 = (Messung) r.firstElement();
        for (int i = 1; i < r.size(); i++) {
          Messung m = (Messung) r.elementAt(i);
          m.ps = null;
          m.setReferenz(m0);
        }
        DataBase.MP.addElement(r);
      }

      // 4. ) Orthogonale Messungen

      en = orthoList.elements();
      while (en.hasMoreElements()) {

        Riss r = (Riss) en.nextElement();
        Messung m0 = (Messung) r.firstElement();
        Messung m1 = (Messung) r.lastElement();
        // The first and last measurements become start and end. In a one-element group m0 and m1
        // are the same object: it becomes the start, then no longer equals ORTHO_PUNKT and stays
        // the start.
        if (m0.getMessungsArt() == Messung.ORTHO_PUNKT) {
          m0.setMessungsArt(Messung.ORTHO_ANFANG);
        }
        if (m1.getMessungsArt() == Messung.ORTHO_PUNKT) {
          m1.setMessungsArt(Messung.ORTHO_ENDE);
        }

        if (r.getRissInfo().getList() == RissInfo.LISTE_NACHWEIS) {
          DataBase.MK.addElement(r);
        }
        else {
          DataBase.MV.addElement(r);
        }
      }

      // 5. ) Strecken

      en = mesList.elements();
      while (en.hasMoreElements()) {

        Riss r = (Riss) en.nextElement();
        if (r.getRissInfo().getList() == RissInfo.LISTE_NACHWEIS) {
          DataBase.MK.addElement(r);
        }
        else {
          DataBase.MV.addElement(r);
        }
      }

      // 6. ) Bedingungen

      en = bedList.elements();
      while (en.hasMoreElements()) {

        Riss r = (Riss) en.nextElement();
        // Homogenisation groups go to BH and all others to BB.
        if (r.getRissInfo().getList() == RissInfo.LISTE_HOMOGENISIERUNG) {
          DataBase.BH.addElement(r);
        }
        else {
          DataBase.BB.addElement(r);
        }
      }

      // Set only when every step finished without an exception.
      DataBase.hasStatistik = true;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * True when the system stored under the group's name has type DIGIT.
   */
  private boolean isDigitSystem(Riss r) {
    TrafoSystem ts = (TrafoSystem) systeme.get(r.getName());
    return ts != null && ts.getRissInfo().getTyp() == RissInfo.DIGIT;
  }

  /**
   * Takes the minimum and maximum of all l1 and l2 values and returns true when the maximum lies
   * outside ±10000 or the minimum outside ±5000. Values from -3000 to 8000 give false, and a
   * single l2 of 12000 gives true.
   */
  private boolean isTrafoSystem(Riss r) {

    double minx = Double.MAX_VALUE;
    double maxx = -Double.MAX_VALUE;

    Enumeration en = r.elements();
    while (en.hasMoreElements()) {
      Messung m = (Messung) en.nextElement();
      minx = Math.min(minx, m.l1);
      maxx = Math.max(maxx, m.l1);
      minx = Math.min(minx, m.l2);
      maxx = Math.max(maxx, m.l2);
    }

    if (maxx > 10000D ||
        maxx < -10000D ||
        minx > 5000D ||
        minx < -5000D) {
      return true;
    }
    return false;
  }

  /**
   * Records the message as an input exception prefixed with "OUT: ".
   */
  private void reportError(String s) {
    addException(new IFileInputException("OUT: " + s));
  }

}
