/*
 * Extends the base point filter with range, character and boolean filters over point values,
 * parameter codes, coordinates and cadastral flags. The constructor builds the filters switched
 * off, takes their limits from the shared model and static DataBase extremes, and changes several
 * limits when model 2 is active. isPunktEnabled runs the base test and then each filter in turn.
 * It returns invert at the first rejection and !invert when all checks pass. getFilter hands out a
 * filter by its Punkt field constant so that callers can enable and adjust it.
 */
package de.nordania.kafplot;

import de.nordania.lang.ValueOutOfBoundsException;
import de.nordania.util.BooleanFilter;
import de.nordania.util.CharacterFilter;
import de.nordania.util.DoubleFilter;
import de.nordania.util.Filter;
import de.nordania.util.IntegerFilter;
import de.nordania.util.IntegerListFilter;
import de.nordania.util.LongFilter;
import de.nordania.util.NumberFilter;

/**
 * Klasse zum Filtern von Punkten
 * 
 */

public class ExtendedPunktFilter extends PunktFilter {

 protected IntegerFilter psFilter;
 protected IntegerFilter ebFilter;
 protected IntegerFilter vaFilter;
 protected IntegerFilter osFilter;
 protected IntegerFilter ksFilter;
 protected IntegerFilter lsFilter;
 protected IntegerFilter lzFilter;
 
 /** Filter fuer die X-Koordinate */
 protected DoubleFilter xFilter;
 /** Filter fuer die Y-Koordinate */
 protected DoubleFilter yFilter;
 protected DoubleFilter dsFilter;
 protected DoubleFilter spFilter;
 protected DoubleFilter lspFilter;
 /** Filter fuer die Z-Lage */
 protected DoubleFilter zlFilter;

 /** Filter fuer alle Katasterpunkte */
 protected BooleanFilter katAllFilter;
 /** Filter fuer neu eingemessene Katasterpunkte */
 protected BooleanFilter katNeuFilter;
 /** Filter fuer geaenderte Katasterpunkte */
 protected BooleanFilter katAendFilter;
 /** Filter fuer diffrente und neue Katasterpunkte */
 protected BooleanFilter katDiffFilter;
 /** Filter fuer Katasterpunkte aus dem Nachweis */
 protected BooleanFilter katAltFilter;
 /** Filter für Punkte innerhalb frei belegter Nutzungen */
 protected BooleanFilter katNutzFilter;
 /** Filter für Punkte innerhalb frei belegter Gebäude*/
 protected BooleanFilter katGebFilter;

 /** Filter fuer die Lage gegenueber dem Gebaeude */
 protected Filter lgFilter;

 /**
  * True when the model reports model 2. It selects the type of lgFilter and some upper limits, and
  * isPunktEnabled casts lgFilter to match.
  */
 private boolean alkis = false;

