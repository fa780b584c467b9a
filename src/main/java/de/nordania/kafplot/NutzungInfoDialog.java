package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IPanel;
import de.nordania.awt.ITable;
import de.nordania.awt.ITableCell;
import de.nordania.awt.ITableLine;
import de.nordania.awt.event.ElementInfoEvent;
import de.nordania.awt.event.ITableEvent;
import de.nordania.awt.event.ITableListener;
import de.nordania.kafplot.event.DataBaseEvent;
import de.nordania.kafplot.event.DataBaseListener;
import de.nordania.kataster.model.Alkis;

import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

/**
 * Diese Klasse realisiert einen Dialog zum Anzeigen von Informationen 
 * ueber selektierte Nutzungsobjekte.
 * Darstellbar sind Nutzung Objekte.
 * <p>
 * Der Dialog zeigt ueber einen Hilfsdialog die zum Nutzungsobjekt gehoerige 
 * Nutzungsart an.
 *
 */
public class NutzungInfoDialog extends ObjectInfoDialog 
       				  implements ActionListener, 
					             ITableListener, 
				                 DataBaseListener {

  /****************************************************************************/
  /* Konstanten */
 	
  /** 
   * Kommando des Arten Buttons.
   */
  private static final String ART_COMMAND = "_Art";


  /****************************************************************************/
  /* AWT Elemente */

  /**
   * Labels zur Anzeige des Nutzungskennzeichens.
   */
  private Label idLabel;

  /**
   * Labels zur Anzeige des Oska der Nutzung.
   */
  private Label oskaLabel;
  /**
   * Shows the object name that Alkis gives for the Oska code.
   */
  private Label oskaNameLabel;

  /**
   * Label zur Anzeige der Art der Nutzung.
   */
  private Label artLabel;
  /**
   * Shows the full hierarchical name of the Nutzungsart, or stays empty when the catalogue lacks
   * the code.
   */
  private Label artNameLabel;
  /**
   * Opens the Nutzungsart of the current object through the elementListener.
   */
  private Button artButton;


  /****************************************************************************/
  /* Konstruktoren */

  /**
   * Konstruktor.
   * Initialisiert den Dialog und setzt das Objekt auf null.
   *
   * @param parent das Default Frame.
   * @param title Bezeichnung des Dialogs.
   */
  public NutzungInfoDialog(IFrame parent, String title) {
  	// With a null object the dialog starts empty until setObject or setObjects is called.
  	this(parent, title, null);
  }  	  
  
  /**
   * Konstruktor.
   * Initialisiert den Dialog.
   *
   * @param parent das Default Frame.
   * @param title Bezeichnung des Dialogs.
   * @param object das Objekt.
   */
  public NutzungInfoDialog(IFrame parent, String title, Nutzung object) {

    // Erzeuge den Dialog
    super(parent, title, object);
  }
  
  
  
  /****************************************************************************/
  /* Erzeugen des Dialogs */
  
  protected Panel createInfoPanel() {
  
  	GridBagLayout gbl	    	= new GridBagLayout(); 
    GridBagConstraints gbc	   	= new GridBagConstraints();   
    gbc.fill = GridBagConstraints.HORIZONTAL;
  	gbc.anchor = GridBagConstraints.WEST;   
    IPanel panel = new IPanel(gbl);
    panel.setBorder(new IBorder(0));

    Label l = null;

    panel.add(l = new Label("Kennzeichen: ", Label.LEFT));
    // Column 0 is reserved for the art button in row 2, so the text labels start at column 1.
    gbc.gridx = 1; gbc.gridy = 0; gbc.weightx = 0;
    gbl.setConstraints(l, gbc);

    panel.add(idLabel = new Label("", Label.LEFT));
    // The id spans columns 2 and 3 because row 0 has no separate name label; gridwidth is reset
    // right after.
    gbc.gridx = 2; gbc.gridy = 0; gbc.weightx = 0; gbc.gridwidth = 2;
    gbl.setConstraints(idLabel, gbc);
    gbc.gridwidth = 1;

    panel.add(l = new Label("Oska: ", Label.LEFT));
    gbc.gridx = 1; gbc.gridy = 1; gbc.weightx = 0;
    gbl.setConstraints(l, gbc);
    
    panel.add(oskaLabel = new Label("", Label.LEFT));
    gbc.gridx = 2; gbc.gridy = 1; gbc.weightx = 0;
    gbl.setConstraints(oskaLabel, gbc);

    panel.add(oskaNameLabel = new Label("", Label.LEFT));
    // Only the name columns get weightx 1, so extra width goes to them and not to the codes.
    gbc.gridx = 3; gbc.gridy = 1; gbc.weightx = 1;
    gbl.setConstraints(oskaNameLabel, gbc);

    panel.add(artButton = new Button("..."));
    artButton.setActionCommand(ART_COMMAND);
    artButton.addActionListener(this);
    gbc.gridx = 0; gbc.gridy = 2; gbc.weightx = 0;
    gbl.setConstraints(artButton, gbc);
    
    panel.add(l = new Label("Nutzung: ", Label.LEFT));
    gbc.gridx = 1; gbc.gridy = 2; gbc.weightx = 0;
    gbl.setConstraints(l, gbc);
    
    panel.add(artLabel = new Label("", Label.LEFT));
    gbc.gridx = 2; gbc.gridy = 2; gbc.weightx = 0;
    gbl.setConstraints(artLabel, gbc);

    panel.add(artNameLabel = new Label("", Label.LEFT));
    gbc.gridx = 3; gbc.gridy = 2; gbc.weightx = 1;
    gbl.setConstraints(artNameLabel, gbc);

  	return panel;
  }


  /**
   * Erzeugt die Tabelle fuer die Nutzungen.
   *
   * @return TabellenObjekt.
   */
  protected ITable createTable() {
  	int cols = 6;
    ITable tab = new ITable(cols);
    ITableCell[] headerCells = new ITableCell[cols];
    headerCells[0] = new ITableCell("Art", 0);
    headerCells[1] = new ITableCell("Bereich", 0);
    headerCells[2] = new ITableCell("Gruppe", 0);
    headerCells[3] = new ITableCell("Nutzungsart", 0);
    headerCells[4] = new ITableCell("1. Untergliederung", 0);
    headerCells[5] = new ITableCell("2. Untergliederung", 0);
    tab.setHeader(new ITableLine(headerCells));
    tab.addTableListener(this);
    return tab;
  }
  
  
  /**
   * Setzt eine Nutzung und fuellt die Tabelle.
   *
   * @param nutzung die Nutzung, die angezeigt werden soll. 
   */
  public void setObject(Object nutzung) {
  	super.setObject(nutzung);
  	// Throws ClassCastException for any object other than a Nutzung or null.
  	Nutzung nu = (Nutzung)nutzung; 

    // Trage die Daten in die Tabelle ein
    table.removeLines();
    // With null the table stays empty but is still laid out and focused.
    if (nu != null) {
      addObjectToTable(nu);
    } 
    table.doLayout();
    table.requestFocus();
  } 


  /**
   * Setzt Nutzungen und fuellt die Tabelle.
   *
   * @param nutzungen die Nutzungen, die angezeigt werden sollen. 
   */
  public void setObjects(Enumeration nutzungen) {

    // Trage die Daten in die Tabelle ein
    this.table.removeLines();
    while (nutzungen.hasMoreElements()) {
      Nutzung nu = (Nutzung)nutzungen.nextElement();
      addObjectToTable(nu);
    } 
    // Selects the first line even when the enumeration was empty.
    this.table.select(0);
    table.doLayout();
    table.requestFocus();
  }  

  
  /**
   * Setzt das anzuzeigende Objekt.
   *
   * @param object das anzuzeigende Objekt.
   */
  protected void showObject(Object object) {
    // Object not a Nutzung: idLabel is not cleared and keeps its old text.
    if (object != null && object instanceof Nutzung) {
      Nutzung nutzung = (Nutzung)object;
      
      idLabel.setText(nutzung.getName());

      oskaLabel.setText(Integer.toString(nutzung.getOska()));
      oskaNameLabel.setText(Alkis.getObjectName(nutzung.getOska()));

      artLabel.setText(Integer.toString(nutzung.getArt()));
      // An art code missing from the catalogue leaves the name label empty.
      NutzungsArt art = NutzungsArt.getNutzungsArt(nutzung.getArt());
      if (art != null) {
        artNameLabel.setText(art.createFullName());
      } else {
        artNameLabel.setText("");
      }
    } else {
      oskaLabel.setText("");
      oskaNameLabel.setText("");
      artLabel.setText("");
      artNameLabel.setText("");
    }
  }
  
	    
  /**
   * Fuegt eine Nutzung in eine Tabellenzeile ein.
   *
   * @param nutzung das in die Tabelle einzutragende Objekt.
   */
  private void addObjectToTable(Nutzung nutzung) {
    ITableCell[] cells = new ITableCell[6];

    int flZahl = 0;
    String klasse	= "";
    String gruppe	= ""; 
    String nutzArt	= ""; 
    String unterNutzArt1 = "";
    String unterNutzArt2 = "";
	
	// This null check only guards the lookups; cells[0] below still dereferences nutzung, so
	// callers must not pass null.
	if (nutzung != null) {
  		flZahl = nutzung.getArt();
		NutzungsArt obj = null;
  		
		// Each level is looked up separately; a level absent from the catalogue leaves its column
		// empty.
		obj = NutzungsArt.getKlasse(flZahl);
    	if (obj != null) { 
   	      klasse = obj.getBezeichnung();
        }
		
  		obj = NutzungsArt.getGruppe(flZahl);
    	if (obj != null) { 
  	      gruppe = obj.getBezeichnung();
        }
  		
  		obj = NutzungsArt.getNutzung(flZahl);
    	if (obj != null) { 
   	      nutzArt = obj.getBezeichnung();
        }
  		
  		obj = NutzungsArt.getUnterNutzung1(flZahl);
    	if (obj != null) { 
   	      unterNutzArt1 = obj.getBezeichnung();
        }
  		
  		obj = NutzungsArt.getUnterNutzung2(flZahl);
    	if (obj != null) { 
   	      unterNutzArt2 = obj.getBezeichnung();
        }	  	
  		
    }

	cells[0] = new ITableCell(Integer.toString(nutzung.getArt()), 0);
    cells[1] = new ITableCell(klasse, 0);
    cells[2] = new ITableCell(gruppe, 0);
    cells[3] = new ITableCell(nutzArt, 0);
    cells[4] = new ITableCell(unterNutzArt1, 0);
    cells[5] = new ITableCell(unterNutzArt2, 0);
    this.table.addLine(new ITableLine(cells, nutzung));
  }
  
  
/****************************************************************************/
/* Listener Methoden */

  /**
   * Uebergebene DatenBank Objekte wurden veraendert.
   */
  public void dataBaseUpdated(DataBaseEvent dbe) {
  }
  
  
  /**
  * Methode zur Bearbeitung der Klicks in die Tabelle.
  * 
  * @param evt Tabellenereignis.
  */
  public void cellClicked(ITableEvent evt) {
    Nutzung obj = (Nutzung)evt.getContent();
    // Stores the clicked line as the current object so the art button acts on it.
    object = obj;
    showObject(obj);
    // A double click fires the dialog action unless it hit column 0 or 1 while an elementListener
    // is set.
    if (evt.getClickCount() > 1 && 
       ((evt.getCol() != 0) || elementListener == null) && 	
       ((evt.getCol() != 1) || elementListener == null) && 	
        actionListener != null && actionCommand != null)
      actionListener.actionPerformed(new ActionEvent(this,
                                     ActionEvent.ACTION_PERFORMED,actionCommand));
  }
  
 
  /**
   * Methode zur Bearbeitung der Events der Buttons des Dialogs.
   * 
   * @param ae Aktionsereignis.
   */
  public void actionPerformed(ActionEvent ae) { 
    String com = ae.getActionCommand();
   
   if (com.equals(ART_COMMAND)) {
    if (object != null && object instanceof Nutzung && elementListener != null) {
      Nutzung nutzung = (Nutzung)object;
        // Sent only when an elementListener is set; the event carries click count 2 and the
        // Nutzungsart, which may be null.
        elementListener.elementClicked(new ElementInfoEvent(ae.getSource(), 
        	NutzungsArt.getNutzungsArt(nutzung.getArt()), 
         		ae.getID(), 2, ae.getModifiers()));
      }
    } else {
      super.actionPerformed(ae);
    }
  }

}
