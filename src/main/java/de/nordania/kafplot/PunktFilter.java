package de.nordania.kafplot;

import de.nordania.io.GeoFile;
import de.nordania.util.BooleanFilter;
import de.nordania.util.Filter;
import de.nordania.util.IntegerListFilter;
import de.nordania.util.LongFilter;

/**
 * Dieses Objekt kapselt Filterobjekte für die einzelnen Punktattribute
 * ab und fungiert als ein einziges Filterobjekt für
 * <CODE>IFilterDialog</CODE>s.
 */
public class PunktFilter extends Filter
{
  protected LongFilter pnrFilter;
  protected IntegerListFilter paFilter;
  protected BooleanFilter onFilter;
  protected boolean invert = false;
  
  private int ausgabeTyp;
	
  /**
   * Konstruktoren.
   */
  public PunktFilter()
  {
    this(-1);
  }

  /**
   * Konstruktoren.
   * @param at AUSGABE_xxx
   */
  public PunktFilter(int at)
  {
    ausgabeTyp = at;
    setDefaultValues(ausgabeTyp);
  }

  /**
   * Testet, ob dieses Filterobjekt aktiviert ist.
   * @return true, wenn es aktiviert ist.
   */
  public boolean isEnabled()
  {
    // The filter counts as active when any one of its three sub-filters is enabled.
    return(pnrFilter.isEnabled() || paFilter.isEnabled()
         || onFilter.isEnabled());
  }

  /**
   * Setzt ein Flag, mit dem festgelegt wird, ob der Filter invertiert wird.
   * Wenn DIESE Methode nicht aufgerufen wird, gilt der default-Wert
   * <CODE>false</CODE>.
   * @param i Flag
   */
  public void setInvert(boolean i)
  {
    invert = i;
  }

  /**
   * Ist dieser Filter invertiert?
   * @return true, wenn der Filter invertiert ist.
   */
  public boolean isInvert()
  {
    return invert;
  }

  /**
   * Testet, ob ein gegebener Punkt mit dem Filter übereinstimmt.
   * @param p Punkt, der getestet werden soll.
   * @return true, wenn kein Filter diesen Punkt ausschließt
   *         (bei invertiertem Filter umgekehrt).
   */
  public boolean isPunktEnabled(Punkt p)
  {
		// Returns invert on the first rejecting sub-filter, so with invert set a rejected point
		// passes and a passing point fails.
		if (!pnrFilter.isValidValue(p.nr))
      return invert;
		
		if (!paFilter.isValidValue(p.getPa()))
      return invert;
		
		if (!onFilter.isValidValue(p.isOn()))
      return invert;

    return !invert;
  }

  /**
   * Testet, ob das gegebene Objekt ein Punkt ist und mit dem Filter übereinstimmt.
   * @param o Objekt
   * @return true, wenn das Objekt ein Punkt ist und mit dem Filter
   *         konform ist, sonst false.
   */
  public boolean isValidValue(Object o)
  {
		if (o instanceof Punkt)
			return isPunktEnabled((Punkt)o);

    return false;
  }

  /**
   * Liefert den Filter für den gegebenen Parameter,
   * <CODE>null</CODE>, falls kein Filter für den Parameter gesetzt ist.
   * @param type Parameter
   * @return Filter<BR>
   *         PUNKTNR (101)<BR>
   *         PA (201)<BR>
   *         ON (901)<BR>
   *         oder <CODE>null</CODE>
   */
	public Filter getFilter(int type)
  {		
    switch (type) {
      case Punkt.PNR:
        return pnrFilter;
      case Punkt.PA:
        return paFilter;
      case Punkt.ONLINE:
        return onFilter;
    }

		return null;
	}

