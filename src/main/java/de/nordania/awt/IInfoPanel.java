package de.nordania.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;

/**
 * Klasse für ein Fenster zur einzeiligen Anzeige von Informationen. Der Text
 * wird links, zentriert oder rechts ausgegeben und ein passender Rahmen um den
 * Text gezeichnet.
 * 
 */
public class IInfoPanel extends IComponent {

	// Konstanten für Ausrichtungsoptionen

	/**
	 * Ausrichtungskonstante für linksbündigen Text.
	 */
	public static final int LEFT = 1;

	/**
	 * Ausrichtungskonstante für zentrierten Text.
	 */
	public static final int CENTER = 2;

	/**
	 * Ausrichtungskonstante für rechtsbündigen Text.
	 */
	public static final int RIGHT = 3;

	private static final Font DEFAULT_FONT = new Font("Serif", Font.PLAIN, 12);

	/**
	 * angezeigter Text
	 */
	private String infoText;

	private IBorder border;

	private Dimension minSize = new Dimension();
	private Dimension prefSize = new Dimension();

	private int pos = LEFT;

	/**
	 * Konstruiere ein neues Fenster für Informationen
	 */
	public IInfoPanel() {
		// A count of 0 means the width is taken from the text, or from one character when there is
		// no text.
		this(null, 0);
	}

	/**
	 * Konstruiere ein neues Fenster für Informationen einer bestimmten Breite.
	 * 
	 * @param count
	 *            Anzahl an Zeichen, für die das Fenster Platz bieten soll.
	 */
	public IInfoPanel(int count) {
		this(null, count);
	}

	/**
	 * 
	 * Konstruiere ein neues Fenster für Informationen mit einem bestimmten Text.
	 * 
	 * @param text
	 *            auszugebender Text
	 */
	public IInfoPanel(String text) {
		this(text, 0);
	}

	/**
	 * 
	 * Konstruiere ein neues Fenster für Informationen mit einem bestimmten Text
	 * und einer bestimmten Breite.
	 * 
	 * @param text
	 *            auszugebender Text
	 * @param count
	 *            Anzahl an Zeichen, für die das Fenster Platz bieten soll.
	 */
	public IInfoPanel(String text, int count) {
		border = new IBorder(3);

		// Before the component has its own font, Serif 12 is used for measuring.
		FontMetrics fm = getFontMetrics(getFont() != null ? getFont()
				: DEFAULT_FONT);
		Insets insets = border.getInsets();
		minSize.height = insets.top + insets.bottom + fm.getHeight();
		if (count != 0) {
			// The width is estimated from the letter 'e', e.g. a count of 10 and an 'e' of 7
			// pixels gives 70 pixels plus the border insets.
			minSize.width = insets.left + insets.right + fm.charWidth('e')
					* count;
		} else if (text != null) {
			minSize.width = insets.left + insets.right
					+ fm.stringWidth(text);
		} else {
			minSize.width = insets.left + insets.right + fm.charWidth('e');
		}
		// The preferred size starts equal to the minimum; only setText can widen it afterwards.
		prefSize.width = minSize.width;
		prefSize.height = minSize.height;
		setText(text);
	}

	/**
	 * Setze die Ausrichtung des Textes auf einen vorher definierten Wert.
	 * 
	 * @param newpos
	 *            Ausrichtung des neuen Textes; möglich sind die drei
	 *            Konstanten-Werte
	 */
	public void setAlignment(int newpos) {
		pos = newpos;
	}

	/**
	 * Gib die aktuelle Ausrichtung der Anzeige des Textes zurück.
	 * 
	 * @return die Konstante für die Ausrichtung der angezeigten Information
	 */
	public int getAlignment() {
		return pos;
	}

	/**
	 * Setze den Schriftstil, falls er vom aktuellen abweicht.
	 */
	public void setStyle(int style) {
		Font font = getFont();
		if (font != null && font.getStyle() != style)
			setFont(new Font(font.getFamily(), style, font.getSize()));
	}

