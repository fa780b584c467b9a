/*
 * Modal dialog that shows one PolarAufnahme as three rows: the station, the reference point with
 * its direction and distance, and the first new point with its direction and distance.
 * setPolarAufnahme fills the text fields from the object. Only the reference direction can be
 * typed in, and getUpdatedPolarAufnahme writes it back. The OK, "Übernehmen" and Enter actions
 * notify the inherited actionListener with actionCommand when both are set. OK and Abbrechen also
 * close the dialog.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IDialog;
import de.nordania.awt.IFrame;
import de.nordania.awt.INumTextField;
import de.nordania.awt.IPanel;
import de.nordania.text.GeoNumberFormat;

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

public class PolarAufnahmeDialog extends IDialog implements ActionListener
{
	/**
	 * The button labels double as the action commands that actionPerformed compares against.
	 */
	private static final String OK_COMMAND = "OK";
	private static final String DO_COMMAND = "Übernehmen";
	private static final String ABORT_COMMAND = "Abbrechen";
	/**
	 * A single space is written into a field when there is no value to show.
	 */
	private static final String VOID = " ";

	private PolarAufnahme polarAufnahme;

	private INumTextField psTextField;
	private INumTextField paTextField;
	private INumTextField raTextField;
	private INumTextField saTextField;
	private INumTextField pnTextField;
	private INumTextField rnTextField;
	private INumTextField snTextField;


// Konstruktoren

	// ohne Messungsdaten
	public PolarAufnahmeDialog( IFrame parent, String title )
	{
		this(parent, title, null);
	}

	// mit Messungsdaten
	public PolarAufnahmeDialog( IFrame parent, String title, PolarAufnahme pa)
	{
		super( parent,title,true );	// modal

		{	// initialize data

			polarAufnahme = pa;


		} // endinit


		setLayout( new BorderLayout() );
		add("Center", createPolarAufnahmePanel());
		add("South", createButtonPanel());
		pack();
		// Must run after createPolarAufnahmePanel, because it writes into the text fields created
		// there.
		setPolarAufnahme(pa);
		setLocationOfParent(parent, -11);
		setResizable(true);
	}


// Dialogpanels

	private IPanel createPolarAufnahmePanel()
	{
		// Layout Manager
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2,2,2,2);	// top,left,bottom,right
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;

		IPanel polarAufnahmePanel = new IPanel(gbl);

		polarAufnahmePanel.setBorder( new IBorder(1) );


		// first row:
		Label l;

		polarAufnahmePanel.add(l = new Label( "Punktnummer", Label.CENTER ));
		gbc.gridx = 1; 	gbc.gridy = 0;
		gbl.setConstraints(l, gbc );

		polarAufnahmePanel.add(l = new Label( "Richtung", Label.CENTER ));
		gbc.gridx = 2; 	gbc.gridy = 0;
		gbl.setConstraints(l, gbc );

		polarAufnahmePanel.add(l = new Label( "Strecke", Label.CENTER ));
		gbc.gridx = 3; 	gbc.gridy = 0;
		gbl.setConstraints(l, gbc );


		// second row: Standpunkt
		polarAufnahmePanel.add(l = new Label("Standpunkt:"));
		gbc.gridx = 0; 	gbc.gridy = 1;
		gbl.setConstraints(l, gbc );

		polarAufnahmePanel.add(psTextField = new INumTextField(12));
		psTextField.addActionListener(this);
		psTextField.setEditable(false);
		gbc.gridx = 1; 	gbc.gridy = 1;
		gbl.setConstraints(psTextField, gbc );

		// third row: Anschlußpunkt
		polarAufnahmePanel.add(l = new Label("Anschlußpunkt:"));
		gbc.gridx = 0; 	gbc.gridy = 2;
		gbl.setConstraints(l, gbc );

		polarAufnahmePanel.add(paTextField = new INumTextField(12));
		paTextField.addActionListener(this);
		paTextField.setEditable(false);
		gbc.gridx = 1; 	gbc.gridy = 2;
		gbl.setConstraints(paTextField, gbc );

		// The reference direction field is the only field in the panel that is not made read-only;
		// every other field just displays values.
		polarAufnahmePanel.add(raTextField = new INumTextField(8));
		raTextField.addActionListener(this);
		gbc.gridx = 2; 	gbc.gridy = 2;
		gbl.setConstraints(raTextField, gbc );

		polarAufnahmePanel.add(saTextField = new INumTextField(8));
		saTextField.addActionListener(this);
		saTextField.setEditable(false);
		gbc.gridx = 3; 	gbc.gridy = 2;
		gbl.setConstraints(saTextField, gbc );

		// fourth row: Neupunkt
		polarAufnahmePanel.add(l = new Label("Neupunkt:"));
		gbc.gridx = 0; 	gbc.gridy = 3;
		gbl.setConstraints(l, gbc );

		polarAufnahmePanel.add(pnTextField = new INumTextField(12));
		pnTextField.addActionListener(this);
		pnTextField.setEditable(false);
		gbc.gridx = 1; 	gbc.gridy = 3;
		gbl.setConstraints(pnTextField, gbc );

		polarAufnahmePanel.add(rnTextField = new INumTextField(8));
		rnTextField.addActionListener(this);
		rnTextField.setEditable(false);
		gbc.gridx = 2; 	gbc.gridy = 3;
		gbl.setConstraints(rnTextField, gbc );

		polarAufnahmePanel.add(snTextField = new INumTextField(8));
		snTextField.addActionListener(this);
		snTextField.setEditable(false);
		gbc.gridx = 3; 	gbc.gridy = 3;
		gbl.setConstraints(snTextField, gbc );

		return polarAufnahmePanel;
	}


	private Panel createButtonPanel()
	{

		Panel buttonPanel = new Panel(new FlowLayout(FlowLayout.RIGHT));

		Button b;

		buttonPanel.add( b = new Button(OK_COMMAND) );
		b.addActionListener(this);

		buttonPanel.add( b = new Button(DO_COMMAND) );
		b.addActionListener(this);

		buttonPanel.add( b = new Button(ABORT_COMMAND) );
		b.addActionListener(this);

		return buttonPanel;
	}


