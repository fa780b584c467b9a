package de.nordania.webservice;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * Schreibt ein Image als GIF (89a): eine globale Farbtabelle mit hoechstens 256 Farben, ein Bild,
 * die Pixel LZW-gepackt (LZWCompressor). Hat das Bild mehr Farben als in die Tabelle passen,
 * wird jede Farbe auf die naechste eines Farbwuerfels mit 6x6x6 Stufen gesetzt.
 */
class GIFEncoder
{
  private int width, height;
  private byte[] pixels;              // Farbindex je Pixel, zeilenweise
  private byte[] colors = new byte[3*256];  // r, g, b je Farbindex
  private int numColors = 0;

  public GIFEncoder(Image image) throws AWTException
  {
    // Width and height of -1 grab the whole image, and forceRGB true yields default-model RGB
    // ints.
    PixelGrabber grabber = new PixelGrabber(image, 0, 0, -1, -1, true);
    try {
      if(!grabber.grabPixels())
        throw new AWTException("Bild nicht lesbar, Status " + grabber.getStatus());
    } catch(InterruptedException e) {
      throw new AWTException("Bild nicht lesbar: " + e);
    }
    width  = grabber.getWidth();
    height = grabber.getHeight();
    int[] rgb = (int[])grabber.getPixels();
    pixels = new byte[width*height];

    if(!indexColors(rgb))
      cubeColors(rgb);
  }

  /** Eigene Farbtabelle; false, wenn es mehr als 256 Farben sind. */
  private boolean indexColors(int[] rgb)
  {
    Hashtable table = new Hashtable();
    for(int i = 0; i < rgb.length; i++)
    {
      // The alpha byte is masked off, so colours that differ only in transparency share one index.
      Integer color = new Integer(rgb[i] & 0xffffff);
      Integer index = (Integer)table.get(color);
      if(index == null)
      {
        // On the 257th distinct colour this returns false. The indices written so far are then
        // overwritten by cubeColors.
        if(numColors == 256)
          return false;
        index = new Integer(numColors);
        setColor(numColors, rgb[i]);
        numColors++;
        table.put(color, index);
      }
      pixels[i] = (byte)index.intValue();
    }
    return true;
  }

  /** Farbwuerfel 6x6x6. */
  private void cubeColors(int[] rgb)
  {
    for(int r = 0; r < 6; r++)
      for(int g = 0; g < 6; g++)
        for(int b = 0; b < 6; b++)
          setColor(r*36 + g*6 + b, (r*51 << 16) | (g*51 << 8) | b*51);
    numColors = 216;
    for(int i = 0; i < rgb.length; i++)
    {
      // Rounds each channel to the nearest of the six levels: 200 gives (200+25)/51 = 4, i.e.
      // level 204, and 255 gives 5.
      int r = (((rgb[i] >> 16) & 0xff) + 25) / 51;
      int g = (((rgb[i] >> 8) & 0xff) + 25) / 51;
      int b = ((rgb[i] & 0xff) + 25) / 51;
      pixels[i] = (byte)(r*36 + g*6 + b);
    }
  }

  private void setColor(int index, int rgb)
  {
    colors[3*index]     = (byte)(rgb >> 16);
    colors[3*index + 1] = (byte)(rgb >> 8);
    colors[3*index + 2] = (byte)rgb;
  }

  public void write(OutputStream os) throws IOException
  {
    // bits is the smallest value, at least 1, with 2^bits >= numColors. For 216 cube colours that
    // is 8, so 256 entries (768 bytes) are written, which is exactly the size of colors.
    int bits = 1;                      // Farbtabelle mit 2^bits Eintraegen
    while((1 << bits) < numColors)
      bits++;

    os.write(new byte[] { 'G', 'I', 'F', '8', '9', 'a' });
    // Logical Screen Descriptor
    writeShort(os, width);
    writeShort(os, height);
    // Packed byte: global table flag, colour resolution and table size, the last two both bits-1.
    os.write(0x80 | ((bits - 1) << 4) | (bits - 1));  // globale Farbtabelle
    os.write(0);                       // Hintergrundfarbe
    os.write(0);                       // Seitenverhaeltnis
    os.write(colors, 0, 3*(1 << bits));

    // Image Descriptor
    os.write(',');
    writeShort(os, 0);
    writeShort(os, 0);
    writeShort(os, width);
    writeShort(os, height);
    os.write(0);

    int codeSize = Math.max(2, bits);  // GIF verlangt mindestens 2
    os.write(codeSize);
    LZWCompressor.LZWCompress(os, codeSize, pixels);
    os.write(0);                       // Ende der Bilddaten

    os.write(';');
    os.flush();
  }

  private static void writeShort(OutputStream os, int value) throws IOException
  {
    // GIF stores 16-bit values low byte first.
    os.write(value & 0xff);
    os.write((value >> 8) & 0xff);
  }
}
