package de.nordania.kafplot;

import de.nordania.awt.IGraphics;
import de.nordania.awt.IViewport;
import de.nordania.geom.DDimension;
import de.nordania.geom.DPoint;
import de.nordania.geom.DPolygon;
import de.nordania.geom.DRectangle;
import de.nordania.kafplot.event.DataBaseEvent;
import de.nordania.kafplot.event.DataBaseListener;
import de.nordania.text.IFormat;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Lage eines Bildes mit allen Eigenschaften, die zur Georeferenzierung notwendig sind.
 */

public class GeoImageLocation extends InputObject implements DataBaseListener {

   // Variablen:

   //Ausschnitt aus dem Bild mit 4 Eckpunkten
   private Rectangle clip = null;

   private Point anchor = null;

   // Mögliche Eingabemodi
   public static final int INPUT_LOCATION = 1;
   public static final int INPUT_CONTROLS = 2;
   public static final int INPUT_CLIP = 3;
   public static final int INPUT_MOVE = 4;
   public static final int INPUT_RESIZE = 5;

   // Aktueller Eingabemodus
   private int inputMode = INPUT_CONTROLS;


   // Array für Passpunkte des Bildes
   private Vector<ImageControlPoint> PP;

   // Minimale, maximale und mittlere Restklaffe der Passpunkte
   // nach der Transformation des Bildes
   private double minRs, maxRs, midRs;

   // Koordinaten des GeoImages
   private double x, y;
   // Drehwinkel in [rad]
   private double r;
   // Skalierung
   private double scale;

   // Drehpunkt
   private double centerX, centerY;

   // Zuletzt eingegebener Punkt in Weltkoordinaten
   private DPoint transpPoint;

   // Aktuell in Eingabe befindlicher Passpunkt
   private ImageControlPoint currentPoint;

   GeoImage parent = null;

   // Konstruktor
   public GeoImageLocation (GeoImage parent) {
      PP = new Vector<ImageControlPoint>();
      this.parent = parent;
      if (parent == null) {
         throw new NullPointerException (getClassName () + " mit leerem Image");
      }
      init ();
   }

   public boolean isModifiable () {
      // zum Beispiel bei WMS etc. sind Änderungen nicht erlaubt
      return !(parent instanceof WmsGeoImage);
   }
   // Immer sichtbar
   @Override
   public boolean isVisible () {
      return true;
   }

   // Setzt den Eingabemodus mit Zuruecksetzen von temporaeren Variablen wie step
   public void setInputMode (int inputMode) {
      this.inputMode = inputMode;
      step = 0;
      // Clip fuer den Eingabemodus auf null setzen
      clip = null;
      anchor = null;
      transpPoint = null;
      currentPoint = null;
   }
   // Abfragen des Eingabemodus
   public int getInputMode () {
      return inputMode;
   }

   public void setParent (GeoImage parent) {
      this.parent = parent;
   }

   public GeoImage getParent () {
      return parent;
   }

   @Override
   public boolean equals (Object o) {
      if (o != null && o instanceof GeoImageLocation) {
         GeoImageLocation g = (GeoImageLocation) o;
         return (y == g.y && x == g.x && r == g.r && scale == g.scale);
      } else {
         return false;
      }
   }

   public boolean hasLocation () {
      return (scale != 0.0);
   }

   // setzt Lage in weltkoordinaten
   public void setLocation (double y, double x) {
      this.y = y;
      this.x = x;
   }

   // bewegt location
   public void moveLocation (double dy, double dx) {
      if (dy == 0.0 && dx == 0.0) {
         return;
      }
      y += dy;
      x += dx;
   }

   // rotiert das Geoimage um centerX/Y
   public void rotate (double r_add) {
      if (r_add == 0.0) {
         return;
      }
      // Rotationspunkt vorbereiten
      if (centerY == 0.0 && centerX == 0.0) {
         // ohne Drehpunkt wird um die Bildmitte gedreht
         DPoint p = transform (parent.getWidth () / 2, parent.getHeight () / 2);
         centerY = p.y;
         centerX = p.x;
      }
      // The origin (y, x) is rotated about the centre by r_add so that the centre stays fixed
      // while the angle changes by the same amount.
      double dY = y - centerY;
      double dX = x - centerX;
      double r = Math.sqrt (dY * dY + dX * dX);
      double phi = Math.atan2 (dY, dX) + r_add;
      // Dann den Punkt um den Mittelpunkt drehen
      y = centerY + r * Math.sin (phi);
      x = centerX + r * Math.cos (phi);
      // Dann noch auf den neuen Winkel setzen
      this.r += r_add;
   }

   public double getRotateOfPixel () {
      // Angle that moves a point at half the longer image side by about one pixel; for a 2000 x
      // 1000 image this is atan2(1, 1000), roughly 0.001 rad.
      return Math.atan2 (1.0, Math.max (parent.getWidth (), parent.getHeight ()) / 2.0);
   }

   public void setLocation (DPoint p) {
      setLocation (p.y, p.x);
   }
   public DPoint getLocation () {
      return new DPoint (y, x);
   }

