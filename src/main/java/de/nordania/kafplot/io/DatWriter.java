/*
 * Writes the database contents as a Kafka input file: a project header, then point data,
 * measurements, heights, transformations, conditions and additional data, with every block after
 * the header ending in the ENDE_DATEN line. write() first builds the point set with
 * createPunktTable, then groups and sorts it into risse with createSortedPunktList, and then
 * streams all blocks through one PrintWriter. Much of the output depends on static
 * KafkaIOProperties flags, which write() resets with init() and partly overrides. flstAsAlb is
 * switched on and off while the parcels are written. isCorrectSaved() reports whether the last
 * write() completed.
 */
package de.nordania.kafplot.io;

import de.nordania.geom.DPoint;
import de.nordania.io.IFileOutputException;
import de.nordania.kafplot.DatContainer;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.DataContainer;
import de.nordania.kafplot.DataContainerTable;
import de.nordania.kafplot.Flurstueck;
import de.nordania.kafplot.Gemeinde;
import de.nordania.kafplot.Identitaet;
import de.nordania.kafplot.KafDatProperties;
import de.nordania.kafplot.KoordinatenSystem;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktMove;
import de.nordania.kafplot.PunktTable;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.text.IFormat;
import de.nordania.util.SortableVector;
import de.nordania.util.sml.Tag;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** Erzeugt eine Kafka-Eingabedatei */
public class DatWriter extends IFileWriter {

  /**
   * Reset to false at the start of write() and set to true only after every block was written and
   * checkError() reported no error.
   */
  private boolean isCorrectSaved = false;
  /**
   * Terminator line printed after the point, measurement, height, transformation, condition and
   * additional-data blocks.
   */
  private final static String ENDE_DATEN = "              -99";
  private static String fileVersionDelim = "-";
  /**
   * Point set built by createPunktTable at the start of write(); createSortedPunktList reads it,
   * so it must be filled first.
   */
  protected PunktTable P;
  protected DataBase db;

  public DatWriter(File outFile, DataBase db) {
    super(outFile);
    this.db = db;
  }

  /**
   * The field is static, so the new delimiter applies to every writer instance.
   */
  public static void setFileVersionDelim(String del) {
    fileVersionDelim = del;
  }

  public static String getFileVersionDelim() {
    return fileVersionDelim;
  }

