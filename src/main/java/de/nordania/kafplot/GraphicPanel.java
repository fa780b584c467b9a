/*
 * Shows survey data in an AWT panel and turns mouse and wheel input into view changes, picking,
 * measuring, set building and step-by-step object input. A child GraphicClip draws the data. paint
 * builds a fresh IGraphics from the view state (data centre xM/yM, zoom factor, ellipse scale,
 * stored rotation), and the mouse handlers use that last IGraphics to convert between pixels and
 * data, so they work on the view as last painted. Marked, measured and input objects are drawn in
 * XOR mode, where a second draw erases the first, which is why many methods draw an object right
 * before and right after changing it. The view is mirrored into KafPlotProperties on repaint and
 * paint; wheel and drag use quick repaints, and a background thread follows them with a full
 * repaint once input pauses.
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
import de.nordania.util.Acceptor;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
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
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Listens to its own mouse, motion and wheel events only while the database holds data (see
 * setDataBase), and takes answers to the questions it sends out through answerPerformed.
 */
public class GraphicPanel
    extends Panel
    implements MouseListener, MouseMotionListener, MouseWheelListener, Questioner {

/* Variablen und Konstanten */
  public static final double ZOOM_SMALL = 1.1;
  /**
   * Zoom multipliers applied to zoomFaktor: the plain value for an unmodified click or wheel step,
   * the small one with Alt and the big one with Control. Zooming in multiplies and zooming out
   * divides, so in then out by the same factor returns to the start, e.g. 1.0 * 2.0 / 2.0 = 1.0.
   */
  public static final double ZOOM = 2.0;
  public static final double ZOOM_BIG = 5.0;

  /**
   * Fractions of the distance the view centre moves toward a clicked point or along a drag: 0.1
   * moves a tenth of it, 1.0 follows it exactly and 2.0 moves twice as far. Alt picks the small
   * value and Control the big one.
   */
  public static final double MOVE_SMALL = 0.1;
  public static final double MOVE = 1.0;
  public static final double MOVE_BIG = 2.0;

  /**
   * Rotation steps in radians for Shift with the wheel, added to or subtracted from the stored
   * rotation, which is then kept within minus pi to pi. Alt picks the small step and Control the
   * big one.
   */
  public static final double ROT_SMALL = 0.003490658503988659;
  public static final double ROT = 0.05235987755982988;
  public static final double ROT_BIG = 0.15707963267948966;

  /**
   * A view zoom by a factor f changes the ellipse scale me by f times this value, so ellipses grow
   * more slowly than the map: zooming in by 2.0 multiplies me by 1.5.
   */
  private static final double ELLIPSE_FACTOR = 0.75;

/** Grafische Daten */
  private DataBase db = null;
  /**
   * Transform and graphics wrapper of the latest paint. It starts without graphics or transform
   * and is replaced on each paint; the mouse handlers use it to turn pixels into data points.
   */
  private IGraphics g2 = new IGraphics(null, null, null);
  /**
   * Child component that draws the data itself; it shares g2 and drawRect with this panel and
   * receives the database and the message listener from it.
   */
  private GraphicClip graphicClip = null;

/** Listener */
  private ActionListener actionListener;
  /**
   * Only one listener of each of these kinds is held: adding replaces the previous one and
   * removing clears the field whatever listener is passed. The action listener above is an AWT
   * multicaster and keeps several.
   */
  private IMessageListener messageListener;
  private IQuestionListener questionListener;
  private GraphicListener graphicListener;

/** Repaintthread */
  private WheelRepainter wheelRepainter;

/** Maus */
  private Point mousePoint = new Point();
  /**
   * Screen point and time of the last press. A drag tests against them whether the pointer moved
   * far and long enough, and moves the point along after each handled drag step. mousePoint above
   * follows the pointer and is null after the pointer leaves the panel.
   */
  private Point mousePressedPoint = null;
  private long mousePressedTime = 0L;
  // the popup trigger comes with the press under X11, with the release elsewhere
  private boolean mousePressedPopupTrigger = false;
  /**
   * Set by a handled drag so that the following release only resets the pointer state and does not
   * also act as a click in the current mouse mode.
   */
  private boolean mousePressedEventConsumed = false;
  /**
   * Point under the pointer in ruler mode, picked from the database or made from the pointer
   * position; the ruler clicks copy it into the measuring object.
   */
  private Punkt mousePunkt = null;
  /**
   * Chooses long or short message text for the marked object; each left click in mark mode toggles
   * it.
   */
  private boolean longMessage = false;

/** Anzeige */
  private int XM, YM;   // MBM, in Pixel (Z) !!!
  /**
   * XM/YM above hold the panel centre in pixels and xM/yM the data coordinate shown there; paint
   * maps the one onto the other. Example: an 800 by 600 panel gives XM 400 and YM 300.
   */
  private double xM, yM; // MBM, in Koord (M) !!!
  /**
   * Pixels per data unit, derived in paint from panel size, data extent and zoomFaktor.
   */
  private double M;      // Massstab
  /**
   * Scale handed to GraphicClip for ellipses; it changes with view zoom through ELLIPSE_FACTOR and
   * on its own through the ellipse zoom methods and the ellipse zoom mode.
   */
  private double me = 0.5;
  /**
   * Multiplier on the scale that fits the whole data extent into the panel; 1.0 shows the full
   * extent.
   */
  private double zoomFaktor = 1.0;

/** Marked and Command objects */
  private Object markObject;
  /**
   * markObject is what the pointer currently highlights. cmdObject is set from it on a double
   * click or when the mark popup opens, and is what commands act on.
   */
  private Object cmdObject;
  /**
   * The object being entered step by step in input mode; through need() it decides which kinds of
   * picks it takes next, and isFull, isReady and isAbortable steer saving and aborting.
   */
  private InputObject inputObject;

  /**
   * Optional popup shown by Shift with the platform popup trigger; only one is attached, a new one
   * removes the old.
   */
  private PopupMenu popup = null;
  /**
   * Popup for the marked object, opened by the right button or Meta in mark mode; the constructor
   * adds it to the panel.
   */
  private MarkObjectPopupMenu markPopup = new MarkObjectPopupMenu();

  /**
   * Clip bounds widened by 10 pixels on each side, e.g. a clip of 0,0,800,600 becomes
   * -10,-10,820,620, so objects just outside the clip still get drawn. It is rebuilt on paint and
   * on mouse events and passed to g2 and GraphicClip.
   */
  private Rectangle drawRect = new Rectangle();

  /**
   * Height to width ratio the plot box is pulled toward while it is resized with the mouse.
   */
  private static final double DIN = 1.4802;

  private static final int MOUSE_DRAG_SENSITIVE_VALUE = 50;
  /**
   * A drag counts only after the pointer has moved more than 25 pixels on one axis from the last
   * handled point and more than 250 milliseconds have passed since the press.
   */
  private static final int MOUSE_MOVE_SENSITIVE_VALUE = 25;
  private static final long MOUSE_DRAG_SENSITIVE_TIME = 250L;

  /**
   * Action command sent to the action listener on a double click in mark mode and in the ortho and
   * polar ruler modes; nothing is sent while it is null.
   */
  private String infoObjectCommand = null;

  /**
   * Ring of the last 20 distinct views, filled by repaint and walked by showView.
   */
  private ViewProperties viewProps = new ViewProperties();

/* Konstanten */

  private static final String GRAPHIC_EXCEPTION_MESSAGE =
      "Fehler in der Datenzuordnung, prüfen Sie die Eingabedatei!";

/* Konstruktoren */

  /**
   * Konstruktor <br>
   *
   */
  public  GraphicPanel() {
    this(null);
  }

  /**
   * Konstruktor <br>
   *
   */
  public  GraphicPanel(DataBase db) {
      super();
      setLayout(new java.awt.BorderLayout());
      // GraphicClip must exist before setView runs, because setView ends in setDataBase, which
      // hands the database to it.
      add(graphicClip = new GraphicClip(db, g2, drawRect));
      setView(db);
      setCursor();
      add(markPopup);
      (wheelRepainter = new WheelRepainter()).setPriority(Thread.MIN_PRIORITY);
      // The repaint thread loops without end at the lowest priority and repaints only after wheel
      // or drag input has stopped; see WheelRepainter.
      wheelRepainter.start();
  }

/* Drawable-Methoden : Hilfsmethoden */

  /**
   * setzt ein PopupMenu zur Anzeige des MarkedObjects
   * <br>
   */
  public void addPopupMenu(PopupMenu popup) {
    // A previous popup is removed from the panel first, so only one is attached at a time.
    if (this.popup != null) removePopupMenu();
    add(popup);
    this.popup = popup;
  }

  /**
   * entfernt das PopupMenu
   * <br>
   */
  public void removePopupMenu() {
    if (popup != null) remove(popup);
    popup = null;
  }

  /**
   * setzt einen ActionListener <br>
   *
   */
  public void addActionListener(ActionListener l) {
    // The multicaster keeps all action listeners; the mark popup gets only l.
    actionListener = AWTEventMulticaster.add(actionListener, l);
    markPopup.addActionListener(l);
  }

  /**
   * entfernt den ActionListener <br>
   *
   */
  public void removeActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.remove(actionListener, l);
    markPopup.removeActionListener(l);
  }

  public void setInfoObjectCommand(String infoCommand) {
    this.infoObjectCommand = infoCommand;
  }

  public String getInfoObjectCommand() {
    return infoObjectCommand;
  }

  /**
   * setzt einen MessageListener <br>
   *
   */
  public void addMessageListener(IMessageListener l) {
    // Replaces any earlier message listener and passes the same one to GraphicClip, so messages
    // from both reach one place.
    messageListener = l;
    graphicClip.addMessageListener(l);
  }

  /**
   * Methode, die den Listener entfernt
   *
   */
  public void removeMessageListener(IMessageListener l) {
    // Clears the local listener whatever the argument, while GraphicClip is asked to remove only
    // the one passed.
    messageListener = null;
    graphicClip.removeMessageListener(l);
  }

  /**
   * setzt einen QuestionListener <br>
   *
   */
  public void addQuestionListener(IQuestionListener l) {
    // Questions from input objects and the answer cycle in answerPerformed go to this single
    // listener.
    questionListener = l;
  }

  /**
   * Methode, die den Listener entfernt
   *
   */
  public void removeQuestionListener(IQuestionListener l) {
    questionListener = null;
  }

  /**
   * setzt einen GraphicListener <br>
   *
   */
  public void addGraphicListener(GraphicListener l) {
    graphicListener = l;
  }

  /**
   * entfernt den GraphicListener <br>
   *
   */
  public void removeGraphicListener(GraphicListener l) {
    graphicListener = null;
  }

  /**
   * setzt den Cursor <br>
   *
   */
  public void setCursor() {
    // The cursor follows the mouse mode: a crosshair for free measuring, set building and plot box
    // placement, the input object's own cursor in input mode, the default otherwise. It is called
    // after input releases and after a drag, which resets the move cursor set while dragging.
    switch(KafPlotProperties.getMouseSwitch()) {
      case KafPlotProperties.RULER_COMMAND:
        if (KafPlotProperties.isMessFree()) {
          super.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        }
        else {
          super.setCursor(Cursor.getDefaultCursor());
        }
        break;
      case KafPlotProperties.AMOUNT_COMMAND:
      case KafPlotProperties.PLOTCLIP_COMMAND:
        super.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        break;
      case KafPlotProperties.INPUT_COMMAND:
        if (inputObject != null) {
          super.setCursor(inputObject.getCurrentCursor());
        }
        else {
          super.setCursor(Cursor.getDefaultCursor());
        }
        break;
      default:
        super.setCursor(Cursor.getDefaultCursor());
    }
  }

  /**
   * setzt die DataBase und den Ausschnitt <br>
   *
   */
  public void setView(DataBase db) {
    // Without data the view fields stay as they are and only the database is set.
    if (!DataBase.isEmpty()) {
      DPoint p = KafPlotProperties.getGrafikCenter();
      // The stored centre is used only if it lies strictly inside the data extent; then the stored
      // zoom and ellipse scale come back with it.
      if (p.y < DataBase.ymax && p.y > DataBase.ymin &&
          p.x < DataBase.xmax && p.x > DataBase.xmin) {
        xM = p.x;
        yM = p.y;
        zoomFaktor = KafPlotProperties.getGrafikZoom();
        me = KafPlotProperties.getEllipseZoom();
      }
      else {
        // Otherwise the view shows the whole extent centred on its midpoint, e.g. x from 0 to 100
        // gives xM 50, with rotation, zoom and ellipse scale reset.
        xM = (DataBase.xmax + DataBase.xmin)/2.0;
        yM = (DataBase.ymax + DataBase.ymin)/2.0;
        KafPlotProperties.setGrafikRotation(0.0);
        zoomFaktor = 1.0;
        me = 0.5;
      }
    }
    
    // Runs in both cases, so the mouse listeners and the mark follow the new database.
    setDataBase(db);
  }

  /**
   * Takes the view from the stored properties without checking it against the data extent and
   * without repainting.
   */
  public void setViewOfProperties() {
    yM = KafPlotProperties.getGrafikCenter().y;
    xM = KafPlotProperties.getGrafikCenter().x;
    zoomFaktor = KafPlotProperties.getGrafikZoom();
    me = KafPlotProperties.getEllipseZoom();
  }

  public void setDataBase(DataBase db) {
    this.db = db;
    graphicClip.setDataBase(db);
    
    // Removing first means repeated calls never register this panel twice, which would run each
    // mouse event twice; the listeners come back only when there is data.
    removeMouseListener(this);
    removeMouseMotionListener(this);
    removeMouseWheelListener(this);
    
    if (!DataBase.isEmpty()) {
      addMouseListener(this);
      addMouseMotionListener(this);
      addMouseWheelListener(this);
    }
    
    // The mark is dropped without an XOR erase; the repaint below redraws the whole panel.
    markObject = null;
    
    repaint();
  }

  /**
   * vergrößert die Ansicht um den Faktor <br>
   *
   */
  public void zoomIn(double faktor) {
    // Example: zoomIn(2) from zoomFaktor 1.0 and me 0.5 gives zoomFaktor 2.0 and me 0.75.
    zoomFaktor *= faktor;
    me *= faktor*ELLIPSE_FACTOR;
    // With the pointer over the panel the data point under it becomes the new centre, converted
    // with the transform of the last paint.
    if (mousePoint != null) { // verschiebe Mittelpunkt
      DPoint p = new DPoint();
      p = g2.getDataPoint(mousePoint, p);
      yM = p.y;
      xM = p.x;
    }
    repaint();
  }

  public void zoomOut(double faktor) {
    zoomFaktor /= faktor;
    // Undoes zoomIn with the same factor: me is divided by faktor times ELLIPSE_FACTOR.
    me /= faktor*ELLIPSE_FACTOR;

    if (mousePoint != null) { // verschiebe Mittelpunkt
      DPoint p = new DPoint();
      p = g2.getDataPoint(mousePoint, p);
      yM = p.y;
      xM = p.x;
    }
    repaint();
  }

  /**
   * Changes only the ellipse scale; map scale and centre stay.
   */
  public void zoomEllipseIn(double faktor) {
    me *= faktor;
    repaint();
  }
  
  public void zoomEllipseOut(double faktor) {
    me /= faktor;
    repaint();
  }

  /** Bewegung von GraphicView
   *   dir := -1  Pfeil nach links
   *   dir :=  1  Pfeil nach rechts
   *   dir :=-10  Pfeil nach oben
   *   dir := 10  Pfeil nach unten
   */
  public void move(int dir, double faktor) {
    // Each step shifts the pixel centre by a tenth of the panel size times faktor, e.g. 80 pixels
    // for a width of 800 and faktor 1, and converts the shifted pixel through the last transform
    // into the new data centre. An unknown dir converts the unshifted pixel centre, which maps
    // back to the centre of the last paint.
    Dimension dim = getSize();
    Point p = new Point(XM, YM);
    switch(dir) {
      /* Move Left */
      case -1 :
        p.y -= (int)(dim.width/10.0*faktor);
        break;
      /* Move Right */
      case 1 :
        p.y += (int)(dim.width/10.0*faktor);
        break;
      /* Move Up */
      case -10 :
        p.x -= (int)(dim.height/10.0*faktor);
        break;
      /* Move Down */
      case 10 :
        p.x += (int)(dim.height/10.0*faktor);
        break;
      default:
        break;
    }
    DPoint dp = new DPoint();
    dp = g2.getDataPoint(p, dp);
    xM = dp.x;
    yM = dp.y;
    repaint();
  }

  public void showView(int dir) {
    ViewProperty vp = null;
    // Negative dir steps back in the view history, positive forward, zero only repaints; at an
    // empty neighbour slot nothing changes. A restored view keeps the current ellipse scale and
    // rotation.
    if (dir < 0) vp = viewProps.before();
    else if (dir > 0) vp = viewProps.next();

    if (vp != null) {
      zoomFaktor = vp.z;
      xM = vp.x;
      yM = vp.y;
    }

    repaint();
  }

  public void reverseInput() {
    // Only in input mode: the object is erased in XOR, reversed and drawn again so the screen
    // matches its new order.
    if (KafPlotProperties.getMouseSwitch() == KafPlotProperties.INPUT_COMMAND) {
      if (inputObject != null) {
        drawInputObject();
        inputObject.reverse(1);
        drawInputObject();
      }
    }
  }

  public void centerOfPunkt (DPoint p) {
    // Passes the point y first, matching the (ynr, xnr) order of the overload below.
    if (p != null)
      centerOfPunkt(p.y, p.x);
  }

  /**
   * setzt ein Punkt in die Mitte des Views <br>
   *
   */
  public void centerOfPunkt (double ynr, double xnr) {
    // Only the centre changes; zoom and rotation stay.
    xM = xnr;
    yM = ynr;
    repaint();
  }

  public void setMarkedPunkt(Punkt p) {
    // Draws straight onto the component in XOR without a repaint; drawing the same point twice
    // removes it.
    g2.setGraphics(getGraphics());
    g2.setXORMode(Color.magenta);

    Point pM = new Point();

    // A null argument erases the current point; a non-null argument is drawn as the new one.
    if (p == null && mousePunkt != null) {
      mousePunkt.drawObject(g2, KafPlotProperties.isPunktArtVisible(), true);
    }
    
    mousePunkt = p;
    if (mousePunkt != null) mousePunkt.drawObject(g2, KafPlotProperties.isPunktArtVisible(), true);
    g2.setPaintMode();
  }

  /**
   * Returns the mark only when it is a Punkt; other marks give null.
   */
  public Punkt getMarkedPunkt() {
    if (markObject instanceof Punkt)
      return (Punkt)markObject;
    return null;
  }

  public void deleteMarkObject() {
    // The XOR redraw erases the mark from the screen before the reference is dropped.
    if (markObject != null) {
      drawMarkObject();
    }
    markObject = null;
  }

  public Object getMarkObject() {
    return markObject;
  }

  public void setMarkObject(Object obj) {
    // Draws in XOR, so an earlier mark that was not erased first stays on screen.
    markObject = obj;
    drawMarkObject();
  }

  public void setCommandObject(Object obj) {
    cmdObject = obj;
  }

  public Object getCommandObject() {
    return cmdObject;
  }

  public void deleteCommandObject() {
    // Clears the mark only if the command object is the same instance as the mark; cmdObject
    // itself is kept.
    if (cmdObject == markObject) deleteMarkObject();
  }

  public Object getInputObject() {
    return inputObject;
  }

  public void deleteInputObject() {
    // Erases the input object by redrawing it in XOR, then forgets it.
    drawInputObject();
    inputObject = null;
  }

  public void refreshInputObject() {
    if (inputObject != null) {
      // needInterface 2 means the object wants a typed answer, so its question with default value
      // and format is sent again; for other values an open question is withdrawn.
      if (inputObject.needInterface() == 2) {
        if (questionListener != null) {
          questionListener.questionPerformed
              (new IQuestionEvent(this,
                                  IQuestionEvent.QUESTION_PERFORMED,
                                  new Question(this,
                                               inputObject.getMessage().getShortText(),
                                               inputObject.getDefault(),
                                               inputObject.format())));
        }
      }
      else if (questionListener != null) {
        questionListener.questionPerformed
            (new IQuestionEvent(this, IQuestionEvent.QUESTION_ABORTED, null));
      }
    }
  }

  public Point getMousePoint() {
    return mousePoint;
  }

  public void setInputObject(InputObject obj) {
    // Setting null with an object present erases and clears it; any other call stores the object
    // and draws it, which erases it instead if that same object was already shown.
    if (obj == null && inputObject != null) {
      drawInputObject();
      inputObject = null;
    }
    else {
      inputObject = obj;
      drawInputObject();
    }
  }

  public void drawMenge(PunktTable menge) {
    g2.setGraphics(getGraphics());
    // GraphicClip draws the set with g2 bound to a fresh graphics context.
    graphicClip.drawMenge(g2, menge);
  }

  public void deleteMenge(PunktTable menge) {
    Graphics g = getGraphics();
    g2.setGraphics(g);
    // Drawing the set again removes it from the screen in XOR. The message listener must be set,
    // as it is used here without a check.
    graphicClip.drawMenge(g2, menge);
    messageListener.messagePerformed(new IMessageEvent(this,
                                                       IMessageEvent.MESSAGE_PERFORMED,
                                                       "Menge aufgelöst"));
    messageListener.messagePerformed(new IMessageEvent(this,
                                                       IMessageEvent.MESSAGE_UPDATE,
                                                       null));
  }

  public void deletePlotbox(Plotbox plotbox) {
    if (plotbox != null) {
      g2.setGraphics(getGraphics());
      // Draws the symbol with the false flag, the form used when a plot box is taken off the
      // screen.
      plotbox.drawSymbol(g2, false);
    }
  }

  public void drawObjects(Enumeration e) {
    while(e.hasMoreElements()) {
      // Each element must implement Drawable; they are drawn with the g2 of the last paint.
      Drawable obj = (Drawable)e.nextElement();
      obj.drawObject(g2, true, false);
    }
  }

  public void drawObject(Drawable obj) {
    obj.drawObject(g2, true, false);
  }

