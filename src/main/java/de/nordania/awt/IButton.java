/*
 * Draws a small square toolbar button whose face is either a text label or one of many vector
 * icons chosen by an integer id, and turns mouse presses into action events. Mouse events arrive
 * in processMouseEvent, which sets the hover flag raised and the pressed flag state. Both setters
 * call repaint, so paint redraws the face from those two flags plus isEnabled. paint fills the
 * background, moves the origin to the centre and switches on id to draw the icon with small
 * coordinates around that centre, using paintPolygon and drawString as helpers. A press followed
 * by a release while still pressed sends one ActionEvent to the listeners chained with
 * AWTEventMulticaster.
 */
package de.nordania.awt;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

public class IButton extends ICanvas
{
	/**
	 * Default square size in pixels. The icons in paint are drawn around the centre, mostly with
	 * coordinates between about -9 and 9, so they fit inside this box; text buttons may grow wider
	 * but keep this height.
	 */
	private static final int WIDTH  = 28;
	private static final int HEIGHT = 28;

	/**
	 * Button ids. paint switches on the id to pick the drawing, and TEXT also makes getMinimumSize
	 * measure the label. Several ids share one drawing, and an id with no case in paint gets the
	 * default bar.
	 */
	public static final int TEXT	= 0;
	public static final int MOUSE	= 1;
	public static final int CENTER	= 2;
	public static final int ZOOM	= 3;
	public static final int ELLIPSE	= 4;
	public static final int CIRCLE	= 5;
	public static final int RULER	= 6;
	public static final int AMOUNT	= 7;
	public static final int CLIP	= 8;
	public static final int PENCIL	= 9;

	/**
	 * Each group uses its own range of values. The switch in paint needs all ids that appear as
	 * case labels to be distinct, because duplicate case labels do not compile.
	 */
	public static final int FILE_NEW     = 101;
	public static final int FILE_OPEN    = 102;
	public static final int FILE_RELOAD  = 103;
	public static final int FILE_IMPORT  = 104;
	public static final int FILE_EXPORT  = 105;
	public static final int FILE_SAVE    = 106;
	public static final int FILE_CLOSE   = 107;
	public static final int FILE_TRAFO   = 108;

	public static final int MOD_PUNKTART    = 201;
	public static final int MOD_POLAR       = 202;
	public static final int MOD_ORTHO       = 203;
	public static final int MOD_BEDINGUNG   = 204;
	public static final int MOD_FLAECHE     = 205;
	public static final int MOD_PUNKTTX     = 206;
	public static final int MOD_MASZE       = 207;
	public static final int MOD_ELLIPSE     = 208;
	public static final int MOD_GITTER      = 209;
	public static final int MOD_INFOTEXT    = 210;
	public static final int MOD_IMAGE       = 211;

	public static final int SYMBOL			= 301;
	public static final int PUNKT			= 302;
	public static final int LINIE			= 303;
	/**
	 * These reuse the parent value 303 as a prefix plus one digit, which keeps them apart from all
	 * three-digit ids.
	 */
	public static final int LINIE_TEILEN	= 3031;
	public static final int LINIE_VERBINDEN	= 3032;
	public static final int MESSUNG			= 304;
	public static final int BEDINGUNG		= 305;

	public static final int OBJECT				= 310;
	public static final int OBJECT_TEILEN		= 3101;
	public static final int OBJECT_VERBINDEN	= 3102;
	public static final int FLST				= 311;
	public static final int NUTZ				= 312;
	public static final int BODEN				= 313;
	public static final int RECHT				= 314;
	public static final int GEB					= 315;
	public static final int TOP					= 316;

	public static final int BEMERKUNG	= 321;

	public static final int BOGEN		= 331;
	public static final int AREA		= 332;
	public static final int POLY		= 333;

	public static final int GPS			= 421;
	public static final int POLAR		= 422;
	public static final int ORTHO		= 423;
	public static final int FLUCHT		= 424;
	public static final int STRECKE		= 425;
	public static final int BOGENSCHLAG	= 426;

	public static final int PUNKTMOVE			= 461;
	public static final int IDENT				= 462;
	public static final int GERADE				= 463;
	public static final int RECHTER_WINKEL		= 464;
	public static final int PARALLELE			= 465;
	public static final int ABST_GERADE			= 466;
	public static final int ABST_PUNKT			= 467;
	public static final int KREISBOGEN			= 468;

	public static final int CROSSHAIR	= 901;
	public static final int SWITCH		= 902;
	public static final int NEW			= 903;
	public static final int NUMMER		= 904;

	public static final int IMAGE		= 1001;

	public static final int ARROW_NORTH	= 1102;
	public static final int ARROW_WEST	= 1104;
	public static final int ARROW_EAST	= 1106;
	public static final int ARROW_SOUTH = 1108;

	public static final int ARROW_RIGHT_NORTH	= 1201;
	public static final int ARROW_RIGHT_EAST	= 1202;
	public static final int ARROW_RIGHT_SOUTH	= 1203;
	public static final int ARROW_RIGHT_WEST	= 1204;
	public static final int ARROW_LEFT_NORTH	= 1205;
	public static final int ARROW_LEFT_EAST		= 1206;
	public static final int ARROW_LEFT_SOUTH	= 1207;
	public static final int ARROW_LEFT_WEST		= 1208;

	/**
	 * YES and NO draw fixed shapes, while YES_NO draws the YES shape when state is true and the NO
	 * shape otherwise.
	 */
	public static final int YES		= 2001;
	public static final int NO		= 2002;
	public static final int YES_NO	= 2003;

	/**
	 * Fallback font for measuring and drawing text whenever the component has no font of its own.
	 */
	private static Font FONT = new Font( "Dialog", Font.PLAIN, 12 );

	/**
	 * Selects the drawing in paint. It is set by the constructors here, and subclasses can also
	 * write it because it is protected.
	 */
	protected int id;
	/**
	 * True while the button is pushed. A mouse press sets it, a release clears it, and setState
	 * can change it from outside. paint then draws the face sunken and shifted, and YES_NO uses it
	 * to choose its shape.
	 */
	protected boolean state = false;
	/**
	 * True while the mouse is over the enabled button. paint then shows a raised 3D background and
	 * brighter icon colours.
	 */
	protected boolean raised = false;
	/**
	 * The button's own enabled flag, read by paint and processMouseEvent. setEnabled changes it
	 * without calling the superclass, so Component's enabled state is left untouched.
	 */
	protected boolean isEnabled = true;
	/**
	 * Command placed in the fired ActionEvent. While it is null, no event is fired at all.
	 */
	protected String actionCommand;
	/**
	 * Label drawn and measured for TEXT buttons; paint ignores it for other ids.
	 */
	protected String text;
	protected String toolTipText;

	/**
	 * Head of the listener chain built by AWTEventMulticaster, null while no listener is
	 * registered.
	 */
	protected ActionListener actionListener;

