package de.nordania.kafplot.io.sta;

import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.Gemarkung;
import de.nordania.kafplot.NummerZuschlag;
import de.nordania.kafplot.Punkt;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.IFormat;

/**
 * Konstanten für den Import und Export von STA Dateien.
 */

public final class StaIOProperties
{
   /**
    * The orthogonal system type is three blanks, so type fields are fixed width and must not be
    * trimmed before comparing.
    */
   public static final String SYS_TYP_ORTHO = "   ";
   public static final String SYS_TYP_DIGIT = "DIG";
   public static final String SYS_TYP_FLUCHT = "FLU";
   public static final String SYS_TYP_ABSTAND = "APL";
   public static final String SYS_TYP_PARALLEL_ABSTAND = "PMA";
   public static final String SYS_TYP_SPANNMASS = "SPN";
   public static final String SYS_TYP_SCHNITT = "GRS";
   public static final String SYS_TYP_RECHTER_WINKEL = "REW";
   public static final String SYS_TYP_GERADE = "GER";
   public static final String SYS_TYP_PARALLEL = "PAR";
   public static final String SYS_TYP_KOORD = "KOO";
   public static final String SYS_TYP_POLAR = "POL";

   public static final String KAN_TYP_SPANNMASS = "     ";
   public static final String KAN_TYP_POLAR = "POLAR";
   public static final String KAN_TYP_IDENT = "IDENT";

   public static final String END_BLOCK = "";

   public static final String LIST_HILFSELEM = "Hilfselemente";

   /**
    * Only "POLAR" maps to the polar type; the blank type, IDENT and any unknown value all give the
    * Spannmass type.
    */
   public static String kanTypToSysTyp( String kanTyp )
   {
      // A null kanTyp throws NullPointerException.
      if( kanTyp.equals( KAN_TYP_SPANNMASS ) )
         return SYS_TYP_SPANNMASS;
      else if( kanTyp.equals( KAN_TYP_POLAR ) )
         return SYS_TYP_POLAR;
      else
         return SYS_TYP_SPANNMASS;
   }

   /**
    * These system name letters are public and not final, so any caller can change them.
    */
   public static String SYS_NAME_ORTHO = "M";
   public static String SYS_NAME_FLUCHT = "D";
   public static String SYS_NAME_PARALLEL = "P";
   public static String SYS_NAME_SPANNMASS = "S";
   public static String SYS_NAME_GPS = "G";
   public static String SYS_NAME_POLAR = "R";
   public static String SYS_NAME_TRAFO = "T";
   public static String SYS_NAME_RECHTWINKEL = "W";
   public static String SYS_NAME_ABSTAND = "A";

   public static String SYS_NAME_DELIM = "";

   private static boolean writeUnusedPoints = true;
   private static boolean writeUmnumPoints = true;
   private static boolean writePointMf = false;
   private static boolean writeAllAsDigit = false;
   private static boolean writeBogenSchnittDef = true;
   private static boolean writeDateAsText = false;
   private static boolean writeErrorValues = true;
   private static boolean writeSystemGewicht = true;

   private static boolean writeIndividualGewicht = false;
   private static boolean writeApproxPoints = false;

   /**
    * Number mode passed to Punkt.buildKatNr for cadastre points.
    */
   public static int pnrModus = 15;

   public static double mfFactor = 1.0;
   public static double aMf = 50;
   public static double hMf = 999;
   public static double eMf = 9999;

   private static NummerZuschlag lokNrZuschlag = null;

   /**
    * Sollen alle Punkte geschrieben werden, oder nur die, die an einem Objekt
    * hängen?
    */
   public static boolean writeUnusedPoints()
   {
      return writeUnusedPoints;
   }

   /**
    * Sollen alle Punkte geschrieben werden, oder nur die, die an einem Objekt
    * hängen?
    */
   public static void writeUnusedPoints( boolean ask )
   {
      writeUnusedPoints = ask;
   }

   /**
    * Sollen alle Punktnummern ggf. umgenumert werden?
    */
   public static boolean writeUmnumPoints()
   {
      return writeUmnumPoints;
   }

   /**
    * Sollen alle Punktnummern ggf. umgenumert werden?
    */
   public static void writeUmnumPoints( boolean ask )
   {
      writeUmnumPoints = ask;
   }

   /**
    * Soll eine MF in Abhängigkeit von Y/X in den Punktsätzen gerechnet werden?
    */
   public static boolean writePointMf()
   {
      return writePointMf;
   }

   /**
    * Soll eine MF in Abhängigkeit von Y/X in den Punktsätzen gerechnet werden?
    */
   public static void writePointMf( boolean ask )
   {
      writePointMf = ask;
   }

   /**
    * Sollen grundsätzlich alle Strecken als Digit geschrieben werden?
    */
   public static boolean writeAllAsDigit()
   {
      return writeAllAsDigit;
   }

   /**
    * Sollen grundsätzlich alle Strecken als Digit geschrieben werden?
    */
   public static void writeAllAsDigit( boolean ask )
   {
      writeAllAsDigit = ask;
   }

   /**
    * Soll eine Bogenschnittdefinion (2 redundante Bögen + 1 Strecke) vor einem
    * Punkt gesetzt werden, der per Schnitt bestimmt wurde? ("DEFBS)
    */
   public static boolean writeBogenSchnittDef()
   {
      return writeBogenSchnittDef;
   }

   /**
    * Soll eine Bogenschnittdefinion (2 redundante Bögen + 1 Strecke) vor einem
    * Punkt gesetzt werden, der per Schnitt bestimmt wurde? ("DEFBS)
    */
   public static void writeBogenSchnittDef( boolean ask )
   {
      writeBogenSchnittDef = ask;
   }

