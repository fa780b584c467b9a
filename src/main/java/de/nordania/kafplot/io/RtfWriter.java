/*
 * Abstract base for writers that produce RTF output from a DataBase. It offers three helpers: a
 * check that the static header values in DataBase are present, a writer for the RTF document-info
 * group, and escaping of German umlauts and ß. The file writing itself is left to subclasses.
 */
package de.nordania.kafplot.io;

import de.nordania.awt.IException;
import de.nordania.kafplot.DataBase;

import java.io.File;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Rich Text Format (RTF) Ausgabefilter
 */
public abstract class RtfWriter extends IFileWriter {

  protected DataBase db;

  protected final static String LAST_PAGE_ID = "LETZTE_SEITE";
  /**
   * RTF control symbol for a non-breaking space, already escaped for a Java string.
   */
  protected final static String NOBREAK_SPACE = "\\~";

  public RtfWriter(File f, DataBase ei) {
    super(f);
    db=ei;
  }

  private void addDatVarException(String s) {
    addException ( new IException ( s + " wurde nicht angegeben, der Tabellenkopf kann nicht vollständig ausgefüllt werden" ) );
  }

  /**
   * Checks the fields in a fixed order and stops at the first null, so each call records at most
   * one exception. It returns true only when all six fields are set.
   */
  protected boolean checkDatVars() {
    if ( DataBase.gemeinde == null ) {
      addDatVarException ( "Gemeinde" );
    }
    else if ( DataBase.gemarkung == null ) {
      addDatVarException ( "Gemarkung" );
    }
    else if ( DataBase.vermStelle == null ) {
      addDatVarException ( "Vermessungsstelle" );
    }
    else if ( DataBase.katasterAmt == null ) {
      addDatVarException ( "Katasteramt" );
    }
    else if ( DataBase.flur == null ) {
      addDatVarException ( "Flur" );
    }
    else if ( DataBase.flurstueck == null ) {
      addDatVarException ( "Flurstück" );
    }
    else return true;

    return false;
  }

  protected void writeDocInfo ( PrintWriter pw, String typString ) {
    final GregorianCalendar now = new GregorianCalendar();

    pw.println ( "{\\*\\DokumentInfo}" );
    pw.println ( "{\\info" );

    // Calendar.MONTH counts from 0, hence the +1; for March, get returns 2 and the output is \mo3.
    pw.println ( "{\\creatim"
        + "\\yr" + now.get ( Calendar.YEAR )
        + "\\mo" + (now.get ( Calendar.MONTH ) + 1)
        + "\\dy" + now.get ( Calendar.DAY_OF_MONTH )
        + "\\hr" + now.get ( Calendar.HOUR_OF_DAY )
        + "\\min" + now.get ( Calendar.MINUTE )
        + "}" );

    pw.println ( "{\\author " +
                 ( (DataBase.vermStelle != null)?getRtfString ( DataBase.vermStelle ):"" ) +
                 "}" );
    // Falls back to the system user name, or "USER" if that property is absent.
    pw.println ( "{\\operator " +
                 ( (DataBase.bearbeiter != null)?getRtfString ( DataBase.bearbeiter ):System.getProperty ( "user.name", "USER" ) ) +
                 "}" );
    // The type string and project are inserted without getRtfString; a null project leaves only
    // the type and a trailing space.
    pw.println ( "{\\title " +
        typString + " "
                 +
                 ( (DataBase.projekt != null)?DataBase.projekt : "" )
                 + "}" );
    pw.println ( "{\\subject Liegenschaftsvermessung}" );
    pw.println ( "}" );
  }

  /**
   * Writes each umlaut and ß as an RTF \'hh hex escape and copies every other character as is,
   * e.g. "Müller" becomes "M\'fcller". Null yields the empty string.
   */
  protected static String getRtfString ( String s ) {
    if ( s == null ) return "";

    StringBuffer sb = new StringBuffer();
    for ( int i = 0; i < s.length(); i++ ) {
      switch ( s.charAt ( i ) ) {
        // Großbuchstaben
        case 'Ä':
          sb.append ( "\\'c4" );
          break;
        case 'Ö':
          sb.append ( "\\'d6" );
          break;
        case 'Ü':
          sb.append ( "\\'dc" );
          break;
        // Kleinbuchstaben
        case 'ä':
          sb.append ( "\\'e4" );
          break;
        case 'ö':
          sb.append ( "\\'f6" );
          break;
        case 'ü':
          sb.append ( "\\'fc" );
          break;
        // Übrige Zeichen:
        case 'ß':
          sb.append ( "\\'df" );
          break;
        default: {
          sb.append ( s.charAt ( i ) );

        }

      }
    }
    return sb.toString();
  }
}
