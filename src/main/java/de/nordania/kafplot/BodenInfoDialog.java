/*
 * A dialog that shows one soil-valuation record (BodenSchaetzung) as a grid of labels and lists
 * one or more records, with their decors, in a three-column table. setObject and setObjects fill
 * the table through addObjectToTable, which adds one line for the record and one line per decor.
 * Every table line carries its record as content. cellClicked takes that content, stores it in the
 * inherited object field and passes it to showObject, which fills the labels or clears them for
 * null. A click count above one also fires an ActionEvent to the inherited actionListener, but
 * only when a listener and a command are both set.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IPanel;
import de.nordania.awt.ITable;
import de.nordania.awt.ITableCell;
import de.nordania.awt.ITableLine;
import de.nordania.awt.event.ITableEvent;
import de.nordania.awt.event.ITableListener;
import de.nordania.kafplot.event.DataBaseEvent;
import de.nordania.kafplot.event.DataBaseListener;
import de.nordania.kataster.model.Alkis;
import de.nordania.text.IFormat;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

/**
 * Anzeige der Information zu einer Bodenschaetzung und ihren Decors.
 */

public class BodenInfoDialog extends ObjectInfoDialog
implements ActionListener, ITableListener, DataBaseListener {

/**
 * Labels fuer allgemeine Daten
 */

private Label idLabel;
/**
 * For the rows below, the Value label holds an entry's numeric key, the Acro label its acronym and
 * the Text label its description; the Oska row has no acronym label, so its text label spans two
 * columns.
 */
private Label oskaValueLabel;
private Label oskaTextLabel;

private Label kulturValueLabel;
private Label kulturAcroLabel;
private Label kulturTextLabel;

private Label bodenValueLabel;
private Label bodenAcroLabel;
private Label bodenTextLabel;

/**
 * Unlike the other caption labels, the Stufe, Bodenzahl and Wertzahl captions are fields because
 * showObject rewrites their text from the displayed record.
 */
private Label stufeNameLabel;
private Label stufeValueLabel;
private Label stufeAcroLabel;
private Label stufeTextLabel;

private Label entValueLabel;
private Label entAcroLabel;
private Label entTextLabel;

private Label klimaValueLabel;
private Label klimaAcroLabel;
private Label klimaTextLabel;

private Label wasserValueLabel;
private Label wasserAcroLabel;
private Label wasserTextLabel;

private Label bodenZahlNameLabel;
private Label bodenZahlValueLabel;

private Label wertZahlNameLabel;
private Label wertZahlValueLabel;

//------------------------------------------------------------------------
// Konstruktoren
//------------------------------------------------------------------------

	
/**
 * gibt ein neues Objekt zurueck.
 */

public BodenInfoDialog(
	IFrame owner,
	String title
) {
	// Starts with no record; the inherited setup receives null as the object.
	this(owner, title, null);
}

/**
 * gibt ein neues Objekt zurueck.
 */

public BodenInfoDialog(
	final IFrame owner,
	final String title,
	final BodenSchaetzung object
) {
	super(owner, title, object);
} 

/**
 * Baut das Info-Fenster auf
 */

protected Panel createInfoPanel() {

Label label;
// One GridBagConstraints is reused for every cell, and GridBagLayout.setConstraints stores a copy,
// so each cell only sets the values that differ from the previous cell, and any value left unset
// carries over to later cells.
GridBagLayout gr = new GridBagLayout();
GridBagConstraints gc = new GridBagConstraints();
gc.fill = GridBagConstraints.HORIZONTAL;
gc.anchor = GridBagConstraints.WEST;

IPanel infoPanel = new IPanel(gr);
infoPanel.setBorder(new IBorder(0));

//------------------------------------------------------------------------
// Kennzeichen

infoPanel.add(label = new Label("Kennzeichen: ", Label.LEFT));
gc.gridx = 0; gc.gridy = 0;
gc.weightx = 0.0;
gc.gridwidth = 1;
gr.setConstraints(label, gc);

infoPanel.add(idLabel = new Label("", Label.LEFT));
// The id spans columns 1 to 3, so it takes the whole width after the caption column.
gc.gridx = 1; gc.gridy = 0;
gc.weightx = 1.0;
gc.gridwidth = 3;
gr.setConstraints(idLabel, gc);

//------------------------------------------------------------------------
// Oska

infoPanel.add(label = new Label("Oska: ", Label.LEFT));
gc.gridx = 0; gc.gridy = 1;
gc.weightx = 0.0;
gc.gridwidth = 1;
gr.setConstraints(label, gc);

infoPanel.add(oskaValueLabel = new Label("", Label.LEFT));
gc.gridx = 1; gc.gridy = 1;
gc.weightx = 0.0;
gc.gridwidth = 1;
gr.setConstraints(oskaValueLabel, gc);

gc.gridwidth = 1;
gc.gridheight = 1;

infoPanel.add(oskaTextLabel = new Label("", Label.LEFT));
gc.gridx = 2;gc.gridy = 1;
gc.weightx = 1.0;
// The Oska text spans columns 2 and 3 because this row has no acronym column.
gc.gridwidth = 2;
gr.setConstraints(oskaTextLabel, gc);

//------------------------------------------------------------------------
// Kulturart

infoPanel.add(label = new Label("Kulturart: ", Label.LEFT));
gc.gridx = 0; gc.gridy = 2;
gc.weightx = 0.0;
// gridwidth goes back to 1 here and stays 1 for every later cell, which none of them reset;
// without this line they would keep the width of 2 set for the Oska text.
gc.gridwidth = 1;
gr.setConstraints(label, gc);

infoPanel.add(kulturValueLabel = new Label("", Label.LEFT));
gc.gridx = 1; gc.gridy = 2;
gc.weightx = 0.0;
gr.setConstraints(kulturValueLabel, gc);

infoPanel.add(kulturAcroLabel = new Label("", Label.LEFT));
gc.gridx = 2; gc.gridy = 2;
// The column layout is: column 0 for the caption, column 1 for the key, column 2 for the acronym
// with a small weight of 0.1, and column 3 for the description with weight 1.0. As a result, most
// extra width goes to the description.
gc.weightx = 0.1;
gr.setConstraints(kulturAcroLabel, gc);

infoPanel.add(kulturTextLabel = new Label("", Label.LEFT));
gc.gridx = 3; gc.gridy = 2;
gc.weightx = 1.0;
gr.setConstraints(kulturTextLabel, gc);

//------------------------------------------------------------------------
// Bodenart

infoPanel.add(label = new Label("Bodenart: ", Label.LEFT));
gc.gridx = 0; gc.gridy = 3;
gc.weightx = 0.0;
gr.setConstraints(label, gc);

infoPanel.add(bodenValueLabel = new Label("", Label.LEFT));
gc.gridx = 1; gc.gridy = 3;
gc.weightx = 0.0;
gr.setConstraints(bodenValueLabel, gc);

infoPanel.add(bodenAcroLabel = new Label("", Label.LEFT));
gc.gridx = 2; gc.gridy = 3;
gc.weightx = 0.1;
gr.setConstraints(bodenAcroLabel, gc);

infoPanel.add(bodenTextLabel = new Label("", Label.LEFT));
gc.gridx = 3; gc.gridy = 3;
gc.weightx = 1.0;
gr.setConstraints(bodenTextLabel, gc);

//------------------------------------------------------------------------
// Stufe

infoPanel.add(stufeNameLabel = new Label("Stufe: ", Label.LEFT));
gc.gridx = 0; gc.gridy = 4;
gc.weightx = 0.0;
gr.setConstraints(stufeNameLabel, gc);

infoPanel.add(stufeValueLabel = new Label("", Label.LEFT));
gc.gridx = 1; gc.gridy = 4;
gc.weightx = 0.0;
gr.setConstraints(stufeValueLabel, gc);

infoPanel.add(stufeAcroLabel = new Label("", Label.LEFT));
gc.gridx = 2; gc.gridy = 4;
gc.weightx = 0.1;
gr.setConstraints(stufeAcroLabel, gc);

infoPanel.add(stufeTextLabel = new Label("", Label.LEFT));
gc.gridx = 3; gc.gridy = 4;
gc.weightx = 1.0;
gr.setConstraints(stufeTextLabel, gc);

//------------------------------------------------------------------------
// Entstehungsart

infoPanel.add(label = new Label("Entstehungsart: ", Label.LEFT));
gc.gridx = 0; gc.gridy = 5;
gc.weightx = 0.0;
gr.setConstraints(label, gc);

infoPanel.add(entValueLabel = new Label("", Label.LEFT));
gc.gridx = 1; gc.gridy = 5;
gc.weightx = 0.0;
gr.setConstraints(entValueLabel, gc);

infoPanel.add(entAcroLabel = new Label("", Label.LEFT));
gc.gridx = 2; gc.gridy = 5;
gc.weightx = 0.1;
gr.setConstraints(entAcroLabel, gc);

infoPanel.add(entTextLabel = new Label("", Label.LEFT));
gc.gridx = 3; gc.gridy = 5;
gc.weightx = 1.0;
gr.setConstraints(entTextLabel, gc);

//------------------------------------------------------------------------
// Klimastufe

infoPanel.add(label = new Label("Klimastufe: ", Label.LEFT));
gc.gridx = 0; gc.gridy = 6;
gc.weightx = 0.0;
gr.setConstraints(label, gc);

infoPanel.add(klimaValueLabel = new Label("", Label.LEFT));
gc.gridx = 1; gc.gridy = 6;
gc.weightx = 0.0;
gr.setConstraints(klimaValueLabel, gc);

infoPanel.add(klimaAcroLabel = new Label("", Label.LEFT));
gc.gridx = 2; gc.gridy = 6;
gc.weightx = 0.1;
gr.setConstraints(klimaAcroLabel, gc);

infoPanel.add(klimaTextLabel = new Label("", Label.LEFT));
gc.gridx = 3; gc.gridy = 6;
gc.weightx = 1.0;
gr.setConstraints(klimaTextLabel, gc);

//------------------------------------------------------------------------
// Wasserverhaeltnisse

infoPanel.add(label = new Label("Wasserverhältnisse: ", Label.LEFT));
gc.gridx = 0; gc.gridy = 7;
gc.weightx = 0.0;
gr.setConstraints(label, gc);

infoPanel.add(wasserValueLabel = new Label("", Label.LEFT));
gc.gridx = 1; gc.gridy = 7;
gc.weightx = 0.0;
gr.setConstraints(wasserValueLabel, gc);

infoPanel.add(wasserAcroLabel = new Label("", Label.LEFT));
gc.gridx = 2; gc.gridy = 7;
gc.weightx = 0.1;
gr.setConstraints(wasserAcroLabel, gc);

infoPanel.add(wasserTextLabel = new Label("", Label.LEFT));
gc.gridx = 3; gc.gridy = 7;
gc.weightx = 1.0;
gr.setConstraints(wasserTextLabel, gc);

//------------------------------------------------------------------------
// Bodenzahl

infoPanel.add(bodenZahlNameLabel = new Label("Bodenzahl: ", Label.LEFT));
// The Bodenzahl and Wertzahl rows fill only the caption and value columns.
gc.gridx = 0; gc.gridy = 8;
gc.weightx = 0.0;
gr.setConstraints(bodenZahlNameLabel, gc);

infoPanel.add(bodenZahlValueLabel = new Label("", Label.LEFT));
gc.gridx = 1; gc.gridy = 8;
gc.weightx = 0.0;
gr.setConstraints(bodenZahlValueLabel, gc);

//------------------------------------------------------------------------
// Wertzahl

infoPanel.add(wertZahlNameLabel = new Label("Wertzahl: ", Label.LEFT));
gc.gridx = 0; gc.gridy = 9;
gc.weightx = 0.0;
gr.setConstraints(wertZahlNameLabel, gc);

infoPanel.add(wertZahlValueLabel = new Label("", Label.LEFT));
gc.gridx = 1; gc.gridy = 9;
gc.weightx = 0.0;
gr.setConstraints(wertZahlValueLabel, gc);

//------------------------------------------------------------------------

return infoPanel;

}

//------------------------------------------------------------------------
// Tabelle
//------------------------------------------------------------------------

protected ITable createTable() {

// Three columns, matching the three header cells here and the three cells built for each line in
// addObjectToTable.
ITable table = new ITable(3);
ITableCell[] headerCells = {
	new ITableCell("Kennzeichen", 0),
	new ITableCell("Oska", 0),
	new ITableCell("Wert", 0)
};
table.setHeader( new ITableLine(headerCells));
// Registering this dialog is what routes table clicks to cellClicked.
table.addTableListener(this);
return table;
}

/**
 * uebergibt die mit der Tabelle zu verarbeitenden Objekte
 */

public void setObject(Object o) {

// The cast runs before anything else, so a non-null argument of another type throws
// ClassCastException before the table is cleared; null passes the cast.
BodenSchaetzung object = (BodenSchaetzung) o;

// The old lines are removed first, so with a null record the table ends up empty and nothing is
// added.
table.removeLines();
super.setObject(o);

if(object != null)
	addObjectToTable(object);

}

//------------------------------------------------------------------------
// Objekte in die Tabelle eintragen
//------------------------------------------------------------------------

/**
 * uebergibt die mit der Tabelle zu verarbeitenden Objekte
 */

public void setObjects(
	Enumeration objects
) {

// Each element is passed to addObjectToTable, which casts it to BodenSchaetzung, so every element
// must be one. Unlike setObject, this method does not call super.setObject.
table.removeLines();

while(objects.hasMoreElements())
	addObjectToTable(objects.nextElement());

// After filling, the first line is selected, then the table is laid out again and takes the
// keyboard focus.
table.select(0);
table.doLayout();
table.requestFocus();

}

//------------------------------------------------------------------------
// ein Objekt anzeigen
//------------------------------------------------------------------------

protected void showObject(Object geoObject) {

// A null argument takes the else branch, which blanks every value label.
BodenSchaetzung object = (BodenSchaetzung) geoObject;

if(object != null) {

	idLabel.setText(object.getName());

	oskaValueLabel.setText(object.getOskaAsString());
	oskaTextLabel.setText(Alkis.getObjectName(object.getOska()));

	// One variable serves all six lookups. If a lookup returns null, that row's key, acronym and
	// text labels are set to empty strings rather than left with old text.
	BodenSchaetzung.BodenEntry entry = null;

	entry = object.getKulturEntry();
	kulturValueLabel.setText(
		(entry != null) ? Integer.toString(entry.getKey()) : "");
	kulturAcroLabel.setText(
		(entry != null) ? entry.getAcronym() : "");
	kulturTextLabel.setText(
		(entry != null) ? entry.getDescription() : "");

	entry = object.getBodenArtEntry();
	bodenValueLabel.setText(
		(entry != null) ? Integer.toString(entry.getKey()) : "");
	bodenAcroLabel.setText(
		(entry != null) ? entry.getAcronym() : "");
	bodenTextLabel.setText(
		(entry != null) ? entry.getDescription() : "");

	entry = object.getStufeEntry();
	// The caption text comes from the record, with ": " appended. When the record has no Stufe
	// entry, the caption falls back to "Stufe: ".
	stufeNameLabel.setText(
		(entry != null) ? object.getStufeLabel()+": " : "Stufe: ");
	stufeValueLabel.setText(
		(entry != null) ? Integer.toString(entry.getKey()) : "");
	stufeAcroLabel.setText(
		(entry != null) ? entry.getAcronym() : "");
	stufeTextLabel.setText(
		(entry != null) ? entry.getDescription() : "");

	entry = object.getEntstehungsArtEntry();
	entValueLabel.setText(
		(entry != null) ? Integer.toString(entry.getKey()) : "");
	entAcroLabel.setText(
		(entry != null) ? entry.getAcronym() : "");
	entTextLabel.setText(
		(entry != null) ? entry.getDescription() : "");

	entry = object.getKlimaStufeEntry();
	klimaValueLabel.setText(
		(entry != null) ? Integer.toString(entry.getKey()) : "");
	klimaAcroLabel.setText(
		(entry != null) ? entry.getAcronym() : "");
	klimaTextLabel.setText(
		(entry != null) ? entry.getDescription() : "");

	entry = object.getWasserStufeEntry();
	wasserValueLabel.setText(
		(entry != null) ? Integer.toString(entry.getKey()) : "");
	wasserAcroLabel.setText(
		(entry != null) ? entry.getAcronym() : "");
	wasserTextLabel.setText(
		(entry != null) ? entry.getDescription() : "");

	// The Bodenzahl and Wertzahl captions come from the record even though these rows have no
	// entry check.
	bodenZahlNameLabel.setText(object.getBodenZahlLabel()+": ");
	bodenZahlValueLabel.setText(object.getBodenZahlAsString());

	wertZahlNameLabel.setText(object.getWertZahlLabel()+": ");
	wertZahlValueLabel.setText(object.getWertZahlAsString());
	
}
else {
	idLabel.setText("");
	oskaValueLabel.setText("");
	oskaTextLabel.setText("");
	kulturValueLabel.setText("");
	kulturAcroLabel.setText("");
	kulturTextLabel.setText("");
	bodenValueLabel.setText("");
	bodenAcroLabel.setText("");
	bodenTextLabel.setText("");
	// When there is no record, the Stufe caption goes back to its default, but the Bodenzahl and
	// Wertzahl captions are set to empty, so those two rows vanish until a record is shown again.
	stufeNameLabel.setText("Stufe: ");
	stufeValueLabel.setText("");
	stufeAcroLabel.setText("");
	stufeTextLabel.setText("");
	entValueLabel.setText("");
	entAcroLabel.setText("");
	entTextLabel.setText("");
	klimaValueLabel.setText("");
	klimaAcroLabel.setText("");
	klimaTextLabel.setText("");
	wasserValueLabel.setText("");
	wasserAcroLabel.setText("");
	wasserTextLabel.setText("");
	bodenZahlNameLabel.setText("");
	bodenZahlValueLabel.setText("");
	wertZahlNameLabel.setText("");
	wertZahlValueLabel.setText("");
}
// The label texts have changed length, so the container is laid out again to fit them.
doLayout();

}

//------------------------------------------------------------------------
// Objekt in der Tabelle darstellen
//------------------------------------------------------------------------

/**
 * Objekt tabellarisch darstellen.
 * Fuegt ein neues Objekt in die Tabelle ein
 */

private void addObjectToTable(Object geoObject) {

// A non-BodenSchaetzung element throws ClassCastException here, before any line is added.
BodenSchaetzung object = (BodenSchaetzung) geoObject;
ITableCell cells[] = new ITableCell[3];

// Name als Tabellenzeile aufnehmen

ITableCell tableCells[] = {
	new ITableCell(object.getName(), -10),
	new ITableCell(object.getOskaAsString(), -10),
	new ITableCell(object.getLabel().replace(
		BodenSchaetzung.LABEL_DELIM,' '), -10)
};
// The record itself is the line content. event.getContent() in cellClicked returns it for display.
table.addLine(new ITableLine(tableCells, object));

// ggf. text- und symboldecor in Tabelle darstellen

Enumeration decors = object.decors();
// Every decor gets its own line just below its record's line, in the order the enumeration yields
// them.
while(decors.hasMoreElements()) {

	// Each decor element must be an ObjectDecor.
	ObjectDecor decor = (ObjectDecor) decors.nextElement();
	ITableCell cells2[] = new ITableCell[3];

	// Only the first and third cells depend on the decor type. A text decor shows "Text" and its
	// text, a symbol shows "Symbol" and an empty cell, and any other decor leaves both cells
	// empty. The second cell always shows the decor's oska formatted with IFormat.i04.
	if(decor instanceof ObjectText) {
		cells2[0] = new ITableCell("Text",-10);
		cells2[1] = new ITableCell(IFormat.i04.format(decor.getOska()),-10);
		cells2[2] = new ITableCell(((ObjectText)decor).getText(),-10);
	}
	else if(decor instanceof ObjectSymbol) {
		cells2[0] = new ITableCell("Symbol",-10);
		cells2[1] = new ITableCell(IFormat.i04.format(decor.getOska()),-10);
		cells2[2] = new ITableCell("",-10);
	}
	else {
		cells2[0] = new ITableCell("",-10);
		cells2[1] = new ITableCell(IFormat.i04.format(decor.getOska()),-10);
		cells2[2] = new ITableCell("",-10);
	}
	// The content of a decor line is the owning record, not the decor, so clicking a decor line
	// shows the whole record in the labels.
	table.addLine(new ITableLine(cells2, object));
}
}

//------------------------------------------------------------------------
// Listener
//------------------------------------------------------------------------
		
/**
 * wird aufgerufen, wenn sich die Datenbasis geaendert hat.
 */

public void dataBaseUpdated(DataBaseEvent event) {
}

/**
 * Every click, single or double, first displays the clicked line's record.
 */
public void cellClicked(ITableEvent event) {

// The inherited object field is updated, so later reads of the current object see the clicked
// record and not the one passed to setObject.
object = event.getContent();
showObject(event.getContent());

// Aktion ausloesen, wenn auf Tabelle 2x geklickt wurde

if(event.getClickCount() > 1 &&
	this.actionListener != null &&
	this.actionCommand != null
) this.actionListener.actionPerformed(new ActionEvent(
	this, ActionEvent.ACTION_PERFORMED, this.actionCommand));

}

}
