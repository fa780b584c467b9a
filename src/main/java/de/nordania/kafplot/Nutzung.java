/*
 * Holds a land-use record: a key number (count), a land-use type (art) and an inherited oska
 * value, with the Linie objects kept as elements and optional decors and attributes. The record
 * can be written and read in several forms: a text line (parseDatLine and toDatLine), XML
 * (writeXmlLine) and a binary stream, where readObject must read fields in exactly the order
 * writeObject writes them. Drawing runs through drawObject, which calls the fill, outline,
 * inscription and hashpoint steps. drawForeground sets the static Linie.objectDisplayProp for the
 * time the lines are painted.
 */
package de.nordania.kafplot;

import de.nordania.awt.ExceptionList;
import de.nordania.awt.IColor;
import de.nordania.awt.IException;
import de.nordania.awt.IGraphics;
import de.nordania.kafplot.io.KafPlotIOConstants;
import de.nordania.kafplot.io.xml.XmlIOProperties;
import de.nordania.kataster.model.Alkis;
import de.nordania.lang.Exceptionable;
import de.nordania.text.IFormat;
import de.nordania.util.Comparator;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Die Klasse Nutzung ist ein Container für Linien, welche aus
 * einem Nutzungsnachweis gespeichert und gezeichnet werden.
 */
