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

/**
 * This class represents a "Bemerkung". A Bemerkung has two points and a text.
 */
public final class Bemerkung
		extends TextBox
		implements PunktContainer, ErrorMessage, Drawable, DatObject {
	/**
	 * The first point. If the second point == null, the Bemerkung is related to this point alone.
	 */
	public Punkt p1;

	/** The second point of the bemerkung. This is optional */
	public Punkt p2;

	/** creates a new empty Bemerkung. */
	public Bemerkung() {
		this(null, null, null);
	}


	/** creates a new Bemerkung with one point. */
	public Bemerkung(Punkt p) {
		this(p, null, null);
	}


	/** creates a new Bemerkung with two points. */
	public Bemerkung(Punkt p1, Punkt p2) {
		this(p1, p2, null);
	}


	/** creates a new Bemerkung with two points and the text. */
	public Bemerkung(Punkt p1, Punkt p2, String text) {
		super(text);
		this.p1 = p1;
		this.p2 = p2;
	}


	/**
	 * returns always true, because a Bemerkung can be only one or two points and it ist not possible to swich off one
	 * of this points.
	 */
	public boolean isOn() {
		return true;
	}


	/** returns a PunktTable whith the two points of the bemerkung. */
	public PunktTable getPunkte() {
		PunktTable list = new PunktTable();
		if (p1 != null) {
			list.put(p1);
		}
		if (p2 != null) {
			list.put(p2);
		}
		return list;
	}


	/**
	 * returns true if the argument object is a Bemerkung with the same two points as this Bemerkung; else returns
	 * false.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof Bemerkung) {
			Bemerkung bemerkung = (Bemerkung) obj;
			return (bemerkung.p1 == p1) && (bemerkung.p2 == p2);
		}
		return false;
	}


	/**
	 * Returns true, if the Point p is one of the points of this Bemerkung; else returns false.
	 */
	public boolean contains(Punkt p) {
		return (p1 == p) || (p2 == p);
	}


	/**
	 * ermittelt die Position des Textes aus den Koordinaten der zugeordneten Punkte.
	 *
	 * @see TextBox#calculatePosition()
	 */
	protected void calculatePosition() {
		int pos;
		if (p1 == null) {
			// Without a first point the position cannot be derived; -99 is outside the codes
			// handled in getHashPoint, so no offset is applied.
			pos = -99;
		} else if (p2 == null) {
			pos = 11;
		} else {
			// Direction from p1 to p2 in degrees, range -180 to 180; each 45-degree sector picks a
			// text position code, and opposite sectors share a code so the label does not depend
			// on point order.
			double angle = Math.atan2(p2.y - p1.y, p2.x - p1.x) * 180.0 / Math.PI;
			if (angle < -157.5) {
				pos = -10;
			} else if (angle < -112.5) {
				pos = 11;
			} else if (angle < -67.5) {
				pos = 1;
			} else if (angle < -22.5) {
				pos = -9;
			} else if (angle < 22.5) {
				pos = 10;
			} else if (angle < 67.5) {
				pos = 11;
			} else if (angle < 112.5) {
				pos = 1;
			} else if (angle < 157.5) {
				pos = -9;
			} else {
				pos = -10;
			}
		}
		setPosition(pos);
	}


	public DPoint getCatchPoint() {
		return getHashPoint();
	}


	public DPoint getHashPoint() {
		DPoint p = new DPoint();
		// Requires p1 to be set; with two points the anchor is their midpoint, e.g. (0,0) and
		// (4,2) give (2,1).
		if (p2 != null) {
			p.y = (p1.y + p2.y) / 2.0;
			p.x = (p1.x + p2.x) / 2.0;
		} else {
			p.y = p1.y;
			p.x = p1.x;
		}
		// The anchor is nudged by 0.01 coordinate units toward the side given by the position
		// code, so the text sits beside the point rather than on it.
		double delta = 1.0 / 100.0;
		switch (getPosition()) {
			case -11:
				p.y += delta;
				p.x -= delta;
				break;
			case -10:
				p.y += delta;
				break;
			case -9:
				p.y += delta;
				p.x += delta;
				break;
			case -1:
				p.x -= delta;
				break;
			case 1:
				p.x += delta;
				break;
			case 9:
				p.y -= delta;
				p.x -= delta;
				break;
			case 10:
				p.y -= delta;
				break;
			case 11:
				p.y -= delta;
				p.x += delta;
				break;
			default:
		}
		return p;
	}


	/**
	 * Dieses Objekt schreibt seine Daten in einen Stream.
	 */
	public void writeObject(DataOutput dos)
			throws IOException {
		// let a free byte
		dos.writeByte(0);
		// write the Position of the text
		dos.writeByte(getPosition());
		// write the Point-Numbers
		PunktNummer.writeObject((p1 != null) ? p1.nr : 0L, dos);
		// A missing second point is written as number 0, which readObject turns back into a Punkt
		// with number 0, not null; toMessageString and toFileMessage therefore also test nr != 0.
		PunktNummer.writeObject((p2 != null) ? p2.nr : 0L, dos);
		// write the bemerkung
		KafPlotIOConstants.writeString(dos, getText());
	}


	/**
	 * Diese statische Methode erzeugt ein Bemerkungsobjekt aus einem Datastream.
	 */
	public static Bemerkung readObject(DataInput dis)
			throws IOException {
		// The read order must match writeObject exactly: spare byte, position, two point numbers,
		// text.
		Bemerkung b = new Bemerkung();
		// read the free byte
		dis.readByte();
		// Read the Position of the text
		b.setPosition(dis.readByte());
		// read the Punktnummern
		b.p1 = new Punkt(PunktNummer.readObject(dis));
		// The points are fresh Punkt objects carrying only numbers, so coordinates and identity
		// must be resolved elsewhere before bounds or equals are meaningful.
		b.p2 = new Punkt(PunktNummer.readObject(dis));
		// Read the Bemerkung
		b.setText(KafPlotIOConstants.readString(dis));
		// returns the Bemerkung
		return b;
	}


	/**
	 * Returns the bounds of this Object.
	 */
	public DRectangle getBounds() {
		if (p2 == null) {
			// Requires p1; a single-point Bemerkung has zero-sized bounds at that point.
			return new DRectangle(p1.y, p1.x, 0.0, 0.0);
		} else {
			return new DRectangle(
					Math.min(p1.y, p2.y),
					Math.min(p1.x, p2.x),
					Math.abs(p1.y - p2.y),
					Math.abs(p1.x - p2.x));
		}
	}


	/**
	 * Returns the size of the Bemerkung, it is the size of the smalest Rectangle that ontaines this Object.
	 */
	public DDimension getSize() {
		DRectangle r = getBounds();
		return new DDimension(r.width, r.height);
	}


	/**
	 * Returns true always.
	 */
	public boolean isVisible() {
		return true;
	}


	/**
	 * Returns true wenn the viewport.intersects(bounds of the object); else returns false.
	 */
	public boolean isViewable(IViewport viewport) {
		return viewport.intersects(getBounds());
	}


	/**
	 * Draws this object onto the Graphics g.
	 */
	public void drawObject(IGraphics g, boolean xor_mode, boolean oldXOR) {
		drawInscription(g, oldXOR, xor_mode);
	}


	/**
	 * Draws the Background of this object. This method is needed for drawing big labels in the background, when the
	 * symbols are in the foreground.
	 */
	public void drawBackground(IGraphics g, boolean xor_mode, boolean oldXOR) {
		// does nothing, because a bemerkung have not a background
	}


	/**
	 * Draws the Foreground of this object. The foreground is like drawDrawable(), withou Markers and Background. This
	 * method is needed for drawing big labels in the background, when the symbols are in the foreground.
	 */
	public void drawForeground(IGraphics g, boolean xor_mode, boolean oldXOR) {
		// does nothing, because a bemerkung have not a foreground
	}


	/**
	 * Puffer, der speichert, ob die Bemerkung zuletzt hervorgehoben gezeichnet wurde
	 */
	private boolean lastMode = false;


	/**
	 * Draws the Inscription (the text) of this object, if it lies in the viewport.
	 */
	public void drawInscription(IGraphics g, boolean xor_mode, boolean oldXOR) {
		if (!isViewable(g.getViewport())) {
			return;
		}
		Graphics myg = g.getGraphics();
		super.setLocation(g.getGraphicPoint(getCatchPoint()));
		// nach einer hervorgehobenen Zeichnung wird wieder normal gezeichnet
		if (lastMode) {
			xor_mode = false;
		}
		lastMode = xor_mode;
		myg.setPaintMode();

		Color fg = KafPlotColor.BEMERKUNG_FG;
		Color bg = KafPlotColor.BEMERKUNG_BEM_BG;

		if (xor_mode) {
			bg = KafPlotColor.BEMERKUNG_RAISED_BG;
			fg = KafPlotColor.BEMERKUNG_RAISED_FG;
		} else {
			bg = KafPlotProperties.bemColor.getColor(new Integer(1));
			// Alpha below 255 rebuilds the configured colour with transparency; the fg default is
			// kept in both branches except when highlighted.
			if (KafPlotProperties.getBemerkungColorAlpha() < 255) {
				bg = new Color(
						bg.getRed(),
						bg.getGreen(),
						bg.getBlue(),
						KafPlotProperties.getBemerkungColorAlpha());
			}
		}

		setBackground(bg);
		setForeground(fg);

		paint(myg);
	} // drawInscription

	public String getLocationAsString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(p1.nr);
		if (p2 != null) {
			buffer.append("-");
			buffer.append(p2.nr);
		}
		return buffer.toString();
	}


	public String toMessageString() {
		StringBuffer buf = new StringBuffer();
		if (p1 != null) {
			buf.append(p1.nr);
		}
		if ((p2 != null) && (p2.nr != 0)) {
			buf.append(" - ");
			buf.append(p2.nr);
		}
		buf.append("     ");
		StringTokenizer btok = new StringTokenizer(getText());
		while (btok.hasMoreTokens()) {
			String t = btok.nextToken();
			// Words are appended until the line would reach 50 characters, then "..." marks the
			// cut; the point numbers count toward that limit.
			if ((buf.length() + t.length()) >= 50) {
				buf.append("...");
				break;
			}
			buf.append(t);
			buf.append(" ");
		}
		return buf.toString();
	} // toMessageString

	public String toFileMessage() {
		StringBuffer buf = new StringBuffer();
		buf.append(GeoNumberFormat.EOL);
		if ((p1 != null) && (p1.nr != 0)) {
			buf.append(GeoNumberFormat.nr14.format(p1.nr).toString());
			buf.append(" ");
		}
		if ((p2 != null) && (p2.nr != 0)) {
			buf.append(GeoNumberFormat.nr14.format(p2.nr).toString());
		}
		buf.append(GeoNumberFormat.EOL);
		StringTokenizer btok = new StringTokenizer(getText());
		while (btok.hasMoreTokens()) {
			buf.append(btok.nextToken());
			buf.append(" ");
		}
		return buf.toString();
	} // toFileMessage

	/** Erzeugen einer Bemerkungszeile. */
	public String toDatLine() {
		StringBuffer buf = new StringBuffer();
		buf.append("5 ");
		buf.append(" ");
		// Requires p1; whether the renumbered or the original number is written follows
		// KafkaIOProperties.writeUmnum.
		buf.append(IFormat.i14.format(p1.buildKatNr(KafkaIOProperties.pnrModus,
				KafkaIOProperties.writeUmnum ? p1.getNr() : p1.nr)));
		// build Kat-NR
		buf.append(" ");
		// Without a second point, 14 spaces keep the text column aligned with the 14-wide number
		// field.
		buf.append((p2 != null) ? IFormat.i14.format(p2.buildKatNr(KafkaIOProperties.pnrModus,
				KafkaIOProperties.writeUmnum ? p2.getNr() : p2.nr))
				// build Kat-NR
				: "              ");
		buf.append(" ");
		StringTokenizer btok = new StringTokenizer(getText());
		while (btok.hasMoreTokens()) {
			buf.append(btok.nextToken());
			buf.append(" ");
		}
		return buf.toString();
	} // toDatLine

	/** Erzeugt eine zusammenfassenden String für den Warn-Dialog. */
	public String toDialogMessage() {
		return toMessageString();
	}


	/** returns a string whit all the data in the object */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(this.getClass().getName());
		buf.append(": ");
		if (p1 != null) {
			buf.append(" P1=" + p1.nr);
		}
		if (p2 != null) {
			buf.append(" P2=" + p2.nr);
		}
		if (getText() != null) {
			buf.append(getText());
		}
		return buf.toString();
	}


}
