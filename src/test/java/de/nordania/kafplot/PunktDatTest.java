/*
 * Round-trips one point through a DAT file. The test fills the shared DataBase point table and
 * writes it with DatWriter to a temporary file. It then clears the table, reads the file back with
 * DatReader and compares the point found under the same number field by field.
 */
package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.nordania.kafplot.io.DatReader;
import de.nordania.kafplot.io.DatWriter;
import de.nordania.kataster.model.Alk;
import de.nordania.kataster.model.KatasterModel;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A point written to a DAT file and read back: number, coordinates, height, its ALK parameters
 * and its remark.
 */
class PunktDatTest {

  @TempDir
  File dir;

  /**
   * Read when the test instance is built, before the test swaps in the Alk model, so the static
   * field can be put back after each test.
   */
  private final KatasterModel model = DataBase.model;

  @AfterEach
  void empty() {
    DataBase.getInstance().clear();
    DataBase.model = model;
  }

  @Test
  void pointComesBackWithItsRemark() throws Exception {
    DataBase db = DataBase.getInstance();
    DataBase.model = Alk.getInstance();
    Punkt p = new Punkt(45615432212345L, 2, 100, 4561234.5, 5432100.25, 12.5f, 100, 'B', 0, 2);
    p.setBemerkung("Grenzstein mit Abweichung 3cm");
    db.P.put(p);
    File file = new File(dir, "punkt.dat");

    new DatWriter(file, db).write();
    db.clear();
    new DatReader(file, db).read();

    Punkt q = (Punkt) db.P.get(45615432212345L);
    assertEquals(4561234.5, q.y, 1e-9);
    assertEquals(5432100.25, q.x, 1e-9);
    assertEquals(12.5f, q.h, 1e-6);
    assertEquals(2, q.getPa());
    assertEquals(100, q.getVa());
    assertEquals("Grenzstein mit Abweichung 3cm", q.getBemerkung());
  }
}
