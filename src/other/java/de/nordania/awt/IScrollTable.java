/*
 * Wraps an ITable in a ScrollPane whose own scrollbars are switched off and drives the table with
 * separate AWT scrollbars. Horizontal scrolling shifts the table left by the bar's value, and
 * vertical scrolling asks the table to start at a given line. doLayout decides which bars to show
 * from the table's preferred size and the panel size, and it runs again whenever the table reports
 * a changed cell. Keys from the panel or the table, and mouse wheel events on the pane, move the
 * bars and the table together so that bar values and table position stay in step.
 */
package de.nordania.awt;

import de.nordania.awt.event.ITableEvent;
import de.nordania.awt.event.ITableListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.ScrollPane;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

public class IScrollTable extends IPanel implements AdjustmentListener,
                                                    KeyListener,
                                                    MouseWheelListener,
                                                    ITableListener {
    private ITable table;
    private ScrollPane pane;
    private Scrollbar vScrollbar, hScrollbar;
    /**
     * Line count passed to the table when computing the preferred height; it is 0 until
     * setPreferredLines is called.
     */
    private int prefLines = 0;

    public IScrollTable(ITable table) {
        super(new BorderLayout());
        addKeyListener(this);

        this.table = table;
        table.addTableListener(this);
        table.addKeyListener(this);

        add(pane = new ScrollPane(ScrollPane.SCROLLBARS_NEVER), BorderLayout.CENTER);
        pane.addMouseWheelListener(this);
        // Wheel scrolling of the pane is turned off so that only mouseWheelMoved reacts and keeps
        // the bars in step.
        pane.setWheelScrollingEnabled(false);
        pane.add(table);

        add(vScrollbar = new Scrollbar(Scrollbar.VERTICAL), BorderLayout.EAST);
        add(hScrollbar = new Scrollbar(Scrollbar.HORIZONTAL), BorderLayout.SOUTH);

        vScrollbar.addAdjustmentListener(this);
        hScrollbar.addAdjustmentListener(this);

        validate();
    }

    public void setPreferredLines(int prefLines) {
        this.prefLines = prefLines;
    }

    // ===========================
    // Öffentliche Layoutfunktionen
    // ===========================

    /** getMinimumSize liefert die minimal notwendige Größe */
    public Dimension getMinimumSize() {
        Dimension d = table.getMinimumSize();
        Insets i = getInsets();

        // Room for a scrollbar on each axis is added, whether or not that bar will be shown.
        d.width += i.left+vScrollbar.getPreferredSize().width+i.right;
        d.height += i.top+hScrollbar.getPreferredSize().height+i.bottom;

        return d;
    }

    /** getMaximumSize liefert die maximal notwendige Größe */
    public Dimension getMaximumSize() {
        Insets i = getInsets();
        Dimension maxSize = table.getPreferredSize();

        maxSize.width += i.left+vScrollbar.getPreferredSize().width+i.right;
        maxSize.height += i.top+hScrollbar.getPreferredSize().height+i.bottom;

        return maxSize;
    }

    /** getPreferredSize liefert die optimale Größe */
    public Dimension getPreferredSize() {
        Dimension d = table.getPreferredSize(prefLines);
        Insets i = getInsets();

        d.width += i.left+vScrollbar.getPreferredSize().width+i.right;
        d.height += i.top+hScrollbar.getPreferredSize().height+i.bottom;

        // Schranken für preferredSize
        final int minWidth = 300;
        final int maxWidth = 600;

        // Only the width is clamped: a table 250 wide plus a 16-pixel bar gives 266, which is
        // raised to 300; the height follows the line count.
        if (d.width < minWidth)
            d.width = minWidth;
        else
        if (d.width > maxWidth)
            d.width = maxWidth;

        return d;
    }

    /**
     * doLayout ordnet die Tabelle an und blendet die Scrollbars
     * nach Bedarf ein.
     *
     * <i>Internal</i>
     */
    public void doLayout() {
        // Layout auf Elemente anwenden (excl. vertical/hScroll)
        super.doLayout();

        Dimension pref = table.getPreferredSize();
        Dimension actSize = getSize();

        // The table is never smaller than the panel, so it fills the view when it is narrower or
        // shorter than the available space.
        table.setSize(Math.max(pref.width, actSize.width),
                      Math.max(pref.height, actSize.height));

        // alte Einstellungen der Scrollbars merken
        int vValue = vScrollbar.getValue();
        int hValue = hScrollbar.getValue();

        // zunächst vScroll & hScroll entfernen
        vScrollbar.setVisible(false);
        hScrollbar.setVisible(false);
        // Both bars are taken out so the steps below start from a clean state and add back only
        // the bars that are needed.
        remove(vScrollbar);
        remove(hScrollbar);

        int visLines = 0;
        boolean visV = false, visH = false;

        // hScrollbar einfügen:
        if (pref.width > actSize.width) {
            // hScrollbar anzeigen
            visH = true;
            add(hScrollbar, BorderLayout.SOUTH);

            // Höhe um den hScrollbar verringern, Überbreite ergibt den Scrollbereich
            actSize.height -= hScrollbar.getSize().height;
            // The overhang is the scroll range: a preferred width of 800 in a 500-pixel panel
            // gives 300, the maximum becomes 300 plus the thumb size, so the value runs from 0 to
            // 300 and the table sits at x = -value.
            int hSAmount = pref.width - actSize.width;

            hScrollbar.setMinimum(0);
            hScrollbar.setMaximum(hSAmount+hScrollbar.getVisibleAmount());
            hScrollbar.setUnitIncrement(10);
            hScrollbar.setBlockIncrement(30);
            // Keeps the previous horizontal position when the new range allows it.
            hScrollbar.setValue(Math.min(hValue, hScrollbar.getMaximum()));
            hScrollbar.setVisible(true);
            table.setLocation(-hScrollbar.getValue(), 0);
        }

        // nun, da sicher ist, ob der hScroll angezeigt werden muss,
        // wird berechnet, wieviele Zeilen angezeigt werden können:
        visLines = table.createVisibleCount(actSize.height);

        // Scrollbar setzen:
        if (pref.height > actSize.height) {
            // vScrollbar anzeigen
            visV = true;
            add(vScrollbar, BorderLayout.EAST);
            
            actSize.width -= vScrollbar.getSize().width;

            vScrollbar.setMinimum(0);
            // Vertical units are lines: the range is the row count, the thumb covers visLines
            // rows, paging moves one screenful, and the value is taken from the table's start
            // line.
            vScrollbar.setMaximum(table.getCount());
            vScrollbar.setUnitIncrement(1);
            vScrollbar.setBlockIncrement(visLines);
            vScrollbar.setVisibleAmount(visLines);
            vScrollbar.setVisible(true);
            vScrollbar.setValue(table.getStartLine());
        }

        // falls beide Scrollbars sichtbar sind, den Scrollbereich des
        // Horizontalscrollbalkens um die Breite des vScrollbars anpassen
        if (visH && visV) {
            // The vertical bar also narrows the view, so the horizontal range grows by its width:
            // with a preferred width of 800 and a panel of 500 minus a 16-pixel bar, the range
            // becomes 316.
            int hSAmount = pref.width - actSize.width;
            hScrollbar.setMaximum(hSAmount+hScrollbar.getVisibleAmount());
        }

        // Without a horizontal bar the table goes back to the left edge, undoing any earlier
        // scroll offset.
        if (!visH) {
            table.setLocation(0, 0);
        }
    }

    // ====================
    // AdjustmentListener
    // ====================

    // überwacht Scrollbars
    public void adjustmentValueChanged(AdjustmentEvent ev) {
        Object obj = ev.getSource();
        if (obj instanceof Scrollbar) {
            Scrollbar bar = (Scrollbar)obj;
            if (bar == hScrollbar) {
                // Horizontal-Scrollbar
                if (bar.getValue() != -table.getLocation().x) {
                    table.setLocation(-bar.getValue(), 0);
                }
            } else {
                if (bar.getValue() != table.getStartLine()) {
                    table.show(bar.getValue());
                }
            }
        }
    }


    // ==============
    // MouseWheel
    // ==============

    public void mouseWheelMoved(MouseWheelEvent ev) {
        int rot = ev.getWheelRotation();
        int mod = ev.getModifiers();

        // With no modifier keys, each event scrolls vertically by one unit (one line), whatever
        // the rotation amount; with any modifier, such as Shift, it scrolls horizontally by the
        // block increment of 30 pixels.
        if (mod == 0) {
            // Vertikal-Scrollbar:
            if (vScrollbar.isVisible()) {
                if (rot < 0)
                    vScrollbar.setValue(vScrollbar.getValue()-vScrollbar.getUnitIncrement());
                else
                if (rot > 0)
                    vScrollbar.setValue(vScrollbar.getValue()+vScrollbar.getUnitIncrement());
                // Scrollbar.setValue fires no adjustment event, so the table is moved explicitly
                // here; setValue also clamps the value to the bar's range.
                table.show(vScrollbar.getValue());
            }
        } else {
            // Horizontal-Scrollbar:
            if (hScrollbar.isVisible()) {
                if (rot < 0)
                    hScrollbar.setValue(hScrollbar.getValue()-hScrollbar.getBlockIncrement());
                else
                if (rot > 0)
                    hScrollbar.setValue(hScrollbar.getValue()+hScrollbar.getBlockIncrement());
                table.setLocation(-hScrollbar.getValue(), 0);
            }
        }
    }


    // ================
    // KeyEventListener
    // ================

    // Behandelt die KeyEvents
    public void keyPressed(KeyEvent ev) {
        int zeile = 0;

        switch (ev.getKeyCode()) {
            case KeyEvent.VK_DOWN :
                if (vScrollbar.isVisible())
                    vScrollbar.setValue(vScrollbar.getValue()+vScrollbar.getUnitIncrement());
                // The selection moves even when no vertical bar is shown; the bar and the
                // selection are updated independently.
                table.select(table.getSelectedIndex()+1);
                ev.consume(); break;
            case KeyEvent.VK_RIGHT :
                if (hScrollbar.isVisible()) {
                    hScrollbar.setValue(hScrollbar.getValue()+hScrollbar.getBlockIncrement());
                    table.setLocation(-hScrollbar.getValue(), 0);
                }
                ev.consume(); break;
            case KeyEvent.VK_UP :
                if (vScrollbar.isVisible())
                    vScrollbar.setValue(vScrollbar.getValue()-vScrollbar.getUnitIncrement());
                table.select(table.getSelectedIndex()-1);
                ev.consume(); break;
            case KeyEvent.VK_LEFT :
                if (hScrollbar.isVisible()) {
                    hScrollbar.setValue(hScrollbar.getValue()-hScrollbar.getBlockIncrement());
                    table.setLocation(-hScrollbar.getValue(), 0);
                }
                ev.consume(); break;
            case KeyEvent.VK_PAGE_DOWN :
                // A page is the number of lines that fit in the whole panel height, as counted by
                // the table.
                zeile = table.createVisibleCount(getSize().height);
                if (vScrollbar.isVisible())
                    vScrollbar.setValue(vScrollbar.getValue()+zeile);
                table.select(table.getSelectedIndex()+zeile);
                ev.consume(); break;
            case KeyEvent.VK_PAGE_UP :
                zeile = table.createVisibleCount(getSize().height);
                if (vScrollbar.isVisible())
                    vScrollbar.setValue(vScrollbar.getValue()-zeile);
                table.select(table.getSelectedIndex()-zeile);
                ev.consume(); break;
            case KeyEvent.VK_HOME :
                if (vScrollbar.isVisible()) {
                    vScrollbar.setValue(0);
                }
                table.select(0);
                ev.consume(); break;
            case KeyEvent.VK_END :
                // setValue clamps to the maximum minus the visible amount, which leaves the last
                // page in view; Integer.MAX_VALUE is passed to select as a row index larger than
                // any row.
                if (vScrollbar.isVisible())
                    vScrollbar.setValue(vScrollbar.getMaximum());
                table.select(Integer.MAX_VALUE);
                ev.consume(); break;
        }
    }

    public void keyReleased(KeyEvent ev) {
    }

    public void keyTyped(KeyEvent ev) {
    }


    // ==============
    // ITableListener
    // ==============

    public void cellClicked(ITableEvent ev) {
    }

    public void cellChanged(ITableEvent ev) {
        // Running the layout again lets the scroll ranges follow changes in the table's size or
        // row count.
        doLayout();
    }
}
