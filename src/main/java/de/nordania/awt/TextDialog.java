/*
 * Shows a block of text in a 20-row, 50-column text area above a centred OK button. It answers a
 * click on the button, the standard action and the abort action alike by calling endDialog. The
 * two shorter constructors chain into the three-argument one, with a default title or no text. The
 * accessors below only delegate to the text area, so its text can be read, replaced, appended to
 * or locked while the dialog exists.
 */
package de.nordania.awt;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * TextDialog
 */
public class TextDialog extends IDialog implements ActionListener
{
    public static final String TITLE          = "TextDialog";
    public static final String VERSION        = "1.0.0";

    /* BUTTON COMMAND */
    private static final String OK_COMMAND    = "ok";
    private static final String DIALOG_TITLE  = "Text";

    private TextArea            textArea;

    /**
     * Konstruktor TextDialog
     * 
     * 
     * @param parent
     */
    public TextDialog(IFrame parent)
    {
        this(parent, DIALOG_TITLE, null);
    }

    /**
     * Konstruktor TextDialog
     * 
     * 
     * @param parent
     * @param title
     */
    public TextDialog(IFrame parent, final String title)
    {
        this(parent, title, null);
    }

    /**
     * Konstruktor TextDialog
     * 
     * 
     * @param parent
     * @param title
     * @param text
     */
    public TextDialog(IFrame parent, final String title, final String text)
    {
        super(parent, title, true);

        // The card panel holds only the text area, under the name "P1", so that card is always the
        // one shown; the two 5-pixel gaps set its horizontal and vertical margin.
        final CardLayout cardLayout = new CardLayout(5, 5);

        IPanel e01 = new IPanel(cardLayout);
        textArea = new TextArea(20, 50);
        // A null text leaves the area empty, which the two shorter constructors rely on.
        if (text != null)
            textArea.setText(text);
        e01.add("P1", textArea);
        add("North", e01);

        Panel e02 = new Panel(new FlowLayout(FlowLayout.CENTER));
        Button ok = new Button("OK");
        // The label "OK" differs from OK_COMMAND "ok", so without this explicit command AWT would
        // report the label and actionPerformed would never match.
        ok.setActionCommand(OK_COMMAND);
        ok.addActionListener(this);
        e02.add(ok);
        add("South", e02);

        pack();
        setResizable(false);
        setLocationOfParent(parent);
    }

    /**
     * 
     * @param text
     */
    public void setText(final String text)
    {
        textArea.setText(text);
    }

    /**
     * 
     * @return the current text
     */
    public String getText()
    {
        return textArea.getText();
    }

    /**
     * 
     * @param text
     */
    public void appendText(final String text)
    {
        textArea.append(text);
    }

    public void setEditable(final boolean b)
    {
        textArea.setEditable(b);
    }

    /**
     * 
     * @return whether the text can be edited
     */
    public boolean isEditable()
    {
        return textArea.isEditable();
    }

    /**
     * Event
     * 
     * @param event
     */
    public void actionPerformed(final ActionEvent event)
    {
        if (event.getActionCommand().equals(OK_COMMAND))
            endDialog();
    }

    /**
     * doStandardAction
     */
    protected void doStandardAction()
    {
        endDialog();
    }

    /**
     * doAbortAction
     */
    protected void doAbortAction()
    {
        endDialog();
    }
}
