package de.nordania.kafplot.io;

import de.nordania.kafplot.Punkt;
import de.nordania.util.LongHashList;

import java.io.File;
import java.util.Vector;

/**
 * Writer fuer die DBK-Schnittstelle
 */
public class DbkWriter extends IPunktWriter {

  /**
   * Standard-Konstruktor
   * @param file Benutzervorgabe der Datei
   * @param puv Speicherort fuer gefundene Punkte
   */
  public DbkWriter(File file, LongHashList puv) {
        super(file, puv);
        // Called in every constructor, so sort mode 1 is set before any writing.
        setParameter();
    }
  /**
   * Standard-Konstruktor
   * @param file Benutzervorgabe der Datei
   * @param puv Speicherort fuer gefundene Punkte
   */
  public DbkWriter(File file, Vector puv) {
        super(file, puv);
        setParameter();
    }
  
    /**
     * Sort mode 1 for the written points; its meaning lies in IPunktWriter.
     */
    protected void setParameter() {
        super.setSortModus(1);
    }
  
    /**
     * Beim Schreiben einer Datei ist es noetig Initialwerte vor dem eigentlichen
     * Schreibvorgang zu setzen. Im Gegensatz zum <code>Konstruktor</code>
     * sind die benoetigten Werte zu diesem Zeitpunkt schon vorhanden. Es muessen
     * die Werte erst initialisiert werden, um keine Dateihandles zu vergeuden.
     */
    protected void initValues() {
    }
  
    /**
     * Machen aus einer <code>Punkt</code> eine Dateizeile
     * @param pu Punkt
     * @return Fertige Zeile
     */
    protected String punktToLine(Punkt pu) {
        // The isUmnum flag is passed to toDbkLine, which builds the whole line.
        return pu.toDbkLine(isUmnum());
    }

    /**
     * No header or end line; the file holds only point lines.
     */
    protected String getHeader() { return null; }

    protected String getEndOfFile() { return null; }
}
