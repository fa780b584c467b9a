package de.nordania.kafplot.io.img;

/**
 * Abschnittsinformationen für den Import und Export von Bilddateien.
 */

public final class ImgIOProperties
{
   /**
    * Always true; image import and export always use only the data area.
    */
   public static boolean readOnlyDataArea()
   {
      return true;
   }
}
