/*
 * A panel that holds toolbar buttons in a left-aligned FlowLayout and passes their action and key
 * events on to listeners registered on the toolbar. The create methods build buttons already wired
 * to this panel as their ActionListener and KeyListener, and the caller still has to add them.
 * Orientation and the layout constant do not change the layout manager; they only steer
 * getPreferredSize, which simulates wrapping into rows or columns. paint fills the background and
 * can draw a sunken line along the top.
 */
package de.nordania.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Basis Klasse für die Bereitstellung einer Palette und ihrer Methoden
 *   enthält erzeugung von Schaltern und gruppierter Schalter
 */
public class IToolBar extends Panel
                      implements ActionListener
                               , KeyListener
{
  //
  // public constants
  //

  /**
   * Anordnungskonstanten
   */
  static final public int HORIZONTAL = 0;
  static final public int VERTICAL   = 1;

  /**
   * Layoutkonstanten  
   */
  static final public int LAYOUT_FLOW = 0;
  /**
   * LAYOUT_FIX suppresses wrapping in the size calculation, keeping all buttons in one row or
   * column.
   */
  static final public int LAYOUT_FIX  = 1;  

  //
  // private constants
  //

  private final static int HDIST = 2;
  /**
   * These gaps are used both by the FlowLayout and by the size calculation.
   */
  private final static int VDIST = 2;

	//
	// public methods
	//

	/**
	 * Konstruktor
	 */
  public IToolBar ()
  {
    this (HORIZONTAL, LAYOUT_FLOW, true);
  }
  public IToolBar (int orientation)
  {
    this (orientation, LAYOUT_FLOW, true);
  }
  public IToolBar (int orientation, int layout, boolean delimLine)
  {
    this.orientation    = orientation;
    this.layout         = layout;
    this.delimLine      = delimLine;
    setLayout (new FlowLayout (FlowLayout.LEFT, HDIST, VDIST));
  }

  /**
   * Ermittelung der Einschübe
   */
  public Insets getInsets ()
  {     
    // Returns the instance field itself, so changes to the returned object alter this toolbar's
    // insets.
    return insets;
  }
  
  /**
   * Liefert die bevorzugte Größe
   */
  public Dimension getPreferredSize ()
  {
    Insets      insets = getInsets ();
    Dimension   pS     = new Dimension ();
    Dimension   tS     = null;     // Groesse Aktuelle Button
    Dimension   lS     = null;     // akuelle Zeile 
    Component[] c      = getComponents ();
    
    if (orientation == HORIZONTAL)
    {
      lS = new Dimension ();
      // The parent's width is the wrap limit, so the toolbar must already have a parent; a width
      // of 0 means no wrapping.
      Dimension s = getParent ().getSize ();     // Groesse Arbeitsfeld 
      for (int i = 0; i < c.length; i++)
      {
        tS = c[i].getPreferredSize ();
  		  // Each button adds its width plus HDIST. With a parent 100 wide and 30 px buttons, the
  		  // row grows to 32, 64 and 96; the fourth button would reach 128, which is not under 100,
  		  // so it starts a new row and each row holds three.
  		  if (layout == LAYOUT_FIX
						|| s.width == 0							// nix Zeilen umbruch
						|| lS.width + tS.width + HDIST < s.width)
        {                                           // passt in die Zeile
          lS.width += tS.width + HDIST;
          lS.height = Math.max (lS.height,
                                tS.height + VDIST);
        }
        else
        {                                           // neue Zeile beginnen
          // Closing a row keeps the widest row and stacks its height, then starts the next row
          // with the current button.
          pS.width    = Math.max (pS.width, lS.width);
          pS.height  += lS.height;
          lS.width    = tS.width + HDIST;
          lS.height   = tS.height + VDIST;
        }
      }
      // The last row is still open after the loop and is folded in here together with the insets.
      pS.width   = Math.max (pS.width, lS.width) + insets.left + insets.right;
      pS.height += lS.height + insets.top + insets.bottom;
    }
    else // vertical
    {  
      lS = new Dimension ();
      // The vertical case wraps against its own height, not the parent's; a height of 0, before
      // layout, keeps everything in one column.
      Dimension windowSize = getSize ();

        for (int i = 0; i < c.length; i++)
        {
          tS = c[i].getPreferredSize ();
					 if (layout == LAYOUT_FIX || 
              windowSize.height == 0 ||             // nix Spalten umbruch
              lS.height + tS.height + VDIST < windowSize.height)
          { 
            lS.height += tS.height + VDIST;
            lS.width   = Math.max (lS.width, tS.width + HDIST);
          }
          else
          {                                   // neue Spalte beginnen
            // Closing a column: columns sit side by side, so their widths add and the tallest
            // column sets the height.
            pS.width    += lS.width;
            pS.height    = Math.max (pS.height, lS.height);
            lS.width     = tS.width + HDIST;
            lS.height    = tS.height + VDIST;
          }
        }
        // The last open column is folded in the same way.
        pS.width    += lS.width + insets.left + insets.right;
        pS.height    = Math.max (pS.height, lS.height) + insets.top + insets.bottom;
    }
 
    return (pS);
  }
  
  /**
   *  Liefert die Anzahl der Buttons
   */
  public int getButtonCount ()
  {
    // Counts every component, whatever its kind.
    return getComponentCount ();
  }
         
  /**
   * Malt Hintergrund und Trennstrich
   */
  public void paint (Graphics g)
  {
    g.setColor (getBackground ());
    g.fillRect (0, 0, getSize ().width, getSize ().height);

    // With raised set to false, the 3D rect gives a 1 px sunken line across the top edge.
    if (delimLine)
      g.draw3DRect (0, 0, getSize ().width, 1, false);
  }
        
  //----------------------------- Eventabwicklung ---------------------
  /**
   * Eventbehandlung setzen
   */
  public void addActionListener (ActionListener aL)
  {
    // The multicaster chains the listeners; the field stays null while none are registered, which
    // is why the relays check for null.
    actionListener = AWTEventMulticaster.add (actionListener, aL);
  }

  /**
   * Eventbehandlung löschen
   */
  public void removeActionListener (ActionListener aL)
  {
    actionListener = AWTEventMulticaster.remove (actionListener, aL);
  }

  /**
   * This does not call super, so the listener goes only into this field and hears the key events
   * the toolbar relays from its buttons.
   */
  public void addKeyListener (KeyListener aL)
  {
    keyListener = AWTEventMulticaster.add (keyListener, aL);
  }

  /**
   *  Events löschen
   */
  public void removeKeyListener (KeyListener aL)
  {
    keyListener = AWTEventMulticaster.remove (keyListener, aL);
  }

  //
  // ActionListener 
  //
  public void actionPerformed (ActionEvent e)
  {
    // Button actions are passed on unchanged, so the event source is still the button.
    if (actionListener != null)
      actionListener.actionPerformed (e);
  }

  //
  // KeyListener (Keyboarddurchleitung)
  //
  public void keyPressed (KeyEvent e)
  {
    if (keyListener != null)
      keyListener.keyPressed (e);
  }

  public void keyTyped (KeyEvent e)
  {
    if (keyListener != null)
      keyListener.keyTyped (e);
  }

  public void keyReleased (KeyEvent e)
  {
    if (keyListener != null)
      keyListener.keyReleased (e);
  }
      
  //
  //  protected methods
  //

  /**
   * Button erzeugen
   */
  protected IButton createIButton (int buttonID, String toolTipText)
  {
    // The toolbar registers itself on the button so that the button's events reach the toolbar's
    // own listeners.
    IButton b = new IButton (buttonID, toolTipText);
    b.addActionListener (this);
    b.addKeyListener (this);
    b.setToolTipText (toolTipText);
    return b;
  }
  protected IButton createIButton (String label, String toolTipText)
  {
    IButton b = new IButton (label, toolTipText);
    b.addActionListener (this);
    b.addKeyListener (this);
    b.setToolTipText (toolTipText);
    return b;
  }

  /**
   * Checkboxbutton erzeugen
   */
  protected ICheckboxButton createICheckboxButton (int buttonID, String toolTipText, boolean state)
  {        
    ICheckboxButton b = new ICheckboxButton (buttonID, toolTipText);
    b.addActionListener (this);
    b.addKeyListener (this);
    // A checkbox button created without a group starts in the given state.
    b.setState (state);
    b.setToolTipText (toolTipText);
    return b;
  }

  /**
   * CheckboxButton erzeugen
   */
  protected ICheckboxButton createICheckboxButton (int buttonID, 
                                                   String toolTipText, 
                                                   ICheckboxButtonGroup group)
  {
    ICheckboxButton b = new ICheckboxButton (buttonID, toolTipText, group);
    b.addActionListener (this);
    b.addKeyListener (this);
    b.setToolTipText (toolTipText);
    return b;
  }
  protected ICheckboxButton createICheckboxButton (String label, 
                                                   String toolTipText, 
                                                   ICheckboxButtonGroup group)
  {
    ICheckboxButton b = new ICheckboxButton (label, toolTipText, group);
    b.addActionListener (this);
    b.addKeyListener (this);
    b.setToolTipText (toolTipText);
    return b;
  }

  //
  // private attributes
  //

	protected ActionListener    actionListener; 
	/**
	 * These are protected, so subclasses can fire to the registered listeners directly.
	 */
	protected KeyListener       keyListener; 

  private int orientation;		// horizontal
  private int layout;
  private boolean delimLine;         // Trennline oben
            
  /**
   * Top 2, left 0, bottom 3, right 3; getInsets returns this very object.
   */
  Insets	insets		= new Insets (2, 0, 3, 3);
        
};
/* ----------------------------- End-of-IToolBar.java -------------------------------- */
