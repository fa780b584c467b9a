package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.nordania.io.DatLineFormat;
import de.nordania.kafplot.io.DatLine;
import de.nordania.kafplot.io.dat.KafkaIOProperties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Measurements and remarks as the DAT reader makes them from the lines of the measurement and
 * remark blocks (version 2 columns): the kind and the given values from the code digits, the
 * remark behind column 100 with its tags, and the remark text that a written line gives back.
 */
class MessungBemerkungTest {

  private int datVersion;
  private DatLineFormat format;

  @BeforeEach
  void messungenBlock() {
    // The DAT version and line format are static and shared by every DatLine. They are saved here
    // and put back after each test.
    datVersion = KafkaIOProperties.datVersion;
    format = DatLine.getFormat();
    KafkaIOProperties.datVersion = 2;
    // The columns built by line() follow this version 2 format.
    DatLine.setFormat(new DatLineFormat(DatLine.STANDARDFORMAT2, DatLine.FORMATDEF2));
  }

  @AfterEach
  void restore() {
    KafkaIOProperties.datVersion = datVersion;
    DatLine.setFormat(format);
  }

  /** kz: code digit and error digit (columns 1-2), l1 and l2 eleven columns each */
  private static String line(String kz, String l1, String l2, String bem) {
    // Layout: 2 code columns, 29 columns holding stand point 1001 and target 1002, then l1 and l2
    // at 11 each, 53 columns in all. Padding to 99 puts the remark in column 100.
    StringBuffer sb = new StringBuffer(kz + "00000000001001 00000000001002" + l1 + l2);
    while (sb.length() < 99) sb.append(' ');
    return sb.append(bem).toString();
  }

  @Test
  void measurementLineGivesKindValuesAndRemark() throws Exception {
    DatLine polar = new DatLine(line("3 ", "  123.45678", "   98.76540", "<NO1>Mauerecke"));
    Messung m = polar.toMessung();

    assertEquals(Messung.POLARAUFNAHME, m.getMessungsArt());
    assertEquals(Messung.BEIDE, m.getWerteBelegung());
    assertEquals(Messung.LAGE, m.getMessungsGroup());
    assertEquals(123.45678, m.l1, 1e-9);
    assertEquals(98.7654, m.l2, 1e-9);
    assertEquals(1001L, polar.getStandPunktNummer());
    assertEquals(1002L, polar.getZielPunktNummer());
    // The <NO1> tag is taken out of the remark and kept as TAG_NO1, so the text is "Mauerecke"
    // alone.
    assertTrue(m.hasTag(Messung.TAG_NO1));
    assertEquals("Mauerecke", m.getBemerkungText());
    assertTrue(m.isOn());

    // only the distance of a tape measurement, and a commented-out line
    Messung strecke = new DatLine(line("C2", "           ", "   12.50000", "")).toMessung();
    assertEquals(Messung.STRECKE, strecke.getMessungsArt());
    assertEquals(Messung.L2, strecke.getWerteBelegung());
    assertFalse(strecke.isOn());

    // an error line keeps the kind it had (error digit 3: polar)
    Messung fehler = new DatLine(line("53", "  123.45678", "   98.76540", "")).toMessung();
    assertEquals(Messung.FEHLER, fehler.getMessungsArt());
    assertTrue(fehler.isFehler());
    assertEquals(Messung.POLARAUFNAHME, fehler.getMessungsTyp());
  }

  @Test
  void remarkLineWrittenAndReadBack() {
    Bemerkung b = new Bemerkung(new Punkt(1001L), new Punkt(1002L), "Grenzstein  fehlt\nsiehe Riss");

    String written = b.toDatLine();
    Bemerkung read = new DatLine(written).toBemerkung();

    // The double space and the newline are written as single spaces.
    assertEquals("Grenzstein fehlt siehe Riss", read.getText());
    // A remark line is written with the leading code digit 5.
    assertTrue(written.startsWith("5"));
    assertEquals("1001 - 1002     Grenzstein fehlt siehe Riss ", b.toMessageString());
  }
}
