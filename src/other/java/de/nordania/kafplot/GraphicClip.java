/*
 * Draws a survey plot onto a shared IGraphics as a fixed stack of layers: images, area fills, hull
 * fills and outlines, error displays, measurements, conditions, area outlines and labels, line
 * lengths, points, transformation systems, grid, hull names and remarks. paint() and print() both
 * read their fonts and formats from KafPlotProperties and walk the static DataBase tables, with
 * each layer gated by visibility flags, so layers drawn later cover earlier ones. print() also
 * keeps a DrawField occupancy grid: it draws lines and symbols into that grid so that point
 * inscriptions can be placed around them. Remarks collected during the point and measurement
 * passes go into BESCHRIFTUNG and are drawn last, by drawBeschriftung. The constructor or the
 * setters must supply g2 and drawRect before painting, because almost every pass uses both.
 */
package de.nordania.kafplot;

import de.nordania.awt.DrawField;
import de.nordania.awt.IColor;
import de.nordania.awt.IGraphics;
import de.nordania.awt.IInscription;
import de.nordania.awt.IInscriptionComponent;
import de.nordania.awt.ILocation;
import de.nordania.awt.event.IMessageEvent;
import de.nordania.awt.event.IMessageListener;
import de.nordania.geom.DPoint;
import de.nordania.geom.DPolygon;
import de.nordania.text.DecimalFormat;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.IFormat;
import de.nordania.util.Comparator;
import de.nordania.util.SortableVector;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

/**
 * AWT Component whose paint and print overrides draw mostly through the IGraphics held in g2; the
 * Graphics passed in is used only for the test-version watermark.
 */
public class GraphicClip extends Component 
{
	/**
	 * Text of the IMessageEvent (id 1001) sent to the listener whenever drawAreas, drawPolyLines
	 * or inscriptObjects catches a NullPointerException for an element; one event is sent per
	 * failing element.
	 */
	private static final String GRAPHIC_EXCEPTION_MESSAGE = 
        "Fehler in der Datenzuordnung, pr\u00fcfen Sie die Eingabedatei!";
    
	/**
	 * Shrink factor for fonts when printing: a 10-point font becomes (int)(10 * 0.7) = 7 points,
	 * and a 12-point font becomes 8 because the cast truncates 8.4.
	 */
	private final static double PRINT_FAK = 0.7;

	/**
	 * These formats and fonts are static, so all instances share them; paint and print reload them
	 * from KafPlotProperties at the start of every pass, and print then replaces the fonts with
	 * scaled copies.
	 */
	private static DecimalFormat phFormat;
	private static DecimalFormat pnrFormat;
	private static Font pnrFont;
	private static Font phFont;
	private static Font vaFont;
	private static int MIN_TEXTBEZUG_DISTANCE = 8; 
	private static int MIN_TEXTDIST = 5;
	private static int MAX_TEXTDIST = 60;
	/**
	 * Reusable position holder for drawLinieLength: its x and y are overwritten for every line
	 * before the containment test and the label placement, so it holds no state between calls.
	 */
	private static final Text mass = new Text(7, 50);
	/**
	 * Text style passed to every TextSymbol.paint call in drawLinieLength; the print path sets its
	 * height to 7 before drawing.
	 */
	private static final TextArt ta = new TextArt(7);
	private static final TextSymbol sym = new TextSymbol(ta);

	private DataBase db = null;
	private IGraphics g2 = null;
	/**
	 * Remarks gathered during one paint or print pass; both clear it first, addBeschriftung and
	 * drawBeschriftung fill it, and getBeschriftungen hands out this same Vector.
	 */
	private Vector BESCHRIFTUNG = new Vector();
	/**
	 * Scale for error displays: drawEllipse and drawDyDx multiply offsets by it unless the static
	 * zoom is enabled, and area mode in drawPunktFehler uses max((int) sqrt(me), 6) as the circle
	 * radius.
	 */
	private double me = 0.5;

	/**
	 * Holds at most one listener; a second addMessageListener call replaces the first.
	 */
	private IMessageListener messageListener;

    /**
     * Pixel rectangle that bounds drawing: point-based passes skip any point whose graphic
     * position falls outside it, and drawGitter derives its data extent from its four corners.
     */
    private Rectangle drawRect = null;


	public void setDataBase(DataBase db) {
		this.db = db;
	}

    public void setDrawRect(Rectangle drawRect) {
        this.drawRect = drawRect;
    }

	public void setGraphics(IGraphics g) {
		this.g2 = g;
	}

	/**
	 * Returns the live list that the next paint or print will clear and refill, so callers see the
	 * remarks of the latest pass.
	 */
	public Vector getBeschriftungen() {
		return BESCHRIFTUNG;
	}

	/**
	 * Takes effect at the next pass, in drawEllipse, drawDyDx and the circle radius of
	 * drawPunktFehler.
	 */
	public void setEllipseMasstab(double me) {
		this.me = me;
	}
	
	/**
	 * Replaces any listener registered before.
	 */
	public void addMessageListener(IMessageListener listener) {
		this.messageListener = listener;
	}
	
	public void removeMessageListener(IMessageListener listener) {
		this.messageListener = null;
	}

