/*
 * Lets the user choose which point attributes to use from a multi-select list of 19 labelled
 * entries, with buttons to select all, none or the inverse. The constructor takes an existing
 * choice as a vector of Punkt attribute codes and preselects the matching entries through
 * setListLayout. setOptions later turns the labels still selected back into Punkt codes in O,
 * which getSelectedAtts returns. Each label string is both the text shown and the key that links a
 * list entry to its Punkt code.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IList;
import de.nordania.awt.IOptionDialog;
import de.nordania.awt.IPanel;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

public class PunktAttChoiceDialog extends IOptionDialog
	implements ActionListener, ItemListener {

	/**
	 * Button labels, which also serve as the action commands that actionPerformed compares
	 * against.
	 */
	protected static final String SELECT_COMMAND     =   "Alle";
	protected static final String DESELECT_COMMAND   =   "Keine";
	protected static final String CHANGE_COMMAND     =   "Umkehren";
	
	
	/**
	 * Each label is shown in the list and is compared by equals in setOptions and passed to select
	 * in setListLayout, so a renamed label stays consistent across all three.
	 */
	private static final String PA = "Punktart PA";
	private static final String EB = "Ebene EB";
	private static final String VA = "Vermarkungsart VA";
	private static final String LS = "Lagestatus LS";
	private static final String LG = "Lagegenauigkeit LG";
	private static final String LZ = "Lagezuverl\u00e4ssigkeit LZ";
	private static final String HS = "H\u00f6henstatus HS";
	private static final String HG = "H\u00f6hengenauigkeit HG";
	private static final String ZL = "Zuverl\u00e4ssigkeit ZL";
	private static final String VVA = "vorgef.Vermarkung VVA";
	private static final String VVT = "Vermarkungstiefe";
	private static final String OSKA = "Objektschl\u00fcssel OSKA";
	private static final String PST = "Katasterstatus PST";
	private static final String DY = "Verschiebung DY";
	private static final String DX = "Verschiebung DX";
	private static final String A = "Fehlerellipse A";
	private static final String B = "Fehlerellipse B";
	private static final String LSP = "lok.Standardabw. LSP";
	private static final String SW = "Symbolwinkel SW";
										

	protected IList objectList;
	/**
	 * Chosen attributes as Integer Punkt codes; null stands for no selection, both on input and
	 * after setOptions.
	 */
	protected Vector O;


	public void itemStateChanged(ItemEvent e) {
		super.itemStateChanged(e);
	}


	/**
	 * Handles the three selection buttons and passes any other command to the superclass.
	 */
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if (cmd.equals(SELECT_COMMAND) == true) {
			for (int i = 0; i < objectList.getItemCount(); i++) {
				objectList.select(i);
			}
			// Changing the selection from code fires no item event in AWT lists, so an event is
			// built by hand to let listeners react; item 0 always exists because the list is
			// filled with 19 entries.
			itemStateChanged(new ItemEvent(objectList, ItemEvent.SELECTED,
							objectList.getItem(0), ItemEvent.ITEM_STATE_CHANGED));
		} else if (cmd.equals(DESELECT_COMMAND) == true) {
			for (int i = 0; i < objectList.getItemCount(); i++) {
				objectList.deselect(i);
			}
			itemStateChanged(new ItemEvent(objectList, ItemEvent.DESELECTED,
							objectList.getItem(0), ItemEvent.ITEM_STATE_CHANGED));
		} else if (cmd.equals(CHANGE_COMMAND) == true) {
			for (int i = 0; i < objectList.getItemCount(); i++) {
				if (objectList.isSelected(i) == true)
					objectList.deselect(i);
				else
					objectList.select(i);
			}
			// Inverting always reports SELECTED, whatever state entry 0 ends up in.
			itemStateChanged(new ItemEvent(objectList, ItemEvent.SELECTED,
							objectList.getItem(0), ItemEvent.ITEM_STATE_CHANGED));
		} else {
			super.actionPerformed(e);
		}
	}


	/**
	 * Creates objectList, which the other methods use, and registers this dialog as its item
	 * listener.
	 */
	protected IPanel layoutDialogPanel() {
		IPanel dialogPanel = new IPanel(new BorderLayout(5,5));
		dialogPanel.setBorder(new IBorder(1));

		// Ten visible rows; the second argument enables selecting several entries.
		dialogPanel.add("North", objectList = new IList(10, true));
		objectList.addItemListener(this);
		objectList.add(PA);
		objectList.add(EB);
		objectList.add(VA);
		objectList.add(LS);
		objectList.add(LG);
		objectList.add(LZ);
		objectList.add(HS);
		objectList.add(HG);
		objectList.add(ZL);
		objectList.add(VVA);
		objectList.add(VVT);
		objectList.add(OSKA);
		objectList.add(PST);
		objectList.add(DY);
		objectList.add(DX);
		objectList.add(A);
		objectList.add(B);
		objectList.add(LSP);
		objectList.add(SW);
		
		dialogPanel.add("South", createSelectPanel());

		return dialogPanel;
	}

	public Vector getSelectedAtts() {
		return O;
	}
	
	/**
	 * Rebuilds O from the current selection in a new vector, so the vector passed to the
	 * constructor is left unchanged. For example, selecting "Ebene EB" and "Symbolwinkel SW"
	 * yields a vector holding Punkt.EB and Punkt.SW, while an empty selection sets O to null.
	 */
	public void setOptions() {
		String[] selectedItems = objectList.getSelectedItems();
		if (selectedItems.length != 0) {
			O = new Vector();
			for (int i = 0; i < selectedItems.length; i++) {
				String item = selectedItems[i];
				// A label that matches none of the constants adds nothing.
				if (item.equals(PA))
					O.addElement(new Integer(Punkt.PA));
				else if (item.equals(EB))
					O.addElement(new Integer(Punkt.EB));
				else if (item.equals(VA))
					O.addElement(new Integer(Punkt.VA));
				else if (item.equals(LS))
					O.addElement(new Integer(Punkt.LS));
				else if (item.equals(LG))
					O.addElement(new Integer(Punkt.LG));
				else if (item.equals(LZ))
					O.addElement(new Integer(Punkt.LZ));
				else if (item.equals(HS))
					O.addElement(new Integer(Punkt.HS));
				else if (item.equals(HG))
					O.addElement(new Integer(Punkt.HG));
				else if (item.equals(ZL))
					O.addElement(new Integer(Punkt.ZL));
				else if (item.equals(VVA))
					O.addElement(new Integer(Punkt.VVA));
				else if (item.equals(VVT))
					O.addElement(new Integer(Punkt.VVT));
				else if (item.equals(OSKA))
					O.addElement(new Integer(Punkt.OSKA));
				else if (item.equals(PST))
					O.addElement(new Integer(Punkt.PST));
				else if (item.equals(DY))
					O.addElement(new Integer(Punkt.DY));
				else if (item.equals(DX))
					O.addElement(new Integer(Punkt.DX));
				else if (item.equals(A))
					O.addElement(new Integer(Punkt.A));
				else if (item.equals(B))
					O.addElement(new Integer(Punkt.B));
				else if (item.equals(LSP))
					O.addElement(new Integer(Punkt.LSP));
				else if (item.equals(SW))
					O.addElement(new Integer(Punkt.SW));
			}
		} else
			O = null;
	}
	
	/**
	 * Builds the row of Alle, Keine and Umkehren buttons, each reporting to actionPerformed.
	 */
	protected IPanel createSelectPanel() {
		IPanel selectPanel = new IPanel(new FlowLayout(FlowLayout.CENTER));
		Button allButton;
		selectPanel.add(allButton = new Button(SELECT_COMMAND));
		allButton.addActionListener(this);
		Button noneButton;
		selectPanel.add(noneButton = new Button(DESELECT_COMMAND));
		noneButton.addActionListener(this);
		Button changeButton;
		selectPanel.add(changeButton = new Button(CHANGE_COMMAND));
		changeButton.addActionListener(this);
		return selectPanel;
	}

	/**
	 * Selects the list entry for each code in O; codes with no matching case are skipped and a
	 * null O selects nothing. It uses objectList, so layoutDialogPanel must already have created
	 * the list.
	 */
	protected void setListLayout() {
		if (O != null) {
			for (int i = 0; i < O.size(); i++) {
				// Each element must be an Integer, or the cast fails.
				int j = ((Integer)O.elementAt(i)).intValue();
				switch (j) {
					case Punkt.PA : objectList.select(PA); break;
					case Punkt.EB : objectList.select(EB); break;
					case Punkt.VA : objectList.select(VA); break;
					case Punkt.LS : objectList.select(LS); break;
					case Punkt.LG : objectList.select(LG); break;
					case Punkt.LZ : objectList.select(LZ); break;
					case Punkt.HS : objectList.select(HS); break;
					case Punkt.HG : objectList.select(HG); break;
					case Punkt.ZL : objectList.select(ZL); break;
					case Punkt.VVA : objectList.select(VVA); break;
					case Punkt.VVT : objectList.select(VVT); break;
					case Punkt.OSKA : objectList.select(OSKA); break;
					case Punkt.PST : objectList.select(PST); break;
					case Punkt.DY : objectList.select(DY); break;
					case Punkt.DX : objectList.select(DX); break;
					case Punkt.A : objectList.select(A); break;
					case Punkt.B : objectList.select(B); break;
					case Punkt.LSP : objectList.select(LSP); break;
					case Punkt.SW : objectList.select(SW); break;
					default : break;
				}
			}
		}
	}
	
	/**
	 * Keeps the caller's vector as O until setOptions replaces it, then marks those attributes in
	 * the list.
	 */
	public PunktAttChoiceDialog(IFrame parent, String title, Vector atts, boolean modal) {
		super(parent, title, modal);

		O = atts;

		setListLayout();
	}

}
