/*
 * Extends Stat by a second series of the same seven values. Each getter and setter handles index 2
 * itself and passes other indices to Stat, and count returns 2, so the loops in Stat, writeObject
 * and clone cover both series without further changes.
 */
package de.nordania.kafplot;

public class Stat2 extends Stat
{
   /**
    * Second-series fields, VOID until written.
    */
   protected short v2 = VOID;
   protected short sav2 = VOID;
   protected short san2 = VOID;
   protected short ep2 = VOID;
   protected short ev2 = VOID;
   protected short nv2 = VOID;
   protected short gf2 = VOID;
   
   
///////////////////////////////////////////////////////////////////////////////
   
   public int count ()
   {
      // Returning 2 makes Stat's aggregate loops and the stream format include index 2.
      return (2);
   }
   
   public void setV (int nr, short v)
   {
      // Index 2 is stored here; 1 goes to Stat, and any other index is ignored there.
      if (nr == 2) v2 = v;
      else super.setV (nr, v);
   }
   
   public short getV (int nr)
   {
      return (nr == 2 ? v2 : super.getV (nr));
   }
   
   public void setSaV (int nr, short v)
   {
      if (nr == 2) sav2 = v;
      else super.setSaV (nr, v);
   }
   
   public short getSaV (int nr)
   {
      return (nr == 2 ? sav2 : super.getSaV (nr));
   }
   
   public void setSaN (int nr, short v)
   {
      if (nr == 2) san2 = v;
      else super.setSaN (nr, v);
   }
   
   public short getSaN (int nr)
   {
      return (nr == 2 ? san2 : super.getSaN (nr));
   }
   
   public void setEp (int nr, short v)
   {
      if (nr == 2) ep2 = v;
      else super.setEp (nr, v);
   }
   
   public short getEp (int nr)
   {
      return (nr == 2 ? ep2 : super.getEp (nr));
   }
   
   public void setNv (int nr, short v)
   {
      if (nr == 2) nv2 = v;
      else super.setNv (nr, v);
   }
   
   public short getNv (int nr)
   {
      return (nr == 2 ? nv2 : super.getNv (nr));
   }
   
   public void setEv (int nr, short v)
   {
      if (nr == 2) ev2 = v;
      else super.setEv (nr, v);
   }
   
   public short getEv (int nr)
   {
      return (nr == 2 ? ev2 : super.getEv (nr));
   }
   
   public void setGf (int nr, short v)
   {
      if (nr == 2) gf2 = v;
      else super.setGf (nr, v);
   }
   
   public short getGf (int nr)
   {
      return (nr == 2 ? gf2 : super.getGf (nr));
   }
   
   public String toString ()
   {
      // Appends series 2 in the same field order as Stat.toString.
      return (super.toString () + "(" +
         v2 + "," + sav2 + "," + san2 + "," +
         ev2 + "," + ep2 + "," + nv2 + "," +
         gf2 + ")");
   }

   public Stat2 ()
   {
   }
   
   public Stat2 (Stat se)
   {
      super (se);
      
      // Series 2 is copied only when the source is a Stat2; a plain Stat leaves it VOID.
      if (se != null && se instanceof Stat2)
      {
         Stat2 s2 = (Stat2)se;
         v2 = s2.v2;
         sav2 = s2.sav2;
         san2 = s2.san2;
         ep2 = s2.ep2;
         ev2 = s2.ev2;
         nv2 = s2.nv2;
         gf2 = s2.gf2;
      }
   }
   
   public Stat2 (Stat s1, Stat s2)
   {
      super (s1);
      
      // Builds a two-series object from two one-series sources: the first series of s1 becomes
      // series 1 and that of s2 becomes series 2; a null s2 leaves series 2 VOID.
      if (s2 != null)
      {
         v2 = s2.v1;
         sav2 = s2.sav1;
         san2 = s2.san1;
         ep2 = s2.ep1;
         ev2 = s2.ev1;
         nv2 = s2.nv1;
         gf2 = s2.gf1;
      }
   }
}
