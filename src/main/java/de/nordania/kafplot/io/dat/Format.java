/*
 * Reads fields out of fixed-column text lines by a Fortran-style format such as
 * "I5,2X,F8.2,T30,A". The constructor splits the format at top-level commas with FormatTokenizer
 * and builds SingleToken fields and bracketed SuperToken groups, each with a start column and a
 * width. T entries set a column, and that column is worked back into the earlier fields. Fields
 * without values are then dropped, and the definition list (letters I, F, A and N) is walked from
 * its end to bind each entry to a field, or for N to a field or a bundle of fields. Callers pass a
 * definition index to parseValueAt, parseStringAt, getStartAt and getEndAt.
 */
package de.nordania.kafplot.io.dat;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class Format {

  private static final String ERR
          = "Fehler bei der Formaterkennung";

  /**
   * Common shape of a parsed field: a zero-based start column, a width and a type code. A width of
   * 0 marks a field whose width a later tab fills in.
   */
  private abstract class Token {

    /**
     * The I, F and A codes equal DefToken's I, F and A, so the constructor can compare a field
     * type with a definition type directly; S marks a group.
     */
    static final int I = 0;
    static final int F = 1;
    static final int A = 2;
    static final int X = 3;
    static final int T = 4;
    static final int S = 9;

    int typ = I; // 0=I, 1=F, 2=A

    int start = -1;
    int length = 0;

    int start() {
      return start;
    }

    void setStart(int s) {
      start = s;
    }

    int length() {
      return length;
    }

    void setLength(int l) {
      length = l;
    }

    int getTyp() {
      return typ;
    }

    abstract String parseValue(String s);

    abstract int countValues();

    abstract Token getValueToken();

    abstract void setFill(boolean f);

  } // class Token

  /**
   * Counts the leading digits, e.g. 2 for "12X" and 0 for "X", so a repeat count can be cut off
   * its descriptor.
   */
  private static int getNumEndIdx(final String s) {
    int i = 0;
    while (i < s.length() && Character.isDigit(s.charAt(i))) {
      ++i;
    }
    return i;
  } // getNumEndIdx()

  /**
   * One descriptor such as I5, F8.2, A10, X or T20: I, F and A yield a value, X only takes up
   * width and T only sets a position.
   */
  private class SingleToken extends Token {

    /**
     * subLength is the digit count after the implied point of an F descriptor, -1 if none is
     * given. skip is 1 when the width is written with a leading zero, so the field's first
     * character is left out.
     */
    int subLength = -1;
    int skip = 0;
    boolean fill = false;

    void setFill(boolean f) {
      fill = f;
    }

    String parseValue(String s) {
      if (typ == X || typ == T || s.length() < start) {
        return "";
      }
      // The end is capped at the line length, so a line that stops inside the field gives its
      // shorter part.
      final String sub = s.substring(start + skip,
              Math.min(start + length, s.length()));
      StringBuffer result = new StringBuffer(sub);
      // With fill, leading blanks become zeros and a minus sign after them moves to the front,
      // e.g. "  -12" becomes "00-12" and then "-0012".
      if (fill && (typ == I || typ == F)) {
        int j = 0;
        for (; j < result.length() && result.charAt(j) == ' '; ++j) {
          result.setCharAt(j, '0');
        }
        if (j > 0 && j < result.length() && result.charAt(j) == '-') {
          result.setCharAt(j, '0');
          result.setCharAt(0, '-');
        }
      }
      // An F field with no written point gets one subLength digits from its last non-blank j; d is
      // the first digit after blanks and sign. E.g. F5.2 on "  123" gives j=4 and d=2, so the
      // point goes in at 3 and the result is "1.23".
      if (subLength > 0 && sub.indexOf(".") < 0) {
        int j = result.length() - 1;
        while (j >= 0 && result.charAt(j) == ' ') {
          --j;
        }
        int d = 0;
        while (d < j && result.charAt(d) == ' ') {
          ++d;
        }
        if (d <= j && (result.charAt(d) == '-' || result.charAt(d) == '+')) {
          ++d;
        }
        // Too few digits are padded with zeros after the sign, e.g. F5.2 on "    5" inserts one
        // zero, making j=5, and then yields ".05".
        for (; j > 0 && j + 1 - d < subLength; ++j) {
          result.insert(d, '0');
        }
        if (j > 0) {
          result.insert(j + 1 - subLength, '.');
        }
      }
      return result.toString().trim();
    } // parseValue()

    /**
     * X and T count 0 values, which lets later steps drop them.
     */
    int countValues() {
      switch (typ) {
        case I:
          return 1;
        case F:
          return 1;
        case A:
          return 1;
      }
      return 0;
    } // countValues()

    Token getValueToken() {
      if (countValues() == 1) {
        return (Token) this;
      }
      return null;
    } // getValueToken()

    public String toString() {
      StringBuffer result = new StringBuffer();
      switch (typ) {
        case I:
          result.append('I');
          break;
        case F:
          result.append('F');
          break;
        case A:
          result.append('A');
          break;
        case X:
          result.append('X');
          break;
        case T:
          result.append('T');
          break;
      }
      result.append(length);
      if (subLength >= 0) {
        result.append('.');
        result.append(subLength);
      }
      return result.toString();
    } // toString()

    /**
     * pos is where the previous fields end. The first letter picks the type, and an unknown letter
     * keeps type I. The rest is the width, or for T a one-based column, e.g. T20 gives start 19. A
     * bare letter other than X keeps width 0 for a later tab to fill.
     */
    SingleToken(String s, int pos) {
      start = pos;
      switch (s.charAt(0)) {
        case 'i':
        case 'I':
          typ = I;
          break;
        case 'f':
        case 'F':
          typ = F;
          break;
        case 'a':
        case 'A':
          typ = A;
          break;
        case 'x':
        case 'X':
          typ = X;
          break;
        case 't':
        case 'T':
          typ = T;
          break;
      } // switch
      if (s.length() == 1) {
        if (typ == X) {
          length = 1;
        }
      } else {
        if (typ == T) {
          if (s.length() > 1) {
            start = Integer.parseInt(s.substring(1)) - 1;
          }
        } else {
          skip = s.charAt(1) == '0' ? 1 : 0;
          int dotIdx = 0;
          // Only F accepts width.digits, e.g. "F8.2" splits at dotIdx 2 into width 8 and 2 digits.
          if (typ == F && (dotIdx = s.indexOf('.')) > 0) {
            length = Integer.parseInt(s.substring(1, dotIdx));
            subLength = Integer.parseInt(s.substring(dotIdx + 1));
          } else {
            length = Integer.parseInt(s.substring(1));
          }
        }
      }
    } // SingleToken()

  } // class SingleToken

  /**
   * A group of fields read as one value: the members' values are joined end to end, so e.g. day,
   * month and year fields can form one string.
   */
  private class SuperToken extends Token {

    private Vector tokens;

    void setFill(boolean f) {
      for (int i = 0; i < tokens.size(); ++i) {
        ((Token) tokens.elementAt(i)).setFill(f);
      }
    }

    /**
     * Prepends a field lying before the current members and widens the group to start there, gaps
     * included. E.g. a group at start 4 with width 4 that gets a field at column 0 has start 0 and
     * width 8 afterwards. Members get fill so blank digits keep their places as zeros.
     */
    void insertElement(Token t) {
      if (start < 0) {
        length += t.length();
      } else {
        length += (start - t.start());
      }
      start = t.start();
      t.setFill(true);
      tokens.insertElementAt(t, 0);
    }

    String parseValue(String s) {
      StringBuffer result = new StringBuffer();
      for (int i = 0; i < tokens.size(); ++i) {
        result.append(((Token) tokens.elementAt(i)).parseValue(s));
      }
      return result.toString();
    }

    int countValues() {
      int result = 0;
      for (int i = 0; i < tokens.size(); ++i) {
        result += ((Token) tokens.elementAt(i)).countValues();
      }
      return result;
    } // countValues()

    /**
     * Returns the first member holding exactly one value, which may itself be a group; the Format
     * constructor keeps unwrapping until it reaches a plain field.
     */
    Token getValueToken() {
      for (int i = 0; i < tokens.size(); ++i) {
        Token t = (Token) tokens.elementAt(i);
        if (t.countValues() == 1) {
          return t;
        }
      }
      return null;
    } // getValueToken()

    public String toString() {
      StringBuffer result = new StringBuffer();
      result.append('(');
      for (int i = 0; i < tokens.size(); ++i) {
        if (i > 0) {
          result.append(',');
        }
        result.append(tokens.elementAt(i).toString());
      }
      result.append(')');
      return result.toString();
    }

    /**
     * Empty group, filled through insertElement when one N entry covers several fields.
     */
    SuperToken() {
      typ = S;
      tokens = new Vector();
    } // SuperToken()

    /**
     * Builds a group from a bracketed part, with each member starting where the previous width
     * ends. X widens the group without being kept as a member. T entries add neither width nor a
     * member here.
     */
    SuperToken(String s, final int pos) {
      typ = S;
      start = pos;
      tokens = new Vector();
      FormatTokenizer st = new FormatTokenizer(s);
      while (st.hasMoreElements()) {
        String str = (String) st.nextElement();
        int n = 1;
        if (Character.isDigit(str.charAt(0))) {
          int numEndIdx = getNumEndIdx(str);
          n = Integer.parseInt(str.substring(0, numEndIdx));
          str = str.substring(numEndIdx);
        }
        for (int i = 0; i < n; ++i) {
          Token t;
          // As at the top level, a part containing a bracket is read as a nested group.
          if (str.indexOf('(') >= 0) {
            t = new SuperToken(str, pos + length);
          } else {
            t = new SingleToken(str, pos + length);
            t.setFill(true);
          }
          if (t.getTyp() != T) {
            length += t.length();
            if (t.countValues() > 0) {
              tokens.addElement(t);
            }
          }
        } // for i
      } // while more elements
    } // SuperToken()

  } // class SuperToken

  /**
   * Splits a format at commas outside brackets, e.g. "2(I2,I2),F5" into "2(I2,I2)" and "F5"; a
   * string starting with a bracket first loses its first and last character.
   */
  private class FormatTokenizer implements Enumeration {

    int idx = 0;
    int nextIdx = 0;
    String fm;

    /**
     * Returns the index of the next comma at bracket level 0 from idx, or the string length if
     * there is none.
     */
    private int getNextIdx() {
      int lvl = 0;
      int i = idx;
      while (i < fm.length()) {
        switch (fm.charAt(i)) {
          case '(':
            ++lvl;
            break;
          case ')':
            --lvl;
            break;
          case ',':
            if (lvl == 0) {
              return i;
            }
        } // switch
        ++i;
      } // while
      return i;
    } // getNextIdx()

    /**
     * Parts run out once nextIdx has not moved past idx, after the last part but also at an empty
     * part such as between two adjacent commas.
     */
    public boolean hasMoreElements() {
      return (nextIdx > idx);
    } // hasMoreElements()

    public Object nextElement() {
      String result = fm.substring(idx, nextIdx);
      // Steps past the comma so the next search starts on the following part.
      idx = ++nextIdx;
      nextIdx = getNextIdx();
      return result;
    } // nextElement()

    FormatTokenizer(String s) {
      String str = s.trim();
      if (str.indexOf("(") == 0) {
        fm = str.substring(1, str.length() - 1);
      } else {
        fm = str;
      }
      nextIdx = getNextIdx();
    } // FormatTokenizer()

  } // class FormatTokenizer

  /**
   * One definition entry: I, F or A asks for a field of that type and N takes fields of any type.
   * Any other letter, or more than one character, raises NumberFormatException.
   */
  private class DefToken {

    public static final String DEF_ERR
            = "Fehler bei der Formaterkennung, "
            + "Definitionsformat enthält unbekanntes Token";
    public final static int I = 0;
    public final static int F = 1;
    public final static int A = 2;
    public final static int N = 9;

    int typ = -1; // 0=I, 1=F, 2=A, 9=N

    int getTyp() {
      return typ;
    }

    public String toString() {
      switch (typ) {
        case I:
          return "I";
        case F:
          return "F";
        case A:
          return "A";
        case N:
          return "N";
        default:
          return "°";
      }
    }

    DefToken(String s) {
      if (s.length() != 1) {
        throw new NumberFormatException(DEF_ERR);
      }
      switch (s.charAt(0)) {
        case 'i':
        case 'I':
          typ = I;
          break;
        case 'f':
        case 'F':
          typ = F;
          break;
        case 'a':
        case 'A':
          typ = A;
          break;
        case 'n':
        case 'N':
          typ = N;
          break;
        default:
          throw new NumberFormatException(DEF_ERR);
      }
    }

  } // class DefToken

  /**
   * Splits the definition at commas, and a leading digit repeats the entry, e.g. "3N,F" gives
   * N,N,N,F. Only one digit is read, so a count of ten or more leaves two characters for DefToken,
   * which then raises. Each repeat stores the same DefToken instance.
   */
  private class FormatDef {

    private Vector tokens = new Vector();

    public int size() {
      return tokens.size();
    }

    public Object elementAt(int i) {
      return tokens.elementAt(i);
    }

    public String toString() {
      StringBuffer result = new StringBuffer();
      for (int i = 0; i < size(); ++i) {
        if (i > 0) {
          result.append(',');
        }
        result.append(tokens.elementAt(i));
      }
      return result.toString();
    }

    FormatDef(String s) {
      StringTokenizer st = new StringTokenizer(s, ",");
      while (st.hasMoreElements()) {
        String str = st.nextToken();
        int n = 1;
        DefToken t;
        if (Character.isDigit(str.charAt(0))) {
          n = Integer.parseInt(str.substring(0, 1));
          t = new DefToken(str.substring(1));
        } else {
          t = new DefToken(str);
        }
        for (int i = 0; i < n; ++i) {
          tokens.addElement(t);
        }
      } // for each token
    }

  } // class FormatDef

  /**
   * tokens holds one field per definition entry in definition order, so the accessors' idx is a
   * definition index.
   */
  private String fm;
  private Vector tokens = null;

  /**
   * Returns "" when the line ends at or before the field's start; otherwise it returns the
   * converted value, trimmed for a single field and joined for a group.
   */
  public String parseValueAt(String s, int idx) {
    Token t = (Token) tokens.elementAt(idx);
    if (s.length() <= t.start()) {
      return "";
    } else {
      return t.parseValue(s);
    }
  } // parseValueAt()

  /**
   * Gives the raw columns, with no zero filling, implied point or trimming.
   */
  public String parseStringAt(String s, int idx) {
    Token t = (Token) tokens.elementAt(idx);
    if (s.length() <= t.start()) {
      return "";
    } else {
      // A line ending inside the field gives the part that is there, as in parseValueAt.
      return s.substring(t.start(), Math.min(t.start() + t.length(), s.length()));
    }
  } // parseStringAt()

  public int getStartAt(int idx) {
    return ((Token) tokens.elementAt(idx)).start();
  }

  /**
   * The end column is exclusive, so the end minus getStartAt is the width.
   */
  public int getEndAt(int idx) {
    Token t = ((Token) tokens.elementAt(idx));
    return t.start() + t.length();
  }

  public String toString() {
    StringBuffer result = new StringBuffer();
    result.append(fm + "\n");
    result.append('(');
    for (int i = 0; i < tokens.size(); ++i) {
      if (i > 0) {
        result.append(',');
      }
      result.append(tokens.elementAt(i).toString());
    }
    result.append(')');
    for (int i = 0; i < tokens.size(); ++i) {
      Token t = (Token) tokens.elementAt(i);
      result.append("\n  ");
      result.append(t);
      result.append("  ");
      result.append(t.start());
      result.append(",");
      result.append(t.start() + t.length());
    }
    return result.toString();
  }

  /**
   * NumberFormatException comes from unreadable widths, unknown definition letters, a group
   * holding several values where a single type is asked for, or a definition entry with no
   * matching field.
   */
  public Format(String m, String def) throws NumberFormatException {
    fm = m;
    Vector parsedTokens = new Vector();
    FormatTokenizer st = new FormatTokenizer(m);
    int pos = 0;
    while (st.hasMoreElements()) {
      String str = (String) st.nextElement();
      int n = 1;
      // A leading number repeats the descriptor or group, e.g. "3I2" adds three I2 fields side by
      // side.
      if (Character.isDigit(str.charAt(0))) {
        int numEndIdx = getNumEndIdx(str);
        n = Integer.parseInt(str.substring(0, numEndIdx));
        str = str.substring(numEndIdx);
      }
      for (int i = 0; i < n; ++i) {
        Token t;
        if (str.indexOf('(') >= 0) {
          t = new SuperToken(str, pos);
        } else {
          t = new SingleToken(str, pos);
        }
        // Walking back from the tab, fields with a width are moved to end just before the tab
        // column, and the first width-0 field met takes the remaining room. E.g. "A,I5,T20" moves
        // I5 to columns 14 to 18 and gives A width 14.
        if (t.getTyp() == Token.T) {
          int nextPos = t.start();
          for (int j = parsedTokens.size() - 1; j >= 0; --j) {
            Token tt = (Token) parsedTokens.elementAt(j);
            if (tt.length() == 0) {
              tt.setLength(nextPos - tt.start());
              break;
            }
            nextPos -= tt.length();
            tt.setStart(nextPos);
          }
          pos = t.start();
        } else {
          pos += t.length();
          parsedTokens.addElement(t);
        }
      } // for each token of one type
    } // while more elements
    // Fields and groups without values are removed so the matching below sees value fields only.
    for (int i = parsedTokens.size() - 1; i >= 0; --i) {
      if (((Token) parsedTokens.elementAt(i)).countValues() <= 0) {
        parsedTokens.removeElementAt(i);
      }
    }
    tokens = new Vector();
    FormatDef fd = new FormatDef(def);
    boolean parsed = false;
    // kIdx points at the last field not yet used; definition and fields are both matched from
    // their ends.
    int kIdx = parsedTokens.size() - 1;
    // i is decremented inside the loop body for each consumed definition token
    for (int i = fd.size() - 1; i >= 0;) {
      int fdTyp = ((DefToken) fd.elementAt(i)).getTyp();
      parsed = false;
      // npcount counts the N entries up to i and otherCount the other entries; after one field is
      // kept back per other entry, the rest are shared out pcount per N. E.g. with "I2,I2,I4,F8.2"
      // and "N,F", F takes F8.2, then pcount is 3 and one group joins the three integers.
      if (fdTyp == DefToken.N) {
        int npcount = 1;
        for (int j = i - 1; j >= 0; --j) {
          if (((DefToken) fd.elementAt(j)).getTyp()
                  == DefToken.N) {
            ++npcount;
          }
        } // for j
        int otherCount = i + 1 - npcount;
        int pcount = (kIdx + 1 - otherCount) / npcount;
        if (pcount == 1) {
          while (npcount > 0) {
            tokens.insertElementAt(parsedTokens.elementAt(kIdx),
                    0);
            --i;
            --kIdx;
            --npcount;
          }
          parsed = true;
        } else {
          while (npcount > 0) {
            SuperToken st2 = new SuperToken();
            for (int j = 0; j < pcount; ++j) {
              st2.insertElement((Token) parsedTokens.elementAt(kIdx));
              --kIdx;
            }
            tokens.insertElementAt(st2, 0);
            --i;
            --npcount;
          }
          parsed = true;
        }
      } else {
        // The nearest earlier field of the asked type is taken, and fields passed over stay
        // unused. A group counts only if it holds one value, and then the plain field inside it is
        // stored.
        while (kIdx >= 0) {
          Token t = (Token) parsedTokens.elementAt(kIdx);
          int k = t.getTyp();
          while (k == Token.S) {
            if (t.countValues() == 1) {
              t = t.getValueToken();
              k = t.getTyp();
            } else {
              throw new NumberFormatException(
                      ERR
                      + ", geklammerter Formatteil "
                      + "kann nicht aufgelöst werden");
            }
          } // while
          if (fdTyp == k) {
            tokens.insertElementAt(t, 0);
            parsed = true;
          }
          --kIdx;
          if (parsed) {
            break;
          }
        } // while
        --i;
      }
      // Reached when the scan ran out of fields without finding the asked type.
      if (!parsed) {
        throw new NumberFormatException(
                ERR + ", "
                + "Formatangabe enthält nicht "
                + "die geforderten Elemente");
      }
    }
  } // Format()

}
