/*
 * Guides step-by-step entry of one field measurement, whose kind is set by the code in ma:
 * Orthogonale Linie (210), Strecke (220), Polarmessung (230), Bogenschlag (260) or Basislinie
 * (270). setObject stores each input for the current step and, when asked to, advances the
 * inherited step counter. need, getDefault, isReady, isAbortable and getMessage read that same
 * counter together with ma to report the kind of input expected next, the value to propose and the
 * prompt to show. Base points go to p1 and p2, scalar values to l11 to l22, and open-ended point
 * lists to basis as triples of point and two values. save turns this state into Messung objects in
 * a DataContainer, and drawObject draws a preview of it as it grows.
 */
package de.nordania.kafplot;

import de.nordania.awt.IGraphics;
import de.nordania.awt.IViewport;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.geom.DRectangle;
import de.nordania.lang.Exceptionable;
import de.nordania.text.IFormat;

import java.awt.Cursor;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Klasse zur Eingabe von Feldmessungen.
 */
public class InputMessung 
    extends InputObject
    implements Exceptionable, Messager, Drawable {

   /**
    * Measurement kind code. Only 210, 220, 230, 260 and 270 get their own handling; any other code
    * gets each switch's default: no steps, need 64, getDefault null, and nothing saved or drawn.
    */
   private int ma;
   /**
    * Base points, resolved only from existing points through getOldPunkt: start and end point
    * (210), the ends of the distance (220), station and orientation point (230), the two points
    * measured to the intersection (260), and reference and target point (270).
    */
   private Punkt p1, p2;
   /**
    * Scalar values by mode: 210 start mass, start ordinate, end mass, end ordinate; 220 distance
    * in l11; 230 direction and distance; 270 dy and dx; 260 the two distances in l11 and l21. In
    * 210, NaN marks a value that was left out.
    */
   private double l11, l12, l21, l22;
   /**
    * Set when the Anlegemaß of a 210 input is given as null. From then on the end values and the
    * two values of each further point are filled with NaN, and their steps are skipped.
    */
   private boolean isFluchtLinie = false;
   /**
    * In the triple modes, the point of the k-th measured point is at index 3k, followed by its two
    * values. A size with remainder 1 after division by 3 means a point was taken but its values
    * were not. For 260, basis holds only the intersection point, at index 0.
    */
   private Vector basis;  // OrthoLinie, PolarAufnahme oder Schnittpunkt; je Messpunkt: Punkt und zwei Werte

   public void setArt (int ma) {
      this.ma = ma;
   }

   public int getArt () {
      return ma;
   }

   public int dataMode () {
      return 1;
   }

   /**
    * Fixed step counts for 220 and 260. Integer.MAX_VALUE marks the open-ended modes, which keep
    * repeating point triples.
    */
   public int steps () {
      switch (ma) {
         case 220:
            return 3;  // Zwei Punkte und eine Strecke
         case 210:
            return Integer.MAX_VALUE;  // Anfangspunkt, Anlegemaß, Ordinate, Endpunkt, Ordinate, Endmaß, [Punkt, Abszisse, Ordinate]...
         case 230:
            return Integer.MAX_VALUE;  // Stand- und Anschlusspunkt, Richtung, Strecke, [Punkt, Richtung, Strecke]...
         case 270:
            return Integer.MAX_VALUE;  // Referenz- und Zielpunkt, dy, dx, [Punkt, dy, dx]...
         case 260:
            return 5;  // Zwei Punkte, ein Schnittpunkt, zwei Strecken
         default:
            return 0;
      }
   }

   /**
    * Gibt die erforderliche Objektart für den aktuellen Schritt der
    * Eingabe zurück.
    */
   public int need () {
      // Point steps ask for 128 when getInputFangSwitch returns 901, and for 64 otherwise; value
      // steps ask for 4. In 210, steps 0, 3, 6, 9, ... are point steps. For example, step 7 gives
      // 7 % 3 = 1 and asks for a value.
      switch (ma) {
         case 210:
            if (step % 3 == 0)  // Punkt einer Ortho-Linie fangen/eingeben
               return InputProperties.getInputFangSwitch() == 901 ?
                  128 : 64;
            else
               return 4;  // Maß bzw. Ordinate
         case 220:
            if (step < 2)
               return InputProperties.getInputFangSwitch() == 901 ?
                  128 : 64;
            else
               return 4;
         case 230:
         case 270:
            // Steps 0 and 1 are the base points and steps 2 and 3 the base values. From step 4 on,
            // steps 4, 7, 10, ... take a point because (4-1) % 3 = 0, and the two steps after each
            // take that point's values.
            if (step == 0 || (step-1) % 3 == 0)  // Punkt fangen/eingeben
               return InputProperties.getInputFangSwitch() == 901 ?
                  128 : 64;
            else
               return 4;  // Messwerte
         // Bogenschlag takes three points (the two base points, then the intersection point)
         // before its two distances.
         case 260:
            if (step < 3)
               return InputProperties.getInputFangSwitch() == 901 ?
                  128 : 64;
            else
               return 4;
         default:
            return 64;
      }
   }

   /**
    * For 210 this is true only at steps 6, 9, 12, ..., that is after the six base steps and after
    * each finished triple. For 230 and 270 it is true at steps 4, 7, 10, .... The fixed-length
    * modes defer to isFull.
    */
   public boolean isReady () {
      switch (ma) {
         case 210:
            if (step < 6)  // Anfangs- und Endpunkt noch nicht vollständig
               return false;
            else
               return (step % 3 == 0);  // Punkt fertig (drei Werte eines Punkts)
         case 230:
         case 270:
            if (step < 4)  // Grundwerte noch nicht vollständig
               return false;
            else
               return ((step-1) % 3 == 0);  // Punkt fertig (drei Werte eines Punkts)
         default:
            return isFull();
      }
   }

   /**
    * 210 allows abort only between triples, when no point has half its values. 220, 230 and 270
    * allow it only at steps 0 and 1, and 260 while at most the two base points are set.
    */
   public boolean isAbortable () {
      switch (ma) {
         case 210:
            return step % 3 == 0;  // Nur wenn Punkt fertig ist
         case 220:
            return step <= 1;  // Höchstens Punkt 1 gesetzt
         case 230:
         case 270:
            return step <= 1  // Höchstens Anfangspunkt gesetzt
               || (step-1) == 0;
         case 260:
            return step <= 2;  // Höchstens Punkt 1 und 2 gesetzt
         default:
            return true;
      }
   }

   /**
    * Cases fall through as marked. 270 first answers its own steps, then runs through the 230
    * branch, which in turn can drop into the 210 branch. 220 breaks out to the distance default
    * after the switch.
    */
   public Object getDefault () {
      switch (ma) {
         case 270:  // Basislinie
            if (p1 != null && p2 != null) {
               // Example: with p1 at y=100, x=200 and p2 at y=130, x=240, step 2 proposes dy = 30
               // and step 3 proposes dx = 40.
               if (step == 1)
                  return new Long(InputProperties.getNextFreeNumber());
               else if (step == 2)  // dy
                  return new Float((float)(p2.y - p1.y));
               else if (step == 3)  // dx
                  return new Float((float)(p2.x - p1.x));
               else if ((step-1) % 3 == 0)
                  return new Long(InputProperties.getNextFreeNumber());
               else if ((step-1) % 3 == 1) {  // Default-dy ermitteln
                  // At a dy step (5, 8, ...) the current triple's point is at index step-5, so
                  // step 5 reads index 0 and step 8 reads index 3. Its coordinate difference to p1
                  // is offered.
                  DPoint pt = (Punkt)basis.elementAt(step-5);
                  return new Float((float)(pt.y - p1.y));
               }
               else if ((step-1) % 3 == 2) {  // Default-dx ermitteln
                  // At a dx step (6, 9, ...) the same point is at index step-6.
                  DPoint pt = (Punkt)basis.elementAt(step-6);
                  return new Float((float)(pt.x - p1.x));
               }
            }
            // weiter wie Polarmessung

         case 230:  // Polarmessung
            // With no braces, the else-if chain below belongs to the inner if. So when p1 or p2 is
            // missing, or no step matches, control falls into the 210 branch.
            if (p1 != null && p2 != null)
               if (step == 0 || step == 1)
                  return new Long(0);
               else if (step == 2)
                  return new Float(0);  // Neue Richtung
               else if (step == 3)
                  return new Float(DPoint.ptDist(p1.y, p1.x, p2.y, p2.x)
                     * DataBase.getStreckeMasstab(p1.y));  // Strecke mit Masstab P1
               else if ((step-1) % 3 == 1) {  // Default-Richtung ermitteln
                  // Direction and distance defaults are l1 and l2 of the measurement that the
                  // PolarAufnahme derives for the chosen point; the indices follow the same
                  // pattern as in 270.
                  Punkt pt = (Punkt)basis.elementAt(step-5);
                  return new Float((float)((PolarAufnahme)basis).getMessungOf(pt).l1);
               }
               else if ((step-1) % 3 == 2) {  // Default-Strecke ermitteln
                  Punkt pt = (Punkt)basis.elementAt(step-6);
                  return new Float((float)((PolarAufnahme)basis).getMessungOf(pt).l2);
               }
            // weiter wie Orthogonale Linie

         case 210:  // Orthogonale Linie
            // Steps 0 to 5 cover the base of the line. Only the end mass default is not 0; it
            // comes from the OrthoLinie, which already holds the start and end data stored by
            // setObject.
            if (step == 0)
               return new Long(0);  // Default-Punktnummer
            else if (step == 1)
               return new Float(0);  // Anlegemaß = 0
            else if (step == 2)
               return new Float(0);  // Ordinate = 0
            if (step == 3)
               return new Long(0);  // Default-Punktnummer
            else if (step == 4)
               return new Float(0);  // Ordinate = 0
            else if (step == 5)
               return new Float((float)((OrthoLinie)basis).getEndMass());
            else if (step % 3 == 0)  // Nächste freie Punktnummer
               return new Long(InputProperties.getNextFreeNumber());
            else if (step % 3 == 1) {  // Default-Abszisse ermitteln
               // At an abscissa step (7, 10, ...) the triple's point is at index step-7, and at an
               // ordinate step (8, 11, ...) it is at step-8. A y of 0 counts as a point without
               // coordinates, so 0 is offered instead of a value derived from the line.
               Punkt pt = (Punkt)basis.elementAt(step-7);
               if (pt.y == 0)  // Punkt noch ohne Koordinaten
                  return new Float(0);
               else
                  return new Float((float)((OrthoLinie)basis).getMessungOf(pt).l1);
            }
            else if (step % 3 == 2) {  // Default-Ordinate ermitteln
               Punkt pt = (Punkt)basis.elementAt(step-8);
               if (pt.y == 0)  // Punkt noch ohne Koordinaten
                  return new Float(0);
               else
                  return new Float((float)((OrthoLinie)basis).getMessungOf(pt).l2);
            }
            break;

         case 220:
            // Strecke proposes nothing here and continues after the switch: steps 0 and 1 get
            // point number 0, and step 2 gets the scaled p1-p2 distance.
            break;

         case 260:  // Bogenschlag
            // Step 2 offers the next free number for the intersection point. Steps 3 and 4 propose
            // the distance from p1 or p2 to that point, which is the first element of basis, each
            // scaled at its own base point's y. Later steps fall into the default and get null.
            if (step < 2)  // P1 oder P2
               return new Long(0);
            else if (step == 2)
               return new Long(InputProperties.getNextFreeNumber());
            else if (step == 3)
               return new Float(DPoint.ptDist(p1, (Punkt)basis.firstElement())
                  * DataBase.getStreckeMasstab(p1.y));  // Masstab P1
            else if (step == 4)
               return new Float(DPoint.ptDist(p2, (Punkt)basis.firstElement())
                  * DataBase.getStreckeMasstab(p2.y));  // Masstab P2
            // sonst kein Default

         default:
            return null;
      }
      // Strecke
      if (step < 2)
         return new Long(0);
      return new Float(DPoint.ptDist(p1.y, p1.x, p2.y, p2.x)
         * DataBase.getStreckeMasstab(p1.y));  // Masstab P1
   }

   public void setObject (Object obj, int mode) {
      switch (ma) {
      }
   }

   /**
    * A Punkt is used as given. A number is first looked up among existing points and otherwise
    * becomes a new point with that number. Any other input, including null, yields null.
    */
   private Punkt getPunkt (Object obj) {
      if (obj instanceof Punkt)  // Zum Beispiel Vorlage
         return (Punkt)obj;
      else if (obj instanceof Number) {
         Punkt pt = InputProperties.getOldPunkt(((Number)obj).longValue());
         if (pt != null)  // Alten Punkt holen
            return pt;
         else  // Neuen Punkt holen
            return InputProperties.getNewPunkt(((Number)obj).longValue());
      }
      return null;
   }

   /**
    * Unlike getPunkt, this never creates a point: an unknown number yields null, and setObject
    * then stays on the current step.
    */
   private Punkt getOldPunkt (Object obj) {
      if (obj instanceof Punkt)  // Zum Beispiel Vorlage
         return (Punkt)obj;
      else if (obj instanceof Number)
         return InputProperties.getOldPunkt(((Number)obj).longValue());
      return null;
   }

   /**
    * Stores the input for the current step, then advances step by one if toAdvance is still set. A
    * base point that cannot be resolved clears toAdvance, so the same step is asked again. Some
    * branches add extra increments first to skip steps. lastIn receives the raw input on every
    * call.
    */
   public void setObject (Object obj, boolean toAdvance) {
      switch (ma) {
         case 210:
            switch (step) {
               case 0:  // Anfangspunkt
                  // The result is passed on to the OrthoLinie even when the lookup returned null.
                  p1 = getOldPunkt(obj);
                  if (p1 == null)
                     toAdvance = false;
                  ((OrthoLinie)basis).setAnfangsPunkt(p1);
                  break;
               case 1:  // Anlegemass
                  // A null Anlegemaß turns the line into a Fluchtlinie. Both start values become
                  // NaN, and this increment plus the final one jump from step 1 straight to step
                  // 3, the end point.
                  if (obj == null) {  // Fluchtlinie ohne Anlegemaß und Ordinate
                     isFluchtLinie = true;
                     l11 = l12 = Double.NaN;
                     if (toAdvance)
                        step++;  // <= überspringt die Ordinate
                     break;
                  }
                  ((OrthoLinie)basis).setAnfangsMass(l11 = ((Float)obj).doubleValue());
                  break;
               case 2:  // Orthogonale Abweichung
                  if (obj != null) {
                     ((OrthoLinie)basis).setAnfangsOrdinate(l12 = ((Float)obj).doubleValue());
                  } else {
                     l12 = Double.NaN;
                  }
                  break;
               case 3:  // End-Punkt
                  p2 = getOldPunkt(obj);
                  if (p2 == null)
                     toAdvance = false;
                  ((OrthoLinie)basis).setEndPunkt(p2);
                  // On a Fluchtlinie the end ordinate and end mass are never asked: the extra two
                  // plus the final increment move from step 3 to step 6. If the end point lookup
                  // failed, no step is skipped.
                  if (isFluchtLinie) {  // für Fluchtlinie Ordinate und Endmaß = nan setzen
                     l21 = l22 = Double.NaN;
                     if (toAdvance)
                        step += 2;
                  }
                  break;
               case 4:  // Orthogonale Abweichung
                  if (obj != null) {
                     ((OrthoLinie)basis).setEndOrdinate(l22 = ((Float)obj).doubleValue());
                  } else {
                     l22 = Double.NaN;
                  }
                  break;
               case 5:  // Endmass
                  if (obj != null)
                     ((OrthoLinie)basis).setEndMass(l21 = ((Float)obj).doubleValue());
                  else  // Endmass nicht gesetzt
                     l21 = Double.NaN;
                  break;
               default:  // Ab zweiter Punkt
                  if (step % 3 == 0) {  // Punktnummer/Objekt
                     // A remainder of 1 means this step's point is already stored by an earlier
                     // call that did not advance. It is replaced rather than starting a second
                     // triple, which keeps the point-value-value layout intact.
                     if (basis.size() % 3 == 1)  // Fangspunkt nachträglich geändert
                        basis.setElementAt(getPunkt(obj), basis.size()-1);
                     else  // Neuer Messpunkt
                        basis.addElement(getPunkt(obj));
                     // On a Fluchtlinie each further point gets two NaN values at once, and step
                     // moves three in total, to the next point step.
                     if (isFluchtLinie && toAdvance) {  // Nächster Punkt => Ma und Ordinate fallen weg
                        basis.addElement(new Float(Float.NaN));
                        basis.addElement(new Float(Float.NaN));
                        step += 2;
                     }
                  }
                  else if (obj == null) {  // Nan-Messung
                     basis.addElement(new Float(Float.NaN));
                     if (step % 3 == 1) {  // Und dazugehörige Ordinate
                        basis.addElement(new Float(Float.NaN));
                        if (toAdvance)
                           step++;
                     }
                  }
                  else {
                     basis.addElement(obj);
                     if (step % 3 == 2) {  // Wenn letzte Messung zu jetzigem Punkt
                        // Once the ordinate is appended, the triple's point is at size-3 and its
                        // abscissa at size-2.
                        DPoint pt = (Punkt)basis.elementAt(basis.size()-3);
                        // A point with y and x both 0 has no coordinates yet. They are computed on
                        // the line from the entered abscissa and ordinate and written into that
                        // point object itself.
                        if (pt.y == 0 && pt.x == 0) {  // Koordinaten aus Abszisse und Ordinate berechnen
                           DPoint lage = ((OrthoLinie)basis).getPunktOf(
                              ((Float)basis.elementAt(basis.size()-2)).doubleValue(),
                              ((Float)obj).doubleValue());
                           pt.y = lage.y;
                           pt.x = lage.x;
                        }
                     }
                  }
                  break;
            }
            break;

         // Strecke: steps 0 and 1 take existing end points, and step 2 stores the measured
         // distance in l11.
         case 220:
            switch (step) {
               case 0:
                  p1 = getOldPunkt(obj);
                  if (p1 == null)
                     toAdvance = false;
                  break;
               case 1:
                  p2 = getOldPunkt(obj);
                  if (p2 == null)
                     toAdvance = false;
                  break;
               case 2:
                  l11 = ((Float)obj).doubleValue();
                  break;
            }
            break;

         case 230:
            switch (step) {
               case 0:  // Standpunkt der Polaraufnahme
                  p1 = getOldPunkt(obj);
                  if (p1 == null)
                     toAdvance = false;
                  break;
               case 1:  // Anschlusspunkt der Polaraufnahme
                  p2 = getOldPunkt(obj);
                  if (p2 == null)
                     toAdvance = false;
                  break;
               case 2:  // Richtung
                  l11 = ((Float)obj).doubleValue();
                  break;
               case 3:  // Strecke
                  l12 = ((Float)obj).doubleValue();
                  // Once direction and distance to the orientation point are known, a new
                  // PolarAufnahme built with the scale factor at p1.y replaces the one from the
                  // constructor.
                  basis = new PolarAufnahme(DataBase.getStreckeMasstab(p1.y));
                  ((PolarAufnahme)basis).setStandPunkt(p1);
                  ((PolarAufnahme)basis).setAnschlussPunkt(p2);
                  // => Übergang in Vielpunktmessung
                  break;
               default:  // Ab vierter Punkt
                  // From step 4 on, the same triple layout as in 210 is filled: steps 4, 7, ...
                  // hold the point, and the two steps after each append the input as given, with
                  // no NaN handling.
                  if ((step-1) % 3 == 0) {  // Punktnummer/Objekt
                     if (basis.size() % 3 == 1)  // Fangspunkt nachträglich geändert
                        basis.setElementAt(getPunkt(obj), basis.size()-1);
                     else  // Neue Messung
                        basis.addElement(getPunkt(obj));
                  }
                  else
                     basis.addElement(obj);
                  break;
            }
            break;

         case 260:
            switch (step) {
               case 0:
                  p1 = getOldPunkt(obj);
                  if (p1 == null)
                     toAdvance = false;
                  break;
               case 1:
                  p2 = getOldPunkt(obj);
                  if (p2 == null)
                     toAdvance = false;
                  break;
               case 2:
                  // Clearing first means a repeated entry replaces the intersection point, so
                  // basis holds exactly one element after this step.
                  basis.removeAllElements();
                  basis.addElement(getPunkt(obj));
                  break;
               case 3:
                  l11 = ((Float)obj).doubleValue();
                  break;
               case 4:
                  l21 = ((Float)obj).doubleValue();
                  break;
            }
            break;

         // Basislinie keeps the PolarAufnahme from the constructor, stores dy and dx to the target
         // point in l11 and l12, and then fills triples the same way as 230.
         case 270:
            switch (step) {
               case 0:  // Referenzpunkt
                  p1 = getOldPunkt(obj);
                  if (p1 == null)
                     toAdvance = false;
                  break;
               case 1:  // Zielpunkt
                  p2 = getOldPunkt(obj);
                  if (p2 == null)
                     toAdvance = false;
                  break;
               case 2:  // dy
                  l11 = ((Float)obj).doubleValue();
                  break;
               case 3:  // dx
                  l12 = ((Float)obj).doubleValue();
                  break;
               default:  // Ab vierter Punkt
                  if ((step-1) % 3 == 0) {  // Punktnummer/Objekt
                     if (basis.size() % 3 == 1)  // Fangspunkt nachträglich geändert
                        basis.setElementAt(getPunkt(obj), basis.size()-1);
                     else  // Neue Messung
                        basis.addElement(getPunkt(obj));
                  }
                  else
                     basis.addElement(obj);
                  break;
            }
            break;
      }
      lastIn = obj;
      if (toAdvance)
         step++;
   }

   public Cursor getCurrentCursor () {
      return Cursor.getDefaultCursor();
   }

   /**
    * Value masks use bit 1 for a present first value and bit 2 for a present second value. A
    * Fluchtlinie start with both values NaN gets 0, and a complete point gets 3.
    */
   public void save (DataContainer cont) {
      Messung meas1, meas2;
      Enumeration enm;
      switch (ma) {
         case 210:
            Vector stor = new Vector();
            Messung lineMaas = new Messung(
               210, p1, null,
               Double.isNaN(l11)? 0 : l11,
               Double.isNaN(l12)? 0 : l12);
            Messung lineEndMaas = new Messung(
               290, p2, null,
               Double.isNaN(l21)? 0 : l21,
               Double.isNaN(l22)? 0 : l22);
            // A foot point on the line is computed only when the ordinate is not 0.
            if (lineMaas.l2 != 0)
               lineMaas.pz = ((OrthoLinie)basis).getLotfusspunktOf(lineMaas.ps);
            if (lineEndMaas.l2 != 0)
               lineEndMaas.pz = ((OrthoLinie)basis).getLotfusspunktOf(lineEndMaas.ps);
            // Start and end measurement reference each other, and each point measurement below
            // references the start.
            lineMaas.setReferenz(lineEndMaas);
            lineEndMaas.setReferenz(lineMaas);
            lineMaas.setWerteBelegung(
               (Double.isNaN(l11)? 0 : 1)
               + (Double.isNaN(l12)? 0 : 2));
            lineEndMaas.setWerteBelegung(
               (Double.isNaN(l21)? 0 : 1)
               + (Double.isNaN(l22)? 0 : 2));
            stor.addElement(lineMaas);
            // i walks over the last index of each triple (2, 5, 8, ...), so only complete triples
            // are saved; a trailing point without both values is left out.
            int i = 2;
            double mass, ord;
            while (i < basis.size()) {
               mass = ((Float)basis.elementAt(i-1)).doubleValue();
               ord = ((Float)basis.elementAt(i)).doubleValue();
               meas1 = new Messung(
                  200,
                  (Punkt)basis.elementAt(i-2), null,
                  Double.isNaN(mass)? 0 : mass,
                  Double.isNaN(ord)? 0 : ord);
               if (meas1.l2 != 0)  // Lotfusspunkt nur bei Ordinate
                  meas1.pz = ((OrthoLinie)basis).getLotfusspunktOf(meas1.ps);
               meas1.setReferenz(lineMaas);
               meas1.setWerteBelegung(
                  (Double.isNaN(mass)? 0 : 1)
                  + (Double.isNaN(ord)? 0 : 2));
               stor.addElement(meas1);
               i += 3;
            }
            // The end measurement is appended last. sortOrtho leaves the first and last entry in
            // place, so it orders only the point measurements between them.
            stor.addElement(lineEndMaas);
            sortOrtho(stor);
            enm = stor.elements();
            while (enm.hasMoreElements())
               cont.addElement(enm.nextElement());  // In Datencontainer
            break;

         // Strecke becomes one measurement between p1 and p2, with only the first value marked as
         // present.
         case 220:
            meas1 = new Messung(
               220,
               p1, p2,
               l11, l12);
            meas1.setWerteBelegung(1);
            cont.addElement(meas1);
            break;

         case 230:
         case 270:
            // The base measurement between p1 and p2 carries both values and is marked complete.
            meas1 = new Messung(
               ma,
               p1, p2,
               l11, l12);
            meas1.setWerteBelegung(3);
            cont.addElement(meas1);
            // i is declared in the 210 case, and that declaration is in scope for the whole switch
            // block; it is assigned here before use. Each triple becomes a measurement with no
            // first point, the triple's point as second point, its two Floats as values, and a
            // reference to the base measurement.
            for (i = 2; i < basis.size(); i += 3) {
               meas2 = new Messung(
                  ma,
                  null, (Punkt)basis.elementAt(i-2),
                  ((Float)basis.elementAt(i-1)).doubleValue(),
                  ((Float)basis.elementAt(i)).doubleValue());
               meas2.setReferenz(meas1);
               meas2.setWerteBelegung(3);
               cont.addElement(meas2);
            }
            break;

         case 260:
            // Both distances end at the intersection point in basis, and the two measurements
            // reference each other.
            meas1 = new Messung(
               260,
               p1, (Punkt)basis.firstElement(),
               l11, l12);
            meas2 = new Messung(
               260,
               p2, (Punkt)basis.firstElement(),
               l21, l21);
            meas1.setWerteBelegung(1);
            meas2.setWerteBelegung(1);
            meas1.setReferenz(meas2);
            meas2.setReferenz(meas1);
            // The sign that DLine.getDistance reports for meas1.pz against the line through both
            // ps points decides which measurement is added first.
            if (DLine.getDistance(meas1.ps, meas2.ps, meas1.pz) > 0) {  // Reihenfolge nach Seite des Schnittpunkts
               cont.addElement(meas1);
               cont.addElement(meas2);
            }
            else {
               cont.addElement(meas2);
               cont.addElement(meas1);
            }
            break;
      }
   }

   /**
    * Sortiert bei Orthogonalaufnahme die Messpunkte nach Abszisse und
    * bei gleicher Abszisse nach dem Betrag der Ordinate.<br>
    * Aufeinanderfolgende Messungen mit gleicher Abszisse werden
    * zusammengefasst oder erhalten denselben Lotfusspunkt (Pz).
    */
   private void sortOrtho (Vector obj) {
      boolean cont = true;
      Messung meas1 = null;
      Messung meas2;
      // Bubble sort, repeated until a pass makes no swap. Only neighbours that both carry values
      // are compared, so an entry with mask 0 never moves and nothing passes it; it splits the
      // list into separately sorted runs.
      while (cont) {
         cont = false;
         meas1 = null;
         // Index 0 and the last index hold the start and end measurement and are left out of the
         // sort.
         for (int i = 1; i < obj.size()-1; i++) {  // Anlege/Endmass bleiben ausgenommen
            meas2 = (Messung)obj.elementAt(i);
            if (meas1 != null
            && meas2.getWerteBelegung() > 0 && meas1.getWerteBelegung() > 0) {
               if (meas1.l1 > meas2.l1) {  // Kleinere Abszisse nach vorne
                  obj.setElementAt(meas2, i-1);
                  obj.setElementAt(meas1, i);
                  // After a swap, the larger entry is carried on as meas1, so it keeps moving
                  // right within the same pass.
                  meas2 = meas1;
                  cont = true;
               }
               else if (meas1.l1 == meas2.l1 &&  // Kleinere Ordinate nach vorne
               Math.abs(meas1.l2) > Math.abs(meas2.l2)) {
                  obj.setElementAt(meas2, i-1);
                  obj.setElementAt(meas1, i);
                  meas2 = meas1;
                  cont = true;
               }
            }
            meas1 = meas2;
         }
      }
      // Gleiche Abszisse: Messung ohne Ordinate wird Lotfusspunkt der folgenden,
      // sonst übernimmt die folgende Messung den Lotfusspunkt
      for (int i = 1; i < obj.size(); i++) {
         meas1 = (Messung)obj.elementAt(i-1);
         meas2 = (Messung)obj.elementAt(i);
         if (meas1.getWerteBelegung() != 0 && meas2.getWerteBelegung() != 0
         && meas1.l1 == meas2.l1) {
            if (meas1.l2 == 0) {
               meas1.pz = meas1.ps;
               meas1.ps = meas2.ps;
               meas1.l2 = meas2.l2;
               meas1.ma = meas2.ma;
               obj.removeElementAt(i);  // Zusammengefasste Messung löschen
               // Stepping i back makes the next comparison pair the merged entry with the element
               // that moved into position i.
               i--;  // Stelle nächstes Element auf i
            }
            else if (meas1.pz != null)
               meas2.pz = meas1.pz;
         }
      }
   }

   /**
    * Builds the prompt for the current step while input is not full; once it is full,
    * getExceptionableName is shown instead. The same text is used for both message texts.
    */
   public Message getMessage () {
      StringBuffer buff = new StringBuffer();
      if (!isFull())
         switch (ma) {
            case 220:
               switch (step) {
                  case 0:
                     buff.append("Anfangspunkt: ");
                     if (p1 != null)
                        buff.append(p1.nr);
                     break;
                  case 1:
                     buff.append("Endpunkt: ");
                     // Once the end point is known, the prompt also shows the scaled p1-p2
                     // distance, formatted by IFormat.f_3.
                     if (p2 != null)
                        buff.append(p2.nr).append(" s=").append(
                           IFormat.f_3.format(DPoint.ptDist(p1.y, p1.x, p2.y, p2.x)
                              * DataBase.getStreckeMasstab(p1.y)));
                     break;
                  case 2:
                     buff.append("Strecke: ");
                     break;
               }
               break;

            case 210:
               switch (step) {
                  case 0:
                     buff.append("Anfangspunkt: "); 
                     if (p1 != null)
                        buff.append(p1.nr);
                     break;
                  case 1: buff.append("Anlegemaß: "); break;
                  case 2: buff.append("Ordinate: "); break;
                  case 3:
                     // Once the end point is known, the prompt shows the end mass that the
                     // OrthoLinie derives for it.
                     buff.append("Endpunkt: ");
                     if (p2 != null)
                        buff.append(p2.nr).append(" a=").append(
                           IFormat.f_3.format(((OrthoLinie)basis).getEndMass()));
                     break;
                  case 4: buff.append("Ordinate: "); break;
                  case 5: buff.append("Endmaß: "); break;
                  default:
                     // On a point step, the point already taken for this step is at index step-6
                     // (step 9 reads index 3), which exists only after a call that did not
                     // advance. With both coordinates non-zero its measurement on the line is
                     // shown, otherwise the point's short text.
                     if (step % 3 == 0) {  // Neuer Punkt
                        if (basis.size() > step-6) {  // Zuletzt eingegebener Punkt
                           Punkt pt = (Punkt)basis.elementAt(step-6);
                           if (pt.y != 0 && pt.x != 0) {
                              Messung meas = ((OrthoLinie)basis).getMessungOf(pt);
                              buff.append(meas.toMessageString());
                           }
                           else
                              buff.append(pt.getMessage().getShortText());
                        }
                     }
                     else if (step % 3 == 1)
                        buff.append("Abzisse: ");
                     else if (step % 3 == 2)
                        buff.append("Ordinate: ");
                     break;
               }
               break;

            case 230:
               switch (step) {
                  case 0: buff.append("Standpunkt: "); if (p1 != null) buff.append(p1.nr); break;
                  case 1: buff.append("Anschlußpunkt: "); if (p2 != null) buff.append(p2.nr); break;
                  default:
                     // From step 2 on, prompts cycle with step % 3: step 2 Richtung, step 3
                     // Strecke, step 4 Polarpunkt. The Polarpunkt is shown from index step-4 once
                     // taken, so step 7 reads index 3.
                     if (step % 3 == 1) {
                        buff.append("Polarpunkt: ");
                        if (basis.size() > step-4)
                           buff.append(((Punkt)basis.elementAt(step-4)).nr);
                     }
                     else if (step % 3 == 2)
                        buff.append("Richtung: ");
                     else if (step % 3 == 0)
                        buff.append("Strecke: ");
               }
               break;

            case 270:
               switch (step) {
                  case 0: buff.append("Referenzpunkt: "); if (p1 != null) buff.append(p1.nr); break;
                  case 1: buff.append("Zielpunkt: "); if (p2 != null) buff.append(p2.nr); break;
                  default:
                     // Same cycle as in 230, with dy and dx as the value prompts.
                     if (step % 3 == 1) {
                        buff.append("Zielpunkt: ");
                        if (basis.size() > step-4)
                           buff.append(((Punkt)basis.elementAt(step-4)).nr);
                     }
                     else if (step % 3 == 2)
                        buff.append("dy: ");
                     else if (step % 3 == 0)
                        buff.append("dx: ");
               }
               break;

            case 260:
               switch (step) {
                  case 0: buff.append("Punkt 1: "); if (p1 != null) buff.append(p1.nr); break;
                  case 1: buff.append("Punkt 2: "); if (p2 != null) buff.append(p2.nr); break;
                  case 2:
                     buff.append("Schnittpunkt: ");
                     if (basis.size() > step-2)
                        buff.append(((Punkt)basis.elementAt(step-2)).nr);
                     break;
                  case 3: buff.append("Strecke 1: "); break;
                  case 4: buff.append("Strecke 2: "); break;
               }
               break;
         }
      else
         buff.append(getExceptionableName());
      return new Message(this, buff.toString(), buff.toString());
   }

   public String getClassName () {
      switch (ma) {
         case 210:
            return "Orthogonale Linie";
         case 220:
            return "Strecke";
         case 260:
            return "Bogenschlag";
         case 230:
            return "Polarmessung";
         case 270:
            return "Basislinie";
      }
      return "Messung";
   }

   /**
    * Gives the base point numbers as "p1-p2", only p1's number when p2 is missing, or an empty
    * string when neither is set.
    */
   public String getObjectName () {
      StringBuffer buff = new StringBuffer();
      if (p1 != null)
         buff.append(p1.nr);
      if (p2 != null) {
         buff.append("-");
         buff.append(p2.nr);
      }
      return buff.toString();
   }

   /**
    * A point's y feeds minx and maxx, and its x feeds miny and maxy. Example: p1 at y=10, x=20 and
    * p2 at y=40, x=25 give a rectangle at 10, 20 with width 30 and height 5. Non-point entries of
    * basis are skipped, and with no point at all an empty DRectangle is returned.
    */
   public DRectangle getBounds () {
      double minx = Double.MAX_VALUE, miny = Double.MAX_VALUE,
         maxx = Double.MIN_VALUE, maxy = Double.MIN_VALUE;
      if (p1 != null) {
         minx = Math.min(minx, p1.y);
         miny = Math.min(miny, p1.x);
         maxx = Math.max(maxx, p1.y);
         maxy = Math.max(maxy, p1.x);
      }
      if (p2 != null) {
         minx = Math.min(minx, p2.y);
         miny = Math.min(miny, p2.x);
         maxx = Math.max(maxx, p2.y);
         maxy = Math.max(maxy, p2.x);
      }
      if (basis != null) {
         Enumeration enm = basis.elements();
         Object obj;
         while (enm.hasMoreElements()) {
            obj = enm.nextElement();
            if (obj instanceof DPoint) {
               DPoint pt = (DPoint)obj;
               minx = Math.min(minx, pt.y);
               miny = Math.min(miny, pt.x);
               maxx = Math.max(maxx, pt.y);
               maxy = Math.max(maxy, pt.x);
            }
         }
      }
      if (minx != Double.MAX_VALUE)
         return new DRectangle(minx, miny, maxx-minx, maxy-miny);
      else
         return new DRectangle();
   }

   public boolean isVisible () {
      return true;
   }

   public boolean isViewable (IViewport vp) {
      return vp.intersects(getBounds());
   }

   public DPoint getHashPoint () {
      return new DPoint();
   }

   /**
    * Draws a preview of the current state. Unlike save, it accepts incomplete data such as a
    * missing end point or half-filled triples.
    */
   public void drawObject (IGraphics g, boolean drawn, boolean local) {
      Messung meas1, meas2;
      switch (ma) {
         case 210:
            if (p1 == null)
               break;

            if (p2 == null) {  // Nur Anfangspunkt zeichnen
               p1.drawObject(g, KafPlotProperties.isPunktArtVisible, local);
               break;
            }

            meas1 = new Messung(
               210, p1, null,
               Double.isNaN(l11)? 0 : l11,
               Double.isNaN(l12)? 0 : l12);
            // The end mass shown is the entered one when non-zero; otherwise it is computed from a
            // temporary OrthoLinie built from p1, p2, l11 and l12. NaN is shown as 0.
            meas2 = new Messung(
               290, p2, null,
               Double.isNaN(l21)? 0 : l21 != 0? l21 : new OrthoLinie(p1, p2, l11, l12).getEndMass(),
               Double.isNaN(l22)? 0 : l22);
            if (meas1.l2 != 0)
               meas1.pz = ((OrthoLinie)basis).getLotfusspunktOf(meas1.ps);
            if (meas2.l2 != 0)
               meas2.pz = ((OrthoLinie)basis).getLotfusspunktOf(meas2.ps);  
            // When the foot point comes back with a NaN y, both foot points are placed on the
            // straight line p1-p2, at abscissa 0 and at the p1-p2 distance, each offset by the
            // negated start ordinate.
            if (meas1.pz != null && Double.isNaN(meas1.pz.y)) {
               OrthoLinie lin = new OrthoLinie(p1, p2);
               meas1.pz = lin.getPunktOf(0, -l12);
               meas2.pz = lin.getPunktOf(p1.getDistance(p2), -l12);
            }
            // An end foot point that is still NaN is replaced by the end point itself.
            if (meas2.pz != null && Double.isNaN(meas2.pz.y))
               meas2.pz = meas2.ps;
            meas1.setReferenz(meas2);
            meas2.setReferenz(meas1);
            meas1.setWerteBelegung(
               (Double.isNaN(l11)? 0 : 1)
               + (Double.isNaN(l12)? 0 : 2));
            meas2.setWerteBelegung(
               (Double.isNaN(l21)? 0 : 1)
               + (Double.isNaN(l22)? 0 : 2));
            // The start measurement is drawn in full; the end measurement gets only its
            // inscription.
            meas1.drawObject(g, drawn, local);
            meas2.drawInscription(g, drawn, local);
            p2.drawObject(g, KafPlotProperties.isPunktArtVisible, local);

            Object obj;
            Punkt p;
            double mass, lot;
            // Triples may be incomplete while values are being typed. A missing abscissa or
            // ordinate is taken from the measurement the OrthoLinie derives for the point.
            for (int i = 0; i < basis.size(); i += 3) {
               obj = basis.elementAt(i);
               p = (Punkt)obj;
               Messung meas = ((OrthoLinie)basis).getMessungOf(p);
               if (i+1 < basis.size())
                  mass = ((Float)basis.elementAt(i+1)).doubleValue();
               else
                  mass = meas.l1;
               if (i+2 < basis.size())
                  lot = ((Float)basis.elementAt(i+2)).doubleValue();
               else
                  lot = meas.l2;
               meas2 = new Messung(
                  200,
                  p, null,
                  Double.isNaN(mass)? 0 : mass,
                  Double.isNaN(lot)? 0 : lot);
               if (meas2.l2 != 0)  // Lotfusspunkt nur bei Ordinate
                  meas2.pz = ((OrthoLinie)basis).getLotfusspunktOf(meas2.ps);
               meas2.setWerteBelegung(
                  (Double.isNaN(mass)? 0 : 1)
                  + (Double.isNaN(lot)? 0 : 2));
               // The foreground is drawn before the reference to the start measurement is set, and
               // the inscription after it.
               meas2.drawForeground(g, drawn, local);
               meas2.setReferenz(meas1);
               meas2.drawInscription(g, drawn, local);
               p.drawObject(g, KafPlotProperties.isPunktArtVisible, local);
            }
            break;

         case 220:
            if (p2 != null) {
               meas1 = new Messung(
                  220,
                  p1, p2,
                  l11 != 0? l11 : DPoint.ptDist(p1, p2) * DataBase.getStreckeMasstab(p1.y), 0);
               meas1.drawObject(g, drawn, local);
            }
            else if (p1 != null)
               p1.drawObject(g, KafPlotProperties.isPunktArtVisible, local);
            break;

         case 230:
            meas1 = new Messung(
               230,
               p1, p2,
               l11, l12);
            meas1.drawObject(g, drawn, local);
            // Each polar point is drawn as a line from the station point, using fixed values 1 and
            // 1 rather than its entered direction and distance.
            for (int i = 0; i < basis.size(); i += 3) {
               // Linie vom Standpunkt zum Polarpunkt
               meas2 = new Messung(
                  230,
                  p1, (Punkt)basis.elementAt(i),
                  1, 1);
               meas2.drawObject(g, drawn, local);
            }
            break;

         case 270:
            meas1 = new Messung(270, p1, p2);
            meas1.drawObject(g, drawn, local);
            // Each target point is drawn as a measurement with no first point.
            for (int i = 0; i < basis.size(); i += 3) {
               meas2 = new Messung(270, null, (Punkt)basis.elementAt(i));
               meas2.drawObject(g, drawn, local);
            }
            break;

         case 260:
            // Until the intersection point is taken, the base points are drawn only when local is
            // set.
            if (basis.size() > 0) {
               Punkt sc = (Punkt)basis.firstElement();
               meas1 = new Messung(
                  260,
                  p1, sc,  // Strecke zum Schnittpunkt
                  l11 != 0? l11 : DPoint.ptDist(p1, sc) * DataBase.getStreckeMasstab(p1.y), 0);
               meas1.drawObject(g, drawn, local);
               meas2 = new Messung(
                  260,
                  p2, sc,
                  l21 != 0? l21 : DPoint.ptDist(p2, sc) * DataBase.getStreckeMasstab(p2.y), 0);
               meas2.drawObject(g, drawn, local);
               sc.drawObject(g, KafPlotProperties.isPunktArtVisible, local);
            }
            else if (local) {  // Anfangspunkte anzeigen
               if (p1 != null)
                  p1.drawObject(g, KafPlotProperties.isPunktArtVisible, local);
               if (p2 != null)
                  p2.drawObject(g, KafPlotProperties.isPunktArtVisible, local);
            }
            break;
      }
   }

   public void drawBackground (IGraphics g, boolean drawn, boolean local) {
   }

   public void drawForeground (IGraphics g, boolean drawn, boolean local) {
   }

   public void drawInscription (IGraphics g, boolean drawn, boolean local) {
   }

   public String toString () {
      StringBuffer buff = new StringBuffer();
      buff.append("InputMessung(").append(ma).append("): ");
      if (p1 != null)
         buff.append(p1.nr);
      buff.append(" - ");
      if (p2 != null)
         buff.append(p2.nr);
      buff.append(" ").append(basis != null ? basis.size() : 0).append(" Elemente");
      return buff.toString();
   }

   /**
    * Sets up basis to suit the mode. 220 and unknown codes leave it null, which getBounds and
    * toString handle. The PolarAufnahme made here for 230 is replaced by setObject at step 3.
    */
   public InputMessung (int ma) {
      this.ma = ma;
      switch (ma) {
         case 210:
            basis = new OrthoLinie();
            break;
         case 230:
         case 270:
            basis = new PolarAufnahme();
            break;
         case 260:
            basis = new Vector();
      }
   }

}
