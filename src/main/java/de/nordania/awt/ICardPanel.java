package de.nordania.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Scrollbar;
import java.awt.SystemColor;
import java.awt.TextComponent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Container, das seinen Inhalt als CardLayout anzeigt. Der sichtbare Tab kann
 * ausgewählt werden. Zusätzlich kann ein Listener registriert werden, der
 * über Änderungen des sichtbaren Tabs informiert wird, wenn die Änderung
 * durch den Benutzer herbeigeführt wurde.<p>
 * Das Panel registriert sich als KeyListener für alle enthaltenen Components;
 * mit den Cursortasten links/rechts kann der vorherige bzw. nächste Tab
 * aktiviert werden.
 *
 * @see		java.awt.CardLayout
 */
public class ICardPanel extends Panel implements ItemSelectable, MouseListener,
                                                 KeyListener
{
  /** zusätzlicher Rand für Tabbeschriftung */
  private Insets insets;

  /** Abstand der Tabbeschriftungen */
  private static Insets tableInsets = new Insets(5, 7, 3, 7);

  /** Höhe(nerhöhung) des Beschriftungsfeldes des ausgewählten Panels */
  private static int tRaised = 2;

  /** Breite(nerhöhung) des Beschriftungsfeldes des ausgewählten Panels */
  private static int tBorder = 2;

  /** auf dem Panel wird ein Card-Layout mit diesem Manager verwendet */
  private CardLayout layout;

  /** Name (Text auf dem Karteireiter) des gerade sichtbaren Panels */
  private String visibleCard = null;

  /** Breiten der Karteireiter */
  private int[] cellWidth = null;

  /** Breite und Höhe des Bereichs aller Beschriftungsfelder */
  private Dimension tableDim = null;

  /** registrierter Listener */
  private ItemListener itemListener;

  /**
   * Erzeugt ein Panel mit Card-Layout.
   */
  public ICardPanel()
    { super.setLayout(layout = new CardLayout(2, 2));
      // The top inset of 2 leaves room above the tabs for the selected tab, which paint() draws
      // tRaised pixels higher than the others.
      insets = new Insets(2, 0, 0, 0);

      // The panel listens to itself, so a click in the tab strip above the card area reaches
      // mousePressed.
      addMouseListener(this);
      addKeyListener(this);
    }

  /**
   * Fügt einen Listener für die ICardPanel-Events hinzu. Der Listener wird
   * nur über vom Benutzer herbeigeführte Änderungen informiert.
   *
   * @param  l  der hinzuzufügende ItemListener
   */
  public void addItemListener(ItemListener l)
    { itemListener = AWTEventMulticaster.add(itemListener, l); }

  /**
   * Entfernt den aktuellen Listener, wenn er mit übergebenen übereinstimmt.
   *
   * @param  l  der zu löschende ItemListener
   */
  public void removeItemListener(ItemListener l)
    { itemListener = AWTEventMulticaster.remove(itemListener, l); }

  /**
   * Fügt den übergebenen Listener zur Menge der Listener für das Erfassen von
   * Ereignissen über Tastatureinsatz hinzu, die von diesem ICardPanel
   * generiert werden. Der Listener wird bei diesem Container und den
   * bereits enthaltenen Komponenten angemeldet.
   *
   * @param  l  der hinzuzufügende KeyListener
   */
  public void addKeyListener(KeyListener l)
    { for (int i = 0; i < getComponentCount(); i++)
        getComponent(i).addKeyListener(l);

      // The listener goes to the children already added; addCard registers this panel on each
      // later child, while other listeners added later miss children added before.
      super.addKeyListener(l);
    }

  /**
   * Fügt dem Panel eine Karte hinzu. Der Text <code>cardName</code> wird
   * als Beschriftung des Karteireiters angezeigt.
   *
   * @param  cardName  der Name in der Beschriftung des Karteireiters
   * @param  child     die Komponente, die hinzugefügt wird
   */
  public void addCard(String cardName, Component child)
    { if (getComponentCount() == 0)
        visibleCard = cardName;

      // The component name is the tab label and the key for CardLayout; paint, calculateTableSize
      // and keyPressed read it back with getName(), so renaming a child afterwards desynchronises
      // tabs and cards.
      child.setName(cardName);
      child.addKeyListener(this);
      add(child, cardName);

      // Dropping the cached size forces calculateTableSize on the next layout or paint, so the new
      // tab's width is counted.
      tableDim = null;
    }

  /**
   * Berechnet die bevorzugte Bildgröße des Containers in Abhängigkeit von den
   * enthaltenen Komponenten.
   *
   * @return	bevorzugte Größe
   */
  public Dimension getPreferredSize()
    { if (tableDim == null || cellWidth == null) calculateTableSize();

      // The layout size already holds the tab strip and insets via getInsets, while the width is
      // the larger of the tab strip and the widest card.
      Dimension dim = layout.preferredLayoutSize(this);
      return new Dimension(Math.max(insets.left + tableDim.width + insets.right,
                                    dim.width),
                           dim.height);
    }

  /**
   * Setzt Insets der Panel (liegen im Bereich über den inneren Komponenten).
   *
   * @param   i  die Insets
   */
  public void setInsets(Insets i)
    { insets = i; }

  /**
   * Die wahren Insets des Containers.
   *
   * @return	die Insets
   */
  public Insets getInsets()
    { if (tableDim == null || cellWidth == null) calculateTableSize();

      // The tab strip height is added to the top inset so CardLayout places the cards below the
      // tabs; the layout gaps are folded in here, so they also surround the card area.
      return new Insets(insets.top + tableDim.height + layout.getVgap(),
                        insets.left + layout.getHgap(),
                        insets.bottom + layout.getVgap(),
                        insets.right + layout.getHgap());
    }

  /**
   * Macht die Komponente mit dem übergebenen Namen sichtbar. Syntax siehe
   * <code>CardLayout.show</code>.
   *
   * @param  cardName  der Name in der Beschriftung des Karteireiters
   *
   * @see	 java.awt.CardLayout#show
   */
  public void showCard(String cardName)
    { visibleCard = cardName;
      // Repaint comes before show so the tab strip is redrawn with the new selected tab even if
      // show changes nothing in the layout.
      repaint();
      layout.show(this, cardName);
      requestFocus();
    }

  /**
   * Macht die Tabkarte mit dem Index <code>next</code> sichtbar; Indizes
   * außerhalb des gültigen Bereichs werden auf die letzte bzw. erste Karte
   * umgelenkt.
   *
   * @param  next  Index der anzuzeigenden Karte
   */
  private void showCard(int next)
    { // Index zyklisch begrenzen:
      // Wraps around: stepping left from index 0 selects the last card, stepping right from the
      // last selects card 0.
      if (next < 0)
        next = getComponentCount() - 1;
      else if (next > getComponentCount() - 1)
        next = 0;

      // With no components, next becomes -1 and getComponent throws; callers only reach this from
      // a found visible card.
      showCard(getComponent(next).getName());
    }

  /**
   * Liefert den Namen, unter dem die sichtbare Komponente hinzugefügt wurde.
   *
   * @return de:	Name der sichtbaren Komponente
   * @return en:	name of visible component
   */
  public String getVisibleCard()
    { return visibleCard; }

  /**
   * Zeichnet den Umriss des ICardPanels. Zusätzlich werden oben die
   * Karteireiter gezeichnet.
   *
   * @param   g  Graphics-Objekt, zu dem gemalt wird
   */
  public void paint(Graphics g)
    { Dimension size = getSize();
      // size now covers only the area inside the custom insets; all frame lines below are offset
      // by left and top.
      size.width -= insets.left + insets.right;
      size.height -= insets.top + insets.bottom;

      if (tableDim == null || cellWidth == null) calculateTableSize();
      int height = tableDim.height;
      int left = insets.left, top = insets.top;

      // Panel mit Rahmen zeichnen (oben Nischen für Registerreiter):
      g.setColor(SystemColor.controlLtHighlight);
      // The light edges run from the tab strip's bottom line downward, so the frame begins below
      // the tabs.
      g.drawLine(left, top + height, left, top + size.height - 1);
      g.drawLine(left, top + height, left + size.width - 1, top + height);

      g.setColor(SystemColor.controlHighlight);
      g.drawLine(left + 1, top + height + 1, left + 1, top + size.height - 2);
      g.drawLine(left + 1, top + height + 1, left + size.width - 2, top + height+1);

      g.setColor(SystemColor.controlDkShadow);
      g.drawLine(left + size.width - 1, top + height, left + size.width - 1, top + size.height - 1);
      g.drawLine(left, top + size.height - 1, left + size.width - 1, top + size.height - 1);

      g.setColor(SystemColor.controlShadow);
      g.drawLine(left + 1, top + size.height - 2, left + size.width - 2, top + size.height - 2);
      g.drawLine(left + size.width - 2, top + height + 1, left + size.width - 2, top + size.height - 2);

      // Rahmen um Registerreiter zeichnen:
      int x = insets.left + tBorder, y = insets.top;

      // Position und Index der sichtbaren Karte merken:
      int selX = x, selIndex = 0;			// noch nicht gefunden
      // One pass draws every tab unraised and notes where the visible card's tab lies; the
      // selected tab is painted over it afterwards.
      for (int i = 0; i < getComponentCount(); i++)
        { String name = getComponent(i).getName();
          // A child without a name would throw here; addCard always sets one.
          if (name.equals(visibleCard))
            { selX = x;				// dies ist die sichtbare Karte
              selIndex = i;
            }

          g.setColor(SystemColor.controlLtHighlight);
          g.drawLine(x, y + 2, x, y + height - 1);
          // The top edge starts 2 pixels in and the single pixel below forms a cut corner.
          g.drawLine(x + 2, y, x + cellWidth[i] - 3, y);
          g.drawLine(x + 1, y + 1, x + 1, y + 1);

          g.setColor(SystemColor.controlHighlight);
          g.drawLine(x + 1, y + 2, x + 1, y + height - 1);
          g.drawLine(x + 2, y + 1, x + cellWidth[i] - 2, y + 1);

          g.setColor(SystemColor.controlDkShadow);
          g.drawLine(x + cellWidth[i] - 1, y + 2, x + cellWidth[i] - 1, y + height - 1);
          g.drawLine(x + cellWidth[i] - 2, y + 1, x + cellWidth[i] - 2, y + 1);

          g.setColor(SystemColor.controlShadow);
          g.drawLine(x + cellWidth[i] - 2, y + 2, x + cellWidth[i] - 2, y + height - 1);

          g.setColor(SystemColor.textText);
          // Text baseline sits tableInsets.bottom + 1 above the strip's bottom edge.
          g.drawString(name, x + tableInsets.left, y + height - tableInsets.bottom - 1);

          // Tabs are laid end to end; cellWidth[i] must exist for every component, so
          // calculateTableSize must have run since the last addCard.
          x += cellWidth[i];
        }

      if (getComponentCount() == 0) return;
      // erhöhten Registerreiter der aktuellen Karteikarte zeichnen:
      x = selX;
      // With no matching name selX stays at the first tab and selIndex at 0, so the first tab is
      // drawn raised.
      y = insets.top;

        // Hintergrund des ausgewählten Registerreiters ausfüllen:
        g.setColor(getBackground());
        // Clearing a strip wider by tBorder on each side and height + 2 tall hides the plain tab
        // and the frame line below it, joining the selected tab to the card area.
        g.fillRect(x - tBorder + 2, y,
                   cellWidth[selIndex] + 2*tBorder - 3, height + 2);

        // Rahmen selektierter Karteikarte malen:
        g.setColor(SystemColor.controlLtHighlight);
        // All edges of the raised tab are shifted up by tRaised and out by tBorder relative to the
        // plain tab.
        g.drawLine(x - tBorder, y + 2 - tRaised, x - tBorder, y + height);
        g.drawLine(x - tBorder + 2, y - tRaised, x + cellWidth[selIndex] + tBorder - 3, y - tRaised);
        g.drawLine(x - tBorder + 1, y + 1 - tRaised, x - tBorder + 1, y + 1 - tRaised);

        g.setColor(SystemColor.controlHighlight);
        g.drawLine(x - tBorder + 1, y + 2 - tRaised, x - tBorder + 1, y + height);
        g.drawLine(x - tBorder + 2, y + 1 - tRaised, x + cellWidth[selIndex] + tBorder - 2, y + 1 - tRaised);

        g.setColor(SystemColor.controlShadow);
        g.drawLine(x + cellWidth[selIndex] + tBorder - 2, y + 1 - tRaised, x + cellWidth[selIndex] + tBorder - 2, y + height);

        g.setColor(SystemColor.controlDkShadow);
        g.drawLine(x + cellWidth[selIndex] + tBorder - 1, y + 2 - tRaised, x + cellWidth[selIndex] + tBorder - 1, y + height);
        g.drawLine(x + cellWidth[selIndex] + tBorder - 2, y + 1 - tRaised, x + cellWidth[selIndex] + tBorder - 2, y + 1 - tRaised);

        // Beschriftung des selektierten Registerreiters malen:
        g.setColor(SystemColor.textText);
        g.drawString(visibleCard, x + tableInsets.left, y + height - tableInsets.bottom - 1 - tRaised);

      Component component = getComponent(selIndex);
      component.repaint();			// sichtbare Komponente malen
    }

  /**
   * Ermittelt die von den Karteireitern benötigte Fläche. Die berechneten
   * Abmessungen werden in der Variable <code>tableDim</code>, die Breiten der
   * einzelnen Reiter in <code>cellWidth</code> gespeichert.
   */
  private void calculateTableSize()
    { tableDim = new Dimension();

      // Font von Komponente benutzen:
      if (getFont() == null) return;
      // The tab height uses only the ascent, so descenders may touch the bottom inset.
      FontMetrics fm = getFontMetrics(getFont());

      // Feld für Breite der Spalten erzeugen:
      if (cellWidth == null || cellWidth.length != getComponentCount())
        cellWidth = new int[getComponentCount()];

      for (int i = 0; i < getComponentCount(); i++)
        { // Breite jedes Registerreiters:
          // Example: insets 7 + 7 around a 40-pixel label gives a tab 54 wide.
          cellWidth[i] = tableInsets.left + fm.stringWidth(getComponent(i).getName()) +
                                            tableInsets.right;
          tableDim.width += cellWidth[i];
        }

      // tBorder is added on both ends so the raised tab fits within the strip width.
      tableDim.width += 2*tBorder;

      // Höhe ermitteln:
      tableDim.height = tableInsets.top + fm.getAscent() + tableInsets.bottom;
    }

  // Callbackmethoden des MouseListener:
  public void mouseClicked (MouseEvent evt) {}

  /**
   * tableDim is read without a null check, so this relies on layout or paint having computed it
   * first.
   */
  public void mousePressed (MouseEvent evt)
    { Point clickPoint = evt.getPoint();

      // Klick außerhalb des Contols?
      if (clickPoint.x < insets.left ||
          clickPoint.x > getSize().width - insets.right)
        return;

      // Klick im Registerreiterbereich?
      if (clickPoint.y < insets.top ||
          clickPoint.y > insets.top + tableDim.height)
        return;

      // erste Registerreiterbreite festlegen:
      if (cellWidth == null) return;		// keine Spalte
      int x = insets.left + tBorder;

      // zugehörige Komponente suchen:
      for (int i = 0; i < cellWidth.length; i++)
        { x += cellWidth[i];

          // Both bounds are exclusive, so a click exactly on the border between two tabs selects
          // neither.
          if (clickPoint.x > x - cellWidth[i] &&
              clickPoint.x < x)
            { showCard(getComponent(i).getName());

              // The item event is sent only here and in no other selection path, so programmatic
              // showCard calls stay silent.
              if (itemListener != null)
                itemListener.itemStateChanged(new ItemEvent(this,
                          ItemEvent.ITEM_STATE_CHANGED, visibleCard,
                          ItemEvent.SELECTED));

              break;
            }
        }
    }

  public void mouseReleased(MouseEvent evt) {}
  public void mouseEntered (MouseEvent evt) {}
  public void mouseExited  (MouseEvent evt) {}

  // Callbackmethoden des KeyListener:
  public void keyTyped(KeyEvent e) {}

  /**
   * wechselt mit den Cursortasten links/rechts zur vorherigen bzw. nächsten
   * Tabkarte.
   */
  public void keyPressed(KeyEvent evt)
    { Component child = evt.getComponent();

      // keine Tabrotation, wenn in der Komponente die Verwendung
      // von Cursortasten erwartet wird:
      if (child instanceof TextComponent ||
          child instanceof Scrollbar ||
          child instanceof Canvas)
        return;

      // Keys arrive from children too, because this panel is registered on each card.
      switch (evt.getKeyCode())
        { case KeyEvent.VK_RIGHT: case KeyEvent.VK_KP_RIGHT:
            for (int i = 0; i < getComponentCount(); i++)
              if (getComponent(i).getName().equals(visibleCard))
                { showCard(i + 1);
                  // This break leaves only the for loop; the switch case ends with the next break.
                  break;
                }
            break;

          case KeyEvent.VK_LEFT: case KeyEvent.VK_KP_LEFT:
            for (int i = 0; i < getComponentCount(); i++)
              if (getComponent(i).getName().equals(visibleCard))
                { showCard(i - 1);
                  break;
                }
            break;

          default:
            break;
        }
    }

  public void keyReleased(KeyEvent e) {}

  /**
   * Methode des Interface ItemSelectable; liefert den Namen der sichtbaren
   * Karte.
   */
  public Object[] getSelectedObjects()
    { Object[] returnVal = new Object[1];
      returnVal[0] = visibleCard;
      return returnVal;
    }

}
