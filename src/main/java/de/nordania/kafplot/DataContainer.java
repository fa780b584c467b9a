/*
 * Abstract base for a map object that holds a list of child objects, a bounding rectangle, a
 * location (x, y), an optional text location (xt, yt), display flags and two integer codes. The
 * child list stays null until the first add, insert or set. Every list method treats null as
 * empty: size 0, an empty enumeration, removals do nothing. firstElement, elementAt and
 * lastElement instead throw NoSuchElementException. Point queries recurse into children that are
 * PunktContainers, and points are always built with y first and x second. Subclasses supply the
 * id, the names, geometry setup and binary output.
 */
package de.nordania.kafplot;

import de.nordania.awt.IViewport;
import de.nordania.geodata.Feature;
import de.nordania.geom.DDimension;
import de.nordania.geom.DPoint;
import de.nordania.geom.DRectangle;
import de.nordania.geom.Koordinate2D;
import de.nordania.lang.Exceptionable;
import de.nordania.text.IFormat;

import java.awt.Color;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

public abstract class DataContainer implements PunktContainer, OskaObject, Exceptionable, Cloneable, Feature, Koordinate2D {

    private Vector objects;
    private DRectangle dataRect;
    private Color color;
    /**
     * Public coordinates. A value of 0 means "unset" for both the location and the text location
     * pair, as hasLocation and hasTextLocation read them.
     */
    public double x = 0;
    public double y = 0;
    public double xt = 0;
    public double yt = 0;
    private boolean isVisible = true;
    private int oska = 0;
    private int folie = 0;
    private boolean isOn = true;

    public DataContainer() {
        dataRect = new DRectangle();
    }
    
    /**
     * super.clone copies field references, so the clone shares dataRect and color with the
     * original. Only the child Vector is cloned, which lets adds and removes on the clone leave
     * the original's list alone, though the child objects are still shared. Because
     * setBounds(double...) writes into the shared rectangle in place, calling it on a clone also
     * moves the original's bounds.
     */
    public Object clone() throws CloneNotSupportedException {
        DataContainer clonedData = (DataContainer) super.clone();
        if(objects != null) clonedData.objects = (Vector) objects.clone();
        
        return clonedData;
    }
    
    public abstract int getId();
    
    public void setX(double x) {
        this.x = x;
    }
    
    public double getX() {
        return x;
    }

    public void setY(double y) {
        this.y = y;
    }
    
    public double getY() {
        return y;
    }

    public void setXT(double x) {
        xt = x;
    }
    
    public double getXT() {
        return xt;
    }

    public void setYT(double y) {
        yt = y;
    }
    
