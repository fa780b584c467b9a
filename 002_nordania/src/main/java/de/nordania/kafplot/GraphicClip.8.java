package de.nordania.kafplot;
import de.nordania.awt.IGraphics;
import de.nordania.awt.ILocation;
import de.nordania.geom.DPoint;
import de.nordania.geom.DPolygon;
import de.nordania.text.DecimalFormat;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.IFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

public class GraphicClip extends Component {

  private DataBase db = null;
  private IGraphics iGraphics = null;
  private Vector BESCHRIFTUNG = new Vector();
  private TimeRegister timeRegister = new TimeRegister();

  // Zoomfaktor fuer Fehlerellipsen und -differenzen
  private double me = 0.5;

  private static DecimalFormat phFormat;
  private static DecimalFormat pnrFormat;
  private static Font pnrFont;
  private static Font phFont;
  private static Font peFont;

  private void drawBeschriftung(IGraphics g) {

    if (KafPlotProperties.isBemerkungTextVisible()) {
      DataBase.BEM.checkLayout();
      for (Enumeration e = DataBase.BEM.elements();
           e.hasMoreElements();) {
        BESCHRIFTUNG.addElement(e.nextElement());
      }
    }

    if (KafPlotProperties.isBemerkungErrorVisible()
        || KafPlotProperties.isBemerkungDbVisible()) {
      DataBase.ERR.checkLayout();
      for (Enumeration e = DataBase.ERR.elements();
           e.hasMoreElements();) {
        ErrorObject err = (ErrorObject)e.nextElement();
        // Hidden errors are dropped before the type check. Types 10 to 13 and 20 each have their
        // own database switch, and every other type follows the general error switch.
        if (!err.isVisible())
          continue;
        boolean isVisible = false;
        switch (err.getType()) {
          case 10:
            isVisible = KafPlotProperties.isBemerkungDbConfirmVisible();
            break;
          case 11:
            isVisible = KafPlotProperties.isBemerkungDbReplaceVisible();
            break;
          case 12:
            isVisible = KafPlotProperties.isBemerkungDbInsertVisible();
            break;
          case 13:
            isVisible = KafPlotProperties.isBemerkungDbDeleteVisible();
            break;
          case 20:
            isVisible = KafPlotProperties.isBemerkungDbObjectVisible();
            break;
          default:
            isVisible = KafPlotProperties.isBemerkungErrorVisible();
            break;
        }
        if (isVisible)
          BESCHRIFTUNG.addElement(err);
      }
    }

    // BESCHRIFTUNG is never cleared here, so entries added earlier by addBeschriftung and by
    // previous calls are drawn again together with the new ones.
    for (Enumeration e = BESCHRIFTUNG.elements();
         e.hasMoreElements();) {
      ((Drawable)e.nextElement()).drawObject(g, true, false);
    }

  }

  private void drawIdentitaeten(IGraphics g) {

    for (Enumeration e = DataBase.P_IDENT.elements();
         e.hasMoreElements();) {
      PunktIdentitaet identitaet = (PunktIdentitaet)e.nextElement();
      identitaet.drawSymbol(g, true);
      addBeschriftung(identitaet);
    }

  }

  private void drawPunktTables(IGraphics g, PunktTable ptable) {

    for (Enumeration e = ptable.elements();
         e.hasMoreElements();) {
      ((Drawable)e.nextElement()).drawObject(g, true, false);
    }

  }

  /**
   * Zeichnet die sichtbaren Punkte einer Punktmenge im XOR-Modus
   * hervorgehoben.
   * @param g Graphikobjekt
   * @param ptable Punktmenge
   */
  public void drawMenge(IGraphics g, PunktTable ptable) {

    Point gp = new Point();
    Graphics graphics = g.getGraphics();
    graphics.setColor(Color.white);
    // In XOR mode, drawing the same points a second time removes the highlight again. Paint mode
    // is restored at the end so later drawing is not affected.
    graphics.setXORMode(new Color(255, 200, 50));

    for (Enumeration e = ptable.elements();
         e.hasMoreElements();) {
      Punkt pkt = (Punkt)e.nextElement();
      if (g.contains(pkt)) {
        pkt.drawSymbol(g,
                       g.getGraphicPoint(pkt, gp),
                       KafPlotProperties.isPunktArtVisible(), true);
      }
    }
    graphics.setPaintMode();

  }

