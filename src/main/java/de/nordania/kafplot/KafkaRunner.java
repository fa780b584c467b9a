/*
 * Builds an AWT window for one project named on the command line and runs up to three external
 * programs (Kav, Kag, Kah) on it, whose command lines start as defaults and can be replaced from a
 * properties resource. A button press sets the static runKav/runKag/runKah and abort flags, then
 * starts a new thread on this object. That thread's run method launches each selected program in
 * turn, copies its standard output to the console and to the project's .ltk file, and scans each
 * line for error and warning counts shown in labels. The Abbruch button only sets abort, which the
 * reading loop checks after each line. A FileLooker thread re-checks once per second which project
 * files exist and enables the matching edit buttons, each of which opens its file in the
 * configured editor.
 */
package de.nordania.kafplot;

import de.nordania.awt.IBorder;
import de.nordania.awt.IFrame;
import de.nordania.awt.IInfoPanel;
import de.nordania.awt.IPanel;
import de.nordania.kafplot.io.IFileWriter;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.StringTokenizer;

// =============================================================================

public class KafkaRunner
    extends IFrame
    implements Runnable, ActionListener {

  // ---------------------------------------------------------------------------
  // Konstanten und Variablen
  // ---------------------------------------------------------------------------

  private static String TITLE = "KafkaR"; // Titel des Programms
  /**
   * Printed together with TITLE by exitHelp; TITLE also prefixes the window title.
   */
  private static String VERSION = "1.00";

  /**
   * Each string is both a button label and the action command compared in actionPerformed, so
   * changing one text changes both the label and the dispatch key.
   */
  private static String KAV_COMMAND = "Kafka-V"; // Kommandos
  private static String KAG_COMMAND = "Kafka-G";
  private static String KAB_COMMAND = "Kafka-V und Kafka-G";
  private static String KAH_COMMAND = "Höhenausgleichung";
  private static String ABT_COMMAND = "Abbruch";
  private static String DAT_COMMAND = "DAT";
  private static String LT1_COMMAND = "LT1";
  private static String LT2_COMMAND = "LT2";
  private static String LT4_COMMAND = "LT4";
  private static String LT5_COMMAND = "LT5";
  private static String LT6_COMMAND = "LT6";
  private static String LT8_COMMAND = "LT8";
  private static String LT9_COMMAND = "LT9";
  private static String LTK_COMMAND = "LTK";

  /**
   * S0_CHOICE is the blank first item: when it is selected, run adds no -S option; the other four
   * map in order to -S1 to -S4.
   */
  private static String S0_CHOICE = " "; // Choices
  private static String S1_CHOICE = "freie Ausgleichung";
  private static String S2_CHOICE = "dynamische Ausgleichung";
  private static String S3_CHOICE = "feste Ausgleichung";
  private static String S4_CHOICE = "halbdynamische Ausgleichung";

  /**
   * Each command string is split at whitespace before exec, so any extra tokens become leading
   * arguments, and the project name is appended last.
   */
  private static String KAV_NAME =
      "c:\\programme\\winkafka\\winkav.exe"; // Kommandonamen
  private static String KAG_NAME = "c:\\programme\\winkafka\\winkag.exe";
  /**
   * Stays null unless the properties resource sets KAH; while null, the Kah button and the Kah
   * labels are never created, so those fields remain null.
   */
  private static String KAH_NAME = null;
  private static String EDIT_NAME = "notepad.exe";
  /**
   * Both are set once in the constructor from the first command-line argument; every project file
   * name is PRJ_NAME plus an extension.
   */
  private static String PRJ_FILE = null; // Projektdateiname: projekt.dat
  private static String PRJ_NAME = null; // Projektname: projekt

  private static final Color COLOR_ERR = Color.red; // Farben
  private static final Color COLOR_WARN = new Color(54, 102, 161);

  /**
   * Timestamp of PRJ_FILE, saved only after a completed Kav run; a Kag press compares it with the
   * file's current time to decide whether Kav must run first. It starts at 0, so the first Kag
   * press in a session also runs Kav.
   */
  private static long lastModified = 0; // Zeitstempel der Projektdatei

  /**
   * Written by actionPerformed before the runner thread starts and read by run; exactly one
   * combination is set per button press.
   */
  private static boolean runKav = false; // Auszuführende Programme
  private static boolean runKag = false;
  private static boolean runKah = false;

  /**
   * Set by the Abbruch button, cleared before each new run, and polled by run after every output
   * line.
   */
  private static boolean abort = false; // Abbruch-Flag

  private Button kavButton, kagButton, kabButton, kahButton, // Buttons
      abtButton,
      datButton, lt1Button,
      lt2Button, lt4Button, lt5Button, lt6Button,
      lt8Button,
      lt9Button, ltkButton;

  /**
   * The Kah labels exist only when KAH_NAME was set at construction time.
   */
  private Label kavWrnLabel, kavErrLabel, // Labels zur Anzeige der
      kagWrnLabel,
      kagErrLabel, // Anzahl der Warnungen und Fehler
      kahWrnLabel, kahErrLabel,
      kagFrtLabel;

  private Checkbox rCheckbox; // Kontrollkasten zur Einschaltung von R
  private Choice sChoice; // Auswahl für einen der 4 Parameter von
  // -S1 bis -S4

  private IInfoPanel infPanel; // Infopanel unten im Fenster

  private Thread runner; // Runner-Thread

  // ---------------------------------------------------------------------------
  // main: Startet die Anwendung KafkaRunner
  // ---------------------------------------------------------------------------

  public static void main(String[] args) {

    // Only args[0] is used; any further arguments are ignored.
    if (args.length == 0) {
      exitHelp();
    } else {
      new KafkaRunner(args);
    }
  }

  // ---------------------------------------------------------------------------
  // exitHelp: Ausgabe der Programmdaten und der Argumente auf der Kommandozeile
  // ---------------------------------------------------------------------------

  private static void exitHelp() {

    System.out.println("  " + TITLE + " " + VERSION);
    System.out.println("    (c) 2007 Jan Beispiel info@kontakt.example");
    System.out.println("    Aufruf: KafkaRunner [projekt]");

    // Programm beenden

    System.exit(0);
  }

  // ---------------------------------------------------------------------------
  // KafkaRunner: Konstruktor von KafkaRunner
  // ---------------------------------------------------------------------------

  KafkaRunner(String[] args) {

    // Parameter bearbeiten

    String file = args[0].trim();

    // Strips the last extension and always rebuilds the .dat name: "net.dat" gives PRJ_NAME "net"
    // and PRJ_FILE "net.dat". "net" (n = -1) gives "net" and "net.dat".
    int n = file.lastIndexOf(".");

    PRJ_NAME = n <= 0 ? file : file.substring(0, n);
    PRJ_FILE = (n <= 0 ? file : file.substring(0, n)) + ".dat";

    // The window title shows the project name without extension.
    setTitle(TITLE + " [" + PRJ_NAME + "]"); // Fenstertitel setzen

    loadIcon(this.getClass().getResource("KafkaRunner.gif")); // Symbol setzen

    // Fenster schließen / Programm beenden

    addWindowListener(new WindowAdapter() {
      // Closing the window ends the whole JVM, which also stops FileLooker and any runner thread.
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });

    // Properties einlesen

    String txt = null;

    // Properties must load before createPanel, because createCmdPanel and createErgPanel check
    // KAH_NAME. A failure is kept in txt and shown only once infPanel exists; keys read before the
    // failing line keep their new values.
    try {
      load(this.getClass().getResourceAsStream("/Kafka.properties"));
    } catch (IOException x) {
      txt = "Fehler beim Laden der 'Kafka.properties', " + x.getMessage();
    }

    // Panels einrichten

    setLayout(new BorderLayout());

    setForeground(SystemColor.controlText);
    setBackground(SystemColor.control);

    // createPanel also sets the initial button states, so every button must exist before
    // FileLooker starts.
    add("Center", createPanel());
    add("South", infPanel = new IInfoPanel());

    pack(); // Fenstergröße wird errechnet

    setVisible(true); // Fenster wird sichtbar

    // The load error can only be displayed here, after infPanel has been created.
    if (txt != null) {
      showError(txt);
    }

    // Started last because its refreshFileButtons dereferences every edit button.
    new FileLooker().start();
  }

  // ===========================================================================
  // Meldungsanzeiger
  // ===========================================================================

  // ---------------------------------------------------------------------------
  // showError: Zeigt eine Fehlermeldung im Infofeld an
  // ---------------------------------------------------------------------------

  private void showError(String txt) {

    // Called from both the event thread and the runner thread; red text marks the message as an
    // error.
    infPanel.setForeground(Color.red);
    infPanel.setText(txt);

    infPanel.repaint(); // Panel neu zeichnen
  }

  // ---------------------------------------------------------------------------
  // showMessage: Zeigt eine Meldung im Infofeld an
  // ---------------------------------------------------------------------------

  private void showMessage(String txt) {

    // Same as showError but in the normal control text colour.
    infPanel.setForeground(SystemColor.controlText);
    infPanel.setText(txt);

    infPanel.repaint(); // Panel neu zeichnen
  }

  // ===========================================================================
  // Panelaufbau
  // ===========================================================================

  // ---------------------------------------------------------------------------
  // createPanel: Erzeugt das Panel mit den Buttons zum Starten, ...
  // ---------------------------------------------------------------------------

  private Panel createPanel() {

    // Lays out four groups: commands at (0,0), edit buttons at (1,0) spanning two rows, options at
    // (0,1), and results in row 2 across both columns.
    GridBagLayout g = new GridBagLayout(); // Layout
    GridBagConstraints c = new GridBagConstraints();

    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1;
    c.weighty = 1;

    Panel p = new Panel(g); // Panel

    // setConstraints stores a copy of c, so the one constraints object can be changed and reused
    // for each group.
    c.insets = new Insets(3, 3, 3, 3);

    // Command-Panel

    Panel cmdPanel;

    p.add(cmdPanel = createCmdPanel()); // Gruppe Commando-Aufrufe

    c.gridx = 0;
    c.gridy = 0;

    g.setConstraints(cmdPanel, c);

    // Edit-Panel

    Panel editPanel;

    p.add(editPanel = createEditPanel()); // Gruppe File-Aufrufe

    c.gridx = 1;
    c.gridy = 0;
    c.gridheight = 2;

    g.setConstraints(editPanel, c);

    // Optionen-Panel

    Panel optPanel;

    p.add(optPanel = createOptPanel()); // Gruppe Optionen

    c.gridx = 0;
    c.gridy = 1;
    // gridheight must go back to 1 here, or the options group would inherit the edit group's
    // two-row span.
    c.gridheight = 1;

    g.setConstraints(optPanel, c);

    // Ergebnis-Panel

    Panel ergPanel;

    p.add(ergPanel = createErgPanel());

    c.gridx = 0;
    c.gridy = 2;
    // Smaller weights let the results row take a smaller share of extra space when the window
    // grows.
    c.weightx = 0.3;
    c.weighty = 0.3;
    c.gridwidth = 2;

    g.setConstraints(ergPanel, c);

    // Buttons entsprechend den vorhandenen Dateien aktivieren

    refreshRunButtons();
    // Sets the first enabled states; later, refreshRunButtons runs only at the end of run, while
    // refreshFileButtons also runs every second.
    refreshFileButtons();

    return p;
  }

  // ---------------------------------------------------------------------------
  // createCmdPanel: Erzeugt die Buttons zum Starten des Programms
  // ---------------------------------------------------------------------------

  private Panel createCmdPanel() {

    // Command buttons share one constraints object whose gridwidth, once set to 2, stays 2 for all
    // later buttons.
    GridBagLayout g = new GridBagLayout(); // Button-Layout
    GridBagConstraints c = new GridBagConstraints();

    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1;
    c.weighty = 1;
    c.ipadx = 20;
    c.ipady = 10;

    IPanel p = new IPanel(g);
    p.setBorder(new IBorder());

    // Kav-Button

    p.add(kavButton = new Button(KAV_COMMAND)); // Button

    kavButton.addActionListener(this);

    c.gridx = 0;
    c.gridy = 0;

    g.setConstraints(kavButton, c);

    // Kag-Button

    p.add(kagButton = new Button(KAG_COMMAND));

    kagButton.addActionListener(this);

    c.gridx = 1;
    c.gridy = 0;

    g.setConstraints(kagButton, c);

    // Kab-Button

    p.add(kabButton = new Button(KAB_COMMAND));

    kabButton.addActionListener(this);

    c.gridx = 0;
    c.gridy = 1;
    c.gridwidth = 2;

    g.setConstraints(kabButton, c);

    // Kah-Button

    if (KAH_NAME != null) {

      // Created only when a Kah command is configured; otherwise row 2 holds no component and
      // takes no space.
      p.add(kahButton = new Button(KAH_COMMAND));

      kahButton.addActionListener(this);

      c.gridx = 0;
      c.gridy = 2;
      c.gridwidth = 2;

      g.setConstraints(kahButton, c);
    }

    // Abt-Button

    p.add(abtButton = new Button(ABT_COMMAND));

    abtButton.addActionListener(this);

    // Abbruch stays disabled until run starts and is disabled again when run ends.
    abtButton.setEnabled(false);

    c.gridx = 0;
    c.gridy = 3;
    c.gridwidth = 2;

    g.setConstraints(abtButton, c);

    return p;
  }

  // ---------------------------------------------------------------------------
  // createEditPanel: Erzeugt die Buttons, mit denen die Projektdateien
  // editiert werden können: DAT, LT1, LT2, LT4, LT5, LT8, LT9, LT6 und LTK
  // ---------------------------------------------------------------------------

  private Panel createEditPanel() {

    GridBagLayout g = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();

    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1;
    c.weighty = 1;
    c.ipadx = 20;
    c.ipady = 10;

    IPanel p = new IPanel(g);
    p.setBorder(new IBorder());

    // Dat-Button

    c.gridwidth = 2;

    p.add(datButton = new Button(DAT_COMMAND));

    datButton.addActionListener(this);

    c.gridx = 0;
    c.gridy = 0;

    g.setConstraints(datButton, c);

    c.gridwidth = 1;

    // Lt1-Button

    p.add(lt1Button = new Button(LT1_COMMAND));

    lt1Button.addActionListener(this);

    c.gridx = 0;
    c.gridy = 1;

    g.setConstraints(lt1Button, c);

    // Lt2-Button

    p.add(lt2Button = new Button(LT2_COMMAND));

    lt2Button.addActionListener(this);

    c.gridx = 1;
    c.gridy = 1;

    g.setConstraints(lt2Button, c);

    // Lt4-Button

    p.add(lt4Button = new Button(LT4_COMMAND));

    lt4Button.addActionListener(this);

    c.gridx = 0;
    c.gridy = 2;

    g.setConstraints(lt4Button, c);

    // Lt5-Button

    p.add(lt5Button = new Button(LT5_COMMAND));

    lt5Button.addActionListener(this);

    c.gridx = 1;
    c.gridy = 2;

    g.setConstraints(lt5Button, c);

    // Lt8

    p.add(lt8Button = new Button(LT8_COMMAND));

    lt8Button.addActionListener(this);

    c.gridx = 0;
    c.gridy = 3;

    g.setConstraints(lt8Button, c);

    // Lt9

    p.add(lt9Button = new Button(LT9_COMMAND));

    lt9Button.addActionListener(this);

    c.gridx = 1;
    c.gridy = 3;

    g.setConstraints(lt9Button, c);

    c.gridwidth = 2;

    // Lt6-Button

    p.add(lt6Button = new Button(LT6_COMMAND));

    lt6Button.addActionListener(this);

    c.gridx = 0;
    c.gridy = 4;

    g.setConstraints(lt6Button, c);

    // Ltk-Button

    p.add(ltkButton = new Button(LTK_COMMAND));

    ltkButton.addActionListener(this);

    c.gridx = 0;
    c.gridy = 5;

    g.setConstraints(ltkButton, c);

    return p;
  }

  // ---------------------------------------------------------------------------
  // createOptPanel: Erzeugt das Optionenpanel mit dem Schalter für das
  // robuste Schätzen sowie der Auswahl der Ausgleichungsart
  // ---------------------------------------------------------------------------

  private Panel createOptPanel() {

    GridBagLayout g = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();

    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1;
    c.weighty = 1;

    IPanel p = new IPanel(g);
    p.setBorder(new IBorder());

    // R-Checkbox

    p.add(rCheckbox = new Checkbox("Robuste Schätzung", false));

    c.gridx = 0;
    c.gridy = 0;

    g.setConstraints(rCheckbox, c);

    // S-Choice

    p.add(sChoice = new Choice());

    sChoice.addItem(S0_CHOICE);
    sChoice.addItem(S1_CHOICE);
    sChoice.addItem(S2_CHOICE);
    sChoice.addItem(S3_CHOICE);
    sChoice.addItem(S4_CHOICE);

    // The blank item selected by default means no -S option is passed.
    sChoice.select(0);

    c.gridx = 0;
    c.gridy = 1;

    g.setConstraints(sChoice, c);

    return p;
  }

  // ---------------------------------------------------------------------------
  // createErgPanel: Erzeugt das Panel mit den Ergebnisinformationen, es sind
  // jeweils die Warnungen und Fehler einer Ausgleichungsstufe pro Zeile
  // ---------------------------------------------------------------------------

  private Panel createErgPanel() {

    // Lays out one row per program in five columns: name, warning count, "Warnungen", error count,
    // "Fehler"; run fills the count labels.
    GridBagLayout g = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();

    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1;
    c.weighty = 1;

    IPanel p = new IPanel(g);
    p.setBorder(new IBorder(1));

    Label l;

    // L-Kav

    p.add(l = new Label("Kav: "));

    // Rows start at 3, but earlier rows hold no component and take no space.
    c.gridx = 0;
    c.gridy = 3;

    g.setConstraints(l, c);

    // KavWrn

    p.add(kavWrnLabel = new Label("          ", Label.RIGHT));

    c.gridx = 1;
    c.gridy = 3;

    g.setConstraints(kavWrnLabel, c);

    // L

    p.add(l = new Label("Warnungen"));

    c.gridx = 2;
    c.gridy = 3;

    g.setConstraints(l, c);

    // KavErr

    p.add(kavErrLabel = new Label("          ", Label.RIGHT));

    c.gridx = 3;
    c.gridy = 3;

    g.setConstraints(kavErrLabel, c);

    // L

    p.add(l = new Label("Fehler"));

    c.gridx = 4;
    c.gridy = 3;

    g.setConstraints(l, c);

    // L

    p.add(l = new Label("Kag: "));

    c.gridx = 0;
    c.gridy = 4;

    g.setConstraints(l, c);

    // KagWrn

    p.add(kagWrnLabel = new Label("          ", Label.RIGHT));

    c.gridx = 1;
    c.gridy = 4;

    g.setConstraints(kagWrnLabel, c);

    // L

    p.add(l = new Label("Warnungen"));

    c.gridx = 2;
    c.gridy = 4;

    g.setConstraints(l, c);

    // KagErr

    p.add(kagErrLabel = new Label("          ", Label.RIGHT));

    c.gridx = 3;
    c.gridy = 4;

    g.setConstraints(kagErrLabel, c);

    // L

    p.add(l = new Label("Fehler"));

    c.gridx = 4;
    c.gridy = 4;

    g.setConstraints(l, c);

    // KAH

    if (KAH_NAME != null) {

      // L

      p.add(l = new Label("Kah: "));

      c.gridx = 0;
      c.gridy = 5;

      g.setConstraints(l, c);

      // KahWrn

      p.add(kahWrnLabel = new Label("          ", Label.RIGHT));

      c.gridx = 1;
      c.gridy = 5;

      g.setConstraints(kahWrnLabel, c);

      // L

      p.add(l = new Label("Warnungen"));

      c.gridx = 2;
      c.gridy = 5;

      g.setConstraints(l, c);

      // KahErr

      p.add(kahErrLabel = new Label("          ", Label.RIGHT));

      c.gridx = 3;
      c.gridy = 5;

      g.setConstraints(kahErrLabel, c);

      // L

      p.add(l = new Label("Fehler"));

      c.gridx = 4;
      c.gridy = 5;

      g.setConstraints(l, c);
    }

    return p;
  }

  // ===========================================================================
  // Action-Bearbeitung der Commands
  // ===========================================================================

  // ---------------------------------------------------------------------------
  // actionPerformed: Verteilt die Komandos auf entsprechende Funktionen
  // ---------------------------------------------------------------------------

  public void actionPerformed(ActionEvent e) {

    // Run commands check the project file, clear abort, set the flags and start a fresh thread on
    // this object; edit commands open a project file; Abbruch only raises the flag.
    String cmd = e.getActionCommand(); // Kommand bestimmen

    if (cmd.equals(KAV_COMMAND)) {

      if (!testProjektFile()) {
        return;
      }

      abort = false;

      runKav = true;
      runKag = false;
      runKah = false;

      (new Thread(this)).start();

    } else if (cmd.equals(KAG_COMMAND)) {

      if (!testProjektFile()) {
        return;
      }

      abort = false;

      // Kav runs again before Kag only if the project file changed since the last completed Kav
      // run: after a completed Kav at time T, an unchanged file gives false, an edited one gives
      // true.
      runKav = (new File(PRJ_FILE).lastModified() != lastModified)
          ? true : false;

      runKag = true;
      runKah = false;

      (new Thread(this)).start();

    } else if (cmd.equals(KAB_COMMAND)) {

      if (!testProjektFile()) {
        return;
      }

      abort = false;

      runKav = true;
      runKag = true;
      runKah = false;

      (new Thread(this)).start();

    } else if (cmd.equals(KAH_COMMAND)) {

      if (!testProjektFile()) {
        return;
      }

      abort = false;

      runKav = false;
      runKag = false;
      runKah = true;

      (new Thread(this)).start();
    } else if (cmd.equals(ABT_COMMAND)) {
      // The runner sees the flag only after its next output line arrives, then destroys the
      // process.
      abort = true;
    }

    else if (cmd.equals(DAT_COMMAND)) {
      // The DAT button opens the same file as PRJ_FILE; each LT button opens PRJ_NAME with its own
      // extension.
      edit(PRJ_NAME + ".dat");
    } else if (cmd.equals(LT1_COMMAND)) {
      edit(PRJ_NAME + ".lt1");
    } else if (cmd.equals(LT2_COMMAND)) {
      edit(PRJ_NAME + ".lt2");
    } else if (cmd.equals(LT4_COMMAND)) {
      edit(PRJ_NAME + ".lt4");
    } else if (cmd.equals(LT5_COMMAND)) {
      edit(PRJ_NAME + ".lt5");
    } else if (cmd.equals(LT6_COMMAND)) {
      edit(PRJ_NAME + ".lt6");
    } else if (cmd.equals(LT8_COMMAND)) {
      edit(PRJ_NAME + ".lt8");
    } else if (cmd.equals(LT9_COMMAND)) {
      edit(PRJ_NAME + ".lt9");
    } else if (cmd.equals(LTK_COMMAND)) {
      edit(PRJ_NAME + ".ltk");
    }
  }

  // ---------------------------------------------------------------------------
  // testProjektFile: Prüft, ob die Projektdatei noch vorhanden ist und gibt
  // true bzw. false und evtl. eine Fehlermeldung als Rückgabewert zurück
  // ---------------------------------------------------------------------------

  private boolean testProjektFile() {

    // Checked on every run press, since the file may have been removed after the buttons were last
    // refreshed.
    File file = new File(PRJ_FILE);

    if (file.exists()) {
      return true;
    } else {
      showError("Projektdatei " + file.getName() + " ist nicht vorhanden!");
      return false;
    }
  }

  // ---------------------------------------------------------------------------
  // refreshRunButtons: Aktiviert die Start-Buttons, wenn die Projektdatei
  // vorhanden ist
  // ---------------------------------------------------------------------------

  private void refreshRunButtons() {

    // Uses the same name as PRJ_FILE; the Kah button is handled only when it exists.
    boolean enabled = new File(PRJ_NAME + ".dat").exists() ? true : false;

    kavButton.setEnabled(enabled);
    kagButton.setEnabled(enabled);
    kabButton.setEnabled(enabled);

    if (kahButton != null) {
      kahButton.setEnabled(enabled);
    }
  }

  // ---------------------------------------------------------------------------
  // refreshFileButtons: Prüft, welche Dateien vorhanden sind und deaktiviert /
  // aktiviert die entsprechenden Buttons zum Editieren der Dateien
  // ---------------------------------------------------------------------------

  private void refreshFileButtons() {

    // Called once per second by FileLooker and at the end of each run, so the .ltk button becomes
    // enabled once a run has written that file.
    datButton.setEnabled(new File(PRJ_NAME + ".dat").exists());

    lt1Button.setEnabled(new File(PRJ_NAME + ".lt1").exists());

    lt2Button.setEnabled(new File(PRJ_NAME + ".lt2").exists());
    lt4Button.setEnabled(new File(PRJ_NAME + ".lt4").exists());
    lt5Button.setEnabled(new File(PRJ_NAME + ".lt5").exists());
    lt6Button.setEnabled(new File(PRJ_NAME + ".lt6").exists());
    lt8Button.setEnabled(new File(PRJ_NAME + ".lt8").exists());
    lt9Button.setEnabled(new File(PRJ_NAME + ".lt9").exists());
    ltkButton.setEnabled(new File(PRJ_NAME + ".ltk").exists());
  }

  // ===========================================================================
  // Öffnen einer Datei mit dem Texteditor
  // ===========================================================================

  // ---------------------------------------------------------------------------
  // edit: Start einer Datei mit dem Texteditor, es wird PRJ_NAME plus die zu
  // bearbeitende Dateiendung übergeben
  // ---------------------------------------------------------------------------

  public void edit(String fileName) {

    // Builds an argument array from EDIT_NAME's whitespace tokens plus the file's absolute path;
    // for the default single-token editor and "net.lt1" that is two elements. exec does not wait
    // for the editor, and any exception, such as a missing editor, shows in the info panel.
    try {
      StringTokenizer st = new StringTokenizer(EDIT_NAME);
      int n = st.countTokens();

      String[] tmp = new String[n + 1];

      for (int i = 0; i < n; i++) { // Argumente

        tmp[i] = st.nextToken(); // 1-n Argumente in tmp
      }

      tmp[n] = new File(fileName).getAbsolutePath(); // Dateiname mit vollständiger Pfadangabe

      Runtime.getRuntime().exec(tmp); // Kommando ausführen

    } catch (Exception ex) {
      showError("Fehler: " + ex.getMessage()); // Fehler
    }
  }

  // ===========================================================================
  // Run
  // ===========================================================================

  // ---------------------------------------------------------------------------
  // run: Runner, der die Programme Kav, Kag, ... aufruft
  // ---------------------------------------------------------------------------

  public void run() {

    // Buttons deaktivieren

    kavButton.setEnabled(false);
    // Run buttons stay disabled while the thread works, so a second run cannot be started from
    // them until this one finishes.
    kagButton.setEnabled(false);
    kabButton.setEnabled(false);

    if (kahButton != null) {
      kahButton.setEnabled(false);
    }
    abtButton.setEnabled(true);

    // Outputfile und Readerfile deklarieren

    PrintWriter w = null;

    try {

      LineNumberReader reader = null;

      // Receives each launched command line and every output line of each program in this run.
      w = IFileWriter.createFileWriter(new File(PRJ_NAME + ".ltk"));

      // Zur Anzeige der Ergebnisse der Ausgleichungen müssen die entsprechenden
      // Textzeilen ausgewertet werden, ob diese Variante gelingt, hängt von der
      // Ausgabe der Programme ab !!!

      // Wird Kav aktiviert, so werden die Anzeigen der Ergebnisse zurückgesetzt

      if (runKav) {
        // Only the counts of programs about to run are reset to "-"; counts of the others stay
        // from earlier runs.
        kavWrnLabel.setForeground(SystemColor.controlText);
        kavErrLabel.setForeground(SystemColor.controlText);

        kavWrnLabel.setText("  -  ");
        kavErrLabel.setText("  -  ");
      }

      // Wird Kag aktiviert, so werden die Anzeigen der Ergebnisse zurückgesetzt

      if (runKag) {
        kagWrnLabel.setForeground(SystemColor.controlText);
        kagErrLabel.setForeground(SystemColor.controlText);

        kagWrnLabel.setText("  -  ");
        kagErrLabel.setText("  -  ");
      }

      // Wird Kah aktiviert, so werden die Anzeigen der Ergebnisse zurückgesetzt

      if (runKah) {
        kahWrnLabel.setForeground(SystemColor.controlText);
        kahErrLabel.setForeground(SystemColor.controlText);

        kahWrnLabel.setText("  -  ");
        kahErrLabel.setText("  -  ");
      }

      // /////////////////////////////////////////////////////////////////////////
      // Kav

      if (runKav) {

        // 1) Kav starten

        StringTokenizer st =
            new StringTokenizer(KAV_NAME); // Kav-Kommando in Tokens auflösen

        // The array has one extra slot for the project name, which goes last.
        int n = st.countTokens();

        String[] tmp =
            new String[n + 1]; // Mit anzuhängendem Projektdateinamen

        for (int i = 0; i < n; i++) { // Argumente

          tmp[i] = st.nextToken(); // 1-n Argumente in tmp
        }

        // Passes PRJ_NAME without extension and wraps it in quotes if it holds a space.
        tmp[n] = regularFileString (PRJ_NAME); // Projektname, bei Leerzeichen in Anführungszeichen

        // Logs the command line before the program's output.
        writeStringArray(w, tmp);

        Process p = Runtime.getRuntime().exec(tmp); // Kommando ausführen
        // Only stdout is read below; stderr is emptied on a separate thread so the child cannot
        // stall on a full error pipe.
        drainStream(p.getErrorStream());

        showMessage("Vorausgleichung gestartet");

        // 2) InputStream bearbeiten

        int i, j;

        // Readerfile öffnen

        reader = new LineNumberReader(new InputStreamReader(p.getInputStream()));

        String line = null;

        while ((line = reader.readLine()) != null) { // fetch an input stream String

          // The count is the ten characters before the keyword, trimmed and parsed: in "         3
          // FEHLER", i = 10 gives "3", shown in red. A keyword within the first ten characters
          // makes substring throw, which shows "?"; at position 0 it is ignored. A zero count is
          // shown in the normal colour, and each matching line overwrites the previous value.
          i = line.indexOf("FEHLER");

          if (i > 0) {
            try {
              int k =
                  Integer.parseInt(line.substring(i - 10, i).trim());

              kavErrLabel.setForeground(k == 0
                  ? SystemColor.controlText
                  : KafkaRunner.COLOR_ERR);

              kavErrLabel.setText(Integer.toString(k));

            } catch (Exception ex) {
              kavErrLabel.setForeground(KafkaRunner.COLOR_ERR);
              kavErrLabel.setText("?");
            }
          }

          // Warnings are parsed the same way but coloured COLOR_WARN; a single line can update
          // both labels.
          j = line.indexOf("WARNUNG");

          if (j > 0) {
            try {
              int k =
                  Integer.parseInt(line.substring(j - 10, j).trim());

              kavWrnLabel.setForeground(k == 0
                  ? SystemColor.controlText
                  : KafkaRunner.COLOR_WARN);

              kavWrnLabel.setText(Integer.toString(k));

            } catch (Exception ex) {
              kavWrnLabel.setForeground(KafkaRunner.COLOR_WARN);
              kavWrnLabel.setText("?");
            }
          }

          // The line is logged and echoed before the abort check, so the line read when abort is
          // seen is still recorded.
          w.println(line);
          System.out.println(line);

          // A program that prints nothing leaves readLine blocked, so an abort takes effect only
          // when the next line or end of output arrives.
          if (abort) {
            p.destroy(); // Prozess wird zerstört
            break;
          }
        }

        // Kav wurde abgebrochen

        if (abort) {
          // An aborted run skips waitFor and leaves lastModified unchanged, so the next Kag press
          // runs Kav again.
          showError("Vorausgleichung abgebrochen");
        } else { // Kav ist ordnungsgemäß beendet

          // waitFor runs only after stdout has closed; the error stream is read empty in the
          // background.
          p.waitFor(); // Warten, bis fertig

          showMessage("Vorausgleichung beendet");
        }

        // The timestamp is recorded only after a completed run. A later Kag run then skips Kav
        // unless the file changes again.
        if (!abort)
          lastModified = (new File(PRJ_FILE)).lastModified();
      }

      // /////////////////////////////////////////////////////////////////////////
      // Kag

      if (runKag && !abort) {

        // 1) Kag starten

        String selected = sChoice.getSelectedItem();

        // Skipped when Kav was aborted. The array holds the command tokens, then "-R" if checked,
        // then one -S option unless the blank item is selected, then the project name. For a
        // one-token command with R checked and the second item selected: n = 3, tmp = [command,
        // "-R", "-S2", name].
        StringTokenizer st = new StringTokenizer(KAG_NAME);

        int n = st.countTokens();

        if (rCheckbox.getState()) {
          n++;
        }

        if (!selected.equals(S0_CHOICE)) {
          n++;
        }

        String[] tmp = new String[n + 1];

        int i, j, k;

        // After the loop, k is the first free slot, so the optional options follow the command
        // tokens directly.
        for (i = 0, k = 0; st.hasMoreTokens();
             i++, k++) { // Argumente

          tmp[i] = st.nextToken(); // 1-n Argumente in tmp
        }

        if (rCheckbox.getState()) {
          tmp[k++] = "-R";
        }

        if (selected.equals(S1_CHOICE)) {
          tmp[k++] = "-S1";
        } else if (selected.equals(S2_CHOICE)) {
          tmp[k++] = "-S2";
        } else if (selected.equals(S3_CHOICE)) {
          tmp[k++] = "-S3";
        } else if (selected.equals(S4_CHOICE)) {
          tmp[k++] = "-S4";
        }

        tmp [k++] = regularFileString (PRJ_NAME);  // Projektname, bei Leerzeichen in Anführungszeichen

        writeStringArray(w, tmp);

        Process p = Runtime.getRuntime().exec(tmp); // Kommando ausführen
        drainStream(p.getErrorStream());

        showMessage("Ausgleichung gestartet");

        // 2) InputStream bearbeiten

        // Readerfile öffnen

        reader = new LineNumberReader(new InputStreamReader(p.getInputStream()));

        String line = null;

        String infTxt = "Ausgleichung: ";

        while ((line = reader.readLine()) != null) { // fetch an input stream String

          // Progress lines show the text after their first '=', prefixed with infTxt: "Konvergenz
          // = 0.01" shows "Ausgleichung: 0.01". These lines and "Restklaffen" lines are not
          // scanned for counts.
          if (line.indexOf("Konvergenz") >= 0) {

            i = line.indexOf("=");

            if (i > 0) showMessage(infTxt + line.substring(i + 1).trim());

          } else if (line.indexOf("Restklaffen") > 0) {

            // Changes the prefix for later progress lines once this section starts; the keyword
            // must not be at position 0.
            infTxt = "Restklaffenverteilung: ";

          } else {

            // Same ten-character count parsing as in the Kav loop, feeding the Kag labels.
            i = line.indexOf("FEHLER");

            if (i > 0) {
              try {
                int x =
                    Integer.parseInt(line.substring(i - 10, i).
                    trim());

                kagErrLabel.setForeground(x == 0
                    ? SystemColor.controlText
                    : KafkaRunner.COLOR_ERR);

                kagErrLabel.setText(Integer.toString(x));

              } catch (Exception ex) {
                kagErrLabel.setForeground(KafkaRunner.COLOR_ERR);
                kagErrLabel.setText("?");
              }
            }

            j = line.indexOf("WARNUNG");

            if (j > 0) {
              try {
                int x =
                    Integer.parseInt(line.substring(j - 10, j).
                    trim());

                kagWrnLabel.setForeground(x == 0
                    ? SystemColor.controlText
                    : KafkaRunner.COLOR_WARN);

                kagWrnLabel.setText(Integer.toString(x));

              } catch (Exception ex) {
                kagWrnLabel.setForeground(KafkaRunner.COLOR_WARN);
                kagWrnLabel.setText("?");
              }
            }
          }

          w.println(line);
          System.out.println(line);

          if (abort) {
            p.destroy(); // Prozess wird zerstört
            break;
          }
        }

        // Kag wurde abgebrochen

        if (abort) {
          showError("Ausgleichung abgebrochen");
        } else { // Kag ist ordnungsgemäß beendet

          // Reached only when stdout has ended without an abort.
          p.waitFor(); // Warten, bis fertig

          showMessage("Ausgleichung beendet");
        }
      }

      // /////////////////////////////////////////////////////////////////////////
      // Kah

      if (runKah) {

        // 1) Kah starten

        StringTokenizer st =
            new StringTokenizer(KAH_NAME); // Kah-Kommando in Tokens auflösen

        // Kah is built like Kav: command tokens plus the quoted project name; it never changes
        // lastModified.
        int n = st.countTokens();

        String[] tmp =
            new String[n + 1]; // Mit anzuhängendem Projektdateinamen

        for (int i = 0; i < n; i++) { // Argumente

          tmp[i] = st.nextToken(); // 1-n Argumente in tmp
        }

        tmp[n] = regularFileString (PRJ_NAME); // Projektname, bei Leerzeichen in Anführungszeichen

        writeStringArray(w, tmp);

        Process p = Runtime.getRuntime().exec(tmp); // Kommando ausführen
        drainStream(p.getErrorStream());

        showMessage("Höhenausgleichung gestartet");

        // 2) InputStream bearbeiten

        int i, j;

        // Readerfile öffnen

        reader = new LineNumberReader(new InputStreamReader(p.getInputStream()));

        String line = null;

        while ((line = reader.readLine()) != null) { // fetch an input stream String

          // Same count parsing as Kav and Kag, feeding the Kah labels.
          i = line.indexOf("FEHLER");

          if (i > 0) {

            try {
              int x =
                  Integer.parseInt(line.substring(i - 10, i).
                  trim());

              kahErrLabel.setForeground(x == 0
                  ? SystemColor.controlText
                  : KafkaRunner.COLOR_ERR);

              kahErrLabel.setText(Integer.toString(x));

            } catch (Exception ex) {
              kahErrLabel.setForeground(KafkaRunner.COLOR_ERR);
              kahErrLabel.setText("?");
            }
          }

          j = line.indexOf("WARNUNG");

          if (j > 0) {
            try {

              int x =
                  Integer.parseInt(line.substring(j - 10, j).
                  trim());

              kahWrnLabel.setForeground(x == 0
                  ? SystemColor.controlText
                  : KafkaRunner.COLOR_WARN);

              kahWrnLabel.setText(Integer.toString(x));

            } catch (Exception ex) {
              kahWrnLabel.setForeground(KafkaRunner.COLOR_WARN);
              kahWrnLabel.setText("?");
            }
          }

          w.println(line);
          System.out.println(line);

          if (abort) {
            p.destroy(); // Prozess wird zerstört
            break;
          }
        }

        // Kah wurde abgebrochen

        if (abort) {
          showError("Höhenausgleichung abgebrochen");
        } else { // Kah ist ordnungsgemäß beendet

          p.waitFor(); // Warten, bis fertig

          showMessage("Höhenausgleichung beendet");
        }
      }

      // Ausgabefile schließen

      w.close();

    } catch (NullPointerException ex) {
      // A NullPointerException anywhere in the run is shown as a normal message, the Kah counts
      // are set to "?", and the log is closed.
      showMessage("Keine Angabe der Fehler möglich");

      kahWrnLabel.setText("?");
      kahErrLabel.setText("?");

      if (w != null) {
        w.close();
      }
    } catch (Exception ex) {
      // Any other failure, such as exec not finding the program, shows its message in red and
      // prints the stack trace; w is closed if it was opened.
      showError("Fehler: " + ex.getMessage()); // Fehlermeldung

      ex.printStackTrace();

      if (w != null) {
        w.close();
      }
    }

    // Buttons erneut aktivieren

    abtButton.setEnabled(false);
    // Always reached, since both catch blocks handle the exception; the run buttons follow the
    // .dat file again, and the file buttons pick up a newly written .ltk.
    refreshRunButtons();
    refreshFileButtons();
  }

  /**
   * Writes each element followed by a space, then ends the line: [prog, net] is written as "prog
   * net ".
   */
  private void writeStringArray(PrintWriter w, String[] s) {

    for (int i = 0; i < s.length; i++) {
      w.print(s[i] + " ");
    }

    w.println("");
  }

  // Liest einen Datenstrom im Hintergrund leer, damit das Programm nicht blockiert
  static void drainStream(final InputStream in) {
    // Reads and discards 1024-byte chunks until end of stream, then closes it; an IOException just
    // ends the thread.
    new Thread() {
      public void run() {
        try {
          byte[] buf = new byte[1024];
          while (in.read(buf) >= 0) {
          }
          in.close();
        } catch (IOException e) {
        }
      }
    }.start();
  }

  /**
   * Wraps the name in double quotes only when a space occurs after the first character: "net"
   * stays as is, "my net" becomes "\"my net\"".
   */
  private String regularFileString (String fileName) {

    if (fileName.indexOf (" ") > 0) {
      fileName = "\"" + fileName + "\"";
    }

    return fileName;

  }

  /**
   * Reads lines of the form key=value with case-insensitive keys KAV, KAG, KAH and EDIT; key and
   * value are trimmed, so "kag = prog -x" sets KAG_NAME to "prog -x". An unknown key stops the
   * load; values assigned earlier remain.
   */
  private static void load(InputStream in_stream) throws IOException {

    LineNumberReader reader = null;

    try {
      reader = PropertyLoader.createReader(in_stream);

      String line;

      while ((line = reader.readLine()) != null) {

        int i = line.indexOf("=");

        // A line whose only '=' is at position 0 has no key and is skipped like a comment.
        if (line.length() == 0 || line.startsWith("#") || i <= 0) {
          // Leerzeilen, Kommentare und Zeilen ohne '=' überspringen
          continue;
        }

        String key = line.substring(0, i).trim();
        String val = line.substring(i + 1).trim();

        if (key.equalsIgnoreCase("KAV")) {
          KAV_NAME = val;
        } else if (key.equalsIgnoreCase("KAG")) {
          KAG_NAME = val;
        } else if (key.equalsIgnoreCase("KAH")) {
          KAH_NAME = val;
        } else if (key.equalsIgnoreCase("EDIT")) {
          EDIT_NAME = val;
        } else {
          throw new IOException("Unbekanntes Property: " + key);
        }
      }

      reader.close();

    } catch (Exception x) {

      // The reader is closed on the failure path too before the exception is rethrown.
      if (reader != null) {
        reader.close();
      }

      // getLineNumber counts the lines read so far, so it names the failing line; 0 means the
      // reader was never created.
      throw new IOException("Fehler in Zeile: "
          + (reader != null ? reader.getLineNumber() : 0) + "\n"
          + x.getMessage());
    }
  }

  /**
   * Polls the file system once per second at minimum priority and refreshes the edit buttons; it
   * loops until the JVM exits, ignoring interruptions.
   */
  private class FileLooker
      extends Thread {

    public FileLooker() {
      setPriority(Thread.MIN_PRIORITY);
    }

    public void run() {

      while (true) {

        refreshFileButtons(); // Test der Dateien jede Sekunde

        try {
          sleep(1000);
        } catch (Exception ex) {
          ;
        }
      }
    }
  }

} // class KafkaRunner