public class Nutzung extends GObject
                     implements PaintObject, DatObject, de.nordania.util.Comparable, Exceptionable, Messager
{
	  /**
	   * Schluesselnummer
	   */
	  private int count = 0;

	  /**
	   * Nutzungsart
	   */
	  private int art   = 0;

  /**
   *  Konstruktor
   *
   */
  public Nutzung()
  {
    // Delegates with art 0 and oska 0. count stays 0, so a new object is void until a number is
    // set.
    this(0,0);
  }
  /**
   *  Konstruktor
   *
   */
  public Nutzung(int Art, int Oska)
  {
    // art is assigned directly, while oska goes through the inherited setter.
    this.art = Art;
    setOska( Oska );
  }

  /********************************************************************
   *
   *           Properties Begin
   */

  public int getArt()
  {
    return art;
  }

  public void setArt(int Art)
  {
    art = Art;
  }

  public LinieParameter getLineDefaults()
  {
    return(LinieParameter.NUTZ);
  }

  /**
   * Bearbeite alle Linien als ein Polygon.
   *
   * @return  true
   */
  public boolean defMultiArea()
  {
    return true;
  }

  /**
   * Objekt ohne Nummer ist void.
   */
  public boolean isVoid()
    {
    // A count of 0 marks the object as unnamed. deleteName returns an object to this state.
    return(count==0);
    }
    
  /**
   * Objekt deaktivieren - es ist namenlos
   */
  public void deleteName()
    {
    count = 0;
    }

  /**
   * Zwei Nutzungen sind gleich, wenn ihre Nummern uebereinstimmen.
   */
  public boolean equals(Object p)
    {
    // Equality depends only on count. Two objects with the same number but a different art are
    // equal, and so are any two unnumbered objects.
    if (p instanceof Nutzung)
      return (compareTo(p)==0);
    else
      return(false);
    }

  /**
   * Compare this object with an other object of this class. If this object
   * 'equals' the given object, then compareTo() returns zero. If this object
   * is stronger than the given object, then compareTo() returns one. If
   * this object 'is lower' than the given object, then compareTo() returns
   * minus one.
   */
  public int compareTo(Object p)
    {
    // Throws ClassCastException for an object that is not a Nutzung, which is why equals checks
    // instanceof first. It compares instead of subtracting, so extreme counts cannot overflow. For
    // example, count 5 against 12 gives -1.
    Nutzung c = (Nutzung)p;
    return( count==c.count ? 0 : (count>c.count ? 1 :-1) );
    }

  /**
   * Setzen der Schluesselnummer
   */
  public void setNummer(int count)
  {
    // setNummer and setCount write the same field.
    this.count  = count;
  }

  /**
   * Liefere die Schluesselnummer
   */
  public int getNummer()
  {
    return count;
  }

  /**
   * Liefert die Nummer der Nutzung als Formatierten String zurueck
   *
   * @return String - formatierte Nutzungsnummer, oder leerer String, wenn noch keine Nummer vergeben wurde
   */
  public String getNummerAsString()
    {
    // Any count of 0 or below, including negative values, yields the empty string.
    return (count>0 ? IFormat.i06.format(count) : "");
    }

  /**
   * Setzen der Schluesselnummer (wie setNummer)
   */
  public void setCount(int count)
  {
    this.count  = count;
  }

  /**
   * Liefere die Schluesselnummer (wie getNummer)
   */
  public int getCount()
  {
    return count;
  }

  /**
   * String representing the name of this object.
   */
  public String getName()
  {
    // Builds "NU" plus the formatted number when count is nonzero, then " N=art" when art is
    // nonzero.
    StringBuffer sb =  new StringBuffer("NU");
    if (count != 0)
      sb.append(IFormat.i06.format(count).toString());

    if (getArt()!=0)
    {
       sb.append(" N=");
       sb.append(getArt());
    }
    // The abbreviation is appended whenever the lookup finds a type, even for art 0. An unnumbered
    // object with a known type still gets a name such as "NU ( abbreviation )".
    NutzungsArt na = NutzungsArt.getNutzungsArt(getArt());
    if (na != null)
      sb.append(" ( "+na.getAbkuerzung()+" )"); // Abkuerzung immer!

    return sb.toString();
  }
  
  /**
   * Rueckgabe einer Nachricht: 
   */
  public Message getMessage()
    {
    StringBuffer sb = new StringBuffer();
    sb.append(getClassName());
    sb.append(": ");
    sb.append(getName());
    // The Message carries this object as its source, and its text is "Nutzung: " followed by
    // getName().
    return(new Message(this,sb.toString()));
  	}

  /**
   * String representing the name of the class.
   */
  public String getClassName()
  {
    return "Nutzung";
  }

  /**
   * String representing the name and additional information about objekt.
   */
  public String getObjectName()
  {
  	// Uses the same fields as toDatLine, but without the "NU" prefix or line tag, and it formats
  	// art with IFormat.i05 instead of the plain integer.
  	StringBuffer sb = new StringBuffer();
  	if (count != 0)
  		sb.append(IFormat.i06.format(count));

  	if (getArt()!=0)
  	{
  		sb.append(" N=");
  		sb.append(IFormat.i05.format(getArt()).toString());
  	}
  	if (getOska() != 0) {
  		sb.append(" O=");
  		sb.append(getOska());
  	}
  	if (hasLocation()) {
  		sb.append(" Y=");
  		sb.append(IFormat.f_3.format(y).toString());
  		sb.append(" X=");
  		sb.append(IFormat.f_3.format(x).toString());
  	}

  	return sb.toString();
  }

  /**
   * String representing the name and additional information about objekt.
   */
  public String toDebugString()
  {
    return getClassName()+": "+getObjectName();
  }


  /********************************************************************
   *
   *           Properties End
   *
   *             Schnittstelle DatContainer Begin
   */

  /**
   * Liest eine Nutzung aus einer Dateizeile.
   */
  public static DataContainer parseDatLine(String line)
    throws IException
  {
    // A null line returns this empty Nutzung, with number 0 and art 0.
    Nutzung nutz = new Nutzung();
    int count = 0;
    /*
     * Zeile auf != null testen
     */
    if (line != null)
    {
      /*
       * Tokenizen
       */
      StringTokenizer tokenizer =  new StringTokenizer(line);
      // Tokens are split on whitespace. Only the very first token may be the NU number, and every
      // later token must have the form name=value.
      while(tokenizer.hasMoreTokens())
      {
        String token = tokenizer.nextToken();

        int pos;
        String name;
        String wert;
        try
        {
          /*
           * Objektkennzeichen lesen
           */
          if ((count == 0) && (token.startsWith("NU")))
          {
            // An input such as "NU000012 N=210 Y=1.5 X=2.0" yields number 12, art 210, y 1.5 and x
            // 2.0.
            count++;
            try
            {
              nutz.setNummer(Integer.parseInt(token.substring(2)));
            }
            catch (Exception e)
            {
              throw(new IException("fehlerhaftes Objektkennzeichen"));
            }
          }
          else
            {
              /*
               * Variablen und Werte aufschneiden
               */
              count++;
              // A token without '=' makes indexOf return -1, so substring(0,-1) throws and parsing
              // ends with an exception. This also applies to the "C!Nutz:" tag that toDatLine puts
              // first, so the tag must be removed before parsing.
              pos = token.indexOf('=');
              name = token.substring(0,pos);
              wert = token.substring(pos+1);
              // Names are matched without regard to case, so "n=210" sets art just like "N=210".
              if (name.equalsIgnoreCase("N"))
                nutz.setArt(Integer.parseInt(wert));
              else if (name.equalsIgnoreCase("O"))
                nutz.setOska(Integer.parseInt(wert));
              else if (name.equalsIgnoreCase("Y"))
                nutz.y = Double.parseDouble(wert);
              else if (name.equalsIgnoreCase("X"))
                nutz.x = Double.parseDouble(wert);
              else
                throw (new IException("unzulässige Variable: " + name));
            }
          
        }
        catch (Exception e)
        {
          throw(new IException("unzulässige Zeichen in Zeichenkette: " + token));
        }
      }
    }
    return( nutz );
  }

  /**
   * toDatLine
   */
  public final String toDatLine()
    {
    StringBuffer sb = new StringBuffer();
    // Output has the form "C!Nutz: NU<number> N=<art> O=<oska> Y=<y> X=<x>". Each part is written
    // only when its value is nonzero or, for Y and X, when a location exists. With count 12, art
    // 210 and nothing else set, the result is "C!Nutz: NU" followed by the i06 form of 12 and "
    // N=210".
    sb.append("C!Nutz:");
    sb.append(" ");
    if (count != 0)
    {
      sb.append("NU");
      sb.append(IFormat.i06.format(count).toString());
    }
    if (getArt()!=0)
    {
      sb.append(" N=");
      sb.append(getArt());
    }
    if (getOska() != 0) {
      sb.append(" O=");
      sb.append(getOska());
    }
    if (hasLocation()) {
      sb.append(" Y=");
      sb.append(IFormat.f_3.format(y).toString());
      sb.append(" X=");
      sb.append(IFormat.f_3.format(x).toString());
    }
    return( sb.toString() );
    }

  /**
   * Implementation of the XML-Writer.
   */
  public void writeXmlLine(PrintWriter writer)
    throws IOException
  {
    writer.println(XmlIOProperties.openln("nutzung"));

    // Unlike the text line, idnr is written as a plain integer without IFormat.
    if (count != 0)
      writer.println(XmlIOProperties.data("idnr", Integer.toString(count)));
    if (hasLocation()) {
      writer.println(XmlIOProperties.data("y",IFormat.f_3.format(y).toString()));
      writer.println(XmlIOProperties.data("x",IFormat.f_3.format(x).toString()));
    }

      if (getArt()!=0)
      writer.println(XmlIOProperties.data("nutz",IFormat.i05.format(getArt()).toString()));

    // Linien
    writer.println(XmlIOProperties.open("linien"));
    // Every element is cast to Linie, so an element of any other type stops the write with a
    // ClassCastException.
    Enumeration aList = elements();
    while (aList.hasMoreElements())
      writer.println(((Linie)aList.nextElement()).toXmlLine());
    writer.println(XmlIOProperties.close("linien"));

    writer.println(XmlIOProperties.close("nutzung"));
  }

  public void writeObject(DataOutput dataOut)
    throws java.io.IOException
  {
    // The binary layout is: y and x, a flag byte, the text angle, count, art, the lines, the
    // decors, the attribute records and a closing zero byte.
    dataOut.writeDouble( y );
    dataOut.writeDouble( x );
    // The flag is 0 when both text offsets are zero. Otherwise it is 8 and yt, xt follow.
    // readObject treats any nonzero flag as "offsets follow".
    if (yt == 0 && xt == 0)
      dataOut.writeByte(0);
    else
    {
      dataOut.writeByte(8);
      dataOut.writeDouble(yt);
      dataOut.writeDouble(xt);
    }
    dataOut.writeFloat( getTextAngle() );
    dataOut.writeInt( count );
    dataOut.writeInt( art );
    Enumeration list = elements();
    while(list.hasMoreElements())
      ((Linie)list.nextElement()).writeObject(dataOut);
    if (hasDecor())
    {
      list = decors();
      while (list.hasMoreElements())
        ((ObjectDecor)list.nextElement()).writeObject(dataOut);
    }
    if (att != null)
    {
      list = attributes();
      while (list.hasMoreElements())
      {
        // Each attribute record is the byte 'n', then the key, then the value's toString().
        // Non-string attribute values therefore come back as strings.
        dataOut.writeByte('n');
        String key = (String)list.nextElement();
        KafPlotIOConstants.writeString(dataOut,key);
        KafPlotIOConstants.writeString(dataOut,getAttribute(key).toString());
      }
    }
    // This zero byte is what the tag loop in readObject stops at.
    dataOut.writeByte(0);
  }

  public static Nutzung readObject(DataInput in)
        throws IOException
  {
    // Fields up to art must be read in the same order writeObject wrote them, or every following
    // value is misaligned.
    Nutzung line = new Nutzung();
    line.y = in.readDouble();
    line.x = in.readDouble();
    byte b = in.readByte();
    if (b != 0)
    {
      line.yt = in.readDouble();
      line.xt = in.readDouble();
    }
    line.setTextAngle(in.readFloat());
    line.count = in.readInt();
    line.art   = in.readInt();
    boolean weiter = true;
    while(weiter)
    {
      // The tag byte is consumed here, so each element reader starts right after its tag. Tag 15
      // adds a Linie, '=', '>' and '?' add text, symbol and line decors, and 'n' sets an
      // attribute. Any other byte, including 0 and -1, ends the loop.
      switch(b = in.readByte())
      {
        case 15: {line.addElement(Linie.readObject(in));
                     break;}
        case '=': {line.addDecor(ObjectText.readObject(in));
                     break;}
        case '>': {line.addDecor(ObjectSymbol.readObject(in));
                     break;}
        case '?': {line.addDecor(ObjectLine.readObject(in));
                     break;}
        // Java evaluates arguments from left to right, so the key is read before the value,
        // matching the write order.
        case 'n': {line.setAttribute(KafPlotIOConstants.readString(in),
                                        KafPlotIOConstants.readString(in));
                     break;}
        case -1:
        default: { weiter = false;
                   break;}
      }
    }
    return( line );
  }

  public Vector getKatasterNachweisLinien(ExceptionList exceptionList)
    {
    // Always returns a new empty Vector, so this object contributes no cadastral record lines.
    return(new Vector(1));
    }


  /********************************************************************
   *
   *      Interface PaintObject
   */

  private static final Text text =
    new Text(2, 2, null, 0,0,0,Text.CENTER_UM,Text.RAHMEN_OHNE);

  private static final TextSymbol sym =
    new TextSymbol(text,new Point());

  private static final Point p = new Point();

  public void drawObject(IGraphics g, boolean antiAlias, boolean hashpoint)
  {

    // Objects that are hidden or outside the viewport draw nothing.
    if (!isVisible() || !isViewable(g.getViewport()))
      return;
    // In hashpoint mode the fill and outline are drawn regardless of the property switches. The
    // fill comes first, so the outline and text are painted over it.
    if (hashpoint || 
			(KafPlotProperties.isFlaecheFillVisible && KafPlotProperties.isNutzFillVisible))
      drawBackground(g,antiAlias,hashpoint);
    if (hashpoint || 
			(KafPlotProperties.isFlaechePolyVisible && KafPlotProperties.isNutzPolyVisible))
      drawForeground(g,antiAlias,hashpoint);
    if (KafPlotProperties.isFlaecheTextVisible )
      drawInscription(g,antiAlias,hashpoint);
    if (hashpoint)
      drawHashpoint(g,antiAlias,hashpoint);
  }

  /**
   * Nutzung vollständig zeichnen.
   */
  public void drawForeground(IGraphics g, boolean antiAlias, boolean hashpoint)
  {
    /*
     * Linienfeatures global setzten.
     */
    Linie.objectDisplayProp = LineDisplayProp.getObjectProp(getOska());
    // With an own colour, the colour is set on a new LineDisplayProp built from the type's display
    // properties, not on the object getObjectProp returned. Without type properties, a new
    // LineDisplayProp with the own colour is used.
    if (super.getColor() != null)
    {
      if (Linie.objectDisplayProp != null) {
        Linie.objectDisplayProp = new LineDisplayProp(Linie.objectDisplayProp);
        Linie.objectDisplayProp.setColor(super.getColor());
      }
      else
        Linie.objectDisplayProp = new LineDisplayProp(0, super.getColor(), 1, 0);
    }

    super.drawForeground(g,antiAlias,hashpoint);
    
    // Clears the static setting so that lines drawn later by other objects do not inherit this
    // object's display properties.
    Linie.objectDisplayProp = null;
  }

  /**
   * Nutzung fuellen.
   */
  public void drawBackground(IGraphics g, boolean antiAlias, boolean hashpoint)
  {
    if (size() > 0)
    {
      // A fill is drawn only when lines exist and the colour switch is COLOR_NUTZUNG. The colour
      // is looked up in aNuColor with art as an Integer key.
      if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_NUTZUNG)
      {
          g.getGraphics().setColor(KafPlotProperties.aNuColor.getColor(new Integer(getArt())));
          super.drawBackground(g,antiAlias,hashpoint);
      }
    }
  }

  /**
   * The font is shared by all instances.
   */
  private static final Font font = Alkis.FONT_NUTZUNG;

  /**
   * Zeichnet die Nutzungsart am Ort des Objekts und
   * die im Nutzungnachweis vorhandene Beschriftung.
   */
  public void drawInscription(IGraphics g, boolean antiAlias, boolean hashpoint)
  {

    if (!isVisible() || !isViewable(g.getViewport()))
      return;
    Graphics  gg = g.getGraphics();
    // Ebene.getColor(47) is the default colour. Background mode replaces it with the "O" entry. In
    // Fortfuehrung mode, objects that are not part of a Fortfuehrung get a darker "F0" colour, at
    // factor 0.85.
    Color col = Ebene.getColor(47);
    if (KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_BACKGROUND) {
      col = KafPlotProperties.aBgColor.getColor("O");
    }
    else if ((KafPlotProperties.getColorSwitch() == KafPlotProperties.COLOR_FORTFUEHRUNG) && !isFortfuehrung()) {
      col = IColor.getDarker(KafPlotProperties.aFoColor.getColor("F0"),0.85f);
    }
    gg.setColor(col);
    // Labels need a location, the text switch and a point that g contains.
    if (hasLocation() && (KafPlotProperties.isNutzTextVisible)
                      && (g.contains(y,x)) )
    {
      FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
      // getHeight gives the full line height, not only the ascent. It is used to place a second
      // label line below the first.
      int ascent = fm.getHeight();
      
      Point pp = new Point();
      pp = g.getGraphicPoint(y,x,pp);
      gg.setFont(font);
      if (KafPlotProperties.isNutzTextVisible)
      {
        NutzungsArt nu = NutzungsArt.getNutzungsArt(art);
        if (nu != null)
        {
          String txt = nu.getAbkuerzung();
          int rb = fm.stringWidth(txt);
          // The text is centred horizontally: a width of 30 at pp.x 200 starts it at 185. With a
          // height of 12 at pp.y 100, the baseline is 100 when the number line follows, otherwise
          // 106.
          gg.drawString(txt,
                        (pp.x - rb / 2),
                        (pp.y + (KafPlotProperties.isNutzNumberVisible? 0 : ascent/2)));
        }
      }
      if (KafPlotProperties.isNutzNumberVisible)
      {
        // Shows the raw art in parentheses, for example "(210)", one line height below the
        // abbreviation.
        String txtNum = "("+art+")";
        int rb = fm.stringWidth(txtNum);
        gg.drawString(txtNum,
                      (pp.x - rb / 2),
                      (pp.y + (KafPlotProperties.isNutzTextVisible? ascent : ascent/2)));
      }
    }

    // Each decor is given the inscription colour, which changes its stored colour. Symbols are
    // drawn only with isTopSymVisible, and other decors only with isTopTextVisible.
    if (hasDecor())
    {
      Enumeration decoText = decors();
      while (decoText.hasMoreElements())
      {
        ObjectDecor od = ((ObjectDecor)decoText.nextElement());
        od.setColor(col);
        if (od instanceof ObjectSymbol)
        { if (KafPlotProperties.isTopSymVisible)
           od.drawObject(g,antiAlias,hashpoint);
        }
        else
          if (KafPlotProperties.isTopTextVisible)
          od.drawObject(g,antiAlias,hashpoint);
     }
    }
  }

  /************************************************************************
   *
   *      Interface Comparator
   */

  /**
   *  default Comparator
   *  
   *  @return Comparator nach aufsteigender Nutzungsart
   */
  public static Comparator getDefaultComparator()
  {
    // A new comparator is returned on each call. It orders by art, whereas equals and compareTo
    // order by count.
    return(new NutzungComparator());
  }

  private static class NutzungComparator implements Comparator
  {
    public int compare(Object p,Object cc)
    {
      Nutzung nu = (Nutzung)p;
      Nutzung cnu = (Nutzung)cc;
      // Ascending by art: art 110 against 210 gives -100, so the first object sorts earlier.
      return(nu.getArt()-cnu.getArt());
    }
  }


}
