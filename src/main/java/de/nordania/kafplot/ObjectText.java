/*
 * Holds a text decoration anchored at a point and converts it to a text data line, a pair of
 * Geograf output lines, a binary record and a drawing. In the text data line, the text is the
 * first token, encoded so it stays one token, followed by key=value pairs; parseDatLine reverses
 * this. The binary record has the same layout as the symbol record except for the type tag and the
 * trailing string, which here is the text itself. Drawing uses the TextArt held in ta, which every
 * constructor sets to the shared TA.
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

/**
 Klasse, die ein Textobjekt repräsentiert.
 */
public final class ObjectText extends ObjectDecor {

// Attribute
	private static final TextArt TA = TextArt.create(2);
	private String text;
	private TextArt ta;
	private byte position;
	private float scale;
	private float width;

// Konstruktor
	public ObjectText() {
		// Creates empty text at the origin; parseDatLine and readObject fill the fields in
		// afterwards.
		this(null, 0, 0, 0, 0);
	}

	public ObjectText(String text, int oska, double y, double x, float angel) {
		super(oska, y, x, angel);
		ta = TA;
		this.text = text;
	}

	/**
	 Objekt zur Geografdarstellung.
	 */
	public ObjectText(
		String text,
		int oska,
		double y,
		double x,
		float angel,
		byte position,
		float scale,
		float width) {
		super(oska, y, x, angel);
		ta = TA;
		this.text = text;
		// position, scale and width are set only by this constructor; the other constructors leave
		// them at zero.
		this.position = position;
		this.scale = scale;
		this.width = width;
	}

// Methoden für Attribute
	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public String toString() {
		return "OT: " + text;
	}

	/*
	TE1: 1,        9940, 41419.99, 440319.37, 42169.37, 440969.37, 200.0000, 0, 12, 0.0000000, 2, 0.0000, 0.3000, 0.4000
	TE2: 0,        9930, 41514.37, 440430.00, 43214.37, 441080.00, 199.8400, 0, 13, 0.0000000, 2, 0.0000, 0.0000, 0.0000
	TE3: 0,        9931, 41576.61, 440536.71, 43276.61, 441186.71, 199.8500, 0, 14, 0.0000000, 2, 0.0000, 0.3000, 0.4000
	TE100: ,       9940, 22815.3766, 1478710.1459,  22846.3766, 1479335.1459, 219.6933, 0, 0, 1,  0, 0.0000,   1.5000,      0.0000,    0.8000            
	*/

	public final String toGeografOutLine(int z) {
		StringBuffer sb = new StringBuffer();
		sb.append("TA");
		sb.append(z);
		sb.append(": ");
		// The first line carries the text as converted by GGIOProperties.getDosString; both lines
		// use z so they can be paired.
		sb.append(GGIOProperties.getDosString(text));
		sb.append("\n");
		sb.append("TE");
		sb.append(z);
		sb.append(": ,");
		sb.append(getOska());
		sb.append(",");
		// The first coordinate pair is the decor position when one exists, otherwise the anchor,
		// so without a decor position both pairs repeat the anchor.
		sb.append(IFormat.f_3.format(hasDecorLocation() ? yt : y).toString());
		sb.append(",");
		sb.append(IFormat.f_3.format(hasDecorLocation() ? xt : x).toString());
		sb.append(",");
		sb.append(IFormat.f_3.format(y).toString());
		sb.append(",");
		sb.append(IFormat.f_3.format(x).toString());
		sb.append(",");
		sb.append(IFormat.f_1.format(getAngle() * 200.0 / Math.PI).toString()); // gon
		// The remaining fields are written as fixed values; nothing in this object feeds them.
		sb.append(",0,0,1,0,0.0000,0,0.0000,0.0000,0.000000");

		return sb.toString();
	}

	/**
	 Gib die Daten dieses Objektes als Zeichenkette aus,
	 so wie das Programm KafPlot es speichern würde.
	 */
	public final String toDatLine() {
		StringBuffer sb = new StringBuffer();

		// Beginnzeichen
		sb.append("C!Txt:");

		// Symbol
		sb.append(" ");

		// Geometrie
		if (text != null) {
			// Spaces become '_' and line breaks become '\' so the text stays one whitespace-free
			// token; parseDatLine maps these back, so an underscore or backslash already in the
			// text reads back as a space or line break.
			sb.append(text.replace(' ', '_').replace('\n', '\\'));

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
			sb.append(IFormat.f_1.format(getAngle() * 200.0 / Math.PI).toString());// gon
		}

		return sb.toString();
	}

