package de.nordania.awt;

/**
 * One base exception for all idialog-projects.
 *
 */
public class IException extends Exception
{
   /* The new-line constant with some spaces.
    */
   protected final static String NEW_LINE = "\n          ";

   /**
    * The general constructor.
    */
   public IException()
   {
   }

   /**
    * A constructor with a message.
    *
    * @param message the message to be shown in a message-box or on the console.
    */
   public IException(String message)
   {
      super(message);
   }

   /**
    * A constructor with a message and a detail.
    *
    * @param message the message to be shown in a message-box or on the console.
    * @param detail the detail appended on a new line.
    */
   public IException(String message, String detail)
   {
      // The detail starts on a new line, indented by the spaces in NEW_LINE.
      super(message + NEW_LINE + detail);
   }
}
