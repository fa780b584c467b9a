/*
 * Chooses a format-specific reader from the type code that GeoFile reports for the input file,
 * then runs it on a background thread that the constructor starts while the progress dialog is
 * shown. Point readers write into P and measurement readers into M; one type code also receives B
 * and the four tables. Each reader therefore fills the caller's own containers in place. Reader
 * problems go to the dialog's exception list, any other exception opens an ErrorDialog, and the
 * dialog is ended once run finishes, whether normally or through a caught exception.
 */
package de.nordania.kafplot;

import de.nordania.awt.ErrorDialog;
import de.nordania.awt.IFrame;
import de.nordania.awt.IProgressDialog;
import de.nordania.io.GeoFile;
import de.nordania.kafplot.io.AgaKooReader;
import de.nordania.kafplot.io.AgaReader;
import de.nordania.kafplot.io.BslReader;
import de.nordania.kafplot.io.BspReader;
import de.nordania.kafplot.io.CaddyKooReader;
import de.nordania.kafplot.io.CaddyPolarReader;
import de.nordania.kafplot.io.CsvReader;
import de.nordania.kafplot.io.DbkReader;
import de.nordania.kafplot.io.EdbsReader;
import de.nordania.kafplot.io.GeografOutReader;
import de.nordania.kafplot.io.GeografPunktReader;
import de.nordania.kafplot.io.GsbReader;
import de.nordania.kafplot.io.GsiPolarReader;
import de.nordania.kafplot.io.IFileReader;
import de.nordania.kafplot.io.IdbReader;
import de.nordania.kafplot.io.ItrPolarReader;
import de.nordania.kafplot.io.K_SoftReader;
import de.nordania.kafplot.io.KivReader;
import de.nordania.kafplot.io.LeicaPolarReader;
import de.nordania.kafplot.io.Lt3Reader;
import de.nordania.kafplot.io.LtaReader;
import de.nordania.kafplot.io.MesReader;
import de.nordania.kafplot.io.NikonReader;
import de.nordania.kafplot.io.P_SoftReader;
import de.nordania.kafplot.io.PdbReader;
import de.nordania.kafplot.io.PdkReader;
import de.nordania.kafplot.io.RecReader;
import de.nordania.kafplot.io.SdrReader;
import de.nordania.kafplot.io.SdrXXReader;
import de.nordania.kafplot.io.SokReader;
import de.nordania.kafplot.io.StmReader;
import de.nordania.kafplot.io.TtpReader;

import java.io.File;
import java.util.Vector;

  /**
   * Importiert ein Geofile.
   *
   * @see GeoFile
   */
public class GeoFileImporter extends IProgressDialog implements Runnable
{
  /**
   * The constructor stores the caller's vectors by reference, so readers add to the caller's data
   * rather than to a copy.
   */
  protected Vector P;
  protected Vector M;
  protected Vector B;

  /**
   * The transformation systems and the three tables are used only for type code 503, where they go
   * to GeografOutReader.
   */
  protected TrafoSystemTable T;
  protected DataContainerTable FLST;
  protected DataContainerTable GEB;
  protected DataContainerTable TOP;

  protected File inFile;

  /**
   * The thread is created and started in the constructor, so run executes at the same time as the
   * dialog.
   */
  private Thread thread;

