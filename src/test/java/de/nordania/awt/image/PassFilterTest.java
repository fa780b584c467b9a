package de.nordania.awt.image;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

import org.junit.jupiter.api.Test;

/**
 * Blurring and sharpening of a raster image, as GeoImage chains PassFilter into its image source
 * (smooth = sharpness / 20).
 */
class PassFilterTest {

  private static final int BLACK = 0xff000000;
  private static final int WHITE = 0xffffffff;

  /** 3 x 3 black image with a white centre. */
  private static final int[] DOT = {BLACK, BLACK, BLACK, BLACK, WHITE, BLACK, BLACK, BLACK, BLACK};

  /**
   * Runs DOT through PassFilter with the given smooth value and grabs the 3 x 3 result: negative
   * blurs, positive sharpens, 0 leaves it as it is.
   */
  private static int[] filter(int smooth) throws InterruptedException {
    ImageProducer src = new MemoryImageSource(3, 3, DOT, 0, 3);
    int[] out = new int[9];
    PixelGrabber pg = new PixelGrabber(new FilteredImageSource(src, new PassFilter(src, smooth)),
                                       0, 0, 3, 3, out, 0, 3);
    // grabPixels returns false on timeout or abort; the 5000 ms limit keeps a stuck producer from
    // hanging the test.
    assertTrue(pg.grabPixels(5000));
    return out;
  }

  @Test
  void blurAveragesTheNeighbourhoodWithinTheImage() throws Exception {
    // The mean is taken only over pixels inside the image: 255 / 9 = 28 = 0x1c at the centre, 255
    // / 4 = 63 = 0x3f at a corner.
    int[] p = filter(-5);
    assertEquals(0xff000000 | 0x1c1c1c, p[4]);   // 255 / 9
    assertEquals(0xff000000 | 0x3f3f3f, p[0]);   // 255 / 4 at the corner
  }

  @Test
  void sharpenKeepsTheDotAndClampsItsNeighbours() throws Exception {
    int[] p = filter(1);
    // Sharpening pushes the centre above 255 and its neighbours below 0; both are clamped, not
    // wrapped.
    assertEquals(WHITE, p[4]);
    assertEquals(BLACK, p[1]);
  }

  @Test
  void sharpnessBelowOneStepLeavesTheImageAsItIs() throws Exception {
    // a sharpness of 5..15 percent gives smooth 0
    assertArrayEquals(DOT, filter(0));
  }
}