/* Draw-Method */

  /**
   * Methode update() <br>
   * Overrided Abstract Component
   */
  public void update(Graphics g) {
    // Calls paint directly, so the panel is not first cleared to the background colour as AWT's
    // default update does.
    paint(g);
  }

  /**
   * Methode paint() <br>
   * Overrided Abstract Component
   */
  public void paint(Graphics g) {
    long t0 = System.currentTimeMillis();

    boolean antialiasEnabled = KafPlotProperties.isAntialiasEnabled;
    boolean punktVisible = KafPlotProperties.isPunktVisible;
    boolean punktNummerVisible = KafPlotProperties.isPunktNummerVisible;
    boolean punktHoeheVisible = KafPlotProperties.isPunktHoeheVisible;
    boolean vermarkungVisible = KafPlotProperties.isVermarkungVisible;
    boolean punktArtVisible = KafPlotProperties.isPunktArtVisible;
    boolean flaecheTextVisible = KafPlotProperties.isFlaecheTextVisible;
    boolean flaecheLengthVisible = KafPlotProperties.isFlaecheLengthVisible;
    boolean flaechePatternVisible = KafPlotProperties.isFlaechePatternVisible;
    boolean ellipseVisible = KafPlotProperties.isEllipseVisible;
    boolean maszeVisible = KafPlotProperties.isMaszeVisible;
    boolean gitterVisible = KafPlotProperties.isGitterVisible;
    boolean polarAufnahmeVisible = KafPlotProperties.isPolarAufnahmeVisible;
    boolean gpsAufnahmeVisible = KafPlotProperties.isGpsAufnahmeVisible;
    boolean nivellementVisible = KafPlotProperties.isNivellementVisible;
    boolean zenitVisible = KafPlotProperties.isZenitVisible;
    boolean trafoVisible = KafPlotProperties.isTrafoVisible;
    boolean conditionVisible = KafPlotProperties.isConditionVisible;
    boolean bemerkungVisible = KafPlotProperties.isBemerkungVisible;
    boolean imgVisible = KafPlotProperties.isImgVisible;
    boolean katIdentVisible = KafPlotProperties.isKatIdentVisible;
    boolean unusedPunktVisible = KafPlotProperties.isUnusedPunktVisible;

    // Quick paint saves every display flag into locals above, switches the expensive layers off
    // for this one pass, and restores them at the end of paint. The restore at the end depends on
    // isQuickPaintEnabled still being true, so it must not be reset before then. Points are hidden
    // only when there are more than 200 objects. Nothing is switched off when paint returns early.
    if (KafPlotProperties.isQuickPaintEnabled && DataBase.getState() >= DataBase.EMPTY && !DataBase.isWork()) {
      if (DataBase.getGObjectCount() > 200) {
        KafPlotProperties.isPunktVisible = false;
      }

      KafPlotProperties.isAntialiasEnabled = false;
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

    Dimension dim = getSize();
    Rectangle r = g.getClipBounds();
    // Objects are drawn within the clip widened by 10 pixels per side; a partial repaint gets a
    // correspondingly small draw area.
    drawRect = new Rectangle(r.x-10, r.y-10, r.width+20, r.height+20);
    g.setPaintMode();

    // A negative database state (no data, e.g. after Schließen) clears the panel to the control
    // color, draws only the frame and returns before the flags are restored. A quick paint that
    // ends here has not switched its display flags off.
    if (DataBase.getState() < DataBase.EMPTY) {
      setBackground(SystemColor.control);
      g.setColor(SystemColor.control);
      g.fillRect(0, 0, dim.width, dim.height);
      drawRahmen(g, dim);
      return;
    }

    // With data the background turns to the window colour; the frame is skipped in quick paints.
    setBackground(SystemColor.window);
    if (!KafPlotProperties.isQuickPaintEnabled) drawRahmen(g, dim);

    // The early return while the database is working also skips the reset of isQuickPaintEnabled.
    if (DataBase.isWork()) return;

    // Drawing stays inside the frame that drawRahmen draws in the outer 2 pixels.
    g.clipRect(2,2,dim.width-4, dim.height-4);

    // The pixel centre is where the data centre xM/yM is shown.
    XM = (dim.width)/2;
    YM = (dim.height)/2;

    // Scale that fits the larger data extent into the smaller panel side, times zoom. Example:
    // panel 800 by 600, x extent 1000, y extent 500, zoom 2.0: 600 / 1000 * 2.0 = 1.2 pixels per
    // data unit.
    M = (double)Math.min(dim.width, dim.height)/
        (Math.max((DataBase.xmax - DataBase.xmin),
                  (DataBase.ymax - DataBase.ymin)))*zoomFaktor;

    // Built from the negated data centre, the pixel centre, the stored rotation and M, each pair
    // given y first.
    GeoTransform gt = new GeoTransform(-yM, -xM, YM, XM,
                                       KafPlotProperties.getGrafikRotation(), M);

    // The view is written back to the properties on each paint, so setView and setViewOfProperties
    // can restore it later.
    KafPlotProperties.setGrafikCenter(new DPoint(yM, xM));
    KafPlotProperties.setGrafikZoom(zoomFaktor);
    KafPlotProperties.setEllipseZoom(me);

    // A fresh IGraphics replaces g2, so later pixel-to-data conversions in the mouse handlers use
    // this paint's transform.
    g2 = new IGraphics(g, gt, drawRect);
    g2.setMinDiplaySize(KafPlotProperties.getMinDisplaySize());

    // A clip smaller than the panel means a partial repaint; only a full paint stores its viewport
    // in the properties.
    boolean clip = r.width != getSize().width ||
        r.height != getSize().height;
    g2.setClip(clip);
    graphicClip.setGraphics(g2);

    g2.setViewRect(r);

    if (!clip) KafPlotProperties.setViewport(g2.getViewport());

    graphicClip.setDrawRect(drawRect);
    graphicClip.setEllipseMasstab(me);
    // GraphicClip draws the data first; the pointer point, mark and input object follow on top in
    // XOR.
    graphicClip.paint(g);

    drawMousePunkt(g);
    drawMarkObject(g);
    drawInputObject(g);
    g2.setDrawRect(drawRect);

    if (KafPlotProperties.isQuickPaintEnabled) {
      KafPlotProperties.isAntialiasEnabled = antialiasEnabled;
      KafPlotProperties.isPunktVisible = punktVisible;
      KafPlotProperties.isPunktNummerVisible = punktNummerVisible;
      KafPlotProperties.isPunktHoeheVisible = punktHoeheVisible;
      KafPlotProperties.isVermarkungVisible = vermarkungVisible;
      KafPlotProperties.isPunktArtVisible = punktArtVisible;
      KafPlotProperties.isFlaecheTextVisible = flaecheTextVisible;
      KafPlotProperties.isFlaecheLengthVisible = flaecheLengthVisible;
      KafPlotProperties.isFlaechePatternVisible = flaechePatternVisible;
      KafPlotProperties.isEllipseVisible = ellipseVisible;
      KafPlotProperties.isMaszeVisible = maszeVisible;
      KafPlotProperties.isGitterVisible = gitterVisible;
      KafPlotProperties.isPolarAufnahmeVisible = polarAufnahmeVisible;
      KafPlotProperties.isGpsAufnahmeVisible = gpsAufnahmeVisible;
      KafPlotProperties.isNivellementVisible = nivellementVisible;
      KafPlotProperties.isZenitVisible = zenitVisible;
      KafPlotProperties.isTrafoVisible = trafoVisible;
      KafPlotProperties.isConditionVisible = conditionVisible;
      KafPlotProperties.isBemerkungVisible = bemerkungVisible;
      KafPlotProperties.isImgVisible = imgVisible;
      KafPlotProperties.isKatIdentVisible = katIdentVisible;
      KafPlotProperties.isUnusedPunktVisible = unusedPunktVisible;
    }

    // Cleared after each paint that gets this far, so the next paint is a full one unless
    // repaintQuick sets the flag again.
    KafPlotProperties.isQuickPaintEnabled = false;
  
    // After painting, view and draw area are reset to the whole panel, so XOR drawing between
    // paints is not limited to a partial clip.
    g2.setViewRect(new Rectangle(0,0,dim.width, dim.height));
    g2.setDrawRect(new Rectangle(-10,-10,dim.width+20, dim.height+20));
  }

  /**
   * zeichnet den Bereich um das Rechteck neu
   */
  public void repaint(DRectangle r) {
    Graphics g = getGraphics();

    // The data rectangle is converted by its two corners, y first, and the clip covers both with
    // 20 pixels to spare. Example: corners at pixels (100,50) and (60,90) give a clip at 40,30 of
    // size 80 by 80.
    if (r.width != 0 && r.height != 0) {
      Point p0 = g2.getGraphicPoint(r.y, r.x, new Point());
      Point p1 = g2.getGraphicPoint(r.y + r.width, r.x + r.height,
                                    new Point());
      g.setClip(Math.min(p1.x, p0.x) - 20,
                Math.min(p1.y, p0.y) - 20,
                Math.abs(p1.x - p0.x) + 40,
                Math.abs(p1.y - p0.y) + 40);
    }
    else {
      // A rectangle with zero width or height becomes a 40 by 40 pixel square around its corner
      // point.
      Point p = g2.getGraphicPoint(r.y, r.x, new Point());
      g.setClip(p.x - 20,
                p.y - 20,
                40, 40);
    }
    // Paints at once with the clipped graphics instead of queuing a repaint.
    paint(g);
  }

  /**
   * Methode repaint() Overrided Abstract Component
   */
  public void repaint() {
    // Records the view in the history unless xM or yM is zero, mirrors it into the properties and
    // tells the graphic listener before the AWT repaint is queued.
    if (xM != 0 && yM != 0) viewProps.put(new ViewProperty(zoomFaktor, xM, yM));
    KafPlotProperties.setGrafikCenter(new DPoint(yM, xM));
    KafPlotProperties.setGrafikZoom(zoomFaktor);
    KafPlotProperties.setEllipseZoom(me);

    if (graphicListener != null ) {
      GraphicEvent graphicEvent = new GraphicEvent(this,
                                                   GraphicEvent.ALL_UPDATED);
      graphicListener.graphicUpdated(graphicEvent);
    }

    super.repaint();
  }

  public void repaintQuick() {
    // Sets the flag that makes the next paint skip the costly layers; unlike repaint it records no
    // history and sends no graphic event. WheelRepainter follows up with a full repaint.
    KafPlotProperties.isQuickPaintEnabled = true;
    super.repaint();
  }

/* picken */
  private DPoint getPunkt(Point p) {
    // Null when no pixel point is given.
    if (p == null || g2 == null) return null;
    return g2.getPunkt(p);
  }

  private DPoint getPunkt(int x, int y) {
    if (g2 == null) return null;
    return g2.getPunkt(new Point(x, y));
  }

  private Punkt getNearestPunkt(DPoint p) {
    if (p == null) return null;

    return getNearestPunkt(p.y, p.x);
  }

  private Punkt getNearestPunkt(double ynr, double xnr) {
    // Nearest visible point by city block distance |dx| + |dy| from its hash point, not
    // straight-line distance: offsets (3,4) give 7 and (5,0) give 5, so the second wins. Points
    // outside the viewport of the last paint are skipped, and with none left the result is null.
    IViewport viewport = g2.getViewport();
    Punkt pp = null;
    double value = Double.MAX_VALUE;
    DPoint hP;
    double cmpValue = 0.0;

    Enumeration e = DataBase.P.elements();
    while (e.hasMoreElements()) {
      Punkt p = (Punkt)e.nextElement();
      if (!p.isVisible() || !p.isViewable(viewport)) continue;

      hP = p.getHashPoint();
      cmpValue = Math.abs(hP.x - xnr) + Math.abs(hP.y - ynr);
      if (cmpValue < value) {
        pp = p;
        value = cmpValue;
      }
    }
    return pp;
  }

  private Punkt getNearestPunkt(DPoint p, Acceptor acceptor) {
    if (p == null) return null;

    return getNearestPunkt(p.y, p.x, acceptor);
  }

  private Punkt getNearestPunkt(double ynr, double xnr, Acceptor acceptor) {
    IViewport viewport = g2.getViewport();
    Punkt pp = null;
    double value = Double.MAX_VALUE;
    DPoint hP;
    double cmpValue = 0.0;

    Enumeration e = DataBase.P.elements();
    while (e.hasMoreElements()) {
      Punkt p = (Punkt)e.nextElement();

      if (!p.isVisible() || !p.isViewable(viewport)) continue;

      hP = p.getHashPoint();
      cmpValue = Math.abs(hP.x - xnr) + Math.abs(hP.y - ynr);
      // The acceptor is asked only about a closer candidate, so a rejected near point does not
      // block a farther accepted one; the distance is kept only on acceptance.
      if (cmpValue < value && acceptor.accept(p)) {
        pp = p;
        value = cmpValue;
      }
    }
    return pp;
  }

  private Linie getNearestLinie(DPoint p) {
    if (p == null) return null;

    IViewport viewport = g2.getViewport();
    Linie l = null;
    double d = Double.MAX_VALUE;

    // Lines are searched only while areas and their polygons are shown, and each layer only when
    // it is visible and catching is on for it. The nearest line over all layers wins by the
    // absolute outer distance to p.
    if (KafPlotProperties.isFlaecheVisible() && KafPlotProperties.isFlaechePolyVisible()) {
      if (KafPlotProperties.isTopographieVisible() &&
          KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_TOP)) {
        Enumeration e = DataBase.TOP.elements();
        while(e.hasMoreElements()) {
          GObject o = (GObject)e.nextElement();
          if (!o.isVisible() || !o.isViewable(viewport)) continue;

          Linie lT = o.getNearestLinie(p);
          if (lT == null) continue;
          double dT = Math.abs(lT.getOuterDistance(p));
          if (dT < d) {
            l = lT;
            d = dT;
          }
        }
      }

      if (KafPlotProperties.isBodenVisible() &&
          KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_BODEN)) {
        Enumeration e = DataBase.BODEN.elements();
        while(e.hasMoreElements()) {
          GObject o = (GObject)e.nextElement();
          if (!o.isVisible() || !o.isViewable(viewport)) continue;

          Linie lB = o.getNearestLinie(p);
          if (lB == null) continue;
          double dB = Math.abs(lB.getOuterDistance(p));
          if (dB < d) {
            l = lB;
            d = dB;
          }
        }
      }

      if (KafPlotProperties.isNutzungVisible() &&
          KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_NUTZ)) {
        Enumeration e = DataBase.NUTZ.elements();
        while(e.hasMoreElements()) {
          GObject o = (GObject)e.nextElement();
          if (!o.isVisible() || !o.isViewable(viewport)) continue;

          Linie lN = o.getNearestLinie(p);
          if (lN == null) continue;
          double dN = Math.abs(lN.getOuterDistance(p));
          if (dN < d) {
            l = lN;
            d = dN;
          }
        }
      }

      if (KafPlotProperties.isGebaeudeVisible() &&
          KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_GEB)) {
        Enumeration e = DataBase.GEB.elements();
        while(e.hasMoreElements()) {
          GObject o = (GObject)e.nextElement();
          if (!o.isVisible() || !o.isViewable(viewport)) continue;

          Linie lG = o.getNearestLinie(p);
          if (lG == null) continue;
          double dG = Math.abs(lG.getOuterDistance(p));
          if (dG < d) {
            l = lG;
            d = dG;
          }
        }
      }

      if (KafPlotProperties.isFlstVisible() &&
          KafPlotProperties.isObjectCatch(KafPlotProperties.CATCH_FLST)) {
        Enumeration e = DataBase.FLST.elements();
        while(e.hasMoreElements()) {
          GObject o = (GObject)e.nextElement();
          if (!o.isVisible() || !o.isViewable(viewport)) continue;

          Linie lF = o.getNearestLinie(p);
            if (lF == null) continue;
            double dF = Math.abs(lF.getOuterDistance(p));
            if (dF < d) {
              l = lF;
              d = dF;
            }
        }
      }
    }

    return l;
  }

  private DataContainer getNearestObject(DataContainerTable dt, DPoint p) {
    if (p == null) return null;

    return getNearestObject(dt, p.y, p.x);
  }

  /**
   * Areas that contain the point take priority: the first containing area replaces any earlier
   * candidate, and after that only containing areas compete, nearest reference point first.
   * Without a containing area the nearest reference point wins by |dx| + |dy|, so a containing
   * area 50 away beats a plain object 5 away.
   */
  private DataContainer getNearestObject(DataContainerTable dt, double ynr, double xnr) {
    IViewport viewport = g2.getViewport();
    GObject ppt = null;
    double value = Double.MAX_VALUE;
    double cmpValue = 0.0;
    GObject dP;
    boolean areaFound = false;

    Enumeration e = dt.elements();
    while (e.hasMoreElements()) {
      try {
        dP = (GObject)e.nextElement();
        if (!dP.isVisible() || !dP.isViewable(viewport)) continue;

        cmpValue = Math.abs(dP.x - xnr) + Math.abs(dP.y - ynr);
        // Containment is tested y first. Any exception for an element, such as a failed cast,
        // skips that element.
        if (dP.isArea() && dP.getPolygon().contains(ynr, xnr)) {
          if (areaFound) {
            if (cmpValue < value) {
              ppt = dP;
              value = cmpValue;
            }
          }
          else {
            ppt = dP;
            value = cmpValue;
            areaFound = true;
          }
        }
        else if (!areaFound && cmpValue < value) {
          ppt = dP;
          value = cmpValue;
        }
      }
      catch (Exception ex) {
      }
    }
    return ppt;
  }

  private DataContainer getNearestObject(DataContainerTable dt, DPoint p, Acceptor acceptor) {
    if (p == null) return null;

    return getNearestObject(dt, p.y, p.x, acceptor);
  }

  private DataContainer getNearestObject(DataContainerTable dt, double ynr, double xnr, Acceptor acceptor) {
    IViewport viewport = g2.getViewport();
    GObject ppt = null;
    double value = Double.MAX_VALUE;
    double cmpValue = 0.0;
    GObject dP;
    boolean areaFound = false;

    Enumeration e = dt.elements();
    while (e.hasMoreElements()) {
      try {
        dP = (GObject)e.nextElement();
        if (!dP.isVisible() || !dP.isViewable(viewport)) continue;

        cmpValue = Math.abs(dP.x - xnr) + Math.abs(dP.y - ynr);
        // The acceptor gates only the containing-area case; objects that fail it still compete as
        // plain nearest candidates while no area has been found.
        if (dP.isArea() && dP.getPolygon().contains(ynr, xnr) && acceptor.accept(dP)) {
          if (areaFound) {
            if (cmpValue < value) {
              ppt = dP;
              value = cmpValue;
            }
          }
          else {
            ppt = dP;
            value = cmpValue;
            areaFound = true;
          }
        }
        else if (!areaFound && cmpValue < value) {
          ppt = dP;
          value = cmpValue;
        }
      }
      catch (Exception ex) {
      }
    }
    return ppt;
  }

  private Drawable getNearestBedingung(DPoint p) {
    // p must not be null; unlike the point and line lookups there is no null check.
    return getNearestBedingung(p.y, p.x);
  }

  private Drawable getNearestBedingung(double ynr, double xnr) {
    Drawable d = null;
    // The best distance lives in a shared IDouble, so the helper calls below compare across all
    // condition groups and keep the overall nearest.
    IDouble value = new IDouble(Double.MAX_VALUE);

    // Groups are searched only when conditions are shown and the group itself is visible.
    if (KafPlotProperties.isConditionVisible()) {
      if (KafPlotProperties.isHomogenisierungVisible()) {
        d = getNearestBedingung(ynr, xnr, value, DataBase.BH, d);
      }
      if (KafPlotProperties.isBedingungVisible()) {
        d = getNearestBedingung(ynr, xnr, value, DataBase.BB, d);
      }
      if (KafPlotProperties.isBedMoveVisible) {
        d = getNearestBedingung(ynr, xnr, value, DataBase.PM.elements(), d);
      }
      if (KafPlotProperties.isBedIdentVisible) {
        d = getNearestBedingung(ynr, xnr, value, DataBase.PI.elements(), d);
      }
    }
    return d;
  }

