package de.nordania.kafplot;

import de.nordania.awt.IFrame;
import de.nordania.awt.event.ITableEvent;
import de.nordania.awt.event.ITableListener;
import de.nordania.kafplot.event.DataBaseListener;

public class GrundstueckInfoDialog
  extends FlurstueckInfoDialog
  implements ITableListener,
	     DataBaseListener {

/*---------------------------------------------------------------------------*/

  /**
   * Zeigt alle Flurstuecke desselben Grundbuchblatts samt zugehoeriger
   * Teilstuecke an.
   */
  public void setObject( Object obj ) {
    // The object must be a Flurstueck; without a Buchung (no Grundbuch sheet) it falls back to
    // the plain parcel view.
    Flurstueck f = (Flurstueck)obj;
    if (f.hasBuchung()) {
      table.removeLines();
      int idx = 0;
      int rows = 0;
      Flurstueck pf = null;
      for (int i = 0; i < DataBase.FLST.size(); i++) {
	Flurstueck ff = (Flurstueck)DataBase.FLST.elementAt(i);
	if (ff.equalsBlatt(f)) {
	  addObjectToTable(ff);
	  rows++;
	  // Remembers the last parcel of this sheet whose Teil code is 8, so the following parcels can
	  // be checked as its Teilstuecke.
	  if (FlurstueckArt.getTeil(ff.getArt()) == 8)
	    pf = ff;
	}
	else if ((pf != null) && FlurstueckArt.isTeilstueck(ff.getArt())) {
	  if (ff.isTeilstueckFrom(pf)) {
	    addObjectToTable(ff);
	    rows++;
	  }
	}
	// idx is the row of f in the table, counted by the parcels added so far.
	if (f.equals(ff))
	  idx = rows - 1;
      }
      table.select(idx);
      object = obj;
      table.doLayout();
      table.requestFocus();
      showObject(f);
    }
    else
      super.setObject(obj);
  }

/*---------------------------------------------------------------------------*/

  public void cellClicked( ITableEvent event ) {
    if (event.getClickCount() > 1) {
      object = (Flurstueck)event.getContent();
      showObject((Flurstueck)object);
    }
    super.cellClicked(event);
  }

/*---------------------------------------------------------------------------*/

  public GrundstueckInfoDialog( IFrame frame, String title ) {
    this(frame, title, null);
  }

  public GrundstueckInfoDialog( IFrame frame, String title, Flurstueck f ) {
    super(frame,title,f);
  }

}
