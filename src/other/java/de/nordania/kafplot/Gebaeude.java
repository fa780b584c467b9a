/*
 * Models a building as a GObject whose elements are Linie objects. It is identified by one leading
 * GebaeudeKennzeichen, optional extra identifiers and a fallback count. Attached identifiers get a
 * back link to the building, and the leading one also supplies the building's y/x location. The
 * building is read and written in three formats: a whitespace-separated text line
 * (parseDatLine/toDatLine), an XML block, and a tagged binary stream whose writeObject and
 * readObject layouts must match byte for byte. drawObject chooses background, outline, inscription
 * and hash point from KafPlotProperties switches, and inscriptions are painted through static text
 * objects shared by every building.
 */
package de.nordania.kafplot;

import de.nordania.awt.ExceptionList;
import de.nordania.awt.IColor;
import de.nordania.awt.IException;
import de.nordania.awt.IGraphics;
import de.nordania.geom.DLine;
import de.nordania.geom.GeomException;
import de.nordania.kafplot.io.KafPlotIOConstants;
import de.nordania.kafplot.io.kpv.KpvIOProperties;
import de.nordania.kafplot.io.xml.XmlIOProperties;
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

public class Gebaeude extends GObject implements PaintObject, DatObject, de.nordania.util.Comparable, Exceptionable, Messager, Drawable {

  /**
   * Shared label template for identifier inscriptions; drawInscription overwrites its text and
   * angle before each paint, so no new Text is created per label.
   */
  private final static Text text 		    = new Text (3,2,null,0.,0.,0.,1,0);
  /**
   * Second shared template, used only for the DFI/FOK attribute labels.
   */
  private final static Text attText 	= new Text (11,2,null,0.,0.,0.,0,33554432);
  private final static TextSymbol sym 	= new TextSymbol(text,new Point());
  private final static TextSymbol attSym= new TextSymbol(attText,new Point());
  /**
   * Shared target Point for ig.getGraphicPoint, reused by every building and every label.
   */
  private final static Point p 		    = new Point();
  
  /**
   * Leading identifier; when set through setLeitzeichen it fixes the building's location, and
   * compareTo and getName are based on it.
   */
  private GebaeudeKennzeichen leitzeichen;
  /**
   * Extra identifiers, created lazily on the first addKennzeichen, so the field stays null until
   * then.
   */
  private Vector kennzeichen;
  /**
   * Number used in place of an identifier: it orders identifier-less buildings in compareTo and
   * appears in getName, and equals also compares it.
   */
  private int count;

  public Gebaeude() {}

  /**
   * Takes over the identifier's coordinates as the building location and links the identifier back
   * to this building.
   */
  public Gebaeude(GebaeudeKennzeichen kennzeichen) {
    setLeitzeichen(kennzeichen);
  }

  public boolean defMultiArea() { return false; }
  
  /**
   * After the base geometry is set up, turns each extra identifier parallel to its nearest
   * defining line. The line direction is folded by π so the text never reads upside down. Example:
   * a direction of -0.5 becomes -0.5+π ≈ 2.64, and 3.5 becomes 3.5-π ≈ 0.36. Identifiers with no
   * nearby line keep their angle.
   */
  public void initGeom() { 
    super.initGeom();
    if (hasKennzeichen()) {
      for (Enumeration enumeration=kennzeichen();enumeration.hasMoreElements();) {
        GebaeudeKennzeichen kennzeichen = (GebaeudeKennzeichen)enumeration.nextElement();
        Linie linie = getNearestDefLinie(kennzeichen.getHashPoint());
        if (linie != null) {
          double richtung = linie.getRichtung();
          if (richtung < 0) { 
            richtung += Math.PI; 
          }
          else { 
            if (richtung > Math.PI) { 
              richtung -= Math.PI; 
            }
          }
          kennzeichen.setAngle(richtung);          
        }
      }
    }
  }
  
//------------------------------------------------------------------------------
// Name-Methoden
//------------------------------------------------------------------------------
  
  public void setLeitzeichen(GebaeudeKennzeichen leitzeichen) { 
    // A null argument clears the identifier but leaves the old y/x unchanged; a non-null one
    // overwrites the location with its own.
    this.leitzeichen = leitzeichen;
    if (leitzeichen != null) {
      y = leitzeichen.y;
      x = leitzeichen.x;
      leitzeichen.setGebaeude(this);      
    }
  }
  
