/*
 * Registry of point types in which each constant pairs a numeric model code, a short id, a display
 * name and one of the KAF_ category codes. A static block indexes the constants by code in keys
 * and by id in ids, then derives trans (id to code) from ids. The static lookups search these
 * tables and fall back to the undefined entry or its values when a code is unknown. Further
 * helpers map ALKIS codes onto ALK codes, test for cadastre relevance, derive a Geograf point type
 * from a Punkt's parameters and pick a default layer number.
 */
package de.nordania.kafplot;

import de.nordania.kafplot.io.xml.XmlIOProperties;

import java.util.Enumeration;
import java.util.Hashtable;

public final class PunktArt {
	
	/* Folie = Punktart + 50 */
	
	public final static int KAF_UNDEF         = -1;
	public final static int KAF_INTERN        = 0;
	public final static int KAF_GRENZ_PUNKT   = 1;
  public final static int KAF_GEBAEUDE_PUNKT= 2;
  public final static int KAF_SONST_PUNKT       = 3;
  public final static int KAF_AUFNAHME_PUNKT    = 7;
  public final static int KAF_LAGE_FESTPUNKT    = 8;
  public final static int KAF_HOEHE_FESTPUNKT   = 9;

  private final static String UNDEF_ID = "";
  private final static String UNDEF_STRING = "ohne";

  /**
   * ALK codes 0 to 9 use their digit as id, while ALKIS codes 10 and above use letter ids.
   */
  private final static PunktArt _ALK_TP = new PunktArt(0, "0", "Trigonometrischer Punkt", KAF_LAGE_FESTPUNKT);
  private final static PunktArt _ALK_AP = new PunktArt(1, "1", "Aufnahmepunkt", KAF_AUFNAHME_PUNKT);
  private final static PunktArt _ALK_GP = new PunktArt(2, "2", "Grenzpunkt", KAF_GRENZ_PUNKT);
  private final static PunktArt _ALK_HE = new PunktArt(3, "3", "Gebäudepunkt", KAF_GEBAEUDE_PUNKT);
  private final static PunktArt _ALK_ZP = new PunktArt(4, "4", "topographischer Punkt", KAF_SONST_PUNKT);
  private final static PunktArt _ALK_KP = new PunktArt(7, "7", "Kleinpunkt", KAF_SONST_PUNKT);
  private final static PunktArt _ALK_SF = new PunktArt(8, "8", "Schwerefestpunkt", KAF_HOEHE_FESTPUNKT);
  private final static PunktArt _ALK_NP = new PunktArt(9, "9", "Nivellementspunkt", KAF_HOEHE_FESTPUNKT);

  private final static PunktArt _ALKIS_AP = new PunktArt(10, "AP", "Aufnahmepunkt", KAF_AUFNAHME_PUNKT);
  private final static PunktArt _ALKIS_SP = new PunktArt(11, "SP", "Sicherungspunkt", KAF_AUFNAHME_PUNKT);

  private final static PunktArt _ALKIS_GP = new PunktArt(20, "GP", "Grenzpunkt", KAF_GRENZ_PUNKT);
  private final static PunktArt _ALKIS_GPU = new PunktArt(29, "GPU", "Grenzpunkt unabhängig", KAF_GRENZ_PUNKT);
  private final static PunktArt _ALKIS_BG = new PunktArt(30, "BG", "Besonderer Gebäudepunkt", KAF_GEBAEUDE_PUNKT);
  private final static PunktArt _ALKIS_BGU = new PunktArt(39, "BGU", "Besonderer Gebäudepunkt unabhängig", KAF_GEBAEUDE_PUNKT);
  private final static PunktArt _ALKIS_BB = new PunktArt(40, "BB", "Besonderer Bauwerkspunkt", KAF_GEBAEUDE_PUNKT);
  private final static PunktArt _ALKIS_BBU = new PunktArt(49, "BBU", "Besonderer Bauwerkspunkt unabhängig", KAF_GEBAEUDE_PUNKT);
  private final static PunktArt _ALKIS_BT = new PunktArt(50, "BT", "Besonderer topografischer Punkt", KAF_SONST_PUNKT);
  private final static PunktArt _ALKIS_SV = new PunktArt(60, "SV", "Sonstiger Vermessungspunkt", KAF_SONST_PUNKT);
  private final static PunktArt _ALKIS_LF = new PunktArt(71, "LF", "Lagefestpunkt", KAF_LAGE_FESTPUNKT);
  private final static PunktArt _ALKIS_HF = new PunktArt(72, "HF", "Höhenfestpunkt", KAF_HOEHE_FESTPUNKT);
  private final static PunktArt _ALKIS_SF = new PunktArt(73, "SF", "Schwerefestpunkt", KAF_HOEHE_FESTPUNKT);
  private final static PunktArt _ALKIS_RS = new PunktArt(74, "RS", "Referenzstationspunkt", KAF_LAGE_FESTPUNKT);
  private final static PunktArt _ALKIS_I = new PunktArt(90, "I", "Hilfspunkt", KAF_INTERN);
  private final static PunktArt _ALKIS_N = new PunktArt(91, "N", "Nutzungsartenpunkt", KAF_INTERN);
  private final static PunktArt _ALKIS_G = new PunktArt(92, "G", "Grenzeinrichtungpunkt", KAF_INTERN);
  private final static PunktArt _ALKIS_T = new PunktArt(93, "T", "Topografiepunkt", KAF_INTERN);
  private final static PunktArt _ALKIS_R = new PunktArt(94, "R", "Referenzstation", KAF_INTERN);
  private final static PunktArt _ALKIS_S = new PunktArt(95, "S", "Standpunkt", KAF_INTERN);
  private final static PunktArt _ALKIS_K = new PunktArt(96, "K", "Kleinpunkt", KAF_INTERN);

