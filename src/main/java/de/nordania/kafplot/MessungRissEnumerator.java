/*
 * Chains the element enumerations of six DataBase collections into one sequence. Each call to
 * setNextEnumerator moves the inherited counter liste one step, points objEl at the next
 * collection and recurses past empty ones. It returns true only when objEl has elements.
 */
package de.nordania.kafplot;

import java.util.Enumeration;

/**
* Riss-Enumeration fuer eine Liste aus Messungen.
*/
class MessungRissEnumerator extends DataEnumerator implements Enumeration {

	protected boolean setNextEnumerator() {

		switch (liste) {

			case 0:
				liste = 201;
				return setNextEnumerator();

			case 201:
				objEl = DataBase.MG.elements();
				liste = 202;
				if (!objEl.hasMoreElements())
					return setNextEnumerator();
				else
					break;

			case 202:
				objEl = DataBase.MP.elements();
				liste = 203;
				if (!objEl.hasMoreElements())
					return setNextEnumerator();
				else
					break;

			case 203:
				objEl = DataBase.MM.elements();
				liste = 204;
				if (!objEl.hasMoreElements())
					return setNextEnumerator();
				else
					break;

			case 204:
				objEl = DataBase.MK.elements();
				liste = 205;
				if (!objEl.hasMoreElements())
					return setNextEnumerator();
				else
					break;

			case 205:
				objEl = DataBase.MV.elements();
				liste = 206;
				if (!objEl.hasMoreElements())
					return setNextEnumerator();
				else
					break;

			case 206:
				objEl = DataBase.ME.elements();
				// Setting liste to Integer.MAX_VALUE sends every later call to the default case,
				// so once ME is exhausted the chain reports false.
				liste = Integer.MAX_VALUE;
				return objEl.hasMoreElements();

			default:
				return false;
		}
	return true;
	}

}
