package de.nordania.kafplot;

import de.nordania.awt.ClearPolygon;
import de.nordania.awt.ExceptionList;
import de.nordania.awt.IGraphics;
import de.nordania.awt.IViewport;
import de.nordania.geodata.Feature;
import de.nordania.geom.DArc;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.geom.DPolygon;
import de.nordania.geom.DRectangle;
import de.nordania.lang.Exceptionable;
import de.nordania.util.CountTable;
import de.nordania.util.ListAttribute;
import de.nordania.util.ListAttributeEnumerator;
import de.nordania.util.VoidEnumerator;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

public abstract class GObject extends DataContainer
        implements Exceptionable, Drawable, DatContainer, DatObject, Feature
{

/** Globale Konstanten */
public static final int DEFINITIONS_GEOM = 1;
public static final int AUSGESTALTUNG_GEOM = 2;
public static final int BOTH_GEOM = DEFINITIONS_GEOM | AUSGESTALTUNG_GEOM;

/** Konstanten für den Flächentyp. */
private static final int NO_AREA = 0;
private static final int RIGHT_AREA = 1;
private static final int LEFT_AREA = 2;

/** Konstanten für die Bitmaske des Flag-Feldes. */
private static final int FLAG_FORTFUEHRUNG = 0x400;
/**
 * This mask spans several bits, so setting the flag sets all of them and the test is true if any
 * of them is set.
 */
private static final int FLAG_TEMP1 = 0x7800;

private int areaTyp = NO_AREA;

/** Winkel für die Beschriftung. */
private float textAngle;

/**
 * ObjectDecor-Liste.
 */
private Vector decors = null;

/**
 * Sonstige Flags.
 */
protected int flags = 0;

/** Attribute eines Objektes. */
protected ListAttribute att;

   /**
    * Liefert eine Kopie des Objektes.
    */
   @Override
   public Object clone() throws CloneNotSupportedException
   {
      // The decor list is copied so added or removed decors do not affect the clone; the decor
      // objects, lines and attributes stay shared with the original.
      GObject gob = (GObject)super.clone();
      if (decors != null)
         gob.decors = (Vector)decors.clone();

      return gob;
   }

   /** Setzt das Flag für die Fortführung des Bestands. */
   public void setFortfuehrung(boolean isFortfuehrung) {
      if (isFortfuehrung)
         flags |= FLAG_FORTFUEHRUNG;
      else
         flags &= ~FLAG_FORTFUEHRUNG;
   }

   /** Prüft das Flag für die Fortführung des Bestands. */
   public boolean isFortfuehrung() {
      return (flags & FLAG_FORTFUEHRUNG) != 0;
   }

   /** Setzt das Flag für die Zwischenoperationen des Bestands. */
   public void setTempFlag1(boolean isTempFlag1) {
      if (isTempFlag1)
         flags |= FLAG_TEMP1;
      else
         flags &= ~FLAG_TEMP1;
   }

   /** Prüft das Flag für die Zwischenoperationen des Bestands. */
   public boolean isTempFlag1() {
      return (flags & FLAG_TEMP1) != 0;
   }

   /**
    * Initialisiert das Objekt als Ganzes. Mit dieser Methode werden
    * abschließende Berechnungen ausgeführt:
    * <ul>
    * <li>Flächentyp aus der Polygon-Fläche
    * <li>Begrenzungsrechteck
    * <li>Objekt-Zentrum aus dem Mittelpunkt der Linien, wenn keine Lage gesetzt ist
    * <li>Neigungswinkel der nächstgelegenen Definitionslinie für den Objektnamen
    * </ul>
    */
   public void initGeom() {
      // The area sign decides the area type: positive is RIGHT_AREA, negative LEFT_AREA, exactly
      // zero NO_AREA, which also disables background drawing.
      double flaeche = getPolygonFlaeche();
      if (flaeche > 0)
         areaTyp = RIGHT_AREA;
      else
      if (flaeche < 0)
         areaTyp = LEFT_AREA;
      else
         areaTyp = NO_AREA;

      // Bestimme den Bereich
      computeBounds();

      // Mittelpunkt als Lage setzen, wenn keine Lage vorhanden
      if (!hasLocation()) {
         DPoint mitte = getMitte();
         y = mitte.y;
         x = mitte.x;
      }

      // Neigung der nächstgelegenen Definitionslinie für Objektname
      if (!isVoid()) {
         Linie l1 = getNearestDefLinie(getHashPoint());    // Referenzlinie bestimmen
         if (l1 != null) {
            // The direction is folded into 0..PI so that labels are never drawn upside down; e.g.
            // -0.5 becomes PI-0.5.
            double l1Angle = l1.getRichtung();
            if (l1Angle < 0)
               l1Angle += Math.PI;
            else
            if (l1Angle > Math.PI)
               l1Angle -= Math.PI;

            setTextAngle(l1Angle);
         }
      }
   }

   /**
    * Always returns 0 here.
    */
   public int getId() {
      return 0;
   }

   /**
    * Prüft, ob ein geometrischer Punkt im Objekt liegt.
    *
    * @param  py   y-Koordinate
    * @param  px   x-Koordinate
    * @return      true, wenn der Punkt innerhalb des Polygons liegt, sonst false.
    */
   public boolean contains(double py, double px) {
      // The cheap bounding-box test runs first; the polygon is built only for points inside the
      // box.
      if (getBounds().contains(py, px)) {
         DPolygon poly = getPolygon();
         if (poly != null) {
            return poly.contains(py, px);
         }
      }

      return false;
   }

   /**
    * Prüft, ob die Flächen dieses Objektes und eines Objektes <code>gob</code>
    * sich schneiden. Es wird zuerst geprüft, ob sich die Begrenzungsrechtecke
    * schneiden. Anschließend wird geprüft, ob ein nicht gemeinsamer Punkt des
    * einen Objektes im Polygon des anderen liegt.
    *
    * @param  gob  das Objekt, das mit diesem Objekt geprüft werden soll.
    * @return      true, wenn die Polygone sich schneiden.
    */
   public boolean intersects(GObject gob) {
      // Each direction tests only points not shared with the other object, so objects touching
      // along common points are not counted as intersecting.
      if (getBounds().intersects(gob.getBounds())) {
         DPolygon poly;
         if ((poly = getPolygon()) != null) {
            PunktTable ochtab = getPunkte();
            for (int i = 0;  i < gob.size(); i++) {
               Linie l = (Linie)gob.elementAt(i);
               if (!ochtab.contains(l.pa) &&
                   poly.contains(l.pa)) {
                  return true;
               }
               // End points are tested only for lines with status 20, whose end point is not the
               // start of a following line.
               if (l.ls == 20 &&
                   !ochtab.contains(l.pe) &&
                   poly.contains(l.pe)) {
                  return true;
               }
            }
         }
         if ((poly = gob.getPolygon()) != null) {
            PunktTable ostab = gob.getPunkte();
            for (int i = 0;  i < size(); i++) {
               Linie l = (Linie)elementAt(i);
               if (!ostab.contains(l.pa) &&
                   poly.contains(l.pa)) {
                  return true;
               }
               if (l.ls == 20 &&
                   !ostab.contains(l.pe) &&
                   poly.contains(l.pe)) {
                  return true;
               }
            }
            // If this object has no closed polygon, the result rests only on the other object's
            // polygon; if neither has one, the result is false.
            return false;
         }
      }

      return false;
   }

   /** Löscht den Objektnamen. */
   public abstract void deleteName();

   /**
    * Löscht nur das Flächenattribut aller Linien.
    */
   public void deleteArea() {
      areaTyp = NO_AREA;
      for (int i = 0;  i < size();  i++) {
         Linie l = (Linie)elementAt(i);
         // A line without end point is removed from the list and the index is stepped back;
         // every remaining line is set to status 20, so the object no longer forms an area.
         if (l.pe == null) {
            removeElement(l);
            i--;
         }
         l.setLinieStatus(20);
      }
   }

   /** Löscht die Objektgeometrie und die Decors. */
   public void deleteGeom() {
      areaTyp = NO_AREA;
      super.removeAllElements();
      if (decors != null)
         decors.removeAllElements();
      // The bounds shrink to an empty rectangle at the object's location.
      setBounds(y, x, 0, 0);
   }

   /**
    * Setzt den Winkel für Schriftzüge.
    * @param angle Winkel
    */
   public void setTextAngle(double angle) {
      textAngle = (float)angle;
   }

   /**
    * Liefert den Winkel für Schriftzüge.
    * @return Winkel
    */
   public float getTextAngle() {
      return textAngle;
   }

   /**
    * Fügt ein Decor am Ende der Liste ein (es ist die Liste der Elemente
    * von null bis zur Größe <code>decorCount()</code>).
    *
    * @param decor    das zu addierende Decor.
    */
   public void addDecor(ObjectDecor decor) {
      if (decors == null)
         decors = new Vector();
      decors.addElement(decor);
   }

   /**
    * Fügt ein Decor an einer bestimmten Stelle in die Liste ein
    * (es ist die Liste der Elemente von null bis zur Größe <code>decorCount()</code>).
    *
    * @param decor    das zu addierende Decor.
    * @param idx      Position in der Liste.
    */
   public void insertDecorAt(ObjectDecor decor, int idx) {
      if (decors == null)
         decors = new Vector();
      decors.insertElementAt(decor, idx);
   }

   /**
    * Prüft, ob das Objekt mit ObjectDecors bestückt ist.
    */
   public boolean hasDecor() {
      return decors != null;
   }

   /**
    * Liefert die Anzahl der ObjectDecors.
    *
    * @return 0, wenn keine ObjectDecors eigetragen sind, sonst Anzahl der ObjectDecors.
    */
   public int decorCount() {
      return decors != null ? decors.size() : 0;
   }

   /**
    * Löscht alle Elemente der Liste.
    */
   public void removeDecor() {
      // Throws NullPointerException when no decors were ever added; check hasDecor() first.
      decors.removeAllElements();
      decors = null;
   }

   /**
    * Liefert eine Enumeration der ObjectDecors. Bei nicht gesetzten Elementen
    * wird eine Leerenumeration geliefert.
    * @return  Enumeration der ObjectDecors
    */
   public Enumeration decors() {
      return decors == null
             ? (Enumeration)new VoidEnumerator()
             : decors.elements();
   }

   /**
    * Liefert ein ObjectDecor an der Stelle i (von null bis zur Größe <code>decorCount()</code>).
    * @return  null, wenn keine ObjectDecors eingetragen sind, sonst das ObjectDecor an der Stelle i.
    */
   public ObjectDecor decorAt(int i) {
      return decors == null ? null : (ObjectDecor)decors.elementAt(i);
   }

   /**
    * Prüft, ob das Objekt frei von Detailgeometrie ist.
    */
   public abstract boolean isVoid();

   /**
    * Es handelt sich um eine Fläche.
    */
   public boolean isArea() {
      return areaTyp != NO_AREA;
   }

   /**
    * Liefert die zum Katasternachweis notwendigen Linien des Polygons
    * ohne Fehlerliste.
    */
   public Vector getKatasterNachweisLinien() {
      return getKatasterNachweisLinien(null);
   }

   /**
    * Liefert die zum Katasternachweis notwendigen Linien des Polygons.
    *
    * @param exlist auswertbare Fehlerliste
    */
   public abstract Vector getKatasterNachweisLinien(ExceptionList exlist);

   /**
    * Übernimmt die Linien der Definitions- und/oder Ausgestaltungsgeometrie
    * eines anderen Objektes.
    */
   public void copyGeom(GObject ogob, int geom) {
      if (ogob == null)
         return;
      // Lines up to and including the first status 90 count as definition geometry; from the first
      // status 20 onward, or after the first 90, all lines count as shaping geometry.
      boolean isDef = true;
      for (int i = 0; i < ogob.size(); i++) {
         Linie oldl = (Linie)ogob.elementAt(i);
         if (oldl.getLinieStatus() == 20)
            isDef = false;

         if (isDef) {
            if (geom == DEFINITIONS_GEOM || geom == BOTH_GEOM)
               addElement(oldl);
         }
         else {
            if (geom == AUSGESTALTUNG_GEOM || geom == BOTH_GEOM)
               addElement(oldl);
         }

         // The switch happens after the 90 line is copied, so the closing line still belongs to
         // the definition.
         if (oldl.getLinieStatus() == 90)
            isDef = false;
      }
   }

   /**
    * Prüft auf definitionsmultiarea.
    */
   public abstract boolean defMultiArea();

   /**
    * Das Objekt gilt als komplex, wenn ein Anfangspunkt der
    * Definitionslinien mehrfach vorkommt.
    *
    * @return true, wenn das Polgon komplex war, sonst false.
    */
   public boolean isKomplexArea() {
      // jeder Anfangspunkt darf nur von einer Linie ausgehen
      if (size() <= 0)
         return false;
      PunktTable tab = new PunktTable(size());
      for (int i = 0;  i < size();  i++) {
         Linie l = (Linie)elementAt(i);
         // Status 20 or 90 ends the test, so only the first ring's start points are checked for
         // repeats.
         switch (l.getLinieStatus()) {
         case 20:
         case 90:
            return false;
         }
         if (tab.put(l.pa) != null)
            return true;
      }

      return false;
   }

   /**
    * Liefert true, wenn das Objekt komplex und zudem vollständig zerlegbar ist.
    * Das Objekt muss nicht <code>defMultiArea</code> sein!
    *
    * @return true, wenn das Polgon komplex war, sonst false.
    */
   public boolean isMultiArea()
   throws NullPointerException {
      if (!isKomplexArea())
         return false;

      Vector subareas = getSubAreas();
      if (subareas.size() < 2)
         return false;
      for (int i = 0;  i < subareas.size(); i++) {
         DPolygon poly = getPolygon((Vector)subareas.elementAt(i));
         if (poly == null)
            return false;
         for (int j = i + 1;  j < subareas.size(); j++) {
            DPolygon poljo = getPolygon((Vector)subareas.elementAt(j));
            if (poljo == null)
               return false;
            // Alle j-Bereiche müssen ganz außerhalb liegen
            if (poly.outcode(poljo) != 2)
               return false;
         }
      }

      // kein Fehler gefunden: also komplex und multiarea
      return true;
   }

   /**
    * Prüft, ob das Objekt Anker enthält. Das sind Linien, die doppelt vorkommen.
    *
    * @return   true, wenn Anker vorhanden sind, sonst false.
    */
   public boolean hasAnker() {
      Hashtable tab = new Hashtable();
      for (Enumeration enu = elements();  enu.hasMoreElements(); ) {
         Linie l = (Linie)enu.nextElement();
         if (tab.put(l.getHashKey(), l) != null)
            return true;
      }

      return false;
   }

   /**
    * Liefert alle Teilflächen des Objektes.
    *
    * @return     Vector mit je einem Vector der Linien einer Teilfläche
    */
   public Vector getSubAreas() {
      CountTable tab = new CountTable();
      boolean isMultiArea = false;
      for (int i = 0; i < size();  i++) {
         Linie l = (Linie)elementAt(i);
         // This count result is not used by the split below.
         if (l.getLinieStatus() != 90)
            if (tab.put(l.getHashKey()) >= 2) {
               isMultiArea = true;
               break;
            }
      }

      Vector subareas = new Vector();
      createSubArea(elements(), subareas);

      return subareas;
   }

   /**
    * Sammelt ab der aktuellen Position der Enumeration die Linien einer
    * Teilfläche in einem neuen Vector, der an <code>subareas</code> angehängt
    * wird. Nach einer Lücke (Linienart 0) folgende Teilflächen werden
    * rekursiv angehängt. Eine nicht abgeschlossene Teilfläche erhält eine
    * Endlinie.
    */
   private void createSubArea(Enumeration enu, Vector subareas) {
      Vector subarea = new Vector();
      subareas.addElement(subarea);
      boolean isStarted = false;
      Punkt oBeginPunkt = null;
      boolean isGap = false;
      while (enu.hasMoreElements()) {
         // Lines are cloned because their status is rewritten below; the object's own lines stay
         // unchanged.
         Linie l = (Linie)((Linie)enu.nextElement()).clone();
         if (!isStarted) {
            // Lines of art 0 and closing lines before the first usable line are skipped; the first
            // usable line becomes the start line of the sub-area.
            if (l.getArt() != 0 && l.ls != 90) {
               l.ls = 10;
               subarea.addElement(l);
               oBeginPunkt = l.pa;
               isStarted = true;
            }
            continue;
         }
         // An art 0 gap starts a recursive sub-area that reads from the same enumeration, so after
         // the recursion this loop sees only what is left; repeated gap lines start just one
         // sub-area.
         if (l.getArt() == 0) {
            if (!isGap) {
               isGap = true;
               createSubArea(enu, subareas);
            }
            continue;
         }
         isGap = false;
         subarea.addElement(l);
         // The sub-area ends at a closing line or when a line returns to the start point.
         if (l.ls == 90 || l.pe == oBeginPunkt)
            break;
      }
      if (subarea.size() > 0) {
         Linie lstLinie = (Linie)subarea.lastElement();
         // An unclosed sub-area gets a closing line from its last end point, so getPolygon(Vector)
         // can treat it as closed if that point is the start point.
         if (lstLinie != null && lstLinie.ls != 90)
            subarea.addElement(new Linie(90, lstLinie.pe, null));
      }
   }

   /**
    * Prüft, ob das Objekt neben der Flächendefinition Ausgestaltungslinien
    * enthält. Ist die Fläche nicht geschlossen, dann werden alle folgenden
    * Linien als Ausgestaltung angesehen.
    *
    * @return true, wenn eine Ausgestaltung vorhanden ist, sonst false.
    */
   public boolean hasAusgestaltung() {

      Punkt origPoint = null;

      boolean isClosed = false;

      for (int i = 0; i < size();  i++) {
         Linie l = (Linie)elementAt(i);
         switch (l.getLinieStatus()) {
         case 10:
            origPoint = l.pa;
            break;
         case 20:
            return true;
         case 90:
            // A closing line that does not return to the ring start means the definition is open,
            // so what follows counts as shaping.
            if (l.pa != origPoint) {
               return true;
            }
            isClosed = true;
            break;
         default:
            // After a closed ring, further lines are shaping unless the object is a definition
            // multi-area.
            if (isClosed && !defMultiArea())
               return true;
         }
      }

      return false;
   }

   /**
    * Berechnet die vorzeichenbehaftete Fläche des Polygons; das Vorzeichen
    * gibt die Orientierung an. Kreisbogen werden berücksichtigt.
    * <p>
    * @return Polygonfläche
    */
   public double getPolygonFlaeche() {
      Linie ol = null, oBeginLinie = null;

      double area = 0;
      double aBeginLinie = 0;
      double bow = 0;

      for (int i = 0;  i < size();  i++) {
         Linie l = (Linie)elementAt(i);
         try {
         switch (l.getLinieStatus()) {
            case 10:
               // Anfang der Definition
               // akkumulierende Flächenstücke setzen
               oBeginLinie = l;
               aBeginLinie = 0;
               bow = 0;
               if (l.isBogen()) bow += l.getBogenFlaeche();
               break;
            case 0:
               // Definitionslinie: Flächenstück addieren
               if (l.isBogen()) bow += l.getBogenFlaeche();
               // Shoelace term y_i*(x_{i-1} - x_{i+1}), using the previous start and this end
               // point; with points (0,0),(0,1),(1,1),(1,0) the ring sum halves to an area of
               // magnitude 1.
               aBeginLinie += l.pa.y*(ol.pa.x - l.pe.x);
               break;
            case 90:
               // Ende der Definition
               if (l.pa != oBeginLinie.pa)
                  // unzulässige Geometrie
                  aBeginLinie = 0;
               else {
                  aBeginLinie += l.pa.y*(ol.pa.x - oBeginLinie.pe.x);
                  aBeginLinie = aBeginLinie/2 + bow;
               }
                  
               // The first ring sets the sign of the total; a later ring of opposite orientation
               // is a hole whose signed area, added, reduces the magnitude; one of equal
               // orientation is an extra part and increases it.
               area += aBeginLinie;

               // Without a definition multi-area only the first closed ring counts; the method
               // returns here.
               if (!defMultiArea())
                  // ohne Definitionsmultiarea keine weiteren Flächen
                  return area;
               break;
            default:
               continue;
            }
            ol = l;
         }
         catch (Exception e) {
            // Wenn Exceptions auftreten, so werden sie ignoriert
         }
      }
      return area;
   }

   /** Liefert den Mittelpunkt der Linien. */
   public DPoint getMitte() {
      DPoint mitte = new DPoint();
      Linie ol = null;
      int ptsAnzahl = 0;
      for (int i = 0; i < size(); i++) {
         Linie l = (Linie)elementAt(i);
         // A start point is counted only where the chain breaks; connected lines add just their
         // end point, so shared points are not counted twice.
         if (ol != null && l.pa != ol.pe) {
            mitte.y += l.pa.y;
            mitte.x += l.pa.x;
            ptsAnzahl++;
         }
         if (l.pe != null) {
            mitte.y += l.pe.y;
            mitte.x += l.pe.x;
            ptsAnzahl++;
         }
         ol = l;
      }
      // For an empty object the centre stays at the default DPoint.
      if (ptsAnzahl > 0) {
         mitte.y /= ptsAnzahl;
         mitte.x /= ptsAnzahl;
      }
      return mitte;
   }

   /** Liefert alle Punkte der Linien des Objektes. */
   public PunktTable getPunkte() {
      PunktTable ptab = new PunktTable();
      for (Enumeration enu = elements(); enu.hasMoreElements(); ) {
         Linie l = (Linie)enu.nextElement();
         if (l.pa != null) ptab.put(l.pa);
         if (l.pe != null) ptab.put(l.pe);
      }
      return ptab;
   }

   /**
    * Liefert das Polygon der ersten Fläche incl. eventueller Bogenpunkte.
    * Bei defmultiarea - Polygonen muss mit <code>getSubAreas()</code> vorgegangen
    * werden.
    *
    * @return     Polygon der ersten Fläche oder null, wenn sie nicht geschlossen ist
    */
   public DPolygon getPolygon()
   throws NullPointerException {
      DPolygon poly = new DPolygon();
      Punkt oBeginPunkt = null;
      DPolygon bogpoly = null;
      Punkt pa = null;
      for (int i = 0;  i < size();  i++) {
         Linie l = (Linie)elementAt(i);

         switch (l.getLinieStatus()) {
            case 10:
               oBeginPunkt = l.pa;
            // Intentional fall-through: the start line is also added as a polygon point.
            case 0:
               pa = l.pa;
               // A line whose start equals its end is a full circle; its start point is not added,
               // only the circle points.
               if (pa != l.pe) {
                  poly.addPoint(pa);
               }
               // A non-zero l2 is used as the arc radius; the arc's intermediate points follow the
               // line's start point.
               if (l.l2 != 0) {
                  bogpoly = getBogenPolygon (l.pa, l.pe, l.l2);
                  for (int j = 0; j < bogpoly.npoints; j++)
                     poly.addPoint (bogpoly.ypoints[j], bogpoly.xpoints[j]);
               }
               break;
            case 90:
               // The polygon counts only when the first closing line returns to the ring start;
               // otherwise null.
               if (l.pa != oBeginPunkt)
                  return null;
               return poly;
         }
      }
      return null;
   }

   private static DPolygon getBogenPolygon (
         DPoint pa, DPoint pe,    // Start- bzw. Endpunkt
         double radius)           // Radius
   {
      // Identical start and end points describe a full circle around that point.
      if (pa == pe)
         return getKreisPolygon (pa, radius);

      DPolygon poly = new DPolygon (10);

      DPoint center = DArc.getCenter (pa.y, pa.x, pe.y, pe.x, radius);

      // The angle step keeps the chord's distance from the arc within 1 cm; e.g. radius 10 m gives
      // a step of about 0.0447 rad.
      double tolerance = 0.01;                 // Toleranz (1 cm)

      double angle = 0;                        // Winkel im Polygonzug

      // Sehnenlänge berechnen
      double sl = DLine.getDist (pa.y, pa.x, pe.y, pe.x);

      // Startwinkel
      double startangle = Math.atan2(pa.y - center.y, pa.x - center.x);

      // Endwinkel
      double endangle = Math.atan2(pe.y - center.y, pe.x - center.x);

      double oy = pa.y;                   // alte y-Koordinate
      double ox = pa.x;                   // alte x-Koordinate

      // absoluter Radius
      double radiusABS = Math.abs(radius);

      // Winkelschritt aus der Toleranz berechnen
      double calc1 = radiusABS - tolerance;
      angle = Math.atan2(Math.sqrt(radiusABS*radiusABS-calc1*calc1), calc1);

      double delta = angle;     // Deltawinkel

      // When the angles differ by more than PI across the atan2 branch cut, the end angle is
      // shifted by a full turn so the arc runs in the direction given by the radius sign.
      if (endangle - startangle > Math.PI ||
          startangle - endangle > Math.PI) {
         if (radius > 0)
            endangle += 2 * Math.PI;
         else
            endangle -= 2 * Math.PI;
      }
         

      // linksherum
      if (radius < 0) {
         // Winkel im neg. Bereich
         delta = -angle;
      }

      int count = 0;
      angle = startangle+delta;
      // Only intermediate points are added; start and end come from the line itself. Over 1000
      // steps the loop stops.
      while (Math.abs(angle - endangle) > Math.abs(delta)) {
         poly.addPoint (
            center.y + radiusABS*Math.sin(angle),
            center.x + radiusABS*Math.cos(angle));
            
         angle += delta;                     // neuer Winkel
         if (count++ > 1000)
            break;
      }

      return poly;
   }

   private static DPolygon getKreisPolygon (
         DPoint p,                 // Mittelpunkt
         double r)                 // Radius
   {
      // positiver bzw. absoluter Radius
      double radiusABS = Math.abs(r);

      DPolygon poly = new DPolygon (50);
      // Step angle for a chord error of 1 cm; the first and last points coincide to close the
      // circle.
      double angle = 2 * Math.acos(-0.01 / radiusABS + 1);
      double sl = 2 * Math.PI;
      double raWinkel = 0;
      poly.addPoint (p.y, p.x +radiusABS);
      while ((raWinkel += angle) < sl) {
         poly.addPoint (
            p.y + radiusABS*Math.sin(raWinkel),
            p.x + radiusABS*Math.cos(raWinkel));
      }
      poly.addPoint (p.y, p.x +radiusABS);

      return poly;
   }

   /**
    * Liefert das Polygon einer Fläche incl. eventueller Bogenpunkte.
    *
    * @param subarea    Fläche, deren Polgon zu liefern ist
    * @return     Polygon der angegebenen Fläche oder null, wenn sie nicht geschlossen ist
    * @see Linie
    */
   public static DPolygon getPolygon(Vector subarea) {
      DPolygon poly = new DPolygon();
      Punkt oBeginPunkt = null;
      DPolygon bogpoly = null;
      for (Enumeration enu = subarea.elements(); enu.hasMoreElements(); ) {
         Linie pl = (Linie)enu.nextElement();
         switch (pl.getLinieStatus()) {
         case 10:
            oBeginPunkt = pl.pa;
         case 0:
            poly.addPoint(pl.pa);
            if (pl.l2 != 0) {
               bogpoly = getBogenPolygon (pl.pa, pl.pe, pl.l2);
               for (int j = 0; j < bogpoly.npoints; j++)
                  poly.addPoint (bogpoly.ypoints[j], bogpoly.xpoints[j]);
            }
            break;
         case 90:
            if (pl.pa != oBeginPunkt)
               return null;
            return poly;
         }
      }
      return null;
   }

   /** Liefert das Polygon der Originale des gegebenen Objekts. */
   public DPolygon getOriginalPolygon() {
      DPolygon poly = new DPolygon();
      Punkt oBeginPunkt = null;
      for (Enumeration enu = elements(); enu.hasMoreElements(); ) {
         Linie pl = (Linie)enu.nextElement();
         switch (pl.getLinieStatus()) {
         case 10:
            oBeginPunkt = pl.pa;
         case 0:
            // Uses the original positions of the start points; arcs are not expanded here.
            poly.addPoint(pl.pa.getOriginal());
            break;
         case 90:
            if (pl.pa != oBeginPunkt)
               return null;
            return poly;
         }
      }
      return null;
   }

   /** Liefert das Polygon der verschobenen Punkte des gegebenen Objekts. */
   public DPolygon getMovedPolygon() {
      DPolygon poly = new DPolygon();
      Punkt oBeginPunkt = null;
      for (Enumeration enu = elements(); enu.hasMoreElements(); ) {
         Linie pl = (Linie)enu.nextElement();
         switch (pl.getLinieStatus()) {
         case 10:
            oBeginPunkt = pl.pa;
         case 0:
            // Uses the moved positions of the start points; arcs are not expanded here.
            poly.addPoint(pl.pa.getMoved());
            break;
         case 90:
            if (pl.pa != oBeginPunkt)
               return null;
            return poly;
         }
      }
      return null;
   }

   /**
    * Liefert diejenige Linie, an welcher der Punkt am nächsten
    * ist (innerer Abstand). Endlinien werden nicht berücksichtigt.
    * @param   ptg  Vergleichspunkt für Linienermittlung
    * @return  Nächste Linie
    */
   final public Linie getNearestDefLinie(DPoint ptg) {
      double distance = Double.MAX_VALUE;
      Linie distLin = null;
      for (Enumeration enu = elements(); enu.hasMoreElements(); ) {
         Linie l = (Linie)enu.nextElement();
         if (l.getLinieStatus() == 90)
            continue;

         // Closing lines are skipped; absolute values are compared, so a line's side does not
         // matter.
         double d = Math.abs(l.getInnerDistance(ptg));
         if (d < distance) {
            distance = d;
            distLin = l;
         }
      }
      return distLin;
   }

   /**
    * Liefert diejenige Linie, an welcher der Punkt am nächsten
    * ist (äußerer Abstand). Endlinien werden nicht berücksichtigt.
    * @param  ptg  Vergleichspunkt für Linienermittlung
    * @return  Nächste Linie
    */
   final public Linie getNearestLinie(DPoint ptg) {
      double distance = Double.MAX_VALUE;
      Linie distLin = null;
      for (Enumeration enu = elements(); enu.hasMoreElements(); ) {
         Linie l = (Linie)enu.nextElement();
         if (l.getLinieStatus() == 90)
            continue;

         double d = Math.abs(l.getOuterDistance(ptg));
         if (d < distance) {
            distance = d;
            distLin = l;
         }
      }
      return distLin;
   }

   final public Punkt getNearestPunkt(DPoint ptg) {

      double distance = Double.MAX_VALUE;
      Punkt distPoint = null;
      for (Enumeration enu = elements(); enu.hasMoreElements(); ) {
         Linie l = (Linie)enu.nextElement();
         if (l.pa != null) {
            // Squared distances are enough to compare and avoid the square root.
            double d = DPoint.ptDistSq(l.pa.y,l.pa.x, ptg.y, ptg.x);
            if (d < distance) {
               distance = d;
               distPoint = l.pa;
            }
         }
         if (l.pe != null) {
            double d = DPoint.ptDistSq(l.pe.y, l.pe.x, ptg.y, ptg.x);
            if (d < distance) {
               distance = d;
               distPoint = l.pe;
            }
         }
      }
      return distPoint;
   }

   /**
    * Ermittelt die Begrenzungswerte aus den Linien und den Lagen der Decors.
    *
    * @see #getBounds
    */
   private final void computeBounds() {
      DRectangle rect = null;
      // With no lines and no decor locations the bounds stay inverted, with negative width and
      // height.
      double y1 = Double.MAX_VALUE;
      double x1 = Double.MAX_VALUE;
      double y2 = -Double.MAX_VALUE;
      double x2 = -Double.MAX_VALUE;
      for (Enumeration enu = elements(); enu.hasMoreElements(); ) {
         Linie l = (Linie)enu.nextElement();
         rect = l.getBounds();
         y1 = Math.min(y1, rect.y);
         x1 = Math.min(x1, rect.x);
         y2 = Math.max(y2, rect.y + rect.width);
         // The rectangle's width is added to y and its height to x, matching the y/x order used by
         // setBounds.
         x2 = Math.max(x2, rect.x + rect.height);
      }

      if (decors != null) {
         for (Enumeration enu = decors(); enu.hasMoreElements(); ) {
            ObjectDecor od = (ObjectDecor)enu.nextElement();
            if (od.hasLocation()) {
               y1 = Math.min(y1, od.y);
               x1 = Math.min(x1, od.x);
               y2 = Math.max(y2, od.y);
               x2 = Math.max(x2, od.x);
            }
            if (od.hasDecorLocation()) {
               y1 = Math.min(y1, od.yt);
               x1 = Math.min(x1, od.xt);
               y2 = Math.max(y2, od.yt);
               x2 = Math.max(x2, od.xt);
            }
         }
      }

      setBounds(y1, x1, y2 - y1, x2 - x1);
   }

   /**
    * Liefert die Klassenbezeichnung einer Geometrie.
    */
   public abstract String getClassName();

   /**
    * Liefert die Objektbezeichnung einer Geometrie.
    */
   public abstract String getObjectName();

   /**
    * Liefert das Objekt in lesbarer Form.
    */
   public abstract String toDebugString();

   // Implementation of DatContainer

   /**
    * Schreibt den Objektkopf, die Decors, die Attribute und die Linien
    * als DAT-Zeilen.
    */
   public void writeDatContainer(PrintWriter dos) throws IOException {
      dos.println(toDatLine());
      if (hasDecor()) {
         for (Enumeration enu = decors(); enu.hasMoreElements(); )
            dos.println(((ObjectDecor)enu.nextElement()).toDatLine());
      }

      // Objekt-Attribute sichern 
      if (att != null) {
         StringBuffer line = new StringBuffer();
         line.append("C!Att:");
         for (Enumeration enu = attributes(); enu.hasMoreElements(); ) {
            String name = (String)enu.nextElement();
            String value = getAttribute(name).toString();
            line.append(" ");
            line.append(name);
            line.append("=");
            // Spaces in values become underscores because spaces separate the name=value pairs on
            // the line.
            line.append(value.replace(' ','_'));
         }
         dos.println(line.toString());
      }

      for (Enumeration enu = elements(); enu.hasMoreElements(); ) {
         dos.println(((DatObject)enu.nextElement()).toDatLine());
      }
   }

   /**
    * Liefert den Wert eines gewünschten Attributes.
    * <pre>
    *       try {
    *          Object o = getAttribute(id);
    *       }
    *       catch (NoSuchElementException nsee) {
    *          // Fehler setzen
    *       }
    * </pre>
    *
    * @param id    Bezeichner, dessen Wert gesucht wird
    * @throws NoSuchElementException   wenn der Name nicht gefunden wird
    */
   public Object getAttribute(String id) throws NoSuchElementException {
      ListAttribute aux = att;
      while (aux != null) {
         if (aux.getName().equals(id))
            return aux.getValue();
         aux = aux.getNext();
      }
      throw new NoSuchElementException("GObject");
   }

   /**
    * Setzt den Wert eines gewünschten Attributes.
    * @param id    Bezeichner, dessen Wert angepaßt werden soll
    * @param nwert neuer Wert des Attributs <code>id</code>
    * @return alter Wert des Attributs <code>id</code>
    */
   public Object setAttribute(String id, Object nwert) {
      if (att != null) {
         ListAttribute aux = att;
         while (aux != null) {
            if (aux.getName().equals(id)) {
               Object oalt = aux.getValue();
               aux.setValue(nwert);
               return oalt;
            }
            // An unknown name is appended at the end of the list, so insertion order is kept.
            if (aux.getNext() == null) {
               aux.setNext(new ListAttribute(id, nwert));
               return null;
            }
            aux = aux.getNext();
         }
         return null;
      }
      att = new ListAttribute(id, nwert);
      return null;
   }

   /**
    * Löscht den Wert eines gewünschten Attributes.
    * @param id    Bezeichner, dessen Wert gelöscht werden soll
    * @return alter Wert des Attributes <code>id</code> bzw.
    *         <code>null</code>, wenn der Name fehlt
    */
   public Object removeAttribute(String id) {
      if (att == null)
         return null;
      if (att.getName().equals(id)) {
         Object oalt = att.getValue();
         att = att.getNext();
         return oalt;
      }
      ListAttribute last = att;
      ListAttribute akt = att.getNext();
      while (akt != null) {
         if (akt.getName().equals(id)) {
            last.setNext(akt.getNext());
            return akt.getValue();
         }
         last = akt;
         akt = akt.getNext();
      }
      return null;
   }

   /**
    * Liefert alle Bezeichner des Attributobjektes.
    * @return    Bezeichner als <code>java.lang.String</code>
    */
   public Enumeration attributes() {
      return (Enumeration)new ListAttributeEnumerator(att);
   }

   /**
    * Prüft, ob Attribute eingetragen sind.
    */
   public boolean hasAttributes() {
      return att != null;
   }

   // Implementation of Drawable

   public abstract void drawObject (
      IGraphics g,
      boolean isSelected,
      boolean isXORMode);

   public void drawHashpoint (
      IGraphics g,
      boolean isSelected,
      boolean isXORMode)
   {
      if (!isVisible() || !g.contains(y, x))
         return;

      Graphics gc = g.getGraphics();
      if (isXORMode)
         g.setXORMode();
      else
         g.setPaintMode();

      Point gpt = g.getGraphicPoint(y, x, new Point());
      // The hash point is a 4-pixel dot centred on the object location.
      gc.fillOval(gpt.x - 2, gpt.y - 2, 4, 4);
   }

   /**
    * Zeichnet den Hintergrund des Objektes (Fläche) im aktuellen Viewport.
    */
   public void drawBackground(IGraphics g, boolean isSelected, boolean isXORMode) {
      drawBackground(g, isSelected, isXORMode, g.getViewport());
   }

   /**
    * Zeichnet den Hintergrund des Objektes innerhalb des Bereiches <code>viewport</code>.
    * Gezeichnet werden nur sichtbare Flächen, deren Polygon geschlossen ist.
    */
   public void drawBackground(IGraphics g, boolean isSelected, boolean isXORMode, IViewport viewport) {
      // Only objects whose area type is not NO_AREA, as set by initGeom, are filled.
      if (!isVisible() || !isViewable(viewport) || areaTyp == NO_AREA)
         return;

      Graphics gc = g.getGraphics();
      Point pt = new Point();
      Polygon poly = null;
      Linie l = null;
      Punkt oBeginPunkt = null;
      DPolygon bogpoly = null;

      int size = size();
      int outcode = 0, oldoutcode = 0;
      for (int i = 0;  i < size; i++) {
         l = (Linie)elementAt(i);

         switch (l.getLinieStatus()) {
         case 10:
            oBeginPunkt = l.pa;
            // A new screen polygon starts for each ring, sized to the line count.
            poly = new ClearPolygon(size);
            outcode = viewport.incode(l.pa.y, l.pa.x);
            // Kein Break hier erwünscht

         case 0:
            oldoutcode = outcode;
            // Points outside the viewport are projected onto its edge according to the outcode,
            // keeping the clipped outline closed.
            outcode = IGraphics.addViewPortPoints(oldoutcode, l.pa.y, l.pa.x,
                                                  viewport, poly);
            if (l.isBogen()) {
               // Bogen über den Sehnenpolygonzug erzeugen
               bogpoly = g.getDataBogenPolygon (l.pa, l.pe, l.l2);
               for (int j = 0; j < bogpoly.npoints; j++) {
                  if (viewport.contains(bogpoly.ypoints[j], bogpoly.xpoints[j])) {
                     pt = g.getGraphicPoint(bogpoly.ypoints[j], bogpoly.xpoints[j], pt);
                     poly.addPoint(pt.x, pt.y);
                     oldoutcode = outcode;
                     outcode = viewport.incode(bogpoly.ypoints[j], bogpoly.xpoints[j]);
                  }
                  else {
                     oldoutcode = outcode;
                     outcode = IGraphics.addViewPortPoints(oldoutcode, 
                        bogpoly.ypoints[j], bogpoly.xpoints[j], viewport, poly);
                  }
               }
            }
            else {
               // A straight line clipped to the viewport adds its visible part's end points.
               DLine line = viewport.intersectLine(l.pa.y, l.pa.x, l.pe.y, l.pe.x);
               if (line != null) {
                  pt = g.getGraphicPoint(line.ya, line.xa, pt);
                  poly.addPoint(pt.x, pt.y);
                  pt = g.getGraphicPoint(line.ye, line.xe, pt);
                  poly.addPoint(pt.x, pt.y);
                  oldoutcode = outcode;
                  outcode = viewport.incode(line.ye, line.xe);
               }
            }
            oldoutcode = outcode;
            outcode = IGraphics.addViewPortPoints(oldoutcode, l.pe.y, l.pe.x, 
                                                  viewport, poly);
            break;

         case 90:
            // Only rings that close at their start point and have at least three screen points are
            // filled.
            if (l.pa == oBeginPunkt)  {
               if (poly.npoints > 2)
                 gc.fillPolygon(poly.xpoints, poly.ypoints, poly.npoints);
            }
            break;
         }
      }
   }

   /**
    * Zeichnet die Linien des Objektes. Im Punktmodus wird jede Linie und
    * jeder Punkt nur einmal gezeichnet.
    */
   public void drawForeground(IGraphics g, boolean isSelected, boolean isVerticesMode) {
      if (!isVisible() || !isViewable(g.getViewport()))
         return;

      if (isVerticesMode) {
         Linie l;                       // bestehende Linie
         Hashtable tab = new Hashtable();

         for (Enumeration enu = elements();
              enu.hasMoreElements(); ) {
            l = (Linie)enu.nextElement();
            if (l.getLinieStatus() == 90) continue;

            // bereits gezeichnete Linien und Punkte überspringen
            if (tab.put(l, this) == null)
               l.drawForeground(g, isSelected, isVerticesMode);

            if (KafPlotProperties.isPunktVisible) {
               if (l.pa != null && tab.put(l.pa, this) == null)
                  l.pa.drawSymbol(g, KafPlotProperties.isPunktArtVisible, isVerticesMode);

               if (l.pe != null && tab.put(l.pe, this) == null)
                  l.pe.drawSymbol(g, KafPlotProperties.isPunktArtVisible, isVerticesMode);
            }
         }
      }
      else {
         for (Enumeration enu = elements(); enu.hasMoreElements(); ) {
            ((Linie)enu.nextElement()).drawForeground(g, isSelected, isVerticesMode);
         }
      }
   }

   /**
    * Zeichnet die Beschriftung des Objektes.
    */
   public abstract void drawInscription(IGraphics g, boolean isSelected, boolean isXORMode);

   /**
    * Liefert die DAT-Linie eines Objektkopfes, also ohne zugehörige Linien.
    * @return DAT-String
    */
   public abstract String toDatLine();
}
