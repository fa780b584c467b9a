package de.nordania.util;

/**
 * Diese Klasse bietet einen Entscheidungsmechanismus für Suchalgorithmen.
 */
public interface Acceptor {
    /**
     * Einem Element, das bei der Suche innerhalb der Liste ausgewertet wird,
     * soll es bei positiver Rückantwort auf den Anfrage-Test in ein Array
     * übernommen werden, wird als Rückgabewert der Diese Instanzmethode
     * so gesetzt, daß sie true liefert.
     *
     * @return true, wenn das untersuchte Element für das Ergebnis akzeptiert
     * wird
     */
    boolean accept(Object object);
}