  public void write() throws IFileOutputException {
    PrintWriter pw = null;
    String DAT_VERSION = "2.0";
    isCorrectSaved = false;
    // init() comes first so that the two assignments after it override whatever it set for
    // datVersion and writeFullParameter.
    KafkaIOProperties.init();
    KafkaIOProperties.datVersion = 3;
    KafkaIOProperties.writeFullParameter = false;
    // Erzeuge den Punkte-Bestand
    P = createPunktTable();
    // Registers the subset with KafkaIOProperties; the Umnummerierung loop later filters points
    // through getMenge().
    if (KafkaIOProperties.writeMenge) {
      KafkaIOProperties.setMenge(db.MENGE);
    }
    // The same writeHoehe flag also decides below whether the levelling and polar height tables
    // are written.
    IOProperties.setHoeheModus(KafkaIOProperties.writeHoehe);
    try {
      pw = createWriter();
      //==================================================//
      // Schreibe den Projekt-Block                        //
      //==================================================//
      super.setProgress(10);
      pw.println("PROJEKT");
      // The control line comes from the database, or from the default control data when the
      // database has none.
      String steuer =
          db.steuerDaten != null
              ? db.steuerDaten.toDatLine()
              : KafDatProperties.getDefaultSteuerDaten().toDatLine();
      // IGK (columns 1-2) carries the coordinate system of the data: DatReader takes it from there
      pw.println(
          DataBase.getKooSystem() > KoordinatenSystem.UNDEF
              ? IFormat.i2.format(new KoordinatenSystem(DataBase.getKooSystem()).getKafkaSystemNummer()) + steuer.substring(2)
              : steuer);
      pw.println(
          "C         Richtg  Strecke                                         Ziel");
      pw.println(
          "C         Messbd                  Prisma  Flucht          Masstab     ");
      pw.println("C");
      pw.println("C Kafka-Eingabedatei");
      pw.println("C!KafDatVersion: " + DAT_VERSION);
      pw.println(
          "C!Verm-Stelle  : "
              + (db.vermStelle != null
                  ? db.vermStelle
                  : KafDatProperties.getVermStelle()));
      pw.println(
          "C!Adresse1     : "
              + (db.adresse_1 != null
                  ? db.adresse_1
                  : KafDatProperties.getAdresse1()));
      pw.println(
          "C!Adresse2     : "
              + (db.adresse_2 != null
                  ? db.adresse_2
                  : KafDatProperties.getAdresse2()));
      pw.println(
          "C!Adresse3     : "
              + (db.adresse_3 != null
                  ? db.adresse_3
                  : KafDatProperties.getAdresse3()));
      pw.println(
          "C!Bearbeiter   : " + (db.bearbeiter != null ? db.bearbeiter : ""));
      pw.println(
          "C!Gemeinde     : " + (db.gemeinde != null ? db.gemeinde : ""));
      pw.println(
          "C!Gemarkung    : " + (db.gemarkung != null ? db.gemarkung : ""));
      pw.println("C!Flur         : " + (db.flur != null ? db.flur : ""));
      pw.println(
          "C!Flurstueck   : " + (db.flurstueck != null ? db.flurstueck : ""));
      pw.println(
          "C!Katasteramt  : " + (db.katasterAmt != null ? db.katasterAmt : ""));
      pw.println("C!Antragsnummer: " + (db.antrag != null ? db.antrag : ""));
      // Model 2 is labelled ALKIS; any other model value is labelled ALK.
      pw.println(
          "C!Modell       : " + (db.model.getModel() == 2 ? "ALKIS" : "ALK"));
      for (Enumeration fe = db.nasFiles(); fe.hasMoreElements() ;) {
        pw.println("C!NasImport    : " + fe.nextElement().toString());
      }
      pw.println("C!Daten        : " + (db.daten != null ? db.daten : ""));
      // A second Daten line is added only when a coordinate system name is set.
      if (db.kooSystemName != null) {
        pw.println("C!Daten        : " + db.kooSystemName);
      }
      //==================================================//
      // Schreibe den Punktdaten-Block                     //
      //==================================================//
      pw.println("C Punktdaten");
      pw.println("1 (I1,1X,1X,2I4,I1,F5.0,2F13.3,F6.3,F10.4,A)");
      // The first point always prints a header, because riss starts null while pr is never null.
      int ps = -99;
      String riss = null;
      createSortedPunktList();
      setProgress(20);
      int model = db.model.getModel();
      // Groups come in Hashtable enumeration order; only the points inside each group are sorted.
      for (Enumeration re = risse.elements(); re.hasMoreElements() ;) {
        SortableVector risspunkte = (SortableVector) re.nextElement();
        for (Enumeration e = risspunkte.elements(); e.hasMoreElements() ;) {
          Punkt p = (Punkt) e.nextElement();
          // Points whose identity entry has operation 2 are left out of the point block entirely.
          Identitaet pi = (Identitaet) db.PI.get(p.nr);
          if (pi != null && pi.getOperation() == 2) {
            continue;
          }
          PunktMove pm = (PunktMove) db.PM.get(p.nr);
          if (pm != null) {
            // The move is applied to a clone, so the point held in the database keeps its
            // coordinates.
            p = (Punkt) p.clone();
            // Operation 1 applies the move and records in a PM tag the old status and the offset
            // back to the original. For example, org.y 100.000 and p.y 100.500 after the move give
            // -0.500 in the tag.
            if (pm.getOperation() == 1) {
              DPoint org = p.getOriginal();
              if (p.getBemerkung() != null && Tag.hasTag(p.getBemerkung(), "PM")) {
                // If an earlier PM tag exists, the reference point is rebuilt from org with y and
                // x exchanged, then shifted by the old move, and the old status and tag are taken
                // back before the new tag is written.
                org = new DPoint(org.y, org.x);
                PunktMove pmold = PunktMove.parseTag(Tag.parseTag(p.getBemerkung(), "PM").getValue());
                org.y += pmold.getMoveY();
                org.x += pmold.getMoveX();
                p.setPs(pmold.getPunktStatus());
                p.setBemerkung(Tag.removeTag(p.getBemerkung(), "PM"));
              }
              p.y += pm.getMoveY();
              p.x += pm.getMoveX();
              p.addTag(
                  Tag.toString(
                      "PM",
                      p.getPs()
                          + ","
                          + IFormat.f_3.format(org.y - p.y)
                          + ","
                          + IFormat.f_3.format(org.x - p.x)));
              p.setPs(pm.getPunktStatus());
            } else if (pm.getOperation() == 3) {
              p.setBemerkung(Tag.removeTag(p.getBemerkung(), "PM"));
              p.y += pm.getMoveY();
              p.x += pm.getMoveX();
              p.dy = p.dx = 0;
              p.setPs(pm.getPunktStatus());
            } else if (pm.getOperation() == 2) {
              p.setBemerkung(Tag.removeTag(p.getBemerkung(), "PM"));
            }
          }
          String pr = p.getRiss();
          if (pr == null) {
            pr = "";
          }
          // A new section header is printed whenever the internal status or the Riss changes
          // between consecutive points.
          if (p.getInternalPs() != ps || pr != riss) {
            ps = p.getInternalPs();
            // Status 0 is labelled Kvz, 1 SAP and 2 Neu. Any other status gets only the column
            // header, without a label line.
            switch (ps) {
              case (0) :
                pw.println(
                    "C!Kvz: " + (p.getRiss() != null ? p.getRiss() : ""));
                break;
              case (1) :
                pw.println(
                    "C!SAP: " + (p.getRiss() != null ? p.getRiss() : ""));
                break;
              case (2) :
                pw.println(
                    "C!Neu: " + (p.getRiss() != null ? p.getRiss() : ""));
                break;
            }
            pw.println(
                "C KS          PKN         Y           X     -KL--  --HOE--  PA--- GST-  GWT-- Z P Q--- ART- ABM- BZA- RHO KST-");
            riss = pr;
          }
          // With changeKat, the point is replaced by its cadastre element, and that element's
          // current parameters are stored as its old ones.
          if (KafkaIOProperties.changeKat) {
            p = (Punkt) p.createKatasterElement();
            p.setOldParameter(p.getParameter());
          }
          // Wechsle zum neuen Modell
          int pModel = p.getParameter().getModel();
          // model starts as the database model, so a marker line appears only when a point carries
          // a nonzero model different from the last one written.
          if (pModel != 0 && pModel != model) {
            model = pModel;
            if (model == 1) {
              pw.println("C!ALK:");
            } else if (model == 2) {
              pw.println("C!ALKIS:");
            }
          }
          pw.println(p.toDatLine());
        }
      }
      pw.println(ENDE_DATEN);
      //==================================================//
      // Schreibe den Messdaten-Block                      //
      //==================================================//
      setProgress(30);
      pw.println("C Messdaten");
      pw.println("2 (I1,1X,2(1X,2I4,I1,F5.0),2F11.4,4F6.3)");

      pw.println("C$Liste GPS-Basislinien");
      pw.println(
          "C             PNS            PNZ      Y          X     GY    GX                                    BEMERKUNG");
      // Each measurement list is framed by C$Liste/C$Ende lines even when its table is empty.
      writeDatContainer(pw, db.MG);
      pw.println("C$Ende GPS-Basislinien");
      pw.println("C$Liste Polare Messungen");
      pw.println(
          "C             PNS            PNZ      R          S     GR    GS                                    BEMERKUNG");
      writeDatContainer(pw, db.MP);
      pw.println("C$Ende Polare Messungen");
      setProgress(40);

      pw.println("C$Liste Messband-Messungen");
      pw.println(
          "C              PN            PNF      A          O     GA    GO    GF    GR                        BEMERKUNG");
      writeDatContainer(pw, db.MM);
      pw.println("C$Ende Messband-Messungen");

      pw.println("C$Liste KatasterNachweis");
      pw.println(
          "C              PN            PNF      A          O     GA    GO    GF    GR                        BEMERKUNG");
      writeDatContainer(pw, db.MK);
      pw.println("C$Ende KatasterNachweis");

      pw.println("C$Liste Vorgaben");
      pw.println(
          "C              PN            PNF      A          O     GA    GO    GF    GR                        BEMERKUNG");
      writeDatContainer(pw, db.MV);
      pw.println("C$Ende Vorgaben");

      pw.println("C$Liste Einrechnung");
      pw.println(
          "C              PN                                                  GF                              BEMERKUNG");
      writeDatContainer(pw, db.ME);
      pw.println("C$Ende Einrechnung");
      pw.println(ENDE_DATEN);

      //==================================================//
      // Schreibe den Hoehendaten-Block                    //
      //==================================================//
      setProgress(50);
      pw.println("C Hoehen");
      pw.println("3 (I1,1X,2(1X,2I4,I1,F5.0),2F11.4,3F8.3)");
      pw.println("C$Liste Nivellement");
      // The list markers are always written, so the height block keeps its structure when heights
      // are switched off.
      if (KafkaIOProperties.writeHoehe) {
        writeDatContainer(pw, db.HN);
      }
      pw.println("C$Ende Nivellement");
      pw.println("C$Liste Polare Höhen");
      if (KafkaIOProperties.writeHoehe) {
        writeDatContainer(pw, db.HP);
      }
      pw.println("C$Ende Polare Höhen");
      pw.println(ENDE_DATEN);
      //==================================================//
      // Schreibe den Transformations-Block                //
      //==================================================//
      pw.println("C Transformationen");
      pw.println("4 (I1,1X,1X,2I4,I1,F5.0,2F13.3,2F8.3)");
      pw.println(
          "C S            PN         Y           X       GL      GN                                           BEMERKUNG");
      writeDatContainer(pw, db.T);
      pw.println(ENDE_DATEN);
      //==================================================//
      // Schreibe den Bedingungs-Block                     //
      //==================================================//
      setProgress(60);
      pw.println("C Bedingungen");
      pw.println("6 (I1,1X,3(1X,2I4,I1,F5.0),F6.3,F11.4)");
      pw.println("C$Liste Homogenisierung");
      writeDatContainer(pw, db.BH);
      pw.println("C$Ende Homogenisierung");
      pw.println("C$Liste Bedingungen");
      writeDatContainer(pw, db.BB);
      pw.println("C$Ende Bedingungen");
      pw.println(ENDE_DATEN);
      //==================================================//
      // Schreibe den Zusatzangaben-Block                  //
      //==================================================//
      setProgress(70);
      try {
        // Pauses for 100 ms; any interruption is ignored.
        Thread.sleep(100);
      } catch (Exception e) {
      }
      pw.println("C Zusaetzliche Angaben");
      pw.println("5 (I1,1X,2(1X,2I4,I1,F5.0))");

      pw.println("C$Liste Flurstuecke");
      // Parcels from ALB and FLST are merged into one ordered list; see writeFlurstuecke.
      writeFlurstuecke(pw);
      pw.println("C$Ende Flurstuecke");
      setProgress(80);

      pw.println("C$Liste Bestand");
      db.BUCH.writeDatContainer(pw);
      pw.println("C$Ende Bestand");
      pw.println("C$Liste Nutzung");
      db.NUTZ.writeDatContainer(pw);
      pw.println("C$Ende Nutzung");
      pw.println("C$Liste Boden");
      db.BODEN.writeDatContainer(pw);
      pw.println("C$Ende Boden");
      pw.println("C$Liste Gebaeude");
      db.GEB.writeDatContainer(pw);
      pw.println("C$Ende Gebaeude");
      setProgress(90);
      pw.println("C$Liste Topographie");
      db.TOP.writeDatContainer(pw);
      pw.println("C$Ende Topographie");
      pw.println("C$Liste Katalog");
      // The catalogue table is written only for model 2; otherwise the list stays empty.
      if (db.model.getModel() == 2) {
        Gemeinde.writeDatContainerTable(pw);
      }
      pw.println("C$Ende Katalog");
      pw.println("C$Liste Bemerkungen");
      pw.println("C             PNA            PNE BEM");
      db.BEM.writeDatContainer(pw);
      pw.println("C$Ende Bemerkungen");
      pw.println("C$Liste NummerierungsBezirk");
      pw.println("C             PNA            PNE       NB A");
      db.NB.writeDatContainer(pw);
      pw.println("C$Ende NummerierungsBezirk");
      pw.println("C$Liste Punktidentitaet");
      pw.println("C             PNI            PNS Ist-Bem ; Soll-Bem;");
      db.P_IDENT.writeDatContainer(pw);
      pw.println("C$Ende Punktidentitaet");
      pw.println("C$Liste Umnummerierung");
      pw.println(
          "C            PKNA           PKNN  PA-F- GST- GWT--- Z P Q--- ART- ABM- BZA- RHO ABMV KST-          BEMERKUNG");
      // With writeMenge, points outside the subset are skipped. With changeKat and a remark
      // present, a fresh Punkt that carries only the number and remark is written instead of the
      // full point.
      for (Enumeration e = db.UMNUM.elements(); e.hasMoreElements() ;) {
        Punkt p = (Punkt) e.nextElement();
        if (KafkaIOProperties.writeMenge) {
          if (!KafkaIOProperties.getMenge().contains(p)) {
            continue;
          }
        }
        if (KafkaIOProperties.changeKat && p.hasBemerkung()) {
          Punkt alt = new Punkt();
          alt.nr = p.getNr();
          alt.setBemerkung(p.getBemerkung());
          pw.println(alt.toUmnumLine());
        } else {
          pw.println(p.toUmnumLine());
        }
      }
      pw.println("C$Ende Umnummerierung");
      pw.println(ENDE_DATEN);
      //
      pw.println("0");
      pw.println("ENDE DER AUFTRAGSDATEI");
      setProgress(100);
      //
      if (pw.checkError())
        throw new IOException();
      isCorrectSaved = true;
    } catch (IOException ex) {
      throw new IFileOutputException(
          "Schreibfehler beim Erzeugen der Datei: " + outFile.getName());
    } finally {
      try {
        // If createWriter() failed, pw is still null, and the exception from close() is swallowed
        // here.
        pw.close();
      } catch (Exception e) {
      }
    }
  }