   public double getY () {
      return y;
   }
   public double getX () {
      return x;
   }

   public void setAngle (double r) {
      this.r = r;
   }

   public double getAngle () {
      return r;
   }

   public void setScale (double scale) {
      this.scale = scale;
   }

   public double getScale () {
      return scale;
   }


   @Override
   public DDimension getSize () {
      return new DDimension (getWidth (), getHeight ());
   }

   public double getWidth () {
      return parent.getWidth () * scale;
   }
   public double getHeight () {
      return parent.getHeight () * scale;
   }

   public double getMinRs () {
      return minRs;
   }
   public double getMaxRs () {
      return maxRs;
   }
   public double getMidRs () {
      return midRs;
   }

   public DPoint getGravityCentre () {
      return new DPoint (centerY, centerX);
   }

   /**
    * dataBaseUpdated:
    * Ändert sich der Datenbestand, müssen angemeldete Objekte reagieren.
    * Hier betrifft dies allein die Transformationen.
    * Dabei werden "leere" Passpunkte entfernt.
    */
   @Override
   public void dataBaseUpdated (DataBaseEvent event) {
      ImageControlPoint imgKP;
      Punkt pkt;
      // Alle transformationspunkte auf "Leerheit" überprüfen
      for (int i = PP.size () - 1; i >= 0; i--) {
         imgKP = PP.elementAt (i);
         // Control points whose number no longer exists in DataBase.P are dropped; the rest are
         // rebound to the current point object so moved points are picked up by transform().
         pkt = (Punkt) DataBase.P.get (imgKP.getNr ());
         if (pkt == null) {
            // Existiert der geforderte Passpunkt nicht mehr
            PP.removeElementAt (i);
         } else {
            // Sicherstellen, dass ein aktuelles Punktobjekt in der
            // Datenbank verwendet wird.
            imgKP.setPunkt (pkt);
         }
      }
      // Transformationsdaten an eventuelle bewegte und ausgedünnte Punkte anpassen.
      transform ();
   }

   @Override
   public String toString () {
      return "GeoImageLocation: y=" + IFormat.f_3.format (y) + " x=" + IFormat.f_3.format (x) +
             " w=" + IFormat.f_3.format (getWidth ()) + " h=" + IFormat.f_3.format (getHeight ());
   }
   @Override
   public int dataMode () {
      return 2;
   }
   @Override
   public int steps () {
      if (inputMode == INPUT_CLIP) {
         return 2;
      } else if (inputMode == INPUT_MOVE) {
         return 1;
      } else if (inputMode == INPUT_RESIZE) {
         return 1;
      } else {
         // Control and location input never finish by step count; isReady decides instead.
         return Integer.MAX_VALUE;
      }
   }
   @Override
   public int need () {
      if (inputMode == INPUT_CLIP) {
         return 32;
      } else if (inputMode == INPUT_MOVE) {
         return 32;
      } else if (inputMode == INPUT_RESIZE) {
         return 32;
      } else if (inputMode == INPUT_CONTROLS) {
         return 64;
      } else if (inputMode == INPUT_LOCATION) {
         // In INPUT_LOCATION even steps expect an image point and odd steps expect a control
         // point, so the requested input type alternates.
         return step % 2 == 0 ? 32 : 64;
      } else {
         return 0;
      }
   }

   @Override
   public boolean accept (Object o) {
      if (inputMode == INPUT_CONTROLS) {
         // Bei der Passpunktauswahl nur valide Passpunkte akzeptieren
         if (o instanceof Punkt) {
            ImageControlPoint imgKP;
            Enumeration e = PP.elements ();
            while (e.hasMoreElements ()) {
               imgKP = (ImageControlPoint) e.nextElement ();
               if (imgKP.isValid () && imgKP.getPunkt () == o) {
                  return true;
               }
            }
            return false;
         }
      }
      return true;
   }

