/*
 * Collects the input for one survey measurement step by step and turns it into Messung objects,
 * for one of five Aufnahmearten: orthogonal line, distance, polar, arc intersection or base line.
 * need(), getDefault() and getMessage() describe what the current step expects, and
 * setObject(Object, boolean) stores the answer; the inherited step counter advances only when that
 * answer is accepted. isReady() and isAbortable() judge completeness from step alone. Entered data
 * sits in p1, p2, l11 to l22 and in basis, which for the open-ended modes holds repeating triples
 * of point, first value and second value. save() converts this state into Messung objects in a
 * container, while drawObject() builds temporary Messung objects from the same state to preview
 * unfinished input.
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
 * Verwaltung der Eingabe von Messdaten für verschiedene Messarten der Aufnahme
 * durch Bezugsliniensysteme.
 * Unterstützte Aufnahmearten sind:
 * <ul>
 * <li>Orthogonale Bezugslinie ( 210 ),
 * <li>Strecke ( 220 ),
 * <li>Polarmessung ( 230 ),
 * <li>Bogenschlag ( 260 ),
 * <li>Basislinie ( 270 ).
 * </ul>
 */
public class InputMessung extends InputObject
                          implements Exceptionable, Messager, Drawable {

  // Aufnahmeart
  private int ma;

  // Anfangspunkt der definierenden Strecke
  private Punkt p1;
  // Endpunkt der definierenden Strecke
  private Punkt p2;

  // Anfangsmaß
  private double l11;
  // Anfangsordinate
  private double l12;

  // Endmaß
  private double l21;
  // Endordinate
  private double l22;

  /**
   * Set when the start abscissa is answered with null at step 1. From then on, setObject skips
   * every ordinate and end-value step and stores NaN for it.
   */
  private boolean isFluchtLinie = false;

  /* sonstige Punkte/Werte
   */
  private Vector basis;

  // oo Objektdaten <--------------------------------------------------------o

  /**
   * erzeugt ein leeres Objekt
   */
  public InputMessung(int ma) {
    this.ma = ma;

    // festlegen der Basis in Abhängigkeit von der Art der Aufnahme
    switch (this.ma) {
      case Messung.ORTHO_ANFANG:
        // Aufnahme zur orthogonalen Bezugslinie
        basis = new OrthoLinie();
        break;
      case Messung.POLARAUFNAHME:
      case Messung.KOORDINATENDIFFERENZ:
        // Polar- & Basislinienaufnahme
        basis = new PolarAufnahme();
        break;
      case Messung.BOGENSCHLAG:
        // Bogenschlagaufnahme
        basis = new Vector();
        break;
    }
  }

  /**
   * setzt die Art der Aufnahme
   */
  public void setArt(int ma) {
    // Only changes ma; the basis type chosen in the constructor stays as it is.
    this.ma = ma;
  }

  /**
   * liefert die Art der Aufnahme
   */
  public int getArt() {
    return ma;
  }

  // oo Information         -------------------------------------------------o

  /**
   * welche Daten Menge wird benötigt
   */
  public int dataMode() { return 1; }

  /**
   * wie viele Eingabeforderungen (Schritte) gibt es?
   * @return Anzahl der Schritte oder 'beliebig viele' als Integer.MAX_VALUE
   */
  public int steps() {
    // Open-ended modes report Integer.MAX_VALUE, so completion is decided by isReady();
    // Bogenschlag needs 5 answers and Strecke 3.
    switch (ma) {
      case Messung.ORTHO_ANFANG:
      case Messung.POLARAUFNAHME:
      case Messung.KOORDINATENDIFFERENZ:
        return Integer.MAX_VALUE;
      case Messung.BOGENSCHLAG: return 5;
      case Messung.STRECKE: return 3;
      default: return 0;
    }
  }

  /**
   * welche Informationen sind gefordert
   */
  public int need() {
    // Point steps return 128 when InputProperties.getInputFangSwitch() is 901 and 64 otherwise;
    // value steps return 4.
    switch (ma) {
      // Point steps are 0, 3, 6, 9 and so on, so each new point starts a triple of point, abscissa
      // and ordinate.
      case Messung.ORTHO_ANFANG:
        // ortho Linie
        return (step%3 == 0) ?  // Elemente immer vollständig vorgeben
                ((InputProperties.getInputFangSwitch() == 901) ? 128 : 64) :
                4;
      case Messung.POLARAUFNAHME:
      // Point steps are 0, 1 (station and reference point), then 4, 7, 10 and so on, each followed
      // by two value steps.
      case Messung.KOORDINATENDIFFERENZ:
        // Polar Aufnahme, Basislinie
        return (step == 0 || (step-1)%3 == 0) ?
                ((InputProperties.getInputFangSwitch() == 901) ? 128 : 64) :
                4;
      // Steps 0 to 2 ask for the two base points and the intersection point; steps 3 and 4 ask for
      // the two distances.
      case Messung.BOGENSCHLAG:
        // wenige Anfangsdaten
        return (step < 3) ?
                ((InputProperties.getInputFangSwitch() == 901) ? 128 : 64) :
                4;
      case Messung.STRECKE:
        return (step < 2) ?
                ((InputProperties.getInputFangSwitch() == 901) ? 128 : 64) :
                4;
    }
    // Reached for any ma not listed above.
    return 64;
  }

  /**
   * ist die Eingabe komplett
   */
  public boolean isReady() {
    switch (ma) {
      case Messung.ORTHO_ANFANG: // Linie
        // Steps 0 to 5 define the line itself. Readiness is reached only at 6, 9, 12 and so on,
        // after a whole point triple has been taken.
        return (step < 6)? false : (step%3 == 0);
      case Messung.POLARAUFNAHME: // Polar/Basislinie
      case Messung.KOORDINATENDIFFERENZ:
        // Ready at step 4, 7, 10 and so on, that is after the station values (steps 2 and 3) or
        // after a complete target triple.
        return (step < 4)? false : ((step-1)%3 == 0);
      // Strecke and Bogenschlag rely on the inherited isFull(), which is expected to compare step
      // against steps().
      default: return isFull();
    }
  }

  /**
   * ist ein Abbruch der Eingabe zur Rückfrage geeignet
   */
  public boolean isAbortable() {
    switch (ma) {
      case Messung.ORTHO_ANFANG: return ((step%3) == 0);
      case Messung.POLARAUFNAHME:
      // Evaluates to true only for step 0 or 1.
      case Messung.KOORDINATENDIFFERENZ: return (step <= 1 || (step-1) == 0);
      case Messung.BOGENSCHLAG: return (step <= 2);
      case Messung.STRECKE: return (step <= 1);
      default: return true;
    }
  }

  /**
   * liefert ein default Objekt
   * @return das Objekt oder null
   */
  public Object getDefault() {
    // The returned value is a Long for point steps and a Float for value steps. Its type tells the
    // caller whether a point number or a measure is proposed.
    switch (ma) {
      case Messung.KOORDINATENDIFFERENZ: // Basislinie
        // Without both base points, this branch returns nothing and execution continues into the
        // next case.
        if (p1 != null && p2 != null) {
          if (step == 1) return new Long(InputProperties.getNextFreeNumber());
          else if (step == 2) return new Float(p2.y - p1.y);
          else if (step == 3) return new Float(p2.x - p1.x);
          else {
            // In the repeating part, step-1 modulo 3 selects point, dy or dx. Steps 5 and 6 both
            // read basis element 0, the point entered at step 4, and propose its coordinate
            // differences to p1.
            if (((step-1)%3) == 0) return new Long(InputProperties.getNextFreeNumber());
            if (((step-1)%3) == 1) {
              Punkt p = (Punkt)basis.elementAt(step-5);
              return new Float(p.y - p1.y);
            }
            else if (((step-1)%3) == 2) {
              Punkt p = (Punkt)basis.elementAt(step-6);
              return new Float(p.x - p1.x);
            }
          }
        }
      // The station direction defaults to 0.0. The station distance is the p1 to p2 distance
      // scaled by DataBase.getStreckeMasstab at p1.y.
      case Messung.POLARAUFNAHME: // Polar/Basislinie
        if (p1 != null && p2 != null) {
          if (step == 0 || step == 1) return new Long(0L);
          else if (step == 2) return new Float(0.0);
          else if (step == 3) return new Float(DPoint.ptDist(p1.y, p1.x, p2.y, p2.x) * DataBase.getStreckeMasstab(p1.y));
          else {
            // Target values come from the PolarAufnahme itself. For example, step 5 reads basis
            // element 0 and proposes the l1 of getMessungOf for that point.
            if (((step-1)%3) == 1) {
              Punkt p = (Punkt)basis.elementAt(step-5);
              return new Float(((PolarAufnahme)basis).getMessungOf(p).l1);
            }
            else if (((step-1)%3) == 2) {
              Punkt p = (Punkt)basis.elementAt(step-6);
              return new Float(((PolarAufnahme)basis).getMessungOf(p).l2);
            }
          }
        }
      // Steps 0 to 5 cover the line definition; only the end mass (step 5) gets a computed
      // proposal from the OrthoLinie.
      case Messung.ORTHO_ANFANG: // Linie
        if (step == 0) return new Long(0L);
        else if (step == 1) return new Float(0.0);
        else if (step == 2) return new Float(0.0);
        else if (step == 3) return new Long(0L);
        else if (step == 4) return new Float(0.0);
        else if (step == 5) return new Float(((OrthoLinie)basis).getEndMass());
        else if ((step%3) == 0) return new Long(InputProperties.getNextFreeNumber());
        else if ((step%3) == 1) {
          // Step 7 reads basis element 0, the point entered at step 6; step 8 reads the same
          // element via step-8.
          Punkt p = (Punkt)basis.elementAt(step-7);
          // A point whose y is exactly 0.0 gets 0.0 instead of a value derived from the line.
          return (p.y == 0.0) ? new Float(0.0) : new Float(((OrthoLinie)basis).getMessungOf(p).l1);
        }
        else if ((step%3) == 2) {
          Punkt p = (Punkt)basis.elementAt(step-8);
          return (p.y == 0.0) ? new Float(0.0) : new Float(((OrthoLinie)basis).getMessungOf(p).l2);
        }
        break;
      // Strecke falls to the common code after the switch: Long 0 for the two point steps,
      // otherwise the scaled p1 to p2 distance.
      case Messung.STRECKE: // Strecke
        break;
      case Messung.BOGENSCHLAG: // Bogenschlag
        // The two distance proposals are the scaled distances from p1 and from p2 to the
        // intersection point stored as the only element of basis.
        if (step < 2) return new Long(0L);
        else if (step == 2) return new Long(InputProperties.getNextFreeNumber());
        else if (step == 3) return new Float(DPoint.ptDist(p1, (Punkt)basis.firstElement()) * DataBase.getStreckeMasstab(p1.y));
        else if (step == 4) return new Float(DPoint.ptDist(p2, (Punkt)basis.firstElement()) * DataBase.getStreckeMasstab(p2.y));
      default:
        return null;
    }
    // Reached by Strecke, and by an orthogonal line when none of its branches returned.
    if (step < 2) return new Long(0L);
    return new Float(DPoint.ptDist(p1.y,p1.x ,p2.y, p2.x) * DataBase.getStreckeMasstab(p1.y));
  }

  /**
   * setzte die übergebene Liste von Objekten
   */
  public void setObject(Object o, int mode) {
    switch (ma) {
      case 220:
        break;
    }
  }

  /**
   * liefert ein zu einem Objekt gehörendes Punkt Objekt
   */
  private Punkt getPunkt(Object o) {
    // A Number is taken as a point number and is looked up among old points first, then among new
    // points. Any other object yields null.
    if (o instanceof Punkt) return (Punkt)o;
    if (o instanceof Number) {
      Punkt p = InputProperties.getOldPunkt(((Number)o).longValue());
      if (p != null) return p;
      p = InputProperties.getNewPunkt(((Number)o).longValue());
      return p;
    }
    return null;
  }


  /**
   * liefert ein zu einem Objekt gehörendes Punkt Objekt
   */
  private Punkt getOldPunkt(Object o) {
    // Like getPunkt but searches old points only, so the defining points of a measurement must
    // already exist.
    if (o instanceof Punkt) return (Punkt)o;
    if (o instanceof Number) {
      return InputProperties.getOldPunkt(((Number)o).longValue());
    }
    return null;
  }

  /**
   * setzt das eingelesene Objekt
   */
  public void setObject(Object o, boolean isReady) {
    // The local isReady decides at the end whether step advances. Branches clear it when a point
    // lookup fails, so the same step is asked again.
    switch (ma) {
      case Messung.ORTHO_ANFANG: // Linie
        switch (step) {
          case 0:
            p1 = getOldPunkt(o);
            // setAnfangsPunkt is still called, so the OrthoLinie holds null until a valid point
            // arrives.
            if (p1 == null) isReady = false;
            ((OrthoLinie)basis).setAnfangsPunkt(p1);
            break;
          case 1:
            // A null abscissa turns the line into a Fluchtlinie and also skips step 2: step is
            // raised here and again at the end, going from 1 to 3.
            if (o == null) { isFluchtLinie = true; l11 = Double.NaN; l12 = Double.NaN; if (isReady) step++; }
            else ((OrthoLinie)basis).setAnfangsMass(l11 = ((Float)o).doubleValue());
            break;
          case 2:
            if (o == null) l12 = Double.NaN;
            else ((OrthoLinie)basis).setAnfangsOrdinate(l12 = ((Float)o).doubleValue());
            break;
          case 3:
            p2 = getOldPunkt(o);
            if (p2 == null) isReady = false;
            ((OrthoLinie)basis).setEndPunkt(p2);
            if (isFluchtLinie) {
              l21 = Double.NaN;
              l22 = Double.NaN;
              // Together with the final increment, step jumps from 3 to 6, skipping the end
              // ordinate and end mass.
              if (isReady) step += 2;
            }
            break;
          // A given end ordinate also fixes l21 to the end mass the OrthoLinie computes, and step
          // 5 may then overwrite it.
          case 4:
            if (o == null) l22 = Double.NaN;
            else { ((OrthoLinie)basis).setEndOrdinate(l22 = ((Float)o).doubleValue()); l21 = ((OrthoLinie)basis).getEndMass(); }
            break;
          case 5:
            if (o == null) l21 = Double.NaN;
            else ((OrthoLinie)basis).setEndMass(l21 = ((Float)o).doubleValue());
            break;
          default:
            if ((step%3) == 0) {
              // A size that leaves remainder 1 means a point of an unfinished triple is already
              // stored. This happens when the previous answer at this step was rejected, so the
              // point is replaced and the triples stay aligned.
              if ((basis.size()%3) == 1) basis.setElementAt(getPunkt(o), basis.size()-1);
              else basis.addElement(getPunkt(o));
              // A Fluchtlinie point gets two NaN values at once, and step skips to the next point
              // step.
              if (isFluchtLinie && isReady) {
                basis.addElement(new Float(Float.NaN));
                basis.addElement(new Float(Float.NaN));
                step += 2;
              }
            }
            else {
              // A null abscissa stores NaN for both values and, when accepted, skips the ordinate
              // step. A null ordinate stores a single NaN.
              if (o == null) {
                basis.addElement(new Float(Float.NaN));
                if ((step%3) == 1) {
                  basis.addElement(new Float(Float.NaN));
                  if (isReady) step++;
                }
              }
              else {
                basis.addElement(o);
                if ((step%3) == 2) {
                  Punkt p = (Punkt)basis.elementAt(basis.size()-3);
                  // A point at exactly (0,0) is placed from its measures. For example, with triple
                  // P, 12.5, 3.0, P receives the coordinates of getPunktOf(12.5, 3.0).
                  if ((p.y == 0.0) && (p.x == 0.0)) { // Elementar
                    p = ((OrthoLinie)basis).getPunktOf(((Float)basis.elementAt(basis.size()-2)).doubleValue(),
                                     ((Float)o).doubleValue());
                    ((Punkt)basis.elementAt(basis.size()-3)).y = p.y;
                    ((Punkt)basis.elementAt(basis.size()-3)).x = p.x;
                  }
                }
              }
            }
        }
        break;
      case Messung.STRECKE: // Strecke
        switch (step) {
          case 0:
            p1 = getOldPunkt(o);
            if (p1 == null) isReady = false;
            break;
          case 1:
            p2 = getOldPunkt(o);
            if (p2 == null) isReady = false;
            break;
          case 2:
            l11 = ((Float)o).doubleValue();
            break;
        }
        break;
      case Messung.POLARAUFNAHME: // Polar
        switch (step) {
          case 0:
            p1 = getOldPunkt(o);
            if (p1 == null) isReady = false;
            break;
          case 1:
            p2 = getOldPunkt(o);
            if (p2 == null) isReady = false;
            break;
          case 2:
            l11 = ((Float)o).doubleValue();
            break;
          case 3:
            l12 = ((Float)o).doubleValue();
            // The station data replaces basis with a new PolarAufnahme scaled at p1.y. Target
            // triples from step 4 on are stored in this new object.
            PolarAufnahme aufnahme = new PolarAufnahme(DataBase.getStreckeMasstab(p1.y));
            aufnahme.setStandPunkt(p1);
            aufnahme.setAnschlussPunkt(p2);
            this.basis = aufnahme;
            break;
          default:
            // Point steps use the same replace-or-append rule as the orthogonal line; both value
            // steps append the raw answer.
            if (((step-1)%3) == 0) {
              if ((basis.size()%3) == 1) basis.setElementAt(getPunkt(o), basis.size()-1);
              else basis.addElement(getPunkt(o));
            }
            else basis.addElement(o);
        }
        break;
      case Messung.BOGENSCHLAG: // Bogen
        switch (step) {
          case 0:
            p1 = getOldPunkt(o);
            if (p1 == null) isReady = false;
            break;
          case 1:
            p2 = getOldPunkt(o);
            if (p2 == null) isReady = false;
            break;
          case 2:
            // Clearing first ensures that basis holds exactly one intersection point even when
            // step 2 is answered more than once.
            basis.removeAllElements();
            basis.addElement(getPunkt(o));
            break;
          case 3:
            l11 = ((Float)o).doubleValue();
            break;
          case 4:
            l21 = ((Float)o).doubleValue();
            break;
        }
        break;
      case Messung.KOORDINATENDIFFERENZ: // Basislinie
        switch (step) {
          case 0:
            p1 = getOldPunkt(o);
            if (p1 == null) isReady = false;
            break;
          case 1:
            p2 = getOldPunkt(o);
            if (p2 == null) isReady = false;
            break;
          case 2:
            l11 = ((Float)o).doubleValue();
            break;
          case 3:
            l12 = ((Float)o).doubleValue();
            break;
          default:
            if (((step-1)%3) == 0) {
              if ((basis.size()%3) == 1) basis.setElementAt(getPunkt(o), basis.size()-1);
              else basis.addElement(getPunkt(o));
            }
            else basis.addElement(o);
        }
        break;
    }
    // lastIn keeps every answer, including rejected ones, while step moves only on acceptance.
    lastIn = o;
    if (isReady) step++;
  }

  /**
   * liefert den aktuell gültigen Cursor
   */
  public Cursor getCurrentCursor() {
    return Cursor.getDefaultCursor();
  }

  /**
   * erzeugt die zugehörigen Objekte
   */
  public void save(DataContainer container) {
    // Builds the final Messung objects from the collected state; values left as NaN are stored as
    // 0.0.
    switch (ma) {
      case Messung.ORTHO_ANFANG: // Orthogonale Linie
        Vector objects = new Vector();
        Messung m1 = new Messung(Messung.ORTHO_ANFANG, p1, null, Double.isNaN(l11) ? 0.0 : l11, Double.isNaN(l12) ? 0.0 : l12);
        Messung m2 = new Messung(Messung.ORTHO_ENDE, p2, null, Double.isNaN(l21) ? 0.0 : l21, Double.isNaN(l22) ? 0.0 : l22);
        // A foot point on the line is computed only for measurements with a nonzero ordinate.
        if (m1.l2 != 0.0) m1.pz = ((OrthoLinie)basis).getLotfusspunktOf(m1.ps);
        if (m2.l2 != 0.0) m2.pz = ((OrthoLinie)basis).getLotfusspunktOf(m2.ps);
        m1.setReferenz(m2);
        m2.setReferenz(m1);
        // WerteBelegung is a bit set: 1 when the first value was entered and 2 when the second
        // was. For example, an abscissa with a skipped ordinate gives 1.
        m1.setWerteBelegung(((!Double.isNaN(l11))?1:0) + ((!Double.isNaN(l12))?2:0));
        m2.setWerteBelegung(((!Double.isNaN(l21))?1:0) + ((!Double.isNaN(l22))?2:0));
        objects.addElement(m1);
        // i walks the last index of each complete triple (2, 5, 8 and so on). A trailing point
        // without both values is left out.
        for (int i = 2; i < basis.size(); i += 3) {
          double ll1 = ((Float)basis.elementAt(i-1)).doubleValue();
          double ll2 = ((Float)basis.elementAt(i)).doubleValue();
          Messung mm = new Messung(Messung.ORTHO_PUNKT, (Punkt)basis.elementAt(i-2), null, Double.isNaN(ll1) ? 0.0 : ll1, Double.isNaN(ll2) ? 0.0 : ll2);
          if (mm.l2 != 0.0) mm.pz = ((OrthoLinie)basis).getLotfusspunktOf(mm.ps);
          mm.setReferenz(m1);
          mm.setWerteBelegung(((!Double.isNaN(ll1))?1:0) + ((!Double.isNaN(ll2))?2:0));
          objects.addElement(mm);
        }
        objects.addElement(m2);
        // m1 is first and m2 last in objects before sorting, and sortOrtho keeps those two ends in
        // place while ordering the points between them.
        sortOrtho(objects);
        for (Enumeration e = objects.elements(); e.hasMoreElements(); ) {
          container.addElement(e.nextElement());
        }
        break;
      case Messung.STRECKE: // Strecke
        Messung m = new Messung(Messung.STRECKE, p1, p2, l11, l12);
        m.setWerteBelegung(Messung.L1);
        container.addElement(m);
        break;
      case Messung.POLARAUFNAHME: // Polar
        m = new Messung(Messung.POLARAUFNAHME, p1, p2, l11, l12);
        m.setWerteBelegung(Messung.BEIDE);
        container.addElement(m);
        // Each target measurement has no start point of its own and references the station
        // measurement m.
        for (int i = 2; i < basis.size(); i += 3) {
          Messung mm = new Messung(Messung.POLARAUFNAHME, null, (Punkt)basis.elementAt(i-2), ((Float)basis.elementAt(i-1)).doubleValue(), ((Float)basis.elementAt(i)).doubleValue());
          mm.setReferenz(m);
          mm.setWerteBelegung(Messung.BEIDE);
          container.addElement(mm);
        }
        break;
      case Messung.BOGENSCHLAG: // Bogen
        Messung m1Bogen = new Messung(Messung.BOGENSCHLAG, p1, (Punkt)basis.firstElement(), l11, l12);
        Messung m2Bogen = new Messung(Messung.BOGENSCHLAG, p2, (Punkt)basis.firstElement(), l21, l21);
        m1Bogen.setWerteBelegung(Messung.L1);
        m2Bogen.setWerteBelegung(Messung.L1);
        m1Bogen.setReferenz(m2Bogen);
        m2Bogen.setReferenz(m1Bogen);
        // The order of the two arcs depends on the sign of DLine.getDistance for m1Bogen.pz
        // against m1Bogen.ps and m2Bogen.ps. A positive result keeps m1Bogen first; otherwise the
        // two are swapped.
        if (DLine.getDistance(m1Bogen.ps, m2Bogen.ps, m1Bogen.pz) > 0.0) {
          container.addElement(m1Bogen);
          container.addElement(m2Bogen);
        }
        else {
          container.addElement(m2Bogen);
          container.addElement(m1Bogen);
        }
        break;
      case Messung.KOORDINATENDIFFERENZ: // Basislinie
        m = new Messung(Messung.KOORDINATENDIFFERENZ, p1, p2, l11, l12);
        m.setWerteBelegung(Messung.BEIDE);
        container.addElement(m);
        for (int i = 2; i < basis.size(); i += 3) {
          Messung mm = new Messung(Messung.KOORDINATENDIFFERENZ, null, (Punkt)basis.elementAt(i-2), ((Float)basis.elementAt(i-1)).doubleValue(), ((Float)basis.elementAt(i)).doubleValue());
          mm.setReferenz(m);
          mm.setWerteBelegung(Messung.BEIDE);
          container.addElement(mm);
        }
        break;
   }
  }

  /**
   * sortiert Messungen an der Orthogonalen Linie
   */
  private void sortOrtho(Vector measures) {
    // Bubble sort that repeats passes until one pass makes no swap.
    Messung b, a;
    boolean moved = true;
    while (moved) {
      moved = false;
      b = null;
      // The loop covers indices 1 to size-2, so the start measurement at 0 and the end measurement
      // at the last index never move.
      for (int i = 1; i < measures.size()-1; i++) {
        a = (Messung)measures.elementAt(i);
        // Only neighbours that both have entered values are compared. An entry with WerteBelegung
        // 0 is never swapped and splits the list into separately sorted runs.
        if (b != null && (a.getWerteBelegung() > 0) && (b.getWerteBelegung() > 0)) {
          if (b.l1 > a.l1) {
            measures.setElementAt(a, i-1);
            measures.setElementAt(b, i);
            a = b;
            moved = true;
          }
          else if (b.l1 == a.l1) {
            // Equal abscissas are ordered by absolute ordinate, so the point on the line comes
            // before offset points.
            if (Math.abs(b.l2) > Math.abs(a.l2)){
              measures.setElementAt(a, i-1);
              measures.setElementAt(b, i);
              a = b;
              moved = true;
            }
          }
        }
        b = a;
      }
    }
    // Zusammenfassen von Duplikaten
    for (int i = 1; i < measures.size(); i++) {
      b = (Messung)measures.elementAt(i-1);
      a = (Messung)measures.elementAt(i);
      // This merge pass covers all neighbours, including the two ends.
      if (b.getWerteBelegung() != Messung.OHNE && a.getWerteBelegung() != Messung.OHNE) {
        if (b.l1 == a.l1) {
          // A measurement on the line (ordinate 0.0) followed by one with the same abscissa is
          // merged into one. For example, entries 10/0.0 and 10/4.0 become one entry whose pz is
          // the on-line point and whose ps and l2 come from the offset one.
          if (b.l2 == 0.0) {
            b.pz = b.ps;
            b.ps = a.ps;
            b.l2 = a.l2;
            // Decrementing i re-examines the merged entry against its new neighbour.
            measures.removeElementAt(i--);
          }
          else if (b.pz != null) a.pz = b.pz;
        }
      }
    }
  }

  /**
   * liefert ein optionales Message Objekt als Feedback für den Benutzer
   */
  public Message getMessage() {
    // Builds the prompt for the current step from the same state and defaults as getDefault();
    // once input is full, the object name is shown instead.
    StringBuffer s = new StringBuffer();
    if (!isFull()) {
      switch (ma) {
        case Messung.BOGENSCHLAG:
          switch (step) {
            case 0:
              s.append("Punkt 1: ");
              if (p1 != null) s.append(p1.nr);
              break;
            case 1:
              s.append("Punkt 2: ");
              if (p2 != null) s.append(p2.nr);
              break;
            case 2:
              s.append("Schnittpunkt: ");
              // The point number is shown only once the intersection point has been stored.
              if (basis.size() > step-2) s.append(((Punkt)basis.elementAt(step-2)).nr);;
              break;
            case 3:
              s.append("Strecke 1: ");
              s.append(IFormat.f_2.format(getDefault()));
              break;
            case 4:
              s.append("Strecke 2: ");
              s.append(IFormat.f_2.format(getDefault()));
              break;
          }
          break;
        case Messung.KOORDINATENDIFFERENZ:
          switch (step) {
            case 0:
              s.append("Referenzpunkt: ");
              if (p1 != null) s.append(p1.nr);
              break;
            case 1:
              s.append("Zielpunkt: ");
              if (p2 != null) s.append(p2.nr);
              break;
            default:
              // From step 2 on, step modulo 3 picks the label. Steps 2 and 3 give dy and dx of the
              // reference line, and step 4 shows basis element 0.
              if ((step%3) == 1) {
                s.append("Zielpunkt: ");
                if (basis.size() > step-4) s.append(((Punkt)basis.elementAt(step-4)).nr);
              }
              else if ((step%3) == 2) {
                s.append("dy: ");
                s.append(IFormat.f_3.format(getDefault()));
              }
              else if ((step%3) == 0) {
                s.append("dx: ");
                s.append(IFormat.f_3.format(getDefault()));
              }
          }
          break;
        case Messung.STRECKE:
          switch (step) {
            case 0:
              s.append("Anfangspunkt: ");
              if (p1 != null) s.append(p1.nr);
              break;
            case 1:
              s.append("Endpunkt: ");
              if (p2 != null) {
                s.append(p2.nr+" s="+IFormat.f_3.format(DPoint.ptDist(p1.y, p1.x, p2.y, p2.x)*DataBase.getStreckeMasstab(p1.y)));
              }
              break;
            case 2:
              s.append("Strecke: ");
              s.append(IFormat.f_2.format(getDefault()));
              break;
          }
          break;
        case Messung.ORTHO_ANFANG:
          switch (step) {
            case 0:
              s.append("Anfangspunkt: ");
              if (p1 != null) s.append(p1.nr);
              break;
            case 1:
              s.append("Anlegemaß: ");
              break;
            case 2:
              s.append("Ordinate: ");
              break;
            case 3:
              s.append("Endpunkt: ");
              if (p2 != null) s.append(p2.nr+" a="+IFormat.f_3.format(((OrthoLinie)basis).getEndMass()));
              break;
            case 4:
              s.append("Ordinate: ");
              break;
            case 5:
              s.append("Endmaß: "+IFormat.f_2.format(getDefault()));
              break;
            default:
              if ((step%3) == 0) {
                // Step 6 shows basis element 0, the point just entered. The guard avoids reading
                // before that point exists.
                if (basis.size() > step-6) {
                  Punkt p = (Punkt)basis.elementAt(step-6);
                  // A point with both coordinates nonzero is described by its measurement on the
                  // line; otherwise its own short text is used.
                  if (p.y != 0.0 && p.x != 0.0) s.append(((OrthoLinie)basis).getMessungOf(p).toMessageString());
                  else s.append(p.getMessage().getShortText());
                }
              }
              else if ((step%3) == 1) {
                s.append("Abzisse: "+IFormat.f_2.format(getDefault()));
              }
              else if ((step%3) == 2) {
                s.append("Ordinate: "+IFormat.f_2.format(getDefault()));
              }
              break;
          }
          break;
        case Messung.POLARAUFNAHME:
          switch (step) {
            case 0:
              s.append("Standpunkt: ");
              if (p1 != null) s.append(p1.nr);
              break;
            case 1:
              s.append("Anschlußpunkt: ");
              if (p2 != null) s.append(p2.nr);
              break;
            default:
              if ((step%3) == 1) {
                s.append("Polarpunkt: ");
                if (basis.size() > step-4) s.append(((Punkt)basis.elementAt(step-4)).nr);
              }
              else if ((step%3) == 2) {
                s.append("Richtung: ");
                s.append(IFormat.f_4.format(getDefault()));
              }
              else if ((step%3) == 0) {
                s.append("Strecke: ");
                s.append(IFormat.f_3.format(getDefault()));
              }
              break;
          }
          break;
      }
    }
    else s.append(getExceptionableName());
    // The same text is passed for both message texts.
    return new Message(this, s.toString(), s.toString());
  }

  /**
   * liefert Namen der Klasse
   */
  public String getClassName() {
    switch (ma) {
      case Messung.BOGENSCHLAG: return "Bogenschlag";
      case Messung.ORTHO_ANFANG: return "Orthogonale Linie";
      case Messung.STRECKE: return "Strecke";
      case Messung.POLARAUFNAHME: return "Polarmessung";
      case Messung.KOORDINATENDIFFERENZ: return "Basislinie";
    }
    return "Messung";
  }

  /**
   * liefert Namen des Objekts
   */
  public String getObjectName() {
    // Yields "p1-p2" by point numbers, only the first number when p2 is missing, and an empty
    // string before any point is set.
    StringBuffer b = new StringBuffer();
    if (p1 != null) b.append(p1.nr);
    if (p2 != null) { b.append("-"); b.append(p2.nr); }
    return b.toString();
  }

  // oo Drawable            -------------------------------------------------o

  /**
   * liefert den das Objekt umgebenden Bereich
   */
  public DRectangle getBounds() {
    double yy = Double.MAX_VALUE;
    double xx = Double.MAX_VALUE;
    double YY = Double.MIN_VALUE;
    double XX = Double.MIN_VALUE;
    if (p1 != null) {
      yy = Math.min(yy, p1.y); xx = Math.min(xx, p1.x);
      YY = Math.max(YY, p1.y); XX = Math.max(XX, p1.x);
    }
    if (p2 != null) {
      yy = Math.min(yy, p2.y); xx = Math.min(xx, p2.x);
      YY = Math.max(YY, p2.y); XX = Math.max(XX, p2.x);
    }
    if (basis != null) {
      for (Enumeration e = basis.elements(); e.hasMoreElements(); ) {
        Object o = e.nextElement();
        // Only DPoint elements widen the bounds; the Float values stored in the triples are
        // skipped.
        if (o instanceof DPoint) {
          DPoint p = (DPoint)o;
          yy = Math.min(yy, p.y); xx = Math.min(xx, p.x);
          YY = Math.max(YY, p.y); XX = Math.max(XX, p.x);
        }
      }
    }

    // If no point was found, the minimum is still at its start value and an empty rectangle is
    // returned.
    if (yy != Double.MAX_VALUE) {
      return new DRectangle(yy,xx,YY-yy,XX-xx);
    }
    return new DRectangle();
  }

  /**
   * soll das Objekt gezeichnet werden
   */
  public boolean isVisible() {
    return true;
  }

  /**
   * ist das Objekt innerhalb des übergebenen Bereichs sichtbar
   */
  public boolean isViewable(IViewport p) {
    // Visibility follows getBounds(), so it changes as points are entered.
    return p.intersects(getBounds());
  }

  /**
   * liefert einen charakteristischen Punkt
   */
  public DPoint getHashPoint() {
    return new DPoint();
  }


  /**
   * zeichnet das Objekt
   */
  public void drawObject(IGraphics g, boolean selected, boolean elementarFlag) {
    // Preview drawing of the unfinished input: each case builds Messung objects the same way
    // save() does, where possible, and draws them.
    switch (ma) {
      case Messung.ORTHO_ANFANG:
          if (p1 == null) return;
          if (p2 == null) { p1.drawObject(g, KafPlotProperties.isPunktArtVisible, elementarFlag); }
          else {
            Messung m1 = new Messung(Messung.ORTHO_ANFANG, p1, null, Double.isNaN(l11) ? 0.0 : l11, Double.isNaN(l12) ? 0.0 : l12);
            // When no end mass was entered, it is computed from a new OrthoLinie over p1, p2, l11
            // and l12.
            Messung m2 = new Messung(Messung.ORTHO_ENDE, p2, null, Double.isNaN(l21) ? 0.0 : l21 != 0.0 ? l21 : (new OrthoLinie(p1,p2, l11,l12)).getEndMass(),
                                                                                                           Double.isNaN(l22) ? 0.0 : l22);
            if (m1.l2 != 0.0) m1.pz = ((OrthoLinie)basis).getLotfusspunktOf(m1.ps);
            if (m2.l2 != 0.0) m2.pz = ((OrthoLinie)basis).getLotfusspunktOf(m2.ps);
            // When the foot point of the start cannot be computed (NaN), both foot points are
            // placed with a plain OrthoLinie at abscissa 0 and at the p1 to p2 distance, each with
            // offset -l12.
            if (m1.pz != null && Double.isNaN(m1.pz.y)) {
              OrthoLinie ol = new OrthoLinie(p1, p2);
              m1.pz = ol.getPunktOf(0.0, -l12);
              m2.pz = ol.getPunktOf(p1.getDistance(p2), -l12);
            }
            if (m2.pz != null && Double.isNaN(m2.pz.y)) m2.pz = m2.ps;
            m1.setReferenz(m2);
            m2.setReferenz(m1);
            m1.setWerteBelegung(((!Double.isNaN(l11))?1:0) + ((!Double.isNaN(l12))?2:0));
            m2.setWerteBelegung(((!Double.isNaN(l21))?1:0) + ((!Double.isNaN(l22))?2:0));
            m1.drawObject(g, selected, elementarFlag);
            m2.drawInscription(g, selected, elementarFlag);
            p2.drawObject(g, KafPlotProperties.isPunktArtVisible, elementarFlag);
            // Points of an unfinished triple take their missing values from the measurement the
            // OrthoLinie derives for that point.
            for (int i = 0; i < basis.size(); i += 3) {
              Punkt pt = (Punkt)basis.elementAt(i);
              Messung mm = ((OrthoLinie)basis).getMessungOf(pt);
              double ll1 = (i+1 < basis.size()) ? ((Float)basis.elementAt(i+1)).doubleValue() : mm.l1;
              double ll2 = (i+2 < basis.size()) ? ((Float)basis.elementAt(i+2)).doubleValue() : mm.l2;
              mm = new Messung(Messung.ORTHO_PUNKT, pt, null, Double.isNaN(ll1) ? 0.0 : ll1, Double.isNaN(ll2) ? 0.0 : ll2);
              if (mm.l2 != 0.0) mm.pz = ((OrthoLinie)basis).getLotfusspunktOf(mm.ps);
              mm.setWerteBelegung(((!Double.isNaN(ll1))?1:0) + ((!Double.isNaN(ll2))?2:0));
              mm.drawForeground(g, selected, elementarFlag);
              mm.setReferenz(m1);
              mm.drawInscription(g, selected, elementarFlag);
              pt.drawObject(g, KafPlotProperties.isPunktArtVisible, elementarFlag);
            }
          }
        break;
      // An entered length of 0.0 is replaced by the scaled p1 to p2 distance; before p2 exists,
      // only p1 is drawn.
      case Messung.STRECKE: if (p2 != null)
                  (new Messung(Messung.STRECKE, p1, p2, l11 != 0.0 ? l11 : DPoint.ptDist(p1, p2) * DataBase.getStreckeMasstab(p1.y),0.0)).drawObject(g, selected, elementarFlag);
                else if (p1 != null) p1.drawObject(g, KafPlotProperties.isPunktArtVisible, elementarFlag);
        break;
      case Messung.POLARAUFNAHME: (new Messung(Messung.POLARAUFNAHME, p1, p2, l11,l12)).drawObject(g, selected, elementarFlag);
                // Target rays are drawn with placeholder values 1.0, 1.0, since only the direction
                // from p1 to each point matters for the preview.
                for (int i = 0; i < basis.size(); i += 3) {
                  (new Messung(Messung.POLARAUFNAHME, p1, (Punkt)basis.elementAt(i),1.0,1.0)).drawObject(g, selected, elementarFlag);
                }
        break;
      // Without an intersection point, the base points are drawn only when elementarFlag is set.
      case Messung.BOGENSCHLAG: if (basis.size() > 0) {
                  Punkt p = (Punkt)basis.firstElement();
                  (new Messung(Messung.BOGENSCHLAG, p1, p, l11 != 0.0 ? l11 : DPoint.ptDist(p1, p) * DataBase.getStreckeMasstab(p1.y), 0.0)).drawObject(g, selected, elementarFlag);
                  (new Messung(Messung.BOGENSCHLAG, p2, p, l21 != 0.0 ? l21 : DPoint.ptDist(p2, p) * DataBase.getStreckeMasstab(p2.y), 0.0)).drawObject(g, selected, elementarFlag);
                  p.drawObject(g, KafPlotProperties.isPunktArtVisible, elementarFlag);
                }
                else {
                  if (elementarFlag) {
                    if (p1 != null) p1.drawObject(g, KafPlotProperties.isPunktArtVisible, elementarFlag);
                    if (p2 != null) p2.drawObject(g, KafPlotProperties.isPunktArtVisible, elementarFlag);
                  }
                }
        break;
      // Each base line target is drawn through the two-argument Messung constructor, which takes
      // no values.
      case Messung.KOORDINATENDIFFERENZ: (new Messung(Messung.KOORDINATENDIFFERENZ, p1, p2)).drawObject(g, selected, elementarFlag);
                for (int i = 0; i < basis.size(); i += 3) {
                  (new Messung(Messung.KOORDINATENDIFFERENZ, null, (Punkt)basis.elementAt(i))).drawObject(g, selected, elementarFlag);
                }
        break;
    }
  }

  /**
   * zeichnet den Hintergrund
   */
  public void drawBackground(IGraphics g, boolean selected, boolean elementarFlag) {
  }

  /**
   * zeichnet den Vordergrund
   */
  public void drawForeground(IGraphics g, boolean selected, boolean elementarFlag) {
  }

  /**
   * zeichnet die Beschriftung
   */
  public void drawInscription(IGraphics g, boolean selected, boolean elementarFlag) {
  }


  /**
   * liefert den Inhalt
   */
  public String toString ()  {
    StringBuffer s = new StringBuffer();
    s.append("InputMessung("+ma+"): ");
    // The separator is appended even when p1 is null.
    if (p1 != null) s.append(p1.nr); s.append(" - ");
    if (p2 != null) s.append(p2.nr);
    s.append(" ");
    // Strecken (220) haben keine Basis
    s.append((basis != null ? basis.size() : 0)+" Elemente");
    return s.toString();
  }

}
