package de.nordania.kafplot;

/**
 * Datenobjekt, welches eine Zeile in einer Kaf-DAT-Datei darstellt.<br>
 */
public interface DatObject {

    /**
     * Erzeugt eine Datenzeile im .dat-Format.
     *
     * @return <em>String</em> mit einer kompletten Datenzeile
     */
    public String toDatLine();

    /**
     * Gibt an, ob das Objekt eingeschaltet ist.
     *
     * @return <em>true</em>, wenn das Objekt eingeschaltet ist
     */
    public boolean isOn();
} // DatObject