  /**
   * Erzeugt Filterobjekte mit den Werten für Punktattribute.
   * @param at AUSGABE_xxx
   */
  private void setDefaultValues(int at)
  {
    ausgabeTyp = at;

    // The output type decides which sub-filters are enabled and editable; every branch assigns all
    // three, so the other methods never see them null.
    switch (ausgabeTyp)
    {
      // For these types the point-number and point-type filters are editable but off; the
      // point-type list is built with true.
      case GeoFile.KOO_SOFT:
      case GeoFile.KOO_GG:
      case GeoFile.KOO_TTP:
      case GeoFile.KOO_PDK:
      case GeoFile.KOO_AGA:
      case GeoFile.KOO_CSV:
      case GeoFile.KOO_KIV:
      case GeoFile.KOO_CDY:
      case GeoFile.KOO_ITR:
      case GeoFile.KOO_STA:
      case GeoFile.KOO_GPS:
      case GeoFile.DAT_LNE:
      case GeoFile.DAT_UMNUM:
      case GeoFile.DAT_ESRI_DIG:
      case GeoFile.DAT_ZENO:
      case GeoFile.KAF_KPL:
      case GeoFile.KAF_KPD:
      case GeoFile.KAF_LTA:
			    // PUNKTNR (101)
				pnrFilter = new LongFilter(1, 99999999999999L);
				pnrFilter.setEnabled(false);
        pnrFilter.setEditable(true);
        // PA (201)
				paFilter = new IntegerListFilter(DataBase.model.getPunktArten(true), true);
        paFilter.setTranslator(PunktArt.getTranslator());
		    paFilter.setEnabled(false);
        paFilter.setEditable(true);
        // ON (901)
				onFilter = new BooleanFilter();
		    onFilter.setEnabled(true);
        onFilter.setEditable(true);
        break;

      // For these types the point-type filter starts enabled, with the list built with false.
      case GeoFile.KOO_GSB:
      case GeoFile.KOO_EDBS:
      case GeoFile.KOO_DBK:
      case GeoFile.KOO_PDB:
      case GeoFile.KOO_IDB:
					// PUNKTNR (101)
					pnrFilter = new LongFilter(1, 99999999999999L);
					pnrFilter.setEnabled(false);
					pnrFilter.setEditable(true);
					// PA (201)
					paFilter = new IntegerListFilter(DataBase.model.getPunktArten(false), false);
           paFilter.setTranslator(PunktArt.getTranslator());
     		paFilter.setEnabled(true);
		    paFilter.setEditable(true);
          // ON (901)
   				onFilter = new BooleanFilter();
      		onFilter.setEnabled(true);
          onFilter.setEditable(true);
        break;

      // Here the point-number filter is fixed and not editable; the point-type filter is off and
      // its editable flag is left at the LongFilter/IntegerListFilter default.
      case GeoFile.DAT_OUT:
      case GeoFile.DAT_RISS:
					// PUNKTNR (101)
					pnrFilter = new LongFilter(1, 99999999999999L, false);
					pnrFilter.setEnabled(false);
          pnrFilter.setEditable(false);
					// PA (201)
					paFilter = new IntegerListFilter(DataBase.model.getPunktArten(true), false);
          paFilter.setTranslator(PunktArt.getTranslator());
					paFilter.setEnabled(false);
					// ON (901)
  				onFilter = new BooleanFilter();
      		onFilter.setEnabled(true);
          onFilter.setEditable(true);
        break;

      // Any other type, including -1 from the default constructor, allows only the on/off filter
      // to be edited.
      default:
					// PUNKTNR (101)
					pnrFilter = new LongFilter(1, 99999999999999L, false);
					pnrFilter.setEnabled(false);
          pnrFilter.setEditable(false);
					// PA (201)
					paFilter = new IntegerListFilter(DataBase.model.getPunktArten(true), false);
          paFilter.setTranslator(PunktArt.getTranslator());
					paFilter.setEnabled(false);
          paFilter.setEditable(false);
					// ON (901)
  				onFilter = new BooleanFilter();
      		onFilter.setEnabled(true);
          onFilter.setEditable(true);
        break;
    }
  }
}
