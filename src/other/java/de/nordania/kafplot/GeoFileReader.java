/*
 * Loads one geo file into a DataBase. The File constructor gets the type code from GeoFile and
 * asks the static getReader factory for a matching IFileReader. If GeoFile cannot classify the
 * file, it falls back to FreeFormatReader, and outside auto mode it shows an import options
 * dialog. read starts a background thread and shows the dialog. run then executes the reader, sets
 * the database area, and uses MessungParser to parse or link the loaded data according to the type
 * code. The fields reader and fileTyp carry the constructor's choice into run, so construction
 * must be complete before read is called.
 */
package de.nordania.kafplot;

import de.nordania.awt.ErrorDialog;
import de.nordania.awt.IException;
import de.nordania.awt.IFrame;
import de.nordania.awt.IProgressDialog;
import de.nordania.io.GeoFile;
import de.nordania.kafplot.io.AgaKooReader;
import de.nordania.kafplot.io.AlbPrintReader;
import de.nordania.kafplot.io.AlbReader;
import de.nordania.kafplot.io.AlkReader;
import de.nordania.kafplot.io.CaddyKooReader;
import de.nordania.kafplot.io.CsvErrorReader;
import de.nordania.kafplot.io.CsvReader;
import de.nordania.kafplot.io.Da040Reader;
import de.nordania.kafplot.io.DatReader;
import de.nordania.kafplot.io.DbkReader;
import de.nordania.kafplot.io.EdbsReader;
import de.nordania.kafplot.io.ErrorReader;
import de.nordania.kafplot.io.FreeFormatReader;
import de.nordania.kafplot.io.GeografOutReader;
import de.nordania.kafplot.io.GeografPunktReader;
import de.nordania.kafplot.io.GpsKooReader;
import de.nordania.kafplot.io.GsbReader;
import de.nordania.kafplot.io.GsiKooReader;
import de.nordania.kafplot.io.IFileReader;
import de.nordania.kafplot.io.IdbReader;
import de.nordania.kafplot.io.K_SoftReader;
import de.nordania.kafplot.io.KivReader;
import de.nordania.kafplot.io.KpvReader;
import de.nordania.kafplot.io.KpzReader;
import de.nordania.kafplot.io.Lt3Reader;
import de.nordania.kafplot.io.Lt6Reader;
import de.nordania.kafplot.io.Lt7Reader;
import de.nordania.kafplot.io.LtaReader;
import de.nordania.kafplot.io.MessungParser;
import de.nordania.kafplot.io.PdbReader;
import de.nordania.kafplot.io.PdkReader;
import de.nordania.kafplot.io.RidReader;
import de.nordania.kafplot.io.SystraKooReader;
import de.nordania.kafplot.io.SystraOutReader;
import de.nordania.kafplot.io.SystraReader;
import de.nordania.kafplot.io.TflReader;
import de.nordania.kafplot.io.TtpReader;
import de.nordania.kafplot.io.UmnumReader;
import de.nordania.kafplot.io.WldgeReader;

import java.io.File;
import java.net.URL;

  /**
   * Liest ein Geofile.
   *
   * @see GeoFile
   */
public class GeoFileReader extends IProgressDialog implements Runnable
{
  /**
   * Readers built with db, and the parser, fill this database; the other readers write into static
   * containers of DataBase.
   */
  protected DataBase db;
  protected File inFile;
  /**
   * Set only by the URL constructor; run never reads it.
   */
  protected URL url;
  private Thread thread;
  private GeoFile geoFile;

  /**
   * Stays -999 when no type was detected, becomes -1 for the free-format fallback, and otherwise
   * holds GeoFile's code.
   */
  int fileTyp = -999;

  /**
   * Chosen in the File constructor; null when getReader has no match or a signing check fails.
   */
  IFileReader reader = null;

  public void read()
  {
    // The thread is started before setVisible so that reading runs while the dialog is shown.
    thread = new Thread( this );
    thread.start();

    setVisible( true );
  }

