package com.sun.jimi.core.util;

/**
 * Stand-in for com.sun.jimi.core.util.ProgressListener of the Jimi image library.
 * Receives the progress of a JimiReader while it reads an image.
 */
public interface ProgressListener
{
  /** Reading has begun. */
  public void setStarted();

  /** Reading has come to level percent (0 ... 100). */
  public void setProgressLevel(int level);

  /** Reading is done. */
  public void setFinished();

  /** Reading was stopped. */
  public void setAbort();
}
