package de.nordania.kafplot;

import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.kataster.KatasterStatus;
import de.nordania.kataster.model.AX_Punktort;
import de.nordania.text.IFormat;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * ALKIS-Parameter fuer einen Punkt.
 */
public class PunktParameterALKIS extends PunktParameter implements Cloneable {
  private byte pa = -1; // Punktart
  private byte lz; // Lagezuverlaessigkeit
  private byte eb = 0; // Eigentumsbezug
  private short va = 0; // Vermarkungsart
  private short vb = 0; // besondere Festlegung (BZA)
  private short vva = 0; // vorhergehende Vermarkungsart
  private short vvt = 0; // RHO
  private short lg = 0; // Lagegenauigkeit
  private byte ea; // Entstehungsart
  private short eq; // Entstehungsqualitaet
  private byte pst = -1; // Punktstatus
  private short art = 0; // Fortfuehrungsart (nur ALKIS)
  private float ll; // Lagegenauigkeitswert
  private short ls; // Koordinatenstatus

  /**
   * Kopiert die Ortsparameter aus einem AX_Punktort in diese
   * Instanz und setzt den Punktstatus auf 10.
   *
   * @param punktort Die zu kopierenden Ortsparameter
   */
  public void setOrtParameters(AX_Punktort punktort) {
    setLz(punktort.lagezuverlaessigkeit);
    setLg(punktort.genauigkeitsstufe);
    setEa(punktort.entstehungsart);
    setEq(punktort.entstehungsqual);
    setLl(punktort.genauigkeitswert);
    setLs(punktort.koordinatenstatus);
    // The status is always forced to 10, overwriting any earlier pst.
    setPst(KatasterStatus.EXIST);
  }

  /**
   * Create a ALKIS-Parameter object.
   */
  public PunktParameterALKIS() {}

  /**
   * Create a ALKIS-Parameter object with one parameter set.
   */
  public PunktParameterALKIS(int pid, int val) {
    setParameter(pid, val);
  }

  /**
   * Create a ALKIS-Parameter object with one parameter set.
   */
  public PunktParameterALKIS(int pid, long val) {
    setParameter(pid, val);
  }

  /**
   * Gibt das unterstuetzte Modell zurueck.
   * @return 2 (ALKIS)
   */
  public int getModel() {
    return 2;
  }

  /*
   * Setzt Parameter (ohne Typ-Pruefungen, muss vom Aufrufer evtl.
   * vorher abgefangen werden).
   */
  public void setParameter(int pid, long par) {
    // The long is narrowed to int, then to the field's width. For example, 70000 becomes 4464 in a
    // short field.
    setParameter(pid, (int)par);
  }

  /**
   * Setzt einen Parameter anhand seiner Kennung; unbekannte
   * Kennungen werden ignoriert.
   */
  public void setParameter(int pid, int par) {
    // The ids are single bit values (1, 2, 4, 16, 64, 512, 1024, 4096, 16384), so pid must name
    // exactly one parameter. A combined mask matches no case and is ignored silently. Unlike
    // setPa, case 1 does not derive eb.
    switch (pid) {
    case 1: // PA
      pa = (byte)par;
      break;
    case 4: // VA
      va = (short)par;
      break;
    case 16384: // VB
      vb = (short)par;
      break;
    case 512: // VVA
      vva = (short)par;
      break;
    case 1024: // VVT
      vvt = (short)par;
      break;
    case 16: // LG
      lg = (short)par;
      break;
    case 64: // LZ
      lz = (byte)par;
      break;
    case 2: // EB
      eb = (byte)par;
      break;
    case 4096: // PST
      pst = (byte)par;
      break;
    }
  }

  /**
   * Aktualisiert die Parameter nur, wenn der uebergebene Wert
   * gesetzt ist und vorher noch kein Wert gesetzt wurde.
   *
   * @param elem Das PunktParameter-Objekt, aus dem die Werte
   *              uebernommen werden sollen.
   */
  public void addParameter(PunktParameter elem) {
    // cast (zur Laufzeit muessen beide ALKIS-Objekte sein)
    PunktParameterALKIS param = (PunktParameterALKIS)elem;
    // Each field has its own "unset" sentinel, and this method must use the same ones as the
    // setters and has-methods. The sentinel is -1 for pa and pst, 0 for lg and vvt, and <= 0 for
    // the rest. A value that is already set is never overwritten.
    if (pa == -1 && param.pa != -1) pa = param.pa;
    if (lg == 0 && param.lg != 0) lg = param.lg;
    if (eb <= 0 && param.eb > 0) eb = param.eb;
    // Unlike the other fields, lz is also taken over when the other value is 0. The condition is
    // kept exactly as it stands.
    if (lz <= 0 && param.lz >= 0) lz = param.lz;
    if (va <= 0 && param.va > 0) va = param.va;
    if (vva <= 0 && param.vva > 0) vva = param.vva;
    if (vvt == 0 && param.vvt != 0) vvt = param.vvt;
    if (pst <= -1 && param.pst > -1) pst = param.pst;
    if (vb <= 0 && param.vb > 0) vb = param.vb;
  }

  /*
   * ----- PA --------------------------------------------------
   */

