/*
 * Provides a non-modal dialog that finds clouds of points lying within a search radius of each
 * other, in either all points (DataBase.P) or only the current Menge. Pressing "Suchen" runs a
 * y-ordered sweep that collects one deduplicated SearchResult per distinct cloud into ergs, and
 * enables OK only when that search produced a table. Pressing OK turns each cloud into Menge
 * entries, error messages or point identities, depending on the action chosen at search time. It
 * then sends "_data_update" and "_repaint" to the registered listeners and closes the dialog.
 * setBoxes keeps the master-point options consistent with the chosen action whenever a radio
 * button changes.
 */
package de.nordania.kafplot;

import de.nordania.awt.ErrorDialog;
import de.nordania.awt.IBorder;
import de.nordania.awt.IDialog;
import de.nordania.awt.IFrame;
import de.nordania.awt.IPanel;
import de.nordania.awt.IProgressBar;
import de.nordania.geom.DPoint;
import de.nordania.geom.GeomException;
import de.nordania.geom.YComparator;
import de.nordania.util.SortableVector;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
*  sucht Punktwolken im Bestand, die unwahrscheinlich eng zusammen liegen.
*/

public class SearchNearPointsDialog
  extends IDialog
  implements ActionListener, ItemListener
{

/**
 * Each button label also serves as its action command, so actionPerformed picks the branch by
 * comparing the event's command with these strings.
 */
private static final String DO_COMMAND		= "Suchen";
private static final String OK_COMMAND		= "OK";
private static final String ABORT_COMMAND		= "Abbrechen";
private static final String FILTER_COMMAND	= "Einstellen";

/**
 * doStandardAction captures the chosen action in one of these codes, and saveErgs reads only that
 * captured value, so changing the radio buttons between Suchen and OK does not change what is
 * saved.
 */
private static final int ACTION_NO		= 0;
private static final int ACTION_FILTER	= 1;
private static final int ACTION_MENGE	= 2;
private static final int ACTION_ERROR	= 3;
private static final int ACTION_IDENT	= 4;


protected ActionListener listener;

protected DataBase db;

protected IProgressBar  progressBar;
protected Label   progressLabel;

private TextField  radiusTextfield;
private Checkbox   searchMengeCheckbox;
private Checkbox   actionMengeCheckbox;
private Checkbox   actionErrorCheckbox;
private Checkbox   actionIdentCheckbox;
private Checkbox   finalIdentCheckbox;
private Checkbox   actionIdentNoCheckbox;
private Checkbox   actionIdentFilterCheckbox;
private Checkbox   actionIdentMengeCheckbox;
private Checkbox   actionIdentStatusCheckbox;
private Checkbox   actionIdentAmtlCheckbox;
private Checkbox   actionIdentBalanceCheckbox;
private Label sollLabel;

protected Button   doButton;
protected Button   okButton;
protected Button   abortButton;
protected Button   filterButton;

/**
 * Clouds found by the last search, each stored as both key and value so that equal clouds collapse
 * into one entry; it is null after an invalid radius, which keeps OK disabled.
 */
protected Hashtable ergs;
private int action = ACTION_NO;
/**
 * Criterion for the "Filter" master-point rule; it is replaced whenever the filter dialog returns
 * a non-null filter.
 */
private ExtendedPunktFilter filter;

/**
 * Builds the option, action and progress panels above the button row, then packs the dialog and
 * makes it non-resizable.
 */
public SearchNearPointsDialog (IFrame parent, String text, DataBase db)
{
    super (parent,text,false);
    this.db	= db;
    filter = new ExtendedPunktFilter(db);

    setLayout(new BorderLayout());
    add("North",createDialogPanel());
    add("South",createButtonPanel ());

    pack ();

    setLocationOfParent(parent, -11);
    setResizable(false);
}

@Override
public void addActionListener(ActionListener l) {
    // Chains listeners with AWTEventMulticaster, so several listeners can receive the OK
    // notifications, and removal works on the same chain.
    actionListener = AWTEventMulticaster.add(actionListener, l);
}

@Override
public void removeActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.remove(actionListener, l);
}

