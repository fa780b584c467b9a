/*
 * Shows a non-modal dialog that applies one operation (clear, set, add, subtract, multiply,
 * divide) to the checked coordinates and attributes of points in a DataBase. It works on the
 * selected set MENGE when the database has one, and on all points P otherwise. Each operation
 * button calls process(int, String), which parses the input field, walks the points, changes the
 * checked fields and records changed points in UMNUM. A progress bar and label report how far the
 * walk has got. OK copies errList into db.ERR, tells the registered listeners to update and
 * repaint, and closes the dialog; Abbrechen only closes it.
 */
package de.nordania.kafplot;

import de.nordania.awt.ExceptionList;
import de.nordania.awt.IBorder;
import de.nordania.awt.IDialog;
import de.nordania.awt.IFrame;
import de.nordania.awt.IPanel;
import de.nordania.awt.IProgressBar;
import de.nordania.awt.ITextField;
import de.nordania.geom.GeomException;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Enumeration;

/**
 * zum Bearbeiten der Punkte
 * Löschen, Verändern der Attribute
 */
public class ProcessPointAttsDialog extends IDialog implements ActionListener, ItemListener, TextListener
{
  /**
   * Button labels that also serve as action commands, because an AWT Button with no explicit
   * command reports its label; actionPerformed compares against these strings.
   */
  private static final String DELETE_COMMAND = "Löschen";
  private static final String SET_COMMAND = "Setzen";
  private static final String ADD_COMMAND = "Addieren";
  private static final String SUBTRACT_COMMAND = "Subtrahieren";
  private static final String MULTIPLY_COMMAND = "Multiplizieren";
  private static final String DIVIDY_COMMAND = "Dividieren";

  private static final String OK_COMMAND = "OK";
  private static final String ABORT_COMMAND = "Abbrechen";

  /**
   * Internal operation codes that the process overloads compare against; any other code makes them
   * return their default (0 or stdValue).
   */
  protected static final int DELETE = 1;
  protected static final int SET = 2;
  protected static final int ADD = 10;
  protected static final int SUBTRACT = 11;
  protected static final int MULTIPLY = 12;
  protected static final int DIVIDY = 13;

  protected ActionListener listener;
  /**
   * Source of the points (MENGE or P) and destination of the changed-point list UMNUM and the
   * error list ERR.
   */
  protected DataBase db;

  protected IProgressBar progressBar;
  protected Label progressLabel;

  /**
   * Holds the operand of the operation, starts as "0"; it is parsed as a double, or for LGA only
   * its first character is used.
   */
  protected ITextField valueTextField;

  /**
   * Value checkboxes in the left column; each checked box makes process change that field on every
   * point.
   */
  protected Checkbox yCheckbox;
  protected Checkbox xCheckbox;
  protected Checkbox dyCheckbox;
  protected Checkbox dxCheckbox;

  /**
   * Attribute checkboxes; those from paCheckbox on are stored in the point's PunktParameter rather
   * than directly on the point.
   */
  protected Checkbox aCheckbox;
  protected Checkbox bCheckbox;
  protected Checkbox tCheckbox;
  protected Checkbox lspCheckbox;
  protected Checkbox agCheckbox;
  protected Checkbox azCheckbox;
  protected Checkbox paCheckbox;
  protected Checkbox ebCheckbox;
  protected Checkbox vaCheckbox;
  protected Checkbox vvaCheckbox;
  protected Checkbox vvtCheckbox;
  protected Checkbox oskaCheckbox;
  protected Checkbox lgaCheckbox;
  protected Checkbox lstCheckbox;
  protected Checkbox lzkCheckbox;
  protected Checkbox pstCheckbox;

  /**
   * OK starts disabled and is enabled, with Abbrechen disabled, after the first operation that
   * finishes without an exception.
   */
  protected Button okButton;
  protected Button abortButton;