  /**
   * Setzt die Punktart. Fuer bestimmte Punktarten wird dabei
   * auch der Eigentumsbezug gesetzt:
   *
   * 10, 11: EB=19
   * 20, 29: EB=1
   * 30, 39, 40, 49: EB=2
   * 50, 92: EB=3
   * 60, 71, 74: EB=19
   * 72, 73: EB=18
   * 90, 93, 94, 95, 96: EB=50
   * 91: EB=7
   *
   * @param part The kataster-PointId to set
   */
  public void setPa(int part) {
    // Setting pa also overwrites eb for the point types listed below, so a later setEb call wins
    // over this mapping. For other values eb keeps its previous content. Values outside the byte
    // range wrap, so 200 is stored as -56.
    pa = (byte)part;
    switch (part) {
    case 10:
      eb = 19;
      break;
    case 11:
      eb = 19;
      break;
    case 20:
    case 29:
      eb = 1;
      break;
    case 30:
    case 39:
      eb = 2;
      break;
    case 40:
    case 49:
      eb = 2;
      break;
    case 50:
    case 92:
      eb = 3;
      break;
    case 60:
      eb = 19;
      break;
    case 71:
      eb = 19;
      break;
    case 72:
    case 73:
      eb = 18;
      break;
    case 74:
      eb = 19;
      break;
    case 90:
    case 93:
    case 94:
    case 95:
    case 96:
      eb = 50;
      break;
    case 91:
      eb = 7;
      break;
    }
  }

  /**
   * Gibt die Punktart zurueck.
   *
   * @return Die Punktart
   */
  public int getPa() {
    return pa;
  }

  /**
   * Liefert die Punktart fuer Kafka.
   *
   * @return Die Kafka-PA
   */
  public int getKafPa() {
    return PunktArt.getArt(pa).getKafArt();
  }

  /**
   * Spezialmethode fuer modelabhaengige Algorithmen (Angabe aus
   * Sicht von Modell ALKIS).
   *
   * @return Der Parameterwert
   */
  public int getModPa() {
    return pa;
  }

  /**
   * Liefert die PunktId als String.
   *
   * @return Die PunktId
   */
  public String getOutPa() {
    return IFormat.getLeftString(PunktArt.toIdString(pa), 3, ' ');
  }

  /*
   * ----- VA --------------------------------------------------
   */

  /**
   * Setzt die Vermarkungsart.
   *
   * @param art Die zu setzende Vermarkungsart
   */
  public void setVa(int art) {
    va = (short)art;
  }

  /**
   * @return true wenn Wert besetzt
   */
  public boolean hasVa() {
    return va > 0;
  }

  /**
   * Liefert die Vermarkungsart (speicherinterne Darstellung).
   *
   * @return Die Vermarkungsart
   */
  public int getVa() {
    return va;
  }

  /**
   * Liefert die Vermarkungs-Art fuer Kafka.
   */
  public int getKafVa() {
    return VermarkungsArt.getVermarkungsArt(va).getKafArt();
  }

  /**
   * Spezialmethode fuer modelabhaengige Algorithmen (Angabe aus
   * Sicht von Modell ALKIS).
   *
   * @return Der Parameterwert
   */
  public int getModVa() {
    return VermarkungsArt.getVermarkungsArt(va).getModArt();
  }

  /**
   * Liefert die Vermarkungsart als String.
   *
   * @return Die Vermarkungsart
   */
  public String getOutVa() {
    // Blank padding keeps the fixed column width of 4 when va is unset.
    return (va > 0 ? IFormat.i4.format(va).toString() : "    ");
  }

  /*
   * ----- VB --------------------------------------------------
   */

  /**
   * Setzt die VB-Angabe (BZA).
   *
   * @param art
   */
  public void setVb(int art) {
    vb = (short)art;
  }

  /**
   * @return true wenn Wert besetzt
   */
  public boolean hasVb() {
    return (vb > 0);
  }

  /**
   * Liefert die VB-Angabe.
   *
   * @return Der Parameterwert
   */
  public int getVb() {
    return vb;
  }

  /**
   * Liefert die VB-Angabe fuer Kafka.
   */
  public int getKafVb() {
    return vb;  // intern wie in Kafka
  }

  /**
   * Spezialmethode fuer modelabhaengige Algorithmen (Angabe aus
   * Sicht von Modell ALKIS).
   * VB = BZA
   *
   * @return Der Parameterwert
   */
  public int getModVb() {
    return vb;
  }

  /**
   * Liefert die VB-Angabe als String.
   */
  public String getOutVb() {
    return (vb > 0 ? IFormat.i4.format(vb) : "    ");
  }

  /*
   * ----- VVA -------------------------------------------------
   */

  /**
   * @param art ABM vorher
   */
  public void setVva(int art) {
    vva = (short)art;
  }

  /**
   * @return true wenn Wert besetzt
   */
  public boolean hasVva() {
    return (vva > 0);
  }

  /**
   * @return vorhergehende ABM
   */
  public int getVva() {
    return vva;
  }

