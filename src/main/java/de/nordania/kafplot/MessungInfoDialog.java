/*
 * Shows the values of one Messung in a dialog. The constructor reads DataBase.hasStatistik once
 * and builds a value panel, an optional statistics panel, a remarks panel and an OK button. It
 * then packs the window and calls setObject to fill it. setObject writes point numbers, measured
 * values, dimensions, weights, the container name and the remark into the fields, and fills four
 * statistics rows through fillValLine only when the statistics panel exists; any argument that is
 * not a Messung resets everything to generic texts. The OK button, the standard action and the
 * abort action all end the dialog, and after construction only the texts and colours of the
 * components change.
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
* Dialog zur Darstellung der Werte einer Messung.
*/
public class MessungInfoDialog extends IDialog implements ActionListener {

	/**
	 * Compared with the action command of the OK button. An AWT Button without an explicit action
	 * command reports its label, so this must stay equal to the text "OK" given in
	 * createButtonPanel.
	 */
	private static final String OK_COMMAND = "OK";
	private static final String VOID = "                 ";

	/**
	 * Messung currently shown; set by the constructor and replaced by setObject whenever a Messung
	 * is passed.
	 */
	private Messung m = null;

	private Label nr1Label;
	private Label nr2Label;
	private Label ma1Label;
	private Label ma2Label;
	
	private Label gw1Label;
	private Label gw2Label;
	private Label gw3Label;
	private Label gw4Label;

	private Label dim1Label;
	private Label dim2Label;
	private Label listLabel;
	private Label rissLabel;
	
	private IInfoField nr1Field;
	private IInfoField nr2Field;
	private IInfoField val1Field;
	private IInfoField val2Field;
	
	private IInfoField gew1Field;
	private IInfoField gew2Field;
	private IInfoField gew3Field;
	private IInfoField gew4Field;
	
	private IInfoField listField;
	private IInfoField rissField;
	private IInfoField bemField;
	
	/**
	 * One slot per statistics row. The ten arrays here are filled only by createValLine, which
	 * runs only when hasStat is true, so without statistics every slot stays null and must not be
	 * touched.
	 */
	private Label[] typLabel = new Label[4];
	private IInfoField[] vvvField = new IInfoField[4];
	private IInfoField[] savField = new IInfoField[4];
	private IInfoField[] sanField = new IInfoField[4];
	private IInfoField[] evvField = new IInfoField[4];
	private IInfoField[] epvField = new IInfoField[4];
	private IInfoField[] nvvField = new IInfoField[4];
	private IInfoField[] gfvField = new IInfoField[4];
	private IInfoField[] grzField = new IInfoField[4];
	private IInfoField[] egkField = new IInfoField[4];

	/**
	 * Base title; setObject appends the class name of the shown Messung in parentheses, e.g. name
	 * "Info" and class name "X" give "Info (X)".
	 */
	private String dialogName;

	/**
	 * Copied from DataBase.hasStatistik in the constructor before the panels are built. It decides
	 * both whether the statistics panel exists and whether setObject fills its rows, so the two
	 * stay consistent even if the global flag changes later.
	 */
	private boolean hasStat = false;


	/**
	 * Stacks the panels in one column: values at row 0, statistics at row 1 when present, and
	 * remarks in the next row, so without statistics the remarks move up to row 1. One constraints
	 * object is reused because GridBagLayout.setConstraints stores a copy, so later changes to gbc
	 * do not affect components already placed.
	 */
	private Panel createInfoPanel() {

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.fill       = GridBagConstraints.HORIZONTAL;
		gbc.anchor     = GridBagConstraints.WEST;

		Panel panel = new Panel(gbl);
		IPanel valPanel;
		IPanel statPanel;
		IPanel bemPanel;

		// A component may be added before its constraints are set, because GridBagLayout looks
		// them up only when laying out.
		panel.add( valPanel = createValPanel() );

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbl.setConstraints(valPanel, gbc);

		if (hasStat) {
			panel.add( statPanel = createStatPanel() );

			gbc.gridx = 0;
			gbc.gridy++;
			gbl.setConstraints(statPanel, gbc);
		}

		panel.add( bemPanel = createBemPanel() );

		gbc.gridx = 0;
		gbc.gridy++;
		gbl.setConstraints(bemPanel, gbc);

		return panel;
	}


