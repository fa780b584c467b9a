/*
 * Orders TrafoPunkt objects by the squared length of their (Vx, Vy) pair, smaller first. A
 * non-TrafoPunkt argument on either side, or equal lengths, makes compare return 0.
 */
package de.nordania.kafplot;

import de.nordania.util.Comparator;

public class TrafoPunktVComparator
    implements Comparator {

    public int compare(Object o1, Object o2) {
        if (o1 instanceof TrafoPunkt &&
            o2 instanceof TrafoPunkt) {
            TrafoPunkt p1 = (TrafoPunkt)o1;
            TrafoPunkt p2 = (TrafoPunkt)o2;
            double r = (p1.getVx()*p1.getVx() + p1.getVy()*p1.getVy()) -
                       (p2.getVx()*p2.getVx() + p2.getVy()*p2.getVy());
            if (r < 0) return -1;
            if (r > 0) return +1;
        }
        return 0;
    }

}
