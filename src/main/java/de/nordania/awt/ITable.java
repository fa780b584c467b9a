package de.nordania.awt;

import de.nordania.awt.event.ITableEvent;
import de.nordania.awt.event.ITableListener;
import de.nordania.text.IFormat;
import de.nordania.util.Comparator;
import de.nordania.util.SortableVector;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Vector;

/**     
 * Eine Tabelle von Zellen (ITableCell).
 * <p>
 * Ein Klick in eine Zeile oder, mit der rechten Maustaste, in den Kopf
 * geht als (ITableEvent) mit entsprechenden Informationen an alle
 * eingetragenen Hörer (ITableListener). Ein normaler Klick in den Kopf
 * sortiert nach dieser Spalte. <br>
 * getPreferredSize() und getMinimumSize() tragen die Informationen aus 
 * der Tabelle zusammen.
 * <br>
 */
public
class ITable extends Canvas implements KeyListener, MouseListener, MouseMotionListener {

	// Tabelle mit Daten und Objekten
	private ITableLine header;
	private SortableVector elements    ;
	private Insets      insets     = new Insets(0, 0, 1, 1);
	private Vector listeners = new Vector();   // Hörer

	// Informationen
	private int cols = 0;      // Spaltenzahl
	private int lines = 0;     // Zeilenzahl
	private int headerHeight = 0;   // Kopfzeilenhöhe
	private int[] width;      // Spaltenbreiten
	private int[] oWidth;  // an die Fläche angepasste Spaltenbreiten
	private int[] height;   // Zeilenhöhen
	private int startLine;   // Sichtbereich
	private int markLine = -1;  // Ausgewählte Zeile
	private boolean changeLayout = false;

	/**
	 * Erzeugt eine neue Tabelle mit <code>cols</code> Spalten.
	 */
	public ITable(int cols) {
		elements = new SortableVector();
		this.cols = cols;
		width    = new int[cols];
		height   = new int[10];

		// Hörer registrieren
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		this.addKeyListener(this);
	}

	/**
	 * Ein neuer Hörer wird auf Ereignisse in der Tabelle registriert.
	 * Das sind Klicks auf eine Zelle.
	 * 
	 * @param lit neuer Hörer.
	 */
	public void addTableListener(ITableListener lit) {
		listeners.addElement(lit);
	}

	/**
	 * Ein Hörer wird von der Benachrichtigungsliste gelöscht.
	 * 
	 * @param lit Hörer.
	 */
	public void removeTableListener(ITableListener lit) {
		listeners.removeElement(lit);
	}

	/**
	 * Eine bestimmte Spalte bekommt hellere Zeilen.
	 * 
	 * @param col Spalte.
	 * @param flag einschalten?
	 */
	public void setAlternate(int col, boolean flag) {
		for (int i = 0; i < elements.size(); i++) {
			((ITableLine)elements.elementAt(i)).getCell(col).setAlternate(flag);
		}
	}

	/**
	 * Eine bestimmte Spalte wechselt ihre hellere Zeilen.
	 * 
	 * @param col Spalte.
	 */
	public void switchAlternate(int col) {
		for (int i = 0; i < elements.size(); i++) {
			((ITableLine)elements.elementAt(i)).getCell(col).switchAlternate();
		}
	}

	/**
	 * Die Überschriften stehen ja meistens oben.
	 * 
	 * @param header Zeilenelement für den Kopf.
	 */
	public void setHeader(ITableLine header) {
		this.header = header;

		// Breiten suchen
		ITableCell[] cell = header.getCells();
		for (int i = 0; i < Math.min(cols, cell.length); i++) {
			cell[i].setMarkable(true);
			Dimension dim = cell[i].getPreferredSize();
			width[i] = Math.max(width[i], dim.width);
			headerHeight = Math.max(headerHeight, dim.height);
		}
		changeLayout = true;
	}