	/**
	 * Builds a five-row grid with captions in column 0 and content up to column 6. Point numbers
	 * are in rows 0 and 1. Rows 2 and 3 each hold a measured value, its dimension and two weight
	 * caption/field pairs, and row 4 holds the container name.
	 */
	private IPanel createValPanel() {

		IPanel mainPanel = new IPanel( new BorderLayout() );
		mainPanel.setBorder( new IBorder(1, "Werte") );

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		Container infoPan = new Panel(gbl);

		gbc.insets = new Insets(0,0,0,0);
		gbc.weightx  = 0; gbc.weighty  = 0;
		gbc.ipadx = 0; gbc.ipady = 0;

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;


		gbc.anchor = GridBagConstraints.WEST;


		// 1.Zeile
	//-----------

		infoPan.add( nr1Label = new Label("Nummer erster Punkt") );

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;

		gbl.setConstraints(nr1Label, gbc);

		infoPan.add( nr1Field = new IInfoField(15, 2));

		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;

		gbl.setConstraints(nr1Field, gbc);

	//---

		infoPan.add( nr2Label = new Label("Nummer zweiter Punkt") );

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;

		gbl.setConstraints(nr2Label, gbc);

		infoPan.add( nr2Field = new IInfoField(15, 2));

		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;

		gbl.setConstraints(nr2Field, gbc);


		// 2.Zeile
	//-----------

		infoPan.add( ma1Label = new Label("Art erster Messwert") );

		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.WEST;

		gbl.setConstraints(ma1Label, gbc);

		infoPan.add( val1Field = new IInfoField(15, 2) );

		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.WEST;

		gbl.setConstraints(val1Field, gbc);

		infoPan.add( dim1Label = new Label("[ohne]") );

		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.WEST;

		gbl.setConstraints(dim1Label, gbc);

	// Gewicht

		infoPan.add( gw1Label = new Label("GW") );

		gbc.gridx = 3;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.WEST;

		gbl.setConstraints(gw1Label, gbc);
		
		infoPan.add( gew1Field = new IInfoField(6, 2));

		gbc.gridx = 4;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.WEST;

		gbl.setConstraints(gew1Field, gbc);

		// Row 2 carries weights 1 and 3 and row 3 carries weights 2 and 4, so the weight slots
		// read column-wise as 1 over 2 and 3 over 4.
		infoPan.add( gw3Label = new Label("GW") );

		gbc.gridx = 5;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.WEST;

		gbl.setConstraints(gw3Label, gbc);
		
		infoPan.add( gew3Field = new IInfoField(6, 2));

		gbc.gridx = 6;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.WEST;

		gbl.setConstraints(gew3Field, gbc);
		
	//----

		// 3.Zeile
	//-----------

		infoPan.add( ma2Label = new Label("Art zweiter Messwert") );

		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.WEST;

		gbl.setConstraints(ma2Label, gbc);

		infoPan.add( val2Field = new IInfoField(15, 2) );

		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.WEST;

		gbl.setConstraints(val2Field, gbc);

		infoPan.add( dim2Label = new Label("[ohne]") );

		gbc.gridx = 2;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.WEST;

		gbl.setConstraints(dim2Label, gbc);

	// Gewicht

		infoPan.add( gw2Label = new Label("GW") );

		gbc.gridx = 3;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.WEST;

		gbl.setConstraints(gw2Label, gbc);

		infoPan.add( gew2Field = new IInfoField(6, 2));

		gbc.gridx = 4;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.WEST;

		gbl.setConstraints(gew2Field, gbc);

		infoPan.add( gw4Label = new Label("GW") );

		gbc.gridx = 5;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.WEST;

		gbl.setConstraints(gw4Label, gbc);

		infoPan.add( gew4Field = new IInfoField(6, 2));

		gbc.gridx = 6;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.WEST;

		gbl.setConstraints(gew4Field, gbc);
	//----

		// 4.Zeile
	//-----------

		infoPan.add( rissLabel = new Label("Riss") );

		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.anchor = GridBagConstraints.WEST;

		gbl.setConstraints(rissLabel, gbc);

		infoPan.add( rissField = new IInfoField(40, 1));

		gbc.gridx = 1;
		gbc.gridy = 4;
		// Spanning columns 1 to 6 lets the wide field run under the value, dimension and weight
		// columns of the rows above. gridwidth is not reset because this is the last component.
		gbc.gridwidth = 6;
		gbc.anchor = GridBagConstraints.WEST;

		gbl.setConstraints(rissField, gbc);

	//----

		mainPanel.add("West", infoPan);

	return mainPanel;
	}


