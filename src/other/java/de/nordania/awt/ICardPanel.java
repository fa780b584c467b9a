/*
 * Shows one component at a time in a CardLayout and draws a row of named tabs above it by hand.
 * getInsets reserves the tab row's height, so the layout places cards below it. Tab widths and row
 * size are cached in cellWidth and tableDim; addCard drops the cache and it is rebuilt lazily from
 * the font. A press inside the tab row shows the card that was hit and sends an ItemEvent carrying
 * its name.
 */
package de.nordania.awt;

import java.awt.AWTEventMulticaster;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Panel;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Klasse zur geordenten Darstellung einer gr&ouml;&szlig;eren Zahl an
 * Komponenten. Bei einem &auml;hlichem Verhalten wie ein <i>Tabbed Panel</i>
 * werden nacheinander mehrere Komponenten innerhalb eines Panels
 * geordnet angezeigt.
 */
public class ICardPanel extends Panel implements ItemSelectable, MouseListener {

   /**
    * Padding around a tab label: the text starts 7 pixels in, and the top and bottom values are
    * added to the font ascent to give the row height.
    */
   private static Insets tableInsets = new Insets(5, 7, 3, 7);
   /**
    * tRaised is how far the active tab rises above the row; tBorder is both the first tab's offset
    * from the left inset and the active tab's extra width on each side.
    */
   private static int tRaised = 2, tBorder = 2;

   /**
    * Outer margin only; getInsets adds the tab row and the layout gaps to it.
    */
   private Insets insets = new Insets(2, 0, 0, 0);
   private CardLayout layout;
   private String visibleCard = null;
   private int[] cellWidth = null;
   private Dimension tableDim = null;
   private ItemListener itemListener;

   public ICardPanel() {
      super();
      super.setLayout(layout = new CardLayout(2, 2));
      addMouseListener(this);
   }

   public void addItemListener(ItemListener l) {
      itemListener = AWTEventMulticaster.add(itemListener, l);
   }

   public void removeItemListener(ItemListener l) {
      itemListener = AWTEventMulticaster.remove(itemListener, l);
   }

   public void addKeyListener(KeyListener l) {
      // Only cards already present get the listener; cards added later do not.
      for (int i=0; i<getComponentCount(); i++)
         getComponent(i).addKeyListener(l);
      super.addKeyListener(l);
   }

   /** Fuegt eine neue Karte ein. */
   public void addCard(String name, Component card) {
      // CardLayout first shows the first added component, so the first card becomes the visible
      // one.
      if (getComponentCount() == 0)
         visibleCard = name;
      // Tab labels are read back through getName in paint and mousePressed.
      card.setName(name);
      add(card, name);
      tableDim = null;
   }

   public Dimension getPreferredSize() {
      if (tableDim == null || cellWidth == null)
         calculateTableSize();
      Dimension d = layout.preferredLayoutSize(this);
      // Width covers the whole tab row; height comes from the layout, which already counts the
      // tall top inset from getInsets.
      return new Dimension(
         Math.max(insets.left + tableDim.width + insets.right, d.width),
         d.height
      );
   }

   public Dimension getMinimumSize() {
System.out.println("minimum");
      return new Dimension(0, 0);
   }

   public void setInsets(Insets insets) {
      this.insets = insets;
   }

   public Insets getInsets() {
      if (tableDim == null || cellWidth == null)
         calculateTableSize();
      // Example with font ascent 12: the tab row is 5 + 12 + 3 = 20, so top = 2 + 20 + 2 = 24 and
      // left = 0 + 2 = 2.
      return new Insets(
         insets.top + tableDim.height + layout.getVgap(),
         insets.left + layout.getHgap(),
         insets.bottom + layout.getVgap(),
         insets.right + layout.getHgap()
      );
   }

   /**
    * Showing a card from code sends no ItemEvent; only mouse presses do.
    */
   public void showCard(String name) {
      visibleCard = name;
      repaint();
      layout.show(this, name);
   }

   public String getVisibleCard() {
      return visibleCard;
   }

