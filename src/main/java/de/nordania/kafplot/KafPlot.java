/*
 * Main window of the program: it turns menu, toolbar, dialog and start-argument commands into
 * actions on the shared static DataBase, reached through db, and refreshes the graphic panel gp
 * with setView or repaint. Files, images and clipboard text flow into DataBase, while
 * KafPlotProperties holds display state that both the on-screen view and the map rendering read.
 * As a Service it answers capability, map and feature-info requests by painting the data into an
 * offscreen image under temporarily changed display flags. As a ServiceListener it sends view
 * changes through KafPlotServiceServer and applies SetView messages it receives. Steps that close
 * a project first pass endProjekt, which may save and then stores project and image properties.
 */
package de.nordania.kafplot;

import de.nordania.awt.ErrorDialog;
import de.nordania.awt.IButton;
import de.nordania.awt.ICheckboxButton;
import de.nordania.awt.ICheckboxButtonGroup;
import de.nordania.awt.IException;
import de.nordania.awt.IGraphics;
import de.nordania.awt.IInfoDialog;
import de.nordania.awt.IQuestionDialog;
import de.nordania.awt.IToolBar;
import de.nordania.awt.Konsole;
import de.nordania.awt.event.ElementInfoListener;
import de.nordania.awt.event.IMessageEvent;
import de.nordania.geom.DPoint;
import de.nordania.geom.DRectangle;
import de.nordania.geom.GeoTransform;
import de.nordania.io.GeoFile;
import de.nordania.io.IFileInputException;
import de.nordania.kafplot.event.GraphicEvent;
import de.nordania.kafplot.event.ServiceEvent;
import de.nordania.kafplot.event.ServiceListener;
import de.nordania.kafplot.io.DatWriter;
import de.nordania.kafplot.io.PdkReader;
import de.nordania.text.IFormat;
import de.nordania.webservice.BoundingBox;
import de.nordania.webservice.Capability;
import de.nordania.webservice.FeatureInfo;
import de.nordania.webservice.Layer;
import de.nordania.webservice.Map;
import de.nordania.webservice.Service;
import de.nordania.webservice.Srs;
import de.nordania.webservice.WebService;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * ClipboardOwner and Transferable let this frame be handed as owner to Clipboard.setContents and
 * as requestor to getContents; the text itself always travels in StringSelection objects.
 * ActionListener and KeyListener connect the menu, the symbol bar and the dialogs built in
 * doCommand back to this frame.
 */