	private final static PunktArt _UNDEF = new PunktArt(KAF_UNDEF, UNDEF_ID, UNDEF_STRING, KAF_UNDEF);

  /**
   * keys maps model code to instance, ids maps id to instance, and trans maps id to model code;
   * all three are static and shared.
   */
  private final static Hashtable<String,PunktArt> ids = new Hashtable<String, PunktArt>();
  private final static Hashtable<Integer,PunktArt> keys = new Hashtable<Integer, PunktArt>();
  private final static Hashtable<String,Integer> trans = new Hashtable<String,Integer>();

	static {
		keys.put (new Integer(0), _ALK_TP);
		keys.put (new Integer(1), _ALK_AP);
		keys.put (new Integer(2), _ALK_GP);
		keys.put (new Integer(3), _ALK_HE);
		keys.put (new Integer(4), _ALK_ZP);
		keys.put (new Integer(7), _ALK_KP);
		keys.put (new Integer(8), _ALK_SF);
		keys.put (new Integer(9), _ALK_NP);

		keys.put (new Integer(10), _ALKIS_AP);
		keys.put (new Integer(11), _ALKIS_SP);
		keys.put (new Integer(20), _ALKIS_GP);
		keys.put (new Integer(29), _ALKIS_GPU);
		keys.put (new Integer(30), _ALKIS_BG);
		keys.put (new Integer(39), _ALKIS_BGU);
		keys.put (new Integer(40), _ALKIS_BB);
		keys.put (new Integer(49), _ALKIS_BBU);
		keys.put (new Integer(50), _ALKIS_BT);
		keys.put (new Integer(60), _ALKIS_SV);
		keys.put (new Integer(71), _ALKIS_LF);
		keys.put (new Integer(72), _ALKIS_HF);
		keys.put (new Integer(73), _ALKIS_SF);
		keys.put (new Integer(74), _ALKIS_RS);
		keys.put (new Integer(90), _ALKIS_I);
		keys.put (new Integer(91), _ALKIS_N);
		keys.put (new Integer(92), _ALKIS_G);
		keys.put (new Integer(93), _ALKIS_T);
		keys.put (new Integer(94), _ALKIS_R);
		keys.put (new Integer(95), _ALKIS_S);
		keys.put (new Integer(96), _ALKIS_K);
		
		// Registering the undefined entry under -1 makes getArt(-1) return it and makes arten()
		// include it.
		keys.put (new Integer(KAF_UNDEF), _UNDEF);

		ids.put (_ALK_TP.id_string, _ALK_TP);
		ids.put (_ALK_AP.id_string, _ALK_AP);
		ids.put (_ALK_GP.id_string, _ALK_GP);
		ids.put (_ALK_HE.id_string, _ALK_HE);
		ids.put (_ALK_ZP.id_string, _ALK_ZP);
		ids.put (_ALK_KP.id_string, _ALK_KP);
		ids.put (_ALK_SF.id_string, _ALK_SF);
		ids.put (_ALK_NP.id_string, _ALK_NP);

		ids.put (_ALKIS_AP.id_string, _ALKIS_AP);
		ids.put (_ALKIS_SP.id_string, _ALKIS_SP);
		ids.put (_ALKIS_GP.id_string, _ALKIS_GP);
		ids.put (_ALKIS_GPU.id_string, _ALKIS_GPU);
		ids.put (_ALKIS_BG.id_string, _ALKIS_BG);
		ids.put (_ALKIS_BGU.id_string, _ALKIS_BGU);
		ids.put (_ALKIS_BB.id_string, _ALKIS_BB);
		ids.put (_ALKIS_BBU.id_string, _ALKIS_BBU);
		ids.put (_ALKIS_BT.id_string, _ALKIS_BT);
		ids.put (_ALKIS_SV.id_string, _ALKIS_SV);
		ids.put (_ALKIS_LF.id_string, _ALKIS_LF);
		ids.put (_ALKIS_HF.id_string, _ALKIS_HF);
		ids.put (_ALKIS_SF.id_string, _ALKIS_SF);
		ids.put (_ALKIS_RS.id_string, _ALKIS_RS);
		ids.put (_ALKIS_I.id_string, _ALKIS_I);
		ids.put (_ALKIS_N.id_string, _ALKIS_N);
		ids.put (_ALKIS_G.id_string, _ALKIS_G);
		ids.put (_ALKIS_T.id_string, _ALKIS_T);
		ids.put (_ALKIS_R.id_string, _ALKIS_R);
		ids.put (_ALKIS_S.id_string, _ALKIS_S);
		ids.put (_ALKIS_K.id_string, _ALKIS_K);

		ids.put (_UNDEF.id_string, _UNDEF);
		
		// trans is filled only from ids, so this loop must stay after every ids.put or those
		// entries would be missing.
		Enumeration<String> e = ids.keys();
		while (e.hasMoreElements()) {
			String s = e.nextElement();
			trans.put (s, ids.get(s).getModelArt());
		}
	}
	