   @Override
   public void setObject (Object o, boolean sure) {
      DPoint p;
      if (inputMode == INPUT_CLIP) {
         if (step == 0 && o instanceof DPoint) {
            // The first corner is converted to pixel coordinates and clamped to the image, so the
            // clip always starts inside [0, width] x [0, height].
            p = inverse ((DPoint) o);
            p.x = Math.max (0.0, p.x);
            p.y = Math.max (0.0, p.y);
            p.x = Math.min (parent.getWidth (), p.x);
            p.y = Math.min (parent.getHeight (), p.y);
            clip = new Rectangle ( (int) Math.rint (p.x),
                                  (int) Math.rint (p.y), 0, 0);
            if (sure) {
               step++;
            }
         } else if (step == 1 && o instanceof DPoint) {
            p = inverse ((DPoint) o);
            // Width and height may be negative while dragging; they are clamped so the opposite
            // edge stays inside the image. Example: clip.x = 10 and a drag to pixel -5 gives width
            // -15, clamped to -10.
            clip.width = (int) Math.rint (p.x - clip.x);
            if (clip.width < 0) {
               clip.width = Math.max (-clip.x, clip.width);
            } else {
               clip.width = Math.min (parent.getWidth () - clip.x, clip.width);
            }
            clip.height = (int) Math.rint (p.y - clip.y);
            if (clip.height < 0) {
               clip.height = Math.max (-clip.y, clip.height);
            } else {
               clip.height = Math.min (parent.getHeight () - clip.y, clip.height);
            }
            if (sure) {
               // When confirmed, a negative extent is normalised by moving the origin, so the
               // stored Rectangle always has width and height of 0 or more.
               if (clip.width < 0) {
                  clip.x += clip.width;
                  clip.width = - clip.width;
               }
               if (clip.height < 0) {
                  clip.y += clip.height;
                  clip.height = - clip.height;
               }
               step++;
            }

         }
      } else if (inputMode == INPUT_MOVE) {
         transpPoint = (DPoint) o;
         if (sure && transpPoint != null) {
            // Bildmitte in Weltkoordinaten
            DPoint start    = transform (parent.getWidth () / 2, parent.getHeight () / 2);
            // Bild so verschieben, dass die Mitte auf der Mausposition liegt
            y += transpPoint.y - start.y;
            x += transpPoint.x - start.x;
            // Passpunkte deaktivieren
            setTrafoAllEnabled (false);

            // naechste "Phase"
            step++;
         }
      } else if (inputMode == INPUT_RESIZE) {
         transpPoint = (DPoint) o;
         if (sure && transpPoint != null) {
            // Bildmitte in Weltkoordinaten
            DPoint start    = transform (parent.getWidth () / 2, parent.getHeight () / 2);
            // Abstand der Mausposition zur Bildmitte in Weltkoordinaten
            double dy       = transpPoint.y - start.y;
            double dx       = transpPoint.x - start.x;
            // neuer Massstab: doppelter Abstand im Verhaeltnis zur Bilddiagonale in Pixeln
            double scale1 = Math.sqrt (dx * dx + dy * dy) * 2 /
                            Math.sqrt (parent.getWidth () * parent.getWidth () +
                                      parent.getHeight () * parent.getHeight ());
            // Bildmitte mit neuem Massstab, dann Verschiebung so, dass die
            // Bildmitte an ihrer Stelle bleibt
            DPoint difference = transformWithScale (parent.getWidth () / 2, parent.getHeight () / 2, scale1);
            y += start.y - difference.y;
            x += start.x - difference.x;
            // die neue Skalierung uebernehmen
            scale = scale1;
            // Passpunkte deaktivieren
            setTrafoAllEnabled (false);
            // naechste "Phase"
            step++;
         }
      } else if (inputMode == INPUT_LOCATION) {
         // Löscht den letzten angeklickten Bildpunkt, bzw. den aktuellen Passpunkt
         if (o == null && step > 0) {
            step--;
         }
         // Im geraden Fall wird ein Bildpunkt ermittelt,
         // im ungeraden ein Passpunkt
         else if (step % 2 == 0 && o instanceof DPoint) {
            // Der Bildpunkt wird umgewandelt
            currentPoint = new ImageControlPoint (inverse (transpPoint = (DPoint) o), null);
            if (sure) {
               step++;
            }
         } else if (step % 2 == 1 && o instanceof Punkt && currentPoint != null) {
            // Der Passpunkt wird zugeordnet
            currentPoint.setPunkt ((Punkt) o);
            if (sure) {
               // Punkte in Liste uebertragen
               addTrafoPoint (currentPoint);
               // Direkte Aenderung ueber Eingabe uebertragen
               sendInputEvent (currentPoint);
               transpPoint = null;
               currentPoint = null;
               step++;
            }
         }
      } else if (inputMode == INPUT_CONTROLS) {
         if (o != null && o instanceof Punkt) {
            // Passpunkt direkt zum (de)aktivieren aussuchen
            currentPoint = getTrafoPoint (((Punkt) o).nr);
            if (currentPoint != null && sure) {
               // Direkte Aenderung ein/ausschalten
               currentPoint.setEnabled (!currentPoint.isEnabled ());
               // Direkte Aenderung ueber Eingabe uebertragen
               sendInputEvent (currentPoint);
               currentPoint = null;
               step++;
            }
         }
      }
   }

   @Override
   public Object getDefault () {
      if (inputMode == INPUT_CLIP) {
         // Auswahl eines Ausschnitts
         return new DPoint ();
      } else if (inputMode == INPUT_MOVE) {
         return new DPoint ();
      } else if (inputMode == INPUT_RESIZE) {
         // nur ein Mausklick noetig
         return new DPoint ();
      } else if (step % 2 == 0) {
         // Bildpunkt
         return new DPoint ();
      } else {
         // Nummer fuer den Passpunkt
         return new Long (InputProperties.getNextReservedNumber ());
      }
   }

