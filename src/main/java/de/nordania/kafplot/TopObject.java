/*
 * Models a Kafplot area object that is identified either by a positive number or, when it has no
 * number, by a counter, and that carries a label, an object class (oska) and a function code. The
 * oska, and for some classes the function code, select the default line parameters and the fill
 * colour. The object can be parsed from and written to a whitespace-separated text line, written
 * as XML, and written to and read from a binary stream whose field order and tag bytes must match
 * in both directions. Drawing runs fill, outline, label and decorations in turn, each gated by
 * global KafPlotProperties flags and the colour mode. Drawing shares state with other code: the
 * static Linie.objectDisplayProp is set only while the outline is drawn, and the static text
 * helpers are overwritten by every label draw.
 */
package de.nordania.kafplot;

import de.nordania.awt.ExceptionList;
import de.nordania.awt.IColor;
import de.nordania.awt.IException;
import de.nordania.awt.IGraphics;
import de.nordania.kafplot.io.KafPlotIOConstants;
import de.nordania.kafplot.io.kpv.KpvIOProperties;
import de.nordania.kafplot.io.xml.XmlIOProperties;
import de.nordania.kataster.model.Alkis;
import de.nordania.lang.Exceptionable;
import de.nordania.text.IFormat;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Kafplot-Flaechenobjekt.
 */
