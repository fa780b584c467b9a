package de.nordania.kafplot;

import de.nordania.awt.DrawField;
import de.nordania.awt.IColor;
import de.nordania.awt.IGraphics;
import de.nordania.awt.IInscription;
import de.nordania.awt.IInscriptionComponent;
import de.nordania.awt.event.IMessageEvent;
import de.nordania.awt.event.IMessageListener;
import de.nordania.geom.DPoint;
import de.nordania.text.DecimalFormat;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.IFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

public class GraphicClip extends Component {
    private static DecimalFormat phFormat, pnrFormat;  
    private static Font pnrFont, phFont, vaFont;

    private DataBase db = null;
    private IMessageListener messageListener;
 
    private Rectangle drawRect = null;

    private void drawPunkte(IGraphics g, boolean isPrinting, DrawField drawField) {
        Graphics gra = g.getGraphics();
        Point gPt = new Point();
        getFontMetrics(vaFont);

        int ds = isPrinting ? 3 : 5;
        // Punkt auf zeichnen
        if (KafPlotProperties.isPunktVisible(g.getScale())) {
            for (Enumeration e = db.P.elements();e.hasMoreElements();) {
                Punkt pp = (Punkt)e.nextElement();
                // Points outside the viewport or hidden are skipped before the coordinate
                // transform, and the transformed point is then checked again against drawRect,
                // because only the inner drawing area should be painted.
                if (!g.contains(pp) || !pp.isVisible()) continue;  
                gPt = g.getGraphicPoint(pp,gPt);
                if (!drawRect.contains(gPt)) continue;  

                //Symbol zeichnen
                if (isPrinting) pp.printSymbol(g,gPt, KafPlotProperties.isPunktArtVisible);
                else pp.drawSymbol(g,gPt, KafPlotProperties.isPunktArtVisible);
                int dp = pp.getSymbolRadius(KafPlotProperties.isPunktArtVisible, isPrinting);

                // Marks the symbol area in the DrawField as occupied, so that the inscription
                // placement below avoids covering point symbols. This pass must run over all
                // points before any text is placed.
                drawField.setFill((byte)99);
                drawField.fillRect(gPt.x-dp,gPt.y-dp,2*dp,2*dp);

            }
        // Punktbeschriftung für alle Punkte
        if (KafPlotProperties.isPunktTextVisible(g.getScale())) {
            // The second pass does not test g.contains, only drawRect; points whose labels lie
            // inside drawRect are labelled even when the first pass skipped them.
            for (Enumeration e = db.P.elements();e.hasMoreElements();) {
                Punkt pp = (Punkt)e.nextElement();
                if (!pp.isVisible()) continue;
                gPt = g.getGraphicPoint(pp,gPt);
                if (!drawRect.contains(gPt)) continue;  
                
                IInscription inscription = new IInscription(gPt);
                IInscriptionComponent component;
                String ausgabe = null;
                // index gives each inscription component its row, so the labels stack in the order
                // they are added: number, height, error value, marking.
                int index = 0;
                if (KafPlotProperties.isPunktNummerVisible) {
                    switch(KafPlotProperties.getNummerSwitch()) {
                    case 101:
                        inscription.add(component = new IInscriptionComponent(pnrFormat.format(pp.nr),0, index++));
                        component.setFont(pnrFont);
                        component.setForeground(KafPlotColor.PNR_LOKAL);
                        break;
                    case 102:
                        // A renumbering value of zero or less means the point has none, so the
                        // local number is shown in its place.
                        if (pp.getUmnum() <= 0) {
                            inscription.add(component = new IInscriptionComponent(pnrFormat.format(pp.nr),0, index++));
                            component.setForeground(KafPlotColor.PNR_LOKAL);
                        } else {
                            inscription.add(component = new IInscriptionComponent(pnrFormat.format(pp.getUmnum()),0, index++));
                            component.setForeground(KafPlotColor.PNR_UMNUM);
                        }
                        component.setFont(pnrFont);
                        break;
                    case 103:
                        inscription.add(component = new IInscriptionComponent(pnrFormat.format(pp.nr),0, index++));
                        component.setFont(pnrFont);
                        component.setForeground(KafPlotColor.PNR_LOKAL);
                        if (pp.getUmnum() > 0) {
                            IInscriptionComponent component1;
                            inscription.add(component1 = new IInscriptionComponent(pnrFormat.format(pp.getUmnum()),0, index++));
                            component1.setForeground(KafPlotColor.PNR_UMNUM);
                            component1.setFont(pnrFont);
                        }
                        break;
                    case 111:
                        if (pp.getUmnum() <= 0) {
                            inscription.add(component = new IInscriptionComponent(pnrFormat.format(pp.nr),0, index++));
                            component.setFont(pnrFont);
                            component.setForeground(KafPlotColor.PNR_LOKAL);
                        }
                        break;
                    case 112:
                        if (pp.getUmnum() > 0) {
                            inscription.add(component = new IInscriptionComponent(pnrFormat.format(pp.getUmnum()),0, index++));
                            component.setForeground(KafPlotColor.PNR_UMNUM);
                            component.setFont(pnrFont);
                        }
                        break;
                    }
                
                }

                // Punkthoehe
                if (KafPlotProperties.isPunktHoeheVisible() && pp.h != 0) {
                    inscription.add(component = new IInscriptionComponent(phFormat.format(pp.h),0, index++));
                    component.setFont(phFont);
                    component.setForeground(KafPlotColor.HOEHE);
                }

                // Fehler
                if (KafPlotProperties.isEllipseTextVisible) {
                    int fs = KafPlotProperties.getFehlerSwitch();
                    ausgabe = null;
                    if (fs == 701) {
                        if (pp.a > 0 || pp.b > 0)  ausgabe = IFormat.f_3.format(pp.getSP());
                    } else if (fs == 702) {
                        if (pp.dy != 0 || pp.dx != 0)  ausgabe = IFormat.f_3.format(pp.getDS());
                    } else if (fs == 703) {
                        if (pp.zl > 0)ausgabe = IFormat.f_3.format(pp.zl);
                    } else if (fs == 704) {
                        if (pp.ag > 0) ausgabe = IFormat.f_3.format(pp.ag);
                    } else if (fs == 705) {
                        if (pp.az > 0) ausgabe = IFormat.f_3.format(pp.az);                            
                    } else if (fs == 706) {
                        if (pp.dh != 0)  ausgabe = IFormat.f_3.format(pp.dh);
                    }
                    if (ausgabe != null) {
                        inscription.add(component = new IInscriptionComponent(ausgabe,0, index++));
                        component.setFont(phFont);
                        component.setForeground(Color.red);
                    }
                }
                    
                // Vermarkung
                if (KafPlotProperties.isVermarkungVisible) {
                    PunktParameter ppn = pp.getParameter();
                    String stvvaKfzi = VermarkungsArt.getVermarkungsArt(ppn.getVa()).getKuerzel();
                    String stvvavKfz = null;
                    VermarkungsArt va = VermarkungsArt.getVermarkungsArt(ppn.getVva());
                    if (!va.isUnvermarkt()) stvvavKfz = va.getKuerzel();
                    // A KafVva of 19 shows only the marking from getVva and drops the second
                    // marking; 99 swaps the two, so the getVva marking comes first and the getVa
                    // marking becomes the second line marked as found.
                    switch (ppn.getKafVva()) {
                    case 19:
                        stvvaKfzi = va.getKuerzel();
                        stvvavKfz = null;
                        break;
                    case 99:
                        stvvavKfz = stvvaKfzi;
                        stvvaKfzi = va.getKuerzel();
                    }
                    if (stvvaKfzi != null && stvvaKfzi.trim().length() > 0) {
                        // A nonzero KafVvt adds a distance in tenths printed next to the marking
                        // abbreviation; the sign decides the side, e.g. 25 gives "2.5" before the
                        // tab, -25 gives it after.
                        if (ppn.getKafVvt() != 0 && stvvavKfz == null) {
                            inscription.add(component = new IInscriptionComponent((
                                (ppn.getKafVvt() > 0) ?
                                    GeoNumberFormat.m01.format(Math.abs(ppn.getKafVvt())/10.0) :
                                    stvvaKfzi)+"\t"+((ppn.getKafVvt() < 0) ?
                                        GeoNumberFormat.m01.format(Math.abs(ppn.getKafVvt())/10.0) :
                                            stvvaKfzi)
                                        ,0, index++));
                        } else {
                            inscription.add(component = new IInscriptionComponent(stvvaKfzi,0, index++));
                        }
                        component.setFont(vaFont);
                        component.setForeground(pp.isNeuVermarkt() ?KafPlotColor.GP_NEU :KafPlotColor.GP_VORHANDEN);
                    }
                    if (stvvavKfz != null && stvvavKfz.trim().length() > 0) {
                        if (ppn.getKafVvt() == 0) {
                            // The second marking uses the current index without increasing it, and
                            // the "aufgef." component shares that index in column 1, so both
                            // appear on the same row.
                            inscription.add(component = new IInscriptionComponent(stvvavKfz,0, index));
                        } else {
                            inscription.add(component = new IInscriptionComponent((
                            (ppn.getKafVvt() > 0) ?
                                GeoNumberFormat.m01.format(Math.abs(ppn.getKafVvt())/10.0) :
                                stvvavKfz)+"\t"+((ppn.getKafVvt() < 0) ?
                                    GeoNumberFormat.m01.format(Math.abs(ppn.getKafVvt())/10.0) :
                                        stvvavKfz)
                                    ,0, index));
                        }
                        component.setFont(vaFont);
                        component.setForeground(KafPlotColor.GP_VORHANDEN);
                        inscription.add(component = new IInscriptionComponent("aufgef.",1, index));
                        component.setFont(vaFont);
                        component.setForeground(KafPlotColor.GP_VORHANDEN);
                    }
                }

                if (inscription.getComponentCount() > 0) {
                    inscription.doLayout();
                    // The label is placed at least the symbol radius plus 5 away from the point;
                    // if DrawField finds no free spot, the label is painted over a white
                    // background so it stays readable over other drawing.
                    if (drawField.getOptimizedPosition(inscription, pp.getSymbolRadius(KafPlotProperties.isPunktArtVisible, isPrinting)+5, 80).mustOverwrite()) {
                        inscription.setBackground(TEXT_OVERWRITE);
                        inscription.overwriteComponents(gra);
                    } else {
                        inscription.printComponents(gra);
                    }
                    // The label is also entered in the DrawField so that later labels avoid the
                    // space it now takes.
                    inscription.printComponents(drawField);
                }
            }
        }
        }
    } 
    private static final Color TEXT_OVERWRITE = new Color(255, 255, 255);
     
