package com.sun.jimi.core;

import com.sun.jimi.core.raster.JimiRasterImage;
import com.sun.jimi.core.util.ProgressListener;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.event.IIOReadProgressListener;
import javax.imageio.stream.ImageInputStream;

/**
 * Stand-in for com.sun.jimi.core.JimiReader of the Jimi image library.
 * Reads one image from a file or URL through javax.imageio and tells a ProgressListener how far
 * it has come. Made by Jimi.createJimiReader.
 */
public class JimiReader
{
  private Object source;    // File or URL
  private ProgressListener listener;

  JimiReader(Object source)
  {
    this.source = source;
  }

  public void setProgressListener(ProgressListener listener)
  {
    this.listener = listener;
  }

  /**
   * Reads the (first) image of the source whole into memory.
   */
  public JimiRasterImage getRasterImage() throws IOException
  {
    ImageInputStream in = source instanceof URL
      ? ImageIO.createImageInputStream(((URL)source).openStream())
      : ImageIO.createImageInputStream((File)source);
    if(in == null)
      throw new IOException("Bild nicht lesbar: " + source);
    try {
      Iterator readers = ImageIO.getImageReaders(in);
      if(!readers.hasNext())
        throw new IOException("Unbekanntes Bildformat: " + source);
      ImageReader reader = (ImageReader)readers.next();
      try {
        reader.setInput(in, true, true);
        if(listener != null)
          reader.addIIOReadProgressListener(new Progress(listener));
        return new JimiRasterImage(reader.read(0));
      } finally {
        reader.dispose();
      }
    } finally {
      in.close();
    }
  }

  /** hands the progress of javax.imageio on to the ProgressListener */
  private static class Progress implements IIOReadProgressListener
  {
    private ProgressListener listener;

    Progress(ProgressListener listener) { this.listener = listener; }

    public void imageStarted(ImageReader source, int imageIndex) { listener.setStarted(); }
    public void imageProgress(ImageReader source, float percentageDone)
    {
      listener.setProgressLevel((int)percentageDone);
    }
    public void imageComplete(ImageReader source) { listener.setFinished(); }
    public void readAborted(ImageReader source) { listener.setAbort(); }
    public void sequenceStarted(ImageReader source, int minIndex) {}
    public void sequenceComplete(ImageReader source) {}
    public void thumbnailStarted(ImageReader source, int imageIndex, int thumbnailIndex) {}
    public void thumbnailProgress(ImageReader source, float percentageDone) {}
    public void thumbnailComplete(ImageReader source) {}
  }
}
