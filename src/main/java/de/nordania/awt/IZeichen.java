package de.nordania.awt;

import java.awt.Graphics;
import java.awt.Polygon;

/**
 * class IZeichen
 */
final public class IZeichen {
    /** strokes of the char, each a list of grid points */
    byte ze[][];

    /** like in font - char-width depends on each char */
    public int width;

    public IZeichen() {
    }

    /**
     * constructor
     */
    public IZeichen(byte sb[][], int w) {
        ze = sb;
        width = w;
    }

    /**
     * getter
     */
    public int getWidth() {
        return width;
    }

    /**
     * method drawZeichen, draws the char
     */
    public void drawZeichen(Graphics graphics, double px, double py, double sin, double cos,
			    int slant) {
        for(int i=0; i<ze.length; i++) {
            // A stroke shorter than two points stops drawing the whole character, not only that
            // stroke.
            if(ze[i].length < 2) {  // At least two Points !!
                return;
            }
            else if(ze[i][0] == ze[i][1]) {  // only one Point: Draw a circle
                // convert point from pointgrid/coordinates...
                double y = ze[i][0]/10 - 2;   // integer division, drops remainder
                // slant shears x by slant/10 per row; e.g. slant 3 at y = 2 adds 0.6.
                double x = ze[i][0]%10 + (slant/10.0) * y;
                // ...to the screencoordinates
                graphics.drawOval((int)(Math.rint(px + (x * cos - y * sin))) - 1,
                                  (int)(Math.rint(py - (y * cos + x * sin))) - 1,
                                                  2, 2);
            }
            else {
                Polygon polygon = new Polygon();
                for(int j=0; j<ze[i].length; j++) {
                    double y = ze[i][j]/10 - 2;   // integer division, drops remainder
                    double x = ze[i][j]%10 + (slant/10.0) * y;
                    
				    // X und Y-Werte in das Polygon aufnehmen
                    polygon.addPoint((int)(Math.rint(px + (x * cos - y * sin))),
                                     (int)(Math.rint(py - (y * cos + x * sin)))
				                    );
				}
                // Drawn as an open polyline so the stroke is not closed back to its first point.
                graphics.drawPolyline(polygon.xpoints, polygon.ypoints, polygon.npoints);
		    }
	    }
    }
}
