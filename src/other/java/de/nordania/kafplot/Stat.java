/*
 * Holds the measurement values of one series as short fields, seven per series (V, SaV, SaN, Ep,
 * Ev, Nv, Gf), with VOID marking an unset value and further sentinels for underflow, overflow and
 * error. Subclasses add series by overriding count and the indexed getters and setters; the
 * aggregate methods loop from count down to 1 through those getters, so they cover every series
 * without knowing the subclass. Sums, means and maxima skip values that isValue rejects, and
 * getGrzw and getEgk return VOID when their inputs are missing. writeObject and readObject store a
 * count byte followed by seven shorts per series, and readObject picks the class from that count.
 */
package de.nordania.kafplot;

import de.nordania.text.DecimalFormat;
import de.nordania.text.IFormat;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Statistik-Daten.
 */
public class Stat
{
   // Sonderwerte; VOID wird bei der Ausgabe übersprungen
   public final static short VOID = -32768;
   /**
    * Valid data lies in MIN_VALUE..MAX_VALUE; UNDERFLOW and OVERFLOW sit one step outside and
    * toString shows them as "<" or ">" the bound, while ERR_VALUE prints as "***".
    */
   public final static short MIN_VALUE = -32766;
   public final static short MAX_VALUE = 32765;
   public final static short UNDERFLOW = -32767;
   public final static short OVERFLOW = 32766;
   public final static short ERR_VALUE = 32767;
   
   protected final static DecimalFormat dec = IFormat.f_3;
   
   
   /**
    * Each field starts as VOID, meaning not set; subclasses add the same seven fields for each
    * further series.
    */
   protected short v1 = VOID;
   protected short sav1 = VOID;
   protected short san1 = VOID;
   protected short ep1 = VOID;
   protected short ev1 = VOID;
   protected short nv1 = VOID;
   protected short gf1 = VOID;
   
   
///////////////////////////////////////////////////////////////////////////////

   public int count ()
   {
      // Number of series held; subclasses override it, and the loops and the stream format depend
      // on it.
      return (1);
   }
   
   /**
    * Testet, ob ein Wert gesetzt ist.
    */
   public final static boolean isValue (short k)
   {
      // UNDERFLOW and OVERFLOW count as values here, so they take part in sums and maxima with
      // their sentinel numbers.
      return (k != VOID && k != ERR_VALUE);
   }
   
   /**
    * Testet, ob ein Wert gesetzt ist.
    */
   public final static boolean isValue (int k)
   {
      // The int overload serves derived results such as getGrzw, which use VOID as an int.
      return (k != (int)VOID && k != (int)ERR_VALUE);
   }
   
   public void setV (int nr, short v)
   {
      // Indices other than 1 are ignored here; subclasses handle their own indices and pass the
      // rest on.
      if (nr == 1) v1 = v;
   }
   
   public short getV (int nr)
   {
      // Unknown indices read as VOID, which the aggregates skip.
      return (nr == 1 ? v1 : VOID);
   }
   
   public int getSumV ()
   {
      int v = 0;
      
      for (int k = count (); k > 0; k--)
      {
         short vk = getV (k);
         // Sums magnitudes: values 5 and -3 give 8.
         if (isValue (vk)) v += Math.abs (vk);
      }
      return (v);
   }
   
   public void setSaV (int nr, short v)
   {
      if (nr == 1) sav1 = v;
   }
   
   public short getSaV (int nr)
   {
      return (nr == 1 ? sav1 : VOID);
   }
   
   public int getSumSaV ()
   {
      int sav = 0;
      short k;
      
      for (int n = count (); n > 0; n--)
      {
         // Signed sum, unlike getSumV: 5 and -3 give 2.
         if (isValue (k = getSaV (n))) sav += k;
      }
      return (sav);
   }
   
   public int getMidSaV ()
   {
      int sav = 0;
      short k;
      int n = 0;
      
      for (int j = count (); j > 0; j--)
      {
         if (isValue (k = getSaV (j)))
         {
            sav += k;
            n++;
         }
      }
      // Mean over set values only, truncated toward zero; a zero sum returns 0 before dividing,
      // which also covers n being 0. Example: 7 and 4 give 11 / 2 = 5.
      return (sav == 0 ? 0 : (int)((float)sav / n));
   }
   
   public int getMaxSaV ()
   {
      // Starts at 0, so with no set values or only negative ones the result is 0.
      int max = 0;
      short k;
      
      for (int n = count (); n > 0; n--)
      {
         if (isValue (k = getSaV (n)))
            max = Math.max (max, k);
      }
      return (max);
   }
   
