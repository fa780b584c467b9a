/*
 * Polygon that can draw itself as a filled symbol on an IGraphics surface, converting each vertex
 * from data to screen coordinates.
 */
package de.nordania.kafplot;

import de.nordania.awt.IGraphics;
import de.nordania.geom.DPoint;
import de.nordania.geom.DPolygon;

import java.awt.Graphics;
import java.awt.Point;

/**
 * Die Klasse representiert die Flaeche im System.
 *
 */
public class Flaeche extends DPolygon {
  
  /** 
   * Methode um ein Symbol für den Polygon vorzuhalten
   */
  public void drawSymbol(IGraphics g, boolean lastMode) {
    Graphics graphics = g.getGraphics();
    
    // In last mode the fill uses XOR with the raised colours, so drawing twice restores the
    // screen.
    if(lastMode) {
      graphics.setColor(KafPlotColor.RAISED_BG);
      graphics.setXORMode(KafPlotColor.RAISED);
    }
    
    int x[] = new int[npoints];
    int y[] = new int[npoints];

    DPoint dPoint;
    Point gPoint = new Point();
    // One Point is reused for every conversion, so after the loop it holds the last vertex, where
    // the 11-pixel marker is centred.
    for (int i = 0; i < npoints; i++) {
      dPoint = new DPoint(ypoints[i], xpoints[i]);
      gPoint = g.getGraphicPoint(dPoint, gPoint);
      x[i]= gPoint.x;
      y[i]= gPoint.y;
    }
    
    graphics.fillOval(gPoint.x-5, gPoint.y-5, 11, 11);
    graphics.fillPolygon(x,y,npoints);
  }
}
