/*
 * A canvas that holds one cell's text and an optional alternate text, sizes itself from a font and
 * insets shared by every cell, and paints the text, an optional info tag and an optional up or
 * down marker. Every drawing call is offset by the cell's own location, so paint(Graphics, int)
 * places the cell at that position within the given Graphics. Each alignment value handled equals
 * 10*h + v, where h of -1, 0 or 1 means left, centre or right and v of -1, 0 or 1 means top,
 * middle or bottom. Values not listed fall back to left and top.
 */
package de.nordania.awt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.SystemColor;
import java.util.StringTokenizer;

/**
 * Muster für Zelleninhalte einer ITable
 */
public class ITableCell extends Canvas
{
  public final static int	MARKER_NONE	= 0;
  public final static int	MARKER_UP	= 1;
  public final static int	MARKER_DOWN	= 2;

  /**
   * Extra background tags for paint(Graphics, int); BG_INFO adds a faint "(i)" in a corner.
   */
  public final static int	BG_NONE	= 0;
  public final static int	BG_INFO	= 1;
  
  public static void setTableFont (Font font)
  {
    // The font is static, so a change applies to every cell at its next size query and repaint.
    ITableCell.font = font;
  }
  
  public ITableCell (String aText)
  {
    // Alignment 10 is right-aligned and vertically centred (h = 1, v = 0).
    this (aText, 10, false, false, MARKER_NONE);
  }
  
  public ITableCell (String aText, int aAlign)
  {
    this (aText, null, aAlign, false, false, MARKER_NONE);
  }
  public ITableCell (String aText, String bText, int aAlign)
  {
    this (aText, bText, aAlign, false, false, MARKER_NONE);
  }
  
  public ITableCell (String aText, int aAlign, boolean aEventable)
  {
    this (aText, null, aAlign, aEventable, false, MARKER_NONE);
  }
  
  public ITableCell (String aText, 
                     int aAlign, 
                     boolean aEventable,
                     boolean aMarkable,
                     int aMarker)
  {
    this (aText, null, aAlign, aEventable, aMarkable, aMarker);
  }

  /**
   * Konstruktor
   */
  public ITableCell (String aText, String bText, 
                     int aAlign, 
                     boolean aEventable,
                     boolean aMarkable,
                     int aMarker)
  {
    align = aAlign;
    eventable = aEventable;
    markable = aMarkable;
    marker = aMarker;
    
    setText (aText);
    alternateText = bText;
    // The info tag and the marker shades are derived from this background through darker() and
    // brighter().
    setBackground (Color.white);
    setForeground (SystemColor.textText);
  }

  /**
   * Text setzen/lesen
   * @param text Texte
   */
  public void setText (String text)
  {
    // Null is stored as an empty string, so the tokenizers in sizing and painting always get a
    // string; an empty text sizes to the insets alone, 6 by 6.
    this.text = (text == null) ? "" : text;
  }

  public String getText ()
  {
    return text;
  }

  /**
   * Textausrichtungsposition setzen/lesen
   * @param aAlign Ausrichtung
   */
  public void setLoc (int aAlign)
  {
    align = aAlign;
  }

  public int getLoc ()
  {
    return align;
  }
  
  /**
   * Mouselistener-Ereignisse setzen
   * @param eventable Zulassung der Ereignisse ja/nein
   */
  public void setEventable (boolean eventable)
  {
    this.eventable = eventable;
  }

  public boolean isEventable ()
  {
    return eventable;
  }

  /**
   * Setzen/lesen der Markierbarkeit
   * @param markable  Markierbarkeit ja/nein
   */
  public void setMarkable (boolean markable)
  {
    this.markable = markable;
  }

  public boolean isMarkable ()
  {
    return markable;
  }

  /**
   * Markierung setzen/lesen
   * @param aMarker  Markierung (siehe Konstanten MARKER_...)
   */
  public void setMarker (int aMarker)
  {
    marker = aMarker;
  }

  public int getMarker ()
  {
    return marker;
  }

  /**
   * Zelle als selektiert hervorheben
   */
  public void setHighlight (boolean highlight)
  {
    this.highlight = highlight;
  }

  /**
   * Alternativanzeige setzen/lesen
   */
  public void setAlternable (boolean alternable)
  {
    this.alternable = alternable;
  }

  public boolean isAlternable ()
  {
    return alternable;
  }

  /**
   * Alternativzustand setzen
   */
  public void setAlternate (boolean alternate)
  {
    this.alternate = alternate;
  }

  /**
   * Umschalten des Alternativzustands
   * wird auf Zelle angewandt, die als alternierend gekennzeichnet ist
   */
  public void switchAlternate ()
  {
    this.alternate = ! this.alternate;
  }

