package de.nordania.kafplot;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * Objekt beliebiger Art, welches Kaf-Daten im .dat-Format speichern bzw. konvertieren kann.<br>
 */
public interface DatContainer {

    /**
     * Schreibt alle Datenobjekte im DAT-Format auf den übergebenen <em>PrintWriter</em>.
     *
     * @param dw Medium, in welches geschrieben wird
     * @exception java.io.IOException Im Falle von Schreibfehlern
     */
    public void writeDatContainer(final PrintWriter dw)
        throws IOException;
} // DatContainer