  private void drawPlotbox(IGraphics g) {

    if (DataBase.PLOTBOX != null)
      DataBase.PLOTBOX.drawSymbol(g, false);

  }

  private void drawVersionMsg(IGraphics g) {

    if (KafPlotVersion.isTestVersion() && DataBase.IMG.size() > 0) {
      Graphics graphics = g.getGraphics();
      Font font = new Font("SansSerif", Font.BOLD, 36);
      FontMetrics fm = graphics.getFontMetrics(font);
      String msg = "TestVersion";
      int laenge = (int)((fm.stringWidth(msg) + 5) * 1.5);
      int hoehe = 120;

      graphics.setColor(Color.lightGray);
      graphics.setFont(font);
      // The watermark starts at y 0 and runs one row past the bottom so it also covers the partial
      // last row. It is drawn only when at least one image is loaded.
      for (int y = 0; y < getSize().height + hoehe; y += hoehe) {
        for (int x = 5; x < getSize().width; x += laenge) {
          graphics.drawString(msg, x, y);
        }
      }
    }

  }

  /**
   * Nummer und Hoehe eines Punktes an der angegebenen Bildschirmposition
   * zeichnen.
   * @param graphics Graphikkontext
   * @param x Horizontale Bildschirmkoordinate
   * @param y Vertikale Bildschirmkoordinate
   * @param pkt Punktobjekt
   */
  private void drawPunktNummer(Graphics graphics, int x, int y, Punkt pkt) {

    // With colour switch 1004 the on/off colouring follows whether the point is a Fortfuehrung
    // point instead of its on state.
    boolean on = KafPlotProperties.getColorSwitch()
        == 1004 ? pkt.isFortfuehrung() : pkt.isOn();

    long number = 0;
    // Master and slave points at the same spot get their labels moved half a font height up or
    // down, so the two labels do not sit on top of each other.
    if (pkt.isMasterPoint()) {
      y -= pnrFont.getSize() / 2;
    } else if (pkt.isSlavePoint()) {
      y += pnrFont.getSize() / 2;
    }

    boolean isPunktNummer = KafPlotProperties.isPunktNummerVisible();
    // A height of exactly 0 counts as no height and is not labelled.
    boolean isPunktHoehe = KafPlotProperties.isPunktHoeheVisible()
        && pkt.h != 0;
    boolean isPunktEllipse = KafPlotProperties.isEllipseTextVisible;

    if (isPunktHoehe) {
      graphics.setFont(phFont);
      graphics.setColor(on ? KafPlotColor.HOEHE : KafPlotColor.OFFLINE_FG);
      graphics.drawString(phFormat.format(pkt.h),
                          x,
                          y + (isPunktNummer ? phFont.getSize()
                               : phFont.getSize() / 2));
    }

    if (isPunktNummer) {
      graphics.setFont(pnrFont);
      graphics.setColor(on ? KafPlotColor.PNR_LOKAL
                        : KafPlotColor.OFFLINE_FG);
      // number stays 0 whenever nothing should be written through the common path below. Case 103
      // draws both numbers itself when there is a renumbering, and 111/112 leave number at 0 on
      // purpose.
      switch (KafPlotProperties.getNummerSwitch()) {
        case 101:
          number = pkt.nr;
          break;
        case 102:
          if (pkt.getUmnum() > 0) {
            number = pkt.getUmnum();
            graphics.setColor(on ? KafPlotColor.PNR_UMNUM
                              : KafPlotColor.OFFLINE_FG);
          } else {
            number = pkt.nr;
          }
          break;
        case 103:
          if (pkt.getUmnum() > 0) {
            graphics.drawString(pnrFormat.format(pkt.nr).toString(), x,
                                isPunktHoehe ? y - pnrFont.getSize() : y);
            graphics.setColor(on ? KafPlotColor.PNR_UMNUM
                              : KafPlotColor.OFFLINE_FG);
            graphics.drawString(pnrFormat.format(pkt.getUmnum()).toString(), x,
                                y + (isPunktHoehe ? 0 : pnrFont.getSize()));
          } else {
            number = pkt.nr;
          }
          break;
        case 111:
          if (pkt.getUmnum() > 0) {
            ; // Punktnummer nur zeichnen, wenn keine Umbenennungsnummer
          } else {
            number = pkt.nr;
          }
          break;
        case 112:
          // An Umnum of 0 also ends with number 0, so it is not drawn by the number > 0 check
          // below.
          if (pkt.getUmnum() < 0) {
            ; // Umbenennungsnummer nur zeichnen, wenn nicht negativ
          } else {
            number = pkt.getUmnum();
          }
          graphics.setColor(on ? KafPlotColor.PNR_UMNUM
                            : KafPlotColor.OFFLINE_FG);
          break;
        default:
          break;
      }
      if (number > 0) {
        String text = pnrFormat.format(number);
        if (pkt.isMasterPoint() || pkt.isSlavePoint()) {
          text = pkt.getParameter().getOutPa() + text;
        }
        if (KafPlotProperties.isPunktTextBgVisible) {
          Color fg = graphics.getColor();
          FontMetrics fm = graphics.getFontMetrics(pnrFont);
          int l = fm.stringWidth(text);
          graphics.setColor(KafPlotColor.BACKGROUND);
          // The rounded box sits behind the text at the same baseline that drawString uses below,
          // and is 2 px wider on each side.
          graphics.fillRoundRect(x - 2,
                                 (isPunktHoehe ? y : y + pnrFont.getSize() / 2)
                                 - fm.getAscent() + 2,
                                 l + 4,
                                 fm.getAscent(),
                                 5, 5);
          graphics.setColor(fg);
        }
        graphics.drawString(text,
                            x,
                            isPunktHoehe ? y : y + pnrFont.getSize() / 2);
        // Points with status 13 get a red line along their number.
        if (pkt.getPst() == 13) {
          int l = graphics.getFontMetrics(pnrFont).stringWidth(text);
          graphics.setColor(Color.red);
          // The line uses y, not the text's baseline, so with a height shown it sits on the
          // number's baseline; otherwise it runs half a font height above it.
          graphics.drawLine(x - 1, y, x + l + 1, y);
        }

      }
    }

    if (isPunktEllipse) {
      String info = null;
      int swFehler = KafPlotProperties.getFehlerSwitch();
      if (swFehler == 701) {
        if (pkt.a > 0 || pkt.b > 0)
          info = IFormat.f_3.format(pkt.getSP());
      } else if (swFehler == 702) {
        if (pkt.dy != 0 || pkt.dx != 0)
          info = IFormat.f_3.format(pkt.getDS());
      } else if (swFehler == 703) {
        if (pkt.zl > 0)
          info = IFormat.f_3.format(pkt.zl);
      } else if (swFehler == 704) {
        if (pkt.ag > 0)
          info = IFormat.f_3.format(pkt.ag);
      } else if (swFehler == 705) {
        if (pkt.az > 0)
          info = IFormat.f_3.format(pkt.az);
      } else if (swFehler == 706) {
        if (pkt.dh != 0)
          info = IFormat.f_3.format(pkt.dh);
      }
      if (info != null) {
        graphics.setColor(Color.red);
        graphics.setFont(peFont);
        // The error value goes one font line below the number, or two lines when mode 103 drew
        // both the old and the renumbered number.
        int yi = isPunktHoehe ? y : y + pnrFont.getSize() / 2;
        if (isPunktNummer) {
          yi += pnrFont.getSize();
          if (KafPlotProperties.getNummerSwitch() == 103
              && pkt.getUmnum() > 0)
            yi += pnrFont.getSize();
        }
        graphics.drawString(info, x, yi);
      }
    }

  }