  public GebaeudeKennzeichen getLeitzeichen() { return leitzeichen; }
  
  public boolean hasLeitzeichen() { return leitzeichen != null; }
  
  public boolean isVoid() { return leitzeichen == null; }
  
  /**
   * Drops the leading identifier and resets the count to zero; coordinates and the extra
   * identifiers stay as they are.
   */
  public void deleteName() { 
    leitzeichen = null;
    count = 0;      
  }
  
  public boolean hasKennzeichen() { 
    return kennzeichen != null && !kennzeichen.isEmpty(); 
  }
  
  public void addKennzeichen(GebaeudeKennzeichen kennzeichen) {
    if (this.kennzeichen == null) {
      this.kennzeichen = new Vector();
    }
    this.kennzeichen.addElement(kennzeichen);
    kennzeichen.setGebaeude(this);
  }
  
  /**
   * Only valid once addKennzeichen has created the list, so callers here guard it with
   * hasKennzeichen.
   */
  public Enumeration kennzeichen() { return kennzeichen.elements(); }

  /**
   * Returns null when no identifier was ever added; an index outside the list makes
   * Vector.elementAt throw.
   */
  public GebaeudeKennzeichen kennzeichenAt(int index) { 
    if (kennzeichen == null) {
      return null;
    }
    return (GebaeudeKennzeichen)kennzeichen.elementAt(index);
  }

  public void setCount(int count) { this.count = count; }
  
  public int getCount() { return count; }

  /**
   * Keeps the leading identifier's angle in step with the building's own text angle.
   */
  public void setTextAngle(double angle) { 
    super.setTextAngle(angle);
    if (hasLeitzeichen()) {
      leitzeichen.setAngle(angle);
    }
  }

//------------------------------------------------------------------------------
// Vergleichs-Methoden
//------------------------------------------------------------------------------

  public boolean equals(Object o) { 
    // compareTo ignores count when both buildings have identifiers, so the extra count check means
    // equal identifiers with different counts are still unequal.
    return (o instanceof Gebaeude) && (compareTo(o) == 0) && (count == ((Gebaeude)o).count);
  }

  /**
   * Collects, without duplicates, the lines with status 0, 10 or 20 whose two end points both pass
   * isUmringDefPunkt and which pass isUmringDefLinie; lines with any other status are skipped.
   * When an end point fails, one GeomException per failing point goes into el (if given), and the
   * line is not collected. A line with valid end points that fails isUmringDefLinie is dropped
   * without a message.
   */
  public Vector getKatasterNachweisLinien(ExceptionList el) {
    Vector v = new Vector();
    for (int i=0;i<size();i++) {
      Linie l = (Linie)elementAt(i);
      switch (l.getLinieStatus()) {
        case 0:
        case 10:
        case 20:
          if (isUmringDefPunkt(l.pa) && isUmringDefPunkt(l.pe)) {
            if (isUmringDefLinie(l) && !v.contains(l)) {
              v.addElement(l);
            }            
          }
          else {
            if (el != null) {
              if (!isUmringDefPunkt(l.pa)) {
                el.addException(new GeomException(l.pa,new DLine(l.pa,l.pe),"Punkt "+l.pa.nr+" ist kein gültiger Linienendpunkt"));
              } 
              if (!isUmringDefPunkt(l.pe)) {
                el.addException(new GeomException(l.pe,new DLine(l.pa,l.pe),"Punkt "+l.pe.nr+" ist kein gültiger Linienendpunkt"));
              }
            }
          }
      }
    }
    return v;
  }

  /**
   * End point qualifies only when its pa value is 2 or 3.
   */
  protected boolean isUmringDefPunkt(Punkt p) { 
    return (p.getPa() == 2 || p.getPa() == 3); 
  }
  
  /**
   * A line with la 2 always qualifies; one with la 3 only for the listed oska keys, of which 0000
   * is an octal literal equal to zero. Every other la value fails.
   */
  protected boolean isUmringDefLinie(Linie l) { 
    if (l.getLa() == 2) {
      return true;
    }
    if (l.getLa() == 3) {
      switch (l.getOska()) {
        case 0000:
        case 1011:
        case 1012:
        case 1013:
        case 1014:
           return true; 
        default: 
      }
    }
    return false;
  }
  
