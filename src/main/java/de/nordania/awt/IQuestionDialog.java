package de.nordania.awt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

/**
 * Dialog for Yes/No/Abort-questions. Uses the buttons "Ja", "Nein" and "Abbrechen"
 * (to customize the panel with the text derive and override createInfoPanel).
 */
public class IQuestionDialog extends IDialog implements ActionListener {
    /**
     * Button labels double as action commands; actionPerformed compares against these same
     * constants, so renaming a label changes which answer it maps to.
     */
    private static final String YES_COMMAND = "Ja";
    private static final String NO_COMMAND = "Nein";
    private static final String ABORT_COMMAND = "Abbrechen";

    /** result of the dialog when user presses "Yes" */
    public static final int ANSWER_YES = 3;
    /** result of the dialog when user presses "No" */
    public static final int ANSWER_NO = 2;
    /** result of the dialog when user presses "Abort" */
    public static final int ANSWER_ABORT = 1;

    // message for the user
    protected String message;

    // align of the message
    protected int align;
    
    // button "Abbrechen" possible?
    protected boolean abortPossible = true;

    // saves the result of the question
    private int answer = 0;
    

    /** Create a dialog with left/aligned text for yes/no questions. Buttons: Yes, No, Cancel. */
    public IQuestionDialog(IFrame parent, String title, String message) {
        this(parent, title, message, Label.LEFT);
    }

    /** Create a dialog with left/aligned text for yes/no/abort questions. */
    public IQuestionDialog(IFrame parent, String title, String message, boolean abort) {
        this(parent, title, message, Label.LEFT, abort);
    }

    /** Create a dialog for yes/no questions. Buttons: Yes, No, Cancel. */
    public IQuestionDialog(IFrame parent, String title, String message, int align) {
        this(parent, title, message, align, true);
    }
    
    /** Create a dialog for yes/no/abort questions. */
    public IQuestionDialog(IFrame parent, String title, String message, int align, boolean abort) {
        // The dialog is created modal, so a caller reads getAnswer after the dialog has been
        // ended.
        super(parent, title, true);
        
        this.message = message;
        this.align = align;
        this.abortPossible = abort;
        
        setLayout(new BorderLayout());

        // createInfoPanel is called from the constructor, so an override runs before subclass
        // fields are initialized; message and align are set just above so the default can use
        // them.
        add("North", createInfoPanel());
        add("South", createButtonPanel());

        // pack must follow both panels being added, or the dialog is sized without them.
        pack();
        
        // place dialog
        setLocationOfParent(parent);
        setResizable(false);
    }

    /**
     * Override this function to change the panel with the message to the user.
     */
    protected IPanel createInfoPanel() {
        // Each newline-separated part becomes one label; empty parts are skipped by the tokenizer,
        // so "a\n\nb" gives two lines.
        StringTokenizer tokenizer = new StringTokenizer(message, "\n");
        IPanel panelInfo = new IPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
        panelInfo.setBorder(new IBorder(1));
        // If message has no tokens the row count is 0, which GridLayout accepts because its column
        // count is 1.
        IPanel lines = new IPanel(new GridLayout(tokenizer.countTokens(), 1, 5, 5));
        while(tokenizer.hasMoreTokens()) {
            lines.add(new Label(tokenizer.nextToken(), align));
        }
        panelInfo.add(lines);
        return panelInfo;
    }

    /**
     * Creates the panel with the buttons; the abort button is only added
     * if abortPossible is set.
     * @return a panel with buttons for yes/no/abort
     */
    private Panel createButtonPanel() {
        Panel panelButton = new Panel(new FlowLayout(FlowLayout.CENTER));
        Button b = new Button(YES_COMMAND);
        b.addActionListener(this);
        panelButton.add(b);
        
        b = new Button(NO_COMMAND);
        b.addActionListener(this);
        panelButton.add(b);

        if (abortPossible) {
            b = new Button(ABORT_COMMAND);
            b.addActionListener(this);
            panelButton.add(b);
        }
        
        return panelButton;
    }

    /**
     * Set the correct answer code in this dialog.
     * For custom buttons override this to create the new answer codes and set them here,
     * the default implementation supports the three answers yes/no/abort.
     */
    public void actionPerformed(ActionEvent ev) {
        String command = ev.getActionCommand();
        if(command.equals(YES_COMMAND)) {
            setAnswer(ANSWER_YES);
        } else

        if(command.equals(NO_COMMAND)) {
            setAnswer(ANSWER_NO);
        } else
        
        if(command.equals(ABORT_COMMAND)) {
            setAnswer(ANSWER_ABORT);
        }
        // The dialog closes on any command, even an unknown one; then the answer keeps its
        // previous value, initially 0, which matches none of the ANSWER constants.
        endDialog();
    }
    
    private void setAnswer(int answer) {
        this.answer = answer;
    }

    /**
     * Returns the code of the button that the user has chosen.
     * @return result code for the last button the user pressed
     */
    public int getAnswer() {
        return answer;
    }

    /**
     * The standard action answers "Yes" and closes the dialog.
     */
    protected void doStandardAction() {
        // The standard action counts as "Yes", even when abortPossible is false.
        setAnswer(ANSWER_YES);
        endDialog();
    }
    
    /**
     * The abort action answers "Abort" and closes the dialog.
     */
    protected void doAbortAction() {
        setAnswer(ANSWER_ABORT);
        endDialog();
    }
}