//Bedingungen
private Drawable getNearestBedingung(double ynr, double xnr, IDouble value,
                               Vector v, Drawable d) {
  // Walks the containers in v, skipping hidden ones and those outside the viewport, and searches
  // each container's elements; a failed cast on a container skips it.
  IViewport viewport = g2.getViewport();

  Enumeration e = v.elements();
  while (e.hasMoreElements()) {
    try {
      Riss r = (Riss)e.nextElement();
      if (!r.isVisible() || !r.isViewable(viewport)) continue;

      d = getNearestBedingung(ynr, xnr, value, r.elements(), d);
    }
    catch (Exception ex) {
    }
  }
  return d;
}

private Drawable getNearestBedingung(double ynr, double xnr, IDouble value,
                               Enumeration e, Drawable d) {
  IViewport viewport = g2.getViewport();
  Drawable dP;
  DPoint p;
  double cmpValue = 0.0;

  while (e.hasMoreElements()) {
    try {
      dP = (Drawable)e.nextElement();
      if (!dP.isVisible() || !dP.isViewable(viewport)) continue;

      // Compares the hash point by |dx| + |dy| against the shared best value; any exception from
      // an element skips it.
      p = dP.getHashPoint();
      cmpValue = Math.abs(p.x - xnr) + Math.abs(p.y - ynr);
      if (cmpValue < value.getValue()) {
        d = dP;
        value.setValue(cmpValue);
      }
    }
    catch (Exception ex) {
    }
  }
  return d;
}

