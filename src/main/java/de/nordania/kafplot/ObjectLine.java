/*
 * Line segment decoration from (y, x) to (yt, xt) with the inherited angle set to 0. It converts
 * to a text line with optional O and required K fields, parses such fields back, writes and reads
 * a binary form, and draws itself in XOR mode when highlighted.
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
  * Repräsentiert eine Linie als Verbindung zwischen zwei Punkten.
  */
public final class ObjectLine extends ObjectDecor {

  public ObjectLine() {
    this(0, 0, 0, 0, 0);
  }

  public ObjectLine(int oska, double y1, double x1, double y2, double x2) {
    super(oska, y1, x1, 0);
    yt = y2;
    xt = x2;
  }

  public final String toDatLine() {
    StringBuffer sb = new StringBuffer();
    // The prefix "C!Lin:" is followed by a space, and every field adds its own leading space, so
    // two spaces separate the prefix from the first field.
    sb.append("C!Lin");
    sb.append(":");
    sb.append(" ");

    // Oska, wenn nicht 0
    if (getOska() > 0) {
      sb.append(' ');
      sb.append("O");	// Objektart
      sb.append('=');
      sb.append(IFormat.i04.format(getOska()).toString());
    }
    sb.append(' ');
    sb.append("K");	// Koordinaten
    sb.append('=');
    // Coordinates are written in the order y, x, yt, xt, the same order parseDatLine assigns them.
    sb.append(IFormat.f_3.format(y).toString());
    sb.append(',');
    sb.append(IFormat.f_3.format(x).toString());
    sb.append(',');
    sb.append(IFormat.f_3.format(yt).toString());
    sb.append(',');
    sb.append(IFormat.f_3.format(xt).toString());

    return sb.toString();
  }

  /**
   *  Statische Methode um aus einer
   *  Datei-Zeile ein Objekt zu erzeugen
   */
  public static Object parseDatLine(String s) throws IException {

    ObjectLine l = new ObjectLine();
    // Null input yields a line with every value at 0.
    if (s == null) return l;

    StringTokenizer st = new StringTokenizer(s);
    while (st.hasMoreTokens()) {
      String op = st.nextToken();
      try {

        int m = op.indexOf('=');
        // A token without '=' gives m = -1, so substring throws, and the catch below turns that
        // into the invalid-characters IException.
        String var = op.substring(0, m);
        String value = op.substring(m + 1);

        // ---------- Allgemeine Definitionen (wie DXF) ------------------
        if (var.equalsIgnoreCase("O")) {
          // Objektart
          l.setOska(Integer.parseInt(value));

          // ---------- Allgemeine Definitionen (2D-Linie) --------------
        } else if (var.equals("K")) {

          // Koordinaten
          StringTokenizer cst = new StringTokenizer(value, ",");
          // Counts every part, so "K=1,2,3,4" sets y=1, x=2, yt=3, xt=4. Three or five parts fail
          // the count check.
          int i = 0;
          while (cst.hasMoreTokens()) {
            String tmp = cst.nextToken();
            if (i == 0) {
              l.y = Double.valueOf(tmp).doubleValue();
            }
            else if (i == 1) {
              l.x = Double.valueOf(tmp).doubleValue();
            }
            else if (i == 2) {
              l.yt = Double.valueOf(tmp).doubleValue();
            }
            else if (i == 3) {
              l.xt = Double.valueOf(tmp).doubleValue();
            }
            i++;
          }
          if (i != 4) {
            throw new IException("unzulässige Koordinatenanzahl: " + var);
          }

          // ---------- unzulässige Optionen --------------
        } else {
          throw new IException("unzulässige Variable: " + var);
        }
      } catch (IException e) {
        // Rethrow our own IExceptions so their messages are not replaced by the generic one below.
        throw e;
      } catch (Exception e) {
        throw new IException("unzulässige Zeichen in Zeichenkette: " + op);
      }
    }
    return l;
  }

  public void writeObject(DataOutput dos) throws IOException {
    // A leading '?' tag byte is written, but readObject starts at the oska int, so the caller must
    // consume the tag before calling it.
    dos.writeByte('?');
    dos.writeInt(getOska());
    dos.writeDouble(y);
    dos.writeDouble(x);
    dos.writeDouble(yt);
    dos.writeDouble(xt);
  }

  public static ObjectLine readObject(DataInput dis) throws IOException {
    ObjectLine l = new ObjectLine();
    l.setOska(dis.readInt());
    l.y = dis.readDouble();
    l.x = dis.readDouble();
    l.yt = dis.readDouble();
    l.xt = dis.readDouble();
    return l;
  }

  /**
   *  Zeichnet das Objekt in den übergebenen Graphics-Kontext
   */
  public void drawObject(IGraphics g, boolean selected, boolean highLight) {
    g.getGraphics();
    g.getViewport();

    // XOR mode lets a highlighted line be drawn again to restore the background.
    if (highLight)
      g.setXORMode();
    else
      g.setPaintMode();

    g.drawLine(y, x, yt, xt);
  }

}
