/*
 * Shows one Bedingung in a dialog with an OK button: point numbers, measured value with dimension
 * and weight, Riss name, optional statistics and remarks. The constructor builds every panel once
 * and keeps its labels and fields in instance fields. It then packs the dialog and calls
 * setObject, which writes the given object's values into those components. setObject can be called
 * again later to show another Bedingung, or, for any other argument, to clear the display.
 * DataBase.hasStatistik, read once at construction, decides whether the statistics panel and its
 * per-row fields exist at all.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IDialog;
import de.nordania.awt.IFrame;
import de.nordania.awt.IInfoField;
import de.nordania.awt.IPanel;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Dieser Dialog stellt die für eine Bedingung charakteristischen Informationen dar.<p/>
 * Dazu gehören die Punktnummern, der Messwert mit Gewicht, der Riss, die Statistik und die Bemerkungen der Bedingung.
 *
 **/
public class BedingungInfoDialog extends IDialog implements ActionListener {
	/** Dieses Kommando wird vom Button "OK" erzeugt */
	private static final String OK_COMMAND = "OK";
	private static final String VOID = "                 ";
	/**
	 * Bedingung currently shown; replaced on each setObject call with a Bedingung.
	 */
	private Bedingung b;
	/**
	 * Labels whose text setObject rewrites for each Bedingung, so they must be fields rather than
	 * locals.
	 */
	private Label nr1Label,
					nr2Label,
					nr3Label,
					nr4Label,
					ma1Label,
					gw1Label,
					dim1Label,
					listLabel,
					rissLabel;
	private IInfoField nr1Field,
						nr2Field,
						nr3Field,
						nr4Field,
						val1Field,
						gew1Field,
						listField,
						rissField,
						bemField;
	/**
	 * Per-row statistics components: index i is filled from statistics index i+1. Only indices 0
	 * and 1 are created, and only when hasStat is true; otherwise every entry stays null.
	 */
	private Label[] typLabel = new Label[2];
	private IInfoField[] vvvField = new IInfoField[2];
	private IInfoField[] savField = new IInfoField[2];
	private IInfoField[] sanField = new IInfoField[2];
	private IInfoField[] evvField = new IInfoField[2];
	private IInfoField[] epvField = new IInfoField[2];
	private IInfoField[] nvvField = new IInfoField[2];
	private IInfoField[] gfvField = new IInfoField[2];
	private IInfoField[] grzField = new IInfoField[4];
	private IInfoField[] egkField = new IInfoField[4];
	/**
	 * Base title kept so setObject can append the class name without piling up suffixes across
	 * repeated calls.
	 */
	private String dialogName;
	/**
	 * Must be set before createInfoPanel runs, because the same flag later guards fillValLine
	 * against the null array entries of a dialog built without statistics.
	 */
	private boolean hasStat = false;

	/**
	 * Liefert ein Panel mit den Subpanels (Werte, Statistik und Bemerkungen).
	 *
	 **/
	private Panel createInfoPanel() {
		// One constraints object is reused for all children; GridBagLayout.setConstraints stores a
		// copy, so changing c afterwards does not move components already placed.
		GridBagLayout g = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;

		Panel p = new Panel(g);

		IPanel valPanel;
		p.add(valPanel = createValPanel());
		c.gridx = 0;
		c.gridy = 0;
		g.setConstraints(valPanel, c);

		// With statistics the remarks panel lands in row 2, without them in row 1, because gridy
		// is only incremented, never set.
		if (hasStat) {
			IPanel statPanel;
			p.add(statPanel = createStatPanel());
			c.gridx = 0;
			c.gridy += 1;
			g.setConstraints(statPanel, c);
		}

		IPanel bemPanel;
		p.add(bemPanel = createBemPanel());
		c.gridx = 0;
		c.gridy += 1;
		g.setConstraints(bemPanel, c);

		return p;
	}