  /**
   * Message text is the class name, a colon and getName, e.g. "Gebäude: " followed by the
   * identifier's object name.
   */
  public Message getMessage() { 
    StringBuffer sbuf = new StringBuffer();
    sbuf.append(getClassName());
    sbuf.append(": ");
    sbuf.append(getName());
    return new Message(this,sbuf.toString()); 
  }
  
  /**
   * Without an identifier the name falls back to the count, formatted by IFormat.i and wrapped as
   * "o.Nr. (…)".
   */
  public String getName() { 
    if (leitzeichen != null) {
      return leitzeichen.getObjectName(); 
    }
    StringBuffer sbuf = new StringBuffer();
    sbuf.append("o.Nr. (");
    sbuf.append(IFormat.i.format(count).toString());    
    sbuf.append(")");    
    return sbuf.toString();
  }

//------------------------------------------------------------------------------
// Vergleichs-Methoden
//------------------------------------------------------------------------------
  
  public int compareTo(Object o) {
    // Buildings with an identifier sort after those without; two with identifiers compare by
    // identifier, two without compare by count, e.g. counts 3 and 5 give -1. A non-Gebaeude
    // argument fails on the cast.
    Gebaeude g2 = (Gebaeude)o;
    if (hasLeitzeichen()) {
      if (g2.hasLeitzeichen()) {
        return getLeitzeichen().compareTo(g2.getLeitzeichen()); 
      }
      else {
        return 1;
      }
    }
    else {
      if (g2.hasLeitzeichen()) {
        return -1;
      }
      else { 
        if (count == g2.count) {
          return 0;
        }
        else {
          if (count > g2.count) {
            return 1;
          }
          else {
            return -1;
          }
        }
      }
    }
  }

//------------------------------------------------------------------------------
// Klassenmethoden
//------------------------------------------------------------------------------

  public String getClassName() { return "Gebäude"; }

//------------------------------------------------------------------------------
// Export-Methoden
//------------------------------------------------------------------------------

  public String getObjectName() { 
    // Unlike getName, the fallback here is a fixed text, not the count.
    return (leitzeichen != null) ? leitzeichen.getObjectName() : "ohne Gebäudekennzeichen";
  }
  
  public String toDebugString() { 
    StringBuffer sbuf = new StringBuffer();
    sbuf.append(getClassName());
    sbuf.append(": ");
    sbuf.append(getObjectName());
    return sbuf.toString();
  }
    	
	// Items der Kopfzeile
  
