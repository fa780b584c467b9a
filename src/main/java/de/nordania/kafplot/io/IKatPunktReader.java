package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.Vector;

/**
 * Gemeinsame Oberklasse für alle Dateileser der Katasterformate.
 */
public abstract class IKatPunktReader extends IPunktReader
{
  /**
   * Konstruiert den Basisleser für alle Fileleser der Rahmenformate.
   */
  public IKatPunktReader(File inFile, LongHashList hash)
  {
    super(inFile, hash);
  }


  /**
   * Konstruiert den Basisleser für alle Fileleser der Rahmenformate.
   */
  public IKatPunktReader(File inFile, LongHashList hash, IProgressViewer progressBar)
  {
    super(inFile, hash, progressBar);
  }


  /**
   * Konstruiert den Basisleser für alle Fileleser der Rahmenformate.
   */
  public IKatPunktReader(File inFile, Vector vector, IProgressViewer progressBar)
  {
    super(inFile, vector, progressBar);
  }


  /**
   * Defaultwerte der Lese-Optionen in allen Rahmenformatlesern.
   */
  protected void setParameter()
  {
    // The superclass defaults run first; the calls below then overwrite mode, number mode and
    // status.
    super.setParameter(); // von IPunktReader

    // Ueberschreibe lokale Defaultvariablen
    setMode(NEW_POINT | OLD_POINT | OLD_IGNORE | ATT_IGNORE);
    setPnrModus(14);
    // -3 rebuilds the status on every saved point; only -9 would keep the status from the file.
    setPunktStatus(-3);

    // Set last, so getModel() reports 1 for all cadastral readers instead of the default 0.
    katasterModel = 1;
  }


  /**
   * KatPunktReader können bestehende Punkte umnummerieren
   */
  public boolean isMutableNumberReader()
  {
    return true;
  }


  /**
   * KatPunktReader können den Status bestehender Punkte ändern 
   */
  public boolean isMutableStatusReader()
  {
    return true;
  }


  /**
   * KatPunktReader liefern keine Punkte mit neuen Punktnummern.
   */
  public boolean isFreeNumberReader()
  {
    return false;
  }


  /**
   * KatPunktReader liefern selektierbare Punkte.
   */
  public boolean isSelectableReader()
  {
    return true;
  }


  /**
   * KatPunktReader lesen Attribute zu Punkten.
   */
  public boolean isAttributeReader()
  {
    return true;
  }


  /**
   * KatPunktReader können grundsätzlich Punkte bestehenden Mengen 
   * zuordnen.
   */
  public boolean isMengeReader()
  {
    return true;
  }
}
