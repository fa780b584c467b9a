package de.nordania.kafplot;

import de.nordania.awt.DrawField;
import de.nordania.awt.IGraphics;
import de.nordania.text.DecimalFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Enumeration;
import java.util.Vector;

public class GraphicClip extends Component {

  /** Format der Punktnummer */
  private static DecimalFormat pnrFormat;

  /** Format der Punkthoehe */
  private static DecimalFormat phFormat;

  /** Schriftart des Punktes. D.h. Groesse, Stil und Font */
  private static Font pnrFont;

  /** Schriftart der Punkthoehe. D.h. Groesse, Stil und Font */
  private static Font phFont;

  /** Schriftart der Punktvermarkung. D.h. Groesse, Stil und Font */
  private static Font vaFont;

  private static Font peFont;

  private DataBase db = null;

  private IGraphics iGraphics = null;

  /** Gesammelte Objekte mit Bemerkungen */
  private Vector BESCHRIFTUNG = new Vector<>();

  /** Sichtbarer Zeichenbereich */
  private Rectangle drawRect = null;

  /**
   * Zeichnet den gesamten oder die zu druckenden Teil des Panel
   * 
   * @param g Graphics
   */
  @Override
  public void print(final Graphics g) {

    IGraphics graphics = iGraphics;

    // The static formats and fonts are reloaded from the properties on every print, so changed
    // settings take effect on the next output and all drawing methods see the same values.
    TextArt.setMedium(1);

    pnrFormat = KafPlotProperties.getPnrFormat();
    phFormat = KafPlotProperties.getPhFormat();

    pnrFont = KafPlotProperties.getPnrFont();
    phFont = KafPlotProperties.getPhFont();
    peFont = KafPlotProperties.getPeFont();
    vaFont = KafPlotProperties.getVaFont();

    // a) Initialisierungen
    // --------------------

    final Dimension draw = getSize();
    final DrawField sp = new DrawField(draw.width, draw.height);

    graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);
    graphics.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
        RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
    graphics.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,
        RenderingHints.VALUE_COLOR_RENDER_QUALITY);
    graphics.setRenderingHint(RenderingHints.KEY_DITHERING,
        RenderingHints.VALUE_DITHER_ENABLE);
    graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
        RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
        RenderingHints.VALUE_INTERPOLATION_BICUBIC);
    graphics.setRenderingHint(RenderingHints.KEY_RENDERING,
        RenderingHints.VALUE_RENDER_QUALITY);
    graphics.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
        RenderingHints.VALUE_STROKE_NORMALIZE);

    // The shadow graphics draws into the DrawField sp with the same transform and drawing
    // rectangle as the real output, so areas occupied by lines and texts are recorded for later
    // placement.
    final IGraphics shadow = new IGraphics(sp, graphics.getTransform(),
        graphics.getDrawRect());

    // Remarks collected during the previous print are cleared first, otherwise they would be drawn
    // twice.
    BESCHRIFTUNG.removeAllElements();

    // c) Bilder
    // ---------

    if (KafPlotProperties.isImagesVisible()) {
      // Images are drawn first so all vector content lies above them.
      for (final Enumeration e = db.IMG.elements(); e.hasMoreElements();) {

        final GeoImage Img = (GeoImage) e.nextElement();

        if (Img.isVisible()) Img.drawObject(graphics, true, false);
      }
    }

    // e') Flaechen
    // ------------

    if ((KafPlotProperties.getColorSwitch() != 1001)
        && (KafPlotProperties.getColorSwitch() != 1004)
        && (KafPlotProperties.isFlaecheVisible)) {

      if (KafPlotProperties.isFlaecheFillVisible) {
        // Nutzungen
        if (KafPlotProperties.isNutzVisible
            && KafPlotProperties.isNutzFillVisible) {
          drawAreas(graphics, db.NUTZ);
        }

        // Flurstuecke
        if (KafPlotProperties.isFlstVisible
            && KafPlotProperties.isFlstFillVisible) {
          drawAreas(graphics, db.FLST);
        }

        // Gebaeude
        if (KafPlotProperties.isGebaeudeVisible
            && KafPlotProperties.isGebFillVisible) {
          drawAreas(graphics, db.GEB);
        }

        // Topografische Objekte
        if (KafPlotProperties.isTopographieVisible
            && KafPlotProperties.isTopFillVisible) {
          drawAreas(graphics, db.TOP);
        }
      }
    }

    // e) Polygone
    // -----------

    if (KafPlotProperties.getColorSwitch() == 1009) {

      // The fill value set on sp before each shadow pass marks which kind of object occupies the
      // field; 10 is used for lines, 99 for measurements and heights.
      sp.setFill((byte) 10);

      if (KafPlotProperties.isFlaecheVisible
          && KafPlotProperties.isFlaechePolyVisible) {

        // Topografische Objekte
        if (KafPlotProperties.isTopographieVisible
            && KafPlotProperties.isTopPolyVisible) {
          drawPolyLines(graphics, db.TOP);
          drawPolyLines(shadow, db.TOP);
        }

        // Gebaeude
        if (KafPlotProperties.isGebaeudeVisible
            && KafPlotProperties.isGebPolyVisible) {
          drawPolyLines(graphics, db.GEB);
          drawPolyLines(shadow, db.GEB);
        }

        // Flurstuecke
        if (KafPlotProperties.isFlstVisible
            && KafPlotProperties.isFlstPolyVisible) {
          drawPolyLines(graphics, db.FLST);
          drawPolyLines(shadow, db.FLST);
        }
      }
    }

    // e'') Riss-Hintergrund
    // ---------------------

    if (KafPlotProperties.isRissFillVisible) {

      // Trafosysteme
      if (KafPlotProperties.isTrafoVisible()) {
        drawRissBackground(graphics, db.T, true);
      }

      // Bedingungen
      if (KafPlotProperties.isBedingungVisible()) {
        drawRissBackground(graphics, db.BB, true);
      }

      // Homogenisierungen
      if (KafPlotProperties.isHomogenisierungVisible()) {
        drawRissBackground(graphics, db.BH, true);
      }

      // Nivellement
      if (KafPlotProperties.isNivellementVisible()) {
        drawRissBackground(graphics, db.HN, true);
      }

      // Zenitmessungen
      if (KafPlotProperties.isZenitVisible) {
        drawRissBackground(graphics, db.HP, true);
      }

      // Vorgabemessungen
      if (KafPlotProperties.isVorgabenVisible()) {
        drawRissBackground(graphics, db.MV, true);
      }

      // GPS-Messungen
      if (KafPlotProperties.isGpsVisible) {
        drawRissBackground(graphics, db.MG, true);
      }

      // Polare Messungen
      if (KafPlotProperties.isPolarVisible) {
        drawRissBackground(graphics, db.MP, true);
      }

      // Eigene Messungen | Identitaeten
      if (KafPlotProperties.isEigeneVisible()) {
        drawRissBackground(graphics, db.MM, true);
      }

      // Eingerechnete Messungen
      if (KafPlotProperties.isEinrechnungVisible()) {
        drawRissBackground(graphics, db.ME, true);
      }

      // Nachweisungen
      if (KafPlotProperties.isNachweisVisible()) {
        drawRissBackground(graphics, db.MK, true);
      }
    }

    // e"') Risse
    // ----------

    if (KafPlotProperties.isRissPolyVisible) {

      // Trafosysteme
      if (KafPlotProperties.isTrafoVisible()) {
        drawRissForeground(graphics, db.T, true);
      }

      // Bedingungen
      if (KafPlotProperties.isBedingungVisible()) {
        drawRissForeground(graphics, db.BB, true);
      }

      // Homogenisierungen
      if (KafPlotProperties.isHomogenisierungVisible()) {
        drawRissForeground(graphics, db.BH, true);
      }

      // Nivellement
      if (KafPlotProperties.isNivellementVisible()) {
        drawRissForeground(graphics, db.HN, true);
      }

      // Zenitmessungen
      if (KafPlotProperties.isZenitVisible) {
        drawRissForeground(graphics, db.HP, true);
      }

      // Vorgabemessungen
      if (KafPlotProperties.isVorgabenVisible()) {
        drawRissForeground(graphics, db.MV, true);
      }

      // GPS-Messungen
      if (KafPlotProperties.isGpsVisible) {
        drawRissForeground(graphics, db.MG, true);
      }

      // Polare Messungen
      if (KafPlotProperties.isPolarVisible) {
        drawRissForeground(graphics, db.MP, true);
      }

      // Eigene Messungen | Identitaeten
      if (KafPlotProperties.isEigeneVisible()) {
        drawRissForeground(graphics, db.MM, true);
      }

      // Eingerechnete Messungen
      if (KafPlotProperties.isEinrechnungVisible()) {
        drawRissForeground(graphics, db.ME, true);
      }

      // Nachweisungen
      if (KafPlotProperties.isNachweisVisible()) {
        drawRissForeground(graphics, db.MK, true);
      }
    }

    // e""") Punktfehler
    // -----------------

    if (KafPlotProperties.isEllipseVisible) drawPunktFehler(graphics, true);

    // e""'') Bedingungen
    // ------------------

    if (KafPlotProperties.isConditionVisible()) {

      // Bedingungen der Homogenisierung
      if (KafPlotProperties.isHomogenisierungVisible()) {
        drawBedingungen(graphics, db.BH);
      }

      // Bedingungen der Blockneuberechnung
      if (KafPlotProperties.isBedingungVisible()) {
        drawBedingungen(graphics, db.BB);
      }
    }

    // f) Messungen
    // ------------

    // Aufnahme_____

    if (KafPlotProperties.isAufnahmeVisible) {

      // Polare Messungen
      if (KafPlotProperties.isPolarVisible) {
        drawMessungen(graphics, db.MP, true);
        // The fill marker is switched to 99 only after the real output, because it affects only
        // the shadow field.
        sp.setFill((byte) 99);
        drawMessungen(shadow, db.MP, true);
      }

      // GPS-Messungen
      if (KafPlotProperties.isGpsVisible) {
        drawMessungen(graphics, db.MG, true);
        sp.setFill((byte) 99);
        drawMessungen(shadow, db.MG, true);
      }

      // Zenitwinkel_____

      // Zenitmessungen
      if (KafPlotProperties.isZenitVisible) {
        drawHoehen(graphics, db.HP, true);
        sp.setFill((byte) 99);
        drawHoehen(shadow, db.HP, true);
      }
    }

    // Orthogonal-Linien_____

    sp.setFill((byte) 10);

    if (KafPlotProperties.isOrthoVisible()) {

      // Eigene Messungen
      if (KafPlotProperties.isEigeneVisible()) {
        drawMessungen(graphics, db.MM, true);
        drawMessungen(shadow, db.MM, true);
      }

      // Nachweisungen
      if (KafPlotProperties.isNachweisVisible()) {
        drawMessungen(graphics, db.MK, true);
        drawMessungen(shadow, db.MK, true);
      }

      // Eingerechnete Messungen
      if (KafPlotProperties.isEinrechnungVisible()) {
        drawMessungen(graphics, db.ME, true);
        drawMessungen(shadow, db.ME, true);
      }

      // Vorgabemessungen
      if (KafPlotProperties.isVorgabenVisible()) {
        drawMessungen(graphics, db.MV, true);
        drawMessungen(shadow, db.MV, true);
      }

      // Nivellement_____

      // Nivellementmessungen
      if (KafPlotProperties.isNivellementVisible) {
        drawHoehen(graphics, db.HN, true);
        sp.setFill((byte) 99);
        drawHoehen(shadow, db.HN, true);
      }
    }

    // g) Oberflaechen
    // ---------------

    if (KafPlotProperties.getColorSwitch() != 1009) {

      // Reset again because the height drawing in the orthogonal block may have left 99.
      sp.setFill((byte) 10);

      if (KafPlotProperties.isFlaecheVisible
          && KafPlotProperties.isFlaechePolyVisible) {

        // Topografische Objekte
        if (KafPlotProperties.isTopographieVisible
            && KafPlotProperties.isTopPolyVisible) {
          drawPolyLines(graphics, db.TOP);
          drawPolyLines(shadow, db.TOP);
        }

        // Gebaeude
        if (KafPlotProperties.isGebaeudeVisible
            && KafPlotProperties.isGebPolyVisible) {
          drawPolyLines(graphics, db.GEB);
          drawPolyLines(shadow, db.GEB);
        }

        // Flurstuecke
        if (KafPlotProperties.isFlstVisible
            && KafPlotProperties.isFlstPolyVisible) {
          drawPolyLines(graphics, db.FLST);
          drawPolyLines(shadow, db.FLST);
        }
      }
    }

    // h) Beschriftungen
    // -----------------

    if (KafPlotProperties.isFlaecheVisible()
        && KafPlotProperties.isFlaecheTextVisible(graphics.getScale())) {

      // Flurstuecke
      if (KafPlotProperties.isFlstVisible) {
        inscriptObjects(graphics, db.FLST);
      }

      // Gebaeude
      if (KafPlotProperties.isGebaeudeVisible) {
        inscriptObjects(graphics, db.GEB);
      }

      // Topografische Objekte
      if (KafPlotProperties.isTopographieVisible) {
        inscriptObjects(graphics, db.TOP);
      }
    }

    // i) Linienlaengen
    // ----------------

    if (KafPlotProperties.isFlaecheVisible()
        && KafPlotProperties.isFlaecheLengthVisible(graphics.getScale())) {

      // Topografische Objekte
      if (KafPlotProperties.isTopographieVisible
          && KafPlotProperties.isTopographieLengthVisible) {

        // Line lengths are also drawn into the shadow, so later labels avoid them.
        printLinieLength(graphics, db.TOP);
        printLinieLength(shadow, db.TOP);
      }

      // Gebaeude
      if (KafPlotProperties.isGebaeudeVisible
          && KafPlotProperties.isGebaeudeLengthVisible) {

        printLinieLength(graphics, db.GEB);
        printLinieLength(shadow, db.GEB);
      }

      // Flurstuecke
      if (KafPlotProperties.isFlstVisible
          && KafPlotProperties.isFlstLengthVisible) {

        printLinieLength(graphics, db.FLST);
        printLinieLength(shadow, db.FLST);
      }
    }

    // j) Trafosysteme
    // ---------------

    if (KafPlotProperties.isTrafoVisible()) {
      drawTrafoSysteme(graphics);
    }

    // k) Punkte (Symbol)
    // ------------------

    drawPunkte(graphics, true, sp);

    // l) Identitaeten
    // ---------------

    if (KafPlotProperties.isKatIdentVisible()) {
      drawIdentitaeten(graphics);
    }

    // m) Das Gitter
    // -------------

    if (KafPlotProperties.isGitterVisible()) {
      printGitter(graphics);
    }

    // n) Bildlegenden
    // ---------------

    if (KafPlotProperties.isImagesVisible()) {

      // Image frames and texts are drawn late so they are not covered; here every image gets them
      // regardless of isVisible.
      if (KafPlotProperties.isImgPolyVisible
          || KafPlotProperties.isImgTextVisible) {

        for (final Enumeration e = db.IMG.elements(); e.hasMoreElements();) {

          final GeoImage Img = (GeoImage) e.nextElement();

          // Bildrand
          if (KafPlotProperties.isImgPolyVisible)
            Img.drawForeground(graphics, true, true);

          // Bildtext
          if (KafPlotProperties.isImgTextVisible)
            Img.drawInscription(graphics, true, true);
        }
      }
    }

    // o) Rissnamen
    // ------------

    if (KafPlotProperties.isRissTextVisible) {

      // Polare Messungen
      if (KafPlotProperties.isPolarVisible) {
        drawRissNames(graphics, db.MP, true);
      }

      // GPS-Messungen
      if (KafPlotProperties.isGpsVisible) {
        drawRissNames(graphics, db.MG, true);
      }

      // Zenitwinkel

      // Zenitmessungen
      if (KafPlotProperties.isZenitVisible) {
        drawRissNames(graphics, db.HP, true);
      }

      // Orthogonal-Linien

      // Eigene Messungen
      if (KafPlotProperties.isEigeneVisible()) {
        drawRissNames(graphics, db.MM, true);
      }

      // Nachweisungen
      if (KafPlotProperties.isNachweisVisible()) {
        drawRissNames(graphics, db.MK, true);
      }

      // Eingerechnete Messungen
      if (KafPlotProperties.isEinrechnungVisible()) {
        drawRissNames(graphics, db.ME, true);
      }

      // Vorgabemessungen
      if (KafPlotProperties.isVorgabenVisible()) {
        drawRissNames(graphics, db.MV, true);
      }

      // Nivellement

      // Nivellementmessungen
      if (KafPlotProperties.isNivellementVisible()) {
        drawRissNames(graphics, db.HN, true);
      }

      // Bedingungen

      // Bedingungen der Homogenisierung
      if (KafPlotProperties.isHomogenisierungVisible()) {
        drawRissNames(graphics, db.BH, true);
      }

      // Bedingungen der Blockneuberechnung
      if (KafPlotProperties.isBedingungVisible()) {
        drawRissNames(graphics, db.BB, true);
      }

      // Trafosysteme
      if (KafPlotProperties.isTrafoVisible()) {
        drawRissNames(graphics, db.T, true);
      }

    }

    // p) OrthoNummern
    // ---------------

    if (KafPlotProperties.isRissOrthoNrVisible) {
      // Eigene Messungen
      if (KafPlotProperties.isEigeneVisible()) {
        drawRissOrthoNr(graphics, db.MM, true);
      }

      // Nachweisungen
      if (KafPlotProperties.isNachweisVisible()) {
        drawRissOrthoNr(graphics, db.MK, true);
      }

      // Eingerechnete Messungen
      if (KafPlotProperties.isEinrechnungVisible()) {
        drawRissOrthoNr(graphics, db.ME, true);
      }

      // Vorgabemessungen
      if (KafPlotProperties.isVorgabenVisible()) {
        drawRissOrthoNr(graphics, db.MV, true);
      }
    }

    // q) Beschriftungsobjekte
    // -----------------------

    if (KafPlotProperties.isBemerkungVisible()) {

      // Layout of remarks and error objects is checked before drawing, after all other objects
      // have been drawn into the field.
      db.BEM.checkLayout();
      db.ERR.checkLayout();

      drawBeschriftung(graphics);
    }

    // In the test version the label is drawn in a grid straight onto g, on top of everything else.
    if (KafPlotVersion.isTestVersion())
    {
      
      Font testfont = new Font("SansSerif", Font.BOLD, 36);
      FontMetrics fontm = g.getFontMetrics(testfont);
      
      String testtext = "TestVersion";
      int testtextbreite = fontm.stringWidth(testtext);
      int offset = 5;
      
      g.setColor(Color.lightGray);
      g.setFont(testfont);
      
      // Rows are 41 pixels apart and run one row past the bottom edge so the lowest strip is
      // covered too; each row starts 5 pixels in, and neighbouring labels are spaced by text width
      // plus 5.
      for (int i= 0; i < getSize().height+41; i = i+ 41) {
        for (int j = offset; j < getSize().width; j = j+ testtextbreite + offset) g.drawString(testtext, j, i);
        
        
      }
    }
  }

  /**
   * Malt alle Bildhintergruende
   * 
   * @param graphics Eine Grafik in der gezeichnet werden soll
   */
  private void drawImageBackground(final IGraphics graphics) {

    if (KafPlotProperties.isImgFillVisible) {
      for (final Enumeration e = db.IMG.elements(); e.hasMoreElements();) {

        final GeoImage obj = (GeoImage) e.nextElement();

        if (obj.isVisible()) obj.drawBackground(graphics, true, false);
      }
    }
  }

  /**
   * Malt die Vordergruende aller Bilder
   * 
   * @param graphics Eine Grafik in der gezeichnet werden soll
   */
  private void drawImageForeground(final IGraphics graphics) {

    if (KafPlotProperties.isImagesVisible() && KafPlotProperties.isImgPolyVisible) {
      for (final Enumeration e = db.IMG.elements(); e.hasMoreElements();)
        ((GeoImage) e.nextElement()).drawForeground(graphics, true, false);
    }
  }

  /**
   * Malt die Beschriftungen aller Bilder
   * 
   * @param graphics Eine Grafik in der gezeichnet werden soll
   */
  private void drawImageInscription(final IGraphics graphics) {

    if (KafPlotProperties.isImagesVisible() && KafPlotProperties.isImgTextVisible) {
      for (final Enumeration e = db.IMG.elements(); e.hasMoreElements();)
        ((GeoImage) e.nextElement()).drawInscription(graphics, true, false);
    }
  }

  /**
   * Malt die Steuerelemente aller Bilder
   * 
   * @param graphics Eine Grafik in der gezeichnet werden soll
   */
  private void drawImageControls(final IGraphics graphics) {

    if (KafPlotProperties.isImagesVisible()) {
      for (final Enumeration e = db.IMG.elements(); e.hasMoreElements();)
        ((GeoImage) e.nextElement()).drawControls(graphics, true, false);
    }
  }

  /**
   * Stellt die Punkte dar.
   * 
   * @param graphics Eine Grafik in der gezeichnet werden soll
   */
  private void drawPunkte(final IGraphics graphics) {

    final Graphics g = graphics.getGraphics();
    Point pnt = new Point();
    // The metrics are taken from vaFont although the variable is named for the number font; they
    // are only handed to drawVermarkung, which draws in vaFont.
    final FontMetrics pnrFontMetrics = getFontMetrics(vaFont);

    final int deltaX = 5;

    final boolean isPunktVisible = KafPlotProperties.isPunktVisible(graphics.getScale());
    final boolean isVisible =
        (KafPlotProperties.isPunktNummerVisible() || KafPlotProperties.isPunktHoeheVisible() || KafPlotProperties.isEllipseTextVisible);
    final boolean isArtVisible = KafPlotProperties.isPunktArtVisible;
    final boolean isPunktTextVisible = KafPlotProperties.isPunktTextVisible(graphics.getScale());

    // Schleife ueber alle Punkte

    for (final Enumeration e = db.P.elements(); e.hasMoreElements();) {
      final Punkt obj = (Punkt) e.nextElement();

      // Points outside the clip or hidden are skipped before any projection, so no symbol, text or
      // remark is produced for them.
      if (graphics.contains(obj) && obj.isVisible()) {
        // The same Point instance is reused for every point to avoid one allocation per point.
        pnt = graphics.getGraphicPoint(obj, pnt);

        // Test, ob die Punkte im sichtbaren Bereich liegen
        if (!drawRect.contains(pnt)) continue;

        // Symbol
        if (isPunktVisible) {
          obj.drawSymbol(graphics, pnt.x, pnt.y, isArtVisible, false, false);
        }

        // Filter, zum anzeigen der Punkte
        if (KafPlotProperties.isPunktTextFilterEnabled()) {
          // The text filter only suppresses number, marking and remark collection; the symbol has
          // already been drawn above, so filtered points still show their symbol.
          if (!KafPlotProperties.getPunktTextFilter().isPunktEnabled(obj)) continue;
        }

        // Punktnummer und Vermarkung
        if (isPunktVisible && isPunktTextVisible) {
          final int symbolWidth = obj.getSymbolRadius(isArtVisible, false);

          if (isVisible) {
            // Number text starts to the right of the symbol: with a symbol radius of 4 and deltaX
            // 5, a point at x 100 gets its number at x 109.
            drawPunktNummer(g, pnt.x + (symbolWidth + deltaX), pnt.y, obj);
          }

          if (KafPlotProperties.isVermarkungVisible) {
            g.setFont(vaFont);
            // Marking text mirrors the number on the left side, at pnt.x minus radius minus
            // deltaX, for example 91 for the same point.
            drawVermarkung(
                g, pnt.x - (symbolWidth + deltaX), pnt.y, pnrFontMetrics, obj);
          }
        }

        // Bemerkungen sammeln
        if (obj.hasBemerkung()) addBeschriftung(obj);
      }

    }
  }

}