    private void drawAreas(IGraphics pg,DataContainerTable flaechen, int delta) {
        // The shadowing flag must be set only while the offset call runs and be reset afterwards,
        // otherwise all later area drawing would also be shadowed; the translate pair must stay
        // balanced for the same reason.
        KafPlotProperties.isShadowing = true;
        pg.getGraphics().translate(delta,delta);
        drawAreas(pg,flaechen);
        pg.getGraphics().translate(-delta,-delta);
        KafPlotProperties.isShadowing = false;
    }
    private void drawAreas(IGraphics pg,DataContainerTable flaechen) {
        for (Enumeration e = flaechen.elements();e.hasMoreElements(); ) {
            try {
                GObject aret = (GObject)e.nextElement();
                if (aret.isVisible()) aret.drawBackground(pg,false,false);
            } catch (NullPointerException nex) {
                if (messageListener != null) 
                    messageListener.messagePerformed(new IMessageEvent(this,1001,
                        "Fehler in der Datenzuordnung, prüfen Sie die Eingabedatei!"));
            }
        }
    }
    private void drawPolyLines(IGraphics pg,DataContainerTable polylines) {
        // Polylines are drawn from last to first, so earlier entries end up on top.
        for (int j = polylines.size()-1;j >= 0; j--) {
            try {
                GObject aret = (GObject)polylines.elementAt(j);
                if (aret.isVisible())aret.drawForeground(pg,KafPlotProperties.isFlaechePatternVisible,false);
            } catch (NullPointerException nex) {
                if (messageListener != null) 
                    messageListener.messagePerformed(new IMessageEvent(this,1001,
                        "Fehler in der Datenzuordnung, prüfen Sie die Eingabedatei!"));
            }
        }
    }
    private void inscriptObjects(IGraphics g,Vector v) {
        for (Enumeration e = v.elements();e.hasMoreElements(); ) {
            try {
                GObject aret = (GObject)e.nextElement();
                if (aret.isVisible())aret.drawInscription(g,true,false);
            } catch (NullPointerException nex) {
                if (messageListener != null) 
                    messageListener.messagePerformed(new IMessageEvent(this,1001,
                        "Fehler in der Datenzuordnung, prüfen Sie die Eingabedatei!"));
            }
        }
    }

