package de.nordania.kafplot.io;

/**
 * <p>Beschreibung: Enthält Konstanten für Einlesedateien von Messungen.</p>
 */
public class IMessung
{
  /**
   * Untere Grenze
   */
  public static final double MIN_P = 0.00001;

  /**
   * Obere Grenze
   */
  public static final double MAX_P = 99999d;


  // Gelöschter Datensatz
  public static final int GELOESCHT = -1;
  // Ungültiger Datensatz
  public static final int UNGUELTIG = 0;
  // Messung
  public static final int MESSUNG = 1;
  // Kommentarzeile
  public static final int KOMMENTAR = 5;
}
