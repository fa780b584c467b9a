package com.sun.jimi.util;

import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

/**
 * Stand-in for com.sun.jimi.util.DataType of the Jimi image library.
 * File extension of an image MIME type, as javax.imageio knows it.
 */
public class DataType
{
  /**
   * The usual file extension of the MIME type, e.g. "png" for image/png, "jpg" for image/jpeg;
   * for a type that javax.imageio does not know, the part after the '/'.
   */
  public static String getFileExtension(String mimeType)
  {
    if(mimeType == null)
      return null;
    Iterator readers = ImageIO.getImageReadersByMIMEType(mimeType);
    if(readers.hasNext()) {
      String[] suffixes = ((ImageReader)readers.next()).getOriginatingProvider().getFileSuffixes();
      if(suffixes != null && suffixes.length > 0)
        return suffixes[0];
    }
    return mimeType.substring(mimeType.indexOf('/') + 1);
  }
}