	/**
	 * Anfügen einer Zeile mit <code>ITableCell</code>s.
	 *
	 * @param cELine Zeile.
	 */
	public void addLine(ITableLine cELine) {
		// The row heights grow by doubling, starting from 10: the 11th line grows the array to 20
		// and the 21st to 40. The array length must never be zero, since doubling zero would give
		// no room.
		if (lines == height.length) {
			// Erweiterung 
			int[] nh = new int[lines * 2];
			System.arraycopy(height, 0, nh, 0, lines);
			height = nh;
		}

		ITableCell[] cell = cELine.getCells();
		// Cell index j goes straight into width, which has cols entries, so a line with more cells
		// than cols throws here.
		for (int i = 0; i < cell.length; i++) {
			if (cell[i] != null) {
				Dimension dim = cell[i].getPreferredSize();
				width[i] = Math.max(width[i], dim.width);
				// A line's height is its tallest cell; rows are separated by 1 pixel and columns
				// by 2 pixels elsewhere.
				height[lines] = Math.max(height[lines], dim.height);
			}
		}

		elements.addElement(cELine);
		lines++;
		changeLayout = true;
	}

	/**
	 * Alle Zeilen dieser Tabelle entfernen.
	 */
	public void removeLines() {
		elements.removeAllElements();
		// Markierungen im Kopf aufheben
		for (int col = 0; header != null && col < header.length(); col++) {
			if (header.getCell(col) != null)
				header.getCell(col).setMarker(0);
		}
		// Ausgangssituation
		height = new int[10];
		lines  = 0;
		startLine = 0;
		markLine  = -1;

		changeLayout = true;
	}

	/**
	 * Anzahl von Zeilen in der Tabelle.
	 */
	public int getCount() {
		return elements.size();
	}

	/**
	 * Anfangszeile auf dem Ausschnitt
	 */
	public int getStartLine() {
		return startLine;
	}

	/**
	 * Wieviele Zeilen sind sichtbar, wenn der Ausschnitt
	 * mit der Höhe <code>disp</code> angezeigt wird?
	 */
	public int createVisibleCount(int disp) {
		// The count starts below the header and its 1-pixel rule. Example: with top 0, header 20
		// and rows of 15, the pixel total is 21 + 16 per row, so with disp 60 the third row gives
		// 69 > 60 and the result is 2 - 1 - 0 = 1.
		int yy = getInsets().top + headerHeight + 1;
		int i;
		for (i = startLine; i < lines; i++) {
			yy += height[i] + 1;
			if (yy > disp)
				return i - 1 - startLine;
		}
		// Wenn Anfangszeile von unten her
		while (startLine > 0) {
			yy += height[startLine - 1] + 1;
			if (yy < disp)
				startLine--;
			else
				if (yy > disp)
					break;
		}
		return lines - startLine;
	}

	/**
	 * Layout optimieren. Möglichst immer benutzen
	 * nach Änderungen, welche die Größe der Zellen
	 * verändern könnten. <br>
	 */
	public void doLayout() {
		super.doLayout();
		if (changeLayout) {
			for (Enumeration e = listeners.elements(); e.hasMoreElements();) {
				ITableListener l = (ITableListener)e.nextElement();
				// Event type 1002 tells listeners that the layout changed; it carries no object,
				// text or column.
				l.cellChanged(new ITableEvent(this, null, null, -1, ITableEvent.CELL_CHANGED, -1, -1));
			}
		}
		// The flag is cleared even when no listener was notified, so one layout pass consumes all
		// pending changes.
		changeLayout = false;

		lastLineCell = null;
		repaint();
	}

	/**
	 * Ausgewählte Zeile.
	 */
	public int getSelectedIndex() {
		return markLine;
	}

	/**
	 * Ausgewähltes Objekt, mögliches Objekt <code>null</code>.
	 */
	public Object getSelectedObject() {
		if ((markLine >= 0) && (markLine < lines))
			return ((ITableLine)elements.elementAt(markLine)).getObject();
		return null;
	}