   public void setSaN (int nr, short v)
   {
      if (nr == 1) san1 = v;
   }
   
   public short getSaN (int nr)
   {
      return (nr == 1 ? san1 : VOID);
   }
   
   public int getSumSaN ()
   {
      int san = 0;
      short k;
      
      for (int n = count (); n > 0; n--)
      {
         if (isValue (k = getSaN (n))) san += k;
      }
      return (san);
   }
   
   public int getMidSaN ()
   {
      int san = 0;
      short k;
      int n = 0;
      
      for (int j = count (); j > 0; j--)
      {
         if (isValue (k = getSaN (j)))
         {
            san += k;
            n++;
         }
      }
      // Same truncated mean over set values as getMidSaV.
      return (san == 0 ? 0 : (int)((float)san / n));
   }
   
   public int getMaxSaN ()
   {
      int max = 0;
      short k;
      
      for (int n = count (); n > 0; n--)
      {
         if (isValue (k = getSaN (n)))
            max = Math.max (max, k);
      }
      return (max);
   }
   
   public void setEv (int nr, short v)
   {
      if (nr == 1) ev1 = v;
   }
   
   public short getEv (int nr)
   {
      return (nr == 1 ? ev1 : VOID);
   }
   
   public int getMidEv ()
   {
      int ev = 0;
      short k;
      int n = 0;
      
      for (int j = count (); j > 0; j--)
      {
         if (isValue (k = getEv (j)))
         {
            ev += k;
            n++;
         }
      }
      return (ev == 0 ? 0 : (int)((float)ev / n));
   }
   
   public int getMinEv ()
   {
      // 1000 is the start value; set values of 1000 or more leave it unchanged, and an unchanged
      // start value is returned as 0, as when no value is set.
      int i = 1000;
      short k;
      
      for (int n = count (); n > 0; n--)
      {
         if (isValue (k = getEv (n)))
            i = Math.min (i, k);
      }
      return (i == 1000 ? 0 : i);
   }
   
   public int getMaxEv ()
   {
      int max = 0;
      short k;
      
      for (int n = count (); n > 0; n--)
      {
         if (isValue (k = getEv (n)))
            max = Math.max (max, k);
      }
      return (max);
   }
   
   public void setEp (int nr, short v)
   {
      if (nr == 1) ep1 = v;
   }
   
   public short getEp (int nr)
   {
      return (nr == 1 ? ep1 : VOID);
   }
   
   public int getSumEp ()
   {
      int ep = 0;
      short k;
      
      for (int n = count (); n > 0; n--)
      {
         // Like getSumV, this sums magnitudes.
         if (isValue (k = getEp (n))) ep += Math.abs (k);
      }
      return (ep);
   }
   
   public int getMidEp ()
   {
      int ep = 0;
      short k;
      int n = 0;
      
      for (int j = count (); j > 0; j--)
      {
         if (isValue (k = getEp (j)))
         {
            ep += k;
            n++;
         }
      }
      // Signed mean, while getSumEp sums magnitudes: -4 and 2 give a mean of -1 but a sum of 6.
      return (ep == 0 ? 0 : (int)((float)ep / n));
   }
   
   public int getMaxEp ()
   {
      int max = 0;
      short k;
      
      for (int n = count (); n > 0; n--)
      {
         if (isValue (k = getEp (n)))
            max = Math.max (max, k);
      }
      return (max);
   }
   
   public void setNv (int nr, short v)
   {
      if (nr == 1) nv1 = v;
   }
   
   public short getNv (int nr)
   {
      return (nr == 1 ? nv1 : VOID);
   }
   
   public int getMaxNv ()
   {
      int max = 0;
      short k;
      
      for (int n = count (); n > 0; n--)
      {
         if (isValue (k = getNv (n)))
            max = Math.max (max, k);
      }
      return (max);
   }
   
   public void setGf (int nr, short v)
   {
      if (nr == 1) gf1 = v;
   }
   
   public short getGf (int nr)
   {
      return (nr == 1 ? gf1 : VOID);
   }
   
   public int getSumGf ()
   {
      int gf = 0;
      short k;
      
      for (int n = count (); n > 0; n--)
      {
         if (isValue (k = getGf (n))) gf += Math.abs (k);
      }
      return (gf);
   }
   
   public int getMaxGf ()
   {
      // Keeps the value with the largest magnitude but returns it with its sign: -5 and 3 give -5;
      // on a tie the first one met, the higher index, stays.
      short max = 0;
      short k;
      
      for (int n = count (); n > 0; n--)
      {
         if (isValue (k = getGf (n)) && Math.abs (k) > Math.abs (max))
            max = k;
      }
      return (max);
   }