  /**
   * Its elements are copied to db.ERR by saveErgs, each cast to GeomException.
   */
  protected ExceptionList errList = new ExceptionList();


  /**
   * Add an ActionListener
   */
  public void addActionListener(ActionListener listener)
  {
    // AWTEventMulticaster chains listeners, so several can register and each receives the
    // _data_update and _repaint events.
    actionListener = AWTEventMulticaster.add(actionListener, listener);
  }


  /**
   * Remove an ActionListener
   */
  public void removeActionListener(ActionListener listener)
  {
    actionListener = AWTEventMulticaster.remove(actionListener, listener);
  }


  /**
   * Set an ActionCommand
   */
  public void setActionCommand(String command)
  {
    actionCommand = command;
  }


  /**
   * Get an ActionCommand
   */
  public String getActionCommand()
  {
    return actionCommand;
  }


  /**
   * Stacks the action, progress and command panels in column 0, rows 0 to 2, all stretched to the
   * same width.
   */
  protected Panel createDialogPanel()
  {
    GridBagLayout gbLayout = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(1, 1, 1, 1);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    Panel leftPanel = new Panel(gbLayout);
    IPanel panel = null;

    leftPanel.add(panel = createActionPanel());
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbLayout.setConstraints(panel, gbc);

    leftPanel.add(panel = createProgressPanel());
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbLayout.setConstraints(panel, gbc);

    leftPanel.add(panel = createCommandPanel());
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbLayout.setConstraints(panel, gbc);

    return leftPanel;
  }


  /**
   * Lays out two columns: coordinate and accuracy values in column 0 and point attributes in
   * column 1, rows 1 to 10, with the headings in row 0 and the input field in row 11.
   */
  private IPanel createActionPanel()
  {
    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(1, 1, 1, 1);
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    IPanel p = new IPanel(gb);
    p.setBorder(new IBorder(1));

    Label label;
    p.add(label = new Label("Werte:"));
    gbc.gridx = 0;
    gbc.gridy = 0;
    gb.setConstraints(label, gbc);
    p.add(label = new Label("Attribute:"));
    gbc.gridx = 1;
    gbc.gridy = 0;
    gb.setConstraints(label, gbc);

    yCheckbox = addBox(p, 0, 1, gb, gbc, "Rechtswert Y");
    xCheckbox = addBox(p, 0, 2, gb, gbc, "Hochwert X");
    dyCheckbox = addBox(p, 0, 3, gb, gbc, "Verschiebung dy");
    dxCheckbox = addBox(p, 0, 4, gb, gbc, "Verschiebung dx");
    aCheckbox = addBox(p, 0, 5, gb, gbc, "Halbachse a");
    bCheckbox = addBox(p, 0, 6, gb, gbc, "Halbachse b");
    tCheckbox = addBox(p, 0, 7, gb, gbc, "Ellipsenwinkel t");
    lspCheckbox = addBox(p, 0, 8, gb, gbc, "lokale Standardabw. LSP");
    agCheckbox = addBox(p, 0, 9, gb, gbc, "Anschlussgenauigkeit AG");
    azCheckbox = addBox(p, 0, 10, gb, gbc, "Anschlusszuverlässigkeit AG");

    paCheckbox = addBox(p, 1, 1, gb, gbc, "Punktart PA");
    ebCheckbox = addBox(p, 1, 2, gb, gbc, "Ebene EB");
    vaCheckbox = addBox(p, 1, 3, gb, gbc, "Vermarkungsart VA");
    vvaCheckbox = addBox(p, 1, 4, gb, gbc, "vorgef. Vermarkungsart VVA");
    vvtCheckbox = addBox(p, 1, 5, gb, gbc, "Vermarkungstiefe VVT");
    oskaCheckbox = addBox(p, 1, 6, gb, gbc, "Objektschlüssel OSKA");
    lgaCheckbox = addBox(p, 1, 7, gb, gbc, "Lagegenauigkeitsstufe LGA");
    lstCheckbox = addBox(p, 1, 8, gb, gbc, "Lagestatus LST");
    lzkCheckbox = addBox(p, 1, 9, gb, gbc, "Lagezuverlässigkeit LZK");
    pstCheckbox = addBox(p, 1, 10, gb, gbc, "Punktstatus PST");

    p.add(label = new Label("neuer Wert:"));
    gbc.gridx = 0;
    gbc.gridy = 11;
    gb.setConstraints(label, gbc);

    p.add(valueTextField = new ITextField("0", 5));
    gbc.gridx = 1;
    gbc.gridy = 11;
    gb.setConstraints(valueTextField, gbc);

    return p;
  }

