/*
 * Represents a map object identified by an integer object number, with an optional name and a
 * display class label, whose geometry is the collection of child elements inherited from GObject.
 * initGeom derives the bounding box and reference point from those children while they are still
 * unset, and equals and compareTo order objects by number alone. writeObject and readObject share
 * one binary layout for position, text position, sheet and type attributes, text angle, number and
 * name. drawObject adds background, foreground and hash point around the inscription when
 * printing, and drawInscription reuses static text objects and hands a multi-line description to
 * an ErrorObject.
 */
package de.nordania.kafplot;

import de.nordania.awt.ExceptionList;
import de.nordania.awt.IGraphics;
import de.nordania.geom.DPoint;
import de.nordania.geom.DRectangle;
import de.nordania.geom.GeomElement;
import de.nordania.kafplot.io.KafPlotIOConstants;
import de.nordania.lang.Exceptionable;
import de.nordania.text.IFormat;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class GeoObject extends GObject
    implements PaintObject, de.nordania.util.Comparable, Exceptionable, Messager
{
   // Objektnummer
   private int id;

   // Namensangabe
   private String name;

   // alternative Klassenbezeichnung
   private String className;

   public GeoObject()
   {
      this.id = 0;
      this.className = null;
      this.name = null;
   }

   /**
    * Linienvorgabewerte.
    */
   public LinieParameter getLineDefaults()
   {
      return LinieParameter.VOID;
   }

   /**
    * Erzeugt die Geometrie
    */
   public void initGeom()
   {
      DRectangle rc = this.getBounds();
      // Bounds that are all zero count as not yet computed; only then, and only with at least one
      // child, are they rebuilt from the children.
      if (rc.y == 0.0
          && rc.x == 0.0
          && rc.height == 0.0
          && rc.width == 0.0
          && this.size() > 0)
      {
         // Starting minima at MAX_VALUE and maxima at -MAX_VALUE lets the first child's box
         // replace them outright.
         double minY = java.lang.Double.MAX_VALUE,
             minX = java.lang.Double.MAX_VALUE;
         double maxY = -java.lang.Double.MAX_VALUE,
             maxX = -java.lang.Double.MAX_VALUE;
         Enumeration e = this.elements();
         while (e.hasMoreElements())
         {
            rc = ((GeomElement) e.nextElement()).getBounds();
            minY = Math.min(minY, rc.y);
            minX = Math.min(minX, rc.x);
            maxY = Math.max(maxY, rc.y + rc.height);
            maxX = Math.max(maxX, rc.x + rc.width);
         }
         // Arguments go as y, x, height, width; e.g. children spanning y 10 to 30 and x 5 to 9
         // give (10, 5, 20, 4).
         this.setBounds(
             minY,
             minX,
             maxY - minY,
             maxX - minX);
         // Re-read so the centre step below uses the union just computed rather than the last
         // child's box.
         rc = this.getBounds();
      }

      // A reference point at exactly 0,0 is treated as unset and moved to the box centre, y=20 and
      // x=7 for the box above; with no children and zero bounds it stays at 0,0.
      if (this.y == 0.0 && this.x == 0.0)
      {
         this.y = rc.y + rc.height / 2.0;
         this.x = rc.x + rc.width / 2.0;
      }
   }

   /**
    * Für das Objekt in den Bereichen der überlagerten Folien zeichnen.
    */
   public boolean defMultiArea()
   {
      return true;
   }


   /**
    * Eine Objektnummer vorhanden?
    */
   public boolean isVoid()
   {
      return this.id == 0;
   }

   /**
    * Vergleicht, ob die Objektnummern gleich sind.
    */
   public boolean equals(Object o)
   {
      // Objects with the same number are equal even if names or geometry differ, and all
      // unnumbered objects (id 0) are equal to each other.
      if (o instanceof GeoObject)
         return this.compareTo(o) == 0;
      else
         return false;
   }

   /**
    * Vergleicht die Objektnummer mit der Objektnummer eines zweiten GeoObjekt-Objektes.
    */
   public int compareTo(Object o)
   {
      // The cast throws ClassCastException for anything that is not a GeoObject; the result is -1,
      // 0 or 1 by object number.
      GeoObject go = (GeoObject) o;
      if (this.id == go.id)
         return 0;
      else if (this.id > go.id)
         return 1;
      else
         return -1;
   }

   // --- Namen ---

   /**
    * Setzt den Namen des Objektes.
    * @param name Namen des Objektes
    */
   public void setName(String name)
   {
      this.name = name;
   }

   /**
    * Gibt den Namen des Objektes oder null.
    * @return Namen
    */
   public String getName()
   {
      return this.name;
   }

   /**
    * Löscht den Namen des Objektes.
    */
   public void deleteName()
   {
      this.name = null;
   }

   /**
    * Katasternachweislinien
    */
   public Vector getKatasterNachweisLinien(ExceptionList exc)
   {
      // Always returns a new empty vector.
      return new Vector(1);
   }


   // --- Ausgabe ---

   /**
    * Gibt die EIGENSCHAFTEN des Objektes als DatLine zurück
    */
   public final String toDatLine()
   {
      return "Geo";
   }

   /**
    * Schreibt das Objekt auf einen Datenstrom.
    */
   public void writeObject(DataOutput ds) throws IOException
   {
      // Geometrie
      ds.writeDouble(this.y);
      ds.writeDouble(this.x);
      // A flag byte tells readObject whether a text position follows: 0 when yt and xt are both
      // zero, otherwise 8 followed by yt and xt.
      if (this.yt == 0.0 && this.xt == 0.0)
         ds.writeByte(0);
      else
      {
         ds.writeByte(8);
         ds.writeDouble(this.yt);
         ds.writeDouble(this.xt);
      }

      // Attribute
      ds.writeShort(this.getFolie());
      ds.writeShort(this.getOska());

      // Textwinkel
      ds.writeFloat(this.getTextAngle());

      // Nummer
      ds.writeInt(this.id);

      // Namensangabe
      KafPlotIOConstants.writeString(ds, this.name);

      // Reserve
      ds.writeByte(0);
   }

   /**
    * Liest das Objekt von einem Datenstrom.
    */
   public static GeoObject readObject(DataInput ds) throws IOException
   {
      // Reads the fields in the same order writeObject writes them; className and child elements
      // are not in the stream, so the result has the default class label and no children are added
      // here.
      GeoObject go = new GeoObject();
      // Geometrie
      go.y = ds.readDouble();
      go.x = ds.readDouble();
      byte n = ds.readByte();
      // Any non-zero flag means a text position follows; with 0, yt and xt stay as the new object
      // has them.
      if (n != 0)
      {
         go.yt = ds.readDouble();
         go.xt = ds.readDouble();
      }

      // Attribute
      go.setFolie(ds.readShort());
      go.setOska(ds.readShort());

      // Textwinkel
      go.setTextAngle(ds.readFloat());

      // Nummer
      go.id = ds.readInt();

      // Namensangabe
      go.name = KafPlotIOConstants.readString(ds);

      // Reserve
      ds.readByte();

      return go;
   }

   public Message getMessage()
   {
      // Yields "class: name"; a null name is appended by StringBuffer as the text null.
      StringBuffer sb = new StringBuffer();
      sb.append(this.getClassName());
      sb.append(": ");
      sb.append(this.getName());
      return new Message(this, sb.toString());
   }

   /**
    * Setzt eine alternative Klassenbezeichnung.
    * @param className Klassenbezeichnung
    */
   public void setClassName(String className)
   {
      this.className = className;
   }

   /**
    * Liefert eine alternative Klassenbezeichnung.
    * @return Klassenbezeichnung (Standard "GeoObjekt")
    */
   public String getClassName()
   {
      return this.className != null ? this.className : "GeoObjekt";
   }

   /**
    * Informative Bezeichung
    */
   public String getObjectName()
   {
      StringBuffer sb = new StringBuffer();
      // Each part is optional: the number only when non-zero, the Y and X pair with three decimals
      // only when hasLocation, the name only when set; without a number the result starts with a
      // space.
      if (this.id != 0)
         sb.append(IFormat.i.format(this.id).toString());
      if (this.hasLocation())
      {
         sb.append(" Y=");
         sb.append(IFormat.f_3.format(this.y).toString());
         sb.append(" X=");
         sb.append(IFormat.f_3.format(this.x).toString());
      }
      if (this.name != null)
      {
         sb.append(" N=");
         sb.append(this.getName());
      }
      return sb.toString();
   }

   /**
    * eine Debug-Beschreibung.
    */
   public String toDebugString()
   {
      return getClassName() + ": " + getObjectName();
   }


   // --- Zeichnen ---


   private static final Text text = new Text(2, 2, null, 0, 0, 0, Text.CENTER_UM, Text.RAHMEN_OHNE);
   private static final TextSymbol sym = new TextSymbol(text, new Point());
   /**
    * Passed to getGraphicPoint to receive the screen position of the name label.
    */
   private static final Point p = new Point();

   public void drawObject(IGraphics ig, boolean selected, boolean print)
   {
      if (!this.isVisible())
         return;

      // Background, foreground and hash point are drawn only when printing; on screen only the
      // inscription is drawn.
      if (print)
         drawBackground(ig, selected, print);

      if (print)
         drawForeground(ig, selected, print);

      drawInscription(ig, selected, print);
      if (print)
         drawHashpoint(ig, selected, print);
   }

   public void drawForeground(IGraphics ig, boolean selected, boolean print)
   {
      Enumeration e = this.elements();
      Object o;
      while (e.hasMoreElements())
      {
         o = e.nextElement();
         // Children that are not GeomElement instances are skipped.
         if (o instanceof GeomElement)
            ig.drawGeomElement((GeomElement) o);
      }
   }

   public void drawBackground(IGraphics ig, boolean selected, boolean print)
   {
      Enumeration e = this.elements();
      while (e.hasMoreElements())
      {
         e.nextElement();
      }
   }

   public void drawInscription(IGraphics ig, boolean selected, boolean print)
   {
      if (!this.isVisible())
         return;

      Graphics g = ig.getGraphics();
      g.setColor(Color.black);

      double y = this.y, x = this.x;
      // Geometry counts as present only if both coordinates are non-zero; otherwise the
      // description is placed at the configured graphics centre and marked as having no geometry.
      boolean r = (y != 0.0 && x != 0.0);
      if (!r)
      {
         y = KafPlotProperties.getGrafikCenter().y;
         x = KafPlotProperties.getGrafikCenter().x;
      }

      // The name label uses the object's own position, not the fallback, and is painted only when
      // that position lies inside the area covered by ig.
      if (name != null && this.hasLocation() &&
          ig.contains(this.y, this.x))
      {
         text.text = this.name;
         text.setTextWinkel(this.getTextAngle());
         sym.t = text;
         sym.p = ig.getGraphicPoint(this.y, this.x, p);
         sym.paint(g);
      }

      StringBuffer sb = new StringBuffer();
      sb.append(this.getClassName());
      if (this.getName() != null)
      {
         sb.append(": ");
         sb.append(this.getName());
      }
      sb.append("\n");

      if (!r)
         sb.append("  ohne Geometrie!\n");
      // Each attribute adds an indented "key: value" line; the loop's local name shadows the
      // field.
      for (Enumeration e = this.attributes();
           e.hasMoreElements(); )
      {
         String name = (String) e.nextElement();
         sb.append("  ");
         sb.append(name);
         sb.append(": ");
         sb.append(this.getAttribute(name));
         sb.append("\n");
      }

      // The collected text and the chosen position are handed to a new ErrorObject, whose
      // drawInscription renders them.
      new ErrorObject(new DPoint(y, x),
          null,
          "GeoObject",
          sb.toString()).drawInscription(ig, selected, print);
   }

}
