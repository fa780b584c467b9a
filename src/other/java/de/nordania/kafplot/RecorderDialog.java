/*
 * Shows the elements of the global DataBase (points, measurements, transformation points and
 * conditions) in a 16-column table, narrowed by one active ElementFilter. The user picks a filter
 * kind through a group of checkboxes and types its value in a text field. Both routes lead to
 * actionPerformed, which builds a filter through setObject. setObject then retitles the dialog,
 * refills the table through setObjects and writes the filter value back into the controls through
 * showObject. The filter field is the shared state between these steps, and dataBaseUpdated
 * re-applies it whenever the data changes.
 */
package de.nordania.kafplot;

import de.nordania.awt.IFrame;
import de.nordania.awt.ITable;
import de.nordania.awt.ITableCell;
import de.nordania.awt.ITableLine;
import de.nordania.awt.event.ElementInfoEvent;
import de.nordania.awt.event.ITableEvent;
import de.nordania.awt.event.ITableListener;
import de.nordania.kafplot.event.DataBaseEvent;
import de.nordania.kafplot.event.DataBaseListener;
import de.nordania.text.IFormat;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

public class RecorderDialog
  extends ObjectInfoDialog
  implements ITableListener, DataBaseListener, ActionListener, ItemListener {

  /**
   * Action command of the set button; itemStateChanged also sends it to apply a filter at once.
   */
  private static final String SET_COMMAND = "Setzen";
  /**
   * Filter type keys passed as the second argument of setObject; a Float with no key becomes an
   * NvFilter.
   */
  private static final String EP_FILTER   = "EP";
  private static final String NV_FILTER   = "NV";
  private static final String GF_FILTER   = "GF";
  private static final String RS_FILTER   = "RS";

  /**
   * Current filter, replaced on every setObject and reused by dataBaseUpdated; starts as a filter
   * that matches nothing, so the table begins empty.
   */
  private ElementFilter filter = new VoidFilter();

  private String titel = "";

  /**
   * Holds the text of the filter value; it is parsed in actionPerformed and overwritten by
   * showObject and itemStateChanged.
   */
  private TextField inputField;

  /**
   * These share one CheckboxGroup, so at most one filter kind is selected, and actionPerformed
   * tests them in a fixed order.
   */
  private Checkbox nrCheckbox;
  private Checkbox epCheckbox;
  private Checkbox nvCheckbox;
  private Checkbox gfCheckbox;
  private Checkbox rsCheckbox;
  private Button setButton;


  public void setObject(Object obj) {
    setObject(obj, null);
  }



  /**
   * Chooses the filter from the runtime type of obj: a Punkt gives a point-number filter and a
   * Float gives a threshold filter chosen by filterType. A String gives a drawing filter only with
   * RS_FILTER; any other String leaves the previous filter in place. null and all other types give
   * the match-nothing filter.
   */
  public void setObject(Object obj, String filterType) {
    if (obj == null) {
      filter = new VoidFilter();
    }
    else if ( obj instanceof Punkt ) {
      filter = new PunktFilter((Punkt) obj);
    }
    else if ( obj instanceof Float ) {
      if ( EP_FILTER.equals(filterType) ) {
        filter = new EpFilter(((Float) obj).floatValue());
      }
      else if ( GF_FILTER.equals(filterType) ) {
        filter = new GfFilter(((Float) obj).floatValue());
      }
      else {
        filter = new NvFilter(((Float) obj).floatValue());
      }
    }
    else if ( obj instanceof String ) {
      if ( RS_FILTER.equals(filterType) ) {
        filter = new RsFilter((String) obj);
      }
    }
    else {
      filter = new VoidFilter();
    }

    // The filter's toString is appended to the title, e.g. " (Normierte Verbesserung >= 3.0)".
    setTitle( title + " (" + filter + ")" );
    // Refill must come before showObject, which only mirrors the new filter into the controls.
    setObjects( filter );
    showObject(obj);
  }


  /**
   * Builds the control row: the value field and the set button send action events, and the five
   * grouped checkboxes send item events, all to this dialog.
   */
  protected Panel createInfoPanel() {
    Panel p = new Panel( new FlowLayout( FlowLayout.LEFT ));

    p.add( new Label("Filter:"));
    inputField = new TextField(20);
    p.add( inputField );
    inputField.addActionListener(this);

    CheckboxGroup g = new CheckboxGroup();
    nrCheckbox = new Checkbox("Punktnummer", false, g);
    p.add( nrCheckbox );
    epCheckbox = new Checkbox("Einfluss Punktlage", false, g);
    p.add( epCheckbox );
    nvCheckbox = new Checkbox("Normierte Verb.", false, g);
    p.add( nvCheckbox );
    gfCheckbox = new Checkbox("Grober Fehler", false, g);
    p.add( gfCheckbox );
    rsCheckbox = new Checkbox("Riss", false, g);
    p.add( rsCheckbox );

    nrCheckbox.addItemListener(this);
    epCheckbox.addItemListener(this);
    nvCheckbox.addItemListener(this);
    gfCheckbox.addItemListener(this);
    rsCheckbox.addItemListener(this);

    setButton = new Button(SET_COMMAND);
    p.add(setButton);
    setButton.addActionListener(this);

    return p;
  }


  /**
   * Header order defines the 16 column indexes that addObjectToTable fills; both must be changed
   * together.
   */
  protected ITable createTable() {
    ITable t = new ITable(16);
    ITableCell[] header = {
        new ITableCell("Liste", 0),
        new ITableCell("Riss", 0),
        new ITableCell("Element", 0),
        new ITableCell("Punkt1", 0),
        new ITableCell("Punkt2", 0),
        new ITableCell("Punkt3", 0),
        new ITableCell("Wert1", 0),
        new ITableCell("Wert2", 0),
        new ITableCell("SA VA", 0),
        new ITableCell("SA NA", 0),
        new ITableCell("EV", 0),
        new ITableCell("EP", 0),
        new ITableCell("NV", 0),
        new ITableCell("GF", 0),
        new ITableCell("GRZW", 0),
        new ITableCell("EGK", 0),
    };
    t.setHeader( new ITableLine(header) );
    t.addTableListener(this);

    return t;
  }



  /**
   * Clears the table and re-adds every element the filter accepts, scanning points, measurements,
   * transformation points and conditions in that order, which is also the row order. With the
   * match-nothing filter the table stays empty.
   */
  public void setObjects( ElementFilter filter ) {
    table.removeLines();

    Object e;

    Enumeration enu = DataBase.punkte();
    while ( enu.hasMoreElements() ) {
      e = enu.nextElement();
      if ( filter.contains(e) ) {
        addObjectToTable( e );
      }
    }

    enu = DataBase.messungen();
    while ( enu.hasMoreElements() ) {
      e = enu.nextElement();
      if ( filter.contains(e) ) {
        addObjectToTable( e );
      }
    }

    enu = DataBase.trafoPunkte();
    while ( enu.hasMoreElements() ) {
      e = enu.nextElement();
      if ( filter.contains(e) ) {
        addObjectToTable( e );
      }
    }

    enu = DataBase.allBedingungen();
    while ( enu.hasMoreElements() ) {
      e = enu.nextElement();
      if ( filter.contains(e) ) {
        addObjectToTable( e );
      }
    }

    // After refilling, the first row is selected and the table is laid out and focused.
    table.select(0);
    table.doLayout();
    table.requestFocus();
  }


  /**
   * Copies the filter value back into the field. setState from code does not fire an ItemEvent in
   * AWT, so this does not loop back into itemStateChanged.
   */
  protected void showObject(Object info) {
    inputField.setText(filter.getValue());

    if ( filter instanceof PunktFilter ) {
      nrCheckbox.setState(true);
    }
    else if ( filter instanceof NvFilter ) {
      nvCheckbox.setState(true);
    }
  }


  /**
   * Builds one 16-cell row matching the header; text columns use -10 and number columns 10 as the
   * second cell argument. Objects of any type not tested here add no row.
   */
  protected void addObjectToTable( Object obj ) {
    ITableCell[] cells = new ITableCell[16];

    if ( obj instanceof Punkt ) {
      Punkt punkt = (Punkt) obj;

      cells[0] = new ITableCell(punkt.getClassName(), -10);

      String riss = "";
      if ( punkt.getInternalPs() != 0 ) {
        riss += PunktStatus.getKatasterStatusString(punkt.getInternalPs()) + ": ";
      }
      if ( punkt.getRiss() != null ) {
        riss += punkt.getRiss();
      }

      cells[1] = new ITableCell(
          punkt.getRiss() != null ? punkt.getRiss() : "", -10);
      cells[2] = new ITableCell("Punkt", -10);
      cells[3] = new ITableCell(Long.toString(punkt.nr), 10);
      cells[4] = new ITableCell("", 10);
      cells[5] = new ITableCell("", 10);

      // getPs selects what Wert1, Wert2 and SA VA show: 2 gives y, x and g; 1 gives y, x and
      // 0.000; 0 gives the coordinate minus its correction, e.g. y 100.500 with dy 0.200 shows
      // 100.300.
      if ( punkt.getPs() == 2 ) {
        cells[6] = new ITableCell( IFormat.f_3.format( punkt.y ), 10 );
        cells[7] = new ITableCell( IFormat.f_3.format( punkt.x ), 10 );
        cells[8] = new ITableCell( IFormat.f_3.format( punkt.g ), 10 );
      }
      else if ( punkt.getPs() == 1 ) {
        cells[6] = new ITableCell( IFormat.f_3.format( punkt.y ), 10 );
        cells[7] = new ITableCell( IFormat.f_3.format( punkt.x ), 10 );
        cells[8] = new ITableCell( IFormat.f_3.format( 0. ), 10 );
      }
      else if ( punkt.getPs() == 0 ) {
        cells[6] = new ITableCell( IFormat.f_3.format( punkt.y - punkt.dy ), 10 );
        cells[7] = new ITableCell( IFormat.f_3.format( punkt.x - punkt.dx ), 10 );
        cells[8] = new ITableCell("", 10);
      }
      else {
        cells[6] = new ITableCell("", 10);
        cells[7] = new ITableCell("", 10);
        cells[8] = new ITableCell("", 10);
      }

      cells[9] = new ITableCell(IFormat.f_3.format(punkt.getSP()), 10);

      addStatCells( punkt.getStatistik(), cells );

      table.addLine( new ITableLine(cells, obj) );
    }
    else if ( obj instanceof Messung ) {
      Messung mess = (Messung) obj;

      cells[0] = new ITableCell(
          mess.getContainer().getRissInfo().getListAsString(), -10);
      cells[1] = new ITableCell(
          mess.getContainer().getRissInfo().getName(), -10);
      cells[2] = new ITableCell(mess.getClassName(), -10);
      // A missing point or point number 0 shows as an empty cell instead of "0".
      cells[3] = new ITableCell( mess.getP1() == null || mess.getP1().nr == 0
          ? "" : Long.toString(mess.getP1().nr), 10);
      cells[4] = new ITableCell( mess.getP2() == null || mess.getP2().nr == 0
          ? "" : Long.toString(mess.getP2().nr), 10);
      cells[5] = new ITableCell("", 10);

      cells[6] = new ITableCell(mess.getFormatedValue(1), 10);
      cells[7] = new ITableCell(mess.getFormatedValue(2), 10);

      addStatCells( mess.getStatistik(), cells );

      table.addLine( new ITableLine(cells, obj) );
    }
    else if ( obj instanceof Bedingung ) {
      Bedingung bed = (Bedingung) obj;

      cells[0] = new ITableCell(
          bed.getContainer().getRissInfo().getListAsString(), -10);
      cells[1] = new ITableCell(
          bed.getContainer().getRissInfo().getName(), -10);
      cells[2] = new ITableCell(bed.getClassName(), -10);
      cells[3] = new ITableCell(bed.getP1() == null || bed.getP1().nr == 0
          ? "" : Long.toString(bed.getP1().nr), 10);
      cells[4] = new ITableCell(bed.getP2() == null || bed.getP2().nr == 0
          ? "" : Long.toString(bed.getP2().nr), 10);
      cells[5] = new ITableCell(bed.getP3() == null || bed.getP3().nr == 0
          ? "" : Long.toString(bed.getP3().nr), 10);

      cells[6] = new ITableCell(bed.getFormatedValue(1), 10);
      cells[7] = new ITableCell("", 10);

      addStatCells( bed.getStatistik(), cells );

      table.addLine( new ITableLine(cells, obj) );
    }
    else if ( obj instanceof TrafoPunkt ) {
      TrafoPunkt punkt = (TrafoPunkt) obj;

      cells[0] = new ITableCell(
          punkt.getContainer().getRissInfo().getListAsString(), -10);
      cells[1] = new ITableCell(
          punkt.getContainer().getRissInfo().getName(), -10);
      cells[2] = new ITableCell(punkt.getClassName(), -10);
      cells[3] = new ITableCell(
          punkt.getPunkt() == null || punkt.getPunkt().nr == 0 ?
             "" : Long.toString(punkt.getPunkt().nr), 10);
      cells[4] = new ITableCell("", 10);
      cells[5] = new ITableCell("", 10);
      cells[6] = new ITableCell( IFormat.f_3.format( punkt.y ), 10 );
      cells[7] = new ITableCell( IFormat.f_3.format( punkt.x ), 10 );

      addStatCells( punkt.getStatistik(), cells );

      table.addLine( new ITableLine(cells, obj) );
    }

  }


  /**
   * Fills columns 8 to 15 from the statistics, or blanks them when there are none. Each value is
   * cast to short and passed with the same scale factors the filters use: 0.001 for EP and GF, and
   * 0.1 for NV.
   */
  private void addStatCells( Stat stat, ITableCell[] cells ) {
    if ( stat != null ) {
      cells[8] = new ITableCell(Stat.toString( (short) stat.getMidSaV(), 0.001f), 10);
      short val = (short) stat.getMidSaN();
      // SA NA and GF stay blank when the stored value is 0.
      cells[9] = new ITableCell( val != 0 ? Stat.toString( val, 0.001f) : "", 10);
      cells[10] = new ITableCell(Stat.toString((short)stat.getMidEv()), 10);
      cells[11] = new ITableCell(Stat.toString((short)stat.getMaxEp(), 0.001f), 10);
      cells[12] = new ITableCell(Stat.toString((short)stat.getMaxNv(), 0.1f), 10);
      val = (short) stat.getMaxGf();
      cells[13] = new ITableCell( val != 0 ? Stat.toString( val, 0.001f) : "", 10);
      cells[14] = new ITableCell(Stat.toString((short)stat.getMaxGrzw(), 0.001f), 10);
      cells[15] = new ITableCell(Stat.toString((short)stat.getMaxEgk(), 0.001f), 10);
    }
    else {
      cells[8] = new ITableCell("", 10);
      cells[9] = new ITableCell("", 10);
      cells[10] = new ITableCell("", 10);
      cells[11] = new ITableCell("", 10);
      cells[12] = new ITableCell("", 10);
      cells[13] = new ITableCell("", 10);
      cells[14] = new ITableCell("", 10);
      cells[15] = new ITableCell("", 10);
    }
  }


  /**
   * Re-runs the current filter so the table follows changes in the database.
   */
  public void dataBaseUpdated(DataBaseEvent evt) {
    setObjects( filter );
  }


  /**
   * Selecting a filter kind puts a default value into the field and applies it at once: "3.00" for
   * NV, "0.20" for EP and "0.00" for GF. For a point number, the field is reduced to the digits
   * already in it.
   */
  public void itemStateChanged(ItemEvent evt) {
    Object object = evt.getSource();
    if ( object == nrCheckbox ) {
      inputField.setText( IFormat.getNumbers(inputField.getText()) );
      actionPerformed( new ActionEvent(this, ActionEvent.ACTION_PERFORMED, SET_COMMAND) );
    }
    else if ( object == epCheckbox ) {
      inputField.setText("0.20");
      actionPerformed( new ActionEvent(this, ActionEvent.ACTION_PERFORMED, SET_COMMAND) );
    }
    else if ( object == nvCheckbox ) {
      inputField.setText("3.00");
      actionPerformed( new ActionEvent(this, ActionEvent.ACTION_PERFORMED, SET_COMMAND) );
    }
    else if ( object == gfCheckbox ) {
      inputField.setText("0.00");
      actionPerformed( new ActionEvent(this, ActionEvent.ACTION_PERFORMED, SET_COMMAND) );
    }
    else if ( object == rsCheckbox ) {
      // The modal drawing chooser blocks until it is closed. If nothing is chosen, the field keeps
      // its old text and is still applied as a drawing filter.
      RissInfoDialog risslist = new RissInfoDialog(parent, "Rissauswahl");
      risslist.setModal(true);
      risslist.setVisible(true);
      Object o = risslist.getObject();
      if ( o != null ) {
        RissInfo rissInfo = null;

        if ( o instanceof Riss ) {
          rissInfo = ((Riss) o).getRissInfo();
        }
        else if ( o instanceof TrafoSystem ) {
          rissInfo = ((TrafoSystem) o).getRissInfo();
        }

        // The field gets "list:name", the form that RsFilter splits at the colon; a chosen object
        // that is neither Riss nor TrafoSystem leaves the field empty.
        inputField.setText( rissInfo != null ? rissInfo.getListAsString() +
            ":" + rissInfo.getName() : "" );
      }

      actionPerformed( new ActionEvent(this, ActionEvent.ACTION_PERFORMED, SET_COMMAND) );
    }
  }


  /**
   * Passes the clicked row's content object on to the element listener, if one is registered.
   */
  public void cellClicked(ITableEvent evt) {
    Object line = evt.getContent();

    if ( elementListener != null )
      elementListener.elementClicked(
          new ElementInfoEvent(
              evt.getSource(),
              line,
              evt.getID(),
              evt.getClickCount(),
              evt.getModifiers()));
  }


  /**
   * Applies the field value according to the selected checkbox; if none is selected, nothing
   * happens. Any parse or lookup failure, such as an empty field for Long.parseLong, falls back to
   * setObject(null), which empties the table.
   */
  public void actionPerformed(ActionEvent evt) {
    String command = evt.getActionCommand();
    Object object = evt.getSource();

    if (command.equals(SET_COMMAND) || object == inputField ) {
      if ( nrCheckbox.getState() ) {
        try {
          String nr = IFormat.getNumbers( inputField.getText() );
          // A result from the point lookup that is not a Punkt also ends in the match-nothing
          // filter inside setObject.
          setObject( DataBase.P.get((long) Long.parseLong(nr)) );
        }
        catch (Exception e) {
          setObject(null);
        }
      }
      else if ( nvCheckbox.getState() ) {
        try {
          // The one-argument setObject turns a Float into an NvFilter.
          setObject( new Float(inputField.getText()) );
        }
        catch (Exception e) {
          setObject(null);
        }
      }
      else if ( gfCheckbox.getState() ) {
        try {
          setObject( new Float(inputField.getText()), GF_FILTER );
        }
        catch (Exception e) {
          setObject(null);
        }
      }
      else if ( epCheckbox.getState() ) {
        try {
          setObject( new Float(inputField.getText()), EP_FILTER );
        }
        catch (Exception e) {
          setObject(null);
        }
      }
      else if ( rsCheckbox.getState() ) {
        try {
          setObject( inputField.getText(), RS_FILTER );
        }
        catch (Exception e) {
          setObject(null);
        }
      }
    }
    else {
      super.actionPerformed(evt);
    }
  }



  /**
   * Filter contract: contains decides whether a database element gets a row, getValue gives the
   * text shown in the field, and toString is used in the title.
   */
  public abstract class ElementFilter {

    public abstract String getValue();

    public abstract boolean contains(Object element);

  }


  public class VoidFilter extends ElementFilter {

    public String getValue() {
      return "";
    }


    /**
     * Matches nothing, so an empty or failed filter empties the table.
     */
    public boolean contains(Object element) {
      return false;
    }


    public String toString() {
      return "ohne";
    }

  }


  public class PunktFilter extends ElementFilter {

    Punkt p;

    public PunktFilter( Punkt p ) {
      this.p = p;
    }

    public String getValue() {
      return Long.toString( p.nr );
    }


    /**
     * Only PunktContainer elements can match, and only when they contain the chosen point.
     */
    public boolean contains(Object element) {
      if ( element instanceof PunktContainer )
        return ((PunktContainer) element).contains(p);

      return false;
    }


    public String toString() {
      return "Punktnummer = " + p.nr;
    }

  }


  public class NvFilter extends ElementFilter {

    /**
     * Initial value is always replaced by the constructor argument.
     */
    float minNv = 3.3f;

    public NvFilter( float minNv ) {
      this.minNv = minNv;
    }

    public String getValue() {
      return Float.toString(minNv);
    }


    public boolean contains(Object element) {

      if ( element instanceof StatElement ) {
        StatElement statElement = (StatElement) element;

        if ( !statElement.hasStatistik() )
          return false;

        // The stored maximum is in tenths: e.g. 33 gives 3.3, which passes a threshold of 3.0.
        return statElement.getStatistik().getMaxNv() * 0.1f >= minNv;
      }

      return false;
    }


    public String toString() {
      return "Normierte Verbesserung >= " + minNv;
    }

  }


  public class EpFilter extends ElementFilter {

    float minEp = 0.050f;

    public EpFilter( float minEp ) {
      this.minEp = minEp;
    }

    public String getValue() {
      return Float.toString(minEp);
    }


    public boolean contains(Object element) {

      if ( element instanceof StatElement ) {
        StatElement statElement = (StatElement) element;

        if ( !statElement.hasStatistik() )
          return false;

        // The stored maximum is in thousandths: e.g. 250 gives 0.25, which passes the default of
        // 0.20.
        return statElement.getStatistik().getMaxEp() * 0.001f >= minEp;
      }

      return false;
    }


    public String toString() {
      return "Einfluss auf die Punktlage >= " + minEp;
    }

  }


  public class GfFilter extends ElementFilter {

    float minGf = 0.200f;

    public GfFilter( float minGf ) {
      this.minGf = minGf;
    }

    public String getValue() {
      return Float.toString(minGf);
    }


    public boolean contains(Object element) {

      if ( element instanceof StatElement ) {
        StatElement statElement = (StatElement) element;

        if ( !statElement.hasStatistik() )
          return false;

        // Strictly greater than the threshold, so the default 0.00 keeps only elements with a
        // positive stored value.
        return statElement.getStatistik().getMaxGf() * 0.001f > minGf;
      }

      return false;
    }


    public String toString() {
      return "Grober Fehler > " + minGf;
    }

  }


  public class RsFilter extends ElementFilter {

    String list;
    String name;

    /**
     * Splits "list:name" at the first colon, e.g. "A:B" gives list "A" and name "B". A leading
     * colon (position 0) or no colon leaves list null, and the whole text becomes the name.
     */
    public RsFilter( String risslist ) {
      int pos = risslist.indexOf(":");
      if ( pos > 0 ) {
        this.list = risslist.substring(0, pos);
        this.name = risslist.substring(pos+1);
      }
      else
        this.name = risslist;
    }

    public String getValue() {
      return list != null ? list + ":" + name : name;
    }


    /**
     * Only measurements, conditions and transformation points can match, by the drawing info of
     * their container. The list is compared only when one was given.
     */
    public boolean contains(Object element) {
      RissInfo info = null;

      if ( name == null ) {
        return false;
      }

      if ( element instanceof Messung ) {
        info = ((Messung) element).getContainer().getRissInfo();
      }
      else if ( element instanceof Bedingung ) {
        info = ((Bedingung) element).getContainer().getRissInfo();
      }
      else if ( element instanceof TrafoPunkt ) {
        info = ((TrafoPunkt) element).getContainer().getRissInfo();
      }

      if ( info != null ) {
        if ( list != null )
          return name.equals(info.getName())
              && list.equals(info.getListAsString());
        else
          return name.equals(info.getName());
      }

      return false;
    }


    public String toString() {
      return "Riss = " + getValue();
    }

  }


  /**
   * Opens with no filter, so the table starts empty.
   */
  public RecorderDialog(IFrame parent, String title) {
    this(parent, title, null);
  }

  /**
   * setObject runs after super and needs inputField and table already in place, because setObjects
   * and showObject use both.
   */
  public RecorderDialog(IFrame parent, String title, Object object) {
    super(parent, title, null);
    this.titel = title;
    setObject(object);
  }

}
