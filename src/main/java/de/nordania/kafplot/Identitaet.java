/*
 * Links an actual point p1 with a target point p2 as a two-step input object that can also report
 * itself as a message and draw itself. During input, setObject stores each picked Punkt in the
 * slot for the current step, and getMessage turns the progress into a prompt; once ready, the
 * message shows the name and the distance. Drawing runs from drawObject through drawForeground,
 * which picks XOR or paint mode and a colour, to drawIdentitaet. That last method draws both point
 * marks, the connecting line and a symbol at its midpoint whose shape depends on getOperation().
 * Equality treats the two points as an unordered pair when both are set.
 */
package de.nordania.kafplot;

import de.nordania.awt.IColor;
import de.nordania.awt.IGraphics;
import de.nordania.awt.IViewport;
import de.nordania.geom.DDimension;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.geom.DRectangle;
import de.nordania.lang.Exceptionable;
import de.nordania.text.IFormat;
import de.nordania.util.LongHashObject;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Identitaet zwischen einem Istpunkt und einem Sollpunkt.
 */
public final class Identitaet extends InputObject 
    implements LongHashObject, Exceptionable, Messager, Drawable {

    /**
     * p1 is the point asked for as Istpunkt and p2 the one asked for as Sollpunkt, matching the
     * prompts built in getMessage.
     */
    private Punkt p1, p2;

    /*
     * Erzeugt eine Identitaet zwischen Ist- und Sollpunkt mit der angegebenen Operation.
     *
     * @param p1 Punkt
     * @param p2 Punkt
     * @param operation int
     */
    public Identitaet(Punkt p1, Punkt p2, int operation) {
        setP1(p1);
        setP2(p2);
        setOperation(operation);
    }

    /*
     * @return <code>true</code> - ist immer sichtbar
     */
    public boolean isVisible() {
        return true;
    }

    public int dataMode() {
        return 1;
    }

    public int steps()
    {
        return 2;
    }

    public int need() {
        return 64;
    }

    /**
     * Readiness is whatever the inherited isFull reports; getMessage uses it to switch from input
     * prompts to the finished summary.
     */
    public boolean isReady() {
        return this.isFull();
    }

    public boolean isAbortable() {
        return true;
    }

    public Object getDefault() {
        return null;
    }

    /**
     * The parameter step shadows the inherited field, so this stores by the given index without
     * advancing input; indices other than 0 and 1 only update lastIn.
     */
    public void setObject(Object object, int step) {

        if( step == 0 )            p1 = (Punkt)object;
        else if( step == 1 )        p2 = (Punkt)object;
        super.lastIn = object;
    }

    /**
     * Uses the inherited step counter: the object fills the current slot and the counter advances
     * only when accept is true. Repeated calls without accept therefore replace the same point, as
     * during a preview.
     */
    public void setObject( Object object, boolean accept ) {

        if( step == 0 )            p1 = (Punkt)object;
        else if( step == 1 )      p2 = (Punkt)object;
        if( accept ) step++;
        super.lastIn = object;
    }

    /**
     * Liefert den Standard-Cursor.
     * @return Cursor
     */
    public Cursor getCurrentCursor() {
        return Cursor.getDefaultCursor();
    }

    public void setP1(Punkt p1) {
        this.p1 = p1;
    }

    public Punkt getP1() {
        return p1;
    }
    public void setP2(Punkt p2) {
        this.p2 = p2;
    }
    public Punkt getP2() {
        return p2;
    }

    /**
     * With both points set, the pair matches in either order, so (A,B) equals (B,A). With p2
     * unset, both sides need p2 null and equal p1. A null p1 is never equal, not even to itself.
     */
    public boolean equals(Object obj) {
        if( obj == null || !(obj instanceof Identitaet) ) return false;
        Identitaet id = (Identitaet)obj;
        if( p1 != null ) {
            if( p2 != null ) {
                return (p1.equals( id.p1 ) && p2.equals( id.p2 )) || (p1.equals( id.p2 ) && p2.equals( id.p1 ));
            } else {
                return p1.equals( id.p1 ) && p2 == null && id.p2 == null;
            }
        } else {
            return false;
        }
    } 

    /**
     * Keyed on p1 alone, returning 0 when p1 is null.
     */
    public long longHashKey() {
        if( p1 == null ) return 0;
        return p1.longHashKey();
    }

    /**
     * Das Message-Interface.
     */
    public Message getMessage() {
		StringBuffer sb = new StringBuffer();
        if( !isReady() ) {      // Eingabemeldungen.
            // Step 0 prompts for the Istpunkt; any later step prompts for the Sollpunkt and adds
            // the distance from DataBase.getStrecke to the current p2, formatted with three
            // decimals.
            if( step == 0 ) {   // Erster Punkt.
                sb.append( "Istpunkt: " );
                if(  p1 != null ) {
                    sb.append( p1.nr );
                }
            } else {            // Zweiter Punkt.
                sb.append( "Sollpunkt: " );
                if( p2 != null ) {
                    sb.append( p2.nr );
                    sb.append( " [" );
                    sb.append(IFormat.f_3.format( DataBase.getStrecke( p1, p2 ) ) );
                    sb.append( "]" );
                }
            }
        } else {                // Eingabe abgeschlossen.
            if( p1 != null  && p2 != null ) {
                sb.append( getExceptionableName() );
                sb.append( " [" );
                sb.append(IFormat.f_3.format( DataBase.getStrecke( p1, p2 ) ) );
                sb.append( "]" );
            }
        }
        // The same text is passed for both message strings.
        return new Message( this, sb.toString(), sb.toString() );
    }

    public String getClassName() {
        return "Identität";
    }

    /**
     * Point numbers of 0 or less are left out, so points 12 and 34 give "12 - 34"; with only p2
     * numbered the result is " - 34".
     */
    public String getObjectName() {
        StringBuffer sb = new StringBuffer();
        if( p1 != null && p1.nr > 0 )        sb.append( p1.nr );
        if( p2 != null && p2.nr > 0 ) {
            sb.append( " - " );
            sb.append( p2.nr );
        }
        return sb.toString();
    } 

    public String toString() {
        return getClassName() + ": " + getObjectName();
    } 

    public DRectangle getBounds() {
        if( p1 != null && p2 != null ) {
          // Arguments go y first: minimum y, minimum x, then the y extent and x extent. For p1 at
          // y=10, x=20 and p2 at y=13, x=16 this gives (10, 16, 3, 4).
          return new DRectangle( Math.min( p1.y, p2.y ),
                               Math.min( p1.x, p2.x ),
                               Math.abs( p1.y - p2.y ),
                               Math.abs( p1.x - p2.x ) );
        } else {
            return new DRectangle( p1.y, p1.x, 0d, 0d );
        }
    }

    public DDimension getSize() {
        DRectangle r = getBounds();
        return new DDimension( r.width, r.height );
    }

    /**
     * Komplexes Pruefen auf sichtbarkeit.
     * @param vp IViewport
     * @return boolean
     */
    public boolean isViewable( IViewport vp) {
        return vp.intersects( getBounds() );
    }

    /**
     * Returns the midpoint when both points are set, otherwise whichever point exists, or null
     * when neither does.
     */
    public DPoint getHashPoint() {
        if( p1 != null && p2 != null ) {
            return DPoint.getMiddle( p1, p2 );
        } else if( p1 != null ) {
            return p1;
        } else if( p2 != null ) {
            return p2;
        } else {  return null; }
    }

    /**
     * Die Zeichenmethode.
     * @param g IGraphics
     * @param pr boolean
     * @param stackDraw boolean
     */
    public void drawObject( IGraphics g, boolean pr, boolean stackDraw ) {
        // Nothing is drawn without p1 or when the bounds miss the viewport. In stack mode both
        // point symbols are drawn before the connection so the link lies on top.
        if( p1 == null || !isVisible() || !isViewable( g.getViewport() ) )    return;
        if( stackDraw ) {
            if( p1 != null )    p1.drawObject( g, KafPlotProperties.isPunktArtVisible, stackDraw );
            if( p2 != null )    p2.drawObject( g, KafPlotProperties.isPunktArtVisible, stackDraw );
        }
        drawForeground( g, pr, stackDraw );
    }

    public void drawBackground( IGraphics g, boolean pr, boolean stackDraw ) {
    }


    /**
     * Zeichnet die Identitaet; bei stackDraw im XOR-Modus.
     */
    public void drawForeground( IGraphics g, boolean pr, boolean stackDraw ) {
        Graphics gr = g.getGraphics();

        // In XOR mode drawing the same shape twice restores the pixels, so a stacked preview can
        // be erased by redrawing it.
        if( stackDraw ) {
            gr.setColor( Color.white );
            gr.setXORMode( Color.magenta );
        } else {
            gr.setPaintMode();
            Color c = KafPlotProperties.mmaColor.getColor( new Integer( 68 ) );
            // Operation 0 draws with the configured colour lightened by 0.4.
            if( getOperation() == 0 )    c = IColor.getLighter( c, 0.4f );    // Inaktive Laws
            gr.setColor( c );
        }

        drawIdentitaet( g, p1, p2, stackDraw );
    }

    /** Voruebergende Punkte fuer getGraphicPoint(...) */
    private final static java.awt.Point gps = new java.awt.Point();

    /** Voruebergende Punkte fuer getGraphicPoint(...) */
    private final static java.awt.Point gpz = new java.awt.Point();


    public void drawInscription( IGraphics g, boolean pr, boolean stackDraw ) {
    }

    private final static int PFL = 7;
    private final static int PFB = 5;

    private void drawIdentitaet( IGraphics g, Punkt p1, Punkt p2, boolean stackDraw ) {

        Graphics gr = g.getGraphics();
        boolean z = false;
        boolean p = false;

        // Point marks take the colour just chosen in drawForeground, so marks and line match.
        Punkt.setForeground( gr.getColor() );
        if( p1 != null && p1.isVisible() ) {
            if( g.contains( p1 ) ) {
                g.getGraphicPoint( p1, gps );
                p1.drawMarkSymbol( g, gps.x, gps.y, KafPlotProperties.isPunktArtVisible, stackDraw );
           }
           // The flag is set for any visible point even when g.contains fails, so the line is
           // still drawn when one end lies outside the area and only its mark is skipped.
           p = true;
       }

       if( p2 != null && p2.isVisible() ) {
            if( g.contains( p2 ) ) {
                g.getGraphicPoint( p2, gpz );
                p2.drawMarkSymbol( g, gpz.x, gpz.y, KafPlotProperties.isPunktArtVisible, stackDraw );
            }
            z = true;
        }

        // Needs both ends and distinct points; identical points would give no direction for the
        // symbol.
        if( p && z && !p1.equals( p2 ) ) {
            if( stackDraw )         g.drawLine( p1, p2, 2 );
            else                    g.drawLine( p1, p2 );

            // Direction of the line in screen terms: map orientation plus view rotation, turned a
            // quarter turn one way for operation 3 and the other way for every other operation.
            double rs = DLine.getOrientation( p1.y, p1.x, p2.y, p2.x );
            rs += g.getRotation();
            rs += (getOperation() == 3)? Math.PI / 2 : -Math.PI / 2;
            // Dreieckeckkoordinaten
            double rc = Math.cos( rs ), rxx = Math.sin( rs );
            // Symbol in der Mitte der Verbindungslinie
            Point pp=g.getGraphicPoint(( p1.y + p2.y)/2d, (p1.x+p2.x)/2d, new java.awt.Point());
            
            // Operation 2 draws a cross of two diagonals around the midpoint. With rs = 0, rc = 1
            // and rxx = 0, p7 = pfb = 7, giving lines from (x-7, y+7) to (x+7, y-7) and from (x-7,
            // y-7) to (x+7, y+7).
            if( getOperation() == 2 ){
                int p7  = (int)Math.rint( PFL * rc + PFL * rxx );
                int pfb = (int)Math.rint( PFL * rc - PFL * rxx );

                g.getGraphics().drawLine( pp.x-p7, pp.y+pfb, pp.x+p7, pp.y-pfb );
                g.getGraphics().drawLine( pp.x-pfb, pp.y-p7, pp.x+pfb, pp.y+p7 );                
            } else {
                // Filled triangle: tip PFL pixels along rs and two base corners PFL back and PFB
                // to each side. With rs = 0 the corners are (x+7, y), (x-7, y+5) and (x-7, y-5).
                int[] px = { pp.x + (int)Math.rint( PFL * rc ),
                             pp.x - (int)Math.rint( PFL * rc + PFB * rxx ),
                             pp.x - (int)Math.rint( PFL * rc - PFB * rxx ) };
                int[] py = { pp.y + (int)Math.rint( PFL * rxx ),
                             pp.y - (int)Math.rint( PFL * rxx - PFB * rc ),
                             pp.y - (int)Math.rint( PFL * rxx + PFB * rc) };
                g.getGraphics().fillPolygon( px, py, px.length );
            }            
        }
    }

}