	/**
	 * Liefert das Panel mit den Punkt- und Wertangaben
	 *
	 **/
	private IPanel createValPanel() {
		IPanel p = new IPanel(new BorderLayout());
		p.setBorder(new IBorder(1, "Werte"));

		GridBagLayout g = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		Container p1 = new Panel(g);
		// Explicit defaults, because the same c is carried through every row below and the last
		// row changes gridwidth.
		c.insets = new Insets(0, 0, 0, 0);
		c.weightx = 0;
		c.weighty = 0;
		c.ipadx = 0;
		c.ipady = 0;
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.WEST;
		p1.add(nr1Label = new Label("Nummer erster Punkt"));
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;
		g.setConstraints(nr1Label, c);

		// Grid columns: 0 holds the caption, 1 the value, 2 the dimension, 3 and 4 the weight
		// caption and field; only row 4 uses columns 2 to 4.
		p1.add(nr1Field = new IInfoField(15, 2));
		c.gridx = 1;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;
		g.setConstraints(nr1Field, c);

		p1.add(nr2Label = new Label("Nummer zweiter Punkt"));
		c.gridx = 0;
		c.gridy = 1;
		c.anchor = GridBagConstraints.WEST;
		g.setConstraints(nr2Label, c);
		p1.add(nr2Field = new IInfoField(15, 2));
		c.gridx = 1;
		c.gridy = 1;
		c.anchor = GridBagConstraints.WEST;
		g.setConstraints(nr2Field, c);

		p1.add(nr3Label = new Label("Nummer dritter Punkt"));
		c.gridx = 0;
		c.gridy = 2;
		c.anchor = GridBagConstraints.WEST;
		g.setConstraints(nr3Label, c);
		p1.add(nr3Field = new IInfoField(15, 2));
		c.gridx = 1;
		c.gridy = 2;
		c.anchor = GridBagConstraints.WEST;
		g.setConstraints(nr3Field, c);

		p1.add(nr4Label = new Label("Nummer vierter Punkt"));
		c.gridx = 0;
		c.gridy = 3;
		c.anchor = GridBagConstraints.WEST;
		g.setConstraints(nr4Label, c);
		p1.add(nr4Field = new IInfoField(15, 2));
		c.gridx = 1;
		c.gridy = 3;
		c.anchor = GridBagConstraints.WEST;
		g.setConstraints(nr4Field, c);

		p1.add(ma1Label = new Label("Art Messwert"));
		c.gridx = 0;
		c.gridy = 4;
		c.anchor = GridBagConstraints.WEST;
		g.setConstraints(ma1Label, c);
		p1.add(val1Field = new IInfoField(15, 2));
		c.gridx = 1;
		c.gridy = 4;
		c.anchor = GridBagConstraints.WEST;
		g.setConstraints(val1Field, c);
		p1.add(dim1Label = new Label("[ohne]"));
		c.gridx = 2;
		c.gridy = 4;
		c.anchor = GridBagConstraints.WEST;
		g.setConstraints(dim1Label, c);
		p1.add(gw1Label = new Label("GW"));
		c.gridx = 3;
		c.gridy = 4;
		c.anchor = GridBagConstraints.WEST;
		g.setConstraints(gw1Label, c);
		p1.add(gew1Field = new IInfoField(6, 2));
		c.gridx = 4;
		c.gridy = 4;
		c.anchor = GridBagConstraints.WEST;
		g.setConstraints(gew1Field, c);

		p1.add(rissLabel = new Label("Riss"));
		c.gridx = 0;
		c.gridy = 5;
		c.anchor = GridBagConstraints.WEST;
		g.setConstraints(rissLabel, c);
		p1.add(rissField = new IInfoField(40, 1));
		c.gridx = 1;
		c.gridy = 5;
		// The Riss field spans columns 1 to 4, under value, dimension and weight.
		c.gridwidth = 4;
		c.anchor = GridBagConstraints.WEST;
		g.setConstraints(rissField, c);

		// Placing the grid in the West region keeps it at its preferred width and left-aligned
		// instead of stretching.
		p.add("West", p1);

		return p;
	}