   public void paint(Graphics g) {
      Dimension size = getSize();
      size.width -= insets.left + insets.right;
      size.height -= insets.top + insets.bottom;
      if (tableDim == null || cellWidth == null)
         calculateTableSize();
      int tableHeight = tableDim.height;

      int x0 = insets.left;
      int y0 = insets.top;
      // Karteikasteneinfassung
      g.setColor(SystemColor.controlLtHighlight);
      // Light lines on the left and top and dark lines on the right and bottom give the frame
      // below the tab row a raised look.
      g.drawLine(x0, y0 + tableHeight, x0, y0 + size.height - 1);
      g.drawLine(x0, y0 + tableHeight, x0 + size.width - 1, y0 + tableHeight);
      g.setColor(SystemColor.controlHighlight);
      g.drawLine(x0 + 1, y0 + tableHeight + 1, x0 + 1, y0 + size.height - 2);
      g.drawLine(x0 + 1, y0 + tableHeight + 1, x0 + size.width - 2, y0 + tableHeight + 1);
      g.setColor(SystemColor.controlDkShadow);
      g.drawLine(x0 + size.width - 1, y0 + tableHeight, x0 + size.width - 1, y0 + size.height - 1);
      g.drawLine(x0, y0 + size.height - 1, x0 + size.width - 1, y0 + size.height - 1);
      g.setColor(SystemColor.controlShadow);
      g.drawLine(x0 + 1, y0 + size.height - 2, x0 + size.width - 2, y0 + size.height - 2);
      g.drawLine(x0 + size.width - 2, y0 + tableHeight + 1, x0 + size.width - 2, y0 + size.height - 2);
      // Karteikartenkoepfe
      int actx = insets.left + tBorder, currx = actx, ix = 0;
      int acty = insets.top;
      for (int i=0; i<getComponentCount(); i++) {
         String name = getComponent(i).getName();
         if (name.equals(visibleCard)) { currx = actx;  ix = i; }
         // Einfassung
         g.setColor(SystemColor.controlLtHighlight);
         g.drawLine(actx, acty + 2, actx, acty + tableHeight - 1);
         g.drawLine(actx+2, acty, actx + cellWidth[i] - 3, acty);
         g.drawLine(actx+1, acty+1, actx+1, acty+1); // D-Ecke
         //
         g.setColor(SystemColor.controlHighlight);
         g.drawLine(actx+1, acty+2, actx+1, acty + tableHeight - 1);
         g.drawLine(actx+2, acty+1, actx + cellWidth[i] - 2, acty+1);
         //
         g.setColor(SystemColor.controlDkShadow);
         g.drawLine(actx + cellWidth[i] - 1, acty+2, actx + cellWidth[i] - 1, acty + tableHeight - 1);
         g.drawLine(actx + cellWidth[i] - 2, acty+1, actx + cellWidth[i] - 2, acty+1); // D-Ecke
         //
         g.setColor(SystemColor.controlShadow);
         g.drawLine(actx + cellWidth[i] - 2, acty + 2, actx + cellWidth[i] - 2, acty + tableHeight - 1);
         //
         g.setColor(SystemColor.textText);
         g.drawString(name, actx + tableInsets.left, acty + tableHeight - tableInsets.bottom - 1);
         // Tabs sit edge to edge; with widths 44 and 50 and a left inset of 0, they start at 2 and
         // 46.
         actx += cellWidth[i];
      }
      // With no cards only the frame is drawn, because cellWidth would have no entry at ix.
      if (getComponentCount() == 0) return;
      // aktive Karteikarte
      actx = currx;
      acty = insets.top;
      g.setColor(getBackground());
      // Filling with the background wipes the frame's top line and the neighbours' edges under the
      // active tab, so the tab looks joined to its card.
      g.fillRect(actx - tBorder + 2, acty, cellWidth[ix] + 2*tBorder - 3, tableHeight + 2);
      // Einfassung
      g.setColor(SystemColor.controlLtHighlight);
      g.drawLine(actx - tBorder, acty + 2 - tRaised, actx - tBorder, acty + tableHeight);
      g.drawLine(actx - tBorder + 2, acty - tRaised, actx + cellWidth[ix] + tBorder - 3, acty - tRaised);
      g.drawLine(actx - tBorder + 1, acty + 1 - tRaised, actx - tBorder + 1, acty + 1 - tRaised); // D-Ecke
      //
      g.setColor(SystemColor.controlHighlight);
      g.drawLine(actx - tBorder + 1, acty + 2 - tRaised, actx - tBorder + 1, acty + tableHeight);
      g.drawLine(actx - tBorder + 2, acty + 1 - tRaised, actx + cellWidth[ix] + tBorder - 2, acty + 1 - tRaised);
      //
      g.setColor(SystemColor.controlShadow);
      g.drawLine(actx + cellWidth[ix] + tBorder - 2, acty + 1 - tRaised, actx + cellWidth[ix] + tBorder - 2, acty + tableHeight);
      //
      g.setColor(SystemColor.controlDkShadow);
      g.drawLine(actx + cellWidth[ix] + tBorder - 1, acty + 2 - tRaised, actx + cellWidth[ix] + tBorder - 1, acty + tableHeight);
      g.drawLine(actx + cellWidth[ix] + tBorder - 2, acty + 1 - tRaised, actx + cellWidth[ix] + tBorder - 2, acty + 1 - tRaised); // D-Ecke
      //
      g.setColor(SystemColor.textText);
      g.drawString(visibleCard, actx + tableInsets.left, acty + tableHeight - tableInsets.bottom - 1 - tRaised);
      // ein leichtes paint fuer die Komponente direkt darunter
      getComponent(ix).repaint();
   }

