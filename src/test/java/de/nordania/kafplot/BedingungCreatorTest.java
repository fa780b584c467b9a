/*
 * Runs BedingungCreator end to end. The first test writes a DAT file, reads it into the shared
 * DataBase with DatReader, and parses its measurements with MessungParser. It then creates
 * conditions into a Riss while a Label receives the count text. The second test puts a stored
 * distance condition into DataBase.BH and turns on the static old-generalize switch. Both tests
 * restore the static state they touch in a finally block.
 */
package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.Label;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import de.nordania.awt.ExceptionList;
import de.nordania.kafplot.io.DatReader;
import de.nordania.kafplot.io.MessungParser;
import de.nordania.kataster.model.KatasterModel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Extras > Bedingungen erzeugen: the label under the progress bar tells how many conditions
 * BedingungCreator made. Needs a display for the label (xvfb-run).
 */
class BedingungCreatorTest {

  @TempDir
  File dir;

  @Test
  void theLabelCountsEveryCreatedCondition() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    // a square building: one right angle at each of its four corners
    File f = new File(dir, "geb.dat");
    Files.write(f.toPath(), ("PROJEKT\n"
        + " 2 5 3 1  0.0020  0.0100  5.0000  1.0000  1.0000  0.0000  5.0000  0.0050  3.3000\n"
        + " 4 9 020  0.0160  0.0001  0.0026  0.0200  0.0200  1.0000  0.2000  0.2000\n"
        + "C!KafDatVersion: 2.0\nC!Modell       : ALKIS\n1 (I1,1X,1X,2I4,I1,F5.0,2F13.3,F6.3,F10.4,A)\n"
        + "0               1 33450005.000  5800005.000  0.025\n"
        + "0               2 33450015.000  5800005.000  0.025\n"
        + "0               3 33450015.000  5800015.000  0.025\n"
        + "0               4 33450005.000  5800015.000  0.025\n"
        + "              -99\n5 (I1,1X,2(1X,2I4,I1,F5.0))\n"
        + "C$Liste Gebaeude\nC!Geb: 00001234/00100/0012/00  Y=33450010.0 X=5800010.0\n"
        + "1               1\n0               4\n0               3\n0               2\n9               1\nC$Ende Gebaeude\n"
        + "              -99\n0\nENDE DER AUFTRAGSDATEI\n").getBytes(Charset.forName("Cp1252")));
    // DataBase.model is a static field, so it is kept here for the finally block to put back,
    // whatever the read does to it.
    KatasterModel model = DataBase.model;
    DataBase db = DataBase.getInstance();
    try {
      DatReader reader = new DatReader(f, db);
      reader.setExceptionList(new ExceptionList());
      reader.read();
      // The parse must follow the read, because the parser works on what the reader put into db.
      MessungParser parser = new MessungParser(db, null);
      parser.parse();
      Riss riss = new Riss(6, 601);
      Label label = new Label("Bedingungen: ");
      // The ring runs 1-4-3-2 and is closed back to 1, so each of the four corners gives one right
      // angle. That is why riss holds 4 and the label reads 4 erzeugt.
      BedingungCreator c = new BedingungCreator(db, null, label, DataBase.P, riss);
      c.setExceptionList(new ExceptionList());
      c.create();
      assertEquals(4, riss.size());
      assertEquals("Bedingungen: 4 erzeugt, 0 generalisiert", label.getText());
    } finally {
      // Emptying the shared tables keeps the points and measurements of geb.dat out of later
      // tests.
      db.clear();
      DataBase.model = model;
    }
  }

  /** Generalizing the stored conditions meets a distance condition, which has no third point. */
  @Test
  void generalizesStoredConditionsBesideADistance() {
    assumeFalse(GraphicsEnvironment.isHeadless());
    DataBase db = DataBase.getInstance();
    Riss stored = new Riss(6, 601);
    // A distance condition of 10 m between points 1 and 2, with null in place of a third point.
    stored.addElement(new Bedingung(Bedingung.ABSTAND_PP,
        new Punkt(1, 0, 0, 1000.0, 5000.0, 0f, 0, 0, 0, 0),
        new Punkt(2, 0, 0, 1010.0, 5000.0, 0f, 0, 0, 0, 0), null, 10.0));
    DataBase.BH.addElement(stored);
    // The switch is static, so the finally block sets it back to false for other tests.
    BedingungCreator.setOldGeneralize(true);
    try {
      Label label = new Label("Bedingungen: ");
      new BedingungCreator(db, null, label, new PunktTable(), new Riss(6, 601)).create();
      // With an empty PunktTable and an empty Riss nothing is created, and the stored distance
      // stays its only element.
      assertEquals(1, stored.size());
      assertEquals("Bedingungen: 0 erzeugt, 0 generalisiert", label.getText());
    } finally {
      BedingungCreator.setOldGeneralize(false);
      db.clear();
    }
  }
}
