/*
 * Modal dialog that asks for a port between 1 and 9999 for a service on the given host, showing
 * host:port live and offering to copy that address. The constructor lays out the panels and places
 * the dialog; textValueChanged re-parses the field on each edit, colouring it and updating the
 * address label, while OK, Enter, Abbrechen and Escape end the dialog. Callers read getPort
 * afterwards, where -1 means the dialog was cancelled.
 */
package de.nordania.kafplot;

import de.nordania.awt.FlowText;
import de.nordania.awt.IBorder;
import de.nordania.awt.IDialog;
import de.nordania.awt.IFrame;
import de.nordania.awt.IPanel;
import de.nordania.awt.ITextField;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class GetServicePortDialog extends IDialog implements ActionListener, TextListener {

	private static final String OK_COMMAND = "OK";
	private static final String ABORT_COMMAND = "Abbrechen";
	private static final String COPY_COMMAND = "Adresse Kopieren";
	/**
	 * Pre-filled into the field, used for the first address label, and written back when OK finds
	 * the field invalid.
	 */
	private static final int DEFAULT_PORT = 8000;

	private ITextField portField;
	private Label addressLabel;
	/**
	 * Read by getPort: -1 until set, reset to -1 on abort, and overwritten by every valid edit, so
	 * it only becomes final when the dialog ends.
	 */
	private int port = -1;
	private String host = null;
	/**
	 * Cast to ClipboardOwner by the copy button, so copying needs a parent frame that implements
	 * that interface.
	 */
	IFrame parent = null;

	/**
	 * client becomes the host part of every address shown or copied.
	 */
	public GetServicePortDialog(IFrame parent, String title, String client) {		
		super(parent, title, true);
		this.parent = parent;
		this.host = client;

		setLayout(new BorderLayout());
		add("North", createPortPanel());
		add("South", createButtonPanel());

		pack();
		setLocationOfParent(parent);
		setResizable(false);
	}

	public int getPort() {
		return port;
	}

	private IPanel createPortPanel() {
		GridBagLayout gridBag = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.anchor = GridBagConstraints.WEST;

		IPanel panel = new IPanel(gridBag);
		panel.setBorder(new IBorder(1));

		FlowText infos = new FlowText("Es wird ein " + this.getTitle() + " mit der folgenden Portadresse aufgebaut.");
		panel.add(infos);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = 2;
		gridBag.setConstraints(infos, gbc);

		Label portLabel = new Label("Port:");
		panel.add(portLabel);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridwidth = 1;
		gridBag.setConstraints(portLabel, gbc);

		// Four columns fit the largest accepted port, 9999.
		portField = new ITextField(4);
		panel.add(portField);
		portField.setText(Integer.toString(DEFAULT_PORT));
		portField.addTextListener(this);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = 1;
		gridBag.setConstraints(portField, gbc);

		FlowText addressInfos = new FlowText("Der " + this.getTitle() + " ist abrufbar unter der Adresse: ");
		panel.add(addressInfos);
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = 2;
		gridBag.setConstraints(addressInfos, gbc);

		// For host h the label first reads h:8000.
		addressLabel = new Label(createAddress(DEFAULT_PORT));
		panel.add(addressLabel);
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = 2;
		gridBag.setConstraints(addressLabel, gbc);

		return panel;
	}

	private Panel createButtonPanel() {
		Panel panel = new Panel(new FlowLayout(FlowLayout.RIGHT));

		Button okButton = new Button(OK_COMMAND);
		okButton.addActionListener(this);
		panel.add(okButton);
		
		Button copyButton = new Button(COPY_COMMAND);
		copyButton.addActionListener(this);
		panel.add(copyButton);

		Button abortButton = new Button(ABORT_COMMAND);
		abortButton.addActionListener(this);
		panel.add(abortButton);

		return panel;
	}
	
	private String createAddress(int port) {
		return (host + ":" + Integer.toString(port));
	}

	/**
	 * Non-numeric text throws NumberFormatException, and a number outside 1..9999 throws a plain
	 * Exception; "0" or "10000" fail, "80" passes.
	 */
	private int parsePort() throws Exception {
		int portInt = Integer.parseInt(portField.getText());
		if ((portInt < 1) || (portInt > 9999))
			throw new Exception("Ung\u00fcltiger Port " + portInt);

		return portInt;
	}

	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		if (command.equals(OK_COMMAND)) {
			try {
				port = parsePort();
				endDialog();
			} catch (Exception e) {
				portField.setForeground(Color.red);
				portField.setText(Integer.toString(DEFAULT_PORT));
			}
		}
		else if (command.equals(ABORT_COMMAND)) {
			port = -1;
			endDialog();
		}
		else if (command.equals(COPY_COMMAND)) {
			// On success copies host:port; on a parse failure the error text, for example
			// "Ungültiger Port 0", is copied instead. The local port shadows the field, so copying
			// never changes the result.
			try {
				Clipboard clipboard = getToolkit().getSystemClipboard();
				int port = parsePort();
				StringSelection selection = new StringSelection(createAddress(port));
				clipboard.setContents(selection, (ClipboardOwner) parent);
			} catch (Exception e) {
				Clipboard clipboard = getToolkit().getSystemClipboard();
				StringSelection selection = new StringSelection(e.getMessage());
				clipboard.setContents(selection, (ClipboardOwner) parent);
			}
		}
	}

	/**
	 * Valid text turns the field black and refreshes the address; invalid text only turns it red,
	 * leaving label and port at the last valid value.
	 */
	public void textValueChanged(TextEvent e) {
		try {
			port = parsePort();
			portField.setForeground(Color.black);
			addressLabel.setText(createAddress(port));
		} catch (Exception ex) {
			portField.setForeground(Color.red);
		}
	}

	/**
	 * Enter parses the port field like OK, and Escape reports -1 like Abbrechen.
	 */
	protected void doStandardAction() {
		// Enter takes the same path as the OK button, including the validation in actionPerformed.
		actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, OK_COMMAND));
	}

	protected void doAbortAction() {
		port = -1;
		this.endDialog();
	}

}