  public static DataContainer parseDatLine(String dat) throws IException {
    // A null line yields an empty building with no identifier and no location.
    Gebaeude object = new Gebaeude();
    if (dat == null) {
      return (DataContainer)object;
    }
    // Tokens are split on whitespace; only the first token, and only if it starts with a digit, is
    // read as an identifier, and every other token must be a key=value pair.
    StringTokenizer st = new StringTokenizer(dat);
    int count = 0;
    while (st.hasMoreTokens()) {
      String s = st.nextToken();
      if (count == 0 && Character.isDigit(s.charAt(0))) {
        GebaeudeKennzeichen kz = new GebaeudeKennzeichen();
        // The identifier splits on '-', '/', '\' or '.' into municipality, street key, house
        // number and running number; parts after the fourth are ignored.
        StringTokenizer st1 = new StringTokenizer(s,"-/\\.");
        int count1 = 0;
        while (st1.hasMoreTokens()) {
          String s1 = st1.nextToken();
          try {
            switch (count1++) {
              case 0: kz.setGemeinde(Integer.parseInt(s1)); break;
              case 1: kz.setStrasse(Strasse.parseKey(s1)); break;
              case 2:
                int i=0;
                // A leading p or P marks a pseudo number and is skipped. Up to four characters are
                // parsed as the house number and the rest becomes the address suffix, e.g.
                // "p0012a" gives pseudo, house number 12, suffix "a".
                if (s1.startsWith("p") || s1.startsWith("P")) {
                  kz.setPseudoNummer(true);
                  i = 1;
                }
                kz.setHausNummer(Integer.parseInt(s1.substring(i,Math.min(i+4,s1.length()))));
                if (s1.length() > i+4) kz.setAdressenZusatz(s1.substring(i+4,s1.length()));
                break;
              case 3: kz.setLfdNummer(Integer.parseInt(s1)); break;
            }
          }
          catch (Exception e) {
            // Any failure in a part, including a non-numeric value, ends parsing with this
            // exception.
            throw new IException("unzulässige Zeichen im Gebäudekennzeichen");
          }
        }
        object.setLeitzeichen(kz);
      }
      else {
        try {
          // A token without '=' makes indexOf return -1, so substring throws and the catch below
          // reports the whole token.
          int i = s.indexOf('=');
          String key = s.substring(0,i);
          String val = s.substring(i+1);
          if (key.equalsIgnoreCase("O")) {
            // "O=3.1234" sets folie 3 and oska 1234; with no dot, or a dot in first place, the
            // whole value goes to oska.
            if ((i=val.indexOf(".")) > 0) {
              object.setFolie(Integer.parseInt(val.substring(0,i)));
              object.setOska(Integer.parseInt(val.substring(i+1)));
            }
            else {
		          object.setOska(Integer.parseInt(val));
		        }
      	  }
          else 
          if (key.equalsIgnoreCase("Y")) {
            // Coordinates are also copied into the identifier, but only if the identifier token
            // came first, which the count==0 test requires anyway.
            object.y = Double.valueOf(val).doubleValue();
            if (object.hasLeitzeichen()) {
              object.getLeitzeichen().y = object.y;
            }
          }
          else
          if (key.equalsIgnoreCase("X")) {
            object.x = Double.valueOf(val).doubleValue();
            if (object.hasLeitzeichen()) {
              object.getLeitzeichen().x = object.x;
            }
          }
          else
          if (key.equalsIgnoreCase("C")) {
            object.setColor(IFormat.parseColor(val));
          }
          else {
            throw new IException("unzulässige Variable: "+key);              
          }
        }
        catch (Exception e) {
          throw new IException("unzulässige Zeichen in Zeichenkette: "+s);
        }
      }
      count++;
    }
    return (DataContainer)object;
  }   

  /**
   * Builds a "C!Geb:" line from the identifier, location, oska and colour, followed by one
   * "C!Gkz:" line per extra identifier, separated by IFormat.EOL.
   */
  public final String toDatLine() {
    StringBuffer sbuf = new StringBuffer();
    sbuf.append("C!Geb:");
    sbuf.append(" ");
    if (leitzeichen != null) {
      sbuf.append(leitzeichen.toDatLine());
      sbuf.append(" ");
    }
    // Coordinates are written only when the identifier carries no location of its own, so the
    // location is not stated twice; they use one decimal place, while the XML form uses three.
    if (leitzeichen == null || !leitzeichen.hasLocation()) { 
	    if (hasLocation()) {
	      sbuf.append(" Y=");
	      sbuf.append(IFormat.f_1.format(y));
	      sbuf.append(" X=");
	      sbuf.append(IFormat.f_1.format(x));
	    }
	  }
    if (getOska() != 0) {
      sbuf.append(" O=");
      // Folie is written as a three-digit prefix before the four-digit oska, matching the
      // "folie.oska" form that parseDatLine splits on the dot.
      if (getFolie() > 0) sbuf.append(IFormat.i03.format(getFolie())+".");
      sbuf.append(IFormat.i04.format(getOska()));
    }
    if (super.getColor() != null) {
      sbuf.append(" C=");
      sbuf.append(IFormat.colorString(super.getColor()));
    }

    if (hasKennzeichen()) {
      for (Enumeration enumeration = kennzeichen();enumeration.hasMoreElements();) {
        sbuf.append(IFormat.EOL);
        sbuf.append("C!Gkz:");
        sbuf.append(" ");
        sbuf.append(((GebaeudeKennzeichen)enumeration.nextElement()).toDatLine());            
      }
    }
    return sbuf.toString();
  }

