package de.nordania.util;

/**
 * Base64-Kodierung von Zeichenketten, z.B. "Benutzer:Passwort" für die
 * HTTP-Anmeldung; die Arbeit macht java.util.Base64.
 */
public class Base64 {

  public static String encode (String s) {
    // Characters outside ISO-8859-1 turn into '?' before encoding.
    return java.util.Base64.getEncoder ().encodeToString (s.getBytes (java.nio.charset.StandardCharsets.ISO_8859_1));
  }

}