  public void run()
  {
    try
    {
      // ###############
      //  Datei lesen
      // ###############

      if( reader != null )
      {
        reader.setExceptionList( exceptions );
        reader.read();
      }
      else
      {
        // A null reader ends here, for example with the URL constructor, which never sets reader,
        // or when the File constructor found no matching reader.
        throw new IException(
          "Kein Reader für Dateityp '" + GeoFile.getFileTypString( fileTyp ) +
          "' vorhanden" );
      }

      // #################
      //  Gebiet bestimmen
      // #################

      db.setArea();
      // The progress bar is reset before the parser reuses the same progressBar.
      setProgress( 0 );

      // ###################
      //  geparste Dateien
      // ###################

      MessungParser parser = new MessungParser( db, progressBar );
      parser.setExceptionList( exceptions );

      // Types 501 and 593 are fully parsed. Types 551 and 552 only have lines parsed. Every other
      // type, 553 included, has measurements and conditions resolved and then geometry
      // initialised, in that order.
      if( (fileTyp != 501) &&
          (fileTyp != 593) )
      {
        if( (fileTyp == 551) ||
            (fileTyp == 552) )
        {
          parser.parseLinien();
        }
        else
        {
          parser.referMessungen();
          parser.referBedingungen();
          parser.initGeom();
        }
      }
      else
      {
        parser.parse();
      }

      // If the reader left a final message, it is added as an exception entry after parsing
      // instead of aborting the run.
      if( reader.getFinalMessage() != null )
      {
        addException( new Exception( reader.getFinalMessage() ) );
      }
    }
    catch( Exception e )
    {
      // In auto mode the error goes only to standard output and no dialog appears.
      if( isAutoMode() )
      {
        System.out.println( e.getMessage() );
      }
      else
      {
        new ErrorDialog( parent, e ).setVisible( true );
      }
    }

    endDialog();
  }

  /**
   * Standard-Aktion.
   */
  protected void doStandardAction()
  {
    // Starts a fresh thread and shows the dialog, unlike run, which would read on the caller's
    // thread.
    read();
  }

  /**
   * Abbruch-Aktion.
   */
  protected void doAbortAction()
  {
    endDialog();
  }

  /**
   * Maps a type code to a new reader, or to null for unlisted codes. Several codes yield a reader
   * only when KafPlotVersion.isSigned returns true for the named class. Point readers receive
   * DataBase.P, and the others receive the given db or other DataBase containers. For example, 586
   * gives an Lt6Reader fed with both DataBase.ERR and DataBase.P.
   */
  protected static IFileReader getReader( File file, int typ, DataBase db )
    throws Exception
  {
    IFileReader reader = null;

    switch( typ )
    {
      // ###########
      //  Punktdaten
      // ###########

      case -1:
        // -1 is the code the constructor assigns to the free-format fallback.
        reader = new FreeFormatReader( file, DataBase.P );
        break;
      case 122:
        reader = new GeografPunktReader( file, DataBase.P );
        break;
      case 503:
        reader = new GeografOutReader
          ( file, DataBase.P, DataBase.BH, DataBase.T,
            DataBase.FLST, DataBase.GEB, DataBase.TOP );
        break;
      case 121:
        reader = new K_SoftReader( file, DataBase.P );
        break;
      case 123:
        reader = new GsbReader( file, DataBase.P );
        break;
      case 211:
        reader = new GsiKooReader( file, DataBase.P );
        break;
      case 130:
        reader = new IdbReader( file, DataBase.P );
        break;
      case 127:
        reader = new TtpReader( file, DataBase.P );
        break;
      case 138:
        reader = new GpsKooReader( file, DataBase.P );
        break;
      case 103:
        reader = new Lt3Reader( file, DataBase.P );
        break;
      case 586:
        reader = new Lt6Reader( file, DataBase.ERR, DataBase.P );
        break;
      case 107:
        reader = new Lt7Reader( file, DataBase.P );
        break;
      case 125:
        reader = new DbkReader( file, DataBase.P );
        break;
      case 124:
        reader = new EdbsReader( file, DataBase.P );
        break;
      case 128:
        reader = new PdbReader( file, DataBase.P );
        break;
      case 129:
        reader = new PdkReader( file, DataBase.P );
        break;
      case 131:
        reader = new AgaKooReader( file, DataBase.P );
        break;
      case 134:
        reader = new CaddyKooReader( file, DataBase.P );
        break;
      case 609:
        reader = new LtaReader( file, DataBase.P );
        break;
      case 133:
        reader = new KivReader( file, DataBase.P );
        break;
      case 132:
        reader = new CsvReader( file, DataBase.P );
        break;
      case 137:
        reader = new SystraKooReader( file, DataBase.P );
        break;

      case 511:
        // Codes 511 and 512 build the same reader behind the same signing check.
        if( KafPlotVersion.isSigned( "SytraReader.class" ) )
        {
          reader = new SystraReader( file, db );
        }
        break;
      case 512:
        if( KafPlotVersion.isSigned( "SytraReader.class" ) )
        {
          reader = new SystraReader( file, db );
        }
        break;
      case 593:
        reader = new SystraOutReader( file, db );
        break;
      case 505:
        reader = new Da040Reader( file, db );
        break;
      case 501:
        reader = new DatReader( file, db );
        break;

      // ##########
      //  Bilddaten
      // ##########

      case 592:
        // Both image types depend on the same signing check; if it fails, the method returns null.
        if( KafPlotVersion.isSigned( "GeoImage.class" ) )
        {
          reader = new TflReader( file, db );
        }
        break;
      case 591:
        if( KafPlotVersion.isSigned( "GeoImage.class" ) )
        {
          reader = new RidReader( file, db );
        }
        break;

      case 551:
        if( KafPlotVersion.isSigned( "WldgeReader.class" ) )
        {
          reader = new WldgeReader( file, DataBase.ALB, DataBase.FLST, DataBase.BUCH );
        }
        break;

      // ############
      //  Fehlerdaten
      // ############

      case 560:
        reader = new CsvErrorReader( file, DataBase.ERR );
        break;
      case 604:
        reader = new ErrorReader( file, DataBase.ERR );
        break;

      case 540:
        if( KafPlotVersion.isSigned( "AlkReader.class" ) )
        {
          reader = new AlkReader( file, db );
        }
        break;
      case 520:
        reader = new UmnumReader( file, DataBase.P );
        break;

      case 552:
        if( KafPlotVersion.isSigned( "WldgeReader.class" ) )
        {
          reader = new AlbReader( file, DataBase.ALB, DataBase.FLST, DataBase.BUCH );
        }
        break;
      case 553:
        if( KafPlotVersion.isSigned( "WldgeReader.class" ) )
        {
          reader = new AlbPrintReader( file, DataBase.ALB, DataBase.FLST, DataBase.BUCH );
        }
        break;

      // #######
      //  Misc
      // #######

      case 601:
        reader = new KpvReader( file, db );
        break;
      case 602:
        reader = new KpzReader( file, db );
        break;
    }

    return reader;
  }

