package de.nordania.kafplot;

import java.io.File;
import java.util.Vector;

/**
 * Sammelt die Rissdateien eines Verzeichnisses als Risse des KatasterNachweises
 * (je Datei ein Riss mit dem Dateinamen als Name und der Datei als F=).
 * Der Riss-Kopf trennt an Leerzeichen; mit renameFiles(true) werden Dateien,
 * deren Name Leerzeichen enthält, vorher mit '_' statt der Leerzeichen umbenannt.
 */
public class RissMerger {

  private File directory = null;
  private boolean rename = false;

  public void setDirectory (File directory) {
    this.directory = directory;
  }

  public File getDirectory () {
    return directory;
  }

  public void renameFiles (boolean rename) {
    this.rename = rename;
  }

  public boolean renameFiles () {
    return rename;
  }

  /**
   * @return die Risse (nach Dateinamen sortiert), ohne Verzeichnis ein leerer Vector
   */
  public Vector getRisse () {
    Vector risse = new Vector();
    if (directory == null) return risse;
    File[] files = directory.listFiles();
    if (files == null) return risse;
    // The files are sorted by File's natural order, which compares the full paths.
    java.util.Arrays.sort(files);
    for (int i = 0; i < files.length; i++) {
      File f = files[i];
      // Directories and other non-regular entries are skipped.
      if (!f.isFile()) continue;
      if (rename && f.getName().indexOf(' ') >= 0) {
        File to = new File(f.getParentFile(), f.getName().replace(' ', '_'));
        // If the rename fails, the original name, blanks included, is used.
        if (f.renameTo(to)) f = to;
      }
      String fileName = f.getName();
      int dot = fileName.lastIndexOf('.');
      // The name drops only the last extension: "a.b.dat" gives "a.b", and ".dat" stays ".dat"
      // because dot is 0.
      String name = dot > 0 ? fileName.substring(0, dot) : fileName;
      Riss riss = new Riss(name, RissInfo.NACHWEIS, RissInfo.LISTE_NACHWEIS);
      // The file field keeps the full file name, extension included.
      riss.getRissInfo().setFile(fileName);
      risse.addElement(riss);
    }
    return risse;
  }
}
