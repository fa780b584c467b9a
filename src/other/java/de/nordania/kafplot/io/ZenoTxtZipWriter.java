/*
 * Exports the database as a zip archive of UTF-16LE text files. Each entry starts with a byte
 * order mark and the definition line of the matching class. write first picks the points to
 * export. When a point filter or a point set (Menge) is active, it also marks the parcels and
 * buildings to include through their temp flags. It then writes up to three point entries, split
 * by getKafPa into 1, 2 and anything else. After those come numbered entries for buildings,
 * partial parcels and other parcels, with at most 100 features each. The temp flags live on the
 * database objects and are reset at the start of every write.
 */
package de.nordania.kafplot.io;

import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.Gebaeude;
import de.nordania.kafplot.Linie;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktSorter;
import de.nordania.kafplot.PunktTable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZenoTxtZipWriter extends IFileWriter {

  public static final String TITLE         = "ZenoTxtZipWriter";
  public static final String VERSION       = "1.1";
  
  /**
   * An entry is closed once its counter exceeds this, that is after 100 features. For example, 250
   * buildings give Gebäude-1 and Gebäude-2 with 100 each and Gebäude-3 with 50.
   */
  final static int MAX_GEOM_FEATURES = 99;
  
  //--- "TextEncoding = UNICODE"
  static byte[] BOM = new byte[2];
  static {
    // FF FE is the UTF-16 little-endian byte order mark matching CS. It is written by hand because
    // encoding a string with UTF_16LE adds none.
    BOM[0] = (byte)0xFF;
    BOM[1] = (byte)0xFE;
  }
  /**
   * Line ends follow the running platform, so the same export differs between systems.
   */
  static String LF = System.lineSeparator();
  static Charset CS = StandardCharsets.UTF_16LE;


  protected DataBase db;
  
  protected int sortModus = 1;

  
  public ZenoTxtZipWriter(File outFile, DataBase db) {
    
    super(outFile);
    
    this.db = db;    
    // The progress end value is the sum of the sizes of P, FLST, GEB and TOP.
    super.setEndValue(
      db.P.size() + db.FLST.size() + db.GEB.size() + db.TOP.size());
    super.setProgressBreak();
    
    // Empty hook called last in the constructor. A subclass override can change sortModus, which
    // write passes to PunktSorter.
    setParameter();
  }

  
  protected void setParameter() {

  }

  
  @Override
  public void write() throws IFileOutputException {

    // Selection by flags is used when the point filter is on or the database holds a point set.
    boolean filter = (punktFilter.isEnabled() ||
      (db.hasMenge())) ? true : false;    
    System.out.println("ZenoFilter: " + filter);

    boolean grenz = false;
    boolean gebPunkte = false;
    boolean sonstige = false;

    boolean saveTeil  = false;
    boolean saveFlst  = false;
    boolean saveGeb   = false;
    
    PunktTable pt = db.P;
    // A point set takes precedence over the filter and is exported as it is. With only the filter,
    // matching points from db.P are copied into a new table, so the later put calls extend this
    // copy and not db.P.
    if (db.hasMenge()) {
      pt = db.MENGE;
    }
    else if (punktFilter.isEnabled()) {
      pt = new PunktTable(1.f);
      Enumeration enum0 = db.P.elements();
      while (enum0.hasMoreElements()) {
        Punkt p = (Punkt)enum0.nextElement();
        //--- keine Referenzpunkt im Export exportiert werden
        if (p.isReferenzPunkt() && !p.isPolarPunkt() && p.getKafPa() == -1)
          continue;
        if (!punktFilter.isPunktEnabled(p))
          continue;
        pt.put(p);
      }
    }

    // Clears the temp flags left by an earlier export. Without a filter every parcel and building
    // is exported, so any parcel sets saveFlst and any Teilstück sets saveTeil.
    Enumeration enum1 = db.FLST.elements();
    while (enum1.hasMoreElements()) {
      Flurstueck flst = (Flurstueck)enum1.nextElement();
      flst.setTempFlag1(false);
      flst.setTempFlag2(false);
      if (!filter) {
        saveFlst = true;
        if (flst.isTeilstueck()) {
          saveTeil = true;
        }
      }
    }

    enum1 = db.GEB.elements();
    while (enum1.hasMoreElements()) {
      Gebaeude geb = (Gebaeude)enum1.nextElement();
      geb.setTempFlag1(false);
      if (!filter) {
        saveGeb = true;
      }
    }

    
    //--- hier wird versucht, nur diejenigen Flurstücke und Gebaeude zu exportieren, die durch
    //--- den Punktfilter erfasst wurden    
    if (filter) {
      
      // Only with the point filter: every Fortführung parcel is exported and its line endpoints
      // join pt. flag2 marks such parcels, and every parcel sharing one of those endpoints, as
      // tied to the change.
      if (!db.hasMenge()) {

        PunktTable ptTrans = new PunktTable();

        Enumeration flstEnum = db.FLST.elements();
        while (flstEnum.hasMoreElements()) {
          Flurstueck flst = (Flurstueck)flstEnum.nextElement();
          if (flst.isFortfuehrung()) {
            Enumeration linienEnum = flst.elements();
            while (linienEnum.hasMoreElements()) {
              Linie linie = (Linie)linienEnum.nextElement();
              if (linie.pa != null) {
                ptTrans.put(linie.pa);
                pt.put(linie.pa);
              }
              if (linie.pe != null) {
                ptTrans.put(linie.pe);
                pt.put(linie.pe);
              }
            }
            flst.setTempFlag1(true);
            flst.setTempFlag2(true);
            saveFlst = true;
            if (flst.isTeilstueck()) {
              saveTeil = true;
            }
          }
        }

        // One shared vertex from ptTrans is enough to mark a parcel; break stops at the first
        // match.
        flstEnum = db.FLST.elements();
        while (flstEnum.hasMoreElements()) {
          Flurstueck flst = (Flurstueck)flstEnum.nextElement();
          Enumeration vertexEnum = ptTrans.elements();
          while (vertexEnum.hasMoreElements()) {
            Punkt vertex = (Punkt)vertexEnum.nextElement();
            if (flst.containsVertexPunkt(vertex)) {
              flst.setTempFlag1(true);
              flst.setTempFlag2(true);
              saveFlst = true;
              if (flst.isTeilstueck()) {
                saveTeil = true;
              }
              break;
            }
          }
        }
      }

      // A parcel not yet flagged is exported if at least one of its vertices is in pt. flag2 is
      // not set here, so these parcels do not pull in intersecting buildings later.
      Enumeration flstEnum2 = db.FLST.elements();
      while (flstEnum2.hasMoreElements()) {
        Flurstueck flst = (Flurstueck)flstEnum2.nextElement();
        if (flst.isTempFlag1()) continue;
        Enumeration vertexEnum = pt.elements();
        while (vertexEnum.hasMoreElements()) {
          Punkt vertex = (Punkt)vertexEnum.nextElement();
          if (flst.containsVertexPunkt(vertex)) {
            flst.setTempFlag1(true);
            saveFlst = true;
            if (flst.isTeilstueck()) {
              saveTeil = true;
            }
            break;
          }
        }
      }

      // A building is exported as soon as one of its vertices is in pt.
      Enumeration gebEnum = db.GEB.elements();
      while (gebEnum.hasMoreElements()) {
        Gebaeude geb = (Gebaeude)gebEnum.nextElement();
        if (geb.isTempFlag1()) continue;
        Enumeration vertexEnum = pt.elements();
        while (vertexEnum.hasMoreElements()) {

          Punkt vertex = (Punkt)vertexEnum.nextElement();
          if (geb.containsVertexPunkt(vertex)) {
            geb.setTempFlag1(true);
            saveGeb = true;
            break;
          }
        }
      }
    
      // Buildings that intersect a flag2 parcel are added even if none of their vertices is in pt.
      // This step is skipped when a point set is active.
      if (!db.hasMenge()) {
        Enumeration flstEnum4 = db.FLST.elements();
        while (flstEnum4.hasMoreElements()) {
          Flurstueck flst = (Flurstueck)flstEnum4.nextElement();
          if (!flst.isTempFlag2()) continue;
          gebEnum = db.GEB.elements();
          while (gebEnum.hasMoreElements()) {
            Gebaeude geb = (Gebaeude)gebEnum.nextElement();
            if (!geb.isTempFlag1()) {
              if (flst.intersects(geb)) {
                geb.setTempFlag1(true);
                saveGeb = true;
              }
            }
          }
        }
      }
    }
    

    // Decides which point entries are needed. The scan stops early once all three kinds have been
    // seen.
    Enumeration enum2 = pt.elements();
    while (enum2.hasMoreElements()) {
      Punkt pa = (Punkt)enum2.nextElement();
      if (pa.getKafPa() == 1) {
        grenz = true;
      }
      else if (pa.getKafPa() == 2) {
        gebPunkte = true;
      }
      else {
        sonstige = true;
      }
      if (grenz && gebPunkte && sonstige) {
        break;
      }
    }
  
    try {
      
      int fileNr = 0;
      int lNr = 0;
      int pNr = 0;
      
      // UTF_8 here encodes the entry names, which contain umlauts; the file contents are encoded
      // with CS.
      ZipOutputStream out = new ZipOutputStream(
        new FileOutputStream(outFile), StandardCharsets.UTF_8);
  
      // Sorted once and reused for all three point entries, so each entry lists its points in the
      // order given by sortModus.
      PunktSorter ps = new PunktSorter(pt, sortModus);
      Vector sortedPunkte = ps.getSortedVector();
  
      if (grenz) {

        ZipEntry feat = new ZipEntry("GrenzPunkte.txt");
        out.putNextEntry(feat);
        out.write(BOM);
        out.write((Punkt.toZenoDefLine() + LF).getBytes(CS));
        // pNr restarts at 1 in each point entry and counts only the points written to that entry.
        pNr = 0;
        Enumeration enum3 = sortedPunkte.elements();
        while (enum3.hasMoreElements()) {
          Punkt pa = (Punkt)enum3.nextElement();
          if (pa.getKafPa() == 1) {
            out.write(
              (pa.toZenoLine(++pNr, 1, true) + LF).getBytes(CS));
          }
        }
        out.closeEntry();
      }
  
      if (gebPunkte) {
        
        ZipEntry feat = new ZipEntry("Geb\u00e4udePunkte.txt");
        out.putNextEntry(feat);
        out.write(BOM);
        out.write((Punkt.toZenoDefLine() + LF).getBytes(CS));
        pNr = 0;
        Enumeration enum3 = sortedPunkte.elements();
        while (enum3.hasMoreElements()) {
          Punkt pa = (Punkt)enum3.nextElement();
          if (pa.getKafPa() == 2) {
            out.write(
              (pa.toZenoLine(++pNr, 1, true) + LF).getBytes(CS));
          }
        }
        out.closeEntry();
      }
  
      if (sonstige) {
        
        ZipEntry feat = new ZipEntry("SonstigePunkte.txt");
        out.putNextEntry(feat);
        out.write(BOM);
        out.write((Punkt.toZenoDefLine() + LF).getBytes(CS));
        pNr = 0;
        Enumeration enum3 = sortedPunkte.elements();
        while (enum3.hasMoreElements()) {
          Punkt pa = (Punkt)enum3.nextElement();
          // Every kafPa other than 1 and 2, including -1, goes to SonstigePunkte.
          if (pa.getKafPa() != 2 && pa.getKafPa() != 1) {
            out.write(
              (pa.toZenoLine(++pNr, 1, true) + LF).getBytes(CS));
          }
        }
        out.closeEntry();
      }
  
      // With the filter, only objects with flag1 are written. When lNr exceeds the maximum, the
      // full entry is closed and lNr reset to 0. lNr == 0 then opens the next numbered entry, so
      // feature numbers restart at 1 in each entry. The closeEntry after the loop ends the last
      // one.
      if (saveGeb) {

        fileNr = 0;
        lNr = 0;

        enum1 = db.GEB.elements();
        while (enum1.hasMoreElements()) {
          
          Gebaeude geb = (Gebaeude)enum1.nextElement();
          if (filter && !geb.isTempFlag1()) continue;

          if (lNr > MAX_GEOM_FEATURES) {
            out.closeEntry();
            lNr = 0;
          }            
          if (lNr == 0) {
            ZipEntry feat = new ZipEntry(
              "Geb\u00e4ude-" + (++fileNr) + ".txt");
            out.putNextEntry(feat);
            out.write(BOM);
            out.write((Gebaeude.toZenoDefLine() + LF).getBytes(CS));
          }
          geb.writeZenoLines(out, CS, ++lNr);
        }
        out.closeEntry();
      }
  
      // Teilstücke and ordinary Flurstücke come from the same db.FLST loop. isTeilstueck sends
      // them to separate entry series with separate file numbering.
      if (saveTeil) {

        fileNr = 0;
        lNr = 0;

        enum1 = db.FLST.elements();
        while (enum1.hasMoreElements()) {

          Flurstueck flst = (Flurstueck)enum1.nextElement();
          if (!flst.isTeilstueck()) continue;
          if (filter && !flst.isTempFlag1()) continue;

          if (lNr > MAX_GEOM_FEATURES) {
            out.closeEntry();
            lNr = 0;
          }            
          if (lNr == 0) {
            ZipEntry feat = new ZipEntry(
              "Teilst\u00fccke-" + (++fileNr) + ".txt");
            out.putNextEntry(feat);
            out.write(BOM);
            out.write((Flurstueck.toZenoDefLine() + LF).getBytes(CS));
          }
          flst.writeZenoLines(out, CS, ++lNr);
        }
        out.closeEntry();
      }
  
      if (saveFlst) {

        fileNr = 0;
        lNr = 0;

        enum1 = db.FLST.elements();
        while (enum1.hasMoreElements()) {

          Flurstueck flst = (Flurstueck)enum1.nextElement();
          if (flst.isTeilstueck()) continue;
          if (filter && !flst.isTempFlag1()) continue;

          if (lNr > MAX_GEOM_FEATURES) {
            out.closeEntry();
            lNr = 0;
          }
          if (lNr == 0) {
            ZipEntry feat = new ZipEntry(
              "Flurst\u00fccke-" + (++fileNr) + ".txt");
            out.putNextEntry(feat);
            out.write(BOM);
            out.write((Flurstueck.toZenoDefLine() + LF).getBytes(CS));
          }
          flst.writeZenoLines(out, CS, ++lNr);
        }
        out.closeEntry();
      }
      
      // Closing writes the archive's central directory; without it the zip is incomplete.
      out.close();
    }
    catch (IOException ioe) {
      // Any I/O failure is rethrown as IFileOutputException carrying the file name and the
      // original message.
      throw new IFileOutputException(
        "Schreibfehler beim Erzeugen der Datei: " + outFile.getName()
        + " : " + ioe.getMessage());
    }
  }
}
