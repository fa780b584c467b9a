/*
 * Caddy point codes are mapped to long texts in one static table that load fills from a stream and
 * getCode reads. load keeps only lines starting with "P " or "p ", splits each at the first '='
 * into a numeric key and a text, and stores the pair, so a repeated key keeps the later text.
 * Format errors are raised as IException and rethrown as IOException with the reader's line
 * number.
 */
package de.nordania.kafplot.io.caddy;

import de.nordania.awt.IException;
import de.nordania.kafplot.PropertyLoader;

import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.util.Hashtable;

/**
 * Einstellungen fuer das Caddy- Format.
 */

public final class CaddyIOProperties
{
   /**
    * Uebersetzung der Punktcodes in Langtext.
    */
   private final static Hashtable vatCodes = new Hashtable();

   /**
    * Liefert den Langtext zum Punktcode.
    */
   public static String getCode (int nr)
   {
      // Any number not loaded yields an empty string instead of null.
      String result = (String) vatCodes.get (new Integer (nr));

      if (result == null)
         return "";

      return result;
   }

   /**
    * Liest Properties aus InputStream.
    */
   public static void load (InputStream in)
      throws IOException
   {
      LineNumberReader source = null;

      try
      {
         source = PropertyLoader.createReader (in);

         String line;
         String nrs;
         String codes;
         int nr;
         String code;

         while ((line = source.readLine ()) != null)
         {
            line = line.trim ();

            if ((line.length () == 0) ||
                (line.charAt (0) == '#'))
            {
               continue;
            }

            // Lines with other prefixes are skipped without an error.
            if (!line.startsWith ("P ") &&
                !line.startsWith ("p "))
            {
               continue;
            }

            int pos = line.indexOf ('=');
            if (pos < 0)
               throw new IException ("Fehlende Zuweisung mit '='");

            // Example: "P 12 = Grenzstein" gives the key "12", taken after the two-character
            // prefix, and the text "Grenzstein".
            nrs = line.substring (2, pos).trim ();
            codes = line.substring (pos + 1).trim ();

            try
            {
               nr = Integer.parseInt (nrs);
            }
            catch (Exception ex)
            {
               throw new IException ("Ungültiger Schlüssel: " + nrs);
            }

            if ((codes == null) || (code = codes.trim ()).length () == 0)
               throw new IException ("Ungültiger Wert: " + codes);

            vatCodes.put (new Integer (nr), code);
         }
      }
      catch (IException ex)
      {
         // Only IException is converted here; the line number is the reader's count at the failing
         // line, or 0 while source is still null.
         throw new IOException (
            "Fehler in Zeile: " +
            (source != null ? source.getLineNumber () : 0) +
            "\n" +
            ex.getMessage ());
      }
   }
}