	/**
	 * Liefert das Panel mit den Statistikinformationen.
	 *
	 **/
	private IPanel createStatPanel() {
		// Layout: row 0 holds column headers in columns 1 to 9, row 1 their units, rows 2 and 3
		// the two value rows, and rows 6 to 12 a legend for each abbreviation.
		GridBagLayout g = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(0, 0, 0, 0);
		c.weightx = 0;
		c.weighty = 0;
		c.ipadx = 0;
		c.ipady = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		IPanel p = new IPanel(g);
		p.setBorder(new IBorder(1, "Statistik"));
		Label l;

		c.gridy = 0;
		// CENTER stays in effect through the unit row and both value rows, because the anchor is
		// not changed until the legend.
		c.anchor = GridBagConstraints.CENTER;
		p.add(l = new Label("Verbesserung"));
		c.gridx = 1;
		g.setConstraints(l, c);
		p.add(l = new Label("SA V.A."));
		c.gridx = 2;
		g.setConstraints(l, c);
		p.add(l = new Label("SA N.A."));
		c.gridx = 3;
		g.setConstraints(l, c);
		p.add(l = new Label("EV"));
		c.gridx = 4;
		g.setConstraints(l, c);
		p.add(l = new Label("EP"));
		c.gridx = 5;
		g.setConstraints(l, c);
		p.add(l = new Label("NV"));
		c.gridx = 6;
		g.setConstraints(l, c);
		p.add(l = new Label("GF"));
		c.gridx = 7;
		g.setConstraints(l, c);
		p.add(l = new Label("GRZW"));
		c.gridx = 8;
		g.setConstraints(l, c);
		p.add(l = new Label("EGK"));
		c.gridx = 9;
		g.setConstraints(l, c);

		c.gridy = 1;
		p.add(l = new Label("Art des Wertes"));
		c.gridx = 0;
		g.setConstraints(l, c);
		p.add(l = new Label("[m]"));
		c.gridx = 1;
		g.setConstraints(l, c);
		p.add(l = new Label("[m]"));
		c.gridx = 2;
		g.setConstraints(l, c);
		p.add(l = new Label("[m]"));
		c.gridx = 3;
		g.setConstraints(l, c);
		p.add(l = new Label("[%]"));
		c.gridx = 4;
		g.setConstraints(l, c);
		p.add(l = new Label("[m]"));
		c.gridx = 5;
		g.setConstraints(l, c);
		p.add(l = new Label("  "));
		c.gridx = 6;
		g.setConstraints(l, c);
		p.add(l = new Label("[m]"));
		c.gridx = 7;
		g.setConstraints(l, c);
		p.add(l = new Label("[m]"));
		c.gridx = 8;
		g.setConstraints(l, c);
		p.add(l = new Label("[m]"));
		c.gridx = 9;
		g.setConstraints(l, c);

		// Rows 4 and 5 receive no components, so GridBagLayout gives them no height and the legend
		// follows the value rows directly.
		for (int i=0; i<2; i++) {
			c.gridy = 2 + i;
			createValLine(i, p, g, c);
		}
		// Each legend line puts its key right-aligned in column 0 and its text across seven
		// columns starting at column 1.
		c.gridy = 6;
		p.add(l = new Label("SA:"));
		c.gridx = 0;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.EAST;
		g.setConstraints(l, c);
		p.add(l = new Label("Standardabweichung vor und nach der Ausgleichung"));
		c.gridx = 1;
		c.gridwidth = 7;
		c.anchor = GridBagConstraints.WEST;
		g.setConstraints(l, c);

		c.gridy = 7;
		p.add(l = new Label("EV:"));
		c.gridx = 0;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.EAST;
		g.setConstraints(l, c);
		p.add(l = new Label("Kontrollierbarkeit der Messung in %"));
		c.gridx = 1;
		c.gridwidth = 7;
		c.anchor = GridBagConstraints.WEST;
		g.setConstraints(l, c);

		c.gridy = 8;
		p.add(l = new Label("EP:"));
		c.gridx = 0;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.EAST;
		g.setConstraints(l, c);
		p.add(l = new Label("Einfluss der Beobachtung auf die relative Punktlage"));
		c.gridx = 1;
		c.gridwidth = 7;
		c.anchor = GridBagConstraints.WEST;
		g.setConstraints(l, c);

		c.gridy = 9;
		p.add(l = new Label("NV:"));
		c.gridx = 0;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.EAST;
		g.setConstraints(l, c);
		p.add(l = new Label("Normierte Verbesserung"));
		c.gridx = 1;
		c.gridwidth = 7;
		c.anchor = GridBagConstraints.WEST;
		g.setConstraints(l, c);

		c.gridy = 10;
		p.add(l = new Label("GF:"));
		c.gridx = 0;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.EAST;
		g.setConstraints(l, c);
		p.add(l = new Label("Gesch\u00e4tzter grober Fehler"));
		c.gridx = 1;
		c.gridwidth = 7;
		c.anchor = GridBagConstraints.WEST;
		g.setConstraints(l, c);

		c.gridy = 11;
		p.add(l = new Label("GRZW:"));
		c.gridx = 0;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.EAST;
		g.setConstraints(l, c);
		p.add(l = new Label("Grenzwert der Erkennbarkeit eines groben Fehlers"));
		c.gridx = 1;
		c.gridwidth = 7;
		c.anchor = GridBagConstraints.WEST;
		g.setConstraints(l, c);

		c.gridy = 12;
		p.add(l = new Label("EGK:"));
		c.gridx = 0;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.EAST;
		g.setConstraints(l, c);
		p.add(l = new Label("Einfluss eines nicht erkannten GF auf die relative Punktlage"));
		c.gridx = 1;
		c.gridwidth = 7;
		c.anchor = GridBagConstraints.WEST;
		g.setConstraints(l, c);

		return p;
	}

