/*
 * Drives the KafDat window through its constructor arguments, its form fields and parseDatFile,
 * then checks what reaches the output. One test checks the lines of the written .dat; the other
 * checks a static setting and the RissMerger directory. Both need a display and work in a
 * temporary directory given as a path relative to the working directory. Both restore the static
 * KafkaIOProperties and IOProperties values they may change.
 */
package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import de.nordania.kafplot.io.IOProperties;
import de.nordania.kafplot.io.dat.KafkaIOProperties;

import java.awt.Choice;
import java.awt.GraphicsEnvironment;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * KafDat started with a project, a source file and options (KafDat <Projekt> [Quelle] [/optionen]):
 * Ausführen writes the source's polar data and the example block that the option /bp ticks.
 * Needs a display (xvfb-run).
 */
class KafDatTest {

  @TempDir
  File dir;

  @Test
  void sourceAndOptionsReachTheDat() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    // A two-line measurement file in fixed columns; the assertions check only the header naming
    // this file and the example block.
    Files.write(new File(dir, "p.mes").toPath(), ("10            101      1.550\n"
        + "13            102      1.300   0.000   0.000    50.000  10.0000 100.0000\n").getBytes());
    // a path that does not start with "/", which marks an option
    String rel = Paths.get("").toAbsolutePath().relativize(dir.toPath()) + File.separator;
    // These are saved because parseDatFile may change these static settings, which would otherwise
    // leak into later tests.
    int datVersion = KafkaIOProperties.datVersion;
    int hModus = IOProperties.getHoeheModus();
    KafDat kafdat = new KafDat(new String[] {rel + "proj", rel + "p.mes", "/st", "/bp"});
    try {
      kafdat.parseDatFile();

      // The lines are read with the Cp1252 charset. lines.toString() is the failure message, so
      // the whole file shows when an expected line is missing.
      List<String> lines = Files.readAllLines(new File(dir, "proj.dat").toPath(), Charset.forName("Cp1252"));
      assertTrue(lines.contains("C!Blatt: Polardaten aus Datei: p.mes"), lines.toString());
      assertTrue(lines.contains("C Polardaten manuelle Eingabe"), lines.toString());
    } finally {
      kafdat.dispose();
      KafkaIOProperties.datVersion = datVersion;
      IOProperties.setHoeheModus(hModus);
    }
  }

  /**
   * Reads a private field of KafDat by reflection, since the form's controls are not reachable
   * from the test in any other way.
   */
  private static Object field(KafDat kafdat, String name) throws Exception {
    java.lang.reflect.Field f = KafDat.class.getDeclaredField(name);
    f.setAccessible(true);
    return f.get(kafdat);
  }

  /** a new project: ALK chosen and a riss directory typed, then the output field edited */
  @Test
  void chosenModelAndTypedRissDirectoryReachTheRun() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    String rel = Paths.get("").toAbsolutePath().relativize(dir.toPath()) + File.separator;
    int datVersion = KafkaIOProperties.datVersion;
    KafDat kafdat = new KafDat(new String[] {rel + "neu"});
    try {
      TextField riss = (TextField) field(kafdat, "rissDirTextField");
      TextField dat = (TextField) field(kafdat, "datFileTextField");
      ((Choice) field(kafdat, "modelChoice")).select("ALK");
      riss.setText(dir.getPath());
      // textValueChanged is called directly, so the edit is handled before parseDatFile runs
      // rather than whenever an event arrives.
      kafdat.textValueChanged(new TextEvent(riss, TextEvent.TEXT_VALUE_CHANGED));
      dat.setText(rel + "neu.dat");
      kafdat.textValueChanged(new TextEvent(dat, TextEvent.TEXT_VALUE_CHANGED));
      kafdat.parseDatFile();
      // Choosing ALK is expected to leave the dat version at 2.
      assertEquals(2, KafkaIOProperties.datVersion);
      // The directory typed into the riss field must become the merger's directory.
      assertEquals(dir, ((RissMerger) field(kafdat, "rissMerger")).getDirectory());
    } finally {
      kafdat.dispose();
      KafkaIOProperties.datVersion = datVersion;
    }
  }
}