   /**
    * Limit value: sav / sqrt(ev/100) * nvGrenz, for example sav 30, ev 25, factor 2 gives 30 / 0.5
    * * 2 = 120. Returns VOID for an index beyond count or a zero or unset sav or ev.
    */
   public int getGrzw (int i)
   {
      if (i > count ()) return (VOID);
      short sav = getSaV (i);
      short ev = getEv (i);
      if (ev == 0) return (VOID);
      // The limit factor is read from DataBase on each call.
      double nvGrenz = DataBase.getNvGrenz ();
      if (sav == 0 || !isValue (sav) || !isValue (ev)) return (VOID);
      if (ev == 0) return (VOID);
      // Dividing the integer ev by 100.0 keeps the fraction; sav is widened to double in the
      // division.
      double grzw = sav / Math.sqrt (ev / 100.0) * nvGrenz;
      // A result landing exactly on VOID is moved up by one so callers do not read it as unset.
      if (grzw == VOID) grzw += 1.0;
      // Math.rint rounds half to even, so 2.5 gives 2.
      return ((int)Math.rint (grzw));
   }
   
   public int getMaxGrzw ()
   {
      int max = 0;
      int grzw;
      
      for (int n = count (); n > 0; n--)
      {
         // Only results that isValue accepts count; starting at 0 means the maximum is never
         // negative.
         if (isValue (grzw = getGrzw (n)))
            max = Math.max (max, grzw);
      }
      return (max);
   }
   
   public int getEgk (int i)
   {
      if (i > count ()) return (VOID);
      short ev = getEv (i);
      if (ev == 0) return (VOID);
      int grzw = getGrzw (i);
      if (!isValue (grzw)) return (VOID);
      // Example: ev 25 and a limit value of 120 give (1 - 0.25) * 120 = 90.
      double egk = (1 - ev / 100.0) * grzw;
      // Same shift off VOID as in getGrzw.
      if (egk == VOID) egk += 1.0;
      return ((int)Math.rint (egk));
   }
   
   public int getMaxEgk ()
   {
      int max = 0;
      int egk;
      
      for (int n = count (); n > 0; n--)
      {
         if (isValue (egk = getEgk (n)))
            max = Math.max (max, egk);
      }
      return (max);
   }


   public int getAG2 ()
   {
      // Series 1 and 2 only.
      return (getAG (1, 2));
   }

   
   public int getAG4 ()
   {
      // Series 3 and 4; an object with fewer than three series gives 0 because the loop does not
      // run.
      return (getAG (3, 4));
   }

   
   /**
    * Quadratische Summe der mit Nv gewichteten SaV-Werte
    * der Messreihen from bis to.
    */
   private int getAG (int from, int to)
   {
      double sum = 0.0;

      // The loop starts at the smaller of count and to, so series above to are not included when
      // count exceeds it.
      for (int i = Math.min (count (), to); i >= from; i--)
      {
         short v = getSaV (i);
         
         if (isValue (v))
         {
            short nv = getNv (i);
            if (!isValue (nv))
               nv = 0;
            // The weight is nv / 10 but at least 1, so an nv of 0, unset or below 10 leaves the
            // value unweighted.
            double q1 = Math.max (nv * 0.1, 1.0);
            double u1 = v * 0.001 * q1;
            // Example: sav 500 with nv 20 gives 500 * 0.001 * 2 = 1.0; a second series of sav 300,
            // nv 0 adds 0.09, and the root of 1.09 times 1000 rounds to 1044.
            sum += (u1 * u1);
         }
      }
      return ((int)Math.rint (Math.sqrt (sum) * 1000));
   }
   

   public int getAZ2 ()
   {
      return (getAZ (1, 2));
   }

   
   public int getAZ4 ()
   {
      return (getAZ (3, 4));
   }
   
   
   /**
    * Wie getAG, jeder Wert zusätzlich durch die Wurzel aus Ev/100 geteilt.
    */
   private int getAZ (int from, int to)
   {
      double sum = 0.0;

      for (int i = Math.min (count (), to); i >= from; i--)
      {
         short v = getSaV (i);
         
         if (isValue (v))
         {
            short nv = getNv (i);
            if (!isValue (nv))
               nv = 0;
            double q1 = Math.max (nv * 0.1, 1.0);
            double u1 = v * 0.001 * q1;
            
            short ev = getEv (i);
            // Unset or zero ev is treated as 1, which divides by 0.1 and so multiplies the term by
            // 10.
            if (!isValue (ev) || ev == 0) ev = 1;
            // Example: ev 25 divides by 0.5, doubling the term before it is squared.
            double u = u1 / Math.sqrt (ev * 0.01);
            
            sum += (u * u);
         }
      }
      return ((int)Math.rint (Math.sqrt (sum) * 1000));
   }
   

