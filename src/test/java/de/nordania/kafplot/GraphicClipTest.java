package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import de.nordania.awt.ExceptionList;
import de.nordania.awt.IGraphics;
import de.nordania.geom.GeoTransform;
import de.nordania.kafplot.io.DatReader;
import de.nordania.kafplot.io.MessungParser;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GraphicClipTest {

  private static final int W = 300, H = 300;

  @TempDir
  File dir;

  private final Punkt a = new Punkt(1, 1000.0, 5000.0);
  private final Punkt b = new Punkt(2, 1040.0, 5000.0);
  private final Punkt c = new Punkt(3, 1040.0, 5040.0);
  private final Punkt d = new Punkt(4, 1000.0, 5040.0);
  private final Punkt e = new Punkt(5, 1060.0, 5060.0);

  @AfterEach
  void clear() {
    DataBase.P.clear();
    DataBase.FLST.removeAllElements();
    DataBase.TOP.removeAllElements();
  }

  /** The data set: five points, a parcel a-b-c-d and a topographic line c-e. */
  private void fill() throws Exception {
    for (Punkt p : new Punkt[] {a, b, c, d, e})
      DataBase.P.put(p);
    Flurstueck f = new Flurstueck(1, 1234, 1, 10, 0);
    f.addElement(new Linie(a, b));
    f.addElement(new Linie(b, c));
    f.addElement(new Linie(c, d));
    f.addElement(new Linie(d, a));
    f.initGeom();
    DataBase.FLST.put(f);
    TopObject t = new TopObject();
    t.addElement(new Linie(c, e));
    t.initGeom();
    DataBase.TOP.put(t);
  }

  /** Paints the data base as GraphicPanel does: centre (1030, 5030), 2 pixels a metre. */
  private BufferedImage paint(IGraphics[] out) {
    BufferedImage img = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
    Graphics g = img.getGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, W, H);
    IGraphics ig = new IGraphics(g,
        new GeoTransform(-1030.0, -5030.0, H / 2, W / 2, 0.0, 2.0),
        new Rectangle(-10, -10, W + 20, H + 20));
    ig.setViewRect(new Rectangle(0, 0, W, H));
    GraphicClip clip = new GraphicClip(DataBase.getInstance(), ig, new Rectangle(-10, -10, W + 20, H + 20));
    clip.setSize(W, H);
    clip.paint(g);
    out[0] = ig;
    return img;
  }

  /** Something other than the background (the corner's colour) near p. */
  private static boolean inked(BufferedImage img, Point p) {
    for (int x = p.x - 1; x <= p.x + 1; x++)
      for (int y = p.y - 1; y <= p.y + 1; y++)
        if (img.getRGB(x, y) != img.getRGB(0, 0)) return true;
    return false;
  }

  @Test
  void drawsPointsLineAndParcel() throws Exception {
    fill();
    IGraphics[] ig = new IGraphics[1];
    BufferedImage img = paint(ig);
    for (Punkt p : new Punkt[] {a, b, c, d, e})
      assertTrue(inked(img, ig[0].getGraphicPoint(p, new Point())), "point " + p.nr);
    // the middle of the parcel's side a-b and of the line c-e
    assertTrue(inked(img, ig[0].getGraphicPoint(1020.0, 5000.0, new Point())), "parcel side");
    assertTrue(inked(img, ig[0].getGraphicPoint(1050.0, 5050.0, new Point())), "line");
    // nothing away from the data
    assertTrue(!inked(img, new Point(20, 20)));
  }

  @Test
  void everyLayerSwitchedOnStillPaints() throws Exception {
    fill();
    boolean fill = KafPlotProperties.isRissFillVisible, poly = KafPlotProperties.isRissPolyVisible,
        text = KafPlotProperties.isRissTextVisible, nr = KafPlotProperties.isRissOrthoNrVisible,
        trafo = KafPlotProperties.isTrafoVisible, masze = KafPlotProperties.isMaszeVisible,
        ell = KafPlotProperties.isEllipseVisible, gitter = KafPlotProperties.isGitterVisible,
        ident = KafPlotProperties.isKatIdentVisible, img = KafPlotProperties.isImgPolyVisible;
    try {
      KafPlotProperties.isRissFillVisible = KafPlotProperties.isRissPolyVisible = true;
      KafPlotProperties.isRissTextVisible = KafPlotProperties.isRissOrthoNrVisible = true;
      KafPlotProperties.isTrafoVisible = KafPlotProperties.isMaszeVisible = true;
      KafPlotProperties.isEllipseVisible = KafPlotProperties.isGitterVisible = true;
      KafPlotProperties.isKatIdentVisible = KafPlotProperties.isImgPolyVisible = true;
      IGraphics[] ig = new IGraphics[1];
      assertTrue(inked(paint(ig), ig[0].getGraphicPoint(a, new Point())));
    } finally {
      KafPlotProperties.isRissFillVisible = fill;
      KafPlotProperties.isRissPolyVisible = poly;
      KafPlotProperties.isRissTextVisible = text;
      KafPlotProperties.isRissOrthoNrVisible = nr;
      KafPlotProperties.isTrafoVisible = trafo;
      KafPlotProperties.isMaszeVisible = masze;
      KafPlotProperties.isEllipseVisible = ell;
      KafPlotProperties.isGitterVisible = gitter;
      KafPlotProperties.isKatIdentVisible = ident;
      KafPlotProperties.isImgPolyVisible = img;
    }
  }

  @Test
  void aPrintoutCarriesThePointRemarks() throws Exception {
    fill();
    a.setBemerkung("Grenzstein schief");
    BufferedImage img = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
    IGraphics ig = new IGraphics(img.getGraphics(),
        new GeoTransform(-1030.0, -5030.0, H / 2, W / 2, 0.0, 2.0),
        new Rectangle(-10, -10, W + 20, H + 20));
    ig.setViewRect(new Rectangle(0, 0, W, H));
    GraphicClip clip = new GraphicClip(DataBase.getInstance(), ig, new Rectangle(-10, -10, W + 20, H + 20));
    clip.setSize(W, H);
    clip.print(img.getGraphics());
    assertTrue(clip.getBeschriftungen().toString().contains("Grenzstein schief"), clip.getBeschriftungen().toString());
  }

  @Test
  void remarkOfAPolarSightingAfterTheFirstOfItsStationIsDrawn() throws Exception {
    // station 1 with two sightings, read as GeoFileReader reads a DAT; the second names no
    // station (ps) and alone carries a remark
    assertTrue(remarkOfTheLastSightingDrawn(0), "remark");
  }

  @Test
  void remarkCollectedByAnEarlierThreadIsDrawn() throws Exception {
    // 3000 sightings of station 1 are estimated above the target time of a thread, so with four
    // threads or more (getMaxThreadCount) they get a thread of their own, which collects the
    // remark of the last sighting while a later thread draws the remarks
    assertTrue(remarkOfTheLastSightingDrawn(3000), "remark");
  }

  /**
   * Reads a DAT with station 1, a first sighting of 2, the given number of further sightings of 2
   * and a last one of 3 with a remark, paints it and tells whether the remark box is inked.
   */
  private boolean remarkOfTheLastSightingDrawn(int sightings) throws Exception {
    StringBuilder s = new StringBuilder("3               1              2     0.0000    40.0000\n");
    for (int i = 0; i < sightings; i++)
      s.append("3                              2     0.0000    40.0000\n");
    File f = new File(dir, "polar.dat");
    Files.write(f.toPath(), ("PROJEKT\n"
        + " 2 5 3 1  0.0020  0.0100  5.0000  1.0000  1.0000  0.0000  5.0000  0.0050  3.3000\n"
        + " 4 9 020  0.0160  0.0001  0.0026  0.0200  0.0200  1.0000  0.2000  0.2000\n"
        + "C!KafDatVersion: 2.0\n1 (I1,1X,1X,2I4,I1,F5.0,2F13.3,F6.3,F10.4,A)\n"
        + "0               1    1000.000     5000.000\n0               2    1040.000     5000.000\n"
        + "0               3    1040.000     5040.000\n              -99\n"
        + "2 (I1,1X,2(1X,2I4,I1,F5.0),2F11.4,4F6.3)\n" + s
        + String.format("%-99s%s%n", "3                              3    50.0000    56.5685", "Mauerecke")
        + "              -99\n0\nENDE DER AUFTRAGSDATEI\n").getBytes(Charset.forName("Cp1252")));
    DataBase db = DataBase.getInstance();
    try {
      DatReader reader = new DatReader(f, db);
      reader.setExceptionList(new ExceptionList());
      reader.read();
      MessungParser parser = new MessungParser(db, null);
      parser.referMessungen();
      parser.initGeom();
      IGraphics[] ig = new IGraphics[1];
      BufferedImage img = paint(ig);
      // the remark box stands up left of the middle of station and target
      Point m = ig[0].getGraphicPoint(1020.0, 5020.0, new Point());
      return inked(img, new Point(m.x - 10, m.y - 5));
    } finally {
      db.clear();
    }
  }
}
