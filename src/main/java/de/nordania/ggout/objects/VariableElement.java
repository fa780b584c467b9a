package de.nordania.ggout.objects;

// Klasse dient nur dem Überschreiben von typ()
public abstract class VariableElement extends GGElement {

     // **************
     // Interface Element
     // **************

     public final int typ() {
          // Type code 2 marks variable elements. It is final, so subclasses cannot change it.
          return 2;
     }

}
