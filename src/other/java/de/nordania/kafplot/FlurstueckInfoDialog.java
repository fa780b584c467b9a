/*
 * Shows a land parcel and its related parcels in a dialog with an info panel on top and a table
 * below. setObject fills the table with the parcels DataBase.FLST reports for the chosen one,
 * selects the matching row and shows header data in the panel, which showObject always takes from
 * the parcel's Stammstück when one exists. Table clicks and the four "..." buttons both set or use
 * the shared current object and forward it to elementListener, or for other double clicks to
 * actionListener. The getters resolve municipality, district, Flur entry and register sheet from
 * the parcel's numbers.
 */
package de.nordania.kafplot;

import de.nordania.awt.IFrame;
import de.nordania.awt.ITable;
import de.nordania.awt.ITableCell;
import de.nordania.awt.ITableLine;
import de.nordania.awt.event.ElementInfoEvent;
import de.nordania.awt.event.ITableEvent;
import de.nordania.awt.event.ITableListener;
import de.nordania.kafplot.event.DataBaseEvent;
import de.nordania.kafplot.event.DataBaseListener;
import de.nordania.text.IFormat;

import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Infodialog f\u00fcr die Flurstuecksdaten
 *
 */
public class FlurstueckInfoDialog extends ObjectInfoDialog
    implements ITableListener, DataBaseListener, ActionListener {

    /**
     * Action commands that actionPerformed uses to tell the four panel buttons apart; any other
     * command is passed to the superclass.
     */
    protected final static String GMD_COMMAND = "_Gemeinde";
    protected final static String GMK_COMMAND = "_Gemarkung";
    protected final static String FLR_COMMAND = "_Flur";
    protected final static String GBN_COMMAND = "_Grundbuch";

    private Label gmdLabel;
    private Label gmkLabel;
    private Label flurLabel;
    private Label prfLabel;
    private Label gbnrLabel;

    private Button gmdButton;
    private Button gmkButton;
    private Button flurButton;
    private Button gbnrButton;

    FlurInfoDialog flurInfoDialog = null;

    /**
     * Lays out a three-column grid per row: a "..." button, a caption and a value label. Only the
     * value column gets weightx 1.0, so it takes all extra width. The last row has no button.
     */
    protected Panel createInfoPanel () {
	// The one constraints object is reused for every component; this works because
	// GridBagLayout.setConstraints stores a copy.
	GridBagLayout gbl = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.fill = GridBagConstraints.HORIZONTAL;
  	gbc.anchor = GridBagConstraints.WEST;

	Panel infoPanel = new Panel(gbl);

	gmdButton = new Button("...");
	gmdButton.setActionCommand(GMD_COMMAND);
	gmdButton.addActionListener(this);
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.weightx = 0.0;
	gbl.setConstraints(gmdButton, gbc);
	infoPanel.add(gmdButton);

	Label label = new Label("Gemeinde: ", Label.LEFT);
	gbc.gridx = 1;
	gbc.gridy = 0;
	gbc.weightx = 0.0;
	gbl.setConstraints(label, gbc);
	infoPanel.add(label);

	gmdLabel = new Label("", Label.LEFT);
	gbc.gridx = 2;
	gbc.gridy = 0;
	gbc.weightx = 1.0;
	gbl.setConstraints(gmdLabel, gbc);
	infoPanel.add(gmdLabel);



	gmkButton = new Button("...");
	gmkButton.setActionCommand(GMK_COMMAND);
	gmkButton.addActionListener(this);
	gbc.gridx = 0;
	gbc.gridy = 1;
	gbc.weightx = 0.0;
	gbl.setConstraints(gmkButton, gbc);
	infoPanel.add(gmkButton);

	label = new Label("Gemarkung: ", Label.LEFT);
	gbc.gridx = 1;
	gbc.gridy = 1;
	gbc.weightx = 0.0;
	gbl.setConstraints(label, gbc);
	infoPanel.add(label);

	gmkLabel = new Label("", Label.LEFT);
	gbc.gridx = 2;
	gbc.gridy = 1;
	gbc.weightx = 1.0;
	gbl.setConstraints(gmkLabel, gbc);
	infoPanel.add(gmkLabel);

	flurButton = new Button("...");
	flurButton.setActionCommand(FLR_COMMAND);
	flurButton.addActionListener(this);
	gbc.gridx = 0;
	gbc.gridy = 2;
	gbc.weightx = 0.0;
	gbl.setConstraints(flurButton, gbc);
	infoPanel.add(flurButton);

	label = new Label("Flur: ", Label.LEFT);
	gbc.gridx = 1;
	gbc.gridy = 2;
	gbc.weightx = 0.0;
	gbl.setConstraints(label, gbc);
	infoPanel.add(label);

	flurLabel = new Label("", Label.LEFT);
	gbc.gridx = 2;
	gbc.gridy = 2;
	gbc.weightx = 1.0;
	gbl.setConstraints(flurLabel, gbc);
	infoPanel.add(flurLabel);

	gbnrButton = new Button("...");
	gbnrButton.setActionCommand(GBN_COMMAND);
	gbnrButton.addActionListener(this);
	gbc.gridx = 0;
	gbc.gridy = 3;
	gbc.weightx = 0.0;
	gbl.setConstraints(gbnrButton, gbc);
	infoPanel.add(gbnrButton);

	label = new Label("Grundbuchblatt: ", Label.LEFT);
	gbc.gridx = 1;
	gbc.gridy = 3;
	gbc.weightx = 0.0;
	gbl.setConstraints(label, gbc);
	infoPanel.add(label);

	gbnrLabel = new Label("", Label.LEFT);
	gbc.gridx = 2;
	gbc.gridy = 3;
	gbc.weightx = 1.0;
	gbl.setConstraints(gbnrLabel, gbc);
	infoPanel.add(gbnrLabel);

	label = new Label("Pr\u00fcfz./Akt.: ", Label.LEFT);
	gbc.gridx = 1;
	gbc.gridy = 4;
	gbc.weightx = 0.0;
	gbl.setConstraints(label, gbc);
	infoPanel.add(label);

	prfLabel = new Label("", Label.LEFT);
	gbc.gridx = 2;
	gbc.gridy = 4;
	gbc.weightx = 1.0;
	gbl.setConstraints(prfLabel, gbc);
	infoPanel.add(prfLabel);

	return infoPanel;
    }

    /**
     * The twelve header cells must stay in the same order as the cells built in addObjectToTable.
     */
    protected ITable createTable () {
	ITable table = new ITable(12);
	ITableCell cells[] = {
	    new ITableCell("Nummer", 0),
	    new ITableCell("Nutzung", 0),
	    new ITableCell("Buchfl\u00e4che", 0),
 	    new ITableCell("berechnete\nKoordinaten-\nFl\u00e4che", 0),
 	    new ITableCell("endg\u00fcltige\nberechnete\nFl\u00e4che", 0),
	    new ITableCell("endg\u00fcltige\ngerundete\nFl\u00e4che", 0),
	    new ITableCell("Lagebezeichnung", 0),
	    new ITableCell("Str.-Schl\u00fcssel", 0),
 	    new ITableCell("Klassifizierung", 0),
	    new ITableCell("Berechnung", 0),
 	    new ITableCell("Vorgabenummer", 0),
 	    new ITableCell("Oska     ", 0)
	};
	table.setHeader(new ITableLine(cells));
	// Registering this dialog is what routes row clicks to cellClicked.
	table.addTableListener(this);
	return table;
    }

    /**
     * Lists every parcel the database groups with the given one. The selected row is the one equal
     * to the given parcel, or row 0 if none is equal; for example, if the list is [A, B, C] and B
     * is given, row 1 is selected. A null parcel leaves the table empty and clears the panel.
     */
    public void setObject (Object o) {
	Flurstueck fst = (Flurstueck)o;
	table.removeLines();
	Flurstueck stamm = null;
	if (fst != null) {
	    Vector v = DataBase.FLST.getFlurstueckeFrom(fst);
	    stamm = DataBase.FLST.getStammstueck(fst);
	    int idx = 0;
	    for (int i = 0; i < v.size(); i++) {
		Flurstueck flst = (Flurstueck)v.elementAt(i);
		addObjectToTable(flst);
		if (fst.equals(flst)) idx = i;
	    }
	    table.select(idx);
	}
	// Set after the rows are filled; actionPerformed later reads the current object through
	// getObject.
	object = o;
	table.doLayout();
	table.requestFocus();
	showObject((stamm != null) ? stamm : fst);
    }

    /**
     * Replaces the rows with the given elements and selects the first, but leaves the current
     * object and the panel as they were.
     */
    public void setObjects (Enumeration elements) {
	table.removeLines();
	while (elements.hasMoreElements()) {
	    addObjectToTable(elements.nextElement());
	}
	table.select(0);
	table.doLayout();
	table.requestFocus();
    }

    /**
     * A null object clears all labels and disables the four buttons.
     */
    protected void showObject (Object o) {
	// The Flur button is checked against the object passed in, while every other field and button
	// uses the Stammstück that replaces it when one exists.
	Flurstueck fst = (Flurstueck)o;
	String txt;
	if (fst == null) {
	    gmdLabel.setText("");
	    gmkLabel.setText("");
	    flurLabel.setText("");
	    prfLabel.setText("");
	    gbnrLabel.setText("");
	    gmdButton.setEnabled(false);
	    gmkButton.setEnabled(false);
	    flurButton.setEnabled(false);
	    gbnrButton.setEnabled(false);
	} else {
	    Flurstueck stammstueck = DataBase.FLST.getStammstueck(fst);
	    if (stammstueck != null) {
		fst = stammstueck;
	    }

	    txt = null;
	    Gemarkung gemarkung = Gemarkung.getGemarkung(fst.getGemarkung());
	    // Without a district or a municipality the municipality label stays empty.
	    if (gemarkung != null && gemarkung.getGemeinde() != null) {
		txt = "("+IFormat.i08.format(
		     gemarkung.getGemeinde().getNummer())+") "+
		      gemarkung.getGemeinde().getName();
	    }
	    gmdLabel.setText((txt != null) ? txt : "");

	    // For an unknown district the label still shows its formatted number, with no name after
	    // it.
	    txt = ((gemarkung != null) ?
		   ("("+IFormat.i06.format(gemarkung.getNummer())+") "+
		    gemarkung.getName()) :
		   ("("+IFormat.i06.format(fst.getGemarkung())+") ")
		   );
	    gmkLabel.setText((txt != null) ? txt : "");

	    flurLabel.setText(fst.getFlurAsString());
	    // Check mark and currency are shown only for a Stammstück, joined by a dot; other parcels
	    // get an empty text.
	    prfLabel.setText((fst.isStammstueck()) ?
			     (fst.getPruefzeichenAsString()+"."+
			      fst.getAktualitaetAsString()) :
			     ("")
			     );
	    gbnrLabel.setText(fst.getBuchungAsString());

	    // Each button is enabled only when the element it would open can be found, so
	    // actionPerformed receives a found element as long as the current object has not changed
	    // since.
	    gmdButton.setEnabled((gemarkung != null) &&
				 (gemarkung.getGemeinde() != null));
	    gmkButton.setEnabled((gemarkung != null));
	    flurButton.setEnabled(getFlur(o) != null);
	    Grundbuchblatt buchung = getBlatt(fst);
	    gbnrButton.setEnabled((buchung != null));
	}
    }

    /**
     * Fills one row with twelve cells in header order and attaches the parcel to the row, so
     * cellClicked can read it back with getContent.
     */
    protected void addObjectToTable (Object o) {
	Flurstueck fst = (Flurstueck)o;

	ITableCell cells[] = new ITableCell[12];
	// The number column depends on the parcel kind: a Vereinigung part is shown in parentheses, a
	// Teilstück by its part text, any other kind by its number, and a parcel that is none of the
	// checked kinds gets an empty cell.
	if (fst.isGemarkung() || fst.isFlur()) {
	    cells[0] = new ITableCell(fst.getNummer(), 0);
	} else {
	    if (fst.isStammstueck()) {
		cells[0] = new ITableCell(fst.getNummer(), 0);
	    } else
	    if (fst.isVereinigungTeilstueck()) {
		cells[0] = new ITableCell("("+fst.getNummer()+")", 0);
	    } else
            if (fst.isTeilstueck()) {
		cells[0] = new ITableCell(fst.getTeilAsString(), 0);
	    } else
	    if (fst.isFlurstueck()) {
		cells[0] = new ITableCell(fst.getNummer(), 0);
	    } else {
		cells[0] = new ITableCell("", 0);
	    }
	}
	cells[1] = new ITableCell(fst.getNutzungAsString(), 0);
	cells[2] = new ITableCell(fst.getBuchFlaecheAsString(), 10);
	cells[3] = new ITableCell(fst.getGeoFlaecheAsDoubleString(), 10);
	cells[4] = new ITableCell(fst.getAktFlaecheAsDoubleString(), 10);
	cells[5] = new ITableCell(fst.getRoundedFlaecheAsString(), 10);
	cells[6] = new ITableCell(fst.getLageBezeichnungAsString(), 0);
	cells[7] = new ITableCell(fst.getStrasseAsString(), 0);
	cells[8] = new ITableCell(fst.getKlasseAsString(), 0);
 	cells[9] = new ITableCell(fst.getBerechnungsArtAsString(), 0);
 	cells[10] = new ITableCell(fst.getVorgabeNummerAsString(), 0);
	// Only the land use and street key cells are marked eventable; these are the columns 1 and 7
	// that cellClicked handles on double click.
	cells[1].setEventable(true);
	cells[7].setEventable(true);

	// The last column joins foil and Oska values: a foil above zero is formatted with i03 and
	// followed by a dot, an Oska above zero is formatted with i04. For example, foil 5 and Oska 0
	// give the i03 text of 5 followed by a dot; values of zero or less are left out, so both at
	// zero give an empty cell.
	StringBuffer data = new StringBuffer();
	if (fst.getFolie() > 0) {
	    data.append(IFormat.i03.format(fst.getFolie()));
	    data.append(".");
	}
 	if (fst.getOska() > 0) {
	    data.append(IFormat.i04.format(fst.getOska()));
	}
 	cells[11] = new ITableCell(data.toString(), 10);

	table.addLine(new ITableLine(cells, o));
    }

    public void dataBaseUpdated (DataBaseEvent e) {}

    /**
     * Any click makes the row's parcel the current object and refreshes the panel. On a double
     * click, column 1 sends the land use, column 7 sends the street, and any other column fires
     * the configured action command.
     */
    public void cellClicked (ITableEvent e) {
	Flurstueck fst = (Flurstueck)e.getContent();
	object = fst;
  	showObject(fst);
	if (e.getClickCount() > 1) {
	    if ((e.getCol() == 1) &&
                (elementListener != null)) {
		ElementInfoEvent eie =
		    new ElementInfoEvent(e.getSource(),
                                         new NutzungsArt(fst.getNutzung()),
					 e.getID(), e.getClickCount(),
					 e.getModifiers());
		elementListener.elementClicked(eie);
	    } else
	    if ((e.getCol() == 7) &&
                (elementListener != null)) {
 		Gemarkung gmk = Gemarkung.getGemarkung(fst.getGemarkung());
		Lage lg = (Lage)fst.getLage();
 		Gemeinde gmd = (gmk != null) ?  gmk.getGemeinde() : null;
		// The street is looked up only when the municipality is known and the key text has digits.
		// Otherwise an empty Strasse is sent, so the listener never receives null here.
		Strasse str = (gmd != null &&
			       IFormat.hasNumbers(fst.getStrasseAsString())) ?
		    gmd.getStrasse(Strasse.parseKey(fst.getStrasseAsString())) :
		    null;
 		if (str == null) str = new Strasse();
		ElementInfoEvent eie =
		    new ElementInfoEvent(e.getSource(),str,
					 e.getID(), e.getClickCount(),
					 e.getModifiers());
		elementListener.elementClicked(eie);
	    } else
	    if ((actionListener != null) &&
                (actionCommand != null)) {
		ActionEvent ae =
		    new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
				    actionCommand);
		actionListener.actionPerformed(ae);
	    }
	}
    }

    /**
     * Each button sends the matching element of the current object as an ElementInfoEvent with
     * click count 2, so the listener handles it like a double click.
     */
    public void actionPerformed (ActionEvent ae) {
	String cmd = ae.getActionCommand();
	if (cmd.equals(GMD_COMMAND)) {
	    ElementInfoEvent eie =
		new ElementInfoEvent(ae.getSource(),
				     getGemeinde(getObject()),
				     ae.getID(), 2,
				     ae.getModifiers());
	    elementListener.elementClicked(eie);
	} else
	if (cmd.equals(GMK_COMMAND)) {
	    ElementInfoEvent eie =
		new ElementInfoEvent(ae.getSource(),
				     getGemarkung(getObject()),
				     ae.getID(), 2,
				     ae.getModifiers());
	    elementListener.elementClicked(eie);
	} else
	if (cmd.equals(FLR_COMMAND)) {
	    ElementInfoEvent eie =
		new ElementInfoEvent(ae.getSource(),
				     getFlur(getObject()),
				     ae.getID(), 2,
				     ae.getModifiers());
	    elementListener.elementClicked(eie);
	} else
	if (cmd.equals(GBN_COMMAND)) {
	    ElementInfoEvent eie =
		new ElementInfoEvent(ae.getSource(),
				     getBlatt(getObject()),
				     ae.getID(), 2,
				     ae.getModifiers());
	    elementListener.elementClicked(eie);
	} else {
	    super.actionPerformed(ae);
	}
    }

    /**
     * Scans every parcel in the database and returns the first one with the same district and Flur
     * numbers. Which entry that is depends on the iteration order; null means that no parcel
     * matches.
     */
    protected Flurstueck getFlur (Object o) {
	Flurstueck fst = (Flurstueck)o;
	Enumeration e = DataBase.FLST.elements();
	while (e.hasMoreElements()) {
	    Flurstueck f = (Flurstueck)e.nextElement();
	    if ((f.getGemarkung() == fst.getGemarkung()) &&
		(f.getFlur() == fst.getFlur())) {
		return f;
	    }
	}
	return null;
    }

    /**
     * The register sheet is looked up through the Stammstück's hash value, so this returns null
     * whenever the database gives no Stammstück for the parcel.
     */
    protected Grundbuchblatt getBlatt (Object o) {
	Flurstueck fst = (Flurstueck)o;
	Flurstueck stammstueck = DataBase.FLST.getStammstueck(fst);
	if (stammstueck != null) {
	    return (Grundbuchblatt)DataBase.BUCH.get(stammstueck.getBlattHashValue());
	} else {
	    return null;
	}
    }

    /**
     * Returns null when the district number is unknown or the district has no municipality.
     */
    protected Gemeinde getGemeinde (Object o) {
	Flurstueck fst = (Flurstueck)o;
	Gemarkung gmk = Gemarkung.getGemarkung(fst.getGemarkung());
	return (gmk != null) ? gmk.getGemeinde() : null;
    }

    protected Gemarkung getGemarkung (Object o) {
	Flurstueck fst = (Flurstueck)o;
	return Gemarkung.getGemarkung(fst.getGemarkung());
    }

    /**
     * Opens the dialog without an initial parcel.
     */
    public FlurstueckInfoDialog (IFrame owner, String name) {
	this(owner, name, null);
    }

    public FlurstueckInfoDialog (IFrame owner, String name, Flurstueck o) {
	super(owner, name, o);
    }

}
