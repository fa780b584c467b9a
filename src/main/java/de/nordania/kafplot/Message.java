/*
 * Immutable notification carrying a source object, a short text and an optional long text. The
 * constructor rejects a null source or short text, so the getters and toString can use both
 * without checks.
 */
package de.nordania.kafplot;

/**
 * Mitteilung eines Objektes
 *
 */
public final class Message
{
   private Object source = null;
   private String shortText = null;
   private String longText = null;


   public Message(Object source, String shortText)
   {
      // Leaves the long text null, so getLongText returns the short text.
      this(source, shortText, null);
   }


   public Message(Object source, String shortText, String longText)
   {
      this.source = source;
      this.shortText = shortText;
      this.longText = longText;
      if (this.source == null)
         throw new NullPointerException("Message fehlt Quellobject");
      if (this.shortText == null)
         throw new NullPointerException("Message fehlt Mitteilungstext");
   }


   public Object getSource()
   {
      return source;
   }


   public String getShortText()
   {
      return shortText;
   }


   public String getLongText()
   {
      // Falls back to the short text so callers always get a non-null text.
      return (longText != null) ? longText : shortText;
   }


   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      sb.append("Message: [");
      sb.append(source.toString());
      sb.append("], '");
      sb.append(shortText);
      sb.append("'");
      // The long text part is left out when none was given.
      if (longText != null)
      {
         sb.append(", '");
         sb.append(longText);
         sb.append("'");
      }
      return sb.toString();
   }


}
