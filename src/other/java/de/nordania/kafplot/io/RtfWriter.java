/*
 * Base for writers that produce RTF documents from a DataBase. It checks the header values kept in
 * DataBase statics, writes the RTF info group, and escapes German umlauts and ß for RTF text.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IException;
import de.nordania.kafplot.DataBase;

import java.io.File;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.GregorianCalendar;

public abstract class RtfWriter extends IFileWriter {
  protected DataBase db;
  protected static final String LAST_PAGE_ID = "LETZTE_SEITE";
  protected static final String NOBREAK_SPACE = "\\~";

  public RtfWriter(File f, DataBase db) {
    super(f);
    this.db = db;
  }

  private void addDatVarException(String s) {
    addException(new IException(s
        + " wurde nicht angegeben, der Tabellenkopf kann nicht vollst\u00E4ndig ausgef\u00FCllt werden"));
  }

  /**
   * Checks the values in a fixed order and stops at the first missing one, so each call adds at
   * most one exception; returns true only when all six are set.
   */
  protected boolean checkDatVars() {
    if (DataBase.gemeinde == null) {
      addDatVarException("Gemeinde");
    } else if (DataBase.gemarkung == null) {
      addDatVarException("Gemarkung");
    } else if (DataBase.vermStelle == null) {
      addDatVarException("Vermessungsstelle");
    } else if (DataBase.katasterAmt == null) {
      addDatVarException("Katasteramt");
    } else if (DataBase.flur == null) {
      addDatVarException("Flur");
    } else if (DataBase.flurstueck == null) {
      addDatVarException("Flurst\u00FCck");
    } else {
      return true;
    }
    return false;
  }

  protected void writeDocInfo(PrintWriter pw, String projektNr) {
    GregorianCalendar gc = new GregorianCalendar();
    pw.println("{\\*\\DokumentInfo}");
    pw.println("{\\info");
    // MONTH is zero-based, hence the +1; Calendar.HOUR gives the 12-hour-clock hour, 0 to 11.
    pw.println("{\\creatim\\yr" + gc.get(Calendar.YEAR) + "\\mo"
        + (gc.get(Calendar.MONTH) + 1) + "\\dy" + gc.get(Calendar.DAY_OF_MONTH)
        + "\\hr" + gc.get(Calendar.HOUR) + "\\min"
        + gc.get(Calendar.MINUTE) + "}");
    pw.println("{\\author "
        + (DataBase.vermStelle != null
        ? getRtfString(DataBase.vermStelle)
        : "") + "}");
    // Falls back to the user.name system property, or to USER if that property is unset.
    pw.println("{\\operator "
        + (DataBase.bearbeiter != null
        ? getRtfString(DataBase.bearbeiter)
        : System.getProperty("user.name", "USER")) + "}");
    pw.println("{\\title " + projektNr + " "
        + (DataBase.projekt != null ? DataBase.projekt : "") + "}");
    pw.println("{\\subject Liegenschaftsvermessung}");
    pw.println("}");
  }

  /**
   * Replaces ä ö ü Ä Ö Ü ß with RTF hex escapes of their Latin-1 codes, so Flurstück becomes
   * Flurst\'fcck. Null gives an empty string, and all other characters pass through unchanged.
   */
  protected static String getRtfString(String s) {
    if (s == null) {
      return "";
    }
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '\u00e4':
          sb.append("\\'e4");
          break;
        case '\u00f6':
          sb.append("\\'f6");
          break;
        case '\u00fc':
          sb.append("\\'fc");
          break;
        case '\u00c4':
          sb.append("\\'c4");
          break;
        case '\u00d6':
          sb.append("\\'d6");
          break;
        case '\u00dc':
          sb.append("\\'dc");
          break;
        case '\u00df':
          sb.append("\\'df");
          break;
        default:
          sb.append(c);
      }
    }
    return sb.toString();
  }

}
