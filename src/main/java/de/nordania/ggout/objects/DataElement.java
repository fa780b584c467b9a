/*
 * Gives data elements an Ebene and a Katalog number, each stored as a short, plus static current
 * values that hold for the whole JVM. The constructor copies the current Ebene into each new
 * element, so setAktEbene must precede creating elements meant for that Ebene; the current Katalog
 * is only stored and returned here. getAttribute and setAttribute expose both numbers under
 * I_EBENE and I_KATALOG and pass any other key to the superclass.
 */
package de.nordania.ggout.objects;

/**
 *  Auch DATEN-Element sind in KATALOGE eingeteilt
 *   und sie sind auf EBENEn
 */
public abstract class DataElement extends GGElement {

    private static int  aktEbene    =0;
    private static int  aktKatalog  =0;

    private short       kat = 0;
    private short       eb  = 0;

    public DataElement() {
        setEbene(aktEbene);
    }

    /**
     * Copies only the Katalog and Ebene numbers from de.
     */
    protected void copy(DataElement de) {
        kat = de.kat;
        eb  = de.eb;
    }

    /**
     * Keine Umwandlung m&ouml;glich, liefert immer <b>null</b>.
     */
    public static DataElement convert(DataElement de) {
        return null;
    }

    /**
     *  Setzt den aktuellen  Ebene (global)
     */
    public static final void setAktEbene(int a)
    { aktEbene = a;}

    public static final int getAktEbene()
    { return aktEbene;}

    /**
     *  Setzt die Ebene des Elements
     */
    public final void setEbene(int a)
    { eb = (short)a;}

    /**
     * Returns the value after the short cast in setEbene, so setEbene(70000) reads back as 4464.
     */
    public final int getEbene()
    { return eb;}

   /**
     *  Setzt den aktuellen  Katalog (global)
     */
    public static final void setAktKatalog(int a)
    { aktKatalog = a;}

    public static final int getAktKatalog()
    { return aktKatalog;}

    /**
     *  Setzt den Katalog des Elements
     */
    public final void setKatalog(int a)
    { kat = (short)a;}

    public final int getKatalog()
    { return kat;}

    @Override
    public Object getAttribute(int ak)
    throws AttributeNotAvailableException {
        switch (ak) {
            case Constants.I_EBENE:
                return new Integer(getEbene());
            case Constants.I_KATALOG:
                return new Integer(getKatalog());
            default:
                return super.getAttribute(ak);
        }
    }

    @Override
    public void setAttribute(int ak, Object value)
    throws AttributeNotAvailableException {
        switch (ak) {
            case Constants.I_EBENE:
                setEbene(Constants.parseInt(value));
                break;
            case Constants.I_KATALOG:
                setKatalog(Constants.parseInt(value));
                break;
            default:
                super.setAttribute(ak, value);
        }
    }

}