	/**
	 * Constructs an IButton with a special identifier .
	 *
	 * @see #TEXT
	 * @see #MOUSE
	 * @see #CENTER
	 * @see #ZOOM
	 * @see #ELLIPSE
	 * @see #CIRCLE
	 * @see #RULER
	 * @see #AMOUNT
	 * @see #CLIP
	 * @see #PENCIL
	 *
	 * @see #FILE_NEW
	 * @see #FILE_OPEN
	 * @see #FILE_RELOAD
	 * @see #FILE_IMPORT
	 * @see #FILE_EXPORT
	 * @see #FILE_SAVE
	 * @see #FILE_CLOSE
	 * @see #FILE_TRAFO
	 *
	 * @see #MOD_PUNKTART
	 * @see #MOD_POLAR
	 * @see #MOD_ORTHO
	 * @see #MOD_BEDINGUNG
	 * @see #MOD_FLAECHE
	 * @see #MOD_PUNKTTX
	 * @see #MOD_MASZE
	 * @see #MOD_ELLIPSE
	 * @see #MOD_GITTER
	 * @see #MOD_INFOTEXT
	 * @see #MOD_IMAGE
	 *
	 * @see #SYMBOL
	 * @see #PUNKT
	 * @see #LINIE
	 * @see #LINIE_TEILEN
	 * @see #LINIE_VERBINDEN
	 * @see #MESSUNG
	 * @see #BEDINGUNG
	 * @see #OBJECT
	 * @see #OBJECT_TEILEN
	 * @see #OBJECT_VERBINDEN
	 * @see #FLST
	 * @see #NUTZ
	 * @see #BODEN
	 * @see #RECHT
	 * @see #GEB
	 * @see #TOP
	 * @see #BEMERKUNG
	 *
	 * @see #GPS
	 * @see #POLAR
	 * @see #ORTHO
	 * @see #FLUCHT
	 * @see #STRECKE
	 * @see #BOGENSCHLAG
	 *
	 * @see #PUNKTMOVE
	 * @see #IDENT
	 * @see #GERADE
	 * @see #RECHTER_WINKEL
	 * @see #PARALLELE
	 * @see #ABST_GERADE
	 * @see #ABST_PUNKT
	 * @see #KREISBOGEN
	 *
	 * @see #IMAGE
	 *
	 * @see #ARROW_NORTH
	 * @see #ARROW_WEST
	 * @see #ARROW_EAST
	 * @see #ARROW_SOUTH
	 *
	 * @see #ARROW_RIGHT_NORTH
	 * @see #ARROW_RIGHT_EAST
	 * @see #ARROW_RIGHT_SOUTH
	 * @see #ARROW_RIGHT_WEST
	 * @see #ARROW_LEFT_NORTH
	 * @see #ARROW_LEFT_EAST
	 * @see #ARROW_LEFT_SOUTH
	 * @see #ARROW_LEFT_WEST
	 *
	 * @see #YES
	 * @see #NO
	 * @see #YES_NO
	 *
	 * @param id the identifier
	 */
	public IButton( int id )
	{
		// Delegates with a null command, so such a button fires no action event until
		// setActionCommand gives it one.
		this( id, null );
	}

	/**
	 * Constructs an IButton with a special identifier
	 * and an action command.
	 *
	 * @param id the identifier
	 * @param actionCommand
	 */
	public IButton( int id, String actionCommand )
	{
		this.id = id;
		this.actionCommand = actionCommand;

		// Turns on delivery of mouse events to processMouseEvent even when no MouseListener is
		// registered. Without it the button would never react to the mouse.
		enableEvents( AWTEvent.MOUSE_EVENT_MASK );
	}

	/**
	 * Constructs an IButton with a special text
	 * and this text as the action command .
	 *
	 * @param text the text and the action command
	 */
	public IButton( String text )
	{
		this( text, text );
	}

	/**
	 * Constructs an IButton with a special text
	 * and an action command.
	 *
	 * @param text the text
	 * @param actionCommand
	 */
	public IButton( String text, String actionCommand )
	{
		// Text buttons always get the TEXT id, which makes paint draw the label and getMinimumSize
		// size the button to it.
		id = TEXT;
		this.text = text;
		this.actionCommand = actionCommand;

		enableEvents( AWTEvent.MOUSE_EVENT_MASK );
	}

	/**
	 * Sets the state of the IButton.
	 * A pushed button is set <CODE>true</CODE> .
	 *
	 * @param state the button state
	 */
	public void setState ( boolean state )
	{
		// repaint schedules a redraw, so the sunken or flat face and the YES_NO shape follow the
		// new state.
		this.state = state;
		repaint();
	}

	/**
	 * Gets the state of the IButton.
	 * A pushed button is <CODE>true</CODE> .
	 *
	 * @see #setState
	 *
	 * @return the state of the button
	 */
	public boolean getState ()
	{
		return state;
	}

	/**
	 * Called from processMouseEvent on enter and exit. repaint makes the hover look appear or
	 * disappear.
	 */
	protected void setRaised ( boolean raised )
	{
		this.raised = raised;
		repaint();
	}

	protected boolean getRaised ()
	{
		return raised;
	}

	/**
	 * Overrides Component.setEnabled but stores the flag only in the isEnabled field. When it is
	 * false, paint draws an engraved icon and processMouseEvent ignores input.
	 */
	public void setEnabled ( boolean b )
	{
		isEnabled = b;
		// Mouse events are masked on and off together with the flag. processMouseEvent still
		// checks isEnabled, because AWT keeps delivering mouse events to a component that has a
		// registered MouseListener even when the mask is off.
		if( b )
			enableEvents( AWTEvent.MOUSE_EVENT_MASK );
		else
			disableEvents( AWTEvent.MOUSE_EVENT_MASK );

		repaint();
	}

	/**
	 * Repaints with the new label. This method does not call invalidate, so the width reported by
	 * getMinimumSize changes without the container being told.
	 */
	public void setText ( String text )
	{
		this.text = text;
		repaint();
	}

	public String getText ()
	{
		return text;
	}

	public boolean getEnabled ()
	{
		return isEnabled;
	}

	public Dimension getMinimumSize ()
	{
		// Text buttons are sized to their label: the string width plus 8 pixels of padding, never
		// narrower than WIDTH. All other ids get the fixed 28 by 28 square.
		if ( id == TEXT )
		{
			Font font = getFont();
			if ( font == null )  font = FONT;
			FontMetrics fm = ( Toolkit.getDefaultToolkit() ).getFontMetrics( font );

			// Example: a label 50 pixels wide gives max(28, 58) = 58 by 28, while a 12 pixel label
			// gives max(28, 20) = 28 by 28.
			return new Dimension( Math.max( WIDTH, fm.stringWidth( text ) + 8 ), HEIGHT );
		}
		else
			return new Dimension( WIDTH, HEIGHT );
	}

	public Dimension getPreferredSize()
	{
		// Preferred and minimum size are the same, so layouts that honour preferred sizes keep the
		// button at exactly this size.
		return getMinimumSize();
	}

	/**
	 * Adds the specified action listener to receive
	 * action events from this IButton.
	 *
	 * @see #removeActionListener
	 * @see java.awt.event.ActionListener
	 *
	 * @param l the action listener
	 */
	public void addActionListener ( ActionListener l )
	{
		// AWTEventMulticaster.add returns l alone when the chain is empty and otherwise a
		// multicaster that calls both sides, so every added listener receives each event. Adding
		// the same listener twice makes it be called twice.
		actionListener = AWTEventMulticaster.add( actionListener, l );
	}