    /**
     * Screen rendering: the order of the blocks below is the stacking order, so moving a block
     * changes what covers what.
     */
    public void paint(Graphics gg) 
    {
		// Reloaded on every repaint so that changes to the properties show up at the next paint
		// without any extra notification.
		pnrFormat = KafPlotProperties.getPnrFormat();
		phFormat = KafPlotProperties.getPhFormat();
		pnrFont = KafPlotProperties.getPnrFont();
		phFont = KafPlotProperties.getPhFont();
		vaFont = KafPlotProperties.getVaFont();

        // Starts in plain paint mode; drawMenge switches to XOR mode, so any pass that begins
        // after it must reset the mode.
        g2.setPaintMode();
		// Clears the remarks of the previous pass so that the list only holds entries collected in
		// this one.
		BESCHRIFTUNG.removeAllElements();

		// Image backgrounds are drawn first so that every later layer lies on top of them.
		if(KafPlotProperties.isImagesVisible())
		{
			if(KafPlotProperties.isImgFillVisible)
			{
				Enumeration e = DataBase.IMG.elements();				
				while(e.hasMoreElements()) 
				{
					GeoImage gi = (GeoImage) e.nextElement();
					if(gi.isVisible()) gi.drawBackground(g2, true, false);
				}
			}
		}

		if(KafPlotProperties.isFlaecheVisible)
        {
			if(KafPlotProperties.isFlaecheFillVisible)
			{
				// Parcel fills go down before the building and topography fills, so the smaller
				// objects cover the parcel areas.
				if(KafPlotProperties.isFlstVisible && KafPlotProperties.isFlstFillVisible) 
				{
					drawAreas(g2, DataBase.FLST);
					
				}
				// For color switches 1002, 1003, 1005 and 1010, buildings are filled twice: first
				// shifted 3 pixels right and down with isShadowing set, then in place, leaving an
				// offset copy underneath. The flag is set before the shifted pass and cleared
				// after it, and the translation is undone by (-3, -3).
				if(KafPlotProperties.isFlaechePatternVisible && (
					KafPlotProperties.getColorSwitch() == 1002
					|| KafPlotProperties.getColorSwitch() == 1003
					|| KafPlotProperties.getColorSwitch() == 1005
					|| KafPlotProperties.getColorSwitch() == 1010)) 
                {
					KafPlotProperties.isShadowing = true;
					g2.getGraphics().translate(3,3);
					if(KafPlotProperties.isGebaeudeVisible && KafPlotProperties.isGebFillVisible) drawAreas(g2, DataBase.GEB);
					g2.getGraphics().translate(-3,-3);
					KafPlotProperties.isShadowing = false;
				}
				if(KafPlotProperties.isGebaeudeVisible && KafPlotProperties.isGebFillVisible) drawAreas(g2, DataBase.GEB);
				
				if(KafPlotProperties.isTopographieVisible && KafPlotProperties.isTopFillVisible) drawAreas(g2, DataBase.TOP);
			}
        }
        		    
		// With color switch 1009, area outlines and labels are drawn here, below the hulls and
		// measurements; with any other switch the block at the end of the method draws them above
		// those layers.
		if(KafPlotProperties.getColorSwitch() == 1009)
		{
			if(KafPlotProperties.isFlaecheVisible && KafPlotProperties.isFlaechePolyVisible) 
			{
				// Outlines are drawn in the order topography, buildings, parcels, so parcel
				// borders end up on top.
				if(KafPlotProperties.isTopographieVisible && KafPlotProperties.isTopPolyVisible) drawPolyLines(g2, DataBase.TOP);
				if(KafPlotProperties.isGebaeudeVisible && KafPlotProperties.isGebPolyVisible) drawPolyLines(g2, DataBase.GEB);
				if(KafPlotProperties.isFlstVisible && KafPlotProperties.isFlstPolyVisible) drawPolyLines(g2, DataBase.FLST);
			}
			if(KafPlotProperties.isFlaecheVisible() && KafPlotProperties.isFlaecheTextVisible())
			{
				if(KafPlotProperties.isFlstVisible) inscriptObjects(g2,DataBase.FLST);
				if(KafPlotProperties.isGebaeudeVisible) inscriptObjects(g2,DataBase.GEB);
				if(KafPlotProperties.isTopographieVisible) inscriptObjects(g2,DataBase.TOP);
			}
		}


        // Hull fills for all tables are drawn before any hull outline, so an outline is never
        // covered by the fill of a neighbouring hull; both loops visit the tables in the same
        // order.
        if(KafPlotProperties.isRissFillVisible) 
        {
			if(KafPlotProperties.isTrafoVisible() ) drawRissBackground(g2, DataBase.T, false);
			if(KafPlotProperties.isBedingungVisible()) drawRissBackground(g2, DataBase.BB, false);
			if(KafPlotProperties.isHomogenisierungVisible()) drawRissBackground(g2, DataBase.BH, false);
			if(KafPlotProperties.isNivellementVisible())  drawRissBackground(g2, DataBase.HN, false);
			if(KafPlotProperties.isZenitVisible) drawRissBackground(g2, DataBase.HP, false);
			if(KafPlotProperties.isVorgabenVisible()) drawRissBackground(g2, DataBase.MV, false);
			if(KafPlotProperties.isGpsVisible) drawRissBackground(g2, DataBase.MG, false);
			if(KafPlotProperties.isPolarVisible) drawRissBackground(g2, DataBase.MP, false);
			if(KafPlotProperties.isEigeneVisible()) drawRissBackground(g2, DataBase.MM, false);
			if(KafPlotProperties.isEinrechnungVisible()) drawRissBackground(g2, DataBase.ME, false);
			if(KafPlotProperties.isNachweisVisible()) drawRissBackground(g2, DataBase.MK, false);
        }
		if(KafPlotProperties.isRissPolyVisible)
		{
			if(KafPlotProperties.isTrafoVisible()) drawRissForeground(g2, DataBase.T, false);
			if(KafPlotProperties.isBedingungVisible()) drawRissForeground(g2, DataBase.BB, false);
			if(KafPlotProperties.isHomogenisierungVisible()) drawRissForeground(g2, DataBase.BH, false);
			if(KafPlotProperties.isNivellementVisible())  drawRissForeground(g2, DataBase.HN, false);
			if(KafPlotProperties.isZenitVisible) drawRissForeground(g2, DataBase.HP, false);
			if(KafPlotProperties.isVorgabenVisible()) drawRissForeground(g2, DataBase.MV, false);
			if(KafPlotProperties.isGpsVisible) drawRissForeground(g2, DataBase.MG, false);
			if(KafPlotProperties.isPolarVisible) drawRissForeground(g2, DataBase.MP, false);
			if(KafPlotProperties.isEigeneVisible()) drawRissForeground(g2, DataBase.MM, false);
			if(KafPlotProperties.isEinrechnungVisible()) drawRissForeground(g2, DataBase.ME, false);
			if(KafPlotProperties.isNachweisVisible()) drawRissForeground(g2, DataBase.MK, false);
		}


		
		// Error ellipses, vectors or circles go below the measurement lines and the point symbols.
		if(KafPlotProperties.isEllipseVisible) drawPunktFehler(g2, false);
		if(KafPlotProperties.isAufnahmeVisible)
		{
			if(KafPlotProperties.isPolarVisible) drawMessungen(g2, DataBase.MP, false);
			if(KafPlotProperties.isGpsVisible) drawMessungen(g2, DataBase.MG, false);
			if(KafPlotProperties.isZenitVisible) drawHoehen(g2, DataBase.HP, false);
		}
		if(KafPlotProperties.isOrthoVisible()) 
		{
			if(KafPlotProperties.isEigeneVisible()) drawMessungen(g2, DataBase.MM, false);
			if(KafPlotProperties.isNachweisVisible()) drawMessungen(g2, DataBase.MK, false);
			if(KafPlotProperties.isEinrechnungVisible()) drawMessungen(g2, DataBase.ME, false);
			if(KafPlotProperties.isVorgabenVisible()) drawMessungen(g2, DataBase.MV, false);
			if(KafPlotProperties.isNivellementVisible())  drawHoehen(g2, DataBase.HN, false);
		}
		// Moved-point and identical-point tables are drawn only in this pass; print draws
		// conditions without them.
		if(KafPlotProperties.isConditionVisible())
		{
			if(KafPlotProperties.isHomogenisierungVisible()) drawBedingungen(g2, DataBase.BH);
			if(KafPlotProperties.isBedingungVisible()) drawBedingungen(g2, DataBase.BB);
			
			if(KafPlotProperties.isBedMoveVisible) drawPunktTables(g2, DataBase.PM);
			if(KafPlotProperties.isBedIdentVisible) drawPunktTables(g2, DataBase.PI);
		}
        if(KafPlotProperties.getColorSwitch() != 1009) {
            if(KafPlotProperties.isFlaecheVisible && KafPlotProperties.isFlaechePolyVisible) {
                if(KafPlotProperties.isTopographieVisible && KafPlotProperties.isTopPolyVisible) drawPolyLines(g2, DataBase.TOP);
                if(KafPlotProperties.isGebaeudeVisible && KafPlotProperties.isGebPolyVisible) drawPolyLines(g2, DataBase.GEB);
                if(KafPlotProperties.isFlstVisible && KafPlotProperties.isFlstPolyVisible) drawPolyLines(g2, DataBase.FLST);
            }
            if(KafPlotProperties.isFlaecheVisible() && KafPlotProperties.isFlaecheTextVisible()) 
            {
                if(KafPlotProperties.isFlstVisible) inscriptObjects(g2,DataBase.FLST);
                if(KafPlotProperties.isGebaeudeVisible) inscriptObjects(g2,DataBase.GEB);
                if(KafPlotProperties.isTopographieVisible) inscriptObjects(g2,DataBase.TOP);
            }
        }

		// Length labels follow the outlines so that they stay readable on top of the lines.
		if(KafPlotProperties.isFlaecheVisible() && KafPlotProperties.isFlaecheLengthVisible())
		{
			if(KafPlotProperties.isTopographieVisible && KafPlotProperties.isTopographieLengthVisible) 
				drawLinieLength(g2, DataBase.TOP);
				
			if(KafPlotProperties.isGebaeudeVisible && KafPlotProperties.isGebaeudeLengthVisible) 
				drawLinieLength(g2, DataBase.GEB);
				
			if(KafPlotProperties.isFlstVisible && KafPlotProperties.isFlstLengthVisible) 
				drawLinieLength(g2, DataBase.FLST);
		}
        // Point symbols and their texts are drawn after all area and measurement layers so that
        // they are never covered by them; this pass also adds point remarks to BESCHRIFTUNG.
        drawPunkte(g2);
		if(KafPlotProperties.isTrafoVisible()) drawTrafoSysteme(g2);
        if(KafPlotProperties.isKatIdentVisible()) drawIdentitaeten(g2);
        if(KafPlotProperties.isGitterVisible()) drawGitter(g2);
		if(KafPlotProperties.isImagesVisible())
		{
			if(KafPlotProperties.isImgPolyVisible || KafPlotProperties.isImgTextVisible)
			{
				Enumeration enu = DataBase.IMG.elements();
				while(enu.hasMoreElements()) 
				{
					GeoImage gi = (GeoImage) enu.nextElement();
					if(KafPlotProperties.isImgPolyVisible) gi.drawForeground(g2, true, false);
					if(KafPlotProperties.isImgTextVisible) gi.drawInscription(g2, true, false);
				}
			}
		}

		// Hull names come late so that fills and measurement lines do not hide them.
		if(KafPlotProperties.isRissTextVisible)
        {
			if(KafPlotProperties.isPolarVisible) drawRissNames(g2, DataBase.MP, false);
			if(KafPlotProperties.isGpsVisible)   drawRissNames(g2, DataBase.MG, false);
			if(KafPlotProperties.isZenitVisible) drawRissNames(g2, DataBase.HP, false);
			if(KafPlotProperties.isEigeneVisible()) drawRissNames(g2, DataBase.MM, false);
			if(KafPlotProperties.isNachweisVisible()) drawRissNames(g2, DataBase.MK, false);
			if(KafPlotProperties.isEinrechnungVisible()) drawRissNames(g2, DataBase.ME, false);
			if(KafPlotProperties.isVorgabenVisible()) drawRissNames(g2, DataBase.MV, false);
			if(KafPlotProperties.isNivellementVisible())  drawRissNames(g2, DataBase.HN, false);
			if(KafPlotProperties.isHomogenisierungVisible()) drawRissNames(g2, DataBase.BH, false);
			if(KafPlotProperties.isBedingungVisible()) drawRissNames(g2, DataBase.BB, false); 
			if(KafPlotProperties.isTrafoVisible()) drawRissNames(g2, DataBase.T, false);
        }


		// The highlighted point set is drawn in XOR mode; the mode is reset right away so that the
		// remarks and the plot box are painted normally.
		if(DataBase.hasMenge()) {
			drawMenge(g2, DataBase.MENGE);
			g2.setPaintMode();
		}
		// Both remark tables get their layout checked before drawBeschriftung appends them to the
		// list and draws all entries.
		if(KafPlotProperties.isBemerkungVisible())
		{
			DataBase.BEM.checkLayout();
			DataBase.ERR.checkLayout();
			drawBeschriftung(g2);
		}
        if(DataBase.PLOTBOX != null) DataBase.PLOTBOX.drawSymbol(g2, false);

        // Watermark for test builds, drawn only if at least one image is loaded. Rows start at y =
        // 0 and step by 41 up to height + 41; columns start at x = 5 and step by the text width
        // plus 5. If "TestVersion" is 200 pixels wide, columns fall at 5, 210, 415 and so on.
        if(KafPlotVersion.isTestVersion()) 
        {
            if(DataBase.IMG.size()>0) 
            {
                Font f = new Font("SansSerif", Font.BOLD, 36);
                FontMetrics fm = gg.getFontMetrics(f);
                String s = "TestVersion";
                int hStep = 5;
                int vStep = 41;
                int breite = hStep + fm.stringWidth(s);
                gg.setColor(Color.lightGray);
                gg.setFont(f);
                for(int y=0; y<this.getSize().height +vStep; y+=vStep)
                {
                    for(int x=hStep; x<this.getSize().width; x+=breite)
                    {
                        gg.drawString(s,x,y);
                    }
                }
            }
        }

    }

