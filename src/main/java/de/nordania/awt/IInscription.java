package de.nordania.awt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;

/**
 * Klasse für eine Inschrift.
 *
 */
public class IInscription extends Container {

    /**
     * Status des Labels NORMAL
     */
    public static final int NORMAL = 0;
    /**
     * Status des Labels DURCHGESTRICHEN
     */
    public static final int DURCHGESTRICHEN = 1;

    /**
     * Cached total size; it is null until first computed, and getPreferredSize recomputes it
     * together with the grid arrays.
     */
    Dimension size = null;
    Point bezug = new Point(0, 0);
    int orientation = 0;
    int rows;
    int cols;
    int[] width, height;
    int[] xGrid, yGrid;
    /**
     * Connecting lines no longer than this many pixels are not drawn.
     */
    int min_bezug = 10;
    private Color color = Color.black;
    private int maxFontSize = 1;

    /**
     * Konstruiere ein Label bei (0,0).
     *
     */
    public IInscription() {
        this(new Point());
    }

    /**
     * Konstruiere ein Label.
     *
     * @param bezug
     *            Punkt für die Platzierung (ein Punkt innerhalb des Labels, ein
     *            Punkt auf dem Element, zu dem das Label gehört)
     */
    public IInscription(Point bezug) {
        super();
        this.bezug = bezug;
        super.setLocation(bezug.x, bezug.y);
    }

    /**
     * Füge eine Komponente in das Label ein.
     *
     * @param c
     *            Komponente
     */
    public void add(IInscriptionComponent c) {
        super.add(c);
        // The grid grows to cover the highest row and column index added; the indices must not be
        // negative.
        rows = Math.max(rows, c.getGridY() + 1);
        cols = Math.max(cols, c.getGridX() + 1);
        size = null;
    }

    public void doLayout() {
        size = getPreferredSize();
    }

    /**
     * Gib den Punkt zurück, an dem die Inschrift eingefügt werden soll
     *
     * @return Punkt, an dem die Inschrift eingefügt werden soll
     */
    public Point getInsertPoint() {
        return bezug;
    }

    /**
     * Bestimme die Grösse des Labels.
     *
     * @return Grösse
     */
    public Dimension getSize() {
        if (size != null) {
            return size;
        } else {
            size = getPreferredSize();
            return size;
        }
    }

    /**
     * Setze die Position des Labels.
     *
     * @param p
     *            Position
     */
    public void setLocation(Point p) {
        setLocation(p.x, p.y);
    }

    /**
     * Setze die Ausrichtung der Bezugslinie zum Label.
     *
     * @param orientation
     *            Ausrichtung
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Berechne die Ausrichtung der Bezugslinie zum Label anhand der Lage des
     * Bezugspunkts zur neuen Labelposition.
     *
     * @param x
     *            x-Wert der Label-Position
     * @param y
     *            y-Wert der Label-Position
     */
    public void computeOrientation(int x, int y) {
        // Computing the size also fills the grid arrays that setLocation relies on.
        if (size == null) {
            size = getSize();
        }
        orientation = 0;
        // The tens digit encodes the horizontal side: -10 when the label lies right of the
        // reference point, +10 when it lies left of it, 0 when it overlaps.
        if (x > bezug.x) {
            orientation -= 10;
        } else if (x + size.width < bezug.x) {
            orientation += 10;
        }

        // The units digit encodes the vertical side: +1 when the label lies above the reference
        // point, -1 when below.
        if (y + size.height < bezug.y) {
            orientation++;
        } else if (y > bezug.y) {
            orientation--;
        }
    }

