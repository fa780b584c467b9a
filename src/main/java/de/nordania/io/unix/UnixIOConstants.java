/*
 * Converts German umlauts and sharp s to and from the ASCII characters [ \ ] ~ { | } that stand in
 * for them, and rewrites the characters of a StringBuffer range in place. The String overloads
 * copy the text into a new buffer, so the caller's string is unchanged, and then hand the whole
 * length to the range versions.
 */
package de.nordania.io.unix;

public final class UnixIOConstants
{
    public static String java2Unix ( String s )
    {
        // Null and empty input are returned as they are, without building a buffer.
        if ( s == null ||
             s.length () == 0  )
            return s;
        return java2Unix ( new StringBuffer (s), 0, s.length() ).toString ();
    }

    public static String unix2Java ( String s )
    {
        if ( s == null ||
             s.length () == 0   )
            return s;
        return unix2Java ( new StringBuffer (s), 0, s.length() ).toString ();
    }

    /**
     * Rewrites only the indices from start up to end (end excluded), leaves every other character
     * as it is, and returns the same buffer. For example, "Größe" becomes "Gr|~e". An end past the
     * buffer length makes charAt throw.
     */
    public static StringBuffer java2Unix ( StringBuffer s, int start, int end )
    {
        for ( int i = start;  i < end;  i++ )
            switch ( s.charAt (i) )
            {
                case 'Ä':
                    s.setCharAt (i,'[');
                    break;
                case 'Ö':
                    s.setCharAt (i,'\\');
                    break;
                case 'Ü':
                    s.setCharAt (i,']');
                    break;
                case 'ß':
                    s.setCharAt (i,'~');
                    break;
                case 'ä':
                    s.setCharAt (i,'{');
                    break;
                case 'ö':
                    s.setCharAt (i,'|');
                    break;
                case 'ü':
                    s.setCharAt (i,'}');
                    break;
            }
        return s;
    }

    /**
     * This is the inverse mapping over the same range. Every bracket, brace, backslash, pipe and
     * tilde in the range becomes an umlaut, including ones that were there before java2Unix ran.
     * So "a[b" that went through java2Unix comes back as "aÄb".
     */
    public static StringBuffer unix2Java ( StringBuffer s, int start, int end )
    {
        for ( int i = start;  i < end;  i++ )
            switch ( s.charAt (i) )
            {
                case '[':
                    s.setCharAt (i,'Ä');
                    break;
                case '\\':
                    s.setCharAt (i,'Ö');
                    break;
                case ']':
                    s.setCharAt (i,'Ü');
                    break;
                case '~':
                    s.setCharAt (i,'ß');
                    break;
                case '{':
                    s.setCharAt (i,'ä');
                    break;
                case '|':
                    s.setCharAt (i,'ö');
                    break;
                case '}':
                    s.setCharAt (i,'ü');
                    break;
            }
        return s;
    }//unix2Java

}