	/**
	 * Adds one value row at the caller's c.gridy, creating the caption and nine fields for index i
	 * in columns 0 to 9 in the same order as the headers.
	 */
	private void createValLine(int i, IPanel p, GridBagLayout g, GridBagConstraints c) {
		p.add(typLabel[i] = new Label("Art der Angabe:"));
		c.gridx = 0;
		g.setConstraints(typLabel[i], c);

		p.add(vvvField[i] = new IInfoField(8, 2));
		c.gridx = 1;
		g.setConstraints(vvvField[i], c);

		p.add(savField[i] = new IInfoField(6, 2));
		c.gridx = 2;
		g.setConstraints(savField[i], c);

		p.add(sanField[i] = new IInfoField(6, 2));
		c.gridx = 3;
		g.setConstraints(sanField[i], c);

		p.add(evvField[i] = new IInfoField(3, 2));
		c.gridx = 4;
		g.setConstraints(evvField[i], c);

		p.add(epvField[i] = new IInfoField(6, 2));
		c.gridx = 5;
		g.setConstraints(epvField[i], c);

		p.add(nvvField[i] = new IInfoField(6, 2));
		c.gridx = 6;
		g.setConstraints(nvvField[i], c);

		p.add(gfvField[i] = new IInfoField(6, 2));
		c.gridx = 7;
		g.setConstraints(gfvField[i], c);

		p.add(grzField[i] = new IInfoField(6, 2));
		c.gridx = 8;
		g.setConstraints(grzField[i], c);

		p.add(egkField[i] = new IInfoField(6, 2));
		c.gridx = 9;
		g.setConstraints(egkField[i], c);
	}

	/**
	 * Liefert das Panel mit den Bemerkungen.
	 *
	 **/
	private IPanel createBemPanel() {
		IPanel p = new IPanel(new BorderLayout());
		p.setBorder(new IBorder(1, "Bemerkungen"));

		GridBagLayout g = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;

		Container p1 = new Panel(g);

		p1.add(bemField = new IInfoField(40, 1, 0));
		c.gridx = 0;
		c.gridy = 0;
		g.setConstraints(bemField, c);

		// West placement keeps the single remarks field at its preferred width, as in the value
		// panel.
		p.add("West", p1);

		return p;
	}

	/**
	 * Liefert den Panel mit dem Button "OK"
	 *
	 **/
	private Panel createButtonPanel() {
		Panel p = new Panel(new FlowLayout(FlowLayout.CENTER));

		Button okButton = new Button("OK");
		// An AWT Button's action command defaults to its label, so "OK" matches OK_COMMAND in
		// actionPerformed.
		okButton.addActionListener(this);
		p.add(okButton);

		return p;
	}

