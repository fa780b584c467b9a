package com.sun.jimi.core.filters;

import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageFilter;

/**
 * Stand-in for com.sun.jimi.core.filters.Rotate of the Jimi image library.
 * An ImageFilter that turns an image about its upper left corner by an angle in degrees,
 * counter-clockwise on the screen. The result is the bounding box of the turned image (see
 * transformSpace); pixels outside the turned image are transparent.
 */
public class Rotate extends ImageFilter
{
  private double sin, cos;

  // the collected source image (default RGB)
  private int srcWidth, srcHeight;
  private int[] srcPixels;
  // the bounding box of the turned image
  private Rectangle box;

  public Rotate(double degrees)
  {
    double a = Math.toRadians(degrees);
    sin = Math.sin(a);
    cos = Math.cos(a);
  }

  /**
   * Turns the rectangle about the origin (0,0) and sets it to the bounding box of the result; x
   * and y of the box are the offset of the turned image to the turned upper left corner.
   */
  public void transformSpace(Rectangle rect)
  {
    double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
    double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
    for(int i = 0; i < 4; i++) {
      double x = rect.x + ((i & 1) == 0 ? 0 : rect.width);
      double y = rect.y + ((i & 2) == 0 ? 0 : rect.height);
      double tx = x * cos + y * sin;
      double ty = y * cos - x * sin;
      minX = Math.min(minX, tx);  maxX = Math.max(maxX, tx);
      minY = Math.min(minY, ty);  maxY = Math.max(maxY, ty);
    }
    int x0 = (int)Math.round(minX);
    int y0 = (int)Math.round(minY);
    rect.setBounds(x0, y0, (int)Math.round(maxX) - x0, (int)Math.round(maxY) - y0);
  }

  public void setDimensions(int width, int height)
  {
    srcWidth = width;
    srcHeight = height;
    srcPixels = new int[width * height];
    box = new Rectangle(0, 0, width, height);
    transformSpace(box);
    consumer.setDimensions(box.width, box.height);
  }

  public void setColorModel(ColorModel model)
  {
    consumer.setColorModel(ColorModel.getRGBdefault());
  }

  public void setHints(int hints)
  {
    consumer.setHints(ImageConsumer.TOPDOWNLEFTRIGHT | ImageConsumer.COMPLETESCANLINES |
                      ImageConsumer.SINGLEPASS | (hints & ImageConsumer.SINGLEFRAME));
  }

  public void setPixels(int x, int y, int w, int h, ColorModel model,
                        byte[] pixels, int off, int scansize)
  {
    for(int j = 0; j < h; j++)
      for(int i = 0; i < w; i++)
        srcPixels[(y + j) * srcWidth + x + i] =
          model.getRGB(pixels[off + j * scansize + i] & 0xff);
  }

  public void setPixels(int x, int y, int w, int h, ColorModel model,
                        int[] pixels, int off, int scansize)
  {
    for(int j = 0; j < h; j++)
      for(int i = 0; i < w; i++)
        srcPixels[(y + j) * srcWidth + x + i] = model.getRGB(pixels[off + j * scansize + i]);
  }

  public void imageComplete(int status)
  {
    if(status == IMAGEERROR || status == IMAGEABORTED || srcPixels == null) {
      consumer.imageComplete(status);
      return;
    }
    int[] out = new int[box.width * box.height];
    for(int ty = 0; ty < box.height; ty++) {
      // centre of the target pixel, turned back into the source
      double y = box.y + ty + 0.5;
      for(int tx = 0; tx < box.width; tx++) {
        double x = box.x + tx + 0.5;
        int sx = (int)Math.floor(x * cos - y * sin);
        int sy = (int)Math.floor(x * sin + y * cos);
        if(sx >= 0 && sy >= 0 && sx < srcWidth && sy < srcHeight)
          out[ty * box.width + tx] = srcPixels[sy * srcWidth + sx];
      }
    }
    consumer.setPixels(0, 0, box.width, box.height, ColorModel.getRGBdefault(),
                       out, 0, box.width);
    consumer.imageComplete(status);
  }
}