@Override
public void setActionCommand(String command) {
    actionCommand = command;
}

@Override
public String getActionCommand() {
    return actionCommand;
}

/***
*  create the UI
***/

protected Panel createDialogPanel () {

    // Stacks the three sub-panels in one column, filling horizontally so that they share the
    // widest panel's width.
    GridBagLayout      gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets (1, 1, 1, 1);
    gbc.fill = GridBagConstraints.HORIZONTAL;

    Panel dialogPanel = new Panel(gbl);

    // options
    IPanel optionPanel;
    dialogPanel.add(optionPanel=createOptionPanel());
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbl.setConstraints (optionPanel, gbc);

    // actions
    IPanel actionPanel;
    dialogPanel.add(actionPanel=createActionPanel());
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbl.setConstraints (actionPanel, gbc);

    // progress
    IPanel progressPanel;
    dialogPanel.add(progressPanel=createProgressPanel());
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbl.setConstraints (progressPanel, gbc);

    return dialogPanel;
}

private IPanel createOptionPanel() {

    GridBagLayout      gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets (1, 1, 1, 1);
    gbc.anchor = GridBagConstraints.WEST;

    IPanel panel = new IPanel(gbl);
    panel.setBorder(new IBorder(1, "Optionen"));

    Label label;
    panel.add(label = new Label("Suchradius: "));
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbl.setConstraints(label, gbc);
    
    panel.add(radiusTextfield = new TextField (12));
    // The default radius is 0.001; doStandardAction parses this text again on every search.
    radiusTextfield.setText("0.001");
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbl.setConstraints(radiusTextfield, gbc);
    
    // Both the initial state and enabled state follow DataBase.hasMenge() at construction time, so
    // without a Menge the search always runs over DataBase.P.
    panel.add(searchMengeCheckbox = new Checkbox("nur Menge untersuchen", DataBase.hasMenge()));
    searchMengeCheckbox.setEnabled(DataBase.hasMenge());
    gbc.gridwidth = 2;
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbl.setConstraints(searchMengeCheckbox, gbc);
    
    return panel;
}

