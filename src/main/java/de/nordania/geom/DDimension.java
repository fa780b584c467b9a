package de.nordania.geom;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Ein DDimension-Objekt definiert eine rechteckige Flaeche, ohne dass die
 * Position (die Lage im Koordinatensystem) dieser bekannt ist.
 * 
 * @see DRectangle
 * 
 */

public class DDimension implements GeomElement {

	/** Die Breite der Flaeche */
	public double width;

	/** Die Hoehe der Flaeche */
	public double height;

	/**
	 * Default Konstruktor
	 */
	public DDimension() {
		this(0d, 0d);
	}

	/**
	 * Konstruktor, der eine bereits vorhandene DDimension klont
	 * 
	 * @param d
	 *            Die zu klonende DDimension
	 */
	public DDimension(DDimension d) {
		this(d.width, d.height);
	}

	/**
	 * Gewoehnlicher Konstruktor
	 * 
	 * @param width
	 *            Breite der Flaeche
	 * @param height
	 *            Hoehe der Flaeche
	 */
	public DDimension(double width, double height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Methode, die die DDimension erneut klont
	 * 
	 * @return Eine frische, neue Kopie des aktuellen DDimension-Objektes
	 */
	public DDimension getDimension() {
		return new DDimension(width, height);
	}

	/**
	 * Methode, die die aktuelle DDimension der uebergebenen DDimension gleich
	 * macht
	 * 
	 * @param d
	 *            Die zuzuweisende DDimension
	 */
	public void setDimension(DDimension d) {
		setDimension(d.width, d.height);
	}

	/**
	 * Stellt dem aktuellen DDimension-Objekt die neuen Ausmasze <b>width</b>
	 * und <b>height</b> zur Verfuegung
	 * 
	 * @param width
	 *            Die Breite des neuen Objektes
	 * @param height
	 *            Die Hoehe des neuen Objektes
	 */
	public void setDimension(double width, double height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Laenge des aktuellen DDimension-Objektes
	 * 
	 * @return Die Laenge des Objektes
	 */
	public double getLength() {
		// Perimeter, e.g. 3 by 2 gives 10.
		return 2 * width + 2 * height;
	}

	/**
	 * Methode um Rechteck zu bekommen, welches die aktuelle DDimension
	 * beschreibt
	 * 
	 * @return Das entsprechende Rechteck
	 */
	public DRectangle getBounds() {
		// Placed at the origin, since a dimension has no position.
		return new DRectangle(0, 0, width, height);
	}

	/**
	 * Liefert die Eckpunkte des geschlossenen Rechtecks.
	 */
	public Enumeration points() {
		// Five points: the first corner is repeated so the outline is closed.
		return new Enumeration() {
			int i = 0;

			public boolean hasMoreElements() {
				return i < 5;
			}

			public Object nextElement() {
				i++;

				if (i == 1)
					return new DPoint(0, 0);
				// Points are built as (y, x); width runs along y as in DRectangle.
				if (i == 2)
					return new DPoint(width, 0);
				if (i == 3)
					return new DPoint(width, height);
				if (i == 4)
					return new DPoint(0, height);
				if (i == 5)
					return new DPoint(0, 0);

				// Thrown on the sixth and later calls.
				throw new NoSuchElementException(
						"DDimension Enumeration");
			}
		};
	}
}
