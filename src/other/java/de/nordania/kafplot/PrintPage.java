/*
 * Prints one page: the plot area described by DataBase.PLOTBOX above a title block that shows
 * texts taken from the DataBase and a north arrow. The static scale and margin settings are shared
 * by all instances and are read at print time. print translates and scales the Graphics, builds a
 * geo transform and an IGraphics, draws the frame and title block, then clips to the frame and
 * lets GraphicClip draw the data.
 */
package de.nordania.kafplot;

import de.nordania.awt.IGraphics;
import de.nordania.geom.BorderedGeoTransform;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

public class PrintPage
  extends    Component
  implements Printable {

  /**
   * DPI_SCALE is 240/320 = 0.75, so the default PRINT_SCALE is 0.75 × 0.8 = 0.6.
   */
  private static double DPI_SCALE = 240.0 / 320.0;
  private static double PRINT_SCALE = DPI_SCALE * 0.8;
  /**
   * Margins are in points (1/72 inch); when all four are 0, the printer's imageable area is used
   * instead.
   */
  private static int WEST  = 0;
  private static int NORTH = 0;
  private static int EAST  = 0;
  private static int SOUTH = 0;

	/**
	 * Height, in scaled units, reserved at the bottom of the page for the title block.
	 */
	private static final int STH  = 60;

  DataBase db;
  Plotbox  pb;

  /**
   * Setzt den Druckmassstab, begrenzt auf 0.2 bis 2.0.
   */
  public final static void setPrintScale(double s) {

    // For example, setPrintScale(5) is clamped to 2.0, giving PRINT_SCALE = 0.75 × 2.0 = 1.5.
    s = Math.max(0.2, Math.min(2.0, s));
    PRINT_SCALE = DPI_SCALE * s;
  }

  public static void setPageBorder (int west, int north, int east, int south) {

    // Takes millimetres; for example, 10 mm becomes 28.3464 and rounds to 28 points. Passing four
    // zeros switches back to imageable-area mode.
    WEST  = inch_72 (west);
    NORTH = inch_72 (north);
    EAST  = inch_72 (east);
    SOUTH = inch_72 (south);
  }

  private static final int inch_72 (int mm) {

    // 2.83464 is the number of points per millimetre (72 / 25.4).
    double inch = mm * 2.83464;

    return ((int) Math.rint (inch));
  }

  /**
   * Konstruktor.
   */
  public PrintPage(DataBase db) {
    this.db = db;
    // The plot box is captured once here, so if it is null at construction every print call
    // reports NO_SUCH_PAGE.
    pb = DataBase.PLOTBOX;
  }

  /**
   * Druckt die einzige Seite mit Plotbereich und Stempel.
   */
  @Override
  public int print(Graphics g, PageFormat pageFormat, int pageIndex)
                                                  throws PrinterException {

    // Only page index 0 exists.
    if (pb == null || pageIndex > 0) {
      return Printable.NO_SUCH_PAGE;
    }

		Dimension theSize = null;
    if (WEST == 0 && NORTH == 0 && EAST == 0 && SOUTH == 0) {
      theSize = new Dimension ((int) pageFormat.getImageableWidth()  - 1,
                              (int) pageFormat.getImageableHeight() - 1);

      g.translate((int) pageFormat.getImageableX(),
                    (int) pageFormat.getImageableY());
    } else {
      // Any non-zero margin switches to the full paper size minus the margins, ignoring the
      // imageable area.
      theSize = new Dimension ((int) pageFormat.getWidth () - WEST  - EAST   - 1,
                              (int) pageFormat.getHeight() - NORTH - SOUTH  - 1);

      g.translate(WEST, NORTH);
    }

    // The size is converted into drawing units so that, after the scale below, drawing fills the
    // page. For example, 450 points at scale 0.6 becomes 750 units.
    theSize = new Dimension ((int) Math.rint (theSize.width  / PRINT_SCALE),
                                 (int) Math.rint (theSize.height / PRINT_SCALE));

    ((Graphics2D)g).scale(PRINT_SCALE, PRINT_SCALE);

    // The transform scale is the larger page side minus the title block height, divided by the
    // absolute plot box height. The offsets are half the plot area's height and width.
    BorderedGeoTransform xform =
        new BorderedGeoTransform(-pb.y, -pb.x, pb.orientation,
                         (int)(Math.max(theSize.width,theSize.height)-STH) / Math.abs(pb.height));

    xform.setOffset((int) (theSize.height-STH)/2, (int)theSize.width/2);
    IGraphics ig = new IGraphics(g, xform,
                                 new Rectangle(0, 0,theSize.width, theSize.height));

    g.setColor(Color.black);
    // The frame covers the plot area; the title block starts right below it, at height - STH - 2.
    g.drawRect(1, 1,theSize.width-2, theSize.height-STH-3);
    drawStempel (ig, 1,theSize.height-STH-2,theSize.width-2,STH);

    // The view rectangle takes the clip that is current now, before setClip below narrows it to
    // the frame.
    ig.setViewRect(g.getClipBounds());
    GraphicClip gclip = new GraphicClip(db, ig, new Rectangle(-10,-10,theSize.width+20, theSize.height-STH+20));
    gclip.setSize (theSize.width, theSize.height-STH);
    gclip.setEllipseMasstab(KafPlotProperties.getEllipseZoom());
    // Keeps the data inside the frame so it cannot spill into the title block.
    g.setClip(2,2,theSize.width-3, theSize.height-STH-4);
    gclip.print(g);

    return Printable.PAGE_EXISTS;
  }

  private void drawStempel (IGraphics g, int x, int y, int w, int h) {

    // Lays out text in three rows at y + 6, y + 23 and y + 40 plus half the bold font height. Each
    // column starts after the widest text of the previous one plus padding. The rightmost 50
    // units, behind a vertical line, hold the north arrow.
    Graphics gr = g.getGraphics();

    gr.drawRect(x,y,w,h);
    gr.drawLine(x + w - 50, y, x + w - 50, y + h);

    Font   thenFont  = new Font ("Serif", Font.PLAIN, 14);
    Font   boldFont  = new Font ("Serif", Font.BOLD, 14);
    // Metrics come from this Component rather than from gr.
    FontMetrics thenMetric = getFontMetrics(thenFont);
    FontMetrics boldMetric = getFontMetrics(boldFont);

    int leading = boldMetric.getLeading();

    int yS1  = y + 6  + boldMetric.getHeight() / 2;
    int yS2  = y + 23 + boldMetric.getHeight() / 2;
    int yS3  = y + 40 + boldMetric.getHeight() / 2;

    int xS = x + 5;
    int xW = 0;

    gr.setFont (boldFont);
    String text = "Projekt:";
    gr.drawString (text,xS,yS1);
    xW = Math.max(xW,boldMetric.stringWidth(text));

    text = "Bearbeiter:";
    gr.drawString (text,xS,yS3);
    xW = Math.max(xW,boldMetric.stringWidth(text));

    xS += (xW + 5);
    xW  = 0;

    gr.setFont (thenFont);
    // Null fields are skipped but keep their row; row 2 has no label and shows only db.source.
    if (db.projekt != null) {
      gr.drawString (db.projekt, xS, yS1);
      xW = Math.max(xW,thenMetric.stringWidth(db.projekt));
    }
    if (db.source  != null) {
      gr.drawString (db.source,  xS, yS2);
      xW = Math.max(xW,thenMetric.stringWidth(db.source));
    }
    if (db.bearbeiter != null) {
      gr.drawString (db.bearbeiter,  xS, yS3);
      xW = Math.max(xW,thenMetric.stringWidth(db.bearbeiter));
    }

    xS += (xW + 10);
    gr.drawLine(xS,y,xS,y+h);
    xS += 5;

    xW = 0;
    gr.setFont (boldFont);
    text = "Gemeinde:";
    gr.drawString (text, xS, yS1);
    xW = Math.max(xW,boldMetric.stringWidth(text));

    text = "Gemarkung:";
    gr.drawString (text, xS, yS2);
    xW = Math.max(xW,boldMetric.stringWidth(text));

    // Werte rechts neben den Bezeichnungen, "Flur:" beginnt wieder bei xS
    int xV = xS + xW + 5;

    gr.setFont (thenFont);
    if (db.gemeinde   != null) gr.drawString(db.gemeinde,   xV,yS1);
    if (db.gemarkung  != null) gr.drawString(db.gemarkung,  xV,yS2);

    gr.setFont (boldFont);
    text = "Flur:";
    gr.drawString (text, xS, yS3);
    xW = boldMetric.stringWidth(text);

    xS += (xW + 5);

    xW = 0;
    gr.setFont (thenFont);
    if (db.flur != null) {
      gr.drawString (db.flur, xS, yS3);
      xW = Math.max(xW,thenMetric.stringWidth(db.flur));

      xS += xW + 10;
    } else {
      // A missing Flur value still leaves a gap of 20 before the next label.
      xS += 20;
    }

    gr.setFont (boldFont);
    text = "Flurst\u00fcck:";
    gr.drawString (text, xS, yS3);
    xW = boldMetric.stringWidth(text);

    xS += (xW + 5);

    gr.setFont (thenFont);
    if (db.flurstueck != null) {
      gr.drawString(db.flurstueck, xS, yS3);
    }


	  Nordpfeil nord = new Nordpfeil ();
	  // The arrow sits at the centre of the 50-unit right box and is rotated by the transform's
	  // rotation so it matches the plot's orientation.
	  nord.setLocation(x + w - 25, y + h - 33);
	  nord.setSize(40);
	  nord.setAngle(g.getRotation());
	  nord.drawSymbol (gr);
  }
}