private IPanel createActionPanel() {
    GridBagLayout      gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets (1, 1, 1, 1);
    gbc.anchor = GridBagConstraints.WEST;


    IPanel panel = new IPanel(gbl);
    panel.setBorder(new IBorder(1, "Aktion"));
    
    // mengenmenu
    CheckboxGroup actionGroup = new CheckboxGroup();
    // The three radio buttons share one group, so exactly one action is selected; each one calls
    // setBoxes through itemStateChanged.
    panel.add(actionMengeCheckbox = new Checkbox("Menge erzeugen", true, actionGroup));
    actionMengeCheckbox.addItemListener(this);
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbl.setConstraints(actionMengeCheckbox, gbc);

    // fehlermeldung
    panel.add(actionErrorCheckbox = new Checkbox("Fehlermeldung erzeugen", false, actionGroup));
    actionErrorCheckbox.addItemListener(this);
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbl.setConstraints(actionErrorCheckbox, gbc);

    // punktidentitaeten
    panel.add(actionIdentCheckbox = new Checkbox("Punktidentit\u00e4t erzeugen", false, actionGroup));
    actionIdentCheckbox.addItemListener(this);
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbl.setConstraints(actionIdentCheckbox, gbc);

    // This checkbox is outside the radio group; its state chooses the marker 2 instead of 1 for
    // identities written by saveErgs.
    panel.add(finalIdentCheckbox = new Checkbox("endg\u00fcltig", false));
    gbc.gridx = 1;
    gbc.gridy = 2;
    gbl.setConstraints(finalIdentCheckbox, gbc);

    // eingerueckt
    gbc.insets = new Insets (1, 30, 1, 1);

    // filter only
    CheckboxGroup filterGroup = new CheckboxGroup();
    panel.add(sollLabel = new Label("Sollpunktentscheidung: "));
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbl.setConstraints(sollLabel, gbc);

    panel.add(actionIdentNoCheckbox = new Checkbox("kein Sollpunkt", true, filterGroup));
    gbc.gridx = 0;
    gbc.gridy = 4;
    gbl.setConstraints(actionIdentNoCheckbox, gbc);

    panel.add(actionIdentFilterCheckbox = new Checkbox("Filter", true, filterGroup));
    gbc.gridx = 0;
    gbc.gridy = 5;
    gbl.setConstraints(actionIdentFilterCheckbox, gbc);

    // Together with the other "Sollpunkt" options, this checkbox selects the rule
    // getMasterPointIndex uses to pick the master point of a cloud.
    panel.add(actionIdentMengeCheckbox = new Checkbox("Mengenpunke", false, filterGroup));
    gbc.gridx = 0;
    gbc.gridy = 6;
    gbl.setConstraints(actionIdentMengeCheckbox, gbc);

    panel.add(actionIdentStatusCheckbox = new Checkbox("Punktstatus", false, filterGroup));
    gbc.gridx = 0;
    gbc.gridy = 7;
    gbl.setConstraints(actionIdentStatusCheckbox, gbc);

    panel.add(actionIdentAmtlCheckbox = new Checkbox("amtliche Punkte", false, filterGroup));
    gbc.gridx = 0;
    gbc.gridy = 8;
    gbl.setConstraints(actionIdentAmtlCheckbox, gbc);

    panel.add(actionIdentBalanceCheckbox = new Checkbox("Schwerpunkt", false, filterGroup));
    gbc.gridx = 0;
    gbc.gridy = 9;
    gbl.setConstraints(actionIdentBalanceCheckbox, gbc);

    // zurueck zu normal
    gbc.insets = new Insets (1, 1, 1, 1);

    // button
    panel.add(filterButton = new Button(FILTER_COMMAND));
    filterButton.addActionListener(this);
    gbc.gridx = 1;
    gbc.gridy = 5;
    gbl.setConstraints(filterButton, gbc);
    
    // setBoxes reads and changes every action and option checkbox and the filter button, so it can
    // only run after all of them have been created.
    setBoxes();
    return panel;
}

private IPanel createProgressPanel() {

    IPanel panel = new IPanel(new BorderLayout());
    panel.setBorder(new IBorder (1));

    panel.add("North", progressBar = new IProgressBar ());
    panel.add("South", progressLabel = new Label ("   "));
    return panel;
}

private Panel createButtonPanel() {

    Panel panel = new Panel(new FlowLayout (FlowLayout.RIGHT));

    doButton = new Button(DO_COMMAND);
    doButton.addActionListener(this);
    panel.add(doButton);
    okButton = new Button(OK_COMMAND);
    okButton.addActionListener(this);
    // OK starts disabled because saveErgs needs the ergs table that only a successful search
    // creates.
    okButton.setEnabled(false);
    panel.add(okButton);
    abortButton = new Button(ABORT_COMMAND);
    abortButton.addActionListener(this);
    panel.add(abortButton);

    return panel;
}

@Override
public void actionPerformed(ActionEvent e) {

    String cmd = e.getActionCommand();
    if(cmd.equals(DO_COMMAND)) {
        doStandardAction();
        // allow OK
        okButton.setEnabled(ergs != null);
    } else if(cmd.equals(OK_COMMAND)) {
        // The results are written to the DataBase before the listeners are told to reload data and
        // repaint.
        saveErgs();
        if(actionListener!=null) {
            actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "_data_update"));
            actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "_repaint"));
        }
        endDialog();
    } else if(cmd.equals(ABORT_COMMAND)) {
       endDialog();
    } else if(cmd.equals(FILTER_COMMAND)) {
        ExtendedPunktFilterDialog dlg = new ExtendedPunktFilterDialog(parent, "Filter", db, filter, false);
        dlg.setVisible(true);
        // A null result leaves the previous filter in place.
        if(dlg.getFilter() != null) filter = dlg.getFilter();
    }
}
    
@Override
public void itemStateChanged(ItemEvent ie) {
    setBoxes();
}
    