   public String toString ()
   {
      // Shows series 1 with Ev before Ep, unlike the stream order.
      return ("(" +
         v1 + "," + sav1 + "," + san1 + "," +
         ev1 + "," + ep1 + "," + nv1 + "," +
         gf1 + ")");
   }
   
   public final static String toString (short stat)
   {
      if (stat == Stat.VOID)
         return ("");
      if (stat == Stat.UNDERFLOW)
         return ("<" + Stat.MIN_VALUE);
      if (stat == Stat.OVERFLOW)
         return (">" + Stat.MAX_VALUE);
      if (stat == Stat.ERR_VALUE)
         return ("***");
      // Any other value, including valid data, prints as a plain integer.
      return (stat + "");
   }
   
   public final static String toString (short stat, float faktor)
   {
      if (stat == Stat.VOID)
         return ("");
      if (stat == Stat.UNDERFLOW)
         return ("<" + dec.format (faktor * Stat.MIN_VALUE));
      if (stat == Stat.OVERFLOW)
         return (">" + dec.format (faktor * Stat.MAX_VALUE));
      if (stat == Stat.ERR_VALUE)
         return ("***");
      return (dec.format (faktor * stat));
   }
   
   public final static String toString (int stat, float faktor)
   {
      // Only VOID is special here; this overload takes int results such as getGrzw.
      if (stat == Stat.VOID)
         return ("");
      return (dec.format (faktor * stat));
   }
   

   public void writeObject (DataOutput out) throws IOException
   {
      // The count is written as one byte before the series; readObject relies on it to pick the
      // class.
      out.writeByte (count ());
      
      for (int i = 1; i <= count (); i++)
      {
         // The seven shorts per series must stay in this order, Ep before Ev, to match readObject.
         out.writeShort (getV (i));
         out.writeShort (getSaV (i));
         out.writeShort (getSaN (i));
         out.writeShort (getEp (i));
         out.writeShort (getEv (i));
         out.writeShort (getNv (i));
         out.writeShort (getGf (i));
      }
   }
   
   public static Stat readObject (DataInput in) throws IOException
   {
      byte count = in.readByte ();
      
      // A zero count yields null rather than an empty object.
      if (count == 0)
         return (null);
      
      Stat stat = null;
      
      // The count selects the class, so an object written with four series comes back with four; a
      // count above four or below zero raises IOException.
      if (count == 1)
         stat = new Stat ();
      else if (count == 2)
         stat = new Stat2 ();
      else if (count == 3)
         stat = new Stat3 ();
      else if (count == 4)
         stat = new Stat4 ();
      else
         throw (new IOException ("Unknown Stat(" + count + ")"));
      
      // Setters are called with indices 1..count, which the chosen class routes to its fields.
      for (int i = 1; i <= count; i++)
      {
         stat.setV (i, in.readShort ());
         stat.setSaV (i, in.readShort ());
         stat.setSaN (i, in.readShort ());
         stat.setEp (i, in.readShort ());
         stat.setEv (i, in.readShort ());
         stat.setNv (i, in.readShort ());
         stat.setGf (i, in.readShort ());
      }
      return (stat);
   }
   
   public Stat clone (int nr)
   {
      // Copies series nr into a new one-series Stat; an index the object does not hold yields all
      // VOID.
      Stat stat = new Stat ();
      stat.setV (1, getV (nr));
      stat.setSaV (1, getSaV (nr));
      stat.setSaN (1, getSaN (nr));
      stat.setEp (1, getEp (nr));
      stat.setEv (1, getEv (nr));
      stat.setNv (1, getNv (nr));
      stat.setGf (1, getGf (nr));
      return (stat);
   }

   public Stat ()
   {
   }
   
   public Stat (Stat stat)
   {
      // A null source leaves every field VOID; only series 1 is copied, whatever subclass the
      // source is.
      if (stat != null)
      {
         v1 = stat.v1;
         sav1 = stat.sav1;
         san1 = stat.san1;
         ep1 = stat.ep1;
         ev1 = stat.ev1;
         nv1 = stat.nv1;
         gf1 = stat.gf1;
      }
   }
}