  /**
   * Vermarkungssymbole an angegebener Bildschirmposition zeichnen
   * @param graphics Graphikkontext
   * @param x Horizontale Bildschirmkoordinate
   * @param y Vertikale Bildschirmkoordinate
   * @param fm FontMetrics des Graphikkontextes
   * @param pkt Punktobjekt
   */
  private void drawVermarkung(Graphics graphics, int x, int y,
                              FontMetrics fm, Punkt pkt) {

    boolean on = KafPlotProperties.getColorSwitch()
        == 1004 ? pkt.isFortfuehrung() : pkt.isOn();

    PunktParameter paP = pkt.getParameter();

    String top = VermarkungsArt.getVermarkungsArt(paP.getVa()).getKuerzel();
    String bottom = null;
    VermarkungsArt vva = VermarkungsArt.getVermarkungsArt(paP.getVva());
    if (!vva.isUnvermarkt())
      bottom = vva.getKuerzel();

    // KafVva 19 shows only the second marking kind, and 99 swaps the roles so that kind goes on
    // top and the first kind is shown as found ("aufgef.").
    switch (paP.getKafVva()) {
      case 19:
        top = vva.getKuerzel();
        bottom = null;
        break;
      case 99:
        bottom = top;
        top = vva.getKuerzel();
        break;
    }

    x = x - 5;

    if (top != null) {
      if (on) {
        graphics.setColor(pkt.isNeuVermarkt() ? KafPlotColor.GP_NEU
                          : KafPlotColor.GP_VORHANDEN);
      } else {
        graphics.setColor(KafPlotColor.OFFLINE_FG);
      }
      // A non-zero KafVvt is shown as a fraction of its absolute value divided by 10. For example,
      // -25 gives 2.5 with the value in the lower half and top in the upper half. A positive value
      // puts the number on top instead.
      if (paP.getKafVvt() != 0 && bottom == null) {
        drawTextBruch(graphics,
                      paP.getKafVvt() > 0 ?
                      GeoNumberFormat.m01.format(Math.abs(paP.getKafVvt()) /
          10.).toString() : top,
                      paP.getKafVvt() < 0 ?
                      GeoNumberFormat.m01.format(Math.abs(paP.getKafVvt()) /
          10.).toString() : top,
                      x, y, bottom == null ? 5 : 2, fm);

      } else {
        drawTextBruch(graphics, top, null, x, y, bottom == null ? 5 : 2, fm);
      }
    }

    if (bottom != null) {
      if (on) {
        graphics.setColor(KafPlotColor.GP_VORHANDEN);
      } else {
        graphics.setColor(KafPlotColor.OFFLINE_FG);
      }
      drawTextBruch(graphics, "aufgef.", null, x, y, top == null ? 5 : 8, fm);
      if (paP.getKafVvt() == 0) {
        // The found-mark text is placed left of the "aufgef." label, 5 px away from it.
        drawTextBruch(graphics, bottom, null,
                      x - fm.stringWidth("aufgef.") - 5, y, top == null ? 5 : 8,
                      fm);
      } else {
        drawTextBruch(graphics,
                      paP.getKafVvt() > 0 ?
                      GeoNumberFormat.m01.format(Math.abs(paP.getKafVvt()) /
          10.).toString() : bottom,
                      paP.getKafVvt() < 0 ?
                      GeoNumberFormat.m01.format(Math.abs(paP.getKafVvt()) /
          10.).toString() : bottom,
                      x - fm.stringWidth("aufgef.") - 5, y,
                      top == null ? 5 : 8, fm);
      }
    }

  }

