/*
 * Shows the map graphics of the static DataBase in an AWT panel and turns mouse input into view
 * changes, markings, measurements, point sets, a plot box and data input. Each paint builds a
 * GeoTransform from the data centre xM/yM, the zoom factor and the stored rotation, and stores it
 * in a new iGraphics, which every later screen/data conversion uses. Mouse handlers branch on
 * KafPlotProperties.getMouseSwitch(): mouseMoved previews and records mousePoint, mousePressed
 * records the press for modes 2–4, and mouseReleased commits. Overlays are drawn in XOR mode, so
 * drawing the same figure again removes it. Results go out to single message, question and graphic
 * listeners and an action multicaster, and views are kept in a 20-slot ring for back and forward
 * stepping.
 */
package de.nordania.kafplot;

import de.nordania.awt.IGraphics;
import de.nordania.awt.IViewport;
import de.nordania.awt.event.IMessageEvent;
import de.nordania.awt.event.IMessageListener;
import de.nordania.awt.event.IQuestionEvent;
import de.nordania.awt.event.IQuestionListener;
import de.nordania.awt.event.Question;
import de.nordania.awt.event.Questioner;
import de.nordania.geom.DLine;
import de.nordania.geom.DPoint;
import de.nordania.geom.DPolygon;
import de.nordania.geom.DRectangle;
import de.nordania.geom.GeoTransform;
import de.nordania.kafplot.event.GraphicEvent;
import de.nordania.kafplot.event.GraphicListener;
import de.nordania.lang.IDouble;
import de.nordania.text.IFormat;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 *	Grafik des Kartenfensters
 */
