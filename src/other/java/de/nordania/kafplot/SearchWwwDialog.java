/*
 * Searches a web gazetteer and keeps the hits as GeoObjects that other parts of the program can
 * step through. Typing into the text field enables the search button, and pressing Enter or the
 * button runs doStandardAction. That method either starts a new query or, when the same search key
 * is submitted again, moves to the next stored hit and notifies the registered listeners, which
 * read it through getResult. searchLgbg splits the input into up to four parts and works through a
 * fixed cascade of WFS feature types until one returns hits. Each request is built as a GetFeature
 * XML body, posted over a connection from createConnection (which may add a cached Basic proxy
 * credential) and parsed by parseWfsResult into the shared searchResult vector. Status and error
 * texts are shown in ergPanel.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.ICardPanel;
import de.nordania.awt.IDialog;
import de.nordania.awt.IFrame;
import de.nordania.awt.IInfoPanel;
import de.nordania.awt.IPanel;
import de.nordania.awt.IPasswordDialog;
import de.nordania.awt.IViewport;
import de.nordania.geom.DPoint;
import de.nordania.gml.GmlFeature;
import de.nordania.text.IFormat;
import de.nordania.util.Base64;
import de.nordania.xml.XMLElement;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Serves as an ObjectListSource through getObjects, which exposes every stored hit, and as its own
 * listener for text, action, item and focus events from its components.
 */
