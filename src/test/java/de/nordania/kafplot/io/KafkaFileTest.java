package de.nordania.kafplot.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.nordania.awt.ExceptionList;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.KafkaReader;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.TrafoPunkt;
import de.nordania.kafplot.TrafoSystem;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Result files of a Kafka adjustment that KafkaReader reads next to the DAT file: the
 * improvements (lt8) and residuals (lt9) of the transformation points of a system.
 */
class KafkaFileTest {

  @TempDir
  File dir;

  /**
   * The DataBase instance is shared and DataBase.T is static, so each test starts from a cleared
   * state.
   */
  private final DataBase db = DataBase.getInstance();
  private final ExceptionList errors = new ExceptionList();
  private TrafoPunkt tp;

  /** System 5 with the transformation point 1001. */
  @BeforeEach
  void system() {
    db.clear();
    // The lists match the system by the number set here (5). The lines for system 6 do not reach
    // tp.
    TrafoSystem ts = new TrafoSystem(6);
    ts.setNummer(5);
    tp = new TrafoPunkt(new Punkt(1001, 4512345.678, 5712345.123), 1234.5, 2345.6);
    ts.addElement(tp);
    DataBase.T.addElement(ts);
  }

  @AfterEach
  void leeren() {
    db.clear();
  }

  private File file(String name, String content) throws IOException {
    File f = new File(dir, name);
    Files.write(f.toPath(), content.getBytes(Charset.forName("Cp1252")));
    return f;
  }

  // point number, dy, dx and the number of the system in fixed columns; a point of another
  // system is not found
  private static final String LISTE = "Kafka Transformation\n"
      + "T             1001                                0.012      -0.034             5\n"
      + "T             1001                                9.999       9.999             6\n";

  @Test
  void verbesserungen() throws Exception {
    Lt8Reader reader = new Lt8Reader(file("auftrag.lt8", LISTE), DataBase.T, null);
    reader.setExceptionList(errors);
    reader.read();
    // The one error is the line for system 6, whose point cannot be found.
    assertEquals(1, errors.size());
    assertEquals(0.012, tp.getVy(), 0.00001);
    assertEquals(-0.034, tp.getVx(), 0.00001);
    // The largest improvement length, sqrt(0.012² + 0.034²) ≈ 0.0361; the sign of dx does not
    // matter.
    assertEquals(Math.sqrt(0.012 * 0.012 + 0.034 * 0.034), DataBase.tvmax, 0.00001);
  }

  @Test
  void restklaffen() throws Exception {
    Lt9Reader reader = new Lt9Reader(file("auftrag.lt9", LISTE), DataBase.T, null);
    reader.setExceptionList(errors);
    reader.read();
    assertEquals(1, errors.size());
    assertEquals(0.012, tp.getRy(), 0.00001);
    assertEquals(-0.034, tp.getRx(), 0.00001);
    // The residual length is also ≈ 0.0361, so trmax must have been raised at least to it.
    assertTrue(DataBase.trmax > 0.036);
  }

  @Test
  void aDatLt3PairInAFolderWithCapitalsIsAProjectFile() throws Exception {
    // The folder name starts with a capital letter.
    File folder = new File(dir, "Auftrag");
    folder.mkdir();
    // Both files are empty: the .dat and .lt3 names in one folder are enough to be a project file.
    Files.write(new File(folder, "proj.lt3").toPath(), new byte[0]);
    File dat = new File(folder, "proj.dat");
    Files.write(dat.toPath(), new byte[0]);
    assertTrue(KafkaReader.isProjektFile(dat));
  }

  @Test
  void lt5OhneDatei() throws Exception {
    // a file that cannot be opened is reported as a read error
    Lt5Reader reader = new Lt5Reader(new File(dir, "auftrag.lt5"), db, null);
    reader.setExceptionList(errors);
    reader.read();
    assertEquals(1, errors.size());
  }
}
