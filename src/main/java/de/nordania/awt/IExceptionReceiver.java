package de.nordania.awt;

/**
 * Clients implementing this inferface can receive exceptions.
 *
 */
public interface IExceptionReceiver
{
   /* PUBLIC ABSTRACT: void addException(Exception e)
    * Adds a new exception to the class.
    *
    * Parameters:
    *   Exception e - a new exception
    */
   public void addException(Exception e);
}
