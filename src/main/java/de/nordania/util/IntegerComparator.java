package de.nordania.util;

/**
 * Diese Klasse ermöglicht den Vergleich zweier Integer-Objekte.
 *
 * Die Methode <code>compare</code> liefert je nach
 * Größevergleich des ersten mit dem zweiten Objekt
 * <ul>
 * <li> <code>-1</code> für <code>bigger &lt; smaller</code><li>
 * <li> <code>0</code>  für <code>bigger = smaller</code><li>
 * <li> <code>1</code>  für <code>bigger &gt; smaller</code><li>
 * </ul>
 *
 */
public class IntegerComparator implements Comparator {
    /**
     * Vergleicht zwei Instanzen der Klasse Integer.
     */
    public int compare(Object o1, Object o2) {
        // Any Number is accepted but truncated to int, so 1.7 and 1.2 compare equal. A null
        // argument throws NullPointerException.
        int first = ((Number) o1).intValue();
        int second = ((Number) o2).intValue();
        if (first == second)
            return 0;
        else if (first < second)
            return -1;
        else
            return 1;
    }
}