	/**
	 * Removes the specified action listener so it no longer
	 * receivesaction events from this IButton.
	 *
	 * @see #addActionListener
	 * @see java.awt.event.ActionListener
	 *
	 * @param l the action listener
	 */
	public void removeActionListener ( ActionListener l )
	{
		// AWTEventMulticaster.remove unlinks l from the chain. Removing the last listener sets the
		// field back to null, which processMouseEvent takes to mean nobody is listening.
		actionListener = AWTEventMulticaster.remove( actionListener, l );
	}

	/**
	 * Sets the command name for the action event
	 * fired by this IButton.
	 * Note that several objects can have the same action command.
	 *
	 * @see #getActionCommand
	 * @see java.awt.event.ActionEvent#getActionCommand
	 *
	 * @param actionCommand the action command identifying this
	 * for single IButton firing a ActionEvent
	 */
	public void setActionCommand ( String actionCommand )
	{
		// Setting null stops the button from firing action events, since processMouseEvent
		// requires a non-null command.
		this.actionCommand = actionCommand;
	}

	/**
	 * Returns the command name for the action event
	 * fired by this IButton.
	 * The command name is one of the following:
	 *    the action command.
	 *
	 * @see #setActionCommand
	 * @see java.awt.event.ActionEvent#getActionCommand
	 *
	 * @return the action command for the current action event,
	 *         if defined
	 */
	public String getActionCommand ()
	{
		return actionCommand;
	}

	/**
	 * Draws str centred on the current origin, which paint has already moved to the button centre.
	 */
	private void drawString ( Graphics g, String str )
	{
		// Uses the component font when one is set and FONT otherwise, and measures with that same
		// font so the centring matches what is drawn.
		Font f = ( getFont() != null ) ? getFont() : FONT;

		FontMetrics fm = ( Toolkit.getDefaultToolkit() ).getFontMetrics( f );

		int w = fm.stringWidth( str );
		int h = fm.getHeight();
		int a = fm.getAscent();

		g.setFont( f );
		// The text starts half its width to the left, and the baseline sits half the line height
		// above the origin plus the ascent. Example: height 15 and ascent 12 give a baseline at -7
		// + 12 = 5, so the line box spans -7 to 8 around the centre.
		g.drawString( str, -w / 2, -h / 2 + a );
	}

