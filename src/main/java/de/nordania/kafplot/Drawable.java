package de.nordania.kafplot;

import de.nordania.awt.IDrawable;
import de.nordania.awt.IGraphics;
import de.nordania.awt.IViewport;
import de.nordania.geom.DPoint;
import de.nordania.geom.DRectangle;

/**
 * Contract for drawable map objects. getBounds, isVisible and isViewable describe where an object
 * lies and whether it shows in a viewport, and getHashPoint gives its reference point. Four draw
 * methods paint the background, object, foreground and inscription, each taking the graphics
 * context and two highlight flags.
 */
public interface Drawable extends IDrawable {

    public abstract DRectangle getBounds();

    public abstract boolean isVisible();

    public abstract boolean isViewable(IViewport v);

    public abstract DPoint getHashPoint();

    public abstract void drawObject(
          IGraphics g,
          boolean showHighlight,
          boolean drawHighlight);

    public abstract void drawBackground(
          IGraphics g,
          boolean showHighlight,
          boolean drawHighlight);

    public abstract void drawForeground(
          IGraphics g,
          boolean showHighlight,
          boolean drawHighlight);

    public abstract void drawInscription(
          IGraphics g,
          boolean showHighlight,
          boolean drawHighlight);

}
