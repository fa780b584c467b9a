/*
 * Holds four process-wide on/off switches for program modules, each addressed by an integer key.
 * getState reads a switch and setState writes it. All switches start enabled, and because the
 * state is static, a change made by any caller is seen by every other caller.
 */
package de.nordania.kafplot;

public final class KafPlotModules
{
  public static final int
        SAVE = 1,
        SAVE_AS = 2,
        CREATE = 3,
        MANIPULATE = 4;

  private static boolean
        SAVE_STATE = true,
        SAVE_AS_STATE = true,
        CREATE_STATE = true,
        MANIPULATE_STATE = true;

  public static boolean getState(int key)
  {
    switch (key)
    {
      case SAVE:
        return SAVE_STATE;
      case SAVE_AS:
        return SAVE_AS_STATE;
      case CREATE:
        return CREATE_STATE;
      case MANIPULATE:
        return MANIPULATE_STATE;
      default:
        // An unknown key reads as disabled, and setState silently ignores an unknown key.
        return false;
    }
  }

  public static void setState(int key, boolean state)
  {
    switch (key)
    {
      case SAVE:
        SAVE_STATE = state;
        break;
      case SAVE_AS:
        SAVE_AS_STATE = state;
        break;
      case CREATE:
        CREATE_STATE = state;
        break;
      case MANIPULATE:
        MANIPULATE_STATE = state;
        break;
    }
  }
}