public class GraphicPanel
    extends Panel
    implements MouseListener,
    MouseMotionListener,
    Questioner
{

/**
 *	Die Zoom- und Verschiebefaktoren
 */
public static final double ZOOM_SMALL		= 1.1;
/**
 * Zoom factors by modifier: ALT picks ZOOM_SMALL, CTRL picks ZOOM_BIG, and no modifier picks ZOOM.
 * A click multiplies zoomFaktor by the factor, or divides it when the meta button is used.
 */
public static final double ZOOM				= 2.0;
public static final double ZOOM_BIG			= 5.0;
/**
 * Move factors scale the step from the current centre toward the target. 1.0 puts the clicked
 * point in the middle, 0.1 moves a tenth of the way, and 2.0 goes twice as far. For example,
 * yM=1000 and a click at y=1100 with ALT gives 1010.
 */
public static final double MOVE_SMALL		= 0.1;
public static final double MOVE				= 1.0;
public static final double MOVE_BIG			= 2.0;

/**
 * When the view zoom changes by f, the ellipse scale me changes by f*0.75. Zooming in by 2
 * therefore multiplies me by only 1.5, so ellipses grow more slowly than the map.
 */
private static final double ELLIPSE_FACTOR 	 	=	0.75;
/**
 * Height-to-width ratio that plot box zooming in mouseMoved forces on the box after every step.
 */
private static final double DIN					=	1.29;

/**
 * A release counts as a click if it is within 50 px of the press on both axes, or comes within 250
 * ms of the press. Live drag steps need more than 25 px and more than 250 ms. In every test &&
 * binds tighter than ||, so the time alone can make it a click.
 */
private static final int MOUSE_DRAG_SENSITIVE_VALUE =	50;
private static final int MOUSE_MOVE_SENSITIVE_VALUE =	25;
private static final long MOUSE_DRAG_SENSITIVE_TIME	=	250;//Millisekunden

private static final String GRAPHIC_EXCEPTION_MESSAGE	=	"Fehler in der Datenzuordnung, prüfen Sie die Eingabedatei!";

private DataBase db = null;

/**
 * Starts with null arguments and is replaced by a fresh instance on each paint. Conversions made
 * before the first paint therefore use this placeholder.
 */
private IGraphics iGraphics =  new IGraphics(null,null,null);

/**
 * Created in the constructor before anything else uses it, and fed the current IGraphics, draw
 * rectangle, size and ellipse scale on each paint.
 */
private GraphicClip graphicClip = null;

/**
 *	Alle Listener für Ereignisse, die Aktionen der GraphicPanel bewirken
 */
private ActionListener		actionListener;
/**
 * Each of these three listener fields holds one listener: adding a second replaces the first, and
 * removing clears the field whatever argument is given.
 */
private IMessageListener	messageListener;
private IQuestionListener	questionListener;
private GraphicListener 	graphicListener;

/**
 *	Die aktuelle Mausposition
 */
private Point	mousePoint = new Point();

/**
 *	Mausposition beim Drücken der Maustaste
 */
private Point mousePressedPoint = null;
/**
 *	Der Zeitpunkt, an dem die Maustaste gedrückt wurde
 */
private long mousePressedTime = 0;

/**
 * Set once a release or live drag step has applied the press, so mouseReleased does not apply the
 * same gesture twice. Rubber-band drags reset it to false so the release applies the whole
 * gesture.
 */
private boolean	mousePressedEventConsumed = false;

/**
 *	Aktueller Punkt, der auf der Mausposition liegt
 */
private Punkt mousePunkt = null;

/**
 * 	Flag für die ausführliche Meldung
 */
private boolean longMessage = false;

/**
 *	Bildmitte in Pixeln
 */
private int XM;
/**
 * Pixel centre of the panel, written in paint as half of the panel size. move() depends on at
 * least one paint having run.
 */
private int YM;

/**
 *	Geo-Koordinaten der Bildmitte
 */
private double xM;
/**
 * Data coordinates of the view centre. Points are built as DPoint(y, x), so the first argument is
 * yM.
 */
private double yM;

/**
 *	Skalierungsfaktor
 */
private double	scale;

/**
 *	Ellipsenmaßstab
 */
private double me	= 0.5;

/**
 *	Zoom-Faktor
 */
private double zoomFaktor	= 1.0;

/**
 *	Datenobjekte für den Grafikmodus
 */
private Object markObject;
/**
 * Object that a double click or a popup selection acts on. mouseReleased copies markObject into
 * it.
 */
private Object cmdObject;
/**
 * Multi-step input currently being built in mouse mode 8. It is drawn in XOR mode, so every change
 * is framed by an erasing redraw and a new draw.
 */
private InputObject inputObject;

/**
 *	Popup-Menüs
 */
private PopupMenu popup = null;
/**
 * Added to the panel as a child in the constructor. addActionListener gives it each listener one
 * by one.
 */
private MarkObjectPopupMenu markPopup = new MarkObjectPopupMenu();

/**
 *	Rechteck zum Speichern der Koordinaten für das Zeichnen auf der graphics
 */
private Rectangle drawRect = new Rectangle();

/**
 *	Command für InfoObjekt-Abfragen
 */
private String infoObjectCommand = null;

/******************************************************************************
 *	Anzeigeansichten
 */

private ViewProperties viewProps;


/**
 *	Flag für Paint Überspringen von Elementen
 */
private boolean quickPaint;


/**
 *	Anmelden eines zusätzlichen Popup-Menüs.
 */
public void addPopupMenu (PopupMenu popup)
{
	// Only one extra popup is kept: a previous one is removed from the panel before the new one is
	// added as a child.
	if (this.popup != null)
		this.removePopupMenu();
	this.add(popup);
	this.popup = popup;
}//addPopupMenu(PopupMenu)

/**
 *	Löschen des Popup-Menüs
 */
public void removePopupMenu ()
{
	// The field is cleared after removal, so no detached menu is kept.
	if (this.popup != null)
		this.remove(popup);
	this.popup = null;
}//removePopupMenu()

/**
 *	Anmelden eines ActionListener zum Ausführen der Popup-Menü Actions.
 */
public void addActionListener (ActionListener l)
{
	// The mark popup receives only l, not the whole multicaster chain.
	actionListener = AWTEventMulticaster.add(actionListener, l);
	markPopup.addActionListener(l);
}//addActionListener(ActionListener)

/**
 *	Abmelden eines ActionListener
 */
public void removeActionListener (ActionListener l)
{
	actionListener = AWTEventMulticaster.remove(actionListener, l);
	markPopup.removeActionListener(l);
}//removeActionListener(ActionListener)

/**
 *	Setzen des Action-Befehls für InfoObjekt-Abfragen
 */
public void setInfoObjectCommand (String command)
{
	infoObjectCommand = command;
}//setInfoObjectCommand(String)

/**
 *	Abfragen des Action-Befehls für InfoObjekt-Abfragen
 */
public String getInfoObjectCommand ()
{
	return infoObjectCommand;
}//getInfoObjectCommand()

/**
 *	Anmelden eines MessageListener
 */
public void addMessageListener (IMessageListener l)
{
	// Also passes the listener to graphicClip, so that object can report messages too. graphicClip
	// is always set by the constructor before this can be called.
	messageListener = l;
	graphicClip.addMessageListener(l);
}//addMessageListener

/**
 *	Abmelden eines MessageListener
 */
public void removeMessageListener (IMessageListener l)
{
	messageListener = null;
	graphicClip.removeMessageListener(l);
}//removeMessageListener

/**
 *	Anmelden eines IQuestionListener
 */
public void addQuestionListener (IQuestionListener l)
{
	// Replaces any earlier question listener rather than chaining it.
	questionListener = l;
}//addQuestionListener

/**
 *	Abmelden eines IQuestionListener
 */
public void removeQuestionListener (IQuestionListener l)
{
	questionListener = null;
}//removeQuestionListener

/**
 *	Anmelden eines GraphicListener
 */
public void addGraphicListener (GraphicListener l)
{
	graphicListener = l;
}//addGraphicListener

/**
 *	Abmelden eines GraphicListener
 */
public void removeQuestionListener (GraphicListener l)
{
	// Clears the graphic listener field whatever the argument.
	graphicListener = null;
}//removeQuestionListener(GraphicListener)



/******************************************************************************
 *	Cursor
 */

/**
 *	Den Cursor mit der selektierten Mausfunktion besetzen
 */
public void setCursor ()
{
	// The crosshair appears for polygon and plot box modes, and in measuring mode only for free
	// measurement. Input mode takes the cursor from the current input object, and every other mode
	// gets the default cursor.
	switch(KafPlotProperties.getMouseSwitch())
	{
	case 6:	// Polygon
	case 7:	// Plotbox
		super.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		break;
	case 5:	// Messung
		if(KafPlotProperties.isMessFree())
		{
	    	super.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
	    }
	    else
		{
	    	super.setCursor(Cursor.getDefaultCursor());
	    }
	    break;
	case 8:	// Eingabe
		if(inputObject != null)
		{
			super.setCursor(inputObject.getCurrentCursor());
		}
		else
		{
			super.setCursor(Cursor.getDefaultCursor());
		}
		break;
	default:
		super.setCursor(Cursor.getDefaultCursor());
	}//switch
}//setCursor()

/******************************************************************************
 *	set
 */

/**
 *	Setzen der Repräsentationsform
 */
public void setView (DataBase db)
{
	// A stored centre is reused only when it lies strictly inside the data bounds. Otherwise the
	// view resets to the middle of the bounds with no rotation, zoom 1 and ellipse scale 0.5. For
	// example, x in 0..100 and y in 0..50 gives xM=50 and yM=25. With empty data the fields stay
	// as they are.
	if (!DataBase.isEmpty())
	{
		DPoint p = KafPlotProperties.getGrafikCenter();
		if (p.y < DataBase.ymax &&
			p.y > DataBase.ymin &&
			p.x < DataBase.xmax &&
			p.x > DataBase.xmin)
		{
			xM = p.x;
			yM = p.y;
			zoomFaktor = KafPlotProperties.getGrafikZoom();
			me = KafPlotProperties.getEllipseZoom();
		}
		else
		{
			xM = (DataBase.xmax+DataBase.xmin)/2.0;
			yM = (DataBase.ymax+DataBase.ymin)/2.0;
			KafPlotProperties.setGrafikRotation(0.0);
			zoomFaktor = 1.0;
			me = 0.5;
		}
	}//if
	// Runs in both cases and ends in repaint(), which records the chosen view in viewProps.
	this.setDataBase(db);
}//setView(DataBase)

/**
 * Copies the stored centre, zoom and ellipse scale without repainting; the caller must trigger a
 * paint.
 */
public void setViewOfProperties (){
	yM = KafPlotProperties.getGrafikCenter().y;
	xM = KafPlotProperties.getGrafikCenter().x;
	zoomFaktor = KafPlotProperties.getGrafikZoom();
	me = KafPlotProperties.getEllipseZoom();
}

/**
 *	Datenbank hinzufügen
 */
public void setDataBase (DataBase db)
{
	this.db = db;
	graphicClip.setDataBase(db);
	
	// The panel is removed as a listener before it is added again, so repeated calls never
	// register it twice. With empty data it receives no mouse events at all.
	removeMouseListener(this);
	removeMouseMotionListener(this);
	if(!DataBase.isEmpty())
	{
		addMouseListener(this);
		addMouseMotionListener(this);
	}
	// A marking from the previous data would refer to objects that no longer belong to it, so it
	// is dropped without an erasing redraw because the repaint redraws everything.
	markObject = null;
	repaint();
}//setDataBase(DataBase)


/******************************************************************************
 *	zoom
 */

/**
 * 	Ansicht vergrößern
 */
public void zoomIn (double f)
{
	// Zooms in by f and, if the mouse position is known, moves the centre to the data point under
	// it. Example: f=2 doubles zoomFaktor and multiplies me by 1.5.
	zoomFaktor *= f;
	me *= f*ELLIPSE_FACTOR;
	// paint sets mousePoint to null, so after a repaint without mouse movement the centre stays
	// where it is.
	if (mousePoint != null)
	{
		DPoint p = new DPoint();
		p = iGraphics.getDataPoint(mousePoint, p);
		yM = p.y;
		xM = p.x;
	}//if 
	repaint();
}//zoomIn(double)

/**
 *	Ansicht verkleinern
 */
public void zoomOut (double f)
{
	// Inverse of zoomIn: divides zoom by f and me by f*0.75, and recentres on the mouse position
	// when it is known.
	zoomFaktor /= f;
	me /= f*ELLIPSE_FACTOR;
	if (mousePoint != null)
	{
		DPoint p = new DPoint();
		p = iGraphics.getDataPoint(mousePoint, p);
		yM = p.y;
		xM = p.x;
	}//if 
	repaint();
}//zoomOut(double)

/**
 *	Ellipsenmaßstab vergrößern
 */
public void zoomEllipseIn (double f)
{
	// Changes only the ellipse scale; the map scale and centre stay the same.
	me *= f;
	repaint();
}//zoomEllipseIn

/**
 *	Ellipsenmaßstab verkleinern
 */
public void zoomEllipseOut (double f)
{
	me /= f;
	repaint();
}//zoomEllipseOut(double)

/******************************************************************************
 * 	move
 */

/**
 *	In eine Richtung verschieben
 */
public void move (int direction, double f)
{
	// Shifts the pixel centre by a tenth of the panel size times f, then converts it back to data
	// coordinates as the new centre. Directions ±1 move along screen y by a tenth of the width;
	// ±10 move along screen x by a tenth of the height. Example: width 800, f=1, direction 1 moves
	// the centre 80 px down.
	Dimension size = getSize();
	Point p = new Point(XM, YM);
	switch (direction)
	{
		case 1:
			p.y += (int)(size.width/10.0*f);
			break;
		case 10:
			p.x += (int)(size.height/10.0*f);
			break;
		case -10:
			p.x -= (int)(size.height/10.0*f);
			break;
		case -1:
			p.y -= (int)(size.width/10.0*f);
			break;
	}//switch
	DPoint p1 = new DPoint();
	p1 = iGraphics.getDataPoint(p, p1);
	xM = p1.x;
	yM = p1.y;
	repaint();
}//move

/******************************************************************************
 * 	view step
 */

/**
 *	Vorherige oder folgende Ansicht anzeigen
 */
public void showView (int direction)
{
	// Steps backwards for a negative direction and forwards for a positive one. Zero, or reaching
	// an empty ring slot, keeps the current view. The repaint that follows puts the view into the
	// ring again, and the duplicate check there leaves the history unchanged.
	ViewProperty entry = null;
	if (direction < 0)
		entry = viewProps.before();
	else if (direction > 0)
		entry = viewProps.next();
	if (entry != null)
	{
		zoomFaktor = entry.z;
		xM = entry.x;
		yM = entry.y;
	}//if
	repaint();
}//showView(int)


/******************************************************************************
 *	Ansicht umstellen
 */

/**
 *	Den Mittelpunkt der Ansicht verschieben
 */
public void centerOfPunkt (DPoint p)
{
	// A null point is ignored. Note the argument order of the two-argument form: y first, then x.
	if (p != null)
	{
		centerOfPunkt (p.y, p.x);
	}//if
}//centerOfPunkt
	
public void centerOfPunkt (final double y, final double x)
{
	xM = x;
	yM = y;
	repaint();
}//centerOfPunkt

/******************************************************************************
 *	Grafikmodus
 */

/******************************************************************************
 *	MarkObject
 */

/**
 *	Setzen des aktuellen Punktes für die Operationen des Menüs
 */
public void setMarkedPunkt (final Punkt p)
{
	// Redraws the point mark in XOR mode. Passing null erases the current point's mark, and a
	// non-null point is stored and drawn.
	iGraphics.setGraphics(getGraphics());
	iGraphics.setXORMode(Color.magenta);
	Point graphicPoint = new Point();
	if (p == null && mousePunkt != null)
		mousePunkt.drawObject(iGraphics, KafPlotProperties.isPunktArtVisible(), true);
	mousePunkt = p;
	if (mousePunkt != null)
		mousePunkt.drawObject(iGraphics, KafPlotProperties.isPunktArtVisible(), true);
	iGraphics.setPaintMode();
}//setMarkedPunkt

/**
 *	Auskunft über den aktuell markierten Punkt
 */
public Punkt getMarkedPunkt ()
{
	// Returns the marking only when it is a Punkt; any other marked type gives null.
	if (markObject instanceof Punkt)
		return (Punkt)markObject;
	return null;
}//getMarkedPunkt

/**
 *	Löschen des markierten Objektes
 */
public void deleteMarkObject ()
{
	// Draws the marking once more in XOR mode to remove it from the screen, then forgets it.
	if (markObject != null)
	{
		drawMarkObject();
	}//if
	markObject = null;
}//deleteMarkObject()

/**
 *	Auskunft über das markierte Objekt
 */
public Object getMarkObject ()
{
	return markObject;
}//getMarkObject

/**
 *	Aktualisieren des markierten Objektes.
 */
public void setMarkObject (Object o)
{
	// Stores the new object and draws it in XOR mode without erasing the earlier marking, so the
	// caller erases that first if it is still shown.
	markObject = o;
	drawMarkObject();
}//setMarkObject(Object)


/******************************************************************************
 *	CommandObject
 */

/**
 *	Setzen des Kommandoobjektes
 */
public void setCommandObject (Object o)
{
	cmdObject = o;
}//setCommandObject(Object)

/**
 *	Auskunft über das Kommandoobjekt
 */
public Object getCommandObject ()
{
	return cmdObject;
}//getCommandObject()

/**
 *	Löschen der Markierung, falls sie das Kommandoobjekt ist
 */
public void deleteCommandObject ()
{
	// Compares by identity, so only the same instance counts.
	if (cmdObject == markObject)
		deleteMarkObject();
}//deleteCommandObject()



/******************************************************************************
 *	InputObject
 */

/**
 *	Auskunft über das inputObject
 */
public Object getInputObject ()
{
	return inputObject;
}//getInputObject

/**
 *	Löschen des Eingabeobjektes
 */
public void deleteInputObject ()
{
	// Removes the input object from view by drawing it again in XOR mode before dropping it.
	drawInputObject();
	inputObject = null;
}//deleteInputObject()

/**
 *	Erneuern der Eingabeaufforderung des Eingabeobjektes
 */
public void refreshInputObject ()
{
	if (inputObject != null)
	{
		// Interface type 2 sends a question event with id 1, carrying the prompt text, default and
		// format. Any other type sends an event with id 3 and no question. Nothing happens without
		// an input object or question listener.
		if (inputObject.needInterface() == 2)
		{
			if (questionListener != null)
    			questionListener.questionPerformed(new IQuestionEvent(this, 1,
					new Question(this,
					inputObject.getMessage().getShortText(),
					inputObject.getDefault(),
					inputObject.format())));
    	}
    	else if (questionListener != null)
    		questionListener.questionPerformed(new IQuestionEvent(this, 3, null));

	}//if
}//refreshInputObject()

/**
 *	Auskunft über die letzte Mausposition
 */
public Point getMousePoint ()
{
	return mousePoint;
}//getMousePoint
/**
 *	Setzen des Eingabemoduls
 */
public void setInputObject (InputObject o)
{
	// Null clears a present input object after erasing it. Any other value, including null when
	// nothing is set, is stored and drawn.
	if(o == null && inputObject != null)
	{
		drawInputObject();
		inputObject = null;
	}
	else
	{
		inputObject = o;
		drawInputObject();
	}
}//setInputObject(InputObject)

/******************************************************************************
 * 	draw
 */

/**
 *	Fang-Menge hinzufügen
 */
public void drawMenge (PunktTable table)
{
	// Uses the IGraphics from the last paint on the panel's current Graphics, so the set is drawn
	// with the current transform.
	iGraphics.setGraphics(getGraphics());
	graphicClip.drawMenge(iGraphics, table);
}//drawMenge

/**
 *	Fang-Menge auflösen
 */
public void deleteMenge (PunktTable table)
{
	// Makes the same drawing call as drawMenge and then sends two messages with ids 1001 and 1002.
	// The message listener must be set, because it is called without a null check.
	Graphics graphics = getGraphics();
	iGraphics.setGraphics(graphics);
	graphicClip.drawMenge(iGraphics, table);
	messageListener.messagePerformed(new IMessageEvent(this, 1001, 
		"Menge aufgelöst"));
	messageListener.messagePerformed(new IMessageEvent(this, 1002, 
		null));
}//deleteMenge

/**
 *	Plotbox löschen
 */
public void deletePlotbox (Plotbox plotbox)
{
	// Uses the current transform so the box is removed where it was last drawn.
	iGraphics.setGraphics(getGraphics());
	plotbox.deleteSymbol(iGraphics);
}//deletePlotbox

/**
 *	Mehrere Objekte neu zeichnen 
 */
public void drawObjects (Enumeration e)
{
	// Every element must be a Drawable, or the cast throws. Drawing uses the IGraphics of the last
	// paint.
	while (e.hasMoreElements())
	{
		((Drawable)e.nextElement()).drawObject(iGraphics, true, false);
	}//while
}//drawObjects(Enumeration)

/**
 *	Einzelnes Objekt neu zeichnen 
 */
public void drawObject (Drawable o)
{
	o.drawObject(iGraphics, true, false);
}//drawObject(Drawable)


/******************************************************************************
 *	paint
 */

/**
 *	Zeichnet die Grafik in das übergebene Objekt
 */
public void paint (Graphics graphics)
{
	// Saves the twenty visibility flags so a quick paint can switch them off temporarily and
	// restore them afterwards.
	boolean isPunktNummerVisible = KafPlotProperties.isPunktNummerVisible;
	boolean isPunktHoeheVisible = KafPlotProperties.isPunktHoeheVisible;
	boolean isVermarkungVisible = KafPlotProperties.isVermarkungVisible;
	boolean isPunktArtVisible = KafPlotProperties.isPunktArtVisible;
	boolean isFlaecheTextVisible = KafPlotProperties.isFlaecheTextVisible;
	boolean isFlaecheLengthVisible = KafPlotProperties.isFlaecheLengthVisible;
	boolean isFlaechePatternVisible = KafPlotProperties.isFlaechePatternVisible;
	boolean isEllipseVisible = KafPlotProperties.isEllipseVisible;
	boolean isMaszeVisible = KafPlotProperties.isMaszeVisible;
	boolean isGitterVisible = KafPlotProperties.isGitterVisible;
	boolean isPolarAufnahmeVisible = KafPlotProperties.isPolarAufnahmeVisible;
	boolean isGpsAufnahmeVisible = KafPlotProperties.isGpsAufnahmeVisible;
	boolean isNivellementVisible = KafPlotProperties.isNivellementVisible;
	boolean isZenitVisible = KafPlotProperties.isZenitVisible;
	boolean isTrafoVisible = KafPlotProperties.isTrafoVisible;
	boolean isConditionVisible = KafPlotProperties.isConditionVisible;
	boolean isBemerkungVisible = KafPlotProperties.isBemerkungVisible;
	boolean isImgVisible = KafPlotProperties.isImgVisible;
	boolean isKatIdentVisible = KafPlotProperties.isKatIdentVisible;
	boolean isUnusedPunktVisible = KafPlotProperties.isUnusedPunktVisible;
	// Quick paint hides every optional detail only when data is loaded and no work is running, so
	// panning and zooming by drag stay responsive.
	if (this.quickPaint && DataBase.getState() >= 0 && !DataBase.isWork())
	{
		KafPlotProperties.isPunktNummerVisible = false;
		KafPlotProperties.isPunktHoeheVisible = false;
		KafPlotProperties.isVermarkungVisible = false;
		KafPlotProperties.isPunktArtVisible = false;
		KafPlotProperties.isFlaecheTextVisible = false;
		KafPlotProperties.isFlaecheLengthVisible = false;
		KafPlotProperties.isFlaechePatternVisible = false;
		KafPlotProperties.isEllipseVisible = false;
		KafPlotProperties.isMaszeVisible = false;
		KafPlotProperties.isGitterVisible = false;
		KafPlotProperties.isPolarAufnahmeVisible = false;
		KafPlotProperties.isGpsAufnahmeVisible = false;
		KafPlotProperties.isNivellementVisible = false;
		KafPlotProperties.isZenitVisible = false;
		KafPlotProperties.isTrafoVisible = false;
		KafPlotProperties.isConditionVisible = false;
		KafPlotProperties.isBemerkungVisible = false;
		KafPlotProperties.isImgVisible = false;
		KafPlotProperties.isKatIdentVisible = false;
		KafPlotProperties.isUnusedPunktVisible = false;
	}
	Dimension size = getSize();
	Rectangle clip = graphics.getClipBounds();
	// The draw rectangle is the clip grown by 10 px on each side, so symbols that stick out of the
	// damaged area are drawn in full. Example: clip (100,100,50,50) gives (90,90,70,70).
	drawRect = new Rectangle(clip.x-10, clip.y-10, clip.width+20, clip.height+20);
	graphics.setPaintMode();
	// A negative database state shows only the control-coloured frame. Like the working case
	// below, it returns before the quick flags are reset, so quickPaint stays set for the next
	// paint.
	if (DataBase.getState() < 0)
	{
		setBackground(SystemColor.control);
		drawRahmen(graphics, size);
		return;
	}//if
	setBackground(SystemColor.window);
	graphics.setColor(SystemColor.window);
	graphics.fillRect(2,2,size.width-4,size.height-4);
	drawRahmen(graphics, size);
	if (DataBase.isWork())
	{
		return;
	}//if
	// Keeps all map drawing inside the 2-pixel frame drawn by drawRahmen.
	graphics.clipRect(2,2,size.width-4,size.height-4);
	
	XM = size.width/2;
	YM = size.height/2;
	// Pixels per data unit: the smaller panel side divided by the larger data extent, times the
	// zoom. Example: 800x600 panel, x extent 200, y extent 100 gives 600/200 = 3 px per unit at
	// zoom 1.
	scale = (Math.min(size.width, size.height)/Math.max(DataBase.xmax-DataBase.xmin, DataBase.ymax-DataBase.ymin))*zoomFaktor;
	// Moves the centre (yM, xM) to the pixel centre (YM, XM) with the stored rotation and scale.
	// From here on, every conversion between mouse and data coordinates uses this transform.
	GeoTransform transform = new GeoTransform(-yM, -xM,
		YM, XM,
		KafPlotProperties.getGrafikRotation(),
		scale);

	// Stores the view that was actually painted, so it can be restored later through
	// setViewOfProperties or setView.
	KafPlotProperties.setGrafikCenter(new DPoint(yM, xM));
	KafPlotProperties.setGrafikZoom(zoomFaktor);
	KafPlotProperties.setEllipseZoom(me);
	iGraphics = new IGraphics(graphics, transform, drawRect);
	// A clip smaller than the panel means a partial repaint. Only a full paint publishes its
	// viewport, so the stored viewport always covers the whole panel.
	boolean clipped = clip.width != getSize().width || clip.height != getSize().height;
	iGraphics.setClip(clipped);
	graphicClip.setGraphics(iGraphics);
	iGraphics.setViewRect(clip);
	if (!clipped)
		KafPlotProperties.setViewport(iGraphics.getViewport());
	graphicClip.setDrawRect(drawRect);
	graphicClip.setEllipseMasstab(me);
	graphicClip.setSize(size);
	graphicClip.paint(graphics);
	drawMousePunkt(graphics);
	drawMarkObject(graphics);
	drawInputObject(graphics);
	// Clears mousePoint because XOR lines drawn to it are gone after a repaint. This also stops
	// zoomIn and zoomOut from recentring until the mouse moves again.
	mousePoint = null;
	iGraphics.setDrawRect(drawRect);
	// Restores the saved flags; when nothing was switched off it writes back the same values.
	if (this.quickPaint)
	{
		KafPlotProperties.isPunktNummerVisible = isPunktNummerVisible;
		KafPlotProperties.isPunktHoeheVisible = isPunktHoeheVisible;
		KafPlotProperties.isVermarkungVisible = isVermarkungVisible;
		KafPlotProperties.isPunktArtVisible = isPunktArtVisible;
		KafPlotProperties.isFlaecheTextVisible = isFlaecheTextVisible;
		KafPlotProperties.isFlaecheLengthVisible = isFlaecheLengthVisible;
		KafPlotProperties.isFlaechePatternVisible = isFlaechePatternVisible;
		KafPlotProperties.isEllipseVisible = isEllipseVisible;
		KafPlotProperties.isMaszeVisible = isMaszeVisible;
		KafPlotProperties.isGitterVisible = isGitterVisible;
		KafPlotProperties.isPolarAufnahmeVisible = isPolarAufnahmeVisible;
		KafPlotProperties.isGpsAufnahmeVisible = isGpsAufnahmeVisible;
		KafPlotProperties.isNivellementVisible = isNivellementVisible;
		KafPlotProperties.isZenitVisible = isZenitVisible;
		KafPlotProperties.isTrafoVisible = isTrafoVisible;
		KafPlotProperties.isConditionVisible = isConditionVisible;
		KafPlotProperties.isBemerkungVisible = isBemerkungVisible;
		KafPlotProperties.isImgVisible = isImgVisible;
		KafPlotProperties.isKatIdentVisible = isKatIdentVisible;
		KafPlotProperties.isUnusedPunktVisible = isUnusedPunktVisible;
	}
	this.quickPaint = false;
	// After painting, the view and draw rectangles go back to the whole panel plus a 10-pixel
	// margin, so later drawing outside paint is not limited to the last clip.
	iGraphics.setViewRect(new Rectangle(0,0,size.width, size.height));
	iGraphics.setDrawRect(new Rectangle(-10, -10, size.width+20, size.height+20));
}//paint


/**
 *	Neuzeichnen des übergebenen Bereichs
 */
public void repaint (DRectangle dr)
{
	// Repaints synchronously on the panel's Graphics, limited to the screen area of the data
	// rectangle with a 20-pixel margin. The opposite corner is taken at (dr.y+dr.width,
	// dr.x+dr.height), and min/abs make the clip valid whatever the corner order on screen.
	Graphics graphics = getGraphics();
	if (dr.width != 0 && dr.height != 0)
	{
		Point	p1 = iGraphics.getGraphicPoint(dr.y, dr.x, new Point());
		Point	p2 = iGraphics.getGraphicPoint(dr.y+dr.width, dr.x+dr.height, new Point());
		graphics.setClip(Math.min(p2.x,p1.x)-20, Math.min(p2.y,p1.y)-20,
				Math.abs(p2.x-p1.x)+40, Math.abs(p2.y-p1.y)+40);
	}
	else
	{
		Point	p1 = iGraphics.getGraphicPoint(dr.y, dr.x, new Point());
		// A rectangle with zero width or height is treated as a point and gets a 40x40 pixel box
		// around it.
		graphics.setClip(p1.x-20, p1.y-20, 40, 40);
	}
	paint(graphics);
}//repaint(DRectangle)

public void repaint ()
{
	// Records the view in the history only when both centre coordinates are non-zero. The ring
	// skips exact duplicates.
	if ((xM != 0) && (yM != 0)){
		viewProps.put(new ViewProperty(zoomFaktor, xM, yM));
	}
	KafPlotProperties.setGrafikCenter(new DPoint(yM, xM));
	KafPlotProperties.setGrafikZoom(zoomFaktor);
	KafPlotProperties.setEllipseZoom(me);
	// Sends graphic event 3009 to the listener before the asynchronous AWT repaint is requested.
	if (graphicListener != null)
		graphicListener.graphicUpdated(new GraphicEvent(this, 3009));
	super.repaint();
}//repaint()

public void repaintQuick ()
{
	// Asks for a paint with the detail flags off, without recording a history entry or notifying
	// the graphic listener; paint resets the flag.
	this.quickPaint = true;
	super.repaint();
}//repaintQuick()

/******************************************************************************
 *	get
 */

/**
 *	Auskunft über die Koordinaten eines Bildschirmpunktes
 */
private DPoint getPunkt (Point point)
{
	// Null for a null point or when no IGraphics exists; otherwise the data coordinates under the
	// screen point.
	if (point == null || iGraphics == null)
		return null;
	return iGraphics.getPunkt(point);
}//getPunkt(Point)

/**
 *	Auskunft über die Koordinaten eines Bildschirmpunktes
 */
private DPoint getPunkt (int x, int y)
{
	if (iGraphics == null)
		return null;
	return iGraphics.getPunkt(new Point(x,y));
}//getPunkt(int x, int y)

/**
 *	Nächster Punkt
 */
private Punkt getNearestPunkt (DPoint pos)
{
	if (pos == null)
		return null;
	return getNearestPunkt (pos.y, pos.x);
}//getNearestPunkt(DPoint)

/**
 * Finds the visible point inside the viewport with the smallest |dx|+|dy| distance of its hash
 * point to (x, y). Example: hash points at distances 3+4=7 and 5+1=6 give the second. With no
 * candidate the result is null.
 */
private Punkt getNearestPunkt (double y, double x)
{
	Punkt	result = null;
	double	dist = Double.MAX_VALUE;
	double	d = 0;
	IViewport	viewport = iGraphics.getViewport();
	Enumeration e = DataBase.P.elements();
	while (e.hasMoreElements())
	{
		Punkt p;
		if ((p=(Punkt) e.nextElement()).isVisible() &&
			p.isViewable(viewport))
		{
			DPoint catchPoint = p.getHashPoint();
			// Strict < keeps the earlier point when two are equally near.
			if ((d=Math.abs(catchPoint.x - x)+Math.abs(catchPoint.y - y)) < dist)
			{
				dist = d;
				result = p;
			}//if
		}//if
	}//while
	return result;
}//getNearestPunkt(double, double) 

/**
 *	Nächstes Linienobjekt
 */
private Linie getNearestLinie (DPoint pos)
{
	// Searches lines only when area and polygon display are both on. It then checks topography,
	// buildings and parcels, each only if visible and enabled for catching with values 4, 2 and 1.
	// The line with the smallest absolute outer distance wins across all three groups.
	if (pos == null)
		return null;
	double result = Double.MAX_VALUE;
	double d;
	Linie	l;
	Linie l1 =null;
	IViewport viewport = iGraphics.getViewport();
	if (KafPlotProperties.isFlaecheVisible() && KafPlotProperties.isFlaechePolyVisible())
	{
		if (KafPlotProperties.isTopographieVisible() && 
			KafPlotProperties.isObjectCatch(4))
		{
			Enumeration g = DataBase.TOP.elements();
			while (g.hasMoreElements())
			{
				GObject object = (GObject) g.nextElement();
				if (object.isVisible() && object.isViewable(viewport))
				{
					if ((l=object.getNearestLinie(pos)) == null)
						continue; 
					// Objects without a nearest line are skipped, so an empty group never changes
					// the result.
					if ((d=Math.abs(l.getOuterDistance(pos))) < result)
					{
						result = d;
						l1 = l;
					}//if
				}//if
			}//while
		}//if
		if (KafPlotProperties.isGebaeudeVisible() && 
			KafPlotProperties.isObjectCatch(2))
		{
			Enumeration g = DataBase.GEB.elements();
			while (g.hasMoreElements())
			{
				GObject object = (GObject) g.nextElement();
				if (object.isVisible() && object.isViewable(viewport))
				{
					if ((l=object.getNearestLinie(pos)) == null)
						continue; 
					if ((d=Math.abs(l.getOuterDistance(pos))) < result)
					{
						result = d;
						l1 = l;
					}//if
				}//if
			}//while
		}//if
		if (KafPlotProperties.isFlstVisible() && 
			KafPlotProperties.isObjectCatch(1))
		{
			Enumeration g = DataBase.FLST.elements();
			while (g.hasMoreElements())
			{
				GObject object = (GObject) g.nextElement();
				if (object.isVisible() && object.isViewable(viewport))
				{
					if ((l=object.getNearestLinie(pos)) == null)
						continue; 
					if ((d=Math.abs(l.getOuterDistance(pos))) < result)
					{
						result = d;
						l1 = l;
					}//if
				}//if
			}//while
		}//if
	}//if
	return l1;
}//getNearestLinie(DPoint)

/**
 *	Nächstes Objekt in einem ObjektSet
 */
private DataContainer getNearestObject (DataContainerTable set, DPoint pos)
{
	if (pos == null)
		return null;
	return getNearestObject(set, pos.y, pos.x);
}//getNearestObject(DataContainerTable, DPoint)

/**
 * Picks the nearest visible object in the viewport by |dx|+|dy| to its x/y. Areas whose polygon
 * contains the position win over all others: the first such area resets the best distance, and
 * from then on only containing areas can replace it.
 */
private DataContainer getNearestObject (DataContainerTable set, double y, double x)
{
	GObject	result = null;
	double	dist = Double.MAX_VALUE;
	double	d = 0;
	IViewport	viewport = iGraphics.getViewport();
	// Flächen, die die Position enthalten, haben Vorrang
	boolean innerNearest = false;
	Enumeration e = set.elements();
	while (e.hasMoreElements())
	{
		try
		{
			GObject object = (GObject) e.nextElement();
			if (object.isVisible() && object.isViewable(viewport))
			{
				// Measures the distance to the object's reference coordinates rather than its
				// outline, so among several containing areas the one whose reference point lies
				// nearest wins.
				d = Math.abs(object.x - x)+Math.abs(object.y - y);
				if (object.isArea() && object.getPolygon().contains(y,x))
				{
					if (innerNearest)
					{
						if (d < dist)
						{
							dist = d;
							result = object;
						}//if
					}
					else
					{
						dist = d;
						result = object;
						innerNearest = true;
					}//if..else
				}
				else if (!innerNearest && d < dist)
				{
					dist = d;
					result = object;
				}//if
			}//if
		}
		catch (Exception ex)
		{
		}//try..catch
	}//while
	return (DataContainer)result;
}//getNearestObject(DataContainerTable, double, double)

/**
 *	Nächste Bedingung
 */
private Drawable getNearestBedingung (DPoint pos)
{
	// pos must not be null, because it is read without the check the other DPoint overloads make.
	return getNearestBedingung(pos.y, pos.x);
}//getNearestBedingung(DPoint)

private Drawable getNearestBedingung (double y, double x)
{
	Drawable result	=	null;
	// One distance holder is shared by all searched groups, so the result is the nearest condition
	// overall and not the last group's best.
	IDouble dist = new IDouble(Double.MAX_VALUE);
	if (KafPlotProperties.isConditionVisible())
	{
		if (KafPlotProperties.isHomogenisierungVisible())
			result = getNearestBedingung(y, x, dist, DataBase.BH, result);
		if (KafPlotProperties.isBedingungVisible())
			result = getNearestBedingung(y, x, dist, DataBase.BB, result);
		if (KafPlotProperties.isBedMoveVisible)
    	{
    		result = getNearestBedingung(y, x, dist, DataBase.PM.elements(), result);
    	}//if
    	if (KafPlotProperties.isBedIdentVisible)
    	{
    		result = getNearestBedingung(y, x, dist, DataBase.PI.elements(), result);
		}//if
	}//if
	return result;
}//getNearestBedingung(double, double)

/**
 * Searches each visible, viewable Riss in the vector by its elements and passes the running best
 * on. Elements that are not Riss are skipped by the catch.
 */
private Drawable getNearestBedingung (double y, double x, IDouble dist, Vector v, Drawable result)
{
	IViewport	viewport = iGraphics.getViewport();
	Enumeration e = v.elements();
	while (e.hasMoreElements())
	{
		try
		{
			Riss riss = (Riss) e.nextElement();
			if (riss.isVisible() && riss.isViewable(viewport))
			{
				result = getNearestBedingung(y, x, dist, riss.elements(), result);
			}//if
		}
		catch(Exception ex)
		{
		}//try.catch
	}//while
	return result;
}//getNearestBedingung(double, double, IDouble, Vector, Drawable)

/**
 * Updates dist and result only when an element is strictly nearer by |dx|+|dy| to its hash point;
 * otherwise the incoming result is returned unchanged.
 */
private Drawable getNearestBedingung (double y, double x, IDouble dist, Enumeration e, Drawable result)
{
	double d = 0;
	IViewport viewport = iGraphics.getViewport();
	while (e.hasMoreElements())
	{
		try
		{
			Drawable object = (Drawable) e.nextElement();
			if (object.isVisible() && object.isViewable(viewport))
			{
				DPoint catchPoint = object.getHashPoint();
				d = Math.abs(catchPoint.x - x)+Math.abs(catchPoint.y - y);
				if (d < dist.getValue())
				{
					dist.setValue(d);
					result = object;
				}//if
			}//if
		}
		catch (Exception ex)
		{
		}//try.catch
	
	}//while
	return result;
}//getNearestBedingung(double, double, IDouble, Enumeration, Drawable)

/**
 *	Nächste Messung
 */
private Messung getNearestMessung (DPoint pos)
{
	if (pos == null)
		return null;
	return getNearestMessung(pos.y, pos.x);
}//getNearestMessung(DPoint)

private Messung getNearestMessung (double y, double x)
{
	Messung result	=	null;
	// One shared distance across all enabled measurement groups, as with conditions, so the
	// nearest measurement overall wins.
	IDouble dist = new IDouble(Double.MAX_VALUE);
	if (KafPlotProperties.isAufnahmeVisible)
    {
    	if (KafPlotProperties.isPolarVisible)
    		result = getNearestMessung(y, x, dist, DataBase.MP, result);
    	if (KafPlotProperties.isGpsVisible)
    		result = getNearestMessung(y, x, dist, DataBase.MG, result);
    }//if
    if (KafPlotProperties.isOrthoVisible())
	{
		if (KafPlotProperties.isEigeneVisible())
    		result = getNearestMessung(y, x, dist, DataBase.MM, result);
    	if (KafPlotProperties.isNachweisVisible())
    		result = getNearestMessung(y, x, dist, DataBase.MK, result);
    	if (KafPlotProperties.isEinrechnungVisible())
    		result = getNearestMessung(y, x, dist, DataBase.ME, result);
    	if (KafPlotProperties.isVorgabenVisible())
    		result = getNearestMessung(y, x, dist, DataBase.MV, result);
	}//if
	return result;
}//getNearestMessung(double, double)

/**
 * Two levels: visible Riss objects, then their visible measurements, each compared by the catch
 * point. Unlike the condition search there is no catch, so a wrong element type throws out of the
 * loop.
 */
private Messung getNearestMessung (double y, double x, IDouble dist, Vector v, Messung result)
{
	IViewport viewport = iGraphics.getViewport();
	double d = 0;
	Enumeration e = v.elements();
	while (e.hasMoreElements())
	{
		Riss riss = (Riss) e.nextElement();
		
		if (riss.isVisible() && riss.isViewable(viewport))
		{
			Enumeration f = riss.elements();
			while (f.hasMoreElements())
			{
				Messung m = (Messung) f.nextElement();
				if (m.isVisible() && m.isViewable(viewport))
				{
					DPoint catchPoint = m.getCatchPoint();
					d = Math.abs(catchPoint.x - x)+Math.abs(catchPoint.y - y);
					if (d < dist.getValue())
					{
						dist.setValue(d);
						result = m;
					}//if
				}//if
			}//while
		}//if
	}//while
	return result;
}//getNearestMessung(double, double, IDouble, Vector, Messung);

/**
 *	Nächste Bemerkung
 */
private TextBox getNearestBemerkung (DPoint pos)
{
	return getNearestBemerkung(pos.y, pos.x);
}//getNearestBemerkung(DPoint)

private TextBox getNearestBemerkung (double y, double x)
{
	TextBox result	=	null;
	double	dist = Double.MAX_VALUE;
	double	d = 0;
	
	// Uses the labels known to graphicClip without visibility or viewport checks. Boxes without a
	// catch point are skipped.
	Enumeration e = graphicClip.getBeschriftungen().elements();
	while (e.hasMoreElements())
	{
		TextBox box = (TextBox) e.nextElement();
		DPoint catchPoint = box.getCatchPoint();
		if (catchPoint == null)
			continue;
		d = Math.abs(catchPoint.x - x)+Math.abs(catchPoint.y - y);
		if (d < dist)
		{
			dist = d;
			result = box;
		}//if
	}//while
	return result;
}//getNearestBemerkung(double, double)

/**
 *	Nächstes Bild
 */
private GeoImage getNearestImage (DPoint pos)
{
	return getNearestImage(pos.y, pos.x);
}//getNearestImage(DPoint)

private GeoImage getNearestImage (double y, double x)
{
	GeoImage result	=	null;
	double	dist = Double.MAX_VALUE;
	double	d = 0;
	
	Enumeration e = DataBase.IMG.elements();
	while (e.hasMoreElements())
	{
		GeoImage image = (GeoImage) e.nextElement();
		// Hidden images and images without a catch point are skipped. There is no viewport test,
		// so images outside the view can be chosen.
		if (!image.isVisible())
			continue;
		DPoint catchPoint = image.getCatchPoint();
		if (catchPoint == null)
			continue;
		d = Math.abs(catchPoint.x - x)+Math.abs(catchPoint.y - y);
		if (d < dist)
		{
			dist = d;
			result = image;
		}//if
	}//while
	return result;
}//getNearestImage(double, double)



/******************************************************************************
 *	draw
 */

/**
 *	Neuzeichnen der aktuellen Markierung des markierten Objektes
 */
public void drawMarkObject ()
{
	drawMarkObject (getGraphics());
}//drawMarkObject()

/**
 * Draws the marking in XOR mode, so calling this twice leaves the screen unchanged; callers erase
 * by drawing before changing markObject and redraw afterwards. The type checks go from Drawable
 * downwards, so a type that is also Drawable always takes the first branch.
 */
public void drawMarkObject (Graphics graphics)
{
	Dimension size = getSize();
	// Clips to the inside of the frame so the XOR marking never touches the frame.
	graphics.clipRect(2,2,size.width-4,size.height-4);
	iGraphics.setGraphics(graphics);
	iGraphics.setXORMode(Color.magenta);
	if (markObject == null)
		return;
	else if (markObject instanceof Drawable)
	{
		((Drawable)markObject).drawObject(iGraphics, false, true);
		// In mark and measure modes the marked object's message is also sent, long or short
		// according to longMessage, which a click toggles.
		if ((KafPlotProperties.getMouseSwitch() == 1 ||
			KafPlotProperties.getMouseSwitch() == 5) &&
			messageListener != null)
		{
			if(markObject instanceof Messager)
			{
				Message		message =	((Messager)markObject).getMessage();
				messageListener.messagePerformed(new IMessageEvent(this,1001,
					(longMessage)
						? message.getLongText()
						: message.getShortText()));
			}//if
		}//if
	}
	else if (markObject instanceof TrafoPunkt)
	{
		((TrafoPunkt)markObject).getPunkt().drawObject(iGraphics, false, true);
	}
	else if (markObject instanceof OrthoLinie)
	{
		((OrthoLinie)markObject).drawSymbol(iGraphics, true);
	}
	else if (markObject instanceof PolarAufnahme)
	{
		((PolarAufnahme)markObject).drawSymbol(iGraphics, true);
	}
	else if (markObject instanceof Flaeche)
	{
		((Flaeche)markObject).drawSymbol(iGraphics, true);
	}
	else if (markObject instanceof DPolygon)
	{
		graphicClip.drawDPolygon(graphics, (DPolygon)markObject);
	}
	else if (markObject instanceof Plotbox)
	{
		((Plotbox)markObject).drawSymbol(iGraphics, true);
	}
	else if (markObject instanceof DPoint)
	{
		// A point marking is a cross 3 pixels thick with arms 20 px long, centred on the point's
		// screen position.
		Point	p = iGraphics.getGraphicPoint((DPoint)markObject,new Point());
		graphics.drawLine(p.x-20, p.y, p.x+20, p.y);
		graphics.drawLine(p.x-20, p.y-1, p.x+20, p.y-1);
		graphics.drawLine(p.x-20, p.y+1, p.x+20, p.y+1);
		graphics.drawLine(p.x, p.y-20, p.x, p.y+20);
		graphics.drawLine(p.x-1, p.y-20, p.x-1, p.y+20);
		graphics.drawLine(p.x+1, p.y-20, p.x+1, p.y+20);
	}//if
	iGraphics.setPaintMode();
}//drawMarkObject(Graphics)

/**
 *	Neuzeichnen des Eingabeobjektes
 */
public void drawInputObject ()
{
	drawInputObject(getGraphics());
}//drawInputObject()

/**
 * Only Drawable input objects are drawn. In input mode, interface 1 sends the object's message and
 * interface 2 asks the question listener for a typed value.
 */
public void drawInputObject (Graphics graphics)
{
	iGraphics.setGraphics(graphics);
	if (inputObject == null)
		return;
	
    graphics.setColor(Color.white);
	graphics.setXORMode(Color.magenta);
	if (inputObject instanceof Drawable)
	{
		inputObject.drawObject(iGraphics, false, true);
		if (KafPlotProperties.getMouseSwitch() == 8)
		{
			if (inputObject.needInterface() == 1)
			{ 
				if (messageListener != null && inputObject instanceof Messager)
				{
					Message		message =	inputObject.getMessage();
					messageListener.messagePerformed(new IMessageEvent(this,1001,
						(longMessage)
							? message.getLongText()
							: message.getShortText()));
				}//if
			}//if
			else if (inputObject.needInterface() == 2)
    		{
    			if (questionListener != null)
	    			questionListener.questionPerformed(new IQuestionEvent(this, 1,
						new Question(this,
						inputObject.getMessage().getShortText(),
						inputObject.getDefault(),
						inputObject.format())));
    		}//if
		}//if
	}
}//drawInputObject(Graphics)

/**
 *	Zeichnet den aktuellen Punkt
 */
private void drawMousePunkt (Graphics graphics)
{
	// XOR-highlights the current measuring point only when the current transform contains it.
	iGraphics.setGraphics(getGraphics());
	iGraphics.setXORMode(Color.magenta);
	Point graphicPoint = new Point();
	if (mousePunkt != null && iGraphics.contains(mousePunkt))
		mousePunkt.drawSymbol(iGraphics, iGraphics.getGraphicPoint(mousePunkt, graphicPoint), KafPlotProperties.isPunktArtVisible(), true);
}//drawMousePunkt

/**
 *	Zeichnet den Rahmen des GraphicPanel
 */
private void drawRahmen (Graphics graphics, Dimension size)
{
	// Draws a 2-pixel bevel with system colours, which is why content is filled and clipped to the
	// inset rectangle (2, 2, w-4, h-4).
	graphics.setColor(SystemColor.controlDkShadow);
	graphics.drawRect(1,1,size.width,size.height);
	graphics.setColor(SystemColor.controlShadow);
	graphics.drawRect(0,0,size.width,size.height);
	graphics.setColor(SystemColor.controlLtHighlight);
	graphics.drawLine(size.width-1,0,size.width-1,size.height);
	graphics.drawLine(1,size.height-1,size.width,size.height-1);
	graphics.setColor(SystemColor.controlHighlight);
	graphics.drawLine(size.width-2,1,size.width-2,size.height-3);
	graphics.drawLine(2,size.height-2,size.width-2,size.height-2);
}//drawRahmen

/**
 *	Mousefunktionen: Maustaste herunterdrücken
 */
public void mousePressed (MouseEvent e)
{
	// Shift presses are ignored, and only pan, zoom and ellipse modes record the press position
	// and time.
	if (e.isShiftDown())
		return;
	switch(KafPlotProperties.getMouseSwitch())
	{
	case 2:	// Verschieben
	case 3:	// Zoomen
	case 4:	// Ellipsenmaßstab
		mousePressedPoint = e.getPoint();
		mousePressedTime = System.currentTimeMillis();
		// The meta button chooses rubber-band feedback and no meta button chooses live repaints
		// while dragging; mouseDragged and mouseReleased branch on this flag.
		KafPlotProperties.isRepaintByMouseMotion = !e.isMetaDown();
		mousePressedEventConsumed = false;
		break;
	}//switch
}//mousePressed(MouseEvent)

/**
 *	Mousefunktionen: Maustaste loslassen
 */
public void mouseReleased (MouseEvent e)
{
	DPoint coord;
	DPoint coord2;
	// Recomputes the draw rectangle from the current clip, as paint does, before any overlay is
	// drawn.
	Graphics graphics = getGraphics();
	Rectangle clip = graphics.getClipBounds();
	if (clip != null)
	{
		drawRect = new Rectangle(clip.x-10, clip.y-10, clip.width+20, clip.height+20);
		iGraphics.setDrawRect(drawRect);
	}//if
	// A double click makes the current marking the command object in every mode.
	boolean doubleClick = (e.getClickCount() > 1);
	if (doubleClick)
		cmdObject = markObject;

	int	x	=	e.getX();
	int	y	=	e.getY();
	// Shift plus the popup trigger opens the extra popup instead of the mode action.
	if (e.isPopupTrigger() && e.isShiftDown())
	{
		if (popup != null)
			popup.show(e.getComponent(), e.getX(), e.getY());
		return;
	}//if
	switch(KafPlotProperties.getMouseSwitch())
	{
	case 1:	// Markieren
		// Meta opens the marking popup for the marked object; nothing happens when nothing is
		// marked.
		if (e.isMetaDown())
		{
			if (markObject != null)
			{
				markPopup.show(e.getComponent(), e.getX(), e.getY(), markObject);
				cmdObject = markObject;
			}//if 
		}
		else
		{
			// A plain click toggles between short and long messages and sends the long text once.
			// A double click also fires the info command, if one is set.
			longMessage = !longMessage;
			if (messageListener != null && markObject instanceof Messager)
			{
				Message		message =	((Messager)markObject).getMessage();
				messageListener.messagePerformed(new IMessageEvent(this,1001,
					message.getLongText()));
			}//if
			if (doubleClick && actionListener != null && infoObjectCommand != null)
	    		actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, infoObjectCommand));
		}//if
		break;
		
	case 2:	// Verschieben
		// Skipped when live dragging already moved the view, but a repaint is still requested.
		if(!mousePressedEventConsumed)
		{
			if (Math.abs(mousePressedPoint.y - e.getY()) <= MOUSE_DRAG_SENSITIVE_VALUE &&
		    	(Math.abs(mousePressedPoint.x - e.getX()) <= MOUSE_DRAG_SENSITIVE_VALUE) ||
		    	System.currentTimeMillis() - mousePressedTime <= MOUSE_DRAG_SENSITIVE_TIME)
			{
				coord = iGraphics.getDataPoint(e.getPoint(),new DPoint());
				double factor;
				if (e.isAltDown())
					factor = MOVE_SMALL;
				else if (e.isControlDown())
					factor = MOVE_BIG;
				else factor = MOVE;
				// Click: moves the centre toward the clicked data point by the move factor.
				yM += factor*(coord.y-yM);
				xM += factor*(coord.x-xM);
			}
			else
			{
				coord = iGraphics.getDataPoint(mousePressedPoint,new DPoint());
				coord2 = iGraphics.getDataPoint(e.getPoint(),new DPoint());
				double	factor = 1.0;
				if (e.isAltDown())
					factor = MOVE_SMALL;
				else if (e.isControlDown())
					factor = MOVE_BIG;
				else factor = MOVE;
				// Drag: moves the centre by the data distance between press and release, so the
				// map follows the mouse. Example: press at data y=500, release at y=520 with
				// factor 1 gives yM −= 20.
				yM += factor*(coord.y - coord2.y);
				xM += factor*(coord.x - coord2.x);
			}//if...else
			mousePressedEventConsumed = true;
		}//if
		repaint();
		break;
	case 3:	// Zoomen
		if(!mousePressedEventConsumed)
		{
			// Click zoom: multiplies, or with meta divides, zoom by the modifier factor and me by
			// factor*0.75. It then centres on the clicked point, converted with the transform from
			// before the zoom.
			if (Math.abs(mousePressedPoint.y - e.getY()) <= MOUSE_DRAG_SENSITIVE_VALUE &&
		    	(Math.abs(mousePressedPoint.x - e.getX()) <= MOUSE_DRAG_SENSITIVE_VALUE) ||
		    	System.currentTimeMillis() - mousePressedTime <= MOUSE_DRAG_SENSITIVE_TIME)
			{
				double factor;
				if (e.isAltDown())
					factor = ZOOM_SMALL;
				else if (e.isControlDown())
					factor = ZOOM_BIG;
				else  factor = ZOOM;
				double factor1 = factor*ELLIPSE_FACTOR;
				if (e.isMetaDown())
				{
					zoomFaktor /= factor;
					me /= factor1;
				}
				else
				{
					zoomFaktor *= factor;
					me *= factor1;
				}//if..else
				coord = iGraphics.getDataPoint(e.getPoint(),new DPoint());
				yM = coord.y;
				xM = coord.x;
			}
			else
			{
				Dimension size = getSize();
				// Rubber-band zoom: the rectangle between the press and the last drag position,
				// with the panel's aspect ratio, becomes the new view. Its centre becomes the data
				// centre, and zoom grows by panel width / rectangle width. Example: panel 800 px,
				// rectangle 200 px gives a factor of 4.
				Rectangle r = getSizedRectangle(mousePressedPoint, mousePoint, size.width, size.height);
				coord = iGraphics.getDataPoint(new Point(r.x+r.width/2, r.y+r.height/2), new DPoint());
				yM = coord.y;
				xM = coord.x;
				double	factor = (double)size.width/(double)r.width;
				zoomFaktor *= factor;
				me *= factor*ELLIPSE_FACTOR;
			}//if...else
			mousePressedEventConsumed = true;
		}//if
		repaint();
		break;
	case 4:	// Ellipsenmaßstab
		if(!mousePressedEventConsumed)
		{
			// Changes only the ellipse scale, and only when ellipses are shown and ALT and CTRL
			// are not both held.
			if (KafPlotProperties.isEllipseVisible() && !(e.isAltDown() && e.isControlDown()))
			{
				double factor;
				if (e.isAltDown())
					factor = ZOOM_SMALL;
				else if (e.isControlDown())
					factor = ZOOM_BIG;
				else  factor = ZOOM;
				if (e.isMetaDown())
				me /= factor;
				else me *= factor;
			}
			else
			{
				double factor;
				if (e.isAltDown())
					factor = 1.05;
				else if (e.isControlDown())
					factor = 1.2;
				else  factor = 1.1;
			}//if...else
			mousePressedEventConsumed = true;
		}//if
		repaint();
		break;
	case 5:	// Messung
		// Meta erases the measurement being built and ends it.
		if (e.isMetaDown())
		{
			drawMarkObject();
			markObject = null;
			break;
		}//if
		// Builds the construction one click at a time from mousePunkt, the point mouseMoved last
		// chose. A marking of another type is replaced by a new construction of the selected kind.
		switch (KafPlotProperties.getMessSwitch())
		{
		case 501:	// Orthogonale
			OrthoLinie ortholinie;
			if(markObject instanceof OrthoLinie)
			{
				ortholinie = (OrthoLinie)markObject;
			}
			else
			{
				ortholinie = new OrthoLinie();
				markObject = ortholinie;
			}//if do else
			if(doubleClick)
			{
				if (actionListener != null && infoObjectCommand != null)
		    		actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, infoObjectCommand));
			}
			else if(ortholinie.getAnfangsPunkt() == null)
			{
				// First click sets the start point. When a start exists but no end, the click sets
				// both to the current point. Once both exist and no element is present, a point
				// different from the start becomes the end and the first element.
				ortholinie.setAnfangsPunkt(mousePunkt);
			}
			else if(ortholinie.getEndPunkt() == null)
			{
				ortholinie.setAnfangsPunkt(mousePunkt);
				ortholinie.setEndPunkt(mousePunkt);
			}
			else if(ortholinie.size() == 0 && mousePunkt != ortholinie.getAnfangsPunkt())
			{
				ortholinie.setEndPunkt(mousePunkt);
				ortholinie.addElement(mousePunkt);
			}//if do do
			break;
		case 502:	// Polaraufnahme
			PolarAufnahme polarAufnahme;
			if(markObject instanceof PolarAufnahme)
			{
				polarAufnahme = (PolarAufnahme)markObject;
			}
			else
			{
				// The distance scale is read at the current point's y coordinate, so mousePunkt
				// must be set before the first click.
				polarAufnahme = new PolarAufnahme(DataBase.getStreckeMasstab(mousePunkt.y));
				markObject = polarAufnahme;
			}//if do else
			if(doubleClick)
			{
				if (actionListener != null && infoObjectCommand != null)
		    		actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, infoObjectCommand));

			}
			else if(polarAufnahme.getStandPunkt() == null)
			{
				polarAufnahme.setStandPunkt(mousePunkt);
			}
			else if(polarAufnahme.getAnschlussPunkt() == null)
			{
				polarAufnahme.setStandPunkt(mousePunkt);
				polarAufnahme.setAnschlussPunkt(mousePunkt);
			}
			else if(polarAufnahme.size() == 0)
			{
				polarAufnahme.setAnschlussPunkt(mousePunkt);
				polarAufnahme.addElement(mousePunkt);
			}//if do do
			break;
		case 503:	// Bogen
			Bogen bogen;
			if(markObject instanceof Bogen)
				bogen = (Bogen)markObject;
			else
			{
				bogen = new Bogen();
				markObject = bogen;
			}//if 
			// Same pattern for the arc: start, then end, then a middle point that must differ from
			// the start.
			if(bogen.pa == null)
			{	bogen.pa = mousePunkt;
			}// 
			else if(bogen.pe == null)
			{	bogen.pa = mousePunkt;
				bogen.pe = mousePunkt;
			}
			else if(bogen.pm == null && mousePunkt != bogen.pa)
			{	bogen.pe = mousePunkt;
				bogen.pm = mousePunkt;
			}//if do do
			break;
		case 504:	// Fläche aus Punkten
			Flaeche flaeche;
			if(markObject instanceof Flaeche)
			{
				flaeche = (Flaeche)markObject;
			}
			else
			{
				flaeche = new Flaeche();
				markObject = flaeche;
			}//if do else
			// Each click appends mousePunkt; mouseMoved overwrites only the last vertex, so
			// earlier vertices stay where they were clicked.
			flaeche.addPoint(mousePunkt);
			break;
			
		}//switch(KafPlotProperties.getMessSwitch())
		break;
	case 6:	// Polygon für die Fang-Menge
		// Polygon vertices are collected in data coordinates, while the rubber-band lines are
		// drawn in XOR on screen.
		Point	pointMerk = new Point();
		DPolygon poly;
		if(markObject instanceof DPolygon)
		{
			poly = (DPolygon)markObject;
		}
		else
		{
			poly = new DPolygon();
			markObject = poly;
		}//if do else

		graphics.setColor(Color.white);
		graphics.setXORMode(Color.magenta);

		// First erases the rubber line from the last vertex to the previous mouse position.
		if (poly.npoints > 0)
		{
			pointMerk = iGraphics.getGraphicPoint(new DPoint(poly.ypoints[poly.npoints-1], poly.xpoints[poly.npoints-1]), pointMerk);
			if(mousePoint != null)
			{
				graphics.drawLine(pointMerk.x, pointMerk.y, mousePoint.x, mousePoint.y);
			}//if
		}//if
		if (e.isMetaDown())
		{
			// Meta finishes: a polygon with more than two vertices is closed by adding the first
			// vertex again, and the closing edge is drawn.
			if (poly.npoints > 2)
			{
				pointMerk = iGraphics.getGraphicPoint(new DPoint(poly.ypoints[poly.npoints-1], poly.xpoints[poly.npoints-1]), pointMerk);
				Point anfangsPoint = new Point();
				anfangsPoint = iGraphics.getGraphicPoint(new DPoint(poly.ypoints[0], poly.xpoints[0]), anfangsPoint);
				graphics.drawLine(pointMerk.x, pointMerk.y, anfangsPoint.x, anfangsPoint.y);
				poly.addPoint(poly.ypoints[0], poly.xpoints[0]);
			}//if
			// Any earlier set is drawn again before building, and the new set is drawn afterwards.
			// The polygon outline is then drawn once more in XOR to remove it, and the marking is
			// cleared.
			boolean newFlag = !DataBase.hasMenge();
			if (DataBase.hasMenge())
				graphicClip.drawMenge(iGraphics, DataBase.MENGE);
			int count = DataBase.buildMenge(poly);
			graphicClip.drawMenge(iGraphics, DataBase.MENGE);
			graphics.setColor(Color.white);
			graphics.setXORMode(Color.magenta);
			graphicClip.drawDPolygon(graphics, poly);
			markObject = null;
			StringBuffer buffer = new StringBuffer();
			// Builds German text with singular and plural forms. Example: count 1 gives "Neue
			// Menge aus 1 Punkt gebildet.", and adding 3 gives "Der Menge wurden 3 Punkte
			// hinzugefügt." The message and action listeners must be set, as they are called
			// without checks.
			if (!DataBase.hasMenge())
				buffer.append("Keine Menge gebildet");
			else if (newFlag)
			{
				buffer.append("Neue Menge aus ");
				buffer.append(count);
				buffer.append(" Punkt");
				if (count != 1)
					buffer.append("en");
				buffer.append(" gebildet.");
			}
			else
			{
				buffer.append("Der Menge wurde");
				if (count != 1)
					buffer.append("n");
				buffer.append(" ");
				buffer.append(count);
				buffer.append(" Punkt");
				if (count != 1)
					buffer.append("e");
				buffer.append(" hinzugefügt.");
			}//if..else
			messageListener.messagePerformed(new IMessageEvent(this, 1001, 
				buffer.toString()));
			messageListener.messagePerformed(new IMessageEvent(this, 1002, 
				null));
			actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,""));
		}
		else
		{
			if (poly.npoints > 0)
			{
				pointMerk = iGraphics.getGraphicPoint(new DPoint(poly.ypoints[poly.npoints-1], poly.xpoints[poly.npoints-1]), pointMerk);
				graphics.drawLine(pointMerk.x,pointMerk.y,x,y);
			}//if
			// Appends the clicked data position. mousePoint is cleared so the next mouse move does
			// not XOR away the segment just drawn.
			coord = getPunkt(e.getPoint());
			poly.addPoint(coord.y, coord.x);
			mousePoint = null;
		}//if..else
		break;
	case 7:	// Plotbox
		Plotbox plotbox = null;
		if (markObject instanceof Plotbox)
		{
			plotbox = (Plotbox) markObject;
			// A click on an existing box cycles its mouse command 0 → 1 → 2 → 3 → 0 and reports
			// the new mode by message.
			if (!e.isMetaDown())
			{
				// Mausbefehle: 0 halten, 1 zoomen, 2 bewegen, 3 drehen
				switch (plotbox.getMouseCommand())
				{
				case 0:
					plotbox.setMouseCommand(1);
					if (messageListener != null)
						messageListener.messagePerformed(new IMessageEvent(this, 1001, 
							"Plotbox zoomen"));
					break;
				case 1:
					plotbox.setMouseCommand(2);
					if (messageListener != null)
						messageListener.messagePerformed(new IMessageEvent(this, 1001, 
							"Plotbox bewegen"));
					break;
				case 2:
					plotbox.setMouseCommand(3);
					if (messageListener != null)
						messageListener.messagePerformed(new IMessageEvent(this, 1001, 
							"Plotbox drehen"));
					break;
				case 3:
					plotbox.setMouseCommand(0);
					if (messageListener != null)
						messageListener.messagePerformed(new IMessageEvent(this, 1001, 
							"Plotbox halten"));
					break;
				}
			}
			else
			{
				// Meta commits the box as the database's plot box. It is drawn twice, first to
				// remove the XOR outline and then as the final symbol.
				DataBase.PLOTBOX = plotbox;
				plotbox.drawSymbol(iGraphics, true);
				plotbox.drawSymbol(iGraphics, false);
				if (messageListener != null)
					{
					messageListener.messagePerformed(new IMessageEvent(this, 1001, 
						"Plotbox erzeugt"));
					messageListener.messagePerformed(new IMessageEvent(this, 1002, 
						null));
					}
				markObject = null;
			}
		}
		else
		{
			// Without a marked box, any existing plot box is deleted and a new one is placed at
			// the clicked data point with the current view rotation.
			if (DataBase.PLOTBOX != null)
			{
				DataBase.PLOTBOX.deleteSymbol(iGraphics);
				DataBase.PLOTBOX = null;
			}//if
			plotbox = new Plotbox();
			iGraphics.getDataPoint(e.getPoint(),plotbox);
			plotbox.orientation = iGraphics.getRotation();
			if (messageListener != null)
				messageListener.messagePerformed(new IMessageEvent(this, 1001, 
					"Plotbox zoomen"));
			markObject = plotbox;
		}//if 
		break;
	case 8:	// Eingabe
		// Double clicks are ignored in input mode.
		if(doubleClick)
			break;
		// Erases the input object first; every branch below draws it again after changing it.
		drawInputObject();
		if(e.isMetaDown() || inputObject == null) 
		{
			if(inputObject != null)
			{
				// Meta or a missing object ends the step. A ready object is saved, repainted (only
				// its bounds for data mode 1) and dropped. An abortable one is dropped, and
				// otherwise the last input step is undone with setObject(null, true).
				if (inputObject.isReady())
				{
					InputProperties.saveObject(inputObject);
					if (inputObject.dataMode() == 1)
						repaint(inputObject.getBounds());
					else repaint();
					if (questionListener != null)
						questionListener.questionPerformed(new IQuestionEvent(this, 3, null));
					// Catch switch 901 fires the "Punkte fangen" action after finishing or
					// aborting.
					if (InputProperties.getInputFangSwitch() == 901 && actionListener != null)
			    		actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Punkte fangen"));
					inputObject = null;
				}
				else if (inputObject.isAbortable())
				{
					inputObject =null;
					if (questionListener != null)
						questionListener.questionPerformed(new IQuestionEvent(this, 3, null));
					if (InputProperties.getInputFangSwitch() == 901 && actionListener != null)
			    		actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Punkte fangen"));
					inputObject = null;
				}
				else
				{
					inputObject.setObject(null, true);
					drawInputObject();
				}//if				
			}//if inputObject
		}
		else if(inputObject != null)
		{
			// The need bits pick what a click supplies, in this order: 0x400 the click moved onto
			// the nearest line, 0x100 the nearest line, 0x40 the nearest point, 0x20 the raw data
			// position, and 0x80 a typed value asked through the question listener. The first one
			// that yields an object wins.
			int	f = inputObject.need();
			Object object = null;
			if (object == null && (f & 0x400) != 0)
			{
				coord = getPunkt(e.getPoint());
				Linie linie = getNearestLinie(coord);
				// The caught coordinate is moved onto the nearest line. If no line is found, the
				// next need bits are tried.
				if (linie != null)
				{
					object = coord;
					DLine.moveIn(linie.pa, linie.pe, coord); 
				}//if
			}//if
			if (object == null && (f & 0x100) != 0)
			{
				object = getNearestLinie(getPunkt(e.getPoint()));
			}//if
			if (object == null && (f & 0x40) != 0)
			{
				object = getNearestPunkt(getPunkt(e.getPoint()));
			}//if
			if (object == null && (f & 0x20) != 0)
			{
				object = iGraphics.getDataPoint(e.getPoint(),new DPoint());
			}//if
			if (object == null && (f & 0x80) != 0)
			{
				//interface für Eingabe
    			if (questionListener != null)
	    			questionListener.questionPerformed(new IQuestionEvent(this, 1,
						new Question(this,
						inputObject.getMessage().getShortText(),
						inputObject.getDefault(),
						inputObject.format())));
			}//if
			// When nothing was caught, a synthetic Enter key press is dispatched to the panel
			// instead of changing the input.
			if (object == null)
			{
				drawInputObject();
				dispatchEvent(new KeyEvent(this, KeyEvent.KEY_PRESSED,
            		System.currentTimeMillis(), 0, KeyEvent.VK_ENTER ));
				break;
			}
			else if (object != null)
			{
				// A full object is saved and repainted, and only its bounds are repainted in data
				// mode 1 unless point-move structures are shown. Otherwise, need bit 4 asks the
				// next question.
				inputObject.setObject(object, true);
				if (inputObject.isFull())
				{
					InputProperties.saveObject(inputObject);
					if (inputObject.dataMode() == 1)
					{
						DRectangle dr = inputObject.getBounds();
						inputObject = null;
						if (KafPlotProperties.isPunktMoveStrukturVisible)
							repaint();
						else repaint(dr);
					}
					else repaint();
					inputObject = null;
				}
				else if ((inputObject.need() & 4) != 0 &&
					questionListener != null)
				{
					questionListener.questionPerformed(new IQuestionEvent(this, 1,
						new Question(this,
						inputObject.getMessage().getShortText(),
						inputObject.getDefault(),
						inputObject.format())));
				}
			}
			drawInputObject();

		}//if..else

		// Resets the cursor to match the possibly changed input object and clears the stored press
		// point.
		setCursor();
		mousePressedPoint = null;
		break;
		
	default:
		break;
	}//switch()
}//mouseReleased(MouseEvent)

