/*
 * Defines the catalogue of line kinds, each with an int code and a German display name, and
 * converts between the two. A static block fills a shared registry with one instance per kind, and
 * arten() hands that registry out for listing. getArt and getArtName translate through fixed
 * comparison chains and do not consult the registry. getGeografLinieArt derives a numeric export
 * code for a Linie from its kind and its eb value.
 */
package de.nordania.kafplot;

import de.nordania.kafplot.io.xml.XmlIOProperties;

import java.util.Enumeration;
import java.util.Vector;

public class LinieArt {

  public final static String UNDEF_STRING = "ohne";

  public final static String OBJEKT_STRING = "Objekt-Linie";
  public final static String AP_STRING = "AP-Linie";
  public final static String GRENZE_STRING = "Grenze";
  public final static String GEBAEUDE_STRING = "Gebäude";
  public final static String TOPOGRAPHIE_STRING = "topographische Linie";
  public final static String NUTZUNG_STRING = "Nutzungsartengrenze";
  public final static String KP_STRING = "Kleinpunkt-Linie";
  public final static String SP_STRING = "Schwere-Linie";
  public final static String NP_STRING = "Nivellementslinie";

  /**
   * OHNE has no display name and is not registered, so getArtName turns it into UNDEF_STRING.
   */
  public final static int OHNE = -2;
  public final static int UNDEF = -1;
  public final static int OBJEKT = 0;
  public final static int AP = 1;
  public final static int GRENZE = 2;
  public final static int GEBAEUDE = 3;
  public final static int TOPOGRAPHIE = 4;
  public final static int NUTZUNG = 5;
  
  public final static int KP = 7;
  public final static int SP = 8;
  public final static int NP = 9;
  
  /**
   * Filled once by the static block below, in that order, starting with UNDEF; code 6 has no
   * entry.
   */
  private final static Vector arten = new Vector();

  // Linienarten-Codes fuer den Geograf-Export
  private static int GG_UNDEF = 0;
  private static int GG_TL = 1;
  private static int GG_GL = 0;
  /**
   * Of the suffixes getGeografLinieArt adds to the hundreds value, only GG_AL is nonzero.
   */
  private static int GG_AL = 4;
  private static int GG_HL = 0;
  private static int GG_ZL = 0;
  private static int GG_KL = 0;
  private static int GG_SL = 0;
  private static int GG_NL = 0;

  static {
    arten.addElement(new LinieArt(UNDEF, UNDEF_STRING));    
    arten.addElement(new LinieArt(OBJEKT, OBJEKT_STRING));
    arten.addElement(new LinieArt(AP, AP_STRING));
    arten.addElement(new LinieArt(GRENZE, GRENZE_STRING));
    arten.addElement(new LinieArt(GEBAEUDE, GEBAEUDE_STRING));
    arten.addElement(new LinieArt(TOPOGRAPHIE, TOPOGRAPHIE_STRING));
    arten.addElement(new LinieArt(NUTZUNG, NUTZUNG_STRING));
    arten.addElement(new LinieArt(KP, KP_STRING));
    arten.addElement(new LinieArt(SP, SP_STRING));
    arten.addElement(new LinieArt(NP, NP_STRING));
  }
  
  private int art;
  private String name;

  public LinieArt() {
    this (UNDEF, UNDEF_STRING);
  }

  public LinieArt(int art, String name) {
    this.art = art;
    this.name = name;
  }
  
  /**
   * Returns one "linienart" element built by XmlIOProperties, with the code as id and the display
   * name as name.
   */
  public String toXmlLine() {
    return XmlIOProperties.data("linienart", new String[] {
        XmlIOProperties.att("id", Integer.toString(art)),
        XmlIOProperties.att("name", name) });
  }

  /**
   * Each call returns a fresh enumeration over the shared registry, in static-block order.
   */
  public static Enumeration arten() {
    return arten.elements();
  }
  
  /**
   * Matching is exact and case-sensitive; null, UNDEF_STRING and any unknown text all give UNDEF.
   */
  public static int getArt(String s) {
    if (s == null) return UNDEF;
    
    if (s.equals(OBJEKT_STRING)) return OBJEKT;
    if (s.equals(AP_STRING)) return AP;
    if (s.equals(GRENZE_STRING)) return GRENZE;
    if (s.equals(GEBAEUDE_STRING)) return GEBAEUDE;
    if (s.equals(TOPOGRAPHIE_STRING)) return TOPOGRAPHIE;
    if (s.equals(NUTZUNG_STRING)) return NUTZUNG;
    if (s.equals(KP_STRING)) return KP;
    if (s.equals(SP_STRING)) return SP;
    if (s.equals(NP_STRING)) return NP;
    return UNDEF;
  }
  
  /**
   * Inverse of getArt; UNDEF, OHNE and any code without a case, such as 6, yield UNDEF_STRING.
   */
  public static String getArtName(int art) {
    switch (art) {

    case OBJEKT: return OBJEKT_STRING;
    case AP: return AP_STRING;
    case GRENZE: return GRENZE_STRING;
    case GEBAEUDE: return GEBAEUDE_STRING;
    case TOPOGRAPHIE: return TOPOGRAPHIE_STRING;
    case NUTZUNG: return NUTZUNG_STRING;
    case KP: return KP_STRING;
    case SP: return SP_STRING;
    case NP: return NP_STRING;
    default: return UNDEF_STRING;
    }
  }
  
  /**
   * A zero eb yields GG_UNDEF whatever the kind; otherwise eb fills the hundreds and the kind's
   * suffix is added, so eb 3 on an AP line gives 3*100+4 = 304 and eb 2 on a Grenze gives 200.
   */
  public static int getGeografLinieArt(Linie l) {

    if (l.getEb() == 0) return GG_UNDEF;

    switch (l.getLa()) {

	case OBJEKT : return GG_UNDEF;
	case AP : return l.getEb()*100 + GG_AL;
	case GRENZE : return l.getEb()*100 + GG_GL;
	case GEBAEUDE : return l.getEb()*100 + GG_HL;
	case TOPOGRAPHIE : return l.getEb()*100 + GG_ZL;
	// Nutzung lines take the same suffix as topographic lines.
	case NUTZUNG : return l.getEb()*100 + GG_ZL;
	case KP : return l.getEb()*100 + GG_KL;
	case SP : return l.getEb()*100 + GG_SL;
	case NP : return l.getEb()*100 + GG_NL;
	default : return GG_UNDEF;
	}
  }
}
