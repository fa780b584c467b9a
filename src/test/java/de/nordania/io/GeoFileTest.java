package de.nordania.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * GeoFile finds a file's type from its content (the readers are chosen by it) and maps types to
 * names and extensions (file dialogs, IOProperties).
 */
class GeoFileTest {

  @TempDir
  File dir;

  /**
   * Content is written as ISO-8859-1 bytes, so each character is one byte.
   */
  private File file(String name, String content) throws IOException {
    File f = new File(dir, name);
    Files.write(f.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
    return f;
  }

  @Test
  void commentAndBlankLinesAreSkippedUntilALineDecides() throws Exception {
    // Lines starting with * and blank or space-only lines decide nothing; "A" is the first line
    // that does.
    assertEquals(GeoFile.POL_REC, new GeoFile(file("m", "* Kommentar\n\n   \nA\n")).getFileTyp());
  }

  @Test
  void unknownContentIsRejected() throws Exception {
    assertThrows(IFileInputException.class, () -> new GeoFile(file("x", "hallo welt\n")));
    // An empty file never reaches a deciding line and is rejected too.
    assertThrows(IFileInputException.class, () -> new GeoFile(file("leer", "")));
    // EDBS records too short to hold the record kind (columns 28 to 34)
    assertThrows(IFileInputException.class, () -> new GeoFile(file("e3", "EDBS\nkurz\nkurz\n")));
  }

  @Test
  void namesAndExtensionsOfTheTypes() throws Exception {
    // An unknown extension gives NODEF, not an exception.
    assertEquals(GeoFile.KOO_GG, GeoFile.getFileTypOfExtension("pkt"));
    assertEquals(GeoFile.NODEF, GeoFile.getFileTypOfExtension("zzz"));

    javax.swing.filechooser.FileFilter filter = GeoFile.fileFilter(GeoFile.KOO_GSB);
    assertTrue(filter.accept(file("a.gsb", "")));
    assertFalse(filter.accept(file("b.pkt", "")));
    // Directories pass the filter so the dialog can move through folders.
    assertTrue(filter.accept(dir));
  }
}