public class TopObject
    extends GObject
    implements PaintObject, DatObject, de.nordania.util.Comparable, Exceptionable, Messager {

  /**
   * Object number; 0 means "without number", in which case count identifies the object in
   * compareTo and getName.
   */
  private int idNr = 0;

  /**
   * Counter for objects without number; isVoid is true only while both this and idNr are 0.
   */
  private int count = 0;

  private String name = null;

  /**
   * Refines the line defaults for oska 51002 and 51009; the binary format stores it as a short.
   */
  private int funktion;

  public void setFunktion(int funktion) {
    this.funktion = funktion;
  }

  public int getFunktion() {
    return funktion;
  }

  /**
   * Maps the oska, and for 51002 and 51009 also funktion, to a LinieParameter; unlisted oska
   * values get (4, 9, oska, 4001). Most results pass through LinieParameter.intern, but 51001 and
   * 54001 return a fresh instance. Example: oska 51009 with funktion 1701 gives (4, 9, 51009,
   * 4007).
   */
  public LinieParameter getLineDefaults() {
    int oska = getOska();
    switch (oska) {
      case 51001:
        return new LinieParameter(4, 2, oska, 2001);
      case 51002:
        // Inclusive threshold: funktion 1220 yields 4002 with second value 2, while 1221 yields
        // 4001 with second value 9.
        if (funktion <= 1220) {
          return LinieParameter.intern(new LinieParameter(4, 2, oska, 4002));
        } else {
          return LinieParameter.intern(new LinieParameter(4, 9, oska, 4001));
        }
      case 51003:
        return LinieParameter.intern(new LinieParameter(4, 2, oska, 2001));
      case 51004:
      case 51005:
      case 51006:
      case 51007:
      case 51008:
        return LinieParameter.intern(new LinieParameter(4, 9, oska, 4001));
      case 51009:
        // Stays 4001 when funktion matches none of the cases, e.g. 1600; 1610 or 1611 give 4003.
        int i = 4001;
        switch (funktion) {
          case 1610:
          case 1611:
            i = 4003;
            break;
          case 1700:
          case 1703:
            i = 4005;
            break;
          case 1701:
            i = 4007;
            break;
          case 1702:
            i = 4006;
            break;
          case 1720:
          case 1723:
            i = 4008;
            break;
          case 1721:
            i = 4010;
            break;
          case 1722:
            i = 4009;
            break;
          case 1740:
            i = 4004;
            break;
        }
        return LinieParameter.intern(new LinieParameter(4, 9, oska, i));
      case 51010:
        return LinieParameter.intern(new LinieParameter(4, 9, oska, 4001));
      case 53001:
      case 53002:
      case 53003:
        return LinieParameter.intern(new LinieParameter(4, 4, oska, 4001));
      case 53004:
      case 53006:
        return LinieParameter.intern(new LinieParameter(4, 11, oska, 4001));
      case 53005:
      case 53007:
        return LinieParameter.intern(new LinieParameter(4, 9, oska, 4001));
      case 53008:
      case 53009:
        return LinieParameter.intern(new LinieParameter(4, 8, oska, 4001));
      case 54001:
        return new LinieParameter(4, 7, oska, 4001);
      case 55001:
      case 55002:
      case 57001:
      case 57002:
        return LinieParameter.intern(new LinieParameter(4, 8, oska, 4001));
      case 61001:
      case 61002:
      case 61003:
      case 61005:
      case 61006:
      case 61007:
      case 61008:
      case 62040:
        return LinieParameter.intern(new LinieParameter(4, 5, oska, 5000));
    }
    return LinieParameter.intern(new LinieParameter(4, 9, oska, 4001));
  }

  /**
   * Objektklasse-spezifische Flaechendarstellung.
   */
  public boolean defMultiArea() {
    return false;
  }

  /**
   * Testen, ob Objekt leer ist.
   */
  public boolean isVoid() {
    // Only the identification counts; name, location and lines are not checked.
    return (idNr == 0 && count == 0);
  }

  /**
   * Clears only the identification; the label stays, so getName then yields the "o.Nr." form with
   * count 0.
   */
  public void deleteName() {
    idNr = 0;
    count = 0;
  }

  /**
   * Equality follows compareTo, so two objects with the same number are equal even if labels,
   * classes or lines differ.
   */
  public boolean equals(Object o) {
    if (o instanceof TopObject) {
      return compareTo(o) == 0;
    } else {
      return false;
    }
  }

  /**
   * When both numbers are 0 the counts decide; otherwise only idNr is compared. Example: idNr 0
   * with count 5 against idNr 3 compares 0 with 3 and returns -1.
   */
  public int compareTo(Object o) {
    // A non-TopObject argument makes this cast throw ClassCastException; equals checks the type
    // first.
    TopObject _o = (TopObject) o;
    if ((idNr == 0) && (_o.idNr == 0)) {
      if (count == _o.count) {
        return 0;
      } else if (count > _o.count) {
        return 1;
      } else {
        return -1;
      }
    } else {
      if (idNr == _o.idNr) {
        return 0;
      } else if (idNr > _o.idNr) {
        return 1;
      } else {
        return -1;
      }
    }
  }

  /**
   * Nummer setzen.
   */
  public void setNummer(int idNr) {
    this.idNr = idNr;
  }

  /**
   * Nummer holen.
   */
  public int getNummer() {
    return idNr;
  }

  /**
   * Nummer holen.
   */
  public String getNummerAsString() {
    // Zero or negative numbers give an empty string.
    return (idNr > 0) ? IFormat.i05.format(idNr).toString() : "";
  }

  /**
   * Objektnummer "ohne Nummer" setzen.
   */
  public void setCount(int count) {
    this.count = count;
  }

  /**
   * Objektnummer "ohne Nummer" holen.
   */
  public int getCount() {
    return count;
  }

  /**
   * Bezeichnung setzen.
   */
  public void setBezeichnung(String name) {
    this.name = name;
  }

  /**
   * Bezeichnung holen.
   */
  public String getBezeichnung() {
    return name;
  }

  /**
   * Bezeichnung holen.
   */
  public String getBezeichnungAsString() {
    return (name != null) ? name : "";
  }

  /**
   * Objektname holen.
   */
  public String getName() {
    // A numbered object yields the i05-formatted number, then a space and the label if one is set.
    // An unnumbered object yields "o.Nr. (", the count and ")", and the label is left out.
    StringBuffer buffer = new StringBuffer();
    if (idNr != 0) {
      buffer.append(IFormat.i05.format(idNr).toString());
      if (name != null) {
        buffer.append(" ");
        buffer.append(name);
      }
    } else {
      buffer.append("o.Nr. (");
      buffer.append(IFormat.i.format(count).toString());
      buffer.append(")");
    }
    return buffer.toString();
  }

  // Messager 
  // ==========================================================

  /**
   * Get a message.
   */
  public Message getMessage() {
    StringBuffer buffer = new StringBuffer();
    buffer.append(getClassName());
    buffer.append(": ");
    buffer.append(getName());
    // The Message keeps this object as its source next to the text.
    return new Message(this, buffer.toString());
  }

  // DebugSupport 
  // ==========================================================

  /**
   * Objektname fuer Exception-Ausgaben holen.
   */
  public String getClassName() {
    return "TopObjekt";
  }

  /**
   * Objektname fuer toDebugString holen.
   */
  public String getObjectName() {
    // Only parts that are set are appended; each part except the number starts with a space, so an
    // unnumbered object's name begins with a space.
    StringBuffer buffer = new StringBuffer();
    if (idNr != 0) {
      buffer.append(IFormat.i05.format(idNr).toString());
    }
    if (hasLocation()) {
      buffer.append(" Y=");
      buffer.append(IFormat.f_1.format(y).toString());
      buffer.append(" X=");
      buffer.append(IFormat.f_1.format(x).toString());
    }
    if (getOska() != 0) {
      buffer.append(" O=");
      buffer.append(getOska());
    }
    if (name != null) {
      buffer.append(" L=");
      buffer.append(getBezeichnung());
    }
    return buffer.toString();
  }

  public String toDebugString() {
    return getClassName() + ": " + getObjectName();
  }

  // I/O (*.dat)
  // ==========================================================

  /**
   * Datenzeile (*.dat) parsen.
   */
  public static DataContainer parseDatLine(String line) throws IException {

    // Tokens are split on whitespace. Only the first token may be a bare number or a "TP"-prefixed
    // number; every other token must be key=value. Example: "TP000123 Y=10.5 X=20.0 O=5.51001
    // L=Am_Hof" gives number 123, folie 5, oska 51001 and label "Am Hof".
    TopObject obj = new TopObject();

    // Counts tokens already processed, so the number form is recognised only in first position.
    int tb = 0;

    // A null line returns an object with every field at its default.
    if (line != null) {
      StringTokenizer tok = new StringTokenizer(line);
      while (tok.hasMoreTokens()) {
        String t = tok.nextToken();
        // Any exception raised below, such as a token without '=' or an unparsable number,
        // surfaces as the "unzulässige Zeichen" IException naming the token.
        try {
          if ((tb == 0) && Character.isDigit(t.charAt(0))) {
            try {
              obj.setNummer(Integer.parseInt(t));
            } catch (Exception ex) {
              throw new IException("fehlerhaftes Objektkennzeichen");
            }
          } else if ((tb == 0) && t.startsWith("TP")) {
            try {
              obj.setNummer(Integer.parseInt(t.substring(2)));
            } catch (Exception ex) {
              throw new IException("fehlerhaftes Objektkennzeichen");
            }
          } else {
            // With no '=' the index is -1 and substring throws. The "C!Top:" prefix that toDatLine
            // writes has no '=', so callers must pass the line without it.
            int i = t.indexOf('=');
            String key = t.substring(0, i);
            String val = t.substring(i + 1);
            if (key.equalsIgnoreCase("O")) {
              // A dot after at least one character splits folie from oska; a leading dot fails the
              // check, so the whole value goes to parseInt and is rejected.
              i = val.indexOf(".");
              if (i > 0) {
                obj.setFolie(Integer.parseInt(val.substring(0, i)));
                obj.setOska(Integer.parseInt(val.substring(i + 1)));
              } else {
                obj.setOska(Integer.parseInt(val));
              }
            } else if (key.equalsIgnoreCase("Y")) {
              obj.y = Double.valueOf(val);
            } else if (key.equalsIgnoreCase("X")) {
              obj.x = Double.valueOf(val);
            } else if (key.equalsIgnoreCase("L")) {
              // Reverses toDatLine, which replaces spaces with underscores so the label stays one
              // token.
              obj.setBezeichnung(val.replace('_', ' '));
            } else if (key.equalsIgnoreCase("C")) {
              obj.setColor(IFormat.parseColor(val));
            } else {
              throw new IException("unzul\u00e4ssige Variable: " + key);
            }
          }
          tb++;
        } catch (Exception ex) {
          throw new IException("unzul\u00e4ssige Zeichen in Zeichenkette: " + t);
        }
      }
    }

    return obj;
  }

  /**
   * Datenzeile (*.dat) schreiben.
   */
  public final String toDatLine() {
    // Fields are written only when set, in the order number, Y/X, O, L, C. The number is written
    // with a TP prefix in i06 format, the folie only when positive, and the label with spaces
    // turned into underscores.
    StringBuffer buffer = new StringBuffer();
    buffer.append("C!Top:");
    buffer.append(" ");
    if (idNr != 0) {
      buffer.append("TP");
      buffer.append(IFormat.i06.format(idNr).toString());
    }
    if (hasLocation()) {
      buffer.append(" ");
      buffer.append("Y=");
      buffer.append(IFormat.f_3.format(y).toString());
      buffer.append(" ");
      buffer.append("X=");
      buffer.append(IFormat.f_3.format(x).toString());
    }
    if (getOska() != 0) {
      buffer.append(" ");
      buffer.append("O=");
      if (getFolie() > 0) {
        buffer.append(IFormat.i03.format(getFolie()) + ".");
      }
      buffer.append(getOska());
    }
    if (name != null) {
      buffer.append(" ");
      buffer.append("L=");
      buffer.append(getBezeichnung().replace(' ', '_'));
    }
    if (super.getColor() != null) {
      buffer.append(" ");
      buffer.append("C=");
      buffer.append(IFormat.colorString(super.getColor()));
    }
    return buffer.toString();
  }

  /**
   * XML-Ausgabe.
   */
  public void writeXmlLine(PrintWriter w)
      throws java.io.IOException {

    // Writes number, label (as "lage"), location and i04-formatted oska when set, then each line's
    // XML inside a "linien" element; decorations and attributes are not written here.
    w.println(XmlIOProperties.openln("topobjekt"));
    if (idNr != 0) {
      w.println(XmlIOProperties.data("idnr", Integer.toString(idNr)));
    }
    if (name != null) {
      w.println(XmlIOProperties.data("lage", name));
    }
    if (hasLocation()) {
      w.println(XmlIOProperties.data("y", IFormat.f_3.format(y).toString()));
      w.println(XmlIOProperties.data("x", IFormat.f_3.format(x).toString()));
    }
    if (getOska() != 0) {
      w.println(XmlIOProperties.data("os", IFormat.i04.format(getOska()).toString()));
    }

    w.println(XmlIOProperties.open("linien"));

    Enumeration e = elements();
    while (e.hasMoreElements()) {
      w.println(((Linie) e.nextElement()).toXmlLine());
    }

    w.println(XmlIOProperties.close("linien"));

    w.println(XmlIOProperties.close("topobjekt"));
  }

  // KafplotObject
  // ===============================================================

  /**
   * Objekt schreiben.
   */
  public void writeObject(DataOutput out)
      throws java.io.IOException {

    // The field order here must match readObject exactly, since the stream carries no field names.
    out.writeDouble(y);
    out.writeDouble(x);

    // Marker byte 0 means no text position. Otherwise the byte 8 precedes yt and xt; readObject
    // only tests the byte for nonzero.
    if ((yt == 0.0) && (xt == 0.0)) {
      out.writeByte(0);
    } else {
      out.writeByte(8);
      out.writeDouble(yt);
      out.writeDouble(xt);
    }

    out.writeShort(getFolie());
    out.writeInt(getOska());
    out.writeFloat(getTextAngle());

    out.writeInt(idNr);
    out.writeShort(count);
    out.writeShort(getFunktion());

    KafPlotIOConstants.writeString(out, name);

    // No tag byte is written here, yet readObject expects a tag byte before each element (15 for a
    // line), so the element writers supply their own tags.
    Enumeration e = elements();
    while (e.hasMoreElements()) {
      ((Linie) e.nextElement()).writeObject(out);
    }

    if (hasDecor()) {
      e = decors();
      while (e.hasMoreElements()) {
        ((ObjectDecor) e.nextElement()).writeObject(out);
      }
    }

    if (att != null) {
      e = attributes();
      while (e.hasMoreElements()) {
        // Kennung fuer Attribut
        out.writeByte(110);
        String key = (String) e.nextElement();
        KafPlotIOConstants.writeString(out, key);
        KafPlotIOConstants.writeString(out, getAttribute(key).toString());
      }
    }

    // Terminator: 0 is not a known tag, so readObject's loop stops at it.
    out.writeByte(0);
  }

  /**
   * Objekt oeffnen.
   */
  public static TopObject readObject(DataInput in)
      throws java.io.IOException {

    TopObject obj = new TopObject();

    obj.y = in.readDouble();
    obj.x = in.readDouble();
    // The marker byte exists only from stream version 106 on; older streams go straight to folie.
    if ((KpvIOProperties.RVER >= 106) && (in.readByte() != 0)) {
      obj.yt = in.readDouble();
      obj.xt = in.readDouble();
    }
    obj.setFolie(in.readShort());
    // From version 202 on, oska is an int and funktion follows count; before that oska is a short
    // and funktion is absent.
    if (KpvIOProperties.RVER >= 202) {
      obj.setOska(in.readInt());
    } else {
      obj.setOska(in.readShort());
    }
    obj.setTextAngle(in.readFloat());
    obj.idNr = in.readInt();
    obj.count = in.readShort();
    if (KpvIOProperties.RVER >= 202) {
      obj.setFunktion(in.readShort());
    }
    obj.name = KafPlotIOConstants.readString(in);

    // Kennungen: 15 Linie, 61 Text, 62 Symbol, 63 Dekorlinie, 110 Attribut
    byte b = 0;
    // The loop ends on -1 or on any unknown tag such as the 0 terminator; that byte is consumed.
    while ((b = in.readByte()) != -1) {
      if (b == 15) {
        obj.addElement(Linie.readObject(in));
      } else if (b == 61) {
        obj.addDecor(ObjectText.readObject(in));
      } else if (b == 62) {
        obj.addDecor(ObjectSymbol.readObject(in));
      } else if (b == 63) {
        obj.addDecor(ObjectLine.readObject(in));
      } else if (b == 110) {
        // Java evaluates arguments left to right, so the key is read before the value, matching
        // writeObject.
        obj.setAttribute(
            KafPlotIOConstants.readString(in), KafPlotIOConstants.readString(in));
      } else {
        break;
      }
    }

    return obj;
  }

  // PaintObject
  // ===============================================================

  /**
   * Liefert keine Nachweislinien (leerer Vektor).
   */
  public Vector getKatasterNachweisLinien(ExceptionList exc) {
    // Each call returns a new empty vector.
    return new Vector(1);
  }

  /**
   * Hilfsobjekte zum Zeichnen der Bezeichnung.
   */
  private final static Text text = new Text(
      2, 2, null, 0.0, 0.0, 0.0, Text.CENTER_UM, Text.RAHMEN_OHNE);
  /**
   * Shared by every drawInscription call; the label text, angle and screen point are overwritten
   * on each draw.
   */
  private final static TextSymbol sym = new TextSymbol(text, new Point());
  private final static Point p = new Point();

  /**
   * Objekt zeichnen.
   */
  public void drawObject(IGraphics g, boolean allDisp, boolean print) {
    // Invisible objects and objects outside the viewport draw nothing.
    if (!isVisible() || (!isViewable(g.getViewport()))) {
      return;
    }

    // Printing forces fill and outline regardless of the visibility flags. The label still depends
    // on isFlaecheTextVisible, and the hash point is drawn only when printing.
    if (print || (KafPlotProperties.isFlaecheFillVisible && KafPlotProperties.isTopFillVisible)) {
      drawBackground(g, allDisp, print);
    }
    if (print || (KafPlotProperties.isFlaechePolyVisible && KafPlotProperties.isTopPolyVisible)) {
      drawForeground(g, allDisp, print);
    }
    if (KafPlotProperties.isFlaecheTextVisible) {
      drawInscription(g, allDisp, print);
    }

    if (print) {
      drawHashpoint(g, allDisp, print);
    }
  }

  public void drawForeground(IGraphics g, boolean allDisp, boolean print) {

    // The superclass outline drawing reads this static field; the class-specific display property
    // is installed just for this object.
    Linie.objectDisplayProp = LineDisplayProp.getObjectProp(getOska());

    if (super.getColor() != null) {
      if (Linie.objectDisplayProp != null) {
        // setColor is applied to a copy, so the instance from getObjectProp keeps its own colour.
        Linie.objectDisplayProp = new LineDisplayProp(Linie.objectDisplayProp);
        Linie.objectDisplayProp.setColor(super.getColor());
      } else {
        Linie.objectDisplayProp = new LineDisplayProp(0, super.getColor(), 1, 0);
      }
    }

    super.drawForeground(g, allDisp, print);

    // Reset so that later lines are not drawn with this object's property.
    Linie.objectDisplayProp = null;
  }

  public void drawBackground(IGraphics g, boolean allDisp, boolean print) {
    // Objects that are not areas get no fill.
    if (isArea()) {

      // Printing skips the colour selection below and fills through the superclass directly.
      if (print) {
        super.drawBackground(g, allDisp, print);
        return;
      }

      // Outside model 2 every area is filled. Its own colour, brightened, comes first, then the
      // colour mode; the last case uses the first line's eb, so at least one line must exist.
      if (DataBase.model.getModel() != 2) {

        if (super.getColor() != null) {
          g.getGraphics().setColor(super.getColor().brighter());
        } else if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_BACKGROUND) {
          g.getGraphics().setColor(IColor.getBrighter(KafPlotProperties.aBgColor.getColor("O"), 0.7f));
        } else if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_KARTE) {
          g.getGraphics().setColor(KafPlotProperties.aKaColor.getColor("T"));
        } else {
          Linie line = (Linie) elementAt(0);
          g.getGraphics().setColor(KafPlotProperties.aStColor.getColor(new Integer(line.getEb())));
        }

      } else {

        // In model 2 only oska 51001 to 51003 get a fill; every other class returns without
        // filling.
        switch (getOska()) {

          case 51001:
          case 51002:
          case 51003:
            Color col = null;
            // Shadowing overrides the colour mode.
            if (KafPlotProperties.isShadowing) {
              col = KafPlotColor.DARK_SHADOW;
            } else {
              switch (KafPlotProperties.getColorSwitch()) {
                case KafPlotProperties.COLOR_BACKGROUND:
                  col = IColor.getBrighter(KafPlotProperties.aBgColor.getColor("O"), 0.7f);
                  break;
                case KafPlotProperties.COLOR_NUTZUNG:
                case KafPlotProperties.COLOR_GRUNDBUCH:
                  col = Color.gray;
                  break;
                case KafPlotProperties.COLOR_FLAECHENABW:
                case KafPlotProperties.COLOR_FLAECHENFEHLER:
                case KafPlotProperties.COLOR_FLAECHENDIFF:
                  // In the area deviation, error and difference modes these areas stay unfilled.
                  return;
                case KafPlotProperties.COLOR_KARTE:
                  col = KafPlotProperties.aKaColor.getColor("I");
                  break;
                case KafPlotProperties.COLOR_LAGE:
                case KafPlotProperties.COLOR_ADRESSE:
                  col = KafPlotColor.BACKGROUND;
                  break;
                case KafPlotProperties.COLOR_FORTFUEHRUNG:
                  col = KafPlotProperties.aFoColor.getColor(isFortfuehrung() ? "G1" : "G0");
                  break;
                default:
                  col = super.getColor();
              }
            }

            // A null colour, e.g. from the default case with no own colour, falls back to
            // Ebene.getFlaecheColor(2).
            g.getGraphics().setColor(
                (col != null) ? col : Ebene.getFlaecheColor(2));
            break;

          case 51004:
          case 51005:
          case 51006:
          case 51007:
          case 51008:
          case 51009:
          case 51010:
          case 53001:
          case 53002:
          case 53003:
          case 53004:
          case 53006:
          case 53005:
          case 53007:
          case 53008:
          case 53009:
          case 54001:
          case 55001:
          case 55002:
          case 57001:
          case 57002:
          case 61001:
          case 61002:
          case 61003:
          case 61005:
          case 61006:
          case 61007:
          case 61008:
          case 62040:
          default:
            return;
        }

      }

      super.drawBackground(g, allDisp, print);
    }

  }

  public void drawInscription(
      IGraphics g, boolean allDisp, boolean print) {
    if (!isVisible() || (!isViewable(g.getViewport()))) {
      return;
    }
    Graphics gc = g.getGraphics();

    Color color = null;
    int cs = KafPlotProperties.getColorSwitch();

    // Label colour by mode: background and update modes derive it from aBgColor. Otherwise black
    // is used, except in model 2, where the standard mode uses TOP_FG and the map mode uses level
    // colour 5 for oska 61001.
    if (cs == KafPlotProperties.COLOR_BACKGROUND) {
      color = KafPlotProperties.aBgColor.getColor("O");
    } else if (cs == KafPlotProperties.COLOR_FORTFUEHRUNG) {
      color = IColor.getDarker(KafPlotProperties.aBgColor.getColor("T"), 0.85f);
    } else {
      if (DataBase.model.getModel() == 2) {
        if (cs == KafPlotProperties.COLOR_STANDARD) {
          color = KafPlotColor.TOP_FG;
        } else if (cs == KafPlotProperties.COLOR_KARTE && getOska() == 61001) {
          color = Ebene.getColor(5);
        } else {
          color = Color.black;
        }
      } else {
        color = Color.black;
      }
    }

    gc.setColor(color);

    // The label needs a name, a location and the visibility flag, and its point must lie inside g.
    if (name != null && hasLocation() && (KafPlotProperties.isTopNameVisible)) {
      if (g.contains(y, x)) {
        text.text = name;
        text.setTextWinkel(getTextAngle());
        sym.t = text;
        // getGraphicPoint fills the shared point p and returns it for the symbol.
        sym.p = g.getGraphicPoint(y, x, p);
        sym.paint(gc);
      }
    }

    if (hasDecor()) {

      // Decorations use the decor stroke, which is reset to the default afterwards; texts and
      // other decorations have separate visibility flags.
      g.setStroke(Alkis.STROKE_DECOR);
      Enumeration e = decors();
      while (e.hasMoreElements()) {
        ObjectDecor obj = (ObjectDecor) e.nextElement();
        // The label colour is set on the decoration itself, so it remains after this call.
        obj.setColor(color);
        if (obj instanceof ObjectText) {
          if (KafPlotProperties.isTopTextVisible) {
            obj.drawObject(g, allDisp, print);
          }
        } else {
          if (KafPlotProperties.isTopSymVisible) {
            obj.drawObject(g, allDisp, print);
          }
        }
      }
      g.setStroke(IGraphics.DEFAULT_STROKE);
    }
  }

}