	/**
	 * Returns the static table itself, so any change a caller makes is seen by every later caller.
	 */
	public static Hashtable<String,Integer> getTranslator () {
		return trans;
	}

  /**
   * Liefert zu einer ALKIS-Punktart die entsprechende ALK-Punktart.
   */
  public static int AlkisToAlk (int alkArt) {
    
	  // ALKIS codes are grouped onto ALK digits: for example 29 gives 2, 50 gives 4, and both 71
	  // and 74 give 0. Every other value, including the ALK codes 0 to 9, gives KAF_UNDEF.
	  switch (alkArt) {
		  case 10:
		  case 11:
			  return 1;
		  case 20:
		  case 29:
			  return 2;
		  case 30:
		  case 39:
			  return 3;
		  case 40:                                                               
		  case 49:
		  case 50:
			  return 4;
		  case 60:
			  return 7;
		  case 71:
			  return 0;
		  case 72:
			  return 9;
		  case 73:
			  return 8;
		  case 74:
			  return 0;
	  
		}
	  
		return KAF_UNDEF;
  }

	public static PunktArt getArt (int m_art) {
	
		// Never returns null; an unregistered code such as 5 yields the shared undefined entry.
		PunktArt art = keys.get (new Integer(m_art));
		return art != null ? art : _UNDEF;
	}

  public static int parseString (String add) throws Exception {

    // Only letters are kept and upper-cased, so "gpu" and "G-P-U" both resolve to 29. Digit ids
    // cannot be matched through their digits. If no id matches, an Exception is thrown.
    StringBuffer buvi = new StringBuffer (add.length());
    for (int i = 0; i < add.length(); i++) {
      char bv = add.charAt(i);
      if (Character.isLetter(bv)) {
        buvi.append(Character.toUpperCase(bv));
      }
    }

    PunktArt art = ids.get(buvi.toString());
    if (art == null) throw new Exception ("PunktArt " + add + " nicht definiert");
    return art.mod_art;
	}

	public static String toIdString (int mod) {

		// toIdString, toKafArt and toString each fall back to the same values the undefined entry
		// holds. For an unknown code such as 6, they give the undefined id, KAF_UNDEF and "ohne".
		PunktArt art = keys.get (new Integer(mod));
		return art != null ? art.id_string : UNDEF_ID;
	}

	public static int toKafArt (int mod) {

		PunktArt art = keys.get (new Integer(mod));
		return art != null ? art.kaf_art : KAF_UNDEF;
	}

	public static String toString (int mod) {
	
		PunktArt art = keys.get (new Integer(mod));
		return art != null ? art.name : UNDEF_STRING;
	}
	
	public static boolean isKatasterElement (int mod) {
		
		// Returns true for ALK codes 1, 2, 3, 4 and 7 and for ALKIS codes 10 to 74 as listed. It
		// returns false for 0, 8, 9, 90 to 96 and any unregistered code.
		switch (mod) {
			case 1: case 10: case 20: case 30: case 40: case 49: case 50:
			case 2: case 11: case 29: case 39:
			case 3: case 60: case 71: case 72: case 73: case 74:
			case 4: case 7:
				return true;
		}
		
		return false;
	}

