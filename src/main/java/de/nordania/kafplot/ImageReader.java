/*
 * Loads raster images from files or from one URL on a background run and adds each as a GeoImage
 * to the database, reporting loader progress to the dialog. For files, it then looks for placement
 * data in a .properties file beside the image, then a world file, then the default world file, and
 * loads the first one found. Errors are shown per image without stopping the rest. The dialog is
 * ended after the last image.
 */
package de.nordania.kafplot;

import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiReader;
import com.sun.jimi.core.raster.JimiRasterImage;
import com.sun.jimi.core.util.GraphicsUtils;
import com.sun.jimi.core.util.ProgressListener;

import de.nordania.awt.ErrorDialog;
import de.nordania.awt.IFrame;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;

/**
 * Liest Bilddateien ein und fügt sie der Datenbank hinzu.
 */
public class ImageReader extends FileReaderDialog  
  implements Runnable, ProgressListener {

  protected int loadingFlags = 9;

  /** Zu ladene Bilder. */ 
  File[] inFiles = new File[1];

  /** Per URL zu ladendes Bild. */
  URL inUrl;

  /******************************/
  /* Konstruktor	    	*/
  /******************************/
  
      public ImageReader( IFrame parent, String title, DataBase db, File[] fn ) {
          // fn must have at least one element, since fn[0] is read for the superclass.
          super( parent, title, db, fn[0] );
          this.inFiles = fn;
      }

      public ImageReader( IFrame parent, String title, DataBase db, File fn ) {
          super( parent, title, db, fn );
          inFiles[0] = fn;
      }

      public ImageReader( IFrame parent, String title, DataBase db, URL fn ) {
          // inFiles keeps its single null entry here, so run takes one pass through the URL
          // branch.
          super( parent, title, db, fn );
          inUrl = fn;
      }

  /*******************************/
  /* Set- und Go-Methoden	       */
  /*******************************/
  
  
  /**
   * Nicht relevant
   */
  public int getKooSystem() { return -1; }

  /**
   * Haupt -Lademethode
   */
  public void run() {
      
	  // Each failing image is reported on its own and the loop moves on to the next file.
	  for( int i=0; i < inFiles.length; i++ ) {
	  	try {
            // The URL branch is taken only when the slot has no file; the URL image is added
            // without looking for placement files.
            if ( inFiles[i] == null && inUrl != null ) {
              // Ein Bild per URL wird ohne World-File geladen.
              JimiRasterImage jri = loadRasterImage( inUrl );
              GraphicsUtils.waitForImage(Toolkit.getDefaultToolkit().createImage(jri.getCroppedImageProducer(0, 0, 1, 1)));
              DataBase.addImage( new GeoImage( jri, inUrl.toString() ) );
              continue;
            }
            String pw = inFiles[i].getAbsolutePath();

            JimiRasterImage jri = loadRasterImage( pw );

		    // Auf das Laden des Bildes warten
			Image dest = Toolkit.getDefaultToolkit().createImage(jri.getCroppedImageProducer(0, 0, 1, 1));
			// Builds a one-pixel crop and waits for it before the GeoImage is created from the
			// raster.
			GraphicsUtils.waitForImage(dest);
			
			GeoImage geoImage = new GeoImage( jri, pw );
			
			// Position und Winkel ermitteln ...
			File pf = new File( pw + ".properties");
			// Placement sources are tried in a fixed order and only the first existing file is
			// loaded. If none exists the GeoImage keeps the placement its constructor gave it.
			if( pf.exists() ){
			  geoImage.loadProperties( pf.getAbsolutePath() );
			} else {
				// World-File:
			    pf = new File( GeoImage.createWorldFileName( pw ));
			    if( pf.exists() ){
				  geoImage.loadProperties( pf.getAbsolutePath() );
			    } else {
				  // Standard-World-File:
				  pf = new File( GeoImage.createDefaultWorldFileName( pw ));
				  if( pf.exists() ){
					geoImage.loadProperties( pf.getAbsolutePath() );
				  }
			    }	
			} 			
			
			DataBase.addImage( geoImage );            
	  	} catch( Exception e ) { showError( e ); }
	  }
	  endDialog();
  }

  /**
   * Lädt ein Rasterbild aus einer Datei.
   * @return das geladene Rasterbild
   * @throws Exception
   */
  protected JimiRasterImage loadRasterImage( String pw ) throws Exception {
      	// File loading passes loadingFlags, while the URL loader passes 1.
      	JimiReader jimiReader	= Jimi.createJimiReader( pw, loadingFlags );

      	jimiReader.setProgressListener( this );

	    return jimiReader.getRasterImage();
  }

  /**
   * Lädt ein Rasterbild von einer URL.
   * @return das geladene Rasterbild
   * @throws Exception
   */
  protected JimiRasterImage loadRasterImage( URL u ) throws Exception {
      	JimiReader jimiReader	= Jimi.createJimiReader( u, 1 );

      	jimiReader.setProgressListener( this );

	    return jimiReader.getRasterImage();
  }
  
  protected void showError( Exception e ) {
      ErrorDialog ed = new ErrorDialog( parent, e );
      ed.setVisible( true );
  }

  // ProgressListener
  
  public void setFinished() { setProgress( 100 );}

  /**
   * Loader progress maps to the dialog bar: start to 0, levels passed through, finish to 100.
   */
  public void setStarted() { setProgress( 0 );}

  public void setProgressLevel( int level ) { setProgress( level ); }

  public void setAbort() {}

  public void setAbort(String msg) {}
}