  /**
   * Mutates the shared constraints object's gridx and gridy, so any component added afterwards
   * must set its own position.
   */
  private Checkbox addBox(IPanel p, int i, int j, GridBagLayout gb, GridBagConstraints gbc, String label)
  {
    Checkbox cb = new Checkbox(label);
    p.add(cb);
    gbc.gridx = i;
    gbc.gridy = j;
    gb.setConstraints(cb, gbc);
    return cb;
  }

  /**
   * Löschen and Setzen each span two of four columns in row 0; gridwidth is reset to 1 so the four
   * arithmetic buttons fill row 1 one cell each.
   */
  private IPanel createCommandPanel()
  {
    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1;

    IPanel p = new IPanel(gb);
    Button but = null;

    gbc.gridwidth = 2;
    p.add(but = new Button(DELETE_COMMAND));
    but.addActionListener(this);
    gbc.gridx = 0;
    gbc.gridy = 0;
    gb.setConstraints(but, gbc);
    p.add(but = new Button(SET_COMMAND));
    but.addActionListener(this);
    gbc.gridx = 2;
    gbc.gridy = 0;
    gb.setConstraints(but, gbc);
    gbc.gridwidth = 1;

    p.add(but = new Button(ADD_COMMAND));
    but.addActionListener(this);
    gbc.gridx = 0;
    gbc.gridy = 1;
    gb.setConstraints(but, gbc);
    p.add(but = new Button(SUBTRACT_COMMAND));
    but.addActionListener(this);
    gbc.gridx = 1;
    gbc.gridy = 1;
    gb.setConstraints(but, gbc);
    p.add(but = new Button(MULTIPLY_COMMAND));
    but.addActionListener(this);
    gbc.gridx = 2;
    gbc.gridy = 1;
    gb.setConstraints(but, gbc);
    p.add(but = new Button(DIVIDY_COMMAND));
    but.addActionListener(this);
    gbc.gridx = 3;
    gbc.gridy = 1;
    gb.setConstraints(but, gbc);
    return p;
  }


  private IPanel createProgressPanel()
  {
    IPanel p = new IPanel(new BorderLayout());
    p.setBorder(new IBorder(1));

    p.add("North", progressBar = new IProgressBar());
    p.add("South", progressLabel = new Label("   "));

    return p;
  }


  /**
   * OK is created disabled so the dialog cannot be confirmed before an operation has been applied.
   */
  private Panel createButtonPanel()
  {
    Panel p = new Panel(new FlowLayout(FlowLayout.RIGHT));
    okButton = new Button(OK_COMMAND);
    okButton.addActionListener(this);
    okButton.setEnabled(false);
    p.add(okButton);
    abortButton = new Button(ABORT_COMMAND);
    abortButton.addActionListener(this);
    p.add(abortButton);
    return p;
  }