/**
 * The enabled states depend on the action: "Menge erzeugen" enables every master-point option,
 * "Fehlermeldung erzeugen" disables them all, and "Punktidentität erzeugen" enables all of them
 * except "kein Sollpunkt". Only the identity action enables "endgültig".
 */
private void setBoxes() {
    
    if(actionMengeCheckbox.getState()) {
        finalIdentCheckbox.setEnabled(false);
        sollLabel.setEnabled(true);
        actionIdentNoCheckbox.setEnabled(true);
        actionIdentFilterCheckbox.setEnabled(true);
        filterButton.setEnabled(true);
        actionIdentMengeCheckbox.setEnabled(true);
        actionIdentStatusCheckbox.setEnabled(true);
        actionIdentAmtlCheckbox.setEnabled(true);
        actionIdentBalanceCheckbox.setEnabled(true);
    } else if(actionErrorCheckbox.getState()) {
        finalIdentCheckbox.setEnabled(false);
        sollLabel.setEnabled(false);
        actionIdentNoCheckbox.setEnabled(false);
        actionIdentFilterCheckbox.setEnabled(false);
        filterButton.setEnabled(false);
        actionIdentMengeCheckbox.setEnabled(false);
        actionIdentStatusCheckbox.setEnabled(false);
        actionIdentAmtlCheckbox.setEnabled(false);
        actionIdentBalanceCheckbox.setEnabled(false);
    } else if(actionIdentCheckbox.getState()) {
        finalIdentCheckbox.setEnabled(true);
        sollLabel.setEnabled(true);
        actionIdentNoCheckbox.setEnabled(false);
        actionIdentFilterCheckbox.setEnabled(true);
        filterButton.setEnabled(true);
        actionIdentMengeCheckbox.setEnabled(true);
        actionIdentStatusCheckbox.setEnabled(true);
        actionIdentAmtlCheckbox.setEnabled(true);
        actionIdentBalanceCheckbox.setEnabled(true);
        if(actionIdentNoCheckbox.getState()) {
            // identities need a master point, so fall back to the filter
            actionIdentFilterCheckbox.setState(true);
        }
    }
}

/*****************
* search                                        *
*****************/

