/*
 * Builds a context menu anew for each object passed to show, choosing entries by the object's
 * runtime type and by module states, then pops it up over the given component. Every entry,
 * including submenu entries, has this menu as its ActionListener, and actionPerformed passes each
 * event on to the listeners registered through addActionListener, which are chained with
 * AWTEventMulticaster. Checkbox entries instead reach itemStateChanged, which turns a selection
 * change into an ActionEvent for the same listeners. Receivers tell entries apart by the action
 * command, which AWT reports as the label unless an explicit command was set.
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

/**
 * Kontextsensitives Popup-Menu wird zum Setzen einer Markierung bzw. zum zur 
 * Menge H. hinzufuegen benutzt.
 */
public class MarkObjectPopupMenu extends PopupMenu
                                 implements KafPlotCommand, ActionListener, ItemListener {

    /**
     * Head of the AWTEventMulticaster chain; it is null while no listener is registered, hence the
     * null checks before forwarding.
     */
    private ActionListener actionListener;
    private CheckboxMenuItem markItem;

    /**
     * Einfügen eines Menueintrages.
     */
    private MenuItem addMenuItem(String label, ActionListener l) {
        // No action command is set, so AWT reports the label as the command and renaming such an
        // entry changes what the listeners receive.
        MenuItem mi = new MenuItem(label);
        mi.addActionListener(l);
        add(mi);
        return mi;
    }

    /**
     * Einfügen eines Menueintrages.
     */
    private MenuItem addMenuItem(String label, String command, ActionListener l) {
        // Used where the command differs from the shown label; the item goes directly into this
        // menu.
        MenuItem mi = new MenuItem(label);
        mi.addActionListener(l);
        mi.setActionCommand(command);
        add(mi);
        return mi;
    }

    /**
     * Einfügen eines Menueintrages.
     */
    private MenuItem addMenuItem(String label, String command, Menu menu, ActionListener l) {
        // The item goes into the given submenu, which the caller must still add to this menu, as
        // show does after filling each submenu; e.g. the label "frei" sends the command
        // "Punktstatus frei".
        MenuItem mi = new MenuItem(label);
        mi.addActionListener(l);
        mi.setActionCommand(command);
        menu.add(mi);
        return mi;
    }

    /**
     * Einfügen eines Menueintrages.
     */
    private CheckboxMenuItem addCheckboxMenuItem(String label, ActionListener l) {
        CheckboxMenuItem mi = new CheckboxMenuItem(label);
        mi.addActionListener(l);
        // Registering this as ItemListener routes every toggle of the checkbox through
        // itemStateChanged.
        mi.addItemListener(this);
        add(mi);
        return mi;
    }

    /**
     * ActionListener hin zufuegen
     */
    public void addActionListener(ActionListener l) {
        // AWTEventMulticaster.add returns the other argument when one of them is null, so the
        // first registration simply stores l.
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    /**
     * ActionListener entfernen
     */
    public void removeActionListener(ActionListener l) {
        // Removing the only registered listener sets the field back to null.
        actionListener = AWTEventMulticaster.remove(actionListener, l);
    }

    /**
     * Event: Bearbeite Anweisung von Menueeintrag.
     */
    public void actionPerformed(ActionEvent e) {
        // The event is forwarded unchanged, so its source remains the clicked MenuItem rather than
        // this menu.
        if (actionListener != null) {
            actionListener.actionPerformed(e);
        }
    }

    /**
     * Event: Bearbeite CheckboxMenuItem-Anweisung.
     */
    public void itemStateChanged(ItemEvent e) {
        // For a checkbox menu item the item of the event is its label, which becomes the action
        // command; both branches create an event with id 1001 and this menu as source, and they
        // differ only in the modifier value, 0 when the box is set and 8 when it is cleared.
        if (e.getStateChange()==ItemEvent.SELECTED) {
            if (actionListener != null) {
                actionListener.actionPerformed(new ActionEvent(this, 1001, (String) e.getItem()));
            }
        } else {
            if (actionListener != null) {
                actionListener.actionPerformed(new ActionEvent(this, 1001, (String) e.getItem(),
                                               8));
            }        
        }
    }

    /**
     * Show contextsensible popup-menu
     * @param o kontextsesibles Objekt
     */
    public void show(Component component, int x, int y, Object o) {
        // Clearing first keeps entries from earlier calls from piling up in this menu.
        removeAll();

        // The type checks run in order and only the first matching branch adds entries; an object
        // of none of these types gets only the set entries further down.
        if (o instanceof Punkt) {
            addMenuItem("Info", this);
            // Trafoinfo is offered only for points that report isTrafo.
            if (((Punkt) o).isTrafo()) {
                addMenuItem("Trafoinfo", this);
            }
            addMenuItem("Bestimmungen", this);
            addSeparator();
            addMenuItem("Markierung setzen", this);
            addSeparator();
            Menu m1 = new Menu("Punktstatus setzen");
            addMenuItem("frei", "Punktstatus frei", m1, this);
            addMenuItem("fest AltKoo", "Punktstatus fest Altkoordinate", m1, this);
            addMenuItem("fest NeuKoo", "Punktstatus fest Neukoordinate", m1, this);
            addMenuItem("beweglich AltKoo", "Punktstatus beweglich Altkoordinate", m1, this);
            addMenuItem("beweglich NeuKoo", "Punktstatus beweglich Neukoordinate", m1, this);
            addMenuItem("H\u00f6he", "Punktstatus H\u00f6he", m1, this);
            addMenuItem("ung\u00fcltig", "Punktstatus ung\u00fcltig", m1, this);
            add(m1);
            addMenuItem("Punktattribute setzen", this);
            addSeparator();
            // The entry is always shown but is enabled only while DataBase.T holds at least one
            // element.
            addMenuItem("Transformation einfügen", this).
                setEnabled(DataBase.T.size()>0);
            addSeparator();
            addMenuItem("Kopieren", this);
            addMenuItem("Punktnummer kopieren", this);
        } else if (o instanceof Linie) {
            addMenuItem("Info", this);
            addSeparator();
            addMenuItem("Markierung setzen", this);
            addSeparator();
            addMenuItem("Punkte kopieren", this);
        } else if (o instanceof Messung) {
            addMenuItem("Info", this);
            addSeparator();
            Messung m = (Messung) o;
            // Switching on or off is offered only when module state 3 is set, and the label
            // follows the current state: an active measurement offers ausschalten, an inactive one
            // anschalten.
            if (KafPlotModules.getState(3)) {
                if (m.isOn()) {
                    addMenuItem("ausschalten", this);
                } else {
                    addMenuItem("anschalten", this);            
                }
            }
            addMenuItem("Punkte kopieren", this);
        } else if (o instanceof Bedingung) {
            addMenuItem("Info", this);
            addSeparator();
            // Same rule as for measurements, based on the condition's isOn.
            if (KafPlotModules.getState(3)) {
                if (((Bedingung) o).isOn()) {
                    addMenuItem("ausschalten", this);
                } else {
                    addMenuItem("anschalten", this);            
                }
            }
            addMenuItem("Punkte kopieren", this);
        } else if (o instanceof GObject) {
            addMenuItem("Info", this);
            addSeparator();
            GObject g = (GObject) o;
            Menu m2;
            m2 = new Menu("Anzeigen");
            // The Anzeigen submenu offers the opposite of the current visibility plus the
            // exclusive and show-all commands; the GeoImage and ErrorObject branches build it with
            // identical commands.
            if (g.isVisible()) {
                addMenuItem("Ausblenden", "Ausblenden", m2, this);
            } else {
                addMenuItem("Einblenden", "Einblenden", m2, this);
            }
            addMenuItem("Ausschlie\u00dflich", "ausschlie\u00dflich anzeigen", m2, this);
            addMenuItem("Alle", "alle anzeigen", m2, this);
            add(m2);
            if (KafPlotModules.getState(3)) {
                Menu m3;
                m3 = new Menu("L\u00f6schen");
                addMenuItem("Name", "L\u00f6sche Objektname", m3, this); 
                addMenuItem("Fläche", "L\u00f6sche Objektfl\u00e4che", m3, this);
                addMenuItem("Geometrie", "L\u00f6sche Objektgeometrie", m3, this);
                addMenuItem("Objekt", "L\u00f6sche vollst\u00e4ndig", m3, this);
                addMenuItem("Bestimmung", "L\u00f6sche Bestimung", m3, this);
                add(m3);
            }
            // Each Bearbeiten entry is always added but enabled only when its condition holds:
            // Reparieren for a Flurstueck with Ausgestaltung, Vereinzeln for a Flurstueck that is
            // both Nutzstueck and MultiArea, Anker generieren when hasAnker is true.
            if (KafPlotModules.getState(4)) {
                Menu m4;
                m4 = new Menu("Bearbeiten");
                MenuItem mi;
                mi = addMenuItem("Reparieren", "Repariere Geometrie", m4, this);
                if ((o instanceof Flurstueck) && ((Flurstueck) o).hasAusgestaltung()) {
                    mi.setEnabled(true);
                } else {
                    mi.setEnabled(false);
                }
                mi = addMenuItem("Vereinzeln", "Zerlege Geometrie", m4, this);
                if ((o instanceof Flurstueck) && ((Flurstueck) o).isNutzstueck() &&
                    ((Flurstueck) o).isMultiArea()) {
                    mi.setEnabled(true);
                } else {
                    mi.setEnabled(false);
                }
                mi = addMenuItem("Anker generieren", "Anker generieren", m4, this);
                if ((o instanceof GObject) && ((GObject) o).hasAnker()) {
                    mi.setEnabled(true);
                } else {
                    mi.setEnabled(false);
                }                
                add(m4);
            }
            // This separator is added only when a Löschen or Bearbeiten submenu was added above
            // it.
            if (KafPlotModules.getState(3) ||
                KafPlotModules.getState(4)) {
                addSeparator();                    
            }
            addMenuItem("Punkte kopieren", this);
        } else if (o instanceof GeoImage) {
            addMenuItem("Info", this);
            GeoImage g = (GeoImage) o;
            // For WMS images, WMS anfragen is shown but disabled when the image is not queryable.
            if (g instanceof WmsGeoImage) {
                addMenuItem("WMS speichern", this);
                MenuItem mi = addMenuItem("WMS anfragen", this);
                if (!((WmsGeoImage) g).isQueryable()) {
                    mi.setEnabled(false);
                }
            }
            addSeparator();
            addMenuItem("Bildoptionen", this);
            addMenuItem("Bildspeicheroptionen", this);
            addSeparator();
            Menu m2;
            m2 = new Menu("Anzeigen");
            if (g.isVisible()) {
                addMenuItem("Ausblenden", "Ausblenden", m2, this);
            } else {
                addMenuItem("Einblenden", "Einblenden", m2, this);
            }
            addMenuItem("Ausschlie\u00dflich", "ausschlie\u00dflich anzeigen", m2, this);
            addMenuItem("Alle", "alle anzeigen", m2, this);
            add(m2);
            // Loading or removing raster data is offered only for images that are not WMS images,
            // and which of the two depends on whether raster data is present.
            if (!(g instanceof WmsGeoImage)) {
                if (g.hasRasterImage()) {
                    addMenuItem("Bilddaten entfernen", this);
                } else {
                    addMenuItem("Bilddaten laden", this);
                }
            }
        } else if (o instanceof ErrorObject) {    
            Menu m2;
            ErrorObject g = (ErrorObject) o;
            m2 = new Menu("Anzeigen");
            if (g.isVisible()) {
                addMenuItem("Ausblenden", "Ausblenden", m2, this);
            } else {
                addMenuItem("Einblenden", "Einblenden", m2, this);
            }
            addMenuItem("Ausschlie\u00dflich", "ausschlie\u00dflich anzeigen", m2, this);
            addMenuItem("Alle", "alle anzeigen", m2, this);
            add(m2);
            Menu m3;
            m3 = new Menu("Typ");
            addMenuItem("Fehler", "Fehlertyp Fehler", m3, this);
            addMenuItem("Warnung", "Fehlertyp Warnung", m3, this);
            addMenuItem("Meldung", "Fehlertyp Meldung", m3, this);
            addMenuItem("bearbeitet", "Fehlertyp bearbeitet", m3, this);
            add(m3);
        }
        // Avoids a leading separator when no type-specific entry was added.
        if (getItemCount()>0) {
            addSeparator();
        }
        // These two set entries are added for every object, including objects of unmatched types.
        addMenuItem("zur Menge hinzuf\u00fcgen", this);
        addMenuItem("aus Menge entfernen", this);
        if (o instanceof Punkt) {
            addSeparator();
            addMenuItem("L\u00f6schen", this);
        } else 
        if ((o instanceof Identitaet) || (o instanceof PunktMove)) {
            addSeparator();
            addMenuItem("L\u00f6schen", this);
            // Zurücksetzen is offered only when getOperation returns 0.
            if (((InputObject) o).getOperation()==0) {
                addMenuItem("Zurücksetzen", this);
            }
        }
        if (getItemCount()>0) {
            super.show(component, x, y);
        }
    }
}
