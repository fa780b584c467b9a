package de.nordania.ggout.objects;

/**
 * Objekt, das im GG Modell nicht eigenständig existiert, sondern nur
 * im Zusammenhang mit einem anderen.
 */
public abstract class SubElement extends GGElement {

    /**
     * Category code 3; a sub-element is written only together with its master element.
     */
    public final int typ() {
        return 3;
    }

}
