/*
 * Runs a modal dialog that loads one or more WMS services, each from a typed address, into the
 * data base and logs every step in a read-only text area. The Load button calls doStandardAction,
 * which builds authorization headers, checks each address, switches between HTTP and HTTPS if
 * needed, fetches GetCapabilities and parses the XML. The parse fills a WmsGeoImage with formats,
 * reference systems and layers, and extractLayers recurses through nested Layer elements. A
 * service that loads fully is stored in the image field and passed to db.addImage, and the Options
 * button then opens its image settings.
 */
package de.nordania.kafplot;

import de.nordania.awt.FlowText;
import de.nordania.awt.IBorder;
import de.nordania.awt.IDialog;
import de.nordania.awt.IFrame;
import de.nordania.awt.IPanel;
import de.nordania.awt.IPasswordDialog;
import de.nordania.awt.ITextField;
import de.nordania.util.Base64;
import de.nordania.xml.XMLElement;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 *  Dialog zum Laden eines WebMapService.
 */

public class LoadWmsDialog extends IDialog implements ActionListener, ItemListener {

  /**
   * Each string is both a button label and the action command that actionPerformed compares
   * against, so renaming one changes both.
   */
  private final static String
     OK_COMMAND  = "Laden",
     ABORT_COMMAND = "Beenden",
     OPTION_COMMAND = "Optionen",
     NEW_NAME  = "Neuer WebMapService";

  /**
   * Receives each loaded image and, while its state is at most EMPTY, the map extent taken from a
   * capabilities BoundingBox.
   */
  private DataBase db;
  private Choice urlChoice;
  private ITextField urlField;
  private TextArea ergText;
  private Button okButton, optionButton, abortButton;
  /**
   * Holds the image from the last address processed, but only if that address loaded completely;
   * otherwise it is null, and the Options button follows it.
   */
  private WmsGeoImage image = null;

  /**
   * Konstruktor.
   *
   * @param ifr übergeordnetes IFrame
   * @param title Titel
   * @param db Datenbasis
   */
  public LoadWmsDialog(IFrame ifr, String title, DataBase db) {
    // The dialog is modal.
    super(ifr, title, true);
    this.db = db;

    // Layoutmanager setzen
    setLayout(new BorderLayout());
    add("North", createPortPanel());
    add("South", createButtonPanel());

    // pack must run after both panels are added so the fixed, non-resizable size fits them.
    pack();
    setLocationOfParent(ifr);
    setResizable(false);
  }

  /**
   * Portpanel
   *
   * @return Panel
   */
  private IPanel createPortPanel() {
    // A single constraints object is changed and reused for every component, which works because
    // GridBagLayout.setConstraints stores a copy; each block must reset every field it relies on,
    // since values like weightx carry over.
    GridBagLayout  layout   = new GridBagLayout();
    GridBagConstraints  constraints     = new GridBagConstraints();
    constraints.insets = new Insets(2,2,2,2);
    constraints.ipadx = 0;
    constraints.ipady = 0;
    constraints.anchor = GridBagConstraints.WEST;

    IPanel panel = new IPanel(layout);
    panel.setBorder(new IBorder(1));


    // Spans both columns in row 0 above the server choice.
    FlowText text = new FlowText("URL des MapServers eingeben, zB.: http://isk.geoasis-bb.de/ows/alk.php", false);
    panel.add(text);
    constraints.gridx = 0; constraints.gridy = 0;
    constraints.weightx = 1.0; constraints.weighty = 1.0;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.gridwidth = 2;
    layout.setConstraints(text, constraints);

    // The first entry stands for a new server; the stored server names follow in the order
    // KafPlotProperties enumerates them.
    panel.add(urlChoice = new Choice());
    urlChoice.add(NEW_NAME);
    Enumeration names = KafPlotProperties.getWmsServerNames();
    while (names.hasMoreElements()) {
      String name = (String)names.nextElement();
      urlChoice.add(name);
    }
    urlChoice.addItemListener(this);
    constraints.gridx = 1; constraints.gridy = 1;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.gridwidth = 1;
    layout.setConstraints(urlChoice, constraints);

    Label label;
    panel.add(label = new Label("Server URL:"));
    constraints.gridx = 0; constraints.gridy = 2;
    constraints.fill = GridBagConstraints.NONE;
    constraints.gridwidth = 1;
    layout.setConstraints(label, constraints);


    panel.add(urlField = new ITextField(40));
    urlField.setText(createAddress(8000));
    constraints.gridx = 1; constraints.gridy = 2;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.gridwidth = 1;
    layout.setConstraints(urlField, constraints);


    panel.add(label = new Label("Protokoll:"));
    constraints.gridx = 0; constraints.gridy = 3;
    constraints.weightx = 1.0; constraints.weighty = 1.0;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.gridwidth = 2;
    layout.setConstraints(label, constraints);


    // Log area for the load protocol; doStandardAction clears it at the start of each processing
    // pass and colours it red on errors.
    panel.add(ergText = new TextArea(10, 50));
    ergText.setEditable(false);
    constraints.gridx = 0; constraints.gridy = 4;
    constraints.weightx = 1.0; constraints.weighty = 1.0;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.gridwidth = 2;
    layout.setConstraints(ergText, constraints);


    return panel;

  }

