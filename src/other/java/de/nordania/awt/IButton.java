/*
 * Draws and drives a small AWT toolbar button whose face is either a text label or one of many
 * vector icons chosen by an integer id, all painted with Graphics primitives around the centre of
 * the component. Mouse events update two flags: entering and leaving set raised (hover), pressing
 * sets state (pressed), and a release while state is set clears it and sends an ActionEvent
 * carrying actionCommand to the listeners gathered with AWTEventMulticaster. paint reads
 * isEnabled, state and raised to pick the background frame and a light/dark color pair, and draws
 * a disabled button twice with a one-pixel offset for an engraved look. setEnabled switches mouse
 * event delivery on and off, so a disabled button reacts to neither hover nor clicks.
 */
package de.nordania.awt;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

/**
 * <p>Grafikbutton</p>
 */

public class IButton extends ICanvas {

  /**
   * Fixed cell size in pixels: icon buttons always prefer 23x23, and text buttons use 23 as their
   * minimum width. paint centres the icon at size/2, which is (11,11) for this cell because of
   * integer division, and icon coordinates stay roughly within ±9 of that centre.
   */
  private static final int WIDTH  = 23;
  private static final int HEIGHT = 23;

  // button typen

  public static final int TEXT        = 0;
  /**
   * Each id selects one case of the switch in paint; values are grouped by hundreds, but only
   * their distinctness matters, since nothing else in this class compares or orders them.
   */
  public static final int MOUSE       = 1;
  public static final int CENTER      = 2;
  public static final int ZOOM        = 3;
  public static final int ELLIPSE     = 4;
  public static final int CIRCLE      = 5;
  public static final int RULER       = 6;
  public static final int AMOUNT      = 7;
  public static final int CLIP        = 8;
  public static final int PENCIL      = 9;

  /**
   * File action ids; most of their icons share one six-point page outline with a folded corner
   * line and add a sign on top.
   */
  public static final int FILE_NEW    = 101;
  public static final int FILE_OPEN   = 102;
  public static final int FILE_RELOAD = 103;
  public static final int FILE_IMPORT = 104;
  public static final int FILE_EXPORT = 105;
  public static final int FILE_SAVE   = 106;
  public static final int FILE_CLOSE  = 107;
  public static final int FILE_TRAFO  = 108;

  /**
   * MOD_ ids; MOD_ORTHO and MOD_IMAGE share their case in paint with ORTHO and IMAGE, so each pair
   * shows an identical icon.
   */
  public static final int MOD_PUNKTART   = 201;
  public static final int MOD_POLAR      = 202;
  public static final int MOD_ORTHO      = 203;
  public static final int MOD_BEDINGUNG  = 204;
  public static final int MOD_FLAECHE    = 205;
  public static final int MOD_PUNKTTX    = 206;
  public static final int MOD_MASZE      = 207;
  public static final int MOD_ELLIPSE    = 208;
  public static final int MOD_GITTER     = 209;
  public static final int MOD_INFOTEXT   = 210;
  public static final int MOD_IMAGE      = 211;

  public static final int SYMBOL         = 301;
  public static final int PUNKT          = 302;
  public static final int LINIE          = 303;
    /**
     * The four-digit values only need to differ from every other id for the switch in paint to
     * reach their own cases.
     */
    public static final int LINIE_TEILEN   = 3031;
    public static final int LINIE_VERBINDEN  = 3032;
  public static final int MESSUNG        = 304;
  public static final int BEDINGUNG      = 305;
  public static final int OBJECT         = 310;
  public static final int FLST           = 311;
  public static final int GEB            = 312;
  public static final int TOP            = 313;
  public static final int BEMERKUNG      = 321;

  public static final int BOGEN  = 331;
  public static final int AREA   = 332;

  public static final int GPS       = 421;
  public static final int POLAR     = 422;
  public static final int ORTHO     = 423;
  public static final int FLUCHT    = 424;
  public static final int STRECKE   = 425;
  public static final int BOGENSCHLAG = 426;

  public static final int PUNKTMOVE     = 461;
  public static final int IDENT         = 462;
  public static final int GERADE        = 463;
  public static final int RECHTER_WINKEL = 464;
  public static final int PARALLELE     = 465;
  public static final int ABST_GERADE   = 466;
  public static final int ABST_PUNKT    = 467;
  public static final int KREISBOGEN    = 468;

  public static final int CROSSHAIR = 901;
  public static final int SWITCH    = 902;
  /**
   * NEW has no case in paint, so a button with this id falls to the default branch and shows only
   * a thin sunken bar.
   */
  public static final int NEW       = 903;
  public static final int NUMMER    = 904;

  public static final int IMAGE     = 1001;

  /**
   * Fallback font, used when getFont returns null; getPreferredSize and the TEXT case in paint
   * both apply the same fallback, so the measured width matches what is drawn.
   */
  private static Font FONT =
    new Font("Dialog", Font.PLAIN, 12);

  // -- buttoninstanz  --------------------------------------------------------

  protected int id;

  /**
   * state marks the pressed look and raised the hover look; paint reads both only while isEnabled
   * is true, so a disabled button looks the same whatever they hold.
   */
  protected boolean state    = false;
  protected boolean raised   = false;
  protected boolean isEnabled = true;

  /**
   * A null actionCommand suppresses the ActionEvent on release, and the IButton(int) constructor
   * leaves it null, so such a button fires nothing until setActionCommand is called. text is read
   * only when id is TEXT, by getPreferredSize and paint.
   */
  protected String actionCommand;
  protected String text, toolTipText;
  /**
   * Head of the listener chain built by AWTEventMulticaster; it stays null while no listener has
   * been added, which processMouseEvent checks before firing.
   */
  protected ActionListener actionListener;