  /**
   * Any parse error propagates to actionPerformed, which marks the field red; in that case no
   * point has been touched yet, because parsing happens before the loop.
   */
  protected void process(int command, String input) throws Exception
  {
    // Size of the same collection that is enumerated below, so when it is 0 the loop body never
    // runs and the percentage division is not reached.
    int maxPointsAtts = db.hasMenge() ? db.MENGE.size() : db.P.size();
    int percentTemp = 0;
    int punkteAtts = 0;

    progressBar.setValue(punkteAtts);
    progressLabel.setText(new StringBuffer().append(punkteAtts).append(" Punktattribute geändert").toString());

    double value = 0d;
    double buchstabe = 0d;
    // 1 when any numeric box is checked; lgaCheckbox is left out because LGA takes a letter, not a
    // number, so checking only LGA with input "B" parses no double.
    int getValue = (yCheckbox.getState() || xCheckbox.getState() ||
        dyCheckbox.getState() || dxCheckbox.getState() ||
        aCheckbox.getState() || bCheckbox.getState() ||
        tCheckbox.getState() || lspCheckbox.getState() ||
        agCheckbox.getState() || azCheckbox.getState() ||

        paCheckbox.getState() || ebCheckbox.getState() ||
        vaCheckbox.getState() || vvaCheckbox.getState() ||
        vvtCheckbox.getState() || oskaCheckbox.getState() ||
        lstCheckbox.getState() || lzkCheckbox.getState() ||
        pstCheckbox.getState()) ? 1 : 0;

    // Clearing needs no operand, so nothing is parsed and an empty or non-numeric field does not
    // fail.
    if (command != DELETE)
    {
      if (lgaCheckbox.getState())
      {
        // The first character's code becomes the operand, e.g. "B" gives 66.0; an empty field
        // throws StringIndexOutOfBoundsException.
        buchstabe = input.charAt(0);
      }
      if (getValue == 1)
      {
        // Leading and trailing blanks are trimmed before parsing; text such as "1,5" throws
        // NumberFormatException.
        value = new Double(input.trim()).doubleValue();
      }
    }

    Punkt p;
    // Selection takes priority: with a MENGE only those points change.
    Enumeration e = db.hasMenge() ? db.MENGE.elements() : db.P.elements();
    while (e.hasMoreElements())
    {
      p = (Punkt)e.nextElement();
      PunktParameter pp = p.getParameter();

      // Coordinates and float accuracies use the double overload, so clearing sets them to 0 and
      // results are not rounded; float fields are narrowed after the calculation.
      if (yCheckbox.getState())
        p.y = process(command, p.y, value);
      if (xCheckbox.getState())
        p.x = process(command, p.x, value);
      if (dyCheckbox.getState())
        p.dy = (float)process(command, p.dy, value);
      if (dxCheckbox.getState())
        p.dx = (float)process(command, p.dx, value);

      // Semi-axes and the ellipse angle use the int overload with default 0, so results are
      // rounded, e.g. a = 3 times 1.5 gives rint(4.5) = 4.
      if (aCheckbox.getState())
        p.a = process(command, p.a, value, 0);
      if (bCheckbox.getState())
        p.b = process(command, p.b, value, 0);
      if (tCheckbox.getState())
        p.t = (short)process(command, p.t, value, 0);
      if (lspCheckbox.getState())
        p.lsp = (float)process(command, p.lsp, value);
      if (agCheckbox.getState())
        p.ag = (float)process(command, p.ag, value);
      if (azCheckbox.getState())
        p.az = (float)process(command, p.az, value);

      // Tracks whether any PunktParameter field changed, which decides whether the parameters are
      // written back and the point recorded.
      boolean getFlags = false;
      if (paCheckbox.getState())
      {
        // The last argument is the value a clear restores, e.g. -2 for PA and -1 for EB; most
        // parameter fields also set a per-point flag, but VVA and VVT do not.
        pp.setPa(process(command, pp.getPa(), value, -2));
        getFlags = true;
        p.setFlagPA(true);
      }
      if (ebCheckbox.getState())
      {
        pp.setEb(process(command, pp.getEb(), value, -1));
        getFlags = true;
        p.setFlagEB(true);
      }
      if (vaCheckbox.getState())
      {
        pp.setVa(process(command, pp.getVa(), value, -2));
        getFlags = true;
        p.setFlagVA(true);
      }
      if (vvaCheckbox.getState())
      {
        pp.setVva(process(command, pp.getVva(), value, -2));
        getFlags = true;
      }
      if (vvtCheckbox.getState())
      {
        pp.setVvt(process(command, pp.getVvt(), value, 0));
        getFlags = true;
      }
      if (oskaCheckbox.getState())
      {
        pp.setOska(process(command, pp.getOska(), value, 0));
        getFlags = true;
        p.setFlagOS(true);
      }
      if (lgaCheckbox.getState())
      {
        // The character code is processed as an int and cast back to char, e.g. SET with "B" gives
        // 66 and thus 'B'; clearing sets 0x20, the space character.
        pp.setLg((char)process(command, pp.getLg(), buchstabe, 0x20));
        getFlags = true;
        p.setFlagLG(true);
      }
      if (lstCheckbox.getState())
      {
        pp.setLs(process(command, pp.getLs(), value, 0));
        getFlags = true;
        p.setFlagLS(true);
      }
      if (lzkCheckbox.getState())
      {
        pp.setLz(process(command, pp.getLz(), value, 0));
        getFlags = true;
        p.setFlagLZ(true);
      }
      if (pstCheckbox.getState())
      {
        pp.setPst(process(command, pp.getPst(), value, -1));
        getFlags = true;
        p.setFlagPST(true);
      }
      // Writes the changed parameters back and adds the point to UMNUM once; the contains check
      // keeps repeated operations from adding duplicates.
      if (getFlags)
      {
        p.updateParameter(pp);
        if (!db.UMNUM.contains(p))
        {
          db.UMNUM.addElement(p);
        }
      }

      // Counts visited points, not changed attributes; the display updates only on a new multiple
      // of 5, e.g. with 40 points it updates at the 2nd (5 %), 4th (10 %) and so on, and index 0
      // is skipped because 0 equals the initial percentTemp.
      int percent = punkteAtts * 100 / maxPointsAtts;
      if (percent % 5 == 0)
      {
        if (percent != percentTemp)
        {
          progressBar.setValue(percent);
          progressLabel.setText(new StringBuffer().append(punkteAtts).append(" Punktattribute geändert").toString());
          sleep();
          percentTemp = percent;
        }
      }
      punkteAtts++;
    }
    // Sets the bar to 100 % at the end, since the last in-loop update shows at most (n-1)*100/n
    // percent.
    progressBar.setValue(100);
    progressLabel.setText(new StringBuffer().append(punkteAtts).append(" Punktattribute geändert").toString());
  }


