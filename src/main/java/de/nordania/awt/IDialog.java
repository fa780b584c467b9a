package de.nordania.awt;

import de.nordania.awt.event.IMessageListener;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

/**
 * Die Basisklasse aller Dialoge des Paketes befindet sich in dieser Klasse.
 * Position und Größe werden je Dialogklasse beim Verbergen gespeichert und
 * beim erneuten Anzeigen übernommen. Enter löst die Standardaktion, Escape
 * die Abbruchaktion aus.
 *
 * @see		de.nordania.awt.IFrame
 */
public abstract class IDialog extends Dialog implements KeyListener
{
  /** Nein, Abbruch (Escape) */
  public static final int RETURN_ABORT = 0;

  /** Ja, Ausführen (Enter) */
  public static final int RETURN_OK = 1;

  /** Fenster, das den Dialog startet */
  protected IFrame parent;

  /** Dialogtitel (Windows) */
  protected String title;

  /** Listener, wenn der Dialoginhalt sich ändert */
  protected ActionListener actionListener;

  /** implementiert Protokollierung von Programmzuständen */
  protected IMessageListener messageListener;

  /** ActionCommand für Listener, wenn Return gedrückt wurde */
  protected String actionCommand;

  /** Inhalt von <code>getReturnType()</code> */
  protected int returnType = RETURN_ABORT;

  /** die letzten Dialogpositionen des Programms (Position und Größe) werden
      gespeichert; Schlüssel ist Dialogtyp */
  private static final Hashtable<String, Rectangle> dialogLocations = new Hashtable<String, Rectangle>();

  /** alte Bildschirmkoordinaten */
  private Point lastScreenLoc = new Point();

  /**
   * dialogLocations is keyed by class name, so every instance of a dialog class shares one saved
   * position.
   */
  public static final String VERSION = "1.0.0";

  /**
   * initialisiert Variablen (<code>parent, title</code>),
   * erzeugt WindowListener.
   *
   * @param  parent  Fenster, das den Dialog startet
   * @param  title   Titel des Dialoges
   * @param  modal   Modalität des Dialoges (verhindert Zugriff auf
   *                 parent, bis Dialog terminiert)
   */
  public IDialog(IFrame parent, String title, boolean modal)
    { this(parent, title, modal, true); }
    

  public IDialog(IFrame parent, String title, boolean modal, boolean listener)
    { super(parent, title, modal);

      this.parent = parent;
      this.title = title;

      setBackground(SystemColor.control);	// Default-Farbe

      // Listener zum Abfangen der KeyEvents:
      addKeyListener(this);

      // Passing false leaves closing by the window button to the subclass.
      if (listener)
        // WindowListener zur Terminierung des Dialoges:
        addWindowListener(
          new WindowAdapter()
            { public void windowClosing(WindowEvent e)
                { if (!dialogAbort())
                    endDialog();
                }
            }
          );
    }

  /**
   * kann von abgeleiteten Klassen überschrieben werden. Die Funktion wird
   * beim Schließen des Fensters über das Systemmenü aufgerufen.
   *
   * @return <code>true</code>, wenn der Dialog nicht beendet werden soll
   */
  protected boolean dialogAbort()
    { return false; }

  /** liefert das Elternfenster des Dialoges */
  public IFrame getParentFrame()
    { return parent; }

  /**
   * setzt die gepackte Größe als Mindestgröße und meldet den KeyListener
   * bei allen Komponenten an.
   */
  public void pack()
    { super.pack();
      // The packed size becomes the minimum, so a resizable dialog cannot shrink below its layout.
      setMinimumSize(getSize());
      // Done after pack so components added by then also get Enter and Escape handling; later ones
      // do not.
      registerKeyListener(this);
    }

  /**
   * falls Dialog zum ersten Mal gezeigt wird, wird Anzeigeort aus der Liste
   * der letzten Koordinaten übernommen (größte Koordinaten für Größe gelten
   * permanent). Ansonsten, wird Position festgehalten.
   */
  public void setVisible(boolean b)
    { if (b)
        { if (!super.isVisible())
            { Rectangle pos = dialogLocations.get(getClass().getName());
              // For resizable dialogs the stored size only grows, so the last saved bounds win
              // unless the current size is larger.
              if (pos != null)
                if (isResizable())
                  { Dimension d = getSize();
                    if (d.width > pos.width)
                      pos.width = d.width;
                    if (d.height > pos.height)
                      pos.height = d.height;

                    // The stored Rectangle is changed in place, so the grown size stays in the
                    // table.
                    setBounds(pos);
                  }
                else
                  setLocation(pos.x, pos.y);
            }

          // Keeps the top left corner on screen even when restored or computed coordinates are
          // negative.
          Point p = super.getLocation();
          if (p.x < 0) p.x = 0;		// linker oberer Rand mindestens 0
          if (p.y < 0) p.y = 0;
          super.setLocation(p.x, p.y);
        }
      else
        { dialogLocations.put(getClass().getName(), getBounds());
        }
      // The bounds are saved before hiding, while they are still valid.
      super.setVisible(b);
    }

