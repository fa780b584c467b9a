/*
 * Shows a progress dialog while a geodetic exchange file is read on a background thread that the
 * constructor starts at once. run asks GeoFile for the file type and picks a matching reader,
 * handing it the progress bar and those of the constructor's lists or tables that its type uses.
 * The reader gets the dialog's exception list before read is called. Any exception is shown in an
 * ErrorDialog, and the dialog ends after a finished or failed read alike.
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
import de.nordania.kafplot.io.LqpReader;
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
import de.nordania.kafplot.io.ZenoTxtReader;

import java.io.File;
import java.util.Vector;

/**
 * Dialog um vorhandene Datei einlesen zu können.
 * 
 */

public class GeoFileImporter extends IProgressDialog implements Runnable {
  
  protected Vector P, M, B;
  protected TrafoSystemTable T;
  protected DataContainerTable FLST, GEB, TOP;
  protected File inFile;
  
  /**
   * Background thread that runs this object's run method; it is created and started only in the
   * constructor.
   */
  private Thread reader;

// Konstruktoren ==============================================================

  public GeoFileImporter(IFrame parent, String title,
    Vector P, Vector M, Vector B, TrafoSystemTable T, DataContainerTable FLST, 
    DataContainerTable GEB, DataContainerTable TOP, File inFile) {
      
    // With a file the title gets its name in brackets, for example title "Import" and file a.txt
    // give "Import [a.txt]"; with a null file only a single space is appended.
    super(parent, title + (inFile != null ? " [" + inFile.getName() + "]" : " "));
    this.P = P;  
    this.M = M;  
    this.B = B; 
    this.T = T; 
    this.FLST = FLST; 
    this.GEB = GEB;
    this.TOP = TOP;
    this.inFile = inFile;
    
    // The thread starts before the constructor returns, so every field used by run must already be
    // assigned above this line.
    reader = new Thread(this);
    reader.start();
  }
  
// Methoden ===================================================================
  
  /**
   * Liest den Inhalt der Exchange-Datei ein.
   */
  public void run() {
  
    try {
      GeoFile geoFile = new GeoFile(inFile);  
      IFileReader iFileReader = null;
         
      // A type with no case here leaves iFileReader null, so nothing is read and the dialog simply
      // ends.
      switch(geoFile.getFileTyp()) {
      
        case GeoFile.KOO_LT3 :
          iFileReader = new Lt3Reader(inFile,P,progressBar);
	  break;
        case GeoFile.KOO_SOFT :
          iFileReader = new K_SoftReader(inFile,P,progressBar);
	  break;
        case GeoFile.KOO_GG :
          iFileReader = new GeografPunktReader(inFile,P,progressBar);
	  break;
        case GeoFile.KOO_GSB :
          iFileReader = new GsbReader(inFile,P,progressBar);
	  break;
        case GeoFile.KOO_EDBS :
          iFileReader = new EdbsReader(inFile,P,progressBar);
	  break;    
	case GeoFile.KOO_DBK :
          iFileReader = new DbkReader(inFile,P,progressBar);
	  break;
        case GeoFile.KOO_TTP :
          iFileReader = new TtpReader(inFile,P,progressBar);
	  break;
        case GeoFile.KOO_PDB :
          iFileReader = new PdbReader(inFile,P,progressBar);
	  break;
        case GeoFile.KOO_PDK :
          iFileReader = new PdkReader(inFile,P,progressBar);
	  break;
        case GeoFile.KOO_IDB :
          iFileReader = new IdbReader(inFile,P,progressBar);
	  break;
        case GeoFile.KOO_AGA :
          iFileReader = new AgaKooReader(inFile,P,progressBar);
	  break;
        case GeoFile.KOO_CSV :
          iFileReader = new CsvReader(inFile,P,progressBar);
	  break;
        case GeoFile.KOO_KIV :
          iFileReader = new KivReader(inFile,P,progressBar);
	  break;
        case GeoFile.KOO_CDY :
          iFileReader = new CaddyKooReader(inFile,P,progressBar);
	  break;
        case GeoFile.KOO_ZENO :
          iFileReader = new ZenoTxtReader(inFile,P,progressBar);
	  break;    
        
        // From here on the readers receive M in place of P.
        case GeoFile.POL_SOFT :
          iFileReader = new P_SoftReader(inFile,M,progressBar);
	  break;	    
        case GeoFile.POL_MES :
          iFileReader = new MesReader(inFile,M,progressBar);
	  break;
        case GeoFile.POL_AGA :
          iFileReader = new AgaReader(inFile,M,progressBar);
	  break;
        case GeoFile.POL_SOK :
          iFileReader = new SokReader(inFile,M,progressBar);
	  break;
        case GeoFile.POL_SDR :
          iFileReader = new SdrReader(inFile,M,progressBar);
	  break;
        case GeoFile.POL_SDRX :
          iFileReader = new SdrXXReader(inFile,M,progressBar);
	  break;
        case GeoFile.POL_REC :
          iFileReader = new RecReader(inFile,M,progressBar);
	  break;
        case GeoFile.POL_NIK :
          iFileReader = new NikonReader(inFile,M,progressBar);
	  break;
        case GeoFile.POL_STM :
          iFileReader = new StmReader(inFile,M,progressBar);
	  break;
        case GeoFile.POL_CDY :
          iFileReader = new CaddyPolarReader(inFile,M,progressBar);
	  break;
        case GeoFile.POL_GRE :
          iFileReader = new LeicaPolarReader(inFile,M,progressBar);
	  break;
        case GeoFile.POL_GSI :
          iFileReader = new GsiPolarReader(inFile,M,progressBar);
	  break;
        case GeoFile.POL_ITR :
	iFileReader = new ItrPolarReader(inFile,M,progressBar);
	break;
            
        case GeoFile.GPS_BSL :
          iFileReader = new BslReader(inFile,M,progressBar);
	  break;
        case GeoFile.GPS_BSP :
          iFileReader = new BspReader(inFile,M,progressBar);
	  break;	
        case GeoFile.GPS_LQP :
          // Only this reader receives both P and M.
          iFileReader = new LqpReader(inFile,P,M,progressBar);
	  break;			
            
        case GeoFile.DAT_OUT :
          // This type alone fills the tables as well as P, B and T.
          iFileReader = new GeografOutReader(inFile,P,B,T,FLST,GEB,TOP,progressBar);
	  break;
        case GeoFile.KAF_LTA :
          iFileReader = new LtaReader(inFile,P,progressBar);
	  break;    
      }
      
      if (iFileReader != null) {
        // The exception list is set before read so the reader already holds it during reading.
        iFileReader.setExceptionList(exceptions);  
        iFileReader.read();
      }
      
    } catch (Exception e) {
      // Any failure lands here and is reported, including one while GeoFile detects the type or a
      // reader is constructed.
      new ErrorDialog(parent,e).setVisible(true);
    }
    // Reached after success and after a reported error alike, so the dialog is always closed.
    endDialog();
  }
  
  protected void setInFile(File file) {
    inFile = file;
    // Unlike the constructor, this has no null check on the file, and it uses the inherited title
    // field as the base text.
    setTitle(title + " [" + inFile.getName() + "]");
  }
  
 /**
  * Führt die Standard-Aktion aus
  */
  protected void doStandardAction() {
    // Runs the whole import again on the calling thread, apart from the thread started in the
    // constructor.
    run();
  }
  
 /**
  * Führt die Abbruch-Aktion aus
  */
  protected void doAbortAction() {
    // Only ends the dialog; the reader thread is not touched here.
    endDialog();
  }

}