	/**
	 Erzeuge ein Objekt aus einer einlesten Zeichenkette.
	 */
	public static Object parseDatLine(String s) throws IException {
		ObjectText o = new ObjectText();

		if (s != null) {
			StringTokenizer st = new StringTokenizer(s);
			String col;

			if (st.hasMoreTokens()) {
				col = st.nextToken();
				// The first token is always taken as the text, so a line whose first token is a
				// key=value pair is rejected here rather than read as text.
				if (col.indexOf('=') > -1)
					throw new IException("unzulässiges Zeichen: '=' in der Zeichenkette: " + col);

				o.setText(col.replace('_', ' ').replace('\\', '\n'));
			}

			int i = -1;
			String var = null;
			String val = null;
			while (st.hasMoreTokens()) {
				col = st.nextToken();

				try {
					// A token without '=' makes substring(0, -1) throw, which is reported as an
					// IException naming the token.
					i = col.indexOf('=');
					var = col.substring(0, i);
					val = col.substring(i + 1);
				} catch (Exception ex) {
					throw new IException("unzulässige Zeichen in Zeichenkette: " + col);
				}

				try {
					// Only NumberFormatException is caught below; an unknown key throws its own
					// IException, which passes through unchanged.
					if (var.equalsIgnoreCase("O")) {
						o.setOska(Integer.parseInt(val));
					} else if (var.equals("Y")) {
						o.y = Double.valueOf(val).doubleValue();
					} else if (var.equals("X")) {
						o.x = Double.valueOf(val).doubleValue();
					} else if (var.equals("y")) {
						o.yt = Double.valueOf(val).doubleValue();
					} else if (var.equals("x")) {
						o.xt = Double.valueOf(val).doubleValue();
					} else if (var.equalsIgnoreCase("W")) {
						// W is in gon: W=50 gives 50 / 200 * π = π/4 radians.
						o.setAngle((float) (Double.valueOf(val).doubleValue() / 200 * Math.PI));
					} else {
						throw new IException("unzulässige Variable: " + var);
					}
				} catch (NumberFormatException ex) {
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
		// Type tag for text records; readObject starts at the oska, so the caller must consume
		// this byte first.
		out.writeByte(61);
		out.writeShort(getOska());
		out.writeDouble(y);
		out.writeDouble(x);
		if (hasDecorLocation()) {
			out.writeByte(8);
			out.writeDouble(yt);
			out.writeDouble(xt);
		} else {
			out.writeByte(0);
		}
		out.writeFloat(getAngle());
		KafPlotIOConstants.writeString(out, text);
	}

	/**
	 Lies ein Objekt aus einem DataInput.
	 */
	public static ObjectText readObject(DataInput in) throws IOException {
		ObjectText o = new ObjectText();
		o.setOska(in.readShort());
		o.y = in.readDouble();
		o.x = in.readDouble();
		if (in.readByte() != 0) {
			o.yt = in.readDouble();
			o.xt = in.readDouble();
		}
		o.setAngle(in.readFloat());
		// The text is read last, matching its position in writeObject.
		o.text = KafPlotIOConstants.readString(in);

		return o;
	}

// Methoden, die ObjektDecor initialisieren
	private static Point gp = new Point();

	public void drawObject(IGraphics dc, boolean isArtVisible, boolean isNewPainted) {
		// Skips objects whose anchor lies outside the visible area.
		if (!dc.contains(y, x))
			return;

		Graphics g = dc.getGraphics();
		// The colour comes from the foreground; XOR mode below is chosen for newly painted objects
		// and paint mode otherwise.
		g.setColor(getForeground());

		if (isNewPainted)
			dc.setXORMode();
		else
			dc.setPaintMode();

		// The anchor is mapped into the shared static gp point, and the text is drawn at scale 1.0
		// with the view rotation added to the object angle.
		TextSymbol.paint(
			g,
			text,
			dc.getGraphicPoint(y, x, gp),
			ta,
			Text.CENTER_UL,
			Text.RAHMEN_OHNE,
			getAngle() + dc.getRotation(),
			1.0);
	}
}
