/*
 * Carries a text message from a source object, together with a numeric event id and a bitmask of
 * modifier flags, as an immutable EventObject. paramString renders the id and the message for
 * display.
 */
package de.nordania.awt.event;

import java.util.EventObject;

public class IMessageEvent extends EventObject
{
	/**
	 * Each modifier flag is a single bit, so flags combine with bitwise OR; for example,
	 * SHIFT_MASK | ALT_MASK is 9.
	 */
	public static final int SHIFT_MASK = 1;
	public static final int CTRL_MASK = 1 << 1;
	public static final int META_MASK = 1 << 2;
	public static final int ALT_MASK = 1 << 3;

	public static final int MESSAGE_FIRST			= 1001;
	public static final int MESSAGE_LAST			= 1002;

	public static final int MESSAGE_PERFORMED		= MESSAGE_FIRST;

	/**
	 * IMPORTANT_PERFORMED (1003) and MESSAGE_REMOVE (1009) lie outside the
	 * MESSAGE_FIRST..MESSAGE_LAST range of 1001 to 1002.
	 */
	public static final int IMPORTANT_PERFORMED	=	1003;

	public static final int MESSAGE_UPDATE			= MESSAGE_LAST;


	public static final int MESSAGE_REMOVE			= 1009;

	String message;
	int modifiers;

	int id;

	public IMessageEvent(Object source, int messageID, String message)
	{
		this(source,messageID,message,0);
	}
	public IMessageEvent(Object source, int messageID, String message, int modifiers)
	{
		super(source);
		this.id = messageID;
		this.message = message;
		this.modifiers = modifiers;
	}
	public String getMessage()
  {
		return message;
  }
	public int getID()
  {
    return id;
  }
	public int getModifiers()
  {
    return modifiers;
  }
	public String paramString()
  {
		String typeName = null;

		// Any id other than the four named constants, such as 1005, yields "unknown type,msg="
		// followed by the message.
		switch(id)
    {
			case MESSAGE_PERFORMED:		typeName = "MESSAGE_PERFORMED"; break;
			case MESSAGE_UPDATE:		typeName = "MESSAGE_UPDATE"; break;
			case IMPORTANT_PERFORMED:	typeName = "IMPORTANT_PERFORMED"; break;
			case MESSAGE_REMOVE:		typeName = "MESSAGE_REMOVE"; break;
			default: typeName = "unknown type"; break;
		}
		return typeName +",msg="+message;
	}
}