  public boolean isCorrectSaved() {
    return isCorrectSaved;
  }
  /**
   * Each element writes its own lines, in the order the table enumerates them.
   */
  private void writeDatContainer(PrintWriter pw, DataContainerTable dct)
      throws IOException {
    for (Enumeration e = dct.elements(); e.hasMoreElements() ;) {
      DatContainer dc = (DatContainer) e.nextElement();
      dc.writeDatContainer(pw);
    }
  }

  /**
   * Merges the ALB and FLST parcels by compareTo, taking the ALB parcel on ties. flstAsAlb is true
   * only while an ALB parcel is written. When both enumerations are in order, the output is in
   * order too, and the loop ends once both are exhausted.
   */
  private void writeFlurstuecke(PrintWriter pw) throws IOException {
    Enumeration ea = db.ALB.elements();
    Enumeration ef = db.FLST.elements();
    Flurstueck fa = getNextFlst(ea);
    Flurstueck ff = getNextFlst(ef);
    while (fa != null || ff != null) {
      if (fa != null && (ff == null || fa.compareTo(ff) <= 0)) {
        KafkaIOProperties.flstAsAlb = true;
        db.ALB.writeFlurstueck(pw, fa);
        fa = getNextFlst(ea);
        KafkaIOProperties.flstAsAlb = false;
      } else {
        db.FLST.writeFlurstueck(pw, ff);
        ff = getNextFlst(ef);
      }
    }
  }
  /**
   * Returns the next parcel that is neither a Teilstueck nor a Nutzstueck, or null when the
   * enumeration is exhausted.
   */
  private Flurstueck getNextFlst(Enumeration e) {
    while (e.hasMoreElements()) {
      Flurstueck fs = (Flurstueck) e.nextElement();
      if (!fs.isTeilstueck() && !fs.isNutzstueck()) {
        return fs;
      }
    }
    return null;
  }

