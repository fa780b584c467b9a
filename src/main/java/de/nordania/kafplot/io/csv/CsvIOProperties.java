/*
 * Guesses a CSV column delimiter from one sample line by counting commas, semicolons, colons, tabs
 * and spaces that lie outside double quotes.
 */
package de.nordania.kafplot.io.csv;

/**
 * Einstellungen für das CSV- Format.
 */

public final class CsvIOProperties
{
    /**
     * Bestimmt anhand einer Zeile das Trennzeichen.
     *
     * @return Komma, Semikolon, Doppelpunkt, Tabulator oder Leerzeichen,
     *   falls dafuer gestimmt wird, sonst '\0'.
     *   Zeichen innerhalb von Anfuehrungszeichen werden ignoriert.
     */
    public static char parseColDelim (String line)
    {
      int commaCount = 0;
      int semiCount = 0;
      int colonCount = 0;
      int tabCount = 0;
      int spaceCount = 0;

      boolean anschlag = false;

      int len = line.length ();
      for (int pos = 0; pos < len; pos++)
      {
        char ch = line.charAt (pos);

        // Each quote toggles the quoted state, so an unclosed quote hides the rest of the line
        // from counting.
        if (ch == '"')
        {
          anschlag = anschlag ? false : true;
          continue;
        }

        if (anschlag)
          continue;

        switch (ch)
        {
        case ',':
             commaCount++;
        break;
        case ';':
             semiCount++;
        break;
        case ':':
             colonCount++;
        break;
        case '\t':
             tabCount++;
        break;
        case ' ':
             spaceCount++;
        break;
        }
      }

      // Comma, semicolon, colon or tab is chosen only with at least three hits while the other
      // three are absent; "a;b;c;d" gives ';', but "1,5;2,5;3,5;4" mixes comma and semicolon and
      // falls through.
      if ((commaCount >= 3) && (semiCount == 0) && (colonCount == 0) && (tabCount == 0))
         return ',';

      if ((commaCount == 0) && (semiCount >= 3) && (colonCount == 0) && (tabCount == 0))
         return ';';

      if ((commaCount == 0) && (semiCount == 0) && (colonCount >= 3) && (tabCount == 0))
         return ':';

      if ((commaCount == 0) && (semiCount == 0) && (colonCount == 0) && (tabCount >= 3))
         return '\t';

      // Space needs no exclusivity, so it also catches mixed lines holding three or more spaces.
      if (spaceCount >= 3)
         return ' ';

      return '\0';
    }
}