  /**
   * Textbruch-Elemente, z. B. fuer Vermarkungssymbole, zeichnen
   * @param graphics Graphikkontext
   * @param p1 String fuer den oberen Bereich
   * @param p2 String fuer den unteren Bereich, wenn null nur p1 gezeichnet
   * @param x Horizontale Bildschirmkoordinate
   * @param y Vertikale Bildschirmkoordinate
   * @param pos Position des Bruches bzgl. x und y <br>
   *   <ul>
   *     <li> 0: 1/2 Breite und Hoehe rechts oberhalb des Skizzenpunktes
   *     <li> 1: zentriert ueber Skizzenpunkt
   *     <li> 2: 1/2 Breite und Hoehe links oberhalb des Skizzenpunktes
   *     <li> 3: zentriert rechts vom Skizzenpunkt
   *     <li> 5: zentriert links vom Skizzenpunkt
   *     <li> 6: 1/2 Breite und Hoehe rechts unterhalb des Skizzenpunktes
   *     <li> 7: zentriert unterhalb des Skizzenpunktes
   *     <li> 8: 1/2 Breite und Hoehe links unterhalb des Skizzenpunktes
   *   </ul>
   */
  private void drawTextBruch(Graphics graphics,
                             String p1, String p2, int x, int y, int pos,
                             FontMetrics fm) {

    // Half widths are used so that the two strings and the fraction bar can be centred on x.
    // Position 4 is not handled, so it keeps the point itself as the centre.
    int w1 = fm.stringWidth(p1) / 2;
    int w2 = (p2 == null ? 0 : fm.stringWidth(p2) / 2);
    int b = Math.max(w1, w2);
    int h = 0;
    if (p2 == null)
      h = fm.getAscent();
    else
      h = 2 * fm.getAscent() + fm.getDescent() + 2;
    // h is half the block height. One string uses just its ascent, while two strings add both
    // ascents, one descent and 2 px for the bar.
    h = h / 2;
    switch (pos) {
      case 0:
        x += b;
        y -= h;
        break;
      case 1:
        y -= h;
        break;
      case 2:
        x -= b;
        y -= h;
        break;
      case 3:
        x += b;
        break;
      case 5:
        x -= b;
        break;
      case 6:
        x += b;
        y += h;
        break;
      case 7:
        y += h;
        break;
      case 8:
        x -= b;
        y += h;
        break;
      default:
        break;
    }

    if (p2 == null) {
      graphics.drawString(p1, x - w1, y + fm.getAscent() / 2);
    } else {
      graphics.drawString(p1, x - w1, y - 1 - fm.getDescent());
      graphics.drawLine(x - b, y, x + b, y);
      graphics.drawString(p2, x - w2, y + 1 + fm.getAscent());
    }

  }

