/*
 * Collects, step by step, the points and the measured value of one geometric condition whose kind
 * is held in art, and turns them into Bedingung entries. setObject fills p1 to p4 and mass and
 * advances the inherited step counter. For the current step, steps, need, getDefault and
 * getMessage tell the caller how many steps the kind has, which input code is wanted, which value
 * to propose and which prompt to show. save writes the finished condition into a DataContainer,
 * and drawObject previews it by building throwaway Bedingung objects from the same fields.
 */
package de.nordania.kafplot;

import de.nordania.awt.IGraphics;
import de.nordania.awt.IViewport;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.geom.DRectangle;
import de.nordania.lang.Exceptionable;
import de.nordania.text.IFormat;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;

public class InputBedingung
  extends InputObject
  implements Exceptionable, Messager, Drawable
{
  /**
   * Kind code, compared against the Bedingung constants; an unknown code falls to the default
   * branches: 4 steps, need 64, class name "Bedingung", and nothing is saved.
   */
  private int art;
  /**
   * First point, or the start of the reference line when a Linie is entered at step 0.
   */
  private Punkt p1;
  /**
   * Second point; for GERADE and RECHTER_WINKEL, setObject rearranges the points at step 2 so that
   * this one is the corner shared with the third point.
   */
  private Punkt p2;
  /**
   * Third point, or the start of the parallel for BEZUG_PARALLELE.
   */
  private Punkt p3;
  /**
   * End of the parallel for BEZUG_PARALLELE; it has no setter, and setObject also uses it as
   * scratch space while swapping p1 and p2.
   */
  private Punkt p4;
  /**
   * Distance or radius typed in at the last step; 0.0 counts as "not given" in getObjectName and
   * toString.
   */
  private double mass;

  /**
   * Only the kind is set here; points stay null and mass stays 0.0 until setObject fills them.
   */
  public InputBedingung (int art)
  {
    this.art = art;
    }

  /**
   * Changing the kind resets neither the collected points nor the step, so earlier input is read
   * under the new kind's rules.
   */
  public void setArt (int art)
  {
    this.art = art;
    }

  public int getArt ()
  {
    return art;
    }

  public void setP1 (Punkt p1)
  {
    this.p1 = p1;
    }

  public Punkt getP1 ()
  {
    return p1;
    }

  public void setP2 (Punkt p2)
  {
    this.p2 = p2;
    }

  public Punkt getP2 ()
  {
    return p2;
    }

  public void setP3 (Punkt p3)
  {
    this.p3 = p3;
    }

  public Punkt getP3 ()
  {
    return p3;
    }

  public void setMass (double mass)
  {
    this.mass = mass;
    }

  public double getMass ()
  {
    return mass;
    }

  public int dataMode ()
  {
    return 1;
    }

  /**
   * Total number of input steps per kind. For example, BEZUG_PARALLELE needs 5: two reference
   * points, two parallel points and one distance. ABSTAND_PP needs 3: two points and one distance.
   * GERADE and RECHTER_WINKEL need three points and no value.
   */
  public int steps ()
  {
    switch (art)
      {
      case Bedingung.GERADE:
      case Bedingung.RECHTER_WINKEL:
        return 3;
      case Bedingung.BEZUG_PARALLELE:
        return 5;
      case Bedingung.ABSTAND_GP:
        return 4;
      case Bedingung.ABSTAND_PP:
        return 3;
      case Bedingung.BOGEN:
        return 4;
    	default:
    		break;
      }
    return 4;
    }

  /**
   * Input code requested at the current step. Code 4 is returned exactly at the step where
   * setObject accepts a Number, and 64 at the point steps. The codes 256 and 612 appear only when
   * InputProperties.getInputFangSwitch() is 903, and only at steps where setObject also accepts a
   * Linie.
   */
  public int need ()
  {
    switch (art)
      {
      case Bedingung.GERADE:
      case Bedingung.RECHTER_WINKEL:
        if (step % 2 == 0)
          return InputProperties.getInputFangSwitch() == 903 ? 256 : 64;
        return 64;
      case Bedingung.BEZUG_PARALLELE:
        if (step == 4)
          return 4;
        if (step % 2 == 0)
          return InputProperties.getInputFangSwitch() == 903 ? 256 : 64;
        return 64;
      case Bedingung.ABSTAND_GP:
        if (step == 3)
          return 4;
        if (step == 0)
          return InputProperties.getInputFangSwitch() == 903 ? 256 : 64;
        return 64;
      case Bedingung.ABSTAND_PP:
        if (step == 2)
          return 4;
        return 64;
      case Bedingung.BOGEN:
        if (step == 3)
          return 4;
        if (step == 0)
          return InputProperties.getInputFangSwitch() == 903 ? 612 : 64;
        return 64;
    	default:
    		break;
      }
    return 64;
    }

  /**
   * Readiness is delegated to the inherited isFull, which getMessage uses to switch from prompts
   * to the object name.
   */
  public boolean isReady ()
  {
    return isFull();
    }

  public boolean isAbortable ()
  {
    return true;
    }
  
  /**
   * Proposes a value for the numeric step, but only once every point it uses is set; otherwise it
   * returns null. Coordinates are passed in (y, x) order. The coordinate distance is multiplied by
   * DataBase.getStreckeMasstab taken at the mean y of p1 and p2, and the double result is narrowed
   * to Float.
   */
  public Object getDefault ()
  {
    switch (art)
      {
      // Mean distance of p3 and p4 from the reference line: distances 10 and 12 with a scale of 1
      // give 11.
      case Bedingung.BEZUG_PARALLELE:
        if (step == 4 && p1 != null && p2 != null && p3 != null && p4 != null)
          return new Float
            (((DLine.ptLineDist (p1.y, p1.x, p2.y, p2.x, p3.y, p3.x)
               + DLine.ptLineDist (p1.y, p1.x, p2.y, p2.x, p4.y, p4.x)) / 2.0)
               * DataBase.getStreckeMasstab ((p1.y + p2.y) / 2.0));
        break;
      case Bedingung.ABSTAND_GP:
        if (step == 3 && p1 != null && p2 != null && p3 != null)
          return new Float
            ((DLine.ptLineDist (p1.y, p1.x, p2.y, p2.x, p3.y, p3.x)
              * DataBase.getStreckeMasstab ((p1.y + p2.y) / 2.0)));
        break;
      case Bedingung.ABSTAND_PP:
        if (step == 2 && p1 != null && p2 != null)
          return new Float (DPoint.ptDist (p1.y, p1.x, p2.y, p2.x)
                            * DataBase.getStreckeMasstab ((p1.y + p2.y) / 2.0));
        break;
      // p1 acts as the centre, and the radius is the mean of its distances to p2 and p3: 5 and 7
      // give 6 times the scale.
      case Bedingung.BOGEN:
        if (step == 3 && p1 != null && p2 != null && p3 != null)
          return new Float ((DPoint.ptDist (p1.y, p1.x, p2.y, p2.x)
                             + DPoint.ptDist (p1.y, p1.x, p3.y, p3.x)) / 2.0 * DataBase.getStreckeMasstab ((p1.y + p2.y) / 2.0));
        break;
    	default:
    		break;
      }
    return null;
    }

  public void setObject (Object input, int number)
  {
    switch (art)
      {
    	default:
    		break;
      }
    }

  /**
   * The step only advances when full is true, so a call with full false just updates the current
   * field, and the next call overwrites it. Input of an unexpected type leaves the fields
   * unchanged.
   */
  public void setObject (Object input, boolean full)
  {
    if (step < 2)
      {
      // Anfangspunkt, oder Linie
      if (step == 0)
        {
        // A whole line at step 0 supplies both endpoints and skips the second-point step by
        // advancing 2.
        if (input instanceof Linie)
          {
          p1 = ((Linie) input).pa;
          p2 = ((Linie) input).pe;
          if (full)
            step += 2;
          }
        else if (input instanceof Punkt)
          {
          p1 = (Punkt) input;
          if (full)
            step++;
          }
        }
      // Endpunkt
      else
        {
        if (input instanceof Punkt)
          {
          p2 = (Punkt) input;
          if (full)
            step++;
          }
        }
      }

    else
      {
      switch (art)
        {
        case Bedingung.GERADE:
        case Bedingung.RECHTER_WINKEL:
          // At step 2, a line must share an endpoint with p1–p2. The same line again, in either
          // direction, is ignored and returns before lastIn is set; a line touching neither point
          // is ignored too.
          if (input instanceof Linie)
            {
            if (((Linie) input).pa.equals (p1) && ((Linie) input).pe.equals (p2)
                || ((Linie) input).pe.equals (p1) && ((Linie) input).pa.equals (p2))
              return;
            // The points are reordered so that p2 is always the shared corner and p3 the far end.
            // Example: p1=A, p2=B and the line A–C give p3=C, and after the swap p1=B, p2=A,
            // yielding the chain B–A–C.
            if (((Linie) input).pa.equals (p1) || ((Linie) input).pa.equals (p2))
              {
              p3 = ((Linie) input).pe;
              if (((Linie) input).pa.equals (p1))
                {
                p4 = p1;
                p1 = p2;
                p2 = p4;
                p4 = null;
                }
              if (full)
                step++;
              }
            else if (((Linie) input).pe.equals (p1) || ((Linie) input).pe.equals (p2))
              {
              p3 = ((Linie) input).pa;
              if (((Linie) input).pe.equals (p1))
                {
                p4 = p1;
                p1 = p2;
                p2 = p4;
                p4 = null;
                }
              if (full)
                step++;
              }
            }
          else if (input instanceof Punkt)
            {
            p3 = (Punkt) input;
            if (full)
              step++;
            }
          break;

        // A line offered as the parallel is taken only if it shares no endpoint with the reference
        // line; it then fills p3 and p4 and jumps straight to the distance step 4.
        case Bedingung.BEZUG_PARALLELE:
          if (step == 2)
            {
            if (input instanceof Linie)
              {
              if (!((Linie) input).pa.equals (p1) && !((Linie) input).pa.equals (p2)
                  && !((Linie) input).pe.equals (p1) && !((Linie) input).pe.equals (p2))
                {
                p3 = ((Linie) input).pa;
                p4 = ((Linie) input).pe;
                if (full)
                  step += 2;
                }
              }
            else if (input instanceof Punkt)
              {
              p3 = (Punkt) input;
              if (full)
                step++;
              }
            }
          else if (step == 3)
            {
            if (input instanceof Punkt)
              {
              p4 = (Punkt) input;
              if (full)
                step++;
              }
            }
          else if (step == 4)
            {
            // Any Number subclass is accepted and kept as a double.
            if (input instanceof Number)
              {
              mass = ((Number) input).doubleValue ();
              if (full)
                step++;
              }
            }
          break;

        // ABSTAND_GP and BOGEN share the same tail: a third point, then the distance or radius.
        case Bedingung.ABSTAND_GP:
        case Bedingung.BOGEN:
          if (step == 2)
            {
            if (input instanceof Punkt)
              {
              p3 = (Punkt) input;
              if (full)
                step++;
              }
            }
          else if (step == 3)
            {
            if (input instanceof Number)
              {
              mass = ((Number) input).doubleValue ();
              if (full)
                step++;
              }
            }
          break;

        case Bedingung.ABSTAND_PP:
          if (step == 2)
            {
            if (input instanceof Number)
              {
              mass = ((Number) input).doubleValue ();
              if (full)
                step++;
              }
            }
          break;
      	default:
      		break;
        }
      }

    // Recorded for every input that reaches this point, including types that changed no field.
    lastIn = input;
    }

  public Cursor getCurrentCursor ()
  {
    return Cursor.getDefaultCursor();
    }
  
  /**
   * Every element of dataPool is cast to Bedingung during the searches below, so the container
   * must hold only Bedingung entries.
   */
  public void save (DataContainer dataPool)
  {
    switch (art)
      {
      case Bedingung.BEZUG_PARALLELE:
        {
        // Looks for an existing reference line with the same two points in either order, so that
        // several parallels share one reference entry.
        int index = -1;
        for (int i = 0; i < dataPool.size (); i++)
          {
          if (((Bedingung) dataPool.elementAt (i)).ba == Bedingung.BEZUG_PARALLELE
              && (((Bedingung) dataPool.elementAt (i)).p1.equals (p1) && ((Bedingung) dataPool.elementAt (i)).p2.equals (p2)
                  || ((Bedingung) dataPool.elementAt (i)).p1.equals (p2) && ((Bedingung) dataPool.elementAt (i)).p2.equals (p1)))
            {
            index = i;
            break;
            }
          }

        // With no match, a reference entry with value 0.0 is appended, followed by the PARALLELE
        // entry linked to it.
        if (index < 0)
          {
          Bedingung referenzLinie;
          dataPool.addElement (referenzLinie = new Bedingung (Bedingung.BEZUG_PARALLELE, p1, p2, null, 0.0));
          Bedingung abstand;
          dataPool.addElement (abstand = new Bedingung (Bedingung.PARALLELE, p3, p4, null, mass));
          abstand.setReferenz (referenzLinie);
          }
        else
          {
          Bedingung referenzLinie = (Bedingung) dataPool.elementAt (index);
          Bedingung abstand;
          // Inserting right after the reference keeps parallels grouped behind it; the newest one
          // ends up directly after the reference, ahead of older ones.
          dataPool.insertElementAt (abstand = new Bedingung (Bedingung.PARALLELE, p3, p4, null, mass), index + 1);
          abstand.setReferenz (referenzLinie);
          }
        }
        break;

      case Bedingung.RECHTER_WINKEL:
        dataPool.addElement (new Bedingung (Bedingung.RECHTER_WINKEL, p1, p2, p3, 0.0));
        break;

      case Bedingung.GERADE:
        dataPool.addElement (new Bedingung (Bedingung.GERADE, p1, p2, p3, 0.0));
        break;

      case Bedingung.ABSTAND_GP:
        dataPool.addElement (new Bedingung (Bedingung.ABSTAND_GP, p1, p2, p3, mass));
        break;

      case Bedingung.ABSTAND_PP:
        dataPool.addElement (new Bedingung (Bedingung.ABSTAND_PP, p1, p2, null, mass));
        break;

      case Bedingung.BOGEN:
        {
        // A matching arc (same p1/p2 in either order) gets only a BOGEN_PUNKT entry carrying p3
        // and mass, inserted right after it; otherwise a full BOGEN entry is appended.
        int index = -1;
        for (int i = 0; i < dataPool.size (); i++)
          {
          if (((Bedingung) dataPool.elementAt (i)).ba == Bedingung.BOGEN
              && (((Bedingung) dataPool.elementAt (i)).p1.equals (p1) && ((Bedingung) dataPool.elementAt (i)).p2.equals (p2)
                  || ((Bedingung) dataPool.elementAt (i)).p1.equals (p2) && ((Bedingung) dataPool.elementAt (i)).p2.equals (p1)))
            {
            index = i;
            break;
            }
          }

        if (index < 0)
          dataPool.addElement (new Bedingung (Bedingung.BOGEN, p1, p2, p3, mass));
        else
          dataPool.insertElementAt (new Bedingung (Bedingung.BOGEN_PUNKT, p3, null, null, mass), index + 1);
        }
        break;
      }
    }

  /**
   * Builds the prompt for the current step, showing the number of the point already chosen there.
   * Once ready, it shows the exceptionable name instead. The same text is passed as both message
   * strings.
   */
  public Message getMessage ()
  {
    StringBuffer sb = new StringBuffer ();
    
    if (!isReady())
      {
      switch (art)
        {
        case Bedingung.GERADE:
          switch (step)
            {
            case 0:
              sb.append ("Anfangspunkt: ");
              if (p1 != null)
                sb.append (p1.nr);
              break;
            case 1:
              sb.append ("Fluchtpunkt: ");
              if (p2 != null)
                sb.append (p2.nr);
              break;
            case 2:
              sb.append ("Endpunkt: ");
              if (p3 != null)
                sb.append (p3.nr);
              break;
              }
          break;
        case Bedingung.RECHTER_WINKEL:
          switch (step)
            {
            case 0:
              sb.append ("Anfangspunkt: ");
              if (p1 != null)
                sb.append (p1.nr);
              break;
            case 1:
              sb.append ("Rechter Winkel in: ");
              if (p2 != null)
                sb.append (p2.nr);
              break;
            case 2:
              sb.append ("Endpunkt: ");
              if (p3 != null)
                sb.append (p3.nr);
              break;
            }
          break;
        case Bedingung.BEZUG_PARALLELE:
          switch (step)
            {
            case 0:
              sb.append ("Bezugsgerade: ");
              if (p1 != null)
                sb.append (p1.nr);
              break;
            // This prompt shows both points of the reference so far; after a whole line at step 0
            // the step jumps to 2, so this case is skipped.
            case 1:
              sb.append ("Bezugsgerade: ");
              if (p1 != null)
                sb.append (p1.nr);
              sb.append (" - ");
              if (p2 != null)
                sb.append (p2.nr);
              break;
            case 2:
              sb.append ("Parallele: ");
              if (p3 != null)
                sb.append (p3.nr);
              break;
            case 3:
              sb.append ("Parallele: ");
              if (p3 != null)
                sb.append (p3.nr);
              sb.append (" - ");
              if (p4 != null)
                sb.append (p4.nr);
              break;
            case 4:
              sb.append ("Abstand: ");
              break;
              }
          break;
        case Bedingung.ABSTAND_GP:
          switch (step)
            {
            case 0:
              sb.append ("Bezugsgerade: ");
              if (p1 != null)
                sb.append (p1.nr);
              break;
            case 1:
              sb.append ("Bezugsgerade: ");
              if (p1 != null)
                sb.append (p1.nr);
              sb.append (" - ");
              if (p2 != null)
                sb.append (p2.nr);
              break;
            case 2:
              sb.append ("Punkt: ");
              if (p3 != null)
                sb.append (p3.nr);
              break;
            case 3:
              sb.append ("Abstand: ");
              break;
              }
          break;
        case Bedingung.ABSTAND_PP:
          switch (step)
            {
            case 0:
              sb.append ("erster Punkt: ");
              if (p1 != null)
                sb.append (p1.nr);
              break;
            case 1:
              sb.append ("zweiter Punkt: ");
              if (p2 != null)
                sb.append (p2.nr);
              break;
            case 2:
              sb.append ("Abstand: ");
              break;
              }
          break;
        case Bedingung.BOGEN:
          switch (step)
            {
            case 0:
              sb.append ("erster Punkt: ");
              if (p1 != null)
                sb.append (p1.nr);
              break;
            case 1:
              sb.append ("zweiter Punkt: ");
              if (p2 != null)
                sb.append (p2.nr);
              break;
            case 2:
              sb.append ("dritter Punkt: ");
              if (p3 != null)
                sb.append (p3.nr);
              break;
            case 3:
              sb.append ("Radius: ");
              break;
              }
          break;
    	  default:
    		  break;
        }
      }
    else
      sb.append (getExceptionableName ());

    return new Message (this, sb.toString (), sb.toString ());
    }
  
  //-- Exceptionable-Verhalten ---------------------------------------------------

  public String getClassName ()
  {
    // Readable name of the condition kind, with "Bedingung" for unknown codes.
    switch (art)
      {
      case Bedingung.GERADE:
        return "Geradenbedingung";
      case Bedingung.RECHTER_WINKEL:
        return "Rechter Winkel";
      case Bedingung.BEZUG_PARALLELE:
        return "Parallele";
      case Bedingung.ABSTAND_GP:
        return "Abstand Gerade-Punkt";
      case Bedingung.ABSTAND_PP:
        return "Abstand Punkt-Punkt";
      case Bedingung.BOGEN:
        return "Kreisbogen";
      default:
        break;
      }
    return "Bedingung";
    }

  /**
   * Joins the numbers of the set points among p1 to p3 with "-"; p4 is never included. A non-zero
   * mass follows in brackets, formatted by IFormat.f_3.
   */
  public String getObjectName ()
  {
    StringBuffer sb = new StringBuffer ();
    if (p1 != null)
      sb.append (p1.nr);
    if (p2 != null)
      sb.append ("-").append (p2.nr);
    if (p3 != null)
      sb.append ("-").append (p3.nr);
    if (mass != 0.0f)
      sb.append (" [").append (IFormat.f_3.format (mass)).append ("]");
    return sb.toString();
    }

  //-- Drawable-Verhalten -----------------------------------------------------------

  public DRectangle getBounds ()
  {
    // Bounding box over whichever points are set, with y first, matching the DRectangle argument
    // order. Example: p1 (y=2, x=3) and p2 (y=5, x=1) give origin (2, 1) with extents 3 and 2.
    double yMin = Double.MAX_VALUE;
    double xMin = Double.MAX_VALUE;
    double yMax = Double.MIN_VALUE;
    double xMax = Double.MIN_VALUE;

    if (p1 != null)
      {
      yMin = Math.min (yMin, p1.y);
      xMin = Math.min (xMin, p1.x);
      yMax = Math.max (yMax, p1.y);
      xMax = Math.max (xMax, p1.x);
      }
    if (p2 != null)
      {
      yMin = Math.min (yMin, p2.y);
      xMin = Math.min (xMin, p2.x);
      yMax = Math.max (yMax, p2.y);
      xMax = Math.max (xMax, p2.x);
      }
    if (p3 != null)
      {
      yMin = Math.min (yMin, p3.y);
      xMin = Math.min (xMin, p3.x);
      yMax = Math.max (yMax, p3.y);
      xMax = Math.max (xMax, p3.x);
      }
    if (p4 != null)
      {
      yMin = Math.min (yMin, p4.y);
      xMin = Math.min (xMin, p4.x);
      yMax = Math.max (yMax, p4.y);
      xMax = Math.max (xMax, p4.x);
      }

    // yMin still at MAX_VALUE means no point was set, and an empty DRectangle is returned.
    if (yMin != Double.MAX_VALUE)
      return new DRectangle (yMin, xMin, yMax - yMin, xMax - xMin);
    return new DRectangle ();
    }

  public boolean isVisible ()
  {
    return true;
    }

  public boolean isViewable (IViewport actualViewport)
  {
    // Visibility follows getBounds, so an input with no points yields the empty rectangle.
    return actualViewport.intersects (getBounds ());
    }

  public DPoint getHashPoint ()
  {
    return new DPoint ();
    }

  public void drawObject (IGraphics g, boolean noVisible, boolean isHighlighted)
  {
    switch (art)
      {
      // Mirrors save: while only the reference line is known, just that line is drawn. After that,
      // the preview is the parallel linked to a temporary reference built from p1 and p2.
      case Bedingung.BEZUG_PARALLELE:
        {
        Bedingung referenzLinie = new Bedingung (art, p1, p2, null, 0.0);
        if (p3 == null && p4 == null)
          {
          referenzLinie.drawObject (g, noVisible, isHighlighted);
          return;
          }

        Bedingung abstand = new Bedingung (Bedingung.PARALLELE, p3, p4, null, mass);
        abstand.setReferenz (referenzLinie);
        abstand.drawObject (g, noVisible, isHighlighted);
        }
        break;
      default:
        {
        // All other kinds are previewed as one Bedingung built from p1 to p3 and mass; p4 is not
        // used here.
        Bedingung bedingung = new Bedingung (art, p1, p2, p3, mass);
        bedingung.drawObject (g, noVisible, isHighlighted);
        }
        break;
      }
    }

  public void drawBackground (IGraphics g, boolean noVisible, boolean isHighlighted)
  {
    }

  /**
   * Only prepares the AWT Graphics and draws nothing itself. Normal drawing uses paint mode and
   * the colour that KafPlotProperties.mmaColor stores under 60 + art, so each kind gets its own
   * entry. Highlighting switches to white in XOR mode with magenta.
   */
  public void drawForeground (IGraphics representer, boolean drawPoints, boolean isHighlighted)
  {
    Graphics g = representer.getGraphics ();
    if(!isHighlighted) {
        g.setPaintMode();
        g.setColor (KafPlotProperties.mmaColor.getColor(new Integer (60 + art)));
    }
    else {
        g.setColor (Color.white);
        g.setXORMode(Color.magenta);
    }
    }

  public void drawInscription (IGraphics representer, boolean drawAll, boolean isHighlighted)
  {
    }

//-- Object Custom -----------------------------------------------------------------------

  public String toString ()
  {
    // Lists all four point numbers, keeping the " - " separators even for null points, and appends
    // mass only when non-zero.
    StringBuffer sb = new StringBuffer ();

    sb.append ("InputBedingung").append (": ");
    if (p1 != null)
      sb.append (p1.nr);
    sb.append (" - ");
    if (p2 != null)
      sb.append (p2.nr);
    sb.append (" - ");
    if (p3 != null)
      sb.append (p3.nr);
    sb.append (" - ");
    if (p4 != null)
      sb.append (p4.nr);

    sb.append ("   ");

    if (mass != 0.0f)
      sb.append (IFormat.f_3.format (mass));
    
    return sb.toString();
    }
}
