/*
 * Enumerates the elements of DataBase.BH, then those of DataBase.BB. setNextEnumerator advances
 * the liste state and skips an empty BH.
 */
package de.nordania.kafplot;

import java.util.Enumeration;

class BedingungRissEnumerator extends DataEnumerator implements Enumeration {
	/**
	 * Schaltet auf die nächste nicht leere Liste (BH, dann BB) um.
	 *
	 **/
	protected boolean setNextEnumerator() {
		switch (liste) {
			case (0): {
				liste = 601;
				return setNextEnumerator();
			}
			case (601): {
				objEl = DataBase.BH.elements();
				liste = 602;
				if (!objEl.hasMoreElements()) return setNextEnumerator();
				return true;
			}
			case (602): {
				objEl = DataBase.BB.elements();
				// Integer.MAX_VALUE falls to the default case, so later calls report no further
				// list.
				liste = Integer.MAX_VALUE;
				return objEl.hasMoreElements();
			}
			default: return false;
		}
    }
}