  /**
   * For double fields: clear yields 0 and set yields the operand; division by 0 follows IEEE rules
   * and gives Infinity, or NaN for 0/0.
   */
  protected double process(int command, double pAtt, double value)
  {
    if (command == DELETE)
    {
      return 0d;
    }
    else if (command == SET)
    {
      return value;
    }
    else if (command == ADD)
    {
      return pAtt + value;
    }
    else if (command == SUBTRACT)
    {
      return pAtt - value;
    }
    else if (command == MULTIPLY)
    {
      return pAtt * value;
    }
    else if (command == DIVIDY)
    {
      return pAtt / value;
    }
    return 0d;
  }


  /**
   * Same operations for integer and character fields, rounded half-to-even by Math.rint, e.g. 2.5
   * gives 2 and 3.5 gives 4; casting NaN to int gives 0 and Infinity gives Integer.MAX_VALUE.
   */
  protected int process(int command, int pAtt, double value, int stdValue)
  {
    if (command == DELETE)
    {
      return stdValue;
    }
    else if (command == SET)
    {
      return (int)Math.rint(value);
    }
    else if (command == ADD)
    {
      return (int)Math.rint(pAtt + value);
    }
    else if (command == SUBTRACT)
    {
      return (int)Math.rint(pAtt - value);
    }
    else if (command == MULTIPLY)
    {
      return (int)Math.rint(pAtt * value);
    }
    else if (command == DIVIDY)
    {
      return (int)Math.rint(pAtt / value);
    }
    return stdValue;
  }


