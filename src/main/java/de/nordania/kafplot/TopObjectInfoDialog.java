/*
 * Shows TopObject records in a three-column table (number, name, oska), with a two-label detail
 * panel, as a subclass of ObjectInfoDialog. setObject and setObjects fill the table. Each object
 * produces one main row plus one row per decor, and every one of these rows carries the same
 * TopObject as its content. Clicking a row makes that content the current object and refreshes the
 * labels through showObject. A double click also sends the configured action command to
 * actionListener. Database update events are accepted but ignored.
 */
package de.nordania.kafplot;

import de.nordania.awt.IFrame;
import de.nordania.awt.ITable;
import de.nordania.awt.ITableCell;
import de.nordania.awt.ITableLine;
import de.nordania.awt.event.ITableEvent;
import de.nordania.awt.event.ITableListener;
import de.nordania.kafplot.event.DataBaseEvent;
import de.nordania.kafplot.event.DataBaseListener;
import de.nordania.text.IFormat;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

public class TopObjectInfoDialog 
    extends ObjectInfoDialog 
    implements ActionListener, ITableListener, DataBaseListener{

    private Label idLabel;
    private Label oskaLabel;

    /**
     * Builds a two-row grid: captions go in column 0 with weightx 0, and value labels go in column
     * 1 with weightx 1 so they take all extra width. One constraints object is reused for every
     * component, which works because GridBagLayout.setConstraints stores a copy.
     */
    protected Panel createInfoPanel(){
	Panel panel;
	GridBagLayout layout;
	GridBagConstraints constraints;

	Label captionLabel;

	layout = new GridBagLayout();
	constraints = new GridBagConstraints();
	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.anchor = GridBagConstraints.WEST;
	panel = new Panel(layout);

	panel.add(captionLabel = new Label("Kennzeichen: ", Label.LEFT));
	constraints.gridx = 0;
	constraints.gridy = 0;
	constraints.weightx = 0.0;
	layout.setConstraints(captionLabel, constraints);

	// Starts empty; showObject fills it.
	panel.add(idLabel = new Label("", Label.LEFT));
	constraints.gridx = 1;
	constraints.gridy = 0;
	constraints.weightx = 1.0;
	layout.setConstraints(idLabel, constraints);

	panel.add(captionLabel = new Label("Oska: ", Label.LEFT));
	constraints.gridx = 0;
	constraints.gridy = 1;
	constraints.weightx = 0.0;
	layout.setConstraints(captionLabel, constraints);

	panel.add(oskaLabel = new Label("", Label.LEFT));
	constraints.gridx = 1;
	constraints.gridy = 1;
	constraints.weightx = 1.0;
	layout.setConstraints(oskaLabel, constraints);

	return panel;
    }

    protected ITable createTable(){
	ITable table;
	ITableCell[] cells;

	table = new ITable(3);


	cells = new ITableCell[3];
	cells[0] = new ITableCell("Kennzeichen", 0);
	cells[1] = new ITableCell("Name", 0);
	cells[2] = new ITableCell("Oska", 0);

	table.setHeader(new ITableLine(cells));
	// Registering the dialog as listener routes row clicks to cellClicked.
	table.addTableListener(this);

	return table;	
    };

    /**
     * The table is cleared first so it shows only this object, and a null object leaves it empty.
     * The superclass call runs after the table is filled.
     */
    public void setObject(Object obj){
	TopObject top = (TopObject)obj;
	table.removeLines();
	if(top != null)
	    addObjectToTable(top);
	super.setObject(obj);
    }

    public void setObjects(Enumeration enumeration){
	table.removeLines();
	while(enumeration.hasMoreElements())
	    addObjectToTable(enumeration.nextElement());
	table.select(0);
	table.doLayout();
	table.requestFocus();
    };

    /**
     * Accepts a TopObject or null. Null clears both labels.
     */
    protected void showObject(Object obj){
	TopObject top = (TopObject)obj;
	if(top != null){
	    idLabel.setText(top.getNummerAsString());
	    oskaLabel.setText(top.getOskaAsString());
	} else {
	    idLabel.setText("");
	    oskaLabel.setText("");
	}
    }


    /**
     * Builds the main row and then the decor rows. The oska cell puts folie first, formatted with
     * IFormat.i03 and followed by a dot, only when folie is positive, then oska formatted with
     * IFormat.i04. For example, folie 5 and oska 12 give i03(5) + "." + i04(12), while folie 0
     * gives only i04(12).
     */
    private void addObjectToTable(Object obj){
	TopObject top;
	ObjectDecor decor;
	Enumeration enumeration;

	top = (TopObject)obj;
	ITableCell[] cells = new ITableCell[3];

	cells[0] = new ITableCell(top.getNummerAsString(), -10);
	cells[1] = new ITableCell(top.getBezeichnungAsString(), -10);

	StringBuffer buffer = new StringBuffer();
	if(top.getFolie() > 0){
	    buffer.append(IFormat.i03.format(top.getFolie()));
	    buffer.append(".");
	}
	buffer.append(IFormat.i04.format(top.getOska()));
	cells[2] = new ITableCell(buffer.toString(), 10);

	table.addLine(new ITableLine(cells, top));

	// Decor rows carry the owning TopObject, so clicking one selects the parent object. Text
	// decors show "Text" and their text, symbols show "Symbol" with an empty name, and any other
	// decor shows only its oska.
	for(enumeration = top.decors(); enumeration.hasMoreElements(); ){
	    decor = (ObjectDecor)enumeration.nextElement();

	    ITableCell[] decorCells = new ITableCell[3];

	    if(decor instanceof ObjectText){
		decorCells[0] = new ITableCell("Text", -10);
		decorCells[1] = new ITableCell(((ObjectText)decor).getText(), -10);
		decorCells[2] = new ITableCell(IFormat.i04.format(decor.getOska()), 10);
	    } else if(decor instanceof ObjectSymbol){
		decorCells[0] = new ITableCell("Symbol", -10);
		decorCells[1] = new ITableCell("", -10);
		decorCells[2] = new ITableCell(IFormat.i04.format(decor.getOska()), 10);
	    } else {
		decorCells[0] = new ITableCell("", -10);
		decorCells[1] = new ITableCell("", -10);
		decorCells[2] = new ITableCell(IFormat.i04.format(decor.getOska()), 10);
	    }
	    table.addLine(new ITableLine(decorCells, top));
	}

    }
    
    /**
     * Empty on purpose: database changes do not refresh this dialog.
     */
    public void dataBaseUpdated(DataBaseEvent event){
    }

    /**
     * Sets the inherited current-object field before updating the labels. An action event is fired
     * only for a click count above 1, and only when both listener and command are set.
     */
    public void cellClicked(ITableEvent tEvent){
	object = tEvent.getContent();
	showObject(tEvent.getContent());
	if(tEvent.getClickCount() > 1){
	    if((actionListener != null) && (actionCommand != null)){
		actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand));
	    }
	}
    }

    public TopObjectInfoDialog(IFrame frame, String title){
	// The cast selects the three-argument constructor with no initial object.
	this(frame, title, (TopObject)null);
    }

    public TopObjectInfoDialog(IFrame frame, String title, TopObject top){
	super(frame, title, top);
    }

} // TopObjectInfoDialog