  /**
   * Buttonpanel  für Laden, Optionen und Beenden
   *
   * @return Panel
   */
  private Panel createButtonPanel() {
    Panel panel = new Panel(new FlowLayout(FlowLayout.RIGHT));

    okButton = new Button(OK_COMMAND);
    okButton.addActionListener(this);
    panel.add(okButton);

    optionButton = new Button(OPTION_COMMAND);
    optionButton.addActionListener(this);
    // Stays disabled until a load leaves image non-null.
    optionButton.setEnabled(false);
    panel.add(optionButton);

    abortButton = new Button(ABORT_COMMAND);
    abortButton.addActionListener(this);
    panel.add(abortButton);

    return panel;
  }

  /**
   * Die Auswahl in der Serverliste wurde geändert
   *
   * @param e ItemEvent
   */
  public void itemStateChanged(ItemEvent e) {
    if (e.getSource() == urlChoice) {
      String name = urlChoice.getSelectedItem();
      if (name == null) return;
      String url = KafPlotProperties.getWmsServer(name);
      if (url == null) url = "http://";
      urlField.setText(url);
    }
  }

  /**
   * Ein Knopf wird gedrückt
   *
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    String command = e.getActionCommand();

    // Load and Quit are disabled during the synchronous load and enabled again afterwards, whether
    // it succeeded or failed.
    if      (command.equals(OK_COMMAND)) {
      okButton.setEnabled(false);
      abortButton.setEnabled(false);
      doStandardAction();
      okButton.setEnabled(true);
      abortButton.setEnabled(true);
      optionButton.setEnabled(image != null);
    }
    else if (command.equals(ABORT_COMMAND)) {
      endDialog();
    }
    else if (command.equals(OPTION_COMMAND)) {
      // Repeats the null check because the button state and image could differ if the command
      // arrives another way.
      if (image != null) {
        ImageObjectDialog dialog = new ImageObjectDialog((IFrame)getParent(), "Imageoptionen", image);
        dialog.setVisible(true);
      }
    }
  }

  /**
   * Standard-Aktion
   */
  protected void doStandardAction() {
    // The selected server name is used only to look up the pw, format, res and layer options,
    // while the address always comes from the text field, so a hand-edited address is loaded with
    // the options of the selected name.
    String name = urlChoice.getSelectedItem();
    String urlText = urlField.getText();
    String proxyAuthorization = null;
    String serverAuthorization = null;

    // The pw option has the form user:password; a "?" at the start of the string or of the
    // password part marks a value the user must confirm in a password dialog.
    String serverAuthString = KafPlotProperties.getWmsOption(name,"pw");
    if (serverAuthString != null) {
      if (serverAuthString.startsWith("?") || serverAuthString.indexOf(":?") >= 0) {
        // Dialog anzeigen, um ein Passwort anzugeben
        String user = null;
        String password = null;
        // Without a colon no dialog appears, and the string, including any "?", is encoded as is.
        int pos = serverAuthString.indexOf(":");
        if (pos >= 0) {
          user = serverAuthString.substring(0,pos);
          if (user.startsWith("?")) user = user.substring(1);
          password = serverAuthString.substring(pos+1);
          if (password.startsWith("?")) password = password.substring(1);
          IPasswordDialog ipd = new IPasswordDialog(
              getParentFrame(), "ServerPasswort", "Bitte geben Sie Anmeldename und das Passwort für den WMS-Server ein!");
          ipd.setUsername(user);
          ipd.setPassword(password);
          ipd.setVisible(true);
          user = ipd.getUsername();
          password = ipd.getPassword();
          // A missing user name or password from the dialog stops the whole load before any
          // address is contacted.
          if (user == null || password == null) {
            ergText.setForeground(Color.red);
            ergText.appendText("Fehler -------------\n");
            ergText.appendText("Passwordeingabe unvollständig\n");
            return;
          }
          // Example: the option "?anna:?" with the user entering "anna" and " secret " becomes
          // "anna:secret" before Base64 encoding.
          serverAuthString = user.trim()+":"+password.trim();
        }
      }
      // Benutzer:Passwort Base64-kodieren
      serverAuthorization = Base64.encode(serverAuthString);
    }

    // Several addresses can be given, separated by ";"; each is loaded on its own, and an error
    // only ends the current address, not the loop.
    StringTokenizer st = new StringTokenizer(urlText, ";");
    URL url = null;
    ergText.setText("");
    while (st.hasMoreTokens()) {
      String adress = st.nextToken().trim();
      boolean serviceType = false;
      if (adress.endsWith("@")) {
        serviceType = true;
        adress = adress.substring(0,adress.length()-1);
      }
      ergText.setForeground(Color.black);
      try {
        // image is reset for each address, so after a list only the last address decides whether
        // Options is enabled.
        image = null;
        WmsGeoImage wmsImage = new WmsGeoImage(adress, name);
        url = new URL (adress);
        String clientProxyAuth = System.getProperty("proxyPW");
        String clientNonProxyHosts = System.getProperty("nonProxyHosts");

        // Proxy credentials are requested only when the system property proxyPW is "true" (any
        // case) and the host is not listed exactly, ignoring case, in nonProxyHosts, which is
        // split on commas or spaces.
        if ("true".equalsIgnoreCase(clientProxyAuth)) {
          boolean nonProxy = false;
          if (clientNonProxyHosts != null) {
            StringTokenizer st1 = new StringTokenizer(clientNonProxyHosts, ", ");
            while (st1.hasMoreTokens()) {
              if (st1.nextToken().equalsIgnoreCase(url.getHost())) {
                nonProxy = true;
                break;
              }
            }
          }
          // Once entered, the proxy credentials are reused for the remaining addresses; if the
          // dialog is cancelled, the next proxied address asks again.
          if (!nonProxy && proxyAuthorization == null) {
            IPasswordDialog ipd = new IPasswordDialog
                  (getParentFrame(), "ProxyPasswort", "Bitte geben Sie das Passwort für den Proxyserver ein!");
            ipd.setVisible(true);
            String proxyUser = ipd.getUsername();
            String proxyPassword = ipd.getPassword();
            if (proxyUser != null && proxyPassword != null)
              proxyAuthorization = Base64.encode(proxyUser.trim() + ":" + proxyPassword.trim());
          }
        }
        
        ergText.appendText("Prüfe Adresse: "+url+"\n");
        HttpURLConnection connectUrl = null;
        try {
          connectUrl = (HttpURLConnection)url.openConnection();
          connectUrl.setRequestProperty ("User-Agent", KafPlotVersion.getUserAgent()); //NICHT entfernen!!!
          connectUrl.setRequestProperty ("Accept-Charset", "UTF-8");
        }
        catch (Exception ex) {
          throw new Exception("Ungültige URL "+url+" ,"+ex.getMessage());
        }
        
        // The same Basic header is set both on this probe connection and in wmsImage, so later map
        // requests carry it too.
        try {
          //setze Proxy-Authorization
          if (proxyAuthorization != null) {
            ergText.appendText("Setze Proxy-Authorization\n");
            wmsImage.setProxyAuthorization(proxyAuthorization);
            connectUrl.setRequestProperty("Proxy-Authorization", "Basic " + proxyAuthorization);
          }
        }
        catch (Exception ex) {
          throw new Exception("Proxy-Authorization fehlgeschlagen");
        }             

        try {
          //setze Server-Authorization
          if (serverAuthorization != null) {
            ergText.appendText("Setze Server-Authorization\n");
            wmsImage.setServerAuthorization(serverAuthorization);
            connectUrl.setRequestProperty("Authorization", "Basic " + serverAuthorization);
          }
        }
        catch (Exception ex) {
          throw new Exception("Server-Authorization fehlgeschlagen");
        }             

        ergText.appendText("Stelle Verbindung her: "+url+"\n");
        try { 
          connectUrl.connect();
          // prüfen ob automatischer Wechsel zwischen HTTP und HTTPS erforderlich
          int oldResponseCode = connectUrl.getResponseCode();
          if (oldResponseCode >= 300) {
            String newAdress = null;
            // substring(5) removes exactly "http:" and keeps the "//host..." part.
            if (adress.startsWith("http:")) newAdress = "https:"+adress.substring(5);
            else if (adress.startsWith("https:") && serverAuthorization == null) newAdress = "http:"+adress.substring(6);
            if (newAdress != null) {
              url = new URL(newAdress);
              HttpURLConnection connectUrl2 = (HttpURLConnection)url.openConnection();
              connectUrl2.setRequestProperty ("User-Agent", KafPlotVersion.getUserAgent()); //NICHT entfernen!!!
              if (proxyAuthorization != null)
                connectUrl2.setRequestProperty("Proxy-Authorization", "Basic " + proxyAuthorization);
              if (serverAuthorization != null)
                connectUrl2.setRequestProperty("Authorization", "Basic " + serverAuthorization);
              connectUrl2.connect();
              // The new scheme is adopted only if it answers below 300; otherwise the original
              // address is kept and the load goes on with it.
              if (connectUrl2.getResponseCode() < 300) {
                ergText.appendText("\n"+"  !!! ResponseCode: "+oldResponseCode+" --> wechsle auf "+newAdress+"\n\n");
                adress = newAdress;
              }
            }
          }
        }
        catch (Exception ex) {
          throw new Exception("Keine Verbindung zur URL "+url+" ,"+ex.getMessage());
        }
        
        ergText.appendText("Verbindung hergestellt\n");

        // Capabilities abrufen
        String request = adress+"?SERVICE=WMS&REQUEST=GetCapabilities&VERSION=1.1.1";
        // The capabilities request is always sent as WMS version 1.1.1 and carries the same
        // User-Agent, proxy and server headers as the probe.
        URL capUrl = new URL(request);
        HttpURLConnection capConnectUrl = null;
        try {
          capConnectUrl = (HttpURLConnection)capUrl.openConnection();
          capConnectUrl.setRequestProperty ("User-Agent", KafPlotVersion.getUserAgent()); //NICHT entfernen!!!
          capConnectUrl.setRequestProperty ("Accept-Charset", "UTF-8");
          if (proxyAuthorization != null)
            capConnectUrl.setRequestProperty("Proxy-Authorization", "Basic " + proxyAuthorization);
          if (serverAuthorization != null)
            capConnectUrl.setRequestProperty("Authorization", "Basic " + serverAuthorization);
        }
        catch (Exception ex) {
          throw new Exception("Ungültige URL "+capUrl+" ,"+ex.getMessage());
        }

        try {
          capConnectUrl.connect();
        }
        catch (Exception ex) {
          throw new Exception("Keine Verbindung zur URL "+capUrl+" ,"+ex.getMessage());
        }
        ergText.appendText("Rufe Capabilities ab: "+capUrl+"\n");

        // Je nach content-typ die Datei lesen
        String content = capConnectUrl.getContentType();
        // Drops parameters from the content type, e.g. "text/xml; charset=UTF-8" becomes
        // "text/xml", so the comparison below matches.
        if (content != null) {
          int pos = content.indexOf(";");
          if (pos > 0) content = content.substring(0, pos);
        }
        // Only these three XML types are parsed; any other type, including a missing one, goes to
        // the error branch.
        if (content != null && (content.equals("application/vnd.ogc.wms_xml") ||
            content.equals("text/xml") || content.equals("application/xml"))) {
          // XML Document lesen
          InputStream xmlInput = capConnectUrl.getInputStream();
          InputStreamReader isr = new InputStreamReader(new BufferedInputStream(xmlInput) , "UTF-8");
          XMLElement cap = new XMLElement();
          try {
            cap.parseFromReader(isr);
          }
          catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception("Fehler bei der Auswertung des XML-Dokuments @GetCapability, Struktur nicht valid");
          }
          ergText.appendText("Werte Capabilities aus\n");
          // Image Formate und Serveradresse
          XMLElement maps = null;
          // Any exception while looking up the GetMap element becomes a descriptive error message.
          try {
            maps = cap.getChildren("Capability/Request/GetMap");

          }
          catch (Exception ex) {
            throw new Exception("Fehler bei der Auswertung des XML-Dokuments @GetCapability, GetMap nicht gefunden");
          }
          ergText.appendText("   ImageFormate:\n");
          Enumeration enum1 = maps.enumerateChildren();
          while (enum1.hasMoreElements()) {
            XMLElement format = (XMLElement)enum1.nextElement();
            if (format.getName().equals("Format")) {
              wmsImage.addFormat(format.getContent());
              ergText.appendText("      "+format.getContent()+"\n");
            }
          }
          // Only Format children of GetMap are collected as image formats.
          if (serviceType == false) {
            XMLElement resource = maps.getChildren("DCPType/HTTP/Get/OnlineResource");
            ergText.appendText("   OnlineResource:\n");
            // Der URL des Kartenbildes extrahieren
            if (resource != null) {
              // The attribute is requested under the name "XLINK:HREF", and its value becomes the
              // image path.
              String imgUrl = resource.getStringAttribute("XLINK:HREF");
              System.out.println("GMAP: "+imgUrl);
              wmsImage.setPathName(imgUrl);
              ergText.appendText("      "+imgUrl+"\n");
            }
          }
          // Layer: verschachteltes Layer
          extractLayers(cap.getChildren("Capability"), wmsImage, "");
          // Reference systems and layers are listed only after extractLayers has filled them from
          // the Capability tree.
          ergText.appendText("   Systeme:\n");
          Enumeration enum0 = wmsImage.systems();
          while (enum0.hasMoreElements()) {
            Object system = enum0.nextElement();
            ergText.appendText("      "+system+"\n");
          }
          ergText.appendText("   Layer:\n");
          Enumeration enum2 = wmsImage.layers();
          while (enum2.hasMoreElements()) {
            String layer = enum2.nextElement().toString();
            boolean queriable = wmsImage.isLayerQueryable(layer);
            ergText.appendText("      "+layer+((queriable == true) ? "  (Abfragbar)" : "") +"\n");
          }
          // GetFeatureInfo
          XMLElement infos = null;
          // GetFeatureInfo is optional: if it is missing, the exception is swallowed and the
          // service still loads, just without query formats.
          try {
            infos = cap.getChildren("Capability/Request/GetFeatureInfo");
            ergText.appendText("   GetFeatureInfoFormate:\n");
            Enumeration enum3 = infos.enumerateChildren();
            while (enum3.hasMoreElements()) {
              XMLElement format = (XMLElement)enum3.nextElement();
              if (format.getName().equals("Format")) {
                wmsImage.addQueryFormat(format.getContent());
                ergText.appendText("      "+format.getContent()+"\n");
              }
            }
          }
          catch (Exception ex) {}
          ergText.appendText("Laden des WebMapService "+name+" vollständig\n");
          // Formateinstellungen
          wmsImage.setPreferedImageFormat(KafPlotProperties.getWmsOption(name,"format"));
          // Auflösung
          String res = KafPlotProperties.getWmsOption(name,"res");
          // The res option must be a number parseable as a double; otherwise the service fails
          // with an error naming the bad value.
          try {
            if (res != null) wmsImage.setResolution(Double.parseDouble(res));
          }
          catch (Exception ex) {
            throw new Exception("Ungültige Angabe der Auflösung: "+res);
          }
          // Layer
          res = KafPlotProperties.getWmsOption(name,"layer");
          // With a layer option, every layer is hidden first and then only the listed names are
          // shown, e.g. "roads:rivers" shows just those two; without it, visibility stays as
          // addLayer set it.
          if (res != null) {
            Enumeration layerN = wmsImage.layers();
            while (layerN.hasMoreElements())
              wmsImage.setLayerVisible((String)layerN.nextElement(), false);
            // Names in the list are split on ":" and are not trimmed.
            StringTokenizer lst = new StringTokenizer(res,":");
            while (lst.hasMoreTokens())
              wmsImage.setLayerVisible(lst.nextToken(), true);
          }

          // The image is stored and added to the data base only after every step above has passed.
          image = wmsImage;
          db.addImage(wmsImage);
        }
        else {
          // The non-XML body, often a server error page, is copied line by line into the log
          // before the address is marked as failed.
          ergText.appendText("----------------------\n");
          ergText.appendText("Ungültiger Inhalt: "+content+"\n");
          LineNumberReader isr = new LineNumberReader(new InputStreamReader(new BufferedInputStream(capConnectUrl.getInputStream()), "UTF-8"));
          String line = null;
          while ((line=isr.readLine()) != null) {
            ergText.appendText(line+"\n");
          }
          throw new Exception("Ungültiger Inhalt: "+content);
        }

      }
      catch (Exception ex) {
        // Every failure for one address ends here: the log turns red and shows the message, and
        // the loop goes on with the next address.
        ex.printStackTrace();
        ergText.setForeground(Color.red);
        ergText.appendText("Fehler -------------\n");
        ergText.appendText(ex.getMessage()+"\n");
      }
    }
  }

  /**
   * Extrahiert die verschachtelten Layernamen
   *
   * @param cap Layerroot
   * @param wmsImage Zielobjekt
   * @param parentTitle Titel des übergeordneten Layers
   */
  private void extractLayers(XMLElement cap, WmsGeoImage wmsImage, String parentTitle) {
    // Walks one Layer element and recurses into nested Layer children, passing the title found so
    // far so child titles become dotted paths; only leaf layers that have a Name are added to the
    // image, while group layers just pass on their title.
    if (cap == null) return;
    String name = null;
    String title = null;
    String abstrac = null;
    String legendURL = null;
    boolean isGroupLayer = false;
    boolean queriable = false;

    Enumeration enum1 = cap.enumerateChildren();
    while (enum1.hasMoreElements()) {
      XMLElement elem = (XMLElement)enum1.nextElement();
      {
        // Checks the queryable attribute of the element being walked, not of the child, so the
        // result is the same on every pass of the loop.
        if ("1".equals(cap.getStringAttribute("queryable"))) queriable = true;
      }
      if (elem.getName().equals("SRS") || elem.getName().equals("CRS")) {
        wmsImage.addSystem(elem.getContent());
      }
      else if (elem.getName().equals("Title")) {
        title = elem.getContent();
        // Example: a child titled "Roads" under parent "Base" becomes "Base.Roads".
        if (parentTitle.length() > 0) title = parentTitle+"."+title;
      }
      else if (elem.getName().equals("Abstract")) abstrac = elem.getContent();
      else if (elem.getName().equals("Name")) name = elem.getContent();
      else if (elem.getName().equals("Layer")) {
        isGroupLayer = true;
        // Only a Title that comes before the nested Layer in document order is passed down; one
        // that comes after it leaves the children with an empty prefix.
        extractLayers(elem, wmsImage, title != null ? title : "");
      }
      else if (elem.getName().equals("BoundingBox")) {
        // Takes the extent only while the data base is at most EMPTY, and each matching
        // BoundingBox overwrites the earlier values; minx/maxx are stored as y and miny/maxy as x.
        if (db.getState() <= DataBase.EMPTY) {
          String system = elem.getStringAttribute("SRS");
          if (system != null) {
            if (system.equals("EPSG:325833")) {
              db.ymin = elem.getDoubleAttribute("minx");
              db.ymax = elem.getDoubleAttribute("maxx");
              db.xmin = elem.getDoubleAttribute("miny");
              db.xmax = elem.getDoubleAttribute("maxy");
            }
            else if (system.startsWith("EPSG:258")) {
              // UTM ---> Ostwert um Zonennummer * 1000 km erweitern
              int len = system.length();
              // The last character of the SRS code is read as the zone digit, e.g. "EPSG:25833"
              // gives 3, so an easting of 400000 becomes 3400000.
              int n = Integer.parseInt(system.substring(len-1, len));
              double corr = 1000000.0*n;
              db.ymin = elem.getDoubleAttribute("minx") + corr;
              db.ymax = elem.getDoubleAttribute("maxx") + corr;
              db.xmin = elem.getDoubleAttribute("miny");
              db.xmax = elem.getDoubleAttribute("maxy");
            }
            // Set whenever the BoundingBox has an SRS attribute, even if neither branch above
            // matched.
            db.setKooSystem(489);
          }
        }
      }
      else if (elem.getName().equals("LegendURL")) {
        // Legend links come from the first OnlineResource child and are read under the lowercase
        // attribute name.
        XMLElement res = elem.getChildren("OnlineResource");
        if (res != null) legendURL = res.getStringAttribute("xlink:href");
      }
    }
    // Each named leaf is added with its dotted title, abstract, legend link and queryable flag;
    // the last argument is always true.
    if (name != null && isGroupLayer == false) {
      wmsImage.addLayer(name, title, abstrac, legendURL, queriable, true);
    }
  }

  /**
   * Abbruch-Aktion
   */
  protected void doAbortAction() {
    // Closes the dialog in the same way as the Quit button.
    endDialog();
  }

  /**
   * Erzeugt eine Adresse, bei der ein lokaler WMS-GetMap-Server läuft.
   */
  private String createAddress(int port) {
    // Falls back to the loopback address when the local host cannot be resolved.
    String hostIP = "127.0.0.1";
    try {
      hostIP = InetAddress.getLocalHost().getHostAddress();
    }
    catch (Exception ex) {}
    return "http://"+hostIP+":"+Integer.toString(port)+"/";
  }
}