    /**
     * Print rendering: follows the same layer idea as paint, but uses fonts shrunk by PRINT_FAK
     * and mirrors line-producing layers into an occupancy grid, so that drawPunkte with a
     * DrawField can place inscriptions where they do not collide.
     */
    public void print(Graphics gg)
    {
		pnrFormat = KafPlotProperties.getPnrFormat();
		phFormat = KafPlotProperties.getPhFormat();
		pnrFont = KafPlotProperties.getPnrFont();
		phFont = KafPlotProperties.getPhFont();
		vaFont = KafPlotProperties.getVaFont();

		// The size is cast to int after scaling, so a 12-point font prints at 8 points and a
		// 1-point font at 0.
		pnrFont = new Font(pnrFont.getFamily(), pnrFont.getStyle(), (int) (pnrFont.getSize() * PRINT_FAK));
		phFont = new Font(phFont.getFamily(), phFont.getStyle(), (int) (phFont.getSize() * PRINT_FAK));
		vaFont = new Font(vaFont.getFamily(), vaFont.getStyle(), (int) (vaFont.getSize() * PRINT_FAK));

		Dimension sz = getSize();
        // The occupancy grid has the size of the component in pixels; ig uses the same transform
        // and draw rectangle as g2, so anything drawn through ig marks the grid cells it would
        // cover on paper.
        DrawField dField = new DrawField(sz.width, sz.height);
		IGraphics ig = new IGraphics(dField, g2.getTransform(), g2.getDrawRect());

		BESCHRIFTUNG.removeAllElements();

		// Unlike paint, print draws the whole image object here and not only its background.
		if(KafPlotProperties.isImagesVisible())
		{
			Enumeration e = DataBase.IMG.elements();
			while(e.hasMoreElements()) 
			{
				GeoImage gi = (GeoImage) e.nextElement();
				if(gi.isVisible()) gi.drawObject(g2, true, false);
			}
		}


		// Area fills are left out entirely for color switches 1001 and 1004.
		if(KafPlotProperties.getColorSwitch() != 1001
			&& KafPlotProperties.getColorSwitch() != 1004)
        {
			if(KafPlotProperties.isFlaecheVisible && KafPlotProperties.isFlaecheFillVisible)
			{
				if(KafPlotProperties.isFlstVisible && KafPlotProperties.isFlstFillVisible) drawAreas(g2, DataBase.FLST);
				if(KafPlotProperties.isGebaeudeVisible && KafPlotProperties.isGebFillVisible) drawAreas(g2, DataBase.GEB);
				if(KafPlotProperties.isTopographieVisible && KafPlotProperties.isTopFillVisible) drawAreas(g2, DataBase.TOP);
			}
        }

		if(KafPlotProperties.getColorSwitch() == 1009)
		{
			// The fill value set on the grid is stored in every cell that the following ig drawing
			// touches; outlines are recorded with 10 and measurements and symbols with 99.
			dField.setFill((byte) 10);
			if(KafPlotProperties.isFlaecheVisible && KafPlotProperties.isFlaechePolyVisible)
			{
				if(KafPlotProperties.isTopographieVisible && KafPlotProperties.isTopPolyVisible)
				{
					// Each outline set is drawn twice: once visibly through g2 and once through
					// ig, which only records the occupied cells.
					drawPolyLines(g2, DataBase.TOP);
					drawPolyLines(ig, DataBase.TOP);
				}
				if(KafPlotProperties.isGebaeudeVisible && KafPlotProperties.isGebPolyVisible) 
				{
					drawPolyLines(g2, DataBase.GEB);
					drawPolyLines(ig, DataBase.GEB);
				}
				if(KafPlotProperties.isFlstVisible && KafPlotProperties.isFlstPolyVisible)
				{
					drawPolyLines(g2, DataBase.FLST);
					drawPolyLines(ig, DataBase.FLST);
				}
			}
		}


        if(KafPlotProperties.isRissFillVisible)
        {
			if(KafPlotProperties.isTrafoVisible() ) drawRissBackground(g2, DataBase.T, true);
			if(KafPlotProperties.isBedingungVisible()) drawRissBackground(g2, DataBase.BB, true);
			if(KafPlotProperties.isHomogenisierungVisible()) drawRissBackground(g2, DataBase.BH, true);
			if(KafPlotProperties.isNivellementVisible())  drawRissBackground(g2, DataBase.HN, true);
			if(KafPlotProperties.isZenitVisible) drawRissBackground(g2, DataBase.HP, true);
			if(KafPlotProperties.isVorgabenVisible()) drawRissBackground(g2, DataBase.MV, true);
			if(KafPlotProperties.isGpsVisible) drawRissBackground(g2, DataBase.MG, true);
			if(KafPlotProperties.isPolarVisible) drawRissBackground(g2, DataBase.MP, true);
			if(KafPlotProperties.isEigeneVisible()) drawRissBackground(g2, DataBase.MM, true);
			if(KafPlotProperties.isEinrechnungVisible()) drawRissBackground(g2, DataBase.ME, true);
			if(KafPlotProperties.isNachweisVisible()) drawRissBackground(g2, DataBase.MK, true);
        }
		if(KafPlotProperties.isRissPolyVisible)
		{
			if(KafPlotProperties.isTrafoVisible()) drawRissForeground(g2, DataBase.T, true);
			if(KafPlotProperties.isBedingungVisible()) drawRissForeground(g2, DataBase.BB, true);
			if(KafPlotProperties.isHomogenisierungVisible()) drawRissForeground(g2, DataBase.BH, true);
			if(KafPlotProperties.isNivellementVisible())  drawRissForeground(g2, DataBase.HN, true);
			if(KafPlotProperties.isZenitVisible) drawRissForeground(g2, DataBase.HP, true);
			if(KafPlotProperties.isVorgabenVisible()) drawRissForeground(g2, DataBase.MV, true);
			if(KafPlotProperties.isGpsVisible) drawRissForeground(g2, DataBase.MG, true);
			if(KafPlotProperties.isPolarVisible) drawRissForeground(g2, DataBase.MP, true);
			if(KafPlotProperties.isEigeneVisible()) drawRissForeground(g2, DataBase.MM, true);
			if(KafPlotProperties.isEinrechnungVisible()) drawRissForeground(g2, DataBase.ME, true);
			if(KafPlotProperties.isNachweisVisible()) drawRissForeground(g2, DataBase.MK, true);
		}


		
		if(KafPlotProperties.isEllipseVisible) drawPunktFehler(g2, true);
		if(KafPlotProperties.isAufnahmeVisible)
		{
			// Each measurement table is drawn visibly and then into the grid with fill value 99,
			// so inscriptions later avoid these lines.
			if(KafPlotProperties.isPolarVisible)
			{
				drawMessungen(g2, DataBase.MP, true);
				dField.setFill((byte) 99);
				drawMessungen(ig, DataBase.MP, true);
			}
			if(KafPlotProperties.isGpsVisible)
			{
				drawMessungen(g2, DataBase.MG, true);
				dField.setFill((byte) 99);
				drawMessungen(ig, DataBase.MG, true);
			}
			if(KafPlotProperties.isZenitVisible)
			{
				drawHoehen(g2, DataBase.HP, true);
				dField.setFill((byte) 99);
				drawHoehen(ig, DataBase.HP, true);
			}
		}
        // Reset to 10 because the passes above may have left 99; the orthogonal measurements are
        // recorded with 10, and only the levelling heights switch back to 99.
        dField.setFill((byte) 10);
		if(KafPlotProperties.isOrthoVisible()) 
		{
			if(KafPlotProperties.isEigeneVisible())
			{
				drawMessungen(g2, DataBase.MM, true);
				drawMessungen(ig, DataBase.MM, true);
			}
			if(KafPlotProperties.isNachweisVisible())
			{
				drawMessungen(g2, DataBase.MK, true);
				drawMessungen(ig, DataBase.MK, true);
			}
			if(KafPlotProperties.isEinrechnungVisible())
			{
				drawMessungen(g2, DataBase.ME, true);
				drawMessungen(ig, DataBase.ME, true);
			}
			if(KafPlotProperties.isVorgabenVisible())
			{
				drawMessungen(g2, DataBase.MV, true);
				drawMessungen(ig, DataBase.MV, true);
			}
			if(KafPlotProperties.isNivellementVisible)
			{
				drawHoehen(g2, DataBase.HN, true);
				dField.setFill((byte) 99);
				drawHoehen(ig, DataBase.HN, true);
			}
		}
		if(KafPlotProperties.isConditionVisible())
		{
			if(KafPlotProperties.isHomogenisierungVisible()) drawBedingungen(g2, DataBase.BH);
			if(KafPlotProperties.isBedingungVisible()) drawBedingungen(g2, DataBase.BB);
			
		}
 		// Resets the fill again before the late outline pass, since the measurement passes may
 		// have left it at 99.
 		if(KafPlotProperties.getColorSwitch() != 1009)
        {
			dField.setFill((byte) 10);
			if(KafPlotProperties.isFlaecheVisible && KafPlotProperties.isFlaechePolyVisible)
			{
				if(KafPlotProperties.isTopographieVisible && KafPlotProperties.isTopPolyVisible) 
				{
					drawPolyLines(g2, DataBase.TOP);
					drawPolyLines(ig, DataBase.TOP);
				}
				if(KafPlotProperties.isGebaeudeVisible && KafPlotProperties.isGebPolyVisible) 
				{
					drawPolyLines(g2, DataBase.GEB);
					drawPolyLines(ig, DataBase.GEB);
				}
				if(KafPlotProperties.isFlstVisible && KafPlotProperties.isFlstPolyVisible) 
				{
					drawPolyLines(g2, DataBase.FLST);
					drawPolyLines(ig, DataBase.FLST);
				}
			}
        }
		if(KafPlotProperties.isFlaecheVisible() && KafPlotProperties.isFlaecheTextVisible()) 
		{
			if(KafPlotProperties.isFlstVisible) inscriptObjects(g2,DataBase.FLST);
			if(KafPlotProperties.isGebaeudeVisible) inscriptObjects(g2,DataBase.GEB);
			if(KafPlotProperties.isTopographieVisible) inscriptObjects(g2,DataBase.TOP);
		}
		// Length labels go to the grid as well, so point inscriptions also avoid the numbers
		// printed along lines.
		if(KafPlotProperties.isFlaecheVisible() && KafPlotProperties.isFlaecheLengthVisible())
		{
			if(KafPlotProperties.isTopographieVisible && KafPlotProperties.isTopographieLengthVisible) 
			{
				printLinieLength(g2, DataBase.TOP);
				printLinieLength(ig, DataBase.TOP);
			}
			if(KafPlotProperties.isGebaeudeVisible && KafPlotProperties.isGebaeudeLengthVisible) 
			{
				printLinieLength(g2, DataBase.GEB);
				printLinieLength(ig, DataBase.GEB);
			}
			if(KafPlotProperties.isFlstVisible && KafPlotProperties.isFlstLengthVisible) 
			{
				printLinieLength(g2, DataBase.FLST);
				printLinieLength(ig, DataBase.FLST);
			}
		}

            if(KafPlotProperties.isTrafoVisible()) drawTrafoSysteme(g2);

		// Must come after every pass that draws through ig: the grid has to hold all lines and
		// symbols before any point inscription looks for a free position.
		drawPunkte(g2, true, dField);
        if(KafPlotProperties.isKatIdentVisible()) drawIdentitaeten(g2);
        if(KafPlotProperties.isGitterVisible()) printGitter(g2);
		if(KafPlotProperties.isImagesVisible())
		{
			if(KafPlotProperties.isImgPolyVisible || KafPlotProperties.isImgTextVisible)
			{
				Enumeration enu = DataBase.IMG.elements();
				while(enu.hasMoreElements()) 
				{
					GeoImage gi = (GeoImage) enu.nextElement();
					if(KafPlotProperties.isImgPolyVisible) gi.drawForeground(g2, true, true);
					if(KafPlotProperties.isImgTextVisible) gi.drawInscription(g2, true, true);
				}
			}
		}
		if(KafPlotProperties.isRissTextVisible)
		{
			if(KafPlotProperties.isPolarVisible) drawRissNames(g2, DataBase.MP, true);
			if(KafPlotProperties.isGpsVisible)   drawRissNames(g2, DataBase.MG, true);
			if(KafPlotProperties.isZenitVisible) drawRissNames(g2, DataBase.HP, true);
			if(KafPlotProperties.isEigeneVisible()) drawRissNames(g2, DataBase.MM, true);
			if(KafPlotProperties.isNachweisVisible()) drawRissNames(g2, DataBase.MK, true);
			if(KafPlotProperties.isEinrechnungVisible()) drawRissNames(g2, DataBase.ME, true);
			if(KafPlotProperties.isVorgabenVisible()) drawRissNames(g2, DataBase.MV, true);
			if(KafPlotProperties.isNivellementVisible()) drawRissNames(g2, DataBase.HN, true);
			if(KafPlotProperties.isHomogenisierungVisible()) drawRissNames(g2, DataBase.BH, true);
			if(KafPlotProperties.isBedingungVisible()) drawRissNames(g2, DataBase.BB, true); 
			if(KafPlotProperties.isTrafoVisible()) drawRissNames(g2, DataBase.T, true);
		}
		if(KafPlotProperties.isBemerkungVisible())
		{
			DataBase.BEM.checkLayout();
			DataBase.ERR.checkLayout();
			drawBeschriftung(g2);
		}

        if(KafPlotVersion.isTestVersion()) 
        {
            if(DataBase.IMG.size()>0) 
            {
                Font f = new Font("SansSerif", Font.BOLD, 36);
                FontMetrics fm = gg.getFontMetrics(f);
                String s = "TestVersion";
                int hStep = 5;
                int vStep = 41;
                int breite = hStep + fm.stringWidth(s);
                gg.setColor(Color.lightGray);
                gg.setFont(f);
                for(int y=0; y<this.getSize().height +vStep; y+=vStep)
                {
                    for(int x=hStep; x<this.getSize().width; x+=breite)
                    {
                        gg.drawString(s,x,y);
                    }
                }
            }
        }

    }

    private void drawPunkte(IGraphics ig) {
        drawPunkte(ig, false);
    }
    
    private void printPunkte(IGraphics ig) {
        drawPunkte(ig, true);
    }

    /**
     * Screen version of the point pass: it draws each visible point's symbol, puts numbers,
     * heights and error values to the right of the symbol and the marker text to the left, and
     * collects point remarks.
     */
    private void drawPunkte(IGraphics ig, boolean isPrint) {
        Graphics g = ig.getGraphics();

        Point clip = new Point();
        FontMetrics fmPnr = this.getFontMetrics(vaFont);
        // Gap between the symbol edge and the text: 5 pixels on screen, 3 in print. With a symbol
        // radius of 4 on screen, the text starts 9 pixels right of the point and the marker text
        // ends 9 pixels left of it.
        int vpunktDist = isPrint ? 3 : 5;
        // Non-zero when any of number, height or error text is enabled; only then is
        // drawPunktNummer called.
        int txtMode = (KafPlotProperties.isPunktNummerVisible()
            || KafPlotProperties.isPunktHoeheVisible()
            || KafPlotProperties.isEllipseTextVisible
        ) ? 1 : 0;

		Enumeration e = DataBase.P.elements();	
		while(e.hasMoreElements()) {
            Punkt punkt = (Punkt) e.nextElement();
            // A point is first tested against the data viewport, then its pixel position against
            // drawRect; clip is reused for every point to avoid allocations.
            if(ig.contains(punkt) && punkt.isVisible()) {
                clip = ig.getGraphicPoint(punkt, clip);
                if(!this.drawRect.contains(clip)) continue;
                
                if(KafPlotProperties.isPunktVisible()) {
                    if(isPrint) {
                        punkt.printSymbol(ig, clip, KafPlotProperties.isPunktArtVisible);
                    } else {
                        punkt.drawSymbol(ig, clip, KafPlotProperties.isPunktArtVisible);
                    }
                }
                
                int vPunktHb = punkt.getSymbolRadius(KafPlotProperties.isPunktArtVisible, isPrint); 
                
                // The text filter skips the texts and the remark of a point, but its symbol has
                // already been drawn above.
                if(KafPlotProperties.isPunktTextFilterEnabled() &&
                    !KafPlotProperties.getPunktTextFilter().isPunktEnabled(punkt)) continue;
                    
                if(KafPlotProperties.isPunktVisible()) {
                    if(KafPlotProperties.isPunktTextVisible()) {
                        if(txtMode != 0) 
                            drawPunktNummer(g,clip.x + (vPunktHb + vpunktDist), clip.y, punkt);
                            
                        if(KafPlotProperties.isVermarkungVisible) {
                            g.setFont(vaFont);
                            drawVermarkung(g, clip.x - (vPunktHb + vpunktDist), clip.y, fmPnr, punkt);
                        }
                    }
                }
                // Remarks are collected even when the point texts are hidden, as long as the point
                // passes the viewport, drawRect and filter checks.
                if(punkt.hasBemerkung()) addBeschriftung(punkt);
            }
		}
	
    }


