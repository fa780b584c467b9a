/*
 * Draws a block of text inside the cell it is given and can also erase that area. The text is
 * split at newlines into lines and at tabs into horizontal rules. computeSize measures the block,
 * and paint and fill walk the same tokens again with the same vertical steps, so their positions
 * match. IInscription reads gridx and gridy and sets location and size before painting; placement
 * inside the cell follows the orientation code through ILocation.
 */
package de.nordania.awt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.StringTokenizer;

/**
 * Eine Beschriftung ist immer in einem Rechteck untergebracht
 * innerhalb des Rechtecks kann die Beschriftung links
 */

public class IInscriptionComponent extends Component
{
  /** use a default Font, when getFont() is null */
  private static final Font STANDARD_FONT=new Font("SansSerif", Font.PLAIN, 12);

  /**
   * May be null; computeSize then returns 0 x 0, and paint and fill draw no text.
   */
  private String text=null;
  private int effekt=0;
  private int gridx;
  private int gridy;
  private int orientation=0;
  /**
   * Size last stored by getPreferredSize; paint and fill measure the cell's slack against it.
   */
  private Dimension prefSize=null;
  /**
   * When false, the text and rules are skipped, but paint still draws the strike-through.
   */
  private boolean isTextVisible=true;

  /**
   * computeSize replaces these with half a space width and 0, except when text is null, in which
   * case the value 2 remains.
   */
  int hBorder=2; // Rand links-rechts in Pixel
  int vBorder=2; // Rand oben-unten in Pixel


  public IInscriptionComponent(String text, int x, int y)
  {
    this(text, 0, x, y);
  }

  public IInscriptionComponent(String text, int effekt, int x, int y)
  {
    this.text=text;
    this.effekt=effekt;
    gridx=x;
    gridy=y;
  }

  public String getText()
  {
    return text;
  }

  public int getGridX()
  {
    return gridx;
  }

  public int getGridY()
  {
      return gridy;
  }

  public void setOrientation(int orient)
  {
    orientation=orient;
  }

  public int getOrientation()
  {
    return orientation;
  }

  public void setTextVisible(boolean visible)
  {
    isTextVisible=visible;
  }

  public Dimension getPreferredSize()
  {
    return prefSize=computeSize();
  }

  private Dimension computeSize()
  {
    Dimension size=new Dimension();
    if (text==null)
      return size;
    FontMetrics fm=getFontMetrics(getFont());
    // Example: a space 4 px wide gives hBorder 2, so a 50 px line is measured 54 px wide.
    hBorder=fm.charWidth(' ')/2;
    vBorder=0;
    // Delimiters come back as tokens so line breaks and tabs can be told apart; two adjacent
    // newlines yield no empty line, because no token lies between them.
    StringTokenizer tok=new StringTokenizer(text,"\n\t",true);
    String s;
    while(tok.hasMoreTokens())
    {
      s=tok.nextToken();
      if (s.equals("\n"))
      {
        continue;
      }
      if (s.equals("\t"))
      {
        // A tab adds a rule height/12 px high; a 15 px font height gives 1 px.
        size.height+=fm.getHeight()/12+2*vBorder;
        continue;
      }
      size.width=Math.max(size.width, fm.stringWidth(s)+hBorder*2);
      size.height+=fm.getAscent()+fm.getDescent()+2*vBorder;
    }

    return size;
  }

  public Font getFont()
  {
    // Component.getFont inherits the parent's font, so STANDARD_FONT applies only when neither has
    // one.
    Font font=super.getFont();
    if (font!=null)
      return font;
    return STANDARD_FONT;
  }

  public void setFont(Font font)
  {
    super.setFont(font);
    // The size is discarded; the call refreshes hBorder and vBorder for the new font.
    computeSize();
  }

  public FontMetrics getFontMetrics()
  {
    return getFontMetrics(getFont());
  }

