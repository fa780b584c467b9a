package com.sun.jimi.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.jimi.core.filters.Rotate;
import com.sun.jimi.core.raster.JimiRasterImage;
import com.sun.jimi.core.util.GraphicsUtils;
import com.sun.jimi.core.util.ProgressListener;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.nio.file.Path;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** An image file read through the Jimi stand-in the way kafplot.ImageReader and GeoImage use it. */
class JimiReaderTest {

  private static int[] pixels(ImageProducer producer) throws Exception {
    Image image = Toolkit.getDefaultToolkit().createImage(producer);
    GraphicsUtils.waitForImage(image);
    PixelGrabber grabber = new PixelGrabber(image, 0, 0, -1, -1, true);
    grabber.grabPixels();
    return (int[]) grabber.getPixels();
  }

  @Test
  void readsAFileAndCropsItsPixels(@TempDir Path dir) throws Exception {
    BufferedImage image = new BufferedImage(5, 4, BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < 4; y++)
      for (int x = 0; x < 5; x++)
        image.setRGB(x, y, x * 50 << 16 | y * 60);
    File file = dir.resolve("luftbild.png").toFile();
    ImageIO.write(image, "png", file);
    int[] progress = {-1};

    JimiReader reader = Jimi.createJimiReader(file.getAbsolutePath(), 9);
    reader.setProgressListener(new ProgressListener() {
      public void setStarted() { progress[0] = 0; }
      public void setProgressLevel(int level) { progress[0] = level; }
      public void setFinished() { progress[0] = 100; }
      public void setAbort() {}
      public void setAbort(String reason) {}
    });
    JimiRasterImage raster = reader.getRasterImage();

    assertEquals(100, progress[0]);
    assertEquals(5, raster.getWidth());
    assertEquals(4, raster.getHeight());
    int[] crop = pixels(raster.getCroppedImageProducer(1, 2, 3, 2));
    for (int y = 0; y < 2; y++)
      for (int x = 0; x < 3; x++)
        assertEquals(image.getRGB(x + 1, y + 2), crop[y * 3 + x]);
  }

  /** Rotate turns counter-clockwise about the upper left corner; transformSpace gives the box. */
  @Test
  void rotateTurnsAboutTheUpperLeftCorner() throws Exception {
    BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
    for (int y = 0; y < 2; y++)
      for (int x = 0; x < 3; x++)
        image.setRGB(x, y, 0xff000000 | (y * 3 + x + 1));
    Rectangle box = new Rectangle(0, 0, 3, 2);
    Rotate rotate = new Rotate(90);

    rotate.transformSpace(box);
    int[] turned = pixels(new FilteredImageSource(image.getSource(), rotate));

    assertEquals(new Rectangle(0, -3, 2, 3), box);
    // the right column comes to the top, the upper row to the left
    assertArrayEquals(new int[] {3, 6, 2, 5, 1, 4},
        java.util.Arrays.stream(turned).map(p -> p & 0xffffff).toArray());
  }
}