	/**
	 * Verarbeitet die Buttons dieses Dialogs.
	 *
	 **/
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals(OK_COMMAND)) {
			endDialog();
		}
	}

	/**
	 * Fills or clears value row i from statistics index j = i + 1, so row 0 shows index 1 and row
	 * 1 shows index 2. Without a Bedingung or without statistics, the caption is reset and all
	 * nine fields are emptied.
	 */
	private void fillValLine(int i, Bedingung bed) {
		int j = i + 1;
		if (bed == null || !bed.hasStatistik()) {
			typLabel[i].setText("Art der Angabe:");
			vvvField[i].setText("");
			savField[i].setText("");
			sanField[i].setText("");
			evvField[i].setText("");
			epvField[i].setText("");
			nvvField[i].setText("");
			gfvField[i].setText("");
			grzField[i].setText("");
			egkField[i].setText("");
		}
		else {
			Stat stat = bed.getStatistik();
			String sName = bed.getFormatedStatistikName(j);
			// An empty statistics name leaves the caption blank rather than showing a lone colon.
			typLabel[i].setText((sName.length() > 0) ? sName+":" : "");

			Color fg = Color.black;
			// The normalized correction is scaled by 0.1, the same factor used for its display,
			// before comparison with the control value K. For example, getNv of 35 gives 3.5,
			// which turns the row red when K is 3.0. This red test is checked first, so it wins
			// over the gray case.
			if (DataBase.steuerDaten != null
				&& stat.getNv(j)*0.1 >= DataBase.steuerDaten.getK()) {
				fg = Color.red;
			}
			else if (stat.getEv(j) == -32768) {
				// Wert nicht bestimmbar
				fg = Color.gray;
			}

			// One color is applied to all nine fields, so a row is highlighted as a whole.
			vvvField[i].setForeground(fg);
			savField[i].setForeground(fg);
			sanField[i].setForeground(fg);
			evvField[i].setForeground(fg);
			epvField[i].setForeground(fg);
			nvvField[i].setForeground(fg);
			gfvField[i].setForeground(fg);
			grzField[i].setForeground(fg);
			egkField[i].setForeground(fg);

			// The factor passed to Stat.toString differs per column: 0.001 for most values, 0.1
			// for NV, and none for EV.
			vvvField[i].setText(Stat.toString(stat.getV(j), 0.001f));
			savField[i].setText(Stat.toString(stat.getSaV(j), 0.001f));
			sanField[i].setText(Stat.toString(stat.getSaN(j), 0.001f));
			evvField[i].setText(Stat.toString(stat.getEv(j)));
			epvField[i].setText(Stat.toString(stat.getEp(j), 0.001f));
			nvvField[i].setText(Stat.toString(stat.getNv(j), 0.1f));
			gfvField[i].setText(Stat.toString(stat.getGf(j), 0.001f));
			grzField[i].setText(Stat.toString(stat.getGrzw(j), 0.001f));
			egkField[i].setText(Stat.toString(stat.getEgk(j), 0.001f));
		}
	}

	/**
	 * Zeigt die Angaben der übergebenen Bedingung an oder leert die Anzeige.
	 *
	 **/
	public void setObject(Object o) {
		String s;
		// Any non-Bedingung argument, including null, goes to the clearing branch below.
		if (o instanceof Bedingung) {
			b = (Bedingung)o;
			// Title is rebuilt from the stored base title each time, for example "Info (Gerade)"
			// for base "Info" and class name "Gerade".
			setTitle(dialogName+" ("+b.getClassName()+")");
			nr1Label.setText(b.getFormatedPunktName(1));
			nr2Label.setText(b.getFormatedPunktName(2));
			nr3Label.setText(b.getFormatedPunktName(3));
			nr4Label.setText(b.getFormatedPunktName(4));
			ma1Label.setText(b.getFormatedValueName(1));

			// A missing point or a point number of 0 both show as an empty field.
			s = (b.getP1() == null || b.getP1().nr == 0) ? "" : Long.toString(b.getP1().nr);
			nr1Field.setText(s);
			s = (b.getP2() == null || b.getP2().nr == 0) ? "" : Long.toString(b.getP2().nr);
			nr2Field.setText(s);
			s = (b.getP3() == null || b.getP3().nr == 0) ? "" : Long.toString(b.getP3().nr);
			nr3Field.setText(s);
			// The fourth number is cleared first and only refilled for a PARALLELE with a
			// reference, so a previously shown value does not linger.
			nr4Field.setText("");
			// For a PARALLELE the referenced Bedingung's first two points replace the third and
			// fourth entries, overwriting the label set above.
			if (b.ba == Bedingung.PARALLELE && b.getReferenz() != null) {
				Bedingung b2 = b.getReferenz();
				nr3Label.setText(b2.getFormatedPunktName(1));
				nr4Label.setText(b2.getFormatedPunktName(2));
				s = (b2.getP1() == null || b2.getP1().nr == 0) ? "" : Long.toString(b2.getP1().nr);
				nr3Field.setText(s);
				s = (b2.getP2() == null || b2.getP2().nr == 0) ? "" : Long.toString(b2.getP2().nr);
				nr4Field.setText(s);
			}
			else if (b.ba == Bedingung.BOGEN_PUNKT && b.getReferenz() != null) {
				// For BOGEN_PUNKT only the third entry is taken from the referenced Bedingung's
				// first point.
				Bedingung b2 = b.getReferenz();
				nr3Label.setText(b2.getFormatedPunktName(1));
				s = (b2.getP1() == null || b2.getP1().nr == 0) ? "" : Long.toString(b2.getP1().nr);
				nr3Field.setText(s);
			}

			val1Field.setText(b.getFormatedValue(1));
			dim1Label.setText(b.getFormatedDimension(1));

			rissField.setText(b.getContainer().getName());

			// A weight of 0 is shown as an empty field.
			gew1Field.setText((b.g == 0) ? "" : MessungGewicht.toString(b.g));

			// Statistic rows exist only when the dialog was built with statistics.
			if (hasStat) {
				for (int i=0; i<2; i++) {
					fillValLine(i, b);
				}
			}

			bemField.setText(b.getBemerkungText());
		}
		else {
			// Resets captions to generic point and value names and empties every field and the
			// dimension label.
			setTitle(dialogName);
			nr1Label.setText("erster Punkt");
			nr2Label.setText("zweiter Punkt");
			nr3Label.setText("dritter Punkt");
			nr4Label.setText("vierter Punkt");
			ma1Label.setText("Messwert");
			nr1Field.setText("");

			nr2Field.setText("");
			nr3Field.setText("");
			nr4Field.setText("");
			val1Field.setText("");
			dim1Label.setText("");
			gew1Field.setText("");

			rissField.setText("");

			if (hasStat) {
				for (int i=0; i<2; i++) {
					fillValLine(i, null);
				}
			}

			bemField.setText("");
		}
	}

	/**
	 * The standard and abort actions both just end the dialog, as OK does; nothing is read back
	 * from the fields.
	 */
	protected void doStandardAction() {
		endDialog();
	}

	protected void doAbortAction() {
		endDialog();
	}

	/**
	 * Starts with an empty display, since setObject(null) takes the clearing branch.
	 */
	public BedingungInfoDialog(IFrame frame, String title) {
		this(frame, title, null);
	}

	public BedingungInfoDialog(IFrame frame, String title, Bedingung b) {
		super(frame, title, true);
		this.b = b;
		// Captured once, so a later change of DataBase.hasStatistik does not add or remove the
		// statistics panel of an existing dialog.
		hasStat = DataBase.hasStatistik;
		dialogName = title;
		setLayout(new BorderLayout());

		add("Center", createInfoPanel());
		add("South", createButtonPanel());

		// Packs before setObject, so the size comes from the empty components and the given widths
		// rather than from the first object's texts.
		pack();

		// Must follow createInfoPanel, because setObject writes into the labels and fields that
		// panel creation assigns.
		setObject(b);

		setLocationOfParent(frame, -11);
		// The size fixed by pack is kept.
		setResizable(false);
	}
}
