package de.nordania.awt;

/**
 * ITimeDisplayer-Objekte sind in der Lage eine Zeit anzuzeigen (und zu speichern)
 */
public interface ITimeDisplayer
{
		/**
		 * Setze Zeit
		 */
		public void setTime (long time);
};
/* ----------------------------- End-of-ITimeDisplayer.java -------------------------------- */