/**
 *	Mousefunktionen: Maustaste klicken
 */
public void mouseClicked (MouseEvent e)
{
}//mouseClicked(MouseEvent)

/**
 *	Mousefunktionen: Fenster betreten
 */
public void mouseEntered (MouseEvent e)
{
}//mouseEntered(MouseEvent)

/**
 *	Mousefunktionen: Fenster verlassen
 */
public void mouseExited (MouseEvent e)
{
	// Leaving the panel discards an input object that holds nothing, and erases the polygon's
	// rubber-band line so no stale XOR line stays on screen.
	if (inputObject != null &&
		inputObject.isVoid())
	{
		deleteInputObject();
	}//if
	Graphics graphics = getGraphics();
	if (markObject instanceof DPolygon && 
		KafPlotProperties.getMouseSwitch() == 6)
	{
		Point	pointMerk;
		DPolygon poly = (DPolygon)markObject;
		if (poly.npoints > 0)
		{
			pointMerk = new Point();
			pointMerk = iGraphics.getGraphicPoint(new DPoint(poly.ypoints[poly.npoints-1], poly.xpoints[poly.npoints-1]), pointMerk);
			graphics.setColor(Color.white);
			graphics.setXORMode(Color.magenta);

			if(mousePoint != null)
			{
				graphics.drawLine(pointMerk.x, pointMerk.y, mousePoint.x, mousePoint.y);
			}
		}//if
	}//if
	mousePoint = null;
}//mouseExited(MouseEvent)

