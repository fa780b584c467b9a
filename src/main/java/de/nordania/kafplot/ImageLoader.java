package de.nordania.kafplot;

import com.sun.jimi.core.raster.JimiRasterImage;
import com.sun.jimi.core.util.GraphicsUtils;
import com.sun.jimi.core.util.ProgressListener;

import de.nordania.awt.IFrame;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;

/**
 * Loads a raster image in the background and hands it to the given GeoImage; the dialog always
 * closes when loading ends.
 */
public class ImageLoader
  extends ImageReader
  implements Runnable, ProgressListener
{

  // Daten des Image-Objekts
  GeoImage gi = null;

  /**
   * Koonstruktor für normale Datei-Bilder.
   */
  public ImageLoader(
      IFrame iFrame,
      String name,
      File fileIn,
      GeoImage geoImage)
  {
    super(iFrame, name, null, fileIn);

    this.gi = geoImage;
  }

  /**
   * Koonstruktor für Bilder von einer URL.
   */
  public ImageLoader(
      IFrame iFrame,
      String name,
      URL urlIn,
      GeoImage geoImage)
  {
    super(iFrame, name, null, urlIn);

    this.gi = geoImage;
  }

  // Bild laden
  public void run()
  {
      Object oldMem = null;

      Object oldAWT = null;
    // Wrapped so that OutOfMemoryError, which is not an Exception, also ends in a message and not
    // a dead thread.
    try {

      JimiRasterImage m = null;

      if (url != null) // URL laden
        m = loadRasterImage(url);
        else// Datei laden

          m = loadRasterImage(inFile.getAbsolutePath());

      // vorläufig Image auspacken
      Image img = Toolkit.getDefaultToolkit().createImage(
          m.getCroppedImageProducer(0, 0, (1), (1)));

      // Bild vorbereiten
      GraphicsUtils.waitForImage(img);

      // in Objekt setzen
      // solange das Objekt unsichtbar ist, wird das Bild noch nicht gezeichnet
      gi.setRasterImage(m);

      // manuell Bildspeicher wieder freigeben
      if (img != null)
        img.flush();

      // vordefinierte Objekte löschen
      oldMem = null;

      oldAWT = null;

    } catch (Exception ex) {
      // On failure the GeoImage is left without a raster image.
      showError(ex);
    } // Speicherprobleme
    catch (OutOfMemoryError ome) {
      showError(new Exception("Zu wenig Speicher, Speicher in der Java-Systemverwaltung erhöhen."));
    }

    // nicht mehr benötigte Objekte freigeben
    endDialog();

  }

  public void endDialog() {
    // Garbage Collection starten
    System.gc();
    super.endDialog();
  }
}
