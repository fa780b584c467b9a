/*
 * Guesses the column delimiter of a text line by counting commas, semicolons, colons, tabs and
 * spaces outside double-quoted spans, returning the one that dominates or char 0 when none does.
 */
package de.nordania.io;

public final class CsvIOProperties
{
  public static char parseColDelim(String sampleString)
  {
    char delim;
    int commaCount, semicolonCount, colonCount, tabCount, spaceCount;

    commaCount = semicolonCount = colonCount = tabCount = spaceCount = 0;
    int len = sampleString.length();
    boolean inString = false;
    for (int i = 0; i < len; i++)
    {
      char c = sampleString.charAt(i);
      if (c == '"') { inString = !inString; }
      else if (!inString)
      {
        switch(c)
        {
          case ',': commaCount++; break;
          case ';': semicolonCount++; break;
          case ':': colonCount++; break;
          case '\t': tabCount++; break;
          case ' ': spaceCount++; break;
        }
      }
    }
    // Comma, semicolon, colon and tab each need at least three hits while the other three stay at
    // zero; space needs only three hits. So a;b;c;d gives ';', but a,b,c,d;e gives char 0.
    final int DELIM_COUNT = 3;
    if ((commaCount >= DELIM_COUNT)
     && (semicolonCount == 0) && (colonCount == 0) && (tabCount == 0))
    { delim = ','; }
    else if ((commaCount == 0)
          && (semicolonCount >= DELIM_COUNT) && (colonCount == 0)
          && (tabCount == 0))
    { delim = ';'; }
    else if ((commaCount == 0) && (semicolonCount == 0)
     && (colonCount >= DELIM_COUNT) && (tabCount == 0))
    { delim = ':'; }
    else if ((commaCount == 0) && (semicolonCount == 0) && (colonCount == 0)
     && (tabCount >= DELIM_COUNT))
    { delim = '\t'; }
    else if (spaceCount >= DELIM_COUNT)
    { delim = ' '; }
    else
    { delim = (char)0; }
    
    return delim;
  }
}