  /**
   * Liefert die vorherige Vermarkungs-Art fuer Kafka.
   */
  public int getKafVva() {
    return VermarkungsArt.getVermarkungsArt(vva).getKafArt();
  }

  /**
   * Spezialmethode fuer modelabhaengige Algorithmen (Angabe aus
   * Sicht von Modell ALKIS).
   *
   * @return Der Parameterwert
   */
  public int getModVva() {
    return VermarkungsArt.getVermarkungsArt(vva).getModArt();
  }

  /**
   * @return vorhergehende ABM als String
   */
  public String getOutVva() {
    return (vva > 0 ? IFormat.i4.format(vva).toString() : "    ");
  }

  /*
   * ----- VVT -------------------------------------------------
   */

  /**
   * @param art RHO
   */
  public void setVvt(int art) {
    vvt = (short)art;
  }

  /**
   * @return RHO
   */
  public int getVvt() {
    return vvt;
  }

  /**
   * Liefert das RHO fuer Kafka.
   */
  public int getKafVvt() {
    return vvt;  // intern wie in Kafka
  }

  /**
   * Spezialmethode fuer modelabhaengige Algorithmen (Angabe aus
   * Sicht von Modell ALKIS).
   *
   * @return Der Parameterwert
   */
  public int getModVvt() {
    return vvt;
  }

  /**
   * @return RHO als String
   */
  public String getOutVvt() {
    // This test uses != 0 rather than > 0, so a negative RHO is still printed.
    return (vvt != 0 ? IFormat.i3.format(vvt) : "   ");
  }

  /*
   * ----- LS --------------------------------------------------
   */

  /**
   * @param sts Koordinatenstatus
   */
  public void setLs(int sts) {
    ls = (short)sts;
  }

  /**
   * @return Koordinatenstatus
   */
  public int getLs() {
    return ls;
  }

  /**
   * Liefert den Koordinatenstatus fuer Kafka.
   */
  public int getKafLs() {
    return ls;  // intern wie in Kafka
  }

  /**
   * Spezialmethode fuer modelabhaengige Algorithmen (Angabe aus
   * Sicht von Modell ALKIS).
   *
   * @return Der Parameterwert
   */
  public int getModLs() {
    return ls;
  }

  /**
   * @return Koordinatenstatus als String (wenn ls > 0)
   */
  public String getOutLs() {
    return (ls <= 0 ? "    " : IFormat.i4.format(ls));
  }

  /*
   * ----- LG --------------------------------------------------
   */

  /**
   * Setzt die Lagegenauigkeit (Genauigkeitsstufe).
   *
   * @param acc z.B. 2100
   */
  public void setLg(int acc) {
    lg = (short)acc;
  }

  /**
   * Liefert die Lagegenauigkeit.
   *
   * @return Die Lagegenauigkeit.
   */
  public int getLg() {
    return lg;
  }

  /**
   * Liefert die Lagegenauigkeit fuer Kafka. Dabei sind Lagegenauigkeitsstufen
   * des Modells ALKIS auf Kafka-Klassen zu "runden".
   */
  public int getKafLg() {
    // Only the seven ALKIS stages map to a Kafka class, here 1 to 7 in ascending order. Any other
    // lg, including 0, yields 0. checkConsistency accepts the same seven values.
    switch (lg) {
    case 2100: return 1;
    case 2200: return 2;
    case 2300: return 3;
    case 3000: return 4;
    case 3100: return 5;
    case 3200: return 6;
    case 3300: return 7;
    default:
      // Alles, was nicht gut geht in 0 wandeln (0 = ungueltige Klasse)
      return 0;
    }
  }

  /**
   * Spezialmethode fuer modelabhaengige Algorithmen (Angabe aus
   * Sicht von Modell ALKIS).
   *
   * @return Der Parameterwert
   */
  public int getModLg() {
    return lg;
  }

  /**
   * Liefert die Lagegenauigkeit als String.
   *
   * @return Die Lagegenauigkeit
   */
  public String getOutLg() {
    return (lg == 0 ? "    " : IFormat.i4.format(lg));
  }

  /*
   * ----- LL -------------------------------------------------
   */

  /**
   * @param acc Lagegenauigkeitswert
   */
  public void setLl(float acc) {
    ll = acc;
  }

  /**
   * @return Lagegenauigkeitswert
   */
  public float getLl() {
    return ll;
  }

  /**
   * Liefert den Lagegenauigkeitswert fuer Kafka.
   * (ALKIS und Kafka identisch)
   */
  public float getKafLl() {
    return ll;
  }

  /**
   * Spezialmethode fuer modelabhaengige Algorithmen (Angabe aus
   * Sicht von Modell ALKIS).
   *
   * @return Der Parameterwert
   */
  public float getModLl() {
    return ll;
  }

  /**
   * @return Lagegenauigkeitswert als String
   */
  public String getOutLl() {
    // The padding is 6 blanks, matching the width of the f2_3 format.
    return (ll == 0 ? "      " : IFormat.f2_3.format(ll));
  }

  /*
   * ----- LZ --------------------------------------------------
   */

  /**
   * @param tol Lagezuverlaessigkeit, Kafka-Index 0 bedeutet "nicht belegt".
   */
  public void setLz(int tol) {
    lz = (byte)tol;
  }

