package de.nordania.kafplot.io.kpv;

import de.nordania.kafplot.LinieParameter;
import de.nordania.kafplot.MessungGewicht;
import de.nordania.kafplot.PunktParameter;
import de.nordania.kafplot.TrafoGewicht;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 *
 * KAP Exportklasse für Katastervermessungen
 */
public final class KpvIOProperties {

  /**
   * Each parameter kind keeps two tables, id to value and value to id, filled together by its
   * setter so that lookups work both ways until flushTables clears them.
   */
  private static final Hashtable ppVal = new Hashtable();
  private static final Hashtable ppIds = new Hashtable();

  private static final Hashtable lpVal = new Hashtable();
  private static final Hashtable lpIds = new Hashtable();

  private static final Hashtable mgVal = new Hashtable();
  private static final Hashtable mgIds = new Hashtable();

  private static final Hashtable tgVal = new Hashtable();
  private static final Hashtable tgIds = new Hashtable();

  public static final int ALL_AREA = 0;
  public static final int FORTF_AREA = 1;
  public static final int GEMARKUNG_AREA = 2;

  public static final int VER = 204; // Version
  public static final int UVER = 105; // Unterversion
  /**
   * Unlike VER and UVER this is mutable static state; it holds the version last read and starts
   * out equal to VER.
   */
  public static int RVER = 204; // letzte gelesene Version

  private static Hashtable gemarkungen = new Hashtable();
  
  private static boolean writeErrors = false;
  private static boolean writeStatistik = true;
  private static int areaSwitch = ALL_AREA;
  
  /** Setzt den Verarbeitungsbereich. */
  public static void setAreaSwitch(int b) {
    areaSwitch = b;
  }

  /** Abfragen des Verarbeitungsbereich */
  public static int getAreaSwitch() {
    return areaSwitch;
  }

  /** Setzen ob Statistikdaten geschrieben werden sollen.  */
  public static void writeStatistik(boolean b) {
    writeStatistik = b;
  }

  /** Gibt true zurück, wenn die Statistikdaten bei der Vermerkung geschrieben werden sollen. */
  public static boolean writeStatistik() {
    return writeStatistik;
  }

  /** Setzt ob Fehlermeldungen und -texte aus der Vermerkung geschrieben werden sollen */
  public static void writeErrors(boolean b) {
    writeErrors = b;
  }

  /** Abfrage ob Fehlerausgaben erfolgen. */
  public static boolean writeErrors() {
     return writeErrors;
  }

  /** Setzt die Liste der Gemarkungen, die exportiert werden sollen */
  public static void setGemarkungen(String input) {
    // The earlier list is always cleared first, so calling this with an empty string leaves no
    // Gemarkung selected.
    clearGemarkungen();
    StringTokenizer stk = new StringTokenizer(input,",");
    while (stk.hasMoreTokens()) {
       try {
         // Tokens that are not integers, such as "12a" or an empty token, are dropped silently, so
         // "1,x,3" selects only 1 and 3.
         int t = Integer.parseInt(stk.nextToken());
         addGemarkung(t);
       } catch (Exception e) {
       }
    }
  }

  /** Hinzufügen einer Gemarkungen, die exportiert werden soll
   *  @param val  Nummer der Gemarkung */
  public static void addGemarkung(int val) {
    Integer i = new Integer(val);
     // The number serves as both key and value, so adding the same Gemarkung twice keeps a single
     // entry.
     gemarkungen.put(i,i);
  }

  /** Abfrage, ob eine Gemarkung bearbeitet werden soll
   *  @param val Nummer der Gemarkung
   *  @return true, wen es verarbeitet werden soll.
   */
  public static boolean hasGemarkung(int val) {
    return gemarkungen.get(new Integer(val)) != null;
  }

  /** Löscht alle bisher gesetzten Gemarkungsnummern. */
  public static void clearGemarkungen() {
    gemarkungen.clear();
  }

