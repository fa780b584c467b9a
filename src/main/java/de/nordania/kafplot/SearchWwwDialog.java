/*
 * Searches a WFS gazetteer over HTTP for addresses, streets, municipalities and parcels and hands
 * the hits to registered listeners as GeoObjects. searchLgbg sorts the typed text into a numeric
 * key or a free address and turns it into a cascade of GetFeature POST bodies from
 * getLGBGFeaturePost, sent through createConnection and getWfsRequest. parseWfsResult converts
 * each GML featureMember and appends it to the shared searchResult vector. doStandardAction drives
 * the flow: new text starts a search, the same text again steps searchResultIndex through the
 * hits, and each shown hit fires the configured action command so the caller can fetch it with
 * getResult. Proxy credentials are asked for once per URL and cached in urlPw.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.ICardPanel;
import de.nordania.awt.IDialog;
import de.nordania.awt.IFrame;
import de.nordania.awt.IInfoPanel;
import de.nordania.awt.IPanel;
import de.nordania.awt.IPasswordDialog;
import de.nordania.geom.DPoint;
import de.nordania.geom.DRectangle;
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
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class SearchWwwDialog
        extends IDialog
        implements ActionListener, ItemListener, FocusListener,
                   ObjectListSource, TextListener {

  // Debug aktiv?

  private static final boolean debug = false;

  /**
   * LookupCommand
   */

  private static final String SEARCH_COMMAND = "Suchen";
  /**
   * These strings are also the button labels; an AWT Button with no explicit action command
   * reports its label, so actionPerformed can compare e.getActionCommand() against them directly.
   */
  private static final String LIST_COMMAND = "Liste";
  /**
   * WFSG_COMMAND and LGBG_COMMAND are card names that doStandardAction, actionPerformed and
   * focusGained compare with cardPanel.getVisibleCard(); WFSG_CONNECT_COMMAND is set explicitly on
   * the connect button.
   */
  private static final String WFSG_COMMAND = "Gazetteer";
  private static final String WFSG_CONNECT_COMMAND = "Gazetteer_Connect";

  /**
   * Name of the only card the constructor adds to cardPanel.
   */
  private static final String LGBG_COMMAND = "LGB";

  /**
   * alle vom WFS-G benutzten Namespaces mit URL.
   */

  private Hashtable nameSpaces = new Hashtable();

  /**
   * alle Koordinatensysteme.
   */

  private Hashtable systems = new Hashtable();

  /**
   * alle Featuretypen des Gazetteers.
   */

  private Hashtable wfsgFeatures = new Hashtable();


  /**
   * WFS Gazetteer-Elemente
   */

  private Choice wfsgChoice;
  private IPanel wfsgPanel;
  /**
   * createWfsgPanel stores its layout and constraints here so that further rows can be placed on
   * the gazetteer panel with the same grid settings.
   */
  private GridBagLayout wfsggbl;
  private GridBagConstraints wfsggbc;
  private CheckboxGroup wfsgGroup;
  /**
   * Its state decides in getHTTPPOSTFeature whether the query is limited to the current viewport,
   * and it is part of the lookup key in doStandardAction.
   */
  private Checkbox wfsgBoxCheckbox;
  private TextField wfsgTextField;

  /**
   * WFS LGBG-Elemente
   */

  private TextField lgbgTextField;

  /**
   * Buttons f&uuml;r Liste,Suchen,WFSG
   */

  private Button listButton, searchButton, wfsgButton;

  /**
   * Ausgabe von Status- und Ergebnis-Mitteilungen.
   */

  private IInfoPanel ergPanel;

  /**
   * f&uuml;r ckeckActions
   */

  private ActionListener actionListener;

  /**
   * die optionale ACTION, mit der Erge neue Objekte an Plot gemeldet werden.
   */

  private String actionCommand;

  /**
   * der zuletzt gesuchte Text, um wiederholte Suchen zu erkennen.
   */

  private String searchString;

  /**
   * Kartenpanel.
   */

  private ICardPanel cardPanel = null;

  /**
   * das gefundene Suchergebnis.
   */

  private Vector searchResult = new Vector();

  /**
   * Merker, welches Suchergebnis gerade gezeigt wird.
   */

  private int searchResultIndex = -1;

  /**
   * Hilfstabelle, um bereits abgefragte URLs vorzuspeichern.
   */

  private Hashtable urlPw = new Hashtable();

  /**
   * Attribute names listed here are not copied onto the GeoObjects built in parseWfsResult; only
   * the keys are looked up, and the Boolean values carry no meaning.
   */
  private static final Hashtable removedAttributes = new Hashtable();

  static {
    Boolean b = new Boolean(true);
    removedAttributes.put("eastBoundLongitude", b);
    removedAttributes.put("westBoundLongitude", b);
    removedAttributes.put("northBoundLatitude", b);
    removedAttributes.put("southBoundLatitude", b);
    removedAttributes.put("geographicIdentifier", b);
    removedAttributes.put("gid", b);
  }

  /**
   * Five help labels go in grid rows 0 to 4 and the 50-column text field in row 5; its
   * TextListener lets textValueChanged enable the search button once text is present.
   */
  private IPanel createLgbgPanel() {
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints(
            GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
            1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0);

    IPanel llPanel = new IPanel(gbl);
    CheckboxGroup suchGroup = new CheckboxGroup();
    Checkbox cb = null;

    llPanel.setBorder(new IBorder(1));

    Label l;

    llPanel.add(l = new Label("Suche nach Text:"));
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbl.setConstraints(l, gbc);

    llPanel.add(l = new Label("  Ort oder Plz, Straße Hausnummer"));
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbl.setConstraints(l, gbc);

    llPanel.add(l = new Label("oder nach Schlüssel:"));
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbl.setConstraints(l, gbc);

    llPanel.add(l = new Label("  Gemeinde-Straße-Hausnummer"));
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbl.setConstraints(l, gbc);

    llPanel.add(l = new Label("  Gemarkung-Flur-Flurstück"));
    gbc.gridx = 0;
    gbc.gridy = 4;
    gbl.setConstraints(l, gbc);

    llPanel.add(lgbgTextField = new TextField(50));
    lgbgTextField.addTextListener(this);
    gbc.gridx = 0;
    gbc.gridy = 5;
    gbl.setConstraints(lgbgTextField, gbc);

    return (llPanel);
  }

  /**
   * Row 0 holds the service URL choice and the connect button, spanning ten columns.
   */
  private IPanel createWfsgPanel() {
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints(
            GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
            1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(1, 1, 1, 1), 1, 1);

    IPanel llPanel = new IPanel(gbl);
    llPanel.setBorder(new IBorder(1));

    /******************************************************* WFS-Gazetteer */

    Panel ws = new Panel();
    ws.add(wfsgChoice = new Choice());
    wfsgChoice.add("http://isk.geobasis-bb.de/ows/gaz.php");
    ws.add(wfsgButton = new Button("Verbinde..."));
    wfsgButton.setActionCommand(WFSG_CONNECT_COMMAND);
    wfsgButton.addActionListener(this);

    llPanel.add(ws);
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 10;
    gbl.setConstraints(ws, gbc);
    // gridwidth is reset to 1 because wfsggbc is kept for later rows, which would otherwise
    // inherit the wide span.
    gbc.gridwidth = 1;

    /************************************************************************/

    wfsggbl = gbl;
    wfsggbc = gbc;

    return (llPanel);
  }

  /**
   * erzeugt das unterste Panel mit den Buttons.
   */

  private Panel createButtonPanel() {
    // Both buttons start disabled; searchButton is enabled only through textValueChanged.
    Panel bp = new Panel(new FlowLayout(FlowLayout.RIGHT));

    bp.add(listButton = new Button(LIST_COMMAND));
    listButton.addActionListener(this);
    listButton.setEnabled(false);

    bp.add(searchButton = new Button(SEARCH_COMMAND));
    searchButton.addActionListener(this);
    searchButton.setEnabled(false);

    return (bp);
  }

  public void addActionListener(ActionListener l) {
    // AWTEventMulticaster.add returns l when no listener is set yet and chains them otherwise, so
    // every registered listener receives each event.
    this.actionListener = AWTEventMulticaster.add(actionListener, l);
  }

  public void removeActionListener(ActionListener l) {
    this.actionListener = AWTEventMulticaster.remove(actionListener, l);
  }


  public void setActionCommand(String command) {
    // Result events are fired only when both this command and at least one listener are set.
    this.actionCommand = command;
  }

  public String getActionCommand() {
    return (actionCommand);
  }

  /**
   * liefert das Ergebnis der letzten Suche.
   *
   * @return ein GObject, oder null.
   */

  public GObject getResult() {
    // -1 marks "no current hit"; an index past the end makes elementAt throw, which is caught so
    // the method returns null instead.
    if (searchResultIndex < 0) {
      return (null);
    }
    try {
      return ((GObject) searchResult.elementAt(searchResultIndex));
    } catch (Exception e) {
    }
    return (null);
  }

  public Enumeration getObjects() {
    return (searchResult.elements());
  }

  public void itemStateChanged(ItemEvent e) {
    Object source = e.getSource();
  }

  public void textValueChanged(TextEvent e) {
    Object source = e.getSource();

    if (source == lgbgTextField) {
      // Whitespace-only text counts as empty, matching the trim() that doStandardAction applies
      // before searching.
      searchButton.setEnabled(lgbgTextField.getText().trim().length() > 0);
    }
  }

  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    Object source = e.getSource();

    // The connect command is checked first; a TextField source (Enter in a field) is treated like
    // the search button.
    if (cmd.equals(WFSG_CONNECT_COMMAND)) {
      connectWfsg();
    } else if (source instanceof TextField || cmd.equals(SEARCH_COMMAND)) {
      doStandardAction();
    } else if (cmd.equals(LIST_COMMAND)) {
      // Liste acts only while the gazetteer card is visible and then forwards the fixed command
      // "_list_flst" to the listeners.
      String s = cardPanel.getVisibleCard();
      if (s.equals(WFSG_COMMAND)) {
        ActionEvent ae = new ActionEvent(SearchWwwDialog.this,
                ActionEvent.ACTION_PERFORMED, "_list_flst");
        actionListener.actionPerformed(ae);
      }
    }
  }

  protected void doStandardAction() {
    String s = cardPanel.getVisibleCard();

    if (s.equals(WFSG_COMMAND)) {
      // Without the gazetteer widgets there is nothing to search, so the method returns and the
      // current results stay as they are.
      if (wfsgGroup == null || wfsgTextField == null) {
        return;
      }

      String choice = wfsgGroup.getSelectedCheckbox().getLabel();
      String suchtext = wfsgTextField.getText().trim();
      // The key joins feature type label, text and bbox flag, e.g. "Typ:Neustadt:true"; changing
      // any of the three starts a new query instead of cycling through the old hits.
      String lookupString = choice + ":" + suchtext + ":" + wfsgBoxCheckbox.getState();

      // Empty text clears the list and the status line without contacting the server.
      if (suchtext.length() == 0) {
        ergPanel.setText("");
        searchResult.removeAllElements();

      } else if (lookupString.equals(searchString)) {
        // Cycling needs at least two hits: with three hits and index 2, the increment gives 3,
        // which wraps to 0 and shows "1 von 3". With one hit the same object is fired again.
        if (searchResult.size() > 1) {
          searchResultIndex++;
          if (searchResultIndex >= searchResult.size()) {
            searchResultIndex = 0;
          }
          GObject elem = (GObject) searchResult.elementAt(searchResultIndex);
          ergPanel.setText(elem.getClassName() + ": " +
                  elem.getName() +
                  "   (" + (searchResultIndex + 1) + " von " +
                  searchResult.size() + ")");
        }
        if (actionListener != null && actionCommand != null) {
          ActionEvent ae = new ActionEvent(SearchWwwDialog.this,
                  ActionEvent.ACTION_PERFORMED, actionCommand);
          actionListener.actionPerformed(ae);
        }

      } else {
        // searchWfsg fills searchResult through parseWfsResult and sets searchResultIndex itself;
        // here the first hit is shown and announced.
        searchWfsg(wfsgChoice.getSelectedItem(), choice, suchtext);
        if (searchResult.size() > 0) {
          searchResultIndex = 0;
          GObject elem = (GObject) searchResult.elementAt(searchResultIndex);
          ergPanel.setText(elem.getClassName() + ": " +
                  elem.getName() +
                  "   (" + (searchResultIndex + 1) + " von " +
                  searchResult.size() + ")");
          if (actionListener != null && actionCommand != null) {
            ActionEvent ae = new ActionEvent(SearchWwwDialog.this,
                    ActionEvent.ACTION_PERFORMED, actionCommand);
            actionListener.actionPerformed(ae);
          }
        } else {
          ergPanel.setText("Keine Features gefunden");
        }
      }
      // Stored after every branch, so pressing search again with unchanged input cycles instead of
      // querying.
      searchString = lookupString;

    } else if (s.equals(LGBG_COMMAND)) {
      // The LGBG key is the trimmed text alone, since this card has no further options.
      String lookupString = lgbgTextField.getText().trim();

      if (lookupString.length() == 0) {
        ergPanel.setText("");
        searchResult.removeAllElements();

      } else if (lookupString.equals(searchString) && searchResult.size() > 0) {
        // Repeated text with results advances and wraps the index like the gazetteer branch; with
        // a single hit the index stays 0 and the hit is fired again, and with no results the same
        // text is searched anew.
        searchResultIndex++;
        if (searchResultIndex >= searchResult.size()) {
          searchResultIndex = 0;
        }
        GObject elem = (GObject) searchResult.elementAt(searchResultIndex);
        ergPanel.setText(elem.getClassName() + ": " +
                elem.getName() +
                "   (" + (searchResultIndex + 1) + " von " +
                searchResult.size() + ")");
        if (actionListener != null && actionCommand != null) {
          ActionEvent ae = new ActionEvent(SearchWwwDialog.this,
                  ActionEvent.ACTION_PERFORMED, actionCommand);
          actionListener.actionPerformed(ae);
        }

      } else {
        // Cleared first because parseWfsResult only appends; without this the hits of the previous
        // search would stay in front of the new ones.
        searchResult.removeAllElements();

        // searchLgbg writes its own status text and index; when nothing is found its "keine
        // Features gefunden" message stays and no event is fired.
        searchLgbg(lookupString);
        if (searchResult.size() > 0) {
          searchResultIndex = 0;
          GObject elem = (GObject) searchResult.elementAt(searchResultIndex);
          ergPanel.setText(elem.getClassName() + ": " +
                  elem.getName() +
                  "   (" + (searchResultIndex + 1) + " von " +
                  searchResult.size() + ")");
          if (actionListener != null && actionCommand != null) {
            ActionEvent ae = new ActionEvent(SearchWwwDialog.this,
                    ActionEvent.ACTION_PERFORMED, actionCommand);
            actionListener.actionPerformed(ae);
          }
        }
      }
      searchString = lookupString;
    }
  }

  protected void doAbortAction() {
    // Cancel simply ends the dialog, which also resets searchString.
    endDialog();
  }

  /**
   * beendet den Dialog.
   * Vor super.endDialog wird searchString nach null gesetzt, damit die
   * n&auml;chste Suche neu ausgef&uuml;hrt wird.
   */

  public void endDialog() {
    searchString = null;
    super.endDialog();
  }

  public void focusGained(FocusEvent e) {
    // Focus arriving on the dialog or the info panel is passed on to the search field while the
    // LGBG card is shown.
    String s = cardPanel.getVisibleCard();

    if (s.equals(LGBG_COMMAND)) {
      lgbgTextField.requestFocus();
    }
  }

  public void focusLost(FocusEvent e) {
  }

  private void searchLgbg(String lookupString) {
    // Every query in this method goes to this one endpoint, so proxy credentials cached for it in
    // urlPw serve them all.
    String url = "http://isk.geobasis-bb.de/ows/gaz.php";
    // rc is the hit count of the most recent query; each fallback step below runs only while it is
    // still 0, so the first query that finds something ends the cascade.
    int rc = 0;

    try {
      URL firl = new URL(url);

      String sPlz = null;
      String sOrt = null;
      String sStrasse = null;
      String sHnum = null;

      // Digits with separators select the key mode; '?' is accepted but is no separator, so it
      // stays inside a token and reaches the filter, where getSearchTag declares it as the
      // single-character wildcard.
      if (IFormat.hasOnlyChars(lookupString, "0123456789?-_\\/*. ")) {

        // Up to four tokens el0..el3 are taken; a fifth raises "Zu viele Trennzeichen", shown as
        // an error by the catch below.
        StringTokenizer st = new StringTokenizer(lookupString, "-_\\/*. ");
        if (!st.hasMoreTokens()) {
          throw new Exception("Ungültige Suchangabe");
        }
        String el0 = st.nextToken();
        String el1 = st.hasMoreTokens() ? st.nextToken() : null;
        String el2 = st.hasMoreTokens() ? st.nextToken() : null;
        String el3 = st.hasMoreTokens() ? st.nextToken() : null;
        if (st.hasMoreTokens()) {
          throw new Exception("Zu viele Trennzeichen");
        }

        // An eight-digit first token is a municipality key, tried from most to least specific:
        // "12345678-0042-7" first asks Hauskoordinaten with street key 0042 and house 7, then
        // Strassen with 0042, then Gemeinden with the key alone.
        if (el0.length() == 8) {
          if (rc == 0 && el2 != null) {
            rc = searchLGBG(firl, "app:Hauskoordinaten", el0, el1, el2, null,
                    true);
          }
          if (rc == 0 && el1 != null) {
            rc = searchLGBG(firl, "app:Strassen", el0, el1, null, null, true);
          }
          if (rc == 0 && el0 != null) {
            rc = searchLGBG(firl, "app:Gemeinden", el0, null, null, null, true);
          }

        } else if (el0.length() == 5 && el1 != null) {
          // A five-digit first token followed by more tokens is read as postcode, street key and
          // house number; the postcode goes in as s4, so the filter adds it as a prefix match on
          // app:plz.
          if (rc == 0 && el1 != null) {
            rc = searchLGBG(firl, "app:Hauskoordinaten", null, el1, el2, el0,
                    true);
          }

        } else if (lookupString.length() > 5) {
          // Other key strings longer than five characters are parcel references
          // Gemarkung-Flur-Zähler-Nenner, e.g. "1234-5-67-8", tried as Flurstuecke, then Flur,
          // then Gemarkung.
          if (rc == 0 && el2 != null) {
            rc = searchLGBG(firl, "app:Flurstuecke", el0, el1, el2, el3, true);
          }
          if (rc == 0 && el1 != null) {
            rc = searchLGBG(firl, "app:Flur", el0, el1, null, null, true);
          }
          if (rc == 0 && el0 != null) {
            rc = searchLGBG(firl, "app:Gemarkung", el0, null, null, null, true);
          }

        } else {
          // Short keys of up to five characters, e.g. "12345" on its own since el1 is null, are
          // tried first as a postcode area and then as a Gemarkung number.
          if (rc == 0 && el0 != null) {
            rc = searchLGBG(firl, "app:Postleitzahlgebiete", el0, null, null,
                    null, true);
          }
          if (rc == 0 && el0 != null) {
            rc = searchLGBG(firl, "app:Gemarkung", el0, null, null, null, true);
          }
        }

      } else {

        String s = null;
        StringTokenizer st = null;
        StringTokenizer st2 = null;
        String tok = null;

        // Free text is split at ',' or ';': the first part holds postcode and place, the second
        // street and house number.
        st = new StringTokenizer(lookupString, ",;");

        if (st.hasMoreTokens()) {
          tok = st.nextToken();
          st2 = new StringTokenizer(tok, " ");

          while (st2.hasMoreTokens()) {
            s = st2.nextToken();
            // "12345 Bad Musterstadt" yields sPlz "12345" and sOrt "Bad Musterstadt"; the
            // non-numeric words are joined again with single spaces.
            if (IFormat.isNumber(s)) {
              if (sPlz != null) {
                throw new Exception("Mehrere PLZ: " + sPlz + " " + s);
              }
              sPlz = s;
            } else {
              sOrt = (sOrt == null ? s : sOrt + " " + s);
            }
          }
        }

        if (st.hasMoreTokens()) {
          tok = st.nextToken();
          st2 = new StringTokenizer(tok, " ");

          while (st2.hasMoreTokens()) {
            s = st2.nextToken();
            // A word starting with a digit counts as the house number, so "Am Markt 12a" gives
            // sStrasse "Am Markt" and sHnum "12a"; tokens are never empty, so charAt(0) is in
            // range.
            if (Character.isDigit(s.charAt(0))) {
              if (sHnum != null) {
                throw new Exception("Mehrere Hausnummern: " + sHnum + " " + s);
              }
              sHnum = s;
            } else {
              sStrasse = (sStrasse == null ? s : sStrasse + " " + s);
            }
          }
        }

        // A third comma-separated part is rejected rather than ignored.
        if (st.hasMoreTokens()) {
          throw new Exception("Zu viele Angaben: " + st.nextToken());
        }

        rc = 0;
        String ftype = null;

        // The first query uses the most specific level the input supports; Gemarkung is only
        // chosen here when there is no postcode.
        if (sHnum != null) {
          ftype = "app:Hauskoordinaten";
        } else if (sStrasse != null) {
          ftype = "app:Strassen";
        } else if (sPlz != null) {
          ftype = "app:Postleitzahlgebiete";
        } else {
          ftype = "app:Gemarkung";
        }

        // 1. Versuch mit hohem Level
        
        rc = searchLGBG(firl, ftype, sPlz, sOrt, sStrasse, sHnum, false);

        // 2. Versuch mit niedrigerem Level, falls Ergenis leer

        if (rc == 0 && sHnum != null) {
          rc = searchLGBG(firl, "app:Strassen", sPlz, sOrt, sStrasse, null,
                  false);
        }

        // 3. Versuch mit noch niedrigerem Level, falls Ergenis leer

        if (rc == 0 && sStrasse != null) {
          // After streets, the search falls back to the area: the postcode area when a postcode
          // was given, otherwise the municipality by name.
          if (sPlz != null) {
            rc = searchLGBG(firl, "app:Postleitzahlgebiete", sPlz, sOrt, null,
                    null, false);
          } else if (sOrt != null) {
            rc = searchLGBG(firl, "app:Gemeinden", sPlz, sOrt, null, null,
                    false);
          }
        }
		                
        // The remaining fallbacks search only by place name over ever smaller units; the last
        // passes null for the postcode so that the Gemarkung filter matches the name.
        if (rc == 0 && sOrt != null) {
          rc = searchLGBG(firl, "app:Gemeindeteile", sPlz, sOrt, null, null,
                  false);
        }
        
        if (rc == 0 && sOrt != null) {
          rc = searchLGBG(firl, "app:Ortsteile", sPlz, sOrt, null, null, false);
        }
        
        if (rc == 0 && sOrt != null) {
          rc = searchLGBG(firl, "app:Wohnplaetze", sPlz, sOrt, null, null, false);
        }
        
        if (rc == 0 && sOrt != null) {
          rc = searchLGBG(firl, "app:Gemarkung", null, sOrt, null, null, false);
        }
        
      }

      // This summary replaces the per-query status that searchLGBG wrote.
      String rcs = (rc > 0 ? Integer.toString(rc) : "keine");
      ergPanel.setText(rcs + " Features gefunden");
    } catch (Exception e) {
      // Tokenizing errors, NumberFormatException from parcel numbers and network failures all end
      // here; rc keeps the count of the last query that finished.
      ergPanel.setText("Fehler: " + e.getMessage());
    }

    // The index points at the first hit only when the final query found something.
    searchResultIndex = (rc > 0 ? 0 : -1);
  }

  /**
   * Runs one query and returns how many features it added to searchResult; exceptions reach the
   * caller, which aborts the cascade.
   */
  private int searchLGBG(URL url, String type, String s1, String s2, String s3,
          String s4, boolean isKey)
          throws Exception {
    int rc = 0;

    // substring(4) drops the "app:" prefix that every type passed in carries, so "app:Strassen"
    // shows as "Suche nach Strassen...".
    ergPanel.setText("Suche nach " + type.substring(4) + "...");

    XMLElement feature = getWfsRequest(url, 
    		getLGBGFeaturePost(type, s1, s2, s3, s4, isKey));
    rc = parseWfsResult(feature);

    ergPanel.setText(rc + " " + type.substring(4) + " gefunden");
    
    return (rc);
  }
  
  /**
   * In key mode s1..s4 are keys and numbers from the digit input; otherwise they are postcode,
   * place, street and house number, renamed below.
   */
  private String getLGBGFeaturePost(String type, String s1, String s2, String s3,
          String s4, boolean isKey) {
    StringBuffer sb = new StringBuffer();
    
    sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
    sb.append("<wfs:GetFeature version=\"1.1.0\" ");
    // maxFeatures caps each query at 50 hits.
    sb.append("maxFeatures=\"50\" ");
    sb.append("outputFormat=\"text/xml; subtype=gml/3.1.1\" ");
    sb.append("xmlns:wfs=\"http://www.opengis.net/wfs\" ");
    sb.append("xmlns:gml=\"http://www.opengis.net/gml\" ");
    sb.append("resultType=\"results\">");
    sb.append("<wfs:Query ");
    sb.append("xmlns:app=\"http://www.deegree.org/app\" ");
    sb.append("typeName=\"" + type + "\" ");
    sb.append("srsName=\"EPSG:325833\">");
    sb.append("<Filter xmlns=\"http://www.opengis.net/ogc\">");

    if (isKey) {
      if (type.equals("app:Hauskoordinaten")){
        // The And wrapper is written when the key or postcode is present, or street key and house
        // number both are.
        if (s1 != null || s4 != null || (s2 != null && s3 != null)) {
          sb.append("<And>");
        }
        if (s1 != null) {
        	// An eight-digit key is cut into parts: "12345678" gives land "12", regierungsbezirk
        	// "3", kreis "45" and gemeinde "678*"; Math.min and the length checks let shorter keys
        	// emit only their leading parts.
        	int length = s1.length();
            if(length>0)
                sb.append(getSearchTag("app:land", s1.substring(0, Math.min(2, length))));
            if(length>2)
                sb.append(getSearchTag("app:regierungsbezirk", s1.substring(2, Math.min(3, length))));
            if(length>3)
                sb.append(getSearchTag("app:kreis", s1.substring(3, Math.min(5, length))));
            if(length>5)
                sb.append(getSearchTag("app:gemeinde", s1.substring(5) + "*"));
        }
        if (s2 != null) {
          sb.append(getSearchTag("app:strassenschluessel", s2 + "*"));
        }
        if (s3 != null) {
          sb.append(getSearchTag("app:hausnummer", s3));
        }
        if (s4 != null) {
          sb.append(getSearchTag("app:plz", s4 + "*"));
        }
        if (s1 != null || s4 != null || (s2 != null && s3 != null)) {
          sb.append("</And>");
        }
      }else if (type.equals("app:Strassen")) {
        if (s1 != null) {
          sb.append("<And>");
        }
        if (s1 != null) {
        	int length = s1.length();
            if(length>0)
                sb.append(getSearchTag("app:land", s1.substring(0, Math.min(2, length))));
            if(length>2)
                sb.append(getSearchTag("app:regbez", s1.substring(2, Math.min(3, length))));
            if(length>3)
                sb.append(getSearchTag("app:kreis", s1.substring(3, Math.min(5, length))));
            if(length>5)
                sb.append(getSearchTag("app:gemeinde", s1.substring(5) + "*"));
        }
        if (s2 != null) {
          sb.append(getSearchTag("app:strassenSchluessel", "*" + s2 + "*"));
        }
        if (s1 != null) {
          sb.append("</And>");
        }
      }else if (type.equals("app:Gemeinden")){
        // With a key, every emitted part goes inside one And element.
        if (s1 != null) {
          sb.append("<And>");
          int length = s1.length();
          if(length>0)
              sb.append(getSearchTag("app:land", s1.substring(0, Math.min(2, length))));
          if(length>2)
              sb.append(getSearchTag("app:regierungsbezirk", s1.substring(2, Math.min(3, length))));
          if(length>3)
              sb.append(getSearchTag("app:kreis", s1.substring(3, Math.min(5, length))));
          if(length>5)
              sb.append(getSearchTag("app:gemeinde", s1.substring(5) + "*"));
          
          sb.append("</And>");
        }
      }else if (type.equals("app:Flurstuecke")){
        // Parcel numbers are parsed with Integer.parseInt before formatting, so a token such as
        // "5?" throws NumberFormatException and ends the search with an error message.
        if (s2 != null) {
          sb.append("<And>");
        }
        
        if(s1 != null)
            sb.append(getSearchTag("app:Gemarkungsnummer", "*" + s1 + "*"));
        if(s2 != null)
        	sb.append(getSearchTag("app:Flurnummer", IFormat.i03.format(Integer.parseInt(s2))));
        if(s3 != null)
        	sb.append(getSearchTag("app:Zaehlernummer", IFormat.i05.format(Integer.parseInt(s3))));
        if(s4 != null)
        	sb.append(getSearchTag("app:Nennernummer", IFormat.i03.format(Integer.parseInt(s4))));
        
        if (s2 != null) {
          sb.append("</And>");
        }
        
      }else if (type.equals("app:Flur")){
        if (s1 != null && s2 != null) {
            // Gemarkung and formatted Flur number go into one pattern, e.g. s1 "1234" and s2 "5"
            // become "*1234*" plus the formatted 5.
            sb.append(getSearchTag("app:Flurkennzeichen", "*" + s1 + "*" + IFormat.i03.format(Integer.parseInt(s2))));
        }
      }else if (type.equals("app:Gemarkung")){
          if (s1 != null) {
              sb.append(getSearchTag("app:geographicIdentifier", "*" + s1 + "*"));
          }
      }else if (type.equals("app:Postleitzahlgebiete")){
          if (s1 != null) {
              // Postcodes match as a prefix, so "123" finds every area starting with 123.
              sb.append(getSearchTag("app:geographicIdentifier", s1 + "*"));
          }
      }
      
    } else {
      // Text mode: place and street names match anywhere ("*name*"), postcodes only as a prefix.
      String plz = s1;
      String ort = s2;
      String strasse = s3;
      String hnum = s4;
      // House records combine every given part in one And element.
      if (type.equals("app:Hauskoordinaten")) {
        if (strasse != null || ort != null || plz != null) {
          sb.append("<And>");
        }
        if (hnum != null) {
          sb.append(getSearchTag("app:hausnummer", hnum));
        }
        if (strasse != null) {
          sb.append(getSearchTag("app:strassenname", "*" + strasse + "*"));
        }
        if (ort != null) {
          sb.append(getSearchTag("app:ortsname", "*" + ort + "*"));
        }
        if (plz != null) {
          sb.append(getSearchTag("app:plz", plz + "*"));
        }
        if (strasse != null || ort != null || plz != null) {
          sb.append("</And>");
        }
      } else if (type.equals("app:Strassen")) {
        if (ort != null || plz != null) {
          sb.append("<And>");
        }
        if (strasse != null) {
          sb.append(getSearchTag("app:strassenname", "*" + strasse + "*"));
        }
        if (ort != null) {
          sb.append(getSearchTag("app:postalischerOrtsname", "*" + ort + "*"));
        }
        if (plz != null) {
          sb.append(getSearchTag("app:plzParentIdentifier", plz + "*"));
        }
        if (ort != null || plz != null) {
          sb.append("</And>");
        }
      } else if (type.equals("app:Postleitzahlgebiete")) {
        if (plz != null && ort != null) {
          sb.append("<And>");
        }
        if (plz != null) {
          sb.append(getSearchTag("app:geographicIdentifier", plz + "*"));
        }
        if (ort != null) {
          sb.append(getSearchTag("app:postalischerOrtsname", "*" + ort + "*"));
        }
        if (plz != null && ort != null) {
          sb.append("</And>");
        }
      } else if (type.equals("app:Gemeinden")) {
        // The place name is tried against both the identifier and the municipality name; with ort
        // null the Or stays empty.
        sb.append("<Or>");
        if (ort != null) {
          sb.append(getSearchTag("app:geographicIdentifier", "*" + ort + "*"));
        }
        if (ort != null) {
          sb.append(getSearchTag("app:ortsname", "*" + ort + "*"));
        }
        sb.append("</Or>");
      } else if (type.equals("app:Gemeindeteile")) {
        if (ort != null && plz != null) {
          sb.append("<And>");
        }
        if (ort != null) {
          sb.append(getSearchTag("app:geographicIdentifier", "*" + ort + "*"));
        }
        if (plz != null) {
          sb.append(getSearchTag("app:postleitzahl", plz + "*"));
        }
        if (ort != null && plz != null) {
          sb.append("</And>");
        }
      } else if (type.equals("app:Ortsteile")) {
        if (ort != null) {
          sb.append(getSearchTag("app:geographicIdentifier", "*" + ort + "*"));
        }
      } else if (type.equals("app:Wohnplaetze")) {
        if (ort != null && plz != null) {
          sb.append("<And>");
        }
        if (ort != null) {
          sb.append(getSearchTag("app:geographicIdentifier", "*" + ort + "*"));
        }
        if (plz != null) {
          sb.append(getSearchTag("app:postleitzahl", plz + "*"));
        }
        if (ort != null && plz != null) {
          sb.append("</And>");
        }
      } else if (type.equals("app:Gemarkung")) {
        // A postcode takes precedence over the place name; the final fallback in searchLgbg passes
        // null for it so the name is used.
        if (plz != null) {
          sb.append(getSearchTag("app:geographicIdentifier", "*" + plz + "*"));
        } else if (ort != null) {
          sb.append(getSearchTag("app:Gemarkungsname", "*" + ort + "*"));
        }
      }
    }

    sb.append("</Filter>");
    // Results are sorted by identifier, which sets the order the hits are cycled through.
    sb.append("<SortBy xmlns=\"http://www.opengis.net/ogc\">");
    sb.append("<SortProperty>");
    sb.append("<PropertyName>");
    sb.append("app:geographicIdentifier");
    sb.append("</PropertyName>");
    sb.append("</SortProperty>");
    sb.append("</SortBy>");
    sb.append("</wfs:Query>");
    sb.append("</wfs:GetFeature>");
    return sb.toString();
  }
  
  /**
   * Sends postString as a UTF-8 body and parses the reply; each stage rethrows with its own
   * message so the status line shows which step failed.
   */
  private XMLElement getWfsRequest(URL url, String postString) throws Exception{
	    String epw = getEncPw(url);

	    XMLElement xml = null;
	    OutputStreamWriter writer = null;
	    
	    // createConnection already switches the request to POST with output enabled.
	    URLConnection fc = createConnection(url,true);
	    fc.setRequestProperty("Content-Type","text/xml");
	    fc.setRequestProperty("Content-Length",
	      	  ""+postString.length());          

        try {
          writer=new OutputStreamWriter(new BufferedOutputStream(fc.getOutputStream()),"UTF8");
          writer.write(postString);
          writer.flush();
        } catch (Exception e) {
          throw new Exception("Keine Verbindung zu " + url);
        }

        xml = new XMLElement(new Hashtable(), false, false);
        InputStreamReader reader = null;

        try {
            reader = new InputStreamReader(new BufferedInputStream(
                           fc.getInputStream()), "UTF8");
        } catch (Exception e) {
          throw new Exception("Verbindung abgebrochen");
        }
        try {
            xml.parseFromReader(reader);
        } catch (Exception e) {
          throw new Exception("Fehler XML-Auswertung, invalid");
        }
        
        return xml;
  }

  /**
   * übernimmt die Auswahl für den neuen Gazetteer, prüft die URL durch
   * das Aufrufen von GetCapabilities, ermittelt die möglichen Features
   * und fragt deren Beschreibung ab.
   */
  private void connectWfsg() {
    // Fetches the capabilities of the selected service with a GET, then sends one
    // DescribeFeatureType POST per advertised feature type and parses the response.
    String urlString = wfsgChoice.getSelectedItem();

    ergPanel.setText("Verbinde: " + urlString);

    try {
      URLConnection fc = createConnection(new URL(urlString), false);
      InputStreamReader sr = null;

      try {
        sr = new InputStreamReader(
                new BufferedInputStream(fc.getInputStream()));
      } catch (Exception e) {
        throw new Exception("keine Verbindung zu " + urlString);
      }

      XMLElement elem = new XMLElement(new Hashtable(), false, false);

      ergPanel.setText("Werte Capabilities aus...");

      try {
        elem.parseFromReader(sr);
      } catch (Exception e) {
        throw new Exception("Fehler XML-Auswertung, invalid");
      }

      XMLElement ftl = null;

      try {
        // Failing to find the type list rethrows with a readable message for the status line.
        ftl = elem.getChildren("wfs:FeatureTypeList");
      } catch (Exception e) {
        throw new Exception("FeatureTypeList nicht gefunden");
      }

      Enumeration fle = null;
      Vector fve = new Vector();

      // Only wfs:FeatureType children are kept; other elements of the list are skipped.
      for (fle = ftl.enumerateChildren(); fle.hasMoreElements(); ) {
        XMLElement el = (XMLElement) fle.nextElement();

        if (el.getName().equals("wfs:FeatureType")) {
          fve.addElement(el);
        }
      }

      sr.close();

      ergPanel.setText("Hole FeatureTypen...");

      for (fle = fve.elements(); fle.hasMoreElements(); ) {
        // A fresh connection is opened for every type because an HttpURLConnection carries a
        // single request.
        fc = createConnection(new URL(urlString), true);

        XMLElement el = (XMLElement) fle.nextElement();

        String name = el.getChildren("wfs:Name").getContent();
        String z = null;

        // z ends up as the last xmlns: attribute of the FeatureType element, already in the form
        // xmlns:p="url", or null when there is none.
        for (Enumeration a = el.enumeratePropertyNames(); a.hasMoreElements(); ) {
          String aname = (String) a.nextElement();
          if (aname.startsWith("xmlns:")) {
            z = aname + "=\"" + el.getStringAttribute(aname) + "\"";
          }
        }

        ergPanel.setText("Hole Feature " + name + "...");

        OutputStreamWriter ow =
                new OutputStreamWriter(new BufferedOutputStream(fc.getOutputStream()), "UTF8");

        String sz = getDescribeFeaturePost(z, name);
        ow.write(sz);
        ow.flush();

        XMLElement bwef = new XMLElement(new Hashtable(), false, false);
        sr = new InputStreamReader(new BufferedInputStream(fc.getInputStream()), "UTF8");
        bwef.parseFromReader(sr);
        sr.close();
      }

      ergPanel.setText("");

    } catch (Exception e) {
      ergPanel.setText("Fehler: " + e.getMessage());
    }
  }

  /**
   * Builds one OGC PropertyIsLike test: '*' matches any run of characters, '?' exactly one, '!'
   * escapes, and case is ignored; the value is XML-escaped first.
   */
  private String getSearchTag(String field, String value) {
	  
	StringBuffer sb = new StringBuffer();
    
	sb.append("<PropertyIsLike wildCard=\"*\" ");
	sb.append("singleChar=\"?\" ");
	sb.append("escape=\"!\" ");
	sb.append("matchCase=\"false\">");
	sb.append("<PropertyName>");
	sb.append(field);
	sb.append("</PropertyName>");	
	sb.append("<Literal>");
	sb.append(escapeXml(value));
	sb.append("</Literal>");	
	sb.append("</PropertyIsLike>");	
    	  
	return sb.toString();
  }

  /**
   * maskiert XML-Sonderzeichen im Suchtext.
   */
  private static String escapeXml(String value) {
    // Null passes through unchanged.
    if (value == null) {
      return null;
    }
    StringBuffer sb = new StringBuffer();
    // Each character is handled once, so an escaped '&' is never escaped twice; the apostrophe is
    // left as is because the value goes into element text, not an attribute.
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * fname is the label of the selected feature type checkbox, mapped through wfsgFeatures to a
   * qualified name such as "p:Typ"; its lower-cased prefix must be in nameSpaces, otherwise the
   * method returns without a status message and leaves the results unchanged.
   */
  private void searchWfsg(String urls,
                          String fname, String lookupString) {
    XMLElement response = new XMLElement();
    String nsDef = null;
    String nsPrefix = null;

    String fn = (String) wfsgFeatures.get(fname);

    if (fn == null) {
      return;
    }

    int p = fn.indexOf(":");

    if (p > 0) {
      nsPrefix = fn.substring(0, p).toLowerCase();

      String nsUrl = (String) nameSpaces.get(nsPrefix);
      if (nsUrl == null) {
        return;
      }

      // nsDef has the form p="url"; getHTTPPOSTFeature puts "xmlns:" in front of it.
      nsDef = nsPrefix + "=\"" + nsUrl + "\"";
    }

    try {
      ergPanel.setText("Verbinde: " + urls);

      URLConnection fc = createConnection(new URL(urls), true);

      ergPanel.setText("Sende Anfrage...");

      OutputStreamWriter ow =
              new OutputStreamWriter(new BufferedOutputStream(fc.getOutputStream()), "UTF8");

      String sz = getHTTPPOSTFeature(nsPrefix, nsDef, fn, lookupString);
      ow.write(sz);
      ow.flush();

      ergPanel.setText("Warte auf Antwort...");

      try {
        response.parseFromReader(new InputStreamReader(
                new BufferedInputStream(fc.getInputStream()), "UTF8"));
      } catch (Exception e1) {
        throw new Exception("Fehler XML-Auswertung, invalid");
      }

      ergPanel.setText("Werte Ergebnis aus...");

      // parseWfsResult appends, so any hits already in searchResult stay in front of the new ones.
      parseWfsResult(response);

	  searchResultIndex = (searchResult.size() > 0) ? 0 : -1;

    } catch (Exception e1) {
      ergPanel.setText("Fehler: " + e1.getMessage());
    }
  }

  /***
   * erzeugt die POST-Anfrage DescribeFeatureType.
   * @param nsDef String, Namespace-Definition oder null
   * @param tn String, Name des Featuretyps
   * @return String
   */
  public String getDescribeFeaturePost(String nsDef, String tn) {
    // nsDef is inserted verbatim, so it must already include "xmlns:", as the value built in
    // connectWfsg does.
    StringBuffer sb = new StringBuffer();

    sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
    sb.append("<wfs:DescribeFeatureType service=\"WFS\" version=\"1.1.0\"");
    sb.append(" xmlns:wfs=\"http://www.opengis.net/wfs\"");

    if (nsDef != null)
        sb.append(" " + nsDef);

    sb.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
    sb.append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" ");
    sb.append("xsi:schemaLocation=\"http://www.opengis.net/wfs ../wfs/1.0.0/WFS-basic.xsd\">");
    sb.append("<wfs:TypeName>");
    sb.append(tn);
    sb.append("</wfs:TypeName>");
    sb.append("</wfs:DescribeFeatureType>");
    return sb.toString();
  }

  /***
   * erzeugt die POST-Anfrage GetFeature f&uuml;r den Gazetteer.
   * @param nsPrefix String, Namespace-Pr&auml;fix oder null
   * @param nsDef String, Namespace-Definition oder null
   * @param fname String, Name des Featuretyps
   * @param lookupString String, Suchtext
   * @return String
   */
  public String getHTTPPOSTFeature(String nsPrefix, String nsDef,
                                   String fname,
                                   String lookupString) {
	// With the bbox box ticked, the text filter and a BBOX test on the current viewport are joined
	// with And.
	boolean useBBox = wfsgBoxCheckbox.getState();
    StringBuffer sb = new StringBuffer();

    sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
    sb.append("<wfs:GetFeature ");
    sb.append("version=\"1.1.0\" ");
    sb.append("maxFeatures=\"50\" ");
    sb.append("outputFormat=\"text/xml; subtype=gml/3.1.1\" ");
    sb.append("xmlns:wfs=\"http://www.opengis.net/wfs\" ");
    sb.append("xmlns:gml=\"http://www.opengis.net/gml\" ");
    sb.append("resultType=\"results\">");
    sb.append("  <wfs:Query ");
    if (nsDef != null) {
      sb.append("xmlns:" + nsDef);
    }
    sb.append(" typeName=\"");
    sb.append(fname);
    sb.append("\" srsName=\"");
    sb.append("EPSG:325833");
    sb.append("\">");
    sb.append("    <Filter xmlns=\"http://www.opengis.net/ogc\">");
    if(useBBox){
        sb.append("      <And>");
    }

    // Unlike getSearchTag, '_' is the single-character wildcard here, and the text is not wrapped
    // in '*', so the user types '*' for partial matches.
    sb.append(
            "      <PropertyIsLike wildCard=\"*\" singleChar=\"_\" escape=\"!\" matchCase=\"false\">");
    sb.append("        <PropertyName>");
    if (nsPrefix != null) {
      sb.append(nsPrefix + ":");
    }
    sb.append("geographicIdentifier");
    sb.append("</PropertyName>");
    sb.append("          <Literal>");
    sb.append(escapeXml(lookupString));
    sb.append("</Literal>");
    sb.append("        </PropertyIsLike>");
    if (useBBox) {
      sb.append("<BBOX>");
      sb.append("<PropertyName>");
      if (nsPrefix != null) {
        sb.append(nsPrefix + ":");
      }
      sb.append("geographicExtent");
      sb.append("</PropertyName>");
      sb.append("<gml:Envelope srsName=\"EPSG:325833\">");

      // Corners are written y before x: a viewport with x=100, y=200, width=10 and height=20 gives
      // lower corner 200 100 and upper corner 220 110.
      DRectangle bbox = KafPlotProperties.getViewport();

      sb.append("<gml:pos srsDimension=\"2\">");
      sb.append(IFormat.f_3.format(bbox.y)+" "+IFormat.f_3.format(bbox.x));
      sb.append("</gml:pos>");

      sb.append("<gml:pos srsDimension=\"2\">");
      sb.append(IFormat.f_3.format((bbox.y + bbox.height))+" "+IFormat.f_3.format((bbox.x + bbox.width)));
      sb.append("</gml:pos>");
      sb.append("</gml:Envelope>");
      sb.append("</BBOX>");
      sb.append("      </And>");
    }
    sb.append("    </Filter>");
    sb.append("    <SortBy xmlns=\"http://www.opengis.net/ogc\">");
    sb.append("      <SortProperty>");
    sb.append("        <PropertyName>");
    if (nsPrefix != null) {
      sb.append(nsPrefix + ":");
    }
    sb.append("geographicIdentifier");
    sb.append("</PropertyName>");
    sb.append("      </SortProperty>");
    sb.append("    </SortBy>");
    sb.append("  </wfs:Query>");
    sb.append("</wfs:GetFeature>");
    return sb.toString();
  }

  /**
   * Opens a connection with User-Agent and optional proxy authorization; post=true also selects
   * POST and enables the request body.
   */
  private HttpURLConnection createConnection(URL url, boolean post) throws
          Exception {
    String epw = getEncPw(url);
    HttpURLConnection fc = null;

    try {
      // A non-HTTP URL fails the cast; that error, like any other here, is reported as an invalid
      // URL.
      fc = (HttpURLConnection) url.openConnection();
      // openConnection does not connect yet, so request properties can still be set; after
      // connecting, setRequestProperty would throw IllegalStateException.
      fc.setRequestProperty("User-Agent",
              KafPlotVersion.getUserAgent());
      fc.setDoInput(true);

      if (post) {
        fc.setRequestMethod("POST");
        fc.setDoOutput(true);
      }

    } catch (Exception e) {
      throw new Exception("Ungültige URL " + url + " ," + e.getMessage());
    }

    try {
      // The Basic header is sent only when getEncPw produced credentials for this URL.
      if (epw != null) {
        ergPanel.setText("Setze Authorization...");
        fc.setRequestProperty("Proxy-Authorization", "Basic " + epw);
      }
    } catch (Exception e) {
      throw new Exception("Proxy-Authorization fehlgeschlagen");
    }

    return (fc);
  }

  /**
   * Returns Base64 "user:password" for the proxy, from the urlPw cache if present; otherwise asks
   * the user only when system property proxyPW is "true" and the host is not listed in
   * nonProxyHosts.
   */
  private String getEncPw(URL url) {
    String epw = (String) urlPw.get(url);

    if (epw != null) {
      return (epw);
    }

    // Keine Passwort-Abfrage bei Rechnern, die im System-Property
    // nonProxyHosts genannt sind.

    try {
      String k = System.getProperty("proxyPW");

      String s = System.getProperty("nonProxyHosts");
      if ("true".equalsIgnoreCase(k)) {
        if (s != null) {
          // nonProxyHosts entries are split at commas and spaces and compared as whole host names,
          // ignoring case, with no pattern matching.
          StringTokenizer st = new StringTokenizer(s, ", ");

          while (st.hasMoreTokens()) {
            if (st.nextToken().equalsIgnoreCase(url.getHost())) {
              return (null);
            }
          }
        }

        // The name and password are read once setVisible returns from the password dialog.
        IPasswordDialog pdialog = new IPasswordDialog(getParentFrame(),
                "ProxyPasswort", "Bitte geben Sie das Passwort für den Proxyserver ein!");
        pdialog.setVisible(true);

        // Interaktion Benutzer

        String user = pdialog.getUsername();
        String pw = pdialog.getPassword();

        // Both values are trimmed and cached; if either is null nothing is stored, so the next
        // request asks again.
        if (user != null && pw != null) {
          epw = Base64.encode(user.trim() + ":" + pw.trim());
          urlPw.put(url, epw);
        }
      }
    } catch (Exception e) {}

    // Any exception while asking leaves epw null, and the request then goes out without the
    // authorization header.
    return (epw);
  }

  /**
   * Walks the top-level children of a GetFeature reply and appends one GeoObject per
   * gml:featureMember to searchResult; returns how many were added by this reply only.
   */
  private int parseWfsResult(XMLElement response) {
	  Enumeration enumeration = response.enumerateChildren();
	  GeoObject geom = null;
	  String name = null;
	  String val = null;
	  XMLElement el = null;
      int rc = 0;
	  
	  while (enumeration.hasMoreElements()) {
		  el = (XMLElement) enumeration.nextElement();
		  name = el.getName();
		  // The collection's overall bounds are skipped; each object takes its bounds from its own
		  // feature.
		  if (name.equals("gml:boundedBy")) {
		  } else if (name.equals("gml:featureMember")) {
			  // A member that fails to parse is skipped silently and not counted.
			  try {
				  GmlFeature feature=GmlFeature.parse(el.getChildrenAt(0));
	                
	                geom = new GeoObject();
	                geom.setClassName(feature.getClassName());
	                geom.setName(feature.getName());

	                // Every hit gets the same text angle of π/2.
	                geom.setTextAngle(Math.PI / 2.0);
	                
	                for (Enumeration e = feature.attributes();
	                e.hasMoreElements(); ) {
	                  val = (String) e.nextElement();
	                  // Only attributes not listed in removedAttributes are copied, as strings.
	                  if (!removedAttributes.containsKey(val)) {
	                    geom.setAttribute(val, feature.getAttribute(val).toString());
	                  }
	                }
	                
	                geom.setBounds(feature.getBounds());
	                
	                DPoint tp = feature.getPosition();
	                // The reference point is set only when the feature supplies one.
	                if(tp!=null)
	                	{
	                	geom.y=tp.y;
	                	geom.x=tp.x;
	                	}
	               
	                for (Enumeration e = feature.geometries();
	                e.hasMoreElements(); ) {
	                  Object obj = e.nextElement();
	                  geom.addElement(obj);
	                }

	                // initGeom runs after all geometries have been added.
	                geom.initGeom();
				  searchResult.addElement(geom);
                  rc++;
			  }catch (Exception e) {}
	      
	      } /* Ende of gml:featureMember */
	  }
	  return rc;
  }

  /**
   * Builds the LGBG card, button row and status panel, with the cards at the top, the buttons in
   * the centre and the status panel at the bottom.
   */
  public SearchWwwDialog(IFrame parent, String title) {
    super(parent, title, false);

    setResizable(false);
    setLayout(new BorderLayout());

    cardPanel = new ICardPanel();
    cardPanel.addCard(LGBG_COMMAND, createLgbgPanel());
    cardPanel.addItemListener(this);

    add("North", cardPanel);
    add("Center", createButtonPanel());

    ergPanel = new IInfoPanel();
    // Focus reaching the status panel is forwarded by focusGained to the search field.
    ergPanel.addFocusListener(this);
    add("South", ergPanel);

    pack();
    setLocationOfParent(parent, 11);

    // The dialog itself also forwards its focus to the search field.
    addFocusListener(this);
  }
}
