/*
 * Lets the user lower the weight of follow-up measurements in every Riss of DataBase.MK, taking
 * the Risse in input order. The constructor lays out help text, a weight field preset to 0.01, a
 * progress bar with its label, and two buttons whose labels also serve as action commands. OK and
 * the standard action run create(), which gives one weight to each Messung whose points an earlier
 * Riss already determined. It then sends data-update and repaint events to actionListener and
 * closes through endDialog(), which first reports any collected exceptions.
 */
package de.nordania.kafplot;

import de.nordania.awt.ErrorDialog;
import de.nordania.awt.ExceptionList;
import de.nordania.awt.FlowText;
import de.nordania.awt.IBorder;
import de.nordania.awt.IDialog;
import de.nordania.awt.IFrame;
import de.nordania.awt.IPanel;
import de.nordania.awt.IProgressBar;
import de.nordania.awt.ITextField;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

public class ReweightMessungDialog extends IDialog implements
		ActionListener {

	private DataBase db;
	/**
	 * Collected problems; endDialog() shows them in an ErrorDialog before closing when the list is
	 * not empty.
	 */
	protected ExceptionList exceptions;

	/**
	 * Used as both button label and action command, so actionPerformed dispatches on these exact
	 * strings and changing a label changes the dispatch.
	 */
	private static final String OK_COMMAND = "Ausführen";
	private static final String ABORT_COMMAND = "Abbrechen";

	private static final String HELP_TEXT = "Die Messungselemente des Katasternachweises werden umgewichtet. "+
	 "Nur die Messungen des Bestimmungsrisses behalten ihr ursprüngliches Gewicht. Alle Folgemessungen wer"+
	 "den herabgewichtet. Bestimmend ist die Reihenfolge der Eingabe. Ziel soll es sein, dass die in der R"+
	 "egel korrelierten Folgemessungen ihren Einfluss auf die Bestimmung der Punktgenauigkeit verlieren. "+
	 "Mit der Datenprüfung können Abweichungen gegenüber den Ursprungsmaßen aufgedeckt werden.";

	private Button okButton;
	private Button abortButton;

	private Label gewichtLabel;
	private ITextField gewichtTextField;

	private Label progressLabel;
	private IProgressBar progressBar;

	public ReweightMessungDialog(IFrame parent, String title, DataBase db) {
		super(parent, title, false);
		this.db = db;

		exceptions = new ExceptionList();

		setLayout(new BorderLayout());

		GridBagLayout gridBagLayout = new GridBagLayout();
		// One constraints object is reused for every component: GridBagLayout.setConstraints
		// stores a copy, so each change affects only components registered afterwards.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		IPanel gridBagPanel = new IPanel(gridBagLayout);

		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagPanel.setBorder(new IBorder(1));

		FlowText helpTextLabel = new FlowText(HELP_TEXT, false);
		gridBagPanel.add(helpTextLabel);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		// The help text spans both columns and takes all extra space through weight 1.0; the next
		// row sets the weights back to 0.
		gridBagConstraints.gridwidth = 2;
		gridBagLayout.setConstraints(helpTextLabel, gridBagConstraints);

		// Textfield und Label
		gridBagPanel.add(gewichtLabel = new Label("Gewicht: "));
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagLayout.setConstraints(gewichtLabel, gridBagConstraints);

		gridBagPanel.add(gewichtTextField = new ITextField("0.01"));
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagLayout.setConstraints(gewichtTextField, gridBagConstraints);


		// Progressbar und Label
		gridBagPanel.add(progressBar = new IProgressBar());
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagLayout.setConstraints(progressBar, gridBagConstraints);

		gridBagPanel.add(progressLabel = new Label("Riss: "));
		// gridwidth is still 2 and the weights still 0 from the progress bar row, so this label
		// also spans both columns, in row 3.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagLayout.setConstraints(progressLabel, gridBagConstraints);

		add("Center", gridBagPanel);

		Panel buttonPanel = new Panel(new FlowLayout(FlowLayout.RIGHT));
		okButton = new Button(OK_COMMAND);
		okButton.addActionListener(this);
		buttonPanel.add(okButton);

		abortButton = new Button(ABORT_COMMAND);
		abortButton.addActionListener(this);
		buttonPanel.add(abortButton);
		add("South", buttonPanel);

		pack();
		setLocationOfParent(parent);
	}

	/**
	 * Reweights in place: gPunkt holds every point determined by an earlier Riss, currGPunkt the
	 * points first determined in the current one.
	 */
	public void create() {
		// Fallback when the text cannot be parsed: for an empty field or "abc", new Float throws
		// and gs stays 0.01.
		float gs = 0.01f;
		try {
			gs = new Float(gewichtTextField.getText().trim()).floatValue();
		} catch (Exception e) {}

		Hashtable gPunkt = new Hashtable();
		Hashtable currGPunkt = new Hashtable();

		// All four weight components get the same value gs, and the object returned by
		// MessungGewicht.intern is assigned to every downweighted Messung.
		MessungGewicht mg = new MessungGewicht(gs, gs, gs, gs);
		mg = MessungGewicht.intern(mg);

		for (Enumeration rissEnum = DataBase.MK.elements(); rissEnum.hasMoreElements(); ) {
			Riss riss = (Riss)rissEnum.nextElement();
System.out.println(riss);
			for (Enumeration messungEnum = riss.elements(); messungEnum.hasMoreElements(); ) {
				Object element = messungEnum.nextElement();
				if (!(element instanceof Messung))
					continue;
				Messung m = (Messung)element;

				// Messungen, deren Punkte bereits in einem vorherigen Riss bestimmt wurden, werden herabgewichtet
				boolean s = (m.ps == null) || (gPunkt.get(m.ps) != null);
				boolean z = (m.pz == null) || (gPunkt.get(m.pz) != null);
				if (s && z) {
					m.setGewichte(mg);
System.out.println(m);
				} else {
					if (m.ps != null) currGPunkt.put(m.ps, m.ps);
					if (m.pz != null) currGPunkt.put(m.pz, m.pz);
				}
			}
			// Points enter gPunkt only after the whole Riss is scanned, so measurements in the
			// same Riss never downweight each other; the lookups rely on Punkt's equals and
			// hashCode as Hashtable keys.
			for (Enumeration punktEnum = currGPunkt.elements(); punktEnum.hasMoreElements(); ) {
				Punkt p = (Punkt)punktEnum.nextElement();
				gPunkt.put(p, p);
			}
			currGPunkt.clear();
		}
	}

	public void actionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();
		if (actionCommand.equals(OK_COMMAND)) {
			create();
			// Listeners get the data update before the repaint; the keyboard standard action below
			// runs this branch too.
			actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "_data_update"));
			actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "_repaint"));
			endDialog();
		} else if (actionCommand.equals(ABORT_COMMAND)) {
			endDialog();
		}
	}

	/**
	 * Common exit for OK, abort and the abort action; the ErrorDialog opens before
	 * super.endDialog() closes this dialog.
	 */
	protected void endDialog() {
		if (!exceptions.isEmpty()) {
			new ErrorDialog(
				parent,
				"Es sind Fehler beim Erzeugenn der Daten aufgetreten, \n"
					+ "die fehlerhafte Daten wurden markiert.",
				exceptions)
				.setVisible(true);
		}
		super.endDialog();
	}

	protected void doStandardAction() {
		actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, OK_COMMAND));
	}

	protected void doAbortAction() {
		endDialog();
	}

}