/**
 *	Rechteck zwischen zwei Punkten mit dem Seitenverhältnis der Größe x zu y
 */
private Rectangle getSizedRectangle (Point p1, Point p2, final int x, final int y)
{
	// Width comes from the horizontal distance and height from the panel aspect; the pointer's
	// vertical distance only gives the direction. Example: p1 (100,100), p2 (300,180), panel
	// 800x600 gives d1=200, d2=200*600/800=150 and Rectangle(100,100,200,150).
	int	d1 = p2.x - p1.x;
	int	d2 = Math.abs(d1*y/x);
	if (p2.y-p1.y < 0) 
		d2 = -d2;
	return new Rectangle((d1 > 0) ? p1.x : p2.x, 
    	(d2 > 0) ? p1.y : p1.y + d2, 
        Math.abs(d1), 
        Math.abs(d2));
}//getSizedRectangle(Point, Point, int, int)

/**
 *	Mousefunktionen: Maus mit gedrückter Taste bewegen
 */
public void mouseDragged (MouseEvent e)
{
				
	// Any NullPointerException in a drag step is swallowed, for example when no press was recorded
	// in modes 3 and 4, so such events do nothing.
	try
	{		
		DPoint coord1;
		DPoint coord2;
		Graphics graphics = getGraphics();
		iGraphics.setGraphics(graphics);
		Rectangle clip = graphics.getClipBounds();
		if (clip != null)
		{
			drawRect = new Rectangle(clip.x-10, clip.y-10, clip.width+20, clip.height+20);
			iGraphics.setDrawRect(drawRect);
		}//if
	
		switch(KafPlotProperties.getMouseSwitch())
		{
		case 2:	// Verschieben
			if (mousePressedPoint == null)
				break;
			// In live mode each step past the 25 px and 250 ms thresholds pans by the data
			// distance since the last step and repaints quickly. The press point moves along with
			// the mouse, so the next step is measured from here.
			if (KafPlotProperties.isRepaintByMouseMotion)
			{
				if (Math.abs(mousePressedPoint.y - e.getY()) <= MOUSE_MOVE_SENSITIVE_VALUE &&
			    	(Math.abs(mousePressedPoint.x - e.getX()) <= MOUSE_MOVE_SENSITIVE_VALUE) ||
			    	System.currentTimeMillis() - mousePressedTime <= MOUSE_DRAG_SENSITIVE_TIME)
				{
				}
				else
				{
					coord1 = iGraphics.getDataPoint(mousePressedPoint,new DPoint());
					coord2 = iGraphics.getDataPoint(e.getPoint(),new DPoint());
					double	factor = 1;
					if (e.isAltDown())
						factor = MOVE_SMALL;
					else if (e.isControlDown())
						factor = MOVE_BIG;
					else factor = MOVE;
					yM += factor*(coord1.y-coord2.y);
					xM += factor*(coord1.x-coord2.x);
					mousePressedPoint.x = e.getX();
					mousePressedPoint.y = e.getY();
					mousePressedEventConsumed = true;
					repaintQuick();
				}
			}
			else
			{
				if (Math.abs(mousePressedPoint.y - e.getY()) <= MOUSE_DRAG_SENSITIVE_VALUE &&
			    	(Math.abs(mousePressedPoint.x - e.getX()) <= MOUSE_DRAG_SENSITIVE_VALUE) ||
			    	System.currentTimeMillis() - mousePressedTime <= MOUSE_DRAG_SENSITIVE_TIME)
				{
				}
				else
				{
					// In rubber-band mode the previous XOR line is erased and a new one drawn from
					// the press point to the pointer. The release then applies the whole movement.
					graphics.setColor(Color.white);
					graphics.setXORMode(Color.magenta);
					if(mousePoint != null)
					{
						graphics.drawLine(mousePressedPoint.x, mousePressedPoint.y, mousePoint.x, mousePoint.y);
					}//if
					graphics.drawLine(mousePressedPoint.x, mousePressedPoint.y, e.getX(), e.getY());
					mousePoint = e.getPoint();
					mousePressedEventConsumed = false;
				}//if
			}//if..else
			break;
		case 3:	// Zoomen
			if (KafPlotProperties.isRepaintByMouseMotion)
			{
				if (Math.abs(mousePressedPoint.y - e.getY()) <= MOUSE_MOVE_SENSITIVE_VALUE &&
			    	(Math.abs(mousePressedPoint.x - e.getX()) <= MOUSE_MOVE_SENSITIVE_VALUE) ||
			    	System.currentTimeMillis() - mousePressedTime <= MOUSE_DRAG_SENSITIVE_TIME)
				{
				}
				else
				{
					int	dy = mousePressedPoint.y - e.getY();
					int	dx = mousePressedPoint.x - e.getX();
					double	distance = Math.sqrt(dx*dx+dy*dy);
					double	factor = 1.0;
					if (e.isAltDown())
						factor = ZOOM_SMALL;
					else if (e.isControlDown())
						factor = ZOOM_BIG;
					else  factor = ZOOM;
					// Live zoom grows with the step length: factor' = 1 + (factor − 1) * (distance
					// / 25) / 10. Example: a 50 px step with ZOOM 2 gives 1.2, and the ellipse
					// gets 1 + 0.5*0.2 = 1.1. Moving right zooms in and moving left zooms out.
					double factor1 = 1.0+(factor*ELLIPSE_FACTOR-1.0)*(distance/MOUSE_MOVE_SENSITIVE_VALUE)/10.0;
					factor = 1.0+(factor-1.0)*(distance/MOUSE_MOVE_SENSITIVE_VALUE)/10.0;
					if (e.getX() - mousePressedPoint.x > 0)
					{
						zoomFaktor *= factor;
						me *= factor1;
					}
					else
					{
						zoomFaktor /= factor;
						me /= factor1;
					}//if..else
					mousePressedPoint.x = e.getX();
					mousePressedPoint.y = e.getY();
					mousePressedEventConsumed = true;
					repaintQuick();
				}
			}
			else
			{
				if (Math.abs(mousePressedPoint.y - e.getY()) <= MOUSE_DRAG_SENSITIVE_VALUE &&
			    	(Math.abs(mousePressedPoint.x - e.getX()) <= MOUSE_DRAG_SENSITIVE_VALUE) ||
			    	System.currentTimeMillis() - mousePressedTime <= MOUSE_DRAG_SENSITIVE_TIME)
				{
				}
				else
				{
					Dimension size = getSize();
					graphics.setColor(Color.white);
					graphics.setXORMode(Color.magenta);
					// Erases the previous aspect-correct rectangle and draws the new one in XOR;
					// mousePoint keeps the corner mouseReleased will use.
					if(mousePoint != null)
					{
						Rectangle	r = getSizedRectangle(mousePressedPoint, mousePoint, size.width, size.height);
						graphics.drawRect(r.x, r.y, r.width, r.height);
					}//if
					mousePoint = e.getPoint();
					Rectangle	r = getSizedRectangle(mousePressedPoint, mousePoint, size.width, size.height);
					graphics.drawRect(r.x, r.y, r.width, r.height);
					mousePressedEventConsumed = false;
				}//if
			}//if..else
			break;
		case 4:	// Ellipsenmaßstab
			if (Math.abs(mousePressedPoint.y - e.getY()) <= MOUSE_MOVE_SENSITIVE_VALUE &&
		    	(Math.abs(mousePressedPoint.x - e.getX()) <= MOUSE_MOVE_SENSITIVE_VALUE) ||
		    	System.currentTimeMillis() - mousePressedTime <= MOUSE_DRAG_SENSITIVE_TIME)
			{
			}
			else
			{
				int	dy = mousePressedPoint.y - e.getY();
				int	dx = mousePressedPoint.x - e.getX();
				double	distance = Math.sqrt(dx*dx+dy*dy);
				double	factor = 1.0;
				if (e.isAltDown())
					factor = ZOOM_SMALL;
				else if (e.isControlDown())
					factor = ZOOM_BIG;
				else  factor = ZOOM;
				// Live ellipse scaling uses the same step formula as live zoom but only changes
				// me, and it does a full repaint instead of a quick one.
				double factor1 = 1.0+(factor*ELLIPSE_FACTOR-1.0)*(distance/MOUSE_MOVE_SENSITIVE_VALUE)/10.0;
				if (e.getX() - mousePressedPoint.x > 0)
				{
					me *= factor1;
				}
				else
				{
					me /= factor1;
				}//if..else
				mousePressedPoint.x = e.getX();
				mousePressedPoint.y = e.getY();
				mousePressedEventConsumed = true;
				repaint();
			}
			break;
		}//switch(KafPlotProperties.getMouseSwitch())
		
	}//try
	catch(NullPointerException ex)
	{
	}//try..catch
}//mouseDragged(MouseEvent)

