package com.sun.jimi.core.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;

/**
 * Stand-in for com.sun.jimi.core.util.GraphicsUtils of the Jimi image library.
 * Waits until an AWT image is fully produced.
 */
public class GraphicsUtils
{
  /**
   * Starts producing the image and blocks until all its pixels are there (or production failed).
   */
  public static void waitForImage(Image image)
  {
    Waiter waiter = new Waiter();
    synchronized(waiter) {
      if(Toolkit.getDefaultToolkit().prepareImage(image, -1, -1, waiter))
        return;
      try {
        while(!waiter.done)
          waiter.wait();
      } catch(InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
  }

  private static class Waiter implements ImageObserver
  {
    boolean done = false;

    public synchronized boolean imageUpdate(Image img, int flags, int x, int y, int w, int h)
    {
      if((flags & (ALLBITS | FRAMEBITS | ERROR | ABORT)) == 0)
        return true;
      done = true;
      notifyAll();
      return false;
    }
  }
}
