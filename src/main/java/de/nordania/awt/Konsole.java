/*
 * Keeps a rolling log of text messages in static storage and shows it in a resizable dialog with a
 * read-only monospaced text area and one Ok button. Messages can be added through either
 * addElement at any time. showElements copies the stored list into the text area that the
 * constructor creates, so showElements and clear throw NullPointerException until a Konsole
 * exists. Each new Konsole replaces that shared text area.
 */
package de.nordania.awt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Konsole dient zum Führen eines Log-Büchleins
 */
public class Konsole extends IDialog implements ActionListener
{
    public static final String   TITLE           = "Konsole";

    /* BUTTON COMMAND */
    private static final String  OK_COMMAND      = "Ok";

    private static TextArea      textArea        = null;
    private static final Vector  elements        = new Vector();
    private static final int     MAX_ELEMENTS    = 100;
    private static final GregorianCalendar calendar = new GregorianCalendar();
    private static boolean       isVisible       = false;

    /**
     * @param parent
     */
    public Konsole(final IFrame parent)
    {
        super(parent, TITLE, false);
        setResizable(true);
        // Sets the zone on the shared calendar, so it affects all later timestamps; stamps taken
        // before any Konsole exists use the calendar's default zone.
        calendar.setTimeZone(TimeZone.getTimeZone("ECT"));
        setLayout(new BorderLayout());
        textArea = new TextArea();
        textArea.setEditable(false);
        textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
        add("Center", textArea);
        Panel panel = new Panel(new FlowLayout(FlowLayout.CENTER));
        Button ok = new Button("Ok");
        ok.addActionListener(this);
        panel.add(ok);
        add("South", panel);
        pack();
        setLocationOfParent(parent);
    }

    /**
     * Event
     * 
     * @param event
     */
    public void actionPerformed(final ActionEvent event)
    {
        // The button gets no explicit action command, so AWT reports its label "Ok", which must
        // stay equal to OK_COMMAND for a click to end the dialog.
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

    /**
     * endDialog
     */
    protected void endDialog()
    {
        // Only hides the dialog, so the text area and the stored messages remain for the next
        // showing.
        setVisible(false);
    }

    /**
     * addElement
     * 
     * @param message
     */
    public static void addElement(final String message)
    {
        // At 100 stored messages the oldest is dropped first, so the list never grows beyond
        // MAX_ELEMENTS; both overloads apply this rule.
        if (elements.size() >= MAX_ELEMENTS)
            elements.removeElementAt(0);
        elements.addElement(message);
    }

    /**
     * 
     * @param source
     * @param message
     */
    public static void addElement(final Object source, final String message)
    {
        StringBuffer sb = new StringBuffer();
        if (source != null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
            sb.append("*** ");
            sb.append(source.getClass().getName());
            sb.append(" --- ");
            // Calendar.HOUR is the 12-hour field from 0 to 11, and no part is zero-padded, so
            // 15:05:09 appears as 3:5:9.
            sb.append(calendar.get(Calendar.HOUR));
            sb.append(":");
            sb.append(calendar.get(Calendar.MINUTE));
            sb.append(":");
            sb.append(calendar.get(Calendar.SECOND));
            sb.append(" ***\n");
            sb.append(message);
            sb.append("\n");
        } else {
            // Without a source the message is stored as is, with no header and no trailing
            // newline.
            sb.append(message);
        }
        if (elements.size() >= MAX_ELEMENTS)
            elements.removeElementAt(0);
        elements.addElement(sb.toString());
    }

    /**
     * showElements
     */
    public static void showElements()
    {
        textArea.setText("");
        for (int i = 0; i < elements.size(); i++)
            textArea.append((String) elements.elementAt(i) + "\n");
    }

    /**
     * clear
     */
    public static void clear()
    {
        elements.clear();
        textArea.setText("");
    }

    public void setVisible(boolean b)
    {
        isVisible = b;
        super.setVisible(b);
    }
}
