package de.nordania.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Container;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * A component with a tool-tip
 *
 */
public class IComponent extends Container implements ContainerListener,
                                                     MouseListener
{
   /* The insets of the component.
    */
   private Insets insets = new Insets(0, 0, 0, 0);

   /* The component's tool-tip text.
    */
   private String toolTipText;

   /* The component's mouse listener.
    */
   private MouseListener mouseListener;

   /**
    * The general constructor.
    */
   public IComponent()
   {
      // The container listener is what lets the tool-tip mouse hooks reach children added later.
      setForeground(SystemColor.controlText);
      setBackground(SystemColor.control);
      addContainerListener(this);
      super.addMouseListener(this);
   }

   //-------------------------------------------------------------------------

   /**
    * Sets a MouseListener to the component
    *
    * @param alMouseListener - MouseListener for the component
    */
   public void addMouseListener(MouseListener alMouseListener)
   {
      // The listener is chained to any earlier one and receives the events forwarded below.
      mouseListener = AWTEventMulticaster.add(mouseListener, alMouseListener);
   }

   /**
    * Removes a MouseListener set with addMouseListener.
    *
    * @param alMouseListener - MouseListener to remove
    */
   public void removeMouseListener(MouseListener alMouseListener)
   {
      mouseListener = AWTEventMulticaster.remove(mouseListener, alMouseListener);
   }

   /**
    * Removes the MouseListener.
    *
    * @param   alMouseListener the MouseListener to remove
    */
   public void removeActionListener(MouseListener alMouseListener)
   {
      // AWTEventMulticaster.remove returns null when the given listener is the one stored, which
      // clears the single listener.
      mouseListener = AWTEventMulticaster.remove(mouseListener, alMouseListener);
   }

   /**
    * Sets the tool-tip text.
    *
    * @param aText - tool-tip text as a {@link java.lang.String}
    */
   public void setToolTipText(String aText)
   {
      toolTipText = aText;

      IToolTipManager ttm = IFrame.getToolTipManager();
      if (aText != null)
      {
         /* Register component to the ToolTipManager
          */
         ttm.registerComponent(this);
      }
      else
      {
         /* Unregister component from the ToolTipManager
          */
         ttm.unregisterComponent(this);
      }
   }

   //-------------------------------------------------------------------------

   /**
    * Returns the tool-tip text.
    *
    * @return  component's tool-tip text as a {@link java.lang.String}
    */
   public String getToolTipText()
   {
      return toolTipText;
   }

   public void mousePressed(MouseEvent e)
   {
      if (mouseListener != null && e.getComponent() == this)
         mouseListener.mousePressed(e);
   }

   public void mouseClicked(MouseEvent e)
   {
      if (mouseListener != null && e.getComponent() == this)
         mouseListener.mouseClicked(e);
   }


   /**
    * Invokes the mouseEntered() method of the MouseListener
    *
    * @param  totes - MouseEvent which calls the callback method.
    */
   public void mouseEntered(MouseEvent totes)
   {
      // Enter and exit events from this component and from every child registered in
      // componentAdded arrive here and are forwarded to the stored listener.
      if(mouseListener != null)
      {
         mouseListener.mouseEntered(totes);
      }
   }


   /**
    * Invokes the mouseExited() method of the MouseListener
    *
    * @param  tootes - MouseEvent which calls the callback method.
    */
   public void mouseExited(MouseEvent tootes)
   {
      if(mouseListener != null)
      {
         mouseListener.mouseExited(tootes);
      }
   }

   public void mouseReleased(MouseEvent e)
   {
      if (mouseListener != null && e.getComponent() == this)
         mouseListener.mouseReleased(e);
   }

   //----------------------------------------------------------------------------

   /* PUBLIC: void componentAdded(ContainerEvent e)
    * Gets all components which are added to this component
    * and adds a mouse listener to them.
    *
    */
   public void componentAdded(ContainerEvent e)
   {
      // Nested containers are subscribed too, so components added deep inside later also get the
      // mouse listener. This covers the whole subtree from then on.
      if (e.getChild() instanceof Container)
         ((Container)e.getChild()).addContainerListener(this);
      e.getChild().addMouseListener(this);
   }
   
   /* PUBLIC: void componentRemoved(ContainerEvent e)
    * Gets all components which are removed from this component
    * and removes the mouse listener from them.
    *
    */
   public void componentRemoved(ContainerEvent e)
   {
      if (e.getChild() instanceof Container)
         ((Container)e.getChild()).removeContainerListener(this);
      e.getChild().removeMouseListener(this);
   }

   /**
    * Returns the insets (borders) of the panel.
    *
    * @return the insets (borders) of the panel
    */
   public Insets getInsets()
   {
      // The same Insets object is returned, so a caller that modifies it changes this component's
      // insets. setInsets swaps in a new instance instead of editing the old one.
      return insets;
   }

   /**
    * Sets the insets (borders) of the panel.
    *
    * @param top the width of the top border in pixel
    * @param left the width of the left border in pixel
    * @param bottom the width of the bottom border in pixel
    * @param right the width of the right border in pixel
    */
   public void setInsets(int top, int left, int bottom, int right)
   {
      insets = new Insets(top, left, bottom, right);
   }
}
