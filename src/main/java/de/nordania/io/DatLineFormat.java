package de.nordania.io;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/** 
 *  Die Klasse analysiert die Formatangabe zu einem Datensatztyp
 * und erzeugt dazu die noetigen Tokens.  
 *  
 */
public class DatLineFormat
{
   private static final String ERR = "Fehler bei der Formaterkennung";

   /**
    * Aufbau von fm:
    * -Ziffern als Wiederholung sind erlaubt
    * -Token der Formatdefinition durch Komma getrennt
    * -geklammerte Token werden zu Gruppen zusammengefasst
    *  (sinnvoll bei groesseren Wiederholungen)
    * und werden einem SuperToken uebergeben (rekursiver Aufruf)
    */
   private String fm;
   private Vector tokens = null;

   // Laenge der fuehrenden Ziffernfolge (Wiederholungsanzahl)
   private static int getNumEndIdx(String s)
   {
      int idx = 0;
      while (idx < s.length() && Character.isDigit(s.charAt(idx)))
         idx++;
      return idx;
   }

   /**
    * Heuristische Methode zur Ermittelung
    * der Attribute eines Datensatztyps aus
    * seiner Formatbeschreibung
    * @param fm lokale Beschreibung des Typs 
    * @param defs Formatangabe der Werte
    */
   public DatLineFormat(String fm, String defs) throws NumberFormatException
   {
      this.fm = fm; // Formatdefinition der existierenden Daten
      Vector found = new Vector(); //auszuwertende Formatliste bilden
      String mString;
      Token t;

      //fm->(node)[,node] 
      //node:token  oder n-token  oder(token,...)   oder n(token,...)
      FormatTokenizer ftTkzer = new FormatTokenizer(fm);
      int start = 0;
      while (ftTkzer.hasMoreElements())
      {
         mString = (String)ftTkzer.nextElement();
         // Muster m-mal wiederholen
         int m = 1;
         // A leading digit run is a repeat count, e.g. "3I4" gives three I4 tokens laid out one
         // after another.
         if (Character.isDigit(mString.charAt(0)))
         {
            int numEndIdx = getNumEndIdx(mString);
            m = Integer.parseInt(mString.substring(0, numEndIdx));
            mString = mString.substring(numEndIdx);
         }
         for (int i = 0; i < m; i++)
         {
            if (mString.indexOf('(') >= 0)
               t = new SuperToken(mString, start);
            else
               t = new SingleToken(mString, start);
   
            // Tabulatorenmuster werden beruecksichtigt
            if (t.getTyp() == Token.T)
            {
                //Startposition wird neu gesetzt
                int tstart = t.start();
                // Only the tokens after the last one without a length move up to the tab; with no
                // such token every earlier token keeps its start.
                int u = found.size()-1;
                while (u >= 0 && ((Token)found.elementAt(u)).length() != 0)
                   u--;
                //Laenge des letzten Vorgaengertokens ohne Laenge wird an tstart angepasst
                for(int j=found.size()-1; u>=0 && j>=0; j--)
                {
                   Token lt = (Token)found.elementAt(j);
                   if(lt.length()==0)
                   {
                      // letzter Wert der noch nicht gesetzt ist
                      lt.setLength(tstart-lt.start());
                      break;
                   }
                   // Startposition aller zuruecklieg. Tokens anpassen
                   lt.setStart(tstart-= lt.length());
                }
                // T tokens are never added to found; the next token starts at the tab column.
                start = t.start(); // start = neue Position

            }
            else
            {   
               start += t.length();
               found.addElement(t);
            }
         }
      }
   
      //Entferne Nulltoken (reine Inittoken)
      for(int i=found.size()-1; i>=0; i--)
      {
         if (((Token)found.elementAt(i)).countValues() <= 0)
            found.removeElementAt(i);
      }

      //-----------------------------------------
      //Auswertung der Liste mit Definition der Datensatzbeschreibung
      tokens = new Vector();
      FormatDef def = new FormatDef(defs);
      int  d = found.size()-1 ;     // index der gefundenen Werte
   
      // Vergleiche jedes Token der Definitionsreihenfolge
      // mit den besser aufgeloesten Werten von rechts
      int i = def.size()-1;
      // Definitions and found tokens are matched from the right end, so surplus found tokens at
      // the left are skipped instead of those at the right.
      while (i >= 0)
      {  boolean ok=false;
         int typ = ((DefToken)def.elementAt(i)).getTyp();
   
         //Gruppenzusammenfassung durchmustern
         if(typ == DefToken.N)
         {
            // Ermitteln der Gruppen
            int g = 1;
            // Counts this N and all N definitions to its left; the whole set is consumed in one
            // pass, so i drops by g here.
            for(int k=i-1; k>=0; k--)
            {
               if( ((DefToken)def.elementAt(k)).getTyp()==DefToken.N )
                  g++;
            }
   
            // Groessengleichheit der restlichen Gruppen untersuchen
            int addedSize = (d+1);     // verbleibende Werte
            int fmsize    = (i+1-g);   // verbleibende Definitionen ohne Gruppen
   
            //Durchschnittsgroesse der Gruppen
            int S = (addedSize-fmsize) / g;

            //Werte reichen gerade noch fuer unaufgeloeste Gruppen
            if(S==1)
            {
               while(g>0)
               {
                  tokens.insertElementAt(found.elementAt(d), 0);
                  i--;
                  d--;
                  g--;
               }
               ok=true;  //Def. erfuellt
            }
            else
            {
               // Groups are filled from the right, each taking S found tokens in reverse, so every
               // group is inserted at position 0 to keep left-to-right order.
               for(int m=0; m<g; m++)
               {
                  SuperToken group = new SuperToken();
                  for(int s=0; s<S; s++)
                  {
                     group.insertElement((Token)found.elementAt(d));
                     d--;
                  }
                  tokens.insertElementAt(group, 0);
                  i--;
               }
               ok=true;
            }
         }
         else
         {
            //Standardtoken
            while(d >= 0)
            {
               Token x = (Token)found.elementAt(d);
               int type = x.getTyp();
      
               //geklammerte Inittoken werden evtl aufgeloest
               while(type==Token.S)
               {
                  if(x.countValues() == 1)
                  {
                     x = x.getValueToken();
                     type = x.getTyp();
                  }
                  else
                     throw new NumberFormatException(ERR + ", geklammerter Formatteil kann nicht aufgel\u00f6st werden");
               }
         
               if(typ==type)
               {
                  tokens.insertElementAt(x, 0);
                  ok=true;
                  d--;
                  break;
               }
               d--;
            }
            i--;
         }
         //Abbruch bei Nichterfuellung der Definition
         if(!ok)
            throw new NumberFormatException(ERR + ", Formatangabe enth" + "\u00e4" + "lt nicht die geforderten Elemente");
      }
   }


