/*
 * Picks a rounded sigma record for STA output from fixed tables. Two static lists, mli and spn,
 * hold entries in falling order of the threshold k1. getMliSigma and getSpnSigma walk a list and
 * return the first entry whose k1 does not exceed the weight's getMid value, so list order decides
 * the result. A second getMliSigma chooses by required sigma values instead, and getFluSigma picks
 * one of two fixed records by getG3.
 */
package de.nordania.kafplot.io.sta;

import de.nordania.kafplot.MessungGewicht;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Ein StaSigma-Objekt ist ein gerundetes Sigma Gewicht.<br>
 * 
 * <br>
 * 
 * <pre>
 *  s1 = Strecke MM
 *  s2 = Strecke ZM
 *  s3 = Winkel MM
 *  s4 = Winkel ZM
 * </pre>
 */

public class StaSigma
{
   /**
    * These are the fallbacks for a null weight or for no qualifying entry; no lookup reads their
    * k1 of 0.
    */
   private static final StaSigma DEFAULT_MLI = new StaSigma( 0, "MLI-N-010", 0.1f, 0.1f );
   private static final StaSigma DEFAULT_SPN = new StaSigma( 0, "SPN-N-010", 0.1f, 0.1f );
   private static final StaSigma DEFAULT_FLU = new StaSigma( 0, "MLI-N-000", 0.0f, 0.001f );
   private static final StaSigma DEFAULT_FLU5 = new StaSigma( 0, "MLI-N-005", 0.0f, 0.05f );

   float k1;
   float s1;
   float s2;
   float s3;
   float s4;
   String name;

   public StaSigma()
   {
   }

   /**
    * The single value goes into s2, not s1, and s1, s3 and s4 are zero, so every spn entry has s1
    * = 0.
    */
   public StaSigma( float k1, final String name, final float s1 )
   {
      this( k1, name, 0f, s1, 0f, 0f );
   }

   public StaSigma( float k1, final String name, final float s1, final float s2 )
   {
      this( k1, name, s1, s2, 0f, 0f );
   }

   public StaSigma( float k1, final String name, final float s1, final float s2, final float s3, final float s4 )
   {
      this.k1 = k1;
      this.name = name;

      this.s1 = s1;
      this.s2 = s2;
      this.s3 = s3;
      this.s4 = s4;
   }

   public String getName()
   {
      return this.name;
   }

   public float getS1()
   {
      return this.s1;
   }

   public float getS2()
   {
      return this.s2;
   }

   /**
    * Package-visible and mutable; the lookups assume descending k1, and both lists end with k1 =
    * 0, which any non-negative mid reaches.
    */
   static Vector mli = new Vector();
   static Vector spn = new Vector();
   static
   {
      mli.addElement( new StaSigma( 5.0f, "MLI-N-000", 0.03f, 0.03f ) );
      mli.addElement( new StaSigma( 1.5f, "MLI-N-005", 0.05f, 0.05f ) );
      mli.addElement( new StaSigma( 1.0f, "MLI-N-006", 0.06f, 0.06f ) );
      mli.addElement( new StaSigma( 0.7f, "MLI-N-008", 0.08f, 0.08f ) );
      mli.addElement( new StaSigma( 0.6f, "MLI-N-010", 0.10f, 0.10f ) );
      mli.addElement( new StaSigma( 0.5f, "MLI-N-011", 0.11f, 0.11f ) );
      mli.addElement( new StaSigma( 0.4f, "MLI-N-012", 0.12f, 0.12f ) );
      mli.addElement( new StaSigma( 0.3f, "MLI-N-013", 0.13f, 0.13f ) );
      mli.addElement( new StaSigma( 0.2f, "MLI-N-015", 0.15f, 0.15f ) );
      mli.addElement( new StaSigma( 0.0f, "MLI-N-020", 0.20f, 0.20f ) );

      spn.addElement( new StaSigma( 1.5f, "SPN-N-005", 0.05f ) );
      spn.addElement( new StaSigma( 1.0f, "SPN-N-006", 0.06f ) );
      spn.addElement( new StaSigma( 0.7f, "SPN-N-008", 0.08f ) );
      spn.addElement( new StaSigma( 0.6f, "SPN-N-010", 0.10f ) );
      spn.addElement( new StaSigma( 0.4f, "SPN-N-012", 0.12f ) );
      spn.addElement( new StaSigma( 0.2f, "SPN-N-015", 0.15f ) );
      spn.addElement( new StaSigma( 0.0f, "SPN-N-020", 0.20f ) );
   };

   /**
    * Liefert ein an die MessungsGewicht angepasstes StaSigma.
    */
   public static final StaSigma getMliSigma( final MessungGewicht mg )
   {
      if( mg != null )
      {
         final float mid = mg.getMid();
         for( Enumeration e = mli.elements(); e.hasMoreElements(); )
         {
            StaSigma ss = (StaSigma) e.nextElement();
            // Example: a mid of 0.65 skips 5.0, 1.5, 1.0 and 0.7 and returns MLI-N-010 at k1 0.6.
            // A negative or NaN mid matches nothing and falls through to DEFAULT_MLI; getSpnSigma
            // works the same way on spn.
            if( ss.k1 <= mid ) return ss;
         }
      }
      return DEFAULT_MLI;
   }

   /**
    * Liefert ein an die MessungsGewicht angepasstes StaSigma.
    */
   public static final StaSigma getFluSigma( final MessungGewicht mg )
   {
      // Unlike the other lookups, this one has no null check, so a null weight throws
      // NullPointerException. A G3 below 1 picks the record with s2 0.05; otherwise the record
      // with s2 0.001 is used.
      if( mg.getG3() < 1 )
      {
         return DEFAULT_FLU5;
      }
      return DEFAULT_FLU;
   }

   public static final StaSigma getSpnSigma( final MessungGewicht mg )
   {
      if( mg != null )
      {
         final float mid = mg.getMid();
         for( Enumeration e = spn.elements(); e.hasMoreElements(); )
         {
            StaSigma ss = (StaSigma) e.nextElement();
            if( ss.k1 <= mid ) return ss;
         }
      }
      return DEFAULT_SPN;
   }

   /**
    * Liefert das erste StaSigma, dessen s1 und s2 nicht kleiner als die übergebenen Werte sind, sonst das letzte.
    */
   public static final StaSigma getMliSigma( final float s1, final float s2 )
   {
      // If nothing fits, the last entry, MLI-N-020, is returned.
      StaSigma _ims = null;
      for( Enumeration e = mli.elements(); e.hasMoreElements(); )
      {
         _ims = (StaSigma) e.nextElement();
         // s values rise along the list, so the first fit is also the smallest: s1 0.07 and s2
         // 0.09 give MLI-N-010 with 0.10 each.
         if( ( _ims.s1 >= s1 ) && ( _ims.s2 >= s2 ) ) return _ims;
      }
      return _ims;
   }
}
