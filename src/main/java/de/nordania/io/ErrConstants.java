/*
 * Turns points, lines, polygons and collections into short text for messages, with y printed
 * before x in each pair, and holds the integer codes and keyword strings for message kinds. The
 * collection form walks its elements and hands each to the matching overload, recursing into
 * nested collections.
 */
package de.nordania.io;

import de.nordania.geom.DCollection;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.geom.DPolygon;
import de.nordania.text.IFormat;

import java.util.Enumeration;

/**
 * Hilfsklasse um Fehlermeldungen auszugeben.
 *
 */
public class ErrConstants
{
  public static final int UNKNOWN = 0;
  public static final int ERROR   = 1;
  public static final int LOC     = 2;
  public static final int ELEM    = 3;
  public static final int TEXT    = 4;

  public static final String S_FATAL   = "FATAL";
  public static final String S_ERROR   = "ERROR";
  public static final String S_WARNING = "WARNING";
  public static final String S_MESSAGE = "MESSAGE";
  public static final String S_LOC     = "LOC";
  public static final String S_ELEM    = "ELEM";
  public static final String S_TEXT    = "TEXT";
  public static final String S_END     = "END";

  public static final String toString(DPoint p)
  {
    StringBuffer rc = new StringBuffer();
    rc.append("P(");
    // Written y first, so a point with y=5 and x=2 prints as P(5…,2…) with the f_3 formatting.
    rc.append(IFormat.f_3.format(p.y).toString());
    rc.append(',');
    rc.append(IFormat.f_3.format(p.x).toString());
    rc.append(')');
    return rc.toString();
  }

  public static final String toString(DLine l)
  {
    StringBuffer rc = new StringBuffer();
    rc.append("L(");
    rc.append(IFormat.f_3.format(l.ya).toString());
    rc.append(',');
    rc.append(IFormat.f_3.format(l.xa).toString());
    rc.append(',');
    rc.append(IFormat.f_3.format(l.ye).toString());
    rc.append(',');
    rc.append(IFormat.f_3.format(l.xe).toString());
    rc.append(')');
    return rc.toString();
  }

  public static final String toString(DPolygon a)
  {
    StringBuffer rc = new StringBuffer();
    rc.append("A(");
    // Each point adds y then x, and points are also joined by plain commas, so a two-point polygon
    // reads A(y0,x0,y1,x1); with npoints of 0 the result is A().
    for (int i=0; i<a.npoints; i++)
    {
      if (i != 0) rc.append(',');
      rc.append(IFormat.f_3.format(a.ypoints[i]).toString());
      rc.append(',');
      rc.append(IFormat.f_3.format(a.xpoints[i]).toString());
    }
    rc.append(')');
    return rc.toString();
  }

  public static final String toString(DCollection c)
  {
    StringBuffer rc = new StringBuffer();
    Object o;
    Enumeration e = c.elements();
    boolean colon = false;
    while (e.hasMoreElements())
    {
      o = e.nextElement();

      // From the second element on, "; " is inserted even when the element before matched no type
      // and added no text.
      if (colon == true) rc.append("; ");
    
      if (o instanceof DPoint)
        rc.append(toString((DPoint) o));

      if (o instanceof DLine)
        rc.append(toString((DLine) o));

      if (o instanceof DPolygon)
        rc.append(toString((DPolygon) o));

      // Nested collections recurse without brackets, so their items run on inline; an empty
      // collection yields an empty string.
      if (o instanceof DCollection)
        rc.append(toString((DCollection) o));

      colon = true;
    }
    return rc.toString();
  }

  public static final String toString(String s)
  {
    // Newlines become a literal backslash-n, so the message stays on one line.
    return s.replace("\n", "\\n");
  }
}