  /**
   * @return Lagezuverlaessigkeit, Kafka-Index 0 bedeutet "nicht
   * belegt".
   */
  public int getLz() {
    return lz;
  }

  /**
   * Liefert die Lagezuverlaessigkeit fuer Kafka.
   */
  public int getKafLz() {
    return lz;  // intern wie in Kafka
  }

  /**
   * Spezialmethode fuer modelabhaengige Algorithmen (Angabe aus
   * Sicht von Modell ALKIS).
   *
   * @return Der Parameterwert
   */
  public int getModLz() {
    return lz;
  }

  /**
   * @return "Lagezuverlaessigkeit (LZ)".
   */
  public String getOutLz() {
    return (lz > 0 ? IFormat.i1.format(lz) : " ");
  }

  /*
   * ----- EA --------------------------------------------------
   */

  /**
   * @param typ Entstehungsart
   */
  public void setEa(int typ) {
    ea = (byte)typ;
  }

  /**
   * @return Entstehungsart
   */
  public int getEa() {
    return ea;
  }

  /**
   * Liefert die Entstehungsart fuer Kafka.
   */
  public int getKafEa() {
    return ea;  // intern wie in Kafka
  }

  /**
   * Spezialmethode fuer modelabhaengige Algorithmen (Angabe aus
   * Sicht von Modell ALKIS).
   *
   * @return Der Parameterwert
   */
  public int getModEa() {
    return ea;
  }

  /**
   * @return Entstehungsart als String
   */
  public String getOutEa() {
    return EntstehungsArt.toStringId(ea);
  }

  /*
   * ----- EQ --------------------------------------------------
   */

  /**
   * @param typ Entstehungsqualitaet
   */
  public void setEq(int typ) {
    eq = (short)typ;
  }

  /**
   * @return Entstehungsqualitaet
   */
  public int getEq() {
    return eq;
  }

  /**
   * Liefert die Erstehungsqualitaet fuer Kafka.
   */
  public int getKafEq() {
    return eq;  // intern wie in Kafka
  }

  /**
   * Spezialmethode fuer modelabhaengige Algorithmen (Angabe aus
   * Sicht von Modell ALKIS).
   *
   * @return Der Parameterwert
   */
  public int getModEq() {
    return eq;
  }

  /**
   * @return Entstehungsqualitaet als String
   */
  public String getOutEq() {
    if (eq == 0) {
      // keine Ausgabe bei Katasterelementen
      return (getKafPa() == 0 ? IFormat.i4.format(1000L) : "    ");
    }
    return IFormat.i4.format(eq);
  }

  /*
   * ----- HS --------------------------------------------------
   */

  /**
   * Hoehenstatus
   * Belegen der Eigenschaften.
   */
  public void setHs(int sts) {
  }

  /**
   * Hoehenstatus
   * Ausgabe des momentanen Wertes
   */
  public int getHs() {
    return 0;
  }

  /**
   * Hoehenstatus
   * Ausgabe des momentanen Wertes
   */
  public int getKafHs() {
    return 0;
  }

  /**
   * Spezialmethode fuer modelabhaengige Algorithmen (Angabe aus
   * Sicht von Modell ALKIS).
   *
   * @return Der Parameterwert
   */
  public int getModHs() {
    return 0;
  }

  /**
   * Hoehenstatus
   * Schluesselnummer als String
   */
  public String getOutHs() {
    return "";
  }

  /*
   * ----- HG --------------------------------------------------
   */

  /**
   * Hoehengenauigkeit
   * Belegen der Eigenschaften.
   */
  public void setHg(int sts) {
  }

  /**
   * Hoehengenauigkeit
   * Ausgabe des momentanen Wertes
   */
  public int getHg() {
    return 0;
  }

  /**
   * Hoehengenauigkeit
   * Ausgabe des momentanen Wertes
   */
  public int getKafHg() {
    return 0;
  }

  /**
   * Spezialmethode fuer modelabhaengige Algorithmen (Angabe aus
   * Sicht von Modell ALKIS).
   *
   * @return Der Parameterwert
   */
  public int getModHg() {
    return 0;
  }

  /**
   * Hoehengenauigkeit als String
   */
  public String getOutHg() {
    return "";
  }

  /*
   * ----- PST --------------------------------------------------
   */

  /**
   * Punktstatus.
   * Belegen der Eigenschaften.
   */
  public void setPst(int sts) {
    pst = (byte)sts;
  }

  /**
   * Punktstatus.
   * Ausgabe des momentanen Wertes
   */
  public int getPst() {
    return pst;
  }

  /**
   * Punktstatus (Kafka)
   * Ausgabe des momentanen Wertes
   */
  public int getKafPst() {
    return pst;  // intern wie in Kafka
  }

  /**
   * Spezialmethode fuer modelabhaengige Algorithmen (Angabe aus
   * Sicht von Modell ALKIS).
   *
   * @return Der Parameterwert
   */
  public int getModPst() {
    return pst;
  }

