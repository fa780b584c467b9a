/*
 * A modal dialog asking for user name and password. The constructor stores message and alignment,
 * then builds an info panel and an OK button panel that createInfoPanel and createButtonPanel
 * fill. The info panel holds one label row per message line, then a name row and a password row.
 * Pressing OK or Enter in the password field copies both fields into username and password and
 * ends the dialog. Subclasses may override createInfoPanel, since it creates the two text fields.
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
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

/**
 * Ein Dialog, mit dem Benutzername und Passwort
 * abgefragt werden, untere Klassen habe aber Zugriff auf die
 * Textfelder, um z.B. einen anderen Hinweistext zu ändern bzw.
 * die Textfelder instantiieren zu lassen.
 */
public class IPasswordDialog extends IDialog
			     implements ActionListener {

    protected String message, username, password;
    protected int align;
    
    protected TextField usernameTextField,
			passwordTextField;

    private final static String OK_COMMAND = "OK";


    public IPasswordDialog(IFrame parent, String title, String message) {
	this(parent, title, message, Label.LEFT);
    }
    /**
     * @param message; wird als Label oben im Dialog dargestellt.
     */
    public IPasswordDialog(IFrame parent, String title, String message, int align) {
        super( parent, title, true);
	
	this.message = message;
	this.align   = align;
	
	// Layout erstellen
        setLayout(new BorderLayout());
        
        add("North", createInfoPanel());
        add("South", createButtonPanel());
	
	pack();
	setLocationOfParent(parent);
        setResizable(false);
    }
    
    public String getUsername() { return username; }

    public String getPassword() { return password; }
    
    /**
     * Setzt Benutzernamen für die Abfrage vor
     */
    public void setUsername(String username) { 
	// Needs usernameTextField, which createInfoPanel creates during construction; the getter
	// returns this preset until the user confirms.
	this.username = username;
        usernameTextField.setText(username);
    }

    /**
     * Setzt Passwort für die Abfrage vor
     */
    public void setPassword(String password) { 
	// Same as setUsername, but for the masked password field.
	this.password = password;
        passwordTextField.setText(password);
    }
    
    protected IPanel createInfoPanel() {
	GridBagLayout       layout      = new GridBagLayout();
	GridBagConstraints  constraints = new GridBagConstraints();
	
	Label   label1, label2, l;

	constraints.insets = new Insets(2,2,2,2);
	constraints.ipadx = 0;
	constraints.ipady = 0;
	constraints.anchor = GridBagConstraints.WEST;

	IPanel infoPanel = new IPanel(layout);
        infoPanel.setBorder(new IBorder(1));
	
	int y = 0;
	
	// Each newline-separated part of the message becomes its own label row; for example "A\nB"
	// fills rows 0 and 1, so the name row is 2 and the password row is 3. With a null message the
	// name row is 0.
	if (message != null) {
	    StringTokenizer st = new StringTokenizer(message, "\n");
	    
	    while ( st.hasMoreTokens() ) {

		l = new Label(st.nextToken(), align);	
		infoPanel.add(l);
		
		constraints.gridx = 0;
		constraints.gridy = y;
		// Message lines span both columns and take part of the extra space.
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = 2;
		// GridBagLayout stores a copy, so the one constraints object can be changed and reused for
		// the next component.
		layout.setConstraints(l, constraints);
		
		y++;
	    }
	}

	// Username
	label1 = new Label("Benutzername:", Label.LEFT);
	infoPanel.add(label1);
	
        constraints.gridx = 0;
        constraints.gridy = y;	
	// The caption keeps its size while the text field beside it gets all horizontal weight.
	constraints.weightx = 0.0;
	constraints.weighty = 0.0;
	constraints.fill = GridBagConstraints.NONE;
	constraints.gridwidth = 1;
	layout.setConstraints(label1, constraints);
	
	usernameTextField = new TextField("", 20);
        infoPanel.add(usernameTextField);
	
	constraints.gridx = 1;
        constraints.gridy = y;
	constraints.weightx = 1.0;
	constraints.weighty = 1.0;
	constraints.fill = GridBagConstraints.BOTH;
	constraints.gridwidth = 1;
        layout.setConstraints(usernameTextField, constraints);

	y ++;

	// Paßwort
	label2 = new Label("Passwort:", Label.LEFT);
	infoPanel.add(label2);
		
        constraints.gridx = 0;
        constraints.gridy = y;	
	constraints.weightx = 0.0;
	constraints.weighty = 0.0;
	constraints.fill = GridBagConstraints.NONE;
	constraints.gridwidth = 1;
	layout.setConstraints(label2, constraints);

	passwordTextField = new TextField("", 20);
	passwordTextField.setEchoChar('*');
	// Enter in the password field fires an action event, so it confirms the dialog like OK; the
	// name field has no listener.
	passwordTextField.addActionListener(this);
        infoPanel.add(passwordTextField);
	
	constraints.gridx = 1;
        constraints.gridy = y;
	constraints.weightx = 1.0;
	constraints.weighty = 1.0;
	constraints.fill = GridBagConstraints.BOTH;
	constraints.gridwidth = 1;
        layout.setConstraints(passwordTextField, constraints);

	return infoPanel;
    }
		
    private Panel createButtonPanel() {
        Panel buttonPanel = new Panel(new FlowLayout(FlowLayout.CENTER));
	
        Button okButton = new Button(OK_COMMAND);
        okButton.addActionListener(this);
        buttonPanel.add(okButton);
	return buttonPanel;
    }

    public void actionPerformed(ActionEvent ev) {
        // Accepts the OK button's command or any action coming from the password field.
        if (ev.getActionCommand().equals( OK_COMMAND ) || (ev.getSource()==passwordTextField))
            doStandardAction();
    }
    
    protected void doStandardAction() {
	// Read only on confirmation; doAbortAction leaves username and password at their earlier
	// values.
	username = usernameTextField.getText();
	password = passwordTextField.getText();
        endDialog();
    }
    protected void doAbortAction() {
        endDialog();
    }
}
