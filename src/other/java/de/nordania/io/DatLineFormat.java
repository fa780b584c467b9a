/*
 * Derives a column layout from a format string and uses it to cut values out of fixed-width text
 * lines. The constructor splits the format into tokens that carry a start column and a width,
 * applies repeat counts and T entries, and drops tokens that produce no value. It then matches the
 * remaining tokens from the end against a definition list such as A,2N, keeping only the tokens
 * that list asks for. The accessors address the kept tokens by index, in definition order. Nothing
 * changes after construction.
 */
package de.nordania.io;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class DatLineFormat
{
  private static final String ERR = "Fehler bei der Formaterkennung";
  private String fm;
  /**
   * Kept tokens in definition order; filled at the end of the constructor.
   */
  private Vector tokens = null;

  /**
   * Counts the leading digits: 12I3 gives 2, so the repeat count is 12 and the rest is I3.
   */
  private static int getNumEndIdx(String s)
  {
    int i = 0;
    while((i < s.length()) && Character.isDigit(s.charAt(i))) { i++; }
    return i;
  }

  public DatLineFormat(String format, String optFormatFormat)
    throws NumberFormatException
  {
    fm = format;
    Vector tempVect = new Vector();

    // auftrennen des Formates in Tokens
    FormatTokenizer dFm = new FormatTokenizer(format);
    String tmp;
    // Running column where the next token starts; each stored token advances it by its width.
    // I5,X2,F8.3 places I5 at 0, X2 at 5 and F8.3 at 7.
    int start = 0;
    while(dFm.hasMoreElements())
    {
      tmp = (String)dFm.nextElement();
      int numElemts = 1;
      if(Character.isDigit(tmp.charAt(0)))
      {
        int i = getNumEndIdx(tmp);
        numElemts = Integer.parseInt(tmp.substring(0, i));
        tmp = tmp.substring(i);
      }
      for(int elemtCount = 0; elemtCount < numElemts; elemtCount++)
      {
        Token t = null;
        if(tmp.indexOf('(') >= 0)
        { t = new SuperToken(tmp, start); }
        else
        { t = new SingleToken(tmp, start); }
        
        // A T token is not stored. It places the tokens before it so they end at its column: each
        // one is shifted back, and the first zero-length token on that walk takes up the remaining
        // gap. Without a zero-length token every earlier token keeps its start.
        if (t.getTyp() == Token.T)
        {
          // Tabulator: vorangehende Tokens rückwärts bis zur Tab-Position ausrichten
          int pos = t.start();
          // Worked example I5,A,I3,T20: A has width 0 and sits at 5, and I3 also starts at 5. T20
          // means column 19, so I3 moves to 16..19 and A widens to 11, covering 5..16.
          int open = tempVect.size() - 1;
          while((open >= 0) && (((Token)tempVect.elementAt(open)).length() != 0)) { open--; }
          for(int idx = tempVect.size(); open >= 0 && --idx >= 0; )
          {
            Token t2 = (Token)tempVect.elementAt(idx);
            if(t2.length() == 0)
            {
              t2.setLength(pos - t2.start());
              break;
            }
            else
            {
              pos -= t2.length();
              t2.setStart(pos);
            }
          }
          start = t.start();
        }
        else
        {
          start += t.length();
          tempVect.addElement(t);
        }
      }
    }

    // Tokens mit nur Leer- oder Füllzeichen werden ignoriert
    for(int i = tempVect.size(); --i >= 0; )
    {
      Token t = (Token)tempVect.elementAt(i);
      // After this pass every entry in tempVect yields at least one value, which the count-based N
      // matching below relies on.
      if(t.countValues() <= 0) { tempVect.removeElementAt(i); }
    }

    // abgleich mit optFormatFormat
    tokens = new Vector();
    // Both lists are consumed from their ends, so trailing format tokens pair with trailing
    // definition entries and unmatched earlier tokens are dropped.
    FormatDef dFmFm = new FormatDef(optFormatFormat);
    int tempIdx = tempVect.size() - 1;
    int fmFmIdx = dFmFm.size() - 1;
    
    while(fmFmIdx >= 0)
    {
      int fmFmTyp = ((DefToken)dFmFm.elementAt(fmFmIdx)).getTyp();
      boolean matched = false;
      
      switch(fmFmTyp)
      {
        case DefToken.N:
          int counter = 1;           // wieviele Tokenlisten
          for(int fmFmIdx1 = fmFmIdx - 1; fmFmIdx1 >= 0; fmFmIdx1--)
          {
            if(((DefToken)dFmFm.elementAt(fmFmIdx1)).getTyp() == DefToken.N)
            { counter++; }
          }
          // The tokens left, minus one for each non-N entry still to match, are split evenly over
          // the N entries. With definition A,2N and tokens A5,I3,I3,I3,I3 this gives (5-(3-2))/2 =
          // 2, so each N gets a group of two I3 tokens and A5 remains for A.
          int countCounter = (tempIdx + 1 - (fmFmIdx + 1 -counter)) / counter;
          // welche Token in welche Tokenliste kommen
          if(countCounter == 1)      // je Liste nur ein Token
          {
            for(; counter > 0; counter--)
            {
              tokens.insertElementAt(tempVect.elementAt(tempIdx), 0);
              fmFmIdx--;
              tempIdx--;
            }
            matched = true;
          }
          else                       // ein oder mehr Tokens je tokenliste
          {
            for(; counter > 0; counter--)
            {
              SuperToken st = new SuperToken();
              for(int i = 0; i < countCounter; i++)
              {
                st.insertElement((Token)tempVect.elementAt(tempIdx));
                tempIdx--;
              }
              tokens.insertElementAt(st, 0);
              fmFmIdx--;
            }
            matched = true;
          }
          break;
        default:
          // Scans backwards for the nearest token of the wanted type and discards every token it
          // passes; if the scan runs out, matched stays false and the constructor throws.
          for(; tempIdx >= 0; )
          {
            Token t = (Token)tempVect.elementAt(tempIdx);
            int tokTyp = t.getTyp();
            // A group is accepted only when it holds exactly one value token, which then stands in
            // for it.
            while(tokTyp == Token.S)
            {
              if(t.countValues() == 1)
              {
                t = t.getValueToken();
              }
              else
              {
                throw new NumberFormatException(ERR + ", geklammerter Formatteil kann nicht aufgelöst werden");
              }
              tokTyp = t.getTyp();
            }
            // DefToken and Token number I, F and A alike (0, 1, 2), which makes this direct
            // comparison possible.
            if(fmFmTyp == tokTyp)
            {
              tokens.insertElementAt(t, 0);
              matched = true;
            }
            tempIdx--;
            if(matched)
            {
              break;
            }
          }
          fmFmIdx--;
      }
      
      if(!matched)
      {
        throw new NumberFormatException(ERR + ", Formatangabe enthält nicht die geforderten Elemente");
      }
    }
  }


  /**
   * Returns the token's parseValue result, or an empty string when the line ends at or before the
   * token's start column.
   */
  public String parseValueAt(String line, int idx)
  {
    Token t = (Token)tokens.elementAt(idx);
    if(line.length() <= t.start()) { return ""; }
    return t.parseValue(line);
  }


  /**
   * Returns the raw column text without filling, decimal insertion or trimming, cut short when the
   * line is shorter than the field.
   */
  public String parseStringAt(String line, int idx)
  {
    Token t = (Token)tokens.elementAt(idx);
    if(line.length() <= t.start()) { return ""; }
    return line.substring(t.start(), Math.min(t.start() + t.length(), line.length()));
  }


  public int getStartAt(int idx)
  {
    Token t = (Token)tokens.elementAt(idx);
    return t.start();
  }


  public int getEndAt(int idx)
  {
    Token t = (Token)tokens.elementAt(idx);
    return t.start() + t.length();
  }


  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append(fm + "\n");
    sb.append('(');
    for(int i = 0; i < tokens.size(); i++)
    {
      sb.append((i > 0 ? "," : "") + tokens.elementAt(i));
    }
    sb.append(')');
    for(int i = 0; i < tokens.size(); i++)
    {
      Token t = (Token)tokens.elementAt(i);
      sb.append("\n  " + t + "  " + t.start() + "," + (t.start() + t.length()));
    }
    return sb.toString();
  }


  /**
   * Common base of the format tokens: a start column, -1 until placed, and a width; typ holds one
   * of the constants below, with S marking a group.
   */
  private abstract class Token
  {
    static final int I = 0;
    static final int F = 1;
    static final int A = 2;
    static final int X = 3;
    static final int T = 4;
    static final int S = 9;

    int typ = 0;
    int start = -1;
    int length = 0;

    int start() { return start; }
    void setStart(int start) {this.start = start; }
    
    int length() { return length; }
    void setLength(int length) { this.length = length; }

    int getTyp() { return typ; }

    abstract String parseValue(String line);
    abstract int countValues();
    abstract Token getValueToken();
    abstract void setFill(boolean b);
  }


  /**
   * One format entry such as I5, F8.3, X2 or T20; only I, F and A yield values, X only takes up
   * width and T only sets a column.
   */
  private class SingleToken extends Token
  {
    int subLength = -1;
    int skip = 0;
    boolean fill = false;

    /**
     * A bare letter gives width 0, except X, which gives 1; a zero-width token is what a later T
     * entry stretches.
     */
    SingleToken(String tok, int start)
    {
      this.start = start;
      
      switch(tok.charAt(0))
      {
        case 'I':
        case 'i':
          typ = I;
          break;
        case 'F':
        case 'f':
          typ = F;
          break;
        case 'A':
        case 'a':
          typ = A;
          break;
        case 'X':
        case 'x':
          typ = X;
          break;
        case 'T':
        case 't':
          typ = T;
          break;
      }
      if(tok.length() == 1)
      {
        if(typ == X) { length = 1; }
      }
      else
      {
        if(typ == T)
        {
          if(tok.length() > 1)
          {
            // T columns are 1-based in the format and stored 0-based, so T20 starts at 19.
            this.start = Integer.parseInt(tok.substring(1)) - 1;
          }
        }
        else
        {
          // A width written with a leading zero, as in I05, keeps width 5 but starts reading one
          // column later.
          skip = (tok.charAt(1) == '0') ? 1 : 0;
          int i = 0;
          if((typ == F) && ((i = tok.indexOf('.')) > 0))
          {
            length = Integer.parseInt(tok.substring(1, i));
            subLength = Integer.parseInt(tok.substring(i + 1));
          }
          else
          { length = Integer.parseInt(tok.substring(1)); }
        }
      }
    }


    void setFill(boolean b) { fill = b; }


    String parseValue(String line)
    {
      if(typ == X) { return ""; }
      if(typ == T) { return ""; }
      if(line.length() < start) { return ""; }
      
      String sbStr = line.substring(start + skip,
                                    Math.min(start + length, line.length()));
      StringBuffer sb = new StringBuffer(sbStr);
      if(fill)
      {
        if((typ == I) || (typ == F))
        {
          int i = 0;
          while((i < sb.length()) && (sb.charAt(i) == ' '))
          {
            sb.setCharAt(i, '0');
            i++;
          }
        }
      }
      // When the field has a decimal count but no point, the last subLength digits become the
      // fraction. F6.2 on '  1234' gives 12.34, and F6.3 on '    -5' pads to -005 and gives -.005.
      if((subLength > 0) && (sbStr.indexOf(".") < 0))
      {
        int i = sb.length() - 1;
        while((i >= 0) && (sb.charAt(i) == ' ')) { i--; }
        if(i > 0)
        {
          // leading blanks and the sign stay in front of the digits and the filled zeros
          int d = 0;
          while((d < i) && (sb.charAt(d) == ' ')) { d++; }
          if((sb.charAt(d) == '-') || (sb.charAt(d) == '+')) { d++; }
          for(; i + 1 - d < subLength; i++) { sb.insert(d, '0'); }
          sb.insert(i + 1 - subLength, '.');
        }
      }
      return sb.toString().trim();
    }


    int countValues()
    {
      switch(typ)
      {
        case I:
        case F:
        case A:
          return 1;
        default:
          return 0;
      }
    }


    Token getValueToken()
    {
      if(countValues() == 1) { return this; }
      else { return null; }
    }


    public String toString()
    {
      StringBuffer sb = new StringBuffer();
      switch(typ)
      {
        case I: sb.append('I'); break;
        case F: sb.append('F'); break;
        case A: sb.append('A'); break;
        case X: sb.append('X'); break;
        case T: sb.append('T'); break;
      }
      sb.append(length);
      if(subLength >= 0) { sb.append("." + subLength); }
      return sb.toString();
    }
  }


  /**
   * A bracketed group whose value is the concatenation of its members' values and whose width
   * spans all of them.
   */
  private class SuperToken extends Token
  {
    private Vector tokens;


    SuperToken()
    {
      typ = Token.S;
      tokens = new Vector();
    }


    /**
     * Lays out the members of a group text such as (I2,X1,I3) one after another from offset. X
     * widens the group but is not stored, and T entries are skipped entirely.
     */
    SuperToken(String format, int offset)
    {
      typ = Token.S;
      start = offset;
      tokens = new Vector();
      FormatTokenizer dFm = new FormatTokenizer(format);
      String tmp;
      while(dFm.hasMoreElements())
      {
        tmp = (String)dFm.nextElement();
        int numElemts = 1;
        if(Character.isDigit(tmp.charAt(0)))
        {
          int i = getNumEndIdx(tmp);
          numElemts = Integer.parseInt(tmp.substring(0, i));
          tmp = tmp.substring(i);
        }
        for(int elemtCount = 0; elemtCount < numElemts; elemtCount++)
        {
          Token t;
          if(tmp.indexOf('(') >= 0)
          {
            t = new SuperToken(tmp, offset + length);
          }
          else
          {
            t = new SingleToken(tmp, offset + length);
            t.setFill(true);
          }
          if(t.getTyp() == Token.T) continue;
          length += t.length();
          if(t.countValues() > 0) { tokens.addElement(t); }
        }
      }
    }


    void setFill(boolean b)
    {
      for(int i = 0; i < tokens.size(); i++)
      { ((Token)tokens.elementAt(i)).setFill(b); }
    }


    /**
     * Moves the whole group by shifting every member by the same delta, so their spacing is kept;
     * moving from 5 to 16 adds 11 to each member start.
     */
    void setStart(int start)
    {
      for(int i = 0; i < tokens.size(); i++)
      {
        Token t = (Token)tokens.elementAt(i);
        t.setStart(t.start() + start - this.start);
      }
      this.start = start;
    }


    /**
     * Builds a group from back to front. The first token sets the width, and each earlier token
     * extends it by the gap up to the old start: I3 at 10, then I3 at 7, gives width 3, then 6,
     * with start 7.
     */
    void insertElement(Token t)
    {
      if(start < 0) { length += t.length(); }
      else { length += start - t.start(); }
      start = t.start();
      t.setFill(true);
      tokens.insertElementAt(t, 0);
    }


    /**
     * For example, (I2,I3) on ' 5 12' gives 05 and 012, so the group value is 05012.
     */
    String parseValue(String line)
    {
      StringBuffer sb = new StringBuffer();
      for(int i = 0; i < tokens.size(); i++)
      { sb.append(((Token)tokens.elementAt(i)).parseValue(line)); }
      return sb.toString();
    }


    int countValues()
    {
      int n = 0;
      for(int i = 0; i < tokens.size(); i++)
      { n += ((Token)tokens.elementAt(i)).countValues(); }
      return n;
    }


    Token getValueToken()
    {
      for(int i = 0; i < tokens.size(); i++)
      {
        Token t = (Token)tokens.elementAt(i);
        if(t.countValues() == 1) { return t; }
      }
      return null;
    }


    public String toString()
    {
      StringBuffer sb = new StringBuffer();
      sb.append('(');
      for(int i = 0; i < tokens.size(); i++)
      { sb.append((i > 0 ? "," : "") + tokens.elementAt(i).toString()); }
      sb.append(')');
      return sb.toString();
    }
  }


  /**
   * The definition list: comma-separated letters with an optional one-digit repeat count, expanded
   * so that 3N becomes three N entries sharing one DefToken.
   */
  private class FormatDef
  {
    private Vector tokens;

    FormatDef(String dFmFm)
    {
      tokens = new Vector();
      String tmp;
      StringTokenizer fmFmTknzr = new StringTokenizer(dFmFm,",");
      while(fmFmTknzr.hasMoreElements())
      {
        tmp = fmFmTknzr.nextToken();
        int counter = 1;
        DefToken fmFmToken = null;
        if(Character.isDigit(tmp.charAt(0)))
        {
          counter = Integer.parseInt(tmp.substring(0, 1));
          tmp = tmp.substring(1);
          fmFmToken = new DefToken(tmp);
        }
        else
        { fmFmToken = new DefToken(tmp); }
        for(int i = 0; i < counter; i++)
        { tokens.addElement(fmFmToken); }
      }
    }


    public int size() { return tokens.size(); }


    public Object elementAt(int i) { return tokens.elementAt(i); }


    public String toString()
    {
      StringBuffer sb = new StringBuffer();
      for(int i = 0; i < size(); i++)
      { sb.append((i > 0 ? "," : "") + tokens.elementAt(i)); }
      return sb.toString();
    }
  }


  private class DefToken
  {
    public static final String DEF_ERR = "Fehler bei der Formaterkennung,"
                                       + " Definitionsformat enthält unbekanntes Token";
    public static final int I = 0;
    public static final int F = 1;
    public static final int A = 2;
    public static final int N = 9;
    
    int typ = -1;

    /**
     * Accepts exactly one letter, I, F, A or N, in either case; anything else throws
     * NumberFormatException.
     */
    DefToken(String tok)
    {
      if(tok.length() != 1)
      { throw new NumberFormatException(DEF_ERR); }
      switch(tok.charAt(0))
      {
        case 'I':
        case 'i':
          typ = I;
          break;
        case 'F':
        case 'f':
          typ = F;
          break;
        case 'A':
        case 'a':
          typ = A;
          break;
        case 'N':
        case 'n':
          typ = N;
          break;
        default:
          throw new NumberFormatException(DEF_ERR);
      }
    }


    int getTyp() { return typ; }


    public String toString()
    {
      switch(typ)
      {
        case I : return "I";
        case F : return "F";
        case A : return "A";
        case N : return "N";
        default : return "°";
      }
    }
  }
  

  /**
   * Splits a format at commas outside parentheses, after removing one outer pair when the trimmed
   * text starts with '('; I5,2(I2,X1) yields I5 and 2(I2,X1).
   */
  private class FormatTokenizer implements Enumeration
  {
    int idx = 0;
    int nextIdx = 0;
    String fm;

    FormatTokenizer(String s)
    {
      s = s.trim();
      if(s.indexOf("(") == 0)
      { fm = s.substring(1, s.length() - 1); }
      else
      { fm = s; }
      nextIdx = getNextIdx();
    }


    private int getNextIdx()
    {
      int klammerTiefe = 0;
      int i = idx;
      while(i < fm.length())
      {
        switch(fm.charAt(i))
        {
          case '(': klammerTiefe++; break;
          case ')': klammerTiefe--; break;
          case ',': if(klammerTiefe == 0) return i; break;
        }
        i++;
      }
      return i;
    }


    public boolean hasMoreElements()
    {
      // An empty entry, as in I5,,A3 or after a trailing comma, gives nextIdx equal to idx and
      // ends the enumeration there.
      return nextIdx > idx;
    }


    public Object nextElement()
    {
      String s = fm.substring(idx, nextIdx);
      idx = ++nextIdx;
      nextIdx = getNextIdx();
      return s;
    }
  }
}
