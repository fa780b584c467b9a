package de.nordania.ggout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.nordania.ggout.objects.Coo2D;
import de.nordania.ggout.objects.DA;
import de.nordania.ggout.objects.HNR;
import de.nordania.ggout.objects.LI;
import de.nordania.ggout.objects.MA;
import de.nordania.ggout.objects.OO;
import de.nordania.ggout.objects.OR;
import de.nordania.ggout.objects.PA;
import de.nordania.ggout.objects.PK;
import de.nordania.ggout.objects.TE;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A GEOgraf out file read into the object model and written back, as GgOutReader and GgOutWriter
 * do it.
 */
class GeografOutReaderTest {

  @TempDir
  File dir;

  @Test
  void readsTheFileIntoTheObjectsAndWritesItBack() throws Exception {
    // flurstueck.out is a resource next to this class.
    Data data = read(new File(getClass().getResource("flurstueck.out").toURI()));
    checkModel(data);

    // The check must hold for the written file as well as for the resource.
    File first = write(data, "erste.out");
    Data again = read(first);
    checkModel(again);

    // written once more, the file stays the same (but for the date line)
    File second = write(again, "zweite.out");
    // Two written files are compared, not the resource, so only the writer's own output has to be
    // stable.
    assertEquals(lines(first), lines(second));
  }

  /** The pen of a mask is written back as "pen:<n>" and read again. */
  @Test
  void maskPenIsWrittenBack() throws Exception {
    Data data = read(new File(getClass().getResource("flurstueck.out").toURI()));
    data.getMenge("Grenze").setPen(3);

    Data again = read(write(data, "stift.out"));
    assertEquals(3, again.getMenge("Grenze").getPen());
  }

  /**
   * A line that does not parse is only a warning; a line that cannot be placed stops the reading,
   * unless the reader is told to go on.
   */
  @Test
  void badLinesAreWarningsOrErrors() throws Exception {
    File file = new File(dir, "fehler.out");
    // Written in cp1252, the charset the other reads here use as well.
    Files.write(file.toPath(), List.of(
        "  OR: LI=1,2",                       // a sub line without a master
        "XY1: 1,2",                           // unknown kind
        "PK1: 1001,..3020,abc,2.0",           // not a number
        "PK2: 1002,..3020,1.0,2.0"), Charset.forName("cp1252"));

    GeografOutReader reader = new GeografOutReader(file);
    reader.setData(new Data());
    // Without setContinueOnError the line that cannot be placed stops the read with IOException.
    assertThrows(IOException.class, reader::read);

    Data data = new Data();
    reader = new GeografOutReader(file);
    reader.setData(data);
    reader.setContinueOnError(true);
    reader.read();
    // Exactly one line counts as an error, the rest only as messages; of the four lines only PK2
    // becomes an object.
    assertEquals(1, reader.errorCount());
    assertTrue(reader.hasMessages());
    assertEquals(1, data.size());             // only PK2
    assertEquals(1.0, ((PK) data.getObject("PK=2")).getX());
  }

  /** A point weight of 0 (Lage- and Hoehengewicht) is read and written back as 0. */
  @Test
  void keepsAPointWeightOfZero() throws Exception {
    File file = new File(dir, "gewicht.out");
    Files.write(file.toPath(), List.of(
        "PK1: 1001,1600..3020,100.0,200.0,,,,,,,,,,,,,,,,,0,0"), Charset.forName("cp1252"));
    // Read, write, read again: a weight of 0 must come back as 0 after writing, not only after
    // reading.
    PK pk = (PK) read(write(read(file), "gewicht2.out")).getObject("PK=1");
    assertEquals(0, pk.getLageGew());
    assertEquals(0, pk.getHoeheGew());
  }

  /**
   * Facts the resource and every copy written from it must both keep.
   */
  private static void checkModel(Data data) {
    PK p1 = (PK) data.getObject("PK=1");
    assertEquals("1001", p1.getName());
    assertEquals(1600, p1.getKatalog());
    assertEquals(3, p1.getEbene());          // from the EB line
    assertEquals(3020, p1.getArt());
    assertEquals(100.0, p1.getX());
    assertEquals(5.5, ((PK) data.getObject("PK=2")).getZ());
    // The PA is the first sub element of PK=1.
    PA pa = (PA) p1.firstElement();
    assertEquals(1650, pa.getKatalog());     // what GgOutReader looks for
    assertEquals(1100, pa.getArt());

    LI li = (LI) data.getObject("LI=2");
    // getName2 of a line holds the end point number, which resolves to PK=3.
    assertSame(data.getObject("PK=3"), data.getPointOfPNR(li.getName2()));
    Coo2D end = (Coo2D) ((LI) data.getObject("LI=4")).getName2();   // a line to a coordinate
    assertEquals(110.0, end.getX());
    assertEquals(215.0, end.getY());

    TE te = (TE) data.getObject("TE=1");
    assertEquals(1, te.elementCount());      // the TA line before it

    OO oo = (OO) data.getObject("OO=1");
    assertEquals(3, oo.size());
    // The third OR of OO=1 links to LI=3 by its key.
    assertEquals(((LI) data.getObject("LI=3")).getKey(), ((OR) oo.elementAt(2)).getLink());
    assertEquals("DEBB1234", oo.extKeys().nextElement());
    DA da = (DA) oo.getData(5);
    assertEquals("Musterhausen", da.getValue("Gemarkung"));
    assertEquals("1", da.getValue("Flur"));

    HNR hnr = data.getHorizontFromHash(1, null);
    assertEquals("Gelaende", hnr.getName());
    assertEquals(0xffff0000, hnr.getMinColor());   // written in blue-green-red order
    assertEquals(0xff00ff00, hnr.getMaxColor());

    MA ma = data.getMenge("Grenze");
    // The mask holds PK=1 but not PK=3.
    assertTrue(ma.contains(p1.getKey()));
    assertFalse(ma.contains(((PK) data.getObject("PK=3")).getKey()));
  }

  private static Data read(File file) throws Exception {
    Data data = new Data();
    GeografOutReader reader = new GeografOutReader();
    reader.setFile(file);
    reader.setData(data);
    reader.read();
    // Any message fails the test, showing the first one.
    assertFalse(reader.hasMessages(), () -> reader.messages().nextElement().toString());
    assertFalse(reader.hasErrors());
    return data;
  }

  private File write(Data data, String name) throws Exception {
    File file = new File(dir, name);
    GeografOutWriter writer = new GeografOutWriter(file);
    writer.setCreator("Test");
    writer.setData(data);
    writer.write();
    return file;
  }

  private static List<String> lines(File file) throws Exception {
    // Drops the date line, which differs between two writes.
    return Files.readAllLines(file.toPath(), Charset.forName("cp1252")).stream()
        .filter(l -> !l.startsWith("* Erstellung:")).collect(Collectors.toList());
  }
}
