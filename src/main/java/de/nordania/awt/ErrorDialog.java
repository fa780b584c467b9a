/*
 * Builds an error dialog showing a message as one label per line, an optional read-only text area
 * with the messages of an exception list, and an OK button. The shorter constructors fill in the
 * default title and message and delegate to the four-argument one, which lays out all parts, packs
 * the window and places it relative to the owner. OK, the standard action and the abort action
 * each close it through endDialog.
 */
package de.nordania.awt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class ErrorDialog extends IDialog implements ActionListener {

  final static public String TITLE   = "ErrorDialog";
  final static public String VERSION = "1.0.0";

  final static private String OK_COMMAND     = "ok";
  final static private String DETAIL_COMMAND = "detail";

  final static private String DIALOG_TITLE     = "Fehler";
  final static private String DEFAULT_MESSAGE  = "Es sind Fehler aufgetreten!";

  /**
   * Wrap limit in characters for long single-line messages; a word longer than this still gets a
   * line of its own.
   */
  final static private int MAX_TEXT_LENGTH      = 80;


  private Button okButton;
  private TextArea textArea;

  private String        message       = null;
  private ExceptionList exceptionList = null;


  public ErrorDialog(IFrame owner) {
    this(owner, DIALOG_TITLE, DEFAULT_MESSAGE, null);
  }

  /**
   * A null ex throws NullPointerException here; an exception without a message shows its class
   * name instead.
   */
  public ErrorDialog(IFrame owner, Exception ex) {
    this(owner, DIALOG_TITLE,
           (ex.getMessage() != null) ? ex.getMessage() : ex.getClass().getName(), null);
  }

  public ErrorDialog(IFrame owner, ExceptionList l) {
    this(owner, DIALOG_TITLE, DEFAULT_MESSAGE, l);
  }

  public ErrorDialog(IFrame owner, String message) {
    this(owner, DIALOG_TITLE, message, null);
  }

  public ErrorDialog(IFrame owner, String message, ExceptionList l) {
    this(owner, DIALOG_TITLE, message, l);
  }

  public ErrorDialog(IFrame owner, String title, String message) {
    this(owner, title, message, null);
  }


  public ErrorDialog(IFrame owner, String title, String message,
                     ExceptionList l) {
    super(owner, title, false);
   
    // Null becomes a fixed fallback text, so the length checks and tokenizers below never see
    // null.
    this.message = (message != null) ? message : "unbekannter Fehler";
    exceptionList = l;

    setLayout(new BorderLayout());

    IPanel main = new IPanel(new BorderLayout());
    main.setBorder(new IBorder(1));

    IPanel textPanel   = new IPanel();
    GridBagLayout l1   = new GridBagLayout();
    GridBagConstraints c1 = new GridBagConstraints();
    c1.insets   = new Insets(1,1,1,1);
    c1.ipadx    = 1;
    c1.ipady    = 1;
    c1.weightx  = 1.0;
    c1.weighty  = 1.0;
    c1.anchor   = GridBagConstraints.WEST;
    c1.fill     = GridBagConstraints.BOTH;
    c1.gridx    = 0;
    c1.gridy    = 0;
    textPanel.setLayout(l1);

    // long single-line messages are wrapped into several labels
    if ((this.message.length() > MAX_TEXT_LENGTH) && (this.message.indexOf("\n") < 0)) {
     Vector lines = new Vector(); StringTokenizer st = new StringTokenizer(this.message);
     StringBuffer sb = new StringBuffer();

     while (st.hasMoreTokens()) {
      String token = st.nextToken();
      // A word starts a new line only if the buffered line is non-empty and would pass the limit:
      // with 75 characters buffered, trailing space included, a 6-letter word gives 81 and moves
      // down.
      if ((sb.length() > 0) &&
		      (sb.length() + token.length()) > MAX_TEXT_LENGTH) {
       lines.addElement(sb.toString()); sb.setLength(0);
      }
      sb.append(token); sb.append(" ");
     }

     if (sb.length() > 0) lines.addElement(sb.toString());
     for (Enumeration e = lines.elements(); e.hasMoreElements();) {
      Label p = new Label((String)e.nextElement());
      l1.setConstraints(p,c1); textPanel.add(p); c1.gridy++;
     }
    } else {
     // Short or already multi-line messages get one label per piece, split at newline, carriage
     // return and tab; blank pieces are skipped by the tokenizer.
     StringTokenizer st = new StringTokenizer(this.message,"\n\r\t");
     while (st.hasMoreTokens()) {
      Label p = new Label(st.nextToken());
      l1.setConstraints(p,c1); textPanel.add(p); c1.gridy++;
     }
    }

    main.add("North",textPanel);

    // Details appear only for a non-empty list, one exception message per line; a null message
    // appears as the text null.
    if ((exceptionList != null) && (exceptionList.size() > 0)) {
     textArea = new TextArea();
     StringBuffer sb = new StringBuffer();
     for (Enumeration e = exceptionList.elements(); e.hasMoreElements();) {
      sb.append(((Exception)e.nextElement()).getMessage()); sb.append("\n");
     }
     textArea.setText(sb.toString());
     textArea.setEditable(false);
     main.add("Center",textArea);
    }

    add(main);
    
    Panel buttonPanel = new Panel(new FlowLayout(FlowLayout.CENTER));
    okButton = new Button("OK");
    okButton.setActionCommand(OK_COMMAND);
    okButton.addActionListener(this);

    buttonPanel.add(okButton);
    add("South", buttonPanel);

    pack();
    // Resizing is allowed only when the details area exists; pack has already fitted the window to
    // its content.
    setResizable((exceptionList != null) && (exceptionList.size() > 0));

    setLocationOfParent(owner);
  }

  public void requestFocus() {
    super.requestFocus();
    // Focus is passed on to the OK button once the dialog itself has taken it.
    if (okButton != null) okButton.requestFocus();
  }

  /**
   * Only the OK command ends the dialog; other commands are ignored.
   */
  public void actionPerformed(ActionEvent event) {
    if (event.getActionCommand().equals(OK_COMMAND)) {
      endDialog();
    }
  }

  protected void doStandardAction() {
    endDialog();
  }

  protected void doAbortAction() {
    endDialog();
  }

}
