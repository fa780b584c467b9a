/*
 * Walks three collections from DataBase in turn, FLST, then GEB, then TOP, through the shared
 * cursor objEl. The field liste records which collection comes next.
 */
package de.nordania.kafplot;

import java.util.Enumeration;

class ObjektEnumerator extends DataEnumerator implements Enumeration {

    /**
     * Moves liste from 0 through 501, 502 and 503 to Integer.MAX_VALUE, recursing past empty
     * collections. It returns true only when objEl has elements, and false for good once TOP is
     * used up.
     */
    protected boolean setNextEnumerator() {
        switch (liste) {
            case 0:
                liste = 501;
                return setNextEnumerator();
            case 501:
                objEl = DataBase.FLST.elements();
                liste = 502;
                if (objEl.hasMoreElements()) {
                    return true;
                } else {
                    return setNextEnumerator();
                }
            case 502:
                objEl = DataBase.GEB.elements();
                liste = 503;
                if (objEl.hasMoreElements()) {
                    return true;
                } else {
                    return setNextEnumerator();
                }
            case 503:
                objEl = DataBase.TOP.elements();
                liste = Integer.MAX_VALUE;
                return objEl.hasMoreElements();
            default:
                return false;
        }
    }
}