  /**
   * Three paths: OK saves errors, notifies and closes; Abbrechen closes; any other command is
   * mapped to an operation code and applied.
   */
  public void actionPerformed(ActionEvent evt)
  {
    String cmd = evt.getActionCommand();
    if (cmd.equals(OK_COMMAND))
    {
      saveErgs();
      if (actionListener != null)
      {
        actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "_data_update"));
        actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "_repaint"));
      }
      endDialog();
    }
    else if (cmd.equals(ABORT_COMMAND))
    {
      endDialog();
    }
    else
    {
      // -1 marks an unrecognised command, which is not processed but still triggers the
      // notifications below.
      int command = -1;
      if (cmd.equals(DELETE_COMMAND))
        command = DELETE;
      else if (cmd.equals(SET_COMMAND))
        command = SET;
      else if (cmd.equals(ADD_COMMAND))
        command = ADD;
      else if (cmd.equals(SUBTRACT_COMMAND))
        command = SUBTRACT;
      else if (cmd.equals(MULTIPLY_COMMAND))
        command = MULTIPLY;
      else if (cmd.equals(DIVIDY_COMMAND))
        command = DIVIDY;
      if (command > -1)
      {
        try
        {
          // Resets the red error colouring left by an earlier failed input before the next
          // attempt.
          valueTextField.setForeground(Color.black);
          progressLabel.setForeground(Color.black);
          process(command, valueTextField.getText());
          // Reached only if process threw nothing, so a failed input leaves OK and Abbrechen as
          // they were.
          okButton.setEnabled(true);
          abortButton.setEnabled(false);
        }
        catch (Exception exc)
        {
          // A parse failure happens before any point changes; the message replaces the progress
          // text.
          valueTextField.setForeground(Color.red);
          progressLabel.setText("fehlerhafter Wert im Eingabefeld");
          progressLabel.setForeground(Color.red);
        }
      }
      // Listeners are told after every operation button, even a failed one, so views reflect the
      // state of the database at once.
      if (actionListener != null)
      {
        actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "_data_update"));
        actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "_repaint"));
      }
    }
  }



  /**
   * Takes the event source but acts on nothing, so text changes have no effect.
   */
  public void textValueChanged(TextEvent e)
  {
    Object obj = e.getSource();
  }


  /**
   * Checkbox changes are likewise ignored; box states are read only when an operation runs.
   */
  public void itemStateChanged(ItemEvent e)
  {
    Object obj = e.getSource();
  }


  protected void doStandardAction()
  {
  }


  /**
   * Each entry is wrapped in an ErrorObject tagged "SetPointAtt" and appended to db.ERR.
   */
  private void saveErgs()
  {
    Enumeration e = errList.elements();
    while (e.hasMoreElements())
    {
      db.ERR.addElement(new ErrorObject("SetPointAtt", (GeomException)e.nextElement()));
    }
  }


  /**
   * Thread.sleep is static, so this pauses the calling thread for 5 ms, not the new Thread object;
   * an interruption is swallowed.
   */
  private void sleep()
  {
    try
    {
      Thread t = new Thread();
      t.sleep(5);
    }
    catch(Exception e)
    {
    }
  }


  /**
   * Closes without calling saveErgs or notifying listeners.
   */
  protected void doAbortAction()
  {
    endDialog();
  }


  /**
   * Builds the whole layout before pack, so the dialog takes the preferred size of its panels and
   * is then fixed in size.
   */
  public ProcessPointAttsDialog(IFrame frame, String theTitle, DataBase db)
  {
    super(frame, theTitle, false);
    this.db = db;

    setLayout(new BorderLayout());
    add("North", createDialogPanel());
    add("South", createButtonPanel());

    pack();
    setLocationOfParent(frame, -11);
    setResizable(false);
  }
}
