/*
 * Orders TrafoPunkt objects by the squared length of their (Rx, Ry) pair, smaller first. If either
 * argument is not a TrafoPunkt, or the lengths are equal, compare returns 0.
 */
package de.nordania.kafplot;

import de.nordania.util.Comparator;

public class TrafoPunktRComparator
    implements Comparator {

    public int compare(Object o1, Object o2) {
        if (o1 instanceof TrafoPunkt &&
            o2 instanceof TrafoPunkt) {
            TrafoPunkt p1 = (TrafoPunkt)o1;
            TrafoPunkt p2 = (TrafoPunkt)o2;
            double r = (p1.getRx()*p1.getRx() + p1.getRy()*p1.getRy()) -
                       (p2.getRx()*p2.getRx() + p2.getRy()*p2.getRy());
            if (r < 0) return -1;
            if (r > 0) return +1;
        }
        return 0;
    }

}