	/**
	 * Builds a grid with a header row 0, a unit row 1, four value rows 2 to 5 and seven
	 * explanation rows 6 to 12. Column 0 holds row captions, and columns 1 to 9 hold Verbess., SA
	 * VA, SA NA, EV, EP, NV, GF, GRZW and EGK, in the same order as the fields in createValLine.
	 */
	private IPanel createStatPanel() {

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.insets = new Insets(0,0,0,0);
		gbc.weightx  = 0; gbc.weighty  = 0;
		gbc.ipadx = 0; gbc.ipady = 0;

		gbc.gridwidth = 1;
		gbc.gridheight = 1;

		IPanel statPan = new IPanel( gbl );
		statPan.setBorder( new IBorder(1, "Statistik") );

	//--------------- Titelzeile

	gbc.gridy = 0;
	// CENTER stays in force through the unit row and the four value rows, because neither that
	// section nor createValLine changes the anchor; only the explanation rows switch to EAST and
	// WEST.
	gbc.anchor = GridBagConstraints.CENTER;

	Label l;

		statPan.add( l = new Label("Verbess.") );
		gbc.gridx = 1;
		gbl.setConstraints(l, gbc);

		statPan.add( l = new Label("SA VA") );
		gbc.gridx = 2;
		gbl.setConstraints(l, gbc);
		statPan.add( l = new Label("SA NA") );
		gbc.gridx = 3;
		gbl.setConstraints(l, gbc);

		statPan.add( l = new Label("EV") );
		gbc.gridx = 4;
		gbl.setConstraints(l, gbc);

		statPan.add( l = new Label("EP") );
		gbc.gridx = 5;
		gbl.setConstraints(l, gbc);

		statPan.add( l = new Label("NV") );
		gbc.gridx = 6;
		gbl.setConstraints(l, gbc);

		statPan.add( l = new Label("GF") );
		gbc.gridx = 7;
		gbl.setConstraints(l, gbc);

		statPan.add( l = new Label("GRZW") );
		gbc.gridx = 8;
		gbl.setConstraints(l, gbc);

		statPan.add( l = new Label("EGK") );
		gbc.gridx = 9;
		gbl.setConstraints(l, gbc);

	//--------------- Einheitenzeile

	gbc.gridy = 1;

		statPan.add( l = new Label("Art des Wertes") );
		gbc.gridx = 0;
		gbl.setConstraints(l, gbc);

		// Unit row: EV is given in percent, NV has no unit and gets a blank placeholder, and every
		// other column is in metres.
		statPan.add( l = new Label("[m]") );
		gbc.gridx = 1;
		gbl.setConstraints(l, gbc);
		statPan.add( l = new Label("[m]") );
		gbc.gridx = 2;
		gbl.setConstraints(l, gbc);
		statPan.add( l = new Label("[m]") );
		gbc.gridx = 3;
		gbl.setConstraints(l, gbc);

		statPan.add( l = new Label("[%]") );
		gbc.gridx = 4;
		gbl.setConstraints(l, gbc);

		statPan.add( l = new Label("[m]") );
		gbc.gridx = 5;
		gbl.setConstraints(l, gbc);
		statPan.add( l = new Label("  ") );
		gbc.gridx = 6;
		gbl.setConstraints(l, gbc);

		statPan.add( l = new Label("[m]") );
		gbc.gridx = 7;
		gbl.setConstraints(l, gbc);
		statPan.add( l = new Label("[m]") );
		gbc.gridx = 8;
		gbl.setConstraints(l, gbc);
		statPan.add( l = new Label("[m]") );
		gbc.gridx = 9;
		gbl.setConstraints(l, gbc);

	//--------------- Messwertzeilen

		for (int i = 0; i < 4; i++) {
			// Value rows occupy grid rows 2 to 5. createValLine only sets gridx, so gridy must be
			// set here before each call.
			gbc.gridy = i+2;
			createValLine( i, statPan, gbl, gbc );
		}

	//--------------- Erklaerungszeilen

	gbc.gridy = 6;

		statPan.add( l = new Label("SA:") );
		gbc.gridx = 0;
		// Each explanation row resets gridwidth to 1 for its caption because the text of the
		// previous row left it at 7; the text then spans columns 1 to 7.
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbl.setConstraints(l, gbc);

		statPan.add( l = new Label("Standardabweichung vor und nach der Ausgleichung") );
		gbc.gridx = 1;
		gbc.gridwidth = 7;
		gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(l, gbc);

	gbc.gridy = 7;

		statPan.add( l = new Label("EV:") );
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbl.setConstraints(l, gbc);

		statPan.add( l = new Label("Kontrollierbarkeit der Messung in %") );
		gbc.gridx = 1;
		gbc.gridwidth = 7;
		gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(l, gbc);

	gbc.gridy = 8;

		statPan.add( l = new Label("EP:") );
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbl.setConstraints(l, gbc);

		statPan.add( l = new Label("Einfluss der Beobachtung auf die relative Punktlage") );
		gbc.gridx = 1;
		gbc.gridwidth = 7;
		gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(l, gbc);

	gbc.gridy = 9;

		statPan.add( l = new Label("NV:") );
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbl.setConstraints(l, gbc);

		statPan.add( l = new Label("Normierte Verbesserung") );
		gbc.gridx = 1;
		gbc.gridwidth = 7;
		gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(l, gbc);

	gbc.gridy = 10;

		statPan.add( l = new Label("GF:") );
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbl.setConstraints(l, gbc);

		statPan.add( l = new Label("Geschätzter grober Fehler") );
		gbc.gridx = 1;
		gbc.gridwidth = 7;
		gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(l, gbc);

	gbc.gridy = 11;

		statPan.add( l = new Label("GRZW:") );
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbl.setConstraints(l, gbc);

		statPan.add( l = new Label("Grenzwert der Erkennbarkeit eines groben Fehlers") );
		gbc.gridx = 1;
		gbc.gridwidth = 7;
		gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(l, gbc);

	gbc.gridy = 12;

		statPan.add( l = new Label("EGK:") );
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbl.setConstraints(l, gbc);

		statPan.add( l = new Label("Einfluss eines nicht erkannten GF auf die relative Punktlage") );
		gbc.gridx = 1;
		gbc.gridwidth = 7;
		gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(l, gbc);

	return statPan;
	}