  /**
   * Set only by the constructor; no member shown changes them afterwards.
   */
  private int mod_art;
	private int kaf_art;
  private String id_string;
  private String name;

  public PunktArt () {
    // Builds an instance with the undefined values, but it is a separate object that is not in any
    // table.
    this (-1, UNDEF_ID, UNDEF_STRING, -1);
  }

  public PunktArt (int mod_art, String id_string, String name, int kaf_art) {
    this.mod_art    = mod_art;
	  this.id_string  = id_string;
	  this.name       = name;
		this.kaf_art    = kaf_art;
  }

	public int getKafArt () {
		return kaf_art;
	}

  public int getModelArt () {
    return mod_art;
  }

  public String getId () {
    return id_string;
  }

  public String getName () {
    return name;
  }

  public String toXmlLine () {

    // The id attribute carries the numeric model code, not id_string.
    return XmlIOProperties.data("punktart",
                          new String[] {
                             XmlIOProperties.att ("id",   Integer.toString(mod_art)),
                             XmlIOProperties.att ("name", name)
                          });
  }

	public static Enumeration arten () {
	
		// Enumerates the values of keys, including the undefined entry, in Hashtable order, which
		// is not sorted by code.
		return keys.elements();
	}

  public final static String getItem (int m_art) {

    // For example, getItem(20) gives "20  Grenzpunkt".
    return m_art + "  " + PunktArt.toString(m_art);
  }

  @Override
  public String toString () {

    // The name is looked up through keys by mod_art, so an instance whose code is not registered
    // prints "ohne" instead of its own name.
    return PunktArt.toString(mod_art);
  }
  
// ALKIS-Geografdatenobjekte

  private final static int GG_UNDEF         = 0;
  @SuppressWarnings("unused")
  private final static int GG_TP            = 1;
  /**
   * These subtype values are added to layer*100. Several of them share 0, so the result does not
   * separate those point kinds on the same layer.
   */
  private final static int GG_AP            = 4;
  private final static int GG_GP_VERM       = 1;
	private final static int GG_GP_UNVERM     = 0;
  private final static int GG_GP_TIEF       = 3;
  private final static int GG_GP_KREUZ      = 5;
  private final static int GG_HE            = 0;
	private final static int GG_ZP            = 0;
  @SuppressWarnings("unused")
	private final static int GG_KP            = 0;
  @SuppressWarnings("unused")
	private final static int GG_SP            = 0;
	private final static int GG_NP            = 0;
  
  @SuppressWarnings("unused")
  private final static int TIEFER           = 10;
  @SuppressWarnings("unused")
  private final static int IN_LINIE         = 20;

  /**
   * Geograf-Punktart: Ebene * 100 plus Untertyp nach Punktart und Vermarkung.
   */
  static int getGeografPunktArt (Punkt pp) {

    // For example, with layer 3 and a border point, ModVa 12 gives 301, ModVa 35 gives 303, ModVa
    // 60 gives 305, and ModVa 30 or 0 gives 300. With layer 2 and a position control point, the
    // result is 204. Layer 0 gives 0 before the category is examined, and categories not listed,
    // such as KAF_INTERN, give 0 on any layer.
    PunktParameter pa = pp.getParameter();
    
    if (pa.getEb() == 0) return GG_UNDEF;
    int ret = pa.getEb() * 100;
    
    switch (pa.getKafPa()) {

      case KAF_GRENZ_PUNKT:
        if ((pa.getModVa() > 0 && pa.getModVa() <= 27) ||
            (pa.getModVa() >= 40 && pa.getModVa() <= 54)) return ret + GG_GP_VERM;
        if (pa.getModVa() == 35) return ret + GG_GP_TIEF;
        if (pa.getModVa() == 60) return ret + GG_GP_KREUZ;
        return ret + GG_GP_UNVERM;

      case KAF_GEBAEUDE_PUNKT:
        return ret + GG_HE;

      case KAF_SONST_PUNKT:
        return ret + GG_ZP;

      case KAF_AUFNAHME_PUNKT:
      case KAF_LAGE_FESTPUNKT:
        return ret + GG_AP;
      
      case KAF_HOEHE_FESTPUNKT:
        return ret + GG_NP;
        
      default:
        return GG_UNDEF;
    }
  }
                                                               
  static int getGeografRissPunktArt (Punkt pp) {

    // Returns exactly the same value as getGeografPunktArt.
    return getGeografPunktArt (pp);
  }

	public static int getStandardFolie (int modArt) {

		// ALK code 2 gives 52, while every code outside 0 to 9, including all ALKIS codes and -1,
		// shares layer 59.
		if (modArt < 0 || modArt > 9) return 59;
		return 50 + modArt;
	}
}