public class SearchWwwDialog extends IDialog implements 
                                           ActionListener, 
                                           ItemListener, 
                                           FocusListener,
                                           ObjectListSource,
                                           TextListener {

  private static final boolean debug = false;

  /**
   * SEARCH_COMMAND and LIST_COMMAND are also the button labels, so an AWT Button with no explicit
   * action command reports these strings; WFSG_COMMAND and LGBG_COMMAND are card names in
   * cardPanel and are compared with getVisibleCard.
   */
  private static final String SEARCH_COMMAND        = "Suchen";
  private static final String LIST_COMMAND          = "Liste";
  private static final String WFSG_COMMAND          = "Gazetteer";
  private static final String WFSG_CONNECT_COMMAND  = "Gazetteer_Connect";
  private static final String LGBG_COMMAND          = "LGB";

  /**
   * Used as a set of GML attribute keys that parseWfsResult does not copy into a GeoObject; only
   * containsKey is consulted, so the stored Boolean value is irrelevant.
   */
  private static final Hashtable<String,Boolean> removedAttributes = new Hashtable<String,Boolean>();
  /**
   * Maps a lower-case namespace prefix to its namespace URI; searchWfsg returns without sending a
   * query when the prefix of the chosen feature type has no entry here.
   */
  private Hashtable<String,String>    nameSpaces   = new Hashtable<String,String>();
  private Hashtable<String,String>    systems      = new Hashtable<String,String>();
  /**
   * Maps a checkbox label to a prefixed feature type name; searchWfsg returns silently when the
   * selected label has no entry.
   */
  private Hashtable<String,String>    wfsgFeatures = new Hashtable<String,String>();

  private Choice        wfsgChoice;
  private IPanel        wfsgPanel;
  private GridBagLayout wfsggbl;
  /**
   * wfsggbl and wfsggbc keep the layout and constraints of the gazetteer panel after
   * createWfsgPanel, with gridwidth already reset to 1 for further rows.
   */
  private GridBagConstraints wfsggbc;
  private CheckboxGroup wfsgGroup;
  private Checkbox      wfsgBoxCheckbox;
  private TextField     wfsgTextField;
  private TextField     lgbgTextField;
  private Button        listButton;
  private Button        searchButton;
  private Button        wfsgButton;

  private IInfoPanel ergPanel;

  private ActionListener actionListener;
  /**
   * Command string put into the ActionEvent sent to actionListener after a hit is chosen; while it
   * is null, doStandardAction fires no event at all.
   */
  private String         actionCommand;

  /**
   * Key of the last submitted search; when a new submission equals it, doStandardAction cycles
   * through the stored hits instead of querying again.
   */
  private String searchString;
  private ICardPanel cardPanel = null;
  private Vector<GeoObject>      searchResult = new Vector<GeoObject>();
  /**
   * Position of the current hit in searchResult; -1 means no current hit, and getResult then
   * returns null.
   */
  private int                    searchResultIndex = -1;
  /**
   * Per-URL cache of the Base64 "user:password" proxy credential, so the password dialog is shown
   * at most once per URL after the user has entered both a username and a password.
   */
  private Hashtable<URL,String>  urlPw = new Hashtable<URL,String>();

  
  static {
    // A single Boolean instance is shared by every key because only presence in the table matters.
    Boolean b = new Boolean(true);
    removedAttributes.put("eastBoundLongitude", b);
    removedAttributes.put("westBoundLongitude", b);
    removedAttributes.put("northBoundLatitude", b);
    removedAttributes.put("southBoundLatitude", b);
    removedAttributes.put("geographicIdentifier", b);
    removedAttributes.put("gid", b);
  }

  /**
   * Builds the dialog with the text-search card at the top, the List and Search buttons in the
   * middle and the result line at the bottom, then registers itself for focus so that focus is
   * passed on to the text field.
   */
  public SearchWwwDialog(IFrame frame, String title) {
    super(frame, title, false);
    setResizable(false);

    setLayout(new BorderLayout());
    cardPanel = new ICardPanel();
    // The card panel receives the text-search card here, so getVisibleCard yields LGBG_COMMAND and
    // doStandardAction takes its second branch.
    cardPanel.addCard(LGBG_COMMAND, createLgbgPanel());
    cardPanel.addItemListener(this);

    add("North", cardPanel);
    add("Center", createButtonPanel());
    ergPanel = new IInfoPanel();
    // Focus on the result panel is also routed to focusGained, which moves it back into the text
    // field.
    ergPanel.addFocusListener(this);
    add("South", ergPanel);

    // pack runs first so the dialog already has its final size when it is positioned relative to
    // the frame.
    pack();
    setLocationOfParent(frame, 11);
    addFocusListener(this);
  }

  
  /**
   * Stacks five help labels in rows 0 to 4 and the input field in row 5 of a single column. The
   * one gbc is reused for every row because GridBagLayout.setConstraints stores a copy of the
   * constraints it is given.
   */
  private IPanel createLgbgPanel() {
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(0,0,0,0);
    gbc.anchor = gbc.NORTHWEST;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.fill = gbc.HORIZONTAL;

    IPanel panel = new IPanel(gbl);
    CheckboxGroup cbg = new CheckboxGroup();
    panel.setBorder(new IBorder(1));

    Component c = null;

    c=panel.add(new Label("Suche nach Text:"));
    gbc.gridx          = 0;
    gbc.gridy          = 0;
    gbl.setConstraints(c, gbc);

    c=panel.add(new Label("  Ort oder Plz, Straße Hausnummer"));
    gbc.gridx          = 0;
    gbc.gridy          = 1;
    gbl.setConstraints(c, gbc);

    c=panel.add(new Label("oder nach Schlüssel:"));
    gbc.gridx          = 0;
    gbc.gridy          = 2;
    gbl.setConstraints(c, gbc);

    c=panel.add(new Label("  Gemeinde-Straße-Hausnummer"));
    gbc.gridx          = 0;
    gbc.gridy          = 3;
    gbl.setConstraints(c, gbc);

    c=panel.add(new Label("  Gemarkung-Flur-Flurstück"));
    gbc.gridx          = 0;
    gbc.gridy          = 4;
    gbl.setConstraints(c, gbc);

    // The field listens both for text changes, which enable or disable the search button, and for
    // Enter, which reaches actionPerformed with the TextField as the event source.
    lgbgTextField = new TextField(50);
    panel.add(lgbgTextField);
    lgbgTextField.addTextListener(this);
    lgbgTextField.addActionListener(this);
    gbc.gridx          = 0;
    gbc.gridy          = 5;
    gbl.setConstraints(lgbgTextField, gbc);
    
    return panel;
  }


  /**
   * Puts the service choice and the connect button in row 0 with a gridwidth of 10 so they span
   * the later rows. gridwidth is then reset to 1, and the layout and constraints are saved in
   * fields for adding more rows.
   */
  private IPanel createWfsgPanel() {
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(1,1,1,1);
    gbc.ipadx  = 1;
    gbc.ipady  = 1;
    gbc.anchor = gbc.NORTHWEST;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.fill = gbc.HORIZONTAL;

    IPanel panel = new IPanel(gbl);
    panel.setBorder(new IBorder(1));

       Panel p2 = new Panel();
       p2.add(wfsgChoice = new Choice());
       wfsgChoice.add("http://isk.geobasis-bb.de/ows/gaz.php");
       p2.add(wfsgButton = new Button("Verbinde..."));
       // The explicit command lets actionPerformed tell this button apart, because its label
       // differs from WFSG_CONNECT_COMMAND.
       wfsgButton.setActionCommand(WFSG_CONNECT_COMMAND);
       wfsgButton.addActionListener(this);
       panel.add(p2);
         gbc.gridx          = 0;
         gbc.gridy          = 0;
         gbc.gridwidth      = 10;
         gbl.setConstraints(p2, gbc);

    gbc.gridwidth = 1;

    wfsggbl = gbl;
    wfsggbc = gbc;

    return panel;
  }


  /**
   * Both buttons start disabled; textValueChanged enables Search once the field holds non-blank
   * text.
   */
  private Panel createButtonPanel() {
    Panel panel = new Panel(new FlowLayout(FlowLayout.RIGHT));
    panel.add(listButton    = new Button(LIST_COMMAND));
    listButton.addActionListener(this);
    listButton.setEnabled(false);
    panel.add(searchButton  = new Button(SEARCH_COMMAND));
    searchButton.addActionListener(this);
    searchButton.setEnabled(false);
    return panel;
  }


  /**
   * AWTEventMulticaster chains the listeners; actionListener stays null until the first one is
   * added, which is why the fire sites check it for null.
   */
  public void addActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.add(actionListener, l);
  }

  public void removeActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.remove(actionListener, l);
  }

  public void setActionCommand(String command) { 
    this.actionCommand = command; 
  }

  public String getActionCommand() {
    return actionCommand;
  }

  /**
   * Returns the hit at searchResultIndex, or null when the index is -1 or outside the vector; the
   * out-of-range exception from elementAt is caught and turned into null.
   */
  public GObject getResult() {
    if (searchResultIndex < 0)
      return null;
    try {
      return (GeoObject)searchResult.elementAt(searchResultIndex);
    } catch (Exception nse) {}
    return null;
  }

  /**
   * Enumerates the live searchResult vector, so the listing reflects the hits of the latest
   * search, including hits added after the call.
   */
  public Enumeration getObjects() {
    return searchResult.elements();
  }

  /**
   * Card changes are received but trigger no action.
   */
  public void itemStateChanged(ItemEvent stateevent) {
    Object obj = stateevent.getSource();
  }

  /**
   * Only the text-search field is handled; trimming means input made only of spaces keeps Search
   * disabled, for example "   " has a length of 0 after trim.
   */
  public void textValueChanged(TextEvent textevent) {
    Object obj = textevent.getSource();
    if (obj == lgbgTextField) 
      searchButton.setEnabled(lgbgTextField.getText().trim().length()>0);
  }

  /**
   * Checks in order: the connect button first, then Enter in any TextField or the Search button,
   * and the List button only while the gazetteer card is visible, in which case a "_list_flst"
   * event is forwarded to the listeners.
   */
  public void actionPerformed(ActionEvent e) {
    ActionEvent ae = null;
    String actionCommand = e.getActionCommand();
    Object source = e.getSource();

    if (actionCommand.equals(WFSG_CONNECT_COMMAND)) 
      connectWfsg(); 
    else if (source instanceof TextField || actionCommand.equals(SEARCH_COMMAND)) 
      doStandardAction();
    else if (actionCommand.equals(LIST_COMMAND) && 
             cardPanel.getVisibleCard().equals(WFSG_COMMAND)) {
        ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "_list_flst");
        actionListener.actionPerformed(ae);
    } 
  }


  /**
   * Handles a submission for whichever card is visible. An empty input clears the result text and
   * the stored hits; an input equal to searchString steps to the next hit; any other input runs a
   * new query and selects its first hit.
   */
  protected void doStandardAction() {
    String cardName = cardPanel.getVisibleCard();
    if (cardName.equals(WFSG_COMMAND)) {
      if (wfsgGroup == null || wfsgTextField == null)
        return;
      // The gazetteer search key joins the checkbox label, the text and the bounding-box checkbox
      // state, for example "Name:abc:false", so changing any one of the three forces a new query.
      String selected = wfsgGroup.getSelectedCheckbox().getLabel();
      String searchWith = wfsgTextField.getText().trim();
      String search = selected+":"+searchWith+":"+wfsgBoxCheckbox.getState();
      if (searchWith.length() == 0) {
        ergPanel.setText("");
        searchResult.removeAllElements();
      } else if (search.equals(searchString)) {
        // nochmal Suchen gedrückt ...
        if (searchResult.size()>1) {
          // Wraps around the hits: with 3 results and index 2, the index becomes 3, is reset to 0,
          // and the panel shows "(1 von 3)".
          searchResultIndex++;
          if (searchResultIndex >= searchResult.size())
            searchResultIndex = 0;
          GObject r1 = (GObject)searchResult.elementAt(searchResultIndex);
          ergPanel.setText(r1.getClassName() + ": " + r1.getName() + "   (" + 
                           (searchResultIndex+1) + " von " + searchResult.size() + ")");
        }
        // In this branch the listeners are notified on every repeat, even when there are not two
        // or more hits to cycle through.
        if (actionListener != null && actionCommand != null) {
          ActionEvent ae = new ActionEvent(this, 
                                           ActionEvent.ACTION_PERFORMED, 
                                           actionCommand);
          actionListener.actionPerformed(ae);
        }
      } else {
        // searchWfsg fills searchResult and sets searchResultIndex itself; the first hit is then
        // shown and announced here.
        searchWfsg(wfsgChoice.getSelectedItem(), selected, searchWith);
        if (searchResult.size()>0) {
          searchResultIndex = 0;
          GObject r1 = (GObject)searchResult.elementAt(searchResultIndex);
          ergPanel.setText(r1.getClassName() + ": " + r1.getName() + "   (" + 
                           (searchResultIndex+1) + " von " + searchResult.size() + ")");
          if (actionListener != null && actionCommand != null) {
            ActionEvent ae = new ActionEvent(this, 
                                             ActionEvent.ACTION_PERFORMED, 
                                             actionCommand);
            actionListener.actionPerformed(ae);
          }
        }
        else 
          ergPanel.setText("Keine Features gefunden");
      }
      // The key is stored even when the input was empty or nothing was found, so an identical
      // resubmission takes the repeat branch.
      searchString = search;
    } else if (cardName.equals(LGBG_COMMAND)) {
      // The text-search key is just the trimmed input. A repeat only cycles when the previous
      // search produced hits; otherwise the same text is queried again.
      String search = lgbgTextField.getText().trim();
      if (search.length() == 0) {
        ergPanel.setText("");
        searchResult.removeAllElements();
      } else if (search.equals(searchString) && searchResult.size()>0) {
        // nochmal Suchen gedrückt ...
        searchResultIndex++;
        if (searchResultIndex >= searchResult.size())
          searchResultIndex = 0;
        GObject r1 = (GObject)searchResult.elementAt(searchResultIndex);
        ergPanel.setText(r1.getClassName() + ": " + r1.getName() + "   (" + 
                         (searchResultIndex+1) + " von " + searchResult.size() + ")");
        if (actionListener != null && actionCommand != null) {
          ActionEvent ae = new ActionEvent(this, 
                                           ActionEvent.ACTION_PERFORMED, 
                                           actionCommand);
          actionListener.actionPerformed(ae);
        }
      } else {
        // Cleared first because every step of the searchLgbg cascade appends its hits rather than
        // replacing them.
        searchResult.removeAllElements();
        searchLgbg(search);
        // Overwrites the "n Features gefunden" status from searchLgbg with the first hit; without
        // hits, that status or the error text from searchLgbg remains visible.
        if (searchResult.size()>0) {
          searchResultIndex = 0;
          GObject r1 = (GObject)searchResult.elementAt(searchResultIndex);
          ergPanel.setText(r1.getClassName() + ": " + r1.getName() + "   (" + 
                           (searchResultIndex+1) + " von " + searchResult.size() + ")");
          if (actionListener != null && actionCommand != null) {
            ActionEvent ae = new ActionEvent(this, 
                                             ActionEvent.ACTION_PERFORMED, 
                                             actionCommand);
            actionListener.actionPerformed(ae);
          }
        }
      }
      searchString = search;
    }
  }


  /**
   * Cancelling is handled like closing the dialog.
   */
  protected void doAbortAction() {
    endDialog();
  }


  /**
   * Clearing searchString makes the first search after reopening always query the service, even
   * for the same text; the stored hits stay in place.
   */
  public void endDialog() {
    searchString = null;
    super.endDialog();
  }


  /**
   * Forwards focus to the input field while the text-search card is shown, so typing goes straight
   * into it after the dialog or the result panel is focused.
   */
  public void focusGained(FocusEvent focusevent) { 
    String cardName = cardPanel.getVisibleCard();
    if (cardName.equals(LGBG_COMMAND))
      lgbgTextField.requestFocus();
  }


  public void focusLost(FocusEvent focusevent) {}


  private void searchLgbg(String s) {
    String service = "http://isk.geobasis-bb.de/ows/gaz.php";
    // Holds the hit count of the last step that ran; it decides both the final status text and
    // searchResultIndex.
    int count = 0;

    try {
      // A malformed URL exception lands in the catch at the end and is reported like any other
      // failure.
      URL serviceURL = new URL(service);

      String s1  = null;
      String s2  = null;
      String s3  = null;
      String s4  = null;

      // die einzelnen Felder auswerten
      if (IFormat.hasOnlyChars(s, "0123456789?-_\\/*. ")) {
        // '?' is allowed in key input but is not a delimiter, so it stays inside a token and acts
        // as the single-character wildcard of getSearchTag.
        StringTokenizer st = new StringTokenizer(s, "-_\\/*. ");
        // Input made only of separators, such as "--", has no token and is rejected; the message
        // reaches ergPanel through the catch below.
        if (st.hasMoreTokens())
          s1 = st.nextToken();
        else
          throw new Exception("Ungültige Suchangabe");
  
        if (st.hasMoreTokens())
          s2 = st.nextToken();
  
        if (st.hasMoreTokens())
          s3 = st.nextToken();
  
        if (st.hasMoreTokens())
          s4 = st.nextToken();
  
        // A fifth token is rejected, so keys have at most four parts.
        if (st.hasMoreTokens()) 
          throw new Exception("Zu viele Trennzeichen");

        // ist ein Schlüssel gegeben?
        if (s1.length() == 8) {
          // Suche nach: Gemeinde-Straße-Hausnummer
          if (count == 0 && s3 != null)
            count = searchLGBG(serviceURL, "app:Hauskoordinaten", s1, s2, s3, null, true);
  
          // An eight-character first part is treated as a municipality key. The search then widens
          // step by step from house coordinates to streets to municipalities, each step only if
          // the previous one found nothing; for example "12345678-0042-7" first queries house
          // coordinates with street part "0042" and house number "7".
          if (count == 0 && s2 != null)
            count = searchLGBG(serviceURL, "app:Strassen", s1, s2, null, null, true);
  
          if (count == 0 && s1 != null)
            count = searchLGBG(serviceURL, "app:Gemeinden", s1, null, null, null, true);
  
        } else if (s1.length() == 5 && s2 != null) {
          // Suche nach: PLZ-Straße-Hausnummer
          if (count == 0 && s2 != null)
            count = searchLGBG(serviceURL, "app:Hauskoordinaten", null, s2, s3, s1, true);
  
        } else if (s.length() > 5) {
          // Suche nach: Gemarkung-Flur-Flurstück
          if (count == 0 && s3 != null)
            count = searchLGBG(serviceURL, "app:Flurstuecke", s1, s2, s3, s4, true);
  
          // This cascade is reached when the whole input, not just its first part, is longer than
          // five characters. For example "1234 5 67/8" gives s1="1234", s2="5", s3="67" and s4="8"
          // and queries parcels first, and "123456" alone only reaches the Gemarkung query.
          if (count == 0 && s2 != null)
            count = searchLGBG(serviceURL, "app:Flur", s1, s2, null, null, true);
  
          if (count == 0 && s1 != null)
            count = searchLGBG(serviceURL, "app:Gemarkung", s1, null, null, null, true);
  
        } else {
          // sonst: PLZ oder Gemarkung
          if (count == 0 && s1 != null)
            count = searchLGBG(serviceURL, "app:Postleitzahlgebiete", s1, null, null, null, true);
  
          // Reached for short input: "12345" has a first part of length 5 but no second part and a
          // total length of 5, so it is first tried as a postcode area, then as a Gemarkung.
          if (count == 0 && s1 != null)
            count = searchLGBG(serviceURL, "app:Gemarkung", s1, null, null, null, true);
        }
  
      } else {
        // freie Texteingabe
        StringTokenizer st = new StringTokenizer(s,",;");
        // The first comma or semicolon part holds numeric words, which become the postcode s1 (a
        // second one is rejected), and all other words, joined with spaces into the place name s2.
        if (st.hasMoreTokens()) {
          String part = st.nextToken();
          StringTokenizer st2 = new StringTokenizer(part," ");
          while (st2.hasMoreTokens()) {
            String p = st2.nextToken();
            if (IFormat.isNumber(p)) {
              if (s1 == null)
                s1 = p;
              else 
                throw new Exception("Mehrere PLZ: "+s1+" "+p);
            } else 
              s2 = (s2 == null) ? p : s2+" "+p;
          }
        }
  
        // The second part sends a word starting with a digit to the house number s3 and joins the
        // other words into the street s4; StringTokenizer never yields empty tokens, so charAt(0)
        // always exists. For example "12345 Neu Stadt, Haupt Weg 7a" gives s1="12345", s2="Neu
        // Stadt", s4="Haupt Weg" and s3="7a".
        if (st.hasMoreTokens()) {
          String part = st.nextToken();
          StringTokenizer st2 = new StringTokenizer(part," ");
          while (st2.hasMoreTokens()) {
            String p = st2.nextToken();
            if (Character.isDigit(p.charAt(0))) {
              if (s3 == null) {
                s3 = p;
              } else 
                throw new Exception("Mehrere Hausnummern: "+s3+" "+p);
            } else 
              s4 = (s4 == null) ? p : s4+" "+p;
          }
        }
  
        // A third comma or semicolon part is rejected, and its text is named in the message.
        if (st.hasMoreTokens()) 
          throw new Exception("Zu viele Angaben: "+st.nextToken());

        // Starts with the most specific type the input allows: a house number leads to house
        // coordinates, a street to streets, a postcode to postcode areas, and a place name alone
        // to Gemarkung.
        String typeName = null;
        if (s3 != null)
          typeName = "app:Hauskoordinaten";
        else if (s4 != null)
          typeName = "app:Strassen";
        else if (s1 != null)
          typeName = "app:Postleitzahlgebiete";
        else
          typeName = "app:Gemarkung";

        // In free mode the argument order is postcode, place, street, house number, so s4 (street)
        // goes in as p3 and s3 (house number) as p4, which matches the s1 to s4 roles in the free
        // branch of getLGBGFeaturePost.
        count = searchLGBG(serviceURL, typeName, s1, s2, s4, s3, false);

        // When the house number gives no match, the same street is searched without it.
        if (count == 0 && s3 != null)
          count = searchLGBG(serviceURL, "app:Strassen", s1, s2, s4, null, false);
  
        // A street that was not found falls back to the surrounding area: the postcode area when a
        // postcode was given, otherwise the municipality by place name.
        if (count == 0 && s4 != null) {
          if (s1 != null)
            count = searchLGBG(serviceURL, "app:Postleitzahlgebiete", s1, s2, null, null, false);
          else if (s2 != null)
            count = searchLGBG(serviceURL, "app:Gemeinden", s1, s2, null, null, false);
        }
  
        // The remaining fallbacks try the place name against ever broader place types; the last
        // one passes no postcode, so the Gemarkung filter matches by name.
        if (count == 0 && s2 != null)
          count = searchLGBG(serviceURL, "app:Gemeindeteile", s1, s2, null, null, false);
        if (count == 0 && s2 != null)
          count = searchLGBG(serviceURL, "app:Ortsteile", s1, s2, null, null, false);
        if (count == 0 && s2 != null)
          count = searchLGBG(serviceURL, "app:Wohnplaetze", s1, s2, null, null, false);
        if (count == 0 && s2 != null)
          count = searchLGBG(serviceURL, "app:Gemarkung", null, s2, null, null, false);
      }

      // Replaces the per-step status written by searchLGBG with the count of the step that
      // succeeded, or "keine" when every step found nothing.
      ergPanel.setText((count > 0 ? Integer.toString(count) : "keine") + " Features gefunden");

    } catch (Exception mue) {
      // Collects both the input errors thrown above and the network and parsing errors from
      // getWfsRequest, showing only their message.
      ergPanel.setText("Fehler: "+mue.getMessage());
    }

    // Selects the first hit when the last step found any; the caller still clears and reads
    // searchResult itself.
    searchResultIndex = (count>0)?0:-1;
  }


  /**
   * Runs one query for one feature type and returns how many features this response added to
   * searchResult. substring(4) removes the four-character "app:" prefix that every caller uses,
   * for the status text.
   */
  private int searchLGBG(URL serviceURL, String typeName, String s1, String s2, String s3, String s4, boolean groupMatch) throws Exception {
    int count = 0;
    ergPanel.setText("Suche nach "+typeName.substring(4)+"...");
    String req = getLGBGFeaturePost(typeName, s1, s2, s3, s4, groupMatch);
    XMLElement root = getWfsRequest(serviceURL, req);
    if (root != null)
      count = parseWfsResult(root);
    ergPanel.setText(count+" "+typeName.substring(4)+" gefunden");
    return count;
  }


  /**
   * Builds a WFS 1.1.0 GetFeature body limited to 50 features, with one OGC Filter and sorted by
   * geographicIdentifier. With groupMatch, the parts are key fields matched mostly by prefix;
   * without it, they are names matched anywhere through leading and trailing '*'. And or Or
   * wrappers are added only around combinations of conditions.
   */
  private String getLGBGFeaturePost(String typeName, String p1, String p2, String p3, String p4, boolean groupMatch) {
    StringBuffer req = new StringBuffer();
    req.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
    req.append("<wfs:GetFeature version=\"1.1.0\" maxFeatures=\"50\" outputFormat=\"text/xml; subtype=gml/3.1.1\" xmlns:wfs=\"http://www.opengis.net/wfs\" xmlns:gml=\"http://www.opengis.net/gml\" resultType=\"results\">");

    // typeName is inserted without escaping; the values passed in by searchLgbg are fixed
    // constants.
    req.append("<wfs:Query xmlns:app=\"http://www.deegree.org/app\" typeName=\""+typeName+"\" srsName=\"EPSG:325833\">");

    req.append("<Filter xmlns=\"http://www.opengis.net/ogc\">");

    if (groupMatch) {
      // Strukturierte Suche
      if (typeName.equals("app:Hauskoordinaten")) {
        // p1 = Gemeinde, p2 = Straßencode, p3 = Hausnummer, p4 = PLZ
        if (p1 != null || p4 != null || (p2 != null && p3 != null))
          req.append("<And>");
  
        // Splits the municipality key by position: characters 0-1 go to land, 2 to
        // regierungsbezirk, 3-4 to kreis and the rest to a gemeinde prefix. "12345678" gives "12",
        // "3", "45" and "678*". Math.min keeps shorter keys valid, so "1234" gives "12", "3" and
        // "4".
        if (p1 != null) {
          int l = p1.length();
          if (l > 0)
            req.append(getSearchTag("app:land", p1.substring(0,Math.min(2, l))));
          if (l > 2)
            req.append(getSearchTag("app:regierungsbezirk", p1.substring(2,Math.min(3, l))));
          if (l > 3)
            req.append(getSearchTag("app:kreis", p1.substring(3,Math.min(5, l))));
          if (l > 5)
            req.append(getSearchTag("app:gemeinde", p1.substring(5)+"*"));
        }
        // <And> is opened only when p1 or p4 is set or p2 and p3 are both set, and it is closed
        // under the same condition so the XML stays balanced.
        if (p2 != null) 
          req.append(getSearchTag("app:strassenschluessel", p2+"*"));
        if (p3 != null) 
          req.append(getSearchTag("app:hausnummer", p3));
        if (p4 != null) 
          req.append(getSearchTag("app:plz", p4+"*"));
        if (p1 != null || p4 != null || (p2 != null && p3 != null))
          req.append("</And>");
  
      } else if (typeName.equals("app:Strassen")) {
        // p1 = Gemeinde, p2 = Straßencode
        if (p1 != null)
          req.append("<And>");
  
        // Uses the same key split as for house coordinates, but with the property name app:regbez,
        // and matches the street key anywhere inside the value.
        if (p1 != null) {
            int l = p1.length();
            if (l > 0)
              req.append(getSearchTag("app:land", p1.substring(0,Math.min(2, l))));
            if (l > 2)
              req.append(getSearchTag("app:regbez", p1.substring(2,Math.min(3, l))));
            if (l > 3)
              req.append(getSearchTag("app:kreis", p1.substring(3,Math.min(5, l))));
            if (l > 5)
              req.append(getSearchTag("app:gemeinde", p1.substring(5)+"*"));
        }
        if (p2 != null) 
          req.append(getSearchTag("app:strassenSchluessel", "*"+p2+"*"));
        if (p1 != null)
          req.append("</And>");
  
      } else if (typeName.equals("app:Gemeinden")) {
        // p1 = Gemeinde
        if (p1 != null) {
          // A municipality is matched only through the split key; without p1 the filter stays
          // empty.
          req.append("<And>");
          int l = p1.length();
          if (l > 0)
            req.append(getSearchTag("app:land", p1.substring(0,Math.min(2, l))));
          if (l > 2)
            req.append(getSearchTag("app:regierungsbezirk", p1.substring(2,Math.min(3, l))));
          if (l > 3)
            req.append(getSearchTag("app:kreis", p1.substring(3,Math.min(5, l))));
          if (l > 5)
            req.append(getSearchTag("app:gemeinde", p1.substring(5)+"*"));
          req.append("</And>");
        }
  
      } else if (typeName.equals("app:Flurstuecke")) {
        // p1 = Gemarkung, p2 = Flur, p3 = Flurstückszähler, [p4 = Flurstücksnenner]
  
        if (p2 != null)
          req.append("<And>");
  
        // The Flur, Zähler and Nenner parts go through Integer.parseInt before formatting, so a
        // part such as "1?" throws NumberFormatException, which ends the whole searchLgbg cascade
        // with an error message.
        if (p1 != null)
          req.append(getSearchTag("app:Gemarkungsnummer", "*"+p1+"*"));
        if (p2 != null)
          req.append(getSearchTag("app:Flurnummer", IFormat.i03.format(Integer.parseInt(p2))));
        if (p3 != null)
          req.append(getSearchTag("app:Zaehlernummer", IFormat.i05.format(Integer.parseInt(p3))));
        if (p4 != null)
          req.append(getSearchTag("app:Nennernummer", IFormat.i03.format(Integer.parseInt(p4))));
  
        if (p2 != null)
          req.append("</And>");
  
      } else if (typeName.equals("app:Flur")) { 
        // p1 = Gemarkung, p2 = Flur
  
        if (p1 != null && p2 != null)
          req.append(getSearchTag("app:Flurkennzeichen", "*"+p1+"*"+IFormat.i03.format(Integer.parseInt(p2))));
    
      } else if (typeName.equals("app:Gemarkung")) {
        // p1 = Gemarkung
  
        if (p1 != null)
          req.append(getSearchTag("app:geographicIdentifier", "*"+p1+"*"));
  
      } else if (typeName.equals("app:Postleitzahlgebiete")) {
        // p1 = PLZ

        if (p1 != null)
          req.append(getSearchTag("app:geographicIdentifier", p1+"*"));
      }

    } else {
      // freie Suche
      String s1 = p1;
      // s1 to s4 are renamed so the free-search branches can use the roles given in their
      // comments: postcode, place, street and house number.
      String s2 = p2;
      String s3 = p3;
      String s4 = p4;

      // The house number is matched exactly, while street and place are matched anywhere and the
      // postcode by prefix.
      if (typeName.equals("app:Hauskoordinaten")) {
        // s1=PLZ, s2=Ort, s3=Strasse, s4=Hausnummer

        if (s3 != null || s2 != null || s1 != null)
          req.append("<And>");

        if (s4 != null) 
          req.append(getSearchTag("app:hausnummer", s4));
  
        if (s3 != null) 
          req.append(getSearchTag("app:strassenname", "*"+s3+"*"));
  
        if (s2 != null) 
          req.append(getSearchTag("app:ortsname", "*"+s2+"*"));
  
        if (s1 != null) 
          req.append(getSearchTag("app:plz", s1+"*"));

        if (s3 != null || s2 != null || s1 != null)
          req.append("</And>");
  
      } else if (typeName.equals("app:Strassen")) {
        // s1=PLZ, s2=Ort, s3=Strasse, s4=Hausnummer

        if (s2 != null || s1 != null)
          req.append("<And>");

        // The street name condition is added even when neither place nor postcode is given, in
        // which case it stands without a wrapper.
        if (s3 != null) 
          req.append(getSearchTag("app:strassenname", "*"+s3+"*"));
  
        if (s2 != null) 
          req.append(getSearchTag("app:postalischerOrtsname", "*"+s2+"*"));
  
        if (s1 != null) 
          req.append(getSearchTag("app:plzParentIdentifier", s1+"*"));

        if (s2 != null || s1 != null)
          req.append("</And>");
  
      } else if (typeName.equals("app:Postleitzahlgebiete")) {
        // s1=PLZ, s2=Ort

        if (s1 != null && s2 != null)
          req.append("<And>");
  
        // Postcode and place must both match when both are given; otherwise the one that is
        // present stands alone.
        if (s1 != null) 
          req.append(getSearchTag("app:geographicIdentifier", s1+"*"));

        if (s2 != null) 
          req.append(getSearchTag("app:postalischerOrtsname", "*"+s2+"*"));

        if (s1 != null && s2 != null)
          req.append("</And>");
  
      } else if (typeName.equals("app:Gemeinden")) {
        // s2=Ort

        req.append("<Or>");

        // The place name may match either the identifier or the place name property, so the Or
        // holds two copies of the same pattern.
        if (s2 != null) 
          req.append(getSearchTag("app:geographicIdentifier", "*"+s2+"*"));

        if (s2 != null) 
          req.append(getSearchTag("app:ortsname", "*"+s2+"*"));

        req.append("</Or>");
  
      } else if (typeName.equals("app:Gemeindeteile")) {
        // s1=PLZ, s2=Ort

        if (s2 != null && s1 != null)
          req.append("<And>");
  
        // The same pattern as for Wohnplaetze: place by substring, postcode by prefix, combined
        // with And only when both exist.
        if (s2 != null) 
          req.append(getSearchTag("app:geographicIdentifier", "*"+s2+"*"));

        if (s1 != null) 
          req.append(getSearchTag("app:postleitzahl", s1+"*"));

        if (s2 != null && s1 != null)
          req.append("</And>");
  
      } else if (typeName.equals("app:Ortsteile")) {
        // s2=Ort

        if (s2 != null) 
          req.append(getSearchTag("app:geographicIdentifier", "*"+s2+"*"));
  
      } else if (typeName.equals("app:Wohnplaetze")) {
        // s1=PLZ, s2=Ort

        if (s2 != null && s1 != null)
          req.append("<And>");
  
        if (s2 != null) 
          req.append(getSearchTag("app:geographicIdentifier", "*"+s2+"*"));

        if (s1 != null) 
          req.append(getSearchTag("app:postleitzahl", s1+"*"));

        if (s2 != null && s1 != null)
          req.append("</And>");
  
      } else if (typeName.equals("app:Gemarkung")) {
        // s1=PLZ, s2=Ort

        if (s1 != null) 
          req.append(getSearchTag("app:geographicIdentifier", "*"+s1+"*"));
        else if (s2 != null) 
          req.append(getSearchTag("app:Gemarkungsname", "*"+s2+"*"));
      }
    }
    
    // The filter element is always closed, even when no condition was added for the given inputs.
    req.append("</Filter>");

    // Every query sorts by geographicIdentifier, so hits are shown and cycled in that order.
    req.append("<SortBy xmlns=\"http://www.opengis.net/ogc\">");
    req.append("<SortProperty>");
    req.append("<PropertyName>");
    req.append("app:geographicIdentifier");
    req.append("</PropertyName>");
    req.append("</SortProperty>");
    req.append("</SortBy>");

    req.append("</wfs:Query>");
    req.append("</wfs:GetFeature>");
    return req.toString();
  }


  /**
   * Posts the request body as UTF-8 and parses the whole response into a new XMLElement. Each
   * failing stage is turned into a short German message, so the caller shows its own text instead
   * of the raw exception.
   */
  private XMLElement getWfsRequest(URL serviceURL, String req) throws Exception {

    HttpURLConnection conn = null;
    URL url = serviceURL;

    String encPw = getEncPw(serviceURL);

    OutputStreamWriter osw = null;

    // createConnection already sets the POST method, output mode and any Proxy-Authorization
    // header.
    conn = createConnection(url, true);

    // Content-Type: text/xml oder application/xml
    conn.setRequestProperty("Content-Type", "text/xml");
    conn.setRequestProperty("Content-Length", ""+req.length());
    try {
      // getOutputStream opens the actual connection, so unreachable hosts fail here and are
      // reported as "Keine Verbindung".
      osw = new OutputStreamWriter(new BufferedOutputStream(conn.getOutputStream()),"UTF8");
      osw.write(req);
      osw.flush();
      
    } catch (Exception fnf) {
      throw new Exception("Keine Verbindung zu "+url);
    }

    XMLElement htmlRoot = new XMLElement(new Hashtable(), false, false);
    InputStreamReader isr = null;
    try {
      // getInputStream waits for the response; HTTP error statuses and dropped connections are
      // reported as "Verbindung abgebrochen".
      isr = new InputStreamReader(new BufferedInputStream(conn.getInputStream()),"UTF8");
    } catch (Exception io0) {
      throw new Exception("Verbindung abgebrochen");
    }
    try  {
      htmlRoot.parseFromReader(isr);
    } catch (Exception e) {
      throw new Exception("Fehler XML-Auswertung, invalid");
    }

    return htmlRoot;
  }




  /**
   * Fetches the capabilities document of the selected service with a GET and collects every
   * wfs:FeatureType under wfs:FeatureTypeList. It then posts one DescribeFeatureType request per
   * type and parses each answer, showing progress in ergPanel and any failure as "Fehler: ..."
   * there.
   */
  private void connectWfsg() { 
    HttpURLConnection conn  = null;
    InputStreamReader in = null;
    OutputStreamWriter osw  = null;
    String theService = wfsgChoice.getSelectedItem();
    ergPanel.setText("Verbinde: "+theService);
    try {
      // ***********************************
      // Capabilities holen
      URL url = new URL(theService);

      conn = createConnection(url, false);
      try {
        in = new InputStreamReader(new BufferedInputStream(conn.getInputStream()));      
      } catch (Exception io0) {
        throw new Exception("keine Verbindung zu "+theService);
      }

      XMLElement htmlRoot = new XMLElement(new Hashtable(), false, false);
      ergPanel.setText("Werte Capabilities aus...");
      try  {
        htmlRoot.parseFromReader(in);
      } catch (Exception e) {
        throw new Exception("Fehler XML-Auswertung, invalid");
      }

      // ***********************************
      // FeatureTypen auswerten

      XMLElement featureTypeListElement = null;
      try {
        // Any exception from this lookup is reported as a missing FeatureTypeList.
        featureTypeListElement = htmlRoot.getChildren("wfs:FeatureTypeList");
      } catch (Exception e) {
        throw new Exception("FeatureTypeList nicht gefunden");
      }

      Vector<XMLElement> features = new Vector<XMLElement>();
      Enumeration enumFeatureTypes = featureTypeListElement.enumerateChildren();
      XMLElement typeElement = null;
      while (enumFeatureTypes.hasMoreElements()) {
        typeElement = (XMLElement)enumFeatureTypes.nextElement();
        if (typeElement.getName().equals("wfs:FeatureType")) 
          features.addElement(typeElement);
      }

      // *************************************************************
      // DescribeFeatureType für jeden FeatureType abfragen

      in.close();
      in = null;
      String xmlns = null;

      ergPanel.setText("Hole FeatureTypen...");
      
      Enumeration<XMLElement> enumFeatures = features.elements();
      while (enumFeatures.hasMoreElements()) {
        // A new connection is opened for every feature type because one HttpURLConnection carries
        // only a single request.
        conn = createConnection(new URL(theService), true);
        typeElement = (XMLElement) enumFeatures.nextElement();
        String featureName = typeElement.getChildren("wfs:Name").getContent();
        
        // letzten xmlns-Prefix suchen
        Enumeration enumProp = typeElement.enumeratePropertyNames();
        // Because the loop overwrites xmlns, only the last xmlns: attribute of the FeatureType
        // element is passed on, as a complete prefix="uri" fragment.
        xmlns = null;
        while (enumProp.hasMoreElements()) {
           String prop = (String)enumProp.nextElement();
           if (prop.startsWith("xmlns:"))
             xmlns = prop + "=\"" + typeElement.getStringAttribute(prop) + "\"";
        }

        ergPanel.setText("Hole Feature "+featureName+"...");
        osw  = new OutputStreamWriter(new BufferedOutputStream(conn.getOutputStream()),"UTF8");
        String postStr = getDescribeFeaturePost(xmlns, featureName); 
        osw.write(postStr);
        osw.flush();
        XMLElement htmlRoot2 = new XMLElement(new Hashtable(), false, false);
        InputStreamReader isr2 = new InputStreamReader(new BufferedInputStream(conn.getInputStream()), "UTF8");

        htmlRoot2.parseFromReader(isr2);
        isr2.close();
        isr2 = null;
      }

      ergPanel.setText("");

    } catch (Exception e) {
      ergPanel.setText("Fehler: "+e.getMessage());
    }
  }




  /**
   * Wraps one condition in an OGC PropertyIsLike that is case-insensitive, with '*' as wildcard,
   * '?' as single character and '!' as escape. For example ("app:plz", "123*") matches every
   * postcode starting with 123. The content is escaped so '&' and '<' cannot break the XML.
   */
  private String getSearchTag(String pName, String content) {
    StringBuffer req = new StringBuffer();
    req.append("<PropertyIsLike wildCard=\"*\" singleChar=\"?\" escape=\"!\" matchCase=\"false\">");
    req.append("<PropertyName>");
    req.append(pName);
    req.append("</PropertyName>");
    req.append("<Literal>");
    req.append(escapeXml(content));
    req.append("</Literal>");
    req.append("</PropertyIsLike>");
    return req.toString();
  }


  // XML-Sonderzeichen in Suchtexten maskieren
  private static String escapeXml(String s) {
    if (s == null)
      return null;
    StringBuffer sb = new StringBuffer();
    // Only &, < and > are replaced, because the text ends up as element content, where quotes need
    // no escaping.
    for (int i = 0; i < s.length(); i++) {
      char ch = s.charAt(i);
      if (ch == '&')
        sb.append("&amp;");
      else if (ch == '<')
        sb.append("&lt;");
      else if (ch == '>')
        sb.append("&gt;");
      else
        sb.append(ch);
    }
    return sb.toString();
  }




  /**
   * Resolves the selected checkbox label to a feature type, builds a namespace declaration from
   * the part before ':' (lower-cased and looked up in nameSpaces), posts a GetFeature request and
   * appends the parsed hits to searchResult. For a type such as "gaz:Ort", ns becomes "gaz" and
   * xmlns becomes gaz="<uri>".
   */
  private void searchWfsg(String theService, String searchFor, String searchWith) {
    XMLElement htmlRoot = new XMLElement();
    String lookup = (String)wfsgFeatures.get(searchFor);
    if (lookup == null)
      return;
    String xmlns = null;
    String ns = null;
    int p = lookup.indexOf(":");
    // A type without a prefix, or one starting with ':', leaves ns and xmlns null, so property
    // names are sent without a prefix.
    if (p > 0) {
      ns = lookup.substring(0,p).toLowerCase();
      String nsFound = (String)nameSpaces.get(ns);
      if (nsFound == null)
        return;
      xmlns = ns + "=\"" + nsFound + "\"";
    }
    try {
      ergPanel.setText("Verbinde: "+theService);
      HttpURLConnection conn = createConnection(new URL(theService), true);

      ergPanel.setText("Sende Anfrage...");
      String postStr = getHTTPPOSTFeature(ns, xmlns, lookup, searchWith); 
      OutputStreamWriter osw = new OutputStreamWriter(new BufferedOutputStream(conn.getOutputStream()),"UTF8");
      osw.write(postStr);
      osw.flush();

      ergPanel.setText("Warte auf Antwort...");
      try  {
        htmlRoot.parseFromReader(new InputStreamReader(new BufferedInputStream(conn.getInputStream()), "UTF8"));
      } catch (Exception e) {
        throw new Exception("Fehler XML-Auswertung, invalid");
      }

      ergPanel.setText("Werte Ergebnis aus...");
      parseWfsResult(htmlRoot);
      // Selects the first hit whenever searchResult holds any entries.
      searchResultIndex = (searchResult.size()>0)?0:-1;

    } catch (Exception e) {
      ergPanel.setText("Fehler: "+e.getMessage());
    }
  }


  /**
   * Builds a DescribeFeatureType body for one type name; the optional xmlns fragment declares the
   * prefix used in featureName so the service can resolve it.
   */
  public String getDescribeFeaturePost(String xmlns, String featureName) {
    StringBuffer req = new StringBuffer();
    req.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
    req.append("<wfs:DescribeFeatureType service=\"WFS\" version=\"1.1.0\"");
    req.append(" xmlns:wfs=\"http://www.opengis.net/wfs\"");
    if (xmlns != null)
      req.append(" "+xmlns);
    req.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
    req.append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"");
    req.append(" xsi:schemaLocation=\"http://www.opengis.net/wfs ../wfs/1.0.0/WFS-basic.xsd\"");
    req.append(">");
    req.append("<wfs:TypeName>");
    req.append(featureName);
    req.append("</wfs:TypeName>");
    req.append("</wfs:DescribeFeatureType>");
    return req.toString();
  }


  /**
   * Builds the gazetteer GetFeature body: a PropertyIsLike on geographicIdentifier with '_' as
   * single-character wildcard. While the box checkbox is ticked, it is combined through And with a
   * BBOX limited to the current viewport.
   */
  public String getHTTPPOSTFeature(String ns, String xmlns, String type, String search) {
    boolean containsId = wfsgBoxCheckbox.getState();
    StringBuffer req = new StringBuffer();
    req.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
    req.append("<wfs:GetFeature version=\"1.1.0\" maxFeatures=\"50\" outputFormat=\"text/xml; subtype=gml/3.1.1\" xmlns:wfs=\"http://www.opengis.net/wfs\" xmlns:gml=\"http://www.opengis.net/gml\" resultType=\"results\">");
    req.append("  <wfs:Query ");
    if (xmlns != null)
      req.append("xmlns:"+xmlns);
    req.append(" typeName=\"");
    req.append(type);
    req.append("\" srsName=\"");
    req.append("EPSG:325833");
    req.append("\">");

    req.append("    <Filter xmlns=\"http://www.opengis.net/ogc\">");
    if (containsId) 
      req.append("      <And>");

    req.append("      <PropertyIsLike wildCard=\"*\" singleChar=\"_\" escape=\"!\" matchCase=\"false\">");

    req.append("        <PropertyName>");
    if (ns != null)
      req.append(ns+":");
    req.append("geographicIdentifier");
    req.append("</PropertyName>");

    req.append("          <Literal>");
    req.append(escapeXml(search));
    req.append("</Literal>");
    req.append("        </PropertyIsLike>");

    if (containsId) {
      req.append("<BBOX>");
      req.append("<PropertyName>");
      if (ns != null)
        req.append(ns+":");
      req.append("geographicExtent");
      req.append("</PropertyName>");
      req.append("<gml:Envelope srsName=\"EPSG:325833\">");

      // Each corner is written y first, then x; for example a viewport with x=100, y=200, width=50
      // and height=20 gives the corners "200 100" and "220 150" in IFormat.f_3 format.
      IViewport viewport = KafPlotProperties.getViewport();
      req.append("<gml:pos srsDimension=\"2\">"); 
      req.append(IFormat.f_3.format(viewport.y)+" "+IFormat.f_3.format(viewport.x));
      req.append("</gml:pos>"); 
      req.append("<gml:pos srsDimension=\"2\">"); 
      req.append(IFormat.f_3.format(viewport.y+viewport.height)+" "+IFormat.f_3.format(viewport.x+viewport.width));
      req.append("</gml:pos>"); 
      req.append("</gml:Envelope>"); 
      req.append("</BBOX>");
      req.append("      </And>");
    }
    req.append("    </Filter>");

    req.append("    <SortBy xmlns=\"http://www.opengis.net/ogc\">");
    req.append("      <SortProperty>");
    req.append("        <PropertyName>");
    if (ns != null)
      req.append(ns+":");
    req.append("geographicIdentifier");
    req.append("</PropertyName>");
    req.append("      </SortProperty>");
    req.append("    </SortBy>");
    req.append("  </wfs:Query>"); 
    req.append("</wfs:GetFeature>");

    return req.toString();
  }


  /**
   * Only prepares the connection, since openConnection does not contact the server: it sets the
   * User-Agent and input mode, and for POST also the method and output mode. Setup errors are
   * rethrown with the URL in the message.
   */
  private HttpURLConnection createConnection(URL url, boolean post) throws Exception {
    HttpURLConnection conn  = null;

    String encPw = getEncPw(url);
    try {
      conn = (HttpURLConnection)url.openConnection();
      conn.setRequestProperty("User-Agent", KafPlotVersion.getUserAgent());
      conn.setDoInput(true);
      if (post) {
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
      }
    } catch (Exception fnf) {
      throw new Exception("Ungültige URL "+url+" ,"+fnf.getMessage());
    }

    try {
      // The header is sent only when getEncPw produced a credential, which may involve asking the
      // user.
      if (encPw != null) {
        ergPanel.setText("Setze Authorization...");
        conn.setRequestProperty("Proxy-Authorization", "Basic " + encPw);
      }
    } catch (Exception uae) {
      throw new Exception("Proxy-Authorization fehlgeschlagen");
    }
    
    return conn;
  }


  /**
   * Returns the cached credential for the URL when there is one. Otherwise it asks for one only
   * when the system property proxyPW is "true" (case ignored) and the host is not in
   * nonProxyHosts, and returns null in every other case.
   */
  private String getEncPw(URL srvURL) {
    String encPw = null;
    encPw = (String)urlPw.get(srvURL);
    if (encPw != null)
      return encPw;
    try {
      String doit   = System.getProperty("proxyPW");
      String noPW   = System.getProperty("nonProxyHosts");
      if (! "true".equalsIgnoreCase(doit))
        return encPw;

      boolean noProxy = false;
      if (noPW != null) {
        // nonProxyHosts is split at commas and spaces and each entry is compared with the host by
        // exact, case-insensitive equality, so "hosta, hostb" exempts exactly those two hosts.
        StringTokenizer st = new StringTokenizer(noPW,", ");
        while(st.hasMoreTokens() && ! noProxy)
          if (st.nextToken().equalsIgnoreCase(srvURL.getHost()))
            noProxy = true;
      }
      
      if (noProxy)
        return encPw;

      IPasswordDialog passwordDialog = new IPasswordDialog(getParentFrame(), "ProxyPasswort", "Bitte geben Sie das Passwort für den Proxyserver ein!");
      passwordDialog.setVisible(true);
      String username = passwordDialog.getUsername();
      String password = passwordDialog.getPassword();

      // The credential is Basic encoding of "user:password" with both parts trimmed, and it is
      // cached only when both values are present, so a cancelled dialog is shown again on the next
      // request.
      if (username != null && password != null) {
        encPw = Base64.encode(username.trim()+":"+password.trim());
        urlPw.put(srvURL, encPw);
      }
    } catch (Exception e) {}

    return encPw;
  }

  /**
   * Turns every gml:featureMember child of the response root into a GeoObject and appends it to
   * searchResult; all other children are ignored. It returns the number added by this call, not
   * the total size of searchResult. A member that fails to parse is dropped without affecting the
   * others.
   */
  private int parseWfsResult(XMLElement root) {
    int count = 0;
    GeoObject geobj = null;
    String s = null;
    Enumeration e = root.enumerateChildren();
    while(e.hasMoreElements()) {
      XMLElement el = (XMLElement)e.nextElement();
      s = el.getName();
      if (s.equals("gml:boundedBy")) {
        continue;
      }
      if (s.equals("gml:featureMember")) {
        try {
          // Only the first child of the featureMember is parsed, as GmlFeature.
          GmlFeature result = GmlFeature.parse(el.getChildrenAt(0));
          geobj = new GeoObject();
          geobj.setClassName(result.getClassName());
          geobj.setName(result.getName());
          // Labels of hits are set to an angle of Math.PI/2 radians.
          geobj.setTextAngle(Math.PI/2);
          Enumeration en = result.attributes();
          while (en.hasMoreElements()) {
            String aKey = (String)en.nextElement();
            if (! removedAttributes.containsKey(aKey)) 
              geobj.setAttribute(aKey, result.getAttribute(aKey).toString());
          }
          geobj.setBounds(result.getBounds());

          // The point position overwrites x and y only when the feature supplies one; otherwise
          // the GeoObject keeps its defaults.
          DPoint point = result.getPosition();
          if (point != null) {
            geobj.y = point.y;
            geobj.x = point.x;
          }

          Enumeration geometries = result.geometries();
          while (geometries.hasMoreElements()) 
            geobj.addElement(geometries.nextElement());
          // initGeom runs after all geometries are added, so it sees the complete set before the
          // object is stored.
          geobj.initGeom();
          searchResult.addElement(geobj);
          count++;
        }
        catch (Exception ex) {}
        continue;
      }
    }
    return count;
  }

}