@Override
protected void doStandardAction() {

    // sort out which action should be done
    if(actionMengeCheckbox.getState()) {
        // The selected radio button is turned into an action code here, at search time, and
        // saveErgs relies on that snapshot.
        action = ACTION_MENGE;
    } else if(actionErrorCheckbox.getState()) {
        action = ACTION_ERROR;
    } else if(actionIdentCheckbox.getState()) {
        action = ACTION_IDENT;
    } else {
        action = ACTION_NO;
    }

    // prepare  stuff
    ergs = new Hashtable(100);
    double radius = 0.;
    try {
        // Math.abs turns a negative entry such as "-0.5" into a radius of 0.5; text that does not
        // parse as a number throws and takes the catch branch.
        radius = Math.abs((new Double(radiusTextfield.getText())).doubleValue());
    } catch (Exception e) {
        (new ErrorDialog(parent, "Ung\u00fcltiger Suchradius '" + radiusTextfield.getText() + "'")).setVisible(true);
        // Discarding the partly prepared table ensures that actionPerformed does not enable OK.
        ergs = null;
        return;
    }

    progressLabel.setText("Suche vorbereiten...");
    progressBar.setValue(0);
    sleep();

    SortableVector searchVector = null;
    // Points are copied into a vector ordered with YComparator; the sweep below treats that order
    // as ascending y.
    if(DataBase.hasMenge() && searchMengeCheckbox.getState()) {
        searchVector = new SortableVector (DataBase.MENGE.elements(), new YComparator());
    } else {
        searchVector = new SortableVector (DataBase.P.elements(), new YComparator());
    }
    progressBar.setValue(10);

    // look for matching cloud
    progressLabel.setText("Suchen...");
    sleep();
    // for the progressbar
    int pri = searchVector.size() / 20;
    // The progress display is updated about twenty times per search; for example 1000 points give
    // pri 50, and fewer than 20 points give pri 1, which updates on every point.
    pri = pri < 1 ? 1 : pri;
    // set
    double radiusq = radius * radius;
    // Lower bound of the sweep window, shared by all center points; it only grows, because a point
    // lying more than radius below one center also lies too low for every later center in
    // ascending y.
    int last = 0;
    int size = searchVector.size();
    Vector scanPoints = new Vector(10);
    // Each point in turn acts as the center, and scanPoints collects its neighbours within the
    // radius, excluding the point itself.
    for(int i = 0; i < size; ++i) {
        scanPoints.removeAllElements();
        Punkt centerPoint = (Punkt) searchVector.elementAt(i);
        for(int ii = last; ii < size; ++ii) {
            // no need to point to itself (dist==0)
            if(ii == i) continue;
            Punkt scanPoint = (Punkt) searchVector.elementAt(ii);
            double dy = centerPoint.y - scanPoint.y;
            // Comparing dy first cuts the scan to a y-band of width 2·radius, and the full
            // distance test runs only inside that band.
            if(dy > radius) {
                // skip this point for the following center points
                last = ii + 1;
                continue;
            } else if (dy < -radius) {
                // sorted in y, so no further point can be in range
                break;
            }
            double dx = centerPoint.x - scanPoint.x;
            // Comparing squared distances avoids a square root; with a radius of 0.001 the bound
            // is 0.000001.
            if((dx * dx + dy * dy) <= radiusq) {
                scanPoints.addElement(scanPoint);
            }
        }
        // is there something?
        if(scanPoints.size() > 0) {
            // Because SearchResult equality ignores order, the cloud {A,B} found from A and again
            // from B ends up as one entry. Chains do not merge: if B is near both A and C, but A
            // and C are not near each other, then {A,B}, {B,A,C} and {C,B} remain three entries.
            SearchResult res = new SearchResult(centerPoint, scanPoints);
            ergs.put(res, res);
        }
        // dont update every time...
        if(i % pri == 0) {
            // Search progress runs from 10 to 100; for example i=500 of 1000 points gives
            // 500·90/1000+10 = 55.
            progressBar.setValue((i * 90 / size) + 10);
            progressLabel.setText("Suchen... (" + ergs.size() + ")");
            sleep();
        }
    }
    // done
    progressBar.setValue(100);
    progressLabel.setText("Gefunden (" + ergs.size() + ")");
    sleep();
}

/**
 * Writes every found cloud into the DataBase according to the action captured by the last search.
 * It requires a non-null ergs table, which the OK button's enabled state guarantees.
 */
