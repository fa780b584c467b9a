/*
 * A remark attached to one or two survey points (Punkt) is drawn as a text box beside those points
 * and can be written to a binary stream, a DAT line and message strings. calculatePosition turns
 * the direction from p1 to p2 into a position code. getHashPoint uses that code to shift the
 * anchor point, and drawInscription converts the anchor to screen coordinates before painting
 * through the inherited TextBox. Equality is by identity of the two Punkt references, which lets a
 * Vector of remarks find an existing remark on the same points. The fields p1 and p2 are public
 * and are read directly by the geometry, output and message methods.
 */
package de.nordania.kafplot;

import de.nordania.awt.IGraphics;
import de.nordania.awt.IViewport;
import de.nordania.geom.DDimension;
import de.nordania.geom.DPoint;
import de.nordania.geom.DRectangle;
import de.nordania.kafplot.io.KafPlotIOConstants;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.lang.ErrorMessage;
import de.nordania.text.GeoNumberFormat;
import de.nordania.text.IFormat;

import java.awt.Color;
import java.awt.Graphics;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.StringTokenizer;

public final class Bemerkung
    extends TextBox
    implements PunktContainer, ErrorMessage, Drawable, DatObject
    {
    /**
     * Punktnummer 1 der Bemerkung.
     */
    public Punkt p1;

    /**
     * Punktnummer 2 der Bemerkung.
     */
    public Punkt p2;

    public Bemerkung()
        {
        // Points and text start as null; readObject uses this constructor and fills the fields
        // afterwards.
        this( null, null, null );
        }

    public Bemerkung( Punkt p1 )
        {
        this( p1, null, null );
        }

    public Bemerkung( Punkt p1, Punkt p2 )
        {
        this( p1, p2, null );
        }

    public Bemerkung( Punkt p1, Punkt p2, String text )
        {
        super( text );

        this.p1 = p1;
        this.p2 = p2;
        }

    /**
     * @return immer true
     */
    public boolean isOn()
        {
        return true;
        }

    /**
     * Liefert die Punkte, mit denen die Bemerkung gebildet ist.
     */
    public PunktTable getPunkte()
        {
        PunktTable table = new PunktTable();
        // Only points that are present are added, so a remark without points gives an empty table.
        if ( p1 != null )
            table.put( p1 );
        if ( p2 != null )
            table.put( p2 );
        return table;
        }

    /**
     * Eine Bemerkung ist gleich, wenn ihre Punkte identisch sind.
     */
    public boolean equals( Object o )
        {
        if ( o instanceof Bemerkung )
            {
            Bemerkung bemerkung = (Bemerkung)o;
            // Compares references, not point numbers. Remarks on different Punkt objects with
            // equal numbers are unequal. Two single-point remarks on the same p1 are equal because
            // both p2 are null.
            return bemerkung.p1 == p1 && bemerkung.p2 == p2;
            }
        else
            return false;
        }

    /**
     * Prüft, ob P1 oder P2 der übergebene Punkt ist.
     */
    public boolean contains( Punkt punkt )
        {
        // Identity test; a null argument matches any remark that lacks one of its points.
        return p1 == punkt || p2 == punkt;
        }

    /**
     * Position der Bemerkung berechnen.
     */
    protected void calculatePosition()
        {
        int position;

        // The code -99 matches no case in getHashPoint, so a remark without points gets no offset.
        // A single point always gets 11.
        if ( p1 == null )
            // keine Punkte
            position = -99;
        else if ( p2 == null )
            // nur ein Punkt
            position = 11;
        else
            {
            // Richtung der Verbindung P1-P2 in Grad
            double a = Math.atan2( p2.y - p1.y, p2.x - p1.x );
            // atan2 takes the y difference first and yields -180 to 180 degrees. Each 45-degree
            // sector centred on a multiple of 45 gets one code, and opposite directions share a
            // code. For example, p2 at +45 degrees from p1 gives 11, and the reverse direction at
            // -135 degrees also gives 11.
            a = a * 180. / Math.PI;

            if ( a < -157.5 )
                position = -10;
            else if ( a < -112.5 )
                position = 11;
            else if ( a < -67.5 )
                position = 1;
            else if ( a < -22.5 )
                position = -9;
            else if ( a < 22.5 )
                position = 10;
            else if ( a < 67.5 )
                position = 11;
            else if ( a < 112.5 )
                position = 1;
            else if ( a < 157.5 )
                position = -9;
            else
                position = -10;
            }

        // Stored through the inherited setter; getHashPoint reads it back with getPosition to
        // choose its offset.
        setPosition( position );
        }

    public DPoint getCatchPoint()
        {
        return getHashPoint();
        }

    public DPoint getHashPoint()
        {
        DPoint result = new DPoint();

        // With two points the anchor is their midpoint; otherwise it is p1 itself.
        if ( p2 != null )
            {
            result.y = ( p1.y + p2.y ) / 2;
            result.x = ( p1.x + p2.x ) / 2;
            }
        else
            {
            result.y = p1.y;
            result.x = p1.x;
            }
        // The anchor moves 0.01 on each affected axis. For example, midpoint y=100, x=200 with
        // code 11 becomes y=99.99, x=200.01. A code not listed, such as -99, leaves the point
        // unchanged.
        double corr = 0.01;

        // Punkt je nach Position leicht versetzen
        switch ( getPosition() )
            {
            case -11:
                result.y += corr;
                result.x -= corr;
                break;
            case -10:
                result.y += corr;
                break;
            case -9:
                result.y += corr;
                result.x += corr;
                break;
            case -1:
                result.x -= corr;
                break;
            case 1:
                result.x += corr;
                break;
            case 9:
                result.y -= corr;
                result.x -= corr;
                break;
            case 10:
                result.y -= corr;
                break;
            case 11:
                result.y -= corr;
                result.x += corr;
                break;
            }

        return result;
        }

    /**
     * Bemerkung schreiben
     */
    public void writeObject( DataOutput out ) throws IOException
        {
        // Objektkennung schreiben
        out.writeByte( 0 );

        // Pflicht
        out.writeByte( getPosition() );
        // A missing point is written as number 0, so every record has the same fields. writeByte
        // keeps the low eight bits, which hold every code from -99 to 11, and readByte restores
        // the sign.
        PunktNummer.writeObject( p1 != null ? p1.nr : 0L, out );
        PunktNummer.writeObject( p2 != null ? p2.nr : 0L, out );
        KafPlotIOConstants.writeString( out, getText() );
        }

    /**
     * Bemerkung aus Stream lesen, einschließlich Objektkennung.
     */
    public static Bemerkung readObject( DataInput in )
        throws IOException
        {
        Bemerkung b = new Bemerkung();

            // Objektkennung überlesen
            in.readByte();

            // Pflicht
            b.setPosition( in.readByte() );
            // Both points are always created, so a missing point comes back as a Punkt built from
            // number 0 instead of null. toMessageString and toFileMessage leave such points out by
            // their number.
            b.p1 = new Punkt( PunktNummer.readObject( in ) );
            b.p2 = new Punkt( PunktNummer.readObject( in ) );
            b.setText( KafPlotIOConstants.readString( in ) );

        return b;
        }

    public DRectangle getBounds()
        {
        // A single point gives a zero-size rectangle at p1. Two points give the box they span,
        // with y passed before x as elsewhere in this class.
        if ( p2 == null )
            return new DRectangle( p1.y, p1.x, 0, 0 );
        else
            return new DRectangle(
                Math.min( p1.y, p2.y ),
                Math.min( p1.x, p2.x ),
                Math.abs( p1.y - p2.y ),
                Math.abs( p1.x - p2.x )
                );
        }

    public DDimension getSize()
        {
        DRectangle r = getBounds();
        return new DDimension( r.width, r.height );
        }

    public boolean isVisible()
        {
        return true;
        }

    public boolean isViewable( IViewport viewport )
        {
        // drawInscription uses this test to skip remarks outside the current view.
        return viewport.intersects( getBounds() );
        }

    public void drawObject( IGraphics g, boolean moving, boolean print )
        {
        drawInscription( g, moving, print );
        }

    public void drawBackground( IGraphics g, boolean moving, boolean print )
        {
        }

    public void drawForeground( IGraphics g, boolean moving, boolean print )
        {
        }

    /**
     * Zeichnen der Bemerkung
     */
    public void drawInscription( IGraphics g, boolean moving, boolean print )
        {
        if ( ! isViewable( g.getViewport() ) )
            return;

        // The anchor is converted to screen coordinates on every draw, so the box follows panning
        // and zooming.
        Graphics sg = g.getGraphics();

        // neue Position der Bemerkung für Sichtbereich berechnen
        super.setLocation( g.getGraphicPoint( getCatchPoint() ) );

        // A print-mode draw sets lastMode, so the next call paints in screen colours whatever its
        // flag says. That call then clears lastMode again.
        if ( lastMode )
            print = false;
        lastMode = print;

        // Paint-Modus setzen
        sg.setPaintMode();

        Color fg;
        Color bg;

        fg = KafPlotColor.BEMERKUNG_FG;
        bg = KafPlotColor.BEMERKUNG_BEM_BG;

        Color bemBG;

        // Print mode uses the fixed raised colours. Screen mode takes the configured remark colour
        // and applies the configured alpha when it is below 255; for example, alpha 128 gives a
        // half-transparent box.
        if ( print )
            {
            bemBG = KafPlotColor.BEMERKUNG_RAISED_BG;
            fg = KafPlotColor.BEMERKUNG_RAISED_FG;
            }
        else
            {
            bemBG = KafPlotProperties.bemColor.getColor( new Integer( 1 ) );
            if ( KafPlotProperties.getBemerkungColorAlpha() < 255 )
                {
                bemBG = new Color(
                    bemBG.getRed(),
                    bemBG.getGreen(),
                    bemBG.getBlue(),
                    KafPlotProperties.getBemerkungColorAlpha() );
                }
            }

        bg = bemBG;

        super.setBackground( bg );
        super.setForeground( fg );
        super.paint( sg );
        }

    private boolean lastMode = false;

    public String getLocationAsString()
        {
        StringBuffer sb = new StringBuffer();

        // Gives "1001-1002" for two points, or just "1001" when p2 is null.
        sb.append( p1.nr );
        if ( p2 != null )
            {
            sb.append( "-" );
            sb.append( p2.nr );
            }

        return sb.toString();
        }

    public String toMessageString()
        {
        StringBuffer sb = new StringBuffer();
        if ( p1 != null )
            {
            sb.append( p1.nr );
            }
        // A point numbered 0, as readObject produces for a missing point, is left out.
        if ( p2 != null && p2.nr != 0L )
            {
            sb.append( " - " );
            sb.append( p2.nr );
            }

        sb.append( "     " );

        String text = getText();

        StringTokenizer st = new StringTokenizer( text );

        while ( st.hasMoreTokens() )
            {
            String token = st.nextToken();
            // Tokens are added while the length stays below 50. The first token that would reach
            // 50 is replaced by "...". For example, "1001 - 1002     " is 16 characters; if the
            // text so far is 45 characters, a 5-letter token gives 50 and ends the string.
            if ( sb.length() + token.length() >= 50 )
                {
                // Text abkürzen
                sb.append( "..." );
                break;
                }
            sb.append( token );
            sb.append( " " );
            }

        return sb.toString();
        }

    public String toFileMessage()
        {
        StringBuffer temp = new StringBuffer();

        // Für Text-Messages in den Fehler-Dateien werden alle Punkte
        // ausgedruckt (zwecks Identifizierung bei der Fehlersuche).
        temp.append( GeoNumberFormat.EOL );

        // Each point with a non-zero number is printed in nr14 format on a header line. The text
        // follows with runs of whitespace collapsed to single spaces.
        if ( p1 != null && p1.nr != 0 )
            {
            temp.append( GeoNumberFormat.nr14.format( p1.nr ).toString() );
            temp.append( " " );
            }

        if ( p2 != null && p2.nr != 0 )
            {
            temp.append( GeoNumberFormat.nr14.format( p2.nr ).toString() );
            }

        temp.append( GeoNumberFormat.EOL );

        StringTokenizer st = new StringTokenizer( getText() );
        while ( st.hasMoreTokens() )
            {
            temp.append( st.nextToken() );
            temp.append( " " );
            }

        return temp.toString();
        }

    /**
     * Bemerkung als DAT-Zeile.
     */
    public String toDatLine()
        {
        StringBuffer temp = new StringBuffer();

        // Satzkennung der Bemerkung
        temp.append( "5 " );
        // Together with the space inside "5 ", this puts two spaces before the first number.
        temp.append( " " );
        // buildKatNr combines pnrModus with either getNr() or the raw nr field, depending on
        // writeUmnum.
        temp.append(
            IFormat.i14.format(
                p1.buildKatNr(
                    KafkaIOProperties.pnrModus,
                    ( KafkaIOProperties.writeUmnum
                        ? p1.getNr() : p1.nr ) ) ) );

        temp.append( " " );
        // A missing second point is written as 14 spaces in place of the formatted number.
        temp.append(
            p2 != null
                ? IFormat.i14.format(
                    p2.buildKatNr(
                        KafkaIOProperties.pnrModus,
                        ( KafkaIOProperties.writeUmnum
                            ? p2.getNr() : p2.nr ) ) )
                : "              " );

        temp.append( " " );

        // Text in der Bemerkung kann auch sehr lang sein ...
        StringTokenizer st = new StringTokenizer( getText() );
        // StringTokenizer splits on spaces, tabs and line breaks. Multi-line text, such as the
        // separators BemerkungTable inserts when merging, therefore ends up on this single DAT
        // line.
        while ( st.hasMoreTokens() )
            {
            temp.append( st.nextToken() );
            temp.append( " " );
            }

        return temp.toString();
        }

    public String toDialogMessage()
        {
        return toMessageString();
        }

    public String toString()
        {
        StringBuffer temp = new StringBuffer();
        temp.append( getClass().getName() );
        temp.append( ": " );
        if ( p1 != null )
            temp.append( " P1=" + p1.nr );
        if ( p2 != null )
            temp.append( " P2=" + p2.nr );
        // The text is appended directly after the point numbers, without a separator.
        if ( getText() != null )
            temp.append( getText() );
        return temp.toString();
        }
    }