  /**
   * Writes a gebaeude element holding the location, oska, leading and extra identifiers, then
   * every Linie inside a linien element; unlike the text line, colour and folie are not written.
   */
  public void writeXmlLine(PrintWriter out) throws IOException {
    out.println(XmlIOProperties.openln("gebaeude"));
    if (hasLocation()) {
      out.println(XmlIOProperties.data("y",IFormat.f_3.format(y).toString()));
      out.println(XmlIOProperties.data("x",IFormat.f_3.format(x).toString()));
    }
    if (getOska() != 0) {
      out.println(XmlIOProperties.data("os",IFormat.i04.format(getOska()).toString()));
    }
    if (hasLeitzeichen()) {
      out.println(leitzeichen.toXmlLine());
    }
    if (hasKennzeichen()) {
      for (Enumeration enumeration = kennzeichen();enumeration.hasMoreElements();) {
        out.println(((GebaeudeKennzeichen)enumeration.nextElement()).toXmlLine());            
      }
    }
    out.println(XmlIOProperties.open("linien"));
    for (Enumeration enumeration = elements();enumeration.hasMoreElements();) {
      out.println(((Linie)enumeration.nextElement()).toXmlLine());
    }
    out.println(XmlIOProperties.close("linien"));
    out.println(XmlIOProperties.close("gebaeude"));
  }  

//------------------------------------------------------------------------------
// Ein-/Ausgabe-Methoden (Binär)
//------------------------------------------------------------------------------
    
  public void writeObject(DataOutput dos) throws IOException {
    // Field order here must match readObject exactly.
    dos.writeInt(flags); // Flags (4 Byte)
    dos.writeDouble(y); // Rechtswert
    dos.writeDouble(x); // Hochwert
    // The extension marker 0x08 is followed by the yt/xt pair only when either value is non-zero;
    // otherwise a single 0 byte is written.
    if (yt != 0 || xt != 0) {
      dos.writeByte(0x08); // Erweiterung
      dos.writeDouble(yt); // Rechtswert
      dos.writeDouble(xt); // Hochwert
    }
    else {
      dos.writeByte(0x00); // Erweiterung
    }
    dos.writeShort(getFolie()); // Folie
    dos.writeShort(getOska()); // OSKA
    dos.writeFloat(this.getTextAngle()); // Text-Winkel
    // The count is written as a short, so values outside the short range do not survive the round
    // trip.
    dos.writeShort(count); 
    if (hasLeitzeichen()) {
      // Each present identifier is preceded by the marker 0x36, which readObject tests before
      // reading it.
      dos.writeByte(0x36); // Leitzeichen nicht null
      leitzeichen.writeObject(dos);
    }
    else {
      dos.writeByte(0x00); // kein Leitzeichen
    }
    if (hasKennzeichen()) {
      for (Enumeration enumeration = kennzeichen();enumeration.hasMoreElements();) {
        dos.writeByte(0x36); // Kennzeichen nicht null
        ((GebaeudeKennzeichen)enumeration.nextElement()).writeObject(dos);
      }
    }
    // This zero ends the list of extra identifiers; it is written even when there are none.
    dos.writeByte(0); // Ende der Kennzeichen
    for (Enumeration enumeration = elements();enumeration.hasMoreElements();) {
      ((Linie)enumeration.nextElement()).writeObject(dos);
    }
    if (hasDecor()) {
      for (Enumeration enumeration = decors();enumeration.hasMoreElements();) {
        ((ObjectDecor)enumeration.nextElement()).writeObject(dos);
      }
    }
    if (att != null) {
      for (Enumeration enumeration = attributes();enumeration.hasMoreElements();) {
        // Each attribute is tagged 0x6e and stored as a key string followed by the value's
        // toString form.
        dos.writeByte(0x6e);
        String key = (String)enumeration.nextElement();
        KafPlotIOConstants.writeString(dos,key); // Attribut-Schlüssel (String)
        KafPlotIOConstants.writeString(dos,getAttribute(key).toString()); // Attribut-Wert (String)
      }
    }
    // Closing byte; readObject has no case for 0, so it falls to default and returns.
    dos.writeByte(0);
  }