  /**
   * Punktstatus als String.
   *
   * @return "+" bei Punktstatus 14, "-" bei 13, "0" bei 15,
   *          sonst Leerzeichen
   */
  public String getOutPst() {
    // All other status values, including the unset -1 and 10, print as a single blank.
    if (pst == 14) return "+";
    if (pst == 13) return "-";
    if (pst == 15) return "0";
    return " ";
  }

  /*
   * ----- PQ --------------------------------------------------
   */

  /**
   * Punktqualitaet.
   * Belegen der Eigenschaften.
   */
  public void setPq(int sts) {
    // PQ nicht speicherbar -> keine Aktion, aber auch keine Fehlermeldung
  }

  /**
   * Punktqualitaet.
   * Pseudo-PQ fuer ALKIS, abgeleitet aus PA, EQ, EA, LG, LL und LZ:
   *
   * <ul>
   * <li>kein Katasterpunkt -> PQ=0
   * <li>EQ!=1000 oder EA!=1 -> PQ=4
   * <li>LG=2100 oder 0 < LL <= 0.03: LZ=2 -> PQ=1, sonst PQ=2
   * <li>sonst -> PQ=3
   * </ul>
   */
  public int getPq() {
    // The checks are ordered. Non-cadastral points return 0 before any quality field is looked at.
    // A point with eq 1000 and ea 1 whose lg is not 2100 and whose ll is outside (0, 0.03] returns
    // 3, whatever its lz.
    if (getKafPa() > 0) {
      if (eq == 1000 && ea == 1) {
        // This holds either for stage 2100 or for a value between 0 and 0.03. For example, ll 0.02
        // with lz 2 gives 1, and the same point with lz 1 gives 2.
        if (lg == 2100 || (ll > 0 && ll <= 0.03F)) {
          if (lz == 2) return 1;
          return 2;
        }
        return 3;
      }
      return 4;
    }
    return 0;
  }

  /**
   * Punktqualitaet (Kafka)
   * Ausgabe des abgeleiteten Wertes (da PQ in ALKIS nicht speicherbar).
   */
  public int getKafPq() {
    return getPq();
  }

  /**
   * Spezialmethode fuer modelabhaengige Algorithmen (Angabe aus
   * Sicht von Modell ALKIS).
   *
   * @return Der Parameterwert
   */
  public int getModPq() {
    return getPq();
  }

  /**
   * Punktqualitaet als String (abgeleitet, da PQ in ALKIS nicht speicherbar).
   */
  public String getOutPq() {
    // The value is always printed, including 0 for non-cadastral points.
    return Integer.toString(getPq());
  }

  /*
   * ----- ART --------------------------------------------------
   */

  /**
   * Fortfuehrungsart (nur ALKIS)
   */
  public void setArt(int art) {
    // Fortfuehrungsart darf unbesetzt bleiben
    this.art = (short)art;
  }
  public boolean hasArt() {
    return (art != 0);
  }

  /**
   * Fortfuehrungsart (nur ALKIS)
   * Ausgabe des momentanen Wertes
   */
  public int getArt() {
    return art;
  }

  /**
   * Fortfuehrungsart (nur ALKIS=Kafka)
   */
  public int getKafArt() {
    return art;  // intern wie in Kafka
  }

  /**
   * Spezialmethode fuer modelabhaengige Algorithmen (Angabe aus
   * Sicht von Modell ALKIS).
   *
   * @return Der Parameterwert
   */
  public int getModArt() {
    return art;
  }

  /**
   * Fortfuehrungsart als String
   */
  public String getOutArt() {
    return (art > 0 ? IFormat.i4.format(art) : "    ");
  }

  /*
   * ----- EB --------------------------------------------------
   */

  /**
   * Eigentumsbezug.
   * Belegen der Eigenschaften.
   */
  public void setEb(int sts) {
    // Eigentumsbezug darf zunaechst unbesetzt bleiben
    eb = (byte)sts;
  }

  /**
   * Eigentumsbezug.
   * Ausgabe des momentanen Wertes
   */
  public int getEb() {
    return eb;
  }

  /**
   * Eigentumsbezug (Kafka)
   * Ausgabe des momentanen Wertes
   */
  public int getKafEb() {
    return eb;  // intern wie in Kafka
  }

  /**
   * Spezialmethode fuer modelabhaengige Algorithmen (Angabe aus
   * Sicht von Modell ALKIS).
   *
   * @return Der Parameterwert
   */
  public int getModEb() {
    return eb;
  }

  /**
   * Eigentumsbezug als String.
   */
  public String getOutEb() {
    // eb is printed even when unset, so it can appear as "0".
    return Integer.toString(eb);
  }

  /*
   * ----- OSKA -------------------------------------------------
   */

  /**
   * OSKA.
   * Belegen der Eigenschaften: Hier nichts tun.
   */
  public void setOska(int sts) {
  }

