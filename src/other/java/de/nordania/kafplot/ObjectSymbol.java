/*
 * Places a Symbol at the point y,x, with an optional second location yt,xt and an angle, and
 * converts it between a "C!Sym:" text line, a binary record and screen drawing. The text form
 * finds the symbol by its oska, while the binary form finds it by symbol name. Angles are held in
 * radians and written as gon in text and as a float in binary.
 */
package de.nordania.kafplot;

import de.nordania.awt.IException;
import de.nordania.awt.IGraphics;
import de.nordania.kafplot.io.KafPlotIOConstants;
import de.nordania.text.IFormat;

import java.awt.Graphics;
import java.awt.Point;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.StringTokenizer;

public final class ObjectSymbol extends ObjectDecor {

    /**
     * May be null; drawObject then draws nothing and writeObject passes a null name.
     */
    Symbol sym;

    public ObjectSymbol() {
	this( null, 0, 0.0, 0.0, 0.0 );
    }

    public ObjectSymbol(Symbol sym, int oska, double y, double x, double a) {
	super( oska, y, x, a );
	this.sym = sym;
    }


    public final String toDatLine() {
	StringBuffer sb = new StringBuffer();
	sb.append( "C!Sym:" ).append( " " );
	// Oska is written only when positive.
	if (getOska() > 0) sb.append( " " ).append( "O=" ).append( IFormat.i04.format( getOska() ).toString() );
	if (hasLocation()) sb.append( " " ).append( "Y=" ).append( IFormat.f_1.format( y ).toString() ).append( " " ).append( "X=" ).append( IFormat.f_1.format( x ).toString() );
	if (hasDecorLocation()) sb.append( " " ).append( "y=" ).append( IFormat.f_1.format( yt ).toString() ).append( " " ).append( "x=" ).append( IFormat.f_1.format( xt ).toString() );
	// angle is kept in radians and written in gon
	sb.append( " " ).append( "W=" ).append( IFormat.f_1.format( getAngle() * 200.0 / Math.PI ).toString() );

	return sb.toString();
    }

    /**
     * Expects only name=value tokens, so any "C!Sym:" prefix must already be gone. Y, X, y and x
     * are case-sensitive; O and W are not.
     */
    public static Object parseDatLine(String s)
	throws IException {
	ObjectSymbol sym = new ObjectSymbol();
	if ( s != null ) {
	    StringTokenizer st = new StringTokenizer( s );
	    while ( st.hasMoreTokens() ) {
		String t = st.nextToken();
		try {
		    int ind = t.indexOf( '=' );
		    String name = t.substring( 0, ind );
		    String value = t.substring( ind + 1 );
		    if (name.equalsIgnoreCase( "O" )) {
			int oska = Integer.parseInt( value );
			sym.setOska( oska );

			// An unknown oska becomes an IException naming it, which the outer catch rethrows
			// unchanged.
			try {
			    sym.sym = Symbol.getSymbol( oska );
			} catch (Exception ex) {
			    throw new IException( "Symbol mit dem Oska " + oska + " nicht vorhanden" );
			}
		    } else
			if (name.equals( "Y" ))
			    sym.y = Double.valueOf( value ).doubleValue();
			else
			    if (name.equals( "X" ))
				sym.x = Double.valueOf( value ).doubleValue();
			    else
				if (name.equals( "y" ))
				    sym.yt = Double.valueOf( value ).doubleValue();
				else
				    if (name.equals( "x" ))
					sym.xt = Double.valueOf( value ).doubleValue();
				    else
					if (name.equalsIgnoreCase( "W" )) {
					    // Gon to radians, so W=100 gives 100 / 200 · π = π/2.
					    sym.setAngle( Double.valueOf( value ).doubleValue() / 200.0 * Math.PI );
					} else
					    throw new IException( "unzul\u00e4ssige Variable: " + name );
		} catch (IException ie) {
		    throw ie;
		} catch (Exception ex) {
		    // A token without '=' makes indexOf return -1 and substring throw, which ends up here.
		    throw new IException( "unzul\u00e4ssige Zeichen in Zeichenkette: " + t );
		}
	    }
	}
	return sym;
    }

    public void writeObject(DataOutput out)
	throws IOException {
	// Tag 62 marks a symbol record; readObject starts after the tag, so the caller must read it.
	out.writeByte( 62 );
	out.writeShort( getOska() );
	out.writeDouble( y );
	out.writeDouble( x );
	if (hasDecorLocation()) {
	    // readObject treats any non-zero flag byte as "yt,xt follow".
	    out.writeByte( 8 );
	    out.writeDouble( yt );
	    out.writeDouble( xt );
	} else {
	    out.writeByte( 0 );
	}
	// Narrowed to float, so a binary round trip keeps less angle precision than the double in
	// memory.
	out.writeFloat( (float)getAngle() );

	KafPlotIOConstants.writeString( out, (sym != null ? sym.getName() : null) );
    }

    public static ObjectSymbol readObject(DataInput in)
	throws IOException {
	ObjectSymbol sym = new ObjectSymbol();
	sym.setOska( in.readShort() );
	sym.y = in.readDouble();
	sym.x = in.readDouble();
	if (in.readByte() != 0) {
	    sym.yt = in.readDouble();
	    sym.xt = in.readDouble();
	}
	sym.setAngle( in.readFloat() );

	String s = KafPlotIOConstants.readString( in );
	try {
	    // An unknown name falls back to Symbol.UNDEF instead of failing the read.
	    sym.sym = Symbol.getSymbol( s );
	} catch (IException ex) {
	    sym.sym = Symbol.UNDEF;
	}
	return sym;
    }


    /**
     * One scratch point for all instances, so concurrent draws would overwrite each other's
     * position.
     */
    private static Point gp = new Point();

    public void drawObject(IGraphics ig, boolean sel, boolean xor) {

	if (!ig.contains( y, x )) return;

	if (sym != null) {
	    Graphics g = ig.getGraphics();

	    if (xor)
		ig.setXORMode();
	    else
		ig.setPaintMode();
	    gp = ig.getGraphicPoint( y, x, gp );
	    // The colours are set statically on Symbol, so they stay in effect after this call.
	    Symbol.setForeground( getForeground() );
	    Symbol.setBackground( getBackground() );
	    // The view rotation is added to the object's own angle.
	    sym.draw( g, gp.x, gp.y, ig.getRotation() + getAngle(), 0.2, (byte) 2 );
	}
    }

}