  public static Gebaeude readObject(DataInput dis) throws IOException {
    Gebaeude gebaeude = new Gebaeude(); // Objekt erzeugen
    gebaeude.flags = dis.readInt(); // Flags (4 Byte)
    gebaeude.y = dis.readDouble(); // Rechtswert
    gebaeude.x = dis.readDouble(); // Hochwert
    // The extension byte and yt/xt are read only when RVER is at least 106; with a lower RVER the
    // byte is not consumed.
    if (KpvIOProperties.RVER >= 106 && dis.readByte() != 0) { 
      gebaeude.yt = dis.readDouble(); // Rechtswert
      gebaeude.xt = dis.readDouble(); // Hochwert
    }
    gebaeude.setFolie(dis.readShort()); // Folie
    gebaeude.setOska(dis.readShort()); // OSKA
    gebaeude.setTextAngle((double)dis.readFloat()); // Text-Winkel
    gebaeude.count = dis.readShort(); // Nummer
    // The back link is set by hand here because the field is assigned directly, bypassing
    // setLeitzeichen, which would also overwrite y/x.
    if (dis.readByte() == 0x36) { // Leitzeichen nicht null		
      gebaeude.leitzeichen = (GebaeudeKennzeichen)GebaeudeKennzeichen.readObject(dis);
      gebaeude.leitzeichen.setGebaeude(gebaeude);
    }  	
    byte b;
    // Reads extra identifiers while the marker is 0x36; the first other byte, normally the 0 end
    // marker, is consumed and ends the list.
    while ((b = dis.readByte()) != -1 && b == 0x36) {
      gebaeude.addKennzeichen((GebaeudeKennzeichen)GebaeudeKennzeichen.readObject(dis));
    }
    // Dispatches on a tag byte for lines, texts, symbols and attributes until the closing byte or
    // any unknown tag returns the building.
    while ((b = dis.readByte()) != -1) {
      switch (b) {
        case 0x0f: // Linie
      	  gebaeude.addElement(Linie.readObject(dis));
      	  break;
        case 0x3d: // Text
          gebaeude.addDecor(ObjectText.readObject(dis));
          break;
        case 0x3e: // Symbol
          gebaeude.addDecor(ObjectSymbol.readObject(dis));
          break;
        case 0x6e:
   		    String key   = KafPlotIOConstants.readString(dis); // Schlüssel (String)
		      String value = KafPlotIOConstants.readString(dis); // Wert (String)
		      gebaeude.setAttribute(key,value);
		      break;
		    default:
      	  return gebaeude;
      }
    }
    return gebaeude;
  }  
  
//------------------------------------------------------------------------------
// Zeichen-Methoden (Adapter)
//------------------------------------------------------------------------------

  public void drawObject(IGraphics ig, boolean thick, boolean highlight) {
    // && binds tighter than ||, so highlighting forces fill and outline, while otherwise both the
    // general area switch and the building switch must be on.
    if (highlight || KafPlotProperties.isFlaecheFillVisible && KafPlotProperties.isGebFillVisible) {
      drawBackground(ig,thick,highlight);
    }  
    if (highlight || KafPlotProperties.isFlaechePolyVisible && KafPlotProperties.isGebPolyVisible) {
      drawForeground(ig,thick,highlight);
    }  
    if (KafPlotProperties.isFlaecheTextVisible) {
      drawInscription(ig,thick,highlight);
    }  
    // The hash point is drawn only for a highlighted building.
    if (highlight) {
      drawHashpoint(ig,thick,highlight);
  	}
  }
    