  /**
   * Meldet sein KeyListener Interface bei allen Componenten zur Behandlung
   * an.
   */
  private void registerKeyListener(Component c)
    { if (!java.util.Arrays.asList(c.getKeyListeners()).contains(this))
        c.addKeyListener(this);

      if (c instanceof Container)
        { Container container = (Container) c;

          for (int i = 0; i < container.getComponentCount(); i++)
            registerKeyListener(container.getComponent(i));
        }
    }
  
  /**
   * positioniert den Dialog rechts mittig (Position <code>10</code>) relativ
   * zum Elternfenster.
   */
  protected void setLocationOfParent(IFrame parent)
    { setLocationOfParent(parent, 10); }

  /**
   * berechnet eine angemessene Position des Dialoges relativ zu seinem
   * Eltern-Objekt. Der Aufruf ist mit <code>pack()</code> zu synchronisieren.
   *
   * @param  place  Anzeigeort relativ zum Elternfenster, im Bereich -11 (links
   *                oben) bis +11 (rechts unten), <code>0</code> für mittig
   */
  protected void setLocationOfParent(IFrame parent, int place)
    { Rectangle parentPos = parent.getDialogPlace();
      // A place outside the listed values leaves that coordinate at 0; e.g. 5 puts the dialog at
      // the screen's left and top.
      Point loc = new Point();
      Dimension size = getSize();	// Dialoggröße

      // Ecke ...
      switch (place)
        { case -11: case -10: case  -9: loc.x = parentPos.x;
                                        break;
          // Example: parent 800 wide at x 100 and dialog 200 wide give x = 100 + 300 = 400.
          case -1:  case 0:   case   1: loc.x = parentPos.x +
                                                ((parentPos.width - size.width) / 2);
                                        break;
          case  9:  case 10:  case  11: loc.x = parentPos.x + parentPos.width - size.width;
        }

      switch (place)
        { case -11: case -1:  case  9: loc.y = parentPos.y;
                                       break;
          case -10: case  0:  case 10: loc.y = parentPos.y +
                                               ((parentPos.height - size.height) / 2);
                                       break;
          // Place is read as a tens part for the x column and a units part for the y row.
          case  -9: case  1:  case 11: loc.y = parentPos.y + parentPos.height - size.height;
        }

      // Uses the current size, so pack must come first or the dialog is placed as if it had no
      // size.
      setLocation(loc);			// Dialog positionieren
    }

  /**
   * @return  <code>RETURN_OK</code> oder <code>RETURN_ABORT</code>, je nach
   *          zuletzt gedrückter Taste Enter bzw. Escape
   */
  public int getReturnType()
    { return returnType; }

  /** Listener für Action- oder ähnliche Events bzw. Aufforderungen,
   *  Änderungen zu ignorieren/zurückzunehmen
   */
  public void addActionListener(ActionListener l)
    { actionListener = AWTEventMulticaster.add(actionListener, l); }
  public void removeActionListener(ActionListener l)
    { actionListener = AWTEventMulticaster.remove(actionListener, l); }

    /**
     * Setzt den (einzigen) MessageListener.
     */
    public void addMessageListener(IMessageListener l)
      { messageListener = l;
      }
    /**
     * The passed listener is ignored; whichever one is set is removed.
     */
    public void removeMessageListener(IMessageListener l)
      { messageListener = null;
      }
  public ActionListener getActionListener()
    { return actionListener; }

  /** Vorbesetzung für ActionListener */
  public void setActionCommand(String actionCommand)
    { this.actionCommand = actionCommand; }
  public String getActionCommand()
    { return actionCommand; }

  /**
   * trägt die gemachten Änderungen nach und terminiert die Dialogbox; auch
   * die Taste (Go <-) des Dialoges ist vorbelegt (ENTER).
   */
  protected abstract void doStandardAction();

  /**
   * bricht das Ausführen von Wünschen etc. ab und terminiert die Dialogbox;
   * auch die Taste Abbruch des Dialoges ist vorbelegt (ESC).
   */
  protected abstract void doAbortAction();

  /** terminiert Anzeige des Dialoges wg. doXXXaction. */
  protected void endDialog()
    { try { Thread.sleep(10); } catch (Exception e) {}

      // Hiding before dispose stores this dialog's bounds for the next instance.
      setVisible(false);		// Dialogbox deaktivieren
      
      dispose();			// Ressourcen freigeben
      parent.show();			// Fenster wieder nach vorne
    }

  /**
   * Behandelt Enter und Escape, sofern keine Ctrl-, Shift- oder Alt-Taste
   * gedrückt ist:
   * <PRE>
   *   <B>Enter</B>		Auswahl wird übernommen
   *
   *   <B>Escape</B>		Abbruch
   * </PRE>
   */
  public void keyPressed(KeyEvent evt)
    { // bei zusammengesetzten Tasten keine Behandlung:
      // Modified Enter or Escape is left to the components, e.g. for shortcuts.
      if (evt.isControlDown() ||
          evt.isShiftDown() ||
          evt.isAltDown()) return;

      switch (evt.getKeyCode())
        { case KeyEvent.VK_ENTER:
            returnType = RETURN_OK;
            doStandardAction();
            break;

          case KeyEvent.VK_ESCAPE:
            returnType = RETURN_ABORT;
            doAbortAction();
            break;

          default:
            break;
        }
    }

  public void keyTyped(KeyEvent e) {}
  public void keyReleased(KeyEvent e) {}

}
