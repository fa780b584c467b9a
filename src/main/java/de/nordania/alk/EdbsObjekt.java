/*
 * Holds a located object (coordinates, folie, oska, typ, nr and name) and, as a Vector subclass,
 * whatever elements callers add. Named attributes live in a singly linked chain of ListAttribute
 * nodes starting at att: setAttribute replaces a value in place or appends a node at the tail, so
 * names stay unique and keep insertion order. getAttribute and removeAttribute walk the chain from
 * the head, and attributes() enumerates it from the same head.
 */
package de.nordania.alk;

import de.nordania.util.Attributable;
import de.nordania.util.ListAttribute;
import de.nordania.util.ListAttributeEnumerator;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

public class EdbsObjekt extends Vector implements Attributable
{

  long x;
  long y;
  int folie;
  int oska;
  int iOska;
  int w;
  char typ;
  byte adI;
  byte adG;
  String nr;
  String name;
  String text;
  /**
   * Head of the attribute chain; null means no attributes, which is what hasAttributes reports.
   */
  ListAttribute att;

  public EdbsObjekt()
  {
    super();
  }

  public EdbsObjekt(long x, long y, int folie, int oska, char typ, String nr, String name)
  {
    this.x = x;
    this.y = y;
    this.folie = folie;
    this.oska = oska;
    this.typ = typ;
    this.nr = nr;
    this.name = name;
  }


  /*****************************************************************************\
   *                                                                           *
   *                             A C C E S S                                   *
   *                                                                           *
  \*****************************************************************************/

  public String getNumber()
  {
    return nr;
  }

  public long getX()
  {
    return x;
  }

  public long getY()
  {
    return y;
  }

  public int getFolie()
  {
    return folie;
  }

  public int getOska()
  {
    return oska;
  }

  public char getTyp()
  {
    return typ;
  }

  /**
   * Returns the same field nr as getNumber.
   */
  public String getNummer()
  {
    return nr;
  }

  public String getName()
  {
    return name;
  }

  public String getText()
  {
    return text;
  }


  /*****************************************************************************\
   *                                                                           *
   *                             A T T R I B U T E                             *
   *                                                                           *
  \*****************************************************************************/

  // => Attributable

  public Object getAttribute(final String attrName) throws NoSuchElementException
  {
    ListAttribute a = att;
    while (a != null)
    {
      if (a.getName().equals(attrName))
        return a.getValue();
      a = a.getNext();
    }
    // An absent name throws rather than returning null, unlike removeAttribute, so a stored null
    // value stays distinguishable from a missing one.
    throw new NoSuchElementException("EdbsObject");
  }

  /**
   * Walks until it reaches either a node with the same name or the last node, so each call visits
   * the chain at most once.
   */
  public Object setAttribute(final String attrName, final Object attrValue)
  {
    if (att==null)
    {
      // 1. Attribut wird hinzugefügt
      att = new ListAttribute(attrName, attrValue);
    }
    else
    {
      ListAttribute a = att;
      while (a != null)
      {
        if (a.getName().equals(attrName))
        {
          // 2. vorhandener Wert fliegt raus
          Object old = a.getValue();
          a.setValue(attrValue);
          // Returns the replaced value; a null return means either a newly added attribute or a
          // previous null value.
          return old;
        }
        else if (a.getNext() == null)
        {
          // 3. neues Attribut kommt hinten dran
          a.setNext(new ListAttribute(attrName, attrValue));
          return null;
        }
        a = a.getNext();
      }
    }
    return null;
  }

  public Object removeAttribute(final String attrName)
  {
    // Keine Attribute vorhanden
    if (att == null)
      return null;

    // 1.) Erstes Element raus
    if (att.getName().equals(attrName))
    {
      Object old = att.getValue();
      att = att.getNext();
      return old;
    }

    // 2.) Element irgendwo raus
    ListAttribute a = att;
    // a trails n by one node so that n can be unlinked by pointing a past it.
    ListAttribute n = att.getNext();
    while (n != null)
    {
      if (n.getName().equals(attrName))
      {
        a.setNext(n.getNext());
        return n.getValue();
      }
      a = n;
      n = n.getNext();
    }

    // 3.) Nicht da
    return null;
  }

  // hasAttributes() , attributes()

  public Enumeration attributes()
  {
    // The enumeration starts at the current head; with att null it is given null.
    return new ListAttributeEnumerator(att);
  }

  public boolean hasAttributes()
  {
    return (att != null);
  }

}