   @Override
   public Cursor getCurrentCursor () {
      if (inputMode == INPUT_CLIP) {
         return Cursor.getPredefinedCursor (Cursor.CROSSHAIR_CURSOR);
      } else if (inputMode == INPUT_MOVE) {
         return Cursor.getPredefinedCursor (Cursor.CROSSHAIR_CURSOR);
      } else if (inputMode == INPUT_RESIZE) {
         return Cursor.getPredefinedCursor (Cursor.CROSSHAIR_CURSOR);
      } else if (inputMode == INPUT_LOCATION) {
         return step % 2 == 0 ? Cursor.getPredefinedCursor (Cursor.CROSSHAIR_CURSOR) :
             Cursor.getDefaultCursor ();
      }
      return Cursor.getDefaultCursor ();
   }

   @Override
   public boolean isReady () {
      if (inputMode == INPUT_LOCATION) {
         // Muss immer volllständig sein
         return step % 2 == 0;
      }
      if (inputMode == INPUT_CLIP) {
         // Beide Ecken muessen gesetzt sein
         return (step >= 2);
      }
      return (step >= 1);
   }

   @Override
   public boolean isAbortable () {
      if (inputMode == INPUT_LOCATION) {
         // Im geraden Fall wird ein Bildpunkt ermittelt,
         // im ungeraden ein Passpunkt
         return step % 2 == 0;
      }
      return true;
   }

   @Override
   public boolean isVoid () {
      if (inputMode == INPUT_CONTROLS) {
         // Bei dem INPUT_CONTROLS, wo direkte Punkte selektiert an/ausgeschaltet werden
         return (currentPoint == null);
      } else {
         // Bei allen anderen
         return (transpPoint == null);
      }
   }

   // Ausschnittsfunktionen:

   /**
    * Sagt, ob das Bild einen Ausschnitt besitzt.
    *
    * @return        true, wenn ein Ausschnitt vorhanden ist.
    */
   public boolean hasClip () {
      return (clip != null);
   }

   /**
    * Liefert den Ausschnitt, ohne Ausschnitt das ganze Bild, in Pixelkoordinaten.
    *
    * @return Ein Rechteck mit Bildkoordinaten.
    */
   public Rectangle getClipRect () {
      if (clip == null) {
         return new Rectangle (0, 0, parent.getWidth (), parent.getHeight ());
      } else {
         return clip;
      }
   }

   public DRectangle getClipDRect () {
      if (clip == null) {
         return new DRectangle (0, 0, parent.getWidth (), parent.getHeight ());
      } else {
         return new DRectangle (clip.x, clip.y, clip.width, clip.height);
      }
   }

   /**
    * löscht einen Ausschnitt.
    */
   public void removeClip () {
      clip = null;
   }
   /**
    * setzt einen Ausschnitt
    */
   public void setClip (int x, int y, int width, int height) {
      clip = new Rectangle (x, y, width, height);
   }

   public DRectangle getImageBounds () {
      return getImagePolygon ().getBounds ();
   }

   public DPolygon getImagePolygon () {
      DPolygon p = new DPolygon (4);
      p.addPoint (transform (0, 0));
      p.addPoint (transform (parent.getWidth (), 0));
      p.addPoint (transform (parent.getWidth (), parent.getHeight ()));
      p.addPoint (transform (0, parent.getHeight ()));
      return p;
   }

   public DPolygon getImagePolygonWithScale (double scale) {
      DPolygon p = new DPolygon (4);
      p.addPoint (transformWithScale (0, 0, scale));
      p.addPoint (transformWithScale (parent.getWidth (), 0, scale));
      p.addPoint (transformWithScale (parent.getWidth (), parent.getHeight (), scale));
      p.addPoint (transformWithScale (0, parent.getHeight (), scale));
      return p;
   }

   ////
   // graphische Methoden
   ////

   /**
    * gibt die Boundingbox einschliesslich der Passpunkte zurueck
    */
   @Override
   public DRectangle getBounds () {
      double minx = java.lang.Double.MAX_VALUE;
      double miny = java.lang.Double.MAX_VALUE;
      double maxx = -java.lang.Double.MAX_VALUE;
      double maxy = -java.lang.Double.MAX_VALUE;
      DRectangle r = getImageBounds ();
      minx = Math.min (minx, r.x);
      miny = Math.min (miny, r.y);
      // Width and height are added to x and y crosswise; see the swapped order in the returned
      // DRectangle(miny, minx, ...).
      maxx = Math.max (maxx, r.x + r.height);
      maxy = Math.max (maxy, r.y + r.width);

      for (Enumeration e = PP.elements (); e.hasMoreElements (); ) {
         DPoint p = ((ImageControlPoint) e.nextElement ()).getPunkt ();
         minx = Math.min (minx, p.x);
         miny = Math.min (miny, p.y);
         maxx = Math.max (maxx, p.x);
         maxy = Math.max (maxy, p.y);
      }
      // DRectangle is built with y before x, consistent with DPoint(y, x) used throughout this
      // class.
      return new DRectangle (miny, minx, maxy - miny, maxx - minx);
   }

