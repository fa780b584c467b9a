package de.nordania.geom;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Stellt ein geometrische Gebilde dar, das aus mehreren geometrischen Elementen
 * bestehen kann.
 * <p>
 * Aufgrund der geeignet implementierten Methoden koennen <b>DCollection </b>und
 * die enthaltenen geometrischen Elemente sich gegenseitig schneiden, in
 * <b>DCollection </b> enthalten sein usw.
 * <p>
 * Somit laesst sich z.B. testen, ob ein geographisches Objekt (z.B. Rechteck)
 * komplett in der Umgrenzung eines Gebietes (<b>DCollection </b> von Polylinien,
 * d.h. Polygon fuer sich (!), der dann evtl. in mehrere Polynlinien
 * 'zerrupft') liegt.
 */

public class DCollection extends Vector 
                         implements GeomElement 
{
  /**
   * Default Konstruktor
   */
  public DCollection() {
    // Default initial capacity of two elements.
    this(2);
  }
  
  /**
   * 
   * @param initialCapacity
   */
  public DCollection(int initialCapacity) {
    super(initialCapacity);
  }

  /**
   * Merges the bounds of the elements into one box that encloses them all, and returns null for an
   * empty collection.
   */
  public DRectangle getBounds() {
    Enumeration e;
    GeomElement ge;
    DRectangle unionBounds = null;

    for (e = elements(); e.hasMoreElements();) {
      ge = (GeomElement) e.nextElement();

      if (unionBounds == null)
        unionBounds = new DRectangle(ge.getBounds());
      else
        unionBounds.add(ge.getBounds());
    }

    return unionBounds;
  }

  /**
   * Liefert nacheinander die Punkte aller enthaltenen Elemente.
   */
  public Enumeration points() {
    return new java.util.Enumeration () {
              int i = 0; //die ite element von DCollection.
              boolean hasMore = false; //ob aktuelle ueberhaupt was besitzt
              // Set up at construction so that the first non-empty element is found at once.
              Enumeration el = nextEl(); //aktuelle Enumeration.
 
              private java.util.Enumeration nextEl() {
                 // Elements with no points are skipped.
                 while (i < size()) {
                    Enumeration nEl = ((GeomElement) elementAt(i)).points();
                    if (nEl.hasMoreElements()) {
                       hasMore = true;
                       i++;
                       return nEl;
                    }
                    // The element index is advanced past every element asked, so the next call
                    // to nextEl starts with the following element.
                    i++;
                 }
                 return null;
              }

              public boolean hasMoreElements() {
                 // Returns false when every element is used up or none had points.
                 if (el == null || el.hasMoreElements() == false) {
                    return false;
                 }
                 return hasMore;
              }

              public Object nextElement() {
                 if (hasMore == false) {
                    throw new NoSuchElementException("DCollection Enumeration");
                 }
                 Object obj = el.nextElement();
                 // Moves on as soon as the current element is used up, so hasMoreElements stays
                 // correct.
                 if (el.hasMoreElements() == false) {
                    el = nextEl();
                 }
                 
                 return obj;
              }
           }; 
  }

  public double getLength() {
    Enumeration e;
    double result = 0d;

    // The sum of the element lengths; an empty collection gives 0.
    for (e = elements(); e.hasMoreElements();)
      result += ((GeomElement) e.nextElement()).getLength();

    return result;
  }
}