  /**
   * OSKA.
   * Gibt den aus der Punktart abgeleiteten Wert zurueck.
   */
  public int getOska() {
    // OSKA is derived from pa only and cannot be stored, because setOska does nothing. 90 to 96
    // share 61009 with 50. Unlisted types give 0, which getOutOska prints as a 5-digit field.
    switch (pa) {
    case 10:
      return 13001;
    case 11:
      return 13002;
    case 20:
    case 29:
      return 11003;
    case 30:
    case 39:
      return 31005;
    case 40:
    case 49:
      return 51011;
    case 50:
      return 61009;
    case 60:
      return 13003;
    case 71:
      return 19001;
    case 72:
      return 19002;
    case 73:
      return 19003;
    case 74:
      return 19004;
    case 90:
    case 91:
    case 92:
    case 93:
    case 94:
    case 95:
    case 96:
      return 61009;
    default:
      return 0;
    }
  }

  /**
   * OSKA.
   * Kafka-Aufruf.
   */
  public int getKafOska() {
    return getOska();
  }

  /**
   * OSKA.
   * getModOska.
   */
  public int getModOska() {
    return getOska();
  }

  /**
   * OSKA.
   * Ausgabe des aktuellen Wertes als String.
   */
  public String getOutOska() {
    return IFormat.i5.format(getOska());
  }

  /*
   * ----- FOLIE --------------------------------------------------
   */

  /**
   * Folie: Foliennumer.
   * Belegen der Eigenschaften.
   */
  public void setFolie(int sts) {
  }

  /**
   * Folie: Foliennumer.
   * Ausgabe des momentanen Wertes
   */
  public int getFolie() {
    return 0;
  }

  /**
   * Folie: Foliennumer.
   * Ausgabe des momentanen Wertes
   */
  public int getKafFolie() {
    return 0;
  }

  /**
   * Spezialmethode fuer modelabhaengige Algorithmen (Angabe aus
   * Sicht von Modell ALKIS).
   *
   * @return Der Parameterwert
   */
  public int getModFolie() {
    return 0;
  }

  /**
   * Folie als String
   */
  public String getOutFolie() {
    return "";
  }

  /*
   * ----- Sonstiges ---------------------------------------------
   */

  /**
   * Hashwert aus Punktart und Vermarkungsart.
   *
   * @return pa * 1000000 + va * 1000
   */
  public int hashCode() {
    // The hash only uses pa and va. This is consistent with equals, because equal objects have
    // equal pa and va. The largest possible magnitudes are 127*1000000 and 32767*1000, so the sum
    // stays within the int range.
    return (pa * 1000000 + va * 1000);
  }

  /**
   * Prueft auf gleiche Parameter.
   *
   * @param obj Zu vergleichendes ALKIS-PunktParameter-Objekt
   * @return true, wenn die Parameter gleich sind.
   */
  public boolean equals(Object obj) {
    if (obj instanceof PunktParameterALKIS) {
      PunktParameterALKIS param = (PunktParameterALKIS)obj;
      // All stored fields take part, including ll, ls and art. The derived OSKA and PQ values do
      // not, since they follow from these fields.
      return (  pa  == param.pa
                && vb  == param.vb
                && va  == param.va
                && vva == param.vva
                && vvt == param.vvt
                && lg  == param.lg
                && ll  == param.ll
                && lz  == param.lz
                && ea  == param.ea
                && eq  == param.eq
                && pst == param.pst
                && art == param.art
                && ls  == param.ls
                && eb  == param.eb
              );
    }
    return false;
  }

  /**
   * Prueft, ob alle Parameter (leer bzw. null) sind.
   *
   * @return true, wenn keine Parameter gesetzt sind.
   */
  public boolean isVoid() {
    // This relies on PunktParameter.VOID being a PunktParameterALKIS. equals returns false for any
    // other class, so isVoid would then always be false.
    return equals(PunktParameter.VOID);
  }

  /**
   * Ist dies ein Katasterelement?
   * Angabe aus Sicht von Modell ALKIS.
   *
   * @return true, wenn pa > 0, sonst false
   */
  public boolean isKatasterElement() {
    // The unset value -1 and 0 both count as non-cadastral points.
    return (pa > 0);
  }

  /**
   * Dump aller Parameter (fuer Debugging).
   *
   * @return die Parameter
   */
  public String toString() {
    // The dump leaves out ll, ea, eq, art and ls.
    return "pa  = " + pa + "\n" +
           "lg  = " + lg + "\n" +
           "eb  = " + eb + "\n" +
           "lz  = " + lz + "\n" +
           "va  = " + va + "\n" +
           "vb  = " + vb + "\n" +
           "vva = " + vva + "\n" +
           "vvt = " + vvt + "\n" +
           "pst = " + pst;
  }

  /**
   * Objekt in den uebergebenen Stream schreiben.
   *
   * @param out Der Ausgabe-Stream
   * @throws IOException Schreibfehler
   */
  protected void writeObject(DataOutput out) throws IOException {
    // ALKIS, Id "z"
    out.writeByte('z');
    // This is the stream layout after the 'z' id. It holds byte and short fields, one float, then
    // the derived OSKA and ls as shorts. Each value is truncated to the width of its write call,
    // which matches the field types.
    out.writeByte(pa);
    out.writeShort(va);
    out.writeShort(vb);
    out.writeShort(vva);
    out.writeShort(vvt);
    out.writeShort(lg);
    out.writeFloat(ll);
    out.writeByte(lz);
    out.writeByte(ea);
    out.writeShort(eq);
    out.writeByte(pst);
    out.writeShort(art);
    out.writeByte(eb);
    // OSKA
    out.writeShort(getOska());
    // Koordinatenstatus
    out.writeShort(ls);
  }