public class KafPlot
  extends KafPlotFrame
  implements ClipboardOwner, Transferable,
             KafPlotCommand, ActionListener, KeyListener,
             ElementInfoListener, Service, ServiceListener {

  /**
   * Prefix joined to an extension from GeoFile.getFileTypExtension to form a pattern such as
   * *.ext; OPEN_CMD chains four such patterns with semicolons into one string handed to
   * FileDialog.setFile.
   */
  public static final String FILTER = "*.";
  public static final String ALL_FILES_FILTER = "*.*";
  /**
   * Passed unchanged as the preselected file name of the image dialog in LOAD_IMAGE_CMD; the whole
   * semicolon-separated list is one string.
   */
  public static final String IMAGE_FILES_FILTER = "*.gif;*.jpg;*.tif;*.bmp;*.pcx;*.png";

/**
 * editiere Punktattribute
 */
  protected PunktAttDialog punktAttDialog = null;

/**
 * Menge aus Datei lesen
 */
  protected ReadMengeDialog readMengeDialog = null;

// WebMapService / KafPlotService
  int wmsPort = 0;
  /**
   * Ports parsed by startService from commands like WMS:8080 or KPS:5000. wmsPort is also written
   * into the online resource in getCapability; kpsPort is the port of the KafPlotServiceServer
   * bound to the group address 230.0.0.1.
   */
  int kpsPort = 0;

  /**
   * Created in addMainMenu; setCommandInput sets its state to a value from -1 to 2 according to
   * DataBase.getState() and enables its data and plot box entries.
   */
  private KafPlotMainMenu mainMenu;
  /**
   * Created on the first INPUT_RISS_CMD and reused afterwards, so the same dialog object is shown
   * each time.
   */
  private InputRissDialog inputRissDialog;
  /**
   * Replaced by a new dialog whenever SEARCH_WWW_CMD finds it null or hidden; _SEARCH_WWW_CMD
   * reads its result.
   */
  private SearchWwwDialog searchWwwDialog;
  /**
   * Non-null from a successful WMS start in startService until REMOVE_WMS_CMD completes; local
   * variables named wms in several doCommand cases hide this field inside their blocks.
   */
  private WebService wms = null;
  /**
   * Non-null while a KafPlotService server runs; graphicUpdated sends view changes only then, and
   * REMOVE_KPS_CMD and endSession hand it an end message before clearing it.
   */
  private KafPlotServiceServer kps = null;

//wms request data
  private double wms_ymin = 0, wms_xmin = 0, wms_ymax = 0, wms_xmax = 0, wms_m = 0;
  /**
   * Request state written by createWmsSys and read right after by getMap or getFeatureInfo; both
   * are synchronized instance methods, so one request's box and scale cannot be replaced while
   * another draws or searches. wms_m is pixels per coordinate unit.
   */
  private int wms_width = 0, wms_height = 0;


  /**
   * Nothing to do when another program takes the clipboard: the copied text lives in the
   * StringSelection, not in this frame.
   */
  public void lostOwnership (Clipboard clipboard, Transferable transferable) {}
  /**
   * As a Transferable the frame offers no data: no flavors, no supported flavor, a null result.
   * Clipboard text is read and written through StringSelection elsewhere in this class.
   */
  public Object getTransferData (DataFlavor flavor)
       throws UnsupportedFlavorException, IOException {return null;}
  public DataFlavor[] getTransferDataFlavors () { return null; }
  public boolean isDataFlavorSupported (DataFlavor flavor) { return false; }

  /**
   * All start-up work, argument handling included, runs in the constructor; the instance is not
   * stored.
   */
  public static void main (String[] args) {
    new KafPlot(args);
  }

  /**
   * Debug output on: the start option -debug.
   */
  public static boolean debug () {
    // The flag is set by the constructor when the argument -debug is present, so callers see false
    // before that point.
    return KafPlotProperties.debugModus;
  }

  /**
   * Broadcasts the current view only while a KafPlotService server runs; with no server the event
   * is ignored. CONTENT holds centre y, centre x, rotation, zoom and ellipse zoom separated by
   * commas, the order packetSended reads them back in. The centre values go through IFormat.f_3,
   * the other three through IFormat.f_8.
   */
  public void graphicUpdated (GraphicEvent event) {
    if( kps != null ) {
    // Box übertragen
        KafPlotServiceMessage message = new KafPlotServiceMessage();
        message.append("TRANSMIT", "SetView");
        message.append("CONTENT",
            new StringBuffer()
            .append(IFormat.f_3.format(KafPlotProperties.getGrafikCenter().y)).append(",")
            .append(IFormat.f_3.format(KafPlotProperties.getGrafikCenter().x)).append(",")
            .append(IFormat.f_8.format(KafPlotProperties.getGrafikRotation())).append(",")
            .append(IFormat.f_8.format(KafPlotProperties.getGrafikZoom())).append(",")
            .append(IFormat.f_8.format(KafPlotProperties.getEllipseZoom()))
            .toString());
          kps.addMessage(message);
        }
  }

  public void serviceStarted (ServiceEvent event) {
            // The event source names the service in the status bar message.
            sb.messagePerformed( new IMessageEvent(
                this, IMessageEvent.MESSAGE_PERFORMED,
                new StringBuffer()
                    .append("KafPlotService ")
                    .append(event.getSource())
                    .append(" gestartet")
                   .toString()));
  }

  public void serviceAborted (ServiceEvent event) {
            // Besides reporting the end, the menu and button states are refreshed through
            // setCommandInput.
            sb.messagePerformed( new IMessageEvent(
                this, IMessageEvent.MESSAGE_PERFORMED,
                new StringBuffer()
                    .append("KafPlotService ")
                    .append(event.getSource())
                    .append(" beendet")
                   .toString()));
    setCommandInput();
  }

  /**
   * Handles messages received from a KafPlotService peer. Packets of other types and messages
   * without a TRANSMIT value are dropped; every other message is first logged in the status bar
   * with its sender, and SetView is the only subject acted on.
   */
  public void packetSended (ServiceEvent event) {
  // Kommando annehmen
    Object packet = event.getPacket();
    if( packet instanceof KafPlotServiceMessage ) {
      KafPlotServiceMessage message = (KafPlotServiceMessage)packet;
      String subject_key = message.getValue("TRANSMIT");
      if( subject_key == null ) return;

      /** Nachricht empfangen */ {
            sb.messagePerformed( new IMessageEvent(
                this, IMessageEvent.MESSAGE_PERFORMED,
                new StringBuffer()
                    .append(subject_key)
                    .append(" von ")
                    .append(event.getSource())
                   .toString()));
        }
      if( subject_key.equals("SetView") ) {
        // SetView needs five comma-separated numbers in graphicUpdated's order. A missing token or
        // unreadable number ends the parse in the empty catch: settings made before it stay in
        // KafPlotProperties, but the panel is neither updated nor repainted.
        String content = message.getValue("CONTENT");
        if( content == null ) return;
        StringTokenizer st = new StringTokenizer(content, ",");
        try {
          double y = ( new Double(st.nextToken()) ).doubleValue();
          double x = ( new Double(st.nextToken()) ).doubleValue();
          // DPoint takes y first, matching the order in which the values arrive.
          KafPlotProperties.setGrafikCenter(new DPoint(y,x));
          KafPlotProperties.setGrafikRotation(( new Double(st.nextToken()) ).doubleValue());
          KafPlotProperties.setGrafikZoom(( new Double(st.nextToken()) ).doubleValue());
          KafPlotProperties.setEllipseZoom(( new Double(st.nextToken()) ).doubleValue());
          // The panel first takes over the new properties, then repaints with them.
          gp.setViewOfProperties();
          gp.repaint();
        }catch (Exception exc) {}
      }
    }
  }

  public void packetRequested (ServiceEvent event) {
  }


  /**
   * Runs one textual command of the form NAME(argument), as given by @ start arguments and by
   * project command lists read in openProject; the name is compared without regard to case.
   * Example: READ(daten.txt) gives cmd READ and arg daten.txt, while CLOSE gives cmd CLOSE with a
   * null arg. A null arg suffices for CHECK, CLOSE and END; OPEN, READ, IMG, WRITE and PROP with a
   * null or empty argument end as unknown commands.
   */
  protected void interpreteCommand (String command, boolean fromCmd) {
    System.out.println("Command: " + command);
    int findex = command.indexOf("(");
    int lindex = command.indexOf(")");
    String arg = null;
    String cmd = null;
    // The first ( must follow at least one character and the first ) must come after it; text
    // after that ) is dropped. A string like (x), or NAME(x without a closing bracket, is taken
    // whole as the command name.
    if( findex > 0 && lindex > findex ) {
      cmd = command.substring(0, findex);
      arg = command.substring(findex+1, lindex);
    } else {
      cmd = command;
    }
    if( cmd.equalsIgnoreCase("OPEN") && arg != null && arg.length() > 0 ) {
      openProject(arg);
    } else
    if( cmd.equalsIgnoreCase("READ") && arg != null && arg.length() > 0 ) {
      DataBase.setWork(true);
      GeoFileReader reader = new GeoFileReader(this, "Importieren", db, new File(arg), true);
      reader.read();
      DataBase.update(new File(arg));
      gp.setView(db);
      importFile = arg;
      if( DataBase.projektFileName == null )
        DataBase.projektFileName = parseProjektName(new File(arg).getName());
      checkLizenz();
      KafPlotProperties.init(db);
    }else
    if( cmd.equalsIgnoreCase("IMG") && arg != null && arg.length() > 0 ) {
      ImageReader reader = new ImageReader(this, "Bild laden", db, new File(arg));
      reader.setVisible(true);
      db.setArea();
    }else
    if( cmd.equalsIgnoreCase("WRITE") && arg != null && arg.length() > 0 ) {
      String name = null, extension = null;
      if( arg.lastIndexOf(".") >= 0 ) {
        name = arg.substring(0, arg.lastIndexOf("."));
        extension = arg.substring(arg.lastIndexOf(".")+1);
      } else {
        name = DataBase.projektFileName;
        extension = arg;
      }
      GeoFileWriterDialog dialog = new GeoFileWriterDialog(this, "Exportieren", db, name, extension, true);
    } else
    if( cmd.equalsIgnoreCase("PROP") && arg != null && arg.length() > 0 ) {
      Properties props = new Properties();
      int darg = arg.indexOf(":");
      if( darg < 0 || (arg.indexOf("=") >= 0 && arg.indexOf("=") < darg) ) darg = arg.indexOf("=");
      // readDefaultList stops without the coordinate system areas: hand it those in force
      props.put("KoordinatenSystem.etrs_min_y", "" + KoordinatenSystem.getMinimumArea(KoordinatenSystem.ETRS));
      props.put("KoordinatenSystem.etrs_max_y", "" + KoordinatenSystem.getMaximumArea(KoordinatenSystem.ETRS));
      props.put("KoordinatenSystem.gk_min_y", "" + KoordinatenSystem.getMinimumArea(KoordinatenSystem.GK));
      props.put("KoordinatenSystem.gk_max_y", "" + KoordinatenSystem.getMaximumArea(KoordinatenSystem.GK));
      // The user's pair is put after the four area entries, so a key of the same name replaces the
      // area value currently in force.
      if( darg >= 0 ) props.put(arg.substring(0, darg).trim(), arg.substring(darg+1).trim());
      try {
        PropertyLoader loader = new PropertyLoader();
        // An IOException from the loader is ignored; the command then leaves no message.
        loader.readDefaultList(props);
      }catch (IOException e) {}
    } else
    if( cmd.equalsIgnoreCase("CHECK") ) {
      new DataCheckDialog(this, "Prüfen", db, true);
    } else
    if( cmd.equalsIgnoreCase("CLOSE") ) {
      DataBase.projektFileName = null;
      projektFile = null;
      importFile = null;
      db.removeAllElements();
      DataBase.init();
      gp.setView(db);
    } else
    if( cmd.equalsIgnoreCase("END") ) {
      endSession();
    } else
      System.out.println("Unbekanntes Kommando: " + command);
  }

  /**
   * Executes a menu, toolbar or dialog command by its number; extra is read only in RELOAD_CMD,
   * and data by none of the cases here. Numbers without a case here go on to the superclass's
   * doCommand.
   */
  protected void doCommand (int command, Object data, int extra) {
    switch (command) {
      // Runs only when endProjekt allows closing. The fixed name neuesProjekt gives saving and
      // exporting a base file name before anything has been stored.
      case NEW_CMD       : {
                       if( endProjekt() ) {
                         db.removeAllElements();
                         DataBase.projektFileName = "neuesProjekt";
                         projektFile = null;
                         importFile = null;
                         DataBase.init();
                         db.setArea();
                         gp.setView(db);
                       }
                     } break;

      // The work flag is on while the file dialog is open. Afterwards the project counts as saved
      // even when the dialog was cancelled or openProject returned false, because isSaved is set
      // unconditionally. The filter names four of the extensions openProject accepts.
      case OPEN_CMD       : {
                       if( endProjekt() ) {
                         DataBase.setWork(true);
                         FileDialog dlg = new FileDialog(this, "Öffnen", FileDialog.LOAD);
                         dlg.setFile(new StringBuffer()
                             .append(FILTER).append(GeoFile.getFileTypExtension(GeoFile.KOO_LT3)).append(";")
                             .append(FILTER).append(GeoFile.getFileTypExtension(GeoFile.KAF_KPV)).append(";")
                             .append(FILTER).append(GeoFile.getFileTypExtension(GeoFile.KAF_KPZ)).append(";")
                             .append(FILTER).append(GeoFile.getFileTypExtension(GeoFile.KAF_KPP))
                             .toString());
                         dlg.setVisible(true);
                         String fileName = null;
                         if( (fileName = dlg.getFile()) != null )
                           openProject( new StringBuffer()
                                      .append(dlg.getDirectory())
                                      .append(fileName).toString());
                         DataBase.setWork(false);
                         DataBase.isSaved = true;
                       }
                     } break;

      // Writes the data to the project name with .dat appended; isSaved turns true only when the
      // writer reports a correct save, which endProjekt checks after its own SAVE_CMD call.
      case SAVE_CMD       : {
                       KafkaWriter kw = new KafkaWriter(this, "Speichern", db,
                         new File(DataBase.projektFileName + ".dat"));
                       kw.setVisible(true);
                       if( kw.isCorrectSaved() ) DataBase.isSaved = true;
                     } break;

      // Proposes the next free version of the project file. A trailing version is cut off first: a
      // name made of base, the delimiter and digits such as 7 is shortened to base. The loop then
      // counts from 1 and stops at the first base, delimiter, number and DAT_KAF extension that
      // does not exist; with files for versions 1 and 2 present it offers version 3.
      case SAVE_AS_CMD       : {
                       StringBuffer title = new StringBuffer("Speichern unter");
                       if(DataBase.hasMenge()) title.append(" (Menge)");

                       String baseName = DataBase.projektFileName;
                       int idx = baseName.lastIndexOf(DatWriter.getFileVersionDelim());
                       if( idx >= 0 && IFormat.hasOnlyDigits(baseName.substring(idx+1)) )
                             baseName = baseName.substring(0, idx);

                       int version = 0;
                       File f = null;

// nächste freie Version suchen
                       while( (f = new File(baseName + DatWriter.getFileVersionDelim() +(++version)+"." +
                         GeoFile.getFileTypExtension(GeoFile.DAT_KAF))).exists() );

                       KafkaWriterDialog kw = new KafkaWriterDialog(this, title.toString(), db,
                         baseName+DatWriter.getFileVersionDelim()+version +
                         "." + GeoFile.getFileTypExtension(GeoFile.DAT_KAF));
                       kw.setVisible(true);
                       if( kw.isCorrectSaved() ) DataBase.isSaved = true;
                     } break;

      // extra is a bit set. With bit 0 the property files are reloaded first; if bit 1 is set as
      // well, the properties are filled from the data, the panel repaints and the data itself is
      // not reloaded. So extra 3 refreshes only settings, extra 1 reloads settings and data, and
      // extra 0 or 2 reload the data alone. Errors while loading properties are ignored.
      case RELOAD_CMD       : {
                       if( endProjekt() ) {

// reload of properties
                        if( (extra & 1) == 1 ) {
                          try {
                          // Properties mit default Werten vorbesetzen
                            loadProperties();
                          } catch (Exception exc) {}

                          if( (extra & 2) != 0 ) {
                        // Properties-Werte danach mit Daten setzen
                            KafPlotProperties.init(db);
                            gp.repaint();
                            break;
                          }
                        }

                         DataBase.setWork(true);
                         if( DataBase.projektFileName != null ) {
                           // dbType keeps the coordinate system from before the reload, or -9 when
                           // the data base was empty. If the reloaded data reports the same value,
                           // setDataBase keeps the current view; otherwise setView recomputes it.
                           int dbType = -9;
                           // The name is kept aside and written back after DataBase.init, so the
                           // project keeps its name through the reload.
                           String fileName = DataBase.projektFileName;
                           if( ! DataBase.isEmpty() ) {
                             dbType = DataBase.getKooSystem();
                           }
                           db.removeAllElements();
            // Projekt-Datei laden
                           if( projektFile != null ) {
                             KafkaReader reader = new KafkaReader(this, "Öffnen", db, new File(projektFile));
                             reader.setVisible(true);
                             DataBase.update(new File(projektFile));
                           }
            // Import-Datei laden
                           if( importFile != null ) {
                             GeoFileReader reader = new GeoFileReader(this, "Importieren", db, new File(importFile));
                             reader.read();
                             DataBase.update(new File(importFile));
                           }
                           int coordType = DataBase.getKooSystem();
                           if(coordType == dbType)
                             gp.setDataBase(db);
                           else
                             gp.setView(db);

                           DataBase.init();

                           DataBase.projektFileName = fileName;

                           checkLizenz();

                           KafPlotProperties.init(db);
                         }
                         DataBase.setWork(false);
                         DataBase.isSaved = true;
                       }
                     } break;

      // Imports into the current data without clearing it. importFile then names only this last
      // file, so RELOAD_CMD re-reads the project file plus this one import. The work flag is
      // switched off even when the dialog is cancelled.
      case IMPORT_CMD       : {
                         DataBase.setWork(true);
                         FileDialog dlg = new FileDialog(this, "Importieren", FileDialog.LOAD);
                         dlg.setFile(ALL_FILES_FILTER);
                         dlg.setVisible(true);
                         String fileName = null;
                         if( (fileName = dlg.getFile()) != null ) {
                           GeoFileReader reader = new GeoFileReader( this, "Importieren", db,
                             new File(dlg.getDirectory()+fileName));
                           reader.read();
                           DataBase.update(new File(dlg.getDirectory()+fileName));
                           gp.setView(db);
                           importFile = dlg.getDirectory()+fileName;
                           if( DataBase.projektFileName == null )
                             DataBase.projektFileName = parseProjektName(fileName);

                           checkLizenz();

                           KafPlotProperties.init(db);
                         }
                         DataBase.setWork(false);
                     } break;

      // Nothing happens on empty data; the export dialog receives the project name as its base
      // name.
      case EXPORT_CMD       : {
                       if(! DataBase.isEmpty()) {
                         StringBuffer title = new StringBuffer("Exportieren");
                             if(DataBase.hasMenge()) title.append(" (Menge)");
                         GeoFileWriterDialog dialog =
                           new GeoFileWriterDialog(this, title.toString(), db, DataBase.projektFileName);
                         dialog.setVisible(true);
                       }
                     } break;

      // The image count is taken before the reader runs, so a new image shows as a longer list;
      // the view rotation is then set to the negative angle of the last image, turning the view
      // back by that image's angle.
      case LOAD_IMAGE_CMD       : {
                       FileDialog dlg = new FileDialog(this, "Bild laden", FileDialog.LOAD);
                       dlg.setFile(IMAGE_FILES_FILTER);
                       dlg.setVisible(true);
                       String fileName = null;
                       if( (fileName = dlg.getFile()) != null ) {
                         ImageReader reader = new ImageReader(this, "Bild laden", db,
                           new File(dlg.getDirectory()+fileName));
                         int images = DataBase.IMG.size();
                         reader.setVisible(true);
                         // a file that is no image adds none; the reader has reported it
                         if (DataBase.IMG.size() > images)
                           KafPlotProperties.setGrafikRotation(-((GeoImage)DataBase.IMG.lastElement()).getImageLocation().getAngle());
                         db.setArea();
                         gp.setView(db);
                         gp.repaint();
                       }
                     } break;

      // The dialog reports back through this frame's action listener with the command _repaint.
      case DATA_CHK_CMD      : {
                       DataCheckDialog cd = new DataCheckDialog(this, "Prüfen", db);
                       cd.setActionCommand("_repaint");
                       cd.addActionListener(this);
                       cd.setVisible(true);
                     } break;

      // Printing requires a plot box; without one only an error dialog appears. If the print
      // dialog is cancelled nothing is printed, and a PrinterException during printing is shown in
      // an error dialog.
      case PRINT_CMD      : if( DataBase.PLOTBOX != null ) {
                         // PrintPage is a Printable: it draws the plot box with Graphics2D.
                         PrinterJob job = PrinterJob.getPrinterJob();
                         job.setPrintable(new PrintPage(db));
                         if (job.printDialog()) {
                           try {
                             job.print();
                           } catch (PrinterException e) {
                             (new ErrorDialog(this, e)).setVisible(true);
                           }
                         }
                       } else
                         (new ErrorDialog(this, new Exception("Bitte erzeugen Sie zuerst eine Plotbox!"))).setVisible(true);
                     break;

      // Once endProjekt allows it, clears data, file names and project name, then recomputes the
      // view for the empty data base.
      case CLOSE_CMD      : if( endProjekt() ) {
                         DataBase.projektFileName = null;
                         projektFile = null;
                         importFile = null;
                         db.removeAllElements();
                         DataBase.init();
                         gp.setView(db);
                     } break;

      // Both commands copy the point set when one exists, otherwise the command object: a single
      // point, or every point of a PunktContainer. COPY_CMD writes each point as a PDK line,
      // COPY_PNR_CMD only its number. The status bar reports the count: 0 gives Keine Punkte, 1
      // gives 1 Punkt, 3 gives 3 Punkte, each followed by in die Zwischenablage kopiert.
      case COPY_CMD      :
      case COPY_PNR_CMD   : {
                         int selektCounter = 0;
                         StringBuffer buffer = new StringBuffer();
                         if(DataBase.hasMenge()) {
                           Enumeration punkte = DataBase.MENGE.elements();
                           while( punkte.hasMoreElements() ) {
                             Punkt punkt = (Punkt)punkte.nextElement();
                             buffer.append( command == COPY_CMD ? punkt.toPdkLine() : Long.toString(punkt.nr) );
                             buffer.append(IFormat.EOL);
                           }
                           selektCounter = DataBase.MENGE.size();
                         } else {
                           Object o = gp.getCommandObject();
                           if( o != null ) {
                             if( o instanceof Punkt ) {
                               Punkt punkt = (Punkt)o;
                               buffer.append( command == COPY_CMD ? punkt.toPdkLine() : Long.toString(punkt.nr) );
                               selektCounter = 1;
                             } else
                             if( o instanceof PunktContainer ) {
                               PunktContainer cont = (PunktContainer)o;
                               Enumeration punkte = cont.getPunkte().elements();
                               while( punkte.hasMoreElements() ) {
                                 Punkt punkt = (Punkt)punkte.nextElement();
                                 buffer.append( command == COPY_CMD ? punkt.toPdkLine() : Long.toString(punkt.nr) );
                                 buffer.append(IFormat.EOL);
                                 ++selektCounter;
                               }
                             }
                           }
                         }

                         // The clipboard is overwritten even when nothing was collected, leaving
                         // it with an empty string.
                         Clipboard clipbord = getToolkit().getSystemClipboard();
                             clipbord.setContents(new StringSelection(buffer.toString()), this);

                         StringBuffer message = new StringBuffer();
                         if(selektCounter == 0) {
                           message.append("Keine Punkte");
                         } else {
                           message.append(selektCounter).append(" Punkt");
                           if(selektCounter > 1) message.append("e");
                         }
                         message.append(" in die Zwischenablage kopiert");
                         sb.messagePerformed(
                                 new IMessageEvent(this, IMessageEvent.MESSAGE_PERFORMED,
                                                   message.toString()));
                     } break;

      // Pastes clipboard text as points, one line per point. Each line is parsed by
      // PdkReader.stringToPunkt and put into DataBase.P; a null result from put counts as a new
      // point, any other result as an existing one, and a parse error as an ignored line. If the
      // clipboard holds no string, the outer catch leaves all counters at zero and the message is
      // empty.
      case INSERT_CMD      : {
                         Clipboard clipbord = getToolkit().getSystemClipboard();
                         Transferable content = clipbord.getContents(this);
                         if( content != null ) {
                           int newPunkte     = 0;
                           int vorhandPunkte = 0;
                           int ungueltPunkte = 0;
                           try {
                             String str = (String)content.getTransferData(DataFlavor.stringFlavor);
                             StringTokenizer stk = new StringTokenizer(str, "\n");
                             while( stk.hasMoreTokens() ) {
                               try {
                                 Punkt pb = (Punkt)(DataBase.P.put(PdkReader.stringToPunkt(stk.nextToken())));
                                 if(pb == null) ++newPunkte;
                                 else ++vorhandPunkte;
                               } catch (Exception e) { ++ungueltPunkte; }
                             }
                           } catch (Exception e) {}

                           // After the paste the derived data is rebuilt, the area recomputed and
                           // the view set from the data, whatever the counts are.
                           DataBase.init();
                           db.setArea();
                           gp.setView(db);

                           // Builds the status text from the three counts. Example: 2 new, 1
                           // existing and 1 bad line give 2 neue, 1 vorhandener Punkte eingefügt,
                           // 1 Zeile ignoriert; the r ending follows a count of exactly 1.
                           StringBuffer msg = new StringBuffer();
                           if(newPunkte > 0     ) msg.append(newPunkte).append(" neue");
                           if(newPunkte == 1    ) msg.append("r");
                           if(vorhandPunkte > 0) {
                             if(newPunkte > 0) msg.append(", ");
                             msg.append(vorhandPunkte).append(" vorhandene");
                             if(vorhandPunkte == 1) msg.append("r");
                           }
                           if(newPunkte+vorhandPunkte > 0) {
                             msg.append(" Punkt");
                             if(newPunkte+vorhandPunkte > 1) msg.append("e");
                             msg.append(" eingefügt");
                           }
                           if(ungueltPunkte > 0) {
                             if( (newPunkte+vorhandPunkte) > 0 ) msg.append(", ");
                             msg.append(ungueltPunkte).append(" Zeile");
                             if(ungueltPunkte > 1) msg.append("n");
                             msg.append(" ignoriert");
                           }
                           sb.messagePerformed(
                                 new IMessageEvent(this, IMessageEvent.MESSAGE_PERFORMED,
                                                   msg.toString()));
                        }
                     }  break;

      // Opens TrafoFileReader as TRAFO_CMD does, but with 290 instead of 418 as last argument, and
      // afterwards only repaints instead of recomputing the view. Both need data and a project
      // name.
      case 22      : if( ! DataBase.isEmpty() && DataBase.projektFileName != null) {
                           (new TrafoFileReader(this, "Etrs-Transformation", db, 290)).setVisible(true);
                           DataBase.init();
                           gp.repaint();
                         }
                     break;

      case TRAFO_CMD      : if( ! DataBase.isEmpty() && DataBase.projektFileName != null) {
                           (new TrafoFileReader(this, "Etrs-Transformation", db, 418)).setVisible(true);
                           DataBase.init();
                           gp.setView(db);
                         }
                     break;

      // Once the dialog's setVisible returns, the view is recomputed from the data and repainted.
      case TRAFO_SYS_CMD      : {
                         StringBuffer title = new StringBuffer("Transformation");
                             if(DataBase.hasMenge()) title.append(" (Menge)");
                         new TrafoSysDialog(this, "Transformation", db).setVisible(true);
                         gp.setView(db);
                         gp.repaint();
                     } break;

      // Needs data; the dialog asks for a repaint through the _repaint action command sent to this
      // frame.
      case PROCESS_POINT_ATTS_CMD      : if(! DataBase.isEmpty() ) {
                       ProcessPointAttsDialog ppd =
                           new ProcessPointAttsDialog(this,
                                 new StringBuffer("Punktattribute ändern").append(DataBase.hasMenge() ? " (Menge)" : "").toString(),
                                 db);
                         ppd.setActionCommand("_repaint");
                         ppd.addActionListener(this);
                         ppd.setVisible(true);
                     } break;

      // This and the following report and export dialogs share one pattern: they open only on
      // non-empty data and receive the project name as fourth argument.
      case KATNACHW_CMD      : if( ! DataBase.isEmpty() ) {
                       String title = "Kataster-Nachweis";
                       if(DataBase.hasMenge()) title += " (Menge)";
                       KatasternachweisDialog n =
                         new KatasternachweisDialog(this, title, db, DataBase.projektFileName);
                       n.setVisible(true);
                     } break;

      case FORTFUEHRUNG_CMD      : if( ! DataBase.isEmpty() ) {
                       FortfuehrungDialog n =
                         new FortfuehrungDialog(this, "Fortführungsbeleg", db, DataBase.projektFileName);
                       n.setVisible(true);
                     } break;

      case NAS_EXPORT_CMD      : if( ! DataBase.isEmpty() ) {
                       NasExportDialog n =
                         new NasExportDialog(this, "NAS-Export", db, DataBase.projektFileName);
                       n.setVisible(true);
                     } break;

      case VERAENDERUNG_CMD      : if( ! DataBase.isEmpty() ) {
                       VeraenderungDialog n =
                         new VeraenderungDialog(this, "Veränderungsliste", db, DataBase.projektFileName);
                       n.setVisible(true);
                     } break;

      case EINRECHNUNG_CMD      : if( ! DataBase.isEmpty() ) {
                       EinrechnungDialog n =
                         new EinrechnungDialog(this, "Einrechnungsliste", db, DataBase.projektFileName);
                       n.setVisible(true);
                     } break;

      case FLAECHENBELEG_CMD      : if( ! DataBase.isEmpty() ) {
                       FlaechenbelegDialog n =
                         new FlaechenbelegDialog(this, "Flächenbeleg", db, DataBase.projektFileName);
                       n.setVisible(true);
                     } break;

      case BESTANDBELEG_CMD      : if( ! DataBase.isEmpty() ) {
                       BestandbelegDialog n =
                         new BestandbelegDialog(this, "Eigentümernachweis", db, DataBase.projektFileName);
                       n.setVisible(true);
                     } break;

      case STATISTIKBELEG_CMD      : if( ! DataBase.isEmpty() ) {
                       StatistikbelegDialog n =
                         new StatistikbelegDialog(this, "Statistikbeleg", db, DataBase.projektFileName);
                       n.setVisible(true);
                     } break;

      case OBJECTLIST_CMD      : if( ! DataBase.isEmpty() ) {
                       ObjectListDialog n =
                         new ObjectListDialog(this, "Objektliste", db, DataBase.projektFileName);
                       n.setVisible(true);
                     } break;

      case MESSAGELIST_CMD      : if( ! DataBase.isEmpty() ) {
                       MessageListDialog n =
                         new MessageListDialog(this, "Fehlerstapel", db, DataBase.projektFileName);
                       n.setVisible(true);
                     } break;

      case VIEWER_CMD      : if( ! DataBase.isEmpty() ) {
                       ViewerWriterDialog n =
                         new ViewerWriterDialog(this, "Viewer-Daten", db, DataBase.projektFileName);
                       n.setVisible(true);
                     } break;

      case SYSTRA_EXPORT_CMD      : if( ! DataBase.isEmpty() ) {
                         SystraExportDialog n =
                           new SystraExportDialog(this, "Systra-Projekt", db, DataBase.projektFileName);
                         n.setVisible(true);
                     } break;

      // The generator dialogs from here to UMNUM_POINTS_CMD need data and register this frame as
      // action listener for their results; some add (Menge) to the title when a point set exists.
      case CREATE_TRAFO_CMD       : if( ! DataBase.isEmpty() ) {
                           final String title = "Digitalisierung erzeugen" +
                                                (DataBase.hasMenge() ? " (Menge)" : "");
                           CreateTrafoDialog ctd = new CreateTrafoDialog(this, title, db);
                           ctd.addActionListener(this);
                           ctd.setVisible(true);
                     } break;

      case CREATE_BED_CMD       : if( ! DataBase.isEmpty() ) {
                           CreateBedingungenDialog n =
                            new CreateBedingungenDialog(this, "Bedingungen erzeugen", db);
                            n.addActionListener(this);
                            n.setVisible(true);
                     } break;

      case CREATE_LGA_CMD       : if( ! DataBase.isEmpty() ) {
                         final String title = "Lagegenauigkeitsstufe erzeugen" +
                                                (DataBase.hasMenge() ? " (Menge)" : "");
                           CreateLgaDialog ctd = new CreateLgaDialog(this, title, db);
                           ctd.addActionListener(this);
                            ctd.setVisible(true);
                     } break;

      case REWEIGHT_NACHWEIS_CMD        : if( ! DataBase.isEmpty() ) {
                          ReweightMessungDialog urmsd =
                            new ReweightMessungDialog(this, "Katasternachweis umgewichten", db);
                            urmsd.addActionListener(this);
                           urmsd.setVisible(true);
                     } break;

      case SEARCH_NEAR_POINTS_CMD         : if( ! DataBase.isEmpty() ) {
                          SearchNearPointsDialog snpd =
                            new SearchNearPointsDialog(this, "Doppelte Punkte suchen", db);
                            snpd.addActionListener(this);
                           snpd.setVisible(true);
                     } break;

      case CREATE_POINT_RASTER_CMD         : if( ! DataBase.isEmpty() ) {
                          CreatePointRasterDialog cprd =
                            new CreatePointRasterDialog(this, "Punktraster erzeugen", db);
                            cprd.addActionListener(this);
                           cprd.setVisible(true);
                     } break;

      case UMNUM_POINTS_CMD         : if( ! DataBase.isEmpty() ) {
                          UmnumPointsDialog upd =
                            new UmnumPointsDialog(this, "Punkte umnummerieren", db);
                            upd.addActionListener(this);
                           upd.setVisible(true);
                     } break;

      // The WMS dialog adds a layer. The view is reset only when no viewport is set yet or the
      // data base state is at most ONLY_IMAGES, so an existing view over point data stays where it
      // is; this treats the state constants as ordered values.
      case LOAD_WMS_CMD         : {
                           LoadWmsDialog wms = new LoadWmsDialog(this, "WMS verbinden", db);
                           wms.setVisible(true);
                          if( KafPlotProperties.getViewport() == null || DataBase.getState() <= DataBase.ONLY_IMAGES )
                            gp.setView(db);
                          gp.repaint();
                    } break;

      case CREATE_WMS_CMD              : {
                             String loc = "127.0.0.1";
                             try {
                                loc = InetAddress.getLocalHost().getHostAddress();
                             }catch(Exception ex) {}
                           GetServicePortDialog wms =
                           new GetServicePortDialog(this, "WmsService", "http://"+loc);
                           wms.setVisible(true);
                           int port = wms.getPort();
                           if( port >= 0 )
                               startService("WMS:"+port);
                         } break;
      // Stops the map service in the order interrupt, stop, close and resets the stored port to
      // -1. If any step throws, the error is shown and the field keeps its reference, so the
      // command can be repeated.
      case REMOVE_WMS_CMD              : {
                               if( wms != null ) {
                                 try {
                                  wms.interrupt();
                                  wms.stop();
                                  wms.close();
                                  wms = null;
                                  KafPlotProperties.setWmsPort(-1);
                                } catch(Exception e) {
                                  (new ErrorDialog(this, e)).setVisible(true);
                                }
                               }
                   } break;

      // Acts only when the command object is a WMS image layer; the query is made at the current
      // mouse point.
      case QUERY_WMS_CMD              : {
                           Object wms_layer = gp.getCommandObject();
                           if( wms_layer != null && ( wms_layer instanceof WmsGeoImage) ) {
                             ((WmsGeoImage)wms_layer).query(gp.getMousePoint());
                           }
                   } break;

      // Saving works on the WMS layer that is the command object; any other object leaves the
      // command without effect.
      case SAVE_WMS_CMD             : {
                           Object wms_layer = gp.getCommandObject();
                           if( wms_layer != null && ( wms_layer instanceof WmsGeoImage) ) {
                             (new WmsSaveDialog(this, "WMS speichern", db, (WmsGeoImage) wms_layer)).setVisible(true);
                           }
                   } break;

      // Connecting registers this frame as service listener, so received messages reach
      // packetSended and start or end events reach serviceStarted and serviceAborted.
      case LOAD_KPS_CMD       : {
                          LoadKpsDialog lkd = new LoadKpsDialog(this, "KafPlotService verbinden", db, "230.0.0.1");
                          lkd.addServiceListener(this);
                          lkd.setVisible(true);
                      } break;
      case CREATE_KPS_CMD        : {
                          GetServicePortDialog wms =
                         new GetServicePortDialog(this, "KafPlotService", "230.0.0.1");
                         wms.setVisible(true);
                         int port = wms.getPort();
                         if( port >= 0 )
                             startService("KPS:"+port);
                      } break;
      // A CONNECTION End message is handed to the server before the reference is dropped. The
      // stored port is reset to -1 even when no server was running.
      case REMOVE_KPS_CMD        : {
                          if( kps != null ) {
                                KafPlotServiceMessage message = new KafPlotServiceMessage();
                                message.append("CONNECTION", "End");
                                kps.addMessage(message);
                                kps = null;
                          }
                          KafPlotProperties.setKpsPort(-1);
                       } break;

      case INFO_CMD      : {
                       new InfoDialog(this, "Info ").setVisible(true);
                     } break;

      // Runs the configured help command line as a separate process; when it cannot be started,
      // the error dialog names the command and the properties file that sets it.
      case HELP_CMD      : {
                       String helpCommand = KafPlotProperties.helpCommandV2;
                       try {
                         Runtime.getRuntime().exec(helpCommand);
                       } catch (Exception e) {
                         (new ErrorDialog(this, new IException(new StringBuffer()
                             .append("Starten des Standardbrowsers fehlgeschlagen!\nAufruf: ").append(helpCommand)
                             .append("\nÜberprüfen Sie die Einstellungen in der Datei kafplot.properties")
                             .toString()))).setVisible(true);
                       }
                     } break;

      // The dialog is created once and reused. The data counts as changed only when the dialog
      // ends with a transformation point; the point's bounds are repainted either way.
      case 675             : {
                               Object obj = gp.getCommandObject();
                               if( obj != null && obj instanceof Punkt ) {
                                 Punkt p = (Punkt)obj;
                                 if( insertTrafoDialog == null )
                                   insertTrafoDialog = new InsertTrafoDialog(this, "Transformation einfügen");
                                 insertTrafoDialog.setPunkt(p);
                                 insertTrafoDialog.setVisible(true);
                                 gp.repaint(p.getBounds());
                                 if( insertTrafoDialog.getTrafoPunkt() != null)
                                   DataBase.isSaved = false;
                               }
                           } break;

      case INPUT_RISS_CMD             : {
                               if( inputRissDialog == null )
                                 inputRissDialog = new InputRissDialog(this, "Riss");
                               inputRissDialog.setVisible(true);
                           } break;

      // With a point set, the question decides the scope: answer 3 sets the status on every point
      // of the set, any other answer falls back to the single command object. Without a set only
      // the command object changes, and only when it is a point.
      case ATT_PUNKT_PS_N_CMD: case ATT_PUNKT_PS_F_A_CMD: case ATT_PUNKT_PS_F_N_CMD: case ATT_PUNKT_PS_D_A_CMD: case ATT_PUNKT_PS_D_N_CMD: case ATT_PUNKT_PS_H_CMD: case ATT_PUNKT_PS_E_CMD:
      {   boolean isOneChange = false;
                       if( DataBase.hasMenge()) {
                           int size = DataBase.MENGE.size();
                           IQuestionDialog d = new IQuestionDialog(this, "Punktstatus ändern?",
                                   "Die Menge enthält " + size + " Punkte, Punktstatus ändern?",
                                   1, false);
                           d.setVisible(true);
                           if( d.getAnswer() == 3 ) isOneChange = true;
                       }

                       if(isOneChange) {
                           Enumeration punkte = DataBase.MENGE.elements();
                           while( punkte.hasMoreElements() ) {
                               ((Punkt)punkte.nextElement()).setPsOfCommand(command);
                           }
                           gp.repaint();
                           DataBase.isSaved = false;
                       }else {
                         Object obj = gp.getCommandObject();
                         if( obj != null && obj instanceof Punkt ) {
                           Punkt p = (Punkt)obj;
                           p.setPsOfCommand(command);
                           gp.repaint(p.getBounds());
                           DataBase.isSaved = false;
                         }
                       }
      } break;

      // A dialog still showing is switched to the new point; otherwise a new non-modal dialog is
      // made, with this frame listening for object changes.
      case ATT_PUNKT_CMD     : {
                        Object obj = gp.getCommandObject();
                        if( obj instanceof Punkt && obj != null) {
                            Punkt punkt = (Punkt)obj;
                            if(punktAttDialog != null && punktAttDialog.isVisible()) {
                              punktAttDialog.setObject(punkt);
                            } else {
                              punktAttDialog = new PunktAttDialog(this, "Punktattribute", punkt);
                              punktAttDialog.setModal(false);
                              punktAttDialog.addObjectListener(this);
                              punktAttDialog.setVisible(true);
                            }
                        }
                     } break;

      // Maps each of the four commands to one ErrorObject type and repaints only that object's
      // bounds; other kinds of command object are left alone.
      case ATT_ERROR_TYPE_ERR_CMD: case ATT_ERROR_TYPE_WARN_CMD: case ATT_ERROR_TYPE_MSG_CMD: case ATT_ERROR_TYPE_PROC_CMD: {
                            Object obj = gp.getCommandObject();
                            if( obj != null && obj instanceof ErrorObject) {
                              ErrorObject o = (ErrorObject)obj;
                              if(      command == ATT_ERROR_TYPE_ERR_CMD ) o.setType(ErrorObject.ERROR);
                              else if( command == ATT_ERROR_TYPE_WARN_CMD ) o.setType(ErrorObject.WARNING);
                              else if( command == ATT_ERROR_TYPE_MSG_CMD ) o.setType(ErrorObject.MESSAGE);
                              else if( command == ATT_ERROR_TYPE_PROC_CMD ) o.setType(ErrorObject.PROCESSED);
                              gp.repaint(o.getBounds());
                            }
                        } break;

      // Copies the points of the marked object, not the command object, as PDK lines, without a
      // status message. Inside this block sb is a local buffer that hides the status bar field.
      case COPY_OBJECT_PUNKTE_CMD                  : {
                            StringBuffer sb = new StringBuffer();
                            Object obj = gp.getMarkObject();
                            if( obj != null ) {
                              if( obj instanceof Punkt ) {
                                Punkt punkt = (Punkt)obj;
                                sb.append(punkt.toPdkLine());
                              } else
                              if( obj instanceof PunktContainer ) {
                                 PunktContainer cont = (PunktContainer)obj;
                                 Enumeration punkte = cont.getPunkte().elements();
                                 while( punkte.hasMoreElements() ) {
                                   Punkt punkt = (Punkt)punkte.nextElement();
                                   sb.append(punkt.toPdkLine());
                                   sb.append(IFormat.EOL);
                                 }
                              }
                            }
                            Clipboard clipbord = getToolkit().getSystemClipboard();
                                      clipbord.setContents(new StringSelection(sb.toString()), this);
                     } break;

      // Deletes points only when isUsed is false; identities and point moves are removed without
      // that check. i counts deleted objects and chooses the message: 0 gives Keine Punkte
      // gelöscht, 1 gives 1 Punkt gelöscht, 4 gives 4 Punkte gelöscht.
      case DELETE_CMD    : {
                       int i=0;
                       StringBuffer msg = new StringBuffer();
                       String object = "", objects = "";

                       // For a point set the deletable points are counted first so the question
                       // can name their number; if the answer is not 3, i is set back to 0 and
                       // nothing is removed. The command object is cleared whatever the answer.
                       if(DataBase.hasMenge()) {
                         Enumeration punkte = DataBase.MENGE.elements();
                         while( punkte.hasMoreElements() ) {
                           if(! ((Punkt)punkte.nextElement()).isUsed())
                             ++i;
                         }
                         if(i > 0) {
                               IQuestionDialog d = new IQuestionDialog(this, "Punkte löschen",
                                               "Die Menge enthält " + i + " löschbare " +
                                               "Punkte.\nWirklich löschen?", 1, false);
                               d.setVisible(true);
                               if( d.getAnswer() == 3 ) {
                                 punkte = DataBase.MENGE.elements();
                                 i=0;
                                 while( punkte.hasMoreElements() ) {
                                     Punkt p  = (Punkt)punkte.nextElement();
                                     if(! p.isUsed() ) {
                                       DataBase.P.remove(p.nr);
                                       DataBase.MENGE.remove(p);
                                       ++i;
                                     }
                                 }
                                 DataBase.isSaved = false;
                               }else i = 0;
                         }
                         gp.deleteCommandObject();
                         gp.repaint();
                         object = "Punkt";
                         objects = "Punkte";
                       } else {
                         Object obj = gp.getCommandObject();
                         if( obj != null ) {
                           DRectangle r = null;
                           if (obj instanceof Punkt) {
                             object  = "Punkt";
                             objects = "Punkte";
                             Punkt p  = (Punkt)obj;
                             if( ! p.isUsed() ) {
                               DataBase.P.remove(p.nr);
                               gp.deleteCommandObject();
                               // Only a fixed rectangle near the deleted point is repainted,
                               // starting 5 units before its y and x.
                               r  = new DRectangle(p.y-5, p.x-5, 30,10);
                               gp.repaint(r);
                               i = 1;
                               DataBase.isSaved = false;
                             }
                           } else
                           if (obj instanceof Identitaet) {
                             object  = "Identität";
                             objects = "Identitäten";
                             db.removeIdentitaet((Identitaet)obj);
                             gp.deleteCommandObject();
                             r  = ((Identitaet)obj).getBounds();
                             gp.repaint(r);
                             i = 1;
                             DataBase.isSaved = false;
                           } else
                           if (obj instanceof PunktMove) {
                             object  = "Punktverschiebung";
                             objects = "Punktverschiebungen";
                             db.removePunktMove((PunktMove)obj);
                             gp.deleteCommandObject();
                             r  = ((PunktMove)obj).getBounds();
                             gp.repaint(r);
                             i = 1;
                             DataBase.isSaved = false;
                           }
                         }
                       }

                       if(i == 0) msg.append("Keine ").append(objects);
                       else
                       if(i == 1) {
                         msg.append(i).append(" ").append(object);
                       } else {
                         msg.append(i).append(" ").append(objects);
                       }
                       msg.append(" gelöscht");
                       sb.messagePerformed(
                             new IMessageEvent(this, IMessageEvent.MESSAGE_PERFORMED,
                                               msg.toString()));
                     }
                     break;

      // Undo for an identity or point move: operation 0 becomes 3 and other operations are kept,
      // yet the object is deselected, repainted and the data marked changed in every case.
      case UNDO_CMD    : {
                       Object obj = gp.getCommandObject();
                       if( obj != null ) {
                         if (obj instanceof Identitaet) {
                           Identitaet i  = (Identitaet)obj;
                           gp.deleteCommandObject();
                           if( i.getOperation() == 0 )
                             i.setOperation(3);
                           gp.repaint(((Identitaet)obj).getBounds());
                           DataBase.isSaved = false;
                           sb.messagePerformed(
                                   new IMessageEvent(this, IMessageEvent.MESSAGE_PERFORMED,
                                                     "Identität zurückgesetzt"));
                         } else
                         if (obj instanceof PunktMove) {
                           PunktMove i  = (PunktMove)obj;
                           gp.deleteCommandObject();
                           if( i.getOperation() == 0 )
                           i.setOperation(3);
                           gp.repaint(((PunktMove)obj).getBounds());
                           DataBase.isSaved = false;
                           sb.messagePerformed(
                                   new IMessageEvent(this, IMessageEvent.MESSAGE_PERFORMED,
                                                     "Punkverschiebung zurückgesetzt"));
                         }
                       }
                     } break;

      // A dialog still showing is brought to the front and focused; otherwise a new one is made
      // whose action events carry _search_www, and _SEARCH_WWW_CMD reads its result.
      case SEARCH_WWW_CMD            : {
                         if( searchWwwDialog != null && searchWwwDialog.isVisible() ) {
                           searchWwwDialog.setVisible(true);
                           searchWwwDialog.toFront();
                           searchWwwDialog.requestFocus();
                         } else {
                           searchWwwDialog = new SearchWwwDialog(this, "suche im WWW");
                           searchWwwDialog.setActionCommand("_search_www");
                           searchWwwDialog.addActionListener(this);
                           searchWwwDialog.setVisible(true);
                         }
                     } break;

      // Needs data. The non-modal dialog fills DataBase.MENGE from a file, reports through the
      // status bar and asks for a repaint with _repaint_menge; a dialog still showing is brought
      // to the front instead of making a second one.
      case READ_MENGE_CMD       : {
                        if( gp != null && ! DataBase.isEmpty() ) {
                           if(readMengeDialog != null && readMengeDialog.isVisible()) {
                             readMengeDialog.setVisible(true);
                             readMengeDialog.toFront();
                             readMengeDialog.requestFocus();
                           } else {
                             readMengeDialog = new ReadMengeDialog(this, "Menge aus Datei", DataBase.MENGE);
                             readMengeDialog.setModal(false);
                             readMengeDialog.setActionCommand("_repaint_menge");
                             readMengeDialog.addActionListener(this);
                             readMengeDialog.addMessageListener(sb);
                             readMengeDialog.setVisible(true);
                           }
                         }
                     } break;

      // Removes the plot box from the panel before clearing the shared reference that PRINT_CMD
      // checks.
      case DELETE_PLOTBOX_CMD             : {
                        if( DataBase.PLOTBOX != null ) {
                          gp.deletePlotbox(DataBase.PLOTBOX);
                          DataBase.PLOTBOX = null;
                        }
                     } break;

      // The search result is cast to DataContainer; the panel centres on it only when it has a
      // location, but it becomes the mark object even when it is null.
      case _SEARCH_WWW_CMD     : {
                        if( ! DataBase.isEmpty() && searchWwwDialog != null ) {
                          DataContainer cont = (DataContainer)(searchWwwDialog.getResult());
                          if( cont != null && cont.hasLocation())
                            gp.centerOfPunkt(cont.y, cont.x);
                          gp.setMarkObject(cont);
                        }
                     } break;

      case _DEBUG_TEST_CMD     : break;

      default:
        super.doCommand(command, data, extra);
        break;
    } // endswitch
  }

  /**
   * Each button factory lets the superclass build the button and then sets the help text as its
   * tooltip as well.
   */
  protected IButton createIButton(int command, String helpText) {
    IButton button = super.createIButton(command, helpText);
    button.setToolTipText(helpText);
    return button;
  }
  protected ICheckboxButton createICheckboxButton(int command, String helpText, boolean state) {
    ICheckboxButton button = super.createICheckboxButton(command, helpText, state);
    button.setToolTipText(helpText);
    return button;
  }
  protected ICheckboxButton createICheckboxButton(int command, String helpText, ICheckboxButtonGroup group) {
    ICheckboxButton button = super.createICheckboxButton(command, helpText, group);
    button.setToolTipText(helpText);
    return button;
  }

/** private-Methoden ***********************************************************/

  private void checkLizenz() {
    // In a test version, more points than allowed end the program with status 1 once the message
    // dialog's setVisible returns; it is checked after data files are read.
    if( KafPlotVersion.isTestVersion() && DataBase.P.size()>KafPlotVersion.testPoints() ) {
      (new IInfoDialog(this, "Lizenz-Check",
        new StringBuffer().append("Diese Testversion ermöglicht nur das Einlesen von ")
                         .append(KafPlotVersion.testPoints()).append(" Punkten!").toString()
        )).setVisible(true);
        System.exit(1);
    }
  }

// liefert true, wenn das bestehende Projekt geschlossen werden darf
// liefert false if "Abbrechen" im Dialog gewählt wurde
  protected boolean endProjekt() {
    // Unsaved data triggers a question: answer 3 saves and still refuses closing if the save did
    // not succeed, answer 1 refuses, any other answer goes on without saving. Before returning
    // true the project properties are written when a project file is known, and the image
    // properties in every case.
    if( ! DataBase.isSaved ) {
      IQuestionDialog d = new IQuestionDialog(this, "Schließen",
        new StringBuffer()
        .append("Das Projekt ").append(DataBase.projektFileName).append(" wurde verändert.\n")
        .append("Änderungen jetzt speichern?").toString()
        );
      d.setVisible(true);
      if      (d.getAnswer() == 3) { doCommand(SAVE_CMD, null, 0); if( ! DataBase.isSaved ) return false; }
      else if (d.getAnswer() == 1) return false;
    }

    if( projektFile != null ) saveProjectProperties();
    saveImageProperties();
    return true;
  }

  /**
   * Quits only when endProjekt allows; a running KafPlotService gets a CONNECTION End message
   * first, then the process exits with status 0.
   */
  protected void endSession() {
    if( endProjekt() ) {
          if( kps != null ) {
                KafPlotServiceMessage message = new KafPlotServiceMessage();
                message.append("CONNECTION", "End");
                kps.addMessage(message);
                kps = null;
          }
      System.exit(0);
    }
  }

  /**
   * The properties file sits beside the project file with the extension replaced: proj.xyz gives
   * proj.properties. A name without a dot makes substring throw, and the catch appends the
   * extension to the whole name, so proj also gives proj.properties.
   */
  private String getPropertiesName() {
    try {
    return new StringBuffer()
               .append(projektFile.substring(0, projektFile.lastIndexOf(".")))
               .append(".properties").toString();
    }catch(Exception e) {
    return new StringBuffer()
               .append(projektFile)
               .append(".properties").toString();
    }
  }

  private void saveProjectProperties() {
    try {
       // Writes the current KafPlotProperties; any failure, opening the file included, is ignored.
       KafPlotProperties.save(new FileOutputStream(new File(getPropertiesName())), "KafPlot-Einstellungen");
    } catch(Exception e) {}
  }

  /**
   * Saves the settings of each image except WMS layers. Any exception ends the loop without a
   * message, so images after the failing one are not saved.
   */
  private void saveImageProperties() {
    try {
      Enumeration e = DataBase.IMG.elements();
      while( e.hasMoreElements() ) {
        Object o = e.nextElement();
        if( o instanceof WmsGeoImage ) {
          ;
        } else
          ((GeoImage)o).saveProperties();
      }
    } catch(Exception ex) {
    }
  }

  private void loadProjectProperties() {
    try {
       // Missing or unreadable project properties leave the current values in place; the tool
       // buttons are brought in line with the properties in either case.
       KafPlotProperties.load(new FileInputStream(new File(getPropertiesName())));
    } catch(Exception e) {}

    setLayoutOfProperties();
  }

/******************************************************************************/

  protected void setCommandInput() {
    // Maps the data base state to the menu level: CLOSE gives -1, EMPTY and ONLY_IMAGES give 0,
    // ONLY_POINTS 1 and FULL 2; other values leave the menu level as it was. The buttons below
    // then follow the numeric state: marking, point set and plot clip need a state above 0, the
    // view tools a state of 0 or more.
    int state = DataBase.getState();

    switch(state) {
      case DataBase.CLOSE : {
                  mainMenu.setState(-1);
                } break;
      case DataBase.EMPTY :
      case DataBase.ONLY_IMAGES : {
                  mainMenu.setState(0);
                } break;
      case DataBase.ONLY_POINTS : {
                  mainMenu.setState(1);
                } break;
      case DataBase.FULL : {
                  mainMenu.setState(2);
                } break;
    }

    mainMenu.setDataOutEnabled(DataBase.hasMenge());
    // Pasting is offered when the state is not negative and the clipboard holds any content, text
    // or not.
    mainMenu.setDataInEnabled(
      state >= 0 &&
      getToolkit().getSystemClipboard().getContents(this) != null
    );
    mainMenu.setPlotboxEnabled(DataBase.hasPlotbox());

    // Buttons may be null when the tool bar did not create them; inputButton exists only when
    // createToolBar added it.
    if( markButton    != null ) markButton.setEnabled(state > 0);
    if( centerButton  != null ) centerButton.setEnabled(state >= 0);
    if( zoomButton    != null ) zoomButton.setEnabled(state >= 0);
    if( ezoomButton   != null ) ezoomButton.setEnabled(state >= 0);
    if( rulerButton   != null ) rulerButton.setEnabled(state >= 0);
    if( inputButton   != null ) inputButton.setEnabled(state >= 0);

    if( amountButton  != null ) amountButton.setEnabled(state > 0);
    if( plotclipButton!= null ) plotclipButton.setEnabled(state > 0);

  setLayoutOfProperties();
  }

  /**
   * Turns a name into a data file path and loads it, returning false when the name cannot be
   * handled. No extension adds the KOO_LT3 extension; a DAT_KAF name is swapped for the KOO_LT3
   * file of the same base; KOO_LT3, KAF_KPV and KAF_KPZ names are used as given; a KAF_KPP file is
   * run as a command list; any other extension returns false.
   */
  private boolean openProject(String name) {
    String filePath = null;
    String name1 = null;
    if (name.indexOf(".") < 0) {
      String ext = GeoFile.getFileTypExtension(GeoFile.KOO_LT3);
      filePath = new StringBuffer().append(name).append(".").append(ext).toString();
    } else {
      String ext = name.substring(name.lastIndexOf(".")+1);
      name1 = name.substring(0, name.lastIndexOf("."));

      if (ext.equalsIgnoreCase(GeoFile.getFileTypExtension(GeoFile.DAT_KAF))) {
        filePath = new StringBuffer().append(name1).append(".").append(GeoFile.getFileTypExtension(GeoFile.KOO_LT3)).toString();
      }
      else if (ext.equalsIgnoreCase(GeoFile.getFileTypExtension(GeoFile.KOO_LT3))) {
        filePath = name;
      }
      else if (ext.equalsIgnoreCase(GeoFile.getFileTypExtension(GeoFile.KAF_KPV))) {
        filePath = name;
      }
      else if (ext.equalsIgnoreCase(GeoFile.getFileTypExtension(GeoFile.KAF_KPZ))) {
        filePath = name;
      }
      else if (ext.equalsIgnoreCase(GeoFile.getFileTypExtension(GeoFile.KAF_KPP))) {
        // A project file holds commands; a load error is ignored and the commands found are run in
        // order through interpreteCommand. Derived data, view and work flag are then reset once
        // for the whole run, and the method returns true without checking what the commands did.
        Project tempProject = new Project();
        try {
          tempProject.load(new FileInputStream(new File(name)));
        } catch(Exception e) {}

        String[] list = tempProject.getCommands();
        for(int i=0; i < list.length; i++)
          interpreteCommand(list[i], false);

        DataBase.init();
        gp.setView(db);
        DataBase.setWork(false);

        gp.repaint();
        return true;
      }
      else return false;
    }


    // A file that does not exist returns false before anything is cleared, so the current data
    // stays as it is.
    File iFile = new File(filePath);
    if( ! iFile.exists()) return false;
    db.removeAllElements();
    DataBase.PLOTBOX = null;
    // Import-Datei lesen
          KafkaReader reader = new KafkaReader(this, "Öffnen", db, iFile );
          reader.setVisible(true);

          DataBase.update(iFile);
          // projektFile must be set before loadProjectProperties, which derives the properties
          // file name from it. importFile is cleared so RELOAD_CMD reads only this project file.
          projektFile   = filePath;
          loadProjectProperties();
          DataBase.source = iFile.getAbsolutePath();
          DataBase.projektFileName = parseProjektName(iFile.getName());
          importFile    = null;
          gp.setView(db);
          sb.setText();
    checkLizenz();
    return true;
  }

  /**
   * Takes NAME:port, for example WMS:8080 or KPS:5000. A missing or non-numeric port or an unknown
   * name ends in an error dialog rather than an exception to the caller. For KPS the port property
   * is set before the server is built and reset to -1 if construction fails, then the error is
   * rethrown to the outer catch.
   */
  public void startService ( String command ) {
    StringTokenizer st = new StringTokenizer(command, ":");
    String name = st.nextToken();
    try {
      if( name.equals("WMS") ) {
          wmsPort = Integer.parseInt(st.nextToken());
          wms = new WebService("OGC:WMS", wmsPort, this);
          KafPlotProperties.setWmsPort(wmsPort);
            sb.messagePerformed( new IMessageEvent(
                this, IMessageEvent.MESSAGE_PERFORMED,
                new StringBuffer()
                    .append("WebMapService auf Port ")
                    .append(wmsPort)
                    .append(" gestartet")
                   .toString()));
      } else if( name.equals("KPS") ) {
          kpsPort = Integer.parseInt(st.nextToken());
          KafPlotProperties.setKpsPort(kpsPort);
          try {
              kps = new KafPlotServiceServer("230.0.0.1", kpsPort);
          } catch(Exception e) {
            KafPlotProperties.setKpsPort(-1);
            throw e;
          }
            sb.messagePerformed( new IMessageEvent(
                this, IMessageEvent.MESSAGE_PERFORMED,
                new StringBuffer()
                    .append("KafPlotService auf Port ")
                    .append(kpsPort)
                    .append(" gestartet")
                   .toString()));
      } else throw new Exception(new StringBuffer().append("Service ").append(name).append(" unbekannt").toString());
    }catch(Exception e) {
      (new ErrorDialog(this, e)).setVisible(true);
    }
  }

  /**
   * Describes the map service and throws when there is no data base or the data's coordinate
   * system code is not 489. The extent is given three ways: full coordinates under the
   * 3258-prefixed code, y reduced modulo 1,000,000 under the 258-prefixed code, and a geographic
   * box computed by UTMXYToLatLon.
   */
  public Capability getCapability ()
      throws Exception {
        sb.messagePerformed( new IMessageEvent(
                this, IMessageEvent.MESSAGE_PERFORMED,
                "WebMapService Anfrage: @getCapability"
        ));
      if( db == null ) throw new Exception("Uninitialize KafPlotService");
      if( DataBase.getKooSystem() != 489 )
          throw new Exception("KafPlotService has data with unsupported Spatial Reference System");

      Capability cap = new Capability();
                 cap.setOnlineResource(InetAddress.getLocalHost().getHostAddress(), wmsPort);

      // The zone is taken from the minimum y and used for both corners.
      int zone = KoordinatenSystem.getZone(DataBase.ymin);
      double ll1[] = new double[2];
      double ll2[] = new double[2];
      KoordinatenSystem.UTMXYToLatLon(DataBase.ymin, DataBase.xmin, zone, false, ll1);
      KoordinatenSystem.UTMXYToLatLon(DataBase.ymax, DataBase.xmax, zone, false, ll2);

//Name
      cap.sName = "OGC:WMS";
//Title
      cap.sTitle = "KafPlotMapServer";
//keyWordList
      cap.sKeywords = "KafPlot";
//contactInformation
      cap.sContactPersonPrimaryPerson = DataBase.bearbeiter;
      cap.sContactPersonPrimaryOrganization = DataBase.vermStelle;

      // Codes are built by appending the zone digits: zone 32 gives EPSG:25832 and EPSG:325832.
      Srs srs258  = new Srs("EPSG:258"+zone);
      Srs srs3258 = new Srs("EPSG:3258"+zone);
      cap.addSRS(srs3258);
      cap.addSRS(srs258);
      cap.addBox(new BoundingBox(srs3258, DataBase.ymin, DataBase.xmin, DataBase.ymax, DataBase.xmax));
      // The modulo drops the millions: y 32,567,890.5 becomes 567,890.5, while x is kept.
      cap.addBox(new BoundingBox(srs258, DataBase.ymin%1000000, DataBase.xmin, DataBase.ymax%1000000, DataBase.xmax));
      // The two array entries of each corner are passed to setBox in reverse order.
      cap.setBox(ll1[1],ll1[0],ll2[1],ll2[0]);
      cap.setScale(0.0001, 999999.0);

// Layers
    Layer layer = new Layer("Punkte", "Katasterpunkte", "enthält alle Punkte der Liegenschaftskarte");
          // Layer names are the keys getMap looks up in its LAYERS list and getFeatureInfo
          // searches for in the query layers, so renaming one here requires the same name there.
          layer.setScale(0.0001, 1);
          layer.setQueryable(true);
          layer.setOpaque(false);
    cap.addLayer(layer);

          layer = new Layer("Punktnummern", "Nummern der Katasterpunkte", "enthält alle Numern der Punktdatenbank");
          layer.setScale(0.0001, 1);
          layer.setQueryable(true);
          layer.setOpaque(false);
    cap.addLayer(layer);

          layer = new Layer("Messelemente", "Elemente des Kasternachweises", "enthält alle Messelemente des Katasternachweises");
          layer.setScale(0.0001, 0.2);
          layer.setQueryable(false);
          layer.setOpaque(false);
    cap.addLayer(layer);

          layer = new Layer("Messzahlen", "Zahlenwerk des Kasternachweises", "enthält alle Maßzahlen des Katasternachweises");
          layer.setScale(0.0001, 1);
          layer.setQueryable(false);
          layer.setOpaque(false);
    cap.addLayer(layer);

          layer = new Layer("Flurstuecke", "Flurstücke", "stellt alle Flurstücke der Liegenschaftskarte dar");
          layer.setScale(0.0001, 999999);
          layer.setQueryable(true);
          layer.setOpaque(true);
    cap.addLayer(layer);

          layer = new Layer("Gebaeude", "Gebäude", "stellt alle Gebäude der Liegenschaftskarte dar");
          layer.setScale(0.0001, 999999);
          layer.setQueryable(false);
          layer.setOpaque(true);
    cap.addLayer(layer);

          layer = new Layer("Topographie", "Topographie", "stellt die Topographie der Liegenschaftskarte dar");
          layer.setScale(0.0001, 999999);
          layer.setQueryable(false);
          layer.setOpaque(true);
    cap.addLayer(layer);

          layer = new Layer("Nutzung", "Tatsächliche Nutzung", "stellt die tatsächliche Nutzung dar");
          layer.setScale(0.0001, 999999);
          layer.setQueryable(false);
          layer.setOpaque(true);
    cap.addLayer(layer);

          layer = new Layer("Lage", "Lagebezeichnungen", "stellt die Lagebezeichnungen der Flurstücke dar");
          layer.setScale(0.0001, 999999);
          layer.setQueryable(false);
          layer.setOpaque(true);
    cap.addLayer(layer);

          layer = new Layer("Eigentum", "Eigentum", "stellt die Eigentumsverhältnisse dar");
          layer.setScale(0.0001, 999999);
          layer.setQueryable(false);
          layer.setOpaque(true);
    cap.addLayer(layer);

          layer = new Layer("Gitter", "Koordinatengitter", "stellt das Koordinatengitter dar");
          layer.setScale(0.0001, 999999);
          layer.setQueryable(false);
          layer.setOpaque(false);
    cap.addLayer(layer);

    return cap;
  }

  /**
   * Fills the shared request state. The full data extent and 200 by 200 pixels are the defaults;
   * up to four bbox numbers, spaces removed, replace ymin, xmin, ymax and xmax in that order.
   */
  private void createWmsSys(String bbox, String width, String height) {
    wms_ymin = DataBase.ymin;  wms_xmin = DataBase.xmin;
    wms_ymax = DataBase.ymax;  wms_xmax = DataBase.xmax;
    wms_width = 200; wms_height = 200; wms_m = 1;
    if (bbox != null) {
      StringTokenizer st = new StringTokenizer(bbox, ",");
      if (st.hasMoreTokens())
        wms_ymin = (new Double(IFormat.removeSpaces(st.nextToken()))).doubleValue();
      if (st.hasMoreTokens())
        wms_xmin = (new Double(IFormat.removeSpaces(st.nextToken()))).doubleValue();
      if (st.hasMoreTokens())
        wms_ymax = (new Double(IFormat.removeSpaces(st.nextToken()))).doubleValue();
      if (st.hasMoreTokens())
        wms_xmax = (new Double(IFormat.removeSpaces(st.nextToken()))).doubleValue();

      // Rechtswerte ohne Zonenkennung um die Zone der Daten ergänzen
      if( wms_ymin < 1000000 && (DataBase.getKooSystem() == 489 ||
                                 DataBase.getKooSystem() == 150 ) )
                                   wms_ymin += ((int)DataBase.ymin/1000000)*1000000;

      // Example for the zone completion: with DataBase.ymin 32,500,000 the integer division gives
      // 32, so a requested ymin of 567,890 becomes 32,567,890; ymax is completed the same way from
      // DataBase.ymax. Only data in coordinate systems 489 and 150 gets this.
      if( wms_ymax < 1000000 && (DataBase.getKooSystem() == 489 ||
                                 DataBase.getKooSystem() == 150 ) )
                                   wms_ymax += ((int)DataBase.ymax/1000000)*1000000;
    }
    // A non-numeric width or height throws NumberFormatException out to the caller of getMap or
    // getFeatureInfo.
    if (width != null) wms_width = Integer.parseInt(width);
    if (height != null) wms_height = Integer.parseInt(height);
    // Scale in pixels per unit, averaged over both axes. Example: width 400 over a y span of 200
    // gives 2, height 300 over an x span of 300 gives 1, so wms_m is 1.5. A span of zero makes the
    // scale infinite or NaN.
    wms_m = ((wms_width/(wms_ymax-wms_ymin)) + (wms_height/(wms_xmax-wms_xmin))) / 2.0;
  }

  /**
   * Renders one WMS map: sets up the request state, paints the data into an offscreen image
   * through GraphicClip and returns it as a Map. It is synchronized because it changes the shared
   * wms_ fields and the static display flags in KafPlotProperties, which the finally block
   * restores.
   */
  public synchronized Map getMap (String bbox, String width, String height, String layers, String transparent, String bgcolor)
      throws Exception {
        sb.messagePerformed( new IMessageEvent(
                this, IMessageEvent.MESSAGE_PERFORMED,
                new StringBuffer()
                    .append("WebMapService Anfrage: ")
                    .append("@GetMap ")
                    .append(bbox)
                    .toString()
        ));

       createWmsSys(bbox, width, height);
    boolean trans = transparent != null && transparent.toLowerCase().equals("true");
    Color back = Color.white;
    try {
      // The colour string loses its first two characters and the rest is read as hex: 0xFF0000
      // leaves ff0000, pure red. Null keeps white, and any parse error also falls back to white.
      if( bgcolor != null ) back = new Color(Integer.parseInt(bgcolor.toLowerCase().substring(2), 16));
    } catch(Exception e) {
      back = Color.white;
    }

    // The transform puts the bbox centre at the image centre with scale wms_m; GeoTransform
    // receives the negated centre, half height, half width, 0 and the scale.
    double w_2 = wms_width / 2.0;
    double h_2 = wms_height / 2.0;
    double x0 = (wms_xmax+wms_xmin) / 2.0;
    double y0 = (wms_ymax+wms_ymin) / 2.0;
    Image image = createImage(wms_width, wms_height);
    GeoTransform trafo = new GeoTransform(-y0, -x0, h_2, w_2, 0, wms_m);
    Rectangle clip = new Rectangle(0,0, wms_width, wms_height);
    IGraphics  g = new IGraphics( image.getGraphics(), trafo, clip );

    // the layers set the display flags of the view for this map only: the view gets its own back
    Properties view = KafPlotProperties.save(new Properties(), false);
    try {
    // Without a LAYERS value no flag is changed, so the map shows what the on-screen view shows.
    if( layers != null ) {
      StringTokenizer st = new StringTokenizer(layers, ",");
      Hashtable sl = new Hashtable();
      Boolean  trueVal = new Boolean(true);
      String layer = null;
      while( st.hasMoreTokens() ) {
        layer = st.nextToken();
        sl.put(layer, trueVal);
      }
      boolean val = false;
      // Each requested layer switches flags on, many only above a scale threshold in pixels per
      // unit. Example: with Punkte at wms_m 0.8 no points are drawn, at 1.5 they are. Punktnummern
      // forces points on, clears isAllPointsVisible and shows point texts above scale 1.
      val = sl.get("Punkte") != null;
      KafPlotProperties.isPunktVisible = (wms_m > 1.0) ? val : false;
      KafPlotProperties.isAllPointsVisible = true;
      val = sl.get("Punktnummern") != null;
      if(val) KafPlotProperties.isPunktVisible = val;
      if(val) KafPlotProperties.isAllPointsVisible = false;
      KafPlotProperties.isPunktTextVisible = (wms_m > 1.0) ? val : false;

      val = sl.get("Messelemente") != null;
      KafPlotProperties.isAufnahmeVisible  = (wms_m > 0.2) ? val : false;
      KafPlotProperties.isOrthoVisible     = (wms_m > 0.2) ? val : false;
      KafPlotProperties.isTrafoVisible     = (wms_m > 0.2) ? val : false;
      val = sl.get("Messzahlen") != null;
      KafPlotProperties.isMaszeVisible     = (wms_m > 1.0) ? val : false;

      // These area and parcel sub-flags are switched on for every layer list, whatever layers it
      // names; the layer blocks below then set the main flags.
      KafPlotProperties.isFlaecheFillVisible = true;
      KafPlotProperties.isFlaecheVisible = true;

      KafPlotProperties.isFlstVisible      = true;
      KafPlotProperties.isFlstGmkVisible   = true;
      KafPlotProperties.isFlstFlurVisible  = true;
      KafPlotProperties.isFlstVngVisible    = true;
      KafPlotProperties.isFlstFlstVisible  = true;
      KafPlotProperties.isFlstTstVisible  = true;
      KafPlotProperties.isNutzVisible = true;
      KafPlotProperties.isFlstPolyVisible = true;
      KafPlotProperties.isGebPolyVisible = true;
      KafPlotProperties.isTopPolyVisible = true;

      KafPlotProperties.isFlaecheTextVisible = true;
      KafPlotProperties.isAreaBuchVisible = false;  KafPlotProperties.isAreaKooVisible = false;
      KafPlotProperties.isAreaDiffVisible = false;  KafPlotProperties.isAreaPercVisible = false;

      // The colour scheme starts as COLOR_KARTE; Nutzung, Lage and Eigentum each override it when
      // requested, in that fixed order, so with Nutzung and Eigentum both listed the map uses
      // COLOR_GRUNDBUCH whatever their order in the request.
      KafPlotProperties.setColorSwitch(KafPlotProperties.COLOR_KARTE);
      KafPlotProperties.isFlaechePolyVisible = (wms_m > 0.5);
      KafPlotProperties.isFlaechePatternVisible = (wms_m > 2);
      val = sl.get("Flurstuecke") != null;
      // isFlstVisible follows the Flurstuecke layer here, but Nutzung, Lage and Eigentum switch it
      // back on, so those layers turn parcels on even without Flurstuecke.
      KafPlotProperties.isFlstVisible = val;
      if(val) KafPlotProperties.isFlaechePolyVisible = val;
      KafPlotProperties.isFlstTextOldVisible = (wms_m > 2.0) ? val : false;
      KafPlotProperties.isFlstTextNewVisible = (wms_m > 2.0) ? val : false;

      val = sl.get("Gebaeude") != null;
      KafPlotProperties.isGebaeudeVisible = val;
      KafPlotProperties.isGebPolyVisible = (wms_m > 0.5) ? val : false;
      KafPlotProperties.isGebNumberVisible = (wms_m > 4.0) ? val : false;
      KafPlotProperties.isGebNameVisible = (wms_m > 4.0) ? val : false;
      KafPlotProperties.isGebSymVisible = (wms_m > 4.0) ? val : false;
      KafPlotProperties.isGebLfdnrVisible = (wms_m > 8.0) ? val : false;
      KafPlotProperties.isGebGschzVisible = (wms_m > 8.0) ? val : false;

      val = sl.get("Topographie") != null;
      KafPlotProperties.isTopographieVisible = val;
      KafPlotProperties.isTopPolyVisible = (wms_m > 0.5) ? val : false;
      KafPlotProperties.isTopSymVisible = (wms_m > 2.0) ? val : false;
      KafPlotProperties.isTopNameVisible = (wms_m > 2.0) ? val : false;
      KafPlotProperties.isTopTextVisible = (wms_m > 2.0) ? val : false;

      val = sl.get("Nutzung") != null;
      if(val) KafPlotProperties.isFlstVisible = val;
      KafPlotProperties.isNutzVisible = val;
      if(val) KafPlotProperties.setColorSwitch(KafPlotProperties.COLOR_NUTZUNG);
      KafPlotProperties.isNutzSymVisible = (wms_m > 1.0) ? val : false;
      KafPlotProperties.isNutzTextVisible = (wms_m > 2.0) ? val : false;
      KafPlotProperties.isNutzNumberVisible = (wms_m > 4.0) ? val : false;

      val = sl.get("Lage") != null;
      if(val) KafPlotProperties.isFlstVisible = val;
      if(val) KafPlotProperties.setColorSwitch(KafPlotProperties.COLOR_LAGE);
      KafPlotProperties.isLageKeyVisible   = (wms_m > 2.0) ? val : false;
      KafPlotProperties.isLageTextVisible  = (wms_m > 4.0) ? val : false;

      val = sl.get("Eigentum") != null;
      if(val) KafPlotProperties.isFlstVisible = val;
      if(val) KafPlotProperties.setColorSwitch(KafPlotProperties.COLOR_GRUNDBUCH);
      KafPlotProperties.isGbblVisible   = (wms_m > 2.0) ? val : false;
      KafPlotProperties.isEtNameVisible = (wms_m > 4.0) ? val : false;
      KafPlotProperties.isEtAllVisible  = (wms_m > 6.0) ? val : false;

      val = sl.get("Gitter") != null;
      KafPlotProperties.isGitterVisible = val;
      KafPlotProperties.isGitterTextVisible = (wms_m > 0.15) ? val : false;
    }

    // The background is filled through the transformed graphics, then GraphicClip paints the data
    // onto the image's own Graphics at the requested size.
    GraphicClip gc = new GraphicClip( db, g, clip );
    gc.setSize( wms_width, wms_height );
    g.getGraphics().setColor(back);
    g.getGraphics().fillRect(0,0,wms_width,wms_height);
    gc.paint(image.getGraphics());
    } finally {
      // Restores the saved display properties even when drawing throws, so the on-screen view gets
      // its settings back.
      KafPlotProperties.load(view);
    }
    return new Map(image);
  }


  /**
   * Answers a click on a served map: pixel x counts from the bbox's minimum y, pixel y downward
   * from its maximum x. Example: ymin 1,000, xmax 5,000, wms_m 2 and pixel 100, 40 give 1,050 and
   * 4,980. The search radius is 20 pixels in map units, here 10.
   */
  public synchronized FeatureInfo getFeatureInfo (String bbox,
                    String width,
                    String height,
                    String x,
                    String y,
                    String queryLayers,
                    String featuresCount )
      throws Exception {
        sb.messagePerformed( new IMessageEvent(
                this, IMessageEvent.MESSAGE_PERFORMED,
                new StringBuffer()
                    .append("WebMapService Anfrage: ")
                    .append("@GetFeatureInfo ")
                    .append(bbox)
                    .toString()
        ));
      createWmsSys(bbox, width, height);
    double _x = wms_ymin + (new Double(x)).doubleValue() / wms_m;
    double _y = wms_xmax - (new Double(y)).doubleValue() / wms_m;

    int requested = 1;
    if( featuresCount != null ) requested = Integer.parseInt(featuresCount);
    double maxDist = 20.0 / wms_m;

    Enumeration e = null;
    FeatureInfo info = new FeatureInfo();
    // For Punkte or Punktnummern only the nearest point strictly inside the radius is added as
    // GML; with none inside, no point is added.
    if ( queryLayers.indexOf("Punkte") >= 0 ||
         queryLayers.indexOf("Punktnummern") >= 0) {
                      double min = Double.MAX_VALUE, dist = 0;
                      Punkt gp = null;
                      Punkt p = null;
                      e = DataBase.punkte();
                      while( e.hasMoreElements() ) {
                          p = (Punkt)e.nextElement();
                          if( (dist = DPoint.ptDist(p.y, p.x , _x, _y)) < maxDist &&
                               dist < min ) {
                            gp = p;
                            min = dist;
                          }
                      }
                      if( gp != null )
                        info.addNode(gp.toGml());
                    }
    // Every parcel for which isFlurstueck is true and which contains the position is added, so
    // several parcels can come back.
    if ( queryLayers.indexOf("Flurstuecke") >= 0 ) {
        e = DataBase.flurstuecke();
        while( e.hasMoreElements() ) {
            Flurstueck flst = (Flurstueck)e.nextElement();
            if( flst.isFlurstueck() && flst.contains(_x, _y) ) {
              info.addNode(flst.toGml());
            }
        }
    }
    return info;
  }

  /**
   * After the superclass sets its own controls, the three tool toggles mirror the current mouse
   * mode.
   */
  protected void setLayoutOfProperties() {
    super.setLayoutOfProperties();
    if( amountButton   != null ) amountButton.setState(KafPlotProperties.getMouseSwitch()==KafPlotProperties.AMOUNT_COMMAND);
    if( plotclipButton != null ) plotclipButton.setState(KafPlotProperties.getMouseSwitch()==KafPlotProperties.PLOTCLIP_COMMAND);
    if( inputButton    != null ) inputButton.setState(KafPlotProperties.getMouseSwitch()==KafPlotProperties.INPUT_COMMAND);
  }

  /**
   * Loads the property files in the order listed, trying each even when earlier ones fail. Colours
   * are initialised after all files, and only then is the first IOException rethrown, so a caller
   * still gets the values of the files that did load.
   */
  protected void loadProperties() throws IOException {
    String          fileName  = "KafPlot.properties";
    final PropertyLoader loader    = new PropertyLoader();
                    fileName  = "KafPlot.properties";
    IOException   exception = null;

    try {fileName  = "KafPlot.properties";
                    loader.loadProperties(fileName);} catch(IOException e) {
                                                       if(exception == null)
                                                        exception = e;
                                                      }

    try {fileName  = "KafDat.properties";
                    loader.loadProperties(fileName);} catch(IOException e) {
                                                       if(exception == null)
                                                        exception = e;
                                                      }

    try {fileName  = "aemter.properties";
                    loader.loadProperties(fileName);} catch(IOException e) {
                                                       if(exception == null)
                                                        exception = e;
                                                      }


    try {fileName  = "gemarkungen.properties";
                    loader.loadProperties(fileName);} catch(IOException e) {
                                                       if(exception == null)
                                                        exception = e;
                                                      }

    try {fileName  = "strassen.properties";
                    loader.loadProperties(fileName);} catch(IOException e) {
                                                       if(exception == null)
                                                        exception = e;
                                                      }

    try {fileName  = "geograf.properties";
                    loader.loadProperties(fileName);} catch(IOException e) {
                                                       if(exception == null)
                                                        exception = e;
                                                      }

    try {fileName  = "caddy.properties";
                    loader.loadProperties(fileName);} catch(IOException e) {
                                                       if(exception == null)
                                                        exception = e;
                                                      }

    try {fileName  = "vermarkungen.properties";
                    loader.loadProperties(fileName);} catch(IOException e) {
                                                       if(exception == null)
                                                        exception = e;
                                                      }

    try {fileName  = "nutzung.properties";
                    loader.loadProperties(fileName);} catch(IOException e) {
                                                       if(exception == null)
                                                        exception = e;
                                                      }

    try {fileName  = "lagegenauigkeit.properties";
                    loader.loadProperties(fileName);} catch(IOException e) {
                                                       if(exception == null)
                                                        exception = e;
                                                      }

    try {fileName  = "transfer.properties";
                    loader.loadProperties(fileName);} catch(IOException e) {
                                                       if(exception == null)
                                                        exception = e;
                                                      }

    try {fileName  = "trafoparameter.properties";
                    loader.loadProperties(fileName);} catch(IOException e) {
                                                       if(exception == null)
                                                        exception = e;
                                                      }

    try {fileName  = "themes.properties";
                    loader.loadProperties(fileName);} catch(IOException e) {
                                                       if(exception == null)
                                                        exception = e;
                                                      }

    try {fileName  = "display.properties";
                    loader.loadProperties(fileName);} catch(IOException e) {
                                                       if(exception == null)
                                                        exception = e;
                                                      }

    try {fileName  = "kafplot.licence";
                    loader.loadProperties(fileName);} catch(IOException e) {
                                                       if(exception == null)
                                                        exception = e;
                                                      }
    KafPlotProperties.initColors();

    if( exception != null ) throw exception;
  }

  /**
   * The title shows the project name in brackets when one is set.
   */
  protected void setTitle() {
      StringBuffer title = new StringBuffer(KafPlotVersion.getTitle(1));
      if( DataBase.projektFileName != null )
        title.append( new StringBuffer()
                        .append(" [").append(DataBase.projektFileName).append("] ")
                        .toString());
      setTitle(title.toString());
  }

  /**
   * Each theme name from the properties becomes a menu entry; the menu reports its commands to
   * this frame.
   */
  protected void addMainMenu() {
    mainMenu = new KafPlotMainMenu();
    mainMenu.addActionListener(this);

    Enumeration k = KafPlotProperties.getThemesNames();
    while(k.hasMoreElements())
      mainMenu.addTheme((String)k.nextElement());

    setMenuBar(mainMenu);
  }

  /**
   * The symbol bar sends both action and key events to this frame.
   */
  protected Panel createSymbolBar() {
    mainBar = new KafPlotSymbolBar();
    ((KafPlotSymbolBar)mainBar).addActionListener(this);
    ((KafPlotSymbolBar)mainBar).addKeyListener(this);
    return (Panel)mainBar;
  }

  /**
   * Each new button is inserted before the last button of the bar: a bar A, B, Z becomes A, B,
   * input, amount, clip, Z. The pencil button is added only when KafPlotModules.getState(3) is
   * true.
   */
  protected IToolBar createToolBar() {
    IToolBar bar = super.createToolBar();
    if( KafPlotModules.getState(3) )
      bar.add(inputButton = createICheckboxButton(IButton.PENCIL, "Objekte erzeugen", toolGroup), bar.getButtonCount()-1);
    bar.add(amountButton = createICheckboxButton(IButton.AMOUNT, "Menge bilden", toolGroup), bar.getButtonCount()-1);
    bar.add(plotclipButton = createICheckboxButton(IButton.CLIP, "Plotbox erzeugen", toolGroup), bar.getButtonCount()-1);

    return bar;
  }

/** Konstruktor ****************************************************************/

  KafPlot( String[] args ) {
    // After the status bar tooltips and the panel listener are set up, the arguments are handled
    // in order: -debug turns on debug output, -service: starts a service, @ runs a text command,
    // and any other argument is tried as a project and then as an import file. substring(9) drops
    // -service:, so -service:KPS:5000 passes KPS:5000.
    sb.enableToolTips();
    gp.addGraphicListener(this);

    if( args != null && args.length > 0 ) {
      boolean c = false;
      for(int i=0; i < args.length; i++) {
        String str = args[i];
        if( str.startsWith("-") ) {
          if( str.equalsIgnoreCase("-debug") )  KafPlotProperties.debugModus = true;
          else if( str.startsWith("-service:") ) {
            startService(str.substring(9));
          } else
            System.out.println("Unbekannter Parameter: " + str);
        } else
        if( str.startsWith("@") ) {
          c = true;
          // Text commands can leave the work flag set; c makes sure it is cleared and the view
          // rebuilt once after all arguments.
          interpreteCommand(str.substring(1), true);
        } else
        if (openProject(str)) {
          // Projektdatei geladen
        } else {
         File file = new File(str);
         if( file.exists()) {
            // Each plain import argument clears the data first, so of several only the last
            // remains, with no plot box and the file's name as project name.
            db.removeAllElements();
            // Import-Datei lesen
              GeoFileReader reader = new GeoFileReader( this, "Importieren", db, file);
              reader.read();
            DataBase.update(file);
            DataBase.PLOTBOX = null;
            gp.setView(db);
            sb.setText();
            DataBase.projektFileName = parseProjektName(file.getName());
            DataBase.source = file.getAbsolutePath();
            importFile    = str;
        } else
            (new ErrorDialog(this, new IFileInputException("Datei "+ file.getName() +" nicht gefunden"))).setVisible(true);

        // The licence limit is checked after every project or import argument, including ones
        // whose file was not found.
        checkLizenz();
      }
    }
    if( c ) {
      DataBase.setWork(false);
      gp.setView(db);
      sb.setText();
    }
      // Title and properties follow the loaded data only when arguments were given; the menu state
      // below is set in every case.
      setTitle();
      KafPlotProperties.init(db);
   }
   setCommandInput();

  }
}
