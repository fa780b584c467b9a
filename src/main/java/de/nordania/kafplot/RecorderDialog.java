/*
 * Shows, in a 16-column table, the database elements that match one chosen filter: points,
 * measurements, transformation points and conditions. The filter is picked with grouped checkboxes
 * and a text field. A checkbox change fills in a starting value and sends itself the set command;
 * actionPerformed parses the text and calls setObject. setObject builds the ElementFilter, puts it
 * in the title, refills the table through setObjects and syncs the controls through showObject.
 * The current filter is the one piece of shared state: database updates rerun setObjects with it,
 * and clicks on table rows are passed on as ElementInfoEvents.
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
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

public class RecorderDialog extends ObjectInfoDialog implements ITableListener, DataBaseListener, ActionListener, ItemListener {

  /**
   * Action command of the set button, also used for the events that itemStateChanged creates
   * itself.
   */
  private static final String SET_COMMAND = "Setzen";
  /**
   * Keys passed as filterType to setObject to pick the filter for a Float or String value.
   * NV_FILTER is never tested there, because NV is the fallback for any Float.
   */
  private static final String EP_FILTER = "EP";
  private static final String NV_FILTER = "NV";
  private static final String GF_FILTER = "GF";
  private static final String RS_FILTER = "RS";

  /**
   * Starts as a VoidFilter, which matches nothing, so the table stays empty until a real filter is
   * set.
   */
  private ElementFilter filter = new VoidFilter();
  private String titel = "";
  private TextField inputField;
  private Checkbox nrCheckbox, epCheckbox, nvCheckbox, gfCheckbox, rsCheckbox;
  private Button setButton;

  public RecorderDialog(IFrame parent, String title) {
    // No starting object, so setObject builds a VoidFilter and shows an empty table.
    this(parent, title, null);
  }

  public RecorderDialog(IFrame parent, String title, Object obj) {
    super(parent, title, null);
    this.titel = title;

    // Runs after the super constructor, because setObject needs inputField, the checkboxes and
    // table for showObject and setObjects.
    setObject(obj);
  }

  public void setObject(Object obj) {
    // A null filterType means a Float value becomes an NvFilter.
    this.setObject(obj, null);
  }

  /**
   * The filter is chosen by the runtime type of obj. A Punkt gives a point filter. A Float gives
   * an EP, GF or (by default) NV threshold filter. A String gives a riss filter only with
   * RS_FILTER; with any other type the current filter stays. Null or any other type gives
   * VoidFilter.
   */
  public void setObject(Object obj, String filterType) {
    if (obj == null)
      this.filter = new VoidFilter();
    else if (obj instanceof Punkt)
      this.filter = new PunktFilter((Punkt) obj);
    else if (obj instanceof Float) {
      if (EP_FILTER.equals(filterType))
        this.filter = new EpFilter(((Float) obj).floatValue());
      else if (GF_FILTER.equals(filterType))
        this.filter = new GfFilter(((Float) obj).floatValue());
      else
        this.filter = new NvFilter(((Float) obj).floatValue());
    }
    else if (obj instanceof String) {
      if (RS_FILTER.equals(filterType))
        this.filter = new RsFilter((String) obj);
    }
    else
      this.filter = new VoidFilter();

    // Puts the filter's toString in parentheses after the title, e.g. " (Grober Fehler > 0.0)".
    this.setTitle(this.title + " (" + filter + ")");
    // Rebuilds the table before showObject, so the controls and rows both reflect the new filter.
    setObjects(filter);
    showObject(obj);
  }

  /**
   * One FlowLayout row: the value field, five checkboxes and the set button. Enter in the field
   * and the button both reach actionPerformed.
   */
  protected Panel createInfoPanel() {
    Panel p = new Panel(new FlowLayout(FlowLayout.LEFT));
    p.add(new Label("Filter:"));
    this.inputField = new TextField(20);
    p.add(this.inputField);
    this.inputField.addActionListener(this);
    // All five boxes share one CheckboxGroup, so at most one filter kind is selected at a time.
    // None is selected at first.
    CheckboxGroup filterGroup = new CheckboxGroup();
    p.add(this.nrCheckbox = new Checkbox("Punktnummer", false, filterGroup));
    p.add(this.epCheckbox = new Checkbox("Einfluss Punktlage", false, filterGroup));
    p.add(this.nvCheckbox = new Checkbox("Normierte Verb.", false, filterGroup));
    p.add(this.gfCheckbox = new Checkbox("Grober Fehler", false, filterGroup));
    p.add(this.rsCheckbox = new Checkbox("Riss", false, filterGroup));
    this.nrCheckbox.addItemListener(this);
    this.epCheckbox.addItemListener(this);
    this.nvCheckbox.addItemListener(this);
    this.gfCheckbox.addItemListener(this);
    this.rsCheckbox.addItemListener(this);
    p.add(this.setButton = new Button(SET_COMMAND));
    this.setButton.addActionListener(this);
    return p;
  }

  protected ITable createTable() {
    // The 16 header cells here set the column order that addObjectToTable and addStatCells fill by
    // index (0 to 15).
    ITable t = new ITable(16);
    ITableCell[] cells = { new ITableCell("Liste", 0), new ITableCell("Riss", 0), new ITableCell("Element", 0), new ITableCell("Punkt1", 0), new ITableCell("Punkt2", 0), new ITableCell("Punkt3", 0), new ITableCell("Wert1", 0), new ITableCell("Wert2", 0),
        new ITableCell("SA VA", 0), new ITableCell("SA NA", 0), new ITableCell("EV", 0), new ITableCell("EP", 0), new ITableCell("NV", 0), new ITableCell("GF", 0), new ITableCell("GRZW", 0), new ITableCell("EGK", 0) };
    t.setHeader(new ITableLine(cells));
    t.addTableListener(this);
    return t;
  }

  /**
   * Clears the table, then tests every element of each database collection in turn: points, then
   * measurements, then transformation points, then conditions. Rows therefore appear grouped in
   * that order, not sorted.
   */
  public void setObjects(ElementFilter filter) {
    this.table.removeLines();

    for (Enumeration en = DataBase.punkte(); en.hasMoreElements();) {
      Object obj = en.nextElement();
      if (filter.contains(obj))
        addObjectToTable(obj);
    }
    for (Enumeration en = DataBase.messungen(); en.hasMoreElements();) {
      Object obj = en.nextElement();
      if (filter.contains(obj))
        addObjectToTable(obj);
    }
    for (Enumeration en = DataBase.trafoPunkte(); en.hasMoreElements();) {
      Object obj = en.nextElement();
      if (filter.contains(obj))
        addObjectToTable(obj);
    }
    for (Enumeration en = DataBase.allBedingungen(); en.hasMoreElements();) {
      Object obj = en.nextElement();
      if (filter.contains(obj))
        addObjectToTable(obj);
    }

    // Selects the first row and gives the table the focus after each refill.
    this.table.select(0);
    this.table.doLayout();
    this.table.requestFocus();
  }

  protected void showObject(Object object) {
    // Writes the filter's own text form back into the field, so typed input is normalised. For
    // example, "3.00" shows as "3.0" and a VoidFilter clears the field.
    this.inputField.setText(filter.getValue());
    // Only the point-number and NV boxes are set here. For EP, GF and riss filters the box the
    // user clicked stays selected. After a failed parse the last selection also stays.
    if (filter instanceof PunktFilter)
      this.nrCheckbox.setState(true);
    else if (filter instanceof NvFilter)
      this.nvCheckbox.setState(true);
  }

  /**
   * Fills one row for the element. Each branch sets cells 0 to 7 from the element's own data, and
   * addStatCells fills 8 to 15. Objects of any other type add no row.
   */
  protected void addObjectToTable(Object obj) {
    ITableCell[] cells = new ITableCell[16];

    if (obj instanceof Punkt) {
      Punkt p = (Punkt) obj;
      cells[0] = new ITableCell(p.getClassName(), -10);
      String text = "";
      // Builds a status and riss text for the point.
      if (p.getInternalPs() != 0)
        text += PunktStatus.getKatasterStatusString(p.getInternalPs()) + ": ";
      if (p.getRiss() != null)
        text += p.getRiss();
      cells[1] = new ITableCell(p.getRiss() != null ? p.getRiss() : "", -10);
      cells[2] = new ITableCell("Punkt", -10);
      cells[3] = new ITableCell(Long.toString(p.nr), 10);
      cells[4] = new ITableCell("", 10);
      cells[5] = new ITableCell("", 10);
      // Coordinate columns depend on the point status. Status 1 and 2 give y and x. Status 0 gives
      // y minus dy and x minus dx. Any other status leaves them blank.
      if (p.getPs() == 1) {
        cells[6] = new ITableCell(IFormat.f_3.format(p.y), 10);
        cells[7] = new ITableCell(IFormat.f_3.format(p.x), 10);
        cells[8] = new ITableCell(IFormat.f_3.format(0.0), 10);
      }
      else if (p.getPs() == 2) {
        cells[6] = new ITableCell(IFormat.f_3.format(p.y), 10);
        cells[7] = new ITableCell(IFormat.f_3.format(p.x), 10);
        cells[8] = new ITableCell(IFormat.f_3.format(p.g), 10);
      }
      else if (p.getPs() == 0) {
        cells[6] = new ITableCell(IFormat.f_3.format(p.y - p.dy), 10);
        cells[7] = new ITableCell(IFormat.f_3.format(p.x - p.dx), 10);
        cells[8] = new ITableCell("", 10);
      }
      else {
        cells[6] = new ITableCell("", 10);
        cells[7] = new ITableCell("", 10);
        cells[8] = new ITableCell("", 10);
      }
      cells[9] = new ITableCell(IFormat.f_3.format(p.getSP()), 10);
      addStatCells(p.getStatistik(), cells);
      ITableLine line = new ITableLine(cells, obj);
      // Status 5 points are drawn red. Points that are not switched on are drawn grey.
      if (p.getPs() == 5) 
        line.setForeground(Color.red);
      else if (!p.isOn())
        line.setForeground(Color.gray);
      table.addLine(line);
    }
    else if (obj instanceof Messung) {
      Messung m = (Messung) obj;
      cells[0] = new ITableCell(m.getContainer().getRissInfo().getListAsString(), -10);
      cells[1] = new ITableCell(m.getContainer().getRissInfo().getName(), -10);
      cells[2] = new ITableCell(m.getClassName(), -10);
      // A point number of 0, or a missing point, shows as a blank cell instead of "0".
      cells[3] = new ITableCell(m.getP1() != null && m.getP1().nr != 0 ? Long.toString(m.getP1().nr) : "", 10);
      cells[4] = new ITableCell(m.getP2() != null && m.getP2().nr != 0 ? Long.toString(m.getP2().nr) : "", 10);
      cells[5] = new ITableCell("", 10);
      cells[6] = new ITableCell(m.getFormatedValue(1), 10);
      cells[7] = new ITableCell(m.getFormatedValue(2), 10);
      addStatCells(m.getStatistik(), cells);
      ITableLine line = new ITableLine(cells, obj);
      // Red marks a measurement that reports an error. This check comes before the grey check, so
      // an error that is also switched off still shows red.
      if (m.isFehler())
        line.setForeground(Color.red);
      else if (!m.isOn())
        line.setForeground(Color.gray);
      table.addLine(line);
    }
    else if (obj instanceof Bedingung) {
      Bedingung m = (Bedingung) obj;
      cells[0] = new ITableCell(m.getContainer().getRissInfo().getListAsString(), -10);
      cells[1] = new ITableCell(m.getContainer().getRissInfo().getName(), -10);
      cells[2] = new ITableCell(m.getClassName(), -10);
      cells[3] = new ITableCell(m.getP1() != null && m.getP1().nr != 0 ? Long.toString(m.getP1().nr) : "", 10);
      cells[4] = new ITableCell(m.getP2() != null && m.getP2().nr != 0 ? Long.toString(m.getP2().nr) : "", 10);
      cells[5] = new ITableCell(m.getP3() != null && m.getP3().nr != 0 ? Long.toString(m.getP3().nr) : "", 10);
      cells[6] = new ITableCell(m.getFormatedValue(1), 10);
      cells[7] = new ITableCell("", 10);
      addStatCells(m.getStatistik(), cells);
      ITableLine line = new ITableLine(cells, obj);
      if (!m.isOn())
        line.setForeground(Color.gray);
      table.addLine(line);
    }
    else if (obj instanceof TrafoPunkt) {
      TrafoPunkt m = (TrafoPunkt) obj;
      cells[0] = new ITableCell(m.getContainer().getRissInfo().getListAsString(), -10);
      cells[1] = new ITableCell(m.getContainer().getRissInfo().getName(), -10);
      cells[2] = new ITableCell(m.getClassName(), -10);
      cells[3] = new ITableCell(m.getPunkt() != null && m.getPunkt().nr != 0 ? Long.toString(m.getPunkt().nr) : "", 10);
      cells[4] = new ITableCell("", 10);
      cells[5] = new ITableCell("", 10);
      cells[6] = new ITableCell(IFormat.f_3.format(m.y), 10);
      cells[7] = new ITableCell(IFormat.f_3.format(m.x), 10);
      addStatCells(m.getStatistik(), cells);
      ITableLine line = new ITableLine(cells, obj);
      if (!m.isOn())
        line.setForeground(Color.gray);
      table.addLine(line);
    }
  }

  /**
   * Fills the statistics columns 8 to 15. Each value is cast to short and formatted by
   * Stat.toString, most with a scale factor. Without statistics all eight cells are blank, so
   * every row has all 16 cells.
   */
  private void addStatCells(Stat stat, final ITableCell[] cells) {
    if (stat != null) {
      cells[8] = new ITableCell(Stat.toString((short) stat.getMidSaV(), 0.001f), 10);
      short val = (short) stat.getMidSaN();
      // A zero for SA NA shows as blank instead of a formatted zero. GF below does the same.
      cells[9] = new ITableCell(val != 0 ? Stat.toString(val, 0.001f) : "", 10);

      cells[10] = new ITableCell(Stat.toString((short) stat.getMidEv()), 10);
      cells[11] = new ITableCell(Stat.toString((short) stat.getMaxEp(), 0.001f), 10);
      // NV is scaled by 0.1 here and EP by 0.001. NvFilter and EpFilter use the same factors when
      // they compare against their thresholds.
      cells[12] = new ITableCell(Stat.toString((short) stat.getMaxNv(), 0.1f), 10);
      val = (short) stat.getMaxGf();
      cells[13] = new ITableCell(val != 0 ? Stat.toString(val, 0.001f) : "", 10);
      cells[14] = new ITableCell(Stat.toString((short) stat.getMaxGrzw(), 0.001f), 10);
      cells[15] = new ITableCell(Stat.toString((short) stat.getMaxEgk(), 0.001f), 10);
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

  // ================================================================
  // events
  // ================================================================
  /**
   * Reagiert auf neue Filter Definition.
   * 
   * @param event
   * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
   */
  public void itemStateChanged(ItemEvent event) {
    // Each branch puts a starting value into the field and then runs the set command directly, so
    // picking a box applies the filter at once.
    Object source = event.getSource();
    if (source == this.nrCheckbox) {
      // Switching to point number keeps only what IFormat.getNumbers extracts from the current
      // text, ready for Long.parseLong in actionPerformed.
      this.inputField.setText(IFormat.getNumbers(this.inputField.getText()));
      actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, SET_COMMAND));
    }
    else if (source == this.epCheckbox) {
      // Default thresholds: EP 0.20 and NV 3.00. GF 0.00 matches any element whose largest gross
      // error is above zero.
      this.inputField.setText("0.20");
      actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, SET_COMMAND));
    }
    else if (source == this.nvCheckbox) {
      this.inputField.setText("3.00");
      actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, SET_COMMAND));
    }
    else if (source == this.gfCheckbox) {
      this.inputField.setText("0.00");
      actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, SET_COMMAND));
    }
    else if (source == this.rsCheckbox) {
      // The modal riss dialog blocks here until it is closed. Its selection then becomes the field
      // text in the form "list:name", which RsFilter splits again.
      RissInfoDialog d = new RissInfoDialog(parent, "Rissauswahl");
      d.setModal(true);
      d.setVisible(true);
      Object res = d.getObject();
      if (res != null) {
        RissInfo info = null;
        if (res instanceof Riss)
          info = ((Riss) res).getRissInfo();
        else if (res instanceof TrafoSystem)
          info = ((TrafoSystem) res).getRissInfo();
        // A result that is neither Riss nor TrafoSystem empties the field. If the dialog returns
        // null, the old text stays. The set command runs in both cases.
        this.inputField.setText(info != null ? info.getListAsString() + ":" + info.getName() : "");
      }
      actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, SET_COMMAND));
    }
  }

  /**
   * 
   * @param event
   * @see de.nordania.awt.event.ITableListener#cellClicked(de.nordania.awt.event.ITableEvent)
   */
  public void cellClicked(ITableEvent event) {
    // The content is the object the clicked row holds. For rows from addObjectToTable this is the
    // element passed to ITableLine.
    Object content = event.getContent();

    // Clicks are only forwarded when a listener is registered. The new event keeps the table as
    // its source, plus the ID, click count and modifiers.
    if (elementListener != null) {
      ElementInfoEvent elementEvent = new ElementInfoEvent(event.getSource(), content, event.getID(), event.getClickCount(), event.getModifiers());
      elementListener.elementClicked(elementEvent);
    }
  }

  /**
   * Executes a command.
   */
  public void actionPerformed(ActionEvent event) {
    String command = event.getActionCommand();
    Object source = event.getSource();

    // Reached through the set button, through Enter in the field (source is inputField) and
    // through the events built in itemStateChanged. Other commands go to the superclass.
    if (command.equals(SET_COMMAND) || source == this.inputField) {
      // The selected box decides how the text is read. If no box is selected, nothing changes. A
      // parse failure switches to VoidFilter and empties the table; for example, empty text fails
      // in Long.parseLong.
      if (this.nrCheckbox.getState()) {
        try {
          String s = IFormat.getNumbers(this.inputField.getText());
          // A number not in DataBase.P can lead to setObject(null) either through a null result or
          // through the catch below, so the table ends up empty.
          Punkt p = (Punkt) DataBase.P.get(Long.parseLong(s));
          setObject(p);
        } catch (Exception exc) {
          setObject(null);
        }
      }
      else if (this.nvCheckbox.getState()) {
        try {
          Float nv = new Float(this.inputField.getText());
          // No filter type is passed, so setObject treats this Float as an NV threshold.
          setObject(nv);
        } catch (Exception exc) {
          setObject(null);
        }
      }
      else if (this.gfCheckbox.getState()) {
        try {
          Float gf = new Float(this.inputField.getText());
          setObject(gf, GF_FILTER);
        } catch (Exception exc) {
          setObject(null);
        }
      }
      else if (this.epCheckbox.getState()) {
        try {
          Float p = new Float(this.inputField.getText());
          setObject(p, EP_FILTER);
        } catch (Exception exc) {
          setObject(null);
        }
      }
      else if (this.rsCheckbox.getState()) {
        try {
          String p = this.inputField.getText();
          setObject(p, RS_FILTER);
        } catch (Exception exc) {
          setObject(null);
        }
      }
    }
    else
      super.actionPerformed(event);
  }

  /**
   * Called if data base was updated.
   * 
   * @param event
   */
  public void dataBaseUpdated(DataBaseEvent event) {
    // Refills the table with the unchanged filter, so rows follow the data while the filter stays
    // the same.
    setObjects(filter);
  }

  /**
   * Filters share two parts: contains decides which elements get a row, and getValue gives the
   * text that showObject puts back into the field.
   */
  public abstract class ElementFilter {
    public abstract String getValue();

    public abstract boolean contains(Object obj);
  }

  public class VoidFilter extends ElementFilter {
    public String getValue() {
      return "";
    }

    public boolean contains(Object obj) {
      // Rejects every element, so the table stays empty.
      return false;
    }

    public String toString() {
      return "ohne";
    }
  }

  public class PunktFilter extends ElementFilter {
    Punkt p;

    public PunktFilter(Punkt p) {
      this.p = p;
    }

    public String getValue() {
      return Long.toString(p.nr);
    }

    public boolean contains(Object obj) {
      // Only elements that are PunktContainers can match. The container itself decides whether it
      // holds the chosen point.
      if (obj instanceof PunktContainer)
        return ((PunktContainer) obj).contains(p);
      return false;
    }

    public String toString() {
      return "Punktnummer = " + p.nr;
    }
  }

  public class NvFilter extends ElementFilter {
    float minNv = 3.3f;

    public NvFilter(float minNv) {
      this.minNv = minNv;
    }

    public String getValue() {
      return Float.toString(minNv);
    }

    public boolean contains(Object obj) {
      if (obj instanceof StatElement) {
        StatElement se = (StatElement) obj;
        if (!se.hasStatistik())
          return false;
        Stat stat = se.getStatistik();
        // Maximum NV is stored in tenths and scaled here before the compare. For example, a stored
        // 35 gives 3.5, which passes a 3.0 threshold. Elements without statistics never match.
        return stat.getMaxNv() * 0.1f >= minNv; 
      }
      return false;
    }

    public String toString() {
      return "Normierte Verbesserung >= " + minNv;
    }
  }

  public class EpFilter extends ElementFilter {
    float minEp = 0.05f;

    public EpFilter(float minEp) {
      this.minEp = minEp;
    }

    public String getValue() {
      return Float.toString(minEp);
    }

    public boolean contains(Object obj) {
      if (obj instanceof StatElement) {
        StatElement se = (StatElement) obj;
        if (!se.hasStatistik())
          return false;
        Stat stat = se.getStatistik();
        // Maximum EP is stored in thousandths. For example, a stored 250 gives 0.25, which passes
        // 0.20. The compare includes equality.
        return stat.getMaxEp() * 0.001f >= minEp; 
      }
      return false;
    }

    public String toString() {
      return "Einfluss auf die Punktlage >= " + minEp;
    }
  }

  public class GfFilter extends ElementFilter {
    float minGf = 0.2f;

    public GfFilter(float minGf) {
      this.minGf = minGf;
    }

    public String getValue() {
      return Float.toString(minGf);
    }

    public boolean contains(Object obj) {
      if (obj instanceof StatElement) {
        StatElement se = (StatElement) obj;
        if (!se.hasStatistik())
          return false;
        Stat stat = se.getStatistik();
        // Strictly greater than the threshold, unlike NV and EP. With 0.0, any stored value of 1
        // or more passes.
        return stat.getMaxGf() * 0.001f > minGf; 
      }
      return false;
    }

    public String toString() {
      return "Grober Fehler > " + minGf;
    }
  }

  /**
   * Filter by "liste:riss" or by riss name only.
   */
  public class RsFilter extends ElementFilter {
    String list;
    String name;

    public RsFilter(String name) {
      // Only a colon after the first character splits the text. "12:R7" gives list "12" and name
      // "R7". ":R7" has its colon at position 0, so the whole text, colon included, is the name
      // and no list is checked.
      int pos = name.indexOf(":");
      if(pos > 0){
        this.list = name.substring(0, pos);
        this.name = name.substring(pos + 1);
      }
      else
        this.name = name;
    }

    public String getValue() {
      // Rebuilds the text in the same "list:name" form that the constructor splits, so showObject
      // writes back equal text.
      return list != null ? list + ":" + name : name;
    }

    public boolean contains(Object obj) {
      if (name == null)
        return false;

      // Only measurements, conditions and transformation points carry a riss through their
      // container. Points and other objects never match this filter.
      RissInfo info = null;
      if (obj instanceof Messung)
        info = ((Messung) obj).getContainer().getRissInfo();
      else if (obj instanceof Bedingung)
        info = ((Bedingung) obj).getContainer().getRissInfo();
      else if (obj instanceof TrafoPunkt)
        info = ((TrafoPunkt) obj).getContainer().getRissInfo();
      if (info != null) {
        // With a list part both list and name must be equal. Without one, any list with a matching
        // riss name passes.
        if (list != null)
          return name.equals(info.getName()) && list.equals(info.getListAsString());
        else
          return name.equals(info.getName());
      }
      return false;
    }

    public String toString() {
      return "Riss = " + getValue();
    }
  }

}
