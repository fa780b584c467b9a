/*
 * Represents a line from start point pa to end point pe, optionally running through intermediate
 * EdbsPunkt vertices kept in a lazily created Vector, together with r, a byte adG, folie, oska and
 * the strings objRechts and objLinks. Every shorter constructor delegates to the full one, filling
 * in null strings, zero folie and oska, and defGeom true. equals and hashCode treat a line and its
 * reversed copy as the same line, so hashed collections of EdbsLinie match a line whichever
 * direction it was read in.
 */
package de.nordania.alk;

import java.util.Vector;

public class EdbsLinie
{

  EdbsPunkt pa;
  EdbsPunkt pe;
  int r;
  boolean isOv;
  byte adG;
  int folie;
  int oska;
  String objRechts;
  String objLinks;
  /**
   * Intermediate vertices in order from pa towards pe; stays null until addPoint is first called,
   * so read it through points() and hasPoints().
   */
  Vector points;
  boolean defGeom = true;

  public EdbsLinie()
  {
    super();
  }


  // *******************************************************************
  //   CONSTRUCTORS
  // *******************************************************************

  /**
   * Erzeugt eine neue Linie
   **/
  public EdbsLinie(EdbsPunkt pa, EdbsPunkt pe)
  {
    this(pa, pe, 0, 0, null, null, 0, 0, true);
  }

  /**
   * Erzeugt eine neue Linie
   **/
  public EdbsLinie(EdbsPunkt pa, EdbsPunkt pe, int r, int ad)
  {
    this(pa, pe, r, ad, null, null, 0, 0, true);
  }

  /**
   * Erzeugt eine neue Linie
   **/
  public EdbsLinie(EdbsPunkt pa, EdbsPunkt pe, int r, int ad, int folie, int oska, boolean defGeom)
  {
    this(pa, pe, r, ad, null, null, folie, oska, defGeom);
  }

  /**
   * Erzeugt eine neue Linie
   **/
  public EdbsLinie(EdbsPunkt pa, EdbsPunkt pe, int r, int ad, String objRechts, String objLinks)
  {
    this(pa, pe, r, ad, objRechts, objLinks, 0, 0, true);
  }

  /**
   * Erzeugt eine neue Linie
   **/
  public EdbsLinie(EdbsPunkt pa, EdbsPunkt pe, int r, int ad, String objRechts, String objLinks, int folie, int oska)
  {
    this(pa, pe, r, ad, objRechts, objLinks, folie, oska, true);
  }

  /**
   * Erzeugt eine neue Linie
   **/
  public EdbsLinie(EdbsPunkt pa, EdbsPunkt pe, int r, int ad, String objRechts, String objLinks, int folie, int oska, boolean defGeom)
  {
    this.pa = pa;
    this.pe = pe;
    this.r = r; // Radius
    // The narrowing cast keeps only the low eight bits, so an ad of 300 is stored as 44.
    adG = (byte)ad;
    this.objRechts = objRechts;
    this.objLinks = objLinks;
    this.folie = folie; // Layer der Linie
    this.oska = oska; // Objektschlüssel
    this.defGeom = defGeom;
  }


  // *******************************************************************
  //   EQUALS, HASHCODE
  // *******************************************************************

  public int hashCode()
  {
    // A sum does not depend on order, so a reversed line with swapped endpoints gets the same
    // hash, as equals requires; both endpoints must be non-null here.
    return getPa().hashCode() + getPe().hashCode();
  }

  public boolean equals(Object o)
  {
    if (o instanceof EdbsLinie) {
      EdbsLinie linie = (EdbsLinie)o;
      if (getPa().equals(linie.getPa()) && getPe().equals(linie.getPe()) &&
        points() == linie.points() && r == linie.r) {
        for (int i = 0; i < points(); i++)
          if (!pointAt(i).equals(linie.pointAt(i)))
            return false;
        return true;
      }
      // Reversed direction: with pa and pe swapped, the sign of r flips and the vertices are
      // compared back to front, e.g. A to B via [P1,P2] with r 5 equals B to A via [P2,P1] with r
      // -5.
      if (getPa().equals(linie.getPe()) && getPe().equals(linie.getPa()) && points() == linie.points() && r == -linie.r) {
        for (int i = 0; i < points(); i++)
          if (!pointAt(i).equals(linie.pointAt(linie.points() - 1 - i)))
            return false;
        return true;
      }
      return false;
    }
    return false;
  }


  // *******************************************************************
  //   ACCESS
  // *******************************************************************

  public EdbsPunkt getPa()
  {
    return pa;
  }

  public EdbsPunkt getPe()
  {
    return pe;
  }

  public int getRadius()
  {
    return r;
  }

  public boolean isOverClock()
  {
    return isOv;
  }

  public int getFolie()
  {
    return folie;
  }

  public int getOska()
  {
    return oska;
  }

  public boolean isDefGeom()
  {
    return defGeom;
  }

  public String getRight()
  {
    return objRechts;
  }

  public String getLeft()
  {
    return objLinks;
  }

  /**
   *
   * Return next point after starting point.
   * @return EdbsPunkt
   */

  public EdbsPunkt getNextAfterStart()
  {
    // Without intermediate vertices the neighbour of the start is the end point itself;
    // getLastBeforeEnd mirrors this with pa.
    return hasPoints() ? (EdbsPunkt)points.firstElement() : pe;
  }

  /**
   *
   * Return next point before end point.
   * @return EdbsPunkt
   */

  public EdbsPunkt getLastBeforeEnd()
  {
    return hasPoints() ? (EdbsPunkt)points.lastElement() : pa;
  }

  public boolean hasPoints()
  {
    return points != null && points.size() > 0;
  }

  public int points()
  {
    return points == null ? 0 : points.size();
  }

  /**
   * No bounds or null check here; callers keep i below points(), as equals does.
   */
  public EdbsPunkt pointAt(int i)
  {
    return (EdbsPunkt)points.elementAt(i);
  }

  public void addPoint(EdbsPunkt p)
  {
    if (points == null)
      points = new Vector(5);
    points.addElement(p);
  }


  // *******************************************************************
  //   UTILS
  // *******************************************************************

  public String toString()
  {
    return "<" + pa + "|" + pe + ">" + objRechts + "|" + objLinks + "|" + oska + "|" + points();
  }

}