  /**
   * Maps the key Riss + internal status to a SortableVector of points, e.g. Riss "R12" with status
   * 0 gives the key "R120".
   */
  private Hashtable risse = new Hashtable();
  private void createSortedPunktList() {
    // The sentinel makes the first point fetch or create a vector. Riss strings are compared by
    // reference, so an equal Riss held in a different String object only causes another lookup of
    // the same key.
    String lastriss = "DieserRissSollteNichtVorkommen";
    int lastPS = -1;
    SortableVector vec = null;
    for (Enumeration e = P.elements(); e.hasMoreElements() ;) {
      Punkt p = getKatPunkt((Punkt) e.nextElement());
      // Points with a negative status are dropped unless writeNeupunkte is set.
      if (p.getPs() < 0 && !KafkaIOProperties.writeNeupunkte) {
        continue;
      }
      String riss = p.getRiss();
      int ps = p.getInternalPs();
      if (riss == null) {
        riss = "";
      }
      // Consecutive points of the same group reuse vec without another hashtable lookup.
      if (riss != lastriss || lastPS != ps) {
        vec = (SortableVector) risse.get(riss + ps);
        if (vec == null) {
          risse.put(riss + ps, vec = new SortableVector(200));
        }
        lastriss = riss;
        lastPS = ps;
      }
      vec.addElement(p);
    }
    for (Enumeration e = risse.elements(); e.hasMoreElements() ;) {
      ((SortableVector) e.nextElement()).sort();
    }
  }
  /**
   * Inserts p into v in ascending nr order. If nr is larger than the last element, p is appended;
   * otherwise elements are shifted up until a smaller nr is found. Inserting 4 into [1,3,5] gives
   * [1,3,4,5], and an equal nr lands before the existing entry.
   */
  private void insert(Vector v, Punkt p) {
    if (v.size() > 0) {
      Punkt last = (Punkt) v.lastElement();
      if (p.nr > last.nr) {
        v.addElement(p);
      } else {
        // Einfuegen in den sortierten Vector
        v.addElement(last);
        for (int i = v.size() - 2; i >= 0; i--) {
          Punkt p2 = (Punkt) v.elementAt(i);
          if (p.nr > p2.nr) {
            v.setElementAt(p, i + 1);
            return;
          }
          v.setElementAt(p2, i + 1);
        }
        v.setElementAt(p, 0);
      }
    } else {
      v.addElement(p);
    }
  }