  public void paint(Graphics g)
  {
    int horiOffs=0;
    int y;
    int x;

    if (prefSize==null)
      prefSize=getPreferredSize();

    // Drawing starts at the location in the parent's coordinates, not at 0,0, so g must use that
    // space, as in IInscription.printComponents.
    Point p=getLocation();
    Dimension s=getSize();

    y=p.y;
    // Example: a 40 px cell holding a 30 px block moves y down 5 for CENTER and 10 for SOUTH.
    switch(ILocation.getVertical(orientation))
    {
      case ILocation.CENTER: y+=(s.height-prefSize.height)/2; break;
      case ILocation.SOUTH: y+=s.height-prefSize.height;     break;
    }
    x=p.x;
    int startX=x;
    int startY=y;

    Font font=getFont();
    g.setFont(font);
    FontMetrics fm=getFontMetrics(font);

    g.setColor(getForeground());
    if ((text!=null) && isTextVisible)
    {
      // Robuste Prozedur zur richtigen Ausgabe
      // mehrzeiliger strings mit Zeilenvorschubzeichen (\n)
      StringTokenizer tok=new StringTokenizer(text,"\n\t",true);
      String s2;
      while(tok.hasMoreTokens())
      {
        s2=tok.nextToken();
        if (s2.equals("\n"))
        {
          continue;
        }
        if (s2.equals("\t"))
        {
          // a tab draws a horizontal rule
          int startY2=y+vBorder;
          horiOffs=0;
          switch(ILocation.getHorizontal(orientation))
          {
            // Rules span the whole block width and are offset by the block's slack, not by a
            // line's width.
            case ILocation.CENTER: horiOffs=(s.width-prefSize.width)/2+hBorder; break;
            case ILocation.EAST:horiOffs=s.width-prefSize.width-hBorder;     break;
          }
          // Draws height/12 + 1 one-pixel lines; a 15 px font height gives 2.
          for(int i=0;i<=fm.getHeight()/12;i++)
        {
              g.drawLine(x+horiOffs,startY2+i,x+horiOffs+prefSize.width,startY2+i);
        }
          y=startY2+fm.getHeight()/12+vBorder;
          continue;
        }
        y+=fm.getAscent()+vBorder;
        horiOffs=0;

        switch(ILocation.getHorizontal(orientation))
        {
          // Example: cell 60 px, text 40 px, hBorder 2 gives x offset 12 for CENTER, 18 for EAST
          // and 2 otherwise.
          case ILocation.CENTER: horiOffs=(s.width-fm.stringWidth(s2))/2+hBorder; break;
          case ILocation.EAST:horiOffs=s.width-fm.stringWidth(s2)-hBorder;     break;
          default:horiOffs=hBorder;                                 break;
        }
        g.drawString(s2, x+horiOffs, y);
        y+=fm.getDescent()+vBorder;
      }
    }
    switch(effekt)
    {
      // strike-through line
      case IInscription.DURCHGESTRICHEN:
        horiOffs=0;
        switch(ILocation.getHorizontal(orientation))
        {
          case ILocation.CENTER: horiOffs=(s.width-prefSize.width)/2+hBorder; break;
          case ILocation.EAST:horiOffs=s.width-prefSize.width-hBorder;     break;

        }
        // The stroke runs from the bottom-left to the top-right of the measured block, starting
        // from startX and startY rather than from the lines walked above.
        g.drawLine(startX+horiOffs,
                   startY+prefSize.height-vBorder,
                   startX+horiOffs+prefSize.width,
                   startY+vBorder);
    }
  }

  /**
   * Covers each line's text area in the current color, repeating paint's placement. IInscription
   * calls it with the background color to erase the text before repainting. No rules or
   * strike-through are filled.
   */
  public void fill(Graphics g)
  {
    int horiOffs=0;
    int y;
    int x;

    if (prefSize==null)
      prefSize=getPreferredSize();

    Point p=getLocation();
    Dimension s=getSize();

    y=p.y;
    switch(ILocation.getVertical(orientation))
    {
      case ILocation.CENTER: y+=(s.height-prefSize.height)/2; break;
      case ILocation.SOUTH: y+=s.height-prefSize.height;     break;
    }
    x=p.x;
    int startX=x;
    int startY=y;

    Font font=getFont();
    g.setFont(font);
    FontMetrics fm=g.getFontMetrics(font);

    if ((text!=null) && isTextVisible)
    {
      StringTokenizer tok=new StringTokenizer(text,"\n\t",true);
      String s2;
      while(tok.hasMoreTokens())
      {
        s2=tok.nextToken();
        if (s2.equals("\n"))
          continue;
        if (s2.equals("\t"))
        {
          // Same step as paint's rule, so later lines stay aligned with it.
          y+=vBorder+fm.getHeight()/12+vBorder;
          continue;
        }
        y+=fm.getAscent()+vBorder;
        horiOffs=0;
        // Example: ascent 12 gives 7.2, rounded to 7, so the rectangle is 11 px high from y − 9 to
        // y + 2 and is stringWidth + 2 wide, starting 1 px left of the text.
        int stringWidth=fm.stringWidth(s2);
        switch(ILocation.getHorizontal(orientation))
        {
          case ILocation.CENTER: horiOffs=(s.width-stringWidth)/2+hBorder; break;
          case ILocation.EAST:horiOffs=s.width-stringWidth-hBorder;     break;
          default:horiOffs=hBorder;                         break;
        }
        // The rectangle extends upward from 2 px below the baseline
        // over about 60% of the ascent. It uses a positive height, as every Graphics implementation requires.
        g.fillRect(x+horiOffs-1,
            y+2-(int)(Math.rint(fm.getAscent()*0.6))-4,
            stringWidth+2,
            (int)(Math.rint(fm.getAscent()*0.6))+4);
        y+=fm.getDescent()+vBorder;
      }
    }
  }

  private boolean hasDescentChars(String s)
  {
    for(int i=0;i<s.length();i++)
    {
      switch(s.charAt(i))
      {
        case 'g':
        case 'j':
        case 'p':
        case 'q':
        case 'y':
        case '(':
        case ')':
          return true;
      }
    }
    return false;
  }
}
