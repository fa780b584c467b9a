/*
 * Holds a rotated rectangle (its centre inherited from DPoint, plus width, height and angle) and
 * draws its outline through an IGraphics mapping from model points to screen points. drawSymbol
 * computes the four rotated corners, converts them, and draws in XOR mode, so repeating the
 * identical call restores the pixels. A mouse tool code is stored alongside and is only read back
 * by getMouseCommand.
 */
package de.nordania.kafplot;

import de.nordania.awt.IGraphics;
import de.nordania.geom.DPoint;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

public class Plotbox extends DPoint
{
    /**
     * Tool codes for setMouseCommand; nothing checks the range, so any int is stored.
     */
    public static final int NO = 0;
    public static final int ZOOM = 1;
    public static final int MOVE = 2;
    public static final int TURN = 3;

    private int mouseCommand = ZOOM;

    //
    // Geometrischen Daten
    public double width;
    public double height;
    public double orientation;

    /**
     *  Nullplot Konstruktor
     */
    public Plotbox()
    {
        this(0.0, 0.0, 0.0, 0.0, 0.0);
    }

    /**
     *  Konstruktor einer regul&auml;ren Plotbox.
     *
     *  @param y       y-Koordinate des Mittelpunkts
     *  @param x       x-Koordinate des Mittelpunkts
     *  @param width   Breite der Plotbox
     *  @param height  Hoehe der Plotbox
     *  @param ang     Orientierung (wird negiert uebernommen)
     */
    public Plotbox(double y, double x, double width, double height, double ang)
    {
        super(y, x);
        this.width = width;
        this.height = height;
        // The angle is stored negated, so drawSymbol's sin and cos work with the opposite sign of
        // the angle passed in.
        this.orientation = -ang;
    }

    /**
     *  Zur Anzeige geeignet
     */
    public String toString()
    {
        return ("Plotbox: " + (int) width + "," + (int) height);
    }

    /**
     *  Werkzeugfunktion wurde geaendert
     */
    public void setMouseCommand(int command)
    {
        this.mouseCommand = command;
    }

    /**
     *  Abfragen der Maus Funktion
     */
    public int getMouseCommand()
    {
        return (mouseCommand);
    }

    //
    // Zeichenroutinen
    //

    /**
     *  Die Plotbox zeichnen.
     */
    public void drawSymbol(IGraphics graphics, boolean selectable)
    {
        Graphics g = graphics.getGraphics();

        double sinus = Math.sin(orientation);
        double cosinus = Math.cos(orientation);

        // Each corner is the centre plus rotated half-extents. With orientation 0 (sin 0, cos 1)
        // the corners are p0=(y-w/2, x+h/2), p1=(y+w/2, x+h/2), p2=(y-w/2, x-h/2) and p3=(y+w/2,
        // x-h/2), so width runs along the first coordinate and height along the second.
        DPoint p0 = new DPoint(
                y + ((-cosinus * width / 2) - (sinus * height / 2)),
                x + ((-sinus * width / 2) + (cosinus * height / 2)));

        DPoint p1 = new DPoint(
                y + ((cosinus * width / 2) - (sinus * height / 2)),
                x + ((sinus * width / 2) + (cosinus * height / 2)));

        DPoint p2 = new DPoint(
                y + ((-cosinus * width / 2) + (sinus * height / 2)),
                x + ((-sinus * width / 2) - (cosinus * height / 2)));

        DPoint p3 = new DPoint(
                y + ((cosinus * width / 2) + (sinus * height / 2)),
                x + ((sinus * width / 2) - (cosinus * height / 2)));

        Point gp0 = new Point();
        Point gp1 = new Point();
        Point gp2 = new Point();
        Point gp3 = new Point();

        gp0 = graphics.getGraphicPoint(p0, gp0);
        gp1 = graphics.getGraphicPoint(p1, gp1);
        gp2 = graphics.getGraphicPoint(p2, gp2);
        gp3 = graphics.getGraphicPoint(p3, gp3);

        // The order p0, p1, p3, p2 walks around the perimeter; p0, p1, p2, p3 would draw a crossed
        // bow-tie.
        Polygon poly = new Polygon();
        poly.addPoint(gp0.x, gp0.y);
        poly.addPoint(gp1.x, gp1.y);
        poly.addPoint(gp3.x, gp3.y);
        poly.addPoint(gp2.x, gp2.y);

        g.setColor(Color.white);
        if (selectable)
        {
            g.setXORMode(Color.magenta);
        }
        else
        {
            // A non-selectable box gets a faint XOR fill and then a grey XOR outline; the
            // selectable form instead adds the diagonal from p2 to p1.
            g.setXORMode(new Color(245, 245, 245));
            g.fillPolygon(poly.xpoints, poly.ypoints, poly.npoints);
            g.setXORMode(new Color(100, 100, 100));
        }
        g.drawPolygon(poly.xpoints, poly.ypoints, poly.npoints);
        if (selectable)
        {
            g.drawLine(gp2.x, gp2.y, gp1.x, gp1.y);
        }
        // Returns to normal painting so that later drawing on the same Graphics is not XORed.
        g.setPaintMode();
    }
}
