package de.nordania.kafplot.io;

import de.nordania.awt.IProgressViewer;

import java.io.File;

/**
 * Abstrakte Oberklasse für alle Dateileser, die aus einer Datendatei
 * Punkte importieren, aber <B>nicht</B> bestehende Punkte fortführen.
 */
public abstract class IDataReader extends IFileReader
{
  /**
   * Konstruiert die File-Basis für IDataReader. Die Parameterliste kann
   * später mit 'setParameterList' gesetzt werden.
   */
  public IDataReader(File inFile, IProgressViewer progressBar)
  {
    // The superclass constructor ends by calling setParameter(), so the override below runs before
    // any field initializers of a subclass have been applied.
    super(inFile, progressBar);
  }


  /**
   * Voreinstellung des Lese-Modus, der Punktnummer und des Punktstatus.
   * Die Einstellungen sind:<br>
   * <ul>
   * <li>Lese-Modus: NEW_POINT | OLD_POINT | OLD_IGNORE | ATT_IGNORE
   * <li>Punktnummernmodus 0
   * <li>Punktstatus 0
   * </ul>
   */
  protected void
  setParameter()
  {
    // Replaces the mode taken from defaultModus in the constructor; a data reader never uses the
    // global default read mode.
    setMode(NEW_POINT | OLD_POINT | OLD_IGNORE | ATT_IGNORE);
    // Also overrides defaultPnrModus, so the number mode is 0 for every data reader regardless of
    // the global setting.
    setPnrModus(0);
    setPunktStatus(0);
  }


  /**
   * DataReader können keine bestehenden Punkte umnummerieren
   */
  public boolean
  isMutableNumberReader()
  {
    return false;
  }


  /**
   * DataReader können den Status bestehender Punkte nicht ändern
   */
  public boolean
  isMutableStatusReader()
  {
    return false;
  }


  /**
   * DataReader liefern Punkte mit neuen Punktnummern.
   */
  public boolean
  isFreeNumberReader()
  {
    // This is the only reader family here that reports true, i.e. points get numbers drawn from
    // the free-number counter.
    return true;
  }


  /**
   * DataReader liefern keine selektierbaren Punkte.
   */
  public boolean
  isSelectableReader()
  {
    return false;
  }


  /**
   * DataReader lesen Attribute zu Punkten.
   */
  public boolean
  isAttributeReader()
  {
    return true;
  }

  /**
   * DataReader können grundsätzlich keine Punkte bestehenden Mengen 
   * zuordnen.
   */
  public boolean
  isMengeReader()
  {
    return false;
  }


  /**
   * DataReader führen keine Daten fort.
   */
  public boolean
  isUpdateReader()
  {
    return false;
  }
}