	/**
	 * Draws the error measure chosen by the error switch. In area mode it collects the points with
	 * a non-zero value inside drawRect, sorts them with the matching comparator and draws a filled
	 * circle for each, coloured by its value; otherwise it draws red ellipses, circles or vectors
	 * around the points.
	 */
	private void drawPunktFehler(IGraphics ig, boolean isPrint)
	{
		Graphics g = ig.getGraphics();
		Point clip = new Point();

		if(KafPlotProperties.isEllipseAreaVisible)
		{
			
			Comparator comp = null;
			double maxValue = 0;
			Enumeration e = null;
			
			// Initial capacity 100; the vector grows as needed.
			SortableVector punktVec = new SortableVector(100);
			
			// Each switch value picks a comparator and a source: cases 701 to 706 read the points
			// of DataBase.P, while 711 and 712 read the visible transformation points of
			// DataBase.T.
			switch(KafPlotProperties.getFehlerSwitch())
			{
				case 701: 
					comp = new PunktEllipseComparator();
					e = DataBase.P.elements();
					maxValue = DataBase.emax;
					break;
				case 702: 
					comp = new PunktVectorComparator();
					e = DataBase.P.elements();
					maxValue = DataBase.vmax;
					break;
				case 703: 
					comp = new PunktZuverlComparator();
					e = DataBase.P.elements();
					maxValue = DataBase.zmax;
					break;
				case 704: 
					comp = new PunktAnschlussgComparator();
					e = DataBase.P.elements();
					maxValue = DataBase.amax;
					break;
				case 705: 
					comp = new PunktAnschlusszComparator();
					e = DataBase.P.elements();
					maxValue = DataBase.smax;
					break;
				case 706: 
					comp = new PunktHoeheDiffComparator();
					e = DataBase.P.elements();
					maxValue = DataBase.dhmax;
					break;
				case 711: 
					comp = new TrafoPunktVComparator();
					e = new VisibleDataEnumerator(DataBase.T);
					maxValue = DataBase.tvmax;
					break;
				case 712: 
					comp = new TrafoPunktRComparator();
					e = new VisibleDataEnumerator(DataBase.T);
					maxValue = DataBase.trmax;
					break;
			}
			
			// Filters candidates: a point whose selected value is zero, or whose pixel position
			// lies outside drawRect, is skipped. The continue statements inside the switch resume
			// the while loop.
			while(e.hasMoreElements())
			{
				Object obj = e.nextElement();
				switch(KafPlotProperties.getFehlerSwitch())
				{
					case 701:
						{
							Punkt p = (Punkt) obj;
							if(p.a == 0) continue;
							clip = ig.getGraphicPoint(p, clip);
							if(!this.drawRect.contains(clip)) continue;
							punktVec.addElement(obj);
							break;
						}
					case 702:
						{
							Punkt p = (Punkt) obj;
							if(p.dy == 0 && p.dx == 0) continue;
							clip = ig.getGraphicPoint(p, clip);
							if(!this.drawRect.contains(clip)) continue;
							punktVec.addElement(obj);
							break;
						}
					case 703:
						{
							Punkt p = (Punkt) obj;
							if(p.zl == 0) continue;
							clip = ig.getGraphicPoint(p, clip);
							if(!this.drawRect.contains(clip)) continue;
							punktVec.addElement(obj);
							break;
						}
					case 704:
						{
							Punkt p = (Punkt) obj;
							if(p.ag == 0) continue;
							clip = ig.getGraphicPoint(p, clip);
							if(!this.drawRect.contains(clip)) continue;
							punktVec.addElement(obj);
							break;
						}
					case 705:
						{
							Punkt p = (Punkt) obj;
							if(p.az == 0) continue;
							clip = ig.getGraphicPoint(p, clip);
							if(!this.drawRect.contains(clip)) continue;
							punktVec.addElement(obj);
							break;
						}
					case 706:
						{
							Punkt p = (Punkt) obj;
							if(p.dh == 0) continue;
							clip = ig.getGraphicPoint(p, clip);
							if(!this.drawRect.contains(clip)) continue;
							punktVec.addElement(obj);
							break;
						}						
					case 711:
						{
							TrafoPunkt p = (TrafoPunkt) obj;
							if(p.getVx() == 0 && p.getVy() == 0) continue;
							clip = ig.getGraphicPoint(p, clip);
							if(!this.drawRect.contains(clip)) continue;
							punktVec.addElement(obj);
							break;
						}
					case 712:
						{
							TrafoPunkt p = (TrafoPunkt) obj;
							if(p.getRx() == 0 && p.getRy() == 0) continue;
							clip = ig.getGraphicPoint(p, clip);
							if(!this.drawRect.contains(clip)) continue;
							punktVec.addElement(obj);
							break;
						}
				}
			}
			// Drawing follows the comparator order, and each circle covers the ones drawn before
			// it, so the sort decides which values stay visible where circles overlap.
			punktVec.sort(comp);
			Enumeration pe = punktVec.elements();
			// The circle radius grows with the square root of me but never drops below 6 pixels:
			// me = 0.5 gives (int) 0.707 = 0, so 6; me = 100 gives 10.
			int kreisRadius = Math.max((int)Math.sqrt(me),6);
			while(pe.hasMoreElements())
			{
				Punkt p = null;
				switch(KafPlotProperties.getFehlerSwitch())
				{
					case 701:
						p = (Punkt) pe.nextElement();
						g.setColor(KafPlotProperties.ellColor.getColor(p.getSP()));
						break;
					case 702:
						p = (Punkt) pe.nextElement();
						g.setColor(KafPlotProperties.vecColor.getColor(p.getDS()));
						break;
					case 703:
						p = (Punkt) pe.nextElement();
						g.setColor(KafPlotProperties.lzvColor.getColor(p.getZL()));
						break;
					case 704:
						p = (Punkt) pe.nextElement();
						g.setColor(KafPlotProperties.agvColor.getColor(p.getAG()));
						break;
					case 705:
						p = (Punkt) pe.nextElement();
						g.setColor(KafPlotProperties.azvColor.getColor(p.getAZ()));
						break;
					case 706:
						p = (Punkt) pe.nextElement();
						g.setColor(KafPlotProperties.vdhColor.getColor(Math.abs(p.dh)));
						break;
					case 711:
						// Transformation points are drawn at the position of their underlying
						// Punkt, coloured by their own residual value.
						TrafoPunkt tp = (TrafoPunkt) pe.nextElement();
						p = tp.getPunkt();
						g.setColor(KafPlotProperties.tpvColor.getColor(tp.getVs()));
						break;
					case 712:
						tp = (TrafoPunkt) pe.nextElement();
						p = tp.getPunkt();
						g.setColor(KafPlotProperties.tprColor.getColor(tp.getRs()));
						break;
				}
				// Skips entries whose point is null or hidden; visibility is checked here, at
				// drawing time, and not while collecting.
				if(p == null) continue;
				if(!p.isVisible()) continue;
				clip = ig.getGraphicPoint(p, clip);
				g.fillArc(clip.x - kreisRadius, clip.y - kreisRadius, 2 * kreisRadius,2 * kreisRadius, 0, 360);
			}
		}
		else
		{
			// Line mode: every shape is red, and each point inside drawRect is tested against the
			// current switch value.
			g.setColor(Color.red);
			int flag = KafPlotProperties.getFehlerSwitch();
			Enumeration e = DataBase.P.elements();		
			while(e.hasMoreElements()) {
				Punkt p = (Punkt) e.nextElement();
				if(!p.isVisible()) continue;
				clip = ig.getGraphicPoint(p, clip);
				if(!this.drawRect.contains(clip)) continue;
				
				// For 701, the semi-axes a and b are scaled by 0.001 before drawEllipse. For 703
				// to 705, the single value becomes both semi-axes with angle 0, which gives a
				// circle.
				if(flag == 701) {
					if(p.a > 0 || p.b > 0)  
						drawEllipse(ig, p, p.a * 0.001, p.b * 0.001, p.t);
				} else if(flag == 702) {
					if(p.dy != 0 || p.dx != 0) 
						drawDyDx(ig, p, p.dy, p.dx);
				} else if(flag == 703) {
					if(p.zl > 0)  
						drawEllipse(ig, p, p.zl, p.zl, 0);
				} else if(flag == 704) {
					if(p.ag > 0)  
						drawEllipse(ig, p, p.ag, p.ag, 0);
				} else if(flag == 705) {
					if(p.az > 0)  
						drawEllipse(ig, p, p.az, p.az, 0);
				} else if(flag == 706) {
					// The height difference is drawn as a line along the x direction only, since
					// dy is passed as 0.
					if(p.dh != 0) 
						drawDyDx(ig, p, 0, p.dh);
				} 
			}
		}
	}

