package com.sun.jimi.core;

import com.sun.jimi.core.raster.JimiRasterImage;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Stand-in for com.sun.jimi.core.Jimi of the Jimi image library.
 * Reads and writes images through javax.imageio. Images are named by their MIME type (image/png,
 * image/jpeg, ...) or, when written to a file without a type, by the file's extension. The
 * loading flags are taken and not used: an image is always read whole into memory.
 */
public class Jimi
{
  public static JimiReader createJimiReader(String filename, int flags)
  {
    return new JimiReader(new File(filename));
  }

  public static JimiReader createJimiReader(URL url, int flags)
  {
    return new JimiReader(url);
  }

  /** MIME types of all images that can be read. */
  public static String[] getDecoderTypes()
  {
    return ImageIO.getReaderMIMETypes();
  }

  /**
   * Reads an image from the stream; throws if the stream holds no image that can be read.
   */
  public static JimiRasterImage getRasterImage(InputStream in) throws IOException
  {
    BufferedImage image = ImageIO.read(in);
    if(image == null)
      throw new IOException("Unbekanntes Bildformat");
    return new JimiRasterImage(image);
  }

  public static ImageProducer getImageProducer(InputStream in) throws IOException
  {
    JimiRasterImage raster = getRasterImage(in);
    return raster.getCroppedImageProducer(0, 0, raster.getWidth(), raster.getHeight());
  }

  /** Takes all pixels of the producer into a raster image. */
  public static JimiRasterImage createRasterImage(ImageProducer producer, int flags)
    throws IOException
  {
    return new JimiRasterImage(toBufferedImage(Toolkit.getDefaultToolkit().createImage(producer)));
  }

  /** Writes the image to the file, in the format that the file's extension names. */
  public static void putImage(JimiRasterImage raster, String filename) throws IOException
  {
    String ext = filename.substring(filename.lastIndexOf('.') + 1);
    Iterator writers = ImageIO.getImageWritersBySuffix(ext);
    if(!writers.hasNext())
      throw new IOException("Kein Bildformat für ." + ext);
    Image image = Toolkit.getDefaultToolkit().createImage(
      raster.getCroppedImageProducer(0, 0, raster.getWidth(), raster.getHeight()));
    File file = new File(filename);
    file.delete();
    write((ImageWriter)writers.next(), toBufferedImage(image), file);
  }

  /** Writes the image to the file in the format of the MIME type. */
  public static void putImage(String mimeType, Image image, String filename) throws IOException
  {
    File file = new File(filename);
    file.delete();
    write(writer(mimeType), toBufferedImage(image), file);
  }

  /** Writes the image to the stream in the format of the MIME type. */
  public static void putImage(String mimeType, Image image, OutputStream out) throws IOException
  {
    write(writer(mimeType), toBufferedImage(image), out);
  }

  private static ImageWriter writer(String mimeType) throws IOException
  {
    Iterator writers = ImageIO.getImageWritersByMIMEType(mimeType);
    if(!writers.hasNext())
      throw new IOException("Kein Bildformat " + mimeType);
    return (ImageWriter)writers.next();
  }

  private static void write(ImageWriter writer, BufferedImage image, Object output)
    throws IOException
  {
    // formats without transparency (JPEG, BMP) get the image on white
    if(!writer.getOriginatingProvider().canEncodeImage(image)) {
      BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(),
                                            BufferedImage.TYPE_INT_RGB);
      Graphics2D g = rgb.createGraphics();
      g.drawImage(image, 0, 0, Color.white, null);
      g.dispose();
      image = rgb;
    }
    ImageOutputStream out = ImageIO.createImageOutputStream(output);
    if(out == null)
      throw new IOException("Bild nicht schreibbar: " + output);
    try {
      writer.setOutput(out);
      writer.write(image);
    } finally {
      writer.dispose();
      out.close();
    }
  }

  private static BufferedImage toBufferedImage(Image image) throws IOException
  {
    if(image instanceof BufferedImage)
      return (BufferedImage)image;
    PixelGrabber grabber = new PixelGrabber(image, 0, 0, -1, -1, true);
    try {
      if(!grabber.grabPixels())
        throw new IOException("Bild nicht lesbar");
    } catch(InterruptedException e) {
      throw new IOException("Bild nicht lesbar: " + e);
    }
    int width = grabber.getWidth();
    int height = grabber.getHeight();
    BufferedImage buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    buffer.setRGB(0, 0, width, height, (int[])grabber.getPixels(), 0, width);
    return buffer;
  }
}
