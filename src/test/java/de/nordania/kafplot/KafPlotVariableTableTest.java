package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.nordania.kafplot.io.dat.SteuerDaten;
import de.nordania.util.Variable;
import de.nordania.util.VariableNotFoundException;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The %Name% variables of the output file names, resolved from the project that was read.
 */
class KafPlotVariableTableTest {

  @TempDir
  File dir;

  @AfterEach
  void empty() {
    DataBase.getInstance().clear();
  }

  @Test
  void variablesTakeTheValuesOfTheProjectRead() throws Exception {
    // the first file read becomes the source, a later import does not change it
    DataBase.update(new File(dir, "Musterstadt.dat"));
    DataBase.update(new File(dir, "nachgeladen.csv"));
    DataBase.projekt = "Teilung";

    assertEquals("Musterstadt.Riss",
                 KafPlotVariableTable.getValue(new Variable("%ProjektFileName%.Riss")));
    assertEquals("Teilung / Musterstadt",
                 KafPlotVariableTable.getValue(new Variable("%ProjektTitel% / %ProjektFileName%")));
    // a known variable without a value
    assertEquals("Flur -?-", KafPlotVariableTable.getValue(new Variable("Flur %ProjektFlur%")));
    // the output file names of the settings resolve the same way
    assertEquals("Musterstadt.Fortfuehrung", KafPlotProperties.getBelegFileName());
  }

  @Test
  void heightAndCoordinateSystemTakeTheProjectValues() throws Exception {
    SteuerDaten steuerDaten = DataBase.steuerDaten;
    try {
      // as the DAT lines C!Gelaendehoehe and C!KooSystem set them
      DataBase.steuerDaten = null;
      DataBase.setGelHoehe(45.5);
      DataBase.kooSystemName = "ETRS89";
      assertEquals("ETRS89 45.5",
                   KafPlotVariableTable.getValue(new Variable("%ProjektKooSystem% %ProjektH\u00f6he%")));
    } finally {
      DataBase.steuerDaten = steuerDaten;
      DataBase.kooSystemName = null;
    }
  }

  @Test
  void anUnknownVariableIsAnError() {
    assertThrows(VariableNotFoundException.class,
                 () -> KafPlotVariableTable.getValue(new Variable("%ProjektName%.txt")));
    // and is refused as a setting, which keeps the last name
    assertThrows(VariableNotFoundException.class,
                 () -> KafPlotProperties.setRisslisteFileName("%Riss%"));
  }
}
