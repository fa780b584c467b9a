/*
 * Runs DatCreator end to end in a temporary directory: each test writes an input file, gives a
 * creator the target .dat, that input, its file group from GeoFile and a shown parent frame, calls
 * parse, and reads the result back as Cp1252 lines. Both tests save KafkaIOProperties.datVersion
 * and the height mode before parsing and put them back in finally, because these are static
 * settings that other tests also see. Without a display the tests are skipped, not failed.
 */
package de.nordania.kafplot.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import de.nordania.awt.IFrame;
import de.nordania.io.GeoFile;
import de.nordania.kafplot.io.dat.KafkaIOProperties;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * KafDat's job: a new Kafka project file (.dat) built from a coordinate file, as KafDat sets up
 * its DatCreator (input group from GeoFile, point input mode) and GeoFileImporter reads the file.
 * Needs a display (xvfb-run).
 */
class DatCreatorTest {

  @TempDir
  File dir;

  @Test
  void projectFromCoordinateFile() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    File csv = new File(dir, "punkte.csv");
    Files.write(csv.toPath(), ("1001,32500100.000,5900200.000,12.50\n"
        + "1002,32500150.000,5900250.000,12.70\n").getBytes());
    File dat = new File(dir, "proj.dat");
    // Saved here so that a change made during parse does not reach later tests.
    int datVersion = KafkaIOProperties.datVersion;
    int hModus = IOProperties.getHoeheModus();
    IFrame parent = new IFrame("KafDat");
    parent.setSize(300, 200);
    parent.setVisible(true);  // the importer's dialog places itself over the shown KafDat window
    try {
      DatCreator creator = new DatCreator();
      creator.setDatFile(dat);
      creator.setInFile(csv);
      creator.setInFileTyp(new GeoFile(csv).getFileGroup());
      creator.setParent(parent);
      creator.parse();

      List<String> lines = Files.readAllLines(dat.toPath(), java.nio.charset.Charset.forName("Cp1252"));
      // The point block is found by its exact format line; requiring an index above 0 also rules
      // out the -1 of a missing block.
      int block = lines.indexOf("1 (I1,1X,1X,2I4,I1,F5.0,2F13.3,F6.3,F10.4,A)");
      assertTrue(block > 0, "Punktblock fehlt");
      assertEquals("C Punktdaten aus Datei: punkte.csv", lines.get(block + 1));
      // Only number, y, x and the 0.025 that follows are checked; the 12.50 height in the CSV is
      // not part of the match.
      assertTrue(lines.get(block + 2).contains("1001 32500100.000 5900200.000  0.025"), lines.get(block + 2));
      assertTrue(lines.get(block + 3).contains("1002 32500150.000 5900250.000  0.025"), lines.get(block + 3));
      assertEquals("              -99", lines.get(block + 4));
      assertEquals("ENDE DER AUFTRAGSDATEI", lines.get(lines.size() - 1));
    } finally {
      parent.dispose();
      KafkaIOProperties.datVersion = datVersion;
      IOProperties.setHoeheModus(hModus);
    }
  }

  /** an existing project updated from GPS baselines with 2D (Lage) switched off */
  @Test
  void updateWithout2dTakesNoGpsBaselines() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    File bsl = new File(dir, "p.bsl");
    Files.write(bsl.toPath(), ("#GPS-Basislinien\n"
        + "#  PNSt PNZi          Kx= -x[m]          Ky=y[m]        Kz=h[m]\n"
        + "   60   40        -56.313          101.057          1.234\n").getBytes());
    File dat = new File(dir, "proj.dat");
    int datVersion = KafkaIOProperties.datVersion;
    int hModus = IOProperties.getHoeheModus();
    IFrame parent = new IFrame("KafDat");
    parent.setSize(300, 200);
    parent.setVisible(true);
    try {
      for (int run = 0; run < 2; run++) {  // new file, then update
        DatCreator creator = new DatCreator();
        creator.setDatFile(dat);
        creator.setInFile(bsl);
        creator.setInFileTyp(new GeoFile(bsl).getFileGroup());
        creator.setParent(parent);
        // With 2D off, the update run should not add baselines to the file.
        creator.m2d = false;
        creator.parse();
      }
      List<String> lines = Files.readAllLines(dat.toPath(), java.nio.charset.Charset.forName("Cp1252"));
      // If the start marker were missing, indexOf gives -1 and the expected value becomes 0, so
      // the check also needs both markers present. When they are, the end marker must directly
      // follow the start marker, leaving no baseline lines between them.
      assertEquals(lines.indexOf("C$Liste GPS-Basislinien") + 1, lines.indexOf("C$Ende GPS-Basislinien"),
          lines.toString());
    } finally {
      parent.dispose();
      KafkaIOProperties.datVersion = datVersion;
      IOProperties.setHoeheModus(hModus);
    }
  }
}