/* Messungen */
  private Messung getNearestMessung(DPoint p) {
    if (p == null) return null;

    return getNearestMessung(p.y, p.x);
  }

  private Messung getNearestMessung(double ynr, double xnr) {
    Messung d = null;
    // Shared best distance across the measurement groups: the recording groups when recordings are
    // shown, the others when ortho data is shown.
    IDouble value = new IDouble(Double.MAX_VALUE);

    if (KafPlotProperties.isAufnahmeVisible) {
      if (KafPlotProperties.isPolarVisible) {
        d = getNearestMessung(ynr, xnr, value, DataBase.MP, d);
      }
      if (KafPlotProperties.isGpsVisible) {
        d = getNearestMessung(ynr, xnr, value, DataBase.MG, d);
      }
    }
    if (KafPlotProperties.isOrthoVisible()) {
      if (KafPlotProperties.isEigeneVisible()) {
        d = getNearestMessung(ynr, xnr, value, DataBase.MM, d);
      }
      if (KafPlotProperties.isNachweisVisible()) {
        d = getNearestMessung(ynr, xnr, value, DataBase.MK, d);
      }
      if (KafPlotProperties.isEinrechnungVisible()) {
        d = getNearestMessung(ynr, xnr, value, DataBase.ME, d);
      }
      if (KafPlotProperties.isVorgabenVisible()) {
        d = getNearestMessung(ynr, xnr, value, DataBase.MV, d);
      }
    }
    return d;
  }

  private Messung getNearestMessung(double ynr, double xnr, IDouble value,
                               Vector v, Messung d) {
    IViewport viewport = g2.getViewport();
    DPoint hP;
    double cmpValue = 0.0;

    Enumeration e = v.elements();
    while (e.hasMoreElements()) {
      Riss r = (Riss)e.nextElement();
      if (!r.isVisible() || !r.isViewable(viewport)) continue;

      Enumeration f = r.elements();
      while (f.hasMoreElements()) {
        Messung m = (Messung)f.nextElement();
        if (!m.isVisible() || !m.isViewable(viewport)) continue;

        // Measurements are compared by their catch point rather than a hash point.
        hP = m.getCatchPoint();
        cmpValue = Math.abs(hP.x - xnr) + Math.abs(hP.y - ynr);
        if (cmpValue < value.getValue()) {
          d = m;
          value.setValue(cmpValue);
        }
      }
    }
    return d;
  }

/* Beschriftungen */
  private TextBox getNearestBemerkung(DPoint p) {
    return getNearestBemerkung(p.y, p.x);
  }

  private TextBox getNearestBemerkung(double ynr, double xnr) {
    TextBox tb = null;
    DPoint hP;
    double value = Double.MAX_VALUE;
    double cmpValue = 0.0;

    // Labels come from GraphicClip, not from the database; a label without catch point is skipped,
    // and no visibility or viewport test applies.
    Enumeration e = graphicClip.getBeschriftungen().elements();
    while (e.hasMoreElements()) {
      TextBox t = (TextBox)e.nextElement();
      if ((hP = t.getCatchPoint()) == null) continue;
      cmpValue = Math.abs(hP.x - xnr) + Math.abs(hP.y - ynr);
      if (cmpValue < value) {
        tb = t;
        value = cmpValue;
      }
    }
    return tb;
  }

/* Images */
  private GeoImage getNearestImage(DPoint p) {
    return getNearestImage(p.y, p.x);
  }

  private GeoImage getNearestImage(double ynr, double xnr) {
    GeoImage gi = null;
    DPoint hP;
    double value = Double.MAX_VALUE;
    double cmpValue = 0.0;

    // Images are filtered by visibility only, not by the viewport.
    Enumeration e = DataBase.IMG.elements();
    while (e.hasMoreElements()) {
      GeoImage i = (GeoImage)e.nextElement();
      if (!i.isVisible()) continue;
      if ((hP = i.getCatchPoint()) == null) continue;
      cmpValue = Math.abs(hP.x - xnr) + Math.abs(hP.y - ynr);
      if (cmpValue < value) {
        gi = i;
        value = cmpValue;
      }
    }
    return gi;
  }

/* drawings objects */

  public void drawMarkObject() {
    Graphics g = getGraphics();
    drawMarkObject(g);
  }

  public void drawMarkObject(Graphics g) {
    // Without a mark the graphics passed in is left untouched.
    if (markObject == null) return;

    Dimension dim = getSize();
    // Keeps the mark inside the frame; the clip stays on the graphics afterwards.
    g.clipRect(2,2,dim.width-4, dim.height-4);

    g2.setGraphics(g);
    // All mark drawing uses XOR with magenta, so calling this twice leaves the screen as it was.
    // The checks go from Drawable to the more specific types, and an object matching none is not
    // drawn.
    g2.setXORMode(Color.magenta);

    if (markObject instanceof Drawable) {
      ((Drawable)markObject).drawObject(g2, false, true);
      // In mark and ruler mode a marked object that sends messages reports its text, long or short
      // as longMessage says.
      if ((KafPlotProperties.getMouseSwitch() == KafPlotProperties.MARK_COMMAND ||
           KafPlotProperties.getMouseSwitch() == KafPlotProperties.RULER_COMMAND) &&
          messageListener != null && (markObject instanceof Messager)) {
        Message message = ((Messager)markObject).getMessage();
        messageListener.messagePerformed
            (new IMessageEvent(this,
                               IMessageEvent.MESSAGE_PERFORMED,
                               (longMessage) ? message.getLongText() :
                                               message.getShortText()));
      }
    }
    else if (markObject instanceof TrafoPunkt) {
      ((TrafoPunkt)markObject).getPunkt().drawObject(g2, false, true);
    }
    else if (markObject instanceof OrthoLinie) {
      ((OrthoLinie)markObject).drawSymbol(g2, true);
    }
    else if (markObject instanceof PolarAufnahme) {
      ((PolarAufnahme)markObject).drawSymbol(g2, true);
    }
    else if (markObject instanceof Flaeche) {
      ((Flaeche)markObject).drawSymbol(g2, true);
    }
    else if (markObject instanceof Linienzug) {
      ((Linienzug)markObject).drawSymbol(g2, true);
    }
    else if (markObject instanceof DPolygon) {
      // Polygons are drawn by GraphicClip on the raw graphics.
      graphicClip.drawDPolygon(g, (DPolygon)markObject);
    }
    else if (markObject instanceof Plotbox) {
      ((Plotbox)markObject).drawSymbol(g2, true);
    }
    else if (markObject instanceof DPoint) {
      // A plain point gets a cross 41 pixels across, made of three parallel lines in each
      // direction.
      Point cP = g2.getGraphicPoint((DPoint)markObject, new Point());
      g.drawLine(cP.x - 20, cP.y, cP.x + 20, cP.y);
      g.drawLine(cP.x - 20, cP.y - 1, cP.x + 20, cP.y - 1);
      g.drawLine(cP.x - 20, cP.y + 1, cP.x + 20, cP.y + 1);
      g.drawLine(cP.x, cP.y - 20, cP.x, cP.y + 20);
      g.drawLine(cP.x - 1, cP.y - 20, cP.x - 1, cP.y + 20);
      g.drawLine(cP.x + 1, cP.y - 20, cP.x + 1, cP.y + 20);
    }
    g2.setPaintMode();
    ((Graphics2D)g).setPaint(Color.white);
  }

  public void drawInputObject() {
    Graphics g = getGraphics();
    drawInputObject(g);
  }

  public void drawInputObject(Graphics g) {
    g2.setGraphics(g);

    // g2 takes the graphics even when there is no input object.
    if (inputObject == null) return;

    g.setColor(Color.white);
    g.setXORMode(Color.magenta);

    if (inputObject instanceof Drawable) {
      inputObject.drawObject(g2, false, true);
      if (KafPlotProperties.getMouseSwitch() == KafPlotProperties.INPUT_COMMAND) {
        // In input mode needInterface 1 sends the object's message text and 2 sends its question
        // with default and format.
        if (inputObject.needInterface() == 1) {
          if (messageListener != null && (inputObject instanceof Messager)) {
              Message message = inputObject.getMessage();
              messageListener.messagePerformed
                  (new IMessageEvent(this,
                                     IMessageEvent.MESSAGE_PERFORMED,
                                     (longMessage) ? message.getLongText() :
                                                     message.getShortText()));
          }
        }
        else if (inputObject.needInterface() == 2) {
          if (questionListener != null) {
            questionListener.questionPerformed
                (new IQuestionEvent(this,
                                    IQuestionEvent.QUESTION_PERFORMED,
                                    new Question(this,
                                                 inputObject.getMessage().getShortText(),
                                                 inputObject.getDefault(),
                                                 inputObject.format())));
          }
        }
      }
    }
  }

  private void drawMousePunkt(Graphics g) {
    g2.setGraphics(getGraphics());
    g2.setXORMode(Color.magenta);
    Point pM = new Point();

    // The pointer point is drawn in XOR only if g2 reports it as inside its area.
    if (mousePunkt != null && g2.contains(mousePunkt)) {
      mousePunkt.drawSymbol(g2,
                            g2.getGraphicPoint(mousePunkt, pM),
                            KafPlotProperties.isPunktArtVisible(),
                            true);
    }
  }

  /**
   * zeichnet speziellen Rahmen <br>
   *
   */
  private void drawRahmen(
      Graphics g,
      Dimension dim) {
    // A sunken frame: dark and normal shadow lines along top and left, light highlights along the
    // right and bottom edges.
    g.setColor(SystemColor.controlDkShadow);
    g.drawRect(1, 1, dim.width, dim.height);

    g.setColor(SystemColor.controlShadow);
    g.drawRect(0, 0, dim.width, dim.height);

    g.setColor(SystemColor.controlLtHighlight);
    g.drawLine(dim.width-1, 0, dim.width-1, dim.height);
    g.drawLine(1, dim.height-1, dim.width, dim.height-1);

    g.setColor(SystemColor.controlHighlight);
    g.drawLine(dim.width-2, 1, dim.width-2, dim.height-3);
    g.drawLine(2, dim.height-2, dim.width-2, dim.height-2);
  }