    /**
     * Print version of the point pass, in two loops. The first draws every symbol and marks its
     * square in the grid. The second builds a stacked inscription per point and places it through
     * the grid. The order matters: all symbols are recorded before the first label is placed, so
     * labels avoid neighbouring symbols as well as their own.
     */
    private void drawPunkte(IGraphics ig, boolean isPrint, DrawField dField) {
        Graphics g = ig.getGraphics();

        Point clip = new Point();
        this.getFontMetrics(vaFont);
        int vpunktDist = isPrint ? 3 : 5;

        if(KafPlotProperties.isPunktVisible()) {
            Enumeration e = DataBase.P.elements();
            while(e.hasMoreElements()) {
                Punkt punkt = (Punkt) e.nextElement();
                if(ig.contains(punkt) && punkt.isVisible()) {
                    clip = ig.getGraphicPoint(punkt, clip);
                    if(!this.drawRect.contains(clip)) continue;

                    if(isPrint) {
                        punkt.printSymbol(ig, clip, KafPlotProperties.isPunktArtVisible);
                    } else {
                        punkt.drawSymbol(ig, clip, KafPlotProperties.isPunktArtVisible);
                    }
                    int vPunktHb = punkt.getSymbolRadius(KafPlotProperties.isPunktArtVisible, isPrint);
                    // mark the symbol area as occupied so that inscriptions avoid it
                    dField.setFill((byte) 99);
                    // Marks the symbol's bounding square as occupied: with radius 4 at (100, 50),
                    // the 8 by 8 cells from (96, 46) are filled with 99.
                    dField.fillRect(clip.x - vPunktHb, clip.y - vPunktHb, vPunktHb * 2, vPunktHb * 2);
                }
            }
            if(KafPlotProperties.isPunktTextVisible()) {
                Enumeration enu = DataBase.P.elements();
                while(enu.hasMoreElements()) {
                    Punkt punkt = (Punkt) enu.nextElement();
                    if(!punkt.isVisible()) continue;
                    clip = ig.getGraphicPoint(punkt, clip);
                    if(!this.drawRect.contains(clip)) continue;
                    if(KafPlotProperties.isPunktTextFilterEnabled() &&
                        !KafPlotProperties.getPunktTextFilter().isPunktEnabled(punkt)) continue;

                    // The inscription is anchored at the point's pixel position; each component
                    // below takes the next row, so the order of the blocks decides the
                    // top-to-bottom order of the texts.
                    IInscription ins = new IInscription(clip);
                    int row = 0;
                    if(KafPlotProperties.isPunktNummerVisible) {
                        // Number modes: 101 shows nr; 102 shows the renumbering if it is positive,
                        // otherwise nr; 103 shows nr plus a second row with the renumbering if it
                        // is positive; 111 shows nr only for points without a positive
                        // renumbering; 112 shows only a positive renumbering.
                        switch(KafPlotProperties.getNummerSwitch()) {
                            case 101: {
                                IInscriptionComponent ic = new IInscriptionComponent(pnrFormat.format(punkt.nr), 0, row++);
                                ins.add(ic);
                                ic.setFont(pnrFont);
                                ic.setForeground(KafPlotColor.PNR_LOKAL);
                                break;
                            }
                            case 102: {
                                IInscriptionComponent ic;
                                if(punkt.getUmnum() <= 0) {
                                    ic = new IInscriptionComponent(pnrFormat.format(punkt.nr), 0, row++);
                                    ins.add(ic);
                                    ic.setForeground(KafPlotColor.PNR_LOKAL);
                                } else {
                                    ic = new IInscriptionComponent(pnrFormat.format(punkt.getUmnum()), 0, row++);
                                    ins.add(ic);
                                    ic.setForeground(KafPlotColor.PNR_UMNUM);
                                }
                                ic.setFont(pnrFont);
                                break;
                            }
                            case 103: {
                                IInscriptionComponent ic = new IInscriptionComponent(pnrFormat.format(punkt.nr), 0, row++);
                                ins.add(ic);
                                ic.setFont(pnrFont);
                                ic.setForeground(KafPlotColor.PNR_LOKAL);
                                if(punkt.getUmnum() > 0) {
                                    IInscriptionComponent icu = new IInscriptionComponent(pnrFormat.format(punkt.getUmnum()), 0, row++);
                                    ins.add(icu);
                                    icu.setForeground(KafPlotColor.PNR_UMNUM);
                                    icu.setFont(pnrFont);
                                }
                                break;
                            }
                            case 111:
                                if(punkt.getUmnum() <= 0) {
                                    IInscriptionComponent ic = new IInscriptionComponent(pnrFormat.format(punkt.nr), 0, row++);
                                    ins.add(ic);
                                    ic.setFont(pnrFont);
                                    ic.setForeground(KafPlotColor.PNR_LOKAL);
                                }
                                break;
                            case 112:
                                if(punkt.getUmnum() > 0) {
                                    IInscriptionComponent ic = new IInscriptionComponent(pnrFormat.format(punkt.getUmnum()), 0, row++);
                                    ins.add(ic);
                                    ic.setForeground(KafPlotColor.PNR_UMNUM);
                                    ic.setFont(pnrFont);
                                }
                                break;
                        }
                    }
                    // A height of exactly 0 is treated as missing and gives no row.
                    if(KafPlotProperties.isPunktHoeheVisible() && punkt.h != 0f) {
                        IInscriptionComponent ic = new IInscriptionComponent(phFormat.format(punkt.h), 0, row++);
                        ins.add(ic);
                        ic.setFont(phFont);
                        ic.setForeground(KafPlotColor.HOEHE);
                    }
                    // The error value is printed in red with IFormat.f_3 under the same per-switch
                    // non-zero tests that drawPunktFehler uses.
                    if(KafPlotProperties.isEllipseTextVisible) {
                        String txt = null;
                        int flag = KafPlotProperties.getFehlerSwitch();
                        if(flag == 701) {
                            if(punkt.a > 0 || punkt.b > 0) txt = IFormat.f_3.format(punkt.getSP());
                        } else if(flag == 702) {
                            if(punkt.dy != 0 || punkt.dx != 0) txt = IFormat.f_3.format(punkt.getDS());
                        } else if(flag == 703) {
                            if(punkt.zl > 0) txt = IFormat.f_3.format(punkt.zl);
                        } else if(flag == 704) {
                            if(punkt.ag > 0) txt = IFormat.f_3.format(punkt.ag);
                        } else if(flag == 705) {
                            if(punkt.az > 0) txt = IFormat.f_3.format(punkt.az);
                        } else if(flag == 706 && punkt.dh != 0) {
                            txt = IFormat.f_3.format(punkt.dh);
                        }
                        if(txt != null) {
                            IInscriptionComponent ic = new IInscriptionComponent(txt, 0, row++);
                            ins.add(ic);
                            ic.setFont(phFont);
                            ic.setForeground(Color.red);
                        }
                    }
                    // Marker texts: v is the short code of getVa and a is the code of getVva when
                    // a found marker exists and is not unmarked. Kat value 99 shows only the found
                    // code; 98 swaps the two, so the found code takes v's row and the original
                    // code becomes a.
                    if(KafPlotProperties.isVermarkungVisible && punkt.hasInternVa()) {
                        String v = VermarkungsArt.getVermarkungsArt(punkt.getVa()).getKuerzel();
                        VermarkungsArt aufgef = VermarkungsArt.getVermarkungsArt(punkt.getVva());
                        String a = (punkt.hasInternVva() && !aufgef.isUnvermarkt())?aufgef.getKuerzel():null;
                        int typ = punkt.getKatVva();
                        if(typ == 99) {
                            v = aufgef.getKuerzel();
                            a = null;
                        } else if(typ == 98) {
                            a = v;
                            v = aufgef.getKuerzel();
                        }
                        if(v != null) {
                            IInscriptionComponent ic;
                            // With a non-zero getVvt and no second code, the row holds two
                            // tab-separated parts: the positive value goes before the tab and a
                            // negative one after it, with v on the other side. getVvt = 25 gives
                            // m01 applied to 2.5, then a tab, then v.
                            if(punkt.getVvt() != 0 && a == null) {
                                ic = new IInscriptionComponent(
                                        (punkt.getVvt()>0?GeoNumberFormat.m01.format((double) Math.abs(punkt.getVvt())/ 10): v)
                                        + "\t"
                                        + (punkt.getVvt()<0?GeoNumberFormat.m01.format((double) Math.abs(punkt.getVvt())/ 10): v),
                                        0, row++);
                            } else {
                                ic = new IInscriptionComponent(v, 0, row++);
                            }
                            ins.add(ic);
                            ic.setFont(vaFont);
                            ic.setForeground(punkt.isNeuVermarkt() ? KafPlotColor.GP_NEU : KafPlotColor.GP_VORHANDEN);
                        }
                        if(a != null) {
                            IInscriptionComponent ic;
                            if(punkt.getVvt() == 0) {
                                // The a row reuses the current row index without incrementing it,
                                // so the "aufgef." component in column 1 shares that row.
                                ic = new IInscriptionComponent(a, 0, row);
                            } else {
                                ic = new IInscriptionComponent(
                                        (punkt.getVvt()>0?GeoNumberFormat.m01.format((double) Math.abs(punkt.getVvt())/ 10): a)
                                        + "\t"
                                        + (punkt.getVvt()<0?GeoNumberFormat.m01.format((double) Math.abs(punkt.getVvt())/ 10): a),
                                        0, row);
                            }
                            ins.add(ic);
                            ic.setFont(vaFont);
                            ic.setForeground(KafPlotColor.GP_VORHANDEN);
                            IInscriptionComponent icAufgef = new IInscriptionComponent("aufgef.", 1, row);
                            ins.add(icAufgef);
                            icAufgef.setFont(vaFont);
                            icAufgef.setForeground(KafPlotColor.GP_VORHANDEN);
                        }
                    }
                    // Empty inscriptions are skipped. getOptimizedPosition receives the symbol
                    // radius plus 5 and 80; when it reports that overwriting is needed, the
                    // components are drawn on a white background. Either way they are then printed
                    // into the grid so that later inscriptions avoid them.
                    if(ins.getComponentCount() > 0) {
                        ins.doLayout();
                        if(dField.getOptimizedPosition(ins,
                                punkt.getSymbolRadius(KafPlotProperties.isPunktArtVisible, isPrint) + 5, 80).mustOverwrite()) {
                            ins.setBackground(Color.white);
                            ins.overwriteComponents(g);
                        } else {
                            ins.printComponents(g);
                        }
                        ins.printComponents(dField);
                    }
                    if(punkt.hasBemerkung()) addBeschriftung(punkt);
                }
            }
        }
    }

    /**
     * Fills each visible object of the table. A NullPointerException from one element is reported
     * to the listener, if any, and the loop continues with the next element.
     */
    public void drawAreas(IGraphics ig, DataContainerTable v) {
        Enumeration e = v.elements();
        while(e.hasMoreElements()) {
            try 
            {
                GObject to = (GObject) e.nextElement();
                if(to.isVisible()) to.drawBackground(ig, false, false);
            } catch(NullPointerException npe)
            {
                if(messageListener != null)
                {
                    messageListener.messagePerformed(new IMessageEvent(this, 1001, GRAPHIC_EXCEPTION_MESSAGE));
                }
            }
        }
    }

    /**
     * Walks the table from the last element to the first, so the first element is drawn last and
     * ends up on top.
     */
    private void drawPolyLines(IGraphics ig, DataContainerTable v) {
        for (int i = v.size()-1; i >= 0; i--)
        {
            try
            {
                GObject to = (GObject) v.elementAt(i);
                if(to.isVisible()) to.drawForeground(ig, KafPlotProperties.isFlaechePatternVisible, false);
            } catch (NullPointerException npe)
            {
                if(messageListener != null)
                {
                    messageListener.messagePerformed(new IMessageEvent(this, 1001, GRAPHIC_EXCEPTION_MESSAGE));
                }
            }
        }
    }

    /**
     * Draws the labels of each visible object with the same per-element NullPointerException
     * reporting as drawAreas.
     */
    private void inscriptObjects(IGraphics ig, Vector v) {
        Enumeration e = v.elements();
        while(e.hasMoreElements()) 
        {
            try
            {
                GObject to = (GObject) e.nextElement();
                if(to.isVisible()) to.drawInscription(ig, true, false);
            } catch(NullPointerException npe)
            {
                if(messageListener != null)
                {
                    messageListener.messagePerformed(new IMessageEvent(this, 1001, GRAPHIC_EXCEPTION_MESSAGE));
                }
            }
        }
    }

    private void drawGitter(IGraphics ig) {
        drawGitter(ig, false);
    }
    
    private void printGitter(IGraphics ig)
    {
        drawGitter(ig, true);
    }