   @Override
   public Message getMessage () {
      StringBuffer msg = new StringBuffer ();
      if (inputMode == INPUT_CLIP) {
         if (clip == null) {
            msg.append ("Ausschnitt wählen");
         } else {
            msg.append ("Ausschnitt: ");
            msg.append (Integer.toString (clip.x));
            msg.append (", ");
            msg.append (Integer.toString (clip.y));
            if (clip.width == 0 || clip.height == 0) {
               // allein der Punkt, kein Breite/Hoehe
            } else {
               msg.append (", ");
               msg.append (Integer.toString (clip.width));
               msg.append (", ");
               msg.append (Integer.toString (clip.height));
            }
         }
      } else if (inputMode == INPUT_MOVE) {
         if (transpPoint == null) {
            msg.append ("Neue Bildposition wählen");
         } else {
            msg.append ("Bildposition: " + IFormat.f_3.format (transpPoint.y) + ", " +
                        IFormat.f_3.format (transpPoint.x));
         }
      } else if (inputMode == INPUT_RESIZE) {
         msg.append ("Neue Bildgröße wählen");
      } else if (step % 2 == 0) {
         if (transpPoint == null) {
            msg.append ("Bildpunkt wählen");
         } else {
            msg.append ("Bildpunkt: ");
            msg.append (Integer.toString ( (int) Math.rint (transpPoint.x)));
            msg.append (", ");
            msg.append (Integer.toString ( (int) Math.rint (transpPoint.y)));
         }
      } else {
         if (currentPoint == null) {
            msg.append ("Passpunkt wählen");
         } else {
            msg.append ("Passpunkt: ");
            msg.append (Long.toString (currentPoint.getNr ()));
         }
      }
      return new Message (this, msg.toString (), msg.toString ());
   }

   @Override
   public String getClassName () {
      return "Image-Georeferenzierung";
   }

   @Override
   public String getObjectName () {
      return parent.getName ();
   }

   @Override
   public boolean isViewable (IViewport vp) {
      return vp.intersects (getBounds ());
   }

   @Override
   public DPoint getHashPoint () {
      double y = 0.0;
      double x = 0.0;
      int count = 0;
      for (Enumeration e = PP.elements (); e.hasMoreElements (); ) {
         DPoint p = ((ImageControlPoint) e.nextElement ()).getPunkt ();
         y += p.y;
         x += p.x;
         count++;
      }
      // With no control points count is 0 and both coordinates become NaN.
      return new DPoint (y / count, x / count);
   }

   /**
    * löscht alle Passpunkte.
    */
   public void clear () {
      PP.clear ();
      // zurück auf idealen Zustand
      init ();
   }

   public void clearPoints () {
      PP.clear ();
   }

   /**
    * setzt Ort, Winkel auf einen idealen Zustand zurück
    */
   private void init () {
      // The starting position is the DataBase corner at ymin/xmax, with the image width spanning
      // the data's y extent and scale 1 as fallback for empty images or a flat extent.
      y = DataBase.ymin;
      x = DataBase.xmax;
      // Massstab aus der Ausdehnung des Datenbestands
      int w = parent.getWidth ();
      int h = parent.getHeight ();
      if (w == 0 || h == 0) {
         scale = 1.0;
      } else if (DataBase.ymax - DataBase.ymin != 0) {
         scale = (DataBase.ymax - DataBase.ymin) / w;
      } else {
         scale = 1.0;
      }
      r = 0.0;
   }

   /**
    * holt die anzahl der Transformations-Punkte.
    * @param all Bei <i>all</i>==true werden nur die enabled gezaehlt - sonst die valid oder enabled
    */
   public int trafoPointCount (boolean all) {
      int count = 0;
      ImageControlPoint p;
      for (Enumeration e = PP.elements (); e.hasMoreElements (); ) {
         p = (ImageControlPoint) e.nextElement ();
         // all == true counts only enabled points; otherwise points that are valid or enabled are
         // counted.
         if ( (!all && p.isValid ()) || p.isEnabled ()) {
            count++;
         }
      }
      return count;
   }

   /**
    * liefert Enumeration aller transformations-Punkte zurueck
    */
   public Enumeration<ImageControlPoint> trafoElements () {
      return PP.elements ();
   }

   /**
    * fuegt einen Punkt der Transformationsliste zu
    * <i>punkt</i> muss sinnvollerweise ein aus der Datenbank
    * stammendes Punktobjekt sein
    */
   public void addTrafoPoint (ImageControlPoint punkt) {
      // Passpunkte mit gleicher Nummer werden ersetzt
      for (int i = 0; i < PP.size (); i++) {
         // Control point numbers are unique in the list; a new point with an existing number
         // replaces the old one in its place.
         if ( PP.elementAt (i).getNr () == punkt.getNr ()) {
            PP.setElementAt (punkt, i);
            return;
         }
      }
      PP.add (punkt);
   }

   /**
    * liefert den Trafopunkt mit bestimmter Punktnummer - oder null
    */
   public ImageControlPoint getTrafoPoint (long punktNr) {
      ImageControlPoint p;
      for (Enumeration e = PP.elements (); e.hasMoreElements (); ) {
         p = (ImageControlPoint) e.nextElement ();
         if (p.getNr () == punktNr) {
            return p;
         }
      }
      return null;
   }

