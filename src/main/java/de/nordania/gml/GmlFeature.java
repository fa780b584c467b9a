/*
 * Builds a feature record from a parsed XML element. parse walks the element's direct children
 * and, by each child's local name, stores it as the feature's name, bounds, position, geometry
 * list or a generic attribute. Children that carry geometry go through parseGeometry, which
 * recurses down GML container elements to the coordinate text and returns points, polygons,
 * collections or a bounding rectangle. The parameter and attribute tables and the geometry list
 * are created on first write, so every read method has to handle them still being null.
 */
package de.nordania.gml;

import de.nordania.geom.DCollection;
import de.nordania.geom.DPoint;
import de.nordania.geom.DPolygon;
import de.nordania.geom.DRectangle;
import de.nordania.geom.GeomElement;
import de.nordania.util.VoidEnumerator;
import de.nordania.xml.XMLElement;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class GmlFeature
{
  /**
   * Created by the first setParameter call, and getParameter answers null until then; parse never
   * fills this table, so parameters only come from callers.
   */
  private Hashtable parameters;
  private Hashtable attributes;
  private Vector geometries;

  private String className;
  private String name;
  private DRectangle bounds;
  private DPoint position;

  public void setClassName(String className) { this.className = className; }
  public String getClassName() { return className; }
  public void setName(String name) { this.name = name; }
  public String getName() { return name; }
  public void setBounds(DRectangle bounds) { this.bounds = bounds; }
  public DRectangle getBounds() { return bounds; }
  public void setPosition(DPoint position) { this.position = position; }
  public DPoint getPosition() { return position; }

  public void setParameter(String key, Object value)
  {
    if (parameters == null) parameters = new Hashtable();
    parameters.put(key, value);
  }
  
  public Object getParameter(String key)
  {
    return parameters != null ? parameters.get(key) : null;
  }

  public void setAttribute(String key, Object value)
  {
    if (attributes == null) attributes = new Hashtable();
    attributes.put(key, value);
  }
  
  public Object getAttribute(String key)
  {
    return attributes != null ? attributes.get(key) : null;
  }
  
  /**
   * Returns the attribute keys, or a VoidEnumerator when no attribute was ever set, so a caller
   * never gets null back.
   */
  public Enumeration attributes()
  {
    return attributes != null ? attributes.keys() : new VoidEnumerator();
  }
  
  public void addGeometry(GeomElement geometry)
  {
    if (geometries == null) geometries = new Vector();
    geometries.addElement(geometry);
  }
  
  public Enumeration geometries()
  {
    return geometries != null ? geometries.elements() : new VoidEnumerator();
  }
  

  /**
   * A later child with the same local name overwrites the earlier name, bounds, position or
   * attribute, while the children of every geographicExtent element accumulate in the geometry
   * list.
   */
  public static GmlFeature parse(XMLElement feature)
    throws Exception
  {
    XMLElement child;
    GmlFeature gmlFeature = new GmlFeature();
    
    gmlFeature.setClassName(parseName(feature.getName()));
    for (Enumeration e = feature.enumerateChildren(); e.hasMoreElements();)
    {
      child = (XMLElement) e.nextElement();
      String name = parseName(child.getName());
      
      // The identifier is kept twice: as the feature name and under its own key in the attribute
      // table.
      if (name.equals("geographicIdentifier"))
      {
        gmlFeature.setName(child.getContent());
        gmlFeature.setAttribute(name, child.getContent());
      }
      else if (name.equals("boundedBy"))
      { gmlFeature.setBounds(parseGeometry(child.getChildrenAt(0)).getBounds()); }
      else if (name.equals("position"))
      {
        // Only the first child is read, and whatever geometry it yields is reduced to its bounding
        // rectangle before the centre is taken.
        DRectangle r = parseGeometry(child.getChildrenAt(0)).getBounds();
        // The centre of the bounds; width runs along y and height along x.
        gmlFeature.setPosition(new DPoint(r.y + r.width / 2, r.x + r.height / 2)); 
      }
      else if (name.equals("geographicExtent"))
      {
        for (Enumeration cs = child.enumerateChildren(); cs.hasMoreElements();)
        {
          GeomElement g = parseGeometry((XMLElement)cs.nextElement());
          gmlFeature.addGeometry(g);
        }
      }
      else
      { gmlFeature.setAttribute(name, child.getContent()); }
    }
        
    return gmlFeature;
  }


  /**
   * Strips everything up to the first colon, so app:name gives name; with no colon, or a colon in
   * the first position, the name is returned unchanged.
   */
  private static String parseName(String name)
  {
    if (name == null) return null;
    int idx = name.indexOf(":");
    return idx > 0 ? name.substring(idx + 1) : name;
  }

  /**
   * Dispatches on the full qualified name, so only the literal gml: prefix is recognised; any
   * other name is printed to standard output and yields null.
   */
  private static GeomElement parseGeometry(XMLElement elem)
  {
    XMLElement child;
    String name = elem.getName();
    int numChildren = elem.countChildren();
    
    if (name.equals("gml:Polygon") || name.equals("gml:MultiPolygon")
     || name.equals("gml:polygonMember") || name.equals("gml:outerBoundaryIs")
     || name.equals("gml:innerBoundaryIs"))
    {
      // A wrapper with a single child collapses to that child's geometry instead of a one-element
      // DCollection.
      if (numChildren == 1) return parseGeometry(elem.getChildrenAt(0));

      DCollection mp = new DCollection();
      for (Enumeration e = elem.enumerateChildren(); e.hasMoreElements();)
      {
        child = (XMLElement) e.nextElement();
        mp.addElement(parseGeometry(child));
      }
      return mp;
    }
    else if (name.equals("gml:LinearRing"))
    {
      if (numChildren == 1) return parseGeometry(elem.getChildrenAt(0));

      DPoint p;
      // Otherwise the points of every child geometry are concatenated, in document order, into one
      // DPolygon.
      DPolygon dp = new DPolygon();
      for (Enumeration e = elem.enumerateChildren(); e.hasMoreElements();)
      {
        GeomElement geom = parseGeometry((XMLElement)e.nextElement());
        for (Enumeration ps = geom.points(); ps.hasMoreElements();)
        {
          p = (DPoint) ps.nextElement();
          dp.addPoint(p);
        }
      }
      return dp;
    }
    else if (name.equals("gml:Envelope"))
    {
      DPoint p;
      DPolygon dp = new DPolygon();
      for (Enumeration e = elem.enumerateChildren(); e.hasMoreElements();)
      {
        GeomElement geom = parseGeometry((XMLElement)e.nextElement());
        for (Enumeration ps = geom.points(); ps.hasMoreElements();)
        {
          p = (DPoint) ps.nextElement();
          dp.addPoint(p);
        }
      }
      // The collected points are used only for their bounds, so the envelope comes back as that
      // rectangle rather than as a polygon.
      return dp.getBounds();
    }
    else if (name.equals("gml:Point"))
    { return parseGeometry(elem.getChildrenAt(0)); }
    else if (name.equals("gml:coordinates"))
    {
      DPolygon dp = new DPolygon();
      
      // Defaults when the attributes are absent: CS separates the values within a tuple, DECIMAL
      // is the decimal mark and TS separates tuples.
      String coordStr = elem.getStringAttribute("CS", ",");
      String coordDecStr = elem.getStringAttribute("DECIMAL", ".");
      String blockStr = elem.getStringAttribute("TS", " ");

      StringTokenizer blocks
        = new StringTokenizer(elem.getContent(), blockStr);

      while (blocks.hasMoreTokens())
      {
        // Only the first character of DECIMAL is replaced, and the replacement happens before the
        // split on CS. With DECIMAL="," and CS=";", the tuple 1,5;2,5 becomes 1.5;2.5 and adds the
        // point (1.5, 2.5).
        String xy = blocks.nextToken().replace(coordDecStr.charAt(0), '.');

        StringTokenizer coords = new StringTokenizer(xy, coordStr);
        // Only the first two values of a tuple are used; a third is ignored, and a tuple with a
        // single value makes StringTokenizer throw NoSuchElementException.
        dp.addPoint(new Double(coords.nextToken().trim()).doubleValue(),
                    new Double(coords.nextToken().trim()).doubleValue());
      }
      return dp;
    }
    else if (name.equals("gml:pos"))
    {
      // Splits on whitespace and takes the first two numbers as one point, so 3.5 7.25 gives (3.5,
      // 7.25).
      StringTokenizer blocks = new StringTokenizer(elem.getContent());
      return new DPoint(new Double(blocks.nextToken()).doubleValue(),
                        new Double(blocks.nextToken()).doubleValue());
    }
    else
    { System.out.println("!Unbekannte Geometrie: " + name); }

    return null;
  }
}
