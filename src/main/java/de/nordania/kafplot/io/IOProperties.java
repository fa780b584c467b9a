package de.nordania.kafplot.io;

import de.nordania.io.GeoFile;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Statische Ein-/Ausgabeeinstellungen für alle Ein-/Ausgabeprogramme.
 */
public class IOProperties
{

  /**
   * Not final, so these values can be changed at runtime; isHoeheModus compares against the
   * current MODUS_3D.
   */
  public static int MODUS_2D = 2;
  public static int MODUS_3D = 3;
  /**
   * Hier Speicherung aktueller Exportfiletypen.
   */
  private final static Hashtable exportFileTypes = new Hashtable();
  /**
   * Speicher für 2D oder 3D
   */
  private static int hModus = MODUS_2D;


  /**
   * Setzt Hoehen modus.
   */
  public static void setHoeheModus(int modus)
  {
    hModus = modus;
  }


  /**
   * Liefert Hoehen modus.
   */
  public static int getHoeheModus()
  {
    return hModus;
  }


  /**
   * Setzt Hoehen modus (wahr => 3D).
   */
  public static void setHoeheModus(boolean modus3D)
  {
    setHoeheModus(modus3D ? MODUS_3D : MODUS_2D);
  }


  /**
   * Liefert wahr im Modus 3D
   */
  public static boolean isHoeheModus()
  {
    return hModus == MODUS_3D;
  }


  /**
   * Speicher für Nummerierung
   */
  private static boolean umnum = false;


  /**
   * Liefert wahr, wenn im Schreiber umnumeriert werden soll
   */
  public static boolean isUmnum()
  {
    return umnum;
  }


  /**
   * Setzt die Umnummerierungsanforderung für die Schreiber
   */
  public static void setUmnum(boolean umnum)
  {
    IOProperties.umnum = umnum;
  }


  /**
   * Setzt eine Liste von Exportfiletypen.
   * @param regularString eine durch Leerzeichen, Komma oder Semikolon
   * getrennte Liste von Dateierweiterungen
   */
  public static void setExportFileTypes(String regularString) throws Exception
  {
    StringTokenizer st = new StringTokenizer(regularString, " ,;");
    while (st.hasMoreElements())
    {
      String extension = st.nextToken();
      int type = GeoFile.getFileTypOfExtension(extension);
      // GeoFile signals an unknown extension with -1; the first such token aborts with an
      // exception, and earlier tokens stay registered.
      if (type != -1)
      {
        // Keyed by file type, so two extensions of the same type keep only the last one.
        exportFileTypes.put(new Integer(type), extension);
      }
      else
      {
        throw new Exception("FileTyp " + extension + " nicht verfügbar");
      }
    }
  }


  /**
   * Prüft, ob Exportfiletypen hinterlegt wurden
   */
  public static boolean hasExportFileTypes()
  {
    return exportFileTypes.size() > 0;
  }


  /**
   * Liefert die Aufzählung der Exportfiletypen
   */
  public static Enumeration getExportFileTypes()
  {
    return exportFileTypes.keys();
  }


  /**
   * Prüft, ob der Schlüssel enthalten ist
   */
  public static boolean hasExportFileType(int type)
  {
    return (exportFileTypes.get(new Integer(type)) != null);
  }


}
