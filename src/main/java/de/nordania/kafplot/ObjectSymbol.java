/*
 * Holds a symbol decoration anchored at a point and converts it to and from three forms: a text
 * data line (toDatLine and parseDatLine), a binary record (writeObject and readObject), and a
 * drawing on an IGraphics. Position, decor position, angle and oska come from ObjectDecor. The
 * symbol is looked up by oska when parsing text and by name when reading binary. Angles are held
 * in radians, written as gon in text, and stored unconverted as a float in binary.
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

/**
 Klasse, die ein Symboltbjekt repräsentiert
 */
public final class ObjectSymbol extends ObjectDecor {

// Attribute
	Symbol sym;

// Konstruktor
	public ObjectSymbol() {
		// Starts with no symbol, so drawObject draws nothing until sym is set; parseDatLine and
		// readObject fill the fields in afterwards.
		this(null, 0, 0, 0, 0);
	}

	public ObjectSymbol(Symbol s, int oska, double y, double x, float a) {
		super(oska, y, x, a);
		sym = s;
	}

// Methoden, die ObjektDecor initialisieren
	/**
	 Gib die Daten dieses Objektes als Zeichenkette aus,
	 so wie das Programm KafPlot es speichern würde.
	 */
	public final String toDatLine() {
		StringBuffer sb = new StringBuffer();

		// Beginnzeichen
		sb.append("C!Sym:");

		// Symbol
		sb.append(" ");

		// Oska
		if (getOska() > 0) {
			sb.append(" ");
			sb.append("O=");
			sb.append(IFormat.i04.format(getOska()).toString());
		}

		// Dezimalkoordinaten des Punktes
		if (hasLocation()) {
			sb.append(" ");
			sb.append("Y=");
			sb.append(IFormat.f_1.format(y).toString());
			sb.append(" ");
			sb.append("X=");
			sb.append(IFormat.f_1.format(x).toString());
		}

		// Dekomrationskoordinaten falls vorhanden
		if (hasDecorLocation()) {
			sb.append(" ");
			sb.append("y=");
			sb.append(IFormat.f_1.format(yt).toString());
			sb.append(" ");
			sb.append("x=");
			sb.append(IFormat.f_1.format(xt).toString());
		}

		// Winkel
		sb.append(" ");
		sb.append("W=");
		// Converts radians to gon: an angle of π/2 gives π/2 * 200 / π = 100.
		sb.append(IFormat.f_1.format(getAngle() * 200 / Math.PI).toString());// gon

		return sb.toString();
	}

	/**
	 Erzeuge ein Objekt aus einer einlesten Zeichenkette.
	 */
	public static Object parseDatLine(String s) throws IException {
		ObjectSymbol o = new ObjectSymbol();

		if (s != null) {
			StringTokenizer st = new StringTokenizer(s);
			String col;

			while (st.hasMoreTokens()) {
				col = st.nextToken();

				try {
					// A token without '=' gives index -1, so substring throws and the generic
					// catch below turns that into an IException naming the token.
					int i = col.indexOf('=');
					String var = col.substring(0, i);
					String val = col.substring(i + 1);

					if (var.equalsIgnoreCase("O")) {
						int oska = Integer.parseInt(val);
						o.setOska(oska);

						// Unlike readObject, an unknown oska here aborts parsing instead of
						// falling back to Symbol.UNDEF.
						try {
							o.sym = Symbol.getSymbol(oska);
						} catch (Exception ex) {
							throw new IException(
								"Symbol mit dem Oska " + oska + " nicht vorhanden");
						}
					} else if (var.equals("Y")) {
						o.y = Double.valueOf(val).doubleValue();
					} else if (var.equals("X")) {
						o.x = Double.valueOf(val).doubleValue();
					} else if (var.equals("y")) {
						o.yt = Double.valueOf(val).doubleValue();
					} else if (var.equals("x")) {
						o.xt = Double.valueOf(val).doubleValue();
					} else if (var.equalsIgnoreCase("W")) {
						// Converts gon back to radians: W=100 gives 100 / 200 * π = π/2.
						o.setAngle((float) (Double.valueOf(val).doubleValue() / 200 * Math.PI));
					} else {
						throw new IException("unzulässige Variable: " + var);
					}
				} catch (IException ex) {
					throw ex;
				} catch (Exception ex) {
					throw new IException("unzulässige Zeichen in Zeichenkette: " + col);
				}

			}
		}

		return o;
	}

// Methoden, die ObjektDecor initialisieren
	/**
	 Schreibe den Objekttyp und dann das Objekt
	 in einen DataOutput.
	 */
	public void writeObject(DataOutput out) throws IOException {
		// Type tag for symbol records; readObject starts at the oska, so the caller must consume
		// this byte before dispatching.
		out.writeByte(62);
		out.writeShort(getOska());
		out.writeDouble(y);
		out.writeDouble(x);
		// Flag byte: any non-zero value tells readObject that two decor coordinates follow.
		if (hasDecorLocation()) {
			out.writeByte(8);
			out.writeDouble(yt);
			out.writeDouble(xt);
		} else {
			out.writeByte(0);
		}
		out.writeFloat(getAngle());
		KafPlotIOConstants.writeString(out, (sym != null ? sym.getName() : null));
	}

	/**
	 Lies ein Objekt aus einem DataInput.
	 */
	public static ObjectSymbol readObject(DataInput in) throws IOException {
		ObjectSymbol o = new ObjectSymbol();

		// Oska is carried as a 16-bit short, so only values in the short range come back
		// unchanged.
		o.setOska(in.readShort());
		o.y = in.readDouble();
		o.x = in.readDouble();
		if (in.readByte() != 0) {
			o.yt = in.readDouble();
			o.xt = in.readDouble();
		}
		o.setAngle(in.readFloat());
		try {
			o.sym = Symbol.getSymbol(KafPlotIOConstants.readString(in));
		} catch (IException ex) {
			o.sym = Symbol.UNDEF;
		}

		return o;
	}

// Methoden, die ObjektDecor überschreibt
	private static Point gp = new Point();

	public void drawObject(IGraphics dc, boolean isArtVisible, boolean isNewPainted) {
		// Objects whose anchor lies outside the visible area return before any graphics state is
		// changed.
		if (!dc.contains(y, x))
			return;

		if (sym != null) {
			Graphics g = dc.getGraphics();
			// XOR mode lets a newly painted symbol be erased by drawing it again; otherwise it is
			// painted normally.
			if (isNewPainted)
				dc.setXORMode();
			else
				dc.setPaintMode();

			// gp is a static point shared by all instances and reused as the output buffer for the
			// screen position.
			gp = dc.getGraphicPoint(y, x, gp);
			sym.setForeground(getForeground());
			sym.setBackground(getBackground());
			sym.draw(g, gp.x, gp.y, dc.getRotation() + getAngle(), 0.2, (byte) 2);
		}
	}

}
