package de.nordania.kafplot;

import de.nordania.geom.DDimension;
import de.nordania.geom.DRectangle;
import de.nordania.kafplot.event.InputEvent;
import de.nordania.kafplot.event.InputListener;
import de.nordania.lang.Exceptionable;
import de.nordania.text.IFormat;
import de.nordania.util.Acceptor;

import java.awt.Cursor;
import java.text.Format;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Ein Input Objekt hat eine Eingabemaske, um Eingabedaten
 * wie Punkt, Zahlen, Texte zu verarbeiten.
 *
 */
public abstract class InputObject implements DataOperator, 
                                             Exceptionable, 
                                             Messager, 
                                             Drawable,
                                             Acceptor {
  /**
   * need() returns one of these codes. needInterface and format match it against single values
   * only, so any other value gets MOUSE and a null format.
   */
  public final static int NONE    =  0;
  public final static int INTEGER =  1;
  public final static int LONG    =  2;
  public final static int FLOAT   =  4;
  public final static int DOUBLE  =  8;
  public final static int STRING  = 16;
  public final static int KOO     = 32; // Text in Koordinatschreibweise
  public final static int PUNKT   = 64; // Punkt
  public final static int NUMMER  =128; // Nummer
  public final static int GERADE  =256; // Linie
  public final static int BOGEN   =612;
  public final static int LOT     =1024; // Lotfusspunkt fuer Gerade
  public final static int AREA    =2048; // AREA

  /* Input Modes */
  public final static int MOUSE    = 1;
  public final static int KEYBOARD = 2;

  /* Data Mode */
  public final static int DATA_NEW     = 1;
  public final static int DATA_UPDATE  = 2;
  public final static int DATA_REMOVE  = 3;

  
  /* eine statische Liste von InputListenern */
  private final static Vector<InputListener> inputListeners = new Vector<>();
  /**
   * The listener list is static and shared by all input objects, so a listener added through one
   * object also gets events fired by every other one. A listener already present is not added a
   * second time.
   */
  public void addInputListener(InputListener l) {
    if (!inputListeners.contains(l))
      inputListeners.addElement(l);
  }
  public void removeInputListener(InputListener l) {
    inputListeners.removeElement(l);
  }
  public void sendInputEvent(Object o) {
    fireInputEvent(InputEvent.INPUT_UPDATED, o);
  }
  /**
   * Listeners are called one after another, in the order they were added, on the thread that fires
   * the event.
   */
  private void fireInputEvent(int type, Object o) {
    InputEvent event = new InputEvent(this, o, type);
    Enumeration<InputListener> enum2 = inputListeners.elements();
    while (enum2.hasMoreElements()) {
      InputListener il = enum2.nextElement();
      il.inputUpdated(event);
    }
  }

  
  
  /**
   *@return  before updating data without user interface (i.e. pressing a button)
   */
  abstract public int dataMode();
  
  /**
   *@return  user interface type
   */
  public int needInterface() {
    switch (need()) {
      case INTEGER:
      case LONG:
      case FLOAT:
      case DOUBLE:
      case STRING:
      case NUMMER:
        return KEYBOARD;
      default:
        return MOUSE;
    }
  }

  /**
   *@return  geeignetes Format für Controls
   */
  public Format format() {
    switch (need()) {
      case INTEGER:
      case LONG:
      case NUMMER:
        return IFormat.i;
      case FLOAT:
      case DOUBLE:
        return IFormat.f_2;
    }      
    // STRING, point, line and area types have no numeric format and get null.
    return null;
  }


	/**
	 * Subclasses set this on every accepted setObject call, including calls that do not count as a
	 * step.
	 */
	protected Object lastIn = null;

  public DDimension getSize() {
    DRectangle dr = getBounds();
    return new DDimension(dr.width, dr.height);
  }

	public Object lastInput() {
		return lastIn;
	}

  /* Operation vor allem bei EditableObjects wichtig */
  private int operation = 0;
  public void setOperation(int op) {
    operation = op;
  }
  public int getOperation() {
    return operation;
  } 

  /* Mehrstufige Eingabe aktuelle Position */
  protected int step = 0;
  public void setStep(int step) {
    this.step = step;
  }
  public void addStep() {
	this.step++;
  }
  public int getStep() {
    return step;
  }

  /**
   * The default cannot undo a step and returns false. Subclasses that keep the entered points
   * override it.
   */
  public boolean reverse(int level) {
    return false;
  }

  /**
   *@return  steps
   */
  abstract public int steps();


  /**
   *@return  need
   */
  abstract public int need();


  /**
   *@return  Object fuer No-Need-Operation
   */
  abstract public Object getDefault();

  public boolean accept(Object o) {
    return true;
  }
  
  /**
   *@param  o
   *@param  accept
   */
  abstract public void setObject(Object o, boolean accept);


  abstract public Cursor getCurrentCursor();

  /**
   * Prueft, ob das InputObject direkt , d.h. ohne
   * letzten Schritt ausgefuehrt werden kann. Es sei denn, es besitzt
   * defaultwerte.
   */
  abstract public boolean isReady();

  /**
   * mindestens ein step wurde ausgeführt
   */  
  abstract public boolean isAbortable();

  /**
   * einmal ausführbar
   */
  public boolean isVoid() {
    return (step == 0);
  }
  
  /**
   * Steps alle ausgeführt
   */
  public boolean isFull() {
    // This is true only when step equals steps() exactly. Subclasses whose steps() returns
    // Integer.MAX_VALUE finish input by setting step to that value.
    return (step == steps());
  }
  
  /* Exceptionable Interface */
  public String getClassName() {
    return "EingabeObjekt";
  }

  public abstract String getObjectName();

  public String getExceptionableName() {
    StringBuffer sb = new StringBuffer();
    sb.append(getClassName());
    sb.append(": ");
    sb.append(getObjectName());
    return sb.toString();
  }
 
  // Debug-Hilfe
  public String toDebugString() {
    return getExceptionableName();
  }
}
