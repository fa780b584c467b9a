/*
 * Arranges IInscriptionComponent children in a grid and can draw a line from the grid's box to a
 * reference point. getPreferredSize sizes each column and row to its widest and tallest child and
 * records offsets. setLocation uses those offsets to place and size each child absolutely.
 * overwriteComponents erases and repaints the children, then draws the reference line.
 */
package de.nordania.awt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;

public class IInscription extends Container
{
  public final static int NORMAL=0;
  public final static int DURCHGESTRICHEN=1;

  Dimension size=null;
  /**
   * Reference point; (0,0) means drawBezug draws nothing.
   */
  Point bezug=new Point(0,0);
  /**
   * Tens give the horizontal side and units the vertical side, as set by computeOrientation.
   */
  int orientation=0;

  int rows;
  int cols;

  int[] width;
  int[] height;
  int[] xGrid;
  int[] yGrid;

  int min_bezug=10;

  private Color color=Color.black;
  /**
   * Largest child font size seen; it never shrinks, and it sets the line's stroke width.
   */
  private int maxFontSize=1;

  public IInscription()
  {
    this(new Point());
  }

  public IInscription(Point insertPoint)
  {
    bezug=insertPoint;
    // super skips this class's setLocation, which would lay out children before any exist.
    super.setLocation(insertPoint.x, insertPoint.y);
  }

  public void add(IInscriptionComponent ic)
  {
    super.add(ic);
    // rows and cols only grow; a child in cell (2,0) makes at least 3 columns.
    rows=Math.max(rows, ic.getGridY()+1);
    cols=Math.max(cols, ic.getGridX()+1);
  }

  public void doLayout()
  {
    size=getPreferredSize();
  }

  public Point getInsertPoint()
  {
    return bezug;
  }

  /**
   * Returns the cached grid size, not the bounds set on the component.
   */
  public Dimension getSize()
  {
    if (size!=null)
      return size;
    size=getPreferredSize();
    return size;
  }

  public void setLocation(Point insertPoint)
  {
    setLocation(insertPoint.x, insertPoint.y);
  }

  public void setOrientation(int orientation)
  {
    this.orientation=orientation;
  }

  public void computeOrientation(int insertX, int insertY)
  {
    if (size==null)
      size=getSize();
    // Example: bezug (20,100), insert point (50,0), size 40 x 30. 50 > 20 gives -10 and 0 + 30 <
    // 100 gives +1, so the code is -9.
    orientation=0;
    if (insertX>bezug.x)
      orientation-=10;
    else if (insertX+size.width<bezug.x)
      orientation+=10;
    if (insertY+size.height<bezug.y)
      orientation++;
    else if (insertY>bezug.y)
      orientation--;
  }

  public Dimension getPreferredSize()
  {
    width=new int[cols];
    height=new int[rows];
    xGrid=new int[cols];
    yGrid=new int[rows];
    int zahl=getComponentCount();
    IInscriptionComponent ic;
    Dimension d;
    for(int i=0;i<zahl;i++)
    {
      ic=(IInscriptionComponent)getComponent(i);
      d=ic.getPreferredSize();
      int y=ic.getGridY();
      height[y]=Math.max(height[y], d.height);
      int x=ic.getGridX();
      width[x]=Math.max(width[x], d.width);
      maxFontSize=Math.max(maxFontSize, ic.getFont().getSize());
    }
    size=new Dimension();
    for(int i=0;i<rows;i++)
    {
      // Example: row heights 20 and 15 give yGrid 0 and 20 and a total height of 35.
      yGrid[i]=size.height;
      size.height+=height[i];
    }
    for(int i=0;i<cols;i++)
    {
      xGrid[i]=size.width;
      size.width+=width[i];
    }
    return size;
  }

  public void setLocation(int x, int y)
  {
    // Needs xGrid and yGrid, which getPreferredSize rebuilds for the current children.
    size=getPreferredSize();
    super.setLocation(x,y);
    int zahl=getComponentCount();
    IInscriptionComponent ic;
    for(int i=0;i<zahl;i++)
    {
      ic=(IInscriptionComponent)getComponent(i);
      // Positions include x and y, so children share this container's coordinate space.
      ic.setLocation(x+xGrid[ic.getGridX()],y+yGrid[ic.getGridY()]);
      ic.setSize(width[ic.getGridX()],height[ic.getGridY()]);
    }
  }

  public void printComponents(Graphics g)
  {
    for(int i=0;i<getComponentCount();i++)
      ((IInscriptionComponent)getComponent(i)).paint(g);
  }

  public void overwriteComponents(Graphics g)
  {
    IInscriptionComponent ic;
    for(int i=0;i<getComponentCount();i++)
    {
      ic=(IInscriptionComponent)getComponent(i);

      g.setColor(getBackground());
      ic.fill(g);

      g.setColor(getForeground());
      ic.paint(g);
    }
    drawBezug(g);
  }

  private void drawBezug(Graphics g)
  {
    if ((bezug.x==0) && (bezug.y==0))
        return;
    Point p=getLocation();
    Dimension s=getSize();
    switch(orientation)
    {
      case 0: return; // Kein Bezug zu Text
      case 1: p.x+=s.width/2; p.y+=s.height; break; // zentriert unterhalb
      case -1: p.x+=s.width/2; break; // zentriert oberhalb
      // Without a break, 10 adds the width and then -10's half height, giving the middle of the
      // right edge; 11 gives the bottom-right corner. Unlisted codes such as -11 keep the top-left
      // corner.
      case 10:  p.x+=s.width;
      case -10: p.y+=s.height/2; break; // links seitlich
      case 11:  p.x+=s.width;
      case -9:  p.y+=s.height; break; // links unten
      case 9:   p.x+=s.width; break;
    }
    // Example: anchor (10,10) and point (16,18) are exactly 10 apart, which is not more than
    // min_bezug, so no line is drawn.
    if ((int)Math.sqrt(
          (p.x-bezug.x)*
          (p.x-bezug.x)+
          (p.y-bezug.y)*
          (p.y-bezug.y)) >
          min_bezug)
    {
        g.setColor(color);
        if (g instanceof Graphics2D)
        {
          Graphics2D g2D=(Graphics2D) g;
          Stroke oldStroke=g2D.getStroke();
          // Example: maxFontSize 25 gives width 0.5. The old stroke is restored afterwards so
          // later drawing on g is not thickened.
          BasicStroke s1=new BasicStroke((float)maxFontSize/50.0f);
          g2D.setStroke(s1);
          g.drawLine(p.x, p.y, bezug.x, bezug.y);
          g2D.setStroke(oldStroke);
        }
        else
          g.drawLine(p.x, p.y, bezug.x, bezug.y);
    }
  }
}