  /**
   * Public, so callers can show the pressed look themselves; a mouse release clears it again
   * through processMouseEvent, and repaint makes the sunken frame and the shifted icon appear.
   */
  public void setState(boolean state) {

     this.state = state;
     repaint();

  }

  public boolean getState() { return state; }

  /**
   * Hover flag set on mouse enter and cleared on exit; the repaint switches between the raised 3D
   * fill and the flat fill.
   */
  protected void setRaised(boolean raised) {

     this.raised = raised;
     repaint();

  }

  protected boolean getRaised() { return raised; }

  /**
   * Besides the flag, the mouse event mask is switched: with it off, processMouseEvent receives no
   * mouse events from the normal AWT dispatch, so hover and click handling stop together. paint
   * then takes the disabled two-pass path.
   */
  public void setEnabled(boolean isEnabled) {

     this.isEnabled = isEnabled;

     if (isEnabled)
       enableEvents(AWTEvent.MOUSE_EVENT_MASK);

     else
       disableEvents(AWTEvent.MOUSE_EVENT_MASK);

     repaint();

  }

  public void setText(String text) {

    this.text = text;
    repaint();

  }

  public String getText() { return text; }

  public boolean getEnabled() { return isEnabled; }

  /**
   * Text buttons grow to fit their label with 3 pixels of padding each side, but never narrower
   * than 23. Example: a label 40 pixels wide gives 46x23; a 10-pixel label gives max(23, 16), so
   * 23x23. Every other id returns 23x23.
   */
  public Dimension getPreferredSize() {

    if (id == TEXT) {

      Font font = getFont();

      if (font == null)
        font = FONT;

      // Metrics come from the default Toolkit rather than from a Graphics, so the size can be
      // computed before the button is ever painted.
      FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(font);

      return new Dimension(
        Math.max(WIDTH, metrics.stringWidth(text)+6), HEIGHT);

    } else

      return new Dimension(WIDTH, HEIGHT);

  }

  /**
   * AWTEventMulticaster.add returns the other argument when one side is null, so the first
   * listener is stored directly and later ones are chained; adding null leaves the chain
   * unchanged.
   */
  public void addActionListener(ActionListener listener) {

    actionListener =
      AWTEventMulticaster.add(actionListener, listener);

  }

  /**
   * Removing the last listener brings the chain back to null, which again suppresses firing on
   * release.
   */
  public void removeActionListener(ActionListener listener) {

    actionListener =
      AWTEventMulticaster.remove(actionListener, listener);

  }

  public void setActionCommand(String actionCommand) {

    this.actionCommand = actionCommand;

  }

  public String getActionCommand() { return actionCommand; }