	/**
	 * Erzeugt eine Werte-Zeile im übergebenen Panel
	 */
	private void createValLine( int i, IPanel mainPanel, GridBagLayout gbl, GridBagConstraints gbc ) {

		// Adds the caption and nine fields of row i into columns 0 to 9 of the caller's grid, on
		// the caller's gridy, and stores them at index i, so i must be 0 to 3. The caption text
		// set here is only the initial value, because fillValLine replaces it.
		mainPanel.add( typLabel[i] = new Label("Art der Angabe:") );
		gbc.gridx = 0;
		gbl.setConstraints( typLabel[i], gbc);

		mainPanel.add( vvvField[i] = new IInfoField(8, 2));
		gbc.gridx = 1;
		gbl.setConstraints( vvvField[i], gbc);

		mainPanel.add( savField[i] = new IInfoField(6, 2));
		gbc.gridx = 2;
		gbl.setConstraints( savField[i], gbc);

		mainPanel.add( sanField[i] = new IInfoField(6, 2));
		gbc.gridx = 3;
		gbl.setConstraints( sanField[i], gbc);

		mainPanel.add( evvField[i] = new IInfoField(3, 2));
		gbc.gridx = 4;
		gbl.setConstraints( evvField[i], gbc);
		
		mainPanel.add( epvField[i] = new IInfoField(6, 2));
		gbc.gridx = 5;
		gbl.setConstraints( epvField[i], gbc);

		mainPanel.add( nvvField[i] = new IInfoField(6, 2));
		gbc.gridx = 6;
		gbl.setConstraints( nvvField[i], gbc);

		mainPanel.add( gfvField[i] = new IInfoField(6, 2));
		gbc.gridx = 7;
		gbl.setConstraints( gfvField[i], gbc);

		mainPanel.add( grzField[i] = new IInfoField(6, 2));
		gbc.gridx = 8;
		gbl.setConstraints( grzField[i], gbc);

		mainPanel.add( egkField[i] = new IInfoField(6, 2));
		gbc.gridx = 9;
		gbl.setConstraints( egkField[i], gbc);

	return;
	}


	/**
	 * Holds the remark text in a single field, placed in the West slot like the value grid;
	 * setObject writes into bemField.
	 */
	private IPanel createBemPanel() {

		IPanel mainPanel = new IPanel( new BorderLayout() );
		mainPanel.setBorder( new IBorder(1, "Bemerkungen") );

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.fill       = GridBagConstraints.HORIZONTAL;
		gbc.anchor     = GridBagConstraints.WEST;

		Container infoPan = new Panel(gbl);

		infoPan.add( bemField = new IInfoField(40, 1, 0) );

		gbc.gridx = 0;
		gbc.gridy = 0;

		gbl.setConstraints(bemField, gbc);

		mainPanel.add("West", infoPan);

	return mainPanel;
	}


