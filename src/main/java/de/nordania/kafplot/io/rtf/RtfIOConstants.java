/*
 * Converts text for RTF output by copying it char by char. Each of the seven listed non-ASCII
 * characters is replaced by an RTF \'hh escape whose two hex digits equal the char's code; all
 * other chars pass through unchanged.
 */
package de.nordania.kafplot.io.rtf;

/**
 * Konstanten für den RTF Export
 */

public final class RtfIOConstants
{

   public static String getString( String text )
   {
      StringBuffer buffer = new StringBuffer();
      // A null text throws NullPointerException here, and an empty text returns an empty string.
      for( int i = 0; i < text.length(); i++ )
      {
         char c = text.charAt( i );
         switch( c )
         {
         case '\u00c4':
            buffer.append( "\\'c4" );
            break;
         case '\u00d6':
            buffer.append( "\\'d6" );
            break;
         case '\u00dc':
            buffer.append( "\\'dc" );
            break;
         case '\u00e4':
            buffer.append( "\\'e4" );
            break;
         case '\u00f6':
            buffer.append( "\\'f6" );
            break;
         case '\u00fc':
            buffer.append( "\\'fc" );
            break;
         case '\u00df':
            buffer.append( "\\'df" );
            break;
         default:
            buffer.append( c );
            break;
         }
      }
      return buffer.toString();
   }

}