    private void drawGitter(IGraphics pg) {
        drawGitter(pg,false);
    }
   
    private void printGitter(IGraphics pg) {
        drawGitter(pg,true);
    }
   
    private void drawGitter(IGraphics pg,boolean isPrinting) {
        double x,y;
        Point gp1 = new Point();
        Point gp2 = new Point();
        DPoint dp = new DPoint();
        Graphics g = pg.getGraphics();

        // Starting values for the bounding box of the four corners of drawRect in data
        // coordinates. Double.MIN_VALUE is the smallest positive double, not the most negative
        // one, so the high bounds only come out right because the corners replace them with their
        // own values.
        double xlow = Double.MAX_VALUE, ylow = Double.MAX_VALUE;
        double xhigh = Double.MIN_VALUE, yhigh = Double.MIN_VALUE;

        DPoint dpLU = new DPoint();
        // All four corners are mapped because the view may be rotated or mirrored, so any corner
        // can hold the minimum or maximum of either axis.
        dpLU = pg.getDataPoint(new Point(drawRect.x, drawRect.y),dpLU);
        xlow =  Math.min(xlow,dpLU.x); ylow =  Math.min(ylow,dpLU.y);
        xhigh = Math.max(xhigh,dpLU.x);yhigh = Math.max(yhigh,dpLU.y);
                    
        DPoint dpRU = new DPoint();
        dpRU = pg.getDataPoint(new Point(drawRect.x + drawRect.width, drawRect.y),dpRU);
        xlow =  Math.min(xlow,dpRU.x); ylow =  Math.min(ylow,dpRU.y);
        xhigh = Math.max(xhigh,dpRU.x);yhigh = Math.max(yhigh,dpRU.y);

        DPoint dpLO = new DPoint();
        dpLO = pg.getDataPoint(new Point(drawRect.x ,drawRect.y + drawRect.height),dpLO);
        xlow =  Math.min(xlow,dpLO.x); ylow =  Math.min(ylow,dpLO.y);
        xhigh = Math.max(xhigh,dpLO.x);yhigh = Math.max(yhigh,dpLO.y);
            
        DPoint dpRO = new DPoint();
        dpRO = pg.getDataPoint(new Point(drawRect.x + drawRect.width,drawRect.y + drawRect.height),dpRO);
        xlow =  Math.min(xlow,dpRO.x); ylow =  Math.min(ylow,dpRO.y);
        xhigh = Math.max(xhigh,dpRO.x);yhigh = Math.max(yhigh,dpRO.y);

        double ymit = (ylow+yhigh)*0.5;
        double xmit = (xlow+xhigh)*0.5;
  
        g.setColor(KafPlotColor.GITTER);
        // Grid lines are drawn only when 1000 data units span more than 5 device units at the
        // current scale, so at small scales the grid is left out rather than drawn as a dense
        // block of lines.
        if (1000.0*pg.getScale() > 5) {
            // The bound runs 1000 past the high value so that the last multiple of 1000 below the
            // high bound is still reached after snapping.
            for (x = xlow;x < xhigh+1000.0; x+=1000.0) {
                // Snaps the running value down to a multiple of 1000 through int division, e.g.
                // 5432567.8 gives 5432000; the loop starts at the unsnapped low bound and steps by
                // 1000, so every 1000 line in range is hit once. Values beyond the int range would
                // overflow the cast.
                y = (int)x/1000*1000;
                // Note the argument order: the first coordinate passed to IGraphics is y and the
                // second x, so this tests the line at the horizontal centre of the visible area.
                if (pg.contains(ymit,y)) {
                    gp1 = pg.getGraphicPoint(ylow,y,gp1);
                    gp2 = pg.getGraphicPoint(yhigh,y,gp2);
                    g.drawLine(gp1.x,gp1.y,gp2.x,gp2.y);
                }
            }
            for (y = ylow;y < yhigh+1000.0; y+=1000.0) {
                // Same snapping as above for the other axis; the arguments to contains and
                // getGraphicPoint are again given as y first, then x.
                x = (int)y/1000*1000;
                if (pg.contains(x,xmit)) {
                    gp1 = pg.getGraphicPoint(x,xlow,gp1);
                    gp2 = pg.getGraphicPoint(x,xhigh,gp2);
                    g.drawLine(gp1.x,gp1.y,gp2.x,gp2.y);
                }
            }
        }
        
        // Grid labels need more room than the lines, so they appear only above 80 device units per
        // 1000 data units, a higher threshold than the 5 used for the lines.
        if (KafPlotProperties.isGitterTextVisible() && 1000.0*pg.getScale() > 80) {
            Font ofont = KafPlotProperties.getGtFont();
            // The prefix font is 70 percent of the grid font size, rounded down through the int
            // cast.
            Font font2 = new Font(ofont.getName(),ofont.getStyle(),(int)(ofont.getSize()*0.7));
            FontMetrics fontMetrics = getFontMetrics(ofont);
            FontMetrics fontMetrics2 = getFontMetrics(font2);
            String ty,txI, tyI,tx;
            for (x = xlow;x < xhigh+1000.0; x+=1000.0) {
                for (y = ylow;y < yhigh+1000.0; y+=1000.0) {
                    // Places the label point at the centre of each 1000 cell, e.g. x = 5432567
                    // gives 5432500, so the label sits between the grid lines and not on them.
                    dp.setLocation((int)y/1000*1000+500,(int)x/1000*1000+500);
                    if (pg.contains(dp)) {
                        //Ausgabe Textweite beachten und vom Koordinatenpunkt abziehen
                        //Grafikpunkt fuer UMR-Beschriftung
                        tyI = GeoNumberFormat.nr02n.format((int)dp.y/100000).toString();
                        ty  = GeoNumberFormat.nr02n.format(((int)dp.y/1000)%100).toString();
                        txI = GeoNumberFormat.nr02n.format((int)dp.x/100000).toString();
                        tx  = GeoNumberFormat.nr02n.format(((int)dp.x/1000)%100).toString();
                        gp1 = pg.getGraphicPoint(dp,gp1);
                        g.setFont(ofont);
                        g.drawString(".",gp1.x,gp1.y+fontMetrics.getAscent()/2);
                        // The y text is right-aligned to the left of the dot by subtracting its
                        // width, and the x text starts after the dot plus the small x prefix, so
                        // the whole label lines up around the grid point.
                        g.drawString(ty,gp1.x - fontMetrics.stringWidth(ty),gp1.y+fontMetrics.getAscent()/2);
                        g.drawString(tx,gp1.x + fontMetrics.stringWidth(".")+fontMetrics2.stringWidth(txI),gp1.y+fontMetrics.getAscent()/2);
                        g.setFont(font2);
                        g.drawString(tyI,gp1.x - fontMetrics.stringWidth(ty) - fontMetrics2.stringWidth(tyI),gp1.y);
                        g.drawString(txI,gp1.x + fontMetrics.stringWidth("."),gp1.y);
                    }
                }
            }
        }
    } //Ende drawGitter
    /**
     * Picks a color for a group of measurements according to the current color mode; an unknown
     * mode falls back to coloring by the kind of the first element, and gray stays when none of
     * the cases applies.
     */
    private Color getRissColor(ValueDataContainer arc, int index) {
        Color color = Color.gray;
        int msw = KafPlotProperties.getColorMessSwitch();
        if (msw == 2003) {
            color = KafPlotProperties.mnmColor.getColor(arc.getId());
        } else if (msw == 2002) {
            color = KafPlotProperties.mrhColor.getColor(index);
        } else if (msw == 2004) {
            Object o = arc.firstElement();
            if (o instanceof TrafoPunkt) {
                color = KafPlotProperties.mgwColor.getColor(1.0);
            } else if (o instanceof Bedingung) {
                Bedingung bed = (Bedingung)o;
                color = KafPlotProperties.mgwColor.getColor(bed.g);
            } else if (o instanceof Messung) {
                Messung me = (Messung)o;
                color = KafPlotProperties.mgwColor.getColor(me.getAverageGewicht());
            }
        } else if (msw >= 2011 && msw < 2018) {
            // This branch returns the statistics color at once and bypasses the shared return.
            return KafPlotColor.getStatColor(msw,arc.maxStat.clone(4));
        } else if (msw  == 2018) {
            // The stored values are scaled by 1e-3 before the lookup in the color scale.
            color = KafPlotProperties.mefColor.getColor(arc.maxStatGrzw*1e-3);
        } else if (msw  == 2019) {
            color = KafPlotProperties.mekColor.getColor(arc.maxStatEgk*1e-3);
        } else {
            Object o = arc.firstElement();
            if (o instanceof TrafoPunkt) {
                color = KafPlotProperties.mmaColor.getColor(new Integer(40));
            } else if (o instanceof Bedingung) {
                color = KafPlotProperties.mmaColor.getColor(new Integer(60));
            } else if (o instanceof Messung) {
                Messung me = (Messung)o;
                switch(me.getMessungsArt(false)) {
                    case -200:
                    case 230:color = KafPlotProperties.mmaColor.getColor(new Integer(23)); break;
                    case 280:color = KafPlotProperties.mmaColor.getColor(new Integer(28)); break;
                    case 270:color = KafPlotProperties.mmaColor.getColor(new Integer(27)); break;
                    default:
                        color = KafPlotProperties.mmaColor.getColor(new Integer(20));
               }
            } 
        }
        return color;
    }
   