  /**
   * Fehlerellipse an angegebener Bildschirmm-Position zeichnen.
   * @param g IGraphics Graphikobjekt
   * @param pkt Punktobjekt
   * @param a double Halbachsenlaenge a
   * @param b double Halbachsenlaenge b
   * @param angolo double Drehwinkel im 'coordinate system'
   */
  private void drawEllipse(IGraphics g, Punkt pkt, double a, double b,
                           double angolo) {

    // The static zoom from the properties replaces the field me only while static ellipses are
    // switched on; otherwise me (0.5) scales every axis, so an axis of 0.02 draws as 0.01.
    double zoom = KafPlotProperties.isEllipseStaticVisible
        ? KafPlotProperties.getEllipseZoomStatic() : me;

    // The angle is in gon (400 per turn): adding 100 gon turns a bearing measured from the x axis
    // into the screen angle, and π/200 converts to radians; the view rotation is added so the
    // ellipse turns with the plot.
    double angle = (100 + angolo) * Math.PI / 200. + g.getRotation();
    double sin = Math.sin(angle) * zoom;
    double cos = Math.cos(angle) * zoom;
    // The start point is the end of semi-axis a, which matches the loop's parametric point at i =
    // 0, so the first segment joins up without a gap.
    double alt_y = pkt.y - a * cos;
    double alt_x = pkt.x + a * sin;
    // Steps of 0.16 from 0.1 up to just under 6.4 cover a little more than one full turn of 2π
    // (about 6.283), so the last segment closes back over the start point set before the loop.
    for (double i = 0.1; i < 6.4; i += 0.16) {
      double sinI = a * Math.cos(i);
      double cosI = b * Math.sin(i);
      double neu_y = pkt.y - (sinI * cos - cosI * sin);
      double neu_x = pkt.x + (sinI * sin + cosI * cos);
      // IGraphics lines take coordinates in (y, x) order, matching the survey convention of y as
      // easting and x as northing used throughout.
      g.drawLine(alt_y, alt_x, neu_y, neu_x);
      alt_x = neu_x;
      alt_y = neu_y;
    }

  }