   /**
    * aktiviert fuer Transformation o.ae.
    * @param punktNr Punktnummer
    * @param on An- oder Ausschalten?
    * @returns Wahrheitswert, ob gefunden wurde
    */
   public boolean setTrafoPointEnabled (long punktNr, boolean on) {
      ImageControlPoint p;
      for (Enumeration e = PP.elements (); e.hasMoreElements (); ) {
         p = (ImageControlPoint) e.nextElement ();
         if (p.getNr () == punktNr) {
            p.setEnabled (on);
            return true;
         }
      }
      return false;
   }

   /** Setzt alle Passpunkte auf gleichen enabled/disabled-Zustand */
   public void setTrafoAllEnabled (boolean on) {
      for (Enumeration e = PP.elements (); e.hasMoreElements (); ) {
         ( (ImageControlPoint) e.nextElement ()).setEnabled (on);
      }
   }

   /**
    * aktiviert fuer Loeschen o.ae.
    * @param punktNr Punktnummer
    * @param on An- oder Ausschalten?
    * @returns Wahrheitswert, ob gefunden wurde
    */
   public boolean setTrafoPointValid (long punktNr, boolean on) {
      ImageControlPoint p;
      for (Enumeration e = PP.elements (); e.hasMoreElements (); ) {
         p = (ImageControlPoint) e.nextElement ();
         if (p.getNr () == punktNr) {
            p.setValid (on);
            return true;
         }
      }
      return false;
   }

   /** Setzt alle Passpunkte auf gleichen Valid-Zustand */
   public void setTrafoAllValid (boolean on) {
      for (Enumeration e = PP.elements (); e.hasMoreElements (); ) {
         ( (ImageControlPoint) e.nextElement ()).setValid (on);
      }
   }

   /** loescht jetzt und hier alle Punkte, bei denen valid false ist */
   public int removeTrafoInvalids () {
      int c = 0;
      // Runs backwards so removals do not skip elements; the result is the number removed.
      for (int i = PP.size () - 1; i >= 0; i--) {
         if (!PP.elementAt (i).isValid ()) {
            PP.removeElementAt (i);
            c++;
         }
      }
      return c;
   }

   /**
    * loescht alle Eintraege der Transformationspunkte
    */
   public int removeTrafoAll () {
      int count = PP.size ();
      PP.removeAllElements ();
      return count;
   }

   /**
    * berechnet Lage, Winkel und Massstab des Bildes an Hand der
    * aktivierten Passpunkte und danach die Restklaffen.
    * Bei einem aktivierten Punkt wird das Bild nur verschoben,
    * bei mehreren eine Helmert-Transformation gerechnet.
    * Sind gar keine enabled, werden die Restklaffen ueber die valid
    * markierten Punkte gemittelt.
    */
   public void transform () {
      double sx = 0.0, sy = 0.0, sweltY = 0.0, sweltX = 0.0;
      DPoint pp, pw;
      ImageControlPoint point;

      int count = 0;
      int validCount = 0;
      for (Enumeration e = PP.elements (); e.hasMoreElements (); ) {
         point = (ImageControlPoint) e.nextElement ();
         // Nur gueltige Punkte werden verwendet und entsprechend markiert.
         if (point.isValid ()) {
            point.setUsed (true);
            if (point.isEnabled ()) {
               pw       = point.getPunkt ();
               pp       = point.getImagePoint ();
               // Bild-y zeigt nach unten, daher mit Vorzeichenwechsel
               sx       += pp.x;
               // Image y grows downward, so it is negated here and as dy below; the enabled sums
               // and the reduced sums must use the same sign or the fitted angle flips.
               sy       += -pp.y;
               sweltY   += pw.y;
               sweltX   += pw.x;
               count++;
            }
            validCount++;
         }
      }
      // Anzahl der Punkte fuer die mittlere Restklaffe
      int rsCount = count > 0 ? count : validCount;

      // A single enabled point can only fix a shift, so scale and angle stay unchanged and the
      // rotation centre moves onto that point.
      if (count == 1) {
         // Punkt im Bild muss auf Punkt im Plot geschoben werden.
         for (Enumeration e = PP.elements (); e.hasMoreElements (); ) {
            point = (ImageControlPoint) e.nextElement ();
            if (point.isEnabled ()) {
               pw = point.getPunkt ();
               pp = transform (point.getImagePoint ());
               y += pw.y - pp.y;
               x += pw.x - pp.x;
               centerY = pw.y;
               centerX = pw.x;
               break;
            }
         }
      } else if (count > 1) {
         // Schwerpunkte in Bild- und Weltkoordinaten
         double pix = sx / count;
         double piy = sy / count;
         double weltY = sweltY / count;
         double weltX = sweltX / count;
         centerY = weltY;
         centerX = weltX;
         double sxx = 0.0, syy = 0.0, sxy = 0.0, syweltY = 0.0, syweltX = 0.0,
             sxweltY = 0.0, sxweltX = 0.0;
         for (Enumeration e = PP.elements (); e.hasMoreElements (); ) {
            point = (ImageControlPoint) e.nextElement ();
            if (point.isEnabled ()) {
               pw = point.getPunkt ();
               pp = point.getImagePoint ();
               // reduziert auf die Schwerpunkte
               double dx = pp.x - pix;
               double dy = -pp.y - piy;
               double dweltY = pw.y - weltY;
               double dweltX = pw.x - weltX;
               sxx += dx * dx;
               syy += dy * dy;
               sxy += dy * dx;
               syweltY += dy * dweltY;
               syweltX += dy * dweltX;
               sxweltY += dx * dweltY;
               sxweltX += dx * dweltX;
            }
         }
         double n = sxx + syy;
         // n is the sum of squared reduced image coordinates; it is zero when all enabled image
         // points coincide, which makes a and b NaN or infinite. Example: two enabled points both
         // at pixel (10, 20) give sxx = syy = 0.
         double a = (syweltY - sxweltX) / n;
         double b = (syweltX + sxweltY) / n;
         // Massstab und Drehwinkel aus den Helmert-Parametern
         scale = Math.sqrt (a * a + b * b);
         r = Math.atan2 (a, b);
         // Lage des Bildursprungs
         y = weltY - b * pix - a * piy;
         x = weltX - b * piy + a * pix;
      }

      // Residuals are recomputed for every point, including disabled ones; with no valid points
      // all three statistics are zeroed instead of being left at MAX_VALUE.
      if (validCount > 0) {
         double sumRs = 0.0;
         minRs = Double.MAX_VALUE;
         maxRs = -Double.MAX_VALUE;

         // Restklaffen aller Passpunkte neu berechnen; in die Statistik
         // gehen die enabled, ohne enabled die valid Punkte ein
         for (Enumeration e = PP.elements (); e.hasMoreElements (); ) {
            point       = (ImageControlPoint) e.nextElement ();
            DPoint punkt    = point.getPunkt ();
            DPoint tpunkt   = transform (point.getImagePoint ());
            point.setRs (punkt.y - tpunkt.y, punkt.x - tpunkt.x);
            if (
                (count > 0 && point.isEnabled ()) ||
                (count == 0 && point.isValid ())
            ) {
               double rs = point.getRs ();
               minRs = Math.min (minRs, rs);
               maxRs = Math.max (maxRs, rs);
               sumRs += rs;
            }
         }
         midRs = sumRs / rsCount;
      } else {
         midRs = 0.0;
         maxRs = 0.0;
         minRs = 0.0;
      }
   }

