/*
 * Builds a context menu of checkbox items grouped into five submenus (commands, marking,
 * measuring, view, point numbers) plus two plain items, and forwards selections to the listeners
 * registered through addActionListener. Every item reports to this menu, which relays action
 * events unchanged and turns checkbox toggles into new ActionEvents whose command is the item
 * label. Before opening, show() sets every checkbox from the current modes and visibility flags
 * read from KafPlotProperties, so the menu reflects state changed anywhere else in the program.
 */
package de.nordania.kafplot;

import java.awt.AWTEventMulticaster;
import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class GraphicPanelPopupMenu extends PopupMenu
    implements KafPlotCommand, ActionListener, ItemListener {

  /**
   * Multicaster chain of registered listeners; it stays null until the first addActionListener,
   * which is why both dispatch methods test it before forwarding.
   */
  private ActionListener actionListener;

  /**
   * Mouse-command group; show() sets each box from its comparison with
   * KafPlotProperties.getMouseSwitch(), so it behaves like a radio group driven from outside.
   */
  private CheckboxMenuItem markItem;
  private CheckboxMenuItem centerItem;
  private CheckboxMenuItem zoomItem;
  private CheckboxMenuItem ezoomItem;
  private CheckboxMenuItem rulerItem;
  private CheckboxMenuItem amountItem;

  private CheckboxMenuItem markPunktItem;
  private CheckboxMenuItem markFlstItem;
  private CheckboxMenuItem markNutzItem;
  private CheckboxMenuItem markGebItem;
  private CheckboxMenuItem markTopItem;
  private CheckboxMenuItem markBemItem;

  private CheckboxMenuItem messOrthoItem;
  private CheckboxMenuItem messPolarItem;
  private CheckboxMenuItem messBogenItem;
  private CheckboxMenuItem messFlaecheItem;
  private CheckboxMenuItem messPolyItem;

  /**
   * View toggles; unlike the other groups each mirrors its own boolean flag, so several may be
   * checked at the same time.
   */
  private CheckboxMenuItem modPunktartItem;
  private CheckboxMenuItem modAufnahmeItem;
  private CheckboxMenuItem modOrthoItem;
  private CheckboxMenuItem modFlaecheItem;
  private CheckboxMenuItem modPunktnrItem;
  private CheckboxMenuItem modMaszeItem;
  private CheckboxMenuItem modGitterItem;
  private CheckboxMenuItem modEllipseItem;
  private CheckboxMenuItem modBemerkungItem;

  private CheckboxMenuItem pnrLokalItem;
  private CheckboxMenuItem pnrUmnumItem;
  private CheckboxMenuItem pnrBothItem;
  private CheckboxMenuItem pnrLokalOnlyItem;
  private CheckboxMenuItem pnrUmnumOnlyItem;

  /**
   * The whole menu is built here, so every item field is set before show() can touch it.
   */
  public GraphicPanelPopupMenu() {
    createMenu();
  }

  /**
   * Erzeugt das PopupMenu.
   */
  private void createMenu() {

    // The assignments inside m.add keep item references for show(); m is reused for each submenu
    // once it has been attached with add(m).
    Menu m = new Menu("Befehle");

    m.add(markItem = addCheckboxMenuItem("Markieren", this));
    m.add(centerItem = addCheckboxMenuItem("Zentrieren", this));
    m.add(zoomItem = addCheckboxMenuItem("Zoomen", this));
    m.add(ezoomItem = addCheckboxMenuItem("Ellipsen zoomen", this));
    m.add(rulerItem = addCheckboxMenuItem("Messen", this));
    m.add(amountItem = addCheckboxMenuItem("Menge bilden", this));
    add(m);

    m = new Menu("Markieren");

    m.add(markPunktItem = addCheckboxMenuItem("Punkte markieren", this));
    m.add(markFlstItem = addCheckboxMenuItem("Flurst\u00fccke markieren", this));
    m.add(markNutzItem = addCheckboxMenuItem("Nutzung markieren", this));
    m.add(markGebItem = addCheckboxMenuItem("Geb\u00e4ude markieren", this));
    m.add(markTopItem = addCheckboxMenuItem("Topographie markieren", this));
    m.add(markBemItem = addCheckboxMenuItem("Bemerkungen markieren", this));
    add(m);

    m = new Menu("Messen");

    m.add(messOrthoItem = addCheckboxMenuItem("Orthogonal", this));
    m.add(messPolarItem = addCheckboxMenuItem("Polar", this));
    m.add(messBogenItem = addCheckboxMenuItem("Bogen", this));
    m.add(messFlaecheItem = addCheckboxMenuItem("Fl\u00e4che", this));
    m.add(messPolyItem = addCheckboxMenuItem("Linienzug", this));
    add(m);

    m = new Menu("Ansicht");
    m.add(modPunktartItem = addCheckboxMenuItem("Punktarten", this));
    m.add(modAufnahmeItem = addCheckboxMenuItem("Aufnahmepfeile", this));
    m.add(modOrthoItem = addCheckboxMenuItem("Messungslinien", this));
    m.add(modFlaecheItem = addCheckboxMenuItem("Objekte", this));
    m.add(modPunktnrItem = addCheckboxMenuItem("Punktnummern", this));
    m.add(modMaszeItem = addCheckboxMenuItem("Ma\u00dfzahlen", this));
    m.add(modBemerkungItem = addCheckboxMenuItem("Bemerkungen", this));
    m.add(modGitterItem = addCheckboxMenuItem("Gitternetz", this));
    m.add(modEllipseItem = addCheckboxMenuItem("Ellipsen", this));

    add(m);

    m = new Menu("Punktnummern");
    m.add(pnrLokalItem = addCheckboxMenuItem("alte Punktnummern", this));
    m.add(pnrUmnumItem = addCheckboxMenuItem("neue Punktnummern", this));
    m.add(pnrBothItem = addCheckboxMenuItem("beide Punktnummern", this));
    m.add(pnrLokalOnlyItem = addCheckboxMenuItem("nur alte Punktnummern", this));
    m.add(pnrUmnumOnlyItem = addCheckboxMenuItem("nur neue Punktnummern", this));
    add(m);

    // These two plain items are held in no field, so show() never changes them and they only send
    // ActionEvents carrying their label as command.
    addSeparator();
    add(addMenuItem("Menge aufl\u00f6sen", this));
    add(addMenuItem("suche Punkt", this));
  }

  private MenuItem addMenuItem(String label, ActionListener listener) {
    MenuItem item = new MenuItem(label);
    item.addActionListener(listener);

    return item;
  }

  /**
   * Registers the given ActionListener (this menu at every call) and this menu as ItemListener, so
   * a toggle reaches itemStateChanged.
   */
  private CheckboxMenuItem addCheckboxMenuItem(String label,
                                               ActionListener listener) {
    CheckboxMenuItem item = new CheckboxMenuItem(label);
    item.addActionListener(listener);
    item.addItemListener(this);

    return item;
  }

  /**
   * AWTEventMulticaster chains any number of listeners; passing null leaves the chain unchanged.
   */
  public void addActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.add(actionListener, l);
  }

  public void removeActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.remove(actionListener, l);
  }

  public void actionPerformed(ActionEvent e) {
    if (actionListener != null) {
      actionListener.actionPerformed(e);
    }
  }

  /**
   * getItem() of a CheckboxMenuItem event is its label, hence the String cast. Checking a box
   * forwards the label with no modifiers, unchecking forwards it with ALT_MASK, so listeners tell
   * on from off by the modifiers: unchecking "Gitternetz" sends command "Gitternetz" with ALT_MASK
   * set.
   */
  public void itemStateChanged(ItemEvent e) {
    if (e.getStateChange() == ItemEvent.SELECTED) {
      if (actionListener != null) {
        actionListener.actionPerformed(new ActionEvent(this, ActionEvent.
            ACTION_PERFORMED, (String) e.getItem()));
      }
    }
    else {
      if (actionListener != null) {
        actionListener.actionPerformed(new ActionEvent(this, ActionEvent.
            ACTION_PERFORMED, (String) e.getItem(), ActionEvent.ALT_MASK));
      }
    }
  }

  /**
   * Passt die Anzeige im Popup-Menu zur aktuellen Anzeige im Hauptfenster an.
   */
  public void show(Component sourceComp, int x, int y) {
    // mouseMode serves as scratch value for each radio-like group in turn: mouse command, mark
    // mode, measure mode and point-number mode.
    int mouseMode = KafPlotProperties.getMouseSwitch();
    markItem.setState(mouseMode == KafPlotProperties.MARK_COMMAND);
    centerItem.setState(mouseMode == KafPlotProperties.CENTER_COMMAND);
    zoomItem.setState(mouseMode == KafPlotProperties.ZOOM_COMMAND);
    ezoomItem.setState(mouseMode == KafPlotProperties.EZOOM_COMMAND);
    rulerItem.setState(mouseMode == KafPlotProperties.RULER_COMMAND);
    amountItem.setState(mouseMode == KafPlotProperties.AMOUNT_COMMAND);

    mouseMode = KafPlotProperties.getMarkSwitch();
    markPunktItem.setState(mouseMode == KafPlotProperties.MARK_PUNKT);
    markFlstItem.setState(mouseMode == KafPlotProperties.MARK_FLST);
    markNutzItem.setState(mouseMode == KafPlotProperties.MARK_NUTZ);
    markGebItem.setState(mouseMode == KafPlotProperties.MARK_GEB);
    markTopItem.setState(mouseMode == KafPlotProperties.MARK_TOP);
    markBemItem.setState(mouseMode == KafPlotProperties.MARK_BEMERKUNG);

    mouseMode = KafPlotProperties.getMessSwitch();
    messOrthoItem.setState(mouseMode == KafPlotProperties.MESS_ORTHO);
    messPolarItem.setState(mouseMode == KafPlotProperties.MESS_POLAR);
    messBogenItem.setState(mouseMode == KafPlotProperties.MESS_BOGEN);
    messFlaecheItem.setState(mouseMode == KafPlotProperties.MESS_FLAECHE);
    messPolyItem.setState(mouseMode == KafPlotProperties.MESS_POLY);

    // Independent booleans, copied straight into the boxes rather than compared against one mode
    // value.
    modPunktartItem.setState(KafPlotProperties.isPunktArtVisible());
    modAufnahmeItem.setState(KafPlotProperties.isAufnahmeVisible());
    modOrthoItem.setState(KafPlotProperties.isOrthoVisible());
    modFlaecheItem.setState(KafPlotProperties.isFlaecheVisible());
    modPunktnrItem.setState(KafPlotProperties.isPunktNummerVisible());

    modMaszeItem.setState(KafPlotProperties.isMaszeVisible());
    modBemerkungItem.setState(KafPlotProperties.isBemerkungVisible());
    modGitterItem.setState(KafPlotProperties.isGitterVisible());
    modEllipseItem.setState(KafPlotProperties.isEllipseVisible());

    mouseMode = KafPlotProperties.getNummerSwitch();
    pnrLokalItem.setState(mouseMode == KafPlotProperties.PNR_LOKAL);
    pnrUmnumItem.setState(mouseMode == KafPlotProperties.PNR_UMNUM);
    pnrBothItem.setState(mouseMode == KafPlotProperties.PNR_BOTH);
    pnrLokalOnlyItem.setState(mouseMode ==
                              KafPlotProperties.PNR_LOKAL_ONLY);
    pnrUmnumOnlyItem.setState(mouseMode == KafPlotProperties.PNR_UMNUM_ONLY);

    // States are set before super.show so the menu opens already showing them.
    super.show(sourceComp, x, y);
  }
}
