package de.nordania.io;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filefilter.
 */
class GeoFileFilter extends FileFilter
{ // class GeoFileFilter
  String ext,name;

  public GeoFileFilter(String ext, String name)
  {
    this.ext = ext;
    this.name = name;
  }

  public boolean accept(File pathname)
  {
    // Directories pass so a chooser can be browsed through them; plain files must match the
    // extension.
    if(pathname.isDirectory() ||
       (pathname.isFile() && pathname.getName().endsWith(this.ext)))
    {
      return true;
    }
    return false;
  } // endof accept(File)

  public String getDescription()
  {
    return this.name;
  } // endof getDescription()
} // endof class GeoFileFilter