	public void paint( Graphics g )
	{
		// Draws the background from isEnabled, state and raised, then the icon for id relative to
		// the component centre.
		Dimension size = getSize();

		// One-pixel offset applied to the icon while the button is pushed, so the icon appears to
		// sink with the sunken border.
		int shift = 0;

		// Every background variant below uses the control colour.
		g.setColor( SystemColor.control );

		if ( isEnabled )
		{
			if ( state )
			{
				// Pushed: only a sunken 3D border is drawn, with no fill. The rectangle is one
				// pixel smaller because draw3DRect covers width+1 by height+1 pixels.
				g.draw3DRect( 0, 0, size.width - 1, size.height - 1, false );
				shift = 1;
			}
			else
			{
				// Hovered: a raised, filled 3D rectangle. Otherwise a flat fill with no border.
				if ( raised )
					g.fill3DRect( 0, 0, size.width, size.height, true );
				else
					g.fillRect( 0, 0, size.width, size.height );
			}
		}
		else
			g.fillRect( 0, 0, size.width, size.height );

		// Moves the origin to the centre, plus the pressed offset, so every drawing below uses
		// small coordinates around 0,0. Example: a pushed 28 by 28 button puts the origin at
		// 15,15.
		g.translate( size.width / 2 + shift, size.height / 2 + shift );

		Color colHi;
		Color colLo;

		// When false, the icon is only outlined. The second pass of a disabled button clears it so
		// the shadow outline is not covered by a fill.
		boolean doHi = true;

		// a disabled button is drawn twice, shifted, to look engraved
		for ( int i = 0; i < 2; ++i )
		{
			// Enabled icons are brighter while hovered or pushed. Both colours come from
			// SystemColor, so they follow the desktop colour scheme.
			if ( isEnabled )
			{
				if ( state || raised )
				{
					colHi = SystemColor.controlLtHighlight;
					colLo = SystemColor.activeCaption;
				}
				else
				{
					colHi = SystemColor.controlHighlight;
					colLo = SystemColor.inactiveCaption;
				}
			}
			else
			{
				// Disabled first pass: the icon is drawn one pixel down and right, outlined in
				// controlLtHighlight as a light edge and filled in the control colour so the fill
				// blends with the background.
				if ( i == 0 )
				{
					g.translate( 1, 1 );
					colHi = SystemColor.control;
					colLo = SystemColor.controlLtHighlight;
				}
				else
				{
					// Second pass: the translation is undone, which returns the origin to the
					// centre. The outline is then drawn in controlShadow, without a fill, on top
					// of the light copy.
					g.translate( -1, -1 );
					colHi = SystemColor.control;
					colLo = SystemColor.controlShadow;

					doHi = false;
				}
			}

			int[] x;
			int[] y;

			// Each case draws one icon around the centre, usually filled in colHi when doHi holds
			// and outlined in colLo; a few use colLo only.
			switch ( id )
			{
				case TEXT:
					g.setColor( colLo );

					// The label is centred through drawString in the outline colour.
					drawString( g, text );
					break;

				case MOUSE:
					x = new int[] { -4, -4, -2, 2, 5, 1, 4 };
					y = new int[] { -8, 2, 0, 8, 7, -1, -3 };

					if ( doHi )
					{
						g.setColor( colHi );
						g.fillPolygon( x, y, 7 );
					}
					g.setColor( colLo );
					g.drawPolygon( x, y, 7 );
					break;

				case CENTER:
					if ( doHi )
					{
						g.setColor( colHi );
						g.fillOval( -5, -5, 10, 10  );
					}
					g.setColor( colLo );
					g.drawOval( -8, -8, 16, 16 );
					g.drawOval( -5, -5, 10, 10 );
					g.drawLine( -9,  0, 9, 0 );
					g.drawLine(  0, -9, 0, 9 );
					break;

				case ZOOM:
					x = new int[] {  3, 7, 9, 5 };
					y = new int[] {  4, 8, 6, 2 };
					if ( doHi )
					{
						g.setColor( colHi );
						g.fillOval( -5, -5, 10, 10  );
					}
					g.setColor( colLo );
					g.drawOval( -5, -5, 10, 10 );
					g.fillPolygon( x, y, 4 );
					break;

				case ELLIPSE:
					if ( doHi )
					{
						g.setColor( colHi );
						// fillArc over 360 degrees gives a full ellipse, 16 wide and 8 high,
						// centred on the origin.
						g.fillArc( -8, -4, 16, 8, 0, 360 );
					}
					g.setColor( colLo );
					g.drawArc( -8, -4, 16, 8, 0, 360 );
					g.drawLine( 0, -4, 0, -8 );
					g.drawLine( 0,  4, 0,  8 );
					g.drawLine( -1, -7, 1, -7 );
					g.drawLine( -1,  7, 1,  7 );
					break;

				case CIRCLE:
					if ( doHi )
					{
						g.setColor( colHi );
						g.fillArc( -10, 10, 20, 20, 0, 45 );
					}
					g.setColor( colLo );
					g.drawArc( -10, 10, 20, 20, 0, 45 );
					g.drawLine( -8, 5, 8, 5 );
					g.drawLine( -8, 5, 3, 6 );
					break;

				case RULER:
					x = new int[] { -9,  5, 9, -5 };
					y = new int[] { -5,  9, 5, -9 };

					if ( doHi )
					{
						g.setColor( colHi );
						g.fillPolygon( x, y, 4 );
					}

					g.setColor( colLo );
					g.drawPolygon( x, y, 4 );

					g.drawLine( -6, -2, -4, -4 );
					g.drawLine( -3,  1, -1, -1 );
					g.drawLine(  0,  4,  2,  2 );
					g.drawLine(  3,  7,  5,  5 );
					break;

				case AMOUNT:
					x = new int[] { -3, 1, 6, 4, 6, 0, -4, -4, -9, -4 };
					y = new int[] { -9, -4, -6, 0, 6, 3, 9, 3, 0, -2 };

					if ( doHi )
					{
						g.setColor( colHi );
						g.fillPolygon( x, y, 10 );
					}

					g.setColor( colLo );
					g.drawPolygon( x, y, 10 );
					break;

				case CLIP:
					if ( doHi )
					{
						g.setColor( colHi );
						g.fillRect( -7, -8, 14, 16  );
					}
					g.setColor( colLo );
					g.drawRect( -7, -8, 14, 16 );
					break;

				case PENCIL:
					x = new int[] { -8, 2, 4, 6, 6, -4, -4, -6 };
					y = new int[] { -4, 6, 6, 4, 2, -8, -6, -4 };
					if ( doHi )
					{
						g.setColor( colHi );
						g.fillPolygon( x, y, 8 );
					}
					g.setColor( colLo );
					g.drawLine( -4, -8, -6, -8 );
					g.drawLine( -6, -8, -8, -6 );
					g.drawLine( -8, -6, -8, -4 );
					g.drawLine( -6, -4, 4, 6 );
					g.drawLine( -4, -6, 6, 4 );
					g.drawLine( 2, 6, 8, 8 );
					g.drawLine( 6, 2, 8, 8 );
					g.drawPolygon( x, y, 8 );
					break;

				case FILE_NEW:
					x = new int[] { -5,  1,  1, 5, 5, -5 };
					y = new int[] { -7, -7, -3, -3, 7, 7 };
					if ( doHi )
					{
						g.setColor( colHi );
						g.fillPolygon( x, y, 6 );
					}

					g.setColor( colLo );
					g.drawPolygon( x, y, 6 );
					g.drawLine( 1, -7, 5, -3 );
					break;

				case FILE_OPEN:
					x = new int[] { -6, -6, -4,  0, 2, 6, 6 };
					y = new int[] {  6, -3, -5, -5, -3, -3, 0 };
					if ( doHi )
					{
						g.setColor( colHi );
						g.fillPolygon( x, y, 7 );
					}

					g.setColor( colLo );
					g.drawPolygon( x, y, 7 );
					g.fillPolygon( new int[] {  -2, 9, 6, -6 },
								   new int[] { 0, 0, 7, 7 }, 4);
					break;

				case FILE_RELOAD:
					x = new int[] { -5,  1,  1, 5, 5, -5 };
					y = new int[] { -7, -7, -3, -3, 7, 7 };
					if ( doHi )
					{
						g.setColor( colHi );
						g.fillPolygon( x, y, 6 );
					}
					g.setColor( colLo );
					g.drawPolygon( x, y, 6 );
					g.drawLine( 1, -7, 5, -3 );
					g.drawArc( -3, -3, 6, 6, -45, 270 );
					g.fillPolygon( new int[] { 1, 5, 0 },
								   new int[] { 0, 5, 5 }, 3 );
					break;

				case FILE_IMPORT:
					x = new int[] { -5,  1,  1, 5, 5, -5 };
					y = new int[] { -7, -7, -3, -3, 7, 7 };
					if ( doHi )
					{
						g.setColor( colHi );
						g.fillPolygon( x, y, 6 );
					}
					g.setColor( colLo );
					g.drawPolygon( x, y, 6 );
					g.drawLine( 1, -7, 5, -3 );
					g.fillPolygon( new int[] {  -1, 1, 1, 3, 0, -3, -1 },
								   new int[] {  -8, -8, -3, -3, 3, -3, -3 }, 7);
					break;

				case FILE_EXPORT:
					x = new int[] { -5,  2,  1, 5, 5, -5 };
					y = new int[] { -7, -7, -3, -3, 7, 7 };
					if ( doHi )
					{
						g.setColor( colHi );
						g.fillPolygon( x, y, 6 );
					}
					g.setColor( colLo );
					g.drawPolygon( x, y, 6 );
					g.drawLine( 1, -7, 5, -3 );
					g.fillPolygon( new int[] {  0, 3, 1, 1, -1, -1, -3 },
								   new int[] { -8, -2, -2, 3, 3, -2, -2 }, 7);
					break;

				// The body is filled in colLo when doHi holds, and the inner rectangles are then
				// painted over it in colHi.
				case FILE_SAVE:
					if ( doHi )
					{
						g.setColor( colLo );
						g.fillRect( -7, -7, 14, 14 );
					}
					g.drawRect( -7, -7, 14, 14 );
					g.fillRect( -4, 2, 6, 5 );
					g.setColor( colHi );
					g.fillRect( 2, 2, 3, 5 );
					g.fillRect( -5, -6, 11, 7 );
					g.drawLine( -4, 3, -4, 5 );
					g.drawLine( -4, 2, 3, 2 );
					break;

				case FILE_CLOSE:
					x = new int[] { -5,  1,  1, 5, 5, -5 };
					y = new int[] { -7, -7, -3, -3, 7, 7 };
					if ( doHi )
					{
						g.setColor( colHi );
						g.fillPolygon( x, y, 6 );
					}

					g.setColor( colLo );
					g.drawPolygon( x, y, 6 );
					g.drawLine( 1, -7, 5, -3 );
					g.fillPolygon( new int[] { -7,   -6,  7, 6 },
								   new int[] { -6,   -7,  6, 7 }, 4 );
					g.fillPolygon( new int[] {  6,   7, -6, -7 },
								   new int[] { -7,  -6,  7,  6 }, 4 );
					break;

				// Drawn as one solid shape in colLo, so it looks the same whether or not doHi
				// holds.
				case FILE_TRAFO:
					x = new int[] { -5, 5, 5, 1, 1, -2, -2, -5 };
					y = new int[] { -7, -7, -4, -4, 7, 7, -4, -4 };

					g.setColor( colLo );
					g.fillPolygon( x, y, x.length );
					break;

				case MOD_PUNKTART:
					if ( doHi )
					{
						g.setColor( colHi );
						g.fillRect( -6, -6, 12, 12 );
					}
					g.setColor( colLo );
					g.drawRect( -6, -6, 12, 12 );
					g.fillRect( -1, -1, 2, 2 );
					break;

				case MOD_POLAR:
					x = new int[] { -2,  2,  6 };
					y = new int[] { 2, -2,  6 };

					g.setColor( colLo );
					g.fillPolygon( x, y, x.length );
					g.drawLine( 0, 0, -6, -6 );
					break;

				// Both ids share this drawing.
				case MOD_ORTHO:
				case ORTHO:
					g.setColor( colLo );
					g.drawOval( -7, 5, 2, 2 );
					g.drawOval( 5, -7, 2, 2 );
					g.drawOval( 5, 5, 2, 2 );
					g.drawLine( -5, 5, 5, -5 );
					g.drawLine( 0, 0, 5, 5 );
					g.drawLine( -2, 2, 2, 2 );
					break;

				case MOD_BEDINGUNG:
					g.setColor( colLo );
					g.drawOval( -9, -9, 2, 2 );
					g.drawOval( 7, 7, 2, 2 );
					g.drawLine( -5, -5, -5, -3 );
					g.drawLine( -5, -5, -3, -5 );
					g.drawLine( 5,  5, 5, 3 );
					g.drawLine( 5,  5, 3, 5 );
					g.drawLine( -5,  -5, 5, 5 );
					break;

				case MOD_FLAECHE:
					x = new int[] { -3, 3, 2, 5, 4, -6 };
					y = new int[] { -8, -7, 0, 1, 8, 6 };

					if ( doHi )
					{
						g.setColor( colHi );
						g.fillPolygon( x, y, x.length );
					}
					g.setColor( colLo );
					g.drawPolygon( x, y, x.length );
					break;

				case MOD_PUNKTTX:
					g.setColor( colLo );
					// Uses whatever font the Graphics already carries, since only the TEXT and
					// letter cases set one through drawString.
					g.drawString( "Pnr", -9, 6 );
					break;

				case MOD_MASZE:
					g.setColor( colLo );
					g.drawString( "MZ", -8, 6 );
					break;

				case MOD_ELLIPSE:
					if ( doHi )
					{
						g.setColor( colHi );
						g.fillArc( -8, -4, 16, 8, 0, 360 );
					}
					g.setColor( colLo );
					g.drawArc( -8, -4, 16, 8, 0, 360 );
					break;

				case MOD_GITTER:
					g.setColor( colLo );
					g.drawLine( -3, -8, -3, 8 );
					g.drawLine( -8, -3, 8, -3 );
					g.drawLine(  5, -8, 5, 8 );
					g.drawLine( -8,  5, 8, 5 );
					break;

				case MOD_INFOTEXT:
					if ( doHi )
					{
						g.setColor( colHi );
						g.fillRect( -7, -8, 14, 16 );
					}
					g.setColor( colLo );
					g.drawRect( -7, -8, 14, 16 );
					g.drawLine( -5, -4, 5, -4 );
					g.drawLine( -5, -2, -1, -2 );
					g.drawLine( 1, -2, 5, -2 );
					g.drawLine( -5, 0, 2, 0 );
					g.drawLine( -5, 2, 5, 2 );
					g.drawLine( -5, 4, 2, 4 );
					break;

				// Shares its drawing with IMAGE.
				case MOD_IMAGE:
				case IMAGE:
					x = new int[] { -5,  1,  1, 5, 5, -5 };
					y = new int[] { -7, -7, -3, -3, 7, 7 };
					if ( doHi )
					{
						g.setColor( colHi );
						g.fillPolygon( x, y, 6 );
					}
					g.setColor( colLo );
					g.drawPolygon( x, y, 6 );
					g.drawLine( 1, -7, 5, -3 );
					g.drawRect( -3, -5, 3, 3 );
					g.drawOval(  0, -1, 3, 3 );
					g.drawPolygon( new int[] { -4, -2, 0 },
								   new int[] { 5, 2, 5 }, 3 );
					break;

				case SYMBOL:
					if ( doHi )
					{
						g.setColor( colHi );
						g.fillRect( -5, -5, 10, 10 );
					}
					g.setColor( colLo );
					g.drawRect( -5, -5, 10, 10 );
					g.fillRect( -1, -1, 2, 2 );
					break;

				case PUNKT:
					if ( doHi )
					{
						g.setColor( colHi );
						g.fillOval( -2, -2, 4, 4 );
					}
					g.setColor( colLo );
					g.drawOval( -2, -2, 4, 4 );
					break;

				case LINIE:
					if ( doHi )
					{
						g.setColor( colHi );
						g.fillOval( 5, -8, 3, 3 );
						g.fillOval( -8, 5, 3, 3 );
					}
					g.setColor( colLo );
					g.drawOval( 5, -8, 3, 3 );
					g.drawOval( -8, 5, 3, 3 );
					g.drawLine( 5, -5, -5, 5 );
					break;

				case LINIE_TEILEN:
					if ( doHi )
					{
						g.setColor( colHi );
						g.fillOval( 5, -8, 3, 3 );
						g.fillOval( -8, 5, 3, 3 );
						g.fillOval( 5, 5, 3, 3 );
					}
					g.setColor( colLo );
					g.drawOval( 5, -8, 3, 3 );
					g.drawOval( -8, 5, 3, 3 );
					g.drawOval( 5, 5, 3, 3 );
					g.drawLine( -5, 7, -3, 7 );
					g.drawLine( -1, 7, 1, 7 );
					g.drawLine( 3, 7, 5, 7 );
					g.drawLine( 7, -5, 7, -3 );
					g.drawLine( 7, -1, 7, 1 );
					g.drawLine( 7, 3, 7, 5 );
					g.drawLine( -3, -3, 3, 3 );
					g.drawLine( 3, 1, 3, 3 );
					g.drawLine( 1, 3, 3, 3 );
					g.drawLine( 5, -5, -5, 5 );
					break;

				case LINIE_VERBINDEN:
					if ( doHi )
					{
						g.setColor( colHi );
						g.fillOval( 5, -8, 3, 3 );
						g.fillOval( -8, 5, 3, 3 );
						g.fillOval( 5, 5, 3, 3 );
					}
					g.setColor( colLo );
					g.drawOval( 5, -8, 3, 3 );
					g.drawOval( -8, 5, 3, 3 );
					g.drawOval( 5, 5, 3, 3 );
					g.drawLine( 5, -5, 3, -3 );
					g.drawLine( 1, -1, -1, 1 );
					g.drawLine( -3, 3, -5, 5 );
					g.drawLine( -3, -3, 3, 3 );
					g.drawLine( -3, -3, -1, -3 );
					g.drawLine( -3, -3, -3, -1 );
					g.drawLine( 7, -5, 7, 5 );
					g.drawLine( -5, 7, 5, 7 );
					break;

				case MESSUNG:
					if ( doHi )
					{
						g.setColor( colHi );
						g.fillOval( -2, -6, 4, 4 );
					}
					g.setColor( colLo );
					g.drawOval( -2, -6, 4, 4 );
					g.drawLine( -8, 8, -3, -2 );
					g.drawLine( -6, 1, -3, -2 );
					g.drawLine( -4, 3, -3, -2 );
					g.drawLine( 8, 8, 3, -2 );
					g.drawLine( 6, 1, 3, -2 );
					g.drawLine( 3, 3, 3, -2 );
					break;

				case BEDINGUNG:
					g.setColor( colLo );
					g.drawOval( -7, -7, 2, 2 );
					g.drawOval( 5, 5, 2, 2 );
					g.drawLine( -3, -3, -3, -1 );
					g.drawLine( -3, -3, -1, -3 );
					g.drawLine( 3,  3, 3, 1 );
					g.drawLine( 3,  3, 1, 3 );
					g.drawLine( -3,  -3, 3, 3 );
					break;

				case OBJECT:
					if ( doHi )
					{
						g.setColor( colHi );
						g.fillRect( -6, -8, 13, 17 );
					}
					g.setColor( colLo );
					g.drawOval( -7, -9, 2, 2 );
					g.drawOval( 5, -9, 2, 2 );
					g.drawOval( 5, 7, 2, 2 );
					g.drawOval( -7, 7, 2, 2 );
					g.drawLine( -4, -8, 4, -8 );
					g.drawLine( -4, 8, 4, 8 );
					g.drawLine( -6, -6, -6, 6 );
					g.drawLine( 6, -6, 6, 6 );
					g.drawLine( -3, -1, -3, 4 );
					g.drawLine( -3, 4, 3, 4 );
					g.drawLine( 3, 4, 3, -1 );
					g.drawLine( 3, -1, -3, -1 );
					break;

				case OBJECT_TEILEN:
					if ( doHi )
					{
						g.setColor( colHi );
						g.fillRect( -6, -8, 13, 17 );
					}
					g.setColor( colLo );
					g.drawOval( -7, -9, 2, 2 );
					g.drawOval( 5, -9, 2, 2 );
					g.drawOval( 5, 7, 2, 2 );
					g.drawOval( -7, 7, 2, 2 );
					g.drawLine( -4, -8, 4, -8 );
					g.drawLine( -4, 8, 4, 8 );
					g.drawLine( -6, -6, -6, 6 );
					g.drawLine( 6, -6, 6, 6 );
					g.drawLine( -4, 2, -3, 2 );
					g.drawLine( -1, 2, 1, 2 );
					g.drawLine( 3, 2, 4, 2 );
					g.drawLine( -2, -3, 2, -3 );
					g.drawLine( 0, -5, 0, -1 );
					break;

				case OBJECT_VERBINDEN:
					if ( doHi )
					{
						g.setColor( colHi );
						g.fillRect( -6, -8, 13, 17 );
					}
					g.setColor( colLo );
					g.drawOval( -7, -9, 2, 2 );
					g.drawOval( 5, -9, 2, 2 );
					g.drawOval( 5, 7, 2, 2 );
					g.drawOval( -7, 7, 2, 2 );
					g.drawLine( -4, -8, 4, -8 );
					g.drawLine( -4, 8, 4, 8 );
					g.drawLine( -6, -6, -6, 6 );
					g.drawLine( 6, -6, 6, 6 );
					g.drawLine( -4, 2, -3, 2 );
					g.drawLine( -1, 2, 1, 2 );
					g.drawLine( 3, 2, 4, 2 );
					g.drawLine( -2, -3, 2, -3 );
					break;

				case FLST:
					if ( doHi )
					{
						g.setColor( colHi );
						g.fillRect( -6, -8, 13, 17 );
					}
					g.setColor( colLo );
					g.drawOval( -7, -9, 2, 2 );
					g.drawOval( 5, -9, 2, 2 );
					g.drawOval( 5, 7, 2, 2 );
					g.drawOval( -7, 7, 2, 2 );
					g.drawLine( -4, -8, 4, -8 );
					g.drawLine( -4, 8, 4, 8 );
					g.drawLine( -6, -6, -6, 6 );
					g.drawLine( 6, -6, 6, 6 );
					g.drawLine(  -1, -1, 0, -2 );
					g.drawLine(  1, -3, 0, 2 );
					break;

				// These three ids share a dashed frame and differ only in the letter drawn in the
				// middle.
				case NUTZ:
				case BODEN:
				case RECHT:
					if ( doHi )
					{
						g.setColor( colHi );
						g.fillRect( -8, -8, 16, 16 );
					}
					g.setColor( colLo );
					g.drawLine( -7, -8, -6, -8 );
					g.drawLine( -2, -8, 2, -8 );
					g.drawLine(  6, -8, 7, -8 );
					g.drawLine(  7, -8, 7, -6 );
					g.drawLine(  7, -2, 7, 2 );
					g.drawLine(  7,  6, 7, 8 );
					g.drawLine( -7,  8, -6, 8 );
					g.drawLine( -2,  8, 2, 8 );
					g.drawLine(  6,  8, 7, 8 );
					g.drawLine( -7, -8, -7, -6 );
					g.drawLine( -7, -2, -7, 2 );
					g.drawLine( -7,  6, -7, 8 );

					// Starts empty. The chain below always replaces it, because this case is
					// reached only for the three ids it tests.
					String str = "";

					if ( id == NUTZ )
						str = "N";
					else if ( id == BODEN )
						str = "B";
					else if ( id == RECHT )
						str = "R";

					// The letter is centred through drawString with the same font handling as TEXT
					// buttons.
					drawString ( g, str );
					break;

				case GEB:
					x = new int[] { -6, -6,  6,  6,  2,  2 };
					y = new int[] { -6,  6,  6, -2, -2, -6 };

					if ( doHi )
					{
						g.setColor( colHi );
						g.fillPolygon( x, y, x.length );
					}
					g.setColor( colLo );
					g.drawPolygon( x, y, x.length );
					g.drawLine( -4, -1, -1, -1 );
					g.drawLine( -4,  1, -1,  1 );
					break;

				case GPS:
					if ( doHi )
					{
						g.setColor( colHi );
						g.fillOval( -2, 2, 3, 3 );
					}
					g.setColor( colLo );
					g.drawOval( -2, 2, 3, 3 );

					x = new int[] { -3, 3, 0 };
					y = new int[] { -4, -4, 2 };

					g.fillPolygon( x, y, x.length );
					g.drawPolygon( x, y, x.length );
					break;

				case TOP:
					g.setColor( colLo );
					g.drawLine( -7, -7, 0, -7 );
					g.drawLine( 0, -7, 0, 0 );
					g.drawLine( 0, 0, 5, 0 );
					g.drawLine( 5, 0, 5, 5 );
					break;

				case BEMERKUNG:
					if ( doHi )
					{
						g.setColor( colHi );
						g.fillRect( -7, -8, 14, 16 );
					}
					g.setColor( colLo );
					g.drawRect( -7, -8, 14, 16 );
					g.drawLine( -5, -4, 5, -4 );
					g.drawLine( -5, -2, -1, -2 );
					g.drawLine( 1, -2, 5, -2 );
					g.drawLine( -5, 0, 2, 0 );
					g.drawLine( -5, 2, 5, 2 );
					g.drawLine( -5, 4, 2, 4 );
					break;

				case BOGEN:
					g.setColor(colLo);
					g.drawOval( -7, 0, 2, 2 );
					g.drawOval(  5, 0, 2, 2 );
					// Negative angles in drawArc run clockwise: the arc starts at -190 degrees and
					// sweeps 160 degrees clockwise.
					g.drawArc( -6, -3, 12, 12, -190, -160 );
					break;

				case AREA:
					x = new int[] { -6, -6,  6,  6,  2,  2 };
					y = new int[] { -6,  6,  6, -2, -2, -6 };

					if ( doHi )
					{
						g.setColor( colHi );
						g.fillPolygon( x, y, x.length );
					}
					g.setColor( colLo );
					g.drawPolygon( x, y, x.length );
					break;

				case POLY:
					x = new int[] { -6, -2,  2,  6 };
					y = new int[] { 6, -6,  6, -6 };

					g.setColor( colLo );
					g.drawOval( -7, 6, 2, 2 );
					g.drawOval(  5, -6, 2, 2 );
					g.drawLine( -6, 6, -2, -4 );
					g.drawLine( -2, -4,  2, 4 );
					g.drawLine( 2, 4,  6, -6 );
					break;

				case POLAR:
					if ( doHi )
					{
						g.setColor( colHi );
						g.fillOval( 6, 6, 3, 3 );
					}

					x = new int[] { 0, 2, 5 };
					y = new int[] { 2, 0, 5 };

					g.setColor( colLo );

					g.drawOval( 5, 5, 3, 3 );
					g.fillPolygon( x, y, x.length );
					g.drawPolygon( x, y, x.length );
					g.drawLine( 0, 0, -4, -4);
					break;

				// FLUCHT and GERADE share this drawing.
				case FLUCHT:
				case GERADE:
					g.setColor( colLo );
					g.drawOval( -8,  6, 2, 2 );
					g.drawOval( -1, -1, 2, 2 );
					g.drawOval(  6, -8, 2, 2 );
					g.drawLine( -6, 6, -2, 2 );
					g.drawLine(  2, -2, 6, -6 );
					g.drawLine( -3, 3, -3, -3 );
					g.drawLine( -3, -3, 3, -3 );
					break;

				case STRECKE:
					g.setColor( colLo );
					g.drawOval( -8,  6, 2, 2 );
					g.drawOval(  6, -8, 2, 2 );
					g.drawLine( -6, 6, 6, -6 );
					break;

				case BOGENSCHLAG:
					g.setColor( colLo );
					g.drawOval( -8,  6, 2, 2 );
					g.drawOval(  6,  6, 2, 2 );
					g.drawLine( -6, 6, -1, -6 );
					g.drawLine(  6, 6,  1, -6 );
					g.drawLine( -4, -9,  4, -5 );
					g.drawLine( 4, -9, -4, -5 );
					break;

				case PUNKTMOVE:
					if ( doHi )
					{
						g.setColor( colHi );
						g.fillOval( -8, 4, 4, 4 );
					}

					g.setColor( colLo );
					g.drawOval( -8, 4, 4, 4 );
					g.drawLine( -4, 4, 8, -8 );
					g.drawLine( 8, -8, 3, -5 );
					g.drawLine( 8, -8, 5, -3 );
					break;

				case IDENT:
					if ( doHi )
					{
						g.setColor( colHi );
						g.fillOval( -8, 4, 4, 4 );
						g.fillOval( 4, -8, 4, 4 );
					}

					g.setColor( colLo );
					g.drawOval( -8, 4, 4, 4 );
					g.drawOval( 4, -8, 4, 4 );
					g.drawLine( -4, 4, 4, -4);
					g.drawLine( -2,0,-2, 2 );
					g.drawLine( 0,2,-2, 2 );
					g.drawLine( 0,-2, 2, -2 );
					g.drawLine( 2,0,2, -2 );
					break;

				case RECHTER_WINKEL:
					g.setColor( colLo );
					g.drawOval( -4, 6, 2, 2 );
					g.drawOval( 3, -1, 2, 2);
					g.drawOval( -4, -8, 2, 2 );
					g.drawLine( -2, 6, 3, 1 );
					g.drawLine( -2, -6, 3, -1 );
					g.drawLine( 1, 3, 1, -3 );
					break;

				case PARALLELE:
					g.setColor( colLo );
					g.drawOval( -8, 2, 2, 2 );
					g.drawOval( 2, -8, 2, 2 );
					g.drawOval( -4, 6, 2, 2 );
					g.drawOval( 6, -4, 2, 2 );
					g.drawLine( -6, 2, 2, -6 );
					g.drawLine( -2, 6, 6, -2 );
					g.drawLine( -1,-1, 1, 1 );
					break;

				case ABST_GERADE:
					g.setColor( colLo );
					g.drawOval( -8, 2, 2, 2 );
					g.drawOval( 2, -8, 2, 2 );
					g.drawLine( -6, 2, 2, -6 );
					g.drawOval( 4, 4, 2, 2 );
					g.drawLine( 0, 0, 2, 2);
					break;

				case ABST_PUNKT:
					g.setColor( colLo );
					g.drawOval( -6, -6, 2, 2);
					g.drawOval( 4, 4, 2, 2 );
					g.drawLine( -2, -2, 2, 2 );
					break;

				case KREISBOGEN:
					g.setColor( colLo );
					// Two separate arcs of the same circle, from 65 to 120 degrees and from 155 to
					// 250 degrees, leave gaps in the ring.
					g.drawArc( -7, -7, 14, 14, 65, 55 );
					g.drawArc( -7, -7, 14, 14, 155, 95 );
					g.drawOval( 4, -6, 2, 2);
					g.drawOval( -1, 6, 2, 2 );
					g.drawOval( -6, -6, 2, 2 );
					break;

				case CROSSHAIR:
					g.setColor( colLo );
					g.drawLine( -5, 0, 5, 0 );
					g.drawLine( 0, -5, 0, 5 );
					break;

				case SWITCH:
					g.setColor( colLo );
					// Each zero-length line marks a single pixel, which gives three dots in a row.
					g.drawLine( -3, 4, -3, 4 );
					g.drawLine( 0, 4, 0, 4 );
					g.drawLine( 3, 4, 3, 4 );
					break;

				case NUMMER:
					g.setColor( colLo );
					g.drawString( "Nr.", -8, 5 );
					break;

				// Arrow and answer icons pass closed outlines to paintPolygon, which fills and
				// outlines them with the same colour rules as the inline cases.
				case ARROW_NORTH:
					paintPolygon( g, colHi, colLo, doHi,
								 new int[] {  0,  8,  4,  4, -4, -4, -8, 0 },
								 new int[] { -8,  0,  0,  8,  8,  0,  0, -8 } );
					break;

				case ARROW_WEST:
					paintPolygon( g, colHi, colLo, doHi,
								new int[] { -8, 0, 0, 8, 8, 0, 0, -8 },
								new int[] {  0, -8, -4, -4, 4, 4, 8, 0 } );
					break;

				case ARROW_EAST:
					paintPolygon( g, colHi, colLo, doHi,
								new int[] { 8, 0, 0, -8, -8, 0, 0, 8 },
								new int[] { 0, -8, -4, -4, 4, 4, 8, 0 } );
					break;

				case ARROW_SOUTH:
					paintPolygon( g, colHi, colLo, doHi,
								new int[] { 0,  8,  4,  4, -4, -4, -8, 0 },
								new int[] { 8,  0,  0, -8, -8,  0,  0, 8 } );
					break;

				case ARROW_RIGHT_NORTH:
					paintPolygon( g, colHi, colLo, doHi,
								new int[] { 0,  7,  3,  3,  4, 8, 8,  4, 1, -2, -3, -3, -7,  0 },
								new int[] { -9, -2, -2,  1, 2, 2, 8, 8, 7,  4,  1, -2, -2, -9 } );
					break;

				case ARROW_RIGHT_WEST:
					paintPolygon( g, colHi, colLo, doHi,
								new int[] { -9, -2, -2, 1, 2, 2, 8, 8, 7, 4, 1, -2, -2, -9 },
								new int[] {  0, -7, -3, -3, -4, -8, -8, -4, -1, 2, 3, 3, 7, 0 } );
					break;

				case ARROW_RIGHT_EAST:
					paintPolygon( g, colHi, colLo, doHi,
								new int[] { 9,  2, 2, -1, -2, -2, -8, -8, -7, -4, -1, 2, 2, 9 },
								new int[] { 0,  7, 3,  3,  4,  8,  8,  4,  1, -2, -3, -3, -7, 0 } );
					break;

				case ARROW_RIGHT_SOUTH:
					paintPolygon( g, colHi, colLo, doHi,
								new int[] { 0, -7, -3, -3, -4, -8, -8, -4, -1, 2, 3, 3, 7, 0 },
								new int[] { 9, 2, 2, -1, -2, -2, -8, -8, -7, -4, -1, 2, 2, 9 } );
					break;

				case ARROW_LEFT_SOUTH:
					paintPolygon( g, colHi, colLo, doHi,
								new int[] { 0, -7, -3, -3, -2,  1,  4,  8, 8,  4, 3, 3,  7, 0 },
								new int[] { 9,  2,  2, -1, -4, -7, -8, -8, -2, -2, -1, 2, 2, 9 } );
					break;

				case ARROW_LEFT_WEST:
					paintPolygon( g, colHi, colLo, doHi,
								new int[] { -9, -2, -2, 1, 4, 7, 8, 8, 2, 2, 1, -2, -2, -9 },
								new int[] {  0, -7, -3, -3, -2,  1,  4,  8, 8, 4, 3, 3, 7, 0 } );
					break;

				case ARROW_LEFT_EAST:
					paintPolygon( g, colHi, colLo, doHi,
								new int[] { 9, 2, 2, -1, -4, -7, -8, -8, -2, -2, -1, 2, 2, 9 },
								new int[] { 0,  7, 3,  3,  2, -1, -4, -8, -8, -4, -3, -3, -7, 0 } );
					break;

				case ARROW_LEFT_NORTH:
					paintPolygon( g, colHi, colLo, doHi,
								new int[] { 0,  7, 3, 3,  2, -1, -4, -8, -8, -4, -3, -3, -7, 0 },
								new int[] { -9, -2, -2, 1, 4, 7, 8, 8, 2, 2, 1, -2, -2, -9 } );
					break;

				case YES:
					paintPolygon( g, colHi, colLo, doHi,
								new int[] { -5, -2, 5, 9, -2, -9, -5 },
								new int[] { -5, -2, -9, -5, 6, -1, -5 } );
					break;

				case NO:
					paintPolygon( g, colHi, colLo, doHi,
								new int[] { -4, 0,  4, 8,  4, 8, 4,  0, -4, -8, -4, -8, -4 },
								new int[] { -8, -4, -8, -4, 0, 4, 8, 4,  8,  4,  0, -4, -8 } );
					break;

				case YES_NO:
					// The shape follows state: the YES outline while it is true, the NO outline
					// while it is false. Since a press sets state and a release clears it, the
					// icon changes while the mouse button is held.
					if( state )
						paintPolygon( g, colHi, colLo, doHi,
									new int[] { -5, -2, 5, 9, -2, -9, -5 },
									new int[] { -5, -2, -9, -5, 6, -1, -5 } );
					else
						paintPolygon( g, colHi, colLo, doHi,
									new int[] { -4, 0,  4, 8,  4, 8, 4,  0, -4, -8, -4, -8, -4 },
									new int[] { -8, -4, -8, -4, 0, 4, 8, 4,  8,  4,  0, -4, -8 } );
					break;

				// Ids without their own case, such as NEW or any unknown value, get a short sunken
				// bar across the centre.
				default:
					// With height 1, draw3DRect covers two pixel rows, y 0 and 1, and 19 columns
					// starting at x -9.
					g.draw3DRect( -9, 0, 18, 1, false );
					break;
				}

			// Enabled buttons need only one pass, while disabled ones run both passes to draw the
			// engraved pair.
			if ( isEnabled ) break;
		}
	}