  /**
   * Erzeugt ein PunktParameter-Objekt aus dem uebergebenen
   * Eingabe-Stream (aus einem vorher per writeObject()
   * geschriebenen).
   *
   * @param in Der Stream.
   * @return Das PunktParameter-Objekt.
   * @throws IOException Lesefehler.
   */
  protected static PunktParameter readObject(DataInput in) throws IOException {
    // The fields are read in exactly the order writeObject writes them, and the leading 'z' id
    // byte is not read here. Any change to one method must be mirrored in the other, or every
    // later field is read from the wrong offset.
    PunktParameterALKIS param = new PunktParameterALKIS();
    param.pa  = in.readByte();
    param.va  = in.readShort();
    param.vb  = in.readShort();
    param.vva = in.readShort();
    param.vvt = in.readShort();
    param.lg  = in.readShort();
    param.ll  = in.readFloat();
    param.lz  = in.readByte();
    param.ea  = in.readByte();
    param.eq  = in.readShort();
    param.pst = in.readByte();
    param.art = in.readShort();
    param.eb  = in.readByte();
    // OSKA (wird aus der Punktart abgeleitet)
    in.readShort();
    // Koordinatenstatus
    param.ls = in.readShort();
    return param;
  }

  /**
   * Erzeugt ein ALK-Modell-Objekt aus diesem.
   *
   * @return ALK-Modell-PP.
   */
  public PunktParameter toAlkModel() {
    PunktParameterALK palk = new PunktParameterALK();
    // Model-Werte von diesem PP abrufen, da bestimmte Werteabfragen
    // modellabhaengig sind
    palk.setPa(PunktArt.AlkisToAlk(pa));
    // vb is folded into the ALK marking type, while the previous type is converted without it,
    // passing 0.
    palk.setVa(VermarkungsArt.AlkisToAlk(getModVa(), getModVb()));
    palk.setVva(VermarkungsArt.AlkisToAlk(getModVva(), 0));
    palk.setVvt(getVvt());
    palk.setLg(Lagegenauigkeit.AlkisToAlk(getModLg()));
    palk.setLl(getModLl());
    palk.setLz(getModLz());
    palk.setPst(getModPst());
    palk.setEb(getModEb());

    // OSKA besetzen, Folie wird daraus ermittelt
    palk.setOska(Oska.createOska(palk.getModPa(),
                                 palk.getModVa()));
    palk.setFolie(Oska.getFolie(palk.getModOska()));

    return palk;
  }

  private String addErr(String txt, String add) {
    // A null txt means no message has been collected yet. Later messages are appended with ", " as
    // separator.
    if (txt == null) {
      return add;
    }
    return txt + ", " + add;
  }

