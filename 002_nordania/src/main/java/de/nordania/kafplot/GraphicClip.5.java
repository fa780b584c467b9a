package de.nordania.kafplot;

import de.nordania.awt.IGraphics;
import de.nordania.geom.DLine;
import de.nordania.util.Comparator;
import de.nordania.util.SortableVector;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

public class GraphicClip
  extends Component
{
  private static Font vaFont;
  private DataBase db             = null;

  /**
   * Anzahl der Pixel der Zeichenflaeche entsprechend einer Flaeche von 1m * 1m.
   */
  private double me = 0.5;

  /**
   * Rechteck in das das aktuelle Bild gezeichnet wird.
   */
  private Rectangle drawRect = null;

  /**
   * Interne Klasse enumeriert nur die sichtbaren Daten
   * der Datentabellen.
   */
  class VisibleDataEnumerator implements Enumeration
  {
    Enumeration tables;

    Enumeration nextEn;

    VisibleDataEnumerator(DataContainerTable table)
    {
      this.tables = table.elements();
      setNextEnumerator();
    }

    public boolean hasMoreElements()
    {
      // nextEn is null only when no visible container had any elements at construction time.
      if (nextEn == null)
      {
        return false;
      }
      if (nextEn.hasMoreElements()) return true;
      return setNextEnumerator();
    }

    public Object nextElement()
    {
      // Calling hasMoreElements first moves on to the next visible container when the current one
      // is empty.
      if (hasMoreElements()) return nextEn.nextElement();
      throw new NoSuchElementException("VisibleDataEnumerator");
    }

    protected boolean setNextEnumerator()
    {
      while (tables.hasMoreElements())
      {
        DataContainer cont = (DataContainer) tables.nextElement();
        if (cont.isVisible())
        {
          // Only a non-empty enumeration is kept, so hasMoreElements on nextEn is false only when
          // the current container has been used up.
          if ( (this.nextEn = cont.elements()).hasMoreElements()) return true;
        }
      }
      // nextEn keeps the last used-up enumeration, so later calls go back here and find the tables
      // exhausted.
      return false;
    }
  }

  /**
   * eigentliche Service-Routinen,
   * anzuzeigende Elemente aus DB auf IGraphics malen
   */
  private void drawPunktSymbole(IGraphics g)
  {
    Graphics awtg = g.getGraphics();
    Point gp = new Point();
    FontMetrics fm = getFontMetrics(vaFont);
    int space = 5;
    boolean doSetVisible = false;
    DataBase db = this.db;
    Punkt punkt = null;

    for (Enumeration e = db.P.elements(); e.hasMoreElements(); )
    {
      punkt = (Punkt) e.nextElement();

      if (! g.contains(punkt)   ||
          ! punkt.isVisible())   continue;

      // Grafikkoordinaten des Punktes ermitteln
      gp = g.getGraphicPoint(punkt, gp);

      // Punkte ausserhalb des Zeichenrechtecks verwerfen
      if ( ! drawRect.contains(gp)) continue;

      // Zeichnen des Punktsymbols
      punkt.drawSymbol(
            g,
            gp.x, gp.y,
            KafPlotProperties.isPunktArtVisible,
            doSetVisible,
            false);
    }
    // Messungen zeichnen
    int art = KafPlotProperties.getColorSwitch();
    // Measurement symbols are drawn only for these three colour modes; in every other mode only
    // the point symbols are drawn.
    if ((art == 1001) ||
        (art == 1009) ||
        (art == 1004))
    {
      int gang = 0;
      double angle = 0.0;
      Enumeration she;
      Messung mg;
      Punkt ps, pz;
      Hashtable ht = new Hashtable();
      for (she  = db.einrechenMessungen();
           she.hasMoreElements(); )
      {
        mg = (Messung) she.nextElement();
        gang = mg.getMessungsArt();
        // Referenzmessung legt die Richtung der folgenden Symbole fest
        if (gang == 210)
        {
          try
          {
            ps = mg.ps;
            pz = mg.getReferenz().ps;
            // The angle stays in effect for every following measurement of type 200 until the next
            // 210. If the reference cannot be read, the exception is dropped and the previous
            // angle is kept, 0.0 at the start.
            angle  = DLine.getAngle(ps, pz) + g.getRotation() - Math.PI / 2;
          }
          catch (Exception exc) {}
        }
        else
        if (gang == 200)
        {
          ps = mg.ps;
          if ((g.contains(ps))  &&
              (ps.isVisible())    )
          {
            gp = g.getGraphicPoint(ps, gp);
            if (drawRect.contains(gp))
            {
              // bereits gezeichnete Punkte erhalten ein groesseres Symbol
              double siz = 0.2;
              // put returns the earlier value only when this point was already stored, so a point
              // met a second time gets the larger symbol, 0.26 instead of 0.2.
              if (ht.put(mg.ps, mg.ps) != null)
              {
                siz = 0.26;
              }
              // The symbol colour is static state on Symbol, so it is set again before each draw.
              Symbol.setForeground(mg.ps.getForegroundColor(KafPlotProperties.isPunktArtVisible, false));
              Symbol.INLINIE.draw(
                    awtg, gp.x,gp.y, angle, siz, (byte) 0);
            }
          }
        }
      }
    }
  }

  private void drawPunktTexte(IGraphics g)
  {
    Graphics awtg = g.getGraphics();
    Point gp = new Point();
    FontMetrics fm = getFontMetrics(vaFont);
    int space = 5;
    Punkt punkt = null;

    for (Enumeration e = db.P.elements(); e.hasMoreElements(); )
    {
      punkt = (Punkt) e.nextElement();

      if (! g.contains(punkt)  ||
          ! punkt.isVisible())    continue;

      // Grafikkoordinaten des Punktes ermitteln
      gp = g.getGraphicPoint(punkt, gp);

      // Beschriftung ausserhalb des Zeichenrechtecks verwerfen
      if ( ! drawRect.contains(gp)) continue;

      // The filter is applied after the bounds check, so hidden points never reach it; it removes
      // the labels but keeps the symbol drawn elsewhere.
      if (KafPlotProperties.isPunktTextFilterEnabled())
      {
        if (! KafPlotProperties.getPunktTextFilter().isPunktEnabled(punkt))
        {
          continue;
        }
      }

      int symRadius = punkt.getSymbolRadius(KafPlotProperties.isPunktArtVisible, false);

      // Darf Nummer denn ausgegeben werden?
      if (KafPlotProperties.isPunktNummerVisible  ||
          KafPlotProperties.isPunktHoeheVisible   ||
          KafPlotProperties.isEllipseTextVisible    )
      {
        // The number is written to the right of the symbol and the marking to the left, each
        // spaced by the symbol radius plus space.
        drawPunktNummer(
              awtg,
              gp.x + symRadius + space, gp.y,
              punkt);
      }

      // Darf Vermarkung denn ausgegeben werden?
      if (KafPlotProperties.isVermarkungVisible)
      {
        awtg.setFont(vaFont);
        drawVermarkung(
              awtg,
              gp.x - symRadius - space, gp.y,
              fm,
              punkt);
      }
      // Bemerkungen zur Beschriftung vormerken
      if (punkt.hasBemerkung()) addBeschriftung(punkt);
    }
  }

  private void drawPunktFehler(IGraphics g, boolean doSetVisible)
  {
    Graphics awtg = g.getGraphics();
    Punkt b = null;
    TrafoPunkt trafoPt;
    Comparator fc = null;
    Enumeration e = null;
    double fmax = 0;
    Point gp = new Point();
    // Filled discs are coloured by error size; otherwise the error is drawn in red as an ellipse
    // or vector.
    if (KafPlotProperties.isEllipseAreaVisible)
    {
      switch (KafPlotProperties.getFehlerSwitch())
      {
        case 701 :
          fc = new PunktEllipseComparator();
          e = db.P.elements();
          fmax = db.emax;
          break;
        case 702 :
          fc = new PunktVectorComparator();
          e = db.P.elements();
          fmax = db.vmax;
          break;
        case 703 :
          fc = new PunktZuverlComparator();
          e = db.P.elements();
          fmax = db.zmax;
          break;
        case 704 :
          fc = new PunktAnschlussgComparator();
          e = db.P.elements();
          fmax = db.amax;
          break;
        case 705 :
          fc = new PunktAnschlusszComparator();
          e = db.P.elements();
          fmax = db.smax;
          break;
        case 706 :
          fc = new PunktHoeheDiffComparator();
          e = db.P.elements();
          fmax = db.dhmax;
          break;
        case 711:
          fc = new TrafoPunktVComparator();
          e = new VisibleDataEnumerator(db.T);
          fmax = db.tvmax;
          break;
        case 712:
          fc = new TrafoPunktRComparator();
          e = new VisibleDataEnumerator(db.T);
          fmax = db.trmax;
          break;
      }
      SortableVector sv = new SortableVector(100);
      // For a switch value not listed above, e is still null and this line throws; any new case
      // needs a branch in all three switches.
      while (e.hasMoreElements())
      {
        Object ohi;
        switch (KafPlotProperties.getFehlerSwitch())
        {
          case 701 :
            // Each case must take exactly one element per pass, or this loop never ends; ohi keeps
            // the raw element so TrafoPunkt entries are stored as they came.
            b = (Punkt) (ohi = e.nextElement());
            // Points with a zero value are left out, so only points with an actual error get a
            // disc.
            if ((b.a != 0)  &&
                (drawRect.contains(g.getGraphicPoint(b, gp))))
            {
              sv.addElement(ohi);
            }
            break;
          case 702 :
            b = (Punkt) (ohi = e.nextElement());
            if (! ( (b.dx == 0) && (b.dy == 0))  &&
                (drawRect.contains(g.getGraphicPoint(b, gp))))
            {
              sv.addElement(ohi);
            }
            break;
          case 703 :
            b = (Punkt) (ohi = e.nextElement());
            if ((b.zl != 0.0f)  &&
                (drawRect.contains(g.getGraphicPoint(b, gp))))
            {
              sv.addElement(ohi);
            }
            break;
          case 704 :
            b = (Punkt) (ohi = e.nextElement());
            if ((b.ag != 0.0f)  &&
                (drawRect.contains(g.getGraphicPoint(b, gp))))
            {
              sv.addElement(ohi);
            }
            break;
          case 705 :
            b = (Punkt) (ohi = e.nextElement());
            if ((b.az != 0.0f)  &&
                (drawRect.contains(g.getGraphicPoint(b, gp))))
            {
              sv.addElement(ohi);
            }
            break;
          case 706 :
            b = (Punkt) (ohi = e.nextElement());
            if ((b.dh != 0.0f)  &&
                (drawRect.contains(g.getGraphicPoint(b, gp))))
            {
              sv.addElement(ohi);
            }
            break;
          case 711:
            trafoPt = (TrafoPunkt) (ohi = e.nextElement());
            if (! ( (trafoPt.getVx() == 0) && (trafoPt.getVy() == 0))  &&
                (drawRect.contains(g.getGraphicPoint(trafoPt, gp))))
            {
              sv.addElement(ohi);
            }
            break;
          case 712:
            trafoPt = (TrafoPunkt) (ohi = e.nextElement());
            if (! ( (trafoPt.getRx() == 0) && (trafoPt.getRy() == 0))  &&
                (drawRect.contains(g.getGraphicPoint(trafoPt, gp))))
            {
              sv.addElement(ohi);
            }
            break;
        }
      }
      // Sorting only reorders the filtered points; the comparator fc comes from the first switch,
      // so both switches must list the same cases or fc stays null here.
      sv.sort(fc);
      // Radius der schraffierten Flaechen, mindestens 6 Pixel
      double cr = Math.sqrt(me);
      int r = Math.max( (int) cr, 6);
      for (e = sv.elements(); e.hasMoreElements(); )
      {
        b = null;
        switch (KafPlotProperties.getFehlerSwitch())
        {
          case 701 :
            b = (Punkt) e.nextElement();
            awtg.setColor(KafPlotProperties.ellColor.getColor(b.getSP()));
            break;
          case 702 :
            b = (Punkt) e.nextElement();
            awtg.setColor(KafPlotProperties.vecColor.getColor(b.getDS()));
            break;
          case 703 :
            b = (Punkt) e.nextElement();
            awtg.setColor(KafPlotProperties.lzvColor.getColor(b.getZL()));
            break;
          case 704 :
            b = (Punkt) e.nextElement();
            awtg.setColor(KafPlotProperties.agvColor.getColor(b.getAG()));
            break;
          case 705 :
            b = (Punkt) e.nextElement();
            awtg.setColor(KafPlotProperties.azvColor.getColor(b.getAZ()));
            break;
          case 706 :
            b = (Punkt) e.nextElement();
            awtg.setColor(KafPlotProperties.vdhColor.getColor(Math.abs(b.dh)));
            break;
          case 711:
            trafoPt = (TrafoPunkt) e.nextElement();
            b = trafoPt.getPunkt();
            awtg.setColor(KafPlotProperties.tpvColor.getColor(trafoPt.getVs()));
            break;
          case 712:
            trafoPt = (TrafoPunkt) e.nextElement();
            b = trafoPt.getPunkt();
            awtg.setColor(KafPlotProperties.tprColor.getColor(trafoPt.getRs()));
            break;
        }

        // For TrafoPunkt entries b comes from getPunkt() and may be null; the colour has already
        // been set, but nothing is drawn.
        if ( (b != null)  &&
             (b.isVisible())  )
        {
          gp = g.getGraphicPoint(b, gp);
          // Every disc has the same size; only its colour shows how large the error is.
          awtg.fillArc(gp.x - r , gp.y - r, 2 * r, 2 * r, 0, 360);
        }
      }
    }
    else  // gar keine Flaechen sondern Ellipsen bzw. Vektoren
    {
      awtg.setColor(Color.red);
      int akt = KafPlotProperties.getFehlerSwitch();
      for (e = db.P.elements(); e.hasMoreElements(); )
      {
        b = (Punkt) e.nextElement();
        if (! b.isVisible())                               continue;
        gp = g.getGraphicPoint(b, gp);
        if ( ! drawRect.contains(gp))                      continue;
        // Ellipsenfehler?
        if (akt == 701)
        {
          // Skipped only when both semi-axes are at most zero; the values are scaled by 0.001
          // before drawing.
          if (! (b.a <= 0  &&  b.b <= 0))
          {
            drawEllipse(g, b, b.a * .001, b.b * .001, b.t);
          }
        }
        else
        if (akt == 702)
        {
          if (! (b.dy == 0  &&  b.dx == 0))
          {
            drawDyDx(g,b, b.dy, b.dx);
          }
        }
        else
        if (akt == 703)
        {
          // Cases 703 to 705 draw a circle with equal axes and no rotation.
          if (b.zl > 0) drawEllipse(g,b, b.zl, b.zl, 0);
        }
        else
        if (akt == 704)
        {
          if (b.ag > 0) drawEllipse(g,b, b.ag, b.ag, 0);
        }
        else
        if (akt == 705)
        {
          if (b.az > 0) drawEllipse(g,b, b.az, b.az, 0);
        }
        else
        if (akt == 706)
        {
          // The height difference is drawn as a vector with only the second component set.
          if (b.dh != 0) drawDyDx(g, b, 0, b.dh);
        }
      }
    }
  }

}
