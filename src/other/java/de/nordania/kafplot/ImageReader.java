package de.nordania.kafplot;

import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiReader;
import com.sun.jimi.core.raster.JimiRasterImage;
import com.sun.jimi.core.util.GraphicsUtils;
import com.sun.jimi.core.util.ProgressListener;

import de.nordania.awt.ErrorDialog;
import de.nordania.awt.IFrame;

import java.awt.Toolkit;
import java.io.File;
import java.net.URL;

public class ImageReader
  extends FileReaderDialog
  implements Runnable, ProgressListener {


  protected int loadingFlags = 9;

  File[] inFiles = new File[1];

  URL inUrl;

  public ImageReader(IFrame parent, String title, DataBase db, File[] inFiles) {
    super(parent, title, db, inFiles[0]);
    this.inFiles = inFiles;
  }


  public ImageReader(IFrame parent, String title, DataBase db, File inFile) {
    super(parent, title, db, inFile);
    // The single-file constructor fills the one-slot array so that run handles it like the
    // multi-file case.
    inFiles[0] = inFile;
  }


  public ImageReader(IFrame parent, String title, DataBase db, URL url) {
    super(parent, title, db, url);
    inUrl = url;
  }


  public int getKooSystem() {
    return -1;
  }


  public void run() {

    // Each file is handled on its own: a failure is shown and the loop goes on. endDialog runs
    // after the last file.
    for (int i = 0; i < inFiles.length; i++) {
      try {
        if (inFiles[i] == null && inUrl != null) {
          // An image given by URL is loaded as is, without a world file.
          JimiRasterImage jriUrl = loadRasterImage(inUrl);
          GraphicsUtils.waitForImage(
              Toolkit.getDefaultToolkit().createImage(jriUrl.getCroppedImageProducer(0, 0, 1, 1)));
          DataBase.addImage(new GeoImage(jriUrl, inUrl.toString()));
          continue;
        }
        String imageName = inFiles[i].getAbsolutePath();
        JimiRasterImage jriFullName = loadRasterImage(imageName);

        // force the image loader to load the image
        GraphicsUtils.waitForImage(
            Toolkit.getDefaultToolkit().createImage(jriFullName.getCroppedImageProducer(0, 0, 1, 1)));

        // The world file lookup below needs a dot in the name. Without one, substring throws and
        // the file is reported through showError.
        GeoImage image = new GeoImage(jriFullName, imageName);

        // Namen der Worldfile ermitteln

        String baseName = imageName.substring(0, imageName.lastIndexOf("."));
        String camExt = imageName.substring(imageName.lastIndexOf(".") + 1);

        // A properties file next to the image, e.g. bild.tif.properties, takes precedence over a
        // world file.
        File worldFile = new File(imageName + "." + "properties");

        if (worldFile.exists() == true) {
          image.loadProperties(worldFile.getAbsolutePath());

        } else {
          // The world file extension is the first and third letters plus "w": tif gives tfw, jpg
          // gives jgw, tiff also gives tfw. Extensions shorter than three letters get no world
          // file.
          if (camExt.length() >= 3) {

            // z.B.: *.tfw fuer *.tif
            String camWorldFile =
                baseName + "." + camExt.charAt(0) + camExt.charAt(2) + "w";
            worldFile = new File(camWorldFile);

            if (worldFile.exists() == true) {
              image.loadProperties(worldFile.getAbsolutePath());
            }
          }
        }

        DataBase.addImage(image);

      } catch (Exception e) {
        showError(e);
      }
    } // for

    endDialog();
  }


  /**
   * Supply Jimi with an absolute filename against which to load the image.
   *
   * @param imageName the absolute filename to load.
   * @return the handle to the underlying JIMI image.
   **/
  protected JimiRasterImage loadRasterImage(String imageName)
      throws Exception {

    // acquire JimiReader object, supplying flags...
    JimiReader jimiReader =
        Jimi.createJimiReader(imageName, loadingFlags);

    // watch for Bytes read progress
    jimiReader.setProgressListener(this);

    // load image
    return (jimiReader.getRasterImage());
  }


  /** Supply Jimi with an URL against which to load the image.
   *
   * @param url url to load.
   * @return the handle to the underlying JIMI image.
   **/
  protected JimiRasterImage loadRasterImage(URL url)
      throws Exception {

    // acquire JimiReader object, supplying flags...
    JimiReader jimiReader =
        Jimi.createJimiReader(url, 1);

    // watch for Bytes read progress
    jimiReader.setProgressListener(this);

    // load image
    return (jimiReader.getRasterImage());
  }


  protected void showError(Exception e) {
    new ErrorDialog(parent, e).setVisible(true);
  }


  // ------------------------- ProgressListener -----------------------------

  public void setStarted() {
    // Jimi progress is passed straight through, and start and finish pin it to 0 and 100.
    setProgress(0);
  }


  public void setProgressLevel(int level) {
    setProgress(level);
  }


  public void setFinished() {
    setProgress(100);
  }


  /**
   * Aborts are not reflected in the dialog.
   */
  public void setAbort() {}


  public void setAbort(String s) {}

}