  /**
   * Chooses the fill colour from the colour switch and then lets the base class paint the area.
   */
  public void drawBackground(IGraphics ig, boolean thick, boolean highlight) {
    Graphics g = ig.getGraphics();
    Color c = null;
    if (KafPlotProperties.isShadowing) {
      c = KafPlotColor.DARK_SHADOW;
    }
    else {
      switch (KafPlotProperties.getColorSwitch()) {
        case 1002:
        case 1003:
      	  // The colour key is oska/10 as an Integer, e.g. oska 1234 looks up 123, and the result
      	  // is darkened by factor 0.8.
      	  c = (Color)KafPlotProperties.aanColor.getColor(new Integer(getOska()/10));
    	  	c = IColor.getDarker(c,0.8f);
          break;
        case 1004: // Fortfuehrungsnachweis
          c = (Color)KafPlotProperties.aafColor.getColor((isFortfuehrung()) ? "G1" : "G0");
          break;
        case 1005: // Strassenschluessel
          // Without an identifier the street-key and address modes fall back to the plain
          // background colour.
          if (leitzeichen != null) {
            c = (Color)KafPlotProperties.aalColor.getColor(leitzeichen.getStrasse());
            break;            
          }
          else { 
            c = KafPlotColor.BACKGROUND;
            break;    
          }
        case 1010: // Strassenschluessel + Hausnummer
          if (leitzeichen != null) {
            c = (Color)KafPlotProperties.aaaColor.getColor(leitzeichen.getAdresseKey());
            break;            
          }
          else { 
            c = KafPlotColor.BACKGROUND;
            break;    
          }
        case 1006: // Farbe nach Gebaeudedarstellung
          switch (Oska.getGebaeudeDarstellung(getOska())) {
          	case 1:
          	case 2:
          	case 5:
              c = (Color)KafPlotProperties.aakColor.getColor("W");
              break;
          	case 3:
          	case 7:
              c = (Color)KafPlotProperties.aakColor.getColor("O");
              break;
          	case 4:
          	case 6:
              c = (Color)KafPlotProperties.aakColor.getColor("I");
              break;
          	default:
              c = (Color)KafPlotProperties.aakColor.getDefaultColor();
              break;
          }
          // Buildings on a folie other than 0 or 11 are drawn lighter, and drawInscription greys
          // their text in the same mode.
          if (getFolie() != 0 && getFolie() != 11) {
            c = IColor.getLighter(c,0.4f);
          }
          break;
        case 1007:
        case 1008:
        case 1011:
          // In these modes the building gets no fill at all.
          return;
        case 1009:
      	  c = (Color)KafPlotProperties.aabColor.getColor("G");
          break;
        default:
          c = super.getColor();
          break;
      }  
    }
    // A colour still null falls back to the layer colour 42 for continuation objects and layer
    // colour 2 otherwise.
    g.setColor((c != null) ? c : isFortfuehrung() ? Ebene.getFlaecheColor(42) : Ebene.getFlaecheColor(2));
    super.drawBackground(ig,thick,highlight);    
  }
        