	/**
	 * Bestimmte Zeile markieren.
	 * 
	 * @param i Zeile.
	 */
	public void select(int i) {
		// Values up to lines are allowed; -1 clears the selection and leaves the view unchanged.
		if (i <= lines && i != markLine) {
			// Kann/darf passieren am Start
			markLine = i;

			// Bildschirm anpassen
			if (markLine >= 0) {
				boolean cont = false;
				// The visible height is taken from the parent, since the canvas may be taller than
				// its scrolled viewport.
				int disp = this.getParent().getSize().height;
				int yy = headerHeight + 1;
				// zum Datei-Ende scrollen
				for (int s = startLine; s < elements.size(); s++) {
					yy += height[s] + 1;
					if (markLine == s) {
						cont = true;
						break;
					} else if (yy > (disp - height[s]))
						startLine++;
				}
				// Am Datei-Anfang
				if (!cont) {
					startLine = 0;
					yy = 0;
					for (int s = startLine; s < elements.size(); s++) {
						yy += height[s] + 1;
						if (markLine == s) {
							cont = true;
							break;
						} else if (yy > (disp - height[s]))
							startLine++;
					}
				}
			}

			this.repaint();
		}
	}

	/**
	 * Sucht nach diesem Objekt in der Liste und stellt es dar.
	 * Wichtig: das Objekt muß die <code>equals</code> Methode korrekt
	 * überladen! <br>
	 * Alias wie <code>select(indexOf(obj))</code>.
	 * 
	 * @param obj Objekt.
	 */
	public void select(Object obj) {
		int index = indexOf(obj);
		select(index);
	}

	/**
	 * Sucht eine Zeile mit bestimmten Objekt.
	 * Wichtig: das Objekt muß die <code>equals</code> Methode korrekt
	 * überladen! <br>
	 * 
	 * @return Zeile in der Tabelle (0 ..), </br> -1 wenn nicht gefunden).
	 */
	public int indexOf(Object obj) {
		if (obj != null) {
			for (int i = 0; i < elements.size(); i++) {
				Object o = ((ITableLine)elements.elementAt(i)).getObject();
				if (obj.equals(o))
					return i;
			}
		}
		return -1;
	}

	/**
	 * Wurde ein Objekt eingetragen? <br>
	 *
	 * @return gefunden (true),</br> nicht gefunden (false).
	 */
	public boolean contains(Object obj) {
		return (indexOf(obj) >= 0);
	}

	/**
	 * Sortieren der Elemente (aufsteigend), nach Spaltennummer.<br>
	 */
	public void sort(int column) {
		sort(column, true);
	}

	/**
	 * Sortieren der Elemente, nach Spaltennummer.<br>
	 */
	public void sort(int column, boolean up) {
		// An out-of-range column falls back to the first column instead of failing.
		if ((column < 0) || (column > cols - 1))
			column = 0;
		elements.sort(new LineComparator(column, up));
		this.repaint();
	}

	// Komparator
	private class LineComparator implements Comparator {

		private int     col;
		private boolean up;

		LineComparator(int col, boolean up) {
			this.col = col;
			this. up = up;
		}