/**
 *	Mousefunktionen: Maus bewegen
 */
public void mouseMoved (MouseEvent e)
{
	// Handles hover previews. Any NullPointerException is swallowed, and then mousePoint keeps its
	// earlier value.
	try
	{		
		DPoint coord;
		Graphics graphics = getGraphics();
		iGraphics.setGraphics(graphics);
		Rectangle clip = graphics.getClipBounds();
		if (clip != null)
		{
			drawRect = new Rectangle(clip.x-10, clip.y-10, clip.width+20, clip.height+20);
			iGraphics.setDrawRect(drawRect);
		}//if
		
		switch(KafPlotProperties.getMouseSwitch())
		{
		case 1:	// Markieren
			Object o = null;
			// The mark switch chooses which kind of object the hovered position catches; parcels,
			// buildings and topography are caught only while visible.
			switch(KafPlotProperties.getMarkSwitch())
			{
			case 601:
				o = getNearestPunkt(getPunkt(e.getPoint()));
				break;
			case 602:
				o = getNearestMessung(getPunkt(e.getPoint()));
				break;
			case 603:
				o = getNearestBedingung(getPunkt(e.getPoint()));
				break;
			case 604:
				o = getNearestLinie(getPunkt(e.getPoint()));
				break;
			case 605:
				if (KafPlotProperties.isFlstVisible)
					o = getNearestObject(DataBase.FLST, getPunkt(e.getPoint()));
				break;
			case 606:
				if (KafPlotProperties.isGebaeudeVisible)
					o = getNearestObject(DataBase.GEB, getPunkt(e.getPoint()));
				break;
			case 607:
				if (KafPlotProperties.isTopographieVisible)
					o = getNearestObject(DataBase.TOP, getPunkt(e.getPoint()));
				break;
			case 608:
				o = getNearestBemerkung(getPunkt(e.getPoint()));
				break;
			case 609:
				o = getNearestImage(getPunkt(e.getPoint()));
				break;
			}//switch(KafPlotProperties.getMarkSwitch())
			// The marking changes only to a different, non-null object: the old one is erased and
			// the new one drawn. Moving away from everything keeps the last marking.
			if (o != markObject && o != null)
			{
				drawMarkObject (getGraphics());
				markObject = o;
				drawMarkObject (getGraphics());
			}//if
			break;
			
			
		case 5:	// Messung
			Punkt p = null;
			// Free measuring uses the raw data position as a new Punkt, filled in place by
			// getDataPoint; otherwise the nearest point is snapped to. Nothing happens until that
			// point changes.
			if(KafPlotProperties.isMessFree())
				p = (Punkt)iGraphics.getDataPoint(e.getPoint(),new Punkt());
			else p = getNearestPunkt(getPunkt(e.getPoint()));
			if (p == mousePunkt) 
				break;
			
			mousePunkt = p;
			// Erases the construction before it is changed; each branch below draws it again.
			drawMarkObject();
			switch(KafPlotProperties.getMessSwitch())
			{
			case 501:	// Orthogonale
				OrthoLinie ortholinie;
				if(markObject == null || !(markObject instanceof OrthoLinie))
					markObject = ortholinie = new OrthoLinie();
				else ortholinie = (OrthoLinie)markObject;
				
				// The hovered point previews the part the next click would fix: the start, then
				// the end, then the first measured element. The matching measurement text is sent
				// as a message.
				if(ortholinie.getEndPunkt() == null)
				{
					ortholinie.setAnfangsPunkt(mousePunkt);
					messageListener.messagePerformed(new IMessageEvent(this,1001,
						mousePunkt.getMessage().getShortText()));
				}
				else if(ortholinie.size() == 0)
				{
					ortholinie.setEndPunkt(mousePunkt);
					messageListener.messagePerformed(new IMessageEvent(this,1001,
						ortholinie.getEndMessung().toMessageString()));
				}
				else
				{
					ortholinie.setElementAt(mousePunkt, 0);
					messageListener.messagePerformed(new IMessageEvent(this,1001,
						ortholinie.getMessungOf(mousePunkt).toMessageString()));
				}//if do else
				
				drawMarkObject();
				break;
				
			case 502:	// Polaraufnahme
				PolarAufnahme polarAufnahme;
				if(markObject == null || !(markObject instanceof PolarAufnahme))
				{
					markObject = polarAufnahme = new PolarAufnahme(DataBase.getStreckeMasstab(mousePunkt.y));
				}
				else polarAufnahme = (PolarAufnahme)markObject;
				
				// Polar preview: the station, then the reference point, then the first measured
				// point follow the hover, and the measurement of the hovered point is reported.
				if (polarAufnahme.getAnschlussPunkt() == null)
				{
					polarAufnahme.setStandPunkt(mousePunkt);
				}
				else if(polarAufnahme.size() == 0)
				{
					polarAufnahme.setAnschlussPunkt(mousePunkt);
				}
				else
				{
					polarAufnahme.setElementAt(mousePunkt, 0);
				}//if do else
				messageListener.messagePerformed(new IMessageEvent(this,1001,
					polarAufnahme.getMessungOf(mousePunkt).toMessageString()));
				drawMarkObject();
				break;
			case 503:	// Bogen
				Bogen bogen;
				if(markObject == null || !(markObject instanceof Bogen))
					markObject = bogen = new Bogen();
				else bogen = (Bogen)markObject;
				// The arc's next missing part follows the hover; once start, end and middle exist,
				// the hover moves the arc middle.
				if(bogen.pe == null)
					bogen.pa = p;
				else if(bogen.pm == null)
					bogen.pe = p;
				else
					bogen.setBogenMitte(p);
				drawMarkObject(getGraphics());
				break;
			case 504:	// Fläche aus Punkten
				DPolygon	poly;
				// Starts a new area with the hovered point as its only vertex; then the last
				// vertex always follows the hover.
				if(markObject == null || !(markObject instanceof Flaeche))
				{
					poly = new Flaeche();
					poly.addPoint(mousePunkt.y, mousePunkt.x);
					markObject = poly;
				}
				poly = (Flaeche)markObject;
				
				poly.xpoints[poly.npoints-1] = mousePunkt.x;
				poly.ypoints[poly.npoints-1] = mousePunkt.y;

				StringBuffer	buffer = new StringBuffer();
				if (mousePunkt.nr > 0)
				{
					buffer.append(mousePunkt.getMessage().getShortText());
					buffer.append("  , ");
				}//if
				buffer.append("Fläche aus ");
				buffer.append(Integer.toString(poly.npoints));
				buffer.append(" Punkten F= ");
				// Reports the vertex count and the absolute area times the area scale at the
				// centre, with the format f_3. When the point has a number greater than zero, its
				// message comes first.
				buffer.append(IFormat.f_3.format(Math.abs(poly.getArea()*DataBase.getFlaecheMasstab(poly.getCenter()))).toString());
				messageListener.messagePerformed(new IMessageEvent(this,1001,
					buffer.toString()));
				drawMarkObject();
				break;
			}//switch(KafPlotProperties.getMessSwitch())
			break;
				
		case 6:	// Polygon für die Fang-Menge
			// Moves the XOR rubber-band line: the line to the old mouse position is erased and one
			// to the pointer drawn.
			if(markObject instanceof DPolygon)
			{
				Point	pointMerk;
				DPolygon poly = (DPolygon)markObject;
				if (poly.npoints > 0)
				{
					pointMerk = new Point();
					pointMerk = iGraphics.getGraphicPoint(new DPoint(poly.ypoints[poly.npoints-1], poly.xpoints[poly.npoints-1]), pointMerk);
					graphics.setColor(Color.white);
					graphics.setXORMode(Color.magenta);

					if(mousePoint != null)
						graphics.drawLine(pointMerk.x, pointMerk.y, mousePoint.x, mousePoint.y);
					graphics.drawLine(pointMerk.x, pointMerk.y, e.getX(), e.getY());
				}//if
			}//if
			break;
		case 7:	// Plotbox
			if (markObject instanceof Plotbox)
			{
				Plotbox plotbox = (Plotbox) markObject;
				// The box is erased before the edit and drawn again after it. Each edit uses the
				// data movement from the previous mouse position (pe1) to the current one (pa1),
				// which is zero when no earlier position is known.
				plotbox.drawSymbol(iGraphics, true);
			
				DPoint pa = new DPoint(); 
				DPoint pe = new DPoint();
				DPoint pa1 = iGraphics.getDataPoint(e.getPoint(),pa);
				DPoint pe1 = mousePoint != null 
					? iGraphics.getDataPoint(mousePoint,pe) 
					: pa1;
				switch (plotbox.getMouseCommand())
				{
				case 1:	// zoomen
					// Zooming resizes width and height along the box's rotated axes. It then
					// forces the DIN ratio: width becomes the mean of width and height/1.29, and
					// height becomes width*1.29. Example: width 100 and height 140 give width
					// ≈104.3 and height ≈134.5.
					plotbox.width +=  2*(
						Math.sin(plotbox.orientation)*(pa1.x-pe1.x)
						+ Math.cos(plotbox.orientation)*(pa1.y-pe1.y));
					plotbox.height -=  2*(
						 Math.cos(plotbox.orientation)*(pa1.x-pe1.x)
						- Math.sin(plotbox.orientation)*(pa1.y-pe1.y));
					double factor = plotbox.height/DIN;
					plotbox.width = (plotbox.width + factor)/2;
					plotbox.height = plotbox.width*DIN;
					break;
				case 3:	// drehen
					// Rotates by the change in direction, seen from the box centre, between the
					// previous and the current mouse position.
					plotbox.orientation += Math.atan2(plotbox.y-pe1.y, plotbox.x-pe1.x)
						- Math.atan2(plotbox.y-pa1.y, plotbox.x-pa1.x);
					break;
				case 2:	// bewegen
					plotbox.x +=  pa1.x-pe1.x;
					plotbox.y +=  pa1.y-pe1.y;
					break;
				}//switch
				plotbox.drawSymbol(iGraphics, true);
			}
			break;
		case 8:	// Eingabe
			InputObject iObject = null;
			// The input switch chooses the kind of input object. A new one is created only when
			// the current object is of another type or kind, so the work in progress survives
			// mouse moves.
			switch(KafPlotProperties.getInputSwitch())
			{
			case 801:
				if (inputObject == null || !(inputObject instanceof InputPunkt))
					iObject = new InputPunkt();
				break;
			case 811:
				if ((inputObject == null) ||
					!(inputObject instanceof Identitaet))
				{
					iObject = new Identitaet(null, null, 1);
				}//if
				break;
			case 812:
				if ((inputObject == null) ||
					!(inputObject instanceof PunktMove))
				{
					iObject = new PunktMove(null, 0.0f, 0.0f, 1);
				}//if
				break;
			case 821:
				if (inputObject == null || 
					!(inputObject instanceof InputMessung) ||
					((InputMessung)inputObject).getArt() != 270)
					iObject = new InputMessung(270);
				break;
			case 822:
				if (inputObject == null || 
					!(inputObject instanceof InputMessung) ||
					((InputMessung)inputObject).getArt() != 230)
					iObject = new InputMessung(230);
				break;
			case 823:
				if (inputObject == null || 
					!(inputObject instanceof InputMessung) ||
					((InputMessung)inputObject).getArt() != 210)
					iObject = new InputMessung(210);
				break;
			case 824:
				if (inputObject == null || 
					!(inputObject instanceof InputMessung) ||
					((InputMessung)inputObject).getArt() != -100)
					iObject = new InputMessung(-100);
				break;
			case 825:
				if (inputObject == null || 
					!(inputObject instanceof InputMessung) ||
					((InputMessung)inputObject).getArt() != 220)
					iObject = new InputMessung(220);
				break;
			case 826:
				if (inputObject == null || 
					!(inputObject instanceof InputMessung) ||
					((InputMessung)inputObject).getArt() != 260)
					iObject = new InputMessung(260);
				break;
			case 851:
				if (inputObject == null || 
					!(inputObject instanceof InputLinieClip))
					iObject = new InputLinieClip();
				break;
			case 852:
				if (inputObject == null || 
					!(inputObject instanceof InputLinieConnect))
					iObject = new InputLinieConnect();
				break;
			case 861:
				if (inputObject == null || 
					!(inputObject instanceof InputBedingung) ||
					((InputBedingung)inputObject).getArt() != 1)
					iObject = new InputBedingung(1);
				break;
			case 862:
				if (inputObject == null || 
					!(inputObject instanceof InputBedingung) ||
					((InputBedingung)inputObject).getArt() != 2)
					iObject = new InputBedingung(2);
				break;
			case 863:
				if (inputObject == null || 
					!(inputObject instanceof InputBedingung) ||
					((InputBedingung)inputObject).getArt() != 3)
					iObject = new InputBedingung(3);
				break;
			case 864:
				if (inputObject == null || 
					!(inputObject instanceof InputBedingung) ||
					((InputBedingung)inputObject).getArt() != 4)
					iObject = new InputBedingung(4);
				break;
			case 865:
				if (inputObject == null || 
					!(inputObject instanceof InputBedingung) ||
					((InputBedingung)inputObject).getArt() != 5)
					iObject = new InputBedingung(5);
				break;
			case 866:
				if (inputObject == null || 
					!(inputObject instanceof InputBedingung) ||
					((InputBedingung)inputObject).getArt() != 6)
					iObject = new InputBedingung(6);
				break;
			}//switch
			// Swaps in the new object with an erasing redraw of the old one and a first draw of
			// the new one.
			if(iObject != null && iObject != inputObject)
			{
				drawInputObject();
				inputObject = iObject;
				drawInputObject();
			}//if
			if (inputObject != null)
			{
				int	f = inputObject.need();
				Object object = null;
				// Interface 1 catches a preview object with the same bit order as a click, except
				// 0x80; interface 2 asks for a typed value instead.
				if (inputObject.needInterface() == 1)
				{
					if (object == null && (f & 0x400) != 0)
					{
						coord = getPunkt(e.getPoint());
						Linie linie = getNearestLinie(coord);
						if (linie != null)
						{
							object = coord;
							DLine.moveIn(linie.pa, linie.pe, coord); 
						}//if
					}//if
					if (object == null && (f & 0x100) != 0)
					{
						object = getNearestLinie(getPunkt(e.getPoint()));
					}//if
					if (object == null && (f & 0x40) != 0)
					{
						object = getNearestPunkt(getPunkt(e.getPoint()));
					}//if
					if (object == null && (f & 0x20) != 0)
					{
						object = iGraphics.getDataPoint(e.getPoint(),new DPoint());
					}//if
				}//if
				else if (inputObject.needInterface() == 2)
    			{
    				if (questionListener != null)
    					questionListener.questionPerformed(new IQuestionEvent(this, 1,
						new Question(this,
						inputObject.getMessage().getShortText(),
						inputObject.getDefault(),
						inputObject.format())));
    			}//else if
				// Only a caught object that differs from the last input is applied, with false as
				// the second argument where a click passes true. The object is erased and drawn
				// again around the change and its message sent.
				if (object != null &&
					!object.equals(inputObject.lastInput()))
				{
					drawInputObject();
					inputObject.setObject(object, false);
					drawInputObject();
					if (messageListener != null)
						messageListener.messagePerformed(new IMessageEvent(this,1001,
							inputObject.getMessage().getShortText()));
				}//if
			}//if (inputObject != null)
			break;

		}//switch
		// Records the pointer for the next event's XOR erase and for zoomIn/zoomOut recentring.
		mousePoint = e.getPoint();
	}//try
	catch(NullPointerException ex)
	{
	}//try..catch
}//mouseMoved(MouseEvent)