  /**
   * Paints the leading and extra identifiers, the decor objects and, for two attribute sets, a
   * cross with a height label, all in one text colour chosen by the colour switch.
   */
  public void drawInscription(IGraphics ig, boolean thick, boolean highlight) {
    if (!isVisible() || !isViewable(ig.getViewport())) {
      return;
    }
    Graphics g = ig.getGraphics();
    
    // Schriftfarbe nach Farbschalter
    
    Color c = null;
    if (KafPlotProperties.getColorSwitch() == 1001) {
      c = Ebene.getColor(2);
    }
    else
    if (KafPlotProperties.getColorSwitch() == 1009) {
      c = (Color)KafPlotProperties.aabColor.getColor("G");
      c = IColor.getDarker(c,0.8f);
    }
    else
    if (KafPlotProperties.getColorSwitch() == 1006) {
      c = (getFolie() != 0 && getFolie() != 11) ? Color.gray : Color.black;
    }
    else {
      c = Color.black;
    }
    g.setColor(c);
    
    double angle = 0;

    // Gebäudekennzeichen ausgeben
    
    if (hasLeitzeichen()) {
      // angle is kept for the attribute labels at the end; it is taken from the leading identifier
      // even when that identifier lies outside the view.
      angle = leitzeichen.getAngle()+ig.getRotation();
	    if (ig.contains(y,x)) {
        // A running number of 1 is shown under the number switch, higher running numbers under the
        // running-number switch.
        if (   (KafPlotProperties.isGebNumberVisible && leitzeichen.getLfdNummer() == 1)
            || (KafPlotProperties.isGebLfdnrVisible && leitzeichen.getLfdNummer() > 1) ) {
          text.text = leitzeichen.getInscription();
          text.setTextWinkel(leitzeichen.getAngle()+ig.getRotation());
          sym.t = text;
          sym.p = ig.getGraphicPoint(y,x,p);
          sym.paint(g);
        }
  	  }      
    }

    // Ausgabe aller zusätzlichen Gebäudekennzeichen

    if (hasKennzeichen() && KafPlotProperties.isGebNumberVisible) {
      for (Enumeration enumeration = kennzeichen();enumeration.hasMoreElements();) {
        GebaeudeKennzeichen x = (GebaeudeKennzeichen)enumeration.nextElement();
      
        // Winkel merken
    
        if (angle == 0) {
          angle = x.getAngle()+ig.getRotation();
    	  }
    
        // Gebäudekennzeichen zeichnen
     
	      if (ig.contains(x.y,x.x)) {
          text.text = x.getInscription();
          text.setTextWinkel(x.getAngle()+ig.getRotation());
          sym.t = text;
    	    sym.p = ig.getGraphicPoint(x.y,x.x,p);
          sym.paint(g);
  	    }
      }
    }

    // Gebäudeobjekte (Symbole und Texte) zeichnen
    
    if (hasDecor()) {
      for (Enumeration enumeration = decors();enumeration.hasMoreElements();) {
    		ObjectDecor od = (ObjectDecor)enumeration.nextElement();
        // Every decor object is recoloured with the text colour before drawing, so the colour
        // persists on the decor after painting.
        od.setColor(c);
        int i = od.getOska();
        if (od instanceof ObjectSymbol) {
          if (KafPlotProperties.isGebSymVisible) {
            od.drawObject(ig,thick,highlight);
          }
        }
        else {
          // Texts with oska 1033 (storey count) follow the storey switch; all other texts follow
          // the name switch.
          switch (i) {
            case 1033: // Geschosszahl
              if (KafPlotProperties.isGebGschzVisible) {
                od.drawObject(ig,thick,highlight);
              }
        	  break;
        	      default:
                if (!KafPlotProperties.isGebNameVisible) {
                  break;
                }
        	    od.drawObject(ig,thick,highlight);
              break;
          }
        }
      }
    }
    
    // Zeichnen der Attribute
    
    if (att != null) {
      if (KafPlotProperties.isGebAttVisible) {
        for (Enumeration enumeration = attributes();enumeration.hasMoreElements();) {
      		String key = (String)enumeration.nextElement();
          try {
            // A DFIHO entry is drawn at the position given by DFIRW and DFIHW; all three values
            // are divided by 1000, e.g. "3456789000" becomes 3456789.0. Here local x holds the
            // Rechtswert and is passed first, the same position y takes in the calls above.
            if (key.equals("DFIHO")) {
						  double x = new Double(getAttribute("DFIRW").toString()).doubleValue()/1000;	
						  double y = new Double(getAttribute("DFIHW").toString()).doubleValue()/1000;	
    				  double z = new Double(getAttribute("DFIHO").toString()).doubleValue()/1000;	
				      if (ig.contains(x,y)) {
                Point gp = ig.getGraphicPoint(x,y,p);
				        // Two diagonals with an offset of 2 pixels form a 5-by-5 pixel cross at
				        // the point, and the label is anchored there.
				        g.drawLine(gp.x-2,gp.y-2,gp.x+2,gp.y+2);
				        g.drawLine(gp.x-2,gp.y+2,gp.x+2,gp.y-2);
                attText.text = "DFI=" + IFormat.f_2.format(z);
                attText.setTextWinkel(angle);
          	    attSym.p = gp;
                attSym.t = attText;
          	    attSym.paint(g);
				      }
            }          
            else
            if (key.equals("FOKHO")) {
						  // Same as the DFI case, for the FOK value set.
						  double x = new Double(getAttribute("FOKRW").toString()).doubleValue()/1000;	
						  double y = new Double(getAttribute("FOKHW").toString()).doubleValue()/1000;	
              double z = new Double(getAttribute("FOKHO").toString()).doubleValue()/1000;	
				      if (ig.contains(x,y)) {
                Point gp = ig.getGraphicPoint(x,y,p);
  				      g.drawLine(gp.x-2,gp.y-2,gp.x+2,gp.y+2);
				        g.drawLine(gp.x-2,gp.y+2,gp.x+2,gp.y-2);
                attText.text = "FOK=" + IFormat.f_2.format(z);
                attText.setTextWinkel(angle);
          	    attSym.p = gp;
                attSym.t = attText;
          	    attSym.paint(g);              
				      }
            }
          }
          catch (Exception e) {
          }
        }
      }
    }
  }
  
}