	/**
	 * Shared polygon helper: fills in colHi only when doHi holds, then always outlines in colLo.
	 * The point count comes from xArray, so yArray must be at least as long.
	 */
	private void paintPolygon ( Graphics g,
							Color colHi,
							Color colLo,
							boolean doHi,
							int[] xArray,
							int[] yArray)
	{
		if ( doHi )
		{
			g.setColor( colHi );
			g.fillPolygon( xArray, yArray, xArray.length );
		}

		g.setColor( colLo );
		g.drawPolygon( xArray, yArray, xArray.length );
	}

	/**
	 * Processes mouse events on this IButton.
	 * Entering raises the button, exiting lowers it,
	 * pressing pushes it and releasing a pushed button
	 * fires an action event, before the event is passed on
	 * to the superclass.
	 *
	 * @see #enableEvents
	 * @see java.awt.event.MouseEvent
	 * @see java.awt.Component#processMouseEvent
	 *
	 * @param e the event
	 */
	protected void processMouseEvent ( MouseEvent e )
	{
		// Input is ignored while the button is disabled, but the event is still handed to the
		// superclass below.
		if ( isEnabled )
		{
			// Enter and exit only toggle the hover look; they do not clear a pending press.
			if ( e.getID() == MouseEvent.MOUSE_ENTERED )
				setRaised( true );
			else if ( e.getID() == MouseEvent.MOUSE_EXITED )
				setRaised( false );
			else if ( e.getID() == MouseEvent.MOUSE_PRESSED )
				setState ( true );
			else if ( e.getID() == MouseEvent.MOUSE_RELEASED )
			{
				// A release counts only while state is set. If setState(false) was called after
				// the press, the release fires nothing.
				if ( state )
				{
					// State is cleared before listeners run, so a listener that reads getState
					// sees false, and a redraw of the flat face is already scheduled.
					setState ( false );
					// Both a listener and a command are needed; without either, the press ends
					// silently.
					if ( actionListener != null && actionCommand != null )
					{
						// The event carries this button as its source, the stored command and the
						// modifiers of the releasing mouse event. It is delivered synchronously to
						// each listener in the chain.
						actionListener.actionPerformed( new ActionEvent( this,
									 ActionEvent.ACTION_PERFORMED, actionCommand,
									 e.getModifiers() ) );
					}
				}
			}
		}

		// The event is passed to the superclass whatever the enabled state.
		super.processMouseEvent( e );
	}

}