 /**
  * Limits are read from static DataBase fields and the shared model at construction, so they
  * reflect the data present at that moment.
  */
 public ExtendedPunktFilter(DataBase dataBase) {
  super();

  // Modell 2 ist ALKIS
  alkis = DataBase.model.getModel() == 2;

  // pnrFilter and paFilter are inherited fields; they are replaced here with fresh, disabled
  // filters.
  pnrFilter = new LongFilter(1, 99999999999999L);
  pnrFilter.setEnabled(false);

  // The list of allowed point kinds is taken from the model once, at construction.
  paFilter = new IntegerListFilter(DataBase.model.getPunktArten(true), false);
  paFilter.setTranslator(PunktArt.getTranslator());
  paFilter.setEnabled(false);

  psFilter = new IntegerFilter(-9, 5);
  psFilter.setMinimum(0);
  psFilter.setEnabled(false);

  // Under model 2 the upper limit widens from 999 to 9999.
  vaFilter = new IntegerFilter(0, (alkis ? 9999 : 999));
  vaFilter.setEnabled(false);

  ebFilter = new IntegerFilter(0, 99);
  ebFilter.setEnabled(false);

  osFilter = new IntegerFilter(0, 9999);
  osFilter.setEnabled(false);

  ksFilter = new IntegerFilter(0, 9);
  ksFilter.setEnabled(false);

  // Under model 2 lg is an integer range. Otherwise it is a character filter over the listed
  // characters.
  lgFilter = (alkis ? new IntegerFilter(0,9999) : new CharacterFilter("0H123456789A"));
  lgFilter.setEnabled(false);
  // Upper limit 1000 under model 2, else 999.
  lsFilter = new IntegerFilter(0, (alkis ? 1000 : 999));
  lsFilter.setEnabled(false);
  lzFilter = new IntegerFilter(0, 2);
  lzFilter.setEnabled(false);

  // Each double filter starts with the widest range and is then narrowed to a DataBase limit. If
  // setBounds throws ValueOutOfBoundsException, the exception is ignored and the rest of that
  // block is skipped, so the filter keeps its full range.
  try {
   dsFilter = new DoubleFilter(-Double.MAX_VALUE, Double.MAX_VALUE);
   dsFilter.setBounds(0, DataBase.vmax);
   dsFilter.setEnabled(false);
  } catch(ValueOutOfBoundsException ex) {
  }

  try {
   spFilter = new DoubleFilter(-Double.MAX_VALUE, Double.MAX_VALUE);
   spFilter.setBounds(0, DataBase.emax);
   spFilter.setEnabled(false);
  } catch(ValueOutOfBoundsException ex) {
  }

  try {
   lspFilter = new DoubleFilter(-Double.MAX_VALUE, Double.MAX_VALUE);
   lspFilter.setBounds(0, DataBase.emax);
   lspFilter.setEnabled(false);
  } catch(ValueOutOfBoundsException ex) {
  }

  try {
   zlFilter = new DoubleFilter(-Double.MAX_VALUE, Double.MAX_VALUE);
   zlFilter.setBounds(0, DataBase.zmax);
   zlFilter.setEnabled(false);
  } catch(ValueOutOfBoundsException ex) {
  }

  // x and y take the data extent from DataBase as their bounds.
  try {
   xFilter = new DoubleFilter(-Double.MAX_VALUE, Double.MAX_VALUE);
   xFilter.setBounds(DataBase.xmin, DataBase.xmax);
   xFilter.setEnabled(false);
  } catch(ValueOutOfBoundsException ex) {
  }

  try {
   yFilter = new DoubleFilter(-Double.MAX_VALUE, Double.MAX_VALUE);
   yFilter.setBounds(DataBase.ymin, DataBase.ymax);
   yFilter.setEnabled(false);
  } catch(ValueOutOfBoundsException ex) {
  }

  // The cadastral boolean filters are consulted in isPunktEnabled only when enabled.
  katAllFilter = new BooleanFilter();
  katAllFilter.setEnabled(false);
  katNeuFilter = new BooleanFilter();
  katNeuFilter.setEnabled(false);
  katAendFilter = new BooleanFilter();
  katAendFilter.setEnabled(false);
  katDiffFilter = new BooleanFilter();
  katDiffFilter.setEnabled(false);
  katAltFilter = new BooleanFilter();
  katAltFilter.setEnabled(false);
  katNutzFilter = new BooleanFilter();
  katNutzFilter.setEnabled(false);
  katGebFilter = new BooleanFilter();
  katGebFilter.setEnabled(false);
 }