  /**
   * Paints in three steps: the background according to the enabled, pressed and hover flags, then
   * a translation of the origin to the centre, then the icon for id, drawn once when enabled or
   * twice when disabled.
   */
  public void paint(Graphics graphics) {

    Dimension size = getSize();

    graphics.setColor(SystemColor.control);

    // d is the extra offset of the icon: 1 while pressed, so the face moves one pixel down and
    // right together with the sunken frame.
    int d = 0;

    // Pressed shows only a sunken outline with no fill, hover a raised filled 3D rectangle, and
    // the idle or disabled button a flat fill, all in SystemColor.control.
    if (isEnabled) {

      if (state) {

         // The outline is drawn one pixel smaller than the component because drawing a rectangle
         // covers width+1 by height+1 pixels; fill3DRect and fillRect below fill exactly width by
         // height, so they take the full size.
         graphics.draw3DRect(0, 0, size.width-1, size.height-1, false);
         ++d;

      } else if (raised)
        graphics.fill3DRect(0, 0, size.width, size.height,     true);
      else
        graphics.fillRect(0, 0, size.width, size.height);

    } else
      graphics.fillRect(0, 0, size.width, size.height);

    // From here on every coordinate is relative to the centre. For a 23x23 button the origin
    // becomes (11,11), or (12,12) while pressed.
    graphics.translate(size.width/2 + d, size.height/2 + d);

    // useLight decides whether shapes get their interior filled in lightColor before the darkColor
    // outline; cases that draw only lines ignore it.
    boolean useLight;
    SystemColor lightColor, darkColor;

    // deaktiviert: zweimal zeichnen (hell versetzt, dann Schatten)
    for(int i=0;i<2;++i) {

      // An enabled button makes one pass and leaves the loop at its end; pressed or hover use the
      // stronger highlight and active caption colors, the idle state the softer highlight and
      // inactive caption colors.
      if (isEnabled) {

        if (state || raised) {

          lightColor = SystemColor.controlLtHighlight;
          darkColor  = SystemColor.activeCaption;

        } else {

          lightColor = SystemColor.controlHighlight;
          darkColor  = SystemColor.inactiveCaption;

        }

        useLight = true;

      } else if (i == 0) {

         // First disabled pass: the icon is shifted one pixel down and right and drawn in the
         // bright highlight as its dark color, with control as fill, which blends into the
         // background.
         graphics.translate(1, 1);

         lightColor = SystemColor.control;
         darkColor  = SystemColor.controlLtHighlight;

         useLight = true;

      } else {

         // Second disabled pass: the translation undoes the first shift, so the shadow-colored
         // outline lands at the centre and the bright copy shows only along its lower-right edge.
         graphics.translate(-1, -1);

         lightColor = SystemColor.control;
         darkColor  = SystemColor.controlShadow;

         // No fill on this pass, so interiors painted in the first pass are not covered again.
         useLight = false;

      }

      int       x, y;
      FontMetrics metrics;

      // Every case draws around (0,0). The common order is: if useLight, fill with lightColor;
      // then set darkColor and outline. Shapes filled after darkColor is set are solid in every
      // pass, including the disabled shadow pass.
      switch(id) {

         // The label is centred on the origin: x starts at minus half its width, and the baseline
         // sits at -height/2 + ascent. Example: height 15 and ascent 12 give a baseline of -7 + 12
         // = 5, so the text box spans -7 to 8.
         case TEXT:

           Font font = getFont();

           if (font == null)
              font = FONT;

           metrics = Toolkit.getDefaultToolkit().getFontMetrics(font);

           x = metrics.stringWidth(text);
           y = metrics.getHeight();

           graphics.setColor(darkColor);
           graphics.setFont(font);

           graphics.drawString(text, -x/2, -y/2 + metrics.getAscent());

         break;

         case MOUSE:

           int xm1[] = {-4, -4, -2,  2,  5,  1, 4};
           int ym1[] = {-8,  2,  0,  8,  7, -1, -3};

           if (useLight) {

             graphics.setColor(lightColor);
             // The vertex count is a literal that must equal the array lengths; cases such as
             // FILE_TRAFO pass xa.length instead, so their count follows edits to the arrays.
             graphics.fillPolygon(xm1, ym1, 7);

           }

           graphics.setColor(darkColor);
           graphics.drawPolygon(xm1, ym1, 7);

         break;

         case CENTER:

           if (useLight) {

             graphics.setColor(lightColor);
             // The inner disc is filled; then two concentric rings and a cross reaching ±9 are
             // outlined.
             graphics.fillOval(-5, -5, 10, 10);

           }

           graphics.setColor(darkColor);

           graphics.drawOval(-8, -8, 16, 16);
           graphics.drawOval(-5, -5, 10, 10);
           graphics.drawLine(-9, 0, 9, 0);
           graphics.drawLine(0, -9, 0, 9);

         break;

         case ZOOM:

           int xz1[] = {3, 7, 9, 5};
           int yz1[] = {4, 8, 6, 2};

           if (useLight) {

              graphics.setColor(lightColor);
              graphics.fillOval(-5, -5, 10, 10);

           }

           graphics.setColor(darkColor);
           graphics.drawOval(-5, -5, 10, 10);
           // The polygon is filled in darkColor regardless of useLight, so it stays solid in the
           // disabled shadow pass too.
           graphics.fillPolygon(xz1, yz1, 4);

         break;

         case ELLIPSE:

           if (useLight) {

              graphics.setColor(lightColor);
              graphics.fillArc(-8, -4, 16, 8, 0, 360);

           }

           graphics.setColor(darkColor);
           graphics.drawArc(-8, -4, 16, 8, 0, 360);
           graphics.drawLine(0, -4, 0, -8);
           graphics.drawLine(0,  4, 0,  8);
           graphics.drawLine(-1, -7, 1, -7);
           graphics.drawLine(-1,  7, 1,  7);

         break;

         case CIRCLE:

           if (useLight) {

              graphics.setColor(lightColor);
              // The bounding box starts at y=10, below the centre; drawArc with the same box
              // traces the filled sector's edge.
              graphics.fillArc(-10, 10, 20, 20, 0, 45);

           }

           graphics.setColor(darkColor);
           graphics.drawArc(-10, 10, 20, 20, 0, 45);
           graphics.drawLine(-8, 5, 8, 5);
           graphics.drawLine(-8, 5, 3, 6);

         break;

         case RULER:

           int xr1[] = {-9,  5,  9, -5};
           int yr1[] = {-5,  9,  5, -9};

           if (useLight) {

              graphics.setColor(lightColor);
              graphics.fillPolygon(xr1, yr1, 4);

           }

           graphics.setColor(darkColor);
           graphics.drawPolygon(xr1, yr1, 4);

           graphics.drawLine(-6, -2, -4, -4);
           graphics.drawLine(-3,  1, -1, -1);
           graphics.drawLine( 0,  4,  2,  2);
           graphics.drawLine( 3,  7,  5,  5);

         break;

         case AMOUNT:

           int xn1[] = {-3,  1,   6,  4,  6,  0, -4, -4, -9, -4};
           int yn1[] = {-9, -4,  -6,  0,  6,  3,  9,  3,  0,  -2};

           if (useLight) {

              graphics.setColor(lightColor);
              // Ten vertices, matching both arrays.
              graphics.fillPolygon(xn1, yn1, 10);

           }

           graphics.setColor(darkColor);
           graphics.drawPolygon(xn1, yn1, 10);

         break;

         case CLIP:

           if (useLight) {

              graphics.setColor(lightColor);
              graphics.fillRect(-7, -8, 14, 16);

           }

           graphics.setColor(darkColor);
           graphics.drawRect(-7, -8, 14, 16);

         break;

         case PENCIL:

            int xp1[] = {-8,  2,  4,  6,  6, -4, -4, -6};
            int yp1[] = {-4,  6,  6,  4,  2, -8, -6, -4};

            if (useLight) {

              graphics.setColor(lightColor);
              graphics.fillPolygon(xp1, yp1, 8);

            }

            graphics.setColor(darkColor);
            // The lines are drawn before the polygon outline, all in darkColor, so their order
            // does not change the result.
            graphics.drawLine(-4, -8, -6, -8);
            graphics.drawLine(-6, -8, -8, -6);
            graphics.drawLine(-8, -6, -8, -4);
            graphics.drawLine(-6, -4,  4,  6);
            graphics.drawLine(-4, -6,  6,  4);
            graphics.drawLine( 2,  6,  8,  8);
            graphics.drawLine( 6,  2,  8,  8);
            graphics.drawPolygon(xp1, yp1, 8);

         break;

         case FILE_NEW:

            // Shared page outline; the line from (1,-7) to (5,-3) joins the two ends of the
            // notched corner. FILE_RELOAD, FILE_IMPORT, FILE_CLOSE and IMAGE repeat these arrays,
            // and FILE_EXPORT's copy has 2 as its second x value.
            int xf1[] = {-5,  1,  1, 5, 5, -5};
            int yf1[] = {-7, -7, -3, -3, 7,  7};

            if (useLight) {

              graphics.setColor(lightColor);
              graphics.fillPolygon(xf1, yf1, 6);

            }

            graphics.setColor(darkColor);
            graphics.drawPolygon(xf1, yf1, 6);

            graphics.drawLine(1, -7, 5, -3);

         break;

         case FILE_OPEN:

            int x1[] = {-6, -6, -4,   0,  2, 6, 6};
            int y1[] = { 6, -3, -5,  -5, -3, -3, 0};

            if (useLight) {

              graphics.setColor(lightColor);
              graphics.fillPolygon(x1, y1, 7);

            }

            graphics.setColor(darkColor);
            graphics.drawPolygon(x1, y1, 7);

            int x2[] = {-2, 9, 6, -6};
            int y2[] = {0, 0, 7, 7};

            // Filled in darkColor in every pass, so this shape keeps its solid look when disabled.
            graphics.fillPolygon(x2, y2, 4);

         break;

         case FILE_RELOAD:

            int xf2[] = {-5,  1,  1, 5, 5, -5};
            int yf2[] = {-7, -7, -3, -3, 7,  7};

            if (useLight) {

              graphics.setColor(lightColor);
              graphics.fillPolygon(xf2, yf2, 6);

            }

            graphics.setColor(darkColor);
            graphics.drawPolygon(xf2, yf2, 6);

            graphics.drawLine(1, -7, 5, -3);
            // The arc starts at -45 degrees and sweeps 270 degrees; the filled triangle sits near
            // its open end.
            graphics.drawArc(-3, -3, 6, 6, -45, 270);

            int xr2[] = {1,  5,  0};
            int yr2[] = {0,  5,  5};

            graphics.fillPolygon(xr2, yr2, 3);

         break;

         case FILE_IMPORT:

            int xf3[] = {-5,  1,  1,  5,  5, -5};
            int yf3[] = {-7, -7, -3, -3,  7,  7};

            if (useLight) {

              graphics.setColor(lightColor);
              graphics.fillPolygon(xf3, yf3, 6);

            }

            graphics.setColor(darkColor);
            graphics.drawPolygon(xf3, yf3, 6);

            graphics.drawLine(1, -7, 5, -3);

            // der Pfeil

            int xi3[] = {-1,  1,  1,  3,  0, -3, -1};
            int yi3[] = {-8, -8, -3, -3,  3, -3, -3};

            // Seven vertices, solid in darkColor in every pass.
            graphics.fillPolygon(xi3, yi3, 7);

         break;

         case FILE_EXPORT:


            int xf4[] = {-5,  2,  1,  5,  5, -5};
            int yf4[] = {-7, -7, -3, -3,  7,  7};

            if (useLight) {

              graphics.setColor(lightColor);
              graphics.fillPolygon(xf4, yf4, 6);

            }

            graphics.setColor(darkColor);
            graphics.drawPolygon(xf4, yf4, 6);

            graphics.drawLine(1, -7, 5, -3);

            // der Pfeil

            int xe4[] = {0,  3,  1,  1, -1, -1, -3};
            int ye4[] = {-8, -2, -2,  3,  3, -2, -2};

            // Like the import sign, it is filled in darkColor in every pass.
            graphics.fillPolygon(xe4, ye4, 7);

         break;

         case FILE_SAVE:

            // Unlike the other cases, the square is filled with darkColor, and the following
            // outline and small rectangle use whatever color is current: darkColor when useLight
            // is true, otherwise the color still set from the previous drawing. The two fills
            // after setColor(lightColor) are then drawn on top.
            if (useLight) {

              graphics.setColor(darkColor);
              graphics.fillRect(-7, -7, 14, 14);

            }

            graphics.drawRect(-7, -7, 14, 14);
            graphics.fillRect(-4, 2, 6, 5);

            graphics.setColor(lightColor);

            graphics.fillRect(2, 2, 3, 5);
            graphics.fillRect(-5, -6, 11, 7);

            graphics.drawLine(-4, 3, -4, 5);
            graphics.drawLine(-4, 2, 3, 2);

         break;

         case FILE_CLOSE:

            int xf5[] = {-5,  1,  1,  5,  5, -5};
            int yf5[] = {-7, -7, -3, -3,  7,  7};

            if (useLight) {

              graphics.setColor(lightColor);
              graphics.fillPolygon(xf5, yf5, 6);

            }

            graphics.setColor(darkColor);
            graphics.drawPolygon(xf5, yf5, 6);

            graphics.drawLine(1, -7, 5, -3);

            // das X

            int xx5[] = {-7, -6, 7, 6};
            int yx5[] = {-6, -7, 6, 7};

            // Each of the two thin four-point polygons forms one bar of the cross; both are filled
            // in darkColor.
            graphics.fillPolygon(xx5, yx5, 4);

            int xy5[] = {6, 7, -6, -7};
            int yy5[] = {-7, -6, 7,  6};

            graphics.fillPolygon(xy5, yy5, 4);

         break;

         case FILE_TRAFO:

            int xa[] = {-5,  5,  5,  1,  1, -2, -2, -5};
            int ya[] = {-7, -7, -4, -4,  7,  7, -4, -4};

            graphics.setColor(darkColor);

            // The vertex count follows the array length, and no light fill is done, so the icon is
            // solid in every pass.
            graphics.fillPolygon(xa, ya, xa.length);

         break;

         case MOD_PUNKTART:

             if (useLight) {

               graphics.setColor(lightColor);
               graphics.fillRect(-6, -6, 12, 12);

             }

             graphics.setColor(darkColor);
             graphics.drawRect(-6, -6, 12, 12);
             // The 2x2 fill marks the centre inside the outlined square.
             graphics.fillRect(-1, -1, 2, 2);

         break;

         case MOD_POLAR:

            int xp[] = {-2, 2, 6};
            int yp[] = { 2, -2, 6};

            graphics.setColor(darkColor);

            // The triangle is solid in darkColor, and the line runs from the origin to (-6,-6).
            graphics.fillPolygon(xp, yp, xp.length);
            graphics.drawLine(0, 0, -6, -6);

         break;

         case MOD_ORTHO:

         // MOD_ORTHO falls through to this case, so both ids draw this icon; it uses only
         // outlines, so useLight has no effect.
         case ORTHO:

           graphics.setColor(darkColor);

           graphics.drawOval(-7,  5, 2, 2);
           graphics.drawOval(5,  -7, 2, 2);
           graphics.drawOval(5,   5, 2, 2);

           graphics.drawLine(-5, 5, 5, -5);
           graphics.drawLine( 0, 0, 5,  5);

           graphics.drawLine(-2, 2, 2, 2);

         break;

         case MOD_BEDINGUNG:

           graphics.setColor(darkColor);

           // Outline-only icon, the same in both disabled passes apart from color and offset.
           graphics.drawOval(-9, -9, 2, 2);
           graphics.drawOval(7, 7, 2, 2);

           graphics.drawLine(-5, -5, -5, -3);
           graphics.drawLine(-5, -5, -3, -5);

           graphics.drawLine(5, 5, 5, 3);
           graphics.drawLine(5, 5, 3, 5);

           graphics.drawLine(-5, -5, 5, 5);

         break;

         case MOD_FLAECHE:

            int xla[] = {-3, 3, 2, 5, 4, -6};
            int yla[] = {-8, -7, 0, 1, 8, 6};


            if (useLight) {

              graphics.setColor(lightColor);
              // Counts come from the array length, so both calls follow edits to the vertex lists.
              graphics.fillPolygon(xla, yla, xla.length);

            }

            graphics.setColor(darkColor);
            graphics.drawPolygon(xla, yla, xla.length);

         break;

         case MOD_PUNKTTX:

           graphics.setColor(darkColor);
           // drawString uses the font currently set on the Graphics, not FONT; only the TEXT case
           // sets a font.
           graphics.drawString("Pnr", -9, 6);

         break;

         case MOD_MASZE:

           graphics.setColor(darkColor);
           // Same as above: the font is whatever the Graphics carries.
           graphics.drawString("MZ", -8, 6);

         break;

         case MOD_ELLIPSE:

              if (useLight) {

                graphics.setColor(lightColor);
                graphics.fillArc(-8, -4, 16, 8, 0, 360);

              }

              graphics.setColor(darkColor);
              graphics.drawArc(-8, -4, 16, 8, 0, 360);

         break;

         case MOD_GITTER:

            graphics.setColor(darkColor);

            // Four lines, two vertical and two horizontal, all spanning ±8.
            graphics.drawLine(-3, -8, -3, 8);
            graphics.drawLine(-8, -3,  8, -3);
            graphics.drawLine(5, -8, 5, 8);
            graphics.drawLine(-8, 5, 8, 5);

         break;

         case MOD_INFOTEXT:

           if (useLight) {

             graphics.setColor(lightColor);
             graphics.fillRect(-7, -8, 14, 16);

           }

           graphics.setColor(darkColor);
           graphics.drawRect(-7, -8, 14, 16);

           // Six short lines inside the outlined rectangle; BEMERKUNG draws exactly the same icon.
           graphics.drawLine(-5, -4, 5, -4);
           graphics.drawLine(-5, -2, -1, -2);
           graphics.drawLine(1, -2, 5, -2);
           graphics.drawLine(-5, 0, 2, 0);
           graphics.drawLine(-5, 2, 5, 2);
           graphics.drawLine(-5, 4, 2, 4);

         break;

         case MOD_IMAGE:

         // MOD_IMAGE falls through here, so both ids show the page outline with a small square,
         // circle and triangle inside.
         case IMAGE:

            int xra[] = {-5,  1,  1,  5,  5, -5};
            int yra[] = {-7, -7, -3, -3,  7,  7};

            if (useLight) {

              graphics.setColor(lightColor);
              graphics.fillPolygon(xra, yra, 6);

            }

            graphics.setColor(darkColor);
            graphics.drawPolygon(xra, yra, 6);

            graphics.drawLine(1, -7, 5, -3);

            // rechteck

            graphics.drawRect(-3, -5, 3, 3);
            // -0 is simply 0 for an int, so this oval's box starts at the origin.
            graphics.drawOval(-0, -1, 3, 3);

            int xc[] = {-4, -2, 0};
            int yc[] = { 5, 2, 5};

            graphics.drawPolygon(xc, yc, 3);

         break;

         case SYMBOL:

            if (useLight) {

              graphics.setColor(lightColor);
              graphics.fillRect(-5, -5, 10, 10);

            }

            graphics.setColor(darkColor);
            graphics.drawRect(-5, -5, 10, 10);
            graphics.fillRect(-1, -1, 2, 2);

         break;

         case PUNKT:

            if (useLight) {

              graphics.setColor(lightColor);
              graphics.fillOval(-2, -2, 4, 4);

            }

            graphics.setColor(darkColor);
            graphics.drawOval(-2, -2, 4, 4);

         break;

         case LINIE:

            if (useLight) {

              graphics.setColor(lightColor);
              graphics.fillOval(5, -8, 3, 3);
              graphics.fillOval(-8, 5, 3, 3);

            }

            graphics.setColor(darkColor);
            graphics.drawOval(5, -8, 3, 3);
            graphics.drawOval(-8, 5, 3, 3);

            graphics.drawLine(5, -5, -5, 5);

         break;

         case LINIE_TEILEN:

            if (useLight) {

              graphics.setColor(lightColor);
              // Three points are filled here, matching the three outlined circles drawn next.
              graphics.fillOval(5, -8, 3, 3); // oben rechts
              graphics.fillOval(-8, 5, 3, 3); // unten links
              graphics.fillOval(5, 5,  3, 3); // sht!
            }

            graphics.setColor(darkColor);
            graphics.drawOval(5, -8, 3, 3);  // oben rechts
            graphics.drawOval(-8, 5, 3, 3);  // unten links
            graphics.drawOval(5, 5,  3, 3);  // sht

            // schnitt geht von rechts-oben nach links unten
            graphics.drawLine(5, -5, -5, 5);

            // strichlinien
            graphics.drawLine(-5, 7, -3, 7); // unten links
            // Short dashes two pixels long with two-pixel gaps, below and to the right of the
            // points.
            graphics.drawLine(-1, 7, +1, 7); // unten mitte
            graphics.drawLine(+3, 7, +5, 7); // unten rechts

            graphics.drawLine(+7, -5, +7, -3); // oben rechts
            graphics.drawLine(+7, -1, +7, +1); // rechts mitte
            graphics.drawLine(+7, +3, +7, +5); // rechts unten

            // pfeil
            graphics.drawLine(-3, -3, 3, 3);
            // Two short strokes at (3,3) form the arrowhead of the diagonal drawn just before
            // them.
            graphics.drawLine(+3, +1, 3, 3);
            graphics.drawLine(+1, +3, 3, 3);
         break;

         case LINIE_VERBINDEN:

           if (useLight) {

             graphics.setColor(lightColor);
             graphics.fillOval(5, -8, 3, 3);     // oben rechts
             graphics.fillOval(-8, 5, 3, 3);     // unten links
             graphics.fillOval(5, 5, 3, 3);      // sht!

           }

           graphics.setColor(darkColor);
           graphics.drawOval(5, -8, 3, 3);      // oben rechts
           graphics.drawOval(-8, 5, 3, 3);     // unten links
           graphics.drawOval(5, 5, 3, 3);      // sht!

           // strichlinie
           graphics.drawLine(+5,-5, +3,-3);
           // Dashed diagonal made of three two-pixel segments; the solid line drawn afterwards
           // covers part of it.
           graphics.drawLine(+1,-1, -1,+1);
           graphics.drawLine(-3,+3, -5,+5);

           // pfeil
           graphics.drawLine(-3,-3, -1,-3);    // U
           graphics.drawLine(-3,-3, -3,-1);    // L

           // verbindung
           graphics.drawLine(-3, -3, 3, 3);

           // The two full-length lines join the lower-right point to both outer points.
           graphics.drawLine(7, -5, 7, 5);
           graphics.drawLine(-5, 7, 5, 7);

         break;

         case MESSUNG:

            if (useLight) {

              graphics.setColor(lightColor);
              graphics.fillOval(-2, -6, 4, 4);

            }

            graphics.setColor(darkColor);
            graphics.drawOval(-2, -6, 4, 4);

            // Each group of three lines meets at one end, (-3,-2) on the left and (3,-2) on the
            // right.
            graphics.drawLine(-8, 8, -3, -2);
            graphics.drawLine(-6, 1, -3, -2);
            graphics.drawLine(-4, 3, -3, -2);

            graphics.drawLine(8, 8, 3, -2);
            graphics.drawLine(6, 1, 3, -2);
            graphics.drawLine(3, 3, 3, -2);

         break;

         case BEDINGUNG:

           graphics.setColor(darkColor);

           // Same figure as MOD_BEDINGUNG, scaled down toward the centre.
           graphics.drawOval(-7, -7, 2, 2);
           graphics.drawOval(5, 5, 2, 2);

           graphics.drawLine(-3, -3, -3, -1);
           graphics.drawLine(-3, -3, -1, -3);

           graphics.drawLine(3, 3, 3, 1);
           graphics.drawLine(3, 3, 1, 3);

           graphics.drawLine(-3, -3, 3, 3);

         break;

         case OBJECT:

            if (useLight) {

              graphics.setColor(lightColor);
              // The fill box is 13x17, one pixel larger than the outlined frame in each direction.
              graphics.fillRect(-6, -8, 13, 17);

            }

            graphics.setColor(darkColor);
            graphics.drawOval(-7, -9, 2, 2);
            graphics.drawOval(5, -9, 2, 2);

            graphics.drawOval(5, 7, 2, 2);
            graphics.drawOval(-7, 7, 2, 2);

            graphics.drawLine(-4, -8,  4, -8);
            graphics.drawLine(-4,  8,  4, 8);

            graphics.drawLine(-6, -6, -6, 6);
            graphics.drawLine(6, -6, 6, 6);

            graphics.drawLine(-3, -1, -3, 4);
            graphics.drawLine(-3, 4, 3, 4);
            graphics.drawLine(3, 4, 3, -1);
            graphics.drawLine(3, -1, -3, -1);

         break;

         case FLST:

            if (useLight) {

              graphics.setColor(lightColor);
              graphics.fillRect(-6, -8, 13, 17);

            }

            graphics.setColor(darkColor);
            graphics.drawOval(-7, -9, 2, 2);
            graphics.drawOval(5, -9, 2, 2);

            graphics.drawOval(5, 7, 2, 2);
            graphics.drawOval(-7, 7, 2, 2);

            graphics.drawLine(-4, -8,  4, -8);
            graphics.drawLine(-4,  8,  4, 8);

            graphics.drawLine(-6, -6, -6, 6);
            graphics.drawLine(6, -6, 6, 6);

            // Same frame as OBJECT; only the two inner strokes differ.
            graphics.drawLine(-1, -1, 0, -2);
            graphics.drawLine(1, -3, 0, 2);

         break;

         case GEB:
           // Six-vertex outline with a notch; AREA uses the same coordinates without the two inner
           // lines.
           int gebx[] = {-6, -6, 6, 6, 2,2};
           int geby[] = {-6, 6, 6, -2, -2, -6};

           if (useLight) {

             graphics.setColor(lightColor);
             graphics.fillPolygon(gebx, geby, gebx.length);

           }

           graphics.setColor(darkColor);
           graphics.drawPolygon(gebx, geby, gebx.length);
           graphics.drawLine(-4, -1, -1, -1);
           graphics.drawLine(-4, 1, -1, 1);

         break;

         case TOP:

            graphics.setColor(darkColor);

         // A connected step line of four segments running from (-7,-7) to (5,5).
         graphics.drawLine(-7, -7, 0, -7);
           graphics.drawLine(0, -7, 0, 0);
           graphics.drawLine(0, 0, 5, 0);
           graphics.drawLine(5, 0, 5, 5);

         break;

         case BEMERKUNG:

           if (useLight) {

             graphics.setColor(lightColor);
             graphics.fillRect(-7, -8, 14, 16);

           }

           graphics.setColor(darkColor);
           graphics.drawRect(-7, -8, 14, 16);

           graphics.drawLine(-5, -4, 5, -4);
           graphics.drawLine(-5, -2, -1, -2);
           graphics.drawLine(1, -2, 5, -2);
           graphics.drawLine(-5, 0, 2, 0);
           graphics.drawLine(-5, 2, 5, 2);
           graphics.drawLine(-5, 4, 2, 4);

         break;

         case BOGEN:

            graphics.setColor(darkColor);

            graphics.drawOval(-7,  0, 2, 2);
            graphics.drawOval(5,   0, 2, 2);
            // The sweep is negative, so the arc runs clockwise from -190 degrees over 160 degrees.
            graphics.drawArc(-6, -3, 12, 12, -190, -160);

         break;

         case AREA:

           int xa2[] = {-6, -6,  6, 6, 2,2};
           int ya2[] = {-6, 6, 6, -2, -2, -6};

           if (useLight) {

             graphics.setColor(lightColor);
             graphics.fillPolygon(xa2, ya2, xa2.length);

           }

           graphics.setColor(darkColor);
           graphics.drawPolygon(xa2, ya2, xa2.length);

         break;

         case GPS:

            if (useLight) {

              graphics.setColor(lightColor);

              graphics.fillOval(-2, 2, 3, 3);

            }

            graphics.setColor(darkColor);
            graphics.drawOval(-2, 2, 3, 3);

            int xg[] = {-3, 3, 0};
            int yg[] = {-4, -4, 2};

            // The triangle is filled and then outlined in darkColor, so it is solid in every pass.
            graphics.fillPolygon(xg, yg, xg.length);
            graphics.drawPolygon(xg, yg, xg.length);

         break;

         case POLAR:

            if (useLight) {

              graphics.setColor(lightColor);
              graphics.fillOval(6, 6, 3, 3);

            }

            // winkel

            int xpo[] = {0, 2, 5};
            int ypo[] = {2, 0, 5};

            graphics.setColor(darkColor);
            graphics.drawOval(5, 5, 3, 3);

            // The small angle triangle is solid; the ray drawn afterwards starts at the origin.
            graphics.fillPolygon(xpo, ypo, xpo.length);
            graphics.drawPolygon(xpo, ypo, xpo.length);

            // strahl

            graphics.drawLine(0, 0, -4, -4);

         break;

         case FLUCHT:

         // FLUCHT falls through here, so both ids draw this icon.
         case GERADE:

           graphics.setColor(darkColor);

            graphics.drawOval(-8,  6, 2, 2);
           graphics.drawOval(-1, -1, 2, 2);
            graphics.drawOval(6,   -8, 2, 2);

            graphics.drawLine(-6, 6, -2, 2);
            graphics.drawLine(2, -2, 6, -6);

            graphics.drawLine(-3, 3, -3, -3);
            graphics.drawLine(-3, -3, 3, -3);

         break;

         case STRECKE:

            graphics.setColor(darkColor);

            graphics.drawOval(-8,  6, 2, 2);
           graphics.drawOval(6,   -8, 2, 2);

            // Straight line between the two marked points at opposite corners.
            graphics.drawLine(-6, 6, 6, -6);

         break;

         case BOGENSCHLAG:

            graphics.setColor(darkColor);

            graphics.drawOval(-8,  6, 2, 2);
           graphics.drawOval(6,   6, 2, 2);

            graphics.drawLine(-6, 6, -1, -6);
            graphics.drawLine(6, 6, 1, -6);

            // The two crossing lines form an X above the apex.
            graphics.drawLine(-4, -9, 4, -5);
            graphics.drawLine(4, -9, -4, -5);

         break;

         case PUNKTMOVE:

            if (useLight) {

               graphics.setColor(lightColor);
               graphics.fillOval(-8, 4, 4, 4);

            }

            graphics.setColor(darkColor);
            graphics.drawOval(-8, 4, 4, 4);

            // The two short lines drawn after the main line form the arrowhead at (8,-8).
            graphics.drawLine(-4, 4, 8, -8); // strecke
            graphics.drawLine(8, -8, 3, -5); // winkel
            graphics.drawLine(8, -8, 5, -3);

         break;

         case IDENT:


             if (useLight) {
               graphics.setColor(lightColor);

               graphics.fillOval(-8,  4, 4, 4);
               graphics.fillOval(4, -8, 4, 4);

            }

            graphics.setColor(darkColor);
            graphics.drawOval(-8,   4, 4, 4);
           graphics.drawOval(4,   -8, 4, 4);

            graphics.drawLine(-4, 4, 4, -4);

           // Four short lines form two corner marks on either side of the connecting line.
           graphics.drawLine(-2, 0, -2, 2);
           graphics.drawLine(0, 2, -2, 2);
           graphics.drawLine(0, -2, 2, -2);
           graphics.drawLine(2, 0, 2, -2);

         break;

         case RECHTER_WINKEL:

            graphics.setColor(darkColor);

            graphics.drawOval(-4,   6, 2, 2);
           graphics.drawOval(3,   -1, 2, 2);
           graphics.drawOval(-4,   -8, 2, 2);

            graphics.drawLine(-2,  6, 3,  1);
            graphics.drawLine(-2, -6, 3, -1);

            // The vertical line marks where the two legs meet.
            graphics.drawLine(1, 3, 1, -3);

         break;

         case ABST_GERADE:

            graphics.setColor(darkColor);

           graphics.drawOval(-8,  2, 2, 2);
           graphics.drawOval(2,  -8, 2, 2);

            graphics.drawLine(-6, 2, 2, -6);

           graphics.drawOval(4, 4, 2, 2);

           // The short line runs from the main line toward the separate point at (4,4).
           graphics.drawLine(0, 0, 2, 2);  // abstand

         break;

         case KREISBOGEN:

            graphics.setColor(darkColor);

            // Two arcs of the same circle with a gap between them: 65 to 120 degrees and 155 to
            // 250 degrees.
            graphics.drawArc(-7, -7, 14, 14, 65, 55);
           graphics.drawArc(-7, -7, 14, 14, 155, 95);

            graphics.drawOval(4,  -6, 2, 2);
           graphics.drawOval(-1,   6, 2, 2);
           graphics.drawOval(-6, -6, 2, 2);

         break;

         case PARALLELE:

            graphics.setColor(darkColor);

            graphics.drawOval(-8,  2, 2, 2);
           graphics.drawOval(2,  -8, 2, 2);

           graphics.drawOval(-4,  6, 2, 2);
           graphics.drawOval(6,  -4, 2, 2);

            graphics.drawLine(-6, 2, 2, -6);
           graphics.drawLine(-2, 6, 6, -2);

           // Short cross stroke between the two parallel lines.
           graphics.drawLine(-1, -1, 1, 1);

         break;

         case ABST_PUNKT:

            graphics.setColor(darkColor);
           graphics.drawOval(-6, -6, 2, 2);
           graphics.drawOval(4, 4, 2, 2);
           // Line between the two marked points at (-5,-5) and (5,5).
           graphics.drawLine(-2, -2, 2, 2);

         break;

         case CROSSHAIR:

            graphics.setColor(darkColor);
           // Plain cross of ±5, outline only.
           graphics.drawLine(-5,  0,  5, 0);
           graphics.drawLine( 0, -5,  0, 5);

         break;

         case SWITCH:

           graphics.setColor(darkColor);

            // drei kleine punkte

            graphics.drawLine(-3, 4, -3, 4);
            // A line whose two endpoints are equal draws a single pixel, so these three calls give
            // three dots.
            graphics.drawLine(0,  4,  0, 4);
            graphics.drawLine(3,  4,  3, 4);

         break;

         case NUMMER:

            graphics.setColor(darkColor);
            // Drawn with the Graphics' current font, as with the other literal labels.
            graphics.drawString("Nr.", -8, 5);

         break;

         default:

            // Reached for any id without its own case, NEW among them. draw3DRect derives its edge
            // shades from the current color, which on the first pass is still the control color
            // set before the loop, since no case has changed it.
            graphics.draw3DRect(-9, +0, 18, 1, false);

      }

      // Ends an enabled paint after one pass; a disabled one goes on to the second, shadow pass.
      if (isEnabled)
        break;

     }

  }