   /**
    * Sollen die Fehlker der Strecken und Winkel mit ausgegeben werden? ("FEHLER
    * S 1 0.05" bzw. "FEHLER V 1 0.05")
    */
   public static boolean writeErrorValues()
   {
      return writeErrorValues;
   }

   /**
    * Sollen die Fehlker der Strecken und Winkel mit ausgegeben werden? ("FEHLER
    * S 1 0.05" bzw. "FEHLER V 1 0.05")
    */
   public static void writeErrorValues( boolean ask )
   {
      writeErrorValues = ask;
   }

   /**
    * Soll im Tagessatz das Datum als Text ausgeben werden?
    */
   public static boolean writeDateAsText()
   {
      return writeDateAsText;
   }

   /**
    * Soll im Tagessatz das Datum als Text ausgeben werden?
    */
   public static void writeDateAsText( boolean ask )
   {
      writeDateAsText = ask;
   }

   /**
    * Soll das Systemgewicht ausgegeben werden?
    */
   public static boolean writeSystemGewicht()
   {
      return writeSystemGewicht;
   }

   /**
    * Soll das Systemgewicht ausgegeben werden?
    */
   public static void writeSystemGewicht( boolean ask )
   {
      writeSystemGewicht = ask;
   }

   /**
    * Soll das individuelle Gewicht ausgegeben werden?
    */
   public static boolean writeIndividualGewicht()
   {
      return writeIndividualGewicht;
   }

   /**
    * Soll das individuelle Gewicht ausgegeben werden?
    */
   public static void writeIndividualGewicht( boolean ask )
   {
      writeIndividualGewicht = ask;
   }

   public static boolean writeApproxPoints()
   {
      return writeApproxPoints;
   }

   public static void writeApproxPoints( boolean ask )
   {
      writeApproxPoints = ask;
   }

   public static int getPnrModus()
   {
      return pnrModus;
   }

   public static void setPnrModus( int modus )
   {
      pnrModus = modus;
   }

   public static void setLokalNrZuschlag( NummerZuschlag z )
   {
      lokNrZuschlag = z;
   }

   public static NummerZuschlag getLokalNrZuschlag()
   {
      return lokNrZuschlag;
   }

   /**
    * The result is right-aligned to 15 characters via IFormat.getRightString.
    */
   public static String getPunktNummer( final Punkt p )
   {
      StringBuffer buffer = new StringBuffer( 15 );

      if( p.isKatasterPunkt() )
      {
         // Cadastre points take their number from buildKatNr with the current mode; the
         // renumbering flag chooses whether the renumbered value is used.
         long nr = p.buildKatNr( pnrModus, writeUmnumPoints );
         buffer.append( GeoNumberFormat.nr.format( nr ).toString() );
      }
      else
      {
         NummerZuschlag z = getLokalNrZuschlag();
         if( z == null )
         {
            long nr = p.getNr( writeUmnumPoints );
            buffer.append( GeoNumberFormat.nr.format( nr ).toString() );
         }
         else
         {
            // With a local number supplement, the number it returns is written without
            // GeoNumberFormat formatting.
            String nr = Long.toString( z.getNummer( p.getNr( writeUmnumPoints ) ) );
            int len = nr.length();
            if( len > 5 )
            {
               // eine '0' an der sechsten Stelle von rechts wird durch 'X' ersetzt
               int rec = len - 6;
               char[] c = nr.toCharArray();
               if( c[ rec ] == '0' )
                  c[ rec ] = 'X';
               nr = String.valueOf( c );
            }
            buffer.append( nr );
         }
      }

      return IFormat.getRightString( buffer.toString(), 15 );
   }

   public static String createGmkFlurString()
   {
      StringBuffer buffer = new StringBuffer();

      // Gives an empty string unless both Gemarkung and Flur are set in DataBase.
      if( ( DataBase.gemarkung != null ) && ( DataBase.flur != null ) )
      {
         Gemarkung gmk = Gemarkung.getGemarkung( DataBase.gemeinde, DataBase.gemarkung );
         if( gmk != null )
         {
            // A Gemarkung not found in the table leaves out its four-digit part, and only the
            // three-digit Flur is written.
            buffer.append( GeoNumberFormat.nr04n.format( gmk.getNummer() ).toString() );
         }
         // Takes the leading digits of the Flur; if it has none, Integer.parseInt throws
         // NumberFormatException.
         buffer.append( GeoNumberFormat.nr03n.format( Integer.parseInt( IFormat.getFirstNumbers( DataBase.flur ) ) )
               .toString() );
      }

      return buffer.toString();
   }

   public static double getMfFactor()
   {
      return mfFactor;
   }

   public static void setMfFactor( double mf )
   {
      mfFactor = mf;
   }

   /**
    * Ids 201 and 302 both give "PolAufmass", and 601 and 602 both give "Homogen"; unknown ids give
    * "ohne".
    */
   public static String listToString( int listenID )
   {
      switch( listenID )
      {
      case 101:
         return "Punkte";
      case 203:
         return "LokAufmass";
      case 202:
         return "GpsAufmass";
      case 201:
         return "PolAufmass";
      case 204:
         return "Nachweis";
      case 205:
         return "Vorgaben";
      case 206:
         return "Fluchtung";
      case 301:
         return "NivAufmass";
      case 302:
         return "PolAufmass";
      case 401:
         return "Trafo";
      case 402:
         return "Digit";
      case 601:
         return "Homogen";
      case 602:
         return "Homogen";
      }
      return "ohne";
   }
}
