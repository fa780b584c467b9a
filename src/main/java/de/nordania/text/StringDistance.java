package de.nordania.text;

/**
 * Abstand zweier Zeichenketten (Levenshtein): die kleinste Anzahl an Einfügungen,
 * Löschungen und Ersetzungen einzelner Zeichen, die s in t überführt.
 */
public class StringDistance {

  /**
   * @param s String
   * @param t String
   * @return Abstand; 0 bei Gleichheit
   */
  public final static int distance(String s, String t) {
    int n = s.length();
    int m = t.length();
    // Keeps only two rows of the table, so memory grows with the length of t alone.
    int[] prev = new int[m+1];
    int[] akt = new int[m+1];
    for ( int j=0; j<=m; j++) prev[j] = j;
    for ( int i=1; i<=n; i++) {
      akt[0] = i;
      char ch = s.charAt(i-1);
      for ( int j=1; j<=m; j++) {
        int kosten = ( ch == t.charAt(j-1) ) ? 0 : 1;
        akt[j] = Math.min(Math.min(akt[j-1]+1, prev[j]+1), prev[j-1]+kosten);
      }
      int[] tmp = prev;
      prev = akt;
      akt = tmp;
    }
    // The last swap leaves the final row in prev. An empty s returns m, and "abc" to "abd" gives
    // 1.
    return prev[m];
  }
}
