/*
 * Reads a line-based command list from a stream and stores each command as a string shaped
 * "title(data)", skipping empty lines and lines starting with "#". load must run before
 * getCommands returns anything other than null.
 */
package de.nordania.kafplot;

import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.util.Vector;

public class Project {

  private String[] commands;

  /**
   * Ladet die Projektbefehle ein.
   */
  public void load(InputStream is) throws IOException {

    LineNumberReader reader = null;
    Vector           pool   = new Vector();

    String line;

    try {
      reader = PropertyLoader.createReader(is);

      while((line = reader.readLine()) != null) {
        try {
          if (line.length() == 0) continue;

          if(line.startsWith("#")) continue;

          String neu = line.trim();

          // indexOf gives -1 when there is no space, so index is then not positive and the whole
          // trimmed line becomes the title with empty data. For example, "zoom" gives "zoom()" and
          // "zoom 2 3" gives "zoom(2 3)".
          int index = Math.min(neu.indexOf(" "), neu.length());
          String title = index > 0 ? neu.substring(0, index).trim() : neu;
          String data  = index > 0 ? neu.substring(index+1).trim() : "";

          pool.addElement(new String(title + "(" + data + ")"));
        }
        catch(Exception ex) {
          ex.printStackTrace();
        }
      }

      commands = new String[pool.size()];
      for(int i=0; i<pool.size(); i++) {
        commands[i] = (String) pool.elementAt(i);
      }
    }
    catch (IOException ex) {
      // Read failures are rethrown with the reader's current line number, or 0 if the reader was
      // never created.
      throw new IOException ("Fehler in Zeile: " +
                             (reader != null ? reader.getLineNumber() : 0) + "\n" + ex.getMessage());
    }
  }

  public String[] getCommands() {

    return commands;
  }
}