   // Transformation direkt mit Bildkoordinaten:

   public DPoint transform (int x, int y) {
      return transform (new DPoint (y, x));
   }
   public DPoint transform (DPoint p) {
      return transform (p.x, p.y);
   }
   // Bildkoordinaten in Weltkoordinaten
   public DPoint transform (double _x, double _y) {
      // Image to world mapping: x pixels run along +y world after rotation by r, and image y runs
      // toward decreasing world x. inverse(DPoint) must stay the exact inverse of this formula.
      return new DPoint (y + (_x * Math.cos (r) * scale - _y * Math.sin (r) * scale),
                        x - (_x * Math.sin (r) * scale + _y * Math.cos (r) * scale));
   }

   // Mit abweichendem Massstab
   private DPoint transformWithScale (double _x, double _y, double _s) {
      return new DPoint (y + (_x * Math.cos (r) * _s - _y * Math.sin (r) * _s),
                        x - (_x * Math.sin (r) * _s + _y * Math.cos (r) * _s));
   }

   public DPoint inverse (DPoint p) {
      double dy = p.y - y;
      double dx = x - p.x;
      double sinr = Math.sin (r);
      double cosr = Math.cos (r);
      // Inverse of transform(double, double); a scale of 0 divides by zero here, which
      // hasLocation() reports as no location.
      return new DPoint ( (cosr * dx - sinr * dy) / scale, (cosr * dy + sinr * dx) / scale);
   }

   ////
   // Graphische Methoden
   ////

