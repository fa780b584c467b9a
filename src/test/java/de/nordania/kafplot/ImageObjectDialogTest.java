/*
 * Starts KafPlot on a PNG with a world file, replaces that world file by a folder of the same
 * name, then fires Speichern in an ImageObjectDialog for the loaded GeoImage and waits for an
 * ErrorDialog to show. The dialog is made non-modal and the button event is dispatched on the
 * event queue, so the test thread stays free to poll the open windows. Finally every window the
 * test opened is disposed and DataBase.IMG emptied.
 */
package de.nordania.kafplot;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import de.nordania.awt.ErrorDialog;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Imageoptionen > Speichern writes the image's world file; when it cannot be written (here a folder
 * stands at its name), an error dialog tells the user. Needs a display.
 */
class ImageObjectDialogTest {

  @TempDir
  File dir;

  @Test
  void speichernShowsAnErrorWhenTheWorldFileCannotBeWritten() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    File file = new File(dir, "karte.png");
    ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", file);
    // The world file is written before the start so the GeoImage is loaded, and is only replaced
    // by a folder afterwards.
    File world = new File(GeoImage.createWorldFileName(file.getPath()));
    Files.writeString(world.toPath(), "0.5\n0.0\n0.0\n-0.5\n3450000.25\n5800000.75\n");
    DataBase.IMG.removeAllElements();
    KafPlot kafplot = new KafPlot(new String[] {"@IMG(" + file.getPath() + ")"});
    ImageObjectDialog dialog = null;
    try {
      GeoImage image = (GeoImage) DataBase.IMG.elementAt(0);
      world.delete();
      assertTrue(world.mkdir());  // the world file cannot be written
      dialog = new ImageObjectDialog(kafplot, "Imageoptionen", image);
      dialog.setModal(false);
      dialog.setVisible(true);
      Button save = button(dialog, "Speichern");
      assertNotNull(save);
      EventQueue.invokeLater(() ->
          save.dispatchEvent(new ActionEvent(save, ActionEvent.ACTION_PERFORMED, "Speichern")));
      ErrorDialog error = null;
      // Polls up to 50 times at 100 ms, about five seconds, for a showing ErrorDialog.
      for (int i = 0; i < 50 && error == null; i++) {
        Thread.sleep(100);
        for (Window w : Window.getWindows())
          if (w instanceof ErrorDialog && w.isShowing()) error = (ErrorDialog) w;
      }
      assertNotNull(error, "no error dialog for the unwritten world file");
    } finally {
      for (Window w : Window.getWindows())
        if (w instanceof ErrorDialog) w.dispose();
      if (dialog != null) dialog.dispose();
      kafplot.dispose();
      DataBase.IMG.removeAllElements();
    }
  }

  /**
   * Finds the first Button, depth first through nested containers, whose label ends with the given
   * text; returns null if none matches.
   */
  private static Button button(Container c, String label) {
    for (Component k : c.getComponents()) {
      if (k instanceof Button && ((Button) k).getLabel().endsWith(label)) return (Button) k;
      if (k instanceof Container && button((Container) k, label) != null) return button((Container) k, label);
    }
    return null;
  }
}