	/**
	 * Setze den auszugebenden Text in das Informationsfenster. Der Text wird in
	 * der Systemtextfarbe dargestellt.
	 * 
	 * @param s
	 *            auszuzugebender Text; wenn null, wird beim Aufruf von
	 *            paint(Graphics) nur der Hintergrund gezeichnet
	 */
	public void setText(String s) {
		setText(s, SystemColor.textText);
	}

	/**
	 * Setze den auszugebenden Text in das Informationsfenster. Der Text wird in
	 * einer frei wählbaren Farbe dargestellt.
	 * 
	 * @param s
	 *            auszuzugebender Text; wenn null, wird beim Aufruf von
	 *            paint(Graphics) nur der Hintergrund gezeichnet
	 * @param color
	 *            Farbe des Textes
	 */
	public void setText(String s, Color color) {
		FontMetrics fm = getFontMetrics(getFont() != null ? getFont()
				: DEFAULT_FONT);
		setForeground(color);
		if (s != null) {
			Insets i = border.getInsets();
			// The preferred width only ever grows: a shorter text never shrinks it again, and the
			// minimum size is never changed here.
			if (i.left + i.right + fm.stringWidth(s) > minSize.width) {
				prefSize.width = i.left + i.right + fm.stringWidth(s);
			}
		}
		infoText = s;
		Graphics g = getGraphics();
		// Repaints immediately when the component is displayable; otherwise the text appears on
		// the next paint.
		if (g != null)
			update(g);
	}

	/**
	 * Entferne den Text s aus der Anzeige.
	 * 
	 * @param s
	 *            der zu löschende Text
	 */
	public void removeText(String s) {
		// Clears only if the displayed text is still s, so an outdated caller cannot clear a newer
		// message.
		if (s != null && s.equals(infoText))
			setText(null);
	}

	/**
	 * Gib den angezeigten Text zurück.
	 * 
	 * @return angezeigter Text
	 */
	public String getText() {
		return infoText;
	}

	/**
	 * Gib die bevorzugte Grösse des Fensters zurück, abhängig von der auszu
	 * gebenden Information und der verwendeten Schrift.
	 * 
	 * @return bevorzugte Grösse des Fensters
	 */
	public Dimension getPreferredSize() {
		return prefSize;
	}

	/**
	 * Gib die erforderliche Mindestgrösse des Fensters zurück, abhängig von der
	 * auszugebenden Information und der verwendeten Schrift.
	 * 
	 */
	public Dimension getMinimumSize() {
		return minSize;
	}

	/**
	 * 
	 * Zeichne das Fenster.
	 * 
	 * @param g
	 *            Grafikobjekt, das die Komponente anzeigt
	 */
	public void paint(Graphics g) {
		FontMetrics fm = getFontMetrics(getFont() != null ? getFont()
				: DEFAULT_FONT);
		Dimension d = getSize();
		Insets i = border.getInsets();
		g.setColor(getBackground());
		g.setFont(getFont());
		if (border != null)
			border.repaint(g, 0, 0, d.width, d.height);
		// The background is filled inside the border insets only, so the border drawn before stays
		// visible.
		g.fillRect(i.left, i.top, d.width - i.left - i.right, d.height - i.top
				- i.bottom);
		g.setClip(i.left + 1, i.top + 1, (d.width - i.left - i.right - 1),
				(d.height - i.top - i.bottom - 1));
		if (infoText != null) {
			int x, y;
			// The baseline is placed from the bottom edge, so the text sits on the lower inset
			// edge whatever the height.
			y = d.height - i.top - fm.getDescent() - 1;
			g.setColor(getForeground());
			switch (pos) {
			case (CENTER):
				x = (d.width - fm.stringWidth(infoText)) / 2;
				break;
			case (RIGHT):
				x = d.width - fm.stringWidth(infoText) - i.right;
				break;
			default:
				// Any value other than CENTER or RIGHT falls back to left alignment.
				x = i.left + 2;
			}
			g.drawString(infoText, x, y);
		}
	}

	/**
	 * 
	 * Aktualisiere das Fenster und zeichne es erneut.
	 * 
	 * @param g
	 *            Grafikobjekt, das die Komponente anzeigt
	 */
	public void update(Graphics g) {
		paint(g);
	}

}