  public void run()
  {
    IFileReader reader = null;

    try
    {
      // GeoFile inspects the file to derive its type code; an exception here skips reading and
      // lands in the ErrorDialog.
      GeoFile geoFile = new GeoFile( inFile );

      // A code with no case leaves reader null, so nothing is read and the dialog simply ends.
      switch( geoFile.getFileTyp() )
      {
        case 123:
          reader = new GsbReader( inFile, P, progressBar );
          break;
        case 130:
          reader = new IdbReader( inFile, P, progressBar );
          break;
        case 127:
          reader = new TtpReader( inFile, P, progressBar );
          break;
        case 133:
          reader = new KivReader( inFile, P, progressBar );
          break;
        case 132:
          reader = new CsvReader( inFile, P, progressBar );
          break;
        case 125:
          reader = new DbkReader( inFile, P, progressBar );
          break;
        case 124:
          reader = new EdbsReader( inFile, P, progressBar );
          break;
        case 128:
          reader = new PdbReader( inFile, P, progressBar );
          break;
        case 129:
          reader = new PdkReader( inFile, P, progressBar );
          break;
        case 122:
          reader = new GeografPunktReader( inFile, P, progressBar );
          break;
        case 503:
          // This is the only case that passes conditions, transformation systems and the three
          // tables in addition to points.
          reader = new GeografOutReader( inFile, P, B,
                                         T, FLST, GEB, TOP, progressBar );
          break;
        case 121:
          reader = new K_SoftReader( inFile, P, progressBar );
          break;
        case 103:
          reader = new Lt3Reader( inFile, P, progressBar );
          break;
        case 201:
          // Readers built with M write into the measurements vector instead of the points vector.
          reader = new P_SoftReader( inFile, M, progressBar );
          break;
        case 609:
          reader = new LtaReader( inFile, P, progressBar );
          break;
        case 202:
          reader = new MesReader( inFile, M, progressBar );
          break;
        case 203:
          reader = new AgaReader( inFile, M, progressBar );
          break;
        case 204:
          reader = new SokReader( inFile, M, progressBar );
          break;
        case 205:
          reader = new SdrReader( inFile, M, progressBar );
          break;
        case 206:
          reader = new SdrXXReader( inFile, M, progressBar );
          break;
        case 207:
          reader = new RecReader( inFile, M, progressBar );
          break;
        case 208:
          reader = new NikonReader( inFile, M, progressBar );
          break;
        case 209:
          reader = new StmReader( inFile, M, progressBar );
          break;
        case 401:
          reader = new BslReader( inFile, M, progressBar );
          break;
        case 411:
          reader = new BspReader( inFile, M, progressBar );
          break;
        case 210:
          reader = new CaddyPolarReader( inFile, M, progressBar );
          break;
        case 211:
          reader = new LeicaPolarReader( inFile, M, progressBar );
          break;
        case 212:
          reader = new GsiPolarReader( inFile, M, progressBar );
          break;
        case 213:
          reader = new ItrPolarReader( inFile, M, progressBar );
          break;
        case 131:
          reader = new AgaKooReader( inFile, P, progressBar );
          break;
        case 134:
          reader = new CaddyKooReader( inFile, P, progressBar );
          break;
      }

      if( reader != null )
      {
        // The list is set before read so that the reader reports into this dialog's exception
        // list.
        reader.setExceptionList( exceptions );
        reader.read();
      }
    }
    catch( Exception e )
    {
      // Exceptions from GeoFile, from building the reader and from reading all end here, with the
      // parent frame owning the error dialog.
      new ErrorDialog( parent, e ).setVisible( true );
    }

    // Reached after a successful read, after an unknown type code, and after a caught exception.
    endDialog();
  }

  protected void setInFile( File f )
  {
    inFile = f;
    // The file name is appended in brackets to title; for example, title "Import" with a.dat gives
    // "Import [a.dat]". f must not be null, because getName is called on it.
    setTitle( title + " [" + inFile.getName() + "]" );
  }

  protected void doStandardAction()
  {
    // Runs the import again, synchronously on the calling thread, in addition to the run already
    // started by the constructor.
    run();
  }

  protected void doAbortAction()
  {
    // Only closes the dialog; the reading thread is not stopped here.
    endDialog();
  }

  public GeoFileImporter( IFrame parent, String title,
                          Vector points, Vector measurements, Vector conditions,
                          TrafoSystemTable trafoSystems,
                          DataContainerTable FLST,
                          DataContainerTable GEB,
                          DataContainerTable TOP,
                          File f )
  {
    // A null file gives the title followed by a single space instead of a bracketed name.
    super( parent, title + ((f!=null) ? " [" + f.getName() + "]" : " ") );

    this.P = points;
    this.M = measurements;
    this.B = conditions;

    this.T = trafoSystems;
    this.FLST = FLST;
    this.GEB = GEB;
    this.TOP = TOP;

    this.inFile = f;

    // The thread starts last, after every field is assigned, so run sees the containers and the
    // file.
    thread = new Thread( this );
    thread.start();
  }
}