  ////////////////
  // HT-Methoden
  ////////////////

  /** Setzen des Paars Id und Punktparamater */
  public static void setPunktParameter(
    int pId,
    PunktParameter pp) {
    // Re-registering the same parameter under a new id leaves the old id in ppVal still pointing
    // to it, while ppIds holds only the newest id.
    Integer i = new Integer(pId);
    ppVal.put(i, pp);
    ppIds.put(pp, i);

  }

  /** Liefert die Id aus einem Punktparameter */
  public static short getPunktParameterId(PunktParameter pp) {
    Integer i = (Integer) ppIds.get(pp);
    // An unregistered parameter yields id 0; ids above Short.MAX_VALUE wrap, so 40000 comes back
    // as -25536.
    return (i == null) ? (short) 0 : i.shortValue();
  }

  /** Liefert einen Punktparameter aus einer Id */
  public static PunktParameter getPunktParameterVal(int id) {
    PunktParameter pp =
      (PunktParameter) ppVal.get(new Integer(id));
    // Unknown ids map to PunktParameter.VOID rather than null, so callers get a usable value
    // without a null check.
    return (pp == null) ? PunktParameter.VOID : pp;
  }

  /** Setzen des Paars Id und Linienparamater */
  public static void setLinieParameter(int pId, LinieParameter pp) {
    Integer i = new Integer(pId);
    lpVal.put(i, pp);
    lpIds.put(pp, i);
  }

  /** Liefert die Id aus einem Linienparameter */
  public static short getLinieParameterId(LinieParameter pp) {
    try {
      // A parameter that was never registered gives a null Integer; the exception is caught, the
      // parameter is printed and 0 is returned.
      return ((Integer) lpIds.get(pp)).shortValue();
    } catch (Exception e) {
      System.out.println(pp);
      return 0;
    }
  }

  /** Liefert einen Linienparameter aus einer Id */
  public static LinieParameter getLinieParameterVal(int id) {
    return (LinieParameter) lpVal.get(new Integer(id));
  }

  /** Setzen des Paars Id und Messungdgewicht */
  public static void setMessungGewicht(int pId, MessungGewicht pp) {
    Integer i = new Integer(pId);
    mgVal.put(i, pp);
    mgIds.put(pp, i);

  }

  /** Liefert die Id aus einem Messungsgewicht */
  public static short getMessungGewichtId(MessungGewicht pp) {
    // Unlike the point and line variants, an unregistered weight throws NullPointerException here.
    return ((Integer) mgIds.get(pp)).shortValue();
  }

  /** Liefert ein Messungsgewicht aus einer Id */
  public static MessungGewicht getMessungGewichtVal(int id) {
    return (MessungGewicht) mgVal.get(new Integer(id));
  }

  /** Setzen des Paars Id und Trafogewicht */
  public static void setTrafoGewicht(int pId, TrafoGewicht pp) {
    Integer i = new Integer(pId);
    tgVal.put(i, pp);
    tgIds.put(pp, i);

  }

  /** Liefert die Id aus einem Trafogewicht */
  public static short getTrafoGewichtId(TrafoGewicht pp) {
    // An unregistered weight throws NullPointerException here as well, and ids above
    // Short.MAX_VALUE wrap.
    return ((Integer) tgIds.get(pp)).shortValue();
  }

  /** Liefert ein Trafogewicht aus einer Id */
  public static TrafoGewicht getTrafoGewichtVal(int id) {
    return (TrafoGewicht) tgVal.get(new Integer(id));
  }

  /** Löscht wichtige Tabellen. */
  public static void flushTables() {
    // All eight tables are cleared together so the two directions of each pair cannot drift apart.
    ppVal.clear();
    ppIds.clear();
    lpVal.clear();
    lpIds.clear();
    mgVal.clear();
    mgIds.clear();
    tgVal.clear();
    tgIds.clear();
  }

}
