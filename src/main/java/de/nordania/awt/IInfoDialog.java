package de.nordania.awt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

/**
 * Skeleton class for information dialogs
 *
 */
public class IInfoDialog extends IDialog
    implements ActionListener
{
  /** standard font color */
  protected static final Color TEXT_COLOR_NORMAL  = Color.black;
  /** font color for unused data */
  protected static final Color TEXT_COLOR_UNUSED  = Color.darkGray;
  /** font color for confirmed data */
  protected static final Color TEXT_COLOR_CONFIRM = Color.green;
  /** font color for user changes */
  protected static final Color TEXT_COLOR_MODIFY  = Color.red;

// protected attributes

  protected String message;
  protected int align;

// private attributes

  private static final String OK_COMMAND = "OK";

// public constructors and methods

  /**
   * Create a new <code>IInfoDialog</code>. The messages
   * will be split into separate lines at every newline
   * (\n). To describe the dialogs purpose use the dialog
   * title.
   *
   * @param frame   owner
   * @param title   the dialogs title
   * @param message the dialogs message
   */
  public IInfoDialog(IFrame frame, String title, String message)
  {
    // Delegates with Label.LEFT, so every message line is left-aligned unless the four-argument
    // constructor is used.
    this(frame, title, message, Label.LEFT);
  }

  public IInfoDialog(IFrame frame, String title, String message, int align)
  {
    // The final true is passed to IDialog; ownership by the frame is fixed here.
    super(frame, title, true);

    this.message = message;
    this.align = align;

    // The message panel and the OK button panel must be added before pack(), which sizes the
    // dialog from them.
    setLayout(new BorderLayout());
    add(BorderLayout.NORTH, createInfoPanel());
    add(BorderLayout.SOUTH, createButtonPanel());

    pack();
    // Positioned after pack() so that the final size is known when the dialog is placed relative
    // to the frame.
    setLocationOfParent(frame);
    setResizable(false);
  }

  // protected methods

  protected IPanel createInfoPanel()
  {
    // Consecutive newlines are merged by StringTokenizer, so blank lines vanish; "a\n\nb" gives
    // two rows.
    StringTokenizer st = new StringTokenizer(message, "\n");
    // Needs at least one row; an empty message gives countTokens() 0, and GridLayout rejects zero
    // rows and zero columns together.
    IPanel panel = new IPanel(new GridLayout(st.countTokens(), 1));
    panel.setBorder(new IBorder(1));

    while(st.hasMoreTokens()) {
      panel.add(new Label(st.nextToken(), align));
    }

    return panel;
  }

 // private methods

  private Panel createButtonPanel()
  {
    Panel p = new Panel(new FlowLayout(FlowLayout.CENTER));
    Button button = new Button(OK_COMMAND);
    button.addActionListener(this);
    p.add(button);

    return p;
  }

// the ActionListener's method

  public void actionPerformed(ActionEvent e)
  {
    // Compares the command string, which for this button is its label "OK".
    if(e.getActionCommand().equals(OK_COMMAND)) {
      endDialog();
    }
  }

// end of ActionListener's method



// IDialog's methods

  protected void doStandardAction()
  {
    endDialog();
  }

  /**
   * Aborting ends the dialog the same way OK does, so callers cannot tell the two apart.
   */
  protected void doAbortAction()
  {
    endDialog();
  }

//  end of IDialog's methods

}
