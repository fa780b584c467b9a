package com.sun.jimi.core.raster;

import java.awt.image.BufferedImage;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;

/**
 * Stand-in for com.sun.jimi.core.raster.JimiRasterImage of the Jimi image library.
 * A decoded raster image held in memory (a BufferedImage), from which parts are handed out as
 * ImageProducers.
 */
public class JimiRasterImage
{
  private BufferedImage image;

  public JimiRasterImage(BufferedImage image)
  {
    this.image = image;
  }

  public int getWidth()
  {
    return image.getWidth();
  }

  public int getHeight()
  {
    return image.getHeight();
  }

  /**
   * Produces the pixels of the rectangle x, y, width, height of the image.
   */
  public ImageProducer getCroppedImageProducer(int x, int y, int width, int height)
  {
    if(x >= 0 && y >= 0 && width > 0 && height > 0 &&
       x + width <= image.getWidth() && y + height <= image.getHeight())
      return image.getSubimage(x, y, width, height).getSource();
    // a rectangle that leaves the image: only the part inside is produced
    return new FilteredImageSource(image.getSource(), new CropImageFilter(x, y, width, height));
  }
}
