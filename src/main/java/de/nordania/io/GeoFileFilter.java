package de.nordania.io;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Dateifilter: erlaubt nur Dateien mit bestimmter Endung 
 * gibt immer ok fuer alle Verzeichnisse zurueck.
 *
 */
class GeoFileFilter extends FileFilter
{
   String ext;
   String name;

   public GeoFileFilter(String ext, String name)
   { this.ext = ext; this.name = name; }

   public boolean accept(File f) 
   { return !f.isFile() || f.getName().endsWith(ext); }

   public String getDescription() 
   { return name; }
}