private void saveErgs() {

    // Read once before the loop, so all identities from this save get the same marker.
    boolean mark = finalIdentCheckbox.getState();
    // Holds one master index per cloud, and is filled only for the Menge action.
    Hashtable masters = new Hashtable();
    if(action == ACTION_MENGE) {
        // Making a Menge replaces the old one. The masters are picked before that, since the
        // Menge rule of getMasterPointIndex checks DataBase.MENGE.
        for(Enumeration e = ergs.elements(); e.hasMoreElements();) {
            SearchResult res = (SearchResult)e.nextElement();
            masters.put(res, new Integer(getMasterPointIndex(res.points())));
        }
        DataBase.removeMenge();
    } else if(action == ACTION_ERROR) {
    } else if(action == ACTION_IDENT) {
    }

    progressBar.setValue(0);
    progressLabel.setText("Speichern...");
    sleep();

    // for the progressbar
    int pri = ergs.size() / 20;
    // The same roughly twenty-step progress throttle as in the search, but here the bar runs from
    // 0 to 100.
    pri = pri < 1 ? 1 : pri;
    int i = 0;
    for(Enumeration e = ergs.elements(); e.hasMoreElements(); ++i) {

        SearchResult res = (SearchResult)e.nextElement();
        Punkt[] points = res.points();
        if(action == ACTION_MENGE) {
            // select best king
            int master = ((Integer)masters.get(res)).intValue();
            // -2 means the "kein Sollpunkt" option is selected; p never equals -2, so every point
            // of the cloud goes into the Menge. A non-negative master is left out of the Menge,
            // while -1 (no candidate) and -9 (several candidates) produce an error instead.
            if(master >= 0 || master == -2) {
                // add only without the Konig
                for(int p = 0; p < points.length; ++p) {
                    // skip the king?
                    if(p == master) continue;
                    // add
                    DataBase.MENGE.put(points[p]);
                }
            } else {
                // select the right error
                StringBuffer sb = new StringBuffer(30);
                    // The message lists every point of the cloud, comma-separated, and says
                    // "keine" for -1 and "mehrere" for any other negative index.
                    sb.append("Punkwolke ");
                    appendPointNames (sb, points, 0);
                    sb.append(" hat "+(master == -1 ? "keine" : "mehrere")+" Sollpunkte");
                // The error is attached to the cloud's center point, which is the first array
                // entry.
                DataBase.ERR.addElement(new ErrorObject("SearchNearPoints", new GeomException(points[0], points[0], sb.toString())));
            }
        } else if(action == ACTION_ERROR) {
            // error man!
            StringBuffer sb = new StringBuffer(30);
            // The center's number comes first, followed by only its neighbours, because
            // appendPointNames starts at index 1.
            sb.append("Punkt ");
            sb.append(points[0].nr);
            sb.append(" doppelt mit ");
            appendPointNames(sb, points, 1);
            DataBase.ERR.addElement(new ErrorObject("SearchNearPoints", new GeomException(points[0], points[0], sb.toString())));
        } else if(action == ACTION_IDENT) {
            // select best king
            int master = getMasterPointIndex(points);
            // Each other point of the cloud gets an identity pointing to the master. An identity
            // whose longHashKey already exists in DataBase.PI is skipped, and only an actual
            // insertion clears DataBase.isSaved.
            if(master >= 0) {
                // add only without the Konig
                for(int p = 0; p < points.length; ++p) {
                    // skip the king?
                    if(p == master) continue;
                    // make the identity
                    Identitaet id = new Identitaet(points[p], points[master], (mark ? 2 : 1));
                    // add
                    if(DataBase.PI.get(id.longHashKey()) == null) {
                        // Adding the identity clears isSaved, so the DataBase counts as changed.
                        DataBase.PI.put(id);
                        DataBase.isSaved = false;
                    }
                }
            } else {
                // select the right error
                StringBuffer sb = new StringBuffer(30);
                    sb.append("Punkwolke ");
                    appendPointNames (sb, points, 0);
                    sb.append(" hat "+(master == -1 ? "keine" : "mehrere")+" Sollpunkte");
                DataBase.ERR.addElement(new ErrorObject("SearchNearPoints", new GeomException(points[0], points[0], sb.toString())));
            }
        }
        // dont update every time...
        if(i % pri == 0) {
            // ergs.size() is at least 1 inside the loop, so the division cannot be by zero.
            progressBar.setValue((i * 100) / ergs.size());
            sleep();
        }
    }
}

/**
 * Returns the index of the cloud's master point, -1 when no point qualifies, -9 when the rule
 * finds several, or -2 when "kein Sollpunkt" is selected. Exactly one criterion applies, the one
 * whose option is selected in the radio group.
 */
