/*
 * Writes ALB extracts and ALB prints in fixed columns, in Cp1252, to the temporary folder. Each
 * file holds three parcels, 00017 to 00019, and only 00018 gets the sheet number under test. Each
 * test first reads a file with a valid number and expects three entries in DataBase.ALB and no
 * errors. It then clears the database and reads a file with a letter in that number, expecting
 * exactly one recorded error that names the line of 00018's Bestand row. The read helper attaches
 * a fresh error list to the reader before reading.
 */
package de.nordania.kafplot.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.nordania.awt.ExceptionList;
import de.nordania.kafplot.DataBase;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ALB extracts (AlbReader) and ALB prints (AlbPrintReader): a line with a letter in a number
 * field ends the import, and the error list says so.
 */
class AlbReaderTest {

  @TempDir
  File dir;

  DataBase db = DataBase.getInstance();

  @BeforeEach
  void clear() {
    // DataBase is a shared singleton, so ALB, FLST and BUCH are emptied before each test.
    db.clear();
  }

  /** The readers write their error log beside the working folder. */
  @AfterEach
  void removeErrorLog() {
    new File("alb.Import.err").delete();
  }

  private File file(String name, String text) throws Exception {
    File f = new File(dir, name);
    Files.write(f.toPath(), text.getBytes(Charset.forName("Cp1252")));
    return f;
  }

  /**
   * Pads s with blanks to col characters, cuts it to col and appends value, so value always starts
   * at column col counted from zero: col("ab", 4, "X") gives "ab  X" and col("abcdef", 4, "X")
   * gives "abcdX".
   */
  private static String col(String s, int col, String value) {
    return String.format("%-" + col + "s", s).substring(0, col) + value;
  }

  private static String extract(String blatt) {
    String sep = "*------------------------------------*------------------------------------*\n";
    String text = "";
    // Every parcel takes two lines after a separator: parcel number 123456-001-zaehler, then the
    // Bestand row with its sheet number.
    for (String zaehler : new String[] {"00017", "00018", "00019"}) {
      text += sep
          + col(col(col(col(col("|AUSZUG AUS DEM LIEGENSCHAFTSKATASTER|FLURSTÜCK", 49, "123456"),
              56, "001"), 60, zaehler), 66, "000"), 73, "5|") + "\n"
          + col(col(col(col("| Bestand", 22, "123456"), 29, zaehler.equals("00018") ? blatt : "01234"),
              35, "01"), 74, "|") + "\n";
    }
    return text + sep;
  }

  private static String print(String blatt) {
    String text = "Druckauftrags-Nr. 4711\n";
    for (String zaehler : new String[] {"00017", "00018", "00019"}) {
      text += col(col(col(col(col("", 43, "Flurstück"), 54, "123456"), 61, "001"), 65, zaehler),
              71, "000    5") + "\n"
          + col(col(col("       Bestand", 27, "123456"), 34, zaehler.equals("00018") ? blatt : "1234"),
              39, "001") + "\n";
    }
    return text;
  }

  private static ExceptionList read(WldgeReader reader) throws Exception {
    ExceptionList errors = new ExceptionList();
    reader.setExceptionList(errors);
    reader.read();
    return errors;
  }

  @Test
  void aLetterInTheSheetNumberEndsTheExtractWithTheErrorRecorded() throws Exception {
    assertEquals(0, read(new AlbReader(file("alb.txt", extract("01235")), DataBase.ALB, DataBase.FLST, DataBase.BUCH)).size());
    assertEquals(3, DataBase.ALB.size());
    // This removes the three entries of the first read, so the second read starts from an empty
    // database.
    db.clear();
    ExceptionList errors = read(new AlbReader(file("alb.txt", extract("0123X")), DataBase.ALB, DataBase.FLST, DataBase.BUCH));
    assertEquals(1, errors.size());
    assertTrue(((Exception) errors.get(0)).getMessage().contains("Zeile: 6"));
  }

  @Test
  void aLetterInTheSheetNumberEndsThePrintWithTheErrorRecorded() throws Exception {
    assertEquals(0, read(new AlbPrintReader(file("alb.alb", print("1235")), DataBase.ALB, DataBase.FLST, DataBase.BUCH)).size());
    assertEquals(3, DataBase.ALB.size());
    db.clear();
    ExceptionList errors = read(new AlbPrintReader(file("alb.alb", print("12X4")), DataBase.ALB, DataBase.FLST, DataBase.BUCH));
    assertEquals(1, errors.size());
    assertTrue(((Exception) errors.get(0)).getMessage().contains("Zeile: 5"));
  }
}