    public Dimension getPreferredSize() {
        // The grid arrays are rebuilt on every call, so components added later are included.
        width = new int[cols];
        height = new int[rows];
        xGrid = new int[cols];
        yGrid = new int[rows];
        for (int i = 0, n = getComponentCount(); i < n; i++) {
            IInscriptionComponent c = (IInscriptionComponent) getComponent(i);
            Dimension s = c.getPreferredSize();
            int j = c.getGridY();
            height[j] = Math.max(height[j], s.height);
            j = c.getGridX();
            width[j] = Math.max(width[j], s.width);
            // The largest font size is remembered for the thickness of the connecting line, and it
            // never shrinks.
            maxFontSize = Math.max(maxFontSize, c.getFont().getSize());
        }
        size = new Dimension();
        for (int i = 0; i < rows; i++) {
            // Each row starts at the sum of the heights above it, e.g. heights 12, 14 give row
            // offsets 0 and 12.
            yGrid[i] = size.height;
            size.height += height[i];
        }
        for (int i = 0; i < cols; i++) {
            xGrid[i] = size.width;
            size.width += width[i];
        }
        return size;
    }

    /**
     * Setze die Position des Labels. Ein vorher festgelegtes Verbindungsrechteck
     * zwischen Label und Element bleibt dabei unberücksichtigt.
     *
     * @param x
     *            x-Wert der Label-Position
     * @param y
     *            y-Wert der Label-Position
     */
    public void setLocation(int x, int y) {
        // getPreferredSize rebuilds the grid arrays for the current children.
        size = getPreferredSize();
        super.setLocation(x, y);
        for (int i = 0, n = getComponentCount(); i < n; i++) {
            IInscriptionComponent c = (IInscriptionComponent) getComponent(i);
            // Each component gets the width of its column and the height of its row, so cells in
            // one column line up.
            c.setLocation(x + xGrid[c.getGridX()], y + yGrid[c.getGridY()]);
            c.setSize(width[c.getGridX()], height[c.getGridY()]);
        }
    }

    /**
     * Zeichne jede Komponente des Labels.
     *
     * @param g
     *            Grafikobjekt
     */
    public void printComponents(Graphics g) {
        for (int i = 0, n = getComponentCount(); i < n; i++) {
            ((IInscriptionComponent) getComponent(i)).paint(g);
        }
    }

    /**
     * Überschreibe die Grafik an den Komponentenplätzen, um Durchgestrichens
     * löschen zu können.
     *
     * @param g
     *            Grafikobjekt
     */
    public void overwriteComponents(Graphics g) {
        for (int i = 0, n = getComponentCount(); i < n; i++) {
            IInscriptionComponent c = (IInscriptionComponent) getComponent(i);
            g.setColor(getBackground());
            c.fill(g);
            g.setColor(getForeground());
            c.paint(g);
        }
        drawBezug(g);

    }

    private void drawBezug(Graphics g) {
        // A reference point at the origin means there is none, so no line is drawn.
        if (bezug.x == 0 && bezug.y == 0) {
            return;
        }
        Point p = getLocation();
        Dimension size = getSize();
        switch (orientation) {
            // Case 10 falls through into -10 on purpose: both anchor at half height, and 10
            // additionally on the right edge. Cases 11 and -9 share the bottom edge the same way.
            case 10:
                p.x += size.width;
            case -10:
                p.y += size.height / 2;
                break;
            case 11:
                p.x += size.width;
            case -9:
                p.y += size.height;
                break;
            case -1:
                p.x += size.width / 2;
                break;
            // Orientation 0 means the label covers the reference point, so there is nothing to
            // connect.
            case 0:
                return;
            case 1:
                p.x += size.width / 2;
                p.y += size.height;
                break;
            case 9:
                p.x += size.width;
                break;
            default:
                break;
        }
        // The distance is truncated to whole pixels before comparing with min_bezug.
        if ((int) Math.sqrt(
                (double) ((p.x - bezug.x) * (p.x - bezug.x) + (p.y - bezug.y) * (p.y - bezug.y)))
                > min_bezug) {
            g.setColor(color);
            if (g instanceof Graphics2D) {
                Graphics2D g2D = (Graphics2D) g;
                Stroke save = g2D.getStroke();
                // Line width scales with font size, e.g. font size 25 gives a 0.5 wide stroke.
                g2D.setStroke(new BasicStroke(maxFontSize / 50.f));
                g.drawLine(p.x, p.y, bezug.x, bezug.y);
                // The previous stroke is restored so later drawing is not affected.
                g2D.setStroke(save);
            } else {
                g.drawLine(p.x, p.y, bezug.x, bezug.y);
            }
        }
    }
}
