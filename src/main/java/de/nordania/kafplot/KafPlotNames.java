/*
 * Maps the data lists of a project between a numeric key and a German display name. The static
 * block fills one table at class load from the paired constants. getName looks a name up by its
 * key, and getKey searches the same table in reverse to get from a name back to its key.
 */
package de.nordania.kafplot;

import java.util.Enumeration;
import java.util.Hashtable;

public class KafPlotNames
{
  public static final String
    LISTE_POLAR = "Polare Messungen",
    LISTE_GPS = "GPS-Basislinien",
    LISTE_EIGENE = "Messband-Messungen",
    LISTE_NACHWEIS = "KatasterNachweis",
    LISTE_VORGABEN = "Vorgaben",
    LISTE_EINRECHNUNG = "Einrechnung",
    LISTE_HOMOGENISIERUNG = "Homogenisierung",
    LISTE_BEDINGUNGEN = "Bedingungen",
    LISTE_FLST = "Flurstuecke",
    LISTE_GEBAEUDE = "Gebaeude",
    LISTE_TOPOGRAPHIE = "Topographie",
    LISTE_BEMERKUNG = "Bemerkungen",
    LISTE_NUMBEZ = "NummerierungsBezirk",
    LISTE_IDENT = "Punktidentitaet",
    LISTE_UMNUM = "Umnummerierung";

  /**
   * Keys fall into three numeric groups (201–206, 501–508, 601–602). 504 is not assigned, so
   * getName(504) returns null.
   */
  public static final int
    _LISTE_GPS = 201,
    _LISTE_POLAR = 202,
    _LISTE_EIGENE = 203,
    _LISTE_NACHWEIS = 204,
    _LISTE_VORGABEN = 205,
    _LISTE_EINRECHNUNG = 206,
    _LISTE_FLST = 501,
    _LISTE_GEBAEUDE = 502,
    _LISTE_TOPOGRAPHIE = 503,
    _LISTE_BEMERKUNG = 505,
    _LISTE_NUMBEZ = 506,
    _LISTE_IDENT = 507,
    _LISTE_UMNUM = 508,
    _LISTE_HOMOGENISIERUNG = 601,
    _LISTE_BEDINGUNGEN = 602;

  /**
   * Raw table from Integer key to String name, filled only by the static block below and read by
   * both lookup methods.
   */
  private static final Hashtable names = new Hashtable();
  static
  {
    names.put(new Integer(_LISTE_GPS), LISTE_GPS);
    names.put(new Integer(_LISTE_POLAR), LISTE_POLAR);
    names.put(new Integer(_LISTE_EIGENE), LISTE_EIGENE);
    names.put(new Integer(_LISTE_NACHWEIS), LISTE_NACHWEIS);
    names.put(new Integer(_LISTE_VORGABEN), LISTE_VORGABEN);
    names.put(new Integer(_LISTE_EINRECHNUNG), LISTE_EINRECHNUNG);
    names.put(new Integer(_LISTE_HOMOGENISIERUNG), LISTE_HOMOGENISIERUNG);
    names.put(new Integer(_LISTE_BEDINGUNGEN), LISTE_BEDINGUNGEN);
    names.put(new Integer(_LISTE_FLST), LISTE_FLST);
    names.put(new Integer(_LISTE_GEBAEUDE), LISTE_GEBAEUDE);
    names.put(new Integer(_LISTE_TOPOGRAPHIE), LISTE_TOPOGRAPHIE);
    names.put(new Integer(_LISTE_BEMERKUNG), LISTE_BEMERKUNG);
    names.put(new Integer(_LISTE_NUMBEZ), LISTE_NUMBEZ);
    names.put(new Integer(_LISTE_IDENT), LISTE_IDENT);
    names.put(new Integer(_LISTE_UMNUM), LISTE_UMNUM);
  }

  public static String getName(int key)
  {
    // Returns null for any key missing from the table, for example 0 or 504.
    return (String) names.get(new Integer(key));
  }

  /**
   * Linear scan over the fifteen entries, comparing names with equals, so matching is
   * case-sensitive and exact. When nothing matches it returns 0, which no list uses as a key; a
   * null name also gives 0, because equals(null) is false.
   */
  public static int getKey(String name)
  {
    Enumeration e = names.keys();
    Integer i;
    while (e.hasMoreElements())
    {
      i = (Integer) e.nextElement();
      if (names.get(i).equals(name)) return i.intValue();
    }
    return 0;
  }
}
