/*
 * Reads ALK point data and EDBS coordinate files, written as Cp1252 text, into the shared DataBase
 * and checks the points found. It then writes them with the matching writer, clears the database
 * and reads the written file to check the same points again. The ALK tests run only where the
 * licence signs AlkReader and leave the model on ALK. Each test therefore starts with a cleared
 * database and ends by putting the Alkis model back.
 */
package de.nordania.kafplot.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import de.nordania.awt.ExceptionList;
import de.nordania.io.GeoFile;
import de.nordania.kafplot.DataBase;
import de.nordania.kafplot.KafPlotVersion;
import de.nordania.kafplot.Punkt;
import de.nordania.kafplot.PunktParameterALK;
import de.nordania.kataster.model.Alkis;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ALK data and EDBS coordinates (both EDBS records): read through the readers GeoFileReader picks
 * for them, written and read back.
 */
class AlkEdbsIOTest {

  @TempDir
  File dir;

  /**
   * The shared singleton, whose point table is the static DataBase.P that punkt reads from.
   */
  DataBase db = DataBase.getInstance();

  /**
   * Closing record appended to every test file.
   */
  static final String END = "EDBS00240000AEND000000  0000\n";

  @BeforeEach
  void clear() {
    db.clear();
  }

  /** The ALK import makes the project an ALK project; a new DataBase is an ALKIS one. */
  @AfterEach
  void alkis() {
    DataBase.model = Alkis.getInstance();
  }

  /**
   * The file goes into the temporary directory, which JUnit removes after the test.
   */
  private File file(String name, String text) throws Exception {
    File f = new File(dir, name);
    Files.write(f.toPath(), text.getBytes(Charset.forName("Cp1252")));
    return f;
  }

  /**
   * Looks the point up by number in DataBase.P and asserts its coordinates to half a millimetre
   * and its Pa. It returns the point for further checks; a missing point fails with a
   * NullPointerException.
   */
  private static Punkt punkt(long nr, double y, double x, int pa) {
    Punkt p = (Punkt) DataBase.P.get(nr);
    assertEquals(y, p.y, 0.0005);
    assertEquals(x, p.x, 0.0005);
    assertEquals(pa, p.getPa());
    return p;
  }

  private ExceptionList readAlk(File f) throws Exception {
    // The type check runs first, so a file that GeoFile does not detect as ALK fails here and not
    // inside the reader.
    assertEquals(GeoFile.DAT_ALK, new GeoFile(f).getFileTyp());
    AlkReader reader = new AlkReader(f, db);
    ExceptionList errors = new ExceptionList();
    // Errors are collected in this list instead of being thrown, so callers can count them, with
    // zero meaning a clean import.
    reader.setExceptionList(errors);
    reader.read();
    return errors;
  }

  @Test
  void alkPointObjectsAreReadAndWrittenBack() throws Exception {
    // GeoFileReader reads ALK data only where the licence allows it
    assumeTrue(KafPlotVersion.isSigned("AlkReader.class"));
    // point objects: Nummerierungsbezirk 54585000 with the coordinates in mm inside it, folie 52
    // (Grenzpunkt) and 51 (Aufnahmepunkt), the point number as object name
    File f = file("punkte.alk",
        "EDBS03120287AKND000000  0000ULQA000000010000000       AUFTRN    019           F\n"
        + "EDBS01450000FEIN000001  0000ULO8ALK 0001000154585000012345023456 0000000100010520000  P   "
        + "0001261212000100011513  0000  54585000223401                   0000\n"
        + "EDBS01450000FEIN000002  0000ULO8ALK 0001000154585000110500200250 0000000100010510000  P   "
        + "0002261212000100011513  0000  54585000123402                   0000\n"
        + END);
    assertEquals(0, readAlk(f).size());
    assertEquals(2, DataBase.P.size());
    punkt(54585000223401L, 5450012.345, 5800023.456, 2);
    punkt(54585000123402L, 5450110.5, 5800200.25, 1);

    File out = new File(dir, "neu.alk");
    // AlkWriter is given only the point table, so the written file holds just the points.
    new AlkWriter(out, DataBase.P).write();
    // Clearing between the write and the read means the second check sees only what came from the
    // file.
    db.clear();
    assertEquals(0, readAlk(out).size());
    assertEquals(2, DataBase.P.size());
    punkt(54585000223401L, 5450012.345, 5800023.456, 2);
    punkt(54585000123402L, 5450110.5, 5800200.25, 1);
  }

  @Test
  void alkPointOnFolie58IsAPointAndBadNameIsReported() throws Exception {
    assumeTrue(KafPlotVersion.isSigned("AlkReader.class"));
    String p = "EDBS03120287AKND000000  0000ULQA000000010000000       AUFTRN    019           F\n"
        + "EDBS01450000FEIN000001  0000ULO8ALK 0001000154585000012345023456 0000000100010580000  P   "
        + "0001261212000100011513  0000  %s                   0000\n"
        + "EDBS01450000FEIN000002  0000ULO8ALK 0001000154585000110500200250 0000000100010510000  P   "
        + "0002261212000100011513  0000  54585000123402                   0000\n" + END;
    // folie 58 (point type 8) is a point, not a topographic object
    assertEquals(0, readAlk(file("p58.alk", String.format(p, "54585000823401"))).size());
    assertEquals(2, DataBase.P.size());
    assertEquals(0, DataBase.TOP.size());
    punkt(54585000823401L, 5450012.345, 5800023.456, 8);
    // a point name that is no number ends the import with the error recorded
    db.clear();
    assertEquals(1, readAlk(file("bad.alk", String.format(p, "5458500082340X"))).size());
    // Deletes the error report that the failed import may write to the working directory.
    new File("bad.Import.err").delete();
  }

  /**
   * Shared by the first read and the re-read, so both imports are held to the same values,
   * including Va, Ls and Lg of the first point.
   */
  private static void checkEdbsPunkt() {
    Punkt p = punkt(54505800223401L, 5450012.345, 5800023.456, 2);
    PunktParameterALK par = (PunktParameterALK) p.getParameter();
    assertEquals(1, par.getVa());
    assertEquals(100, par.getLs());
    assertEquals('P', par.getLg());
    punkt(54505800123402L, 5450110.5, 5800200.25, 1);
  }

  @Test
  void edbsPointsAreReadAndWrittenBack() throws Exception {
    File f = file("punkte.edb",
        "EDBS03120287AKND000000  0000ULQA000000010000000       00001     016           F\n"
        + "EDBS01660000FEIN000001  0000ULPUNN  0001000154585000223401  0000000    001"
        + "                                   0000000110054500123455800023456P       00026         0000000000000000\n"
        + "EDBS01660000FEIN000002  0000ULPUNN  0001000154585000123402  0000000    001"
        + "                                   0000000110054501105005800200250P       00026         0000000000000000\n"
        + END);
    // Detected as EDBS coordinates, unlike the ALK files, so EdbsReader is used here instead of
    // AlkReader.
    assertEquals(GeoFile.KOO_EDBS, new GeoFile(f).getFileTyp());
    // EdbsReader is given the point table directly, not the whole DataBase.
    new EdbsReader(f, DataBase.P).read();
    // the number is built from the Nummerierungsbezirk of the coordinates, Punktart and number
    assertEquals(2, DataBase.P.size());
    checkEdbsPunkt();

    File out = new File(dir, "neu.edb");
    new EdbsWriter(out, DataBase.P).write();
    db.clear();
    new EdbsReader(out, DataBase.P).read();
    assertEquals(2, DataBase.P.size());
    checkEdbsPunkt();
  }
}
