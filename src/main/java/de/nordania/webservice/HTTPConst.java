/*
 * Shared constants and text helpers for a small HTTP server: status codes, file-access codes, MIME
 * types, HTML fragments for generated pages, and routines that percent-encode and decode URL
 * strings and split strings on a delimiter. Every member is static, so the class is used without
 * instances, and the three mutable server settings are global state that any caller can read or
 * change. Encoding builds each escape through encodeChar, and decoding checks an escape's two hex
 * digits before handing it to decodeChar.
 */
package de.nordania.webservice;

import java.util.Vector;

public class HTTPConst {
  /**
   * Server-wide settings that start as null and false; nothing in this class assigns them, and
   * being static and mutable they are shared by every caller and thread.
   */
  public static String   fServerImages   = null;
  public static String   fServerWWWRoot  = null;
  public static boolean  fServerVerbose  = false;

  //----------------------------------------------------------------------------
  // Status codes
  //----------------------------------------------------------------------------
  public static final int kBadRequest     = 400;
  public static final int kUnauthorized   = 401;
  public static final int kForbidden      = 403;
  public static final int kNotFound       = 404;
  public static final int kSuccess        = 200;
  public static final int kNotImplemented = 501;

  //----------------------------------------------------------------------------
  // File access modes
  //----------------------------------------------------------------------------
  public static final int kAccessAllowed   = 1;
  public static final int kAccessDenied    = 2;
  public static final int kAccessForbidden = 3;

  //----------------------------------------------------------------------------
  // MIME Types
  //----------------------------------------------------------------------------
  public static final String kPlainText  = "text/plain";
  public static final String kHTML       = "text/html";
  public static final String kXml        = "text/xml";
  public static final String kExc        = "application/vnd.ogc.se_xml";

  public static final String kGIF        = "image/gif";
  public static final String kJPG        = "image/jpeg";
  public static final String kPNG        = "image/png";

  //----------------------------------------------------------------------------
  // Standard HTML blocks
  //----------------------------------------------------------------------------
  public static final String kHTMLStyle =
      "<style>\n" +
      ".header {\n" +
      "  color: #FFFFFF; font-family: Arial;\n" +
      "}\n" +
      ".small {\n" +
      "  font-family: Helvetica; font-size: 10px;\n" +
      "}\n" +
      ".link {\n" +
      "  color: #000040; font-weight: bold;\n" +
      "}\n" +
      "</style>\n";

  public static final String kHTMLSignature =
      "<table align=\"center\" valign=\"middle\" width=\"80%\">\n" +
      "<tr>\n" +
      "<td class=\"small\" align=\"left\" valign=\"middle\">Reduced HTTP/1.0 server</td>\n" +
      "<td class=\"small\" align=\"right\" valign=\"middle\">Written by Alex Sample and Chris Example</td>\n" +
      "</tr>\n" +
      "<tr>\n" +
      "<td class=\"small\" align=\"left\" valign=\"middle\">Project TELECOM II 2000-2001</td>\n" +
      "<td class=\"small\" align=\"right\" valign=\"middle\">April 2001</td>\n" +
      "</tr>\n" +
      "</table>\n";

  //----------------------------------------------------------------------------
  // Encode a string for an url
  public static String encodeURL (String s) {
    String temp = "";
    if (s == null)
      return temp;
    int l = s.length();

    for (int i=0; i<l; i++) {
      char c = s.charAt(i);
      // Letters, digits and . - * _ / ~ pass unchanged, a space becomes +, and every other
      // character becomes a %XX escape; for example "a b?" yields "a+b%3F".
      if ((c>='a' && c<='z') ||
          (c>='A' && c<='Z') ||
          (c>='0' && c<='9') ||
          c=='.' || c=='-' || c=='*' || c=='_' || c=='/' || c=='~')
        temp += c;
      else if (c==' ')
        temp += "+";
      else
        temp += encodeChar(c);
    }
    return temp;
  }

  public static String decodeURL (String s) {
    if (s == null)
      return "";
    // Plus signs become spaces before escapes are decoded, so an encoded %2B still ends up as a
    // literal + rather than a space.
    s = s.replace('+', ' ');
    // After a replacement the search resumes one past the decoded character, so a % produced by
    // %25 is not decoded again; "50%25" becomes "50%".
    for (int i=s.indexOf('%');
         i != -1;
         i = s.indexOf('%', i+1))
    {
      // Only a % followed by two hex digits is replaced; a malformed or truncated escape such as
      // "%G1" or a trailing "%4" stays in the text unchanged.
      if (i+3 <= s.length() &&
          Character.digit(s.charAt(i+1),16) != -1 &&
          Character.digit(s.charAt(i+2),16) != -1)
        s = s.substring(0,i) +
            decodeChar(s.substring(i,i+3)) +
            s.substring(i+3,s.length());
    }
    return s;
  }

  //----------------------------------------------------------------------------
  // tokenize splits a string into a list of substrings delimited by delimiter
  //----------------------------------------------------------------------------
  public static Vector tokenize (String s, char delimiter) {
    Vector result = new Vector();
    int    start;
    int    index;

    if (s == null)
      return result;

    s.trim();
    start = 0;
    // Empty fields are kept: "a,,b" gives a, an empty string and b, and a trailing delimiter adds
    // a final empty string.
    index = s.indexOf(delimiter, start);
    while (index != -1) {
      result.addElement(s.substring(start, index));
      start = index+1;
      index = s.indexOf(delimiter, start);
    }
    // The text after the last delimiter is always added, so an empty input yields one empty
    // element, while null yields an empty vector.
    result.addElement(s.substring(start, s.length()));

    return result;
  }

  // Remove null or empty elements
  public static void removeEmptyTokens (Vector tokens)
  {
    int i=0;
    // The index advances only past kept elements, because removing one shifts the next element
    // into position i.
    while (i < tokens.size()) {
      if ((tokens.elementAt(i) != null) && (! tokens.elementAt(i).equals("")))
        i++;
      else
        tokens.removeElementAt(i);
    }
  }

  //----------------------------------------------------------------------------
  // URL encoding or decoding
  //----------------------------------------------------------------------------
  private static String encodeChar(char c) {
    // The character code is split into two hex digits, high then low, so '?' (code 63) gives 3 and
    // F, forming %3F.
    String escape = "%" + Integer.toHexString( (c/16)%16 ).toUpperCase();
    return escape + Integer.toHexString( c%16 ).toUpperCase();
  }

  private static char decodeChar(String s) {
    // Anything other than a three-character % escape yields the zero character; decodeURL calls
    // this only after checking both hex digits.
    if (s.length()==3 && s.charAt(0)=='%')
      return (char) Integer.parseInt(s.substring(1,3),16);
    else
      return 0;
  }

}
