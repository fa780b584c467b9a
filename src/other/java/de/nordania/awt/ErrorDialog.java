package de.nordania.awt;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Ein Dialog, der nur Fehlermeldungen anzeigt.
 * Die Fehler-Details werden auf Anforderung im 
 * TextDialog dargestellt.
 */
public class ErrorDialog extends IDialog implements ActionListener {
  /** Titel */
  public static final String TITLE = "ErrorDialog";
  /** Version */
  public static final String VERSION = "1.0.0";
  
  private static final String OK_COMMAND = "ok";
  /** Zeige Detailinformationen zu Fehlern */
  private static final String DETAIL_COMMAND = "detail";
  private static final String DIALOG_TITLE = "Fehler";
  private static final String DEFAULT_MESSAGE = "Es sind Fehler aufgetreten!";
  private static final int MAX_TEXT_LENGTH = 80;
  
  /**
   * Ein Button fuer die Zustimmung
   */
  private Button okButton;
  /**
   * Die Fehlermeldung, die dargestellt werden soll
   */
  private String message = null;
  /**
   * Die Liste der Exceptions
   */
  private ExceptionList exceptionList = null;

  /**
   * Standard-Fehlerdialog
   * @param parent der Rahmen des Dialogs
   */
  public ErrorDialog(IFrame parent) {
    this(parent, DIALOG_TITLE, DEFAULT_MESSAGE, null);
  }

  /**
   * Fehlerdialog fuer eine Exception
   * @param parent der Rahmen des Dialogs
   */
  public ErrorDialog(IFrame parent, Exception e) {
    this(parent, DIALOG_TITLE,
      (e.getMessage() != null ? e.getMessage() : e.getClass().getName()), null);
  }

  /**
   * ErrorDialog fuer mehrere Fehler.
   */
  public ErrorDialog(IFrame parent, ExceptionList el) {
    this(parent, DIALOG_TITLE, DEFAULT_MESSAGE, el);
  }

  public ErrorDialog(IFrame parent, String message) {
    this(parent, DIALOG_TITLE, message, null);
  }

  public ErrorDialog(IFrame parent, String message, ExceptionList el) {
    this(parent, DIALOG_TITLE, message, el);
  }

  public ErrorDialog(IFrame parent, String title, String message) {
    this(parent, title, message, null);
  }

  public ErrorDialog(IFrame parent, String title, String message, ExceptionList el) {
    super(parent, title, false);
    this.message = message != null ? message : "unbekannter Fehler";
    exceptionList = el;

    GridLayout gBag = new GridLayout(1, 1);
    
    IPanel labelPanel = new IPanel(gBag);
    labelPanel.setBorder(new IBorder(1));

    Label l;
    // Only long messages without explicit line breaks are wrapped at word boundaries into lines of
    // about MAX_TEXT_LENGTH characters.
    if (this.message.length() > MAX_TEXT_LENGTH && this.message.indexOf("\n") < 0) {
      // die Nachricht sehr lang, es gibt keine expliziten Zeilenvorgaben
      Vector messages = new Vector();
      
      StringTokenizer st = new StringTokenizer(this.message);
      StringBuffer line = new StringBuffer();
      while (st.hasMoreTokens()) {
        String s = st.nextToken();
        // A single word longer than the limit still becomes its own line; the check only fires
        // when the line already has content.
        if (line.length() > 0 && line.length() + s.length() > MAX_TEXT_LENGTH) {
          // kein Blank mehr anhaengen, dafuer eine neue Zeile anfangen
          String z = new String(line.toString());
          messages.addElement(z);
          line.setLength(0);
        }
        // Each line keeps a trailing blank after its last word.
        line.append(s);
        line.append(' ');
      }
      if (line.length() > 0) {
        String z = new String(line.toString());
        messages.addElement(z);
      }
      
      int anzahl = messages.size();
      gBag.setRows(anzahl);
      Enumeration enum1 = messages.elements();
      
      while (enum1.hasMoreElements()) {
        String z = (String)enum1.nextElement();
        l = new Label(z);
        labelPanel.add(l);
      }
    }
    else {
      // entweder eine kurze Nachricht, oder mit Zeilenvorgaben versehen
      StringTokenizer st = new StringTokenizer(this.message, "\n\r\t");
      // A message made only of separators gives zero rows; GridLayout then sizes by its column
      // count.
      gBag.setRows(st.countTokens());

      while (st.hasMoreTokens()) {
        String z = st.nextToken();
        l = new Label(z);
        labelPanel.add(l);
      }
    }

    add("North", labelPanel);

    Panel buttonPanel = new Panel(new FlowLayout(FlowLayout.RIGHT));

    okButton = new Button("OK");
    okButton.setActionCommand(OK_COMMAND);
    okButton.addActionListener(this);
    buttonPanel.add(okButton);

    Button detailButton = new Button("Details");
    detailButton.setActionCommand(DETAIL_COMMAND);
    // The button is always added but is only enabled and listened to when an ExceptionList was
    // given.
    if (exceptionList != null) {
      detailButton.addActionListener(this);
    } else {
      // keine Exceptions vorhanden
      detailButton.setEnabled(false);
    }
    buttonPanel.add(detailButton);

    add("South", buttonPanel);

    pack();
    setResizable(false);
    setLocationOfParent(parent);
  }

  /**
   * Setzt den Fokus auf den OK-Button.
   */
  public void requestFocus() {
    super.requestFocus();
    if (okButton != null) {
      okButton.requestFocus();
    }
  }
  
  /**
   * Verarbeitet die Aktionen der Buttons des Dialogs.
   * @param event
   */
  public void actionPerformed(ActionEvent event) {
    String cmd = event.getActionCommand();

    if (cmd.equals(OK_COMMAND)) {
      endDialog();
    }
    else if (cmd.equals(DETAIL_COMMAND)) {
      TextDialog textdialog = new TextDialog(parent, "Fehler-Details");
      if (exceptionList != null) {
        StringBuffer text = new StringBuffer();
        Enumeration enum1 = exceptionList.elements();
        while (enum1.hasMoreElements()) {
          Exception e = (Exception)enum1.nextElement();
          // Exceptions without a message appear as "null" lines.
          text.append(e.getMessage());
          text.append("\n");
        }
        textdialog.setText(text.toString());
      }
      else {
        textdialog.setText("Fehlerursache unbekannt!");
      }
      textdialog.setEditable(false);
      textdialog.setModal(false);
      textdialog.setVisible(true);
    }
  }
  
  /**
   * Die Standard-Aktion schliesst den Dialog.
   */
  protected void doStandardAction() {
    endDialog();
  }

  /**
   * ebenfalls als 'OK'-Button
   */
  protected void doAbortAction() {
    endDialog();
  }

}