   @Override
   public void drawObject (IGraphics g, boolean select, boolean edit) {
      drawForeground (g, select, edit);
   }
   @Override
   public void drawBackground (IGraphics g, boolean select, boolean edit) {
   }
   @Override
   public void drawForeground (IGraphics g, boolean select, boolean edit) {
      if (edit) {
         ImageControlPoint p;

         if (inputMode == INPUT_CLIP && clip != null) {
            DPoint start, end;

            start = transform (clip.x, clip.y);
            end  = transform (clip.x + clip.width, clip.y);
            g.drawLine (start, end);

            start = end;
            end  = transform (clip.x + clip.width,
                              clip.y + clip.height);
            g.drawLine (start, end);

            start = end;
            end  = transform (clip.x, clip.y + clip.height);
            g.drawLine (start, end);

            start = end;
            end  = transform (clip.x, clip.y);
            g.drawLine (start, end);

         } else if (inputMode == INPUT_MOVE) {
            if (transpPoint != null) {
               // Bildmitte in Weltkoordinaten
               DPoint   start       = transform (parent.getWidth () / 2, parent.getHeight () / 2);

               // Bildumring
               DPolygon pol         = getImagePolygon ();
               // so verschieben, dass die Mitte auf der Mausposition liegt
               pol.translate (transpPoint.y - start.y, transpPoint.x - start.x);
               // Polygon zeichnen
               g.drawPolygon (pol);
            }
         } else if (inputMode == INPUT_RESIZE) {
            if (transpPoint != null) {
               // Bildmitte in Weltkoordinaten
               DPoint   start       = transform (parent.getWidth () / 2, parent.getHeight () / 2);
               // Abstand der Mausposition zur Bildmitte in Weltkoordinaten
               double dy    = transpPoint.y - start.y;
               double dx    = transpPoint.x - start.x;
               // neuer Massstab: doppelter Abstand im Verhaeltnis zur Bilddiagonale in Pixeln
               double scale1 = Math.sqrt (dx * dx + dy * dy) * 2 /
                               Math.sqrt (parent.getWidth () * parent.getWidth () +
                                         parent.getHeight () * parent.getHeight ());
               DPolygon pol         = getImagePolygonWithScale (scale1);
               // Bildmitte mit neuem Massstab, Polygon so verschieben,
               // dass die Bildmitte an ihrer Stelle bleibt
               DPoint difference = transformWithScale (parent.getWidth () / 2, parent.getHeight () / 2, scale1);
               // The preview polygon is offset by an extra 3.0 units in both axes compared with
               // what setObject applies on confirm.
               pol.translate (start.y - difference.y + 3.0, start.x - difference.x + 3.0);
               // Polygon zeichnen
               g.drawPolygon (pol);
            }
         } else if (inputMode == INPUT_LOCATION) {
            // Alle noch nicht verwendeten Passpunkte
            for (Enumeration e = PP.elements (); e.hasMoreElements (); ) {
               p = (ImageControlPoint) e.nextElement ();
               if (!p.isUsed ()) {
                  drawPoint (g, select, edit, p);
               }
            }
            if (currentPoint != null) {
               drawPoint (g, select, edit, currentPoint);
            }
         } else if (inputMode == INPUT_CONTROLS && currentPoint != null) {
            getParent ().drawControl (g, currentPoint, select, edit);
         }
      }
   }

   private static final BasicStroke CURSOR = new BasicStroke (2f);

   private void drawPoint (IGraphics g, boolean select, boolean edit, ImageControlPoint p) {
      Punkt pw       = p.getPunkt ();
      DPoint pp       = p.getImagePoint ();
      // Points without an image position cannot be placed and are not drawn.
      if (pp == null) {
         return;
      }
      DPoint mp       = transform (pp);
      Point vp        = g.getGraphicPoint (mp, new Point ());
      Graphics gr     = g.getGraphics ();
      int d           = parent.getDigitWidth ();

      // A point without a world point is still being entered and is drawn as a crosshair cursor; a
      // large circle is added only when the digit width is 10 or more.
      if (pw == null) {
         // Kein echter Punkt
         if (edit) {
            gr.setColor (Color.white);
            gr.setXORMode (Color.black);
         }
         g.setStroke (CURSOR);
         gr.drawLine (vp.x - d, vp.y, vp.x - 2 * d, vp.y);
         gr.drawLine (vp.x + d, vp.y, vp.x + 2 * d, vp.y);
         gr.drawLine (vp.x, vp.y - d, vp.x, vp.y - 2 * d);
         gr.drawLine (vp.x, vp.y + d, vp.x, vp.y + 2 * d);
         if (d >= 10) {
            // grosse Lupe
            int r   = 3 * d / 2;
            gr.drawOval (vp.x - r, vp.y - r, 2 * r, 2 * r);
         }
         g.resetStroke ();
      } else {
         // Ist ein echter Punkt
         if (edit) {
            g.setXORMode ();
         }

         // Den transformierten Bildpunkt markieren
         gr.drawLine (vp.x - d, vp.y, vp.x + d, vp.y);
         gr.drawLine (vp.x, vp.y - d, vp.x, vp.y + d);

         // die Strecke markieren
         Point q  = g.getGraphicPoint (pw, new Point ());
         gr.drawLine (vp.x, vp.y, q.x, q.y);

         // den Passpunkt zeichnen
         pw.drawObject (g, KafPlotProperties.isPunktArtVisible, edit);
         if (parent.isGapVisible ()) {
            Font font = KafPlotProperties.getPeFont ();
            FontMetrics fm = gr.getFontMetrics (font);
            gr.setFont (font);

            // Lücken-Text in einer passenden Entfernung platzieren
            // intern wird jedoch die Weltkoordinate benutzt
            String text = IFormat.f1_2.format (pw.getDistance (mp));
            int textWidth = fm.stringWidth (text);
            vp.x -= textWidth / 2;
            // Der Text wird über dem Bildpunkt ausgegeben,
            // liegt der Passpunkt darüber, wird der Text darunter positioniert
            if (q.y < vp.y) {
               vp.y += d + fm.getHeight () - fm.getDescent ();
            } else {
               vp.y -= d + fm.getDescent ();
            }
            gr.drawString (text, vp.x, vp.y);
         }
      }

   }


   @Override
   public void drawInscription (IGraphics g, boolean select, boolean edit) {
   }

}