/******************************************************************************
 *	answerPerformed
 */

/**
 *	Eingabe des Prompts
 */
public void answerPerformed (Object o)
{
	// Handles a typed answer. Need values 1, 2, 4, 8 and 128 accept only a Number and 16 only a
	// String; any other need or type passes null to setObject.
	if(inputObject != null)
	{
		Object object = null;
		if (o != null)
		{
			int	f = inputObject.need();
			switch(f)
			{
			case 1:
			case 2:
			case 4:
			case 8:
			case 128:
				if (o instanceof Number)
					object = o;
				break;
			case 16:
				if (o instanceof String)
					object = o.toString();
				break;
			}//switch
			drawInputObject();
			// A step increase after the answer sends question event 3 before the full check.
			int step = inputObject.getStep();
			inputObject.setObject(object, true);
			if (inputObject.getStep() > step &&
				questionListener != null)
				questionListener.questionPerformed(new IQuestionEvent(this, 3, null));
			// A completed object is saved and repainted (only its bounds in data mode 1) and then
			// dropped; otherwise it is drawn again.
			if (inputObject.isFull())
			{
				InputProperties.saveObject(inputObject);
				if (inputObject.dataMode() == 1)
					repaint(inputObject.getBounds());
				else repaint();
				inputObject = null;
			}
			else drawInputObject();
		}//if
		else if (inputObject.isAbortable())
		{
			// A null answer aborts an abortable object, with the same follow-up events as a meta
			// click. Otherwise setObject(null, true) undoes the last step.
			drawInputObject();
			inputObject = null;
			if (questionListener != null)
				questionListener.questionPerformed(new IQuestionEvent(this, 3, null));
			if (InputProperties.getInputFangSwitch() == 901 && actionListener != null)
    			actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Punkte fangen"));
			inputObject = null;
		}
		else
		{
			inputObject.setObject(null, true);
		}//if
		// A remaining object with interface 2 is asked the next question at once. Otherwise focus
		// returns to the panel and event 3 is sent.
		if (inputObject != null && inputObject.needInterface() == 2)
		{
			if (questionListener != null)
				questionListener.questionPerformed(new IQuestionEvent(this, 1,
				new Question(this,
				inputObject.getMessage().getShortText(),
				inputObject.getDefault(),
				inputObject.format())));
		}
		else
		{
			this.requestFocus();
			if (questionListener != null)
				questionListener.questionPerformed(new IQuestionEvent(this, 3, null));
		}//if
	}//if
}//answerPerformed(Object)

