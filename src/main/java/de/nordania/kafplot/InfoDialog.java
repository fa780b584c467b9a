/*
 * Shows an InfoDialogPanel in a fixed-size dialog placed relative to its parent and passes times
 * on to it through setTime. When built as not closable, the standard and abort actions do nothing,
 * while the panel's OK command always ends the dialog.
 */
package de.nordania.kafplot;

import de.nordania.awt.IDialog;
import de.nordania.awt.IFrame;
import de.nordania.awt.ITimeDisplayer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class InfoDialog extends IDialog
                        implements ActionListener, ITimeDisplayer {

  private static final String OK_COMMAND   = "OK";

  private boolean isClosable = true;
  InfoDialogPanel dialogPanel = null;

  public InfoDialog (IFrame  parent, String title)
  {
      this (parent, title, true);
  }

  public InfoDialog (IFrame  parent, String title, boolean isClosableDlg)
  {
      // The closable flag goes to the superclass twice and is kept for the action handlers below.
      super (parent, title, isClosableDlg, isClosableDlg);
      isClosable = isClosableDlg;  
      dialogPanel = new InfoDialogPanel(isClosable);
      dialogPanel.addActionListener(this);
      add(dialogPanel);

      pack();
      setLocationOfParent(parent);
      setResizable (false);
  }


  public void actionPerformed(ActionEvent e) 
  {
      if  (e.getActionCommand().equals(OK_COMMAND))
           endDialog();
  }

  protected void doStandardAction() 
  {
      if (isClosable)
          endDialog();
  }

  protected  void doAbortAction() 
  {
      if (isClosable)
          endDialog();
  }

  public void setTime (long time)
  {
      dialogPanel.setTime(time);
  }

}