    /**
     * Draws grid lines every 1000 data units across the data area covered by drawRect and, when
     * the cells are large enough on screen, a coordinate label in each cell's centre.
     */
    private void drawGitter(IGraphics ig, boolean isPrint)
    {
		Point p = new Point();
		Point p2 = new Point();
		DPoint dp = new DPoint();
		Graphics g = ig.getGraphics();


		DPoint dp2 = new DPoint();

		// The data extent is the bounding box of drawRect's four corners mapped back to data
		// coordinates; all four corners are needed because the view can be rotated.
		double xMin = Double.MAX_VALUE;
		double yMin = Double.MAX_VALUE;
		double xMax = Double.MIN_VALUE;
		double yMax = Double.MIN_VALUE;

		dp2 = ig.getDataPoint(new Point(drawRect.x, drawRect.y), dp2);

		xMin = Math.min(xMin, dp2.x);
		yMin = Math.min(yMin, dp2.y);
		xMax = Math.max(xMax, dp2.x);
		yMax = Math.max(yMax, dp2.y);

		dp2 = ig.getDataPoint(new Point(drawRect.x + drawRect.width, drawRect.y), dp2);

		xMin = Math.min(xMin, dp2.x);
		yMin = Math.min(yMin, dp2.y);
		xMax = Math.max(xMax, dp2.x);
		yMax = Math.max(yMax, dp2.y);

		dp2 = ig.getDataPoint(new Point(drawRect.x, drawRect.y + drawRect.height), dp2);

		xMin = Math.min(xMin, dp2.x);
		yMin = Math.min(yMin, dp2.y);
		xMax = Math.max(xMax, dp2.x);
		yMax = Math.max(yMax, dp2.y);

		dp2 = ig.getDataPoint(new Point(drawRect.x + drawRect.width, drawRect.y + drawRect.height), dp2);

		xMin = Math.min(xMin, dp2.x);
		yMin = Math.min(yMin, dp2.y);
		xMax = Math.max(xMax, dp2.x);
		yMax = Math.max(yMax, dp2.y);

		// Midpoints of the extent, used as the fixed coordinate when testing whether a grid line
		// lies inside the viewport.
		double maxY = (yMin + yMax) * 0.5;
		double maxX = (xMin + xMax) * 0.5;


		g.setColor(KafPlotColor.GITTER);

		double gkStep = 1000.0;
		// Lines are drawn only when one grid step is wider than 5 pixels; at a scale of 0.01, 1000
		// units give 10 pixels, so the grid appears, and below that the method returns without
		// drawing labels.
		if(gkStep * ig.getScale() > 5)
		{
			for(double i = xMin; i < xMax + gkStep; i+= gkStep)
			{
				// Snaps the running value down to a multiple of 1000 by integer division:
				// 5432100.7 becomes 5432 and then 5432000.
				int gridi =  (int) i / (int) gkStep;
				gridi *= gkStep;
				// getGraphicPoint takes the y value first, so this draws a line of constant x =
				// gridi from yMin to yMax.
				if(!ig.contains(maxY,gridi)) continue;
				p = ig.getGraphicPoint(yMin, gridi, p);
				p2 = ig.getGraphicPoint(yMax, gridi, p2);
				g.drawLine(p.x, p.y, p2.x, p2.y);
			}

			for(double i = yMin; i < yMax + gkStep; i+= gkStep)
			{
				int gridi =  (int) i / (int) gkStep;
				gridi *= gkStep;
				if(!ig.contains(gridi,maxX)) continue;
				p = ig.getGraphicPoint(gridi, xMin, p);
				p2 = ig.getGraphicPoint(gridi, xMax, p2);
				g.drawLine(p.x, p.y, p2.x, p2.y);
			}
		
		}
		else return;
		if(!KafPlotProperties.isGitterTextVisible()) return;
		// Labels need cells at least 80 pixels wide; print shrinks the label font by PRINT_FAK,
		// and the small font is 0.7 of the main one.
		if(gkStep * ig.getScale() > 80)
		{
			Font f = KafPlotProperties.getGtFont();
			if(isPrint) f = new Font(f.getFamily(),f.getStyle(),(int)(f.getSize() * PRINT_FAK));
			Font f2 = new Font(f.getName(), f.getStyle(), (int)(f.getSize() *0.7));
			FontMetrics fmGt = this.getFontMetrics(f);
			FontMetrics fmKlein = this.getFontMetrics(f2);
			for(double i = yMin; i < yMax + gkStep; i+= gkStep)
			{
				for( double j= xMin; j < xMax + gkStep; j+= gkStep)
				{
					int gridi =  (int) i / (int) gkStep;
					int gridj =  (int) j / (int) gkStep;
					gridi *= gkStep;
					gridj *= gkStep;
					// The label sits in the centre of each cell, 500 units past the snapped
					// corner.
					dp.setLocation(gridi + gkStep * 0.5 ,gridj + gkStep * 0.5);
					if(!ig.contains(dp)) continue;
					// Each coordinate is split into a leading part (c / 100000) and a two-digit
					// part ((c / 1000) % 100); for c = 5432500 these are 54 and 32.
					StringBuffer sb1 = new StringBuffer(GeoNumberFormat.nr02n.format((int)dp.y / 100000));
					StringBuffer sb2 = new StringBuffer(GeoNumberFormat.nr02n.format(((int)dp.y / 1000) % 100));
					StringBuffer sb3 = new StringBuffer(GeoNumberFormat.nr02n.format((int)dp.x / 100000));
					StringBuffer sb4 = new StringBuffer(GeoNumberFormat.nr02n.format(((int)dp.x / 1000) % 100));
					p = ig.getGraphicPoint(dp, p);
					g.setFont(f);
					// Layout around the centre pixel: a dot, the first two-digit part in the main
					// font to its left, and the second two-digit part to its right; the leading
					// parts are drawn in the small font, raised to baseline p.y while the main
					// texts sit at p.y + ascent / 2.
					g.drawString(".",p.x, p.y + fmGt.getAscent()/2);
					g.drawString(sb2.toString(),p.x - fmGt.stringWidth(sb2.toString()),p.y + fmGt.getAscent()/2);
					g.drawString(sb4.toString(),p.x + fmGt.stringWidth(".") + fmKlein.stringWidth(sb3.toString()),p.y + fmGt.getAscent()/2);
					g.setFont(f2);
					g.drawString(sb1.toString(),p.x - fmGt.stringWidth(sb2.toString())- fmKlein.stringWidth(sb1.toString()),p.y);
					g.drawString(sb3.toString(),p.x + fmGt.stringWidth("."),p.y);
				}
			}
		}
    }

	/**
	 * Chooses a hull colour from the measurement color switch: 2003 by container id, 2002 by the
	 * running index i, 2004 by the weight of the first element, 2011 to 2017 by the statistic
	 * colour (returned directly), 2018 and 2019 by the scaled maximum values, and otherwise by
	 * element type and measurement kind. The result is gray if the first element matches none of
	 * the tested types.
	 */
	private Color getRissColor(ValueDataContainer ddt, int i) {
		Color c = Color.gray;

		int siegelFlag = KafPlotProperties.getColorMessSwitch();
		if(siegelFlag == 2003) {
			c = KafPlotProperties.mnmColor.getColor(ddt.getId());
		} else if(siegelFlag == 2002) {
			c = KafPlotProperties.mrhColor.getColor(i);
		} else if(siegelFlag == 2004) {
			Object o = ddt.firstElement();
			if(o instanceof TrafoPunkt) {
				c = KafPlotProperties.mgwColor.getColor(1.0);
			} else	if(o instanceof Bedingung) {
				Bedingung bd = (Bedingung) o;
				c = KafPlotProperties.mgwColor.getColor(bd.g);
			} else	if(o instanceof Messung) {
				Messung m = (Messung) o;
				c = KafPlotProperties.mgwColor.getColor(m.getAverageGewicht());
			}
		} else if(siegelFlag >= 2011
			&& siegelFlag < 2018) {
			return KafPlotColor.getStatColor(siegelFlag, ddt.maxStat.clone(4));
		} else if(siegelFlag == 2018) {
			// The stored maximum is multiplied by 0.001 before the colour lookup, so a stored 2500
			// maps to 2.5.
			c = KafPlotProperties.mefColor.getColor(ddt.maxStatGrzw * 0.001);
		} else if(siegelFlag == 2019) {
			c = KafPlotProperties.mekColor.getColor(ddt.maxStatEgk * 0.001);
		} else {
			Object o = ddt.firstElement();
			if(o instanceof TrafoPunkt) {
				c = KafPlotProperties.mmaColor.getColor(new Integer(40));
			} else	if(o instanceof Bedingung) {
				c = KafPlotProperties.mmaColor.getColor(new Integer(60));
			} else	if(o instanceof Messung) {
				Messung m = (Messung) o; 
				// Measurement kinds -200 and 230 share colour key 23, 280 maps to 28, 270 to 27,
				// and every other kind to 20.
				switch(m.getMessungsArt(false)) {
					case -200:
					case 230: 
						c = KafPlotProperties.mmaColor.getColor(new Integer(23));
						break;
					case 280: 
						c = KafPlotProperties.mmaColor.getColor(new Integer(28));
						break;
					case 270: 
						c = KafPlotProperties.mmaColor.getColor(new Integer(27));
						break;
					default:
						c = KafPlotProperties.mmaColor.getColor(new Integer(20));
				}
			}
		}
		return c;
	}


	/**
	 * The index i counts every non-empty container, hidden ones included, so a container keeps the
	 * same index-based colour when others are hidden; empty containers are skipped without
	 * counting. The foreground and name passes use the same rule, so fill, outline and name match.
	 */
	private void drawRissBackground(IGraphics ig, Vector v, boolean isPrint) {
		int i = 0;
		Graphics g = ig.getGraphics();
		Enumeration e = v.elements();
		while(e.hasMoreElements()) {
			ValueDataContainer rt = (ValueDataContainer) e.nextElement();
			if(rt.size() == 0) continue;
			if(rt.isVisible() && rt.isViewable(ig.getViewport())) {
		        // The fill uses the hull colour lightened by 0.1 so that the outline drawn later
		        // stands out against it.
		        g.setColor(IColor.getLighter(getRissColor(rt,i), 0.1f));
				rt.drawHullBackground(ig, isPrint, false);
			}
			i++;
		}
	}

	private void drawRissForeground(IGraphics ig, Vector v, boolean isPrint) {
		int i = 0;
		Graphics g = ig.getGraphics();
		Enumeration e = v.elements();
		while(e.hasMoreElements()) {
			ValueDataContainer rt = (ValueDataContainer) e.nextElement();
			if(rt.size() == 0) continue;
			if(rt.isVisible() && rt.isViewable(ig.getViewport())) {
				g.setColor(getRissColor(rt,i));
				rt.drawHullForeground(ig, isPrint, false);
			}
			i++;
		}
	}
	
	/**
	 * Draws hull names with the same colour and index scheme as drawRissForeground.
	 */
	private void drawRissNames(IGraphics ig, Vector v, boolean isPrint) {
		int i = 0;
		Graphics g = ig.getGraphics();
		Enumeration e = v.elements();
		while(e.hasMoreElements()) {
			ValueDataContainer rt = (ValueDataContainer) e.nextElement();
			if(rt.size() == 0) continue;
			if(rt.isVisible() && rt.isViewable(ig.getViewport())) {
				g.setColor(getRissColor(rt,i));
				rt.drawHullInscription(ig, isPrint, false);
			}
			i++;
		}
	}

    /**
     * Sets the static default colour of Messung before each Riss is drawn, so each Riss gets its
     * own colour under switches 2002 and 2003; other switches clear it to null. Here i counts
     * every Riss, with no check for empty ones.
     */
    private void drawMessungen(IGraphics ig, Vector v, boolean isPrint) {
        Enumeration e = v.elements();
        int i = 0;
        while(e.hasMoreElements()) {
            Riss rt = (Riss) e.nextElement();

            switch(KafPlotProperties.getColorMessSwitch()) {
                case 2002:
                    Messung.setDefaultColor(KafPlotProperties.mrhColor.getColor(i));
                    break;
                case 2003:
                    Messung.setDefaultColor(KafPlotProperties.mnmColor.getColor(rt.getId()));
                    break;
                default:                
                    Messung.setDefaultColor(null);
                    break;                   
            }
            if(rt.isVisible() && rt.isViewable(ig.getViewport())) {
                rt.drawObject(ig, isPrint, false);
            }
            // Remarks are gathered per measurement, independent of the visibility of its Riss; a
            // NullPointerException from one element is ignored and the next element is tried.
            if(KafPlotProperties.isBemerkungVisible()) {
                Enumeration enu = rt.elements();
                while(enu.hasMoreElements()) {
                    try {
                        Messung m = (Messung) enu.nextElement();
                        if(m.hasText() && m.isVisible() && m.isViewable(ig.getViewport())) addBeschriftung(m);
                    } catch (NullPointerException npe)
                    {
                    }
                }
            }
            i++;
        }
    }

	/**
	 * Height tables use no per-Riss default colour; apart from that this follows drawMessungen,
	 * including the silent skip of failing elements.
	 */
	private void drawHoehen(IGraphics ig, Vector v, boolean isPrint) {
		Enumeration e = v.elements();
		while(e.hasMoreElements()) {
			Riss rt = (Riss) e.nextElement();
			if(rt.isVisible() && rt.isViewable(ig.getViewport())) {
				rt.drawObject(ig, isPrint, false);
			}
			if(KafPlotProperties.isBemerkungVisible()) {
				Enumeration enu = rt.elements();
				while(enu.hasMoreElements()) {
					try {
						Hoehe htm = (Hoehe) enu.nextElement();
						if(htm.hasText() && htm.isVisible() && htm.isViewable(ig.getViewport()))
							addBeschriftung(htm);
					} catch (NullPointerException npe)
					{
					}
				}
			}
		}
	}

    /**
     * Screen length labels, walked from the last object to the first; only visible objects inside
     * the viewport are labelled.
     */
    private void drawLinieLength(IGraphics ig, Vector v) {
        for (int i = v.size()-1; i >= 0; i--) {
            GObject to = (GObject) v.elementAt(i);
            if(to.isVisible() && to.isViewable(ig.getViewport())) drawLinieLength(ig, to, false);
        }
    }

    private void printLinieLength(IGraphics ig, Vector v) {
        for (int i = v.size()-1; i >= 0; i--) {
            GObject to = (GObject) v.elementAt(i);
            if(to.isVisible() && to.isViewable(ig.getViewport())) drawLinieLength(ig, to, true);
        }
    }

