package de.nordania.util;

/**
 * Zerlegt eine Zeichenkette in die darin enthaltenen Ziffernfolgen, z.B.
 * "12a-14" in "12" und "14"; alle anderen Zeichen trennen nur.
 */
public class NumberTokenizer {

  private String str;
  private int    pos = 0;

  public NumberTokenizer (String str) {
    this.str = str;
    // Leading separators are skipped here, so hasMoreElements is true only when a digit follows;
    // "ab" yields no tokens.
    skip ();
  }

  public boolean hasMoreElements () {
    return (pos < str.length ());
  }

  /**
   * @exception java.util.NoSuchElementException wenn keine Zahl mehr folgt
   */
  public String nextToken () {
    if (pos >= str.length ())
      throw new java.util.NoSuchElementException ("NumberTokenizer");
    int start = pos;
    while (pos < str.length () && Character.isDigit (str.charAt (pos)))
      pos++;
    String token = str.substring (start, pos);
    // Skipping after each token leaves pos on a digit or at the end, so a token is never empty.
    // Signs are separators too: "-14" yields "14".
    skip ();
    return token;
  }

  private void skip () {
    while (pos < str.length () && !Character.isDigit (str.charAt (pos)))
      pos++;
  }

}