   public String parseValueAt(String data, int i)
   {
      Token tk = (Token)tokens.elementAt(i);
      // Lines shorter than the token's start give an empty value instead of an index error.
      if (data.length() <= tk.start())
         return "";
      return tk.parseValue(data);
   }

   public String parseStringAt(String data, int i)
   {
      Token tk = (Token)tokens.elementAt(i);
      if (data.length() <= tk.start())
         return "";
      // Like parseValueAt this clips to the line length, so a line ending inside the token gives
      // the part that is there.
      return data.substring(tk.start(), Math.min(tk.start()+tk.length(), data.length()));
   }

   
   public int getStartAt(int idx)
   { return ((Token)tokens.elementAt(idx)).start(); }
  
   public int getEndAt(int idx)
   { Token tk = (Token)tokens.elementAt(idx);
     return tk.start()+tk.length(); }


   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      sb.append(fm + "\n");
      sb.append('(');
      for (int i=0; i<tokens.size(); i++)
      {
         if (i>0)
            sb.append(',');
         sb.append(((Token)tokens.elementAt(i)).toString());
      }
      sb.append(')');
      for (int i=0; i<tokens.size(); i++)
      {
         Token tk = (Token)tokens.elementAt(i);
         sb.append("\n  ");
         sb.append(tk);
         sb.append("  ");
         sb.append(tk.start());
         sb.append(",");
         sb.append(tk.start()+tk.length());
      }
      return sb.toString();
   }





   //~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~
   //
   //  F O R M A T D E F --- K L A S S E
   //~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~


   /**
    * Hier werden die Tokens der Formatangabe 
    * (Definition der Werte) abgerufen.
    */
   private class FormatDef
   {
      private Vector tokens;

      FormatDef(String s)
      {
         tokens = new Vector();
         StringTokenizer stk = new StringTokenizer(s, "," );
         while( stk.hasMoreElements() )
         {
            String str = stk.nextToken();
            int n = 1;
            DefToken dt;
            if (Character.isDigit(str.charAt(0)))
            {
               // Only a single leading digit is read as the repeat count here, so "12I" becomes
               // one repeat and the token "2I", which throws DEF_ERR.
               n = Integer.parseInt(str.substring(0, 1));
               dt = new DefToken(str.substring(1));
            }
            else
               dt = new DefToken(str);
            for (int i=0; i<n; i++)
               tokens.addElement(dt);
         }
      }
      
      public int size()
      { return tokens.size(); }

      public Object elementAt(int i)
      { return tokens.elementAt(i); }

      public String toString()
      {
         StringBuffer sb = new StringBuffer();
         for (int i=0; i<size(); i++)
         {
            if (i>0)
               sb.append(',');
            sb.append(tokens.elementAt(i));
         }
         return sb.toString();
      }
   } // class FormatDef



   /**
    * Hier werden die einzelnen Token 
    * der Formatangabe verrechnet
    */
   private class DefToken
   {
      static final public int I = 0;  // Integer
      static final public int F = 1;  // Decimal
      static final public int A = 2; // sonstige Buchstaben, Zahlen
      static final public int N = 9;  //Name

      static public final String DEF_ERR = "Fehler bei der Formaterkennung, Definitionsformat enth" + "\u00e4" + "lt unbekanntes Token";
      int typ = -1;

      DefToken(String s)
      {
         // Each definition entry must be exactly one letter; any length or other letter raises
         // NumberFormatException.
         if (s.length() != 1)
            throw new NumberFormatException(DEF_ERR);
   
         switch (s.charAt(0))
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

      int getTyp()
      { return typ; }

      public String toString()
      { switch (typ) {
           case I: return "I";
           case F: return "F";
           case A: return "A";
           case N: return "N";
          } return "\u00b0"; // degree
      }
   } // class DefToken




   /**
    * FormatTokenizer 
    * zerlegt eine Formatdefinition an den Kommas
    * der obersten Klammerebene
    */
   private class FormatTokenizer implements Enumeration
   {
      int idx=0, nextIdx=0;
      String fm;

      FormatTokenizer(String s)
      { 
         // Klammer entfernen
         String lf = s.trim();
         // Only a leading bracket is stripped, and the last character is dropped assuming it is
         // the matching closing bracket.
         if (lf.indexOf("(")==0)
            fm = lf.substring(1, lf.length()-1);
         else
            fm = lf; 
         nextIdx = getNextIdx();
      }

      private int getNextIdx()
      { int cl = 0;
        for (int i=idx; i<fm.length(); i++)
         {
            switch (fm.charAt(i))
            {
            case '(' :
               cl++; break;
            case ')' :
               cl--; break;
            case ',' :
               if (cl==0)
                  return i;
               break;
            }
         }
         return fm.length();
      }

      /**
       * An empty remainder or two consecutive commas give nextIdx == idx and end the enumeration
       * early.
       */
      public boolean hasMoreElements()
      { return nextIdx>idx; }

      public Object nextElement()
      { String s = fm.substring(idx, nextIdx);
        // Skips the comma; after the last element idx passes the end, so getNextIdx returns
        // fm.length() below idx and iteration stops.
        idx = ++nextIdx;
        nextIdx = getNextIdx();
        return s; }

   } // class FormatTokenizer





   //~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~
   //
   //  F O R M A T --- K L A S S E N
   //~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~.~

   /**
    * Alle Formattoken werden von Token abgeleitet, 
    * das interne Typen anbietet.
    * I: Integer
    * F: Decimal
    * A: sonstige Buchstaben, Zahlen
    * S: für geklammerte Werte
    */ 
   private abstract class Token
   {
      static final public int I = 0, F = 1, A = 2, 
                              X = 3,     // weglassen: keine Daten
                              T = 4,     // Tabulator (nur Darstellungsversatz) 
                              S = 9;     // Super   
      int typ = I;
      int start = -1;
      /**
       * Length 0 means "not yet known"; the constructor's tab handling fills it in later.
       */
      int length = 0;

      int start()            { return start; }
      void setStart(int st)  { start=st; }
      int length()           { return length; }
      void setLength(int ln) { length=ln; }
      int getTyp()           { return typ; }

      abstract String parseValue(String fmval);
      abstract int countValues();
      abstract Token getValueToken();
      abstract void setFill(boolean b);
   }




   /**
    * einzelnes Standardtoken
    */
   private class SingleToken extends Token
   {
      int subLength = -1;
      int skip = 0; // Spezialfall der Int-Auswertung, 1 beruecksichtigt 0 als fixes
                    // Vorzeichen (VZ+00005123)
      boolean fill = false;

      SingleToken(String tn, int offs)
      {
         start = offs;
         switch (tn.charAt(0))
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
            typ = T; //Tabulator -> Versatz
            break;
         }
         // Ermittlung der Laenge
         if (tn.length()==1)
         {
            // A bare X counts as one skipped column; bare I, F or A keep length 0 until a
            // following tab sets it.
            if (typ==X)
               length = 1;
            // ohne Laengenangabe sonst wird Length automatisch berechnet 
         }
         else
         {
            if( typ==T )
            {
               //Tabulatorwert (Offset)
               if(tn.length()>1)
                  start = Integer.parseInt(tn.substring(1))-1;
            }
            else
            {
               // A width written with leading 0, e.g. "I06", skips the first character of the
               // field, which holds a fixed sign.
               skip = (tn.charAt(1)=='0') ? 1 : 0;
               int i;
               if (typ==F && (i=tn.indexOf('.')) > 0)
               {
                  length    = Integer.parseInt(tn.substring(1, i));
                  subLength = Integer.parseInt(tn.substring(i+1));
               }
               else
                  length = Integer.parseInt(tn.substring(1));
            }
         }
      }

      void setFill(boolean b)
      { fill = b; }

      String parseValue(String data)
      {
         if (typ==X || typ==T)
            return "";
         // A line ending exactly at start still passes and yields an empty substring.
         if (data.length()<start)
            return "";
         String subData = data.substring(start+skip, Math.min(start+length, data.length()));
         StringBuffer sb = new StringBuffer(subData);
         // Filling turns leading blanks into zeros so grouped numeric parts join to a fixed-width
         // string.
         if (fill && (typ==I || typ==F))
         {
            int i = 0;
            while (i<sb.length() && sb.charAt(i)==' ')
               sb.setCharAt(i++, '0');
            // the sign goes in front of the filled zeros
            if (i>0 && i<sb.length() && sb.charAt(i)=='-')
            {
               sb.setCharAt(i, '0');
               sb.setCharAt(0, '-');
            }
         }
         // For F with decimals and no point in the data, a point is inserted before the last
         // subLength non-blank characters; "F6.2" on "  1234" gives "12.34".
         if (subLength>0 && subData.indexOf(".")<0)
         {
            int i = sb.length()-1;
            while (i>=0 && sb.charAt(i)==' ')
               i--;
            // With just one non-blank character (i == 0) no point is inserted.
            if (i>0)
            {
               // too few digits behind the sign are filled up with zeros
               int d = 0;
               while (d<i && sb.charAt(d)==' ')
                  d++;
               if (sb.charAt(d)=='-' || sb.charAt(d)=='+')
                  d++;
               for (; i+1-d < subLength; i++)
                  sb.insert(d, '0');
               int newi = i+1-subLength;
               sb.insert(newi, '.');
            }
         }
      
         return sb.toString().trim();
      }

      int countValues()
      { switch (typ)
        { case I : return 1;
          case F : return 1;
          case A : return 1;
        } return 0;
      }

      Token getValueToken()
      {
         if (countValues()==1)
            return this;
         return null;
      }

      public String toString()
      { StringBuffer sb = new StringBuffer();
        switch (typ)
        { case I : sb.append('I'); break;
          case F : sb.append('F'); break;
          case A : sb.append('A'); break;
          case X : sb.append('X'); break;
          case T : sb.append('T'); break;
        } sb.append(length);
        if (subLength>=0)
        { sb.append('.');
          sb.append(subLength); }
        return sb.toString();
      }
   } // class SingleToken




   /**
    * Erweitertes Token als Ansammlung einzelner Token fuer geklammerte Strukturen
    * Der FormatTokenizer wird rekursiv eingesetzt
    * Bsp.: 3(F2,F4,I4) =   F2,F4,I4,F2,F4,I4,F2,F4,I4 
    */
   private class SuperToken extends Token
   {
      private Vector tokens;

      SuperToken()
      { 
         typ = S;
         tokens = new Vector();
      }

      SuperToken(String node, int offs )
      {
         typ = S;
         start = offs;
         tokens = new Vector();

         // Inhalt enthaelt ,-separierte Tokens, die evtl auch geklammert
         // sind
         FormatTokenizer ftk = new FormatTokenizer(node);
         String str;
         Token t;
   
         while (ftk.hasMoreElements())
         {  
            str = (String)ftk.nextElement();
            // Muster m-mal wiederholen
            int m = 1;
            if (Character.isDigit(str.charAt(0)))
            {
               int idx = getNumEndIdx(str);
               m = Integer.parseInt(str.substring(0, idx));
               str = str.substring(idx);
            }

            for (int i = 0; i < m; i++)
            {
               // einzelnes Token
              if (str.indexOf('(') >= 0)
                 t = new SuperToken(str, start+length);    // ja: weiter
              else
              {
                t = new SingleToken(str, start+length);  // nein: fertig
                t.setFill(true); 
              }
               
              // Tabulatoren werden innerhalb einer Gruppe nicht verarbeitet
              if(t.getTyp()==T)
                 continue;
      
              // Laenge der Gruppe wird erhoeht, auch fuer Token ohne Werte
              length += t.length();

              if (t.countValues()>0)
                 tokens.addElement(t);
            }
         }
      }

      void setFill(boolean b)
      { for (int i=0; i<tokens.size(); i++)
           ((Token)tokens.elementAt(i)).setFill(b);
      }

      // Die Tokens der Gruppe werden mit verschoben
      void setStart(int st)
      { for (int i=0; i<tokens.size(); i++)
        {  Token t = (Token)tokens.elementAt(i);
           t.setStart(t.start()+st-start);
        }
        start = st;
      }
   
      void insertElement(Token tk)    // Gruppenbildung
      {
         // The first inserted token has start -1 on the group; afterwards the group grows
         // leftwards, covering the gap up to the new token's start.
         if (start < 0)        // erstes Token der Gruppe
            length+= tk.length();
         else
           length+= start - tk.start();

         start = tk.start();
         tk.setFill(true);
         tokens.insertElementAt(tk, 0);
      }
   
      String parseValue(String fmval)
      {
         StringBuffer sb = new StringBuffer();
         for (int i=0; i<tokens.size(); i++)
            sb.append(((Token)tokens.elementAt(i)).parseValue(fmval));
         return sb.toString();
      }
   
      int countValues()
      {
         int s = 0; 
         for (int i=0; i<tokens.size(); i++)
            s+= ((Token)tokens.elementAt(i)).countValues();
         return s;
      }

      Token getValueToken()
      {
         for (int i=0; i<tokens.size(); i++)
         {
            Token t = (Token)tokens.elementAt(i); 
            if (t.countValues()==1)
               return t;
         }
         return null;
      }

      public String toString()
      {
         StringBuffer sb = new StringBuffer();
         sb.append('(');
         for (int i=0; i<tokens.size(); i++)
         {
            if (i>0)
               sb.append(',');
            sb.append(((Token)tokens.elementAt(i)).toString());
         }
         sb.append(')');
         return sb.toString();
      }
   } // class SuperToken



}