/******************************************************************************
 *	Konstruktor
 */
public GraphicPanel ()
{
	// Delegates with null, so the view comes from the static DataBase and the stored settings.
	this(null);
}//GraphicPanel()

public GraphicPanel (DataBase db)
{
	// viewProps and graphicClip must exist before setView, because setView leads through
	// setDataBase to graphicClip.setDataBase and to repaint(), which writes into viewProps.
	viewProps = new ViewProperties();
	quickPaint = false;
	// Gets the placeholder IGraphics and the initial draw rectangle; paint later passes the
	// current ones.
	graphicClip = new GraphicClip(db, iGraphics, drawRect);
	setView(db);
	// Sets the cursor for the mouse mode active at creation.
	setCursor();
	this.add(markPopup);
}//GraphicPanel(DataBase)

/**
 * innere Klasse ViewProperties
 * - ViewProperty repräsentiert aktuelle Eigenschaften der Karte
 * - in der inneren Klasse ViewProperties werden die ViewProperty-Objekte
 * in einem Ringspeicher gehalten.
 * - Mit den Methoden next() und before() können die Ansichten vorwärts und
 * rückwärts durchgegangen werden
 */
private class ViewProperties	{
	/**
	 * History of up to 20 views in a ring. akt points at the current entry and starts at −1, so
	 * the first put fills slot 0. After 20 entries the oldest slot is overwritten.
	 */
	private static final int SIZE = 20;

