package de.nordania.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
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

  private File file(String name, String content) throws IOException {
    File f = new File(dir, name);
    Files.write(f.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
    return f;
  }

  @Test
  void typeComesFromTheContentNotFromTheName() throws Exception {
    GeoFile kpv = new GeoFile(file("daten.txt", "#KafPlotViewer 2.1\nxyz\n"));
    assertEquals(GeoFile.KAF_KPV, kpv.getFileTyp());
    assertEquals(GeoFile.KAF, kpv.getFileGroup());

    // a Kafka coordinate file is known by the " NB1" that opens its second line
    assertEquals(GeoFile.KOO_LT3, new GeoFile(file("a.dat", "Kopf\n NB1 ...\n")).getFileTyp());
  }

  @Test
  void commentAndBlankLinesAreSkippedUntilALineDecides() throws Exception {
    assertEquals(GeoFile.POL_REC, new GeoFile(file("m", "* Kommentar\n\n   \nA\n")).getFileTyp());
  }

  @Test
  void edbsIsDecidedByTheRecordKindOfTheRecordsThatFollow() throws Exception {
    String rec = "EDBS00600000000001BSPE00000 ";   // the record kind stands in columns 28 to 34
    assertEquals(GeoFile.KOO_EDBS,
        new GeoFile(file("e1", rec + "ULPUNN \n" + rec + "ULPUNN \n" + rec + "ULPUNN \n")).getFileTyp());
    assertEquals(GeoFile.DAT_ALK,
        new GeoFile(file("e2", rec + "ULO8ALK\n" + rec + "ULO8ALK\n" + rec + "ULO8ALK\n")).getFileTyp());
    assertThrows(IFileInputException.class, () -> new GeoFile(file("e3", "EDBS\nkurz\nkurz\n")));
  }

  @Test
  void unknownContentIsRejected() throws Exception {
    assertThrows(IFileInputException.class, () -> new GeoFile(file("x", "hallo welt\n")));
    assertThrows(IFileInputException.class, () -> new GeoFile(file("leer", "")));
  }

  @Test
  void zenoFileWithByteOrderMarkIsReadInItsEncoding() throws Exception {
    // as ZenoTxtZipWriter writes it: UTF-16LE with a byte order mark
    File f = new File(dir, "punkte.txt");
    try (FileOutputStream out = new FileOutputStream(f)) {
      out.write(new byte[] {(byte) 0xFF, (byte) 0xFE});
      out.write("FID;VID;X;Y;Z;Nummer;Art;GST;LZK;ABM;BZA;RHO;ON\n".getBytes(StandardCharsets.UTF_16LE));
    }
    GeoFile g = new GeoFile(f);
    assertEquals(GeoFile.KOO_ZENO, g.getFileTyp());
    assertEquals("UTF-16LE", g.getEncoding());
    assertNull(new GeoFile(file("p", "#KafPlot-Projekt\n")).getEncoding());
  }

  @Test
  void namesAndExtensionsOfTheTypes() throws Exception {
    assertEquals(GeoFile.KOO_GG, GeoFile.getFileTypOfExtension("pkt"));
    assertEquals("gsb", GeoFile.getFileTypExtension(GeoFile.KOO_GSB));
    assertEquals(GeoFile.KOO_GSB, GeoFile.getFileTyp(GeoFile.getFileTypString(GeoFile.KOO_GSB)));
    assertEquals(GeoFile.NODEF, GeoFile.getFileTypOfExtension("zzz"));

    javax.swing.filechooser.FileFilter filter = GeoFile.fileFilter(GeoFile.KOO_GSB);
    assertTrue(filter.accept(file("a.gsb", "")));
    assertFalse(filter.accept(file("b.pkt", "")));
    assertTrue(filter.accept(dir));
  }
}
