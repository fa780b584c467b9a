package de.nordania.ggout.objects;

/**
 * <b>Interface für Element mit Text.</b>
 * Enthält die Methoden zum Auslese und Setzen des Textes.
 */
public interface TextElement {

	/**
	 * Liefert den Text.
	 * 
	 * @return Text, z.B. Name eines PT's
	 */
	String getText();

	/**
	 * Setzt den Text.
	 * 
	 * @param text das Element erhält diesen Namen
	 */
	void setText(String text);
}
