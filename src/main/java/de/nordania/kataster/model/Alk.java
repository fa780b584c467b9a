package de.nordania.kataster.model;

/**
* Konstanten des ALK-Katastermodells.
*/
public class Alk implements KatasterModel {
  /**
   * The numeric Punktart codes leave gaps at 5 and 6, so they cannot be used as dense array
   * indices.
   */
  public final static int PA_TP = 0, // Punktart TriPkt (0)
                          PA_AP = 1, // Punktart AufPkt (1)
                          PA_GP = 2, // Punktart GrePkt (2)
                          PA_HE = 3, // Punktart GebPkt (3)
                          PA_ZP = 4, // Punktart TopoPkt (4)
                          PA_KP = 7, // Punktart KlPkt (7)
                          PA_SF = 8, // Punktart Schwerefestpunkt (8)
                          PA_NP = 9; // Punktart Nivellementspunkt (9)
  /**
   * Each _ID string is the decimal text of the int constant with the same name; keep the two sets
   * in step.
   */
  public final static String PA_TP_ID = "0", // Punktart TriPkt (0)
                          PA_AP_ID = "1", // Punktart AufPkt (1)
                          PA_GP_ID = "2", // Punktart GrePkt (2)
                          PA_HE_ID = "3", // Punktart GebPkt (3)
                          PA_ZP_ID = "4", // Punktart TopoPkt (4)
                          PA_KP_ID = "7", // Punktart KlPkt (7)
                          PA_SF_ID = "8", // Punktart Schwerefestpunkt (8)
                          PA_NP_ID = "9"; // Punktart Nivellementspunkt (9)
  public final static String PA_TP_STRING = "Trigonometrischer Punkt",
                          PA_AP_STRING = "Aufnahmepunkt",
                          PA_GP_STRING = "Grenzpunkt",
                          PA_HE_STRING = "Gebäudepunkt",
                          PA_ZP_STRING = "topographischer Punkt",
                          PA_KP_STRING = "Kleinpunkt",
                          PA_SF_STRING = "Schwerefestpunkt",
                          PA_NP_STRING = "Nivellementspunkt";
  /**
   * Lagegenauigkeit codes are single characters; ' ' means not given and 'P' means a numeric value
   * is given separately.
   */
  public final static char LG_UNDEF      = ' ',  // Lagegenauigkeit nicht angegeben
                           LG_UNBEKANNT  = '0',  // Lagegenauigkeit unbekannt
                           LG_0003       = '1',  // Lagegenauigkeit 0003
                           LG_0006       = '2',  // Lagegenauigkeit 0006
                           LG_0010       = '3',  // Lagegenauigkeit 0010
                           LG_0030       = '7',  // Lagegenauigkeit 0030
                           LG_0060       = '8',  // Lagegenauigkeit 0060
                           LG_0100       = '9',  // Lagegenauigkeit 0100
                           LG_0500       = 'A',  // Lagegenauigkeit 0500
                           LG_NUMERIC    = 'P';  // numerische Angabe der Lagegenauigkeit
  // Singleton: der private Konstruktor verhindert die Objekterzeugung von außen.
  private Alk() {}

  /**
   * Created eagerly during class loading, so getInstance needs no synchronisation and always
   * returns the same object.
   */
  private final static Alk ALK_INSTANCE = new Alk();

  public final static Alk getInstance() {
    return ALK_INSTANCE;
  }

  public int getModel() {
    // The model number 1 identifies ALK in KatasterModel; other models have to return different
    // numbers.
    return 1;
  }

  public String getName() {
    return "ALK";
  }

  /**
   * A new array is built on every call, so callers may modify it; TP comes first and is left out
   * when withTP is false.
   */
  public int[] getPunktArten(boolean withTP) {
    if (withTP) {
      return new int[]{PA_TP, PA_AP, PA_GP, PA_HE, PA_ZP, PA_KP, PA_SF, PA_NP};
    }
    return     new int[]{PA_AP, PA_GP, PA_HE, PA_ZP, PA_KP, PA_SF, PA_NP};
  }

  public int getHauptHausLfdNummer() {
    return 1;
  }
}
