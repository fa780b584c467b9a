package de.nordania.kafplot;

import de.nordania.awt.IGraphics;
import de.nordania.awt.IViewport;
import de.nordania.geom.DPoint;
import de.nordania.geom.DRectangle;
import de.nordania.lang.Exceptionable;

import java.awt.Cursor;
import java.util.Enumeration;

/**
 * Linie teilen als Einfügebefehl.
 */
// ------------------------------------------------------------------------
public class InputLinieClip extends InputObject implements Exceptionable,
		Messager, Drawable {

	private Linie linie;
	private Punkt punkt;

	/**
	 * liefere die Eingabemodi. (Ausschließliche Eingabe von Objekten)
	 */
	// ----------------------------------------------------------------------
	public int dataMode() {
		return 1;
	}

	/**
	 * liefere die Anzahl der Eingabeschritte.
	 */
	// ----------------------------------------------------------------------
	public int steps() {
		return 2;
	}

	/**
	 * Liefere die zugelassenen Objekttypen per Schritt.
	 */
	// ----------------------------------------------------------------------
	public int need() {
		if (step == 0) {
			return 256;
		}
		return 64;
	}

	/**
	 * ist Befehl bereit zur Ausführung ? Nach jedem Schritt nachfragen!
	 */
	// ----------------------------------------------------------------------
	public boolean isReady() {
		return isFull();
	}

	/**
	 * Nur Einfügebefehle.
	 * 
	 * @return Liefere wahr.
	 */
	// ----------------------------------------------------------------------
	public boolean isAbortable() {
		return true;
	}

	/**
	 * liefere Standardwert.
	 * 
	 * @return Liefere Standardwert.
	 */
	// ----------------------------------------------------------------------
	public Object getDefault() {
		return null;
	}

	/**
	 * Setze das Objekt mit einer bestimmten Objekttyp-Beschreibung. muss
	 * konkreter InputObject überschrieben werden.
	 * 
	 * @param o
	 *            das Objekt
	 * @param type
	 *            die Objekttyp-Beschreibung
	 */
	// ----------------------------------------------------------------------
	public void setObject(Object o, int type) {
	}

	/**
	 * Setz das Objekt. muss konkreter InputObject überschrieben werden.
	 * 
	 * @param o
	 *            das Objekt
	 * @param advance
	 *            Schritt weitergehen ?
	 */
	// ----------------------------------------------------------------------
	public void setObject(Object o, boolean advance) {
		if (step == 0 && o instanceof Linie) {
			// The picked line is cloned, so the preview does not alter the stored line. Its end
			// points are still compared by identity later.
			linie = (Linie) ((Linie) o).clone();
		} else if (step == 1 && o instanceof Punkt
				&& (o != linie.getPa() && o != linie.getPe())) {
			punkt = (Punkt) o;
		}
		lastIn = o;
		// The step advances whether or not the input was accepted.
		if (advance) {
			step++;
		}
	}

	/**
	 * gibt den aktuellen Cursor zurück.
	 * 
	 * @return der Cursor
	 */
	// ----------------------------------------------------------------------
	public Cursor getCurrentCursor() {
		return Cursor.getDefaultCursor();
	}

	/**
	 * Teile die passenden Linien der Objekte aus der Enumeration.
	 */
	// ----------------------------------------------------------------------
	public void save(Enumeration gobjects) {
		while (gobjects.hasMoreElements()) {
			GObject con = (GObject) gobjects.nextElement();
			for (int i = 0; i < con.size(); i++) {
				// Each element of every object is cast to Linie, so every element must be a line.
				Linie linie2 = (Linie) con.elementAt(i);
				// Lines are matched by point identity in either direction, so a line with equal
				// coordinates but other point objects is not split.
				if ((linie2.getPa() == linie.getPa() && linie2.getPe() == linie.getPe())
						|| (linie2.getPa() == linie.getPe() && linie2.getPe() == linie.getPa())) {
					// The copy becomes the second piece, from the split point to the end. The
					// original is shortened to end at the split point.
					Linie inslinie = (Linie) linie2.clone();
					inslinie.setPa(punkt);
					inslinie.setPe(linie2.getPe());
					// A plain line stays a plain line on the new piece; any other style becomes a polygon middle.
					inslinie.setLs((linie2.getLs() == Linie.LINIE) ? Linie.LINIE
							: Linie.POLY_MITTE);

					linie2.setPe(punkt);
					// The new piece is inserted at i+1 and is visited next. Its ends are the split
					// point and an old end, so it does not match again.
					con.insertElementAt(inslinie, i + 1);
					// Geometry is recomputed after each split because end points changed.
					con.initGeom();
				}
			}
		}
	}

	/**
	 * erzeuge Hinweismeldung.
	 * 
	 * @return Liefere erzeugte Message.
	 */
	// ----------------------------------------------------------------------
	public Message getMessage() {
		StringBuffer sb = new StringBuffer();
		// Once full, the message shows the command name instead of a prompt.
		if (!isFull()) {
			if (step == 0) {
				sb.append("Linie: ");
				if (linie != null) {
					sb.append(linie.getPa().nr + " - " + linie.getPe().nr);
				}
			} else if (step == 1) {
				sb.append("Punkt: ");
				if (punkt != null) {
					sb.append(punkt.nr);
				}
			}
		} else {
			sb.append(getExceptionableName());
		}
		return new Message(this, sb.toString(), sb.toString());
	}

	/**
	 * der Klassenname des Objekts.
	 * 
	 * @return Liefere den Klassennamen.
	 */
	// ----------------------------------------------------------------------
	public String getClassName() {
		return "Linienteilung";
	}

	/**
	 * der Objektname des Objekts.
	 * 
	 * @return Liefere den Objektnamen.
	 */
	// ----------------------------------------------------------------------
	public String getObjectName() {
		StringBuffer sb = new StringBuffer();
		if (linie != null) {
			sb.append(linie.getPa().nr);
		}
		if (punkt != null) {
			sb.append(" - ");
			sb.append(punkt.nr);
		}
		if (linie != null) {
			sb.append(" - ");
			sb.append(linie.getPe().nr);
		}
		return sb.toString();
	}

	/**
	 * gib das BoundingRectangle des Punktfeldes.
	 * 
	 * @return Liefere ein BoundingRectangle des Punktfeldes.
	 */
	// ----------------------------------------------------------------------
	public DRectangle getBounds() {
		double y1 = Double.MAX_VALUE;
		double x1 = Double.MAX_VALUE;
		double y2 = Double.MIN_VALUE;
		double x2 = Double.MIN_VALUE;
		if (linie != null && linie.getPa() != null) {
			y1 = Math.min(y1, linie.getPa().y);
			x1 = Math.min(x1, linie.getPa().x);
			y2 = Math.max(y2, linie.getPa().y);
			x2 = Math.max(x2, linie.getPa().x);
		}
		if (linie != null && linie.getPe() != null) {
			y1 = Math.min(y1, linie.getPe().y);
			x1 = Math.min(x1, linie.getPe().x);
			y2 = Math.max(y2, linie.getPe().y);
			x2 = Math.max(x2, linie.getPe().x);
		}
		if (punkt != null) {
			y1 = Math.min(y1, punkt.y);
			x1 = Math.min(x1, punkt.x);
			y2 = Math.max(y2, punkt.y);
			x2 = Math.max(x2, punkt.x);
		}
		if (y1 != Double.MAX_VALUE) {
			return new DRectangle(y1, x1, y2 - y1, x2 - x1);
		}
		return new DRectangle();
	}

	/**
	 * ist Das Objekt sichtbar.
	 * 
	 * @return Liefere wahr, wenn das Objekt sichtbar ist.
	 */
	// ----------------------------------------------------------------------
	public boolean isVisible() {
		return true;
	}

	/**
	 * ist Das Objekt sichtbar.
	 * 
	 * @param v
	 *            der Viewport
	 * @return Liefere wahr, wenn das Objekt im Viewport sichtbar ist
	 */
	// ----------------------------------------------------------------------
	public boolean isViewable(IViewport v) {
		return v.intersects(getBounds());
	}

	/**
	 * gib einen Ankerpunkt.
	 * 
	 * @return Liefere erzeugten Punkt.
	 */
	// ----------------------------------------------------------------------
	public DPoint getHashPoint() {
		return new DPoint();
	}

	/**
	 * Zeichne das Objekt.
	 * 
	 * @param ig
	 *            der IGraphics
	 * @param s
	 *            selektiert ?
	 * @param b
	 *            geht gerade unter dem Mauszeiger durch ?
	 */
	// ----------------------------------------------------------------------
	public void drawObject(IGraphics ig, boolean s, boolean b) {
		if (linie != null) {
			linie.drawObject(ig, s, b);
		}
		if (punkt != null) {
			// Preview of both resulting pieces, drawn in line style 20 from each end to the split
			// point.
			punkt.drawObject(ig, s, b);
			(new Linie(20, linie.getLa(), linie.getEb(), linie
					.getPa(), punkt)).drawObject(ig, s, b);
			(new Linie(20, linie.getLa(), linie.getEb(), linie
					.getPe(), punkt)).drawObject(ig, s, b);
		}
	}

	/**
	 * Zeichne den Hintergrund des Objekts.
	 * 
	 * @param ig
	 *            der IGraphics
	 * @param s
	 *            selektiert ?
	 * @param b
	 *            geht gerade unter dem Mauszeiger durch ?
	 */
	// ----------------------------------------------------------------------
	public void drawBackground(IGraphics ig, boolean s, boolean b) {
	}

	/**
	 * Zeichne den Vordergrund(Linien) des Objekts.
	 * 
	 * @param ig
	 *            der IGraphics
	 * @param s
	 *            selektiert ?
	 * @param b
	 *            geht gerade unter dem Mauszeiger durch ?
	 */
	// ----------------------------------------------------------------------
	public void drawForeground(IGraphics ig, boolean s, boolean b) {
	}

	/**
	 * Zeichne evt. die Inscription(Beschriftung) des Objekts.
	 * 
	 * @param ig
	 *            der IGraphics
	 * @param s
	 *            selektiert ?
	 * @param b
	 *            geht gerade unter dem Mauszeiger durch ?
	 */
	// ----------------------------------------------------------------------
	public void drawInscription(IGraphics ig, boolean s, boolean b) {
	}

	/**
	 * Standard toString().
	 */
	public String toString() {
		return getExceptionableName();
	}

	/**
	 * Standardkonstruktor.
	 */
	// ----------------------------------------------------------------------
	public InputLinieClip() {
	}

}
