/*
 * Square button showing a color swatch, drawn flat, raised while the mouse is over it, sunken
 * while pressed, and engraved when disabled. Mouse events drive its state: a press sets state, and
 * a release clears it and fires an action event to the registered listeners.
 */
package de.nordania.awt;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

public class IColorButton extends ICanvas {

  private static final int WIDTH = 23;
  private static final int HEIGHT = 23;

  protected boolean state = false;
  protected boolean raised = false;
  protected boolean isEnabled = true;

  protected String actionCommand;
  protected ActionListener actionListener;

  protected Color color;


  public IColorButton(Color color) {
    this.color = color;
    // The mask is turned on so processMouseEvent receives events even when no mouse listener is
    // registered.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
  }


  public void setColor(Color color) {
    this.color = color;
    repaint();
  }


  public Color getColor() {
    return this.color;
  }


  public void setState(boolean state) {
    this.state = state;
    repaint();
  }


  public boolean getState() {
    return state;
  }


  protected void setRaised(boolean raised) {
    this.raised = raised;
    repaint();
  }


  protected boolean getRaised() {
    return raised;
  }


  public void setEnabled(boolean isEnabled) {
    this.isEnabled = isEnabled;
    // Switching the mouse mask off stops press and hover events from reaching this button while it
    // is disabled.
    if (isEnabled) enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    else disableEvents(AWTEvent.MOUSE_EVENT_MASK);
    repaint();
  }


  public boolean isEnabled() {
    return this.isEnabled;
  }


  public Dimension getPreferredSize() {
    return new Dimension(WIDTH, HEIGHT);
  }


  public void addActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.add(actionListener, l);
  }


  public void removeActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.remove(actionListener, l);
  }


  public void setActionCommand(String command) {
    actionCommand = command;
  }


  public String getActionCommand() {
    return actionCommand;
  }


  /**
   * The background is a sunken frame when pressed, a raised fill while hovered, and a plain fill
   * otherwise or when disabled.
   */
  public void paint(Graphics g) {
    Dimension size = getSize();
    g.setColor(SystemColor.control);
    SystemColor tl = null, br = null;
    int offset = 0;
    if (isEnabled) {
      if (state) {
        g.draw3DRect(0, 0, size.width - 1, size.height - 1, false);
        offset++;
      } else if (raised) {
        g.fill3DRect(0, 0, size.width, size.height, true);
      } else {
        g.fillRect(0, 0, size.width, size.height);
      }
    } else {
      g.fillRect(0, 0, size.width, size.height);
    }
    // The loop runs once when enabled and twice when disabled. The first disabled pass is shifted
    // one pixel with a light edge, and the second is drawn at the origin with a shadow edge, so
    // the swatch looks engraved.
    for (int i = 0; i < 2; i++) {
      if (isEnabled) {
        if (state || raised) {
          tl = SystemColor.controlLtHighlight;
          br = SystemColor.activeCaption;
        } else {
          tl = SystemColor.controlHighlight;
          br = SystemColor.inactiveCaption;
        }
      } else {
        if (i == 0) {
          g.translate(1, 1);
          tl = SystemColor.control;
          br = SystemColor.controlLtHighlight;
        } else {
          g.translate(-1, -1);
          tl = SystemColor.control;
          br = SystemColor.controlShadow;
          offset = 0;
        }
      }
      g.setColor(color);
      // The swatch is inset by 3 pixels; at the preferred 23x23 size it is a 16x16 fill at (3,3),
      // framed by a rectangle of the same width and height.
      g.fillRect(3, 3, size.width - 3 - 4, size.height - 3 - 4);
      g.setColor(br);
      g.drawRect(3, 3, size.width - 3 - 4, size.height - 3 - 4);
      if (isEnabled) break;
    }
  }


  protected void processMouseEvent(MouseEvent e) {
    if (isEnabled) {
      if (e.getID() == MouseEvent.MOUSE_ENTERED) {
        setRaised(true);
      }
      else if (e.getID() == MouseEvent.MOUSE_EXITED) {
        setRaised(false);
      }
      else if (e.getID() == MouseEvent.MOUSE_PRESSED) {
        setState(true);
      }
      else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
        // The action fires only if the press was seen on this button, a listener exists and an
        // action command was set; without a command nothing is sent.
        if (state) {
          setState(false);
          if (actionListener != null && actionCommand != null) {
            actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand, e.getModifiers()));
          }
        }
      }
    }
    // Passing the event on keeps any registered mouse listeners informed.
    super.processMouseEvent(e);
  }
}
