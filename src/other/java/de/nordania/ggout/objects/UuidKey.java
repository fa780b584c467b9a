package de.nordania.ggout.objects;

import de.nordania.text.IFormat;

/**
 * Hilfsklasse für eine UUID.
 * Zerlegt den String in ein int komplett und String ab Char 9.<br>
 * Speichert text-UUIDs als Ganzzahl mit anhängendem String.
 */
public class UuidKey {

	/**
	 * The first 8 hex characters, parsed base 16.
	 */
	private int key;
	/**
	 * Everything after the separator at index 8. It is interned, so equal pools share one String.
	 */
	private String pool;

	/**
	 * Konstruktor.
	 * Erzeugt aus String mit UUID den int-Anteil und den String-Anteil.
	 */
	public UuidKey(String uuid) throws NumberFormatException {

		// Bei Bedarf auspacken
		if (Constants.isQuotedUuid(uuid))
			uuid = Constants.getUnquotedUuid(uuid);

		// If there are fewer than 8 characters, a StringIndexOutOfBoundsException is thrown.
		// Non-hex characters throw NumberFormatException. Values of 80000000 and above are parsed
		// as long and stored in the int bit for bit.
		key = (int) Long.parseLong(uuid.substring(0, 8), 16);
		pool = uuid.substring(9).intern();
	}

	/**
	 * HashCode.
	 * 
	 */
	public int hashCode() {
		// Uses only the numeric part. This is consistent with equals, which also requires that
		// part to match.
		return key;
	}
	/**
	 * Vergleicht mit einem anderen UuidKey.
	 * Hier wird der String-Anteil auch einbezogen.
	 * 
	 * @param obj UuidKey
	 */
	public boolean equals(Object obj) {
		if (obj instanceof UuidKey) {
			UuidKey uuid = (UuidKey)obj;
			return uuid.key == this.key && uuid.pool.equals(this.pool);
		}
		return false;
	}

	/**
	 * Wandelt die UUID-Werte in den String-Wert um.
	 */
	public String toString() {
		// Pads the hex back to 8 digits with zeros, for example key 0xAB becomes "000000AB-"
		// followed by the pool.
		return
			IFormat.getRightString( Integer.toHexString(key).toUpperCase(), 8, '0') +
			'-' + pool;
	}
}