  /**
   * Größe der Zelle ermitteln
   *  Größe ist abhängig vom Text und der Markierung
   */
  public Dimension getPreferredSize ()
  {
    Dimension d = new Dimension ();
  
    if (text == null)
    {
      d.width = insets.left + insets.right;
      d.height = insets.top + insets.bottom;
    }
    else
    {
      // Height is one font line per text line and width is the widest line; with a 15 px line
      // height, two lines give 30 plus 6 for the insets, 36.
      FontMetrics fm = getFontMetrics (font);
      StringTokenizer st 	= null;
      String			t	= null;
      // Delimiters are not returned here, so consecutive newlines count as a single break.
      st = new StringTokenizer (text, "\n");
      while (st.hasMoreElements ())
      { 
        t = st.nextToken (); 
        d.height += fm.getHeight ();
        d.width = Math.max (d.width, fm.stringWidth (t));
      }
      // The alternate text is measured as well and the larger size wins, so switching between the
      // two texts never changes the preferred size.
      if (alternateText != null)
      {
        int bh = 0;
        st = new StringTokenizer (alternateText, "\n");
        while (st.hasMoreElements ())
        { 
          t = st.nextToken ();
          bh += fm.getHeight ();
          d.width = Math.max (d.width, fm.stringWidth (t));
        }
        d.height = Math.max (d.height, bh);  
      }
      d.width += insets.left + insets.right;
      d.height += insets.top + insets.bottom;
    }
    // Room for the marker is reserved whenever the cell is markable, even with MARKER_NONE: 12 px
    // more width and a height of at least 12.
    if (markable)
    { 
      d.width += MARKER_WIDTH + MARKER_INSET;
      d.height = Math.max (d.height, MARKER_WIDTH + MARKER_INSET);
    }
    return d;
  }
  
  /**
   * Malen Zelleninhalt (ohne und mit zusätzlicher Info)
   */
  public void paint (Graphics g)
  {
    paint (g, BG_NONE);
  }
  
