package de.nordania.io;

import java.io.File;

/**
 * Methoden, die bei diversen Klassen des package io verwendet werden
 *
 */
public final class Util
{
   /**
    * Gibt ein File zurueck, das den Namen als Absolutfile oder relativ zu dir interpretiert.
    *
    */
   public static final File getFile(String dir, String name)
   { return (name.indexOf(File.separatorChar) >= 0) ? new File(name) : new File(dir, name); }

   /**
    * Gibt den regulaeren Pfad zurueck, der am Ende das File.separatorChar hat.
    */
   public static String regularPath(String s)
   { s = s.trim(); return s.endsWith(File.separator) ? s : s + File.separator; }

}
