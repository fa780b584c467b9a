/*
 * Expands the %-delimited placeholders in a Variable's text into project data. getValue(Variable)
 * splits the text on %, and each name between an odd and the following % goes through TABLE to a
 * numeric id. getVariableValue then reads that id's field from the DataBase set by setSource. All
 * state is static and shared, so setSource must be called before any lookup.
 */
package de.nordania.kafplot;

import de.nordania.util.Variable;
import de.nordania.util.VariableNotFoundException;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class KafPlotVariableTable {
  /**
   * Maps each placeholder name to its id. It is filled once in the static block, and names missing
   * from it make getValue(String) throw.
   */
  protected static final java.util.Hashtable TABLE = new
                                                           java.util.Hashtable();
  private static final int PROJEKT_FILE_NAME = 1001;        // Datei Name
  private static final int PROJEKT_TITEL = 1002;        // Aufgabenstellung
  private static final int PROJEKT_VERM_STELLE = 1003;  // Vermessungsstelle
  private static final int PROJEKT_ADRESSE1 = 1004;     // Adressenzeile 1
  private static final int PROJEKT_ADRESSE2 = 1005;     // Adressenzeile 2
  private static final int PROJEKT_ADRESSE3 = 1006;     // Adressenzeile 3
  private static final int PROJEKT_BEARBEITER = 1007;     // Bearbeiter ProjektEigenschaften
  private static final int PROJEKT_GEMEINDE_NAME = 1010;
  private static final int PROJEKT_GEMARKUNG_NAME = 1020;
  private static final int PROJEKT_FLUR = 1031;
  private static final int PROJEKT_FLURSTUECK = 1032;
  private static final int PROJEKT_KATAMT_NAME = 1040;
  private static final int PROJEKT_HOEHE = 1051;
  private static final int PROJEKT_KOO_SYSTEM = 1052;
  /**
   * Every lookup reads whichever DataBase the last setSource call stored.
   */
  private static DataBase db;


  static {
    TABLE.put("ProjektFileName", new Integer(PROJEKT_FILE_NAME));
    TABLE.put("ProjektTitel", new Integer(PROJEKT_TITEL));
    TABLE.put("ProjektVermStelle", new Integer(PROJEKT_VERM_STELLE));
    TABLE.put("ProjektAdresse1", new Integer(PROJEKT_ADRESSE1));
    TABLE.put("ProjektAdresse2", new Integer(PROJEKT_ADRESSE2));
    TABLE.put("ProjektAdresse3", new Integer(PROJEKT_ADRESSE3));
    TABLE.put("ProjektBearbeiter",new Integer(PROJEKT_BEARBEITER));
    TABLE.put("ProjektGemeindeName", new Integer(PROJEKT_GEMEINDE_NAME));
    TABLE.put("ProjektGemarkungName", new Integer(PROJEKT_GEMARKUNG_NAME));
    TABLE.put("ProjektFlur", new Integer(PROJEKT_FLUR));
    // The key holds the character ü, so the placeholder must be written with the umlaut to match.
    TABLE.put("ProjektFlurst\u00fcck", new Integer(PROJEKT_FLURSTUECK));
    TABLE.put("ProjektKatamtName", new Integer(PROJEKT_KATAMT_NAME));
    TABLE.put("ProjektH\u00f6he", new Integer(PROJEKT_HOEHE));
    TABLE.put("ProjektKooSystem", new Integer(PROJEKT_KOO_SYSTEM));
  }


  /**
   * Each id stored in TABLE has a case here, so the null default is reached only when an id is
   * passed in directly.
   */
  protected static String getVariableValue(int id) {
    switch (id) {
      case PROJEKT_FILE_NAME:
        return db.getSourceName();
      case PROJEKT_TITEL:
        return db.projekt;
      case PROJEKT_VERM_STELLE:
        return db.vermStelle;
      case PROJEKT_ADRESSE1:
        return db.adresse_1;
      case PROJEKT_ADRESSE2:
        return db.adresse_2;
      case PROJEKT_ADRESSE3:
        return db.adresse_3;
      case PROJEKT_BEARBEITER:
        return db.bearbeiter;
      case PROJEKT_GEMEINDE_NAME:
        return db.gemeinde;
      case PROJEKT_GEMARKUNG_NAME:
        return db.gemarkung;
      case PROJEKT_FLUR:
        return db.flur;
      case PROJEKT_FLURSTUECK:
        return db.flurstueck;
      case PROJEKT_KATAMT_NAME:
        return db.katasterAmt;
      case PROJEKT_HOEHE:
        // The height is numeric and is turned into text, e.g. 12.5 becomes "12.5".
        return Double.toString(db.getGelHoehe());
      case PROJEKT_KOO_SYSTEM:
        return db.kooSystemName;
    default:
      return null;
    }
  }


  public static void setSource(DataBase db) {
    KafPlotVariableTable.db = db;
  }


  public static String getValue(Variable variable) throws VariableNotFoundException {
    // The true flag returns each % as its own token, which lets the loop count them.
    StringTokenizer tokenizer = new StringTokenizer(variable.getString(), "%", true);
    StringBuffer variableLine = new StringBuffer();
    int status = 0;
    while (tokenizer.hasMoreTokens()) {
      String token = tokenizer.nextToken();
      if (token.equals("%")) {
        // The parity of status tells a name from plain text. For "Flur %ProjektFlur%!" the text
        // "Flur " is copied at 0, "ProjektFlur" is looked up at 1, and "!" is copied at 2. "%%"
        // yields no token and emits no %.
        status++;
      } else if (status%2 == 1) { // zwischen zwei % steht ein Variablenname
        String value = getValue(token);
        if (value != null) {
          variableLine.append(value);
        } else {
          // A known name with a null value prints "-?-", while an unknown name throws instead.
          variableLine.append("-?-");
        }
      } else {
        variableLine.append(token);
      }
    }
    return variableLine.toString();
  }


  private static String getValue(String name) throws VariableNotFoundException {
    // The lookup is an exact, case-sensitive match on the name between the % signs.
    Integer number = (Integer)TABLE.get(name);
    if (number == null) {
      throw new VariableNotFoundException("Variable " + name + " nicht definiert");
    }
    return getVariableValue(number.intValue());
  }

}
