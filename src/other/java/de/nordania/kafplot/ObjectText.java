/*
 * Holds a text anchored at y,x, with an optional second location yt,xt and an angle, and converts
 * it to a numbered TA/TE line pair, to and from a "C!Txt:" token line, and to and from a binary
 * record. The binary record mirrors ObjectSymbol's layout under tag 61 and ends with the text.
 * Angles are radians in memory and gon in the text forms. Drawing goes through TextSymbol with the
 * shared TextArt TA.
 */
package de.nordania.kafplot;

import de.nordania.awt.IException;
import de.nordania.awt.IGraphics;
import de.nordania.kafplot.io.KafPlotIOConstants;
import de.nordania.kafplot.io.gg.GGIOProperties;
import de.nordania.text.IFormat;

import java.awt.Graphics;
import java.awt.Point;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.StringTokenizer;

public final class ObjectText extends ObjectDecor {

    /**
     * Every instance starts with this TextArt, and this class never assigns ta anything else.
     */
    private static final TextArt TA = new TextArt( 2 );

    private String text;

    private TextArt ta;

    public ObjectText() {
        this( null, 0, 0.0, 0.0, 0.0 );
    }

    public ObjectText(String text, int oska, double y, double x, double a) {
        super( oska, y, x, a );
        ta = TA;
        this.text = text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public String toString() {
        return "OT: " + text;
    }


    /**
     * The TA line holds the text after GGIOProperties.getDosString. The TE line gives yt,xt when a
     * decor location exists, otherwise y,x, and then the anchor y,x, so without a decor location
     * y,x appears twice. The trailing fields are fixed literals.
     */
    public final String toGeografOutLine(int num) {
        StringBuffer sb = new StringBuffer();
        sb.append( "TA" ).append( num ).append( ": " ).append( GGIOProperties.getDosString( text ) ).append( "\n" );
        sb.append( "TE" ).append( num )
            .append( ": " )
            .append( "," ).append( getOska() )
            .append( "," ).append( IFormat.f_3.format( hasDecorLocation() ? yt : y ).toString() )
            .append( "," ).append( IFormat.f_3.format( hasDecorLocation() ? xt : x ).toString() )
            .append( "," ).append( IFormat.f_3.format( y ).toString() ).append( "," ).append( IFormat.f_3.format( x ).toString() )
            .append( "," ).append( IFormat.f_1.format( getAngle() * 200.0 / Math.PI ).toString() )
            .append( "," ).append( "0,0,1,0,0.0000,0,0.0000,0.0000,0.000000" );
        return sb.toString();
    }


    public final String toDatLine() {
        StringBuffer sb = new StringBuffer();
        sb.append( "C!Txt:" ).append( " " );
        // With null text the line holds only the prefix, so oska, location and angle are not
        // written.
        if (text != null) {
            // parseDatLine turns every '_' back into a space and every '\' back into a newline.
            sb.append( text.replace( ' ', '_' ).replace( '\n', '\\' ) );
            if (getOska() > 0) sb.append( " " ).append( "O=" ).append( IFormat.i04.format( getOska() ).toString() );
            if (hasLocation()) sb.append( " " ).append( "Y=" ).append( IFormat.f_1.format( y ).toString() ).append( " " ).append( "X=" ).append( IFormat.f_1.format( x ).toString() );
            if (hasDecorLocation()) sb.append( " " ).append( "y=" ).append( IFormat.f_1.format( yt ).toString() ).append( " " ).append( "x=" ).append( IFormat.f_1.format( xt ).toString() );
            sb.append( " " ).append( "W=" ).append( IFormat.f_1.format( getAngle() * 200.0 / Math.PI ).toString() );
        }
        return sb.toString();
    }

    /**
     * Expects any "C!Txt:" prefix already removed. For example, "Hallo_Welt O=12 W=100" gives text
     * "Hallo Welt", oska 12 and angle π/2.
     */
    public static Object parseDatLine(String s)
        throws IException {
        ObjectText ot = new ObjectText();
        if ( s != null ) {
            StringTokenizer st = new StringTokenizer( s );
            // the first token is the text itself, blanks encoded as '_' and line breaks as '\'
            if (st.hasMoreTokens()) {
                String t = st.nextToken();
                // A line that starts straight away with attributes is refused instead of being
                // read as text.
                if (t.indexOf( '=' ) > -1) {
                    throw new IException( "unzul\u00e4ssiges Zeichen: '=' in der Zeichenkette: " + t );
                }
                ot.setText( t.replace( '_', ' ' ).replace( '\\', '\n' ) );
            }
            while ( st.hasMoreTokens() ) {
                String t = st.nextToken();
                String name = null, value = null;
                try {
                    // Without '=', p is -1 and substring throws; this is caught apart from value
                    // parsing so both failures report the token.
                    int p = t.indexOf( '=' );
                    name = t.substring( 0, p );
                    value = t.substring( p + 1 );
                } catch (Exception ex) {
                    throw new IException( "unzul\u00e4ssige Zeichen in Zeichenkette: " + t );
                }

                try {
                    if (name.equalsIgnoreCase( "O" )) ot.setOska( Integer.parseInt( value ) );
                    else if (name.equals( "Y" )) ot.y = Double.valueOf( value ).doubleValue();
                    else if (name.equals( "X" )) ot.x = Double.valueOf( value ).doubleValue();
                    else if (name.equals( "y" )) ot.yt = Double.valueOf( value ).doubleValue();
                    else if (name.equals( "x" )) ot.xt = Double.valueOf( value ).doubleValue();
                    else if (name.equalsIgnoreCase( "W" )) {
                        ot.setAngle( Double.valueOf( value ).doubleValue() / 200.0 * Math.PI );
                    } else
                        throw new IException( "unzul\u00e4ssige Variable: " + name );
                } catch (NumberFormatException nf) {
                    throw new IException( "unzul\u00e4ssige Zeichen in Zeichenkette: " + t );
                }
            }
        }
        return ot;
    }

    public void writeObject(DataOutput out)
        throws IOException {
        // Tag 61 marks text, against 62 in ObjectSymbol; readObject starts after the tag.
        out.writeByte( 61 );
        out.writeShort( getOska() );
        out.writeDouble( y );
        out.writeDouble( x );
        if (hasDecorLocation()) {
            out.writeByte( 8 );
            out.writeDouble( yt );
            out.writeDouble( xt );
        } else {
            out.writeByte( 0 );
        }
        out.writeFloat( (float)getAngle() );

        KafPlotIOConstants.writeString( out, text );
    }

    public static ObjectText readObject(DataInput in)
        throws IOException {
        ObjectText ot = new ObjectText();
        ot.setOska( in.readShort() );
        ot.y = in.readDouble();
        ot.x = in.readDouble();
        // Any non-zero flag byte means yt,xt follow.
        if (in.readByte() != 0) {
            ot.yt = in.readDouble();
            ot.xt = in.readDouble();
        }
        // The stored float widens back to double, so precision lost on writing stays lost.
        ot.setAngle( in.readFloat() );

        ot.text = KafPlotIOConstants.readString( in );

        return ot;
    }


    /**
     * One scratch point for all instances, shared by every drawObject call.
     */
    private static Point gp = new Point();

    public void drawObject(IGraphics ig, boolean sel, boolean xor) {
        if (!ig.contains( y, x )) return;
        Graphics g = ig.getGraphics();
        // Only the foreground colour is applied; the background is not used here.
        g.setColor( getForeground() );
        if (xor)
            ig.setXORMode();
        else
            ig.setPaintMode();
        // The screen position is written into the shared gp, and the rotation is the object angle
        // plus the view rotation.
        TextSymbol.paint( g, text, ig.getGraphicPoint( y, x, gp ), ta, 0, 0, getAngle() + ig.getRotation(), 1.0 );
    }

}
