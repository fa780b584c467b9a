package de.nordania.kafplot;

import de.nordania.geodata.Feature;
import de.nordania.geom.GeomException;

/**
 * Liste von Boedenschaetzungen in sortierter Form.
 */

public class BodenSchaetzungTable extends DataContainerTable {

// Anzahl der leeren Schaetzungen

private int countVoid = 0;

/**
 * Konstruktor
 */

public BodenSchaetzungTable() {
	// The void counter is set explicitly so numbering starts at 1 for the first void schaetzung.
	reset();
}

/**
 * Setzt den Zaehler fuer leere Schaetzungen zurueck.
 */

public void reset() {   
	countVoid = 0;
}

/**
 * Schaetzungen werden sortiert in die Liste eingefuegt und
 * fuer Void-Werte wird eine eindeutige Zahl, beginnend bei 1 vergeben.
 *
 * @param	feature		die BodenSchaetzung
 * @see		de.nordania.geodata.Feature
 */

public void put(Feature feature) throws GeomException {

BodenSchaetzung schaetzung = (BodenSchaetzung) feature;

// bei leeren Schaetzungen wird eine fortlaufende Nummer vergeben

if(schaetzung.isVoid())
	schaetzung.setCount(++countVoid);

// sortiert einfuegen, doppelte Schaetzungen sind ein Fehler

for(int i=0; i<size(); i++) {
	BodenSchaetzung test = (BodenSchaetzung) this.elementAt(i);
	int comp = test.compareTo(schaetzung);
	if(comp > 0) {
		super.insertElementAt(schaetzung, i);
		return;
	}
	else if(comp == 0) {
		// An equal schaetzung aborts the insert with an exception, but the void counter has
		// already been advanced.
		throw new GeomException(
			schaetzung.getHashPoint(),
			schaetzung.getPolygon(),
			schaetzung.getClassName()+": "+
			schaetzung.getObjectName()+" ist doppelt vergeben");
	}
}

super.addElement(schaetzung);

}

/**
 * Appends without sorting or duplicate check, so the order kept by put no longer holds once this
 * is used; void numbering is still applied.
 */
public void addElement(Feature feature) {

BodenSchaetzung schaetzung = (BodenSchaetzung) feature;

// bei leeren Schaetzungen wird eine fortlaufende Nummer vergeben

if(schaetzung.isVoid())
	schaetzung.setCount(++countVoid);

super.addElement(schaetzung);

}

/**
 * Liefert immer NULL
 *
 * @param	feature		Einsprungsfeature ohne Bedeutung
 */

public Feature get(Feature feature) {
   return null;
}

}
