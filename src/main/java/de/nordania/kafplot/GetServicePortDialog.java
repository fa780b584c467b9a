/*
 * Lets the user pick a port for a service on the given host, shows the resulting host:port address
 * and can copy that address to the system clipboard. The port field starts at 8000, and each text
 * change is checked by parsePort, which recolors the field and refreshes the address label. The
 * OK, copy and abort buttons all go through actionPerformed. After the dialog ends, getPort
 * returns the accepted port, or -1 when the user aborted.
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
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/***************
 * Kopier-Dialog für ServicePort
 *
 */

public class GetServicePortDialog extends IDialog
    implements ActionListener, TextListener {

    private static final String OK_COMMAND      = "OK";
    private static final String ABORT_COMMAND   = "Abbrechen";
    private static final String COPY_COMMAND    = "Adresse Kopieren";

    private static final int DEFAULT_PORT       = 8000;

    private ITextField  portField;
    private Label       addressLabel;


    /**
     * Holds -1 until a valid port is parsed. textValueChanged also stores each valid edit here, so
     * only the abort paths set -1 again before the dialog ends.
     */
    private int         port = -1;

    /**
     * Prefix of every address built by createAddress; a null host is concatenated as the text
     * null.
     */
    private String      host = null;

    /**
     * Passed as the clipboard owner when copying, so the parent frame must implement
     * ClipboardOwner or the cast throws ClassCastException.
     */
    IFrame        parent;

    public GetServicePortDialog(IFrame f, String title, String host) {
        super(f, title, true);
        parent = f;
        this.host = host;
        setLayout(new BorderLayout());
        add(BorderLayout.NORTH,createPortPanel());
        add(BorderLayout.SOUTH,createButtonPanel());
        // pack runs after both panels are added so the size fits them before the dialog is placed
        // relative to the parent.
        pack();
        setLocationOfParent(f);
        setResizable(false);
    }

    public int getPort() {
        return port;
    }

    private IPanel createPortPanel() {
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2,2,2,2);
        c.ipadx = 0;
        c.ipady = 0;
        c.anchor = GridBagConstraints.WEST;


        IPanel panel = new IPanel(layout);
        panel.setBorder(new IBorder(1));

        // getTitle is read here, so the title given to the constructor appears inside both hint
        // texts.
        FlowText textHint = new FlowText("Es wird ein " + getTitle()
                           + " mit der folgenden Portadresse aufgebaut.",false);
        panel.add(textHint);
        c.gridx = 0; c.gridy = 0;
        c.weightx = 1.0; c.weighty = 1.0;
        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = 2;
        layout.setConstraints(textHint, c);

        Label labelPort;
        panel.add(labelPort = new Label("Port:"));
        c.gridx = 0; c.gridy = 1;
        c.fill = GridBagConstraints.NONE;
        c.gridwidth = 1;
        layout.setConstraints(labelPort, c);

        panel.add(portField = new ITextField(4));
        portField.setText(Integer.toString(DEFAULT_PORT));
        // The listener is registered after the default text is set, so the initial 8000 is not
        // routed through textValueChanged.
        portField.addTextListener(this);
        c.gridx = 1; c.gridy = 1;
        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = 1;
        layout.setConstraints(portField, c);

        FlowText textAddress = new FlowText("Der " + getTitle()
                           + " ist abrufbar unter der Adresse: ",false);
        panel.add(textAddress);
        c.gridx = 0; c.gridy = 2;
        c.weightx = 1.0; c.weighty = 1.0;
        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = 2;
        layout.setConstraints(textAddress, c);

        // Starts with the default address; textValueChanged replaces it whenever the field holds a
        // valid port.
        panel.add(addressLabel = new Label(createAddress(DEFAULT_PORT)));
        c.gridx = 0; c.gridy = 3;
        c.weightx = 1.0; c.weighty = 1.0;
        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = 2;
        layout.setConstraints(addressLabel, c);

        return panel;
    }

    private Panel createButtonPanel() {
        Panel panel = new Panel(new FlowLayout(FlowLayout.RIGHT));
        Button b;
        b = new Button(OK_COMMAND);
        b.addActionListener(this);
        panel.add(b);
        b = new Button(COPY_COMMAND);
        b.addActionListener(this);
        panel.add(b);
        b = new Button(ABORT_COMMAND);
        b.addActionListener(this);
        panel.add(b);
        return panel;
    }

    private String createAddress(int port) {
        return host + ":" + Integer.toString(port);
    }

    /**
     * Accepts only 1 to 9999. For example, 8080 passes and 0 or 12345 throw, while text such as
     * 80a makes parseInt throw NumberFormatException, which callers also catch as Exception.
     */
    private int parsePort() throws Exception {
        int port = Integer.parseInt(portField.getText());
        if (port < 1 || port > 9999)
            throw new Exception("Ungültiger Port " + port);
        return port;
    }

    // ActionListener
    public void actionPerformed(ActionEvent event) {
        String cmd = event.getActionCommand();
        if (cmd.equals(OK_COMMAND)) {
            try {
                port = parsePort();
                endDialog();
            }
            catch (Exception e) {
                // On invalid input the dialog stays open, the field turns red and its text is
                // reset to the default 8000.
                portField.setForeground(Color.red);
                portField.setText(Integer.toString(DEFAULT_PORT));
            }
        }
        else if (cmd.equals(ABORT_COMMAND)) {
            port = -1;
            endDialog();
        }
        else if (cmd.equals(COPY_COMMAND)) {
            try {
                // Copies host:port for the current field value, for example host:8080.
                getToolkit().getSystemClipboard().setContents(new StringSelection(createAddress(parsePort())),(ClipboardOwner)parent);
            }
            catch (Exception e) {
                // When parsing fails, the exception message, such as Ungültiger Port 0, goes to
                // the clipboard instead of an address.
                getToolkit().getSystemClipboard().setContents(new StringSelection(e.getMessage()),(ClipboardOwner)parent);
            }
        }
    }

    /**
     * TextListener-Interface
     * textValueChanged-Methode
     */
    public void textValueChanged(TextEvent e) {
        try {
            // An invalid value leaves port and the address label at their last valid state and
            // only turns the field red.
            port = parsePort();
            portField.setForeground(Color.black);
            addressLabel.setText(createAddress(port));
        }
        catch (Exception ne) {
            portField.setForeground(Color.red);
        }
    }

    /**
     * The standard key parses the port like OK, and the abort key reports -1 like Abbrechen.
     */
    protected void doStandardAction() {
        actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, OK_COMMAND));
    }

    /**
     * Has the same result as the Abbrechen button: port is set to -1 before the dialog ends.
     */
    protected void doAbortAction() {
        port = -1;
        endDialog();
    }
}
