/*
 * Builds and maintains the viewer's AWT menu bar: createMenu assembles the file, edit, view and
 * help menus and keeps the items it must reach later in fields. setState enables the mark and
 * measure submenus and sets their check marks from the switches in KafPlotProperties. addUrlItems
 * and addTheme add entries at run time to the file and theme menus. Most items are created with
 * this object as their listener, and createMenu must run before the other methods, since they use
 * the menus it creates.
 */
package de.nordania.kafplot;

import de.nordania.awt.IMainMenu;

import java.awt.CheckboxMenuItem;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.URL;

/**
 * Hier wird das Hauptmenu fuer den Applet definiert.
 * 
 * @see KafPlotCommand
 */
public class ViewerMainMenu extends IMainMenu 
	implements KafPlotCommand, ActionListener {

	/**
	 * Counts the themes that received a keyboard shortcut; it stops at 9, and removeThemes leaves
	 * it unchanged.
	 */
	protected int themes = 0;
	/**
	 * These menus are fields, unlike the edit, view and help menus, because setState, addUrlItems
	 * and addTheme change them after createMenu.
	 */
	protected Menu dateiMenu;
	protected Menu markMenu;
	protected Menu messMenu;
	protected Menu themesMenu;
	protected MenuItem fileInfoItem, endItem;
	protected MenuItem createMengeItem, changeMengeItem, deleteMengeItem;
	protected MenuItem recorderItem;
	protected MenuItem searchPunktItem, searchObjectItem, searchKooItem;
	protected MenuItem repaintItem, rotationItem, optionItem;
	protected MenuItem infoItem;
	protected MenuItem gemeindeItem, gemarkungItem, strasseItem, nutzungItem;
	/**
	 * setState derives the check marks of these items from one stored switch value per submenu,
	 * not from the items' own state.
	 */
	protected CheckboxMenuItem markPunktItem, markFlstItem, markNutzItem;
	protected CheckboxMenuItem markBemItem;
	protected CheckboxMenuItem messOrthoItem, messPolarItem, messBogenItem;
	protected CheckboxMenuItem messFlaecheItem, messPolyItem;
	
	//----------------------------------------------------------------------
	
	/**
	 * erzeugt das Hauptmenu
	 */
	protected void createMenu() {

		dateiMenu = new Menu("Datei");
		dateiMenu.add(fileInfoItem = addMenuItem("DateiInfo", this));
		dateiMenu.addSeparator();
		dateiMenu.add(endItem = addMenuItem("Beenden", this));
		add(dateiMenu);
		
		Menu editMenu = new Menu("Bearbeiten");

		markMenu = new Menu("Markieren");
		markMenu.add(markPunktItem = addCheckboxMenuItem("Punkte markieren", this));
		markMenu.add(markFlstItem = addCheckboxMenuItem("Flurstücke markieren", this));
		markMenu.add(markNutzItem = addCheckboxMenuItem("Nutzung markieren", this));
		markMenu.add(markBemItem = addCheckboxMenuItem("Bemerkungen markieren", this));
		editMenu.add(markMenu);
		
		messMenu = new Menu("Messen");
		messMenu.add(messOrthoItem = addCheckboxMenuItem("Orthogonal", this));
		messMenu.add(messPolarItem = addCheckboxMenuItem("Polar", this));
		messMenu.add(messBogenItem = addCheckboxMenuItem("Bogen", this));
		messMenu.add(messFlaecheItem = addCheckboxMenuItem("Fläche", this));
		messMenu.add(messPolyItem = addCheckboxMenuItem("Linienzug", this));
		editMenu.add(messMenu);

		editMenu.addSeparator();
		editMenu.add(createMengeItem = addMenuItem("Menge erzeugen", KeyEvent.VK_M, this));
		editMenu.add(changeMengeItem = addMenuItem("Menge umkehren", this));
		editMenu.add(deleteMengeItem = addMenuItem("Menge auflösen", this));

		editMenu.addSeparator();
		editMenu.add(recorderItem = addMenuItem("Recorder", KeyEvent.VK_R, this));

		editMenu.addSeparator();
		editMenu.add(searchPunktItem = addMenuItem("suche Punkt", KeyEvent.VK_F, this));
		editMenu.add(searchObjectItem = addMenuItem("suche Objekt", KeyEvent.VK_G, this));
		editMenu.add(searchKooItem = addMenuItem("suche Koordinate", KeyEvent.VK_K, this));
		add(editMenu);
		
		Menu viewMenu = new Menu("Ansicht");
		viewMenu.add(repaintItem = addMenuItem("Neu Zeichnen", this));
		viewMenu.add(rotationItem = addMenuItem("Drehen", this));
		viewMenu.addSeparator();

		viewMenu.add(themesMenu = new Menu("Themen"));
		// Stays disabled until addTheme adds the first theme.
		themesMenu.setEnabled(false);
		
		viewMenu.addSeparator();
		viewMenu.add(optionItem = addMenuItem("Optionen", this));

		add(viewMenu);

		Menu helpMenu = new Menu(" ? ");
		helpMenu.add(infoItem = addMenuItem("Info ", this));
		helpMenu.addSeparator();
		helpMenu.add(gemeindeItem = addMenuItem("Gemeinden", this));
		helpMenu.add(gemarkungItem = addMenuItem("Gemarkungen", this));
		helpMenu.add(strasseItem = addMenuItem("Straßen", this));
		helpMenu.add(nutzungItem = addMenuItem("Nutzungsarten", this));
		add(helpMenu);
	}

	/**
	 * setzt den Status der MainMenuItem's im Menu neu
	 */
	public void setState(int state) {
		super.setState(state);

		// State 0 disables both the mark and the measure submenu; any other value enables them.
		markMenu.setEnabled(state != 0);
		// An item is checked only if the stored mark switch equals its constant; a switch that
		// matches none of them leaves all four unchecked.
		int markSwitch = KafPlotProperties.getMarkSwitch();
		markPunktItem.setState(markSwitch == KafPlotProperties.MARK_PUNKT);
		markFlstItem.setState(markSwitch == KafPlotProperties.MARK_FLST);
		markNutzItem.setState(markSwitch == KafPlotProperties.MARK_NUTZ);
		markBemItem.setState(markSwitch == KafPlotProperties.MARK_BEMERKUNG);

		messMenu.setEnabled(state != 0);
		// The five measure items follow the same scheme, driven by the measure switch.
		int messSwitch = KafPlotProperties.getMessSwitch();
		messOrthoItem.setState(messSwitch == KafPlotProperties.MESS_ORTHO);
		messPolarItem.setState(messSwitch == KafPlotProperties.MESS_POLAR);
		messBogenItem.setState(messSwitch == KafPlotProperties.MESS_BOGEN);
		messFlaecheItem.setState(messSwitch == KafPlotProperties.MESS_FLAECHE);
		messPolyItem.setState(messSwitch == KafPlotProperties.MESS_POLY);
	}

	/**
	 * fuegt die Files der Menge der Bestandsdateien
	 * ins Menu ein
	 */
	public void addUrlItems(URL[] urls) {
		// c is the next insert position, so the files appear at the top of the file menu in array
		// order, above DateiInfo; dateiMenu must already exist.
		int c = 0;
		for (int i = 0; i < urls.length; i++) {
			// Null entries are skipped, but the label still uses the array index: for {a, null, b}
			// the items read 0 plus the path of a and 2 plus the path of b, at positions 0 and 1.
			if (urls[i] != null) {
				// These items get the inherited actionListener instead of this menu.
				dateiMenu.insert(addMenuItem(i + " " + urls[i].getFile(), actionListener), c++);
			}
		}
	}

	/**
	 * fuegt einen neuen Thema in ein Menu ein
	 */
	public void addTheme(String theme) {
		MenuItem item;
		// Only the first nine themes get a shortcut: ++themes runs from 1 to 9, and VK_0 plus n is
		// the key for digit n, so the third theme gets key 3; from the tenth theme on, the item
		// has no shortcut.
		if (themes < 9) {
			item = new MenuItem(theme, new MenuShortcut(KeyEvent.VK_0 + (++themes)));
		} else {
			item = new MenuItem(theme);
		}
		// The action command is Themen. followed by the theme text unchanged.
		item.setActionCommand("Themen." + theme);
		item.addActionListener(this);
		themesMenu.add(item);
		themesMenu.setEnabled(true);
	}

	/**
	 * entfernt alle Themen aus dem Menu
	 */
	public void removeThemes() {
		// Removes the items only; the menu stays enabled and the counter keeps its value, so later
		// themes continue from the next digit or get no shortcut.
		themesMenu.removeAll();
	}

	/**
	 * tut nichts 
	 */
	public void setDataOutEnabled(boolean enabled) {}

	/**
	 * tut nichts 
	 */
	public void setDataInEnabled(boolean enabled) {}
	
	/**
	 * tut nichts 
	 */
	public void setPlotboxEnabled(boolean enabled) {}
	
}