/* Maus-Methoden */
  public void mouseClicked(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
  
    // The press only records where and when it happened and whether it was the popup trigger; the
    // actions happen on release or drag.
    mousePressedPoint = e.getPoint();
    mousePressedTime = System.currentTimeMillis();
    mousePressedPopupTrigger = e.isPopupTrigger();
    mousePoint = e.getPoint();
  }

  public void mouseReleased(MouseEvent e) {
    boolean dblClick = false;

    // The draw area is refreshed from the clip of a fresh graphics, if it has one.
    Graphics g = getGraphics();
    Rectangle r = g.getClipBounds();
    if (r != null) {
      drawRect = new Rectangle(r.x-10, r.y-10, r.width+20, r.height+20);
      g2.setDrawRect(drawRect);
    }

    // After a handled drag the release ends the gesture: cursor and pointer state are reset and no
    // click action runs.
    if (mousePressedEventConsumed) {
      setCursor();
      mousePressedPoint = null;
      mousePoint = null;
      mousePunkt = null;
      mousePressedEventConsumed = false;
      return;
    }

    if (e.getClickCount() > 1) dblClick = true;
    if (dblClick) {
      // A double click makes the current mark the command object.
      cmdObject = markObject;
    }
    DPoint p = null;
    int ix = e.getX();
    int iy = e.getY();

    // Shift with the popup trigger, at press or release, opens the external popup in any mode.
    if ((e.isPopupTrigger() || mousePressedPopupTrigger) && e.isShiftDown()) {
      if (popup != null) {
        popup.show(e.getComponent(), e.getX(), e.getY());
      }
    }
    else {
      switch(KafPlotProperties.getMouseSwitch()) {
        case KafPlotProperties.MARK_COMMAND :
          // The right button or Meta opens the mark popup for the mark and makes it the command
          // object; a WmsGeoImage also gets the click pixel as query point.
          if ((e.isMetaDown() || (e.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK)) {
            if (markObject != null) {
              markPopup.show(e.getComponent(), e.getX(), e.getY(), markObject);
              cmdObject = markObject;
              if (markObject instanceof WmsGeoImage) {
                ((WmsGeoImage)markObject).setQueryPoint(new Point(ix, iy));
              }
            }
          }
          else {
            // A left click toggles longMessage and reports the long text; a double click also
            // sends infoObjectCommand.
            longMessage = !longMessage;
            if (messageListener != null && (markObject instanceof Messager)) {
              Message message = ((Messager)markObject).getMessage();
              messageListener.messagePerformed(new IMessageEvent(this,
                                                                 IMessageEvent.MESSAGE_PERFORMED,
                                                                 message.getLongText()));
            }
            if (dblClick && actionListener != null && infoObjectCommand != null) {
              actionListener.actionPerformed(new ActionEvent(this, 1001, infoObjectCommand));
            }
          }
          break;
          
        case KafPlotProperties.CENTER_COMMAND:
          // Moves the centre toward the clicked data point by the chosen fraction. Example: yM
          // 100, click at y 200: the new yM is 200 plain, 110 with Alt, 300 with Control.
          p = this.g2.getDataPoint(e.getPoint(), new DPoint());
          final double horizZOOM;
          if (e.isAltDown()) {
            horizZOOM = MOVE_SMALL;
          }
          else if (e.isControlDown()) {
            horizZOOM = MOVE_BIG;
          }
          else {
            horizZOOM = MOVE;
          }

          yM += horizZOOM*(p.y - yM);
          xM += horizZOOM*(p.x - xM);
          repaint();
          break;
          
        case KafPlotProperties.ZOOM_COMMAND:
          double z;
          final double horizM;
          if (e.isAltDown()) {
            // Alt, Control or neither choose the zoom factor; the ellipse scale changes by the
            // same factor times ELLIPSE_FACTOR.
            z = ZOOM_SMALL;
            horizM = ZOOM_SMALL*ELLIPSE_FACTOR;
          }
          else if (e.isControlDown()) {
            z = ZOOM_BIG;
            horizM = ZOOM_BIG*ELLIPSE_FACTOR;
          }
          else {
            z = ZOOM;
            horizM = ZOOM*ELLIPSE_FACTOR;
          }

          // Right button or Meta zooms out, otherwise in; then the clicked point, converted with
          // the transform from before the zoom, becomes the centre.
          if ((e.isMetaDown() || (e.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK)) {
            zoomFaktor /= z;
            me /= horizM;
          }
          else {
            zoomFaktor *= z;
            me *= horizM;
          }
          p = this.g2.getDataPoint(e.getPoint(), new DPoint());
          yM = p.y;
          xM = p.x;
          repaint();
          break;
          
        case KafPlotProperties.EZOOM_COMMAND:
          // With ellipses shown, and not both Alt and Control held, only the ellipse scale is
          // multiplied, or divided with the right button or Meta, by the chosen factor.
          if (KafPlotProperties.isEllipseVisible() &&
              !(e.isAltDown() && e.isControlDown())) {
            final double faktor;
            if (e.isAltDown()) {
              faktor = ZOOM_SMALL;
            }
            else if (e.isControlDown()) {
              faktor = ZOOM_BIG;
            }
            else {
              faktor = ZOOM;
            }
            if ((e.isMetaDown() || (e.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK)) {
              me /= faktor;
            }
            else {
              me *= faktor;
            }
          }
          else {
            double vFaktor = 1.1;
            if (e.isAltDown()) {
              vFaktor = 1.05;
            }
            else if (e.isControlDown()) {
              vFaktor = 1.2;
            }
          }
          repaint();
          break;

        case KafPlotProperties.RULER_COMMAND:
          // A left click advances the measuring object of the current ruler kind, created fresh
          // when the mark is of another kind; the right button or Meta erases and drops it.
          if (!(e.isMetaDown() || (e.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK)) {
            switch (KafPlotProperties.getMessSwitch()) {
              case KafPlotProperties.MESS_ORTHO:
                if (!(markObject instanceof OrthoLinie)) {
                  markObject = new OrthoLinie();
                }
                OrthoLinie orthoLinie = (OrthoLinie)markObject;
                // A double click sends infoObjectCommand and leaves the line as it is.
                if (dblClick) {
                  if (actionListener != null && infoObjectCommand != null) {
                    actionListener.actionPerformed(new ActionEvent(this, 1001, infoObjectCommand));
                  }
                  break;
                }
                // Click steps: the first sets the start; while no end is set the start is taken
                // again and the end set to the same point; once an end exists and no element was
                // added, a point other than the start becomes end and element. mouseMoved updates
                // the same fields between clicks.
                if (orthoLinie.getAnfangsPunkt() == null) {
                  orthoLinie.setAnfangsPunkt(mousePunkt);
                }
                else {
                  if (orthoLinie.getEndPunkt() == null) {
                    orthoLinie.setAnfangsPunkt(mousePunkt);
                    orthoLinie.setEndPunkt(mousePunkt);
                  }
                  else if (orthoLinie.size() == 0) {
                    if (mousePunkt != orthoLinie.getAnfangsPunkt()) {
                      orthoLinie.setEndPunkt(mousePunkt);
                      orthoLinie.addElement(mousePunkt);
                    }
                  }
                }
                break;
              case KafPlotProperties.MESS_POLAR:
                // The distance scale is taken at the y value of the pointer point.
                if (!(markObject instanceof PolarAufnahme)) {
                  markObject = new PolarAufnahme(DataBase.getStreckeMasstab(mousePunkt.y));
                }
                PolarAufnahme polarAufnahme = (PolarAufnahme)markObject;
                if (dblClick) {
                  if (actionListener != null && infoObjectCommand != null) {
                    actionListener.actionPerformed(new ActionEvent(this, 1001, infoObjectCommand));
                  }
                  break;
                }
                // Same steps for the polar setup with station and reference point, except that the
                // last step takes any point, even the station.
                if (polarAufnahme.getStandPunkt() == null) {
                  polarAufnahme.setStandPunkt(mousePunkt);
                }
                else {
                  if (polarAufnahme.getAnschlussPunkt() == null) {
                    polarAufnahme.setStandPunkt(mousePunkt);
                    polarAufnahme.setAnschlussPunkt(mousePunkt);
                  }
                  else if (polarAufnahme.size() == 0) {
                    polarAufnahme.setAnschlussPunkt(mousePunkt);
                    polarAufnahme.addElement(mousePunkt);
                  }
                }
                break;
              case KafPlotProperties.MESS_BOGEN:
                if (!(markObject instanceof Bogen)) {
                  markObject = new Bogen();
                }
                Bogen bogen = (Bogen)markObject;
                // Arc steps: start, then start and end on the same point, then, for a point other
                // than the start, end and middle point.
                if (bogen.pa == null) {
                  bogen.pa = mousePunkt;
                }
                else {
                  if (bogen.pe == null) {
                    bogen.pa = mousePunkt;
                    bogen.pe = mousePunkt;
                  }
                  else if (bogen.pm == null) {
                    if (mousePunkt != bogen.pa) {
                      bogen.pe = mousePunkt;
                      bogen.pm = mousePunkt;
                    }
                  }
                }
                break;
              case KafPlotProperties.MESS_POLY:
                if (!(markObject instanceof Linienzug)) {
                  markObject = new Linienzug();
                }
                Linienzug linienzug = (Linienzug)markObject;
                // Polylines and areas gain the pointer point on each click; mouseMoved keeps
                // overwriting their last vertex.
                linienzug.addPoint(mousePunkt);
                break;
              case KafPlotProperties.MESS_FLAECHE:
                if (!(markObject instanceof Flaeche)) {
                  markObject = new Flaeche();
                }
                Flaeche flaeche = (Flaeche)markObject;
                flaeche.addPoint(mousePunkt);
                break;
            }
          }
          else {
            if (markObject != null) drawMarkObject();
            markObject = null;
          }
          break;
          
        case KafPlotProperties.PLOTCLIP_COMMAND:
          // The first click creates a plot box at the clicked data point, aligned with the current
          // rotation, and makes it the mark.
          if (!(markObject instanceof Plotbox)) {
            Plotbox p4b = new Plotbox();
            this.g2.getDataPoint(e.getPoint(), (DPoint)p4b);
            p4b.orientation = this.g2.getRotation();
if (messageListener != null) {
messageListener.messagePerformed
    (new IMessageEvent(this, IMessageEvent.MESSAGE_PERFORMED, "Plotbox zoomen"));
}
            markObject = p4b;
            break;
          }
          Plotbox plotbox = (Plotbox)markObject;
          if (!(e.isMetaDown() || (e.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK)) {
            // Left clicks cycle the mouse command 0 to 3 and back: in mouseMoved 1 resizes, 2
            // moves and 3 rotates the box, 0 holds it; the message names the mode just entered.
            switch (plotbox.getMouseCommand()) {
              case 0:
                plotbox.setMouseCommand(1);
if (messageListener != null) {
messageListener.messagePerformed
    (new IMessageEvent(this, IMessageEvent.MESSAGE_PERFORMED, "Plotbox zoomen"));
}
                break;
              case 1:
                plotbox.setMouseCommand(2);
if (messageListener != null) {
messageListener.messagePerformed
    (new IMessageEvent(this, IMessageEvent.MESSAGE_PERFORMED, "Plotbox bewegen"));
}
                break;
              case 2:
                plotbox.setMouseCommand(3);
if (messageListener != null) {
messageListener.messagePerformed
    (new IMessageEvent(this, IMessageEvent.MESSAGE_PERFORMED, "Plotbox drehen"));
}
                break;
              case 3:
                plotbox.setMouseCommand(0);
if (messageListener != null) {
messageListener.messagePerformed
    (new IMessageEvent(this, IMessageEvent.MESSAGE_PERFORMED, "Plotbox halten"));
}
                break;
            }
            break;
          }
          // A right click fixes the box: the old database plot box is drawn with false, the new
          // one becomes the database plot box and is drawn with true and then false, and the
          // action listener, which must be set, gets the update command.
          if (DataBase.PLOTBOX != null) DataBase.PLOTBOX.drawSymbol(this.g2, false);
          DataBase.PLOTBOX = plotbox;
plotbox.drawSymbol(this.g2, true);
          plotbox.drawSymbol(this.g2, false);
if (messageListener != null) {
messageListener.messagePerformed
    (new IMessageEvent(this, IMessageEvent.MESSAGE_PERFORMED, "Plotbox erzeugt"));
messageListener.messagePerformed
    (new IMessageEvent(this, IMessageEvent.MESSAGE_UPDATE, null));
}
          actionListener.actionPerformed(new ActionEvent(this, 1001, "_update_plotbox"));
          markObject = null;
          break;

        case KafPlotProperties.AMOUNT_COMMAND:
          // Building a set: each left click adds a vertex, and a rubber band line from the last
          // vertex follows the pointer in XOR.
          if (!(markObject instanceof DPolygon)) {
            markObject = new DPolygon();
          }
          DPolygon poly = (DPolygon)markObject;
          Point realP = new Point();
          g.setColor(Color.white);
          g.setXORMode(Color.magenta);
          // The rubber band drawn at the last move is drawn again to erase it.
          if (poly.npoints > 0) {
            realP = g2.getGraphicPoint( new DPoint(poly.ypoints[poly.npoints-1],
                                                   poly.xpoints[poly.npoints-1]),
                                        realP);
            if (mousePoint != null) g.drawLine(realP.x, realP.y, mousePoint.x, mousePoint.y);
          }
          if (e.isMetaDown() || (e.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK) {
            // Right button or Meta ends the polygon; with at least three vertices it is closed by
            // repeating the first vertex, and the closing edge is drawn.
            if (poly.npoints > 2) {
              realP = g2.getGraphicPoint( new DPoint(poly.ypoints[poly.npoints-1],
                                                            poly.xpoints[poly.npoints-1]),
                                                 realP);
              Point realP2 = new Point();
              realP2 = g2.getGraphicPoint( new DPoint(poly.ypoints[0],
                                                             poly.xpoints[0]),
                                                  realP2);
              g.drawLine(realP.x, realP.y, realP2.x, realP2.y);
              poly.addPoint(poly.ypoints[0], poly.xpoints[0]);
            }
            // isMenge is true when no set existed before; an existing set is drawn once to erase
            // it before buildMenge extends it, and the result is drawn again.
            boolean isMenge = (!DataBase.hasMenge());
            if (DataBase.hasMenge()) {
              graphicClip.drawMenge(g2, DataBase.MENGE);
            }
            int count = DataBase.buildMenge(poly);
            graphicClip.drawMenge(g2, DataBase.MENGE);
            g.setColor(Color.white);
            g.setXORMode(Color.magenta);
            graphicClip.drawDPolygon(g, poly);
            markObject = null;

            // Example texts: a new set of 3 points gives "Neue Menge aus 3 Punkten gebildet.",
            // adding 1 point gives "Der Menge wurde 1 Punkt hinzugefügt.", adding 2 gives "Der
            // Menge wurden 2 Punkte hinzugefügt.".
            StringBuffer message = new StringBuffer();
            if (!DataBase.hasMenge()) {
              message.append("Keine Menge gebildet");
            }
            else {
              if (isMenge) {
                message.append("Neue Menge aus ");
                message.append(count);
                message.append(" Punkt");
                if (count != 1) message.append("en");
                message.append(" gebildet.");
              }
              else {
                message.append("Der Menge wurde");
                if (count != 1) message.append("n");
                message.append(" ");
                message.append(count);
                message.append(" Punkt");
                if (count != 1) message.append("e");
                message.append(" hinzugefügt.");
              }
            }
            // Message listener and action listener are used here without checks, so both must be
            // set.
            messageListener.messagePerformed
                (new IMessageEvent(this,
                                   IMessageEvent.MESSAGE_PERFORMED, message.toString()));
            messageListener.messagePerformed
                (new IMessageEvent(this,
                                   IMessageEvent.MESSAGE_UPDATE, null));

            actionListener.actionPerformed(new ActionEvent(this, 1001, ""));
          }
          else {
            // A left click draws the edge to the click in XOR, adds the clicked data point y
            // first, and clears mousePoint so the next move starts a fresh rubber band instead of
            // XORing a line that was never drawn.
            if (poly.npoints > 0) {
              realP = g2.getGraphicPoint( new DPoint(poly.ypoints[poly.npoints-1],
                                                            poly.xpoints[poly.npoints-1]),
                                                 realP);
              g.drawLine(realP.x, realP.y, e.getX(), e.getY());
            }
            p = getPunkt(e.getPoint());
            poly.addPoint(p.y, p.x);
            mousePoint = null;
          }
          break;

        case KafPlotProperties.INPUT_COMMAND:
          // A double click is ignored; its first click already did the work.
          if (dblClick) break;
          // The input object is erased before it changes and drawn again at the end.
          drawInputObject();
          if (!(e.isMetaDown() || (e.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK) &&
              inputObject != null) {
            // The need bits are tried in this order and the first that yields something wins:
            // 0x400 a point moved onto the nearest line, 0x100 the nearest line, 0x40 the nearest
            // point the object accepts, 0x20 the raw data point, 0x80 sends a question instead,
            // 0x800 the nearest FLST or NUTZ object by edit switch.
            int need = inputObject.need();
            Object object = null;
            if (object == null && (need & 0x400) != 0) {
              p = getPunkt(e.getPoint());
              Linie l = getNearestLinie(p);
              // Moves the clicked point onto the nearest line through pa and pe. If there is no
              // line in reach, l is null and the next need bits are tried.
              if (l != null) {
                DLine.moveIn(l.pa, l.pe, p);
                object = p;
              }
            }
            if (object == null && (need & 0x100) != 0) {
              object = getNearestLinie(getPunkt(e.getPoint()));
            }
            if (object == null && (need & 0x40) != 0) {
              object = getNearestPunkt(getPunkt(e.getPoint()), inputObject);
            }
            if (object == null && (need & 0x20) != 0) {
              object = g2.getDataPoint(e.getPoint(), new DPoint());
            }
            if (object == null && (need & 0x80) != 0) {
              if (questionListener != null) {
                questionListener.questionPerformed
                    (new IQuestionEvent(this,
                                        IQuestionEvent.QUESTION_PERFORMED,
                                        new Question(this,
                                                     inputObject.getMessage().getShortText(),
                                                     inputObject.getDefault(),
                                                     inputObject.format())));
              }
            }
            if (object == null && (need & 0x800) != 0) {
              switch (KafPlotProperties.getEditObjectSwitch()) {
                case KafPlotProperties.EDIT_FLST:
                  object = getNearestObject(DataBase.FLST, getPunkt(e.getPoint()), inputObject);
                  break;
                case KafPlotProperties.EDIT_NUTZ:
                  object = getNearestObject(DataBase.NUTZ, getPunkt(e.getPoint()), inputObject);
                  break;
              }
            }
            // Nothing picked: the object erased above is drawn back and an Enter key press is
            // dispatched to this panel; the rest of the case, including the cursor reset, is
            // skipped.
            if (object == null) {
              drawInputObject();
              KeyEvent keyEvent = new KeyEvent(this,
                                               KeyEvent.KEY_PRESSED,
                                               System.currentTimeMillis(),
                                               0,
                                               KeyEvent.VK_ENTER);
              dispatchEvent(keyEvent);
              break;
            }
            else { // object nicht null
              // The pick is committed. A full object is saved and cleared, with a repaint of only
              // its bounds when dataMode is 1 and moved structures are hidden, else a full
              // repaint; the bounds are read before the object is cleared.
              inputObject.setObject(object, true);
              if (inputObject.isFull()) {
                InputProperties.saveObject(inputObject);
                if (inputObject.dataMode() == 1) {
                  DRectangle bounds = inputObject.getBounds();
                  inputObject = null;
                  if (KafPlotProperties.isPunktMoveStrukturVisible) {
                    repaint();
                  }
                  else {
                    repaint(bounds);
                  }
                }
                else {
                  repaint();
                }
                inputObject = null;
              }
              else {
                // Not yet full: if the next step needs bit 4, the question for it is sent.
                if ((inputObject.need() & 4) != 0) {
                  if (questionListener != null) {
                    questionListener.questionPerformed
                        (new IQuestionEvent(this,
                                            IQuestionEvent.QUESTION_PERFORMED,
                                            new Question(this,
                                                         inputObject.getMessage().getShortText(),
                                                         inputObject.getDefault(),
                                                         inputObject.format())));
                  }
                }
              }
            }
            // Draws the object back in its new state; after saving, inputObject is null and
            // nothing is drawn.
            drawInputObject();
          }
          else {
            if (inputObject != null) {
              // Right button or Meta: a ready object is saved and the question closed, an
              // abortable one is dropped, and any other gets setObject(null, true) and is drawn
              // again. In the first two cases "Punkte fangen" is sent when the input catch switch
              // is 901.
              if (inputObject.isReady()) {
                InputProperties.saveObject(inputObject);
                if (inputObject.dataMode() == 1) {
                  repaint(inputObject.getBounds());
                }
                else {
                  repaint();
                }
                if (questionListener != null) {
                  questionListener.questionPerformed
                      (new IQuestionEvent(this,
                                          IQuestionEvent.QUESTION_ABORTED,
                                          null));
                }
                // wenn Punktfangabfrage --> Aktualisieren
                if (InputProperties.getInputFangSwitch() == 901 &&
                    actionListener != null) {
                  actionListener.actionPerformed(new ActionEvent(this, 1001, "Punkte fangen"));
                }
                inputObject = null;
              }
              else if (inputObject.isAbortable()) {
                inputObject = null;
                if (questionListener != null) {
                questionListener.questionPerformed
                    (new IQuestionEvent(this,
                                        IQuestionEvent.QUESTION_ABORTED,
                                        null));
                }
                // wenn Punktfangabfrage --> Aktualisieren
                if (InputProperties.getInputFangSwitch() == 901 &&
                    actionListener != null) {
                  actionListener.actionPerformed(new ActionEvent(this, 1001, "Punkte fangen"));
                }
                inputObject = null;
              }
              else {
                inputObject.setObject(null, true);
                drawInputObject();
              }
            }
          }
          // Resets the cursor, since the input object may now want another one.
          setCursor();
          mousePressedPoint = null;
          break;

        default :
      }
    }
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
    // A void input object is erased and dropped when the pointer leaves.
    if (inputObject != null && inputObject.isVoid()) {
      deleteInputObject();
    }
    Graphics g = getGraphics();
    // The rubber band line of set building is erased, as the pointer no longer moves over the
    // panel.
    if (markObject != null && (markObject instanceof DPolygon)
         && KafPlotProperties.getMouseSwitch() == KafPlotProperties.AMOUNT_COMMAND) {
      DPolygon poly = (DPolygon)markObject;
      if (poly.npoints > 0) {
        Point realP = new Point();
        realP = g2.getGraphicPoint(new DPoint(poly.ypoints[poly.npoints-1],
                                              poly.xpoints[poly.npoints-1]),
                                   realP);
        g.setColor(Color.white);
        g.setXORMode(Color.magenta);
        if (mousePoint != null) g.drawLine(realP.x, realP.y, mousePoint.x, mousePoint.y);
      }
    }
    // A null mousePoint keeps later zoom calls from recentring on a stale position.
    mousePoint = null;
  }

/* Rechteck zwischen zwei Punkten mit dem Seitenverhältnis e:a */
  private Rectangle getSizedRectangle(Point pA, Point pE, int a, int e) {
    // Width comes from the two points, height from it in the ratio e:a with the sign of the
    // vertical offset; a must not be zero. Example: pA (0,0), pE (100,-30), a 4, e 3: width 100,
    // height 75 upward, giving Rectangle(0, -75, 100, 75).
    int xSize = pE.x - pA.x;
    int ySize =  Math.abs((xSize*e)/a);

    if (pE.y - pA.y < 0) ySize = -ySize;
    return new Rectangle((xSize> 0 ? pA.x : pE.x),
                         (ySize> 0 ? pA.y : pA.y + ySize),
                         Math.abs(xSize),
                         Math.abs(ySize));
  }

  public void mouseWheelMoved(MouseWheelEvent e) {
    // Negative values, the wheel turned away from the user, zoom in or raise the rotation.
    int value = e.getWheelRotation();

    if (e.isShiftDown()) {
      double rot = 0.0;
      rot = KafPlotProperties.getGrafikRotation();
      double delta;
      if (e.isAltDown()) {
        delta = ROT_SMALL;
      }
      else if (e.isControlDown()) {
        delta = ROT_BIG;
      }
      else {
        delta = ROT;
      }
      if (value < 0) {
        rot += delta;
      }
      else {
        rot -= delta;
      }
      // Keeps the rotation within minus pi to pi; e.g. 3.1 plus 0.157 gives 3.257, which wraps to
      // about -3.026.
      if (rot > Math.PI) rot -= 2*Math.PI;
      if (rot < -Math.PI) rot += 2*Math.PI;
      KafPlotProperties.setGrafikRotation(rot);

      if (graphicListener != null) graphicListener.graphicUpdated(new GraphicEvent(this,
          GraphicEvent.ALL_UPDATED));
    }
    else {
      double zoom;
      if (e.isAltDown()) {
        zoom = ZOOM_SMALL;
      }
      else if (e.isControlDown()) {
        zoom = ZOOM_BIG;
      }
      else {
        zoom = ZOOM;
      }
      // Each wheel step is a third of a zoom step: one step with the plain factor gives 2^(1/3),
      // about 1.26, three steps a full 2.0.
      zoom = Math.pow(zoom, Math.abs(value)/3.0);
      
      final double delta = zoom*ELLIPSE_FACTOR;

      if (value < 0) {
        zoomFaktor *= zoom;
        me *= delta;
      }
      else {
        zoomFaktor /= zoom;
        me /= delta;
      }

      // Keeps the data point under the pointer in place: tmpP is that point under the old scale
      // from the last paint's g2, lastP what the same pixel shows under the new scale with the old
      // centre, and the centre moves by their difference.
      if (mousePoint != null) { // verschiebe Mittelpunkt
        DPoint tmpP = g2.getDataPoint(mousePoint, new DPoint());
        Dimension dim = getSize();
        double M = (double)Math.min(dim.width, dim.height)/
                   (Math.max((DataBase.xmax - DataBase.xmin),
                             (DataBase.ymax - DataBase.ymin)))*zoomFaktor;
        GeoTransform gt = new GeoTransform(-yM, -xM, YM, XM,
                                           KafPlotProperties.getGrafikRotation(), M);
        DPoint lastP = gt.inverse(mousePoint, (new DPoint()));
        double dx = tmpP.x - lastP.x;
        double dy = tmpP.y - lastP.y;
  
        xM += dx;
        yM += dy;
      }
    }
    // Quick repaint now, and a full repaint by WheelRepainter once no wheel or drag step has come
    // for more than 300 ms.
    wheelRepainter.setTime();
    repaintQuick();
  }

  public void mouseDragged(MouseEvent e) {
    // A NullPointerException, e.g. a drag without a recorded press, ends the handling of this
    // event silently.
    try {
      mousePoint = e.getPoint();
      Graphics g = getGraphics();
      g2.setGraphics(g);
      final Rectangle r = g.getClipBounds();
      final double horizZOOM;
      if (r != null) {
        drawRect = new Rectangle(r.x-10, r.y-10, r.width+20, r.height+20);
        g2.setDrawRect(drawRect);
      }

      // mousePressedPoint moves along after each handled step, so each further step again needs
      // more than 25 pixels from the last; the time test only delays the start, as
      // mousePressedTime stays at the press.
      if ((Math.abs(mousePressedPoint.y - e.getY()) > MOUSE_MOVE_SENSITIVE_VALUE ||
           Math.abs(mousePressedPoint.x - e.getX()) > MOUSE_MOVE_SENSITIVE_VALUE) &&
           System.currentTimeMillis() - mousePressedTime > MOUSE_DRAG_SENSITIVE_TIME) {
        if (e.isShiftDown()) {
          // Shift rotates by the change of the pointer's angle around the pixel centre between the
          // last handled point and now, scaled by the Alt/Control fraction.
          double delta = Math.atan2(mousePressedPoint.x - XM, mousePressedPoint.y - YM) -
                         Math.atan2(e.getPoint().x - XM, e.getPoint().y - YM);

          if (e.isAltDown()) {
            horizZOOM = MOVE_SMALL;
          }
          else if (e.isControlDown()) {
            horizZOOM = MOVE_BIG;
          }
          else {
            horizZOOM = MOVE;
          }
          double rot = KafPlotProperties.getGrafikRotation() + delta*horizZOOM;
          if (rot > Math.PI) rot -= 2*Math.PI;
          if (rot < -Math.PI) rot += 2*Math.PI;
          KafPlotProperties.setGrafikRotation(rot);
          if (graphicListener != null) graphicListener.graphicUpdated(
              new GraphicEvent(this, GraphicEvent.ALL_UPDATED));
        }
        else {
          super.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
          // Panning: the data distance between the last handled point and the pointer, both
          // converted with the last transform, is added to the centre times the fraction, so the
          // map follows the pointer.
          DPoint pa = g2.getDataPoint(mousePressedPoint, new DPoint());
          DPoint pe = g2.getDataPoint(e.getPoint(), new DPoint());
          double value = 1;

          if (e.isAltDown()) {
            value = MOVE_SMALL;
          }
          else if (e.isControlDown()) {
            value = MOVE_BIG;
          }
          else {
            value = MOVE;
          }

          yM += value*(pa.y - pe.y);
          xM += value*(pa.x - pe.x);
        }
        mousePressedPoint.x = e.getX();
        mousePressedPoint.y = e.getY();

        // Marks the press as used so the release does nothing else, and drops the pointer point.
        mousePressedEventConsumed = true;
        mousePunkt = null;
        wheelRepainter.setTime();
        repaintQuick();
      }
    }
    catch (NullPointerException ex) {
    }
  }

  public void mouseMoved(MouseEvent e) {
    // A NullPointerException anywhere in the handling ends it for this event silently.
    try {
      Graphics g = getGraphics();
      g2.setGraphics(g);
      Rectangle r = g.getClipBounds();
      if (r != null) {
        drawRect = new Rectangle(r.x-10, r.y-10, r.width+20, r.height+20);
        g2.setDrawRect(drawRect);
      }

      // The action depends on the mouse mode; mousePoint is updated at the end so the next event
      // can erase XOR lines drawn to it.
      switch(KafPlotProperties.getMouseSwitch()) {
        case KafPlotProperties.MARK_COMMAND:
          Object object = null;
          switch (KafPlotProperties.getMarkSwitch()) {
            case KafPlotProperties.MARK_PUNKT:
              // In mark mode the nearest object of the chosen kind is looked up; area kinds only
              // while their layer is shown.
              object = getNearestPunkt(getPunkt(e.getPoint()));
              break;
            case KafPlotProperties.MARK_MESSUNG:
              object = getNearestMessung(getPunkt(e.getPoint()));
              break;
            case KafPlotProperties.MARK_BEDINGUNG:
              object = getNearestBedingung(getPunkt(e.getPoint()));
              break;
            case KafPlotProperties.MARK_LINIE:
              object = getNearestLinie(getPunkt(e.getPoint()));
              break;
            case KafPlotProperties.MARK_FLST:
              if (KafPlotProperties.isFlstVisible) {
                object = getNearestObject(DataBase.FLST, getPunkt(e.getPoint()));
              }
              break;
            case KafPlotProperties.MARK_NUTZ:
              if (KafPlotProperties.isNutzVisible) {
                object = getNearestObject(DataBase.NUTZ, getPunkt(e.getPoint()));
              }
              break;
            case KafPlotProperties.MARK_BODEN:
              if (KafPlotProperties.isBodsVisible) {
                object = getNearestObject(DataBase.BODEN, getPunkt(e.getPoint()));
              }
              break;
            case KafPlotProperties.MARK_GEB:
              if (KafPlotProperties.isGebaeudeVisible) {
                object = getNearestObject(DataBase.GEB, getPunkt(e.getPoint()));
              }
              break;
            case KafPlotProperties.MARK_TOP:
              if (KafPlotProperties.isTopographieVisible) {
                object = getNearestObject(DataBase.TOP, getPunkt(e.getPoint()));
              }
              break;
            case KafPlotProperties.MARK_BEMERKUNG:
              object = getNearestBemerkung(getPunkt(e.getPoint()));
              break;
            case KafPlotProperties.MARK_IMAGE:
              object = getNearestImage(getPunkt(e.getPoint()));
              break;
          }
          // The mark changes only to a different non-null object, so moving over empty space keeps
          // the old mark; the old one is erased and the new one drawn.
          if (object != markObject && object != null) {
            drawMarkObject(getGraphics());
            markObject = object;
            drawMarkObject(getGraphics());
          }
          break;

        case KafPlotProperties.RULER_COMMAND:
          Punkt pt = null;
          // Free measuring takes the raw data point as a Punkt, otherwise the nearest visible
          // point is used; an unchanged point ends the handling, so messages are sent only on
          // change.
          if (KafPlotProperties.isMessFree()) {
            pt = (Punkt)(g2.getDataPoint(e.getPoint(), new Punkt()));
          }
          else {
            pt = getNearestPunkt(getPunkt(e.getPoint()));
          }
          if (pt == mousePunkt) break;
          mousePunkt = pt;
          // The measuring object is erased here and drawn again after its update below.
          drawMarkObject();
          switch (KafPlotProperties.getMessSwitch()) {
            case KafPlotProperties.MESS_ORTHO:
              if (markObject == null || !(markObject instanceof OrthoLinie)) {
                markObject = new OrthoLinie();
              }
              OrthoLinie orthoLinie = (OrthoLinie)markObject;
              // Before an end exists the start follows the pointer and the point's own text is
              // shown; then the end follows with the measurement to it; once an element exists,
              // element 0 follows with the measurement of that point.
              if (orthoLinie.getEndPunkt() == null) {
                orthoLinie.setAnfangsPunkt(mousePunkt);
                messageListener.messagePerformed
                    (new IMessageEvent(this, IMessageEvent.MESSAGE_PERFORMED,
                                       mousePunkt.getMessage().getShortText()));
              }
              else {
                if (orthoLinie.size() == 0) {
                  orthoLinie.setEndPunkt(mousePunkt);
                  messageListener.messagePerformed
                      (new IMessageEvent(this, IMessageEvent.MESSAGE_PERFORMED,
                                         orthoLinie.getEndMessung().toMessageString()));
                }
                else {
                  orthoLinie.setElementAt(mousePunkt, 0);
                  messageListener.messagePerformed
                      (new IMessageEvent(this, IMessageEvent.MESSAGE_PERFORMED,
                                         orthoLinie.getMessungOf(mousePunkt).toMessageString()));
                }
              }
              drawMarkObject();
              break;
            case KafPlotProperties.MESS_POLAR:
              if (markObject == null || !(markObject instanceof PolarAufnahme)) {
                markObject = new PolarAufnahme(DataBase.getStreckeMasstab(mousePunkt.y));
              }
              PolarAufnahme polarAufnahme = (PolarAufnahme)markObject;
              // Station, then reference point, then element 0 follow the pointer, and the polar
              // measurement to the pointer point is reported each time.
              if (polarAufnahme.getAnschlussPunkt() == null) {
                polarAufnahme.setStandPunkt(mousePunkt);
              }
              else {
                if (polarAufnahme.size() == 0) {
                  polarAufnahme.setAnschlussPunkt(mousePunkt);
                }
                else {
                  polarAufnahme.setElementAt(mousePunkt, 0);
                }
              }
              messageListener.messagePerformed
                  (new IMessageEvent(this, IMessageEvent.MESSAGE_PERFORMED,
                                     polarAufnahme.getMessungOf(mousePunkt).toMessageString()));
              drawMarkObject();
              break;
            case KafPlotProperties.MESS_BOGEN:
              if (markObject == null || !(markObject instanceof Bogen)) {
                markObject = new Bogen();
              }
              Bogen bogen = (Bogen)markObject;
              // Start, then end, then the arc middle follow the pointer.
              if (bogen.pe == null) {
                bogen.pa = mousePunkt;
              }
              else {
                if (bogen.pm == null) {
                  bogen.pe = mousePunkt;
                }
                else {
                  bogen.setBogenMitte(mousePunkt);
                }
              }
              drawMarkObject(getGraphics());
              break;
            case KafPlotProperties.MESS_FLAECHE:
              // Area and polyline keep their last vertex on the pointer point; the first move
              // creates them with one vertex.
              if (markObject == null || !(markObject instanceof Flaeche)) {
                Flaeche fl = new Flaeche();
                fl.addPoint(mousePunkt.y, mousePunkt.x);
                markObject = fl;
              }
              Flaeche flaeche = (Flaeche)markObject;
              flaeche.xpoints[flaeche.npoints-1] = mousePunkt.x;
              flaeche.ypoints[flaeche.npoints-1] = mousePunkt.y;
              StringBuffer buffer = new StringBuffer();
              // Points numbered above zero are named first, then the vertex count and the area
              // times the area scale at the centre, formatted with IFormat.f_3.
              if (mousePunkt.nr > 0) {
                buffer.append(mousePunkt.getMessage().getShortText());
                buffer.append("  , ");
              }
              buffer.append("Fläche aus ");
              buffer.append(Integer.toString(flaeche.npoints));
              buffer.append(" Punkten F= ");
              buffer.append(IFormat.f_3.format
                            (Math.abs(flaeche.getArea()*DataBase.getFlaecheMasstab
                                      (flaeche.getCenter())))
                            .toString());
              messageListener.messagePerformed
                  (new IMessageEvent(this, IMessageEvent.MESSAGE_PERFORMED,
                                     buffer.toString()));
              drawMarkObject();
              break;
            case KafPlotProperties.MESS_POLY:
              if (markObject == null || !(markObject instanceof Linienzug)) {
                Linienzug lz = new Linienzug();
                lz.addPoint(mousePunkt.y, mousePunkt.x);
                markObject = lz;
              }
              Linienzug linienzug = (Linienzug)markObject;
              linienzug.xpoints[linienzug.npoints-1] = mousePunkt.x;
              linienzug.ypoints[linienzug.npoints-1] = mousePunkt.y;
              buffer = new StringBuffer();
              if (mousePunkt.nr > 0) {
                buffer.append(mousePunkt.getMessage().getShortText());
                buffer.append("  , ");
              }
              buffer.append("Länge aus ");
              buffer.append(Integer.toString(linienzug.npoints));
              buffer.append(" Punkten L= ");
              buffer.append(IFormat.f_3.format
                            (Math.abs(linienzug.getLength()*DataBase.getStreckeMasstab
                                      (linienzug.getCenter())))
                            .toString());
              messageListener.messagePerformed
                  (new IMessageEvent(this, IMessageEvent.MESSAGE_PERFORMED,
                                     buffer.toString()));
              drawMarkObject();
              break;
          }
          break;

        case KafPlotProperties.AMOUNT_COMMAND:
          // Erases the rubber band to the previous pointer position and draws the one to the
          // current position.
          if (markObject instanceof DPolygon) {
            DPolygon poly = (DPolygon)markObject;
            if (poly.npoints > 0) {
              Point realP = new Point();
              realP = g2.getGraphicPoint( new DPoint(poly.ypoints[poly.npoints-1],
                                                     poly.xpoints[poly.npoints-1]),
                                          realP);
              g.setColor(Color.white);
              g.setXORMode(Color.magenta);
              if (mousePoint != null) g.drawLine(realP.x, realP.y, mousePoint.x, mousePoint.y);
              g.drawLine(realP.x, realP.y, e.getX(), e.getY());
            }
          }
          break;

        case KafPlotProperties.PLOTCLIP_COMMAND:
          if (markObject instanceof Plotbox) {
            Plotbox p4b = (Plotbox)markObject;
            DPoint pe, pa;
            DPoint cmpPA, cmpPE;
            // Erases the box, changes it by the pointer step in data coordinates, and draws it
            // again.
            p4b.drawSymbol(g2, true);
            pa = new DPoint();
            pe = new DPoint();
            // The buffer pe receives the current pointer point as cmpPA and pa receives the
            // previous one as cmpPE; without a previous point the step is zero.
            cmpPA = g2.getDataPoint(e.getPoint(), pe);
            if (mousePoint != null)
              cmpPE = g2.getDataPoint(mousePoint, pa);
            else cmpPE = cmpPA;

            switch (p4b.getMouseCommand()) {
              // Resize: the pointer step is projected on the box orientation and doubled, then
              // width and height are averaged toward the DIN ratio. Example: width 100, height
              // 200: 200 / 1.4802 is about 135.1, width (100 + 135.1) / 2 about 117.6, height
              // about 174.0.
              case 1:
                p4b.width += 2*(Math.sin(p4b.orientation)*(cmpPA.x - cmpPE.x) +
                               Math.cos(p4b.orientation)*(cmpPA.y - cmpPE.y));
                p4b.height -= 2*(Math.cos(p4b.orientation)*(cmpPA.x - cmpPE.x) -
                                Math.sin(p4b.orientation)*(cmpPA.y - cmpPE.y));
                double din = p4b.height/DIN;
                p4b.width = (p4b.width + din)/2;
                p4b.height = p4b.width*DIN;
                break;
              // Move: the box shifts by the pointer step.
              case 2:
                p4b.x += (cmpPA.x - cmpPE.x);
                p4b.y += (cmpPA.y - cmpPE.y);
                break;
              // Rotate: the orientation changes by the angle the pointer swept around the box
              // reference point.
              case 3:
                p4b.orientation += Math.atan2(p4b.y - cmpPE.y, p4b.x - cmpPE.x) -
                                  Math.atan2(p4b.y - cmpPA.y, p4b.x - cmpPA.x);
                break;
            }
            p4b.drawSymbol(g2, true);
          }
          break;

        case KafPlotProperties.INPUT_COMMAND:
          InputObject i = null;
          // The input switch selects the kind of input object; a new one is made only when the
          // current one is of another class, or of another art value for measurements and
          // conditions, so a half entered object survives pointer moves.
          switch(KafPlotProperties.getInputSwitch()) {
            case KafPlotProperties.INPUT_PUNKT:
              if (inputObject == null || !(inputObject instanceof InputPunkt)) {
                i = new InputPunkt();
              }
              break;
            case KafPlotProperties.INPUT_IDENT:
              if (inputObject == null || !(inputObject instanceof Identitaet)) {
                i = new Identitaet(null, null, 1);
              }
              break;
            case KafPlotProperties.INPUT_PUNKTMOVE:
              if (inputObject == null || !(inputObject instanceof PunktMove)) {
                i = new PunktMove(null, 0.0F, 0.0F, 1);
              }
              break;
            case KafPlotProperties.INPUT_MESS_GPS:
              if (inputObject == null ||
                  !(inputObject instanceof InputMessung) ||
                  ((InputMessung)inputObject).getArt() != 270) {
                i = new InputMessung(Messung.KOORDINATENDIFFERENZ);
              }
              break;
            case KafPlotProperties.INPUT_MESS_POLAR:
              if (inputObject == null ||
                  !(inputObject instanceof InputMessung) ||
                  ((InputMessung)inputObject).getArt() != 230) {
                i = new InputMessung(Messung.POLARAUFNAHME);
              }
              break;
            case KafPlotProperties.INPUT_MESS_ORTHO:
              if (inputObject == null ||
                  !(inputObject instanceof InputMessung) ||
                  ((InputMessung)inputObject).getArt() != 210) {
                i = new InputMessung(Messung.ORTHO_ANFANG);
              }
              break;
            case KafPlotProperties.INPUT_MESS_LINIE:
              if (inputObject == null ||
                  !(inputObject instanceof InputMessung) ||
                  ((InputMessung)inputObject).getArt() != -100) {
                i = new InputMessung(Messung.ORTHO_LINIE);
              }
              break;
            case KafPlotProperties.INPUT_MESS_STRECKE:
              if (inputObject == null ||
                  !(inputObject instanceof InputMessung) ||
                  ((InputMessung)inputObject).getArt() != 220) {
                i = new InputMessung(Messung.STRECKE);
              }
              break;
            case KafPlotProperties.INPUT_MESS_BOGEN:
              if (inputObject == null ||
                  !(inputObject instanceof InputMessung) ||
                  ((InputMessung)inputObject).getArt() != 260) {
                i = new InputMessung(Messung.BOGENSCHLAG);
              }
              break;
            case KafPlotProperties.INPUT_LINIE_TEILEN:
              if (inputObject == null ||
                  !(inputObject instanceof InputLinieClip)) {
                i = new InputLinieClip();
              }
              break;
            case KafPlotProperties.INPUT_LINIE_VERBINDEN:
              if (inputObject == null ||
                  !(inputObject instanceof InputLinieConnect)) {
                i = new InputLinieConnect();
              }
              break;
           case KafPlotProperties.INPUT_OBJECT_TEILEN:
             if (inputObject == null ||
                  !(inputObject instanceof InputObjectClip)) {
                i = new InputObjectClip();
              }
              break;
           case KafPlotProperties.INPUT_OBJECT_VERBINDEN:
             if (inputObject == null ||
                  !(inputObject instanceof InputObjectUnion)) {
                i = new InputObjectUnion();
              }
              break;
            case KafPlotProperties.INPUT_BED_GERADE:
              if (inputObject == null ||
                  !(inputObject instanceof InputBedingung) ||
                  ((InputBedingung)inputObject).getArt() != 1) {
                i = new InputBedingung(Bedingung.GERADE);
              }
              break;
            case KafPlotProperties.INPUT_BED_WINKEL:
              if (inputObject == null ||
                  !(inputObject instanceof InputBedingung) ||
                  ((InputBedingung)inputObject).getArt() != 2) {
                i = new InputBedingung(Bedingung.RECHTER_WINKEL);
              }
              break;
            case KafPlotProperties.INPUT_BED_PARALLELE:
              if (inputObject == null ||
                  !(inputObject instanceof InputBedingung) ||
                  ((InputBedingung)inputObject).getArt() != 3) {
                i = new InputBedingung(Bedingung.BEZUG_PARALLELE);
              }
              break;
            case KafPlotProperties.INPUT_BED_ABST_GERADE:
              if (inputObject == null ||
                  !(inputObject instanceof InputBedingung) ||
                  ((InputBedingung)inputObject).getArt() != 4) {
                i = new InputBedingung(Bedingung.ABSTAND_GP);
              }
              break;
            case KafPlotProperties.INPUT_BED_ABST_PUNKT:
              if (inputObject == null ||
                  !(inputObject instanceof InputBedingung) ||
                  ((InputBedingung)inputObject).getArt() != 5) {
                i = new InputBedingung(Bedingung.ABSTAND_PP);
              }
              break;
            case KafPlotProperties.INPUT_BED_KREISBOGEN:
              if (inputObject == null ||
                  !(inputObject instanceof InputBedingung) ||
                  ((InputBedingung)inputObject).getArt() != 6) {
                i = new InputBedingung(Bedingung.BOGEN);
              }
              break;
          }
          // The old object is erased and the new one drawn.
          if (i != null && i != inputObject) {
            drawInputObject();
            inputObject = i;
            drawInputObject();
          }
          if (inputObject != null) {
            int need = inputObject.need();
            object = null;
            // needInterface 1 picks from the map as on release, except that bit 0x80 asks nothing
            // here; needInterface 2 sends the question on every move.
            if (inputObject.needInterface() == 1) {
              if (object == null && (need & 0x400) != 0) {
                DPoint p = getPunkt(e.getPoint());
                Linie l = getNearestLinie(p);
                if (l != null) {
                  DLine.moveIn(l.pa, l.pe, p);
                  object = p;
                }
              }
              if (object == null && (need & 0x100) != 0) {
                object = getNearestLinie(getPunkt(e.getPoint()));
              }
              if (object == null && (need & 0x40) != 0) {
                object = getNearestPunkt(getPunkt(e.getPoint()), inputObject);
              }
              if (object == null && (need & 0x20) != 0) {
                object = g2.getDataPoint(e.getPoint(), new DPoint());
              }
              if (object == null && (need & 0x800) != 0) {
                switch (KafPlotProperties.getEditObjectSwitch()) {
                  case KafPlotProperties.EDIT_FLST:
                    object = getNearestObject(DataBase.FLST, getPunkt(e.getPoint()), inputObject);
                    break;
                  case KafPlotProperties.EDIT_NUTZ:
                    object = getNearestObject(DataBase.NUTZ, getPunkt(e.getPoint()), inputObject);
                    break;
                }
              }
            }
            else if (inputObject.needInterface() == 2) {
              if (questionListener != null) {
                questionListener.questionPerformed
                    (new IQuestionEvent(this,
                                        IQuestionEvent.QUESTION_PERFORMED,
                                        new Question(this,
                                                     inputObject.getMessage().getShortText(),
                                                     inputObject.getDefault(),
                                                     inputObject.format())));
              }
            }
            // A pick that differs from the last input is previewed with setObject(object, false)
            // between an erase and a redraw, and its message text is sent.
            if (object != null && !object.equals(inputObject.lastInput())) {
              drawInputObject();
              inputObject.setObject(object, false);
              drawInputObject();
              /** MessageListener */
              if (messageListener != null) {
                messageListener.messagePerformed
                    (new IMessageEvent(this,
                                       IMessageEvent.MESSAGE_PERFORMED,
                                       inputObject.getMessage().getShortText()));
              }
            }
          }
          break;
        default :
      }
      mousePoint = e.getPoint();
    }
    catch (NullPointerException ex){}
  }

  /* QuestionListener */
  public void answerPerformed(Object a) {
    // Nothing happens without an input object.
    if (inputObject != null ) {
      Object object = null;
      if (a != null) {
        // Only exact need values turn the answer into an object: 1, 2, 4, 8 and 128 take a Number,
        // 16 a String; any other need, or an answer of the wrong type, passes null to setObject.
        switch (inputObject.need()) {
          case 1:
          case 2:
          case 4:
          case 8:
          case 128:
            if (a instanceof Number) object = (Number)a;
            break;
          case 16:
            if (a instanceof String) object = a.toString();
            break;
          default :
        }
        drawInputObject();
        // If the step count grew, the answered question is closed; a new question follows below
        // when the object still wants typed input.
        int lastCount = inputObject.getStep();
        inputObject.setObject(object, true);
        if (inputObject.getStep() > lastCount) {
          if (questionListener != null) {
            questionListener.questionPerformed
                (new IQuestionEvent(this,
                                    IQuestionEvent.QUESTION_ABORTED,
                                    null));
          }
        }
        // A full object is saved, repainted by its bounds when dataMode is 1 or fully otherwise,
        // and cleared; else it is drawn back.
        if (inputObject.isFull()) {
          InputProperties.saveObject(inputObject);
          if (inputObject.dataMode() == 1) {
            repaint(inputObject.getBounds());
          }
          else {
            repaint();
          }
          inputObject = null;
        }
        else drawInputObject();
      }
      else { // discard Objekt
        // A null answer discards: an abortable object is erased and dropped with the question
        // closed, any other gets setObject(null, true).
        if (inputObject.isAbortable()) {
          drawInputObject();
          inputObject = null;
          if (questionListener != null) {
            questionListener.questionPerformed
                (new IQuestionEvent(this,
                                    IQuestionEvent.QUESTION_ABORTED,
                                    null));
          }
          // wenn Punktfangabfrage --> Aktualisieren
          if (InputProperties.getInputFangSwitch() == 901 &&
              actionListener != null) {
            actionListener.actionPerformed(new ActionEvent(this, 1001, "Punkte fangen"));
          }
          inputObject = null;
        }
        else {
          inputObject.setObject(null, true);
        }
      }

      // After any answer, an object still wanting typed input gets its next question; otherwise
      // focus returns to the panel and the question is closed.
      if (inputObject != null && inputObject.needInterface() == 2) {
        if (questionListener != null) {
          questionListener.questionPerformed
              (new IQuestionEvent(this,
                                  IQuestionEvent.QUESTION_PERFORMED,
                                  new Question(this,
                                               inputObject.getMessage().getShortText(),
                                               inputObject.getDefault(),
                                               inputObject.format())));
        }
      }
      else {
        requestFocus();
        if (questionListener != null) {
          questionListener.questionPerformed
              (new IQuestionEvent(this,
                                  IQuestionEvent.QUESTION_ABORTED,
                                  null));
        }
      }
    }
  }

/* Innere Klassen */
  private class ViewProperty {
    /**
     * Zoom and data centre of one view; rotation and ellipse scale are not stored.
     */
    public double z, x, y;

    public ViewProperty(double z, double x, double y) {
      this.z = z;
      this.x = x;
      this.y = y;
    }

    /**
     * Exact double comparison, so views differing in the last bit count as different.
     */
    public boolean equals(Object o) {
      if (o instanceof ViewProperty) {
        ViewProperty vp = (ViewProperty)o;
        return (vp.z == z && vp.y == y && vp.x == x);
      }
      return false;
    }

    public String toString() {
      return "ViewProperty: " + z + " " + y + " " + x;
    }
  }

  private class ViewProperties {
    /**
     * Fixed ring of 20 slots; akt starts at -1 so the first put lands in slot 0.
     */
    private static final int SIZE = 20;

    ViewProperty[] props = new ViewProperty[SIZE];
    int akt = -1;

    public ViewProperties() {
    }

    /**
     * A view already anywhere in the ring is not stored again and akt stays. A new one goes after
     * akt, overwriting that slot, so after stepping back a new view replaces the later ones one at
     * a time, and after 20 views the oldest is overwritten.
     */
    public void put(ViewProperty prop) {
      for (int i = 0; i < SIZE; i++) {
        if (props[i] != null && props[i].equals(prop)) return;
      }

      akt = trim(++akt);
      props[akt] = prop;
    }

    public ViewProperty next() {
      // Steps only into a filled slot; the ring wraps, so once all slots are used the newest and
      // oldest views are neighbours.
      if (props[trim(akt + 1)] != null) {
        akt = trim(akt + 1);
        return props[akt];
      }
      return null;
    }

    public ViewProperty before() {
      if (props[trim(akt - 1)] != null) {
        akt = trim(akt - 1);
        return props[akt];
      }
      return null;
    }

    /**
     * Wraps any index into 0 to 19, e.g. 20 gives 0 and -1 gives 19.
     */
    private int trim(int i) {
      while (i >= SIZE) i -= SIZE;
      while (i < 0) i += SIZE;
      return i;
    }
  }

  /**
   * Deferred full repaint for wheel and drag input, which on their own only repaint quickly.
   */
  private class WheelRepainter extends Thread {
    long time = 0L;
    boolean wait = false;

    public WheelRepainter() {
      super();
    }

    /**
     * Called on each wheel or drag step from the AWT thread; the loop below reads the fields from
     * its own thread.
     */
    public void setTime() {
      time = System.currentTimeMillis();
      wait = true;
    }

    /**
     * Checks every 300 ms, so the full repaint comes roughly 300 to 600 ms after the last setTime.
     * repaint here is the panel's, so view history and graphic listener are updated from this
     * thread.
     */
    public final void run() {
      time = System.currentTimeMillis();
      while (true) {
        try {
          sleep(300L);
        }
        catch (Exception e) {
          e.printStackTrace();
        }

        if (wait && System.currentTimeMillis() - time > 300L) {
          wait = false;
          repaint();
        }
      }
    }
  }

}
