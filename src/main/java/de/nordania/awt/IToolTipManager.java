/*
 * Shows one shared tooltip for every component registered with this mouse listener. Entering a
 * component picks its tooltip text, places the tooltip and starts a delayed show timer. Leaving
 * starts a shorter hide timer. When a timer ends, timePerformed reads the shared tipVisible flag
 * and shows or hides the tooltip. setParent must run before any mouse event, because it creates
 * the tooltip and the timers that the handlers use.
 */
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
 * Manage the tooltips of the registered components.
 */
public class IToolTipManager implements MouseListener, ITimerListener
{
    /**
     * While false, all three mouse and timer handlers return at once, so no tooltip is shown or
     * hidden.
     */
    private boolean  enabled = true;

    private Component insideComponent;
    private IToolTip toolTip;
    private String   toolTipText;
    private ITimer   enterTimer, exitTimer;
    private Frame    parent;
    private Point    frameCenter;
    private boolean  tipVisible = false;
    /**
     * These are the show and hide delays passed to new ITimer instances.
     */
    private int      ENTER_TIME = 2000, EXIT_TIME = 500;

    public void setEnabled( boolean b)
    {
        enabled = b;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * The tooltip gets this listener as well, so leaving the tooltip itself also starts the hide
     * timer.
     */
    public void setParent( Frame parent)
    {
        this.parent = parent;
        toolTip = new IToolTip( parent);
        toolTip.addMouseListener( this);
        enterTimer = new ITimer();
        exitTimer  = new ITimer();
    }
    
    public void unregisterComponent( Component component)
    {
        component.removeMouseListener( this);
    }
    
    public void registerComponent( Component component)
    {
        // Removing before adding keeps a component that is registered twice from receiving each
        // event twice.
        component.removeMouseListener( this);
        component.addMouseListener( this);
    }
    
    public void mouseEntered(MouseEvent e)
    {
        if( !isEnabled()) return;
        
        // The enter timer only shows the tooltip if this flag is still true when it ends, so a
        // quick exit cancels the pending show.
        tipVisible = true;
        // Only one enter timer runs at a time; while one is alive, its end decides for the newest
        // entry.
        if( !enterTimer.isAlive())
        {
            enterTimer = new ITimer( ENTER_TIME);
            enterTimer.addTimerListener( this);
            enterTimer.start();
        }
        // is it a canvas with a tooltip?
        if( (Component)e.getSource() instanceof ICanvas)
        {
            ICanvas canvas = (ICanvas)( (Component)e.getSource());
            toolTip.setToolTipText( canvas.getToolTipText());
            insideComponent = canvas;
        }
        // a standard iComponent or an AWT component?
        else
        {
            IComponent component = getToolTipComponent( (Component)e.getSource());
            // no tooltip component: show nothing here
            if( component == null)
            {
                tipVisible = false;
                return;
            }
            // The text is replaced only when the component changes, so re-entering the same
            // component keeps the current text.
            if( component != null && component != insideComponent)
            {
                toolTip.setToolTipText( component.getToolTipText());
                insideComponent = component;
            }
        }
        
        // calculate the middle of the frame and the location of the inside component to know
        // where to show the tool tip: always in the "other" direction of the framecenter
        {
            Point frameCenter = new Point( 
                parent.getLocationOnScreen().x + parent.getSize().width  /2,
                parent.getLocationOnScreen().y + parent.getSize().height /2);
            Point  componentCenter = insideComponent.getLocationOnScreen();
            Dimension  componentSize = insideComponent.getSize();
            Dimension toolTipSize = toolTip.getSize();
            Point toolTipLocation = new Point( componentCenter);

            // The tooltip goes to the side away from the frame center. For example, with the
            // component's screen point at x=900, a frame center at 600 and a tooltip 120 wide, x
            // becomes 780; at x=300 it would instead become 300 plus the component width.
            if( componentCenter.x - frameCenter.x > 0) toolTipLocation.x -= toolTipSize.width;
            else                                       toolTipLocation.x += componentSize.width;
            if( componentCenter.y - frameCenter.y > 0) toolTipLocation.y -= toolTipSize.height;
            else                                       toolTipLocation.y += componentSize.height;
            
            toolTip.setLocation( toolTipLocation); 
        }
    }

    public void mouseExited(MouseEvent e)
    {
        if( !isEnabled()) return;
        
        tipVisible = false;
        if( !exitTimer.isAlive())
        {
            exitTimer = new ITimer( EXIT_TIME);
            exitTimer.addTimerListener( this);
            exitTimer.start();
        }
    }

    public void mouseClicked(MouseEvent e)
    {
    }

    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
    }

    public void timePerformed(ITimerEvent event)
    {
        if( !isEnabled()) return;
        
        ITimer timer = (ITimer)event.getSource();
        // Only END events are handled; any other timer event is ignored.
        if( event.getID() == ITimerEvent.END)
        {
            if( timer.equals( enterTimer))
            {
                if( tipVisible) toolTip.show();
            }
            else
            if( timer.equals( exitTimer))
            {
                // If the mouse has re-entered a component before the hide timer ends, the flag is
                // true and the tooltip stays up.
                if( !tipVisible) toolTip.setVisible( false);
            }
        }
    }
    
    private IComponent getToolTipComponent( Component comp)
    {
        if( comp instanceof IComponent && ((IComponent)comp).getToolTipText() != null) 
            return (IComponent)comp;
        
        Component parent = comp.getParent();
        // The loop climbs the parent chain. Past the top, parent is null and the next getParent
        // call throws NullPointerException, which the catch turns into null.
        while( !( parent instanceof IComponent) || ((IComponent)parent).getToolTipText() == null) 
        {
            try
            {
                parent = parent.getParent();
            }
            catch( NullPointerException ex) {return null;}
        }
        return (IComponent)parent;
    }
}
