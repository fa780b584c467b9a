/*
 * Opens a Swing window for browsing the loaded data. A tree on the left is built from DataBase's
 * static enumerations, grouped under fixed category nodes. A table on the right shows the Messung
 * rows of a Riss when a Riss leaf is selected. main can first read a project file through
 * KafkaReader so that the tree shows its contents. The tree is filled through DataBase's static
 * accessors, so the constructor's db argument, which main passes as null, is only stored.
 */
package de.nordania.kafplot;

import java.awt.Dimension;
import java.io.File;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import de.nordania.awt.IFrame;

public class KafEdit extends JFrame {
	private DataBase db;
	private JSplitPane splitPane;
	private JScrollPane rootPane;
	private JScrollPane dataPane;

	public KafEdit(final DataBase db) {
		super("KafEdit");
		// Closing hides the frame rather than disposing it, so the same window and tree can be
		// shown again.
		super.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		try {
			// If the system look and feel cannot be set, the exception is ignored and the default
			// one is kept.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e) {

		}
		this.db = db;
		rootPane = new JScrollPane(createTree(db));
		// An empty table fills the right pane until the first Riss is selected.
		JTable dataTableEmpty = new JTable();
		dataTableEmpty.setPreferredScrollableViewportSize(new Dimension(500, 70));
		dataTableEmpty.setFillsViewportHeight(true);
		dataPane = new JScrollPane(dataTableEmpty);
		// The tree is on the left and the data table on the right; the divider starts 150 pixels
		// from the left edge.
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, rootPane, dataPane);
        splitPane.setOneTouchExpandable(true);
        splitPane.setDividerLocation(150);
        splitPane.setPreferredSize(new Dimension(600, 800));
		setContentPane(splitPane);
		pack();
		setVisible(true);
	}

	/**
	 * Creates the frame on the event dispatch thread, as Swing requires. A project file argument
	 * is read first with KafkaReader, as KafPlot opens its project file; the reader's progress
	 * dialog needs a shown IFrame.
	 */
	public static void main(final String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (args.length > 0) {
					// A temporary shown IFrame acts as the owner of the reader's dialog and is
					// disposed once reading has run.
					IFrame frame = new IFrame("KafEdit");
					frame.setVisible(true);
					new KafkaReader(frame, "Öffnen", DataBase.getInstance(), new File(args[0])).setVisible(true);
					frame.dispose();
				}
				// The editor frame opens whether or not a file argument was given.
				new KafEdit(null);
			}
		});
	}

	/**
	 * The node order here sets the display order in the tree; "Bemerkungen",
	 * "Nummerierungsbezirke", "Identitäten" and "Umnummerierung" are added without children.
	 */
	private JTree createTree(DataBase db) {
		DefaultMutableTreeNode data = new DefaultMutableTreeNode("Daten", true);
		DefaultMutableTreeNode node;
		DefaultMutableTreeNode subNode;
		JTree tree = new JTree(data);

		// Each addObjectTree call below turns one DataBase enumeration into leaves, so a category
		// node with no data has no children.
		node = new DefaultMutableTreeNode("Punkte", true);
		addObjectTree(node, DataBase.punkte());
		data.add(node);
		DefaultMutableTreeNode rissObjects = new DefaultMutableTreeNode("Messungen", true);
		data.add(rissObjects);
		node = new DefaultMutableTreeNode("GPS", true);
		addObjectTree(node, DataBase.gpsRisse());
		rissObjects.add(node);
		node = new DefaultMutableTreeNode("Polar", true);
		addObjectTree(node, DataBase.polarRisse());
		rissObjects.add(node);
		node = new DefaultMutableTreeNode("Eigene", true);
		addObjectTree(node, DataBase.messbandRisse());
		rissObjects.add(node);
		node = new DefaultMutableTreeNode("Nachweis", true);
		addObjectTree(node, DataBase.katasterRisse());
		rissObjects.add(node);
		node = new DefaultMutableTreeNode("Einrechnung", true);
		addObjectTree(node, DataBase.einrechenRisse());
		rissObjects.add(node);
		node = new DefaultMutableTreeNode("Vorgaben", true);
		addObjectTree(node, DataBase.vorgabeRisse());
		rissObjects.add(node);

		node = new DefaultMutableTreeNode("Transformationen", true);
		addObjectTree(node, DataBase.trafoRisse());
		data.add(node);
		DefaultMutableTreeNode conditions = new DefaultMutableTreeNode("Bedingungen", true);
		data.add(conditions);
		subNode = new DefaultMutableTreeNode("Bedingungen", true);
		addObjectTree(subNode, DataBase.bedingungRisse());
		conditions.add(subNode);
		subNode = new DefaultMutableTreeNode("Homogenisierung", true);
		addObjectTree(subNode, DataBase.homogenisierungRisse());
		conditions.add(subNode);

		DefaultMutableTreeNode objects = new DefaultMutableTreeNode("Objekte", true);
		data.add(objects);
		node = new DefaultMutableTreeNode("Flurstücke", true);
		addObjectTree(node, DataBase.flurstuecke());
		objects.add(node);
		node = new DefaultMutableTreeNode("Nutzungen", true);
		addObjectTree(node, DataBase.nutzungen());
		objects.add(node);
		node = new DefaultMutableTreeNode("Boden", true);
		addObjectTree(node, DataBase.bodenObjekte());
		objects.add(node);
		node = new DefaultMutableTreeNode("Gebäude", true);
		addObjectTree(node, DataBase.gebaeude());
		objects.add(node);
		node = new DefaultMutableTreeNode("Topografie", true);
		addObjectTree(node, DataBase.topObjekte());
		objects.add(node);
		node = new DefaultMutableTreeNode("Eigentum", true);
		addObjectTree(node, DataBase.bestaende());
		objects.add(node);

		data.add(new DefaultMutableTreeNode("Bemerkungen", true));
		data.add(new DefaultMutableTreeNode("Nummerierungsbezirke", true));
		data.add(new DefaultMutableTreeNode("Identitäten", true));
		data.add(new DefaultMutableTreeNode("Umnummerierung", true));
		// Only the root and "Messungen" start expanded; the other categories stay collapsed.
		tree.expandPath(new TreePath(data.getPath()));
		tree.expandPath(new TreePath(rissObjects.getPath()));
		try {
			// A missing resource makes ImageIcon fail; the trace is printed and the default leaf
			// icon is kept.
			ImageIcon icon = new ImageIcon(getClass().getResource("tree_table.png"));
			((DefaultTreeCellRenderer)tree.getCellRenderer()).setLeafIcon(icon);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				// The user object is the element from the DataBase enumeration, or the label
				// string for a category node.
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.getPath().getLastPathComponent();
				Object o = node.getUserObject();
				System.out.println(o);
				// Only a Riss swaps the table. Selecting any other node leaves the previous table
				// in place.
				if (o instanceof Riss) {
					dataPane.setViewportView(new JTable(new RissTableModel((Riss)o)));
				}
			}
		});
		return tree;
	}

	private void addObjectTree(DefaultMutableTreeNode node, Enumeration nameEnum) {
		while (nameEnum.hasMoreElements()) {
			// Each element becomes a leaf whose label is the element's toString.
			node.add(new DefaultMutableTreeNode(nameEnum.nextElement()));
		}
	}

	/**
	 * An inner class, so each model belongs to this frame; it reads its rows straight from the
	 * Riss it wraps.
	 */
	class RissTableModel extends AbstractTableModel {
		Riss riss;

		public RissTableModel(Riss riss) {
			this.riss = riss;
		}

		@Override
		public int getColumnCount() {
			// Fixed at ten columns, matching the ten names in getColumnName.
			return 10;
		}

		@Override
		public int getRowCount() {
			// One row per element of the Riss.
			return riss.size();
		}

		@Override
		public String getColumnName(int column) {
			switch (column) {
			case 0:
				return "MA";
			case 1:
				return "PNA";
			case 2:
				return "PNE";
			case 3:
				return "m1";
			case 4:
				return "m2";
			case 5:
				return "G1";
			case 6:
				return "G2";
			case 7:
				return "G3";
			case 8:
				return "G4";
			case 9:
				return "BEM";
			default:
				return "";
			}
		}

		@Override
		public Object getValueAt(int row, int column) {
			// Each element of the Riss is cast to Messung; any other type would throw
			// ClassCastException here.
			Messung m = (Messung)riss.elementAt(row);
			MessungGewicht gew = m.getGewichte();
			switch (column) {
			case 0:
				return new Integer(m.ma);
			case 1:
				// A polar sighting after the first of a station has no start point.
				return m.ps != null ? new Long(m.ps.nr) : "";
			case 2:
				// A missing end point shows as an empty cell rather than a number.
				return m.pz != null ? new Long(m.pz.nr) : "";
			case 3:
				return new Double(m.l1);
			case 4:
				return new Double(m.l2);
			case 5:
				return new Float(gew.getG1());
			case 6:
				return new Float(gew.getG2());
			case 7:
				return new Float(gew.getG3());
			case 8:
				return new Float(gew.getG4());
			case 9:
				return m.getBemerkung();
			default:
				return "";
			}
		}

		@Override
		public Class getColumnClass(int column) {
			switch (column) {
			case 0:
				// Only column 0 is declared as Integer. The other columns are declared as String,
				// so their Long, Double and Float values are rendered with their text form.
				return new Integer(0).getClass();
			default:
				return new String().getClass();
			}
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return true;
		}

		@Override
		public void setValueAt(Object aValue, int row, int column) {
			// Only signals that the cell changed; the table then reads the value again through
			// getValueAt.
			fireTableCellUpdated(row, column);
		}

	}

}
