package de.nordania.awt;

import de.nordania.awt.event.ITimerEvent;
import de.nordania.awt.event.ITimerListener;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
*  A better tooltipmanager. Use setParent to set parent frame.
*  Call setEnabled(true/false) to enable/disable tooltips.
*  Register your components (at least all canvas and controls) using
*  registerComponent(component).
*  The tooltip is placed beside the component, on the side facing
*  the center of the parent frame.
*/

public class IToolTipManager implements MouseListener, ITimerListener {

  private boolean enabled = true;

  /** component over wich the mouse hovers */
  private Component insideComponent;

  /** tooltip */
  private IToolTip toolTip;

  /** tooltiptext */
  private String toolTipText;

  /** timer, how long to wait before the tooltip appears */
  private ITimer enterTimer;
  /** timer, how long to wait before the tooltip vanishes */
  private ITimer exitTimer;

  /** parent frame */
  private Frame parent;

  /** centerpoint of frame */
  private Point frameCenterPoint;

  /** tooltip visible flag */
  private boolean tipVisible = false;

  /** time, how long to hover on component until the tooltip appears */
  private int ENTER_TIME = 2000;

  /** time, how long to wait until the tooltip vanishes */
  private int EXIT_TIME = 500;


  /** enables/disables tooltips
  */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isEnabled() {
    return enabled;
  }

  /** Set parent frame */
  public void setParent(Frame parent) {
    this.parent = parent;
    toolTip = new IToolTip(parent);   // create tooltipwindow
    // Hovering the tooltip window itself fires mouseEntered/mouseExited here, so the tip stays up
    // while the pointer is on it.
    toolTip.addMouseListener(this);   // hovering the tooltip itself counts as inside
    enterTimer = new ITimer();
    exitTimer = new ITimer();
  }

  /** Unregisters a component which was removed from the parent frame.
  */
  public void unregisterComponent(Component component) {
    component.removeMouseListener(this);
  }

  /** Registers an added componente to enable the tooltip functionality.
  */
  public void registerComponent(Component component) {
    // Removing first keeps repeated registration from adding this listener twice and getting every
    // event twice.
    component.removeMouseListener(this);
    component.addMouseListener(this);
  }



  /** MouseListener <br>
  *  mouse enters a registered component. Start Timer,
  *  when the mouse hovers over a component.
  */
  public void mouseEntered(MouseEvent evt) {

    if(!isEnabled()) return;

    // Cleared again by mouseExited; the timers read this flag, so leaving before the 2000 ms delay
    // expires stops the tip from showing.
    tipVisible = true;

    // A new timer is built only when the previous one has finished, so re-entering during the
    // delay keeps the running countdown instead of restarting it.
    if(!enterTimer.isAlive()) {
      enterTimer = new ITimer(ENTER_TIME);
      enterTimer.addTimerListener(this);
      enterTimer.start();
    }

    // set tooltipcomponent
    if(evt.getSource() instanceof ICanvas) {
        // set tooltiptext
      toolTip.setToolTipText( ((ICanvas)evt.getSource()).getToolTipText() );
      // remember inside component
      insideComponent = (ICanvas)evt.getSource();
    }
    else {   // try anyway, if it is instanceof IComponent
      // Walks up the parent chain to the nearest IComponent that has a tooltip text; a match equal
      // to the current insideComponent leaves the text unchanged.
      IComponent tmp = getToolTipComponent((Component)evt.getSource());
      // no tooltipcomponent: show nothing here
      if(tmp == null) {
        tipVisible = false;
        return;
      }
      // toolTipComponent exists and not the old component
      if(tmp != null && tmp != insideComponent) {
         // set tooltiptext
        toolTip.setToolTipText( ((IComponent)tmp).getToolTipText() );
        // remember inside component
        insideComponent = tmp;
      }
    }

    // get center of application frame
    Point point1 = new Point(parent.getLocationOnScreen().x + (int)parent.getSize().width/2,
                             parent.getLocationOnScreen().y + (int)parent.getSize().height/2);
    // get component location
    Point point = (insideComponent).getLocationOnScreen();
    // get component size
    Dimension dim = (insideComponent).getSize();
    // get tooltip size
    Dimension dim2 = toolTip.getSize();

    // find a new position.
    Point newPosition = new Point(point);
    // The tip goes on the side facing the frame centre: a component right of centre gets the tip
    // to its left edge minus the tip width, otherwise at its right edge.
    if(point.x - point1.x > 0)
      newPosition.x -= dim2.width;
    else
      newPosition.x += dim.width;

    // Same rule vertically: below the centre the tip sits above the component, otherwise below it.
    if(point.y - point1.y > 0)
      newPosition.y -= dim2.height;
    else
      newPosition.y += dim.height;
    toolTip.setLocation(newPosition);
  }


  /** MouseListener <br>
  *   mouse leaves a registered component. Start Timer,
  *   when the mouse leaves a component (tooltip implode)
  */
  public void mouseExited(MouseEvent evt) {

    if(!isEnabled()) return;

    tipVisible = false;
    if(!exitTimer.isAlive()) {
      exitTimer = new ITimer(EXIT_TIME);
      exitTimer.addTimerListener(this);
      exitTimer.start();
    }
  }

  /** MouseListener <br>
  *   other mouseevents
  */
  public void mouseReleased(MouseEvent evt) { }

  /** MouseListener <br>
  *   other mouseevents
  */
  public void mousePressed(MouseEvent evt) { }

  /** MouseListener <br>
  *   other mouseevents
  */
  public void mouseClicked(MouseEvent evt) { }





  /** TimerListener <br>
  *   "hosting" the tooltips
  */
  public void timePerformed(ITimerEvent evt) {

    if(!isEnabled()) return;

    ITimer tmp = (ITimer)evt.getSource();
    // timer stopped/timed out ?
    if(evt.getID() == 1002) {
      // enterTimer timed out ?
      if(tmp.equals(enterTimer)) {
        // Shows the tip only if the pointer has not left since the enter timer started.
        if(tipVisible) {   // so the mouse wasn't yet exitetd (moved or ?)
          toolTip.show();
        }
      }
      else {  // exitTimer timed out ?
        if(tmp.equals(exitTimer)) {
          // Hides only if the pointer has not re-entered during the exit delay.
          if(!tipVisible) {
            toolTip.setVisible(false);
          }
        }
      }
    }
  }





  /** returns an existing tooltipcomponent instance */
  private IComponent getToolTipComponent(Component c) {
    Component par2;   // remember parent and parent of parent

    if(c instanceof IComponent && ((IComponent)c).getToolTipText() != null) {   // c as parent
      return (IComponent)c;
    }
    else {    // parent
      par2 = c.getParent();
    }

    // Loops until an IComponent with a non-null text is found; past the top of the hierarchy par2
    // becomes null and the next getParent throws, which ends the search with null.
    while(!(par2 instanceof IComponent) || ((IComponent)par2).getToolTipText() == null) {   // search more remote parent
      try {
        par2 = par2.getParent();
      }
      catch(NullPointerException e) {
        return null;
      }
    }
    return (IComponent)par2;
   }

}
