/*
 * Provides a non-modal search dialog over the cadastre data in DataBase, with one card each for
 * parcels, buildings, topography and owners. Each card holds filter choices, which are filled at
 * construction by scanning the data, plus free-text fields. The Search button or Enter in a text
 * field runs doStandardAction. It joins the visible card's inputs into one string and, if that
 * string changed, rebuilds searchResult by scanning DataBase. If the string is unchanged, it steps
 * to the next hit instead. Each hit is announced to registered ActionListeners with actionCommand,
 * and those listeners then read getResult(); the List button sends a "_list_" command that
 * getObjects serves.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IPanel;
import de.nordania.text.IFormat;
import de.nordania.util.IntegerComparator;
import de.nordania.util.SortableVector;
import de.nordania.util.StringComparator;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Suchdialog für Kataster-Objekte.
 *
 */
public class SearchObjectDialog extends de.nordania.awt.IDialog
                                implements java.awt.event.ActionListener,
                                           java.awt.event.ItemListener,
                                           java.awt.event.FocusListener,
                                           ObjectListSource {

  /**
   * Button labels that also act as action commands, since an AWT Button without an explicit
   * command reports its label; actionPerformed compares against these.
   */
  private final static String SEARCH_COMMAND = "Suchen";
  private final static String LIST_COMMAND = "Liste";
  
  private final static String LIST_FLST = "Flurst\u00fccksliste";
  /**
   * Each SEARCH_ constant is the key of one card in cardPanel; comparing it with getVisibleCard()
   * decides which inputs are read and which search runs.
   */
  private final static String SEARCH_FLST = "Flurst\u00fcck";
  private final static String LIST_GEB = "Geb\u00e4udeliste";
  private final static String SEARCH_GEB = "Geb\u00e4ude";
  private final static String LIST_TOP = "Topographieliste";
  private final static String SEARCH_TOP = "Topographie";
  private final static String LIST_BUCH = "Eigent\u00fcmerliste";
  private final static String SEARCH_BUCH = "Eigent\u00fcmer";
  
  /**
   * Blank first entries of the choices; trimmed they become empty, which every parser here treats
   * as "no filter" and leaves the filter value at -1 or null.
   */
  private final static String VOID_GEM = "           ";
  private final static String VOID_FLUR = "     ";
  
  private TextField inTextField;
  
  /**
   * The List button of each card, i.e. component 0 of its button panel; it is enabled only while
   * the last search on that card found at least one object.
   */
  private Button flstButton;
  private Button gebButton;
  private Button topButton;
  private Button buchButton;
  
  /**
   * Shows the current hit as "class: name (k von n)" or an error or empty-result message.
   */
  private de.nordania.awt.IInfoPanel ergPanel;
  
  /**
   * AWTEventMulticaster chain of listeners; it is null while none is registered.
   */
  private java.awt.event.ActionListener actionListener;
  /**
   * Command sent to the listeners on every hit; while it is null, doStandardAction sends nothing.
   */
  private String actionCommand;
  
  /**
   * Joined input string of the last search; equality with the next one makes doStandardAction
   * cycle through hits instead of searching again, and setting it to null forces a fresh search.
   */
  private String searchString;
  
  private Choice gmkChoice,flurChoice;
  private TextField nummerTextField;
  private TextField flstTextField;
  
  private Choice gmdChoice,strChoice;
  private TextField hsnrTextField;
  private TextField gebTextField;
  
  private TextField topTextField;
  
  private Choice bzkChoice,blattChoice;
  private TextField nameTextField;
  private TextField buchTextField;
  
  private de.nordania.awt.ICardPanel cardPanel = null;
  
  /**
   * Matched GObjects in scan order; searchResultIndex points into it.
   */
  private Vector searchResult = new Vector();
  /**
   * Owner search only: the Name entries whose text matched the name field, served by getObjects
   * while the owner card is visible.
   */
  private Vector searchNames = new Vector();
  
  /**
   * Current position in searchResult; -1 means the last search was rejected or not run, and
   * getResult then returns null.
   */
  private int searchResultIndex = -1;
  
  /**
   * Kontrukor.
   *
   */
  public SearchObjectDialog(IFrame parent,String title) {
    // The false argument makes the dialog non-modal, so the caller keeps running while the user
    // searches.
    super(parent,title,false);
    
    setResizable(false);
    
    setLayout(new BorderLayout());
    
    // Each create method also fills its own choices from DataBase, so DataBase must be loaded
    // before this dialog is built.
    cardPanel = new de.nordania.awt.ICardPanel();
    cardPanel.addCard(SEARCH_FLST,createFlstPanel());
    cardPanel.addCard(SEARCH_GEB,createGebPanel());
    cardPanel.addCard(SEARCH_TOP,createTopPanel());
    cardPanel.addCard(SEARCH_BUCH,createBuchPanel());
    
    // Item events from the card panel reach itemStateChanged; for any source other than gmkChoice
    // or gmdChoice, that method only clears the current result.
    cardPanel.addItemListener(this);
    add("North",cardPanel);
    
    ergPanel = new de.nordania.awt.IInfoPanel();
    // The dialog listens to its own focus and that of the result panel, but both focus methods are
    // empty.
    ergPanel.addFocusListener(this);
    add("South",ergPanel);
    
    pack();
    
    setLocationOfParent(parent,11);
    
    addFocusListener(this);
    
  } // Konstruktor
  
  /**
   * Builds the parcel card: label/choice pairs for district and Flur in columns 0 and 1 of rows
   * 0–1, number and content fields across both columns in rows 2–5, and the button panel in column
   * 3 over all six rows. GridBagLayout.setConstraints stores a copy, so the one constraints object
   * can be changed between components.
   */
  private IPanel createFlstPanel() {
    java.awt.GridBagLayout layout = new java.awt.GridBagLayout();
    java.awt.GridBagConstraints constraints = new java.awt.GridBagConstraints();
    Label label;
    
    constraints.insets = new Insets(1,1,1,1);
    constraints.ipadx = 1;
    constraints.ipady = 1;
    constraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 1.0;
    constraints.fill = constraints.HORIZONTAL;
    
    IPanel iPanel = new IPanel(layout);
    iPanel.setBorder(new IBorder(1));
    
    iPanel.add(label = new Label("Gemarkung: "));
    constraints.gridx = 0;
    constraints.gridy = 0;
    layout.setConstraints(label,constraints);
    
    iPanel.add(gmkChoice = new Choice());
    gmkChoice.addItemListener(this);
    constraints.gridx = 0;
    constraints.gridy = 1;
    layout.setConstraints(gmkChoice,constraints);
    
    iPanel.add(label = new Label("Flur: "));
    constraints.gridx = 1;
    constraints.gridy = 0;
    layout.setConstraints(label,constraints);
    
    iPanel.add(flurChoice = new Choice());
    flurChoice.addItemListener(this);
    constraints.gridx = 1;
    constraints.gridy = 1;
    layout.setConstraints(flurChoice,constraints);
    
    // From here on, labels and fields span both choice columns.
    constraints.gridwidth = 2;
    iPanel.add(label = new Label("Flurst\u00fcck: "));
    constraints.gridx = 0;
    constraints.gridy = 2;
    layout.setConstraints(label,constraints);
    
    iPanel.add(nummerTextField = new TextField(10));
    nummerTextField.addActionListener(this);
    constraints.gridx = 0;
    constraints.gridy = 3;
    layout.setConstraints(nummerTextField,constraints);
    
    iPanel.add(label = new Label("Inhalt: "));
    constraints.gridx = 0;
    constraints.gridy = 4;
    layout.setConstraints(label,constraints);
    
    iPanel.add(flstTextField = new TextField(10));
    flstTextField.addActionListener(this);
    constraints.gridx = 0;
    constraints.gridy = 5;
    layout.setConstraints(flstTextField,constraints);
    
  // -- Button Komponenten --
    constraints.gridwidth = 1;
    // The button panel keeps its preferred size instead of stretching like the fields.
    constraints.weightx = 0.0;
    constraints.insets = new Insets(1,10,1,10);
    constraints.fill = java.awt.GridBagConstraints.NONE;
    
    Panel buttons = createButtonPanel();
    iPanel.add(buttons);
    
    constraints.gridx = 3;
    constraints.gridy = 0;
    constraints.gridheight = 6;
    constraints.anchor = java.awt.GridBagConstraints.SOUTHEAST;
    layout.setConstraints(buttons,constraints);
    
  // -- internes Referenzieren der Such-Button Komponenten --
    flstButton = (Button) buttons.getComponent(0);
    
    // Must run after both choices exist; -1 fills the district and Flur lists with every value
    // found.
    fillFlstChoices(-1);
    
    return iPanel;
  }
  
  /**
   * Builds the building card with the same grid as the parcel card: municipality and street
   * choices, then house number and content fields, with the buttons on the right.
   */
  private IPanel createGebPanel() {
    java.awt.GridBagLayout layout = new java.awt.GridBagLayout();
    java.awt.GridBagConstraints constraints = new java.awt.GridBagConstraints();
    Label label;
    
    constraints.insets = new Insets(1,1,1,1);
    constraints.ipadx = 1;
    constraints.ipady = 1;
    constraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 1.0;
    constraints.fill = constraints.HORIZONTAL;
    
    IPanel iPanel = new IPanel(layout);
    iPanel.setBorder(new IBorder(1));
    
    iPanel.add(label = new Label("Gemeinde: "));
    constraints.gridx = 0;
    constraints.gridy = 0;
    layout.setConstraints(label,constraints);
    
    iPanel.add(gmdChoice = new Choice());
    gmdChoice.addItemListener(this);
    constraints.gridx = 0;
    constraints.gridy = 1;
    layout.setConstraints(gmdChoice,constraints);
    
    iPanel.add(label = new Label("Stra\u00dfe: "));
    constraints.gridx = 1;
    constraints.gridy = 0;
    layout.setConstraints(label,constraints);
    
    iPanel.add(strChoice = new Choice());
    strChoice.addItemListener(this);
    constraints.gridx = 1;
    constraints.gridy = 1;
    layout.setConstraints(strChoice,constraints);
    
    constraints.gridwidth = 2;
    iPanel.add(label = new Label("Hausnummer: "));
    constraints.gridx = 0;
    constraints.gridy = 2;
    layout.setConstraints(label,constraints);
    
    iPanel.add(hsnrTextField = new TextField(10));
    hsnrTextField.addActionListener(this);
    constraints.gridx = 0;
    constraints.gridy = 3;
    layout.setConstraints(hsnrTextField,constraints);
    
    iPanel.add(label = new Label("Inhalt: "));
    constraints.gridx = 0;
    constraints.gridy = 4;
    layout.setConstraints(label,constraints);
    
    iPanel.add(gebTextField = new TextField(10));
    gebTextField.addActionListener(this);
    constraints.gridx = 0;
    constraints.gridy = 5;
    layout.setConstraints(gebTextField,constraints);
    
  // -- Button Komponenten --
    constraints.gridwidth = 1;
    constraints.weightx = 0.0;
    constraints.insets = new Insets(1,10,1,9);
    constraints.fill = java.awt.GridBagConstraints.NONE;
    
    Panel buttons = createButtonPanel();
    iPanel.add(buttons);
    
    constraints.gridx = 3;
    constraints.gridy = 0;
    constraints.gridheight = 6;
    constraints.anchor = java.awt.GridBagConstraints.SOUTHEAST;
    layout.setConstraints(buttons,constraints);
    
    gebButton = (Button) buttons.getComponent(0);
    
    // Fills the municipality and street lists with all values; the choices must already exist.
    fillGebChoices(-1);
    
    return iPanel;
  }
  
  /**
   * Builds the topography card, which has only a content field. An empty panel with weighty 1.0 in
   * row 0 absorbs the spare height, so the field sits at the bottom next to the buttons.
   */
  private IPanel createTopPanel() {
    java.awt.GridBagLayout layout = new java.awt.GridBagLayout();
    java.awt.GridBagConstraints constraints = new java.awt.GridBagConstraints();
    Label label;
    
    constraints.insets = new Insets(1,1,1,1);
    constraints.ipadx = 1;
    constraints.ipady = 1;
    constraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 1.0;
    constraints.fill = constraints.HORIZONTAL;
    
    IPanel iPanel = new IPanel(layout);
    iPanel.setBorder(new IBorder(1));
    
    Panel pPanel;
    
    constraints.weighty = 1.0;
    constraints.fill = java.awt.GridBagConstraints.VERTICAL;
    iPanel.add(pPanel = new Panel());
    constraints.gridx = 0;
    constraints.gridy = 0;
    layout.setConstraints(pPanel,constraints);
    
    constraints.weighty = 0.0;
    constraints.weightx = 1.0;
    constraints.gridheight = 1;
    constraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    
    iPanel.add(label = new Label("Inhalt: "));
    constraints.gridx = 0;
    constraints.gridy = 4;
    layout.setConstraints(label,constraints);
    
    // The larger bottom inset lifts the field and the buttons off the card's lower border.
    constraints.insets = new Insets(1,1,12,1);
    
    iPanel.add(topTextField = new TextField(10));
    topTextField.addActionListener(this);
    constraints.gridx = 0;
    constraints.gridy = 5;
    layout.setConstraints(topTextField,constraints);
    
  // -- Button Komponenten --
    constraints.weightx = 0.0;
    constraints.insets = new Insets(1,10,12,10);
    constraints.fill = java.awt.GridBagConstraints.NONE;
    
    Panel buttons = createButtonPanel();
    iPanel.add(buttons);
    
    constraints.gridx = 1;
    constraints.gridy = 0;
    constraints.gridheight = 6;
    constraints.anchor = java.awt.GridBagConstraints.SOUTHEAST;
    layout.setConstraints(buttons,constraints);
    
    topButton = (Button) buttons.getComponent(0);
    
    return iPanel;
  }
  
  /**
   * Builds the owner card: land-register district and sheet choices, then name and content fields,
   * with the buttons on the right.
   */
  private IPanel createBuchPanel() {
    java.awt.GridBagLayout layout = new java.awt.GridBagLayout();
    java.awt.GridBagConstraints constraints = new java.awt.GridBagConstraints();
    Label label;
    
    constraints.insets = new Insets(1,1,1,1);
    constraints.ipadx = 1;
    constraints.ipady = 1;
    constraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 1.0;
    constraints.fill = constraints.HORIZONTAL;
    
    IPanel iPanel = new IPanel(layout);
    iPanel.setBorder(new IBorder(1));
    
    iPanel.add(label = new Label("Grundbuchbezirk: "));
    constraints.gridx = 0;
    constraints.gridy = 0;
    layout.setConstraints(label,constraints);
    
    iPanel.add(bzkChoice = new Choice());
    bzkChoice.addItemListener(this);
    constraints.gridx = 0;
    constraints.gridy = 1;
    layout.setConstraints(bzkChoice,constraints);
    
    iPanel.add(label = new Label("Grundbuchblatt: "));
    constraints.gridx = 1;
    constraints.gridy = 0;
    layout.setConstraints(label,constraints);
    
    iPanel.add(blattChoice = new Choice());
    blattChoice.addItemListener(this);
    constraints.gridx = 1;
    constraints.gridy = 1;
    layout.setConstraints(blattChoice,constraints);
    
    constraints.gridwidth = 2;
    iPanel.add(label = new Label("Name: "));
    constraints.gridx = 0;
    constraints.gridy = 2;
    layout.setConstraints(label,constraints);
    
    iPanel.add(nameTextField = new TextField(10));
    nameTextField.addActionListener(this);
    constraints.gridx = 0;
    constraints.gridy = 3;
    layout.setConstraints(nameTextField,constraints);
    
    iPanel.add(label = new Label("Inhalt: "));
    constraints.gridx = 0;
    constraints.gridy = 4;
    layout.setConstraints(label,constraints);
    
    iPanel.add(buchTextField = new TextField(10));
    buchTextField.addActionListener(this);
    constraints.gridx = 0;
    constraints.gridy = 5;
    layout.setConstraints(buchTextField,constraints);
    
  // -- Button Komponenten --
    constraints.gridwidth = 1;
    constraints.weightx = 0.0;
    constraints.insets = new Insets(1,10,1,10);
    constraints.fill = java.awt.GridBagConstraints.NONE;
    
    Panel buttons = createButtonPanel();
    iPanel.add(buttons);
    
    constraints.gridx = 3;
    constraints.gridy = 0;
    constraints.gridheight = 6;
    constraints.anchor = java.awt.GridBagConstraints.SOUTHEAST;
    layout.setConstraints(buttons,constraints);
    
    buchButton = (Button) buttons.getComponent(0);
    
    // Fills the district and sheet lists from every booking of every parcel.
    fillBuchChoices(-1);
    
    return iPanel;
  }
  
  /**
   * Two-row panel with the List button first, disabled until a search on this card finds
   * something, and the Search button second; both report to this dialog.
   */
  private Panel createButtonPanel() {
  // -- Button Komponenten --
    Panel buttons = new Panel(new GridLayout(2,0,2,2));
    
    Button button;
    
    buttons.add(button = new Button(LIST_COMMAND));
    button.addActionListener(this);
    button.setEnabled(false);
    
    buttons.add(button = new Button(SEARCH_COMMAND));
    button.addActionListener(this);
    
    return buttons;
  }
  
  /**
   * Rebuilds the parcel choices by scanning DataBase.FLST. With coGemk <= 0, it collects every
   * district name, or the number where Gemarkung.getGemarkung finds none, and every Flur. With a
   * positive coGemk, it collects only the Flur values of parcels in that district and leaves
   * gmkChoice as it is. The Hashtables (key = value) remove duplicates, while the last-value
   * checks only skip runs of equal values in a row.
   */
  private void fillFlstChoices(int coGemk) {
    Gemarkung gemk;
    String gemkName;
    int gemkNr;
    int lastGemkNr = 0;
    Hashtable gemkLeer = new Hashtable();
    
    Flurstueck flst;
    int flurNr,lastFlurNr = 0;
    Hashtable flurLeer = new Hashtable();
    
    Enumeration enumer = DataBase.FLST.elements();
    while (enumer.hasMoreElements()) {
      flst = (Flurstueck) enumer.nextElement();
      
      gemkNr = flst.getGemarkung();
      
      if (coGemk <= 0) {
        if (gemkNr != lastGemkNr) {
          
          // Negative district numbers are never listed, and because lastGemkNr starts at 0, a
          // leading run of parcels with district 0 is skipped too.
          if (gemkNr > -1) {
            gemk = Gemarkung.getGemarkung(gemkNr);
            if (gemk != null) {
              gemkLeer.put(gemk.getName(),gemk.getName());
            }
            else {
              gemkLeer.put(Integer.toString(gemkNr),Integer.toString(gemkNr));
            }
            lastGemkNr = gemkNr;
          }
          
        }
      }
      
      // The district list is built from all parcels, but Flur values come only from parcels in the
      // chosen district.
      if (coGemk > 0 && coGemk != gemkNr) {
        continue;
      }
      
      flurNr = flst.getFlur();
      
      if (flurNr != lastFlurNr) {
        if (flurNr > -1) {
          // The IFormat.i03 text is what the choice shows; createFlstSearchResult later turns it
          // back into a number with Integer.parseInt.
          flurLeer.put(IFormat.i03.format(flurNr),IFormat.i03.format(flurNr));
          lastFlurNr = flurNr;
        }
      }
      
    }
    
    // gmkChoice is rebuilt only on a full fill; removeAll would otherwise drop the district the
    // user just picked.
    if (coGemk <= 0) {
      gmkChoice.removeAll();
      gmkChoice.addItem(VOID_GEM);
      
      // Entries are added in the order the StringComparator gives, after the blank no-filter
      // entry.
      enumer = (new SortableVector(gemkLeer,new StringComparator())).elements();
      while (enumer.hasMoreElements()) {
        gemkName = enumer.nextElement().toString();
        gmkChoice.addItem(gemkName);
      }
    }
    
    // The Flur list is always rebuilt, so after a district change it holds only that district's
    // Flur values and the selection returns to blank.
    flurChoice.removeAll();
    flurChoice.addItem(VOID_FLUR);
    
    enumer = (new SortableVector(flurLeer,new StringComparator())).elements();
    while (enumer.hasMoreElements()) {
      flurChoice.addItem(enumer.nextElement().toString());
    }
    
  }
  
  /**
   * Same scheme as fillFlstChoices, applied to buildings: only buildings with a Leitzeichen count,
   * municipalities and streets must be greater than 0, and with coGemd > 0 only streets of that
   * municipality are listed.
   */
  private void fillGebChoices(int coGemd) {
    Gemeinde gemd;
    String gemdName;
    int gemdNr;
    int lastGemdNr = 0;
    Hashtable gemdLeer = new Hashtable();
    
    int strasNr,lastStrasNr = 0;
    Hashtable strasLeer = new Hashtable();
    
    Gebaeude geb;
    GebaeudeKennzeichen leitz;
    
    Enumeration enumer = DataBase.GEB.elements();
    while (enumer.hasMoreElements()) {
      geb = (Gebaeude) enumer.nextElement();
      if (!geb.hasLeitzeichen()) {
        continue;
      }
      leitz = geb.getLeitzeichen();
      
      gemdNr = leitz.getGemeinde();
      
      if (coGemd <= 0) {
        if (gemdNr != lastGemdNr) {
          if (gemdNr > 0) {
            gemd = Gemeinde.getGemeinde(gemdNr);
            if (gemd != null) {
              gemdLeer.put(gemd.getName(),gemd.getName());
            }
            else {
              gemdLeer.put(Integer.toString(gemdNr),Integer.toString(gemdNr));
            }
            lastGemdNr = gemdNr;
          }
        }
      }
      
      if (coGemd > 0 && coGemd != gemdNr) {
        continue;
      }
      
      strasNr = leitz.getStrasse();
      
      if (strasNr != lastStrasNr) {
        if (strasNr > 0) {
          // Streets are keyed by getStrasseAsString. createGebSearchResult applies a street filter
          // only if that text parses as an integer; any other text leaves the street unfiltered.
          strasLeer.put(leitz.getStrasseAsString(),leitz.getStrasseAsString());
          lastStrasNr = strasNr;
        }
      }
      
    }
    
    if (coGemd <= 0) {
      gmdChoice.removeAll();
      gmdChoice.addItem(VOID_GEM);
      
      enumer = (new SortableVector(gemdLeer,new StringComparator())).elements();
      while (enumer.hasMoreElements()) {
        gemdName = enumer.nextElement().toString();
        
        gmdChoice.addItem(gemdName);
      }
    }
    
    strChoice.removeAll();
    strChoice.addItem(VOID_GEM);
    
    enumer = (new SortableVector(strasLeer,new StringComparator())).elements();
    while (enumer.hasMoreElements()) {
      strChoice.addItem(enumer.nextElement().toString());
    }
    
  }
  
  /**
   * Walks every booking of every parcel and splits its sheet name with Grundbuchblatt.getBezirk
   * and getBlatt. Districts > 0 are gathered only when coBz <= 0. Sheets are gathered for every
   * district, or only for the district coBz when coBz is positive, and empty sheet names are
   * skipped.
   */
  private void fillBuchChoices(int coBz) {
    int bezirk;
    int lastBezirk = 0;
    Hashtable bzkLeer = new Hashtable();
    
    String blatt;
    String lastBlatt = null;
    Hashtable blattLeer = new Hashtable();
    
    Flurstueck flst;
    Enumeration flstEnum = DataBase.FLST.elements();
    while (flstEnum.hasMoreElements()) {
      flst = (Flurstueck) flstEnum.nextElement();
      
      Buchungsstelle buch;
      Enumeration buchungen = flst.buchungen();
      while (buchungen.hasMoreElements()) {
        buch = (Buchungsstelle) buchungen.nextElement();
        
        String cbuch = buch.getGrundbuchblattName();
        bezirk = Grundbuchblatt.getBezirk(cbuch);
        
        if (coBz <= 0 && bezirk != lastBezirk && bezirk > 0) {
        // nur beim 1. Aufruf ...
          Integer intBz = new Integer(bezirk);
          // Districts are stored as Integer so that IntegerComparator below orders them by number
          // rather than by text.
          bzkLeer.put(intBz,intBz);
          lastBezirk = bezirk;
        }
        
        if (coBz > 0 && coBz != bezirk) {
          continue;
        }
        
        blatt = Grundbuchblatt.getBlatt(cbuch);
        if (blatt != null) {
          if (blatt.length() > 0 && !blatt.equals(lastBlatt)) {
            blattLeer.put(blatt,blatt);
            lastBlatt = blatt;
          }
        }
        
      }
      
    }
    
    Enumeration enumer;
    
    if (coBz <= 0) {
      bzkChoice.removeAll();
      bzkChoice.addItem(VOID_GEM);
      
      // The district list is built only on a full fill and keeps numeric order, e.g. 2 before 10.
      enumer = (new SortableVector(bzkLeer,new IntegerComparator())).elements();
      while (enumer.hasMoreElements()) {
        bzkChoice.addItem(enumer.nextElement().toString());
      }
    }
    
    // The sheet list is always rebuilt and begins with the short blank entry.
    blattChoice.removeAll();
    blattChoice.addItem(VOID_FLUR);
    
    enumer = (new SortableVector(blattLeer,new StringComparator())).elements();
    while (enumer.hasMoreElements()) {
      blattChoice.addItem(enumer.nextElement().toString());
    }
    
  }
  
  public void addActionListener(java.awt.event.ActionListener listener) {
    // AWTEventMulticaster.add returns the listener itself when the chain is still null, so the
    // first registration needs no special case.
    actionListener = AWTEventMulticaster.add(actionListener,listener);
  }
  
  public void removeActionListener(java.awt.event.ActionListener listener) {
    actionListener = AWTEventMulticaster.remove(actionListener,listener);
  }
  
  public void setActionCommand(String ac) {
    actionCommand = ac;
  }
  
  public String getActionCommand() {
    return actionCommand;
  }
  
  /**
   * Returns the hit at searchResultIndex. An index of -1, or an index past the end after the list
   * was emptied, gives null; the second case is caught as an exception from elementAt.
   */
  public GObject getResult() {
    if (searchResultIndex < 0) {
      return null;
    }
    
    try {
      return (GObject) searchResult.elementAt(searchResultIndex);
    }
    catch (Exception ex) {
      return null;
    }
    
  }
  
  /**
   * On the owner card the list shows the matching Name entries rather than the parcels found; on
   * every other card it shows searchResult.
   */
  public Enumeration getObjects() {
    if (cardPanel.getVisibleCard().equals(SEARCH_BUCH)) {
      return searchNames.elements();
    }
    else {
      return searchResult.elements();
    }
  }
  
  /**
   * For district and municipality changes, a purely numeric entry is used directly and any other
   * text is looked up by name. The blank entry leaves -1, which refills both lists of that card.
   * Every item event, including those from the other choices and the card panel, then discards the
   * result and the remembered string, so the next search runs afresh.
   */
  public void itemStateChanged(java.awt.event.ItemEvent ev) {
    Object cmpnt = ev.getSource();
    int coFeld = -1;
    
    if (cmpnt == gmkChoice) {
    // Gemarkung
      String howcode = gmkChoice.getSelectedItem().trim();
      if (howcode.length() > 0) {
        try {
        // direkte Auswahl ...
          coFeld = Integer.parseInt(howcode);
        }
        catch (Exception ex) {
        // aus Datenbank suchen
          coFeld = Gemarkung.getGemarkung(null,howcode).getNummer();
        }
      }
      
      fillFlstChoices(coFeld);
    }
    else if (cmpnt == gmdChoice) {
    // Gemeinde
      String howcode = gmdChoice.getSelectedItem().trim();
      if (howcode.length() > 0) {
        try {
        // direkte Auswahl ...
          coFeld = Integer.parseInt(howcode);
        }
        catch (Exception ex) {
        // aus Datenbank suchen
          coFeld = Gemeinde.getGemeinde(howcode).getNummer();
        }
      }
      
      fillGebChoices(coFeld);
    }
    
    searchResultIndex = -1;
    searchResult.removeAllElements();
    searchString = null;
    
  }
  
  public void actionPerformed(java.awt.event.ActionEvent ev) {
    String command = ev.getActionCommand();
    
    // The TextField test comes first, because a text field's action command is its text; typing
    // "Liste" and pressing Enter still searches.
    if (ev.getSource() instanceof TextField
        || command.equals(SEARCH_COMMAND)) {
    // Suchstring ...
      doStandardAction();
    }
    else if (command.equals(LIST_COMMAND)) {
    // es wurde auf den Liste Button geklickt
      String showCard = cardPanel.getVisibleCard();
      
      // The List command only tells the listeners which card's list to show, via "_list_flst",
      // "_list_geb", "_list_top" or "_list_buch"; the listeners fetch the entries through
      // getObjects.
      if (showCard.equals(SEARCH_FLST)) {
      // Objekt-Liste Flurstuecke ...
        actionListener.actionPerformed(new java.awt.event.ActionEvent(this,
                            java.awt.event.ActionEvent.ACTION_PERFORMED,
                            "_list_flst"));
      }
      else if (showCard.equals(SEARCH_GEB)) {
      // Objekt-Liste Gebaeude ...
        actionListener.actionPerformed(new java.awt.event.ActionEvent(this,
                            java.awt.event.ActionEvent.ACTION_PERFORMED,
                            "_list_geb"));
      }
      else if (showCard.equals(SEARCH_TOP)) {
      // Objekt-Liste Topographie ...
        actionListener.actionPerformed(new java.awt.event.ActionEvent(this,
                            java.awt.event.ActionEvent.ACTION_PERFORMED,
                            "_list_top"));
      }
      else if (showCard.equals(SEARCH_BUCH)) {
      // Objekt-Liste Eigentuemer ...
        actionListener.actionPerformed(new java.awt.event.ActionEvent(this,
                            java.awt.event.ActionEvent.ACTION_PERFORMED,
                            "_list_buch"));
      }
    }
    
  } // actionPerformed
  
  /**
   * Joins the visible card's trimmed inputs into one string, which decides the case. An empty
   * string clears everything. The same string as last time advances to the next hit and notifies
   * the listeners. A new string runs the card's search, enables its List button on success, shows
   * the first hit and notifies the listeners.
   */
  protected void doStandardAction() {
    String showCard = cardPanel.getVisibleCard();
    
    String thisString = null;
    
  // Such-String aus den TextFields des jeweils sichtbaren Blattes ...
    if (showCard.equals(SEARCH_FLST)) {
    // Flurstuecke ...
      thisString = gmkChoice.getSelectedItem().trim()
                   + flurChoice.getSelectedItem().trim()
                   + nummerTextField.getText().trim()
                   + flstTextField.getText().trim();
    }
    else if (showCard.equals(SEARCH_GEB)) {
    // Gebaeude ...
      thisString = gmdChoice.getSelectedItem().trim()
                   + strChoice.getSelectedItem().trim()
                   + hsnrTextField.getText().trim()
                   + gebTextField.getText().trim();
    }
    else if (showCard.equals(SEARCH_TOP)) {
    // Topographie ...
      thisString = topTextField.getText().trim();
    }
    else if (showCard.equals(SEARCH_BUCH)) {
    // Eigentuemer ...
      thisString = bzkChoice.getSelectedItem().trim()
                   + blattChoice.getSelectedItem().trim()
                   + nameTextField.getText().trim()
                   + buchTextField.getText().trim();
    }
    
    // thisString stays null only when the visible card matches none of the four keys.
    if (thisString == null) return;
    
    // Nothing is entered. The index is left as it is, but getResult still returns null, because
    // elementAt on the emptied vector throws and is caught.
    if (thisString.length() == 0) {
    // alles zurueksetzen ...
      ergPanel.setText("");
      searchResult.removeAllElements();
      searchNames.removeAllElements();
    }
    else if (thisString.equals(searchString)) {
    // Suchergebnis bricht um ...
      if (searchResult.size() > 1) {
        // Steps cyclically through the hits: with 3 hits and index 2, the index becomes 3, wraps
        // to 0, and the panel shows "(1 von 3)". With a single hit the display stays, but the
        // listeners below are still notified again.
        searchResultIndex++;
        if (searchResultIndex >= searchResult.size()) {
          searchResultIndex = 0;
        }
        
        GObject obj = (GObject) searchResult.elementAt(searchResultIndex);
        
        ergPanel.setText(obj.getClassName() + ": "
                         + obj.getName() + "   ("
                         + (searchResultIndex + 1) + " von "
                         + searchResult.size() + ")");
                         
      }
      
      // Reads the field into a local once, so the null check and the call use the same chain.
      java.awt.event.ActionListener al = actionListener;
      if (al != null && actionCommand != null) {
        al.actionPerformed(new java.awt.event.ActionEvent(this,
                            java.awt.event.ActionEvent.ACTION_PERFORMED,
                            actionCommand));
      }
      
    }
    else {
    // Suchergebnis wird neu bewertet ...
      flstButton.setEnabled(false);
      gebButton.setEnabled(false);
      topButton.setEnabled(false);
      buchButton.setEnabled(false);
      
      // All four List buttons were switched off just above; only the visible card's button comes
      // back on, and only if its new search found something.
      if (showCard.equals(SEARCH_FLST)) {
      // Flurstuecke ...
        createFlstSearchResult();
        flstButton.setEnabled(searchResult.size() > 0);
      }
      else if (showCard.equals(SEARCH_GEB)) {
      // Gebaeude ...
        createGebSearchResult();
        gebButton.setEnabled(searchResult.size() > 0);
      }
      else if (showCard.equals(SEARCH_TOP)) {
      // Topographie ...
        createTopSearchResult();
        topButton.setEnabled(searchResult.size() > 0);
      }
      else if (showCard.equals(SEARCH_BUCH)) {
      // Eigentuemer ...
        createBuchSearchResult();
        buchButton.setEnabled(searchResult.size() > 0);
      }
      
      // The create methods set the index to 0 when the search ran and to -1 when the input was
      // rejected, in which case their error message stays in ergPanel and nobody is notified.
      if (searchResultIndex >= 0) {
        if (searchResult.size() == 0) {
          ergPanel.setText("kein Objekt gefunden");
        }
        else {
          // A fresh search always starts at the first hit, index 0, so a multi-hit result shows
          // "(1 von n)".
          GObject obj = (GObject) searchResult.elementAt(0);
          
          if (searchResult.size() == 1) {
            ergPanel.setText(obj.getClassName() + ": " + obj.getName());
          }
          else {
            ergPanel.setText(obj.getClassName() + ": "
                             + obj.getName() + "   ("
                             + (searchResultIndex + 1) + " von "
                             + searchResult.size() + ")");
          }
          
          java.awt.event.ActionListener al = actionListener;
          if (al != null && actionCommand != null) {
            al.actionPerformed(new java.awt.event.ActionEvent(this,
                                java.awt.event.ActionEvent.ACTION_PERFORMED,
                                actionCommand));
          }
        }
      }
    }
    
    // Stored in every case, including empty input, so pressing Search again without changes cycles
    // rather than searching again.
    searchString = thisString;
    
  } // doStandardAction
  
  /**
   * Reads the parcel filters, where -1 means no filter. The district comes as a number or a name,
   * and the Flur as a number. The number field is split at space , : - / or \ into counter,
   * denominator and part, e.g. "123/4" gives 123 and 4. A fourth token or any non-numeric token
   * rejects the input. Every content word must then be found in the parcel's toDatLine.
   */
  private void createFlstSearchResult() {
    int toCoGemk = -1;
    int toCoFlur = -1;
    int toCoZaehler = -1;
    int toCoNenner = -1;
    int toCoTeil = -1;
    
    String instString;
    
    instString = gmkChoice.getSelectedItem().trim();
    if (instString.length() > 0) {
      try {
      // direkte Auswahl ...
        toCoGemk = Integer.parseInt(instString);
      }
      catch (Exception ex) {
      // nach Namen suchen ...
        Gemarkung gemk = Gemarkung.getGemarkung(null,instString);
        if (gemk != null) {
          toCoGemk = gemk.getNummer();
        }
      }
    }
    
    // A Flur entry that does not parse simply leaves the Flur unfiltered.
    instString = flurChoice.getSelectedItem().trim();
    if (instString.length() > 0) {
      try {
        toCoFlur = Integer.parseInt(instString);
      }
      catch (Exception ex) {}
    }
    
    instString = nummerTextField.getText().trim();
    if (instString.length() > 0) {
      // Each delimiter character splits the text on its own, so "12-3-1" yields three tokens, and
      // "12-3-1-5" reaches the default branch and is rejected.
      StringTokenizer t = new StringTokenizer(instString," ,:-/\\");
      int i = 0;
      try {
        while (t.hasMoreTokens()) {
          String tok = t.nextToken();
          
          switch (i) {
            case 0:
            // Zaehler ...
              toCoZaehler = Integer.parseInt(tok);
              break;
            case 1:
            // Nenner ...
              toCoNenner = Integer.parseInt(tok);
              break;
            case 2:
            // Teil ...
              toCoTeil = Integer.parseInt(tok);
              break;
            default:
            // fehler ...
              throw new NumberFormatException();
          }
          
          i++;
        }
      }
      catch (Exception ex) {
        // Rejection empties the result and sets the index to -1, so doStandardAction keeps this
        // message and sends no notification.
        ergPanel.setText("Ung\u00fcltige Flurst\u00fccksnummer: "
                         + instString);
        searchResultIndex = -1;
        searchResult.removeAllElements();
        return;
      }
      
    }
    
    instString = flstTextField.getText().trim();
    Vector searchVector = null;
    if (instString.length() > 0) {
      searchVector = createSearchHash(instString);
    }
    else {
      // A null instString marks "no content filter", so every parcel that passes the number
      // filters is taken.
      instString = null;
    }
    
    searchResult.removeAllElements();
    
    Flurstueck flst;
    Enumeration flstEnum = DataBase.FLST.elements();
    while (flstEnum.hasMoreElements()) {
      flst = (Flurstueck) flstEnum.nextElement();
      
      if ((toCoGemk >= 0 && toCoGemk != flst.getGemarkung())
          || (toCoFlur >= 0 && toCoFlur != flst.getFlur())
          || (toCoZaehler >= 0 && toCoZaehler != flst.getZaehler())
          || (toCoNenner >= 0 && toCoNenner != flst.getNenner())
          || (toCoTeil >= 0 && toCoTeil != flst.getTeil())) {
        continue;
      }
      
      if (instString == null) {
        searchResult.addElement(flst);
      }
      else if (compareObjectContent(flst.toDatLine(),searchVector)) {
        searchResult.addElement(flst);
      }
      
    }
    
    // Set to 0 even when nothing matched; doStandardAction reads an empty list at index 0 as "kein
    // Objekt gefunden".
    searchResultIndex = 0;
    
  } // createFlstSearchResult
  
  /**
   * Reads the building filters: municipality and street, then a house number of the form
   * [p]number[suffix][separator running number], where a leading p or P marks a pseudo number.
   * Buildings are matched through their main Leitzeichen and then through their further
   * Kennzeichen; the content field adds a text or field search on top.
   */
  private void createGebSearchResult() {
    int toCoGemd = -1;
    int toCoStras = -1;
    int toCoNummer = -1;
    String toCoZusatz = null;
    int toCoLfdNr = -1;
    boolean pseudo = false;
    
    String instString;
    
    instString = gmdChoice.getSelectedItem().trim();
    if (instString.length() > 0) {
      try {
      // direkte Auswahl ...
        toCoGemd = Integer.parseInt(instString);
      }
      catch (Exception ex) {
      // nach Namen suchen ...
        Gemeinde gemd = Gemeinde.getGemeinde(instString);
        if (gemd != null) {
          toCoGemd = gemd.getNummer();
        }
      }
    }
    
    instString = strChoice.getSelectedItem().trim();
    if (instString.length() > 0) {
      try {
        toCoStras = Integer.parseInt(instString);
      }
      catch (Exception ex) {}
    }
    
    instString = hsnrTextField.getText().trim();
    if (instString.length() > 0) {
      StringTokenizer t = new StringTokenizer(instString," ,:-/\\");
      int i = 0;
      try {
        while (t.hasMoreTokens()) {
          String tok = t.nextToken();
          
          switch (i) {
            case 0:
            // Nummer ...
              if (tok.charAt(0) == 'p' || tok.charAt(0) == 'P') {
                pseudo = true;
                tok = tok.substring(1);
              }
              String nummer = IFormat.getFirstNumbers(tok);
              if (nummer.length() > 0) {
                toCoNummer = Integer.parseInt(nummer);
              }
              // The suffix is the rest of the token after as many characters as the number string
              // has; if getFirstNumbers finds no number, toCoNummer stays -1.
              if (tok.length() > nummer.length()) {
                toCoZusatz = tok.substring(nummer.length());
              }
              break;
            case 1:
            // laufende Nummer ...
              toCoLfdNr= Integer.parseInt(tok);
              break;
            default:
            // fehler ...
              throw new NumberFormatException();
          }
          
          i++;
        }
      }
      catch (Exception ex) {
        ergPanel.setText("Ung\u00fcltige Hausnummer: "
                         + instString);
        searchResultIndex = -1;
        searchResult.removeAllElements();
        return;
      }
      
    }
    
    instString = gebTextField.getText().trim();
    Vector searchVector = null;
    String[] searchString = null;
    if (instString.length() > 0) {
      // Content containing "=" is treated as terms that must appear in the building's toDatLine,
      // matched without regard to case or order. Any other content becomes lowercase words that
      // must appear in order in a text decor or in the address text.
      if (instString.indexOf("=") >= 0) {
        searchVector = createSearchHash(instString);
      }
      else {
        searchString = createTextHash(instString);
      }
    }
    else {
      instString = null;
    }
    
    searchResult.removeAllElements();
    
    Gebaeude geb;
    GebaeudeKennzeichen lz;
    Enumeration gebEnum = DataBase.GEB.elements();
    while (gebEnum.hasMoreElements()) {
      geb = (Gebaeude) gebEnum.nextElement();
      
      // okay starts false, so a building without a Leitzeichen is never taken, even if its content
      // would match.
      boolean okay = false;
      int i = 0;
      
    // erst die Leitziffer, 
      if (geb.hasLeitzeichen()) {
        lz = geb.getLeitzeichen();
        
        okay = compareGebaeudeKennzeichen(lz,toCoGemd,toCoStras,
                                          pseudo,toCoNummer,toCoZusatz,toCoLfdNr);
        if (okay && searchString != null) {
          // Text decors are searched only together with the main Leitzeichen; further Kennzeichen
          // are matched only on their own address text.
          if (searchDecors(geb,searchString)) {
            okay = true;
          }
          else {
            okay = compareObjectText(lz.createEntLage(),searchString);
          }
        }
        
      // jetzt alle weiteren Kennzeichen ...
        if (!okay && geb.hasKennzeichen()) {
          Enumeration kenEnum = geb.kennzeichen();
          
          while (kenEnum.hasMoreElements()) {
            lz = (GebaeudeKennzeichen) kenEnum.nextElement();
          
            okay = compareGebaeudeKennzeichen(lz,toCoGemd,toCoStras,
                                              pseudo,toCoNummer,toCoZusatz,toCoLfdNr);
            
            if (okay && searchString != null) {
              okay = compareObjectText(lz.createEntLage(),searchString);
            }
            
            if (okay) break;
          }
        }
      }
      
    // dann den frei-Text ...
      if (searchVector != null
          && !compareObjectContent(geb.toDatLine(),searchVector)) {
        okay = false;
      }
      
      if (okay) {
        searchResult.addElement(geb);
      }
      
    }
    
    searchResultIndex = 0;
    
  } // createGebSearchResult
  
  /**
   * Municipality, street and running number filter only when positive. Once a pseudo flag, number
   * or suffix is given, all three must match exactly, including the absence of a suffix: "12"
   * matches house 12 but not 12a, and "p5" matches only pseudo number 5.
   */
  private boolean compareGebaeudeKennzeichen(GebaeudeKennzeichen lz,
                  int vgmd,int vstras,
                  boolean pseudo,int vnummer,String vzusatz,int vlfdNr) {
  // Gemeinde ...
    if (vgmd > 0 && vgmd != lz.getGemeinde()) {
      return false;
    }
  // Strasse ...
    if (vstras > 0 && vstras != lz.getStrasse()) {
      return false;
    }
  // lfd. Nummer ...
    if (vlfdNr > 0 && vlfdNr != lz.getLfdNummer()) {
      return false;
    }
  // Nummer ...
    if (pseudo || vnummer > 0 || vzusatz != null) {
      if (pseudo != lz.isPseudoNummer()) {
        return false;
      }
      if (vnummer != lz.getHausNummer()) {
        return false;
      }
      if (vzusatz != null) {
        if (!vzusatz.equals(lz.getAdressenZusatz())) {
          return false;
        }
      }
      else {
        if (lz.hasAdressenZusatz()) {
          return false;
        }
      }
    }
    
    return true;
  }
  
  /**
   * Splits the content into lowercase words; an object is taken when they appear in order in its
   * name, its Bezeichnung or one of its text decors. An empty field leaves the index at -1.
   */
  private void createTopSearchResult() {
    searchResult.removeAllElements();
    
    String inText = topTextField.getText().trim();
    
    String[] searchString = null;
    if (inText.length() > 0) {
      searchString = createTextHash(inText);
    }
    else {
      searchString = null;
    }
    
    if (searchString == null) {
      searchResultIndex = -1;
    }
    else {
      TopObject obj;
      Enumeration topEnum = DataBase.TOP.elements();
      while (topEnum.hasMoreElements()) {
        obj = (TopObject) topEnum.nextElement();
        
        if (compareObjectText(obj.getName(),searchString)
            || compareObjectText(obj.getBezeichnung(),searchString)
            || searchDecors(obj,searchString)) {
          searchResult.addElement(obj);
        }
        
      }
      
      searchResultIndex = 0;
    }
    
  }
  
  /**
   * Filters land-register sheets by district, sheet, owner name terms and content terms, and adds
   * a parcel to searchResult for each newly seen sheet of its bookings that passes. A parcel whose
   * sheets all passed earlier on another parcel is not added again. With a name search, the
   * matching Name entries of every accepted sheet go to searchNames.
   */
  private void createBuchSearchResult() {
    int toCoBezirk = -1;
    String toCoBlatt = null;
    
    String instString;
    
    instString = bzkChoice.getSelectedItem().trim();
    if (instString.length() > 0) {
      try {
      // direkte Auswahl ...
        toCoBezirk = Integer.parseInt(instString);
      }
      catch (Exception ex) {}
    }
    
    instString = blattChoice.getSelectedItem().trim();
    if (instString.length() > 0) {
      toCoBlatt = instString;
    }
    
    instString = nameTextField.getText().trim();
    Vector searchVector = null;
    if (instString.length() > 0) {
      searchVector = createSearchHash(instString);
    }
    else {
      instString = null;
    }
    
    // The name-field terms are kept here, because searchVector is reused for the content field
    // below.
    Vector searchName = searchVector;
    
    instString = buchTextField.getText().trim();
    searchVector = null;
    if (instString.length() > 0) {
      searchVector = createSearchHash(instString);
    }
    else {
      instString = null;
    }
    
    searchResult.removeAllElements();
    searchNames.removeAllElements();
    
    String cbuch;
    Hashtable done = new Hashtable();
    
    Name naam;
    Vector nummern = new Vector();
    
    Flurstueck flst;
    Enumeration flstEnum = DataBase.FLST.elements();
    while (flstEnum.hasMoreElements()) {
      flst = (Flurstueck) flstEnum.nextElement();
      
      boolean found = false;
      
      Buchungsstelle buch;
      Enumeration buchungen = flst.buchungen();
      while (buchungen.hasMoreElements()) {
        buch = (Buchungsstelle) buchungen.nextElement();
        
        cbuch = buch.getGrundbuchblattName();
        
        if (cbuch != null) {
          // A sheet is judged only the first time any parcel refers to it. Its filters do not
          // depend on the parcel, so a rejected sheet stays rejected.
          if (done.put(cbuch,cbuch) == null) {
          // 1. Aufruf ...
            if (toCoBezirk >= 0) {
              if (toCoBezirk != Grundbuchblatt.getBezirk(cbuch)) {
                continue;
              }
            }
            
            if (toCoBlatt != null) {
              if (!toCoBlatt.equals(Grundbuchblatt.getBlatt(cbuch))) {
                continue;
              }
            }
            
            if (searchName != null || searchVector != null) {
              // Name and content searches need the sheet's data from DataBase.BUCH; a sheet
              // missing there is skipped whenever either search is active.
              Grundbuchblatt blatt = (Grundbuchblatt) DataBase.BUCH.get(cbuch);
              if (blatt == null) {
                continue;
              }
              else {
                if (searchName != null) {
                  found = false;
                  
                  Enumeration namen = blatt.elements();
                  while (namen.hasMoreElements()) {
                    naam = (Name) namen.nextElement();
                    if (naam.hasName()) {
                      if (compareObjectContent(naam.getNameAsString(),searchName)) {
                        found = true;
                        // Matching names are collected for the current sheet and moved to
                        // searchNames only when the sheet passes every filter; otherwise they are
                        // dropped from nummern.
                        nummern.addElement(naam);
                      }
                    }
                  }
                  
                }
                else {
                  found = true;
                }
                
                if (!found) continue;
                
                if (searchVector != null
                    && !compareObjectContent(blatt.toDatLine(),searchVector)) {
                  // Names gathered in nummern for a rejected sheet are cleared here.
                  nummern.removeAllElements();
                  continue;
                }
                
                found = false;
              }
              
            }
            
            // A parcel with two newly seen sheets that both pass is added twice.
            searchResult.addElement(flst);
            
            for (int i = 0; i < nummern.size(); i++) {
              searchNames.addElement(nummern.elementAt(i));
            }
            nummern.removeAllElements();
            
          }
        }
      }
    }
    
    searchResultIndex = 0;
    
  }
  
  /**
   * Sucht nur auf ObjectText-Inhalte.
   * @param obj  Kataster-Objekt.
   * @param vergleich  Suchvektor.
   */
  private boolean searchDecors(GObject obj, String[] vergleich) {
    ObjectDecor decor;
    Enumeration decorEnum;
    
    decorEnum = obj.decors();
    while (decorEnum.hasMoreElements()) {
      decor = (ObjectDecor) decorEnum.nextElement();
      
      if (decor instanceof ObjectText) {
        if (compareObjectText(((ObjectText) decor).getText(),vergleich)) {
          return true;
        }
      }
      
    }
    
    return false;
    
  } // searchDecors
  
  /**
   * Wertet die Suche im Freitext-Feld aus.
   * @param inhalt  Objektinhalt.
   * @param vergleich  Suchvektor.
   */
  private boolean compareObjectContent(String inhalt, Vector vergleich) {
    // Every term must match. A term containing a space, which only a quoted phrase can produce,
    // must occur in the whole uppercase content. Any other term needs only to be a substring of
    // one content word. For content "Meier am Hang", the terms MEIER and "AM HANG" both match,
    // while "AM HANGE" fails. An empty term list returns true.
    String bigInhalt = inhalt.toUpperCase();
    Vector objHash = createObjectHash(bigInhalt);
    
    String vgl;
    Enumeration vglEnum = vergleich.elements();
    while (vglEnum.hasMoreElements()) {
      vgl = (String) vglEnum.nextElement();
      
      if (vgl.indexOf(' ') >= 0) {
      // Suchbegriff ist mehr-wortig; brauche den Ganzen String ...
        if (bigInhalt.indexOf(vgl) < 0) {
          return false;
        }
      }
      else {
      // sonst wird mit allen separaten Worten verglichen ...
        String word;
        boolean found = false;
        Enumeration objEnum = objHash.elements();
        while (objEnum.hasMoreElements()) {
          word = (String) objEnum.nextElement();
          if (word.indexOf(vgl) >= 0) {
            found = true;
          }
        }
        if (found == false) {
          return false;
        }
      }
    }
    
    return true;
    
  } // compareObjectContent
  
  /**
   * Wertet die Suche in den ObjectText-Inhalten aus.
   * @param inhalt  Text.
   * @param vergleich  Suchvektor.
   */
  private boolean compareObjectText(String inhalt, String[] vergleich) {
    // The terms must occur in the given order: each term's first position must not lie before the
    // previous term's. In "haus am hang", "am hang" gives positions 5 then 8 and matches, while
    // "hang am" gives 8 then 5 and fails. A missing term gives -1 and fails. The terms are
    // expected in lowercase, as createTextHash produces them.
    if (inhalt == null) {
      return false;
    }
    
    String bigInhalt = inhalt.toLowerCase();
    int start = 0;
    
    for (int i = 0; i < vergleich.length; i++) {
      int pos = bigInhalt.indexOf(vergleich[i]);
      
      if (pos < start) {
        return false;
      }
      else {
        start = pos;
      }
      
    }
    
    return true;
    
  } // compareObjectText
  
  /**
   * Erzeugt den Vergleichsvektor der Worte aus dem Uebergabe-String.
   * @param inhalt  Textstring.
   */
  private Vector createObjectHash(String inhalt) {
    // Splits the uppercase content at whitespace, drops tokens starting with "C!", and turns
    // underscores inside words into spaces.
    Vector objHash = new Vector();
    
    StringTokenizer st = new StringTokenizer(inhalt);
    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      if (!token.startsWith("C!")) {
        objHash.addElement(token.replace('_',' '));
      }
    }
    
    return objHash;
    
  } // createObjectHash
  
  /**
   * Erzeugt den Vergleichsvektor aus dem Uebergabe-String.
   * @param fkt  Textstring.
   */
  private Vector createSearchHash(String fkt) {
    // Splits at spaces, except inside double quotes; a quote also ends the current term, and each
    // term is uppercased. For example, Meier "am Hang" 12 gives MEIER, AM HANG, 12. An unclosed
    // quote makes the rest of the text one term.
    Vector result = new Vector();
    
    int was = 0;
    int begin = 0;
    boolean quotes = false;
    for (int i=0; i < fkt.length(); i++) {
      char ch = fkt.charAt(i);
      
      if (ch == ' ') {
        if (!quotes) {
          if (was != 0) {
            result.addElement(fkt.substring(begin,i).toUpperCase());
          }
          was = 0;
        }
      }
      else if (ch == '"') {
        if (was != 0) {
          result.addElement(fkt.substring(begin,i).toUpperCase());
        }
        was = 0;
        quotes = !quotes;
      }
      else if (was == 0) {
        begin = i;
        was = 1;
      }
      
    }
    
    if (was != 0) {
      result.addElement(fkt.substring(begin).toUpperCase());
    }
    
    return result;
    
  } // createSearchHash
  
  /**
   * Erzeugt den Vergleichsstring aus dem Uebergabe-String.
   * @param fkt  Textstring.
   */
  private String[] createTextHash(String fkt) {
    // Splits at whitespace and lowercases each word for compareObjectText; text with no words
    // gives an empty array, which matches anything.
    if (fkt == null) {
      return null;
    }
    
    StringTokenizer st = new StringTokenizer(fkt);
    String[] result = new String[st.countTokens()];
    
    int i = 0;
    while (st.hasMoreTokens()) {
      result[i++] = st.nextToken().toLowerCase();
    }
    
    return result;
    
  } // createTextHash
  
  protected void doAbortAction() {
    endDialog();
  }
  
  /**
   * Forgetting the last search string makes the first search after reopening run afresh instead of
   * cycling through stale hits.
   */
  public void endDialog() {
    searchString = null;
    
    super.endDialog();
  }
  
  /**
   * Required by FocusListener; the dialog and the result panel are registered, but focus changes
   * do nothing.
   */
  public void focusGained(java.awt.event.FocusEvent ev) {}
  public void focusLost(java.awt.event.FocusEvent ev) {}
  
}
