package de.nordania.kafplot;

import de.nordania.awt.IProgressElement;
import de.nordania.util.Comparator;
import de.nordania.util.LongHashList;
import de.nordania.util.SortableVector;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Diese Klasse sortiert die Punkte einer Punkt-Tabelle.
 * Als Quelle für die Punkte muss der Konstruktor bereits die reine
 * Punkt-Table erhalten, also ohne Flurstücke oder andere Objekte.
 */
public class PunktSorter extends IProgressElement
{
  public final static int SORT_BY_NUMBER     = 0x01; // Punktnummer
  public final static int SORT_BY_NB         = 0x02; // NB + Punktnummer
  /**
   * The values are not consecutive; any value not listed falls back to local-number sorting in
   * getSortedVector.
   */
  public final static int SORT_BY_LOKAL_NUMBER = 0x0b; // Lokale Punktnummer
  public final static int SORT_BY_LOKAL_NB     = 0x0c; // NB + lokale Punktnummer
  public final static int SORT_BY_KAT_NUMBER   = 0x15; // Punktnummer nach Kataster-Norm
  public final static int SORT_BY_KAT_NB       = 0x16; // NB + Punktnummer nach Kataster-Norm
  public final static int SORT_BY_KAT_NB_NUM6  = 0x17; // NB + Punktart + 6-stellige Kataster-Punktnummer

  private LongHashList HP;
  private Vector VP;

  private int sortModus;


  /**
   * Konstruktor mit LongHashList als Quelle der Punkte.
   * @param HP die reine Punkt-Table (also ohne Flurstücke oder andere Objekte)
   */
  public PunktSorter(LongHashList HP)
  {
    this(HP, SORT_BY_NUMBER);
  }

  /**
   * Konstruktor mit LongHashList als Quelle der Punkte.
   * @param HP die reine Punkt-Table (also ohne Flurstücke oder andere Objekte)
   * @param sortModus Art der Sortierung
   */
  public PunktSorter(LongHashList HP, int sortModus)
  {
    // The progress range is set from the number of points.
    super.setEndValue(HP.size());
    super.setProgressBreak();

    this.HP = HP;
    this.sortModus = sortModus;
  }

  /**
   * Konstruktor mit Vector als Quelle der Punkte.
   * @param VP die reine Punkt-Table (also ohne Flurstücke oder andere Objekte)
   */
  public PunktSorter(Vector VP)
  {
    this(VP, SORT_BY_NUMBER);
  }

  /**
   * Konstruktor mit Vector als Quelle der Punkte.
   * @param VP der reine Punkt-Table (also ohne Flurstücke oder andere Objekte)
   * @param sortModus Art der Sortierung
   */
  public PunktSorter(Vector VP, int sortModus)
  {
    super.setEndValue(VP.size());
    super.setProgressBreak();

    this.VP = VP;
    this.sortModus = sortModus;
  }

  public int size()
  {
    return (HP != null) ? HP.size() : VP.size();
  }

  /**
   * Gibt die Punktliste nach dem eingestellten Sortiermodus sortiert zurück.
   */
  public Vector getSortedVector()
  {
    // Copies into a new vector, so the source table keeps its order.
    SortableVector V = new SortableVector(HP != null ? HP.size() : VP.size());
    Comparator c;
    switch (sortModus)
    {
      case SORT_BY_NUMBER   : c = new NumberComparator(); break;
      case SORT_BY_NB       : c = new NbComparator(); break;
      case SORT_BY_LOKAL_NUMBER: c = new LocalNumberComparator(); break;
      case SORT_BY_LOKAL_NB   : c = new LocalNbComparator(); break;
      case SORT_BY_KAT_NUMBER : c = new KatNumberComparator(); break;
      case SORT_BY_KAT_NB     : c = new KatNbComparator(); break;
      case SORT_BY_KAT_NB_NUM6: c = new KatNbPaComparator(); break;
      default               : c = new LocalNumberComparator(); break;
    }

    Enumeration enu = (HP != null) ? HP.elements() : VP.elements();
    while (enu.hasMoreElements())
    {
      V.addElement(enu.nextElement());
    }

    V.sort(c);

    return V;
  }

  // Vorzeichen einer Differenz als -1, 0 oder 1
  private int sign(long diff)
  {
    if (diff < 0) return -1;
    if (diff > 0) return 1;
    return 0;
  }

  // -----------------------------------------------------------------------------------------------
  // Comparatoren
  // -----------------------------------------------------------------------------------------------

  private final class NumberComparator implements Comparator
  {
    public final int compare(Object o1, Object o2)
    {
      return sign(((Punkt) o1).getNr() - ((Punkt) o2).getNr());
    }
  }

  private final class LocalNumberComparator implements Comparator
  {
    /**
     * Uses the raw nr field, while NumberComparator uses getNr().
     */
    public final int compare(Object o1, Object o2)
    {
      return sign(((Punkt) o1).nr - ((Punkt) o2).nr);
    }
  }

  private final class KatNumberComparator implements Comparator
  {
    public final int compare(Object o1, Object o2)
    {
      return sign( ((Punkt) o1).getKatNr() - ((Punkt) o2).getKatNr());
    }
  }

  private final class NbComparator implements Comparator
  {
    public final int compare(Object o1, Object o2)
    {
      Punkt pt1 = (Punkt) o1;
      Punkt pt2 = (Punkt) o2;

      //
      // Erst nach der NB sortieren
      //
      final int diff = Punkt.createNb(pt1.y, pt1.x) - Punkt.createNb(pt2.y, pt2.x);
      if (diff != 0) return diff;
      return (sign(pt1.getNr() - pt2.getNr()));
    }
  }

  private final class LocalNbComparator implements Comparator
  {
    public final int compare(Object o1, Object o2)
    {
      Punkt pt1 = (Punkt) o1;
      Punkt pt2 = (Punkt) o2;

      //
      // Erst nach der NB sortieren
      //
      final int diff = Punkt.createNb(pt1.y, pt1.x) - Punkt.createNb(pt2.y, pt2.x);
      if (diff != 0) return diff;
      return (sign(pt1.nr - pt2.nr));
    }
  }

  private final class KatNbComparator implements Comparator
  {
    public final int compare(Object o1, Object o2)
    {
      Punkt pt1 = (Punkt) o1;
      Punkt pt2 = (Punkt) o2;

      //
      // Erst nach der NB sortieren, dann nach getKatNr
      //
      final int diff = Punkt.createNb(pt1.y, pt1.x) - Punkt.createNb(pt2.y, pt2.x);
      if (diff != 0)
        return diff;
      else
        return sign(pt1.getKatNr() - pt2.getKatNr());
    }
  }

  private final class KatNbPaComparator implements Comparator
  {
    public final int compare(Object o1, Object o2)
    {
      Punkt pt1 = (Punkt) o1;
      Punkt pt2 = (Punkt) o2;

      //
      // Erst nach der NB sortieren, dann nach Punktart, dann nach buildKatNr(6)
      //
      final int diff = Punkt.createNb(pt1.y, pt1.x) - Punkt.createNb(pt2.y, pt2.x);
      if (diff != 0)
        return diff;
      else
      {
        // The point type ranks between NB and the six-digit cadastre number.
        final int diffPa = pt1.getKafPa() - pt2.getKafPa();
        if (diffPa != 0) return diffPa;

        return sign(pt1.buildKatNr(PunktNummer.NR6) - pt2.buildKatNr(PunktNummer.NR6));
      }
    }
  }

}