	/**
	 * Labels each line of an object with its length, or with radius and arc length for arcs, at
	 * the line's hash point, using the line's colour.
	 */
	private void drawLinieLength(IGraphics ig, GObject go, boolean isPrint)
	{
		Graphics g = ig.getGraphics();
		if(isPrint) ta.setHeight(7);

		Point clip = new Point();
		// With the cadastral-proof flag set, only the cadastral proof lines of the object are
		// labelled; otherwise all of its elements.
		Enumeration e = KafPlotProperties.isFlaecheLengthNachwVisible?go.getKatasterNachweisLinien().elements():go.elements();
		while(e.hasMoreElements())
		{
			Linie li = (Linie) e.nextElement();

			// Lines without an end point are skipped.
			if(li.pe == null) continue;
			DPoint p = li.getHashPoint();
			mass.y = p.y;
			mass.x = p.x;
			if(ig.contains(mass))
			{
				double lWinkel = li.getRichtung()+ ig.getRotation();

				// Brings the text angle into (0, π] so that labels never read upside down: a
				// direction of 4.0 with no rotation becomes 4.0 − π ≈ 0.858, and −0.5 becomes
				// about 2.64.
				while(lWinkel <= 0)
				{
					lWinkel += Math.PI;
				}
				while(lWinkel >  Math.PI)
				{
					lWinkel -= Math.PI;
				}
				mass.setTextWinkel(lWinkel);
				g.setColor(Ebene.getColor(li.getEb()));
				// An arc gets two labels at the same point, "R=" with the absolute radius and "L="
				// with the absolute arc length, both with two decimals, passed position codes 1
				// and 7; a straight line gets only its distance from DataBase.getStrecke.
				if(li.isBogen())
				{
					TextSymbol.paint(g,"R="+IFormat.f_2.format(java.lang.Math.abs(li.getRadius())), ig.getGraphicPoint(mass,clip), ta, 1, 8454660, lWinkel, 1.0);
					TextSymbol.paint(g,"L="+IFormat.f_2.format(java.lang.Math.abs(li.getBogenLaenge())), ig.getGraphicPoint(mass,clip), ta, 7, 8454660, lWinkel, 1.0);
				}
				else
				{
					TextSymbol.paint(g, IFormat.f_2.format(DataBase.getStrecke(li)), ig.getGraphicPoint(mass,clip), ta, 1, 8454660, lWinkel, 1.0);
				}
			}
		}
	}

    /**
     * Draws the points of each visible transformation system with a per-system colour, optionally
     * replaced per point by state, weight or statistic, and in line mode adds their residual
     * vectors.
     */
    private void  drawTrafoSysteme(IGraphics ig) {
        Graphics g = ig.getGraphics();
        Point clip = new Point();
		// Only switches 711 and 712 produce vectors here, from the residuals or from the other
		// residual pair of the point.
		boolean sysV = (KafPlotProperties.getFehlerSwitch() == 711) ? true : false;
		boolean sysR = (KafPlotProperties.getFehlerSwitch() == 712) ? true : false;
		// Unlike the hull passes, v counts only systems that are visible and inside the viewport.
		int v = 0;
        int siegelFlag = KafPlotProperties.getColorMessSwitch();

		Enumeration ef = DataBase.T.elements();
		while(ef.hasMoreElements())
		{
            TrafoSystem ts = (TrafoSystem) ef.nextElement();
            Color c = null;
            if(ts.isVisible() && ts.isViewable(ig.getViewport())) 
            {
                if(siegelFlag == 2003) {
                    c = KafPlotProperties.mnmColor.getColor(ts.getId());
                } else if(siegelFlag == 2002) {
                    c = KafPlotProperties.mrhColor.getColor(v);
                } else {
                    c = KafPlotProperties.mmaColor.getColor(new Integer(40));
                }
                // The reference weight is G1 of the first point in the system that has weights;
                // under switch 2004 a point's colour key is that reference divided by its own G1,
                // so a reference of 4 and a point weight of 2 give 2.0.
                float tpWeight = Float.MAX_VALUE;
                Enumeration efp = ts.elements();
                while(efp.hasMoreElements())
                {
                    TrafoPunkt tp= (TrafoPunkt) efp.nextElement();
                    Punkt punkt = tp.getPunkt();

                    if(tpWeight == Float.MAX_VALUE && tp.hasGewichte())
                    {
                        tpWeight = tp.getGewichte().getG1();
                    }

                    if(ig.contains(punkt) && punkt.isVisible())
                    {
                        clip = ig.getGraphicPoint(punkt,clip);
                        // Points outside drawRect are skipped; v is still advanced once per system
                        // after the loop.
                        if(!this.drawRect.contains(clip)) continue;
                        if(siegelFlag == 2001)
						{
							c = tp.isOn()?KafPlotProperties.mmaColor.getColor(new Integer(40)):KafPlotColor.OFFLINE;
                        } 
                        else if(siegelFlag == 2004 && tp.hasGewichte())
                        {
							c = KafPlotProperties.mgwColor.getColor(tpWeight/tp.getGewichte().getG1());
                        }
                        else if(siegelFlag > 2004 && tp.hasStatistik())
                        {
							if(!tp.isOn())
							{
								c = KafPlotColor.OFFLINE;
							}
							else
							{
								c = KafPlotColor.getStatColor(siegelFlag, tp.getStatistik());
							}
                        }

						if(KafPlotProperties.isPunktVisible) 
						{
                            Punkt.setForeground(c);
                            // Under switch 2001, digitised points in a status-9 system and
                            // transformation points in a status-8 system get a filled symbol
                            // background lightened by 0.2 before the outline is drawn.
                            if(siegelFlag == 2001
    							  && ((punkt.isDigitPP() && ts.getStatus() == 9)
    							   || (punkt.isTrafoPP() && ts.getStatus() == 8))) {
                                Punkt.setBackground(IColor.getLighter(c, 0.2f));
                                punkt.fillTrafoSymbol(ig, clip, KafPlotProperties.isPunktArtVisible);
                            }
        					punkt.drawTrafoSymbol(ig, clip, KafPlotProperties.isPunktArtVisible);
						}
						// Vectors are drawn only in line mode; area mode leaves the error display
						// to drawPunktFehler.
						if(KafPlotProperties.isEllipseVisible && !KafPlotProperties.isEllipseAreaVisible) 
						{
                        	g.setColor(c);
							if(sysV) drawDyDx(ig, punkt, tp.getVy(), tp.getVx());
							else if(sysR) drawDyDx(ig, punkt, tp.getRy(), tp.getRx());
						}
					}
                }
				v++;
            }
		}
    }

	/**
	 * Same per-Riss default colour scheme as drawMessungen, applied to Bedingung. Every condition
	 * of a visible Riss is drawn, without a viewport check.
	 */
	private void drawBedingungen(IGraphics ig, Vector rv)
	{
		int i = 0;
		Enumeration ef = rv.elements();
		while(ef.hasMoreElements())
		{
			Riss rt = (Riss) ef.nextElement();

            switch(KafPlotProperties.getColorMessSwitch()) {
                case 2002:
                    Bedingung.setDefaultColor(KafPlotProperties.mrhColor.getColor(i));
                    break;
                case 2003:
                    Bedingung.setDefaultColor(KafPlotProperties.mnmColor.getColor(rt.getId()));
                    break;
                default:                
                    Bedingung.setDefaultColor(null);
                    break;                   
            }

			if(rt.isVisible())
			{
				Enumeration efi = rt.elements();
				while(efi.hasMoreElements())
				{
					Bedingung bd = (Bedingung) efi.nextElement();
					bd.drawObject(ig, true, false);
				}
			}
			i++;
		}
	}


	/**
	 * Appends all text remarks and the visible error objects to the list, then draws every entry,
	 * including those added by addBeschriftung earlier in the pass; it therefore has to run after
	 * the point and measurement passes.
	 */
	private void drawBeschriftung(IGraphics ig) {
		if(KafPlotProperties.isBemerkungTextVisible()) {
			Enumeration e1 = DataBase.BEM.elements();
			while(e1.hasMoreElements()) {
				BESCHRIFTUNG.addElement(e1.nextElement());
			}
		}
		if(KafPlotProperties.isBemerkungErrorVisible()) {
			Enumeration e2 = DataBase.ERR.elements();
			while(e2.hasMoreElements()) {
				ErrorObject ero = ((ErrorObject) e2.nextElement());
				if(ero.isVisible()) BESCHRIFTUNG.addElement(ero);
			}
		}
		Enumeration e3 = BESCHRIFTUNG.elements();
		while(e3.hasMoreElements()) {
			((Drawable) e3.nextElement()).drawObject(ig, true, false);
		}
	}

	/**
	 * Each identity pair is drawn and its remarks are queued; addBeschriftung drops them again if
	 * remarks are switched off.
	 */
	private void drawIdentitaeten(IGraphics ig) {
		Enumeration e = DataBase.P_IDENT.elements();
		while(e.hasMoreElements()) {
			PunktIdentitaet pi = (PunktIdentitaet) e.nextElement();
			pi.drawSymbol(ig, true);
			addBeschriftung(pi);
		}
	}

	private void drawPunktTables(IGraphics ig, PunktTable v) {
		Enumeration e = v.elements();
		while(e.hasMoreElements()) {
			((Drawable) e.nextElement()).drawObject(ig, true, false);
		}
	}

    /**
     * Draws the point set in XOR mode with white against (255, 200, 50), so drawing the same set
     * twice removes the highlight. The graphics is left in XOR mode, and the caller must reset it.
     */
    public void drawMenge(IGraphics ig, PunktTable v) {
        Point p = new Point();
        Graphics g   = ig.getGraphics();

        g.setColor(Color.white);
        g.setXORMode(new Color(255,200,50));
        Enumeration e = v.elements();
        while(e.hasMoreElements()){
            Punkt pt = (Punkt) e.nextElement();
            if(ig.contains(pt)) pt.drawSymbol(ig, ig.getGraphicPoint(pt, p), KafPlotProperties.isPunktArtVisible(), true);
        }
    }

    /**
     * Connects consecutive vertices of the polygon with lines, mapped through g2's transform but
     * drawn on the Graphics passed in. The last vertex is not joined back to the first, and a
     * polygon with fewer than two vertices draws nothing.
     */
    public void drawDPolygon(Graphics g, DPolygon smallPoly) {
        Point p = new Point();
        Point p1 = null;
			
        for(int i=0; i<smallPoly.npoints;i++) {

            // The y coordinate is passed first, matching the order used by getGraphicPoint
            // elsewhere in this class.
            p = g2.getGraphicPoint(new DPoint(smallPoly.ypoints[i], smallPoly.xpoints[i]), p);
            if(p1!=null) {
                g.drawLine(p1.x, p1.y, p.x, p.y);
            }
            // Copied because p is reused by the next getGraphicPoint call.
            p1 = new Point(p.x, p.y);
        }
    }
	
