/*
 * Represents one rules element parsed from a comma-separated art line in which fields 3 to 9 mean
 * different things depending on the type in field 2. Type 3 lines carry color, pen, transparency,
 * stufe, size, ebene and draw mode; type 9 lines carry only art; other types carry art, absolute
 * flag, angle, size and ebene. From a GEOGRAFIS line only an empty element is built, whose name,
 * pen and color are filled through setGeografisKat and setGeografisView.
 */
package de.nordania.ggout.objects;

import de.nordania.ggout.GeografArtLine;
import de.nordania.ggout.GeografisArtLine;

import java.util.Enumeration;

public final class ART_AA
extends RulesSingleElement
implements RulesViewElement,
           RulesNameElement,
           RulesEbeneElement,
           RulesColorElement,
           RulesPenElement,
           RulesSizeElement,
           RulesAngleElement
{
  private short            view;
  private short            art;
  private short            ebene;
    private short          color;
    private short          pen;
  private short            stufe;
  private byte             typ;
  private byte             drawMode;
  private float            angle;
  private float            size;
  private String           bez;
  private boolean          absolut;
    private boolean        transparent;
  
  public int getView()
  { return view; }

  public void setView(int view)
  { this.view = (short) view; }
  
  public int getTyp()
  { return typ; }

  public int getArt()
  { return art; }

  public int getEbene()
  { return ebene; }

    public int getColor()
    { return color; }

    public int getPen()
    { return pen; }

    public int getDrawMode()
    { return drawMode; }

  public int getStufe()
  { return stufe; }

  public String getName()
  { return bez; }

  public float  getAngle()
  { return angle; } 

  public double getSize()
  { return size; } 

    public boolean isAbsolute()
  { return absolut; } 
  
    public boolean isTransparent()
    { return transparent; }

  public final int getIdentifier()
  { return Constants.ART_AA; }
  
  public final int getMasterKey()
  { return 249561088; }

  /**
   * Every key falls to the superclass; this class adds no attributes.
   */
  public Object getAttribute(int key) throws AttributeNotAvailableException
  {
    switch(key)
    {
      default:
        return super.getAttribute(key);
    }
  }
  
  /**
   * All keys are passed to the superclass.
   */
  public void setAttribute(int key, Object o) throws AttributeNotAvailableException
  {
    switch(key)
    {
      default:
        super.setAttribute(key, o);
        break;
    }
  }
  
	public void appendToOutLine(StringBuffer sb)
	{
    sb.append(getOutKey());
    
    // The field layout depends on typ. Type 3 writes color, pen, transparent, stufe, size,
    // ebene and drawMode; every other type writes art, absolut, angle, size and ebene.
    sb.append(Integer.toString(getSubKey()));
    sb.append(',');
    // bez is wrapped in quotes directly, not through Constants.quotedString.
    sb.append("\"" + bez + "\"");
    sb.append(',');
    sb.append(Integer.toString(typ));
    sb.append(',');

    // drawMode is read for type 3 from field 9, so it is written last for type 3.
    if (typ == 3)
    {
      sb.append(Integer.toString(color));
      sb.append(',');
      sb.append(Integer.toString(pen));
      sb.append(',');
                sb.append(Integer.toString(transparent ? 1 : 0));
            sb.append(',');
      sb.append(Integer.toString(stufe));
      sb.append(',');
      sb.append(Float.toString(size));
      sb.append(',');
      sb.append(Integer.toString(ebene));
      sb.append(',');
      sb.append(Integer.toString(drawMode));
      sb.append(',');
    }
    else 
    {
      // Type 9 also takes this branch, so the fields it never reads when parsing are written with
      // their defaults, such as 0 for absolut and 0.0 for angle.
      sb.append(Integer.toString(art));
      sb.append(',');
      sb.append(Integer.toString(absolut ? 1 : 0));
      sb.append(',');
      sb.append(Float.toString(angle));
      sb.append(',');
      sb.append(Float.toString(size));
      sb.append(',');
      sb.append(Integer.toString(ebene));
      sb.append(',');
    }
	}

	public static ART_AA parseOutLine(GeografArtLine ol)
	{
		Enumeration 		  e;
		ART_AA 	 element;

		element = new ART_AA();
		
		String s;
    int c = 0;
		e = ol.values();
		// c advances for every field, empty ones included, so each value keeps its position and an
		// empty field leaves its member at the default. Field 2 comes before fields 3 to 9, so typ
		// is known when they are decoded.
		while (e.hasMoreElements())
		{
			s = (String) e.nextElement();
			if (s.length() != 0)
			{
        switch(c)
        {
        case 0:     // Key
          element.setKey(Integer.parseInt(s));
          break;

        case 1:     // Bez
          element.bez = Constants.parseString(s);
          break;

        case 2:     // Typ
          // The type is narrowed to a byte; a non-numeric field throws NumberFormatException out
          // of parseOutLine.
          element.typ = (byte) Integer.parseInt(s);
          break;

        case 3:     // color or art
          if (element.typ == 3)
            element.color = (short) Integer.parseInt(s);
          else
            element.art = (short) Integer.parseInt(s);
          break;

        case 4:     // pen or absolut
          if (element.typ == 3)
            element.pen = (short) Integer.parseInt(s);
          else if (element.typ == 9)
            //Do nothing
            ;
          else 
            element.absolut = (short) Integer.parseInt(s) > 0;
          break;

        case 5:     // transparent or angle
          if (element.typ == 3)
                            element.transparent = ((short)Integer.parseInt(s)) > 0;
          else if (element.typ == 9)
            //Do nothing
            ;
          else
            element.angle   = Float.parseFloat(s);
          break;

        case 6:     // stufe or size
          if (element.typ == 3)
            element.stufe = (short) Integer.parseInt(s);
          else if (element.typ == 9)
            //Do nothing
            ;
          else
            element.size  = Float.parseFloat(s);
          break;

                // For types other than 3 and 9 the ebene is in field 7 and fields 8 and 9 are
                // ignored.
                case 7:     // size or ebene
          if (element.typ == 3)
            element.size  = Float.parseFloat(s);
          else if (element.typ == 9)
            //Do nothing
                        ;
          else            
            element.ebene = (short) Integer.parseInt(s);
          break;

        case 8:     // ebene
          if (element.typ == 3)
            element.ebene  = (short) Integer.parseInt(s);
          else if (element.typ == 9)
            //Do nothing
            ;
          break;

        // Only type 3 lines use field 9; later fields match no case and are skipped.
        case 9:    // draw mode
          if (element.typ == 3)
            element.drawMode = (byte) Integer.parseInt(s);
            break;
        }
      }
      c ++;
    }    
    
    return element;  
  }

	public static ART_AA parseOutLine(GeografisArtLine ol)
	{
		// Ignores the line and returns an element with all fields at their defaults.
		return new ART_AA();
	}

	/**
	 * Overwrites the name with the catalogue's Bezeichnung.
	 */
	public void setGeografisKat(ART_GIS_Kat kat)
  {
    bez = kat.getBezeichnung();
  }

	/**
	 * Copies only pen and color from the view; the other fields keep their values.
	 */
	public void setGeografisView(ART_GIS_View view)
  {
    pen = view.getPen();
    color = view.getColor(); 
  }
}