   // -- listener  --------------------------------------------------------------

  protected void processMouseEvent(MouseEvent event) {

    // Events arrive only while the mouse mask is on; this check additionally ignores any that
    // reach the method after isEnabled became false.
    if (isEnabled) {

      // Exit clears only raised: state stays set after a press until the release arrives.
      if (event.getID() == MouseEvent.MOUSE_ENTERED)

        setRaised(true);

      else if (event.getID() == MouseEvent.MOUSE_EXITED)

        setRaised(false);

      else if (event.getID() == MouseEvent.MOUSE_PRESSED)

        setState(true);

      else if (event.getID() == MouseEvent.MOUSE_RELEASED)

        if (state) {

          // The flag is cleared first, so the button repaints in its raised or flat look; the
          // ActionEvent follows only when the press started while enabled and state is still true.
          setState(false);

          // The ActionEvent carries the button as source, actionCommand as command and the
          // modifiers of the release event.
          if (actionListener != null && actionCommand != null)
            actionListener.actionPerformed(
              new ActionEvent(
                this,     ActionEvent.ACTION_PERFORMED,
                actionCommand, event.getModifiers()));

        }

    }

    // Runs for every event, also while disabled, so the superclass's own handling always sees it
    // after the button's.
    super.processMouseEvent(event);

  }

  // -- konstruktor   ---------------------------------------------------------

  public IButton(int id) { this(id, null); }

  /**
   * enableEvents is needed because without a MouseListener AWT delivers mouse events to
   * processMouseEvent only when this mask is enabled.
   */
  public IButton(int id, String actionCommand) {

    this.id           = id;
    this.actionCommand = actionCommand;

    enableEvents(AWTEvent.MOUSE_EVENT_MASK);

   }

   /**
    * The label doubles as the action command, so a release fires an ActionEvent whose command
    * equals the visible text.
    */
   public IButton(String text) { this(text, text); }

   /**
    * Forces the TEXT id, so sizing and painting follow the label rather than an icon.
    */
   public IButton(String text, String actionCommand) {

     id = TEXT;

     this.text         = text;
     this.actionCommand = actionCommand;

     enableEvents(AWTEvent.MOUSE_EVENT_MASK);

   }

}