	/**
	 * Stacks height, number and error text at the right of a point on screen. With both number and
	 * height, the number sits at baseline y and the height one height-font size lower; with only
	 * one of them, it is centred on y. For example, with an 8-point height font the height alone
	 * goes at y + 4, and with a number it goes at y + 8.
	 */
	private void drawPunktNummer(Graphics g, int x, int y, Punkt p) {

        boolean isPnr    = KafPlotProperties.isPunktNummerVisible();
		boolean isHeight = KafPlotProperties.isPunktHoeheVisible() && (p.h != 0f);
		boolean isEllep  = KafPlotProperties.isEllipseTextVisible;

		if(isHeight) {
			g.setFont(phFont);
			g.setColor(p.isOn()? KafPlotColor.HOEHE:KafPlotColor.OFFLINE);
			g.drawString(phFormat.format(p.h), x, y + (isPnr? phFont.getSize():phFont.getSize() / 2));
		}
		if(isPnr) {
			g.setFont(pnrFont);
			g.setColor(p.isOn()? KafPlotColor.PNR_LOKAL:KafPlotColor.OFFLINE);

			long pnr = 0;
			switch(KafPlotProperties.getNummerSwitch()) {
				case 101:
					pnr = p.nr;
					break;
				case 102:
					if (p.getUmnum() > 0) {
						pnr = p.getUmnum();
						g.setColor(p.isOn()? KafPlotColor.PNR_UMNUM:KafPlotColor.OFFLINE);
					} else {
						pnr = p.nr;
					}
					break;
				case 103:
					if (p.getUmnum() > 0) {
						// Mode 103 with a renumbering draws both numbers here, nr above and the
						// renumbering below, and leaves pnr at 0 so that the common drawString
						// below is skipped.
						g.drawString(pnrFormat.format(p.nr).toString(), x, isHeight? y - pnrFont.getSize() : y);
						g.setColor(p.isOn()? KafPlotColor.PNR_UMNUM:KafPlotColor.OFFLINE);
						g.drawString(pnrFormat.format(p.getUmnum()).toString(), x, y + (isHeight? 0:pnrFont.getSize()));
					} else {
						pnr = p.nr;
					}
					break;
				case 111:
				 	// Mode 111 leaves pnr at 0 for points with a positive renumbering, so nothing
				 	// is drawn for them.
				 	if (p.getUmnum() <= 0) pnr = p.nr;
					break;
				case 112:
				 	if (p.getUmnum() >= 0) pnr = p.getUmnum();
					g.setColor(p.isOn() ? KafPlotColor.PNR_UMNUM : KafPlotColor.OFFLINE);
					break;
			}
			// Only positive numbers are drawn; a pnr of 0 means nothing was chosen.
			if (pnr > 0) {
				g.drawString(pnrFormat.format(pnr), x, isHeight? y : y + pnrFont.getSize() / 2);
			}
		}
		if(isEllep) {
			String txt = null;
			int flag = KafPlotProperties.getFehlerSwitch();
			if (flag == 701) {
				if(p.a > 0 || p.b > 0) {
					txt = IFormat.f_3.format(p.getSP());
				}
			} else if (flag == 702) {
				if(p.dy != 0 || p.dx != 0) {
					txt = IFormat.f_3.format(p.getDS());
				}
			} else if(flag == 703) {
				if(p.zl > 0) {
					txt = IFormat.f_3.format(p.zl);
				}
			} else if(flag == 704) {
				if(p.ag > 0) {
					txt = IFormat.f_3.format(p.ag);
				}
			} else if(flag == 705) {
				if(p.az > 0) {
					txt = IFormat.f_3.format(p.az);
				}
			} else if(flag == 706) {
				if(p.dh != 0) {
					txt = IFormat.f_3.format(p.dh);
				}
			} 
			if (txt != null) {
				g.setColor(Color.red);
				g.setFont(phFont);
				// The error text goes below whatever is above it: it is moved half a number-font
				// size down if there is no height, one full size down if numbers are shown, and
				// one more size for a second renumbering row in mode 103.
				y = isHeight? y:y + pnrFont.getSize()/2;
				y = isPnr? y+pnrFont.getSize():y;
				y+=(isPnr && KafPlotProperties.getNummerSwitch() == 103 && p.getUmnum() > 0)?pnrFont.getSize():0;
				g.drawString(txt, x, y);
			}
		}
	}


	/**
	 * Draws the marker codes to the left of a point on screen. After the shift of 5, orientation 5
	 * right-aligns a single code on x. When a found code exists, the original is raised (2) and
	 * "aufgef." with the found code is lowered (8), and the found code is drawn left of "aufgef."
	 * with a gap of 5.
	 */
	private void drawVermarkung(Graphics g, int x, int y, FontMetrics fm, Punkt p) {
        if(!p.hasInternVa()) {
			return;
		}
        String v = VermarkungsArt.getVermarkungsArt(p.getVa()).getKuerzel(); 
        VermarkungsArt aufgef = VermarkungsArt.getVermarkungsArt(p.getVva());
        String a = (p.hasInternVva() && !aufgef.isUnvermarkt())?aufgef.getKuerzel():null;
        int typ = p.getKatVva(); 
		if (typ == 99) {
			v = aufgef.getKuerzel();
			a = null;
		} else if(typ == 98) {
			a = v;
			v = aufgef.getKuerzel();
		}
		x -= 5;
        if (v != null) {
            // Points that are switched off use the offline colour for all marker texts; otherwise
            // new markers use one colour and existing ones another.
            if(p.isOn()) {
                g.setColor(p.isNeuVermarkt() ?
						KafPlotColor.GP_NEU:KafPlotColor.GP_VORHANDEN);
			} else {
			    g.setColor(KafPlotColor.OFFLINE);
            }
            // With a non-zero getVvt and no found code, the code is drawn as a fraction: a
            // positive value goes on top and a negative one at the bottom, as |vvt| / 10, with the
            // code in the other half.
            if(p.getVvt() !=0 && (a==null)) {
                drawTextBruch(g,	(p.getVvt()>0?GeoNumberFormat.m01.format(
                                    (double) Math.abs(p.getVvt())/ 10): v).toString(),
                                    (p.getVvt()<0?GeoNumberFormat.m01.format(
                                    (double) Math.abs(p.getVvt())/ 10): v).toString(),
									x, y, a == null?5:2, fm);
            } else drawTextBruch(g,	v.toString(), null, x, y, a == null?
                            5:2, fm);
        }
		if (a != null) {
			int br = 5;
			if(p.isOn()) {
			    g.setColor(KafPlotColor.GP_VORHANDEN);
            } else {
			    g.setColor(KafPlotColor.OFFLINE);
            }
			// "aufgef." is right-aligned on x, and the found code or its fraction ends 5 pixels
			// before the start of that word.
			drawTextBruch(g, "aufgef.", null, x, y, v == null?5:8, fm);
            if(p.getVvt() ==0) {
                drawTextBruch(g, a, null, x - fm.stringWidth("aufgef.") - br, y, v == null?5:8, fm);
            } else {
                drawTextBruch(g,	(p.getVvt()>0? GeoNumberFormat.m01.format(
                                    (double) Math.abs(p.getVvt())/ 10): a).toString(),
                                    (p.getVvt()<0? GeoNumberFormat.m01.format(
                                    (double) Math.abs(p.getVvt())/ 10): a).toString(),
                                    x - fm.stringWidth("aufgef.") - br, y, v == null?5:8, fm);
            }
		}
	}

	/**
	 * Draws one text, or two texts as a fraction with a line between them, aligned to (x, y) by a
	 * 3 by 3 orientation code. Codes 0, 3 and 6 left-align; 2, 5 and 8 right-align; 1 and 7 centre
	 * horizontally. Codes 0 to 2 lift the text by vertRad and 6 to 8 lower it. Any other code, 4
	 * included, centres the text on the point.
	 */
	private void drawTextBruch(Graphics g, String oben, String unten, int x, int y, int orientation, FontMetrics fm) {
		int horizRad = (int) (fm.stringWidth(oben) * 0.5);
		int horizWww = (int) (unten == null? 0:(fm.stringWidth(unten) * 0.5));
		int maxRad = Math.max(horizRad, horizWww);
		// Half the block height: ascent / 2 for one text, or (2 * ascent + descent + 2) / 2 for a
		// fraction; with ascent 10 and descent 3 a fraction gives 11.
		int vertRad = (int) ((unten == null? fm.getAscent(): (2 * fm.getAscent() + fm.getDescent() + 2)) * 0.5);
		

		switch(orientation) {
			case 0:
				x +=  maxRad;
				y-= vertRad;
				break;	
			case 1:
				y-= vertRad;
				break;	
			case 2:
				x -= maxRad;
				y-= vertRad;
				break;	
			case 3:
				x += maxRad;
				break;	
			case 5:
				x -=maxRad;
				break;	
			case 6:
				x +=maxRad;
				y+= vertRad;
				break;	
			case 7:
				y+= vertRad;
				break;	
			case 8:
				x -=maxRad;
				y+= vertRad;
				break;	
		}
		
		// In a fraction the upper text ends just above y, the lower one starts just below it, and
		// the line spans the wider text: widths of 30 and 20 give a line from x − 15 to x + 15.
		if(unten == null) {
        	g.drawString(oben, x - horizRad ,	y + (int) (fm.getAscent()/2));
		} else {
        	g.drawString(oben, x - horizRad ,	y -1 - fm.getDescent());
			g.drawLine(x - maxRad,	y,	x + maxRad, y);
        	g.drawString(unten, x - horizWww ,	y +1 + fm.getAscent());
		}
	}


    /**
     * Draws an ellipse with semi-axes a and b around the point, rotated by t plus the view
     * rotation, as a polyline of 40 segments in data coordinates.
     */
    private void drawEllipse(IGraphics ig, Punkt p, double a, double b,
                                                            double t) {
        double e = KafPlotProperties.isEllipseStaticVisible
            ? KafPlotProperties.getEllipseZoomStatic(): me;  
        
        // t is scaled by π / 200 (400 units per full turn) after an offset of 100, so t = 0 gives
        // π / 2 before the view rotation is added.
        double theta = (100.0 + t) * Math.PI / 200.0 + ig.getRotation();
        double x1, y1;
        double kx = e*Math.cos(theta);
        double ky = e*Math.sin(theta);

        // The start point is the end of the a axis at parameter 0, scaled by e and turned by
        // theta.
        double x = p.x + a*ky;
        double y = p.y - a*kx;
        x1 = x;
        y1 = y;

        // Steps of 0.16 from 0.1 give 40 segments ending at 6.34, slightly past 2π ≈ 6.283, so the
        // outline closes on itself.
        for (double i = 0.1; i<6.4; i+=0.16) {
            double cosi =  a*Math.cos(i);
            double sini =  b*Math.sin(i);
            x = p.x + (cosi*ky +sini*kx);
            y = p.y - (cosi*kx -sini*ky);
            // ig.drawLine takes the y coordinates first, as in drawDyDx.
            ig.drawLine(y1,x1,y,x);
            x1=x;
            y1=y;
        }
    }

    /**
     * Draws the offset vector from the point, scaled like the ellipses: with e = 0.5 and dy = 10,
     * the line reaches 5 units in y.
     */
    private void drawDyDx(IGraphics ig, Punkt p, float dy, float dx) {
        double e = KafPlotProperties.isEllipseStaticVisible ?
                    KafPlotProperties.getEllipseZoomStatic(): me;
        ig.drawLine(p.y, p.x, p.y+ e*dy, p.x+ e*dx);
    }

    /**
     * Turns a point, measurement, height or identity into Bemerkung entries in BESCHRIFTUNG, each
     * gated by its own visibility flag; objects of any other type are ignored.
     */
    private void addBeschriftung(Object o) {
        if(!KafPlotProperties.isBemerkungVisible()) return;
        if (o instanceof Punkt) {
            if(!KafPlotProperties.isBemerkungPunktVisible()) return;
            Punkt p = (Punkt) o;
            BESCHRIFTUNG.addElement(new Bemerkung(10, p, null, p.getBemerkungText()));
        } else if (o instanceof Messung) {
            if(!KafPlotProperties.isBemerkungMessungVisible()) return;
            Messung m = (Messung) o;
            TextBox b = new Bemerkung(10, m.ps, m.pz, m.getText());
            // Remarks of faulty measurements get the mirrored location, so they appear on the
            // opposite side from normal remarks.
            if (m.isFehler()) b.setPosition(ILocation.reverse(b.getPosition()));
            BESCHRIFTUNG.addElement(b);
        } else if (o instanceof Hoehe) {
            if(!KafPlotProperties.isBemerkungMessungVisible()) return;
            Hoehe h = (Hoehe) o;
            Bemerkung b = new Bemerkung(10, h.getPs(), h.getPz(), h.getText());
            BESCHRIFTUNG.addElement(b);
        } else if (o instanceof PunktIdentitaet) {
            if(!KafPlotProperties.isBemerkungPunktVisible()) return;
            PunktIdentitaet pi = (PunktIdentitaet) o;
            // Each identity remark is placed away from its partner point: the actual point's label
            // goes to the side facing away from the target point along both axes, and the target
            // point's label to the side facing away from the actual point.
            if (pi.bemIst != null) {
                TextBox b = new Bemerkung(10, pi.ist, null, pi.bemIst);
                b.setPosition(ILocation.getLocation(
                        (pi.ist.y < pi.soll.y ? 10 : -10),
                        (pi.ist.x < pi.soll.x ? -1 : 1)));
                BESCHRIFTUNG.addElement(b);
            }
            if (pi.bemSoll != null) {
                TextBox b = new Bemerkung(10, pi.soll, null, pi.bemSoll);
                b.setPosition(ILocation.getLocation(
                        (pi.soll.y < pi.ist.y ? 10 : -10),
                        (pi.soll.x < pi.ist.x ? -1 : 1)));
                BESCHRIFTUNG.addElement(b);
            }
        }
    }
    
    /**
     * The message listener stays unset until addMessageListener is called, so errors caught in the
     * drawing loops are not reported before that.
     */
    public GraphicClip(DataBase data, IGraphics dar, Rectangle drawRect)
    {
		db = data;
		g2 = dar;
        this.drawRect = drawRect;
    }
}
