/*
 * Collects a single point step by step as an input object and draws it as a marker while it is
 * being entered. The step counter inherited from InputObject drives everything. getDefault and
 * need answer for the current step. setObject stores the value for that step in the held Punkt and
 * advances only when the value is flagged as default. getMessage and getCurrentCursor show the
 * prompt and cursor that fit the step. The four steps fill the y coordinate, the x coordinate, the
 * point number and the point status, in that order.
 */
package de.nordania.kafplot;

import de.nordania.awt.IGraphics;
import de.nordania.awt.IViewport;
import de.nordania.geom.DPoint;
import de.nordania.geom.DRectangle;
import de.nordania.lang.Exceptionable;
import de.nordania.text.IFormat;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;

/**
 * <p>Eingabeobjekt für einen einzelnen Punkt, das schrittweise eingegeben
 * und als Objekt gezeichnet werden kann.</p>
 *
 */
public class InputPunkt extends InputObject
                        implements Exceptionable,
                                   Messager,
                                   Drawable {

    /**
     * The point being built; every setter writes into it, and getHashPoint hands out this same
     * object, so callers see the changes made by later steps.
     */
    private Punkt p = new Punkt();

    public InputPunkt() {
        p.setInternalPs(2);
    }

    public Punkt getPunkt() {
        return p;
    }

    public int dataMode() {
        return 1;
    }

    public int steps() {
        return 4;
    }

    /**
     * Returns a value per step; the first two steps depend on whether free input is enabled in
     * InputProperties, and any step past the last returns the same value as free coordinate input.
     */
    public int need() {
        switch (step) {
            case 0:
            case 1: return (InputProperties.isInputFree()) ? 32 : 8;
            case 2:  return 2;
            case 3:  return 1;
            default: return 32;
        }
    }

    /**
     * Anfrage, ob das InputObject <B>vollständig</B> neu definiert ist, und ein
     * neu gezeichnet werden könnte!
     */
    public boolean isReady() {
        return isFull();
    }

    public boolean isAbortable() {
        return true;
    }

    /** Liefert ein dem step zugeordnetes Standard-Objekt.
      */
    public Object getDefault() {
        switch (step) {
            // Proposes the midpoint of the database's y range, truncated to int and then cut down
            // to whole thousands by integer division: ymin 5000 and ymax 8500 give 6750, then
            // 6750/1000 = 6, and 6 * 1000 = 6000.
            case 0: return new Double(((int)((DataBase.ymin+DataBase.ymax)/2.)) / 1000 * 1000);
            case 1: return new Double(((int)((DataBase.xmin+DataBase.xmax)/2.)) / 1000 * 1000);
            // Step 2 proposes the next free point number, and step 3 proposes status 0.
            case 2: return new Long(InputProperties.getNextFreeNumber());
            case 3: return new Integer(0);
            default: return null;
        }
    }

    public void setObject(Object value, int defaultObject) {
    }

    /**
     * Eingeben eines Objektes. Der Object-Type wird in dieser Methode analysiert.
     */
    public void setObject(Object lastIn, boolean isDefault) {
        // Only an input flagged as default moves step forward; otherwise the value is stored and
        // the same step is asked again.
        switch (step) {
            case 0:
                if (lastIn instanceof Number) {
                    p.y = ((Double)lastIn).doubleValue();
                } else
                if (lastIn instanceof DPoint) {
                    p.y = ((DPoint)lastIn).y;
                    p.x = ((DPoint)lastIn).x;
                    if (isDefault) { step++; }
                }
                if (isDefault) { step++; }
                break;
            case 1:
                if (lastIn instanceof Number) {
                    p.x = ((Double)lastIn).doubleValue();
                } else
                if (lastIn instanceof DPoint) {
                    p.y = ((DPoint)lastIn).y;
                    p.x = ((DPoint)lastIn).x;
                }
                if (isDefault) { step++; }
                break;
            case 2:
                if (lastIn instanceof Number) {
                    // A number already used in DataBase.P is rejected: the method returns before
                    // p.nr, step and lastIn change.
                    if (DataBase.P.get(((Number)lastIn).longValue()) != null) { return; }
                    p.nr = ((Number)lastIn).longValue();
                    if (isDefault) { step++; }
                }
                break;
            case 3:
                if (lastIn instanceof Number) {
                    int pt = ((Number)lastIn).intValue();
                    // Only status 1 or 2 is kept; any other number, for example 5 or -1, is stored
                    // as 0.
                    if (pt == 1 || pt == 2) {
                        p.setPs(pt);
                    } else {
                        p.setPs(0);
                    }
                    if (isDefault) { step++; }
                }
                break;
        }
        // Remembers the raw input, except when a duplicate point number returned early above.
        this.lastIn = lastIn;
    }

    // Informierende Methoden
    public Cursor getCurrentCursor() {
        // The crosshair appears only while the coordinates (steps 0 and 1) are entered with free
        // input.
        if (InputProperties.isInputFree() && step < 2) {
            return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
        } else {
            return Cursor.getDefaultCursor();
        }
    }

    /** Liefert die aktuelle Frage an den Benutzer in Form einer Message.
      *
      */
    public Message getMessage() {
        StringBuffer s = new StringBuffer();
        // While input is unfinished the prompt follows the step; in free mode it shows the
        // coordinates entered so far and leaves out any that are still 0.
        if (!isReady()) {
            switch (step) {
                case 0:
                case 1: if (InputProperties.isInputFree()) {
                            s.append("Punkt: ");
                            if (p.y != 0) {
                                s.append(IFormat.f_3.format(p.y));
                            }
                            s.append(" ");
                            if (p.x != 0) {
                                s.append(IFormat.f_3.format(p.x));
                            }
                        } else {
                            s.append((step == 0) ? "Rechtswert: " : "Hochwert ");
                        }
                        break;
                case 2: s.append("Punktnummer: "); break;
                case 3: s.append("Punktstatus: "); break;
            }
        } else {
            s.append(getExceptionableName());
        }
        return new Message(this, s.toString(), s.toString());
    }

    // Ausnahme-Methoden
    public String getClassName() {
        return "Punkt";
    }

    /**
     * Joins number, y and x with spaces, leaving out a coordinate equal to 0, so a point with nr 7
     * and only y set gives "7" followed by the y value formatted by IFormat.f_3.
     */
    public String getObjectName() {
        StringBuffer f = new StringBuffer();
        f.append(p.nr);
        if (p.y != 0) {
            f.append(" ");
            f.append(IFormat.f_3.format(p.y));
        }
        if (p.x != 0) {
            f.append(" ");
            f.append(IFormat.f_3.format(p.x));
        }
        return f.toString();
    }

    // Drawable-Methoden
    public DRectangle getBounds() {
        // A zero-size rectangle at the point, with y passed before x, so isViewable tests the
        // viewport against that single position.
        return new DRectangle(p.y, p.x, 0., 0.);
    }

    public boolean isVisible() {
        return true;
    }

    public boolean isViewable(IViewport v) {
        return v.intersects(getBounds());
    }

    public DPoint getHashPoint() {
        return p;
    }

    /**
     * Only the foreground is drawn; background and inscription draw nothing.
     */
    public void drawObject(IGraphics g, boolean ignoreLayers, boolean xormode) {
        drawForeground(g, ignoreLayers, xormode);
    }

    public void drawBackground(IGraphics g, boolean ignoreLayers, boolean xormode) {
    }

    public void drawForeground(IGraphics g, boolean ignoreLayers, boolean xormode) {
        // Draws nothing unless the point is viewable; otherwise Symbol.UNDEF is recoloured on each
        // call and drawn at the point converted to screen pixels.
        if (isViewable(g.getViewport())) {
            Graphics ag = g.getGraphics();
            Symbol s = Symbol.UNDEF;
            s.setForeground(KafPlotColor.OFFLINE);
            s.setBackground(KafPlotColor.BACKGROUND);
            if (xormode) { g.setXORMode(); } else { g.setPaintMode(); }
            Point gp = g.getGraphicPoint(p, new Point());
            s.draw(ag, gp.x, gp.y, 0., 0.2, (byte)0);
        }
    }

    public void drawInscription(IGraphics g, boolean ignoreLayers, boolean xormode) {
    }

    /** Benutzt die Erzeugungsdaten für eine menschengerechte Ausgabe.
      *
      */
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append("InputPunkt");
        s.append(": ");
        s.append(getObjectName());
        return s.toString();
    }

}