    private void drawRissBackground(IGraphics g,Vector v, boolean isPrinting) {
        int index = 0;
        for (Enumeration e = v.elements();e.hasMoreElements(); ) {
            ValueDataContainer arc = (ValueDataContainer)e.nextElement();
            // Empty groups are skipped before the index is counted, so index counts only non-empty
            // groups, visible or not; all four riss methods count the same way, so a group gets
            // the same row color in background, outline and labels.
            if (arc.size() == 0) continue;
      
            if (arc.isVisible() && arc.isViewable(g.getViewport())) {
                // The background uses a lighter shade of the same color as the outline drawn by
                // drawRissForeground.
                g.getGraphics().setColor(IColor.getLighter(getRissColor(arc,index),0.1f));
                arc.drawHullBackground(g, isPrinting, false);
            }
            index++;
        }
    }
    private void drawRissForeground(IGraphics g,Vector v, boolean isPrinting) {
        int index = 0;
        for (Enumeration e = v.elements();e.hasMoreElements(); ) {
            ValueDataContainer arc = (ValueDataContainer)e.nextElement();
            if (arc.size() == 0) continue;
      
            if (arc.isVisible() && arc.isViewable(g.getViewport())) {
                g.getGraphics().setColor(getRissColor(arc,index));
                arc.drawHullForeground(g, isPrinting, false);
            }
            index++;
        }
    }
    private void drawRissNames(IGraphics g,Vector v, boolean isPrinting) {
        int index = 0;
        for (Enumeration e = v.elements();e.hasMoreElements(); ) {
            ValueDataContainer arc = (ValueDataContainer)e.nextElement();
            if (arc.size() == 0) continue;
            if (arc.isVisible() && arc.isViewable(g.getViewport())) {
                g.getGraphics().setColor(getRissColor(arc,index));
                arc.drawHullInscription(g, isPrinting, false);
            }
            index++;
        }
    }
    private void drawRissOrthoNr(IGraphics g,Vector v, boolean isPrinting) {
        int index = 0;
        for (Enumeration e = v.elements();e.hasMoreElements(); ) {
            ValueDataContainer arc = (ValueDataContainer)e.nextElement();
            if (arc.size() == 0) continue;
      
            if (arc.isVisible() && arc.isViewable(g.getViewport())) {
                g.getGraphics().setColor(getRissColor(arc,index));
                arc.drawPartInscription(g, isPrinting, false);
            }
            index++;
        }
    }

}