   private void calculateTableSize() {
      tableDim = new Dimension();
      // Without a font the row stays 0 by 0 and cellWidth keeps its old contents.
      if (getFont() == null) return;
      FontMetrics fm = getFontMetrics(getFont());
      if (cellWidth == null || cellWidth.length != getComponentCount())
         cellWidth = new int[ getComponentCount() ];
      for (int i=0; i<getComponentCount(); i++) {
         // Example: a name 30 pixels wide gives 7 + 30 + 7 = 44; tabs of 44 and 50 make the row 94
         // + 2 * 2 = 98 wide.
         cellWidth[i] = tableInsets.left + fm.stringWidth(getComponent(i).getName())
                        + tableInsets.right;
         tableDim.width += cellWidth[i];
      }
      tableDim.width += 2 * tBorder;
      tableDim.height = tableInsets.top + fm.getAscent() + tableInsets.bottom;
   }

   public void mouseClicked(MouseEvent evt) {
   }

   public void mousePressed(MouseEvent evt) {
      Point p = evt.getPoint();
      if (p.x < insets.left || p.x > getSize().width - insets.right) return;
      if (p.y < insets.top  || p.y > insets.top + tableDim.height)   return;
      if (cellWidth == null) return;
      // wenn Karteikartenkopf, dann Inhalt erezugen
      int actu = insets.left + tBorder;
      // Strict comparisons, with actu advanced only when the press lies right of a tab's start.
      // With tabs at 2 and 46, a press at x 50 misses the first tab, moves actu to 46 and hits the
      // second; a press exactly on an edge selects nothing.
      for (int i=0; i<cellWidth.length; i++)
         if (p.x > actu && p.x < (actu += cellWidth[i])) {
            showCard(getComponent(i).getName());
            // entsprechende Aktion durchfuehren (fuer Aktualisierung der Komponente)
            if (itemListener != null)
               itemListener.itemStateChanged(
                  new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, visibleCard, ItemEvent.SELECTED)
               );
            break;
         }
   }

   public void mouseReleased(MouseEvent evt) {
   }

   public void mouseEntered(MouseEvent evt) {
   }

   public void mouseExited(MouseEvent evt) {
   }

   public Object[] getSelectedObjects() {
      // Always one element, the visible card's name, which is null before any card is added.
      Object[] obj = new Object[1];
      obj[0] = visibleCard;
      return obj;
   }
}
