package de.nordania.kafplot.io;

import de.nordania.kafplot.DataBase;

import java.io.File;

/**
 * Fortführungsbeleg Brandenburg für Daten des ALKIS-Modells; der Beleg hat die
 * Form des FortfuehrungBrbWriter.
 */
public class FortfuehrungBrbAlkisWriter extends FortfuehrungBrbWriter {

  /**
   * Adds no behaviour; the inherited write() produces the same Beleg as FortfuehrungBrbWriter.
   */
  public FortfuehrungBrbAlkisWriter (File datei, DataBase database) {
    super(datei, database);
  }
}
