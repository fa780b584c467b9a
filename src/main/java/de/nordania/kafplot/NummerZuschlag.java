/*
 * Prefixes short point numbers: getNummer adds zuschlag times 10^length to any number below
 * 10^length and returns larger ones unchanged. Both setters rerun calculate, so border and
 * additive always follow the current pair. parseNummerZuschlag reads the text form that toString
 * writes, such as 12###.
 */
package de.nordania.kafplot;

import de.nordania.awt.IException;

/**
 * Zuschlag fuer Punktnummern.
 *
 */
public class NummerZuschlag {

  private long additive;
  private long border;

  private long zuschlag;
  private int length;    // Stellen der Nummer,
                         // die zu ersetzen sind: # => 1, ### => 3


  public NummerZuschlag() {
    this(0, 0);
  }

  public NummerZuschlag(long z, int l) {
    zuschlag = z;
    length = l;
    calculate();
  }


  public void setZuschlag(long z) {
    zuschlag = z;
    calculate();
  }

  public long getZuschlag() { return zuschlag; }


  public void setLength(int l) {
    length = l;
    calculate();
  }

  public int getLength() { return length; }


  /**
   * Example: zuschlag 12 and length 3 give border 1000 and additive 12000, so 45 becomes 12045
   * while 1500 stays 1500.
   */
  public long getNummer(long n) {

    if (n < border) {
      return (n + additive);
    }
    else {
      return n;
    }

  }


  private void calculate() {

    border = (long)Math.rint(Math.pow(10, length));

    additive = zuschlag * border;
  }


  public static NummerZuschlag parseNummerZuschlag(String nzschl) throws IException {
  NummerZuschlag nz;
  int i;

    // An empty string yields this default of zuschlag 0 and length 0, whose border 1 and additive
    // 0 leave every number unchanged.
    nz = new NummerZuschlag(); // Default

    if (nzschl.length() == 0) { // kein Nummernzuschlag als String
      return nz;
    }

    i = nzschl.indexOf("#");

    try {
      if (i < 0) {            // nur Zahl
        // A plain 0 returns null rather than an object, so callers must handle null.
        if (Long.parseLong(nzschl) == 0) { // Null ist erlaubt und bedeutet:
          return null;      // keine Umnummerierung
        }
        else {                // ohne # ist wirklich ein Fehler
          throw new IException("In Nummernzuschlag müssen Platzhalterzeichen (#) enthalten sein");
        }
      }

      else {                  // Zahl, danach nur noch Zeichen #
        // A leading # makes this substring empty, so parseLong fails and the text is rejected as
        // invalid; any non-# character after the first # is rejected the same way.
        nz.setZuschlag(Long.parseLong(nzschl.substring(0, i)));
        for(int k = i; k < nzschl.length(); k++) { // restliche Zeichen der Reihe nach pruefen
          if (nzschl.charAt(k) != '#') {
            throw new NumberFormatException();
          }
        }
        nz.setLength(nzschl.length() - i);
        return nz;
      }
    }
    catch (NumberFormatException nfe) {
      throw new IException("Der Nummernzuschlag enthält ungültige Zeichen");
    }
  }

  public String toString() {
  StringBuffer strbuf = new StringBuffer(20);

    strbuf.append(zuschlag);
    for(int i = 0; i < length; i++ ) {
      strbuf.append('#');
    }
    return strbuf.toString();
  }

 }