	/**
	 * Registers the dialog itself as listener, so button presses arrive in actionPerformed.
	 */
	private Panel createButtonPanel() {

		Panel buttonPanel = new Panel( new FlowLayout(FlowLayout.CENTER) );

		Button okBtn = new Button("OK");
		okBtn.addActionListener(this);
		buttonPanel.add( okBtn );

	return buttonPanel;
	}


	/**
	 * Any command other than OK is ignored; the only source registered here is the OK button.
	 */
	public void actionPerformed( ActionEvent ev ) {

		if ( ev.getActionCommand().equals(OK_COMMAND) ) {
			endDialog();
		}

	return;
	}


	/**
	 * Fills statistics row i from index i+1 of the Messung's statistics, so rows 0 to 3 show
	 * entries 1 to 4. With a null Messung or one without statistics, the caption returns to its
	 * default and every field is emptied.
	 */
	private void fillValLine( int i, Messung m1 ) {

		// Statistik-Zeilen
			
		int suffix = i+1;

		if ( m1 != null && m1.hasStatistik() ) {
			
			Stat stat = m1.getStatistik();

			String typ = m1.getFormatedStatistikName(suffix);
			
			// An empty statistics name leaves the caption empty instead of showing a bare colon; a
			// name "A" becomes "A:".
			typLabel[i].setText( typ.length() > 0 ? typ+":" : "" );
			
			Color col = Color.black;
		
			// Red marks rows whose NV, multiplied by 0.1 (the same factor given to Stat.toString
			// for the NV column), reaches K from the control data. For example, NV 35 gives 3.5,
			// which is red when K is 3.0 or less. The check needs steuerDaten to be loaded and
			// takes precedence over the gray case.
			if ( DataBase.steuerDaten != null &&
				 stat.getNv(suffix) * 0.1 >= DataBase.steuerDaten.getK() ) {
				col = Color.red;
			}
			else if ( stat.getEv(suffix) == -32768 ) {
				col = Color.gray;
			}
			
			// All nine fields of a row share one colour, so the row is highlighted as a whole.
			vvvField[i].setForeground(col);
			savField[i].setForeground(col);
			sanField[i].setForeground(col);
			evvField[i].setForeground(col);
			epvField[i].setForeground(col);
			nvvField[i].setForeground(col);
			gfvField[i].setForeground(col);
			grzField[i].setForeground(col);
			egkField[i].setForeground(col);
			
			vvvField[i].setText( 
				Stat.toString(stat.getV(suffix), 0.001f) );
			savField[i].setText(
				Stat.toString(stat.getSaV(suffix), 0.001f) );
			sanField[i].setText(
				Stat.toString(stat.getSaN(suffix), 0.001f) );
			// EV is formatted without a factor, unlike the other columns, which pass 0.001 or, for
			// NV, 0.1.
			evvField[i].setText(
				Stat.toString(stat.getEv(suffix)) );
			epvField[i].setText(
				Stat.toString(stat.getEp(suffix), 0.001f) );
			nvvField[i].setText(
				Stat.toString(stat.getNv(suffix), 0.1f) );
			gfvField[i].setText(
				Stat.toString(stat.getGf(suffix), 0.001f) );
			grzField[i].setText(
				Stat.toString(stat.getGrzw(suffix), 0.001f) );
			egkField[i].setText(
				Stat.toString(stat.getEgk(suffix), 0.001f) );
		}
		else {
			// Only the texts are reset here; foreground colours keep whatever an earlier call set.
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
	}

	/**
	 * Methode zum Setzen des Dialoginhalts
	 * @param obj darzustellende Messung; andernfalls wird der Dialog geleert
	 */
	public void setObject( Object obj ) {

	Messung m1;

		// Only a Messung fills the dialog. Null or any other object takes the else branch and
		// restores the generic captions and empty fields.
		if ( obj instanceof Messung ) {
			m1 = (Messung) obj;
			m = m1;

			setTitle( dialogName+" ("+m.getClassName()+")" );

			nr1Label.setText( m.getFormatedPunktName(1) );
			nr2Label.setText( m.getFormatedPunktName(2) );
			ma1Label.setText( m.getFormatedValueName(1) );
			ma2Label.setText( m.getFormatedValueName(2) );

			// A missing point or point number 0 shows an empty field; otherwise the number is
			// printed in decimal, e.g. 1234 gives "1234".
			nr1Field.setText( m.getP1() == null || m.getP1().nr == 0
				               ? "" : Long.toString(m.getP1().nr) );
			nr2Field.setText( m.getP2() == null || m.getP2().nr == 0
				               ? "" : Long.toString(m.getP2().nr) );
			val1Field.setText( m.getFormatedValue(1) );
			val2Field.setText( m.getFormatedValue(2) );
			dim1Label.setText( m.getFormatedDimension(1) );
			dim2Label.setText( m.getFormatedDimension(2) );
			// The Riss field shows the name of the Messung's container, so getContainer must
			// return an object here.
			rissField.setText( m.getContainer().getName() );
			// Weight captions are always taken from the Messung, even when it has no weights and
			// the fields stay empty.
			gw1Label.setText( m.getFormatedGewichtName(1) );
			gw2Label.setText( m.getFormatedGewichtName(2) );
			gw3Label.setText( m.getFormatedGewichtName(3) );
			gw4Label.setText( m.getFormatedGewichtName(4) );
						
			// The weight fields are only filled when the Messung has weights; otherwise they are
			// cleared.
			if ( m.hasGewichte() ) {
				m.getGewichte();
				gew1Field.setText( m.getFormatedGewichtValue(1) );
				gew2Field.setText( m.getFormatedGewichtValue(2) );
				gew3Field.setText( m.getFormatedGewichtValue(3) );
				gew4Field.setText( m.getFormatedGewichtValue(4) );
			}
			else {
				gew1Field.setText( "" );
				gew2Field.setText( "" );
				gew3Field.setText( "" );
				gew4Field.setText( "" );
			}
			
			// Statistics rows exist only when hasStat is true; calling fillValLine without them
			// would reach null array slots.
			if ( hasStat) {
				
				for ( int i=0; i<4; i++) 
					fillValLine( i, m );
					
			}
			
			bemField.setText( m.getBemerkungText() );
		}
		else {
			setTitle( dialogName );

			nr1Label.setText( "erster Punkt" );
			nr2Label.setText( "zweiter Punkt" );
			ma1Label.setText( "erster Messwert" );
			ma2Label.setText( "zweiter Messwert" );
			// In the empty state the weight captions are blanked, unlike the filled state where
			// they always come from the Messung.
			gw1Label.setText( "" );
			gw2Label.setText( "" );
			gw3Label.setText( "" );
			gw4Label.setText( "" );
			nr1Field.setText( "" );
			nr2Field.setText( "" );
			val1Field.setText( "" );
			val2Field.setText( "" );
			gew1Field.setText( "" );
			gew2Field.setText( "" );
			gew3Field.setText( "" );
			gew4Field.setText( "" );
			dim1Label.setText( "" );
			dim2Label.setText( "" );
			rissField.setText( "" );

			// fillValLine with null clears each statistics row back to its default caption and
			// empty fields.
			if ( hasStat) {
				
				for ( int i=0; i<4; i++) 
					fillValLine( i, null );				
			}
			
			bemField.setText( "" );
		}

	return;
	}


	/**
	 * The standard and the abort action both just end the dialog, so confirming and cancelling
	 * behave the same.
	 */
	protected void doStandardAction() {
		endDialog();
	return;
	}

	protected void doAbortAction() {
		endDialog();
	return;
	}


	/**
	 * Without a Messung the dialog starts in the empty state that setObject(null) produces.
	 */
	public MessungInfoDialog( IFrame parentFrame, String name ) {
		this( parentFrame, name, null );
	}


	public MessungInfoDialog( IFrame parentFrame, String name, Messung m ) {

		super(parentFrame, name, true);

		this.m = m;
		// Must be read before createInfoPanel, which decides from hasStat whether to build the
		// statistics panel.
		hasStat = DataBase.hasStatistik;

		dialogName = name;

		// Layout setzen und Inhalte einfuegen

	    setLayout( new BorderLayout() );

	    // The panels must exist before setObject runs, because it writes into their labels and
	    // fields.
	    add("Center", createInfoPanel() );
	    add("South", createButtonPanel() );

		// Dialog verpacken, mit Inhalt fuellen und positionieren

		pack();
		// pack runs first, so the window size comes from the initial texts and the field widths
		// given at creation; setResizable(false) then keeps that size.
		setObject( m );
		setLocationOfParent( parentFrame, -11 );

    	setResizable(false);

	return;
	}

}