  /**
   * Fehlerdifferenz an angegebener Bildschirmm-Position zeichnen.
   * @param g IGraphics Graphikobjekt
   * @param pkt Punktobjekt
   * @param dy float Delta Y
   * @param dx float Delta X
   */
  private void drawDyDx(IGraphics g, Punkt pkt, float dy, float dx) {

    // Uses the same zoom rule as drawEllipse, so differences and ellipses stay at the same scale.
    double zoom = KafPlotProperties.isEllipseStaticVisible
        ? KafPlotProperties.getEllipseZoomStatic() : me;

    g.drawLine(pkt.y, pkt.x,
               pkt.y + zoom * dy, pkt.x + zoom * dx);

  }

  /**
   * Polygon zeichnen, dessen Koordinaten in Real-World Werten
   * gespeichert sind.
   * @param g Graphikkontext
   * @param p Polygon in Real-World
   * @see de.nordania.geom.DPolygon
   */
  public void drawDPolygon(Graphics g, DPolygon p) {

    Point gp = new Point();
    Point last = null;
    for (int i = 0; i < p.npoints; i++) {
      // The real-world point is built as (y, x) from the polygon arrays. gp is reused as the
      // output buffer, so last must be a copy, not the same object.
      gp = iGraphics.getGraphicPoint(
          new DPoint(p.ypoints[i], p.xpoints[i]), gp);
      if (last != null)
        g.drawLine(last.x, last.y, gp.x, gp.y);
      last = new Point(gp.x, gp.y);
    }

  }

