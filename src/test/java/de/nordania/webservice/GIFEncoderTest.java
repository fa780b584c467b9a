/*
 * Encodes images with GIFEncoder into memory and decodes them again with javax.imageio to compare
 * them pixel by pixel. An image of five opaque colours must come back exactly. An image of 4096
 * colours may differ by up to 26 in each colour channel: six levels per channel lie 51 apart, so
 * the nearest level is at most 25.5 away.
 */
package de.nordania.webservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Random;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;

class GIFEncoderTest {

  /**
   * Writes the whole GIF into a byte buffer and decodes it; ImageIO.read returns null if no reader
   * recognises the bytes.
   */
  private static BufferedImage readBack(BufferedImage image) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    new GIFEncoder(image).write(out);
    return ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
  }

  /** Few colours; enough noise that the LZW table fills and is cleared. */
  @Test
  void gifReadsBackWithTheSamePixels() throws Exception {
    int[] colors = {0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffffff, 0xff000000};
    // The fixed seed 7 gives the same noise on every run. The 60000 pixels, each drawn from five
    // colours, make the data long and irregular.
    Random random = new Random(7);
    BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_ARGB);
    for (int y = 0; y < 200; y++)
      for (int x = 0; x < 300; x++)
        image.setRGB(x, y, colors[random.nextInt(colors.length)]);

    BufferedImage back = readBack(image);

    assertEquals(300, back.getWidth());
    assertEquals(200, back.getHeight());
    for (int y = 0; y < 200; y++)
      for (int x = 0; x < 300; x++)
        assertEquals(image.getRGB(x, y), back.getRGB(x, y), "pixel " + x + "," + y);
  }

  /** More than 256 colours: each pixel gets the nearest colour of the 6x6x6 cube. */
  @Test
  void moreThan256ColoursComeBackNearTheirColour() throws Exception {
    BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < 64; y++)
      for (int x = 0; x < 64; x++)
        image.setRGB(x, y, (x * 4) << 16 | (y * 4) << 8 | (x + y));

    BufferedImage back = readBack(image);

    for (int y = 0; y < 64; y++)
      for (int x = 0; x < 64; x++)
        for (int shift = 0; shift < 24; shift += 8) {
          int diff = ((image.getRGB(x, y) >> shift) & 0xff) - ((back.getRGB(x, y) >> shift) & 0xff);
          assertTrue(Math.abs(diff) <= 26, "pixel " + x + "," + y);
        }
  }
}
