package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.Vector;

/**
 * Gemeinsame Oberklasse für alle Dateileser von freien Punkten
 */
public abstract class IFreePunktReader extends IPunktReader
{
  /**
   * Konstruiert den Basisleser für alle Leser der Dateien mit freien Punkten.
   */
  public IFreePunktReader(File inFile, LongHashList hash)
  {
    super(inFile, hash);
  }


  /**
   * Konstruiert den Basisleser für alle Leser der Dateien mit freien Punkten.
   */
  public IFreePunktReader(File inFile, LongHashList hash, IProgressViewer progressBar)
  {
    super(inFile, hash, progressBar);
  }


  /**
   * Konstruiert den Basisleser für alle Leser der Dateien mit freien Punkten.
   */
  public IFreePunktReader(File inFile, Vector vector, IProgressViewer progressBar)
  {
    super(inFile, vector, progressBar);
  }


  /**
   * Defaultwerte der Lese-Optionen in allen Freien Punktlesern.
   */
  protected void setParameter()
  {
    // Does not call super.setParameter(), unlike IKatPunktReader, so nothing from IPunktReader's
    // defaults is applied here.
    setMode(NEW_POINT | OLD_POINT | OLD_IGNORE | ATT_IGNORE);
    setPnrModus(0);
    setPunktStatus(0);
  }


  /**
   * Freie PunktReader können keine bestehenden Punkte umnummerieren
   */
  public boolean isMutableNumberReader()
  {
    return false;
  }


  /**
   * PunktReader können den Status bestehender Punkte ändern 
   */
  public boolean isMutableStatusReader()
  {
    // Status changes follow from the punktStatus handling in savePunkt; with status 0 set here,
    // the status is rebuilt on every saved point.
    return true;
  }


  /**
   * PunktReader liefern keine Punkte mit neuen Punktnummern.
   */
  public boolean isFreeNumberReader()
  {
    return false;
  }


  /**
   * PunktReader liefern selektierbare Punkte.
   */
  public boolean isSelectableReader()
  {
    return true;
  }


  /**
   * Freie PunktReader lesen keine Attribute.
   */
  public boolean isAttributeReader()
  {
    return false;
  }


  /**
   * Freie PunktReader können grundsätzlich Punkte bestehenden Mengen 
   * zuordnen.
   */
  public boolean isMengeReader()
  {
    return true;
  }
}