private int getMasterPointIndex(Punkt[] points) {

    if(actionIdentNoCheckbox.getState()) {
        // dont compute master point
        return -2;
    }
    // pick master point by criteria
    int result = -1;
    // Starts below every possible int status, so the first point always becomes the first
    // candidate.
    int bestStatus = -Integer.MAX_VALUE;
    double ydist=0., xdist=0.;
    double mid = Double.MAX_VALUE;
    // For the "Schwerpunkt" rule, the mean x and y of the cloud are computed here; a cloud always
    // has at least two points, so i is never 0.
    if(actionIdentBalanceCheckbox.getState()) {
        // calculate position target
        int i = 0;
        for(; i < points.length; ++i) {
            ydist += points[i].y;
            xdist += points[i].x;
        }
        ydist /= i;
        xdist /= i;
    }
    for(int i = 0; i < points.length; ++i) {
        // make a simple filter criterium
        if(actionIdentFilterCheckbox.getState()) {
            // use punkt filter
            if(filter.isPunktEnabled(points[i])) {
                // The first matching point is remembered. A second match gives -9, and -9 stays
                // because later matches no longer see -1; for example, matches at 0 and 2 give -9.
                result = (result == -1 ? i : -9);
            }
        } else if(actionIdentMengeCheckbox.getState()) {
            // use menge
            if(DataBase.MENGE.contains(points[i])) {
                result = (result == -1 ? i : -9);
            }
        } else if(actionIdentStatusCheckbox.getState()) {
            // highest punktstatus
            if(points[i].getPs() > bestStatus) {
                // A strictly higher status replaces any earlier result, even -9. Statuses 3, 5, 5
                // end as -9 because the top status is tied, while statuses 5, 5, 7 end as 2.
                bestStatus = points[i].getPs();
                result     = i;
            } else if(points[i].getPs() == bestStatus) {
                result = -9;
            }
        } else if(actionIdentAmtlCheckbox.getState()) {
            // only a single official
            if(points[i].isKatasterPunkt()) {
                result = (result == -1 ? i : -9);
            }
        } else if(actionIdentBalanceCheckbox.getState()) {
        // nearest point from linear balance
            double dist2 = DPoint.ptDistSq(ydist, xdist, points[i].y, points[i].x);
            // The strict comparison keeps the earliest point when distances tie; with
            // Double.MAX_VALUE as the start value, the first point becomes a candidate unless its
            // distance is not smaller.
            if(dist2 < mid) {
                mid = dist2;
                result = i;
            }
        }
    }
    return result;
}

/**
 * Appends the numbers of points[start] through the last entry, separated by ", ", with no
 * separator before the first number; when start is at or past the end of the array, nothing is
 * appended.
 */
private void appendPointNames(StringBuffer sb, Punkt[] points, int start) {

    boolean append = false;
    for(int i = start; i < points.length; ++i) {
        if(append) {
            sb.append(", ");
        } else {
            append = true;
        }
        sb.append(points[i].nr);
    }
}

/**
 * Pauses the calling thread for 5 ms after each progress update; any exception, such as an
 * interruption, is ignored.
 */
private void sleep() {
    try {
        Thread.sleep(5L);
    } catch (Exception e) {
    }
}

@Override
protected void doAbortAction() {
    endDialog();
}


/****************
* Helper class *
****************/

private class SearchResult {
// hashed by the smallest point number

    Punkt[] pointArray;
    /**
     * The smallest point number in the cloud, kept so that equal clouds get equal hash codes
     * regardless of which point was the center.
     */
    long    minNr;

    /**
     * The center point goes into slot 0, and its neighbours follow in scan order; saveErgs relies
     * on slot 0 for error messages.
     */
    SearchResult(Punkt start, Vector afterNext) {
        pointArray = new Punkt[afterNext.size() + 1];
        pointArray[0] = start;
        minNr = start.nr;
        for(int i = 0; i < afterNext.size(); ++i) {
            Punkt p = (Punkt) afterNext.elementAt(i);
            pointArray[i + 1] = p;
            minNr = Math.min(minNr, p.nr);
        }
    }

    Punkt[] points() {

        return pointArray;
    }

    @Override
    public int hashCode() {

        // Folds the 64-bit minimum number into an int by XOR-ing its high and low halves.
        return (int) (minNr ^ (minNr >> 32));
    }

    @Override
    public boolean equals(Object o) {

        // Two results are equal when they have the same length and every point number of this one
        // occurs in the other; order is ignored, so {A,B} equals {B,A}.
        Punkt[] op = ((SearchResult) o).points();
        if(pointArray.length != op.length) {
            return false;
        }
        for(int i = 0; i < pointArray.length; ++i) {
            Punkt p = pointArray[i];
            boolean found = false;
            for(int ii = 0; ii < op.length; ++ii) {
                if(p.nr == op[ii].nr) {
                    found = true;
                    break;
                }
            }
            if(!found) {
                return false;
            }
        }
        return true;
    }
}
}
