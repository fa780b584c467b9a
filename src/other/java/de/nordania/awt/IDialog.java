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

/**
 * This class is the superclass for all dialogs in the program.
 *
 */
public abstract class IDialog extends Dialog
                              implements KeyListener
{
   /**
    * The version of idialog.
    */
   public static final String VERSION = "1.0.0";

   /**
    * Abort return type.
    */
   public static final int RETURN_ABORT = 0;
   /**
    * Normal return type.
    */
   public static final int RETURN_OK = 1;

   /**
    * The parent of the dialog.
    */
   protected IFrame parent;
   /**
    * The title of the dialog.
    */
   protected String title;

   /**
    * The ActionListener of the dialog.
    */
   protected ActionListener actionListener;
   /**
    * The IMessageListener of the dialog.
    */
   protected IMessageListener messageListener;
   /**
    * The ActionCommand of the dialog.
    */
   protected String actionCommand;
   /**
    * The return type of the dialog.
    */
   protected int returnType = RETURN_ABORT;

   /**
    * Standard-constructor, will call the constructor {@link #IDialog(IFrame, String, boolean, boolean)}.
    *
    * @param   parent parent-frame of the dialog.
    * @param   title title of the dialog.
    * @param   modal modality of the dialog.
    */
   public IDialog(IFrame parent, String title, boolean modal)
   {
      this(parent, title, modal, true);
   }

   /**
    * Complete-constructor.
    *
    * @param   parent parent-frame of the dialog.
    * @param   title title of the dialog.
    * @param   modal modality of the dialog.
    * @param   controlWindow the dialog will control, if a window-closing event occures.
    */
   public IDialog(IFrame parent, String title, boolean modal, boolean controlWindow)
   {
      super(parent, title, modal);

      this.parent = parent;
      this.title = title;

      setBackground(SystemColor.control);

      addKeyListener(this);

      if (controlWindow)
      {
         // Closing the window ends the dialog unless dialogAbort returns true. Subclasses override
         // dialogAbort to veto the close.
         addWindowListener(new WindowAdapter()
            {
               public void windowClosing(WindowEvent e)
               {
                  if (!dialogAbort())
                     endDialog();
               }
            });
      }
   }

   //---------------------------------------------------------------------------

   /**
    * If a window-closing event occures, this method tells, wheter the dialog
    *   will be closed or not. In the superclass it allways tells, that the dialog
    *   must be closed.
    *
    * @return false, if the dialog must be closed.
    */
   protected boolean dialogAbort()
   {
      return false;
   }

   /**
    * The pack() method of the dialog will register the dialog as key listener for
    *   all components of the dialog and all its sub components.
    */
   public void pack()
   {
      // Key listeners are attached after the components exist, so Enter and Escape work in
      // whichever child has focus. Components added after pack are not covered, and a second pack
      // adds the listener again.
      super.pack();
      registerKeyListener(this);
   }

   /* PRIVATE: void registerKeyListener(Component c)
    * Registers the dialog as key-listener for all components.
    *
    * Parameters:
    *   Component c - all sub components
    */
   private void registerKeyListener(Component c)
   {
      // Every component in the tree, including the dialog itself, is given this listener.
      c.addKeyListener(this);

      if (c instanceof Container)
      {
         Container con = (Container)c;

         for (int i = 0; i < con.getComponentCount(); i++)
            registerKeyListener(con.getComponent(i));
      }
   }

   //---------------------------------------------------------------------------

   /**
    * Gets the parent-frame of the dialog.
    *
    * @return parent-frame of the dialog.
    */
   public IFrame getParentFrame()
   {
      return parent;
   }

   /**
    * Sets the location of the dialog to the center of its parent.
    * THIS METHOD CALLS ITS OVERLOADED, TOO.
    *
    * @param parent the parent of the dialog.
    */
   protected void setLocationOfParent(IFrame parent)
   {
      setLocationOfParent(parent, 0);
   }

   /**
    * Sets the location of the dialog to a given position of its parent.
    * The position is 10 * h + v, where h selects the horizontal place
    * (-1 left, 0 center, 1 right) and v the vertical place
    * (-1 top, 0 middle, 1 bottom).
    *
    * @param parent the parent of the dialog.
    * @param position the new position of the dialog.
    */
   protected void setLocationOfParent(IFrame parent, int position)
   {
      // The position code is 10*h + v. For example, 11 means right bottom, -9 means left bottom
      // and 0 means centred.
      Rectangle r = parent.getDialogPlace();

      Point point = new Point();
      Dimension dim = getSize();

      // For any code outside the nine listed values that axis stays at 0 on the screen.
      switch (position)
      {
         case -11:
         case -10:
         case -9:
            point.x = (int)r.getX();
            break;
         case -1:
         case 0:
         case 1:
            // Centering uses the current size, so this needs to be called after pack to give the
            // intended placement.
            point.x = (int)r.getX() + ((int)r.getWidth() - (int)dim.getWidth()) / 2;
            break;
         case 9:
         case 10:
         case 11:
            point.x = (int)r.getX() + (int)r.getWidth() - (int)dim.getWidth();
            break;
      }

      switch (position)
      {
         case -11:
         case -1:
         case 9:
            point.y = (int)r.getY();
            break;
         case -10:
         case 0:
         case 10:
            point.y = (int)r.getY() + ((int)r.getHeight() - (int)dim.getHeight()) / 2;
            break;
         case -9:
         case 1:
         case 11:
            point.y = (int)r.getY() + (int)r.getHeight() - (int)dim.getHeight();
            break;
      }

      setLocation(point);
   }

   //---------------------------------------------------------------------------

   /**
    * Gets the return type of the dialog.
    *
    * @return return type of the dialog.
    */
   public int getReturnType()
   {
      return returnType;
   }

   //---------------------------------------------------------------------------

   /**
    * Adds an ActionListener to the dialog.
    *
    * @param   listener ActionListener which will be called when an event occures.
    */
   public void addActionListener(ActionListener listener)
   {
      // Listeners are chained with AWTEventMulticaster, unlike the message listener, which holds
      // only one listener.
      actionListener = AWTEventMulticaster.add(actionListener, listener);
   }

   /**
    * Removes an ActionListener.
    *
    * @param   listener ActionListener wich will be removed.
    */
   public void removeActionListener(ActionListener listener)
   {
      actionListener = AWTEventMulticaster.remove(actionListener, listener);
   }

   /**
    * Adds an IMessageListener to the dialog.
    *
    * @param   listener IMessageListener which will be called when an event occures.
    */
   public void addMessageListener(IMessageListener listener)
   {
      messageListener = listener;
   }

   /**
    * Removes an IMessageListener.
    *
    * @param   listener IMessageListener wich will be removed.
    */
   public void removeMessageListener(IMessageListener listener)
   {
      // Whatever listener is passed in, the stored one is cleared.
      messageListener = null;
   }

   /**
    * Gets the ActionListener of the dialog.
    *
    * @return the ActionListener of the dialog.
    */
   public ActionListener getActionListener()
   {
      return actionListener;
   }

   /**
    * Sets the ActionCommand of the dialog.
    *
    * @param   command ActionCommand of the dialog.
    */
   public void setActionCommand(String command)
   {
      actionCommand = command;
   }

   /**
    * Gets the ActionCommand of the dialog.
    *
    * @return the ActionCommand of the dialog.
    */
   public String getActionCommand()
   {
      return actionCommand;
   }

   //---------------------------------------------------------------------------

   /**
    * Executes the standard-action of the dialog.
    * This method is called when the user hits Enter.
    */
   protected abstract void doStandardAction();

   /**
    * Executes an abort-action of the dialog.
    * This method is called when the user hits Escape.
    */
   protected abstract void doAbortAction();

   /**
    * Ends the dialog.
    */
   protected void endDialog()
   {
      try { Thread.sleep(10); } catch (Exception e) { }
      // The order is hide, then release resources, then bring the parent frame to front.
      setVisible(false);
      dispose();
      parent.show();
   }

   //---------------------------------------------------------------------------

   /**
    * Delegates a key pressed event.
    */
   public void keyPressed(KeyEvent e)
   {
      // Enter and Escape only act when no modifier is held. returnType is set before the action so
      // the handler can read it.
      if (e.isControlDown() == false &&
          e.isShiftDown() == false &&
          e.isAltDown() == false)
      {
         switch (e.getKeyCode())
         {
            case KeyEvent.VK_ENTER:
               returnType = RETURN_OK;
               doStandardAction();
               break;

            case KeyEvent.VK_ESCAPE:
               returnType = RETURN_ABORT;
               doAbortAction();
               break;
         }
      }
   }

   /**
    * Delegates a key typed event.
    */
   public void keyTyped(KeyEvent e)
   {
   }

   /**
    * Delegates a key released event.
    */
   public void keyReleased(KeyEvent e)
   {
   }
}
