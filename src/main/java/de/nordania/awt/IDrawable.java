package de.nordania.awt;

import de.nordania.geom.DDimension;
import de.nordania.geom.DPoint;
import de.nordania.geom.DRectangle;

/**
 * A class with a geometrical shape which has a size and so on.
 *
 */
public interface IDrawable
{
   /**
    * Gets the bounds of the object.
    *
    * @return the bounds of the object.
    */
   public DRectangle getBounds();

   /**
    * Gets the size of the object.
    *
    * @return the size of the object.
    */
   public DDimension getSize();

   /**
    * Returns whether the object is visible.
    *
    * @return true, if the object is visible.
    */
   public boolean isVisible();

   /**
    * True, if the object is visible on the given viewport.
    *
    * @param vp the viewport.
    *
    * @return true, if the object is visible on the given viewport.
    */
   public boolean isViewable(IViewport vp);

   /**
    * Returns the point which is used for hashing the object.
    *
    * @return the hash-point.
    */
   public DPoint getHashPoint();
}
