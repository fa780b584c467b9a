/*
 * Modal dialog that asks for a KafPlotServer address as host:port, prefilled with the suggested
 * host and port 8000. The constructor builds an address-and-protocol panel and a button panel,
 * whose widgets are kept in fields for later use. "Laden" disables both buttons and runs
 * doStandardAction. That method parses the address, stores the port in KafPlotProperties, creates
 * a KafPlotServiceClient with the registered ServiceListener and closes the dialog. Any failure
 * resets the stored port to -1 and writes a red error into the protocol area. "Beenden" just
 * closes the dialog.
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
 * Modaler Dialog zur Verbindung mit einem KafPlotServer.
 */
public
class LoadKpsDialog
extends IDialog
implements ActionListener
{
	private static final String OK_COMMAND    = "Laden";
	private static final String ABORT_COMMAND = "Beenden";

	private DataBase db;
	/**
	 * Single listener slot handed to the KafPlotServiceClient on connect; it stays null if none
	 * was registered.
	 */
	private ServiceListener serviceListener = null;
	private ITextField urlField;
	private TextArea ergText;
	private Button okButton;
	private Button abortButton;
	private String host;



	/**
	 * Erzeuge den Dialog mit der vorgeschlagenen Server-Adresse.
	 */

	public
	LoadKpsDialog(IFrame parent, String title, DataBase db, String host)
	{
		super(parent, title, true);

		this.db = db;
		this.host = host;
		setLayout(new BorderLayout());
		// host must already be assigned here, because createPortPanel uses it in the hint text and
		// the prefilled address.
		add("North",  createPortPanel());
		add("South", createButtonPanel());
		pack();
		setLocationOfParent(parent);
		setResizable(false);
	}

	public void
	addServiceListener(ServiceListener l)
	{
		// Replaces any listener registered earlier instead of adding a second one.
		serviceListener = l;
	}

	public void
	removeServiceListener(ServiceListener l)
	{
		// Clears the slot only when l is the listener currently held; any other argument is
		// ignored.
		if (serviceListener == l)
			serviceListener = null;
	}

	/**
	 * Erzeuge das Panel mit der Server-Adresse und dem Protokoll.
	 */

	private IPanel
	createPortPanel()
	{
		// One constraints object is reused for every component, so each field set for one row
		// carries over to later rows unless it is set again; weightx and weighty stay 1.0
		// throughout.
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints con = new GridBagConstraints();
		con.insets     = new Insets(2,2,2,2);
		con.ipadx      = 0;
		con.ipady      = 0;
		con.anchor     = GridBagConstraints.WEST;

		IPanel panel = new IPanel(gb);
		panel.setBorder(new IBorder(1));

		FlowText txt = new FlowText("Adresse des KafPlotServers eingeben, zB.: " +  host);
		panel.add(txt);
		con.gridx      = 0;
		con.gridy      = 0;
		con.weightx    = 1.0;
		con.weighty    = 1.0;
		con.fill       = GridBagConstraints.BOTH;
		con.gridwidth  = 2;
		gb.setConstraints(txt,con);

		Label label = new Label("Server Adresse:");
		panel.add(label);
		con.gridx      = 0;
		con.gridy      = 1;
		con.fill       = GridBagConstraints.NONE;
		con.gridwidth  = 1;
		gb.setConstraints(label,con);

		urlField = new ITextField(40);
		// With host "server" the field starts as "server:8000".
		urlField.setText(createAddress(8000));
		panel.add(urlField);
		con.gridx      = 1;
		con.gridy      = 1;
		con.fill       = GridBagConstraints.HORIZONTAL;
		con.gridwidth  = 1;
		gb.setConstraints(urlField,con);


		label = new Label("Protokoll:");
		panel.add(label);
		con.gridx      = 0;
		con.gridy      = 2;
		con.weightx    = 1.0;
		con.weighty    = 1.0;
		con.fill       = GridBagConstraints.BOTH;
		con.gridwidth  = 2;
		gb.setConstraints(label, con);

		// Read-only protocol area; doStandardAction clears it before each attempt and writes
		// errors into it.
		ergText = new TextArea(10,50);
		panel.add(ergText);
		ergText.setEditable(false);
		con.gridx      = 0;
		con.gridy      = 3;
		con.weightx    = 1.0;
		con.weighty    = 1.0;
		con.fill       = GridBagConstraints.BOTH;
		con.gridwidth  = 2;
		gb.setConstraints(ergText,con);
		return panel;
	}

	/**
	 * Erzeuge die Panel mit den Ok und Abbruch-Buttons.
	 */
	 private Panel
	 createButtonPanel()
	 {
		Panel panel = new Panel(new FlowLayout(FlowLayout.RIGHT));

		okButton = new Button(OK_COMMAND);
		okButton.addActionListener(this);
		panel.add(okButton);

		abortButton = new Button(ABORT_COMMAND);
		abortButton.addActionListener(this);
		panel.add(abortButton);
		return panel;
	 }

	/**
	 * Implementation der ActionListener-Methode für den Ok-Button und den
	 * Abbruch-Button.
	 */
	public void
	actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();
		if (cmd.equals(OK_COMMAND))
		{
			// The connection attempt runs on the event thread, and the disabled buttons stop a
			// second click during it; both are re-enabled afterwards even when the dialog has
			// already been closed.
			okButton.setEnabled(false);
			abortButton.setEnabled(false);
			doStandardAction();
			okButton.setEnabled(true);
			abortButton.setEnabled(true);
		}
		else if (cmd.equals(ABORT_COMMAND))
			endDialog();
	}

	/**
	 * Verbinde mit dem Server der eingegebenen Adresse (host:port).
	 */
	protected void
	doStandardAction()
	{
		String address = urlField.getText();
		ergText.setText("");
		ergText.setForeground(Color.black);
		try
		{
			StringTokenizer st = new StringTokenizer(address,":");
			// "server:8000" gives host "server" and pt "8000"; "server" alone leaves pt null and
			// raises the address error, and any tokens after the second are ignored.
			String host = st.hasMoreTokens() ? st.nextToken() : null;
			String pt   = st.hasMoreTokens() ? st.nextToken() : null;
			if ((host==null) || (pt == null))
				throw new Exception("Ung\u00fcltige Adresse "+address);

			// Port einlesen
			int port;
			try
			{
				port = Integer.parseInt(pt);
			}
			catch (Exception exc)
			{
				// Replaces the NumberFormatException with a message naming the bad port text.
				throw new Exception("Ung\u00fcltiger Port "+pt);
			}
			// The port is stored before the client is created; if the constructor throws, the
			// catch block sets it back to -1.
			KafPlotProperties.setKpsPort(port);
			new KafPlotServiceClient(host, port, serviceListener);

			// Reached only when creating the client did not throw.
			endDialog();
		}
		catch (Exception exc)
		{
			KafPlotProperties.setKpsPort(-1);
			ergText.setForeground(Color.red);
			ergText.appendText("Fehler -------------\n");
			ergText.appendText(exc.getMessage()+"\n");
		}
	}

	protected void
	doAbortAction()
	{
		endDialog();
	}

	/**
	 * Erzeuge die Adresse aus Host und Port.
	 */
	private String
	createAddress(int port)
	{
		return host + ":" + Integer.toString(port);
	}
}
