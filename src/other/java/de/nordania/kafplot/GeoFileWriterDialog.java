/*
 * Presents an export dialog where the user chooses a target file, an output format and point
 * filter ranges, then writes the DataBase content through the IFileWriter that matches the format.
 * The constructor builds a file area, a range area and an options area whose CardLayout swaps
 * between five option cards. It then creates a PunktFilter for the starting format and calls
 * resetLayout so the fields mirror that filter. itemStateChanged reacts to a format change by
 * rebuilding the filter, replacing the file extension and showing the matching card. On OK,
 * doStandardAction asks before overwriting, and write copies field values into the filter and into
 * static IOProperties, KafkaIOProperties, EdbsIOProperties and GeografProperties settings before
 * running the writer; endDialog then lists any errors the writer collected.
 */
package de.nordania.kafplot;

import de.nordania.awt.ErrorDialog;
import de.nordania.awt.ExceptionList;
import de.nordania.awt.IBorder;
import de.nordania.awt.IDialog;
import de.nordania.awt.IException;
import de.nordania.awt.IFilePanel;
import de.nordania.awt.IFrame;
import de.nordania.awt.ILabel;
import de.nordania.awt.IPanel;
import de.nordania.awt.IProgressBar;
import de.nordania.awt.IQuestionDialog;
import de.nordania.io.GeoFile;
import de.nordania.kafplot.io.AgaKooWriter;
import de.nordania.kafplot.io.AlkWriter;
import de.nordania.kafplot.io.CaddyKooWriter;
import de.nordania.kafplot.io.CsvWriter;
import de.nordania.kafplot.io.DatWriter;
import de.nordania.kafplot.io.DbkWriter;
import de.nordania.kafplot.io.DxfWriter;
import de.nordania.kafplot.io.EdbsWriter;
import de.nordania.kafplot.io.EsriDigitWriter;
import de.nordania.kafplot.io.GeografAlkWriter;
import de.nordania.kafplot.io.GeografHomWriter;
import de.nordania.kafplot.io.GeografLinienWriter;
import de.nordania.kafplot.io.GeografOutWriter;
import de.nordania.kafplot.io.GeografPunktWriter;
import de.nordania.kafplot.io.GeografRissWriter;
import de.nordania.kafplot.io.GeografUmnumWriter;
import de.nordania.kafplot.io.GpsKooWriter;
import de.nordania.kafplot.io.GsbWriter;
import de.nordania.kafplot.io.HomWriter;
import de.nordania.kafplot.io.IFileWriter;
import de.nordania.kafplot.io.IOProperties;
import de.nordania.kafplot.io.IdbWriter;
import de.nordania.kafplot.io.ItrWriter;
import de.nordania.kafplot.io.KivWriter;
import de.nordania.kafplot.io.KpdWriter;
import de.nordania.kafplot.io.KplWriter;
import de.nordania.kafplot.io.KpvWriter;
import de.nordania.kafplot.io.KpzWriter;
import de.nordania.kafplot.io.KpzusWriter;
import de.nordania.kafplot.io.LtaWriter;
import de.nordania.kafplot.io.PdbWriter;
import de.nordania.kafplot.io.PdkWriter;
import de.nordania.kafplot.io.SoftWriter;
import de.nordania.kafplot.io.SystraKooWriter;
import de.nordania.kafplot.io.TtpWriter;
import de.nordania.kafplot.io.UmnumWriter;
import de.nordania.kafplot.io.ViewerHtmlWriter;
import de.nordania.kafplot.io.XdesyWriter;
import de.nordania.kafplot.io.XmlWriter;
import de.nordania.kafplot.io.dat.KafkaIOProperties;
import de.nordania.kafplot.io.edbs.EdbsIOProperties;
import de.nordania.lang.ValueOutOfBoundsException;
import de.nordania.util.BooleanFilter;
import de.nordania.util.NumberFilter;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public class GeoFileWriterDialog
  extends IDialog
  implements ActionListener, ItemListener
{
  // Kommandokonstanten
  private static final String FILE_NAME_COMMAND = "...";    // Auswahl Dateiname
  /**
   * Also used as the OK button's label; an AWT Button with no explicit action command reports its
   * label, so actionPerformed matches this text, and changing the label changes the command.
   */
  private static final String OK_COMMAND        = "OK";     // Button 'OK'
  /**
   * Like OK_COMMAND, this is both the abort button's label and the command that actionPerformed
   * compares against.
   */
  private static final String ABORT_COMMAND     = "Abbrechen"; // Button 'Abbrechen'

  /**
   * Set explicitly as the action command of the Geograf settings file panel, so actionPerformed
   * can tell its event apart from the three button labels.
   */
  private static final String GGPROP_COMMAND    = "GeografProperties";

  // Konstanten für Optionspanels
  private static final String FILTER          = "*.";
  /**
   * Card names for the CardLayout in optionPanel; each must equal the key passed to
   * optionPanel.add in the constructor and the name given to show in itemStateChanged, because
   * CardLayout.show does nothing for an unknown name.
   */
  private static final String NO_OPTIONS      = "no";
  private static final String STANDARD_OPTIONS= "standard";
  private static final String GG_OPTIONS      = "pnz";          // fuer Geograf
  private static final String GGU_OPTIONS     = "ggu";          // fuer Geograf Umnum
  private static final String EDBS_OPTIONS    = "edbs";
  private static final String PDK_OPTIONS     = "pdk";
  /**
   * Added last to the office choice in the EDBS card; choosing it makes the office number field
   * editable and pre-fills ANDERE_NUM, which write parses as the integer 0.
   */
  private static final String ANDERE          = "andere";
  private static final String ANDERE_NUM      = "000000";


  /**
   * These labels serve both as range labels and as the field name in error texts; a bad point
   * number, for example, yields "Ungültiger Wert im Feld: Punktnummer".
   */
  private static final String PUNKTNUMMER     = "Punktnummer";
  private static final String PUNKTART        = "Punktart";
  private static final String AMT             = "Katasteramt";
  private static final String ANTRAG          = "Antragsnummer";
  private static final String SPACE           = " ";
  private static final String FIELD_EXCEPTION = "Ungültiger Wert im Feld: ";
  private static final String DOUBLE_POINT    = ": ";


  // Daten fuer die Dateierzeugung
  protected DataBase         db;
  /**
   * Set only through setOutFile; write takes its target path from fileNameTextField instead.
   */
  protected File             outFile;
  /**
   * Created in the constructor and handed to the writer in write, so the writer can report
   * progress inside this dialog.
   */
  protected IProgressBar     progressBar;
  /**
   * Shared with the writer, which adds the errors it meets; endDialog shows them when the list is
   * not empty.
   */
  protected ExceptionList    exceptions;


  // Punktfilter
  private PunktFilter  punktFilter;

  // Dateityp und Dateiname
  private int fileTyp = 123;
  /**
   * Starts as the constructor argument and is replaced by the text field content without its
   * extension whenever the format changes; the Geograf local Zuschlag default is derived from it.
   */
  private String fileName;

  // interne Objektreferenzen
  private IFilePanel ggPropPanel;
  private TextField fileNameTextField;
  private TextField vPnrTextField;
  private TextField bPnrTextField;
  private TextField vPaTextField;
  private TextField bPaTextField;
  private TextField ggPzLokTextField;
  private TextField edbsAmtTextField;
  private Checkbox aPnrCheckbox;
  private Checkbox aPaCheckbox;
  private Checkbox onCheckbox;
  private Checkbox isUmnumCheckbox;
  private Checkbox withHoeheCheckbox;
  // special checkbox for pdk dialog
  private Checkbox isUmnumCheckbox_Pdk;
  private Checkbox ggWithPaCheckbox;
  private Checkbox ggWithEbCheckbox;
  private Checkbox ggOskaCheckbox;
  private Checkbox edbsOsCheckbox;
  private Checkbox edbsLgCheckbox;
  private Checkbox edbsLsCheckbox;
  private Checkbox edbsSpCheckbox;
  private Choice fileTypChoice;
  private Choice edbsAmtChoice;
  private Choice ggPzAmtChoice;
  private Choice punktNummerChoice;
  private Button fileNameButton;
  private Button okButton;
  private Button abortButton;
  private Label fileNameLabel;
  private Label fileTypLabel;
  private Label punktNummerLabel;
  private Label progressLabel;
  /**
   * Holds the five option cards; optionPanelLayout decides which card is visible.
   */
  private IPanel optionPanel;
  private CardLayout optionPanelLayout;

  /**
   * Office looked up once from db.katasterAmt in the constructor; createEdbsOptionsPanel seeds the
   * EDBS output settings from it, or from the standard values when the lookup gives null.
   */
  private KatAmt amt;

  /**
   * Keeps the user's last height choice, so the box can be restored after resetLayout forces it
   * off for a non-3D format and the user switches back to a 3D one.
   */
  private boolean userHoeheState = false;

  /**
   * When true, the constructor writes at once and closes without waiting for the user.
   */
  private boolean autoMode = false;

  /**
   *  Setzt die Oberfläche in einen Zustand zurück, der dem momentan gesetzten Punktfilter entspricht.
   *  Insbesondere bezüglich der Checkboxen und der zugehörigen, in Bezug gesetzten Textfelder
   */
  private void resetLayout()
  {
    // Keys 101, 201 and 901 fetch the point number, point type and offline filters from the
    // PunktFilter built for the current fileTyp; the casts rely on those keys giving a
    // NumberFilter, a NumberFilter and a BooleanFilter.
    NumberFilter tempPunktNrFilter = (NumberFilter)punktFilter.getFilter(101);
    vPnrTextField.setText(tempPunktNrFilter.getMinimum().toString());
    bPnrTextField.setText(tempPunktNrFilter.getMaximum().toString());
    // The "Alle" box shows the inverse of the filter's enabled flag: ticked means the range is not
    // applied; a filter that is not switchable locks the box so the user cannot toggle it.
    aPnrCheckbox.setState(!tempPunktNrFilter.isEnabled());
    aPnrCheckbox.setEnabled(tempPunktNrFilter.isSwitchable());

    NumberFilter tempPunktArtFilter = (NumberFilter)punktFilter.getFilter(201);
    vPaTextField.setText(tempPunktArtFilter.getMinimum().toString());
    bPaTextField.setText(tempPunktArtFilter.getMaximum().toString());
    aPaCheckbox.setState(!tempPunktArtFilter.isEnabled());
    aPaCheckbox.setEnabled(tempPunktArtFilter.isSwitchable());

    // Bei LTA Punktfilter auch Offlinepunkte unveraenderbar setzen
    if (fileTyp == 609) {
      // For LTA the offline box is forced on and locked, so write later disables the offline
      // filter (setEnabled of !true) for this format regardless of the filter's own default.
      onCheckbox.setState(true);
      onCheckbox.setEnabled(false);
    }
    else {
      BooleanFilter tempOnPunktFilter = (BooleanFilter)punktFilter.getFilter(901);
      onCheckbox.setState(!tempOnPunktFilter.isEnabled());
      onCheckbox.setEnabled(tempOnPunktFilter.isSwitchable());
    }

    // Must run after the checkbox states above are set, because the field editability is derived
    // from them.
    setTextFieldsEditable();

    // Beruecksichtigung der Hoeheneinstellung (nur falls Panelelement vorhanden)
    if (withHoeheCheckbox != null) {
      // setState does not fire an ItemEvent in AWT, so forcing the box off for a 2D format leaves
      // userHoeheState untouched and a later 3D format restores the user's earlier choice.
      if (GeoFile.is3DTyp(fileTyp)) {
        withHoeheCheckbox.setState(userHoeheState);
        withHoeheCheckbox.setEnabled(true);
      }
      else {
        withHoeheCheckbox.setState(false);
        withHoeheCheckbox.setEnabled(false);
      }
    }
  }


  /**
   *  Setzt Eigenschaften der Textfelder für Punktnummern und Punktarten
   *  auf Basis des Zustands der zugehörigen Checkboxen
   */
  private void setTextFieldsEditable()
  {
    // Enabled and editable are switched together, so a ticked "Alle" greys out both the from and
    // to fields of that row.
    vPnrTextField.setEnabled(!aPnrCheckbox.getState());
    bPnrTextField.setEnabled(!aPnrCheckbox.getState());
    vPnrTextField.setEditable(!aPnrCheckbox.getState());
    bPnrTextField.setEditable(!aPnrCheckbox.getState());
    vPaTextField.setEnabled(!aPaCheckbox.getState());
    bPaTextField.setEnabled(!aPaCheckbox.getState());
    vPaTextField.setEditable(!aPaCheckbox.getState());
    bPaTextField.setEditable(!aPaCheckbox.getState());
  }


  /**
   *  Schreibt den Dateiinhalt gemaess den gesetzten Parametern und ruft fuer jedes
   *  unterstuetzte Dateiformat den entsprechenden Writer auf.
   */
  public void write() throws IException
  {
    // Filter fuer Punktnummern
    final NumberFilter tempPunktNrFilter =
      (NumberFilter)punktFilter.getFilter(101);
    // The filter's enabled flag follows the checkbox; when "Alle" is ticked the stored minimum and
    // maximum are left as they were.
    tempPunktNrFilter.setEnabled( !aPnrCheckbox.getState() );
    if ( !aPnrCheckbox.getState() )
    {
      try {
        // The minimum is stored before the maximum is parsed, so a bad to-value still leaves the
        // new minimum in the filter; empty or non-numeric text such as "12a" raises
        // NumberFormatException, and both it and ValueOutOfBoundsException become the same
        // IException naming the point number field.
        tempPunktNrFilter.setMinimum( Long.valueOf(vPnrTextField.getText()));
        tempPunktNrFilter.setMaximum( Long.valueOf(bPnrTextField.getText()));
      }
      catch (NumberFormatException e)
      {
        throw new IException(FIELD_EXCEPTION+PUNKTNUMMER);
      }
      catch (ValueOutOfBoundsException v)
      {
        throw new IException(FIELD_EXCEPTION+PUNKTNUMMER);
      }
    }

    // Filter fuer Punktarten
    final NumberFilter tempPunktArtFilter =
      (NumberFilter)punktFilter.getFilter(201);
    tempPunktArtFilter.setEnabled( !aPaCheckbox.getState() );
    if ( !aPaCheckbox.getState() )
    {
      try {
        // Point types are parsed as Integer rather than Long; the error handling mirrors the point
        // number case and names the point type field.
        tempPunktArtFilter.setMinimum( Integer.valueOf(vPaTextField.getText()));
        tempPunktArtFilter.setMaximum( Integer.valueOf(bPaTextField.getText()));
      }
      catch (NumberFormatException e)
      {
        throw new IException(FIELD_EXCEPTION+PUNKTART);
      }
      catch (ValueOutOfBoundsException v)
      {
        throw new IException(FIELD_EXCEPTION+PUNKTART);
      }
    }

    // Filter fuer Offlinepunkte
    final BooleanFilter tempOnPunktFilter =
      (BooleanFilter)punktFilter.getFilter(901);
    // The offline filter has no range, only the enabled flag, which is off when its "Alle" box is
    // ticked.
    tempOnPunktFilter.setEnabled( !onCheckbox.getState() );

    // Hoehemodus
    if (KafPlotVersion.isSigned("Hoehe"))
      IOProperties.setHoeheModus((withHoeheCheckbox == null) ? false : withHoeheCheckbox.getState());
    else
      IOProperties.setHoeheModus(false);

    // Writer
    IFileWriter fileWriter = null;

    // Ausgabedatei
    File file = new File(fileNameTextField.getText());


    // Auswahl des entsprechenden fileWriters
    switch(fileTyp)
    {
      // Point-list formats write db.MENGE when db.hasMenge() is true and db.P otherwise; formats
      // that receive the whole db take what they need from it.
      case 123:        if (db.hasMenge())
                       fileWriter = new GsbWriter(file, db.MENGE);
                     else
                       fileWriter = new GsbWriter(file, db.P);
                     break;
      // The HOM writers receive the whole db and set no extra parameters.
      case 610:        fileWriter = new HomWriter(file, db);
                     break;
      case 611:   fileWriter = new GeografHomWriter(file, db);
                     break;
      case 128:        if (db.hasMenge())
                       fileWriter = new PdbWriter(file, db.MENGE);
                     else
                       fileWriter = new PdbWriter(file, db.P);
                     break;
      case 130:        if (db.hasMenge())
                       fileWriter = new IdbWriter(file, db.MENGE);
                     else
                       fileWriter = new IdbWriter(file, db.P);
                     break;
      case 510:        fileWriter = new DxfWriter(file, db);
                     break;
      // DAT, PDK, Xdesy and Umnum read the PDK card: the umnum box and the length chosen in
      // punktNummerChoice, which PunktNummer.getLength turns back into the number that
      // getLengthAsString turned into that label; both land in static KafkaIOProperties fields.
      case 501:        fileWriter = new DatWriter(file, db);
                     // additional write-parameters
                     KafkaIOProperties.writeUmnum = isUmnumCheckbox_Pdk.getState();
                     KafkaIOProperties.pnrModus =
                       PunktNummer.getLength(punktNummerChoice.getSelectedItem());
                     break;
      // LTA always writes db.P, without checking hasMenge.
      case 609:        fileWriter = new LtaWriter(file, db.P);
                     break;
      case 129:        if (db.hasMenge())
                       fileWriter = new PdkWriter(file, db.MENGE);
                     else
                       fileWriter = new PdkWriter(file, db.P);
                     // additional write-parameters
                     KafkaIOProperties.writeUmnum = isUmnumCheckbox_Pdk.getState();
                     KafkaIOProperties.pnrModus =
                       PunktNummer.getLength(punktNummerChoice.getSelectedItem());
                     break;
      // Every Geograf format calls setGeografProperties after creating its writer; if the local
      // Zuschlag text fails to parse, the IException leaves write before the writer runs.
      case 122: if (db.hasMenge())
                       fileWriter = new GeografPunktWriter(file, db.MENGE);
                     else
                       fileWriter = new GeografPunktWriter(file, db.P);
                     // additional write-parameters
                     setGeografProperties();
                     break;
      case 502:
                     // The lines writer receives db.getLinien() instead of a point set.
                     fileWriter = new GeografLinienWriter(file, db.getLinien());
                     // additional write-parameters
                     setGeografProperties();
                     break;
      case 503:      fileWriter = new GeografOutWriter(file, db);
                     // additional write-parameters
                     setGeografProperties();
                     break;
      case 521:
                     fileWriter = new GeografUmnumWriter(file, db);
                     // additional write-parameters
                     setGeografProperties();
                     break;
      case 504:
                     fileWriter = new GeografAlkWriter(file, db);
                     // additional write-parameters
                     setGeografProperties();
                     break;
      case 509:     fileWriter = new GeografRissWriter(file, db);
                     // additional write-parameters
                     setGeografProperties();
                     break;
      // Xdesy takes the same extra parameters as DAT and PDK from the PDK card.
      case 513:      fileWriter = new XdesyWriter(file, db);
                     // additional write-parameters
                     KafkaIOProperties.writeUmnum = isUmnumCheckbox_Pdk.getState();
                     KafkaIOProperties.pnrModus =
                       PunktNummer.getLength(punktNummerChoice.getSelectedItem());
                     break;
      // Umnum always writes db.P, like LTA, and then reads the PDK card settings.
      case 520:      fileWriter = new UmnumWriter(file, db.P);
                     // additional write-parameters
                     KafkaIOProperties.writeUmnum = isUmnumCheckbox_Pdk.getState();
                     KafkaIOProperties.pnrModus =
                       PunktNummer.getLength(punktNummerChoice.getSelectedItem());
                     break;
      case 601:        fileWriter = new KpvWriter(file, db);
                     break;
      case 602:        fileWriter = new KpzWriter(file, db);
                     break;
      case 608:      fileWriter = new KpzusWriter(file, db);
                     break;
      case 133:        if (db.hasMenge())
                         fileWriter = new KivWriter(file, db.MENGE);
                     else
                       fileWriter = new KivWriter(file, db.P);
                     break;
      case 605:        if (db.hasMenge())
                         fileWriter = new KplWriter(file, db.MENGE);
                     else
                       fileWriter = new KplWriter(file, db.P);
                     break;
      case 606:        if (db.hasMenge())
                         fileWriter = new KpdWriter(file, db.MENGE);
                     else
                       fileWriter = new KpdWriter(file, db.P);
                     break;
      // Soft, TTP, DBK, Caddy, Systra, ITR and ALK pass the standard card's umnum box to the
      // writer instance through setUmnum.
      case 121:       if (db.hasMenge())
                         fileWriter = new SoftWriter(file, db.MENGE);
                     else
                       fileWriter = new SoftWriter(file, db.P);
                     // additional write-parameters
                     fileWriter.setUmnum(isUmnumCheckbox.getState());
                     break;
      case 127:        if (db.hasMenge())
                         fileWriter = new TtpWriter(file, db.MENGE);
                     else
                       fileWriter = new TtpWriter(file, db.P);
                     // additional write-parameters
                     fileWriter.setUmnum(isUmnumCheckbox.getState());
                     break;
      case 125:        if (db.hasMenge())
                         fileWriter = new DbkWriter(file, db.MENGE);
                     else
                       fileWriter = new DbkWriter(file, db.P);
                     // additional write-parameter
                     fileWriter.setUmnum(isUmnumCheckbox.getState());
                     break;
      case 134:   if (db.hasMenge())
                         fileWriter = new CaddyKooWriter(file, db.MENGE);
                     else
                       fileWriter = new CaddyKooWriter(file, db.P);
                     // additional write-parameter
                     fileWriter.setUmnum(isUmnumCheckbox.getState());
                     break;
      case 137:  if (db.hasMenge())
                         fileWriter = new SystraKooWriter(file, db.MENGE);
                     else
                       fileWriter = new SystraKooWriter(file, db.P);
                     // additional write-parameter
                     fileWriter.setUmnum(isUmnumCheckbox.getState());
                     break;
      // AGA, CSV and GPS pass the umnum box through the static IOProperties.setUmnum instead of
      // the writer instance.
      case 131:     if (db.hasMenge())
                         fileWriter = new AgaKooWriter(file, db.MENGE);
                     else
                       fileWriter = new AgaKooWriter(file, db.P);
                     // additional write-parameter
                     IOProperties.setUmnum(isUmnumCheckbox.getState());
                     break;
      case 132:     if (db.hasMenge())
                         fileWriter = new CsvWriter(file, db.MENGE);
                     else
                       fileWriter = new CsvWriter(file, db.P);
                     // additional write-parameter
                     IOProperties.setUmnum(isUmnumCheckbox.getState());
                     break;
      case 135:        if (db.hasMenge())
                         fileWriter = new ItrWriter(file, db.MENGE);
                     else
                       fileWriter = new ItrWriter(file, db.P);
                     // additional write-parameter
                     fileWriter.setUmnum(isUmnumCheckbox.getState());
                     break;
      case 138:     if (db.hasMenge())
                         fileWriter = new GpsKooWriter(file, db.MENGE);
                     else
                       fileWriter = new GpsKooWriter(file, db.P);
                     // additional write-parameter
                     IOProperties.setUmnum(isUmnumCheckbox.getState());
                     break;
      case 136:        if (db.hasMenge())
                         fileWriter = new AlkWriter(file, db.MENGE);
                     else
                       fileWriter = new AlkWriter(file, db.P);
                     // additional write-parameter
                     fileWriter.setUmnum(isUmnumCheckbox.getState());
                     break;
      // The office number field is trimmed and parsed, so "000000" from the ANDERE entry becomes 0
      // and " 12 " becomes 12; non-numeric text becomes an IException naming the office field.
      case 124:     if (db.hasMenge())
                         fileWriter = new EdbsWriter(file, db.MENGE);
                     else
                       fileWriter = new EdbsWriter(file, db.P);
                     // additional write-parameters
                     try {
                       fileWriter.setAmt(Integer.valueOf(edbsAmtTextField.getText().trim()));
                     } catch (NumberFormatException n) {
                       throw new IException(FIELD_EXCEPTION+AMT);
                     }
                     // A missing application number is passed on as an empty string.
                     if (db.antrag != null)
                       fileWriter.setAntrag(db.antrag);
                     else
                       fileWriter.setAntrag(new String(""));
                     // Ausgabemodus: 0 = LGA, 2 = LSP, 9 = SP
                     if (edbsLgCheckbox.getState())
                       EdbsIOProperties.setOutLga(0);
                     else if (edbsLsCheckbox.getState())
                       EdbsIOProperties.setOutLga(2);
                     else if (edbsSpCheckbox.getState())
                       EdbsIOProperties.setOutLga(9);
                     // The OSKA flag is stored in EdbsIOProperties no matter which output mode was
                     // chosen.
                     EdbsIOProperties.setOutOska(edbsOsCheckbox.getState());
                     break;
      case 530:      fileWriter = new XmlWriter(file, db);
                     break;
      case 603:
                     // The viewer writer gets a companion file name built from the target name
                     // without its last extension: "plan.html" becomes "plan.kpv", while "plan" or
                     // ".html" (dot at index 0) keep the whole name, giving "plan.kpv" or
                     // ".html.kpv".
                     String tempStr = file.getName();
                     if (tempStr.lastIndexOf(".") > 0)
                       tempStr = tempStr.substring(0, tempStr.lastIndexOf("."));
                     fileWriter = new ViewerHtmlWriter(file, db, tempStr+".kpv");
                     break;
      case 593:      fileWriter = new EsriDigitWriter(file, db);
                     break;
    }

    // fileWriter stays null only for a fileTyp with no case in the switch; then nothing is written
    // and only a console message appears.
    if (fileWriter != null)
    {
      // Ausgabe durchfuehren
      fileWriter.setPunktFilter(punktFilter);
      fileWriter.setProgressBar(progressBar);
      fileWriter.setProgressLabel(progressLabel);
      fileWriter.setExceptionList(exceptions);
      fileWriter.write();
    }
    else {
      System.out.println("Fehler beim Schreiben von: "+file);
    }
  }

  /**
   * Copies the Geograf card controls into static GeografProperties; write calls it for each
   * Geograf format before the writer runs. The local Zuschlag is parsed first, so a malformed
   * entry throws IException before any other property changes.
   */
  private void setGeografProperties()
    throws IException
  {
    GeografProperties.
      setLokalNrZuschlag(NummerZuschlag.parseNummerZuschlag(ggPzLokTextField.getText()));

    GeografProperties.
      setAmtNrModus(PunktNummer.getLength(ggPzAmtChoice.getSelectedItem()));

    GeografProperties.setEbeneExport(ggWithEbCheckbox.getState());

    GeografProperties.setArtExport(ggWithPaCheckbox.getState());

    GeografProperties.setOskaModus(ggOskaCheckbox.getState());
  }

  /**
   * Dispatches on the action command string: the two button labels, the file chooser button label,
   * and the command set on the Geograf settings panel.
   */
  public void actionPerformed(ActionEvent event) {
    String command = event.getActionCommand();

    if (command.equals(OK_COMMAND)) {
      doStandardAction();
    } else if (command.equals(ABORT_COMMAND)) {
      endDialog();
    } else if (command.equals(FILE_NAME_COMMAND)) {
      // The chooser starts with the pattern "*." plus the current type's extension; if the user
      // cancels, getFile returns null and the text field keeps its content.
      FileDialog fileDialog = new FileDialog(parent, "Speichern", FileDialog.LOAD);
      fileDialog.setFile(FILTER + GeoFile.getFileTypExtension(fileTyp));
      fileDialog.setVisible(true);
      if (fileDialog.getFile() != null) {
        fileNameTextField.setText(fileDialog.getDirectory() + fileDialog.getFile());
      }
    }
    else if (command.equals(GGPROP_COMMAND))
    {
      // Loads a Geograf settings file and copies the loaded values into the card's controls; any
      // exception, including a missing file, is caught and dropped, leaving the controls as far as
      // they got.
      File file = ggPropPanel.getFile();
      try {
        GeografProperties.load(new BufferedInputStream(new FileInputStream(file)));
        ggPzAmtChoice.select(PunktNummer.getLengthAsString(GeografProperties.getAmtNrModus()));
        ggWithEbCheckbox.setState(GeografProperties.getEbeneExport());
        ggWithPaCheckbox.setState(GeografProperties.getArtExport());
        ggOskaCheckbox.setState(GeografProperties.isOskaModus());
        // The local Zuschlag field is not filled from the loaded value: with none stored it shows
        // a default NummerZuschlag; otherwise it is parsed from the last path segment of fileName
        // plus "####", so "/data/ab12" with separator "/" becomes "ab12####".
        if (GeografProperties.getLokalNrZuschlag() == null)
          ggPzLokTextField.setText(new NummerZuschlag().toString());
        else {
          // With no separator in fileName, index is -1 and the whole name is used.
          int index = fileName.lastIndexOf(System.getProperties().getProperty("file.separator"));
          try {
            NummerZuschlag pnz;
            if (index < 0)
              pnz = NummerZuschlag.parseNummerZuschlag(fileName+"####");
            else
              pnz = NummerZuschlag.parseNummerZuschlag(fileName.substring(index+1, fileName.length())+"####");
            ggPzLokTextField.setText(pnz.toString());
          }
          catch (IException i) {
            // If parsing the name-based Zuschlag fails, the default NummerZuschlag is shown
            // instead.
            ggPzLokTextField.setText(new NummerZuschlag().toString());
          }
        }
      }
      catch (Exception e) {
      }
    }
  }

  /**
   * Handles the format choice, the EDBS office choice and every checkbox with a registered
   * listener.
   */
  public void itemStateChanged(ItemEvent event) {
    Object source = event.getSource();
    if (source instanceof Choice)
    {
      Choice choice = (Choice)source;
      String name = (String)event.getItem();
      if (choice == fileTypChoice)
      {
        // On a format change the text after the last dot is replaced by the new extension, so
        // "out.old" becomes "out." plus the new type's extension; text without a dot is trimmed
        // and kept whole.
        fileTyp = GeoFile.getFileTyp(name);
        int point = fileNameTextField.getText().lastIndexOf(".");
        if (point == -1)
          fileName = fileNameTextField.getText().trim();
        else
          fileName = fileNameTextField.getText().substring(0, point).trim();
        fileNameTextField.setText(fileName + "." + GeoFile.getFileTypExtension(fileTyp));
        // A new PunktFilter per type discards the ranges entered for the previous type;
        // resetLayout must follow because it reads both punktFilter and fileTyp to refill the
        // fields.
        punktFilter = new PunktFilter(fileTyp);
        resetLayout();
        // Picks the option card for the new type; a type with no case here leaves the previously
        // shown card in place.
        switch(fileTyp)
        {
          case 132: // CSV
          case 138: // GPS-Koordinaten
          case 131: // AGA-Koordinaten
          case 134: // Caddy-Koordinaten
          case 136: // ALK
          case 127: // TTP
          case 125: // DBK
          case 121: // Soft
                     optionPanelLayout.show(optionPanel, STANDARD_OPTIONS);
                     break;
          case 122: // Geograf Punkte
          case 502: // Geograf Linien
                     optionPanelLayout.show(optionPanel, GG_OPTIONS);
                     // Geograf points and lines enable all three Geograf boxes and reload the OSKA
                     // box from the stored GeografProperties value.
                     ggWithPaCheckbox.setEnabled(true);
                     ggWithEbCheckbox.setEnabled(true);
                     ggOskaCheckbox.setEnabled(true);
                     ggOskaCheckbox.setState(GeografProperties.isOskaModus());
                     break;
          case 504: // Geograf ALK
                     optionPanelLayout.show(optionPanel, GG_OPTIONS);
                     // Geograf ALK locks all three boxes, with OSKA forced on.
                     ggWithPaCheckbox.setEnabled(false);
                     ggWithEbCheckbox.setEnabled(false);
                     ggOskaCheckbox.setEnabled(false);
                     ggOskaCheckbox.setState(true);
                     break;
          case 521: // Geograf Umnum
          case 509: // Geograf Riss
                     optionPanelLayout.show(optionPanel, GG_OPTIONS);
                     // Geograf Umnum and Riss lock all three boxes, with OSKA forced off.
                     ggWithPaCheckbox.setEnabled(false);
                     ggWithEbCheckbox.setEnabled(false);
                     ggOskaCheckbox.setEnabled(false);
                     ggOskaCheckbox.setState(false);
                     break;
          case 503: // Geograf Out
                     optionPanelLayout.show(optionPanel, GG_OPTIONS);
                     // Geograf Out keeps the type and layer boxes locked but lets the user toggle
                     // OSKA, starting from the stored value.
                     ggWithPaCheckbox.setEnabled(false);
                     ggWithEbCheckbox.setEnabled(false);
                     ggOskaCheckbox.setEnabled(true);
                     ggOskaCheckbox.setState(GeografProperties.isOskaModus());
                     break;
          case 601: // KPV
          case 133: // KIV
          case 130: // IDB
          case 128: // PDB
          case 123: // GSB
          case 510: // DXF
                          // These formats need no options; the card just says so.
                          optionPanelLayout.show(optionPanel, NO_OPTIONS);
                          break;

          case 124: // EDBS
                          optionPanelLayout.show(optionPanel, EDBS_OPTIONS);
                          break;

          case 513: // Xdesy
          case 520: // Umnum
          case 511:
          case 501: // DAT
          case 129: // PDK
                          optionPanelLayout.show(optionPanel, PDK_OPTIONS);
                          break;
        }
      }
      else if (choice == edbsAmtChoice)
      {
        // For ANDERE the office number is user-editable and starts at "000000", which write parses
        // as 0.
        if (name.equals(ANDERE))
        {
          edbsAmtTextField.setText(ANDERE_NUM);
          edbsAmtTextField.setEditable(true);
        }
        else
        {
          // Ausgabemodus: 0 = LGA, 2 = LSP, 9 = SP
          KatAmt amt = KatAmt.getKatAmt(name);
          // The lookup goes into a local variable, so the amt field set in the constructor stays
          // unchanged; a known office supplies its number, OSKA flag and output mode, while an
          // unknown name shows "0" and restores the boxes from the current EdbsIOProperties; an
          // outLga other than 0, 2 or 9 leaves the radio group as it is.
          if (amt != null) {
            edbsAmtTextField.setText((new Integer(amt.getNummer())).toString());
            edbsOsCheckbox.setState(amt.withEdbsOska);
            if (amt.outLga == 0)
              edbsLgCheckbox.setState(true);
            else if (amt.outLga == 2)
              edbsLsCheckbox.setState(true);
            else if (amt.outLga == 9)
              edbsSpCheckbox.setState(true);
          }
          else
          {
            edbsAmtTextField.setText("0");
            edbsOsCheckbox.setState(EdbsIOProperties.isOutOska());
            if (EdbsIOProperties.getOutLga() == 0)
              edbsLgCheckbox.setState(true);
            else if (EdbsIOProperties.getOutLga() == 2)
              edbsLsCheckbox.setState(true);
            else if (EdbsIOProperties.getOutLga() == 9)
              edbsSpCheckbox.setState(true);
          }
          // A listed office fixes the number, so the field is read-only.
          edbsAmtTextField.setEditable(false);
        }
      }
    }
    else if (source instanceof Checkbox)
    {
      // The PDK umnum box needs no reaction because write reads it directly; the height box
      // records the user's choice for resetLayout; any other box, such as the three "Alle" boxes,
      // refreshes the range fields' editability.
      Checkbox box = (Checkbox)source;
      if (box == isUmnumCheckbox_Pdk) {
      }
      else if (box == withHoeheCheckbox) {
        userHoeheState = withHoeheCheckbox.getState();
      }
      else
        setTextFieldsEditable();
    }
  }


  /**
   * Only stores the file; no other method shown here reads outFile.
   */
  protected void setOutFile(File file)
  {
    outFile = file;
  }


  /**
   * Runs after a successful write and on abort; if the writer filled the exception list, an
   * ErrorDialog lists the entries, saying the faulty data was skipped, before super.endDialog
   * closes the dialog.
   */
  protected void endDialog()
  {
    if (!exceptions.isEmpty())
    {
      new ErrorDialog(parent,
        "Es sind Fehler beim Schreiben der Daten aufgetreten, "+"\n"+
        "die fehlerhafte Daten wurden ignoriert.", exceptions).setVisible(true);
    }
    super.endDialog();
  }



  // Erstellt Panel ohne Optionen
  private Panel createNoOptionsPanel()
  {
    // Card shown for formats that take no options.
    Panel panel = new Panel();
    panel.add(new Label("keine Angaben nötig"));
    return panel;
  }


  /**
   * Builds the Geograf card with a settings file panel, the local and official Zuschlag controls
   * and three export boxes, all seeded from the static GeografProperties; it relies on fileName
   * already being set by the constructor.
   */
  private Panel createGgOptionsPanel()
  {
    Panel panel = new Panel(new BorderLayout());

    GridBagLayout gridBagLayout = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    // One constraints object is reused for every component; GridBagLayout.setConstraints stores a
    // copy, so later changes to gridx or gridy do not affect components already placed.
    gbc.insets = new Insets(2, 2, 2, 2);
    gbc.ipadx = 0;
    gbc.ipady = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = gbc.WEST;

    Container top = new Panel(gridBagLayout);
    Label label;

    // A component may be added before its constraints are set; the layout reads them only when it
    // lays out the panel.
    top.add(label = new Label("Einstellungen:"));
    gbc.gridx = 0;
    gbc.gridy = 0;
    gridBagLayout.setConstraints(label, gbc);
    top.add(ggPropPanel = new IFilePanel("Einstellungen:", null, FileDialog.LOAD));
    gbc.gridx = 1;
    gbc.gridy = 0;
    gridBagLayout.setConstraints(ggPropPanel, gbc);
    ggPropPanel.addActionListener(this);
    ggPropPanel.setActionCommand(GGPROP_COMMAND);

    top.add(label = new Label("Punktnummerzuschlag für lokale Punkte"));
    gbc.gridx = 0;
    gbc.gridy = 1;
    gridBagLayout.setConstraints(label, gbc);
    top.add(ggPzLokTextField = new TextField(10));
    gbc.gridx = 1;
    gbc.gridy = 1;
    gridBagLayout.setConstraints(ggPzLokTextField, gbc);

    top.add(label = new Label("Punktnummernzuschlag für amtliche Punkte"));
    gbc.gridx = 0;
    gbc.gridy = 2;
    gridBagLayout.setConstraints(label, gbc);
    top.add(ggPzAmtChoice = new Choice());
    // Offers lengths 0, 5 to 10 and 13 to 15; if the stored mode's label is not among them,
    // select(String) does nothing and the first item stays selected.
    ggPzAmtChoice.addItem(PunktNummer.getLengthAsString(0));
    ggPzAmtChoice.addItem(PunktNummer.getLengthAsString(5));
    ggPzAmtChoice.addItem(PunktNummer.getLengthAsString(6));
    ggPzAmtChoice.addItem(PunktNummer.getLengthAsString(7));
    ggPzAmtChoice.addItem(PunktNummer.getLengthAsString(8));
    ggPzAmtChoice.addItem(PunktNummer.getLengthAsString(9));
    ggPzAmtChoice.addItem(PunktNummer.getLengthAsString(10));
    ggPzAmtChoice.addItem(PunktNummer.getLengthAsString(13));
    ggPzAmtChoice.addItem(PunktNummer.getLengthAsString(14));
    ggPzAmtChoice.addItem(PunktNummer.getLengthAsString(15));
    ggPzAmtChoice.select(PunktNummer.getLengthAsString(GeografProperties.getAmtNrModus()));
    gbc.gridx = 1;
    gbc.gridy = 2;
    gridBagLayout.setConstraints(ggPzAmtChoice, gbc);

    panel.add("North", top);

    Container sp = new Panel(new FlowLayout());
    // Initial box states come from GeografProperties; itemStateChanged enables or locks them later
    // depending on the Geograf type.
    sp.add(ggWithEbCheckbox = new Checkbox("mit Ebene", GeografProperties.getEbeneExport()));
    sp.add(ggWithPaCheckbox = new Checkbox("mit Art", GeografProperties.getArtExport()));
    sp.add(ggOskaCheckbox = new Checkbox("Art und Ebene aus OSKA", GeografProperties.isOskaModus()));
    panel.add("South", sp);


    // Same rule as after loading a settings file: the default Zuschlag when none is stored,
    // otherwise one parsed from the last path segment of fileName plus "####".
    if (GeografProperties.getLokalNrZuschlag() == null)
      ggPzLokTextField.setText(new NummerZuschlag().toString());
    else {
      int index = fileName.lastIndexOf(System.getProperties().getProperty("file.separator"));
      try {
        NummerZuschlag pnz;
        if (index < 0)
          pnz = NummerZuschlag.parseNummerZuschlag(fileName+"####");
        else
          pnz = NummerZuschlag.parseNummerZuschlag(fileName.substring(index+1, fileName.length())+"####");
        ggPzLokTextField.setText(pnz.toString());
      }
      catch (IException e) {
        ggPzLokTextField.setText(new NummerZuschlag().toString());
      }
    }

    return panel;
  }


  /**
   * Builds the EDBS card: office choice with number field, application number display, and OSKA
   * plus output mode controls, seeded from the office found for the database.
   */
  private Panel createEdbsOptionsPanel()
  {
    GridBagLayout gridBagLayout = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(2, 2, 2, 2);
    gbc.ipadx = 0;
    gbc.ipady = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = gbc.WEST;

    Panel panel = new Panel(gridBagLayout);
    Label label;


    // Katasteramt
    panel.add(label = new Label(AMT+DOUBLE_POINT));
    gbc.gridx = 0;
    gbc.gridy = 0;
    gridBagLayout.setConstraints(label, gbc);

    // The office names are sorted, and ANDERE is appended after the sort so it always stays last.
    panel.add(edbsAmtChoice = getSortedChoice(KatAmt.getKatAmtList()));
    edbsAmtChoice.addItem(ANDERE);
    gbc.gridx = 1;
    gbc.gridy = 0;
    gridBagLayout.setConstraints(edbsAmtChoice, gbc);
    panel.add(edbsAmtTextField = new TextField(6));
    gbc.gridx = 2;
    gbc.gridy = 0;
    gridBagLayout.setConstraints(edbsAmtTextField, gbc);
    // katasterAmt is reached through the class here and through db elsewhere, which names the same
    // static field; a matching name selects that office and shows its number, and no match selects
    // ANDERE with "000000" in an editable field.
    boolean inChoiceList = selectChoice(edbsAmtChoice, DataBase.katasterAmt);
    if (inChoiceList)
    {
      KatAmt amt = KatAmt.getKatAmt(db.katasterAmt);
      if (amt != null)
        edbsAmtTextField.setText((new Integer(amt.getNummer())).toString());
      else
        edbsAmtTextField.setText("0");
    }
    else
    {
      edbsAmtChoice.select(ANDERE);
      edbsAmtTextField.setText(ANDERE_NUM);
    }
    // Only the ANDERE case lets the user type an office number.
    edbsAmtTextField.setEditable(!inChoiceList);
    // The listener is added after the initial selection, so setting up the card triggers no item
    // handling.
    edbsAmtChoice.addItemListener(this);

    // Antragsnummer
    panel.add(label = new Label(ANTRAG+DOUBLE_POINT));
    gbc.gridx = 0;
    gbc.gridy = 1;
    gridBagLayout.setConstraints(label, gbc);
    // Shows the application number read-only, or a single space when none is set, so the label
    // still gets a size.
    panel.add(label = new Label((DataBase.antrag != null) ? DataBase.antrag : SPACE));
    gbc.gridx = 2;
    gbc.gridy = 1;
    gridBagLayout.setConstraints(label, gbc);

    // Uses the office found in the constructor to set the static EDBS output settings that the
    // boxes below start from; without an office the standard values apply, overwriting any earlier
    // setting.
    if (amt != null)
    {
      EdbsIOProperties.setOutLga(amt.outLga);
      EdbsIOProperties.setOutOska(amt.withEdbsOska);
    }
    else
    {
      EdbsIOProperties.setOutLga(EdbsIOProperties.getOutStandardLga());
      EdbsIOProperties.setOutOska(EdbsIOProperties.isOutStandardOska());
    }

    // Ausgabemodus: 0 = LGA, 2 = LSP, 9 = SP
    Container special = new Panel();
    // The three mode boxes form one radio group; an outLga other than 0, 2 or 9 leaves none of
    // them ticked.
    special.add(edbsOsCheckbox = new Checkbox("mit OSKA", EdbsIOProperties.isOutOska()));
    CheckboxGroup lgaGroup = new CheckboxGroup();
    special.add(edbsLgCheckbox = new Checkbox("LGA", lgaGroup,
                                  EdbsIOProperties.getOutLga() == 0));
    special.add(edbsLsCheckbox = new Checkbox("LSP", lgaGroup,
                                  EdbsIOProperties.getOutLga() == 2));
    special.add(edbsSpCheckbox = new Checkbox("SP", lgaGroup,
                                  EdbsIOProperties.getOutLga() == 9));
    panel.add(special);
    gbc.gridx = 1;
    gbc.gridy = 2;
    // The options row spans the choice and number columns.
    gbc.gridwidth = 2;
    gbc.gridheight= 1;
    gridBagLayout.setConstraints(special, gbc);

    return panel;
  }


  /**
   * Builds the card for DAT, PDK, Xdesy and Umnum: an umnum box and the length choice for official
   * point numbers, read by write through static KafkaIOProperties.
   */
  private Panel createPdkOptionsPanel()
  {
    GridBagLayout gridBagLayout = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(2, 2, 2, 2);
    gbc.ipadx = 0;
    gbc.ipady = 0;
    gbc.anchor = gbc.WEST;

    Panel panel = new Panel(gridBagLayout);

    // checkbox for standard hosm umnum out
    panel.add(isUmnumCheckbox_Pdk = new Checkbox("umnumerierte Punktnummern",
                                                 false));
    isUmnumCheckbox_Pdk.addItemListener(this);
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gridBagLayout.setConstraints(isUmnumCheckbox_Pdk, gbc);

    // combobox for standard hosm output
    panel.add(punktNummerLabel =
      new Label("Punktnummernbildung für amtliche Punkte: "));
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gridBagLayout.setConstraints(punktNummerLabel, gbc);
    panel.add(punktNummerChoice = new Choice());
    // Unlike the Geograf list, this one has no 7 or 9, and no item is selected explicitly, so the
    // first entry, length 0, is the default.
    punktNummerChoice.addItem(PunktNummer.getLengthAsString(0));
    punktNummerChoice.addItem(PunktNummer.getLengthAsString(5));
    punktNummerChoice.addItem(PunktNummer.getLengthAsString(6));
    punktNummerChoice.addItem(PunktNummer.getLengthAsString(8));
    punktNummerChoice.addItem(PunktNummer.getLengthAsString(10));
    punktNummerChoice.addItem(PunktNummer.getLengthAsString(13));
    punktNummerChoice.addItem(PunktNummer.getLengthAsString(14));
    punktNummerChoice.addItem(PunktNummer.getLengthAsString(15));
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gridBagLayout.setConstraints(punktNummerChoice, gbc);

    return panel;
  }


  /**
   * Holds only the umnum box that write passes to the standard point-list writers.
   */
  private Panel createStandardOptionsPanel()
  {
    Panel panel = new Panel(new FlowLayout());

    // checkbox for standard hosm umnum out
    panel.add(isUmnumCheckbox = new Checkbox("umnumerierte Punktnummern", false));

    return panel;
  }




  /**
   * Builds a Choice of office names by insertion: each name goes before the first entry that
   * compares greater. For example, with "Bonn" and "Kiel" present, "Essen" lands at index 1. Equal
   * names compare as 0 and go after their twin, and the sorting makes the order independent of
   * Hashtable enumeration order.
   */
  private Choice getSortedChoice(Hashtable hashtable)
  {
    Choice choice = new Choice();

    for (Enumeration e = hashtable.elements(); e.hasMoreElements(); )
    {
      String temp = ((KatAmt)e.nextElement()).getName();
      boolean inserted = false;
      for (int i=0; i<choice.getItemCount(); i++) {
        if (choice.getItem(i).compareTo(temp) > 0) {
          choice.insert(temp, i);
          inserted = true;
          break;
        }
      }
      if (!inserted)
        choice.addItem(temp);
    }
    return choice;
  }

  /**
   * Selects the first item equal to the given text and reports whether one was found; a null item
   * never matches and gives false.
   */
  private boolean selectChoice(Choice choice, String item)
  {
    for (int i=0; i<choice.getItemCount(); i++) {
      if (choice.getItem(i).equals(item)) {
        choice.select(i);
        return true;
      }
    }
    return false;
  }


  /**
   * Asks before replacing an existing file; any answer other than yes brings the dialog back with
   * focus on the name field. A failed write shows the error and keeps the dialog open for
   * correction, and only a successful write ends the dialog.
   */
  protected void doStandardAction()
  {
    if (new File(fileNameTextField.getText()).exists())
    {
      IQuestionDialog dialog = new IQuestionDialog(parent, getTitle(),
               "Die Datei "+fileNameTextField.getText()+" besteht bereits!\n"+
               "Möchten Sie sie ersetzen?");
      dialog.setVisible(true);
      // 3 = Antwort 'Ja'
      if (dialog.getAnswer() != 3) {
        setVisible(true);
        fileNameTextField.requestFocus();
        return;
      }
    }
    try {
      write();
    }
    catch (IException e)
    {
      ErrorDialog errorDialog = new ErrorDialog(parent, e);
      errorDialog.setVisible(true);
      return;
    }

    endDialog();
  }


  /**
   * Abort goes through endDialog as well, so errors collected by an earlier write are still shown.
   */
  protected void doAbortAction()
  {
    endDialog();
  }


  /**
   * Interactive form: no extension hint, so the dialog starts with the default type, and no
   * automatic write.
   */
  public GeoFileWriterDialog(IFrame parent, String title, DataBase db, String fileName)
  {
    this(parent, title, db, fileName, null, false);
  }


  /**
   *  erzuegt einen Dialog zum Filewriten fuer das angegebene Datenobjekt.
   *  @param parent ist der Parentframe
   *  @param title ist der Titeltext
   *  @param db ist ein initialisiertes Datenobjekt
   *  @param fileName ist der Dateiname
   *  @param extension ist die Dateiendung, aus der der Dateityp bestimmt wird (oder null)
   *  @param autoMode schreibt die Datei sofort und beendet den Dialog
   */
  public GeoFileWriterDialog(IFrame parent, String title, DataBase db, String fileName, String extension, boolean autoMode)
  {
    // autoMode is inverted before it goes to the superclass.
    super(parent, title, !autoMode);

    this.db = db;
    this.fileName = fileName;
    exceptions = new ExceptionList();

    // May be null when the database's office name has no entry; createEdbsOptionsPanel handles
    // that case.
    amt = KatAmt.getKatAmt(db.katasterAmt);

    // Seeds the remembered height choice from the static setting so resetLayout starts from it.
    userHoeheState = IOProperties.isHoeheModus();


    this.autoMode = autoMode;

    // make sure the extension given, if any, is taken into account
    if (extension != null)
      fileTyp = GeoFile.getFileTypOfExtension(extension);
    // An extension that GeoFile does not know yields -1, which falls back to the default type 123;
    // with no extension the field keeps its initial value 123.
    if (fileTyp == -1)
      fileTyp = 123;

    // Layoutobjekte
    setLayout(new BorderLayout());

    Container topPanel = new Panel(new BorderLayout());

    //------------------------------------------------------
    // Anzeigebereich
    //------------------------------------------------------
    GridBagLayout gridBagLayout = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(1, 1, 1, 1);
    gbc.ipadx = 2;
    gbc.ipady = 2;
    gbc.anchor = gbc.WEST;

    // Dialogpanel fuer Dateiauswahl
    IPanel filePanel = new IPanel(gridBagLayout);
    filePanel.setBorder(new IBorder(1, "Datei"));

    // Dateiname
    filePanel.add(fileNameLabel = new Label("Datei: "));
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight= 1;
    gridBagLayout.setConstraints(fileNameLabel, gbc);
    // In auto mode the given fileName is the base, otherwise the export name from
    // KafPlotProperties; the current type's extension follows a dot, so "plan" becomes "plan."
    // plus that extension.
    filePanel.add(fileNameTextField =
      new TextField(((autoMode == true) ? fileName : KafPlotProperties.getExportFileName())+
                    "."+GeoFile.getFileTypExtension(fileTyp), 40));
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 3;
    gbc.gridheight = 1;
    // fill is reset to NONE for the button below, because the same constraints object is reused.
    gbc.fill = gbc.HORIZONTAL;
    gridBagLayout.setConstraints(fileNameTextField, gbc);
    filePanel.add(fileNameButton = new Button(FILE_NAME_COMMAND));
    fileNameButton.addActionListener(this);
    // The button sits at column 5, after the three columns the text field spans.
    gbc.gridx = 5;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.fill = gbc.NONE;
    gridBagLayout.setConstraints(fileNameButton, gbc);

    // Filetyp (Kennungen siehe GeoFile)
    filePanel.add(fileTypLabel = new Label("Typ: "));
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gridBagLayout.setConstraints(fileTypLabel, gbc);
    filePanel.add(fileTypChoice = new Choice());
    // The order of these calls is the menu order; some types appear only when
    // KafPlotVersion.isSigned accepts the named writer class, and write can still handle a type
    // even if it is not listed.
    fileTypChoice.addItem(GeoFile.getFileTypString(123));
    fileTypChoice.addItem(GeoFile.getFileTypString(124));
    fileTypChoice.addItem(GeoFile.getFileTypString(136));
    fileTypChoice.addItem(GeoFile.getFileTypString(128));
    fileTypChoice.addItem(GeoFile.getFileTypString(130));
    fileTypChoice.addItem(GeoFile.getFileTypString(133));
    fileTypChoice.addItem(GeoFile.getFileTypString(125));
    fileTypChoice.addItem(GeoFile.getFileTypString(129));
    fileTypChoice.addItem(GeoFile.getFileTypString(121));
    fileTypChoice.addItem(GeoFile.getFileTypString(137));
    fileTypChoice.addItem(GeoFile.getFileTypString(134));
    fileTypChoice.addItem(GeoFile.getFileTypString(127));
    fileTypChoice.addItem(GeoFile.getFileTypString(131));
    fileTypChoice.addItem(GeoFile.getFileTypString(135));
    fileTypChoice.addItem(GeoFile.getFileTypString(132));
    fileTypChoice.addItem(GeoFile.getFileTypString(138));
    fileTypChoice.addItem(GeoFile.getFileTypString(122));
    fileTypChoice.addItem(GeoFile.getFileTypString(502));
    fileTypChoice.addItem(GeoFile.getFileTypString(501));
    fileTypChoice.addItem(GeoFile.getFileTypString(503));
    if (KafPlotVersion.isSigned("GeografAlkWriter.class")) {
      fileTypChoice.addItem(GeoFile.getFileTypString(504));
    }
    fileTypChoice.addItem(GeoFile.getFileTypString(509));
    if (KafPlotVersion.isSigned("GeografUmnumWriter.class")) {
      fileTypChoice.addItem(GeoFile.getFileTypString(521));
    }
    fileTypChoice.addItem(GeoFile.getFileTypString(520));
    fileTypChoice.addItem(GeoFile.getFileTypString(510));
    if (KafPlotVersion.isSigned("XmlWriter.class")) {
      fileTypChoice.addItem(GeoFile.getFileTypString(530));
    }
    if (KafPlotVersion.isSigned("EsriDigitWriter.class")) {
      fileTypChoice.addItem(GeoFile.getFileTypString(593));
    }
    fileTypChoice.addItem(GeoFile.getFileTypString(601));
    fileTypChoice.addItem(GeoFile.getFileTypString(602));
    if (KafPlotVersion.isSigned("KplWriter.class")) {
      fileTypChoice.addItem(GeoFile.getFileTypString(605));
    }
    if (KafPlotVersion.isSigned("KpdWriter.class")) {
      fileTypChoice.addItem(GeoFile.getFileTypString(606));
    }
    if (KafPlotVersion.isSigned("LtaWriter.class")) {
      fileTypChoice.addItem(GeoFile.getFileTypString(609));
    }
    if (KafPlotVersion.isSigned("HomWriter.class")) {
      fileTypChoice.addItem(GeoFile.getFileTypString(610));
    }
    if (KafPlotVersion.isSigned("GeografHomWriter.class")) {
      fileTypChoice.addItem(GeoFile.getFileTypString(611));
    }
    fileTypChoice.addItem(GeoFile.getFileTypString(513));
    // Choice.select does not fire an ItemEvent, so the listener does not run for this initial
    // selection; the constructor sets up the filter and fields itself further down.
    fileTypChoice.addItemListener(this);
    fileTypChoice.select(GeoFile.getFileTypString(fileTyp));
    gbc.gridx = 2;
    gbc.gridy = 1;
    gbc.gridwidth = 3;
    gbc.gridheight = 1;
    gbc.fill = gbc.HORIZONTAL;
    gridBagLayout.setConstraints(fileTypChoice, gbc);

    topPanel.add("North", filePanel);


    //------------------------------------------------------
    // Ausgabebereich im mittleren Bereich
    //------------------------------------------------------
    gridBagLayout = new GridBagLayout();
    gbc = new GridBagConstraints();
    gbc.insets = new Insets(1, 1, 1, 1);
    gbc.anchor = gbc.WEST;
    gbc.fill = gbc.BOTH;

    // Dialogpanel fuer den Ausgabebereich
    IPanel rangePanel = new IPanel(gridBagLayout);
    rangePanel.setBorder(new IBorder(1, "Ausgabebereich"));

    // Punktnummerfilterung
    rangePanel.add(new ILabel(PUNKTNUMMER+": "));
    gbc.gridx = 0;
    gbc.gridy = 0;
    // The label is reached as the last added component because no field keeps a reference to it.
    gridBagLayout.setConstraints(rangePanel.getComponent(
                                 rangePanel.getComponentCount() -1), gbc);

    // Punktartfilterung
    rangePanel.add(new ILabel(PUNKTART+": "));
    gbc.gridx = 0;
    gbc.gridy = 1;
    gridBagLayout.setConstraints(rangePanel.getComponent(
                                 rangePanel.getComponentCount() -1), gbc);

    // Offline Punktfilterung
    rangePanel.add(new ILabel("Offlinepunkte"+": "));
    gbc.gridx = 0;
    gbc.gridy = 2;
    gridBagLayout.setConstraints(rangePanel.getComponent(
                                 rangePanel.getComponentCount() -1), gbc);

    // von Punktnummer
    rangePanel.add(vPnrTextField = new TextField(13));
    // Point number fields are wide (13 columns), the point type fields narrow (1 column), matching
    // the longer numbers allowed for point numbers.
    gbc.gridx = 1;
    gbc.gridy = 0;
    gridBagLayout.setConstraints(vPnrTextField, gbc);

    // von Punktart
    rangePanel.add(vPaTextField = new TextField(1));
    gbc.gridx = 1;
    gbc.gridy = 1;
    gridBagLayout.setConstraints(vPaTextField, gbc);

    // bis Strich
    rangePanel.add(new ILabel(" -"));
    gbc.gridx = 2;
    gbc.gridy = 0;
    gridBagLayout.setConstraints(rangePanel.getComponent(
                                 rangePanel.getComponentCount() -1), gbc);

    rangePanel.add(new ILabel(" -"));
    gbc.gridx = 2;
    gbc.gridy = 1;
    gridBagLayout.setConstraints(rangePanel.getComponent(
                                 rangePanel.getComponentCount() -1), gbc);

    // bis Punktnummer
    rangePanel.add(bPnrTextField = new TextField(13));
    gbc.gridx = 3;
    gbc.gridy = 0;
    gridBagLayout.setConstraints(bPnrTextField, gbc);

    // bis Punktart
    rangePanel.add(bPaTextField = new TextField(1));
    gbc.gridx = 3;
    gbc.gridy = 1;
    gridBagLayout.setConstraints(bPaTextField, gbc);

    // Alle Checkbox
    rangePanel.add(aPnrCheckbox = new Checkbox("Alle"));
    // All three "Alle" boxes go through the general checkbox branch of itemStateChanged, which
    // refreshes the range fields.
    aPnrCheckbox.addItemListener(this);
    gbc.gridx = 4;
    gbc.gridy = 0;
    gridBagLayout.setConstraints(aPnrCheckbox, gbc);

    rangePanel.add(aPaCheckbox = new Checkbox("Alle"));
    aPaCheckbox.addItemListener(this);
    gbc.gridx = 4;
    gbc.gridy = 1;
    gridBagLayout.setConstraints(aPaCheckbox, gbc);

    rangePanel.add(onCheckbox = new Checkbox("Alle"));
    onCheckbox.addItemListener(this);
    gbc.gridx = 4;
    gbc.gridy = 2;
    gridBagLayout.setConstraints(onCheckbox, gbc);

    topPanel.add("Center", rangePanel);

    //------------------------------------------------------
    // Optionenbereich
    //------------------------------------------------------
    IPanel optionPanelContainer = new IPanel(new BorderLayout());
    optionPanelContainer.setBorder(new IBorder(1, "Optionen"));

    // All five cards are built here, so every control that write reads exists whichever card is
    // visible; CardLayout shows the first added card, NO_OPTIONS, until itemStateChanged picks
    // another.
    optionPanel = new IPanel(optionPanelLayout = new CardLayout());
    optionPanel.add(createNoOptionsPanel(), NO_OPTIONS);
    optionPanel.add(createStandardOptionsPanel(), STANDARD_OPTIONS);
    optionPanel.add(createGgOptionsPanel(), GG_OPTIONS);
    optionPanel.add(createEdbsOptionsPanel(), EDBS_OPTIONS);
    optionPanel.add(createPdkOptionsPanel(), PDK_OPTIONS);
    optionPanelContainer.add("North", optionPanel);

    // Hoeheneinstellung wenn erlaubt
    if (KafPlotVersion.isSigned("Hoehe")) {
      Container withHoeheContainer = new Panel();
      // The box exists only when "Hoehe" is signed; resetLayout and write check it for null, and
      // write then also checks the same signature before using it.
      withHoeheCheckbox = new Checkbox("Ausgabe mit Höhe", IOProperties.isHoeheModus());
      withHoeheCheckbox.addItemListener(this);
      withHoeheContainer.add(withHoeheCheckbox);
      // Added without a constraint, so BorderLayout places it in the centre, below the option
      // cards.
      optionPanelContainer.add(withHoeheContainer);
    }

    topPanel.add("South", optionPanelContainer);


    // Ladeindikator
    Container indicator = new Panel(new BorderLayout());

    // ladebalken
    Container progress = new Panel(new FlowLayout());
    // The bar and the label below are passed to the writer in write to show progress during
    // output.
    progress.add(progressBar = new IProgressBar());
    indicator.add("North", progress);

    // Ladetext
    Container label = new Panel(new GridLayout(1, 1));
    label.add(progressLabel = new Label("",Label.CENTER));
    indicator.add("South", label);


    add("Center", indicator);
    // The file, range and options areas sit above the progress indicator; the buttons go to the
    // bottom.
    add("North", topPanel);

    // Buttons
    Container button = new Panel(new FlowLayout(FlowLayout.RIGHT));
    okButton = new Button(OK_COMMAND);
    okButton.addActionListener(this);
    button.add(okButton);

    abortButton = new Button(ABORT_COMMAND);
    abortButton.addActionListener(this);
    button.add(abortButton);

    add("South", button);

    // Punktfilter fuer den Dateityp initialisieren
    punktFilter = new PunktFilter(fileTyp);
    // Must run after every control exists, including the height box, because resetLayout writes
    // into all of them.
    resetLayout();

    // Resthantierung
    pack();
    // The dialog is centred relative to the parent after pack has fixed its size.
    setLocationOfParent(parent);
    setResizable(false);
    fileTypChoice.requestFocus();

    // im Auto-Modus wird sofort geschrieben und der Dialog beendet
    if (autoMode)
    {
      // Auto mode shows the dialog, writes at once and closes; any exception is only printed to
      // the console.
      setVisible(true);

      try {
        write();
      }
      catch (Exception e) {
        System.out.println(e.getMessage());
      }

      // Calls the superclass's endDialog directly, so this class's endDialog, and its error list
      // dialog, is skipped in auto mode.
      super.endDialog();
    }
  }

}
