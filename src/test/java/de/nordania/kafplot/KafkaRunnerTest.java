package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import de.nordania.awt.ExceptionList;
import de.nordania.awt.IInfoPanel;
import de.nordania.kafplot.io.Lt3Reader;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * KafkaRunner and KafRun start Kav, Kag and Kah (Kafka.properties: the stand-ins under
 * stubs/kafka, run from the repository root) on a project and show the counts of errors and
 * warnings that the programs print; after Kag the project opens (its coordinate list .lt3).
 * Needs a display (xvfb-run).
 */
class KafkaRunnerTest {

  // one point line without a valid Y (FEHLER), point 2 twice (WARNUNG)
  private static final String DAT = "PROJEKT\n"
      + "1 (I1,1X,1X,2I4,I1,F5.0,2F13.3,F6.3,F10.4,A)\n"
      + "2               1 32500100.000  5900200.000  0.025\n"
      + "2               2 32500150.000  5900200.000  0.025\n"
      + "2               2 32500150.000  5900250.000  0.025\n"
      + "2               3 325001x0.000  5900250.000  0.025\n"
      + "              -99\n"
      + "2 (I1,1X,2(1X,2I4,I1,F5.0),2F11.4,4F6.3)\n"
      + "2               1              2    50.00              1.00\n"
      + "              -99\n"
      + "3 (I1,1X,2(1X,2I4,I1,F5.0),2F11.4,3F8.3)\n"
      + "1               1              2     0.2000     0.1     0.005\n"
      + "              -99\n"
      + "0\nENDE DER AUFTRAGSDATEI\n";

  @TempDir
  File dir;

  /**
   * Writes proj.dat and returns the path without extension. KafkaRunner takes it as it is, and
   * KafRun gets ".dat" appended.
   */
  private String project() throws Exception {
    Files.write(new File(dir, "proj.dat").toPath(), DAT.getBytes());
    return new File(dir, "proj").getPath();
  }

  /**
   * Walks depth-first in component order and keeps only Labels and info panels. counts() and
   * press() read parts by position, so this order is part of the contract.
   */
  private static void collect(Container c, Vector<Component> found) {
    for (Component k : c.getComponents()) {
      if (k instanceof Label || k instanceof IInfoPanel) found.add(k);
      if (k instanceof Container) collect((Container) k, found);
    }
  }

  private static Vector<Component> parts(Frame frame) {
    Vector<Component> found = new Vector<Component>();
    collect(frame, found);
    return found;
  }

  /** Presses the button as a click does and waits for the message that ends the run. */
  private static void press(Frame frame, String command, String endMessage) throws Exception {
    ((ActionListener) frame).actionPerformed(
        new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, command));
    // The info panel must stay the last Label or IInfoPanel in the frame's tree.
    IInfoPanel info = (IInfoPanel) parts(frame).lastElement();
    // Polls up to 200 times at 100 ms, about 20 s. After a timeout, the assert shows the last
    // message seen.
    for (int i = 0; i < 200 && !endMessage.equals(info.getText()); i++) Thread.sleep(100);
    assertEquals(endMessage, info.getText());
  }

  /** The counts shown in the row of a step: "warnings/errors". */
  private static String counts(Frame frame, String step) {
    Vector<Component> found = parts(frame);
    // The warnings label follows the step label at +1 and the errors label at +3. A changed row
    // layout breaks these offsets. No matching label gives null, so the assert fails.
    for (int i = 0; i < found.size(); i++)
      if (found.get(i) instanceof Label && ((Label) found.get(i)).getText().equals(step))
        return ((Label) found.get(i + 1)).getText() + "/" + ((Label) found.get(i + 3)).getText();
    return null;
  }

  @Test
  void kafkaRunnerRunsKavAndKag() throws Exception {
    // The frames need a display, so a headless run skips these tests instead of failing them.
    assumeFalse(GraphicsEnvironment.isHeadless());
    KafkaRunner runner = new KafkaRunner(new String[] {project()});
    try {
      press(runner, "Kafka-V und Kafka-G", "Ausgleichung beendet");
      // Kav counts the duplicate point 2 as one warning and the bad Y of point 3 as one error.
      assertEquals("1/1", counts(runner, "Kav: "));
      assertEquals("0/1", counts(runner, "Kag: "));
      assertEquals(true, new File(dir, "proj.lt2").exists());
      // Datei > Öffnen (KafkaReader) needs the coordinate list of Kag and reads it first: each
      // valid point of block 1 once, at its given coordinates
      assertEquals(true, KafkaReader.isProjektName(new File(dir, "proj").getPath()));
      PunktTable p = new PunktTable();
      Lt3Reader lt3 = new Lt3Reader(new File(dir, "proj.lt3"), p, null);
      ExceptionList errors = new ExceptionList();
      lt3.setExceptionList(errors);
      lt3.read();
      assertEquals(true, errors.isEmpty(), () -> "Lesefehler: " + errors);
      // Only points 1 and 2 are read: point 3 has no valid Y, and point 2 is there once.
      assertEquals(2, p.size());
      // Point 2 keeps the coordinates of its first line, X 5900200, not the 5900250 of its second
      // line.
      assertEquals(32500150.0, ((Punkt) p.get(2)).y, 0.0005);
      assertEquals(5900200.0, ((Punkt) p.get(2)).x, 0.0005);
    } finally {
      // Disposed in finally, so a failed assert does not leave the frame open.
      runner.dispose();
    }
  }

  @Test
  void kafRunRunsKah() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    KafRun runner = new KafRun(new String[] {project() + ".dat"});
    try {
      press(runner, "Höhenausgleichung", "Höhenausgleichung beendet");
      assertEquals("0/0", counts(runner, "Kah: "));
      assertEquals(true, new File(dir, "proj.lt4").exists());
    } finally {
      runner.dispose();
    }
  }

  @Test
  void kafRunRunsKavForKagAfterKah() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    KafRun runner = new KafRun(new String[] {project() + ".dat"});
    try {
      press(runner, "Höhenausgleichung", "Höhenausgleichung beendet");
      // Kah is no pre-adjustment: Kafka-G still runs Kav first
      press(runner, "Kafka-G", "Ausgleichung beendet");
      assertEquals("1/1", counts(runner, "Kav: "));
    } finally {
      runner.dispose();
    }
  }
}