 /**
  * Pr&uuml;finung, ob der Punkt zur weiteren Bearbeitung
  * ausgew&auml;hlt werden darf
  * 
  * @param pa
  *            Punkt
  */
 public boolean isPunktEnabled(Punkt pa) {
  PunktParameter params = null;

  params = pa.getParameter();

  // If the base filter already answered invert, that answer stands. With invert false a point must
  // pass every filter; with invert true any single failing filter selects it, and passing all of
  // them returns false.
  if(super.isPunktEnabled(pa) == invert)
   return invert;
  if(!psFilter.isValidValue(pa.getPs()))
   return invert;
  if(!vaFilter.isValidValue(params.getModVa()))
   return invert;
  if(!ebFilter.isValidValue(params.getModEb()))
   return invert;
  if(!osFilter.isValidValue(params.getModOska()))
   return invert;
  if(!ksFilter.isValidValue(params.getModPst()))
 	 return invert;
  if(alkis) {
 	 // lgFilter is typed as Filter, so it is cast to the kind built in the constructor. Outside
 	 // model 2 the lg code is passed as a char.
 	 if(!( (NumberFilter) lgFilter).isValidValue(params.getModLg()))
 		 return invert;
  } else {
  if(!( (CharacterFilter) lgFilter).isValidValue((char) params.getModLg()))
   return invert;
  }
  if(!lsFilter.isValidValue(params.getModLs()))
 	 return invert;

  if(!lzFilter.isValidValue(params.getModLz()))
   return invert;

  // Unlike the cadastral checks below, these calls do not test isEnabled first, so how a disabled
  // filter answers is decided inside isValidValue.
  if(!dsFilter.isValidValue(pa.getDS()))
   return invert;

  if(!spFilter.isValidValue(pa.getSP()))
   return invert;
  if(!lspFilter.isValidValue(pa.getLSP()))
   return invert;
  
  if(!zlFilter.isValidValue(pa.getZL()))
   return invert;
  
  if(!xFilter.isValidValue(pa.x))
   return invert;
  if(!yFilter.isValidValue(pa.y))
   return invert;

  // ab hier folgen die Filter fuer Katasterpunkte
  if(katAllFilter.isEnabled() && !katAllFilter.isValidValue(pa.isKatasterPunkt()))
   return invert;

  if(katNeuFilter.isEnabled() && !katNeuFilter.isValidValue(pa.isKatasterNeuElement()))
   return invert;

  if(katAendFilter.isEnabled()&& !katAendFilter.isValidValue(pa.isKatasterAenderungElement()))
   return invert;

  // A point counts here when it is either new or changed.
  if(katDiffFilter.isEnabled()
      && !katDiffFilter.isValidValue(pa.isKatasterNeuElement() || pa.isKatasterAenderungElement()))
   return invert;

  if(katAltFilter.isEnabled() && !katAltFilter.isValidValue(pa.isKatasterNachweisElement()))
   return invert;

  // Membership in free usages or free buildings is looked up through static DataBase helpers, and
  // only when the filter is enabled.
  if(katNutzFilter.isEnabled() && !katNutzFilter.isValidValue(DataBase.isFreeNutzungsartenPunkt(pa)))
      return invert;

  if(katGebFilter.isEnabled() && !katGebFilter.isValidValue(DataBase.isFreeGebaeudePunkt(pa)))
      return invert;

  // Reached only when no check rejected the point.
  return !invert;
 }

 /**
  * Die Methode liefert den Filter mit der angegebene ID.
  * 
  * @param id
  *            eindeutige ID des Filters
  */
 public Filter getFilter(int id) {
  // PST maps to ksFilter and OSKA to osFilter. Ids not handled here fall through to the
  // superclass.
  switch(id) {
  case Punkt.PS:
   return psFilter;

  case Punkt.EB:
   return ebFilter;

  case Punkt.VA:
   return vaFilter;

  case Punkt.LS:
   return lsFilter;

  case Punkt.LG:
   return lgFilter;

  case Punkt.LZ:
   return lzFilter;

  case Punkt.DS:
   return dsFilter;

  case Punkt.SP:
   return spFilter;

  case Punkt.LSP:
    return lspFilter;
  
  case Punkt.ZL:
   return zlFilter;

  case Punkt.OSKA:
   return osFilter;

  case Punkt.PST:
 	 return ksFilter;

  case Punkt.Y:
   return yFilter;

  case Punkt.X:
   return xFilter;

  case Punkt.KAT_ALL:
   return katAllFilter;

  case Punkt.KAT_NEU:
   return katNeuFilter;

  case Punkt.KAT_AEND:
   return katAendFilter;

  case Punkt.KAT_DIFF:
   return katDiffFilter;

  case Punkt.KAT_ALT:
   return katAltFilter;

  case Punkt.KAT_NUTZ:
      return katNutzFilter;

  case Punkt.KAT_GEB:
      return katGebFilter;

  default:
   return super.getFilter(id);
  }
 }

}
