package de.nordania.awt;

import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.geom.DRectangle;

import java.awt.Point;

/** The ViewPort is a Rectangle describing the Portion of the World
 *  which can be seen in ICanvas.
 */

public class IViewport extends DRectangle {

    private Point ul, ur, ol, or;    // Screenkoordinates of the Corners

    private double scale;   // Scale-Factor:  #pixels/worldunit

    private double scaleSqr; // scale*scale

    private double minGeomSize; // minimum size to consider a geometry visible

    // Do we have useful infos to optimize FilterToSmal !?
    private boolean scaleOpt = true;

    /** Konstruktor */
    public IViewport(double xa, double ya, double b, double h,
                     Point ULa, Point URa, Point OLa, Point ORa,
                     double s, double MinGS) {
        super(xa,ya,b,h);
        ul = ULa; ur = URa; ol = OLa; or = ORa;
        scale = s;
        scaleSqr = scale*scale;
        minGeomSize = MinGS;
        scaleOpt = (MinGS > 0);
    }

    /** minimum Geometry Size mit konstanten Wert setzen */
    public void setMinGeomSize(double GS) {
        minGeomSize = GS;
        // Scale-Optimierung nur sinnvoll, wenn minGeomSize > 0 !!
        scaleOpt = (GS > 0);
    }


    /** LU Getter */
    public Point getUL()    { return ul; }

    /** RU Getter */
    public Point getUR()    { return ur; }

    /** LO Getter */
    public Point getOL()    { return ol; }

    /** RO Getter */
    public Point getOR()    { return or; }

    /** Scale Getter */
    public double getScale()      { return scale; }

    /** @return given out as DRectangle */
    public DRectangle getBounds() {
        // The y value is passed first, matching the y-before-x order this class uses for
        // coordinates.
        return new DRectangle(y,x,width,height);
    }

    /** Check if smallerRect intersects with this big Rect */
    public boolean intersects(DRectangle smallerRect) {
        if (super.intersects(smallerRect)) {
            // if we have useful scaling infos, check if object is
            // not smaller than minGeomSize on screen
            if (scaleOpt && smallerRect.width!=0 && smallerRect.height!=0) {
                // Rejects objects whose area in pixels² does not exceed minGeomSize; e.g. 2×3
                // world units at scale 4 give 6·16 = 96. Zero-width or zero-height rectangles skip
                // this test and count as visible.
                return (smallerRect.width*smallerRect.height*scaleSqr > minGeomSize );
            } else {
                return true;
            }
        } else { return false; }
    }

    /** Check if point is inside Rect. */
    public boolean contains(double py, double px) {
        // width spans the y direction and height the x direction, as in the clipping code below.
        return( (py>=y) && (px>=x) && (py<=(y+width)) && (px<=(x+height)) );
    }

    /** cut line [pt1,pt2] as passed to drawLine, so that resulting
        Line fits on drawingarea on the canvas. */
    public DLine intersectLine(DPoint pt1, DPoint pt2) {
        return intersectLine(pt1.y,pt1.x,pt2.y,pt2.x);
    }

    /** cut line [x1,y1,x2,y2] as passed to drawLine, so that resulting
        Line fits on drawingarea on the canvas. */
    public DLine intersectLine(double y1,double x1,double y2,double x2) {
    // Cohen-Sutherland line clipping
        double Left, Top;

        Top = this.y;
        Left = this.x;

        double edge;  // edge value the protruding point is moved to
        int out1, out2;

        // Each pass moves at least one protruding point onto an edge, so the loop ends with accept
        // or reject.
        while (true) {
            // Set up The out variables
            out1 = outcode(y1,x1);
            out2 = outcode(y2,x2);
            // Trivially reject / accept
            if ( (out1 & out2) != 0 )  return null;
            // Both endpoints inside: the possibly clipped line is returned; a shared outside
            // region returns null.
            if ( (out1 == 0) && (out2 == 0) )  return new DLine(y1,x1,y2,x2);

            // first point protrudes in y
            if((out1 & 5 ) != 0)
            {
                edge = Top;
                if((out1 & 4) != 0)
                {
                     edge += width;
                }
                // A line parallel to this edge cannot be moved onto it; returning null also avoids
                // division by zero.
                if ( y1 == y2 )  {  return null; }
                // Slides the point along the line onto the edge by linear interpolation.
                x1 += (edge - y1) * (x2 - x1) / (y2 - y1);
                y1 = edge;
            }
            else if((out1 & 10) != 0)    // first point protrudes in x
            {
                edge = Left;
                if((out1 & 2) != 0)
                {
                    edge += height;
                }
                if ( x1 == x2 )  { return null; }
                y1 += (edge - x1) * (y2 - y1) / (x2 - x1);
                x1 = edge;
            }
            if((out2 & 5) != 0)     // second point protrudes in y
            {
                edge = Top;
                if((out2 & 4) != 0)
                {
                    edge += width;
                }
                if ( y1 == y2 )  { return null; }
                x2 += (edge - y2) * (x1 - x2) / (y1 - y2);
                y2 = edge;
                // Restarts with fresh outcodes, since one clip can leave the point outside another
                // edge.
                continue;
            }
            if((out2 & 10) != 0)    // second point protrudes in x
            {
                edge = Left;
                if((out2 & 2) != 0)
                {
                    edge += height;
                }
                if ( x1 == x2 )  { return null; }
                y2 += (edge - x2) * (y1 - y2) / (x1 - x2);
                x2 = edge;
            }
        }
    }
}
