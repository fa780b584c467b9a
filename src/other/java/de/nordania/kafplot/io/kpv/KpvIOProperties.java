/*
 * Keeps process-wide static settings for KPV reading and writing: an area mode, a set of Gemarkung
 * numbers, output flags, and four two-way tables. The tables pair numbers with point, line,
 * measurement-weight and transformation-weight objects. Each setter writes both directions, so
 * number-to-object and object-to-number lookups both work. The state is shared by every caller
 * until clearGemarkungen, setGemarkungen or flushTables resets it.
 */
package de.nordania.kafplot.io.kpv;

import de.nordania.kafplot.LinieParameter;
import de.nordania.kafplot.MessungGewicht;
import de.nordania.kafplot.PunktParameter;
import de.nordania.kafplot.TrafoGewicht;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Properties für alle KPV Readers und Writers
 */

public final class KpvIOProperties
{
   /**
    * Val tables map an Integer number to an object, and Ids tables map that object back to its
    * Integer. The reverse lookup relies on the object's equals and hashCode.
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

   public static final int VER = 203;
   public static final int UVER = 105;
   public static int RVER = 203;

   private static Hashtable gemarkungen = new Hashtable();

   private static boolean writeErrors = false;
   private static boolean writeStatistik = true;
   private static int areaSwitch = ALL_AREA;

   public static void setAreaSwitch( int as )
   {
      areaSwitch = as;
   }

   public static int getAreaSwitch()
   {
      return areaSwitch;
   }

   public static void writeStatistik( boolean ws )
   {
      writeStatistik = ws;
   }

   public static boolean writeStatistik()
   {
      return writeStatistik;
   }

   public static void writeErrors( boolean we )
   {
      writeErrors = we;
   }

   public static boolean writeErrors()
   {
      return writeErrors;
   }

   /**
    * Gemarkungen werden als String in der Form "6, 9, 14" oder auch "6,9,14"
    * übergeben
    */
   public static void setGemarkungen( String gemarkung_string )
   {
      // Clearing first makes the call replace earlier numbers rather than add to them; an empty
      // string leaves the set empty.
      clearGemarkungen();
      StringTokenizer st = new StringTokenizer( gemarkung_string, "," );
      while( st.hasMoreTokens() )
      {
         try
         {
            // Tokens are trimmed, so "6, 9,14" yields 6, 9 and 14; a blank or non-numeric token
            // such as "x" is skipped without notice.
            int nr = Integer.parseInt( st.nextToken().trim() );
            addGemarkung( nr );
         }
         catch( Exception ex )
         {
         }
      }
   }

   public static void addGemarkung( int i )
   {
      Integer gemarkung = new Integer( i );
      gemarkungen.put( gemarkung, gemarkung );
   }

   public static boolean hasGemarkung( int i )
   {
      return gemarkungen.get( new Integer( i ) ) != null;
   }

   public static void clearGemarkungen()
   {
      gemarkungen.clear();
   }

   public static void setPunktParameter( int nr, PunktParameter pp )
   {
      // Registering a number again replaces its object but leaves the old object's reverse entry.
      // An object registered under two numbers keeps the last one. A null object makes Hashtable
      // throw NullPointerException.
      Integer i = new Integer( nr );
      ppVal.put( i, pp );
      ppIds.put( pp, i );
   }

   /**
    * shortValue keeps only the low 16 bits, so a number outside the short range changes: 70000
    * becomes 4464.
    */
   public static short getPunktParameterId( PunktParameter pp )
   {
      Integer i = (Integer) ppIds.get( pp );
      if( i != null )
      {
         return i.shortValue();
      }
      return 0;
   }

   public static PunktParameter getPunktParameterVal( int nr )
   {
      PunktParameter pp = (PunktParameter) ppVal.get( new Integer( nr ) );
      if( pp != null )
      {
         return pp;
      }
      // An unknown number yields PunktParameter.VOID rather than null, whereas the Linie, Messung
      // and Trafo getters return null.
      return PunktParameter.VOID;
   }

   public static void setLinieParameter( int nr, LinieParameter lp )
   {
      Integer i = new Integer( nr );
      lpVal.put( i, lp );
      lpIds.put( lp, i );
   }

   public static short getLinieParameterId( LinieParameter lp )
   {
      try
      {
         // An unregistered line leaves i null, so shortValue throws, and the catch prints the
         // object and returns 0.
         Integer i = (Integer) lpIds.get( lp );
         return i.shortValue();
      }
      catch( Exception e )
      {
         System.out.println( lp );
      }
      return 0;
   }

   public static LinieParameter getLinieParameterVal( int nr )
   {
      return (LinieParameter) lpVal.get( new Integer( nr ) );
   }

   public static void setMessungGewicht( int nr, MessungGewicht mg )
   {
      Integer i = new Integer( nr );
      mgVal.put( i, mg );
      mgIds.put( mg, i );
   }

   public static short getMessungGewichtId( MessungGewicht mg )
   {
      Integer i = (Integer) mgIds.get( mg );
      // An unregistered weight leaves i null, and this throws NullPointerException to the caller;
      // getTrafoGewichtId behaves the same way.
      return i.shortValue();
   }

   public static MessungGewicht getMessungGewichtVal( int nr )
   {
      return (MessungGewicht) mgVal.get( new Integer( nr ) );
   }

   public static void setTrafoGewicht( int nr, TrafoGewicht tg )
   {
      Integer i = new Integer( nr );
      tgVal.put( i, tg );
      tgIds.put( tg, i );
   }

   public static short getTrafoGewichtId( TrafoGewicht tg )
   {
      Integer i = (Integer) tgIds.get( tg );
      return i.shortValue();
   }

   public static TrafoGewicht getTrafoGewichtVal( int nr )
   {
      return (TrafoGewicht) tgVal.get( new Integer( nr ) );
   }

   /**
    * Empties only the eight number tables; the Gemarkung set, the flags and the area switch keep
    * their values.
    */
   public static void flushTables()
   {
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