    public double getYT() {
        return yt;
    }

    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean on) {
        isOn = on;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }

    /**
     * Returns true at the first child PunktContainer that contains the point. Children of other
     * types are skipped, and an empty or never-created list gives false.
     */
    public boolean contains(Punkt punkt) {
        for(Enumeration en = elements(); en.hasMoreElements(); ) {
            Object obj = en.nextElement();
            if(obj instanceof PunktContainer) {
                if(((PunktContainer) obj).contains(punkt))
                    return true;
            }
        }
        return false;
    }

    /**
     * Builds a fresh table and puts into it every point of each child PunktContainer. How
     * duplicate points across children are handled is left to PunktTable.put.
     */
    public PunktTable getPunkte() {
        PunktTable punkte = new PunktTable();
        for(Enumeration en = elements(); en.hasMoreElements(); ) {
            Object obj = en.nextElement();
            if(obj instanceof PunktContainer) {
                PunktTable objPoints = ((PunktContainer) obj).getPunkte();
                for(Enumeration e = objPoints.elements(); e.hasMoreElements(); ) {
                    punkte.put((Punkt) e.nextElement());
                }
            }
        }
        return punkte;
    }

    public DPoint getPoint() {
        // DPoint is constructed as (y, x), not (x, y).
        return new DPoint(y, x);
    }
    
    public abstract void initGeom();
    
    public Object firstElement() {
        // With no list yet, this throws rather than returning null.
        if(objects == null) throw new NoSuchElementException();
        return objects.firstElement();
    }

    public Object elementAt(int index) {
        if(objects == null) throw new NoSuchElementException();
        return objects.elementAt(index);
    }

    public Object lastElement() {
        if(objects == null) throw new NoSuchElementException();
        return objects.lastElement();
    }

    public Enumeration elements() {
        if(objects == null) return new Enumeration() {
            public boolean hasMoreElements() {return false;}
            public Object nextElement() {
                throw new NoSuchElementException("Vector Enumeration");}};
        return objects.elements();
    }

    public void addElement(Object obj) {
        // The list is created lazily on first write.
        if(objects == null) objects = new Vector();
        objects.addElement(obj);
    }
    
    public void insertElementAt(Object obj, int idx) {
        if(objects == null) objects = new Vector();
        objects.insertElementAt(obj, idx);
    }

    public void setElementAt(Object obj, int idx) {
        if(objects == null) objects = new Vector();
        // Vector.setElementAt requires idx < size. On a newly created list every index throws
        // ArrayIndexOutOfBoundsException.
        objects.setElementAt(obj, idx);
    }

    public int size() {
        if(objects == null) return 0;
        return objects.size();
    }
    
    public boolean contains(Object obj) {
        if(objects == null) return false;
        return objects.contains(obj);
    }
    
    public int indexOf(Object obj) {
        if(objects == null) return -1;
        return objects.indexOf(obj);
    }
    
    public void removeElement(Object obj) {
        if(objects == null) return;
        objects.removeElement(obj);
    }
    
    public void removeElementAt(int idx) {
        if(objects == null) return;
        objects.removeElementAt(idx);
    }
    
    public void removeAllElements() {
        if(objects == null) return;
        objects.removeAllElements();
        // The bounds are reset only when a list exists. With a null list the method returns before
        // touching dataRect.
        dataRect = new DRectangle();
    }

    public void packMemory() {
        if(objects == null) return;
        objects.trimToSize();
    }

    /**
     * Removes each child that is the identical object (==) to an entry of liste, and deletes
     * matched entries from the caller's liste. Children are walked from the end so removals don't
     * shift indexes still to be visited. Example: children [A,B,C], liste [C,A]. At i=2, C matches
     * and is removed, leaving liste [A]. At i=1, B has no match. At i=0, A is removed, liste is
     * now empty, and the method returns.
     */
    public void removeData(Vector liste) {
        if(objects == null) return;

        for(int i = size()-1; i >= 0; i--) {
            for(int location = liste.size()-1; location >= 0; location--) {
                if(liste.elementAt(location) == elementAt(i)) {
                    removeElementAt(i);
                    liste.removeElementAt(location);
                    if(liste.size() == 0) return;
                    break;
                }
            }
        }
    }

    public void setVisible(boolean isVisible) {
         this.isVisible = isVisible;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public boolean isViewable(IViewport viewport) {
        // A null rectangle, possible through setBounds(DRectangle), counts as not viewable.
        if(dataRect == null) return false;
        return viewport.intersects(dataRect);
    }
  
    /**
     * Uses the text location when both xt and yt are nonzero, otherwise the location. Both are in
     * (y, x) order.
     */
    public final DPoint getHashPoint() {
        return (hasTextLocation()) ? 
                    new DPoint(yt, xt) :
                    new DPoint(y, x);
    }

    public final void setOska(int o) {
        oska = o;
    }

    public final int getOska() {
        return oska;
    }

    public final String getOskaAsString() {
        return Integer.toString(oska);
    }

    public final void setFolie(int i) {
        folie = i;
    }

    public final int getFolie() {
        return folie;
    }
    
    public final String getFolieAsString() {
        return IFormat.i03.format(folie).toString();
    }
    
    public boolean hasLocation() {
        // A coordinate of exactly 0, NaN or infinity counts as no location. For example y=5, x=0
        // gives false, so a true zero coordinate cannot be represented.
        if(y == 0 || Double.isNaN(y) || Double.isInfinite(y)) return false;
        if(x == 0 || Double.isNaN(x) || Double.isInfinite(x)) return false;
        return true;
    }
    
    public void removeLocation() {
        // Zeroing both values makes hasLocation report false. The text location is left as it is.
        y = x = 0;
    }
    
    public void setLocation(double y, double x) {
        this.y = y;
        this.x = x;
    }

    public boolean hasTextLocation() {
        // Only zero is tested here. Unlike hasLocation, NaN or infinite text coordinates count as
        // present.
        return (yt == 0 || xt == 0) ? false : true;
    }

    public abstract String getName();
    
    public abstract void writeObject(DataOutput dout) throws IOException;

    protected void setBounds(DRectangle rect) {
        dataRect = rect;
    }
    
    /**
     * Writes into the existing rectangle, so holders of getBounds() and any clones see the change.
     * It throws NullPointerException if dataRect was set to null.
     */
    protected void setBounds(double y, double x, double width, double height) {
        dataRect.y = y;
        dataRect.x = x;
        dataRect.width = width;
        dataRect.height = height;
    }

    public DRectangle getBounds() {
        // Returns the live rectangle, not a copy, and it may be null.
        return dataRect;
    }
    
    public DDimension getSize() {
        // Throws NullPointerException if dataRect is null.
        return new DDimension(dataRect.width, dataRect.height);
    }

    public boolean boundsContains(double y, double x) {
        return (dataRect == null) ? false : dataRect.contains(y, x);
    }
    
    public abstract String getClassName();
    
    public abstract String getObjectName();
    
    public String getExceptionableName() {
        // Produces "<class name>: <object name>".
        StringBuffer s = new StringBuffer();
        s.append(getClassName());
        s.append(": ");
        s.append(getObjectName());
        return s.toString();
    }
    
    public abstract String toDebugString();

}