		public int compare(Object o1, Object o2) {
			int ret;
			String s1 = ((ITableLine)o1).getCell(col).getText();
			// A null cell in the sort column throws here, so every line needs a cell at this
			// index; only null text is handled, and it sorts before any text.
			String s2 = ((ITableLine)o2).getCell(col).getText();

			if ((s1 == null) && (s2 == null))
				ret = 0;
			else if (s1 == null)
				ret = -1;
			else if (s2 == null)
				ret = 1;
			else if (IFormat.hasOnlyFloats(s1) && IFormat.hasOnlyFloats(s2))
				try {
				// An empty string counts as zero so that it can still be parsed; if parsing fails
				// anyway, the order falls back to plain string comparison.
				if (s1.length() == 0)
					s1 = "0";
				if (s2.length() == 0)
					s2 = "0";
				Double dx = new Double(s1);
				Double dy = new Double(s2);
				// The Double objects are unboxed for this comparison, so equal values give 0
				// rather than being compared by identity.
				if (dx > dy)
					ret = 1;
				else if (dx < dy)
					ret = -1;
				else
					ret = 0;
			} catch (Exception e) {
					ret = s1.compareTo(s2);
				}
			else
				ret = s1.compareTo(s2);

			// Descending order just negates the result, so lines whose null text sorted first in
			// ascending order sort last.
			if (up)
				return ret;
			else
				return -ret;
		}
	} // LineComparator

	/**
	 * Zeigt ab Zeile <code>start</code> an.
	 */
	public void show(int start) {
		startLine = start;
		this.repaint();
	}

	/**
	 * Welche Höhe hat die Kopfzeile.
	 */
	public int getHeaderHeight() {
		return headerHeight;
	}

	/**
	 * Positionierung der Tabelle.
	 */
	public Insets getInsets() {
		return insets;
	}

	/**
	 * Welche minimale Größe hat die Tabelle, wenn sie
	 * auf dem Bildschirm lesbar dargestellt wird?
	 */
	public Dimension getMinimumSize() {
		Insets insets = getInsets();
		Dimension size = getTableSize(1);
		size.height += headerHeight + 1;
		size.width = insets.left + 150 + insets.right;
		size.height += insets.top + insets.bottom;
		return size;
	}

	/**
	 * Wie groß ist der tabellierte Inhalt, auf den optimalen
	 * Bildschirm?
	 */
	public Dimension getPreferredSize() {
		return getPreferredSize(elements.size());
	}

	public Dimension getPreferredSize(int visible) {
		Insets insets = getInsets();
		Dimension size = getTableSize(visible);
		size.height = Math.max(size.height, headerHeight);
		size.height += headerHeight + 1;
		size.width  += insets.left + insets.right;
		size.height += insets.top + insets.bottom;

		return size;
	}

