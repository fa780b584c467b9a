package de.nordania.ggout.objects;

/* ****************************************************************************
 * Datenelement, welches einem Stapel angehört.
 * ****************************************************************************
 */
public abstract class StackElement extends DataElement implements OutFileElement {

        /**
         * Category code 4; final so every stacked element reports the same code.
         */
        public final int typ() {
                return 4;
        }

	// die erbenden Objekte müssen equals() selbst implementieren
	public abstract boolean equals(Object object);
	
}