	ViewProperty [] props = new ViewProperty[SIZE];
	int akt = -1;

	/**
	 * A view equal to any stored one is not added again. A new view goes after akt even after
	 * stepping back, so only the next slot is overwritten and later entries stay reachable.
	 */
	public void put(final ViewProperty prop)	{
		for (int i = 0; i < SIZE; i++)	{
			if (props[i] != null)
			{
				if (props[i].equals(prop))
					return;
			}
		}//for
		akt = trim(akt + 1);
		props[akt] = prop;
	}//put() ViewProperty

	/**
	 * Moves forward only into a filled slot; an empty slot returns null and leaves akt unchanged.
	 */
	public ViewProperty next()	{
		if (props[trim(akt + 1)] != null)
			return props[akt = trim(akt + 1)];
		return null;
	}//next() ViewProperty

	/**
	 * Example: after three puts akt=2; two steps back reach slot 0, and the next step looks at
	 * slot 19, which is empty, so it returns null.
	 */
	public ViewProperty before()	{
		if (props[trim(akt - 1)] != null)
			return props[akt = trim(akt - 1)];
		return null;
	}//before() ViewProperty

	/**
	 * Wraps any index into 0..19. For example, −1 becomes 19 and 20 becomes 0.
	 */
	private int trim(int pos)  {
		while (pos >= SIZE) pos -= SIZE;
		while (pos < 0) pos += SIZE;
		return pos;
	}//trim()
}//class ViewProperties


/**
 * One stored view: zoom factor z and centre x, y, in the same order as zoomFaktor, xM, yM.
 */
private class ViewProperty
{
	public double z;
	public double x;
	public double y;
	
	/**
	 * Exact double comparison, so only a view with the identical zoom and centre counts as a
	 * duplicate in the ring.
	 */
	public boolean equals (Object o)
	{
		if (o instanceof ViewProperty)
    	{
    		ViewProperty p = (ViewProperty)o;
    		return p.z == z && p.y == y && p.x == x;
    	}
		return false;
	}//equals(Object)
	
	public String toString ()
	{
		return ("ViewProperty: " + z + " " + y + " " + x);
	}//toString()

    public ViewProperty (final double z, final double x, final double y)    {
    	this.z = z;
    	this.x = x;
    	this.y = y;
    }  
}//class ViewProperty
}//class GraphicPanel
