/*
 * Contract for kataster objects: model number, element-kind checks, and creating a DatObject.
 */
package de.nordania.kafplot;

public interface KatasterElement {

    public int getModel();

    public boolean isKatasterElement();

    public boolean isKatasterNeuElement();

    public boolean isKatasterNachweisElement();

    public DatObject createKatasterElement();
}