// Akzeptiert alle Aktionen auf das Dialogfenster
	public void actionPerformed(ActionEvent e)
	{
		Object o = e.getSource();

		// OK notifies and closes. "Übernehmen", or Enter in any number field, notifies and stays
		// open. Abbrechen closes without notifying.
		if( e.getActionCommand().equals(OK_COMMAND) ) 		// OK-Button
		{
			doStandardAction();
		}
		else if( e.getActionCommand().equals(DO_COMMAND) ||
				(o instanceof INumTextField))	// Übernehmen oder TextField-Enter
		{
			if( actionListener != null && actionCommand != null)
			{
				actionListener.actionPerformed( new ActionEvent(this,
						ActionEvent.ACTION_PERFORMED,
						actionCommand) );
			}
			// Reloads the same object so that the fields show whatever the listener changed.
			setPolarAufnahme(polarAufnahme);
		}
		else if( e.getActionCommand().equals(ABORT_COMMAND) )
		{
			endDialog();
		}
	}


// Gets, Sets


	public void setPolarAufnahme( PolarAufnahme pa)
	{

		polarAufnahme = pa;

		if( pa == null )
			return;

		// Standpunkt
		Punkt ps = pa.getStandPunkt();
		psTextField.setText( ps != null ?
				GeoNumberFormat.nr.format(KafPlotProperties.getVisiblePunktNummer(ps)).toString() :
				VOID );

		// Ziel
		Punkt p0 = pa.getAnschlussPunkt();
		// m0 is computed only when a reference point exists. The distance field below uses it
		// under the same condition, so it is never read as null.
		Messung m0 = p0 != null ? pa.getMessungOf( p0 ) : null;

		paTextField.setText( p0 != null ?
				GeoNumberFormat.nr.format(KafPlotProperties.getVisiblePunktNummer(p0)).toString() :
				VOID );

		raTextField.setText( p0 != null ?
				GeoNumberFormat.m34.format( pa.getAnschlussRichtung()).toString() : VOID );
		saTextField.setText( p0 != null ?
				GeoNumberFormat.m43.format( m0.l2 ).toString() : VOID );

		// Neupunkt
		Punkt p1 = pa.size() > 0 ? (Punkt)pa.elementAt(0) : null;
		Messung m1 = p1 != null ? pa.getMessungOf(p1) : null;

		pnTextField.setText( p1 != null ?
				GeoNumberFormat.nr.format(KafPlotProperties.getVisiblePunktNummer(p1)).toString() :
				VOID );
		rnTextField.setText( p1 != null ?
				GeoNumberFormat.m34.format( m1.l1).toString() : VOID );
		snTextField.setText( p1 != null ?
				GeoNumberFormat.m43.format( m1.l2).toString() : VOID );

	}


	public PolarAufnahme getPolarAufnahme()
	{
		return	polarAufnahme;
	}


// Update Messungsdaten bei Eingabe

	public PolarAufnahme getUpdatedPolarAufnahme()
	{
		// Pushes the typed direction into the object first; setAnschlussRichtung also clears its
		// cached bearing.
		setValues();
		return polarAufnahme;
	}


	private void setValues()
	{
		try
		{
			// Unparsable or empty input keeps the direction held before.
			polarAufnahme.setAnschlussRichtung(new Double(raTextField.getText()).doubleValue());
		}
		catch( Exception ex )
		{
		}
	}

	/**
	 * Same notification as "Übernehmen", followed by closing the dialog.
	 */
	protected void doStandardAction()
	{
		if( actionListener != null && actionCommand != null)
		{
			actionListener.actionPerformed( new ActionEvent(this,
					ActionEvent.ACTION_PERFORMED,
					actionCommand) );
		}
		endDialog();
	}


	protected void doAbortAction()
	{
		endDialog();
	}
}
