package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.nordania.util.Variable;
import de.nordania.util.VariableNotFoundException;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The file names of the lists (Rissliste, Fehlerliste, ...) are variables such as
 * "%ProjektFileName%.Riss"; the table puts in the values of the open project.
 */
class KafPlotVariableTableTest {

  @Test
  void variablesTakeTheValuesOfTheOpenProject(@TempDir Path dir) throws Exception {
    File file = new File(dir.toFile(), "teilung.kaf");
    FileWriter w = new FileWriter(file);
    w.write("\n");
    w.close();
    DataBase.getInstance();
    String projekt = DataBase.projekt;
    try {
      DataBase.init(file);
      DataBase.projekt = "Teilung 12";

      assertEquals("teilung.Riss", KafPlotVariableTable.getValue(new Variable("%ProjektFileName%.Riss")));
      // a known variable without a value is marked
      assertEquals("Teilung 12 / -?-", KafPlotVariableTable.getValue(new Variable("%ProjektTitel% / %ProjektH\u00f6he%")));
      assertEquals("Liste", KafPlotVariableTable.getValue(new Variable("Liste")));
      assertThrows(VariableNotFoundException.class,
                   () -> KafPlotVariableTable.getValue(new Variable("%Projekt%.Riss")));
    } finally {
      DataBase.projekt = projekt;
      DataBase.init(null);
    }
  }
}
