/*
 * Shows one line of text in a bordered box and redraws it as soon as the text changes. The
 * constructor fixes a minimum size from font metrics and either a character count or the initial
 * text. setText can widen the preferred size, and paint fills the inside, clips to it and draws
 * the text at the chosen alignment.
 */
package de.nordania.awt;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

public class IInfoPanel extends IComponent
{
  // public constants
  public static final int LEFT=1;
  /**
   * The values differ from IInfoField's, where RIGHT is 2 and CENTER is 3.
   */
  public static final int CENTER=2;
  public static final int RIGHT=3;

  // private constants
  private static final Font DEFAULT_FONT=new Font("Serif",Font.PLAIN,12);

  // private attributes
  private String infoText;
  private IBorder border;
  private Dimension minSize;
  private Dimension prefSize;
  private int pos;

  // public constructors and methods

  public IInfoPanel()
  {
    this(null, 0);
  }

  public IInfoPanel(int nofchars)
  {
    this(null, nofchars);
  }

  public IInfoPanel(String infoText)
  {
    this(infoText, 0);
  }

  public IInfoPanel(String infoText, int nofchars)
  {
    minSize=new Dimension();
    prefSize=new Dimension();
    pos=LEFT;
    border=new IBorder(3);

    // The font may be unset this early, so DEFAULT_FONT is measured instead.
    FontMetrics fm=getFontMetrics(getFont()!=null?getFont():DEFAULT_FONT);
    Insets ins=border.getInsets();
    minSize.height=ins.top+ins.bottom+fm.getHeight();
    // Example: nofchars 10 with 'e' 6 px wide gives 60 px plus insets. A count takes precedence
    // over the text; with neither, one character is reserved.
    if (nofchars!=0)
      minSize.width=ins.left+ins.right+fm.charWidth('e')*nofchars;
    else if (infoText!=null)
      minSize.width=ins.left+ins.right+fm.stringWidth(infoText);
    else
      minSize.width=ins.left+ins.right+fm.charWidth('e');
    prefSize.width=minSize.width;
    prefSize.height=minSize.height;
    setText(infoText);
  }

  public void setAlignment(int pos)
  {
    this.pos=pos;
  }

  public int getAlignment()
  {
    return pos;
  }

  public void setStyle(int style)
  {
    Font fo=getFont();
    if (fo==null)
      return;
    if (fo.getStyle()!=style)
      setFont(new Font(fo.getFamily(),style,fo.getSize()));
  }

  public void setText(String infoText)
  {
    FontMetrics fm=getFontMetrics(getFont()!=null?getFont():DEFAULT_FONT);
    if (infoText!=null)
    {
      Insets ins=border.getInsets();
      // prefSize.width is set only when the text plus insets is wider than minSize.width;
      // otherwise the earlier value stays.
      if (ins.left+ins.right+fm.stringWidth(infoText)>minSize.width)
        prefSize.width=ins.left+ins.right+fm.stringWidth(infoText);
    }
    this.infoText=infoText;
    // getGraphics is null until the component is displayable, so early calls only store the text.
    Graphics g=getGraphics();
    if (g!=null)
      update(g);
  }

  public String getText()
  {
    return infoText;
  }

  public Dimension getPreferredSize()
  {
    return prefSize;
  }

  public Dimension getMinimumSize()
  {
    return minSize;
  }

  public void paint(Graphics g)
  {
    FontMetrics fm=getFontMetrics(getFont()!=null?getFont():DEFAULT_FONT);
    Dimension size=getSize();
    Insets ins=border.getInsets();

    g.setColor(getBackground());
    g.setFont(getFont());

    if (border!=null)
      border.repaint(g, 0, 0, size.width, size.height);

    g.fillRect(ins.left, ins.top,
        size.width-ins.left-ins.right,
        size.height-ins.top-ins.bottom);

    g.setClip(ins.left+1, ins.top+1,
        size.width-ins.left-ins.right-1,
        size.height-ins.top-ins.bottom-1);

    if (infoText!=null)
    {
      g.setColor(getForeground());

      int x=0;
      int y=size.height-ins.top-fm.getDescent()-1;
      switch (pos)
      {
      case CENTER:
        // Example: width 100 with text 40 px wide gives x 30.
        x=(size.width-fm.stringWidth(infoText))/2;
        break;
      case RIGHT:
        x=size.width-fm.stringWidth(infoText)-ins.right;
        break;
      default:
        x=ins.left+2; // magic number
      }

      g.drawString(infoText,x,y);
    }
  }

  /**
   * paint fills its own interior, so update does no clearing and setText can call it directly.
   */
  public void update(Graphics g)
  {
    paint(g);
  }
}