  /**
   * Collects db.MENGE or all db.P points, skipping unused points unless writeOffline is set. When
   * writeMenge or writeOffline is set, the points of objects are added too. Objects that are off
   * are skipped without writeOffline, and with a subset only objects intersecting it count, fully
   * or by one point depending on writeFullMengeObjects.
   */
  protected PunktTable createPunktTable() {
    PunktTable pt = new PunktTable();
    // Fuege alle im Menge-Bereich liegenden Punkte ein
    if (KafkaIOProperties.writeMenge) {
      for (Enumeration e = db.MENGE.elements(); e.hasMoreElements() ;) {
        Punkt p = (Punkt) e.nextElement();
        if (!KafkaIOProperties.writeOffline) {
          if (!p.isUsed()) {
            continue;
          }
        }
        pt.put(p);
      }
    } else {
      // Fuege alle Punkte der DataBase ein
      for (Enumeration e = db.P.elements(); e.hasMoreElements() ;) {
        Punkt p = (Punkt) e.nextElement();
        if (!KafkaIOProperties.writeOffline) {
          if (!p.isUsed()) {
            continue;
          }
        }
        pt.put(p);
      }
    }
    // Punkte von Objekten nachholen
    if (KafkaIOProperties.writeMenge || KafkaIOProperties.writeOffline) {
      for (Enumeration e = db.objekte(); e.hasMoreElements() ;) {
        DataContainer dco = (DataContainer) e.nextElement();
        if (!KafkaIOProperties.writeOffline) {
          if (!dco.isOn()) {
            continue;
          }
        }
        PunktTable objPunkte = dco.getPunkte();
        //
        // Bei Flurstuecken muessen auch die Teilflurstuecke einbezogen
        // werden
        if (dco instanceof Flurstueck) {
          Flurstueck fst = (Flurstueck) dco;
          if (fst.hasTeile()) {
            // A parcel's part parcels contribute their points, so a parcel whose points lie only
            // in its parts can still intersect the subset.
            for (Enumeration ef = db.FLST.getTeileFrom(fst).elements(); ef.hasMoreElements() ;) {
              objPunkte.insert(((Flurstueck) ef.nextElement()).getPunkte());
            }
          }
        }
        //
        // Bei einer Menge werden nur Objekte geschrieben, die sie schneiden
        if (KafkaIOProperties.writeMenge) {
          if (!db.MENGE.intersect(
              objPunkte,
              KafkaIOProperties.writeFullMengeObjects
                  ? PunktTable.INTERSECT_ALL
                  : PunktTable.INTERSECT_ONE)) {
            continue;
          }
        }
        pt.insert(objPunkte);
      }
    }
    return pt;
  }
  /**
   * With changeKat, an internal-status-2 point that is a cadastre element is cloned with status 2,
   * internal status 0 and the application number as Riss, so it is grouped under that Riss in the
   * point block.
   */
  private Punkt getKatPunkt(Punkt p) {
    if (KafkaIOProperties.changeKat) {
      if (p.getInternalPs() == 2 && p.isKatasterElement()) {
        p = (Punkt) p.clone();
        p.setPs(2);
        p.setInternalPs(0);
        p.setRiss(db.antrag);
      }
    }
    return p;
  }
}
