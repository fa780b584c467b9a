/*
 * Paints a short etched line on the control background as a horizontal or vertical divider, with a
 * preferred size of 28 by 5 pixels, swapped to 5 by 28 when vertical.
 */
package de.nordania.awt;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.SystemColor;

public class ISeparator extends Canvas {
    private static final int WIDTH = 28;
    private static final int HEIGHT = 5;

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int orientation;

    public ISeparator() {
        this(HORIZONTAL);
    }

    public ISeparator(int orientation) {
        this.orientation = orientation;
    }

    public Dimension getPreferredSize() {
        if(orientation == HORIZONTAL) {
            return new Dimension(WIDTH, HEIGHT);
        } else {
            return new Dimension(HEIGHT, WIDTH);
        }
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        repaint();
    }

    public int getOrientation() {
        return orientation;
    }

    public void paint(Graphics g) {
        Point p = new Point(this.getSize().width/2, this.getSize().height/2);
        g.setColor(SystemColor.control);
        g.fillRect(0,0,this.getSize().width,this.getSize().height);
        if (orientation == HORIZONTAL) {
            // The line is WIDTH - 10 = 18 pixels long and starts 9 pixels left of the centre (14
            // back, 5 in), so it stays centred with a 5-pixel margin inside the preferred width;
            // the lowered 3D rectangle gives the etched look.
            g.draw3DRect(p.x - WIDTH/2 + 5, p.y, WIDTH - 10, 1, false);
        } else {
            g.draw3DRect(p.x, p.y - WIDTH/2 + 5, 1, WIDTH - 10, false);
        }
    }

}
