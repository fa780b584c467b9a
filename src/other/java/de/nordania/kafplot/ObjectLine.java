/*
 * Models a line from the reference point (y, x) to the end point (yt, xt) with an object number,
 * and draws it as a single segment. toDatLine and parseDatLine handle a text record with the
 * variables O= and K=, while writeObject and readObject handle a binary record. Both binary
 * methods use the same field order: the int number, then y, x, yt and xt as doubles.
 */
package de.nordania.kafplot;

import de.nordania.awt.IException;
import de.nordania.awt.IGraphics;
import de.nordania.text.IFormat;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Linie vom Referenzpunkt (y, x) zum Endpunkt (yt, xt).
 */
public final class ObjectLine extends ObjectDecor {

  /**
   * ObjectLine Konstruktor
   */
  public ObjectLine() {
    this( 0, 0.0, 0.0, 0.0, 0.0);
  }

  /**
   * ObjectLine Konstruktor
   */
  public ObjectLine( int oska, double y, double x, double yt, double xt) {
    // The angle of a line is always 0.0; only the number and the two points are set.
    super( oska, y, x, 0.0);
    this.yt = yt;
    this.xt = xt;
  }

  /**
   * Datensatz erzeugen. Beginnt mit "C!Lin:" ...
   */
  public final String toDatLine()
  {
    StringBuffer sb = new StringBuffer();
    sb.append( "C!Lin:");

    // Each following field is preceded by one more space, so the record reads like "C!Lin:  O=...
    // K=y,x,yt,xt".
    sb.append(" ");
    // Objekt-Nummer
    if (getOska() > 0) {
      // Numbers of 0 or below produce no O= field at all.
      sb. append( " ").append( "O=").append( IFormat. i04. format( getOska())
          .toString());
    }

    // Koordinaten
    sb.append( " ").append( "K=");
    // All four coordinates are formatted with IFormat.f_3 and joined by commas in the order y, x,
    // yt, xt.
    sb.append( IFormat. f_3. format( y) .toString()).append( ",");
    sb.append( IFormat. f_3. format( x) .toString()).append( ",");
    sb.append( IFormat. f_3. format( yt) .toString()).append( ",");
    sb.append( IFormat. f_3. format( xt) .toString());

    return sb. toString();
  }

  /**
   * Datensatz lesen (Variablen "O=" und "K=").
   */
  public static Object parseDatLine(String str) throws IException {
    ObjectLine o = new ObjectLine();

    // A null string yields a line with number 0 and all coordinates 0.0.
    if (str != null) {
      // split-Teile machen
      StringTokenizer st = new StringTokenizer( str);

      // in strToks die Variablen einfuehren
      while (st.hasMoreTokens()) {
        String tok = st. nextToken();

        try {
          // Every whitespace-separated token must have the form name=value; a token without '='
          // gives pos -1, substring then throws, and the catch below turns that into an
          // IException.
          int pos = tok.indexOf( '=');
          String var = tok. substring( 0, pos);
          String val = tok. substring( pos+1);

          // O is matched regardless of case, K only in upper case; any other name is rejected.
          if (var.equalsIgnoreCase( "O")) {
            o. setOska( Integer. parseInt( val));
          }
          else if (var.equals( "K")) {
            StringTokenizer stKoord = new StringTokenizer(val, ",");
            int i = 0;
            while (stKoord. hasMoreTokens()) {
              String valCoord = stKoord. nextToken();
              if (i == 0) {
                o. y = Double.valueOf( valCoord).doubleValue();
              } else if (i == 1) {
                o. x = Double.valueOf( valCoord).doubleValue();
              } else if (i == 2) {
                o. yt = Double.valueOf( valCoord).doubleValue();
              } else if (i == 3) {
                o. xt = Double.valueOf( valCoord).doubleValue();
              }
              i++;
            }
            // Exactly four comma-separated values are required: "K=1,2,3,4" sets y=1, x=2, yt=3,
            // xt=4 and leaves i=4, while three or five values fail here.
            if (i != 4) {
              throw new IException(
                "unzulässige Koordinatenanzahl: " + var);
            }
          }
          else {
            throw new IException( "unzulässige Variable: " + var);
          }
        }
        catch (IException ie) {
          // IExceptions raised above pass through unchanged so their message is kept; number
          // format and other runtime errors are rewrapped with the offending token.
          throw ie;
        }
        catch (Exception e) {
          throw new IException(
            "unzulässige Zeichen in Zeichenkette: " + tok);
        }
      }
    }

    return o;
  }

  /**
   * Objekt-Datensatz erzeugen
   */
  public void writeObject( DataOutput dout) throws IOException {
    // Daten rausschreiben
    dout.writeByte( 63);
    // The order of the fields written here must match readObject exactly.
    dout.writeInt( getOska());
    dout.writeDouble( y);
    dout.writeDouble( x);
    dout.writeDouble( yt);
    dout.writeDouble( xt);
  }

  /**
   * Objekt-Datensatz lesen, Byte-Kennung ist schon weg ...
   */
  public static ObjectLine readObject( DataInput din) throws IOException {
    // The caller must already have consumed the marker byte that writeObject writes first; reading
    // begins with the number.
    ObjectLine rs = new ObjectLine();

    // Daten einlesen
    rs.setOska( din.readInt());
    rs.y = din.readDouble();
    rs.x = din.readDouble();
    rs.yt = din.readDouble();
    rs.xt = din.readDouble();

    // Ergebnis
    return rs;
  }

  /**
   * Linie zeichnen
   */
  public void drawObject( IGraphics g, boolean sel, boolean xor)
  {
    g. getGraphics();
    g. getViewport();

    if (xor) {
      // Zeichenmodus einstellen (XOr)
      g.setXORMode();
    } else {
      // Zeichenmodus einstellen (Normal)
      g.setPaintMode();
    }

    g.drawLine( y, x, yt, xt);
  }
}
