/*
 * Prints the plot box area on one page as a framed map with a stamp strip STH units tall along the
 * bottom. print takes its page area either from the PageFormat's imageable area or from static
 * millimetre margins and scales the Graphics by PRINT_SCALE. It then builds a BorderedGeoTransform
 * centred on the Plotbox and sized so the box height fills the map. Stamp text comes from DataBase
 * fields, and a GraphicClip paints the map itself. Scale and margins are static, so they apply to
 * every instance.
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

public class PrintPage extends Component implements Printable
{
    /**
     * The default PRINT_SCALE is 0.75 * 0.8 = 0.6; setPrintScale replaces the 0.8 factor.
     */
    private static double DPI_SCALE = 0.75;
    private static double PRINT_SCALE = DPI_SCALE * 0.8;

    /**
     * Page margins in 1/72 inch; when all four are zero, the printer's imageable area is used
     * instead.
     */
    private static int WEST = 0;
    private static int NORTH = 0;
    private static int EAST = 0;
    private static int SOUTH = 0;

    private final static int STH = 60; // Stempelhoehe

    DataBase db;
    Plotbox pb;

    public final static void setPrintScale(double scale)
    {
        // Skalierung auf den Bereich 0.2 bis 2.0 begrenzen
        scale = Math.max(0.2, Math.min(2.0, scale));

        // For example, setPrintScale(5) clamps to 2.0 and stores 1.5, and setPrintScale(0.5)
        // stores 0.375.
        PRINT_SCALE = scale * DPI_SCALE;
    }

    public static void setPageBorder(int left, int top, int right, int bottom)
    {
        // umrechnen von mm in 1/72 inch
        WEST = inch_72(left);
        NORTH = inch_72(top);
        EAST = inch_72(right);
        SOUTH = inch_72(bottom);
    }

    private final static int inch_72(int mm)
    {
        // 72 / 25.4 ≈ 2.83464 points per millimetre, rounded; for example, 10 mm gives 28.35,
        // stored as 28.
        return ((int) Math.rint(mm * 2.83464));
    }

    public PrintPage(DataBase db)
    {
        this.db = db;
        // Copies the static plot box as it is at construction time.
        pb = DataBase.PLOTBOX;
    }

    /**
     *  Druckroutine
     */
    public int print(Graphics g, PageFormat pf, int pi)
            throws PrinterException
    {
        // Only page index 0 exists, and nothing is printed without a plot box.
        if ((pb == null) || (pi > 0))
        {
            return (Printable.NO_SUCH_PAGE);
        }
        Dimension psize = null;

        if (WEST == 0 && NORTH == 0 && EAST == 0 && SOUTH == 0)
        {
            psize = new Dimension(
                    (int) pf.getImageableWidth() - 1,
                    (int) pf.getImageableHeight() - 1);
            // In this branch every margin is zero, so adding WEST and NORTH changes nothing.
            g.translate((int) pf.getImageableX() + WEST,
                    (int) pf.getImageableY() + NORTH);
        }
        else
        {
            psize = new Dimension(
                    (int) pf.getWidth() - WEST - EAST - 1,
                    (int) pf.getHeight() - NORTH - SOUTH - 1);
            // With margins set, the full paper size minus the margins is used, ignoring the
            // imageable area.
            g.translate(WEST, NORTH);
        }

        //
        // psize ist die Groesse der gewuenschten Karte in 1/72 inch
        //
        // Berechnung der logischen Massstabsgroessen
        Dimension xsize = new Dimension(
                (int) Math.rint(psize.width / PRINT_SCALE),
                (int) Math.rint(psize.height / PRINT_SCALE));

        ((Graphics2D) g).scale(PRINT_SCALE, PRINT_SCALE);

        //
        // Auswahl der Koordinatentransformation fuer das IGraphics
        BorderedGeoTransform transform = new BorderedGeoTransform(
                -pb.y, -pb.x, pb.orientation,
                (Math.max(xsize.width, xsize.height) - STH)
                / Math.abs(pb.height));

        // Logical size is the page size divided by PRINT_SCALE, which the Graphics2D scale undoes.
        // For example, 500x700 points at 0.6 gives 833x1167 units, a scale of
        // (1167-60)/|pb.height| and an offset of (553, 416), the centre of the map area above the
        // stamp.
        transform.setOffset((xsize.height - STH) / 2, xsize.width / 2);

        // Jetzt erfolgt die Zuordnung der neuen Transformation zum
        // IGraphics Objekt
        IGraphics graphics = new IGraphics(g,
                transform, new Rectangle(0, 0, xsize.width, xsize.height));

        g.setClip(0, 0, xsize.width, xsize.height);
        g.setColor(Color.black);
        // The frame ends STH+3 above the bottom edge, which keeps the stamp strip outside the map
        // border.
        g.drawRect(1, 1, xsize.width - 2, xsize.height - STH - 3);

        drawStempel(graphics, 1, xsize.height - STH - 2, xsize.width - 2, STH);

        // The view rectangle is taken from the full-page clip, before the clip is narrowed to the
        // map frame.
        graphics.setViewRect(g.getClipBounds());

        //
        // Jetzt wird die Kartenflaeche gezeichnet.
        // Dabei wird die Hoehe um den Stempel verringert
        // und die ClipRect anders eingestellt.

        GraphicClip pbg = new GraphicClip(db, graphics,
                new Rectangle(-10, -10, xsize.width + 20,
                        xsize.height - STH + 20));

        // Neue Groesse fuer den Ausschnitt noetig, damit die Plotbox
        // an der richtigen Stelle liegt.

        pbg.setSize(xsize.width, xsize.height - STH);
        pbg.setEllipseMasstab(KafPlotProperties.getEllipseZoom());

        // Plot View nun auf die richtige Groesse setzen.
        g.setClip(2, 2, xsize.width - 3, xsize.height - STH - 4);

        // JETZT DAS EIGENTLICHE PLOTBOX DRUCKEN
        pbg.print(g);

        return (Printable.PAGE_EXISTS);
    }

    private void drawStempel(IGraphics graphics, int x, int y,
            int width, int height)
    {
        //
        // Zeichnen des Stempels (am unteren Rand)
        //

        Graphics g = graphics.getGraphics();

        g.drawRect(x, y, width, height);
        g.drawLine(x + width - 50, y, x + width - 50, y + height);

        Font fontDaten = new Font("Serif", Font.PLAIN, 14);
        Font fontBegriff = new Font("Serif", Font.BOLD, 14);
        FontMetrics fmdaten = getFontMetrics(fontDaten);
        FontMetrics fmbegriff = getFontMetrics(fontBegriff);

        fmbegriff.getLeading();

        int ath_y = 0; // Abstand von y-Kante fuer Projekt, Gemeinde, ...
        int nth_y = 0; // Abstand von y-Kante fuer Bearbeiter, Flur, ...

        // Three text rows at 6, 23 and 40 units below the top edge, each lowered by half the bold
        // font height.
        ath_y = y + 6 + fmbegriff.getHeight() / 2;
        int bth_y = y + 23 + fmbegriff.getHeight() / 2;
        nth_y = y + 40 + fmbegriff.getHeight() / 2;
        int ath_x = x + 5;

        String begriff;

        //
        // Begriff
        int l_bgr = 0;
        int l_wert = 0;

        g.setFont(fontBegriff);
        l_bgr = Math.max(l_bgr, fmbegriff.stringWidth(
                begriff = "Projekt:"));
        g.drawString(begriff, ath_x, ath_y);

        l_bgr = Math.max(l_bgr, fmbegriff.stringWidth(
                begriff = "Bearbeiter:"));
        g.drawString(begriff, ath_x, nth_y);

        // Values start 5 units past the wider of the two labels; the unlabelled middle row holds
        // source.
        l_bgr += 5 + ath_x;
        g.setFont(fontDaten);
        if (db.projekt != null)
        {
            g.drawString(db.projekt, l_bgr, ath_y);
            l_wert = Math.max(l_wert, fmdaten.stringWidth(db.projekt));
        }
        if (db.source != null)
        {
            g.drawString(db.source, l_bgr, bth_y);
            l_wert = Math.max(l_wert, fmdaten.stringWidth(db.source));
        }
        if (db.bearbeiter != null)
        {
            g.drawString(db.bearbeiter, l_bgr, nth_y);
            l_wert = Math.max(l_wert, fmdaten.stringWidth(db.bearbeiter));
        }
        // The divider sits at the value column plus the widest value plus 10; with no values it
        // lands 10 units after the labels.
        l_wert += 5 + l_bgr + 5;

        // Senkrechter Strich
        g.drawLine(l_wert, y, l_wert, y + height);

        //
        // Begriff (rechts vom Strich)
        ath_x = l_wert + 5;

        l_bgr = 0;

        g.setFont(fontBegriff);
        l_bgr = Math.max(l_bgr, fmbegriff.stringWidth(
                begriff = "Gemeinde:"));
        g.drawString(begriff, ath_x, ath_y);

        l_bgr = Math.max(l_bgr, fmbegriff.stringWidth(
                begriff = "Gemarkung:"));
        g.drawString(begriff, ath_x, bth_y);

        l_bgr += 5 + ath_x;
        g.setFont(fontDaten);
        if (db.gemeinde != null)
        {
            g.drawString(db.gemeinde, l_bgr, ath_y);
        }
        if (db.gemarkung != null)
        {
            g.drawString(db.gemarkung, l_bgr, bth_y);
        }

        g.setFont(fontBegriff);
        g.drawString(begriff = "Flur:", ath_x, nth_y);
        // The bottom row is laid out inline as label, value, next label, with ath_x advanced by
        // each width.
        ath_x += (fmbegriff.stringWidth(begriff)) + 5;

        g.setFont(fontDaten);
        if (db.flur != null)
        {
            g.drawString(db.flur, ath_x, nth_y);
            ath_x += fmdaten.stringWidth(db.flur) + 10;
        }
        else
        {
            ath_x += 20;
        }

        g.setFont(fontBegriff);
        // ath_x first moves past the label and the label is then drawn at its earlier position,
        // which leaves ath_x where the value starts.
        ath_x += (fmbegriff.stringWidth(begriff = "Flurstück:")) + 5;
        g.drawString(begriff, ath_x - (fmbegriff.stringWidth(begriff) + 5), nth_y);

        g.setFont(fontDaten);
        if (db.flurstueck != null)
        {
            g.drawString(db.flurstueck, ath_x, nth_y);
        }

        Nordpfeil np = new Nordpfeil();
        // Centred in the 50-unit box and turned by the same rotation as the map transform.
        np.setLocation(x + width - 25, y + height - 33);
        np.setSize(40);
        np.setAngle(graphics.getRotation());
        np.drawSymbol(g);
    }
}