  /**
   * Checkt die Integritaet der Punktparameter. Es wird je
   * nach eingestellter Konsistenzpruefung eine Exception
   * geworfen, wenn inkonsistente Parameter vorhanden sind.
   * @return immer false
   * @throws Exception Fehlerbeschreibung
   */
  public boolean checkConsistency() throws Exception {

    int kafPa = getKafPa();  // Kafka-PunktArt ermitteln

    // Pflichtangaben gelten fuer Katasterpunkte ausser Punktstatus 13
    boolean pflicht = (kafPa > 0) && (pst != 13);

    // All enabled tests collect their messages here, so a single exception lists every problem
    // found.
    String err = null; // gesammelte Fehlermeldungen

    // Ist Test aktiviert?
    if (KafkaIOProperties.isPPLgTest()) {
      if (ll < 0) {
        // Ungueltiges GWT (Lagegenauigkeitswert)
        err = addErr(err, "GWT ung\u00fcltig");
      }

      if (lg == 0) {
        // GST unbelegt
        // Fehlermeldung, wenn auch GWT unbelegt
        if ((ll == 0) && pflicht) {
          err = addErr(err, "GST fehlt");
        }
      } else {
        // GST belegt
        // Fehlermeldung, wenn GWT bereits gesetzt
        if (ll != 0) {
          err = addErr(err, "nur GST oder GWT m\u00f6glich");
        }
        // Test, ob Wert gueltig ist
        if ((lg != 2100)
            && (lg != 2200)
            && (lg != 2300)
            && (lg != 3000)
            && (lg != 3100)
            && (lg != 3200)
            && (lg != 3300) ) {
          err = addErr(err, "GST ung\u00fcltig");
        }
      }

      if (lz <= 0) {
        // LZK unbelegt
        if (pflicht) {
          err = addErr(err, "LZK fehlt");
        }
      } else {
        if ((lz != 1) &&
            (lz != 2) ) {
          err = addErr(err, "LZK ung\u00fcltig");
        }
      }

      if (ea == 0) {
        // EA unbelegt
        if (pflicht) {
          err = addErr(err, "P (DES1) fehlt");
        }
      } else {
        // Test, ob Wert gueltig ist
        if ((ea != 1) &&
            (ea != 2)) {
          err = addErr(err, "P (DES1) ung\u00fcltig");
        }
      }

      if (eq == 0) {
        // EQ unbelegt
        if (pflicht) {
          err = addErr(err, "Q (DES2) fehlt");
        }
      } else {
        // Test, ob Wert gueltig ist
        if ((eq != 1000) &&
            (eq != 2000) &&
            (eq != 4100) &&
            (eq != 4200) &&
            (eq != 4300) ) {
          // The value 9998 counts as "unset". It is reported only where the data is mandatory,
          // while any other unknown value is always reported.
          if (eq == 9998) {
            // unbelegt
            if (pflicht) {
              err = addErr(err, "Q (DES2) ung\u00fcltig");
            }
          } else {
            // ungueltig
            err = addErr(err, "Q (DES2) ung\u00fcltig");
          }
        }
      }
    }

    if (KafkaIOProperties.isPPPaTest()) {
      // A continuation type (art) is required for point type 39 and must be empty for every other
      // point type.
      if (pa == 39) {
        if (art == 0) {
          // ART unbelegt
          err = addErr(err, "ART fehlt");
        } else {
          // Test, ob Wert gueltig ist
          if ((art != 1100) &&
              (art != 1200) &&
              (art != 2100) &&
              (art != 2200) ) {
            err = addErr(err, "ART ung\u00fcltig");
          }
        }
      } else {
        // ART muss bei allen anderen Punktarten leer sein
        if (art != 0) {
          err = addErr(err, "ART unzul\u00e4ssig");
        }
      }
    }

    if (KafkaIOProperties.isPPVaTest()) {
      int modVa = getModVa();

      // Types 30, 39, 40, 49 and 50 must not carry a marking type. All other types need one in the
      // range 1000 to 9998 that is known to VermarkungsArt.
      switch (pa) {
      case 30:
      case 39:
      case 40:
      case 49:
      case 50:
        // Punktarten ohne VA
        if (modVa != 0) {
          err = addErr(err, "ABM unzul\u00e4ssig");
        }
        break;

      default:
        // ALLE anderen Punktarten mit VA
        if (modVa <= 0) {
          // VA unbelegt
          if (pflicht) {
            err = addErr(err, "ABM fehlt");
          }
        } else {
          // VA-Wert existiert, Test ob Wert gueltig ist
          if ((modVa < 1000) ||
              (modVa > 9998) ||
              (VermarkungsArt.getVermarkungsArt(modVa)
                  == VermarkungsArt.UNKNOWN)) {
            err = addErr(err, "ABM ung\u00fcltig");
          }
        }
        break;
      }

      // BZA may only be 0, 1000 or 4000, and only for Kafka PA 1. It must be 1000 when both the
      // previous and the current marking are "vermarkt".
      if (kafPa == 1) {
        // BZA nur bei Kafka-PA 1 erlaubt
        if ((vb != 0)    &&
            (vb != 1000) &&
            (vb != 4000)  ) {
          err = addErr(err, "BZA ung\u00fcltig");
        }
        int kafVaVor = getKafVva();
        if ((kafVaVor != VermarkungsArt.KAF_UNDEF) &&
            VermarkungsArt.isVermarkt(kafVaVor) &&
            VermarkungsArt.isVermarkt(getKafVa()) &&
            (vb != 1000)) {
          err = addErr(err, "BZA aufgrund ABMV setzen");
        }
      } else {
        // BZA besetzt, aber nicht zulaessig
        if (vb != 0) {
          err = addErr(err, "BZA unzul\u00e4ssig");
        }
      }

      // RHO is only meaningful together with a marking type.
      if ((vvt != 0) && (getKafVa() == VermarkungsArt.KAF_UNDEF)) {
        // RHO ohne ABM nicht ok.
        err = addErr(err, "RHO ohne ABM ung\u00fcltig");
      }

      int modVva = getModVva();

      switch (pa) {
      case 30:
      case 39:
      case 40:
      case 49:
      case 50:
        // Punktarten ohne ABMV-Pruefung
        break;

      default:
        // alle anderen Punktarten mit ABMV
        if (modVva > 0) {
          // ABMV besetzt. Pruefung, ob Wert gueltig ist
          if ((modVva < 1000) ||
              (modVva > 9999) ||
              (VermarkungsArt.getVermarkungsArt(modVva)
                  == VermarkungsArt.UNKNOWN)) {
            err = addErr(err, "ABMV ung\u00fcltig");
          }
        }
        break;
      }
    }

    if (KafkaIOProperties.isPPLgTest()) {
      // A cadastral point that is subject to the mandatory checks needs ls 1000. Any other point
      // may have ls 0 or 1000.
      if (ls != 1000) {
        // Koordinatenstatus != 1000
        if (pflicht) {
          err = addErr(err, "KST unzul\u00e4ssig");
        } else if (ls != 0) {
          err = addErr(err, "KST unzul\u00e4ssig");
        }
      }
    }

    // Fehlermeldungen ausgeben
    if (err != null) {
      // The method either throws or returns false, so callers must catch the exception to detect
      // inconsistencies.
      throw new Exception(err);
    }

    return false;
  } // Ende checkConsistency()

} // PunktParameterALKIS
