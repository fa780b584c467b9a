/*
 * Builds a dialog in which the user enters a KafPlot server address as host:port, prefilled with
 * the given host and port 8000. Pressing the load button parses the text, stores the port in
 * KafPlotProperties, creates a KafPlotServiceClient with the current service listener and closes
 * the dialog. Any parsing or client error resets the stored port to -1 and is shown in red in the
 * read-only protocol area, leaving the dialog open. The cancel button just closes the dialog.
 */
package de.nordania.kafplot;

import de.nordania.awt.FlowText;
import de.nordania.awt.IBorder;
import de.nordania.awt.IDialog;
import de.nordania.awt.IFrame;
import de.nordania.awt.IPanel;
import de.nordania.awt.ITextField;
import de.nordania.kafplot.event.ServiceListener;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

/**
 * KpsDialog der Dialog zur Eingabe des Services.
 */

public class LoadKpsDialog
    extends IDialog
    implements ActionListener
{
	private static final String
	  OK_COMMAND = "Laden",
	  ABORT_COMMAND = "Beenden";

 private DataBase db;
 /**
  * Only one listener is held; addServiceListener replaces any earlier one, and the current one is
  * handed to the client created in doStandardAction.
  */
 private ServiceListener serviceListener = null;
 private ITextField urlField;
 private TextArea ergText;
 private Button okButton;
 private Button abortButton;
 /**
  * Used for the hint text and the default address; doStandardAction parses its own host from the
  * field instead of using this one.
  */
 private String host;

 public LoadKpsDialog(IFrame parent, String title, DataBase db, String host) {
            super(parent, title, true);
            this.db = db;
            this.host = host;
            setLayout(new BorderLayout());
            add("North", createPortPanel());
            add("South", createButtonPanel());
            pack();
            setLocationOfParent(parent);
            setResizable(false);
 }

 public void addServiceListener(ServiceListener listener) { serviceListener = listener; }
 public void removeServiceListener(ServiceListener listener) {
      // Clears the listener only if the given one is the one currently set, so removing a
      // different listener has no effect.
      if(serviceListener == listener) serviceListener = null;
 }

 private IPanel createPortPanel() {
	  GridBagLayout gridbag = new GridBagLayout();
	  GridBagConstraints c = new GridBagConstraints();
	  c.insets = new Insets(2, 2, 2, 2);
	  c.ipadx = 0; c.ipady = 0;
	  c.anchor = GridBagConstraints.WEST;
	  IPanel panel = new IPanel(gridbag);
	  panel.setBorder(new IBorder(1));
	  Label m1Label;
	  panel.add(m1Label = new FlowText("Adresse des KafPlotServers eingeben, zB.: " + host, false));
	  // The constraint object is reused for every component, so values set here, such as weightx
	  // and weighty, carry over to later rows unless reassigned.
	  c.gridx = 0; c.gridy = 0; c.weightx = 1.0f; c.weighty = 1.0f; c.fill = GridBagConstraints.BOTH; c.gridwidth = 2;
	  gridbag.setConstraints(m1Label, c);
	  panel.add(m1Label = new Label("Server Adresse:"));
	  c.gridx = 0; c.gridy = 1; c.fill = GridBagConstraints.NONE; c.gridwidth = 1;
	  gridbag.setConstraints(m1Label, c);
	  panel.add(urlField = new ITextField(40));
	  // With host "localhost" the field starts as "localhost:8000".
	  urlField.setText(createAddress(8000));
	  c.gridx = 1; c.gridy = 1; c.fill = GridBagConstraints.HORIZONTAL; c.gridwidth = 1;
	  gridbag.setConstraints(urlField, c);
	  panel.add(m1Label = new Label("Protokoll:"));
	  c.gridx = 0; c.gridy = 2; c.weightx = 1.0f; c.weighty = 1.0f; c.fill = GridBagConstraints.BOTH; c.gridwidth = 2;
	  gridbag.setConstraints(m1Label, c);
	  panel.add(ergText = new TextArea(10, 50));
	  ergText.setEditable(false);
	  c.gridx = 0; c.gridy = 3; c.weightx = 1.0f; c.weighty = 1.0f; c.fill = GridBagConstraints.BOTH; c.gridwidth = 2;
	  gridbag.setConstraints(ergText, c);
	  return panel;
 }

 private Panel createButtonPanel() {
	  Panel panel = new Panel(new FlowLayout(FlowLayout.RIGHT));
	  okButton = new Button(OK_COMMAND);
	  okButton.addActionListener(this);
          panel.add(okButton);
	  abortButton = new Button(ABORT_COMMAND);
	  abortButton.addActionListener(this);
          panel.add(abortButton);
	  return panel;
 }

 public void actionPerformed(ActionEvent e) {
   String command = e.getActionCommand();
   // AWT buttons report their label as action command when none is set, so comparing against the
   // label constants identifies which button was pressed.
   if(command.equals(OK_COMMAND)) {
	// Both buttons stay disabled while the connection attempt runs synchronously on the event
	// thread, and are re-enabled afterwards, also when an error was shown.
	okButton.setEnabled(false); abortButton.setEnabled(false);
	doStandardAction();
	okButton.setEnabled(true); abortButton.setEnabled(true);
   } else if(command.equals(ABORT_COMMAND)) {
	endDialog();
   }
 }

 // Adresse im Format host:port auswerten und Client starten
 protected void doStandardAction () {
  String s = urlField.getText();
  ergText.setText("");
  ergText.setForeground(Color.black);
  try {
     // Empty tokens are skipped: ":8000" yields host "8000" and no port, giving the
     // invalid-address error, while "a:1:x" yields host a and port 1 with the rest ignored.
     StringTokenizer st = new StringTokenizer(s, ":");
	 String host = (st.hasMoreTokens()) ? st.nextToken() : null;
	 String tmpport = (st.hasMoreTokens()) ? st.nextToken() : null;
	 if(host == null || tmpport == null) {
	     throw new Exception("Ungültige Adresse " + s);
          }
	 int port = -1;
	 try {
	     port = Integer.parseInt(tmpport);
          } catch (Exception exc) {
	        throw new Exception("Ungültiger Port " + tmpport);
          }
	 // The port is recorded before the client is built; if construction throws, the catch block
	 // sets it back to -1.
	 KafPlotProperties.setKpsPort(port);
         KafPlotServiceClient kpsClient = new KafPlotServiceClient(host, port, this.serviceListener);
         this.endDialog();
  } catch (Exception exc) {
	  // Exceptions from parsing and from the client constructor both end here, so the dialog stays
	  // open showing the message and the user can correct the address and retry.
	  KafPlotProperties.setKpsPort(-1);
	  ergText.setForeground(Color.red);
          ergText.appendText("Fehler -------------\n");
	  ergText.appendText(exc.getMessage() + "\n");
  }
 }

 protected void doAbortAction () {
               this.endDialog();
 }

 private String createAddress(int port) { return host + ":" + Integer.toString(port); }
}
