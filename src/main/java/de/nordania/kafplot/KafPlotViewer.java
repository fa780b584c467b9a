/*
 * Runs a read-only plot viewer window: on startup it loads bundled plot data from the classpath,
 * and it also opens data, error lists and images from URLs. After each load it refreshes the same
 * things in the same order: DataBase.init, the graphic view, the status bar, title or project
 * name, menu and button states, then the theme menu. Menu and toolbar events reach doCommand,
 * which handles image loading and the info dialog itself and passes every other command to the
 * frame superclass. Image URLs registered through putURL are kept in a table and later looked up
 * by an image's path name.
 */
package de.nordania.kafplot;

import de.nordania.awt.event.ElementInfoListener;
import de.nordania.kafplot.io.ErrorReader;
import de.nordania.kafplot.io.KpvReader;
import de.nordania.kafplot.io.TflReader;

import java.awt.Panel;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

public class KafPlotViewer
  extends KafPlotFrame
  implements KafPlotCommand, ActionListener, KeyListener, ElementInfoListener {

  /**
   * Only assigned in addMainMenu; the constructor and loadUrl call it for theme and state updates,
   * so that must have run first.
   */
  private ViewerMainMenu mainMenu;
  /**
   * Image URLs keyed by the path name that a GeoImage reports; read when LOAD_IMAGE_DATA_CMD fills
   * a placed image.
   */
  private Hashtable urls = new Hashtable();

  /**
   * Main Method, starts program
   */
  public static void main(String args[]) {
    // Set before the viewer is built so that version checks elsewhere see the viewer edition.
    KafPlotVersion.progVersion = KafPlotVersion.KAFPLOTVIEWER;

    if (args != null && args.length > 0) {
      int i = 0;
      // Arguments are only echoed to standard output; none of them changes how the viewer starts.
      for (; i < args.length; i++) {
        String arg = args[i];
        if (arg.startsWith("-")) {
        }
        System.out.println(arg);
      }
    }
    KafPlotViewer viewer = new KafPlotViewer();
    viewer.setVisible(true);
    viewer.requestFocus();
  }

  /**
   * Create Viewer Instance
   */
  public KafPlotViewer() {
    setToolTipsEnabled(true);

    gp.addGraphicListener(this);

    try {
      // If the resource is absent the stream is null, and the viewer opens with no data and no
      // theme entries.
      InputStream kpvStream = getClass().getClassLoader().getResourceAsStream("data.kpv");

      if (kpvStream != null) {
        (new KpvReader(kpvStream, db, null)).read();
        kpvStream.close();
        // Runs after the reader has filled db, so the view, title and menu states below all
        // reflect the loaded data.
        DataBase.init();
        gp.setView(db);

        sb.setText();
        this.setTitle(this.createTitle());

        setCommandInput();

        // init theme menu
        mainMenu.removeThemes();
        KafPlotProperties.initColors();
        KafPlotProperties.init(db);
        Enumeration themesNames = KafPlotProperties.getThemesNames();
        while (themesNames.hasMoreElements()) {
          mainMenu.addTheme((String)themesNames.nextElement());
        }
      }
    }
    catch(Exception e) {
      // Any failure while reading, closing or refreshing is only printed, and the window still
      // opens.
      e.printStackTrace();
    }
  }

  /**
   * Adds only the parts that are set, e.g. gemarkung "X", flur "3" and no flurstueck give the
   * viewer title + "  -  X  Flur 3  -  " + vermStelle; vermStelle is appended in every case.
   */
  private String createTitle() {
    StringBuffer buffer = new StringBuffer(KafPlotVersion.getTitle(KafPlotVersion.KAFPLOTVIEWER));
    buffer.append("  -  ");
    if (DataBase.gemarkung != null) {
      buffer.append(DataBase.gemarkung);
    }
    if (DataBase.flur != null) {
      buffer.append("  Flur "+DataBase.flur);
    }
    if (DataBase.flurstueck != null) {
      buffer.append("  Flst. "+DataBase.flurstueck);
    }
    buffer.append("  -  "+DataBase.vermStelle);

    return buffer.toString();
  }

  protected void putURL(String key, URL url) {
    urls.put(key, url);
  }

  /**
   * A null URL does nothing; otherwise the reader dialog loads into db and the startup refresh is
   * repeated, with the project name taken from the URL's file part.
   */
  protected void loadUrl(URL url) {
    if (url != null) {
      (new ViewerReader(this, "Öffnen", db, url)).setVisible(true);

      DataBase.init();
      gp.setView(db);

      sb.setText();

      DataBase.projektFileName = parseProjektName(url.getFile());
      setCommandInput();

      // init theme menu
      mainMenu.removeThemes();
      KafPlotProperties.initColors();
      KafPlotProperties.init(db);
      Enumeration themesNames = KafPlotProperties.getThemesNames();
      while (themesNames.hasMoreElements()) {
        mainMenu.addTheme((String)themesNames.nextElement());
      }
    }
  }

  protected void loadErrors(URL url) throws Exception {
    (new ErrorReader(url, DataBase.ERR, null)).read();
  }

  protected void loadImgs(URL url) throws Exception {
    (new TflReader(url, db, null)).read();
  }

  /**
   * Process commands from MainMenu Listener
   */
  protected void doCommand(int cmd, Object obj, int state) {
    switch(cmd) {
      // load the image of a placed geo image
      case LOAD_IMAGE_DATA_CMD:
        Object created = gp.getCommandObject();
        // Acts only when the pending command object is a GeoImage; the object is removed from the
        // command first, then its image is loaded from the URL registered under its path name.
        if (created instanceof GeoImage) {
          gp.deleteCommandObject();

          GeoImage bild = (GeoImage)created;
          try {
            (new ImageLoader(this, "Bild laden", (URL)urls.get(bild.getPathName()), bild)).setVisible(true);
          }
          catch (Exception e) {
            // no image loaded
          }

          // Repaints only the image's own area, whether or not the load succeeded.
          gp.repaint(bild.getBounds());
        }
        break;
      // info dialog
      case INFO_CMD:
        (new InfoDialog(this, "Info ")).setVisible(true);
        break;
      default:
        super.doCommand(cmd, obj, state);
    }
  }

  /**
   * Interface "KafPlotCommand"
   */
  protected void endSession() {
    // Ends the whole JVM, not just this window.
    System.exit(0);
  }

  /* Setzt Properties */
  protected void loadProperties() throws IOException {
    // Fixed display settings for the viewer; nothing is read from a file here.
    KafPlotProperties.setNummerSwitch(KafPlotProperties.PNR_UMNUM);
    KafPlotProperties.setVermarkungVisible(true);
    KafPlotProperties.setMaszeVisible(true);
    KafPlotProperties.setEigeneVisible(false);
    KafPlotProperties.setNachweisVisible(true);
    KafPlotProperties.setEinrechnungVisible(false);
    KafPlotProperties.setVorgabenVisible(false);
  }

  /**
   * Setting title.
   */
  protected void setTitle() {
    StringBuffer buffer = new StringBuffer(KafPlotVersion.getTitle(KafPlotVersion.KAFPLOTVIEWER));
    // The project file name is shown in brackets only once it has been set, e.g. by loadUrl.
    if (this.db.projektFileName != null) {
      buffer.append(" ["+db.projektFileName+"] ");
    }
    setTitle(buffer.toString());
  }

  protected void addMainMenu() {
    mainMenu = new ViewerMainMenu();
    mainMenu.addActionListener(this);
    setMenuBar(mainMenu);
  }

  protected Panel createSymbolBar() {
    mainBar = new KafPlotSymbolBar();
    mainBar.addActionListener(this);
    mainBar.addKeyListener(this);
    return mainBar;
  }

  /**
   * Reset command buttons and menu items from state
   */
  protected void setCommandInput() {
    // reset item's state
    switch (db.getState()) {
      // Maps the data state to menu levels -1 to 2; a state not listed here leaves the menu level
      // unchanged.
      case DataBase.CLOSE:
        mainMenu.setState(-1);
        break;
      case DataBase.EMPTY:
        mainMenu.setState(0);
        break;
      case DataBase.ONLY_POINTS:
        mainMenu.setState(1);
        break;
      case DataBase.FULL:
        mainMenu.setState(2);
        break;
    }

    mainMenu.setDataOutEnabled(db.hasMenge());
    mainMenu.setPlotboxEnabled(db.hasPlotbox());


    // reset command button's state
    boolean anyWork = db.getState() > DataBase.EMPTY;

    markButton.setEnabled(anyWork);
    centerButton.setEnabled(db.getState() >= DataBase.EMPTY);
    zoomButton.setEnabled(db.getState() >= DataBase.EMPTY);
    ezoomButton.setEnabled(db.getState() >= DataBase.EMPTY);
    rulerButton.setEnabled(db.getState() >= DataBase.EMPTY);

    setLayoutOfProperties();
  }
}