	/**
	 * Wie groß ist der tabellierte Inhalt, wenn man ihn
	 * komplett holt?
	 */
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}

	private Dimension getTableSize() {
		return getTableSize(elements.size());
	}

	private Dimension getTableSize(int visible) {
		// Final Font für Layout setzen
		if (this.getFont() != null)
			ITableCell.setTableFont(this.getFont());

		// Breite/Höhe ermitteln 
		for (int i = 0; i < Math.min(visible, elements.size()); i++) {
			ITableCell[] cell = ((ITableLine)elements.elementAt(i)).getCells();
			for (int j = 0; j < cell.length; j++) {
				if (cell[j] != null) {
					Dimension dim = cell[j].getPreferredSize();
					width[j] = Math.max(width[j], dim.width);
					height[i] = Math.max(height[i], dim.height);
				}
			}
		}

		// Insgesamt berechnen              
		Dimension dim = new Dimension(0, 0);
		for (int i = 0; i < cols; i++)
			dim.width += width[i] + 2; // Spaltenzwischenraum
		for (int i = 0; i < visible; i++)
			dim.height += height[i] + 1; // Zeilenzwischenraum

		return dim;
	}

	private void optimizeWidths() {
		if (oWidth == null || oWidth.length != width.length)
			oWidth = new int[width.length];

		Insets insets = getInsets();

		// Verhältnis Wunschgröße zu gemalter Fläche
		double prop = (double)getSize().width / (double)(getPreferredSize().width + insets.left + insets.right);
		for (int i = 0; i < cols; i++)
			oWidth[i] = Math.max((int)Math.rint(width[i] * prop), width[i]);
	}

	public void repaint() {
		// Painting happens synchronously on the current Graphics instead of being queued by AWT.
		Graphics g = getGraphics();
		if (g != null)
			paint(g);
	}

	public void paint(Graphics g) {
		// A pending layout is done first, so listeners hear about size changes before the first
		// paint that uses them.
		if (changeLayout)
			doLayout();

		optimizeWidths();

		Insets insets = getInsets();
		int disp = this.getParent().getSize().height;

		// Breite/Höhe ermitteln
		Dimension size = getSize();

		int x = insets.left, y = insets.top;

		// Kopf
		if (header != null) {
			ITableCell[] cell = header.getCells();
			for (int j = 0; j < cell.length; j++) {
				if (cell[j] != null) {
					cell[j].setBackground(SystemColor.control);
					cell[j].setForeground(SystemColor.controlText);
					cell[j].setLocation(x, y);
					cell[j].setSize(oWidth[j], headerHeight);
					cell[j].paint(g);
				}
				x = x + oWidth[j] + 2; // Spaltenzwischenraum
				// Trennzeichen
				g.setColor(SystemColor.controlShadow);
				g.drawLine(x - 2, y, x - 2, y + headerHeight);
				g.setColor(SystemColor.controlLtHighlight);
				g.drawLine(x - 1, y, x - 1, y + headerHeight);
			}
			// Linie nach dem Kopf
			g.setColor(SystemColor.controlShadow);
			g.drawLine(0, headerHeight, size.width, headerHeight);
		}
		y += headerHeight + 1;

		// Zeilen
		for (int i = startLine; i < elements.size(); i++) {
			ITableCell[] cell = ((ITableLine)elements.elementAt(i)).getCells();
			x = insets.left;
			for (int j = 0; j < cell.length; j++) {
				if (cell[j] != null) {
					cell[j].setHighlight(markLine == i);
					cell[j].setLocation(x, y);
					// The extra pixel covers the separator line to the right of the cell.
					cell[j].setSize(oWidth[j] + 1, height[i]); // 1 = Linie
					cell[j].paint(g);
				}
				x = x + oWidth[j] + 2;
				//  Trennzeichen
				g.setColor(SystemColor.controlHighlight);
				g.drawLine(x - 1, y, x - 1, y + height[i]);
			}
			g.drawLine(0, y + height[i], x - 1, y + height[i]);
			y += height[i] + 1; // Zeilenzwischenraum
			// Painting stops once a row passes the parent's visible height.
			if (y > disp)
				break;
		}

		// Füllende Brühe
		if (y < size.height) {
			g.setColor(SystemColor.control);
			g.fillRect(0, y, size.width, size.height - y);
		}
	}

	long time = 0L;
	ITableCell lastHeaderCell = null;
	ITableCell lastLineCell = null;

	public void keyPressed(KeyEvent e) {
		// Enter-Taste auf ausgewählter Zeile
		if ((e.getKeyCode() == KeyEvent.VK_ENTER) 
				&& (markLine >= 0)) {
			for (Enumeration en = listeners.elements(); en.hasMoreElements();) {
				ITableListener l = (ITableListener)en.nextElement();
				ITableLine line = (ITableLine)elements.elementAt(markLine);
				// Enter reports a double click (count 2) on column 0 of the selected line, with
				// the same event type 1001 as a mouse click.
				l.cellClicked(new ITableEvent(this, line.getObject(), 
						line.getCell(0).getText(), 0, ITableEvent.CELL_CLICKED, 2, 
						e.getModifiers()));
			}
			e.consume();
		}
	}

	public void keyTyped(KeyEvent e) {}

	public void keyReleased(KeyEvent e) {}

	public void mouseClicked(MouseEvent e) {}

	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}

	public void mousePressed(MouseEvent e) {}

	public void mouseReleased(MouseEvent e) {
		Point p = e.getPoint();

		// Zu schnell hintereinander?
		if ((System.currentTimeMillis() - time) < 100)
			return;
		time = System.currentTimeMillis();

		// Im Kopf?
		if (p.y < headerHeight) {
			int col = getCol(p.x);
			if (col < 0)
				return;
			ITableCell cell = header.getCell(col);
			// Modifier bit 4 is BUTTON3_MASK, so a right click on the header reports event type
			// 2001 to the listeners instead of sorting.
			if (e.isMetaDown() || ((e.getModifiers() & 4) == 4)) {
				// Alle Listener benachrichtigen
				ITableLine line = header;
				for (Enumeration en = listeners.elements(); en.hasMoreElements();) {
					ITableListener l = (ITableListener)en.nextElement();
					l.cellClicked(new ITableEvent(this, line.getObject(), 
							line.getCell(col).getText(), col, ITableEvent.HEAD_CLICKED, 
							e.getClickCount(), e.getModifiers()));
				}
			} else if (cell.isMarkable()) {
				// Only one header cell carries a sort marker at a time; switching columns clears
				// the old one.
				if (!cell.equals(lastHeaderCell)) {
					if (lastHeaderCell != null)
						lastHeaderCell.setMarker(0);
					lastHeaderCell = cell;
				}
				// Marker 2 means ascending and 1 means descending, so each click on the same
				// column toggles the order, starting with ascending.
				if (cell.getMarker() == 2) {
					cell.setMarker(1);
					sort(col, false);
				} else {
					cell.setMarker(2);
					sort(col, true);
				}
			}
		} else { // else Kopf
			int line = getLine(p.y);
			int col  = getCol(p.x);
			if (line >= 0 && col >= 0) {
				// Selektieren
				select(line);
				lastLineCell = null;

				// Alle Listener benachrichtigen
				ITableLine cELine = (ITableLine)elements.elementAt(line);
				for (Enumeration en = listeners.elements(); en.hasMoreElements();) {
					ITableListener l = (ITableListener)en.nextElement();
					l.cellClicked(new ITableEvent(this, cELine.getObject(), 
							cELine.getCell(col) == null ? null : cELine.getCell(col).getText(), col, ITableEvent.CELL_CLICKED, 
							e.getClickCount(), e.getModifiers()));
				}
			}
		}
	}

	public void mouseDragged(MouseEvent e) {}

	private Color moveColor = new Color(240, 240, 240);

	public void mouseMoved(MouseEvent e) {
		Point p = e.getPoint();

		// Im Kopf?  ...  wird nicht weiterverarbeitet
		if (p.y < headerHeight)
			return;

		int col = getCol(p.x);
		int line = getLine(p.y);
		// Außerhalb?
		if (col < 0 || line < 0 || line == markLine)
			return;
		// Hervorheben
		ITableCell cell = ((ITableLine)elements.elementAt(line)).getCell(col);
		if (lastLineCell != cell) {
			if (lastLineCell != null) {
				lastLineCell.setBackground(Color.white);
				lastLineCell.setForeground(SystemColor.textText);
				lastLineCell.paint(this.getGraphics());
				lastLineCell = null;
			}
			if (cell != null && cell.isEventable()) {
				cell.setBackground(moveColor);
				cell.setForeground(SystemColor.textText);
				cell.paint(this.getGraphics(), 1);
				lastLineCell = cell;
			}
		}
	}

	// Zellenfinder
	private int getLine(int y) {
		int h;
		h = getInsets().top + headerHeight + 1;
		// Unter der Kopfzeile
		if (y < headerHeight)
			return -1;
		for (int i = startLine; i < elements.size(); i++) {
			h += height[i] + 1;
			if (y < h)
				return i;
		}
		return -1;
	}

	private int getCol(int x) {
		int w;
		// oWidth exists only after the first paint; before that, no column can be hit.
		if (oWidth == null)
			return -1;
		w = getInsets().left;
		for (int i = 0; i < cols; i++) {
			w += oWidth[i] + 2;
			if (x < w) {
				return i;
			}
		}
		return -1;
	}

}  // Ende der Klasse ITable
