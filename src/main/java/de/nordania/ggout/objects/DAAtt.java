package de.nordania.ggout.objects;

/**
 * Dieses Object repräsentiert ein Attribut innerhalb eines DA-Objects.
 *
 * Synopsis:<br>
 *  Wertinformation...<br>
 */
public class DAAtt extends Attribute implements Cloneable {

	public DAAtt() {
	}

	public DAAtt(String value) {
		super.setValue(value);
	}

	/**
	 * Returns the string converted object.
	 */
	public String toString() {
		// Returns the raw value, which may be null.
		return getValue();
	}

}