  public GeoFileReader( IFrame parent, String title, DataBase db, URL url )
  {
    // This constructor leaves reader and fileTyp unset and starts the thread immediately.
    super( parent, title + ((url!=null) ? " [" + url.getFile() + "]" : " ") );

    this.db = db;
    this.url = url;

    thread = new Thread( this );
    thread.start();
  }

  public GeoFileReader( IFrame parent, String title, DataBase db, File file )
  {
    // Delegates with automode false, so the options dialogs are shown.
    this( parent, title, db, file, false );
  }

  /**
   * Instanziiert den Reader für das Geofile.
   * @param parent das Parent-Fenster.
   * @param title der Dialogtitel.
   * @param db die GeoDatabase.
   * @param file die zu lesende Datei.
   * @param automode automatisches Lesen ohne grafische Einstellung, direkt 'los'legen.
   */
  public GeoFileReader( IFrame parent, String title, DataBase db, File file,
                        boolean automode )
  {
    super( parent, title + ((file!=null) ? " [" + file.getName() + "]" : " "),
           automode );

    this.db = db;
    this.inFile = file;

    // Exceptions in this block, including the two thrown below, are caught at its end and not
    // propagated; construction then completes with reader still null.
    try
    {
      try
      {
        // Throws when GeoFile cannot classify the file, and control passes to the fallback below.
        geoFile = new GeoFile( file );
        fileTyp = geoFile.getFileTyp();
        reader = getReader( inFile, fileTyp, db );
      }
      catch( Exception e )
      {
        // GeoFile kann keine Angaben über die Datei machen
        reader = new FreeFormatReader( file, DataBase.P );
        // The fallback reader is kept even when the file is not readable; only a readable file
        // sets fileTyp to -1 and records the detection exception.
        if( ((FreeFormatReader)reader).isReadable() )
        {
          fileTyp = -1;
          addException( e );
        }
      }

      if( reader != null )
      {
        // Readers from getReader are built without a progress viewer, so it is attached here.
        reader.setProgressViewer( progressBar );

        // The options dialog is skipped in auto mode and whenever detection failed, because
        // geoFile is then null.
        if( !isAutoMode() && (geoFile != null) )
        {
          // Types 551, 552 and 553 use WldgeImportOptionDialog, which does not receive the reader.
          if( (geoFile.getFileTyp() != 551) &&
              (geoFile.getFileTyp() != 552) &&
              (geoFile.getFileTyp() != 553) )
          {
            new ImportOptionDialog( parent, "Importoptionen", geoFile, reader ).setVisible( true );
          }
          else
          {
            new WldgeImportOptionDialog( parent, "Importoptionen" ).setVisible( true );
          }
        }
      }
      else
      {
        // Outside auto mode, the two messages distinguish an unclassified file from a detected
        // type that has no reader.
        if( !isAutoMode() )
        {
          if( geoFile == null )
          {
            throw new Exception( "Unbekanntes Dateiformat" );
          }
          else
          {
            throw new Exception( "Kein Reader für das Dateiformat " +
                                 geoFile.getFileTypString() + " vorhanden" );
          }
        }
        else
        {
          // In auto mode, a missing reader is reported only on standard output.
          System.out.println( "Unbekanntes Format" );
        }
      }
    }
    catch( Exception e )
    {
    }
  }
}
