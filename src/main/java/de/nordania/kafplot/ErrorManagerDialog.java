/*
 * Shows the ErrorObjects in DataBase.ERR in a table and lets the user filter them by source id and
 * by type. createInfoPanel groups the objects by id into a multi-select list with per-id counts,
 * preselecting ids that have a visible object. setCountLabels counts types for the selected ids.
 * setObjects rebuilds the table from the selected ids and the four type checkboxes, writing the
 * result into each ErrorObject's visible flag. Both methods walk list rows alongside the keys of
 * idsVis, so row order and key order must match. Setzen applies the filter, notifies the action
 * listener and keeps the checkbox states for later dialogs.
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
import de.nordania.util.CountTable;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Dialog zum zeigen der Fehlertabelle
 */
public class ErrorManagerDialog extends ObjectInfoDialog
                                implements ITableListener, 
																					 DataBaseListener, 
																					 ActionListener,
																					 ItemListener {

	private String titel = "";
	/**
	 * One row per source id, in idsVis key order, so row i stands for the i-th key.
	 */
	private List idList;
	/**
	 * Counts per type for the selected ids, written by setCountLabels.
	 */
	private Label errCountLabel, warnCountLabel, msgCountLabel, procCountLabel;
	private Checkbox errCheckbox, warnCheckbox, msgCheckbox, procCheckbox;
	/**
	 * Disabled until the user changes a selection, so there is something to apply.
	 */
	private Button setButton;
	
	/**
	 * Maps each id (a null id is stored as "") to whether any of its ErrorObjects was visible when
	 * the panel was built. Its key order defines the list rows, so it must not change after
	 * createInfoPanel.
	 */
	private Hashtable idsVis;
	
	/**
	 * Static, so checkbox states carry over from one dialog to the next; they are written only on
	 * Setzen.
	 */
	private static boolean isFatalVisible = true,
												 isErrorVisible = true,
												 isWarningVisible = true,
												 isMessageVisible = true,
												 isProcessedVisible = true;
	
	/**
	 * These strings are both button labels and the action commands matched in actionPerformed.
	 */
	private static final String ALL_COMMAND 		= "Alle";
	private static final String NOT_COMMAND 		= "Keine";
	private static final String INVERT_COMMAND 	= "Umkehren";
	private static final String SET_COMMAND 		= "Setzen";

  /**
   * Erzeugt einen neuen ErrorManagerDialog
   */
	public ErrorManagerDialog(IFrame parent, String title) {
		this(parent, title, null);
	}
	
  /**
   * Erzeugt einen neuen ErrorManagerDialog
   */
	public ErrorManagerDialog(IFrame parent, String titel, Object o) {
		super(parent, titel, null);
		this.titel = titel;
		
		// Both calls need idList, idsVis and the table to be set up once super has returned.
		setCountLabels();
		
		setObjects();
	}
	
  /**
   * Reicht das Objekt an showObject weiter.
   */
	public void setObject(Object o) {
		// showObject does nothing in this class, so this call has no visible effect here.
		showObject(o);
	}
	
	protected Panel createInfoPanel() {
    GridBagLayout gridBagLayout = new GridBagLayout();
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(1, 3, 1, 3);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		
		Panel panel = new Panel(gridBagLayout);
		
		// Counts how many ErrorObjects share each id.
		CountTable idCount = new CountTable();
		idsVis = new Hashtable();
		
		int maxLength = 0, maxCountLength = 0;
		Enumeration enumeration = DataBase.ERR.elements();
		while (enumeration.hasMoreElements()) {
			ErrorObject obj = (ErrorObject)enumeration.nextElement();
			
			String id = obj.getId();
			
			// A missing id is grouped under the empty string, the same way setCountLabels and
			// setObjects do it.
			if (id == null) id = "";
			
			// An id counts as visible if any of its objects is visible. The first object sets the
			// flag, and later visible objects can only raise it: visibility false, true, false for
			// id A gives true.
			Boolean bv = (Boolean) idsVis.get(id);
			if (bv == null) {
				idsVis.put(id, new Boolean(obj.isVisible()));
			} else if (bv.booleanValue() == false && obj.isVisible()) {
				idsVis.put(id, new Boolean(true));
			}
    	
    	idCount.put(id);
    	
    	maxLength = Math.max(maxLength, id.length());
    	// Width of the largest count so far. Counts only grow, so after the loop this is the width
    	// of the largest final count; a count of 12 gives 2.
    	maxCountLength = Math.max(maxCountLength, Integer.toString(idCount.getCount(id)).length());
		}
		
	  // Visible rows are clamped to 1..5: no ids gives 1, three ids give 3, eight ids give 5.
	  idList = new List(Math.max(1, Math.min(5, idsVis.size())), true);
	  // A monospaced font keeps the padded id and count columns aligned.
	  idList.setFont(new Font("Monospaced", Font.PLAIN, 12));
	  idList.addItemListener(this);
	  
	  int i=0;
	  String id;
	  boolean vis;
	  int count;
	  for (enumeration = idsVis.keys(); enumeration.hasMoreElements(); i++) {
	  	id = (String) enumeration.nextElement();
	  	vis = ((Boolean) idsVis.get(id)).booleanValue();
    	count = idCount.getCount(id);
	  	// The id is padded to maxLength. Filtering later takes the ids in the same key order of
	  	// idsVis, so the row text is only for display.
	  	idList.add(IFormat.getLeftString(id, maxLength) + " : " + 
	  		IFormat.getRightString(Integer.toString(count), maxCountLength) + 
	  		" Meldungen ");
	  	// Rows of ids that have a visible object start selected.
	  	if (vis) idList.select(i);
	  }
	  panel.add(idList);
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 1;
    // The list spans the four rows used by the buttons, labels and checkboxes to its right.
    gridBagConstraints.gridheight = 4;
    gridBagLayout.setConstraints(idList, gridBagConstraints);
	
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
	
	  Button selectButton;
	  panel.add(selectButton = new Button(ALL_COMMAND));
	  selectButton.addActionListener(this);
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagLayout.setConstraints(selectButton, gridBagConstraints);
	  
	  panel.add(selectButton = new Button(NOT_COMMAND));
	  selectButton.addActionListener(this);
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagLayout.setConstraints(selectButton, gridBagConstraints);
	  
	  panel.add(selectButton = new Button(INVERT_COMMAND));
	  selectButton.addActionListener(this);
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagLayout.setConstraints(selectButton, gridBagConstraints);

	  // The six spaces give each label an initial width before setCountLabels writes the numbers.
	  panel.add(errCountLabel = new Label("      ", Label.RIGHT));
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagLayout.setConstraints(errCountLabel, gridBagConstraints);
	  panel.add(warnCountLabel = new Label("      ", Label.RIGHT));
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    gridBagLayout.setConstraints(warnCountLabel, gridBagConstraints);
	  panel.add(msgCountLabel = new Label("      ", Label.RIGHT));
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 2;
    gridBagLayout.setConstraints(msgCountLabel, gridBagConstraints);
	  panel.add(procCountLabel = new Label("      ", Label.RIGHT));
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 3;
    gridBagLayout.setConstraints(procCountLabel, gridBagConstraints);
	
	  // Initial states come from the static flags, i.e. the last Setzen in any earlier dialog.
	  panel.add(errCheckbox = new Checkbox("Fehler", isErrorVisible));
	  errCheckbox.addItemListener(this);
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 0;
    gridBagLayout.setConstraints(errCheckbox, gridBagConstraints);
	  panel.add(warnCheckbox = new Checkbox("Warnungen", isWarningVisible));
	  warnCheckbox.addItemListener(this);
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 1;
    gridBagLayout.setConstraints(warnCheckbox, gridBagConstraints);
	  panel.add(msgCheckbox = new Checkbox("Meldungen", isMessageVisible));
	  msgCheckbox.addItemListener(this);
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 2;
    gridBagLayout.setConstraints(msgCheckbox, gridBagConstraints);
	  panel.add(procCheckbox = new Checkbox("bearbeitet", isProcessedVisible));
	  procCheckbox.addItemListener(this);
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 3;
    gridBagLayout.setConstraints(procCheckbox, gridBagConstraints);
    
	  panel.add(setButton = new Button(SET_COMMAND));
	  // Off until a selection change enables it.
	  setButton.setEnabled(false);
	  setButton.addActionListener(this);
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 2;
    gridBagLayout.setConstraints(setButton, gridBagConstraints);

		return panel;
	}
	
	protected ITable createTable() {
		ITable tab = new ITable(16);
		ITableCell cellArray[] = { new ITableCell("Quelle", 0),
																new ITableCell("Typ", 0),
																new ITableCell("Meldung", -10) };
		tab.setHeader(new ITableLine(cellArray));
	  // Cell clicks come back to cellClicked, which passes them on.
	  tab.addTableListener(this);
	  return tab;
	}
	
	private void setCountLabels() {
		int errCount = 0, warnCount = 0, msgCount = 0, procCount = 0;

    Hashtable h = new Hashtable();
	  // This rebuilds the set of selected ids from the list rows, the same way setObjects does.
	  // Both rely on the rows following the key order of idsVis, as built in createInfoPanel.
	  Enumeration ids = idsVis.keys();
	  for (int i = 0; i < idList.getItemCount(); i++) {
	  	// ids is advanced for every row, selected or not, so it stays in step with the row index.
	  	String s = (String) ids.nextElement();
	  	if (!idList.isSelected(i)) continue;
      h.put(s, new Boolean(true));
    }
    

		Enumeration enumeration = DataBase.ERR.elements();
		while (enumeration.hasMoreElements()) {
			ErrorObject obj = (ErrorObject)enumeration.nextElement();
			
			String id = obj.getId();
			
			if (id == null) id = "";
			// Objects of unselected ids are marked invisible and are not counted.
			if (h.get(id) == null) {
				obj.setVisible(false);
				continue;
			}
		  
		  // Counts ignore the type checkboxes, and types other than 3, 2, 1 and 99 are not counted
		  // at all.
		  byte type = obj.getType();
		
			// Typen: 3 Fehler, 2 Warnung, 1 Meldung, 99 bearbeitet
			if (type == 3) {
				errCount++;
			} else if (type == 2) {
				warnCount++;
			} else if (type == 1) {
				msgCount++;
			} else if (type == 99) {
				procCount++;
			}
		}
		errCountLabel.setText(Integer.toString(errCount));
		warnCountLabel.setText(Integer.toString(warnCount));
		msgCountLabel.setText(Integer.toString(msgCount));
		procCountLabel.setText(Integer.toString(procCount));
	}
	
  /**
   * Fuellt die Tabelle mit den ErrorObjects aus DataBase.ERR, die nach
   * ausgewaehlten Quellen und Typen sichtbar sind.
   */
	public void setObjects() {
		// The selection is remembered before removeLines clears the table, so it can be restored
		// afterwards.
		Object selObject = table.getSelectedObject();
		int visIndex = -1;
		table.removeLines();
		
	  Hashtable h = new Hashtable();
	  Enumeration ids = idsVis.keys();
	  for (int i = 0; i < idList.getItemCount(); i++) {
	  	String s = (String) ids.nextElement();
	  	if (!idList.isSelected(i)) continue;
      h.put(s, new Boolean(true));
    }
    
		Enumeration enumeration = DataBase.ERR.elements();
		while (enumeration.hasMoreElements()) {
			ErrorObject obj = (ErrorObject)enumeration.nextElement();
			
			String id = obj.getId();
			if (id == null) id = "";
			// Objects of unselected ids are hidden whatever their type.
			if (h.get(id) == null) {
				obj.setVisible(false);
				continue;
			}
		  
		  byte type = obj.getType();
		
			// Typen: 3 Fehler, 2 Warnung, 1 Meldung, 99 bearbeitet
			if (type == 3) {
				obj.setVisible(errCheckbox.getState());
			} else if (type == 2) {
				obj.setVisible(warnCheckbox.getState());
			} else if (type == 1) {
				obj.setVisible(msgCheckbox.getState());
			} else if (type == 99) {
				obj.setVisible(procCheckbox.getState());
			} else {
				// Any other type is shown as soon as its id is selected.
				obj.setVisible(true);
			}
			
			if (obj.isVisible()) {
				if (selObject == obj) {
					// visIndex is the row the object gets among the visible ones, the lines added
					// so far. If the object is no longer shown, -1 is passed on.
					visIndex = table.getCount();
				}
  		  addObjectToTable(obj);
			}
		}
		
		table.select(visIndex);
		// Layout and pack run after refilling so the table and dialog resize to the new rows;
		// focus then returns to the table.
		table.doLayout();
		pack();
		table.requestFocus();
	}
	
  /**
   * F&uuml;gt ein neues Objekt in die Tabelle ein
   */
	protected void addObjectToTable(Object o) {
		if (o instanceof ErrorObject) {
			ErrorObject e = (ErrorObject) o;
			ITableCell cellArray[] = new ITableCell[3];
			cellArray[0] = new ITableCell(e.getId(),
																		-10);
			cellArray[1] = new ITableCell(e.getTypeAsString(),
																		-10);
			// Newlines become spaces so each message fits on one table line.
			cellArray[2] = new ITableCell(e.getText().replace('\n',' '),
																		-10);
			// Passing o with the cells ties the row to its ErrorObject.
			ITableLine tableLine = new ITableLine(cellArray,o);
			table.addLine(tableLine);
		}
	}
	
	/**
	 * Does nothing, so setObject has no effect on this dialog.
	 */
	protected void showObject(Object o) {
	}
	
	/**
	 * Does nothing; the table shows changes to DataBase.ERR only when setObjects runs again.
	 */
	public void dataBaseUpdated(DataBaseEvent evt) {
	}
	
	public void itemStateChanged(ItemEvent evt) {
		// Only the id selection affects the counts, since they ignore the type checkboxes. Any
		// change, in the list or a checkbox, enables Setzen.
		if (evt.getSource() == idList) {
			setCountLabels();
		}
		setButton.setEnabled(true);
	}
	
	public void actionPerformed(ActionEvent evt) {
		String command = evt.getActionCommand();
		Object obj = evt.getSource();
		
		if (command.equals(SET_COMMAND)) {
			// The table is rebuilt before the listener is told, so the listener sees the updated
			// visible flags.
			setObjects();
			if (actionListener != null && actionCommand != null) {
				actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand));
			}
			// Checkbox states become the defaults for later dialogs only once they are applied.
			isErrorVisible = errCheckbox.getState();
			isWarningVisible = warnCheckbox.getState();
			isMessageVisible = msgCheckbox.getState();
			isProcessedVisible = procCheckbox.getState();
		} else if (command.equals(ALL_COMMAND)) {
			// The scroll position is read before the selections change and restored with
			// makeVisible afterwards.
			int index = idList.getVisibleIndex();
		  for (int i = 0; i < idList.getItemCount(); i++)
		    idList.select(i);
		  idList.makeVisible(index);
			// Counts and the Setzen button are updated directly here, not through
			// itemStateChanged.
			setCountLabels();
			setButton.setEnabled(true);
		} else if (command.equals(NOT_COMMAND)) {
			int index = idList.getVisibleIndex();
		  for (int i = 0; i < idList.getItemCount(); i++)
		    idList.deselect(i);
		  idList.makeVisible(index);
			setCountLabels();
			setButton.setEnabled(true);
		} else if (command.equals(INVERT_COMMAND)) {
			int index = idList.getVisibleIndex();
		  for (int i = 0; i < idList.getItemCount(); i++)
		    if (idList.isSelected(i)) {
		      idList.deselect(i);
		    } else {
		      idList.select(i);
		    }
		  idList.makeVisible(index);
			setCountLabels();
			setButton.setEnabled(true);
		} else {
			// Other commands are handled by ObjectInfoDialog.
			super.actionPerformed(evt);
		}
	}
	
	public void cellClicked(ITableEvent evt) {
	  Object o = evt.getContent();
	  
	  // Clicks are forwarded only when an element listener is registered, with the clicked content
	  // and the original click details.
	  if (elementListener != null) {
	    elementListener.elementClicked(new ElementInfoEvent(evt.getSource(), o, evt.getID(), evt.getClickCount(), evt.getModifiers()));
	  }
	}
}