  public void paint (Graphics g, int aBackground)
  {
    // The location is added to every coordinate, so all drawing lands at the cell's position
    // within the Graphics' coordinate space.
    Point      l  = getLocation ();
    Dimension  d  = getSize ();
    // The preferred height is compared with the actual height to get the spare space used for
    // bottom and middle alignment.
    Dimension  pS = getPreferredSize ();
    FontMetrics fm = getFontMetrics (font);

    //
    // Hintergrund und Vordergrundfarbe und Zeichensatz
    //
    g.setColor (highlight ? SystemColor.textHighlight : getBackground ());
    g.fillRect (l.x, l.y, d.width, d.height);
    g.setColor (highlight ? SystemColor.textHighlightText : getForeground ());
    g.setFont (font);

    //
    // Zusatztext
    //
    int x = 0;
    int y = 0;
    // The tag goes opposite the text: on the left for centred or right-aligned text, otherwise on
    // the right; at the top for middle or bottom text, otherwise at the bottom.
    if (aBackground != BG_NONE)
    {
      String text = null;
      switch (aBackground)
      {
        case BG_INFO:
        {
          text = "(i)";
          break;
        }  
      }
         
      int     tW = fm.stringWidth (text);       // Textbreite
                                                // Texthöhe egal
      switch (align)
      {
        case -1:
        case 0:
        case 1:
        case 9:
        case 10:
        case 11:
         x = insets.left;
         break;
        default:
          x = d.width - insets.right - tW;
      }
      switch (align)
      {
        case -10:
        case -9:
        case 0:
        case 1:
        case 10:
        case 11:
          y = insets.top;
          break;
        default:
          // Bottom placement: with a height of 40 and a preferred height of 36, the tag starts at
          // 3 + 4 = 7.
          y = insets.top + d.height - pS.height;
      }
      // drawString expects the baseline, so adding the ascent turns the top position into one.
      y += fm.getAscent ();
      g.setColor (getBackground ().darker ());
      g.drawString (text,
                    l.x + x, 
                    l.y + y);
    }
    //
    // Text, mehrzeilig
    //
    int   maxX = 0;
    int   sW   = 0;
    x = 0;
    y = 0;    
    // Middle alignment splits the spare height: height 40 and preferred height 36 give y = 3 + 2 =
    // 5 before the ascent is added.
    switch (align)
    {
      case -10:
      case 0:
      case 10:
         y = insets.top + (d.height-pS.height) / 2;
      break;
      case -9:
      case 1:
      case 11:
         y = insets.top + d.height - pS.height;
      break;
      default:
         y = insets.top;
    }  
    g.setColor (highlight ? SystemColor.textHighlightText : getForeground ());
    y += fm.getAscent ();
    // Only the alternate flag chooses the text, and alternable is not consulted; without an
    // alternate text the main text is shown.
    boolean isAlter = (alternateText != null) && alternate;
    // Delimiters are returned so that each newline arrives as its own token and advances the line.
    StringTokenizer st = new StringTokenizer (isAlter ? alternateText : text, "\n", true);
    //
    // Markierung
    //
    int mW = 0;
    // mW keeps centred and right-aligned text clear of the marker drawn after it.
    if (markable && marker != MARKER_NONE)
    {
      mW = MARKER_WIDTH + MARKER_INSET;
    }
    while (st.hasMoreElements ())
    { 
      String t = st.nextToken ();
      int tW = fm.stringWidth (t);   // Textbreite
      int tHeight = fm.getHeight ();

      //
      // vor Zeichenproze x,y passend zur Art des Textes festlegen
      // Dies ist eventuell nur einmal notwendig bei einzeiligen Texten
      // aber nicht für mehrzeilige wie es bei normaler Textausgabe 
      // notwendig wäre
      //
      if (t.equals ("\n"))
      {
        // A newline only moves down by one line height, and x keeps its last value.
        y += tHeight;
      }
      else
      {
        switch (align)
        {
          case -1:
          case 0:
          case 1:
            // Centring ignores the insets: a width of 100, text of 40 and marker of 12 give x =
            // 24.
            x = (d.width - tW - mW) / 2;
            break;
          case 9:
          case 10:
          case 11:
            x = d.width - insets.right - tW - mW;
            break;
          default:
            x = insets.left;
            
        } 
        
        g.drawString (t, l.x + x, l.y + y);
      }
      // sW tracks the rightmost x reached, so the marker follows the widest drawn line rather than
      // the cell edge.
      sW = Math.max (sW, x + tW);
    }
    if (markable && marker != MARKER_NONE)
    {
      final int a = 4;
      // The marker starts MARKER_INSET past the text and is centred vertically in the cell.
      int mx = l.x + sW + MARKER_INSET;
      int my = l.y + d.height / 2;
      int[] px = null;
      int[] py = null;
      g.setColor (getBackground ().darker ());
      if (marker == MARKER_DOWN)
      {
        // With a = 4 the triangle is 8 px wide, matching MARKER_WIDTH, and spans a/2 above and
        // below my; the lighter and darker edge lines give it a bevelled look.
        px = new int[] {mx, mx + a * 2, mx + a};
        py = new int[] {my - a/2, my - a/2, my + a/2};
        g.fillPolygon (px, py, px.length);
        g.drawLine (px[0], py[0], px[2], py[2]);  // schwarze Begrenzung
        g.setColor (getBackground ().brighter ());// Highlight
        g.drawLine (px[2], py[2], px[1], py[1]);
        g.setColor (getBackground ().darker().darker()); // Schatten
        g.drawLine (px[0]+1, py[0], px[1]-1, py[1]);
        g.setColor (getBackground ());            // Hinterdecker
        g.drawLine (px[1], py[1], px[1], py[1]);
      }
      else if (marker == MARKER_UP)
      {
        px = new int[] {mx, mx + a * 2, mx + a};
        py = new int[] {my + a/2 + 1, my + a/2 + 1, my - a/2};
        g.fillPolygon (px, py, px.length);
        g.drawLine (px[2], py[2], px[1], py[1]);
        g.setColor (getBackground ().brighter ()); // Highlight
        g.drawLine (px[0], py[0], px[1], py[1]);
        g.setColor (getBackground ().darker().darker());       // schwarze Begrenzung
        g.drawLine (px[0], py[0], px[2], py[2]);
        g.setColor (getBackground ());            // Hinterdecker
        g.drawLine (px[0], py[0], px[0], py[0]);
      }
    }
  }  // Paint

  //
  //  private attributes
  //
  static private final int MARKER_WIDTH  = 8; 
  static private final int MARKER_HEIGHT = 4;
  static private final int MARKER_INSET  = 4;

  /**
   * The insets are static and shared by every cell: 3 px on each side, 6 in total per axis.
   */
  static private final Insets insets  = new Insets (3, 3, 3, 3);
  static private Font 		  font  = new Font  ("SansSerif", Font.PLAIN, 12);

  private String  text          = null;     // Zelleninhalt
  private String  alternateText = null;     // 2-ter Text für Inversinhalt
  private int     align         = 10;       // Ausrichtung des Textes
  private int     marker        = MARKER_NONE;  // Markierfunktion
  private boolean markable      = false;    // Markierungen werden angezeigt
  private boolean eventable     = false;    // Mouseevents werden der Zeile durchgereicht
  private boolean alternable    = false;    // Alternativanzeige notwendig
  private boolean highlight     = false;    // selektierte Zelle  
  private boolean alternate     = false;    // Alternativzustand 
  
};
/* ----------------------------- End-of-ITableCell.java -------------------------------- */