  private void addBeschriftung(Object o) {

    if (!KafPlotProperties.isBemerkungVisible())
      return;

    if (o instanceof Punkt) {
      if (!KafPlotProperties.isBemerkungPunktVisible())
        return;
      Punkt pkt = (Punkt)o;
      BESCHRIFTUNG.addElement(
          new Bemerkung(pkt, null, pkt.getBemerkungText()));
    } else
    if (o instanceof Messung) {
      if (!KafPlotProperties.isBemerkungMessungVisible())
        return;
      Messung mes = (Messung)o;
      Bemerkung bem = new Bemerkung(mes.ps, mes.pz, mes.getText());
      // Error measurements have their label moved to the opposite side, so they stand apart from
      // the normal label.
      if (mes.isFehler())
        bem.setPosition(ILocation.reverse(bem.getPosition()));
      BESCHRIFTUNG.addElement(bem);
    } else
    if (o instanceof TrafoPunkt) {
      if (!KafPlotProperties.isBemerkungMessungVisible())
        return;
      TrafoPunkt tp = (TrafoPunkt)o;
      Bemerkung bem = new Bemerkung(tp.getPunkt(), null, tp.getBemerkungText());
      BESCHRIFTUNG.addElement(bem);
    } else
    if (o instanceof Hoehe) {
      if (!KafPlotProperties.isBemerkungMessungVisible())
        return;
      Hoehe hm = (Hoehe)o;
      Bemerkung bem = new Bemerkung(hm.getPs(), hm.getPz(), hm.getText());
      BESCHRIFTUNG.addElement(bem);
    } else
    if (o instanceof PunktIdentitaet) {
      if (!KafPlotProperties.isBemerkungPunktVisible())
        return;
      PunktIdentitaet pi = (PunktIdentitaet)o;
      if (pi.bemIst != null) {
        Bemerkung b = new Bemerkung(pi.ist, null, pi.bemIst);
        b.setPosition(ILocation.getLocation(
            (pi.ist.y < pi.soll.y) ? 10 : -10, (pi.ist.x < pi.soll.x) ? -1 : 1));
        BESCHRIFTUNG.addElement(b);
      }
      if (pi.bemSoll != null) {
        Bemerkung b = new Bemerkung(pi.soll, null, pi.bemSoll);
        b.setPosition(ILocation.getLocation(
            (pi.soll.y < pi.ist.y) ? 10 : -10, (pi.soll.x < pi.ist.x) ? -1 : 1));
        BESCHRIFTUNG.addElement(b);
      }
    }

  }

  /**
   * Ringpuffer der letzten COUNT Zeitpaare; liefert das Verhaeltnis
   * der Summen beider Zeiten.
   */
  class TimeRegister {

    final static int COUNT = 20;
    int next = 0;
    int[][] timeRegister = new int[TimeRegister.COUNT][2];

    /**
     * Overwrites the oldest pair once COUNT pairs are stored; next wraps back to 0 after 19.
     */
    public void register(int t1, int t2) {

      timeRegister[next][0] = t1;
      timeRegister[next][1] = t2;

      next++;
      if (next == COUNT)
        next = 0;

    }

    /**
     * Slots whose first time is 0 or less are skipped, including ones not yet written. This means
     * a partly filled buffer averages only the pairs that were recorded. For example, pairs
     * (10,30) and (20,30) give 60/30 = 2.0. An empty buffer returns 1.
     */
    public double getCoefficient() {
      double t1 = 0;
      double t2 = 0;
      for (int i = 0; i < COUNT; i++) {
        if (timeRegister[i][0] > 0) {
          t1 += timeRegister[i][0];
          t2 += timeRegister[i][1];
        }
      }
      return t1 > 0 ? t2 / t1 : 1.;
    }
  }

  class VisibleDataEnumerator implements Enumeration {
    Enumeration tables, nextEn;

    VisibleDataEnumerator(DataContainerTable pt) {
      tables = pt.elements();
      setNextEnumerator();
    }

    /**
     * An empty enumeration past the current table does not end the walk: setNextEnumerator skips
     * hidden and empty containers, so hasMoreElements is only false after the last table is used
     * up.
     */
    public boolean hasMoreElements() {
      if (nextEn == null)
        return false;
      if (nextEn.hasMoreElements())
        return true;
      return setNextEnumerator();
    }

    /**
     * Goes through hasMoreElements so that moving on to the next table happens here too; calling
     * nextElement with no hasMoreElements check still works and throws only at the real end.
     */
    public Object nextElement() {
      if (hasMoreElements())
        return nextEn.nextElement();
      throw new NoSuchElementException("VisibleDataEnumerator");
    }

    /**
     * Returns true only when nextEn has at least one element. On false, nextEn keeps pointing at
     * the last exhausted enumeration, so later calls still answer false.
     */
    protected boolean setNextEnumerator() {
      while (tables.hasMoreElements()) {
        DataContainer pt = (DataContainer)tables.nextElement();
        if (pt.isVisible()) {
          nextEn = pt.elements();
          if (nextEn.hasMoreElements())
            return true;
        }
      }
      return false;
    }
  }
}
